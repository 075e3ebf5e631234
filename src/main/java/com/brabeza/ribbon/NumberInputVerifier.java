/*
 * Verifies text fields of a PageSetupPanel: trimmed text must parse as an int of at least 1. Each
 * failure shows an error dialog and keeps focus on the field, and a pass calls accessApplyFit for
 * the owner.
 */
package com.brabeza.ribbon;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class NumberInputVerifier extends InputVerifier
{
   /**
    * Set at the start of each verify call; showError depends on it, so it only works inside
    * verify.
    */
   JComponent component;
   final PageSetupPanel owner; 
   
   public NumberInputVerifier(PageSetupPanel owner)
   { this.owner = owner;
   }
   
   private void showError(String s)
   { component.setInputVerifier(null);
     JOptionPane.showMessageDialog(null, s, strings[0], JOptionPane.ERROR_MESSAGE);
     component.setInputVerifier(this);
   }
   
   @Override
   public boolean verify(JComponent input) 
   { component = input;
     // The cast means any component that is not a JTextField throws ClassCastException.
     String s = ((JTextField)input).getText();
     s = s.trim();
     
     if(s.equals(""))
     { showError(strings[3]);
       return false;
     }

     int result = 1;
     try
     { result = Integer.parseInt(s);
     }
     catch(NumberFormatException x)
     { showError(strings[2]);
       return false;
     }
     // For example "0" or "-3" parse but fail here, "12" passes, and "1.5" or numbers beyond int
     // range fail at parseInt.
     if(result < 1)
     { showError(strings[1]);
       return false;
     }
     PageSetupPanel.accessApplyFit(owner);
     return true;
   }
   
   private static final String[] strings = { decode(""), decode(""), decode(""), decode("") };

   // strings are stored XOR-masked
   private static String decode(String s)
   { char[] chars = s.toCharArray();
     for(int i = 0; i < chars.length; i++)
     { int mask;
       switch(i % 5)
       { case 0: mask = 65; break;
         case 1: mask = 48; break;
         case 2: mask = 101; break;
         case 3: mask = 52; break;
         default: mask = 107; break;
       }
       chars[i] ^= mask;
     }
     return new String(chars).intern();
   }
}
