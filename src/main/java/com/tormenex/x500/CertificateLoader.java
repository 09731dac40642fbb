package com.tormenex.x500;

import com.tormenex.crypto.CryptoException;

import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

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
}
