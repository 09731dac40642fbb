package com.tormenex.x500;

import java.util.ResourceBundle;

/**
 * The texts of this package's name tables, read from its resource bundle.
 */
final class Texts {

    private static final ResourceBundle RESOURCES = ResourceBundle.getBundle("com.tormenex.x500.resources");

    private Texts() {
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
        return get(constant.getDeclaringClass().getSimpleName() + "." + constant.name());
    }
}
