/*
 * Drives annotations through the open window: each test writes its own project, opens it and works
 * with the first table row. The popup on that row yields an AnnotationAction, which runs on the
 * Swing thread while the test polls for its modal dialog and presses its buttons there. Results
 * are checked in AnnotationsUtils, in the indicator column's renderer, and in the storage file
 * ShadowDataFileManager writes and reads back on the next load. Those files sit in the program's
 * data folder, not the temporary one, so the static path list and the after-each cleanup remove
 * them.
 */
package com.brabeza.ribbon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.DataItem;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;
import com.brabeza.spv.data.shadowData.ShadowDataFileException;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

/**
 * Annotations on tasks: the table's popup menu, the annotation dialog, their storage beside
 * the program's data (keyed by the document's file) and the icon in the indicator column.
 */
class AnnotationTest {

    /**
     * A fresh folder per test gives each project a different absolute path, and so a different
     * digest-named storage file.
     */
    @TempDir
    File dir;

    /** The project files of this class's tests: a load that stops early leaves an earlier one open. */
    private static final List<String> paths = new ArrayList<String>();

    private String path;

    @AfterEach
    void closeDialogAndRemoveStorageFiles() throws Exception {
        // Hides any annotation dialog a failed test left showing, on the Swing thread, so the next
        // test does not find it.
        for (Window window : Window.getWindows()) {
            if (window instanceof AnnotationDialog) {
                SwingUtilities.invokeAndWait(() -> window.setVisible(false));
            }
        }
        for (String done : paths) {
            // Deletes the storage file of every project opened so far; a file that was never
            // written is simply not there to delete.
            ShadowDataFileManager.getFile(done).delete();
        }
    }

    @Test
    void popupOffersAnnotationOnATaskAndNoneOffTheRows() throws Exception {
        Session tab = open();
        Integer uid = summary(tab).getTask().getUniqueID();

        // Before any annotation exists the action carries none; after saving one it carries the
        // very object found for that task.
        assertNull(popupAction(tab, 0).annotation);
        AnnotationsUtils.saveAnnotation("", "kept", uid, 0);
        assertSame(AnnotationsUtils.findAnnotation(uid), popupAction(tab, 0).annotation);
        assertNull(popupAction(tab, -1));
    }

    @Test
    void okInTheDialogSavesAnnotationFoundWhenTheDocumentIsLoadedAgain() throws Exception {
        Session tab = open();
        Integer uid = summary(tab).getTask().getUniqueID();

        // perform returns at once; the action then blocks in the modal dialog until a button
        // closes it.
        CompletableFuture<Void> done = perform(popupAction(tab, 0));
        AnnotationDialog dialog = showingDialog();
        SwingUtilities.invokeAndWait(() -> {
            TestWindow.find(dialog, JTextArea.class).get(0).setText("check the dates");
            List<JButton> buttons = buttons(dialog);
            // For a new annotation the remove button is disabled; OK saves the note typed above.
            assertFalse(buttons.get(1).isEnabled());
            buttons.get(2).doClick();
        });
        // Waits up to ten seconds for the action to end, rethrowing anything it threw.
        done.get(10, TimeUnit.SECONDS);
        assertTrue(ShadowDataFileManager.getFile(path).isFile());

        // the same file opened again through the ribbon's open button and the chooser
        OpenProjectTest.choose(() -> JFrameRibbonTest.ribbonPanel.openButton.doClick(), new File(path));
        // Loading clears the annotations in memory before reading the file, so what is found below
        // came from the file written by OK.
        assertEquals(path, MainFrame.getFileName());
        List<Annotation> found = AnnotationsUtils.findAnnotations(uid);
        assertEquals(1, found.size());
        assertEquals("check the dates", found.get(0).getNote());
        // The stored icon is the one the dialog had selected.
        assertEquals(AnnotationDialog.getSelectedIconName(), found.get(0).getIconName());
    }

    @Test
    void annotatedTaskShowsItsIconWithTheNoteAsTooltip() throws Exception {
        Session tab = open();
        AnnotationsUtils.saveAnnotation("", "look here", summary(tab).getTask().getUniqueID(), 0);

        GridTable table = tab.getTableView();
        // The indicator column is added only for this test and reuses column 0's renderer; the
        // finally block removes it so the table is unchanged afterwards.
        TableColumn indicator = new TableColumn(190, 50, table.getColumnModel().getColumn(0).getCellRenderer(), null);
        SwingUtilities.invokeAndWait(() -> table.addColumn(indicator));
        try {
            int column = table.getColumnCount() - 1;
            Component[] cell = new Component[1];
            // The one-element array carries the rendered component out of the Swing-thread lambda.
            SwingUtilities.invokeAndWait(() -> cell[0] = table.prepareRenderer(table.getCellRenderer(0, column), 0, column));
            JPanel panel = (JPanel) cell[0];
            assertEquals("look here", panel.getToolTipText());
            // The label shows the icon for the annotation's empty icon name, the same instance
            // getIcon returns.
            assertSame(AnnotationDialog.getIcon(""), TestWindow.find(panel, JLabel.class).get(0).getIcon());
        } finally {
            SwingUtilities.invokeAndWait(() -> table.removeColumn(indicator));
        }
    }

