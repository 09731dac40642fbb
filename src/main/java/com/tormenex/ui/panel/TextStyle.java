/*
 * Holds one mutable foreground colour for panel items; it stays null until setForeground is
 * called.
 */
package com.tormenex.ui.panel;

import java.awt.Color;

/**
 * Text attributes for the items of a StackedPanel.
 */
public class TextStyle {

	private Color foreground;

	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	public Color getForeground() {
		return foreground;
	}
}
