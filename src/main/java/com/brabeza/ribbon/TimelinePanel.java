/*
 * Shows the records of one document in three tabbed tables, each narrowed by its own filter
 * toolbar to a date selection built from one shared date and period. getInstance creates the
 * single panel. initialize stores the date and calls buildUi, which creates the toolbar, range
 * combo and tabs once and then calls refresh. refresh reloads the columns and records of every
 * table. All state is held in static fields, and the static `state` field tells getActiveTable
 * which table callbacks should act on: the table being loaded while refresh runs, otherwise the
 * selected tab's table.
 */
package com.brabeza.ribbon;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;

import com.brabeza.ColumnTypes;
import com.brabeza.Columns;
import com.brabeza.DataItem;
import com.brabeza.Selection;

/**
 * Panel that displays calendar records for a particular date
 */
public class TimelinePanel extends JPanel implements FilterOwner, Viewable, RecordTableView, TableMouseHandler
{
    /**
     * Every field is static, so the single instance and the static helpers read and write the same
     * date, period and tables.
     */
    private static TimelinePanel instance = null;
    private static Date date = null;
    /**
     * Defaults to DAY. It changes through initialize, but only before the range combo exists, or
     * through setPeriod.
     */
    private static Period period = Period.DAY;
    /**
     * Created once in buildUi and reused by applyFilter, which gives it each new item before
     * opening a detail view.
     */
    private static DetailSelection presenter = null;
    private static JTabbedPane tabs = null;
    private static JLabel dateLabel = null;
    private static JComboBox rangeCombo = null;
    private static FormPanel toolbar = null;
    private static RecordTable startTable = null;
    private static FilterToolBar startRow = null;
    private static RecordTable endTable = null;
    private static FilterToolBar endRow = null;
    private static RecordTable progressTable = null;
    private static FilterToolBar progressRow = null;

    static int width = 2000;
    static int defaultHeight = 500;

    /**
     * Built once when the class loads, so its width stays at the initial value of width. Only the
     * width is used; the height comes from tableHeight.
     */
    static final Dimension tableSize = new Dimension(width, 450);
    /**
     * Stays 0 until buildUi sets it, and buildTables and setupScrollPane read it after that.
     */
    static int tableHeight = 0;
    static LoadState state = LoadState.NONE;
    /**
     * Zero by default. Other values change the loops and branches in reloadColumns, refresh,
     * formatDate, reloadWithContext and updateCursor.
     */
    public static int mode;


    private TimelinePanel()
    {
        super();
    }

    /**
     * Creates the instance on first use. initialize throws unless this has been called first.
     */
    public static TimelinePanel getInstance() 
    {
        if (null == instance) {
            instance = new TimelinePanel();
        }
        return instance;
    }

    /**
     * The date is replaced on every call. The period from view_data is taken only while the range
     * combo is still null, so after the first build the current period is kept.
     */
    public static void initialize(TimelineViewData view_data) throws Exception
    {
        if (null == instance) {
            throw new Exception(strings[0]);
        }
        date = view_data.date;
        if (null == rangeCombo) {
            period = view_data.period;
        }
        buildUi();
    }

    /**
     * Constructs UI for this panel if not set up yet, then refreshes
     * the tables
     */
    private static void buildUi()
    {
        // Example: a 900-pixel main frame gives a header height of 300, tabs of 275 and a
        // tableHeight of 225. It must be set before buildTables reads it.
        tableHeight = instance.getHeaderHeight() - 25 - 50;
        // Components are created only on the first call; later calls go straight to refresh.
        if (null == toolbar) {
            toolbar = new FormPanel(new Dimension(width, 32), FlowLayout.LEFT, 5);
            toolbar.setAlignmentX(Component.LEFT_ALIGNMENT);
            dateLabel = new JLabel();
            dateLabel.setFont(new Font(AppUtils.getDefaultFont().getName(), Font.PLAIN, 18));

            Dimension size = new Dimension(110, 22);
            dateLabel.setMinimumSize(size);
            dateLabel.setMaximumSize(size);
            String[] items = new String[] { Messages.getText(strings[12]), Messages.getText(strings[11]), Messages.getText(strings[10]), Messages.getText(strings[9]), Messages.getText(strings[13]) };
            rangeCombo = new JComboBox(items);
            // Fixing the minimum and maximum to the preferred size stops BoxLayout from stretching
            // the combo. getGlueSize also subtracts this maximum width.
            rangeCombo.setMinimumSize(rangeCombo.getPreferredSize());
            rangeCombo.setMaximumSize(rangeCombo.getPreferredSize());
            rangeCombo.addActionListener(new RangeComboListener());
            tabs = new JTabbedPane();
            Dimension room = new Dimension(width, instance.getHeaderHeight() - 25);
            tabs.setMaximumSize(room);
            tabs.setPreferredSize(room);
            buildTables();
            // Stacks the toolbar, a 15-pixel strut and the tabs vertically, and left alignment
            // lines them up.
            instance.setLayout(new BoxLayout(instance, BoxLayout.Y_AXIS));
            instance.add(toolbar);
            instance.add(Box.createVerticalStrut(15));
            tabs.setAlignmentX(Component.LEFT_ALIGNMENT);
            instance.add(tabs);
            presenter = new DetailSelection(null);
        }
        refresh();
    }

