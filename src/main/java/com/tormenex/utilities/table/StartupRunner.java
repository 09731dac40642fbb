/*
 * Runs the application's startup sequence on a Swing-capable thread: it checks the runtime
 * version, applies the look and feel, checks where the Workspace class was loaded from and who
 * signed it, asks for licence acceptance and a required update, then builds the Workspace, starts
 * a reflectively loaded class and opens an optional input file. The static initializer fills a
 * shared string table and the resource bundle before any instance runs. Every user message is
 * looked up in the bundle by a key taken from that table. Any Throwable ends in a modal error
 * dialog and exit code 1.
 */
package com.tormenex.utilities.table;

import com.tormenex.crypto.CryptoException;
import com.tormenex.crypto.policy.PolicyLookup;
import com.tormenex.x500.CertificateLoader;
import com.tormenex.ui.LookAndFeelManager;
import com.tormenex.error.ErrorDialog;
import com.tormenex.dialog2.LicenseDialog;
import com.tormenex.dialog.UpdateDialog;
import com.tormenex.platform.Platform;
import com.tormenex.utilities.kse.action.KeyStoreOpener;
import com.tormenex.utilities.kse.settings.Settings;
import com.tormenex.version.AppVersion;
import com.tormenex.version.VersionException;

import java.awt.Dialog;
import java.awt.SplashScreen;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Built with the settings, a splash screen that may be null and an input file that may be null;
 * run() performs all the work.
 */
public class StartupRunner implements Runnable {
	/**
	 * Source of every user-visible message; each key is an entry of strings.
	 */
	private static ResourceBundle bundle;
	/**
	 * Lower bound that checkVersion compares the current version against.
	 */
	private static final AppVersion minVersion;
	
	private Settings settings;
	private SplashScreen splash;
	private File inputFile;
	
	/**
	 * Indexed table used as bundle keys, a resource suffix, a URL prefix, a location fragment, the
	 * main class name and certificate bytes.
	 */
	private static final String[] strings;

	// decodes the obfuscated string table, then loads the bundle
	static {
		// Seventeen slots: the default branch fills slot 0, then cases 0 to 15 fill slots 1 to 16
		// in order.
		String[] S = new String[17];

		// No case matches this start value, so the first pass takes the default branch; case 15
		// leaves the loop, so the loop body runs 17 times.
		char c = '\uFFFF';
		String s = "";
		decode:
		while(true) {
			switch(c) {
				case 0: {
					S[1] = decodeString(decodeChars(s));
					c = 1;
					s = "";
					break;
				}
			
				case 1: {
					S[2] = decodeString(decodeChars(s));
					c = 2;
					s = "";
					break;
				}
				
				case 2: {
					S[3] = decodeString(decodeChars(s));
					c = 3;
					s = "";
					break;
				}
				
				case 3: {
					S[4] = decodeString(decodeChars(s));
					c = 4;
					s = "";
					break;
				}
				
				case 4: {
					S[5] = decodeString(decodeChars(s));
					c = 5;
					s = "";
					break;
				} 
				
				case 5: {
					S[6] = decodeString(decodeChars(s));
					c = 6;
					s = "";
					break;
				}
				
				case 6: {
					S[7] = decodeString(decodeChars(s));
					c = 7;
					s = "";
					break;
				}
				
				case 7: {
					S[8] = decodeString(decodeChars(s));
					c = 8;
					s = "";
					break;
				}
				
				case 8: {
					S[9] = decodeString(decodeChars(s));
					c = 9;
					s = "";
					break;
				}
				
				case 9: {
					S[10] = decodeString(decodeChars(s));
					c = 10;
					s = "";
					break;
				}
				
				case 10: {
					S[11] = decodeString(decodeChars(s));
					c = 11;
					s = "";
					break;
				}
				
				case 11: {
					S[12] = decodeString(decodeChars(s));
					c = 12;
					s = "";
					break;
				}
				
				case 12: {
					S[13] = decodeString(decodeChars(s));
					c = 13;
					s = "";
					break;
				}
				
				case 13: {
					S[14] = decodeString(decodeChars(s));
					c = 14;
					s = "";
					break;
				}
				
				case 14: {
					S[15] = decodeString(decodeChars(s));
					c = 15;
					s = "";
					break;
				}
				
				case 15: {
					S[16] = decodeString(decodeChars(s));
					// The labelled break leaves the while loop, not just the switch.
					break decode;
				}
				
				default: {
					S[0] = decodeString(decodeChars(s));
					c = 0;
					s = "";
				}
			}
		}

		strings = S;
		// Both static fields are set here, so checkVersion and the verifiers can use them as soon
		// as run() starts.
		bundle = ResourceBundle.getBundle(decodeString(decodeChars("")));
		minVersion = AppVersion.MINIMUM;
	}
	
