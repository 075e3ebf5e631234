/*
 * Modal input dialog, shared as one lazily created instance, that asks for a single line of text.
 * It offers OK, Cancel, paste from the clipboard, and two buttons that pass localized texts to
 * AppUtils.verifyKey. Callers invoke show, which blocks until the dialog is hidden, then read the
 * static result (1 for OK, 2 for Cancel) and getInput. All state lives in static fields, so the
 * options from the latest show call govern the shared instance.
 */
package com.brabeza.ribbon;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class ShadowDataDialog extends JDialog implements ActionListener
{
	private static ShadowDataDialog instance = null;
	/**
	 * Starts at 2, the Cancel value, and keeps the last outcome between calls, since neither show
	 * nor the constructor resets it.
	 */
	public static int result = 2;
	private static final String cancelLabel;
	private static final String okLabel;
	private static final String pasteLabel;
	private static final String supportLabel;
	private static final String guideLabel;

	private static JPanel fieldsPanel = null;
	private static JTextField inputField = null;
	private static JLabel warningLabel = null;

	/**
	 * Trimmed text from the last OK press; it keeps its previous value after a cancel.
	 */
	private static String input = "";
	private static boolean warningEnabled = false;
	private static boolean cancellable = false;

	public static String getInput()
	{
		return input;
	}

	private ShadowDataDialog(Frame parent)
	{
		super(parent);
		initComponents();
		pack();
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
	}

	/**
	 * @param parentComponent - parent
	 * @param isWarningDisplayed - display warning
	 * @param isCancellable - whether dialog can be cancelled
	 */
	public static void show(Component parentComponent, boolean isWarningDisplayed, boolean isCancellable)
	{
		int level = FlowState.level;
		Frame parent = JOptionPane.getFrameForComponent(parentComponent);

		warningEnabled = isWarningDisplayed;
		cancellable = isCancellable;
		
		// The dialog is built only once, and the frame from the first call stays its owner for
		// later calls.
		if ( instance == null)
			instance = new ShadowDataDialog(parent);
		
		// Removing the label and repacking shrinks the dialog when a caller turns the warning off.
		if (warningLabel != null && !isWarningDisplayed)
		{
			fieldsPanel.remove(warningLabel);
			warningLabel = null;
			instance.pack();
		}

		instance.setLocationRelativeTo(parent);
		// Because the dialog is modal, this call returns only after a button hides it or the
		// window is closed.
		instance.setVisible(true);

		// The level is raised only after the dialog closes. actionPerformed reads it to decide
		// whether a handled button returns early.
		if (FlowOptions.bumpLevel)
		{
			level++;
			FlowState.level = level;
		}
	}

	private void initComponents()
	{
		// Modality is what makes show block until a button hides the dialog.
		setModal(true);
		setResizable(false);
		JButton btnCancel = createButton(cancelLabel);
		JButton btnOK = createButton(okLabel);
		JButton btnPaste = createButton(pasteLabel);
		JButton btnGuide = createButton(guideLabel);
		JButton btnSupport = createButton(supportLabel);

		inputField = new JTextField();
		JLabel inputLabel = new JLabel( Messages.getText(strings[9]));

		fieldsPanel = new JPanel();
		fieldsPanel.setLayout(new BoxLayout(fieldsPanel, BoxLayout.Y_AXIS));
		fieldsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		fieldsPanel.setBorder( BorderFactory.createEmptyBorder(5, 5, 5, 5) );

		if (warningEnabled)
		{
			warningLabel = new JLabel(Messages.getText(strings[8]));
			fieldsPanel.add(warningLabel);
		}

		fieldsPanel.add(inputLabel);
		fieldsPanel.add(inputField);

		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.LINE_AXIS));
		buttonsPanel.setBorder( BorderFactory.createEmptyBorder(0, 10, 10, 10) );
		buttonsPanel.add(Box.createHorizontalGlue());
		buttonsPanel.add(btnPaste);
		buttonsPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonsPanel.add(btnGuide);
		buttonsPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonsPanel.add(btnSupport);
		buttonsPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonsPanel.add(btnOK);
		buttonsPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonsPanel.add(btnCancel);

		Container pane = this.getContentPane();
		pane.add(fieldsPanel, BorderLayout.CENTER);

		pane.add(buttonsPanel, BorderLayout.SOUTH);

		// Pressing Enter triggers OK as the root pane's default button.
		this.getRootPane().setDefaultButton(btnOK);

		this.getContentPane().add(fieldsPanel, BorderLayout.CENTER);

		this.setTitle( Messages.getText(strings[7]) );
	}

	private JButton createButton(String caption)
	{
		JButton btn = new JButton(caption);
		// The localized caption doubles as the action command, which actionPerformed compares
		// against the stored labels.
		btn.setActionCommand( caption );
		btn.addActionListener( this );
		return btn;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		int level = FlowState.level;
		String cmd = e.getActionCommand();

		if (cmd.equals(cancelLabel))
		{
			// A non-cancellable dialog still closes on Cancel, after showing a message first;
			// result 2 tells the caller nothing was accepted.
			if ( !cancellable )
				MessageBox.show(20, strings[6]);

			result = 2;
			this.setVisible(false);
			// With level 0, each handled button returns here; at any other level, the remaining
			// command checks are still evaluated.
			if (level == 0)
				return;
		}

		if (cmd.equals(okLabel))
		{
			// Surrounding whitespace is trimmed before the text is stored for getInput.
			input = inputField.getText().trim();
			result = 1;
			this.setVisible(false);
			if (level == 0)
				return;
		}

		if (cmd.equals(guideLabel))
		{
			AppUtils.verifyKey( Messages.getText(strings[4]) );
			if (level == 0)
				return;
		}

		if (cmd.equals(supportLabel))
		{
			AppUtils.verifyKey( Messages.getText(strings[5]) );
			if (level == 0)
				return;
		}

		if ( cmd.equals(pasteLabel) )
			pasteFromClipboard();

	}

	private void pasteFromClipboard()
	{
		try
		{
			// Reads the system clipboard as plain text. Content without a string flavor lands in
			// the UnsupportedFlavorException branch, and any other failure lands in the final
			// catch.
			Transferable clipboardContents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
			String value = (String) clipboardContents.getTransferData(DataFlavor.stringFlavor);
			if (null != value)
			{
				// The field receives the trimmed text, while the info message shows the untrimmed
				// value.
				inputField.setText( value.trim() );
				MessageBox.info( strings[1] + value );
			}

		} catch (UnsupportedFlavorException ufe)
		{
			MessageBox.show(20, strings[2]);
		} catch (IOException ieo)
		{
			MessageBox.error( strings[0] + ieo.getMessage());
		} catch (Exception e)
		{
			MessageBox.error( strings[3] + e.getMessage());
		}

	}

	private static final String[] strings;

	static
	{
		strings = new String[] {
				decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
				decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
				decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")) };
		// The captions are resolved once, when the class loads, and reused by every button and
		// every comparison in actionPerformed.
		cancelLabel = Messages.getText(decode(prepare("")));
		okLabel = Messages.getText(decode(prepare("")));
		pasteLabel = Messages.getText(decode(prepare("")));
		supportLabel = Messages.getText(decode(prepare("")));
		guideLabel = Messages.getText(decode(prepare("")));
	}

	// A single-character string gets its first character flipped before decoding
	private static char[] prepare(String s)
	{
		// The array is changed in place and the same array is handed to decode.
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x7f;
		return chars;
	}

	// XOR-decodes an obfuscated string with a five-value repeating key
	private static String decode(char[] chars)
	{
		for (int n = 0; n < chars.length; n++)
		{
			int key;
			switch (n % 5)
			{
				case 0:
					key = 93;
					break;
				case 1:
					key = 8;
					break;
				case 2:
					key = 98;
					break;
				case 3:
					key = 111;
					break;
				default:
					key = 127;
					break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}
}
