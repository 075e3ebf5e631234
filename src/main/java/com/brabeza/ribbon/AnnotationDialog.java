/*
 * A modal dialog where the user picks an icon and writes a note for an annotation on a DataItem.
 * One instance is created lazily by show() and reused, and setAnnotation() fills it either from an
 * existing annotation or with blank defaults. Because the dialog is modal, setVisible(true) in
 * show() blocks until a button hides it. Callers then read result, getSelectedIconName(),
 * getNote() and getAnnotationId(). The icon chooser, note area and icon images are static and
 * shared, so getIcon() can build and use them without the dialog ever being shown.
 */
package com.brabeza.ribbon;

import com.brabeza.DataItem;
import com.brabeza.spv.data.shadowData.Annotation;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AnnotationDialog extends JDialog implements ActionListener {
    /**
     * Single dialog reused by every show() call; it stays null until the first call.
     */
    private static AnnotationDialog instance = null;

    private DataItem target;
    private Annotation annotation;
    /**
     * Static and replaced each time buildLayout runs, which in practice happens once because the
     * instance is reused.
     */
    private static JPanel mainPanel = null;

    /**
     * Static and created at most once, so the selection and note text persist across dialogs until
     * setAnnotation overwrites them.
     */
    private static JComboBox iconChooser = null;
    private static JTextArea noteArea = null;
    private JButton removeButton;

    /**
     * Icon names in a fixed order: position i here is position i in icons and item i in the
     * chooser.
     */
    private static final String iconNames[] = new String[]{
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };

    /**
     * Images parallel to iconNames, filled by loadIcons; null until createIconChooser has run.
     */
    private static ImageIcon icons[] = null;

    // return codes
    static public int result = 2;

    /**
     * Creates a new, empty Annotation dialog.
     * @throws java.awt.HeadlessException
     */
    public AnnotationDialog() throws HeadlessException {
        // Owned by the main frame so the modal dialog stays above it.
        super( MainFrame.instance );
        // Modal so that show() returns only after actionPerformed hides the dialog, at which point
        // result and the getters hold the user's choice.
        this.setModal(true);
        this.setResizable(false);
        buildLayout();
        getContentPane().add( mainPanel, BorderLayout.CENTER );

        // adjust size
        pack();
        // Adds 25 pixels of width to the packed size; the height is kept.
        setSize( (int)getSize().getWidth()+25, (int)getSize().getHeight() );
        // Hiding rather than disposing keeps the instance reusable; closing with the window button
        // leaves result at the 0 set by show().
        setDefaultCloseOperation( HIDE_ON_CLOSE );
    }

    /**
     * Stacks the icon row and the note area vertically in mainPanel, and puts a button row at the
     * south of the content pane.
     */
    private void buildLayout() {

        // MAIN PANEL
        mainPanel = new JPanel();
        mainPanel.setLayout( new BoxLayout(mainPanel, BoxLayout.Y_AXIS) );
        mainPanel.setBorder( BorderFactory.createEmptyBorder(5,5,5,5) );

        // ICON CHOOSER
        // label
        final JLabel iconChooserLabel = new JLabel(  Messages.getText( strings[5] ) + "" );
        iconChooserLabel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        // comboBox
        if ( iconChooser == null ) {
            // Skipped when getIcon has already built the chooser before any dialog existed.
            createIconChooser();
        }
        iconChooser.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        // panel
        final JPanel iconChooserPanel = new JPanel();
        iconChooserPanel.setLayout(new BoxLayout(iconChooserPanel, BoxLayout.LINE_AXIS));
        iconChooserPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        iconChooserPanel.add(iconChooserLabel);
        iconChooserPanel.add( Box.createHorizontalStrut(10) );
        iconChooserPanel.add(iconChooser);
        iconChooserPanel.add( Box.createHorizontalGlue() );

        mainPanel.add( Box.createVerticalStrut(10) );
        mainPanel.add( iconChooserPanel);
        mainPanel.add( Box.createVerticalStrut(10) );

        // NOTE
        // text area
        if (noteArea == null) {
            // Five rows by forty columns, created only on the first build.
            noteArea = new JTextArea(5,40);
        }
        // label
        final JLabel noteLabel = new JLabel( Messages.getText( strings[6] ) );
        noteLabel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        // scroll pane
        final JScrollPane scrollPane = new JScrollPane( noteArea );
        scrollPane.setAlignmentX(JScrollPane.LEFT_ALIGNMENT);
        // panel
        final JPanel notePanel = new JPanel();
        notePanel.setLayout( new BoxLayout(notePanel, BoxLayout.Y_AXIS) );
        notePanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        notePanel.add( noteLabel );
        notePanel.add( Box.createVerticalStrut(5) );
        notePanel.add( scrollPane );

        mainPanel.add(notePanel);
        mainPanel.add( Box.createVerticalStrut(10) );

        // buttons
        // ok
        final JButton okButton = AppUtils.createButton(Messages.getText(strings[1]), this);
        // cancel
        final JButton cancelButton = AppUtils.createButton(Messages.getText(strings[2]), this);
        // remove
        removeButton = AppUtils.createButton(Messages.getText(strings[0]), this);
        // button panel
        final JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout( new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS) );
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0,10,10,10));
        // add buttons
        buttonPanel.add( Box.createHorizontalGlue() );
        // Glue on both sides centres the cancel, remove and OK buttons, which are separated by
        // 10-pixel gaps.
        buttonPanel.add(cancelButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10,0)));
        buttonPanel.add(removeButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10,0)));
        buttonPanel.add(okButton);
        buttonPanel.add( Box.createHorizontalGlue() );

        // add all to dialog
        final Container contentPane = getContentPane();
        contentPane.add(mainPanel, BorderLayout.CENTER);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        // Pressing Enter triggers cancel, so a default dismissal reports 2.
        getRootPane().setDefaultButton(cancelButton);
    }

    /**
     * Builds a combobox fixed at 50x20 with an IconCellRenderer of the same size, then fills it
     * through loadIcons.
     */
    private static void createIconChooser() {
        iconChooser = new JComboBox();

        final Dimension size = new Dimension(50,20);
        iconChooser.setSize( size );
        iconChooser.setPreferredSize( size );
        iconChooser.setMaximumSize( size );

        IconCellRenderer renderer = new IconCellRenderer();
        renderer.setMaximumSize(size);
        renderer.setSize(size);
        renderer.setPreferredSize(size);
        iconChooser.setRenderer( renderer );

        // Must come after the combobox exists, because loadIcons adds items to it.
        loadIcons();
    }

    private static void loadIcons() {
        boolean singleStep = Flags.singleStep;
        String path = AppUtils.getLocalePath();
        int index = 0;
        // Sized to the full name list so indexes match iconNames.
        icons = new ImageIcon[ iconNames.length ];
        for (String name : iconNames) {
            // Each image path is the locale path joined directly with the icon name.
            icons[index++] = new ImageIcon( path + name );
            // Items are the name strings themselves, which is what getSelectedIconName returns.
            iconChooser.addItem(name);
            if (singleStep) {
                break;
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        boolean singleStep = Flags.singleStep;
        String command = evt.getActionCommand();
        if ( command.equals( Messages.getText(strings[1]) ) ) {
            result = 1;
            if (!singleStep) {
                setVisible(false);
                return;
            }
        }
        if ( command.equals( Messages.getText(strings[2]) ) ) {
            result = 2;
            if (!singleStep) {
                setVisible(false);
                return;
            }
        }
        if ( command.equals( Messages.getText(strings[0]) ) ) {
            result = 3;
        }

        setVisible(false);
    }

    /**
     * Resets result to 0 before showing, so 0 after return means the window was closed without a
     * button.
     */
    public static void show( DataItem target, Annotation anno ) {
        result = 0;
        if ( null == instance ) {
            instance = new AnnotationDialog();
        }
        instance.setTarget(target);
        instance.setAnnotation(anno);
        // Centres the dialog over the frame that contains the main window.
        Frame frame = JOptionPane.getFrameForComponent( MainFrame.instance );
        instance.setLocationRelativeTo( frame );
        instance.setVisible(true);
    }

    private void setTarget( DataItem target ) {
        this.target = target;
    }

    /**
     * A null annotation gives the "new" title, the first icon, an empty note and a disabled remove
     * button. Otherwise the matching icon is preselected, the note is copied in and remove is
     * enabled.
     */
    private void setAnnotation( Annotation anno ) {
        boolean singleStep = Flags.singleStep;
        annotation = anno;
        setTitle( anno == null ? Messages.getText(strings[8]) : Messages.getText(strings[7]) );
        if ( anno != null ) {
            // preset the combobox selection
            for ( int i=0; i<iconChooser.getItemCount(); i++ ) {
                // Exact, case-sensitive match; if no item matches, the previous selection stays.
                if (iconChooser.getItemAt(i).equals(anno.getIconName())) {
                    iconChooser.setSelectedIndex(i);
                }
                if (singleStep) {
                    break;
                }
            }
            // preset text field
            noteArea.setText( anno.getNote() );
            removeButton.setEnabled(true);
            if (!singleStep) {
                return;
            }
        }
        // Defaults applied when there is no annotation to edit.
        iconChooser.setSelectedIndex(0);
        noteArea.setText( "" );
        removeButton.setEnabled(false);
    }

    /**
     * Returns 0 when a new annotation was being created; show() must have been called first, since
     * instance is dereferenced.
     */
    public static long getAnnotationId() {
        if ( null == instance.annotation ) {
            return 0;
        } else {
            return instance.annotation.getId();
        }
    }

    /**
     * Requires the chooser to exist; the item's string form is the icon name.
     */
    public static String getSelectedIconName() {
        return iconChooser.getSelectedItem().toString();
    }

    public static String getNote() {
        return noteArea.getText();
    }


    /**
     * Looks up an image by icon name, ignoring case, and builds the chooser on first use so images
     * can be fetched without opening the dialog. Returns null when no name matches; for example, a
     * name that matches the third entry returns icons[2].
     */
    public static ImageIcon getIcon( String name ) {
        boolean singleStep = Flags.singleStep;
        ImageIcon icon = null;
        if (null == icons) {
            createIconChooser();
        }
        int index = 0;
        // index follows the loop position so it addresses the parallel icons array.
        for (String iconName : iconNames) {
            if ( iconName.equalsIgnoreCase(name)) {
                icon = icons[index];
                break;
            }
            index++;
            if (singleStep) {
                break;
            }
        }
        return icon;
    }

    /**
     * Hands out the shared array itself, so changes made by callers affect every user.
     */
    static ImageIcon[] getIcons() {
        return icons;
    }

    static JComboBox getIconChooser() {
        return iconChooser;
    }

    /**
     * Message keys passed to Messages.getText: 0 remove, 1 OK, 2 cancel, 5 and 6 field labels, 7
     * and 8 titles.
     */
    private static final String[] strings = new String[] {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };

    /**
     * Strings of length two or more pass through unchanged; a single character is first XORed with
     * 0x46 before xorDecode runs.
     */
    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length >= 2) {
            return chars;
        }
        // a single char gets an extra xor
        if (chars.length == 1) {
            chars[0] ^= 0x46;
        }
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its position modulo 5; for example, index
     * 7 gives 7 % 5 = 2, so the key is 0x03. The result is interned.
     */
    private static String xorDecode(char[] chars) {
        int i = 0;
        while (i < chars.length) {
            chars[i] ^= (char) switch (i % 5) {
                case 0:
                    yield 0x2A;
                case 1:
                    yield 0x65;
                case 2:
                    yield 0x03;
                case 3:
                    yield 0x2C;
                default:
                    yield 0x46;
            };
            i++;
        }

        return new String(chars).intern();
    }
}
