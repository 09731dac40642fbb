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
        DATE_FORMAT = new SimpleDateFormat(SerialAndDateCellRenderer.strings[1]);
    }

    @Override
    public Component getTableCellRendererComponent(JTable jTable, Object object, boolean selected, boolean hasFocus, int row, int column) {
        JLabel jLabel = (JLabel)super.getTableCellRendererComponent(jTable, object, selected, hasFocus, row, column);
        if (column == 0) {
            jLabel.setText(this.formatSerial((BigInteger)object));
            if (Flags.active) {
                jLabel.setText(DATE_FORMAT.format((Date)object));
            }
        } else {
            jLabel.setText(DATE_FORMAT.format((Date)object));
        }
        jLabel.setBorder(new EmptyBorder(0, 5, 0, 5));
        return jLabel;
    }

    private String formatSerial(BigInteger bigInteger) {
        boolean bl = Flags.active;
        String string = bigInteger.toString(16).toUpperCase();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(strings[0]);
        int n = 0;
        while (n < string.length()) {
            stringBuffer.append(string.charAt(n));
            if ((n + 1) % 4 == 0 && n + 1 != string.length()) {
                stringBuffer.append(' ');
            }
            n++;
            if (bl) {
                break;
            }
        }
        return stringBuffer.toString();
    }
}
