/*
 * Option type that supplies a fixed list of five extensions and a description text looked up
 * through Messages.
 */
package com.brabeza.ribbon;

public class DescribedOption extends BaseOption
{
	public DescribedOption()
	{
        // The extensions come from the string table in a fixed order that differs from index
        // order, so reordering the table changes this list.
        extensions = new String[] { strings[4], strings[5], strings[2], strings[1], strings[3] };
	}

	@Override
	public String getDescription()
	{
		// The description is looked up through Messages on every call rather than cached.
		return Messages.getText( strings[0]);
	}

	private static final String[] strings;

	static
	{
		strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	// XOR-decodes an obfuscated string with a five-value repeating key
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int n = 0; n < chars.length; n++)
		{
			int key;
			switch (n % 5)
			{
				case 0:
					key = 84;
					break;
				case 1:
					key = 26;
					break;
				case 2:
					key = 10;
					break;
				case 3:
					key = 79;
					break;
				default:
					key = 26;
					break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}
}
