/*
 * A Swing form panel that lets the user pick one of three date calculations, enter dates, amounts
 * and units, and submit them as a Calculation. The constructor stores the panel in static state
 * and calls buildLayout, which creates the shared rows and buttons and then calls setMode. setMode
 * clears every row and rebuilds the content for the chosen mode, then calls rebuildButtons for the
 * button bar. actionPerformed moves from the mode selection (mode 0) to a calculation panel (modes
 * 1 to 3). From a calculation panel it calls submit, which reads the fields into a Calculation,
 * validates it and reports the result. Every component reference is static, so setMode, reset and
 * the other static methods work only after a constructor has run.
 */
package com.brabeza.ribbon;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.brabeza.DataItem;
import com.brabeza.Measure;
import com.brabeza.TimeUnit;

/**
 * All widgets and the mode are static, so building a second panel replaces these references and
 * the static methods then act on the newest panel.
 */
public class DateCalcPanel extends FormPanel implements ActionListener {
    /**
     * Twenty-four entries are built at class load by passing each through decodeChars and then
     * decodeString. The code picks them by index: for example, entries 19 and 18 wrap the date
     * pattern hint, and entry 21 is appended to the language path for help.
     */
    private static final String[] labels = {
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
    };

    public static int flagValue = 2;

    //  Static text
    private static final String modeOneCommand = Messages.getText(decodeString(decodeChars("")));
    /**
     * Each command string is both a button's text and the value that actionPerformed compares the
     * event's action command against, so two commands with equal text could not be told apart.
     */
    private static final String modeTwoCommand = Messages.getText(decodeString(decodeChars("")));
    private static final String modeThreeCommand = Messages.getText(decodeString(decodeChars("")));
    private static final String clearCommand = Messages.getText(decodeString(decodeChars("")));
    private static final String submitCommand = Messages.getText(decodeString(decodeChars("")));
    private static final String helpCommand = Messages.getText(decodeString(decodeChars("")));
    /**
     * The position of each name in unitNames becomes the combo box index passed to
     * TimeUnit.getInstance, so the order of the adds in the static block fixes which unit each
     * index means.
     */
    private static final String unitName0 = Messages.getText(decodeString(decodeChars("")));
    private static final String unitName1 = Messages.getText(decodeString(decodeChars("")));
    private static final String unitName2 = Messages.getText(decodeString(decodeChars("")));
    private static final String unitName3 = Messages.getText(decodeString(decodeChars("")));
    private static final String unitName4 = Messages.getText(decodeString(decodeChars("")));
    /**
     * resetStatus restores the idle text, and setButtonText switches between the idle and active
     * texts.
     */
    private static final String idleButtonText = Messages.getText(decodeString(decodeChars("")));
    private static final String activeButtonText = Messages.getText(decodeString(decodeChars("")));

    //  Class variables
	private static Vector<String> unitNames = new Vector<String>();

	//	Fill the list of unit names offered in the combo boxes
	static {
		unitNames.add(unitName0);
		unitNames.add(unitName1);
		unitNames.add(unitName2);
		unitNames.add(unitName3);
		unitNames.add(unitName4);
	}

    /**
     * This is set by the constructor. setMode dereferences it, so calling any mode method before a
     * panel exists throws.
     */
    private static DateCalcPanel instance = null;
    private static FormPanel modePanel1 = null;
    private static FormPanel modePanel2 = null;
    private static FormPanel modePanel3 = null;
    private static FormPanel modePanel4 = null;
    private static FormPanel buttonPanel = null;
    private static ButtonGroup modeGroup = null;
    private static JButton submitButton = null;
    private static JButton cancelButton = null;
    private static JButton helpButton = null;
    private static JButton actionButton = null;
    private static DataItem owner = null;
    /**
     * Mode 0 is the selection panel, and modes 1 to 3 are the calculation panels. The initial 1 is
     * replaced with 0 by buildLayout before anything is shown.
     */
    private static int mode = 1;
    /**
     * Every row and the button bar share this fixed size, while label and button sizes below are
     * scaled by the font scale.
     */
    private static Dimension fieldSize = new Dimension(680, 22);
    private static FormPanel dateRow = null;
    private static FormPanel headerRow = null;
    private static FormPanel amountRow = null;
    private static FormPanel numberRow = null;
    private static FormPanel buttonRow = null;
    private static FormPanel titleRow = null;
    private static DateInputField dateField = null;
    private static DateInputField dateField2 = null;
    private static NumberField amountField = null;
    private static NumberField numberField = null;
    private static JComboBox unitCombo = new JComboBox();
    private static JLabel dateLabel = null;
    private static JLabel dateLabel2 = null;
    /**
     * The base of 180 is passed through AppUtils.scaleByFontScale, so with a scale of 1.5 the
     * label would be 270 pixels wide, assuming the method multiplies.
     */
    private static final Dimension labelSize = new Dimension((int)AppUtils.scaleByFontScale(180.0F), 22);
    private static final Dimension buttonSize = new Dimension((int)AppUtils.scaleByFontScale(60.0F), 22);
    private static final Dimension spacerSize = new Dimension(0,3);	// Used in some panels

