/*
 * Shows a modal Swing dialog for editing an X.509 Authority Information Access value, with a label
 * and an AccessDescriptionEditor in a bordered grid panel above an OK/Cancel row. The second
 * constructor fills the editor from DER bytes. onOk re-encodes the edited list into encodedData,
 * which getEncodedValue returns once the dialog is closed. All visible text comes from a
 * ResourceBundle whose base name and keys are restored at class load by the XOR helpers at the
 * end.
 */
package com.tormenex.utilities.kse.dialogs;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;
import binor.asn1.x509.AuthorityInfoAccessSyntax;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import com.tormenex.error.ErrorDialog;
import com.tormenex.ui.SwingUtil;
import com.tormenex.ui.accessdialog.AccessDescriptionEditor;

public class AuthorityInfoDialog extends BaseDialog {

	/**
	 * Set in the static block. Static initializers run in textual order, so strings is already
	 * filled when this runs, and both are ready before any constructor reads them.
	 */
	private static ResourceBundle	bundle;
	private JPanel					panel;
	private JLabel					infoLabel;
	private AccessDescriptionEditor	accessList;
	private JPanel					buttonPanel;
	private JButton					okButton;
	private JButton					cancelButton;
	/**
	 * Only a successful OK assigns this. After Cancel, Escape or the window close button it stays
	 * null, so callers of getEncodedValue must handle null.
	 */
	private byte[]					encodedData;

	/**
	 * Index use: 0 title, 1 and 5 BorderLayout positions for the panel and the buttons, 6 the
	 * Escape action name, and the rest bundle keys for labels and the empty-list warning.
	 */
	private static final String[] strings = makeStrings(
			"", "", "", "", "", "", "", "", ""
	);

	public AuthorityInfoDialog(JDialog parent) {
		super(parent, ModalityType.APPLICATION_MODAL);
		setTitle(bundle.getString(strings[0]));
		buildLayout();
	}

	/**
	 * The layout is built first, so the editor exists before loadEncoded fills it. A
	 * CodingException from bytes that do not parse as DER or as this syntax escapes the
	 * constructor.
	 */
	public AuthorityInfoDialog(JDialog parent, byte[] encoded) 
			throws CodingException {
		super(parent, ModalityType.APPLICATION_MODAL);
		setTitle(bundle.getString(strings[0]));
		buildLayout();
		loadEncoded(encoded);
	}

	private void buildLayout() {
		infoLabel = new JLabel(bundle.getString(strings[7]));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.anchor = GridBagConstraints.NORTHEAST;

		accessList = new AccessDescriptionEditor(bundle.getString(strings[2]));
		GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.gridx = 1;
		gbc1.gridy = 0;
		gbc1.gridwidth = 1;
		gbc1.gridheight = 1;
		gbc1.insets = new Insets(5, 5, 5, 5);
		gbc1.anchor = GridBagConstraints.WEST;

		panel = new JPanel(new GridBagLayout());
		panel.setBorder(new CompoundBorder(
				new EmptyBorder(5, 5, 5, 5),
				new CompoundBorder(new EtchedBorder(), new EmptyBorder(5, 5, 5, 5))
				));
		panel.add(infoLabel, gbc);
		panel.add(accessList, gbc1);

		okButton = new JButton(bundle.getString(strings[3]));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				onOk();
			}
		});
		cancelButton = new JButton(bundle.getString(strings[4]));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				onCancel();
			}
		});
		// Escape anywhere in the window is bound to the same cancel path as the button, linked
		// through the action name held in strings[6].
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), strings[6]
				);
		cancelButton.getActionMap().put(strings[6], new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onCancel();
			}
		});
		buttonPanel = SwingUtil.createButtonPanel(okButton, cancelButton, false);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, strings[1]);
		getContentPane().add(buttonPanel, strings[5]);

		// Closing from the title bar calls close() without touching encodedData, so it acts as a
		// cancel.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});

		setResizable(false);
		// Enter triggers OK. pack runs last so the size reflects every added component.
		getRootPane().setDefaultButton(okButton);
		pack();
	}

	private void loadEncoded(byte[] encoded) throws CodingException {
		AuthorityInfoAccessSyntax syntax = new AuthorityInfoAccessSyntax();
		syntax.decode(ASN1Object.decodeDER(encoded));
		accessList.setDescriptions(syntax.getAccessDescriptionList());
	}

	final void onOk() {
		List al = accessList.getDescriptions();
		// An empty list is refused with a warning. Nothing is encoded and the dialog stays open.
		if (al.size() == 0) {
			JOptionPane.showMessageDialog(this, bundle.getString(strings[8]),
					getTitle(), JOptionPane.WARNING_MESSAGE);
		} else {
			AuthorityInfoAccessSyntax aias = new AuthorityInfoAccessSyntax();
			aias.setAccessDescriptionList(al);
			try {
				encodedData = aias.encode().getDEREncoded();
			} catch (CodingException e) {
				ErrorDialog ed = new ErrorDialog(this, ModalityType.APPLICATION_MODAL, e);
				ed.setLocationRelativeTo(this);
				ed.setVisible(true);
				return;
			}
			close();
		}
	}

	@Override
	public byte[] getEncodedValue() {
		return encodedData;
	}

	final void onCancel() {
		close();
	}

	final void close() {
		setVisible(false);
		dispose();
	}

	static {
		bundle = ResourceBundle.getBundle(decodeString(xorChars("")));
	}

	private static String[] makeStrings(String... s) {
		for (int i = 0; i < s.length; i++) {
			s[i] = decodeString(xorChars(s[i]));
		}
		return s;
	}

	// Single-character strings get an extra key on their only char
	private static char[] xorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 123;
		}
		return chars;
	}

	/**
	 * Each char is XORed with a key picked by its index mod 5; for example, index 7 gives 7 % 5 =
	 * 2 and key 127. The array is changed in place and the result is interned.
	 */
	private static String decodeString(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			switch (i % 5) {
				case 0: c ^= 9; break;
				case 1: c ^= 46; break;
				case 2: c ^= 127; break;
				case 3: c ^= 73; break;
				case 4: c ^= 123; break;
			}
			chars[i] = c;
		}
		return new String(chars).intern();
	}
}
