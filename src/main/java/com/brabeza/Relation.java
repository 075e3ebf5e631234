package com.brabeza;

/**
 * A reference from an activity to an outside system (the task's hyperlink).
 */
public class Relation {

    private final String systemId;

    public Relation(String systemId) {
        this.systemId = systemId;
    }

    /**
     * Whether the reference names a target.
     */
    public boolean isDefined() {
        // Both null and "" count as naming no target.
        return systemId != null && systemId.length() > 0;
    }

    public String getSystemId() {
        return systemId;
    }
}
