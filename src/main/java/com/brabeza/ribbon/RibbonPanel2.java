/*
 * Builds a ribbon-style window header as a Swing panel: a top bar with quick buttons, an icon,
 * logo and title row, a search box and window controls, above a body that holds a RibbonPanel
 * content area and a narrow title strip. The constructor runs initComponents to create and nest
 * every child, then loadIcons and loadTexts overwrite the placeholder icons and texts, so those
 * two calls must come after it. Button clicks reach the private handlers through listener objects
 * built with this panel and through the static dispatch methods at the end, which forward the work
 * to MainFrame, JFrameRibbonTest or Options. The shared static RibbonPanelBase.flag is read by
 * setTitle and toggleMaximize, and the constructor may flip it when MainFrame.switchFlag is set.
 */
package com.brabeza.ribbon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Line2D;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

@SuppressWarnings("serial")
public class RibbonPanel2 extends JPanel implements Serializable {

    /**
     * Does not call super.setName, so getName keeps its old value; the text goes instead to the
     * title strip label, which after construction is titleField.
     */
    @Override
    public void setName(String text) {
        titleBarLabel.setText(text);
    }

    /**
     * Replaces the icons set in initComponents with images at AppUtils.getHelpPath() joined
     * directly to a label entry, with no separator added here. It must run after initComponents,
     * when every button and label exists.
     */
    private void loadIcons() {
        fileMenuButton.setIcon(new ImageIcon(AppUtils.getHelpPath() + labels[43]));
        openButton.setIcon(new ImageIcon(AppUtils.getHelpPath() + labels[46]));
        viewMenuButton.setIcon(new ImageIcon(AppUtils.getHelpPath() + labels[45]));
        newButton.setIcon(new ImageIcon(AppUtils.getHelpPath() + labels[44]));
        printButton.setIcon(new ImageIcon(AppUtils.getHelpPath() + labels[40]));
        searchButton.setIcon(new ImageIcon(AppUtils.getHelpPath() + labels[41]));
        minimizeButton.setIcon(new ImageIcon(AppUtils.getHelpPath() + labels[47]));
        maximizeButton.setIcon(new ImageIcon(AppUtils.getHelpPath() + labels[37]));
        closeButton.setIcon(new ImageIcon(AppUtils.getHelpPath() + labels[39]));
        logoLabel.setIcon(new ImageIcon(AppUtils.getHelpPath() + labels[38]));
        iconLabel.setIcon(new ImageIcon(AppUtils.getHelpPath() + labels[42]));
    }

    /**
     * Overwrites the literal texts that initComponents gave the four option controls with strings
     * looked up through Messages.getText, each keyed by a label entry.
     */
    private void loadTexts() {
        String selectionText = Messages.getText(labels[25]);
        selectionButton.setText(selectionText);

        String landscapeText = Messages.getText(labels[26]);
        landscapeRadio.setText(landscapeText);

        String portraitText = Messages.getText(labels[24]);
        portraitRadio.setText(portraitText);

        String showText = Messages.getText(labels[27]);
        showToggle.setText(showText);
    }

    Component leftComponent = null;
    Component rightComponent = null;
    JLabel titleLabel = null;
    JLabel subtitleLabel = null;
    int leftIndex = -1;
    int rightIndex = -1;
    int tabIndex = -1;
    int panelIndex = -1;
    /**
     * Becomes labelPanel's final layout in initComponents, and the GridBagConstraints used for the
     * icon, logo and header labels are handed to it.
     */
    public GridBagLayout ribbonLayout = new TitleLayout(this);
    /**
     * During construction this replaces titleBarLabel in the title strip, so it is the label that
     * later setName calls change.
     */
    public JLabel titleField = new TitleField(this);
    /**
     * Opened as popups by showFileMenu and showViewMenu; both are created in the constructor after
     * initComponents, so those handlers need construction to have finished.
     */
    public RibbonButtonPanel fileMenu;

    public RibbonButtonPanel2 viewMenu;

    /**
     * Holds the two orientation radios so that selecting one clears the other; it is created in
     * initComponents and filled in the constructor.
     */
    private ButtonGroup modeGroup;

