package com.brabeza.ribbon;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The details view (view 5), shown below the current view: it holds the ActivityDetailPanel
 * (with its date calculation tab) and loads the item a ChartData names into it.
 */
public class ChartPanel extends JPanel implements Viewable, ViewEventListener {

    /**
     * Created on the first getInstance call and then reused: there is one details view.
     */
    private static ChartPanel instance = null;

    private ChartPanel() {
        super(new BorderLayout());
        // Holds the shared ActivityDetailPanel instance.
        add(ActivityDetailPanel.getInstance(), BorderLayout.CENTER);
    }

    public static ChartPanel getInstance() {
        if (null == instance) {
            instance = new ChartPanel();
        }
        return instance;
    }

    /**
     * Shows the item the request names; with no request the panel keeps what it shows.
     */
    public static void showChart(ChartData data) throws Exception {
        // Makes sure the instance exists before the static calls below use it.
        getInstance();
        if (null != data) {
            // The request must be an ItemRefreshTask. Any other ChartData subclass fails the cast.
            ActivityDetailPanel.load((ItemRefreshTask) data);
        }
        instance.revalidate();
        instance.repaint();
    }

    @Override
    public void onEvent(ViewEvent event) {
        revalidate();
        repaint();
    }

    @Override
    public int getViewType() {
        // Type number of the details view.
        return 5;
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
