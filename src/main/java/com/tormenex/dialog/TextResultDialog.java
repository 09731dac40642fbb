/*
 * Shows key bytes as formatted text in a modal, resizable dialog with a copy button and a close
 * button. Each constructor stores the byte array and the KeyFormat before calling buildUi, because
 * buildUi ends by calling showText, which renders the bytes through KeyTextFormatter.format.
 * Labels, tooltips, the font name, the layout constraints and a client property key all come from
 * the static strings array, and most are looked up in the shared messages bundle. Closing through
 * the button or through the window frame both end in closeDialog, which hides and disposes the
 * dialog.
 */
package com.tormenex.dialog;

import com.tormenex.crypto.CryptoException;
import com.tormenex.crypto.encoding.KeyFormat;
import com.tormenex.crypto.encoding.KeyTextFormatter;
import com.tormenex.error.ErrorDialog;
import com.tormenex.ui.InputBlocker;
import com.tormenex.ui.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * A dialog for displaying plain-text.
 */
public class TextResultDialog extends JDialog {

	private static ResourceBundle messages;
	private JPanel buttonPanel;
	private JButton copyButton;
	JButton closeButton;
	private JPanel contentPanel;
	private JScrollPane scrollPane;
	private JTextArea textArea;
	
	/**
	 * Bytes to render; when null, showText puts empty text in the area instead of calling the
	 * formatter.
	 */
	private byte[] data;
	/**
	 * Used both to format the bytes and, through friendly(), in the title and the text area
	 * tooltip.
	 */
	private KeyFormat format;
	
	/* Load XOR-encrypted strings */
	private static final String[] strings;
	static {
		// Each entry goes through both xor overloads: the String one masks a one-char input, then
		// the char[] one applies the repeating key. The array must be filled before buildUi does
		// any bundle lookup.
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
		// The bundle base name is decoded the same way; the bundle is loaded once for the class
		// and shared by every instance.
		messages = ResourceBundle.getBundle(xor(xor("")));
	}
	
	public TextResultDialog(JFrame frame, byte[] data, KeyFormat format) {
		super(frame, ModalityType.APPLICATION_MODAL);
		this.data = data;
		this.format = format;
		buildUi();
	}
	
	public TextResultDialog(JDialog dialog, byte[] data, KeyFormat format) {
		super(dialog, ModalityType.APPLICATION_MODAL);
		this.data = data;
		this.format = format;
		buildUi();
	}
	
	private void buildUi() {
		copyButton = new JButton(messages.getString(strings[0]));
		// Only the first char of the looked-up message becomes the mnemonic, so charAt(0) throws
		// if that message is empty.
		SwingUtil.setMnemonic(copyButton, messages.getString(strings[4]).charAt(0));
		copyButton.setToolTipText(messages.getString(strings[6]));
		copyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// The finally block unblocks input even when copyText throws, so a clipboard
					// failure does not leave the dialog blocked.
					InputBlocker.blockDialog(TextResultDialog.this);
					copyText();
				} finally {
					InputBlocker.unblockDialog(TextResultDialog.this);
				}
			}
		});

		closeButton = new JButton(messages.getString(strings[5]));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				requestClose();
			}
		});
		
		buttonPanel = SwingUtil.createButtonPanel(closeButton, null, copyButton, true);

		contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		textArea = new JTextArea();
		textArea.setFont(new Font(strings[1], Font.PLAIN, 11));
		textArea.setEditable(false);
		textArea.setTabSize(4);
		textArea.setLineWrap(true);
		textArea.putClientProperty(strings[9], Boolean.TRUE);
		textArea.setToolTipText(MessageFormat.format(messages.getString(strings[8]), format.friendly()));
		scrollPane = SwingUtil.createScrollPane(textArea, 
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, 
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// With line wrap on and the horizontal scroll bar set to never, long lines wrap within the
		// 280 by 125 pixel area instead of widening it.
		scrollPane.setPreferredSize(new Dimension(280, 125));
		contentPanel.add(scrollPane, strings[3]);
		
		getContentPane().add(contentPanel, strings[3]);
		getContentPane().add(buttonPanel, strings[2]);

		setTitle(MessageFormat.format(messages.getString(strings[7]), format.friendly()));
		setResizable(true);
		// Closing from the window frame goes to the same closeDialog as the close button.
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				closeDialog();
			}
		});

		getRootPane().setDefaultButton(closeButton);
		pack();
		// The focus request is deferred to the event queue because the dialog is not yet visible
		// while it is being built.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				closeButton.requestFocus();
			}
		});
		
		showText();
	}
	
	/**
	 * Show the plaintext in the window.
	 */
	private void showText() {
		if(data != null) {
			try {
				textArea.setText(KeyTextFormatter.format(data, format));
			} catch(CryptoException ex) {
				// On a CryptoException the error dialog opens over this dialog's parent, and the
				// early return leaves the caret where it was.
				Container parent = getParent();
				ErrorDialog errorDialog = null;
				if(parent instanceof JDialog) {
					errorDialog = new ErrorDialog((JDialog) parent, 
							ModalityType.APPLICATION_MODAL, 
							ex);
				} else if(parent instanceof JFrame) {
					errorDialog = new ErrorDialog((JFrame) parent,
							ModalityType.APPLICATION_MODAL, 
							ex);
				}
				
				errorDialog.setLocationRelativeTo(parent);
				errorDialog.setVisible(true);
				return;
			}
		} else {
			textArea.setText("");
		}
		
		// Moving the caret to 0 makes the scroll pane show the top of long text.
		textArea.setCaretPosition(0);
	}
	
	/**
	 * Copy text to clipboard.
	 */
	final void copyText() {
		String selection = textArea.getText();
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		StringSelection str = new StringSelection(selection);
		clipboard.setContents(str, str);
	}
	
	/**
	 * Request close dialog.
	 */
	final void requestClose() {
		closeDialog();
	}
	
	/**
	 * Closes the dialog.
	 */
	final void closeDialog() {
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
		// Only a one-char string reaches this line; any other length returns at the length check
		// on the first pass.
		chars[0] ^= 24;
		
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
			// The key value depends on the index modulo 5; for example, index 7 gives 7 % 5 = 2,
			// so that char is XORed with 72.
			switch (i % 5) {
			case 0:
				chars[i] = (char) (c ^ 97);
				break;
			case 1:
				chars[i] = (char) (c ^ '\n');
				break;
			case 2:
				chars[i] = (char) (c ^ 72);
				break;
			case 3:
				chars[i] = (char) (c ^ 106);
				break;
			default:
				chars[i] = (char) (c ^ 24);
				break;
			}
			i++;
		} while(i < chars.length);
    
        String string = new String(chars);
        return string.intern();
    }
}
