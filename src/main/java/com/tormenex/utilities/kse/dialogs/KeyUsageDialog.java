/*
 * Shows a modal dialog with nine check boxes for X.509 key usage flags, optionally pre-filled by
 * decoding a DER key usage value. On OK it encodes the checked flags back into DER bytes, which
 * getEncodedValue returns. loadUsage reads flag i into a box, and accept writes the boxes back to
 * the same positions, so the two orderings must stay in step. Labels, layout constraints, the
 * Escape action key and the bundle name all come from the strings table, which the static
 * initializer fills before any constructor runs.
 */
package com.tormenex.utilities.kse.dialogs;

import binor.asn1.ASN1Object;
import binor.asn1.BIT_STRING;
import binor.asn1.CodingException;
import binor.asn1.x509.KeyUsage;

import com.tormenex.error.ErrorDialog;
import com.tormenex.ui.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class KeyUsageDialog extends BaseDialog {
	private static ResourceBundle bundle;
	private JPanel mainPanel;
	private JLabel descriptionLabel;
	private JPanel checkBoxPanel;
	private JCheckBox keyCertSignBox;
	private JCheckBox cRLSignBox;
	private JCheckBox dataEnciphermentBox;
	private JCheckBox decipherOnlyBox;
	private JCheckBox digitalSignatureBox;
	private JCheckBox encipherOnlyBox;
	private JCheckBox keyAgreementBox;
	private JCheckBox keyEnciphermentBox;
	private JCheckBox nonRepudiationBox;
	private JPanel buttonPanel;
	private JButton okButton;
	private JButton cancelButton;
	
	/**
	 * Set only by a successful accept. Cancel, closing the window or a failed encode leave it
	 * null, so getEncodedValue then returns null.
	 */
	private byte[] encoded;
	
	public KeyUsageDialog(JDialog parent) {
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		setTitle(bundle.getString(strings[16]));
		initComponents();
		
	}
	
	/**
	 * A CodingException from loadUsage propagates out of the constructor after the components are
	 * already built, so the caller never receives the dialog.
	 */
	public KeyUsageDialog(JDialog parent, byte[] encoded) throws CodingException {
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		setTitle(bundle.getString(strings[16]));
		initComponents();
		loadUsage(encoded);
	}
	
	private void initComponents() {
		
		descriptionLabel = new JLabel(bundle.getString(strings[8]));
		descriptionLabel.setBorder(new EmptyBorder(5, 5, 0, 5));
		
		// The three-column placement below is independent of the bit order that loadUsage and
		// accept use; moving a box between panels does not change its bit.
		keyCertSignBox = new JCheckBox(bundle.getString(strings[1]));
		cRLSignBox = new JCheckBox(bundle.getString(strings[3]));
		dataEnciphermentBox = new JCheckBox(bundle.getString(strings[15]));
		decipherOnlyBox =new JCheckBox(bundle.getString(strings[14]));
		digitalSignatureBox = new JCheckBox(bundle.getString(strings[10]));
		encipherOnlyBox = new JCheckBox(bundle.getString(strings[6]));
		keyAgreementBox = new JCheckBox(bundle.getString(strings[7]));
		keyEnciphermentBox = new JCheckBox(bundle.getString(strings[2]));
		nonRepudiationBox = new JCheckBox(bundle.getString(strings[12]));
				
		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
		leftPanel.add(keyCertSignBox);
		leftPanel.add(cRLSignBox);
		leftPanel.add(dataEnciphermentBox);
		
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
		centerPanel.add(decipherOnlyBox);
		centerPanel.add(digitalSignatureBox);
		centerPanel.add(encipherOnlyBox);
		
		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
		rightPanel.add(keyAgreementBox);
		rightPanel.add(keyEnciphermentBox);
		rightPanel.add(nonRepudiationBox);
		
		checkBoxPanel = new JPanel();
		checkBoxPanel.setLayout(new BoxLayout(checkBoxPanel, BoxLayout.X_AXIS));
		checkBoxPanel.add(leftPanel);
		checkBoxPanel.add(centerPanel);
		checkBoxPanel.add(rightPanel);
		
		mainPanel = new JPanel(new BorderLayout(5,5));
		mainPanel.setBorder(
			new CompoundBorder(
				new EmptyBorder(5,5,5,5),
				new CompoundBorder(
					new EtchedBorder(),
					new EmptyBorder(5,5,5,5)))
		);
		mainPanel.add(descriptionLabel, strings[13]);
		mainPanel.add(checkBoxPanel, strings[5]);
		
		okButton = new JButton(bundle.getString(strings[11]));
		okButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					accept();
				}
			}
		);
		
		cancelButton = new JButton(bundle.getString(strings[9]));
		cancelButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cancel();
				}
			}
		);
		
		// WHEN_IN_FOCUSED_WINDOW lets Escape cancel from any focused component in the dialog, not
		// only when the cancel button has focus; the input map and action map are linked by the
		// same key, strings[0].
		InputMap iMap = cancelButton.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW);
		iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), strings[0]);
		ActionMap aMap = cancelButton.getActionMap();
		aMap.put(strings[0], new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		
		buttonPanel = SwingUtil.createButtonPanel(okButton, cancelButton, false);
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel, strings[5]);
		getContentPane().add(buttonPanel, strings[4]);
		
		// Closing from the window frame goes through close, like cancel, so encoded is not set.
		addWindowListener(
			new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					close();
				}
			}
		);
		
		setResizable(false);
		// Pressing Enter triggers okButton and therefore accept.
		getRootPane().setDefaultButton(okButton);
		pack();
		
	}
	
	/**
	 * Decodes DER bytes into a KeyUsage and copies each flag into its box; any decoding failure is
	 * thrown before any box is changed.
	 */
	private void loadUsage(byte[] encoded) throws CodingException {
		KeyUsage ku = new KeyUsage();
		ASN1Object asn1 = ASN1Object.decodeDER(encoded);
		ku.decode(asn1);
		// The flag array can be shorter than nine, because trailing zero bits may be absent; bitAt
		// treats missing positions as unset.
		boolean[] value = ku.get().getValueAsFlags();
		digitalSignatureBox.setSelected(bitAt(value, 0));
		nonRepudiationBox.setSelected(bitAt(value, 1));
		keyEnciphermentBox.setSelected(bitAt(value, 2));
		dataEnciphermentBox.setSelected(bitAt(value, 3));
		keyAgreementBox.setSelected(bitAt(value, 4));
		keyCertSignBox.setSelected(bitAt(value, 5));
		cRLSignBox.setSelected(bitAt(value, 6));
		encipherOnlyBox.setSelected(bitAt(value, 7));
		decipherOnlyBox.setSelected(bitAt(value, 8));
	}
	
	/**
	 * Returns false for any index past the end instead of throwing. For example, with a
	 * one-element array, bitAt(array, 5) is false.
	 */
	private boolean bitAt(boolean[] array, int idx) {
		if(idx > (array.length - 1))
			return false;
		return array[idx];
	}
	
	final void accept() {
		// An all-clear selection is refused with a warning, and the dialog stays open without
		// setting encoded.
		if(
			!digitalSignatureBox.isSelected() &&
			!nonRepudiationBox.isSelected() &&
			!keyEnciphermentBox.isSelected() &&
			!dataEnciphermentBox.isSelected() &&
			!keyAgreementBox.isSelected() &&
			!keyCertSignBox.isSelected() &&
			!cRLSignBox.isSelected() &&
			!encipherOnlyBox.isSelected() &&
			!decipherOnlyBox.isSelected()) {
			JOptionPane.showMessageDialog(
				this,
				bundle.getString(strings[17]),
				getTitle(),
				JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Index i here must match index i in loadUsage, from digitalSignature at 0 to decipherOnly
		// at 8.
		boolean[] array = {
			digitalSignatureBox.isSelected(),
			nonRepudiationBox.isSelected(),
			keyEnciphermentBox.isSelected(),
			dataEnciphermentBox.isSelected(),
			keyAgreementBox.isSelected(),
			keyCertSignBox.isSelected(),
			cRLSignBox.isSelected(),
			encipherOnlyBox.isSelected(),
			decipherOnlyBox.isSelected()
		};
		// The DER encoding of a named bit list omits trailing zero bits, so unset flags at the end
		// are dropped before building the BIT_STRING.
		array = trimTrailing(array);
		KeyUsage ku = new KeyUsage();
		ku.set(new BIT_STRING(array));
		try {
			encoded = ku.encode().getDEREncoded();
		}
		catch(CodingException cx) {
			ErrorDialog dialog = new ErrorDialog(
				this,
				Dialog.ModalityType.APPLICATION_MODAL,
				cx);
			dialog.setLocationRelativeTo(this);
			dialog.setVisible(true);
			return;
		}
		close();
	}
	
	/**
	 * Counts false entries backward from the end and copies the prefix before them. For
	 * {true,false,true,false,false,false,false,false,false}, cnt becomes 6 and the result is the
	 * first 3 elements; an all-false array would give length 0, which accept prevents.
	 */
	private boolean[] trimTrailing(boolean[] array) {
		int idx = array.length - 1;
		int cnt = 0;
		
		while(idx >= 0) {
			if(array[idx]) {
				break;
			}
			cnt++;
			idx--;
		}
		
		int len = array.length - cnt;
		boolean[] copy = new boolean[len];
		System.arraycopy(array, 0, copy, 0, len);
		return copy;
	}
	
	@Override
	public byte[] getEncodedValue() {
		return encoded;
	}
	
	/**
	 * Cancel does nothing beyond close, so no value is recorded.
	 */
	final void cancel() {
		close();
	}
	
	/**
	 * Hides and releases the dialog; modal callers resume once it is hidden.
	 */
	final void close() {
		setVisible(false);
		dispose();
	}
	
	// Single-character strings get their first character unmasked up front
	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if(chars.length == 1) {
			chars[0] ^= 0xe;
		}
		return chars;
	}
	
	// Reverses the positional XOR masking of the stored strings
	private static String decode(char[] chars) {
		// The mask cycles through five values by position (index mod 5). Because XOR is its own
		// inverse, applying the same mask to a char twice restores it.
		for(int i = 0; i < chars.length; i++) {
			int mask;
			switch(i % 5) {
			case 0:
				mask = 70;
				break;
			case 1:
				mask = 117;
				break;
			case 2:
				mask = 65;
				break;
			case 3:
				mask = 8;
				break;
			default:
				mask = 14;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning makes each decoded string share the canonical instance of equal literals
		// elsewhere.
		return new String(chars).intern();
	}
	
	private static final String[] strings;
	static {
		// n starts at -1, so the first pass takes the default branch and fills items[0]. Each case
		// k from 0 to 15 then fills items[k + 1], and case 16 fills items[17] and leaves the loop,
		// giving 18 passes in total.
		int n = -1;
		String[] items = new String[18];
		String s = "";
		
		decoding:
		while(true) {
			// Each pass decodes the pending source text and resets s for the next entry.
			s = decode(prepare(s));
			
			switch(n) {
			case 0:
				items[1] = s;
				n++;
				s = "";
				break;
			case 1:
				items[2] = s;
				n++;
				s = "";
				break;
			case 2:
				items[3] = s;
				n++;
				s = "";
				break;
			case 3:
				items[4] = s;
				n++;
				s = "";
				break;
			case 4:
				items[5] = s;
				n++;
				s = "";
				break;
			case 5:
				items[6] = s;
				n++;
				s = "";
				break;
			case 6:
				items[7] = s;
				n++;
				s = "";
				break;
			case 7:
				items[8] = s;
				n++;
				s = "";
				break;
			case 8:
				items[9] = s;
				n++;
				s = "";
				break;
			case 9:
				items[10] = s;
				n++;
				s = "";
				break;
			case 10:
				items[11] = s;
				n++;
				s = "";
				break;
			case 11:
				items[12] = s;
				n++;
				s = "";
				break;
			case 12:
				items[13] = s;
				n++;
				s = "";
				break;
			case 13:
				items[14] = s;
				n++;
				s = "";
				break;
			case 14:
				items[15] = s;
				n++;
				s = "";
				break;
			case 15:
				items[16] = s;
				n++;
				s = "";
				break;
			case 16:
				items[17] = s;
				break decoding;
			default:
				items[0] = s;
				n++;
				s = "";
			}
		}
		strings = items;
		// The bundle name is decoded last, after strings is assigned. The constructors read both
		// bundle and strings, which is safe because this initializer finishes before any instance
		// exists.
		bundle = ResourceBundle.getBundle(decode(prepare("")));
	}
}
