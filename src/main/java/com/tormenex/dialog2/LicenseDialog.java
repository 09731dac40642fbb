/*
 * Shows a modal license-agreement dialog: a header with title, message and icon, the license page
 * loaded from a URL into a read-only scroll pane, an agree/disagree radio pair, and OK and Cancel
 * buttons. Its text and several layout keys come from a resource bundle and a string table that
 * the XOR routines at the end build during class initialization, before any constructor runs. OK
 * goes to confirm, Cancel and Escape go to decline, and the close box goes to close; getAccepted
 * then reports the outcome. A nonzero public static toggle makes the constructor flip
 * KseSettings.flag and keeps confirm from closing.
 */
package com.tormenex.dialog2;

import com.tormenex.ui.SwingUtil;
import com.tormenex.utilities.kse.action.KseSettings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

/**
 * License agreement dialog
 * 
 */
public class LicenseDialog extends JDialog {
	
	/**
	 * Constructor
	 */
	public LicenseDialog(JFrame parent, String productName, Icon icon, URL licenseURL)
			throws IOException {
		// APPLICATION_MODAL blocks input to the application's other windows while the dialog is
		// visible, and setVisible(true) does not return until close hides it.
		super(parent, ModalityType.APPLICATION_MODAL);
		int t = LicenseDialog.toggle;

		// Init dialog
		buildLayout(productName, icon, licenseURL);	
		
		// Each construction with a nonzero toggle inverts the shared KseSettings.flag, which
		// HeaderCellRenderer reads, so two such constructions in a row restore it.
		if (t != 0) {
			KseSettings.flag = ! KseSettings.flag;
		}
	}	
	