	public StartupRunner(Settings settings, SplashScreen splash, File inputFile) {
		this.settings = settings;
		this.splash = splash;
		this.inputFile = inputFile;
	}

	@Override
	public void run() {
		// Errors from the version, integrity, dialog and reflection steps all reach the single
		// catch below.
		try {
			// step 1: make sure app meets the minimun version requirement
			if(!checkVersion()) {
				System.exit(1);
			}

			// step 2: set the look and feel
			applyLookAndFeel(settings);

			// step 3: make sure app is digitally signed and has not moved to another jar
			verifyIntegrity();

			// step 4: make sure user has accepted terms of use
			if(!settings.isLicenseAccepted()) {
				// The flag is saved in settings by showLicenseDialog, so a later start skips this
				// dialog.
				showLicenseDialog(settings);
			}

			// step 5: show the update dialog when the policy lookup requires it
			if(PolicyLookup.isUpdateRequired()) {
				showUpdateDialog();
			}

			// step 6: launch main class
			Workspace workspace = new Workspace();
			if(Platform.isSupported()) {
				startMainClass(workspace);
			}
			
			// Initialization runs whether or not the platform is supported.
			workspace.initialize();

			// step 7: process the input file, if any
			if(inputFile != null) {
				// The input file is opened only after the workspace is initialized.
				KeyStoreOpener opener = new KeyStoreOpener(workspace);
				opener.process(inputFile);
			}
		}
		
		catch(Throwable t) {
			// A fresh JFrame is the owner because no main window may exist yet; application
			// modality blocks until the user dismisses the dialog.
			ErrorDialog dialog = new ErrorDialog (
				new JFrame (), Dialog.ModalityType.APPLICATION_MODAL, t
			);
			dialog.setLocationRelativeTo(null);
			dialog.setVisible(true);
			System.exit(1);
		}
		
		finally {
			// closeSplash checks visibility first, so calling it again after a dialog already
			// closed the splash is harmless.
			closeSplash();
		}
	}

	/*
	 * checks that the classes are loaded from the expected location and are
	 * signed by the expected certificate
	 */
	private void verifyIntegrity()
		throws InternalError, CryptoException {

		// The location is checked before the signer; either check throws InternalError, which
		// run() catches.
		verifyLocation(Workspace.class, strings[10]);
		verifySigner(Workspace.class);
	}

	/*
	 * the class must have exactly one signer, equal to the embedded certificate
	 */
	private static void verifySigner(Class<Workspace> clazz)
		throws InternalError, CryptoException {
		// getSigners returns null for an unsigned class; exactly one signer is required.
		Object[] signers = clazz.getSigners();
		if(signers == null || signers.length != 1) {
			throw new InternalError(bundle.getString(strings[1]));
		}

		X509Certificate remCert = (X509Certificate)signers[0];
		// The certificate bytes come from strings[0] using the platform default charset; only the
		// first certificate loaded is compared.
		ByteArrayInputStream certInStr = new ByteArrayInputStream(
			strings[0].getBytes()
		);
		Certificate[] certChain = CertificateLoader.loadCertificates(certInStr);
		X509Certificate locCert = (X509Certificate)certChain[0];

		// X509Certificate equality compares encoded forms, so the signer must match the embedded
		// certificate byte for byte.
		if(locCert.equals(remCert) == false) {
			throw new InternalError(bundle.getString(strings[1]));
		}
	}

