/*
 * Lets the user pick one extension type that the given X509Extension does not yet carry, together
 * with a check-box flag, in a dialog modal to its parent. The constructor builds the layout, and
 * populateList fills the list with the known types that have no value yet, selecting the first.
 * OK, Enter or a double-click on a row stores the chosen type and the check-box state, then
 * closes. Cancel, Escape or the window's close button close without storing anything, so
 * getSelectedType stays null. Callers read getSelectedType and isChecked once the dialog has been
 * closed.
 */
package com.tormenex.utilities.kse.dialogs;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.security.cert.X509Extension;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import com.tormenex.x500.ExtensionOid;
import com.tormenex.ui.SwingUtil;

/**
 * Dialog for choosing the type of extension to add.
 */
public class ExtensionSelectionDialog extends JDialog {

	// Scrambled strings, unscrambled when the class is loaded
	private static final String[] STRINGS = new String[13];

	static {
		// The table is filled once, before any instance exists; the constructor and initLayout
		// read its entries only by fixed index.
		for (int i = 0; i < STRINGS.length; i++) {
			STRINGS[i] = unscramble(prepare(""));
		}
	}

	/**
	 * If the bundle cannot be found, getBundle throws MissingResourceException and the class fails
	 * to initialize.
	 */
	private static ResourceBundle messages = ResourceBundle.getBundle(unscramble(prepare("")));

	// Extension types the dialog can offer; those already present are left out.
	private static final ExtensionOid[] KNOWN_EXTENSIONS = new ExtensionOid[] { ExtensionOid.AUTHORITY_INFORMATION_ACCESS,
			ExtensionOid.AUTHORITY_KEY_IDENTIFIER, ExtensionOid.BASIC_CONSTRAINTS, ExtensionOid.CERTIFICATE_POLICIES,
			ExtensionOid.EXTENDED_KEY_USAGE, ExtensionOid.INHIBIT_ANY_POLICY, ExtensionOid.ISSUER_ALTERNATIVE_NAME,
			ExtensionOid.KEY_USAGE, ExtensionOid.NAME_CONSTRAINTS, ExtensionOid.NETSCAPE_BASE_URL,
			ExtensionOid.NETSCAPE_CA_POLICY_URL, ExtensionOid.NETSCAPE_CA_REVOCATION_URL,
			ExtensionOid.NETSCAPE_CERTIFICATE_RENEWAL_URL, ExtensionOid.NETSCAPE_CERTIFICATE_TYPE,
			ExtensionOid.NETSCAPE_COMMENT, ExtensionOid.NETSCAPE_REVOCATION_URL, ExtensionOid.NETSCAPE_SSL_SERVER_NAME,
			ExtensionOid.POLICY_CONSTRAINTS, ExtensionOid.POLICY_MAPPINGS, ExtensionOid.PRIVATE_KEY_USAGE_PERIOD,
			ExtensionOid.SUBJECT_ALTERNATIVE_NAME, ExtensionOid.SUBJECT_INFORMATION_ACCESS,
			ExtensionOid.SUBJECT_KEY_IDENTIFIER };

	private JPanel contentPanel;
	private JLabel label;
	private JList extensionList;
	private JScrollPane scrollPane;
	private JCheckBox checkBox;
	private JPanel buttonPanel;
	private JButton okButton;
	private JButton cancelButton;
	/**
	 * Queried only by populateList, which throws NullPointerException if this is null.
	 */
	private X509Extension extension;
	/**
	 * Stays null until confirm or a double-click sets it, so a cancelled dialog reports null.
	 */
	private ExtensionOid selectedType;
	/**
	 * Copied from the check box only when a type is confirmed, and otherwise stays false.
	 */
	private boolean checked;

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            The parent dialog
	 * @param extension
	 *            The X509Extension to get the set of types to choose from.
	 */
	public ExtensionSelectionDialog(JDialog parent, X509Extension extension) {
		super(parent, DEFAULT_MODALITY_TYPE);
		setTitle(messages.getString(STRINGS[12]));
		this.extension = extension;
		initLayout();
	}

