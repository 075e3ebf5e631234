/*
 * Three Swing tests drive the one shared main window from TestWindow, each on a project file
 * written with MPXJ into its own JUnit temp folder. Because the window is built once and reused,
 * TestWindow.open loads the file into it when a test runs after another. Component state is read
 * and changed only inside SwingUtilities.invokeAndWait, so a failed assertion there comes back out
 * as an InvocationTargetException. Tests that switch views end by calling MainFrame.openView(0,
 * null), which leaves the shared window on view 0.
 */
package com.brabeza.ribbon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.DataItem;

import net.sf.mpxj.Duration;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Relation;
import net.sf.mpxj.Task;
import net.sf.mpxj.mspdi.MSPDIWriter;

/**
 * Timelines: the Gantt time scale of a split tab, the records for a date it opens, and the diagram.
 */
class TimelineTest {

    /**
     * gridIn compares pixels to this value exactly; getRGB on a TYPE_INT_RGB image reports full
     * alpha, as Color does here, so a pixel of this grey matches.
     */
    private static final int GRID = new Color(120, 120, 120).getRGB();

    /**
     * JUnit hands each test method a new empty folder, so file names like zoom.xml never clash
     * between tests.
     */
    @TempDir
    File dir;

    @Test
    void zoomingASplitTabThroughItsLevelsPaintsEachHeader() throws Exception {
        TestWindow.open(TestWindow.writeProject(dir, "zoom.xml"));
        RibbonPanel ribbon = (RibbonPanel) JFrameRibbonTest.ribbonPanel.contentPanel;
        Session tab = MainFrame.tabs.get(0);
        // Filled on the event thread and checked after invokeAndWait returns.
        List<Integer> levels = new ArrayList<Integer>();
        SwingUtilities.invokeAndWait(() -> {
            MainFrame.openView(0, null);
            JSplitPane split = (JSplitPane) tab.getComponent();
            Component gantt = split.getRightComponent();
            // what the ribbon's link buttons run (they are disabled on a tab whose hidden caption matches)
            JFrameRibbonTest.instance.setLinked(false);
            assertFalse(gantt.isVisible());
            JFrameRibbonTest.instance.setLinked(true);
            split.validate();
            assertTrue(gantt.isVisible() && split.getLeftComponent().getWidth() > 0, "the table beside the bars");
            // Each pass records the level, paints the header, then zooms out one step, so the
            // recorded levels should read 0 to 4.
            for (int step = 0; step < 5; step++) {
                levels.add(tab.getRowHeights().getLevel());
                TimelinePanel2 header = tab.getRowHeader();
                // Adding one keeps the width at least 1, since BufferedImage rejects a width of
                // zero.
                BufferedImage image = new BufferedImage(header.getPreferredSize().width + 1, 30, BufferedImage.TYPE_INT_RGB);
                header.setSize(image.getWidth(), 30);
                header.paint(image.getGraphics());
                // Rows 5 and 25 of the 30-pixel strip each fall in one of the two label rows; each
                // must hold a grid pixel.
                assertTrue(gridIn(image, 5) && gridIn(image, 25), "two label rows at level " + step);
                ribbon.zoomOutButton.doClick();
            }
            for (int step = 0; step < 4; step++) {
                ribbon.zoomInButton.doClick();
            }
        });
        assertEquals(List.of(0, 1, 2, 3, 4), levels);
        assertEquals(0, tab.getRowHeights().getLevel());
    }

