/*
 * Lets the user pick a time offset as an amount plus a calendar unit, and converts it to
 * milliseconds. buildLayout places a spinner and a unit combo side by side and selects the
 * starting unit. It then attaches a listener so that every unit change rebuilds the spinner model
 * through updateSpinnerModel. getOffsetMillis reads both controls and measures the span by
 * advancing a Calendar. The unit switches in all three methods break only while the static
 * UpdateDialog.counter is zero, which TreeNodeRenderer raises; once it is nonzero, each case also
 * runs every case after it.
 */
package com.tormenex.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class DateOffsetPanel extends JPanel {
	/**
	 * Localized labels shared by all instances. It is loaded once in the static block below, after
	 * stringTable is built, so the key lookups in buildLayout can use it.
	 */
	private static ResourceBundle bundle;
	private JSpinner amountSpinner;
	private JComboBox unitCombo;
	/**
	 * Bundle keys: entries 0 to 3 hold the unit labels, and entry 4 holds the time zone ID that
	 * getOffsetMillis uses.
	 */
	private static final String[] stringTable = new String[] {
		DateOffsetPanel.xorToString(DateOffsetPanel.xorChars("")),
		DateOffsetPanel.xorToString(DateOffsetPanel.xorChars("")),
		DateOffsetPanel.xorToString(DateOffsetPanel.xorChars("")),
		DateOffsetPanel.xorToString(DateOffsetPanel.xorChars("")),
		DateOffsetPanel.xorToString(DateOffsetPanel.xorChars("")),
		
	}
;
	static {
		bundle = ResourceBundle.getBundle(DateOffsetPanel.xorToString(DateOffsetPanel.xorChars(""))); //$NON-NLS-1$
	}
	
	/**
	 * defaultUnitIndex picks the starting unit: 0, 1 and 2 select the first three combo entries,
	 * and any other value, negative included, selects the fourth.
	 */
	public DateOffsetPanel(int defaultUnitIndex) {
		this.buildLayout(defaultUnitIndex);
	}
	
	private void buildLayout(int defaultUnitIndex) {
		int n = UpdateDialog.counter;
		this.amountSpinner = new JSpinner();
		GridBagConstraints c0 = new GridBagConstraints();
		c0.gridheight = 1;
		c0.gridwidth = 1;
		c0.gridx = 0;
		c0.gridy = 0;
		c0.insets = new Insets(0, 0, 0, 5);
		// The labels are listed so that combo index 0 to 3 lines up with the unit cases in
		// updateSpinnerModel and getOffsetMillis, so reordering them changes which unit each label
		// stands for.
		this.unitCombo = new JComboBox(new String[]{
				bundle.getString(stringTable[3]),
				bundle.getString(stringTable[2]),
				bundle.getString(stringTable[0]),
				bundle.getString(stringTable[1])});
		GridBagConstraints c1 = new GridBagConstraints();
		c1.gridheight = 1;
		c1.gridwidth = 1;
		c1.gridx = 1;
		c1.gridy = 0;
		c1.insets = new Insets(0, 0, 0, 0);		
		// The selection is made before the listener is attached below, so setSelectedIndex
		// notifies nothing; updateSpinnerModel is therefore called directly to install the
		// matching range.
		switch (defaultUnitIndex) {
		case 0: /* year */
			this.unitCombo.setSelectedIndex(0);
			this.updateSpinnerModel(0);
			if (n == 0) break;
		case 1: /* month */
			this.unitCombo.setSelectedIndex(1);
			this.updateSpinnerModel(1);
			if (n == 0) break;
		case 2: /* week */
			this.unitCombo.setSelectedIndex(2);
			this.updateSpinnerModel(2);
			if (n == 0) break;
		default: /* day */
			this.unitCombo.setSelectedIndex(3);
			this.updateSpinnerModel(3);
		}
		this.unitCombo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent event) {
				updateSpinnerModel(((JComboBox)event.getSource()).getSelectedIndex());
			}
		});		
		this.setLayout(new GridBagLayout());
		this.add(this.amountSpinner, c0);
		this.add(this.unitCombo, c1);
	}
	
	@Override
	public void setToolTipText(String text) {
		super.setToolTipText(text);
		this.amountSpinner.setToolTipText(text);
		this.unitCombo.setToolTipText(text);
	}
	
	/**
	 * Swaps in a model whose range suits the unit, and carries the current amount over only when
	 * it fits. Example: switching from 5 days to months keeps 5, while 30 days becomes 1 because
	 * 30 exceeds the month maximum of 12. On the first call the spinner still has JSpinner's
	 * default model at 0, which is below the minimum, so it starts at 1.
	 */
	final void updateSpinnerModel(int unitIndex) {
		int n = UpdateDialog.counter;
		// The cast relies on the spinner always holding a SpinnerNumberModel, which the default
		// JSpinner model and every model built here both are.
		Number currentValue = ((SpinnerNumberModel)this.amountSpinner.getModel()).getNumber();
		SpinnerNumberModel model = null;
		switch (unitIndex) {
		case 0: /* year */
			model = new SpinnerNumberModel(1, 1, 999, 1);
			if (n == 0) break;
		case 1: /* month */
			model = new SpinnerNumberModel(1, 1, 12, 1);
			if (n == 0) break;
		case 2: /* week */
			model = new SpinnerNumberModel(1, 1, 52, 1);
			if (n == 0) break;
		default: /* day */
			model = new SpinnerNumberModel(1, 1, 365, 1);
		}
		// The raw Comparable casts work because the bounds built above are Integer values, like
		// the amounts they are compared with.
		if (((Comparable) model.getMaximum()).compareTo(currentValue) >= 0 && ((Comparable) model.getMinimum()).compareTo(currentValue) <= 0)
			model.setValue(currentValue);
		this.amountSpinner.setModel(model);
	}
	
	/**
	 * Returns the milliseconds between the current time and that time advanced by the chosen
	 * amount of the chosen unit, in the zone named by stringTable[4], so the result follows real
	 * calendar lengths. Example: 1 month from a date in a 31-day month gives 31 × 86,400,000 =
	 * 2,678,400,000 ms.
	 */
	public long getOffsetMillis() {
		int n = UpdateDialog.counter;
		Calendar cal0 = Calendar.getInstance(TimeZone.getTimeZone(stringTable[4]));
		Calendar cal1 = Calendar.getInstance(TimeZone.getTimeZone(stringTable[4]));
		int unitIndex = this.unitCombo.getSelectedIndex();
		int selectedAmount = ((Number)this.amountSpinner.getValue()).intValue();
		switch (unitIndex) {
		case 0: /* year */
			cal1.add(Calendar.YEAR, selectedAmount);
			if (n == 0) break;
		case 1: /* month */
			cal1.add(Calendar.MONTH, selectedAmount);
			if (n == 0) break;
		case 2: /* week */
			cal1.add(Calendar.WEEK_OF_MONTH, selectedAmount);
			if (n == 0) break;
		default: /* day */
			cal1.add(Calendar.DAY_OF_WEEK, selectedAmount);
		}
		return cal1.getTimeInMillis() - cal0.getTimeInMillis();
	}
	
	// First decoding step of an obfuscated string constant: masks the first character of one-character strings.
	private static char[] xorChars(String s) {
		char[] chars = s.toCharArray();
		int length;
		do {
			length = chars.length;
			// Only a one-character array is altered; any other length, empty included, is returned
			// unchanged.
			if (length != 1)
				return chars;
		} while (length == 0);
		chars[0] ^= 0x4a;
		return chars;
	}
	
	// Second decoding step: XORs every character with a rotating five-value key.
	private static String xorToString(char[] chars) {
		int length = chars.length;
		int i = 0;
		// An empty array returns at once, because the do-while body would otherwise index
		// chars[0].
		if (chars.length == 0) return "";
		do {
			int key;
			// The key cycles with position, so characters five apart share the same key.
			switch (i % 5) {
			case 0:
				key = 43;
				break;
			case 1:
				key = 55;
				break;
			case 2:
				key = 100;
				break;
			case 3:
				key = 109;
				break;
			default:
				key = 74;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < length);
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}
}
