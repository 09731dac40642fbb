/*
 * Chooses and installs the Swing look and feel. applySystemLookAndFeel picks a class name from
 * platform settings and hands it to applyLookAndFeel, which sets a Plastic or Metal theme when
 * that class is chosen and then calls UIManager.setLookAndFeel. Lookup and loading failures are
 * swallowed there. The query methods compare the active look and feel's exact class name with
 * fixed names.
 */
package com.tormenex.ui;

import com.jgoodies.looks.plastic.Plastic3DLookAndFeel;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.theme.SkyBlue;
import com.tormenex.ui.theme.CustomMetalTheme;
import com.tormenex.version.AppVersion;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

public class LookAndFeelManager
{
	private static final String WINDOWS = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
	private static final String WINDOWS_CLASSIC = "com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel";

	private static final String[] strings;
	static
	{
		String strin0 = "";
		strin0 = decodeString(strin0.toCharArray());
		String strin1 = "";
		strin1 = decodeString(strin1.toCharArray());
		String strin2 = "";
		strin2 = decodeString(strin2.toCharArray());
		strings = new String[] {strin0, strin1, strin2};
	}

	public static void installPlastic3D()
	{
		// Only registers Plastic3D under the name in strings[2] among the installed look and
		// feels; it does not make it active.
		UIManager.installLookAndFeel(strings[2], Plastic3DLookAndFeel.class.getName());
	}

	public static void applyLookAndFeel(String className)
	{
		try
		{
			// The labelled block lets theme setup end early with break while still reaching
			// setLookAndFeel below.
			applyTheme:
			{
				if (className.equals(Plastic3DLookAndFeel.class.getName()))
				{
					// The theme is set before setLookAndFeel below, so the newly installed look
					// and feel starts with it.
					PlasticLookAndFeel.setCurrentTheme(new SkyBlue());
					UIManager.put(strings[0], Boolean.FALSE);
					if (InputBlocker.blockDepth == 0)
					{
						break applyTheme;
					}
				}
				if (className.equals(MetalLookAndFeel.class.getName()))
				{
					// Versions older than AppVersion.METAL_THEME_MIN get CustomMetalTheme;
					// otherwise, or when blockDepth is nonzero, the theme class named in
					// strings[1] is loaded by reflection.
					if (AppVersion.current().compareTo(AppVersion.METAL_THEME_MIN) < 0)
					{
						MetalLookAndFeel.setCurrentTheme(new CustomMetalTheme());
						if (InputBlocker.blockDepth == 0)
						{
							break applyTheme;
						}
					}
					try
					{
						// If that class cannot be found or created, Metal keeps whichever theme is
						// already current.
						MetalLookAndFeel.setCurrentTheme((MetalTheme)Class.forName(strings[1]).newInstance());
					}
					catch (ClassNotFoundException ignore)
					{
					}
					catch (IllegalAccessException ignore)
					{
					}
					catch (InstantiationException ignore)
					{
					}
				}
			}

			// className must be non-null, because equals is called on it first; a failure here
			// leaves the previous look and feel active.
			UIManager.setLookAndFeel(className);
		}
		catch (UnsupportedLookAndFeelException ignore)
		{
		}
		catch (ClassNotFoundException ignore)
		{
		}
		catch (InstantiationException ignore)
		{
		}
		catch (IllegalAccessException ignore)
		{
		}
	}

	public static String applySystemLookAndFeel()
	{
		String lookAndFeelClassName = null;
		// Preference order is the platform's own look and feel when Platform asks for it, then the
		// Windows class on Windows, then Plastic3D; a non-Windows host without that preference
		// gets Plastic3D.
		if (com.tormenex.platform.Platform.isSystemLookAndFeelPreferred())
		{
			lookAndFeelClassName = UIManager.getSystemLookAndFeelClassName();
		}
		else if (com.tormenex.platform.Platform.isWindows())
		{
			lookAndFeelClassName = WINDOWS;
		}
		else
		{
			lookAndFeelClassName = Plastic3DLookAndFeel.class.getName();
		}

		applyLookAndFeel(lookAndFeelClassName);
		// The chosen name is returned even if applying it failed, because applyLookAndFeel reports
		// no errors.
		return lookAndFeelClassName;
	}

	public static boolean isSystemLookAndFeelActive()
	{
		String currentClassName = UIManager.getLookAndFeel().getClass().getName();
		// Both conditions must hold, so the system class being active without the platform
		// preference still gives false.
		return com.tormenex.platform.Platform.isSystemLookAndFeelPreferred() && UIManager.getSystemLookAndFeelClassName().equals(currentClassName);
	}

	public static boolean isWindowsLookAndFeel()
	{
		return isLookAndFeelOf(WINDOWS);
	}

	public static boolean isWindowsClassicLookAndFeel()
	{
		return isLookAndFeelOf(WINDOWS_CLASSIC);
	}

	private static boolean isLookAndFeelOf(String className)
	{
		// Exact name comparison, so a subclass of the Windows look and feel does not match.
		String currentClassName = UIManager.getLookAndFeel().getClass().getName();
		return currentClassName.equals(className);
	}
	private static String decodeString(char[] b) {
		b = b.clone();
		for (int i = 0; i < b.length; i++) {
			// XORs each char with a key that repeats every five positions, then interns the
			// result.
			b[i] ^= i % 5 == 0 ? 'Z' : i % 5 == 1 ? '@' : i % 5 == 2 ? 1 : i % 5 == 3 ? 'c' : '^';
		}
		return new String(b).intern();
	}
}