	private void initLayout() {
		this.contentPanel = new JPanel(new BorderLayout(5, 5));
		this.contentPanel.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 5, 5),
				new CompoundBorder((new EtchedBorder()), new EmptyBorder(5, 5, 5, 5))));
		this.label = new JLabel(messages.getString(STRINGS[7]));

		this.extensionList = new JList();
		// Cell sizes come from this one prototype value instead of from measuring every entry, so
		// an entry wider than it is cut off.
		this.extensionList.setPrototypeCellValue(ExtensionOid.NETSCAPE_CERTIFICATE_RENEWAL_URL.friendly());
		this.extensionList.setToolTipText(messages.getString(STRINGS[8]));
		this.extensionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.extensionList.setBorder(new EtchedBorder());
		// A double-click both selects and confirms; a single click only changes the selection.
		this.extensionList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				onListClick(e);
			}
		});

		this.scrollPane = new JScrollPane(this.extensionList);
		this.checkBox = new JCheckBox(messages.getString(STRINGS[2]));
		this.checkBox.setMnemonic(messages.getString(STRINGS[10]).charAt(0));
		this.checkBox.setToolTipText(messages.getString(STRINGS[5]));

		this.contentPanel.add(this.label, STRINGS[4]);
		this.contentPanel.add(this.scrollPane, STRINGS[11]);
		this.contentPanel.add(this.checkBox, STRINGS[9]);

		this.okButton = new JButton(messages.getString(STRINGS[3]));
		this.okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				confirm();
			}
		});

		this.cancelButton = new JButton(messages.getString(STRINGS[6]));
		this.cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onCancel();
			}
		});

		// register ESC key to cancel the dialog.
		this.cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				STRINGS[1]);
		// The action key must match the one bound in the input map just above, or Escape does
		// nothing.
		this.cancelButton.getActionMap().put(STRINGS[1], new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				onCancel();
			}
		});

		this.buttonPanel = SwingUtil.createButtonPanel(this.okButton, this.cancelButton, false);

		// The list is filled before pack so the dialog sizes itself with the data in place.
		populateList();
		
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(this.contentPanel, STRINGS[11]);
		this.getContentPane().add(this.buttonPanel, STRINGS[9]);

		// Closing the window goes through close, so every way out hides and disposes the dialog.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});

		setResizable(false);
		// Enter triggers OK through the root pane's default button.
		getRootPane().setDefaultButton(this.okButton);
		pack();
	}

	private void populateList() {
		// Read once per fill; when set, the loop ends after checking the first known type, so the
		// list holds at most one entry.
		boolean searchDone = BaseDialog.abortLoops;
		List<ExtensionOid> list = new ArrayList<ExtensionOid>();
		for (ExtensionOid ext : KNOWN_EXTENSIONS){
			// A null value means the extension is absent, so only types not yet present are
			// offered.
			if (this.extension.getExtensionValue(ext.oid()) == null){
				list.add(ext);
			}
			if (searchDone) break;
		}
		this.extensionList.setListData(list.toArray(new ExtensionOid[list.size()]));
		// With nothing left to offer, no row is selected and confirm shows the warning.
		if (list.size() > 0){
			this.extensionList.setSelectedIndex(0);
		}		
	}

	/**
	 * Gets the selected extension type.
	 * 
	 * @return The {@link ExtensionOid} indicating the selected extension type.
	 */
	public ExtensionOid getSelectedType() {
		return this.selectedType;
	}

	/**
	 * Gets the state of the check box.
	 * 
	 * @return true if the check box was selected.
	 */
	public boolean isChecked() {
		return this.checked;
	}

	final void confirm() {
		// An index of -1 means no row is selected; the warning leaves the dialog open.
		if (this.extensionList.getSelectedIndex() == -1) {
			JOptionPane.showMessageDialog(this, messages.getString(STRINGS[0]), this.getTitle(),
					JOptionPane.WARNING_MESSAGE);
		} else {
			this.selectedType = (ExtensionOid) this.extensionList.getSelectedValue();
			this.checked = this.checkBox.isSelected();
			close();
		}
	}

	final void onListClick(MouseEvent e) {
		if (e.getClickCount() > 1) {
			// locationToIndex returns the nearest cell, so a double-click below the last row picks
			// the last row; it returns -1 only when the list is empty.
			int index = this.extensionList.locationToIndex(e.getPoint()); 			
			if (index == -1) {
				return;
			}
			this.selectedType = (ExtensionOid) this.extensionList.getModel().getElementAt(index);
			this.checked = this.checkBox.isSelected();
			close();
		}		
	}

	final void onCancel() {
		close();
	}

	final void close() {
		// Hiding lets the code that showed the modal dialog continue, and dispose then releases
		// the window's native resources.
		setVisible(false);
		dispose();
	}

	// First step of unscrambling: a single character is XORed with a fixed value.
	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		// An empty input comes back unchanged.
		if (chars.length == 0) {
			return chars;
		}
		int length;
		do {
			length = chars.length;
			// The do-while runs once for any non-empty array: two or more characters are returned
			// unchanged, and only a one-character input is XORed with 0x7f.
			if (length >= 2) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 0x7f;
		return chars;
	}

	// Second step of unscrambling: each character is XORed with a cycling value.
	private static String unscramble(char[] chars) {
		int i = 0;
		while (i < chars.length) {
			int key;
			// The key cycles with the index mod 5; for example, index 7 gives 7 % 5 = 2 and key
			// 111, and index 5 wraps back to 119. Because XOR is its own inverse, applying the
			// same keys again restores the input.
			switch (i % 5) {
			case 0:
				key = 119;
				break;
			case 1:
				key = 39;
				break;
			case 2:
				key = 111;
				break;
			case 3:
				key = 76;
				break;
			default:
				key = 127;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}
}
