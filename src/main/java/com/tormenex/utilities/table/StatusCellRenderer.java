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

    private static ResourceBundle bundle;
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
        JLabel spbLabel = (JLabel) super.getTableCellRendererComponent(
                table, value, isSelected, hasFocus, row, column);

        content:
        {
            if (column == 0) {
                icon = null;

                if (KeyStoreTableModel.privateKeyEntryType.equals(value)) {
                    icon = new ImageIcon(getClass().getResource(bundle.getString(s[9])));
                    spbLabel.setToolTipText(bundle.getString(s[11]));
                } else if (KeyStoreTableModel.certificateEntryType.equals(value)) {
                    icon = new ImageIcon(getClass().getResource(bundle.getString(s[2])));
                    spbLabel.setToolTipText(bundle.getString(s[16]));
                } else { // unknown type
                    icon = new ImageIcon(getClass().getResource(bundle.getString(s[15])));
                    spbLabel.setToolTipText(bundle.getString(s[10]));
                }

                spbLabel.setIcon(icon);
                spbLabel.setText("");
                spbLabel.setVerticalAlignment(SwingConstants.CENTER);
                spbLabel.setHorizontalAlignment(SwingConstants.CENTER);

                if (!b) {
                    break content;
                }
            }

            if (column == 1) {
                if (value == null) {
                    spbLabel.setIcon(null);
                    spbLabel.setText("");
                    spbLabel.setToolTipText(bundle.getString(s[8]));
                    spbLabel.setHorizontalAlignment(SwingConstants.CENTER);

                    if (!b) {
                        break content;
                    }
                }

                icon = null;

                if (value.equals(Boolean.TRUE)) {
                    icon = new ImageIcon(getClass().getResource(bundle.getString(s[4])));
                    spbLabel.setToolTipText(bundle.getString(s[0]));
                } else {
                    icon = new ImageIcon(getClass().getResource(bundle.getString(s[12])));
                    spbLabel.setToolTipText(bundle.getString(s[1]));
                }

                spbLabel.setIcon(icon);
                spbLabel.setText("");
                spbLabel.setVerticalAlignment(SwingConstants.CENTER);
                spbLabel.setHorizontalAlignment(SwingConstants.CENTER);

                if (!b) {
                    break content;
                }
            }

            if (column == 2) {
                if (value == null) {
                    spbLabel.setIcon(null);
                    spbLabel.setText("");
                    spbLabel.setToolTipText(bundle.getString(s[3]));
                    spbLabel.setHorizontalAlignment(SwingConstants.CENTER);

                    if (!b) {
                        break content;
                    }
                }

                icon = null;

                if (value.equals(Boolean.TRUE)) {
                    icon = new ImageIcon(getClass().getResource(bundle.getString(s[6])));
                    spbLabel.setToolTipText(bundle.getString(s[14]));
                } else {
                    icon = new ImageIcon(getClass().getResource(bundle.getString(s[13])));
                    spbLabel.setToolTipText(bundle.getString(s[17]));
                }

                spbLabel.setIcon(icon);
                spbLabel.setText("");
                spbLabel.setVerticalAlignment(SwingConstants.CENTER);
                spbLabel.setHorizontalAlignment(SwingConstants.CENTER);

                if (!b) {
                    break content;
                }
            }

            if (column == 4) {
                KeyInfo entryInfo = (KeyInfo) value;

                entryText:
                {
                    if (entryInfo == null) {
                        spbLabel.setText("");
                        spbLabel.setToolTipText(bundle.getString(s[5]));
                        spbLabel.setHorizontalAlignment(SwingConstants.CENTER);
                        if (!b) {
                            break entryText;
                        }
                    }

                    spbLabel.setHorizontalAlignment(SwingConstants.LEFT);

                    if (entryInfo.getDetail() != null) {
                        spbLabel.setText(entryInfo.getName() + " " + entryInfo.getDetail());
                        if (b) {
                            spbLabel.setText(entryInfo.getName());
                        }
                    } else {
                        spbLabel.setText(entryInfo.getName());
                    }

                    spbLabel.setToolTipText(spbLabel.getText());
                }

                if (!b) {
                    break content;
                }
            }

            if (column == 5) {
                if (value != null) {
                    spbLabel.setText(dateFormat.format((Date) value));
                    spbLabel.setHorizontalAlignment(SwingConstants.LEFT);

                    if (new Date().after((Date) value)) {
                        spbLabel.setToolTipText(MessageFormat.format(bundle.getString(s[18]), spbLabel.getText()));
                        if (!b) {
                            break content;
                        }
                    }

                    spbLabel.setToolTipText(spbLabel.getText());
                    if (!b) {
                        break content;
                    }
                }

                spbLabel.setText("");
                spbLabel.setToolTipText(bundle.getString(s[3]));
                spbLabel.setHorizontalAlignment(SwingConstants.CENTER);
                spbLabel.setIcon(null);

                if (!b) {
                    break content;
                }
            }

            if (column == 6) {
                if (value != null) {
                    spbLabel.setText(dateFormat.format((Date) value));
                    spbLabel.setToolTipText(spbLabel.getText());
                    spbLabel.setHorizontalAlignment(SwingConstants.LEFT);
                    if (!b) {
                        break content;
                    }
                }

                spbLabel.setText("");
                spbLabel.setToolTipText(bundle.getString(s[7]));
                spbLabel.setHorizontalAlignment(SwingConstants.CENTER);
                if (b) {
                    spbLabel.setText(value.toString());
                    spbLabel.setToolTipText(spbLabel.getText());
                }
            } else {
                spbLabel.setText(value.toString());
                spbLabel.setToolTipText(spbLabel.getText());
            }
        }

        selection:
        {
            if (!isSelected) {
                spbLabel.setOpaque(false);
                spbLabel.setForeground(Color.BLACK);
                if (!b) {
                    break selection;
                }
            }

            spbLabel.setOpaque(true);
            spbLabel.setBackground(new Color(0, 127, 190));

            spbLabel.setForeground(Color.WHITE);
        }

        spbLabel.setBorder(new EmptyBorder(0, 5, 0, 5));

        return spbLabel;
    }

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
