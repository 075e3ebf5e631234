package com.brabeza.ribbon;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

/**
 * Sets up what the program's windows share before the first one is built: the locale
 * Swing components use and the tool tips.
 */
public class AppInitializer {

    public AppInitializer() {
        // This must run before the first window, because only components created afterwards take
        // this locale.
        JComponent.setDefaultLocale(java.util.Locale.getDefault());
        ToolTipManager.sharedInstance().setEnabled(true);
    }
}
