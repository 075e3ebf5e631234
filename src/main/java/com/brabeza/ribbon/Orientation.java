package com.brabeza.ribbon;

import java.awt.print.PageFormat;

/**
 * Page orientation as the page view's ribbon strip sets it, with its PageFormat constant.
 */
public enum Orientation {
    PORTRAIT(PageFormat.PORTRAIT),
    LANDSCAPE(PageFormat.LANDSCAPE);

    /**
     * PageFormat.PORTRAIT or LANDSCAPE, the int that PageSettings stores and writes to its file.
     */
    final int pageFormat;

    Orientation(int pageFormat) {
        this.pageFormat = pageFormat;
    }
}
