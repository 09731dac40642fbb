package com.tormenex.utilities.table;

import com.tormenex.crypto.CryptoException;
import com.tormenex.crypto.SecretKey;
import com.tormenex.crypto.keystore.EntryTypes;
import com.tormenex.crypto.keystore.KeyStoreType;
import com.tormenex.error.ErrorDialog;
import com.tormenex.utilities.kse.export.CertificateItem;
import com.tormenex.utilities.kse.export.CertificateItem2;
import com.tormenex.utilities.kse.export.ExportItem;
import com.tormenex.utilities.kse.export.ItemDragListener;
import com.tormenex.utilities.kse.keystore.KeyStoreFile;
import com.tormenex.utilities.kse.keystore.KeyStoreView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * The main window: a frame holding one tab per open key store.
 */
public class Workspace {

	public static boolean flag;
	public static boolean branchFlag;
	public static boolean forceSystemLookAndFeel;

	private JFrame frame;
	private FileDropTabbedPane tabs;
	private final List<KeyStoreFile> keyStores = new ArrayList<KeyStoreFile>();
	private final List<JTable> tables = new ArrayList<JTable>();

	/**
	 * Builds and shows the main frame.
	 */
	public void initialize() {
		frame = new JFrame(KSE.getApplicationName());
		tabs = new FileDropTabbedPane(this);
		frame.getContentPane().add(tabs, BorderLayout.CENTER);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setPreferredSize(new Dimension(800, 500));
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	public JFrame getFrame() {
		return frame;
	}

	/**
	 * The key store of the selected tab, or null when none is open.
	 */
	public KeyStoreFile getKeyStores() {
		int index = tabs.getSelectedIndex();
		return index < 0 ? null : keyStores.get(index);
	}

	/**
	 * Shows the key store's entries in a new tab and selects it.
	 */
	public void addKeyStore(KeyStoreFile file) throws KeyStoreException, CryptoException {
		KeyStoreTableModel model = new KeyStoreTableModel();
		model.loadEntries(file);
		JTable table = new JTable(model);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		for (int i = 0; i < table.getColumnCount(); i++) {
			TableColumn column = table.getColumnModel().getColumn(i);
			column.setCellRenderer(new StatusCellRenderer());
			column.setHeaderRenderer(new HeaderCellRenderer());
		}
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(table, DnDConstants.ACTION_COPY,
				new ItemDragListener(this));

		keyStores.add(file);
		tables.add(table);
		tabs.addTab(null, new JScrollPane(table));
		int index = tabs.getTabCount() - 1;
		tabs.setTabComponentAt(index, new IconButtonPanel(file.getName(), this, file));
		tabs.setSelectedIndex(index);
	}

	/**
	 * Closes the key store's tab.
	 */
	public void removeKeyStore(KeyStoreFile file) {
		int index = keyStores.indexOf(file);
		if (index < 0) {
			return;
		}
		keyStores.remove(index);
		tables.remove(index);
		tabs.removeTabAt(index);
	}

	/**
	 * Reloads the entries of the selected key store and marks its tab as changed or not.
	 */
	public void setModified(boolean modified) {
		int index = tabs.getSelectedIndex();
		if (index < 0) {
			return;
		}
		KeyStoreFile file = keyStores.get(index);
		try {
			((KeyStoreTableModel) tables.get(index).getModel()).loadEntries(file);
		} catch (KeyStoreException | CryptoException e) {
			ErrorDialog.showError(frame, e);
		}
		((IconButtonPanel) tabs.getTabComponentAt(index)).setLabelText(modified ? file.getName() + " *" : file.getName());
	}

	/**
	 * The selected entry of the selected key store as an item to drag out: a key pair whose password is
	 * known (for PKCS#12, the store password), or a certificate; otherwise null.
	 */
	public ExportItem getSelectedExportItem() {
		int index = tabs.getSelectedIndex();
		if (index < 0) {
			return null;
		}
		JTable table = tables.get(index);
		int row = table.getSelectedRow();
		if (row < 0) {
			return null;
		}
		String alias = (String) table.getModel().getValueAt(table.convertRowIndexToModel(row), 3);
		KeyStoreView view = keyStores.get(index).getCurrent();
		KeyStore store = view.getKeyStore();
		try {
			if (EntryTypes.isPrivateKeyEntry(alias, store)) {
				SecretKey password = view.getEntry(alias);
				if (password == null && store.getType().equals(KeyStoreType.PKCS12.jce())) {
					password = view.getPassword();
				}
				if (password == null) {
					return null;
				}
				return new CertificateItem(alias, (PrivateKey) store.getKey(alias, password.getPassword()), password,
						store.getCertificateChain(alias));
			}
			if (EntryTypes.isCertificateEntry(alias, store)) {
				return new CertificateItem2(alias, store.getCertificate(alias));
			}
		} catch (GeneralSecurityException | CryptoException e) {
			ErrorDialog.showError(frame, e);
		}
		return null;
	}
}
