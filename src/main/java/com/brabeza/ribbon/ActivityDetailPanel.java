/*
 * Builds and refreshes a single shared Swing panel that shows one DataItem: its name, start,
 * finish, duration, status and percent complete, four relation tables, a read-only text tab and,
 * when the document has chart data, a date calculation tab. All state is static. getInstance must
 * create the instance before load, which takes an ItemListener from an ItemRefreshTask, builds the
 * layout once and fills the widgets through refreshDetails. Navigation, row clicks and activity
 * selection replace currentItem, push a new ViewEntry to MainFrame through broadcastState, then
 * redraw. setViewMode picks which two table scroll panes fill gridPanel.
 */
package com.brabeza.ribbon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import com.brabeza.ActivityData;
import com.brabeza.Status;
import com.brabeza.DataItem;
import com.brabeza.ParentPanel;
import com.brabeza.Relation;

//This class defines the Activity Detail Panel
//this is a class wherein all the components of the panel are located
public class ActivityDetailPanel extends FormPanel implements TableModelListener, Viewable, Section, ChangeListener
{
  /**
   * Created only by getInstance. load throws while it is null, and buildLayout calls setContent on
   * it, so getInstance has to run first.
   */
  private static ActivityDetailPanel instance = null;

  /**
   * The item whose values fill every label and table. load, setItemListener, reloadPrimary,
   * reloadSecondary and selectActivity replace it, and refreshDetails reads it without a null
   * check.
   */
  private static DataItem currentItem = null;
  private static ItemListener itemListener = null;
  /**
   * Doubles as the built-once flag: buildLayout constructs the whole tree only while this is null.
   */
  private static FormPanel mainPanel = null;
  /**
   * Created when the class loads, so the constructor can register the change listener.
   * refreshDetails addresses the text tab by index 1.
   */
  private static JTabbedPane tabs = new JTabbedPane();
  private static DateCalcPanel dateCalcPanel = null;

  /**
   * Every getInstance call sets this back to RESOURCE_PREDECESSOR, and load applies it after
   * building the layout.
   */
  private static ViewMode viewMode = ViewMode.RESOURCE_PREDECESSOR;

  private static JLabel nameLabel = null;
  private static JButton primaryButton = null, secondaryButton = null;
  private static JLabel startLabel = null, finishLabel = null, durationLabel = null, statusLabel = null, percentCompleteLabel = null;

  /**
   * Stays null until the first buildLayout, so setViewMode before then only records the mode.
   */
  private static JPanel gridPanel = null;

  private static JScrollPane resourceScroll = null;
  private static JTable resourceTable = null;
  private static JScrollPane predecessorScroll = null;
  private static JTable predecessorTable = null;
  private static JScrollPane criticalScroll = null;
  private static JTable criticalTable = null;
  private static JScrollPane successorScroll = null;
  private static JTable successorTable = null;

  /**
   * One renderer instance, created lazily by getSharedRenderer, is shared by columns 0 and 2 of
   * all four tables.
   */
  private static DefaultTableCellRenderer sharedRenderer = null;
  private static JTextArea textArea = null;

  /**
   * Same family and size as the application default font, but bold. Used for captions and value
   * labels.
   */
  private static final Font boldFont = new Font(AppUtils.getDefaultFont().getName(), Font.BOLD, AppUtils.getDefaultFont().getSize());
  /**
   * The tab titles are resolved through Messages once, during class initialization, from keys
   * built by the two char helpers below.
   */
  private static final String mainTabTitle = Messages.getText(xorCharsToString(xorPairsToChars("")));
  private static final String textTabTitle = Messages.getText(xorCharsToString(xorPairsToChars("")));
  private static final String emptyTextTabTitle = Messages.getText(xorCharsToString(xorPairsToChars("")));
  private static final String calcTabTitle = Messages.getText(xorCharsToString(xorPairsToChars("")));

  public static boolean flowFlag;
  /**
   * Positional text table. Entries 0 to 5 feed the status and notes text, 6 to 13 the captions and
   * button labels, 14 the action property key, 15 and 16 the context menu, 17 the row print prefix
   * and 18 the load exception message.
   */
  private static final String[] strings = new String[] {
      xorCharsToString(xorPairsToChars("")),
      xorCharsToString(xorPairsToChars("")),
      xorCharsToString(xorPairsToChars("")),
      xorCharsToString(xorPairsToChars("")),
      xorCharsToString(xorPairsToChars("")),
      xorCharsToString(xorPairsToChars("")),
      xorCharsToString(xorPairsToChars("")),
      xorCharsToString(xorPairsToChars("")),
      xorCharsToString(xorPairsToChars("")),
      xorCharsToString(xorPairsToChars("")),
      xorCharsToString(xorPairsToChars("")),
      xorCharsToString(xorPairsToChars("")),
      xorCharsToString(xorPairsToChars("")),
      xorCharsToString(xorPairsToChars("")),
      xorCharsToString(xorPairsToChars("")),
      xorCharsToString(xorPairsToChars("")),
      xorCharsToString(xorPairsToChars("")),
      xorCharsToString(xorPairsToChars("")),
      xorCharsToString(xorPairsToChars("")) };

