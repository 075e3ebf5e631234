package com.brabeza.ribbon;

public class TextTags {

	// G L O B A L
	public static int tagDepth;

	/**
	 * Builds the text for the given block type, wrapping the
	 * source text first when useFlags is set.
	 * 
	 * @param sourceText
	 * @param useFlags
	 * @param block
	 * @return 
	 */
    public static String wrapTag(String sourceText, boolean useFlags, int block) {
		int currentDepth = TextTags.tagDepth;
		StringBuffer sb = new StringBuffer("");
		String text = sourceText;	// default
		if (useFlags) {
			text = wrapText(sourceText);
		}
		sb.append(TextTags.strings[2]);
		switch (block) {
		case 2:
			sb.append(TextTags.strings[4]);
			if (currentDepth != 0) {
				MainFrame.messageFlag = !MainFrame.messageFlag;
			} else {
				sb.append("");
				sb.append(text);
				sb.append(TextTags.strings[3]);
				return sb.toString();
			}
		case 3:
			sb.append(TextTags.strings[5]);
			if (currentDepth == 0) {
				sb.append("");
				sb.append(text);
				sb.append(TextTags.strings[3]);
				return sb.toString();
			}
		default:
			sb.append(TextTags.strings[6]);
			sb.append("");
			sb.append(text);
			sb.append(TextTags.strings[3]);
			return sb.toString();
		}
	}

	/*
	 * Surrounds the source text with the leading and trailing constants.
	 */
	protected static String wrapText(String sourceText) {
		int depth = TextTags.tagDepth;
		StringBuffer buffer = new StringBuffer();
		buffer.append(strings[0]);
		buffer.append(sourceText);
		buffer.append(strings[1]);
		String ret = buffer.toString();
		if (MainFrame.messageFlag)
			TextTags.tagDepth = ++depth;
		buffer = null;
		return ret;
	}

	// S T R I N G  D E C R Y P T I O N
	private final static String[] strings;
	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] v = new String[encoded.length];
		for (int offs = 0; offs < encoded.length; offs++) {
			// XOR-decode each constant with a five-character key
			char[] w = encoded[offs].toCharArray();
			for (int n = 0; n < w.length; n++) {
				char k;
				switch (n % 5) {
				case 0:
					k = 14;
					break;
				case 1:
					k = 83;
					break;
				case 2:
					k = 28;
					break;
				case 3:
					k = 47;
					break;
				default:
					k = 7;
					break;
				}
				w[n] = (char) (w[n] ^ k);
			}
			v[offs] = new String(w).intern();
		}
		strings = v;
	}
}
