/*
 * Paints a 30-pixel, two-row date header for a timeline, with a vertical grid line at each
 * boundary and a label in each cell, as wide as the model's end date position. The panel takes its
 * RowHeightModel from the Session. paintComponent gets the model's TimeScale, converts dates to x
 * positions and back with dateAt and positionOf, and picks one of five layouts from
 * model.getLevel(), ranging from weeks over day letters to years over month letters. refresh
 * replaces the model reference after the session changes, and a double click opens a day view for
 * the date under the pointer.
 */
package com.brabeza.ribbon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JPanel;

/**
 * Panel for the timescale
 * 
 */
public class TimelinePanel2 extends JPanel
{
    /**
     * Replaced only in refresh; paintComponent and getPreferredSize read the time scale, end date,
     * level and day steps from it.
     */
    RowHeightModel model;
    Session host;
    /**
     * Chosen once in the constructor; background is reapplied on every paint.
     */
    Color background=null;
    Color gridColor=null;
    Color textColor=null;
    SimpleDateFormat dayFormat=null;
    SimpleDateFormat monthFormat=null;
    SimpleDateFormat weekFormat=null;
    SimpleDateFormat quarterFormat=null;
    SimpleDateFormat yearFormat=null;
    Font labelFont=null;
    /**
     * Looked up through Messages with table keys. The day row indexes dayLetters by a counter from
     * 0 to 6, and the month row indexes monthLetters by Calendar.MONTH from 0 to 11, so when not
     * empty they need at least 7 and 12 characters.
     */
    final String dayLetters=Messages.getText(lookupStrings[6]);
    final String monthLetters=Messages.getText(lookupStrings[5]);

