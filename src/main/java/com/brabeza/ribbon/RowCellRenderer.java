/*
 * Renders each cell of a record table by styling the reused label from DefaultTableCellRenderer
 * and, for column 190, returning a new panel of status icons instead. The background comes from
 * selection or the model's per-row color. Font and colour come from a per-cell style, or from a
 * style picked by row state in the current tab's session. Text is then formatted first by the
 * column's data type and then by its model column index. All instances share the static icons,
 * labels, font cache, base font and text buffer.
 */
package com.brabeza.ribbon;

import com.brabeza.CellStyle;
import com.brabeza.ColumnInfo;
import com.brabeza.DataItem;
import com.brabeza.Measure;
import com.brabeza.NumberFormatter;
import com.brabeza.TimeUnit;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Each call overwrites state left by the previous cell (icon, tooltip, font, colours), because
 * Swing reuses this one component for every cell it paints.
 */
public class RowCellRenderer extends DefaultTableCellRenderer
{
	private Color normalBackground;
	private Color selectedBackground;
	private Color normalForeground;
	private Color dimmedForeground;
	/**
	 * Source of rows, row colours, expand/enable state and raw cell values; indices passed to it
	 * must already be converted from view to model.
	 */
	private RecordTableModel model = null;

	/**
	 * Filled by the static block below, which runs before the icon fields because static
	 * initializers execute in textual order; moving the block after them would build icon paths
	 * from nulls.
	 */
	private static final String[] strings = new String[21];

