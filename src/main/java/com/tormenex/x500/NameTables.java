/*
 * Shared support for the OID enums: their texts come from one bundle, loaded once when the class
 * initializes, and resolve finds a constant by its OID.
 */
package com.tormenex.x500;

import java.util.ResourceBundle;
import java.util.function.Function;

/**
 * The name tables of this package (enums of OIDs): their texts, read from the package's resource bundle, and the
 * lookup of a constant by OID.
 */
final class NameTables {

    /**
     * Loaded at class initialization. If the bundle is missing, that initialization fails, and
     * every table's friendly() fails with it.
     */
    private static final ResourceBundle RESOURCES = ResourceBundle.getBundle("com.tormenex.x500.resources");

    private NameTables() {
    }

    /**
     * Gets a text of the bundle.
     *
     * @param key The key.
     * @return The text.
     */
    static String get(String key) {
        return RESOURCES.getString(key);
    }

    /**
     * Gets the friendly name of a table constant, kept under "TableName.CONSTANT".
     *
     * @param constant The constant.
     * @return Its friendly name.
     */
    static String friendly(Enum<?> constant) {
        // getDeclaringClass names the enum even for a constant with its own body, whose getClass
        // would be an anonymous subclass.
        return get(constant.getDeclaringClass().getSimpleName() + "." + constant.name());
    }

    /**
     * Finds the constant of an OID.
     *
     * @param constants The constants of a table.
     * @param oidOf The OID of a constant.
     * @param oid The dotted OID.
     * @return The constant, or null if the OID is not in the table.
     */
    static <E extends Enum<E>> E resolve(E[] constants, Function<E, String> oidOf, String oid) {
        for (E constant : constants) {
            // The first match in declaration order wins. oidOf must not return null.
            if (oidOf.apply(constant).equals(oid)) {
                return constant;
            }
        }
        return null;
    }
}
