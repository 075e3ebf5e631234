/*
 * Handles menu commands by matching the event's action command against localized texts from
 * Messages, keyed by lookupStrings entries. Each match tells the owner, opens a view on MainFrame
 * by number, and records the active view number on the owner. Most branches call beforeViewChange
 * first; the filter branch resets the filter view's page, items and scroll position before opening
 * it.
 */
package com.brabeza.ribbon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MenuActionListener extends AbstractAction
{
    /**
     * Receives the before-change and active-view calls for every command.
     */
    final MenuOwner owner;
    MenuActionListener(MenuOwner menuOwner)
    {
	    owner=menuOwner;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        // A null action command makes the first compareTo throw NullPointerException.
        String cmd=event.getActionCommand();
	    // The branches are separate ifs, not else-ifs, so a command matching several localized
	    // texts runs each matching branch.
	    if(cmd.compareTo(Messages.getText(lookupStrings[4]))==0)
        {
	        owner.beforeViewChange();
	        // Three branches open view 0 with an ItemSelection of their own text and
	        // lookupStrings[0]'s text, yet record different active views: 0, 12 and 13.
	        MainFrame.openView(
			        0,
			        new ItemSelection(
					        Messages.getText(lookupStrings[4]),
					        Messages.getText(lookupStrings[0])
			        )
	        );
	        owner.setActiveView(0);
	    }
	    if(cmd.compareTo(Messages.getText(lookupStrings[1]))==0)
        {
	        // Resets the filter view to page 0, clears and reloads its canvas, scrolls both bars
	        // to the origin and activates the canvas before view 10 is opened.
	        owner.beforeFilterView();
	        DrawStyle config=MainFrame.filterView;
	        config.showPage(0);
	        config.getCanvas().clearItems();
	        config.getCanvas().reload();
	        config.getScrollPane().getHorizontalScrollBar ().setValue(0);
	        config.getScrollPane().getVerticalScrollBar ().setValue(0);
	        config.getCanvas().setActive(true);
	        MainFrame.openView(10,null);
	        owner.setActiveView(10);
	    }
	    if(cmd.compareTo(Messages.getText(lookupStrings[10]))==0)
        {
	        owner.beforeViewChange();
	        MainFrame.openView(
			        0,
			        new ItemSelection(
					        Messages.getText(lookupStrings[10]),
					        Messages.getText(lookupStrings[0])
			        )
	        );
	        owner.setActiveView(12);
	    }
	    if(cmd.compareTo(Messages.getText(lookupStrings[8]))==0)
        {
	        owner.beforeViewChange();
	        MainFrame.openView(1,null);
	        owner.setActiveView(1);
	    }
	    if(cmd.compareTo(Messages.getText(lookupStrings[3]))==0)
        {
	        owner.beforeViewChange();
	        MainFrame.openView(2,null);
	        owner.setActiveView(2);
	    }
	    if(cmd.compareTo(Messages.getText(lookupStrings[9]))==0)
        {
	        owner.beforeViewChange();
	        MainFrame.openView(3,null);
	        owner.setActiveView(3);
	    }
	    if(cmd.compareTo(Messages.getText(lookupStrings[5]))==0)
        {
	        owner.beforeViewChange();
	        MainFrame.openView(9,null);
	        // The focus request comes after openView, once view 9 is open.
	        MainFrame.settingsView.getFocusField().requestFocus();
	        owner.setActiveView(9);
	    }
	    // This branch and the next skip beforeViewChange and go straight to openView.
	    if(cmd.compareTo(Messages.getText(lookupStrings[7]))==0)
        {
	        MainFrame.openView(4,null);
	        owner.setActiveView(4);
	    }
	    if(cmd.compareTo(Messages.getText(lookupStrings[6]))==0)
        {
	        MainFrame.openView(11,null);
	        owner.setActiveView(11);
	    }
	    if(cmd.compareTo(Messages.getText(lookupStrings[2]))==0)
        {
	        owner.beforeViewChange();
	        MainFrame.openView(
			        0,
			        new ItemSelection(
					        Messages.getText(lookupStrings[2]),
					        Messages.getText(lookupStrings[0])
			        )
	        );
	        owner.setActiveView(13);
	    }
    }

	/**
	 * Keys passed to Messages.getText; entry 0 supplies the second ItemSelection argument, and the
	 * other entries each select one branch.
	 */
	static final String[] lookupStrings=new String[]
	{
            decodeString("".toCharArray()),
			decodeString("".toCharArray()),
			decodeString("".toCharArray()),decodeString("".toCharArray()),
			decodeString("".toCharArray()),decodeString("".toCharArray()),
			decodeString("".toCharArray()),decodeString("".toCharArray()),
			decodeString("".toCharArray()),decodeString("".toCharArray()),
			decodeString("".toCharArray())
	};

	// decodes an obfuscated lookup key
	private static String decodeString(char[] ca) {
		char[] carr = ca;
		// Same in-place XOR scheme as in DateFormatter, with its own five constants cycled by
		// index mod 5.
		for (int i = 0; i < carr.length; i++) {
			char c2 = carr[i];
			char c;
			switch (i % 5) {
				case 0:
					c = 88;
					break;
				case 1:
					c = 111;
					break;
				case 2:
					c = 75;
					break;
				case 3:
					c = 74;
					break;
				default:
					c = 2;
			}
			carr[i] = ((char) (c2 ^ c));
		}
		return new String(carr).intern();
	}

}