    @Test
    void closingTheDialogWithoutAButtonKeepsNoPreviousResult() throws Exception {
        Session tab = open();
        Integer uid = summary(tab).getTask().getUniqueID();
        AnnotationsUtils.saveAnnotation("", "before", uid, 0);
        // Preset to 1 so the check below shows that closing the window resets the result to 0
        // rather than keeping the value from an earlier use.
        AnnotationDialog.result = 1;

        CompletableFuture<Void> done = perform(popupAction(tab, 0));
        AnnotationDialog dialog = showingDialog();
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(buttons(dialog).get(1).isEnabled());
            TestWindow.find(dialog, JTextArea.class).get(0).setText("dropped");
            // Closing as from the title bar, with no button pressed, must drop the typed text and
            // leave the earlier note as the only one.
            dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
        });
        done.get(10, TimeUnit.SECONDS);

        assertEquals(0, AnnotationDialog.result);
        assertEquals("before", AnnotationsUtils.findAnnotation(uid).getNote());
        assertEquals(1, AnnotationsUtils.findAnnotations(uid).size());
    }

    @Test
    void deletedAnnotationLeavesNoneWhenTheDocumentIsLoadedAgain() throws Exception {
        Session tab = open();
        Integer uid = summary(tab).getTask().getUniqueID();
        AnnotationsUtils.saveAnnotation("", "gone soon", uid, 0);
        // The second save writes the whole file again from memory, now without the deleted
        // annotation; reloading clears memory and reads that file, so an empty result shows the
        // file no longer holds it.
        ShadowDataFileManager.getInstance().save();

        AnnotationsUtils.deleteAnnotation(uid, AnnotationsUtils.findAnnotation(uid).getId());
        ShadowDataFileManager.getInstance().save();
        TestWindow.load(path);

        assertTrue(AnnotationsUtils.findAnnotations(uid).isEmpty());
        assertNull(AnnotationsUtils.findAnnotation(uid));
    }

    @Test
    void storageFileThatCannotBeWrittenOrReadEndsInShadowDataFileException() throws Exception {
        open();
        File file = ShadowDataFileManager.getFile(path);
        // A directory at the storage path makes writing fail, and since it exists, load also tries
        // to open it and fails; both errors carry the path and the cause.
        assertTrue(file.mkdir());
        try {
            ShadowDataFileException written = assertThrows(ShadowDataFileException.class,
                    () -> ShadowDataFileManager.getInstance().save());
            assertTrue(written.getMessage().startsWith(file.getPath()));
            assertNotNull(written.getCause());
            ShadowDataFileException read = assertThrows(ShadowDataFileException.class,
                    () -> ShadowDataFileManager.getInstance().load(path));
            assertTrue(read.getMessage().startsWith(file.getPath()));
        } finally {
            // The directory is empty, so delete removes it and the next test starts without it.
            file.delete();
        }
    }

    /** The window with a project of this test loaded under its own file name. */
    private Session open() throws Exception {
        path = TestWindow.writeProject(dir, "annotated.xml");
        paths.add(path);
        TestWindow.open(path);
        return MainFrame.tabs.get(0);
    }

    private static DataItem summary(Session tab) {
        return tab.getTableModel().rowForViewIndex(0);
    }

    /** Opens the popup menu on a view row (-1: below the rows) and returns its annotation action, or null. */
    private static AnnotationAction popupAction(Session tab, int row) throws Exception {
        GridTable table = tab.getTableView();
        AnnotationAction[] action = new AnnotationAction[1];
        SwingUtilities.invokeAndWait(() -> {
            // Math.max keeps the cell lookup on row 0 even for -1; the press then lands 20 pixels
            // below the table's height, off every row.
            Rectangle cell = table.getCellRect(Math.max(row, 0), 0, true);
            int y = row < 0 ? table.getHeight() + 20 : cell.y + 2;
            tab.showPopupMenu(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 2, y, 1, true));
            for (Component item : tab.popupMenu.getComponents()) {
                if (item instanceof JMenuItem && ((JMenuItem) item).getAction() instanceof AnnotationAction) {
                    action[0] = (AnnotationAction) ((JMenuItem) item).getAction();
                }
            }
            // Hides the menu so it does not stay open across tests.
            tab.popupMenu.setVisible(false);
        });
        return action[0];
    }

    /** Runs the action on the Swing thread, where its modal dialog waits for the test. */
    private static CompletableFuture<Void> perform(AnnotationAction action) {
        CompletableFuture<Void> done = new CompletableFuture<Void>();
        // invokeLater keeps the test thread free while the modal dialog blocks the action; the
        // future completes when the action returns or fails.
        SwingUtilities.invokeLater(() -> {
            try {
                action.actionPerformed(new ActionEvent(action, ActionEvent.ACTION_PERFORMED, ""));
                done.complete(null);
            } catch (Throwable t) {
                done.completeExceptionally(t);
            }
        });
        return done;
    }

    /** Waits for the annotation dialog to show. */
    private static AnnotationDialog showingDialog() throws InterruptedException {
        // Polls 200 times at 50 ms, up to ten seconds.
        for (int i = 0; i < 200; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof AnnotationDialog && window.isShowing()) {
                    return (AnnotationDialog) window;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no annotation dialog");
    }

    /** Cancel, remove and OK: the dialog's own buttons, not the arrows of its combo box and scroll bars. */
    private static List<JButton> buttons(AnnotationDialog dialog) {
        List<JButton> buttons = new ArrayList<JButton>();
        for (JButton button : TestWindow.find(dialog, JButton.class)) {
            // Comparing the exact class, not instanceof, is what leaves out the subclassed arrow
            // buttons; the count check fails if the dialog gains or loses a plain button.
            if (button.getClass() == JButton.class) {
                buttons.add(button);
            }
        }
        assertEquals(3, buttons.size());
        return buttons;
    }

}