    /**
     * Creates new form RibbonPanel2
     */
    public RibbonPanel2() {
        super();
        boolean flag;
        // Saves the shared flag before any setup so the end of the constructor can set it to the
        // opposite value when MainFrame.switchFlag is true.
        flag = RibbonPanelBase.flag;
        initComponents();
        loadIcons();
        loadTexts();
        // setSelected fires no ActionEvent, so the initial landscape choice and the checked toggle
        // only set the controls' state and do not call Options.
        this.modeGroup.add(this.landscapeRadio);
        this.modeGroup.add(this.portraitRadio);
        this.landscapeRadio.setSelected(true);
        this.showToggle.setSelected(true);

        // Swaps the plain title label for titleField: the old text is copied over, the same colour
        // and alignment are applied, and the field goes back into the CENTER slot of titleBar.
        this.titleBar.remove(this.titleBarLabel);
        this.titleField.setText(this.titleBarLabel.getText());
        this.titleBarLabel = this.titleField;
        this.titleBarLabel.setForeground(new Color(0xff, 0xff, 0xff));
        this.titleBarLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.titleBarLabel.setAlignmentY(0.0F);
        this.titleBarLabel
                .setHorizontalTextPosition(SwingConstants.CENTER);
        this.titleBar.add(
                this.titleBarLabel, BorderLayout.CENTER);
        // Removes the GroupLayout placeholder and, through hideQuickAccess, the options row,
        // leaving ribbonBody empty until addToQuickAccess or showQuickAccess adds something back.
        this.ribbonBody.remove(this.layoutHost);
        JFrameRibbonTest.applyFont(this.ribbonBody);
        hideQuickAccess();

        // Each menu panel gets its own PopupButton, which showFileMenu and showViewMenu later cast
        // and open.
        this.fileMenu = new RibbonButtonPanel();
        PopupButton fp = new PopupButton();
        this.fileMenu.setPopupButton(fp);
        this.viewMenu = new RibbonButtonPanel2();
        PopupButton vp = new PopupButton();
        this.viewMenu.setPopupButton(vp);
        SectionBorder ribbonBarBorder = new SectionBorder(this, BevelBorder.RAISED, new Color(0xdf, 0xe3, 0xe8),
                new Color(0xdf, 0xe3, 0xe8), new Color(0xb1, 0xb5, 0xba),
                new Color(0xdf, 0xe3, 0xe8));
        this.bodyPanel.setBorder(ribbonBarBorder);
        JFrameRibbonTest.applyFont(this);
        // applyFont runs over the whole tree, so the header font is set again afterwards; setTitle
        // then rebuilds the header label with that font and an empty text, which collapses it to
        // zero width.
        this.headerLabel.setFont(new Font(labels[5], 0, 14));
        setTitle("");
        // Most tooltips go through Messages.getText, while minimize and maximize use raw label
        // entries; toggleMaximize later switches the maximize tooltip between entries 0 and 1.
        this.newButton.setToolTipText(Messages.getText(labels[30]));
        this.printButton.setToolTipText(Messages.getText(labels[29]));
        this.openButton.setToolTipText(Messages.getText(labels[33]));
        this.fileMenuButton.setToolTipText(Messages.getText(labels[31]));
        this.openButton.setToolTipText(Messages.getText(labels[35]));
        this.viewMenuButton.setToolTipText(Messages.getText(labels[36]));
        this.closeButton.setToolTipText(Messages.getText(labels[28]));
        this.minimizeButton.setToolTipText(labels[32]);
        this.maximizeButton.setToolTipText(labels[0]);
        this.searchButton.setToolTipText(Messages.getText(labels[34]));
        this.searchField.setToolTipText(Messages.getText(labels[34]));
        revalidate();
        // With MainFrame.switchFlag set, the shared flag ends as the opposite of its value on
        // entry, so each such construction flips it; otherwise it is left as found.
        if (MainFrame.switchFlag) {
            RibbonPanelBase.flag = !flag;
        }
    }

    /**
     * The cast holds because initComponents creates contentPanel as a RibbonPanel; if the public
     * field is reassigned to another panel type the cast throws ClassCastException.
     */
    public RibbonPanel getContentPanel() {
        return (RibbonPanel) this.contentPanel;
    }

    /**
     * BorderLayout keeps one component per region, so a later call takes the CENTER region over
     * from the component added earlier.
     */
    public void addToQuickAccess(Component comp) {
        this.ribbonBody.add(comp, BorderLayout.CENTER);
    }

    /**
     * Puts the options row back at the top of ribbonBody and reapplies the shared font to it,
     * since the row may have been detached when applyFont last ran over the panel.
     */
    public void showQuickAccess() {
        this.ribbonBody.add(this.optionsPanel, BorderLayout.NORTH);
        JFrameRibbonTest.applyFont(this.optionsPanel);
    }

    /**
     * Container.remove does nothing when the row is not a child, so repeated calls are harmless.
     */
    public void hideQuickAccess() {
        this.ribbonBody.remove(this.optionsPanel);
    }

    public JComponent getTopBar() {
        return this.topBar;
    }

    /**
     * Builds a fresh header label with the same font, colour and size limits that initComponents
     * gave the original and inserts it at index 2 of labelPanel, after the icon and logo labels,
     * keeping its place in the row. The caller must already have removed the old label, or the
     * panel ends up holding two.
     */
    public void createTitleLabel(String text) {
        this.headerLabel = new JLabel();
        this.headerLabel.setFont(new Font(labels[5], 0, 14));
        this.headerLabel.setForeground(new Color(0x32, 0x70, 0x9a));
        this.headerLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.headerLabel.setText(text);
        this.headerLabel.setMaximumSize(new Dimension(239, 44));
        this.headerLabel.setMinimumSize(new Dimension(0, 44));
        this.headerLabel.setPreferredSize(new Dimension(100, 44));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        this.labelPanel.add(this.headerLabel, gridBagConstraints, 2);
    }