    /**
     * Read once at the start of setMode, submit and actionPerformed. At 0, each switch case
     * finishes on its own. Any other value lets a case continue into the next one.
     */
    public static int skipFlag;

    //  Constructor
    public DateCalcPanel(Dimension parentSize, int hgap, int vgap) {
    	// modePanel1 gets a fixed width of 1000 with the parent's height, and the other three mode
    	// panels use the parent size unchanged.
    	super(parentSize, hgap, vgap);
    	Dimension wideSize = new Dimension(1000, (int)parentSize.getHeight());
    	modePanel1 = new FormPanel(wideSize, hgap, vgap);
    	modePanel2 = new FormPanel(parentSize, hgap, vgap);
    	modePanel3 = new FormPanel(parentSize, hgap, vgap);
    	modePanel4 = new FormPanel(parentSize, hgap, vgap);
        // instance and both date fields must exist before buildLayout, because buildLayout ends in
        // setMode, which uses instance and adds dateField to the rows.
        instance = this;
    	dateField = new DateInputField(this, null);
    	dateField2 = new DateInputField(this, null);
    	buildLayout();
    }

    //  Build the layout for this panel
    private void buildLayout() {
        //	Prepare rows to be added later
    	dateRow = new FormPanel(fieldSize, 0);
    	headerRow = new FormPanel(fieldSize, 0);
    	amountRow = new FormPanel(fieldSize, 0);
    	numberRow = new FormPanel(fieldSize, 0);
    	buttonRow = new FormPanel(fieldSize, 0);
    	titleRow = new FormPanel(fieldSize, 0);

    	//	Create the Submit button
    	submitButton = AppUtils.createButton(submitCommand, this);

        //	Create button aligned panel
    	buttonPanel = new FormPanel(fieldSize, 0);
    	// Adds 10 pixels of padding on the left, right and bottom of the button bar, and none at
    	// the top.
    	buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

    	/*
    	 * 	The action button is created with a ModeAction object.
    	 * 	Its text switches between the idle and the active text.
    	 */
    	ModeAction action = new ModeAction(this, idleButtonText);
    	// The button's behaviour comes from ModeAction. Only its text is managed here, through
    	// resetStatus and setButtonText.
    	actionButton = new JButton(action);
    	helpButton = AppUtils.createButton(helpCommand, this);
        cancelButton = AppUtils.createButton(clearCommand, this);

    	//	Add the content for the mode selection
        mode = 0;
        // All buttons must already exist here, because setMode calls resetStatus on actionButton
        // and rebuildButtons adds cancelButton, helpButton and submitButton.
        refreshMode();
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(helpButton);
    }

    //  Date format hint that uses a lowercase pattern
    private static String currentPattern() {
    	// Lowercases the short date pattern for display: for example, "MM/dd/yyyy" becomes
    	// "mm/dd/yyyy", which is then wrapped by labels 19 and 18.
    	String pattern = DateFormatter.shortDateFormat().toPattern();
    	return labels[19] + pattern.toLowerCase() + labels[18];
    }

    //  Recreate the UI based on the current mode
    private static void refreshMode() {
        // Rebuilds the panel for the mode already stored, such as after actionPerformed sets mode
        // or reset sets it to 0.
        setMode(mode);
    }

