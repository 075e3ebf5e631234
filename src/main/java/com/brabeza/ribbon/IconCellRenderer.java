package com.brabeza.ribbon;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shows an annotation icon, chosen by its name, in the icon chooser.
 */
class IconCellRenderer extends JLabel implements ListCellRenderer {

    IconCellRenderer() {
        // A JLabel is not opaque by default; without this, the background set for selection would
        // not be painted.
        setOpaque(true);
        setHorizontalAlignment(CENTER);
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        // the list shows its cells by index, the closed box shows the chooser's selection
        int position = index >= 0 ? index : AnnotationDialog.getIconChooser().getSelectedIndex();
        ImageIcon[] icons = AnnotationDialog.getIcons();
        ImageIcon icon = null;
        // With no icon array, no selection (-1) or an index past the array, the cell shows no
        // icon.
        if (icons != null && position >= 0 && position < icons.length) {
            icon = icons[position];
        }
        setIcon(icon);
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        // The same label serves every cell, so icon and colours must be set on each call.
        return this;
    }
}
