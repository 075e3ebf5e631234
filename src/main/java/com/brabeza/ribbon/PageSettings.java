/*
 * Holds the page setup as plain fields whose defaults are Letter paper, one-inch margins, portrait
 * and 100 percent scale, all in points. The constructor overlays these defaults with values from a
 * properties file in the data folder, save writes every field back, and getPageFormat builds a
 * PageFormat from the paper, imageable area and orientation. Setters only change memory; nothing
 * reaches the file until save is called.
 */
package com.brabeza.ribbon;

import java.awt.print.PageFormat;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The page setup used to print: paper and imageable area in points, orientation,
 * scaling, offsets and print options. Kept in a settings file of its own in the data folder.
 */
public class PageSettings {
    /**
     * Appended straight to the data root path, so that path must end with a separator for the file
     * to land inside the folder.
     */
    private static final String FILE_NAME = "page.properties";

    private int orientation = PageFormat.PORTRAIT;
    /**
     * Points, 72 to the inch: 8.5 × 72 = 612 wide and 11 × 72 = 792 high.
     */
    private double paperWidth = 8.5 * 72;
    private double paperHeight = 11 * 72;
    private double leftMargin = 72;
    private double topMargin = 72;
    /**
     * Defaults equal the paper less 72 on each side: 612 − 144 = 468 wide and 792 − 144 = 648
     * high.
     */
    private double imageableWidth = 6.5 * 72;
    private double imageableHeight = 9 * 72;
    /**
     * Empty makes PageModel scale by scalePercent; any other text, with fitPages above zero, fits
     * the view to fitWidthPages across and fitPages down.
     */
    private String printScaling = "";
    private int fitWidthPages = 1;
    private int fitPages = 1;
    /**
     * Percent, so 100 gives PageModel a scale of 1.0 point per component pixel.
     */
    private int scalePercent = 100;
    private int startPage = 1;
    private int offsetX = 0;
    private int offsetY = 0;
    private int copies = 1;
    private boolean pageFlag = false;
    private boolean printBackground = false;
    private boolean printComments = false;
    private String tray = "";

