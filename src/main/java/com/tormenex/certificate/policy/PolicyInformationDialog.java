/*
 * Modal dialog that edits one certificate policy entry: a policy object identifier plus a list of
 * policy qualifiers. Construction runs layoutComponents, which builds the form, wires OK, Cancel
 * and Escape, then fills the fields from the given PolicyInformation. OK runs commit, which checks
 * the identifier, encodes each qualifier into a SEQUENCE, stores a newly built PolicyInformation
 * and closes. Cancel only closes, so getResult stays null. Because the dialog is application
 * modal, a caller can read getResult once setVisible(true) returns.
 */
package com.tormenex.certificate.policy;

import binor.asn1.CodingException;
import binor.asn1.OBJECT_IDENTIFIER;
import binor.asn1.SEQUENCE;
import binor.asn1.x509.CertPolicyId;
import binor.asn1.x509.PolicyInformation;
import binor.asn1.x509.PolicyQualifierInfo;

import com.tormenex.error.ErrorDialog;
import com.tormenex.ui.SwingUtil;
import com.tormenex.ui.oid.ObjectIdentifierField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * Editor dialog for a policy information entry: a policy identifier and its
 * policy qualifiers.
 * 
 */
public class PolicyInformationDialog extends JDialog {
	/**
	 * Filled once in the static block; holds the resource keys and layout position names used by
	 * layoutComponents and commit.
	 */
	@SuppressWarnings("all") private static final String[] strings = new String[11];
    /**
     * Loaded in the static block; every label, tooltip and message comes from it, so a missing
     * bundle makes class initialisation fail.
     */
    private static ResourceBundle bundle;
	static {
		strings[0] = decode(xorD(""));
		strings[1] = decode(xorD(""));
		strings[2] = decode(xorD(""));
		strings[3] = decode(xorD(""));
		strings[4] = decode(xorD(""));
		strings[5] = decode(xorD(""));
		strings[6] = decode(xorD(""));
		strings[7] = decode(xorD(""));
		strings[8] = decode(xorD(""));
		strings[9] = decode(xorD(""));
		strings[10] = decode(xorD(""));
		strings[0]=strings[0].intern();
		strings[1]=strings[1].intern();
		strings[2]=strings[2].intern();
		strings[3]=strings[3].intern();
		strings[4]=strings[4].intern();
		strings[5]=strings[5].intern();
		strings[6]=strings[6].intern();
		strings[7]=strings[7].intern();
		strings[8]=strings[8].intern();
		strings[9]=strings[9].intern();
		strings[10]=strings[10].intern();
		bundle=ResourceBundle.getBundle(decode(xorD("")));
	}	
	

	private JPanel contentPanel;
	
	private JLabel policyLabel;
	private ObjectIdentifierField identifierField;
	
	private JLabel qualifiersLabel;
	private PolicyQualifierListPanel qualifiersList;

	private JPanel buttonPanel;
	private JButton okButton;
	private JButton cancelButton; 
	
	/**
	 * Null until commit succeeds; getResult returns it unchanged.
	 */
	private PolicyInformation policy;
	
	
	/**
	 * The policy may be null to open an empty form; a CodingException from decoding its qualifiers
	 * propagates out of the constructor.
	 */
	public PolicyInformationDialog(JFrame parent, String title, PolicyInformation policy) throws CodingException {
		super(parent, title, ModalityType.APPLICATION_MODAL);
		
		layoutComponents(policy);
	}
	
	/**
	 * Same as the frame-owned constructor, for dialogs opened from another dialog.
	 */
	public PolicyInformationDialog(JDialog parent, String title, PolicyInformation policy) throws CodingException {
		super(parent, title, ModalityType.APPLICATION_MODAL);
		
		layoutComponents(policy);
	}


