/*
 * Keeps an application home directory in a JVM system property whose key is strings[0]. Loading
 * the class copies the property keyed by strings[1] into that key when it is set; setHome stores a
 * directory, and getHome reads it back as a File.
 */
package com.tormenex.ui;

import java.io.File;
import java.util.Properties;

public class AppHome
{
	private static final String[] strings;
	static
	{
		String strin0 = "";
		strin0 = decodeString(strin0.toCharArray());
		String strin1 = "";
		strin1 = decodeString(strin1.toCharArray());
		strings = new String[] {strin0, strin1};
		syncHomeProperty();
	}

	private static void syncHomeProperty()
	{
		String property = System.getProperty(strings[1]);
		if (property != null)
		{
			System.setProperty(strings[0], property);
		}
	}

	public static void setHome(File path)
	{
		if (path != null)
		{
			if (!path.isDirectory())
			{
				// A non-directory is replaced by its parent, so passing a file inside the home
				// folder stores that folder.
				path = path.getParentFile();
			}

			if (path != null && path.exists())
			{
				// The current system properties become defaults of the new set, so the other keys
				// stay readable through getProperty.
				Properties properties = new Properties(System.getProperties());
				properties.setProperty(strings[0], path.getAbsolutePath());
				System.setProperties(properties);
			}
		}
	}

	public static File getHome()
	{
		return new File(System.getProperty(strings[0]));
	}
	private static String decodeString(char[] b) {
		b = b.clone();
		for (int i = 0; i < b.length; i++) {
			b[i] ^= i % 5 == 0 ? 'z' : i % 5 == 1 ? '!' : i % 5 == 2 ? 'T' : i % 5 == 3 ? '`' : 'b';
		}
		return new String(b).intern();
	}
}
