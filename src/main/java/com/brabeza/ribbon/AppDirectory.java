package com.brabeza.ribbon;

import java.io.File;

/**
 * The program's data folder: the data directory, taken relative to the base directory
 * unless it is absolute.
 */
public class AppDirectory {

    private final File directory;

    public AppDirectory(String baseDir, String dataDir) {
        File data = new File(dataDir == null ? "" : dataDir);
        // An absolute data path ignores baseDir. A null dataDir counts as empty, and a null
        // baseDir leaves the data path as it is.
        directory = (data.isAbsolute() || baseDir == null) ? data : new File(baseDir, data.getPath());
    }

    public String getPath() {
        return directory.getPath();
    }
}