	/**
	 * Lays out a two-by-two grid with labels right-aligned in column 0 and editors in column 1,
	 * then places the buttons below it.
	 */
	private void layoutComponents(PolicyInformation policy) throws CodingException {
		policyLabel = new JLabel(bundle.getString(strings[0]));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.anchor = GridBagConstraints.EAST;
		
		identifierField = new ObjectIdentifierField(bundle.getString(strings[4]));
		identifierField.setToolTipText(bundle.getString(strings[6]));
		GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.gridx = 1;
		gbc1.gridy = 0;
		gbc1.gridwidth = 1;
		gbc1.gridheight = 1;
		gbc1.insets = new Insets(5, 5, 5, 5);
		gbc1.anchor = GridBagConstraints.WEST;
		
		qualifiersLabel = new JLabel(bundle.getString(strings[8]));
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.gridx = 0;
		gbc2.gridy = 1;
		gbc2.gridwidth = 1;
		gbc2.gridheight = 1;
		gbc2.insets = new Insets(5, 5, 5, 5);
		// Anchored to the top so the label lines up with the first row of the taller qualifier
		// panel instead of its middle.
		gbc2.anchor = GridBagConstraints.NORTHEAST;

		qualifiersList = new PolicyQualifierListPanel(bundle.getString(strings[3]));
		qualifiersList.setPreferredSize(new Dimension(400, 150));
		GridBagConstraints gbc3 = new GridBagConstraints();
		gbc3.gridx = 1;
		gbc3.gridy = 1;
		gbc3.gridwidth = 1;
		gbc3.gridheight = 1;
		gbc3.insets = new Insets(5, 5, 5, 5);
		gbc3.anchor = GridBagConstraints.WEST;
	
		contentPanel = new JPanel(new GridBagLayout());
		contentPanel.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 5, 5), new CompoundBorder(new EtchedBorder(), new EmptyBorder(5, 5, 5, 5))));
		contentPanel.add(policyLabel, gbc);
		contentPanel.add(identifierField, gbc1);
		contentPanel.add(qualifiersLabel, gbc2);
		contentPanel.add(qualifiersList, gbc3);
		
		okButton = new JButton(bundle.getString(strings[7]));
		okButton.addActionListener(
			new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					commit();
				}
			}
		);
	
		cancelButton = new JButton(bundle.getString(strings[9]));
		cancelButton.addActionListener(
			new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					cancel();
				}
			}
		);
		// WHEN_IN_FOCUSED_WINDOW makes Escape cancel whichever component has focus; the input map
		// and action map must share the same key for the binding to resolve.
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), strings[2]);
		cancelButton.getActionMap().put(strings[2], new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				cancel();
			}
		});
		
		buttonPanel = SwingUtil.createButtonPanel(okButton, cancelButton, false);
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(strings[5], contentPanel);
		getContentPane().add(strings[1], buttonPanel);

		// Must run after the fields above exist, because it writes into identifierField and
		// qualifiersList.
		populateQualifiers(policy);
		
		setResizable(false);
		// Enter triggers OK through the default button; pack comes after population so the size
		// fits the loaded content.
		getRootPane().setDefaultButton(okButton);
		pack();
	}
	
	
	/**
	 * A null policy leaves both fields blank; a null qualifier SEQUENCE leaves the list panel
	 * untouched.
	 */
	private void populateQualifiers(PolicyInformation policy) throws CodingException {
		if (policy == null) 
			return;
		
		identifierField.setObjectIdentifier(policy.getPolicyIdentifier().get());
		
		SEQUENCE seq = policy.getPolicyQualifiers();
		if (seq != null) {
			List<PolicyQualifierInfo> list = new ArrayList<PolicyQualifierInfo>();
			int k = 0;
			// Each component is decoded into its own PolicyQualifierInfo in order, so a SEQUENCE
			// of two components yields a list of two; a decode failure throws and stops the loop.
			while (k < seq.size()) {
				
				PolicyQualifierInfo info = new PolicyQualifierInfo();
				info.decode(seq.componentAt(k));
				
				list.add(info);
				k++;
			}

			qualifiersList.setPolicyQualifiers(list);
		}
	}
	

	public PolicyInformation getResult() {
		return policy;
	}

	
	/**
	 * Builds into a local variable so that the stored result only changes when every step
	 * succeeds.
	 */
	final void commit() {
		OBJECT_IDENTIFIER oid = identifierField.getObjectIdentifier();

		// With no identifier entered, the warning is shown and the dialog stays open with the
		// result unchanged.
		if (oid == null) {
			JOptionPane.showMessageDialog(this, bundle.getString(strings[10]), getTitle(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		List<PolicyQualifierInfo> list = qualifiersList.getPolicyQualifiers();
		
		PolicyInformation policy = new PolicyInformation();
		policy.setPolicyIdentifier(new CertPolicyId(oid));
		
		// An empty list leaves the qualifiers unset instead of storing an empty SEQUENCE.
		if (list.size() > 0) {
			SEQUENCE seq = new SEQUENCE();
			
			for (PolicyQualifierInfo info : list) {
				try {
					seq.addComponent(info.encode());
				}
				catch (CodingException ce) {
					ErrorDialog errorDialog = new ErrorDialog(this, ModalityType.APPLICATION_MODAL, ce);
					errorDialog.setLocationRelativeTo(this);
					errorDialog.setVisible(true);
					return;
				}
			}
			
			policy.setPolicyQualifiers(seq);
		}
		
		// Reached only after every qualifier encoded, so getResult never sees a partly built
		// entry.
		this.policy = policy;
		
		close();
	}
	

	final void cancel() {
		close();
	}
	
	
	/**
	 * Hiding then disposing frees the window, while the policy field stays readable through
	 * getResult.
	 */
	private void close() {
		setVisible(false);
		dispose();
	}
	
	
	// First pass of the embedded string decoding: single-character strings get their only char XORed
	private static char[] xorD(String s) {
		char[] c = s.toCharArray();
		// The loop starts at the string length: length 0 breaks at once, length 1 XORs the single
		// char with 0x5d and returns, and length two or more skips the loop, leaving the chars
		// unchanged.
		for (int cnt1 = c.length; cnt1 < 2; cnt1 ++) {
			if (cnt1 == 0)
				break;

			c[0] = (char)(c[0] ^ 0x5d);
			return c;
		}
		return c;
	}
	
	
	// Second pass: XORs every char with a five-value repeating key
	private static String decode(char[] c) {
        // The key slot is the index mod 5, so index 5 uses the same key as index 0; the result is
        // interned.
        for (int cnt1 = 0; cnt1 < c.length; cnt1 ++) {
            switch (cnt1 % 5) {
                case 0: c[cnt1] = (char)(c[cnt1] ^ 18); break;
                case 1: c[cnt1] = (char)(c[cnt1] ^ 'T'); break;
                case 2: c[cnt1] = (char)(c[cnt1] ^ '\''); break;
                case 3: c[cnt1] = (char)(c[cnt1] ^ '\\'); break;
                case 4: c[cnt1] = (char)(c[cnt1] ^ ']'); break;
            }
        }
        return new String(c).intern();
    }
}
