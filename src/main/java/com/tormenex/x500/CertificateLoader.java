/*
 * Reads certificates, converts them to X509Certificate, orders chains and writes them as PEM text.
 * Reading goes through the platform X.509 CertificateFactory, and a certificate that is not
 * already an X509Certificate is parsed again from its encoding. Security failures are wrapped in
 * CryptoException. orderChain links certificates by subject and issuer names, and the PEM writers
 * frame each certificate's Base64 text in BEGIN and END lines.
 */
package com.tormenex.x500;

import com.tormenex.crypto.CryptoException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;

/**
 * Reads, converts and writes X.509 certificates.
 */
public class CertificateLoader {

	public static boolean flag;

	/**
	 * Reads the X.509 certificates of a stream, DER or PEM.
	 */
	public static Certificate[] loadCertificates(InputStream in) throws CryptoException {
		try {
			return CertificateFactory.getInstance("X.509").generateCertificates(in).toArray(new Certificate[0]);
		} catch (CertificateException e) {
			throw new CryptoException(e);
		}
	}

	public static X509Certificate toX509(Certificate certificate) throws CryptoException {
		if (certificate instanceof X509Certificate) {
			return (X509Certificate) certificate;
		}
		try {
			// Parses the encoding again so that a certificate of another class comes back as an
			// X509Certificate; errors from encoding and from parsing both arrive as
			// GeneralSecurityException.
			return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
					new ByteArrayInputStream(certificate.getEncoded()));
		} catch (GeneralSecurityException e) {
			throw new CryptoException(e);
		}
	}

	public static X509Certificate[] toX509Array(Certificate[] certificates) throws CryptoException {
		X509Certificate[] x509 = new X509Certificate[certificates.length];
		for (int i = 0; i < certificates.length; i++) {
			x509[i] = toX509(certificates[i]);
		}
		return x509;
	}

	public static X509Certificate[] convertCertificates(Certificate[] certificates) throws CryptoException {
		return toX509Array(certificates);
	}

	/**
	 * The chain ordered from the end entity up to the root; certificates outside that chain follow it.
	 */
	public static X509Certificate[] orderChain(X509Certificate[] certificates) {
		// Works on a copy, so the caller's array is never changed; List.of throws on a null
		// element.
		List<X509Certificate> rest = new ArrayList<X509Certificate>(List.of(certificates));
		List<X509Certificate> ordered = new ArrayList<X509Certificate>();
		X509Certificate current = null;
		// The start is the first certificate that issued none of the others. If every certificate
		// issued another, as in a loop, current stays null and the input order comes back
		// unchanged.
		for (X509Certificate candidate : rest) {
			if (!issuesAnother(candidate, rest)) {
				current = candidate;
				break;
			}
		}
		// Example: for the input root, leaf, intermediate, the leaf issued nothing and comes
		// first, then the intermediate, then the root. The root's issuer is itself, which has
		// already been removed, so the walk ends.
		while (current != null) {
			ordered.add(current);
			rest.remove(current);
			X509Certificate issuer = null;
			for (X509Certificate candidate : rest) {
				if (candidate.getSubjectX500Principal().equals(current.getIssuerX500Principal())) {
					issuer = candidate;
					break;
				}
			}
			current = issuer;
		}
		ordered.addAll(rest);
		return ordered.toArray(new X509Certificate[ordered.size()]);
	}

	public static X509Certificate[] toX509Chain(X509Certificate[] certificates) {
		return orderChain(certificates);
	}

	// Whether the certificate issued another one of the list.
	private static boolean issuesAnother(X509Certificate issuer, List<X509Certificate> certificates) {
		for (X509Certificate certificate : certificates) {
			// Compared by identity, so a self-signed certificate does not count as issuing itself.
			if (certificate != issuer
					&& certificate.getIssuerX500Principal().equals(issuer.getSubjectX500Principal())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The common name of the subject, or the whole subject name when it has none.
	 */
	public static String getDisplayName(X509Certificate certificate) {
		// Parsed as a Bouncy Castle X500Name to find CN attributes by type; the first RDN and its
		// first value are used.
		X500Name subject = X500Name.getInstance(certificate.getSubjectX500Principal().getEncoded());
		RDN[] names = subject.getRDNs(BCStyle.CN);
		if (names.length > 0) {
			return IETFUtils.valueToString(names[0].getFirst().getValue());
		}
		return certificate.getSubjectX500Principal().getName();
	}

	public static String suggestAlias(X509Certificate certificate) {
		return getDisplayName(certificate);
	}

	/**
	 * The Base64 text of the certificate's DER encoding.
	 */
	public static String encode(Certificate certificate) throws CryptoException {
		try {
			return Base64.getEncoder().encodeToString(certificate.getEncoded());
		} catch (GeneralSecurityException e) {
			throw new CryptoException(e);
		}
	}

	/**
	 * The PEM armour around Base64 certificate text, in lines of 64 characters.
	 */
	public static String format(String base64) {
		StringBuilder text = new StringBuilder("-----BEGIN CERTIFICATE-----\n");
		// Example: 130 Base64 characters give lines of 64, 64 and 2 characters, each ending in a
		// newline.
		for (int i = 0; i < base64.length(); i += 64) {
			text.append(base64, i, Math.min(i + 64, base64.length())).append('\n');
		}
		return text.append("-----END CERTIFICATE-----\n").toString();
	}

	public static String encodeCertificates(X509Certificate[] certificates) throws CryptoException {
		StringBuilder text = new StringBuilder();
		for (X509Certificate certificate : certificates) {
			text.append(format(encode(certificate)));
		}
		return text.toString();
	}
}
