/*
 * Builds a modal dialog that lists the extensions of an X509Extension in a sortable table and
 * shows the selected extension's decoded value below it. The constructor stores the extensions and
 * builds the whole layout, wiring helper listeners that call back into this class. The selection
 * listener refreshes the value text through updateDetailText, the Details button reaches
 * openDetailsDialog, and both the Close button and window closing end in hideAndDispose. Each
 * value shown is rebuilt from the extension bytes looked up by the OID of the selected row.
 * Resource keys and layout constraints come from a string table filled in the static initializer
 * before any instance exists.
 */
package com.tormenex.utilities.kse.dialogs;

import binor.asn1.OBJECT_IDENTIFIER;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.IOException;
import java.security.cert.X509Extension;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import com.tormenex.asn1.AsnDumpException;
import com.tormenex.x500.Extension;
import com.tormenex.oid.OidComparator;
import com.tormenex.ui.SwingUtil;
import com.tormenex.error.ErrorDialog;
import com.tormenex.utilities.kse.ui.ExtensionDetailDialog;

/**
 * A modal dialog that displays certificate extension values.
 *
 */
public class ExtensionsDialog extends JDialog {

    private static ResourceBundle resources;
    private JPanel tablePanel, valuePanel, mainPanel, closeButtonPanel, valueTextPanel, detailsButtonPanel;
    private JScrollPane tableScrollPane, valueScrollPane;
    private JTable extensionsTable;
    private JLabel valueLabel;
    private JTextArea valueTextArea;
    private JButton detailsButton;
    /**
     * Package-private so that FocusRequestRunnable can request focus on it.
     */
    JButton closeButton;
    /**
     * updateDetailText and openDetailsDialog read the raw extension value from here by the OID
     * shown in the selected row.
     */
    private X509Extension certificateExtensions;
    /**
     * Entries serve as resource keys, BorderLayout constraints, a font name and a client property
     * key, so the indices used in initLayout must match this table.
     */
    private static final String[] strings;

    static {
        // Decodes the obfuscated string constants
        String[] ss = new String[11];
        // Each of the 11 slots passes through xorChars and then decodeString. The bundle name is
        // decoded the same way, so resources is ready before any constructor reads it.
        for (int slot = 0; slot < ss.length; slot++) {
            ss[slot] = ExtensionsDialog.decodeString(ExtensionsDialog.xorChars(""));
        }
        strings = ss;
        resources = ResourceBundle.getBundle(ExtensionsDialog.decodeString(ExtensionsDialog.xorChars("")));
    }

    public ExtensionsDialog(JDialog parent, String title, X509Extension extensions) {
        super(parent, title, Dialog.ModalityType.APPLICATION_MODAL);
        this.certificateExtensions = extensions;
        // initLayout reads certificateExtensions when loading the table, so the field must be
        // assigned first.
        this.initLayout();
    }

