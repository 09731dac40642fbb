/*
 * Modal Swing dialog that edits an X.509 basic-constraints value as a CA flag and an optional path
 * length, and hands back its DER encoding. The constructor that takes bytes builds the widgets
 * first and then decodes the value into them, so buildUi must run before loadConstraints. OK
 * checks the path length, encodes a new BasicConstraints and closes. Cancel, ESCAPE and the window
 * close button only close. Callers then read getEncodedValue, which is null unless OK succeeded.
 */
package com.tormenex.utilities.kse.dialogs;

import binor.asn1.ASN1Object;
import binor.asn1.BOOLEAN;
import binor.asn1.CodingException;
import binor.asn1.INTEGER;
import binor.asn1.x509.BasicConstraints;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import com.tormenex.ui.SwingUtil;
import com.tormenex.error.ErrorDialog;

public class BasicConstraintsDialog
		extends BaseDialog
{
	/**
	 * Loaded once in the static initialiser and read by every constructor for the title and
	 * labels; a bundle that cannot be found makes class initialisation fail.
	 */
	private static ResourceBundle bundle;
	private JPanel contentPanel;
	private JLabel infoLabel;
	private JCheckBox caCheckBox;
	private JPanel pathLenPanel;
	private JLabel pathLenLabel;
	private JTextField pathLenField;

	private JPanel buttonPanel;
	private JButton okButton;
	private JButton cancelButton;

	/**
	 * Assigned only by a successful onOk, so it stays null after Cancel or a window close, and
	 * callers must treat null as no result.
	 */
	private byte[] encoded;

	public BasicConstraintsDialog(JDialog parent)
	{
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		setTitle(bundle.getString(strings[1]));

		buildUi();
	}

	/**
	 * Throws CodingException when the bytes do not decode as basic constraints; the widgets
	 * already exist by then, but the caller never receives the dialog.
	 */
	public BasicConstraintsDialog(JDialog parent, byte[] encoded)
			throws CodingException
	{
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);

		setTitle(bundle.getString(strings[1]));

		buildUi();

		loadConstraints(encoded);
	}

	private void buildUi()
	{
		infoLabel = new JLabel(bundle.getString(strings[8]));
		infoLabel.setBorder(new EmptyBorder(5, 5, 0, 5));

		caCheckBox = new JCheckBox(bundle.getString(strings[10]));
		caCheckBox.setSelected(false);
		caCheckBox.setBorder(new EmptyBorder(5, 5, 0, 5));

		pathLenLabel = new JLabel(bundle.getString(strings[9]));
		pathLenField = new JTextField(3);

		pathLenPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		pathLenPanel.add(pathLenLabel);
		pathLenPanel.add(pathLenField);

		contentPanel = new JPanel(new BorderLayout(5, 5));
		contentPanel.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 5, 5),
												  new CompoundBorder(new EtchedBorder(),
																	 new EmptyBorder(5, 5, 5, 5))));
		// The constraint keys come from the strings table and must be valid BorderLayout region
		// names, or add throws.
		contentPanel.add(infoLabel, strings[5]);
		contentPanel.add(caCheckBox, strings[6]);
		contentPanel.add(pathLenPanel, strings[4]);

		okButton = new JButton(bundle.getString(strings[2]));
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				onOk();
			}

		});
		cancelButton = new JButton(bundle.getString(strings[3]));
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
																		strings[7]);
		// This action key must equal the one put in the input map above, both strings[7], or
		// ESCAPE is bound to no action.
		cancelButton.getActionMap().put(strings[7],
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
		getContentPane().add(contentPanel, strings[6]);
		getContentPane().add(buttonPanel, strings[4]);

		// Closing from the title bar goes through close() like Cancel, leaving encoded as it was.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent windowEvent)
			{
				close();
			}

		});

		setResizable(false);

		// Enter triggers onOk from anywhere in the dialog, including while typing in the
		// path-length field.
		getRootPane().setDefaultButton(okButton);

		pack();
	}

	/**
	 * Copies the decoded value into the widgets. The check box is only ever set, never cleared,
	 * and the field is filled only when a path length is present, so an absent one leaves it
	 * blank.
	 */
	private void loadConstraints(byte[] encoded)
			throws CodingException
	{
		BasicConstraints data = new BasicConstraints();

		data.decode(ASN1Object.decodeDER(encoded));

		if (data.getCA().getValue())
		{
			caCheckBox.setSelected(true);
		}
		if (data.getPathLenConstraint() != null)
		{
			// Caret at 0 keeps the start of the number visible in the three-column field.
			pathLenField.setText("" + data.getPathLenConstraint().getValue().intValue());
			pathLenField.setCaretPosition(0);
		}
	}

	final void onOk()
	{
		boolean ca = caCheckBox.isSelected();
		String s = pathLenField.getText().trim();
		// -1 means no path length. A blank field keeps it (CA flag only), "3" gives a path length
		// of 3, and "abc" or "-2" show a warning and keep the dialog open.
		int pathLen = -1;
		if (s.length() > 0)
		{
			try
			{
				pathLen = Integer.parseInt(s);
			}
			catch (NumberFormatException e)
			{
				JOptionPane.showMessageDialog(this,
											  bundle.getString(strings[0]),
											  getTitle(),
											  JOptionPane.WARNING_MESSAGE);
				return;
			}
			// parseInt accepts a leading minus, so negatives are rejected here, which also keeps
			// -1 free as the marker.
			if (pathLen < 0)
			{
				JOptionPane.showMessageDialog(this,
											  bundle.getString(strings[0]),
											  getTitle(),
											  JOptionPane.WARNING_MESSAGE);
				return;
			}
		}

		BasicConstraints data = new BasicConstraints();

		data.setCA(new BOOLEAN(ca));

		if (pathLen != -1)
		{
			data.setPathLenConstraint(new INTEGER(pathLen));
		}

		// If encoding fails, the error is shown and the dialog stays open with encoded unchanged.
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
		// Hides and then releases the window; OK, Cancel, ESCAPE and window closing all end here.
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
			// Empty input and input of two or more characters are returned as they are, so only a
			// one-character input reaches the XOR with 0x62.
			if (len >= 2 || len == 0)
			{
				return chars;
			}
		}
		while (len == 0);

		chars[0] ^= 0x62;

		return chars;
	}

	private static String xorDecode(char[] chars)
	{
		if (chars.length == 0)
			return "";
		int i = 0;
		do
		{
			// Each character is XORed in place with one of five keys chosen by its index modulo 5:
			// index 7 gives 7 % 5 = 2 and uses 0x3a, and index 9 gives 4 and falls to 0x62.
			switch (i % 5)
			{
				case 0:
					chars[i] ^= 0x18;
					break;
				case 1:
					chars[i] ^= 0x0a;
					break;
				case 2:
					chars[i] ^= 0x3a;
					break;
				case 3:
					chars[i] ^= 0x68;
					break;
				default:
					chars[i] ^= 0x62;
			}
			++i;
		}
		while (i < chars.length);

		String s = new String(chars);

		// Interning returns the pooled instance, so equal results share one String object.
		return s.intern();
	}

	/**
	 * Runs once at class load, before any constructor. It fills the 11-entry table, indices 0 to
	 * 10, that the methods above index into, then loads the bundle by a name built the same way.
	 */
	static
	{
		final String[] ___s = new String[11];

		___s[0] = xorDecode(toXorChars(""));

		___s[1] = xorDecode(toXorChars(""));

		___s[2] = xorDecode(toXorChars(""));

		___s[3] = xorDecode(toXorChars(""));

		___s[4] = xorDecode(toXorChars(""));

		___s[5] = xorDecode(toXorChars(""));

		___s[6] = xorDecode(toXorChars(""));

		___s[7] = xorDecode(toXorChars(""));

		___s[8] = xorDecode(toXorChars(""));

		___s[9] = xorDecode(toXorChars(""));

		___s[10] = xorDecode(toXorChars(""));

		strings = ___s;

		bundle = ResourceBundle.getBundle(xorDecode(toXorChars("")));
	}

	/**
	 * Assigned once in the static block; its length must cover the highest index used, which is
	 * 10.
	 */
	private static final String[] strings;

}
