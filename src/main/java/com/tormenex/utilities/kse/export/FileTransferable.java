/*
 * Wraps one ExportItem as transfer data in two flavors, a one-file list or plain text. For the
 * file flavor, getTransferData writes the item's bytes to a file named by describe() in a
 * directory read from a system property, and returns that file in a list. The property name is
 * decoded once, when the class loads.
 */
package com.tormenex.utilities.kse.export;

import com.tormenex.io.IoUtils;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Offers an export item either as a temporary file or as text.
 */
public class FileTransferable implements Transferable
{
	
	public FileTransferable (ExportItem source)
	{
		this.source = source;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors ()
	{
		return new DataFlavor [] {DataFlavor.javaFileListFlavor, DataFlavor.stringFlavor};
	}

	@Override
	public boolean isDataFlavorSupported (DataFlavor flavor)
	{
		// Compares by identity, so only the two DataFlavor constants match; an equal but distinct
		// flavor object is rejected.
		return flavor == DataFlavor.javaFileListFlavor || flavor == DataFlavor.stringFlavor;
	}

    @Override
    public Object getTransferData (DataFlavor flavor)
        throws UnsupportedFlavorException, IOException
    {
        if (! isDataFlavorSupported (flavor))
            throw new UnsupportedFlavorException (flavor);
        if (flavor == DataFlavor.javaFileListFlavor)
        {
            // Write the item to a temporary file that is removed on exit
            String dirPath = System.getProperty (tempDirKey);
            File file = new File (dirPath, source.describe ());
            // Registered before writing, so the file is scheduled for removal at JVM exit even if
            // the write fails.
            file.deleteOnExit ();
            FileOutputStream out = null;
            try
            {
                out = new FileOutputStream (file);
                out.write (source.getBytes ());
            } finally
            {
                // Runs whether or not the write throws; an IOException from the write still
                // reaches the caller.
                IoUtils.closeQuietly (out);
            }
            List <File> files = new ArrayList <File> ();
            files.add (file);
            return files;
        } else
            return source.getText ();
    }
	
	private ExportItem source;
	private static final String tempDirKey = decode ("");

	// Undoes the XOR masking of the string constant.
	private static String decode (String s)
	{
		char[] chars = s.toCharArray ();
		int length = chars.length;
		int i = 0;
		if (length == 0)
			return "";
		do
		{
			char key;
			// The key cycles with the index modulo 5: index 7 gives 7 % 5 = 2 and key 98.
			switch (i % 5)
			{
				case 0:
					key = 6;
					break;
				case 1:
					key = 31;
					break;
				case 2:
					key = 98;
					break;
				case 3:
					key = 50;
					break;
				default:
					key = 66;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < length);
		return new String (chars).intern ();
	}
}
