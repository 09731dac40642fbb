/*
 * Edits one X.509 general name through a form of kind, identifier and value. A name passed in is
 * decoded with BouncyCastle into the fields. On OK, accept checks the fields, builds a
 * BouncyCastle name with toBc, and re-decodes its DER into the binor GeneralName that
 * getGeneralName returns. The kind choice drives updateFields, which enables the identifier only
 * for otherName and registeredID and the value for every kind except registeredID; accept relies
 * on those enabled states. A snapshot of the fields as loaded lets an unchanged name go back
 * exactly as it came.
 */
package com.tormenex.ui.altname;

import java.awt.GridBagLayout;
import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.OtherName;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;
import binor.asn1.OBJECT_IDENTIFIER;
import binor.asn1.x509.GeneralName;

import com.tormenex.ui.dialog.FormDialog;
import com.tormenex.ui.oid.ObjectIdentifierField;
import com.tormenex.x500.GeneralNameFormatter;

/**
 * Modal editor for one general name: its kind, and its value or identifier.
 */
public class GeneralNameDialog extends FormDialog
{

    public static int flowFlag;

    private static ResourceBundle resources = ResourceBundle.getBundle("com.tormenex.ui.altname.resources");

    /** The kinds offered, in the order of the choice list (GeneralName tags). */
    static final int[] KINDS = { org.bouncycastle.asn1.x509.GeneralName.rfc822Name,
            org.bouncycastle.asn1.x509.GeneralName.dNSName,
            org.bouncycastle.asn1.x509.GeneralName.uniformResourceIdentifier,
            org.bouncycastle.asn1.x509.GeneralName.directoryName,
            org.bouncycastle.asn1.x509.GeneralName.iPAddress,
            org.bouncycastle.asn1.x509.GeneralName.registeredID,
            org.bouncycastle.asn1.x509.GeneralName.otherName };

    /**
     * Item i of this box stands for tag KINDS[i], so the box and KINDS must keep the same order.
     */
    JComboBox<String> kindBox = new JComboBox<String>();

    ObjectIdentifierField identifierField;

    JTextField valueField = new JTextField(30);

    /**
     * Set only when accept succeeds.
     */
    private GeneralName generalName;

    /**
     * The name given to the constructor, possibly null; it is returned as it is when the fields
     * are left as loaded.
     */
    private GeneralName loadedName;

    /** Kind, identifier and text as loaded: while they stay, OK gives back the loaded name. */
    private List<Object> loadedInput;

    public GeneralNameDialog(JDialog parent, String title, GeneralName name)
    {
        super(parent, title);
        buildUi(name);
    }

    public GeneralNameDialog(JFrame parent, String title, GeneralName name)
    {
        super(parent, title);
        buildUi(name);
    }

    private void buildUi(GeneralName name)
    {
        for (int kind : KINDS)
            kindBox.addItem(resources.getString("kind." + kind));
        kindBox.addActionListener(e -> updateFields());
        // Must exist before load runs, because selecting a kind there fires the listener above,
        // and updateFields touches this field.
        identifierField = new ObjectIdentifierField(getTitle());

        JPanel form = new JPanel(new GridBagLayout());
        addRow(form, 0, resources.getString("kind"), kindBox);
        addRow(form, 1, resources.getString("identifier"), identifierField);
        addRow(form, 2, resources.getString("value"), valueField);
        if (name != null)
            load(name);
        // The snapshot is taken after load so it holds the loaded text. With no name it holds the
        // empty defaults, but a null loadedName keeps accept from using it.
        loadedName = name;
        loadedInput = input();
        // Sets the enabled states for the initial kind; when no name was loaded, nothing has set
        // them yet.
        updateFields();
        layoutForm(form);
    }

    private void load(GeneralName name)
    {
        ASN1Encodable value;
        try
        {
            // The binor value is re-encoded to DER and parsed by BouncyCastle, whose types the
            // switch below reads.
            value = ASN1Primitive.fromByteArray(name.getValue().getDEREncoded());
        }
        catch (IOException | CodingException e)
        {
            // the name was made by the library
            throw new IllegalArgumentException(e);
        }
        int tag = name.getTag();
        int index = -1;
        // KINDS holds distinct tags, so at most one index matches.
        for (int i = 0; i < KINDS.length; i++)
            if (KINDS[i] == tag)
                index = i;
        // With no match, the box keeps its first kind and the fields stay empty. Because the
        // snapshot is taken afterwards, OK without any change still returns such a name exactly as
        // loaded.
        if (index == -1)
            return; // x400Address and ediPartyName are not edited here
        // Selecting fires the action listener, which runs updateFields for this kind.
        kindBox.setSelectedIndex(index);
        String text;
        switch (tag)
        {
        case org.bouncycastle.asn1.x509.GeneralName.otherName:
            // The other-name's type id fills the identifier field. Its value shows as a string
            // when it is an ASN1String, and through toString otherwise.
            OtherName other = OtherName.getInstance(value);
            identifierField.setObjectIdentifier(new OBJECT_IDENTIFIER(other.getTypeID().getId()));
            value = other.getValue();
            text = value instanceof ASN1String ? ((ASN1String) value).getString() : value.toString();
            break;
        case org.bouncycastle.asn1.x509.GeneralName.registeredID:
            identifierField.setObjectIdentifier(new OBJECT_IDENTIFIER(ASN1ObjectIdentifier.getInstance(value).getId()));
            // Returns before the value field is touched, since registeredID carries only an
            // identifier and its value field is disabled.
            return;
        case org.bouncycastle.asn1.x509.GeneralName.directoryName:
            text = X500Name.getInstance(value).toString();
            break;
        case org.bouncycastle.asn1.x509.GeneralName.iPAddress:
            text = GeneralNameFormatter.formatIpAddress(ASN1OctetString.getInstance(value).getOctets());
            break;
        default:
            // The remaining kinds, rfc822Name, dNSName and uniformResourceIdentifier, hold IA5
            // strings, which BouncyCastle reads as ASN1String.
            text = ((ASN1String) value).getString();
        }
        valueField.setText(text);
        // The caret goes to the start so a long value is shown from its beginning.
        valueField.setCaretPosition(0);
    }

