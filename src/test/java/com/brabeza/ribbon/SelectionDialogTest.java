/*
 * Drives the item-selection dialog from the test thread. openDialog clicks the ribbon button on
 * the Swing thread and polls the open windows for a visible Catalog, and tick and press then work
 * its table and buttons inside invokeAndWait. The assertions read the selection stored in Options
 * afterwards. The first test depends on its order: confirm, then reopen and cancel, then reopen
 * and close, each compared with the vector saved after the first OK. The second test writes its
 * own two-task project with MPXJ, in which just one task is critical.
 */
package com.brabeza.ribbon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.DataItem;

import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Task;
import net.sf.mpxj.mspdi.MSPDIWriter;

/**
 * The item-selection dialog (Catalog) that the ribbon's recent-files button opens with
 * the items chosen last: tick the tasks, OK keeps them, Cancel or closing keeps the ones before;
 * the by-property label ticks the critical tasks.
 */
class SelectionDialogTest {

    /**
     * JUnit hands each test method a fresh temporary folder, so the project files written here
     * never meet between tests.
     */
    @TempDir
    File dir;

    /** Presses the ribbon's button and waits for the modal dialog it opens. */
    private static Catalog openDialog() throws Exception {
        // invokeLater rather than invokeAndWait, because the button opens a modal dialog: the
        // Swing thread stays inside the click until the dialog closes, and invokeAndWait would
        // block the test for good.
        SwingUtilities.invokeLater(() -> RibbonPanel2.selectionButton.doClick());
        // Up to 100 polls 50 ms apart, about five seconds, before failing with an AssertionError.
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
                // OK is recognised as the root pane's default button and Cancel by its action's
                // type; every matching button is clicked, not just the first.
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
            // Fails at once if the check box column cannot be edited for that row, rather than
            // setting a value a user could not.
            assertTrue(table.isCellEditable(row, 0));
            // setValueAt goes through the table to its model, the same route an editor commit
            // takes, with no mouse event.
            table.setValueAt(checked, row, 0);
        });
    }

    @Test
    void tickingTwoTasksAndConfirmingAppliesBothWhileCancelOrClosingRestoresTheOnesBefore() throws Exception {
        TestWindow.open(TestWindow.writeProject(dir, "select.xml"));
        // Starts from an empty stored selection, so the two ticks below are the only items chosen.
        Options.getInstance().updateSelection(new Vector<DataItem>(), true);
        Catalog dialog = openDialog();
        // Rows 1 and 2 are First and Second in the project TestWindow writes; row 0 stays
        // unticked.
        tick(dialog, 1, true);
        tick(dialog, 2, true);
        press(dialog, true);
        assertFalse(dialog.isVisible());
        Vector<DataItem> chosen = Options.getInstance().getSelection();
        assertEquals(List.of("First", "Second"), List.of(chosen.get(0).getName(), chosen.get(1).getName()));

        dialog = openDialog();
        tick(dialog, 1, false);
        // Unticking already changes the stored selection while the dialog is open, from two items
        // to one, so Cancel has to put the old one back.
        assertEquals(1, Options.getInstance().getSelection().size());
        press(dialog, false);
        assertEquals(chosen, Options.getInstance().getSelection());

        Catalog closed = openDialog();
        tick(closed, 0, true);
        // A window-closing event, as the title bar's close box sends, instead of a button press.
        SwingUtilities.invokeAndWait(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
        assertEquals(chosen, Options.getInstance().getSelection());
    }

    @Test
    void theByPropertyLabelSelectsTheCriticalTasks() throws Exception {
        // One plain and one critical task, so the by-property label has exactly one task to tick.
        ProjectFile project = new ProjectFile();
        for (String name : new String[] {"Plain", "Critical"}) {
            Task task = project.addTask();
            task.setName(name);
            task.setStart(TestWindow.START);
            task.setFinish(TestWindow.START.withHour(17));
            task.setCritical(name.equals("Critical"));
        }
        File file = new File(dir, "critical.xml");
        new MSPDIWriter().write(project, file);
        TestWindow.open(file.getPath());
        Catalog dialog = openDialog();
        SwingUtilities.invokeAndWait(() -> {
            // the dialog's link labels are select all, select none and by property, the last one
            List<JLabel> links = new ArrayList<JLabel>();
            for (JLabel label : TestWindow.find(dialog, JLabel.class)) {
                // The dialog itself listens to its link labels, and that tells them apart from its
                // other labels.
                if (Arrays.asList(label.getMouseListeners()).contains(dialog)) {
                    links.add(label);
                }
            }
            JLabel byProperty = links.get(2);
            // A single MOUSE_CLICKED event at the label's origin, dispatched straight to the
            // label.
            byProperty.dispatchEvent(new MouseEvent(byProperty, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        });
        press(dialog, true);
        Vector<DataItem> chosen = Options.getInstance().getSelection();
        assertEquals(1, chosen.size());
        assertEquals("Critical", chosen.get(0).getName());
    }
}
