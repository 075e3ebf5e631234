package com.brabeza.ribbon;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;

import com.brabeza.Item;

/**
 * The report view (view 2): the records (resources) whose ids it is given, in a DataTable over
 * ProjectData. Its ReportPanel is also the list shown below other views.
 */
public class ViewContext extends JPanel implements Viewable, ViewListener {

    private ProjectData projectData = null;
    private DataTable table = null;
    private ReportPanel reportPanel = null;
    /**
     * Column mode handed to rebuildColumns after every data change.
     */
    private int viewMode = 0;

    public ViewContext() {
        super(new BorderLayout());
    }

    /**
     * Must run before any other method; until then the fields are null.
     */
    public void init() {
        projectData = new ProjectData();
        table = new DataTable(this);
        reportPanel = new ReportPanel(table);
        add(reportPanel, BorderLayout.CENTER);
    }

    public Object getProjectData() {
        return projectData;
    }

    public JTable getTable() {
        return table;
    }

    public Object getReportPanel() {
        return reportPanel;
    }

    /**
     * @return the component shown as the list below another view
     */
    public Component getListComponent() {
        return reportPanel;
    }

    /**
     * Shows the records with the given ids.
     */
    public void setRows(Vector ids) {
        projectData.setRows(ids);
        // Columns are rebuilt after each data change so the table matches the new rows.
        table.rebuildColumns(viewMode);
    }

    /**
     * Shows no records.
     */
    public void clear() {
        projectData.clear();
        table.rebuildColumns(viewMode);
    }

    @Override
    public void loadItem(Item item) {
        projectData.load(item);
        table.rebuildColumns(viewMode);
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public JComponent getComponent() {
        // The report panel may be sitting in another view as its lower list; adding it here takes
        // it back from there.
        if (reportPanel.getParent() != this) {
            add(reportPanel, BorderLayout.CENTER);
        }
        return this;
    }

    @Override
    public com.brabeza.ParentPanel getParentPanel() {
        // This view has no tab settings.
        return null;
    }
}
