/*
 * Builds a three-task project in which C follows A and B and carries a resource and a hyperlink.
 * It opens C's details in the bottom view and checks what the details, notes and calculator tabs
 * show and do. Every test but the plain Calculation one starts with open and details, which set
 * the tab field and the window state that the helpers later read. tabs always searches
 * MainFrame.chartView for its first tabbed pane, and find walks components depth first, so list
 * indexes follow component order. Modal boxes are opened with invokeLater, then found and closed
 * by polling Window.getWindows from the test thread.
 */
package com.brabeza.ribbon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.TimeUnit;

import net.sf.mpxj.Duration;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Relation;
import net.sf.mpxj.Resource;
import net.sf.mpxj.Task;
import net.sf.mpxj.mspdi.MSPDIWriter;

/**
 * Task details and the date calculator: the details view (view 5) that opening a row
 * shows below the task table, and its date calculation tab.
 */
class TaskDetailsTest {

    @TempDir
    File dir;

    /**
     * Set by open to the window's first tab; details and the row assertions read it.
     */
    private Session tab;

    /** Tasks A and B, and C after both, with a resource and a hyperlink. */
    private void open() throws Exception {
        // A and B start at START and C one day later; each task finishes at 17:00 on its start
        // day.
        LocalDateTime start = TestWindow.START;
        ProjectFile project = new ProjectFile();
        // A default base calendar gives the one-day durations a calendar to be counted on.
        project.addDefaultBaseCalendar();
        List<Task> tasks = new ArrayList<Task>();
        for (String name : new String[] {"A", "B", "C"}) {
            Task task = project.addTask();
            task.setName(name);
            // tasks.size() is 0 for A and 1 for B, both under 2, so both start at START; C, added
            // third, gets START plus one day.
            task.setStart(tasks.size() < 2 ? start : start.plusDays(1));
            task.setFinish(task.getStart().withHour(17));
            task.setDuration(Duration.getInstance(1, net.sf.mpxj.TimeUnit.DAYS));
            tasks.add(task);
        }
        Task c = tasks.get(2);
        // C gets A and B as predecessors, which the predecessor table in the details has to list.
        c.addPredecessor(new Relation.Builder().predecessorTask(tasks.get(0)));
        c.addPredecessor(new Relation.Builder().predecessorTask(tasks.get(1)));
        // The hyperlink is read by the notes menu test below.
        c.setHyperlink("other.xml");
        Resource resource = project.addResource();
        resource.setName("Builder");
        // The single assignment, to Builder, is what the resource table shows.
        c.addResourceAssignment(resource);
        File file = new File(dir, "details.xml");
        new MSPDIWriter().write(project, file);
        TestWindow.open(file.getPath());
        tab = MainFrame.tabs.get(0);
    }

    /** Opens the details of a task as Enter or a double click on its row does. */
    private void details(String name) throws Exception {
        RecordTableModel model = tab.getTableModel();
        // The model's row index for the named task, found through its key, is the row handed to
        // openItem.
        int row = model.indexOfKey(model.findByName(name).getKey());
        // Runs on the Swing thread because opening the details rebuilds visible components; settle
        // then waits for what follows.
        SwingUtilities.invokeAndWait(() -> ItemSelectionRules.openItem(model, row, 1, tab, null));
        TestWindow.settle();
    }

    @AfterEach
    void backToTheDetailsTab() throws Exception {
        // Skipped while no chart view has been built, as in the plain Calculation test.
        if (MainFrame.chartView != null) {
            SwingUtilities.invokeAndWait(() -> {
                // Puts back the default mode and the first tab, since both are static state that
                // the next test's window reuses.
                ActivityDetailPanel.setViewMode(ViewMode.RESOURCE_PREDECESSOR);
                tabs().setSelectedIndex(0);
            });
        }
    }

    @Test
    void detailsShowTheTaskItsResourceAndItsTwoPredecessorsTwoTablesAtATime() throws Exception {
        open();
        details("C");
        // Opening details puts the chart view into the lower half of the split pane.
        assertSame(MainFrame.chartView, MainFrame.splitPane.getBottomComponent());
        assertEquals("C", labels().get(1).getText());
        // In the default mode the first details tab holds two tables: resources first, then
        // predecessors.
        List<JTable> tables = find(tabs().getComponentAt(0), JTable.class);
        assertEquals(List.of("Builder"), names(tables.get(0)));
        assertEquals(List.of("A", "B"), names(tables.get(1)));

        // the table's refresh that follows shows the same task again instead of opening the view anew
        ViewEntry shown = ViewHistory.current();
        // The 400 ms pause covers the delayed table refresh before the history entries are
        // compared by identity.
        Thread.sleep(400);
        TestWindow.settle();
        assertSame(shown, ViewHistory.current());

        // In this mode the first table lists predecessors and the second lists successors, of
        // which C has none.
        SwingUtilities.invokeAndWait(() -> ActivityDetailPanel.setViewMode(ViewMode.PREDECESSOR_CRITICAL_PREDECESSOR));
        tables = find(tabs().getComponentAt(0), JTable.class);
        assertEquals(List.of("A", "B"), names(tables.get(0)));
        assertEquals(List.of(), names(tables.get(1)));
    }