    //  Change the mode of the UI
    public static void setMode(int selectedMode) {
    	//	Initialize non-mode-specific variables
        int flag = skipFlag;
        // The mode is stored before building, because rebuildButtons reads the static mode rather
        // than the argument.
        mode = selectedMode;
        // The panel is hidden while its children are removed and rebuilt, then shown again on
        // every exit path below.
        instance.setVisible(false);
        instance.removeAll();
    	String pattern = DateFormatter.shortDateFormat().toPattern();
    	// Both hint labels are recreated on each call, so a changed short date format shows up the
    	// next time a mode is built.
    	dateLabel = new JLabel(labels[19] + pattern.toLowerCase() + labels[18]);
    	dateLabel2 = new JLabel(labels[19] + pattern.toLowerCase() + labels[18]);

    	//	Remove the content from any layout panels that have it
        titleRow.removeAll();
    	dateRow.removeAll();
    	headerRow.removeAll();
    	amountRow.removeAll();
    	numberRow.removeAll();
    	buttonRow.removeAll();
        // Each mode change puts the action button back to its idle text and empties the status
        // line.
        resetStatus();
    	switch (selectedMode) {
    		// The case numbers are one lower than the builder names: mode 0 builds the selection
    		// panel with buildModeOne, mode 1 uses buildModeTwo, and so on.
    		case 0:
    			buildModeOne();
                // When skipFlag is 0, the panel is finished here. Otherwise control falls into
                // case 1, which adds the next mode's content to the same rows.
                if (flag == 0) {
                    rebuildButtons();
                    instance.add(buttonPanel);
                    instance.setVisible(true);
                    return;
                }

    		case 1:
                buildModeTwo();
                if (flag == 0) {
                    rebuildButtons();
                    instance.add(buttonPanel);
                    instance.setVisible(true);
                    return;
                }

            case 2:
    			buildModeThree();
                if (flag == 0) {
                    rebuildButtons();
                    instance.add(buttonPanel);
                    instance.setVisible(true);
                    return;
                }

    		// Mode 3 has no flag check and breaks to the shared tail, which does the same
    		// finishing steps as the other cases.
    		case 3:
            	buildModeFour();
    			break;

            // An unknown mode shows only the button bar, with no content panel.
            default:
                rebuildButtons();
                instance.add(buttonPanel);
                instance.setVisible(true);
                return;
    	}
        // The button bar is added after the content panel, so it appears below or after it,
        // depending on the parent FormPanel's layout.
        rebuildButtons();
        //	Add the button bar
        instance.add(buttonPanel);
        instance.setVisible(true);
    }

    //  Turn the string parameter into a date.
    private Date parseDate(String text) {
        // An empty or null text shows the same error as an unparsable one and returns null.
        // Callers treat null as "focus the field and stop".
        if ((null == text) || (text.length() == 0)) {
            MessageBox.showError(Messages.getText(labels[20]));
            return null;
        }
        SimpleDateFormat format = DateFormatter.shortDateFormat();
        // Strict parsing rejects out-of-range values such as month 13, instead of rolling them
        // into the next year.
        format.setLenient(false);
        try {
	        // DateFormat.parse(String) only needs the start of the text to match, so characters
	        // after a valid date are accepted.
	        return format.parse(text);
        } catch (ParseException ex) {
            MessageBox.showError(Messages.getText(labels[20]));
            return null;
        }
    }

    //  Initialize UI text settings
    private static void resetStatus() {
        // Also used after a successful submit, so the button and status line start fresh.
        actionButton.setText(idleButtonText);
        StatusLine.setStatus("");
    }

    //  Show the options dialog when the license is expired or has no key
    public static void checkLicense() {
        // An alert is shown and the options dialog opens when the license has expired or its key
        // is empty. Otherwise nothing happens.
        if (AppConfig.getLicense().isExpired() || AppConfig.getLicense().getKey().equals("")) {
            MessageBox.showAlert(20, labels[0]);
            OptionsDialog.show(MainFrame.instance, 3);
        }
    }