    /**
     * Creates the three tables with their mouse listeners, toolbars,
     * scroll panes and tabs
     */
    private static void buildTables()
    {
        Dimension table_size = new Dimension(tableSize.width, tableHeight);
        FormPanel left_panel = new FormPanel(table_size, BoxLayout.Y_AXIS, 5);
        FormPanel middle_panel = new FormPanel(table_size, BoxLayout.Y_AXIS, 5);
        FormPanel right_panel = new FormPanel(table_size, BoxLayout.Y_AXIS, 5);
        startTable = new RecordTable(20);
        endTable = new RecordTable(20);
        progressTable = new RecordTable(20);
        // Each table gets its own listener, and every listener calls back into the panel. The
        // panel then answers for whichever table getActiveTable picks.
        TableMouseListener startListener = new TableMouseListener(instance);
        startTable.addMouseMotionListener(startListener);
        startTable.addMouseListener(startListener);
        TableMouseListener endListener = new TableMouseListener(instance);
        endTable.addMouseMotionListener(endListener);
        endTable.addMouseListener(endListener);
        TableMouseListener upcomingListener = new TableMouseListener(instance);
        progressTable.addMouseMotionListener(upcomingListener);
        progressTable.addMouseListener(upcomingListener);
        // The toolbars are not added to any panel here. refresh and reloadWithContext use them to
        // apply date selections and row filters.
        startRow = new FilterToolBar(Messages.getText(strings[2]), instance, false);
        endRow = new FilterToolBar(Messages.getText(strings[1]), instance, false);
        progressRow = new FilterToolBar(Messages.getText(strings[3]), instance, false);
        JScrollPane start_pane = new JScrollPane(startTable);
        JScrollPane end_pane = new JScrollPane(endTable);
        JScrollPane upcoming_pane = new JScrollPane(progressTable);
        setupScrollPane(startTable, left_panel, start_pane);
        setupScrollPane(endTable, middle_panel, end_pane);
        setupScrollPane(progressTable, right_panel, upcoming_pane);

        // The tab order must match getActiveTable's mapping: index 0 is start, 1 is end and 2 is
        // progress.
        tabs.addTab(Messages.getText(strings[2]), left_panel);
        tabs.addTab(Messages.getText(strings[1]), middle_panel);
        tabs.addTab(Messages.getText(strings[3]), right_panel);
    }

    /**
     * Rebuilds the table's columns from the configured column ids, fetching each column from the
     * table's own record model. With mode 0 every column is removed and every configured one
     * appended; with any other mode only the first column is removed and only the first configured
     * id appended.
     */
    private static void reloadColumns(RecordTable table)
    {
        int mode = TimelinePanel.mode;
        TableColumnModel model = table.getColumnModel();
        while (model.getColumnCount() > 0) {
            model.removeColumn(model.getColumn(0));
            if (mode == 0) {
                continue;
            }
            break;
        }

        for (Integer column : AppConfig.getColumnConfig().getColumnIds()) {
            int columnId = column;
            table.appendColumn(table.getRecordModel().getColumn(columnId));
            if (mode == 0) {
                continue;
            }
            break;
        }
    }

    private static void setupScrollPane(RecordTable table, JPanel panel, JScrollPane view)
    {
        table.setCellSelectionEnabled(false);
        Dimension table_size = new Dimension(tableSize.width, tableHeight);
        // Putting the table header in its own viewport as the column header keeps it in place
        // while the rows scroll vertically.
        JViewport bridge = new JViewport();
        bridge.setView(table.getTableHeader());
        view.setColumnHeader(bridge);
        view.setMaximumSize(table_size);
        view.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        panel.add(view);
    }

