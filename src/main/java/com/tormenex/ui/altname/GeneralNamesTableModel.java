/*
 * Single-column model over the array of a GeneralNames. setGeneralNames swaps the array and
 * refreshes the table. Each cell holds the GeneralName object itself, so a renderer can format it,
 * and NameComparator orders names by their formatted text.
 */
package com.tormenex.ui.altname;

import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

import binor.asn1.x509.GeneralName;
import binor.asn1.x509.GeneralNames;

import com.tormenex.x500.GeneralNameFormatter;

/**
 * Table model with one column: the general names of a {@link GeneralNames}.
 */
public class GeneralNamesTableModel extends AbstractTableModel
{

    private static ResourceBundle resources = ResourceBundle.getBundle("com.tormenex.ui.altname.resources");

    /**
     * Empty until setGeneralNames is called, so the table starts with no rows.
     */
    private GeneralName[] names = new GeneralName[0];

    public void setGeneralNames(GeneralNames generalNames)
    {
        names = generalNames.getGeneralNames();
        fireTableDataChanged();
    }

    @Override
    public int getRowCount()
    {
        return names.length;
    }

    @Override
    public int getColumnCount()
    {
        return 1;
    }

    @Override
    public String getColumnName(int column)
    {
        // Every column index gets the same heading, as there is only one column.
        return resources.getString("names.column");
    }

    @Override
    public Class<?> getColumnClass(int column)
    {
        return GeneralName.class;
    }

    /**
     * @return the general name of the row itself
     */
    @Override
    public Object getValueAt(int row, int column)
    {
        return names[row];
    }

    /**
     * Orders general names by their text, ignoring case.
     */
    public static class NameComparator implements Comparator<GeneralName>
    {

        @Override
        public int compare(GeneralName name1, GeneralName name2)
        {
            // Compares the formatted texts ignoring case, so names that differ only in case, such
            // as A@X and a@x, compare as equal.
            return GeneralNameFormatter.format(name1).compareToIgnoreCase(GeneralNameFormatter.format(name2));
        }
    }
}
