/*
 * Builds SimpleDateFormat patterns and stores them in formatsByKey under integer format ids, each
 * id holding a FormatPair whose lookup picks one of two patterns by a date-order key. The static
 * initializer builds every pattern, many by joining pieces of decodedStrings with the configured
 * separator, and fills the map. refreshFormats rebuilds only the separator-dependent entries, so a
 * changed separator setting takes effect. Callers fetch a pattern by id, format a date with every
 * stored pattern, or format with a fixed id and the configured order key. findCurrentFormatId maps
 * the configured pattern back to its id.
 */
package com.brabeza.ribbon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import com.brabeza.DateOrder;

public class DateFormatter
//* Holds the date display patterns for each date format id,
//* each in a day-first and a month-first variant
{
	// date patterns keyed by format id
	private static HashMap<Integer, FormatPair> formatsByKey;

	/**
	 * Pattern pieces and order keys shared by the builders below; entries 0 to 2 serve as
	 * date-order keys, and the rest are joined into patterns. Static fields initialize in textual
	 * order, so this array is filled before the static block reads it.
	 */
	private static final String[] decodedStrings = new String[] {decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),
	decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),
	decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),
	decodeString(toXorChars(""))};

	/**
	 * Read once at class load; refreshFormats re-reads it so later setting changes reach the
	 * joined patterns.
	 */
	private static String separator = AppConfig.dateSeparatorSetting().getString();

	/**
	 * Rebuilds only the pairs whose patterns contain the separator and put()s them over the old
	 * entries under the same ids; single-piece or fixed patterns such as DD_ID or HH_MM_ID keep
	 * the values the static block gave them.
	 */
	static void refreshFormats(){
		boolean flag = AppFlags.flag;
		separator = AppConfig.dateSeparatorSetting().getString();
		// With separator "/", the day-first pattern is decodedStrings[8] + "/" + decodedStrings[7]
		// + "/" + decodedStrings[3]; the month-first variant below swaps the first two pieces.
		dmyHmFormat = decodedStrings[8] + separator + decodedStrings[7] + separator + decodedStrings[3];
		mdyHmFormat = decodedStrings[7] + separator + decodedStrings[8]+ separator + decodedStrings[3];
		formatsByKey.put(DD_MM_YY_HH_MM_ID, new FormatPair(dmyHmFormat, mdyHmFormat, DD_MM_YY_HH_MM_ID));
		dmyFormat = decodedStrings[8] + separator + decodedStrings[7] + separator + decodedStrings[4];
		mdyFormat = decodedStrings[7] + separator + decodedStrings[8] + separator + decodedStrings[4];
		formatsByKey.put(DD_MM_YY_ID, new FormatPair(dmyFormat, mdyFormat, DD_MM_YY_ID));

		// The weekday variants differ in their first two pieces: day-first uses entries 6 and 7,
		// and month-first uses entries 5 and 8.
		eeeDmyHmFormat = decodedStrings[6] + separator + decodedStrings[7] + separator + decodedStrings[3];
		eeeMdyHmFormat = decodedStrings[5] + separator + decodedStrings[8] + separator + decodedStrings[3];
		formatsByKey.put(EEE_DD_MM_YY_HH_MM_ID, new FormatPair(eeeDmyHmFormat, eeeMdyHmFormat, EEE_DD_MM_YY_HH_MM_ID));

		eeeDmyFormat = decodedStrings[6] + separator + decodedStrings[7] + separator + decodedStrings[4];
		eeeMdyFormat = decodedStrings[5] + separator + decodedStrings[8] + separator + decodedStrings[4];
		formatsByKey.put(EEE_DD_MM_YY_ID, new FormatPair(eeeDmyFormat, eeeMdyFormat, EEE_DD_MM_YY_ID));

		dmFormat = decodedStrings[8] + separator + decodedStrings[7];
		mdFormat = decodedStrings[7] + separator + decodedStrings[8];
		formatsByKey.put(DD_MM_ID, new FormatPair(dmFormat, mdFormat, DD_MM_ID));

		eeeDmFormat = decodedStrings[6] + separator + decodedStrings[7];
		eeeMdFormat = decodedStrings[5] + separator + decodedStrings[8];
		formatsByKey.put(EEE_DD_MM_ID, new FormatPair(eeeDmFormat, eeeMdFormat, EEE_DD_MM_ID));

		dmyyyyHmFormat = decodedStrings[8] + separator + decodedStrings[7] + separator + decodedStrings[9];
		mdyyyyHmFormat = decodedStrings[7] + separator + decodedStrings[8] + separator + decodedStrings[9];
		formatsByKey.put(DD_MM_YYYY_ID, new FormatPair(dmyyyyHmFormat, mdyyyyHmFormat, DD_MM_YYYY_ID));
		// The year-first pattern has no order variant, so the same string fills both slots of its
		// pair.
		yyyymdHmFormat = decodedStrings[9] + separator + decodedStrings[7] + separator + decodedStrings[8];
		formatsByKey.put(YYYY_MM_DD_ID, new FormatPair(yyyymdHmFormat, yyyymdHmFormat, YYYY_MM_DD_ID));

		if (MainFrame.messageFlag) {
		AppFlags.flag = !flag;
}
	}
	//these are ids to determine which date pattern to store
	public static final int DD_MM_YY_ID = com.brabeza.DateFormat.DD_MM_YY.getValue();
	public static String dmyFormat;
	public static String mdyFormat;
	
	public static final int DD_MM_YY_HH_MM_ID = com.brabeza.DateFormat.DD_MM_YY_HH_MM.getValue();
	public static String dmyHmFormat;
	public static String mdyHmFormat;

	public static final int DD_MMM_YY_ID = com.brabeza.DateFormat.DD_MMM_YY.getValue();
	public static String dMMMyyFormat;
	public static String dMMMMFormat;
	
	public static final int DD_MMMMM_ID = com.brabeza.DateFormat.DD_MMMMM.getValue();
	public static String dMMMMFormat2;
	public static String dMMMFormat;
	
	public static final int DD_MM_YYYY_ID = com.brabeza.DateFormat.DD_MM_YYYY.getValue();
	public static String dmyyyyHmFormat;
	public static String mdyyyyHmFormat;
	
	public static final int YYYY_MM_DD_ID = com.brabeza.DateFormat.YYYY_MM_DD.getValue();
	public static String yyyymdHmFormat;

	public static final int DD_MMM_HH_MM_ID = com.brabeza.DateFormat.DD_MMM_HH_MM.getValue();
	public static String dMMMHmFormat;
	public static String dMMMHmFormat2;

	public static final int DD_MMM_ID = com.brabeza.DateFormat.DD_MMM.getValue();
	public static String dMMMFormat2;
	public static String dMMMFormat3;
	
	public static final int DD_MMMMM_YYYY_HH_MM_ID = com.brabeza.DateFormat.DD_MMMMM_YYYY_HH_MM.getValue();
	public static String dMMMMyyyyHmFormat;
	public static String dMMMMyyyyFormat;
	
	public static final int DD_MMMMM_YYYY_ID = com.brabeza.DateFormat.DD_MMMMM_YYYY.getValue();
	public static String dMMMMyyyyFormat2;
	public static String dMMMMyyyyFormat3;
	
	public static final int DD_MM_ID = com.brabeza.DateFormat.DD_MM.getValue();
	public static String dmFormat;
	public static String mdFormat;

	public static final int DD_ID = com.brabeza.DateFormat.DD.getValue();
	public static String dFormat;
	
	public static final int EEE_DD_ID = com.brabeza.DateFormat.EEE_DD.getValue();
	public static String eeeDFormat;

	public static final int EEE_DD_MMM_ID = com.brabeza.DateFormat.EEE_DD_MMM.getValue();
	public static String eeeDmmmFormat;
	public static String eeeDmmmFormat2;
	
	public static final int EEE_DD_MM_ID = com.brabeza.DateFormat.EEE_DD_MM.getValue();
	public static String eeeDmFormat;
	public static String eeeMdFormat;
	
	public static final int EEE_DD_MMM_YY_ID = com.brabeza.DateFormat.EEE_DD_MMM_YY.getValue();
	public static String eeeDMMMyyFormat;
	public static String eeeDMMMyyFormat2;

	public static final int EEE_HH_MM_ID = com.brabeza.DateFormat.EEE_HH_MM.getValue();
	public static String eeeHmFormat;

	public static final int HH_MM_ID = com.brabeza.DateFormat.HH_MM.getValue();
	public static String hmFormat;

	public static final int EEE_DD_MM_YY_ID = com.brabeza.DateFormat.EEE_DD_MM_YY.getValue();
	public static String eeeMdyFormat;
	public static String eeeDmyFormat;

	public static final int EEE_DD_MM_YY_HH_MM_ID = com.brabeza.DateFormat.EEE_DD_MM_YY_HH_MM.getValue();
	public static String eeeDmyHmFormat;
	public static String eeeMdyHmFormat;
	
	static {
		// The map must exist before any put below; it is created here rather than at its
		// declaration.
		formatsByKey = new HashMap<Integer, FormatPair>();

		dmyHmFormat = decodedStrings[8] + separator + decodedStrings[7] + separator + decodedStrings[3];
		mdyHmFormat = decodedStrings[7] + separator + decodedStrings[8]+ separator + decodedStrings[3];
		dmyFormat = decodedStrings[8] + separator + decodedStrings[7] + separator + decodedStrings[4];
		mdyFormat = decodedStrings[7] + separator + decodedStrings[8] + separator + decodedStrings[4];

		// Patterns with named months or a fixed layout are single strings, not joined with the
		// separator, so refreshFormats leaves them alone.
		dMMMMyyyyHmFormat = decodeString(toXorChars(""));
		dMMMMyyyyFormat = decodeString(toXorChars(""));
		dMMMMyyyyFormat2 = decodeString(toXorChars(""));
		dMMMMyyyyFormat3 = decodeString(toXorChars(""));
		dMMMHmFormat = decodeString(toXorChars(""));
		dMMMHmFormat2 = decodeString(toXorChars(""));
		dMMMyyFormat = decodeString(toXorChars(""));
		dMMMMFormat = decodeString(toXorChars(""));
		dMMMMFormat2 = decodeString(toXorChars(""));
		dMMMFormat = decodeString(toXorChars(""));
		dMMMFormat2 = decodeString(toXorChars(""));
		dMMMFormat3 = decodeString(toXorChars(""));

		eeeDmyHmFormat = decodedStrings[6] + separator + decodedStrings[7] + separator + decodedStrings[3];
		eeeMdyHmFormat = decodedStrings[5] + separator + decodedStrings[8] + separator + decodedStrings[3];
		eeeDmyFormat = decodedStrings[6] + separator + decodedStrings[7] + separator + decodedStrings[4];
		eeeMdyFormat = decodedStrings[5] + separator + decodedStrings[8] + separator + decodedStrings[4];

		eeeDMMMyyFormat = decodeString(toXorChars(""));
		eeeDMMMyyFormat2 = decodeString(toXorChars(""));
		eeeHmFormat = decodeString(toXorChars(""));

		dmFormat = decodedStrings[8] + separator + decodedStrings[7];
		mdFormat = decodedStrings[7] + separator + decodedStrings[8];
		// Single-piece patterns carry no separator and are the same in both orders.
		dFormat = decodedStrings[8];

		hmFormat = decodeString(toXorChars(""));
		eeeDmmmFormat = decodeString(toXorChars(""));
		eeeDmmmFormat2 = decodeString(toXorChars(""));

		eeeDmFormat = decodedStrings[6] + separator + decodedStrings[7];
		eeeMdFormat = decodedStrings[5] + separator + decodedStrings[8];
		eeeDFormat = decodedStrings[6];

		dmyyyyHmFormat = decodedStrings[8] + separator + decodedStrings[7] + separator + decodedStrings[9];
		mdyyyyHmFormat = decodedStrings[7] + separator + decodedStrings[8] + separator + decodedStrings[9];
		yyyymdHmFormat = decodedStrings[9] + separator + decodedStrings[7] + separator + decodedStrings[8];

		// DEFAULT_ID is a blank final, so this one assignment in the static block is the only
		// place its value is set.
		DEFAULT_ID = DD_MM_YY_ID;

		// Each put uses the id as both the map key and the FormatPair's own id, which
		// findCurrentFormatId returns.
		formatsByKey.put(DD_MM_YY_HH_MM_ID, new FormatPair(dmyHmFormat, mdyHmFormat, DD_MM_YY_HH_MM_ID));
		formatsByKey.put(DD_MM_YY_ID, new FormatPair(dmyFormat, mdyFormat, DD_MM_YY_ID));
		formatsByKey.put(DD_MMMMM_YYYY_HH_MM_ID, new FormatPair(dMMMMyyyyHmFormat, dMMMMyyyyFormat, DD_MMMMM_YYYY_HH_MM_ID));
		formatsByKey.put(DD_MMMMM_YYYY_ID, new FormatPair(dMMMMyyyyFormat2, dMMMMyyyyFormat3, DD_MMMMM_YYYY_ID));
		formatsByKey.put(DD_MMM_HH_MM_ID, new FormatPair(dMMMHmFormat, dMMMHmFormat2, DD_MMM_HH_MM_ID));
		formatsByKey.put(DD_MMM_YY_ID, new FormatPair(dMMMyyFormat, dMMMMFormat, DD_MMM_YY_ID));
		formatsByKey.put(DD_MMMMM_ID, new FormatPair(dMMMMFormat2, dMMMFormat, DD_MMMMM_ID));
		formatsByKey.put(DD_MMM_ID, new FormatPair(dMMMFormat2, dMMMFormat3, DD_MMM_ID));
		formatsByKey.put(EEE_DD_MM_YY_HH_MM_ID, new FormatPair(eeeDmyHmFormat, eeeMdyHmFormat, EEE_DD_MM_YY_HH_MM_ID));
		formatsByKey.put(EEE_DD_MM_YY_ID, new FormatPair(eeeDmyFormat, eeeMdyFormat, EEE_DD_MM_YY_ID));
		formatsByKey.put(EEE_DD_MMM_YY_ID, new FormatPair(eeeDMMMyyFormat, eeeDMMMyyFormat2, EEE_DD_MMM_YY_ID));
		formatsByKey.put(EEE_HH_MM_ID, new FormatPair(eeeHmFormat, eeeHmFormat, EEE_HH_MM_ID));
		formatsByKey.put(DD_MM_ID, new FormatPair(dmFormat, mdFormat, DD_MM_ID));
		formatsByKey.put(DD_ID, new FormatPair(dFormat, dFormat, DD_ID));
		formatsByKey.put(HH_MM_ID, new FormatPair(hmFormat, hmFormat, HH_MM_ID));
		formatsByKey.put(EEE_DD_MMM_ID, new FormatPair(eeeDmmmFormat, eeeDmmmFormat2, EEE_DD_MMM_ID));
		formatsByKey.put(EEE_DD_MM_ID, new FormatPair(eeeDmFormat, eeeMdFormat, EEE_DD_MM_ID));
		formatsByKey.put(EEE_DD_ID, new FormatPair(eeeDFormat, eeeDFormat, EEE_DD_ID));
		formatsByKey.put(DD_MM_YYYY_ID, new FormatPair(dmyyyyHmFormat, mdyyyyHmFormat, DD_MM_YYYY_ID));
		formatsByKey.put(YYYY_MM_DD_ID, new FormatPair(yyyymdHmFormat, yyyymdHmFormat, YYYY_MM_DD_ID));

	}

	/**
	 * Returns the pattern for the given id and order key. An id absent from the map falls back to
	 * dmyFormat whatever the order key, for example an id never put above.
	 */
	static String patternFor(int key, String dateOrderKey){
		FormatPair formats = formatsByKey.get(key);
		return formats != null ? formats.lookup(dateOrderKey) : dmyFormat;
	}

	/**
	 * Calls refreshFormats first so every string reflects the current separator, then formats the
	 * date once per stored pair. The result's order follows HashMap iteration and is unspecified.
	 */
	static java.util.Vector<String> formatAll(java.util.Date d, String dateOrderKey){
		boolean flag = AppFlags.flag;
		refreshFormats();
		java.util.Vector<String> vector = new java.util.Vector<String>();
		for (FormatPair formats : formatsByKey.values()) {
			if (flag) {
				return vector;
			}
			vector.add(formatWith(d, formats, dateOrderKey));
			if (flag) {
				break;
			}
		}
		return vector;
	}
	
	/**
	 * A new SimpleDateFormat is made on each call, so no formatter instance is shared between
	 * calls.
	 */
	private static String formatWith(java.util.Date d, FormatPair formats, String dateOrderKey){
		SimpleDateFormat formatter = new SimpleDateFormat(formats.lookup(dateOrderKey));
		return formatter.format(d);
	}

	// id of the format whose pattern equals the configured date pattern, or -1
	static int findCurrentFormatId() {
		boolean flag = AppFlags.flag;
		// Compared against each pair's pattern for the three order keys in decodedStrings[0] to
		// [2].
		String currentFormat = AppConfig.dateFormatSetting().getString();
		for (FormatPair formats : formatsByKey.values()) {
			int returnValue = currentFormat.equals(formats.lookup(decodedStrings[2])) ? 1 : 0;
			if (flag) {
				return returnValue;
			}
			// Returns the id of the first pair, in HashMap iteration order, whose pattern for any
			// order key equals the configured one. If two pairs hold an equal pattern, the id
			// returned depends on that order.
			if (returnValue != 0
					|| currentFormat.equals(formats.lookup(decodedStrings[1]))
					|| currentFormat.equals(formats.lookup(decodedStrings[0])))
			{
				return formats.getId();
			}
			if (flag) {
				break;
			}
		}
		// No stored pattern matched the configured one.
		return -1;
	}

	/**
	 * Same pattern as patternFor(DD_MM_YY_ID, key) but with no fallback; it relies on the static
	 * block having put the DEFAULT_ID entry.
	 */
	static String defaultPatternFor(String dateOrderKey){
		return formatsByKey.get(DEFAULT_ID).lookup(dateOrderKey);
	}

	/**
	 * Uses the configured pattern string directly rather than the map; SimpleDateFormat throws
	 * IllegalArgumentException if that pattern is invalid.
	 */
	public static String formatWithLocalePattern(java.util.Date d) {
		String pattern = AppConfig.dateFormatSetting().getString();
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		return formatter.format(d);
	}

	private static final int DEFAULT_ID;

	/**
	 * Formats with the DD_MM_YY_ID pair, picking its variant by the order key stored in
	 * formatKeySetting.
	 */
	public static String formatShort(Date date)
	{
		String dateOrder = AppConfig.formatKeySetting().getString();
		SimpleDateFormat formatter = new SimpleDateFormat(
			patternFor(DD_MM_YY_ID, dateOrder));
		return formatter.format(date);
	}

	/**
	 * Uses the DD_MM_ID pair, which joins only the day and month pieces, with the configured order
	 * key.
	 */
	public static String formatLong(Date date)
	{
		String dateOrder = AppConfig.formatKeySetting().getString();
		SimpleDateFormat formatter = new SimpleDateFormat(
			patternFor(DD_MM_ID, dateOrder));
		return formatter.format(date);
	}
	
	/**
	 * Returns a fresh formatter on each call, built from the same pattern formatShort uses.
	 */
	public static SimpleDateFormat shortDateFormat() {
		String dateOrder = AppConfig.formatKeySetting().getString();
		return new SimpleDateFormat(
			patternFor(DD_MM_YY_ID, dateOrder));
	}

	/**
	 * Gives the same output as formatShort.
	 */
	public static String formatWithDefault(Date date) {
        return shortDateFormat().format(date);
    }
	
	/**
	 * Maps decodedStrings[1] to DMY and decodedStrings[0] to MDY; any other key, including
	 * decodedStrings[2], yields YMD. A null key throws NullPointerException.
	 */
	public static DateOrder dateOrderFor(String key){
		return key.equals(decodedStrings[1]) ? DateOrder.DMY : key.equals(decodedStrings[0]) ? DateOrder.MDY: DateOrder.YMD;
	}

	// decodes an obfuscated string literal
	private static String decodeString(char[] ca) {
        char[] carr = ca;
        // Each char is XORed with one of five constants chosen by its index mod 5, so index 0 and
        // index 5 use the same constant. The array is changed in place, so the caller's array is
        // overwritten.
        for (int i = 0; i < carr.length; i++) {
            char c2 = carr[i];
            char c;
            switch (i % 5) {
                case 0:
                    c = 17;
                    break;
                case 1:
                    c = 86;
                    break;
                case 2:
                    c = 116;
                    break;
                case 3:
                    c = 112;
                    break;
                default:
                    c = 85;
            }
            carr[i] = ((char) (c2 ^ c));
        }
        // Interning makes equal results share one String instance.
        return new String(carr).intern();
    }

	/**
	 * Only a one-char input is changed, by XORing its single char with 85; empty and longer inputs
	 * come back unchanged.
	 */
	private static char[] toXorChars(String strings) {
		char[] carr = strings.toCharArray();
		if (carr.length < 2)
        {
			switch(carr.length) {
				case 0:
					break;
				default:
					carr[0] = ((char) (carr[0] ^ 85));
			}
		}
		return carr;
	}
}