  //A private constructor that does the processing needed to initialize the panel. This is private to prevent
  //outside instantiation
  private ActivityDetailPanel()
  {
    //call the parent constructor
    super(new Dimension((int)(800.0f * AppUtils.getFontScale()), AppUtils.getSystemFlag() == 0 ? 250 : (int)(250.0f * AppUtils.getFontScale())), 1);
    //Adding a tab changed listener to the tabbed pane
    tabs.addChangeListener(this);
  }

  //This method returns an instance of the panel. If this panel doesn't exist, then it creates an instance of the panel
  public static ActivityDetailPanel getInstance()
  {
    //If the panel is null, then instantiate it.
    if(null == instance)
      instance = new ActivityDetailPanel();

    //reset the view mode
    viewMode = ViewMode.RESOURCE_PREDECESSOR;

    // Because every call resets viewMode, call setViewMode after getInstance to change the grids
    // that a later load shows.
    return instance;
  }

  //this method is used to populate the panel
  public static void load(ItemRefreshTask task) throws Exception
  {
    //Check if an instance of the panel exists. If not exists, then throw an exception
    if(null == instance)
      throw new Exception(strings[18]);

    // This listener becomes the shared source for navigation, availability checks and selection in
    // every other method.
    itemListener = task.listener;

    // The selection is added before getItemAt is read, so currentItem comes from the listener
    // after it has taken the task's selection.
    itemListener.addRow(task.selection);

    currentItem = itemListener.getItemAt();

    // buildLayout ends in refreshDetails, which reads itemListener and currentItem, so both must
    // be set above it.
    buildLayout();

    // Reapplies the stored mode, because gridPanel may have been created only now. On the first
    // load it was empty until this call.
    setViewMode(viewMode);
  }

  public static void setViewMode(ViewMode mode)
  {
    // The mode is stored before the null check, so a call made before the layout exists still
    // takes effect on the next load.
    viewMode = mode;

    if(null == gridPanel)
      return;

    // A 30 pixel wide, zero height rigid area is placed before each of the two scroll panes.
    final Dimension separatorSize = new Dimension(30, 0);

    // The scroll panes are built once and only moved in and out here. Clearing first stops panes
    // from piling up across mode changes.
    gridPanel.removeAll();

    //Based on the view mode, different grids will be added to the panel.
    switch(viewMode)
    {
      case RESOURCE_PREDECESSOR :
        gridPanel.add(Box.createRigidArea(separatorSize));
        gridPanel.add(resourceScroll);
        gridPanel.add(Box.createRigidArea(separatorSize));
        gridPanel.add(predecessorScroll);
        break;
      case RESOURCE_CRITICAL_PREDECESSOR :
        gridPanel.add(Box.createRigidArea(separatorSize));
        gridPanel.add(resourceScroll);
        gridPanel.add(Box.createRigidArea(separatorSize));
        gridPanel.add(criticalScroll);
        break;
      // In this mode the predecessor and successor panes are shown. The critical pane appears only
      // in RESOURCE_CRITICAL_PREDECESSOR.
      case PREDECESSOR_CRITICAL_PREDECESSOR :
        gridPanel.add(Box.createRigidArea(separatorSize));
        gridPanel.add(predecessorScroll);
        gridPanel.add(Box.createRigidArea(separatorSize));
        gridPanel.add(successorScroll);
        break;
      // Any other mode leaves gridPanel empty after the removeAll.
      default :
        break;
    }
    //redraw the panel
    gridPanel.revalidate();
    // Children were swapped after layout, so revalidate recomputes the layout and repaint redraws
    // the cleared area.
    gridPanel.repaint();
  }

  private static void doNothing()
  {
    //no op
  }

  // The calc tab is shown only when the document has chart content
  private static boolean hasChartContent()
  {
    // True when the document's chart data has nonzero length. This single test decides both
    // whether the calc panel is created and whether its tab is shown.
    return MainFrame.getDocument().getChartData().length() != 0;
  }

