/*
 * Reads a resource made of records, each a UTF name, an int length and that many bytes of image
 * data. Every record is decoded with ImageIO and stored in the caller's array at an index derived
 * from its name. Any IOException becomes an Error, and the stream is always closed.
 */
package net.WelmeRo.game;

import java.awt.Image;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Loads the card images from a resource.
 */
 public final class ImageLoader {
	/**
	 * Loads images from the resource given its path in a resource
	 * <code>.deck</code>.
	 *
	 * @param resource the string image path (relativ to the top of the jar).
	 * @param images   the array receiving the images, indexed by card.
	 */
	public static void loadImages(final String resource, final Image[] images) {
		// read images from compressed resource
		DataInputStream imagesInput = null;
		try {
			imagesInput =
					new DataInputStream(new BufferedInputStream(new ImageLoader().getClass().getResourceAsStream(
							"/" + resource)));
			try {
				// available() ends the loop at the end of the stream; an EOFException from a short
				// record ends it too.
				while (imagesInput.available() > 0) {
					/* read the next image */
					String name = imagesInput.readUTF();
					/* read the data length and contents */
					byte[] data = new byte[imagesInput.readInt()];
					// A single read may return fewer bytes than asked, so the record is read in full.
					imagesInput.readFully(data);
					// correct data
					data[1] = 'P';
					data[2] = 'N';
					data[3] = 'G';

					int index;
					// "ex" maps to 0, "back" to 78, and "a" plus a number to that number. Any
					// other name is a base for its first letter plus an offset for the rest, for
					// example "pc" gives 21 + 12 = 33 and "t7" gives 49 + 7 = 56.
					if (name.equals("ex")) {
						index = 0;
					} else if (name.equals("back")) {
						index = 78;
					} else if (name.charAt(0) == 'a') {
						index = Integer.parseInt(name.substring(1));
					} else {
						// first index of the color, then the card in the color
						switch (name.charAt(0)) {
						case 'c':
							index = 35;
							break;
						case 'k':
							index = 63;
							break;
						case 'p':
							index = 21;
							break;
						case 't':
							index = 49;
							break;
						default:
							// An unknown first letter is thrown as IllegalArgumentException, which
							// the IOException handler does not catch.
							throw new IllegalArgumentException("Wrong color : " + name.charAt(0));
						}
						switch (name.substring(1).charAt(0)) {
						case 'c':
							index += 12;
							break;
						case 'd':
							index += 13;
							break;
						case 'r':
							index += 14;
							break;
						case 'v':
							index += 11;
							break;
						default:
							index += Integer.parseInt(name.substring(1));
							break;
						}
					}
					images[index] = ImageIO.read(new ByteArrayInputStream(data));
				}
			} catch (EOFException e) {
				// end of the resource reached
			} catch (IOException e) {
				e.printStackTrace(System.err);
				throw new Error("", e);
			}
		} finally {
			try {
				if (imagesInput != null) {
					imagesInput.close();
				}
			} catch (IOException ex) {
			}
		}
	}

	private ImageLoader() {
	}; // non instanciable
}