    /**
     * Replaces the header label with one showing the trimmed title and sets its preferred width
     * from the text. The current header must sit in a container, because its parent is used
     * without a null check; the constructor meets this through initComponents. A null title is
     * treated as empty.
     */
    public void setTitle(String title) {
        if (title == null) {
            title = "";
        }
        // The old label's preferred size is read before it is discarded so its height, 44 from
        // initComponents, carries over to the new label.
        Dimension pref = this.headerLabel.getPreferredSize();
        String str = title.trim();
        Container parent = this.headerLabel.getParent();
        parent.remove(this.headerLabel);

        createTitleLabel(str);

        // An empty or all-blank title collapses the header to zero width.
        if (str.isEmpty()) {
            pref.width = 0;
        } else {
            // Width example: text bounds 87.3 px wide become 87 after adding 0.5 and truncating,
            // so pref.width is 97 with the 10 px padding.
            TextLayout tl = new TextLayout(str, this.headerLabel.getFont(),
                    new FontRenderContext(null, true, true));
            int w = (int) (tl.getBounds().getWidth() + 0.5);
            pref.width = 10 + w;
            this.headerLabel.setPreferredSize(pref);
            // When the shared flag is set, the measured width is dropped and the final
            // setPreferredSize call below leaves the header at zero width even for non-empty text.
            if (RibbonPanelBase.flag) {
                pref.width = 0;
            }
        }
        this.headerLabel.setPreferredSize(pref);
        this.labelPanel.repaint();
    }

    /**
     * Draws at origin 0,0 using only the bar's width and height, so the Graphics must already be
     * in topBar's coordinates, and the cast requires a Graphics2D. The gradient runs top to bottom
     * from the lighter to the darker grey.
     */
    public void paintTopBar(Graphics g) {
        Rectangle rect = this.topBar.getBounds();

        int w = rect.width;
        int h = rect.height;
        Color c1 = new Color(0xeb, 0xed, 0xf0);
        Color c2 = new Color(0xe3, 0xe6, 0xe8);
        GradientPaint gp = new GradientPaint(0.0F, 0.0F, c1, 0.0F, h,
                c2);
        Graphics2D g2d = (Graphics2D) g;
        g2d.setPaint(gp);
        g2d.fillRect(0, 0, w, h);
        g2d.setPaint(Color.LIGHT_GRAY);
        // For the 45 px preferred height the grey line lies at y = 43 and spans x 0 to w - 1,
        // leaving one pixel row below it.
        int x1 = 0;
        int y = h - 2;
        g2d.draw(new Line2D.Double(x1, y, (x1 + w - 1), y));
    }

    /**
     * Same scheme for separatorBar: the gradient ends at h - 1, which is 7 for its 8 px preferred
     * height, and a darker line is drawn along the top edge at y = 0 from x 0 to w.
     */
    public void paintBottomBar(Graphics g) {
        Rectangle rect = this.separatorBar.getBounds();
        int w = rect.width;
        int h = rect.height;
        Color c1 = new Color(0xea, 0xed, 0xf1);
        Color c2 = new Color(0xdf, 0xe3, 0xe8);
        GradientPaint gp = new GradientPaint(0.0F, 0.0F, c1, 0.0F, (h - 1),
                c2);
        Graphics2D g2d = (Graphics2D) g;
        g2d.setPaint(gp);
        g2d.fillRect(0, 0, w, h);
        g2d.setPaint(new Color(0x8b, 0x90, 0x97));
        int x1 = 0;
        int y = 0;
        g2d.draw(new Line2D.Double(x1, y, w, y));
    }

    public void onTitleMouse(MouseEvent event) {
        // Any click count of two or more toggles maximize; passing null is fine because
        // toggleMaximize never reads its event.
        if (event.getClickCount() >= 2) {
            toggleMaximize(null);
        }
    }

    /**
     * Filled once in the static initializer with 48 entries, all passed through decode; the code
     * uses them as icon paths, a font name, Messages keys and literal texts.
     */
    private static final String[] labels;

    static {
        String[] values = new String[48];
        for (int index = 0; index < values.length; index++) {
            values[index] = decode("");
        }
        labels = values;
    }

