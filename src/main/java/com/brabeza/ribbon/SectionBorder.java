package com.brabeza.ribbon;

import java.awt.Color;

import javax.swing.border.BevelBorder;

/** Bevel border of the ribbon body of a RibbonPanel2 (bevel type and its four colours). */
@SuppressWarnings("serial")
class SectionBorder extends BevelBorder {

    SectionBorder(RibbonPanel2 owner, int bevelType, Color highlightOuter, Color highlightInner,
            Color shadowOuter, Color shadowInner) {
        // Colours go in BevelBorder order: outer and inner highlight, then outer and inner shadow.
        super(bevelType, highlightOuter, highlightInner, shadowOuter, shadowInner);
    }
}
