/*
 * Accepts a text field's content only when it is empty or parses as a double that is not negative.
 * Otherwise it shows an error looked up through Messages and fails verification. Empty text is
 * written back as empty and counts as zero.
 */
package com.brabeza.ribbon;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class NonNegativeNumberVerifier extends InputVerifier {

    @Override
    public boolean verify(JComponent input) {
        JTextField tf = (JTextField) input;
        String s = tf.getText();
        
        // Stays 0 for empty input, so the later negative test passes.
        double value = 0;
        try {

            if (s.length() > 0) {
                // Double.parseDouble trims surrounding whitespace and accepts forms such as "1e3"
                // or "2.5".
                value = Double.parseDouble(s);
                if (Constants.DEBUG) {
                    tf.setText("");
                }
            }
            else {
                tf.setText("");
            }
        }
        catch (NumberFormatException e) {
            MessageBox.showError(Messages.getText(messageKey));
            return false;
        }

        // "-0" compares equal to 0 and so passes, while "-0.01" fails.
        if (value < 0) {
            MessageBox.showError(Messages.getText(messageKey));
            return false;
        }
        return true;
    }

    
    private final static String messageKey = decode("");

    /**
     * Decode a string stored with a repeating five-value XOR mask.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 99;
                    break;
                case 1:
                    mask = 79;
                    break;
                case 2:
                    mask = 90;
                    break;
                case 3:
                    mask = 37;
                    break;
                default:
                    mask = 113;
                    break;
            }
            // Each character is XORed with a mask chosen by its index mod 5, and applying the same
            // masks again restores the input.
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
