/*
 * When the action fires, it builds a location string and hands it to AppUtils.verifyKey. The
 * string is AppUtils.getLanguagePath() followed by a suffix that is computed once when the class
 * loads. It is passed through AppUtils.encodeSpaces first only when AppUtils.getSystemFlag() is
 * non-zero. The owner frame is stored at construction, but actionPerformed does not use it.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExportAction extends AbstractAction {
    final HelpFrame owner;

    private static final String helpPage;

    static {
        // Each character is XORed with a key taken from a fixed five-value cycle by its index
        // modulo 5. The exit branch interns the result, so the static final field is assigned
        // exactly once.
        char[] text = "".toCharArray();
        int textSize = text.length;
        for (int i = 0, to = textSize; ; i = i + 1) {
            if (i < to) {
                char currentChar = text[i];
                final int ix = i;
                char letter;
                switch (ix % 5) {
                    case 0:
                        letter = 13;
                        break;
                    case 1:
                        letter = 29;
                        break;
                    case 2:
                        letter = 69;
                        break;
                    case 3:
                        letter = 89;
                        break;
                    default:
                        letter = 19;
                }
                text[i] = (char) (currentChar ^ letter);
            } else {
                helpPage = new String(text).intern();
                break;
            }
        }
    }

    ExportAction(HelpFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        String url = AppUtils.getLanguagePath() + helpPage;

        // With a zero flag the concatenated URL reaches verifyKey unchanged.
        if (AppUtils.getSystemFlag() != 0) {
            url = AppUtils.encodeSpaces(url);
        }
        AppUtils.verifyKey(url);
    }
}
