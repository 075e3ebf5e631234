/*
 * Builds a Swing tool bar of five filter combo boxes (status, type, date, level, resource) and
 * keeps the chosen filter in two parallel pieces of state: selections, one encoded criteria string
 * per FilterField ordinal, and selectedIndexes, one combo index per field. Combo listeners call
 * back through applyCriteria or applyDateSelection into setCriteria, which encodes the criteria
 * through the document, recomputes valid, rebuilds currentFilter, pushes a view-state change when
 * enabled and asks the owner to reload. setFilter goes the other way: it loads a saved
 * ItemSelection into that state and into the combos while updatingFromFilter is raised, so any
 * setCriteria call made meanwhile only stores the encoded string. In a ribbon build the
 * getXxxCombo(false) accessors return the ribbon panel's combos instead of the tool bar's own. As
 * a registered listener it refills the level and resource combos when counts, events or records
 * change, raising refreshing for the duration.
 */
package com.brabeza.ribbon;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import com.brabeza.Criterion;
import com.brabeza.CriterionOperator;
import com.brabeza.CurrentPeriodCriteria;
import com.brabeza.DataItem;
import com.brabeza.DateFieldCriteria;
import com.brabeza.DateRangeCriteria;
import com.brabeza.DateSpanCriteria;
import com.brabeza.NProject;
import com.brabeza.NoteItem;
import com.brabeza.OptionOCriteria;
import com.brabeza.OptionSCriteria;
import com.brabeza.OptionTCriteria;
import com.brabeza.OptionUCriteria;
import com.brabeza.OptionVCriteria;
import com.brabeza.OptionWCriteria;
import com.brabeza.ResourceCriteria;
import com.brabeza.ResourceGroupCriteria;
import com.brabeza.SingleDateCriteria;

/**
 * Registers itself with ListenerRegistry in init, so the count, event and record callbacks at the
 * end of the class keep the level and resource options in step with the document.
 */
public class FilterToolBar extends JToolBar implements RecordListener, ProgressListener {

    /**
     * One entry per FilterField in ordinal order. resetSelectionIndexes fills it with the five
     * "any" labels, and setCriteria replaces entries with document.encodeCriteria results.
     * isModified and the validity checks test each entry with document.isAnyValue.
     */
    private ArrayList<String> selections = null;
    /**
     * Combo index per field, in the same order as selections. Slot 1 is the type field, whose
     * baseline is defaultTypeIndex instead of 0 while batch loading.
     */
    private int[] selectedIndexes = {0, 0, 0, 0, 0};

    private JComboBox statusCombo;
    private JComboBox typeCombo;
    private JComboBox dateCombo;
    private JComboBox levelCombo;
    private JComboBox resourceCombo;

    private FilterOwner owner = null;

    /**
     * Package-visible; within this class it is only cleared, by resetSelections.
     */
    PendingFilter pendingFilter = null;

    /**
     * Date combo index restored when a date dialog in applyDateSelection is cancelled; it is
     * updated after every completed date choice.
     */
    private int savedDateIndex = 0;
    // combo index of the default type filter
    private int defaultTypeIndex = 5;

    /**
     * Returned by the isVisible override. When false, init adds ten extra date periods to the date
     * combo.
     */
    private boolean visible = false;

    FilterHelper helper;

    /**
     * A single IS_ANY_VALUE criterion built in init. setCriteria substitutes it for null or empty
     * criteria, and updateCriteria writes it into every field.
     */
    LinkedList<Criterion> defaultCriteria = null;
    /**
     * Replaced by setCriteria on each user change and by setFilter when a saved filter is loaded.
     * setCriteria reads its label, so it must be non-null, which init guarantees.
     */
    ItemSelection currentFilter = null;
    /**
     * Raised by setFilter while it pushes saved indexes into the combos. While it is set,
     * setCriteria stores only the encoded selection and skips index, validity, view state and
     * reload.
     */
    private boolean updatingFromFilter = false;
    private Action levelListener = null;
    private Action resourceListener = null;
    /**
     * Only the model-taking constructor sets this. While it is null, onEventsChanged never
     * rebuilds the level options.
     */
    private RecordTableModel context = null;
    /**
     * True while the combos are being repopulated. Exposed to the package through isRefreshing.
     */
    private boolean refreshing = false;

