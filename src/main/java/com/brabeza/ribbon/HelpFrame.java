/*
 * Builds the main window's menu bar and keeps its items and buttons in fields, so the ribbon and
 * the toolbar can share the same actions. createMenuBar must run first: it stores the MainFrame,
 * creates every item and button and fills the recent-file slots, and several other methods
 * dereference those fields. Most commands pass a view type number to MainFrame.openView, or call
 * MainFrame.showView or MainFrame.hideBottomView. The recent-file slots are refilled from the
 * newline-separated AppSettings.recentFiles setting each time refreshRecentFiles runs.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

/**
 * The main window's menus: file commands, recent files, views, history, zoom,
 * annotations and help. The ribbon and the toolbar buttons run the same actions.
 */
public class HelpFrame {
    boolean altMode = false;

    MainFrame frame = null;

    JMenuItem pageItem1, pageItem2, pageItem3, pageItem4, titleItem, closeItem, convertItem;
    /**
     * Four recent-file slots; refreshRecentFiles shows at most this many entries and hides the
     * slots left over.
     */
    JMenuItem[] menuItems = new JMenuItem[4];
    JMenuItem optionItem, selectItem, exportItem, filterItem, toolbarItem, toolbarOptionsItem;
    JButton optionButton, selectButton, filterButton, filterResetButton, toolbarButton;
    JMenu toolbarMenu;
    JMenuItem backItem, forwardItem, closeBottomItem;
    AbstractButton viewToggle, secondaryViewToggle;
    AbstractButton zoomInAction, zoomOutAction;
    JMenuItem infoItem;

    private JMenu viewMenu = null;
    private JMenu recentMenu = null;
    private JMenu annotationMenu = null;
    /**
     * Indexed by view type; createMenuBar fills only types 0, 1, 2, 3, 4, 9, 10 and 11, so slots 5
     * to 8 stay null, which selectView checks for.
     */
    private final JRadioButtonMenuItem[] viewItems = new JRadioButtonMenuItem[12];

    public JMenuBar createMenuBar(MainFrame mainFrame) {
        frame = mainFrame;
        JMenuBar bar = new JMenuBar();

        JMenu fileMenu = new JMenu("");
        titleItem = fileMenu.add(new OpenCommand());
        // Each ViewCommand opens the view whose type number it holds, through MainFrame.openView.
        pageItem1 = fileMenu.add(new ViewCommand(9));
        pageItem2 = fileMenu.add(new ViewCommand(3));
        pageItem3 = fileMenu.add(new ViewCommand(2));
        pageItem4 = fileMenu.add(mainFrame.printAction);
        convertItem = fileMenu.add(new AbstractAction("") {
            @Override
            public void actionPerformed(ActionEvent e) {
                AppUtils.promptSave();
            }
        });
        recentMenu = new JMenu("");
        // The items are created once with empty text; refreshRecentFiles, called at the end of
        // this method, sets their text and visibility.
        for (int i = 0; i < menuItems.length; i++) {
            menuItems[i] = recentMenu.add(new RecentFileCommand(i));
        }
        fileMenu.add(recentMenu);
        closeItem = fileMenu.add(mainFrame.closeAction);
        bar.add(fileMenu);

        viewMenu = new JMenu("");
        ButtonGroup group = new ButtonGroup();
        // These view items share one ButtonGroup, so selecting one deselects the others.
        for (int type : new int[] { 0, 1, 2, 3, 4, 9, 10, 11 }) {
            viewItems[type] = new JRadioButtonMenuItem(new ViewCommand(type));
            group.add(viewItems[type]);
            viewMenu.add(viewItems[type]);
        }
        viewMenu.addSeparator();
        // A separate group, so choosing one of these two toggles leaves the selection in the view
        // group above unchanged.
        ButtonGroup toggles = new ButtonGroup();
        viewToggle = new JRadioButtonMenuItem(new ViewCommand(0));
        secondaryViewToggle = new JRadioButtonMenuItem(new ViewCommand(11));
        toggles.add(viewToggle);
        toggles.add(secondaryViewToggle);
        viewMenu.add(viewToggle);
        viewMenu.add(secondaryViewToggle);
        viewMenu.addSeparator();
        backItem = viewMenu.add(new HistoryCommand(-1));
        forwardItem = viewMenu.add(new HistoryCommand(1));
        // Back, forward and close-bottom start disabled; they are kept in fields so they can be
        // enabled later.
        backItem.setEnabled(false);
        forwardItem.setEnabled(false);
        closeBottomItem = viewMenu.add(new CloseBottomCommand());
        closeBottomItem.setEnabled(false);
        viewMenu.addSeparator();
        zoomInAction = viewMenu.add(new ZoomCommand(1));
        zoomOutAction = viewMenu.add(new ZoomCommand(-1));
        bar.add(viewMenu);

        JMenu toolsMenu = new JMenu("");
        optionItem = toolsMenu.add(new ViewCommand(9));
        // The button is built on the item's own Action, so the action's name and enabled state
        // apply to both.
        optionButton = new JButton(optionItem.getAction());
        selectItem = toolsMenu.add(new RecordCommand(false));
        selectButton = new JButton(selectItem.getAction());
        exportItem = toolsMenu.add(new RecordCommand(true));
        filterItem = toolsMenu.add(new ViewCommand(10));
        filterButton = new JButton(filterItem.getAction());
        filterResetButton = new JButton(new ViewCommand(0));
        toolbarMenu = new JMenu("");
        toolbarItem = toolbarMenu.add(new ViewCommand(1));
        toolbarOptionsItem = toolbarMenu.add(new ViewCommand(9));
        toolbarButton = new JButton(toolbarItem.getAction());
        toolsMenu.add(toolbarMenu);
        // Created here but not added to the bar; getAnnotationMenu hands it out.
        annotationMenu = new JMenu("");
        bar.add(toolsMenu);

        JMenu helpMenu = new JMenu("");
        infoItem = helpMenu.add(new InfoAction(this));
        helpMenu.add(new ExportAction(this));
        bar.add(helpMenu);

        // Must run after the recent-file items exist, because it sets their text and visibility.
        refreshRecentFiles();
        return bar;
    }

