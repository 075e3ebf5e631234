package com.brabeza.ribbon;

/**
 * Turns the painting of the ribbon window on and off.
 */
public class Painter {

    public static void setEnabled(boolean enabled) {
        if (null != JFrameRibbonTest.instance) {
            // While disabled, the frame ignores system paint requests; enabling it repaints once
            // to catch up.
            JFrameRibbonTest.instance.setIgnoreRepaint(!enabled);
            if (enabled) {
                JFrameRibbonTest.instance.repaint();
            }
        }
    }
}
