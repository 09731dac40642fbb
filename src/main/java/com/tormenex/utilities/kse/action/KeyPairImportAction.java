/*
 * Swing action that imports a private key with its certificate chain into the key store selected
 * in the workspace. perform shows a source-selection dialog and runs one or more of four import
 * routines, which differ only in the dialog that supplies the key and chain. Each routine works on
 * a copy of the current view and goes through the same steps: order the chain, ask for an alias,
 * confirm any overwrite, get a key password, replace the entry, then append the copy to the view
 * and mark the workspace modified. The constructor reads all action properties and bundle keys
 * through the static strings table.
 */
package com.tormenex.utilities.kse.action;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import com.tormenex.crypto.SecretKey;
import com.tormenex.crypto.keystore.KeyStoreType;
import com.tormenex.x500.CertificateLoader;
import com.tormenex.error.ErrorDialog;
import com.tormenex.password.PasswordCreateDialog;
import com.tormenex.utilities.table.Workspace;
import com.tormenex.utilities.kse.dialogs.AliasInputDialog;
import com.tormenex.utilities.kse.dialogs.keypair.CardImportDialog;
import com.tormenex.utilities.kse.dialogs.keypair.KeyStoreImportDialog;
import com.tormenex.utilities.kse.dialogs.keypair.Pkcs12ImportDialog;
import com.tormenex.utilities.kse.dialogs2.SelectionDialog;
import com.tormenex.utilities.kse.dialogs.keypair.SoftTokenImportDialog;
import com.tormenex.utilities.kse.keystore.KeyStoreView;
import com.tormenex.utilities.kse.keystore.Labeled;

@SuppressWarnings("serial")
public class KeyPairImportAction extends KseSettings implements Labeled {
	