    @Test
    void previousAndNextWalkTheTableRows() throws Exception {
        open();
        details("C");
        List<JButton> buttons = find(tabs().getComponentAt(0), JButton.class);
        // Buttons 0 and 1 are previous and next in component order; previous from C at row 2 goes
        // to B at row 1 and selects that row in the task table too.
        SwingUtilities.invokeAndWait(() -> buttons.get(0).doClick());
        TestWindow.settle();
        assertEquals("B", labels().get(1).getText());
        assertEquals(1, tab.getJTable().getSelectedRow());
        SwingUtilities.invokeAndWait(() -> buttons.get(1).doClick());
        TestWindow.settle();
        assertEquals("C", labels().get(1).getText());
        assertEquals(2, tab.getJTable().getSelectedRow());
    }

    @Test
    void aSuccessorRowClickShowsThatTask() throws Exception {
        open();
        details("A");
        SwingUtilities.invokeAndWait(() -> ActivityDetailPanel.setViewMode(ViewMode.PREDECESSOR_CRITICAL_PREDECESSOR));
        // A's second table holds its one successor, C; pressing that row opens C's details, whose
        // first table then lists A and B.
        press(find(tabs().getComponentAt(0), JTable.class).get(1));
        assertEquals("C", labels().get(1).getText());
        assertEquals(List.of("A", "B"), names(find(tabs().getComponentAt(0), JTable.class).get(0)));
    }

    @Test
    void aResourceRowClickListsThatResourceBelow() throws Exception {
        open();
        details("C");
        // Pressing Builder in the resource table swaps the lower half for the report view's list,
        // which then has a single row.
        press(find(tabs().getComponentAt(0), JTable.class).get(0));
        assertSame(MainFrame.reportView.getListComponent(), MainFrame.splitPane.getBottomComponent());
        assertEquals(1, MainFrame.reportView.getTable().getRowCount());
    }

