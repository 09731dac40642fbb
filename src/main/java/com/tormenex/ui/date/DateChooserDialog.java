/*
 * Form dialog with one date-and-time spinner; accept commits the typed text and stores the date,
 * which getResult then returns.
 */
package com.tormenex.ui.date;

import java.awt.GridBagLayout;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

import com.tormenex.ui.dialog.FormDialog;

/**
 * Modal dialog to choose a date and time.
 */
public class DateChooserDialog extends FormDialog {

	public static int locked;

	private static ResourceBundle resources = ResourceBundle.getBundle("com.tormenex.ui.date.resources");

	private JSpinner dateSpinner;

	/**
	 * Null until accept succeeds.
	 */
	private Date result;

	public DateChooserDialog(JDialog parent, String title, Date date) {
		super(parent, title);
		buildUi(date);
	}

	public DateChooserDialog(JFrame parent, String title, Date date) {
		super(parent, title);
		buildUi(date);
	}

	private void buildUi(Date date) {
		// Starts at the given date, or now when none is given. Null bounds leave the range open,
		// and DAY_OF_MONTH is the field the arrows step by default.
		dateSpinner = new JSpinner(new SpinnerDateModel(date == null ? new Date() : date, null, null, Calendar.DAY_OF_MONTH));
		dateSpinner.setEditor(new JSpinner.DateEditor(dateSpinner, "yyyy-MM-dd HH:mm:ss"));
		JPanel form = new JPanel(new GridBagLayout());
		addRow(form, 0, resources.getString("date"), dateSpinner);
		layoutForm(form);
	}

	@Override
	protected boolean accept() {
		try {
			// Text typed but not yet committed would be ignored by getValue. Text that cannot be
			// parsed keeps the dialog open with a warning.
			dateSpinner.commitEdit();
		} catch (ParseException e) {
			warn(resources.getString("date.invalid"));
			return false;
		}
		result = (Date) dateSpinner.getValue();
		return true;
	}

	/**
	 * @return the chosen date, or null if the dialog was cancelled
	 */
	public Date getResult() {
		return result;
	}
}