	/*
	 * the class must be loaded by a class loader from the expected location
	 */
	private static void verifyLocation(Class<Workspace> clazz, String className) throws InternalError {
		// Reduces the binary name to its simple name; for example "a.b.Workspace" becomes
		// "Workspace", and a name with no dot is kept whole.
		String relName = clazz.getName();
		int last = relName.lastIndexOf('.');
		if(last != -1) {
			relName = relName.substring(last + 1);
		}

		// A null loader means the bootstrap loader, which this check rejects.
		if(clazz.getClassLoader() == null) {
			throw new InternalError(
				MessageFormat.format(
					bundle.getString(strings[6]), clazz.getName()
				)
			);
		}

		// The resource name is resolved relative to the class's package, so the URL points at
		// where the class file itself was found.
		URL codeSource = clazz.getResource(relName + strings[5]);
		if(codeSource == null) {
			throw new InternalError(
				MessageFormat.format(
					bundle.getString(strings[2]), clazz.getName()
				)
			);
		}

		boolean ok = true;
		String randUrl = codeSource.toString();

		/*
		 * the class location must start with the expected prefix and contain
		 * the expected part
		 */
		if(randUrl.startsWith(strings[4]) == false || randUrl.indexOf(className + "") == -1) {
			ok = false;
		}
		
		if(ok == false) {
			throw new InternalError(MessageFormat.format(bundle.getString(strings[3]), clazz.getName()));
		}
	}

	private static void applyLookAndFeel(Settings settings) {
		// Plastic3D is installed first so that a saved look-and-feel name can refer to it.
		LookAndFeelManager.installPlastic3D();
		
		String laf = settings.getLookAndFeel();
		// A saved look and feel is applied, but forceSystemLookAndFeel replaces it with the system
		// one and saves that name; with nothing saved, the system one is applied and saved.
		if(laf != null) {
			LookAndFeelManager.applyLookAndFeel(laf);
			if(Workspace.forceSystemLookAndFeel) {
				laf = LookAndFeelManager.applySystemLookAndFeel();
				settings.setLookAndFeel(laf);
			}
		} else {
			laf = LookAndFeelManager.applySystemLookAndFeel();
			settings.setLookAndFeel(laf);
		}

		// Decoration is set as a default before any frame or dialog is created, so it applies to
		// all of them.
		boolean deco = settings.isLookAndFeelDecorated();
		JFrame.setDefaultLookAndFeelDecorated(deco);
		JDialog.setDefaultLookAndFeelDecorated(deco);
	}

	private static boolean checkVersion() {
		AppVersion jv = null;
		try {
			jv = AppVersion.getCurrent();
		}
		
		catch(VersionException e) {
			// Failing to determine the version is reported both on stderr and in a dialog, and
			// startup stops.
			String msg = bundle.getString(strings[12]);
			System.err.println(msg);
			JOptionPane.showMessageDialog (
				new JFrame(),
				msg,
				KSE.getApplicationName(),
				JOptionPane.ERROR_MESSAGE
			);
			
			return false;
		}

		// A negative result means the runtime is older than the minimum; the pattern receives the
		// current version as {0} and the minimum as {1}.
		if(jv.compareTo(minVersion) < 0) {
			String pattern = bundle.getString(strings[13]);
			String msg = MessageFormat.format(pattern, jv, minVersion);
			System.err.println(msg);
			JOptionPane.showMessageDialog (
				new JFrame(),
				msg,
				KSE.getApplicationName(),
				JOptionPane.ERROR_MESSAGE
			);
			
			return false;
		}
		
		return true;
	}

