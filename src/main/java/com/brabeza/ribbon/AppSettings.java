/*
 * Names the main window's settings. Each is an AppConfig.Setting whose reads fall back to the
 * default given here when the settings file lacks the key, and whose writes store the whole file
 * at once.
 */
package com.brabeza.ribbon;

/**
 * The main window's settings (size, place, divider, last view, recent files, split mode),
 * kept with the other settings by {@link AppConfig}.
 */
public class AppSettings {

    private static final AppConfig.Setting frameWidth = new AppConfig.Setting("frameWidth", "1024");
    private static final AppConfig.Setting frameHeight = new AppConfig.Setting("frameHeight", "768");
    private static final AppConfig.Setting frameX = new AppConfig.Setting("frameX", "0");
    private static final AppConfig.Setting frameY = new AppConfig.Setting("frameY", "0");
    /**
     * Read as a number through getValue, which falls back to this default of -1 when the stored
     * text does not parse.
     */
    private static final AppConfig.Setting dividerLocation = new AppConfig.Setting("dividerLocation", "-1");
    private static final AppConfig.Setting lastView = new AppConfig.Setting("lastView", "0");
    /**
     * Holds file names one a line; Setting.add puts a name first, drops its earlier copy and keeps
     * at most ten.
     */
    private static final AppConfig.Setting recentFiles = new AppConfig.Setting("recentFiles", "");
    private static final AppConfig.Setting splitMode = new AppConfig.Setting("splitMode", "true");

    public static AppConfig.Setting frameWidth() {
        return frameWidth;
    }

    public static AppConfig.Setting frameHeight() {
        return frameHeight;
    }

    public static AppConfig.Setting frameX() {
        return frameX;
    }

    public static AppConfig.Setting frameY() {
        return frameY;
    }

    public static AppConfig.Setting dividerLocation() {
        return dividerLocation;
    }

    public static AppConfig.Setting lastView() {
        return lastView;
    }

    public static AppConfig.Setting recentFiles() {
        return recentFiles;
    }

    public static AppConfig.Setting splitMode() {
        return splitMode;
    }
}
