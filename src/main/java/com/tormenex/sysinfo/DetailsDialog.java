/*
 * Builds a resizable dialog whose text area lists every environment variable as name=value, one
 * per line, sorted by name. The Close button, the Enter key and the window's close box all end in
 * close(), which hides and disposes the dialog.
 */
package com.tormenex.sysinfo;

import com.tormenex.ui.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * Dialog listing the environment variables of the running program, sorted by name.
 */
public class DetailsDialog extends JDialog {

	private static final ResourceBundle bundle = ResourceBundle.getBundle("com.tormenex.sysinfo.resources");

	public DetailsDialog(JDialog owner, Dialog.ModalityType modality) {
		super(owner, bundle.getString("DetailsDialog.Title"), modality);

		StringBuilder text = new StringBuilder();
		// Copying into a TreeMap orders the lines by name, since System.getenv promises no order;
		// for example, PATH comes before USER.
		for (Map.Entry<String, String> entry : new TreeMap<>(System.getenv()).entrySet()) {
			text.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
		}
		JTextArea textArea = new JTextArea(text.toString());
		textArea.setEditable(false);
		// Puts the caret at the start so the view opens on the first variables.
		textArea.setCaretPosition(0);
		JScrollPane scrollPane = SwingUtil.createScrollPane(textArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setPreferredSize(new Dimension(500, 300));
		scrollPane.setBorder(new EmptyBorder(5, 5, 5, 5));

		JButton closeButton = new JButton(bundle.getString("DetailsDialog.Close"));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				close();
			}
		});

		getContentPane().add(scrollPane, BorderLayout.CENTER);
		getContentPane().add(SwingUtil.createButtonPanel(closeButton, false), BorderLayout.SOUTH);
		// As the default button, Close is pressed by Enter anywhere in the dialog.
		getRootPane().setDefaultButton(closeButton);
		setResizable(true);
		pack();
	}

	/**
	 * Hides first and then disposes, freeing the window's native resources; the button and the
	 * window listener both use it.
	 */
	final void close() {
		setVisible(false);
		dispose();
	}
}
