/*
 * Handles a file chooser's approve event. It stores the chosen path in the shared
 * MainFrame.fileName and lets appState resolve it, then either loads the file or schedules a
 * refresh.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/**
 * Action class that handles the file chosen in a file chooser.
 */

class OpenFileAction2 extends AbstractAction
{
	final FileDialogHost owner;

	private static final String command = decode("");

	OpenFileAction2(FileDialogHost owner)
	{
		this.owner = owner;
	}

	/**
	 * Invoked when an action occurs.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Any other command, such as a cancel, is ignored. On approve, the event source must be a
		// JFileChooser for the cast below to succeed.
		if (e.getActionCommand().equals(JFileChooser.APPROVE_SELECTION))
		{
			JFileChooser fc = (JFileChooser) e.getSource();
			MainFrame.fileName = fc.getSelectedFile().getAbsolutePath();
			MainFrame.fileName = owner.appState.resolveFileName(MainFrame.fileName);
			// When resolveFileName returns null, fileName stays null, a RefreshTask is scheduled
			// after a delay of 100 and no file is loaded.
			if (MainFrame.fileName == null)
			{
				MainFrame.timer.schedule(new RefreshTask(owner.appState), 100L);
				return;
			}
			owner.appState.loadFile();
		}
	}

	/* Reverses the character scrambling of the command literal */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 36;
				break;
			case 1:
				key = 90;
				break;
			case 2:
				key = 117;
				break;
			case 3:
				key = 61;
				break;
			default:
				key = 127;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
