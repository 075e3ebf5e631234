/*
 * Builds a vertical strip of six flat, borderless, left-aligned buttons and three separators in an
 * absolute layout, and forwards each button click to an action held by MainFrame.instance. The
 * constructor calls buildComponents before layoutButtons. layoutButtons sets the localised texts,
 * removes every child, re-adds only the buttons whose AppUtils check fails, stacks them 30 pixels
 * apart and sets the preferred height to match. Each button gets its own listener object bound to
 * this panel. The static fire methods expose the private handlers to the package, and each handler
 * invokes the action or first listener of the matching MainFrame item.
 */
package com.brabeza.ribbon;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class RibbonButtonPanel2 extends RibbonPanelBase {
    private JButton bottomButton;
    private JButton fourthButton;
    public JButton firstButton;
    public JButton secondButton;
    private JButton topButton;
    public JButton thirdButton;
    private JSeparator separatorLower;
    private JSeparator separatorTop;
    private JSeparator separatorMiddle;

    /**
     * Decoded once at class load. Entries 7 to 13 are message keys or a text prefix, 5 is the font
     * family, 14 and 15 feed the font-size check, and 0 to 4 and 6 are the initial button texts.
     */
    private static final String[] labels = decode(new String[]{
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
    });

    // Strings are stored XOR-masked with a five-value key
    private static String[] decode(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            // Each character is XORed with the key value picked by its position modulo 5, so
            // applying the same pass twice restores the input; each result is interned.
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 97;
                        break;
                    case 1:
                        mask = 123;
                        break;
                    case 2:
                        mask = 6;
                        break;
                    case 3:
                        mask = 51;
                        break;
                    default:
                        mask = 78;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    // Layout buttons
    void layoutButtons() {
        // Every button text is labels[11] followed by the message looked up for that button's own
        // key.
        topButton.setText(labels[11] + Messages.getText(labels[7]));
        firstButton.setText(labels[11] + Messages.getText(labels[9]));
        secondButton.setText(labels[11] + Messages.getText(labels[8]));
        thirdButton.setText(labels[11] + Messages.getText(labels[13]));
        fourthButton.setText(labels[11] + Messages.getText(labels[12]));
        bottomButton.setText(labels[11] + Messages.getText(labels[10]));

        // Every child is removed, so the placement from buildComponents or an earlier call is
        // fully replaced; components not added again below stay detached.
        removeAll();

        // panelHeight is the y of the next row, and its final value becomes the preferred height.
        int panelHeight = 30;

        // The top button sits at y -2 (30 - 32).
        add(topButton, new AbsoluteConstraints(0, panelHeight - 32, 930, 30));

        // When the backup check fails, the first button takes the row at 30 and the height grows
        // to 60. separatorTop is placed at 60, and under altFlow it is added again at 60; a
        // component already in a container is moved rather than duplicated, so only its
        // constraints change.
        if (!AppUtils.canReadBackup()) {
            add(separatorTop, new AbsoluteConstraints(0, panelHeight + 30, 930, 10));
            add(firstButton, new AbsoluteConstraints(0, panelHeight, 930, 30));
            panelHeight += 30;
            if (altFlow) {
                add(separatorTop, new AbsoluteConstraints(0, panelHeight, 930, 10));
            }
        } else {
            // Otherwise separatorTop sits at 30, directly under the top button.
            add(separatorTop, new AbsoluteConstraints(0, panelHeight, 930, 10));
        }

        add(separatorMiddle, new AbsoluteConstraints(0, panelHeight, 930, 10));

        // The second and third buttons appear together and add 60.
        if (!AppUtils.canReadSettings()) {
            add(secondButton, new AbsoluteConstraints(0, panelHeight, 930, 30));
            panelHeight += 30;

            add(thirdButton, new AbsoluteConstraints(0, panelHeight, 930, 30));
            panelHeight += 30;
        }

        if (!AppUtils.canReadLicense()) {
            add(fourthButton, new AbsoluteConstraints(0, panelHeight, 930, 30));
            panelHeight += 30;
        }

        // A height of -1 makes AbsoluteLayout use the separator's preferred height; it shares its
        // y with the bottom button.
        add(separatorLower, new AbsoluteConstraints(0, panelHeight, 930, -1));
        add(bottomButton, new AbsoluteConstraints(0, panelHeight, 930, 30));
        panelHeight += 30;

        // Example: with all three checks false the height goes 30, 60, 120, 150, 180, the same as
        // buildComponents' default. With all three true, only the top and bottom buttons remain
        // and the height is 60.
        setPreferredSize(new Dimension(250, panelHeight));
    }

    public RibbonButtonPanel2() {
        super();

        boolean flag1 = altFlow;
        int fontSize;

        // buildComponents must run first, because layoutButtons dereferences every button and
        // separator.
        buildComponents();
        layoutButtons();

        // The font size is 12 on Windows, or when getSystemFlag() returns 1, provided altFlow is
        // clear; otherwise it is 16.
        if (AppUtils.isWindows() && !flag1) {
            fontSize = 12;
        } else if (AppUtils.getSystemFlag() == 1 && !flag1) {
            fontSize = 12;
        } else {
            fontSize = 16;
        }

        // If the message text for labels[15] differs from labels[14], the size is 12 whatever the
        // platform.
        if (!Messages.getText(labels[15]).equals(labels[14])) {
            fontSize = 12;
        }

        // Applied last, after every button has been given its 14-point font.
        JFrameRibbonTest.applyFont(this, fontSize);
    }

    public void refresh() {
    }

    private void buildComponents() {
        topButton = new FlatButton();
        separatorTop = new JSeparator();
        firstButton = new FlatButton();
        secondButton = new FlatButton();
        thirdButton = new FlatButton();
        separatorLower = new JSeparator();
        fourthButton = new FlatButton();
        bottomButton = new FlatButton();
        separatorMiddle = new JSeparator();

        // These sizes and the positions below are provisional: layoutButtons, called next by the
        // constructor, removes the children and sets a new preferred size.
        setMaximumSize(new Dimension(57, 26));
        setMinimumSize(new Dimension(57, 26));
        setOpaque(false);
        setPreferredSize(new Dimension(250, 180));
        setLayout(new AbsoluteLayout());

        // Every button is plain (style 0), 14 point, in the family named by labels[5], with no
        // border, fill or focus painting and zero margins, so its text sits flush left.
        topButton.setFont(new Font(labels[5], 0, 14));
        topButton.setText(labels[2]);
        topButton.setBorderPainted(false);
        topButton.setContentAreaFilled(false);
        topButton.setFocusPainted(false);
        topButton.setFocusable(false);
        topButton.setHorizontalAlignment(SwingConstants.LEFT);
        topButton.setMargin(new Insets(0, 0, 0, 0));
        // Each button gets its own listener class constructed with this panel: FirstActionListener
        // here, and so on in order down to SixthActionListener on bottomButton.
        topButton.addActionListener( new FirstActionListener(this));
        add(topButton, new AbsoluteConstraints(0, -2, 930, 30));
        // separatorTop is first added at 60; layoutButtons repositions it.
        add(separatorTop, new AbsoluteConstraints(0, 60, 930, 10));

        firstButton.setFont(new Font(labels[5], 0, 14));
        firstButton.setText(labels[3]);
        firstButton.setBorderPainted(false);
        firstButton.setContentAreaFilled(false);
        firstButton.setFocusPainted(false);
        firstButton.setFocusable(false);
        firstButton.setHorizontalAlignment(SwingConstants.LEFT);
        firstButton.setMargin(new Insets(0, 0, 0, 0));
        firstButton.setMaximumSize(new Dimension(57, 26));
        firstButton.setMinimumSize(new Dimension(57, 26));
        firstButton.setPreferredSize(new Dimension(57, 26));
        firstButton.addActionListener(new SecondActionListener(this));
        add(firstButton, new AbsoluteConstraints(0, 30, 930, 30));

        secondButton.setFont(new Font(labels[5], 0, 14));
        secondButton.setText(labels[4]);
        secondButton.setBorderPainted(false);
        secondButton.setContentAreaFilled(false);
        secondButton.setFocusPainted(false);
        secondButton.setFocusable(false);
        secondButton.setHorizontalAlignment(SwingConstants.LEFT);
        secondButton.setMargin(new Insets(0, 0, 0, 0));
        secondButton.setMaximumSize(new Dimension(57, 26));
        secondButton.setMinimumSize(new Dimension(57, 26));
        secondButton.setPreferredSize(new Dimension(57, 26));
        secondButton.addActionListener(new ThirdActionListener(this));
        add(secondButton, new AbsoluteConstraints(0, 60, 930, 30));

        thirdButton.setFont(new Font(labels[5], 0, 14));
        thirdButton.setText(labels[1]);
        thirdButton.setActionCommand("");
        thirdButton.setBorderPainted(false);
        thirdButton.setContentAreaFilled(false);
        thirdButton.setFocusPainted(false);
        thirdButton.setFocusable(false);
        thirdButton.setHorizontalAlignment(SwingConstants.LEFT);
        thirdButton.setMargin(new Insets(0, 0, 0, 0));
        thirdButton.setMaximumSize(new Dimension(57, 26));
        thirdButton.setMinimumSize(new Dimension(57, 26));
        thirdButton.setPreferredSize(new Dimension(57, 26));
        thirdButton.addActionListener(new FourthActionListener(this));
        add(thirdButton, new AbsoluteConstraints(0, 90, 930, 30));
        add(separatorLower, new AbsoluteConstraints(0, 150, 930, -1));

        fourthButton.setFont(new Font(labels[5], 0, 14));
        fourthButton.setText(labels[6]);
        fourthButton.setActionCommand("");
        fourthButton.setBorderPainted(false);
        fourthButton.setContentAreaFilled(false);
        fourthButton.setFocusPainted(false);
        fourthButton.setFocusable(false);
        fourthButton.setHorizontalAlignment(SwingConstants.LEFT);
        fourthButton.setMargin(new Insets(0, 0, 0, 0));
        fourthButton.setMaximumSize(new Dimension(57, 26));
        fourthButton.setMinimumSize(new Dimension(57, 26));
        fourthButton.setPreferredSize(new Dimension(57, 26));
        fourthButton.addActionListener(new FifthActionListener(this));
        add(fourthButton, new AbsoluteConstraints(0, 120, 930, 30));

        bottomButton.setFont(new Font(labels[5], 0, 14));
        bottomButton.setText(labels[0]);
        bottomButton.setActionCommand("");
        bottomButton.setBorderPainted(false);
        bottomButton.setContentAreaFilled(false);
        bottomButton.setFocusPainted(false);
        bottomButton.setFocusable(false);
        bottomButton.setHorizontalAlignment(SwingConstants.LEFT);
        bottomButton.setMargin(new Insets(0, 0, 0, 0));
        bottomButton.setMaximumSize(new Dimension(57, 26));
        bottomButton.setMinimumSize(new Dimension(57, 26));
        bottomButton.setPreferredSize(new Dimension(57, 26));
        bottomButton.addActionListener(new SixthActionListener(this));
        add(bottomButton, new AbsoluteConstraints(0, 150, 930, 30));

        add(separatorMiddle, new AbsoluteConstraints(0, 60, 930, 10));
    }

    /**
     * Only secondItem's first registered listener is invoked, with this button's event; a null
     * item makes the click do nothing.
     */
    private void secondButtonActionPerformed(ActionEvent event) {
        if (MainFrame.instance.secondItem != null) {
            MainFrame.instance.secondItem.getActionListeners()[0].actionPerformed(event);
        }
    }

    private void firstButtonActionPerformed(ActionEvent event) {
        if (MainFrame.instance.firstItem != null) {
            MainFrame.instance.firstItem.getActionListeners()[0].actionPerformed(event);
        }
    }

    /**
     * This handler uses the item's Action rather than its listeners, as do the fourth and bottom
     * handlers.
     */
    private void thirdButtonActionPerformed(ActionEvent event) {
        if (MainFrame.instance.thirdItem != null) {
            MainFrame.instance.thirdItem.getAction().actionPerformed(event);
        }
    }

    private void topButtonActionPerformed(ActionEvent event) {
        // topItem's Action is called without a null check, so topItem must be set before the top
        // button is clicked.
        MainFrame.instance.topItem.getAction().actionPerformed(event);
    }

    private void fourthButtonActionPerformed(ActionEvent event) {
        if (MainFrame.instance.fourthItem != null) {
            MainFrame.instance.fourthItem.getAction().actionPerformed(event);
        }
    }

    private void bottomButtonActionPerformed(ActionEvent event) {
        if (MainFrame.instance.bottomItem != null) {
            MainFrame.instance.bottomItem.getAction().actionPerformed(event);
        }
    }

    /**
     * A static package-level entry point that passes the event to one private handler of the given
     * panel; the five methods below work the same way.
     */
    static void fireTopButton(RibbonButtonPanel2 panel, ActionEvent event) {
        panel.topButtonActionPerformed(event);
    }

    static void fireFirstButton(RibbonButtonPanel2 panel, ActionEvent event) {
        panel.firstButtonActionPerformed(event);
    }

    static void fireSecondButton(RibbonButtonPanel2 panel, ActionEvent event) {
        panel.secondButtonActionPerformed(event);
    }

    static void fireThirdButton(RibbonButtonPanel2 panel, ActionEvent event) {
        panel.thirdButtonActionPerformed(event);
    }

    static void fireFourthButton(RibbonButtonPanel2 panel, ActionEvent event) {
        panel.fourthButtonActionPerformed(event);
    }

    static void fireBottomButton(RibbonButtonPanel2 panel, ActionEvent event) {
        panel.bottomButtonActionPerformed(event);
    }
}
