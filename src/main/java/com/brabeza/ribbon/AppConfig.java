package com.brabeza.ribbon;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;

/**
 * The program's settings. They are kept in a plain properties file in the program's data
 * folder ({@link AppUtils#getSettingsPath()}), read by {@link #load()} at the start and
 * written each time a value changes. A value is reached through a {@link Setting}
 * (key and default value); see {@link AppSettings} for the window settings.
 */
public class AppConfig {

    /**
     * This one table backs every Setting, including those declared in AppSettings, so a key must
     * not be used by two settings.
     */
    private static final Properties values = new Properties();
    /**
     * The instance has no state of its own; the getters below that return it all share the static
     * table.
     */
    private static final AppConfig instance = new AppConfig();

    private static final Setting lastDirectory = new Setting("lastDirectory", "");

    // the settings of the options dialog (OptionsDialog)
    private static final Setting mode = new Setting("options.mode", "");
    private static final Setting interval = new Setting("options.interval", "1");
    private static final Setting count = new Setting("options.count", "1");
    private static final Setting intervalCount = new Setting("options.intervalCount", "1");
    private static final Setting zone = new Setting("options.zone", "");
    private static final Setting logging = new Setting("options.logging", "false");
    private static final Setting daylight = new Setting("options.daylight", "false");
    private static final Setting selection = new Setting("options.selection", "");
    private static final Setting disableChoices = new Setting("options.disableChoices", "false");
    private static final Setting extra = new Setting("options.extra", "false");
    private static final Setting auto = new Setting("options.auto", "false");
    private static final Setting dateFormat = new Setting("options.dateFormat", "");
    private static final Setting dateSeparator = new Setting("options.dateSeparator", "");
    private static final Setting formatKey = new Setting("options.formatKey", "");
    private static final Setting userName = new Setting("options.userName", "");
    private static final Setting key = new Setting("options.key", "");
    private static final Setting countValue2 = new Setting("options.countValue2", "0");
    private static final Setting password = new Setting("options.password", "");

    public static Setting modeSetting() { return mode; }
    public static Setting intervalSetting() { return interval; }
    public static Setting countSetting() { return count; }
    public static Setting intervalCountSetting() { return intervalCount; }
    public static Setting zoneSetting() { return zone; }
    public static Setting loggingSetting() { return logging; }
    public static Setting daylightSetting() { return daylight; }
    public static Setting selectionSetting() { return selection; }
    public static Setting disableChoicesSetting() { return disableChoices; }
    public static Setting extraSetting() { return extra; }
    public static Setting autoSetting() { return auto; }
    public static Setting dateFormatSetting() { return dateFormat; }
    public static Setting dateSeparatorSetting() { return dateSeparator; }
    public static Setting formatKeySetting() { return formatKey; }
    public static Setting userNameSetting() { return userName; }
    public static Setting keySetting() { return key; }
    public static Setting countValue2Setting() { return countValue2; }
    public static Setting passwordSetting() { return password; }

    // the task tables' column layout (Session)
    private static final Setting defaultLayout = new Setting("table.defaultLayout", "true");
    /**
     * Order and width lists are parallel, seven entries each, stored comma-separated and read back
     * through getValues.
     */
    private static final Setting columnOrder = new Setting("table.columnOrder", "0,1,4,2,3,5,9");
    private static final Setting columnWidth = new Setting("table.columnWidth", "25,280,60,60,60,60,60");

    public static Setting getDefaultLayoutSetting() { return defaultLayout; }
    public static Setting getColumnOrderSetting() { return columnOrder; }
    public static Setting getColumnWidthSetting() { return columnWidth; }

    // the licence key the date calculation checks, and the settings of the records-for-a-date view
    public static License getLicense() { return new License(); }
    /**
     * Each call builds a new DisplayConfig; nothing is shared between calls.
     */
    public static DisplayConfig getColumnConfig() { return new DisplayConfig(); }
    public static DisplayConfig getLocaleConfig() { return new DisplayConfig(); }
    public static DisplayConfig getScreenConfig() { return new DisplayConfig(); }

    // the date pattern the search view and its results read and show dates with
    public static AppConfig getDisplaySettings() { return instance; }
    public static AppConfig getSearchSettings() { return instance; }

    public String getDateFormat() {
        return dateFormat.getString();
    }

    public static AppConfig getInstance() {
        return instance;
    }

