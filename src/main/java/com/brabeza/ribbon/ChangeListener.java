package com.brabeza.ribbon;

/**
 * Is asked before the page of the page view changes, and told after.
 */
public interface ChangeListener {

    boolean confirmChange();

    /**
     * Called once the page has changed, after confirmChange was asked.
     */
    void pageChanged();
}