    // Reverses the XOR encoding applied to the label strings.
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by its position modulo 5, so the
        // pattern repeats every five characters; position 7 gives 7 % 5 = 2 and uses the third
        // key. Because XOR with the same key twice gives back the original character, the routine
        // works in both directions, and interning makes equal results share one instance.
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        
        // Every child is created before any is configured, so the setup below can refer to any of
        // them; loadIcons, loadTexts and the constructor rely on all of them being non-null
        // afterwards.
        this.modeGroup = new ButtonGroup();
        this.topBar = new TopBarPanel(this);
        this.buttonRow = new JPanel();
        this.fileMenuButton = new FlatButton();
        this.openButton = new FlatButton();
        this.viewMenuButton = new FlatButton();
        this.newButton = new FlatButton();
        this.printButton = new FlatButton();
        this.labelPanel = new JPanel();
        this.iconLabel = new JLabel();
        this.logoLabel = new JLabel();
        this.headerLabel = new JLabel();
        this.sectionRight = new JPanel();
        this.searchPanel = new JPanel();
        this.searchButton = new FlatButton();
        this.searchField = new JTextField();
        this.buttonPanel = new JPanel();
        this.minimizeButton = new FlatButton();
        this.maximizeButton = new FlatButton();
        this.closeButton = new FlatButton();
        this.bodyPanel = new JPanel();
        this.contentPanel = new RibbonPanel();
        this.headerPanel = new JPanel();
        this.separatorBar = new SeparatorBar(this);
        this.titleBar = new JPanel();
        this.titleBarLabel = new JLabel();
        this.innerPanel = new JPanel();
        this.ribbonBody = new JPanel();
        this.layoutHost = new JPanel();
        this.optionsPanel = new JPanel();
        this.selectionButton = new FlatButton();
        this.landscapeRadio = new JRadioButton();
        this.portraitRadio = new JRadioButton();
        this.showToggle = new JCheckBox();

        // The outer frame is a white rounded line around a light grey rounded line, with topBar at
        // NORTH and bodyPanel at CENTER of this panel's BorderLayout.
        setBorder(BorderFactory.createCompoundBorder(new LineBorder(new Color(255, 255, 255), 1, true), new LineBorder(new Color(235, 237, 240), 1, true)));
        setDoubleBuffered(false);
        setLayout(new BorderLayout());

        this.topBar.setDoubleBuffered(false);
        this.topBar.setPreferredSize(new Dimension(889, 45));
        this.topBar.setLayout(new BorderLayout());

        this.buttonRow.setDoubleBuffered(false);
        this.buttonRow.setMinimumSize(new Dimension(200, 33));
        this.buttonRow.setOpaque(false);
        this.buttonRow.setPreferredSize(new Dimension(200, 35));
        // GridLayout(1, 0) puts every added button in one row at equal widths; five buttons in the
        // 200 px preferred width get 40 px each.
        this.buttonRow.setLayout(new GridLayout(1, 0));

        this.fileMenuButton.setIcon(new ImageIcon(labels[7])); // NOI18N
        this.fileMenuButton.setBorder(null);
        this.fileMenuButton.setBorderPainted(false);
        this.fileMenuButton.setContentAreaFilled(false);
        this.fileMenuButton.setFocusable(false);
        this.fileMenuButton.setIconTextGap(0);
        this.fileMenuButton.setMargin(new Insets(0, 0, 0, 0));
        this.fileMenuButton.setPreferredSize(new Dimension(33, 33));
        this.fileMenuButton.setRolloverEnabled(false);
        this.fileMenuButton.addActionListener(new SaveListener(this));
        this.buttonRow.add(this.fileMenuButton);

        this.openButton.setIcon(new ImageIcon(labels[3])); // NOI18N
        this.openButton.setBorder(null);
        this.openButton.setBorderPainted(false);
        this.openButton.setContentAreaFilled(false);
        // The open, new and print buttons start disabled; they are public so other code can enable
        // them.
        this.openButton.setEnabled(false);
        this.openButton.setFocusable(false);
        this.openButton.setIconTextGap(0);
        this.openButton.setMargin(new Insets(0, 0, 0, 0));
        this.openButton.setRolloverEnabled(false);
        this.openButton.addActionListener(new OpenListener(this));
        this.buttonRow.add(this.openButton);

        this.viewMenuButton.setIcon(new ImageIcon(labels[19])); // NOI18N
        this.viewMenuButton.setBorder(null);
        this.viewMenuButton.setBorderPainted(false);
        this.viewMenuButton.setContentAreaFilled(false);
        this.viewMenuButton.setFocusable(false);
        this.viewMenuButton.setIconTextGap(0);
        this.viewMenuButton.setMargin(new Insets(0, 0, 0, 0));
        this.viewMenuButton.setRolloverEnabled(false);
        this.viewMenuButton.addActionListener(new PasteListener(this));
        this.buttonRow.add(this.viewMenuButton);

        this.newButton.setIcon(new ImageIcon(labels[9])); // NOI18N
        this.newButton.setBorder(null);
        this.newButton.setBorderPainted(false);
        this.newButton.setContentAreaFilled(false);
        this.newButton.setEnabled(false);
        this.newButton.setFocusable(false);
        this.newButton.setIconTextGap(0);
        this.newButton.setMargin(new Insets(0, 0, 0, 0));
        this.newButton.setRolloverEnabled(false);
        this.newButton.addActionListener(new NewListener(this));
        this.buttonRow.add(this.newButton);