    /**
     * Updates the date label and the toolbar, then reloads the columns and
     * records of each table for the selected period
     */
    private static void refresh()
    {
        int mode = TimelinePanel.mode;
        setLabelText(dateLabel, formatDate(date));
        refreshToolbar();
        // This calendar, set to the current date, is the reference point each toolbar uses for its
        // date selection.
        GregorianCalendar seed = new GregorianCalendar();
        seed.setTime(date);
        String period_start = "";
        String period_end = "";
        String r_selector = "";
        // With mode 0 each case breaks after setting its three selectors. With any other mode,
        // control falls through every later case to default, so the default selectors are the ones
        // used.
        switch (period) {
            case DAY:
                period_start = FilterToolBar.optionD;
                period_end = FilterToolBar.optionE;
                r_selector = FilterToolBar.optionJ;
                if (mode == 0) {
                    break;
                }
            case MONTH:
                period_start = FilterToolBar.optionB;
                period_end = FilterToolBar.optionC;
                r_selector = FilterToolBar.optionL;
                if (mode == 0) {
                    break;
                }
            case THREE_MONTHS:
                period_start = FilterToolBar.optionF;
                period_end = FilterToolBar.optionG;
                r_selector = FilterToolBar.optionM;
                if (mode == 0) {
                    break;
                }
            case YEAR:
                period_start = FilterToolBar.optionH;
                period_end = FilterToolBar.optionI;
                r_selector = FilterToolBar.optionN;
                if (mode == 0) {
                    break;
                }

            default:
                period_start = FilterToolBar.dayRange;
                period_end = FilterToolBar.optionA;
                r_selector = FilterToolBar.optionK;
                if (mode == 0) {
                    break;
                }
        }

        try {
            // state tells getActiveTable which table is being loaded
            state = LoadState.STARTING;
            // For each table the steps run in this order: set columns, load every record of the
            // document, then narrow them with the toolbar's date selection. The selection filters
            // the data that was just loaded.
            reloadColumns(startTable);
            startTable.getRecordModel().loadData(MainFrame.getDocument(), true, null);
            startRow.applyDateSelection(period_start, seed);
            state = LoadState.ENDING;
            reloadColumns(endTable);
            endTable.getRecordModel().loadData(MainFrame.getDocument(), true, null);
            endRow.applyDateSelection(period_end, seed);
            state = LoadState.IN_PROGRESS;
            reloadColumns(progressTable);
            progressTable.getRecordModel().loadData(MainFrame.getDocument(), true, null);
            progressRow.applyDateSelection(r_selector, seed);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            state = LoadState.NONE;
        }
    }

    private static void setLabelText(JLabel label, String text)
    {
        // The tooltip repeats the text because the label is capped at 110 pixels and can cut off a
        // longer date.
        label.setText(text);
        label.setToolTipText(text);
    }

    private static String formatDate(Date date)
    {
        int mode = TimelinePanel.mode;
        // Compares the configured language with two stored values to choose a pattern, otherwise
        // the third pattern is used. A new formatter is built on each call. With a nonzero mode
        // the matching branches do not return, so the last pattern is always used.
        String language = AppConfig.getLocaleConfig().getLanguage();
        SimpleDateFormat sdf;
        if (language.equals(strings[5])) {
            sdf = new SimpleDateFormat(strings[6]);
            if (mode == 0) {
                return sdf.format(date);
            }
        }
        if (language.equals(strings[8])) {
            sdf = new SimpleDateFormat(strings[7]);
            if (mode == 0) {
                return sdf.format(date);
            }
        }
        sdf = new SimpleDateFormat(strings[4]);
        return sdf.format(date);
    }

    private static RecordTable getActiveTable()
    {
        // When no tab is selected the index is -1, which reaches the fallback and returns
        // startTable.
        int tabIndex = tabs.getSelectedIndex();
        if (state != LoadState.NONE) {
            // This relies on the ordinals of STARTING, ENDING and IN_PROGRESS being 0, 1 and 2, in
            // tab order. The check above rules out NONE.
            tabIndex = state.ordinal();
        }
        switch (tabIndex) {
            case 0:
                return startTable;
            case 1:
                return endTable;
            case 2:
                return progressTable;
        }
        return startTable;
    }

    @Override
    public RecordTableModel getTableModel()
    {
        // The cast requires the active table's model to be a RecordTableModel.
        return (RecordTableModel)getActiveTable().getModel();
    }

    @Override
    public RecordTable getTable()
    {
        return getActiveTable();
    }

    @Override
    public void applyFilter(DataItem item)
    {
        // The shared presenter takes the item, and its context goes into the request for view 5.
        presenter.setItem(item);
        MainFrame.openView(5, new DetailRequest(presenter, presenter.getContext()));
    }

    @Override
    public boolean canHandleMouse(MouseEvent mouseEvent)
    {
        return true;
    }

    @Override
    public FilterToolBar getFilterContext()
    {
        // Pairs each table with the toolbar built for it. Any table other than start or end maps
        // to progressRow.
        RecordTable table = getActiveTable();
        if (table == startTable) {
            return startRow;
        }
        else if (table == endTable) {
            return endRow;
        }
        return progressRow;
    }

