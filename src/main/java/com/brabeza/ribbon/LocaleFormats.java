/*
 * Builds a table of long and short date-format strings and serves lookups from it. At class load
 * each string field is filled by passing its literals through decode, and some formats are joined
 * from two or three decoded pieces by a shared delimiter. The static block then stores each
 * long/short pair in formatCache under the integer value of its DateFormat constant. localize
 * reads only the pair stored under defaultKey.
 */
package com.brabeza.ribbon;

import java.util.HashMap;

import com.brabeza.DateFormat;

/** Long and short date format strings, keyed by date format value.
 * 
*/

@SuppressWarnings("unused")
public class LocaleFormats
{
	/* Format pairs keyed by date format value */
	private static HashMap<Integer, FormatPair> formatCache = new HashMap<Integer, FormatPair>();
	/**
	 * Shared by every multi-part format below. It must stay declared above them because Java runs
	 * static initializers in text order, and the concatenations read it when they run.
	 */
	private static String delimiter = Decoder.lookup(decode(""));

	/**
	 * The long and short forms are each three decoded pieces joined by delimiter, so each form
	 * holds two copies of the delimiter.
	 */
	public static String ddMmYyHhMmLong = decode("") + delimiter + decode("") + delimiter + decode("");
	public static String ddMmYyHhMmShort = decode("") + delimiter + decode("") + delimiter + decode("");
	/**
	 * Keys come from DateFormat.getValue(); if two constants shared a value, the later put in the
	 * static block would overwrite the earlier pair.
	 */
	public static final int ddMmYyHhMmKey = DateFormat.DD_MM_YY_HH_MM.getValue();

	public static String ddMmYyLong = decode("") + delimiter + decode("") + delimiter + decode("");
	public static String ddMmYyShort = decode("") + delimiter + decode("") + delimiter + decode("");
	public static final int ddMmYyKey = DateFormat.DD_MM_YY.getValue();

	/**
	 * Unlike the numeric forms, this one is a single decoded literal with no delimiter joins.
	 */
	public static String ddMmmmmYyyyHhMmLong = decode("");
	public static String ddMmmmmYyyyHhMmShort = decode("");
	public static final int ddMmmmmYyyyHhMmKey = DateFormat.DD_MMMMM_YYYY_HH_MM.getValue();

	public static String ddMmmmmYyyyLong = decode("");
	public static String ddMmmmmYyyyShort = decode("");
	public static final int ddMmmmmYyyyKey = DateFormat.DD_MMMMM_YYYY.getValue();

	public static String ddMmmHhMmLong = decode("");
	public static String ddMmmHhMmShort = decode("");
	public static final int ddMmmHhMmKey = DateFormat.DD_MMM_HH_MM.getValue();

	public static String ddMmmYyLong = decode("");
	public static String ddMmmYyShort = decode("");
	public static final int ddMmmYyKey = DateFormat.DD_MMM_YY.getValue();

	public static String ddMmmmmLong = decode("");
	public static String ddMmmmmShort = decode("");
	public static final int ddMmmmmKey = DateFormat.DD_MMMMM.getValue();

	public static String ddMmmLong = decode("");
	public static String ddMmmShort = decode("");
	public static final int ddMmmKey = DateFormat.DD_MMM.getValue();

	public static String eeeDdMmYyHhMmLong = decode("") + delimiter + decode("") + delimiter + decode("");
	public static String eeeDdMmYyHhMmShort = decode("") + delimiter + decode("") + delimiter + decode("");
	public static final int eeeDdMmYyHhMmKey = DateFormat.EEE_DD_MM_YY_HH_MM.getValue();

	public static String eeeDdMmYyLong = decode("") + delimiter + decode("") + delimiter + decode("");
	public static String eeeDdMmYyShort = decode("") + delimiter + decode("") + delimiter + decode("");
	public static final int eeeDdMmYyKey = DateFormat.EEE_DD_MM_YY.getValue();

	public static String eeeDdMmmYyLong = decode("");
	public static String eeeDdMmmYyShort = decode("");
	public static final int eeeDdMmmYyKey = DateFormat.EEE_DD_MMM_YY.getValue();

	/**
	 * Only one string exists for this format; the static block passes it as both the long and the
	 * short form.
	 */
	public static String eeeHhMm = decode("");
	public static final int eeeHhMmKey = DateFormat.EEE_HH_MM.getValue();

	public static String ddMmLong = decode("") + delimiter + decode("");
	public static String ddMmShort = decode("") + delimiter + decode("");
	public static final int ddMmKey = DateFormat.DD_MM.getValue();

	public static String dLong = decode("");
	public static final int dKey = DateFormat.DD.getValue();

	public static String hhMmLong = decode("");
	public static final int hhMmKey = DateFormat.HH_MM.getValue();

	public static String eeeDdMmmLong = decode("");
	public static String eeeDdMmmShort = decode("");
	public static final int eeeDdMmmKey = DateFormat.EEE_DD_MMM.getValue();

	public static String eeeDdMmLong = decode("") + delimiter + decode("");
	public static String eeeDdMmShort = decode("") + delimiter + decode("");
	public static final int eeeDdMmKey = DateFormat.EEE_DD_MM.getValue();

