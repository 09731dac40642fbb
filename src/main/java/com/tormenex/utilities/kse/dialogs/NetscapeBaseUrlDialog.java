package com.tormenex.utilities.kse.dialogs;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;
import binor.asn1.IA5String;
import binor.asn1.x509.netscape.NetscapeBaseUrl;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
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

/**
 * Dialog that allows the user to create a Netscape Base URL for inclusion as a
 * certificate extension.
 *
 */

@SuppressWarnings("serial")
public class NetscapeBaseUrlDialog extends BaseDialog {

  /** Encoded string table, decoded when the class is loaded */
  private static final String[] strings = new String[] {
      unmask(toChars("")),
      unmask(toChars("")),
      unmask(toChars("")),
      unmask(toChars("")),
      unmask(toChars("")),
      unmask(toChars("")),
      unmask(toChars("")),
      unmask(toChars("")),
      unmask(toChars("")),
  };

  /** Localized GUI messages */
  private static ResourceBundle messages;
  static {
    messages = ResourceBundle.getBundle(unmask(toChars("")));
  }

  /** Dialog content panel */
  private JPanel contentPanel;
  
  /** URL label */
  private JLabel urlLabel;
  
  /** URL field */
  private JTextField urlField;
  
  /** Button panel */
  private JPanel buttonPanel;

  /** OK button */
  private JButton okButton;

  /** Cancel button */
  private JButton cancelButton;

  /** Encoded data */
  private byte[] encodedResult;
  
  /**
   * Default constructor
   * 
   * @param parent parent dialog for this dialog
   */
  public NetscapeBaseUrlDialog(final JDialog parent) {

    super(parent, ModalityType.APPLICATION_MODAL);
    setTitle(messages.getString(strings[0]));
    buildUi();
  }

  /**
   * Constructor to create a Netscape base URL extension object from a DER encoded
   * object.
   * 
   * @param parent parent dialog
   * @param encoded encoded form of the URL string
   * @throws CodingException on URL decoding error
   */
  public NetscapeBaseUrlDialog(final JDialog parent, final byte[] encoded)
      throws CodingException {

    super(parent, ModalityType.APPLICATION_MODAL);
    setTitle(messages.getString(strings[0]));
    buildUi();
    loadUrl(encoded);
  }

  /**
   * Build the UI components for the dialog.
   * 
   */
  private void buildUi() {

    // Build the dialog contents panel
    urlLabel = new JLabel(messages.getString(strings[5]));
    urlField = new JTextField(40);
    contentPanel = new JPanel(new BorderLayout(5, 5));
    CompoundBorder border =
        new CompoundBorder(new EmptyBorder(5, 5, 5, 5),
            new CompoundBorder(new EtchedBorder(), new EmptyBorder(5, 5, 5, 5)));
    contentPanel.setBorder(border);
    contentPanel.add(urlLabel, strings[8]);
    contentPanel.add(urlField, strings[6]);

    // Build dialog button panel
    okButton = new JButton(messages.getString(strings[7]));
    okButton.addActionListener(new ActionListener() {
      // Respond to OK button
      public void actionPerformed(final ActionEvent event) {
        onOk();
      }
    });

    cancelButton = new JButton(
        messages.getString(strings[4]));
    cancelButton.addActionListener(new ActionListener() {
      // Respond to cancel button
      public void actionPerformed(final ActionEvent event) {
        onCancel();
      }
    });
    // Close dialog on escape keystroke
    cancelButton.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW).put(
        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), strings[2]);
    cancelButton.getActionMap().put(
        strings[2], new AbstractAction() {
          public void actionPerformed(final ActionEvent event) {
            onCancel();
          }
        });

    buttonPanel = SwingUtil.createButtonPanel(okButton, cancelButton, false);

    // Assemble the dialog
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(contentPanel, strings[6]);
    getContentPane().add(buttonPanel, strings[3]);
    addWindowListener(new WindowAdapter() {
      // Close dialog on close button
      public void windowClosing(final WindowEvent event) {
        closeDialog();
      }
    });

    // Pack dialog
    setResizable(false);
    getRootPane().setDefaultButton(okButton);
    pack();
  }

  /**
   * Loads an existing URL to be viewed/edited.
   * 
   * @param encoded encoded URL
   * @throws CodingException on URL decoding error
   */
  private void loadUrl(final byte[] encoded) throws CodingException {

    NetscapeBaseUrl url = new NetscapeBaseUrl();
    url.decode(ASN1Object.decodeDER(encoded));
    urlField.setText(url.get().getValue());
    urlField.setCaretPosition(0);
  }

  /**
   * Respond to user clicking on the OK button.
   */
  final void onOk() {
    String baseUrl = urlField.getText().trim();
    if (baseUrl.length() == 0) {
      JOptionPane.showMessageDialog(this,
        messages.getString(strings[1]),
        getTitle(), JOptionPane.WARNING_MESSAGE);
      return;
    }
    NetscapeBaseUrl nbu = new NetscapeBaseUrl();
    nbu.set(new IA5String(baseUrl));
    try {
      encodedResult = nbu.encode().getDEREncoded();
    } catch (CodingException e) {
      ErrorDialog dialog = new ErrorDialog(this, ModalityType.APPLICATION_MODAL, e);
      dialog.setLocationRelativeTo(this);
      dialog.setVisible(true);
      return;
    }

    closeDialog();
  }

  /**
   * Accessor for the encoded data
   * 
   * @return encoded data
   */
  @Override
  public byte[] getEncodedValue() {
    return encodedResult;
  }

  /**
   * Respond to Cancel button.
   * 
   */
  final void onCancel() {
    closeDialog();
  }

  /**
   * Closes the dialog view.
   * 
   */
  final void closeDialog() {
    setVisible(false);
    dispose();
  }

  /**
   * Converts an encoded literal to characters; a single character literal is
   * masked once more before the common decoding step.
   */
  private static char[] toChars(final String text) {
    char[] chars = text.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x5a;
    }
    return chars;
  }

  /**
   * Removes the cyclic XOR mask from the given characters.
   */
  private static String unmask(final char[] chars) {
    for (int index = 0; index < chars.length; index++) {
      int mask;
      switch (index % 5) {
      case 0:
        mask = 70;
        break;
      case 1:
        mask = 48;
        break;
      case 2:
        mask = 111;
        break;
      case 3:
        mask = 6;
        break;
      default:
        mask = 90;
        break;
      }
      chars[index] = (char) (chars[index] ^ mask);
    }
    return new String(chars).intern();
  }
}
