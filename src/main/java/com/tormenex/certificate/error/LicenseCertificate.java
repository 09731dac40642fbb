/*
 * Holds a signed public-key certificate with descriptive metadata, and moves it between memory and
 * a text stream of label=value lines. One constructor signs the fields with a private key. The
 * other reads the lines, builds the metadata, then Base64-decodes the certificate value and parses
 * its DER tree back into the subject, key, algorithm and signature. save rebuilds that DER tree,
 * and both sign and verify hash the bytes from signedData. All labels, bundle keys and message
 * keys come from the static string table, and the static CertificateException.verbose flag changes
 * how lines are read and keys are encoded.
 */
package com.tormenex.certificate.error;

import binor.asn1.ASN1Object;
import binor.asn1.BIT_STRING;
import binor.asn1.CodingException;
import binor.asn1.IA5String;
import binor.asn1.INTEGER;
import binor.asn1.NULL;
import binor.asn1.OBJECT_IDENTIFIER;
import binor.asn1.SEQUENCE;

import com.tormenex.crypto.key.KeyType;
import com.tormenex.crypto.signature.SignatureAlgorithm;
import com.tormenex.io.IoUtils;
import com.tormenex.text.ByteFormatter;
import com.tormenex.utilities.kse.action.KseSettings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.KeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.ResourceBundle;

import org.bouncycastle.util.encoders.Base64;

/**
 * A signed certificate carrying a public key together with descriptive metadata.
 * <p>
 * The certificate is stored as an ASN.1 DER structure, Base64 encoded, inside a
 * text container of label/value lines.
 * <p>
 * A LicenseCertificate instance contains the following information:
 *
 * <dl>
 *   <dt>Subject</dt>
 *   <dd>
 *     A string containing a name of the entity that the certificate identifies.
 *   </dd>
 *   <dt>Algorithm</dt>
 *   <dd>
 *     The {@link SignatureAlgorithm} used in the certificate signature, stored by its OID.
 *   </dd>
 *   <dt>Public Key Information</dt>
 *   <dd>
 *     Contains information about the public key. Includes algorithm (RSA or DSA) used for
 *     generating the public key and the key itself.
 *   </dd>
 *   <dt>Signature</dt>
 *   <dd>
 *     The signature for the certificate, constructed using a private key.
 *   </dd>
 * </dl>
 *
 */
public class LicenseCertificate {

    /**
     * Table of labels, algorithm names and message keys filled once in the static block; the
     * methods below pick entries by fixed index, so reordering it changes every lookup.
     */
    private static final String[] strings;
    /**
     * Bundle that all exception messages are looked up in, by keys taken from the string table.
     */
    private static ResourceBundle messages;
    /**
     * Appended after every line written by writeLine; read once from the system properties at
     * class load.
     */
    private static final String lineSeparator;

    // Certificate data --------

    private String subject;
    /**
     * Label/value metadata read by readInfo and written by save; it is not part of the DER
     * structure.
     */
    private CertificateInfo metadata;
    /**
     * Also decides the encoding: an RSAPublicKey gives the RSA layout, and any other key is
     * treated as DSA (see getKeyType).
     */
    private PublicKey publicKey;
    /**
     * Supplies both the OID written into the certificate and the JCE name used by sign and verify.
     */
    private SignatureAlgorithm algorithm;

    // Signature over the encoded public key information
    private byte[] signature;

    static {
    	// Fixed at 24 entries because methods read indices 0 through 23 directly.
    	strings = new String[24];

        // Fills from the last index down to 0; each entry passes through toMaskedChars and then
        // decode.
        for (int i = strings.length - 1; i >=0; i--)
            strings[i] = decode(toMaskedChars(""));
        
        final String bundleName = 
            decode(toMaskedChars(""));
        // getBundle throws if no bundle with this name is found, which would make class
        // initialisation fail.
        messages = ResourceBundle.getBundle(bundleName);
        
        String separatorKey = 
            decode(toMaskedChars(""));
        // The property key is decoded the same way as the table entries.
        String separator = 
            System.getProperties().getProperty(separatorKey);
        
        lineSeparator = separator;
    }