    @Test
    void doubleClickOnTheGanttScaleOpensTheRecordsForTheDayClickedAndARowOpensItsDetails() throws Exception {
        TestWindow.open(TestWindow.writeProject(dir, "scale.xml"));
        Session tab = MainFrame.tabs.get(0);
        SwingUtilities.invokeAndWait(() -> {
            MainFrame.openView(0, null);
            TimelinePanel2 scale = tab.getRowHeader();
            // x is where the time scale puts START, turned from LocalDateTime into a Date in the
            // system zone.
            int x = (int) tab.getRowHeights().getTimeScale().positionOf(Date.from(TestWindow.START.atZone(ZoneId.systemDefault()).toInstant()));
            // A click count of 2 makes this a double click; y 20 lies inside the scale.
            // dispatchEvent runs the listeners at once, because this code is already on the event
            // thread.
            scale.dispatchEvent(new MouseEvent(scale, MouseEvent.MOUSE_CLICKED, 0, 0, x, 20, 2, false));
            TimelinePanel records = TimelinePanel.getInstance();
            assertSame(records, MainFrame.currentView.getSubView());
            Date day = ((TimelineViewData) MainFrame.currentView.getSubData()).date;
            assertEquals(TestWindow.START.toLocalDate(), day.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
            // Looks only at direct children of the records panel and gives null if none match.
            JTabbedPane tabs = find(records, JTabbedPane.class);
            assertEquals(3, tabs.getTabCount());
            // Walks the tabs from last to first, so tab 0 is the one selected when the table is
            // read below.
            for (int i = 2; i >= 0; i--) {
                tabs.setSelectedIndex(i);
                assertTrue(names(records).containsAll(List.of("First", "Second")), "tab " + i);
            }
            RecordTable table = records.getTable();
            // names lists rows in view order, so its index is a view row that getCellRect accepts.
            Rectangle cell = table.getCellRect(names(records).indexOf("First"), 0, true);
            // Offsetting by 2 pixels puts the single click inside the cell rather than on its
            // border.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 2, cell.y + 2, 1, false));
            ItemRefreshTask request = (ItemRefreshTask) MainFrame.currentView.getSubData();
            assertEquals("First", ((DetailSelection) request.listener).getItemAt().getName());
            // Closes the details and goes back to view 0 so the shared window is in a known state
            // for the next test.
            MainFrame.hideBottomView();
            MainFrame.openView(0, null);
        });
    }

    @Test
    void diagramClickSelectsTheTaskInsideItsBoxAndNoneOutside() throws Exception {
        TestWindow.open(writeMilestoneProject());
        RibbonPanel ribbon = (RibbonPanel) JFrameRibbonTest.ribbonPanel.contentPanel;
        SwingUtilities.invokeAndWait(() -> {
            ribbon.saveButton.doClick();
            DiagramCanvas canvas = MainFrame.filterView.getCanvas();
            ShapePanel box = null;
            ShapePanel milestone = null;
            // The project has only two tasks, so any entry not named Build is the milestone.
            for (java.util.Map.Entry<DataItem, ShapePanel> entry : canvas.shapes.entrySet()) {
                if (entry.getKey().getName().equals("Build")) {
                    box = entry.getValue();
                } else {
                    milestone = entry.getValue();
                }
            }
            assertTrue(box instanceof PreviewPanel && milestone instanceof GaugePanel);
            paint(canvas);
            // a corner of the panel lies outside the parallelogram
            click(box, 2, 2);
            assertNull(ShapePanel.selected);
            click(box, box.getWidth() / 2, box.getHeight() / 2);
            assertSame(box, ShapePanel.selected);
            click(milestone, milestone.getWidth() / 2, milestone.getHeight() / 2);
            assertSame(milestone, ShapePanel.selected);
            paint(canvas);
            // the frame of the selected hexagon reaches one pixel below the box; a new selection takes it away
            assertTrue(milestone.isInside(127, 74));
            click(box, box.getWidth() / 2, box.getHeight() / 2);
            paint(canvas);
            assertFalse(milestone.isInside(127, 74));
            MainFrame.openView(0, null);
        });
    }

    /**
     * Scans one pixel row from left to right, returns true at the first exact match, and false if
     * none is found or the image has no width.
     */
    private static boolean gridIn(BufferedImage image, int y) {
        for (int x = 0; x < image.getWidth(); x++) {
            if (image.getRGB(x, y) == GRID) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops at the first direct child of the given type; deeper containers are not searched.
     */
    private static <T> T find(Container container, Class<T> type) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        return null;
    }

    /**
     * Maps each view row through the model, so the list follows the table's current order and
     * shows only the rows the table shows.
     */
    private static List<String> names(TimelinePanel records) {
        List<String> names = new ArrayList<String>();
        for (int row = 0; row < records.getTable().getRowCount(); row++) {
            names.add(records.getTableModel().rowForViewIndex(row).getName());
        }
        return names;
    }

    /**
     * Paints into an off-screen image of the component's current size; a component of zero width
     * or height makes BufferedImage throw.
     */
    private static void paint(Component component) {
        component.paint(new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
    }

    /**
     * Calls each mouse listener directly with a single click, with no event queue, so every
     * listener sees the same event object.
     */
    private static void click(Component component, int x, int y) {
        for (MouseListener listener : component.getMouseListeners()) {
            listener.mouseClicked(new MouseEvent(component, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
        }
    }

    /** A finished task and the milestone that follows it. */
    private String writeMilestoneProject() throws Exception {
        // The project goes into the test's temp folder as diagram.xml. Build spans START to 17:00
        // the next day at 100 percent; Done is a zero-length milestone at that finish, with Build
        // as its predecessor.
        ProjectFile project = new ProjectFile();
        project.addDefaultBaseCalendar();
        Task build = project.addTask();
        build.setName("Build");
        build.setStart(TestWindow.START);
        build.setFinish(TestWindow.START.plusDays(1).withHour(17));
        build.setDuration(Duration.getInstance(2, net.sf.mpxj.TimeUnit.DAYS));
        build.setPercentageComplete(100);
        Task done = project.addTask();
        done.setName("Done");
        done.setStart(TestWindow.START.plusDays(1).withHour(17));
        done.setFinish(TestWindow.START.plusDays(1).withHour(17));
        done.setDuration(Duration.getInstance(0, net.sf.mpxj.TimeUnit.DAYS));
        done.setMilestone(true);
        done.addPredecessor(new Relation.Builder().predecessorTask(build));
        File file = new File(dir, "diagram.xml");
        new MSPDIWriter().write(project, file);
        return file.getPath();
    }
}
