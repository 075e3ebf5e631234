/*
 * Horizontal toolbar for paging through a PageModel. It holds a three-entry mode combo, labels
 * showing the one-based current page and the page count, and buttons for next, last, first,
 * previous, insert and delete. Private actions move the model's current index or add and remove
 * pages, then notify the ChangeListener through pageChanged. refreshButtons saves the current
 * page, enables the navigation buttons from the index and page count, and rewrites the labels. The
 * constructor reads PageStore.mode and MainFrame.getPageSettings(), so both must be ready before a
 * panel is built; the static *From methods let other package classes reach the private actions.
 */
package com.brabeza.ribbon;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PageNavigationPanel extends JPanel {

    PageModel pageModel = null;
    JButton nextButton = null;
    JButton lastButton = null;
    JButton firstButton = null;
    JButton previousButton = null;
    JButton spareButton = null;
    JButton copyButton = null;
    JButton insertButton = null;
    JButton deleteButton = null;
    JLabel pageNumberLabel = null;
    JLabel pageCountLabel = null;
    /**
     * confirmChange gates commitPage; pageChanged is sent after every navigation, insert or
     * delete.
     */
    ChangeListener changeListener = null;
    PageStore pageStore = null;
    PageSettings pageSettings = null;
    JComboBox modeCombo;

    public PageNavigationPanel(
            ChangeListener _changeListener,
            PageStore _pageStore,
            PageModel _pageModel) {
        super();

        // Captured before refreshButtons runs, so the refresh inside this constructor sees the
        // original debugMode; when MainFrame.messageFlag is set, the end of the constructor stores
        // the negation of this captured value.
        boolean debug = PageSetupPanel.debugMode;

        changeListener = _changeListener;
        pageModel = _pageModel;
        pageSettings = MainFrame.getPageSettings();
        pageStore = _pageStore;

        setLayout(new BorderLayout());

        Box centralHBox = Box.createHorizontalBox();

        JLabel modeLabel = new JLabel(strings[2], JLabel.LEFT);
        centralHBox.add(modeLabel);
        centralHBox.add(Box.createHorizontalStrut(4));

        String[] modeStrings = {strings[6], strings[8], strings[3]};

        modeCombo = new JComboBox(modeStrings);
        // PageStore.mode must be 0 to 2 to match the three entries; a larger value makes
        // setSelectedIndex throw IllegalArgumentException.
        modeCombo.setSelectedIndex(PageStore.mode);
        modeCombo.setMaximumSize(new Dimension(140, 24));
        centralHBox.add(modeCombo);
        centralHBox.add(Box.createHorizontalStrut(17));
        PageComboListener pageComboListener = new PageComboListener(this);
        // The listener is added after the initial selection, so that selection does not trigger
        // handleSelection.
        modeCombo.addActionListener(pageComboListener);

        JLabel pageNumberPrefix = new JLabel(strings[0], JLabel.LEFT);
        centralHBox.add(pageNumberPrefix);

        centralHBox.add(Box.createHorizontalStrut(7));

        // Shows the zero-based index as a one-based number, for example index 0 as "1".
        pageNumberLabel = new JLabel("" + (currentIndex() + 1), JLabel.LEFT);
        centralHBox.add(pageNumberLabel);

        centralHBox.add(Box.createHorizontalStrut(7));

        JLabel ofLabel = new JLabel(strings[9], JLabel.LEFT);
        centralHBox.add(ofLabel);

        centralHBox.add(Box.createHorizontalStrut(7));

        pageCountLabel = new JLabel("" + pageModel.getPageCount(), JLabel.LEFT);
        centralHBox.add(pageCountLabel);

        centralHBox.add(Box.createHorizontalStrut(17));

        lastButton = new JButton("");
        lastButton.addActionListener(new LastPageListener(this));
        centralHBox.add(lastButton);

        centralHBox.add(Box.createHorizontalStrut(7));

        nextButton = new JButton("");
        nextButton.addActionListener(new NextPageListener(this));
        centralHBox.add(nextButton);

        centralHBox.add(Box.createHorizontalStrut(7));

        firstButton = new JButton(strings[4]);
        firstButton.addActionListener(new FirstPageListener(this));
        centralHBox.add(firstButton);

        centralHBox.add(Box.createHorizontalStrut(7));

        previousButton = new JButton(strings[5]);
        previousButton.addActionListener(new PreviousPageListener(this));
        centralHBox.add(previousButton);

        centralHBox.add(Box.createHorizontalStrut(7));

        insertButton = new JButton(Messages.getText(strings[7]));
        insertButton.addActionListener(new InsertPageListener(this));
        centralHBox.add(insertButton);

        centralHBox.add(Box.createHorizontalStrut(7));

        deleteButton = new JButton(Messages.getText(strings[10]));
        deleteButton.addActionListener(new DeletePageListener(this));
        centralHBox.add(deleteButton);

        centralHBox.add(Box.createHorizontalStrut(37));

        add(centralHBox, BorderLayout.CENTER);

        // Besides setting button states, this saves the current page through commitCurrent.
        refreshButtons();

        if(MainFrame.messageFlag)
            PageSetupPanel.debugMode = !debug;

    }

    private void reloadPage() {
        pageModel.reload();
    }

    /**
     * Only when confirmChange returns true does it reload the model and then apply the changes, in
     * that order.
     */
    private void commitPage() {
        if(changeListener.confirmChange()) {
            reloadPage();
            pageModel.applyChanges();
        }
    }

    /**
     * A fixed 400x48, used as both preferred and maximum size, whatever the content.
     */
    @Override
    public Dimension getPreferredSize()
    {
        return new Dimension(400, 48);
    }

    @Override
    public Dimension getMaximumSize()
    {
        return new Dimension(400, 48);
    }

    @Override
    public void paintComponent(Graphics graphics)
    {
        super.paintComponent(graphics);
    }

    /**
     * Worked cases with the first two combo entries: 3 pages at index 0 disables first and
     * previous and enables next and last; at index 2 this is reversed; at index 1 all four are
     * enabled. With 1 page, severalPages is false, so at index 0 all four are disabled.
     */
    public void refreshButtons()
    {
        boolean debug = PageSetupPanel.debugMode;

        commitCurrent();
        int currentPage = currentIndex();
        int pageCount = pageModel.getPageCount();
        boolean severalPages = pageCount > 1;
        // strings[3] is the third combo entry, so that mode disables all four navigation buttons
        // whatever the index.
        if(((String) modeCombo.getSelectedItem()).equals(strings[3])) {
            firstButton.setEnabled(false);
            previousButton.setEnabled(false);
            nextButton.setEnabled(false);
            lastButton.setEnabled(false);
            // When debug is true, each branch skips its return and falls through to the next test,
            // and finally to the block that enables all four buttons.
            if(!debug) {
                pageNumberLabel.setText("" + (currentPage + 1));
                pageCountLabel.setText("" + pageModel.getPageCount());
                repaintAll();

                return;
            }
        }
        if(currentPage == 0) {
            firstButton.setEnabled(false);
            previousButton.setEnabled(false);
            nextButton.setEnabled(severalPages);
            lastButton.setEnabled(severalPages);
            if(!debug) {
                pageNumberLabel.setText("" + (currentPage + 1));
                pageCountLabel.setText("" + pageModel.getPageCount());
                repaintAll();

                return;
            }
        }
        if(currentPage == pageCount - 1) {
            firstButton.setEnabled(severalPages);
            previousButton.setEnabled(severalPages);
            nextButton.setEnabled(false);
            lastButton.setEnabled(false);
            if(!debug) {
                pageNumberLabel.setText("" + (currentPage + 1));
                pageCountLabel.setText("" + pageModel.getPageCount());
                repaintAll();

                return;
            }
        }
        firstButton.setEnabled(true);
        previousButton.setEnabled(true);
        nextButton.setEnabled(true);
        lastButton.setEnabled(true);

        pageNumberLabel.setText("" + (currentPage + 1));
        pageCountLabel.setText("" + pageModel.getPageCount());
        repaintAll();
    }

    public void repaintAll()
    {
        revalidate();
        repaint();
    }

    /**
     * Saves the page at the model's own current index; every refreshButtons call does this first.
     */
    public void commitCurrent()
    {
        pageModel.savePage(pageModel.getCurrentIndex());
    }

    /**
     * Swaps only the reference; labels and button states stay as they were until refreshButtons
     * runs.
     */
    public void setPageModel(PageModel _pageModel)
    {
        pageModel = _pageModel;
    }

    private void insertPage()
    {
        pageModel.insertPage();
        changeListener.pageChanged();
    }


    private void deletePage()
    {
        pageModel.deletePage();
        changeListener.pageChanged();
    }

    private int currentIndex() {
        return pageModel.getCurrentIndex();
    }

    /**
     * The index goes to the model unchecked, and then listeners are notified.
     */
    public void goToPage(int pageIndex)
    {
        pageModel.setCurrentIndex(pageIndex);
        changeListener.pageChanged();
    }

    private void goToLastPage() {
        // With 5 pages this is index 4; an empty model gives -1, which is passed to
        // setCurrentIndex as is.
        int lastPageIndex = pageModel.getPageCount() - 1;
        pageModel.setCurrentIndex(lastPageIndex);
        changeListener.pageChanged();
    }

    /**
     * Stores the chosen mode, then refreshes so that mode-dependent button disabling takes effect
     * at once.
     */
    private void handleSelection(int index) {
        pageStore.setMode(index);
        refreshButtons();
    }

    private static final String[] strings;

    // Decodes the obfuscated string table by XOR with a five-step key
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                int key;
                // The key cycles with position mod 5; for example, position 6 gives 6 % 5 = 1 and
                // key 32.
                switch (position % 5) {
                    case 0:
                        key = 73;
                        break;
                    case 1:
                        key = 32;
                        break;
                    case 2:
                        key = 96;
                        break;
                    case 3:
                        key = 70;
                        break;
                    default:
                        key = 14;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            }
            strings[index] = new String(chars).intern();
        }
    }

    /**
     * Static bridges that let other package classes call the private page actions on a given
     * panel.
     */
    static void selectPageFrom(PageNavigationPanel pageNavigationPanel, int i) {
        pageNavigationPanel.handleSelection(i);
    }
    static void deleteFrom(PageNavigationPanel pageNavigationPanel) {
        pageNavigationPanel.deletePage();
    }
    static void insertFrom(PageNavigationPanel pageNavigationPanel) {
        pageNavigationPanel.insertPage();
    }
    static void goToLastFrom(PageNavigationPanel pageNavigationPanel) {
        pageNavigationPanel.goToLastPage();
    }
    static void commitFrom(PageNavigationPanel pageNavigationPanel) {
        pageNavigationPanel.commitPage();
    }
    static void reloadFrom(PageNavigationPanel pageNavigationPanel) {
        pageNavigationPanel.reloadPage();
    }

}
