/*
 * Runs the application's single main window and the path by which a document is opened and shown.
 * The constructor stores itself in the static instance and builds the content pane: a status
 * label, a vertical split pane and a left column of command buttons. It then creates the tab
 * sessions, views, menus and listeners, and either starts a batch run or loads a file by name. A
 * load runs from loadFile through a LoaderThread to openDocument, which loads or merges into
 * currentDocument. refreshTabs then rebuilds sessions and buttons, feeds every view and opens view
 * 0, and openView turns a view type into a ViewEntry that showView places in the split pane. Most
 * state is static and reads instance, so the constructor must have run before any static helper is
 * used.
 */
package com.brabeza.ribbon;

import com.brabeza.mfa.MacFileAssociation;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.Semaphore;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class MainFrame extends JFrame {
  /**
   * Decides the build variant from the runtime type of the single instance, so it is false before
   * any frame is constructed, because instanceof on null is false.
   */
  public static boolean isRibbonBuild() {
    return ((instance instanceof JFrameRibbonTest));
  }

  /**
   * These accessors dereference instance, so they need the frame constructed first.
   */
  public static boolean isInitializing() {
      return instance.loading;
  }

  public static boolean isSaving() {
      return instance.saving;
  }

  public static void setInitializing(boolean z) {
      instance.loading = z;
  }

  /**
   * Batch loading lasts only while pendingFiles is non-null; loadFile sets it back to null when a
   * regular load starts.
   */
  public static boolean isBatchLoading() {
      return instance.pendingFiles != null;
  }

  public static String[] getPendingFiles() {
      return instance.pendingFiles;
  }

  protected static JFileChooser fileChooser = null;

  /**
   * The Clock is added to viewList, so it gets loadItem with each newly loaded document.
   */
  protected Clock navigator = null;

  /**
   * The entry on screen. The constructor sets it directly, and afterwards only showView and the
   * updateViewState methods replace it; many static helpers call getView on it without a null
   * check.
   */
  public static ViewEntry currentView = null;
  static JPanel contentPanel = null;
  static JSplitPane splitPane = null;
  static JLabel statusLabel = null;
  static JPanel toolbarPanel = null;
  protected static HelpFrame menuManager = null;

  /**
   * Sessions in display order: the document's tabs first, then the summary and detail tabs. Index
   * 0 is the fallback for getFirstTab, getCurrentTab and openView.
   */
  static LinkedList<Session> tabs = null;
  static Session summaryTab = null;
  static Session detailTab = null;

  static ShadowView shadowView = null;
  public static ShadowView preview = null;
  static ScheduleView scheduleView = null;
  static ViewContext reportView = null;
  static ViewHost dataView = null;
  static PageBrowser exportView = null;
  static TimelinePanel shadowDataView = null;
  static ChartPanel chartView = null;
  static SettingsPanel settingsView = null;
  static DrawStyle filterView = null;
  static SourcePanel sourceView = null;
  /**
   * Created at class load and shared; rebuildButtons empties and refills it on every rebuild.
   */
  protected static Box buttonBox = Box.createVerticalBox();
  protected static JScrollPane buttonScrollPane = null;

  /**
   * The first shown tab's button after a document loads, or the new-file button before one does;
   * openView highlights it when no tab matches the requested label.
   */
  protected JButton defaultButton = null;
  /**
   * Maps a tab caption to its button. It stays null until the first rebuild with a document
   * loaded, so lookups through it need a document.
   */
  protected HashMap<String, JButton> buttonsByName = null;
  protected JButton endButton = null;
  protected JButton openButton = null;
  protected JButton saveButton = null;
  protected JButton exportButton = null;
  protected JButton deleteButton = null;
  protected JButton refreshButton = null;
  protected JButton reloadButton = null;
  protected JButton printButton = null;
  /**
   * The button currently highlighted; activateButton swaps the text markers of the old and new
   * one.
   */
  protected JButton activeButton = null;
  protected AbstractAction newAction = null;
  protected AbstractAction openAction = null;
  protected AbstractAction saveAction = null;
  protected AbstractAction closeAction = null;
  protected AbstractAction exportAction = null;
  protected AbstractAction deleteAction = null;
  protected AbstractAction refreshAction = null;
  protected AbstractAction reloadAction = null;
  protected AbstractAction printAction = null;

  Point lastPoint = null;

  /**
   * Assigned as the first step of the constructor; static methods reach the frame's fields through
   * it.
   */
  public static MainFrame instance = null;

  /** The ribbon's save command runs the tool bar's save command. */
  public void save(ActionEvent evt) {
    // saveAction is created in createButtonPane, so this works only after the constructor has
    // built the content pane.
    saveAction.actionPerformed(evt);
  }

  /** The ribbon's link commands show or hide the timeline beside the table of the tab shown. */
  public void setLinked(boolean linked) {
    // The setting is stored first, so a non-Session view still records it; showView later applies
    // split mode to a Session when the setting is enabled.
    AppSettings.splitMode().setBoolean(linked);
    if (currentView.getView() instanceof Session) {
      ((Session)currentView.getView()).setSplit(linked);
    }
  }
  /**
   * Null until openDocument creates an NProject; getDocument casts it back to that type.
   */
  protected static com.brabeza.Item currentDocument = null;
  /**
   * Path of the document to open. openLinkedFile swaps it for the linked file and restores it
   * afterwards, and resetAfterError sets it to null.
   */
  protected static String fileName = null;
  /**
   * Trimmed path of the last main document that loaded without error; the sibling-path helpers
   * resolve linked files relative to it.
   */
  protected static String lastFileName = null;
  /**
   * Handoff for the wait loop in openDocument: null means still waiting, empty means give up,
   * anything else is a path to load. volatile makes a write from another thread visible to the
   * polling thread.
   */
  protected static volatile String pendingFile = null;
  public static PageSettings pageSettings = null;
  public static ChangeListener changeListener = null;

  /**
   * File name part after the last separator, set by updateTitle.
   */
  protected String currentTitle = null;
  protected boolean fileReady = false;
  /**
   * A java.util.Timer runs its tasks on its own background thread, not the Swing event thread.
   */
  protected static Timer timer = new Timer();
  /**
   * Nesting count for the wait cursor: engageWait increments it, disengageWait decrements it, and
   * a forced disengage sets it back to 0.
   */
  protected static int waitDepth = 0;
  /**
   * openDocument clears it and applyDocument and updateTitle set it. showView passes its negation
   * to reloadWithContext, and updateTitle re-enables the disabled components only while it is
   * false.
   */
  protected static boolean modified = false;
  protected static com.brabeza.SourceHandle sourceHandle = null;
  /** The loader of the last document opened; the ribbon's exit commands stop it. */
  public static LoaderThread worker = new LoaderThread(null);
  /** The commands that the ribbon's title bar, search field and view menu run. */
  public AbstractButton primaryButton, secondaryButton, tertiaryButton, searchButton;
  public JTextField searchField;
  public JMenuItem topItem, firstItem, secondItem, thirdItem, fourthItem, bottomItem;
  public static Cursor handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
  public static Cursor defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

  /**
   * Components this class switched off and must switch on again; updateToolbars re-enables and
   * clears the whole list before computing a new one.
   */
  protected static ArrayList<Component> disabledComponents = new ArrayList<Component>();
  /**
   * Receivers for fireEvent; showView clears the list on every view switch, so a bottom view must
   * register again each time it is shown.
   */
  protected static Vector<ViewEventListener> listeners = new Vector<ViewEventListener>();
  protected static boolean started = false;
  protected static boolean readOnly = false;
  protected static String emptyString = "";



  protected static LookAndFeel lookAndFeel = null;
  protected static Font fontCache = null;
  /**
   * Read when the constructor picks the option type and passed to every load, so setLegacyMode
   * must run before construction to affect the option.
   */
  protected static boolean legacyMode = false;
  protected static boolean optionSwitch = false;
  protected java.awt.event.ActionListener actionListener = null;
  /**
   * Decides in resolveFileName whether a lowercased file name can be opened.
   */
  protected BaseOption option = null;

  protected static boolean reservedFlag = false;
  protected static Logger logger = null;

  protected static MacFileAssociation macFileAssociation = null;

  /**
   * Each entry gets applySettings with the current document at the start of refreshTabs; the
   * constructor adds one AppUtils.
   */
  protected LinkedList<SettingsListener> providers = new LinkedList<SettingsListener>();
  /**
   * Built by rebuildViewList and null until the first refreshTabs.
   */
  protected LinkedList<ViewListener> viewList;

  /**
   * Linked records already merged into the current document. A fresh open and setFileName clear
   * it, and openLinkedFile refuses a record that is already in it.
   */
  protected static ArrayList<com.brabeza.DataItem> openedFiles = new ArrayList<com.brabeza.DataItem>();
  /**
   * The linked record whose file is being merged. openLinkedFile sets it, and applyDocument or a
   * failed lookup clears it.
   */
  protected PendingRecord pendingRecord = new PendingRecord(this);

  JMenuBar menuBar;

  /**
   * One permit; loadFile declines to start a load when no permit is available.
   */
  protected Semaphore loadSemaphore = null;
  /**
   * Non-null marks a batch in progress; loadFile resets it.
   */
  String[] pendingFiles = null;
  boolean loading = false;
  /**
   * True only while updateTitle refreshes the ribbon's type combo, so code reached from that
   * refresh can tell through isSaving.
   */
  boolean saving = false;

  static {
    try {
      if (AppUtils.isMac()) {
        macFileAssociation = new MacFileAssociation();
        macFileAssociation.addFileOpenListener(new FileOpenHandler());
      }
    } catch (Exception e) {
    }
  }

  public MainFrame() {
    // The title comes from the string table, which its static initializer has filled before any
    // constructor runs.
    super(strings[16]);

    // Created before anything that can reach loadFile.
    loadSemaphore = new Semaphore(1);

    // Set before isRibbonBuild or any static helper runs, since they all read it.
    instance = this;

    // Swing allows setUndecorated only before the frame becomes displayable, so this must come
    // before any pack or show.
    if (isRibbonBuild() && !AppUtils.isMac()) {
      this.setUndecorated(true);
    }
    AppUtils.registerFrame(this);
    AppUtils.applyFonts(this);

    // init Option
    option = (legacyMode ? new DescribedOption() : new StandardOption());
    providers.add(new AppUtils());
    pageSettings = new PageSettings();

    // Builds splitPane and all the actions. It must come before the tabs, which are placed into
    // splitPane, and before the buttons below, which use newAction and printAction.
    setContentPane(createContentPane());

    restoreBounds();
    // Puts a zero-width black LineBorder into UIManager under a key from the string table, before
    // the views that read UI defaults are created.
    UIManager.put(strings[15], new LineBorder(Color.black, 0));
    navigator = new Clock();
    toolbarPanel = new JPanel();
    toolbarPanel.setLayout(new BorderLayout());
    // Order matters: the default tab goes first so index 0 is the default, then summary, then
    // detail.
    tabs = new LinkedList<Session>();
    addDefaultTab();
    addSummaryTab();
    addDetailTab();

    // set default View & mode
    Session currentTab = tabs.get(0);
    String activeViewName = tabs.get(0).getTitle();
    splitPane.setTopComponent(currentTab.getComponent());

    currentView = new ViewEntry(currentTab, null, activeViewName);

    currentTab.getComponent().requestFocusInWindow();

    // Each view is created and initialised before menus and rebuildViewList reference it.
    filterView = new DrawStyle();
    filterView.init();

    scheduleView = new ScheduleView();
    scheduleView.init();

    reportView = new ViewContext();
    reportView.init();

    dataView = new ViewHost();
    dataView.init();

    settingsView = new SettingsPanel();
    settingsView.init();

    exportView = new PageBrowser();
    exportView.build();

    sourceView = new SourcePanel();
    sourceView.init();
    sourceHandle = new com.brabeza.SourceHandle();

    shadowDataView = TimelinePanel.getInstance();

    chartView = ChartPanel.getInstance();

    // init shadow view
    shadowView = new ShadowView();
    shadowView.init();

    // The menu manager is built after the views; its items and settingsView's search controls are
    // then exposed through the public fields for the ribbon.
    menuManager = new HelpFrame();
    menuBar = menuManager.createMenuBar(this);
    primaryButton = new JButton(menuManager.titleItem.getAction());
    secondaryButton = new JButton(newAction);
    tertiaryButton = new JButton(printAction);
    searchField = settingsView.getFocusField();
    searchButton = settingsView.getSearchButton();
    topItem = menuManager.optionItem;
    firstItem = menuManager.selectItem;
    secondItem = menuManager.exportItem;
    thirdItem = menuManager.filterItem;
    fourthItem = menuManager.toolbarItem;
    bottomItem = menuManager.infoItem;
    // Both variants attach the menu bar; the ribbon build gives it a zero preferred size, so it
    // takes no room while still attached.
    if (!isRibbonBuild()) {
      this.setJMenuBar(menuBar);
    }
    if (isRibbonBuild()) {
      menuBar.setPreferredSize(new Dimension(0, 0));
      this.setJMenuBar(menuBar);
    }

    // Registered on the global KeyboardFocusManager, so the dispatcher sees every key event in the
    // application, not just this frame's.
    KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    kfm.addKeyEventDispatcher(
        new EscapeDispatcher(this, kfm));

    addKeyListener(
        new FrameKeyListener(this));

    addComponentListener(
        new FrameResizeListener(this));

    addWindowListener(
        new FrameWindowListener()
    );

    instance.setIconImage(AppUtils.getAppIcon());
    // Only the plain build runs this startup path; the ribbon build returns with started still
    // false.
    if (!isRibbonBuild()) {
      // checkBatchFile always starts a BatchThread; only when the batch file has a non-empty last
      // line does startup stop here without opening a file.
      if(checkBatchFile()) {
        fileReady = true;
        started = true;
        return;
      }

      if (AppUtils.isMac() && null != macFileAssociation) {
        fileName = macFileAssociation.getFileName();
      }

      if ((null != fileName) && (fileName.length() > 0)) {
        // resolveFileName may swap in a converted file or return null when the option rejects the
        // name; in that case nothing loads but fileReady is still set.
        fileName = resolveFileName(fileName);
        if (null != fileName) {
          loadFile();
        }
        fileReady = true;
      } else {
        fileName = null;
        // With no file name, a RefreshTask runs on the timer thread after 100 ms.
        timer.schedule(
            new RefreshTask(this), 100);
      }
      started = true;
    }
  }

  public static PageSettings getPageSettings() {
      return pageSettings;
  }

  /**
   * Recomputes which commands suit the given view: it re-enables everything previously switched
   * off, collects the controls the view cannot use, adds the view's toolbars and disables the
   * collection at the end.
   */
  protected static void updateToolbars(Viewable view) {

    // Restoring first keeps components that were off for the previous view from staying off for
    // this one.
    for (Component component : disabledComponents) {
      component.setEnabled(true);
    }
    disabledComponents.clear();

    // View types 7 and 9 are the ones openView builds for the source view and the settings view;
    // both lose the option item and button.
    if (7 == view.getViewType() || 9 == view.getViewType()) {
      disabledComponents.add(menuManager.optionItem);
      disabledComponents.add(menuManager.optionButton);
    }

    // The empty branches mean only views lacking the interface get their controls disabled.
    if ((view instanceof SelectableView)) {

    } else {
      disabledComponents.add(menuManager.selectItem);
      disabledComponents.add(menuManager.selectButton);
    }

    if ((view instanceof ExportableView)) {

    } else {
      disabledComponents.add(menuManager.exportItem);
    }

    // Filter controls go off for non-filterable views and for a view whose parent panel caption
    // equals the summary tab's text. An exception here, such as a missing parent panel, is ignored
    // and leaves them enabled.
    try {
      if (!(view instanceof FilterableView)
          || view.getParentPanel().getCaption().equals(Messages.getText(strings[17])))
      {
        disabledComponents.add(menuManager.filterItem);
        disabledComponents.add(menuManager.filterButton);
        disabledComponents.add(menuManager.filterResetButton);
      }
    } catch (Exception ex) {
    }
    // Toolbars added here are removed again by clearView when the view is left.
    if (view instanceof ToolbarProvider) {
      JToolBar[] tools = ((ToolbarProvider)view).getToolBars();

      if (tools != null && tools.length > 0) {
        for (JToolBar tool : tools) {
          toolbarPanel.add(tool);
        }
      }
    }
    // A FilterOwner's bar joins the toolbar panel; any other view has all toolbar commands
    // disabled.
    if ((view instanceof FilterOwner)) {
      FilterToolBar viewToolbar = ((FilterOwner)view).getFilterContext();
      toolbarPanel.add(viewToolbar);
    } else {
      disabledComponents.add(menuManager.toolbarItem);
      disabledComponents.add(menuManager.toolbarButton);
      disabledComponents.add(menuManager.toolbarMenu);
      disabledComponents.add(menuManager.toolbarOptionsItem);
    }
    if (isRibbonBuild()) {
      JFrameRibbonTest.collectDisabledComponents(view);
    }

    // The final list includes anything added through addDisabledComponent or rebuildButtons since
    // the last pass.
    for (Component component : disabledComponents) {
      component.setEnabled(false);
    }

  }

  /**
   * Status label at the bottom, split pane in the centre and the button column on the left.
   */
  public Container createContentPane() {
    contentPanel = new JPanel(new BorderLayout());
    contentPanel.setOpaque(true);
    contentPanel.setBackground(Color.GRAY);
    statusLabel = new JLabel("");

    contentPanel.add(statusLabel, BorderLayout.SOUTH);

    splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    // A resize weight of 1 gives all extra height to the top component when the window grows.
    splitPane.setResizeWeight(1);
    splitPane.setOneTouchExpandable(false);

    contentPanel.add(splitPane, BorderLayout.CENTER);
    if (!isRibbonBuild()) {
      splitPane.setBorder(BorderFactory.createEtchedBorder());
    } else {
      splitPane.setBorder(BorderFactory.createEmptyBorder());
    }

    contentPanel.add(createButtonPane(), BorderLayout.WEST);
    return contentPanel;
  }

  /**
   * Creates every tool-bar action, each with a localized name and an icon from the resource path
   * plus a table entry. It must run before rebuildButtons and before the constructor wraps
   * newAction and printAction in buttons.
   */
  protected Component createButtonPane() {
    String imagePath = AppUtils.getResourcePath();

    newAction =
        new NewFileAction(
          this, Messages.getText(strings[27]), new ImageIcon(
            imagePath + strings[24]));

    openAction =
        new OpenAction(
          this, Messages.getText(strings[86]), new ImageIcon(
            imagePath + strings[91]));

    saveAction =
        new SaveFileAction(
          this, Messages.getText(strings[22]), new ImageIcon(
            imagePath + strings[87]));

    closeAction =
        new CloseFileAction(
          this, Messages.getText(strings[23]), new ImageIcon(
            imagePath + strings[24]));

    exportAction =
        new ExportFileAction(
          this, Messages.getText(strings[21]), new ImageIcon(
            imagePath + strings[92]));

    deleteAction =
        new DeleteAction(
          this, Messages.getText(strings[29]), new ImageIcon(
            imagePath + strings[89]));

    refreshAction =
        new RefreshViewAction(
          this, Messages.getText(strings[26]), new ImageIcon(
            imagePath + strings[93]));

    reloadAction =
        new ReloadAction(
          this, Messages.getText(strings[25]), new ImageIcon(
            imagePath + strings[90]));

    printAction =
        new PrintFileAction(
          this, Messages.getText(strings[31]), new ImageIcon(
                imagePath + strings[88]));

    // create button panel
    buttonBox.setAlignmentX(Component.LEFT_ALIGNMENT);

    // Horizontal scrolling is turned off, so the column keeps its width and only scrolls
    // vertically.
    buttonScrollPane = new ButtonScrollPane(this, buttonBox);
    buttonScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    rebuildButtons(false);

    return buttonScrollPane;
  }

  /**
   * With a document it makes one button per shown tab, and in the ribbon build one menu entry per
   * tab; without one it makes the new and close buttons. The fixed command buttons are appended
   * after either set.
   */
  protected void rebuildButtons(boolean documentLoaded) {
    buttonBox.removeAll();
    buttonScrollPane.revalidate();
    buttonScrollPane.repaint();
    // The ribbon's print button starts disabled and is turned on again only when at least one menu
    // entry was added.
    try {
      if (isRibbonBuild()) {
        RibbonPanel rb = (RibbonPanel)(JFrameRibbonTest.ribbonPanel.contentPanel);
        rb.printButton.setEnabled(false);
      }
    } catch (Exception ex) {
    }

    // Counts ribbon menu entries added during this rebuild.
    int count = 0;  // count tabs
    // The ribbon menu is cleared at most once per rebuild, just before its first new entry.
    boolean nextFlag = true;
    if (documentLoaded) {
      if (buttonsByName == null) {
        buttonsByName = new HashMap<String, JButton>();
      } else {
        buttonsByName.clear();
      }

      defaultButton = null;
      endButton = null;
      String buttonName = null;

      // This local shadows the static tabs and walks the document's panels, not the sessions.
      LinkedList<com.brabeza.ParentPanel> tabs = currentDocument.getTabs();
      for (com.brabeza.ParentPanel tabData : tabs) {
        if (!tabData.isShown()) {
          continue;
        }
        buttonName = tabData.getCaption();
        AbstractAction action = new TabAction(this, buttonName, new ImageIcon(AppUtils.getResourcePath() + strings[24]), tabData);
        JButton newButton = this.createButton(action, buttonName);
        // shorten long tab names
        String s1 = newButton.getText();
        String s2 = (s1.startsWith(strings[30]) ? s1.substring(strings[30].length()) : s1);
        if (s2.length() > 15) {
          s2 = s2.substring(0, 12) + strings[20];
        }
        newButton.setText(strings[30] + s2);
        newButton.setToolTipText(s1);

        // The first shown tab becomes the default.
        if (defaultButton == null) {
          defaultButton = newButton;
        }

        // With duplicate captions the later button replaces the earlier one in the map, while both
        // stay in the column.
        buttonsByName.put(buttonName, newButton);
        buttonBox.add(newButton);
        try {
            // Every shown tab except the default tab gets a ribbon menu entry; a failure in the
            // ribbon is ignored so the button column is still built.
            if (isRibbonBuild() &&
                (!tabData.getCaption().equals(Messages.getText(strings[14]))))
            {
              if (nextFlag) {
                RibbonPanel rb = (RibbonPanel)(JFrameRibbonTest.ribbonPanel.contentPanel);
                rb.clearMenu();
                nextFlag = false;
              }
              RibbonPanel rb = (RibbonPanel)(JFrameRibbonTest.ribbonPanel.contentPanel);
              rb.addMenuAction(tabData.getCaption(), action);

              count++;
            }
        } catch (Exception ex) {}
      }
    } else {

      // Without a document only the new and close buttons head the column.
      defaultButton = this.createButton(newAction, Messages.getText(strings[27]));
      buttonBox.add(defaultButton);

      endButton = this.createButton(closeAction, Messages.getText(strings[23]));
      buttonBox.add(endButton);
    }

    // The ribbon always gets detail and summary entries after the document tabs; count rises by 2,
    // so its print button is re-enabled whenever this block succeeds.
    if (isRibbonBuild()) {
      try {
        if (nextFlag) {
          RibbonPanel rb = (RibbonPanel)(JFrameRibbonTest.ribbonPanel.contentPanel);
          rb.clearMenu();
          nextFlag = false;
        }
        String tabName = Messages.getText(strings[28]);
        AbstractAction action =
            new DetailTabAction(
                this, tabName, new ImageIcon(
                AppUtils.getResourcePath() + strings[24]),
                tabName);
        RibbonPanel rb = (RibbonPanel)(JFrameRibbonTest.ribbonPanel.contentPanel);
        rb.addMenuAction(tabName, action);

        tabName = Messages.getText(strings[17]);
        action =
            new SummaryTabAction(
                this, tabName, new ImageIcon(
                AppUtils.getResourcePath() + strings[24]),
                tabName);
        rb.addMenuAction(tabName, action);

        count += 2;
      } catch (Exception ex) {}
    }

    try {
      if (count > 0 && isRibbonBuild()) {
        RibbonPanel rb1 = (RibbonPanel)(JFrameRibbonTest.ribbonPanel.contentPanel);
        rb1.printButton.setEnabled(true);
      }
    } catch (Exception ex) {}

    // These seven command buttons are recreated and appended on every rebuild, after any tab
    // buttons.
    openButton = this.createButton(openAction, Messages.getText(strings[5]));
    buttonBox.add(openButton);

    saveButton = this.createButton(saveAction, Messages.getText(strings[22]));
    buttonBox.add(saveButton);

    exportButton = this.createButton(exportAction, Messages.getText(strings[21]));
    buttonBox.add(exportButton);
    deleteButton = this.createButton(deleteAction, Messages.getText(strings[29]));
    buttonBox.add(deleteButton);
    refreshButton = this.createButton(refreshAction, Messages.getText(strings[26]));
    buttonBox.add(refreshButton);
    reloadButton = this.createButton(reloadAction, Messages.getText(strings[25]));
    buttonBox.add(reloadButton);
    printButton = this.createButton(printAction, Messages.getText(strings[31]));
    buttonBox.add(printButton);

    // Without a document the commands are only recorded in disabledComponents here; updateTitle
    // re-enables and clears that list after a load, and updateToolbars re-enables it before
    // rebuilding it.
    if (!documentLoaded) {
      disabledComponents.add(defaultButton);
      disabledComponents.add(openButton);
      disabledComponents.add(saveButton);
      disabledComponents.add(exportButton);
      disabledComponents.add(deleteButton);
      disabledComponents.add(refreshButton);
      disabledComponents.add(endButton);
      disabledComponents.add(reloadButton);
      disabledComponents.add(printButton);
      try {
        if (isRibbonBuild()) {
          RibbonPanel rb1 = (RibbonPanel)(JFrameRibbonTest.ribbonPanel.contentPanel);
          disabledComponents.add(rb1.newButton);
          disabledComponents.add(rb1.openButton);
          disabledComponents.add(rb1.saveButton);
          disabledComponents.add(rb1.undoButton);
          disabledComponents.add(rb1.redoButton);
          disabledComponents.add(rb1.pasteButton);
          disabledComponents.add(rb1.copyButton);
          disabledComponents.add(rb1.newButton);
          disabledComponents.add(rb1.deleteButton);
        }
      } catch (Exception ex) {}
    }

    buttonBox.setBorder(BorderFactory.createEtchedBorder());
  }

  public TableCellRenderer createSortRenderer() {
    // A centered header renderer built with flag 30.
    return createRenderer(30);
  }

  public TableCellRenderer createRenderer(int flag) {
    DefaultTableCellRenderer renderer =
        new HeaderCellRenderer(this, flag);
    renderer.setHorizontalAlignment(SwingConstants.CENTER);
    return renderer;
  }

  /** Dialog to display any message. */
  public static JDialog messageDialog;
  public static boolean messageFlag = false;
  public static boolean switchFlag = false;

  /**
   * The label is padded 100 pixels on every side, and the dialog is placed 200 pixels right and
   * down from this frame's location, whichever parent is passed. It is non-modal, so the caller
   * continues at once.
   */
  protected void showMessageDialog(JFrame parent, String message, String frameLabel) {
    int gap = 100;
    JLabel label = new JLabel(message);
    label.setBorder(BorderFactory.createEmptyBorder(gap, gap, gap, gap));
    messageDialog = new JDialog(parent, frameLabel, false);
    messageDialog.setContentPane(label);
    Point p = this.getLocation();
    double x = p.getX();
    double y = p.getY();
    messageDialog.setLocation((int) (x + 200), (int) (y + 200));
    messageDialog.pack();
    messageDialog.setVisible(true);
  }

  /**
   * After the dialog appears, view types 0 to 4 and 9 to 11 start a ViewJob for the current view;
   * any other type only shows a status message. The dialog is not closed here.
   */
  public void runViewTask() {
    showMessageDialog(this, strings[49], strings[16]);
    switch (currentView.getView().getViewType()) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 9:
      case 10:
      case 11:
        new ViewJob(currentView.getView());
        return;
      default:
        break;
    }
    MessageBox.showStatus(strings[48]);
  }

  AbstractAction createToolAction() {
    ImageIcon icon = new ImageIcon(AppUtils.getResourcePath() + strings[97]);
    return new ToolAction(this, Messages.getText(strings[98]), icon);
  }

  /**
   * Maps a view type to a ViewEntry and shows it. Type 0 picks a session, types 2, 5 and 6 may
   * attach a sub-view beneath the view already shown, and the others pick a fixed view. Every exit
   * path releases the wait cursor with force.
   */
  public static void openView(int viewType, Object object) {
    ViewEntry tab = null;
    engageWait();
    // The entry shown before this call; its name becomes the card key of any sub-view entry built
    // below.
    ViewEntry currentTab = ViewHistory.current();
    menuManager.setViewMenusEnabled(true);

    String cardKey = "";
    // With no history only type 0 is accepted; a temporary type-0 entry named after the selection
    // label takes the place of the previous view.
    if (currentTab == null) {
      if (viewType != 0) {
        MessageBox.showError(strings[13]);
        disengageWait(true);
        return;
      }

      if (null != object && (object instanceof ItemSelection)) {
        ItemSelection selection = (ItemSelection)object;
        cardKey = selection.getLabel();
      }
      currentTab = new ViewEntry(0, object, cardKey);

    } else {
      cardKey = currentTab.getName();
    }

    resetTabSelection();

    if (MainFrame.isRibbonBuild()) {
      // Type 11 shows the ribbon's quick access bar and every other type hides it; failures are
      // ignored.
      if (viewType == 11) {

        try {
          JFrameRibbonTest.ribbonPanel.showQuickAccess();
        } catch (Exception ex) {
        }

      } else {
        try {
          JFrameRibbonTest.ribbonPanel.hideQuickAccess();
        } catch (Exception ex) {

        }
      }
    }

    switch (viewType) {

      case 0 :
        // The first session whose title equals the selection label is shown, and the button with
        // the same caption is highlighted.
        if (object != null && (object instanceof ItemSelection)) {
          ItemSelection selection = (ItemSelection)object;
          String tabName = selection.getLabel();

          for (Session session : tabs) {
            if (session.getTitle().equals(tabName)) {

              tab = new ViewEntry(session, object, tabName);
              activateButton(instance.buttonsByName.get(tabName));
              break;
            }
          }
        }

        // When no label matches, or no selection was given, the first tab and the default button
        // are used.
        if (tab == null) {
          String name = tabs.get(0).getTitle();
          tab = new ViewEntry(tabs.get(0), object, name);
          activateButton(instance.defaultButton);
        }
        break;

      case 1 :
        String name = Messages.getText(strings[3]);

        activateButton(instance.exportButton);
        tab = new ViewEntry(scheduleView, object, name);
        break;

      case 2 :
        // If the report view is not already on top and data is given, the report opens as a
        // sub-view beneath the current view and keeps that view's data. Otherwise it opens
        // standalone, with rows from a NoteItem's id or a Vector, or cleared for null; other data
        // types end the call with an error.
        ReportPanel rv = (ReportPanel)reportView.getReportPanel();
        if (currentTab.getView() != reportView &&
            null != object)
        {
          tab = new ViewEntry(
            currentTab.getView(), currentTab.getData(),
            reportView, object, cardKey);
          rv.setStandalone(false);
        } else {
          String name1 = Messages.getText(strings[8]);
          tab = new ViewEntry(reportView, object, name1);
          if (null != object) {
            if ((object instanceof com.brabeza.NoteItem))
            {
              Vector ids = new Vector();
              ids.add(((com.brabeza.NoteItem)object).getId());
              reportView.setRows(ids);
            } else if ((object instanceof Vector)) {
              reportView.setRows((Vector)object);
            } else {
              MessageBox.showError(strings[11]);
              disengageWait(true);
              return;
            }
          } else {
            reportView.clear();
          }
          rv.setStandalone(true);
        }
        activateButton(instance.deleteButton);
        break;

      case 3 :
        String name2 = Messages.getText(strings[9]);
        activateButton(instance.refreshButton);
        // The data view is reset before each showing.
        dataView.reset();
        tab = new ViewEntry(dataView, object, name2);
        break;

      case 4 :
        String name3 = Messages.getText(strings[12]);
        activateButton(instance.printButton);
        // The export view reloads before each showing.
        exportView.reload();
        tab = new ViewEntry(exportView, object, name3);
        break;

      case 5 :
        // Null data is allowed; any other data must be ChartData, which showView later casts it
        // to.
        if (null != object) {
          if (!(object instanceof ChartData)) {
            MessageBox.showError(strings[10]);
            disengageWait(true);
            return;
          }
        }
        tab = new ViewEntry(
            currentTab.getView(), currentTab.getData(),
            chartView, object, cardKey);
        break;
      case 6 :
        // No type check here; showView casts this data to TimelineViewData.
        tab = new ViewEntry(
            currentTab.getView(), currentTab.getData(),
            shadowDataView, object, cardKey);
        break;

      case 9 :
        String name4 = Messages.getText(strings[6]);
        activateButton(instance.reloadButton);
        // Settings are refreshed before each showing.
        settingsView.refresh();
        tab = new ViewEntry(settingsView, object, name4);
        break;

      case 10 :
        String name5 = Messages.getText(strings[4]);
        activateButton(instance.saveButton);
        tab = new ViewEntry(filterView, object, name5);
        break;

      case 11 :
        String name6 = Messages.getText(strings[5]);
        activateButton(instance.openButton);
        tab = new ViewEntry(shadowView, object, name6);
        break;

      case 7 :
        // The source view needs both a source handle and data. View menus are switched off for it
        // and switched on again by the next openView.
        if (null != sourceHandle && null != object) {
          tab =
              new ViewEntry(
                  sourceView, object, Messages.getText(strings[7]));
          menuManager.setViewMenusEnabled(false);
        } else {
          disengageWait(true);
          return;
        }
        break;

      // Types 8 and above 11 are rejected with an error after the wait is released.
      default :
        disengageWait(true);
        MessageBox.showError(strings[2]);
        return;
    }
    // The menu is updated only after the view is shown, so it reflects the view actually placed.
    showView(tab);
    menuManager.selectView(viewType);
    disengageWait(true);
  }

  /**
   * Swaps the given entry into the split pane: it clears the old view's bottom component,
   * listeners and toolbars, activates the new view, attaches any sub-view and records history.
   * Early returns also force the wait cursor off, which ends the wait of a calling openView.
   */
  static void showView(ViewEntry currentTab)
  {
    // History stays locked for the whole switch, except around recordHistory, and every early
    // return unlocks it.
    ViewHistory.setLocked(true);

    // The old view is cleared and deactivated before the new one is activated, so two views never
    // hold the split pane or toolbar panel at once.
    splitPane.setBottomComponent(null);
    clearListeners();
    clearView();

      currentView = currentTab;
      currentView.activate();

      if (isRibbonBuild()) {
        try {
          JFrameRibbonTest.ribbonPanel.setName(currentTab.getName());
        } catch (Exception ex) {
        }
      }

      // A Session gets split mode when enabled and scrolls to the row of visible DataItem data;
      // its table then takes focus.
      if (currentView.getView() instanceof Session) {
        Session tab = (Session)currentView.getView();
        if (AppSettings.splitMode().isEnabled()) {
          tab.applySplitMode();
        }
        Object obj = currentTab.getData();
        if ((obj instanceof com.brabeza.DataItem)) {
          com.brabeza.DataItem entry = (com.brabeza.DataItem)obj;
          if(!entry.isHidden()) {
            tab.scrollToRow(entry.getKey(), true);
          }
        }
        tab.getJTable().requestFocus();
      }

      // Toolbars are updated before the view's component is placed on top.
      updateToolbars(currentView.getView());

      splitPane.setTopComponent(currentView.getView().getComponent());

      Viewable subView = currentTab.getSubView();
      if (null != subView) {
        Object object = currentTab.getSubData();
        // The sub-data's type must match the sub-view: timeline data for TimelinePanel, chart data
        // for ChartPanel, otherwise a ViewContext whose data decides the list shown.
        if (subView instanceof TimelinePanel) {
          showTimelineView((TimelineViewData)object);
        } else if (subView instanceof ChartPanel) {
          showChartView((ChartData)object);
        } else {
          if (!(subView instanceof ViewContext)) {
            MessageBox.showError(strings[84]);
            disengageWait(true);
            ViewHistory.setLocked(false);

            return;
          }
          // A DataItem shows its linked targets, a NoteItem its own id and a Vector the listed
          // ids; any other type ends the switch with an error.
          if ((object instanceof com.brabeza.DataItem)) {
            showRelatedList((com.brabeza.DataItem)object);
          } else if ((object instanceof com.brabeza.NoteItem)) {
            showNoteView((com.brabeza.NoteItem)object);
          } else if ((object instanceof Vector)) {
            showBottomList((Vector)object);
          } else {
            MessageBox.showError(strings[85]);
            disengageWait(true);
            ViewHistory.setLocked(false);
            return;
          }
        }
      } else {
        splitPane.setBottomComponent(null);
      }

      // Unlocked only for this call, so this is the one history entry the switch records.
      ViewHistory.setLocked(false);
      recordHistory(currentView);
      ViewHistory.setLocked(true);

      if (sourceView == currentView.getView()) {
        // The source view's data is cast to SourceData, which openView type 7 passes through
        // unchecked.
        sourceView.setSource((SourceData)currentTab.getData());
      }

      splitPane.validate();
      contentPanel.validate();

      // apply toolbar
      if (currentView.getView() instanceof FilterOwner) {
        FilterOwner toolbarView = (FilterOwner)currentView.getView();
        FilterToolBar filterBar = toolbarView.getFilterContext();
        Object obj = currentTab.getData();
        if (null != currentTab.getData()) {
          try {
            obj = currentTab.getData();
            if ((obj instanceof com.brabeza.DataItem)) {
              filterBar.resetSelections();
            } else if ((obj instanceof ItemSelection)) {
              filterBar.setFilter((ItemSelection)currentTab.getData());
            }
          } catch (ClassCastException ex) {
            MessageBox.showError(strings[83]);
            disengageWait(true);
            ViewHistory.setLocked(false);

            return;
          }
        } else {
          filterBar.resetSelections();
        }
        // The reload flag is the negation of modified: true right after a fresh load, false once
        // the document has been changed or merged.
        if (modified) {
          toolbarView.reloadWithContext(false, filterBar);
        } else {
          toolbarView.reloadWithContext(true, filterBar);
        }
      }
      ViewHistory.setLocked(false);
  }

  /**
   * The last-view setting takes its type from currentView, not from the entry passed, so callers
   * set currentView first.
   */
  public static void recordHistory(ViewEntry tab) {
    ViewHistory.add(tab);

    menuManager.backItem.setEnabled(ViewHistory.canGoBack());
    menuManager.forwardItem.setEnabled(ViewHistory.canGoForward());

    AppSettings.lastView().setValue(currentView.getView().getViewType());
    if (isRibbonBuild()) {
      JFrameRibbonTest.updateHistoryButtons();
    }
  }

  /**
   * Moves the highlight by rewriting marker text: the old button gets one table marker replaced
   * with the other, and the new button the reverse. replaceAll treats the marker as a regular
   * expression. A null button only removes the old highlight.
   */
  protected static void activateButton(JButton button) {
    MainFrame frame = instance;

   if (frame.activeButton != null) {
      String s = frame.activeButton.getText();
      String ns = s.replaceAll(strings[46], strings[30]);
      frame.activeButton.setText(ns);
    }
    if (button != null) {
      String s = button.getText();
      String ns = s.replaceAll(strings[30], strings[46]);
      button.setText(ns);
    }
    frame.activeButton = button;
  }

  /**
   * Undoes what showView and updateToolbars added for the current view: it deactivates it, removes
   * its filter bar and toolbars and empties the top of the split pane.
   */
  protected static void clearView() {
    if (currentView != null) {
      currentView.deactivate();
      if (currentView.getView() instanceof FilterOwner) {
        toolbarPanel.remove(((FilterOwner)currentView.getView()).getFilterContext());
      }
      if (currentView.getView() instanceof ToolbarProvider) {
        JToolBar[] tools = ((ToolbarProvider)currentView.getView()).getToolBars();

        if (tools != null && tools.length > 0) {
          for (JToolBar tool : tools) {
            toolbarPanel.remove(tool);
          }
        }
      }
    }
    splitPane.setTopComponent(null);
    menuManager.closeBottomItem.setEnabled(false);
    if (isRibbonBuild()) {
      RibbonPanel.filterButton.setEnabled(false);
    }
  }

  /**
   * The text gets the same table prefix that rebuildButtons strips and activateButton swaps. The
   * tooltip replaces each occurrence of another table entry with a space, using literal replace,
   * not a regex. Text sits below the icon, with no border, margin or filled background.
   */
  protected JButton createButton(AbstractAction action, String name) {
    JButton button = new JButton(action);
    button.setFocusPainted(false);
    button.setBorderPainted(false);
    button.setText(strings[30] + name);
    button.setVerticalTextPosition(SwingConstants.BOTTOM);
    button.setHorizontalTextPosition(SwingConstants.CENTER);
    button.setAlignmentX(
        JComponent.CENTER_ALIGNMENT);
    button.setMargin(new Insets(0, 0, 0, 0));
    button.setToolTipText(name.replace(strings[52], " "));
    button.setContentAreaFilled(false);
    return button;
  }

  /**
   * The stored values are doubles truncated by intValue, so a width of 1023.7 becomes 1023.
   */
  protected void restoreBounds() {
    Double appWidth = AppSettings.frameWidth().getValue();
    Double appHeight = AppSettings.frameHeight().getValue();
    Double appX = AppSettings.frameX().getValue();
    Double appY = AppSettings.frameY().getValue();

    setSize(appWidth.intValue(), appHeight.intValue());
    setLocation(appX.intValue(), appY.intValue());
  }

  /**
   * Only the position is saved here; saveLayout saves the size.
   */
  public void saveLocation() {
    Rectangle rect = getBounds();
    AppSettings.frameX().setValue(rect.getX());
    AppSettings.frameY().setValue(rect.getY());
  }

  public void saveLayout() {
    Rectangle rect = getBounds();
    AppSettings.frameHeight().setValue(rect.getHeight());
    AppSettings.frameWidth().setValue(rect.getWidth());

    // Only the first tab titled as the default tab is considered. If its component is not a
    // JSplitPane the method stops, and a divider at 0 or less is not stored.
    for (Session session : tabs) {
      if (session.getTitle().equals(Messages.getText(strings[14]))) {
        JComponent splitter = session.getComponent();
        if (!(splitter instanceof JSplitPane)) {
          return;
        }
        int dividerLocation = ((JSplitPane) splitter).getDividerLocation();
        if (dividerLocation > 0) {
          AppSettings.dividerLocation().setValue(dividerLocation);
        }
        break;
      }
    }
  }

  protected void runLater() {
    // The task runs on the Swing event thread; openDocument's wait loop depends on it setting
    // pendingFile.
    SwingUtilities.invokeLater(new PrimaryFileTask(this));
  }

  public void updateLater() {
    SwingUtilities.invokeLater(
        new UpdateTask(this));
  }

  /**
   * Starts an asynchronous load of fileName on a new LoaderThread, which becomes the public
   * worker. Files over 2048000 bytes also schedule a LargeFileTask on a fresh Timer after 10 ms;
   * File.length is 0 for a missing file, so none is scheduled then.
   */
  public void loadFile() {

    if (loadSemaphore.availablePermits() <= 0) {
      return;
    }
    pendingFiles = null;
    loading = false;
    if (new File(fileName).length() > 2048000L) {
      new Timer().schedule(new LargeFileTask(this), 10);
    }
    fileReady = true;
    Thread loader = worker = new LoaderThread(this);
    loader.setPriority(Thread.NORM_PRIORITY);
    loader.start();
  }

  /**
   * Reads to the end and keeps the last line read. An IOException ends the loop as end of input
   * does. The kept line is trimmed, and empty becomes null. For input "a\n  b  \n" the result is
   * "b"; for "a\n   " it is null although "a" came earlier. The reader is not closed.
   */
  public String readLastLine(BufferedReader bufferedReader) {
    String line = null;
    String myLine = null;
    while (true) {
      try {
        myLine = bufferedReader.readLine();
      } catch (IOException eio) {
        myLine = null;
      }
      if (myLine == null) {
        break;
      }
      line = myLine;
    }

    if (line != null) {
      line = line.trim();
      if (line.isEmpty()) {
        line = null;
      }
    }

    return line;
  }

  /**
   * Opens the batch file named in the table. If it cannot be opened the reader stays null;
   * otherwise it is read to its end. A BatchThread starts either way with the reader and line,
   * which may both be null. The result is true only when the last line is non-empty.
   */
  public boolean checkBatchFile() {
    boolean found = false;
    String batchFileName = strings[47];
    BufferedReader fileReader = null;
    try {
      fileReader = new BufferedReader(new FileReader(batchFileName));
    } catch (Exception ex) {
    }
    String batchLine = null;
    if (null != fileReader) {
      try {
        batchLine = readLastLine(fileReader);
      } catch (Exception ex) {
      }
      if (batchLine != null) {
        found = true;
      }
    }

    Thread loader = new BatchThread(this, fileReader, batchLine);
    loader.setPriority(Thread.NORM_PRIORITY);
    loader.start();

    return found;
  }

  /**
   * Returns the name to open, or null. Null input returns null.
   */
  String resolveFileName(String theFileName) {
    if (null != theFileName) {
      String name = theFileName.toLowerCase();
      // In edition 0, a name ending with the table suffix, compared in lower case, goes through
      // FileConverter; the result replaces the name only when conversion succeeded without errors.
      if ((0 == AppUtils.getEdition()) &&
          name.endsWith(strings[0]))
      {
        FileConverter manager = new FileConverter();
        manager.setSource(theFileName);
        if (manager.isConverted() && !manager.hasErrors()) {
          theFileName = manager.getResult();
        }
      }
      // The accepted check uses the lower-cased, possibly converted name; rejection shows a
      // message and yields null.
      if (!option.accepts(theFileName.toLowerCase())) {
        MessageBox.showMessage(20, strings[1]);
        theFileName = null;
      }
    }
    return theFileName;
  }

  /**
   * Membership uses the record's equals.
   */
  public static boolean isOpened(com.brabeza.DataItem entry) {
    return openedFiles.contains(entry);
  }


  /**
   * Merges the file a record links to into the current document. It returns true once the merge is
   * attempted, and false when the record was already opened, has no path or its file cannot be
   * found.
   */
  public boolean openLinkedFile(com.brabeza.DataItem record) {

    if (openedFiles.contains(record)) {
      return false;
    }
    // Set before the path checks. A blank path returns false with the record still pending.
    pendingRecord.set(record);

    String wkFileName = record.getFilePath();
    if ((null != wkFileName) && !wkFileName.trim().isEmpty()) {
      // Paths starting with one table prefix get another prefix prepended.
      if (wkFileName.startsWith(strings[18])) {
        wkFileName = strings[19] + wkFileName;
      }
      File linkedFile = new File(wkFileName);
      // A missing file is looked for beside the current document, then beside the last loaded one,
      // then by walking up from that directory with findFile, then two levels above the last
      // loaded one.
      if (!linkedFile.exists()) {
        String path = linkedFile.getPath();
        String name = linkedFile.getName();
        String siblingProjectFile = currentSiblingPath(name);
        // Without a current file name no search is possible, so the pending record is cleared.
        if (null != siblingProjectFile) {
          linkedFile = new File(siblingProjectFile);
          if (!linkedFile.exists()) {
            siblingProjectFile = lastSiblingPath(name);
            if (null != siblingProjectFile) {
              linkedFile = new File(siblingProjectFile);
            }
          }
          if (!linkedFile.exists()) {
            linkedFile = findFile(linkedFile.getParent(), path);
            if (null != linkedFile) {
              siblingProjectFile = linkedFile.getPath();
            }
          }
          if (null == linkedFile || !linkedFile.exists()) {
            // try two levels up
            siblingProjectFile = grandSiblingPath(name);
            if (null != siblingProjectFile) {
              linkedFile = new File(siblingProjectFile);
            }
          }
          // When every search fails the record stays pending and a RefreshTask is rescheduled
          // after 100 ms.
          if (!linkedFile.exists()) {
            // return to listening mode
            timer.schedule(new RefreshTask(this), 100);
            return false;
          } else {
            wkFileName = siblingProjectFile;
          }
        } else {
          pendingRecord.clear();
          return false;
        }
      }
      // openDocument reads fileName, so it is pointed at the linked file only for this call and
      // restored afterwards.
      String mainFileName = fileName;
      fileName = wkFileName;
      openPendingRecord();
      fileName = mainFileName;
      return true;
    }
    return false;
  }

  /**
   * Returns the target when it exists. Otherwise it searches under mainPath, or under its
   * directory when mainPath is a file, for the target's trailing path segments. Any exception
   * yields null.
   */
  private File findFile(String mainPath, String targetPath) {
    try {
      File ioLink = new File(mainPath);
      if (ioLink.isFile()) {
        mainPath = ioLink.getParent();
      }
      ioLink = new File(targetPath);
      if (ioLink.exists()) {
        return ioLink;
      }

      StringBuffer mainTail = new StringBuffer(ioLink.getParent());
      StringBuffer localTail = new StringBuffer(ioLink.getName());

      return searchParentFile(mainPath, mainTail, localTail);
    } catch (Exception exd) {
      return null;
    }
  }

  /**
   * Each pass moves one more trailing directory of the target's parent into localTail and tries
   * mainPath plus localTail. For mainPath /p and target /a/b/c.txt it tries /p/b/c.txt, then
   * /p/a/b/c.txt. At the root getParentFile is null, and the exception returns null, ending the
   * recursion.
   */
  private File searchParentFile(String mainPath, StringBuffer mainTail, StringBuffer localTail) {
    try {
      File extLink = new File(mainTail.toString());

      String localPath = extLink.getName() + File.separator + localTail.toString();

      localTail.replace(0, localTail.length(), localPath);

      File par = extLink.getParentFile();
      mainTail.replace(0, mainTail.length(), par.getPath());

      File ioLink = new File(mainPath + File.separator + localTail.toString());
      if (ioLink.exists()) {
        return ioLink;
      }

      return searchParentFile(mainPath, mainTail, localTail);
    } catch (Exception ex) {
      return null;
    }
  }

  /**
   * The record joins openedFiles before openDocument runs, and ShadowLinker's begin and end
   * bracket the merge.
   */
  protected void openPendingRecord() {
    if (pendingRecord.isPending()) {
      openedFiles.add(pendingRecord.get());
      ShadowLinker.getInstance().begin();
      openDocument();
      ShadowLinker.getInstance().end();
    }
  }

  /**
   * Resolves a file name beside the current document, for example fileName /d/main and tail sub
   * give /d/sub; null without a current file name.
   */
  protected String currentSiblingPath(String tail) {
    if (fileName == null) return null;

    // must start with a File.separator
    if (!tail.startsWith(File.separator)) {
      tail = File.separator + tail;
    }
    File parent = new File(fileName);
    return parent.getParent() + tail;
  }

  /**
   * Same resolution relative to lastFileName.
   */
  protected String lastSiblingPath(String tail) {
    if (lastFileName == null) return null;

    // must start with a File.separator
    if (!tail.startsWith(File.separator)) {
      tail = File.separator + tail;
    }
    File parent = new File(lastFileName);
    return parent.getParent() + tail;
  }

  /**
   * Resolves two levels up from the last document: /a/b/main with tail x gives /a/x.
   */
  protected String grandSiblingPath(String tail) {
    if (lastFileName == null) return null;

    // must start with a File.separator
    if (!tail.startsWith(File.separator)) {
      tail = File.separator + tail;
    }
    File parent = new File(lastFileName);
    File grandParent = new File(parent.getParent());
    return grandParent.getParent() + tail;
  }

  /**
   * Merges with no record and rebuilds the tabs; a SaveException reaches the caller before
   * refreshTabs runs.
   */
  protected void loadFileFromPath(String filePath)
      throws com.brabeza.SaveException
  {
    currentDocument.merge(null, filePath);
    refreshTabs();
  }

 /**
  * Opens fileName as a new document, or merges it when a linked record is pending. Every path
  * either releases the wait cursor or reaches refreshTabs, which releases it at its end.
  */
 public void openDocument() {
    // History commands stay off while loading; the early returns restore them from ViewHistory.
    engageWait();
    setHistoryEnabled(false);
    modified = false;
    try {
      if (fileName == null) {
        menuManager.backItem.setEnabled(ViewHistory.canGoBack());
        menuManager.forwardItem.setEnabled(ViewHistory.canGoForward());
        disengageWait(true);
        return;
      }

      // A merge does not rebuild tabs; applyDocument marks the document and view as changed
      // instead.
      if (pendingRecord.isPending()) {
        com.brabeza.Item pd = currentDocument.merge(pendingRecord.get(), fileName);
        if (pd != null) {
          applyDocument(pd);
        }
        menuManager.backItem.setEnabled(ViewHistory.canGoBack());
        menuManager.forwardItem.setEnabled(ViewHistory.canGoForward());
        disengageWait(true);
        return;
      }

      // The new document replaces the old one before loading, so a failed load leaves the new,
      // empty document in place.
      openedFiles.clear();
      currentDocument = new com.brabeza.NProject();

      currentDocument.load(fileName, legacyMode);
      // Updated only after load returns without exception.
      lastFileName = fileName.trim();
      // A merged file offers to load its primary file. Yes with a primary name loads it if it
      // exists; otherwise the event-thread task is asked for a path. No keeps this file as loaded.
      if (currentDocument.isMerged()) {
        int n = JOptionPane.showOptionDialog(
            instance,
            Messages.getText(strings[71]),
            Messages.getText(strings[79]),
            JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE,
            null, //icon
            null, //string array of choices
            null); //default option
        if (n == JOptionPane.YES_OPTION) {
          String primaryName = currentDocument.getPrimaryFile();
          if (null != primaryName) {
            File mapFile = new File(primaryName);
            if (mapFile.exists()) {
              loadFileFromPath(primaryName);
              return;
            }
            pendingFile = null;
            // The loop below sleeps on the calling thread while runLater's task runs on the event
            // thread, so this branch must run off the event dispatch thread. Polling happens every
            // 100 ms; an empty reply stops without loading.
            runLater();
            // Wait for the event to set pendingFile non-null
            while (true) {
              if (pendingFile != null) {
                if (pendingFile.length() > 0) {
                  loadFileFromPath(pendingFile);
                  return;
                }
                break;
              }
              Thread.sleep(100);
            }
            pendingFile = null;
          }
          menuManager.backItem.setEnabled(ViewHistory.canGoBack());
          menuManager.forwardItem.setEnabled(ViewHistory.canGoForward());
          disengageWait(true);
        } else {
          refreshTabs();
        }
        return;
      }

      refreshTabs();


    } catch (com.brabeza.SaveException ex) {
      // Message substrings from the table are checked in order and the first match picks the text;
      // the first case uses code 20, the rest 30. Every branch resets the fields through
      // resetAfterError.
      ex.printStackTrace();
      String message = ex.getMessage();
      String msg1 = null;
      if (null != message) {
        if (message.indexOf(strings[75]) > -1) {
          MessageBox.showErrorMessage(20, Messages.getText(strings[62]));
          resetAfterError();
          return;
        } else if (message.indexOf(strings[72]) > -1) {
          msg1 = Messages.getText(strings[77]);
          MessageBox.showErrorMessage(30, msg1);
          resetAfterError();
          return;
        } else if (message.indexOf(strings[81]) > -1
            || message.indexOf(strings[76]) > -1)
        {
          msg1 = Messages.getText(strings[70]);
          MessageBox.showErrorMessage(30, msg1);
          resetAfterError();
          return;
        } else if (message.indexOf(strings[69]) > -1) {
          msg1 = Messages.getText(strings[78]);
          MessageBox.showErrorMessage(30, msg1);
          resetAfterError();
          return;
        } else if (message.indexOf(strings[68]) > -1) {
          msg1 = Messages.getText(strings[73]);
          MessageBox.showErrorMessage(30, msg1);
          resetAfterError();
          return;
        }
        msg1 = Messages.getText(strings[67]);
      } else {
        msg1 = Messages.getText(strings[67]);
      }
      MessageBox.showErrorMessage(30, msg1);
      resetAfterError();
    } catch (OutOfMemoryError ex) {
      ex.printStackTrace();
      MessageBox.showStatus(strings[65]);
      MessageBox.showError(Messages.getText(strings[65])
          + strings[82]
          + ex.getMessage());
      resetAfterError();
    } catch (Exception ex) {
      ex.printStackTrace();
      MessageBox.showStatus(strings[74]);
      MessageBox.showError(Messages.getText(strings[74])
          + strings[80]
          + ex.toString());
      resetAfterError();
    }
  }

  /**
   * Rebuilds everything that depends on currentDocument. It applies settings, recreates sessions,
   * feeds all views through loadItem, rebuilds buttons and history and opens view 0 on the default
   * tab. On an error it stops after reporting, before buttons or views change.
   */
  protected void refreshTabs() {

    // Every logTime call below measures from this moment, so its figures are cumulative.
    long markedTime = System.currentTimeMillis();
    
    String tabName = null;
    Iterator<SettingsListener> iter = providers.iterator();
    while (iter.hasNext()) {
      iter.next().applySettings(currentDocument);
    }
    MessageBox.logTime(markedTime, strings[61]);
    try {
      // recreate Tabs
      MessageBox.logTime(markedTime, strings[59]);
      tabs.clear();

      LinkedList<com.brabeza.ParentPanel> taskList = currentDocument.getTabs();

      // A document without tabs gets a default panel: addDefaultTab creates it in tabs and it is
      // moved into taskList, so it is wrapped like any other panel. Zero document tabs end with
      // one session plus summary and detail.
      if (null == taskList || taskList.size() == 0) {
        addDefaultTab();
        taskList = (null == taskList ? new LinkedList<com.brabeza.ParentPanel>() : taskList);
        taskList.add(tabs.remove(0).getParentPanel());
      }

      for (com.brabeza.ParentPanel tab : taskList) {
        Session session = new Session(tab);
        session.getTableModel().refreshVisible();
        tabs.add(session);
        session.applySettings(currentDocument.getViewSettings());
      }
      MessageBox.logTime(markedTime, strings[56]);

      // The summary and detail tabs are added when missing. The ribbon build adds them even when a
      // tab with that title exists, so two can be present.
      if (!hasTab(Messages.getText(strings[17]))) {
        addSummaryTab();
      } else if (isRibbonBuild()) {
        addSummaryTab();
      }
      if (!hasTab(Messages.getText(strings[28]))) {
        addDetailTab();
      } else if (isRibbonBuild()) {
        addDetailTab();
      }

      MessageBox.logTime(markedTime, strings[66]);

      // Rebuilt after the sessions, so the new sessions are the ones that get loadItem.
      rebuildViewList();

      for (ViewListener listener : viewList) {
        long initTime = System.currentTimeMillis();
        listener.loadItem(currentDocument);
        MessageBox.logTime(initTime,
            strings[64]
            + listener.getClass().getName()
            + strings[54]);
      }

      MessageBox.logTime(markedTime, strings[53]);
    } catch (OutOfMemoryError ex) {
      ex.printStackTrace();
      MessageBox.showStatus(strings[65]);
      MessageBox.logError(Messages.getText(strings[65])
        + strings[55]
        + ex.getMessage());
      // resetAfterError releases the wait cursor and clears fileName before returning.
      resetAfterError();
      return;
    } catch (Exception ex) {
      ex.printStackTrace();
      String message = ex.getMessage();
      if (null != message
          && message.indexOf(strings[58]) > -1)
      {
        MessageBox.showStatus(message);
      } else if (null != message
          && message.equals(Messages.getText(strings[63])))
      {
        MessageBox.showStatus(strings[62]);
      } else {
        MessageBox.showStatus(strings[44]);
      }
      MessageBox.showError(Messages.getText(strings[44])
        + strings[55]
        + ex.getMessage());
      resetAfterError();
      return;
    }

    // Reinitialize Summary, Detail, toolbar
    tabName = Messages.getText(strings[14]);
    Session newTab = null;
    // The first session whose caption equals the default tab's text is the one opened below.
    for (int i = 0; i < tabs.size(); ++i) {
      Session tab = tabs.get(i);
      if (newTab == null) {
        if (tab.getParentPanel().getCaption().equals(tabName)) {
          newTab = tab;
        }
      }
    }

    rebuildButtons(true);
    ViewHistory.clear();

    ItemSelection selection = null;

    if (newTab != null) {
      com.brabeza.ParentPanel tab = newTab.getParentPanel();
      String cardKey = tab.getCaption();
      // When the default tab's filter contains a table entry and it has task references, the
      // selection uses those references; in all other cases it uses the tab's filter. Without a
      // default tab the first tab's caption and filter are used.
      if (tab.getFilter().contains(strings[57])) {

        LinkedList taskRefs = tab.getTaskRefs();
        if (taskRefs.size() > 0) {
          selection =
              new ItemSelection(
                  cardKey,
                  taskRefs);
        } else {
          selection = new ItemSelection(cardKey, tab.getFilter());
        }
      } else {
        selection = new ItemSelection(cardKey, tab.getFilter());
      }
    } else {
      String cardKey = tabs.get(0).getParentPanel().getCaption();
      selection = new ItemSelection(cardKey, tabs.get(0).getParentPanel().getFilter());
    }

    // This local shadows the batch field. It collects opened linked records shown in the session
    // on screen before the switch, so they can be deselected in the session opened next.
    ArrayList<com.brabeza.DataItem> pendingFiles = new ArrayList<com.brabeza.DataItem>();
    if (currentView.getView() instanceof Session) {
      Session tab = (Session)currentView.getView();
      pendingFiles.clear();
      for (com.brabeza.DataItem entry : openedFiles) {
        if (tab.getTableModel().contains(entry)) {
          pendingFiles.add(entry);
        }
      }
    }

    // History was just cleared, so openView builds its temporary type-0 entry and shows a session.
    openView(0, selection);

    // The cast holds because type 0 always shows one of the sessions.
    Session currentTab = (Session)currentView.getView();
    if (selection != null && selection.hasSequence()) {
      currentTab.reloadWithContext(true, currentTab.getFilterContext());
    }

    for (com.brabeza.DataItem entry : pendingFiles) {
      currentTab.getTableModel().setSelected(entry.getKey(), false);
    }

    // The title update comes before the wait is released; it also re-enables the commands disabled
    // before the load.
    updateTitle();
    disengageWait(true);
    MessageBox.logTime(markedTime, strings[60]);
  }

  /**
   * Links the pending record to the merged document's link data, merges its data, records the
   * record as opened and clears the pending state. The document counts as modified and a Session
   * on screen is marked changed.
   */
  protected void applyDocument(com.brabeza.Item pd)
  {
    com.brabeza.DataItem dependantEntry = pendingRecord.get();
    ShadowLinker.getInstance().link(dependantEntry, pd.getLinkData());
    ShadowLinker.getInstance().merge(pd.getMergedData());
    if (dependantEntry != null && !openedFiles.contains(dependantEntry)) {
      openedFiles.add(dependantEntry);
    }
    modified = true;
    pendingRecord.clear();
    if (currentView.getView() instanceof Session) {
      ((Session)currentView.getView()).markChanged(true);
    }
  }

  /**
   * A common helper method to reset fields and clean garbage.
   */
  protected void resetAfterError() {
    MessageBox.log(strings[51], Level.FINE);
    // The force resets any nesting of engageWait calls, and clearing fileName makes a following
    // openDocument return early.
    disengageWait(true);
    fileName = null;
    System.gc();
  }

  /**
   * Takes the title from fileName after the last separator, read from a system property named by
   * the table. With separator "/" and fileName /x/y/plan, lastIndexOf gives 4 and the title is
   * plan; when the separator is absent the whole name is kept.
   */
  protected void updateTitle() {
    MessageBox.log(strings[42], Level.FINE);
    try {
      int index = fileName.lastIndexOf(
        System.getProperties().getProperty(strings[41], ""));
      currentTitle = fileName.substring(Math.min(index + 1, fileName.length()));

      String switchType = "";
      if (currentDocument.isReadOnly()) {
        switchType = " " + Messages.getText(strings[45]);
      }
      setTitle(strings[43] + currentTitle + switchType);
      if (isRibbonBuild()) {
        ((JFrameRibbonTest)this).setTitleText(currentTitle + switchType);
      }

      // Runs only on the first title update after a fresh open. It re-enables every recorded
      // component, marks modified, and in the ribbon reduces history to its current entry.
      if (!modified) {
        for (Component component : disabledComponents) {
          component.setEnabled(true);
        }

        modified = true;
        disabledComponents.clear();
        try {
          if (isRibbonBuild()) {
            // saving is true only while the ribbon's type combo refreshes, which isSaving reports.
            saving = true;
            RibbonPanel rb = (RibbonPanel)(JFrameRibbonTest.ribbonPanel.contentPanel);
            rb.refreshTypeCombo();
            saving = false;
            ViewHistory.rewind();
            ViewEntry currentTab = ViewHistory.current();
            ViewHistory.clear();

            if (null != currentTab) {
              ViewHistory.add(currentTab);
            }
            JFrameRibbonTest.updateHistoryButtons();

            menuManager.backItem.setEnabled(ViewHistory.canGoBack());
            menuManager.forwardItem.setEnabled(ViewHistory.canGoForward());

          }
        } catch (Exception ex) {}

      }

      menuManager.convertItem.setEnabled(currentDocument.isFormatKnown());
      if (isRibbonBuild()) {
        JFrameRibbonTest.ribbonPanel.fileMenu.convertButton.setEnabled(currentDocument.isFormatKnown());
      }
      
      // Only main loads, with no linked files merged, go into the recent-file history.
      if (openedFiles.isEmpty()) {
        FileHistory.record(fileName);
        AppSettings.recentFiles().add(fileName);
      }
      menuManager.refreshRecentFiles();
      menuManager.refreshMenus();
      System.gc();
    } catch (Exception ex) {
      ex.printStackTrace();
      MessageBox.showError(
          Messages.getText(strings[44])
          + strings[39]
          + ex.getMessage());
      System.gc();
    }
    MessageBox.log(strings[40], Level.FINE);

  }

  public boolean isFileReady() {
    return fileReady;
  }

  public static boolean isReadOnly() {
    return readOnly;
  }

  /**
   * Exit runs later on the event thread with the given code.
   */
  public void scheduleExit(int exitCode) {
    SwingUtilities.invokeLater(
        new ExitTask(this, exitCode));
  }

  protected void shutdown() {
    disengageWait(true);
    ExitHandler.exit();
  }

  /**
   * The cursor changes only on the 0 to 1 step: depth 0 becomes 1 and shows the wait cursor, 1
   * becomes 2 with no change. A negative depth is logged, reset to 0 and shown as waiting without
   * counting this call.
   */
  public static void engageWait() {
    if (waitDepth < 0) {
      MessageBox.log(
          Messages.getText(strings[50]),
          Level.WARNING);
      waitDepth = 0;
      instance.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      return;
    }
    if (waitDepth++ == 0) {
      instance.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }
  }

  /**
   * The unforced release only decrements the nesting count.
   */
  public static void releaseWait() {
    disengageWait(false);
  }

  public static void showHandCursor() {
    instance.setCursor(handCursor);
  }

  /**
   * A forced call always restores the default cursor and sets depth to 0. Unforced, depth 2
   * becomes 1 with the wait cursor kept, then 0 with the default cursor. A call at depth 0 or less
   * logs a warning and resets.
   */
  public static void disengageWait(boolean force) {
    if (waitDepth <= 0 && !force) {
      MessageBox.log(
        Messages.getText(strings[38]),
        Level.WARNING);
      instance.setCursor(defaultCursor);
      waitDepth = 0;
      return;
    }
    if (force || (--waitDepth == 0)) {
      instance.setCursor(defaultCursor);
      waitDepth = 0;
    }
  }


  /**
   * The default tab is built with the flags true, true, like the detail tab; the summary tab uses
   * false, false.
   */
  protected void addDefaultTab() {
    com.brabeza.ParentPanel tabEntry
        = new com.brabeza.ParentPanel(Messages.getText(strings[14]), true, true);

    tabs.add(new Session(tabEntry));
  }

  protected void addSummaryTab() {
    com.brabeza.ParentPanel tabEntry
        = new com.brabeza.ParentPanel(Messages.getText(strings[17]), false, false);
    // summaryTab and detailTab always refer to the most recently added session of that kind.
    summaryTab = new Session(tabEntry);
    tabs.add(summaryTab);
  }

  protected void addDetailTab() {
    com.brabeza.ParentPanel tabEntry = new com.brabeza.ParentPanel(Messages.getText(strings[28]), true, true);
    detailTab = new Session(tabEntry);
    tabs.add(detailTab);
  }

  protected boolean hasTab(String tabName) {
    // Matching is by exact title, so localized captions must match the table text exactly.
    for (Session tab : tabs) {
      String cardKey = tab.getTitle();
      if (cardKey.equals(tabName)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Shows the chart as the bottom view and registers it for fireEvent until the next showView. The
   * divider goes 200 pixels times the font scale above the bottom: height 800 at scale 1.5 puts it
   * at 500.
   */
  protected static void showChartView(ChartData chartData) {
    menuManager.closeBottomItem.setEnabled(true);
    if (isRibbonBuild()) {
      RibbonPanel.filterButton.setEnabled(true);
    }

    try {
      ChartPanel.showChart(chartData);
    } catch (Exception ex) {
      MessageBox.showError(ex.getMessage());
    }

    addListener(chartView);

    splitPane.setDividerLocation(
        splitPane.getSize().height - (int)(200.f * AppUtils.getFontScale()));
    splitPane.setBottomComponent(chartView);
    splitPane.setAlignmentX(Component.LEFT_ALIGNMENT);
    splitPane.setResizeWeight(1.0);
    splitPane.validate();
  }

  /**
   * Collects the distinct target ids of the entry's links in link order. An entry without links
   * shows nothing, so the bottom stays empty after showView cleared it.
   */
  protected static void showRelatedList(com.brabeza.DataItem entry) {
    Vector ids = new Vector();
    LinkedList autoLinks = entry.getLinks();
    if (null != autoLinks
        && autoLinks.size() != 0)
    {
      Integer val = null;
      ListIterator iter = autoLinks.listIterator();
      while (iter.hasNext()) {
        com.brabeza.TaskLink link = (com.brabeza.TaskLink)iter.next();
        val = link.getTarget().getId();
        if (!ids.contains(val)) {
          ids.add(val);
        }
      }
      showBottomList(ids);
    }
  }

  protected static void showNoteView(com.brabeza.NoteItem note) {
    if (note != null) {
      Vector ids = new Vector();
      ids.add(note.getId());
      showBottomList(ids);
    }
  }

  /**
   * A resize weight of 0.66 gives the top view 66 percent of any extra height.
   */
  protected static void showBottomList(Vector ids) {
    if (isRibbonBuild()) {
      RibbonPanel.filterButton.setEnabled(true);
    }
    menuManager.closeBottomItem.setEnabled(true);

    reportView.setRows(ids);
    splitPane.setBottomComponent(reportView.getListComponent());
    splitPane.setResizeWeight(0.66);
    splitPane.validate();
  }

  /**
   * The divider leaves room for the timeline's preferred height plus 50 pixels; all extra height
   * then goes to the top.
   */
  protected static void showTimelineView(TimelineViewData timeline) {
    // enable toolbars
    if (isRibbonBuild()) {
      RibbonPanel.filterButton.setEnabled(true);
    }
    menuManager.closeBottomItem.setEnabled(true);
    try {
      TimelinePanel.initialize(timeline);
    } catch (Exception ex) {
      MessageBox.showError(ex.getMessage());
    }
    splitPane.setBottomComponent(shadowDataView);
    splitPane.setResizeWeight(1);
    splitPane.setDividerLocation(
      splitPane.getSize().height
      - shadowDataView.getPreferredSize().height
      - 50);
    splitPane.validate();
  }

  /**
   * Alt inverts the menu's alt mode: with alt mode off, Alt held gives true; with alt mode on, Alt
   * held gives false.
   */
  public static boolean isAltSelected(MouseEvent e) {
    if (e.isAltDown()) {
      return !menuManager.altMode;
    } else {
      return menuManager.altMode;
    }
  }

  public static boolean isAltMode() {
    return menuManager.altMode;
  }

  public static void hideBottomView() {
    if (hasBottomView()) {
      splitPane.setBottomComponent(null);
      menuManager.closeBottomItem.setEnabled(false);
      if (isRibbonBuild()) {
        RibbonPanel.filterButton.setEnabled(false);
      }
    }
  }

  public static boolean hasBottomView() {
    return (null != splitPane.getBottomComponent());
  }

  /** Keeps the window and table layout settings while the window is in use. */
  public static LayoutMonitor layoutMonitor = new LayoutMonitor();

  /** Shows the current item of the given record view in the details view, when that view is open. */
  public static void notifyListeners(ItemListener source) {
    // The null checks let this return quietly before the frame has built the split pane and chart
    // view.
    if (null != splitPane && null != chartView && splitPane.getBottomComponent() == chartView) {
      ActivityDetailPanel.getInstance().setItemListener(source);
    }
  }

  public static Session getFirstTab() {
    return tabs.get(0);
  }

  /**
   * Falls back to the first tab when a non-session view is on screen.
   */
  public static Session getCurrentTab() {
    if (currentView.getView() instanceof Session) {
      return (Session)currentView.getView();
    }
    return tabs.get(0);
  }

  public static int getSplitMode() {
    // Without split mode, or without a panel, the result is 1; otherwise the current tab's panel
    // decides.
    int splitMode = 1;
    if (AppSettings.splitMode().isEnabled()) {
      Session tab = getCurrentTab();
      if (tab != null) {
        com.brabeza.ParentPanel tabContents = tab.getParentPanel();
        if (tabContents != null) {
          splitMode = tabContents.getSplitMode();
        }
      }
    }
    return splitMode;
  }

  public static com.brabeza.SourceHandle getSourceHandle() {
    return sourceHandle;
  }

  public static String getFileName() {
    return fileName;
  }

  // the calendar settings of the open file, as its durations carry them (null when it has none)
  public static com.brabeza.Measure.Properties currentFile() {
    if (null != currentDocument) {
      // Items are scanned in document order and the first match wins.
      for (com.brabeza.DataItem item : currentDocument.getItems()) {
        if (item.getValue(4) instanceof com.brabeza.Measure) {
          return ((com.brabeza.Measure)item.getValue(4)).getProperties();
        }
      }
    }
    return null;
  }

  public static void setFileName(final String path) {
    // Clearing openedFiles makes the next open a main load rather than a merge.
    openedFiles.clear();
    fileName = path;
  }


  public static void resetTabSelection() {
    if (currentView.getView() != null
        && currentView.getView() instanceof Session)
    {
      // A Session leaves split view when the split setting is off; with it on, the split is kept.
      if (!AppSettings.splitMode().isEnabled()) {
        ((Session)currentView.getView()).setSplit(false);
      }
    }
  }


  public static String getEmptyString() {
    return emptyString;
  }

  /**
   * Runs a transform without the window. One table flag marks the next argument as the transform
   * name; other arguments become the file name, the last one winning, and nulls are skipped. For
   * f1, the flag, t, f2 the file is f2 and the transform t. It returns 2 for an unknown format and
   * 1 on SaveException. It returns 0 otherwise, including when either name is missing and nothing
   * ran.
   */
  protected static int runCommandLine(String[] args) {
    boolean isSyntax = false;
    String fileName = null;
    String transName = null;
    for (String arg : args) {
      if (null == arg) {
        continue;
      }
      if (isSyntax) {
        transName = arg;
        isSyntax = false;
        continue;
      }
      if (arg.equals(strings[33])) {
        isSyntax = true;
      } else {
        fileName = arg;
      }
    }
    com.brabeza.Item document
        = new com.brabeza.Item();
    try {
      if (null != fileName && null != transName) {
        document.load(fileName, legacyMode);
        if (!document.isFormatKnown()) {
          System.err.println(strings[35]);
          return 2;
        }
        document.transform(transName);
      }
    } catch (com.brabeza.SaveException ex) {
      System.err.println(strings[36]
              + ex.getMessage());
      return 1;
    }
    System.out.println(strings[34]
            + transName
            + strings[37]);
    return 0;
  }

  protected static void loadLookAndFeel() {
    try {
      // The platform look and feel is installed and kept for getLookAndFeel; failure leaves
      // lookAndFeel null.
      UIManager.setLookAndFeel(
        UIManager.getSystemLookAndFeelClassName());
      lookAndFeel = UIManager.getLookAndFeel();
    } catch (Exception ex) {
      MessageBox.showError(strings[32]);
    }
  }



  public static void addListener(ViewEventListener listener) {
    // Duplicates by equals are not added, so a listener receives each event once.
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  protected static void clearListeners() {
    listeners.clear();
  }

  public static void fireEvent(ViewEvent event) {
    if (null != listeners) {
      // Size is re-read each pass, so a listener added during dispatch also receives the event.
      for (int i = 0; i < listeners.size(); i++) {
        listeners.elementAt(i).onEvent(event);
      }
    }
  }

  public String getCurrentTitle() {
    return currentTitle;
  }



  /**
   * Sessions come first, then the fixed views in this order, which is the order refreshTabs calls
   * loadItem.
   */
  protected void rebuildViewList() {
    if (viewList == null) {
      viewList = new LinkedList<ViewListener>();
    } else {
      viewList.clear();
    }
    viewList.addAll(tabs);
    viewList.add(navigator);
    viewList.add(filterView);
    viewList.add(scheduleView);
    viewList.add(reportView);
    viewList.add(dataView);
    viewList.add(settingsView);
    viewList.add(exportView);
    viewList.add(ShadowDataFileManager.getInstance());
    viewList.add(shadowView);

  }

  void addDisabledComponent(Component component) {
    // Added once even if called repeatedly; the list is static although the method is not.
    if (!disabledComponents.contains(component)) {
      disabledComponents.add(component);
    }
  }

  public static ArrayList<Component> getDisabledComponents() {
    return disabledComponents;
  }

  public static boolean isModified() {
    return modified;
  }

  public static HelpFrame getMenuManager() {
    return menuManager;
  }

  public static LookAndFeel getLookAndFeel() {
    return lookAndFeel;
  }

  public static com.brabeza.NProject getDocument() {
    return (com.brabeza.NProject) currentDocument;
  }

  // a view is shown whose state a filter change can update
  public static boolean isViewStateEnabled() {
    return currentView != null && currentView.getView() != null;
  }

  // a filter bar's filter changed: the shown view now stands with that filter in the history
  public static void updateViewState(ViewStateChange change) {
    // Only a filter change for the view type on screen updates the entry; it keeps the view,
    // sub-view, sub-data and name and replaces the data with the new filter.
    if (currentView.getView().getViewType() == change.getViewId()) {
      currentView = new ViewEntry(currentView.getView(), change.getFilter(), currentView.getSubView(), currentView.getSubData(), currentView.getName());
      recordHistory(currentView);
    }
  }

  // the details view moved to another item: the shown view now stands with it in the history
  public static void updateViewState(ViewEntry entry) {
    // Records the entry without showing it, so callers pass one that matches what is already
    // displayed.
    currentView = entry;
    recordHistory(currentView);
  }

  public static com.brabeza.Item getCurrentDocument() {
    return currentDocument;
  }

  public static void setLegacyMode(boolean legacy) {
    legacyMode = legacy;
  }

  public void setHistoryEnabled(boolean b) {
    // Back and forward are set together; recordHistory and openDocument later reset them from
    // ViewHistory.
    menuManager.backItem.setEnabled(b);
    menuManager.forwardItem.setEnabled(b);
  }

  /**
   * Filled once by the static block below. Java completes static initialisation before any
   * constructor runs, so the constructor and all methods see the full table.
   */
  private static final String[] strings;

  // decodes the string table
  static {
    // Fills all 99 slots in order, one slot per pass of the labelled loop. Step -1 takes the
    // default case and fills slot 0; case k then fills slot k+1 and moves on to slot k+2. Case 97
    // fills slot 98 and publishes the array to strings.
    String[] decoded = new String[99];
    String[] target = decoded;
    int slot = 0;
    String encoded = "";
    int step = -1;
    decode:
    while (true) {
      int current = step;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int limit = length;
      char[] buffer = chars;
      int state;
      // A one-character entry starts in the transform state, longer ones first check whether the
      // position has reached the end.
      if (length == 1) {
        state = 0;
      } else {
        state = 1;
      }
      while (true) {
        if (state == 0) {
          char[] work = buffer;
          int at = pos;
          while (true) {
            char ch = work[at];
            int key;
            // The key for each character depends only on its position modulo 5, so the same key
            // pattern repeats every five characters.
            switch (pos % 5) {
              case 0:
                key = 48;
                break;
              case 1:
                key = 32;
                break;
              case 2:
                key = 20;
                break;
              case 3:
                key = 100;
                break;
              default:
                key = 56;
                break;
            }
            work[at] = (char) (ch ^ key);
            pos++;
            if (limit != 0) {
              break;
            }
            work = buffer;
            at = limit;
          }
          state = 1;
          continue;
        }
        // An entry is complete once every character has passed through; it is interned before
        // being stored.
        if (limit <= pos) {
          String value = new String(buffer).intern();
          switch (current) {
            case 0:
              target[slot] = value;
              target = decoded;
              slot = 2;
              encoded = "";
              step = 1;
              continue decode;
            case 1:
              target[slot] = value;
              target = decoded;
              slot = 3;
              encoded = "";
              step = 2;
              continue decode;
            case 2:
              target[slot] = value;
              target = decoded;
              slot = 4;
              encoded = "";
              step = 3;
              continue decode;
            case 3:
              target[slot] = value;
              target = decoded;
              slot = 5;
              encoded = "";
              step = 4;
              continue decode;
            case 4:
              target[slot] = value;
              target = decoded;
              slot = 6;
              encoded = "";
              step = 5;
              continue decode;
            case 5:
              target[slot] = value;
              target = decoded;
              slot = 7;
              encoded = "";
              step = 6;
              continue decode;
            case 6:
              target[slot] = value;
              target = decoded;
              slot = 8;
              encoded = "";
              step = 7;
              continue decode;
            case 7:
              target[slot] = value;
              target = decoded;
              slot = 9;
              encoded = "";
              step = 8;
              continue decode;
            case 8:
              target[slot] = value;
              target = decoded;
              slot = 10;
              encoded = "";
              step = 9;
              continue decode;
            case 9:
              target[slot] = value;
              target = decoded;
              slot = 11;
              encoded = "";
              step = 10;
              continue decode;
            case 10:
              target[slot] = value;
              target = decoded;
              slot = 12;
              encoded = "";
              step = 11;
              continue decode;
            case 11:
              target[slot] = value;
              target = decoded;
              slot = 13;
              encoded = "";
              step = 12;
              continue decode;
            case 12:
              target[slot] = value;
              target = decoded;
              slot = 14;
              encoded = "";
              step = 13;
              continue decode;
            case 13:
              target[slot] = value;
              target = decoded;
              slot = 15;
              encoded = "";
              step = 14;
              continue decode;
            case 14:
              target[slot] = value;
              target = decoded;
              slot = 16;
              encoded = "";
              step = 15;
              continue decode;
            case 15:
              target[slot] = value;
              target = decoded;
              slot = 17;
              encoded = "";
              step = 16;
              continue decode;
            case 16:
              target[slot] = value;
              target = decoded;
              slot = 18;
              encoded = "";
              step = 17;
              continue decode;
            case 17:
              target[slot] = value;
              target = decoded;
              slot = 19;
              encoded = "";
              step = 18;
              continue decode;
            case 18:
              target[slot] = value;
              target = decoded;
              slot = 20;
              encoded = "";
              step = 19;
              continue decode;
            case 19:
              target[slot] = value;
              target = decoded;
              slot = 21;
              encoded = "";
              step = 20;
              continue decode;
            case 20:
              target[slot] = value;
              target = decoded;
              slot = 22;
              encoded = "";
              step = 21;
              continue decode;
            case 21:
              target[slot] = value;
              target = decoded;
              slot = 23;
              encoded = "";
              step = 22;
              continue decode;
            case 22:
              target[slot] = value;
              target = decoded;
              slot = 24;
              encoded = "";
              step = 23;
              continue decode;
            case 23:
              target[slot] = value;
              target = decoded;
              slot = 25;
              encoded = "";
              step = 24;
              continue decode;
            case 24:
              target[slot] = value;
              target = decoded;
              slot = 26;
              encoded = "";
              step = 25;
              continue decode;
            case 25:
              target[slot] = value;
              target = decoded;
              slot = 27;
              encoded = "";
              step = 26;
              continue decode;
            case 26:
              target[slot] = value;
              target = decoded;
              slot = 28;
              encoded = "";
              step = 27;
              continue decode;
            case 27:
              target[slot] = value;
              target = decoded;
              slot = 29;
              encoded = "";
              step = 28;
              continue decode;
            case 28:
              target[slot] = value;
              target = decoded;
              slot = 30;
              encoded = "";
              step = 29;
              continue decode;
            case 29:
              target[slot] = value;
              target = decoded;
              slot = 31;
              encoded = "";
              step = 30;
              continue decode;
            case 30:
              target[slot] = value;
              target = decoded;
              slot = 32;
              encoded = "";
              step = 31;
              continue decode;
            case 31:
              target[slot] = value;
              target = decoded;
              slot = 33;
              encoded = "";
              step = 32;
              continue decode;
            case 32:
              target[slot] = value;
              target = decoded;
              slot = 34;
              encoded = "";
              step = 33;
              continue decode;
            case 33:
              target[slot] = value;
              target = decoded;
              slot = 35;
              encoded = "";
              step = 34;
              continue decode;
            case 34:
              target[slot] = value;
              target = decoded;
              slot = 36;
              encoded = "";
              step = 35;
              continue decode;
            case 35:
              target[slot] = value;
              target = decoded;
              slot = 37;
              encoded = "";
              step = 36;
              continue decode;
            case 36:
              target[slot] = value;
              target = decoded;
              slot = 38;
              encoded = "";
              step = 37;
              continue decode;
            case 37:
              target[slot] = value;
              target = decoded;
              slot = 39;
              encoded = "";
              step = 38;
              continue decode;
            case 38:
              target[slot] = value;
              target = decoded;
              slot = 40;
              encoded = "";
              step = 39;
              continue decode;
            case 39:
              target[slot] = value;
              target = decoded;
              slot = 41;
              encoded = "";
              step = 40;
              continue decode;
            case 40:
              target[slot] = value;
              target = decoded;
              slot = 42;
              encoded = "";
              step = 41;
              continue decode;
            case 41:
              target[slot] = value;
              target = decoded;
              slot = 43;
              encoded = "";
              step = 42;
              continue decode;
            case 42:
              target[slot] = value;
              target = decoded;
              slot = 44;
              encoded = "";
              step = 43;
              continue decode;
            case 43:
              target[slot] = value;
              target = decoded;
              slot = 45;
              encoded = "";
              step = 44;
              continue decode;
            case 44:
              target[slot] = value;
              target = decoded;
              slot = 46;
              encoded = "";
              step = 45;
              continue decode;
            case 45:
              target[slot] = value;
              target = decoded;
              slot = 47;
              encoded = "";
              step = 46;
              continue decode;
            case 46:
              target[slot] = value;
              target = decoded;
              slot = 48;
              encoded = "";
              step = 47;
              continue decode;
            case 47:
              target[slot] = value;
              target = decoded;
              slot = 49;
              encoded = "";
              step = 48;
              continue decode;
            case 48:
              target[slot] = value;
              target = decoded;
              slot = 50;
              encoded = "";
              step = 49;
              continue decode;
            case 49:
              target[slot] = value;
              target = decoded;
              slot = 51;
              encoded = "";
              step = 50;
              continue decode;
            case 50:
              target[slot] = value;
              target = decoded;
              slot = 52;
              encoded = "";
              step = 51;
              continue decode;
            case 51:
              target[slot] = value;
              target = decoded;
              slot = 53;
              encoded = "";
              step = 52;
              continue decode;
            case 52:
              target[slot] = value;
              target = decoded;
              slot = 54;
              encoded = "";
              step = 53;
              continue decode;
            case 53:
              target[slot] = value;
              target = decoded;
              slot = 55;
              encoded = "";
              step = 54;
              continue decode;
            case 54:
              target[slot] = value;
              target = decoded;
              slot = 56;
              encoded = "";
              step = 55;
              continue decode;
            case 55:
              target[slot] = value;
              target = decoded;
              slot = 57;
              encoded = "";
              step = 56;
              continue decode;
            case 56:
              target[slot] = value;
              target = decoded;
              slot = 58;
              encoded = "";
              step = 57;
              continue decode;
            case 57:
              target[slot] = value;
              target = decoded;
              slot = 59;
              encoded = "";
              step = 58;
              continue decode;
            case 58:
              target[slot] = value;
              target = decoded;
              slot = 60;
              encoded = "";
              step = 59;
              continue decode;
            case 59:
              target[slot] = value;
              target = decoded;
              slot = 61;
              encoded = "";
              step = 60;
              continue decode;
            case 60:
              target[slot] = value;
              target = decoded;
              slot = 62;
              encoded = "";
              step = 61;
              continue decode;
            case 61:
              target[slot] = value;
              target = decoded;
              slot = 63;
              encoded = "";
              step = 62;
              continue decode;
            case 62:
              target[slot] = value;
              target = decoded;
              slot = 64;
              encoded = "";
              step = 63;
              continue decode;
            case 63:
              target[slot] = value;
              target = decoded;
              slot = 65;
              encoded = "";
              step = 64;
              continue decode;
            case 64:
              target[slot] = value;
              target = decoded;
              slot = 66;
              encoded = "";
              step = 65;
              continue decode;
            case 65:
              target[slot] = value;
              target = decoded;
              slot = 67;
              encoded = "";
              step = 66;
              continue decode;
            case 66:
              target[slot] = value;
              target = decoded;
              slot = 68;
              encoded = "";
              step = 67;
              continue decode;
            case 67:
              target[slot] = value;
              target = decoded;
              slot = 69;
              encoded = "";
              step = 68;
              continue decode;
            case 68:
              target[slot] = value;
              target = decoded;
              slot = 70;
              encoded = "";
              step = 69;
              continue decode;
            case 69:
              target[slot] = value;
              target = decoded;
              slot = 71;
              encoded = "";
              step = 70;
              continue decode;
            case 70:
              target[slot] = value;
              target = decoded;
              slot = 72;
              encoded = "";
              step = 71;
              continue decode;
            case 71:
              target[slot] = value;
              target = decoded;
              slot = 73;
              encoded = "";
              step = 72;
              continue decode;
            case 72:
              target[slot] = value;
              target = decoded;
              slot = 74;
              encoded = "";
              step = 73;
              continue decode;
            case 73:
              target[slot] = value;
              target = decoded;
              slot = 75;
              encoded = "";
              step = 74;
              continue decode;
            case 74:
              target[slot] = value;
              target = decoded;
              slot = 76;
              encoded = "";
              step = 75;
              continue decode;
            case 75:
              target[slot] = value;
              target = decoded;
              slot = 77;
              encoded = "";
              step = 76;
              continue decode;
            case 76:
              target[slot] = value;
              target = decoded;
              slot = 78;
              encoded = "";
              step = 77;
              continue decode;
            case 77:
              target[slot] = value;
              target = decoded;
              slot = 79;
              encoded = "";
              step = 78;
              continue decode;
            case 78:
              target[slot] = value;
              target = decoded;
              slot = 80;
              encoded = "";
              step = 79;
              continue decode;
            case 79:
              target[slot] = value;
              target = decoded;
              slot = 81;
              encoded = "";
              step = 80;
              continue decode;
            case 80:
              target[slot] = value;
              target = decoded;
              slot = 82;
              encoded = "";
              step = 81;
              continue decode;
            case 81:
              target[slot] = value;
              target = decoded;
              slot = 83;
              encoded = "";
              step = 82;
              continue decode;
            case 82:
              target[slot] = value;
              target = decoded;
              slot = 84;
              encoded = "";
              step = 83;
              continue decode;
            case 83:
              target[slot] = value;
              target = decoded;
              slot = 85;
              encoded = "";
              step = 84;
              continue decode;
            case 84:
              target[slot] = value;
              target = decoded;
              slot = 86;
              encoded = "";
              step = 85;
              continue decode;
            case 85:
              target[slot] = value;
              target = decoded;
              slot = 87;
              encoded = "";
              step = 86;
              continue decode;
            case 86:
              target[slot] = value;
              target = decoded;
              slot = 88;
              encoded = "";
              step = 87;
              continue decode;
            case 87:
              target[slot] = value;
              target = decoded;
              slot = 89;
              encoded = "";
              step = 88;
              continue decode;
            case 88:
              target[slot] = value;
              target = decoded;
              slot = 90;
              encoded = "";
              step = 89;
              continue decode;
            case 89:
              target[slot] = value;
              target = decoded;
              slot = 91;
              encoded = "";
              step = 90;
              continue decode;
            case 90:
              target[slot] = value;
              target = decoded;
              slot = 92;
              encoded = "";
              step = 91;
              continue decode;
            case 91:
              target[slot] = value;
              target = decoded;
              slot = 93;
              encoded = "";
              step = 92;
              continue decode;
            case 92:
              target[slot] = value;
              target = decoded;
              slot = 94;
              encoded = "";
              step = 93;
              continue decode;
            case 93:
              target[slot] = value;
              target = decoded;
              slot = 95;
              encoded = "";
              step = 94;
              continue decode;
            case 94:
              target[slot] = value;
              target = decoded;
              slot = 96;
              encoded = "";
              step = 95;
              continue decode;
            case 95:
              target[slot] = value;
              target = decoded;
              slot = 97;
              encoded = "";
              step = 96;
              continue decode;
            case 96:
              target[slot] = value;
              target = decoded;
              slot = 98;
              encoded = "";
              step = 97;
              continue decode;
            case 97:
              target[slot] = value;
              strings = decoded;
              break decode;
            default:
              target[slot] = value;
              target = decoded;
              slot = 1;
              encoded = "";
              step = 0;
              continue decode;
          }
        }
        state = 0;
      }
    }
  }
}
