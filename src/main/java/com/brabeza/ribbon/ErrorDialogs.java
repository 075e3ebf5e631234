package com.brabeza.ribbon;

/**
 * Tells the user why the licence key was not accepted (the key-entry dialog {@link ShadowDataDialog}
 * with its warning, unless the key file is missing) and offers to enter a key. Ids: 1 no key file,
 * 2 invalid key or wrong type, 3 expired, 4 blocked, 7 locked.
 */
public class ErrorDialogs {

    /**
     * @return true, if the start may go on: only when the user entered a key that
     *         {@link KeyFiles} accepts.
     */
    public static boolean show(int errorId) {
        // Only a missing key file (id 1) opens the dialog without the warning.
        boolean warning = (errorId != 1);
        while (true) {
            ShadowDataDialog.show(MainFrame.instance, warning, true);
            // Any result but 1 ends the start.
            if (ShadowDataDialog.result != 1) {
                return false;
            }
            String key = ShadowDataDialog.getInput();
            if (KeyFiles.isValid(key, 0) && !KeyFiles.isExpired(key) && !KeyFiles.isLocked(key)) {
                return true;
            }
            // Every retry after a rejected key shows the warning, whatever the first id was.
            warning = true;
        }
    }
}