    /** Enables or disables the commands that switch views. */
    public void setViewMenusEnabled(boolean enabled) {
        viewMenu.setEnabled(enabled);
    }

    /** Marks the view shown in the view menu. */
    public void selectView(int type) {
        // Types outside 0 to 11, or types without an item, are ignored. For example, selectView(7)
        // does nothing.
        if (type >= 0 && type < viewItems.length && viewItems[type] != null) {
            viewItems[type].setSelected(true);
        }
    }

    /** The files opened last, newest first (AppSettings.recentFiles). */
    static Vector<String> recentFiles() {
        Vector<String> files = new Vector<String>();
        // Empty lines are dropped: "a\n\nb" gives a and b. An empty setting splits to a single "",
        // so the result is an empty vector.
        for (String line : AppSettings.recentFiles().getString().split("\n")) {
            if (!line.isEmpty()) {
                files.add(line);
            }
        }
        return files;
    }

    /** Puts the recent files into the recent-file items. */
    public void refreshRecentFiles() {
        Vector files = recentFiles();
        for (int i = 0; i < menuItems.length; i++) {
            // With two files, slots 0 and 1 show them, and slots 2 and 3 get empty text and are
            // hidden.
            boolean present = files != null && i < files.size();
            menuItems[i].setText(present ? String.valueOf(files.get(i)) : "");
            menuItems[i].setVisible(present);
        }
    }

    public void updateMenuItems() {
        refreshRecentFiles();
    }

    /** Enables the document commands once a document is open. */
    public void refreshMenus() {
        // Only these three items depend on an open document.
        boolean open = MainFrame.getCurrentDocument() != null;
        pageItem3.setEnabled(open);
        pageItem4.setEnabled(open);
        closeItem.setEnabled(open);
    }

    public JMenu getAnnotationMenu() {
        return annotationMenu;
    }

    /** The ribbon's main command: shows the document tab. */
    public void replace(ActionEvent evt) {
        MainFrame.openView(0, null);
    }

    /** The ribbon's search command: shows the search results. */
    public void find(ActionEvent evt) {
        MainFrame.openView(7, null);
    }

    /** The ribbon's close-bottom command (its button is enabled while a bottom pane shows). */
    public void filter(ActionEvent evt) {
        // Calls the action directly, so it runs whatever the item's enabled state is.
        closeBottomItem.getAction().actionPerformed(evt);
    }

    private class OpenCommand extends AbstractAction {
        OpenCommand() {
            super("");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The dialog is built on the frame stored by createMenuBar.
            new FileDialogHost(frame).showOpenDialog();
        }
    }

    private class RecentFileCommand extends AbstractAction {
        final int index;

        RecentFileCommand(int index) {
            super("");
            this.index = index;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The setting is read again on each click, so the slot index is checked against the
            // current list; an index past its end does nothing.
            Vector files = recentFiles();
            if (files == null || index >= files.size()) {
                return;
            }
            // When resolveFileName returns null nothing is loaded; otherwise the name is stored
            // before loadFile is called.
            String name = frame.resolveFileName(String.valueOf(files.get(index)));
            if (name != null) {
                MainFrame.setFileName(name);
                frame.loadFile();
            }
        }
    }

    /** Selects and copies all rows (select) or exports them (export) in the record view shown. */
    private static class RecordCommand extends AbstractAction {
        final boolean export;

        RecordCommand(boolean export) {
            super("");
            this.export = export;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Does nothing unless a view is shown and that view implements Refreshable.
            if (MainFrame.currentView == null || !(MainFrame.currentView.getView() instanceof Refreshable)) {
                return;
            }
            Refreshable view = (Refreshable) MainFrame.currentView.getView();
            if (export) {
                view.exportTo(0);
            } else {
                view.selectAll();
                view.copySelection();
            }
        }
    }

    private static class ViewCommand extends AbstractAction {
        final int type;

        ViewCommand(int type) {
            super("");
            this.type = type;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            MainFrame.openView(type, null);
        }
    }

    private static class HistoryCommand extends AbstractAction {
        final int step;

        HistoryCommand(int step) {
            super("");
            this.step = step;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // A negative step goes back and any other goes forward; a null entry means there is
            // nothing in that direction, and the view is left as it is.
            ViewEntry entry = step < 0 ? ViewHistory.back() : ViewHistory.forward();
            if (entry != null) {
                MainFrame.showView(entry);
            }
        }
    }

    private static class CloseBottomCommand extends AbstractAction {
        CloseBottomCommand() {
            super("");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            MainFrame.hideBottomView();
        }
    }

    /** Zooms the view shown, when it can zoom, one step in or out. */
    private static class ZoomCommand extends AbstractAction {
        final int step;

        ZoomCommand(int step) {
            super("");
            this.step = step;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Null when no view is shown; instanceof is then false, so nothing zooms.
            Viewable view = MainFrame.currentView == null ? null : MainFrame.currentView.getView();
            // The step is +1 or -1, as createMenuBar builds the two commands.
            if (view instanceof ZoomableView) {
                ((ZoomableView) view).zoom(step);
            }
        }
    }
}
