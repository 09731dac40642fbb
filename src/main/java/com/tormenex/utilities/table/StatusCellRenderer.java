/*
 * Renders the body cells of a table of keystore entries. It takes the label that
 * DefaultTableCellRenderer has already set up for the cell and restyles it by column. Column 0
 * shows an icon for the entry type, and columns 1 and 2 show icons for Boolean flags. Column 4
 * shows the text of a KeyInfo, columns 5 and 6 show dates in one fixed pattern, and any other
 * column shows the value's toString. Selection colours and padding are then applied to every cell.
 * Strings are resource bundle keys built once at class load, and Workspace.branchFlag decides
 * whether each column's branch leaves the block or lets later checks run.
 */
package com.tormenex.utilities.table;

import com.tormenex.crypto.keyinfo.KeyInfo;

import java.awt.Color;
import java.awt.Component;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A DefaultTableCellRenderer subclass that shows entry types and flags as
 * icons, entry info as text and dates in a fixed format.
 */
public class StatusCellRenderer extends DefaultTableCellRenderer {

    /**
     * Assigned in the static block together with dateFormat; both rely on s, which is declared
     * above that block and so is built first.
     */
    private static ResourceBundle bundle;
    /**
     * A single formatter shared by every cell and instance, built from the pattern held under key
     * s[19]. SimpleDateFormat keeps mutable state, so rendering is expected to stay on one thread.
     */
    private static final SimpleDateFormat dateFormat;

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
        /* 9 */ decodeString(xorChars("")),
        /* 10 */ decodeString(xorChars("")),
        /* 11 */ decodeString(xorChars("")),
        /* 12 */ decodeString(xorChars("")),
        /* 13 */ decodeString(xorChars("")),
        /* 14 */ decodeString(xorChars("")),
        /* 15 */ decodeString(xorChars("")),
        /* 16 */ decodeString(xorChars("")),
        /* 17 */ decodeString(xorChars("")),
        /* 18 */ decodeString(xorChars("")),
        /* 19 */ decodeString(xorChars(""))
    };

    static {
        bundle = ResourceBundle.getBundle(decodeString(xorChars("")));
        dateFormat = new SimpleDateFormat(s[19]);
    }

    /** {@inheritDoc} */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {

        ImageIcon icon;
        boolean b = Workspace.branchFlag;
        // DefaultTableCellRenderer returns itself, one label reused for every cell. Any icon,
        // alignment or tooltip left over from an earlier cell stays unless a branch resets it,
        // which is why the null branches clear the icon.
        JLabel label = (JLabel) super.getTableCellRendererComponent(
                table, value, isSelected, hasFocus, row, column);

        content:
        {
            if (column == 0) {
                icon = null;

                // Calling equals on the constants means a null value is matched by neither type
                // and gets the unknown-type icon.
                if (KeyStoreTableModel.privateKeyEntryType.equals(value)) {
                    icon = new ImageIcon(getClass().getResource(bundle.getString(s[9])));
                    label.setToolTipText(bundle.getString(s[11]));
                } else if (KeyStoreTableModel.certificateEntryType.equals(value)) {
                    icon = new ImageIcon(getClass().getResource(bundle.getString(s[2])));
                    label.setToolTipText(bundle.getString(s[16]));
                } else { // unknown type
                    icon = new ImageIcon(getClass().getResource(bundle.getString(s[15])));
                    label.setToolTipText(bundle.getString(s[10]));
                }

                label.setIcon(icon);
                label.setText("");
                label.setVerticalAlignment(SwingConstants.CENTER);
                label.setHorizontalAlignment(SwingConstants.CENTER);

                if (!b) {
                    break content;
                }
            }

            if (column == 1) {
                if (value == null) {
                    label.setIcon(null);
                    label.setText("");
                    label.setToolTipText(bundle.getString(s[8]));
                    label.setHorizontalAlignment(SwingConstants.CENTER);

                    if (!b) {
                        break content;
                    }
                }

                icon = null;

                // Only a value equal to Boolean.TRUE gets the first icon. Boolean.FALSE, or any
                // other object, gets the second.
                if (value.equals(Boolean.TRUE)) {
                    icon = new ImageIcon(getClass().getResource(bundle.getString(s[4])));
                    label.setToolTipText(bundle.getString(s[0]));
                } else {
                    icon = new ImageIcon(getClass().getResource(bundle.getString(s[12])));
                    label.setToolTipText(bundle.getString(s[1]));
                }

                label.setIcon(icon);
                label.setText("");
                label.setVerticalAlignment(SwingConstants.CENTER);
                label.setHorizontalAlignment(SwingConstants.CENTER);

                if (!b) {
                    break content;
                }
            }

            if (column == 2) {
                if (value == null) {
                    label.setIcon(null);
                    label.setText("");
                    label.setToolTipText(bundle.getString(s[3]));
                    label.setHorizontalAlignment(SwingConstants.CENTER);

                    if (!b) {
                        break content;
                    }
                }

                icon = null;

                if (value.equals(Boolean.TRUE)) {
                    icon = new ImageIcon(getClass().getResource(bundle.getString(s[6])));
                    label.setToolTipText(bundle.getString(s[14]));
                } else {
                    icon = new ImageIcon(getClass().getResource(bundle.getString(s[13])));
                    label.setToolTipText(bundle.getString(s[17]));
                }

                label.setIcon(icon);
                label.setText("");
                label.setVerticalAlignment(SwingConstants.CENTER);
                label.setHorizontalAlignment(SwingConstants.CENTER);

                if (!b) {
                    break content;
                }
            }

            if (column == 4) {
                // Column 4 values must be KeyInfo or null for this cast to succeed.
                KeyInfo entryInfo = (KeyInfo) value;

                entryText:
                {
                    if (entryInfo == null) {
                        label.setText("");
                        label.setToolTipText(bundle.getString(s[5]));
                        label.setHorizontalAlignment(SwingConstants.CENTER);
                        if (!b) {
                            break entryText;
                        }
                    }

                    label.setHorizontalAlignment(SwingConstants.LEFT);

                    // When a detail is present the text is the name, a space and the detail; for
                    // example, name "A" with detail "B" shows "A B".
                    if (entryInfo.getDetail() != null) {
                        label.setText(entryInfo.getName() + " " + entryInfo.getDetail());
                        if (b) {
                            label.setText(entryInfo.getName());
                        }
                    } else {
                        label.setText(entryInfo.getName());
                    }

                    // The tooltip repeats whatever text the branch above set, so long text can be
                    // read in full on hover.
                    label.setToolTipText(label.getText());
                }

                if (!b) {
                    break content;
                }
            }

            if (column == 5) {
                if (value != null) {
                    label.setText(dateFormat.format((Date) value));
                    label.setHorizontalAlignment(SwingConstants.LEFT);

                    // For a date earlier than the current time, the tooltip comes from the s[18]
                    // bundle pattern, with the formatted date passed to MessageFormat as argument
                    // 0.
                    if (new Date().after((Date) value)) {
                        label.setToolTipText(MessageFormat.format(bundle.getString(s[18]), label.getText()));
                        if (!b) {
                            break content;
                        }
                    }

                    label.setToolTipText(label.getText());
                    if (!b) {
                        break content;
                    }
                }

                // Reached for a null date in column 5: the text is cleared, and the icon is
                // cleared too, since the reused label may still carry one.
                label.setText("");
                label.setToolTipText(bundle.getString(s[3]));
                label.setHorizontalAlignment(SwingConstants.CENTER);
                label.setIcon(null);

                if (!b) {
                    break content;
                }
            }

            if (column == 6) {
                if (value != null) {
                    label.setText(dateFormat.format((Date) value));
                    label.setToolTipText(label.getText());
                    label.setHorizontalAlignment(SwingConstants.LEFT);
                    if (!b) {
                        break content;
                    }
                }

                label.setText("");
                label.setToolTipText(bundle.getString(s[7]));
                label.setHorizontalAlignment(SwingConstants.CENTER);
                if (b) {
                    label.setText(value.toString());
                    label.setToolTipText(label.getText());
                }
            } else {
                label.setText(value.toString());
                label.setToolTipText(label.getText());
            }
        }

        selection:
        {
            // Unselected cells are transparent so the table's background shows through. Selected
            // cells become opaque with an RGB 0, 127, 190 background and white text, replacing the
            // colours set by the superclass call.
            if (!isSelected) {
                label.setOpaque(false);
                label.setForeground(Color.BLACK);
                if (!b) {
                    break selection;
                }
            }

            label.setOpaque(true);
            label.setBackground(new Color(0, 127, 190));

            label.setForeground(Color.WHITE);
        }

        // Replaces any border the superclass set, including its focus border, with 5 pixels of
        // padding on the left and right.
        label.setBorder(new EmptyBorder(0, 5, 0, 5));

        return label;
    }

    /**
     * Empty arrays and arrays of two or more characters are returned as they are; only a
     * one-character array is XORed, with 9. The loop body runs once, because the empty case
     * returns earlier.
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

        chars[0] ^= (char) 9;

        return chars;
    }

    /**
     * Each character is XORed with a key picked by index modulo 5 from 28, 99, 70, 7, 9. For
     * example, index 5 gives 0 and uses 28, and index 9 gives 4 and uses 9. The result is
     * interned.
     */
    private static String decodeString(char[] ca) {
        int i = 0;

        if (ca.length == 0) {
            return "";
        }

        do {
            ca[i] ^= (char) ((i % 5 == 0) ? 28 : (i % 5 == 1) ? 99 : (i % 5 == 2) ? 70
                    : (i % 5 == 3) ? 7 : 9);
            i++;
        } while (i < ca.length);

        return new String(ca).intern();
    }
}
