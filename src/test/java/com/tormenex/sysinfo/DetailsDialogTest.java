/*
 * Builds a DetailsDialog and expects its text area to hold every environment variable of the test
 * process as a KEY=VALUE line.
 */
package com.tormenex.sysinfo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class DetailsDialogTest {

	@Test
	void listsTheEnvironmentVariables() {
		DetailsDialog dialog = new DetailsDialog(new JDialog(), Dialog.ModalityType.MODELESS);
		// The first component of the content pane is a scroll pane, whose viewport shows the text
		// area.
		JScrollPane scrollPane = (JScrollPane) dialog.getContentPane().getComponent(0);
		String text = ((JTextArea) scrollPane.getViewport().getView()).getText();
		for (Map.Entry<String, String> entry : System.getenv().entrySet()) {
			assertTrue(text.contains(entry.getKey() + "=" + entry.getValue() + "\n"), entry.getKey());
		}
		// dispose releases the dialog's window resources.
		dialog.dispose();
	}
}
