/*
 * Fills in a table's column header cells, giving the first three columns an icon and a tooltip and
 * the other columns their header text, left-aligned, with a tooltip. Every displayed string is a
 * key into a resource bundle loaded at class load. Those keys sit in the array s, built once by
 * passing each literal through xorChars and then decodeString. The render method does not draw
 * with this object: it configures and returns the JLabel already installed as that column's header
 * renderer. Workspace.branchFlag controls how far each call runs: when false, each column's branch
 * leaves the labelled block; when true, the checks after it also run.
 */
package com.tormenex.utilities.table;

import com.tormenex.ui.renderer.BaseHeaderRenderer;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Renders the header cells of a table: icons for the first three columns,
 * left-aligned text for the others, each with a tooltip.
 */
public class HeaderCellRenderer extends BaseHeaderRenderer {

    /**
     * Loaded in the static block below, which runs after s is built because it appears later in
     * the class.
     */
    private static ResourceBundle bundle;

    // Strings used in this class
    private static final String[] s = {
        /* 0 */ decodeString(xorChars("")),
        /* 1 */ decodeString(xorChars("")),
        /* 2 */ decodeString(xorChars("")),
        /* 3 */ decodeString(xorChars("")),
        /* 4 */ decodeString(xorChars("")),
        /* 5 */ decodeString(xorChars("")),
        /* 6 */ decodeString(xorChars("")),
        /* 7 */ decodeString(xorChars("")),
        /* 8 */ decodeString(xorChars("")),
        /* 9 */ decodeString(xorChars(""))
    };

    static {
        bundle = ResourceBundle.getBundle(decodeString(xorChars("")));
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        boolean b = Workspace.branchFlag;
        // Precondition: the column must already have a JLabel set as its header renderer, or this
        // cast fails. The settings below persist on that shared label between calls.
        JLabel label = (JLabel) table.getColumnModel().getColumn(column).getHeaderRenderer();

        header:
        {
            if (column == 0) {
                label.setText("");
                // The bundle value is a resource path looked up relative to this class; a missing
                // resource makes getResource return null.
                label.setIcon(new ImageIcon(getClass().getResource(bundle.getString(s[7]))));
                label.setHorizontalAlignment(SwingConstants.CENTER);
                label.setVerticalAlignment(SwingConstants.CENTER);
                label.setToolTipText(bundle.getString(s[4]));

                if (!b) {
                    break header;
                }
            }

            if (column == 1) {
                label.setText("");
                label.setIcon(new ImageIcon(getClass().getResource(bundle.getString(s[9]))));
                label.setHorizontalAlignment(SwingConstants.CENTER);
                label.setVerticalAlignment(SwingConstants.CENTER);
                label.setToolTipText(bundle.getString(s[5]));

                if (!b) {
                    break header;
                }
            }

            if (column == 2) {
                label.setText("");
                label.setIcon(new ImageIcon(getClass().getResource(bundle.getString(s[1]))));
                label.setHorizontalAlignment(SwingConstants.CENTER);
                label.setVerticalAlignment(SwingConstants.CENTER);
                label.setToolTipText(bundle.getString(s[8]));

                if (!b) {
                    break header;
                }
            }

            // The header value must be a String or null for this cast to succeed.
            label.setText((String) value);
            label.setHorizontalAlignment(SwingConstants.LEFT);

            tooltip:
            {
                if (column == 3) {
                    label.setToolTipText(bundle.getString(s[3]));

                    if (!b) {
                        break tooltip;
                    }
                }

                if (column == 4) {
                    label.setToolTipText(bundle.getString(s[0]));

                    if (!b) {
                        break tooltip;
                    }
                }

                // Column 5 gets its own tooltip key; any column not matched above, such as 6, gets
                // the s[6] tooltip through the else branch.
                if (column == 5) {
                    label.setToolTipText(bundle.getString(s[2]));

                    if (b) {
                        label.setToolTipText(bundle.getString(s[6]));
                    }
                } else {
                    label.setToolTipText(bundle.getString(s[6]));
                }
            }

            // With branchFlag false, only text columns get here, because columns 0 to 2 leave the
            // header block first; the icon columns therefore skip this inherited call.
            decorateHeader(table, label, column);
        }

        // This sits outside the labelled block, so every header, icon or text, gets the raised
        // bevel with 5 pixels of padding on the left and right.
        label.setBorder(new CompoundBorder(new BevelBorder(BevelBorder.RAISED),
                new EmptyBorder(0, 5, 0, 5)));

        return label;
    }

    /**
     * Returns an empty array untouched and returns any array of two or more characters untouched.
     * Only a one-character array has its character XORed with 81. The loop never repeats, because
     * the empty case has already returned.
     */
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        int length;

        // Only a single character gets masked here.
        if (chars.length == 0) {
            return chars;
        }

        do {
            length = chars.length;

            if (length >= 2) {
                return chars;
            }
        } while (length == 0);

        chars[0] ^= (char) 81;

        return chars;
    }

    /**
     * XORs each character with a key chosen by its index modulo 5, cycling 104, 31, 119, 115, 81;
     * for example, index 7 gives 7 % 5 = 2 and uses 119. The result is interned, so equal strings
     * share one instance.
     */
    private static String decodeString(char[] ca) {
        int i = 0;

        if (ca.length == 0) {
            return "";
        }

        do {
            ca[i] ^= (char) ((i % 5 == 0) ? 104 : (i % 5 == 1) ? 31 : (i % 5 == 2) ? 119
                    : (i % 5 == 3) ? 115 : 81);
            i++;
        } while (i < ca.length);

        return new String(ca).intern();
    }
}