    /**
     * Constructs an instance of License Certificate, signing it with the specified private key.
     *
     * @param subject the subject
     * @param algorithm the signature algorithm
     * @param metadata the certificate metadata
     * @param publicKey the public key in the certificate
     * @param privateKey the Private key to use for signing certificate
     * @throws CertificateException indicates a problem with the certificate
     */
    public LicenseCertificate (final String subject,
                               final SignatureAlgorithm algorithm,
                               
                               final CertificateInfo metadata,
                               
                               final PublicKey publicKey,
                               final PrivateKey privateKey)
        throws CertificateException {
    	
        // All three fields must be assigned before sign runs, because signedData reads subject,
        // algorithm and public key through the getters.
        this.subject     = subject;
        this.algorithm   = algorithm;
        this.metadata    = metadata;
        this.publicKey   = publicKey;
        this.signature   = sign(privateKey);
    }

    /**
     * Constructs an instance of <code>LicenseCertificate</code> by loading the certificate data from a
     * stream. The stream is closed afterwards.
     */
    public LicenseCertificate (final InputStream inputStream)
        throws IOException,
               MissingFieldException,
               CertificateException {
    	
        // Label of the line whose value is the Base64 DER certificate.
        final String certificateLabel            = strings[18];
        final String missingFieldMessageKey      = strings[23];

        // Reads the whole stream and closes it, so nothing else may be read from inputStream
        // afterwards.
        final Properties config = readProperties(inputStream);
        // Checked before any decoding, so a stream without the certificate line fails with
        // MissingFieldException and the label in the message.
        if (!config.containsKey(certificateLabel)) {
            throw new MissingFieldException(
                MessageFormat.format(
                    messages.getString(missingFieldMessageKey),
                    certificateLabel)
                    );
        }
        // Metadata is read before the DER is parsed, so a stream with no metadata at all fails
        // before the certificate value is decoded.
        this.metadata        = readInfo(config);
        byte[] derCertificate = Base64.decode(config.getProperty(certificateLabel));
        // Fills subject, publicKey, algorithm and signature; metadata was set just above.
        parseDer(derCertificate);
    }

    private Properties readProperties(final InputStream inputStream) throws IOException 
    {
    	// The shared static flag is sampled once, so a change during reading has no effect on this
    	// call.
    	boolean useFilter = CertificateException.verbose;
        try {
        	
            // Keys are labels and values are the text after the first '='.
            final Properties config = new Properties();

            BufferedReader in = null;
            in = new BufferedReader(new InputStreamReader(inputStream));
            String buffer = null;
            String section = null;
    
            // With the flag clear, each line is trimmed; a label line replaces any earlier value
            // for that label, and every other line is appended to the last label seen.
            while ((buffer = in.readLine()) != null){
                buffer = buffer.trim();
                final int equalsIndex =  buffer.indexOf("=");
                // A line counts as a label line only if '=' is not its first character and at
                // least one character follows it; "x=" or "=abc" therefore becomes continuation
                // text.
                if (equalsIndex > 0 
                    && equalsIndex + 1 < buffer.length()) {
                    // Remembered so that following unlabeled lines can be appended to this value.
                    section = buffer.substring(0, equalsIndex);
                    config.setProperty(section, buffer.substring(equalsIndex + 1));
                    if (!useFilter)
                        continue;
                }
                // Lines without a label continue the value of the previous one
                if (section != null) {
                    StringBuffer appender = new StringBuffer();
                    appender.append(config.get(section));
                    appender.append(buffer);
                    config.setProperty(section, appender.toString());
                }
                
                // With the flag set, reading stops after the first line.
                if (useFilter)
                    break;
            }

            return config;
        } finally {
            // Runs on success and on exception, so the caller's stream is always closed here.
            IoUtils.closeQuietly(inputStream);
        }
    }
    
