package com.brabeza.ribbon;

/**
 * A link in the search result page: its place in the document and its target.
 */
public class JumpPoint {

    /**
     * These are offsets as HTMLDocument.Iterator reports them. LinkNavigator.select treats a
     * position below the end offset as inside the link.
     */
    private final int startOffset;
    private final int endOffset;
    /**
     * The scanner stores the link's href text here.
     */
    private final String description;

    public JumpPoint(int startOffset, int endOffset, String description) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.description = description;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public String getDescription() {
        return description;
    }
}