    @Override
    public void reloadWithContext(boolean show, FilterToolBar row)
    {
        int mode = TimelinePanel.mode;
        GregorianCalendar seed = new GregorianCalendar();
        seed.setTime(date);
        // Applies the row filter, then fires a table-changed event covering the whole model so the
        // JTable re-reads and redraws every row. With a nonzero mode MainFrame.messageFlag flips
        // on each call.
        getActiveTable().applyRowFilter(show, row);
        getActiveTable().tableChanged(new TableModelEvent(getActiveTable().getModel()));
        if (mode != 0) {
            MainFrame.messageFlag = !MainFrame.messageFlag;
        }
    }

    @Override
    public boolean showWaitCursor(MouseEvent event)
    {
        // Sets the default cursor and reports the event as handled.
        instance.setCursor(MainFrame.defaultCursor);
        return true;
    }

    @Override
    public boolean updateCursor(MouseEvent event)
    {
        // The hand cursor appears only while Alt is held over a column whose model index maps to a
        // clickable column type; otherwise the default cursor is restored. With a nonzero mode the
        // early return is skipped, so the default cursor replaces the hand. The result is always
        // true.
        if (MainFrame.isAltSelected(event)) {
            Point coords = event.getPoint();
            if (ColumnTypes.isClickable(Columns.forIndex(getActiveTable().convertColumnIndexToModel(getActiveTable().columnAtPoint(coords))).getType())) {
                setCursor(MainFrame.handCursor);
                if (mode == 0) {
                    return true;
                }
            }
            setCursor(MainFrame.defaultCursor);
        }
        return true;
    }

    @Override
    public void onChange(DataItem item)
    {
        // Reapplies the active table's own toolbar filter with show set to false, then repaints
        // that table.
        reloadWithContext(false, getFilterContext());
        getActiveTable().repaint();
    }
 
    @Override
    public int getViewType()
    {
        return 6;
    }

    @Override
    public JComponent getComponent()
    {
        return instance;
    }

    @Override
    public com.brabeza.ParentPanel getParentPanel()
    {
        return null;
    }

    @Override
    public Dimension getPreferredSize()
    {
        // Width is fixed at the static width and height is a third of the main frame, so both
        // follow the frame only at the moment this is called.
        return new Dimension(width, getHeaderHeight());
    }

    @Override
    public void onIndexChanged(Integer index, boolean selected)
    {
    }

    @Override
    public Selection getSelection()
    {
        return null;
    }

    /**
     * Calculates height for the panel as a third of the main frame's height
     * @return height to use for panel
     */
    private int getHeaderHeight()
    {
        // Integer division, so a 1000-pixel frame gives 333.
        return MainFrame.instance.getHeight() / 3;
    }

    private static void refreshToolbar()
    {
        // Removing everything first lets repeated refreshes rebuild the row without stacking
        // duplicate labels and spacers.
        toolbar.removeAll();
        toolbar.add(dateLabel);
        toolbar.add(Box.createRigidArea(getGlueSize()));
        toolbar.add(rangeCombo);
    }

    private static Dimension getGlueSize()
    {
        String screenWidth = AppConfig.getScreenConfig().getScreenWidth();

        // The glue fills the toolbar up to the combo. Example: screen width "1366" gives 1284,
        // which is under 2000 and so is kept; subtracting 5, the label's 110 and a 120-pixel combo
        // gives 1049. An empty setting starts from 2000, giving 1918, and a non-numeric one makes
        // Double.valueOf throw.
        int target_w = (int)((screenWidth.isEmpty() ? width : Double.valueOf(screenWidth)) - 82.0);
        int glue_w = target_w < width ? target_w : width;
        glue_w = Math.max(0, glue_w - 5 - dateLabel.getMaximumSize().width - rangeCombo.getMaximumSize().width);
        return new Dimension(glue_w, 0);
    }

    /**
     * Only stores the period. reloadTables must be called for the tables to show it.
     */
    static Period setPeriod(Period period)
    {
        TimelinePanel.period = period;
        return period;
    }
    
    static void reloadTables()
    {
        // Runs the full refresh: label, toolbar, columns, records and date selections for all
        // three tables.
        TimelinePanel.refresh();
    }

    private static final String strings[];

    // Strings are stored XOR-encoded with a five-value key
    static 
    {
        String encoded[] = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String ds[] = new String[14];
        // Each character is XORed with a key value chosen by its position modulo 5, and the
        // interned result is stored at the same index that strings[] is read with elsewhere.
        for (int j = 0; j < ds.length; j++) {
            char ac[] = encoded[j].toCharArray();
            for (int i1 = 0; i1 < ac.length; i1++) {
                int k1;
                switch (i1 % 5) {
                    case 0:
                        k1 = 30;
                        break;

                    case 1:
                        k1 = 64;
                        break;

                    case 2:
                        k1 = 111;
                        break;

                    case 3:
                        k1 = 8;
                        break;

                    default:
                        k1 = 48;
                        break;
                }
                ac[i1] = (char)(ac[i1] ^ k1);
            }
            ds[j] = (new String(ac)).intern();
        }
        strings = ds;
    }
}
