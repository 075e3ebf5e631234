package com.brabeza.ribbon;

/**
 * Guard of FilterToolBar.setFilter; it is never locked.
 */
public class FilterLock {

    /**
     * One static flag shared by every toolbar, not kept per bar.
     */
    private static boolean locked = false;

    public static boolean isLocked() {
        return locked;
    }
}