    public TimelinePanel2(Session session)
    {
        boolean debug=Session.debugFlag;
        colors:
        {
            // The ribbon build gets a lighter bluish background, other builds a plain gray; both
            // use the same grid and text colors.
            if (MainFrame.isRibbonBuild())
            {
            	background=new Color(223, 227, 232);
            	gridColor=new Color(120, 120, 120);
            	textColor=Color.BLACK;	
            	if (!debug)
            		break colors;
            }
            background=new Color(200, 200, 200);
            gridColor=new Color(120, 120, 120);
            textColor=Color.BLACK;
        }
        // Every date pattern comes from the string table; the formats are built once here and
        // reused on each paint.
        dayFormat=new SimpleDateFormat(lookupStrings[1]);
        monthFormat=new SimpleDateFormat(lookupStrings[0]);
        weekFormat=new SimpleDateFormat(lookupStrings[2]);
        quarterFormat=new SimpleDateFormat(lookupStrings[4]);
        yearFormat=new SimpleDateFormat(lookupStrings[3]);
        // Default font family at 10 points, small enough for labels inside the 15-pixel rows drawn
        // below.
        labelFont=new Font(AppUtils.getDefaultFont().getName(), Font.PLAIN, 10);
        host=session;
        model=session.getRowHeights();
        setDoubleBuffered(false);
        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // a double click opens the records for the day under the pointer
                if (e.getClickCount() == 2)
                {
                    TimelineViewData data = new TimelineViewData();
                    data.date = model.getTimeScale().dateAt(e.getX());
                    data.period = Period.DAY;
                    MainFrame.openView(6, data);
                }
            }
        });
        if (MainFrame.messageFlag)
        	Session.debugFlag=!debug;
    }

    /**
     * Fetches the model again from the session so a replaced RowHeightModel takes effect;
     * revalidate makes the layout ask getPreferredSize for the new width before repaint.
     */
    public void refresh()
    {
        model=host.getRowHeights();
        revalidate();
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        boolean debug=Session.debugFlag;
        Graphics2D g2 = (Graphics2D)g;
        // Set before super.paintComponent so that the background fill of the opaque panel uses the
        // chosen color.
        setBackground(background);
        super.paintComponent(g2);
        TimeScale timeScale = model.getTimeScale();
        // Without a time scale only the background is painted, the same fallback getPreferredSize
        // uses.
        if (timeScale == null) return;
        Date begin = timeScale.dateAt(0F);
        // cal starts at the date shown at x = 0 and is moved forward by the upper-row loops.
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(begin);
        Date end = model.getEnd();
        switch (model.getLevel())
        {
        case 0:
    	{
            // weeks in the upper row, day letters in the lower row
            float width,height,xStart,xEnd;
            // Layout shared by all levels: a rule at y = 15 splits the 30-pixel header into an
            // upper and a lower row, running from x = 0 to the end date's position.
            width=0F;
            height=15F;
            xStart=width;
            xEnd=timeScale.positionOf(end);
            g2.setPaint(gridColor);
            Line2D.Float line=new Line2D.Float(xStart,height,xEnd,height);
            g2.draw(line);
            float yStart=0F;
            float yEnd=2*height;
            float xBegin=0F;
            // Truncated to whole pixels; the loops draw while a boundary is at or before it, so a
            // boundary exactly at the end position is still drawn.
            float xLimit=(int)timeScale.positionOf(end);
    		float yText=(int)height;
            g2.setFont(labelFont);
            Date weekBegin=timeScale.dateAt(xBegin);
            header:
            {
                while (xBegin <= xLimit)
                {
            		String weekString=dayFormat.format(weekBegin);
            		g2.setPaint(textColor);
            		g2.drawString(weekString,xBegin+2,yText-2);
                    g2.setPaint(gridColor);
                    line.setLine(xBegin, yStart, xBegin, yEnd);
                    g2.draw(line);
                    cal.add(Calendar.DATE,7);
                    weekBegin=cal.getTime();
                    xBegin+=7*model.getStep(cal);
                    if (debug)
                    	break header;
                    if (!debug)
                    	continue;
                }
                // Closing line at the first x past the limit, drawn over the full height.
                g2.setPaint(gridColor);
                line.setLine(xBegin, yStart, xBegin, yEnd);
                g2.draw(line);
                // From here the lower-row lines start at the rule instead of the top.
                yStart=(int)height;
            }
            xBegin = 0F;
            int row=0;
            days:
            {
                while (xBegin <= xLimit)
                {
                	// The counter starts at 0 at x = 0 whatever the weekday there, so the first
                	// visible day always gets the first letter of dayLetters and the letters
                	// repeat every seven days.
                	row %= 7;
            		g2.setPaint(textColor);
            		String dayString=dayLetters.isEmpty() ? "" : dayLetters.substring(row,row + 1);
        			g2.drawString(dayString, 3+xBegin, 28);
                    g2.setPaint(gridColor);
                    line.setLine(xBegin, yStart, xBegin, yEnd);
                    g2.draw(line);
                    row++;
                	// The step is requested for the date at the current x, so each day's width
                	// comes from the model for that date.
                	cal.setTime(timeScale.dateAt(xBegin));
                    xBegin+=model.getStep(cal);
                    if (debug)
                    	break days;
                }
                return;
            }
        }
        case 1:
        {
            // months in the upper row, every third day in the lower row
            float width,height,xStart,xEnd;
            width=0F;
            height=15F;
            xStart=width;
            xEnd=timeScale.positionOf(end);
            g2.setPaint(gridColor);
            Line2D.Float line=new Line2D.Float(xStart,height,xEnd,height);
            g2.draw(line);
            float yStart=0F;
            float yEnd=2*height;
            float xBegin=0F;
            float xLimit=(int)timeScale.positionOf(end);
    		float yText=(int)height;
            g2.setFont(labelFont);
            Date weekBegin=timeScale.dateAt(xBegin);
            header:
            {
                while (xBegin <= xLimit)
                {
            		// Each month boundary gets a monthFormat label; the first one sits at x = 0
            		// even when the view starts mid-month.
            		String weekString=monthFormat.format(weekBegin);
            		g2.setPaint(textColor);
            		g2.drawString(weekString,xBegin+2,yText-2);
                    g2.setPaint(gridColor);
                    // Month lines stop at the rule so that they stay in the upper row.
                    line.setLine(xBegin, yStart, xBegin, yText);
                    g2.draw(line);
                    cal.setTime(weekBegin);
                    // Setting MONTH to the current month plus one rolls over into January of the
                    // next year (a value of 12 is normalized by the lenient calendar);
                    // CalendarUtil.truncate is then applied before the date is turned back into an
                    // x position.
                    cal.set(Calendar.MONTH, cal.get(Calendar.MONTH)+1);
                    CalendarUtil.truncate(cal,true);
                    weekBegin=cal.getTime();
                    xBegin=timeScale.positionOf(weekBegin);
                    if (debug)
                    	break header;
                    if (!debug)
                    	continue;
                }
                g2.setPaint(gridColor);
                // Unlike level 0, the closing line is drawn at xLimit itself, over the full
                // height.
                line.setLine(xLimit, yStart, xLimit, yEnd);
                g2.draw(line);
                yStart=(int)height;
            }
            xBegin = 0;
            days:
            {
                while (xBegin <= xLimit)
                {
                	cal.setTime(timeScale.dateAt(xBegin));
                	String dayString=Integer.toString(cal.get(Calendar.DATE));
            		g2.setPaint(textColor);
        			g2.drawString(dayString, 3+xBegin, 28);
                    g2.setPaint(gridColor);
                    line.setLine(xBegin, yStart, xBegin, yEnd);
                    g2.draw(line);
                    // Three day steps per cell label only every third day, e.g. a 12-pixel step
                    // puts the day numbers 36 pixels apart.
                    xBegin+=3*model.getStep(cal);
                    if (debug)
                    	break days;
                }
                return;
            }
        }
        case 2:
        {
            // months in the upper row, every seventh day in the lower row
            float width,height,xStart,xEnd;
            width=0F;
            height=15F;
            xStart=width;
            xEnd=timeScale.positionOf(end);
            g2.setPaint(gridColor);
            Line2D.Float line=new Line2D.Float(xStart,height,xEnd,height);
            g2.draw(line);
            float yStart=0F;
            float yEnd=2*height;
            float xBegin=0F;
            float xLimit=(int)timeScale.positionOf(end);
    		float yText=(int)height;
            g2.setFont(labelFont);
            Date weekBegin=timeScale.dateAt(xBegin);
            header:
            {
                while (xBegin <= xLimit)
                {
            		// Same month walk as level 1, but the labels use weekFormat.
            		String weekString=weekFormat.format(weekBegin);
            		g2.setPaint(textColor);
            		g2.drawString(weekString,xBegin+2,yText-2);
                    g2.setPaint(gridColor);
                    line.setLine(xBegin, yStart, xBegin, yText);
                    g2.draw(line);
                    cal.setTime(weekBegin);
                    cal.set(Calendar.MONTH, cal.get(Calendar.MONTH)+1);
                    CalendarUtil.truncate(cal,true);
                    weekBegin=cal.getTime();
                    xBegin=timeScale.positionOf(weekBegin);
                    if (debug)
                    	break header;
                    if (!debug)
                    	continue;
                }
                g2.setPaint(gridColor);
                line.setLine(xLimit, yStart, xLimit, yEnd);
                g2.draw(line);
                yStart=(int)height;
            }
            xBegin = 0;
            days:
            {
                while (xBegin <= xLimit)
                {
                	cal.setTime(timeScale.dateAt(xBegin));
                	String dayString=Integer.toString(cal.get(Calendar.DATE));
            		g2.setPaint(textColor);
        			g2.drawString(dayString, 3+xBegin, 28);
                    g2.setPaint(gridColor);
                    line.setLine(xBegin, yStart, xBegin, yEnd);
                    g2.draw(line);
                    // Seven day steps per lower cell, e.g. 4-pixel steps give 28-pixel cells
                    // labeled with the day of month at each cell start.
                    xBegin+=7*model.getStep(cal);
                    if (debug)
                    	break days;
                }
                return;
            }
        }
        case 3:
        {
            // quarters in the upper row, months in the lower row
            float width,height,xStart,xEnd;
            width=0F;
            height=15F;
            xStart=width;
            xEnd=timeScale.positionOf(end);
            g2.setPaint(gridColor);
            Line2D.Float line=new Line2D.Float(xStart,height,xEnd,height);
            g2.draw(line);
            float yStart=0F;
            float yEnd=2*height;
            float xBegin=0F;
            float xLimit=(int)timeScale.positionOf(end);
    		float yText=(int)height;
            g2.setFont(labelFont);
            Date weekBegin=timeScale.dateAt(xBegin);
            header:
            {
                while (xBegin <= xLimit)
                {
                	cal.setTime(weekBegin);
                	// CalendarUtil.getQuarter turns the zero-based Calendar month into the quarter
                	// number, and Messages.formatLabel builds the label from that quarter and the
                	// year.
                	int quarter=CalendarUtil.getQuarter(cal.get(Calendar.MONTH));
                	String dayString=Messages.formatLabel(quarter, cal.get(Calendar.YEAR));
            		g2.setPaint(textColor);
            		g2.drawString(dayString,xBegin+2,yText-2);
                    g2.setPaint(gridColor);
                    line.setLine(xBegin, yStart, xBegin, yText);
                    g2.draw(line);
                    quarter++;
                    if (debug)
                    {
                    	yStart=quarter;
                    	break header;
                    }
                    // After the increment, a quarter above 4 moves to January of the next year;
                    // otherwise the month becomes quarter*3-3, e.g. quarter 3 gives 6, which is
                    // Calendar.JULY.
                    if (quarter>4)
                    {
                    	cal.add(Calendar.YEAR, 1);
            			cal.set(Calendar.MONTH, Calendar.JANUARY);
            			if (debug)
                        	cal.set(Calendar.MONTH, quarter*3-3);
                    }
                    else
                   		cal.set(Calendar.MONTH, quarter*3-3);
                    CalendarUtil.truncate(cal,true);
                    weekBegin=cal.getTime();
                    xBegin=timeScale.positionOf(weekBegin);
                    if (!debug)
                    	continue;
                }
                g2.setPaint(gridColor);
                line.setLine(xLimit, yStart, xLimit, yEnd);
                g2.draw(line);
                yStart=(int)height;
            }
            xBegin = 0;
            months:
            {
                while (xBegin <= xLimit)
                {
                	weekBegin=timeScale.dateAt(xBegin);
               		cal.setTime(weekBegin);
            		// Each month in the lower row is labeled with quarterFormat, stepping one
            		// calendar month at a time from the date at the current x.
            		String quarterString=quarterFormat.format(weekBegin);
            		g2.setPaint(textColor);
            		g2.drawString(quarterString,xBegin+3,28);
                    g2.setPaint(gridColor);
                    line.setLine(xBegin, yStart, xBegin, yEnd);
                    g2.draw(line);
                    cal.add(Calendar.MONTH, 1);
                   	weekBegin=cal.getTime();
                   	xBegin=timeScale.positionOf(weekBegin);
                    if (debug)
                    	break months;
                }
                return;
            }
        }
        case 4:
        {
            // years in the upper row, month letters in the lower row
            float width,height,xStart,xEnd;
            width=0F;
            height=15F;
            xStart=width;
            xEnd=timeScale.positionOf(end);
            g2.setPaint(gridColor);
            Line2D.Float line=new Line2D.Float(xStart,height,xEnd,height);
            g2.draw(line);
            float yStart=0F;
            float yEnd=2*height;
            float xBegin=0F;
            float xLimit=(int)timeScale.positionOf(end);
    		float yText=(int)height;
            g2.setFont(labelFont);
            Date weekBegin=timeScale.dateAt(xBegin);
            header:
            {
                while (xBegin <= xLimit)
                {
                	cal.setTime(weekBegin);
                	// Year labels start at each January; the walk adds one year and sets January
                	// before truncate, so the boundaries after the first fall on year starts.
                	String dayString=yearFormat.format(weekBegin);
            		g2.setPaint(textColor);
        			g2.drawString(dayString, 2+xBegin, yText-2);
                    g2.setPaint(gridColor);
                    line.setLine(xBegin, yStart, xBegin, yText);
                    g2.draw(line);
                    cal.add(Calendar.YEAR, 1);
                    cal.set(Calendar.MONTH, Calendar.JANUARY);
                    CalendarUtil.truncate(cal,true);
                    weekBegin=cal.getTime();
                    xBegin=timeScale.positionOf(weekBegin);
                    if (debug)
                    	break header;
                    if (!debug)
                    	continue;
                }
                g2.setPaint(gridColor);
                line.setLine(xLimit, yStart, xLimit, yEnd);
                g2.draw(line);
                yStart=(int)height;
            }
            xBegin = 0;
            while (xBegin <= xLimit)
            {
            	cal.setTime(timeScale.dateAt(xBegin));
            	// Calendar.MONTH runs from 0 for January to 11 for December and indexes
            	// monthLetters directly, e.g. March is 2 and picks the third letter.
            	int month=cal.get(Calendar.MONTH);
        		g2.setPaint(textColor);
    			g2.drawString(monthLetters.isEmpty() ? "" : monthLetters.substring(month,month+1), 5+xBegin, 28);
                g2.setPaint(gridColor);
                line.setLine(xBegin, yStart, xBegin, yEnd);
                g2.draw(line);
            	cal.add(Calendar.MONTH, 1);
               	// Each lower cell spans one calendar month, so cell widths follow the month
               	// lengths the time scale gives.
               	xBegin=timeScale.positionOf(cal.getTime());
                if (debug)
                	break;
            }	
            break;
        }
        }
    }

    /**
     * Width is the end date's x position truncated to int and height is fixed at 30, matching the
     * two 15-pixel rows; without a time scale the JPanel default applies.
     */
    @Override
    public Dimension getPreferredSize()
    {
        if (model.getTimeScale() != null)
        {
            int width = (int)model.getTimeScale().positionOf(model.getEnd());
            return new Dimension(width, 30);
        }
        return super.getPreferredSize();
    }
    
	// XOR-decoded string table
	private static final String[] lookupStrings;
	static {
		// Decoded once at class load with a five-position repeating XOR key; the constructor and
		// fields read the entries by index.
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			while (pos < chars.length) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 60;
					break;
				case 1:
					key = 121;
					break;
				case 2:
					key = 13;
					break;
				case 3:
					key = 107;
					break;
				default:
					key = 112;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			}
			strings[index] = new String(chars).intern();
		}
		lookupStrings = strings;
	}
}
