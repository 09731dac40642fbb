/*
 * Calls the private startup steps of StartupRunner through reflection on the Swing event thread,
 * then opens a Workspace and checks its frame. A second test checks how Java version strings are
 * parsed and compared with the minimum.
 */
package com.tormenex.utilities.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tormenex.utilities.kse.settings.Settings;
import com.tormenex.version.AppVersion;
import com.tormenex.version.VersionException;

import java.lang.reflect.Method;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

class StartupRunnerTest {

	/**
	 * getDeclaredMethod also finds private methods, and setAccessible lifts the access check;
	 * invoke gets a null receiver because the methods are static.
	 */
	private static Object callStatic(String name, Class<?>[] types, Object... args) throws Exception {
		Method method = StartupRunner.class.getDeclaredMethod(name, types);
		method.setAccessible(true);
		return method.invoke(null, args);
	}

	@Test
	void startsBehindTheIntegrityCheck() throws Exception {
		// Swing work must run on the event thread. Any failure is wrapped in AssertionError, which
		// invokeAndWait rethrows inside an InvocationTargetException, so the test still fails.
		SwingUtilities.invokeAndWait(() -> {
			try {
				assertEquals(Boolean.TRUE, callStatic("checkVersion", new Class<?>[0]));
				Settings settings = Settings.getInstance();
				callStatic("applyLookAndFeel", new Class<?>[] { Settings.class }, settings);
				assertEquals(settings.getLookAndFeel(), UIManager.getLookAndFeel().getClass().getName());

				Workspace workspace = new Workspace();
				workspace.initialize();
				assertTrue(workspace.getFrame().isVisible());
				assertTrue(workspace.getFrame().getContentPane().getComponent(0) instanceof JTabbedPane);
				workspace.getFrame().dispose();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	void readsJavaVersions() throws VersionException {
		// The legacy form 1.8.0_402 drops the leading 1 and takes the update number after the
		// underscore, which gives 8.0.402.
		assertEquals(0, AppVersion.parse("1.8.0_402").compareTo(new AppVersion(8, 0, 402)));
		// These two lines place MINIMUM above 11.0.2 and at or below 17.0.15.
		assertTrue(AppVersion.parse("17.0.15").compareTo(AppVersion.MINIMUM) >= 0);
		assertTrue(AppVersion.parse("11.0.2").compareTo(AppVersion.MINIMUM) < 0);
		assertThrows(VersionException.class, () -> AppVersion.parse("unknown"));
	}
}
