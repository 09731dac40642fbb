package com.tormenex.utilities.kse.dialogs;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;
import binor.asn1.x509.GeneralSubtrees;
import binor.asn1.x509.NameConstraints;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import com.tormenex.ui.SwingUtil;
import com.tormenex.ui.table.SubtreeListField;
import com.tormenex.error.ErrorDialog;

/**
 * A dialog that allows the user to edit a serialized Name Constraints object.
 * 
 */
@SuppressWarnings("serial")
public class NameConstraintsDialog extends BaseDialog {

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

  /** Permitted subtree label */
  private JLabel permittedLabel;
  
  /** Permitted subtree field */
  private SubtreeListField permittedList;
  
  /** Excluded subtree label */
  private JLabel excludedLabel;
  
  /** Excluded subtree field */
  private SubtreeListField excludedList;
  
  /** Button panel */
  private JPanel buttonPanel;

  /** OK button */
  private JButton okButton;

  /** Cancel button */
  private JButton cancelButton;

  /** Encoded data */
  private byte[] encodedResult; 
  
  /**
   * Constructor to allow user to create a name constraints object
   * 
   * @param parent the parent dialog for this component
   */
  public NameConstraintsDialog(final JDialog parent) {

    super(parent, ModalityType.APPLICATION_MODAL);
    setTitle(messages.getString(strings[0]));
    
    buildUi();
  }

  /**
   * Constructor to allow user to edit a name constraints object
   * 
   * @param parent the parent dialog for this component
   * @param encoded encoded constraints
   * @throws CodingException on constraints decoding error
   */
  public NameConstraintsDialog(final JDialog parent, final byte[] encoded)
      throws CodingException {

    super(parent, ModalityType.APPLICATION_MODAL);
    setTitle(messages.getString(strings[0]));
    
    buildUi();
    loadConstraints(encoded);
  }

  /**
   * Build the UI components for the dialog.
   * 
   */
  private void buildUi() {

    // Build dialog contents panel
    permittedLabel = new JLabel(messages.getString(strings[5]));
    GridBagConstraints gbcPermittedLabel = new GridBagConstraints();
    gbcPermittedLabel.gridx = 0;
    gbcPermittedLabel.gridy = 0;
    gbcPermittedLabel.gridwidth = 1;
    gbcPermittedLabel.gridheight = 1;
    gbcPermittedLabel.insets = new Insets(5, 5, 5, 5);
    gbcPermittedLabel.anchor = GridBagConstraints.NORTHEAST;

    permittedList = new SubtreeListField(messages.getString(
        strings[6]));
    permittedList.setToolTipText(messages.getString(
        strings[3]));
    GridBagConstraints gbcPermittedList = new GridBagConstraints();
    gbcPermittedList.gridx = 1;
    gbcPermittedList.gridy = 0;
    gbcPermittedList.gridwidth = 1;
    gbcPermittedList.gridheight = 1;
    gbcPermittedList.insets = new Insets(5, 5, 5, 5);
    gbcPermittedList.anchor = GridBagConstraints.WEST;

    excludedLabel = new JLabel(messages.getString(strings[7]));
    GridBagConstraints gbcExcludedLabel = new GridBagConstraints();
    gbcExcludedLabel.gridx = 0;
    gbcExcludedLabel.gridy = 1;
    gbcExcludedLabel.gridwidth = 1;
    gbcExcludedLabel.gridheight = 1;
    gbcExcludedLabel.insets = new Insets(5, 5, 5, 5);
    gbcExcludedLabel.anchor = GridBagConstraints.NORTHEAST;

    excludedList = new SubtreeListField(messages.getString(
        strings[10]));
    excludedList.setToolTipText(messages.getString(
        strings[8]));
    GridBagConstraints gbcExcludeList = new GridBagConstraints();
    gbcExcludeList.gridx = 1;
    gbcExcludeList.gridy = 1;
    gbcExcludeList.gridwidth = 1;
    gbcExcludeList.gridheight = 1;
    gbcExcludeList.insets = new Insets(5, 5, 5, 5);
    gbcExcludeList.anchor = GridBagConstraints.WEST;

    contentPanel = new JPanel(new GridBagLayout());
    CompoundBorder border =
      new CompoundBorder(new EmptyBorder(5, 5, 5, 5),
              new CompoundBorder(new EtchedBorder(), new EmptyBorder(5, 5, 5, 5)));
    contentPanel.setBorder(border);
    contentPanel.add(permittedLabel, gbcPermittedLabel);
    contentPanel.add(permittedList, gbcPermittedList);
    contentPanel.add(excludedLabel, gbcExcludedLabel);
    contentPanel.add(excludedList, gbcExcludeList);

    // Build dialog button panel
    okButton = new JButton(messages.getString(strings[11]));
    okButton.addActionListener(new ActionListener() {
      // Respond to OK button
      public void actionPerformed(final ActionEvent event) {
        onOk();
      }
    });

    cancelButton = new JButton(
        messages.getString(strings[2]));
    cancelButton.addActionListener(new ActionListener() {
      // Respond to cancel button
      public void actionPerformed(final ActionEvent event) {
        onCancel();
      }
    });
    // Close dialog on escape keystroke
    cancelButton.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW).put(
        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), strings[9]);
    cancelButton.getActionMap().put(strings[9],
      new AbstractAction() {
      public void actionPerformed(final ActionEvent event) {
        onCancel();
      }
    });

    buttonPanel = SwingUtil.createButtonPanel(okButton, cancelButton, false);

    // Assemble the dialog
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(contentPanel, strings[4]);
    getContentPane().add(buttonPanel, strings[1]);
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
   * Loads an existing constraints to be edited.
   * 
   * @param encoded encoded constraints
   * @throws CodingException on constraints decoding error
   */
  private void loadConstraints(final byte[] encoded) throws CodingException {
  
    NameConstraints nc = new NameConstraints();
    nc.decode(ASN1Object.decodeDER(encoded));
    if (nc.getPermittedSubtrees() != null) {
      permittedList.setSubtrees(nc.getPermittedSubtrees());
    }
    if (nc.getExcludedSubtrees() != null) {
      excludedList.setSubtrees(nc.getExcludedSubtrees());
    }
  }
  
  /**
   * Response to OK button.
   * 
   */
  final void onOk() {
  	
    // Collect the permitted and excluded subtrees
    GeneralSubtrees pgs = permittedList.getSubtrees();
    GeneralSubtrees egs = excludedList.getSubtrees();
    NameConstraints nc = new NameConstraints();
    // Add only if one or more subtrees are provided
    if (pgs.getGeneralSubtrees().length > 0) {
    	nc.setPermittedSubtrees(pgs);
    }
    if (egs.getGeneralSubtrees().length > 0) {
    	nc.setExcludedSubtrees(egs);
    }
    try {
    	encodedResult = nc.encode().getDEREncoded();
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
      chars[0] ^= 0x3e;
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
        mask = 127;
        break;
      case 1:
        mask = 80;
        break;
      case 2:
        mask = 58;
        break;
      case 3:
        mask = 39;
        break;
      default:
        mask = 62;
        break;
      }
      chars[index] = (char) (chars[index] ^ mask);
    }
    return new String(chars).intern();
  }
}
