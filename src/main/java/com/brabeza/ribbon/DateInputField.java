package com.brabeza.ribbon;

import java.awt.event.ActionListener;

import javax.swing.JTextField;

//  Date entry field of the DateCalcPanel; Enter is handed to the panel
public class DateInputField extends JTextField {
    public DateInputField(ActionListener owner, String text) {
        // 10 columns wide. The owner hears Enter as an action event.
        super(text, 10);
        addActionListener(owner);
    }
}
