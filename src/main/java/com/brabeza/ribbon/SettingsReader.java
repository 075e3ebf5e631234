package com.brabeza.ribbon;

import java.io.File;

/**
 * Reads the folder the program's files are under when none is given on the command line:
 * the folder the program was started in.
 */
public class SettingsReader {

    public SettingsReader() {
    }

    public String readValue() {
        String dir = System.getProperties().getProperty("user.dir");
        // Ends with the separator so file names can be appended; null if the property is unset.
        return (dir == null ? null : dir + File.separator);
    }
}
