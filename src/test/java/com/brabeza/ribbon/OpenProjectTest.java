/*
 * Drives the window that TestWindow.open builds through whole user flows: picking files in the
 * program's chooser, collapsing and expanding the outline, switching views and walking back and
 * forward, reloading from the recent-file list, cancelling the primary-file prompt and opening a
 * linked subproject. Each test starts the window on a project written into its temporary folder,
 * acts on the Swing thread, waits with TestWindow.settle and then reads the first tab's rows
 * through names. Modal dialogs are started with invokeLater so the test thread stays free to find
 * them with waitForChooser and closeDialogs and to close them.
 */
package com.brabeza.ribbon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.DataItem;

import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Task;
import net.sf.mpxj.mspdi.MSPDIWriter;

/**
 * Open a project and move between its views, from the window that main builds.
 */
class OpenProjectTest {

    /**
     * JUnit gives each test a fresh folder; writeTasks and TestWindow.writeProject write their
     * project files into it.
     */
    @TempDir
    File dir;

    @Test
    void chooserOpensAProjectAndRefusesAFileThatIsNone() throws Exception {
        JFrameRibbonTest frame = TestWindow.open(TestWindow.writeProject(dir, "first.xml"));
        // the chooser the program offers when it waits for a file, then the ribbon's open button
        choose(() -> new FileDialogHost(frame).showOpenDialog(), new File(writeTasks("other.xml", "Alpha", "Beta")));
        assertEquals(List.of("Alpha", "Beta"), names());
        choose(() -> JFrameRibbonTest.ribbonPanel.openButton.doClick(), new File(writeTasks("second.xml", "Gamma")));
        assertEquals(List.of("Gamma"), names());

        // A file that is no project must be refused: its load error is closed by closeDialogs
        // inside choose, and the rows of the project read before, Gamma, stay shown.
        File junk = new File(dir, "junk.xml");
        Files.writeString(junk.toPath(), "no project");
        choose(() -> JFrameRibbonTest.ribbonPanel.openButton.doClick(), junk);
        assertEquals(List.of("Gamma"), names());
    }

    @Test
    void minusAndPlusCollapseAndExpandTheOutline() throws Exception {
        TestWindow.open(TestWindow.writeProject(dir, "outline.xml"));
        JTable table = MainFrame.tabs.get(0).getJTable();
        SwingUtilities.invokeAndWait(() -> {
            // The summary's name cell (model column 1) is selected first so the typed key acts on
            // that row; type runs here, on the Swing thread, inside the same invokeAndWait.
            table.changeSelection(0, table.convertColumnIndexToView(1), false, false);
            type(table, '+');
        });
        TestWindow.settle();
        assertEquals(List.of("Summary", "First", "Second"), names());
        SwingUtilities.invokeAndWait(() -> {
            table.changeSelection(0, table.convertColumnIndexToView(1), false, false);
            type(table, '-');
        });
        TestWindow.settle();
        assertEquals(List.of("Summary"), names());
        // a click on the row's handle (the name cell) opens it again
        click(0, 1, 1);
        assertEquals(List.of("Summary", "First", "Second"), names());
    }

    @Test
    void viewsSwitchAndBackAndForwardWalkThem() throws Exception {
        TestWindow.open(TestWindow.writeProject(dir, "views.xml"));
        // The order of the views matters: the history ends on 11 and then 0, which is why back
        // returns 11 and forward returns 0 further down. Each view shown must also become the
        // split pane's top component.
        for (int type : new int[] { 1, 2, 3, 4, 9, 10, 11, 0 }) {
            SwingUtilities.invokeAndWait(() -> MainFrame.openView(type, null));
            assertEquals(type, MainFrame.currentView.getView().getViewType());
            assertSame(MainFrame.currentView.getView().getComponent(), MainFrame.splitPane.getTopComponent());
        }
        // a search with nothing to show keeps the view shown
        SwingUtilities.invokeAndWait(() -> MainFrame.openView(7, null));
        assertEquals(0, MainFrame.currentView.getView().getViewType());

        SwingUtilities.invokeAndWait(() -> MainFrame.getMenuManager().backItem.doClick());
        assertEquals(11, MainFrame.currentView.getView().getViewType());
        SwingUtilities.invokeAndWait(() -> MainFrame.getMenuManager().forwardItem.doClick());
        assertEquals(0, MainFrame.currentView.getView().getViewType());
    }

    @Test
    void reloadReadsTheFileAgain() throws Exception {
        String path = writeTasks("reload.xml", "Old");
        TestWindow.open(path);
        // The file is rewritten under the same name after it is open, so only a fresh read can
        // show New and Newer instead of Old.
        writeTasks("reload.xml", "New", "Newer");
        // the recent-file list begins with the file shown: its first item reads it again
        SwingUtilities.invokeAndWait(() -> MainFrame.getMenuManager().menuItems[0].doClick());
        TestWindow.settle();
        assertEquals(List.of("New", "Newer"), names());
    }

    @Test
    void cancelledPrimaryFilePromptLetsTheLoaderGoOn() throws Exception {
        JFrameRibbonTest frame = TestWindow.open(TestWindow.writeProject(dir, "prompt.xml"));
        // With no pending file, runLater shows a file chooser; after it is cancelled the test
        // expects the empty string, not null, and sets null again afterwards so later tests do not
        // see the empty string.
        MainFrame.pendingFile = null;
        SwingUtilities.invokeLater(() -> frame.runLater());
        JFileChooser chooser = waitForChooser();
        SwingUtilities.invokeAndWait(() -> chooser.cancelSelection());
        TestWindow.settle();
        assertEquals("", MainFrame.pendingFile);
        MainFrame.pendingFile = null;
    }