        this.printButton.setIcon(new ImageIcon(labels[21])); // NOI18N
        this.printButton.setBorder(null);
        this.printButton.setBorderPainted(false);
        this.printButton.setContentAreaFilled(false);
        this.printButton.setEnabled(false);
        this.printButton.setFocusable(false);
        this.printButton.setIconTextGap(0);
        this.printButton.setMargin(new Insets(0, 0, 0, 0));
        this.printButton.setRolloverEnabled(false);
        this.printButton.addActionListener(new PrintListener(this));
        this.buttonRow.add(this.printButton);

        this.topBar.add(this.buttonRow, BorderLayout.WEST);

        this.labelPanel.setMaximumSize(new Dimension(2000, 2000));
        this.labelPanel.setMinimumSize(new Dimension(400, 36));
        this.labelPanel.setOpaque(false);
        this.labelPanel.setPreferredSize(new Dimension(400, 44));
        this.labelPanel.setLayout(new GridBagLayout());
        // The GridBagLayout set on the line before is replaced right away by ribbonLayout, which
        // receives the constraints below.
        this.labelPanel.setLayout(ribbonLayout);

        this.iconLabel.setFont(new Font(labels[5], 0, 14)); // NOI18N
        this.iconLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        this.iconLabel.setIcon(new ImageIcon(labels[6])); // NOI18N
        this.iconLabel.setMaximumSize(new Dimension(1000, 44));
        this.iconLabel.setMinimumSize(new Dimension(0, 44));
        this.iconLabel.setPreferredSize(new Dimension(275, 44));
        // Row order in labelPanel is icon, logo, header; createTitleLabel relies on the header
        // being the third child, index 2, when it re-inserts it.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        this.labelPanel.add(this.iconLabel, gridBagConstraints);

        this.logoLabel.setFont(new Font(labels[5], 0, 14)); // NOI18N
        this.logoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.logoLabel.setIcon(new ImageIcon(labels[12])); // NOI18N
        this.logoLabel.setMaximumSize(new Dimension(50, 44));
        this.logoLabel.setMinimumSize(new Dimension(0, 44));
        this.logoLabel.setPreferredSize(new Dimension(50, 44));
        this.labelPanel.add(this.logoLabel, new GridBagConstraints());

        this.headerLabel.setFont(new Font(labels[5], 0, 14)); // NOI18N
        this.headerLabel.setForeground(new Color(50, 112, 154));
        this.headerLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.headerLabel.setText(labels[13]); // NOI18N
        this.headerLabel.setMaximumSize(new Dimension(239, 44));
        this.headerLabel.setMinimumSize(new Dimension(0, 44));
        this.headerLabel.setPreferredSize(new Dimension(100, 44));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.LINE_END;
        this.labelPanel.add(this.headerLabel, gridBagConstraints1);

        this.topBar.add(this.labelPanel, BorderLayout.CENTER);

        this.sectionRight.setOpaque(false);
        this.sectionRight.setPreferredSize(new Dimension(250, 100));
        this.sectionRight.setLayout(new BorderLayout());

        this.searchPanel.setOpaque(false);
        // Absolute positions: the 40 x 45 button fills the left of the bar and the 130 x 20 field
        // starts at x = 40, y = 13, leaving 12 px below it in the 45 px bar.
        this.searchPanel.setLayout(new AbsoluteLayout());

        this.searchButton.setForeground(new Color(59, 59, 59));
        this.searchButton.setIcon(new ImageIcon(labels[14])); // NOI18N
        this.searchButton.setBorder(null);
        this.searchButton.setBorderPainted(false);
        this.searchButton.setContentAreaFilled(false);
        this.searchButton.setFocusable(false);
        this.searchButton.setMargin(new Insets(0, 0, 0, 0));
        this.searchButton.addActionListener(new SearchListener(this));
        this.searchPanel.add(this.searchButton, new AbsoluteConstraints(0, 0, 40, 45));

        this.searchField.addActionListener(new SearchFieldListener(this));
        this.searchPanel.add(this.searchField, new AbsoluteConstraints(40, 13, 130, 20));

        this.sectionRight.add(this.searchPanel, BorderLayout.CENTER);

        this.buttonPanel.setDoubleBuffered(false);
        this.buttonPanel.setOpaque(false);
        this.buttonPanel.setPreferredSize(new Dimension(75, 32));
        // The three window buttons share the 75 px preferred width, 25 px each.
        this.buttonPanel.setLayout(new GridLayout(1, 0));

