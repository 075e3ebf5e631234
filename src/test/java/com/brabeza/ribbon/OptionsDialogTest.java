package com.brabeza.ribbon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.swing.InputVerifier;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Options and date formats: the options dialog, the settings it writes, the date
 * patterns and the field verifiers.
 */
class OptionsDialogTest {

    @TempDir
    static File dir;

    /**
     * The root path in force before these tests, restored after them.
     */
    private static String root;

    /** The settings are read from and written under a folder of the tests' own, as under a root path given at the start. */
    @BeforeAll
    static void useOwnSettingsFile() throws Exception {
        TestWindow.open(TestWindow.writeProject(dir, "options.xml"));
        // The @TempDir is static, so every test here writes to the same settings folder; the
        // separator ends the root path.
        root = MainFrame.emptyString;
        MainFrame.emptyString = dir.getPath() + File.separator;
        // Settings are read again so they come from the new root and not the old one.
        AppConfig.load();
    }

    @AfterAll
    static void restoreSettings() {
        // The old root comes back and everything read from it is read again, including the date
        // formats the separator test changed.
        MainFrame.emptyString = root;
        AppConfig.load();
        DateFormatter.refreshFormats();
    }

    @Test
    void theDialogOpensOnThePageAskedForAndTheWindowsXCountsAsCancel() throws Exception {
        // the date calculation opens it on the key page when there is no licence key
        SwingUtilities.invokeLater(DateCalcPanel::checkLicense);
        // The message about the missing key comes before the dialog, and nothing goes on until it
        // is closed.
        closeMessage();
        JDialog dialog = waitForOptions();
        assertEquals(3, TestWindow.find(dialog, JList.class).get(0).getSelectedIndex());
        close(dialog);
        // Result 2 is what a close by the window's X leaves, the same as Cancel.
        assertEquals(2, OptionsDialog.result);

        // it opens again; OK hides it as Cancel does (the hidden OK, Reset and Cancel commands are equal)
        SwingUtilities.invokeLater(() -> OptionsDialog.show(MainFrame.instance));
        // Opened without a page, the dialog starts on page 0.
        assertEquals(0, TestWindow.find(waitForOptions(), JList.class).get(0).getSelectedIndex());
        SwingUtilities.invokeAndWait(() -> dialog.getRootPane().getDefaultButton().doClick());
        TestWindow.settle();
        assertFalse(dialog.isVisible());
        assertEquals(2, OptionsDialog.result);
    }

    @Test
    void okSavesTheSettingsThatLoadAndTheNextShowReadBack() throws Exception {
        // The stored name is cleared so the check can only pass on the typed one.
        AppConfig.userNameSetting().reset();
        JDialog dialog = show(3);
        List<JTextField> fields = TestWindow.find(dialog, JTextField.class);
        SwingUtilities.invokeAndWait(() -> {
            fields.get(0).setText("tester");
            fields.get(1).setText("key");
            fields.get(2).setText("5");
        });
        // on the key page the typed user name is checked, not the stored (empty) one
        assertTrue(ok());
        close(dialog);

        AppConfig.load();
        assertEquals("tester", AppConfig.userNameSetting().getString());
        // The third field of the key page is stored as countValue2.
        assertEquals(5, AppConfig.countValue2Setting().getValue().intValue());
        List<JTextField> shown = TestWindow.find(show(3), JTextField.class);
        assertEquals("tester", shown.get(0).getText());
        assertEquals("5", shown.get(2).getText());
        close(dialog);
    }

    @Test
    void okRefusesAnEmptyNumberFieldWithAMessage() throws Exception {
        JDialog dialog = show(3);
        SwingUtilities.invokeAndWait(() -> TestWindow.find(dialog, JTextField.class).get(2).setText(""));
        FutureTask<Boolean> ok = new FutureTask<Boolean>(OptionsDialogTest::ok);
        // The refused save shows a modal message, so it runs later on the Swing queue while this
        // thread closes the message.
        SwingUtilities.invokeLater(ok);
        closeMessage();
        assertFalse(ok.get());
        close(dialog);
    }

    @Test
    void aSeparatorChangeReachesTheDayMonthYearPattern() {
        AppConfig.dateSeparatorSetting().setString(".");
        DateFormatter.refreshFormats();
        String pattern = DateFormatter.patternFor(DateFormatter.DD_MM_YYYY_ID, AppConfig.formatKeySetting().getString());
        // A day, month, year pattern has two separators, so both must be the new dot.
        assertEquals(2, pattern.chars().filter(c -> c == '.').count());
    }

    @Test
    void verifiersRefuseAValueOutOfTheirRange() throws Exception {
        // the interval field's range is 1 to 100: a value below it is set to the minimum
        JDialog dialog = show(0);
        NumberField interval = TestWindow.find(dialog, NumberField.class).get(0);
        SwingUtilities.invokeAndWait(() -> interval.setText("0"));
        // The verifier refuses the 0 and still puts the minimum, 1, into the field.
        assertFalse(verify(interval.getInputVerifier(), interval));
        assertEquals("1", interval.getText());
        close(dialog);

        // A negative number is refused; the verifier's message is closed by verify.
        assertFalse(verify(new NonNegativeNumberVerifier(), new JTextField("-2")));
    }

    /** Opens the options dialog on a page from the Swing queue, as a modal dialog is opened. */
    private static JDialog show(int page) throws Exception {
        SwingUtilities.invokeLater(() -> OptionsDialog.show(MainFrame.instance, page));
        return waitForOptions();
    }

    private static JDialog waitForOptions() throws Exception {
        // 100 polls of 50 ms wait at most 5 s.
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof OptionsDialog && window.isShowing()) {
                    // settle lets the dialog finish its layout before its fields are searched.
                    TestWindow.settle();
                    return (JDialog) window;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the options dialog did not open");
    }

    /** What the dialog's OK does (saveSettings); the hidden OK command cannot be told from Cancel. */
    private static boolean ok() throws Exception {
        // saveSettings is private and static, so it is reached by reflection and invoked with a
        // null target.
        Method save = OptionsDialog.class.getDeclaredMethod("saveSettings");
        save.setAccessible(true);
        // On the Swing thread it runs at once; invokeAndWait there would throw.
        if (SwingUtilities.isEventDispatchThread()) {
            return (Boolean) save.invoke(null);
        }
        // From any other thread it runs on the Swing queue and its result is passed back.
        FutureTask<Boolean> task = new FutureTask<Boolean>(() -> (Boolean) save.invoke(null));
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    private static void close(JDialog dialog) throws Exception {
        // WINDOW_CLOSING is what the window's X sends, and the dialog counts it as Cancel.
        SwingUtilities.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        TestWindow.settle();
    }

    /** Runs a verifier from the Swing queue and closes the error message it shows. */
    private static boolean verify(InputVerifier verifier, JTextField field) throws Exception {
        FutureTask<Boolean> task = new FutureTask<Boolean>(() -> verifier.verify(field));
        // The verifier's message is modal, so the check runs later while this thread closes the
        // message.
        SwingUtilities.invokeLater(task);
        closeMessage();
        return task.get();
    }

    /** Waits for a message box and closes it. */
    private static void closeMessage() throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                // A message box is told apart from other dialogs by the JOptionPane inside it.
                if (window instanceof JDialog && window.isShowing()
                        && !TestWindow.find((JDialog) window, JOptionPane.class).isEmpty()) {
                    SwingUtilities.invokeAndWait(window::dispose);
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no message was shown");
    }

}
