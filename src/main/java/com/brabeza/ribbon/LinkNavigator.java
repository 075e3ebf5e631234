package com.brabeza.ribbon;

import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;

/**
 * Moves between the links (JumpPoints) of a search result page and marks the current one.
 */
public class LinkNavigator {

    private final Vector links;
    /**
     * -1 means there is no current link; showCurrent then does nothing.
     */
    private int index = -1;

    public LinkNavigator(Vector links) {
        this.links = links;
    }

    public Vector getLinks() {
        return links;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Makes the link at or after the given document position the current one and marks it.
     */
    public void select(JEditorPane pane, int position) {
        for (int i = 0; i < links.size(); i++) {
            // Picks the first link whose end lies after the position, so a position inside a link
            // selects that link. A position past the last link leaves the index unchanged.
            if (((JumpPoint) links.elementAt(i)).getEndOffset() > position) {
                index = i;
                showCurrent(pane);
                return;
            }
        }
    }

    public void next(JEditorPane pane) {
        // Stops at the last link without wrapping around, but still marks and scrolls again.
        if (index + 1 < links.size()) {
            index++;
        }
        showCurrent(pane);
    }

    public void previous(JEditorPane pane) {
        // From -1 the index stays -1, so nothing is shown.
        if (index > 0) {
            index--;
        }
        showCurrent(pane);
    }

    /**
     * Marks the current link and scrolls it into view.
     */
    public void showCurrent(JEditorPane pane) {
        // Guards against -1 and against a list shorter than the index.
        if (index < 0 || index >= links.size()) {
            return;
        }
        JumpPoint point = (JumpPoint) links.elementAt(index);
        try {
            Highlighter highlighter = pane.getHighlighter();
            // Only a pane with a LinkHighlighter gets the frame; other panes are only scrolled.
            if (highlighter instanceof LinkHighlighter) {
                ((LinkHighlighter) highlighter).mark(point.getStartOffset(), point.getEndOffset());
            }
            // Scrolls to the start of the link.
            Rectangle2D r = pane.modelToView2D(point.getStartOffset());
            if (null != r) {
                pane.scrollRectToVisible(r.getBounds());
            }
        } catch (BadLocationException e) {
        }
    }
}
