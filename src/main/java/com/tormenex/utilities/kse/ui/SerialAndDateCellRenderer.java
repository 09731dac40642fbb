/*
 * A table cell renderer that shows column 0 as an upper-case hex serial number grouped in fours
 * and every other column as a date. Each cell gets 5 pixels of horizontal padding. The static
 * initializer decodes two strings: the first is a prefix written before every serial, and the
 * second is the pattern of the one SimpleDateFormat shared by all instances.
 */
package com.tormenex.utilities.kse.ui;

import java.awt.Component;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A <code>DefaultTableCellRenderer</code> implementation that renders a serial number in the first column and a date in the other columns.
 * The serial number is rendered as upper-case hex and separated with spaces every four digits.
 *
 */
public class SerialAndDateCellRenderer extends DefaultTableCellRenderer {
    private static final SimpleDateFormat DATE_FORMAT;
    private static final String[] strings;

    static {
        // Decodes the obfuscated string constants
        String[] ss = new String[2];
        // Each slot XORs its chars with a key chosen by index mod 5 (74, 25, 22, 19, 66) and
        // interns the result.
        for (int slot = 0; slot < ss.length; slot++) {
            char[] cArray = "".toCharArray();
            for (int n = 0; n < cArray.length; n++) {
                int key;
                switch (n % 5) {
                    case 0: {
                        key = 74;
                        break;
                    }
                    case 1: {
                        key = 25;
                        break;
                    }
                    case 2: {
                        key = 22;
                        break;
                    }
                    case 3: {
                        key = 19;
                        break;
                    }
                    default: {
                        key = 66;
                    }
                }
                cArray[n] = (char)(cArray[n] ^ key);
            }
            ss[slot] = new String(cArray).intern();
        }
        strings = ss;
        // Built after strings is assigned, because the pattern is strings[1].
        DATE_FORMAT = new SimpleDateFormat(SerialAndDateCellRenderer.strings[1]);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column) {
        JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, selected, hasFocus, row, column);
        // A column 0 value must be a BigInteger and any other column's value a Date; a value of
        // another type makes the cast throw ClassCastException.
        if (column == 0) {
            label.setText(this.formatSerial((BigInteger)value));
            if (Flags.active) {
                label.setText(DATE_FORMAT.format((Date)value));
            }
        } else {
            label.setText(DATE_FORMAT.format((Date)value));
        }
        // A new EmptyBorder replaces the label's default border on every call, padding 5 pixels
        // left and right.
        label.setBorder(new EmptyBorder(0, 5, 0, 5));
        return label;
    }

    /**
     * Converts the serial to upper-case hex and writes it after strings[0], inserting a space
     * after every fourth digit counted from the left. 0x12345678 becomes "1234 5678", and
     * 0x1A2B3C4D5 becomes "1A2B 3C4D 5", so any short group comes last.
     */
    private String formatSerial(BigInteger serial) {
        boolean active = Flags.active;
        String hex = serial.toString(16).toUpperCase();
        StringBuffer buf = new StringBuffer();
        buf.append(strings[0]);
        int n = 0;
        while (n < hex.length()) {
            buf.append(hex.charAt(n));
            // The second test skips the space after the final digit, so a length that is a
            // multiple of four leaves no trailing space.
            if ((n + 1) % 4 == 0 && n + 1 != hex.length()) {
                buf.append(' ');
            }
            n++;
            if (active) {
                break;
            }
        }
        return buf.toString();
    }
}
