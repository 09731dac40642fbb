/*
 * Password field that returns its contents only when the whole text matches a pattern fixed at
 * construction.
 */
package com.tormenex.password;

import java.util.regex.Pattern;

import javax.swing.JPasswordField;

/**
 * A password field whose password must match a pattern; without one it must not be empty.
 */
public class MaskedPasswordField extends JPasswordField {

    /**
     * DOTALL lets a newline count as a character, so any password of at least one character
     * matches.
     */
    private static final Pattern NOT_EMPTY = Pattern.compile(".+", Pattern.DOTALL);

    private final Pattern mask;

    public MaskedPasswordField(int columns) {
        this(columns, NOT_EMPTY);
    }

    public MaskedPasswordField(int columns, Pattern mask) {
        super(columns);
        this.mask = mask;
    }

    /**
     * The password, or null when it does not match the mask.
     */
    public char[] getMaskedPassword() {
        char[] password = getPassword();
        // matches needs the whole password to fit the mask: with mask [0-9]{4}, the input 12345
        // returns null. Under the default mask, an empty field returns null.
        return mask.matcher(java.nio.CharBuffer.wrap(password)).matches() ? password : null;
    }
}
