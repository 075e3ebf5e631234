/*
 * Exercises the item browser, opened by the ribbon content panel's deleteButton, and the page
 * view, opened by its openButton, with the page navigator and page setup panel inside it. Each
 * test opens the window on a fresh project; afterwards view 0 is shown again and page.properties
 * in the working folder is deleted when the test made it. Controls are looked up with find, which
 * also matches a button by the class of one of its action listeners, so Next and Back are found by
 * NextAction and BackAction. Changes made in the panels are checked on the shared
 * MainFrame.getPageSettings object.
 */
package com.brabeza.ribbon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.io.File;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.sf.mpxj.Duration;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.mspdi.MSPDIWriter;

/**
 * The item browser (view 4) and the page view (view 11) with its page navigator and page setup.
 */
class PageSetupTest {

    @TempDir
    File dir;

    /**
     * A relative path, so the file lands in the process's working folder; its existence is noted
     * before each test so only a file the test created is removed.
     */
    private final File pageFile = new File("page.properties");
    private boolean pageFileExisted;

    @BeforeEach
    void openWindow() throws Exception {
        pageFileExisted = pageFile.exists();
        TestWindow.open(TestWindow.writeProject(dir, "pages.xml"));
    }

    @AfterEach
    void backToTheTab() throws Exception {
        // Going back to view 0 leaves the next test starting from the task table.
        SwingUtilities.invokeAndWait(() -> MainFrame.openView(0, null));
        TestWindow.settle();
        if (!pageFileExisted) {
            pageFile.delete();
        }
    }

    @Test
    void itemBrowserShowsOneItemAtATimeWithBackAndNext() throws Exception {
        SwingUtilities.invokeAndWait(() -> JFrameRibbonTest.ribbonPanel.getContentPanel().deleteButton.doClick());
        TestWindow.settle();
        // The identity check proves this button opens the export view, the item browser.
        assertTrue(MainFrame.currentView.getView() == MainFrame.exportView);
        JTable table = MainFrame.exportView.getTable();
        Container view = MainFrame.exportView.getComponent();
        assertEquals("Summary", nameShown(table));
        click(button(view, NextAction.class));
        assertEquals("First", nameShown(table));
        // The project's items end with Second: one Next past First reaches it and the next Next
        // leaves it there; the three Backs likewise go Second, First, Summary and stop at Summary.
        click(button(view, NextAction.class));
        click(button(view, NextAction.class));
        assertEquals("Second", nameShown(table));
        click(button(view, BackAction.class));
        click(button(view, BackAction.class));
        click(button(view, BackAction.class));
        assertEquals("Summary", nameShown(table));
    }

    @Test
    void itemBrowserShowsDurationPercentCompleteAndEffort() throws Exception {
        ProjectFile project = new ProjectFile();
        Task task = project.addTask();
        task.setName("Walls");
        task.setStart(TestWindow.START);
        task.setFinish(TestWindow.START.plusDays(4).withHour(17));
        task.setDuration(Duration.getInstance(5, TimeUnit.DAYS));
        task.setWork(Duration.getInstance(3, TimeUnit.DAYS));
        task.setPercentageComplete(40);
        File file = new File(dir, "browser.xml");
        new MSPDIWriter().write(project, file);
        TestWindow.load(file.getPath());
        SwingUtilities.invokeAndWait(() -> JFrameRibbonTest.ribbonPanel.getContentPanel().deleteButton.doClick());
        TestWindow.settle();
        JTable table = MainFrame.exportView.getTable();
        assertEquals("Walls", nameShown(table));
        // Columns 5, 6 and 7 show duration, percent complete and work as bare numbers: 5 days, 40
        // and 3 days give "5 40 3".
        assertEquals("5 40 3", table.getValueAt(0, 5) + " " + table.getValueAt(0, 6) + " " + table.getValueAt(0, 7));
    }

    @Test
    void pageNavigationStopsAtBothEnds() throws Exception {
        PageNavigationPanel nav = (PageNavigationPanel) find(openPageView(), PageNavigationPanel.class);
        // The page count is read only after a page is inserted, and the final delete must leave
        // one page fewer.
        click(nav.insertButton);
        int count = Integer.parseInt(nav.pageCountLabel.getText());
        // with the hidden (equal) mode names every mode is the one without page steps, so the
        // step buttons stay disabled: their wired listeners are called as the buttons would
        press(nav.lastButton);
        // Worked trace: last goes to page count, next stays there, previous gives count - 1, first
        // gives 1, previous stays at 1, and delete keeps page 1 with count - 1 pages.
        press(nav.nextButton);
        assertPage(nav, count, count);
        press(nav.previousButton);
        assertPage(nav, count - 1, count);
        press(nav.firstButton);
        press(nav.previousButton);
        assertPage(nav, 1, count);
        click(nav.deleteButton);
        assertPage(nav, 1, count - 1);
    }