  public static void buildLayout()
  {
    // The size scales with the font. At scale 1.0 it is 675 by 220. At 1.5 it is 1012 by 330,
    // since 675 times 1.5 is 1012.5 and the int cast truncates.
    final Dimension mainPanelSize = new Dimension((int)(675.0f * AppUtils.getFontScale()), (int)(220.0f * AppUtils.getFontScale()));

    // The first call builds the full component tree. Later calls only add or remove the calc tab,
    // then refresh the values.
    if(null == mainPanel)
    {
      // Rows use 96.6 percent of the main width. At scale 1.0 that is 675 times 0.966, which is
      // 652.05, truncated to 652.
      final int rigidWidth = (int)(mainPanelSize.getWidth() * 0.966);

      // A 2 pixel gap separates each caption from its value, and 5 or 10 pixel gaps separate the
      // field groups.
      Dimension rowDim = new Dimension(2, 0);
      Dimension smallGap = new Dimension(5, 0);
      Dimension largeGap = new Dimension(10, 0);

      mainPanel = new FormPanel(mainPanelSize, 1);

      FormPanel detailsPanel = new FormPanel(mainPanelSize, 1, 5);

      FormPanel textPanel = new FormPanel(mainPanelSize, 1, 5);

      // When there is no chart data at first build, dateCalcPanel stays null until a later
      // buildLayout finds chart content.
      if(hasChartContent())
        dateCalcPanel = new DateCalcPanel(mainPanelSize, 1, 5);

      JPanel headerRow = new FormPanel(new Dimension(rigidWidth, 28), FlowLayout.LEFT, 5);

      // The FlowLayout set by FormPanel is replaced by a horizontal BoxLayout, so children sit
      // left to right in the order they are added, with the rigid areas as exact gaps.
      headerRow.setLayout(new BoxLayout(headerRow, BoxLayout.X_AXIS));

      // Captions are fixed-size, right-aligned and bold, and their text comes from a Messages
      // lookup of a strings entry.
      JLabel nameCaption = createLabel(45, 18, Messages.getText(strings[9]));
      nameLabel = createValueLabel(400, 18);
      // Links each caption to its value label for accessibility, so assistive tools read them as a
      // pair.
      nameCaption.setLabelFor(nameLabel);

      headerRow.add(nameCaption);
      headerRow.add(Box.createRigidArea(rowDim));
      headerRow.add(nameLabel);
      headerRow.add(Box.createRigidArea(new Dimension(47, 0))); // filler space before the buttons

      PrimaryAction primaryAction = new PrimaryAction(Messages.getText(strings[7]));
      SecondaryAction secondaryAction = new SecondaryAction(Messages.getText(strings[8]));

      // Each button's text and behavior come from its action object. The secondary button is added
      // first, so it sits to the left of the primary one.
      secondaryButton = new JButton(secondaryAction);
      primaryButton = new JButton(primaryAction);
      headerRow.add(secondaryButton);
      headerRow.add(Box.createRigidArea(smallGap));
      headerRow.add(primaryButton);

      JPanel fieldsRow = new FormPanel(new Dimension(rigidWidth, 28), FlowLayout.LEFT, 5);

      fieldsRow.setLayout(new BoxLayout(fieldsRow, BoxLayout.X_AXIS));

      JLabel startCaption = createLabel(40, 18, Messages.getText(strings[6]));
      startLabel = createValueLabel(85, 18);
      // Dates, duration and percent are right-aligned. The name and status labels keep the default
      // alignment.
      startLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      startCaption.setLabelFor(startLabel);

      fieldsRow.add(startCaption);
      fieldsRow.add(Box.createRigidArea(rowDim));
      fieldsRow.add(startLabel);
      fieldsRow.add(Box.createRigidArea(smallGap));

      JLabel finishCaption = createLabel(45, 18, Messages.getText(strings[10]));
      finishLabel = createValueLabel(85, 18);
      finishLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      finishCaption.setLabelFor(finishLabel);

      fieldsRow.add(finishCaption);
      fieldsRow.add(Box.createRigidArea(rowDim));
      fieldsRow.add(finishLabel);
      fieldsRow.add(Box.createRigidArea(largeGap));

      JLabel durationCaption = createLabel(40, 18, Messages.getText(strings[13]));
      durationLabel = createValueLabel(45, 18);
      durationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      durationCaption.setLabelFor(durationLabel);

      fieldsRow.add(durationCaption);
      fieldsRow.add(Box.createRigidArea(rowDim));
      fieldsRow.add(durationLabel);
      fieldsRow.add(Box.createRigidArea(largeGap));

      // Status
      JLabel statusCaption = createLabel(40, 18, Messages.getText(strings[12]));
      statusLabel = createValueLabel(90, 18);
      statusCaption.setLabelFor(statusLabel);

      fieldsRow.add(statusCaption);
      fieldsRow.add(Box.createRigidArea(rowDim));
      fieldsRow.add(statusLabel);
      fieldsRow.add(Box.createRigidArea(largeGap));

      JLabel percentCompleteCaption = createLabel(55, 18, Messages.getText(strings[11]));
      percentCompleteLabel = createValueLabel(38, 18);
      percentCompleteLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      percentCompleteCaption.setLabelFor(percentCompleteLabel);

      fieldsRow.add(percentCompleteCaption);
      fieldsRow.add(Box.createRigidArea(rowDim));
      fieldsRow.add(percentCompleteLabel);

      //grid with table
      final int height = (int)(125.0f * AppUtils.getFontScale());
      // The grid row is 125 scaled pixels tall and uses a horizontal BoxLayout, so setViewMode's
      // gap, pane, gap, pane order is kept.
      gridPanel = new FormPanel(new Dimension(rigidWidth, height), FlowLayout.LEFT, 5);
      gridPanel.setLayout(new BoxLayout(gridPanel, BoxLayout.X_AXIS));
      // Each build passes instance to its table model and ends by refreshing from currentItem, so
      // both must already be set. Build order does not affect what is shown, because setViewMode
      // places the panes.
      buildResourceTable();
      buildPredecessorTable();
      buildCriticalTable();
      buildSuccessorTable();

      // Build text panel
      textArea = new JTextArea(5, 100);
      // Not editable, and long lines wrap. Mouse events on the area go to a ClickHandler.
      textArea.setEditable(false);
      textArea.setLineWrap(true);
      textArea.addMouseListener(new ClickHandler());
      JScrollPane textScroll = new JScrollPane(textArea);
      textPanel.setContent(textScroll);

      //panel then add to form panel
      detailsPanel.add(headerRow);
      detailsPanel.add(fieldsRow);
      detailsPanel.add(gridPanel);

      // The main tab must be added before the text tab, because refreshDetails retitles and
      // enables the text tab at index 1.
      tabs.addTab(mainTabTitle, detailsPanel);
      tabs.addTab(textTabTitle, textPanel);

      if(hasChartContent())
        tabs.addTab(calcTabTitle, dateCalcPanel);

      mainPanel.setContent(tabs);

      // Hands the whole tab tree to the singleton, which is why load refuses to run before
      // getInstance.
      instance.setContent(mainPanel);
      doNothing();
    }
    else
    {
      // Without chart content, any existing calc panel is removed from the tabs. If none was ever
      // made, the details are simply refreshed.
      if(!hasChartContent())
      {
        if(null != tabs && null != dateCalcPanel)
          tabs.remove(dateCalcPanel); // close the calc tab, if one exists
        else
        {
          refreshDetails();
          return;
        }
      }
      else
      {
        // Creates the calc panel lazily when chart content appears after the first build, using
        // the same scaled 675 by 220 size.
        if(null == dateCalcPanel)
          dateCalcPanel = new DateCalcPanel(new Dimension((int)(675.0f * AppUtils.getFontScale()), (int)(220.0f * AppUtils.getFontScale())), 1, 5);
        tabs.addTab(calcTabTitle, dateCalcPanel);

        // The panel starts in mode 0 and hidden. stateChanged shows it only while its tab is the
        // selected one.
        DateCalcPanel.setMode(0);
        dateCalcPanel.setVisible(false);
      }
    }

    // Every path through buildLayout ends with the widgets filled from currentItem.
    refreshDetails();
  }

