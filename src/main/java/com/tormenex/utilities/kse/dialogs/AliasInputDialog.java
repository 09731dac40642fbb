package com.tormenex.utilities.kse.dialogs;

import com.tormenex.ui.SwingUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * Asks for the alias of a new entry, starting from a suggested one.
 */
@SuppressWarnings("serial")
public class AliasInputDialog extends JDialog {

	private static final ResourceBundle bundle = ResourceBundle.getBundle("com.tormenex.utilities.kse.dialogs.resources");

	final JTextField aliasField;
	private String alias;

	public AliasInputDialog(JFrame parent, String title, String suggestedAlias) {
		super(parent, title, ModalityType.APPLICATION_MODAL);
		aliasField = new JTextField(suggestedAlias, 20);
		JPanel fieldPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		fieldPanel.add(new JLabel(bundle.getString("AliasInputDialog.alias")));
		fieldPanel.add(aliasField);
		fieldPanel.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 5, 5),
				new CompoundBorder(new EtchedBorder(), new EmptyBorder(5, 5, 5, 5))));

		JButton okButton = new JButton(bundle.getString("AliasInputDialog.ok"));
		okButton.addActionListener(event -> confirm());
		JButton cancelButton = new JButton(bundle.getString("AliasInputDialog.cancel"));
		cancelButton.addActionListener(event -> close());
		cancelButton.registerKeyboardAction(event -> close(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		getContentPane().add(fieldPanel, BorderLayout.CENTER);
		getContentPane().add(SwingUtil.createButtonPanel(okButton, cancelButton, false), BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				close();
			}
		});
		setResizable(false);
		getRootPane().setDefaultButton(okButton);
		pack();
	}

	/**
	 * @return the alias entered, or null when cancelled
	 */
	public String getAlias() {
		return alias;
	}

	/** Takes the trimmed alias; an empty one is refused with a warning and the dialog stays open. */
	final void confirm() {
		String text = aliasField.getText().trim();
		if (text.isEmpty()) {
			JOptionPane.showMessageDialog(this, bundle.getString("AliasInputDialog.empty"), getTitle(),
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		alias = text;
		close();
	}

	final void close() {
		setVisible(false);
		dispose();
	}
}
