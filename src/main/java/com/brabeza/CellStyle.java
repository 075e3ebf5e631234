/*
 * Holds the font name, size, bold, italic and underline flags and colour of one table cell; all
 * are fixed when it is built and only read back.
 */
package com.brabeza;

import java.awt.Color;

/**
 * Font and colour of a table cell.
 */
public class CellStyle {

    private final String fontName;
    private final int fontSize;
    private final boolean bold;
    private final boolean italic;
    private final boolean underline;
    private final Color color;

    /**
     * Each argument is stored as given, with no check, so a null font name or colour, or a size of
     * zero or less, reaches whoever reads it unchanged.
     */
    public CellStyle(String fontName, int fontSize, boolean bold, boolean italic, boolean underline, Color color) {
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.bold = bold;
        this.italic = italic;
        this.underline = underline;
        this.color = color;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isUnderline() {
        return underline;
    }

    public String getFontName() {
        return fontName;
    }

    public int getFontSize() {
        return fontSize;
    }

    public Color getColor() {
        return color;
    }
}