    /**
     * Six strings passed through decode at class load. setFilter uses index 0 as a text marker,
     * init uses 1 as an extra type option and 2 for the label, populateResourceOptions uses 3 for
     * its error message, and 4 is the resource-group prefix.
     */
    private static final String[] encodedStrings = new String[]{
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars(""))
    };

    /**
     * Each label is decoded, then looked up through Messages.getText. The resulting texts are both
     * combo items and the keys that applyDateSelection compares with equals, so two labels with
     * equal text would leave the later branch unreachable.
     */
    public static final String statusAny = Messages.getText(decode(toChars("")));
    public static final String typeAny = Messages.getText(decode(toChars("")));
    public static final String dateAny = Messages.getText(decode(toChars("")));
    public static final String levelAny = Messages.getText(decode(toChars("")));

    public static final String resourceAny = Messages.getText(decode(toChars("")));
    public static final String dayRange = Messages.getText(decode(toChars("")));
    public static final String optionA = Messages.getText(decode(toChars("")));
    public static final String optionB = Messages.getText(decode(toChars("")));
    public static final String optionC = Messages.getText(decode(toChars("")));
    public static final String optionD = Messages.getText(decode(toChars("")));
    public static final String optionE = Messages.getText(decode(toChars("")));
    public static final String optionF = Messages.getText(decode(toChars("")));
    public static final String optionG = Messages.getText(decode(toChars("")));
    public static final String optionH = Messages.getText(decode(toChars("")));
    public static final String optionI = Messages.getText(decode(toChars("")));
    public static final String optionJ = Messages.getText(decode(toChars("")));
    public static final String optionK = Messages.getText(decode(toChars("")));
    public static final String optionL = Messages.getText(decode(toChars("")));
    public static final String optionM = Messages.getText(decode(toChars("")));
    public static final String optionN = Messages.getText(decode(toChars("")));
    public static final String optionO = Messages.getText(decode(toChars("")));
    public static final String optionP = Messages.getText(decode(toChars("")));
    public static final String optionQ = Messages.getText(decode(toChars("")));
    public static final String optionR = Messages.getText(decode(toChars("")));
    public static final String optionS = Messages.getText(decode(toChars("")));
    public static final String optionT = Messages.getText(decode(toChars("")));
    public static final String optionU = Messages.getText(decode(toChars("")));
    public static final String optionV = Messages.getText(decode(toChars("")));
    public static final String optionW = Messages.getText(decode(toChars("")));
    public static final String optionX = Messages.getText(decode(toChars("")));
    public static final String optionY = Messages.getText(decode(toChars("")));
    public static final String optionZ = Messages.getText(decode(toChars("")));
    public static final String optionAB = Messages.getText(decode(toChars("")));
    public static final String optionBB = Messages.getText(decode(toChars("")));
    public static final String optionCB = Messages.getText(decode(toChars("")));
    public static final String optionDB = Messages.getText(decode(toChars("")));
    public static final String optionEB = Messages.getText(decode(toChars("")));
    public static final String optionFB = Messages.getText(decode(toChars("")));
    public static final String optionGB = Messages.getText(decode(toChars("")));
    public static final String optionHB = Messages.getText(decode(toChars("")));
    public static final String optionIB = Messages.getText(decode(toChars("")));
    public static final String optionJB = Messages.getText(decode(toChars("")));
    public static final String optionKB = Messages.getText(decode(toChars("")));
    public static final String optionLB = Messages.getText(decode(toChars("")));


    private boolean active = false;
    /**
     * True only when every selection encodes an any-value criterion. It stays false until
     * setCriteria or setFilter first computes it.
     */
    private boolean valid;

    /**
     * Visibility comes from the caller and no table model is kept, so level options are refreshed
     * only through setCount.
     */
    public FilterToolBar(String name, FilterOwner owner, boolean visible) {
        super(name);
        valid = false;
        this.visible = visible;
        init(owner);
    }

    /**
     * Always visible, so the date combo gets only the thirteen base periods. The model supplies
     * the depth used by onEventsChanged.
     */
    public FilterToolBar(String name, FilterOwner owner, RecordTableModel model) {
        super(name);
        visible = true;
        this.context = model;
        valid = false;
        init(owner);
    }

    public boolean isFilterValid() {
        return valid;
    }

    /**
     * Checks run in order and stop at the first hit: an active filter, then a type index off its
     * baseline, then any non-any selection other than the type one.
     */
    public boolean isModified() {
        // check any other field for non any value
        if (isActive()) {
            return true;
        }
        // The baseline is defaultTypeIndex (5) during batch loading and 0 otherwise. For example,
        // a batch load with type index 5 passes this check, while index 0 counts as modified.
        if (selectedIndexes[1] != (MainFrame.isBatchLoading() ? this.defaultTypeIndex : 0)) {
            return true;
        }

        NProject document = MainFrame.getDocument();
        boolean unfiltered = true;
        // Entries whose string equals the type selection are skipped in the loop below, so the
        // type field counts toward modification only through its index.
        String type = selections.get(FilterField.TYPE.ordinal());
        for (String userFilter : selections) {
            if (!document.isAnyValue(userFilter) && !type.equals(userFilter)) {
                unfiltered = false;
                break;
            }
        }
        return !unfiltered;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Returns list of selected indexes.
     */
    public ArrayList<Integer> getSelectedIndexes() {
        // Returns a fresh boxed copy, so callers cannot change selectedIndexes through the
        // returned list.
        ArrayList<Integer> indexes = new ArrayList<Integer>();
        for (int i = 0; i < selectedIndexes.length; i++) {
            indexes.add(Integer.valueOf(selectedIndexes[i]));
        }
        return indexes;
    }

    /**
     * Null or empty criteria fall back to defaultCriteria, so clearing a field stores the encoded
     * any-value instead of a null entry. The index argument is recorded only outside setFilter.
     */
    private void setCriteria(FilterField field, LinkedList<Criterion> criteria, int index) {
        if (null == criteria || criteria.isEmpty()) {
            criteria = this.defaultCriteria;
        }
        NProject document = MainFrame.getDocument();
        selections.set(field.ordinal(), document.encodeCriteria(criteria));
        if (!updatingFromFilter) {
            selectedIndexes[field.ordinal()] = index;
            // check is current filter valid or not
            valid = true;
            for (String userFilter : selections) {
                if (!document.isAnyValue(userFilter)) {
                    valid = false;
                    break;
                }
            }
            // The label is read before currentFilter is replaced so the new selection keeps the
            // old name. The same name is passed to the view-state change.
            String name = this.currentFilter.getLabel();
            this.currentFilter = new ItemSelection(name, selections, getSelectedIndexes(), isActive(), isModified());
            // View state is recorded only when that feature is on and the main frame has finished
            // initializing; the reload below happens either way.
            if (MainFrame.isViewStateEnabled() && !MainFrame.isInitializing()) {
                MainFrame.updateViewState(new ViewStateChange(MainFrame.currentView.getView().getViewType(), new ItemSelection(currentFilter.getLabel(), selections, getSelectedIndexes(), isActive(), isModified()), name));
            }
            owner.reloadWithContext(false, this);
        }
    }

    /**
     * Order matters here: selections must be filled by resetSelectionIndexes before currentFilter
     * is built from it, and the combo listeners are attached last, so populating the combos runs
     * no filter callbacks.
     */
    public void init(FilterOwner owner) {
        ListenerRegistry.getInstance().addListener(this);
        this.owner = owner;
        setFloatable(false);
        JLabel filterLabel = new JLabel(Messages.getText(encodedStrings[2]));

        add(filterLabel);
        addSeparator();

        helper = new FilterHelper(this);

        // The argument is only a capacity; the list stays empty until resetSelectionIndexes adds
        // the five entries that set() later relies on.
        selections = new ArrayList<String>(FilterField.values().length);
        resetSelectionIndexes();

        // Starts unlabeled, inactive and flagged as modified.
        currentFilter = new ItemSelection("", selections, getSelectedIndexes(), false, true);

        // Item order defines the indexes kept in selectedIndexes and restored by setFilter, so
        // reordering any combo's items changes what saved filters select.
        Vector<String> statusOptions = new Vector<String>();
        statusOptions.addElement(statusAny);
        statusOptions.addElement(optionZ);
        statusOptions.addElement(optionAB);
        statusOptions.addElement(optionY);
        statusOptions.addElement(optionX);
        statusOptions.addElement(optionDB);
        statusOptions.addElement(optionCB);
        statusOptions.addElement(optionBB);
        statusCombo = new JComboBox(statusOptions);
        statusCombo.setMaximumSize(statusCombo.getPreferredSize());
        this.add(statusCombo);
        this.addSeparator();

        Vector<String> typeOptions = new Vector<String>();
        // Indexes 0 to 4 always exist. Index 5, the defaultTypeIndex used during batch loading,
        // exists only when the extra option below is added.
        typeOptions.addElement(typeAny);
        typeOptions.addElement(optionFB);
        typeOptions.addElement(optionGB);
        typeOptions.addElement(optionEB);
        typeOptions.addElement(optionHB);
        if (MainFrame.isRibbonBuild()) {
            typeOptions.addElement(encodedStrings[1]);
        } else if (MainFrame.isBatchLoading()) {
            typeOptions.addElement(encodedStrings[1]);
        }
        typeCombo = new JComboBox(typeOptions);
        typeCombo.setMaximumSize(typeCombo.getPreferredSize());
        this.add(typeCombo);


        this.addSeparator();
        // Thirteen base periods occupy indexes 0 to 12. Only an invisible tool bar adds ten more
        // at 13 to 22, so a saved date index above 12 does not fit a visible tool bar's combo.
        Vector<String> dateOptions = new Vector<String>();
        dateOptions.addElement(dateAny);
        dateOptions.addElement(optionJ);
        dateOptions.addElement(optionP);
        dateOptions.addElement(dayRange);

        dateOptions.addElement(optionA);
        dateOptions.addElement(optionB);
        dateOptions.addElement(optionC);

        dateOptions.addElement(optionQ);
        dateOptions.addElement(optionS);
        dateOptions.addElement(optionT);
        dateOptions.addElement(optionU);
        dateOptions.addElement(optionV);
        dateOptions.addElement(optionW);
        if (!this.visible) {
            dateOptions.addElement(optionD);
            dateOptions.addElement(optionE);
            dateOptions.addElement(optionF);
            dateOptions.addElement(optionG);

            dateOptions.addElement(optionH);
            dateOptions.addElement(optionI);
            dateOptions.addElement(optionK);
            dateOptions.addElement(optionL);
            dateOptions.addElement(optionM);
            dateOptions.addElement(optionN);
        }
        dateCombo = new JComboBox(dateOptions);
        dateCombo.setMaximumSize(dateCombo.getPreferredSize());
        this.add(dateCombo);
        this.addSeparator();

        // default criteria that does not filter anything
        this.defaultCriteria = new LinkedList<Criterion>();
        // This one list instance is reused by setCriteria and updateCriteria each time a field is
        // reset.
        this.defaultCriteria.add(new Criterion(0, CriterionOperator.IS_ANY_VALUE, null, null, true));

        // level
        Vector<String> levelOptions = new Vector<String>();
        // Starts with two entries; populateCountOptions later appends one numbered entry per
        // level.
        levelOptions.addElement(levelAny);
        levelOptions.addElement(optionLB);
        levelCombo = new JComboBox(levelOptions);
        // The cap equals the size preferred for the two initial entries, computed before any level
        // numbers are added.
        levelCombo.setMaximumSize(new Dimension((int) levelCombo.getPreferredSize().getWidth(), (int) levelCombo.getPreferredSize().getHeight()));
        this.add(levelCombo);
        this.addSeparator();

        // resource
        Vector<String> resourceOptions = new Vector<String>();
        resourceOptions.addElement(resourceAny);

        resourceCombo = new JComboBox(resourceOptions);
        // Width is capped at 200 pixels so long resource names do not widen the tool bar; only the
        // height follows the preferred size.
        resourceCombo.setMaximumSize(new Dimension(200, (int) resourceCombo.getPreferredSize().getHeight()));
        this.add(resourceCombo);
        this.addSeparator();


        // add action listeners
        statusCombo.addActionListener(new StatusComboListener(this, statusAny));
        typeCombo.addActionListener(new TypeComboListener(this, typeAny));

        dateCombo.addActionListener(new DateComboListener(this, dateAny));
        // The level and resource listeners go through refresh methods that first detach any
        // previously installed instance.
        refreshLevelListener();
        refreshResourceListener();
    }

    /**
     * Removing the old action before adding the new one keeps a single LevelComboAction from this
     * method on the combo; otherwise each call would add another and a selection would be applied
     * repeatedly.
     */
    private void refreshLevelListener() {
        if (levelListener != null) {
            levelCombo.removeActionListener(levelListener);
        }
        levelListener = new LevelComboAction(this);
        levelCombo.addActionListener(levelListener);
    }

    /**
     * Same replace-then-add rule as refreshLevelListener, for the resource combo.
     */
    private void refreshResourceListener() {
        if (this.resourceListener != null) {
            resourceCombo.removeActionListener(this.resourceListener);
        }
        resourceListener = new ResourceComboAction(this);
        resourceCombo.addActionListener(resourceListener);
    }

    private boolean checkLicense() {
        if (AppUtils.isRestricted()) {
            MessageBox.show(10, encodedStrings[5]);
        }

        return AppUtils.isRestricted();
    }

    /**
     * Turns a date-combo label into criteria for the DATE field. An empty label means the date
     * combo's current item. The reference date is filterDate when given, or the current time
     * otherwise. Dialog-based choices that are cancelled restore savedDateIndex and return without
     * touching the filter.
     */
    public void applyDateSelection(String selectedDateFilter, GregorianCalendar filterDate) {
        GregorianCalendar ndate = new GregorianCalendar();
        if (selectedDateFilter.equals("")) {
            selectedDateFilter = (String) this.getDateCombo(false).getSelectedItem();
        }
        // A forced date also changes the J to N branches below from rolling current-period
        // criteria to fixed date ranges.
        boolean forcedDateFilter = filterDate != null;
        if (forcedDateFilter) {
            ndate.setTimeInMillis(filterDate.getTimeInMillis());
        } else {
            ndate.setTimeInMillis(System.currentTimeMillis());
        }

        GregorianCalendar currentDayDate = (GregorianCalendar) ndate.clone();
        CalendarUtil.truncate(currentDayDate, false);
        GregorianCalendar nextDayDate = (GregorianCalendar) currentDayDate.clone();
        CalendarUtil.truncate(nextDayDate, false);
        // Each period end is built the same way: the truncated start plus one unit, minus one
        // second. The range therefore stops one second before the next period's start.
        nextDayDate.add(GregorianCalendar.DAY_OF_YEAR, 1);
        nextDayDate.add(GregorianCalendar.SECOND, -1);

        ndate.setFirstDayOfWeek(MainFrame.getDocument().getFirstDayOfWeek());
        // Days since the start of the week, kept non-negative by the +7. For example, with a
        // Monday start (2), a Thursday (5) gives (5-2+7)%7 = 3 days back, and a Sunday (1) gives
        // (1-2+7)%7 = 6.
        int difference = (ndate.get(GregorianCalendar.DAY_OF_WEEK) - ndate.getFirstDayOfWeek() + 7) % 7;
        GregorianCalendar weekStartDate = (GregorianCalendar) ndate.clone();
        weekStartDate.add(GregorianCalendar.DATE, -difference);
        CalendarUtil.truncate(weekStartDate, false);

        GregorianCalendar weekEndDate = (GregorianCalendar) weekStartDate.clone();
        weekEndDate.add(GregorianCalendar.DATE, 7);
        weekEndDate.add(GregorianCalendar.SECOND, -1);

        GregorianCalendar monthStartDate = (GregorianCalendar) ndate.clone();
        CalendarUtil.truncate(monthStartDate, true);

        GregorianCalendar monthEndDate = (GregorianCalendar) monthStartDate.clone();
        monthEndDate.add(GregorianCalendar.MONTH, 1);
        monthEndDate.add(GregorianCalendar.SECOND, -1);

        // get quarter start
        int startMonthQuarter = CalendarUtil.getQuarter(ndate.get(GregorianCalendar.MONTH));

        GregorianCalendar quarterStartDate = (GregorianCalendar) ndate.clone();
        quarterStartDate.set(GregorianCalendar.MONTH, 3 * startMonthQuarter - 3);
        CalendarUtil.truncate(quarterStartDate, true);

        GregorianCalendar quarterEndDate = (GregorianCalendar) quarterStartDate.clone();
        quarterEndDate.add(GregorianCalendar.MONTH, 3);
        quarterEndDate.add(GregorianCalendar.SECOND, -1);

        GregorianCalendar yearStartDate = (GregorianCalendar) ndate.clone();
        CalendarUtil.truncate(yearStartDate, true);
        // Truncation happens before the month is moved to January, so the year start keeps
        // whatever day and time truncation produced.
        yearStartDate.set(GregorianCalendar.MONTH, GregorianCalendar.JANUARY);

        GregorianCalendar yearEndDate = (GregorianCalendar) yearStartDate.clone();
        yearEndDate.add(GregorianCalendar.YEAR, 1);
        yearEndDate.add(GregorianCalendar.SECOND, -1);

        LinkedList criteriaList = null;
        // Null criteria make setCriteria store the any-value default. This branch returns early
        // but records the index just as the final lines do.
        if (selectedDateFilter.equals(dateAny)) {
            criteriaList = null;
            savedDateIndex = this.dateCombo.getSelectedIndex();
            this.setCriteria(FilterField.DATE, criteriaList, getDateCombo(false).getSelectedIndex());
            return;
        } else if (selectedDateFilter.equals(optionP)) {
            DateRangeDialog.show(MainFrame.instance);
            // A result of 1 means the dialog was accepted. Any other result reselects the previous
            // date entry and leaves the DATE field unchanged.
            if (1 != DateRangeDialog.getResult()) {
                this.getDateCombo(false).setSelectedIndex(savedDateIndex);
                return;
            } else { // get criteria from user
                criteriaList = DateRangeCriteria.create(DateRangeDialog.getStartDate(), DateRangeDialog.getEndDate());
            }
        } else if (selectedDateFilter.equals(optionD)) {
            // From here through optionI, the first argument is 2 for five periods and 3 for the
            // same five periods, each paired with the bounds computed above.
            criteriaList = DateFieldCriteria.create(2, currentDayDate.getTime(), nextDayDate.getTime());
        } else if (selectedDateFilter.equals(dayRange)) {
            criteriaList = DateFieldCriteria.create(2, weekStartDate.getTime(), weekEndDate.getTime());
        } else if (selectedDateFilter.equals(optionB)) {
            criteriaList = DateFieldCriteria.create(2, monthStartDate.getTime(), monthEndDate.getTime());
        } else if (selectedDateFilter.equals(optionF)) {
            criteriaList = DateFieldCriteria.create(2, quarterStartDate.getTime(), quarterEndDate.getTime());
        } else if (selectedDateFilter.equals(optionH)) {
            criteriaList = DateFieldCriteria.create(2, yearStartDate.getTime(), yearEndDate.getTime());
        } else if (selectedDateFilter.equals(optionE)) {
            criteriaList = DateFieldCriteria.create(3, currentDayDate.getTime(), nextDayDate.getTime());
        } else if (selectedDateFilter.equals(optionA)) {
            criteriaList = DateFieldCriteria.create(3, weekStartDate.getTime(), weekEndDate.getTime());
        } else if (selectedDateFilter.equals(optionC)) {
            criteriaList = DateFieldCriteria.create(3, monthStartDate.getTime(), monthEndDate.getTime());
        } else if (selectedDateFilter.equals(optionG)) {
            criteriaList = DateFieldCriteria.create(3, quarterStartDate.getTime(), quarterEndDate.getTime());
        } else if (selectedDateFilter.equals(optionI)) {
            criteriaList = DateFieldCriteria.create(3, yearStartDate.getTime(), yearEndDate.getTime());
        } else if (selectedDateFilter.equals(optionJ)) {
            // With a forced date the bounds become a fixed DateRangeCriteria. Otherwise
            // CurrentPeriodCriteria receives the same bounds. optionK to optionN repeat this for
            // week, month, quarter and year.
            if (forcedDateFilter) {
                criteriaList = DateRangeCriteria.create(currentDayDate.getTime(), nextDayDate.getTime());
            } else {
                criteriaList = CurrentPeriodCriteria.create(currentDayDate.getTime(), nextDayDate.getTime());
            }
        } else if (selectedDateFilter.equals(optionK)) {
            if (forcedDateFilter) {
                criteriaList = DateRangeCriteria.create(weekStartDate.getTime(), weekEndDate.getTime());
            } else {
                criteriaList = CurrentPeriodCriteria.create(weekStartDate.getTime(), weekEndDate.getTime());
            }
        } else if (selectedDateFilter.equals(optionL)) {
            if (forcedDateFilter) {
                criteriaList = DateRangeCriteria.create(monthStartDate.getTime(), monthEndDate.getTime());
            } else {
                criteriaList = CurrentPeriodCriteria.create(monthStartDate.getTime(), monthEndDate.getTime());
            }
        } else if (selectedDateFilter.equals(optionM)) {
            if (forcedDateFilter) {
                criteriaList = DateRangeCriteria.create(quarterStartDate.getTime(), quarterEndDate.getTime());
            } else {
                criteriaList = CurrentPeriodCriteria.create(quarterStartDate.getTime(), quarterEndDate.getTime());
            }
        } else if (selectedDateFilter.equals(optionN)) {
            if (forcedDateFilter) {
                criteriaList = DateRangeCriteria.create(yearStartDate.getTime(), yearEndDate.getTime());
            } else {
                criteriaList = CurrentPeriodCriteria.create(yearStartDate.getTime(), yearEndDate.getTime());
            }
        } else if (selectedDateFilter.equals(optionQ)) {

            DatePromptDialog.show(MainFrame.instance, PromptMode.DATE);
            if (DatePromptDialog.getResult() != 1) {
                this.getDateCombo(false).setSelectedIndex(savedDateIndex);
                return;
            }
            Date date = DatePromptDialog.getDate();
            // An accepted dialog with no date leaves criteriaList null, so the field falls back to
            // any-value in setCriteria.
            if (date != null) {
                criteriaList = SingleDateCriteria.create(date);
            }
        } else if (selectedDateFilter.equals(optionR)) {
            DateRangeDialog.show(MainFrame.instance);
            if (1 == DateRangeDialog.getResult()) {
                criteriaList = DateSpanCriteria.create(DateRangeDialog.getStartDate(),
                        DateRangeDialog.getEndDate());
            } else {
                this.getDateCombo(false).setSelectedIndex(savedDateIndex);
                return;
            }
        } else if (selectedDateFilter.equals(optionS)) {
            // The remaining options build their criteria with no date arguments.
            criteriaList = OptionSCriteria.create();
        } else if (selectedDateFilter.equals(optionT)) {
            criteriaList = OptionTCriteria.create();
        } else if (selectedDateFilter.equals(optionU)) {
            criteriaList = OptionUCriteria.create();
        } else if (selectedDateFilter.equals(optionV)) {
            criteriaList = OptionVCriteria.create();
        } else if (selectedDateFilter.equals(optionW)) {
            criteriaList = OptionWCriteria.create();
        } else if (selectedDateFilter.equals(optionO)) {
            criteriaList = OptionOCriteria.create();
        }

        // A label that matches no branch also arrives here with null criteria and becomes
        // any-value. The index is saved first, so a later cancelled dialog returns to this choice.
        savedDateIndex = dateCombo.getSelectedIndex();
        this.setCriteria(FilterField.DATE, criteriaList, getDateCombo(false).getSelectedIndex());
    }


    /**
     * force=true always returns the tool bar's own combo. force=false returns the ribbon panel's
     * date combo in a ribbon build. The other four accessors follow the same rule.
     */
    public JComboBox getDateCombo(boolean force) {
        if (!force) {
            if (MainFrame.isRibbonBuild()) {
                RibbonPanel panel = JFrameRibbonTest.ribbonPanel.getContentPanel();
                return panel.dateCombo;
            } else {
                return this.dateCombo;
            }
        } else {
            return dateCombo;
        }
    }

    /**
     * In a ribbon build the level filter is the panel's categoryCombo.
     */
    public JComboBox getLevelCombo(boolean force) {
        if (!force) {
            if (MainFrame.isRibbonBuild()) {
                RibbonPanel rp = JFrameRibbonTest.ribbonPanel.getContentPanel();
                return rp.categoryCombo;
            } else {
                return levelCombo;
            }
        } else {
            return levelCombo;
        }
    }

    /**
     * In a ribbon build the resource filter is the panel's subFilterCombo.
     */
    public JComboBox getResourceCombo(boolean force) {
        if (!force) {
            if (MainFrame.isRibbonBuild()) {
                RibbonPanel rp = JFrameRibbonTest.ribbonPanel.getContentPanel();
                return rp.subFilterCombo;
            } else {
                return resourceCombo;
            }
        } else {
            return resourceCombo;
        }
    }

    /**
     * In a ribbon build the status filter is the panel's sortCombo.
     */
    public JComboBox getStatusCombo(boolean force) {
        if (!force) {
            if (MainFrame.isRibbonBuild()) {
                RibbonPanel rp = JFrameRibbonTest.ribbonPanel.getContentPanel();
                return rp.sortCombo;
            } else {
                return statusCombo;
            }
        } else {
            return statusCombo;
        }
    }

    /**
     * In a ribbon build the type filter is the panel's typeCombo.
     */
    public JComboBox getTypeCombo(boolean force) {
        if (!force) {
            if (MainFrame.isRibbonBuild()) {
                RibbonPanel rp = JFrameRibbonTest.ribbonPanel.getContentPanel();
                return rp.typeCombo;
            } else {
                return typeCombo;
            }
        } else {
            return typeCombo;
        }
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Children are switched first, then the tool bar itself, so labels and combos follow the
        // tool bar's enabled state.
        Component[] component = this.getComponents();
        for (int i = 0, len = component.length; i < len; i++) {
            component[i].setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    /**
     * Selects the first entry in each active combo, except the type combo, which gets
     * defaultTypeIndex during batch loading.
     */
    public void resetSelections() {
        this.getStatusCombo(false).setSelectedIndex(0);
        if (MainFrame.isBatchLoading()) {
            this.getTypeCombo(false).setSelectedIndex(defaultTypeIndex);
        } else this.getTypeCombo(false).setSelectedIndex(0);
        this.getDateCombo(false).setSelectedIndex(0);
        this.getLevelCombo(false).setSelectedIndex(0);
        this.getResourceCombo(false).setSelectedIndex(0);
        pendingFilter = null;
    }

    public ArrayList<String> getSelections() {
        // Returns the live list, so callers see later changes and any change they make alters this
        // filter.
        return this.selections;
    }

    // whether the item passes the filter of all five fields; the owners' tables apply it
    public boolean matches(DataItem item) {
        return Criterion.matchesAll(selections, item, MainFrame.getDocument());
    }

    /**
     * A selection made of the group prefix, a space and a name, as populateResourceOptions builds
     * it, becomes criteria for that resource group. Any other text is treated as a single resource
     * name.
     */
    private LinkedList<Criterion> buildCriteria(String selectedResource) {
        LinkedList<Criterion> criteria = null;
        String prefix = Messages.getText(encodedStrings[4]) + " ";
        if (selectedResource.startsWith(prefix)) {
            criteria = ResourceGroupCriteria.create(selectedResource.substring(prefix.length()), MainFrame.getDocument());
        } else {
            criteria = ResourceCriteria.create(selectedResource);
        }
        return criteria;
    }

    /**
     * Package-level entry points that let the combo listener classes reach the private criteria
     * methods.
     */
    void applyCriteria(FilterField field, LinkedList<Criterion> criteria, int index) {
        setCriteria(field, criteria, index);
    }

    LinkedList<Criterion> accessBuildCriteria(String selectedResource) {
        return buildCriteria(selectedResource);
    }

    boolean isRefreshing() {
        return refreshing;
    }

    public ItemSelection getCurrentFilter() {
        return currentFilter;
    }

    /**
     * Restores the five "any" labels in FilterField order and zeroes every index, except that type
     * gets defaultTypeIndex during batch loading.
     */
    private void resetSelectionIndexes() {
        this.selections.clear();
        this.selections.add(statusAny);
        this.selections.add(typeAny);
        this.selections.add(dateAny);
        this.selections.add(levelAny);
        this.selections.add(resourceAny);

        for (int i = 0; i < selectedIndexes.length; i++) {
            selectedIndexes[i] = 0;
        }
        if (MainFrame.isBatchLoading()) {
            selectedIndexes[1] = this.defaultTypeIndex;
        }
    }

    /**
     * Does nothing while FilterLock is locked. The given object itself becomes currentFilter, so
     * the text and item changes made below also change the caller's ItemSelection.
     */
    public void setFilter(ItemSelection filter) {
        if (!FilterLock.isLocked()) {
            this.currentFilter = filter;
            active = filter.isEnabled();
            // update internal data structures
            ArrayList selIndexes = filter.getItemIndexes();
            if (selIndexes != null) {
                for (int i = 0; i < selectedIndexes.length; i++) {
                    // Expects at least five Integer entries; a shorter list throws
                    // IndexOutOfBoundsException, and other element types throw ClassCastException.
                    selectedIndexes[i] = ((Integer) selIndexes.get(i)).intValue();
                }
            } else {
                resetSelectionIndexes();
                if (MainFrame.isBatchLoading()) {
                    selectedIndexes[1] = defaultTypeIndex;
                }
            }
            this.selections.clear();

            // Null items restore the default labels and also reset every index, undoing the
            // indexes copied above.
            if (filter.getItems() == null) {
                resetSelectionIndexes();
            } else {
                selections.addAll(filter.getItems());
            }
            if (MainFrame.isRibbonBuild()) {
                // update checkbox selection in group panel
                RibbonPanel rp = JFrameRibbonTest.ribbonPanel.getContentPanel();
                rp.groupCheckBox.setSelected(active);
            }

            updatingFromFilter = true;
            // A filter whose text contains the marker string is treated as a reset: its text is
            // cleared and it is given the default selections and indexes.
            if (currentFilter.getText().contains(Messages.getText(encodedStrings[0]))) {
                currentFilter.setText("");
                resetSelectionIndexes();
                this.currentFilter.setItems(selections, this.getSelectedIndexes());
            }
            // update comboboxes, or set to not-filtered if filter has no items
            if (filter.hasNoItems()) {
                for (int i = 0; i < this.selectedIndexes.length; i++) {
                    this.selectedIndexes[i] = 0;
                }
                // setSelectedIndex throws for an index out of range, and the catch swallows it.
                // Any combos after the failing one keep their old selection; for example, a saved
                // date index of 20 on a visible tool bar leaves level and resource unchanged.
                try {
                    this.getStatusCombo(false).setSelectedIndex(0);
                    this.getTypeCombo(false).setSelectedIndex(0);
                    this.getDateCombo(false).setSelectedIndex(0);
                    this.getLevelCombo(false).setSelectedIndex(0);
                    this.getResourceCombo(false).setSelectedIndex(0);
                } catch (Exception e) {
                    // suppress
                }
            } else {
                try {
                    this.getStatusCombo(false).setSelectedIndex(
                            selectedIndexes[FilterField.STATUS.ordinal()]);
                    this.getTypeCombo(false).setSelectedIndex(
                            selectedIndexes[FilterField.TYPE.ordinal()]);
                    this.getDateCombo(false).setSelectedIndex(
                            selectedIndexes[FilterField.DATE.ordinal()]);
                    this.getLevelCombo(false).setSelectedIndex(
                            selectedIndexes[FilterField.LEVEL.ordinal()]);
                    this.getResourceCombo(false).setSelectedIndex(
                            selectedIndexes[FilterField.RESOURCE.ordinal()]);
                } catch (Exception e) {
                    // suppress
                }
            }

            valid = false;

            // check is current filter valid or not
            valid = true;
            // Same rule as in setCriteria: the filter is valid only if every one of the five
            // selections is an any-value.
            NProject document = MainFrame.getDocument();
            for (String userFilter : selections) {
                if (!document.isAnyValue(userFilter)) {
                    valid = false;
                    break;
                }
            }
            updatingFromFilter = false;
        }
    }

    /**
     * Writes the encoded default into every field without touching indexes, valid or
     * currentFilter, and without reloading the owner.
     */
    public void updateCriteria() {
        NProject document = MainFrame.getDocument();
        this.selections.set(FilterField.STATUS.ordinal(), document.encodeCriteria(defaultCriteria));
        this.selections.set(FilterField.TYPE.ordinal(), document.encodeCriteria(defaultCriteria));
        this.selections.set(FilterField.DATE.ordinal(), document.encodeCriteria(defaultCriteria));
        this.selections.set(FilterField.LEVEL.ordinal(), document.encodeCriteria(defaultCriteria));
        this.selections.set(FilterField.RESOURCE.ordinal(), document.encodeCriteria(defaultCriteria));
    }

    @Override
    public void setCount(int count) {
        // The flag brackets both refills so code checking isRefreshing can tell these combo
        // changes from user choices.
        refreshing = true;
        populateCountOptions(count);
        populateResourceOptions();
        refreshing = false;
    }

    /**
     * Rebuilds the level list as the "any" entry, optionLB, then "1" to "count". For example,
     * count 3 gives five items, and a count of 0 or less leaves only the first two. In a ribbon
     * build the tool bar's own combo is rebuilt too, so both lists match.
     */
    private void populateCountOptions(int count) {
        JComboBox lc = getLevelCombo(false);
        lc.removeAllItems();
        lc.addItem(levelAny);
        lc.addItem(optionLB);
        for (int i = 1; i <= count; i++) {
            lc.addItem(String.valueOf(i));
        }
        if (MainFrame.isRibbonBuild()) {
            lc = getLevelCombo(true);
            lc.removeAllItems();
            lc.addItem(levelAny);
            lc.addItem(optionLB);
            for (int i = 1; i <= count; i++) {
                lc.addItem(String.valueOf(i));
            }
        }
    }

    private void populateResourceOptions() {
        LinkedList<NoteItem> records = null;
        // Errors from getRecords propagate, while an Exception shows an error and returns with the
        // resource combo unchanged.
        try {
            records = MainFrame.getDocument().getRecords();
        } catch (OutOfMemoryError ex) {
            throw ex;
        } catch (Exception ex) {
            MessageBox.showError(encodedStrings[3]);
            return;
        }
        LinkedList<String> resources = new LinkedList<String>();
        for (NoteItem record : records) {
            // add resource
            String resource = record.getResourceName();
            // Null, empty and repeated names are skipped. For example, names "b", "a", "", null
            // and "a" give the list "a", "b".
            if (resource != null && resource.length() > 0 && !resources.contains(resource)) {
                resources.add(resource);
            }
        }
        // sort elements
        Collections.sort(resources);
        // rebuild resource combo
        JComboBox rCombo = getResourceCombo(true);
        rCombo.removeAllItems();
        rCombo.addItem(resourceAny);
        for (String name : resources) {
            rCombo.addItem(name);
        }
        String prefix = Messages.getText(encodedStrings[4]) + " ";
        for (String name : MainFrame.getDocument().getGroupNames()) {
            rCombo.addItem(prefix + name);
        }
        if (MainFrame.isRibbonBuild()) {
            ((JFrameRibbonTest) MainFrame.instance).fillResourceCombo(rCombo);
        }
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onEnd() {

    }

    @Override
    public void onEventsChanged(DataItem event, List<DataItem> changed) {
        if (changed != null && changed.size() > 0) {
            refreshing = true;
            if (context != null) {
                populateCountOptions(context.getMaxDepth());
            }
            refreshing = false;
        }
    }

    @Override
    public void onRecordsChanged(List<NoteItem> events) {
        if (events != null && events.size() > 0) {
            refreshing = true;
            populateResourceOptions();
            refreshing = false;
        }
    }

    // first step of decoding an obfuscated string constant
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 8;
        }
        return chars;
    }

    // XOR-decodes an obfuscated string constant with a five-value key
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    public static boolean skipChecks = false;
}