    //  Mode selection panel (mode 0)
    private static void buildModeOne() {
    	// The shared rows were already emptied by setMode, and this clears the wide panel that
    	// holds them.
    	modePanel1.removeAll();

        //	Title row with the name of the current file
        String text = Messages.getText(labels[12]);
        titleRow.addLabel(text);
        titleRow.finishLayout();
        Font baseFont = titleRow.getFont();
        Font boldFont = new Font(baseFont.getName(), Font.BOLD, baseFont.getSize());
        // Only the last path element of the current file name is shown, in bold.
        String fileName = new java.io.File(MainFrame.getFileName()).getName();
        TextLabel fileLabel = new TextLabel(fileName, labelSize, boldFont);
        titleRow.addComponent(fileLabel);
        Font italicFont = new Font(baseFont.getName(), Font.ITALIC, baseFont.getSize());
    	TextLabel label = new TextLabel(Messages.getText(labels[3]), labelSize, italicFont);
    	dateRow.addComponent(label);
    	// None of the three radio buttons is preselected, so pressing submit with no choice leaves
    	// the mode unchanged in actionPerformed.
    	JRadioButton button = headerRow.addRadioButton(modeOneCommand, false);
    	JRadioButton button2 = amountRow.addRadioButton(modeTwoCommand, false);
    	JRadioButton button3 = numberRow.addRadioButton(modeThreeCommand, false);
    	// A new group is made on every build, because the previous group held the buttons of a
    	// different mode.
    	modeGroup = new ButtonGroup();
    	modeGroup.add(button);
    	modeGroup.add(button2);
    	modeGroup.add(button3);

        //	Stack and add content
        modePanel1.setLayout(new BoxLayout(modePanel1, BoxLayout.Y_AXIS));
    	modePanel1.add(titleRow);
    	modePanel1.add(dateRow);
    	modePanel1.add(headerRow);
    	modePanel1.add(amountRow);
    	modePanel1.add(numberRow);

    	//	Set the submit button text and add the cancel button
    	submitButton.setText(Messages.getText(labels[13]));
        buttonPanel.add(cancelButton);
        instance.add(modePanel1);
    }

    //  Mode 1 panel
    private static void buildModeTwo() {
        // The first calculation panel stacks the date row, the header, two radio rows and the
        // action button row.
        FormPanel contentPanel = modePanel2;

    	//	Add the date container
    	String text = Messages.getText(labels[22]);
    	dateRow.addLabel(text);
        dateRow.add(AppUtils.horizontalGap());
    	dateRow.add(dateField);
        dateRow.add(AppUtils.horizontalGap());
    	// The pattern hint here comes from currentPattern, while the second date row uses the
    	// dateLabel2 built in setMode.
    	dateRow.addLabel(currentPattern());

    	//	Create header row
    	headerRow.addLabel(Messages.getText(labels[3]));

    	//	Add the amount container
    	JRadioButton button = amountRow.addRadioButton(Messages.getText(labels[9]), false);
        amountRow.add(AppUtils.horizontalGap());
    	// The amount accepts 0 to 32767 in a three-column field. submit reads it with
    	// Integer.parseInt.
    	amountField = amountRow.addNumberField("", 0, 32767, 3);
        amountRow.add(AppUtils.horizontalGap());
    	// Each build replaces unitCombo with the new combo box from this row, starting at
    	// unitName1, so its index 1 is what submit sends to TimeUnit.getInstance if the user
    	// leaves it unchanged.
    	unitCombo = amountRow.addComboBox(unitNames, unitName1);

    	//	Add the next date container
    	JRadioButton button2 = numberRow.addRadioButton(Messages.getText(labels[23]), false);
    	// In this mode, the second radio choice treats numberField as a date: submit parses its
    	// text with parseDate, not as a number.
    	numberField = new NumberField("", 6);
        numberRow.add(AppUtils.horizontalGap());
    	numberRow.add(numberField);
        numberRow.add(AppUtils.horizontalGap());
    	numberRow.add(dateLabel2);
    	// Only the amount and second-date radio buttons are grouped, and submit tells them apart
    	// by comparing the selected command with Messages.getText(labels[9]).
    	modeGroup = new ButtonGroup();
    	modeGroup.add(button);
    	modeGroup.add(button2);

    	//	Stack and add content
        buttonRow.add(actionButton);
    	contentPanel.removeAll();
    	contentPanel.add(dateRow);
    	contentPanel.add(headerRow);
    	contentPanel.add(amountRow);
    	contentPanel.add(numberRow);
    	contentPanel.add(Box.createRigidArea(spacerSize));
        contentPanel.add(buttonRow);
    	//	Fix containers, then add new container contents
    	submitButton.setText(submitCommand);
        // This mode takes the cancel button out here, but rebuildButtons then rebuilds the whole
        // bar for modes 1 to 3.
        buttonPanel.remove(cancelButton);
        instance.add(contentPanel);
    }

