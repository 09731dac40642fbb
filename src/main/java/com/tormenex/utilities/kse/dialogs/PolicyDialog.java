/*
 * Modal Swing dialog that edits an X.509 certificate-policies value through a PolicyListPanel and
 * hands back its DER encoding. The constructor that takes bytes builds the widgets first and then
 * decodes the value into the panel. OK refuses an empty policy list, encodes the list and closes.
 * Cancel, ESCAPE and the window close button only close. Callers then read getEncodedValue, which
 * is null unless OK succeeded.
 */
package com.tormenex.utilities.kse.dialogs;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;
import binor.asn1.x509.CertificatePolicies;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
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

import com.tormenex.ui.SwingUtil;
import com.tormenex.certificate.policy.PolicyListPanel;
import com.tormenex.error.ErrorDialog;

public class PolicyDialog
		extends BaseDialog
{
	private static ResourceBundle bundle;

	private JPanel contentPanel;
	private JLabel infoLabel;
	private PolicyListPanel policyEditor;

	private JPanel buttonPanel;
	private JButton okButton;
	private JButton cancelButton;

	/**
	 * Assigned only by a successful onOk and null otherwise.
	 */
	private byte[] encoded;

	public PolicyDialog(JDialog parent)
	{
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		setTitle(bundle.getString(strings[8]));

		buildUi();
	}

	/**
	 * Throws CodingException for bytes that do not decode as certificate policies, so the caller
	 * gets no dialog.
	 */
	public PolicyDialog(JDialog parent, byte[] encoded)
			throws CodingException
	{
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);

		setTitle(bundle.getString(strings[8]));

		buildUi();

		loadPolicies(encoded);
	}

	private void buildUi()
	{
		infoLabel = new JLabel(bundle.getString(strings[3]));
		// The label sits in column 0, anchored top-right, beside the editor in column 1 of the
		// same row, so it lines up with the top of the list.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.anchor = GridBagConstraints.NORTHEAST;

		policyEditor = new PolicyListPanel(bundle.getString(strings[2]));
		// The dialog is packed and not resizable, so this preferred size fixes the editor's size
		// for its lifetime.
		policyEditor.setPreferredSize(new Dimension(400, 150));

		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.gridx = 1;
		gbc2.gridy = 1;
		gbc2.gridwidth = 1;
		gbc2.gridheight = 1;
		gbc2.insets = new Insets(5, 5, 5, 5);
		gbc2.anchor = GridBagConstraints.WEST;

		contentPanel = new JPanel(new GridBagLayout());
		contentPanel.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 5, 5), new EtchedBorder()));
		contentPanel.add(infoLabel, gbc);
		contentPanel.add(policyEditor, gbc2);

		okButton = new JButton(bundle.getString(strings[4]));
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				onOk();
			}

		});
		cancelButton = new JButton(bundle.getString(strings[6]));
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				onCancel();
			}

		});

		// Register for ESCAPE key
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
																								0),
																		strings[5]);
		// Same action key as the input map entry above, strings[5]; if they differ, ESCAPE does
		// nothing.
		cancelButton.getActionMap().put(strings[5],
										new AbstractAction()
										{
											public void actionPerformed(ActionEvent e)
											{
												onCancel();
											}
										});

		buttonPanel = SwingUtil.createButtonPanel(okButton,
												  cancelButton,
												  false);

		getContentPane().setLayout(new BorderLayout());
		// Both keys come from the strings table and must be valid BorderLayout region names.
		getContentPane().add(contentPanel, strings[1]);
		getContentPane().add(buttonPanel, strings[0]);

		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent windowEvent)
			{
				close();
			}

		});

		setResizable(false);

		getRootPane().setDefaultButton(okButton);

		pack();
	}

	/**
	 * Decodes the DER bytes and passes the list from getPolicyInformationList straight to the
	 * editor.
	 */
	private void loadPolicies(byte[] encoded)
			throws CodingException
	{
		CertificatePolicies data = new CertificatePolicies();

		data.decode(ASN1Object.decodeDER(encoded));

		policyEditor.setPolicies(data.getPolicyInformationList());
	}

	final void onOk()
	{
		List policies = this.policyEditor.getPolicies();

		// At least one policy is required; with an empty list a warning is shown and the dialog
		// stays open with encoded unchanged.
		if (policies.size() == 0)
		{
			JOptionPane.showMessageDialog(this,
										  bundle.getString(strings[7]),
										  getTitle(),
										  JOptionPane.WARNING_MESSAGE);
			return;
		}

		CertificatePolicies data = new CertificatePolicies();

		data.setPolicyInformationList(policies);

		// On an encoding failure, the error dialog is shown over this one, which stays open for
		// correction.
		try
		{
			encoded = data.encode().getDEREncoded();
		}
		catch (CodingException e)
		{
			ErrorDialog dialog = new ErrorDialog(this, Dialog.ModalityType.APPLICATION_MODAL, e);
			dialog.setLocationRelativeTo(this);
			dialog.setVisible(true);
			return;
		}

		close();
	}

	@Override
	public byte[] getEncodedValue()
	{
		return encoded;
	}

	final void onCancel()
	{
		close();
	}

	final void close()
	{
		setVisible(false);
		dispose();
	}

	/*
	 * masks the first char of strings shorter than two chars
	 */
	private static char[] toXorChars(String s)
	{
		char[] chars = s.toCharArray();
		int len;

		do
		{
			len = chars.length;
			// Only a one-character input passes this check and gets its first character XORed with
			// 0x0e.
			if (len >= 2 || len == 0)
			{
				return chars;
			}
		}
		while (len == 0);

		chars[0] ^= 0x0e;

		return chars;
	}

	private static String xorDecode(char[] chars)
	{
		if (chars.length == 0)
			return "";
		int i = 0;
		do
		{
			// Five keys are chosen by index modulo 5; for example index 6 gives 6 % 5 = 1 and uses
			// 0x5d, changing the array in place.
			switch (i % 5)
			{
				case 0:
					chars[i] ^= 0x5a;
					break;
				case 1:
					chars[i] ^= 0x5d;
					break;
				case 2:
					chars[i] ^= 0x35;
					break;
				case 3:
					chars[i] ^= 0x75;
					break;
				default:
					chars[i] ^= 0x0e;
			}
			++i;
		}
		while (i < chars.length);

		String s = new String(chars);

		return s.intern();
	}

	/**
	 * Runs once at class load, filling the nine-entry table, indices 0 to 8, and then loading the
	 * bundle that the constructors read.
	 */
	static
	{
		final String[] ___s = new String[9];

		___s[0] = xorDecode(toXorChars(""));

		___s[1] = xorDecode(toXorChars(""));

		___s[2] = xorDecode(toXorChars(""));

		___s[3] = xorDecode(toXorChars(""));

		___s[4] = xorDecode(toXorChars(""));

		___s[5] = xorDecode(toXorChars(""));

		___s[6] = xorDecode(toXorChars(""));

		___s[7] = xorDecode(toXorChars(""));

		___s[8] = xorDecode(toXorChars(""));

		strings = ___s;

		bundle = ResourceBundle.getBundle(xorDecode(toXorChars("")));
	}

	/**
	 * Its length must cover the highest index used, which is 8.
	 */
	private static final String[] strings;

}
