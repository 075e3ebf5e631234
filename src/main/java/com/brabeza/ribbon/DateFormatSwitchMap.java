package com.brabeza.ribbon;

import com.brabeza.DateOrder;

/**
 * Switch map of OptionsDialog.loadSettings: the case (1 first key, 2 second
 * key, other third key) of each DateOrder, indexed by its ordinal.
 */
class DateFormatSwitchMap {

    /**
     * An order not set here stays 0 and falls to the third-key case.
     */
    static final int[] formatFirst = new int[DateOrder.values().length];

    static {
        formatFirst[DateOrder.DMY.ordinal()] = 1;
        formatFirst[DateOrder.MDY.ordinal()] = 2;
        formatFirst[DateOrder.YMD.ordinal()] = 3;
    }
}
