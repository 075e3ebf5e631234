/*
 * Each test opens a project written into its temporary folder, starts Save As on the event thread
 * and answers the file chooser that appears from the test thread. The first test saves a copy,
 * opens that copy through the open button with OpenProjectTest.choose, and compares task names
 * with the ones shown before; it then starts Save As again to read the chooser's starting folder.
 * The second test saves into a folder that does not exist, then waits for the error dialog and
 * closes it.
 */
package com.brabeza.ribbon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.DataItem;
import com.brabeza.Item;

/**
 * Save As: the ribbon's convert button and the file menu's convert item (enabled for a document
 * whose format is known) run AppUtils.promptSave, which saves the document where the chooser says.
 */
class SaveAsTest {

    /**
     * JUnit gives each test its own temporary folder to hold the project and its copies.
     */
    @TempDir
    File dir;

    @Test
    void ribbonSaveAsWritesAFileThatOpensAgainWithTheSameTasksAndRemembersTheFolder() throws Exception {
        TestWindow.open(TestWindow.writeProject(dir, "save.xml"));
        List<String> shown = names(MainFrame.getCurrentDocument());
        File target = new File(dir, "copy.xml");
        // the ribbon's file menu button, enabled once a document of a known format is shown
        SwingUtilities.invokeLater(() -> JFrameRibbonTest.ribbonPanel.fileMenu.convertButton.doClick());
        choose(target);
        TestWindow.settle();

        OpenProjectTest.choose(() -> JFrameRibbonTest.ribbonPanel.openButton.doClick(), target);
        assertEquals(target.getPath(), MainFrame.getFileName());
        assertEquals(shown, names(MainFrame.getCurrentDocument()));
        // The written project holds these three tasks in this order, so the reopened copy must
        // list the same names.
        assertEquals(List.of("Summary", "First", "Second"), shown);

        // the next Save As opens in the folder chosen last
        SwingUtilities.invokeLater(() -> MainFrame.getMenuManager().convertItem.doClick());
        JFileChooser chooser = OpenProjectTest.waitForChooser();
        File folder = chooser.getCurrentDirectory();
        SwingUtilities.invokeAndWait(() -> chooser.cancelSelection());
        // Both folders are made canonical before comparing, so differing path spellings of the
        // same folder still match.
        assertEquals(dir.getCanonicalFile(), folder.getCanonicalFile());
    }

    @Test
    void saveAsIntoAFolderThatIsNotThereShowsAnError() throws Exception {
        TestWindow.open(TestWindow.writeProject(dir, "failing.xml"));
        // The parent folder "missing" is never created, so the save cannot succeed.
        File target = new File(new File(dir, "missing"), "copy.xml");
        SwingUtilities.invokeLater(() -> MainFrame.getMenuManager().convertItem.doClick());
        choose(target);
        JOptionPane message = waitForMessage();
        assertEquals(JOptionPane.ERROR_MESSAGE, message.getMessageType());
        // The message dialog is disposed so it does not block the next test.
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(message).dispose());
        assertFalse(target.exists());
    }

    private static void choose(File target) throws Exception {
        JFileChooser chooser = OpenProjectTest.waitForChooser();
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(target);
            chooser.approveSelection();
        });
    }

    /** The message pane of the first message dialog that shows up. */
    static JOptionPane waitForMessage() throws Exception {
        // Polls every showing dialog up to 200 times, 100 ms apart, which is about 20 seconds,
        // before failing.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    List<JOptionPane> panes = TestWindow.find((JDialog) w, JOptionPane.class);
                    if (!panes.isEmpty()) {
                        return panes.get(0);
                    }
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no message");
    }

    /**
     * Collects the document's item names in the order getItems returns them.
     */
    private static List<String> names(Item document) {
        List<String> names = new ArrayList<String>();
        for (DataItem item : document.getItems()) {
            names.add(item.getName());
        }
        return names;
    }
}