    /** The settings file. */
    static File getFile() {
        return new File(AppUtils.getSettingsPath() + "settings.properties");
    }

    /** Reads the settings file; a missing file leaves every setting at its default. */
    public static void load() {
        // The table is cleared first so that a second load keeps no keys that are absent from the
        // file.
        values.clear();
        File file = getFile();
        if (!file.isFile()) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            values.load(in);
        } catch (IOException e) {
            // A read error is only logged. Settings without a value read from the file fall back
            // to their defaults.
            MessageBox.log(e.getMessage(), Level.WARNING);
        }
    }

    /** Writes the settings file. */
    static void save() {
        // The path is made absolute so that getParentFile has a folder to create even when the
        // path is relative. mkdirs lets the first save create the data folder.
        File file = getFile().getAbsoluteFile();
        if (null != file.getParentFile()) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // The whole table is written each time, not just the changed key.
            values.store(out, null);
        } catch (IOException e) {
            MessageBox.log(e.getMessage(), Level.WARNING);
        }
    }

    /** The folder the program's files are under (the root path given at the start). */
    public static String getBaseDir() {
        return MainFrame.getEmptyString();
    }

    /** The program's data folder. */
    public static String getDataDir() {
        return AppUtils.getDataRootPath();
    }

    public String getLastDirectory() {
        return lastDirectory.getString();
    }

    public void setLastDirectory(String directory) {
        lastDirectory.setString(directory);
    }

    /**
     * One value of the settings file.
     */
    public static class Setting {

        private final String key;
        private final String defaultValue;

        public Setting(String key, String defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public String getString() {
            return values.getProperty(key, defaultValue);
        }

        public void setString(String value) {
            // A null value is stored as an empty string, because Properties does not accept null
            // values.
            values.setProperty(key, value == null ? "" : value);
            // Every change rewrites the file at once, so a burst of settings means a burst of
            // writes.
            save();
        }

        public Double getValue() {
            try {
                return Double.valueOf(getString());
            } catch (NumberFormatException e) {
                // The default must itself parse as a number; for a setting with default "" this
                // throws instead.
                return Double.valueOf(defaultValue);
            }
        }

        public void setValue(double value) {
            setString(String.valueOf(value));
        }

        public void setValue(int value) {
            setString(String.valueOf(value));
        }

        public boolean isEnabled() {
            // Only "true", in any case, counts as enabled; an empty or other value reads as false.
            return Boolean.parseBoolean(getString());
        }

        public void setBoolean(boolean value) {
            setString(String.valueOf(value));
        }

        public String getDefaultString() {
            return defaultValue;
        }

        /** Whether the stored value is empty. */
        public boolean isEmpty() {
            // This tests the value in effect, so an unset key with a non-empty default is not
            // empty.
            return getString().isEmpty();
        }

        /** The value as a list of whole numbers, stored comma-separated. */
        public java.util.ArrayList getValues() {
            java.util.ArrayList<Integer> list = new java.util.ArrayList<Integer>();
            // Blank parts are skipped: "4,,5" gives [4, 5]. A part that is not a whole number
            // throws NumberFormatException.
            for (String part : getString().split(",")) {
                if (!part.trim().isEmpty()) {
                    list.add(Integer.valueOf(part.trim()));
                }
            }
            return list;
        }

        public void setValues(java.util.ArrayList values) {
            StringBuilder text = new StringBuilder();
            for (Object value : values) {
                // A comma goes only between items: [0, 1, 4] is stored as "0,1,4", and an empty
                // list as "".
                text.append(text.length() == 0 ? "" : ",").append(value);
            }
            setString(text.toString());
        }

        /** Back to the default value. */
        public void reset() {
            // With the key removed, getString returns the default again.
            values.remove(key);
            save();
        }

        /** Puts a file name first in a list of at most ten names, kept one a line. */
        public void add(String entry) {
            java.util.LinkedList<String> list = new java.util.LinkedList<String>();
            for (String line : getString().split("\n")) {
                // Blank lines and earlier copies of the entry are dropped, so the entry appears
                // only once, at the top.
                if (!line.isEmpty() && !line.equals(entry)) {
                    list.add(line);
                }
            }
            list.addFirst(entry);
            // With ten names already kept and a new one added, the oldest one is dropped.
            while (list.size() > 10) {
                list.removeLast();
            }
            setString(String.join("\n", list));
        }
    }
}
