/*
 * Before each test, loads a project that extends TestWindow's start project and takes the first
 * tab's GridTable and RecordTableModel. The tests work cells, popup, layout, copy, export and
 * navigation through the Swing thread. onEdt runs a step with invokeAndWait, while answer uses
 * invokeLater for steps that open a modal dialog, then finds that dialog from the test thread and
 * replies to it on the Swing thread. Tests that change shared settings, such as the date format,
 * column layout or popup menu items, undo them in finally blocks so later tests see the defaults.
 * The layout test calls load again, which replaces tab and table.
 */
package com.brabeza.ribbon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.awt.font.TextAttribute;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.DataItem;

import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Task;
import net.sf.mpxj.mspdi.MSPDIWriter;

/**
 * Work with a tab's task table: cells, popup menu, column layout, copy, export, navigation,
 * live changes and the model log, on a project loaded into the window main builds.
 */
class TaskTableTest {

    @TempDir
    File dir;

    /**
     * Both are reassigned by load, so a test that reloads reads the new tab and table.
     */
    Session tab;
    GridTable table;

    /** The start project of TestWindow with a divider row and a finished, flagged task "Last" after it. */
    @BeforeEach
    void load() throws Exception {
        File file = new File(TestWindow.writeProject(dir, "base.xml"));
        // Read back with MPXJ so the two rows can be added to the written project.
        ProjectFile project = new net.sf.mpxj.mspdi.MSPDIReader().read(file);
        Task divider = project.addTask();
        // A null task has no name; it shows as the null in the name column.
        divider.setNull(true);
        // IDs 4 and 5 are set explicitly; the export test expects the divider's line to hold just
        // 4.
        divider.setID(4);
        divider.setUniqueID(4);
        Task last = project.addTask();
        last.setID(5);
        last.setUniqueID(5);
        last.setName("Last");
        // Outline level 1 puts Last at the top level beside Summary, so it stays visible while
        // Summary is collapsed.
        last.setOutlineLevel(1);
        // The finished state and the flag are both checked in the cell test.
        last.setPercentageComplete(100);
        last.setFlag(1, true);
        file = new File(dir, "table.xml");
        new MSPDIWriter().write(project, file);
        TestWindow.open(file.getPath());
        tab = MainFrame.tabs.get(0);
        table = tab.getTableView();
    }

    @Test
    void cellsShowFormattedValuesThroughTheRowRenderer() throws Exception {
        RecordTableModel model = tab.getTableModel();
        // A fixed pattern makes the date cell text predictable; reset in finally restores it.
        AppConfig.dateFormatSetting().setString("yyyy-MM-dd");
        try {
            // Reload so the new format reaches the cells.
            onEdt(() -> tab.reloadData());
            assertEquals(Arrays.asList("Summary", "First", "Second", null, "Last"), cells(1));
            assertEquals("2024-03-04", rendered(1, 3).getText());
            assertEquals("2", rendered(1, 2).getText());
            assertEquals(RecordTableModel.trueText, model.getCellValue(4, 74));
            JLabel summary = rendered(0, 1);
            assertTrue(summary.getFont().isBold());
            // Indents follow the outline: 10 for Summary and 20 for its child First.
            assertEquals(10, summary.getInsets().left);
            assertEquals(20, rendered(1, 1).getInsets().left);
            assertEquals(TextAttribute.STRIKETHROUGH_ON, rendered(4, 1).getFont().getAttributes().get(TextAttribute.STRIKETHROUGH));
            // a task without work renders an empty work cell
            onEdt(() -> table.addColumnMeta(new com.brabeza.ColumnMeta(183, 60)));
            assertEquals("", rendered(1, 7).getText());
        } finally {
            AppConfig.dateFormatSetting().reset();
        }
    }

    @Test
    void popupSortsAndFiltersByColumn() throws Exception {
        onEdt(() -> tab.reloadData());
        // popup records the column that the sort and filter items act on, column 2 here.
        popup(2);
        onEdt(() -> tab.sortAscendingAction.actionPerformed(null));
        // Ascending by column 2 puts Second before First under Summary, and the divider row sorts
        // last.
        assertEquals(Arrays.asList("Summary", "Second", "First", "Last", null), cells(1));

        try {
            popup(1);
            // The edit item opens a dialog; typing "sec" and pressing its first button keeps
            // Second, with its parent Summary and the divider row.
            answer(() -> tab.editMenuItem.doClick(), dialog -> {
                find(dialog, JTextField.class).setText("sec");
                find(dialog, JButton.class).doClick();
            });
            assertEquals(Arrays.asList("Summary", "Second", null), cells(1));
            popup(1);
            // Removing the filter empties the menu item list and shows all five rows again.
            onEdt(() -> tab.removeMenuItem.doClick());
            assertEquals(0, ColumnMenuRules.getMenuItems().size());
            assertEquals(5, table.getRowCount());
        } finally {
            ColumnMenuRules.getMenuItems().remove(1);
        }
    }

