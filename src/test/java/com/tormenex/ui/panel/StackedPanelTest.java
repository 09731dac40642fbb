/*
 * Checks that StackedPanel lays out text items as labels with a spacer of the gap size between
 * them, and gives each label the text style's colour.
 */
package com.tormenex.ui.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.junit.jupiter.api.Test;

class StackedPanelTest {

	@Test
	void stacksTextItemsWithGapsInTheTextStyle() {
		StackedPanel panel = new StackedPanel();
		panel.setOrientation(SwingConstants.VERTICAL);
		panel.setGap(40);
		TextStyle style = new TextStyle();
		style.setForeground(Color.RED);
		panel.setTextStyle(style);
		panel.addItem("first");
		panel.addItem("second");
		panel.layoutItems();
		// Two items give three children: label, spacer, label. With vertical orientation, the gap
		// of 40 becomes the spacer's preferred height.
		assertEquals(3, panel.getComponentCount());
		assertEquals(40, panel.getComponent(1).getPreferredSize().height);
		assertEquals("second", ((JLabel) panel.getComponent(2)).getText());
		assertEquals(Color.RED, panel.getComponent(2).getForeground());
	}
}