  // Action handlers from within table entries
  private static void showContextMenu(MouseEvent ev)
  {
    //Shows a context menu with an action for every defined relation of the current activity.

    JPopupMenu popup = new JPopupMenu();
    // A text entry and a separator always start the menu. menuSize records their count, so the
    // popup is shown only if at least one relation action was added after them.
    popup.add(Messages.getText(strings[15]));
    popup.addSeparator();

    // save initial menu size to see if any items were added later
    int menuSize = popup.getComponentCount();

    // When the item has no activity data, no actions are added and the menu is not shown.
    ActivityData a = currentItem.getActivityData();
    if(null != a)
    {
      // Loop through all relations.
      boolean isDefined;
      Iterator iter = a.getRelations().iterator();
      AbstractAction action;
      while(iter.hasNext())
      {
        Relation r = (Relation)iter.next();
        isDefined = r.isDefined();
        // Relations are skipped when they are not defined, when their system id is null or empty,
        // or when createAction returns null.
        if(isDefined)
        {
          String systemID = r.getSystemId();
          if(null != systemID && systemID.length() > 0)
          {
            action = createAction(systemID);
            if(null != action)
            {
              popup.add(action);
              // The popup's tooltip is set each time an action is added. Its value is the same on
              // every pass.
              popup.setToolTipText(Messages.getText(strings[16]));
            }
          }
        }
      }
    }
    // if items were added to the context menu then show it
    if(menuSize < popup.getComponentCount())
      popup.show(instance, ev.getPoint().x, ev.getPoint().y);
  }

  private static AbstractAction createAction(final String systemID)
  {
    //This method creates the menu action for a system id
    AbstractAction pAction = null;
    // Uses AppUtils.getFileName to get the menu label. An empty label makes this method return
    // null, and the caller then adds nothing.
    String systemIDShortName = AppUtils.getFileName(systemID);

    if(systemIDShortName.length() > 0)
    {
      pAction = new MenuAction(systemIDShortName, systemID, systemIDShortName);
      // Stores the full system id on the action under the key held in strings[14], alongside the
      // short name that serves as its label.
      pAction.putValue(strings[14], systemID);
    }
    return pAction;
  }

