package com.brabeza.ribbon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The licence check (AppUtils.validate) refuses: no key is known or made. And the help links,
 * whose opener is named like a key check but opens addresses.
 */
class LicenceCheckTest {

    @TempDir
    File dir;

    @Test
    void validateRefusesWithNoKeyFileAndWithAKeyFileThatIsNotAccepted() throws Exception {
        // The static folder path is kept and restored in finally, so later tests see the usual
        // data folder.
        String root = MainFrame.emptyString;
        try {
            // The separator makes dir a folder. With no key file in it, validate refuses.
            MainFrame.emptyString = dir.getPath() + File.separator;
            assertFalse(AppUtils.validate(false, 0, false, null));

            // the key file's name is hidden (""), so the key file stands at the data folder's own path
            File key = new File(dir, "key");
            Files.writeString(key.toPath(), "key text");
            MainFrame.emptyString = key.getPath();
            assertTrue(KeyFiles.hasFile(AppUtils.getKeyFilePath()));
            assertEquals("key text", KeyFiles.readKey(AppUtils.getKeyFilePath()));
            // The key file is found and read, yet its text is not accepted.
            assertFalse(AppUtils.validate(false, 0, false, null));
        } finally {
            MainFrame.emptyString = root;
        }
    }

    @Test
    void blockedStartShowsTheKeyEntryDialogAndRefuses() throws Exception {
        // main calls validate off the Swing thread; the key-entry dialog is modal
        FutureTask<Boolean> check = new FutureTask<Boolean>(() -> AppUtils.validate(true, 0, true, null));
        new Thread(check).start();
        ShadowDataDialog dialog = null;
        // Up to 200 checks 100 ms apart, about 20 seconds.
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                dialog = w instanceof ShadowDataDialog && w.isShowing() ? (ShadowDataDialog) w : dialog;
            }
        }
        assertTrue(dialog != null);
        // An effectively final copy for the lambda.
        ShadowDataDialog shown = dialog;
        SwingUtilities.invokeAndWait(() -> shown.setVisible(false));
        // Closing the dialog without entering a key makes validate refuse.
        assertFalse(check.get(10, TimeUnit.SECONDS));
    }

    @Test
    void helpLinkTakesThisSystemsBranchAndWarnsWhenNothingOpens() throws Exception {
        TestWindow.open(TestWindow.writeProject(dir, "help.xml"));
        List<String> lines = new CopyOnWriteArrayList<String>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                lines.add(record.getMessage());
            }
            public void flush() {
            }
            public void close() {
            }
        };
        Logger log = Logger.getLogger(MessageBox.class.getName());
        // Loggers are global, so the handler is removed in finally.
        log.addHandler(handler);
        try {
            // the OS markers are hidden (""), so OsDetector takes every system for Windows here
            assertFalse(AppUtils.isMac());
            // invokeLater, because the warning is modal and would block invokeAndWait.
            SwingUtilities.invokeLater(() -> MainFrame.getMenuManager().infoItem.doClick());
            JOptionPane warning = SaveAsTest.waitForMessage();
            // Disposed before the assertions, so a failed check leaves no dialog open.
            SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(warning).dispose());
            assertEquals(JOptionPane.WARNING_MESSAGE, warning.getMessageType());
            // the Windows branch asks MethodInvoker, whose target class is a hidden name: nothing opens
            assertTrue(lines.stream().anyMatch(line -> line.startsWith(MethodInvoker.class.getName())));
            assertFalse(lines.stream().anyMatch(line -> line.startsWith(RemoteKeyChecker.class.getName())));
        } finally {
            log.removeHandler(handler);
        }
    }
}
