/*
 * Keeps DefaultMetalTheme's colours and font families but turns the control, menu and window title
 * fonts plain. Each getter derives a new plain font of the same size from the inherited one.
 */
package com.tormenex.ui.theme;

import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * The Metal theme for older runtimes: the default colours with plain instead of bold fonts.
 */
public class CustomMetalTheme extends DefaultMetalTheme {

	@Override
	public FontUIResource getControlTextFont() {
		return plain(super.getControlTextFont());
	}

	@Override
	public FontUIResource getMenuTextFont() {
		return plain(super.getMenuTextFont());
	}

	@Override
	public FontUIResource getWindowTitleFont() {
		return plain(super.getWindowTitleFont());
	}

	private static FontUIResource plain(FontUIResource font) {
		// Wrapped in a FontUIResource again so the font is still marked as coming from the look
		// and feel.
		return new FontUIResource(font.deriveFont(java.awt.Font.PLAIN));
	}
}
