package com.brabeza.ribbon;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The search result view (view 7): holds the QueryResultPane that shows a ResultState.
 */
public class SourcePanel extends JPanel implements Viewable {

    private JScrollPane scrollPane = null;
    private QueryResultPane resultPane = null;

    public SourcePanel() {
        super(new BorderLayout());
    }

    public void init() {
        scrollPane = new JScrollPane();
        add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Shows the given results: a new search gets a new result pane; another page or column
     * of the results shown is handed to the pane that shows them.
     */
    public void setSource(SourceData source) {
        // Any other kind of SourceData fails this cast.
        ResultState state = (ResultState) source;
        // The same row object (identity, not equality) keeps the pane, and only its state changes.
        if (null == resultPane || resultPane.getRows() != state.getRows()) {
            resultPane = new QueryResultPane(state);
            scrollPane.setViewportView(resultPane);
        } else {
            resultPane.applyState(state);
        }
        // Focus moves to the result pane each time results are set.
        resultPane.requestFocusInWindow();
    }

    @Override
    public int getViewType() {
        return 7;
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