    //  Mode 2 panel
    private static void buildModeThree() {
    	//	Add the date container
    	dateRow.addLabel(Messages.getText(labels[4]));
        dateRow.add(AppUtils.horizontalGap());
    	dateRow.add(dateField);
        dateRow.add(AppUtils.horizontalGap());
    	dateRow.add(dateLabel);

    	//	Add header label
    	headerRow.addLabel(Messages.getText(labels[3]));

    	//	Add the amount container
    	JRadioButton button = amountRow.addRadioButton(Messages.getText(labels[10]), false);
        amountRow.add(AppUtils.horizontalGap());
    	// The count field accepts 0 to 100, which is a narrower range than the 0 to 32767 of the
    	// other number fields.
    	amountField = amountRow.addNumberField("", 0, 100, 10);
        amountRow.add(AppUtils.horizontalGap());
    	amountRow.addLabel(Messages.getText(labels[14]));

    	//	Add the next date container
    	JRadioButton button2 = numberRow.addRadioButton(Messages.getText(labels[15]), false);
        numberRow.add(AppUtils.horizontalGap());
    	// In this mode, numberField holds the length of the offset, which submit reads with
    	// Double.parseDouble together with the unit combo.
    	numberField = numberRow.addNumberField("", 0, 32767, 10);
        numberRow.add(AppUtils.horizontalGap());
    	numberRow.addLabel(Messages.getText(labels[17]));
        numberRow.add(AppUtils.horizontalGap());
    	// The combo box sits between two labels, so the row reads as a number, a unit and trailing
    	// text.
    	unitCombo = numberRow.addComboBox(unitNames, unitName1);
        numberRow.add(AppUtils.horizontalGap());
    	numberRow.addLabel(Messages.getText(labels[16]));
    	modeGroup = new ButtonGroup();
    	modeGroup.add(button);
    	modeGroup.add(button2);

    	//	Stack and add content
        buttonRow.add(actionButton);
    	modePanel3.removeAll();
    	modePanel3.add(dateRow);
    	modePanel3.add(headerRow);
    	modePanel3.add(amountRow);
    	modePanel3.add(numberRow);
    	modePanel3.add(Box.createRigidArea(spacerSize));
        modePanel3.add(buttonRow);
    	//	Fix containers, then add the content of the containers
    	submitButton.setText(submitCommand);
        buttonPanel.add(cancelButton);
        instance.add(modePanel3);
    }

    //  Mode 3 panel
    private static void buildModeFour() {
    	//	Add the date container
    	dateRow.addLabel(Messages.getText(labels[4]));
        dateRow.add(AppUtils.horizontalGap());
    	dateRow.add(dateField);
        dateRow.add(AppUtils.horizontalGap());
    	dateRow.add(dateLabel);

    	//	Add the header label
    	headerRow.addLabel(Messages.getText(labels[3]));

    	//	Add the amount container
    	JRadioButton button = amountRow.addRadioButton(Messages.getText(labels[2]), false);
        amountRow.add(AppUtils.horizontalGap());
        // The second date field is used only in mode 3, where submit parses it as the offset date.
        amountRow.add(dateField2);
        amountRow.add(AppUtils.horizontalGap());
        amountRow.add(dateLabel2);

    	//	Add the next date container
    	JRadioButton button2 = numberRow.addRadioButton(Messages.getText(labels[1]), false);
        numberRow.add(AppUtils.horizontalGap());
    	// In mode 3, the interval value and its unit make up the delta that submit builds when the
    	// date radio is not chosen.
    	numberField = numberRow.addNumberField("", 0, 32767, 10);
        numberRow.add(AppUtils.horizontalGap());
    	unitCombo = numberRow.addComboBox(unitNames, unitName1);
    	modeGroup = new ButtonGroup();
    	modeGroup.add(button);
    	modeGroup.add(button2);

    	//	Stack and add content
        buttonRow.add(actionButton);
    	modePanel4.removeAll();
    	modePanel4.add(dateRow);
    	modePanel4.add(headerRow);
    	modePanel4.add(amountRow);
    	modePanel4.add(numberRow);
    	modePanel4.add(Box.createRigidArea(spacerSize));
        modePanel4.add(buttonRow);
    	//	Fix containers, then add the content of the containers
        //	Adjust text in submit button
    	submitButton.setText(submitCommand);
        buttonPanel.add(cancelButton);
        instance.add(modePanel4);
    }

