package net.WelmeRo.license;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Random;

/**
 * Validation of license keys against user data. After <code>validate()</code>
 * one can check with <code>isInvalid()</code>, <code>isLimited()</code> and
 * <code>isPermanent()</code> how the license key was judged. Extra program
 * features can be en- or disabled according to the level returned by
 * <code>getLevel()</code>.
 */
public final class LicenseKey
{
	/** Alphabet of the license key characters. */
	private static final String ALPHABET = "Mr7Wo6RG3qdPC9keXE4mwHfUtxD1yjZuaF5pzV8ANichb0Ksg2nTvJ";
	/** The license key is invalid. */
	private static boolean invalid = true;
	/** The license has expired and has the limitation bit set. */
	private static boolean limited;
	/** The license has expired without the limitation bit set. */
	private static boolean permanent;
	/** Level of the latest valid license key. */
	private static int level;
	/** Offsets subtracted from each decoded character; 128 swaps its two
	    digits instead. */
	private static final int[] offsets = {
		-38,-35,-25,-18,128,5,-2,5,128,-14,-30,3,-4,128,-5,3,-9,1,-16,128,-7,
		6,-8,128,-32,-27 };

	protected LicenseKey()
	{
	}

	/**
	 * Use the given user data to validate the given license key. The result 
	 * is available through <code>isInvalid()</code>, <code>isLimited()</code>,
	 * <code>isPermanent()</code> and <code>getLevel()</code>.
	 *
	 * @param userData
	 * @param licenseKey
	 */
	public static void validate(String userData, String licenseKey)
	{
		if ((userData.length() == 0) || (licenseKey.length() == 0))
		{
			invalid = true;
			return;
		}
		String licenseKeyDash = licenseKey;
		String userDataUpperCase = userData;
		limited = false;
		permanent = false;
		String s = licenseKeyDash;
		for (int i = 0, j = 0; j <= s.length(); ++j)
		{
			if ((j < s.length()) && (s.charAt(j) == '-'))
			{
				// dashes are only allowed after groups of five characters
				if (i != 5)
				{
					invalid = true;
					return;
				}
				i = 0;
			}
			else ++i;
		}
		s = stripDashes(licenseKeyDash);
		
		// map invalid chars
		StringBuffer stringbuffer = new StringBuffer(s.length());

		for (int j = 0; j < s.length(); ++j)
		// iterate over chars
		{
			char c = s.charAt(j);

			switch (c)
			{
			case 'I' : // interpret I as 1
			case 'L' : // interpret L as 1
			case 'l' : // interpret l as 1
				c = '1';

				break;

			case 'O' : // interpret O as 0
			case 'Q' : // interpret Q as 0
				c = '0';

				break;

			case 'Y' : // interpret Y as V
				c = 'V';

				break;

			case 'S' : // interpret S as 5
				c = '5';

				break;

			case 'B' : // interpret B as 8
				c = '8';

				break;

			default :
				break;
			}

			stringbuffer.append(c);
		}

		s = stringbuffer.toString();

		byte[] myBytes = s.getBytes();
		int l = myBytes.length;

		// check sum check: the second last digit sums up all others
		int checksum = 0;

		for (int j = 0; j < l; ++j)
		{
			if (j == (l - 2)) continue;
			checksum += myBytes[j];
		}

		if (l < 2)
		{
			invalid = true;
			return;
		}

		checksum %= 10;

		int expected = myBytes[l - 2] - 48;

		if (expected != checksum)
		{
			invalid = true;
			return;
		}

		s = s.substring(0, l - 2) + s.substring(l - 1);
		checksum = 0;

		for (int j = 0; j < s.length(); ++j)
		if (ALPHABET.indexOf(s.charAt(j)) == -1)
		{
			invalid = true;
			return;
		}

		s = unshuffle(BaseConverter.convertBase(mapAlphabet(s, ALPHABET), 54, 10));

		// CHECK USER DATA
		byte[] keyBytes = keyBytes(userDataUpperCase);

		if (keyBytes.length == 0)
		{
			invalid = true;
			return;
		}

		for (int j = 0; j < keyBytes.length; ++j)
		// check sum check
		checksum += keyBytes[j];

		checksum = Character.forDigit(checksum % 10, 10);

		if (checksum != s.charAt(11))
		{
			invalid = true;
			return;
		}

		// creation date as yymmdd
		char date[] = new char[6];

		date[0] = s.charAt(16);
		date[1] = s.charAt(5);
		date[2] = s.charAt(19);
		date[3] = s.charAt(13);
		date[4] = s.charAt(0);
		date[5] = s.charAt(9);

		int month = (date[2] - 48) * 10 + (date[3] - 48);
		if ((month < 1) || (month > 12))
		{
			invalid = true;
			return;
		}

		int day = (date[4] - 48) * 10 + (date[5] - 48);
		if ((day < 1) || (day > 31))
		{
			invalid = true;
			return;
		}

		byte[] nameBytes = new byte[8];
		int k = 0;

		for (int j = 0; j < nameBytes.length; ++j)
		{
			nameBytes[j] = keyBytes[k++];

			if (k == keyBytes.length) k = 0;
		}

		// the key repeats the first eight characters of the user data
		char nameChars[] = new char[8];
		nameChars[0] = s.charAt(17);
		nameChars[1] = s.charAt(8);
		nameChars[2] = s.charAt(2);
		nameChars[3] = s.charAt(15);
		nameChars[4] = s.charAt(12);
		nameChars[5] = s.charAt(1);
		nameChars[6] = s.charAt(20);
		nameChars[7] = s.charAt(4);

		if (new String(nameBytes).compareTo(new String(nameChars)) != 0)
		{
			invalid = true;
			return;
		}

		char flagChars[] = new char[2];
		flagChars[0] = s.charAt(6);
		flagChars[1] = s.charAt(10);

		// CHECK FLAGS
		int flags = Integer.parseInt(new String(flagChars), 16);
		boolean flag = true; // license expired
		int limit = flags & LIMITMASK;

		if (limit == 0)
		{
			flag = false; // no time limit
		}
		else
		{
			Calendar calendar = Calendar.getInstance();
			Calendar end = (Calendar) calendar.clone();
			int year = calendar.get(Calendar.YEAR);
			end.set(((year - (year % 100)) + (10 * (date[0] - 48) + (date[1] - 48))), (10 * (date[2] - 48) + (date[3] - 48 - 1)), (10 * (date[4] - 48) + (date[5] - 48)));

			switch (limit)
			{
			case 1 : // three months
				end.add(Calendar.MONTH, 3);
				break;
			case 2 : // six months
				end.add(Calendar.MONTH, 6);
				break;
			case 3 : // one year
				end.add(Calendar.YEAR, 1);
				break;
			default :
				throw new IllegalArgumentException("Invalid limit code");
			}

			if (calendar.before(end)) flag = false;
		}

		if (flag)
		{
			if ((flags & LIMITBIT) != 0)
				limited = true;
			else permanent = true;
		}

		// CHECK LEVEL FLAGS
		char levelChars[] = new char[4];
		levelChars[0] = s.charAt(18);
		levelChars[1] = s.charAt(14);
		levelChars[2] = s.charAt(3);
		levelChars[3] = s.charAt(7);
		level = Integer.parseInt(new String(levelChars), 16);
		invalid = false;
		// an expired limited license is not valid
		if (limited) invalid = true;
	}

