/*
 * Maps the X.509 extension OIDs the program knows by name to enum constants, each holding its
 * dotted OID as a string. Friendly names come from the package resource bundle through NameTables,
 * keyed by the constant's name. toString returns that friendly name, so lists and combo boxes show
 * it instead of the constant. resolveOid goes the other way and scans the constants for an exact
 * string match.
 */
package com.tormenex.x500;

/**
 * The X.509 certificate and CRL extensions the program knows by name.
 */
public enum ExtensionOid {

    ENTRUST_VERSION_INFORMATION("1.2.840.113533.7.65.0"),
    AUTHORITY_INFORMATION_ACCESS("1.3.6.1.5.5.7.1.1"),
    SUBJECT_INFORMATION_ACCESS("1.3.6.1.5.5.7.1.11"),
    SUBJECT_DIRECTORY_ATTRIBUTES("2.5.29.9"),
    SUBJECT_KEY_IDENTIFIER("2.5.29.14"),
    KEY_USAGE("2.5.29.15"),
    PRIVATE_KEY_USAGE_PERIOD("2.5.29.16"),
    SUBJECT_ALTERNATIVE_NAME("2.5.29.17"),
    ISSUER_ALTERNATIVE_NAME("2.5.29.18"),
    BASIC_CONSTRAINTS("2.5.29.19"),
    CRL_NUMBER("2.5.29.20"),
    REASON_CODE("2.5.29.21"),
    HOLD_INSTRUCTION_CODE("2.5.29.23"),
    INVALIDITY_DATE("2.5.29.24"),
    DELTA_CRL_INDICATOR("2.5.29.27"),
    ISSUING_DISTRIBUTION_POINT("2.5.29.28"),
    CERTIFICATE_ISSUER("2.5.29.29"),
    NAME_CONSTRAINTS("2.5.29.30"),
    CRL_DISTRIBUTION_POINTS("2.5.29.31"),
    CERTIFICATE_POLICIES("2.5.29.32"),
    POLICY_MAPPINGS("2.5.29.33"),
    AUTHORITY_KEY_IDENTIFIER("2.5.29.35"),
    POLICY_CONSTRAINTS("2.5.29.36"),
    EXTENDED_KEY_USAGE("2.5.29.37"),
    FRESHEST_CRL("2.5.29.46"),
    INHIBIT_ANY_POLICY("2.5.29.54"),
    NETSCAPE_CERTIFICATE_TYPE("2.16.840.1.113730.1.1"),
    NETSCAPE_BASE_URL("2.16.840.1.113730.1.2"),
    NETSCAPE_REVOCATION_URL("2.16.840.1.113730.1.3"),
    NETSCAPE_CA_REVOCATION_URL("2.16.840.1.113730.1.4"),
    NETSCAPE_CERTIFICATE_RENEWAL_URL("2.16.840.1.113730.1.7"),
    NETSCAPE_CA_POLICY_URL("2.16.840.1.113730.1.8"),
    NETSCAPE_SSL_SERVER_NAME("2.16.840.1.113730.1.12"),
    NETSCAPE_COMMENT("2.16.840.1.113730.1.13");

    private final String oid;

    ExtensionOid(String oid) {
        this.oid = oid;
    }

    /**
     * @return The dotted OID of the extension.
     */
    public String oid() {
        return oid;
    }

    /**
     * @return The friendly name of the extension.
     */
    public String friendly() {
        // Reads the bundle key "ExtensionOid.<constant>", for example "ExtensionOid.KEY_USAGE". If
        // that key is missing, the bundle throws MissingResourceException.
        return NameTables.friendly(this);
    }

    /**
     * @return The friendly name, which lists show.
     */
    @Override
    public String toString() {
        return friendly();
    }

    /**
     * Finds the extension of an OID.
     *
     * @param oid The dotted OID.
     * @return The extension, or null if the OID is not known.
     */
    public static ExtensionOid resolveOid(String oid) {
        // Scans every constant in turn. A null OID also yields null, since String.equals(null) is
        // false.
        return NameTables.resolve(values(), extension -> extension.oid, oid);
    }
}
