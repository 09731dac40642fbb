/*
 * Items are added one at a time with addItem, which puts a strut of the current gap before every
 * item except the first and centres each item on both axes. layoutItems asks Swing to lay out and
 * repaint, and release empties the panel.
 */
package com.tormenex.ui.panel;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Panel that stacks items in a row or column with a gap between them; text items are
 * shown as labels in the panel's text style.
 */
public class StackedPanel extends JPanel {

	private int orientation = SwingConstants.HORIZONTAL;
	private int gap;
	private TextStyle textStyle = new TextStyle();

	public StackedPanel() {
		setOrientation(orientation);
	}

	/**
	 * @param orientation SwingConstants.HORIZONTAL or SwingConstants.VERTICAL
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
		// Any value other than VERTICAL gives a horizontal axis; struts already added keep their
		// old direction.
		setLayout(new BoxLayout(this, orientation == SwingConstants.VERTICAL ? BoxLayout.Y_AXIS : BoxLayout.X_AXIS));
	}

	public void setGap(int gap) {
		// Only later addItem calls read it; existing struts keep the old gap.
		this.gap = gap;
	}

	public void setPadding(int padding) {
		setBorder(new EmptyBorder(padding, padding, padding, padding));
	}

	public void setTextStyle(TextStyle textStyle) {
		this.textStyle = textStyle;
	}

	/**
	 * Adds an item: a component as it is, anything else as a label with its text.
	 */
	public void addItem(Object item) {
		// Struts count as components too. For example, three items with gap 4 give item, strut,
		// item, strut, item; after release the count is zero, so no leading strut appears.
		if (getComponentCount() > 0) {
			add(orientation == SwingConstants.VERTICAL ? Box.createVerticalStrut(gap) : Box.createHorizontalStrut(gap));
		}
		JComponent component;
		if (item instanceof JComponent) {
			component = (JComponent) item;
		} else {
			// String.valueOf turns null into the text "null".
			JLabel label = new JLabel(String.valueOf(item));
			if (textStyle.getForeground() != null) {
				label.setForeground(textStyle.getForeground());
			}
			component = label;
		}
		component.setAlignmentX(Component.CENTER_ALIGNMENT);
		component.setAlignmentY(Component.CENTER_ALIGNMENT);
		add(component);
	}

	/**
	 * Lays the items out in the panel's current size.
	 */
	public void layoutItems() {
		revalidate();
		repaint();
	}

	/**
	 * Removes all items.
	 */
	public void release() {
		removeAll();
	}
}
