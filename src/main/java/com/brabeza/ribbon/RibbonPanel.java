/*
 * Builds a ribbon toolbar of six section panels of buttons, combos and radio buttons, and routes
 * their clicks to MainFrame, its menu manager, JFrameRibbonTest and the current Session's filter
 * context. The constructor first runs initComponents to create, style and place every widget. It
 * then calls applyIcons and applyLabels to set icons, localized text and combo lists, adjusts
 * widths for the platform and locale, attaches popup buttons, and switches the panel to
 * RibbonLayout. Most string constants come from the decodedStrings table built once at class load,
 * used either directly or as keys for Messages.getText. Each widget's anonymous listener calls a
 * static forward method, which calls a private handler on the panel. The filter handlers copy
 * combo selections into the session by index, so entry order in the ribbon combos and the session
 * combos must match.
 */
package com.brabeza.ribbon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Ribbon panel for a screen
 */
@SuppressWarnings("serial")
public class RibbonPanel extends JPanel
{
	/** array of ribbon tabs */
	private ArrayList<Component> tabPanels = null;
	/**
	 * Popup action list opened by printButton through onMenuButtonClick, and filled through
	 * clearMenu and addMenuAction; it is created in the constructor after initComponents.
	 */
	public ActionListPanel menuPanel;
	/**
	 * Popup list opened by menuButton in onButtonClick; its popup field is cast to PopupButton
	 * before it is shown.
	 */
	public MenuListPanel secondaryMenu;
	/**
	 * Makes viewRadioButton and secondaryViewRadioButton mutually exclusive; both buttons join the
	 * group in the constructor, after initComponents has created them.
	 */
	private ButtonGroup viewModeGroup;
	public JButton optionsButton;
	/**
	 * The six plain arrow buttons declared from here through dropdownArrowButton are each passed
	 * to one ArrowComboBox in initComponents and then detached from their parent panels by the
	 * constructor; each one's listener toggles the popup of the combo it was passed to.
	 */
	private JButton fieldDownButton;
	private JButton fieldUpButton;
	private JButton rowDownButton;
	private JButton rowUpButton;
	private JButton columnDownButton;
	private JButton dropdownArrowButton;
	public JButton deleteButton;
	/**
	 * Static, so each new RibbonPanel reassigns it in initComponents and it refers to the button
	 * of the most recently built panel.
	 */
	public static JButton filterButton;
	public JButton replaceButton;
	public JButton zoomInButton;
	public JButton findButton;
	public JButton newButton;
	public JButton printButton;
	public JButton saveButton;
	public JButton copyButton;
	public JButton undoButton;
	public JButton redoButton;
	public JButton zoomOutButton;
	public JButton settingsButton;
	public JButton pasteButton;
	public JButton openButton;
	public JButton menuButton;
	public JButton linkButton;
	public JButton unlinkButton;
	public JCheckBox groupCheckBox;
	/**
	 * The public combos here, together with the private templateCombo below, are filled in
	 * applyLabels; all but templateCombo send changes to onFilterChanged, which copies the
	 * selected index into the matching session combo.
	 */
	public JComboBox dateCombo;
	private JComboBox templateCombo;
	public JComboBox categoryCombo;
	public JComboBox subFilterCombo;
	public JComboBox sortCombo;
	public JComboBox typeCombo;
	private JLabel filterHeadingLabel;
	public JLabel typeLabel;
	private JLabel templateLabel;
	private JLabel zoomHeadingLabel;
	private JLabel sortHeadingLabel;
	public JLabel categoryLabel;
	private JLabel groupHeadingLabel;
	public JLabel subFilterLabel;
	public JLabel sortLabel;
	public JLabel checkLabel;
	private JLabel viewHeadingLabel;
	private JLabel linkHeadingLabel;
	private JPanel secondaryViewPanel;
	private JPanel fileBody;
	private JPanel viewRadioRow;
	private JPanel linkBody;
	private JPanel fileButtonBar;
	private JPanel editButtonBar;
	private JPanel formatButtonBar;
	private JPanel linkButtonBar;
	private JPanel linkButtonGrid;
	private JPanel filterBody;
	private JPanel viewBody;
	private JPanel sortBody;
	private JPanel filterGrid;
	private JPanel filterBar;
	private JPanel viewGrid;
	private JPanel zoomBody;
	private JPanel zoomBar;
	private JPanel zoomGrid;
	private JPanel viewRadioFlow;
	private JPanel secondaryViewRow;
	private JPanel fileButtonGrid;
	private JPanel filterTab;
	private JPanel zoomTab;
	private JPanel sortTab;
	private JPanel viewTab;
	private JPanel fileTab;
	private JPanel linkTab;
	/**
	 * Chosen as the initial view mode in the constructor; it and optionsButton both lead to the
	 * primary branch of onViewToggle.
	 */
	public JRadioButton viewRadioButton;
	public JRadioButton secondaryViewRadioButton;
	private JSeparator zoomSeparator;
	private JSeparator fileSeparator;
	private JSeparator sortSeparator;
	private JSeparator linkSeparator;
	private JSeparator filterSeparator;
	private JSeparator viewSeparator;

	/**
	 * Holds 127 entries, filled once when the class loads; indexes up to 126 are read in this
	 * class, both as literal text and font names and as keys for Messages.getText.
	 */
	private static final String[] decodedStrings;

	static {
		// The table is built in a local array and stored in the final field only once every slot
		// is set.
		String[] strings = new String[127];
		for (int index = 0; index < strings.length; index++) {
			// Each slot receives the result of decode, which is interned, so slots with equal
			// content share one String instance.
			strings[index] = decode("");
		}
		decodedStrings = strings;
	}