    @Test
    void orientationChangeReachesPageSettings() throws Exception {
        PageSetupPanel setup = (PageSetupPanel) find(openPageView(), PageSetupPanel.class);
        // The ribbon's radio and the setup panel's radio both change the same page settings, and
        // the panel's radio follows a ribbon change.
        SwingUtilities.invokeAndWait(() -> JFrameRibbonTest.ribbonPanel.landscapeRadio.doClick());
        assertEquals(PageFormat.LANDSCAPE, MainFrame.getPageSettings().getOrientation());
        assertTrue(setup.landscapeRadio.isSelected());
        click(setup.portraitRadio);
        assertEquals(PageFormat.PORTRAIT, MainFrame.getPageSettings().getOrientation());
    }

    @Test
    void fitValueOfZeroIsRefused() throws Exception {
        PageSetupPanel setup = (PageSetupPanel) find(openPageView(), PageSetupPanel.class);
        PageSettings settings = MainFrame.getPageSettings();
        int fitWidth = settings.getFitWidthPages();
        SwingUtilities.invokeAndWait(() -> setup.fitPagesField.setText("0"));
        FutureTask<Boolean> verify = new FutureTask<Boolean>(
                () -> setup.fitPagesField.getInputVerifier().verify(setup.fitPagesField));
        // The verifier runs from the queue because it shows a modal message, which closeDialog
        // then disposes; the refused 0 must leave the fit width as it was.
        SwingUtilities.invokeLater(verify);
        closeDialog();
        assertFalse(verify.get());
        assertEquals(fitWidth, settings.getFitWidthPages());
    }

    @Test
    void copiesFieldKeepsTheCopiesBesideAnEmptyOffset() throws Exception {
        PageSetupPanel setup = (PageSetupPanel) find(openPageView(), PageSetupPanel.class);
        PageSettings settings = MainFrame.getPageSettings();
        assertEquals("" + settings.getCopies(), setup.copiesField.getText());
        SwingUtilities.invokeAndWait(() -> {
            // An empty offset field must not stop the copies verifier from storing 3.
            setup.leftOffsetField.setText("");
            setup.copiesField.setText("3");
            assertTrue(setup.copiesField.getInputVerifier().verify(setup.copiesField));
        });
        assertEquals(3, settings.getCopies());
    }

    @Test
    void paperChangeKeepsTheMargins() throws Exception {
        PageSetupPanel setup = (PageSetupPanel) find(openPageView(), PageSetupPanel.class);
        PageSettings settings = MainFrame.getPageSettings();
        SwingUtilities.invokeAndWait(() -> {
            // Margins are typed in inches and stored in points, 72 to the inch: left 0.5 gives 36,
            // left plus right 0.75 gives 54, top plus bottom 1.25 gives 90, and these must survive
            // the change of paper.
            setup.leftMarginField.setText("0.5");
            setup.rightMarginField.setText("0.25");
            setup.topMarginField.setText("0.75");
            setup.bottomMarginField.setText("0.5");
            assertTrue(setup.leftMarginField.getInputVerifier().verify(setup.leftMarginField));
            PageSetupPanel.accessSelectPaperSize(setup, setup.paperSizeCombo.getItemAt(0));
        });
        assertEquals(36, settings.getLeftMargin(), 0.01);
        assertEquals(54, settings.getPaperWidth() - settings.getImageableWidth(), 0.01);
        assertEquals(90, settings.getPaperHeight() - settings.getImageableHeight(), 0.01);
    }

    private static Container openPageView() throws Exception {
        SwingUtilities.invokeAndWait(() -> JFrameRibbonTest.ribbonPanel.getContentPanel().openButton.doClick());
        TestWindow.settle();
        assertTrue(MainFrame.currentView.getView() == MainFrame.preview);
        return MainFrame.preview;
    }

    private static String nameShown(JTable table) {
        // The browser shows a single row; the name is read from its column 2.
        assertEquals(1, table.getRowCount());
        return (String) table.getValueAt(0, 2);
    }

    private static void assertPage(PageNavigationPanel nav, int page, int count) {
        assertEquals("" + page, nav.pageNumberLabel.getText());
        assertEquals("" + count, nav.pageCountLabel.getText());
    }

    private static void click(AbstractButton button) throws Exception {
        SwingUtilities.invokeAndWait(button::doClick);
    }

    private static void press(AbstractButton button) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Each listener gets a null event, so it must not read its argument.
            for (ActionListener listener : button.getActionListeners()) {
                listener.actionPerformed(null);
            }
        });
    }

    /** The component of that class under root, or the button that has a listener of that class. */
    private static Component find(Container root, Class<?> type) {
        // Depth-first in component order; the first match wins and null comes back when nothing
        // matches.
        for (Component child : root.getComponents()) {
            if (type.isInstance(child)) {
                return child;
            }
            if (child instanceof AbstractButton) {
                for (ActionListener listener : ((AbstractButton) child).getActionListeners()) {
                    if (type.isInstance(listener)) {
                        return child;
                    }
                }
            }
            if (child instanceof Container) {
                Component found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static AbstractButton button(Container root, Class<? extends ActionListener> listener) {
        return (AbstractButton) find(root, listener);
    }

    /**
     * Disposes the first showing dialog of any kind within about 5 seconds, 100 polls 50 ms apart,
     * and returns quietly if none appears.
     */
    private static void closeDialog() throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    SwingUtilities.invokeAndWait(window::dispose);
                    return;
                }
            }
            Thread.sleep(50);
        }
    }
}
