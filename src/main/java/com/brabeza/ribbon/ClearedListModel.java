package com.brabeza.ribbon;

import java.util.ArrayList;

import javax.swing.AbstractListModel;

/**
 * List model installed on an emptied ActionListPanel: a live view of its buttons that
 * tells the list about each button added afterwards.
 */
@SuppressWarnings({"serial", "unchecked", "rawtypes"})
class ClearedListModel extends AbstractListModel {
    final ActionListPanel owner;

    ClearedListModel(ActionListPanel owner) {
        this.owner = owner;
        // Replaces the owner's list with a copy whose add also tells this model's listeners, so
        // buttons added later appear in the list.
        owner.buttons = new ArrayList(owner.buttons) {
            @Override
            public boolean add(Object button) {
                boolean added = super.add(button);
                // add appends, so the new button is at the last index.
                int index = size() - 1;
                fireIntervalAdded(ClearedListModel.this, index, index);
                return added;
            }
        };
    }

    public int getSize() {
        return owner.buttons.size();
    }

    public Object getElementAt(int index) {
        return owner.buttons.get(index);
    }
}