    @Test
    void linkedSubprojectOpensIntoTheDocumentUnderTheMainFileName() throws Exception {
        // both files are made apart, so both number their tasks from 1
        String sub = writeTasks("kitchen.xml", "Cabinets", "Worktop");
        String main = writeTasks("main.xml", "Kitchen works", "Garden");
        ProjectFile project = new net.sf.mpxj.reader.UniversalProjectReader().read(main);
        // The tasks were written in order, so the second-to-last one is Kitchen works whatever
        // tasks the reader puts before it; Garden stays a plain task.
        project.getTasks().get(project.getTasks().size() - 2).setSubprojectFile(sub);
        new MSPDIWriter().write(project, main);
        TestWindow.open(main);
        // the stored column layout shows the link column (model column 186) when the file is read
        AppConfig.getColumnOrderSetting().setString("0,1,186");
        AppConfig.getColumnWidthSetting().setString("25,280,150");
        try {
            // The load comes after the two settings are stored so the table is built with the link
            // column; resetting them in finally keeps later tests on the default layout even if
            // the load fails.
            TestWindow.load(main);
        } finally {
            AppConfig.getColumnOrderSetting().reset();
            AppConfig.getColumnWidthSetting().reset();
        }
        String mainName = MainFrame.getFileName();
        // Two clicks on the link cell of row 0 expand the subproject; the file name must stay the
        // main file's, and its two tasks appear between Kitchen works and Garden.
        click(0, 186, 2);
        assertEquals(mainName, MainFrame.getFileName());
        assertEquals(List.of("Kitchen works", "Cabinets", "Worktop", "Garden"), names());
        // a subproject's task opens its own details, not those of the master's task with its unique ID
        click(2, 1, 2);
        // The first page of the details tabs holds the chosen task's labels; the second label
        // carries the task's name.
        JTabbedPane details = TestWindow.find(MainFrame.chartView, JTabbedPane.class).get(0);
        assertEquals("Worktop", TestWindow.find((Container) details.getComponentAt(0), JLabel.class).get(1).getText());
    }

    /** Shows the program's chooser with the given start, picks the file and presses its approve button. */
    static void choose(Runnable show, File file) throws Exception {
        // invokeLater rather than invokeAndWait, since the chooser is modal and would block the
        // call until it closed.
        SwingUtilities.invokeLater(show);
        JFileChooser chooser = waitForChooser();
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        // The closer starts only after approval, to catch an error dialog of the load; if settle
        // returns first, interrupt ends its polling and join waits for it to stop.
        Thread closer = closeDialogs();
        TestWindow.settle();
        closer.interrupt();
        closer.join(20000);
    }

    /** Clicks the task table's cell of the given view row and model column as often as given. */
    private static void click(int row, int column, int count) throws Exception {
        JTable table = MainFrame.tabs.get(0).getJTable();
        SwingUtilities.invokeAndWait(() -> {
            // The model column is turned into the view column so a reordered layout still hits the
            // right cell; the click lands two pixels inside the cell's corner.
            java.awt.Rectangle cell = table.getCellRect(row, table.convertColumnIndexToView(column), false);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    cell.x + 2, cell.y + 2, count, false, MouseEvent.BUTTON1));
        });
        TestWindow.settle();
    }

    /**
     * The key code is VK_UNDEFINED, so a handler only sees the character through getKeyChar, here
     * '+' or '-'.
     */
    private static void type(JTable table, char c) {
        table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                KeyEvent.VK_UNDEFINED, c));
    }

    /**
     * Rows are read in view order through rowForViewIndex, so collapsed rows are not listed.
     */
    private static List<String> names() {
        Session tab = MainFrame.tabs.get(0);
        List<String> names = new ArrayList<String>();
        for (int row = 0; row < tab.getJTable().getRowCount(); row++) {
            names.add(((DataItem) tab.getTableModel().rowForViewIndex(row)).getName());
        }
        return names;
    }

    /** Closes the first modal dialog that shows up (the error message of a load). */
    private static Thread closeDialogs() {
        Thread closer = new Thread(() -> {
            // Polls up to 200 times, 100 ms apart, about 20 seconds, and closes at most one
            // dialog.
            for (int i = 0; i < 200; i++) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                        // invokeLater, not invokeAndWait, so the closer thread never waits on the
                        // Swing thread while a modal loop runs.
                        SwingUtilities.invokeLater(w::dispose);
                        return;
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        closer.start();
        return closer;
    }

    static JFileChooser waitForChooser() throws Exception {
        // Up to 200 polls 100 ms apart; a chooser counts only as the first component of a showing
        // dialog's content pane.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()
                        && ((JDialog) w).getContentPane().getComponentCount() > 0
                        && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser) {
                    return (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no file chooser");
    }

    /**
     * Builds a flat project: every task sits at outline level 1 with no summary, starting at
     * TestWindow.START and finishing at 17:00 the same day; writing under an existing name
     * replaces that file.
     */
    private String writeTasks(String name, String... taskNames) throws Exception {
        ProjectFile project = new ProjectFile();
        project.addDefaultBaseCalendar();
        for (String taskName : taskNames) {
            Task task = project.addTask();
            task.setName(taskName);
            task.setOutlineLevel(1);
            task.setStart(TestWindow.START);
            task.setFinish(TestWindow.START.withHour(17));
        }
        File file = new File(dir, name);
        new MSPDIWriter().write(project, file);
        return file.getPath();
    }
}
