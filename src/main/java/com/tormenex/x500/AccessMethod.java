/*
 * Pairs each access method with its dotted OID. Both friendly and resolveOid pass the work to
 * NameTables. resolveOid hands it all the constants and a function that reads each constant's OID,
 * to match against the given string.
 */
package com.tormenex.x500;

/**
 * The access methods of authority and subject information access (RFC 5280, 4.2.2.1 and 4.2.2.2).
 */
public enum AccessMethod {

    OCSP("1.3.6.1.5.5.7.48.1"),
    CA_ISSUERS("1.3.6.1.5.5.7.48.2"),
    TIME_STAMPING("1.3.6.1.5.5.7.48.3"),
    CA_REPOSITORY("1.3.6.1.5.5.7.48.5");

    private final String oid;

    AccessMethod(String oid) {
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
    public static AccessMethod resolveOid(String oid) {
        return NameTables.resolve(values(), constant -> constant.oid, oid);
    }
}
