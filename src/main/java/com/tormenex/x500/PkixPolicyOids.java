/*
 * Lists the two PKIX policy qualifier type OIDs, with friendly names from the bundle and lookup of
 * a constant by exact dotted OID.
 */
package com.tormenex.x500;

/**
 * The PKIX policy qualifier types (RFC 5280, 4.2.1.4).
 */
public enum PkixPolicyOids {

    PKIX_CPS_POINTER_QUALIFIER("1.3.6.1.5.5.7.2.1"),
    PKIX_USER_NOTICE_QUALIFIER("1.3.6.1.5.5.7.2.2");

    private final String oid;

    PkixPolicyOids(String oid) {
        this.oid = oid;
    }

    /**
     * @return The dotted OID of the qualifier type.
     */
    public String oid() {
        return oid;
    }

    /**
     * @return The friendly name of the qualifier type.
     */
    public String friendly() {
        return NameTables.friendly(this);
    }

    /**
     * Finds the qualifier type of an OID.
     *
     * @param oid The dotted OID.
     * @return The qualifier type, or null if the OID is not one.
     */
    public static PkixPolicyOids resolveOid(String oid) {
        // An OID with extra arcs or spacing matches nothing and returns null; a null argument does
        // the same.
        return NameTables.resolve(values(), type -> type.oid, oid);
    }
}
