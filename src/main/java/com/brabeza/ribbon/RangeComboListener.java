package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Period combo of the TimelinePanel: sets the chosen period and reloads the tables
 */
public class RangeComboListener implements ActionListener
{
    @Override
    public void actionPerformed(ActionEvent event)
    {
        JComboBox combo = (JComboBox)event.getSource();
        // Combo items must follow Period declaration order; with nothing selected the index is -1
        // and this throws.
        TimelinePanel.setPeriod(Period.values()[combo.getSelectedIndex()]);
        TimelinePanel.reloadTables();
    }
}
