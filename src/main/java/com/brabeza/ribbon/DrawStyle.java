package com.brabeza.ribbon;

import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/** The diagram view (view 10): the tasks of the open document as node boxes. */
public class DrawStyle implements Viewable, ViewListener {
    private DiagramCanvas canvas;
    private JScrollPane scrollPane;

    public DrawStyle() {
    }

    /**
     * Must run before getCanvas, showPage or loadItem; until then canvas and scrollPane are null.
     */
    public void init() {
        canvas = new DiagramCanvas(this);
        scrollPane = new JScrollPane(canvas);
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(16);
    }

    public DiagramCanvas getCanvas() {
        return canvas;
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    /** scrolls to the given page (one page = the visible height) */
    public void showPage(int page) {
        Rectangle view = scrollPane.getViewport().getViewRect();
        // Math.max keeps the rectangle at least 1 pixel while the view has no size yet; e.g. page
        // 3 of a 400 pixel high view starts at y 1200.
        canvas.scrollRectToVisible(new Rectangle(0, page * Math.max(1, view.height), Math.max(1, view.width), Math.max(1, view.height)));
    }

    public int getViewType() {
        return 10;
    }

    public JComponent getComponent() {
        return scrollPane;
    }

    /** the diagram shows no tab settings */
    public com.brabeza.ParentPanel getParentPanel() {
        return null;
    }

    public void loadItem(com.brabeza.Item document) throws Exception {
        // The canvas rebuilds itself from MainFrame.getCurrentDocument.
        canvas.reload();
    }
}
