/*
 * Calls ProviderInfoDialog's private tree methods against the SunJCE provider. It checks that
 * algorithm names lose their type prefix and their attribute entries, and that values and
 * attribute counts match the provider's own properties.
 */
package com.tormenex.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Provider;
import java.security.Security;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ProviderInfoDialogTest {

	// The dialog's constructor stops at a hidden mnemonic text, so the tree methods run on an unconstructed instance.
	private static Object call(String name, Object... args) throws Exception {
		Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
		Field field = unsafeClass.getDeclaredField("theUnsafe");
		field.setAccessible(true);
		// allocateInstance makes the object without running any constructor. Every field is
		// therefore left at its default, so the methods called must not depend on those fields.
		Object dialog = unsafeClass.getMethod("allocateInstance", Class.class).invoke(field.get(null), ProviderInfoDialog.class);
		// Takes the first declared method with that name, whatever its parameters. invoke wraps
		// any exception thrown by that method in InvocationTargetException.
		for (Method m : ProviderInfoDialog.class.getDeclaredMethods()) {
			if (m.getName().equals(name)) {
				m.setAccessible(true);
				return m.invoke(dialog, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	@Test
	void listsTheAlgorithmsOfAnEngineTypeInTheProviderKeyFormat() throws Exception {
		Provider sunJce = Security.getProvider("SunJCE");
		List<String> ciphers = Arrays.asList((String[]) call("listAlgorithms", "Cipher", sunJce));
		assertTrue(ciphers.contains("AES"), ciphers.toString());
		assertTrue(ciphers.stream().noneMatch(c -> c.startsWith("Cipher") || c.contains(" ")), ciphers.toString());
		assertTrue(Arrays.asList((String[]) call("listAlgorithms", "Mac", sunJce)).contains("HmacSHA256"));
		assertEquals(sunJce.getProperty("Cipher.AES"), call("getPropertyValue", "AES", "Cipher", sunJce));
		String[] attributes = (String[]) call("listAttributes", "AES", "Cipher", sunJce);
		// The trailing space counts only attribute keys such as "Cipher.AES SupportedModes", and
		// not the keys of other algorithms whose names start with AES.
		assertEquals(sunJce.keySet().stream().filter(k -> k.toString().startsWith("Cipher.AES ")).count(), attributes.length);
	}
}