	/**
	 * XOR-decodes an obfuscated string literal.
	 */
	private static String decode(String encoded) {
		// toCharArray returns a fresh copy, so the argument string is left unchanged and the XOR
		// works on the copy.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			// The key cycles with period five on the character position: positions 0, 5, 10 use
			// 26, positions 1, 6 use 97, and so on; for example position 7 gives 7 % 5 = 2, so
			// that character is XORed with 54. Since XOR is its own inverse, running decode on its
			// own output returns the original input.
			switch (index % 5) {
				case 0:
					key = 26;
					break;
				case 1:
					key = 97;
					break;
				case 2:
					key = 54;
					break;
				case 3:
					key = 112;
					break;
				default:
					key = 50;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// intern returns the JVM's canonical instance, so equal decoded texts end up as the same
		// String object.
		return new String(chars).intern();
	}

	/**
	 * Each icon path is AppUtils.getHelpPath() followed by one table entry. This must run after
	 * initComponents, which creates every button it touches. newButton and printButton read the
	 * same entry, 116, so they load the same image file. ImageIcon does not throw when the file is
	 * absent; the button then shows no image.
	 */
	private void applyIcons(){
		newButton.setIcon(new ImageIcon(AppUtils.getHelpPath()+decodedStrings[116]));
		openButton.setIcon(new ImageIcon(AppUtils.getHelpPath()+decodedStrings[115]));
		saveButton.setIcon(new ImageIcon(AppUtils.getHelpPath()+decodedStrings[114]));
		undoButton.setIcon(new ImageIcon(AppUtils.getHelpPath()+decodedStrings[117]));
		redoButton.setIcon(new ImageIcon(AppUtils.getHelpPath()+decodedStrings[122]));
		copyButton.setIcon(new ImageIcon(AppUtils.getHelpPath()+decodedStrings[118]));
		pasteButton.setIcon(new ImageIcon(AppUtils.getHelpPath()+decodedStrings[110]));
		deleteButton.setIcon(new ImageIcon(AppUtils.getHelpPath()+decodedStrings[126]));
		printButton.setIcon(new ImageIcon(AppUtils.getHelpPath()+decodedStrings[116]));
		zoomInButton.setIcon(new ImageIcon(AppUtils.getHelpPath()+decodedStrings[119]));
		zoomOutButton.setIcon(new ImageIcon(AppUtils.getHelpPath()+decodedStrings[112]));
		linkButton.setIcon(new ImageIcon(AppUtils.getHelpPath()+decodedStrings[121]));
		unlinkButton.setIcon(new ImageIcon(AppUtils.getHelpPath()+decodedStrings[120]));
		menuButton.setIcon(new ImageIcon(AppUtils.getHelpPath()+decodedStrings[111]));
		findButton.setIcon(new ImageIcon(AppUtils.getHelpPath()+decodedStrings[123]));
		replaceButton.setIcon(new ImageIcon(AppUtils.getHelpPath()+decodedStrings[113]));
		optionsButton.setIcon(new ImageIcon(AppUtils.getHelpPath()+decodedStrings[125]));
		settingsButton.setIcon(new ImageIcon(AppUtils.getHelpPath()+decodedStrings[124]));
	}

	/**
	 * Overwrites the text and combo models set in initComponents with localized values. Each combo
	 * gets a new DefaultComboBoxModel, which selects the first entry of a non-empty array, so the
	 * selection returns to the first item every time this runs.
	 */
	private void applyLabels(){
		//--- create Filter names list
		final String allText = Messages.getText(decodedStrings[34]);
		// Three entries, each joining two localized strings with table entry 14 between them;
		// positions 0, 1 and 2 are turned into ViewMode values by onPredecessorChanged.
		final String templateListData[] =
		{Messages.getText(decodedStrings[15]) + decodedStrings[14] + Messages.getText(decodedStrings[6]),
		Messages.getText(decodedStrings[15]) + decodedStrings[14] + Messages.getText(decodedStrings[36]),
		Messages.getText(decodedStrings[6]) + decodedStrings[14] + Messages.getText(decodedStrings[37]) };
		// *** create list model
		templateCombo.setModel(new DefaultComboBoxModel<String>(templateListData));
		// Thirteen entries whose positions matter: onFilterChanged copies the index, not the text,
		// so choosing FilterToolBar.dayRange at index 3 selects index 3 of the session's date
		// combo.
		String dateListData[] =
			{allText
				, FilterToolBar.optionJ
				, FilterToolBar.optionP
				, FilterToolBar.dayRange
				, FilterToolBar.optionA
				, FilterToolBar.optionB
				, FilterToolBar.optionC
				, FilterToolBar.optionQ
				, FilterToolBar.optionS
				, FilterToolBar.optionT
				, FilterToolBar.optionU
				, FilterToolBar.optionV
				, FilterToolBar.optionW};
		// *** create list model
		dateCombo.setModel(new DefaultComboBoxModel<String>(dateListData));
		// Starts with only allText; fillResourceCombo later refills it from a resource combo.
		String subFilterListData[] = {allText};
		subFilterCombo.setModel(new DefaultComboBoxModel<String>(subFilterListData));
		String categoryListData[] = {allText
			, FilterToolBar.optionLB
			, ""
			, ""};
		// *** create list model
		categoryCombo.setModel(new DefaultComboBoxModel<String>(categoryListData));
		// Eight entries; onFilterChanged sends this combo's index to the session's status combo,
		// so the order must match that combo.
		String sortListData[] =
			{allText
				, FilterToolBar.optionZ
				, FilterToolBar.optionAB
				, FilterToolBar.optionY
				, FilterToolBar.optionX
				, FilterToolBar.optionDB
				, FilterToolBar.optionCB
				, FilterToolBar.optionBB};
		// *** create list model
		sortCombo.setModel(new DefaultComboBoxModel<String>(sortListData));
		//******* create JTypes list model
		String typeListData[] = null;
		// During batch loading the type list gets a sixth entry, table entry 16, unless
		// RibbonPanelBase.flag is set, in which case the five-entry list is used. refreshTypeCombo
		// builds the same list, so the two must be changed together.
		if (MainFrame.isBatchLoading()){
			typeListData = new String[] { allText,
					 FilterToolBar.optionFB,
					 FilterToolBar.optionGB,
					 FilterToolBar.optionEB,
					 FilterToolBar.optionHB,
					decodedStrings[16] };
			if (RibbonPanelBase.flag) typeListData = new String[]{allText, FilterToolBar.optionFB, FilterToolBar.optionGB, FilterToolBar.optionEB, FilterToolBar.optionHB};
		} else
			typeListData = new String[] { allText,
					 FilterToolBar.optionFB,
					 FilterToolBar.optionGB,
					 FilterToolBar.optionEB,
					 FilterToolBar.optionHB };
		typeCombo.setModel(new DefaultComboBoxModel<String>(typeListData));
		//----
		String txt = Messages.getText(decodedStrings[22]);
		// The print button text gets table entry 28 appended, the same suffix menuButton receives
		// below.
		printButton.setText(txt+decodedStrings[28]);
		txt = Messages.getText(decodedStrings[30]);
		filterHeadingLabel.setText(txt);
		txt = Messages.getText(decodedStrings[25]);
		optionsButton.setText(txt);
		txt = Messages.getText(decodedStrings[29]);
		// A leading space is added to the settings text, a prefix no other button text gets.
		settingsButton.setText(" "+txt);
		txt = Messages.getText(decodedStrings[10]);
		groupHeadingLabel.setText(txt);
		txt = Messages.getText(decodedStrings[1]);
		sortHeadingLabel.setText(txt);
		txt = Messages.getText(decodedStrings[26]);
		newButton.setText(txt);
		txt = Messages.getText(decodedStrings[24]);
		openButton.setText(txt);
		txt = Messages.getText(decodedStrings[33]);
		saveButton.setText(txt);
		txt = Messages.getText(decodedStrings[35]);
		undoButton.setText(txt);
		txt = Messages.getText(decodedStrings[19]);
		redoButton.setText(txt);
		txt = Messages.getText(decodedStrings[13]);
		copyButton.setText(txt);
		txt = Messages.getText(decodedStrings[32]);
		pasteButton.setText(txt);
		txt = Messages.getText(decodedStrings[21]);
		deleteButton.setText(txt);
		txt = Messages.getText(decodedStrings[12]);
		viewHeadingLabel.setText(txt);
		txt = Messages.getText(decodedStrings[5]);
		zoomInButton.setText(txt);
		txt = Messages.getText(decodedStrings[18]);
		zoomOutButton.setText(txt);
		txt = Messages.getText(decodedStrings[9]);
		zoomHeadingLabel.setText(txt);
		txt = Messages.getText(decodedStrings[8]);
		linkButton.setText(txt);
		txt = Messages.getText(decodedStrings[0]);
		unlinkButton.setText(txt);
		txt = Messages.getText(decodedStrings[4]);
		// menuButton text and linkHeadingLabel both use key 4, which is also the popup title the
		// constructor gives linkTab.
		menuButton.setText(txt+decodedStrings[28]);
		txt = Messages.getText(decodedStrings[4]);
		linkHeadingLabel.setText(txt);
		txt = Messages.getText(decodedStrings[3]);
		findButton.setText(txt);
		txt = Messages.getText(decodedStrings[2]);
		replaceButton.setText(txt);
		txt = Messages.getText(decodedStrings[11]);
		filterButton.setText(txt);
		txt = Messages.getText(decodedStrings[23]);
		templateLabel.setText(txt+"");
		txt = Messages.getText(decodedStrings[7]);
		typeLabel.setText(txt+"");
		txt = Messages.getText(decodedStrings[20]);
		subFilterLabel.setText(txt+"");
		txt = Messages.getText(decodedStrings[17]);
		categoryLabel.setText(txt+"");
		txt = Messages.getText(decodedStrings[27]);
		sortLabel.setText(txt+"");
		txt = Messages.getText(decodedStrings[31]);
		checkLabel.setText(txt+"");
	}

	/**
	 * Create RibbonPanel
	 */
	public RibbonPanel() {
		// JPanel's default layout set here is replaced by AbsoluteLayout in initComponents and
		// finally by RibbonLayout at the end of the constructor.
		super();
		// The flag is read once, so a later change to RibbonPanelBase.flag does not affect this
		// constructor.
		final boolean flag = RibbonPanelBase.flag;
		tabPanels = new ArrayList<Component>();
		// Must run first: applyIcons, applyLabels and every step below dereference fields that
		// only initComponents assigns, and would throw NullPointerException otherwise.
		initComponents();

		//apply icons and labels
		applyIcons();
		applyLabels();
		// Labeled block, so that the break below can leave both the Windows and the locale
		// adjustments at once.
		layout: {
			// On Windows each tab's preferred width grows while its height stays the same; for
			// example fileTab goes from 353 to 363 pixels, and linkTab grows by 15 instead of 10.
			if (AppUtils.isWindows()){
				// widen the tabs on Windows
				Dimension d=fileTab.getPreferredSize();
				fileTab.setPreferredSize(new Dimension(d.width+10, d.height));
				d=linkTab.getPreferredSize();
				linkTab.setPreferredSize(new Dimension(d.width+15, d.height));
				d=sortTab.getPreferredSize();
				sortTab.setPreferredSize(new Dimension(d.width+10, d.height));
				d=filterTab.getPreferredSize();
				filterTab.setPreferredSize(new Dimension(d.width+10, d.height));
				d=viewTab.getPreferredSize();
				viewTab.setPreferredSize(new Dimension(d.width+10, d.height));
				d=zoomTab.getPreferredSize();
				zoomTab.setPreferredSize(new Dimension(d.width+10, d.height));
				// When flag is false, break layout exits the whole labeled block, so on Windows
				// the locale adjustments below are not applied.
				if (!flag) {
					break layout;
				}
				MainFrame.messageFlag =!MainFrame.messageFlag;
			}
			// For a non-default locale, each moved component is removed and added again, because
			// AbsoluteLayout reads a component's constraints when it is added. editButtonBar moves
			// from x=124 to 150, formatButtonBar from 248 to 275, and filterButton widens from 65
			// to 80. Outside Windows, fileTab then grows from 353 to 373.
			if (!Messages.isDefaultLocale()){
				fileButtonBar.remove(editButtonBar);
				fileButtonBar.remove(formatButtonBar);
				filterBar.remove(filterButton);
				fileButtonBar.add(editButtonBar,    new AbsoluteConstraints(150, 0, 124, 68));
				fileButtonBar.add(formatButtonBar,   new AbsoluteConstraints(275, 0, 124, 68));
				filterBar.add(filterButton,   new AbsoluteConstraints(216, 0, 80, -1));
				Dimension d=fileTab.getPreferredSize();
				fileTab.setPreferredSize(new Dimension(d.width+20, d.height));
				d=zoomTab.getPreferredSize();
				zoomTab.setPreferredSize(new Dimension(d.width+20, d.height));
				d=viewTab.getPreferredSize();
				viewTab.setPreferredSize(new Dimension(d.width+30, d.height));
				d=filterTab.getPreferredSize();
				filterTab.setPreferredSize(new Dimension(d.width+15, d.height));
			}
		}
		// Detaches the six arrow buttons from the panels where initComponents placed them; they
		// stay referenced by their ArrowComboBox and keep their listeners. getParent would return
		// null, and this would throw, if a button had not been added to a container.
		fieldDownButton.getParent().remove(fieldDownButton);
		fieldUpButton.getParent().remove(fieldUpButton);
		rowDownButton.getParent().remove(rowDownButton);
		rowUpButton.getParent().remove(rowUpButton);
		columnDownButton.getParent().remove(columnDownButton);
		dropdownArrowButton.getParent().remove(dropdownArrowButton);
		//fix radio button so it's really only radio
		viewModeGroup.add(viewRadioButton);
		viewModeGroup.add(secondaryViewRadioButton);
		// setSelected changes only the model and fires no ActionEvent, so onViewToggle is not run
		// for this initial choice. The casts to RibbonPanelBase that follow succeed because
		// initComponents creates all six tabs as RibbonPanelBase even though the fields are typed
		// JPanel.
		viewRadioButton.setSelected(true);
		((RibbonPanelBase) fileTab).setPopupButton(new PopupButton(new ImageIcon(AppUtils.getHelpPath()+decodedStrings[107]),Messages.getText(decodedStrings[12])));
		((RibbonPanelBase) linkTab).setPopupButton(new PopupButton(new ImageIcon(AppUtils.getHelpPath()+decodedStrings[106]),Messages.getText(decodedStrings[4])));
		((RibbonPanelBase) sortTab).setPopupButton(new PopupButton(new ImageIcon(AppUtils.getHelpPath()+decodedStrings[104]),Messages.getText(decodedStrings[1])));
		((RibbonPanelBase) filterTab).setPopupButton(new PopupButton(new ImageIcon(AppUtils.getHelpPath()+decodedStrings[105]),Messages.getText(decodedStrings[30])));
		((RibbonPanelBase) viewTab).setPopupButton(new PopupButton(new ImageIcon(AppUtils.getHelpPath()+decodedStrings[103]),Messages.getText(decodedStrings[10])));
		((RibbonPanelBase) zoomTab).setPopupButton(new PopupButton(new ImageIcon(AppUtils.getHelpPath()+decodedStrings[108]),Messages.getText(decodedStrings[9])));
		//collect the tab panels
		tabPanels.add(fileTab);
		// With fileTab added just above, this order fixes the indexes getTabPanel returns: 0
		// fileTab, 1 linkTab, 2 sortTab, 3 filterTab, 4 viewTab, 5 zoomTab.
		tabPanels.add(linkTab);
		tabPanels.add(sortTab);
		tabPanels.add(filterTab);
		tabPanels.add(viewTab);
		tabPanels.add(zoomTab);
		// Both popup lists get a PopupButton here; onButtonClick and onMenuButtonClick later cast
		// each list's popup field back to PopupButton to show it.
		menuPanel = new ActionListPanel();
		menuPanel.setPopupButton(new PopupButton());
		secondaryMenu = new MenuListPanel();
		secondaryMenu.setPopupButton(new PopupButton());
		// Registers this panel with JFrameRibbonTest before the constructor has set its final
		// layout.
		JFrameRibbonTest.setRibbonPanel(this);
		// Replaces the AbsoluteLayout installed by initComponents, so RibbonLayout arranges the
		// panel's direct children from now on.
		this.setLayout( new RibbonLayout());
		filterButton.setToolTipText(Messages.getText(decodedStrings[109]));

	}

	/**
	 * Refresh Combo data in this class
	 */
	public void refreshTypeCombo() {
		// Rebuilds the type list with the same rules as applyLabels, then sets its selection and
		// groupCheckBox to match the loading state.
		final boolean flag = RibbonPanelBase.flag;
		//******* create JTypes list model
		final String allText = Messages.getText(decodedStrings[34]);
		String typeListData[] = null;
		if (MainFrame.isBatchLoading()){
			typeListData = new String[] { allText,
					FilterToolBar.optionFB,
					 FilterToolBar.optionGB,
					 FilterToolBar.optionEB,
					FilterToolBar.optionHB,
					decodedStrings[16] };
			if (flag) typeListData = new String[]{allText, FilterToolBar.optionFB, FilterToolBar.optionGB, FilterToolBar.optionEB, FilterToolBar.optionHB};
		} else
			typeListData = new String[] { allText,
					 FilterToolBar.optionFB,
					 FilterToolBar.optionGB,
					 FilterToolBar.optionEB,
					 FilterToolBar.optionHB };
		// JComboBox.setSelectedIndex fires the combo's action listeners, so the selections made
		// below also reach onFilterChanged and the session's type combo.
		typeCombo.setModel(new DefaultComboBoxModel<String>(typeListData));
		// When flag is false and batch loading is on, the sixth entry, index 5, is selected, the
		// checkbox follows MainFrame.isInitializing(), and the method returns. Otherwise index 0
		// (allText) is selected and the checkbox is cleared.
		if (MainFrame.isBatchLoading()){
			typeCombo.setSelectedIndex(5);
			groupCheckBox.setSelected(MainFrame.isInitializing());
			if (!flag) return;
		}
		typeCombo.setSelectedIndex(0);
		groupCheckBox.setSelected(false);
	}

	/**
	 * Both methods delegate to menuPanel, so they work only after the constructor has created it;
	 * the entries appear in the popup that printButton opens.
	 */
	public void clearMenu() { menuPanel.resetList();}
	public void addMenuAction(String actionKey, AbstractAction action) { menuPanel.addButton(actionKey,action); }
	/**
	 * Indexes follow the order the constructor adds the tabs, 0 to 5; any other index makes
	 * ArrayList throw IndexOutOfBoundsException.
	 */
	public Component getTabPanel(int index) { return tabPanels.get(index);	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		// Passes the bounds straight to JPanel with no change.
		super.setBounds(x, y, width, height);
	}

	// vertical white-to-grey gradient background
	@Override
	public void paintComponent(Graphics graphics) {
		graphics.getClipBounds();
		// Paints the whole panel itself instead of calling super.paintComponent; the child panels
		// are set non-opaque, so the gradient shows through them.
		Rectangle bounds = getBounds();
		int width = bounds.width;
		int height = bounds.height;
		Color topColor = Color.WHITE;
		Color bottomColor = new Color(234, 237, 241);
		// Vertical gradient: for a height of 87 it runs from white at y=0 to (234, 237, 241) at
		// y=86, and the x coordinates stay 0 so every column is the same.
		GradientPaint paint = new GradientPaint(0.0F, 0.0F, topColor, 0.0F, height - 1, bottomColor);
		Graphics2D g2 = (Graphics2D) graphics;
		g2.setPaint(paint);
		g2.fillRect(0, 0, width, height);
	}

	/**
	 * Called from the constructor to initialize the form.
	 */
	private void initComponents() {

		// Creates every component before any is configured. Each arrow button must exist before
		// the ArrowComboBox that receives it: dropdownArrowButton before templateCombo, and the
		// five sort-area buttons before their combos.
		viewModeGroup = new ButtonGroup();
		fileTab = new RibbonPanelBase();
		fileBody = new JPanel();
		fileButtonBar = new JPanel();
		fileButtonGrid = new JPanel();
		newButton = new FlatButton();
		openButton = new FlatButton();
		saveButton = new FlatButton();
		editButtonBar = new JPanel();
		undoButton = new FlatButton();
		redoButton = new FlatButton();
		copyButton = new FlatButton();
		formatButtonBar = new JPanel();
		pasteButton = new FlatButton();
		deleteButton = new FlatButton();
		printButton = new FlatButton();
		viewHeadingLabel = new JLabel();
		fileSeparator = new JSeparator();
		zoomTab = new RibbonPanelBase();
		zoomBody = new JPanel();
		zoomBar = new JPanel();
		zoomGrid = new JPanel();
		zoomInButton = new FlatButton();
		zoomOutButton = new FlatButton();
		zoomHeadingLabel = new JLabel();
		zoomSeparator = new JSeparator();
		linkTab = new RibbonPanelBase();
		linkBody = new JPanel();
		linkButtonBar = new JPanel();
		linkButtonGrid = new JPanel();
		linkButton = new FlatButton();
		unlinkButton = new FlatButton();
		menuButton = new FlatButton();
		linkHeadingLabel = new JLabel();
		linkSeparator = new JSeparator();
		filterTab = new RibbonPanelBase();
		filterBody = new JPanel();
		filterBar = new JPanel();
		dropdownArrowButton = new JButton();
		findButton = new FlatButton();
		replaceButton = new FlatButton();
		templateCombo = new ArrowComboBox(this,dropdownArrowButton);
		filterButton = new FlatButton();
		templateLabel = new JLabel();
		filterHeadingLabel = new JLabel();
		filterSeparator = new JSeparator();
		viewTab = new RibbonPanelBase();
		viewBody = new JPanel();
		viewGrid = new JPanel();
		viewRadioRow = new JPanel();
		viewRadioFlow = new JPanel();
		viewRadioButton = new JRadioButton();
		optionsButton = new FlatButton();
		secondaryViewRow = new JPanel();
		secondaryViewPanel = new JPanel();
		secondaryViewRadioButton = new JRadioButton();
		settingsButton = new FlatButton();
		groupHeadingLabel = new JLabel();
		viewSeparator = new JSeparator();
		sortTab = new RibbonPanelBase();
		sortBody = new JPanel();
		sortHeadingLabel = new JLabel();
		filterGrid = new JPanel();
		fieldDownButton = new JButton();
		fieldUpButton = new JButton();
		rowDownButton = new JButton();
		rowUpButton = new JButton();
		columnDownButton = new JButton();
		dateCombo = new ArrowComboBox(this,rowDownButton);
		typeLabel = new JLabel();
		subFilterLabel = new JLabel();
		subFilterCombo = new ArrowComboBox(this,columnDownButton);
		categoryLabel = new JLabel();
		categoryCombo = new ArrowComboBox(this,rowUpButton);
		sortCombo = new ArrowComboBox(this,fieldDownButton);
		sortLabel = new JLabel();
		typeCombo = new ArrowComboBox(this,fieldUpButton);
		checkLabel = new JLabel();
		groupCheckBox = new JCheckBox();
		sortSeparator = new JSeparator();

		// Preferred size 889 by 87; the AbsoluteLayout set here and the constraints used with it
		// are in force only until the constructor installs RibbonLayout.
		setPreferredSize(new Dimension(889, 87));
		setLayout(new AbsoluteLayout());

		fileTab.setMinimumSize(new Dimension(350, 95));
		fileTab.setOpaque(false);
		fileTab.setPreferredSize(new Dimension(353, 84));
		fileTab.setLayout(new BorderLayout());

		fileBody.setOpaque(false);
		fileBody.setPreferredSize(new Dimension(300, 84));
		fileBody.setLayout(new BorderLayout());

		fileButtonBar.setOpaque(false);
		fileButtonBar.setPreferredSize(new Dimension(200, 100));
		fileButtonBar.setLayout(new AbsoluteLayout());

		fileButtonGrid.setOpaque(false);
		// GridLayout(3, 0) means three rows with as many columns as needed, so the three buttons
		// stack in one column.
		fileButtonGrid.setLayout(new GridLayout(3, 0));

		// Every text component uses table entry 96 as its font name at 12 points; style 0 is
		// plain, while the section headings use style 1, bold.
		newButton.setFont(new Font(decodedStrings[96], 0, 12));
		// Initial text, overwritten by applyLabels during construction.
		newButton.setText(decodedStrings[85]);
		newButton.setBorder(null);
		newButton.setBorderPainted(false);
		newButton.setContentAreaFilled(false);
		// Like every FlatButton here it starts disabled, and nothing in this class enables it.
		newButton.setEnabled(false);
		newButton.setFocusPainted(false);
		newButton.setHorizontalAlignment(SwingConstants.LEFT);
		newButton.setMargin(new Insets(0, 0, 0, 0));
		// Inside the anonymous listener, this is the listener itself, so RibbonPanel.this is
		// passed on to reach the panel's private handler.
		newButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				forwardButtonClick(RibbonPanel.this,evt);
			}
		});
		fileButtonGrid.add(newButton);

		openButton.setFont(new Font(decodedStrings[96], 0, 12));
		openButton.setText(decodedStrings[50]);
		openButton.setBorder(null);
		openButton.setBorderPainted(false);
		openButton.setContentAreaFilled(false);
		openButton.setEnabled(false);
		openButton.setFocusPainted(false);
		openButton.setHorizontalAlignment(SwingConstants.LEFT);
		openButton.setMargin(new Insets(0, 0, 0, 0));
		openButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				forwardButtonClick(RibbonPanel.this,evt);
			}
		});
		fileButtonGrid.add(openButton);

		saveButton.setFont(new Font(decodedStrings[96], 0, 12));
		saveButton.setText(decodedStrings[92]);
		saveButton.setBorder(null);
		saveButton.setBorderPainted(false);
		saveButton.setContentAreaFilled(false);
		saveButton.setEnabled(false);
		saveButton.setFocusPainted(false);
		saveButton.setHorizontalAlignment(SwingConstants.LEFT);
		saveButton.setMargin(new Insets(0, 0, 0, 0));
		saveButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				forwardButtonClick(RibbonPanel.this,evt);
			}
		});
		fileButtonGrid.add(saveButton);

		// In AbsoluteConstraints a width of -1 means the component's preferred width; the height
		// is fixed at 68.
		fileButtonBar.add(fileButtonGrid, new AbsoluteConstraints(0, 0, -1, 68));

		editButtonBar.setOpaque(false);
		editButtonBar.setLayout(new GridLayout(3, 0));

		undoButton.setFont(new Font(decodedStrings[96], 0, 12));
		undoButton.setText(decodedStrings[97]);
		undoButton.setActionCommand("");
		undoButton.setBorder(null);
		undoButton.setBorderPainted(false);
		undoButton.setContentAreaFilled(false);
		undoButton.setEnabled(false);
		undoButton.setFocusPainted(false);
		undoButton.setHorizontalAlignment(SwingConstants.LEFT);
		undoButton.setMargin(new Insets(0, 0, 0, 0));
		undoButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				forwardButtonClick(RibbonPanel.this,evt);
			}
		});
		editButtonBar.add(undoButton);

		redoButton.setFont(new Font(decodedStrings[96], 0, 12));
		redoButton.setText(decodedStrings[39]);
		redoButton.setActionCommand("");
		redoButton.setBorder(null);
		redoButton.setBorderPainted(false);
		redoButton.setContentAreaFilled(false);
		redoButton.setEnabled(false);
		redoButton.setFocusPainted(false);
		redoButton.setHorizontalAlignment(SwingConstants.LEFT);
		redoButton.setMargin(new Insets(0, 0, 0, 0));
		redoButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				forwardButtonClick(RibbonPanel.this,evt);
			}
		});
		editButtonBar.add(redoButton);

		copyButton.setFont(new Font(decodedStrings[96], 0, 12));
		copyButton.setText(decodedStrings[43]);
		copyButton.setActionCommand("");
		copyButton.setBorder(null);
		copyButton.setBorderPainted(false);
		copyButton.setContentAreaFilled(false);
		copyButton.setEnabled(false);
		copyButton.setFocusPainted(false);
		copyButton.setHorizontalAlignment(SwingConstants.LEFT);
		copyButton.setMargin(new Insets(0, 0, 0, 0));
		copyButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				forwardButtonClick(RibbonPanel.this,evt);
			}
		});
		editButtonBar.add(copyButton);

		// Placed at x=124 and 124 wide, directly right of the file button grid; a non-default
		// locale moves it to x=150 in the constructor.
		fileButtonBar.add(editButtonBar, new AbsoluteConstraints(124, 0, 124, 68));

		formatButtonBar.setOpaque(false);
		formatButtonBar.setPreferredSize(new Dimension(100, 78));
		formatButtonBar.setLayout(new GridLayout(3, 0));

		pasteButton.setFont(new Font(decodedStrings[96], 0, 12));
		pasteButton.setText(decodedStrings[40]);
		pasteButton.setActionCommand("");
		pasteButton.setBorder(null);
		pasteButton.setBorderPainted(false);
		pasteButton.setContentAreaFilled(false);
		pasteButton.setEnabled(false);
		pasteButton.setFocusPainted(false);
		pasteButton.setHorizontalAlignment(SwingConstants.LEFT);
		pasteButton.setMargin(new Insets(0, 0, 0, 0));
		pasteButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				forwardButtonClick(RibbonPanel.this,evt);
			}
		});
		formatButtonBar.add(pasteButton);

		deleteButton.setFont(new Font(decodedStrings[96], 0, 12));
		deleteButton.setText(decodedStrings[102]);
		deleteButton.setActionCommand("");
		deleteButton.setBorder(null);
		deleteButton.setBorderPainted(false);
		deleteButton.setContentAreaFilled(false);
		deleteButton.setEnabled(false);
		deleteButton.setFocusPainted(false);
		deleteButton.setHorizontalAlignment(SwingConstants.LEFT);
		deleteButton.setMargin(new Insets(0, 0, 0, 0));
		deleteButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				forwardButtonClick(RibbonPanel.this,evt);
			}
		});
		formatButtonBar.add(deleteButton);

		printButton.setFont(new Font(decodedStrings[96], 0, 12));
		printButton.setText(decodedStrings[81]);
		printButton.setBorder(null);
		printButton.setBorderPainted(false);
		printButton.setContentAreaFilled(false);
		printButton.setEnabled(false);
		printButton.setFocusPainted(false);
		printButton.setHorizontalAlignment(SwingConstants.LEFT);
		printButton.setMargin(new Insets(0, 0, 0, 0));
		// Unlike the other file-section buttons, printButton goes to onMenuButtonClick and opens
		// the menuPanel popup rather than passing through onButtonClick.
		printButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				forwardMenuButton(RibbonPanel.this,evt);
			}
		});
		formatButtonBar.add(printButton);

		// Starts at x=248, right after the 124-pixel editButtonBar; moved to 275 for a non-default
		// locale.
		fileButtonBar.add(formatButtonBar, new AbsoluteConstraints(248, 0, 124, 68));

		fileBody.add(fileButtonBar, BorderLayout.CENTER);

		viewHeadingLabel.setFont(new Font(decodedStrings[96], 1, 12));
		viewHeadingLabel.setForeground(new Color(102, 109, 124));
		viewHeadingLabel.setHorizontalAlignment(SwingConstants.CENTER);
		viewHeadingLabel.setText(decodedStrings[90]);
		viewHeadingLabel.setFocusable(false);
		viewHeadingLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		fileBody.add(viewHeadingLabel, BorderLayout.SOUTH);

		fileTab.add(fileBody, BorderLayout.CENTER);

		fileSeparator.setOrientation(SwingConstants.VERTICAL);
		fileTab.add(fileSeparator, BorderLayout.EAST);

		// Leftmost tab at (0, 0) with a fixed width of 353 and its preferred height.
		add(fileTab, new AbsoluteConstraints(0, 0, 353, -1));

		zoomTab.setOpaque(false);
		zoomTab.setPreferredSize(new Dimension(90, 84));
		zoomTab.setLayout(new BorderLayout());

		zoomBody.setOpaque(false);
		zoomBody.setPreferredSize(new Dimension(300, 84));
		zoomBody.setLayout(new BorderLayout());

		zoomBar.setOpaque(false);
		zoomBar.setPreferredSize(new Dimension(200, 100));
		zoomBar.setLayout(new GridLayout(1, 0));

		zoomGrid.setOpaque(false);
		zoomGrid.setLayout(new GridLayout(3, 0));

		zoomInButton.setFont(new Font(decodedStrings[96], 0, 12));
		zoomInButton.setText(decodedStrings[66]);
		zoomInButton.setBorder(null);
		zoomInButton.setBorderPainted(false);
		zoomInButton.setContentAreaFilled(false);
		zoomInButton.setEnabled(false);
		zoomInButton.setFocusPainted(false);
		zoomInButton.setHorizontalAlignment(SwingConstants.LEFT);
		zoomInButton.setMargin(new Insets(0, 0, 0, 0));
		zoomInButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Both zoom buttons go to onZoomAction, which runs the menu manager's zoom
				// actions.
				forwardZoomAction(RibbonPanel.this,evt);
			}
		});
		zoomGrid.add(zoomInButton);

		zoomOutButton.setFont(new Font(decodedStrings[96], 0, 12));
		zoomOutButton.setText(decodedStrings[65]);
		zoomOutButton.setBorder(null);
		zoomOutButton.setBorderPainted(false);
		zoomOutButton.setContentAreaFilled(false);
		zoomOutButton.setEnabled(false);
		zoomOutButton.setFocusPainted(false);
		zoomOutButton.setHorizontalAlignment(SwingConstants.LEFT);
		zoomOutButton.setMargin(new Insets(0, 0, 0, 0));
		zoomOutButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				forwardZoomAction(RibbonPanel.this,evt);
			}
		});
		zoomGrid.add(zoomOutButton);

		zoomBar.add(zoomGrid);

		zoomBody.add(zoomBar, BorderLayout.CENTER);

		zoomHeadingLabel.setFont(new Font(decodedStrings[96], 1, 12));
		zoomHeadingLabel.setForeground(new Color(102, 109, 124));
		zoomHeadingLabel.setHorizontalAlignment(SwingConstants.CENTER);
		zoomHeadingLabel.setText(decodedStrings[73]);
		zoomHeadingLabel.setFocusable(false);
		zoomHeadingLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		zoomBody.add(zoomHeadingLabel, BorderLayout.SOUTH);

		zoomTab.add(zoomBody, BorderLayout.CENTER);

		zoomSeparator.setOrientation(SwingConstants.VERTICAL);
		zoomTab.add(zoomSeparator, BorderLayout.EAST);

		// Placed at x=720, 90 wide.
		add(zoomTab, new AbsoluteConstraints(720, 0, 90, -1));

		linkTab.setOpaque(false);
		linkTab.setPreferredSize(new Dimension(85, 84));
		linkTab.setLayout(new BorderLayout());

		linkBody.setOpaque(false);
		linkBody.setPreferredSize(new Dimension(300, 84));
		linkBody.setLayout(new BorderLayout());

		linkButtonBar.setOpaque(false);
		linkButtonBar.setPreferredSize(new Dimension(200, 100));
		linkButtonBar.setLayout(new GridLayout(1, 0));

		linkButtonGrid.setOpaque(false);
		linkButtonGrid.setLayout(new GridLayout(3, 0));

		linkButton.setFont(new Font(decodedStrings[96], 0, 12));
		linkButton.setText(decodedStrings[100]);
		linkButton.setBorder(null);
		linkButton.setBorderPainted(false);
		linkButton.setContentAreaFilled(false);
		linkButton.setEnabled(false);
		linkButton.setFocusPainted(false);
		linkButton.setHorizontalAlignment(SwingConstants.LEFT);
		linkButton.setMargin(new Insets(0, 0, 0, 0));
		linkButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Link, unlink and menuButton all go to onButtonClick, which tells them apart by
				// the event source.
				forwardButtonClick(RibbonPanel.this,evt);
			}
		});
		linkButtonGrid.add(linkButton);

		unlinkButton.setFont(new Font(decodedStrings[96], 0, 12));
		unlinkButton.setText(decodedStrings[76]);
		unlinkButton.setBorder(null);
		unlinkButton.setBorderPainted(false);
		unlinkButton.setContentAreaFilled(false);
		unlinkButton.setEnabled(false);
		unlinkButton.setFocusPainted(false);
		unlinkButton.setHorizontalAlignment(SwingConstants.LEFT);
		unlinkButton.setMargin(new Insets(0, 0, 0, 0));
		unlinkButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				forwardButtonClick(RibbonPanel.this,evt);
			}
		});
		linkButtonGrid.add(unlinkButton);

		menuButton.setFont(new Font(decodedStrings[96], 0, 12));
		menuButton.setText(decodedStrings[87]);
		menuButton.setBorder(null);
		menuButton.setBorderPainted(false);
		menuButton.setContentAreaFilled(false);
		menuButton.setEnabled(false);
		menuButton.setFocusPainted(false);
		menuButton.setHorizontalAlignment(SwingConstants.LEFT);
		menuButton.setMargin(new Insets(0, 0, 0, 0));
		menuButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				forwardButtonClick(RibbonPanel.this,evt);
			}
		});
		linkButtonGrid.add(menuButton);

		linkButtonBar.add(linkButtonGrid);

		linkBody.add(linkButtonBar, BorderLayout.CENTER);

		linkHeadingLabel.setFont(new Font(decodedStrings[96], 1, 12));
		linkHeadingLabel.setForeground(new Color(102, 109, 124));
		linkHeadingLabel.setHorizontalAlignment(SwingConstants.CENTER);
		linkHeadingLabel.setText(decodedStrings[41]);
		linkHeadingLabel.setFocusable(false);
		linkHeadingLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		linkBody.add(linkHeadingLabel, BorderLayout.SOUTH);

		linkTab.add(linkBody, BorderLayout.CENTER);

		linkSeparator.setOrientation(SwingConstants.VERTICAL);
		linkTab.add(linkSeparator, BorderLayout.EAST);

		// Placed at x=390, 85 wide.
		add(linkTab, new AbsoluteConstraints(390, 0, 85, -1));

		filterTab.setOpaque(false);
		filterTab.setPreferredSize(new Dimension(285, 84));
		filterTab.setLayout(new BorderLayout());

		filterBody.setOpaque(false);
		filterBody.setPreferredSize(new Dimension(300, 84));
		filterBody.setLayout(new BorderLayout());

		filterBar.setMinimumSize(new Dimension(200, 100));
		filterBar.setOpaque(false);
		filterBar.setPreferredSize(new Dimension(200, 100));
		filterBar.setLayout(new AbsoluteLayout());

		dropdownArrowButton.setBorder(null);
		dropdownArrowButton.setBorderPainted(false);
		dropdownArrowButton.setContentAreaFilled(false);
		dropdownArrowButton.setFocusable(false);
		dropdownArrowButton.setRequestFocusEnabled(false);
		dropdownArrowButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				forwardTemplatePopup(RibbonPanel.this,evt);
			}
		});
		// Sits at x 193 to 208 inside templateCombo's span of 40 to 210; the constructor removes
		// it from filterBar.
		filterBar.add(dropdownArrowButton, new AbsoluteConstraints(193, 2, 15, 16));

		findButton.setFont(new Font(decodedStrings[96], 0, 12));
		findButton.setText(decodedStrings[68]);
		findButton.setBorder(null);
		findButton.setBorderPainted(false);
		findButton.setContentAreaFilled(false);
		findButton.setEnabled(false);
		findButton.setFocusPainted(false);
		findButton.setHorizontalAlignment(SwingConstants.LEFT);
		findButton.setMargin(new Insets(0, 0, 0, 0));
		findButton.setPreferredSize(new Dimension(110, 20));
		findButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// findButton goes to onSecondaryAction and replaceButton to onMainAction, both of
				// which delegate to the menu manager.
				forwardSecondaryAction(RibbonPanel.this,evt);
			}
		});
		filterBar.add(findButton, new AbsoluteConstraints(0, 25, 200, -1));

		replaceButton.setFont(new Font(decodedStrings[96], 0, 12));
		replaceButton.setText(decodedStrings[45]);
		replaceButton.setBorder(null);
		replaceButton.setBorderPainted(false);
		replaceButton.setContentAreaFilled(false);
		replaceButton.setEnabled(false);
		replaceButton.setFocusPainted(false);
		replaceButton.setHorizontalAlignment(SwingConstants.LEFT);
		replaceButton.setMargin(new Insets(0, 0, 0, 0));
		replaceButton.setPreferredSize(new Dimension(110, 20));
		replaceButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				forwardMainAction(RibbonPanel.this,evt);
			}
		});
		filterBar.add(replaceButton, new AbsoluteConstraints(0, 46, 200, -1));

		templateCombo.setFont(new Font(decodedStrings[96], 0, 12));
		// Initial three-entry model; applyLabels replaces it with localized entries in the same
		// three positions that onPredecessorChanged maps to ViewMode values.
		templateCombo.setModel(new DefaultComboBoxModel<String>(new String[] { decodedStrings[58], decodedStrings[99], decodedStrings[60] }));
		templateCombo.setFocusable(false);
		templateCombo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// templateCombo changes go to onPredecessorChanged, not to onFilterChanged like
				// the other combos.
				forwardPredecessorChanged(RibbonPanel.this,evt);
			}
		});
		filterBar.add(templateCombo, new AbsoluteConstraints(40, 0, 170, 22));

		filterButton.setFont(new Font(decodedStrings[96], 0, 12));
		filterButton.setText(decodedStrings[86]);
		filterButton.setEnabled(false);
		filterButton.setFocusPainted(false);
		filterButton.setPreferredSize(new Dimension(73, 22));
		filterButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// filterButton goes to onDefaultAction, which calls the menu manager's filter.
				forwardDefaultAction(RibbonPanel.this,evt);
			}
		});
		filterBar.add(filterButton, new AbsoluteConstraints(216, 0, 65, -1));

		templateLabel.setFont(new Font(decodedStrings[96], 0, 12));
		templateLabel.setText(decodedStrings[59]);
		templateLabel.setMaximumSize(new Dimension(36, 15));
		templateLabel.setPreferredSize(new Dimension(40, 15));
		// Label sits at x 0 to 40, directly left of templateCombo, which starts at x=40.
		filterBar.add(templateLabel, new AbsoluteConstraints(0, 2, 40, 20));

		filterBody.add(filterBar, BorderLayout.CENTER);

		filterHeadingLabel.setFont(new Font(decodedStrings[96], 1, 12));
		filterHeadingLabel.setForeground(new Color(102, 109, 124));
		filterHeadingLabel.setHorizontalAlignment(SwingConstants.CENTER);
		filterHeadingLabel.setText(decodedStrings[98]);
		filterHeadingLabel.setFocusable(false);
		filterHeadingLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		filterBody.add(filterHeadingLabel, BorderLayout.SOUTH);

		filterTab.add(filterBody, BorderLayout.CENTER);

		filterSeparator.setOrientation(SwingConstants.VERTICAL);
		filterTab.add(filterSeparator, BorderLayout.EAST);

		// Placed with a y offset of 210; only the AbsoluteLayout reads these constraints, and the
		// constructor later installs RibbonLayout.
		add(filterTab, new AbsoluteConstraints(490, 210, 285, -1));

		viewTab.setOpaque(false);
		viewTab.setPreferredSize(new Dimension(140, 84));
		viewTab.setLayout(new BorderLayout());

		viewBody.setOpaque(false);
		viewBody.setPreferredSize(new Dimension(300, 84));
		viewBody.setLayout(new BorderLayout());

		viewGrid.setOpaque(false);
		viewGrid.setLayout(new GridLayout(3, 0));

		viewRadioRow.setOpaque(false);
		viewRadioRow.setLayout(new GridLayout(1, 0));

		viewRadioFlow.setMinimumSize(new Dimension(107, 71));
		viewRadioFlow.setOpaque(false);
		viewRadioFlow.setPreferredSize(new Dimension(100, 27));
		// Left-aligned FlowLayout with no gaps, so the radio button and optionsButton sit side by
		// side.
		viewRadioFlow.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		viewRadioButton.setEnabled(false);
		viewRadioButton.setOpaque(false);
		viewRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// viewRadioButton and optionsButton take the primary branch of onViewToggle.
				forwardViewToggle(RibbonPanel.this,evt);
			}
		});
		viewRadioFlow.add(viewRadioButton);

		optionsButton.setFont(new Font(decodedStrings[96], 0, 12));
		optionsButton.setText(decodedStrings[84]);
		optionsButton.setBorder(null);
		optionsButton.setBorderPainted(false);
		optionsButton.setContentAreaFilled(false);
		optionsButton.setEnabled(false);
		optionsButton.setFocusPainted(false);
		optionsButton.setHorizontalAlignment(SwingConstants.LEFT);
		optionsButton.setMargin(new Insets(0, 0, 0, 0));
		optionsButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				forwardViewToggle(RibbonPanel.this,evt);
			}
		});
		viewRadioFlow.add(optionsButton);

		viewRadioRow.add(viewRadioFlow);

		viewGrid.add(viewRadioRow);

		secondaryViewRow.setOpaque(false);
		secondaryViewRow.setLayout(new GridLayout(1, 0));

		secondaryViewPanel.setMinimumSize(new Dimension(107, 71));
		secondaryViewPanel.setOpaque(false);
		secondaryViewPanel.setPreferredSize(new Dimension(100, 27));
		secondaryViewPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		secondaryViewRadioButton.setEnabled(false);
		secondaryViewRadioButton.setOpaque(false);
		secondaryViewRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// secondaryViewRadioButton and settingsButton reach the secondary branch of
				// onViewToggle.
				forwardViewToggle(RibbonPanel.this,evt);
			}
		});
		secondaryViewPanel.add(secondaryViewRadioButton);

		settingsButton.setFont(new Font(decodedStrings[96], 0, 12));
		settingsButton.setText(decodedStrings[80]);
		settingsButton.setBorder(null);
		settingsButton.setBorderPainted(false);
		settingsButton.setContentAreaFilled(false);
		settingsButton.setEnabled(false);
		settingsButton.setFocusPainted(false);
		settingsButton.setHorizontalAlignment(SwingConstants.LEFT);
		settingsButton.setMargin(new Insets(0, 0, 0, 0));
		settingsButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				forwardViewToggle(RibbonPanel.this,evt);
			}
		});
		secondaryViewPanel.add(settingsButton);

		secondaryViewRow.add(secondaryViewPanel);

		viewGrid.add(secondaryViewRow);

		// The view grid is placed in NORTH, not CENTER, so it keeps its preferred height and the
		// heading stays at the bottom.
		viewBody.add(viewGrid, BorderLayout.NORTH);

		groupHeadingLabel.setFont(new Font(decodedStrings[96], 1, 12));
		groupHeadingLabel.setForeground(new Color(102, 109, 124));
		groupHeadingLabel.setHorizontalAlignment(SwingConstants.CENTER);
		groupHeadingLabel.setText(decodedStrings[67]);
		groupHeadingLabel.setFocusable(false);
		groupHeadingLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		viewBody.add(groupHeadingLabel, BorderLayout.SOUTH);

		viewTab.add(viewBody, BorderLayout.CENTER);

		viewSeparator.setOrientation(SwingConstants.VERTICAL);
		viewTab.add(viewSeparator, BorderLayout.EAST);

		add(viewTab, new AbsoluteConstraints(840, 0, 140, -1));

		sortTab.setMinimumSize(new Dimension(350, 95));
		sortTab.setOpaque(false);
		sortTab.setPreferredSize(new Dimension(400, 84));
		sortTab.setLayout(new BorderLayout());

		sortBody.setOpaque(false);
		sortBody.setPreferredSize(new Dimension(300, 84));
		sortBody.setLayout(new BorderLayout());

		sortHeadingLabel.setFont(new Font(decodedStrings[96], 1, 12));
		sortHeadingLabel.setForeground(new Color(102, 109, 124));
		sortHeadingLabel.setHorizontalAlignment(SwingConstants.CENTER);
		sortHeadingLabel.setText(decodedStrings[57]);
		sortHeadingLabel.setFocusable(false);
		sortHeadingLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		sortBody.add(sortHeadingLabel, BorderLayout.SOUTH);

		filterGrid.setOpaque(false);
		filterGrid.setLayout(new AbsoluteLayout());

		fieldDownButton.setBorder(null);
		fieldDownButton.setBorderPainted(false);
		fieldDownButton.setContentAreaFilled(false);
		fieldDownButton.setFocusable(false);
		fieldDownButton.setRequestFocusEnabled(false);
		fieldDownButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// fieldDownButton toggles sortCombo's popup, matching the combo it is passed to
				// below.
				forwardSortPopup(RibbonPanel.this,evt);
			}
		});
		filterGrid.add(fieldDownButton, new AbsoluteConstraints(168, 2, 15, 16));

		fieldUpButton.setBorder(null);
		fieldUpButton.setBorderPainted(false);
		fieldUpButton.setContentAreaFilled(false);
		fieldUpButton.setFocusable(false);
		fieldUpButton.setRequestFocusEnabled(false);
		fieldUpButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				forwardTypePopup(RibbonPanel.this,evt);
			}
		});
		filterGrid.add(fieldUpButton, new AbsoluteConstraints(168, 26, 15, 16));

		rowDownButton.setBorder(null);
		rowDownButton.setBorderPainted(false);
		rowDownButton.setContentAreaFilled(false);
		rowDownButton.setFocusable(false);
		rowDownButton.setRequestFocusEnabled(false);
		rowDownButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				forwardDatePopup(RibbonPanel.this,evt);
			}
		});
		// rowDownButton lies at x 227 to 242, over the right end of dateCombo, which spans x 45 to
		// 245.
		filterGrid.add(rowDownButton, new AbsoluteConstraints(227, 50, 15, 16));

		rowUpButton.setBorder(null);
		rowUpButton.setBorderPainted(false);
		rowUpButton.setContentAreaFilled(false);
		rowUpButton.setFocusable(false);
		rowUpButton.setRequestFocusEnabled(false);
		rowUpButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				forwardCategoryPopup(RibbonPanel.this,evt);
			}
		});
		filterGrid.add(rowUpButton, new AbsoluteConstraints(375, 2, 15, 16));

		columnDownButton.setBorder(null);
		columnDownButton.setBorderPainted(false);
		columnDownButton.setContentAreaFilled(false);
		columnDownButton.setFocusable(false);
		columnDownButton.setRequestFocusEnabled(false);
		columnDownButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				forwardSubFilterPopup(RibbonPanel.this,evt);
			}
		});
		filterGrid.add(columnDownButton, new AbsoluteConstraints(375, 26, 15, 16));

		dateCombo.setFont(new Font(decodedStrings[96], 0, 12));
		// Initial fifteen-entry model; applyLabels replaces it with thirteen entries.
		dateCombo.setModel(new DefaultComboBoxModel<String>(new String[] { decodedStrings[42], decodedStrings[72], decodedStrings[101], decodedStrings[78], decodedStrings[83], decodedStrings[62], decodedStrings[48], decodedStrings[69], decodedStrings[52], decodedStrings[94], decodedStrings[54], decodedStrings[93], decodedStrings[77], "", "" }));
		dateCombo.setEnabled(false);
		dateCombo.setFocusable(false);
		dateCombo.setMinimumSize(new Dimension(126, 20));
		// Setting the preferred size to null makes Swing compute it again from the UI delegate.
		dateCombo.setPreferredSize(null);
		dateCombo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				forwardFilterChanged(RibbonPanel.this,evt);
			}
		});
		// The date combo spans the bottom row of the filter grid, x 45 to 245.
		filterGrid.add(dateCombo, new AbsoluteConstraints(45, 48, 200, 22));

		typeLabel.setFont(new Font(decodedStrings[96], 0, 12));
		typeLabel.setText(decodedStrings[47]);
		typeLabel.setEnabled(false);
		typeLabel.setPreferredSize(new Dimension(40, 15));
		filterGrid.add(typeLabel, new AbsoluteConstraints(5, 48, -1, 20));

		subFilterLabel.setFont(new Font(decodedStrings[96], 0, 12));
		subFilterLabel.setText(decodedStrings[70]);
		subFilterLabel.setEnabled(false);
		subFilterLabel.setMaximumSize(new Dimension(36, 15));
		subFilterLabel.setPreferredSize(new Dimension(60, 15));
		filterGrid.add(subFilterLabel, new AbsoluteConstraints(195, 24, 53, 20));

		subFilterCombo.setFont(new Font(decodedStrings[96], 0, 12));
		subFilterCombo.setModel(new DefaultComboBoxModel<String>(new String[] { decodedStrings[42] }));
		subFilterCombo.setEnabled(false);
		subFilterCombo.setFocusable(false);
		subFilterCombo.setMinimumSize(new Dimension(126, 20));
		subFilterCombo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				forwardFilterChanged(RibbonPanel.this,evt);
			}
		});
		filterGrid.add(subFilterCombo, new AbsoluteConstraints(252, 24, 140, 22));

		categoryLabel.setFont(new Font(decodedStrings[96], 0, 12));
		categoryLabel.setText(decodedStrings[49]);
		categoryLabel.setEnabled(false);
		categoryLabel.setMaximumSize(new Dimension(36, 15));
		categoryLabel.setPreferredSize(new Dimension(40, 15));
		filterGrid.add(categoryLabel, new AbsoluteConstraints(195, 0, -1, 20));

		categoryCombo.setFont(new Font(decodedStrings[96], 0, 12));
		categoryCombo.setModel(new DefaultComboBoxModel<String>(new String[] { decodedStrings[42], decodedStrings[75], "", "" }));
		categoryCombo.setEnabled(false);
		categoryCombo.setFocusable(false);
		categoryCombo.setMinimumSize(new Dimension(126, 20));
		categoryCombo.setPreferredSize(null);
		categoryCombo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				forwardFilterChanged(RibbonPanel.this,evt);
			}
		});
		filterGrid.add(categoryCombo, new AbsoluteConstraints(252, 0, 140, 22));

		sortCombo.setFont(new Font(decodedStrings[96], 0, 12));
		sortCombo.setModel(new DefaultComboBoxModel<String>(new String[] { decodedStrings[42], decodedStrings[88], decodedStrings[51], decodedStrings[79], decodedStrings[74], decodedStrings[71], decodedStrings[53], decodedStrings[55] }));
		sortCombo.setEnabled(false);
		sortCombo.setFocusable(false);
		sortCombo.setMinimumSize(new Dimension(126, 20));
		sortCombo.setPreferredSize(null);
		sortCombo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				forwardFilterChanged(RibbonPanel.this,evt);
			}
		});
		filterGrid.add(sortCombo, new AbsoluteConstraints(45, 0, 140, 22));

		sortLabel.setFont(new Font(decodedStrings[96], 0, 12));
		sortLabel.setText(decodedStrings[89]);
		sortLabel.setEnabled(false);
		sortLabel.setMaximumSize(new Dimension(36, 15));
		sortLabel.setPreferredSize(new Dimension(40, 15));
		filterGrid.add(sortLabel, new AbsoluteConstraints(5, 0, -1, 20));

		typeCombo.setFont(new Font(decodedStrings[96], 0, 12));
		typeCombo.setModel(new DefaultComboBoxModel<String>(new String[] { decodedStrings[42], decodedStrings[95], decodedStrings[61], decodedStrings[63], decodedStrings[44] }));
		typeCombo.setEnabled(false);
		typeCombo.setFocusable(false);
		typeCombo.setMinimumSize(new Dimension(126, 20));
		typeCombo.setPreferredSize(null);
		typeCombo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				forwardFilterChanged(RibbonPanel.this,evt);
			}
		});
		filterGrid.add(typeCombo, new AbsoluteConstraints(45, 24, 140, 22));

		checkLabel.setFont(new Font(decodedStrings[96], 0, 12));
		checkLabel.setText(decodedStrings[91]);
		checkLabel.setEnabled(false);
		checkLabel.setPreferredSize(new Dimension(40, 15));
		filterGrid.add(checkLabel, new AbsoluteConstraints(5, 24, -1, 20));

		groupCheckBox.setText(decodedStrings[38]);
		groupCheckBox.setEnabled(false);
		groupCheckBox.setFocusPainted(false);
		groupCheckBox.setOpaque(false);
		groupCheckBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The checkbox goes to onCheckToggle, which updates the session's filter context
				// and then reruns onFilterChanged.
				forwardCheckToggle(RibbonPanel.this,evt);
			}
		});
		filterGrid.add(groupCheckBox, new AbsoluteConstraints(270, 50, 90, -1));

		sortBody.add(filterGrid, BorderLayout.CENTER);

		sortTab.add(sortBody, BorderLayout.CENTER);

		sortSeparator.setOrientation(SwingConstants.VERTICAL);
		sortTab.add(sortSeparator, BorderLayout.EAST);

		// The widest tab, 400 by 90; like the others it is positioned by AbsoluteLayout only until
		// the constructor switches layouts.
		add(sortTab, new AbsoluteConstraints(990, 170, 400, 90));

	}

	/**
	 * Delegates to the menu manager's replace with the ribbon's event.
	 */
	private void onMainAction(ActionEvent evt) {
	  MainFrame.getMenuManager()
	   .replace(evt);
	}

	/**
	 * @param evt ActionPerformed
	 */
	private void onButtonClick(final ActionEvent evt) {
		// Dispatches on the event source. Component equals is identity, so at most one branch
		// matches. When flag is false each match returns at once; otherwise the remaining tests
		// run and fail.
		final boolean flag = RibbonPanelBase.flag;

		if (evt.getSource().equals(newButton)) {
			// Each button passes a fixed code to MainFrame.openView: new 0, open 11, undo 1, redo
			// 2, paste 3, delete 4, copy 9.
			MainFrame.openView(0, null);
			if (!flag) return;
		}
		if (evt.getSource().equals(openButton)) {
			MainFrame.openView(11, null);
			if (!flag) return;
		}
		if (evt.getSource().equals(saveButton)) {
			// Saving goes through JFrameRibbonTest.instance, which must already exist when the
			// button is clicked.
			JFrameRibbonTest.instance.save(evt);
			if (!flag) return;
		}
		if (evt.getSource().equals(undoButton)) {
			MainFrame.openView(1, null);
			if (!flag) return;
		}
		if (evt.getSource().equals(redoButton)) {
			MainFrame.openView(2, null);
			if (!flag) return;
		}
		if (evt.getSource().equals(pasteButton)) {
			MainFrame.openView(3, null);
			if (!flag) return;
		}
		if (evt.getSource().equals(deleteButton)) {
			MainFrame.openView(4, null);
			if (!flag) return;
		}
		if (evt.getSource().equals(copyButton)) {
			MainFrame.openView(9, null);
			if (!flag) return;
		}
		// **************************
		if (evt.getSource().equals(menuButton)) {
			// The popup opens one pixel above the button's bottom edge; for a button at screen
			// y=300 that is 22 high, p.y becomes 321.
			Point p=((JButton)evt.getSource()).getLocationOnScreen();
			p.y+=((JButton)evt.getSource()).getHeight()-1;
			((PopupButton) secondaryMenu.popup).showPopup(p);
			if (!flag) return;
		}
		if (evt.getSource().equals(linkButton)) {
			// linkButton and unlinkButton set the same linked state to true and false
			// respectively.
			JFrameRibbonTest.instance.setLinked(true);
			if (!flag) return;
		}
		if (evt.getSource().equals(unlinkButton)) {
			JFrameRibbonTest.instance.setLinked(false);
		}

	}

	//simple action dispatch
	private void onSecondaryAction(ActionEvent evt) {
	  // Delegates to the menu manager's find with the ribbon's event.
	  MainFrame.getMenuManager()
		.find(evt);
	}


	private void onViewToggle(ActionEvent evt) {
		// Primary branch, taken for viewRadioButton and optionsButton. A click on optionsButton
		// does not select the radio button, so it is selected here. The menu manager's other
		// toggle is cleared before this one is set, and then the toggle's action runs with the
		// ribbon event.
		if (evt.getSource().equals(viewRadioButton)
				||
				evt.getSource().equals(optionsButton)){
			if (!viewRadioButton.isSelected()) viewRadioButton.setSelected(true);
			MainFrame.getMenuManager()
			  .secondaryViewToggle
			  .setSelected(false);
			MainFrame.getMenuManager().viewToggle
			  .setSelected(true);
			MainFrame.getMenuManager().viewToggle
			  .getAction()
			  .actionPerformed(evt);
			if (!RibbonPanelBase.flag) return;
		}
		// Reached for secondaryViewRadioButton and settingsButton. It mirrors the primary branch:
		// the ribbon radio is selected, then the menu manager's toggles are swapped and the
		// secondary action runs.
		if (!secondaryViewRadioButton.isSelected()) secondaryViewRadioButton.setSelected(true);
		//dispatch action
		MainFrame.getMenuManager().viewToggle
		  .setSelected(false);
		MainFrame.getMenuManager().secondaryViewToggle
		  .setSelected(true);
		MainFrame.getMenuManager().secondaryViewToggle
		  .getAction()
		  .actionPerformed(evt);
	}

	/**
	 * @param evt ActionPerformed
	 */
	private void onPredecessorChanged(ActionEvent evt)
	{
	  final boolean flag = RibbonPanelBase.flag;
	  // The cast holds because only templateCombo's listener leads here.
	  JComboBox cb = (JComboBox) evt.getSource();
	  int predecessorIndex = cb.getSelectedIndex();
	  // Index 0, 1 or 2 picks one ViewMode; with no selection the index is -1 and no view mode is
	  // set.
	  if (predecessorIndex==0){
		  ActivityDetailPanel.setViewMode(ViewMode.RESOURCE_PREDECESSOR);
		  if (!flag) return;
	  }
	  if (predecessorIndex==1) {
		  ActivityDetailPanel.setViewMode(ViewMode.RESOURCE_CRITICAL_PREDECESSOR);
		  if (!flag) return;
	  }
	  if (predecessorIndex==2) {
		  ActivityDetailPanel.setViewMode(ViewMode.PREDECESSOR_CRITICAL_PREDECESSOR);
	  }
	}
	/**
	 * @param evt ActionPerformed
	 */
	private void onDefaultAction(ActionEvent evt) {
	  MainFrame.getMenuManager()
	   .filter(evt);
	}

	/**
	 * Fill Filter Resource Combo with List items
	 * @param resourceListCombo The resource combo box to source from
	 */
	public void fillResourceCombo(JComboBox resourceListCombo) {
		// Rebuilds the sub-filter list with table entry 42 first, then copies the source combo's
		// items starting at index 1, so the source's own first item is skipped. For example, a
		// source with 4 items gives entry 42 plus source items 1, 2 and 3, again 4 items.
		final boolean flag = RibbonPanelBase.flag;
		subFilterCombo.removeAllItems();
		subFilterCombo.addItem(decodedStrings[42]);
		int n = resourceListCombo.getItemCount();
		int index = 1;
		while (index < n) {
			subFilterCombo.addItem(resourceListCombo.getItemAt(index));
			index++;
			if (flag) return;
		}
		subFilterCombo.setSelectedIndex(0);
	}
	/**
	 * CALLBACK: filter changed
	 */
	private void onFilterChanged(ActionEvent evt) {
		// MainFrame.currentView must be non-null here. Only a Session view has a filter context,
		// so any other view, or none, leaves everything unchanged.
		final Viewable viewable = MainFrame.currentView.getView();
		if (viewable != null
				&& viewable instanceof Session) {
			final Session session = (Session)viewable;
			final JComboBox c;
			int p=0;
			// A source that is not a combo, as when onCheckToggle passes on the checkbox event,
			// leaves c null.
			if ((evt.getSource() instanceof JComboBox)) {
				c = ((JComboBox) evt.getSource());
				p=c.getSelectedIndex();
			} else {
				c=null;
			}
			// Maps each ribbon combo to its session counterpart: sortCombo to status, typeCombo to
			// type, dateCombo to date, subFilterCombo to resource and categoryCombo to level; any
			// other combo returns without change. With no combo source, the session type combo's
			// own current index is applied to it again.
			JComboBox cb=null;
			if (c==null){
				cb = session.getFilterContext().getTypeCombo(true);
				p=cb.getSelectedIndex();
			}else 
				if (c.equals(sortCombo))
					cb = session.getFilterContext().getStatusCombo(true);
				else if (c.equals(typeCombo))
					cb = session.getFilterContext().getTypeCombo(true);
				else if (c.equals(dateCombo))
					cb = session.getFilterContext().getDateCombo(true);
				else if (c.equals(subFilterCombo))
					cb = session.getFilterContext().getResourceCombo(true);
				else if (c.equals(categoryCombo))
					cb = session.getFilterContext().getLevelCombo(true);
				else return;
			// Copies the position, not the text: picking index 2 in sortCombo selects index 2 of
			// the session's status combo. JComboBox.setSelectedIndex throws
			// IllegalArgumentException for an index at or past the session combo's size, and -1
			// clears its selection.
			cb.setSelectedIndex(p);
		}
	}
	/**
	 * Dispatch for the zoom buttons
	 * @param evt ActionPerformed
	 */
	private void onZoomAction(ActionEvent evt) {
		// Each zoom button runs the menu manager's matching zoom action with the ribbon's event,
		// so the ribbon and the menu share one behaviour.
		if (evt.getSource().equals(zoomInButton)) {
			MainFrame.getMenuManager().zoomInAction
				.getAction()
				.actionPerformed(evt);
			if (!RibbonPanelBase.flag) return;
		}
		if (evt.getSource().equals(zoomOutButton)) {
			MainFrame.getMenuManager().zoomOutAction
				.getAction()
				.actionPerformed(evt);
		}
	}


	private void onMenuButtonClick(ActionEvent evt) {
		// onShow is called before the popup is positioned; the popup opens one pixel above the
		// bottom of the clicked button, as in onButtonClick.
		menuPanel.onShow();
		Point p=((JButton)evt.getSource()).getLocationOnScreen();
		p.y+=((JButton)evt.getSource()).getHeight()-1;
		((PopupButton) menuPanel.popup).showPopup(p);
	}

	private void toggleSortPopup(ActionEvent evt) {
		// With flag false, a click while the popup is open closes it and a click while it is
		// closed opens it; the five toggle methods below follow the same pattern, each for one
		// combo.
		if (sortCombo.isPopupVisible()){
			sortCombo.setPopupVisible(false);
			if (!RibbonPanelBase.flag) return;
		}
		sortCombo.setPopupVisible(true);
	}private void toggleTypePopup(ActionEvent evt) {
		if (typeCombo.isPopupVisible()){
			typeCombo.setPopupVisible(false);
			if (!RibbonPanelBase.flag) return;
		}
		typeCombo.setPopupVisible(true);
	}private void toggleDatePopup(ActionEvent evt) {
		if (dateCombo.isPopupVisible()){
			dateCombo.setPopupVisible(false);
			if (!RibbonPanelBase.flag) return;
		}
		dateCombo.setPopupVisible(true);
	}private void toggleCategoryPopup(ActionEvent evt) {
		if (categoryCombo.isPopupVisible()){
			categoryCombo.setPopupVisible(false);
			if (!RibbonPanelBase.flag) return;
		}
		categoryCombo.setPopupVisible(true);
	}private void toggleSubFilterPopup(ActionEvent evt) {
		if (subFilterCombo.isPopupVisible()){
			subFilterCombo.setPopupVisible(false);
			if (!RibbonPanelBase.flag) return;
		}
		subFilterCombo.setPopupVisible(true);
	}private void toggleTemplatePopup(ActionEvent evt) {
		if (templateCombo.isPopupVisible()){
			templateCombo.setPopupVisible(false);
			if (!RibbonPanelBase.flag) return;
		}
		templateCombo.setPopupVisible(true);
	}
	private void onCheckToggle(ActionEvent evt) {
		// Applies the checkbox state to the session's filter context before rerunning the filter
		// copy, so that copy sees the new active setting.
		final Viewable viewable = MainFrame.currentView.getView();
		if (viewable != null
				&& viewable instanceof Session) {
			((Session)viewable).getFilterContext().setActive(groupCheckBox.isSelected());
			// The checkbox event takes the non-combo branch of onFilterChanged, which applies the
			// session type combo's current index to it again.
			onFilterChanged(evt);
		}
	}

	/**
	 * The static forward methods take the panel explicitly and pass the event on unchanged to one
	 * private handler, so the anonymous listeners in initComponents reach the handlers through
	 * these methods.
	 */
	static void forwardButtonClick(RibbonPanel ribbonPanel, ActionEvent actionEvent) {
		ribbonPanel.onButtonClick( actionEvent);
	}

	/**
	 * Used only by printButton's listener.
	 */
	static void forwardMenuButton(RibbonPanel _this, ActionEvent actionEvent) {
		_this.onMenuButtonClick( actionEvent);
	}

	static void forwardZoomAction(RibbonPanel _this, ActionEvent actionEvent) {
		_this.onZoomAction( actionEvent);
	}

	/**
	 * Used by dropdownArrowButton to toggle templateCombo's popup.
	 */
	static void forwardTemplatePopup(RibbonPanel _this, ActionEvent actionEvent) {
		_this.toggleTemplatePopup( actionEvent);
	}

	static void forwardSecondaryAction(RibbonPanel _this, ActionEvent actionEvent) {
		_this.onSecondaryAction( actionEvent);
	}

	static void forwardMainAction(RibbonPanel _this, ActionEvent actionEvent) {
		_this.onMainAction( actionEvent);
	}

	/**
	 * Used only by templateCombo's listener.
	 */
	static void forwardPredecessorChanged(RibbonPanel _this, ActionEvent actionEvent) {
		_this.onPredecessorChanged( actionEvent);
	}

	static void forwardDefaultAction(RibbonPanel _this, ActionEvent actionEvent) {
		_this.onDefaultAction( actionEvent);
	}

	/**
	 * Shared by both view radio buttons, optionsButton and settingsButton; onViewToggle tells them
	 * apart by source.
	 */
	static void forwardViewToggle(RibbonPanel _this, ActionEvent actionEvent) {
		_this.onViewToggle( actionEvent);
	}

	static void forwardSortPopup(RibbonPanel _this, ActionEvent actionEvent) {
		_this.toggleSortPopup( actionEvent);
	}

	static void forwardTypePopup(RibbonPanel _this, ActionEvent actionEvent) {
		_this.toggleTypePopup( actionEvent);
	}

	static void forwardDatePopup(RibbonPanel _this, ActionEvent actionEvent) {
		_this.toggleDatePopup( actionEvent);
	}

	static void forwardCategoryPopup(RibbonPanel _this, ActionEvent actionEvent) {
		_this.toggleCategoryPopup( actionEvent);
	}

	static void forwardSubFilterPopup(RibbonPanel _this, ActionEvent actionEvent) {
		_this.toggleSubFilterPopup( actionEvent);
	}

	/**
	 * Shared by the five filter combos; onFilterChanged picks the session combo from the source.
	 */
	static void forwardFilterChanged(RibbonPanel _this, ActionEvent actionEvent) {
		_this.onFilterChanged( actionEvent);
	}

	/**
	 * Used only by groupCheckBox's listener.
	 */
	static void forwardCheckToggle(RibbonPanel _this, ActionEvent actionEvent) {
		_this.onCheckToggle( actionEvent);
	}
}
