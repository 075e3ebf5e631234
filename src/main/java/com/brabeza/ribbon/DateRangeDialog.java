package com.brabeza.ribbon;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

/**
 * Modal dialog used by user to select a date range.
 */
public class DateRangeDialog extends JDialog implements ActionListener {

  /**
   * Cached instance of the dialog.
   */
  private static DateRangeDialog instance = null;

  /**
   * Field for the start date.
   */
  private static JTextField startField;

  /**
   * Field for the end date.
   */
  private static JTextField endField;

  private static SimpleDateFormat dateFormat;

  private final static String cancelText;
  private final static String okText;
  private final static String invalidStartMessage;
  private final static String invalidRangeMessage ;

  private static int result = 2;

  /**
   * Constructor to create the dialog.
   * 
   * @param frame
   *          The Frame instance to attach to.
   */
  public DateRangeDialog(Frame frame) {
    super(frame, Messages.getText(strings[7]), true);
    buildLayout();
  }

  /**
   * Displays the dialog relative to the supplied parent component.
   * 
   * @param parentComponent
   *          The parent component used to position the dialog on the screen
   */
  public static void show(Component parentComponent) {
    Frame parentFrame = JOptionPane.getFrameForComponent(parentComponent);
    result = 2;
    if (instance == null) {
      instance = new DateRangeDialog(parentFrame);
    }

    instance.setLocationRelativeTo(parentFrame);
    instance.setModal(true);
    instance.setVisible(true);
  }

  /**
   * Build and lay out the dialog.
   */
  public void buildLayout() {
    boolean skipChecks = FilterToolBar.skipChecks;

    JPanel buttons = new JPanel();
    buttons.setLayout(new BoxLayout(buttons, BoxLayout.LINE_AXIS));
    buttons.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 20));

    buttons.add(Box.createHorizontalGlue());
    JButton okButton = createButton(okText);
    JButton cancelButton = createButton(cancelText);

    buttons.add(okButton);
    buttons.add(Box.createRigidArea(new Dimension(10, 0)));
    buttons.add(cancelButton);
    dateFormat = DateFormatter.shortDateFormat();
    String formatString = dateFormat.toPattern().toUpperCase();

    JLabel startLabel = new JLabel(Messages.getText(strings[1]) +
        strings[6] + formatString + strings[5]);
    JLabel endLabel = new JLabel(Messages.getText(strings[4]) +
        strings[6] + formatString + strings[5]);

    // Enlarge the label font.
    Font labelFont = new Font(startLabel.getFont().getName(),
        Font.PLAIN, startLabel.getFont().getSize() + 2);
    startLabel.setFont(labelFont);
    endLabel.setFont(labelFont);

    FormPanel textFieldPanel = new FormPanel(new Dimension(235, 60),
        1, 5);
    FormPanel startPanel = new FormPanel(new Dimension(210, 20), 0);
    FormPanel endPanel = new FormPanel(new Dimension(210, 20), 0);

    startField = new JTextField(10);
    startField.setMaximumSize(new Dimension(60, 18));

    endField = new JTextField(10);
    endField.setMaximumSize(new Dimension(60, 18));

    startPanel.add(startLabel);
    startPanel.addComponent(Box.createHorizontalGlue());
    startPanel.add(startField);

    endPanel.add(endLabel);
    endPanel.addComponent(Box.createHorizontalGlue());
    endPanel.add(endField);

    textFieldPanel.addComponent(startPanel);
    textFieldPanel.addComponent(Box.createRigidArea(new Dimension(0, 10)));
    textFieldPanel.addComponent(endPanel);

    getContentPane().add(textFieldPanel, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);

    setSize(240, 140);
    setResizable(false);

    // Register the default button.
    getRootPane().setDefaultButton(okButton);

    if ( MainFrame.messageFlag ) FilterToolBar.skipChecks = !skipChecks;
  }

  /**
   * Creates a JButton for the dialog.
   * 
   * @param s
   *          the String of text displayed in the button's label.
   * @return the created JButton.
   */
  private JButton createButton(String s) {
    JButton button = new JButton(s);
    button.setActionCommand(s);
    button.addActionListener(this);
    return button;
  }

  /**
   * Handles button events for this dialog, determines what button was pressed
   * and what option should be returned.
   * 
   * @param e
   *          The ActionEvent.
   */
  public void actionPerformed(ActionEvent e) {
    String command = e.getActionCommand();

    // Cancel button.
    if (command.equals(cancelText)) {
      result = 2;
      setVisible(false);
      if (!FilterToolBar.skipChecks) return;
    }

    // OK button.
    if (command.equals(okText)) {

      boolean isValid = isValidDate(startField.getText());
      isValid = isValid && isValidDate(endField.getText());
      isValid = isValid && isValidRange(startField.getText(), endField.getText());
      if (isValid) {
        result = 1;
        setVisible(false);
      }
    }
  }

  /**
   * Checks the validity of a start or end date
   *
   * @param date  the date string to evaluate.
   */
  private boolean isValidDate(String date) {
    dateFormat.setLenient(false);
    try {
      dateFormat.parse(date);
      return true;
    } catch (ParseException e1) {
      MessageBox.showMessage(invalidStartMessage);
      endField.setText("");
      startField.setText("");
      return false;
    }
  }

  /**
   * Checks that the start date is not after the end date.
   *
   * @param startDate  start date
   * @param endDate    end date
   */
  public boolean isValidRange(String startDate, String endDate) {
    try {
      Date startD = dateFormat.parse(startDate);
      Date endD = dateFormat.parse(endDate);

      if (startD.compareTo(endD) > 0) {
        MessageBox.showMessage(invalidRangeMessage);
        endField.setText("");
        startField.setText("");
        return false;
      }
      return true;
    } catch (Exception e1) {
      return true;
    }
  }

  /**
   * Gets the end date.
   *
   * @return Date selected for end of a date range.
   */
  public static Date getEndDate() {
    try {
      return dateFormat.parse(endField.getText());
    } catch (ParseException pe) {
      pe.printStackTrace();
      MessageBox.showError(strings[0]);
      return null;
    }
  }

  /**
   * Gets the start date.
   *
   * @return Date selected for start of a date range..
   */
  public static Date getStartDate() {
    try {
      return dateFormat.parse(startField.getText());
    } catch (ParseException pe) {
      pe.printStackTrace();
      MessageBox.showError(strings[8]);
      return null;
    }
  }

  /**
   * Gets the result of this modal dialog.
   *
   * @return int The int which represents the user's choice.
   */
  public static int getResult() {
    return result;
  }

  private static final String[] strings;

  static {
    strings = new String[] { decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode("") };
    cancelText = Messages.getText(decode(""));
    okText = Messages.getText(decode(""));
    invalidStartMessage = Messages.getText(decode(""));
    invalidRangeMessage = Messages.getText(decode(""));
  }

  /**
   * Reverses the XOR encoding of a string constant.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x24;
    }
    for (int n = 0; n < chars.length; n++) {
      int key;
      switch (n % 5) {
        case 0:
          key = 7;
          break;
        case 1:
          key = 116;
          break;
        case 2:
          key = 59;
          break;
        case 3:
          key = 1;
          break;
        default:
          key = 36;
          break;
      }
      chars[n] = (char) (chars[n] ^ key);
    }
    return new String(chars).intern();
  }
}
