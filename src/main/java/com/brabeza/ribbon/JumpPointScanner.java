/*
 * Walks every A element of the HTML document with its tag iterator. Each element that has an href
 * becomes a JumpPoint holding its start and end offsets and the href text; anchors without an href
 * are skipped. The result is a Vector in document order.
 */
package com.brabeza.ribbon;

import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * Collects the links of an HTML document in document order.
 */
public class JumpPointScanner {

    public static Vector scan(HTMLDocument document) {
        Vector<JumpPoint> points = new Vector<JumpPoint>();
        for (HTMLDocument.Iterator it = document.getIterator(HTML.Tag.A); it.isValid(); it.next()) {
            AttributeSet attributes = it.getAttributes();
            Object href = attributes.getAttribute(HTML.Attribute.HREF);
            if (null != href) {
                points.add(new JumpPoint(it.getStartOffset(), it.getEndOffset(), href.toString()));
            }
        }
        return points;
    }
}
