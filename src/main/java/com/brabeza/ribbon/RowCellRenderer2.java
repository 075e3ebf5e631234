package com.brabeza.ribbon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class RowCellRenderer2 extends DefaultTableCellRenderer {

    private Color normalBackground = Color.white;
    private Color selectedBackground = new Color(220, 220, 255);
    private SimpleDateFormat dateFormat = null;

    DataModel model = null;

    public static final ImageIcon openIcon;
    public static final ImageIcon leafIcon;
    public static final ImageIcon closedIcon;

    private static Font plainFont = null;
    private static Font boldFont = null;
    private static Font italicFont = null;

    public RowCellRenderer2(DataModel model) {
        this.model = model;
        String fontName = getFont().getName();
        int fontSize = getFont().getSize();
        plainFont = new Font(fontName, Font.PLAIN, fontSize);
        boldFont = new Font(fontName, Font.BOLD, fontSize);
        italicFont = new Font(fontName, Font.ITALIC, fontSize);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {

        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        setIcon(null);
        setToolTipText(null);

        if (isSelected) {
            setBackground(selectedBackground);
            if (DataModel.branchFlag)
                setBackground(normalBackground);
        } else {
            setBackground(normalBackground);
        }

        Object bold = model.getValueAt(row, 8);
        if (bold.equals(Boolean.TRUE)) {
            setFont(RowCellRenderer2.boldFont);
            if (DataModel.branchFlag)
                setFont(plainFont);
        } else {
            setFont(plainFont);
        }

        int alignment = model.getColumnInfo(column).alignment;
        setHorizontalAlignment(alignment);

        if (1 == column) {
            String name = (String) model.getValueAt(row, 1);
            if (name != null)
                setToolTipText(name.trim());
            // row type decides the tree icon; the indent follows the row level
            switch (model.getRowType(row)) {
                case 0:
                    setIcon(leafIcon);
                    if (DataModel.branchFlag) {
                        setFont(italicFont);
                        setIcon(openIcon);
                        setBorder(BorderFactory.createEmptyBorder(0, model.getLevel(row) * 15, 0, 0));
                        break;
                    }
                    setBorder(BorderFactory.createEmptyBorder(0, model.getLevel(row) * 15, 0, 0));
                    break;
                case 1:
                    setIcon(closedIcon);
                    if (!DataModel.branchFlag) {
                        setBorder(BorderFactory.createEmptyBorder(0, model.getLevel(row) * 15, 0, 0));
                        break;
                    }
                    setFont(italicFont);
                    setIcon(openIcon);
                    setBorder(BorderFactory.createEmptyBorder(0, model.getLevel(row) * 15, 0, 0));
                    break;
                case 2:
                    setFont(italicFont);
                    setIcon(openIcon);
                    setBorder(BorderFactory.createEmptyBorder(0, model.getLevel(row) * 15, 0, 0));
                    break;
                case 3:
                    setIcon(openIcon);
                    setBorder(BorderFactory.createEmptyBorder(0, model.getLevel(row) * 15, 0, 0));
                    break;
                default:
                    setBorder(BorderFactory.createEmptyBorder(0, model.getLevel(row) * 15, 0, 0));
                    break;
            }
        } else {
            String className = null;
            if (value != null)
                if (value.getClass() != null)
                    className = value.getClass().getName();
            if (className != null) {

                if (value instanceof java.util.Date) {
                    String format = AppConfig.dateFormatSetting().getString();
                    dateFormat = new SimpleDateFormat(format);
                    setText(dateFormat.format(value));
                    if (!DataModel.branchFlag)
                        return this;

                }
                if (value instanceof Quantity) {
                    Quantity quantity = (Quantity) value;
                    setText(quantity.toDisplayString());
                }
            }
        }

        return this;
    }

    private static final String[] strings = new String[] {
            v(""),
            v(""),
            v(""),
            v(""),
            v(""),
    };

    private static String v(String s) {
        if (s.length() == 0)
            return s;
        char[] array = s.toCharArray();
        array[0] ^= '\u0002';
        int i = 1;
        while (true) {
            if (i >= array.length)
                return (new String(array)).intern();
            char input = array[i];
            char codec;
            switch (i % 5) {
                case 0:
                    codec = '\u0002';
                    break;
                case 1:
                    codec = 'k';
                    break;
                case 2:
                    codec = '\f';
                    break;
                case 3:
                    codec = 'x';
                    break;
                default:
                    codec = '*';
                    break;
            }
            array[i] = (char) (input ^ codec);
            i++;
        }
    }

    static {
        openIcon = new ImageIcon(AppUtils.getResourcePath() + strings[3]);
        leafIcon = new ImageIcon(AppUtils.getResourcePath() + strings[2]);
        closedIcon = new ImageIcon(AppUtils.getResourcePath() + strings[4]);
    }

}
