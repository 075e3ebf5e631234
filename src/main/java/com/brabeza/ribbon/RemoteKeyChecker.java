package com.brabeza.ribbon;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens a help or web address with the desktop's browser, else with xdg-open (the Unix branch of
 * {@link AppUtils#checkKey(String, String)}). It checks no key.
 */
public class RemoteKeyChecker {

    /** @return true, if the browser was asked to open the address. */
    public boolean check(String link) {
        try {
            // Falls back to xdg-open when the desktop API or its browse action is unavailable.
            if (!Desktop.isDesktopSupported()
                    || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                // True only means the process started, not that a browser opened the address.
                new ProcessBuilder("xdg-open", link).start();
                return true;
            }
            Desktop.getDesktop().browse(new URI(link));
            return true;
        } catch (Exception e) {
            MessageBox.log(getClass().getName() + e.getMessage(), java.util.logging.Level.WARNING);
            return false;
        }
    }
}