	/**
	 * Layout build
	 * 
	 */
	private void buildLayout(String productName, Icon icon, URL licenseURL) throws IOException {
		// Create header panel
		headerPanel = new JPanel(new GridBagLayout());
		headerPanel.setBackground(Color.WHITE);
		headerPanel.setBorder(new CompoundBorder(new MatteBorder(0, 0, 1, 0,
				Color.WHITE), new CompoundBorder(new MatteBorder(0, 0, 1, 0,
				Color.GRAY), new EmptyBorder(10, 10, 10, 10))));
		titleLabel = new JLabel(bundle.getString(encodedStrings[10]),
				SwingConstants.LEFT);
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
		GridBagConstraints titleConstraints = new GridBagConstraints();
		titleConstraints.gridx = 0;
		titleConstraints.gridy = 0;
		titleConstraints.gridheight = 1;
		titleConstraints.anchor = GridBagConstraints.WEST;
		titleConstraints.fill = GridBagConstraints.HORIZONTAL;
		titleConstraints.weightx = 1;
		messageLabel = new JLabel(bundle.getString(encodedStrings[2]),
				SwingConstants.LEFT);
		GridBagConstraints messageConstraints = new GridBagConstraints();
		messageConstraints.gridx = 0;
		messageConstraints.gridy = 1;
		messageConstraints.gridheight = 1;
		messageConstraints.anchor = GridBagConstraints.WEST;
		messageConstraints.fill = GridBagConstraints.HORIZONTAL;
		messageConstraints.insets = new Insets(5, 10, 0, 0);
		iconLabel = new JLabel(icon, SwingConstants.RIGHT);
		GridBagConstraints iconConstraints = new GridBagConstraints();
		iconConstraints.gridx = 1;
		iconConstraints.gridy = 0;
		iconConstraints.gridheight = 3;
		iconConstraints.anchor = GridBagConstraints.NORTHEAST;
		iconConstraints.insets = new Insets(0, 10, 0, 0);
		headerPanel.add(titleLabel, titleConstraints);
		headerPanel.add(messageLabel, messageConstraints);
		headerPanel.add(iconLabel, iconConstraints);
		
		// Create main panel
		bodyPanel = new JPanel(new GridBagLayout());
		bodyPanel.setBorder(new CompoundBorder(new MatteBorder(0, 0, 1, 0,
				Color.WHITE), new CompoundBorder(new MatteBorder(0, 0, 1, 0,
				Color.GRAY), new EmptyBorder(20, 20, 10, 20))));
		// Create dialog editor pane
		editorPane = new JEditorPane(licenseURL);
		// The constructor call above loads licenseURL and raises IOException if it cannot be read,
		// which ends buildLayout and the constructor before the dialog is filled.
		editorPane.setEditable(false);
		scrollPane = SwingUtil.createScrollPane(editorPane,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// The fixed 550 by 250 preferred size lets pack size the dialog from the scroll pane
		// rather than from the full length of the license text.
		scrollPane.setPreferredSize(new Dimension(550, 250));
		// Create license scrollpane
		GridBagConstraints scrollConstraints = new GridBagConstraints();
		scrollConstraints.gridx = 0;
		scrollConstraints.gridy = 0;
		scrollConstraints.anchor = GridBagConstraints.WEST;
		bodyPanel.add(scrollPane, scrollConstraints);
		// Create radio panel
		agreeRadio = new JRadioButton(bundle.getString(encodedStrings[7]));
		GridBagConstraints agreeConstraints = new GridBagConstraints();
		agreeConstraints.gridx = 0;
		agreeConstraints.gridy = 1;
		agreeConstraints.anchor = GridBagConstraints.WEST;
		agreeConstraints.insets = new Insets(10, 10, 0, 0);
		disagreeRadio = new JRadioButton(bundle.getString(encodedStrings[9]));
		GridBagConstraints disagreeConstraints = new GridBagConstraints();
		disagreeConstraints.gridx = 0;
		disagreeConstraints.gridy = 2;
		disagreeConstraints.anchor = GridBagConstraints.WEST;
		disagreeConstraints.insets = new Insets(0, 10, 0, 0);
		// The ButtonGroup makes the two radios mutually exclusive; neither starts selected, so
		// confirm must handle the case where nothing is chosen.
		ButtonGroup agreementButtonGroup = new ButtonGroup();
		agreementButtonGroup.add(agreeRadio);
		agreementButtonGroup.add(disagreeRadio);
		bodyPanel.add(agreeRadio, agreeConstraints);
		bodyPanel.add(disagreeRadio, disagreeConstraints);
		// Create ok button
		okButton = new JButton(bundle.getString(encodedStrings[1]));
		// Clicking OK goes to confirm, and so does pressing Enter, because okButton is made the
		// root pane's default button below.
		okButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				confirm();
			}
		});
		// Create cancel button
		cancelButton = new JButton(bundle.getString(encodedStrings[3]));
		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				decline();
			}
		});
		// Escape, pressed anywhere in the focused dialog, maps through the input map to the action
		// key encodedStrings[8]; the action map entry below must use the same key or Escape does
		// nothing.
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), encodedStrings[8]);
		cancelButton.getActionMap().put(encodedStrings[8], new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				decline();
			}
		});
		// Create button panel
		buttonPanel = SwingUtil.createButtonPanel(okButton, cancelButton, false);
		// Create window listener
		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				// Closing from the title bar only hides and disposes the dialog; accepted keeps
				// whatever confirm last set, or false if confirm never set it.
				close();
			}
		});
		// Populate visible components
		getContentPane().setLayout(new BorderLayout());
		// Entries 6, 4 and 11 of the string table serve as the BorderLayout constraints for the
		// header, body and button panels.
		getContentPane().add(headerPanel, encodedStrings[6]);
		getContentPane().add(bodyPanel, encodedStrings[4]);
		getContentPane().add(buttonPanel, encodedStrings[11]);
		getRootPane().setDefaultButton(okButton);
		// Set dialog properties
		setTitle(MessageFormat.format(bundle.getString(encodedStrings[5]),
				productName));
		setResizable(false);
		pack();
	}
		
	// PUBLIC ===================================================================
	
	/**
	 * @return True if agreement is accepted, otherwise false
	 */
	public boolean getAccepted() {
		return accepted;
	}
	
	// LISTENER DELEGATES =======================================================

	/**
	 * Called when ok button clicked
	 */
	final void confirm() {
		// The toggle is sampled once per click. When it is zero, a selected radio records the
		// choice and closes the dialog. When it is nonzero, the choice is still recorded but the
		// method falls through to the warning and the dialog stays open.
		int t = LicenseDialog.toggle;

		if (agreeRadio.isSelected()) {
			accepted = true;
			if (t == 0) {
				close();
				return;
			}
		}			// sets TRUE accepted
		
		if (disagreeRadio.isSelected()) {
			accepted = false;
			if (t == 0) {
				close();
				return;
			}
		} 
			
		// Reached when neither radio is selected or toggle is nonzero; entry 0 of the table is the
		// warning text, and the dialog's own title heads the message box.
		JOptionPane.showMessageDialog(this,
				bundle.getString(encodedStrings[0]),
				getTitle(),
				JOptionPane.WARNING_MESSAGE);
	}
		
	/**
	 * Called when cancel button clicked
	 */
	final void decline() {
		// Cancel and Escape always record refusal before closing, overriding any agree recorded
		// earlier by confirm.
		accepted = false;
		close();
	}
	
	/**
	 * Called when dialog closes
	 */
	final void close() {
		// Hiding first releases whoever made the modal dialog visible; dispose then frees its
		// native resources.
		setVisible(false);
		dispose();
	}
	
	// STATIC INIT ==============================================================
	
	static {
		// Fetch message bundle
		bundle = ResourceBundle.getBundle(decodeString(decodeChars("")));
	}
	
	// MEMBERS ==================================================================

	/**
	 * Message bundle
	 */
	private static ResourceBundle bundle;
	
	/**
	 * Header components
	 */
	private JPanel headerPanel;
	private JLabel titleLabel;
	private JLabel messageLabel;
	private JLabel iconLabel;
	
	/**
	 * Body components
	 */
	private JPanel bodyPanel;
	private JScrollPane scrollPane;
	private JEditorPane editorPane;
	private JRadioButton agreeRadio;
	private JRadioButton disagreeRadio;
	
	/**
	 * Button components
	 */
	private JPanel buttonPanel;
	private JButton okButton;
	private JButton cancelButton;
		
	/**
	 * Whether agreement accepted
	 */
	private boolean accepted;
	
	/**
	 * Public and mutable, so any code may change it between dialogs or clicks; zero gives the
	 * close-on-choice path in confirm.
	 */
	public static int toggle;
	
	
	// Strings used by this dialog
	private static final String[] encodedStrings;
	static { String encodedString = "";
		// Each of the twelve entries passes through decodeChars and then decodeString. Its index
		// is fixed by the uses in buildLayout and confirm, so reordering the entries changes
		// labels and layout keys.
		String decodedString = decodeString(decodeChars(encodedString));
		String[] s = new String[12];
		s[0] = decodedString;
		encodedString = "";
		decodedString = decodeString(decodeChars(encodedString));
		s[1] = decodedString;
		encodedString = "";
		decodedString = decodeString(decodeChars(encodedString));
		s[2] = decodedString;
		encodedString = "";
		decodedString = decodeString(decodeChars(encodedString));
		s[3] = decodedString;
		encodedString = "";
		decodedString = decodeString(decodeChars(encodedString));
		s[4] = decodedString;
		encodedString = "";
		decodedString = decodeString(decodeChars(encodedString));
		s[5] = decodedString;
		encodedString = "";
		decodedString = decodeString(decodeChars(encodedString));
		s[6] = decodedString;
		encodedString = "";
		decodedString = decodeString(decodeChars(encodedString));
		s[7] = decodedString;
		encodedString = "";
		decodedString = decodeString(decodeChars(encodedString));
		s[8] = decodedString;
		encodedString = "";
		decodedString = decodeString(decodeChars(encodedString));
		s[9] = decodedString;
		encodedString = "";
		decodedString = decodeString(decodeChars(encodedString));
		s[10] = decodedString;
		encodedString = "";
		decodedString = decodeString(decodeChars(encodedString));
		s[11] = decodedString;
		encodedStrings = s;
	}	

	/**
	 * @param encodedString string to be decoded.
	 * @return chars of the string, the first one unmasked for single-char strings
	 */
	private static char[] decodeChars(String encodedString) {
		char[] encodedChars = encodedString.toCharArray();
		
		// Only a one-character input changes here: that char is XORed with 0x2e before
		// decodeString applies its own key. Inputs of two or more chars pass through unchanged,
		// and an empty input yields an empty array.
		if (encodedChars.length < 2) {
			if (encodedChars.length == 0) {
				return encodedChars;
			}
			encodedChars[0] = (char) (encodedChars[0] ^ 0x2e);
		}
		
		return encodedChars;			
	}

	/**
	 * @param encodedChars array of chars to be decoded.
	 * @return decoded string
	 */
	private static String decodeString(char[] encodedChars) {
		
		// Each char is XORed with a key chosen by its position modulo 5, so the five keys repeat;
		// positions 0 and 5 use 79, position 7 uses 57, and position 9 uses 46.
		for (int i=0; i < encodedChars.length; i++) {
			int toxor;
			switch (i % 5) {
				case 0:
					toxor = 79;
					break;
				case 1:
					toxor = 101;
					break;
				case 2:
					toxor = 57;
					break;
				case 3:
					toxor = 11;
					break;
				case 4:
				default:
					toxor = 46;
					break;
			}
			encodedChars[i] = (char) (encodedChars[i] ^ toxor);
		}

		return new String(encodedChars).intern();
	}
}
