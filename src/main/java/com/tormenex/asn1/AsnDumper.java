/*
 * Turns DER-encoded certificates, CRLs, extension values, keys or already decoded ASN.1 objects
 * into indented text, one line per primitive value. Every public entry point reduces its input to
 * DER bytes, decodes them with ASN1Object.decodeDER and hands the tree to dump, which calls
 * dumpObject; dumpObject picks a per-type formatter by runtime class, and constructed and
 * explicitly tagged values recurse back into it. The instance field depth is the shared nesting
 * level: it is raised on entry and restored in finally blocks, and each formatter turns it into
 * leading spaces through indenter. Encoding and decoding failures are rethrown as
 * AsnDumpException, with message text from a resource bundle loaded once per class.
 */
package com.tormenex.asn1;

import binor.asn1.ASN1Object;
import binor.asn1.ASN1String;
import binor.asn1.ASN1Time;
import binor.asn1.BIT_STRING;
import binor.asn1.BMPString;
import binor.asn1.BOOLEAN;
import binor.asn1.CodingException;
import binor.asn1.ConstructedType;
import binor.asn1.ContextSpecific;
import binor.asn1.ENUMERATED;
import binor.asn1.GeneralString;
import binor.asn1.GeneralizedTime;
import binor.asn1.GraphicString;
import binor.asn1.IA5String;
import binor.asn1.INTEGER;
import binor.asn1.NULL;
import binor.asn1.NumericString;
import binor.asn1.OBJECT_IDENTIFIER;
import binor.asn1.OCTET_STRING;
import binor.asn1.PrintableString;
import binor.asn1.SEQUENCE;
import binor.asn1.SET;
import binor.asn1.TeletexString;
import binor.asn1.UTF8String;
import binor.asn1.UniversalString;
import binor.asn1.VideotexString;

import com.tormenex.x500.Extension;
import com.tormenex.text.ByteFormatter;
import com.tormenex.text.Indenter;
import com.tormenex.text.IndentChar;
import com.tormenex.utilities.kse.action.KseSettings;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CRLException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;

public class AsnDumper {

    /**
     * Shared by all instances and loaded in the static initializer; index 2 of the string table is
     * the key used for every AsnDumpException message in this class.
     */
    private static ResourceBundle messages;
    private Indenter indenter;
    /**
     * Starts at -1 so that the first incrementing call to dumpObject brings the top-level object
     * to level 0. Because it is per-instance mutable state, one instance should not run two dumps
     * at once.
     */
    private int depth = -1;

    static {
        // Decode the string table before loading the resource bundle
        String[] table = new String[27];
        // The whole table has to be filled before any formatter runs, and class initialization
        // guarantees that. Each entry is run through xorChars and then xorToString, and all 27
        // indexes are read by the formatters below.
        table[0] = xorToString(xorChars(""));
        table[1] = xorToString(xorChars(""));
        table[2] = xorToString(xorChars(""));
        table[3] = xorToString(xorChars(""));
        table[4] = xorToString(xorChars(""));
        table[5] = xorToString(xorChars(""));
        table[6] = xorToString(xorChars(""));
        table[7] = xorToString(xorChars(""));
        table[8] = xorToString(xorChars(""));
        table[9] = xorToString(xorChars(""));
        table[10] = xorToString(xorChars(""));
        table[11] = xorToString(xorChars(""));
        table[12] = xorToString(xorChars(""));
        table[13] = xorToString(xorChars(""));
        table[14] = xorToString(xorChars(""));
        table[15] = xorToString(xorChars(""));
        table[16] = xorToString(xorChars(""));
        table[17] = xorToString(xorChars(""));
        table[18] = xorToString(xorChars(""));
        table[19] = xorToString(xorChars(""));
        table[20] = xorToString(xorChars(""));
        table[21] = xorToString(xorChars(""));
        table[22] = xorToString(xorChars(""));
        table[23] = xorToString(xorChars(""));
        table[24] = xorToString(xorChars(""));
        table[25] = xorToString(xorChars(""));
        table[26] = xorToString(xorChars(""));
        // strings is static final, so this single assignment in the static initializer is the only
        // one the language allows.
        strings = table;
        // The bundle is loaded after the table. If it cannot be found, getBundle throws
        // MissingResourceException, which makes class initialization fail and leaves the class
        // unusable.
        messages = ResourceBundle.getBundle(xorToString(xorChars("")));
    }

    /**
     * Constructor of AsnDumper.
     *
     */
    public AsnDumper() {
        // The indenter is configured with spaces and a width of 4. depth is the level passed to it
        // on every line.
        indenter = new Indenter(IndentChar.SPACE, 4);
    }

