package com.brabeza.ribbon;

/**
 * Applies the type chosen in a FilterToolBar's type combo.
 */
public class TypeComboListener extends DateComboListener {

    public TypeComboListener(FilterToolBar bar, String anyLabel) {
        super(bar, anyLabel);
    }

    @Override
    protected void apply() {
        int index = bar.getTypeCombo(true).getSelectedIndex();
        // The same index goes to typeCriteria and applyCriteria; it is -1 when nothing is
        // selected.
        bar.applyCriteria(FilterField.TYPE, bar.helper.typeCriteria(index), index);
    }
}
