package com.brabeza.ribbon;

/**
 * The list of the files opened, newest first, kept with the settings.
 */
public class FileHistory {

    private static final AppConfig.Setting history = new AppConfig.Setting("fileHistory", "");

    public static void record(String fileName) {
        // Null names are skipped, so history.add never gets null.
        if (fileName != null) {
            history.add(fileName);
        }
    }
}
