/*
 * Looks up localised text through a ResourceBundle whose base name is strings[0], re-decoding text
 * for one legacy locale with a different charset. Helpers built on that lookup give yes/no text,
 * affirmative checks, array index search and numbered labels. A missing bundle or key shows an
 * error dialog and ends the program. Public static fields hold shared state that is set once when
 * the class loads.
 */
package com.brabeza.ribbon;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Wrapper class around the locale resource bundle that makes message retrieval easier.
 */
public class Messages {
    /**
     * Shared list that receives three entries when the class initialises.
     */
    static public Vector<String> entries = new Vector<String>();

    static {
        entries.add("");
        entries.add("");
        entries.add("");
    }

    static public String yesNo(Boolean bool) {
        // true maps to the text for strings[3] and false to strings[4]; a null Boolean throws on
        // unboxing.
        return bool ? Messages.getText(strings[3]) : getText(strings[4]);
    }

    static public boolean isAffirmative(final String input) {
        // Lowercases the input and compares it with the lowercased localised yes text or with
        // strings[7]; a null input throws.
        final String lcInput = input.toLowerCase();
        return ( lcInput.equals(getText(strings[3]).toLowerCase()) ||
                 lcInput.equals(strings[7].toLowerCase()) );
    }

    /**
     * Returns a localised string based on it's key.
     *
     * @param key name of the message in the resource bundle
     * @return localised message
     */
    public static String getText(String key) {
        String msg;
        try {
            // Fetches the bundle on each call; ResourceBundle caches loaded bundles.
            final ResourceBundle bundle = ResourceBundle.getBundle( strings[0] );
            String value = bundle.getString( key );
            if ( null == value ) {
                return "";
            }
            final Locale locale = bundle.getLocale();
            // this locale's texts are re-read with another charset
            if (locale.equals(Locales.legacyLocale)) {
                try {
                    msg = new String(value.getBytes("ISO-8859-1"), strings[5]);
                } catch (UnsupportedEncodingException e) {
                    MessageBox.showError(strings[6] + locale.getLanguage());
                    msg = value;
                }
            } else {
                msg = value;
            }
        } catch (MissingResourceException e) {
            // Reached for a missing bundle and also for a missing key, since getString throws the
            // same exception.
            JOptionPane.showMessageDialog( null, strings[2] + e.getMessage() , strings[1], JOptionPane.ERROR_MESSAGE );
            System.exit( 0 );
            msg = "";
        }
        return msg;
    }

    public static boolean isDefaultLocale() {
        try {
            final ResourceBundle bundle = ResourceBundle.getBundle( strings[0] );
            // Compares the locale of the bundle actually loaded, not the requested one, with the
            // default.
            return bundle.getLocale().equals(Locales.defaultLocale);
        } catch (MissingResourceException e) {
            JOptionPane.showMessageDialog( null, strings[2] + e.getMessage() , strings[1], JOptionPane.ERROR_MESSAGE );
            System.exit( 0 );
            return true;
        }
    }
    
    /**
     * Gets the index of a String in an array.
     *
     * @param array array to search
     * @param str String to find
     * @return Index of String in array, or -1
     */
    public static int indexOf(String array[], String str) {
        int flag = Messages.flag;
        // Returns the first index whose element equals str, or -1 when either argument is null or
        // nothing matches; for example, {"a","b"} with "b" gives 1.
        int result = -1;
        if ( null != array && null != str ) {
            for ( int i=0; i< array.length; i++ ) {
                if (flag != 0) {
                    return array[i].equals(str) ? 1 : 0;
                }
                if(array[i].equals(str)) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Generates the label text for the given type, followed by the number.
     *
     * @param dataType The type of label
     * @param markerNumber The number appended to the label
     * @return The label
     */
    static public String formatLabel(int dataType, int markerNumber) {
        int flag = Messages.flag;
        String labelText;
        // Types 1, 2 and 3 use the texts for strings[11], [8] and [9]; any other type uses [10].
        switch (dataType) {
            case 1:
                labelText = Messages.getText(strings[11]);
                if (flag == 0) {
                    break;
                }
            case 2:
                labelText = getText(strings[8]);
                if (flag == 0) {
                    break;
                }
            case 3:
                labelText = getText(strings[9]);
                if (flag == 0) {
                    break;
                }
            default:
                labelText = getText(strings[10]);
        }
        // Appends a space and the number, so type 2 with marker 7 yields the type-2 text followed
        // by " 7".
        labelText += " " + Integer.toString(markerNumber);
        return labelText;
    }
    
    private static final String strings[] = new String[] {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };

    /**
     * Read once when the class loads, falling back to the given default if the property is unset.
     */
    public static final String systemProperty = System.getProperties().getProperty(xorDecode(toXorChars("")), "");

    static public int flag = 0;

    static public int launchCount = 0;

    /**
     * Inputs of length zero or of two or more pass through; a single character is XORed with 0x0C
     * first.
     */
    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length >= 2) {
            return chars;
        }
        if (chars.length == 0) {
            return chars;
        }
        chars[0] ^= 0x0C;
        return chars;
    }

    /**
     * Same in-place XOR scheme as in AnnotationDialog but with its own keys; for example, index 3
     * uses 0x0A. The result is interned.
     */
    private static String xorDecode(char[] chars) {
        int i = 0;
        while (i < chars.length) {
            chars[i] ^= (char) switch (i % 5) {
                case 0:
                    yield 0x7C;
                case 1:
                    yield 0x6C;
                case 2:
                    yield 0x5D;
                case 3:
                    yield 0x0A;
                default:
                    yield 0x0C;
            };
            i++;
        }

        return new String(chars).intern();
    }

}
