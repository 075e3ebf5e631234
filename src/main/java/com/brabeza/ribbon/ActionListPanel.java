/*
 * Ribbon panel that shows a scrollable action list above a bottom row holding one button.
 * addButton wraps a given action in a flat, left-aligned button and stores it in the shared
 * buttons list; resetList empties that list and installs a fresh list model. The constructor must
 * call initComponents before resetList, because resetList uses the JList built there. The static
 * runActionFrom and runSelectedActionFrom give other classes in the package access to the private
 * runAction and runSelectedAction.
 */
package com.brabeza.ribbon;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class ActionListPanel extends RibbonPanelBase {
    /**
     * Buttons made by addButton; created in the constructor and emptied by resetList.
     */
    ArrayList buttons;
    private JButton closeButton;
    private JList actionList;
    private JPanel buttonPanel;
    private JScrollPane listScroll;

    public ActionListPanel() {
        initComponents();
        JFrameRibbonTest.applyFont(this, 12);
        setActive(false);
        // Must exist before resetList runs, since resetList calls buttons.clear().
        buttons = new ArrayList();
        resetList();
    }

    @Override
    public void attachPanels(RibbonPanelBase ribbonPanel) {
        super.attachPanels(ribbonPanel);
        if (ribbonPanel instanceof PopupButton) {
            PopupButton pb = (PopupButton) ribbonPanel;
            JPanel imagePanel = new JPanel();
            imagePanel.setMinimumSize(new Dimension(10, 20));
            imagePanel.setOpaque(false);
            JPanel iconPanel = new JPanel();
            iconPanel.setMinimumSize(new Dimension(10, 20));
            iconPanel.setOpaque(false);
            JPanel labelPanel = new JPanel();
            labelPanel.setMinimumSize(new Dimension(10, 20));
            labelPanel.setOpaque(false);
            JPanel buttonPanel = new JPanel();
            buttonPanel.setMinimumSize(new Dimension(10, 20));
            buttonPanel.setOpaque(false);
            pb.setPanels(
                    imagePanel,
                    iconPanel,
                    labelPanel,
                    buttonPanel);
        }
    }

    /**
     * Intentionally empty; calling it has no effect.
     */
    public void onShow() {
    }

    /**
     * Selection is cleared before the model is replaced, then a new ClearedListModel bound to this
     * panel is installed.
     */
    public void resetList() {
        actionList.getSelectionModel().clearSelection();
        buttons.clear();
        actionList.setModel(new ClearedListModel(this));
    }

    public void addButton(String label, AbstractAction abstractAction) {
        boolean debug = RibbonPanelBase.debugMode;
        // A label already held in buttons makes the call return without adding anything; in debug
        // mode the loop stops after the first item, so only that item is compared.
        for(final Object item : buttons) {
            if (item.toString().equals(label)) {
                return;
            }
            if(debug) {
                break;
            }
        }
        // The new button holds this panel and the action; its text is set to the label and its
        // look is made flat with no margin or icon.
        final JButton jButton = new ListActionButton(this, abstractAction);
        jButton.setFont(JFrameRibbonTest.baseFont);
        jButton.setText(label);
        jButton.setContentAreaFilled(false);
        jButton.setFocusPainted(false);
        jButton.setFocusable(false);
        jButton.setHorizontalAlignment(SwingConstants.LEFT);
        jButton.setMargin(new Insets(0, 0, 0, 0));
        jButton.setIcon(null);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.1;
        buttons.add(jButton);
        // Repaints the list so the view reflects the updated buttons list.
        actionList.repaint();
    }

    private void initComponents() {

        buttonPanel = new JPanel();
        closeButton = new JButton();
        listScroll = new JScrollPane();
        actionList = new JList();

        // Minimum and maximum are both 57x26 while the preferred size is 200x200; the button row
        // goes south and the scrolling list fills the center.
        setMaximumSize(new Dimension(57, 26));
        setMinimumSize(new Dimension(57, 26));
        setOpaque(false);
        setPreferredSize(new Dimension(200, 200));
        setLayout(new BorderLayout());

        buttonPanel.setPreferredSize(new Dimension(10, 30));

        closeButton.setText(strings[0]);
        closeButton.addActionListener(new AddButtonListener(this));
        buttonPanel.add(closeButton);

        add(buttonPanel, BorderLayout.SOUTH);

        // Style 0 is Font.PLAIN, at size 14; the font name comes from the static strings table.
        actionList.setFont(new Font(strings[1], 0, 14));
        actionList.setModel(new ButtonListModel(this));
        actionList.addMouseListener(new MouseHandler(this));
        listScroll.setViewportView(actionList);

        add(listScroll, BorderLayout.CENTER);

    }

    /**
     * The event is ignored, and focusLost receives null instead of a FocusEvent.
     */
    private void runAction(ActionEvent e) {
        getFocusListener().focusLost(null);
    }

    /**
     * Casts the selected list value to JButton and fires its Action with a null event. With
     * nothing selected, getSelectedValue returns null and the resulting exception is caught and
     * logged as a warning, as is any bad cast or missing action, so nothing propagates to the
     * mouse event.
     */
    private void runSelectedAction(MouseEvent e) {
        try {
            JButton jButton = (JButton)actionList.getSelectedValue();
            Action abstractAction = jButton.getAction();
            abstractAction.actionPerformed(null);
        } catch(Exception ex) { MessageBox.log(getClass().getName() + ex.getMessage(), java.util.logging.Level.WARNING); }
    }

    private static final String[] strings;

    // Decodes the obfuscated string table by XOR with a five-step key
    static {
        String[] encoded = {"", "", "", ""};
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                int key;
                // The key cycles with position mod 5; for example, position 7 gives 7 % 5 = 2 and
                // key 10.
                switch (position % 5) {
                    case 0:
                        key = 71;
                        break;
                    case 1:
                        key = 69;
                        break;
                    case 2:
                        key = 10;
                        break;
                    case 3:
                        key = 33;
                        break;
                    default:
                        key = 73;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            }
            strings[index] = new String(chars).intern();
        }
    }

    /**
     * Static bridges that forward an event to the private handler of the given panel.
     */
    static void runActionFrom(ActionListPanel ribbonActionListPanel, ActionEvent evt) {
        ribbonActionListPanel.runAction(evt);
    }

    static void runSelectedActionFrom(ActionListPanel ribbonActionListPanel, MouseEvent evt) {
        ribbonActionListPanel.runSelectedAction(evt);
    }

}
