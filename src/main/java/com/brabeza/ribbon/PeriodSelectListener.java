package com.brabeza.ribbon;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Options view listener object.
 */
class PeriodSelectListener implements ItemListener {
	
	private static final String strings;
	static {
		// XOR-decode the constant with a five-character key
		char[] w = "".toCharArray();
		for (int offs = 0; offs < w.length; offs++) {
			char k;
			switch (offs % 5) {
			case 0:
				k = 103;
				break;
			case 1:
				k = 81;
				break;
			case 2:
				k = 114;
				break;
			case 3:
				k = 26;
				break;
			default:
				k = 49;
				break;
			}
			w[offs] = (char) (w[offs] ^ k);
		}
		strings = new String(w).intern();
	}
	
	// D A T A  M E M B E R S
	final OptionsDialog owner;

	/**
	 * Constructor.
	 *
	 * @param owner Listener owner object. 
	 */
	PeriodSelectListener(OptionsDialog owner) {
		this.owner = owner;
	}

	/**
	 * Item event handler
	 *
	 * @param e the item event
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			String selected = (String) e.getItem();
			if (selected.equals(Messages.getText(PeriodSelectListener.strings))) {
				OptionsDialog.getCountField().setText(Integer.toString(
						OptionsDialog.getIntervalCountValue()));
			} else {
				OptionsDialog.getCountField().setText(Integer.toString(
						OptionsDialog.getCountValue()));
			}
		}
	}
	
}
