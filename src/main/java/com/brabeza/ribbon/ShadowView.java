package com.brabeza.ribbon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.brabeza.Item;

/**
 * The page view (view 11): the printed pages of the first document tab, one at a time, with the
 * page navigator above and the page setup beside them. It owns the PageModel both panels work on,
 * and it is MainFrame.preview: update() lays the pages out again after a page setting changed
 * (orientation from the ribbon strip, paper, margins, scaling).
 */
public class ShadowView extends JPanel implements Viewable, ViewListener, ChangeListener {

    private PageModel pageModel = null;
    private PageNavigationPanel navigationPanel = null;
    private PageSetupPanel setupPanel = null;
    private final PagePreview pagePreview = new PagePreview();
    private JComponent content = null;

    public ShadowView() {
        super(new BorderLayout());
    }

    public void init() {
        // content is still null here; loadItem builds a model on the first tab's component.
        pageModel = new PageModel(content);
        navigationPanel = new PageNavigationPanel(this, new PageStore(), pageModel);
        setupPanel = new PageSetupPanel(pageModel);
        add(navigationPanel, BorderLayout.NORTH);
        add(new JScrollPane(pagePreview), BorderLayout.CENTER);
        add(new JScrollPane(setupPanel), BorderLayout.EAST);
        // Registered only after the panels that update() uses exist.
        MainFrame.preview = this;
    }

    /**
     * Lays the pages out again from the page settings and shows the current page.
     */
    public void update() {
        // Before init there are no panels to refresh.
        if (null == pageModel) {
            return;
        }
        // The model is laid out again before the panels that show it are refreshed.
        pageModel.reload();
        navigationPanel.refreshButtons();
        setupPanel.refresh();
        pagePreview.revalidate();
        pagePreview.repaint();
    }

    @Override
    public void loadItem(Item item) {
        // Needs init to have run; the item itself is not used, only the first tab's component.
        content = MainFrame.getFirstTab().getComponent();
        pageModel = new PageModel(content);
        // A new model on every load, handed to both panels so all three work on the same one.
        navigationPanel.setPageModel(pageModel);
        setupPanel.setHost(pageModel);
        update();
    }

    @Override
    public boolean confirmChange() {
        return true;
    }

    @Override
    public void pageChanged() {
        navigationPanel.refreshButtons();
        pagePreview.revalidate();
        pagePreview.repaint();
    }

    @Override
    public int getViewType() {
        return 11;
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public com.brabeza.ParentPanel getParentPanel() {
        return null;
    }

    /**
     * Paints the part of the content the current page shows, on a sheet of the paper's size.
     */
    private class PagePreview extends JComponent {

        private static final int MARGIN = 20;

        @Override
        public Dimension getPreferredSize() {
            PageSettings settings = MainFrame.getPageSettings();
            if (null == settings) {
                // No page settings: only the margins, 40 by 40.
                return new Dimension(MARGIN * 2, MARGIN * 2);
            }
            // Sheet size plus a 20-pixel margin on each side, e.g. a 612 by 792 page gives 652 by
            // 832.
            return new Dimension((int) settings.getPageFormat().getWidth() + MARGIN * 2,
                    (int) settings.getPageFormat().getHeight() + MARGIN * 2);
        }

        @Override
        protected void paintComponent(Graphics g) {
            g.setColor(Color.GRAY);
            g.fillRect(0, 0, getWidth(), getHeight());
            PageSettings settings = MainFrame.getPageSettings();
            // With no settings or no pages only the grey background is drawn.
            if (null == settings || null == pageModel || pageModel.getPageCount() == 0) {
                return;
            }
            java.awt.print.PageFormat format = settings.getPageFormat();
            int width = (int) format.getWidth();
            int height = (int) format.getHeight();
            g.setColor(Color.WHITE);
            g.fillRect(MARGIN, MARGIN, width, height);
            g.setColor(Color.BLACK);
            g.drawRect(MARGIN, MARGIN, width, height);
            // Without content an empty sheet is shown.
            if (null == content) {
                return;
            }
            Rectangle area = pageModel.getPageArea(pageModel.getCurrentIndex());
            // An empty page area would make the scale below infinite.
            if (area.width <= 0 || area.height <= 0) {
                return;
            }
            // A copy of the graphics, so the transforms and clip don't reach later painting;
            // disposed below.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.translate(MARGIN + format.getImageableX(), MARGIN + format.getImageableY());
            // Uniform scale that fits the page area into the imageable area, e.g. 468 by 648 for
            // 936 by 972 gives min(0.5, 0.667) = 0.5.
            double scale = Math.min(format.getImageableWidth() / area.width, format.getImageableHeight() / area.height);
            // Clipped before scaling, so the clip is in sheet pixels and content past the page is
            // cut off.
            g2.clipRect(0, 0, (int) format.getImageableWidth(), (int) format.getImageableHeight());
            g2.scale(scale, scale);
            // Moves the page area's top left corner to the origin of the printable area.
            g2.translate(-area.x, -area.y);
            // A component never shown has no size; it gets its preferred size so printAll draws
            // something.
            if (content.getWidth() == 0 || content.getHeight() == 0) {
                content.setSize(content.getPreferredSize());
                content.doLayout();
            }
            content.printAll(g2);
            g2.dispose();
        }
    }
}