	/**
	 * Same as <code>validate()</code>, but an expired license without the 
	 * limitation bit is treated as invalid as well.
	 *
	 * @param userData
	 * @param licenseKey
	 */
	public static void validateQuietly(String userData, String licenseKey)
	{
		validate(userData, licenseKey);
		if ((!invalid) && permanent) invalid = true;
	}

	/**
	 * Indicate if the user data matches the license key.
	 *
	 * @return The user and license data are NOT valid or the given user data 
	 *         does not match the license key.
	 */
	public static boolean isInvalid()
	{
		return invalid;
	}

	/**
	 * Indicate if the license has expired with the limitation bit set.
	 *
	 * @return The validated license has expired and is limited.
	 */
	public static boolean isLimited()
	{
		return limited;
	}

	public static boolean isPermanent()
	{
		return permanent;
	}

	/**
	 * Get the level of this license for enabling or disabling extra features of 
	 * this program.
	 *
	 * @return The level of the latest validated license key, 0 if invalid. 
	 */
	public static int getLevel()
	{
		if (invalid) return 0;
		return level;
	}

	/**
	 * Remove all dashes and convert the string from Base 62 to Base 9.
	 * 
	 * @param serial the Base 62 serial number.
	 * @return The Base 9 non-dash serial number.
	 * @see #formatGroups(String)
	 */
	public static String encode(String serial)
	{
		if (serial.length() == 0) return "";
		return BaseConverter.convertBase(stripDashes(serial), 62, 9);
	}

	/**
	 * Convert the string from Base 9 to Base 62 and add a dash after every 
	 * group of five characters. It is not guaranteed that the result is a 
	 * valid serial number.
	 * 
	 * @param serial the Base 9 non-dash serial number.
	 * @return The Base 62 dash serial number. 
	 * @see #encode(String)
	 */
	public static String formatGroups(String serial)
	{
		if (serial.length() == 0) return "";
		serial = BaseConverter.convertBase(serial, 9, 62);

		StringBuffer stringbuffer = new StringBuffer(serial.length() + 4);
		for (int i = 0, j = 0, k = serial.length(); j < k; ++j)
		{
			stringbuffer.append(serial.charAt(j));

			if ((++i >= 5) && (j != k - 1))
			{
				i = 0;
				stringbuffer.append("-");
			}
		}

		serial = stringbuffer.toString();
		return serial;
	}

	/**
	 * Write every character as two hex digits and convert the result to 
	 * Base 10.
	 * 
	 * @param str any ascii string.
	 * @return A Base 10 representation of the string.
	 */
	public static String encodeHex(String str)
	{
		int i = str.length();
		if (i == 0) return "";

		StringBuffer stringbuffer = new StringBuffer(i << 1);

		for (int j = 0; j < i; ++j)
		{
			String hex = Integer.toHexString((byte) str.charAt(j) & 255);
			stringbuffer.append("00".substring(0, 2 - hex.length())+ hex.toUpperCase());
		}
		return BaseConverter.convertBase(stringbuffer.toString(), 16, 10);
	}

