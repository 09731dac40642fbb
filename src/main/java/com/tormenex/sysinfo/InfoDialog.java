/*
 * Builds a fixed-size dialog that shows an image, a vertical stack of message items and a button
 * row with OK and details buttons, all assembled once from the constructor through buildLayout.
 * Button labels, the mnemonic and the BorderLayout positions come from strings that the static
 * initializer computes with decodeChars and decodeString, and from a resource bundle loaded the
 * same way. The OK button, the Enter key and the window's close control all end in closeDialog,
 * which hides the dialog, releases the message panel and disposes the window. The details button
 * opens a modal SystemInfoDialog while InputBlocker holds this dialog blocked.
 */
package com.tormenex.sysinfo;

import com.tormenex.ui.InputBlocker;
import com.tormenex.ui.LookAndFeelManager;
import com.tormenex.ui.SwingUtil;
import com.tormenex.ui.panel.StackedPanel;
import com.tormenex.ui.panel.TextStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Dialog showing an image, a list of items and OK and details buttons.
 */
public class InfoDialog extends JDialog {
	
	/** The message panel. */
	private StackedPanel messagePanel;
	
	/** The buttons. */
	private JButton okButton, detailsButton;

	
	private static ResourceBundle messages;

	private JPanel buttonPanel;

	private JLabel imageLabel;

	private JPanel contentPanel;

	/**
	 * Filled once at class load: entries 1 to 3 are keys into messages, and entries 0, 4 and 5 are
	 * the BorderLayout constraints for the image, buttons and message panel.
	 */
	private static final String[] encodedStrings;

	static {
		encodedStrings = new String[]{
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
		};
		// The bundle name is computed the same way; if no bundle matches, getBundle throws
		// MissingResourceException and class initialization fails.
		messages = ResourceBundle.getBundle(decodeString(decodeChars("")));
	}

	/**
	 * Instantiates a new info dialog.
	 *
	 * @param owner the owner frame
	 * @param title the dialog title
	 * @param modality the dialog modality type
	 * @param image the image to display
	 * @param color the text color
	 * @param backgroundColor the background color
	 * @param items the items to display
	 */
	public InfoDialog(JFrame owner, String title, Dialog.ModalityType modality, Image image, Color color, Color backgroundColor, Object[] items) {
		super(owner, title, modality);

		buildLayout(image, color, backgroundColor, items);

	}

	/**
	 * Builds the dialog Layout
	 * 
	 * @param backgroundColor the background color
	 */
	private void buildLayout(Image image, Color color, Color backgroundColor, Object[] items) {

		// The message panel stacks the items vertically, 40 pixels apart inside 20 pixels of
		// padding, on the given background, with text drawn in the given color.
		messagePanel = new StackedPanel(); 
		messagePanel.setOrientation(SwingConstants.VERTICAL);
		messagePanel.setGap(40);
		messagePanel.setPadding(20);
		messagePanel.setBackground(backgroundColor);
		TextStyle textStyle = new TextStyle();
		textStyle.setForeground(color);
		
		messagePanel.setTextStyle(textStyle);
		
		for(Object item: items) {
			messagePanel.addItem(item);
			if(SystemInfoDialog.active) {
				break;
			}
		}

		imageLabel = new JLabel(new ImageIcon(image));
		
		okButton = new JButton(messages.getString(encodedStrings[3]));

		// The button takes the dialog background only under the system or Windows look and feel;
		// other look and feels keep their own button colors.
		if(LookAndFeelManager.isSystemLookAndFeelActive()  
				|| LookAndFeelManager.isWindowsLookAndFeel()
				) {
			okButton.setBackground(backgroundColor);
		}

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onOkPressed();

			}
		});

		
		detailsButton = new JButton(messages.getString(encodedStrings[1]));
		// The mnemonic is the first character of a bundle string, so an empty value there throws
		// StringIndexOutOfBoundsException while the dialog is being built.
		SwingUtil.setMnemonic(detailsButton, messages.getString(encodedStrings[2]).charAt(0));

		if(LookAndFeelManager.isSystemLookAndFeelActive()  
				|| LookAndFeelManager.isWindowsLookAndFeel()
				) {
			detailsButton.setBackground(backgroundColor);
		}
		
		detailsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// SystemInfoDialog is application-modal, so showDetails returns only after it
				// closes; the finally block unblocks this dialog even if opening the details
				// dialog throws.
				try {
					InputBlocker.blockDialog(InfoDialog.this);
					showDetails();
				}finally {
					InputBlocker.unblockDialog(InfoDialog.this);
				}
			}
		});

	
		// Under the system look and feel the row is right-aligned with details before OK;
		// otherwise it is centered with OK first, as SwingUtil.createButtonPanel orders them.
		buttonPanel = SwingUtil.createButtonPanel(okButton,  null, detailsButton, false);
		buttonPanel.setBackground(backgroundColor);

		contentPanel = new JPanel(new BorderLayout(10, 10));
		contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		contentPanel.setBackground(backgroundColor);

		contentPanel.add(imageLabel, encodedStrings[0]);
		contentPanel.add(messagePanel, encodedStrings[5]);
		contentPanel.add(buttonPanel, encodedStrings[4]);

		getContentPane().add(contentPanel);
		
		setResizable(false);

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				closeDialog();
			}
		});

		// Enter triggers OK and so closes the dialog.
		getRootPane().setDefaultButton(okButton);


		pack();
		
		// Runs after pack, so the dialog already has its packed size when the items are laid out.
		messagePanel.layoutItems();


	}

	/**
	 * Shows Details
	 */
	final void showDetails() {
		SystemInfoDialog dialog = new SystemInfoDialog(this, Dialog.ModalityType.APPLICATION_MODAL);
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
	}

	/**
	 * Handles OK button event.
	 */
	final void onOkPressed() {
		closeDialog();
	}
	
	
	

	/**
	 * Closes the dialog.
	 */
	final void closeDialog() {
		// Shared by OK and the window's close control: hide first, let the message panel release
		// what it holds, then free the window.
		setVisible(false);
		messagePanel.release();
		dispose();
	}
	
	
	
	
	 /**
	  * Only an array of exactly one character is changed, by an XOR with one fixed constant; every
	  * other length returns at once, and the loop never runs more than one pass.
	  */
	 private static char[] decodeChars(String s) {
		char c[] = s.toCharArray();
		int l;
		do {
			l = c.length;
			if (l != 1) {
				return c;
			}
		} while (l == 0);
		c[0] = (char) (c[0] ^ '\u005F');
		return c;
	}


	/**
	 * Each character is XORed with one of five keys chosen by its position modulo 5, so position 7
	 * uses the case 2 key; the array is changed in place.
	 */
	private static String decodeString(char[] c) {
		int l = c.length;
		int i = 0;
		if (c.length == 0) return "";
		do {
			char t = c[i];
			switch (i % 5) {
			case 0:
				c[i] = (char) (t ^ '\u001A');
				break;
			case 1:
				c[i] = (char) (t ^ '\u006B');
				break;
			case 2:
				c[i] = (char) (t ^ '\u0017');
				break;
			case 3:
				c[i] = (char) (t ^ ':');
				break;
			default:
				c[i] = (char) (t ^ '_');
				break;
			}
			i++;
		} while (i < l);

		// Interning makes equal results share a single String instance.
		return (new String(c)).intern();
	}

}