        this.minimizeButton.setIcon(new ImageIcon(labels[20])); // NOI18N
        this.minimizeButton.setBorder(null);
        this.minimizeButton.setBorderPainted(false);
        this.minimizeButton.setContentAreaFilled(false);
        this.minimizeButton.setFocusable(false);
        this.minimizeButton.setIconTextGap(0);
        this.minimizeButton.setMargin(new Insets(0, 0, 0, 0));
        this.minimizeButton.setPreferredSize(new Dimension(10, 10));
        this.minimizeButton.setRolloverEnabled(false);
        this.minimizeButton.addActionListener(new UndoListener(this));
        this.buttonPanel.add(this.minimizeButton);

        this.maximizeButton.setIcon(new ImageIcon(labels[16])); // NOI18N
        this.maximizeButton.setBorder(null);
        this.maximizeButton.setBorderPainted(false);
        this.maximizeButton.setContentAreaFilled(false);
        this.maximizeButton.setFocusable(false);
        this.maximizeButton.setIconTextGap(0);
        this.maximizeButton.setMargin(new Insets(0, 0, 0, 0));
        this.maximizeButton.setPreferredSize(new Dimension(10, 10));
        this.maximizeButton.setRolloverEnabled(false);
        this.maximizeButton.addActionListener(new MaximizeListener(this));
        this.buttonPanel.add(this.maximizeButton);

        this.closeButton.setIcon(new ImageIcon(labels[23])); // NOI18N
        this.closeButton.setBorder(null);
        this.closeButton.setBorderPainted(false);
        this.closeButton.setContentAreaFilled(false);
        this.closeButton.setFocusable(false);
        this.closeButton.setIconTextGap(0);
        this.closeButton.setMargin(new Insets(0, 0, 0, 0));
        this.closeButton.setPreferredSize(new Dimension(10, 10));
        this.closeButton.setRolloverEnabled(false);
        this.closeButton.addActionListener(new CopyListener(this));
        this.buttonPanel.add(this.closeButton);

        this.sectionRight.add(this.buttonPanel, BorderLayout.EAST);

        this.topBar.add(this.sectionRight, BorderLayout.EAST);

        add(this.topBar, BorderLayout.NORTH);

        this.bodyPanel.setBackground(new Color(255, 255, 255));
        this.bodyPanel.setDoubleBuffered(false);
        this.bodyPanel.setLayout(new BorderLayout());

        // contentPanel sits at NORTH of bodyPanel under RibbonLayout; getContentPanel's cast
        // depends on it staying the RibbonPanel created above.
        this.contentPanel.setLayout(new RibbonLayout());
        this.bodyPanel.add(this.contentPanel, BorderLayout.NORTH);

        this.headerPanel.setAlignmentX(0.0F);
        this.headerPanel.setAlignmentY(0.0F);
        this.headerPanel.setLayout(new BorderLayout());

        this.separatorBar.setOpaque(false);
        this.separatorBar.setPreferredSize(new Dimension(774, 8));
        this.separatorBar.setLayout(null);
        this.headerPanel.add(this.separatorBar, BorderLayout.NORTH);

        this.titleBar.setBackground(new Color(102, 102, 102));
        this.titleBar.setAlignmentX(0.0F);
        this.titleBar.setAlignmentY(0.0F);
        // titleBar is a narrow vertical strip, 24 px wide and 298 tall when preferred, on the WEST
        // side of headerPanel.
        this.titleBar.setPreferredSize(new Dimension(24, 298));
        this.titleBar.setLayout(new BorderLayout());

        this.titleBarLabel.setForeground(new Color(255, 255, 255));
        this.titleBarLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.titleBarLabel.setText(labels[4]); // NOI18N
        this.titleBarLabel.setAlignmentY(0.0F);
        this.titleBarLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        this.titleBar.add(this.titleBarLabel, BorderLayout.CENTER);

        this.headerPanel.add(this.titleBar, BorderLayout.WEST);

        this.innerPanel.setLayout(new BorderLayout());

        this.ribbonBody.setLayout(new BorderLayout());