    public String dumpCertificate(X509Certificate cert) throws AsnDumpException, IOException{
        String result;
        try {
            // getEncoded yields the certificate's DER bytes, which are then decoded and dumped
            // like any other DER input.
            result = dumpDer(cert.getEncoded());
        } catch (CertificateEncodingException ex) {
            throw new AsnDumpException(messages.getString(strings[2]), ex);
        }
        return result;
    }

    public String dumpCrl(X509CRL crl) throws AsnDumpException, IOException{
        int flag = AsnDumpException.counter;
        String result;
        try {
            // A CRLException from encoding is wrapped with the same bundle message that is used
            // for decoding errors.
            result = dumpDer(crl.getEncoded());
        } catch (CRLException ex) {
            throw new AsnDumpException(messages.getString(strings[2]), ex);
        }
        if (KseSettings.toggled) {
            flag++;
            AsnDumpException.counter = flag;
        }
        return result;
    }

    public String dumpEncodable(Extension ext) throws AsnDumpException, IOException{
        int flag = AsnDumpException.counter;
        String result;
        try {
            OCTET_STRING derObj;
            derObj = new OCTET_STRING();
            // The extension value is read as the DER encoding of an OCTET STRING. Its contents,
            // from getValue, are then decoded as a second DER structure, so a failure at either
            // stage becomes a CodingException and then an AsnDumpException.
            derObj.setDEREncoded(ext.getValue());
            result = dumpDer(derObj.getValue());
        } catch (CodingException ex) {
            throw new AsnDumpException(messages.getString(strings[2]), ex);
        }
        if (flag != 0) {
            KseSettings.toggled = !KseSettings.toggled;
        }
        return result;
    }

    /**
     * The key's own encoded form is dumped directly. No exception from getEncoded is wrapped here;
     * only decoding errors in dumpDer are.
     */
    public String dumpPrivateKey(PrivateKey key) throws AsnDumpException, IOException{
        return dumpDer(key.getEncoded());
    }

    public String dumpPublicKey(PublicKey key) throws AsnDumpException, IOException{
        return dumpDer(key.getEncoded());
    }

    /**
     * This is the common path for all byte input: decode the bytes into one ASN1Object, then
     * render it starting from the current depth.
     */
    public String dumpDer(byte[] data) throws AsnDumpException, IOException{
        String result;
        try {
            ASN1Object obj;
            obj = ASN1Object.decodeDER(data);
            result = dump(obj);
        } catch (CodingException ex) {
            throw new AsnDumpException(messages.getString(strings[2]), ex);
        }
        return result;
    }

    /**
     * Raises depth by one around the call. dumpConstructed calls this for each component, so
     * children print one level deeper than their parent.
     */
    public String dump(ASN1Object obj) throws AsnDumpException, IOException{
        return dumpObject(obj, true);
    }

    /**
     * incrementDepth is false only for explicitly tagged values. The inner object then prints at
     * the level the tag itself would have had.
     */
    private String dumpObject(ASN1Object obj, boolean incrementDepth) throws AsnDumpException, IOException{
        try {
            if (incrementDepth) {
                depth++;
            }
            // Type tests run in this order, so string and time subclasses are caught before the
            // more general checks. Anything that matches none of them is cast to OCTET_STRING; a
            // type that is not one makes the cast throw ClassCastException.
            if (obj instanceof ASN1String) {
                return dumpString((ASN1String)obj);
            } else if (obj instanceof ASN1Time) {
                return dumpTime((ASN1Time)obj);
            } else if (obj instanceof ConstructedType) {
                return dumpConstructed((ConstructedType)obj);
            } else if (obj instanceof ContextSpecific) {
                return dumpContextSpecific((ContextSpecific)obj);
            } else if (obj instanceof BIT_STRING) {
                return dumpBitString((BIT_STRING)obj);
            } else if (obj instanceof BOOLEAN) {
                return dumpBoolean((BOOLEAN)obj);
            } else if (obj instanceof ENUMERATED) {
                return dumpEnumerated((ENUMERATED)obj);
            } else if (obj instanceof INTEGER) {
                return dumpInteger((INTEGER)obj);
            } else if (obj instanceof NULL) {
                return dumpNull((NULL)obj);
            } else if (obj instanceof OBJECT_IDENTIFIER) {
                return dumpOid((OBJECT_IDENTIFIER)obj);
            }
            return dumpOctetString((OCTET_STRING)obj);
        } finally {
            // Restores depth even when a formatter throws, so the next dump on this instance
            // starts from the right level.
            if (incrementDepth) {
                depth--;
            }
        }
    }

    /**
     * Writes a heading line at the current level, then the hex block from formatBytes one level
     * deeper, then a trailing newline, because formatBytes ends without one.
     */
    private String dumpOctetString(OCTET_STRING obj) throws IOException{
        StringBuffer buffer = new StringBuffer();
        buffer.append(indenter.indent(depth));
        buffer.append(strings[13]);
        buffer.append("\n");
        buffer.append(formatOctets(obj));
        buffer.append("\n");
        return buffer.toString();
    }

