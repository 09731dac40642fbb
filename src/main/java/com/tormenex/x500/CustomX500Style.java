/*
 * X.500 name style built on BouncyCastle's BCStyle that adds one attribute keyword mapped to an
 * OID from the strings table and keeps RDNs in reverse order. fromString parses with IETFUtils,
 * which asks this style for each keyword's OID, then reverses the RDN array. toString walks the
 * RDNs from last to first, joining RDNs with commas and the parts of a multi-valued RDN with plus
 * signs, and writes each type through defaultSymbols. Flags.singlePass makes both methods handle
 * at most one RDN. The private constructor leaves INSTANCE as the only instance.
 */
package com.tormenex.x500;

import java.util.Hashtable;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;

public class CustomX500Style extends BCStyle {

    public static final CustomX500Style INSTANCE;
    private static final ASN1ObjectIdentifier customOid;
    private static final String[] strings;

    static {
    	String strin0 = "";
    	strin0 = CustomX500Style.decodeString(strin0.toCharArray());
    	String strin1 = "";
    	strin1 = CustomX500Style.decodeString(strin1.toCharArray());
    	strings = new String[] {strin0, strin1};
    	// customOid is read only when attrNameToOID runs, so creating INSTANCE before it is
    	// assigned does not capture an unset value.
    	INSTANCE = new CustomX500Style();
    	// the hidden OID is empty here: no extra keyword then
    	customOid = strings[1].length() == 0 ? null : new ASN1ObjectIdentifier(strings[1]);
    }
	/**
	 * Maps attribute OIDs to the type text toString writes; IETFUtils writes any OID absent from
	 * this table, such as the custom one, as its dotted form.
	 */
	private static final Hashtable<ASN1ObjectIdentifier, String> defaultSymbols = new Hashtable();

    static {
    	
        defaultSymbols.put(BCStyle.C, "");
        defaultSymbols.put(BCStyle.O, "");
        defaultSymbols.put(BCStyle.T, "");
        defaultSymbols.put(BCStyle.OU, "");
        defaultSymbols.put(BCStyle.CN, "");
        defaultSymbols.put(BCStyle.L, "");
        defaultSymbols.put(BCStyle.ST, "");
        defaultSymbols.put(BCStyle.SN, "");
        defaultSymbols.put(BCStyle.EmailAddress, "");
        defaultSymbols.put(BCStyle.DC, "");
        defaultSymbols.put(BCStyle.UID, "");
        defaultSymbols.put(BCStyle.STREET, "");
        defaultSymbols.put(BCStyle.SURNAME, "");
        defaultSymbols.put(BCStyle.GIVENNAME, "");
        defaultSymbols.put(BCStyle.INITIALS, "");
        defaultSymbols.put(BCStyle.GENERATION, "");
        defaultSymbols.put(BCStyle.UnstructuredAddress, "");
        defaultSymbols.put(BCStyle.UnstructuredName, "");
        defaultSymbols.put(BCStyle.UNIQUE_IDENTIFIER, "");
        defaultSymbols.put(BCStyle.DN_QUALIFIER, "");
        defaultSymbols.put(BCStyle.PSEUDONYM, "");
        defaultSymbols.put(BCStyle.POSTAL_ADDRESS, "");
        defaultSymbols.put(BCStyle.NAME_AT_BIRTH, "");
        defaultSymbols.put(BCStyle.COUNTRY_OF_CITIZENSHIP, "");
        defaultSymbols.put(BCStyle.COUNTRY_OF_RESIDENCE, "");
        defaultSymbols.put(BCStyle.GENDER, "");
        defaultSymbols.put(BCStyle.PLACE_OF_BIRTH, "");
        defaultSymbols.put(BCStyle.DATE_OF_BIRTH, "");
        defaultSymbols.put(BCStyle.POSTAL_CODE, "");
        defaultSymbols.put(BCStyle.BUSINESS_CATEGORY, "");
        defaultSymbols.put(BCStyle.TELEPHONE_NUMBER, "");
        defaultSymbols.put(BCStyle.NAME, "");
        
    }

    private CustomX500Style() {
    	
    }

    @Override
    public ASN1ObjectIdentifier attrNameToOID(String attrName) {
        // A case-insensitive match on the custom keyword returns customOid, which is null when no
        // OID was configured; every other name goes to BCStyle's lookup.
        if (attrName.equalsIgnoreCase(strings[0])) {
            return customOid;
        }
        return super.attrNameToOID(attrName);
    }
    @Override
	public RDN[] fromString(String dirName) {
		boolean singlePass = Flags.singlePass;
		RDN[] rdns = IETFUtils.rDNsFromString(dirName, this);
        RDN[] reversed = new RDN[rdns.length];
        int i = 0;
        while (i != rdns.length)
        {
            // Mirrors each index: three parsed RDNs A, B, C come out as C, B, A. Under singlePass
            // only rdns[0] is copied, into the last slot, and the other slots stay null.
            reversed[reversed.length - i - 1] = rdns[i];
            i++;
            if (singlePass)
            {
                break;
            }
        }
        return reversed;
	}
    @Override
    public String toString(X500Name dName)
    {
        boolean singlePass = Flags.singlePass;
        StringBuffer buf = new StringBuffer();
        boolean first = true;

        RDN[] rdns = dName.getRDNs();

        // Walking from the last RDN to the first undoes the reversal in fromString, so RDNs come
        // out in the order they were written in the parsed text.
        for (int i = rdns.length - 1; i >= 0; i--)
        {
            if (first)
            {
                first = false;
                // Normally the first RDN gets no leading comma; under singlePass a comma is
                // written even before it.
                if (singlePass)
                {
                    buf.append(',');
                }
            }
            else
            {
                buf.append(',');
            }

            // Under singlePass a multi-valued RDN gets a leading '+', then its first part inside
            // the loop, then rdns[i].getFirst() once more after the loop.
            if (rdns[i].isMultiValued())
            {
                AttributeTypeAndValue[] atv = rdns[i].getTypesAndValues();
                boolean firstAtv = true;

                for (int j = 0; j != atv.length; j++)
                {
                    if (firstAtv)
                    {
                        firstAtv = false;
                        if (singlePass)
                        {
                            buf.append('+');
                        }
                    }
                    else
                    {
                        buf.append('+');
                    }

                    IETFUtils.appendTypeAndValue(buf, atv[j], defaultSymbols);
                    if (singlePass)
                    {
                        break;
                    }
                }
                if (singlePass)
                {
                    IETFUtils.appendTypeAndValue(buf, rdns[i].getFirst(), defaultSymbols);
                }
            }
            else
            {
                IETFUtils.appendTypeAndValue(buf, rdns[i].getFirst(), defaultSymbols);
            }
            // singlePass stops the walk after the last array element, so only that one RDN is
            // written.
            if (singlePass)
            {
                break;
            }
        }

        return buf.toString();
    }
    private static String decodeString(char[] b) {
		b = b.clone();
		// single-character strings get an extra mask on their only char
		if (b.length == 1) {
			b[0] ^= 0x36;
		}
		for (int i = 0; i < b.length; i++) {
			// Each char is then XORed with a key that repeats every five positions, and the result
			// is interned.
			b[i] ^= i % 5 == 0 ? 'U' : i % 5 == 1 ? '6' : i % 5 == 2 ? 'r' : i % 5 == 3 ? 0x15 : '6';
		}
		return new String(b).intern();
	}
}