	/**
	 * Holds the 15 property names and bundle keys used by the constructor and the import routines;
	 * the static block fills every slot before any constructor runs.
	 */
	private static final String[] strings= new String[15];
	// decodes the obfuscated string table
	static {
		String[] strs = strings;int i = 0;String s = "";
		// State -1 fills slot 0, and each state n from 0 to 12 fills slot n+1 and moves on; state
		// 13 fills slot 14 and leaves the loop, so each slot is written exactly once, in order.
		for(int state = -1;;) {
			char[] chars = s.toCharArray();
			int limit = chars.length;int k = 0;
			while(k < limit) {
				char ch = chars[k];
				int key = 0;
				// The key cycles over five constants by character position; for example k = 7
				// gives 7 % 5 = 2, so that character is XORed with 0x4D.
				switch(k % 5) {
					case 0: key = 0x18; break;
					case 1: key = 0x62; break;
					case 2: key = 0x4D; break;
					case 3: key = 0x4C; break;
					default: key = 0x7F; break;
				}
				chars[k] = (char) (ch ^ key);
				k++;
			}
			// Interning makes each table entry the canonical instance of its string.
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
				case 11: strs[i] = string; strs = strings; i = 13; s = ""; state = 12; continue;
				case 12: strs[i] = string; strs = strings; i = 14; s = ""; state = 13; continue;
				case 13: strs[i] = string; break;
				
				default: strs[i] = string; strs = strings; i = 1; s = ""; state = 0; continue;
			}
			break;
		}
		
	}
	
	public KeyPairImportAction(final Workspace workspace) {
		super(workspace);
		// The accelerator is the first character of a bundle string combined with the platform's
		// menu shortcut modifier.
		putValue(strings[12], KeyStroke.getKeyStroke(bundle.getString(strings[11]).charAt(0),
			Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		putValue(strings[7], bundle.getString(strings[8]));
		putValue(strings[5], bundle.getString(strings[14]));
		putValue(strings[10], bundle.getString(strings[9]));
		// The icon is built from a class-relative resource whose path comes from the bundle.
		putValue(strings[13], new ImageIcon(Toolkit.getDefaultToolkit().createImage(getClass().getResource(
			bundle.getString(strings[6])))));
	}

	@Override
	public String getLabel() {
		// Returns the value the constructor stored under strings[5], which was read from bundle
		// key strings[14].
		return (String)getValue(strings[5]);
	}

	@Override
	protected void perform() {
		// unless the flag is set, the first selected source ends the action
		boolean fallThrough = ActionFlags.fallThrough;
		// If the dialog is not confirmed, nothing is imported.
		SelectionDialog sourceDialog = new SelectionDialog(frame);
		sourceDialog.setLocationRelativeTo(frame);
		sourceDialog.setVisible(true);
		if(!sourceDialog.isConfirmed()) return;
		if(sourceDialog.isCardSelected()) {
			// With fallThrough set, each selected source is imported in turn and the key store
			// import still runs at the end.
			importFromCard();if(!fallThrough) return;
		}
		if(sourceDialog.isSoftTokenSelected()) {
			importFromSoftToken();if(!fallThrough) return;
		}
		if(sourceDialog.isPkcs12Selected()) {
			importFromPkcs12File();if(!fallThrough) return;
		}
		// Reached when no earlier selected branch returned: either no card, soft-token or PKCS#12
		// source was selected, or fallThrough is set.
		importFromKeyStore();
	}
	
	private void importFromCard() {
		KeyStore keystore;
		try {
			// All edits go to ksv; the current view only receives them through append at the end,
			// so any early return or exception before that leaves the view without the new entry.
			KeyStoreView view = workspace.getSelectedKeyStore().getCurrent();
			KeyStoreView ksv = view.copy(this);
			keystore = ksv.getKeyStore();
			CardImportDialog dlg = new CardImportDialog(frame);
			dlg.setLocationRelativeTo(frame);
			dlg.setVisible(true);
			PrivateKey privateKey = dlg.getPrivateKey();
			X509Certificate[] chain = dlg.getCertificates();
			// A null key or chain from the dialog ends the import with no change.
			if(privateKey==null || chain==null) {
				return;
			}
			// The chain is converted and then ordered; an empty chain makes orderedChain[0] throw,
			// and the catch below reports it.
			X509Certificate[] orderedChain = CertificateLoader.toX509Chain(CertificateLoader.convertCertificates(chain));
			// The first certificate of the ordered chain supplies the suggested alias.
			AliasInputDialog aliasDialog = new AliasInputDialog(frame, bundle.getString(strings[4]), CertificateLoader.suggestAlias(orderedChain[0]));
			aliasDialog.setLocationRelativeTo(frame);
			aliasDialog.setVisible(true);
			String alias = aliasDialog.getAlias();
			// A null alias ends the import.
			if(alias == null) {
				return;
			}
			// check to make sure doesn't overwrite an existing key
			if(keystore.containsAlias(alias)) {
				String message = MessageFormat.format(bundle.getString(strings[1]), alias);
				// Any answer other than YES, including closing the dialog, ends the import with
				// nothing changed.
				if(JOptionPane.showConfirmDialog(frame, message, bundle.getString(strings[4]),
						JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;
			}
			// everything looks good, now obtain a password for the key
			SecretKey key = SecretKey.generate();
			// For a PKCS12 key store the generated key is kept and no prompt is shown; every other
			// type asks the user for a password under the settings' password policy.
			if (!keystore.getType().equals(KeyStoreType.PKCS12.jce())) {
				PasswordCreateDialog keyDialog = new PasswordCreateDialog(frame, bundle.getString(strings[0]), Dialog.ModalityType.APPLICATION_MODAL,settings.passwordPolicy());
				keyDialog.setLocationRelativeTo(frame);
				keyDialog.setVisible(true);
				key = keyDialog.getKey();
				// A null key from the dialog ends the import.
				if (key == null)
					return;
			}
			// The existing entry is removed both from the key store and from ksv's own records, so
			// the overwrite the user confirmed does not leave a stale record behind.
			if(keystore.containsAlias(alias)) {
				keystore.deleteEntry(alias);
				ksv.removeEntry(alias);
			}
			// The key entry is protected by the password held in key, and ksv records that same
			// key under the alias.
			keystore.setKeyEntry(alias, privateKey, key.getPassword(), orderedChain);
			ksv.putEntry(alias, key);
			// Publishing the edited copy to the view happens only after the entry is fully stored.
			view.append(ksv);
			workspace.setModified(true);
			JOptionPane.showMessageDialog(frame, bundle.getString(strings[2]), bundle.getString(strings[3]), JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			// Any exception from the dialogs, the chain handling or the key store is shown in an
			// error dialog.
			ErrorDialog.showError(frame, e);
		}
	}

	/**
	 * Same steps as importFromCard, except the soft-token dialog returns a general Certificate
	 * array, which convertCertificates accepts.
	 */
	private void importFromSoftToken() {
		KeyStore keystore;
		try {
			KeyStoreView view = workspace.getSelectedKeyStore().getCurrent();
			KeyStoreView ksv = view.copy(this);
			keystore = ksv.getKeyStore();
			SoftTokenImportDialog dlg = new SoftTokenImportDialog(frame);
			dlg.setLocationRelativeTo(frame);
			dlg.setVisible(true);
			PrivateKey privateKey = dlg.getPrivateKey();
			Certificate[] chain = dlg.getCertificates();
			if(privateKey==null || chain==null) {
				return;
			}
			// The ordered chain determines both the alias suggestion and the chain stored with the
			// key.
			X509Certificate[] orderedChain = CertificateLoader.toX509Chain(CertificateLoader.convertCertificates(chain));
			AliasInputDialog aliasDialog = new AliasInputDialog(frame, bundle.getString(strings[4]), CertificateLoader.suggestAlias(orderedChain[0]));
			aliasDialog.setLocationRelativeTo(frame);
			aliasDialog.setVisible(true);
			String alias = aliasDialog.getAlias();
			if(alias == null) {
				return;
			}
			// check to make sure doesn't overwrite an existing key
			if(keystore.containsAlias(alias)) {
				String message = MessageFormat.format(bundle.getString(strings[1]), alias);
				if(JOptionPane.showConfirmDialog(frame, message, bundle.getString(strings[4]),
						JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;
			}
			// everything looks good, now obtain a password for the key
			SecretKey key = SecretKey.generate();
			// PKCS12 key stores keep the generated key; other types require a password from the
			// user.
			if (!keystore.getType().equals(KeyStoreType.PKCS12.jce())) {
				PasswordCreateDialog keyDialog = new PasswordCreateDialog(frame, bundle.getString(strings[0]), Dialog.ModalityType.APPLICATION_MODAL,settings.passwordPolicy());
				keyDialog.setLocationRelativeTo(frame);
				keyDialog.setVisible(true);
				key = keyDialog.getKey();
				if (key == null)
					return;
			}
			// A confirmed overwrite removes the old entry from both the key store and ksv before
			// the new one is stored.
			if(keystore.containsAlias(alias)) {
				keystore.deleteEntry(alias);
				ksv.removeEntry(alias);
			}
			keystore.setKeyEntry(alias, privateKey, key.getPassword(), orderedChain);
			ksv.putEntry(alias, key);
			view.append(ksv);
			workspace.setModified(true);
			JOptionPane.showMessageDialog(frame, bundle.getString(strings[2]), bundle.getString(strings[3]), JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			ErrorDialog.showError(frame, e);
		}
	}

	/**
	 * Same steps as importFromCard, with the key and chain supplied by the PKCS#12 file dialog.
	 */
	private void importFromPkcs12File() {
		KeyStore keystore;
		try {
			KeyStoreView view = workspace.getSelectedKeyStore().getCurrent();
			KeyStoreView ksv = view.copy(this);
			keystore = ksv.getKeyStore();
			Pkcs12ImportDialog dlg = new Pkcs12ImportDialog(frame);
			dlg.setLocationRelativeTo(frame);
			dlg.setVisible(true);
			PrivateKey privateKey = dlg.getPrivateKey();
			Certificate[] chain = dlg.getCertificates();
			// A null key or chain from the dialog ends the import without touching the view.
			if(privateKey==null || chain==null) {
				return;
			}
			X509Certificate[] orderedChain = CertificateLoader.toX509Chain(CertificateLoader.convertCertificates(chain));
			AliasInputDialog aliasDialog = new AliasInputDialog(frame, bundle.getString(strings[4]), CertificateLoader.suggestAlias(orderedChain[0]));
			aliasDialog.setLocationRelativeTo(frame);
			aliasDialog.setVisible(true);
			String alias = aliasDialog.getAlias();
			if(alias == null) {
				return;
			}
			// check to make sure doesn't overwrite an existing key
			if(keystore.containsAlias(alias)) {
				String message = MessageFormat.format(bundle.getString(strings[1]), alias);
				if(JOptionPane.showConfirmDialog(frame, message, bundle.getString(strings[4]),
						JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;
			}
			// everything looks good, now obtain a password for the key
			SecretKey key = SecretKey.generate();
			// The password prompt is skipped for PKCS12 key stores.
			if (!keystore.getType().equals(KeyStoreType.PKCS12.jce())) {
				PasswordCreateDialog keyDialog = new PasswordCreateDialog(frame, bundle.getString(strings[0]), Dialog.ModalityType.APPLICATION_MODAL,settings.passwordPolicy());
				keyDialog.setLocationRelativeTo(frame);
				keyDialog.setVisible(true);
				key = keyDialog.getKey();
				if (key == null)
					return;
			}
			if(keystore.containsAlias(alias)) {
				keystore.deleteEntry(alias);
				ksv.removeEntry(alias);
			}
			keystore.setKeyEntry(alias, privateKey, key.getPassword(), orderedChain);
			ksv.putEntry(alias, key);
			// The copy carrying the new entry becomes part of the current view only here.
			view.append(ksv);
			workspace.setModified(true);
			JOptionPane.showMessageDialog(frame, bundle.getString(strings[2]), bundle.getString(strings[3]), JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			ErrorDialog.showError(frame, e);
		}
	}

	/**
	 * Same steps as importFromCard, with the key and chain taken from another key store; perform
	 * runs this routine whenever no earlier branch returned.
	 */
	private void importFromKeyStore() {
		KeyStore keystore;
		try {
			KeyStoreView view = workspace.getSelectedKeyStore().getCurrent();
			KeyStoreView ksv = view.copy(this);
			keystore = ksv.getKeyStore();
			KeyStoreImportDialog dlg = new KeyStoreImportDialog(frame);
			dlg.setLocationRelativeTo(frame);
			dlg.setVisible(true);
			PrivateKey privateKey = dlg.getPrivateKey();
			Certificate[] chain = dlg.getCertificates();
			if(privateKey==null || chain==null) {
				return;
			}
			// An empty chain fails on orderedChain[0] below and is reported by the catch.
			X509Certificate[] orderedChain = CertificateLoader.toX509Chain(CertificateLoader.convertCertificates(chain));
			AliasInputDialog aliasDialog = new AliasInputDialog(frame, bundle.getString(strings[4]), CertificateLoader.suggestAlias(orderedChain[0]));
			aliasDialog.setLocationRelativeTo(frame);
			aliasDialog.setVisible(true);
			String alias = aliasDialog.getAlias();
			if(alias == null) {
				return;
			}
			// check to make sure doesn't overwrite an existing key
			if(keystore.containsAlias(alias)) {
				String message = MessageFormat.format(bundle.getString(strings[1]), alias);
				if(JOptionPane.showConfirmDialog(frame, message, bundle.getString(strings[4]),
						JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;
			}
			// everything looks good, now obtain a password for the key
			SecretKey key = SecretKey.generate();
			// Non-PKCS12 key stores get a user-chosen password in place of the generated key.
			if (!keystore.getType().equals(KeyStoreType.PKCS12.jce())) {
				PasswordCreateDialog keyDialog = new PasswordCreateDialog(frame, bundle.getString(strings[0]), Dialog.ModalityType.APPLICATION_MODAL,settings.passwordPolicy());
				keyDialog.setLocationRelativeTo(frame);
				keyDialog.setVisible(true);
				key = keyDialog.getKey();
				if (key == null)
					return;
			}
			if(keystore.containsAlias(alias)) {
				keystore.deleteEntry(alias);
				ksv.removeEntry(alias);
			}
			keystore.setKeyEntry(alias, privateKey, key.getPassword(), orderedChain);
			ksv.putEntry(alias, key);
			// Append follows the successful setKeyEntry, so a failure while storing leaves the
			// view unchanged.
			view.append(ksv);
			workspace.setModified(true);
			JOptionPane.showMessageDialog(frame, bundle.getString(strings[2]), bundle.getString(strings[3]), JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			ErrorDialog.showError(frame, e);
		}
	}
}