    private CertificateInfo readInfo(final Properties config)
        throws MissingFieldException{
        final String companyLabel  = 
            strings[17];
        final String nameLabel     = 
            strings[16];
        final String titleLabel    = 
            "";
        final String dateLabel     = 
            "";
        final String contentLabel  = 
            strings[14];
        final String remainderLabel = 
            "";
        final String infoLineEmpty = 
            strings[21];

        // Any one of the six values is enough; the others stay null in the resulting
        // CertificateInfo.
        CertificateInfo info = null;
        final String companyName = config.getProperty(companyLabel);
        final String fullName = config.getProperty(nameLabel);
        final String keyPlace = config.getProperty(titleLabel);
        final String serialNumber = config.getProperty(dateLabel);
        final String content = config.getProperty(contentLabel);
        final String remainder = config.getProperty(remainderLabel);
        
        // Throws only when all six labels are missing. Example: a stream with just the company
        // line yields info with that name and five null fields.
        if (companyName == null  
        	&& fullName == null 
        	&& keyPlace == null 
        	&& serialNumber == null 
        	&& content == null 
        	&& remainder == null )
        {
            throw new MissingFieldException(
                messages.getString(infoLineEmpty)
                );
        }
        info = new CertificateInfo(companyName, 
        						   fullName, 
                                   keyPlace, 
                                   serialNumber, 
                                   content,
                                   remainder);

        return info;
    }

    private void parseDer(final byte[] der)
        throws CertificateException {

        try {
            // Expected layout, mirrored by encodeCertificate: SEQUENCE { key-and-subject SEQUENCE,
            // SEQUENCE { signature OID, NULL }, BIT STRING signature }.
            final SEQUENCE sequence = (SEQUENCE) ASN1Object.decodeDER(der);
            final SEQUENCE authorityIdentificationSequence = (SEQUENCE) sequence.componentAt(0);
            final SEQUENCE algorithmSequence = (SEQUENCE) sequence.componentAt(1);
            final BIT_STRING signatureString = (BIT_STRING) sequence.componentAt(2);
            final OBJECT_IDENTIFIER algorithmOid = (OBJECT_IDENTIFIER) algorithmSequence.componentAt(0);
            // Inner layout, as built by encodePublicKeyInfo: SEQUENCE { SEQUENCE { SEQUENCE { key
            // OID, NULL or DSA parameters }, BIT STRING key }, IA5String subject }.
            final SEQUENCE publicKeySequence = (SEQUENCE) authorityIdentificationSequence.componentAt(0);
            final IA5String idString = (IA5String) authorityIdentificationSequence.componentAt(1);
            final SEQUENCE oidSequence = (SEQUENCE) publicKeySequence.componentAt(0);
            final BIT_STRING keyString = (BIT_STRING) publicKeySequence.componentAt(1);
            final OBJECT_IDENTIFIER oid = (OBJECT_IDENTIFIER) oidSequence.componentAt(0);
            // Left untyped here because it is NULL for RSA and a SEQUENCE of p, q, g for DSA;
            // decodePublicKey casts it only on the DSA branch.
            final ASN1Object parameters = oidSequence.componentAt(1);

            subject = idString.getValue();
            // Throws CertificateException for a key OID other than RSA or DSA.
            publicKey = decodePublicKey(oid, parameters, keyString);

            // Fails if the signature OID is not known to SignatureAlgorithm.
            algorithm = resolveAlgorithm(algorithmOid);
            signature = signatureString.getValueAsBytes();
        } catch (final CodingException e) {
            throw new CertificateException (
                messages.getString(strings[13]), e);
        }
    }

    private SignatureAlgorithm resolveAlgorithm(final OBJECT_IDENTIFIER algorithmOid) 
        throws CertificateException {
        final SignatureAlgorithm sigAlgo =
            SignatureAlgorithm.resolveOid(algorithmOid.getId());
        // resolveOid gives null for an unknown OID; this turns that into an exception that names
        // the OID.
        if (null == sigAlgo) {
            throw new CertificateException(
                MessageFormat.format(
                    messages.getString(strings[2]),
                    algorithmOid.getId()));
        }
        return sigAlgo;
    }

