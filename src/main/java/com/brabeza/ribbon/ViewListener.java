package com.brabeza.ribbon;

import com.brabeza.Item;

/**
 * A view that is filled again when a document has been loaded.
 */
public interface ViewListener {

    /**
     * May throw; ViewJob shows the message in an error box.
     */
    void loadItem(Item item) throws Exception;
}
