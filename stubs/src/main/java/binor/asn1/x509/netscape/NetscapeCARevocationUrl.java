/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509.netscape;

/** The Netscape CA revocation URL extension: an IA5String. */
public class NetscapeCARevocationUrl extends NetscapeString {
}
