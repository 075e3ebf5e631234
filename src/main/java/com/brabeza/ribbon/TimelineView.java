/*
 * Draws a two-row date ruler across the top of a timeline at one of five zoom levels, 0 to 4.
 * setZoom reads the range from Clock, widens its start and end to week, month, quarter or year
 * boundaries, and picks a horizontal scale. It then builds or resets the shared TimeScale and asks
 * Swing to lay out and repaint. paintComponent walks dates across that width through
 * TimeScale.dateAt and positionOf, drawing labels and dividers in a top row and a finer lower row.
 * Zoom level, scale, range and TimeScale are static and shared by every instance, and
 * paintComponent uses timeScale unchecked, so setZoom must run before the first paint.
 */
package com.brabeza.ribbon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JPanel;

public class TimelineView extends JPanel {

	// V I E W  P R O P E R T I E S
	private static int zoomLevel = 0;
	/**
	 * Pixels per day, going by how the paint loops step dates: 40 at zoom 0, 40/3 at zoom 1 and
	 * 40/7 at zoom 2, so the lower-row ticks of 1, 3 and 7 days each land 40 pixels apart.
	 */
	private static float pixelsPerUnit = 0.0f;
	/**
	 * The widened range is set only by setZoom and stays null until its first call.
	 */
	private static Date rangeStart = null;
	private static Date rangeEnd = null;
	/**
	 * Created on the first setZoom and reset in place on later calls.
	 */
	private static TimeScale timeScale = null;

	// C O L O R S
	Color backgroundColor = null;
	Color gridColor = null;
	Color textColor = null;

	// F O R M A T  D A T E S
	SimpleDateFormat dayFormat = null;
	SimpleDateFormat monthFormat = null;
	SimpleDateFormat quarterFormat = null;
	SimpleDateFormat weekFormat = null;
	SimpleDateFormat yearFormat = null;
	/**
	 * These field initializers run before the constructor body, looking up localized letter
	 * strings through the static constant table. Each string supplies one character per weekday or
	 * month.
	 */
	final String weekdayLetters = Messages.getText(TimelineView.strings[1]);
	final String monthLetters = Messages.getText(TimelineView.strings[4]);

	// V I E W  F O N T
	Font labelFont = null;

	// C O N S T R U C T O R
	public TimelineView() {
		super();
		// initialize colors
		this.backgroundColor = new Color(200, 200, 200);
		this.gridColor = new Color(120, 120, 120);
		this.textColor = new Color(0, 0, 0);
		// initialize data formats
		this.dayFormat = new SimpleDateFormat(TimelineView.strings[5]);
		this.monthFormat = new SimpleDateFormat(TimelineView.strings[0]);
		this.quarterFormat = new SimpleDateFormat(TimelineView.strings[3]);
		this.weekFormat = new SimpleDateFormat(TimelineView.strings[6]);
		this.yearFormat = new SimpleDateFormat(TimelineView.strings[2]);
		// initialize font
		this.labelFont = new Font(AppUtils.getDefaultFont().getName(), Font.PLAIN, 10);
		// set buffering mode
		this.setDoubleBuffered(false);
		// Flips ViewFlags.enabled each time a view is built while MainFrame.messageFlag is set, so
		// two constructions in that state cancel out.
		if (MainFrame.messageFlag) {
			ViewFlags.enabled = !ViewFlags.enabled;
		}
	}

