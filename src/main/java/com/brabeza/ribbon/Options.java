package com.brabeza.ribbon;

import java.util.Vector;

import com.brabeza.DataItem;

/**
 * Options the ribbon sets: the page orientation and show option of the page settings,
 * and the items chosen in the item-selection dialog (Catalog).
 */
public class Options {
    static boolean flag = false;

    private static Options instance = null;

    private final Vector<DataItem> selection = new Vector<DataItem>();

    /**
     * Created on the first call; synchronized so that concurrent first calls share one instance.
     */
    public static synchronized Options getInstance() {
        if (instance == null) {
            instance = new Options();
        }
        return instance;
    }

    /**
     * Sets the orientation of the pages; save keeps it in the page settings file.
     */
    public void setOrientation(Orientation orientation, boolean save) {
        PageSettings settings = MainFrame.getPageSettings();
        // With no page settings, the orientation is dropped and the preview is not updated.
        if (settings == null) {
            return;
        }
        settings.setOrientation(orientation.pageFormat);
        MainFrame.preview.update();
        // With save false the change stays in memory and is not written to the settings file.
        if (save) {
            settings.save();
        }
    }

    public void setShowOption(boolean show) {
        PageSettings settings = MainFrame.getPageSettings();
        if (settings != null) {
            settings.setShowOption(show);
        }
    }

    /** The items chosen last in the item-selection dialog, which opens with them again. */
    public Vector getSelection() {
        // Returns a copy, so a caller's changes do not reach the stored selection.
        return new Vector<DataItem>(selection);
    }

    /** Keeps the items chosen in the item-selection dialog, while it is open and when it closes. */
    public void updateSelection(Vector<DataItem> items, boolean confirmed) {
        selection.clear();
        // A null list leaves the selection empty.
        if (items != null) {
            selection.addAll(items);
        }
    }
}
