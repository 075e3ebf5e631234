package com.brabeza;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * One row of a project: a task, a summary, a divider (blank row) or a resource.
 * Its values sit in one store of FieldCatalog.FIELD_COUNT fields, read through
 * getField, getValue and getProperty alike. Its key is its unique ID
 * (getId, getUniqueId, getKey and getUniqueID are that one value, also field 181).
 */
public class DataItem {

    /**
     * One slot per catalog field; any index outside 0..229 throws in the accessors and setField.
     */
    private final Object[] fields = new Object[FieldCatalog.FIELD_COUNT];
    private final Integer key;
    private String wbs = "";
    private DataItem parent = null;
    private List<DataItem> children = null;
    private boolean summary = false;
    private boolean divider = false;
    private boolean inactive = false;
    private boolean readOnly = false;
    private String filePath = null;
    private final LinkedList<TaskLink> links = new LinkedList<TaskLink>();
    private final LinkedList<Integer> assignments = new LinkedList<Integer>();
    private ActivityData activityData = new ActivityData(0, "", null);

    public DataItem(Integer key) {
        this.key = key;
        for (int i = 0; i < fields.length; i++) {
            // Flag fields start FALSE, never null; isHidden relies on this for field 95.
            if (FieldCatalog.get(i).getType() == FieldType.FLAG) {
                fields[i] = Boolean.FALSE;
            }
        }
        // Fields 0 and 181 both hold the key; other non-flag fields not set here stay null.
        fields[0] = key;
        fields[8] = Integer.valueOf(0);
        fields[10] = "";
        fields[180] = Status.INACTIVE;
        fields[181] = key;
        fields[226] = TaskType.F_UNITS;
    }

    public Object getField(int fieldId) {
        return fields[fieldId];
    }

    public Object getValue(int fieldId) {
        return fields[fieldId];
    }

    public Object getProperty(int fieldId) {
        return fields[fieldId];
    }

    /**
     * Sets a field. Flags, status and type stay non-null: null sets their default.
     */
    public void setField(int fieldId, Object value) {
        if (value == null) {
            switch (FieldCatalog.get(fieldId).getType()) {
                case FLAG:
                    value = Boolean.FALSE;
                    break;
                default:
                    // Field 180 (status), 226 (type) and 8 (outline level) fall back to their
                    // constructor defaults; other fields accept null.
                    if (fieldId == 180) {
                        value = Status.INACTIVE;
                    } else if (fieldId == 226) {
                        value = TaskType.F_UNITS;
                    } else if (fieldId == 8) {
                        value = Integer.valueOf(0);
                    }
            }
        } else if (value instanceof Boolean) {
            // Stores only the shared Boolean.TRUE and Boolean.FALSE instances.
            value = ((Boolean) value).booleanValue() ? Boolean.TRUE : Boolean.FALSE;
        }
        fields[fieldId] = value;
    }

    public Integer getId() {
        return key;
    }

    public Integer getUniqueId() {
        return key;
    }

    public Integer getKey() {
        return key;
    }

    public Integer getUniqueID() {
        return key;
    }

    /**
     * The task this row stands for (itself).
     */
    public DataItem getTask() {
        return this;
    }

    /**
     * The dates of this row (itself: getStart and getFinish).
     */
    public DataItem getSchedule() {
        return this;
    }

    public Date getStart() {
        return (Date) fields[2];
    }

    public Date getFinish() {
        return (Date) fields[3];
    }

    public String getName() {
        return (String) fields[1];
    }

    /**
     * Dotted outline number ("1.2.3"), never null.
     */
    public String getWbs() {
        return wbs;
    }

    public void setWbs(String wbs) {
        this.wbs = wbs == null ? "" : wbs;
    }

    public DataItem getParent() {
        return parent;
    }

    /**
     * Children in outline order, null for a leaf.
     */
    public List<DataItem> getChildren() {
        return children;
    }

    /**
     * Makes the given item a child of this one.
     */
    public void addChild(DataItem child) {
        // Leaves stay null until the first child, matching getChildren's null-for-leaf rule.
        if (children == null) {
            children = new LinkedList<DataItem>();
        }
        children.add(child);
        // Only the parent link is set; the child is not taken out of any earlier parent's list.
        child.parent = this;
    }

    public Boolean isSummary() {
        // Never null, so callers may unbox it.
        return Boolean.valueOf(summary);
    }

    public void setSummary(boolean summary) {
        this.summary = summary;
    }

    /**
     * Whether this is a blank row.
     */
    public boolean isDivider() {
        return divider;
    }

    public void setDivider(boolean divider) {
        this.divider = divider;
    }

    /**
     * Whether this is a blank row (nothing to render).
     */
    public boolean isBlank() {
        return divider;
    }

    /**
     * Whether the row is inactive and shown dimmed.
     */
    public boolean isDimmed() {
        return inactive;
    }

    public void setInactive(boolean inactive) {
        this.inactive = inactive;
    }

    /**
     * Non-null when the row is inactive.
     */
    public Object getInactive() {
        // TRUE or null, never FALSE.
        return inactive ? Boolean.TRUE : null;
    }

    /**
     * Whether the work is still open (not 100% complete).
     */
    public boolean isActive() {
        Object percent = fields[5];
        // A missing or non-numeric percent counts as open; 99.9 truncates to 99 and stays open,
        // 100 or more is complete.
        return !(percent instanceof Number) || ((Number) percent).intValue() < 100;
    }

    /**
     * Whether the row's bar is hidden (field 95).
     */
    public boolean isHidden() {
        // Cannot be null: field 95 is a flag, which the constructor and setField keep non-null.
        return ((Boolean) fields[95]).booleanValue();
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Links to the successors of this item.
     */
    public LinkedList<TaskLink> getLinks() {
        // The live list; callers add and remove links on it directly.
        return links;
    }

    /**
     * Keys of the resource rows assigned to this item (see NProject.getItem).
     */
    public List<Integer> getAssignments() {
        // Also the live list, not a copy.
        return assignments;
    }

    /**
     * Display override of the durations; null: none (project files carry none).
     */
    public String getDurationText() {
        return null;
    }

    /**
     * Display override of field 2; null: none.
     */
    public String getPercentCompleteText() {
        return null;
    }

    /**
     * Display override of field 3; null: none.
     */
    public String getEffortText() {
        return null;
    }

    /**
     * Boolean.TRUE when the finish is later than the deadline (field 24).
     */
    public Boolean getAlertFlag() {
        Date deadline = (Date) fields[24];
        Date finish = getFinish();
        // Strictly later: finishing on the deadline itself raises no alert; a missing date gives
        // FALSE.
        return deadline != null && finish != null && finish.after(deadline) ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * The deadline that is missed, as text.
     */
    public String getAlertText() {
        Date deadline = (Date) fields[24];
        // Uses the default locale's date style; shows the deadline whether or not it is missed.
        return deadline == null ? "" : java.text.DateFormat.getDateInstance().format(deadline);
    }

    public ActivityData getActivityData() {
        return activityData;
    }

    public void setActivityData(ActivityData activityData) {
        this.activityData = activityData;
    }

    /**
     * The file of the subproject this row stands for, or null.
     */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String toString() {
        return String.valueOf(fields[1]);
    }
}