	// S E T  Z O O M  L E V E L
	public void setZoom(int zoomLevel) {
		// The calendar starts at Clock's range start, while rangeEnd briefly holds Clock's raw end
		// until the chosen case widens it.
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(Clock.getRangeStart());
		rangeEnd = Clock.getRangeEnd();
		TimelineView.zoomLevel = zoomLevel;
		switch (TimelineView.zoomLevel) {
		case 0:
			// calculate rangeStart as beginning of the week
			calendar.add(Calendar.DAY_OF_MONTH, -1 * (calendar.get(Calendar.DAY_OF_WEEK) - 1));
			rangeStart = calendar.getTime();
			// calculate rangeEnd as end of the week
			calendar.setTime(rangeEnd);
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);
			// Adds SATURDAY - DAY_OF_WEEK days, so a Wednesday gains 3 and ends at Saturday
			// 23:59:59, and a Saturday gains 0.
			calendar.add(Calendar.DAY_OF_MONTH, Calendar.SATURDAY - calendar.get(Calendar.DAY_OF_WEEK));
			rangeEnd = calendar.getTime();
			TimelineView.pixelsPerUnit = 40.0f;
			break;
		case 1:
		case 2:
			// calculate range start as beginning of the month
			CalendarUtil.truncate(calendar, true);
			rangeStart = calendar.getTime();
			// calculate range end at the end of a following month
			calendar.setTime(rangeEnd);
			// With truncate snapping to the month start, as the step above relies on, a March end
			// at zoom 1 goes to May 1 minus 1 ms, the last instant of April. At zoom 2 it adds 4
			// months and ends at the last instant of June.
			int monthStep = (1 == TimelineView.zoomLevel ? 1 : 3);
			calendar.add(Calendar.MONTH, monthStep + 1);
			CalendarUtil.truncate(calendar, true);
			calendar.add(Calendar.MILLISECOND, -1);
			rangeEnd = calendar.getTime();
			if (1 == TimelineView.zoomLevel) {
				TimelineView.pixelsPerUnit = 13.333333f;
			} else {
				TimelineView.pixelsPerUnit = 5.714286f;
			};
			break;
		case 3:
			// calculate range start at a quarter boundary
			calendar.set(Calendar.MONTH, 3 * CalendarUtil.getQuarter(calendar.get(Calendar.MONTH)) - 3);
			calendar.add(Calendar.MONTH, -3);
			CalendarUtil.truncate(calendar, true);
			rangeStart = calendar.getTime();
			// calculate range end at a quarter boundary
			calendar.setTime(rangeEnd);
			// For a May end (q = 2), month 6 is July; adding 6 months gives January, and 1 ms back
			// is the end of December, two full quarters past the end's own quarter. For q = 4,
			// month 12 rolls into January of the next year.
			calendar.set(Calendar.MONTH, 3 * CalendarUtil.getQuarter(calendar.get(Calendar.MONTH)));
			calendar.add(Calendar.MONTH, 6);
			CalendarUtil.truncate(calendar, true);
			calendar.add(Calendar.MILLISECOND, -1);
			rangeEnd = calendar.getTime();
			// Integer division makes 365 / 12 and 366 / 12 both 30, so the scale is 40 / 30 ≈
			// 1.333 pixels per day. That makes each month about 40 pixels, matching the 40-pixel
			// month steps and 120-pixel quarter steps in paintComponent.
			TimelineView.pixelsPerUnit = 40.0f / (calendar.getActualMaximum(Calendar.DAY_OF_YEAR) / 12);
			break;
		case 4:
			// calculate range start as beginning of the year
			calendar.set(Calendar.MONTH, Calendar.JANUARY);
			CalendarUtil.truncate(calendar, true);
			rangeStart = calendar.getTime();
			// calculate range end
			calendar.setTime(rangeEnd);
			calendar.set(Calendar.MONTH, Calendar.DECEMBER);
			calendar.set(Calendar.DAY_OF_MONTH, 31);
			calendar.add(Calendar.YEAR, 1);
			CalendarUtil.truncate(calendar, false);
			calendar.add(Calendar.MILLISECOND, -1);
			rangeEnd = calendar.getTime();
			// Uses the same roughly-40-pixels-per-month scale as zoom 3, which the 40-pixel month
			// letters and 480-pixel year steps in paintComponent depend on.
			TimelineView.pixelsPerUnit = 40.0f / (calendar.getActualMaximum(Calendar.DAY_OF_YEAR) / 12);
			break;
		}
		// set up time scale if needed
		if (null == TimelineView.timeScale) {
			TimelineView.timeScale = new TimeScale(TimelineView.rangeStart, TimelineView.pixelsPerUnit);
		} else {
			TimelineView.timeScale.reset(TimelineView.rangeStart, TimelineView.pixelsPerUnit);
		}
		// revalidate layout and force repaint
		this.revalidate();
		this.repaint();
	}

	// P A I N T  T I M E L I N E
	public void paintComponent(Graphics g) {
		// The background is set before super.paintComponent so the panel fill uses it. dateAt(0)
		// gives the first date drawn at the left edge.
		Graphics2D g2 = (Graphics2D) g;
		this.setBackground(this.backgroundColor);
		super.paintComponent(g2);
		Date paintDay = TimelineView.timeScale.dateAt(0.0f);
		Calendar cursor = new GregorianCalendar();
		cursor.setTime(paintDay);
		switch (TimelineView.zoomLevel) {
		case 0:
			// day labels at the top
			{
				// A horizontal line at y = 15 splits the 30-pixel ruler into a label row and a
				// tick row. Every case draws it first.
				Line2D.Float topLine = new Line2D.Float(0, 15, TimelineView.timeScale.positionOf(TimelineView.rangeEnd), 15);
				g2.setPaint(this.gridColor);
				g2.draw(topLine);
				int totalWidth = (int) TimelineView.timeScale.positionOf(TimelineView.rangeEnd);
				int boundary = 15;
				g2.setFont(this.labelFont);
				int header = 0;
				float offset;
				// Steps 40 * 7 = 280 pixels, one week at 40 pixels per day, with a date label and
				// a full-height divider each week.
				for (offset = 0; offset <= totalWidth; offset += 40.0f * 7) {
					paintDay = TimelineView.timeScale.dateAt(offset);
					String dateLabel = this.dayFormat.format(paintDay);
					g2.setPaint(this.textColor);
					g2.drawString(dateLabel, offset + 2, boundary - 2);
					g2.setPaint(this.gridColor);
					topLine.setLine(offset, 0, offset, 30);
					g2.draw(topLine);
					cursor.setTime(paintDay); // cursor = date when
												// previous marking was
												// made
				}
				// last
				g2.setPaint(this.gridColor);
				// Closes the row with a divider at the offset where the loop stopped.
				topLine.setLine(offset, 0, offset, 30);
				g2.draw(topLine);
				int topLineHeight = boundary;
				int bottomLineHeight = 30;
				// weekday letters underneath
				for ( float bottomOffset = 0; bottomOffset <= totalWidth; bottomOffset += 40.0f, header++) {
					// header counts days from the left edge, which setZoom moved to a week's first
					// day, so header % 7 picks the matching weekday letter. A non-empty
					// weekdayLetters needs at least seven characters, or substring throws.
					int letterIndex = header % 7;
					String weekdayLetter = this.weekdayLetters.isEmpty() ? "" : this.weekdayLetters.substring(letterIndex, letterIndex + 1);
					g2.setPaint(this.textColor);
					g2.drawString(weekdayLetter, bottomOffset + 3, 28);
					g2.setPaint(this.gridColor);
					topLine.setLine(bottomOffset, topLineHeight, bottomOffset, bottomLineHeight);
					g2.draw(topLine);
					paintDay = TimelineView.timeScale.dateAt(bottomOffset);
					cursor.setTime(paintDay);
				}
			}
			break;
		case 1:
			// month name label at the top
			{
				Line2D.Float topLine = new Line2D.Float(0, 15, TimelineView.timeScale.positionOf(TimelineView.rangeEnd), 15);
				g2.setPaint(this.gridColor);
				g2.draw(topLine);
				int totalWidth = (int) TimelineView.timeScale.positionOf(TimelineView.rangeEnd);
				int boundary = 15;
				g2.setFont(this.labelFont);
				float topLineHeight, bottomLineHeight, previousLabelPosition, nextLabelPosition;
				topLineHeight = 0.0f;
				bottomLineHeight = 30.0f;
				previousLabelPosition = 0.0f;
				paintDay = TimelineView.timeScale.dateAt(previousLabelPosition);
				nextLabelPosition = previousLabelPosition;
				// Each month label advances by that month's day count times the scale. At 40/3 a
				// 31-day month takes about 413 pixels and February about 373.
				while (nextLabelPosition <= totalWidth) {
					String dateLabel = this.monthFormat.format(paintDay);
					g2.setPaint(this.textColor);
					g2.drawString(dateLabel, nextLabelPosition + 2, boundary - 2);
					g2.setPaint(this.gridColor);
					topLine.setLine(nextLabelPosition, 0, nextLabelPosition, 15);
					g2.draw(topLine);
					cursor.setTime(paintDay);
					nextLabelPosition += cursor.getActualMaximum(Calendar.DAY_OF_MONTH) * TimelineView.pixelsPerUnit;
					previousLabelPosition = nextLabelPosition;
					cursor.add(Calendar.MONTH, 1);
					CalendarUtil.truncate(cursor, true);
					paintDay = cursor.getTime();
				}
				g2.setPaint(this.gridColor);
				topLine.setLine(totalWidth, 0, totalWidth, 30);
				g2.draw(topLine);
				cursor.setTime(TimelineView.timeScale.dateAt(0.0f));
				topLineHeight = boundary;
				// day labels underneath
				float dayLabelPosition = 0;
				// Day numbers every 3 days, 40 pixels apart, counted from the first date shown.
				while (dayLabelPosition <= totalWidth) {
					String dateLabel = Integer.toString(cursor.get(Calendar.DAY_OF_MONTH));
					g2.setPaint(this.textColor);
					g2.drawString(dateLabel, dayLabelPosition + 3, 28);
					g2.setPaint(this.gridColor);
					topLine.setLine(dayLabelPosition, topLineHeight, dayLabelPosition, bottomLineHeight);
					g2.draw(topLine);
					cursor.add(Calendar.DAY_OF_MONTH, 3);
					dayLabelPosition += 3 * TimelineView.pixelsPerUnit;
				}
			}
			break;
		case 2:
			// labels at the top, one per month
			{
				Line2D.Float topLine = new Line2D.Float(0, 15, TimelineView.timeScale.positionOf(TimelineView.rangeEnd), 15);
				g2.setPaint(this.gridColor);
				g2.draw(topLine);
				int totalWidth = (int) TimelineView.timeScale.positionOf(TimelineView.rangeEnd);
				int boundary = 15;
				g2.setFont(this.labelFont);
				float topLineHeight = 0.0f;
				float bottomLineHeight = 30.0f;
				paintDay = TimelineView.timeScale.dateAt(0.0f);
				float nextLabelPosition = 0;
				// Labels sit at positionOf the first of each following month, so uneven month
				// lengths are placed exactly rather than by a fixed step.
				while (nextLabelPosition <= totalWidth) {
					String dateLabel = this.quarterFormat.format(paintDay);
					g2.setPaint(this.textColor);
					g2.drawString(dateLabel, nextLabelPosition + 2, boundary - 2);
					g2.setPaint(this.gridColor);
					topLine.setLine(nextLabelPosition, topLineHeight, nextLabelPosition, boundary);
					g2.draw(topLine);
					cursor.setTime(paintDay); // cursor = date when
												// previous marking was
												// made
					cursor.add(Calendar.MONTH, 1);
					CalendarUtil.truncate(cursor, true);
					paintDay = cursor.getTime();
					nextLabelPosition = TimelineView.timeScale.positionOf(paintDay);
				}
				// last
				g2.setPaint(this.gridColor);
				topLine.setLine(totalWidth, topLineHeight, totalWidth, bottomLineHeight);
				g2.draw(topLine);
				topLineHeight = boundary;
				float dayLabelPosition = 0;
				// day labels underneath
				while(dayLabelPosition <= totalWidth) {
					cursor.setTime(TimelineView.timeScale.dateAt(dayLabelPosition));
					cursor.add(Calendar.SECOND, 1); // avoid getting previous day
					String dateLabel = Integer.toString(cursor.get(Calendar.DAY_OF_MONTH));
					g2.setPaint(this.textColor);
					g2.drawString(dateLabel, dayLabelPosition + 3, 28);
					g2.setPaint(this.gridColor);
					topLine.setLine(dayLabelPosition - 1, topLineHeight, dayLabelPosition - 1, bottomLineHeight);
					g2.draw(topLine);
					// 7 * 5.714286 ≈ 40 pixels, one week per tick.
					dayLabelPosition += 7 * TimelineView.pixelsPerUnit;
				}
			}
			break;
		case 3:
			// quarter labels at the top
			{
				Line2D.Float topLine = new Line2D.Float(0, 15, TimelineView.timeScale.positionOf(TimelineView.rangeEnd), 15);
				g2.setPaint(this.gridColor);
				g2.draw(topLine);
				int totalWidth = (int) TimelineView.timeScale.positionOf(TimelineView.rangeEnd);
				int boundary = 15;
				g2.setFont(this.labelFont);
				float topLineHeight = 0.0f;
				float bottomLineHeight = 30.0f;
				cursor.setTime(TimelineView.timeScale.dateAt(0));
				// quarter numbers at the top
				for ( float offset = 0.0f; offset <= totalWidth; offset += 120.0f) {
					int quarterNumber = CalendarUtil.getQuarter(cursor.get(Calendar.MONTH));
					// Messages.formatLabel builds the text from the quarter number and the
					// cursor's year.
					String dateLabel = Messages.formatLabel(quarterNumber, cursor.get(Calendar.YEAR));
					g2.setPaint(this.textColor);
					g2.drawString(dateLabel, offset + 2, boundary - 2);
					g2.setPaint(this.gridColor);
					topLine.setLine(offset - 1, 0, offset - 1, 15);
					g2.draw(topLine);
					quarterNumber++;
					if (quarterNumber > 4) {
						cursor.roll(Calendar.YEAR, 1);
						cursor.set(Calendar.MONTH, Calendar.JANUARY);
					} else {
						cursor.set(Calendar.MONTH, 3 * quarterNumber - 3);
					}
					CalendarUtil.truncate(cursor, true);
				}
				// last
				g2.setPaint(this.gridColor);
				topLine.setLine(totalWidth, topLineHeight, totalWidth, bottomLineHeight);
				g2.draw(topLine);
				topLineHeight = boundary;
				// month labels underneath
				cursor.setTime(TimelineView.timeScale.dateAt(0.0f));
				float weekDateAddress = 0;
				// One month per 40-pixel step, labeled with weekFormat.
				while(weekDateAddress <= totalWidth) {
					Date date = cursor.getTime();
					String dateLabel = this.weekFormat.format(date);
					g2.setPaint(this.textColor);
					g2.drawString(dateLabel, weekDateAddress + 3, 28);
					g2.setPaint(this.gridColor);
					topLine.setLine(weekDateAddress - 1, topLineHeight, weekDateAddress - 1, bottomLineHeight);
					g2.draw(topLine);
					cursor.add(Calendar.MONTH, 1);
					weekDateAddress += 40.0f;
				}
			}
			break;
		case 4:
			// year name label at the top
			{
				Line2D.Float topLine = new Line2D.Float(0, 15, TimelineView.timeScale.positionOf(TimelineView.rangeEnd), 15);
				g2.setPaint(this.gridColor);
				g2.draw(topLine);
				int totalWidth = (int) TimelineView.timeScale.positionOf(TimelineView.rangeEnd);
				int boundary = 15;
				g2.setFont(this.labelFont);
				float topLineHeight = 0.0f;
				float bottomLineHeight = 30.0f;
				cursor.setTime(TimelineView.timeScale.dateAt(0));
				// 480 pixels is 12 months at 40 pixels each, one year per label.
				for ( float offset = 0.0f; offset <= totalWidth; offset += 480.0f) {
					Date date = cursor.getTime();
					String dateLabel = this.yearFormat.format(date);
					g2.setPaint(this.textColor);
					g2.drawString(dateLabel, offset + 2, boundary - 2);
					g2.setPaint(this.gridColor);
					topLine.setLine(offset - 1, 0, offset - 1, 15);
					g2.draw(topLine);
					cursor.roll(Calendar.YEAR, 1);
					CalendarUtil.truncate(cursor, true);
				}
				// last
				g2.setPaint(this.gridColor);
				topLine.setLine(totalWidth, topLineHeight, totalWidth, bottomLineHeight);
				g2.draw(topLine);
				topLineHeight = boundary;
				// month letters underneath
				float monthLetterAddress = 0;
				cursor.setTime(TimelineView.timeScale.dateAt(0.0f));
				while(monthLetterAddress <= totalWidth) {
					int month = cursor.get(Calendar.MONTH);
					// The month index, 0 to 11, picks one letter, so a non-empty monthLetters
					// needs twelve characters.
					String monthLetter = this.monthLetters.isEmpty() ? "" : this.monthLetters.substring(month, month + 1);
					g2.setPaint(this.textColor);
					g2.drawString(monthLetter, monthLetterAddress + 5, 28);
					g2.setPaint(this.gridColor);
					topLine.setLine(monthLetterAddress - 1, topLineHeight, monthLetterAddress - 1, bottomLineHeight);
					g2.draw(topLine);
					cursor.add(Calendar.MONTH, 1);
					monthLetterAddress += 40.0f;
				}
			}
			break;
		}
	}

	// G E T  V I E W  P R E F E R R E D  S I Z E
	public Dimension getPreferredSize() {
		// Before the first setZoom there is no scale or range, so the JPanel default size is used.
		// Otherwise the width is the pixel position of the range end and the height is fixed at
		// 30.
		if (null != TimelineView.timeScale && null != TimelineView.rangeEnd) {
			int prefWidth = (int) TimelineView.timeScale.positionOf(TimelineView.rangeEnd);
			return new Dimension(prefWidth, 30);
		} else {
			return super.getPreferredSize();
		}
	}

	// A C C E S S O R S

	/**
	 * @return start of the displayed range
	 */
	public static Date getRangeStart() {
		// Static and shared, null until setZoom has run.
		return rangeStart;
	}

	/**
	 * @return end of the displayed range
	 */
	public static Date getRangeEnd() {
		return rangeEnd;
	}

	// S T R I N G  D E C R Y P T I O N
	private final static String[] strings;
	static {
		// Each of the seven constants is XORed character by character with a key that repeats
		// every five positions, then interned. Indices 0, 2, 3, 5 and 6 become the month, year,
		// quarter, day and week date patterns, and 1 and 4 are the Messages keys for the letter
		// strings.
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] v = new String[encoded.length];
		for (int offs = 0; offs < encoded.length; offs++) {
			// XOR-decode each constant with a five-character key
			char[] w = encoded[offs].toCharArray();
			for (int n = 0; n < w.length; n++) {
				char k;
				switch (n % 5) {
				case 0:
					k = 92;
					break;
				case 1:
					k = 33;
					break;
				case 2:
					k = 88;
					break;
				case 3:
					k = 99;
					break;
				default:
					k = 82;
					break;
				}
				w[n] = (char) (w[n] ^ k);
			}
			v[offs] = new String(w).intern();
		}
		strings = v;
	}
}
