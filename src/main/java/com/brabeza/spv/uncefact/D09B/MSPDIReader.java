/*
 * Converts a project file read by MPXJ into the program's Item model. read parses the file and
 * hands the ProjectFile to fill, which works in three passes: one DataItem per task, hooked under
 * a parent built earlier; then predecessor links, once every item exists; then each named resource
 * as a NoteItem record plus a negative-keyed row cross-linked with its tasks. The byKey map, keyed
 * by MPXJ unique ID, is the state those passes share. Last, the project's dates go to the target,
 * falling back to the range the tasks cover.
 */
package com.brabeza.spv.uncefact.D09B;

import java.io.File;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.brabeza.ActivityData;
import com.brabeza.DataItem;
import com.brabeza.FieldCatalog;
import com.brabeza.FieldType;
import com.brabeza.Item;
import com.brabeza.Measure;
import com.brabeza.NoteItem;
import com.brabeza.Priority;
import com.brabeza.Relation;
import com.brabeza.SaveException;
import com.brabeza.Status;
import com.brabeza.TaskLink;
import com.brabeza.TaskLinkList;
import com.brabeza.TaskType;
import com.brabeza.TimeUnit;

import net.sf.mpxj.Duration;
import net.sf.mpxj.MPXJException;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.ProjectProperties;
import net.sf.mpxj.Resource;
import net.sf.mpxj.ResourceAssignment;
import net.sf.mpxj.Task;
import net.sf.mpxj.TaskField;
import net.sf.mpxj.reader.UniversalProjectReader;

/**
 * Reads a project file with MPXJ (Microsoft Project XML and the other formats MPXJ knows)
 * into the program's model: one DataItem per task, in outline order, with its parent, children,
 * predecessor links, and the resources (NoteItem) assigned to it.
 */
public class MSPDIReader {

    public MSPDIReader() {
    }

    /**
     * Reads the file into the given document, the key of each row being its unique ID plus the given offset.
     * @throws SaveException when MPXJ cannot read it, with MPXJ's message
     */
    public void read(String fileName, Item target, int keyOffset) throws SaveException {
        ProjectFile project;
        try {
            // MPXJ picks the reader from the file's content; an MPXJException or any
            // RuntimeException becomes a SaveException carrying MPXJ's message.
            project = new UniversalProjectReader().read(new File(fileName));
        } catch (MPXJException | RuntimeException e) {
            throw new SaveException(e.getMessage(), e);
        }
        // A null result means the content was not recognised as a project, for example XML of
        // another kind; the file name is then the message.
        if (project == null) {
            throw new SaveException(fileName);
        }
        fill(project, target, keyOffset);
    }

