package com.brabeza.ribbon;

import com.brabeza.Item;

/**
 * Takes the settings of a loaded document.
 */
public interface SettingsListener {

    /**
     * Gets the loaded document item whose settings are to be applied.
     */
    void applySettings(Item item);
}
