package com.brabeza.ribbon;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The display settings of the records-for-a-date view (TimelinePanel): its columns,
 * the language its date is written in and the width of the screen.
 */
public class DisplayConfig {

    private static final AppConfig.Setting columns = new AppConfig.Setting("timeline.columns", "0,1,2,3");
    /**
     * Defaults to the JVM's default language, fixed once when the class loads.
     */
    private static final AppConfig.Setting language = new AppConfig.Setting("language", Locale.getDefault().getLanguage());
    private static final AppConfig.Setting screenWidth = new AppConfig.Setting("screenWidth", "");

    /** The field ids of the columns, in order. */
    public Iterable<Integer> getColumnIds() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        // Blank entries are skipped; an entry that is not a number throws NumberFormatException.
        for (String id : columns.getString().split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(Integer.valueOf(id.trim()));
            }
        }
        return ids;
    }

    public String getLanguage() {
        return language.getString();
    }

    /** The stored screen width, else the width of the screen ("" without a screen). */
    public String getScreenWidth() {
        String width = screenWidth.getString();
        // Checking headless first keeps getScreenSize from throwing HeadlessException when there
        // is no display.
        if (width.isEmpty() && !GraphicsEnvironment.isHeadless()) {
            width = String.valueOf(Toolkit.getDefaultToolkit().getScreenSize().width);
        }
        return width;
    }
}
