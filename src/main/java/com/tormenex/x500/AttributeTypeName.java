/*
 * Pairs each attribute type with its dotted OID, the text the type is matched by. The enum itself
 * holds no lookup logic. friendly passes the constant to NameTables, and resolveOid passes
 * values() with an accessor for the private oid field, so the search covers every constant
 * declared here.
 */
package com.tormenex.x500;

/**
 * The attribute types of X.500 names and directory attributes.
 */
public enum AttributeTypeName {

    COMMON_NAME("2.5.4.3"),
    SERIAL_NUMBER("2.5.4.5"),
    COUNTRY_NAME("2.5.4.6"),
    LOCALITY_NAME("2.5.4.7"),
    STATE_NAME("2.5.4.8"),
    STREET_ADDRESS("2.5.4.9"),
    ORGANIZATION_NAME("2.5.4.10"),
    ORGANIZATIONAL_UNIT("2.5.4.11"),
    TITLE("2.5.4.12"),
    EMAIL_ADDRESS("1.2.840.113549.1.9.1"),
    UNSTRUCTURED_NAME("1.2.840.113549.1.9.2"),
    UNSTRUCTURED_ADDRESS("1.2.840.113549.1.9.8"),
    USER_ID("0.9.2342.19200300.100.1.1"),
    MAIL("0.9.2342.19200300.100.1.3"),
    DOMAIN_COMPONENT("0.9.2342.19200300.100.1.25");

    private final String oid;

    AttributeTypeName(String oid) {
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
    public static AttributeTypeName resolveOid(String oid) {
        return NameTables.resolve(values(), constant -> constant.oid, oid);
    }
}
