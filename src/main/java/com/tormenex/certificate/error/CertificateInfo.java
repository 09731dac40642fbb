/*
 * Immutable holder of six strings set once by the constructor and read back through getters;
 * nothing is checked, so any of them may be null or empty.
 */
package com.tormenex.certificate.error;

import java.util.Arrays;

/**
 * The descriptive metadata of a {@link LicenseCertificate}.
 */
public class CertificateInfo {

    private final String companyName;
    private final String fullName;
    private final String keyPlace;
    private final String serialNumber;
    private final String content;
    private final String remainder;

    public CertificateInfo(String companyName, String fullName, String keyPlace, String serialNumber,
                           String content, String remainder) {
        this.companyName = companyName;
        this.fullName = fullName;
        this.keyPlace = keyPlace;
        this.serialNumber = serialNumber;
        this.content = content;
        this.remainder = remainder;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getKeyPlace() {
        return keyPlace;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getContent() {
        return content;
    }

    public String getRemainder() {
        return remainder;
    }

    @Override
    public String toString() {
        // Lists the fields in constructor order inside brackets, for example [a, b, c, d, e, f]; a
        // null field prints as null, since Arrays.asList accepts nulls.
        return Arrays.asList(companyName, fullName, keyPlace, serialNumber, content, remainder).toString();
    }
}
