package com.brabeza.ribbon;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.DataItem;

/**
 * The start: the window that main builds loads a project file into the first tab's table
 * and comes back at the size and place stored by the last run.
 */
class StartTest {

    @TempDir
    File dir;

    @Test
    void loadedProjectFillsTheFirstTabsTable() throws Exception {
        String path = TestWindow.writeProject(dir, "start.xml");
        TestWindow.open(path);

        Session tab = MainFrame.tabs.get(0);
        JTable table = tab.getJTable();
        List<String> names = new ArrayList<String>();
        for (int row = 0; row < table.getRowCount(); row++) {
            names.add(((DataItem) tab.getTableModel().rowForViewIndex(row)).getName());
        }
        // the outline opens collapsed: the summary row stands for its two subtasks
        assertEquals(List.of("Summary"), names);
        // The total counts all three tasks, whether or not their rows are shown.
        assertEquals(3, tab.getTableModel().getRowTotal());
    }

    @Test
    void aStartKeepsTheStoredSizeAndPlace() throws Exception {
        // The settings file goes in the folder the new JVM starts in.
        Files.writeString(new File(dir, "settings.properties").toPath(), "frameX=60\nframeY=40\nframeWidth=1000\nframeHeight=620\n");
        // a start of the program in the folder that holds the settings, in a new JVM as at a restart
        Process start = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                StartTest.class.getName()).directory(dir).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Only the last line counts, because the start may print other lines before the bounds.
        String[] lines = new String(start.getInputStream().readAllBytes()).split("\n");
        // Rectangle.toString matches what main prints for getBounds.
        assertEquals(new Rectangle(60, 40, 1000, 620).toString(), lines[lines.length - 1]);
    }

    /** Starts the program as main does in the current folder and prints the window's bounds once the start has settled. */
    public static void main(String[] args) throws Exception {
        JFrameRibbonTest.main(args);
        // The 500 ms wait gives the start time to settle before the bounds are read.
        Thread.sleep(500);
        SwingUtilities.invokeAndWait(() -> System.out.println(MainFrame.instance.getBounds()));
        // exit ends the child JVM even though the window is still open.
        System.exit(0);
    }
}