    @Test
    void movedColumnsAreSavedAndRestoredOnTheNextLoad() throws Exception {
        try {
            onEdt(() -> {
                JTableHeader header = table.getTableHeader();
                // The header's MouseHandler2 is found among its listeners; if there are several,
                // the last one wins.
                MouseHandler2 mouse = null;
                for (MouseListener listener : header.getMouseListeners()) {
                    mouse = listener instanceof MouseHandler2 ? (MouseHandler2) listener : mouse;
                }
                // The move and resize happen between a press and a release on the header, as
                // during a drag; the reload below shows the layout was kept.
                mouse.mousePressed(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
                // Moving view column 2 to position 0 leaves model column 4 first, as the restored
                // layout then shows.
                table.getColumnModel().moveColumn(2, 0);
                table.getColumnModel().getColumn(1).setWidth(77);
                mouse.mouseReleased(new MouseEvent(header, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
            });
            // load reopens the file into a fresh tab, so the assertions read the restored layout.
            load();
            assertEquals(4, table.convertColumnIndexToModel(0));
            assertEquals(77, table.getColumnModel().getColumn(1).getWidth());

            // the tab's own layout can be applied again and again
            tab.getParentPanel().getColumns().add(new com.brabeza.ColumnMeta(1, 200));
            // One ColumnMeta applied twice still gives one column, so a second call does not add
            // duplicates.
            onEdt(() -> tab.addVisibleColumns());
            onEdt(() -> tab.addVisibleColumns());
            assertEquals(1, table.getColumnCount());
        } finally {
            // locked first, so a resize of the one-column table does not save its layout again
            AppConfig.getDefaultLayoutSetting().reset();
            AppConfig.getColumnOrderSetting().reset();
            AppConfig.getColumnWidthSetting().reset();
            // Reload after the reset so later tests start with the default columns.
            load();
        }
    }

    @Test
    void copiesTheSelectedBlockAsTabSeparatedText() throws Exception {
        onEdt(() -> {
            tab.reloadData();
            table.changeSelection(1, 0, false, false);
            // A plain select at (1, 0), then an extending one to (2, 1), gives a 2×2 block: ID and
            // name of First and Second.
            table.changeSelection(2, 1, false, true);
            tab.copySelection();
        });
        // Cells are joined by tabs and every row, the last too, ends with a newline.
        assertEquals("2\tFirst\n3\tSecond\n",
                Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

        // the grids of the data and report views tell that nothing is selected
        for (JTable grid : Arrays.asList(MainFrame.dataView.getTable(), MainFrame.reportView.getTable())) {
            // Cleared so there is nothing to copy; the dialog the copy then opens is dismissed
            // through answer.
            onEdt(() -> grid.clearSelection());
            answer(() -> {
                // ColumnTable and DataTable each have their own copySelection, so the grid is cast
                // to its type.
                if (grid instanceof ColumnTable) {
                    ((ColumnTable) grid).copySelection();
                } else {
                    ((DataTable) grid).copySelection();
                }
            }, JDialog::dispose);
        }
    }

    @Test
    void plainExportWritesHeaderAndEveryRowWithTheDividerRow() throws Exception {
        onEdt(() -> tab.reloadData());
        File out = new File(dir, "export.txt");
        // Export kind 1 opens a file chooser; the file is set and approved from the Swing thread.
        answer(() -> tab.exportTo(1), dialog -> {
            JFileChooser chooser = find(dialog, JFileChooser.class);
            chooser.setSelectedFile(out);
            chooser.approveSelection();
        });
        List<String> lines = Files.readAllLines(out.toPath());
        // Six lines: a header and the five rows, the divider included.
        assertEquals(6, lines.size());
        assertTrue(lines.get(0).startsWith(table.getColumnModel().getColumn(0).getHeaderValue().toString()));
        assertTrue(lines.get(2).startsWith("2First2"));
        // The divider's line holds only its ID 4 once trimmed.
        assertEquals("4", lines.get(4).trim());
        assertTrue(lines.get(5).startsWith("5Last"));
    }

    @Test
    void selectAndExportItemsActOnTheTabShown() throws Exception {
        onEdt(() -> {
            // openView(0, null) shows the task view, so the menu items act on this tab.
            MainFrame.openView(0, null);
            tab.reloadData();
            MainFrame.getMenuManager().selectItem.doClick();
        });
        // Selecting all five rows also copies them, and the clipboard holds Last between tabs.
        assertTrue(table.getSelectedRowCount() == 5 && Toolkit.getDefaultToolkit().getSystemClipboard()
                .getData(DataFlavor.stringFlavor).toString().contains("\tLast\t"));
        File out = new File(dir, "menu.txt");
        answer(() -> MainFrame.getMenuManager().exportItem.doClick(), dialog -> {
            JFileChooser chooser = find(dialog, JFileChooser.class);
            chooser.setSelectedFile(out);
            chooser.approveSelection();
        });
        assertTrue(Files.readString(out.toPath()).contains("Second"));
    }

    @Test
    void navigationStopsAtTheEndsAndKeysExpandAndCollapse() throws Exception {
        // rowAt(4) is Last, the final model row.
        DataItem last = tab.getTableModel().rowAt(4);
        onEdt(() -> tab.addRow(last));
        // After addRow(last), nextItem and getItemAt both give Last: the walk stops at the end.
        assertEquals(last, tab.nextItem());
        assertEquals(last, tab.getItemAt());
        // With row 0's key removed, the current and the previous item are both Summary, so the
        // walk does not go before the first row.
        onEdt(() -> tab.removeRow(tab.getTableModel().rowAt(0).getKey()));
        assertEquals("Summary", tab.getItemAt().getName());
        assertEquals("Summary", tab.previousItem().getName());

        // collapsed: the rows after the summary are still found by their view row
        assertEquals(Arrays.asList("Summary", null, "Last"), cells(1));
        // View row 2 maps to Last, although model row 2 is Second.
        assertEquals("Last", tab.getTableModel().rowForViewIndex(2).getName());
        // With Summary selected, + expands it back to five rows and - collapses it to three.
        key(KeyEvent.VK_PLUS, '+');
        assertEquals(5, table.getRowCount());
        key(KeyEvent.VK_MINUS, '-');
        assertEquals(3, table.getRowCount());
        // Pauses before and after the scroll let deferred work finish; Last is then selected at
        // view row 2.
        Thread.sleep(200);
        onEdt(() -> tab.scrollToRow(last.getKey(), true));
        Thread.sleep(200);
        TestWindow.settle();
        assertEquals(2, table.getSelectedRow());
    }

    @Test
    void newRowsGoInAfterTheirParent() throws Exception {
        RecordTableModel model = tab.getTableModel();
        onEdt(() -> tab.reloadData());
        // Parent (WBS 4) and its Child (4.1) are sent as a change and end up after Last.
        DataItem parent = new DataItem(100);
        parent.setField(1, "Parent");
        parent.setWbs("4");
        parent.setSummary(true);
        DataItem child = new DataItem(101);
        child.setField(1, "Child");
        child.setWbs("4.1");
        parent.addChild(child);
        model.onEventsChanged(parent, Arrays.asList(child));
        DataItem first = model.rowAt(1);
        DataItem added = new DataItem(102);
        added.setField(1, "Added");
        added.setWbs("1.1.1");
        // Added, WBS 1.1.1 under First, goes in right after First instead of at the end.
        first.addChild(added);
        model.onEventsChanged(first, Arrays.asList(added));

        List<String> names = new ArrayList<String>();
        // getRowTotal counts every model row, including rows hidden under a collapsed parent.
        for (int row = 0; row < model.getRowTotal(); row++) {
            names.add(model.rowAt(row).getName());
        }
        assertEquals(Arrays.asList("Summary", "First", "Added", "Second", null, "Last", "Parent", "Child"), names);
        // The view shows the same order, so every row is expanded here.
        assertEquals(names, cells(1));
    }

    @Test
    void logWindowShowsTheFirstTabsModelAndHeadersHaveTheirHeight() throws Exception {
        onEdt(() -> {
            LogWindow log = new LogWindow();
            // The log window's text is the first tab's model description plus a newline.
            assertEquals(tab.getTableModel().describe() + "\n", log.textArea.getText());
            log.dispose();
            Component header = table.getColumnModel().getColumn(0).getHeaderRenderer()
                    .getTableCellRendererComponent(table, "ID", false, false, -1, 0);
            assertEquals(30, header.getPreferredSize().height);
        });
    }

    /** The column's values, read on the Swing thread, which also paints the table from the same model. */
    private List<String> cells(int column) throws Exception {
        List<String> names = new ArrayList<String>();
        onEdt(() -> {
            for (int row = 0; row < table.getRowCount(); row++) {
                names.add((String) table.getValueAt(row, column));
            }
        });
        return names;
    }

    private JLabel rendered(int row, int column) throws Exception {
        JLabel[] label = new JLabel[1];
        // prepareRenderer applies the table's per-row styling, so the label carries the font and
        // insets set for that row.
        onEdt(() -> label[0] = (JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column));
        return label[0];
    }

    private void popup(int column) throws Exception {
        onEdt(() -> {
            Rectangle cell = table.getCellRect(0, column, true);
            // A right-button press with the popup flag set, 2 px inside row 0 of the column; the
            // menu is hidden at once because the tests call its items and actions directly.
            tab.showPopupMenu(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
            tab.popupMenu.setVisible(false);
        });
    }

    private void key(int code, char c) throws Exception {
        onEdt(() -> {
            // Row 0, Summary, is selected so the key acts on it.
            table.changeSelection(0, 1, false, false);
            tab.keyPressed(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, code, c));
        });
    }

    private static void onEdt(Runnable step) throws Exception {
        SwingUtilities.invokeAndWait(step);
    }

    /** Runs a step that opens a modal dialog, then answers the dialog on the Swing thread. */
    private static void answer(Runnable step, Consumer<JDialog> reply) throws Exception {
        SwingUtilities.invokeLater(step);
        JDialog dialog = null;
        // Up to 100 polls 50 ms apart; within a pass, the last showing dialog found is taken.
        for (int i = 0; dialog == null && i < 100; i++) {
            Thread.sleep(50);
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    dialog = (JDialog) window;
                }
            }
        }
        JDialog shown = dialog;
        onEdt(() -> reply.accept(shown));
        TestWindow.settle();
    }

    /**
     * Depth first: the first match wins, hidden components included, and null comes back when
     * there is none.
     */
    private static <T extends Component> T find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T found = find((Container) component, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void zoomingTheTabLeavesTheWaitCursorOff() throws Exception {
        // The ribbon's content panel is cast to RibbonPanel to reach its zoom buttons.
        RibbonPanel ribbon = (RibbonPanel) JFrameRibbonTest.ribbonPanel.contentPanel;
        onEdt(() -> {
            MainFrame.openView(0, null);
            ribbon.zoomOutButton.doClick();
            // Checked right after each click, still on the Swing thread.
            assertEquals(java.awt.Cursor.DEFAULT_CURSOR, MainFrame.instance.getCursor().getType());
            ribbon.zoomInButton.doClick();
            assertEquals(java.awt.Cursor.DEFAULT_CURSOR, MainFrame.instance.getCursor().getType());
        });
    }

    @Test
    void sortedRowsStayWhenTheRecordsForADateOpenTheirOwnTables() throws Exception {
        onEdt(() -> tab.reloadData());
        popup(2);
        onEdt(() -> tab.sortAscendingAction.actionPerformed(null));
        List<String> sorted = cells(1);
        // the records for a date load the document into table models of their own
        onEdt(() -> {
            MainFrame.openView(0, null);
            TimelinePanel2 scale = tab.getRowHeader();
            // The x of START on the row header's time scale; the double click at y 20 below opens
            // the records for that date.
            int x = (int) tab.getRowHeights().getTimeScale().positionOf(java.util.Date.from(
                    TestWindow.START.atZone(java.time.ZoneId.systemDefault()).toInstant()));
            scale.dispatchEvent(new MouseEvent(scale, MouseEvent.MOUSE_CLICKED, 0, 0, x, 20, 2, false));
        });
        List<String> shown = cells(1);
        onEdt(() -> {
            // Hides the bottom view and shows the task view again before the orders are compared.
            MainFrame.hideBottomView();
            MainFrame.openView(0, null);
        });
        // The names read while the date's records were open still follow the sorted order.
        assertEquals(sorted, shown);
    }
}
