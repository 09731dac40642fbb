/*
 * Renders each table header cell by reusing the JLabel already set as that column's header
 * renderer, giving it the cell text, left alignment, a tooltip from a resource bundle, the base
 * class's configuration and a padded bevel border. The bundle and key names are built at class
 * load by passing literals through toXoredChars and then fromXoredChars.
 */
package com.tormenex.ui.accessdialog;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import com.tormenex.ui.renderer.BaseHeaderRenderer;
import com.tormenex.utilities.kse.action.KseSettings;

/**
 * Renderer for custom table header
 */
public class TableHeaderRenderer extends BaseHeaderRenderer  {
	
	private static ResourceBundle bundle = ResourceBundle.getBundle(fromXoredChars(toXoredChars("")));
	private static final String[] encoded = new String[]{
		fromXoredChars(toXoredChars("")),
		fromXoredChars(toXoredChars(""))
	};
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		int accessMode = AccessDescriptionEditor.KEYS_ACCESS_MODE;
		// The column's header renderer must be a JLabel, or the cast throws ClassCastException.
		JLabel headerLabel = (JLabel)table.getColumnModel().getColumn(column).getHeaderRenderer();
        headerLabel.setText(value.toString());
        headerLabel.setHorizontalAlignment(JLabel.LEFT);
        // Column 0 uses key encoded[1] unless the access mode is nonzero; all other columns use
        // encoded[0].
        if (column == 0) {
    		headerLabel.setToolTipText(bundle.getString(encoded[1]));
        	if (accessMode != 0) {
        		KseSettings.showTags = !KseSettings.showTags;
        		headerLabel.setToolTipText(bundle.getString(encoded[0]));
        	}
        }
        else {
    		headerLabel.setToolTipText(bundle.getString(encoded[0]));
        }
        configureHeader(table, headerLabel, column);
        headerLabel.setBorder(new CompoundBorder(new BevelBorder(BevelBorder.RAISED), new EmptyBorder(0, 5, 0, 5)));
        return headerLabel;
	}
	
    // A single-character string has its only character XORed with 0x26 before the main decoding
    private static char[] toXoredChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            // A single character ends up XORed with 0x26 here and then with 12 at index 0, a
            // combined 0x2A.
            chars[0] = (char)(chars[0] ^ 0x26);
        }
        return chars;
    }

    private static String fromXoredChars(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            // The key cycles every five indices, so index 6 gives 6%5 = 1 and uses 98; the array
            // is changed in place.
            chars[i] = (char)(chars[i] ^ ((i%5 == 0)? 12:((i%5 == 1)?98:((i%5 == 2)?123:((i%5 == 3)?107:38)))));
        }
        return new String(chars).intern();
    }	

}
