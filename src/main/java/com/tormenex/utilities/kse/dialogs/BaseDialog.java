package com.tormenex.utilities.kse.dialogs;

import java.awt.Dialog;

import javax.swing.JDialog;

/**
 * Base class of dialogs that produce an encoded extension value.
 */
public abstract class BaseDialog extends JDialog {

	/**
	 * When set, the loops that read it stop after their first pass.
	 */
	public static boolean abortLoops;
	
	/**
	 * Constructor
	 * 
	 * @param parent The dialog's parent
	 * @param modality Modality type
	 */
	public BaseDialog(JDialog parent, Dialog.ModalityType modality) {
		super(parent, modality);
	}

	/**
	 * Gets the encoded extension value.
	 * 
	 * @return The extension value as an array of bytes.
	 */
	public abstract byte[] getEncodedValue();
}
