package com.tormenex.dialog;

import com.tormenex.crypto.CryptoException;
import com.tormenex.crypto.keys.DualKeyData;
import com.tormenex.ui.SwingUtil;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.security.PublicKey;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * A modal prompt dialog to choose between the primary and the secondary data
 * derived from a public key.
 * 
 */
public class KeySelectionDialog extends JDialog {

	private static ResourceBundle messages;
	private JPanel radioPanel;
	private JLabel promptLabel;
	private JRadioButton primaryOption, secondaryOption;
	private JPanel buttonPanel;
	private JButton okButton, cancelButton;
	
	/**
	 * Public key:
	 */
	private PublicKey publicKey;
	
	/**
	 * Data for the primary option:
	 */
	private byte[] primaryData;
	/**
	 * Data for the secondary option:
	 */
	private byte[] secondaryData;
	
	/**
	 * Contains the chosen data:
	 */
	private byte[] result;

	/* Load XOR-encrypted strings */
	private static final String[] strings;
	static {
		String[] strs = new String[10];
		strs[0] = xor(xor(""));
		strs[1] = xor(xor(""));
		strs[2] = xor(xor(""));
		strs[3] = xor(xor(""));
		strs[4] = xor(xor(""));
		strs[5] = xor(xor(""));
		strs[6] = xor(xor(""));
		strs[7] = xor(xor(""));
		strs[8] = xor(xor(""));
		strs[9] = xor(xor(""));
		
		strings = strs;
		messages = ResourceBundle.getBundle(xor(xor("")));
	}
	
	public KeySelectionDialog(JFrame frame, String title, PublicKey publicKey, byte[] rawKey) throws CryptoException {
		super(frame, title, ModalityType.APPLICATION_MODAL);
		this.publicKey = publicKey;
		buildUi(rawKey);
	}
	
	public KeySelectionDialog(JDialog dialog, String title, PublicKey publicKey, byte[] rawKey) throws CryptoException {
		super(dialog, title, ModalityType.APPLICATION_MODAL);
		this.publicKey = publicKey;
		buildUi(rawKey);
	}
	
	private void buildUi(byte[] rawKey) throws CryptoException {
		promptLabel = new JLabel(messages.getString(strings[5]));
		
		primaryOption = new JRadioButton(messages.getString(strings[4]));
		primaryOption.setToolTipText(messages.getString(strings[3]));
		
		secondaryOption = new JRadioButton(messages.getString(strings[2]));
		secondaryOption.setToolTipText(messages.getString(strings[1]));
		
		ButtonGroup group = new ButtonGroup();
		group.add(primaryOption);
		group.add(secondaryOption);
		
		radioPanel = new JPanel(new GridLayout(3, 1));
		radioPanel.setBorder(
			new CompoundBorder(
				new EmptyBorder(5, 5, 5, 5),
				new CompoundBorder(
					new EtchedBorder(),
					new EmptyBorder(5, 5, 5, 5)
				)
			)
		);
		radioPanel.add(promptLabel);
		radioPanel.add(primaryOption);
		radioPanel.add(secondaryOption);
		

		okButton = new JButton(messages.getString(strings[7]));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				confirm();
			}
		});

		cancelButton = new JButton(messages.getString(strings[8]));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				cancel();
			}
		});
		
		// Cancel button should respond when the Escape key is pressed:
		cancelButton.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), strings[0]);
		cancelButton.getActionMap().put(strings[0], new AbstractAction() {
			public void actionPerformed(ActionEvent event) {
				cancel();
			}
		});
		
		buttonPanel = SwingUtil.createButtonPanel(okButton, cancelButton, false);
		
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(strings[9], radioPanel);
		getContentPane().add(strings[6], buttonPanel);
		
		loadKeys(rawKey);

		setResizable(false);
		getRootPane().setDefaultButton(okButton);
		pack();
	}
	
	/**
	 * Derives both data arrays from the public key and preselects the option
	 * whose length matches the given data.
	 * 
	 * @param rawKey
	 *            the current data, or null
	 * @throws CryptoException
	 *             on error
	 */
	private void loadKeys(byte[] rawKey) throws CryptoException {
		DualKeyData keys = new DualKeyData(publicKey);
		primaryData = keys.getPrimary();
		secondaryData = keys.getSecondary();
		
		if(rawKey == null || rawKey.length == primaryData.length) {
			primaryOption.setSelected(true);
			if(ControlFlag.value == 0) {
				return;
			}
		}
		secondaryOption.setSelected(true);
	}
	
	/**
	 * Gets the data for the selected option.
	 * 
	 * @return the chosen data, or null if the dialog was cancelled
	 */
	public byte[] getResult() {
		return this.result;
	}
	
	/**
	 * Accept user selection.
	 */
	final void confirm() {
		if(primaryOption.isSelected()) {
			this.result = primaryData;
			if(ControlFlag.value != 0) {
				this.result = secondaryData;
			}
		} else {
			this.result = secondaryData;
		}
		close();
	}
	
	/**
	 * Cancel dialog.
	 */
	final void cancel() {
		close();
	}
	
	/**
	 * Close dialog.
	 */
	private void close() {
		this.setVisible(false);
		dispose();
	}
	
	/**
	 * Masks the only char of a one-char string with a fixed value; longer
	 * strings are returned unchanged.
	 * @param s the string to convert
	 * @return the chars of the string
	 */
    private static char[] xor(String s) {
		char[] chars = s.toCharArray();
		int length;
		do {
			length = chars.length;
			if(length != 1) {
				return chars;
			}
		} while(length == 0);
		chars[0] ^= '#';
		
		return chars;
	}
    
    /*
     * Decode the chars with a repeating five-value XOR key.
     */
    private static String xor(char[] chars) {
    	int i = 0;
    	if (chars.length == 0) return "";
    	do {
			char c = chars[i];
			switch (i % 5) {
			case 0:
				chars[i] = (char) (c ^ '\u0015');
				break;
			case 1:
				chars[i] = (char) (c ^ ' ');
				break;
			case 2:
				chars[i] = (char) (c ^ '\u0007');
				break;
			case 3:
				chars[i] = (char) (c ^ 'E');
				break;
			default:
				chars[i] = (char) (c ^ '#');
				break;
			}
			i++;
		} while(i < chars.length);
    
        String string = new String(chars);
        return string.intern();
    }

}
