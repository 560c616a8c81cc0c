/*
 * Holds the deal being edited together with five pools of unplaced cards, one row per suit with
 * row 0 the trumps. Cards move between the pool row chosen by colour and the target chosen by
 * selection, where 0 to 3 is a player's hand and 4 is the dog. Moving cards, loading, saving and
 * changing the dealer, colour or selection call notifyListeners so actions and views refresh.
 * Saving writes the deal as XML, optionally gzip-compressed, and clears the modified flag.
 */
package net.WelmeRo.editor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

import net.WelmeRo.a.ui.StateListener;
import net.WelmeRo.game2.Card;
import net.WelmeRo.game2.Deal;
import net.WelmeRo.game2.GameSerializer;
import net.WelmeRo.game2.Game;
import net.n3.nanoxml.XMLElement;
import net.n3.nanoxml.XMLWriter;

/**
 * This class is used by the editor to hold the current deal the user is
 * touching. It manages the delicate task of fitting four hands and a dog
 * into a larger deal object, and it allows moving cards around.
 */
public final
class EditorModel
implements StateListener
{
	public
	EditorModel(Random random)
	{
		this.random = random;

		deal = new Deal();
		// A new model starts with an empty deal and a random dealer from 0 to 3.
		deal.setDealer(this.random.nextInt(4));
		colour = 0;
		selection = 2;

		// Each row has room for 22 cards, the trump count, while suit rows use only 14.
		hands = new Card[5][22];
		handSizes = new int[5];

		initHands();
	}


	final void
	reset()
	{
        // The four hands and the dog all start as the same zero-length array.
        Card[][] hands = new Card[4][];
        Card[] dog = new Card[0];
        for (int i = 0; i < 4; i++)
		{
            hands[i] = dog;
        }

		deal.load(hands, dog, random.nextInt(4));
		// The deal is emptied first, then every card goes back into the pool rows.
		initHands();
		notifyListeners();
	}

	
	public final Deal
	getDeal()
	{
		return deal;
	}


	final int
	getColour()
	{
		return colour;
	}


	final Card[]
	getHand(int colour)
	{
		return hands[colour];
	}


	final int
	getHandSize(int colour)
	{
		return handSizes[colour];
	}


	final int
	getSelection()
	{
		return selection;
	}


	final Card[]
	getHandCards(int player)
	{
		// Index 4 stands for the dog, and 0 to 3 stand for the players.
		return player == 4 ? deal.getDog() : deal.getHand(player);
	}


	final boolean
	isModified()
	{
		return modified;
	}


	final File
	getFile()
	{
		return file;
	}


	public final boolean
	isFinished()
	{
		// Finished means a dealer is set and all five pool rows are empty. For example, with 3
		// trumps unplaced, handSizes[0] is 3 and the result is false.
		boolean result = (deal.getDealer() != -1);
        int colour = 0;
        while (result && colour < 5)
		{
			result &= (handSizes[colour] == 0);
            colour++;
		}

		return result;
	}


	final void
	save(File file, boolean compress)
	{
        XMLElement xml = GameSerializer.newDocument();
		xml.addChild(deal.toXml());

        OutputStream out = null;
        try
        {
            out = new FileOutputStream(file);

            if (compress)
            {
                // Compression wraps the file stream, so the XML passes through gzip before
                // reaching the file.
                out = new GZIPOutputStream(out);
            }

            PrintWriter writer = new PrintWriter(out);
            XMLWriter xw = new XMLWriter(writer);
			xw.write(xml, true);
            // PrintWriter swallows write errors. checkError flushes the writer and reports them,
            // turning a failed write into the IOException handled below.
            if (writer.checkError())
            {
                throw new IOException();
            }

            // finish writes the gzip trailer while the stream is still open.
            if (compress)
            {
                ((GZIPOutputStream)out).finish();
            }

            // State changes only after a complete write. On failure the file and modified flag
            // keep their old values, saved becomes false and listeners are not told.
            this.file = file;
			modified = false;
			saved = true;
			notifyListeners();
        }
        catch (IOException ioe)
        {
			saved = false;
		}
        finally
        {
            try
            {
                // close is skipped if opening the file failed.
                if (out != null)
                {
                    out.close();
                }
            }
            catch (IOException ioe)
            {
                // don't care at this point
            }
        }
    }


	final boolean
	isSaved()
	{
		return saved;
	}


	private void
	initHands()
	{
		// Row 0 holds the 22 trumps
		for (int i = 0; i < 22; i++)
		{
			// Trumps take values 0 to 21, while suit cards below take 1 to 14.
			hands[0][i] = Card.of(0, i);
		}
		handSizes[0] = 22;

		// Rows 1 to 4 hold the 14 cards of each suit
		for (int colour = 1; colour < 5; colour++)
		{
			for (int i = 0; i < 14; i++)
			{
				hands[colour][i] = Card.of(colour, i+1);
			}
			handSizes[colour] = 14;
		}

		// The file is cleared, so the refilled deal has no file, and saved keeps its value.
		file = null;
		modified = false;
	}


	public final void
	load(Deal deal, File file)
	{
		this.deal.copyFrom(deal);

        // Sizes are set to zero, so the loaded deal counts as fully placed. Old row contents stay
        // but are ignored because they lie past the size.
        for (int i = 0; i < 5; i++)
		{
			handSizes[i] = 0;
		}

		this.file = file;
		modified = false;
		notifyListeners();
	}


	/**
	 * Loads the deal sent by the deal-to-editor popups of the score and
	 * deal windows.
	 */
	public final void
	changeState(Deal d, Game s)
	{
		// A null deal leaves the model unchanged.
		if (d != null)
		{
			load(d, null);
		}
	}


	final void
	setDealer(int dealer)
	{
		// Setters notify only when the value really changes, so repeating the same choice fires no
		// event.
		if (deal.getDealer() != dealer)
		{
			deal.setDealer(dealer);
			modified = true;
			notifyListeners();
		}
	}


	final void
	setColour(int colour)
	{
		if (this.colour != colour)
		{
			this.colour = colour;
			notifyListeners();
		}
	}


	final void
	setSelection(int player)
	{
		if (selection != player)
		{
			selection = player;
			notifyListeners();
		}
	}


	final void
	removeCard(int index)
	{
		// Hands hold at most 18 cards and the dog 6, so once the target is full the call does
		// nothing.
		if (isFull())
		{
			return;
		}

		Card card = hands[colour][index];

        // Closes the gap: with 14 cards and index 3, entries 4 to 13 shift to 3 to 12 and the size
        // drops to 13.
        for (int i = index; i < handSizes[colour]-1; i++)
		{
			hands[colour][i] = hands[colour][i+1];
		}
        handSizes[colour]--;

		if (selection != 4)
		{
			deal.addToHand(selection, card);
		}
        else
		{
			deal.addToDog(card);
		}

		modified = true;
		notifyListeners();
	}


	final void
	takeCard(int index)
	{
		Card card;

        if (selection != 4)
		{
			card = deal.getHand(selection)[index];
			deal.removeFromHand(selection, card);
		}
        else
		{
			card = deal.getDog()[index];
			deal.removeFromDog(card);
		}

        int colour = card.getSuit();
		// The card is appended to its suit row, then the used part of the row is re-sorted to keep
		// the pool in order.
		hands[colour][handSizes[colour]++] = card;
		Arrays.sort(hands[colour], 0, handSizes[colour]);

		modified = true;
		notifyListeners();
	}


	final void
	randomise()
	{
        int oldSel = selection;
        int oldColour = colour;

        // first count total number of cards
        int totalSize = 0;
        for (int i = 0; i < 5; i++)
		{
			totalSize += handSizes[i];
		}

        // take cards by index in random order until no cards left
        while (totalSize > 0)
		{
            int idx = 0;

			// fill the first hand that isn't full yet
			selection = 0;
			// Each card goes to the lowest-numbered target with room, so hands 0 to 3 fill in turn
			// before the dog.
			while (isFull())
				selection++;

			// pick a random card among those left in the rows
			idx = random.nextInt(totalSize) + 1;
            colour = 0;
			while (handSizes[colour] < idx)
			{
				idx -= handSizes[colour];
				colour++;
			}

			totalSize--;
			// removeCard notifies listeners for every card. Colour and selection are changed only
			// for the loop and restored afterwards.
			removeCard(idx-1);
		}

        selection = oldSel;
        colour = oldColour;
		modified = true;
		notifyListeners();
	}


	final void
	gatherAll()
	{
        // gather all cards from the currently selected hand
		Card card;

        boolean[] updated = new boolean[5];

		// Cards are taken from the front count times, since each removal shortens the deal's
		// array.
		int count = (selection != 4 ? deal.getHand(selection).length
		                            : deal.getDog().length);
        boolean wasNonZero = (count > 0);
		while (count != 0)
		{
			count--;

			if (selection != 4)
			{
				card = deal.getHand(selection)[0];
				deal.removeFromHand(selection, card);
			}
			else
			{
			    card = deal.getDog()[0];
				deal.removeFromDog(card);
			}

            int colour = card.getSuit();

			hands[colour][handSizes[colour]++] = card;

			updated[colour] = true;
		}

		// Only rows that received cards are re-sorted.
		for (int colour = 0; colour < 5; colour++)
		{
			if (updated[colour])
			{
				Arrays.sort(hands[colour], 0, handSizes[colour]);
			}
		}

		// Nothing is flagged or announced when the target was already empty.
		if (wasNonZero)
		{
			modified = true;
			notifyListeners();
		}
	}


	private boolean
	isFull()
	{
		return selection != 4 && deal.getHand(selection).length == 18
		    || selection == 4 && deal.getDog().length == 6;
	}


	public final void
	addListener(ModelListener listener)
	{
		listeners.add(listener);
	}


	private void
	notifyListeners()
	{
        // Listeners are called in the order they were added.
        Iterator i = listeners.iterator();
		while (i.hasNext())
		{
			ModelListener l = (ModelListener) i.next();
			l.modelChanged();
		}
	}

	
	private List listeners = new LinkedList();

	private Random random;

	private Deal deal;
	private File file;
	private boolean modified;
	private boolean saved;

	/**
	 * colour is the pool row being worked on, and selection is the target hand, with 4 meaning the
	 * dog.
	 */
	private int colour;
	private int selection;

    /**
     * Each row keeps its live cards in its first handSizes[row] slots.
     */
    private Card[][] hands;
    private int[] handSizes;
}

/* ----------------------------------------------------------------------- */
/* The end.                                                                */
/* ----------------------------------------------------------------------- */
