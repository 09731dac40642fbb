/*
 * Turns one X.509 certificate or CRL extension, given as an OID, a DER-encoded value and a
 * criticality flag, into readable multi-line text. getDisplayValue unwraps the value as an OCTET
 * STRING and resolves the OID through ExtensionOid. It then hands the inner bytes to one private
 * decoder per known extension, and falls back to ByteFormatter.describeBytes for any other OID.
 * Each decoder parses the DER with the binor ASN.1 classes, takes labels from the shared
 * ResourceBundle using keys from the static strings table, and builds its lines in a StringBuffer.
 * Shared helpers format distribution points, reason flags, attribute values and times. The static
 * initializer must fill strings and messages before any decoder can run.
 */
package com.tormenex.x500;

import binor.asn1.ASN1Object;
import binor.asn1.ASN1String;
import binor.asn1.Asn1;
import binor.asn1.BIT_STRING;
import binor.asn1.BOOLEAN;
import binor.asn1.CodingException;
import binor.asn1.GeneralString;
import binor.asn1.GeneralizedTime;
import binor.asn1.IA5String;
import binor.asn1.INTEGER;
import binor.asn1.OBJECT_IDENTIFIER;
import binor.asn1.OCTET_STRING;
import binor.asn1.PrintableString;
import binor.asn1.SEQUENCE;
import binor.asn1.x509.AccessDescription;
import binor.asn1.x509.Attribute;
import binor.asn1.x509.AttributeType;
import binor.asn1.x509.AttributeTypeAndValue;
import binor.asn1.x509.AttributeValue;
import binor.asn1.x509.AuthorityInfoAccessSyntax;
import binor.asn1.x509.AuthorityKeyIdentifier;
import binor.asn1.x509.BaseDistance;
import binor.asn1.x509.BasicConstraints;
import binor.asn1.x509.CRLDistributionPoints;
import binor.asn1.x509.CRLNumber;
import binor.asn1.x509.CRLReason;
import binor.asn1.x509.CertPolicyId;
import binor.asn1.x509.CertificateIssuer;
import binor.asn1.x509.CertificatePolicies;
import binor.asn1.x509.CertificateSerialNumber;
import binor.asn1.x509.DirectoryString;
import binor.asn1.x509.DisplayText;
import binor.asn1.x509.DistributionPoint;
import binor.asn1.x509.DistributionPointName;
import binor.asn1.x509.ExtKeyUsageSyntax;
import binor.asn1.x509.FreshestCRL;
import binor.asn1.x509.GeneralName;
import binor.asn1.x509.GeneralNames;
import binor.asn1.x509.GeneralSubtree;
import binor.asn1.x509.GeneralSubtrees;
import binor.asn1.x509.HoldInstructionCode;
import binor.asn1.x509.InhibitAnyPolicy;
import binor.asn1.x509.InvalidityDate;
import binor.asn1.x509.IssuerAltName;
import binor.asn1.x509.IssuingDistributionPoint;
import binor.asn1.x509.KeyIdentifier;
import binor.asn1.x509.KeyPurposeId;
import binor.asn1.x509.KeyUsage;
import binor.asn1.x509.NameConstraints;
import binor.asn1.x509.NoticeReference;
import binor.asn1.x509.PolicyConstraints;
import binor.asn1.x509.PolicyInformation;
import binor.asn1.x509.PolicyMapping;
import binor.asn1.x509.PolicyMappings;
import binor.asn1.x509.PrivateKeyUsagePeriod;
import binor.asn1.x509.ReasonFlags;
import binor.asn1.x509.RelativeDistinguishedName;
import binor.asn1.x509.SkipCerts;
import binor.asn1.x509.SubjectAltName;
import binor.asn1.x509.SubjectDirectoryAttributes;
import binor.asn1.x509.SubjectInfoAccessSyntax;
import binor.asn1.x509.SubjectKeyIdentifier;
import binor.asn1.x509.UserNotice;
import binor.asn1.x509.netscape.NetscapeBaseUrl;
import binor.asn1.x509.netscape.NetscapeCAPolicyUrl;
import binor.asn1.x509.netscape.NetscapeCARevocationUrl;
import binor.asn1.x509.netscape.NetscapeCertRenewalUrl;
import binor.asn1.x509.netscape.NetscapeCertType;
import binor.asn1.x509.netscape.NetscapeComment;
import binor.asn1.x509.netscape.NetscapeRevocationUrl;
import binor.asn1.x509.netscape.NetscapeSslServerName;

import com.tormenex.text.ByteFormatter;
import com.tormenex.text.IndentChar;
import com.tormenex.text.Indenter;
import com.tormenex.oid.ObjectIdentifiers;

import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Fields are set only in the constructor, and getValue and getFriendlyName hand out copies, so an
 * instance cannot be changed after it is built.
 */
public class Extension {