    //  Reset the panel to the mode selection and clear the fields
    public static void reset() {
        // mode must be 0 before refreshMode so the selection panel is built. The fields are
        // cleared first, so a later mode starts empty.
        mode = 0;
        clearFields();
        refreshMode();
    }

    //  Set the data item the calculation applies to
    public static void setOwner(DataItem item) {
        // The owner is stored in a static field and passed to each Calculation in submit and to
        // its validate call.
        owner = item;
    }

    //  Clear the field to their initial values
	private static void clearFields() {
		// Each field is checked for null because the amount and number fields are only created
		// when a calculation mode is first built.
		if (null != dateField) {
			dateField.setText("");
		}
		if (null != dateField2) {
			dateField2.setText("");
		}
		if (null != amountField) {
			amountField.setText("");
		}
		if (null != numberField) {
			numberField.setText("");
		}
		// JComboBox.setSelectedIndex(0) throws on an empty list, so the count check guards a combo
		// box that has no items.
		if ((null != unitCombo) && (unitCombo.getItemCount() > 0)) {
			unitCombo.setSelectedIndex(0);
		}
    }

    //  Validate the input, fill a Calculation object and report the result
    private boolean submit() {
        // Returns true only when validation passes. Every input problem shows a message, focuses
        // the field at fault and returns false.
        int flag = skipFlag;
        Calculation calculation = new Calculation();
        calculation.setOwner(owner);
        Date startDate, endDate;
    	// The start date is parsed before the radio check, so an empty date with no radio choice
    	// shows the date error and then the selection warning.
    	startDate = parseDate(dateField.getText());
        // With no radio selected, the method stops before the start date is checked for null.
        ButtonModel model = modeGroup.getSelection();
        if (null == model) {
            MessageBox.showWarning(labels[5]);
            return false;
        }
        String command = model.getActionCommand();
        if (null == command) {
            return false;
        }
        if (null == startDate) {
        	dateField.requestFocusInWindow();
            return false;
        }
        // The current status line text is copied into the calculation as its base.
        calculation.setBase(StatusLine.getStatus());
        String text;

    	// The switch uses the stored mode (1 to 3). Mode 0 never reaches here, because
    	// actionPerformed only calls submit from the default branch.
    	switch (mode) {
    		case 1 :
                // In mode 1, the start date is the first date. The amount radio gives an amount,
                // and the other choice gives a second date.
                calculation.setFirstDate(startDate);

    			//	Assemble the amount
    			if (command.equals(Messages.getText(labels[9]))) {
    				//	Get the units
    				TimeUnit units = TimeUnit.getInstance(unitCombo.getSelectedIndex());
    				text = amountField.getText();
    				if (text.length() == 0) {
    			        MessageBox.showWarning(labels[11]);
    		        	amountField.requestFocusInWindow();
    		        	return false;
    				}
                    // The text is parsed as an int, then widened to double for the Measure. For
                    // example, "14" becomes 14.0 in the chosen unit.
                    double count = Integer.parseInt(text);
                    calculation.setAmount(new Measure(count, units, MainFrame.currentFile()));
                    // With skipFlag at 0, the amount path ends here and skips the second-date
                    // parsing below.
                    if (flag == 0) {
                        break;  //  Move to the end of the method
                    }
    			}

                //	Evaluate and assemble the numeric date
                endDate = parseDate(numberField.getText());
                if (null == endDate) {
                    numberField.requestFocusInWindow();
                    return false;
                }
                // At skipFlag 0, this ends mode 1. Otherwise control continues into the mode 2
                // steps.
                calculation.setSecondDate(endDate);
                if (flag == 0) {
                    break;
                }

            case 2 :
                // Modes 2 and 3 store the start date as the last date, not the first.
                calculation.setLastDate(startDate);

                //	Assemble the number
    			if (command.equals(Messages.getText(labels[10]))) {
                    //  Check for numeric input
                    text = amountField.getText();
                    if (text.length() == 0) {
                        MessageBox.showWarning(labels[8]);
                        amountField.requestFocusInWindow();
                        return false;
                    }
                    // The count path sets only a count and, at skipFlag 0, skips the offset
                    // measure below.
                    calculation.setCount(Integer.parseInt(text));
                    if (flag == 0) {
                        break;
                    }
                }

            	//	Get the units
            	TimeUnit units = TimeUnit.getInstance(unitCombo.getSelectedIndex());
            	// An empty length shows warning labels[11] and focuses numberField. A non-empty
            	// value is read as a double, so "1.5" is accepted.
            	text = numberField.getText();
            	if (text.length() == 0) {
            		MessageBox.showWarning(labels[11]);
    	        	numberField.requestFocusInWindow();
    	        	return false;
            	}
            	//	Assemble the measure
            	double length = Double.parseDouble(text);
                calculation.setOffset(new Measure(length, units, MainFrame.currentFile()));
                if (flag == 0) {
                    break;
                }

            case 3 :
                // Mode 3 checks the radio choice against the text from labels[2], which is the
                // label given to its date radio in buildModeFour.
                calculation.setLastDate(startDate);

                //	Assemble the date
                if (command.equals(Messages.getText(labels[2]))) {
                    // An invalid second date leaves focus on dateField2. parseDate has already
                    // shown the error.
                    endDate = parseDate(dateField2.getText());
                    if (null == endDate) {
                    	dateField2.requestFocusInWindow();
                    	return false;
                    }
                    calculation.setOffsetDate(endDate);
                    if (flag == 0) {
                        break;  //  Move to the end of the method
                    }
                }
                //	Get the units
            	units = TimeUnit.getInstance(unitCombo.getSelectedIndex());
            	// The delta path warns with labels[7], a different message from the one the offset
            	// path uses in mode 2.
            	text = numberField.getText();
            	if (text.length() == 0) {
            		MessageBox.showWarning(labels[7]);
    	        	numberField.requestFocusInWindow();
    	        	return false;
            	}
            	//	Assemble the measure
            	double interval = Double.parseDouble(text);
                // After the delta is set, control falls into the default case, which only breaks.
                calculation.setDelta(new Measure(interval, units, MainFrame.currentFile()));
    		default:
    			break;
    	}

    	//  Check the object for problems before returning the final result
        ArrayList message = calculation.validate(owner);
        // An empty list from validate means success: a notice shows labels[6] and the
        // calculation's description, and the status is reset.
        if (message.isEmpty()) {
            MessageBox.showNotice(10, Messages.getText(labels[6]) + " " + calculation.describe());
            resetStatus();
            return true;
        }
        // Only the first validation message is shown, and it is cast to String from the raw list.
        MessageBox.showNotice(10, (String) message.get(0));
        return false;
    }

