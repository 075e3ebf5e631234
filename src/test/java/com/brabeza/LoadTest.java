/*
 * Loads a small project written by TestWindow into an NProject and checks what the reader builds:
 * tasks with parent, WBS, dates, duration and status, the predecessor link seen from both ends,
 * and the resource record with its assignments. A second test feeds the items to GanttRowModel and
 * collapses and expands the outline; a third checks that a file that is no project ends in
 * SaveException.
 */
package com.brabeza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.ribbon.GanttRowModel;
import com.brabeza.ribbon.TestWindow;


/**
 * Loading a project file into the model, and the outline rows built from it.
 */
class LoadTest {

    private static final LocalDateTime START = TestWindow.START;

    /**
     * JUnit gives each test a fresh folder, so each test writes its own plan.xml.
     */
    @TempDir
    Path dir;

    private String writeProject() throws Exception {
        return TestWindow.writeProject(dir.toFile(), "plan.xml");
    }

    /**
     * Converts in the system default zone, as the reader does, so the expected Date equals the
     * stored one.
     */
    private static Date date(LocalDateTime value) {
        return Date.from(value.atZone(ZoneId.systemDefault()).toInstant());
    }

    private static DataItem byName(List<DataItem> items, String name) {
        for (DataItem item : items) {
            if (name.equals(item.getName())) {
                return item;
            }
        }
        // The name is the failure message, showing which task was not found.
        throw new AssertionError(name);
    }

    @Test
    void loadsTasksLinksAndResources() throws Exception {
        NProject project = new NProject();
        project.load(writeProject(), false);

        List<DataItem> items = project.getItems();
        // The single resource adds nothing to this count; it is among the records instead.
        assertEquals(3, items.size());
        DataItem summary = byName(items, "Summary");
        DataItem first = byName(items, "First");
        DataItem second = byName(items, "Second");

        assertTrue(summary.isSummary());
        assertNull(summary.getParent());
        assertSame(summary, first.getParent());
        assertSame(summary, second.getParent());
        assertEquals(List.of(first, second), summary.getChildren());
        assertEquals(1, summary.getField(8));
        assertEquals(2, first.getField(8));
        assertEquals("1.1", first.getWbs());

        assertEquals(date(START), first.getField(2));
        assertEquals(date(START.plusDays(1).withHour(17)), first.getValue(3));
        assertEquals(2.0, ((Measure) first.getField(4)).getAmount());
        assertEquals(TimeUnit.DAYS, ((Measure) first.getField(4)).getUnit());
        assertEquals(Boolean.FALSE, first.getField(7));
        assertEquals(Status.INACTIVE, first.getField(180));

        // The link from the predecessor pass shows up in the successor's field-9 list and in
        // first's own links, pointing back to second.
        List<TaskLink> predecessors = ((TaskLinkList) second.getField(9)).getLinks();
        assertEquals(1, predecessors.size());
        assertSame(first, predecessors.get(0).getTask());
        assertSame(second, first.getLinks().get(0).getTarget());

        assertEquals(1, project.getRecords().size());
        NoteItem resource = project.getRecords().get(0);
        assertEquals("Builder", resource.getResourceName());
        assertEquals(List.of(first.getKey()), resource.getAssignments());
        // first's assignment is the resource row's key, which getItem resolves to the row named
        // after the resource.
        DataItem assigned = project.getItem(first.getAssignments().get(0));
        assertEquals("Builder", assigned.getName());
        assertSame(first, project.getItem(first.getKey()));
    }

    @Test
    void outlineRowsCollapseTheSummary() throws Exception {
        NProject project = new NProject();
        project.load(writeProject(), false);
        DataItem summary = byName(project.getItems(), "Summary");

        GanttRowModel rows = new GanttRowModel();
        for (DataItem item : project.getItems()) {
            // Every item must be accepted, so the expanded flags below hold one entry per row.
            assertTrue(rows.insertRow(item, false));
        }
        assertEquals(3, rows.getExpandedFlags().length);
        assertTrue(rows.hasChildren(summary.getId()));
        assertTrue(rows.isVisible(summary.getId()));

        // collapseAll hides the summary's id and expandAll shows it again.
        rows.collapseAll();
        assertFalse(rows.isVisible(summary.getId()));
        rows.expandAll();
        assertTrue(rows.isVisible(summary.getId()));
    }

    @Test
    void fileThatIsNotAProjectEndsInSaveException() throws Exception {
        Path file = dir.resolve("notes.xml");
        Files.writeString(file, "<notes><note/></notes>");
        // Well-formed XML that is no project must not load quietly: the caller gets SaveException
        // with a non-empty message.
        SaveException e = assertThrows(SaveException.class, () -> new Item().load(file.toString(), false));
        assertTrue(e.getMessage() != null && !e.getMessage().isEmpty());
    }
}
