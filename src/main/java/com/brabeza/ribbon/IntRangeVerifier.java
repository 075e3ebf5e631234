/*
 * Checks that a text field holds an integer within an inclusive range before focus may leave it.
 * Empty text passes. Text that does not parse as an int shows an error and fails. A number outside
 * the range is replaced in the field by the nearest bound, an error naming both bounds is shown,
 * and verification fails. Message texts come from Messages.getText using keys produced by decode.
 */
package com.brabeza.ribbon;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class IntRangeVerifier extends InputVerifier {

    /**
     * Inclusive bounds used as given, with no check that the minimum is at most the maximum.
     */
    int minValue;
    int maxValue;

    public IntRangeVerifier(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public boolean verify(JComponent input) {
        JTextField tf = (JTextField) input;
        String s = tf.getText();
        // An empty field is accepted, so the value may be left blank.
        if (s.length() == 0) {
            return true;
        }

        int value = 0;
        try {
            // Integer.parseInt rejects decimals, surrounding spaces and values beyond the int
            // range, and all of these go to the error branch.
            value = Integer.parseInt(s);
        }
        catch (NumberFormatException e) {
            MessageBox.showError(Messages.getText(lookupStrings[0]));
            return false;
        }

        if (value < minValue || value > maxValue) {
            StringBuffer sb = new StringBuffer(Messages.getText(lookupStrings[1]));
            sb.append(minValue);
            sb.append("");
            sb.append(maxValue);
            // With a range of 1..10, entering 15 puts "10" in the field and entering 0 puts "1".
            // The method still returns false, so focus stays on the field.
            tf.setText(Integer.toString(value < minValue ? minValue : maxValue));
            MessageBox.showError(sb.toString());
            return false;
        }
        return true;
    }

    private final static String[] lookupStrings = {
            decode(""), decode("")
    };

    /**
     * Decode a string stored with a repeating five-value XOR mask.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 17;
                    break;
                case 1:
                    mask = 80;
                    break;
                case 2:
                    mask = 28;
                    break;
                case 3:
                    mask = 15;
                    break;
                default:
                    mask = 88;
                    break;
            }
            // Each character is XORed with a mask chosen by its index mod 5, and applying the same
            // masks again restores the input.
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
