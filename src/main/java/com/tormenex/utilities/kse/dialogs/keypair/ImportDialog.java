package com.tormenex.utilities.kse.dialogs.keypair;

import com.tormenex.error.ErrorDialog;
import com.tormenex.ui.SwingUtil;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Base of the key pair import dialogs: the subclass names its source (a file, a token) in rows of fields and
 * loads it as a key store; the user picks one of its key entries, whose private key and chain the dialog gives.
 */
@SuppressWarnings("serial")
abstract class ImportDialog extends JDialog {

	static final ResourceBundle bundle = ResourceBundle.getBundle("com.tormenex.utilities.kse.dialogs.keypair.resources");

	private final JPanel fieldPanel = new JPanel(new GridBagLayout());
	final JComboBox<String> entries = new JComboBox<String>();
	private int rows;
	private KeyStore source;
	private PrivateKey privateKey;
	private Certificate[] certificates;

	ImportDialog(JFrame parent, String title) {
		super(parent, title, ModalityType.APPLICATION_MODAL);
	}

	/** Loads the source the fields name. */
	abstract KeyStore load() throws Exception;

	/** The password of the selected entry's key. */
	abstract char[] keyPassword();

	/** Adds a row of a label, a field and, when not null, a button to its right. */
	final void addRow(String label, JComponent field, JButton button) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = rows++;
		c.insets = new Insets(5, 5, 5, 5);
		c.anchor = GridBagConstraints.EAST;
		fieldPanel.add(new JLabel(label), c);
		c.gridx = 1;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		fieldPanel.add(field, c);
		if (button != null) {
			c.gridx = 2;
			c.fill = GridBagConstraints.NONE;
			fieldPanel.add(button, c);
		}
	}

	/** A button that fills the field with a file the user picks; a change of the file drops what was loaded. */
	final JButton browseButton(final JTextField field) {
		field.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				reset();
			}

			public void removeUpdate(DocumentEvent e) {
				reset();
			}

			public void changedUpdate(DocumentEvent e) {
				reset();
			}
		});
		JButton browse = new JButton(bundle.getString("ImportDialog.browse"));
		browse.addActionListener(event -> {
			JFileChooser chooser = new JFileChooser(field.getText());
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				field.setText(chooser.getSelectedFile().getPath());
			}
		});
		return browse;
	}

	/** Adds the entry row and the buttons below the subclass's rows. */
	final void finish() {
		JButton loadButton = new JButton(bundle.getString("ImportDialog.load"));
		loadButton.addActionListener(event -> loadEntries());
		addRow(bundle.getString("ImportDialog.entry"), entries, loadButton);
		fieldPanel.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 5, 5),
				new CompoundBorder(new EtchedBorder(), new EmptyBorder(5, 5, 5, 5))));

		JButton okButton = new JButton(bundle.getString("ImportDialog.ok"));
		okButton.addActionListener(event -> confirm());
		JButton cancelButton = new JButton(bundle.getString("ImportDialog.cancel"));
		cancelButton.addActionListener(event -> close());
		cancelButton.registerKeyboardAction(event -> close(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		getContentPane().add(fieldPanel, BorderLayout.CENTER);
		getContentPane().add(SwingUtil.createButtonPanel(okButton, cancelButton, false), BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				close();
			}
		});
		setResizable(false);
		getRootPane().setDefaultButton(okButton);
		pack();
	}

	/** Drops what was loaded from the source named before. */
	final void reset() {
		source = null;
		entries.removeAllItems();
	}

	/**
	 * Loads the source and lists its key entries, sorted, the first selected.
	 *
	 * @return false when the source could not be loaded (the error is shown)
	 */
	final boolean loadEntries() {
		reset();
		try {
			KeyStore store = load();
			List<String> aliases = new ArrayList<String>();
			for (String alias : Collections.list(store.aliases())) {
				if (store.isKeyEntry(alias)) {
					aliases.add(alias);
				}
			}
			Collections.sort(aliases, String.CASE_INSENSITIVE_ORDER);
			for (String alias : aliases) {
				entries.addItem(alias);
			}
			source = store;
			return true;
		} catch (Exception e) {
			ErrorDialog.showError(this, e);
			return false;
		}
	}

	/**
	 * Takes the selected entry's private key and chain, loading the source first when that has not been done.
	 */
	final void confirm() {
		if (source == null && !loadEntries()) {
			return;
		}
		String alias = (String) entries.getSelectedItem();
		try {
			Key key = alias == null ? null : source.getKey(alias, keyPassword());
			Certificate[] chain = alias == null ? null : source.getCertificateChain(alias);
			if (!(key instanceof PrivateKey) || chain == null || chain.length == 0) {
				JOptionPane.showMessageDialog(this, bundle.getString("ImportDialog.noKeyPair"), getTitle(),
						JOptionPane.WARNING_MESSAGE);
				return;
			}
			privateKey = (PrivateKey) key;
			certificates = chain;
		} catch (Exception e) {
			ErrorDialog.showError(this, e);
			return;
		}
		close();
	}

	final void close() {
		setVisible(false);
		dispose();
	}

	/**
	 * @return the imported private key, or null when cancelled
	 */
	public PrivateKey getPrivateKey() {
		return privateKey;
	}

	/**
	 * @return the imported key's certificate chain, or null when cancelled
	 */
	public Certificate[] getCertificates() {
		return certificates;
	}
}
