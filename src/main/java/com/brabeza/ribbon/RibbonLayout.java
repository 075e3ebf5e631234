/*
 * layoutContainer works out a full and a popup width for each group, chooses which groups to
 * collapse, and then adds or removes each group or its button so the parent holds the shown one.
 * It then places them left to right. If the row is still too wide after every possible collapse,
 * it overflows the right edge.
 */
package com.brabeza.ribbon;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the six groups of a RibbonPanel out from left to right at their preferred
 * widths and the full height. When the ribbon is too narrow, groups are collapsed
 * from the right into their PopupButton, which shows the group in a popup.
 */
public class RibbonLayout implements LayoutManager {
    private static final int GROUPS = 6;

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    /**
     * Groups are read by index from 0 to 5; the cast fails for any parent that is not a
     * RibbonPanel.
     */
    private static RibbonPanelBase group(Container parent, int index) {
        return (RibbonPanelBase) ((RibbonPanel) parent).getTabPanel(index);
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets in = parent.getInsets();
        int w = 0;
        int h = 0;
        for (int i = 0; i < GROUPS; i++) {
            Dimension d = group(parent, i).getPreferredSize();
            w += d.width;
            h = Math.max(h, d.height);
        }
        return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
    }

    /**
     * Each group counts at its popup button's width where it has one, the narrowest it can be laid
     * out; the height still uses the groups' full preferred heights.
     */
    public Dimension minimumLayoutSize(Container parent) {
        Insets in = parent.getInsets();
        int w = 0;
        int h = 0;
        for (int i = 0; i < GROUPS; i++) {
            RibbonPanelBase g = group(parent, i);
            Dimension d = g.popup != null ? g.popup.getPreferredSize() : g.getMinimumSize();
            w += d.width;
            h = Math.max(h, g.getPreferredSize().height);
        }
        return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int width = parent.getWidth() - in.left - in.right;
        int height = parent.getHeight() - in.top - in.bottom;

        int[] full = new int[GROUPS];
        int[] small = new int[GROUPS];
        int total = 0;
        for (int i = 0; i < GROUPS; i++) {
            RibbonPanelBase g = group(parent, i);
            full[i] = g.getPreferredSize().width;
            small[i] = g.popup != null ? g.popup.getPreferredSize().width : full[i];
            total += full[i];
        }
        boolean[] collapsed = new boolean[GROUPS];
        // Collapsing starts at the last group and stops once the total fits; a group whose popup
        // is not narrower is skipped. Example: width 500, six groups 100 wide (total 600), popups
        // 40 wide: group 5 collapses (540), then group 4 (480), and the loop stops.
        for (int i = GROUPS - 1; i >= 0 && total > width; i--) {
            if (small[i] < full[i]) {
                collapsed[i] = true;
                total -= full[i] - small[i];
            }
        }

        int x = in.left;
        for (int i = 0; i < GROUPS; i++) {
            RibbonPanelBase g = group(parent, i);
            // shown is never null, because a group is collapsed only when its popup exists and is
            // narrower; hidden is null for a group without a popup.
            Component shown = collapsed[i] ? g.popup : g;
            Component hidden = collapsed[i] ? g : g.popup;
            // Removed only when it sits in this ribbon, so a panel now inside a popup window is
            // not pulled out.
            if (hidden != null && hidden.getParent() == parent) {
                parent.remove(hidden);
            }
            // A group shown in a popup stays there until the popup's teardown clears inPopup.
            if (shown.getParent() != parent && !(shown == g && g.inPopup)) {
                parent.add(shown);
            }
            int w = collapsed[i] ? small[i] : full[i];
            shown.setBounds(x, in.top, w, height);
            x += w;
        }
    }
}
