package com.brabeza.ribbon;

import java.awt.GridBagLayout;

/** Grid bag layout of the title area in the top bar of a RibbonPanel2. */
@SuppressWarnings("serial")
class TitleLayout extends GridBagLayout {

    TitleLayout(RibbonPanel2 owner) {
        super();
    }
}
