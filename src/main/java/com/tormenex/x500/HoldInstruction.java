/*
 * Enumerates the three CRL hold instruction OIDs. Each constant is named from the bundle key
 * "HoldInstruction.<constant>", and a constant is found by exact OID match.
 */
package com.tormenex.x500;

/**
 * The hold instruction codes of CRL entries (RFC 5280, 5.3).
 */
public enum HoldInstruction {

    NONE("1.2.840.10040.2.1"),
    CALL_ISSUER("1.2.840.10040.2.2"),
    REJECT("1.2.840.10040.2.3");

    private final String oid;

    HoldInstruction(String oid) {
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
    public static HoldInstruction resolveOid(String oid) {
        // Returns null both for an OID that is not in the table and for a null argument.
        return NameTables.resolve(values(), constant -> constant.oid, oid);
    }
}
