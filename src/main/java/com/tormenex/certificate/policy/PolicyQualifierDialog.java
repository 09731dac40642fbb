/*
 * Modal Swing dialog that edits one certificate policy qualifier: either a CPS pointer kept as an
 * IA5String, or a user notice edited through a NoticeEditor. Both constructors make the dialog
 * application-modal and call buildUi. buildUi lays out the form and then calls populate, which
 * selects a radio button and fills the matching editor from the given qualifier. Each radio change
 * runs refresh, which swaps the editor in the value panel. OK runs confirm, which stores a new
 * PolicyQualifierInfo in result only when the input is valid and encoding succeeds. Cancel and
 * Escape close the dialog without setting it.
 */
package com.tormenex.certificate.policy;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;
import binor.asn1.IA5String;
import binor.asn1.OBJECT_IDENTIFIER;
import binor.asn1.x509.PolicyQualifierId;
import binor.asn1.x509.PolicyQualifierInfo;
import binor.asn1.x509.UserNotice;

import com.tormenex.x500.PkixPolicyOids;
import com.tormenex.ui.SwingUtil;
import com.tormenex.error.ErrorDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class PolicyQualifierDialog
  extends JDialog
{
  /**
   * A null qualifier opens the dialog with the CPS pointer option selected and an empty field;
   * CodingException comes from decoding an existing user notice in populate.
   */
  public PolicyQualifierDialog(JFrame parent, String title, PolicyQualifierInfo qualifier)
    throws CodingException
  {
    super(parent, title, Dialog.ModalityType.APPLICATION_MODAL);
    
    buildUi(qualifier);
  }
  
  public PolicyQualifierDialog(JDialog parent, String title, PolicyQualifierInfo qualifier)
    throws CodingException
  {
    super(parent, title, Dialog.ModalityType.APPLICATION_MODAL);
    
    buildUi(qualifier);
  }
  
  /**
   * Builds a two-row GridBagLayout form, the OK/Cancel button bar and the key bindings, then fills
   * the form from the qualifier. populate must come after the radio listeners are attached,
   * because selecting a button is what makes refresh show the matching editor.
   */
  private void buildUi(PolicyQualifierInfo qualifier)
    throws CodingException
  {
    this.typeLabel = new JLabel(messages.getString(encodedStrings[5]));
    
    GridBagConstraints localTypeLabelConstraints = new GridBagConstraints();
    localTypeLabelConstraints.gridx = 0;
    localTypeLabelConstraints.gridy = 0;
    localTypeLabelConstraints.gridwidth = 1;
    localTypeLabelConstraints.gridheight = 1;
    localTypeLabelConstraints.anchor = GridBagConstraints.EAST;
    
    this.cpsRadio = new JRadioButton(messages.getString(encodedStrings[14]));
    // The mnemonic is the first character of a localized string, so the bundle value must not be
    // empty or charAt(0) throws.
    SwingUtil.setMnemonic(this.cpsRadio, messages.getString(encodedStrings[2]).charAt(0));
    this.cpsRadio.setToolTipText(messages.getString(encodedStrings[8]));
    this.cpsRadio.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        PolicyQualifierDialog.this.refresh();
      }
    });
    GridBagConstraints localCpsConstraints = new GridBagConstraints();
    localCpsConstraints.gridx = 1;
    localCpsConstraints.gridy = 0;
    localCpsConstraints.gridwidth = 1;
    localCpsConstraints.gridheight = 1;
    localCpsConstraints.anchor = GridBagConstraints.WEST;
    this.noticeRadio = new JRadioButton(messages.getString(encodedStrings[9]));
    SwingUtil.setMnemonic(this.noticeRadio, messages.getString(encodedStrings[13]).charAt(0));
    this.noticeRadio.setToolTipText(messages.getString(encodedStrings[4]));
    this.noticeRadio.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        PolicyQualifierDialog.this.refresh();
      }
    });
    GridBagConstraints localNoticeConstraints = new GridBagConstraints();
    localNoticeConstraints.gridx = 2;
    localNoticeConstraints.gridy = 0;
    localNoticeConstraints.gridwidth = 1;
    localNoticeConstraints.gridheight = 1;
    localNoticeConstraints.anchor = GridBagConstraints.WEST;
    // The group makes the radios exclusive: selecting one deselects the other, so refresh can run
    // twice for one click, and each run rebuilds the panel from scratch.
    ButtonGroup localButtonGroup = new ButtonGroup();
    localButtonGroup.add(this.cpsRadio);
    localButtonGroup.add(this.noticeRadio);
    
    this.fieldLabel = new JLabel(messages.getString(encodedStrings[6]));
    
    GridBagConstraints localFieldLabelConstraints = new GridBagConstraints();
    localFieldLabelConstraints.gridx = 0;
    localFieldLabelConstraints.gridy = 1;
    localFieldLabelConstraints.gridwidth = 1;
    localFieldLabelConstraints.gridheight = 1;
    localFieldLabelConstraints.anchor = GridBagConstraints.EAST;
    
    this.cpsField = new JTextField(30);
    this.noticeEditor = new NoticeEditor(messages.getString(encodedStrings[7]));
    
    // Holds whichever value editor is current; the CPS field is added up front so the first layout
    // has content before any selection is made.
    this.valuePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    GridBagConstraints localValueConstraints = new GridBagConstraints();
    localValueConstraints.gridx = 1;
    localValueConstraints.gridy = 1;
    // Spanning two columns puts the editor under both radio buttons instead of only under the CPS
    // one.
    localValueConstraints.gridwidth = 2;
    localValueConstraints.gridheight = 1;
    localValueConstraints.insets = new Insets(0, 0, 0, 0);
    localValueConstraints.anchor = GridBagConstraints.WEST;
    this.valuePanel.add(this.cpsField);
    
    this.formPanel = new JPanel(new GridBagLayout());
    
    // Gives an outer 5-pixel margin, an etched frame, then 5 pixels of inner padding around the
    // form.
    this.formPanel.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 5, 5), new CompoundBorder(new EtchedBorder(), new EmptyBorder(5, 5, 5, 5))));
    this.formPanel.add(this.typeLabel, localTypeLabelConstraints);
    this.formPanel.add(this.cpsRadio, localCpsConstraints);
    this.formPanel.add(this.noticeRadio, localNoticeConstraints);
    this.formPanel.add(this.fieldLabel, localFieldLabelConstraints);
    this.formPanel.add(this.valuePanel, localValueConstraints);
    
    this.okButton = new JButton(messages.getString(encodedStrings[3]));
    this.okButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        PolicyQualifierDialog.this.confirm();
      }
    });
    this.cancelButton = new JButton(messages.getString(encodedStrings[12]));
    this.cancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        PolicyQualifierDialog.this.cancel();
      }
    });
    // WHEN_IN_FOCUSED_WINDOW lets Escape cancel whichever component has focus; the input-map key
    // must equal the action-map key below or the binding does nothing.
    this.cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), encodedStrings[10]);
    
    this.cancelButton.getActionMap().put(encodedStrings[10], new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        PolicyQualifierDialog.this.cancel();
      }
    });
    this.buttonPanel = SwingUtil.createButtonPanel(this.okButton, this.cancelButton, false);
    

    getContentPane().setLayout(new BorderLayout());
    // The string argument is used as the BorderLayout region name for the component.
    getContentPane().add(encodedStrings[11], this.formPanel);
    getContentPane().add(encodedStrings[15], this.buttonPanel);
    
    populate(qualifier);
    
    setResizable(false);
    // Makes Enter trigger confirm through the OK button.
    getRootPane().setDefaultButton(this.okButton);
    pack();
  }
  
  /**
   * Rebuilds the value panel for the selected radio, then packs because the dialog is not
   * resizable and the two editors differ in size. If neither radio is selected, the panel stays
   * empty.
   */
  final void refresh()
  {
    this.valuePanel.removeAll();
    if (this.cpsRadio.isSelected())
    {
      this.valuePanel.add(this.cpsField);
      // When the shared PolicyQualifierListPanel.fallThrough flag is false, a CPS selection stops
      // here; otherwise control goes on to the notice check.
      if (!PolicyQualifierListPanel.fallThrough)
      {
        pack();
        return;
      }
    }
    if (this.noticeRadio.isSelected()) {
      this.valuePanel.add(this.noticeEditor);
    }
    pack();
  }
  
  /**
   * Chooses the form state by matching the qualifier ID. A null qualifier, a CPS pointer ID, a
   * user notice ID and any other ID each select one radio; with fallThrough false, the first
   * matching branch returns.
   */
  private void populate(PolicyQualifierInfo qualifier)
    throws CodingException
  {
    boolean fallThrough = PolicyQualifierListPanel.fallThrough;
    if (qualifier == null)
    {
      this.cpsRadio.setSelected(true);
      if (!fallThrough) {
        return;
      }
    }
    // Runs only for a non-null qualifier when fallThrough is false, since the null branch returns
    // first.
    OBJECT_IDENTIFIER qualifierId = qualifier.getPolicyQualifierId().get();
    if (qualifierId.equals(new OBJECT_IDENTIFIER(PkixPolicyOids.PKIX_CPS_POINTER_QUALIFIER.oid())))
    {
      this.cpsRadio.setSelected(true);
      // A CPS pointer qualifier is assumed to hold an IA5String; any other type makes this cast
      // throw ClassCastException.
      this.cpsField.setText(((IA5String)qualifier.getQualifier()).getValue());
      // Puts the caret at the start so that a long pointer shows its beginning rather than its
      // end.
      this.cpsField.setCaretPosition(0);
      if (!fallThrough) {
        return;
      }
    }
    if (qualifierId.equals(new OBJECT_IDENTIFIER(PkixPolicyOids.PKIX_USER_NOTICE_QUALIFIER.oid())))
    {
      this.noticeRadio.setSelected(true);
      ASN1Object qualifierValue = qualifier.getQualifier();
      UserNotice notice = new UserNotice();
      // The stored value is a generic ASN1Object, so it is decoded into a UserNotice before the
      // editor can show it; bad encoding throws CodingException out of the constructor.
      notice.decode(qualifierValue);
      this.noticeEditor.setNotice(notice);
      if (!fallThrough) {
        return;
      }
    }
    // An unrecognised qualifier ID falls back to the CPS option, leaving the field empty.
    this.cpsRadio.setSelected(true);
  }
  
  /**
   * Returns null unless confirm completed; the dialog is disposed right after a successful
   * confirm, so this is the single confirmed value.
   */
  public PolicyQualifierInfo getResult()
  {
    return this.result;
  }
  
  /**
   * Validates the selected kind, builds a fresh qualifier, and only then publishes it and closes.
   * An invalid entry or an encoding failure shows a message and keeps the dialog open with result
   * unchanged.
   */
  final void confirm()
  {
    PolicyQualifierInfo qualifier = new PolicyQualifierInfo();
    buildQualifier:
    try
    {
      if (this.cpsRadio.isSelected())
      {
        // Trimming means a field holding only spaces counts as empty and triggers the warning.
        String cpsPointer = this.cpsField.getText().trim();
        if (cpsPointer.length() == 0)
        {
          JOptionPane.showMessageDialog(this, messages.getString(encodedStrings[0]), getTitle(), JOptionPane.WARNING_MESSAGE);
          return;
        }
        qualifier.setPolicyQualifierId(new PolicyQualifierId(new OBJECT_IDENTIFIER(PkixPolicyOids.PKIX_CPS_POINTER_QUALIFIER.oid())));
        
        qualifier.setQualifier(new IA5String(cpsPointer));
        // With fallThrough false, the labeled break skips the user notice branch after a CPS
        // qualifier has been filled.
        if (!PolicyQualifierListPanel.fallThrough) {
          break buildQualifier;
        }
      }
      // Reached when the notice radio is selected; a null notice from the editor is treated as
      // invalid input.
      UserNotice notice = this.noticeEditor.getNotice();
      if (notice == null)
      {
        JOptionPane.showMessageDialog(this, messages.getString(encodedStrings[1]), getTitle(), JOptionPane.WARNING_MESSAGE);
        return;
      }
      qualifier.setPolicyQualifierId(new PolicyQualifierId(new OBJECT_IDENTIFIER(PkixPolicyOids.PKIX_USER_NOTICE_QUALIFIER.oid())));
      
      // The notice is stored in its encoded ASN.1 form, the reverse of the decode done in
      // populate.
      qualifier.setQualifier(notice.encode());
    }
    catch (CodingException e)
    {
      // Encoding errors are shown in a modal error dialog centred on this one, and the editing
      // dialog stays open so the user can correct the input.
      ErrorDialog errorDialog = new ErrorDialog(this, Dialog.ModalityType.APPLICATION_MODAL, e);
      
      errorDialog.setLocationRelativeTo(this);
      errorDialog.setVisible(true);
      return;
    }
    this.result = qualifier;
    
    closeDialog();
  }
  
  final void cancel()
  {
    closeDialog();
  }
  
  /**
   * Hides and then disposes, so the modal show call in the caller returns and the window's
   * resources are released.
   */
  private void closeDialog()
  {
    setVisible(false);
    dispose();
  }
  
  /**
   * Shared localized strings, loaded once in the static initializer before any dialog is built.
   */
  private static ResourceBundle messages;
  private JPanel formPanel;
  private JLabel typeLabel;
  private JRadioButton cpsRadio;
  private JRadioButton noticeRadio;
  private JLabel fieldLabel;
  private JPanel valuePanel;
  private JTextField cpsField;
  private NoticeEditor noticeEditor;
  private JPanel buttonPanel;
  private JButton okButton;
  private JButton cancelButton;
  /**
   * Written only by a successful confirm; stays null after cancel or Escape.
   */
  private PolicyQualifierInfo result;
  /**
   * Holds 16 entries that are used as resource keys, BorderLayout region names and the Escape
   * action key.
   */
  private static final String[] encodedStrings;
  
  // First stage of the string decoding: single-character strings get their character masked.
  private static char[] toScrambledChars(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    int i;
    do
    {
      i = arrayOfChar.length;
      // Strings of length zero or two and more are returned unchanged; only a one-character string
      // gets its character masked.
      if (i >= 2 || i == 0) {
        return arrayOfChar;
      }
    } while (i == 0);
    arrayOfChar[0] = ((char)(73 ^ arrayOfChar[0]));
    return arrayOfChar;
  }
  
  // Second stage of the string decoding: XORs every character with a rotating five-value key.
  private static String decode(char[] paramArrayOfChar)
  {
    // Empty input returns the literal "", while other results are interned so that equal strings
    // share one instance.
    if (paramArrayOfChar.length == 0) {
      return "";
    }
    int i = 0;
    do
    {
      int n;
      switch (i % 5)
      {
      case 0: 
        n = 106;
        break;
      case 1: 
        n = 96;
        break;
      case 2: 
        n = 9;
        break;
      case 3: 
        n = 76;
        break;
      default: 
        n = 73;
      }
      paramArrayOfChar[i] = ((char)(paramArrayOfChar[i] ^ n));
      i++;
    } while (i < paramArrayOfChar.length);
    return new String(paramArrayOfChar).intern();
  }
  
  /**
   * Fills the string table, then loads the resource bundle by a name produced by the same
   * two-stage decoding; an unknown bundle name throws MissingResourceException while the class
   * initializes.
   */
  static
  {
    String[] arrayOfString = new String[16];
    arrayOfString[0] = decode(toScrambledChars(""));
    arrayOfString[1] = decode(toScrambledChars(""));
    arrayOfString[2] = decode(toScrambledChars(""));
    arrayOfString[3] = decode(toScrambledChars(""));
    arrayOfString[4] = decode(toScrambledChars(""));
    arrayOfString[5] = decode(toScrambledChars(""));
    arrayOfString[6] = decode(toScrambledChars(""));
    arrayOfString[7] = decode(toScrambledChars(""));
    arrayOfString[8] = decode(toScrambledChars(""));
    arrayOfString[9] = decode(toScrambledChars(""));
    arrayOfString[10] = decode(toScrambledChars(""));
    arrayOfString[11] = decode(toScrambledChars(""));
    arrayOfString[12] = decode(toScrambledChars(""));
    arrayOfString[13] = decode(toScrambledChars(""));
    arrayOfString[14] = decode(toScrambledChars(""));
    arrayOfString[15] = decode(toScrambledChars(""));
    encodedStrings = arrayOfString;
    
    messages = ResourceBundle.getBundle(decode(toScrambledChars("")));
  }
}
