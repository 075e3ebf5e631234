/*
 * Every add helper builds a standard Swing control, wraps it in addComponent so the gap rule
 * applies, and returns it for the caller to wire up. Fields are capped at their preferred size so
 * the BoxLayout does not stretch them to fill the fixed panel.
 */
package com.brabeza.ribbon;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A panel of a fixed size laying out its components in a row (axis 0) or a
 * column (axis 1) with a BoxLayout, with an optional gap between them.
 */
public class FormPanel extends JPanel {

    private final int axis;
    private final int gap;

    public FormPanel(Dimension size, int axis) {
        this(size, axis, 0);
    }

    public FormPanel(Dimension size, int axis, int gap) {
        // Any value other than BoxLayout.Y_AXIS falls back to X_AXIS; for example, 2 gives a row.
        this.axis = axis == BoxLayout.Y_AXIS ? BoxLayout.Y_AXIS : BoxLayout.X_AXIS;
        this.gap = gap;
        setLayout(new BoxLayout(this, this.axis));
        setPreferredSize(size);
        // Preferred and maximum sizes are both set, so a BoxLayout parent cannot stretch the panel
        // beyond size.
        setMaximumSize(size);
        // Left alignment lines the panel up with its siblings inside a vertical box.
        setAlignmentX(Component.LEFT_ALIGNMENT);
    }

    public void addComponent(Component component) {
        // A strut goes only before the second and later components, so three components with gap 4
        // give five children. Struts count in getComponentCount too.
        if (gap > 0 && getComponentCount() > 0) {
            add(axis == BoxLayout.Y_AXIS ? Box.createVerticalStrut(gap) : Box.createHorizontalStrut(gap));
        }
        add(component);
    }

    public void addComponents(Component[] components) {
        for (Component component : components) {
            addComponent(component);
        }
    }

    public void addLabel(String text) {
        addComponent(new JLabel(text));
    }

    public JLabel addIconLabel(String text, Icon icon) {
        JLabel label = new JLabel(text, icon, JLabel.LEFT);
        addComponent(label);
        return label;
    }

    public JRadioButton addRadioButton(String text, boolean selected) {
        JRadioButton button = new JRadioButton(text, selected);
        // The label doubles as the action command, so listeners can tell buttons apart by it.
        button.setActionCommand(text);
        addComponent(button);
        return button;
    }

    public JCheckBox addCheckBox(String text, boolean selected) {
        JCheckBox box = new JCheckBox(text, selected);
        addComponent(box);
        return box;
    }

    public NumberField addNumberField(String text, int min, int max, int columns) {
        NumberField field = new NumberField(text, columns);
        field.setInputVerifier(new IntRangeVerifier(min, max));
        // Without this cap the layout would widen the field across the whole row.
        field.setMaximumSize(field.getPreferredSize());
        addComponent(field);
        return field;
    }

    public JComboBox addComboBox(Vector items, Object selected) {
        JComboBox box = new JComboBox(items);
        // A value that is not in items leaves the first item selected.
        box.setSelectedItem(selected);
        box.setMaximumSize(box.getPreferredSize());
        addComponent(box);
        return box;
    }

    /** Shows only the given component in this panel. */
    public void setContent(Component component) {
        // This bypasses addComponent, so no strut precedes it. Later addComponent calls do add
        // gaps after it.
        removeAll();
        add(component);
        // Unlike finishLayout, this does not call repaint.
        revalidate();
    }

    /** Lays out the components added so far. */
    public void finishLayout() {
        revalidate();
        repaint();
    }
}