	/**
	 * Reverse of <code>encodeHex()</code>.
	 *
	 * @param serial
	 * @return The decoded string.
	 */
	public static String decodeHex(String serial)
	{
		if (serial.length() == 0) return "";
		String hex = BaseConverter.convertBase(serial, 10, 16);
		if ((hex.length() % 2) != 0) hex = "0" + hex;

		StringBuffer stringbuffer = new StringBuffer(hex.length() / 2);
		for (int i = 0; i < hex.length() / 2; ++i)
			stringbuffer.append((char) Integer.parseInt(hex.substring(2 * i, i + 1 << 1), 16));
		return stringbuffer.toString();
	}

	/**
	 * Random number of the given count of decimal digits, converted to 
	 * Base 62. The second argument is not used.
	 */
	public static String generateKey(int length, int iterations)
	{
		StringBuffer sb = new StringBuffer(length);
		Random random=new Random(System.currentTimeMillis());
		for (int i = 0; i < length; i++)
			sb.append((char)('0'+random.nextInt(10)));
		return BaseConverter.convertBase(sb.toString(), 10, 62);
    }

	/** Flag bit that marks an expired license as limited instead of 
	    permanent. */
	private static final int LIMITBIT = 4;
	/** Mask of the flag bits that give the period of validity. */
	private static final int LIMITMASK = 3;

	/**
	 * Collect the letters and digits of the given user data in upper case 
	 * and without accents, with the name parts in reverse order.
	 *
	 * @param userData
	 * @return Array of bytes.
	 */
	private static byte[] keyBytes(String userData)
	{
		int length = userData.length();
		String nameParts = "";

		for (int i = length - 1; i >= 0; --i)
		{
			char c = userData.charAt(i);
			// split at name separators
			if ((c == ' ') || (c == '-') || (c == '.') || (c == '\'') || (i == 0))
			{
				if (i == 0)
				{
					nameParts = nameParts + userData.substring(0, length);
				}
				else
				{
					nameParts = nameParts + userData.substring(i + 1, length);
				}
				length = i;
			}
		}

		nameParts = AccentRemover.removeAccents(nameParts).toUpperCase();
		
		byte[] bytes;
		try 
		{
			bytes = nameParts.getBytes("US-ASCII");
		} 
		catch (UnsupportedEncodingException ex) 
		{
			bytes = nameParts.getBytes();
		}
		byte filtered[] = new byte[bytes.length];

		int count = 0;
		for (int k = 0; k < bytes.length; ++k)
		{ 
			char c = (char) bytes[k];
			boolean flag = (((c >= '0') && (c <= '9')) || ((c >= 'A') && (c <= 'Z')));
			// keep letters and digits only
			if (flag) filtered[count++] = bytes[k];
		}

		bytes = new byte[count];

		for (int j = 0; j < bytes.length; ++j)
			bytes[j] = filtered[j];
		return bytes;
	}

	/**
	 * Replace every character by the digit of its index in the alphabet.
	 *
	 * @param s
	 * @param alphabet
	 * @return the converted number
	 */
	private static String mapAlphabet(String s, String alphabet)
	{
		StringBuffer mapped = new StringBuffer(s.length());

		for (int i = 0; i < s.length(); ++i)
		{
			char c = s.charAt(i);
			int j = alphabet.indexOf(c);

			if (j < alphabet.length())
			{
				mapped.append(BaseConverter.digitChar(j));
			}
		}

		return mapped.toString();
	}

	/**
	 * Decode pairs of decimal digits into characters, undoing the offset of 
	 * each position.
	 *
	 * @param s
	 * @return the decoded string
	 */
	private static String unshuffle(String s)
	{
		if ((s.length() % 2) != 0) s = "0" + s;
		StringBuffer stringbuffer = new StringBuffer(s.length() / 2);

		for (int i = 0; i < (s.length() / 2); ++i)
		{
			int j = ((s.charAt(2 * i) - 48) * 10) + (s.charAt((2 * i) + 1) - 48);
			int k = 1;

			if (i >= offsets.length)
			{
				stringbuffer.append((char) j);
				continue;
			}

			if (offsets[i] == 128)
				j = (j / 10) + ((j % 10) * 10);
			else j = j + ((k) * (-offsets[i]));
			stringbuffer.append((char) j);
		}

		return stringbuffer.toString();
	}

	/**
	 * Remove all dashes.
	 *
	 * @param s
	 * @return the processed string
	 */
	private static String stripDashes(String s)
	{
		int i = s.length();
		StringBuffer stringbuffer = new StringBuffer(i);

		for (int j = 0; j < i; ++j)
		{
			char c = s.charAt(j);

			if (c != '-') stringbuffer.append(c);
		}

		s = stringbuffer.toString();
		return s;
	}
}