    private String dumpOid(OBJECT_IDENTIFIER obj) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(indenter.indent(depth));
        buffer.append(strings[26]);
        // The identifier is appended through its string form.
        buffer.append(obj);
        buffer.append("\n");
        return buffer.toString();
    }

    private String dumpNull(NULL obj) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(indenter.indent(depth));
        buffer.append(strings[7]);
        buffer.append("\n");
        return buffer.toString();
    }

    private String dumpInteger(INTEGER obj) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(indenter.indent(depth));
        buffer.append(strings[4]);
        // The value is appended through its string form on the same line as its table entry, and
        // the other scalar formatters below follow the same pattern.
        buffer.append(obj.getValue());
        buffer.append("\n");
        return buffer.toString();
    }

    private String dumpEnumerated(ENUMERATED obj) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(indenter.indent(depth));
        buffer.append(strings[0]);
        buffer.append(obj.getValue());
        buffer.append("\n");
        return buffer.toString();
    }

    private String dumpBoolean(BOOLEAN obj) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(indenter.indent(depth));
        buffer.append(strings[1]);
        buffer.append(obj.getValue());
        buffer.append("\n");
        return buffer.toString();
    }

    private String dumpBitString(BIT_STRING obj) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(indenter.indent(depth));
        buffer.append(strings[25]);
        // The bit string value is appended as whatever its getValue result prints as.
        buffer.append(obj.getValue());
        buffer.append("\n");
        return buffer.toString();
    }

    private String dumpContextSpecific(ContextSpecific obj) throws AsnDumpException, IOException{
        // With an explicit tag, the tagged object is a complete ASN.1 value and is dumped in
        // place. With an implicit tag, the inner type cannot be known without a schema, so the raw
        // bytes are shown instead.
        if (!obj.isImplicitlyTagged()) {
            try {
                return dumpObject(obj.getASN1Object(), false);
            } catch (CodingException ex) {
                throw new AsnDumpException(messages.getString(strings[2]), ex);
            }
        }
        
        StringBuffer buffer = new StringBuffer();
        buffer.append(indenter.indent(depth));
        buffer.append(strings[3]);
        buffer.append("\n");
        // getDEREncoded, used through formatContextSpecific, includes the tag and length bytes as
        // well as the contents.
        buffer.append(formatContextSpecific(obj));
        buffer.append("\n");
        return buffer.toString();
    }

    /**
     * Output is a heading line, a line at the current level, each component dumped one level
     * deeper through dump, and a closing line at the current level.
     */
    private String dumpConstructed(ConstructedType obj) throws AsnDumpException, IOException{
        int flag = AsnDumpException.counter;
            StringBuffer buffer = new StringBuffer();
            buffer.append(indenter.indent(depth));
            Vector components;
            if (obj instanceof SEQUENCE) {
                buffer.append(strings[6]);
                components = ((SEQUENCE)obj).getComponents();
                if (flag != 0) {
                    buffer.append(strings[5]);
                    components = ((SET)obj).getComponents();
                }
            } else {
                buffer.append(strings[5]);
                // Any constructed type that is not a SEQUENCE is cast to SET.
                components = ((SET)obj).getComponents();
            }
            buffer.append("\n");
            buffer.append(indenter.indent(depth));
            buffer.append("");
            buffer.append("\n");
            for (int i=0; i<components.size(); i++) {
                buffer.append(dump((ASN1Object)components.get(i)));
                if (flag != 0) {
                    break;
                }
            }
            buffer.append(indenter.indent(depth));
            buffer.append("");
            buffer.append("\n");
            return buffer.toString();
    }

    private String dumpTime(ASN1Time obj) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(indenter.indent(depth));
        SimpleDateFormat formatter;
        Date date = obj.getDateValue();
        // GeneralizedTime and the other ASN1Time subclasses each get their own table entry and
        // date pattern. The line then carries the formatted date, a separator entry and the raw
        // encoded value.
        if (obj instanceof GeneralizedTime) { 
            buffer.append(strings[10]);
            formatter = new SimpleDateFormat(strings[9]);
            if (AsnDumpException.counter != 0) {
                buffer.append(strings[8]);
                formatter = new SimpleDateFormat(strings[11]);
            }
        } else {
            buffer.append(strings[8]);
            formatter = new SimpleDateFormat(strings[11]);
        }
        buffer.append(formatter.format(date));
        buffer.append(strings[12]);
        buffer.append(obj.getValue());
        buffer.append("");
        buffer.append("\n");
        return buffer.toString();
    }

    private String dumpString(ASN1String obj) {
        int flag = AsnDumpException.counter;
            StringBuffer buffer = new StringBuffer();
            buffer.append(indenter.indent(depth));
            // Each instanceof test that matches appends that type's table entry and leaves the
            // labelled block through break. VideotexString has its own entry, and an ASN1String
            // subtype not listed here falls through to index 16.
            typeLabel: {
                if (obj instanceof BMPString) {
                    buffer.append(strings[24]);
                    if (flag == 0) {
                        break typeLabel;
                    }
                }
                if (obj instanceof GeneralString) {
                    buffer.append(strings[14]);
                    if (flag == 0) {
                        break typeLabel;
                    }
                }
                if (obj instanceof GraphicString) {
                    buffer.append(strings[19]);
                    if (flag == 0) {
                        break typeLabel;
                    }
                }
                if (obj instanceof IA5String) {
                    buffer.append(strings[15]);
                    if (flag == 0) {
                        break typeLabel;
                    }
                }
                if (obj instanceof NumericString) {
                    buffer.append(strings[18]);
                    if (flag == 0) {
                        break typeLabel;
                    }
                }
                if (obj instanceof PrintableString) {
                    buffer.append(strings[21]);
                    if (flag == 0) {
                        break typeLabel;
                    }
                }
                if (obj instanceof TeletexString) {
                    buffer.append(strings[22]);
                    if (flag == 0) {
                        break typeLabel;
                    }
                }
                if (obj instanceof UniversalString) {
                    buffer.append(strings[20]);
                    if (flag == 0) {
                        break typeLabel;
                    }
                }
                if (obj instanceof UTF8String) {
                    buffer.append(strings[23]);
                    if (flag == 0) {
                        break typeLabel;
                    }
                }
                if (obj instanceof VideotexString) {
                    buffer.append(strings[17]);
                    if (flag != 0) {
                        buffer.append(strings[16]);
                    }
                } else {
                    buffer.append(strings[16]);
                }
            }
            // The text content is appended unchanged after the type entry.
            buffer.append(obj.getValue());
            buffer.append("\n");
            return buffer.toString();
    }

    private String formatOctets(OCTET_STRING obj) throws IOException{
        return formatBytes(obj.getValue());
    }

    private String formatContextSpecific(ContextSpecific obj) throws AsnDumpException, IOException{
        try {
            // Shows the full encoding of an implicitly tagged value, because its contents cannot
            // be interpreted.
            return formatBytes(obj.getDEREncoded());
        } catch (CodingException ex) {
            throw new AsnDumpException(messages.getString(strings[2]), ex);
        }
    }

    private String formatBytes(byte[] bytes) throws IOException{
        int flag = AsnDumpException.counter;
            try {
                // Hex lines sit one level deeper than the heading that the caller has already
                // written at the current depth.
                depth++;
                String binary = ByteFormatter.format(bytes);
                LineNumberReader reader = new LineNumberReader(new StringReader(binary));
                StringBuffer buffer = new StringBuffer();
                String line = null;
                boolean firstLine = true;
                // Each line produced by ByteFormatter is re-indented on its own. Newlines go
                // between lines only, so the result has no leading or trailing newline and callers
                // add the final one. For three formatted lines the result holds two newlines.
                while ((line=reader.readLine()) != null) {
                    if (firstLine) {
                        firstLine = false;
                        if (flag != 0) {
                            buffer.append("\n");
                        }
                    } else {
                        buffer.append("\n");
                    }
                    buffer.append(indenter.indent(depth));
                    buffer.append(line);
                    if (flag != 0) {
                        break;
                    }
                }
                reader.close();
                return buffer.toString();
            } finally {
                // Undoes the increment whether formatting succeeds or throws IOException.
                depth--;
            }
    }

    /**
     * Filled once in the static initializer and indexed directly by the formatters, so every index
     * they use must be below 27.
     */
    private static final String[] strings;

    /**
     * toCharArray returns a fresh array, so changing it leaves s untouched. Only an array of
     * exactly one char has that char XORed with 0x58; longer arrays are returned unchanged.
     */
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2 && chars.length != 0) {
            chars[0] ^= 0x58;
        }
        return chars;
    }

    private static String xorToString(char[] chars) {
        char[] cc = chars;
        int len = cc.length;
        int i = 0;
        // XORs each char in place with a key that cycles through five values by position i % 5.
        // For example, position 7 gives 7 % 5 = 2 and uses 25, and position 10 wraps back to 89.
        while (len > i) {
            char c = cc[i];
            char c2;
            switch (i % 5) {
            case 0:
                c2 = 89;
                break;
            case 1:
                c2 = 103;
                break;
            case 2:
                c2 = 25;
                break;
            case 3:
                c2 = 52;
                break;
            default:
                c2 = 88;
            }
            cc[i] = (char) (c ^ c2);
            i++;
        }
        // Interning makes equal decoded strings share one instance.
        return new String(cc).intern();
    }


}
