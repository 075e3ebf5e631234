/*
 * A Flags subclass whose constructor passes its arguments up and also sets flag 4 when module is
 * 1. codeOf maps a module index to a code through names, whose ten entries are looked up from
 * Messages when the class loads.
 */
package com.brabeza.ribbon;

public class CodeEnum
		extends Flags
{
	public static final String[] names = new String[]{
			Messages.getText(decode("")), Messages.getText(decode("")), Messages.getText(decode("")),
			Messages.getText(decode("")), Messages.getText(decode("")), Messages.getText(decode("")),
			Messages.getText(decode("")), Messages.getText(decode("")), Messages.getText(decode("")),
			Messages.getText(decode(""))};
	public static int counter = 0;

	public CodeEnum(String code, int val, int field, int module)
	{
		super(code, val, field, module);
		switch (module)
		{
		case 1:
			setFlag(module, 4);
			break;
		}
	}

	/**
	 * module must be from 0 to 9, the index range of names; any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int codeOf(int module)
	{
		return getCode(names[module]);
	}

	/**
	 * XORs each char with a key that cycles by index mod 5, then interns the result.
	 */
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 98;
				break;
			case 1:
				key = 106;
				break;
			case 2:
				key = 3;
				break;
			case 3:
				key = 98;
				break;
			default:
				key = 63;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}
}