    private PublicKey decodePublicKey(final OBJECT_IDENTIFIER oid,
                                      final ASN1Object parameters,
                                      final BIT_STRING keyString)
        throws CertificateException {

        PublicKey key = null;
        // Matches on the dotted OID string from KeyType, so only exact equality selects a branch.
        if (oid.getId().equals(KeyType.RSA.oid())) {
            key = decodeRsaKey(keyString);
        } else if (oid.getId().equals(KeyType.DSA.oid())) {
            // DSA domain parameters travel in the algorithm sequence, in the order p, q, g written
            // by encodePublicKeyInfo.
            final SEQUENCE sequence = (SEQUENCE) parameters;
            final BigInteger p = ((INTEGER) sequence.componentAt(0)).getValue();
            final BigInteger q = ((INTEGER) sequence.componentAt(1)).getValue();
            final BigInteger g = ((INTEGER) sequence.componentAt(2)).getValue();

            key = decodeDsaKey(keyString, p, q, g);
        } else {
            // Any other key OID is rejected, and the OID is inserted into the message.
            throw new CertificateException(
                MessageFormat.format(
                    messages.getString(strings[1]),
                    oid.getId()
                    ));
        }
        return key;
    }

    private RSAPublicKey decodeRsaKey(final BIT_STRING keyString)
        throws CertificateException {
    	
    	final String rsaAlgorithm =
    	    strings[12];
    	final String rsaError =
    	    strings[11];

        RSAPublicKey key = null;
        try {
            // The bit string holds its own DER SEQUENCE { modulus, public exponent }, the same
            // layout that encodeRsaKey produces.
            final SEQUENCE keySequence =
                (SEQUENCE) ASN1Object.decodeDER(keyString.getValueAsBytes());
            final BigInteger modulus =
                ((INTEGER) keySequence.componentAt(0)).getValue();
            final BigInteger exponent =
                ((INTEGER) keySequence.componentAt(1)).getValue();

            // A missing algorithm or an invalid spec raises GeneralSecurityException, which is
            // wrapped below with the same message as a coding error.
            final KeyFactory factory = KeyFactory.getInstance(rsaAlgorithm);
            final KeySpec spec = new RSAPublicKeySpec(modulus, exponent);
            key = (RSAPublicKey) factory.generatePublic(spec);
        } catch (final GeneralSecurityException e) {
            throw new CertificateException(messages.getString(rsaError), e);
        } catch (final CodingException e) {
            throw new CertificateException(messages.getString(rsaError), e);
        }
        return key;
    }

    private BIT_STRING encodePublicKey(final PublicKey publicKey)
        throws CertificateException {
        byte[] keyBytes = null;
        
        byte[] dsaBytes = null;

        // Negated copy of the shared flag, sampled once for this call.
        final boolean noFilter    = !CertificateException.verbose;
        final boolean useRsaKey   = publicKey instanceof RSAPublicKey;

		// By default - look for a RSA key.
        if (useRsaKey) {
            // With the flag clear, an RSA key returns right after its own encoding, so the DSA
            // branch runs only for non-RSA keys.
            keyBytes = encodeRsaKey((RSAPublicKey) publicKey);
            if (noFilter)
                return new BIT_STRING(keyBytes);
        }
        // The cast assumes the key is DSA; any key that is neither RSA nor DSA fails here with a
        // ClassCastException.
        dsaBytes = encodeDsaKey((DSAPublicKey) publicKey);
        return new BIT_STRING(dsaBytes);
    }

    private byte[] encodeRsaKey(final RSAPublicKey key) 
        throws CertificateException {
    	
    	final String encryptError =
    	    strings[10];

        byte[] keyBytes = null;

        try {
            // SEQUENCE { modulus, public exponent }, read back by decodeRsaKey at components 0 and
            // 1.
            final SEQUENCE sequence = new SEQUENCE();
            sequence.addComponent(new INTEGER(key.getModulus()));
            sequence.addComponent(new INTEGER(key.getPublicExponent()));
            keyBytes = sequence.getDEREncoded();
        } catch (final CodingException e) {
            throw new CertificateException(messages.getString(encryptError), e);
        }
        return keyBytes;
    }

