/*
 * Each timer run lowers the opacity by STEP and returns while it stays above zero. When it would
 * reach zero, or reading or setting it throws, the task cancels itself and hides the window on the
 * Swing event thread.
 */
package com.brabeza.ribbon;

import java.awt.event.FocusListener;
import java.util.TimerTask;

import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/** Fades a popup window out step by step, then closes it through its focus listeners. */
class FadeTask extends TimerTask {
    private static final float STEP = 0.1F;
    final JWindow window;

    FadeTask(JWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        float opacity = 0F;
        try {
            opacity = window.getOpacity() - STEP;
            if (opacity > 0F) {
                window.setOpacity(opacity);
                return;
            }
        } catch (Exception ex) {
            opacity = 0F;
        }
        cancel();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                window.setVisible(false);
                for (FocusListener listener : window.getFocusListeners()) {
                    // Listeners get a null event here, so they must not read it.
                    listener.focusLost(null);
                }
            }
        });
    }
}
