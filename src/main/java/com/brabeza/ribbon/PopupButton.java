/*
 * A ribbon button that shows a bold header label and an icon, and opens an undecorated JWindow
 * just below itself when clicked. The window holds content from createPopupContent, framed by up
 * to four side panels. popupWindow, popupOwner and hoverOwner are static, so every instance shares
 * one record of the open popup and of the hovered button, and each constructor resets that record
 * to null. Mouse handling reaches the private handlers through static dispatch methods.
 * paintHovered and paintPopupBorder draw relative to the bounds of bodyPanel and contentPanel.
 */
package com.brabeza.ribbon;

import com.sun.awt.AWTUtilities;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.Timer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

public class PopupButton extends RibbonPanelBase {

    /**
     * True between onMouseEnter and onMouseExit; paintHovered draws its gradient only while this
     * is set.
     */
    boolean hovered;
    /**
     * Shared by all instances: the popup window most recently opened by showPopup, or null.
     */
    static JWindow popupWindow;
    /**
     * The button that built popupWindow; showPopup compares it with this to decide whether to
     * build a new popup after scheduling the fade.
     */
    static PopupButton popupOwner;

    /**
     * Set to the button under the mouse on enter and cleared on exit.
     */
    static PopupButton hoverOwner;
    private JLabel iconLabel;
    private JPanel bodyPanel;
    private JPanel topPanel;
    private JPanel leftPanel;
    private JPanel rightPanel;
    private JPanel bottomPanel;
    private JPanel innerPanel;
    private JPanel contentPanel;
    private JSeparator separator;
    private JLabel headerLabel;

