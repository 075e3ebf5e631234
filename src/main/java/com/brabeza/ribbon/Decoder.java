/*
 * Resolves named settings from a per-user properties file, falling back to a built-in default for
 * each key. A caller goes through lookup, which calls resolve. Resolve checks the key against a
 * fixed list, loads the file into the shared static props on first use, and fills in a default for
 * any key the file lacks. Every key, message and path piece comes from the strings table by index.
 * The table is built at class load by passing each literal through toXorChars and then
 * fromXorChars.
 */
package com.brabeza.ribbon;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class Decoder {
	/**
	 * Stays null until the first resolve call and then lives for the life of the class. If loading
	 * fails, it stays empty, so every known key gets its default.
	 */
	private static Properties props = null;
	private static boolean ready = false;
	private static String profileName;
	private static String fileName;
	/**
	 * Read from a system property in the static block, defaulting to empty; getConfigPath and
	 * getBasePath put it between path parts.
	 */
	public static final String homeDir;
	public static final String[] defaultKeys;
	public static final String firstValue;
	public static final String secondValue;
	public static final String thirdValue;
	public static final String zeroValue;
	private static final Vector<Listener> listeners = new Vector<>();
	private static final Map<String, Vector<Listener>> listenersByName = new HashMap<>();
	public static boolean enabled;

	/**
	 * Holds indices 0 through 81, read by index: keys for isKnownKey, default values for
	 * defaultValue, message parts for lookup and resolve, and path pieces. Static initializers run
	 * in textual order, so this array must stay above the static block that reads strings[8] and
	 * the others.
	 */
	private static final String[] strings = {
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars(""))
	};
	
	static {
		profileName = fromXorChars(toXorChars(""));
		fileName = fromXorChars(toXorChars(""));
		homeDir = System.getProperties().getProperty(fromXorChars(toXorChars("")), "");
		// These four entries are also among the keys isKnownKey accepts.
		defaultKeys = new String[]{strings[8], strings[12], strings[4], strings[18]};

		// These are the defaults for keys 25, 38 and 52; zeroValue is the default for key 17.
		firstValue = Messages.getText(fromXorChars(toXorChars("")));
		secondValue = Messages.getText(fromXorChars(toXorChars("")));
		thirdValue = Messages.getText(fromXorChars(toXorChars("")));
		zeroValue = Integer.toString(0);
	}	
	
	/**
	 * Any exception from resolve is shown in a message box built from strings[81], strings[80] and
	 * the key, and "" is returned, so callers never see an exception. This covers an unknown key
	 * and a null key, whose equals call throws a NullPointerException.
	 */
	public static String lookup(String key) {
		try {
			return resolve(key);
		} catch(Exception e) {
			MessageBox.show(Messages.getText(strings[81]) + strings[80] + key);
			return "";
		}
		
	}
		
	/**
	 * The key is checked before loading, so an unknown key never triggers a file read. A
	 * RuntimeException from loadProperties leaves props non-null but unloaded, so later calls skip
	 * the load.
	 */
	private static String resolve(String key) throws Exception {
		if (!isKnownKey(key)) {
			StringBuffer message = new StringBuffer();
			message.append(Messages.getText(strings[58]));
			message.append(key);
			throw new Exception(message.toString());
		}
		
		if (props == null) {
			props = new Properties();
			try {
				loadProperties();
			} catch(IOException e){}
		}
		
		// The stored default makes later calls hit containsKey, so getProperty never returns null
		// for a known key.
		if (!props.containsKey(key)) {
			storeDefault(key);
		}
		
		return props.getProperty(key);	
	}
	
	/**
	 * The check is an exact, case-sensitive match against a fixed set of table indices. A new key
	 * must be added here and also given a branch in defaultValue, or it falls through to "".
	 */
	private static boolean isKnownKey(String key) {
		return key.equals(strings[41])
			|| key.equals(strings[5])
			|| key.equals(strings[0])
			|| key.equals(strings[17])
			|| key.equals(strings[45])
			|| key.equals(strings[14])
			|| key.equals(strings[2])
			|| key.equals(strings[44])
			|| key.equals(strings[54])
			|| key.equals(strings[51])
			|| key.equals(strings[13])
			|| key.equals(strings[32])
			|| key.equals(strings[3])
			|| key.equals(strings[22])
			|| key.equals(strings[42])
			|| key.equals(strings[15])
			|| key.equals(strings[20])
			|| key.equals(strings[38])
			|| key.equals(strings[7])
			|| key.equals(strings[34])
			|| key.equals(strings[52])
			|| key.equals(strings[25])
			|| key.equals(strings[8])
			|| key.equals(strings[12])
			|| key.equals(strings[4])
			|| key.equals(strings[18])
			|| key.equals(strings[26])
			|| key.equals(strings[9])
			|| key.equals(strings[19])
			|| key.equals(strings[49])
			|| key.equals(strings[53])
			|| key.equals(strings[30])
			|| key.equals(strings[36])
			|| key.equals(strings[16])
			|| key.equals(strings[31])
			|| key.equals(strings[46])
			|| key.equals(strings[40])
			|| key.equals(strings[27])
			|| key.equals(strings[29])
			|| key.equals(strings[10])
			|| key.equals(strings[35])
			|| key.equals(strings[24])
			|| key.equals(strings[33])
			|| key.equals(strings[47])
			|| key.equals(strings[37])
			|| key.equals(strings[43])
			|| key.equals(strings[23])
			|| key.equals(strings[6])
			|| key.equals(strings[50])
			|| key.equals(strings[21])
			|| key.equals(strings[28])
			|| key.equals(strings[1])
			|| key.equals(strings[48])
			|| key.equals(strings[39])
			|| key.equals(strings[11])
		;
	}
	
	/**
	 * The first matching branch wins. A key with no branch, known or not, returns "". For example,
	 * the key at strings[17] yields zeroValue ("0"), and the key at strings[14] yields strings[71]
	 * passed through LocaleFormats.localize.
	 */
	public static String defaultValue(String key) {
		String defaultValue = "";
		if (key.equals(strings[45])
			|| key.equals(strings[3])) {
			defaultValue = "";
		} else if (key.equals(strings[23])) {
			defaultValue = strings[72];
		} else if (key.equals(strings[1])) {
			defaultValue = "";
		} else if (key.equals(strings[17])) {
			defaultValue = zeroValue;
		} else if (key.equals(strings[2])) {
			defaultValue = strings[71];
		} else if (key.equals(strings[14])) {
			defaultValue = LocaleFormats.localize(strings[71]);
		} else if (key.equals(strings[22])
			|| key.equals(strings[7])
			|| key.equals(strings[48])
			|| key.equals(strings[39])) {
			defaultValue = "";
		} else if (key.equals(strings[42])) {
			defaultValue = strings[74];
		} else if (key.equals(strings[38])) {
			defaultValue = secondValue;
		} else if (key.equals(strings[52])) {
			defaultValue = thirdValue;
		} else if (key.equals(strings[15])
			|| key.equals(strings[20])) {
			defaultValue = "";
		} else if (key.equals(strings[25])) {
			defaultValue = firstValue;
		} else if (key.equals(strings[16])) {
			defaultValue = strings[77];
		} else if (key.equals(strings[31])) {
			defaultValue = strings[68];
		} else if (key.equals(strings[46])) {
			defaultValue = strings[77];
		} else if (key.equals(strings[40])) {
			defaultValue = strings[68];
		} else if (key.equals(strings[27])) {
			defaultValue = strings[77];
		} else if (key.equals(strings[29])) {
			defaultValue = strings[68];
		} else if (key.equals(strings[26])) {
			defaultValue = strings[75];
		} else if (key.equals(strings[9])) {
			defaultValue = strings[63];
		} else if (key.equals(strings[19])) {
			defaultValue = strings[69];
		} else if (key.equals(strings[49])) {
			defaultValue = strings[69];
		} else if (key.equals(strings[53])) {
			defaultValue = strings[70];
		} else if (key.equals(strings[30])) {
			defaultValue = strings[65];
		} else if (key.equals(strings[36])) {
			defaultValue = "";
		} else if (key.equals(strings[10])) {
			defaultValue = strings[79];
		} else if (key.equals(strings[35])) {
			defaultValue = strings[78];
		} else if (key.equals(strings[24])) {
			defaultValue = strings[66];
		} else if (key.equals(strings[33])) {
			defaultValue = strings[76];
		} else if (key.equals(strings[47])) {
			defaultValue = strings[67];
		} else if (key.equals(strings[37])) {
			defaultValue = strings[62];
		} else if (key.equals(strings[34])) {
			defaultValue = "";
		} else if (key.equals(strings[43])) {
			defaultValue = "";
		} else if (key.equals(strings[50])) {
			defaultValue = strings[73];
		} else if (key.equals(strings[11])) {
			defaultValue = strings[64];
		}

		return defaultValue;
	}
	
    /**
     * Overwrites any value already present and needs props to be non-null, so it must run only
     * after resolve has created props.
     */
    static void storeDefault(String key) {
    	props.setProperty(key, defaultValue(key));
    }
	
	/**
	 * getConfigPath(true) returns "" when neither candidate file exists, and the code then uses
	 * the unchecked primary path. The result of renameTo is ignored. If the file is still missing,
	 * FileInputStream throws FileNotFoundException, an IOException that resolve swallows.
	 * Try-with-resources closes the stream.
	 */
	private static void loadProperties() throws IOException {
		String filePath = getConfigPath(true);
		if (filePath.equals("")) {
			filePath = getConfigPath(false);
		}
		File file = new File(filePath);
		if (!file.exists()) {
			File oldFile = new File(strings[59]);
			if (oldFile.exists()) {
				oldFile.renameTo(file);
			}
		}
		
    	try (FileInputStream fs = new FileInputStream(filePath)) {
    		props.load(fs);
    	}
	}

	/**
	 * Only the space character is removed, so tabs stay; for example, "a b c" becomes "abc".
	 */
	private static String stripSpaces(String str) {
		StringBuffer sb = new StringBuffer();
		int length = str.length();
		for (int i = 0; i < length; i++) {
			char c = str.charAt(i);
			if (c != ' ') {
				sb.append(c);
			}
		}

		return sb.toString();
	}
	

	/**
	 * The primary path is root + user name + fileName, where root is getBasePath() or, if that is
	 * empty, suffix. The alternate path is suffix + profileName + fileName.
	 */
	public static String getConfigPath(boolean testSuffix) {
		// This value is used only if getProperty throws; otherwise a missing property gives "".
		String osUser = strings[57];
		try {
			osUser = System.getProperties().getProperty(strings[55], "");			
		} catch (Exception e) {}
							
		String root = getBasePath();
		String suffix = strings[56] + homeDir;
		String userName = stripSpaces(osUser);
		String confName = fileName;
		String filePath = root;
		if (filePath.equals("")) {
			filePath = suffix;
		}
		filePath += userName + confName;
		
		File file = new File(filePath);
		File altFile = new File(suffix + profileName + fileName);
		
		// With testSuffix set, the primary path is kept if it exists, otherwise the alternate path
		// is used if it exists, otherwise "" is returned. Without it, the primary path is returned
		// unchecked.
		if (testSuffix) {
			if (!file.exists() && !altFile.exists()) {
				filePath = "";
			} else if (!file.exists()) {
				filePath = altFile.getPath();
			}
		}
		return filePath;
	}

	/**
	 * The system property is read again on every call, defaulting to empty, and homeDir is placed
	 * on both sides of strings[61].
	 */
	public static String getBasePath() {
		return System.getProperties().getProperty(strings[60], "") + homeDir + strings[61] + homeDir;
	}
	
	// Single-character strings get their first character masked here before the rotating pass.
	private static char[] toXorChars(String src) {
		// toCharArray gives a new array, so fromXorChars can change it in place without touching
		// src. A one-character input is XORed twice: with 0x31 here and with 0x5A at index 0 in
		// fromXorChars.
		char[] chars = src.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 0x31);
		}
		
		return chars;
	}
	
	// Unmasks every character with a five-value rotating XOR key.
	private static String fromXorChars(char[] chars) {
		int length = chars.length;
	    	int i = 0;
		while (i < length) {
		    	char maskKey;
			switch (i % 5) {
			case 0:
				maskKey = 0x5A;
				break;
			case 1:
				maskKey = 0x19;
				break;
			case 2:
				maskKey = 0x05;
				break;
			case 3:
				maskKey = 0x7A;
				break;
			default:
				maskKey = 0x31;
				break;
			}

			chars[i] = (char) (chars[i] ^ maskKey);
			i++;
		}
		
		// Interning makes equal table entries share one String instance.
		return new String(chars).intern();
	}
	
}
