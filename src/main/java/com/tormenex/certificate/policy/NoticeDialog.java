package com.tormenex.certificate.policy;

import binor.asn1.ASN1String;
import binor.asn1.CodingException;
import binor.asn1.INTEGER;
import binor.asn1.SEQUENCE;
import binor.asn1.UTF8String;
import binor.asn1.x509.DisplayText;
import binor.asn1.x509.NoticeReference;
import binor.asn1.x509.UserNotice;

import com.tormenex.ui.SwingUtil;
import com.tormenex.error.ErrorDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * A dialog window for editing a user notice.
 *
 */
public class NoticeDialog extends JDialog{
	private static ResourceBundle messages;
    /**
     * The panel containing all input panels
     */
    private JPanel contentPanel;
    /**
     * The panel containing the fields
     */
    private JPanel fieldsPanel;
    /**
     * Label for the organization field
     */
    private JLabel organizationLabel;
    /**
     * The organization field
     */
    private JTextField organizationField;
    /**
     * Label for the notice numbers field
     */
    private JLabel noticeNumbersLabel;
    /**
     * The notice numbers field
     */
    private JTextField noticeNumbersField;
    /**
     * The panel containing the explicit text field and its label
     */
    private JPanel explicitTextPanel;
    /**
     * Label for the explicit text field
     */
    private JLabel explicitTextLabel;
    /**
     * The explicit text field
     */
    private JTextField explicitTextField;
    /**
     * The panel containing the OK and Cancel buttons
     */
    private JPanel buttonPanel;
    /**
     * The OK button
     */
    private JButton okButton;
    /**
     * The Cancel button
     */
    private JButton cancelButton;
    /**
     * Set by the edit operation if it completes successfully;
     * null if the edit is canceled
     */
    private UserNotice notice;
    /**
     * Resource keys and layout names, stored encoded
     */
    private static final String[] strings;
    static {
        String[] decoded = new String[15];
        decoded[0] = decode(toChars(""));
        decoded[1] = decode(toChars(""));
        decoded[2] = decode(toChars(""));
        decoded[3] = decode(toChars(""));
        decoded[4] = decode(toChars(""));
        decoded[5] = decode(toChars(""));
        decoded[6] = decode(toChars(""));
        decoded[7] = decode(toChars(""));
        decoded[8] = decode(toChars(""));
        decoded[9] = decode(toChars(""));
        decoded[10] = decode(toChars(""));
        decoded[11] = decode(toChars(""));
        decoded[12] = decode(toChars(""));
        decoded[13] = decode(toChars(""));
        decoded[14] = decode(toChars(""));
        strings = decoded;
        messages = ResourceBundle.getBundle(decode(toChars("")));
    }
    public NoticeDialog(JFrame frame, String title, UserNotice notice){
        super(frame, title, Dialog.ModalityType.APPLICATION_MODAL);
        buildUI(notice);
    }
    public NoticeDialog(JDialog dialog, String title, UserNotice notice){
        super(dialog, title, Dialog.ModalityType.APPLICATION_MODAL);
        buildUI(notice);
    }
    private void buildUI(UserNotice notice){
    	organizationLabel = new JLabel(messages.getString(strings[11]));
    	GridBagConstraints organizationLabelConstraints = new GridBagConstraints();
    	organizationLabelConstraints.gridx = 0;
    	organizationLabelConstraints.gridy = 0;
    	organizationLabelConstraints.gridwidth = 1;
    	organizationLabelConstraints.gridheight = 1;
    	organizationLabelConstraints.insets = new Insets(5, 5, 5, 5);
    	organizationLabelConstraints.anchor = GridBagConstraints.EAST;
    	organizationField = new JTextField(40);
    	organizationField.setToolTipText(messages.getString(strings[4]));
    	GridBagConstraints organizationFieldConstraints = new GridBagConstraints();
    	organizationFieldConstraints.gridx = 1;
    	organizationFieldConstraints.gridy = 0;
    	organizationFieldConstraints.gridwidth = 1;
    	organizationFieldConstraints.gridheight = 1;
    	organizationFieldConstraints.insets = new Insets(5, 5, 5, 5);
    	organizationFieldConstraints.anchor = GridBagConstraints.WEST;
    	noticeNumbersLabel = new JLabel(messages.getString(strings[9]));
    	GridBagConstraints noticeNumbersLabelConstraints = new GridBagConstraints();
    	noticeNumbersLabelConstraints.gridx = 0;
    	noticeNumbersLabelConstraints.gridy = 1;
    	noticeNumbersLabelConstraints.gridwidth = 1;
    	noticeNumbersLabelConstraints.gridheight = 1;
    	noticeNumbersLabelConstraints.insets = new Insets(5, 5, 5, 5);
    	noticeNumbersLabelConstraints.anchor = GridBagConstraints.EAST;
    	noticeNumbersField = new JTextField(20);
    	noticeNumbersField.setToolTipText(messages.getString(strings[13]));
    	GridBagConstraints noticeNumbersFieldConstraints = new GridBagConstraints();
    	noticeNumbersFieldConstraints.gridx = 1;
    	noticeNumbersFieldConstraints.gridy = 1;
    	noticeNumbersFieldConstraints.gridwidth = 1;
    	noticeNumbersFieldConstraints.gridheight = 1;
    	noticeNumbersFieldConstraints.insets = new Insets(5, 5, 5, 5);
    	noticeNumbersFieldConstraints.anchor = GridBagConstraints.WEST;
    	fieldsPanel = new JPanel(new GridBagLayout());
    	fieldsPanel.setBorder(new TitledBorder(messages.getString(strings[14])));
    	fieldsPanel.add(organizationLabel, organizationLabelConstraints);
    	fieldsPanel.add(organizationField, organizationFieldConstraints);
    	fieldsPanel.add(noticeNumbersLabel, noticeNumbersLabelConstraints);
    	fieldsPanel.add(noticeNumbersField, noticeNumbersFieldConstraints);
    	explicitTextLabel = new JLabel(messages.getString(strings[3]));
    	explicitTextField = new JTextField(40);
    	explicitTextField.setToolTipText(messages.getString(strings[12]));
    	explicitTextPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    	explicitTextPanel.add(explicitTextLabel);
    	explicitTextPanel.add(explicitTextField);
    	contentPanel = new JPanel(new BorderLayout());
    	contentPanel.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 5, 5), new CompoundBorder(new EtchedBorder(), new EmptyBorder(5, 5, 5, 5))));
    	contentPanel.add(fieldsPanel, strings[8]);
    	contentPanel.add(explicitTextPanel, strings[7]);
    	okButton = new JButton(messages.getString(strings[6]));
    	okButton.addActionListener(new OkListener(this));
    	cancelButton = new JButton(messages.getString(strings[10]));
    	cancelButton.addActionListener(new CancelListener(this));
    	// use ESCAPE key to close dialog
    	cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), strings[5]);
    	cancelButton.getActionMap().put(strings[5], new EscapeAction(this));
    	buttonPanel = SwingUtil.createButtonPanel(okButton, cancelButton, false);
    	getContentPane().setLayout(new BorderLayout());
    	getContentPane().add(strings[8], contentPanel);
    	getContentPane().add(strings[7], buttonPanel);
        fillFields(notice);
        setResizable(false);
        getRootPane().setDefaultButton(okButton);
        pack();
    }
    /**
     * Fill the fields in this dialog with the data from a user notice.
     * @param notice the notice to display
     */
    private void fillFields(UserNotice notice){
    	if(notice != null){
        	NoticeReference noticeRef = notice.getNoticeRef();
        	if(noticeRef != null){
        		// display the organizational field, if available
        		DisplayText orgValue = noticeRef.getOrganization();
        		if(orgValue != null){
        			ASN1String value = orgValue.getValue();
                	organizationField.setText(value.getValue());
                	organizationField.setCaretPosition(0);
        		}
        		// display the notice numbers, if available
        		fillNoticeNumbers(noticeRef);
            }
        	// fill the explicit text field
        	DisplayText explicitValue = notice.getExplicitText();
        	if(explicitValue != null){
        		ASN1String value = explicitValue.getValue();
        		explicitTextField.setText(value.getValue());
        		explicitTextField.setCaretPosition(0);
        	}
    	}
    }
    private void fillNoticeNumbers(NoticeReference noticeRef){
    	SEQUENCE noticeNumbers = noticeRef.getNoticeNumbers();
    	if(noticeNumbers != null){
    		StringBuffer buff = new StringBuffer();
    		for(int i = 0; i < noticeNumbers.size(); i++){
    			INTEGER nextNumber = (INTEGER)noticeNumbers.componentAt(i);
    			buff.append(nextNumber.getValue().intValue());
    			if(i + 1 < noticeNumbers.size()){
    				buff.append(" ");
    			}
    		}
    		noticeNumbersField.setText(buff.toString());
    		noticeNumbersField.setCaretPosition(0);
    	}
    }
    public UserNotice getNotice(){
    	return notice;
    }
    /**
     * The logic for the OK button
     */
    final void confirm(){
    	// collect all data from the fields
    	UserNotice notice = new UserNotice();
    	String organizationValue = organizationField.getText().trim();
    	int[] noticeNumbers = parseNoticeNumbers();
    	String explicitValue = explicitTextField.getText().trim();
    	// verify the entered data
    	if(noticeNumbers == null){
    		JOptionPane.showMessageDialog(this, messages.getString(strings[1]), getTitle(), JOptionPane.WARNING_MESSAGE);
    		return;
    	}
    	// an organization string and notice numbers are only allowed together
    	if(organizationValue.length() > 0 && noticeNumbers.length == 0 ||
    			organizationValue.length() == 0 && noticeNumbers.length > 0){
    		JOptionPane.showMessageDialog(this, messages.getString(strings[2]), getTitle(), JOptionPane.WARNING_MESSAGE);
    		return;
    	}
    	// do not allow user notice with no information
    	if(organizationValue.length() == 0 && noticeNumbers.length == 0 && explicitValue.length() == 0){
    		JOptionPane.showMessageDialog(this, messages.getString(strings[0]), getTitle(), JOptionPane.WARNING_MESSAGE);
    		return;
    	}
    	NoticeReference noticeRef = new NoticeReference();
    	// insert each piece of data into the user notice
    	if(organizationValue.length() > 0){
        	DisplayText organizationText = new DisplayText();
        	try{
        		organizationText.setValue(new UTF8String(organizationValue));
        	}
        	catch(CodingException e){
        		ErrorDialog eDlg = new ErrorDialog(this, Dialog.ModalityType.APPLICATION_MODAL, e);
        		eDlg.setLocationRelativeTo(this);
        		eDlg.setVisible(true);
        		return;
        	}
        	noticeRef.setOrganization(organizationText);
        	notice.setNoticeRef(noticeRef);
        	SEQUENCE noticeNumberList = new SEQUENCE();
    		for(int next : noticeNumbers){
    			noticeNumberList.addComponent(new INTEGER(next));
    		}
    		noticeRef.setNoticeNumbers(noticeNumberList);
    	}
    	if(explicitValue.length() > 0){
        	DisplayText explicitText = new DisplayText();
        	try{
        		explicitText.setValue(new UTF8String(explicitValue));
        	}
        	catch(CodingException e){
        		ErrorDialog eDlg = new ErrorDialog(this, Dialog.ModalityType.APPLICATION_MODAL, e);
        		eDlg.setLocationRelativeTo(this);
        		eDlg.setVisible(true);
        		return;
        	}
        	notice.setExplicitText(explicitText);
    	}
        this.notice = notice;
        close();
    }
    /**
     * Parse a list of notice numbers entered by the user.
     * @return an array containing all notice numbers in the order
     * they were entered, or null if any of the numbers is invalid.
     */
    private int[] parseNoticeNumbers(){
    	String noticeNumberValue = noticeNumbersField.getText().trim();
    	StringTokenizer tok = new StringTokenizer(noticeNumberValue, " ");
    	int[] list = new int[tok.countTokens()];
    	int i = 0;
    	tok = new StringTokenizer(noticeNumberValue, " ", true); // get each of the tokens
    	boolean space = false;
    	while(tok.hasMoreTokens()){
    		String next = tok.nextToken();
    		if(space && (!next.equals(" ") || !tok.hasMoreTokens())){
    			return null; // invalid; caller will put out the message
    		}
    		if(!space){
        		try{
        			list[i++] = Integer.parseInt(next);
        		}
        		catch(NumberFormatException e){
        			return null; // invalid; caller will put out the message
        		}
    		}
    		space = !space; // alternate spaces and numbers
    	}
    	return list;
    }
    /**
     * The logic for the Cancel button
     */
    final void onCancel(){
        close();
    }
    private void close(){
        setVisible(false);
        dispose();
    }
    /**
     * Turns an encoded string into characters; strings of exactly one
     * character get that character masked.
     */
    private static char[] toChars(String s){
    	char[] chars = s.toCharArray();
    	int length;
    	do{
    		length = chars.length;
    		if(length >= 2 || length == 0){
    			return chars;
    		}
    	}while(length == 0);
    	chars[0] ^= 0x7c;
    	return chars;
    }
    /**
     * Decodes characters with a repeating five-value XOR key.
     */
    private static String decode(char[] chars){
    	if(chars.length == 0){
    		return "";
    	}
    	int i = 0;
    	do{
    		int key;
    		switch(i % 5){
    			case 0:
    				key = 23;
    				break;
    			case 1:
    				key = 102;
    				break;
    			case 2:
    				key = 32;
    				break;
    			case 3:
    				key = 121;
    				break;
    			default:
    				key = 124;
    				break;
    		}
    		chars[i] = (char)(chars[i] ^ key);
    		i++;
    	}while(i < chars.length);
    	return new String(chars).intern();
    }
}
