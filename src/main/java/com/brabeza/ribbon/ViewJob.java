package com.brabeza.ribbon;

/**
 * Runs the view's job after the "please wait" message: fills the view again from the
 * current document, then closes the message.
 */
public class ViewJob {

    public ViewJob(Viewable view) {
        try {
            // Views that are not ViewListeners, or no open document, are left as they are; the
            // message still closes.
            if (view instanceof ViewListener && null != MainFrame.getCurrentDocument()) {
                ((ViewListener) view).loadItem(MainFrame.getCurrentDocument());
            }
        } catch (Exception e) {
            MessageBox.showError(e.getMessage());
        } finally {
            // In finally, so the wait message closes even when loading failed.
            if (null != MainFrame.messageDialog) {
                MainFrame.messageDialog.dispose();
            }
        }
    }
}
