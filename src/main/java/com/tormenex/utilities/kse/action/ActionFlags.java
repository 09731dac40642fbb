package com.tormenex.utilities.kse.action;

/**
 * Flags of the actions.
 */
public class ActionFlags {

	/** When set, a key pair import runs on through the sources after the chosen one. */
	public static boolean fallThrough;
}
