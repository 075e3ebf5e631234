/*
 * Reads the owner's button list on each call instead of copying it; a null list counts as empty,
 * so the list asks for no element.
 */
package com.brabeza.ribbon;

import javax.swing.AbstractListModel;

/** List model of an ActionListPanel: its buttons, read live. */
@SuppressWarnings("serial")
class ButtonListModel extends AbstractListModel {
    final ActionListPanel owner;

    ButtonListModel(ActionListPanel owner) {
        this.owner = owner;
    }

    public int getSize() {
        return owner.buttons == null ? 0 : owner.buttons.size();
    }

    public Object getElementAt(int index) {
        return owner.buttons.get(index);
    }
}
