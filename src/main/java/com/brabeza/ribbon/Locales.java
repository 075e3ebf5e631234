package com.brabeza.ribbon;

import java.util.Locale;

/**
 * The locales the program tells apart. Which languages and scripts they are is hidden,
 * so each stands as the root locale, which is also the locale of the shipped bundle.
 * legacyLocale (texts re-read with another charset) matches no bundle.
 */
public class Locales {
    public static final Locale defaultLocale = Locale.ROOT;
    /**
     * The only locale here that differs from Locale.ROOT: it has no language and variant "x".
     */
    public static final Locale legacyLocale = new Locale("", "", "x");
    /**
     * All of these equal Locale.ROOT, so equals() is true between any two of them and bundle
     * lookup cannot tell them apart.
     */
    public static final Locale FIRST_LANGUAGE = Locale.ROOT;
    public static final Locale FIRST_LANGUAGE_VARIANT = Locale.ROOT;
    public static final Locale FIRST_LANGUAGE_REGION = Locale.ROOT;
    public static final Locale SECOND_LANGUAGE = Locale.ROOT;
    public static final Locale SECOND_LANGUAGE_VARIANT = Locale.ROOT;
    public static final Locale THIRD_LANGUAGE = Locale.ROOT;
    public static final Locale EXTRA_LANGUAGE = Locale.ROOT;
    public static final Locale FIRST_SCRIPT = Locale.ROOT;
    public static final Locale FIRST_SCRIPT_VARIANT = Locale.ROOT;
    public static final Locale SECOND_SCRIPT = Locale.ROOT;
    public static final Locale SECOND_SCRIPT_VARIANT = Locale.ROOT;
    public static final Locale SECOND_SCRIPT_REGION = Locale.ROOT;
    public static final Locale THIRD_SCRIPT = Locale.ROOT;
    public static final Locale THIRD_SCRIPT_VARIANT = Locale.ROOT;
    public static final Locale FOURTH_SCRIPT = Locale.ROOT;
    public static final Locale FOURTH_SCRIPT_VARIANT = Locale.ROOT;
}