	private void showLicenseDialog(Settings settings) throws IOException {
		// The splash is closed first so that it cannot cover the modal dialog.
		closeSplash();
		String title = KSE.getApplicationName();
		
		ImageIcon logo = new ImageIcon (
			Toolkit.getDefaultToolkit().createImage (
				getClass().getResource (
					bundle.getString(strings[9])
				)
			)
		);
		
		URL licenseUrl = getClass().getResource (
			bundle.getString(strings[8])
		);

		LicenseDialog licenseDialog = new LicenseDialog (
			new JFrame(), title, logo, licenseUrl
		);
		
		licenseDialog.setLocationRelativeTo(null);
		licenseDialog.setVisible(true);
		// setVisible on this modal dialog returns only after it closes, so the answer is final
		// here.
		boolean accepted = licenseDialog.getAccepted();

		// Declining shows a warning and exits with code 1 without changing settings.
		if(!accepted) {
			String pattern = bundle.getString(strings[7]);
			String msg = MessageFormat.format(pattern, KSE.getApplicationName());
			JOptionPane.showMessageDialog (
				new JFrame(), msg, KSE.getApplicationName(), JOptionPane.WARNING_MESSAGE
			);
			
			System.exit(1);
		}

		settings.setLicenseAccepted(true);
	}

	private void showUpdateDialog() {
		closeSplash();
		// The user is told about the update before the update dialog opens.
		String msg = bundle.getString(strings[16]);
		JOptionPane.showMessageDialog(new JFrame (), msg, KSE.getApplicationName(), JOptionPane.INFORMATION_MESSAGE);

		UpdateDialog dialog = new UpdateDialog(new JFrame());
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);

		// we'll jump out in all cases
		if(dialog.isSucceeded()) {
			msg = bundle.getString(strings[14]);
			JOptionPane.showMessageDialog(new JFrame(), msg, KSE.getApplicationName(), JOptionPane.INFORMATION_MESSAGE);
			Cleanup.perform();
			System.exit(0);
			if(!Workspace.forceSystemLookAndFeel) return;
		}

		if(dialog.isCancelled()) {
			System.exit(1);
			if(!Workspace.forceSystemLookAndFeel) return;
		}

		msg = bundle.getString(strings[15]);
		JOptionPane.showMessageDialog (
			new JFrame(), msg, KSE.getApplicationName(), JOptionPane.WARNING_MESSAGE
		);
		
		System.exit(1);
	}
	
	private void startMainClass(Workspace workspace)
		throws ClassNotFoundException, SecurityException, NoSuchMethodException,
			IllegalArgumentException, InstantiationException, IllegalAccessException,
			InvocationTargetException {
		
		// Loads the class named in strings[11] from the system loader; it needs a public
		// constructor that takes a Workspace. The new instance is not kept.
		ClassLoader loader = ClassLoader.getSystemClassLoader();
		String mainClassName = strings[11];
		Class<?> clazz = loader.loadClass(mainClassName);
		Class<?>[] formalParams = new Class<?>[] { Workspace.class };
		Constructor<?> constructor = clazz.getConstructor(formalParams);
		Object[] actualParams = new Object[] { workspace };
		constructor.newInstance(actualParams);
	}
	
	private void closeSplash() {
		// The splash is null when none was shown.
		if(splash != null && splash.isVisible()) {
			splash .close();
		}
	}
	
	// single-character strings get their first char flipped; an empty string passes through
	private static char[] decodeChars(String str) {
		// toCharArray returns a new array, so changing it in place does not touch the argument.
		// Only a one-char array is altered: its char is XORed with 'B'. The loop body runs at most
		// once.
		char[] chars = str.toCharArray();
		
		char[] result = chars;
		while(result.length < 2) {
			if(result.length == 0) {
				break;
			}
			result[0] ^= 'B';
			break;
		}
		
		return result;
	}
	
	// xors every char with a five-char repeating key
	private static String decodeString(char[] chars) {
        // Key char by position i % 5 is '2', 'z', '0', 'X', 'B'; for example, position 7 gives 7 %
        // 5 = 2, so the key is '0'. The result is interned.
        if (chars.length == 0) return "";
        int i = 0;
        do {
            char c2;
            switch (i % 5) {
                case 0: {
                    c2 = '2';
                    break;
                }
                case 1: {
                    c2 = 'z';
                    break;
                }
                case 2: {
                    c2 = '0';
                    break;
                }
                case 3: {
                    c2 = 'X';
                    break;
                }
                default: {
                    c2 = 'B';
                }
            }
            chars[i] = (char)(chars[i] ^ c2);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
