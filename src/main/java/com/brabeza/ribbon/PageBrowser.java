/*
 * Builds a view with a white row of two buttons, wired to BackAction and NextAction, above a
 * borderless scroll pane holding an ItemTable. It reports view type 4 and no parent panel. build
 * must run before getComponent, reload or loadItem, because the table and container are null until
 * then. Items reach the table through load or loadItem, and onEvent ignores events.
 */
package com.brabeza.ribbon;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.brabeza.DataItem;
import com.brabeza.Item;
import com.brabeza.ParentPanel;

public class PageBrowser implements Viewable, ViewListener
{ 
   /**
    * All three fields stay null until build runs.
    */
   ItemTable table = null;
   JScrollPane scroller = null;
   Box container = null;
   
   public static String[] labels;
   private static final String[] strings;

   /**
    * Each of the 12 labels is looked up with the same decoded key, so all entries receive the same
    * text.
    */
   static
   { strings = new String[] { decode(""), decode("") };
     labels = new String[12];
     for(int i = 0; i < labels.length; i++)
       labels[i] = Messages.getText(decode(""));
   }
   
   public void build()
   { container = Box.createVerticalBox();
     table = new ItemTable();
     table.initialize();
     scroller = new JScrollPane(table);
     // Both children of the vertical box use left alignment so BoxLayout lines them up along the
     // same edge.
     scroller.setAlignmentX(Component.LEFT_ALIGNMENT);
     // The button panel is added first, so it sits above the table.
     container.add(createButtonPanel());
     scroller.setBorder(BorderFactory.createEmptyBorder());
     container.add(scroller);
   }
   
   private JPanel createButtonPanel()
   { JPanel panel = new ButtonRowPanel(this);
     panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
     panel.setOpaque(true);
     panel.setBackground(Color.WHITE);
     
     Box buttonBox = Box.createHorizontalBox();
     buttonBox.add(Box.createHorizontalStrut(15));
     
     // strings[1] labels the back button and strings[0] the next button.
     JButton button = new JButton(strings[1]);
     button.addActionListener(new BackAction(this));
     buttonBox.add(button);
     
     buttonBox.add(Box.createHorizontalStrut(15));
     button = new JButton(strings[0]);
     button.addActionListener(new NextAction(this));
     buttonBox.add(button);
     
     // The glue takes up the spare width, keeping both buttons at the left.
     buttonBox.add(Box.createHorizontalGlue());
     
     panel.add(buttonBox);
     panel.setAlignmentX(Component.LEFT_ALIGNMENT);
     return panel;
   }
   
   public void reload()
   { table.refresh();
   }
   
   public void loadItem(Item item)
   { table.showItem(item);
   }
   
   @Override
   public JComponent getComponent()
   { return container;
   }
   
   @Override
   public int getViewType()
   { return 4;
   }

   public ItemTable getTable()
   { return table;
   }
   
   @Override
   public ParentPanel getParentPanel()
   { return null;
   }

   /**
    * Delegates to loadItem, which passes the item to the table's showItem.
    */
   public void load(Item item) 
   		throws OutOfMemoryError, Exception
   { loadItem(item);
   }
   
   public void onEvent(DataItem item) 
   {
   }

   // strings are stored XOR-masked; a single character gets an extra mask
   private static String decode(String s)
   { char[] chars = s.toCharArray();
     if(chars.length == 1)
       chars[0] ^= 0x1a;
     for(int i = 0; i < chars.length; i++)
     { int mask;
       switch(i % 5)
       { case 0: mask = 38; break;
         case 1: mask = 98; break;
         case 2: mask = 31; break;
         case 3: mask = 6; break;
         default: mask = 26; break;
       }
       chars[i] ^= mask;
     }
     return new String(chars).intern();
   }
}