	static {
		// Encoded message keys, decoded once when the class is loaded.
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", ""
		};
		// Index i of decoded always holds the decoded form of encoded[i], and the decoders address
		// entries by number. Inserting or reordering entries would therefore shift every label
		// lookup.
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			// Every entry goes through both steps, so the first step's single-character flip is
			// followed by the five-key flip on the same array.
			decoded[i] = toString(toCharArray(encoded[i]));
		}
		// A blank final static may be assigned inside a static block that appears before its
		// declaration, because only reads of the field by simple name are forward references. This
		// is the one assignment strings ever receives.
		strings = decoded;
		
		// The bundle base name comes from the same two-step decoding. If ResourceBundle.getBundle
		// finds no matching bundle it throws MissingResourceException, and during class
		// initialization that surfaces as ExceptionInInitializerError, so the class cannot be used
		// at all.
		messages = ResourceBundle.getBundle(toString(toCharArray("")));
	}
	
	/**
	 * Never reassigned after the constructor; getDisplayValue and resolveFriendlyName both read
	 * its dotted id.
	 */
	private OBJECT_IDENTIFIER oid;
	/**
	 * Holds the constructor's own copy of the DER bytes, which getDisplayValue expects to be an
	 * OCTET STRING wrapping the extension's inner DER.
	 */
	private byte[] value;
	/**
	 * Stored and returned as given; no decoder reads it.
	 */
	private boolean critical;
	/**
	 * Computed once in the constructor, and null when ExtensionOid does not recognise the OID.
	 */
	private String friendlyName;
	
	/**
	 * Deliberately declared without an initializer. Static initializers run in textual order, so
	 * an "= null" here would run after the static block above and erase the bundle it loaded.
	 */
	private static ResourceBundle messages;
	
	/**
	 * Each decoder appends this object to a StringBuffer, which calls its toString, once per
	 * nesting level. formatDistributionPoint instead receives the String from indent.level(1) as a
	 * ready-made prefix.
	 */
	private static final Indenter indent = new Indenter(IndentChar.SPACE, 4);
	
	/**
	 * A null value throws NullPointerException when value.length is read. A null oid throws when
	 * resolveFriendlyName calls getId.
	 */
	public Extension(OBJECT_IDENTIFIER oid, byte[] value, boolean isCritical) {
		this.oid = oid;
		// The array is copied so that later changes to the caller's array cannot alter this
		// extension's value.
		this.value = new byte[value.length];
		System.arraycopy(value, 0, this.value, 0, this.value.length);
		this.critical = isCritical;
		// This must come after the oid assignment, because resolveFriendlyName reads this.oid.
		this.friendlyName = resolveFriendlyName();
	}
	
	/**
	 * The dotted string is handed to the OBJECT_IDENTIFIER constructor, and what forms it accepts
	 * is decided there.
	 */
	public Extension(String oid, byte[] value, boolean isCritical) {
		this(new OBJECT_IDENTIFIER(oid), value, isCritical);
	}
	
	public OBJECT_IDENTIFIER getOid() {
		return this.oid;
	}
	
	/**
	 * Every call returns a fresh copy, so callers may modify the result without affecting this
	 * extension.
	 */
	public byte[] getValue() {
		byte[] copy = new byte[this.value.length];
		System.arraycopy(this.value, 0, copy, 0, this.value.length);
		return copy;
	}
	
	public boolean isCritical() {
		return this.critical;
	}
	
	public String getFriendlyName() {
		// A new String is returned on each call, and null is passed through for unrecognised OIDs.
		return this.friendlyName == null ? null : new String(this.friendlyName);
	}
	
	/**
	 * The value is decoded again on every call; nothing is cached. Malformed DER surfaces as
	 * CodingException from the binor parser. A value whose structure differs from what a decoder
	 * expects can fail with a ClassCastException from that decoder's casts.
	 */
	public String getDisplayValue() 
		throws CodingException, IOException 
	{
		// Create an OCTET STRING object from the value using the DER encoding.
		OCTET_STRING valueAsOctets = new OCTET_STRING();
		// setDEREncoded parses the whole stored value as an OCTET STRING. getValue then yields its
		// contents, which is the inner DER that every decoder below parses again.
		valueAsOctets.setDEREncoded(this.value);
		
		// Store the content of the value.
		byte[] content = valueAsOctets.getValue();
		
		// Cycle through each type of extension to see what it is.
		ExtensionOid eo = null;
		// resolveOid returns null for OIDs it does not know. A null eo matches none of the
		// branches below and reaches the fallback.
		eo = ExtensionOid.resolveOid(this.oid.getId());
		
		// Each branch compares by reference against an ExtensionOid constant. Supporting a new
		// extension needs both a constant there and a branch with its decoder here.
		if (eo == ExtensionOid.ENTRUST_VERSION_INFORMATION) {
			return decodeEntrustVersion(content);
		}
		else if (eo == ExtensionOid.AUTHORITY_INFORMATION_ACCESS) {
			return decodeAuthorityInfoAccess(content);
		}
		else if (eo == ExtensionOid.SUBJECT_INFORMATION_ACCESS) {
			return decodeSubjectInfoAccess(content);
		}
		else if (eo == ExtensionOid.SUBJECT_DIRECTORY_ATTRIBUTES) {
			return decodeSubjectDirectoryAttributes(content);
		}
		else if (eo == ExtensionOid.SUBJECT_KEY_IDENTIFIER) {
			return decodeSubjectKeyIdentifier(content);
		}
		else if (eo == ExtensionOid.KEY_USAGE) {
			return decodeKeyUsage(content);
		}
		else if (eo == ExtensionOid.PRIVATE_KEY_USAGE_PERIOD) {
			return decodePrivateKeyUsagePeriod(content);
		}
		else if (eo == ExtensionOid.SUBJECT_ALTERNATIVE_NAME) {
			return decodeSubjectAltName(content);
		}
		else if (eo == ExtensionOid.ISSUER_ALTERNATIVE_NAME) {
			return decodeIssuerAltName(content);
		}
		else if (eo == ExtensionOid.BASIC_CONSTRAINTS) {
			return decodeBasicConstraints(content);
		}
		else if (eo == ExtensionOid.CRL_NUMBER) {
			return decodeCrlNumber(content);
		}
		else if (eo == ExtensionOid.REASON_CODE) {
			return decodeCrlReason(content);
		}
		else if (eo == ExtensionOid.HOLD_INSTRUCTION_CODE) {
			return decodeHoldInstructionCode(content);
		}
		else if (eo == ExtensionOid.INVALIDITY_DATE) {
			return decodeInvalidityDate(content);
		}
		else if (eo == ExtensionOid.DELTA_CRL_INDICATOR) {
			return decodeDeltaCrlIndicator(content);
		}
		else if (eo == ExtensionOid.ISSUING_DISTRIBUTION_POINT) {
			return decodeIssuingDistributionPoint(content);
		}
		else if (eo == ExtensionOid.CERTIFICATE_ISSUER) {
			return decodeCertificateIssuer(content);
		}
		else if (eo == ExtensionOid.NAME_CONSTRAINTS) {
			return decodeNameConstraints(content);
		}
		else if (eo == ExtensionOid.CRL_DISTRIBUTION_POINTS) {
			return decodeCrlDistributionPoints(content);
		}
		else if (eo == ExtensionOid.CERTIFICATE_POLICIES) {
			return decodeCertificatePolicies(content);
		}
		else if (eo == ExtensionOid.POLICY_MAPPINGS) {
			return decodePolicyMappings(content);
		}
		else if (eo == ExtensionOid.AUTHORITY_KEY_IDENTIFIER) {
			return decodeAuthorityKeyIdentifier(content);
		}
		else if (eo == ExtensionOid.POLICY_CONSTRAINTS) {
			return decodePolicyConstraints(content);
		}
		else if (eo == ExtensionOid.EXTENDED_KEY_USAGE) {
			return decodeExtendedKeyUsage(content);
		}
		else if (eo == ExtensionOid.FRESHEST_CRL) {
			return decodeFreshestCrl(content);
		}
		else if (eo == ExtensionOid.INHIBIT_ANY_POLICY) {
			return decodeInhibitAnyPolicy(content);
		}
		else if (eo == ExtensionOid.NETSCAPE_CERTIFICATE_TYPE) {
			return decodeNetscapeCertType(content);
		}
		else if (eo == ExtensionOid.NETSCAPE_BASE_URL) {
			return decodeNetscapeBaseUrl(content);
		}
		else if (eo == ExtensionOid.NETSCAPE_REVOCATION_URL) {
			return decodeNetscapeRevocationUrl(content);
		}
		else if (eo == ExtensionOid.NETSCAPE_CA_REVOCATION_URL) {
			return decodeNetscapeCaRevocationUrl(content);
		}
		else if (eo == ExtensionOid.NETSCAPE_CERTIFICATE_RENEWAL_URL) {
			return decodeNetscapeCertRenewalUrl(content);
		}
		else if (eo == ExtensionOid.NETSCAPE_CA_POLICY_URL) {
			return decodeNetscapeCaPolicyUrl(content);
		}
		else if (eo == ExtensionOid.NETSCAPE_SSL_SERVER_NAME) {
			return decodeNetscapeSslServerName(content);
		}
		else if (eo == ExtensionOid.NETSCAPE_COMMENT) {
			return decodeNetscapeComment(content);
		}
		
		// This is the fallback for unrecognised OIDs. It describes the unwrapped content, not the
		// outer OCTET STRING encoding.
		return ByteFormatter.describeBytes(content);
	}
	
	/**
	 * This is also the source of getFriendlyName's value; the same ExtensionOid lookup drives the
	 * dispatch in getDisplayValue.
	 */
	private String resolveFriendlyName() {
		
		ExtensionOid eo = ExtensionOid.resolveOid(this.oid.getId());
		
		// Unknown OIDs give null rather than a dotted-number description, unlike the access-method
		// and attribute-type lookups elsewhere in this class.
		if (eo != null) {
			return eo.friendly();
		}
		
		return null;
	}
	
	/**
	 * Expects a SEQUENCE whose first component is a GeneralString and whose second is a
	 * BIT_STRING. Any other layout fails with ClassCastException at the casts, and fewer
	 * components fail in Vector.get.
	 */
	private String decodeEntrustVersion(byte [] derEncoded) 
		throws CodingException 
	{
		StringBuffer sb = new StringBuffer();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		
		SEQUENCE s = (SEQUENCE) object;
		Vector components = s.getComponents();
		
		GeneralString revNum = (GeneralString) components.get(0);
		BIT_STRING revVer = (BIT_STRING) components.get(1);
		
		// strings[13] and strings[12] are bundle keys whose patterns each take one argument, {0},
		// filled with the component's value.
		sb.append(MessageFormat.format(messages.getString(strings[13]), revNum.getValue()));
		sb.append("\n");
		
		sb.append(MessageFormat.format(messages.getString(strings[12]), revVer.getValue()));
		sb.append("\n");
		
		return sb.toString();
	}
	
	/**
	 * Produces a block for each access description, numbered from 1. The block holds a header
	 * line, the access method on an indented line, an indented location label, and the formatted
	 * location indented twice.
	 */
	private String decodeAuthorityInfoAccess(byte[] derEncoded) 
		throws CodingException 
	{
		int descriptionCount = 0;
		StringBuffer sb = new StringBuffer();
		
		AuthorityInfoAccessSyntax aiaSyntax = new AuthorityInfoAccessSyntax();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		aiaSyntax.decode(object);
		
		// The loop handles an empty array without error, and the method then returns an empty
		// string.
		AccessDescription[] accessDescriptions = aiaSyntax.getAccessDescriptions();
		
		for (AccessDescription accessDescription : accessDescriptions) {
			
			// The counter is incremented before it is used, so the first header shows 1.
			descriptionCount++;
			
			OBJECT_IDENTIFIER oid = accessDescription.getAccessMethod();
			// A recognised access method shows its friendly name. Any other OID falls back to
			// ObjectIdentifiers.describe, so every description still gets a method line.
			AccessMethod o = AccessMethod.resolveOid(oid.getId());
			
			String accessMethodName = null;
			String displayValue = null;
			
			if (o != null) {
				accessMethodName = o.friendly();
			}
			else {
				accessMethodName = ObjectIdentifiers.describe(oid);
			}
			
			// GeneralNameFormatter turns the GeneralName choice of the access location into a
			// single string.
			displayValue = GeneralNameFormatter.format(accessDescription.getAccessLocation());
			
			// strings[33] is the header pattern and takes the description number as {0}. The
			// method and location lines use keys strings[14] and strings[16], which
			// decodeSubjectInfoAccess shares.
			sb.append(MessageFormat.format(messages.getString(strings[33]), Integer.valueOf(descriptionCount)));
			sb.append("\n");
			sb.append(indent);
			sb.append(MessageFormat.format(messages.getString(strings[14]), accessMethodName));
			sb.append("\n");
			sb.append(indent);
			sb.append(messages.getString(strings[16]));
			sb.append("\n");
			sb.append(indent);
			sb.append(indent);
			sb.append(displayValue);
			sb.append("\n");
			
			// When CertificateLoader.flag is set, the loop stops after the first access
			// description. Every loop that walks decoded extension data in this class carries the
			// same check.
			if (CertificateLoader.flag) {
				break;
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Uses the same layout as decodeAuthorityInfoAccess, except that the numbered header comes
	 * from key strings[15].
	 */
	private String decodeSubjectInfoAccess(byte[] derEncoded) 
		throws CodingException
	{
		int descriptionCount = 0;
		StringBuffer sb = new StringBuffer();
		
		SubjectInfoAccessSyntax sia = new SubjectInfoAccessSyntax();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		sia.decode(object);
		
		AccessDescription[] accessDescriptions = sia.getAccessDescriptions();
		
		for (AccessDescription accessDescription : accessDescriptions) {
			
			descriptionCount++;
			
			OBJECT_IDENTIFIER oid = accessDescription.getAccessMethod();
			AccessMethod o = AccessMethod.resolveOid(oid.getId());
			String accessMethodName = null;
			String displayValue = null;
			
			if (o != null) {
				accessMethodName = o.friendly();
			}
			else {
				accessMethodName = ObjectIdentifiers.describe(oid);
			}
			
			displayValue = GeneralNameFormatter.format(accessDescription.getAccessLocation());
			
			// Only the header key differs from the authority version. Keys strings[14] and
			// strings[16] are shared, so changing their text affects both extensions.
			sb.append(MessageFormat.format(messages.getString(strings[15]), Integer.valueOf(descriptionCount)));
			sb.append("\n");
			sb.append(indent);
			sb.append(MessageFormat.format(messages.getString(strings[14]), accessMethodName));
			sb.append("\n");
			sb.append(indent);
			sb.append(messages.getString(strings[16]));
			sb.append("\n");
			sb.append(indent);
			sb.append(indent);
			sb.append(displayValue);
			sb.append("\n");
			
			if (CertificateLoader.flag) {
				break;
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Writes one line per attribute value, so an attribute carrying three values yields three
	 * lines that repeat its type name.
	 */
	private String decodeSubjectDirectoryAttributes(byte[] derEncoded) 
		throws CodingException 
	{
		StringBuffer sb = new StringBuffer();
		
		SubjectDirectoryAttributes sda = new SubjectDirectoryAttributes();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		sda.decode(object);
		
		Attribute[] attributes = sda.getAttributes();
		
		for (Attribute a : attributes) {
			
			AttributeType type = a.getType();
			// A type name found in AttributeTypeName is shown by its friendly name; any other type
			// is shown through ObjectIdentifiers.describe.
			String typeName = getAttributeTypeName(type);
			
			// The components of the SET of attribute values.
			Vector values = a.getValues().getComponents();
			
			for (int i = 0; i < values.size(); i++) {
				
				Asn1 asn1Object = ((Asn1) values.get(i));
				// Each SET component is re-encoded to DER and wrapped in an AttributeValue.
				// formatAttributeValue can then treat these values exactly like the attribute
				// values of a distinguished name.
				byte[] derEncoding = asn1Object.encode();
				AttributeValue value = new AttributeValue(derEncoding);
				
				String attributeValue = formatAttributeValue(type, value);
				
				// strings[9] is itself a MessageFormat pattern, not a bundle key, with {0} taking
				// the type name and {1} the value. formatDistributionPointName uses the same
				// pattern.
				sb.append(MessageFormat.format(strings[9], typeName, attributeValue));
				sb.append("\n");
				
				if (CertificateLoader.flag) {
					break;
				}
			}
			
			if (CertificateLoader.flag) {
				break;
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Writes a single line holding the key identifier bytes in hex, through the bundle pattern
	 * strings[32].
	 */
	private String decodeSubjectKeyIdentifier(byte[] derEncoded)
		throws CodingException 
	{
		StringBuffer sb = new StringBuffer();
		
		SubjectKeyIdentifier ski = new SubjectKeyIdentifier();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		ski.decode(object);
		
		// The chain goes from SubjectKeyIdentifier to its KeyIdentifier, then to the OCTET_STRING,
		// then to the raw bytes.
		byte[] content = ski.get().get().getValue();
		
		String displayValue = null;
		displayValue = ByteFormatter.toHex(content);
		
		sb.append(MessageFormat.format(messages.getString(strings[32]), displayValue));
		sb.append("\n");
		
		return sb.toString();
	}
	
	/**
	 * Under DER bit-string order, the most significant bit of byte 0 is named bit 0. Byte 0
	 * therefore holds named bits 0 to 7 and byte 1's top bit is named bit 8. Any other bits are
	 * not examined, and labels are written in named-bit order.
	 */
	private String decodeKeyUsage(byte[] derEncoded) 
		throws CodingException 
	{
		StringBuffer sb = new StringBuffer();
		
		KeyUsage keyUsage = new KeyUsage();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		keyUsage.decode(object);
		
		// getValueAsBytes gives the bit-string content bytes. An empty array skips the loop and
		// returns an empty string.
		byte[] keyUsageBytes = keyUsage.get().getValueAsBytes();
		
		for (int i = 0; i < keyUsageBytes.length; i++) {
			
			// bits[k] records the bit worth 2 to the power k, so bits[7] is the most significant
			// bit. For example, 0xA0 sets bits[7] and bits[5].
			boolean[] bits = new boolean[8];
			
			// The byte is sign-extended when it is promoted to int, but the mask keeps only bit 7.
			// For example, (byte)0x80 is -128, and -128 & 128 gives 128, so negative bytes test
			// correctly.
			bits[7] = (keyUsageBytes[i] & 128) == 128;
			bits[6] = (keyUsageBytes[i] & 64) == 64;
			bits[5] = (keyUsageBytes[i] & 32) == 32;
			bits[4] = (keyUsageBytes[i] & 16) == 16;
			bits[3] = (keyUsageBytes[i] & 8) == 8;
			bits[2] = (keyUsageBytes[i] & 4) == 4;
			bits[1] = (keyUsageBytes[i] & 2) == 2;
			bits[0] = (keyUsageBytes[i] & 1) == 1;
			
			// Within byte 0, the labels follow from bits[7] down to bits[0], which are named bits
			// 0 to 7 of the KeyUsage string.
			if (i == 0) {
				if (bits[7]) {
					sb.append(messages.getString(strings[70]));
					sb.append("\n");
				}
				if (bits[6]) {
					sb.append(messages.getString(strings[74]));
					sb.append("\n");
				}
				if (bits[5]) {
					sb.append(messages.getString(strings[76]));
					sb.append("\n");
				}
				if (bits[4]) {
					sb.append(messages.getString(strings[69]));
					sb.append("\n");
				}
				if (bits[3]) {
					sb.append(messages.getString(strings[73]));
					sb.append("\n");
				}
				if (bits[2]) {
					sb.append(messages.getString(strings[75]));
					sb.append("\n");
				}
				if (bits[1]) {
					sb.append(messages.getString(strings[71]));
					sb.append("\n");
				}
				if (bits[0]) {
					sb.append(messages.getString(strings[72]));
					sb.append("\n");
				}
			}
			
			// In byte 1 only the top bit is read, which is named bit 8. The lower seven bits of
			// byte 1 and all later bytes are ignored.
			if (i == 1) {
				if (bits[7]) {
					sb.append(messages.getString(strings[77]));
					sb.append("\n");
				}
			}
			
			if (CertificateLoader.flag) {
				break;
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Both bounds are optional. Each bound becomes one line through its own pattern: strings[67]
	 * for notBefore and strings[68] for notAfter. The pattern receives either the formatted time
	 * or the strings[40] label.
	 */
	private String decodePrivateKeyUsagePeriod(byte[] derEncoded) 
		throws CodingException 
	{
		StringBuffer sb = new StringBuffer();
		
		PrivateKeyUsagePeriod pkup = new PrivateKeyUsagePeriod();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		
		pkup.decode(object);
		
		GeneralizedTime notBefore = pkup.getNotBefore();
		GeneralizedTime notAfter = pkup.getNotAfter();
		
		// A present bound is printed through formatTime, which uses the date pattern in
		// strings[47].
		if (notBefore != null) {
			sb.append(MessageFormat.format(messages.getString(strings[67]), formatTime(notBefore)));
			if (CertificateLoader.flag) {
				sb.append(MessageFormat.format(messages.getString(strings[67]), messages.getString(strings[40])));
			}
		}
		else {
			// An absent bound still produces a line, with the strings[40] label in place of a
			// date, so the output always has two lines.
			sb.append(MessageFormat.format(messages.getString(strings[67]), messages.getString(strings[40])));
		}
		
		sb.append("\n");
		
		if (notAfter != null) {
			sb.append(MessageFormat.format(messages.getString(strings[68]), formatTime(notAfter)));
			if (CertificateLoader.flag) {
				sb.append(MessageFormat.format(messages.getString(strings[68]), messages.getString(strings[40])));
			}
		}
		else {
			sb.append(MessageFormat.format(messages.getString(strings[68]), messages.getString(strings[40])));
		}
		
		sb.append("\n");
		
		return sb.toString();
	}
	
	/**
	 * Writes one line per GeneralName in the subject alternative name, each formatted by
	 * GeneralNameFormatter, with no numbering or indentation.
	 */
	private String decodeSubjectAltName(byte[] derEncoded) 
		throws CodingException
	{
		StringBuffer sb = new StringBuffer();
		
		SubjectAltName subjectAltName = new SubjectAltName();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		subjectAltName.decode(object);
		
		// The SubjectAltName wraps a GeneralNames value, and getGeneralNames yields its entries in
		// encoded order.
		GeneralName[] generalNames = subjectAltName.get().getGeneralNames();
		
		for (GeneralName generalName : generalNames) {
			String gname = GeneralNameFormatter.format(generalName);
			sb.append(gname);
			sb.append("\n");
			if (CertificateLoader.flag) {
				break;
			}
		}
	
		return sb.toString();
	}
	
	/**
	 * Same as decodeSubjectAltName, but for the issuer alternative name.
	 */
	private String decodeIssuerAltName(byte[] derEncoded) 
		throws CodingException 
	{
		StringBuffer sb = new StringBuffer();
		
		IssuerAltName issuerAltName = new IssuerAltName();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		issuerAltName.decode(object);
		
		GeneralName[] generalNames = issuerAltName.get().getGeneralNames();
		
		for (GeneralName generalName : generalNames) {
			String gname = GeneralNameFormatter.format(generalName);
			sb.append(gname);
			sb.append("\n");
			if (CertificateLoader.flag) {
				break;
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Always writes two lines. The first is the CA status, using strings[87] when cA is true and
	 * strings[85] otherwise. The second is either the path length through strings[86] or the
	 * strings[84] label when no path length is present.
	 */
	private String decodeBasicConstraints(byte[] derEncoded)
		throws CodingException
	{
		StringBuffer sb = new StringBuffer();
		
		BasicConstraints bc = new BasicConstraints();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		bc.decode(object);
		
		BOOLEAN isCA = bc.getCA();
		INTEGER pathLen = bc.getPathLenConstraint();
		
		// getValue is unboxed here to choose the branch; the IssuingDistributionPoint decoder
		// calls booleanValue explicitly on the same kind of value.
		if (isCA.getValue()) {
			sb.append(messages.getString(strings[87]));
			sb.append("\n");
			if (CertificateLoader.flag) {
				sb.append(messages.getString(strings[85]));
				sb.append("\n");
			}
		}
		else {
			sb.append(messages.getString(strings[85]));
			sb.append("\n");
		}
		
		// pathLenConstraint is optional. When it is present, its integer fills {0} of strings[86].
		if (pathLen != null) {
			int k = pathLen.getValue().intValue();
			sb.append(MessageFormat.format(messages.getString(strings[86]), Integer.valueOf(k)));
			sb.append("\n");
			if (CertificateLoader.flag) {
				sb.append(messages.getString(strings[84]));
				sb.append("\n");
			}
		}
		else {
			sb.append(messages.getString(strings[84]));
			sb.append("\n");
		}
		
		return sb.toString();
	}
	
	/**
	 * The CRL number is printed in hex by ByteFormatter.toHex on a single line, not as a decimal
	 * number.
	 */
	private String decodeCrlNumber(byte[] derEncoded) 
		throws CodingException
	{
		StringBuffer sb = new StringBuffer();
		
		CRLNumber crlNum = new CRLNumber();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		crlNum.decode(object);
		
		INTEGER integer = crlNum.get();
		sb.append(ByteFormatter.toHex(integer.getValue()));
		sb.append("\n");
		
		return sb.toString();
	}
	
	/**
	 * Writes exactly one label line. A reason equal to one of the first eight CRLReason constants
	 * checked gets that constant's label and leaves the block.
	 */
	private String decodeCrlReason(byte[] derEncoded) 
		throws CodingException
	{
		StringBuffer sb = new StringBuffer();
		
		CRLReason crlReason = new CRLReason();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		crlReason.decode(object);
		
		// get returns the enumerated value as a long. It is compared against each constant's value
		// converted with longValue.
		long reason = crlReason.get();
		
		// The first matching reason ends the lookup.
		matched: {
			if (reason == CRLReason.unspecified.get().longValue()) {
				sb.append(messages.getString(strings[64]));
				if (!CertificateLoader.flag) {
					break matched;
				}
			}
			
			if (reason == CRLReason.keyCompromise.get().longValue()) {
				sb.append(messages.getString(strings[63]));
				if (!CertificateLoader.flag) {
					break matched;
				}
			}
			
			if (reason == CRLReason.cACompromise.get().longValue()) {
				sb.append(messages.getString(strings[60]));
				if (!CertificateLoader.flag) {
					break matched;
				}
			}
			
			if (reason == CRLReason.affiliationChanged.get().longValue()) {
				sb.append(messages.getString(strings[57]));
				if (!CertificateLoader.flag) {
					break matched;
				}
			}
			
			if (reason == CRLReason.superseded.get().longValue()) {
				sb.append(messages.getString(strings[61]));
				if (!CertificateLoader.flag) {
					break matched;
				}
			}
			
			if (reason == CRLReason.cessationOfOperation.get().longValue()) {
				sb.append(messages.getString(strings[66]));
				if (!CertificateLoader.flag) {
					break matched;
				}
			}
			
			if (reason == CRLReason.certificateHold.get().longValue()) {
				sb.append(messages.getString(strings[62]));
				if (!CertificateLoader.flag) {
					break matched;
				}
			}
			
			if (reason == CRLReason.removeFromCRL.get().longValue()) {
				sb.append(messages.getString(strings[65]));
				if (!CertificateLoader.flag) {
					break matched;
				}
			}
			
			// This is the last test. privilegeWithdrawn gets strings[58], and any value that
			// matches none of the nine constants checked falls into the else and gets strings[59].
			if (reason == CRLReason.privilegeWithdrawn.get().longValue()) {
				sb.append(messages.getString(strings[58]));
				if (CertificateLoader.flag) {
					sb.append(messages.getString(strings[59]));
				}
			}
			else {
				sb.append(messages.getString(strings[59]));
			}
		}
		
		// A single newline closes the line, whichever label was appended.
		sb.append("\n");

		return sb.toString();
	}
	
	/**
	 * Writes one line: the friendly name for a recognised hold instruction OID, or
	 * ObjectIdentifiers.describe for any other.
	 */
	private String decodeHoldInstructionCode(byte[] derEncoded)
		throws CodingException
	{
		StringBuffer sb = new StringBuffer();
		
		HoldInstructionCode hic = new HoldInstructionCode();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		hic.decode(object);
		
		OBJECT_IDENTIFIER oid = hic.get();
		// HoldInstruction.resolveOid returns null for unrecognised OIDs, which selects the
		// describe branch.
		HoldInstruction hi = HoldInstruction.resolveOid(oid.getId());
		
		if (hi != null) {
			sb.append(hi.friendly());
			if (CertificateLoader.flag) {
				sb.append(ObjectIdentifiers.describe(oid));
			}
		}
		else {
			sb.append(ObjectIdentifiers.describe(oid));
		}
		
		sb.append("\n");
		
		return sb.toString();
	}

	/**
	 * The GeneralizedTime is printed with formatTime, so its layout follows the pattern in
	 * strings[47].
	 */
	private String decodeInvalidityDate(byte[] derEncoded) 
		throws CodingException
	{
		StringBuffer sb = new StringBuffer();
		
		InvalidityDate invalidityDate = new InvalidityDate();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		invalidityDate.decode(object);
		
		GeneralizedTime timeObject = invalidityDate.get();
		
		sb.append(formatTime(timeObject));
		sb.append("\n");
		
		return sb.toString();
	}
	
	/**
	 * The delta CRL indicator has the same INTEGER structure as the CRL number. It is decoded with
	 * CRLNumber and printed in hex exactly as decodeCrlNumber does.
	 */
	private String decodeDeltaCrlIndicator(byte[] derEncoded) 
		throws CodingException
	{
		CRLNumber crlNumber = new CRLNumber();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		crlNumber.decode(object);
		
		INTEGER integer = crlNumber.get();
		
		StringBuffer sb = new StringBuffer();
		sb.append(ByteFormatter.toHex(integer.getValue()));
		sb.append("\n");
		
		return sb.toString();
	}
	
	/**
	 * Writes the optional distribution point name, then four boolean lines that always appear even
	 * when false, with the optional reason list between the second and third.
	 */
	private String decodeIssuingDistributionPoint(byte[] derEncoded) 
		throws CodingException
	{
		StringBuffer sb = new StringBuffer();
		
		IssuingDistributionPoint idp = new IssuingDistributionPoint();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		idp.decode(object);
		
		DistributionPointName dpName = idp.getDistributionPoint();
		
		if (dpName != null) {
			// An empty prefix places the name lines at column zero. The distribution point
			// decoders pass indent.level(1) instead.
			sb.append(formatDistributionPointName(dpName, ""));
		}
		
		BOOLEAN onlyUserCerts = idp.getOnlyContainsUserCerts();
		// Boolean.valueOf boxes the flag so that MessageFormat receives an object for {0}. The
		// same is done for the other three flags.
		sb.append(MessageFormat.format(messages.getString(strings[28]), Boolean.valueOf(onlyUserCerts.getValue().booleanValue())));
		sb.append("\n");
		
		BOOLEAN onlyCaCerts = idp.getOnlyContainsCACerts();
		sb.append(MessageFormat.format(messages.getString(strings[31]), Boolean.valueOf(onlyCaCerts.getValue().booleanValue())));
		sb.append("\n");
		
		// onlySomeReasons is optional. When present, a label line is followed by one indented line
		// per set reason bit from listReasonFlags.
		ReasonFlags reasonFlags = idp.getOnlySomeReasons();
		if (reasonFlags != null) {
			sb.append(messages.getString(strings[29]));
			sb.append("\n");
			String[] reasons = listReasonFlags(reasonFlags);
			for (String reason : reasons) {
				sb.append(indent);
				sb.append(reason);
				sb.append("\n");
				if (CertificateLoader.flag) {
					break;
				}
			}
		}
		
		// The indirect-CRL flag and then the attribute-certificate flag follow the reasons, so the
		// line order does not follow the field order.
		BOOLEAN indirectCrl = idp.getIndirectCRL();
		sb.append(MessageFormat.format(messages.getString(strings[27]), Boolean.valueOf(indirectCrl.getValue().booleanValue())));
		sb.append("\n");
		
		BOOLEAN onlyAttributeCerts = idp.getOnlyContainsAttributeCerts();
		sb.append(MessageFormat.format(messages.getString(strings[30]), Boolean.valueOf(onlyAttributeCerts.getValue().booleanValue())));
		sb.append("\n");
		
		return sb.toString();
	}
	
	/**
	 * Writes one line per GeneralName in the certificate issuer, in the same way as the
	 * alternative-name decoders.
	 */
	private String decodeCertificateIssuer(byte[] derEncoded) 
		throws CodingException
	{
		StringBuffer sb = new StringBuffer();
		
		CertificateIssuer certIssuer = new CertificateIssuer();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		certIssuer.decode(object);
		
		GeneralName[] generalNames = certIssuer.get().getGeneralNames();
		for (GeneralName generalName : generalNames) {
			String gname = GeneralNameFormatter.format(generalName);
			sb.append(gname);
			sb.append("\n");
			if (CertificateLoader.flag) {
				break;
			}
		}
		
		return sb.toString();
	}

	/**
	 * Writes two sections, permitted and excluded. Each starts with its label. An absent section
	 * appends the strings[40] label on the same line. A present section breaks the line and lists
	 * its subtrees, numbered from 1, each with its base name, its minimum and, if present, its
	 * maximum.
	 */
	private String decodeNameConstraints(byte[] derEncoded) 
		throws CodingException
	{
		StringBuffer sb = new StringBuffer();
		
		// The GeneralSubtree array.
		GeneralSubtree[] subtrees = null;
		
		// The permitted subtrees.
		GeneralSubtrees permittedSubtrees = null;
		
		// The excluded subtrees.
		GeneralSubtrees excludedSubtrees = null;
		
		// The decoded name constraints object.
		NameConstraints nameConstraints = new NameConstraints();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		nameConstraints.decode(object);
		
		// n numbers the permitted subtrees only; the excluded section keeps its own counter e, so
		// both lists start at 1.
		int n = 0;
		
		// Get the permitted subtrees.
		permittedSubtrees = nameConstraints.getPermittedSubtrees();
		// The label is appended without a newline, so that the absent marker can follow on the
		// same line.
		sb.append(messages.getString(strings[44]));
		
		// Format the permitted subtrees.
		permitted: {
			// If the permitted subtrees are absent, the line is finished with the absent label and
			// the block is left, skipping the loop.
			if (permittedSubtrees == null) {
				sb.append(" " + messages.getString(strings[40]));
				sb.append("\n");
				if (!CertificateLoader.flag) {
					break permitted;
				}
			}
			// Reached when subtrees are present. This ends the label line before the numbered
			// subtree entries.
			sb.append("\n");
			// Get an array of GeneralSubtrees.
			subtrees = permittedSubtrees.getGeneralSubtrees();
			for (GeneralSubtree subtree : subtrees) {
				n++;
				sb.append(indent);
				sb.append(MessageFormat.format(messages.getString(strings[43]), Integer.valueOf(n)));
				sb.append("\n");
				sb.append(indent);
				sb.append(indent);
				sb.append(messages.getString(strings[45]));
				sb.append("\n");
				GeneralName base = subtree.getBase();
				sb.append(indent);
				sb.append(indent);
				sb.append(indent);
				sb.append(GeneralNameFormatter.format(base));
				sb.append("\n");
				BaseDistance minDistance = subtree.getMinimum();
				// A missing minimum is shown as 0, so the minimum line is always printed for each
				// subtree.
				int m = 0;
				if (minDistance != null) {
					m = minDistance.get().getValue().intValue();
				}
				sb.append(indent);
				sb.append(indent);
				sb.append(MessageFormat.format(messages.getString(strings[39]), Integer.valueOf(m)));
				sb.append("\n");
				BaseDistance maxDistance = subtree.getMaximum();
				// The maximum line is only written when a maximum is encoded. An absent maximum
				// leaves no line at all.
				if (maxDistance != null) {
					int k = maxDistance.get().getValue().intValue();
					sb.append(indent);
					sb.append(indent);
					sb.append(MessageFormat.format(messages.getString(strings[41]), Integer.valueOf(k)));
					sb.append("\n");
				}
				if (CertificateLoader.flag) {
					break;
				}
			}
		}
		
		// Get the excluded subtrees.
		excludedSubtrees = nameConstraints.getExcludedSubtrees();
		// The excluded section repeats the permitted layout with its own header key, strings[42].
		// Because it is the last section, it returns early instead of using a labelled block.
		sb.append(messages.getString(strings[38]));
		
		// Format the excluded subtrees.
		if (excludedSubtrees == null) {
			sb.append(" " + messages.getString(strings[40]));
			sb.append("\n");
			if (!CertificateLoader.flag) {
				// Returns right after the absent marker, since nothing else follows the excluded
				// section.
				return sb.toString();
			}
		}
		sb.append("\n");
		// Format the excluded subtree rules.
		int e = 0;
		// Get an array of GeneralSubtrees.
		subtrees = excludedSubtrees.getGeneralSubtrees();
		// Each excluded subtree gets the same base, minimum and maximum lines as a permitted one.
		for (GeneralSubtree subtree : subtrees) {
			e++;
			sb.append(indent);
			sb.append(MessageFormat.format(messages.getString(strings[42]), Integer.valueOf(e)));
			sb.append("\n");
			sb.append(indent);
			sb.append(indent);
			sb.append(messages.getString(strings[45]));
			sb.append("\n");
			GeneralName base = subtree.getBase();
			sb.append(indent);
			sb.append(indent);
			sb.append(indent);
			sb.append(GeneralNameFormatter.format(base));
			sb.append("\n");
			BaseDistance minDistance = subtree.getMinimum();
			int m = 0;
			if (minDistance != null) {
				m = minDistance.get().getValue().intValue();
			}
			sb.append(indent);
			sb.append(indent);
			sb.append(MessageFormat.format(messages.getString(strings[39]), Integer.valueOf(m)));
			sb.append("\n");
			BaseDistance maxDistance = subtree.getMaximum();
			if (maxDistance != null) {
				int k = maxDistance.get().getValue().intValue();
				sb.append(indent);
				sb.append(indent);
				sb.append(MessageFormat.format(messages.getString(strings[41]), Integer.valueOf(k)));
				sb.append("\n");
			}
			if (CertificateLoader.flag) {
				break;
			}
		}
		return sb.toString();
	}

	/**
	 * Each distribution point gets a numbered header line through strings[37], followed by its
	 * body from formatDistributionPoint indented one level.
	 */
	private String decodeCrlDistributionPoints(byte[] derEncoded) 
		throws CodingException
	{
		StringBuffer sb = new StringBuffer();
		
		CRLDistributionPoints crldps = new CRLDistributionPoints();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		crldps.decode(object);
		
		int n = 0;
		DistributionPoint[] distributionPoints = crldps.getDistributionPoints();
		
		for (DistributionPoint distributionPoint : distributionPoints) {
			n++;
			sb.append(MessageFormat.format(messages.getString(strings[37]), Integer.valueOf(n)));
			sb.append("\n");
			// indent.level(1) supplies the one-level prefix that formatDistributionPoint puts
			// before each of its lines, and that formatDistributionPointName also receives.
			sb.append(formatDistributionPoint(distributionPoint, indent.level(1)));
			if (CertificateLoader.flag) {
				break;
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * For each policy, writes a numbered header and the policy OID line indented once. Its
	 * qualifiers follow, indented twice, each numbered within its policy. CPS pointers and user
	 * notices are expanded further; any other qualifier gets only its header.
	 */
	private String decodeCertificatePolicies(byte[] derEncoded) 
		throws CodingException
	{
		StringBuffer sb = new StringBuffer();
		
		CertificatePolicies cps = new CertificatePolicies();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		cps.decode(object);
		
		PolicyInformation[] policyInformations = null;
		
		int n = 0;
		
		// Get an array containing all of the policy information.
		policyInformations = cps.getPolicyInformations();
		
		// Cycle through each policy in the array.
		for (PolicyInformation policyInformation : policyInformations) {
			n++;
			sb.append(MessageFormat.format(messages.getString(strings[19]), Integer.valueOf(n)));
			sb.append("\n");
			// Get policy id object.
			OBJECT_IDENTIFIER policyId = policyInformation.getPolicyIdentifier().get();
			// Get the description.
			String policyIdentifier = ObjectIdentifiers.describe(policyId);
			// Print it out!
			sb.append(indent);
			// The policy identifier is always shown by ObjectIdentifiers.describe; no
			// friendly-name lookup is attempted for it.
			sb.append(MessageFormat.format(messages.getString(strings[26]), policyIdentifier));
			sb.append("\n");
			// Get the list of policy qualifiers.
			SEQUENCE policyQualifiers = policyInformation.getPolicyQualifiers();
			// policyQualifiers is optional, and a null value skips straight to the next policy.
			if (policyQualifiers != null) {
				Vector policyQualifierSeries = policyQualifiers.getComponents();
				int pq = 0;
				for (Object qualifier : policyQualifierSeries) {
					pq++;
					// Block header.
					sb.append(indent);
					sb.append(indent);
					// strings[25] takes two arguments, the policy number and the qualifier number.
					// For example, the first qualifier of the second policy is shown with 2 and 1.
					sb.append(MessageFormat.format(messages.getString(strings[25]), Integer.valueOf(n), Integer.valueOf(pq)));
					sb.append("\n");
					// Each qualifier is expected to be a SEQUENCE with the qualifier OID at index
					// 0 and its value at index 1. Any other element type fails at these casts.
					SEQUENCE qualifierSequence = (SEQUENCE) qualifier;
					// Get the OID of the policy qualifier.
					OBJECT_IDENTIFIER qualifierId = (OBJECT_IDENTIFIER) qualifierSequence.componentAt(0);
					// Attempt to resolve the OID.
					PkixPolicyOids o = PkixPolicyOids.resolveOid(qualifierId.getId());
					// An unrecognised qualifier OID adds nothing beyond the numbered header line.
					if (o != null) {
						sb.append(indent);
						sb.append(indent);
						sb.append(indent);
						sb.append(o.friendly());
						sb.append("\n");
						// Handle a CPS policy qualifier.
						if (o == PkixPolicyOids.PKIX_CPS_POINTER_QUALIFIER) {
							// The CPS pointer value is cast to IA5String and its text fills {0} of
							// strings[23].
							IA5String cpsPointer = (IA5String) qualifierSequence.componentAt(1);
							sb.append(indent);
							sb.append(indent);
							sb.append(indent);
							sb.append(MessageFormat.format(messages.getString(strings[23]), cpsPointer.getValue()));
							sb.append("\n");
						}
						// Handle a user notice policy qualifier.
						if (o == PkixPolicyOids.PKIX_USER_NOTICE_QUALIFIER) {
							// The notice value is decoded into a UserNotice, whose noticeRef and
							// explicitText are both optional and each printed only when present.
							ASN1Object u = qualifierSequence.componentAt(1);
							UserNotice userNotice = new UserNotice();
							userNotice.decode(u);
							sb.append(indent);
							sb.append(indent);
							sb.append(indent);
							sb.append(messages.getString(strings[24]));
							sb.append("\n");
							NoticeReference noticeRef = userNotice.getNoticeRef();
							DisplayText explicitText = userNotice.getExplicitText();
							// A notice reference prints a label line, then the organization line
							// and the notice number line, both indented five levels.
							if (noticeRef != null) {
								sb.append(indent);
								sb.append(indent);
								sb.append(indent);
								sb.append(indent);
								sb.append(messages.getString(strings[18]));
								sb.append("\n");
								// The organization is a DisplayText. Its getValue yields the
								// ASN1String, whose getValue gives the text.
								ASN1String value = noticeRef.getOrganization().getValue();
								sb.append(indent);
								sb.append(indent);
								sb.append(indent);
								sb.append(indent);
								sb.append(indent);
								sb.append(MessageFormat.format(messages.getString(strings[21]), value.getValue()));
								sb.append("\n");
								SEQUENCE noticeNumbers = noticeRef.getNoticeNumbers();
								Vector numbers = noticeNumbers.getComponents();
								StringBuffer sb2 = new StringBuffer();
								// Notice numbers are joined into one string, with strings[22]
								// placed between them rather than used as a bundle key. For
								// example, the numbers 1, 2 and 3 give "1", separator, "2",
								// separator, "3".
								for (int k = 0; k < numbers.size(); k++) {
									INTEGER number = (INTEGER) numbers.get(k);
									sb2.append(number.getValue().intValue());
									// The separator is skipped after the last number, so the
									// joined text never ends with a separator.
									if ((k+1) < numbers.size()) {
										sb2.append(strings[22]);
									}
									if (CertificateLoader.flag) {
										break;
									}
								}
								sb.append(indent);
								sb.append(indent);
								sb.append(indent);
								sb.append(indent);
								sb.append(indent);
								sb.append(MessageFormat.format(messages.getString(strings[20]), sb2.toString()));
								sb.append("\n");
							}
							// Explicit text is printed at four levels, one shallower than the
							// notice-reference detail lines.
							if (explicitText != null) {
								ASN1String value = explicitText.getValue();
								sb.append(indent);
								sb.append(indent);
								sb.append(indent);
								sb.append(indent);
								sb.append(MessageFormat.format(messages.getString(strings[17]), value.getValue()));
								sb.append("\n");
							}
						}
					}
					if (CertificateLoader.flag) {
						break;
					}
				}
			}
			if (CertificateLoader.flag) {
				break;
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Each mapping gets a numbered header through strings[81], followed by one indented line for
	 * the issuer domain policy and one for the subject domain policy.
	 */
	private String decodePolicyMappings(byte[] derEncoded) 
		throws CodingException
	{
		StringBuffer sb = new StringBuffer();
		
		PolicyMappings pm = new PolicyMappings();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		pm.decode(object);
		
		PolicyMapping[] policyMappings = null;
		
		int n = 0;
		
		// Get an array containing all of the policy mapping information.
		policyMappings = pm.getPolicyMappings();
		
		// Cycle through each policy in the array.
		for (PolicyMapping policyMapping : policyMappings) {
			n++;
			
			// Mappings are numbered from 1 in encoded order.
			sb.append(MessageFormat.format(messages.getString(strings[81]), Integer.valueOf(n)));
			sb.append("\n");
			
			CertPolicyId issuerDomainPolicy = policyMapping.getIssuerDomainPolicy();
			CertPolicyId subjectDomainPolicy = policyMapping.getSubjectDomainPolicy();
			
			// Both policies are shown through ObjectIdentifiers.describe; no friendly-name lookup
			// is attempted for either.
			String issuerDescription = ObjectIdentifiers.describe(issuerDomainPolicy.get());
			String subjectDescription = ObjectIdentifiers.describe(subjectDomainPolicy.get());
			
			sb.append(indent);
			sb.append(MessageFormat.format(messages.getString(strings[83]), issuerDescription));
			sb.append("\n");
			
			sb.append(indent);
			sb.append(MessageFormat.format(messages.getString(strings[82]), subjectDescription));
			sb.append("\n");
			
			if (CertificateLoader.flag) {
				break;
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * The key identifier, the issuer names and the serial number are all optional. Each is printed
	 * only when present, in that order, so an empty AuthorityKeyIdentifier yields an empty string.
	 */
	private String decodeAuthorityKeyIdentifier(byte[] derEncoded) 
		throws CodingException
	{
		StringBuffer sb = new StringBuffer();
		
		AuthorityKeyIdentifier aki = new AuthorityKeyIdentifier();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		aki.decode(object);
		
		// All three getters are read before any output is written; a null from any of them simply
		// skips its section.
		KeyIdentifier keyIdentifier = aki.getKeyIdentifier();
		GeneralNames authorityCertIssuer = aki.getAuthorityCertIssuer();
		CertificateSerialNumber authorityCertSerialNumber = aki.getAuthorityCertSerialNumber();
		
		// Key identifier.
		if (keyIdentifier != null) {
			byte[] keyIdentifierBytes = keyIdentifier.get().getValue();
			String keyIdStr = ByteFormatter.toHex(keyIdentifierBytes);
			sb.append(MessageFormat.format(messages.getString(strings[34]), keyIdStr));
			sb.append("\n");
		}
		
		// Authority certificate issuer.
		if (authorityCertIssuer != null) {
			// The label line comes first, then each issuer name indented once beneath it.
			sb.append(messages.getString(strings[35]));
			sb.append("\n");
			GeneralName[] generalNames = authorityCertIssuer.getGeneralNames();
			for (GeneralName generalName : generalNames) {
				String gname = GeneralNameFormatter.format(generalName);
				sb.append(indent);
				sb.append(gname);
				sb.append("\n");
				if (CertificateLoader.flag) {
					break;
				}
			}
		}
		
		// Authority certificate serial number.
		if (authorityCertSerialNumber != null) {
			// The serial number is printed in hex by ByteFormatter.toHex, matching how the CRL
			// number is shown.
			INTEGER serialNum = authorityCertSerialNumber.get();
			String serialNumberStr = ByteFormatter.toHex(serialNum.getValue());
			sb.append(MessageFormat.format(messages.getString(strings[36]), serialNumberStr));
			sb.append("\n");
		}
		
		return sb.toString();
	}
	
	/**
	 * requireExplicitPolicy and inhibitPolicyMapping are each optional SkipCerts values. Each
	 * present one prints its integer on its own line.
	 */
	private String decodePolicyConstraints(byte[] derEncoded) 
		throws CodingException
	{
		StringBuffer sb = new StringBuffer();
		
		PolicyConstraints pc = new PolicyConstraints();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		pc.decode(object);
		
		SkipCerts requireExplicitPolicy = pc.getRequireExplicitPolicy();
		SkipCerts inhibitPolicyMapping = pc.getInhibitPolicyMapping();
		
		// The two sections are independent, so either one, both or neither may appear.
		if (requireExplicitPolicy != null) {
			int n = requireExplicitPolicy.get().getValue().intValue();
			sb.append(MessageFormat.format(messages.getString(strings[88]), Integer.valueOf(n)));
			sb.append("\n");
		}
		
		if (inhibitPolicyMapping != null) {
			int n = inhibitPolicyMapping.get().getValue().intValue();
			sb.append(MessageFormat.format(messages.getString(strings[89]), Integer.valueOf(n)));
			sb.append("\n");
		}
		
		// With neither constraint encoded, the result is an empty string.
		return sb.toString();
	}
	
	/**
	 * Writes one line per key purpose, using the ExtendedKeyPurpose friendly name when the OID is
	 * known and ObjectIdentifiers.describe otherwise.
	 */
	private String decodeExtendedKeyUsage(byte[] derEncoded) 
		throws CodingException
	{
		StringBuffer sb = new StringBuffer();
		
		ExtKeyUsageSyntax ekus = new ExtKeyUsageSyntax();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		ekus.decode(object);
		
		KeyPurposeId[] keyPurposeIds = ekus.getKeyPurposeIds();
		
		for (KeyPurposeId keyPurposeId : keyPurposeIds) {
			OBJECT_IDENTIFIER oid = keyPurposeId.get();
			// resolveOid returns null for unrecognised purpose OIDs, which selects the describe
			// branch.
			ExtendedKeyPurpose ekp = ExtendedKeyPurpose.resolveOid(oid.getId());
			if (ekp != null) {
				sb.append(ekp.friendly());
				if (CertificateLoader.flag) {
					sb.append(ObjectIdentifiers.describe(oid));
				}
			}
			else {
				sb.append(ObjectIdentifiers.describe(oid));
			}
			sb.append("\n");
			if (CertificateLoader.flag) {
				break;
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Uses the same layout as decodeCrlDistributionPoints, except that the numbered header comes
	 * from key strings[46].
	 */
	private String decodeFreshestCrl(byte[] derEncoded)
		throws CodingException
	{
		StringBuffer sb = new StringBuffer();
		
		FreshestCRL fcrl = new FreshestCRL();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		fcrl.decode(object);
		
		int n = 0;
		// The FreshestCRL wraps a CRLDistributionPoints value, so the loop and
		// formatDistributionPoint are shared with the CRL distribution point decoder.
		CRLDistributionPoints crlDistributionPoints = fcrl.get();
		DistributionPoint[] distributionPoints = crlDistributionPoints.getDistributionPoints();
		
		for (DistributionPoint distributionPoint : distributionPoints) {
			n++;
			sb.append(MessageFormat.format(messages.getString(strings[46]), Integer.valueOf(n)));
			sb.append("\n");
			sb.append(formatDistributionPoint(distributionPoint, indent.level(1)));
			if (CertificateLoader.flag) {
				break;
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Writes a single line giving the skip-certificate count through strings[56].
	 */
	private String decodeInhibitAnyPolicy(byte[] derEncoded) 
		throws CodingException
	{
		StringBuffer sb = new StringBuffer();
		
		InhibitAnyPolicy iap = new InhibitAnyPolicy();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		iap.decode(object);
		
		SkipCerts skipCerts = iap.get();
		INTEGER integerObject = skipCerts.get();
		
		// The value is reached through SkipCerts and then INTEGER, and converted with intValue
		// before formatting.
		int n = integerObject.getValue().intValue();
		sb.append(MessageFormat.format(messages.getString(strings[56]), Integer.valueOf(n)));
		sb.append("\n");
		
		return sb.toString();
	}

	/**
	 * Only the first byte of the bit string is examined, so the value must have at least one byte.
	 * Its eight bits are read from the most significant down, and each set bit adds one label
	 * line.
	 */
	private String decodeNetscapeCertType(byte[] derEncoded) 
		throws CodingException
	{
		StringBuffer sb = new StringBuffer();
		
		NetscapeCertType nct = new NetscapeCertType();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		nct.decode(object);
		
		// getValueAsBytes gives the content bytes of the BIT STRING held by the NetscapeCertType.
		byte[] numericBytes = nct.get().getValueAsBytes();
		
		// Only 8 bits.
		boolean[] bits = new boolean[8];
		
		// As in decodeKeyUsage, bits[k] is the bit worth 2 to the power k. For example, a first
		// byte of 0x41 sets bits[6] and bits[0].
		bits[7] = (numericBytes[0] & 128) == 128;
		bits[6] = (numericBytes[0] & 64) == 64;
		bits[5] = (numericBytes[0] & 32) == 32;
		bits[4] = (numericBytes[0] & 16) == 16;
		bits[3] = (numericBytes[0] & 8) == 8;
		bits[2] = (numericBytes[0] & 4) == 4;
		bits[1] = (numericBytes[0] & 2) == 2;
		bits[0] = (numericBytes[0] & 1) == 1;
		
		if (bits[7]) {
			sb.append(messages.getString(strings[53]));
			sb.append("\n");
		}
		
		if (bits[6]) {
			sb.append(messages.getString(strings[52]));
			sb.append("\n");
		}
		
		if (bits[5]) {
			sb.append(messages.getString(strings[55]));
			sb.append("\n");
		}
		
		if (bits[4]) {
			sb.append(messages.getString(strings[48]));
			sb.append("\n");
		}
		
		if (bits[3]) {
			sb.append(messages.getString(strings[50]));
			sb.append("\n");
		}
		
		if (bits[2]) {
			sb.append(messages.getString(strings[51]));
			sb.append("\n");
		}
		
		if (bits[1]) {
			sb.append(messages.getString(strings[49]));
			sb.append("\n");
		}
		
		if (bits[0]) {
			sb.append(messages.getString(strings[54]));
			sb.append("\n");
		}
		
		return sb.toString();
	}

	/**
	 * Each of the Netscape string extensions is an IA5String printed verbatim on one line, with no
	 * label.
	 */
	private String decodeNetscapeBaseUrl(byte[] derEncoded) 
		throws CodingException
	{
		StringBuffer sb = new StringBuffer();
		
		NetscapeBaseUrl nbu = new NetscapeBaseUrl();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		nbu.decode(object);
		
		IA5String url = nbu.get();
		sb.append(url.getValue());
		sb.append("\n");
		
		return sb.toString();
	}
	
	/**
	 * Same single-line output as decodeNetscapeBaseUrl.
	 */
	private String decodeNetscapeRevocationUrl(byte[] derEncoded)
		throws CodingException
	{
		StringBuffer sb = new StringBuffer();
		
		NetscapeRevocationUrl nru = new NetscapeRevocationUrl();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		nru.decode(object);
		
		IA5String url = nru.get();
		sb.append(url.getValue());
		sb.append("\n");
		
		return sb.toString();
	}
	
	/**
	 * Same single-line output as decodeNetscapeBaseUrl.
	 */
	private String decodeNetscapeCaRevocationUrl(byte[] derEncoded) 
		throws CodingException
	{
		StringBuffer sb = new StringBuffer();
		
		NetscapeCARevocationUrl ncru = new NetscapeCARevocationUrl();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		ncru.decode(object);
		
		IA5String url = ncru.get();
		sb.append(url.getValue());
		sb.append("\n");
		
		return sb.toString();
	}
	
	/**
	 * Same single-line output as decodeNetscapeBaseUrl.
	 */
	private String decodeNetscapeCertRenewalUrl(byte[] derEncoded)
		throws CodingException
	{
		StringBuffer sb = new StringBuffer();
		
		NetscapeCertRenewalUrl ncr = new NetscapeCertRenewalUrl();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		ncr.decode(object);
		
		IA5String url = ncr.get();
		sb.append(url.getValue());
		sb.append("\n");
		
		return sb.toString();
	}
	
	/**
	 * Same single-line output as decodeNetscapeBaseUrl.
	 */
	private String decodeNetscapeCaPolicyUrl(byte[] derEncoded)	
		throws CodingException
	{
		StringBuffer sb = new StringBuffer();
		
		NetscapeCAPolicyUrl ncp = new NetscapeCAPolicyUrl();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		ncp.decode(object);
		
		IA5String url = ncp.get();
		sb.append(url.getValue());
		sb.append("\n");
		
		return sb.toString();
	}
	
	/**
	 * Same single-line output as decodeNetscapeBaseUrl.
	 */
	private String decodeNetscapeSslServerName(byte[] derEncoded) 
		throws CodingException
	{
		StringBuffer sb = new StringBuffer();
		
		NetscapeSslServerName nss = new NetscapeSslServerName();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		nss.decode(object);
		
		IA5String url = nss.get();
		sb.append(url.getValue());
		sb.append("\n");
		
		return sb.toString();
	}
	
	/**
	 * Same single-line output as decodeNetscapeBaseUrl; the IA5String contents are printed without
	 * interpretation.
	 */
	private String decodeNetscapeComment(byte[] derEncoded) 
		throws CodingException
	{
		StringBuffer sb = new StringBuffer();
		
		NetscapeComment nc = new NetscapeComment();
		ASN1Object object = ASN1Object.decodeDER(derEncoded);
		nc.decode(object);
		
		IA5String url = nc.get();
		sb.append(url.getValue());
		sb.append("\n");
		
		return sb.toString();
	}
	
	/**
	 * Formats the name, the reasons and the CRL issuer of one distribution point. All three are
	 * optional and appear only when present. indentPrefix goes before every line, and nested
	 * entries get one more indent after it.
	 */
	private String formatDistributionPoint(DistributionPoint distributionPoint, String indentPrefix) 
		throws CodingException
	{
		StringBuffer sb = new StringBuffer();
		
		DistributionPointName distributionPointName = distributionPoint.getDistributionPoint();
		ReasonFlags reasons = distributionPoint.getReasons();
		GeneralNames crlIssuer = distributionPoint.getCRLIssuer();
		
		if (distributionPointName != null) {
			sb.append(formatDistributionPointName(distributionPointName, indentPrefix));
		}
		
		// The reasons label at the prefix level is followed by one line per set flag from
		// listReasonFlags, each indented one more level.
		if (reasons != null) {
			sb.append(indentPrefix);
			sb.append(messages.getString(strings[10]));
			sb.append("\n");
			String[] reasonStrings = listReasonFlags(reasons);
			for (String reasonString : reasonStrings) {
				sb.append(indentPrefix);
				sb.append(indent);
				sb.append(reasonString);
				sb.append("\n");
				if (CertificateLoader.flag) {
					break;
				}
			}
		}
		
		// The CRL issuer label is followed by one line per GeneralName, indented one level deeper
		// than the label.
		if (crlIssuer != null) {
			sb.append(indentPrefix);
			sb.append(messages.getString(strings[11]));
			sb.append("\n");
			GeneralName[] generalNames = crlIssuer.getGeneralNames();
			for (GeneralName generalName : generalNames) {
				String gname = GeneralNameFormatter.format(generalName);
				sb.append(indentPrefix);
				sb.append(indent);
				sb.append(gname);
				sb.append("\n");
				if (CertificateLoader.flag) {
					break;
				}
			}
		}
		
		return sb.toString();
	}

	/**
	 * Writes a label line at the prefix level, then one line naming the choice, indented once. The
	 * choice's entries follow, indented twice. Tag 0 is read as the fullName choice, GeneralNames;
	 * any other tag is read as a RelativeDistinguishedName.
	 */
	private String formatDistributionPointName(
		DistributionPointName distributionPointName, 
		String indentPrefix) 
			throws CodingException 
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append(indentPrefix);
		sb.append(messages.getString(strings[79]));
		sb.append("\n");
		
		// getTag gives the context tag of the DistributionPointName choice. Comparing its intValue
		// to 0 selects the GeneralNames branch.
		if (distributionPointName.getTag().intValue() == 0) {
			sb.append(indentPrefix);
			sb.append(indent);
			sb.append(messages.getString(strings[78]));
			sb.append("\n");
			GeneralNames names = (GeneralNames) distributionPointName.getValue();
			GeneralName[] generalNames = names.getGeneralNames();
			for (GeneralName generalName : generalNames) {
				String gname = GeneralNameFormatter.format(generalName);
				sb.append(indentPrefix);
				sb.append(indent);
				sb.append(indent);
				sb.append(gname);
				sb.append("\n");
				if (CertificateLoader.flag) {
					break;
				}
			}
			// Returning here keeps the GeneralNames value from reaching the
			// RelativeDistinguishedName cast below, which would otherwise throw
			// ClassCastException.
			if (!CertificateLoader.flag) {
				return sb.toString();
			}
		}
		
		// Reached for any tag other than 0. The value is cast to RelativeDistinguishedName, and
		// each type-and-value pair is printed with the two-argument pattern strings[9].
		sb.append(indentPrefix);
		sb.append(indent);
		sb.append(messages.getString(strings[80]));
		sb.append("\n");
		RelativeDistinguishedName rdn = (RelativeDistinguishedName) distributionPointName.getValue();
		AttributeTypeAndValue[] atvs = rdn.getAttributeTypeAndValues();
		for (AttributeTypeAndValue atv : atvs) {
			AttributeType atvt = atv.getType();
			AttributeValue value = atv.getValue();
			String element = getAttributeTypeName(atvt);
			String attributeValue = formatAttributeValue(atvt, value);
			sb.append(indentPrefix);
			sb.append(indent);
			sb.append(indent);
			sb.append(MessageFormat.format(strings[9], element, attributeValue));
			sb.append("\n");
			if (CertificateLoader.flag) {
				break;
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Turns a ReasonFlags bit string into labels in named-bit order. Byte 0 gives named bits 0 to
	 * 7 from its most significant bit down, and byte 1 adds only named bit 8 from its top bit. No
	 * set bits yields an empty array.
	 */
	private String[] listReasonFlags(ReasonFlags reasonFlags) 
		throws CodingException 
	{
		List<String> reasons = new ArrayList<String>();
	
		// An empty bit string skips the loop and yields an empty array.
		byte[] bitStringBytes = reasonFlags.get().getValueAsBytes();
	
		for (int i = 0; i < bitStringBytes.length; i++) {
			// Only 8 bits.
			boolean[] bits = new boolean[8];
			bits[7] = (bitStringBytes[i] & 128) == 128;
			bits[6] = (bitStringBytes[i] & 64) == 64;
			bits[5] = (bitStringBytes[i] & 32) == 32;
			bits[4] = (bitStringBytes[i] & 16) == 16;
			bits[3] = (bitStringBytes[i] & 8) == 8;
			bits[2] = (bitStringBytes[i] & 4) == 4;
			bits[1] = (bitStringBytes[i] & 2) == 2;
			bits[0] = (bitStringBytes[i] & 1) == 1;
			// In byte 0, bits[7] is named bit 0, the first flag in the bit string, and the labels
			// follow down to bits[0].
			if (i == 0) {
				if (bits[7]) {
					reasons.add(messages.getString(strings[4]));
				}
				if (bits[6]) {
					reasons.add(messages.getString(strings[2]));
				}
				if (bits[5]) {
					reasons.add(messages.getString(strings[7]));
				}
				if (bits[4]) {
					reasons.add(messages.getString(strings[3]));
				}
				if (bits[3]) {
					reasons.add(messages.getString(strings[5]));
				}
				if (bits[2]) {
					reasons.add(messages.getString(strings[0]));
				}
				if (bits[1]) {
					reasons.add(messages.getString(strings[1]));
				}
				if (bits[0]) {
					reasons.add(messages.getString(strings[8]));
				}
			}
			// Only the top bit of byte 1 is read; any remaining bits and any later bytes produce
			// no labels.
			if (i == 1) {
				if (bits[7]) {
					reasons.add(messages.getString(strings[6]));
				}
			}
			if (CertificateLoader.flag) {
				break;
			}
		}
		
		// The list is copied into an array that is exactly as long as the number of labels.
		return reasons.toArray(new String[reasons.size()]);
	}
	
	/**
	 * Returns the AttributeTypeName friendly name when the OID is known, and otherwise the
	 * ObjectIdentifiers description, so it never returns null for a decodable OID.
	 */
	private String getAttributeTypeName(AttributeType atvt) {
		OBJECT_IDENTIFIER oid = atvt.get();
		AttributeTypeName attributeTypeName = AttributeTypeName.resolveOid(oid.getId());
		if (attributeTypeName != null) {
			return attributeTypeName.friendly();
		}
		return ObjectIdentifiers.describe(oid);
	}

	/*
	 * Decode the attribute value according to its attribute type;
	 * values of other types are shown as their DER encoding.
	 */
	private String formatAttributeValue(AttributeType atvt, AttributeValue attributeValue) 
		throws CodingException 
	{
		// The AttributeValue yields its inner ASN1Object, which each branch decodes into the
		// string type its attribute uses.
		ASN1Object value = attributeValue.get();
		
		String attributeValueString = null;
		// A null o matches no branch and ends in the hex fallback. The DirectoryString types use
		// ds.getValue().toString(); the PrintableString and IA5String types use getValue directly.
		AttributeTypeName o = AttributeTypeName.resolveOid(atvt.get().getId());
		
		// common name, locality, state, street, organization, organizational unit, title and user
		// id are decoded as DirectoryString. A value encoded as another type makes decode throw
		// CodingException.
		if (o == AttributeTypeName.COMMON_NAME) {
			DirectoryString ds = new DirectoryString();
			ds.decode(value);
			attributeValueString = ds.getValue().toString();
			return attributeValueString;
		}
		else if (o == AttributeTypeName.SERIAL_NUMBER) {
			// serialNumber, country and unstructured address are decoded as PrintableString.
			PrintableString ps = new PrintableString();
			ps.decode(value);
			attributeValueString = ps.getValue();
			return attributeValueString;
		}
		else if (o == AttributeTypeName.COUNTRY_NAME) {
			PrintableString ps = new PrintableString();
			ps.decode(value);
			attributeValueString = ps.getValue();
			return attributeValueString;
		}
		else if (o == AttributeTypeName.LOCALITY_NAME) {
			DirectoryString ds = new DirectoryString();
			ds.decode(value);
			attributeValueString = ds.getValue().toString();
			return attributeValueString;
		}
		else if (o == AttributeTypeName.STATE_NAME) {
			DirectoryString ds = new DirectoryString();
			ds.decode(value);
			attributeValueString = ds.getValue().toString();
			return attributeValueString;
		}
		else if (o == AttributeTypeName.STREET_ADDRESS) {
			DirectoryString ds = new DirectoryString();
			ds.decode(value);
			attributeValueString = ds.getValue().toString();
			return attributeValueString;
		}
		else if (o == AttributeTypeName.ORGANIZATION_NAME) {
			DirectoryString ds = new DirectoryString();
			ds.decode(value);
			attributeValueString = ds.getValue().toString();
			return attributeValueString;
		}
		else if (o == AttributeTypeName.ORGANIZATIONAL_UNIT) {
			DirectoryString ds = new DirectoryString();
			ds.decode(value);
			attributeValueString = ds.getValue().toString();
			return attributeValueString;
		}
		else if (o == AttributeTypeName.TITLE) {
			DirectoryString ds = new DirectoryString();
			ds.decode(value);
			attributeValueString = ds.getValue().toString();
			return attributeValueString;
		}
		else if (o == AttributeTypeName.EMAIL_ADDRESS) {
			IA5String is = new IA5String();
			is.decode(value);
			attributeValueString = is.getValue();
			return attributeValueString;
		}
		else if (o == AttributeTypeName.UNSTRUCTURED_NAME) {
			IA5String is = new IA5String();
			is.decode(value);
			attributeValueString = is.getValue();
			return attributeValueString;
		}
		else if (o == AttributeTypeName.UNSTRUCTURED_ADDRESS) {
			PrintableString ps = new PrintableString();
			ps.decode(value);
			attributeValueString = ps.getValue();
			return attributeValueString;
		}
		else if (o == AttributeTypeName.USER_ID) {
			DirectoryString ds = new DirectoryString();
			ds.decode(value);
			attributeValueString = ds.getValue().toString();
			return attributeValueString;
		}
		else if (o == AttributeTypeName.MAIL) {
			IA5String is = new IA5String();
			is.decode(value);
			attributeValueString = is.getValue();
			return attributeValueString;
		}
		else if (o == AttributeTypeName.DOMAIN_COMPONENT) {
			IA5String is = new IA5String();
			is.decode(value);
			attributeValueString = is.getValue();
			return attributeValueString;
		}
		
		// This covers unknown types and known types without a branch. It prints the hex of the
		// value's full DER encoding, tag and length included.
		return ByteFormatter.toHex(value.getDEREncoded());
	}
	
	/*
	 * Format a GeneralizedTime object with the date pattern from the
	 * string table, in the default Locale.
	 */
	private String formatTime(GeneralizedTime timeObject) {
		// getDateValue converts the GeneralizedTime to a java.util.Date before formatting.
		Date date = timeObject.getDateValue();
		// A new SimpleDateFormat is made on every call, because SimpleDateFormat instances are not
		// thread-safe and must not be shared between threads.
		SimpleDateFormat formatter = new SimpleDateFormat(strings[47]);
		return formatter.format(date);
	}
	
	// First decoding step: a single-character string has its character flipped.
	private static char[] toCharArray(final String name) {
		// String.toCharArray returns a new array, so flipping a character changes only that array
		// and never the String passed in.
		final char[] chars = name.toCharArray();
		// The condition holds only for length exactly 1. Empty and longer strings pass through
		// this step unchanged.
		if (chars.length < 2 && chars.length != 0) {
			// A compound ^= on a char casts the int result back to char implicitly, so the value
			// remains a single UTF-16 unit.
			chars[0] ^= 77;
		}
		return chars;
	}
	
	// Second decoding step: every character is flipped with a five-value repeating key.
	private static String toString(final char[] chars) {
		// The array passed in is modified in place; an empty array gives an empty string.
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles with the character position modulo 5. For example, index 7 gives 7 %
			// 5 = 2 and therefore key 18, and index 10 starts the cycle again with key 64.
			switch (i % 5) {
				case 0:
					key = 64;
					break;
				case 1:
					key = 96;
					break;
				case 2:
					key = 18;
					break;
				case 3:
					key = 12;
					break;
				default:
					key = 77;
					break;
			}
			// Every character is flipped, including any that the first step already changed.
			chars[i] ^= key;
		}
		// intern returns the canonical pooled instance, so equal keys share one String object.
		return new String(chars).intern();
	}
	
	/**
	 * Assigned only in the static block. Most entries are bundle keys passed to
	 * messages.getString. strings[9] is used directly as a two-argument MessageFormat pattern,
	 * strings[22] as the notice-number separator, and strings[47] as the SimpleDateFormat pattern.
	 */
	private static final String[] strings;
}
