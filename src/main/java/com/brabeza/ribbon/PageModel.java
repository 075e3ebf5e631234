package com.brabeza.ribbon;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.util.ArrayList;

import javax.print.PrintService;
import javax.swing.JComponent;

/**
 * The printed pages of a view: the part of the view's component each page shows,
 * laid out from the page settings, and the page being looked at.
 */
public class PageModel {
    private final JComponent content;
    private final ArrayList<Rectangle> pages = new ArrayList<Rectangle>();
    /**
     * Kept by setCurrentIndex between 0 and pages.size() - 1, and at 0 while there are no pages.
     */
    private int currentIndex = 0;
    /**
     * The page to show after a reload; setCurrentIndex clamps it, so an index past the end lands
     * on the last page.
     */
    private int savedIndex = 0;

    public PageModel(JComponent content) {
        this.content = content;
        // content must be set before reload, which reads its preferred size.
        reload();
    }

    public int getPageCount() {
        return pages.size();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        // Example: with 4 pages, 9 gives 3 and -2 gives 0.
        currentIndex = Math.max(0, Math.min(index, pages.size() - 1));
    }

    /**
     * @return the part of the component that page index shows, in component pixels
     */
    public Rectangle getPageArea(int index) {
        return pages.get(index);
    }

    /**
     * Lays the pages out again from the component's size and the page settings,
     * and goes back to the page last saved.
     */
    public void reload() {
        pages.clear();
        PageSettings settings = MainFrame.getPageSettings();
        PageFormat format = settings != null ? settings.getPageFormat() : new PageFormat();
        Dimension size = content != null ? content.getPreferredSize() : new Dimension(1, 1);
        double scale = getScale(settings, format, size);
        // Max with 1 keeps each step at least one pixel, so the loops end.
        int pageWidth = Math.max(1, (int) (format.getImageableWidth() / scale));
        int pageHeight = Math.max(1, (int) (format.getImageableHeight() / scale));
        // The y == 0 and x == 0 tests give at least one page, even for a zero-size component.
        // Pages run row by row: at scale 1 the default pages are 468 by 648 pixels, so a 1000 by
        // 700 component gives x at 0, 468 and 936 and y at 0 and 648, six pages.
        for (int y = 0; y == 0 || y < size.height; y += pageHeight) {
            for (int x = 0; x == 0 || x < size.width; x += pageWidth) {
                pages.add(new Rectangle(x, y, pageWidth, pageHeight));
            }
        }
        setCurrentIndex(savedIndex);
    }

    // points printed for each pixel of the component
    private static double getScale(PageSettings settings, PageFormat format, Dimension size) {
        if (settings == null) {
            return 1;
        }
        if (settings.getPrintScaling() != null && settings.getPrintScaling().length() > 0
                && settings.getFitPages() > 0 && size.width > 0 && size.height > 0) {
            // fitPages is both the switch for fitting and the number of pages down. Example: 468
            // by 648 points, one page each way, onto a 936 by 700 component gives min(0.5, 0.93) =
            // 0.5.
            int across = Math.max(1, settings.getFitWidthPages());
            int down = Math.max(1, settings.getFitPages());
            return Math.min(format.getImageableWidth() * across / size.width,
                    format.getImageableHeight() * down / size.height);
        }
        // 100 percent gives 1.0; zero or a negative percent is taken as 1, giving 0.01.
        return Math.max(1, settings.getScalePercent()) / 100.0;
    }

    /**
     * Keeps the settings of the pages.
     */
    public void applyChanges() {
        if (MainFrame.getPageSettings() != null) {
            MainFrame.getPageSettings().save();
        }
    }

    /**
     * Remembers page index as the one to show after the pages are laid out again.
     */
    public void savePage(int index) {
        savedIndex = index;
    }

    /**
     * Adds an empty page after the current one and shows it.
     */
    public void insertPage() {
        // The new page covers no area and lasts only until the next reload.
        pages.add(currentIndex + 1, new Rectangle(0, 0, 0, 0));
        currentIndex++;
    }

    /**
     * Removes the current page; the last page stays.
     */
    public void deletePage() {
        // The last page is never removed. Removing the final page moves the index back one: 3
        // pages at index 2 leave index 1.
        if (pages.size() > 1) {
            pages.remove(currentIndex);
            setCurrentIndex(currentIndex);
        }
    }

    /** @return the paper width in inches */
    public double getPageWidth() {
        PageSettings settings = MainFrame.getPageSettings();
        // PageFormat sizes are in points, 72 to the inch, so 612 gives 8.5. In landscape, width
        // and height come back swapped.
        return settings == null ? 0 : settings.getPageFormat().getWidth() / 72;
    }

    /** @return the paper height in inches */
    public double getPageHeight() {
        PageSettings settings = MainFrame.getPageSettings();
        return settings == null ? 0 : settings.getPageFormat().getHeight() / 72;
    }

    public void setPrintService(PrintService printService) {
        // the pages are laid out from the page settings alone; the program prints nothing
    }
}