    private List<Object> input()
    {
        // Kind index, identifier text and value text, compared with List.equals. The value is not
        // trimmed here, so even an added space counts as a change.
        return List.of(kindBox.getSelectedIndex(), identifierField.getText(), valueField.getText());
    }

    final void updateFields()
    {
        int kind = KINDS[kindBox.getSelectedIndex()];
        identifierField.setEnabled(kind == org.bouncycastle.asn1.x509.GeneralName.otherName
                || kind == org.bouncycastle.asn1.x509.GeneralName.registeredID);
        valueField.setEnabled(kind != org.bouncycastle.asn1.x509.GeneralName.registeredID);
    }

    @Override
    protected boolean accept()
    {
        // Unchanged fields return the loaded object itself, keeping its encoding, including kinds
        // this form cannot show.
        if (loadedName != null && input().equals(loadedInput))
        {
            generalName = loadedName;
            return true;
        }
        int kind = KINDS[kindBox.getSelectedIndex()];
        String value = valueField.getText().trim();
        OBJECT_IDENTIFIER oid = null;
        // getObjectIdentifier gives null for blank text and also for invalid text, after showing
        // its own warning; both cases stop here with the required-identifier warning.
        if (identifierField.isEnabled())
        {
            oid = identifierField.getObjectIdentifier();
            if (oid == null)
            {
                warn(resources.getString("identifier.required"));
                return false;
            }
        }
        // The trimmed text is checked, so a value of only spaces counts as empty.
        if (valueField.isEnabled() && value.length() == 0)
        {
            warn(resources.getString("value.required"));
            return false;
        }
        try
        {
            org.bouncycastle.asn1.x509.GeneralName name = toBc(kind, oid, value);
            // Only the inner object of the BouncyCastle name, without its tag, is DER-encoded and
            // decoded by binor; the tag is carried over as kind.
            generalName = new GeneralName(kind, ASN1Object.decodeDER(name.getName().toASN1Primitive().getEncoded(ASN1Encoding.DER)));
            return true;
        }
        catch (IllegalArgumentException | IOException | CodingException e)
        {
            // Any failure in building, encoding or decoding keeps the dialog open with one general
            // warning.
            warn(resources.getString("value.invalid"));
            return false;
        }
    }

    /**
     * The BouncyCastle general name of a kind; throws IllegalArgumentException
     * for a value that the kind does not take.
     */
    static org.bouncycastle.asn1.x509.GeneralName toBc(int kind, OBJECT_IDENTIFIER oid, String value)
    {
        // oid is non-null for otherName and registeredID, because accept calls with those kinds
        // only after the enabled identifier field gave an identifier.
        switch (kind)
        {
        case org.bouncycastle.asn1.x509.GeneralName.otherName:
            // The other-name value is always stored as a UTF8String.
            return new org.bouncycastle.asn1.x509.GeneralName(kind,
                    new OtherName(new ASN1ObjectIdentifier(oid.getId()), new DERUTF8String(value)));
        case org.bouncycastle.asn1.x509.GeneralName.registeredID:
            // For registeredID, this constructor reads the string as a dotted identifier.
            return new org.bouncycastle.asn1.x509.GeneralName(kind, oid.getId());
        case org.bouncycastle.asn1.x509.GeneralName.directoryName:
            // X500Name parses the text as a distinguished name and throws IllegalArgumentException
            // when it cannot.
            return new org.bouncycastle.asn1.x509.GeneralName(new X500Name(value));
        case org.bouncycastle.asn1.x509.GeneralName.uniformResourceIdentifier:
            // Text with no scheme, such as host/path, is refused. Text with a scheme, such as
            // urn:x, is absolute and, with no break, falls through to the IA5 check.
            if (!URI.create(value).isAbsolute())
                throw new IllegalArgumentException(value);
        }
        // rfc822Name, dNSName, uniformResourceIdentifier and iPAddress all end here, and the text
        // must be IA5 (ASCII). For iPAddress, BouncyCastle parses the address text and throws
        // IllegalArgumentException for a malformed one.
        if (!DERIA5String.isIA5String(value))
            throw new IllegalArgumentException(value);
        return new org.bouncycastle.asn1.x509.GeneralName(kind, value);
    }

    /**
     * @return the entered name, or null if the dialog was cancelled
     */
    public GeneralName getGeneralName()
    {
        return generalName;
    }
}
