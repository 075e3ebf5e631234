/*
 * Builds a fixed-layout Swing panel that shows a column of flat buttons, each forwarding its click
 * to a menu item owned by `MainFrame.getMenuManager()`, so the panel mirrors that menu. All
 * visible strings come from the `LABELS` table, which the static initializer fills before any
 * instance exists; the constructor then builds the components, swaps in the real icon and texts,
 * and applies one font size to the whole panel. `adjustWidth` refreshes the four step buttons from
 * the menu manager's `menuItems` array and widens the preferred size to fit their text. The exit
 * button runs the shutdown sequence and ends the JVM.
 */
package com.brabeza.ribbon;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Every button is placed by `AbsoluteLayout` at a hard-coded position, so moving or adding a row
 * means editing the y values of the rows that follow it.
 */
public class RibbonButtonPanel extends RibbonPanelBase {

    /**
     * Replaces the placeholder icon set in `initComponents` with one loaded from the path
     * `AppUtils.getHelpPath()` plus the last table entry, `LABELS[31]`.
     */
    private void updateIcon() {
        titleLabel.setIcon(new ImageIcon(AppUtils.getHelpPath() + LABELS[31]));
    }

    /**
     * Rebuilds the title and page button captions from text looked up through `Messages.getText`,
     * so it must run after `initComponents` has created the buttons.
     */
    private void updateTexts() {
        titleLabel.setText(" " + Messages.getText(LABELS[4]));
        // Each caption starts with the prefix `LABELS[10]`; `pageButton1` and `pageButton2` share
        // the looked-up text of `LABELS[2]` and differ only in the suffix appended after it.
        pageButton1.setText(LABELS[10] + Messages.getText(LABELS[2]) + LABELS[3]);
        // On a `JButton`, `setLabel` has the same effect as `setText`, so the buttons set either
        // way end up with the same kind of caption.
        pageButton2.setLabel(LABELS[10] + Messages.getText(LABELS[2]) + LABELS[6]);
        pageButton4.setText(LABELS[10] + Messages.getText(LABELS[5]));
        pageButton3.setLabel(LABELS[10] + Messages.getText(LABELS[8]));
        exitButton.setLabel(LABELS[10] + Messages.getText(LABELS[7]));
        closeButton.setLabel(LABELS[10] + Messages.getText(LABELS[9]));
    }

    /**
     * The calls must run in this order, because `updateIcon` and `updateTexts` dereference the
     * button fields that `initComponents` creates and would throw a `NullPointerException` before
     * it.
     */
    public RibbonButtonPanel() {
        initComponents();
        updateIcon();
        updateTexts();
        // Picks 12 on Windows or when `AppUtils.getSystemFlag()` returns 1, and 16 otherwise; for
        // example, on a non-Windows system with a flag of 2 the size starts at 16.
        int fontSize = AppUtils.isWindows() ? 12 : (
                AppUtils.getSystemFlag() == 1)
                ?  12
                : 16;

        // Forces size 12 whenever the text looked up for `LABELS[1]` differs from `LABELS[0]`,
        // overriding the 16 chosen above.
        if (!Messages.getText(LABELS[1]).equals(LABELS[0])) {
            fontSize = 12;
        }
        // Runs last so the chosen size reaches every component that has already been added to the
        // panel.
        JFrameRibbonTest.applyFont(this, fontSize);
    }

