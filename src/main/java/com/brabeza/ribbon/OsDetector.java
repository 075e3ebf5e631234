/*
 * Determines an OS type once, at construction, by testing a system property for a series of
 * substrings, and caches the result for getOs. A missing property is read as an empty string and
 * so matches none of the tests.
 */
package com.brabeza.ribbon;

public class OsDetector
{
	private OsType os;

	public OsDetector()
	{
		os = detectOs();
	}

	private OsType detectOs()
	{
		// When this flag is set, every match below is ignored and detection always ends at Unix.
		boolean enabled = AppFlags.enabled;
		String osName= System.getProperties().getProperty(strings[5], "");

		// Tests run in order and the first match wins, so a name containing several substrings
		// gets the earliest type. A name matching none falls through to Unix.
		if ( osName.contains(strings[0]) )
		{
			if ( !enabled )
				return OsType.WindowsVista;
		}

		if ( osName.contains(strings[3]) )
		{
			if ( !enabled )
				return OsType.WindowsVista;
		}

		if ( osName.contains(strings[4]) )
		{
			if ( !enabled )
				return OsType.Windows;
		}

		if ( osName.contains(strings[2]) )
		{
			if ( !enabled )
				return OsType.Mac;
		}

		if ( osName.contains(strings[1]) )
		{
			if ( !enabled )
				return OsType.Linux;
		}

		return OsType.Unix;

	}

	public OsType getOs()
	{
		return os;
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
					key = 69;
					break;
				case 1:
					key = 11;
					break;
				case 2:
					key = 124;
					break;
				case 3:
					key = 19;
					break;
				default:
					key = 53;
					break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}
}
