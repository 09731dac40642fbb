/*
 * Turns an X.509 GeneralName into one display line. format picks how to render the value from the
 * CHOICE tag, then fills the bundle pattern "GeneralName.format" with a kind label and that text.
 * IP addresses go through formatIpAddress, and anything without a readable form is shown as hex of
 * its DER encoding.
 */
package com.tormenex.x500;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Arrays;

import org.bouncycastle.asn1.x500.X500Name;

import binor.asn1.ASN1Object;
import binor.asn1.ASN1String;
import binor.asn1.CodingException;
import binor.asn1.OBJECT_IDENTIFIER;
import binor.asn1.OCTET_STRING;
import binor.asn1.x509.GeneralName;

import com.tormenex.text.ByteFormatter;

/**
 * Formats a general name as one line: its kind and its value.
 */
public class GeneralNameFormatter {

    private GeneralNameFormatter() {
    }

    /**
     * Formats a general name.
     *
     * @param name The name.
     * @return One line of text, the kind of the name and its value.
     */
    public static String format(GeneralName name) {
        // The tag is the GeneralName CHOICE number. Each case casts the value to the class it
        // expects for that tag, so a value of another class throws ClassCastException.
        int tag = name.getTag();
        ASN1Object value = name.getValue();
        String text;
        switch (tag) {
        case 1: // rfc822Name
        case 2: // dNSName
        case 6: // uniformResourceIdentifier
            text = ((ASN1String) value).getValue();
            break;
        case 4: // directoryName
            // Re-encodes the name to DER so that Bouncy Castle parses it with CustomX500Style, and
            // the text follows that style.
            text = X500Name.getInstance(CustomX500Style.INSTANCE, der(value)).toString();
            break;
        case 7: // iPAddress
            text = formatIpAddress(((OCTET_STRING) value).getValue());
            break;
        case 8: // registeredID
            text = ((OBJECT_IDENTIFIER) value).getId();
            break;
        default: // otherName, x400Address, ediPartyName
            text = ByteFormatter.toHex(der(value));
            break;
        }
        // The kind label comes from the key "GeneralName.<tag>", for example "GeneralName.2" for a
        // DNS name. The value is passed as a MessageFormat argument, so braces in it are not read
        // as placeholders.
        return MessageFormat.format(NameTables.get("GeneralName.format"), NameTables.get("GeneralName." + tag), text);
    }

    // An address, or an address and its mask as name constraints hold them (RFC 5280, 4.2.1.10).
    public static String formatIpAddress(byte[] bytes) {
        if (bytes.length == 8 || bytes.length == 32) {
            int half = bytes.length / 2;
            return formatAddress(Arrays.copyOf(bytes, half)) + "/"
                    + formatAddress(Arrays.copyOfRange(bytes, half, bytes.length));
        }
        return formatAddress(bytes);
    }

    private static String formatAddress(byte[] bytes) {
        try {
            return InetAddress.getByAddress(bytes).getHostAddress();
        } catch (UnknownHostException e) {
            // neither IPv4 nor IPv6
            return ByteFormatter.toHex(bytes);
        }
    }

    private static byte[] der(ASN1Object value) {
        try {
            // Wraps the checked CodingException so that format needs no throws clause; callers see
            // an IllegalArgumentException instead.
            return value.getDEREncoded();
        } catch (CodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