    /**
     * Refreshes the four step buttons and sets the panel's preferred width from the widest menu
     * item text, measured with `stepButton1`'s font, while keeping the current preferred height.
     */
    public void adjustWidth() {
        // These captions are only defaults; the loop below overwrites each one that has a matching
        // menu item.
        stepButton1.setText(LABELS[29] + Messages.getText(LABELS[25]) + LABELS[28]);
        stepButton2.setText(LABELS[30] + Messages.getText(LABELS[25]) + LABELS[28]);
        stepButton3.setText(LABELS[26] + Messages.getText(LABELS[25]) + LABELS[28]);
        stepButton4.setText(LABELS[27] + Messages.getText(LABELS[25]) + LABELS[28]);
        // Called before `menuItems` is read, so the texts copied and measured below are the
        // refreshed ones.
        MainFrame.getMenuManager().updateMenuItems();
        // One `FontMetrics` serves all four measurements, which assumes every step button uses the
        // same font as `stepButton1`.
        FontMetrics f = getFontMetrics(this.stepButton1.getFont());
        // Starting width; the panel never gets a preferred width below 250.
        int width = 250;
        int textWidth;
        try {
            // Copy the menu item texts and widen the panel to fit the longest one
            for (int k = 0; k < 4; k++) {
                // For example, with text widths of 180, 300 and 320, the first stays under 250,
                // the second sets the width to 350, and the third is not above 350, so the width
                // stays 350.
                textWidth = f.stringWidth(MainFrame.getMenuManager().menuItems[k].getText());
                if (textWidth > width) {
                    width = textWidth + 50;
                }
                // A null slot ends the copying, so the step buttons from that slot onward keep the
                // default captions set above.
                if (MainFrame.getMenuManager().menuItems[k] == null) {
                    break;
                }
                // Loop index `k` maps to `stepButton(k+1)`, matching the `menuItems[k]` slots that
                // the step button handlers invoke.
                switch (k) {
                    case 0:
                        this.stepButton1.setText(MainFrame.getMenuManager().menuItems[k].getText());
                        break;
                    case 1:
                        this.stepButton2.setText(MainFrame.getMenuManager().menuItems[k].getText());
                        break;
                    case 2:
                        this.stepButton3.setText(MainFrame.getMenuManager().menuItems[k].getText());
                        break;
                    case 3:
                        this.stepButton4.setText(MainFrame.getMenuManager().menuItems[k].getText());
                }
            }

        } catch (Exception e) {}
        // Reached both after a normal loop and after any exception, which the empty catch
        // swallows; in either case the width found so far is applied.
        Dimension dim = getPreferredSize();
        dim.setSize(width, dim.height);
        setPreferredSize(dim);
    }


