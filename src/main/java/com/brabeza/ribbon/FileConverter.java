package com.brabeza.ribbon;

import java.io.File;

import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.mspdi.MSPDIWriter;
import net.sf.mpxj.reader.UniversalProjectReader;

/**
 * Converts what the program's reader cannot load as it is into an MS Project XML file (in the
 * temporary folder): a shortcut file is read through FileHeaderReader, and the project it points
 * to is converted. MPXJ reads and writes it. A file that MPXJ reads needs no conversion.
 */
public class FileConverter {

    private boolean converted = false;
    private boolean errors = false;
    private String result = null;

    public FileConverter() {
    }

    public void setSource(String path) {
        // Clears the last result first, so a failed call leaves no old path behind.
        converted = false;
        errors = false;
        result = null;
        try {
            ProjectFile project = new UniversalProjectReader().read(path);
            // Readable as it is: this returns with converted false and errors false.
            if (project != null) {
                // the program's reader loads it as it is
                return;
            }
            // a shortcut file: read the project it points to
            FileHeaderReader shortcut = new FileHeaderReader();
            shortcut.load(path);
            // A folder, or a shortcut that is not valid, leaves project null and counts as an
            // error.
            if (shortcut.isValid() && !shortcut.isDirectory()) {
                project = new UniversalProjectReader().read(shortcut.getPath());
            }
            if (project == null) {
                errors = true;
                return;
            }
            File target = File.createTempFile("project", ".xml");
            // The temporary copy is deleted when the JVM ends.
            target.deleteOnExit();
            new MSPDIWriter().write(project, target);
            result = target.getPath();
            converted = true;
        } catch (Exception e) {
            // Any failure while reading or writing is logged and reported through hasErrors.
            MessageBox.log(getClass().getName() + e.getMessage(), java.util.logging.Level.WARNING);
            errors = true;
        }
    }

    public boolean isConverted() {
        return converted;
    }

    public boolean hasErrors() {
        return errors;
    }

    /** The path of the converted file. */
    public String getResult() {
        return result;
    }
}