    private void initLayout() {
        boolean active = BaseDialog.abortLoops;
        ExtensionTableModel extensionTableModel = new ExtensionTableModel();
        this.extensionsTable = new JTable(extensionTableModel);
        TableRowSorter<TableModel> tableRowSorter = new TableRowSorter<TableModel>(extensionTableModel);
        // Column 2 holds OBJECT_IDENTIFIER values, and the sorter orders them with OidComparator.
        tableRowSorter.setComparator(2, new OidComparator());
        this.extensionsTable.setRowSorter(tableRowSorter);
        this.extensionsTable.setShowGrid(false);
        this.extensionsTable.setRowMargin(0);
        this.extensionsTable.getColumnModel().setColumnMargin(0);
        this.extensionsTable.getTableHeader().setReorderingAllowed(false);
        this.extensionsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        this.extensionsTable.setRowHeight(18);
        int n = 0;
        // While BaseDialog.abortLoops is false, the loop visits every column and gives each a new
        // header renderer and extension cell renderer. When the flag is true, it stops after
        // column 0.
        while (n < this.extensionsTable.getColumnCount()) {
            TableColumn tableColumn = this.extensionsTable.getColumnModel().getColumn(n);
            tableColumn.setHeaderRenderer(new HeaderCellRenderer());
            tableColumn.setCellRenderer(new ExtensionCellRenderer());
            if (!active) {
                ++n;
                if (!active) continue;
            }
            break;
        }
        // Column 0 holds the critical flag, read as a Boolean below. It is pinned at 20 pixels:
        // min, max and preferred widths are equal and resizing is off, so AUTO_RESIZE_ALL_COLUMNS
        // spreads width over the other columns.
        TableColumn tableColumn = this.extensionsTable.getColumnModel().getColumn(0);
        tableColumn.setResizable(false);
        tableColumn.setMinWidth(20);
        tableColumn.setMaxWidth(20);
        tableColumn.setPreferredWidth(20);
        ListSelectionModel listSelectionModel = this.extensionsTable.getSelectionModel();
        // Single selection makes getSelectedRow name the one extension whose value is shown.
        listSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        listSelectionModel.addListSelectionListener(new ExtensionSelectionListener(this));
        this.tableScrollPane = SwingUtil.createScrollPane(this.extensionsTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // Giving the viewport the table's background makes the area below the last row look like
        // part of the table.
        this.tableScrollPane.getViewport().setBackground(this.extensionsTable.getBackground());
        this.tablePanel = new JPanel(new BorderLayout(5, 5));
        this.tablePanel.setPreferredSize(new Dimension(350, 200));
        this.tablePanel.add(this.tableScrollPane, strings[0]);
        this.valuePanel = new JPanel(new BorderLayout(5, 5));
        this.valueLabel = new JLabel(resources.getString(strings[4]));
        this.valuePanel.add(this.valueLabel, strings[9]);
        this.valueTextArea = new JTextArea();
        this.valueTextArea.setFont(new Font(strings[6], Font.PLAIN, 11));
        this.valueTextArea.setEditable(false);
        this.valueTextArea.setToolTipText(resources.getString(strings[10]));
        this.valueTextArea.putClientProperty(strings[1], Boolean.TRUE);
        this.valueScrollPane = SwingUtil.createScrollPane(this.valueTextArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.valueTextPanel = new JPanel(new BorderLayout(5, 5));
        this.valueTextPanel.setPreferredSize(new Dimension(350, 200));
        this.valueTextPanel.add(this.valueScrollPane, strings[0]);
        this.valuePanel.add(this.valueTextPanel, strings[0]);
        this.detailsButton = new JButton(resources.getString(strings[5]));
        SwingUtil.setMnemonic(this.detailsButton, resources.getString(strings[3]).charAt(0));
        this.detailsButton.setToolTipText(resources.getString(strings[7]));
        this.detailsButton.addActionListener(new DetailsActionListener(this));
        this.detailsButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        this.detailsButtonPanel.add(this.detailsButton);
        this.valuePanel.add(this.detailsButtonPanel, strings[8]);
        // Two rows in a GridLayout give the table panel and the value panel equal heights.
        this.mainPanel = new JPanel(new GridLayout(2, 1, 5, 5));
        this.mainPanel.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 5, 5), new CompoundBorder(new EtchedBorder(), new EmptyBorder(5, 5, 5, 5))));
        this.mainPanel.add(this.tablePanel);
        this.mainPanel.add(this.valuePanel);
        this.closeButton = new JButton(resources.getString(strings[2]));
        this.closeButton.addActionListener(new CloseActionListener(this));
        this.closeButtonPanel = SwingUtil.createButtonPanel(this.closeButton, false);
        // Rows are loaded after the selection listener is registered. Selecting row 0 then fires
        // ExtensionSelectionListener, which fills the value area before the dialog is shown. With
        // no rows, nothing is selected and the value area stays empty.
        extensionTableModel.loadExtensions(this.certificateExtensions);
        if (extensionTableModel.getRowCount() > 0) {
            this.extensionsTable.changeSelection(0, 0, false, false);
        }
        this.getContentPane().add(this.mainPanel, strings[0]);
        this.getContentPane().add(this.closeButtonPanel, strings[8]);
        this.setResizable(false);
        this.addWindowListener(new WindowCloseListener(this));
        // Pressing Enter in the dialog activates Close.
        this.getRootPane().setDefaultButton(this.closeButton);
        // Packs only after every component is added, so the 350x200 preferred sizes of both panels
        // set the dialog size.
        this.pack();
        // invokeLater queues the focus request on the event queue, so it runs after this
        // constructor and the current event have finished.
        SwingUtilities.invokeLater(new FocusRequestRunnable(this));
    }

    /**
     * JTable.getValueAt takes view coordinates and maps the row to the model. Reading the OID from
     * column 2 and the flag from column 0 of the selected view row therefore stays correct while
     * rows are sorted.
     */
    final void updateDetailText() {
        int viewIndex = this.extensionsTable.getSelectedRow();
        // With no selected row, the text is cleared and Details is disabled.
        if (viewIndex == -1) {
            this.valueTextArea.setText("");
            this.detailsButton.setEnabled(false);
            if (!BaseDialog.abortLoops) return;
        }
        String id = ((OBJECT_IDENTIFIER)this.extensionsTable.getValueAt(viewIndex, 2)).getId();
        byte[] value = this.certificateExtensions.getExtensionValue(id);
        boolean critical = (Boolean)this.extensionsTable.getValueAt(viewIndex, 0);
        Extension ext = new Extension(id, value, critical);
        // If getDisplayValue throws, the text is cleared and the error is shown in a modal
        // ErrorDialog. Details is still enabled afterwards, so the details dialog can still be
        // opened for that row.
        try {
            this.valueTextArea.setText(ext.getDisplayValue());
        } catch (Exception exception) {
            this.valueTextArea.setText("");
            ErrorDialog errorDialog = new ErrorDialog(this, Dialog.ModalityType.APPLICATION_MODAL, exception);
            errorDialog.setLocationRelativeTo(this);
            errorDialog.setVisible(true);
        }
        // Resetting the caret scrolls a long value back to its first line.
        this.valueTextArea.setCaretPosition(0);
        this.detailsButton.setEnabled(true);
    }

    /**
     * Performs the same row-to-Extension lookup as updateDetailText and passes the result to a
     * modal ExtensionDetailDialog. With no selection it returns without doing anything. An
     * AsnDumpException or IOException thrown while building that dialog is shown in a modal
     * ErrorDialog.
     */
    final void openDetailsDialog() {
        int viewIndex = this.extensionsTable.getSelectedRow();
        if (viewIndex == -1) {
            return;
        }
        String oid = ((OBJECT_IDENTIFIER)this.extensionsTable.getValueAt(viewIndex, 2)).getId();
        byte[] value = this.certificateExtensions.getExtensionValue(oid);
        boolean critical = (Boolean)this.extensionsTable.getValueAt(viewIndex, 0);
        Extension ext = new Extension(oid, value, critical);
        try {
            ExtensionDetailDialog extensionDetailDialog = new ExtensionDetailDialog(this, Dialog.ModalityType.APPLICATION_MODAL, ext);
            extensionDetailDialog.setLocationRelativeTo(this);
            extensionDetailDialog.setVisible(true);
        } catch (AsnDumpException exception) {
            ErrorDialog errorDialog = new ErrorDialog(this, Dialog.ModalityType.APPLICATION_MODAL, exception);
            errorDialog.setLocationRelativeTo(this);
            errorDialog.setVisible(true);
        } catch (IOException exception) {
            ErrorDialog errorDialog = new ErrorDialog(this, Dialog.ModalityType.APPLICATION_MODAL, exception);
            errorDialog.setLocationRelativeTo(this);
            errorDialog.setVisible(true);
        }
    }

    final void onCloseButton() {
        this.hideAndDispose();
    }

    /**
     * Shared by the Close button and the window closing listener. Hiding comes first, then dispose
     * releases the dialog's native window resources.
     */
    final void hideAndDispose() {
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Only a one-character input is changed, by XOR with 48. Any other length passes through
     * unchanged to decodeString.
     */
    private static char[] xorChars(String input) {
        char[] cArray = input.toCharArray();
        if (cArray.length == 1) {
            cArray[0] = (char)(cArray[0] ^ 48);
        }
        return cArray;
    }

    /**
     * XORs each char in place with a key chosen by its index mod 5 (57, 81, 8, 30, 48), so index 7
     * gives 7 % 5 = 2 and key 8. The result is interned, so equal decoded strings share one
     * instance.
     */
    private static String decodeString(char[] input) {
        for (int n = 0; n < input.length; n++) {
            int key;
            switch (n % 5) {
                case 0: {
                    key = 57;
                    break;
                }
                case 1: {
                    key = 81;
                    break;
                }
                case 2: {
                    key = 8;
                    break;
                }
                case 3: {
                    key = 30;
                    break;
                }
                default: {
                    key = 48;
                }
            }
            input[n] = (char)(input[n] ^ key);
        }
        return new String(input).intern();
    }
}
