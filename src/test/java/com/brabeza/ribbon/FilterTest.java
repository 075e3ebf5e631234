package com.brabeza.ribbon;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.DataItem;

import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.mspdi.MSPDIWriter;

/**
 * Filter the tasks: the filter bar of the first tab and the ribbon's combos that drive it
 * leave only the matching rows of the table; reset shows every row again.
 */
class FilterTest {

    /**
     * The row order of the fully opened view, used by every comparison.
     */
    private static final List<String> ALL = List.of("Summary", "First", "Second");

    @TempDir
    File dir;

    @Test
    void levelChosenInTheBarKeepsTheTopLevel() throws Exception {
        Session tab = openTab();
        // Opened first, because a filter keeps the rows under a closed summary out of sight.
        openSummary(tab);
        choose(tab.getFilterContext().getLevelCombo(true), "1");
        // Level 1 keeps only the top-level summary.
        assertEquals(List.of("Summary"), names(tab));
        reset(tab);
        assertEquals(ALL, names(tab));
    }

    @Test
    void resourceChosenInTheRibbonKeepsItsTaskUnderItsSummary() throws Exception {
        Session tab = openTab();
        openSummary(tab);
        // in the ribbon window the bar's combos are the ribbon's (subFilterCombo), which hand on to the bar
        choose(tab.getFilterContext().getResourceCombo(false), "Builder");
        // Only First is assigned to Builder. Second drops out, and Summary stays as First's
        // parent.
        assertEquals(List.of("Summary", "First"), names(tab));
        reset(tab);
        assertEquals(ALL, names(tab));
    }

    @Test
    void filterKeepsTheRowsUnderAClosedSummary() throws Exception {
        Session tab = openTab();
        choose(tab.getFilterContext().getResourceCombo(true), "Builder");
        assertEquals(List.of("Summary"), names(tab));
        reset(tab);
        // the view comes back unchanged (MainFrame.showView): rows only out of sight are not filtered out
        SwingUtilities.invokeAndWait(() -> tab.reloadWithContext(true, tab.getFilterContext()));
        openSummary(tab);
        assertEquals(ALL, names(tab));
    }

    private Session openTab() throws Exception {
        TestWindow.open(TestWindow.writeProject(dir, "filter.xml"));
        return MainFrame.tabs.get(0);
    }

    private static void choose(JComboBox combo, String item) throws Exception {
        SwingUtilities.invokeAndWait(() -> combo.setSelectedItem(item));
        TestWindow.settle();
    }

    private static void reset(Session tab) throws Exception {
        SwingUtilities.invokeAndWait(() -> tab.getFilterContext().resetSelections());
        TestWindow.settle();
    }

    // a click on the summary's name cell opens it, as the mouse handler of the table does
    private static void openSummary(Session tab) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTable table = tab.getJTable();
            // Model column 1 is the name cell, converted in case the view's columns were moved.
            Rectangle cell = table.getCellRect(0, table.convertColumnIndexToView(1), true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
        });
        TestWindow.settle();
    }

    private static List<String> names(Session tab) {
        JTable table = tab.getJTable();
        List<String> names = new ArrayList<String>();
        for (int row = 0; row < table.getRowCount(); row++) {
            // Read by view index, so only the rows the filter left are listed.
            names.add(((DataItem) tab.getTableModel().rowForViewIndex(row)).getName());
        }
        return names;
    }

    @Test
    void resourcesSharingANameAreListedOnce() throws Exception {
        ProjectFile project = new net.sf.mpxj.mspdi.MSPDIReader().read(TestWindow.writeProject(dir, "base.xml"));
        net.sf.mpxj.Resource other = project.addResource();
        // A second resource with its own unique ID, 99, and the same name as the first.
        other.setUniqueID(Integer.valueOf(99));
        other.setName("Builder");
        File file = new File(dir, "twice.xml");
        new MSPDIWriter().write(project, file);
        TestWindow.open(file.getPath());
        // the ribbon's combo, filled from the bar's
        JComboBox combo = MainFrame.tabs.get(0).getFilterContext().getResourceCombo(false);
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < combo.getItemCount(); i++) {
            items.add(combo.getItemAt(i));
        }
        // The two resources share one name, which the combo lists once.
        assertEquals(1, java.util.Collections.frequency(items, "Builder"));
    }
}