  // Gui helpers
  private static void refreshDetails()
  {
    // Both buttons are enabled only when the listener reports the item as available and the
    // current view type is not 10. View type 10 is also the case that selectActivity treats as a
    // diagram.
    boolean enableEdit = itemListener.isAvailable();
    if(enableEdit)
    {
      if(MainFrame.currentView.getView().getViewType() == 10)
      {
        primaryButton.setEnabled(false);
        secondaryButton.setEnabled(false);
      }
      else
      {
        primaryButton.setEnabled(true);
        secondaryButton.setEnabled(true);
      }
    }
    else
    {
      primaryButton.setEnabled(false);
      secondaryButton.setEnabled(false);
    }

    // Reads fixed value indices of currentItem. The casts expect a String at 1 and Dates at 2 and
    // 3, and indices 4 and 5 must be non-null because toString is called on them.
    setLabelText(nameLabel, (String)currentItem.getValue(1));
    setLabelText(startLabel, DateFormatter.formatWithLocalePattern((Date)currentItem.getValue(2)));

    setLabelText(finishLabel, DateFormatter.formatWithLocalePattern((Date)currentItem.getValue(3)));

    setLabelText(durationLabel, currentItem.getValue(4).toString());

    // ACTIVE and INACTIVE each get their own text. Every other Status value shares the default
    // text.
    Status status = (Status)currentItem.getValue(180);
    switch(status)
    {
      case ACTIVE :
        setLabelText(statusLabel, Messages.getText(strings[2]));
        break;
      case INACTIVE :
        setLabelText(statusLabel, Messages.getText(strings[5]));
        break;
      default :
        setLabelText(statusLabel, Messages.getText(strings[4]));
        break;
    }
    setLabelText(percentCompleteLabel, currentItem.getValue(5).toString());

    refreshResourceTable();
    refreshPredecessorTable();
    refreshCriticalTable();
    refreshSuccessorTable();

    // Show the text if there is any, otherwise switch to the empty tab title
    ActivityData a = currentItem.getActivityData();
    // The prefix appears only for a positive count. A count of 1 uses the singular word from
    // strings[0], a count of 3 uses strings[3], and both are followed by strings[1] and two
    // newlines. The activity's own text is appended after it.
    int count = a.getCount();
    String notes = (count > 0) ? (count + " " + ((count == 1) ? Messages.getText(strings[0]) : Messages.getText(strings[3])) + " " + Messages.getText(strings[1]) + "\n" + "\n") : ("");
    notes += a.getText();
    // When both the prefix and the activity text are empty, the text tab gets the empty title and
    // is disabled. Clearing the area stops notes from the previous item showing.
    if(notes.length() > 0)
    {
      textArea.setText(notes);
      tabs.setTitleAt(1, textTabTitle);
      tabs.getComponentAt(1).setEnabled(true);
    }
    else
    {
      textArea.setText(""); // clear any previous text
      tabs.setTitleAt(1, emptyTextTabTitle);
      tabs.getComponentAt(1).setEnabled(false);
    }

    // Keeps the calc panel's owner in step with the item shown, on every refresh.
    DateCalcPanel.setOwner(currentItem);
  }

  private static FixedLabel createValueLabel(int width, int height)
  {
    FixedLabel l = new FixedLabel(width, height);
    // Value labels get a black line border, a white background and bold text. setOpaque is needed
    // for the white background to be painted at all.
    Border border = LineBorder.createBlackLineBorder();
    l.setBorder(border);
    l.setOpaque(true);
    l.setBackground(Color.white);
    l.setFont(boldFont);
    return l;
  }

  private static FixedLabel createLabel(int width, int height, String text)
  {
    FixedLabel l = new FixedLabel(width, height);
    setLabelText(l, text);
    l.setFont(boldFont);
    l.setHorizontalAlignment(SwingConstants.RIGHT);
    return l;
  }

  private static void setLabelText(JLabel label, String text)
  {
    // The text is repeated as a tooltip, so a value cut off by the label's fixed width can still
    // be read in full.
    label.setText(text);
    label.setToolTipText(text);
  }

  private static void reloadPrimary()
  {
    // The listener moves forward. The new state is broadcast before the labels are redrawn.
    currentItem = itemListener.nextItem();
    broadcastState();
    refreshDetails();
  }

  private static void reloadSecondary()
  {
    // Same sequence as reloadPrimary, but the listener moves to the previous item.
    currentItem = itemListener.previousItem();
    broadcastState();
    refreshDetails();
  }

  private static void broadcastState()
  {
    // Wraps the listener and its current row count in a new task. When ViewHistory has a current
    // entry, a copy of its view, data, sub-view and name is pushed with this task. Otherwise
    // nothing is broadcast.
    ItemRefreshTask task = new ItemRefreshTask(itemListener, itemListener.getRowCount());
    ViewEntry state = ViewHistory.current();
    if(null != state)
      MainFrame.updateViewState(new ViewEntry(state.getView(), state.getData(), state.getSubView(), task, state.getName()));
  }

  //Publics

  @Override
  public void tableChanged(TableModelEvent e)
  {
    // Events from a PredecessorTableModel validate predecessorTable. Events from any other source
    // validate resourceTable.
    JTable table = resourceTable;

    if(e.getSource() instanceof PredecessorTableModel)
    {
      table = predecessorTable;
    }
    table.validate();
  }

  //Renders the Resource Table at the left side of the Details/Edit panel
  private static void buildResourceTable()
  {
    resourceTable = new JTable();
    configureTable(resourceTable);

    //setting the  dimension. height, width
    final Dimension dimension = new Dimension(227, (int)(100.0f * AppUtils.getFontScale()));

    resourceTable.setModel(new ResourceTableModel(instance));
    resourceScroll = new JScrollPane(resourceTable);
    resourceScroll.setPreferredSize(dimension);// set overall dimension of scrollpane
    resourceScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);// always show the vertical scrollbar
    resourceTable.setPreferredScrollableViewportSize(dimension);// so ScrollPaneLayout kicks
                                                                // in when we create the scroll

    addTableListeners(TableKind.TABLE_RESOURCES);

