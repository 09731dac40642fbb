/*
 * Tree renderer that shows each node's user object as both text and tooltip, keeping the default
 * icons and selection colours.
 */
package com.tormenex.error;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders the nodes of the stack trace tree: the root, each throwable and its frames, with the text as tooltip.
 */
public class StackTraceCellRenderer extends DefaultTreeCellRenderer {

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        JLabel cell = (JLabel) super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        // Each node must be a DefaultMutableTreeNode; String.valueOf turns a null user object into
        // "null" instead of failing.
        Object item = ((DefaultMutableTreeNode) value).getUserObject();
        cell.setText(String.valueOf(item));
        cell.setToolTipText(String.valueOf(item));
        return cell;
    }
}
