package com.tormenex.utilities.kse.action;

/**
 * Flags the actions read; plain, and false unless set.
 */
public class ActionFlags {

	/** Lets {@link KeyPairImportAction} run the sources after the selected one too. */
	public static boolean fallThrough;
}
