/*
 * Runs the main window, a tabbed pane with one tab per open key store, each tab holding a
 * single-selection table of the store's entries. The keyStores and tables lists run parallel to
 * the tabs, so tab i shows keyStores.get(i) in tables.get(i). addKeyStore and removeKeyStore
 * change all three together, and every lookup by the selected index relies on that. initialize
 * must run first, because the other methods use the frame, the tabs and the menu items it creates.
 * After a change, setModified reloads the table and marks the tab, and updateActions refreshes the
 * menus.
 */
package com.tormenex.utilities.table;

import com.tormenex.crypto.CryptoException;
import com.tormenex.crypto.SecretKey;
import com.tormenex.crypto.keystore.EntryTypes;
import com.tormenex.crypto.keystore.KeyStoreType;
import com.tormenex.dialog.PolicyDialog;
import com.tormenex.dialog.ProviderInfoDialog;
import com.tormenex.error.ErrorDialog;
import com.tormenex.sysinfo.InfoDialog;
import com.tormenex.ui.RecentFileMenuItem;
import com.tormenex.ui.RecentFilesMenu;
import com.tormenex.utilities.kse.action.KeyPairImportAction;
import com.tormenex.utilities.kse.action.KeyStoreOpener;
import com.tormenex.utilities.kse.action.KeyStoreProtectAction;
import com.tormenex.utilities.kse.dialogs.ExtensionsDialog;
import com.tormenex.utilities.kse.export.CertificateItem;
import com.tormenex.utilities.kse.export.ExportItem;
import com.tormenex.utilities.kse.export.ItemDragListener;
import com.tormenex.utilities.kse.export.KeyPairItem;
import com.tormenex.utilities.kse.keystore.KeyStoreFile;
import com.tormenex.utilities.kse.keystore.KeyStoreView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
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

	private static final ResourceBundle bundle = ResourceBundle.getBundle("com.tormenex.utilities.table.resources");

	private JFrame frame;
	private FileDropTabbedPane tabs;
	private RecentFilesMenu recentFiles;
	private JMenuItem importKeyPair;
	private JMenuItem protectKeyStore;
	/**
	 * Undo and redo step the selected store's view history back or forward; only updateActions
	 * sets whether they are enabled and what they are called.
	 */
	private final Action undo = new AbstractAction() {
		@Override
		public void actionPerformed(ActionEvent event) {
			activate(true);
		}
	};
	private final Action redo = new AbstractAction() {
		@Override
		public void actionPerformed(ActionEvent event) {
			activate(false);
		}
	};
	private final List<KeyStoreFile> keyStores = new ArrayList<KeyStoreFile>();
	private final List<JTable> tables = new ArrayList<JTable>();

	/**
	 * Builds and shows the main frame.
	 */
	public void initialize() {
		frame = new JFrame(KSE.getApplicationName());
		tabs = new FileDropTabbedPane(this);
		// Every change of the selected tab refreshes the menus for the newly selected store.
		tabs.addChangeListener(event -> updateActions());
		frame.getContentPane().add(tabs, BorderLayout.CENTER);
		recentFiles = new RecentFilesMenu(bundle.getString("Workspace.recentFiles"), 9);
		JMenu fileMenu = new JMenu(bundle.getString("Workspace.file"));
		fileMenu.add(recentFiles);
		JMenu editMenu = new JMenu(bundle.getString("Workspace.edit"));
		editMenu.add(undo);
		editMenu.add(redo);
		JMenu keyStoreMenu = new JMenu(bundle.getString("Workspace.keyStore"));
		importKeyPair = keyStoreMenu.add(bundle.getString("Workspace.importKeyPair"));
		// A new action object is built for every click, with this workspace, so no action object
		// is kept between clicks.
		importKeyPair.addActionListener(event -> new KeyPairImportAction(this).actionPerformed(event));
		protectKeyStore = keyStoreMenu.add(bundle.getString("Workspace.protectKeyStore"));
		protectKeyStore.addActionListener(event -> new KeyStoreProtectAction(this).actionPerformed(event));
		JMenu toolsMenu = new JMenu(bundle.getString("Workspace.tools"));
		toolsMenu.add(bundle.getString("Workspace.extensions")).addActionListener(event -> showExtensions());
		toolsMenu.add(bundle.getString("Workspace.policy")).addActionListener(event -> showPolicy());
		toolsMenu.add(bundle.getString("Workspace.providers")).addActionListener(event -> show(
				new ProviderInfoDialog(frame, Dialog.ModalityType.APPLICATION_MODAL)));
		JMenu helpMenu = new JMenu(bundle.getString("Workspace.help"));
		helpMenu.add(bundle.getString("Workspace.about")).addActionListener(event -> show(new InfoDialog(frame,
				KSE.getApplicationName(), Dialog.ModalityType.APPLICATION_MODAL,
				new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), Color.BLACK, Color.WHITE,
				new Object[] { KSE.getApplicationName(), System.getProperty("java.version") })));
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(fileMenu);
		menuBar.add(editMenu);
		menuBar.add(keyStoreMenu);
		menuBar.add(toolsMenu);
		menuBar.add(helpMenu);
		frame.setJMenuBar(menuBar);
		// Runs before any tab exists, so the key store items and undo and redo start disabled.
		updateActions();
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
	public KeyStoreFile getSelectedKeyStore() {
		int index = tabs.getSelectedIndex();
		// An index of -1 means no tab is selected, as when none is open.
		return index < 0 ? null : keyStores.get(index);
	}

	/**
	 * Shows the key store's entries in a new tab and selects it.
	 */
	public void addKeyStore(KeyStoreFile file) throws KeyStoreException, CryptoException {
		// The entries load before anything is added to the lists or tabs, so a load failure throws
		// and leaves the workspace unchanged.
		KeyStoreTableModel model = new KeyStoreTableModel();
		model.loadEntries(file);
		JTable table = new JTable(model);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		for (int i = 0; i < table.getColumnCount(); i++) {
			TableColumn column = table.getColumnModel().getColumn(i);
			column.setCellRenderer(new StatusCellRenderer());
			column.setHeaderRenderer(new HeaderCellRenderer());
		}
		// Lets a table row be dragged out as a copy; the drag listener is given this workspace.
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(table, DnDConstants.ACTION_COPY,
				new ItemDragListener(this));

		// Both lists grow before the tab is added, because addTab and setSelectedIndex can fire
		// the change listener, which looks up the store at the new index.
		keyStores.add(file);
		tables.add(table);
		// The title is null because the tab's label is the IconButtonPanel set just below.
		tabs.addTab(null, new JScrollPane(table));
		int index = tabs.getTabCount() - 1;
		tabs.setTabComponentAt(index, new IconButtonPanel(file.getName(), this, file));
		tabs.setSelectedIndex(index);
		// Only stores backed by a file join the recent list; picking that entry reopens the file
		// through openRecent.
		if (file.getFile() != null) {
			RecentFileMenuItem item = new RecentFileMenuItem(recentFiles, file.getFile());
			item.addActionListener(event -> openRecent(item.getFile()));
			recentFiles.addItem(item);
		}
	}

	/**
	 * The alias of the selected entry of the selected key store, or null.
	 */
	private String getSelectedAlias() {
		int index = tabs.getSelectedIndex();
		if (index < 0) {
			return null;
		}
		JTable table = tables.get(index);
		int row = table.getSelectedRow();
		// Column 3 of the model holds the alias, and the view row is converted to a model row
		// first so a sorted view still picks the right entry.
		return row < 0 ? null : (String) table.getModel().getValueAt(table.convertRowIndexToModel(row), 3);
	}

	/**
	 * Shows the extensions of the selected entry's certificate.
	 */
	private void showExtensions() {
		String alias = getSelectedAlias();
		if (alias == null) {
			return;
		}
		try {
			// Only X509 certificates are shown; any other certificate type, or none at all for the
			// alias, does nothing.
			Certificate certificate = getSelectedKeyStore().getCurrent().getKeyStore().getCertificate(alias);
			if (certificate instanceof X509Certificate) {
				show(new ExtensionsDialog(null, alias, (X509Certificate) certificate));
			}
		} catch (KeyStoreException e) {
			ErrorDialog.showError(frame, e);
		}
	}

	private void show(Dialog dialog) {
		dialog.setLocationRelativeTo(frame);
		dialog.setVisible(true);
	}

	private void showPolicy() {
		try {
			show(new PolicyDialog(frame, Dialog.ModalityType.APPLICATION_MODAL));
		} catch (CryptoException e) {
			ErrorDialog.showError(frame, e);
		}
	}

	private void openRecent(File file) {
		try {
			new KeyStoreOpener(this).processFile(file);
		} catch (IOException e) {
			ErrorDialog.showError(frame, e);
		}
	}

	/**
	 * Undoes (previous) or redoes the last change of the selected key store.
	 */
	private void activate(boolean previous) {
		KeyStoreView view = getSelectedKeyStore().getCurrent();
		try {
			if (previous) {
				view.activatePrevious();
			} else {
				view.activateNext();
			}
		} catch (CryptoException e) {
			ErrorDialog.showError(frame, e);
		}
		// This runs even when the step failed: the tab stays marked as changed unless the current
		// view reports isLast, and setModified reloads the table and refreshes undo and redo.
		setModified(!getSelectedKeyStore().getCurrent().isLast());
	}

	/**
	 * Enables the key store actions while a key store is open, and undo and redo with the name of the change
	 * each would take back or make again.
	 */
	private void updateActions() {
		KeyStoreFile file = getSelectedKeyStore();
		KeyStoreView view = file == null ? null : file.getCurrent();
		importKeyPair.setEnabled(file != null);
		protectKeyStore.setEnabled(file != null);
		undo.setEnabled(view != null && view.hasPrevious());
		redo.setEnabled(view != null && view.hasNext());
		// Both names fill a bundle pattern: undo's with the current view's label, redo's with the
		// next view's, a null label becoming empty text. A disabled action gets empty text, so
		// view is only used when it is known to exist.
		undo.putValue(Action.NAME, MessageFormat.format(bundle.getString("Workspace.undo"),
				undo.isEnabled() ? Objects.toString(view.getLabel(), "") : ""));
		redo.putValue(Action.NAME, MessageFormat.format(bundle.getString("Workspace.redo"),
				redo.isEnabled() ? Objects.toString(view.getNext().getLabel(), "") : ""));
	}

	/**
	 * Closes the key store's tab.
	 */
	public void removeKeyStore(KeyStoreFile file) {
		// The store's position in the list is also its tab index; a store that is not in the list
		// is ignored.
		int index = keyStores.indexOf(file);
		if (index < 0) {
			return;
		}
		// All three are removed at the same index so the lists stay aligned with the tabs before
		// any change listener runs.
		keyStores.remove(index);
		tables.remove(index);
		tabs.removeTabAt(index);
		updateActions();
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
		updateActions();
	}

	/**
	 * The selected entry of the selected key store as an item to drag out: a key pair whose password is
	 * known (for PKCS#12, always the store password), or a certificate; otherwise null.
	 */
	public ExportItem getSelectedExportItem() {
		String alias = getSelectedAlias();
		if (alias == null) {
			return null;
		}
		KeyStoreView view = getSelectedKeyStore().getCurrent();
		KeyStore store = view.getKeyStore();
		try {
			// A PKCS#12 store protects its keys with the store password; other types use the
			// password the view holds for that alias. If no password is known, nothing can be
			// exported.
			if (EntryTypes.isPrivateKeyEntry(alias, store)) {
				SecretKey password = store.getType().equals(KeyStoreType.PKCS12.jce()) ? view.getPassword()
						: view.getEntry(alias);
				if (password == null) {
					return null;
				}
				return new KeyPairItem(alias, (PrivateKey) store.getKey(alias, password.getPassword()), password,
						store.getCertificateChain(alias));
			}
			if (EntryTypes.isCertificateEntry(alias, store)) {
				return new CertificateItem(alias, store.getCertificate(alias));
			}
		} catch (GeneralSecurityException | CryptoException e) {
			ErrorDialog.showError(frame, e);
		}
		return null;
	}
}
