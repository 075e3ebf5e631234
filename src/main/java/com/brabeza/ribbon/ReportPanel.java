package com.brabeza.ribbon;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The panel of the report view (view 2): its table, shown either as the view itself
 * (standalone) or as the list below another view.
 */
public class ReportPanel extends JPanel {

    public ReportPanel(JTable table) {
        super(new BorderLayout());
        // In a scroll pane the table header shows and long lists scroll.
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /**
     * Standalone the panel fills the view; below another view it is framed as a list.
     */
    public void setStandalone(boolean standalone) {
        // The 4-pixel top gap sets the list apart from the view above it.
        setBorder(standalone ? BorderFactory.createEmptyBorder()
                : BorderFactory.createEmptyBorder(4, 0, 0, 0));
        // The border changes the insets, so the layout must be redone.
        revalidate();
    }
}
