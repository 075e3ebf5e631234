/*
 * Shows records in a GridTable over a RecordTableModel and keeps a second, timeline-style
 * row-header pane in step with it when split mode is on; the two panes share one vertical scroll
 * bar. The constructor runs buildUi, which creates the table and model, and only then builds the
 * FilterToolBar that needs that model. loadItem or loadResult must follow before refreshView or
 * markChanged do anything, because both wait for the loaded flag. Selection moves made through the
 * model schedule a delayed RefreshTask2 on a java.util.Timer. The class also copies a rectangular
 * cell selection to the system clipboard, exports the visible grid to a stream, and saves or
 * restores column order and widths through AppConfig.
 */
package com.brabeza.ribbon;

import com.brabeza.CellStyle;
import com.brabeza.ColumnDefinition;
import com.brabeza.ColumnMeta;
import com.brabeza.DataItem;
import com.brabeza.Item;
import com.brabeza.ParentPanel;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.Timer;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * One object fills every listener and view role here: it is registered as the component listener
 * of the scroll pane, the table and the timeline viewport, as the table's key listener, and as the
 * owner that MouseHandler2 calls back.
 */
public class Session implements Viewable,
        ComponentListener,
        ItemSource,
        ActionHandler,
        DataSource,
        FilterOwner,
        ItemListener,
        ViewController,
        KeyListener,
        ViewListener,
        Refreshable,
        ZoomableView,
        LinkableView,
        FilterableView,
        SelectableView,
        ExportableView {
    /**
     * Static and mutable, so it is shared by every instance; most methods copy it into a local at
     * entry, so a change takes effect on their next call.
     */
    public static boolean debugFlag = false;
    static boolean keepOpen = false;
    /**
     * Filled once by the static initializer; the code in this class reads it only by fixed
     * positions from 0 to 22, which matches the 23 entries given there.
     */
    private static final String[] TEXTS;

    static {
        // encoded UI texts, decoded once with a rotating XOR key
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        // Each entry is decoded by itself into the slot with the same index, so the order of the
        // encoded array fixes which index each text ends up at.
        TEXTS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The key depends only on the character's position and repeats every five
                // characters: position 7 uses 7 % 5 = 2, the same key as position 2.
                switch (pos % 5) {
                    case 0:
                        key = 57;
                        break;
                    case 1:
                        key = 50;
                        break;
                    case 2:
                        key = 72;
                        break;
                    case 3:
                        key = 31;
                        break;
                    default:
                        key = 33;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            // Interning makes texts with the same content share one String instance.
            TEXTS[index] = new String(chars).intern();
        }
    }

    /**
     * Non-null only in split mode; getComponent returns it in place of scrollPane, and setSplit
     * does nothing while it is null.
     */
    protected JSplitPane splitPane = null;
    protected JScrollPane scrollPane;

    /**
     * Not constructed here: createTable takes it from the GridTable's own model, so that model has
     * to be a RecordTableModel.
     */
    protected RecordTableModel tableModel = null;
    protected GridTable table;

    protected RowCellRenderer cellRenderer = null;
    /**
     * Created only in split mode, together with rowHeaderView and rowHeights, and null otherwise.
     */
    protected TimelinePanel2 rowHeader = null;
    private RowHeaderView rowHeaderView = null;
    /**
     * Holds a level rather than a pixel height; navigate keeps that level between 0 and 4, and
     * loadResult and refreshView give it the date range to show.
     */
    protected RowHeightModel rowHeights = null;

    /**
     * Both actions are rebuilt each time the popup opens; this one holds a SortAction built on the
     * view column index.
     */
    protected Action sortAscendingAction = null;
    /**
     * Despite the name, this holds a GroupAction built on the model column index.
     */
    protected Action sortDescendingAction = null;
    protected JMenuItem hideColumnMenuItem = null;
    protected JMenuItem showColumnMenuItem = null;
    protected JMenuItem resizeColumnMenuItem = null;
    protected JMenuItem autoSizeMenuItem = null;
    protected JMenuItem editMenuItem = null;
    protected JMenuItem removeMenuItem = null;
    protected JMenuItem filterMenuItem = null;
    protected JMenuItem deleteMenuItem = null;
    protected JPopupMenu popupMenu = null;
    protected JMenu annotationMenu = null;
    /**
     * Set by showPopupMenu; the column and the row under the click are both looked up from this
     * point.
     */
    protected Point lastClickPoint = new Point(0, 0);

    /**
     * The one-argument constructor passes a new GregorianCalendar, so it holds the current date
     * and time.
     */
    protected GregorianCalendar startDate = null;
    protected FilterToolBar filterContext = null;

    /**
     * Set by loadResult in split mode, by applySettings and by updateDateRange; if it is still
     * null, refreshView fills it from the Clock range.
     */
    protected DateRange dateRange = null;
    /**
     * Set only by loadResult; until then refreshView returns at once and markChanged does nothing.
     */
    protected boolean loaded = false;
    private ParentPanel parentPanel = null;
    /**
     * Decided once in buildUi; nothing shown here changes it afterwards.
     */
    private boolean splitMode = false;
    private String searchText;
    private MouseHandler2 mouseHandler;
    /**
     * Rebuilding the columns fires column-model events that tableModel listens to; while this is
     * true, a nested call to addVisibleColumns returns at once instead of starting the rebuild
     * again.
     */
    private boolean refreshing = false;

    /**
     * Base style for all five row-type styles below; the summary style differs from it only in the
     * third constructor argument.
     */
    public static final CellStyle DEFAULT_STYLE = new CellStyle(Font.DIALOG, 9, false, false, false, Color.black);
    public static final CellStyle DEFAULT_SUMMARY_STYLE = new CellStyle(Font.DIALOG, 9, true, false, false, Color.black);
    /**
     * No code in this class reassigns these five fields, so their getters always return the
     * initial defaults.
     */
    private CellStyle groupStyle = DEFAULT_SUMMARY_STYLE;
    private CellStyle summaryStyle = DEFAULT_SUMMARY_STYLE;
    private CellStyle flaggedStyle = DEFAULT_STYLE;
    private CellStyle markedStyle = DEFAULT_STYLE;
    private CellStyle normalStyle = DEFAULT_STYLE;

    @Override
    public int getViewType() {
        // Always 0 for this view.
        return 0;
    }

    public Session(ParentPanel treePanel) {
        this(new GregorianCalendar(), treePanel);
    }

    public Session(GregorianCalendar gregorianCalendar, ParentPanel treePanel) {
        startDate = gregorianCalendar;
        this.parentPanel = treePanel;
        // buildUi has to run first: it creates table and tableModel, which the FilterToolBar
        // receives as an argument.
        buildUi();
        filterContext = new FilterToolBar(
                Messages.getText(TEXTS[13]), this, tableModel);
    }

    /**
     * The value is also kept in this object, because keyPressed hands it to
     * ItemSelectionRules.openItem; mouseHandler exists only after buildUi, which the constructor
     * has already run.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
        mouseHandler.setSearchText(searchText);
    }

    public void buildUi() {
        boolean debug = Session.debugFlag;
        createTable();

        // create a scroll pane with the main data table
        scrollPane = new JScrollPane(table);
        scrollPane.addComponentListener(this);
        // The table pane never shows its own vertical bar; in split mode that same bar object is
        // later placed in the row-header pane, and in single-pane mode the policy is switched to
        // ALWAYS at the end of this method.
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        if (MainFrame.isRibbonBuild()) {
            scrollPane.getViewport().setBackground(Color.white);
            scrollPane.setBorder(BorderFactory.createLineBorder(new Color(139, 144, 151), 1));
        }
        // A ColumnHeaderViewport tied to this session replaces the default header viewport of the
        // scroll pane.
        JViewport columnHeader = new ColumnHeaderViewport(this);
        columnHeader.setView(table.getTableHeader());
        scrollPane.setColumnHeader(columnHeader);

        // split mode unless the parent panel turns it off
        splitMode = parentPanel == null || parentPanel.isSplitEnabled();

        // A missing parent panel counts as split mode enabled.
        if (splitMode) {
            // we are in split mode, 2 panels: a data table and a row headers table
            rowHeights = new RowHeightModel(0);

            rowHeader = new TimelinePanel2(this);
            rowHeaderView = new RowHeaderView(this);

            rowHeaderView.initialize();
            // Gives the row-header view direct access to the data table.
            rowHeaderView.table = table;
            if (MainFrame.isRibbonBuild()) {
                rowHeaderView.setBackground(Color.white);
            }
            // create scroll viewport for the timeline panel
            JViewport rowHeaderViewport = new JViewport();
            rowHeaderViewport.setView(rowHeader);

            // create scroll pane for the row header view
            JScrollPane rowHeaderScrollPane = new JScrollPane(getRowHeaderView());
            // TableColumnAction hears every vertical scroll adjustment of the shared bar, so the
            // row-header side can follow the table.
            scrollPane.getVerticalScrollBar().addAdjustmentListener(new TableColumnAction(this));
            scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
            rowHeaderScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
            rowHeaderScrollPane.setColumnHeader(rowHeaderViewport);
            // Both panes share one vertical scroll bar object, so dragging it scrolls the table
            // and the row headers together.
            rowHeaderScrollPane.setVerticalScrollBar(scrollPane.getVerticalScrollBar());
            rowHeaderScrollPane.getHorizontalScrollBar().setUnitIncrement(20);
            // This session also hears resizes and moves of the timeline header viewport, so
            // componentResized can save the column layout when that viewport changes size.
            rowHeaderViewport.addComponentListener(this);

            splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scrollPane, rowHeaderScrollPane);
            // Non-ribbon builds get an etched border; ribbon builds get no split-pane border and a
            // thin line border around the row-header pane instead.
            boolean etched = !MainFrame.isRibbonBuild();
            if (etched) {
                splitPane.setBorder(BorderFactory.createEtchedBorder());
            }
            if (!etched || debug) {
                splitPane.setBorder(BorderFactory.createEmptyBorder());
                rowHeaderScrollPane.setBorder(BorderFactory.createLineBorder(new Color(139, 144, 151), 1));
            }

            // A weight of 0.5 gives each side half of any extra or lost width when the split pane
            // is resized.
            splitPane.setResizeWeight(0.5);
            // The saved divider position, in pixels from the left edge, is read from AppSettings;
            // setSplit reads the same value again when it shows the right side.
            int splitPos = AppSettings.dividerLocation().getValue().intValue();
            splitPane.setDividerLocation(splitPos);
            // Unless debugFlag is set, split mode is fully set up at this point; the lines below
            // are for the single-pane layout.
            if (!debug)
                return;
        }
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // With no split pane, getComponent returns scrollPane.
        splitPane = null;
    }

    private void createTable() {
        table = new GridTable();
        // The model belongs to the GridTable; this cast fails if the table uses any other model
        // type.
        tableModel = (RecordTableModel) table.getModel();
        // set up column state monitoring
        TableColumnModel columnModel = table.getColumnModel();
        // The model follows column moves, additions and removals made through the column model.
        columnModel.addColumnModelListener(tableModel);

        // setup basic selection rules
        table.setCellSelectionEnabled(true);
        table.setColumnSelectionAllowed(true);
        table.setRowSelectionAllowed(true);

        // create mouse handler and hook up to various table widgets
        JTableHeader tableHeader = table.getTableHeader();
        tableHeader.setReorderingAllowed(true);
        // One handler serves mouse motion on the table, clicks on the table and clicks on the
        // header, so all three share its search text.
        mouseHandler = new MouseHandler2(this);
        table.addMouseMotionListener(mouseHandler);
        table.addMouseListener(mouseHandler);
        tableHeader.addMouseListener(mouseHandler);
        table.addComponentListener(this);
        table.addKeyListener(this);
    }

    /**
     * Loads the rows through the filter bar first; in split mode the row heights and the shown
     * date range then take the item's start and end dates. The filter criteria are updated only
     * after the data is in. Setting loaded last lets refreshView and markChanged work from then
     * on; this method does not refresh the view itself.
     */
    public void loadResult(Item item) throws OutOfMemoryError, Exception {
        tableModel.loadData(item, false, filterContext);

        if (splitMode) {
            rowHeights.setDateRange(item.getStartDate(), item.getEndDate());
            dateRange = new DateRange(item.getStartDate(), item.getEndDate());
        }
        filterContext.updateCriteria();
        loaded = true;
    }

    /**
     * Rebuilds the visible columns in the parent panel's layout order. With no parent panel it
     * does nothing. A column whose id is -1 or that AppUtils does not allow is skipped, and a
     * warning shows its title.
     */
    public void addVisibleColumns() {
        boolean debug = Session.debugFlag;
        if (null == parentPanel || refreshing)
            return;
        refreshing = true;
        table.removeAllColumns();
        LinkedList<ColumnMeta> columns = parentPanel.getColumnLayout().getColumns();
        for (ColumnMeta column : columns) {
            int i = column.getColumnId();
            if (i != -1 && AppUtils.isAllowed(i)) {
                table.addColumnMeta(column);
            } else {
                MessageBox.showWarning(TEXTS[5] + column.getTitle());
            }
            if (debug)
                break;
        }
        refreshing = false;
    }

    @Override
    public int getTotalRowHeight() {
        // The level is a count of steps, not pixels; navigate keeps it between 0 and 4.
        return rowHeights.getLevel();
    }

    /**
     * Saves the current column layout: model indexes in view order and their widths. Example: if
     * the view shows model columns 2, 0, 5 with widths 80, 120, 60, the order setting gets [2, 0,
     * 5] and the width setting [80, 120, 60]; restoreColumnLayout reads the two lists back pair by
     * pair. With saveLayout true and the frame not read-only, the default-layout setting is set to
     * false first.
     */
    public void saveColumnLayout(boolean saveLayout) {
        boolean debug = Session.debugFlag;
        if (!MainFrame.isReadOnly() && saveLayout)
            AppConfig.getDefaultLayoutSetting().setBoolean(false);
        int columnCount = table.getColumnCount();
        // With no columns the order and width settings are left as they were, though the
        // default-layout flag may already be changed.
        if (columnCount <= 0)
            return;
        ArrayList ci = new ArrayList();
        ArrayList cw = new ArrayList();
        TableColumnModel columnModel = table.getColumnModel();
        int i = 0;
        // The loop collects one entry per view column and, once i reaches columnCount, writes the
        // order list a single time and leaves.
        while(true) {
            if (i < columnCount) {
                int idx = table.convertColumnIndexToModel(i);
                int width = columnModel.getColumn(i).getWidth();
                ci.add(Integer.valueOf(idx));
                cw.add(Integer.valueOf(width));
                i++;
                if (debug)
                    break;
                if (!debug)
                    continue;
            }
            AppConfig.getColumnOrderSetting().setValues(ci);
            break;
        }
        AppConfig.getColumnWidthSetting().setValues(cw);
    }

    public JTable getJTable() {
        return table;
    }

    @Override
    public JComponent getComponent() {
        // Split mode shows the split pane, which already holds scrollPane on its left side;
        // single-pane mode shows scrollPane directly.
        return splitPane != null ? splitPane : scrollPane;
    }

    public TimelinePanel2 getRowHeader() {
        return rowHeader;
    }

    public RowHeaderView getRowHeaderView() {
        return rowHeaderView;
    }

    public RowHeightModel getRowHeights() {
        return rowHeights;
    }

    /**
     * Does nothing before loadResult has run. The wait state is engaged around the whole refresh.
     * In split mode the timeline, the row-height range and the row-header view are brought to the
     * current dateRange; refreshAll marks the row-header view dirty before it refreshes.
     */
    public void refreshView(boolean refreshAll) {
        if(!loaded)
            return;
        MainFrame.engageWait();
        if(null == dateRange) {
            // A view that never had a date range falls back to the range from Clock.
            dateRange = new DateRange(Clock.getRangeStart(), Clock.getRangeEnd());
        }
        table.revalidate();
        if (splitMode) {
            rowHeader.refresh();
            rowHeights.setDateRange(dateRange.getStart(), dateRange.getEnd());
            if (rowHeaderView != null) {
                if (refreshAll) {
                    rowHeaderView.markDirty(true);
                }
                rowHeaderView.refresh();
            }
        }
        MainFrame.disengageWait(true);
    }

    /**
     * Collapsing raises the row-height level; expandAll lowers it.
     */
    protected void collapseAll() {
        rowHeights.increaseLevel();
    }

    protected void expandAll() {
        rowHeights.decreaseLevel();
    }

    @Override
    public void setRowHeight(int height) {
        rowHeights.setLevel(height);
    }

    /**
     * Moves the level one step through expandAll or collapseAll and then refreshes. Expanding at
     * level 0 and collapsing at level 4 do nothing, so the level stays in 0..4. Example: at level
     * 2, expand calls decreaseLevel and refreshView(true).
     */
    @Override
    public void navigate(boolean expand) {
        int height = getTotalRowHeight();
        if (expand) {
            if (height == 0)
                return;
            expandAll();
            if (!Session.debugFlag) {
                refreshView(true);
                return;
            }
        }
        if (height == 4)
            return;

        collapseAll();
        refreshView(true);
    }

    /** The ribbon's zoom: in shows the finer scale (a lower level), out the coarser one. */
    @Override
    public void zoom(int step) {
        // Any step that is not positive, including 0, zooms out.
        navigate(step > 0);
    }

    /**
     * The model's date context is reset before the reload, so the dates that updateDateRange then
     * reads come from the reloaded data. A full TableModelEvent makes the table re-read its rows
     * and columns before the view refresh.
     */
    @Override
    public void reloadWithContext(boolean added, FilterToolBar filterContext) {
        if (table.getRecordModel().getDateContext() != null) {
            table.getRecordModel().getDateContext().resetDates();
        }

        table.reload(added, filterContext);
        table.tableChanged(new TableModelEvent(tableModel));

        updateDateRange();
        refreshView(true);
    }

    /**
     * Copies the model's date context into dateRange; if there is no table, no model, no context
     * or no start date, the previous range is kept.
     */
    private void updateDateRange() {
        if (table != null) {
            if (table.getRecordModel() != null) {
                if (table.getRecordModel().getDateContext() != null) {
                    // take the displayed date range from the model's date context
                    if(table.getRecordModel().getDateContext().getStartDate() != null) {
                        Date start = table.getRecordModel().getDateContext().getStartDate();
                        Date end = table.getRecordModel().getDateContext().getFinishDate();
                        if(start == null) start = new Date();
                        // A missing finish date becomes the current time.
                        if(end == null) end = new Date();
                        this.dateRange = new DateRange(start, end);
                    }
                }
            }
        }
    }

    @Override
    public void selectAll() {
        table.selectAll();
    }

    @Override
    public void copySelection() {
        copyToClipboard(table);
    }

    /**
     * Copies the selected cells as tab-separated text, one line per row and a newline after every
     * row, the last one included. Nothing is copied when no rows or no columns are selected.
     */
    public static void copyToClipboard(GridTable grid) {
        boolean debug = Session.debugFlag;
        RecordTableModel gridModel = grid.getRecordModel();
        StringBuffer clipboardText = new StringBuffer();
        int selectedCols = grid.getSelectedColumnCount();
        int selectedRows = grid.getSelectedRowCount();
        if (selectedRows == 0 || selectedCols == 0) {
            MessageBox.showNotice(20, TEXTS[4]);
            return;
        }
        int selectedRowIndices[] = grid.getSelectedRows();
        int selectedColIndices[] = grid.getSelectedColumns();

        // The contiguity test runs before any text is added: rows {3, 4, 5} pass, since 5 - 3 = 2
        // equals 3 - 1, while rows {3, 5} fail, since 5 - 3 = 2 but the count minus one is 1.
        // Later passes see the same arrays, so the result never changes.
        for (int i = 0;; i++) {
            // only a contiguous block of cells can be copied
            if (selectedRows - 1 != selectedRowIndices[selectedRowIndices.length - 1] - selectedRowIndices[0]
                    || selectedRows != selectedRowIndices.length
                    || selectedCols - 1 != selectedColIndices[selectedColIndices.length - 1] - selectedColIndices[0]
                    || selectedCols != selectedColIndices.length) {
                MessageBox.showNotice(20, TEXTS[2]);
                return;
            }
            if (i >= selectedRows)
                break;
            for (int j = 0;; j++) {
                if (j >= selectedCols)
                    break;
                int modelColumnIndex = grid.convertColumnIndexToModel(selectedColIndices[j]);
                Object v = gridModel.getValueAt(selectedRowIndices[i], modelColumnIndex);

                // The name column is picked by view position 1, not by model index, so moving the
                // columns changes which cell gets indented.
                boolean nameColumn = 1 == selectedColIndices[j];
                if (debug)
                    continue;

                if (nameColumn) {
                    // indent the cell by the row's display level
                    int indentLevel = 0;
                    int modelRowIndex = gridModel.toModelRow(selectedRowIndices[i]);
                    // Model column 8 holds the row's display level; a null level means no indent.
                    Integer displayLevel = (Integer) gridModel.getCellValue(modelRowIndex, 8);
                    if (displayLevel != null) {
                        indentLevel = displayLevel;
                    }
                    // The indent is one prefix fewer than the level: levels 0 and 1 get none,
                    // level 3 gets two.
                    for (int k = 1; k < indentLevel; k++) {
                        clipboardText.append(TEXTS[3]);
                        if(!debug) continue;
                        if(debug) break;
                    }
                } else if (v instanceof Date) {
                    // Dates use the pattern from AppConfig; a Date in the name column is not
                    // formatted this way, because that branch is an else-if.
                    String dateFormat = AppConfig.dateFormatSetting().getString();
                    Date d = (Date) v;
                    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                    v = sdf.format(d);
                }
                // An empty cell still takes its place, so the tabs stay aligned across rows.
                if (v == null) {
                    clipboardText.append("");
                    if(debug) clipboardText.append(v);
                } else {
                    clipboardText.append(v);
                }
                if (j < selectedCols - 1)
                    clipboardText.append("\t");

                if(!debug) continue;
                if(debug) break;
            }
            clipboardText.append("\n");
            if(!debug) continue;
            if(debug) break;
        }
        StringSelection stsel = new StringSelection(clipboardText.toString());
        // The selection is passed both as the contents and as the clipboard owner.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stsel, stsel);
    }

    /**
     * Reacts only while the frame's layout monitor is active. The column layout is saved as long
     * as the default-layout setting is off; it passes false, so the default-layout flag itself is
     * left alone.
     */
    @Override
    public void componentResized(ComponentEvent event) {
        if (MainFrame.layoutMonitor.isActive()) {
            MainFrame.layoutMonitor.handleResize();
            boolean layoutLocked = AppConfig.getDefaultLayoutSetting().isEnabled();
            if (!layoutLocked) {
                saveColumnLayout(false);
            }
        }
    }

    @Override
    public void componentHidden(ComponentEvent event) {

    }

    @Override
    public void componentMoved(ComponentEvent event) {
        // Moves are only passed on to the frame's layout monitor; the column layout is not saved
        // here.
        if (MainFrame.layoutMonitor.isActive()) {
            MainFrame.layoutMonitor.handleMove();
        }
    }

    @Override
    public void componentShown(ComponentEvent event) {

    }

    /**
     * Type 0 writes the tagged format, type 1 plain text, and any other type shows an error and
     * returns without writing. A null stream from ExportStreams ends the export with no message.
     * An error while closing is reported together with the exception text.
     */
    @Override
    public void exportTo(int type) {
        boolean debug = Session.debugFlag;
        FileOutputStream outputStream = ExportStreams.openStream(type);
        if (null == outputStream)
            return;

        switch (type) {
            case 0:
                writeFormatted(outputStream, table);
                if(!debug) break;
            case 1:
                writePlainText(outputStream, table);
                if(!debug) break;
            default:
                MessageBox.showError(Messages.getText(TEXTS[1]));
                return;
        }

        try {
            outputStream.close();
        } catch (IOException exception) {
            MessageBox.showError(Messages.getText(TEXTS[0])
                    + exception.toString());
        }
    }

    /**
     * Writes an opening line, a header row with each view column's title framed by fixed texts,
     * one framed line per table row, and a closing line. Rows go in view order; the level and the
     * flag come from the model row, while the cell values come from the view.
     */
    private void writeFormatted(FileOutputStream outputStream, GridTable table) {
        boolean debug = Session.debugFlag;
        RecordTableModel tableModel = table.getRecordModel();

        PrintStream ps = new PrintStream(outputStream);

        ps.println(TEXTS[21]);
        StringBuffer headerText = new StringBuffer();
        for (int j = 0;; j++) {
            if (j < table.getColumnCount()) {
                int columnIndex = table.convertColumnIndexToModel(j);
                ColumnMeta columnMeta = getColumnMeta(columnIndex);
                headerText.append(TEXTS[17]);
                headerText.append(columnMeta.getTitle());
                headerText.append(TEXTS[22]);
                if(debug) break;
                if(!debug) continue;
            }
            ps.println(headerText);
            break;
        }

        for (int i = 0; i < table.getRowCount(); i++) {
            int modelRowIndex = tableModel.toModelRow(i);
            // A null display level gives level 0, otherwise the level minus one: display level 3
            // becomes 2, so text columns get two margins in formatCell.
            int level = tableModel.getCellValue(modelRowIndex, 8) == null ? 0 : ((Integer) tableModel.getCellValue(modelRowIndex, 8)).intValue() - 1;

            // Whether model column 7 holds text sets the flag given to TextTags.wrapTag for every
            // cell in the row.
            boolean flag = tableModel.hasText(modelRowIndex, 7);
            ps.print(TEXTS[20]);
            if(debug) return;

            for (int k = 0;; k++) {
                if (k >= table.getColumnCount())
                    break;

                int columnIndex = table.convertColumnIndexToModel(k);
                Object value = table.getValueAt(i, k);

                String valueString;
                // A null or empty value uses the no-value text; any other value has its double
                // quotes turned into single quotes before formatting.
                if (value == null) {
                    valueString = TEXTS[15];
                } else {
                    valueString = value.toString();
                    if(valueString.length() == 0) {
                        valueString = TEXTS[15];
                        if(debug) valueString = valueString.replace('"', '\'');
                    } else {
                        valueString = valueString.replace('"', '\'');
                    }
                }

                // Filler type 0 picks the margin and no-value texts meant for this format.
                String displayValue = formatCell(columnIndex, level, value, valueString, 0);

                ColumnMeta columnMeta = getColumnMeta(columnIndex);
                int columnType;
                // The type that decides the tag comes from getColumnMeta, which prefers the parent
                // panel's column, so it can differ from the ColumnDefinition type that formatCell
                // uses: numbers map to 1, dates to 2 and everything else to 3.
                switch (columnMeta.getType()) {
                    case NUMBER:
                        columnType = 1;
                        if(!debug) break;
                    case DATE:
                        columnType = 2;
                        if(!debug) break;
                    default:
                        columnType = 3;
                }
                ps.print(TextTags.wrapTag(displayValue, flag, columnType));

                if(!debug) continue;
                if(debug) break;
            }
            ps.print(TEXTS[19]);
            ps.println("");
            if(!debug) continue;
            if(debug) break;
        }
        ps.println(TEXTS[18]);
        ps.close();
    }

    /**
     * Writes the column titles in view order as the first line, then one line per view row with
     * each cell passed through formatCell with filler type 1. A null cell starts out empty and
     * double quotes in any value become single quotes.
     */
    private void writePlainText(FileOutputStream outputStream, GridTable table) {
        boolean debug = Session.debugFlag;
        RecordTableModel tableModel = table.getRecordModel();

        PrintStream printStream = new PrintStream(outputStream);
        StringBuffer headerText = new StringBuffer();
        int j = 0;

        while (true) {
            if (j < table.getColumnCount()) {
                int columnIndex = table.convertColumnIndexToModel(j);

                headerText.append("");

                headerText.append(getColumnMeta(columnIndex).getTitle());

                headerText.append("");
                headerText.append("");
                if(debug) break;
                if(!debug) {
                    j++;
                    continue;
                }
            }
            printStream.println(headerText.toString());
            break;
        }

        int level = 0;
        Object value = null;
        for(int r = 0; r < table.getRowCount(); ) {
            int modelRowIndex = tableModel.toModelRow(r);
            // The level is worked out as in writeFormatted: a null display level gives 0,
            // otherwise the level minus one.
            level = tableModel.getCellValue(modelRowIndex, 8) == null ? 0 : ((Integer) tableModel.getCellValue(modelRowIndex, 8)).intValue() - 1;
            if(debug) return;
            for (int j2 = 0; j2 < table.getColumnCount();) {
                int k = table.convertColumnIndexToModel(j2);
                value = table.getValueAt(r, j2);
                if(debug) break;
                String valueString = value == null ? "" : value.toString().replace('"', '\'');
                String displayValue = formatCell(k, level, value, valueString, 1);
                printStream.print("" + displayValue + "");
                if (j2 < table.getColumnCount() - 1) {
                    printStream.print("");
                }
                j2++;
                if(debug) break;
            }
            printStream.println("");
            if(debug) break;
            r++;
        }
        printStream.close();
    }

    /**
     * Formats one exported cell by the value type of its model column. Text cells get the margin
     * repeated level times in front, so a level of 0 or less adds nothing. Date cells are
     * formatted from the raw value with the configured pattern and do not use valueString; a null
     * date uses the no-value text. Every other type returns valueString unchanged.
     */
    private static String formatCell(int columnIndex, int level, Object value, String valueString, int fillerType) {
        boolean debug = Session.debugFlag;
        String margin;
        String noValue;
        // Type 0 uses the margin and no-value texts of the tagged export; any other type uses the
        // plain margin and a single space.
        switch (fillerType) {
            case 0:
                margin = TEXTS[16];
                noValue = TEXTS[15];
                if(debug) {
                    margin = TEXTS[14];
                    noValue = " ";
                }
                break;
            default:
                margin = TEXTS[14];
                noValue = " ";
        }
        ColumnDefinition columnDefinition = ColumnDefinition.forIndex(columnIndex);
        switch (columnDefinition.getValueType()) {
            case TEXT:
                // indent by the row's level
                StringBuffer sb = new StringBuffer();
                for (int j = 0;; j++) {
                    if (j >= level)
                        break;
                    sb.append(margin);
                    if(!debug) continue;
                    if(debug) break;
                }
                valueString = sb.toString() + valueString;
                if(!debug) return valueString;
            case DATE:
                String dateFormat = AppConfig.dateFormatSetting().getString();
                // SimpleDateFormat.format(Object) accepts only a Date or a Number, so a value of
                // any other type makes this step throw an IllegalArgumentException.
                SimpleDateFormat df = new SimpleDateFormat(dateFormat);
                valueString = value == null ? noValue : df.format(value);
                return valueString;
            default:
                return valueString;
        }
    }

    @Override
    public FilterToolBar getFilterContext() {
        return filterContext;
    }

    @Override
    public void removeRow(int rowKey) {
        tableModel.setSelectedRow(tableModel.indexOfKey(rowKey));
        scheduleRefresh();
    }

    @Override
    public void addRow(Object data) {
        tableModel.makeSelection(data);
        scheduleRefresh();
    }

    @Override
    public int getRowCount() {
        // Returns the model's selected row index rather than a count; addItemAndRefresh passes it
        // on as the task's row.
        return tableModel.getSelectedRow();
    }

    @Override
    public DataItem getItemAt() {
        return tableModel.getSelection();
    }

    @Override
    public DataItem nextItem() {
        DataItem item = tableModel.getNextItem();
        scheduleRefresh();
        return item;
    }

    @Override
    public DataItem previousItem() {
        DataItem item = tableModel.getPreviousItem();
        scheduleRefresh();
        return item;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * Each call creates its own Timer; RefreshTask2 runs after 100 ms on that timer's thread, not
     * on the Swing event thread, with the selected index taken when it was scheduled.
     */
    private void scheduleRefresh() {
        int row = tableModel.indexOfSelected();
        Timer timer = new Timer();
        timer.schedule(new RefreshTask2(this, row), 100);
    }

    @Override
    public void selectItem(DataItem item) {
        int rowKey = tableModel.indexOfKey(item.getKey());
        reloadWithContext(false, filterContext);
        int rowIndex = tableModel.indexOfRow(rowKey);
        int columnIndex = getJTable().convertColumnIndexToView(1);
        getJTable().changeSelection(rowIndex, columnIndex, false, false);
        tableModel.makeSelection(item);
        MainFrame.notifyListeners(this);
    }

    @Override
    public RecordTableModel getTableModel() {
        return tableModel;
    }

    @Override
    public GridTable getTableView() {
        return table;
    }

    @Override
    public void addItemAndRefresh(DataItem item) {
        addRow(item);
        ItemRefreshTask task = new ItemRefreshTask(this, getRowCount());
        MainFrame.openView(5, task);
    }

    @Override
    public boolean showPopupMenu(MouseEvent mouseEvent) {
        lastClickPoint = mouseEvent.getPoint();
        int currentViewColumnIndex = table.columnAtPoint(lastClickPoint);
        if (currentViewColumnIndex < 0 || currentViewColumnIndex > table.getColumnCount()) {
            return true;
        }
        int columnIndex = table.convertColumnIndexToModel(currentViewColumnIndex);

        if (null == popupMenu) {
            popupMenu = new JPopupMenu();
        }
        if (popupMenu.isVisible())
            return true;

        popupMenu.removeAll();
        sortAscendingAction = new SortAction(this,
                Messages.getText(TEXTS[7]),
                currentViewColumnIndex);
        popupMenu.add(sortAscendingAction);
        sortDescendingAction = new GroupAction(this,
                Messages.getText(TEXTS[6]),
                columnIndex);
        popupMenu.add(sortDescendingAction);

        // Columns that ColumnMenuRules covers always get the filter entry; the remove entry
        // appears only when an entry exists for this column, and the edit entry only when there is
        // at least one entry.
        if (ColumnMenuRules.hasColumnMenu(columnIndex)) {
            popupMenu.addSeparator();
            ColumnMenuItems columnMenuItems = ColumnMenuRules.getMenuItems();
            FilterAction filterAction = new FilterAction(
                    this,
                    Messages.getText(TEXTS[11]),
                    columnIndex,
                    columnMenuItems);
            // The field names are crossed: editMenuItem holds the filter action and filterMenuItem
            // holds the edit action.
            editMenuItem = new JMenuItem(filterAction);
            popupMenu.add(editMenuItem);
            if (columnMenuItems.findFor(columnIndex) != null) {
                RemoveAction removeAction = new RemoveAction(
                        this,
                        Messages.getText(TEXTS[10]),
                        columnMenuItems,
                        columnIndex);
                removeMenuItem = new JMenuItem(removeAction);
                popupMenu.add(removeMenuItem);
            }
            if (columnMenuItems.size() > 0) {
                EditAction editAction = new EditAction(this, Messages
                        .getText(TEXTS[8]), columnMenuItems);
                filterMenuItem = new JMenuItem(editAction);
                popupMenu.add(filterMenuItem);
            }
        }

        if (MainFrame.hasBottomView()) {
            popupMenu.addSeparator();
            try{
                // If getting the menu throws, the error is shown and the field keeps the menu from
                // an earlier call, which is then added again.
                annotationMenu = MainFrame.getMenuManager().getAnnotationMenu();
            }catch(NullPointerException npe){
                MessageBox.showError(npe.getMessage());
                npe.printStackTrace();
            }
            if (annotationMenu != null)
                popupMenu.add(annotationMenu);
        }
        int rowIndex = this.tableModel.toModelRow(getTableView().rowAtPoint(lastClickPoint));
        // A click below the last row gives -1 from rowAtPoint and so no current item; the
        // annotation entry is then left out.
        DataItem currentItem = getTableView().rowAtPoint(lastClickPoint) < 0 ? null : this.tableModel.rowAt(rowIndex);
        Vector annotations = null;
        if(currentItem != null){
            annotations = AnnotationsUtils.findAnnotations(currentItem.getTask().getUniqueID().intValue());
        }
        // Only the first annotation found for the task's unique ID is used, and whether one exists
        // picks the title of the entry.
        Annotation mainAnnotation = annotations != null && annotations.size() > 0 ? (Annotation) annotations.get(0) : null;
        String actionTitle = mainAnnotation == null ? Messages.getText(TEXTS[12]) : Messages.getText(TEXTS[9]);
        AnnotationAction annotationAction = new AnnotationAction(this, actionTitle, currentItem, mainAnnotation);
        if (currentItem != null) {
            popupMenu.addSeparator();
            popupMenu.add(annotationAction);
        }

        popupMenu.show((Component) mouseEvent.getSource(), lastClickPoint.x,
                lastClickPoint.y);

        return true;
    }

    @Override
    public boolean onMousePressed(MouseEvent event) {
        return false;
    }

    @Override
    public boolean onMouseReleased(MouseEvent event) {
        return false;
    }

    /**
     * A full TableModelEvent makes the table re-read everything; the row-header side is refreshed
     * only in split mode with a row-header view, and refreshView still needs loaded.
     */
    private void fireModelChanged() {
        table.tableChanged(new TableModelEvent(tableModel));
        if (!splitMode || rowHeaderView == null)
            return;
        refreshView(true);
    }

    public void reloadData() {
        // Selects every row in the model before revalidating and refreshing; refreshModel does the
        // same after clearing the selection.
        tableModel.selectAll();
        table.revalidate();
        refreshView(true);
    }

    public void refreshModel() {
        tableModel.clearSelection();
        table.revalidate();
        refreshView(true);
    }

    @Override
    public void keyPressed(KeyEvent event) {
        boolean flag = Session.debugFlag;
        if(getJTable().getSelectedRowCount() == 1) {
            int index = tableModel.toModelRow(getJTable().getSelectedRow());
            if(event.getKeyCode() == KeyEvent.VK_ENTER) {
                if (MainFrame.isAltMode()) {
                    int columnIndex = table.convertColumnIndexToModel(getJTable().getSelectedColumn());
                    ItemSelectionRules.openItem(
                            tableModel,
                            index,
                            columnIndex,
                            this,
                            searchText);
                }
                event.consume();
                if(!flag) return;
            }
            if(event.getKeyChar() == '+') {
                toggleItemAt(index, true, event);
                if(!flag) return;
            }
            if(event.getKeyChar() == '-') {
                toggleItemAt(index, false, event);
            }
        }
    }

    private void toggleItemAt(int index, boolean expand, KeyEvent event) {
        // Toggles only when the row counts as expanded, its enabled state equals the requested
        // direction, and ItemSelectionRules allows it for the selected cell; the event is consumed
        // only then, so other keys and refused toggles still reach the table.
        if(tableModel.isRowExpanded(index)
                && tableModel.isEnabled(index) == expand
                && ItemSelectionRules.canToggle(
                tableModel,
                table,
                getJTable().getSelectedRow(),
                getJTable().getSelectedColumn())) {

            DataItem item = tableModel.rowAt(index);
            selectItem(item);
            event.consume();
        }
    }

    @Override
    public void keyReleased(KeyEvent event) {

    }

    @Override
    public void keyTyped(KeyEvent event) {

    }

    @Override
    public void scrollToRow(Integer rowKey, boolean animated) {
        if (!splitMode)
            return;

        rowHeaderView.selectRow(rowKey);
        if (!animated)
            return;
        double visibleHeight = table.getVisibleRect().getHeight();
        double visibleRowCount = visibleHeight
                / table.getRowHeight();
        int selectedRowIndex = tableModel.indexOfKey(rowKey);
        int selectedModelRow = tableModel.indexOfRow(selectedRowIndex);
        int upperRowIndex = Math.max((int) (selectedModelRow - (visibleRowCount / 2d)), 0);
        Rectangle visibleRect = table.getCellRect(upperRowIndex, 0, true);
        // A zero-width rectangle as tall as the visible area makes scrollRectToVisible bring that
        // whole band of rows into view from the chosen top row.
        visibleRect.setSize(0, (int) visibleHeight);
        table.scrollRectToVisible(visibleRect);
        Timer timer = new Timer();
        timer.schedule(new ScrollTask(this, selectedModelRow), 99);
    }

    public String getTitle() {
        // Needs a parent panel; the title is its caption.
        return parentPanel.getCaption();
    }

    @Override
    public ParentPanel getParentPanel() {
        return parentPanel;
    }

    public boolean isSplitMode() {
        return splitMode;
    }

    /**
     * Shows or hides the timeline side of a split tab.
     */
    public void setSplit(boolean split) {
        // Hiding the right side also sets the divider width to 0; showing it again restores the
        // look-and-feel divider width and the saved divider position.
        if (splitPane == null)
            return;
        splitPane.getRightComponent().setVisible(split);
        splitPane.setDividerSize(split ? UIManager.getInt("SplitPane.dividerSize") : 0);
        if (split)
            splitPane.setDividerLocation(AppSettings.dividerLocation().getValue().intValue());
        splitPane.revalidate();
    }

    /**
     * Shows the timeline side when the tab is in split mode.
     */
    public void applySplitMode() {
        setSplit(splitMode);
    }

    /**
     * Takes the view settings of a document: the date range its timeline shows.
     */
    public void applySettings(Item settings) {
        // Only a pair of non-null dates replaces the range, and nothing is refreshed here; the
        // next refreshView uses the new range.
        if (settings != null && settings.getStartDate() != null && settings.getEndDate() != null)
            dateRange = new DateRange(settings.getStartDate(), settings.getEndDate());
    }

    /**
     * Shows the rows again after the document changed.
     */
    public void markChanged(boolean changed) {
        // Ignored before loadResult has run or when changed is false.
        if (changed && loaded)
            fireModelChanged();
    }

    /**
     * Adds the saved columns back in saved order, each with its saved width, taken from the
     * model's column objects; the width list must be at least as long as the order list.
     */
    private void restoreColumnLayout() {
        boolean debug = Session.debugFlag;
        ArrayList ci = AppConfig.getColumnOrderSetting().getValues();
        ArrayList cw = AppConfig.getColumnWidthSetting().getValues();
        for(int i = 0; i < ci.size(); i++) {
            int columnIndex = (Integer)ci.get(i);
            int columnWidth = (Integer)cw.get(i);
            ColumnMeta column = tableModel.getColumn(columnIndex);
            column.setColumnWidth(columnWidth);
            table.addColumnMeta(column);
            if(debug) break;
        }
    }

    @Override
    public void loadItem(Item item) throws OutOfMemoryError, Exception {
        table.removeAllColumns();
        restoreColumnLayout();
        loadResult(item);
    }

    /**
     * The parent panel's column takes precedence; the model's column is used only when the panel
     * has none for that index.
     */
    private ColumnMeta getColumnMeta(int columnIndex) {
        ColumnMeta columnMeta = parentPanel.findColumn(columnIndex);
        if (columnMeta == null) {
            columnMeta = tableModel.getColumn(columnIndex);
        }
        return columnMeta;
    }

    public Session getSession() {
        return this;
    }

    /**
     * @return the style of one cell (model column, row id); no cell of a tab has
     * a style of its own, so each takes the style of its row type (null)
     */
    public CellStyle getCellStyle(int column, Integer id) {
        return null;
    }

    public CellStyle getGroupStyle() {
        return groupStyle;
    }

    public CellStyle getSummaryStyle() {
        return summaryStyle;
    }

    public CellStyle getFlaggedStyle() {
        return flaggedStyle;
    }

    public CellStyle getMarkedStyle() {
        return markedStyle;
    }

    public CellStyle getNormalStyle() {
        return normalStyle;
    }

    /**
     * These package-level helpers let other classes in this package reach the private parent
     * panel, the column lookup and fireModelChanged.
     */
    static ParentPanel parentPanelOf(Session session) {
        return session.parentPanel;
    }

    static ColumnMeta columnMetaOf(Session session, int columnIndex) {
        return session.getColumnMeta(columnIndex);
    }

    static void notifyModelChanged(Session session) {
        session.fireModelChanged();
    }
}
