/*
 * Immutable rule whose pattern is compiled once in the constructor. An invalid pattern throws
 * PatternSyntaxException there, and a null one leaves hasMask false. masked and the pattern are
 * independent, so a policy can be masked without any pattern.
 */
package com.tormenex.password;

import java.util.regex.Pattern;

/**
 * The rule new passwords must follow: whether they are checked, and against which pattern.
 */
public class PasswordPolicy {

    private final boolean masked;
    private final Pattern mask;

    public PasswordPolicy(boolean masked, String mask) {
        this.masked = masked;
        this.mask = mask == null ? null : Pattern.compile(mask);
    }

    public boolean isMasked() {
        return masked;
    }

    public boolean hasMask() {
        return mask != null;
    }

    public Pattern getMask() {
        return mask;
    }
}