	//	Handle the button actions on this panel
    @Override
    public void actionPerformed(ActionEvent actionevent) {
        // Every path that returns must call releaseWait to match the engageWait below.
        int flag = skipFlag;
        MainFrame.engageWait();
    	String command = actionevent.getActionCommand();

    	//  This is the Submit button
		if (command.equals(submitCommand)) {
			// On the selection panel, submit picks a mode. On a calculation panel, it runs the
			// calculation.
			switch (mode) {
				//	Mode selection panel
				case 0 :
					//	Check the selected radio button
					ButtonModel model = modeGroup.getSelection();
					// With no radio chosen, the switch ends and control reaches the flag check
					// that releases the wait.
					if (null == model) {
						break;
					}
					String selected = model.getActionCommand();
					// A labelled block lets each match stop the later checks. For example,
					// choosing modeTwoCommand sets mode 2 and jumps to refreshMode.
					chosen: {
						if (selected.equals(modeOneCommand)) {
							mode = 1;
	                        if (flag == 0) {
							    break chosen;
	                        }
						}
						if (selected.equals(modeTwoCommand)) {
							mode = 2;
	                        if (flag == 0) {
	                            break chosen;
	                        }
						}
						// An unrecognised command leaves the switch through this unlabelled break
						// without calling refreshMode.
						if (!selected.equals(modeThreeCommand)) {
							break;
						}
						mode = 3;
					}
					// This shows the chosen calculation panel. With skipFlag not 0, control
					// continues into the default case and submits the still-empty panel straight
					// away.
					refreshMode();
					if (flag == 0) {
						break;
					}

				//	Case 1, 2, 3 use submit to trigger the actual calculation
				default :
					// A successful calculation returns to the selection panel with cleared fields.
					// A failure leaves the panel and inputs as they are.
					boolean ok = submit();
					if (ok) {
						reset();
					}
			}
            // At skipFlag 0, the submit handling ends here. Otherwise the cancel and help checks
            // below also run.
            if (flag == 0) {
                MainFrame.releaseWait();
                return;
            }
    		}

    	//	Cancel button - back to the mode selection
    	if (command.equals(clearCommand)) {
    			// Cancel switches back to the selection panel but does not clear the fields,
    			// unlike reset.
    			setMode(0);
                if (flag == 0) {
                    MainFrame.releaseWait();
                    return;
                }
    	}

    	//	Help button
    	if (command.equals(helpCommand)) {
		    // The help command passes the language path joined with labels[21] to
		    // AppUtils.verifyKey.
		    AppUtils.verifyKey(AppUtils.getLanguagePath() + labels[21]);
    	}

        // This covers the help path, unmatched commands and any path that continued past the
        // earlier returns.
        MainFrame.releaseWait();
    }

