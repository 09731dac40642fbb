/*
 * Holds one static switch, shared by the whole process, which is false until some code sets it.
 */
package com.tormenex.x500;

/**
 * Switches read by the name formatting of this package; they stay off.
 */
public class Flags {

    public static boolean singlePass;
}
