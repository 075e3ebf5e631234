/*
 * A modal dialog asks for either a date or a number and keeps the answer in static fields. A
 * single dialog instance is reused for every prompt. show resolves the owner frame, records the
 * mode and calls layoutContent, which rebuilds the controls and makes the dialog visible. Because
 * the dialog is modal, that call blocks until actionPerformed hides it. The caller then reads the
 * outcome through getResult, getText and getDate.
 */
package com.brabeza.ribbon;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DatePromptDialog extends JDialog implements ActionListener {

    /**
     * Created on the first call to show with that caller's frame as owner. Later calls keep this
     * owner and only re-centre the dialog on their own frame.
     */
    private static DatePromptDialog INSTANCE = null;
    /**
     * Read by both layoutContent and actionPerformed, so it must be set before the dialog is
     * shown.
     */
    private static PromptMode mode = PromptMode.DATE;

    private static JTextField input;
    /**
     * Not reset by layoutContent, so after a cancel getText still returns the text from the last
     * confirmed prompt.
     */
    private static String text = "";
    private static SimpleDateFormat dateFormat;
    /**
     * Null after a cancel or when the typed text does not parse with dateFormat.
     */
    private static Date date = null;
    // 1 when confirmed, JOptionPane.CANCEL_OPTION when cancelled
    private static int result = JOptionPane.CANCEL_OPTION;

    public DatePromptDialog(Frame owner) {
        super(owner, "", true);
    }

    /**
     * Returns only after the user closes the prompt, because layoutContent shows a modal dialog.
     */
    public static void show(Component caller, PromptMode promptMode) {
        Frame frame = JOptionPane.getFrameForComponent(caller);
        if (INSTANCE == null)
            INSTANCE = new DatePromptDialog(frame);
        mode = promptMode;
        INSTANCE.setLocationRelativeTo(frame);
        layoutContent();
    }

    public static void layoutContent() {
        // The same dialog is reused, so old controls must be cleared or each prompt would stack
        // new ones below the last.
        INSTANCE.getContentPane().removeAll();
        INSTANCE.setModal(true);
        JPanel buttons = new JPanel();
        buttons.setLayout(new BoxLayout(buttons, BoxLayout.LINE_AXIS));
        buttons.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 20));
        buttons.add(Box.createHorizontalGlue());
        JButton okButton = createButton(okText);
        JButton cancelButton = createButton(cancelText);
        buttons.add(okButton);
        buttons.add(Box.createRigidArea(new Dimension(10, 0)));
        buttons.add(cancelButton);

        // A new field each time means no typed text or input verifier carries over from an earlier
        // number prompt.
        input = new JTextField(10);
        input.setMaximumSize(new Dimension(60, 18));
        // Resetting here means closing the window without a button reports CANCEL_OPTION and a
        // null date.
        date = null;
        result = JOptionPane.CANCEL_OPTION;
        JLabel label = new JLabel();
        switch (mode) {
            case DATE:
                INSTANCE.setTitle(Messages.getText(strings[1]));
                dateFormat = DateFormatter.shortDateFormat();
                // Shown to the user as a hint, for example the pattern "M/d/yy" becomes "M/D/YY".
                String dateFormatText = dateFormat.toPattern().toUpperCase();
                label.setText(Messages.getText(strings[3]) + strings[7] + dateFormatText + strings[6]);
                // When the flag is set, control continues into the NUMBER case, which replaces the
                // title and label and adds the verifier.
                if (!AppFlags.branchFlag)
                    break;
            case NUMBER:
                INSTANCE.setTitle(Messages.getText(strings[0]));
                input.setInputVerifier(new NonNegativeNumberVerifier());
                NumberFormat format = MainFrame.getDocument().getNumberFormat();
                String sep = "";
                if (format != null)
                    sep = format.format(1.5d).substring(1, 2);
                label.setText(Messages.getText(strings[2]) + strings[7] +
                        sep + strings[6]);
                break;
        }
        label.setFont(new Font(label.getFont().getName(), Font.PLAIN,
                label.getFont().getSize() + 2));
        FormPanel formPanel = new FormPanel(new Dimension(190, 30), 0, 5);
        formPanel.add(label);
        formPanel.addComponent(Box.createHorizontalGlue());
        formPanel.add(input);
        INSTANCE.getContentPane().add(Box.createRigidArea(new Dimension(0, 30)));
        INSTANCE.getContentPane().add(formPanel, BorderLayout.CENTER);
        INSTANCE.getContentPane().add(buttons, BorderLayout.SOUTH);
        INSTANCE.setSize(200, 100);
        INSTANCE.setResizable(false);
        // Pressing Enter in the field triggers the OK button.
        INSTANCE.getRootPane().setDefaultButton(okButton);
        INSTANCE.setVisible(true);
    }

    /**
     * The action command equals the label, which is how actionPerformed tells OK from Cancel.
     */
    private static JButton createButton(String text) {
        JButton button = new JButton(text);
        button.setActionCommand(text);
        button.addActionListener(INSTANCE);
        return button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean branchFlag = AppFlags.branchFlag;
        String cmd = e.getActionCommand();
        if (cmd.equals(cancelText)) {
            result = JOptionPane.CANCEL_OPTION;
            this.setVisible(false);
            // With the flag clear, a cancel ends here; otherwise the command is also compared with
            // okText.
            if (!branchFlag)
                return;
        }
        if (cmd.equals(okText)) {
            text = input.getText();
            switch (mode) {
                case DATE:
                    // The result is still 1 when parsing fails, so a confirmed date prompt can
                    // leave getDate returning null.
                    date = parseDate(text);
                    result = 1;
                    this.setVisible(false);
                    if (!branchFlag)
                        break;
                case NUMBER:
                    result = 1;
                    this.setVisible(false);
                    break;
            }
        }
    }

    /**
     * Uses the dateFormat chosen by the last DATE layout; any ParseException becomes null.
     */
    private static Date parseDate(String text) {
        Date date;
        try {
            date = dateFormat.parse(text);
        } catch (ParseException e) {
            date = null;
        }
        return date;
    }

    /**
     * Returns 1 after OK, otherwise JOptionPane.CANCEL_OPTION.
     */
    public static int getResult() {
        return result;
    }

    public static String getText() {
        return text;
    }

    public static Date getDate() {
        return date;
    }

    /**
     * Entries 0 to 3 supply the titles and labels, and entries 7 and 6 wrap the format or
     * separator hint in the label.
     */
    private static final String[] strings = new String[]{
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
    };

    /**
     * Each character at position i is XORed with the key at i % 5 of a five-key cycle, so index 7
     * uses the same key as index 2. A one-character string is XORed at index 0 twice, first with
     * '5' and then with 'x'. An empty string is returned unchanged, and the result is interned.
     */
    private static String decode(String s) {
        if (s.length() == 0)
            return s;
        char[] array = s.toCharArray();
        // single characters get an extra key before the positional one
        if (array.length < 2)
            array[0] ^= '5';
        int i = 0;
        while (true) {
            if (i >= array.length)
                return (new String(array)).intern();
            char input = array[i];
            char codec;
            switch (i % 5) {
                case 0:
                    codec = 'x';
                    break;
                case 1:
                    codec = '\u001d';
                    break;
                case 2:
                    codec = 'f';
                    break;
                case 3:
                    codec = 'f';
                    break;
                default:
                    codec = '5';
                    break;
            }
            array[i] = (char) (input ^ codec);
            i++;
        }
    }

    /**
     * These are declared after strings, so static initialisation builds strings before calling
     * decode here.
     */
    private static final String okText = Messages.getText(decode(""));
    private static final String cancelText = Messages.getText(decode(""));

}
