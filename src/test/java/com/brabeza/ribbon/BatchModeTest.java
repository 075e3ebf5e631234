package com.brabeza.ribbon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.Item;

/**
 * Files the start is handed without a window. Batch mode (MainFrame.runCommandLine, which main runs
 * behind the licence check): loads the named file, writes it in the format the target name's
 * extension names, and ends with its exit code. Shortcut files (FileHeaderReader, for FileConverter).
 */
class BatchModeTest {

    @TempDir
    File dir;

    @Test
    void transformEndsWithZeroForAProjectAndWithOneForAFileThatIsNoProject() throws Exception {
        String project = TestWindow.writeProject(dir, "batch.xml");
        File target = new File(dir, "batch.mpx");
        // Counted first, to show that batch mode opens no window.
        int windows = Window.getWindows().length;
        // the transform switch is a hidden string (""): the argument after it names the target
        assertEquals(0, MainFrame.runCommandLine(new String[] { project, "", target.getPath() }));
        Item copy = new Item();
        copy.load(target.getPath(), false);
        // The written copy loads again, with the last task still named Second.
        assertEquals("Second", copy.getItems().getLast().getName());

        File text = new File(dir, "notes.txt");
        Files.writeString(text.toPath(), "no project");
        File none = new File(dir, "none.mpx");
        // A file that is not a project ends with exit code 1 and writes no target.
        assertEquals(1, MainFrame.runCommandLine(new String[] { text.getPath(), "", none.getPath() }));
        assertEquals(false, none.exists());
        assertEquals(windows, Window.getWindows().length);
    }

    @Test
    void shortcutGivesThePathAfterTheRemainingBytesAndAFailedLoadGivesNone() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[77]); // the header, whose last byte counts one more byte to skip
        out.write(0);
        out.write(new byte[20]);
        out.write(16); // bytes of the link information left
        out.write(new byte[7]);
        out.write(1);
        out.write("C:\\dir\\".getBytes());
        out.write(0);
        out.write("xy".getBytes()); // the remaining byte x is skipped
        out.write(0);
        out.write("plan.xml".getBytes());
        out.write(0);
        File shortcut = new File(dir, "plan");
        Files.write(shortcut.toPath(), out.toByteArray());
        FileHeaderReader reader = new FileHeaderReader();
        reader.load(shortcut.getPath());
        // The path is the folder followed by the name after the skipped byte: C:\dir\ plus
        // plan.xml.
        assertEquals("C:\\dir\\plan.xml", reader.getPath());

        FileHeaderReader failed = new FileHeaderReader();
        failed.load(new File(dir, "none").getPath());
        // A missing file does not throw. The path just stays null.
        assertNull(failed.getPath());
    }

    @Test
    void shortcutWithoutAFolderIsNoValidShortcut() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[77]);
        out.write(0);
        out.write(new byte[20]);
        out.write(9); // bytes of the link information left: none after the folder
        out.write(new byte[7]);
        out.write(1);
        out.write(' '); // the folder: blank
        out.write(0);
        out.write("xy".getBytes());
        out.write(0);
        out.write("plan.xml".getBytes());
        out.write(0);
        File shortcut = new File(dir, "bare");
        Files.write(shortcut.toPath(), out.toByteArray());
        FileHeaderReader reader = new FileHeaderReader();
        reader.load(shortcut.getPath());
        // With a blank folder, only the name is given and the shortcut counts as invalid.
        assertEquals("plan.xml", reader.getPath());
        assertEquals(false, reader.isValid());
    }
}