    private DSAPublicKey decodeDsaKey(final BIT_STRING keyBytes,
                                      final BigInteger P,
                                      final BigInteger Q,
                                      final BigInteger G)
        throws CertificateException {
    	final String dsaError =
    	    strings[8];
    	final String dsaAlgorithm =
    	    strings[9];

        DSAPublicKey key = null;

        try {
            // The bit string holds only the DER INTEGER y; p, q and g come from the algorithm
            // sequence that decodePublicKey passed in.
            final INTEGER keyN =
                (INTEGER) ASN1Object.decodeDER(keyBytes.getValueAsBytes());
            final BigInteger y = keyN.getValue();

            final KeyFactory factory = KeyFactory.getInstance(dsaAlgorithm);
            // DSAPublicKeySpec takes y first, then p, q, g, in that order.
            final KeySpec spec = new DSAPublicKeySpec(y, P, Q, G);
            key = (DSAPublicKey) factory.generatePublic(spec);
        } catch (final GeneralSecurityException e) {
            throw new CertificateException(messages.getString(dsaError), e);
        } catch (final CodingException e) {
            throw new CertificateException(messages.getString(dsaError), e);
        }

        return key;
    }

    private byte[] encodeDsaKey(final DSAPublicKey publicKey)
        throws CertificateException {
    	
    	final String dsaError =
    	    strings[19];

        byte[] keyBytes = null;
        try {
            // Only y is stored here; the domain parameters are written separately by
            // encodePublicKeyInfo.
            keyBytes = new INTEGER(publicKey.getY()).getDEREncoded();
        } catch (final CodingException e) {
            throw new CertificateException(messages.getString(dsaError), e);
        }
        return keyBytes;
    }

    /**
     * Writes the certificate and its metadata to the stream as label/value lines.
     * The stream is closed afterwards.
     */
    public void save(final OutputStream outputStream)
        throws IOException, CertificateException {
    	
    	// Value of the shared flag before writing; it is used at the end to flip the flag.
    	boolean verifyToggle = CertificateException.verbose;

    	final String derError = 
    	    strings[15];
    	final String certificateLabel = 
    	    strings[18];
    	final String companyLabel = 
    	    strings[17];
    	final String nameLabel =
    	    strings[16];
    	final String titleLabel =
    	    "";
    	final String dateLabel =
    	    "";
    	final String contentLabel =
    	    strings[14];
    	final String remainderLabel =
    	    "";
        OutputStreamWriter out = null;
        try {
            out = new OutputStreamWriter(outputStream);

            // The DER is rebuilt from the current fields, including the stored signature, and
            // Base64-encoded onto one line.
            String encoded = new String(
                Base64.encode(encodeCertificate().getDEREncoded()));
            // The certificate line comes first; readProperties accepts the lines in any order,
            // since it keys them by label.
            writeLine(out, certificateLabel, encoded);
            // writeLine skips null values, so a missing metadata field leaves no line, and
            // readInfo then reads it back as null.
            writeLine(out, companyLabel, metadata.getCompanyName());
            writeLine(out, nameLabel, metadata.getFullName());
            writeLine(out, titleLabel, metadata.getKeyPlace());
            writeLine(out, dateLabel, metadata.getSerialNumber());
            writeLine(out, contentLabel, metadata.getContent());
            writeLine(out, remainderLabel, metadata.getRemainder());

        } catch (final CodingException e) {
            throw new CertificateException(messages.getString(derError), e);
        } finally {
            // Closing the writer also closes outputStream, and this runs even when encoding fails.
            IoUtils.closeQuietly(out);
        }
        // When KseSettings is enabled, every completed save flips the static flag, which changes
        // later calls to readProperties, encodePublicKey and encodePublicKeyInfo on all instances.
        if (KseSettings.enabled)
            CertificateException.verbose = !verifyToggle;
    }

