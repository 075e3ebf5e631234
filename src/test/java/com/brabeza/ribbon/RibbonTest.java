/*
 * Each test opens a project written into its temporary folder through ribbon(), then acts on the
 * main window's ribbon on the Swing event thread, by clicking buttons or dispatching hand-made
 * mouse and focus events. It checks the view type that view() reads, the popup window that
 * PopupButton holds in a static field, or the frame's bounds and state. The window, its ribbon and
 * the popup are all reached through static fields that every test shares. So tests that resize,
 * move or maximize the frame put the old values back in finally blocks, and TestWindow.settle is
 * called before assertions on layout or visibility.
 */
package com.brabeza.ribbon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The ribbon (its buttons, groups, popups and menus) and the undecorated window
 * frame, from the window that main builds.
 */
class RibbonTest {

    /**
     * JUnit supplies a fresh temporary folder for each test, and the project files are written
     * into it.
     */
    @TempDir
    File dir;

    /**
     * Writes ribbon.xml into dir and opens it, then returns the content panel of the static ribbon
     * panel that the opened window fills in.
     */
    private RibbonPanel ribbon() throws Exception {
        TestWindow.open(TestWindow.writeProject(dir, "ribbon.xml"));
        return JFrameRibbonTest.ribbonPanel.getContentPanel();
    }

