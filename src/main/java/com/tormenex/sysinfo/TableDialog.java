package com.tormenex.sysinfo;

import com.tormenex.table.HeaderCellRenderer;
import com.tormenex.table.RowCellRenderer;
import com.tormenex.ui.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

public class TableDialog extends JDialog {


	JButton closeButton;

	private static ResourceBundle messages;

	private JTable table;

	private JScrollPane tableScroll;

	private JPanel tablePanel;

	private JPanel buttonPanel;

	private static final String[] encodedStrings;

	static {
		encodedStrings = new String[]{
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
		};
		messages = ResourceBundle.getBundle(decodeString(decodeChars("")));
	}


	public TableDialog(JDialog dialog, Dialog.ModalityType modality ) {

		this(dialog, messages.getString(encodedStrings[0]), modality) ;


	}

	public TableDialog(JDialog dialog, String title, Dialog.ModalityType modality) {
		super(dialog, title, modality);

		buildLayout() ;

	}

	private void buildLayout() {

		InfoTableModel tableModel = new InfoTableModel();

		tableModel.load();

		table = new JTable(tableModel);

		table.setRowMargin(0);
		table.getColumnModel().setColumnMargin(0);
		table.getTableHeader().setReorderingAllowed(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		TableRowSorter<InfoTableModel> sorter = new TableRowSorter<InfoTableModel>(tableModel);
		table.setRowSorter(sorter);
		
		for(int i = 0; i < table.getColumnCount(); i++ ) {

			TableColumn column = table.getColumnModel().getColumn(i);

			if(i == 0) {
				column.setPreferredWidth(200);
				
				 if(SystemInfoDialog.active) {
					column.setPreferredWidth(300);
				}
				
			}else {
				column.setPreferredWidth(300);
			}

				column.setHeaderRenderer(new HeaderCellRenderer());
				column.setCellRenderer(new RowCellRenderer());
				
			
			if(SystemInfoDialog.active) {
				break;
			}
		}

		tableScroll = SwingUtil.createScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		tableScroll.getViewport().setBackground(table.getBackground());

		tablePanel = new JPanel(new BorderLayout(10, 10));
		tablePanel.setPreferredSize(new Dimension(500, 300));
		tablePanel.add(tableScroll, encodedStrings[3]);
		tablePanel.setBorder(new EmptyBorder(5,5,5,5));


	

		closeButton = new JButton(messages.getString(encodedStrings[1]));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onClosePressed();

			}
		});
		
		buttonPanel = SwingUtil.createButtonPanel(closeButton, false);

		getContentPane().add(tablePanel, encodedStrings[3]);
		getContentPane().add(buttonPanel, encodedStrings[2]);


		setResizable(false);

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				closeDialog();
			}
		});

		getRootPane().setDefaultButton(closeButton);

		pack();

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				closeButton.requestFocus();
			}
		}
				);


	}


	/**
	 * Handles close button event.
	 */
	final void onClosePressed() {
		closeDialog();
	}


	/**
	 * Closes the dialog.
	 */
	final void closeDialog() {
		setVisible(false);
		dispose();
	}
	
	
	
	
	 private static char[] decodeChars(String s) {
		char c[] = s.toCharArray();
		int l;
		do {
			l = c.length;
			if (l != 1) {
				return c;
			}
		} while (l == 0);
		c[0] = (char) (c[0] ^ '\n');
		return c;
	}


	private static String decodeString(char[] c) {
		int l = c.length;
		int i = 0;
		if (c.length == 0) return "";
		do {
			char t = c[i];
			switch (i % 5) {
			case 0:
				c[i] = (char) (t ^ ' ');
				break;
			case 1:
				c[i] = (char) (t ^ '\u000F');
				break;
			case 2:
				c[i] = (char) (t ^ 'M');
				break;
			case 3:
				c[i] = (char) (t ^ 'K');
				break;
			default:
				c[i] = (char) (t ^ '\n');
				break;
			}
			i++;
		} while (i < l);

		return (new String(c)).intern();
	}

}
