package com.brabeza.ribbon;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that accepts the file name suffixes in its list.
 */
public abstract class BaseOption extends FileFilter {

    /** Accepted suffixes (subclasses fill one of the two names; they are one list). */
    protected String[] values = new String[0];
    protected String[] extensions = null;

    private String[] suffixes() {
        // Extensions wins whenever non-null, even if empty; values starts as an empty array.
        return extensions != null ? extensions : values;
    }

    /**
     * Whether a file name ends with one of the suffixes.
     */
    public boolean accepts(String fileName) {
        // Root locale keeps matching case-insensitive regardless of default locale: "A.TXT"
        // matches ".txt".
        String name = fileName.toLowerCase(Locale.ROOT);
        for (String suffix : suffixes()) {
            if (name.endsWith(suffix.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first suffix, appended to a name that has none.
     */
    public String getExtension() {
        String[] list = suffixes();
        return list.length == 0 ? "" : list[0];
    }

    @Override
    public boolean accept(File file) {
        // Directories always pass so the chooser can still open them.
        return file.isDirectory() || accepts(file.getName());
    }

    @Override
    public abstract String getDescription();
}