    public PageSettings() {
        Properties p = new Properties();
        // A missing or unreadable file, or a malformed escape that makes load throw
        // IllegalArgumentException, leaves every default in place.
        try (InputStream in = new FileInputStream(getFile())) {
            p.load(in);
        } catch (IOException | IllegalArgumentException e) {
            return;
        }
        // Keys parse in this order and the first bad number ends the run: with fitPages set to
        // text, orientation through fitWidthPages keep file values and fitPages onward keep their
        // defaults.
        try {
            // Each absent key falls back to the current default, written as text so it parses back
            // unchanged, e.g. "612.0" for paperWidth.
            orientation = Integer.parseInt(p.getProperty("orientation", "" + orientation));
            paperWidth = Double.parseDouble(p.getProperty("paperWidth", "" + paperWidth));
            paperHeight = Double.parseDouble(p.getProperty("paperHeight", "" + paperHeight));
            leftMargin = Double.parseDouble(p.getProperty("leftMargin", "" + leftMargin));
            topMargin = Double.parseDouble(p.getProperty("topMargin", "" + topMargin));
            imageableWidth = Double.parseDouble(p.getProperty("imageableWidth", "" + imageableWidth));
            imageableHeight = Double.parseDouble(p.getProperty("imageableHeight", "" + imageableHeight));
            printScaling = p.getProperty("printScaling", printScaling);
            fitWidthPages = Integer.parseInt(p.getProperty("fitWidthPages", "" + fitWidthPages));
            fitPages = Integer.parseInt(p.getProperty("fitPages", "" + fitPages));
            scalePercent = Integer.parseInt(p.getProperty("scalePercent", "" + scalePercent));
            startPage = Integer.parseInt(p.getProperty("startPage", "" + startPage));
            offsetX = Integer.parseInt(p.getProperty("offsetX", "" + offsetX));
            offsetY = Integer.parseInt(p.getProperty("offsetY", "" + offsetY));
            copies = Integer.parseInt(p.getProperty("copies", "" + copies));
            // parseBoolean never throws; any text other than true, in any case, reads as false.
            pageFlag = Boolean.parseBoolean(p.getProperty("pageFlag", "" + pageFlag));
            printBackground = Boolean.parseBoolean(p.getProperty("printBackground", "" + printBackground));
            printComments = Boolean.parseBoolean(p.getProperty("printComments", "" + printComments));
            tray = p.getProperty("tray", tray);
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Writes the page setup to its settings file.
     */
    public void save() {
        Properties p = new Properties();
        // Every field is written each time, so the file holds the full set.
        p.setProperty("orientation", "" + orientation);
        p.setProperty("paperWidth", "" + paperWidth);
        p.setProperty("paperHeight", "" + paperHeight);
        p.setProperty("leftMargin", "" + leftMargin);
        p.setProperty("topMargin", "" + topMargin);
        p.setProperty("imageableWidth", "" + imageableWidth);
        p.setProperty("imageableHeight", "" + imageableHeight);
        // Properties rejects null values, hence the empty-string substitutes for the two text
        // fields.
        p.setProperty("printScaling", printScaling == null ? "" : printScaling);
        p.setProperty("fitWidthPages", "" + fitWidthPages);
        p.setProperty("fitPages", "" + fitPages);
        p.setProperty("scalePercent", "" + scalePercent);
        p.setProperty("startPage", "" + startPage);
        p.setProperty("offsetX", "" + offsetX);
        p.setProperty("offsetY", "" + offsetY);
        p.setProperty("copies", "" + copies);
        p.setProperty("pageFlag", "" + pageFlag);
        p.setProperty("printBackground", "" + printBackground);
        p.setProperty("printComments", "" + printComments);
        p.setProperty("tray", tray == null ? "" : tray);
        File file = getFile();
        // The data folder and its parents are created on first save; if that fails, opening the
        // stream throws and is handled below.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            p.store(out, null);
        } catch (IOException e) {
            // Failures are only printed; the caller gets no sign that the settings were not kept.
            e.printStackTrace();
        }
    }

    private static File getFile() {
        return new File(AppUtils.getDataRootPath() + FILE_NAME);
    }

    /**
     * @return a PageFormat with this paper, imageable area and orientation
     */
    public PageFormat getPageFormat() {
        // A new Paper and PageFormat on each call, so changes to the returned format never reach
        // these fields.
        java.awt.print.Paper paper = new java.awt.print.Paper();
        paper.setSize(paperWidth, paperHeight);
        // Given in portrait paper terms; with LANDSCAPE, PageFormat swaps them, so the defaults
        // report an imageable width of 648 and height of 468.
        paper.setImageableArea(leftMargin, topMargin, imageableWidth, imageableHeight);
        PageFormat format = new PageFormat();
        format.setPaper(paper);
        // Must be a PageFormat orientation constant, or setOrientation throws
        // IllegalArgumentException.
        format.setOrientation(orientation);
        return format;
    }

    public int getOrientation() { return orientation; }
    /**
     * Takes a PageFormat constant, as Options.setOrientation passes Orientation.pageFormat; like
     * every setter here, it does not save.
     */
    public void setOrientation(int orientation) { this.orientation = orientation; }
    public double getPaperWidth() { return paperWidth; }
    public void setPaperWidth(double paperWidth) { this.paperWidth = paperWidth; }
    public double getPaperHeight() { return paperHeight; }
    public void setPaperHeight(double paperHeight) { this.paperHeight = paperHeight; }
    public double getImageableWidth() { return imageableWidth; }
    public void setImageableWidth(double imageableWidth) { this.imageableWidth = imageableWidth; }
    public double getImageableHeight() { return imageableHeight; }
    public void setImageableHeight(double imageableHeight) { this.imageableHeight = imageableHeight; }
    public double getLeftMargin() { return leftMargin; }
    public void setLeftMargin(double leftMargin) { this.leftMargin = leftMargin; }
    public double getTopMargin() { return topMargin; }
    public void setTopMargin(double topMargin) { this.topMargin = topMargin; }
    public String getPrintScaling() { return printScaling; }
    public void setPrintScaling(String printScaling) { this.printScaling = printScaling; }
    public int getFitWidthPages() { return fitWidthPages; }
    public void setFitWidthPages(int fitWidthPages) { this.fitWidthPages = fitWidthPages; }
    public int getFitPages() { return fitPages; }
    public void setFitPages(int fitPages) { this.fitPages = fitPages; }
    public int getScalePercent() { return scalePercent; }
    public void setScalePercent(int scalePercent) { this.scalePercent = scalePercent; }
    public void setStartPage(int startPage) { this.startPage = startPage; }
    public void setOffsetX(int offsetX) { this.offsetX = offsetX; }
    public void setOffsetY(int offsetY) { this.offsetY = offsetY; }
    public int getCopies() { return copies; }
    public void setCopies(int copies) { this.copies = copies; }
    public void setPageFlag(boolean pageFlag) { this.pageFlag = pageFlag; }
    public boolean isPrintBackground() { return printBackground; }
    public void setPrintBackground(boolean printBackground) { this.printBackground = printBackground; }
    public boolean isPrintComments() { return printComments; }
    public void setPrintComments(boolean printComments) { this.printComments = printComments; }
    public String getTray() { return tray; }
    public void setTray(String tray) { this.tray = tray; }
    public void setShowOption(boolean showOption) {
        // no part of the program reads the show option back
    }
}
