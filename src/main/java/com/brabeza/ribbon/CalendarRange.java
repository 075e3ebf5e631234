/*
 * Holds a start and an end calendar that share one time zone; resetStart and resetEnd replace one
 * end with a new calendar set to the current moment in that zone.
 */
package com.brabeza.ribbon;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarRange
{
	Calendar startCalendar;
	Calendar endCalendar;
	/**
	 * Reading timeZoneId here works because the static block finishes before any instance is
	 * built.
	 */
	TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
	private static final String timeZoneId;
	static
	{
		char[] chars = "".toCharArray();
		int i = 0;
		while (i < chars.length)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 58;
				break;
			case 1:
				key = 21;
				break;
			case 2:
				key = 113;
				break;
			case 3:
				key = 117;
				break;
			default:
				key = 40;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		timeZoneId = new String(chars).intern();
	}

	public void resetStart()
	{
		startCalendar = Calendar.getInstance(timeZone);
	}

	public void resetEnd()
	{
		endCalendar = Calendar.getInstance(timeZone);
	}
}
