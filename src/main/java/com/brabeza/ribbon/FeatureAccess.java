package com.brabeza.ribbon;

/**
 * Which ribbon commands the loaded document allows (see {@link AppUtils#applySettings}).
 */
public class FeatureAccess {

    /**
     * New and print follow the same restriction.
     */
    public static boolean isNewAllowed() {
        return !AppUtils.isRestricted();
    }

    public static boolean isPrintAllowed() {
        return !AppUtils.isRestricted();
    }
}