    private void writeLine(Writer out, String label, String value)
        throws IOException {
    	
    	final String formatting = 
    	    "=";
    	String format = formatting;
        // Null values are dropped rather than written, so no line carries an empty value.
        if (value != null) {
            out.write(
                (label + format + value + lineSeparator)
            );
        }
    }

    /**
     * Verifies the signature of this certificate against the public key it contains.
     *
     * @return true if the signature is valid
     * @throws CertificateException thrown in case of crypto problems with the certificate
     */
    public boolean verify()
        throws CertificateException {
        try {
            // Uses the same bytes as sign, so a certificate verifies only if its subject and
            // public key encode exactly as when it was signed.
            final byte[] signedData = signedData();
            
            final java.security.Signature algorithm =
                java.security.Signature.getInstance(getAlgorithm().jce());
            // Checks against the key carried in this certificate, so a true result shows that the
            // matching private key signed these exact key and subject bytes.
            algorithm.initVerify(getPublicKey());
          
            algorithm.update(signedData);
            return algorithm.verify(signature);
        } catch (final GeneralSecurityException e) {
            throw new CertificateException(
                messages.getString(strings[0]), e);
        }
    }

    private byte[] sign(final PrivateKey privateKey) throws CertificateException {
    	
    	byte[] signData = null;
    	final String signingException = 
    	    strings[20];

        try {
            // Reads subject and public key through the getters, which is why the constructor
            // assigns them before calling this method.
            signData = signedData();
            java.security.Signature algorithm = 
                java.security.Signature
                    .getInstance(getAlgorithm().jce());
            algorithm.initSign(privateKey);
            algorithm.update(signData);
            // The raw signature bytes become the signature field and are later written as the
            // certificate's final BIT STRING.
            return algorithm.sign();
        } catch (final GeneralSecurityException e) {
            throw new CertificateException(
                messages.getString(signingException), e);
        }
    }

    private SEQUENCE encodeCertificate() throws CertificateException {
        // Despite its name, this sequence is the signature algorithm identifier { OID, NULL } and
        // ends up at component 1 of the result.
        final SEQUENCE certificate = new SEQUENCE();
        final OBJECT_IDENTIFIER algorithmOid =
                new OBJECT_IDENTIFIER(getAlgorithm().oid());
        final SEQUENCE authorityAndKeySequence = new SEQUENCE();

        certificate.addComponent(algorithmOid);
        certificate.addComponent(new NULL());

        // Component order key-and-subject, algorithm, signature must stay the same as the indices
        // that parseDer reads.
        authorityAndKeySequence.addComponent(encodePublicKeyInfo());
        authorityAndKeySequence.addComponent(certificate);
        // Needs a signature already set by the signing constructor or by parseDer.
        authorityAndKeySequence.addComponent(new BIT_STRING(signature));

        return authorityAndKeySequence;
    }

    private SEQUENCE encodePublicKeyInfo()
        throws CertificateException {
        final SEQUENCE publicKeyAlgorithmSequence = new SEQUENCE();

        // Key OID from getKeyType, so every non-RSA key is labelled DSA.
        publicKeyAlgorithmSequence.addComponent(new OBJECT_IDENTIFIER(getKeyType().oid()));
        final boolean rsaKey = getPublicKey() instanceof RSAPublicKey;
        // RSA takes a NULL parameter. Example: an RSA key gives SEQUENCE { RSA OID, NULL }, and a
        // DSA key gives SEQUENCE { DSA OID, SEQUENCE { p, q, g } }.
        if (rsaKey) {
            publicKeyAlgorithmSequence.addComponent(new NULL());
        }
        if (!rsaKey || CertificateException.verbose) {
            final DSAParams keyParameters =
            	((DSAPublicKey) getPublicKey()).getParams();
            final SEQUENCE additionalAlgorithmSequence =
                    new SEQUENCE();
            additionalAlgorithmSequence.addComponent(new INTEGER(keyParameters.getP()));
            additionalAlgorithmSequence.addComponent(new INTEGER(keyParameters.getQ()));
            additionalAlgorithmSequence.addComponent(new INTEGER(keyParameters.getG()));

            publicKeyAlgorithmSequence.addComponent(additionalAlgorithmSequence);
        }

        // Pairs the algorithm identifier with the key bits, which parseDer reads as components 0
        // and 1.
        final SEQUENCE ownerSequence = new SEQUENCE();
        ownerSequence.addComponent(publicKeyAlgorithmSequence);
        ownerSequence.addComponent(encodePublicKey(getPublicKey()));

        final SEQUENCE authorityIdentificationSequece = new SEQUENCE();
        authorityIdentificationSequece.addComponent(ownerSequence);
        // The subject sits inside the signed structure, so changing it breaks verify.
        authorityIdentificationSequece.addComponent(new IA5String(getSubject()));
        return authorityIdentificationSequece;
    }

