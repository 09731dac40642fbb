/*
 * Reuses this one component for every header cell. Each call sets the text and a matching tooltip,
 * aligns left and lets decorateHeader style it for the column. It then sets a raised bevel with
 * five-pixel side padding, replacing any border set earlier in the call.
 */
package com.tormenex.ui.altname;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import com.tormenex.ui.renderer.BaseHeaderRenderer;

/**
 * Header renderer of the general names and policy tables: left-aligned text
 * with a raised border.
 */
public class HeaderRenderer extends BaseHeaderRenderer
{

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        setText(value.toString());
        setToolTipText(value.toString());
        setHorizontalAlignment(SwingConstants.LEFT);
        decorateHeader(table, this, column);
        setBorder(new CompoundBorder(new BevelBorder(BevelBorder.RAISED), new EmptyBorder(0, 5, 0, 5)));
        return this;
    }
}
