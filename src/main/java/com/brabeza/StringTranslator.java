package com.brabeza;

import java.util.Locale;

import javax.swing.JComponent;

/**
 * Puts Swing's own texts (file chooser, option panes) into the language chosen at the start.
 */
public class StringTranslator {

    /**
     * Only components created after this call take the locale, so it must run before any window is
     * built.
     */
    public static void translate() {
        JComponent.setDefaultLocale(Locale.getDefault());
    }
}