    /**
     * Creates every component, sets its look and its click handler, and places it at absolute
     * coordinates. Rows are 30 pixels tall: title at -2, `pageButton1` at 30, `pageButton2` at 60,
     * `pageButton4` at 90, step buttons from 120 to 210, `pageButton3` at 240, close at 270, exit
     * at 300 and convert at 330.
     */
    private void initComponents() {
        this.hideButton = new JButton();
        this.titleLabel = new FlatButton();
        this.separatorTitle = new JSeparator();
        this.pageButton1 = new FlatButton();
        this.pageButton2 = new FlatButton();
        this.pageButton4 = new FlatButton();
        this.pageButton3 = new FlatButton();
        this.separatorHeader = new JSeparator();
        this.separatorTop = new JSeparator();
        this.separatorBottom = new JSeparator();
        this.separatorMiddle = new JSeparator();
        this.stepButton1 = new FlatButton();
        this.stepButton2 = new FlatButton();
        this.stepButton3 = new FlatButton();
        this.stepButton4 = new FlatButton();
        this.exitButton = new FlatButton();
        this.closeButton = new FlatButton();
        this.convertButton = new FlatButton();
        this.separatorFooter = new JSeparator();
        // Font style 0 is `Font.PLAIN`; the sizes set here are later replaced by the size applied
        // in the constructor.
        this.hideButton.setFont(new Font(LABELS[11], 0, 14));
        this.hideButton.setText(LABELS[20]);
        this.hideButton.setActionCommand("");
        this.hideButton.setContentAreaFilled(false);
        this.hideButton.setEnabled(false);
        this.hideButton.setFocusPainted(false);
        this.hideButton.setFocusable(false);
        this.hideButton.setHorizontalAlignment(SwingConstants.LEFT);
        this.hideButton.setMargin(new Insets(0, 0, 0, 0));
        this.hideButton.setMaximumSize(new Dimension(57, 26));
        this.hideButton.setMinimumSize(new Dimension(57, 26));
        this.hideButton.setPreferredSize(new Dimension(57, 26));
        // Each anonymous listener only delegates to a private handler method, which keeps the
        // behaviour out of this long setup code.
        this.hideButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                hideButtonActionPerformed(ae);
            }
        });
        setMaximumSize(new Dimension(57, 26));
        setMinimumSize(new Dimension(57, 26));
        setOpaque(false);
        // A preferred height of 360 matches the bottom edge of the last row, since `convertButton`
        // starts at y 330 and is 30 tall.
        setPreferredSize(new Dimension(400, 360));
        // The layout must be set before the first `add` call, because the `AbsoluteConstraints`
        // passed to `add` only mean something to `AbsoluteLayout`.
        setLayout(new AbsoluteLayout());
        this.titleLabel.setFont(new Font(LABELS[11], 0, 16));
        // The icon and text set here are placeholders that `updateIcon` and `updateTexts` replace
        // right after construction.
        this.titleLabel.setIcon(new ImageIcon(LABELS[14]));
        this.titleLabel.setText(LABELS[13]);
        this.titleLabel.setBorderPainted(false);
        this.titleLabel.setContentAreaFilled(false);
        this.titleLabel.setFocusPainted(false);
        this.titleLabel.setFocusable(false);
        this.titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.titleLabel.setMargin(new Insets(0, 0, 0, 0));
        this.titleLabel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                titleLabelActionPerformed(ae);
            }
        });
        // A y of -2 shifts the title two pixels above the panel's top edge. Every row is given a
        // width of 930, whatever width the panel itself ends up with.
        add(this.titleLabel, new AbsoluteConstraints(0, -2, 930, 30));
        // A height of -1 in `AbsoluteConstraints` tells `AbsoluteLayout` to use the separator's
        // own preferred height.
        add(this.separatorTitle, new AbsoluteConstraints(0, 240, 930, -1));
        this.pageButton1.setFont(new Font(LABELS[11], 0, 16));
        this.pageButton1.setText(LABELS[22]);
        this.pageButton1.setBorderPainted(false);
        this.pageButton1.setContentAreaFilled(false);
        // The four page buttons and the convert button start disabled; because they are public
        // fields, code outside this class can change their state.
        this.pageButton1.setEnabled(false);
        this.pageButton1.setFocusPainted(false);
        this.pageButton1.setFocusable(false);
        this.pageButton1.setHorizontalAlignment(SwingConstants.LEFT);
        this.pageButton1.setMargin(new Insets(1, 1, 0, 0));
        this.pageButton1.setMaximumSize(new Dimension(57, 26));
        this.pageButton1.setMinimumSize(new Dimension(57, 26));
        this.pageButton1.setPreferredSize(new Dimension(57, 26));
        this.pageButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                pageButton1ActionPerformed(ae);
            }
        });
        add(this.pageButton1, new AbsoluteConstraints(0, 30, 930, 30));
        this.pageButton2.setFont(new Font(LABELS[11], 0, 16));
        this.pageButton2.setBorderPainted(false);
        this.pageButton2.setContentAreaFilled(false);
        this.pageButton2.setEnabled(false);
        this.pageButton2.setFocusPainted(false);
        this.pageButton2.setFocusable(false);
        this.pageButton2.setHorizontalAlignment(SwingConstants.LEFT);
        // Sets the caption through `setLabel`, the same as `setText` for a `JButton`.
        this.pageButton2.setLabel(LABELS[21]);
        this.pageButton2.setMargin(new Insets(1, 1, 0, 0));
        this.pageButton2.setMaximumSize(new Dimension(57, 26));
        this.pageButton2.setMinimumSize(new Dimension(57, 26));
        this.pageButton2.setPreferredSize(new Dimension(57, 26));
        this.pageButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                pageButton2ActionPerformed(ae);
            }
        });
        add(this.pageButton2, new AbsoluteConstraints(0, 60, 930, 30));
        this.pageButton4.setFont(new Font(LABELS[11], 0, 16));
        this.pageButton4.setText(LABELS[17]);
        this.pageButton4.setActionCommand("");
        this.pageButton4.setBorderPainted(false);
        this.pageButton4.setContentAreaFilled(false);
        this.pageButton4.setEnabled(false);
        this.pageButton4.setFocusPainted(false);
        this.pageButton4.setFocusable(false);
        this.pageButton4.setHorizontalAlignment(SwingConstants.LEFT);
        this.pageButton4.setMargin(new Insets(1, 1, 0, 0));
        this.pageButton4.setMaximumSize(new Dimension(57, 26));
        this.pageButton4.setMinimumSize(new Dimension(57, 26));
        this.pageButton4.setPreferredSize(new Dimension(57, 26));
        this.pageButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                pageButton4ActionPerformed(ae);
            }
        });
        add(this.pageButton4, new AbsoluteConstraints(0, 90, 930, 30));
        this.pageButton3.setFont(new Font(LABELS[11], 0, 16));
        this.pageButton3.setBorderPainted(false);
        this.pageButton3.setContentAreaFilled(false);
        this.pageButton3.setEnabled(false);
        this.pageButton3.setFocusPainted(false);
        this.pageButton3.setFocusable(false);
        this.pageButton3.setHorizontalAlignment(SwingConstants.LEFT);
        this.pageButton3.setLabel(LABELS[12]);
        this.pageButton3.setMargin(new Insets(1, 1, 0, 0));
        this.pageButton3.setMaximumSize(new Dimension(57, 26));
        this.pageButton3.setMinimumSize(new Dimension(57, 26));
        this.pageButton3.setPreferredSize(new Dimension(57, 26));
        this.pageButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                pageButton3ActionPerformed(ae);
            }
        });
        // This row shares y 240 with `separatorTitle` and `separatorMiddle`, so those lines are
        // drawn at the top edge of this button.
        add(this.pageButton3, new AbsoluteConstraints(0, 240, 930, 30));
        add(this.separatorHeader, new AbsoluteConstraints(0, 28, 930, -1));
        add(this.separatorTop, new AbsoluteConstraints(0, 120, 930, -1));
        add(this.separatorBottom, new AbsoluteConstraints(0, 300, 930, -1));
        add(this.separatorMiddle, new AbsoluteConstraints(0, 240, 870, 10));
        // Unlike the page buttons, the step buttons are left enabled; their handlers do nothing
        // when their menu slot is null.
        this.stepButton1.setFont(new Font(LABELS[11], 0, 16));
        this.stepButton1.setText(LABELS[15]);
        this.stepButton1.setActionCommand("");
        this.stepButton1.setBorderPainted(false);
        this.stepButton1.setContentAreaFilled(false);
        this.stepButton1.setFocusPainted(false);
        this.stepButton1.setFocusable(false);
        this.stepButton1.setHorizontalAlignment(SwingConstants.LEFT);
        this.stepButton1.setMargin(new Insets(0, 0, 0, 0));
        this.stepButton1.setMaximumSize(new Dimension(57, 26));
        this.stepButton1.setMinimumSize(new Dimension(57, 26));
        this.stepButton1.setPreferredSize(new Dimension(57, 26));
        this.stepButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                stepButton1ActionPerformed(ae);
            }
        });
        add(this.stepButton1, new AbsoluteConstraints(0, 120, 930, 30));
        this.stepButton2.setFont(new Font(LABELS[11], 0, 16));
        this.stepButton2.setText(LABELS[23]);
        this.stepButton2.setActionCommand("");
        this.stepButton2.setBorderPainted(false);
        this.stepButton2.setContentAreaFilled(false);
        this.stepButton2.setFocusPainted(false);
        this.stepButton2.setFocusable(false);
        this.stepButton2.setHorizontalAlignment(SwingConstants.LEFT);
        this.stepButton2.setMargin(new Insets(0, 0, 0, 0));
        this.stepButton2.setMaximumSize(new Dimension(57, 26));
        this.stepButton2.setMinimumSize(new Dimension(57, 26));
        this.stepButton2.setPreferredSize(new Dimension(57, 26));
        this.stepButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                stepButton2ActionPerformed(ae);
            }
        });
        add(this.stepButton2, new AbsoluteConstraints(0, 150, 930, 30));
        this.stepButton3.setFont(new Font(LABELS[11], 0, 16));
        this.stepButton3.setText(LABELS[18]);
        this.stepButton3.setActionCommand("");
        this.stepButton3.setBorderPainted(false);
        this.stepButton3.setContentAreaFilled(false);
        this.stepButton3.setFocusPainted(false);
        this.stepButton3.setFocusable(false);
        this.stepButton3.setHorizontalAlignment(SwingConstants.LEFT);
        this.stepButton3.setMargin(new Insets(0, 0, 0, 0));
        this.stepButton3.setMaximumSize(new Dimension(57, 26));
        this.stepButton3.setMinimumSize(new Dimension(57, 26));
        this.stepButton3.setPreferredSize(new Dimension(57, 26));
        this.stepButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                stepButton3ActionPerformed(ae);
            }
        });
        add(this.stepButton3, new AbsoluteConstraints(0, 180, 930, 30));
        this.stepButton4.setFont(new Font(LABELS[11], 0, 16));
        this.stepButton4.setText(LABELS[19]);
        this.stepButton4.setActionCommand("");
        this.stepButton4.setBorderPainted(false);
        this.stepButton4.setContentAreaFilled(false);
        this.stepButton4.setFocusPainted(false);
        this.stepButton4.setFocusable(false);
        this.stepButton4.setHorizontalAlignment(SwingConstants.LEFT);
        this.stepButton4.setMargin(new Insets(0, 0, 0, 0));
        this.stepButton4.setMaximumSize(new Dimension(57, 26));
        this.stepButton4.setMinimumSize(new Dimension(57, 26));
        this.stepButton4.setPreferredSize(new Dimension(57, 26));
        this.stepButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                stepButton4ActionPerformed(ae);
            }
        });
        add(this.stepButton4, new AbsoluteConstraints(0, 210, 930, 30));
        this.exitButton.setFont(new Font(LABELS[11], 0, 16));
        this.exitButton.setBorderPainted(false);
        this.exitButton.setContentAreaFilled(false);
        this.exitButton.setFocusPainted(false);
        this.exitButton.setFocusable(false);
        this.exitButton.setHorizontalAlignment(SwingConstants.LEFT);
        this.exitButton.setLabel(LABELS[16]);
        this.exitButton.setMargin(new Insets(1, 1, 0, 0));
        this.exitButton.setMaximumSize(new Dimension(57, 26));
        this.exitButton.setMinimumSize(new Dimension(57, 26));
        this.exitButton.setPreferredSize(new Dimension(57, 26));
        // The exit button is wired to `openButtonActionPerformed`, which shuts the program down.
        this.exitButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                openButtonActionPerformed(ae);
            }
        });
        add(this.exitButton, new AbsoluteConstraints(0, 300, 930, 30));
        this.closeButton.setFont(new Font(LABELS[11], 0, 16));
        this.closeButton.setBorderPainted(false);
        this.closeButton.setContentAreaFilled(false);
        this.closeButton.setFocusPainted(false);
        this.closeButton.setFocusable(false);
        this.closeButton.setHorizontalAlignment(SwingConstants.LEFT);
        this.closeButton.setLabel(LABELS[24]);
        this.closeButton.setMargin(new Insets(1, 1, 0, 0));
        this.closeButton.setMaximumSize(new Dimension(57, 26));
        this.closeButton.setMinimumSize(new Dimension(57, 26));
        this.closeButton.setPreferredSize(new Dimension(57, 26));
        this.closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                closeButtonActionPerformed(ae);
            }
        });
        add(this.closeButton, new AbsoluteConstraints(0, 270, 930, 30));
        add(this.separatorFooter, new AbsoluteConstraints(0, 270, 930, -1));
        this.convertButton.setFont(new Font(LABELS[11], 0, 16));
        this.convertButton.setBorderPainted(false);
        this.convertButton.setContentAreaFilled(false);
        this.convertButton.setEnabled(false);
        this.convertButton.setFocusPainted(false);
        this.convertButton.setFocusable(false);
        this.convertButton.setHorizontalAlignment(SwingConstants.LEFT);
        this.convertButton.setMargin(new Insets(1, 1, 0, 0));
        // Forwards the click to the `Action` of `convertItem`; this throws if that item has no
        // `Action` set.
        this.convertButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                MainFrame.getMenuManager().convertItem.getAction().actionPerformed(ae);
            }
        });
        add(this.convertButton, new AbsoluteConstraints(0, 330, 930, 30));
    }

    /**
     * Runs only the first listener registered on `pageItem2`, so that item needs at least one
     * listener; with none, index 0 throws `ArrayIndexOutOfBoundsException`.
     */
    private void pageButton2ActionPerformed(ActionEvent ae) {
        MainFrame.getMenuManager().pageItem2.getActionListeners()[0].actionPerformed(ae);
    }

    private void hideButtonActionPerformed(ActionEvent ae) {
    }

    /**
     * Runs the first listener registered on `pageItem1`, under the same one-listener precondition
     * as `pageButton2ActionPerformed`.
     */
    private void pageButton1ActionPerformed(ActionEvent ae) {
        MainFrame.getMenuManager().pageItem1.getActionListeners()[0].actionPerformed(ae);

    }

    /**
     * Delegates to the `Action` attached to `pageItem4`, which must not be null.
     */
    private void pageButton4ActionPerformed(ActionEvent ae) {
        MainFrame.getMenuManager().pageItem4.getAction().actionPerformed(ae);

    }

    /**
     * Delegates to the `Action` attached to `pageItem3`, which must not be null.
     */
    private void pageButton3ActionPerformed(ActionEvent ae) {
        MainFrame.getMenuManager().pageItem3.getAction().actionPerformed(ae);
    }

    /**
     * Clicking the title runs the `Action` of `titleItem`.
     */
    private void titleLabelActionPerformed(ActionEvent ae) {
        MainFrame.getMenuManager().titleItem.getAction().actionPerformed(ae);
    }

    /**
     * Runs `menuItems[3]` only if that slot is filled, then calls `focusLost` with a null event on
     * the panel's focus listener, so that listener must tolerate a null argument.
     */
    private void stepButton4ActionPerformed(ActionEvent ae) {
        if (MainFrame.getMenuManager().menuItems[3] != null) {
            MainFrame.getMenuManager().menuItems[3].getAction().actionPerformed(ae);
            if (getFocusListener() != null) {
                getFocusListener().focusLost(null);
            }
        }
    }

    /**
     * Same pattern for slot 0: nothing happens when `menuItems[0]` is null, and otherwise the
     * focus listener is told focus was lost after the action runs.
     */
    private void stepButton1ActionPerformed(ActionEvent ae) {
        if (MainFrame.getMenuManager().menuItems[0] != null) {
            MainFrame.getMenuManager().menuItems[0].getAction().actionPerformed(ae);
            if (getFocusListener() != null) {
                getFocusListener().focusLost(null);
            }
        }
    }

    /**
     * Slot 1 counterpart of `stepButton1ActionPerformed`.
     */
    private void stepButton2ActionPerformed(ActionEvent ae) {
        if (MainFrame.getMenuManager().menuItems[1] != null) {
            MainFrame.getMenuManager().menuItems[1].getAction().actionPerformed(ae);
            if (getFocusListener() != null) {
                getFocusListener().focusLost(null);
            }
        }
    }

    /**
     * Slot 2 counterpart of `stepButton1ActionPerformed`.
     */
    private void stepButton3ActionPerformed(ActionEvent ae) {
        if (MainFrame.getMenuManager().menuItems[2] != null) {
            MainFrame.getMenuManager().menuItems[2].getAction().actionPerformed(ae);
            if (getFocusListener() != null) {
                getFocusListener().focusLost(null);
            }
        }

    }

    /**
     * Calls `prepareExit` first, then stops the worker only if it is still running, and finally
     * calls `System.exit(0)`, which ends the JVM, so no code after it ever runs.
     */
    private void openButtonActionPerformed(ActionEvent ae) {
        JFrameRibbonTest.prepareExit();
        if (MainFrame.worker.isRunning()) {
            MainFrame.worker.stop();
        }
        System.exit(0);
    }

    /**
     * Forwards to the `Action` of `closeItem`, which is different from the exit button that ends
     * the process.
     */
    private void closeButtonActionPerformed(ActionEvent ae) {
        MainFrame.getMenuManager().closeItem.getAction().actionPerformed(ae);
    }

    /**
     * Component fields are assigned only in `initComponents`.
     */
    private JButton hideButton;
    private JButton exitButton;
    /**
     * Public fields, so other classes can reach these buttons directly; the private ones are
     * touched only by this class.
     */
    public JButton pageButton1;
    public JButton pageButton2;
    private JButton titleLabel;
    private JButton closeButton;
    public JButton convertButton;
    public JButton pageButton3;
    private JButton stepButton1;
    private JButton stepButton2;
    private JButton stepButton3;
    private JButton stepButton4;
    public JButton pageButton4;
    private JSeparator separatorTop;
    private JSeparator separatorBottom;
    private JSeparator separatorMiddle;
    private JSeparator separatorHeader;
    private JSeparator separatorTitle;
    private JSeparator separatorFooter;
    /**
     * Holds 32 entries, indexed 0 to 31, filled once by the static initializer and used for every
     * caption, font name and icon path in the panel.
     */
    private static final String[] LABELS;

    // Decodes the label table; each character is XORed with a five-byte key
    static {
        // Sized to exactly the 32 slots that the loop below writes; asking `LABELS` for any index
        // above 31 throws.
        String[] s = new String[32];
        char[] chars;
        int count, i, j;
        int index = 0;
        // Holds the text for the current slot; it is reset after each store, ready for the next
        // slot.
        String string = "";
        outer:
        for (j = -1; ; ) {
            chars = string.toCharArray();
            i = 0;
            count = chars.length;
            while (i < count) {
                char ch = chars[i];
                char xorVal;
                // The key character is picked by `i % 5`, so it repeats every five characters; for
                // example, positions 0, 5 and 10 all use the first key character.
                switch (i % 5) {
                    case 0:
                        xorVal = '6';
                        break;
                    case 1:
                        xorVal = '!';
                        break;
                    case 2:
                        xorVal = ']';
                        break;
                    case 3:
                        xorVal = 'P';
                        break;
                    default:
                        xorVal = 'w';
                }

                // XOR undoes itself, so applying the same key character a second time would give
                // back the input character.
                chars[i] = (char) (ch ^ xorVal);
                ++i;
            }
            // `intern()` makes each decoded entry the single shared instance of that string value.
            string = new String(chars).intern();
            // Slot written equals `j + 1`: the default branch (`j` of -1) stores slot 0, and each
            // case `n` from 0 to 29 stores slot `n + 1` and moves `index` on to the next slot.
            switch (j) {
                default:
                    s[index] = string;
                    index = 1;
                    string = "";
                    ++j;
                    continue;
                case 0:
                    s[index] = string;
                    index = 2;
                    string = "";
                    ++j;
                    continue;
                case 1:
                    s[index] = string;
                    index = 3;
                    string = "";
                    ++j;
                    continue;
                case 2:
                    s[index] = string;
                    index = 4;
                    string = "";
                    ++j;
                    continue;
                case 3:
                    s[index] = string;
                    index = 5;
                    string = "";
                    ++j;
                    continue;
                case 4:
                    s[index] = string;
                    index = 6;
                    string = "";
                    ++j;
                    continue;
                case 5:
                    s[index] = string;
                    index = 7;
                    string = "";
                    ++j;
                    continue;
                case 6:
                    s[index] = string;
                    index = 8;
                    string = "";
                    ++j;
                    continue;
                case 7:
                    s[index] = string;
                    index = 9;
                    string = "";
                    ++j;
                    continue;
                case 8:
                    s[index] = string;
                    index = 10;
                    string = "";
                    ++j;
                    continue;
                case 9:
                    s[index] = string;
                    index = 11;
                    string = "";
                    ++j;
                    continue;
                case 10:
                    s[index] = string;
                    index = 12;
                    string = "";
                    ++j;
                    continue;
                case 11:
                    s[index] = string;
                    index = 13;
                    string = "";
                    ++j;
                    continue;
                case 12:
                    s[index] = string;
                    index = 14;
                    string = "";
                    ++j;
                    continue;
                case 13:
                    s[index] = string;
                    index = 15;
                    string = "";
                    ++j;
                    continue;
                case 14:
                    s[index] = string;
                    index = 16;
                    string = "";
                    ++j;
                    continue;
                case 15:
                    s[index] = string;
                    index = 17;
                    string = "";
                    ++j;
                    continue;
                case 16:
                    s[index] = string;
                    index = 18;
                    string = "";
                    ++j;
                    continue;
                case 17:
                    s[index] = string;
                    index = 19;
                    string = "";
                    ++j;
                    continue;
                case 18:
                    s[index] = string;
                    index = 20;
                    string = "";
                    ++j;
                    continue;
                case 19:
                    s[index] = string;
                    index = 21;
                    string = "";
                    ++j;
                    continue;
                case 20:
                    s[index] = string;
                    index = 22;
                    string = "";
                    ++j;
                    continue;
                case 21:
                    s[index] = string;
                    index = 23;
                    string = "";
                    ++j;
                    continue;
                case 22:
                    s[index] = string;
                    index = 24;
                    string = "";
                    ++j;
                    continue;
                case 23:
                    s[index] = string;
                    index = 25;
                    string = "";
                    ++j;
                    continue;
                case 24:
                    s[index] = string;
                    index = 26;
                    string = "";
                    ++j;
                    continue;
                case 25:
                    s[index] = string;
                    index = 27;
                    string = "";
                    ++j;
                    continue;
                case 26:
                    s[index] = string;
                    index = 28;
                    string = "";
                    ++j;
                    continue;
                case 27:
                    s[index] = string;
                    index = 29;
                    string = "";
                    ++j;
                    continue;
                case 28:
                    s[index] = string;
                    index = 30;
                    string = "";
                    ++j;
                    continue;
                case 29:
                    s[index] = string;
                    index = 31;
                    string = "";
                    ++j;
                    continue;
                // The final case stores slot 31 and leaves the unbounded loop through the labelled
                // break, the only exit from it.
                case 30:
                    s[index] = string;
                    break outer;
            }
        }
        // `LABELS` is assigned only after every slot is filled, as a final field must be assigned
        // once in the static initializer.
        LABELS = s;
    }

}