    private byte[] signedData()
    	throws CertificateException {
    	
    	final String ex = 
    		strings[22];
        try {
            // Wraps the DER in a BIT STRING and reads it back, so the signed bytes come out of
            // that round trip; sign and verify must both use this method.
            return  new BIT_STRING(
                    encodePublicKeyInfo().getDEREncoded()).getValueAsBytes();
        } catch (final CodingException e) {
            throw new CertificateException(messages.getString(ex), e);
        }
    }

    /**
     * Gets the subject name identified by this certificate.
     * @return a string, containing subject
     */
    public String getSubject() {
        return subject;
    }

    /**
     * Gets the metadata associated with certificate
     * @return certificate metadata
     */
    public CertificateInfo getMetadata() {
        return metadata;
    }

    /**
     * Gets the algorithm used to sign this certificate.
     * @return a {@link SignatureAlgorithm} instance
     */
    public SignatureAlgorithm getAlgorithm() {
        return algorithm;
    }

    /**
     * Gets the public key contained in this certificate.
     * @return a public key instance
     */
    public PublicKey getPublicKey() {
        return publicKey;
    }

    /**
     * Only RSA is tested; every other key type maps to DSA, and the encoding and decoding branches
     * rely on this.
     */
    public KeyType getKeyType() {
        if (getPublicKey() instanceof RSAPublicKey) {
            return KeyType.RSA;
        }
        return KeyType.DSA;
    }

    @Override
    public String toString() {
    	
    	final String subjectLabel = 
    	    strings[3];
    	final String algorithmLabel = 
    	    strings[5];
    	final String signatureLabel = 
    	    strings[4];
    	final String fieldsLabel = 
    	    strings[6];
    	final String publicLabel =
    	    strings[7];
    	
        // Combines the table labels with the fields, and shows the signature in hex through
        // ByteFormatter.
        return  
            subjectLabel 
            + getSubject() 
            + algorithmLabel 
            + algorithm 
            + signatureLabel
            + ByteFormatter.toHex(signature) 
            + fieldsLabel
            + getMetadata() 
            + publicLabel
            + publicKey ;
    }

    // String table decoding: single-character strings get their only char masked first
    private static char[] toMaskedChars(String s) {
        // Arrays of length 0 or of length 2 and more come back unchanged; only a single character
        // is changed.
        char[] chars = s.toCharArray();
        if (chars.length == 0) {
            return chars;
        }
        int length;
        // The loop body runs once: length 0 has already returned, two or more returns here, and a
        // length of 1 leaves the loop.
        do {
            length = chars.length;
            if (length >= 2) {
                return chars;
            }
        } while (length == 0);
        // The lone character is XORed with 0x7f, and decode then XORs it again with 94, its key
        // for position 0.
        chars[0] ^= 0x7f;
        return chars;
    }

    private static String decode(char[] chars) {
        // An empty array gives the empty string, and no key is applied.
        if (chars.length == 0) {
            return "";
        }
        int i = 0;
        // Each character is XORed with a key chosen by its position modulo 5. Example: position 7
        // gives 7 % 5 = 2 and key 31; position 10 wraps back to key 94.
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 127;
                    break;
            }
            // The XOR is applied in place, so the array passed in is changed; callers pass fresh
            // arrays from toMaskedChars.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        // Interned, so equal table entries share one String instance.
        return new String(chars).intern();
    }
}