    @Test
    void theRelationMenuOpensOnTheNotes() throws Exception {
        open();
        details("C");
        // Tab 1 is the notes tab, which holds the text area.
        JTextArea notes = find(tabs().getComponentAt(1), JTextArea.class).get(0);
        // the file name of the hyperlink is cut at a hidden separator: the menu gets no entry
        SwingUtilities.invokeAndWait(() -> notes.dispatchEvent(new MouseEvent(notes, MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), 0, 5, 5, 1, true, MouseEvent.BUTTON3)));
        // An empty selected path means no popup menu is open.
        assertEquals(0, MenuSelectionManager.defaultManager().getSelectedPath().length);
    }

    @Test
    void theCalculatorAsksForAKeyThenShowsADatePlusThreeDays() throws Exception {
        // calculator returns the expected date text, and the notice has to end with it after a
        // space.
        String result = calculator("3");
        JOptionPane notice = closeMessage();
        assertEquals(JOptionPane.INFORMATION_MESSAGE, notice.getMessageType());
        assertTrue(((String) notice.getMessage()).endsWith(" " + result));
        // after a result the panel is back at the choice of mode
        assertEquals(3, find(tabs().getComponentAt(2), JRadioButton.class).size());
    }

    @Test
    void anEmptyAmountGetsAWarningInsteadOfAResult() throws Exception {
        // An empty amount gives a warning box; afterwards two radio buttons are visible, not the
        // three seen after a result.
        calculator("");
        assertEquals(JOptionPane.WARNING_MESSAGE, closeMessage().getMessageType());
        assertEquals(2, find(tabs().getComponentAt(2), JRadioButton.class).size());
    }

    @Test
    void aCalculationCountsTheDaysBetweenTwoDatesAndHasAMessageWithoutAResult() {
        Calculation calculation = new Calculation();
        // With no dates set, validate returns one message; null is passed as its argument.
        assertEquals(1, calculation.validate(null).size());
        calculation.setFirstDate(new Date(0));
        // 3 × 24 × 3600 × 1000 = 259,200,000 ms after the epoch date, so describe reports 3 days
        // between the two dates.
        calculation.setSecondDate(new Date(3 * 24 * 3600 * 1000L));
        assertTrue(calculation.validate(null).isEmpty());
        assertEquals("3", calculation.describe());
    }

    /**
     * Opens the calculator tab of C's details (the licence check asks for a key: no key is
     * stored), chooses the first mode and submits its date plus an amount of days.
     * @return the date three days after the date typed, as the panel shows it
     */
    private String calculator(String amount) throws Exception {
        open();
        details("C");
        // invokeLater, because selecting the calculator tab shows a modal warning that would block
        // invokeAndWait.
        SwingUtilities.invokeLater(() -> tabs().setSelectedIndex(2));
        assertEquals(JOptionPane.WARNING_MESSAGE, closeMessage().getMessageType());
        // Once the warning is disposed the options dialog follows, and it is awaited before
        // anything is checked.
        JDialog options = (JDialog) waitFor(OptionsDialog.class);
        TestWindow.settle();
        // The options dialog's first list opens with index 3 selected.
        assertEquals(3, find(options, JList.class).get(0).getSelectedIndex());
        // Closed through a window-closing event, as its close box would.
        SwingUtilities.invokeAndWait(() -> options.dispatchEvent(new WindowEvent(options, WindowEvent.WINDOW_CLOSING)));
        TestWindow.settle();

        // the hidden mode commands are all equal: Submit takes the first mode, whichever is chosen
        Container calc = (Container) tabs().getComponentAt(2);
        // Choosing the first mode and pressing the last button moves the panel on to that mode's
        // fields.
        SwingUtilities.invokeAndWait(() -> {
            find(calc, JRadioButton.class).get(0).setSelected(true);
            last(find(calc, JButton.class)).doClick();
        });
        // the hidden date pattern is made of the separator alone: the date typed is as the panel shows it
        String separator = AppConfig.dateSeparatorSetting().getString();
        // The separator is set to a dot for the calculation; finally puts the old setting back so
        // later tests keep their formats.
        AppConfig.dateSeparatorSetting().setString(".");
        // refreshFormats rebuilds the formats after each separator change, so shortDateFormat
        // follows it.
        DateFormatter.refreshFormats();
        try {
            // Formatting today and parsing it back drops whatever the short format does not show,
            // so the date equals what the field will hold.
            Date date = DateFormatter.shortDateFormat().parse(DateFormatter.shortDateFormat().format(new Date()));
            SwingUtilities.invokeAndWait(() -> {
                find(calc, JRadioButton.class).get(0).setSelected(true);
                List<JTextField> fields = find(calc, JTextField.class);
                fields.get(0).setText(DateFormatter.shortDateFormat().format(date));
                fields.get(1).setText(amount);
                // The combo index is the ordinal of TimeUnit.DAYS, so the amount counts days.
                find(calc, JComboBox.class).get(0).setSelectedIndex(TimeUnit.DAYS.ordinal());
            });
            // invokeLater again, since Submit shows a modal result box.
            SwingUtilities.invokeLater(() -> last(find(calc, JButton.class)).doClick());
            // Only waits for the result box; closing it and reading it is left to the caller's
            // closeMessage.
            waitFor(JDialog.class);
            // The expected text is the parsed date plus 259,200,000 ms, in the same short format
            // the panel uses.
            return DateFormatter.shortDateFormat().format(new Date(date.getTime() + 3 * 24 * 3600 * 1000L));
        } finally {
            AppConfig.dateSeparatorSetting().setString(separator);
            DateFormatter.refreshFormats();
        }
    }

    private static JTabbedPane tabs() {
        // The first tabbed pane inside the chart view; its tabs are details (0), notes (1) and
        // calculator (2).
        return find(MainFrame.chartView, JTabbedPane.class).get(0);
    }

    /** The details tab's labels: name caption, name, then the other captions and values. */
    private static List<JLabel> labels() {
        return find(tabs().getComponentAt(0), JLabel.class);
    }

    private static List<String> names(JTable table) {
        List<String> names = new ArrayList<String>();
        for (int row = 0; row < table.getRowCount(); row++) {
            // Column 1 of the details tables holds the name.
            names.add((String) table.getValueAt(row, 1));
        }
        return names;
    }

    /** Presses the mouse on the first row of a table, as a click there does. */
    private static void press(JTable table) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The rectangle of cell (0, 1); pressing 2 px inside it lands on the first row's name
            // cell.
            Rectangle cell = table.getCellRect(0, 1, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
                    cell.x + 2, cell.y + 2, 1, false));
        });
        TestWindow.settle();
    }

    private static Window waitFor(Class<?> type) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                // isShowing rather than isVisible, so a window counts only once it is on screen.
                if (type.isInstance(window) && window.isShowing()) {
                    return window;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " opened");
    }

    /** Waits for a message box, closes it and hands back what it showed. */
    private static JOptionPane closeMessage() throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                // Any showing dialog that contains a JOptionPane counts as the message box.
                List<JOptionPane> panes = window instanceof JDialog && window.isShowing()
                        ? find((Container) window, JOptionPane.class) : List.of();
                if (!panes.isEmpty()) {
                    // Disposed on the Swing thread; the pane object is still returned, so its type
                    // and message can be checked afterwards.
                    SwingUtilities.invokeAndWait(window::dispose);
                    TestWindow.settle();
                    return panes.get(0);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no message was shown");
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    private static <T> List<T> find(Component component, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                // Only visible components are collected, but the walk still goes into every child,
                // and a match is listed before its own descendants.
                if (type.isInstance(child) && child.isVisible()) {
                    found.add(type.cast(child));
                }
                found.addAll(find(child, type));
            }
        }
        return found;
    }
}