    private void fill(ProjectFile project, Item target, int keyOffset) {
        ProjectProperties properties = project.getProjectProperties();
        Integer minutes = properties.getMinutesPerDay();
        // Durations are built against the project's default unit and working minutes per day;
        // without a value the day is 480 minutes, eight hours.
        Measure.Properties measureProperties = new Measure.Properties(
                toUnit(properties.getDefaultDurationUnits()), minutes == null ? 480 : minutes.intValue());

        // Maps each MPXJ unique ID, without the offset, to its item; the later passes look up
        // parents, predecessors and assigned tasks here, so a task skipped in this pass drops out
        // of links and assignments.
        Map<Integer, DataItem> byKey = new HashMap<Integer, DataItem>();
        Date start = toDate(properties.getStartDate());
        Date end = toDate(properties.getFinishDate());
        Date first = null;
        Date last = null;

        for (Task task : project.getTasks()) {
            // Tasks without a unique ID, and the project summary task, get no row.
            if (task.getUniqueID() == null || isProjectSummary(task)) {
                continue;
            }
            // Unique ID 7 with offset 100 gives key 107, while byKey still uses 7.
            DataItem item = new DataItem(task.getUniqueID() + keyOffset);
            for (int i = 0; i < FieldCatalog.FIELD_COUNT; i++) {
                TaskField source = FieldCatalog.get(i).getSource();
                // Fields 9, 25, 180 and 226 are set explicitly after this loop; 181 and 188 are
                // skipped as well, and a field whose catalog entry has no MPXJ source is not set
                // here.
                if (source == null || i == 9 || i == 25 || i == 180 || i == 181 || i == 188 || i == 226) {
                    continue;
                }
                // convert returns null when the value does not fit the catalog type, so such a
                // field is set to null.
                item.setField(i, convert(i, task.get(source), measureProperties));
            }
            // Field 0 takes the task's visible ID when there is one, overriding what the loop set.
            if (task.getID() != null) {
                item.setField(0, task.getID());
            }
            Number percent = task.getPercentageComplete();
            item.setField(5, Integer.valueOf(percent == null ? 0 : percent.intValue()));
            item.setField(180, Status.forPercent(percent == null ? 0 : percent.intValue()));
            item.setField(25, Priority.forValue(task.getPriority() == null ? 500 : task.getPriority().getValue()));
            item.setField(226, toType(task.getType()));
            // Every item gets an empty list here, so the predecessor pass can cast field 9 and add
            // to it without a null check.
            item.setField(9, new TaskLinkList());

            // The parent is found only if it was built earlier in this loop; a parent that was
            // skipped, such as the project summary, leaves the item at top level.
            Task parentTask = task.getParentTask();
            DataItem parent = parentTask == null ? null : byKey.get(parentTask.getUniqueID());
            if (parent != null) {
                parent.addChild(item);
            }
            String wbs = task.getOutlineNumber();
            // Without an outline number the WBS is derived. A child gets its parent's WBS plus its
            // position, counted after addChild above, so parent 1 with this as first child gives
            // 1.1; a top-level item gets one more than the items already in the target, so after 2
            // items it gets 3.
            if (wbs == null || wbs.length() == 0) {
                wbs = parent == null ? String.valueOf(target.getItems().size() + 1)
                        : parent.getWbs() + "." + parent.getChildren().size();
            }
            item.setWbs(wbs);
            // A task with child tasks counts as a summary even when MPXJ's flag is false.
            item.setSummary(task.getSummary() || !task.getChildTasks().isEmpty());
            item.setDivider(task.getNull());
            item.setInactive(!task.getActive());
            item.setReadOnly(task.getExternalTask());
            item.setFilePath(task.getSubprojectFile());
            List<Relation> relations = new LinkedList<Relation>();
            if (task.getHyperlink() != null) {
                relations.add(new Relation(task.getHyperlink()));
            }
            item.setActivityData(new ActivityData(task.getResourceAssignments().size(), task.getNotes(), relations));

            byKey.put(task.getUniqueID(), item);
            target.addItem(item);

            Date s = item.getStart();
            Date f = item.getFinish();
            if (s != null && (first == null || s.before(first))) {
                first = s;
            }
            if (f != null && (last == null || f.after(last))) {
                last = f;
            }
        }

        // predecessor links
        for (Task task : project.getTasks()) {
            DataItem item = task.getUniqueID() == null ? null : byKey.get(task.getUniqueID());
            if (item == null) {
                continue;
            }
            // Runs after all items exist, so a predecessor listed after its successor is still
            // found; predecessors that got no item are skipped.
            for (net.sf.mpxj.Relation relation : task.getPredecessors()) {
                Task predecessorTask = relation.getPredecessorTask();
                DataItem predecessor = predecessorTask == null ? null : byKey.get(predecessorTask.getUniqueID());
                if (predecessor == null) {
                    continue;
                }
                // One TaskLink object goes into the successor's field-9 list and into the
                // predecessor's own links, so both sides share it.
                TaskLink link = new TaskLink(predecessor, item);
                ((TaskLinkList) item.getField(9)).getLinks().add(link);
                predecessor.getLinks().add(link);
            }
        }

        // resources and their assignments
        for (Resource resource : project.getResources()) {
            Integer uid = resource.getUniqueID();
            // A resource without unique ID or name gets neither record nor row.
            if (uid == null || resource.getName() == null) {
                continue;
            }
            NoteItem record = new NoteItem(resource.getID() == null ? uid : resource.getID(), resource.getName());
            // Resource rows get the key -1 minus the unique ID, so unique ID 0 gives -1 and 4
            // gives -5.
            DataItem row = new DataItem(Integer.valueOf(-1 - uid.intValue()));
            row.setField(0, record.getId());
            row.setField(1, resource.getName());
            // Assignments are kept by key in both directions: the record lists task keys, the task
            // lists the resource row's key; assignments to tasks without an item are dropped.
            for (ResourceAssignment assignment : resource.getTaskAssignments()) {
                Task task = assignment.getTask();
                DataItem item = task == null || task.getUniqueID() == null ? null : byKey.get(task.getUniqueID());
                if (item != null) {
                    record.getAssignments().add(item.getKey());
                    item.getAssignments().add(row.getKey());
                }
            }
            target.addRecord(record, row);
        }

        // Each project date missing from the properties falls back to the earliest start or latest
        // finish among the items, which is null when no item had one.
        target.setProject(project, start == null ? first : start, end == null ? last : end);
    }