    // At scale 1.0 the widths 30, 152 and 45 add up to the 227 pixel pane width. Columns 0 and 2
    // use the shared renderer, and any column past 2 keeps its defaults.
    for(int j = 0; j < resourceTable.getColumnModel().getColumnCount(); j++)
    {
      TableColumn column = resourceTable.getColumnModel().getColumn(j);
      switch(j)
      {
        case 0 :
          column.setPreferredWidth((int)(30.0f * AppUtils.getFontScale()));
          column.setCellRenderer(getSharedRenderer());
          break;
        case 1 :
          column.setPreferredWidth((int)(152.0f * AppUtils.getFontScale()));
          break;
        case 2 :
          column.setPreferredWidth((int)(45.0f * AppUtils.getFontScale()));
          column.setCellRenderer(getSharedRenderer());
          break;
        default :
          break;
      }
    }
    refreshResourceTable();
  }

  //This method is for refreshing the Resource Table
  private static void refreshResourceTable()
  {
    // Skipped while the table has not been built.
    if(null != resourceTable)
    {
      ResourceTableModel m = (ResourceTableModel)resourceTable.getModel();
      // The resource model is cleared before loading. The other refresh methods call their loaders
      // directly.
      m.clear();
      m.loadResources(currentItem);
    }
  }

  //This method is used to build the Critical Predecessor Table
  private static void buildCriticalTable()
  {
    criticalTable = new JTable();
    configureTable(criticalTable);

    final Dimension dimension = new Dimension((int)(243.0f * AppUtils.getFontScale()), (int)(120.0f * AppUtils.getFontScale()));

    criticalTable.setModel(new CriticalTableModel(instance));
    criticalScroll = new JScrollPane(criticalTable);
    criticalScroll.setPreferredSize(dimension);// set overall dimension of scrollpane
    criticalScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);// always show the vertical scrollbar
    criticalTable.setPreferredScrollableViewportSize(dimension);// so ScrollPaneLayout kicks
                                                                // in when we create the scroll
    addTableListeners(TableKind.TABLE_CRITICAL_PREDECESSORS);

    // At scale 1.0 the widths 30, 170 and 43 add up to the 243 pixel pane width. The predecessor
    // and successor tables use the same split.
    for(int j = 0; j < criticalTable.getColumnModel().getColumnCount(); j++)
    {
      TableColumn column = criticalTable.getColumnModel().getColumn(j);
      switch(j)
      {
        case 0 :
          column.setPreferredWidth((int)(30.0f * AppUtils.getFontScale()));
          column.setCellRenderer(getSharedRenderer());
          break;
        case 1 :
          column.setPreferredWidth((int)(170.0f * AppUtils.getFontScale()));
          break;
        case 2 :
          column.setPreferredWidth((int)(43.0f * AppUtils.getFontScale()));
          column.setCellRenderer(getSharedRenderer());
          break;
        default :
          break;
      }
    }
    refreshCriticalTable();
  }

  //This method builds the Predecessor table
  private static void buildPredecessorTable()
  {
    predecessorTable = new JTable();
    configureTable(predecessorTable);

    // setting the dimension. height, width
    final Dimension dimension = new Dimension((int)(243.0f * AppUtils.getFontScale()), (int)(120.0f * AppUtils.getFontScale()));

    predecessorTable.setModel(new PredecessorTableModel(instance));
    predecessorScroll = new JScrollPane(predecessorTable);
    predecessorScroll.setPreferredSize(dimension);// set overall dimension of scrollpane
    predecessorScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);// always show the vertical scrollbar
    predecessorTable.setPreferredScrollableViewportSize(dimension);// so ScrollPaneLayout kicks
                                                                   // in when we create the scroll
                                                                   // pane
    addTableListeners(TableKind.TABLE_PREDECESSORS);

    for(int j = 0; j < predecessorTable.getColumnModel().getColumnCount(); j++)
    {
      TableColumn column = predecessorTable.getColumnModel().getColumn(j);
      switch(j)
      {
        case 0 :
          column.setPreferredWidth((int)(30.0f * AppUtils.getFontScale()));
          column.setCellRenderer(getSharedRenderer());
          break;
        case 1 :
          column.setPreferredWidth((int)(170.0f * AppUtils.getFontScale()));
          break;
        case 2 :
          column.setPreferredWidth((int)(43.0f * AppUtils.getFontScale()));
          column.setCellRenderer(getSharedRenderer());
          break;
        default :
          break;
      }
    }
    refreshPredecessorTable();
  }

  //This method is used to build the whole successor table
  private static void buildSuccessorTable()
  {
    successorTable = new JTable();
    configureTable(successorTable);

    // setting the dimension. height, width
    final Dimension dimension = new Dimension((int)(243.0f * AppUtils.getFontScale()), (int)(120.0f * AppUtils.getFontScale()));

    successorTable.setModel(new SuccessorTableModel(instance));
    successorScroll = new JScrollPane(successorTable);
    successorScroll.setPreferredSize(dimension);// set overall dimension of scrollpane
    successorScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);// always show the vertical scrollbar
    successorTable.setPreferredScrollableViewportSize(dimension);// so ScrollPaneLayout kicks in when we create the scroll pane
    addTableListeners(TableKind.TABLE_SUCCESSORS);

    for(int j = 0; j < successorTable.getColumnModel().getColumnCount(); j++)
    {
      TableColumn column = successorTable.getColumnModel().getColumn(j);
      switch(j)
      {
        case 0 :
          column.setPreferredWidth((int)(30.0f * AppUtils.getFontScale()));
          column.setCellRenderer(getSharedRenderer());
          break;
        case 1 :
          column.setPreferredWidth((int)(170.0f * AppUtils.getFontScale()));
          break;
        case 2 :
          column.setPreferredWidth((int)(43.0f * AppUtils.getFontScale()));
          column.setCellRenderer(getSharedRenderer());
          break;
        default :
          break;
      }
    }
    refreshSuccessorTable();
  }

  //This method is for refreshing the predecessor table
  private static void refreshPredecessorTable()
  {
    // Does nothing until buildPredecessorTable has run. The same guard is used for the critical
    // and successor tables.
    if(null != predecessorTable)
      ((PredecessorTableModel)predecessorTable.getModel()).loadPredecessors(currentItem);
  }

  //This method is for refreshing the critical predecessor table
  private static void refreshCriticalTable()
  {
    if(null != criticalTable)
      ((CriticalTableModel)criticalTable.getModel()).loadCriticalPredecessors(currentItem);
  }

  //This method is for refreshing the successors table
  private static void refreshSuccessorTable()
  {
    if(null != successorTable)
      ((SuccessorTableModel)successorTable.getModel()).loadSuccessors(currentItem);
  }

  //This method creates and returns the shared renderer
  private static DefaultTableCellRenderer getSharedRenderer()
  {
    // Built on first request, so every later column receives the same instance.
    if(sharedRenderer == null)
      sharedRenderer = new CellRenderer();

    return sharedRenderer;
  }

  private static void configureTable(JTable table)
  {
    // AUTO_RESIZE_OFF keeps the preferred widths set by the build methods. Locking header resizing
    // and reordering keeps each column index j tied to its model column. Row height is a fixed 19
    // pixels that does not scale.
    table.setAutoCreateColumnsFromModel(true);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    table.setCellSelectionEnabled(false);
    table.getTableHeader().setResizingAllowed(false);
    table.getTableHeader().setReorderingAllowed(false);
    table.setRowHeight(19);
    table.setGridColor(AppUtils.lightBackground);
  }

  private static void onResourceRowClick(MouseEvent me)
  {
    //Opens the view for the resource of the clicked row
    ResourceTableModel m = (ResourceTableModel)resourceTable.getModel();
    // Takes the row under the pointer and reads model column 3 as the resource id. The id is
    // passed in a one-element Vector to MainFrame.openView with view type 2.
    int row = resourceTable.rowAtPoint(me.getPoint());
    Integer resourceId = (Integer)m.getValueAt(row, 3);
    Vector objects = new Vector();
    objects.add(resourceId);
    MainFrame.openView(2, objects);
  }

  private static void onPredecessorRowClick(MouseEvent me)
  {
    int row = predecessorTable.rowAtPoint(me.getPoint());
    // Writes the clicked row index to standard output, prefixed by strings[17], before the
    // activity is selected.
    System.out.println(strings[17] + row);
    PredecessorTableModel m = (PredecessorTableModel)predecessorTable.getModel();
    // Model column 3 holds the activity id in the predecessor, critical and successor models. All
    // three hand that id to selectActivity.
    Integer activityId = (Integer)m.getValueAt(row, 3);
    selectActivity(activityId);
  }

  private static void onCriticalRowClick(MouseEvent me)
  {
    int row = criticalTable.rowAtPoint(me.getPoint());
    CriticalTableModel m = (CriticalTableModel)criticalTable.getModel();
    Integer activityId = (Integer)m.getValueAt(row, 3);
    selectActivity(activityId);
  }

  private static void onSuccessorRowClick(MouseEvent me)
  {
    int row = successorTable.rowAtPoint(me.getPoint());
    SuccessorTableModel m = (SuccessorTableModel)successorTable.getModel();
    Integer activityId = (Integer)m.getValueAt(row, 3);
    selectActivity(activityId);
  }

  // Opens the clicked activity in the Details panel itself, centering and highlighting it in the view
  private static void selectActivity(Integer activityId)
  {
    // Looks up the clicked id in the current tab's table model. A row index of -1 means the id is
    // not there, and then nothing changes.
    RecordTableModel tableDataModel = MainFrame.getCurrentTab().getTableModel();
    int rowIndex = tableDataModel.indexOfKey(activityId);

    if(rowIndex > -1)
    {
      DataItem activity = tableDataModel.rowAt(rowIndex);
      // Center the activity in the view
      if(MainFrame.currentView.getView().getViewType() == 10)
      {
        // With view type 10 the current view is cast to DrawStyle. Centering happens only when the
        // canvas has a shape for this activity.
        DrawStyle diagram = (DrawStyle)MainFrame.currentView.getView();
        if(diagram.getCanvas().shapes.containsKey(activity))
        {
          ShapePanel panel = diagram.getCanvas().shapes.get(activity);
          Rectangle rect = diagram.getCanvas().getVisibleRect();
          // Each axis subtracts half the visible size from the shape position, then adds a scaled
          // offset. With the shape at x 1000 and a visible width of 800, targetX is 600, and x is
          // 600 plus the scaled 175.
          int targetX = panel.getX() - ((int)rect.getWidth() / 2);
          int x = targetX + diagram.getCanvas().scale(175);
          int targetY = panel.getY() - ((int)rect.getHeight() / 2);
          int y = targetY + diagram.getCanvas().scale(62);
          diagram.getScrollPane().getHorizontalScrollBar().setValue(x);
          diagram.getScrollPane().getVerticalScrollBar().setValue(y);
          // Marks the shape as highlighted and stores it in the static ShapePanel.selected before
          // repainting it.
          panel.highlighted = true;
          ShapePanel.selected = panel;
          panel.repaint();
        }
      }

      if(null != activity)
      {
        // Reads the parent id at value index 181. The listener is asked to select the activity
        // only when that parent is not already selected in the table model.
        Integer parentId = (Integer)activity.getValue(181);
        if(!tableDataModel.isSelected(parentId))
          itemListener.selectItem(activity);

        // The shown item changes whether or not selectItem ran, and the new state is then
        // broadcast and redrawn.
        currentItem = activity;
        // now broadcast the current item
        broadcastState();
        refreshDetails();
      }
    }
  }

  //*****************************************************
  // helpers for public implementations
  //*****************************************************

  private static void addTableListeners(TableKind kind)
  {
    // Each table gets its own RowClickListener built with its kind. The default branch covers
    // TABLE_PREDECESSORS.
    RowClickListener listener = new RowClickListener(kind);
    switch(kind)
    {
      case TABLE_CRITICAL_PREDECESSORS :
        criticalTable.addMouseListener(listener);
        break;
      case TABLE_RESOURCES :
        resourceTable.addMouseListener(listener);
        break;
      case TABLE_SUCCESSORS :
        successorTable.addMouseListener(listener);
        break;
      default :
        predecessorTable.addMouseListener(listener);
        break;
    }
  }

  // interface implementations
  @Override
  public void setItemListener(ItemListener iL)
  {
    // Replaces the shared listener and shown item, then refreshes. The layout must already exist,
    // because refreshDetails enables buttons and writes labels.
    itemListener = iL;
    currentItem = itemListener.getItemAt();
    refreshDetails();
  }

  @Override
  public int getViewType()
  {
    return 5;
  }

  @Override
  public JComponent getComponent()
  {
    // Returns the singleton, which is the same object as this, because the constructor is private
    // and only getInstance calls it.
    return instance;
  }

  // Shows the calc panel only while its tab is selected
  @Override
  public void stateChanged(ChangeEvent evt)
  {
    // Runs on every tab selection change. Until a calc panel exists it does nothing.
    Component selectedComponent = tabs.getSelectedComponent();
    if(null != dateCalcPanel)
    {
      // The calc panel is visible only while it is the selected tab. Each time it is selected,
      // checkLicense and reset run again.
      dateCalcPanel.setVisible(selectedComponent.equals(dateCalcPanel));
      if(selectedComponent.equals(dateCalcPanel))
      {
        DateCalcPanel.checkLicense();
        DateCalcPanel.reset();
      }
    }
  }

  @Override
  public ParentPanel getParentPanel()
  {
    return null;
  }

  @Override
  public void itemChanged(DataItem diChange)
  {
  }

  /**
   * Package-visible wrappers that give other classes in the package access to the private
   * navigation, menu and row click handlers.
   */
  static void onPrimaryReload()
  {
    reloadPrimary();
  }

  static void onSecondaryReload()
  {
    reloadSecondary();
  }

  static void onContextMenu(MouseEvent me)
  {
    showContextMenu(me);
  }

  //Row click handlers
  static void onResourceRowPress(MouseEvent me)
  {
    onResourceRowClick(me);
  }

  static void onCriticalRowPress(MouseEvent me)
  {
    onCriticalRowClick(me);
  }

  static void onSuccessorRowPress(MouseEvent me)
  {
    onSuccessorRowClick(me);
  }

  static void onPredecessorRowPress(MouseEvent me)
  {
    onPredecessorRowClick(me);
  }

  /**
   * Converts the input to chars; an input shorter than two chars gets its first char flipped with 0x7f.
   */
  private static char[] xorPairsToChars(String input) {
    // An input of length 0 or of two or more chars is returned unchanged as a char array.
    char[] buf = input.toCharArray();
    int length;
    do {
      length = buf.length;
      if (length >= 2 || length == 0) {
        return buf;
      }
    } while (length == 0);
    // Only a one-char input reaches here, and its single char is XORed with 0x7f.
    buf[0] ^= 0x7f;
    return buf;
  }

  /**
   * XORs each char with a repeating five-value key and returns the interned result.
   */
  private static String xorCharsToString(char[] input) {
    // Works in place, so the caller's array is overwritten.
    int size = input.length;
    int offset = 0;

    while (offset < size) {
      int key;

      // The key repeats every five positions: 43, 36, 125, 82, 127. At offset 7, for example, 7
      // mod 5 is 2, so the key is 125.
      switch (offset % 5) {
        case 0:
          key = 43;
          break;
        case 1:
          key = 36;
          break;
        case 2:
          key = 125;
          break;
        case 3:
          key = 82;
          break;
        default:
          key = 127;
          break;
      }

      input[offset] = (char)(input[offset] ^ key);
      offset++;
    }

    // An empty input skips the loop and yields the empty string. intern returns the canonical
    // pooled instance of the result.
    return new String(input).intern();
  }
}
