package com.brabeza.ribbon;

import java.util.Date;

// Maps dates to horizontal pixel positions: a start date at pixel 0 and a width in pixels per day
public class TimeScale {
	/**
	 * Milliseconds in a day: 86,400,000.
	 */
	private static final float DAY = 24f * 60f * 60f * 1000f;

	private Date start;
	private float pixelsPerDay;

	public TimeScale(Date start, float pixelsPerDay) {
		reset(start, pixelsPerDay);
	}

	public void reset(Date start, float pixelsPerDay) {
		this.start = start;
		this.pixelsPerDay = pixelsPerDay;
	}

	public Date dateAt(float position) {
		// Example: at 30 pixels per day, position 45 gives start plus 1.5 days; the cast drops
		// fractions of a millisecond.
		return new Date(start.getTime() + (long) (position / pixelsPerDay * DAY));
	}

	public float positionOf(Date date) {
		return (date.getTime() - start.getTime()) / DAY * pixelsPerDay;
	}
}