	static
	{
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", ""
		};
		for (int index = 0; index < encoded.length; index++)
		{
			strings[index] = decode(encoded[index]);
		}
	}

	public static final ImageIcon plainIcon = new ImageIcon(AppUtils.getResourcePath() + strings[15]);
	public static final ImageIcon activeIcon = new ImageIcon(AppUtils.getResourcePath() + strings[17]);
	public static final ImageIcon inactiveIcon = new ImageIcon(AppUtils.getResourcePath() + strings[14]);

	/**
	 * Static labels shared by every panel built for column 190; Container.add moves a label out of
	 * any earlier panel into the new one.
	 */
	private static JLabel indicatorLabel = new JLabel(new ImageIcon(AppUtils.getResourcePath() + strings[16]));
	private static JLabel dateLabel = new JLabel(new ImageIcon(AppUtils.getResourcePath() + strings[13]));
	private static JLabel noteLabel = new JLabel(new ImageIcon(AppUtils.getResourcePath() + strings[20]));
	private static JLabel warningLabel = new JLabel(new ImageIcon(AppUtils.getResourcePath() + strings[18]));
	private static JLabel alertLabel = new JLabel(new ImageIcon(AppUtils.getResourcePath() + strings[19]));

	/**
	 * Static, so each new renderer replaces the base font for all instances, sized from that
	 * renderer's inherited font.
	 */
	private static Font normalFont = null;
	/**
	 * Linear cache of fonts keyed by name, style and final size; this class only ever adds
	 * entries.
	 */
	private static LinkedList<Font> fontCache = new LinkedList();

	/**
	 * Cleared at the start of every in-range call and filled only by the quantity branch.
	 */
	private static StringBuffer textBuffer = new StringBuffer();

	public RowCellRenderer(RecordTableModel model)
	{
		this.model = model;
		normalBackground = Color.WHITE;
		selectedBackground = new Color(220, 220, 255);
		normalForeground = Color.BLACK;
		dimmedForeground = Color.GRAY;

		normalFont = new Font(AppUtils.getDefaultFont().getName(), Font.PLAIN, getFont().getSize());
	}

	// XOR-decodes an entry of the obfuscated string table
	private static String decode(String encoded)
	{
		// Each character is XORed with a key that repeats every five positions, so applying the
		// same routine twice returns the input; the result is interned.
		char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; pos++)
		{
			int key;
			switch (pos % 5)
			{
				case 0:
					key = 67;
					break;
				case 1:
					key = 5;
					break;
				case 2:
					key = 45;
					break;
				case 3:
					key = 127;
					break;
				default:
					key = 58;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Lets the superclass set the default text (value.toString(), or empty for null), colours
		// and border; every later step only overrides these.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// Negative indices carry no model row, so the cell is blanked before any model lookup.
		if ((row < 0) || (column < 0))
		{
			setText("");
			return this;
		}
		else
		{
			setIcon(null);
			setToolTipText(null);
			textBuffer.setLength(0);

			setFont(normalFont);
			setForeground(normalForeground);

			// The row goes through the model and the column through the table, since sorting and
			// column moves make view and model indices differ.
			int actualRow = model.toModelRow(row);
			int actualCol = table.convertColumnIndexToModel(column);

			DataItem dataItem = model.rowAt(actualRow);

			// Background is chosen before the null-row check so that rows without an item still
			// get selection or row colouring.
			if (isSelected)
			{
				setBackground(selectedBackground);
			}
			else
			{
				Color c = model.colorAt(actualRow);
				if (c != null)
				{
					setBackground(c);
				}
				else
				{
					setBackground(normalBackground);
				}
			}

			if (dataItem == null)
				return this;

			if (value == null)
				value = "";

			boolean expandable = model.isExpandable(actualRow);
			boolean active = dataItem.isActive();

			Session selectedTabData = MainFrame.getCurrentTab().getSession();
			CellStyle cs = null;
			if(null != selectedTabData)
			{
				cs = selectedTabData.getCellStyle(actualCol, dataItem.getId());
			}

			// An explicit per-cell style wins; expandable rows are bold even if the style is not,
			// and the underline setting has no effect on the font.
			if(null != cs)
			{
				int flags = Font.PLAIN;
				if(cs.isBold() || model.isExpandable(actualRow))
				{
					flags += Font.BOLD;
				}
				if(cs.isItalic())
				{
					flags += Font.ITALIC;
				}
				if(cs.isUnderline())
				{
				}
				String fontFamily = cs.getFontName();
				// A font name equal to strings[9] is replaced by the application's default font
				// family.
				if(fontFamily.equals(strings[9]))
				{
					fontFamily = AppUtils.getDefaultFont().getName();
				}
				Font font = findFont(fontFamily, flags, cs.getFontSize());
				setFont(font);
				setForeground(cs.getColor());
			}
			else
			{
				CellStyle cellStyle;
				if (expandable)
				{
					cellStyle = Session.DEFAULT_SUMMARY_STYLE;
				}
				else
				{
					cellStyle = Session.DEFAULT_STYLE;
				}

				// Priority order: the value at 191, then expandable, then 11, then 189, else
				// normal. Those values are unboxed, so each must be a non-null Boolean.
				if (null != selectedTabData)
				{
					if((Boolean)dataItem.getValue(191))
					{
						cellStyle = selectedTabData.getGroupStyle();
					}
					else if(expandable)
					{
						cellStyle = selectedTabData.getSummaryStyle();
					}
					else if((Boolean)dataItem.getValue(11))
					{
						cellStyle = selectedTabData.getFlaggedStyle();
					}
					else
					{
						if((Boolean)dataItem.getValue(189))
						{
							cellStyle = selectedTabData.getMarkedStyle();
						}
						else
						{
							cellStyle = selectedTabData.getNormalStyle();
						}
					}
				}


				int flags = styleFlags(cellStyle.isItalic(), cellStyle.isBold());
				Font font = findFont(cellStyle.getFontName(), flags, cellStyle.getFontSize());

				// Strikethrough for inactive items is applied only on this fallback path, not when
				// an explicit cell style exists.
				if((!active))
				{
					Hashtable attributes = new Hashtable();
					attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
					font = font.deriveFont(attributes);
				}
				setFont(font);

				setForeground(cellStyle.getColor());
			}

			// Dimmed and inactive items are greyed after styling, overriding any style colour.
			if (active == false || dataItem.isDimmed())
			{
				setForeground(dimmedForeground);
			}

			int orientation = model.getColumn(table.convertColumnIndexToModel(column)).getAlignment()
					.getJLableAlign();
			setHorizontalAlignment(orientation);

			// Blank items keep the superclass text and skip all type- and column-specific
			// formatting.
			if(dataItem.isBlank())
			{
				return this;
			}

			switch(ColumnInfo.forIndex(actualCol).getDataType())
			{
				// A null or NaN value, or a cast failure, leaves the superclass text in place
				// because the exception is swallowed.
				case _double:
					NumberFormat nf = MainFrame.getDocument().getNumberFormat();
					try
					{
						Double dd = (Double) value;
						if ((null != dd) && (dd.isNaN() == false))
						{
							if(nf != null)
							{
								setText(nf.format(dd.doubleValue()));
							}
						}
					}
					catch (Exception e)
					{
					}
					return this;
				case _Quantity:
					if(actualCol == 183)
					{
						Measure m = (Measure) dataItem.getValue(183);
						if(m != null && m.getProperties().getDefaultDurationUnit() == TimeUnit.DAYS)
						{
							// convert to days using the working minutes per day
							double hours = m.getValue();
							// Example: 480 minutes per day gives an 8-hour workday, so a measure
							// of 20 hours shows as 2.5 days.
							double workdayDuration = m.getProperties().getMinutesPerDay()/(double) 60;
							Quantity quantity = new Quantity(hours/workdayDuration, TimeUnit.DAYS);
							textBuffer.append(quantity.toDisplayString());
						}
						else if(value instanceof Quantity)
						{
							textBuffer.append(((Quantity) value).toDisplayString());
						}
						else if(value instanceof String)
						{
							textBuffer.append((String) value);
						}
					}
					else if(value instanceof String)
					{
						textBuffer.append((String)value);
					}
					else
					{
						// Any non-String value is assumed to be a Quantity here.
						textBuffer.append(((Quantity) value).toDisplayString());

						if(actualCol == 4)
						{
							if(dataItem.getValue(61).equals(Boolean.TRUE))
							{
								textBuffer.append("");
							}
						}
					}

					// If column 183 matched none of its three cases, the buffer is empty and the
					// cell shows no text.
					setText(textBuffer.toString());
					return this;
				default:
					break;
			}


			switch (actualCol)
			{
				// Only Date values are reformatted with the locale pattern; other values keep the
				// superclass text.
				default:
					String className = null;

					if(value != null)
					{
						if (value.getClass() != null)
						{
							className = value.getClass().getName();
						}
					}

					if (className != null && value instanceof Date)
					{
						setText(DateFormatter.formatWithLocalePattern((Date) value));
					}
					return this;

				case 1:
					String description = (String) model.getCellValue(actualRow, actualCol);
					if (description == null)
					{
						description = "";
					}
					else
					{
						setToolTipText(description.trim());
					}
					if (expandable)
					{
						setIcon(model.isEnabled(actualRow) ? activeIcon : inactiveIcon);
					}
					else
					{
						setIcon(plainIcon);
					}
					// Indentation is 10 pixels per level read from column 8; for example, level 3
					// gives a 30-pixel left inset.
					int level = 0;
					Integer levelValue = (Integer) model.getCellValue(actualRow, 8);
					if (levelValue != null)
					{
						level = levelValue.intValue();
					}

					setBorder(BorderFactory.createEmptyBorder(0, level * 10, 0, 0));
					return this;
				case 6:
					String text = (String) model.getCellValue(actualRow, actualCol);
					if (text != null && !text.equals(""))
					{
						setToolTipText(text.trim());
					}
					return this;
				case 9:
					setText((String) model.getCellValue(actualRow, actualCol));
					return this;
				case 98:
				case 99:
				case 100:
				case 101:
				case 102:
				case 103:
				case 104:
				case 105:
				case 106:
				case 107:
				case 108:
				case 109:
				case 110:
				case 111:
				case 112:
				case 113:
				case 114:
				case 115:
				case 116:
				case 117:
					try
					{
						// A null value was turned into "" earlier, so this cast throws and the
						// catch shows that empty string.
						Double dd = (Double) value;
						if ((null != dd) && (dd.isNaN() == false))
						{
							// Formats with pattern strings[7], using '.' and ',' as the two
							// separator characters.
							setText(new NumberFormatter(strings[7], '.', ',').format(dd));
						}
					}
					catch (Exception e)
					{
						setText(value.toString());
					}
					return this;
				case 139:
					setText((String) model.getCellValue(actualRow, actualCol));
					return this;
				case 184:
					String note = (String) value;
					if(note != null && note.length() > 0)
					{
						setFont(AppUtils.getDefaultFont());
						setToolTipText(note.trim());
					}
					return this;
				case 185:
				case 186:
				case 187:
					setForeground(Color.BLUE);
					return this;
				case 190: // see if note or tracker need to be shown
					// Level 1 is set only when the value at 5 is the Integer 100.
					int warningLevel = 0;
					Object status = dataItem.getValue(5);
					if(status != null && status instanceof Integer)
					{
						Integer ii = (Integer) status;
						if(ii.intValue() == 100)
						{
							warningLevel = 1;
						}
					}

					String dueNoteText = (String) model.getCellValue(actualRow, 25);
					Date dueDate = (Date) model.getCellValue(actualRow, 24);
					String note2 = (String) model.getCellValue(actualRow, 184);
					String warning = (String) model.getCellValue(actualRow, 185);
					// Column 186 is consulted only when column 185 holds no text.
					if(null == warning || warning.length() < 1)
					{
						warning = (String) model.getCellValue(actualRow, 186);
					}
					Annotation annotation = AnnotationsUtils.findAnnotation(dataItem.getTask().getUniqueID());


					// With nothing to show, the ordinary label is returned with only its
					// background and font set.
					if(warningLevel == 0 && (null == dueNoteText || null == dueDate) && (null == note2 || note2.length() <= 0) && (null == warning || warning.length() <= 0) &&
							dataItem.getAlertFlag() != Boolean.TRUE &&
							null == annotation)
					{
						return this;
					}
					else
					{
						// Icons are added left to right in a fixed order (indicator, date, note,
						// warning, alert, annotation), and the tooltip parts follow the same
						// order.
						JPanel panel = new JPanel();
						panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
						panel.setBackground(getBackground());
						StringBuffer sb = new StringBuffer();
						if (warningLevel != 0)
						{
							panel.add(indicatorLabel);
							String dateString = "";
							Object warningDate = model.getCellValue(actualRow, 3);
							if (warningDate instanceof Date)
							{
								dateString = DateFormatter.formatWithLocalePattern((Date) warningDate);
							}
							sb.append(Messages.getText(strings[10])).append(" ").append(dateString).append("");
						}


						if(null != dueNoteText && null != dueDate)
						{
							panel.add(dateLabel);
							appendText(sb, Messages.getText(strings[5]) + " " + "" + dueNoteText + "" + " "
									+ Messages.getText(strings[4]) + " " + DateFormatter.formatWithLocalePattern(dueDate) + "");
						}
						if (null != note2 && note2.length() > 0)
						{
							panel.add(noteLabel);

							int MAX_NOTE_LENGTH = 200;
							// Keeps at most the first 200 characters. A truncated note, or one
							// exactly 200 long, gets strings[1] appended; for example, a
							// 250-character note becomes 200 characters plus that suffix.
							StringBuffer buffer = new StringBuffer(note2.substring(0, (note2.length() > MAX_NOTE_LENGTH ? MAX_NOTE_LENGTH : note2.length())));

							if(buffer.length() == MAX_NOTE_LENGTH)
							{
								buffer.append(strings[1]);
							}
							// Only the first newline is deleted; later ones remain.
							int indexOfNewLine = buffer.indexOf("\n");
							if(indexOfNewLine > -1)
							{
								buffer.deleteCharAt(indexOfNewLine);
							}

							buffer.insert(0, Messages.getText(strings[8]) + strings[6] + "");
							buffer.append("");
							appendText(sb, buffer.toString());
						}
						if (null != warning && warning.length() > 0)
						{
							panel.add(warningLabel);
							appendText(sb, Messages.getText(strings[12]) + strings[6] + warning);
						}

						if (dataItem.getAlertFlag() == Boolean.TRUE)
						{
							panel.add(alertLabel);
							appendText(sb, Messages.getText(strings[3]) + " " + "" + dataItem.getAlertText() + "");
						}

						if(null != annotation)
						{
							appendText(sb, Messages.getText(strings[11]) + strings[6] + (annotation.getNote() != null ? annotation.getNote() : ""));
							panel.add(new JLabel(AnnotationDialog.getIcon(annotation.getIconName())));
						}

						panel.setToolTipText(sb.toString());
						panel.setBorder(BorderFactory.createEmptyBorder());
						return panel;
					}
			}

		}

	}

	/**
	 * Joins tooltip parts with strings[0] between entries, never before the first, trimming each
	 * part.
	 */
	private void appendText(StringBuffer buffer, String append)
	{
		if(buffer.length() > 0)
		{
			buffer.append(strings[0]);
		}
		buffer.append(append.trim());
	}

	private Font findFont(String fontName, int style, int size)
	{
		Font showFont = null;
		// Styles store sizes 3 points below the rendered size; for example, a style size of 10
		// yields a 13-point font, and that adjusted size is also the cache key.
		size += 3;

		for (Font font : fontCache)
		{
			if (font.getName().equals(fontName) && font.getStyle() == style
					&& font.getSize() == size)
			{
				showFont = font;
				break;
			}
		}

		if(showFont == null)
		{
			showFont = new Font(fontName, style, size);
			fontCache.add(showFont);
		}

		return showFont;
	}

	/**
	 * Combines the two style bits with OR, so italic and bold together give Font.ITALIC |
	 * Font.BOLD.
	 */
	private int styleFlags(boolean italic, boolean bold)
	{
		int style = Font.PLAIN;

		if (italic)
			style |= Font.ITALIC;

		if (bold)
			style |= Font.BOLD;

		return style;
	}
}
