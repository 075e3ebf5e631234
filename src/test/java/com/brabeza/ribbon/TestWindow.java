package com.brabeza.ribbon;

import java.io.File;
import java.time.LocalDateTime;

import javax.swing.SwingUtilities;

import net.sf.mpxj.Duration;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Relation;
import net.sf.mpxj.Resource;
import net.sf.mpxj.Task;
import net.sf.mpxj.mspdi.MSPDIWriter;

/**
 * The program's main window for the tests, built once as main builds it (behind the licence
 * check: no key is made) on a folder of its own, and project files written with MPXJ.
 */
public final class TestWindow {

    /**
     * Monday 8:00; with the yyyy-MM-dd format it renders as 2024-03-04.
     */
    public static final LocalDateTime START = LocalDateTime.of(2024, 3, 4, 8, 0);

    /**
     * One window for the whole JVM, shared by every test class.
     */
    private static JFrameRibbonTest frame;

    private TestWindow() {
    }

    /** The window, built on first use with the given project file loaded as at a start with a file name. */
    static synchronized JFrameRibbonTest open(String path) throws Exception {
        // Synchronized so two callers cannot build two windows.
        if (frame == null) {
            // the program's folder, where it keeps its settings: a new one for each test run
            MainFrame.emptyString = java.nio.file.Files.createTempDirectory("viewer").toString() + File.separator;
            // Both run after the folder is set, so the new folder is the one they find.
            AppUtils.initialize();
            AppConfig.load();
            // Set before the frame is built, so the window loads it as at a start with a file
            // name.
            MainFrame.fileName = path;
            SwingUtilities.invokeAndWait(() -> frame = new JFrameRibbonTest());
            settle();
        } else {
            // Later calls reuse the window and only load the file.
            load(path);
        }
        return frame;
    }

    /** Loads a file through MainFrame.loadFile and waits for the loader and the Swing queue. */
    static void load(String path) throws Exception {
        MainFrame.fileName = path;
        SwingUtilities.invokeAndWait(() -> frame.loadFile());
        settle();
    }

    /** Waits for the loader thread, then lets the Swing queue run dry. */
    static void settle() throws Exception {
        // Waits at most 20 seconds; a loader still running then is not stopped.
        MainFrame.worker.join(20000);
        // Three rounds, so work queued by one round also runs in the next.
        for (int i = 0; i < 3; i++) {
            SwingUtilities.invokeAndWait(() -> { });
            Thread.sleep(50);
        }
    }

    /** A summary task with two subtasks, the second linked to the first, and a resource on the first. */
    public static String writeProject(File dir, String name) throws Exception {
        ProjectFile project = new ProjectFile();
        project.addDefaultBaseCalendar();
        Task summary = project.addTask();
        summary.setName("Summary");
        summary.setOutlineLevel(1);
        Task first = summary.addTask();
        first.setName("First");
        first.setOutlineLevel(2);
        first.setStart(START);
        // First runs two working days, Monday 8:00 to Tuesday 17:00; Second takes Wednesday 8:00
        // to 17:00.
        first.setFinish(START.plusDays(1).withHour(17));
        first.setDuration(Duration.getInstance(2, net.sf.mpxj.TimeUnit.DAYS));
        Task second = summary.addTask();
        second.setName("Second");
        second.setOutlineLevel(2);
        second.setStart(START.plusDays(2));
        second.setFinish(START.plusDays(2).withHour(17));
        second.setDuration(Duration.getInstance(1, net.sf.mpxj.TimeUnit.DAYS));
        second.addPredecessor(new Relation.Builder().predecessorTask(first));
        // The summary's dates are set by hand to span both subtasks.
        summary.setSummary(true);
        summary.setStart(START);
        summary.setFinish(START.plusDays(2).withHour(17));
        Resource resource = project.addResource();
        resource.setName("Builder");
        first.addResourceAssignment(resource);
        File file = new File(dir, name);
        new MSPDIWriter().write(project, file);
        return file.getPath();
    }

    /** Every component of the given type inside a container. */
    static <T> java.util.List<T> find(java.awt.Container container, Class<T> type) {
        // Returns every match, nested ones included, depth first; the finders in the test classes
        // stop at the first match.
        java.util.List<T> found = new java.util.ArrayList<T>();
        for (java.awt.Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof java.awt.Container) {
                found.addAll(find((java.awt.Container) child, type));
            }
        }
        return found;
    }
}