    /**
     * The event is dispatched straight to the component on the event thread, and the call waits
     * until it is handled. Button 1 counts as held for every id except MOUSE_RELEASED, which gets
     * no modifiers, so a press followed by a drag looks like a real drag.
     */
    private static void mouse(Component c, int id, int x, int y, int clicks) throws Exception {
        SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
                id == MouseEvent.MOUSE_RELEASED ? 0 : MouseEvent.BUTTON1_DOWN_MASK, x, y, clicks, false, MouseEvent.BUTTON1)));
    }

    /**
     * Returns the type code of the view now shown, the same numbers that MainFrame.openView takes.
     */
    private static int view() {
        return MainFrame.currentView.getView().getViewType();
    }

    /** The ribbon's top-bar button that carries a listener of the given type. */
    private static JButton topButton(Class<? extends ActionListener> listener) {
        // Returns the first matching button in the order that find returns them, or null when none
        // matches, in which case the caller's doClick throws a NullPointerException.
        for (JButton b : TestWindow.find(JFrameRibbonTest.ribbonPanel.getTopBar(), JButton.class)) {
            for (ActionListener l : b.getActionListeners()) {
                if (listener.isInstance(l)) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    void viewButtonsOpenTheirViewsAndViewElevenShowsItsOptionsStrip() throws Exception {
        RibbonPanel ribbon = ribbon();
        // Paired with views by index; for example openButton must lead to view 11 and newButton to
        // view 0.
        JButton[] buttons = { ribbon.openButton, ribbon.saveButton, ribbon.undoButton, ribbon.redoButton,
                ribbon.pasteButton, ribbon.deleteButton, ribbon.copyButton, ribbon.newButton };
        int[] views = { 11, 10, 1, 2, 3, 4, 9, 0 };
        for (int i = 0; i < buttons.length; i++) {
            JButton button = buttons[i];
            SwingUtilities.invokeAndWait(() -> button.doClick());
            TestWindow.settle();
            assertEquals(views[i], view());
            // the page view's strip (orientation) shows with view 11 only
            assertEquals(views[i] == 11, JFrameRibbonTest.ribbonPanel.landscapeRadio.isShowing());
            // find, replace and the filter combos serve the document tab only
            assertEquals(views[i] == 0, ribbon.findButton.isEnabled() && ribbon.replaceButton.isEnabled() && ribbon.typeCombo.isEnabled());
        }
        // The two radio buttons switch between the secondary view 11 and the document view 0.
        SwingUtilities.invokeAndWait(() -> ribbon.secondaryViewRadioButton.doClick());
        assertEquals(11, view());
        SwingUtilities.invokeAndWait(() -> ribbon.viewRadioButton.doClick());
        assertEquals(0, view());
    }

    @Test
    void closeBottomButtonHidesTheBottomPane() throws Exception {
        RibbonPanel ribbon = ribbon();
        // An empty list is enough to open the bottom pane; the static filterButton then closes it
        // and disables itself.
        SwingUtilities.invokeAndWait(() -> MainFrame.showBottomList(new Vector()));
        assertTrue(MainFrame.hasBottomView());
        SwingUtilities.invokeAndWait(() -> RibbonPanel.filterButton.doClick());
        assertFalse(MainFrame.hasBottomView());
        assertFalse(RibbonPanel.filterButton.isEnabled());
        assertEquals(0, view());
    }

    @Test
    void narrowWindowCollapsesGroupsWhosePopupsOpenAndClose() throws Exception {
        RibbonPanel ribbon = ribbon();
        JFrameRibbonTest frame = JFrameRibbonTest.instance;
        Rectangle bounds = frame.getBounds();
        RibbonPanelBase first = (RibbonPanelBase) ribbon.getTabPanel(0);
        PopupButton firstButton = (PopupButton) first.popup;
        PopupButton secondButton = (PopupButton) ((RibbonPanelBase) ribbon.getTabPanel(1)).popup;
        // The frame's bounds are put back in finally, so a failed assertion does not leave the
        // shared window narrow for the next tests.
        try {
            // At a width of 600 the first group no longer fits: its PopupButton takes its place in
            // the ribbon and the group is moved out of it.
            SwingUtilities.invokeAndWait(() -> frame.setSize(600, bounds.height));
            TestWindow.settle();
            assertSame(ribbon, firstButton.getParent());
            assertNotSame(ribbon, first.getParent());

            // The button must report hover after the enter event, before the click opens its
            // popup.
            mouse(firstButton, MouseEvent.MOUSE_ENTERED, 5, 5, 0);
            assertTrue(firstButton.hovered);
            mouse(firstButton, MouseEvent.MOUSE_CLICKED, 5, 5, 1);
            JWindow popup = PopupButton.popupWindow;
            assertTrue(popup.isVisible());
            assertTrue(SwingUtilities.isDescendingFrom(first, popup));
            // its frame is black (a white line runs inside it)
            Container pane = popup.getContentPane();
            // The popup's content is painted into an image so that its border colours can be read
            // pixel by pixel.
            BufferedImage image = new BufferedImage(pane.getWidth(), pane.getHeight(), BufferedImage.TYPE_INT_RGB);
            SwingUtilities.invokeAndWait(() -> pane.paint(image.getGraphics()));
            // At mid height, x = 1 lies on the black frame and x = 3 on the white line inside it.
            assertEquals(Color.BLACK.getRGB(), image.getRGB(1, pane.getHeight() / 2));
            assertEquals(Color.WHITE.getRGB(), image.getRGB(3, pane.getHeight() / 2));

            // another group's popup closes the first
            mouse(secondButton, MouseEvent.MOUSE_CLICKED, 5, 5, 1);
            // Wait briefly for the first popup to be disposed before checking it.
            Thread.sleep(300);
            TestWindow.settle();
            assertFalse(popup.isDisplayable());
            // Closing the popup also detaches the group, so the group has no parent until the
            // popup opens again or the window grows.
            assertNull(first.getParent());
            JWindow second = PopupButton.popupWindow;
            assertTrue(second.isVisible());
            // a second click on its button closes it
            mouse(secondButton, MouseEvent.MOUSE_CLICKED, 5, 5, 1);
            Thread.sleep(300);
            TestWindow.settle();
            assertFalse(second.isDisplayable());
            assertNull(PopupButton.popupWindow);
            // focus moving inside a popup keeps it open, focus going elsewhere closes it
            mouse(firstButton, MouseEvent.MOUSE_CLICKED, 5, 5, 1);
            JWindow third = PopupButton.popupWindow;
            // The popup's first focus listener closes it unless focus moves to a component inside
            // it: losing focus to the group keeps it open, losing focus to the frame disposes it.
            FocusListener closer = third.getFocusListeners()[0];
            SwingUtilities.invokeAndWait(() -> closer.focusLost(new FocusEvent(third, FocusEvent.FOCUS_LOST, false, first)));
            assertTrue(third.isVisible());
            SwingUtilities.invokeAndWait(() -> closer.focusLost(new FocusEvent(third, FocusEvent.FOCUS_LOST, false, frame)));
            assertFalse(third.isDisplayable());
            assertNull(first.getParent());
        } finally {
            SwingUtilities.invokeAndWait(() -> frame.setBounds(bounds));
            TestWindow.settle();
        }
        // Once the old width is back, the group sits in the ribbon again and its popup button has
        // been taken out.
        assertSame(ribbon, first.getParent());
        assertNull(firstButton.getParent());
    }

    @Test
    void tabListShowsTheEntriesOfTheOpenScheduleAndRunsTheClickedOne() throws Exception {
        RibbonPanel ribbon = ribbon();
        SwingUtilities.invokeAndWait(() -> {
            // View 9 is opened first so the print button's list shows the tab entries of that
            // schedule.
            MainFrame.openView(9, null);
            ribbon.printButton.doClick();
        });
        JList list = TestWindow.find(ribbon.menuPanel, JList.class).get(0);
        assertTrue(list.isShowing());
        // the tab captions are hidden (""), so MainFrame lists only the first of its two fixed entries: the task tab
        assertEquals(1, list.getModel().getSize());
        Rectangle cell = list.getCellBounds(0, 0);
        // A full press, release and click sequence 2 pixels inside the first cell runs that entry,
        // which opens view 0.
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
            mouse(list, id, cell.x + 2, cell.y + 2, 1);
        }
        assertEquals(0, view());
        // the list's bottom button closes the popup
        SwingUtilities.invokeAndWait(() -> TestWindow.find(ribbon.menuPanel, JButton.class).get(0).doClick());
        assertFalse(list.isShowing());
        assertNull(PopupButton.popupWindow);
    }

    @Test
    void fileAndViewMenusRunTheirItemsAndTheTitleKeepsItsPlace() throws Exception {
        ribbon();
        RibbonPanel2 ribbon2 = JFrameRibbonTest.ribbonPanel;
        // The file menu button is found as the top-bar button with a SaveListener, and the view
        // menu button as the one with a PasteListener.
        JButton fileMenu = topButton(SaveListener.class);
        SwingUtilities.invokeAndWait(() -> fileMenu.doClick());
        assertTrue(ribbon2.fileMenu.isShowing());
        SwingUtilities.invokeAndWait(() -> ribbon2.fileMenu.pageButton1.doClick());
        assertEquals(9, view());

        JButton viewMenu = topButton(PasteListener.class);
        SwingUtilities.invokeAndWait(() -> viewMenu.doClick());
        // Opening the view menu closes the file menu, so wait before checking that it is gone.
        Thread.sleep(300);
        TestWindow.settle();
        assertFalse(ribbon2.fileMenu.isShowing());
        assertTrue(ribbon2.viewMenu.isShowing());
        // the license, settings and backup names are hidden (""), so no file hides a button
        List<JButton> shown = TestWindow.find(ribbon2.viewMenu, JButton.class);
        assertEquals(6, shown.size());
        // the select and export items act on a record view, and the settings view is none: it stays
        int[] itemViews = { 9, 9, 9, 10, 1 };
        for (int i = 0; i < itemViews.length; i++) {
            JButton item = shown.get(i);
            SwingUtilities.invokeAndWait(() -> item.doClick());
            assertEquals(itemViews[i], view());
        }
        JWindow popup = PopupButton.popupWindow;
        // The popup's focus listener is called directly with a null event, and the document view 0
        // is then opened.
        SwingUtilities.invokeAndWait(() -> popup.getFocusListeners()[0].focusLost(null));
        SwingUtilities.invokeAndWait(() -> MainFrame.openView(0, null));

        // the title stays at the end of its strip after it is set; the split pane is the ribbon's body
        SwingUtilities.invokeAndWait(() -> ribbon2.setTitle("Plan"));
        JLabel title = TestWindow.find(ribbon2.getTopBar(), JLabel.class).stream()
                .filter(l -> "Plan".equals(l.getText())).findFirst().get();
        Container strip = title.getParent();
        // The title's GridBag constraints, read back from its strip, must keep the LINE_END anchor
        // after setTitle.
        assertEquals(GridBagConstraints.LINE_END, ((GridBagLayout) strip.getLayout()).getConstraints(title).anchor);
        assertTrue(SwingUtilities.isDescendingFrom(MainFrame.splitPane, ribbon2));
        assertTrue(MainFrame.splitPane.isShowing());
    }

    @Test
    void dragOnTheTopBarMovesTheWindowAndItsBorderResizesIt() throws Exception {
        ribbon();
        JFrameRibbonTest frame = JFrameRibbonTest.instance;
        Rectangle bounds = frame.getBounds();
        Component top = JFrameRibbonTest.ribbonPanel.getTopBar();
        // the ribbon's root pane keeps the main window's hidden menu bar (and its key bindings)
        assertSame(frame.menuBar, frame.getJMenuBar());
        assertTrue(frame.menuBar.isShowing());
        try {
            mouse(top, MouseEvent.MOUSE_PRESSED, 10, 10, 1);
            mouse(top, MouseEvent.MOUSE_DRAGGED, 40, 30, 1);
            mouse(top, MouseEvent.MOUSE_RELEASED, 40, 30, 1);
            // Pressing at (10, 10) and dragging to (40, 30) is a move of (30, 20), so the frame
            // moves by the same amount.
            assertEquals(new Point(bounds.x + 30, bounds.y + 20), frame.getLocation());
            SwingUtilities.invokeAndWait(() -> frame.setBounds(bounds));

            // the border handler is joined where the system marker says "not Windows"; the
            // hidden (empty) marker says Windows everywhere, so it is joined here as that branch does
            FrameSizeHandler sizer = new FrameSizeHandler(frame);
            // The resize handler listens on the root pane, so the events go there.
            Component root = frame.getRootPane();
            try {
                // A point 2 pixels inside the bottom-right corner, in root pane coordinates.
                int x = bounds.width - 2;
                int y = bounds.height - 2;
                mouse(root, MouseEvent.MOUSE_MOVED, x, y, 0);
                // The press and drag carry screen coordinates as well, equal to the frame's origin
                // plus the local point.
                SwingUtilities.invokeAndWait(() -> root.dispatchEvent(new MouseEvent(root, MouseEvent.MOUSE_PRESSED,
                        0, MouseEvent.BUTTON1_DOWN_MASK, x, y, bounds.x + x, bounds.y + y, 1, false, MouseEvent.BUTTON1)));
                SwingUtilities.invokeAndWait(() -> root.dispatchEvent(new MouseEvent(root, MouseEvent.MOUSE_DRAGGED,
                        0, MouseEvent.BUTTON1_DOWN_MASK, x - 30, y - 20, bounds.x + x - 30, bounds.y + y - 20, 1, false, MouseEvent.BUTTON1)));
                // Dragging the corner by (-30, -20) shrinks the width by 30 and the height by 20,
                // while the origin stays put.
                assertEquals(new Rectangle(bounds.x, bounds.y, bounds.width - 30, bounds.height - 20), frame.getBounds());
            } finally {
                // The handler is taken off the shared root pane so it does not stay attached for
                // later tests.
                root.removeMouseListener(sizer);
                root.removeMouseMotionListener(sizer);
            }
        } finally {
            SwingUtilities.invokeAndWait(() -> frame.setBounds(bounds));
            TestWindow.settle();
        }
    }

    @Test
    void windowButtonsMinimizeAndMaximizeWithinTheScreenInsets() throws Exception {
        ribbon();
        JFrameRibbonTest frame = JFrameRibbonTest.instance;
        RibbonPanel2 ribbon2 = JFrameRibbonTest.ribbonPanel;
        // The old maximized bounds are kept so that finally can restore them.
        Rectangle old = frame.getMaximizedBounds();
        try {
            // the window buttons are taken off where the system marker says Windows (hidden: everywhere);
            // their listeners still run what the buttons would: minimize
            SwingUtilities.invokeAndWait(() -> RibbonPanel2.dispatchMinimize(ribbon2, null));
            TestWindow.settle();
            assertEquals(Frame.ICONIFIED, frame.getExtendedState());
            SwingUtilities.invokeAndWait(() -> frame.setExtendedState(Frame.NORMAL));
            TestWindow.settle();

            // a double click on the title bar maximizes inside the screen's insets
            SwingUtilities.invokeAndWait(() -> frame.setMaximizedBounds(null));
            mouse(JFrameRibbonTest.ribbonPanel.getTopBar(), MouseEvent.MOUSE_CLICKED, 10, 10, 2);
            Rectangle screen = frame.getGraphicsConfiguration().getBounds();
            Insets in = frame.getToolkit().getScreenInsets(frame.getGraphicsConfiguration());
            // For example, a 1920 by 1080 screen with a 40 pixel bottom inset gives (0, 0, 1920,
            // 1040).
            assertEquals(new Rectangle(in.left, in.top, screen.width - in.left - in.right, screen.height - in.top - in.bottom),
                    frame.getMaximizedBounds());
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                frame.setExtendedState(Frame.NORMAL);
                frame.setMaximizedBounds(old);
            });
            TestWindow.settle();
        }
    }
}
