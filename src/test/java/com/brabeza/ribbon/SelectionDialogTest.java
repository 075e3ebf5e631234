package com.brabeza.ribbon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.DataItem;

/**
 * Issue 12, the item-selection dialog (Catalog) that the ribbon's recent-files button opens with
 * the items chosen last: tick the tasks, OK keeps them, Cancel keeps the ones before.
 */
class SelectionDialogTest {

    @TempDir
    File dir;

    /** Presses the ribbon's button and waits for the modal dialog it opens. */
    private static Catalog openDialog() throws Exception {
        SwingUtilities.invokeLater(() -> RibbonPanel2.exitButton.doClick());
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof Catalog && window.isVisible()) {
                    TestWindow.settle();
                    return (Catalog) window;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog");
    }

    /** Presses OK (the default button) or Cancel. */
    private static void press(Catalog dialog, boolean ok) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (JButton button : TestWindow.find(dialog, JButton.class)) {
                if (ok ? button == dialog.getRootPane().getDefaultButton() : button.getAction() instanceof CancelAction) {
                    button.doClick();
                }
            }
        });
        TestWindow.settle();
    }

    /** Unticks or ticks a row's check box as the table's editor does. */
    private static void tick(Catalog dialog, int row, boolean checked) throws Exception {
        JTable table = TestWindow.find(dialog, JTable.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(table.isCellEditable(row, 0));
            table.setValueAt(checked, row, 0);
        });
    }

    @Test
    void tickingTwoTasksAndConfirmingAppliesBothWhileCancelOrClosingRestoresTheOnesBefore() throws Exception {
        TestWindow.open(TestWindow.writeProject(dir, "select.xml"));
        Options.getInstance().updateSelection(new Vector<DataItem>(), true);
        Catalog dialog = openDialog();
        tick(dialog, 1, true);
        tick(dialog, 2, true);
        press(dialog, true);
        assertFalse(dialog.isVisible());
        Vector<DataItem> chosen = Options.getInstance().getRecentFiles();
        assertEquals(List.of("First", "Second"), List.of(chosen.get(0).getName(), chosen.get(1).getName()));

        dialog = openDialog();
        tick(dialog, 1, false);
        assertEquals(1, Options.getInstance().getRecentFiles().size());
        press(dialog, false);
        assertEquals(chosen, Options.getInstance().getRecentFiles());

        Catalog closed = openDialog();
        tick(closed, 0, true);
        SwingUtilities.invokeAndWait(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
        assertEquals(chosen, Options.getInstance().getRecentFiles());
    }
}