    /**
     * Filled once by the static initializer; this class reads entries 1, 4, 5, 8 and 9.
     */
    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        // Each entry is decoded on its own, and the character index restarts at 0 for each one, so
        // the five-value key cycle restarts with every string.
        for (int index = 0; index < encoded.length; index++) {
            char[] text = encoded[index].toCharArray();
            int textSize = text.length;
            for (int i = 0, to = textSize; ; i = i + 1) {
                if (i < to) {
                    char currentChar = text[i];
                    final int ix = i;
                    char letter;
                    switch (ix % 5) {
                        case 0:
                            letter = 67;
                            break;
                        case 1:
                            letter = 33;
                            break;
                        case 2:
                            letter = 71;
                            break;
                        case 3:
                            letter = 117;
                            break;
                        default:
                            letter = 90;
                    }
                    text[i] = (char) (currentChar ^ letter);
                } else {
                    strings[index] = new String(text).intern();
                    break;
                }
            }
        }

    }

    /**
     * Builds the component tree, loads the default header icon and registers the button with
     * JFrameRibbonTest. Creating any button also clears the shared popup and hover record.
     */
    public PopupButton() {
        initComponents();
        setHeaderIcon();

        hovered = false;
        popupWindow = null;
        popupOwner = null;
        hoverOwner = null;
        JFrameRibbonTest.register(this);
        // The early return keeps the 10 px widening from being applied twice. With the default
        // 51x84 size, a Windows system always gets 61x84. Elsewhere the width becomes 61 only
        // under a non-default locale and otherwise stays 51.
        if (AppUtils.isWindows()) {
            Dimension currentSize = getPreferredSize();
            setPreferredSize(new Dimension(currentSize.width + 10, currentSize.height));
            return;
        }
        if (!Messages.isDefaultLocale()) {
            Dimension currentSize = getPreferredSize();
            setPreferredSize(new Dimension(currentSize.width + 10, currentSize.height));
        }
    }

    /**
     * Like the no-argument constructor, but the given icon and title replace the defaults set in
     * initComponents, and setHeaderIcon is not called.
     */
    public PopupButton(Icon icon, String title) {
        initComponents();

        headerLabel.setIcon(icon);
        headerLabel.setText(title);

        hovered = false;
        popupWindow = null;
        popupOwner = null;
        hoverOwner = null;
        JFrameRibbonTest.register(this);
        if (AppUtils.isWindows()) {
            Dimension currentSize = getPreferredSize();
            setPreferredSize(new Dimension(currentSize.width + 10, currentSize.height));
            return;
        }

        if (!Messages.isDefaultLocale()) {
            Dimension currentSize = getPreferredSize();
            setPreferredSize(new Dimension(currentSize.width + 10, currentSize.height));
        }
    }

    private void setHeaderIcon() {
        // The icon path is the help path concatenated with entry 9. ImageIcon loads it as a file
        // name.
        headerLabel.setIcon(new ImageIcon(AppUtils.getHelpPath() + strings[9]));
    }

    /**
     * Sets the panels that the next showPopup places around the content. A null argument makes
     * showPopup leave that slot empty, because it clears contentPanel first.
     */
    public void setPanels(JPanel left, JPanel top, JPanel bottom, JPanel right) {
        leftPanel = left;
        topPanel = top;
        rightPanel = right;
        bottomPanel = bottom;
    }

    public void showPopup(Point p) {

        // If a popup is showing, a FadeTask for it is scheduled on a new Timer to run at once and
        // then every 5 ms. When this button owns that popup, the method stops there; otherwise it
        // goes on to build a new window.
        if (popupWindow != null && popupWindow.isVisible()) {
            new Timer().schedule(new FadeTask(popupWindow), 0, 5);
            if (this == popupOwner)
                return;
        }

        popupWindow = null;

        RibbonPanelBase panel = createPopupContent();

        // The content is marked as being in a popup before it is placed in the window.
        panel.setInPopup(true);

        // The window is owned by the frame in JFrameRibbonTest.instance.
        JWindow window = new JWindow(JFrameRibbonTest.instance);
        window.setFocusable(true);

        // The same contentPanel is reused for every popup, so it is emptied first to avoid
        // stacking the previous opening's content.
        contentPanel.removeAll();
        contentPanel.add(panel, BorderLayout.CENTER);

        if (leftPanel != null)
            contentPanel.add(leftPanel, BorderLayout.NORTH);
        if (topPanel != null)
            contentPanel.add(topPanel, BorderLayout.WEST);
        if (rightPanel != null)
            contentPanel.add(rightPanel, BorderLayout.SOUTH);
        if (bottomPanel != null)
            contentPanel.add(bottomPanel, BorderLayout.EAST);

        window.setContentPane(contentPanel);
        // pack sizes the window to the preferred sizes of its content before it is placed.
        window.pack();

        // Places the window one pixel below the button. For p at (100, 200) and a button 84 high,
        // the top-left corner goes to (100, 285).
        window.setLocation(p.x, p.y + this.getBounds().height + 1);

        // A single listener serves both as the content's popup listener and as the window's focus
        // listener.
        PopupListener popupListener = new PopupListener(this, window);

        panel.addPopupListener(popupListener);

        window.addFocusListener(popupListener);

        // The shared record is updated only after the window is fully built.
        popupWindow = window;
        popupOwner = this;

        try {
            // Opacity is set just below 1 through com.sun.awt.AWTUtilities. Any exception it
            // throws is ignored, so the window is still shown.
            AWTUtilities.setWindowOpacity(window, 0.999F);
        } catch (Exception ex) {
        }

        window.setVisible(true);
    }

    /**
     * When not hovered, it falls back to the default component painting. Otherwise it fills the
     * body bounds with a vertical white-to-grey gradient that reaches full grey at h/2 and does
     * not cycle. For a height of 84 that is y 42, so the lower half is solid grey. The original
     * paint is restored afterwards.
     */
    public void paintHovered(Graphics g) {
        if (!hovered) {
            super.paintComponent(g);
            return;
        }
        Rectangle bodyRect = bodyPanel.getBounds();
        int w = bodyRect.width;
        int h = bodyRect.height;
        int y = 0;

        Graphics2D g2 = (Graphics2D) g;
        Paint origPaint = g2.getPaint();

        Color startColor = Color.WHITE;
        Color endColor = new Color(226, 229, 233);
        g2.setPaint(new GradientPaint(0, y, startColor, 0, h / 2, endColor));
        g2.fillRect(0, y, w, h);
        g2.setPaint(origPaint);
    }

    /**
     * The same rectangle path is stroked twice, first black at 4 px and then white at 2 px, which
     * leaves a black edge on both sides of a white line. The inside is then filled with a
     * gradient. For a 200x100 panel, the path runs from x 3 to 196 and y 2 to 97, and the fill
     * rectangle is (4.5, 4) with size 191x93. Only the stroke is restored: the gradient paint and
     * the antialiasing hint stay set.
     */
    public void paintPopupBorder(Graphics g) {
        super.paintComponent(g);

        Rectangle contentRect = contentPanel.getBounds();

        int w = contentRect.width;
        int h = contentRect.height;

        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g2.setPaint(Color.BLACK);
        float thickness = 2.0F;

        Stroke origStroke = g2.getStroke();
        g2.setStroke(new BasicStroke(thickness * 2, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND));

        Path2D path = new Path2D.Float();
        double bottom = h - 3.0F;

        path.moveTo(thickness + 1.0F, bottom);
        path.lineTo(thickness + 1.0F, thickness);
        path.lineTo(w - thickness - 2.0F, thickness);
        path.lineTo(w - thickness - 2.0F, bottom);
        path.closePath();

        g2.draw(path);

        g2.setPaint(Color.WHITE);
        g2.setStroke(new BasicStroke(thickness, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND));
        path.reset();

        path.moveTo(thickness + 1.0F, bottom);
        path.lineTo(thickness + 1.0F, thickness);
        path.lineTo(w - thickness - 2.0F, thickness);
        path.lineTo(w - thickness - 2.0F, bottom);
        path.closePath();

        g2.draw(path);

        Color startColor = Color.WHITE;
        Color endColor = new Color(234, 237, 241);
        g2.setPaint(new GradientPaint(0, 0, startColor, 0, h - 1, endColor));

        Rectangle2D.Double rect = new Rectangle2D.Double(thickness + 2.5F, thickness + 2.0F, w - thickness * 2.0 - 5.0, bottom - 4.0);
        g2.fill(rect);

        g2.setStroke(origStroke);
    }

    private void initComponents() {

        // contentPanel and bodyPanel are built from helper panel classes that receive this button.
        contentPanel = new ClippedPanel(this);
        leftPanel = new JPanel();
        topPanel = new JPanel();
        rightPanel = new JPanel();
        bottomPanel = new JPanel();
        innerPanel = new JPanel();
        bodyPanel = new GlassPanel(this);
        headerLabel = new JLabel();
        iconLabel = new JLabel();
        separator = new JSeparator();

        contentPanel.setBackground(new Color(255, 255, 255));
        contentPanel.setLayout(new BorderLayout());

        // The four side panels are transparent, with a minimum size of 10x20. innerPanel is nested
        // inside bottomPanel.
        leftPanel.setMinimumSize(new Dimension(10, 20));
        leftPanel.setOpaque(false);
        contentPanel.add(leftPanel, BorderLayout.NORTH);

        topPanel.setMinimumSize(new Dimension(10, 20));
        topPanel.setOpaque(false);
        contentPanel.add(topPanel, BorderLayout.WEST);

        rightPanel.setMinimumSize(new Dimension(10, 20));
        rightPanel.setOpaque(false);
        rightPanel.setRequestFocusEnabled(false);
        contentPanel.add(rightPanel, BorderLayout.SOUTH);

        bottomPanel.setMinimumSize(new Dimension(10, 20));
        bottomPanel.setOpaque(false);

        innerPanel.setMinimumSize(new Dimension(10, 20));
        innerPanel.setOpaque(false);
        bottomPanel.add(innerPanel);

        contentPanel.add(bottomPanel, BorderLayout.EAST);

        setBorder(BorderFactory.createEmptyBorder(2, 1, 1, 1));
        setOpaque(false);

        // This default 51x84 size is the one the constructors may widen by 10 px.
        setPreferredSize(new Dimension(51, 84));
        addMouseListener(new ProgressSource(this));
        setLayout(new BorderLayout());

        bodyPanel.setOpaque(false);
        bodyPanel.setLayout(new BorderLayout());

        // Font style 1 is Font.BOLD, at 14 points.
        headerLabel.setFont(new Font(strings[5], 1, 14)); // NOI18N
        headerLabel.setForeground(new Color(102, 109, 124));
        headerLabel.setHorizontalAlignment(SwingConstants.CENTER);
        headerLabel.setIcon(new ImageIcon(strings[8])); // NOI18N
        headerLabel.setText(strings[4]);
        headerLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        headerLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
        bodyPanel.add(headerLabel, BorderLayout.NORTH);

        iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        iconLabel.setIcon(new ImageIcon(strings[1])); // NOI18N
        iconLabel.setVerticalAlignment(SwingConstants.TOP);
        bodyPanel.add(iconLabel, BorderLayout.CENTER);

        add(bodyPanel, BorderLayout.CENTER);

        separator.setOrientation(SwingConstants.VERTICAL);
        add(separator, BorderLayout.EAST);
    }

    /**
     * Only this button is repainted on enter.
     */
    private void onMouseEnter(MouseEvent evt) {
        hovered = true;
        hoverOwner = this;

        repaint();
    }

    private void onMouseExit(MouseEvent evt) {
        hovered = false;
        hoverOwner = null;
        // On exit the parent is repainted rather than only this button, so the surrounding area is
        // redrawn once the hover state clears.
        getParent().repaint();
    }

    private void onMouseClick(MouseEvent evt) {
        // Passes the button's top-left corner on screen; showPopup adds the button height to place
        // the window below it.
        showPopup(getLocationOnScreen());
    }

    /**
     * Static entry points that let other classes in the package invoke the private mouse handlers
     * of a given button.
     */
    static void dispatchMouseEnter(PopupButton p, MouseEvent evt) {
        p.onMouseEnter(evt);
    }

    static void dispatchMouseExit(PopupButton p, MouseEvent evt) {
        p.onMouseExit(evt);
    }

    static void dispatchMouseClick(PopupButton p, MouseEvent evt) {
        p.onMouseClick(evt);
    }

}
