/*
 * Opens a window placed 25 pixels right of and below the main frame, holding a read-only
 * scrollable text area filled with the description of the first tab's table model. The constructor
 * sizes and places the frame, builds the text area, loads the text and only then shows the window.
 */
package com.brabeza.ribbon;

import java.awt.BorderLayout;
import java.awt.HeadlessException;
import java.awt.Point;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LogWindow extends JFrame
{ JTextArea textArea;

  private static final String[] strings = { decode(""), decode(""), decode(""), decode("") };
  
  public LogWindow()
    throws HeadlessException
  { super(strings[3]);
    setupFrame();
    textArea = new JTextArea(strings[2]);
    JScrollPane textPanel = new JScrollPane(textArea);
    textArea.setEditable(false);
    getContentPane().add(textPanel, BorderLayout.CENTER);
    loadText();
    setVisible(true); 
  }

  private void setupFrame()
  { int width = 980;
    int height = 700;
    double offset = 25;
    // MainFrame.instance must already exist, since the position is taken from it.
    Point location = MainFrame.instance.getLocation();
    this.setLocation((int)(location.getX() + offset), (int)(location.getY() + offset));
    this.setSize(width, height);
  }

  public void appendLine(String text)
  { textArea.append(text + "\n");
  }
  
  /**
   * If fetching the model throws, one fixed message line is appended instead and describe is never
   * called.
   */
  public void loadText()
  { Session firstTab = MainFrame.getFirstTab();
    RecordTableModel model;
    try
    { model = firstTab.getTableModel();
    }
    catch(Exception x)
    { appendLine(strings[0]);
      return;
    }
    appendLine(model.describe());
  }

  // strings are stored XOR-masked
  private static String decode(String s)
  { char[] chars = s.toCharArray();
    for(int i = 0; i < chars.length; i++)
    { int mask;
      switch(i % 5)
      { case 0: mask = 70; break;
        case 1: mask = 122; break;
        case 2: mask = 81; break;
        case 3: mask = 113; break;
        default: mask = 41; break;
      }
      chars[i] ^= mask;
    }
    return new String(chars).intern();
  }
}
