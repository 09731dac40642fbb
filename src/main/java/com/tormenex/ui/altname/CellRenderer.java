/*
 * Lets the default renderer set colours and focus for the cell, then swaps its text for the
 * formatted general name. The same text goes into the tooltip, so a cut-off name can still be
 * read, and the sides are padded by five pixels.
 */
package com.tormenex.ui.altname;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

import binor.asn1.x509.GeneralName;

import com.tormenex.x500.GeneralNameFormatter;

/**
 * Cell renderer that shows a general name as text.
 */
public class CellRenderer extends DefaultTableCellRenderer
{

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        JLabel cell = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        String text = GeneralNameFormatter.format((GeneralName) value);
        cell.setText(text);
        cell.setToolTipText(text);
        cell.setBorder(new EmptyBorder(0, 5, 0, 5));
        return cell;
    }
}
