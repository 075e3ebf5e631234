package com.brabeza.ribbon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Menu commands: the entries of the views menu that the ribbon's menu button shows
 * (MenuListPanel) run MenuActionListener, which opens views and marks them active.
 */
class MenuCommandTest {

    @TempDir
    File dir;

    @Test
    void anEntryOfTheRibbonsViewsMenuOpensTheViewsOfItsCommand() throws Exception {
        TestWindow.open(TestWindow.writeProject(dir, "menu.xml"));
        RibbonPanel ribbon = JFrameRibbonTest.ribbonPanel.getContentPanel();
        // The click runs on the Swing queue, and settle lets the menu finish showing before its
        // state is read.
        SwingUtilities.invokeAndWait(() -> ribbon.menuButton.doClick());
        TestWindow.settle();
        assertTrue(ribbon.secondaryMenu.isShowing());
        List<JButton> entries = TestWindow.find(ribbon.secondaryMenu, JButton.class);
        // The views menu lists ten entries, so a change to that list changes this count.
        assertEquals(10, entries.size());
        SwingUtilities.invokeAndWait(() -> entries.get(0).doClick());
        TestWindow.settle();
        // Running an entry hides the menu and leaves a Session view current.
        assertFalse(ribbon.secondaryMenu.isShowing());
        assertTrue(MainFrame.currentView.getView() instanceof Session);
        // the commands are equal hidden strings, so one entry runs every command in turn
        StringBuilder shown = new StringBuilder();
        // The history is read and walked on the Swing queue, the thread the views change on.
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < 9; i++) {
                shown.append(ViewHistory.back().getView().getViewType()).append(' ');
            }
            // Nine forward steps undo the nine back steps, so the view the entry opened is current
            // again.
            for (int i = 0; i < 9; i++) {
                ViewHistory.forward();
            }
        });
        // The types of the views passed on the way back, most recent first.
        assertEquals("11 4 9 3 2 1 0 10 0 ", shown.toString());
    }
}
