package com.brabeza.ribbon;

/**
 * The default filter for opening project files: the project file formats MPXJ reads
 * (MS Project XML, MPP, MPX).
 */
public class StandardOption extends BaseOption {

    public StandardOption() {
        // Extensions with their leading dots; the description lists them as ".xml, .mpp, .mpx".
        values = new String[] { ".xml", ".mpp", ".mpx" };
    }

    @Override
    public String getDescription() {
        return String.join(", ", values);
    }
}
