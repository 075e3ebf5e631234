/*
 * Shows a one-row search form whose text field and button share one handler, so Enter and a click
 * both reach actionPerformed. loadItem stores the opened document, and refresh enables the
 * controls only while a document is present. A search with non-blank text goes to the source
 * handle with a date order derived from the configured date format. A non-empty result opens view
 * 7. init must run before loadItem, because refresh uses the controls that init creates.
 */
package com.brabeza.ribbon;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.brabeza.Item;

/**
 * The search settings view (view 9): the text to search the open project for. Searching opens
 * the results in the search result view (view 7), as a recent-search link of that view does.
 */
public class SettingsPanel extends JPanel implements Viewable, ViewListener, ActionListener {

    private JTextField searchField = null;
    private JButton searchButton = null;
    /**
     * Null until loadItem receives a document; it decides both whether the controls are enabled
     * and whether a search may start.
     */
    private Item document = null;

    public SettingsPanel() {
        super(new BorderLayout());
    }

    public void init() {
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        searchField = new JTextField(30);
        searchField.addActionListener(this);
        searchButton = new JButton(new AbstractAction(Messages.getText("")) {
            public void actionPerformed(ActionEvent e) {
                // Delegates to the panel's own handler, so a click takes the same path as Enter in
                // the field.
                SettingsPanel.this.actionPerformed(e);
            }
        });
        row.add(searchField);
        row.add(searchButton);
        add(row, BorderLayout.NORTH);
        refresh();
    }

    /**
     * Brings the view up to date before it is shown: searching needs an open project.
     */
    public void refresh() {
        boolean enabled = null != document;
        searchField.setEnabled(enabled);
        searchButton.setEnabled(enabled);
    }

    public JTextField getFocusField() {
        return searchField;
    }

    public JButton getSearchButton() {
        return searchButton;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String text = searchField.getText();
        // Whitespace-only text does nothing: three spaces trim to an empty string and the method
        // returns early.
        if (null == document || text.trim().length() == 0) {
            return;
        }
        String dateFormatPattern = AppConfig.getSearchSettings().getDateFormat();
        // The search runs against MainFrame.getDocument(); the stored document only decides
        // whether a search may start at all.
        Vector results = MainFrame.getSourceHandle().search(text, 0,
                DateFormatter.dateOrderFor(dateFormatPattern), MainFrame.getDocument());
        // Only a non-empty result opens the result view; otherwise a message is shown and the
        // current view stays in place.
        if (results.size() != 0) {
            MainFrame.openView(7, new ResultState(results, 0, -1));
        } else {
            MessageBox.showMessage("");
        }
    }

    @Override
    public void loadItem(Item item) {
        document = item;
        refresh();
    }

    @Override
    public int getViewType() {
        return 9;
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public com.brabeza.ParentPanel getParentPanel() {
        return null;
    }
}