    private static boolean isProjectSummary(Task task) {
        Integer level = task.getOutlineLevel();
        // Unique ID 0 at outline level 0 or with no level; the caller has already checked that the
        // unique ID is non-null.
        return task.getUniqueID().intValue() == 0 && (level == null || level.intValue() == 0);
    }

    /**
     * Dates and durations are converted whatever the catalog type says; other values pass only
     * when their Java type fits it, and anything else becomes null.
     */
    private static Object convert(int fieldId, Object value, Measure.Properties measureProperties) {
        if (value instanceof LocalDateTime) {
            return toDate((LocalDateTime) value);
        }
        if (value instanceof Duration) {
            Duration duration = (Duration) value;
            return new Measure(duration.getDuration(), toUnit(duration.getUnits()), measureProperties);
        }
        FieldType type = FieldCatalog.get(fieldId).getType();
        if (value instanceof Number) {
            if (type != FieldType.NUMBER) {
                return null;
            }
            // Fields 98 through 117 keep fractions as Double; other number fields truncate to
            // Integer, so 2.75 becomes 2.
            if (fieldId >= 98 && fieldId <= 117) {
                return Double.valueOf(((Number) value).doubleValue());
            }
            return Integer.valueOf(((Number) value).intValue());
        }
        if (value instanceof Boolean) {
            return type == FieldType.FLAG ? value : null;
        }
        if (value instanceof String) {
            return type == FieldType.TEXT || type == FieldType.LINK ? value : null;
        }
        return null;
    }

    private static Date toDate(LocalDateTime value) {
        // Read in the JVM's default time zone, so the instant depends on the machine's zone.
        return value == null ? null : Date.from(value.atZone(ZoneId.systemDefault()).toInstant());
    }

    private static TimeUnit toUnit(net.sf.mpxj.TimeUnit unit) {
        // A missing unit, and any unit not listed below, becomes days; elapsed units map to the
        // same unit as working ones.
        if (unit == null) {
            return TimeUnit.DAYS;
        }
        switch (unit) {
            case MINUTES:
            case ELAPSED_MINUTES:
                return TimeUnit.MINUTES;
            case HOURS:
            case ELAPSED_HOURS:
                return TimeUnit.HOURS;
            case WEEKS:
            case ELAPSED_WEEKS:
                return TimeUnit.WEEKS;
            case MONTHS:
            case ELAPSED_MONTHS:
                return TimeUnit.MONTHS;
            case YEARS:
            case ELAPSED_YEARS:
                return TimeUnit.YEARS;
            default:
                return TimeUnit.DAYS;
        }
    }

    private static TaskType toType(net.sf.mpxj.TaskType type) {
        // Only fixed work and fixed duration are mapped by name; every other type, null included,
        // becomes F_UNITS.
        if (type == net.sf.mpxj.TaskType.FIXED_WORK) {
            return TaskType.F_WORK;
        }
        if (type == net.sf.mpxj.TaskType.FIXED_DURATION) {
            return TaskType.F_DURATION;
        }
        return TaskType.F_UNITS;
    }
}