	public static String eeeDLong = decode("");
	public static final int eeeDKey = DateFormat.EEE_DD.getValue();

	public static String ddMmYyyyLong = decode("") + delimiter + decode("") + delimiter + decode("");
	public static String ddMmYyyyShort = decode("") + delimiter + decode("") + delimiter + decode("");
	public static final int ddMmYyyyKey = DateFormat.DD_MM_YYYY.getValue();

	public static String yyyyMmDdLong = decode("") + delimiter + decode("") + delimiter + decode("");
	public static final int yyyyMmDdKey = DateFormat.YYYY_MM_DD.getValue();

	/**
	 * localize reads only this pair. The static block always stores an entry under ddMmYyKey, so
	 * the lookup in localize finds one.
	 */
	private static final int defaultKey = ddMmYyKey;

	/**
	 * Runs after every field above has its value, so each FormatPair gets the finished strings.
	 * Reassigning a public field later does not change the String already handed to its pair.
	 */
	static
	{
		formatCache.put(ddMmYyHhMmKey, new FormatPair(ddMmYyHhMmLong, ddMmYyHhMmShort, ddMmYyHhMmKey));

		formatCache.put(ddMmYyKey, new FormatPair(ddMmYyLong, ddMmYyShort, ddMmYyKey));

		formatCache.put(ddMmmmmYyyyHhMmKey, new FormatPair(ddMmmmmYyyyHhMmLong, ddMmmmmYyyyHhMmShort, ddMmmmmYyyyHhMmKey));

		formatCache.put(ddMmmmmYyyyKey, new FormatPair(ddMmmmmYyyyLong, ddMmmmmYyyyShort, ddMmmmmYyyyKey));

		formatCache.put(ddMmmHhMmKey, new FormatPair(ddMmmHhMmLong, ddMmmHhMmShort, ddMmmHhMmKey));

		formatCache.put(ddMmmYyKey, new FormatPair(ddMmmYyLong, ddMmmYyShort, ddMmmYyKey));

		formatCache.put(ddMmmmmKey, new FormatPair(ddMmmmmLong, ddMmmmmShort, ddMmmmmKey));

		formatCache.put(ddMmmKey, new FormatPair(ddMmmLong, ddMmmShort, ddMmmKey));

		formatCache.put(eeeDdMmYyHhMmKey, new FormatPair(eeeDdMmYyHhMmLong, eeeDdMmYyHhMmShort, eeeDdMmYyHhMmKey));

		formatCache.put(eeeDdMmYyKey, new FormatPair(eeeDdMmYyLong, eeeDdMmYyShort, eeeDdMmYyKey));

		formatCache.put(eeeDdMmmYyKey, new FormatPair(eeeDdMmmYyLong, eeeDdMmmYyShort, eeeDdMmmYyKey));

		formatCache.put(eeeHhMmKey, new FormatPair(eeeHhMm, eeeHhMm, eeeHhMmKey));

		formatCache.put(ddMmKey, new FormatPair(ddMmLong, ddMmShort, ddMmKey));

		// Formats with a single string (this one, hhMm, eeeD, yyyyMmDd and eeeHhMm) repeat it for
		// long and short.
		formatCache.put(dKey, new FormatPair(dLong, dLong, dKey));

		formatCache.put(hhMmKey, new FormatPair(hhMmLong, hhMmLong, hhMmKey));

		formatCache.put(eeeDdMmmKey, new FormatPair(eeeDdMmmLong, eeeDdMmmShort, eeeDdMmmKey));

		formatCache.put(eeeDdMmKey, new FormatPair(eeeDdMmLong, eeeDdMmShort, eeeDdMmKey));

		formatCache.put(eeeDKey, new FormatPair(eeeDLong, eeeDLong, eeeDKey));

		formatCache.put(ddMmYyyyKey, new FormatPair(ddMmYyyyLong, ddMmYyyyShort, ddMmYyyyKey));

		formatCache.put(yyyyMmDdKey, new FormatPair(yyyyMmDdLong, yyyyMmDdLong, yyyyMmDdKey));
	}

	/* Looks the text up in the default format pair */
	static String localize(String knownKey)
	{
		// Delegates to FormatPair.lookup on the default pair, whatever format a caller uses
		// elsewhere.
		return formatCache.get(defaultKey).lookup(knownKey);
	}

	/* Reverses the character scrambling of the literals above */
	private static String decode(String encoded)
	{
		// Each char is XORed with a key that depends only on its index, so running decode on its
		// own output gives back the input.
		char[] chars = encoded.toCharArray();
		// A one-char input is XORed with 0x1d here and then with 119 in the loop, a net key of 106
		// for that char.
		if (chars.length == 1)
		{
			chars[0] ^= 0x1d;
		}
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			// Keys repeat every five positions; index 7, for example, gives 7 % 5 = 2 and key 69.
			switch (i % 5)
			{
			case 0:
				key = 119;
				break;
			case 1:
				key = 35;
				break;
			case 2:
				key = 69;
				break;
			case 3:
				key = 115;
				break;
			default:
				key = 29;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern returns the JVM's canonical instance, so equal decoded strings across fields
		// share one object.
		return new String(chars).intern();
	}
}
