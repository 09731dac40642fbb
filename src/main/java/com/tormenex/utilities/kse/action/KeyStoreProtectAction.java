/*
 * Swing action that changes the password of the key store selected in the workspace. perform calls
 * protectKeyStore and shows a confirmation message only when it returns true. protectKeyStore
 * copies the current view, gets a key from promptKey, sets it as the password on the copy, appends
 * the copy to the view and marks the workspace modified.
 */
package com.tormenex.utilities.kse.action;

import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import com.tormenex.crypto.CryptoException;
import com.tormenex.crypto.SecretKey;
import com.tormenex.error.ErrorDialog;
import com.tormenex.utilities.table.Workspace;
import com.tormenex.utilities.kse.keystore.KeyStoreView;
import com.tormenex.utilities.kse.keystore.Labeled;

/**
 * Changes the password on the current key store.
 */
@SuppressWarnings("serial")
public class KeyStoreProtectAction extends KseSettings implements Labeled {

	/**
	 * Holds 13 property names and bundle keys; the static block fills slot 0 in state -1, then
	 * slots 1 to 12 in states 0 to 11.
	 */
	private static final String[] strings= new String[13];
	// decodes the obfuscated string table
	static {
		String[] strs = strings;int i = 0;String s = "";
		for(int state = -1;;) {
			char[] chars = s.toCharArray();
			int limit = chars.length;int k = 0;
			while(k < limit) {
				char ch = chars[k];
				int key = 0;
				switch(k % 5) {
					case 0: key = 0x5C; break;
					case 1: key = 0x11; break;
					case 2: key = 0x45; break;
					case 3: key = 0x18; break;
					default: key = 0x7B; break;
				}
				chars[k] = (char) (ch ^ key);
				k++;
			}
			String string = new String(chars).intern();
			switch(state) {
				case 0: strs[i] = string; strs = strings; i = 2; s = ""; state = 1; continue;
				case 1: strs[i] = string; strs = strings; i = 3; s = ""; state = 2; continue;
				case 2: strs[i] = string; strs = strings; i = 4; s = ""; state = 3; continue;
				case 3: strs[i] = string; strs = strings; i = 5; s = ""; state = 4; continue;
				case 4: strs[i] = string; strs = strings; i = 6; s = ""; state = 5; continue;
				case 5: strs[i] = string; strs = strings; i = 7; s = ""; state = 6; continue;
				case 6: strs[i] = string; strs = strings; i = 8; s = ""; state = 7; continue;
				case 7: strs[i] = string; strs = strings; i = 9; s = ""; state = 8; continue;
				case 8: strs[i] = string; strs = strings; i = 10; s = ""; state = 9; continue;
				case 9: strs[i] = string; strs = strings; i = 11; s = ""; state = 10; continue;
				case 10: strs[i] = string; strs = strings; i = 12; s = ""; state = 11; continue;
				case 11: strs[i] = string; break;
				
				default: strs[i] = string; strs = strings; i = 1; s = ""; state = 0; continue;
			}
			break;
		}
		
	}
	
	/**
	 * Sets the accelerator (the bundle character combined with the menu shortcut modifier), the
	 * text properties and the icon through the strings table.
	 */
	public KeyStoreProtectAction(final Workspace workspace) {
		super(workspace);
		putValue(strings[4], KeyStroke.getKeyStroke(bundle.getString(strings[2]).charAt(0),
			Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		putValue(strings[9], bundle.getString(strings[10]));
		putValue(strings[8], bundle.getString(strings[5]));
		putValue(strings[3], bundle.getString(strings[11]));
		putValue(strings[6], new ImageIcon(Toolkit.getDefaultToolkit().createImage(getClass().getResource(
			bundle.getString(strings[7])))));
	}

	@Override
	public String getLabel() {
		// Reads the label directly from the bundle rather than from a stored action value.
		return bundle.getString(strings[12]);
	}

    @Override
    protected void perform() {
        try {
			// A false result means the prompt was cancelled, so no message is shown.
			if (protectKeyStore()) {
			    JOptionPane.showMessageDialog(frame,
			            bundle.getString(strings[0]),
			            bundle.getString(strings[1]),
			            JOptionPane.INFORMATION_MESSAGE);
			}
		} catch (Exception e) {
			// A CryptoException or any other exception from protectKeyStore is reported here.
			ErrorDialog.showError(frame, e);
		}
    }
    
    protected boolean protectKeyStore() throws CryptoException {
        KeyStoreView view = workspace.getSelectedKeyStore().getCurrent();
        KeyStoreView ksv = view.copy(this);
        SecretKey key = promptKey();
        
        // A null key leaves the view and the modified flag untouched.
        if (key == null) return false;
        
        ksv.setPassword(key);
	    // The password change reaches the current view only through this append of the modified
	    // copy.
	    view.append(ksv);
	    workspace.setModified(true);

        return true;
    }
}
