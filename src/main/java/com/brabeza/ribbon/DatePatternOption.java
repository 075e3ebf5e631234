/*
 * Provides an option whose one default value and localized description come from a table of string
 * constants, which is filled once by the static block when the class loads, before any constructor
 * runs.
 */
package com.brabeza.ribbon;

@SuppressWarnings("serial")
public class DatePatternOption extends BaseOption {
  private static final String[] strings;

  public DatePatternOption() {
    values = new String[] { strings[1] };
  }

  @Override
  public String getDescription() {
    return Messages.getText(strings[0]);
  }

  static {
    strings = new String[] { decode(""), decode("") };
  }

  /**
   * Reverses the XOR encoding of a string constant.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int n = 0; n < chars.length; n++) {
      int key;
      // The key cycles through five values by index modulo 5, and applying XOR with the same key
      // again restores each character.
      switch (n % 5) {
        case 0:
          key = 67;
          break;
        case 1:
          key = 33;
          break;
        case 2:
          key = 16;
          break;
        case 3:
          key = 25;
          break;
        default:
          key = 73;
          break;
      }
      chars[n] = (char) (chars[n] ^ key);
    }
    return new String(chars).intern();
  }
}
