package com.brabeza.ribbon;

import javax.print.attribute.standard.MediaSizeName;

/**
 * A common paper size: the label the printer gives it, the name shown for it and its media size.
 */
class PaperSizeEntry {
    private final String displayName;
    private final MediaSizeName mediaSizeName;

    /**
     * Only the display name and media size are kept; owner, label and the last argument are not
     * stored.
     */
    PaperSizeEntry(PageSetupPanel owner, String label, String displayName, MediaSizeName mediaSizeName, Object unused) {
        this.displayName = displayName;
        this.mediaSizeName = mediaSizeName;
    }

    MediaSizeName getMediaSizeName() {
        return mediaSizeName;
    }

    String getDisplayName() {
        return displayName;
    }
}
