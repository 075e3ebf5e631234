/*
 * Shows a modal settings dialog with four pages: a timing mode page, a choice page, a date format
 * page and a user field page. A list on the left picks the page, and Reset, OK and Cancel buttons
 * sit below. All state is static and the single dialog is reused. loadSettings copies AppConfig
 * values into static fields, refreshControls pushes those fields into the controls, and on OK
 * saveSettings reads the controls back, checks them and writes every setting to AppConfig. The
 * public result field reports the outcome to callers, and separate listener classes reach the
 * controls through the package-level accessors at the end.
 */
package com.brabeza.ribbon;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.DateFormat;
import com.brabeza.Item;

/**
 * Listens to its own buttons and the disable-choices checkbox through actionPerformed, and to the
 * page list through valueChanged.
 */
public class OptionsDialog extends JDialog implements ActionListener,
        ListSelectionListener
{
    /**
     * Built by the first show call and kept afterwards, so later openings reuse the same controls
     * and only refresh their values.
     */
    private static OptionsDialog instance;
    /**
     * Entries 0 to 3 match the page indices used by showPage and resetSection.
     */
    private static JList pageList;
    /**
     * 0 while the dialog is open, 1 after OK, and 2 after Cancel, closing the window or a failed
     * load. The static initializer sets it to 2 before any call.
     */
    public static int result;
    /**
     * The three button texts double as their action commands, and actionPerformed compares
     * incoming commands against them.
     */
    private static final String cancelCommand;
    private static final String okCommand;
    private static final String resetCommand;
    private static final String labelOptionB;

    private static final String labelOptionC;
    private static final String labelOptionD;
    /**
     * The page now in the content pane's center; showPage removes it before placing the next one.
     */
    private static JPanel pageHost = null;
    private static FormPanel modePage = null;
    private static FormPanel datePage = null;
    private static FormPanel formatPage = null;
    private static FormPanel fieldPage = null;
    /**
     * labelColumn, inputColumn and fieldGrid are kept so updatePasswordRow can add and remove the
     * password row after the page is built.
     */
    private static FormPanel labelColumn = null;
    private static FormPanel inputColumn = null;
    private static FormPanel fieldGrid = null;
    /**
     * Index of the page on screen; the No answer of the reset prompt resets only this page's
     * settings.
     */
    private static int selectedPage = 0;
    private static NumberField intervalField = null;
    private static JRadioButton modeRadioA = null;
    private static JRadioButton modeRadioB = null;
    private static NumberField countField = null;
    private static JComboBox countUnitBox = null;
    private static ButtonGroup modeGroup = null;
    private static JCheckBox daylightCheck = null;
    private static JComboBox zoneBox = null;
    private static JCheckBox loggingCheck = null;
    private static JLabel modeLabel = null;
    private static JRadioButton choiceRadioA = null;
    private static JRadioButton choiceRadioB = null;
    private static JRadioButton choiceRadioC = null;
    private static JRadioButton choiceRadioD = null;
    private static ButtonGroup choiceGroup = null;
    private static JComboBox separatorCombo = null;
    private static JComboBox formatCombo = null;
    private static JRadioButton formatRadioA = null;
    private static JRadioButton formatRadioB = null;
    private static JRadioButton formatRadioC = null;
    private static ButtonGroup formatGroup = null;
    private static JCheckBox autoCheck = null;
    private static JCheckBox disableChoicesCheck = null;
    private static JCheckBox extraCheck = null;
    private static InputField userField = null;
    private static InputField keyField = null;
    private static InputField countField2 = null;
    private static JPasswordField passwordField = null;
    private static JCheckBox usePasswordCheck = null;
    private static JLabel passwordHintLabel = null;
    /**
     * Returned by getDefaultSize; buildPages declares a local of the same name that hides this
     * field.
     */
    private static Dimension defaultSize = new Dimension(180, 20);
    /**
     * The fields from here down to passwordValue are working copies of the settings: loadSettings
     * fills them from AppConfig, the build methods and refreshControls read them, and saveSettings
     * overwrites them from the controls before writing them back.
     */
    private static String modeValue = null;
    private static int intervalValue = 0;
    private static int countValue = 0;
    private static int intervalCountValue = 0;
    private static String zoneValue = null;
    private static boolean loggingValue = false;
    private static boolean daylightValue = false;
    private static String selectionValue = null;
    private static boolean disableChoices = false;
    private static boolean extraFlag = false;
    private static String dateFormat = null;
    private static String formatKey = null;
    private static String dateSeparator = null;
    private static boolean enabledAuto = false;
    private static String userName = null;
    private static String keyValue = null;
    private static int countValue2 = 0;
    private static String passwordValue = null;
    /**
     * Set when show is called with type 3. While it is set, saveSettings demands a user name of at
     * least 6 characters and a key of at least 3. Every way of closing clears it.
     */
    private static boolean firstRunFlag = false;
    /**
     * The three format-key texts label the date-format radios and are what saveSettings compares
     * the selected radio's action command with.
     */
    private static final String formatKeyFirst;
    private static final String formatKeySecond;
    private static final String formatKeyThird;

    /**
     * Fixed table of 50 texts filled by the static initializer; code throughout indexes it for
     * message keys and stored codes.
     */
    private static final String[] strings = new String[50];

    /**
     * Opens the dialog on the first page.
     */
    public static boolean show(Frame owner)
    {
        return show(owner, 0);
    }

    /**
     * The type argument is the page index to show, and type 3 also starts the first-run checks.
     * Returns true once the modal dialog has closed, or at once if it is already open. Returns
     * false, with result 2, when loadSettings reports failure.
     */
    public static boolean show(Frame owner, int type)
    {
        // result is 0 only while a shown instance is waiting for input, so a second call during
        // that time returns without opening the dialog again.
        if (result == 0) return true;

        // Must run before the first construction, because the build methods read the static values
        // it fills.
        if (!loadSettings())
        {
            result = 2;
            return false;
        }
        else result = 0;

        // buildLayout already ends with refreshControls, so only a reused dialog needs an explicit
        // refresh to pick up the freshly loaded values.
        if (instance == null)
        {
            instance = new OptionsDialog(owner);
            if (AppFlags.debugMode) refreshControls();
        } else refreshControls();

        if (type == 3) firstRunFlag = true;

        // setVisible(true) on this modal dialog blocks until actionPerformed or the window close
        // hides it, so the check below sees the final result.
        instance.showPage(type);
        instance.setLocationRelativeTo(owner);
        instance.setVisible(true);
        if (result == 0)
        {
            // closed with the window's X: as Cancel
            firstRunFlag = false;
            result = 2;
        }
        return true;
    }

    /**
     * Modal dialog owned by the given frame, titled with a localized text; the whole layout is
     * built once here.
     */
    private OptionsDialog(Frame owner)
    {
        super(owner, Messages.getText(strings[25]), true);
        buildLayout();
    }

    /**
     * Reads every setting from AppConfig into the static fields. When auto mode is on and the
     * document from MainFrame carries a DateFormat, the date pattern and separator come from that
     * document instead of the stored settings. Ends by rebuilding the date format list.
     */
    private static boolean loadSettings()
    {
        boolean flag = AppFlags.debugMode;

        modeValue = AppConfig.modeSetting().getString();
        intervalValue = AppConfig.intervalSetting().getValue().intValue();
        countValue = AppConfig.countSetting().getValue().intValue();
        intervalCountValue = AppConfig.intervalCountSetting().getValue().intValue();
        zoneValue = AppConfig.zoneSetting().getString();
        loggingValue = AppConfig.loggingSetting().isEnabled();
        daylightValue = AppConfig.daylightSetting().isEnabled();
        selectionValue = AppConfig.selectionSetting().getString();
        disableChoices = AppConfig.disableChoicesSetting().isEnabled();
        extraFlag = AppConfig.extraSetting().isEnabled();
        enabledAuto = AppConfig.autoSetting().isEnabled();

        Item item = MainFrame.getDocument();

        if (enabledAuto && item != null && item.getDateFormat() != null)
        {
            DateFormat dateFormat = item.getDateFormat();
            String formatKey1;

            // The document's first-format enum is mapped through DateFormatSwitchMap. Value 1
            // picks the first key, 2 the second, and anything else the third. Each case pairs the
            // radio text used to build the pattern with the stored key code kept in formatKey.
            // Outside debug mode each case stops at its own break.
            switch (DateFormatSwitchMap.formatFirst[dateFormat.getFormatFirst().ordinal()])
            {
                case 1:
                    formatKey1 = formatKeyFirst;
                    formatKey = strings[12];
                    if (!flag) break;

                case 2:
                    formatKey1 = formatKeySecond;
                    formatKey = strings[14];
                    if (!flag) break;

                default:
                    formatKey1 = formatKeyThird;
                    formatKey = strings[11];
            }

            // The pattern is built from the document's format value with the chosen key text, so
            // it follows the open document rather than the saved setting.
            OptionsDialog.dateFormat = DateFormatter.patternFor(dateFormat.getValue(), formatKey1);
            OptionsDialog.dateSeparator = dateFormat.getDateSeparator();

            if (flag)
            {
                OptionsDialog.dateFormat = AppConfig.dateFormatSetting().getString();
                OptionsDialog.dateSeparator = AppConfig.dateSeparatorSetting().getString();
                OptionsDialog.formatKey = AppConfig.formatKeySetting().getString();
            }
        }
        else
        {
            dateFormat = AppConfig.dateFormatSetting().getString();
            dateSeparator = AppConfig.dateSeparatorSetting().getString();
            formatKey = AppConfig.formatKeySetting().getString();
        }

        userName = AppConfig.userNameSetting().getString();
        keyValue = AppConfig.keySetting().getString();
        countValue2 = AppConfig.countValue2Setting().getValue().intValue();
        passwordValue = AppConfig.passwordSetting().getString();

        // Does nothing before the dialog is built, since refreshDateFormats returns early while
        // formatCombo is null.
        refreshDateFormats();
        return true;
    }

    /**
     * Reads the controls into the static fields, checks them and writes every setting to
     * AppConfig. It returns false, and the dialog stays open, when the second count field is not
     * an integer or the first-run check fails. Those checks run before anything reaches AppConfig,
     * although the static user name and key are already overwritten.
     */
    private static boolean saveSettings()
    {
        boolean flag = AppFlags.debugMode;

        userName = userField.getText();
        keyValue = keyField.getText();
        try
        {
            countValue2 = Integer.parseInt(countField2.getText());
        }
        catch (NumberFormatException e)
        {
            MessageBox.show(20, strings[10]);
            return false;
        }

        // isEmpty is already covered by the length test, so a five-character name such as "abcde"
        // fails the same way as an empty one.
        if (firstRunFlag && (userName.isEmpty() ||
                userName.length() < 6 || keyValue.length() < 3))
        {
            MessageBox.show(20, strings[10]);
            return false;
        }

        // With the box unchecked, the setting's default string is stored instead of any text typed
        // in the field.
        if (usePasswordCheck.isSelected())
        {
            passwordValue = new String(passwordField.getPassword());
            if (flag) passwordValue = AppConfig.passwordSetting().getDefaultString();
        }
        else
        {
            passwordValue = AppConfig.passwordSetting().getDefaultString();
        }

        // The mode radio's action command is read. When it matches the second radio's localized
        // text, the unit combo decides the stored code. The first unit keeps the number in
        // countValue and stores strings[9]; the other unit keeps it in intervalCountValue and
        // stores strings[13]. An empty field counts as 1.
        modeValue = modeGroup.getSelection().getActionCommand();

        if (modeValue.equals(Messages.getText(strings[15])))
        {
            String units = (String) countUnitBox.getSelectedItem();
            String text = countField.getText();
            if (units.equals(Messages.getText(strings[16])))
            {
                countValue = text.length() > 0 ? Integer.parseInt(text) : 1;
                modeValue = strings[9];

                if (flag)
                {
                    intervalCountValue = text.length() > 0 ? Integer.parseInt(text) : 1;
                    modeValue = strings[13];
                }
            }
            else
            {
                intervalCountValue = text.length() > 0 ? Integer.parseInt(text) : 1;
                modeValue = strings[13];
            }
        }

        // An empty interval field counts as 1; the clamp below keeps the value within 1 to 100.
        intervalValue = intervalField.getText().length() > 0 ? Integer.parseInt(intervalField.getText()) : 1;
        zoneValue = (String) zoneBox.getSelectedItem();
        loggingValue = loggingCheck.isSelected();
        daylightValue = daylightCheck.isSelected();
        selectionValue = choiceGroup.getSelection().getActionCommand();
        disableChoices = disableChoicesCheck.isSelected();
        extraFlag = extraCheck.isSelected();
        formatKey = formatGroup.getSelection().getActionCommand();

        String key;

        // The selected format radio maps to a stored key code: the first radio to strings[12], the
        // second to strings[14], and any other to strings[11]. This is the same mapping
        // refreshDateFormats applies, and refreshControls checks it in reverse.
        keySelection:
        {
            if (formatKey.equals(formatKeyFirst))
            {
                key = strings[12];
                if (!flag) break keySelection;
            }
            if (formatKey.equals(formatKeySecond))
            {
                key = strings[14];
                if (flag) key = strings[11];
            }
            else
            {
                key = strings[11];
            }
        }

        // The key is stored before the pattern is built, and the pattern uses the combo's index,
        // not its displayed text.
        AppConfig.formatKeySetting().setString(key);
        dateFormat = DateFormatter.patternFor(formatCombo.getSelectedIndex(), key);
        dateSeparator = (String) separatorCombo.getSelectedItem();
        enabledAuto = autoCheck.isSelected();

        // Keeps the interval within the number field's own 1 to 100 bounds. For example, 0 becomes
        // 1 and 250 becomes 100.
        intervalClamp:
        {
            if (intervalValue < 1)
            {
                intervalValue = 1;
                if (!flag) break intervalClamp;
            }

            if (intervalValue > 100) intervalValue = 100;
        }

        // Both counts are saved whichever mode is chosen, so each one is raised to at least 1.
        countValue = countValue < 1 ? 1 : countValue;
        intervalCountValue = intervalCountValue < 1 ? 1 : intervalCountValue;

        AppConfig.modeSetting().setString(modeValue);
        AppConfig.intervalSetting().setValue(intervalValue);
        AppConfig.countSetting().setValue(countValue);
        AppConfig.intervalCountSetting().setValue(intervalCountValue);
        AppConfig.zoneSetting().setString(zoneValue);
        AppConfig.loggingSetting().setBoolean(loggingValue);
        AppConfig.daylightSetting().setBoolean(daylightValue);
        AppConfig.selectionSetting().setString(selectionValue);
        AppConfig.dateFormatSetting().setString(dateFormat);
        AppConfig.dateSeparatorSetting().setString(dateSeparator);
        AppConfig.dateSeparatorSetting().setString(dateSeparator);
        AppConfig.autoSetting().setBoolean(enabledAuto);
        AppConfig.disableChoicesSetting().setBoolean(disableChoices);
        AppConfig.extraSetting().setBoolean(extraFlag);
        AppConfig.userNameSetting().setString(userName);
        AppConfig.keySetting().setString(keyValue);
        AppConfig.countValue2Setting().setValue(countValue2);
        AppConfig.passwordSetting().setString(passwordValue);
        return true;
    }

    /**
     * Separates the Cancel, OK and Reset buttons and the disable-choices checkbox by their action
     * command. Outside debug mode each handled button returns right after its branch.
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        boolean flag = AppFlags.debugMode;

        String command = event.getActionCommand();

        // Cancel hides the dialog, which releases the blocked show call with result 2.
        if (command.equals(cancelCommand))
        {
            firstRunFlag = false;
            setVisible(false);
            result = 2;
            if (!flag) return;
        }

        if (command.equals(okCommand))
        {
            // A failed save leaves the dialog visible and result unchanged at 0, so the user can
            // correct the input.
            if (!saveSettings()) return;

            firstRunFlag = false;
            setVisible(false);
            result = 1;
            if (!flag) return;
        }

        // Yes resets all four pages, No resets only the page on screen, and Cancel or closing the
        // prompt resets nothing. The first-run flag is cleared in every case.
        if (command.equals(resetCommand))
        {
            firstRunFlag = false;
            String text1 = Messages.getText(strings[6]);
            String text2 = Messages.getText(strings[5]);
            String title = Messages.getText(strings[4]);
            // The two message pieces are joined into one prompt text.
            int option = JOptionPane.showConfirmDialog(this, text1 + text2, title, JOptionPane.YES_NO_CANCEL_OPTION);

            switch (option)
            {
                case JOptionPane.NO_OPTION:
                    resetSection(selectedPage);
                    pageHost.revalidate();
                    pageHost.repaint();
                    break;

                case JOptionPane.YES_OPTION:
                    resetSection(0);
                    resetSection(1);
                    resetSection(2);
                    resetSection(3);
                    pageHost.revalidate();
                    pageHost.repaint();
                    if (flag)
                    {
                        resetSection(selectedPage);
                        pageHost.revalidate();
                        pageHost.repaint();
                    }
                    break;
            }
            if (!flag) return;
        }

        // The checkbox fires with its own localized label as the command. The choice radios follow
        // its state, and checking it also shows an information message.
        if (command.equals(Messages.getText(strings[7])))
        {
            updateRadioStates();

            if (disableChoicesCheck.isSelected())
            {
                MessageBox.show(10, strings[8]);
            }
        }
    }

    /**
     * The four choice radios are enabled only while the disable checkbox is clear; their selection
     * itself is kept.
     */
    private static void updateRadioStates()
    {
        boolean enabled = !disableChoicesCheck.isSelected();

        choiceRadioA.setEnabled(enabled);
        choiceRadioB.setEnabled(enabled);
        choiceRadioC.setEnabled(enabled);
        choiceRadioD.setEnabled(enabled);
    }

    /**
     * Places the chosen page in the content pane's center: 0 is the mode page, 1 the choice page,
     * 2 the date format page and 3 the user field page. When the list index actually changes,
     * setSelectedIndex fires valueChanged, which calls this method again with the same index. That
     * second call changes nothing and fires no further event, so the recursion ends there.
     */
    private void showPage(int page)
    {
        boolean flag = AppFlags.debugMode;

        if (null != pageHost) getContentPane().remove(pageHost);

        selectedPage = page;

        switch (selectedPage)
        {
            case 0:
                pageHost = modePage;
                if (!flag) break;

            case 1:
                pageHost = datePage;
                if (!flag) break;

            case 2:
                pageHost = formatPage;
                if (!flag) break;

            case 3:
                pageHost = fieldPage;
        }

        getContentPane().add(pageHost, BorderLayout.CENTER);
        pageList.setSelectedIndex(selectedPage);
        pageHost.revalidate();
        pageHost.repaint();
    }

    /**
     * Runs for every selection event from the page list, including the one caused by showPage
     * itself.
     */
    @Override
    public void valueChanged(ListSelectionEvent event)
    {
        int selected = pageList.getSelectedIndex();
        showPage(selected);
    }

    /**
     * Returns one page's settings in AppConfig to their defaults, then reloads every static field
     * and control from AppConfig. As a result, unsaved edits on the other pages are also replaced
     * by the stored values.
     */
    private void resetSection(int section)
    {
        boolean flag = AppFlags.debugMode;

        switch (section)
        {
            case 0:
                AppConfig.modeSetting().reset();
                AppConfig.intervalSetting().reset();
                AppConfig.countSetting().reset();
                AppConfig.intervalCountSetting().reset();
                AppConfig.zoneSetting().reset();
                AppConfig.loggingSetting().reset();
                AppConfig.daylightSetting().reset();
                if (!flag) break;

            case 1:
                AppConfig.selectionSetting().reset();
                AppConfig.disableChoicesSetting().reset();
                AppConfig.extraSetting().reset();
                if (!flag) break;

            case 2:
                AppConfig.dateFormatSetting().reset();
                AppConfig.autoSetting().reset();
                if (!flag) break;

            case 3:
                AppConfig.userNameSetting().reset();
                AppConfig.keySetting().reset();
                AppConfig.countValue2Setting().reset();
                AppConfig.passwordSetting().reset();
        }

        loadSettings();
        refreshControls();
    }

    /**
     * Copies the static fields and some stored settings into the controls, so it must follow
     * loadSettings. Radio choices follow a mode code or text, the count field shows whichever
     * count matches the stored mode, and the password row is shown or hidden to match the stored
     * password.
     */
    private static void refreshControls()
    {
        boolean flag = AppFlags.debugMode;

        boolean modeA = modeValue.equals(Messages.getText(strings[24]));

        modeRadioA.setSelected(modeA);
        modeRadioB.setSelected(!modeA);
        intervalField.setText(Integer.toString(intervalValue));

        // Mode strings[13] shows the interval count with the second unit. Any other mode shows the
        // plain count with the first unit, which mirrors how saveSettings chose the code.
        if (modeValue.equals(strings[13]))
        {
            countField.setText(Integer.toString(intervalCountValue));
            countUnitBox.setSelectedItem(Messages.getText(strings[33]));

            if (flag)
            {
                countField.setText(Integer.toString(countValue));
                countUnitBox.setSelectedItem(Messages.getText(strings[16]));
            }
        }
        else
        {
            countField.setText(Integer.toString(countValue));
            countUnitBox.setSelectedItem(Messages.getText(strings[16]));
        }

        zoneBox.setSelectedItem(zoneValue);
        loggingCheck.setSelected(loggingValue);
        daylightCheck.setSelected(daylightValue);

        selection:
        {
            // Localized strings[19], [18] and [17] select choice radios B, C and D. Any other
            // value selects radio A.
            if (selectionValue.equals(Messages.getText(strings[19])))
            {
                choiceRadioB.setSelected(true);
                if (!flag) break selection;
            }
            if (selectionValue.equals(Messages.getText(strings[18])))
            {
                choiceRadioC.setSelected(true);
                if (!flag) break selection;
            }
            if (selectionValue.equals(Messages.getText(strings[17])))
            {
                choiceRadioD.setSelected(true);
                if (flag) choiceRadioA.setSelected(true);
            }
            else
            {
                choiceRadioA.setSelected(true);
            }
        }

        // The format radios are set from the stored key in AppConfig rather than from the
        // formatKey field.
        String key = AppConfig.formatKeySetting().getString();
        formatRadioA.setSelected(key.equals(strings[12]));
        formatRadioB.setSelected(key.equals(strings[14]));
        formatRadioC.setSelected(key.equals(strings[11]));

        // A known current format is selected by its index; otherwise the combo falls back to the
        // default pattern for the stored key.
        int currentFormatId = DateFormatter.findCurrentFormatId();

        if (currentFormatId != -1)
        {
            formatCombo.setSelectedIndex(currentFormatId);
            if (flag) formatCombo.setSelectedItem(
                    DateFormatter.defaultPatternFor(AppConfig.formatKeySetting().getString()));
        }
        else
        {
            formatCombo.setSelectedItem(
                    DateFormatter.defaultPatternFor(AppConfig.formatKeySetting().getString()));
        }

        String separator = AppConfig.dateSeparatorSetting().getString();
        separatorCombo.setSelectedItem(separator);
        disableChoicesCheck.setSelected(disableChoices);
        updateRadioStates();
        extraCheck.setSelected(extraFlag);
        userField.setText(userName);
        keyField.setText(keyValue);
        countField2.setText(Integer.toString(countValue2));

        // An empty stored password forces blank text, so the checkbox below starts clear and the
        // password row stays hidden.
        if (AppConfig.passwordSetting().isEmpty()) passwordValue = "";

        usePasswordCheck.setSelected(passwordValue.equals("") ? false : true);
        passwordField.setText(passwordValue);
        updatePasswordRow();
    }

    /**
     * Assembles the dialog: the page list on the left, the pages in the center and the buttons at
     * the bottom. The size is scaled by AppUtils.scaleByFontScale, and the user cannot resize the
     * dialog.
     */
    private void buildLayout()
    {
        setResizable(false);
        setSize((int) AppUtils.scaleByFontScale(430.0F), (int) AppUtils.scaleByFontScale(320.0F));

        // The list entries are in page order 0 to 3. strings[3] and strings[28] are reused as the
        // titles of the date format and user field pages.
        Vector items = new Vector();
        items.add(Messages.getText(strings[49]));
        items.add(Messages.getText(strings[48]));
        items.add(Messages.getText(strings[3]));
        items.add(Messages.getText(strings[28]));

        pageList = new JList(items);

        JScrollPane verticalScrollPane = new JScrollPane(pageList);
        verticalScrollPane.setPreferredSize(new Dimension(120, 40));
        verticalScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

        JPanel managerPanel = new JPanel();
        managerPanel.setLayout(new BoxLayout(managerPanel, BoxLayout.PAGE_AXIS));
        JLabel selectionPrompt = new JLabel(Messages.getText(strings[47]));
        selectionPrompt.setLabelFor(pageList);
        managerPanel.add(selectionPrompt);
        managerPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        managerPanel.add(verticalScrollPane);
        managerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // The pages must exist before showPage(0) puts page 0 in place.
        buildPages();
        showPage(0);

        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.LINE_AXIS));
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        bottomPanel.add(Box.createHorizontalGlue());

        JButton resetButton = createButton(resetCommand);
        JButton cancelButton = createButton(cancelCommand);
        JButton okButton = createButton(okCommand);

        bottomPanel.add(resetButton);
        bottomPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        bottomPanel.add(okButton);
        bottomPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        bottomPanel.add(cancelButton);

        Container contentPane = getContentPane();
        contentPane.add(managerPanel, BorderLayout.WEST);
        // pageHost is already in the content pane from showPage; adding it again only moves it
        // within the same container.
        contentPane.add(pageHost, BorderLayout.CENTER);
        contentPane.add(bottomPanel, BorderLayout.SOUTH);

        // The listener is attached after the first showPage, so building the dialog fires no page
        // events.
        pageList.addListSelectionListener(this);
        // Pressing Enter triggers OK.
        getRootPane().setDefaultButton(okButton);
        refreshControls();
    }

    /**
     * Every page row shares one label size: a width of 220 scaled by the font setting, times 1.3
     * for the locales AppUtils supports, and a height of 30. The four pages are built in page
     * order.
     */
    private void buildPages()
    {
        double scale = AppUtils.isSupportedLocale() ? 1.3 : 1.0;
        Dimension defaultSize = new Dimension((int) (AppUtils.scaleByFontScale(220.0F) * scale), 30);
        int spacerHeight = 12;

        buildModeSection(defaultSize, spacerHeight);
        buildOptionSection(defaultSize, spacerHeight);
        buildDateSection(defaultSize, spacerHeight);
        buildFieldSection(defaultSize, spacerHeight);
    }

    /**
     * Lays the user fields out as two columns, labels on the left and inputs on the right, paired
     * row by row. The spacers in the label column keep each label level with its input and the gap
     * below it. The password row is not added here; updatePasswordRow appends it at the bottom of
     * both columns.
     */
    private void buildFieldSection(Dimension labelSize, int spacing)
    {
        fieldPage = createPanel();

        int width1 = (int) AppUtils.scaleByFontScale(65.0F);
        int width2 = (int) AppUtils.scaleByFontScale(160.0F);
        int labelHeight = (int) AppUtils.scaleByFontScale(150.0F);
        int spacingY = (int) AppUtils.scaleByFontScale(15.0F);

        labelColumn = new FormPanel(new Dimension(width1, labelHeight), 1);
        inputColumn = new FormPanel(new Dimension(width2, labelHeight), 1);
        fieldGrid = new FormPanel(new Dimension((int) labelSize.getWidth(), 200), 0);

        labelColumn.addComponent(AppUtils.verticalSpacer((int) AppUtils.scaleByFontScale(4.0F)));
        labelColumn.addLabel(Messages.getText(strings[26]));
        labelColumn.addComponent(AppUtils.verticalSpacer(spacingY));
        userField = new InputField(this, null);
        inputColumn.addComponent(userField);
        inputColumn.addComponent(AppUtils.verticalGap());

        labelColumn.addLabel(Messages.getText(strings[31]));
        labelColumn.addComponent(AppUtils.verticalSpacer(spacingY));
        keyField = new InputField(this, null);
        inputColumn.addComponent(keyField);
        inputColumn.addComponent(AppUtils.verticalGap());

        labelColumn.addLabel(Messages.getText(strings[27]));
        labelColumn.addComponent(AppUtils.verticalSpacer(spacingY));
        countField2 = new InputField(this, null);
        inputColumn.addComponent(countField2);
        inputColumn.addComponent(AppUtils.verticalGap());

        passwordField = new SecretField(this, null);
        passwordField.enableInputMethods(true);
        usePasswordCheck = new JCheckBox(Messages.getText(strings[32]));
        // The checkbox listener receives this dialog so it can reach refreshPasswordRow when the
        // box changes.
        PasswordToggleListener passwordToggleListener = new PasswordToggleListener(this);
        usePasswordCheck.addActionListener(passwordToggleListener);
        passwordHintLabel = new JLabel(Messages.getText(strings[29]) + strings[30]);

        fieldGrid.addComponent(labelColumn);
        fieldGrid.addComponent(inputColumn);

        fieldPage.addComponents(new Component[]
        {
                createLabel(Messages.getText(strings[28])), Box.createVerticalStrut(spacing), fieldGrid,
                usePasswordCheck
        });
    }

    /**
     * Shows the password hint and field as the last row while the checkbox is checked, and removes
     * them otherwise. Swing moves a component that is added to its own container again and ignores
     * the removal of an absent one, so repeated calls add no duplicates.
     */
    private static void updatePasswordRow()
    {
        if (usePasswordCheck.isSelected())
        {
            labelColumn.addComponent(passwordHintLabel);
            inputColumn.addComponent(passwordField);

            if (AppFlags.debugMode)
            {
                labelColumn.remove(passwordHintLabel);
                inputColumn.remove(passwordField);
            }
        }
        else
        {
            labelColumn.remove(passwordHintLabel);
            inputColumn.remove(passwordField);
        }

        labelColumn.revalidate();
        labelColumn.repaint();
        fieldGrid.revalidate();
        fieldGrid.repaint();
    }

    /**
     * Builds the mode page: row A holds the interval field (1 to 100, three columns wide), and row
     * B holds a count field with a two-entry unit combo. Below them come the daylight checkbox,
     * the zone combo and the logging checkbox, all set from the static fields.
     */
    private void buildModeSection(Dimension labelSize, int spacing)
    {
        modePage = createPanel();

        FormPanel modeA = new FormPanel(labelSize, 0);
        FormPanel modeB = new FormPanel(labelSize, 0);
        FormPanel datePeriod = new FormPanel(labelSize, 0);
        FormPanel zonePanel = new FormPanel(labelSize, 0);
        FormPanel loggingPanel = new FormPanel(labelSize, 0);

        modeRadioA = modeA.addRadioButton(Messages.getText(strings[24]), modeValue.equals(Messages.getText(strings[24])));
        StringBuffer stringBuffer = new StringBuffer(modeRadioA.getText());
        stringBuffer.append(strings[30]);
        modeRadioA.setText(stringBuffer.toString());
        modeA.addLabel(Messages.getText(strings[36]));
        intervalField = modeA.addNumberField(Integer.toString(intervalValue), 1, 100, 3);
        modeA.addLabel(Messages.getText(strings[39]));
        modeA.setLayout(new BoxLayout(modeA, BoxLayout.X_AXIS));

        // Stored counts below 1 are shown as 0; for example, -5 becomes 0. saveSettings raises
        // them back to 1 on OK.
        if (countValue < 1) countValue = 0;
        if (intervalCountValue < 1) intervalCountValue = 0;

        boolean modeBSelected = modeValue.equals(strings[9]) || modeValue.equals(strings[13]);
        modeRadioB = modeB.addRadioButton(Messages.getText(strings[15]), modeBSelected);
        stringBuffer = new StringBuffer(modeRadioB.getText());
        stringBuffer.append(strings[30]);
        modeRadioB.setText(stringBuffer.toString());
        modeB.addLabel(Messages.getText(strings[40]));

        Vector timeUnits = new Vector();
        timeUnits.add(Messages.getText(strings[16]));
        timeUnits.add(Messages.getText(strings[33]));

        String countText;
        String selectedUnit;

        // The field shows the interval count with the second unit for mode strings[13], and the
        // plain count with the first unit otherwise, matching refreshControls.
        if (modeValue.equals(strings[13]))
        {
            countText = Integer.toString(intervalCountValue);
            selectedUnit = Messages.getText(strings[33]);

            if (AppFlags.debugMode)
            {
                countText = Integer.toString(countValue);
                selectedUnit = Messages.getText(strings[16]);
            }
        }
        else
        {
            countText = Integer.toString(countValue);
            selectedUnit = Messages.getText(strings[16]);
        }

        countField = modeB.addNumberField(countText, 1, 100, 3);
        modeB.addLabel(" ");
        countUnitBox = modeB.addComboBox(timeUnits, selectedUnit);
        // The unit combo gets its own item listener, which is handed this dialog.
        PeriodSelectListener periodSelectListener = new PeriodSelectListener(this);
        countUnitBox.addItemListener(periodSelectListener);

        // This final selection overrides the initial flag given to radio B: B is chosen whenever
        // the mode is not radio A's text.
        boolean modeASelected = modeValue.equals(Messages.getText(strings[24]));

        modeRadioA.setSelected(modeASelected);
        modeRadioB.setSelected(!modeASelected);
        // The group keeps the two radios exclusive; saveSettings reads the mode from the group's
        // selection.
        modeGroup = new ButtonGroup();
        modeGroup.add(modeRadioA);
        modeGroup.add(modeRadioB);

        daylightCheck = datePeriod.addCheckBox(Messages.getText(strings[43]), daylightValue);

        Vector zones = new Vector();
        zones.add(Messages.getText(strings[38]));
        zones.add(Messages.getText(strings[37]));

        zonePanel.addLabel(Messages.getText(strings[35]));
        zoneBox = zonePanel.addComboBox(zones, zoneValue);
        zonePanel.addLabel(Messages.getText(strings[34]));
        loggingCheck = loggingPanel.addCheckBox(Messages.getText(strings[42]), loggingValue);

        modePage.addComponents(new Component[]
        {
                createLabel(Messages.getText(strings[41])), Box.createVerticalStrut(spacing), modeA, modeB,
                datePeriod, zonePanel, loggingPanel
        });
    }

    /**
     * Builds the choice page: an icon label naming the current choice, four choice radios in a
     * group, the disable-choices checkbox and an extra checkbox. The radio labels are the
     * localized codes that saveSettings stores and refreshControls compares against.
     */
    private void buildOptionSection(Dimension labelSize, int spacing)
    {
        boolean flag = AppFlags.debugMode;

        datePage = createPanel();
        FormPanel radioPanel = new FormPanel(labelSize, 0);

        String code1 = Messages.getText(strings[20]);
        String code2 = Messages.getText(strings[19]);
        String code3 = Messages.getText(strings[18]);
        String code4 = Messages.getText(strings[17]);
        String labelText = "";

        labelSelection:
        {
            // The first code gets no label text, and codes B, C and D get their own label. Outside
            // debug mode the first match ends the selection.
            if (selectionValue.equals(code1))
            {
                labelText = "";
                if (!flag) break labelSelection;
            }
            if (selectionValue.equals(code2))
            {
                labelText = labelOptionB;
                if (!flag) break labelSelection;
            }
            if (selectionValue.equals(code3))
            {
                labelText = labelOptionC;
                if (!flag) break labelSelection;
            }
            if (selectionValue.equals(code4))
            {
                labelText = labelOptionD;
            }
        }

        modeLabel = radioPanel.addIconLabel(labelText, new ImageIcon(AppUtils.getResourcePath() + strings[22]));
        choiceRadioA = radioPanel.addRadioButton(code1, selectionValue.equals(code1));
        choiceRadioB = radioPanel.addRadioButton(code2, selectionValue.equals(code2));
        choiceRadioC = radioPanel.addRadioButton(code3, selectionValue.equals(code3));
        choiceRadioD = radioPanel.addRadioButton(code4, selectionValue.equals(code4));

        choiceGroup = new ButtonGroup();
        choiceGroup.add(choiceRadioA);
        choiceGroup.add(choiceRadioB);
        choiceGroup.add(choiceRadioC);
        choiceGroup.add(choiceRadioD);

        // Each choice radio has its own listener class, and each one is handed this dialog.
        choiceRadioA.addActionListener(new OptionListenerC(this));
        choiceRadioB.addActionListener(new OptionListenerD(this));
        choiceRadioC.addActionListener(new OptionListenerE(this));
        choiceRadioD.addActionListener(new OptionListenerF(this));

        FormPanel datePanel = new FormPanel(labelSize, 0);
        // This dialog handles the checkbox and recognises it by its localized label text in
        // actionPerformed.
        disableChoicesCheck = datePanel.addCheckBox(Messages.getText(strings[7]), disableChoices);
        disableChoicesCheck.addActionListener(this);

        FormPanel extraPanel = new FormPanel(labelSize, 0);
        extraCheck = extraPanel.addCheckBox(Messages.getText(strings[21]), extraFlag);

        datePage.addComponents(new Component[]
        {
                createLabel(Messages.getText(strings[23])), Box.createVerticalStrut(spacing), modeLabel,
                choiceRadioA, choiceRadioB, choiceRadioC, choiceRadioD, datePanel, extraPanel
        });
    }

    /**
     * Builds the date format page: three key radios, a combo listing the current date formatted in
     * every pattern for the stored key, a separator combo filled from Messages.entries, and the
     * auto checkbox. The radios start unselected; refreshControls selects one of them.
     */
    private void buildDateSection(Dimension labelSize, int spacing)
    {
        formatPage = createPanel();

        JLabel titleLabel = createLabel(Messages.getText(strings[3]));
        formatPage.add(titleLabel);

        formatPage.add(Box.createVerticalStrut(spacing));

        formatPage.addLabel(Messages.getText(strings[0]));

        formatRadioA = formatPage.addRadioButton(formatKeyFirst, false);
        formatRadioB = formatPage.addRadioButton(formatKeySecond, false);
        formatRadioC = formatPage.addRadioButton(formatKeyThird, false);

        // One listener instance is shared by all three key radios.
        DateFormatListener dateFormatListener = new DateFormatListener(this);
        formatRadioA.addActionListener(dateFormatListener);
        formatRadioB.addActionListener(dateFormatListener);
        formatRadioC.addActionListener(dateFormatListener);
        formatGroup = new ButtonGroup();
        formatGroup.add(formatRadioA);
        formatGroup.add(formatRadioB);
        formatGroup.add(formatRadioC);

        String currentFormat = AppConfig.dateFormatSetting().getString();
        String currentSeparator = AppConfig.dateSeparatorSetting().getString();
        Vector formats = DateFormatter.formatAll(Calendar.getInstance().getTime(),
                AppConfig.formatKeySetting().getString());

        FormPanel formatSelector = new FormPanel(labelSize, 0);
        formatCombo = formatSelector.addComboBox(formats, currentFormat);

        FormPanel separatorSelector = new FormPanel(labelSize, 0);
        separatorSelector.addLabel(strings[2]);
        separatorCombo = separatorSelector.addComboBox(Messages.entries, currentSeparator);

        // The separator listener receives the separator that was selected when the page was built.
        DateZoneListener dateZoneListener = new DateZoneListener(this, currentSeparator);
        separatorCombo.addItemListener(dateZoneListener);

        formatPage.add(separatorSelector);
        formatPage.add(formatSelector);

        formatPage.add(Box.createVerticalStrut(spacing));

        FormPanel autoCheckPanel = new FormPanel(labelSize, 0);
        autoCheck = autoCheckPanel.addCheckBox(strings[1], enabledAuto);
        formatPage.add(autoCheck);
    }

    /**
     * Common page container: a 240 by 200 FormPanel with an empty border, widest at the top.
     */
    private FormPanel createPanel()
    {
        FormPanel panel = new FormPanel(new Dimension(240, 200), 1);
        panel.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
        return panel;
    }

    /**
     * The text doubles as the action command, which is what actionPerformed compares against.
     */
    private JButton createButton(String label)
    {
        JButton button = new JButton(label);
        button.setActionCommand(label);
        button.addActionListener(this);
        return button;
    }

    /**
     * Keeps the label's font family and size and only makes it bold.
     */
    private JLabel createLabel(String text)
    {
        JLabel label = new JLabel(text);
        label.setFont(new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize()));
        return label;
    }

    /**
     * Refills the format combo with today's date in every pattern for the key of the selected
     * radio. Before the dialog is built it returns at once. The previous position is kept: if
     * index 2 was selected, the third entry of the new list is selected. When nothing was
     * selected, the key's default pattern is chosen.
     */
    private static void refreshDateFormats()
    {
        boolean flag = AppFlags.debugMode;

        if (null == formatCombo) return;

        String key;
        keySelection:
        {
            // Uses the same radio-to-key mapping as saveSettings.
            if (formatRadioA.isSelected())
            {
                key = strings[12];
                if (!flag) break keySelection;
            }
            if (formatRadioB.isSelected())
            {
                key = strings[14];
                if (flag) key = strings[11];
            }
            else
            {
                key = strings[11];
            }
        }

        // The index is read before removeAllItems, which clears the selection.
        int selectedIndex = formatCombo.getSelectedIndex();
        formatCombo.removeAllItems();

        Vector formats = DateFormatter.formatAll(Calendar.getInstance().getTime(), key);
        Iterator iterator = formats.iterator();

        fill:
        {
            while (iterator.hasNext())
            {
                String format = (String) iterator.next();
                formatCombo.addItem(format);
                if (flag) break fill;
            }

            if (selectedIndex != -1)
            {
                formatCombo.setSelectedIndex(selectedIndex);
                if (!flag) return;
            }
        }

        formatCombo.setSelectedItem(DateFormatter.defaultPatternFor(key));
    }

    /**
     * Package-level entry point that lets the password checkbox's listener rebuild the password
     * row.
     */
    static void refreshPasswordRow()
    {
        updatePasswordRow();
    }

    /**
     * The accessors from here down expose static controls, values and label texts to the listener
     * classes in this package.
     */
    static int getIntervalCountValue()
    {
        return intervalCountValue;
    }

    static NumberField getCountField()
    {
        return countField;
    }

    static int getCountValue()
    {
        return countValue;
    }

    static JLabel getModeLabel()
    {
        return modeLabel;
    }

    static String getLabelOptionB()
    {
        return labelOptionB;
    }

    static String getLabelOptionC()
    {
        return labelOptionC;
    }

    static String getLabelOptionD()
    {
        return labelOptionD;
    }

    /**
     * Package-level entry point that rebuilds the format combo when another key radio is chosen.
     */
    static void reloadDates()
    {
        refreshDateFormats();
    }

    static JComboBox getSeparatorCombo()
    {
        return separatorCombo;
    }

    static Dimension getDefaultSize()
    {
        return defaultSize;
    }

    /**
     * Turns the text into a char array. Only a single-character text is changed, by XOR with 0x3c
     * on its one character, before xorDecodeString applies its positional keys.
     */
    private static char[] xorDecodeChars(String s)
    {
        char[] chars = s.toCharArray();

        // a one-character string gets an extra mask on its only character
        if (chars.length == 1)
        {
            chars[0] ^= 0x3c;
        }

        return chars;
    }

    /**
     * XORs each character in place with a key chosen by position modulo 5. Positions 0 to 3 take
     * the four listed keys and position 4 keeps 60; for example, index 7 gives 7 % 5 = 2 and so
     * key 55. The passed array is modified, and the result is interned, so equal texts share one
     * instance.
     */
    private static String xorDecodeString(char[] encrypted)
    {
        for (int idx = 0; idx < encrypted.length; idx++)
        {
            int initkey = 60;

            switch (idx % 5)
            {
                case 0:
                    initkey = 103;
                    break;
                case 1:
                    initkey = 28;
                    break;
                case 2:
                    initkey = 55;
                    break;
                case 3:
                    initkey = 30;
                    break;
            }

            encrypted[idx] = (char) (encrypted[idx] ^ initkey);
        }
        return new String(encrypted).intern();
    }

    // decodes the string table and the command and label texts
    static
    {
        // Static initialization completes before show can run, so every table entry is filled
        // before any other code reads it.
        for (int i = 0; i < strings.length; ++i)
        {
            strings[i] = xorDecodeString(xorDecodeChars(""));
        }

        // Starting at 2 rather than 0 keeps the first show call from treating the dialog as
        // already open.
        result = 2;
        // Button texts and label texts pass through Messages.getText, so they are localized once
        // at class load.
        cancelCommand = Messages.getText(xorDecodeString(xorDecodeChars("")));
        okCommand = Messages.getText(xorDecodeString(xorDecodeChars("")));
        resetCommand = Messages.getText(xorDecodeString(xorDecodeChars("")));
        labelOptionB = Messages.getText(xorDecodeString(xorDecodeChars("")));
        labelOptionC = Messages.getText(xorDecodeString(xorDecodeChars("")));
        labelOptionD = Messages.getText(xorDecodeString(xorDecodeChars("")));
        formatKeyFirst = Messages.getText(xorDecodeString(xorDecodeChars("")));
        formatKeySecond = Messages.getText(xorDecodeString(xorDecodeChars("")));
        formatKeyThird = Messages.getText(xorDecodeString(xorDecodeChars("")));
    }
}
