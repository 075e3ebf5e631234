/*
 * Holds a time amount with its unit, an approximate flag and an optional source Measure, and
 * renders it as text. toString prefers the source's display text; otherwise it returns empty for
 * zero, or the amount plus a localized unit label. toDisplayString replaces the empty zero case
 * with the label at index 0.
 */
package com.brabeza.ribbon;

import com.brabeza.Measure;
import com.brabeza.TimeUnit;

public class Quantity
{
	double amount = 0;
	boolean approximate = false;
	TimeUnit unit;
	Measure source = null;

	private static final String[] unitLabels = new String[7];

	static
	{
		unitLabels[0] = decode("");
		unitLabels[1] = decode("");
		unitLabels[2] = decode("");
		unitLabels[3] = decode("");
		unitLabels[4] = decode("");
		unitLabels[5] = decode("");
		unitLabels[6] = decode("");
	}

	public Quantity(double amount, TimeUnit unit)
	{
		setValues(amount, unit);
	}

	public Quantity(TimeUnit unit)
	{
		setValues(0, unit);
	}

	public Quantity(Measure m)
	{
		this.source = m;
		if (m == null)
		{
			// A null Measure yields zero days with no source, so toString returns an empty string.
			setValues(0, TimeUnit.DAYS);
		}
		else
		{
			setValues(m.getAmount(), m.getUnit());
		}
	}

	private void setValues(double amount, TimeUnit unit)
	{
		this.amount = amount;
		this.unit = unit;
		// Rounds to two decimals: 1.239 becomes 123.9, then 124, then 1.24.
		this.amount *= 100;
		this.amount = Math.round(this.amount);
		this.amount /= 100;
	}

	public double getAmount()
	{
		return amount;
	}

	public String toDisplayString()
	{
		String displayString = toString();
		if (displayString.isEmpty())
		{
			if (0 == amount)
			{
				return "" + Messages.getText(unitLabels[0]);
			}
		}
		return displayString;
	}

	public void setApproximate(boolean approximate)
	{
		this.approximate = approximate;
	}

	public boolean isApproximate()
	{
		return approximate;
	}

	@Override
	public String toString()
	{
		if (source != null)
		{
			String s = source.getDisplayText();
			if (s != null)
			{
				return s;
			}
		}

		if (0 == amount)
		{
			return ""; // empty quantity
		}

		String amountDisplayValue;
		String unitSign = "";
		// A null unit throws here, and a unit with no case leaves unitSign empty. WEEKS reads
		// index 0, the same label toDisplayString uses for zero.
		switch (unit)
		{
		case DAYS:
			unitSign = Messages.getText(unitLabels[1]);
			break;
		case WEEKS:
			unitSign = Messages.getText(unitLabels[0]);
			break;
		case MONTHS:
			unitSign = Messages.getText(unitLabels[2]);
			break;
		case YEARS:
			unitSign = Messages.getText(unitLabels[6]);
			break;
		case HOURS:
			unitSign = Messages.getText(unitLabels[4]);
			break;
		case MINUTES:
			unitSign = Messages.getText(unitLabels[5]);
			break;
		}
		amountDisplayValue = Double.toString(amount);
		// Drops the last two characters when the text from Double.toString ends with the label at
		// index 3.
		if (amountDisplayValue.endsWith(unitLabels[3]))
		{
			amountDisplayValue = amountDisplayValue.substring(0, amountDisplayValue.length() - 2);
		}
		return amountDisplayValue + unitSign;
	}

	/* Reverses the character scrambling of the labels above */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			// XORs each char with one of five keys chosen by index modulo 5, using different keys
			// from the decode in LocaleFormats.
			switch (i % 5)
			{
			case 0:
				key = 37;
				break;
			case 1:
				key = 13;
				break;
			case 2:
				key = 51;
				break;
			case 3:
				key = 90;
				break;
			default:
				key = 7;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
