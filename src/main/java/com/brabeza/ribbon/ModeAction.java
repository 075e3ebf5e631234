package com.brabeza.ribbon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

//  Toggles the action button of the DateCalcPanel between its idle and active text;
//  the active text is the base the calculation is made on
public class ModeAction extends AbstractAction {
    public ModeAction(DateCalcPanel panel, String idleText) {
        super(idleText);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AbstractButton button = (AbstractButton) e.getSource();
        // The button still shows the idle text (the action's NAME), so this click turns the mode
        // on.
        boolean on = button.getText().equals(getValue(NAME));
        DateCalcPanel.setButtonText(on);
        // on was read before setButtonText could change the button text; the status line takes the
        // text as it is after that call.
        StatusLine.setStatus(on ? button.getText() : "");
    }
}
