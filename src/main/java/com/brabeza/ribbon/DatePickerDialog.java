/*
 * Modal dialog that asks for one date typed as text, reused as a single lazily created instance.
 * Callers use the static show, which resets result to cancelled, rebuilds the date format from
 * AppConfig, fills in the message, the hint and the starting date, and then blocks while the
 * dialog is visible. After it returns, result is 1 if the user pressed OK with parseable text and
 * 2 otherwise, and getSelectedDate parses the field again with the same format. The text field and
 * the format are static, so getSelectedDate depends on show having run first.
 */
package com.brabeza.ribbon;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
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

public class DatePickerDialog extends JDialog implements ActionListener {
    private static DatePickerDialog instance = null;
    private static final String okCommand = Messages.getText("");
    private static final String cancelCommand = Messages.getText("");

    /**
     * 1 means confirmed with a valid date, 2 means cancelled or closed.
     */
    public static int result = 2;
    private static final String errorMessage = Messages.getText("");
    private JPanel contentPanel;
    private static JTextField dateField;
    private JLabel messageLabel;
    private JLabel hintLabel;
    private static SimpleDateFormat dateFormat;

    private static final String[] labels = new String[]{
			"", "", "", "", "",
			""
			};

    public DatePickerDialog() throws HeadlessException {
        super(MainFrame.instance);
        setModal(true);
        setResizable(false);
        buildUi();
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        pack();
        // Widens the packed size by 25 pixels and keeps the packed height.
        setSize((int) getSize().getWidth() + 25, (int) getSize().getHeight());
        // Hiding instead of disposing keeps the single instance for the next show; closing with
        // the window button leaves result at the value show set.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    private void buildUi() {
        contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        messageLabel = new JLabel();
        messageLabel.setAlignmentX(LEFT_ALIGNMENT);
        contentPanel.add(messageLabel);
        contentPanel.add(Box.createVerticalStrut(5));

        dateField = new JTextField();
        contentPanel.add(dateField);
        dateField.setAlignmentX(LEFT_ALIGNMENT);
        contentPanel.add(Box.createVerticalStrut(5));

        hintLabel = new JLabel(labels[1]);

        Font labelFont = hintLabel.getFont();
        Font italicFont = new Font(labelFont.getName(), Font.ITALIC, labelFont.getSize());
        hintLabel.setFont(italicFont);

        contentPanel.add(hintLabel);
        contentPanel.add(Box.createVerticalStrut(15));

        JButton okButton = AppUtils.createButton(okCommand, this);
        JButton cancelButton = AppUtils.createButton(cancelCommand, this);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(cancelButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(okButton);
        Container pane = getContentPane();
        pane.add(contentPanel, BorderLayout.CENTER);
        pane.add(buttonPanel, BorderLayout.SOUTH);

        // Pressing Enter triggers Cancel, not OK.
        getRootPane().setDefaultButton(cancelButton);
    }

    public static Date getSelectedDate() {
        Date date = null;
        String text = dateField.getText();
        if(text != null) {
            try {
                // A ParseException is swallowed, so text that does not parse yields null.
                date = dateFormat.parse(text);
            } catch(ParseException e) {
            }
        }
        return date;
    }

    private void updateHint() {
        Calendar cal = Calendar.getInstance();
        // Only year, month and day are set, giving a fixed sample date; formatting it with the
        // current pattern shows the user the expected layout.
        cal.set(2007, Calendar.DECEMBER, 30);
        hintLabel.setText(Messages.getText(labels[4]) + labels[3] + dateFormat.format(cal.getTime()));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();
        // Cancel hides at once unless Flags.allowClose is set; in that case control falls through
        // and the final setVisible(false) hides the dialog instead.
        if(action.equals(cancelCommand)) {
            result = 2;
            if(!Flags.allowClose) {
                setVisible(false);
                return;
            }
        }

        if(action.equals(okCommand)) {
            // Invalid text keeps the dialog open after the message so the user can correct it.
            if(!isValidDate()) {
                JOptionPane.showMessageDialog(MainFrame.instance, errorMessage);
                return;
            }
            result = 1;
        }
        setVisible(false);
    }


    private boolean isValidDate() {
        try {
            // DateFormat.parse reads from the start of the text and ignores anything after a
            // matching date, so trailing characters still count as valid.
            dateFormat.parse(dateField.getText());
            return true;
        } catch(Exception e) {
            return false;
        }
    }

    public static void show(Date date, String msg) {
        // Reset first so that any way of leaving the dialog other than a valid OK reports cancel.
        result = 2;
        if(instance == null) {
            instance = new DatePickerDialog();
        }

        // Rebuilt on every call so a changed date format setting takes effect.
        dateFormat = new SimpleDateFormat(AppConfig.dateFormatSetting().getString());
        instance.updateHint();
        instance.messageLabel.setText(msg);
        dateField.setText(date == null ? "" : dateFormat.format(date));
        Frame parent = JOptionPane.getFrameForComponent(MainFrame.instance);
        instance.setLocationRelativeTo(parent);
        // The dialog is modal, so this call returns only after it has been hidden.
        instance.setVisible(true);
    }
}
