/*
 * Holds two package-wide static switches, both false until some code assigns them.
 */
package com.tormenex.utilities.kse.ui;

/**
 * Switches read by the renderers of this package; nothing sets them.
 */
class Flags
{
    static boolean toggleEnabled;
    static boolean active;
}