        GroupLayout layoutHostLayout = new GroupLayout(this.layoutHost);
        this.layoutHost.setLayout(layoutHostLayout);
        // layoutHost only reserves a 1536 x 237 area that can grow to Short.MAX_VALUE; the
        // constructor removes it from ribbonBody.
        layoutHostLayout.setHorizontalGroup(layoutHostLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 1536, Short.MAX_VALUE));
        layoutHostLayout.setVerticalGroup(layoutHostLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 237, Short.MAX_VALUE));

        this.ribbonBody.add(this.layoutHost, BorderLayout.CENTER);

        this.optionsPanel.setPreferredSize(new Dimension(1536, 40));
        this.optionsPanel.setLayout(new AbsoluteLayout());

        this.selectionButton.setFont(new Font(labels[5], 0, 12)); // NOI18N
        this.selectionButton.setText(labels[15]); // NOI18N
        this.selectionButton.setFocusPainted(false);
        this.selectionButton.setPreferredSize(new Dimension(73, 22));
        this.selectionButton.addActionListener(new ExitListener(this));
        // In AbsoluteConstraints a width or height of -1 means the preferred size is used, so this
        // button gets a fixed 110 px width and its preferred height.
        this.optionsPanel.add(this.selectionButton, new AbsoluteConstraints(10, 10, 110, -1));

        this.landscapeRadio.setFont(new Font(labels[5], 0, 12)); // NOI18N
        this.landscapeRadio.setText(labels[8]); // NOI18N
        this.landscapeRadio.addActionListener(new LandscapeListener(this));
        this.optionsPanel.add(this.landscapeRadio, new AbsoluteConstraints(126, 8, -1, -1));

        this.portraitRadio.setFont(new Font(labels[5], 0, 12)); // NOI18N
        this.portraitRadio.setText(labels[2]); // NOI18N
        this.portraitRadio.addActionListener(new PortraitListener(this));
        this.optionsPanel.add(this.portraitRadio, new AbsoluteConstraints(211, 8, 70, -1));

        this.showToggle.setFont(new Font(labels[5], 0, 12)); // NOI18N
        this.showToggle.setText(labels[22]); // NOI18N
        this.showToggle.addActionListener(new ShowToggleListener(this));
        this.optionsPanel.add(this.showToggle, new AbsoluteConstraints(290, 8, -1, -1));

        this.ribbonBody.add(this.optionsPanel, BorderLayout.NORTH);

        this.innerPanel.add(this.ribbonBody, BorderLayout.CENTER);

        this.headerPanel.add(this.innerPanel, BorderLayout.CENTER);

        this.bodyPanel.add(this.headerPanel, BorderLayout.CENTER);

        add(this.bodyPanel, BorderLayout.CENTER);

    }

    /**
     * JFrameRibbonTest.prepareExit runs first, the worker is stopped only if it is running, and
     * then the JVM exits with status 0, so nothing after this call runs.
     */
    private void runExit(ActionEvent evt) {
        JFrameRibbonTest.prepareExit();
        if (MainFrame.worker.isRunning()) {
            MainFrame.worker.stop();
        }
        System.exit(0);
    }

    /**
     * Adjusts the menu width, then opens its popup just below the clicked button: the button's
     * screen position moves down by its height minus 3, so a 33 px button at screen y 100 gives y
     * 130, overlapping its bottom edge by 3 px. The source must be a JButton and popup must hold a
     * PopupButton, or the casts throw.
     */
    private void showFileMenu(ActionEvent evt) {
        fileMenu.adjustWidth();
        Point p2 = ((JButton) evt.getSource()).getLocationOnScreen();
        p2.y += ((JButton) evt.getSource()).getHeight() - 3;
        ((PopupButton) fileMenu.popup).showPopup(p2);
    }

    private void runPrimaryAction(ActionEvent evt) {
        // Hands the same event to the Action of MainFrame's primary button, so that action runs
        // exactly as if its own button had been pressed.
        MainFrame.instance.primaryButton.getAction().actionPerformed(evt);
    }

    private void showViewMenu(ActionEvent evt) {
        // Same placement as showFileMenu, but the view menu lays out its buttons first.
        viewMenu.layoutButtons();
        Point p2 = ((JButton) evt.getSource()).getLocationOnScreen();
        p2.y += ((JButton) evt.getSource()).getHeight() - 3;
        ((PopupButton) viewMenu.popup).showPopup(p2);
    }

    private void runSecondaryAction(ActionEvent evt) {
        // Same forwarding as runPrimaryAction, to MainFrame's secondary button.
        MainFrame.instance.secondaryButton.getAction().actionPerformed(evt);
    }

    private void runTertiaryAction(ActionEvent evt) {
        // Same forwarding as runPrimaryAction, to MainFrame's tertiary button.
        MainFrame.instance.tertiaryButton.getAction().actionPerformed(evt);
    }

    private void onSearchAction(ActionEvent evt) {
        runSearch(evt);
    }

    private void toggleMaximize(ActionEvent evt) {
        // The frame counts as maximized only when both MAXIMIZED_VERT and MAXIMIZED_HORIZ bits are
        // set; a frame maximized in one direction only is fully maximized below.
        int extendedState = JFrameRibbonTest.instance.getExtendedState();
        if (((extendedState & Frame.MAXIMIZED_VERT) != 0) &&
                ((extendedState & Frame.MAXIMIZED_HORIZ) != 0)) {
            // From fully maximized the frame is restored to NORMAL and the tooltip set to entry 0;
            // when RibbonPanelBase.flag is true the method does not return and the frame is
            // maximized again below.
            JFrameRibbonTest.instance.setExtendedState(JFrame.NORMAL);
            this.maximizeButton.setToolTipText(labels[0]);
            if (!RibbonPanelBase.flag) {
                return;
            }
        }
        JFrameRibbonTest.instance.setExtendedState(JFrame.MAXIMIZED_HORIZ | JFrame.MAXIMIZED_VERT);
        this.maximizeButton.setToolTipText(labels[1]);
    }

    private void runSearch(ActionEvent evt) {
        // Copies this panel's search text into MainFrame's search field before firing its search
        // action, so that action sees the text typed here.
        MainFrame.instance.searchField.setText(searchField.getText());
        MainFrame.instance.searchButton.getAction().actionPerformed(evt);
    }

    private void minimizeWindow(ActionEvent event) {
        // ICONIFIED replaces the whole extended state, so any maximized bits are cleared.
        JFrameRibbonTest.instance.setExtendedState(Frame.ICONIFIED);
    }

    private void setLandscape(ActionEvent event) {
        // Each radio handler pushes its orientation to the shared Options instance; the
        // ButtonGroup keeps only one of the two radios selected.
        Options.getInstance().setOrientation(Orientation.LANDSCAPE,
                true);
    }

    private void setPortrait(ActionEvent event) {
        Options.getInstance().setOrientation(Orientation.PORTRAIT,
                true);
    }

    private void setShowToggle(ActionEvent event) {
        // Reads the checkbox after the click has changed it, so the stored option matches what the
        // box now shows.
        Options.getInstance().setShowOption(
                this.showToggle.isSelected());
    }

    // Variables declaration
    private JPanel bodyPanel;
    private JPanel buttonRow;
    public JPanel buttonPanel;
    public JPanel contentPanel;
    public JRadioButton landscapeRadio;
    public JRadioButton portraitRadio;
    public JButton newButton;
    private JTextField searchField;
    private JButton closeButton;
    private JButton maximizeButton;
    public JButton openButton;
    public JButton printButton;
    private JButton viewMenuButton;
    private JPanel ribbonBody;
    private JPanel searchPanel;
    private JButton minimizeButton;
    private JButton fileMenuButton;
    public JCheckBox showToggle;
    /**
     * Static, so one field is shared by all RibbonPanel2 instances; each construction overwrites
     * it, and loadTexts sets text on whichever button was assigned last.
     */
    public static JButton selectionButton;
    private JLabel headerLabel;
    private JLabel logoLabel;
    private JPanel optionsPanel;
    private JPanel innerPanel;
    private JPanel layoutHost;
    private JPanel labelPanel;
    private JPanel titleBar;
    private JLabel titleBarLabel;
    private JPanel headerPanel;
    private JLabel iconLabel;
    private JPanel separatorBar;
    private JButton searchButton;
    private JPanel sectionRight;
    private JPanel topBar;
    // End of variables declaration

    private void showSelection(ActionEvent event) {
        // Hands the current Options selection to a new Catalog on every click; no dialog is kept
        // between clicks.
        Vector selection = Options.getInstance().getSelection();
        Catalog dlg = new Catalog();
        dlg.open(selection);
    }

    /**
     * Static package-level entry points take the panel explicitly and call its private handlers,
     * letting listener classes in the package reach them; each passes the event on unchanged.
     */
    static void dispatchFileMenu(RibbonPanel2 p, ActionEvent ae) {
        p.showFileMenu(ae);
    }

    static void dispatchPrimary(RibbonPanel2 p, ActionEvent ae) {
        p.runPrimaryAction(ae);
    }

    static void dispatchViewMenu(RibbonPanel2 p, ActionEvent ae) {
        p.showViewMenu(ae);
    }

    static void dispatchSecondary(RibbonPanel2 p, ActionEvent ae) {
        p.runSecondaryAction(ae);
    }

    static void dispatchTertiary(RibbonPanel2 p, ActionEvent ae) {
        p.runTertiaryAction(ae);
    }

    static void dispatchSearch(RibbonPanel2 p, ActionEvent ae) {
        p.onSearchAction(ae);
    }

    static void dispatchSearchAction(RibbonPanel2 p, ActionEvent ae) {
        p.runSearch(ae);
    }

    static void dispatchMinimize(RibbonPanel2 p, ActionEvent ae) {
        p.minimizeWindow(ae);
    }

    static void dispatchMaximize(RibbonPanel2 p, ActionEvent ae) {
        p.toggleMaximize(ae);
    }

    static void dispatchExit(RibbonPanel2 p, ActionEvent ae) {
        p.runExit(ae);
    }

    static void dispatchSelection(RibbonPanel2 p, ActionEvent ae) {
        p.showSelection(ae);
    }

    static void dispatchLandscape(RibbonPanel2 p, ActionEvent ae) {
        p.setLandscape(ae);
    }

    static void dispatchPortrait(RibbonPanel2 p, ActionEvent ae) {
        p.setPortrait(ae);
    }

    static void dispatchShowToggle(RibbonPanel2 p, ActionEvent ae) {
        p.setShowToggle(ae);
    }

}
