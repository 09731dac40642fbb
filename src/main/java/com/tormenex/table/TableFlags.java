/*
 * Holds one public static boolean, false until some code assigns it.
 */
package com.tormenex.table;

/**
 * Flag read by the table renderers; it stays false.
 */
public class TableFlags {
	public static boolean flag;
}
