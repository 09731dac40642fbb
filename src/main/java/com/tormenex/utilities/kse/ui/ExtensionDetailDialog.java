/*
 * Shows an extension's encoding as a read-only, monospaced text dump in a scrollable dialog. The
 * constructor titles the dialog with the extension's friendly name, or its dotted OID when that
 * name is null. It then dumps the extension with AsnDumper and hands the text to initLayout, which
 * builds the panels, wires a close button and packs. A dump failure propagates from the
 * constructor, so no dialog is built.
 */
package com.tormenex.utilities.kse.ui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

import com.tormenex.asn1.AsnDumpException;
import com.tormenex.asn1.AsnDumper;
import com.tormenex.ui.SwingUtil;
import com.tormenex.x500.Extension;

/**
 * Dialog showing the ASN.1 structure of an extension value.
 */
public class ExtensionDetailDialog extends JDialog {

    /**
     * Loaded once for the class; a missing key throws MissingResourceException when the close
     * button is built.
     */
    private static final ResourceBundle messages = ResourceBundle.getBundle("com.tormenex.utilities.kse.ui.resources");

    /**
     * Constructor.
     *
     * @param parent The parent dialog.
     * @param modality The modality.
     * @param extension The extension to show.
     * @throws AsnDumpException If the value cannot be dumped.
     * @throws IOException If the dump cannot be formatted.
     */
    public ExtensionDetailDialog(JDialog parent, Dialog.ModalityType modality, Extension extension)
            throws AsnDumpException, IOException {
        super(parent, modality);
        String name = extension.getFriendlyName();
        setTitle(name == null ? extension.getOid().getId() : name);
        initLayout(new AsnDumper().dumpEncodable(extension));
    }

    private void initLayout(String dump) {
        JTextArea dumpTextArea = new JTextArea(dump);
        dumpTextArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        dumpTextArea.setEditable(false);
        // Puts the caret at the start so the view opens on the first line of the dump.
        dumpTextArea.setCaretPosition(0);
        JScrollPane scrollPane = SwingUtil.createScrollPane(dumpTextArea,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Gives pack a starting size of 500 by 300 pixels, so a long dump scrolls inside the
        // dialog instead of growing it.
        scrollPane.setPreferredSize(new Dimension(500, 300));

        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        contentPanel.add(scrollPane, BorderLayout.CENTER);

        JButton closeButton = new JButton(messages.getString("ExtensionDetailDialog.close"));
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        getContentPane().add(contentPanel, BorderLayout.CENTER);
        getContentPane().add(SwingUtil.createButtonPanel(closeButton, false), BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Enter presses the close button; both it and the window's close box end in dispose.
        getRootPane().setDefaultButton(closeButton);
        pack();
    }
}