    //  This updates the button bar to the mode panel currently displayed
    private static void rebuildButtons() {
        // The bar is rebuilt from scratch, and the leading glue pushes all buttons to the trailing
        // edge.
        buttonPanel.removeAll();
        buttonPanel.add(Box.createHorizontalGlue());
        switch (mode) {
            case 0 :
                break;

            case 1 :
            case 2 :
            case 3 :
                // Only calculation modes get the cancel button. For example, mode 2 gives glue,
                // cancel, 10 pixel gap, help, 10 pixel gap, submit.
                buttonPanel.add(cancelButton);
                buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        }
        // Help and submit are added last in every mode, so submit always ends the row.
        buttonPanel.add(helpButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(submitButton);
    }

    //  Switch the action button between its active and idle text
    static void setButtonText(boolean on) {
    	// true selects the active text and false the idle one. resetStatus also restores the idle
    	// text.
    	actionButton.setText(on ? activeButtonText : idleButtonText);
    }

    //  Get the button size
	static Dimension getButtonSize() {
		// Returns the fixed button size, scaled from a base of 60 pixels.
		return buttonSize;
	}

	//  This method decodes the text
    private static char[] decodeChars(String encoded) {
        // Text of two or more characters, and empty text, is returned as its characters unchanged.
        // Only a single character is XORed with 'a'.
        if (2 <= encoded.length() || encoded.isEmpty()) {
        	return encoded.toCharArray();
        }
        char[] chars = encoded.toCharArray();
        // The array comes from toCharArray, so changing it does not affect the argument string.
        chars[0] = (char) ('a' ^ chars[0]);
        return chars;
    }

    //  This method decrypts the string
	private static String decodeString(char[] keyed)
    {
        // x holds the array length and y the index of the next character to change.
        int x = keyed.length;
        int y = 0;

		// On the first pass of the loop, z is 1 and nothing changes. Every later pass changes
		// exactly one character, so the loop ends once y reaches x.
		if (1 <= x)
        	for (int z = 1; x > y; z = 0)
                if (z != 0)
                    x = x;
                else
                {
					char ac[] = keyed;
					int i = y;
					do
					{
						char c = ac[i];
                        int j;
                        // The XOR value depends on the index modulo 5, so the key repeats every
                        // five characters. For example, index 7 gives 7 % 5 = 2, which selects
                        // case 2.
                        switch(y % 5)
                        {
                            case 0:
                                j = 1;
                                break;

                            case 1:
                                j = 116; // 't'
                                break;

                            case 2:
                                j = 48; // '0'
                                break;

                            case 3:
                                j = 93; // ']'
                                break;

                            case 4:
                            default:
                                j = 97; // 'a'
                                break;
                        }
	            		// The character is changed in place in the array passed in, so the
	            		// caller's array holds the result.
	            		ac[i] = (char)(c ^ j);
	                	y++;
	                	// x is at least 1 whenever this loop runs, so the do-while always stops
	                	// after one character.
	                	if (x != 0) {
	                    	break;
	            		}
	                	ac = keyed;
	                	i = x;
					} while (true);
				}
        // The result is interned, so equal label strings share one instance.
        return (new String(keyed)).intern();
    }
}
