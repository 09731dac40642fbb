/*
 * Pairs each extended key usage purpose with its dotted OID. Name lookup and OID resolution both
 * go to NameTables: friendly passes the constant itself, and resolveOid passes values() with an
 * accessor for the private oid field.
 */
package com.tormenex.x500;

/**
 * The key purposes of the extended key usage extension (RFC 5280, 4.2.1.12).
 */
public enum ExtendedKeyPurpose {

    SERVER_AUTH("1.3.6.1.5.5.7.3.1"),
    CLIENT_AUTH("1.3.6.1.5.5.7.3.2"),
    CODE_SIGNING("1.3.6.1.5.5.7.3.3"),
    EMAIL_PROTECTION("1.3.6.1.5.5.7.3.4"),
    IPSEC_END_SYSTEM("1.3.6.1.5.5.7.3.5"),
    IPSEC_TUNNEL("1.3.6.1.5.5.7.3.6"),
    IPSEC_USER("1.3.6.1.5.5.7.3.7"),
    TIME_STAMPING("1.3.6.1.5.5.7.3.8"),
    OCSP_SIGNING("1.3.6.1.5.5.7.3.9"),
    ANY_EXTENDED_KEY_USAGE("2.5.29.37.0");

    private final String oid;

    ExtendedKeyPurpose(String oid) {
        this.oid = oid;
    }

    /**
     * @return The friendly name.
     */
    public String friendly() {
        return NameTables.friendly(this);
    }

    /**
     * Finds the constant of an OID.
     *
     * @param oid The dotted OID.
     * @return The constant, or null if the OID is not known.
     */
    public static ExtendedKeyPurpose resolveOid(String oid) {
        return NameTables.resolve(values(), constant -> constant.oid, oid);
    }
}
