package com.brabeza.ribbon;

/**
 * The licence key stored in the options (page 3 of the OptionsDialog), as the date
 * calculation checks it. Expiry is read by KeyFiles, which accepts no key.
 */
public class License {

    public String getKey() {
        return AppConfig.keySetting().getString();
    }

    /**
     * KeyFiles.isExpired is true for every content, so this always returns true.
     */
    public boolean isExpired() {
        return KeyFiles.isExpired(getKey());
    }
}
