/*
 * Draws each tree node with its text, plus an icon and a tooltip taken from resource bundle
 * entries, chosen by the node's depth and position. getTreeCellRendererComponent lets
 * DefaultTreeCellRenderer style the label, then branches on getLevel(). Levels 0, 1, 3 and 4 each
 * have one fixed pair, and level 2 picks by index among siblings. Level 5 picks by sibling index
 * or by matching its text against a bundle entry, and deeper levels pick by their parent's text.
 * After each render, when KseSettings.enabled is set, it raises the static UpdateDialog.counter
 * that steers DateOffsetPanel's unit switches.
 */
package com.tormenex.dialog;

import com.tormenex.utilities.kse.action.KseSettings;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TreeNodeRenderer extends DefaultTreeCellRenderer {
	/**
	 * Every icon path and tooltip is a getString lookup into this bundle, so a missing key throws
	 * MissingResourceException while a row is being painted.
	 */
	private static ResourceBundle bundle;
	/**
	 * Bundle keys, used as pairs of icon resource path and tooltip text for each node kind. The
	 * pairs are not stored in order, so match each index by the branch that uses it; entry 15 is
	 * node text that levels 5 and deeper compare against.
	 */
	private static final String[] stringTable = new String[] {
		TreeNodeRenderer.xorToString(TreeNodeRenderer.xorChars("")),
		TreeNodeRenderer.xorToString(TreeNodeRenderer.xorChars("")),
		TreeNodeRenderer.xorToString(TreeNodeRenderer.xorChars("")),
		TreeNodeRenderer.xorToString(TreeNodeRenderer.xorChars("")),
		TreeNodeRenderer.xorToString(TreeNodeRenderer.xorChars("")),
		TreeNodeRenderer.xorToString(TreeNodeRenderer.xorChars("")),
		TreeNodeRenderer.xorToString(TreeNodeRenderer.xorChars("")),
		TreeNodeRenderer.xorToString(TreeNodeRenderer.xorChars("")),
		TreeNodeRenderer.xorToString(TreeNodeRenderer.xorChars("")),
		TreeNodeRenderer.xorToString(TreeNodeRenderer.xorChars("")),
		TreeNodeRenderer.xorToString(TreeNodeRenderer.xorChars("")),
		TreeNodeRenderer.xorToString(TreeNodeRenderer.xorChars("")),
		TreeNodeRenderer.xorToString(TreeNodeRenderer.xorChars("")),
		TreeNodeRenderer.xorToString(TreeNodeRenderer.xorChars("")),
		TreeNodeRenderer.xorToString(TreeNodeRenderer.xorChars("")),
		TreeNodeRenderer.xorToString(TreeNodeRenderer.xorChars("")),
		TreeNodeRenderer.xorToString(TreeNodeRenderer.xorChars("")),
		TreeNodeRenderer.xorToString(TreeNodeRenderer.xorChars("")),
		TreeNodeRenderer.xorToString(TreeNodeRenderer.xorChars("")),
		TreeNodeRenderer.xorToString(TreeNodeRenderer.xorChars("")),
		TreeNodeRenderer.xorToString(TreeNodeRenderer.xorChars("")),
		TreeNodeRenderer.xorToString(TreeNodeRenderer.xorChars("")),
		TreeNodeRenderer.xorToString(TreeNodeRenderer.xorChars("")),
		TreeNodeRenderer.xorToString(TreeNodeRenderer.xorChars("")),
		TreeNodeRenderer.xorToString(TreeNodeRenderer.xorChars("")),
		
	}
;
	static {
		bundle = ResourceBundle.getBundle(TreeNodeRenderer.xorToString(TreeNodeRenderer.xorChars(""))); //$NON-NLS-1$
	}
	
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		int n = UpdateDialog.counter;
		JLabel component = (JLabel) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		// The label shows the node's toString, which is the same text the later equals checks
		// compare.
		component.setText(value.toString());
		final DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)value;
		ImageIcon icon = null;
		// getLevel is the distance from the root, so level 0 is the parentless root; the branches
		// that call getParent are reached only from level 2 down, where a parent exists.
		if (treeNode.getLevel() == 0) {
			icon = new ImageIcon(this.getClass().getResource(bundle.getString(stringTable[10])));
			component.setToolTipText(bundle.getString(stringTable[11]));
		}
		else if (treeNode.getLevel() == 1) {
			icon = new ImageIcon(this.getClass().getResource(bundle.getString(stringTable[4])));
			component.setToolTipText(bundle.getString(stringTable[16]));
		}
		else if (treeNode.getLevel() == 2) {
			// The first and second children each get their own pair, and every later sibling
			// shares the third.
			int siblingIndex = treeNode.getParent().getIndex(treeNode);
			if (siblingIndex == 0) {
				icon = new ImageIcon(this.getClass().getResource(bundle.getString(stringTable[1])));
				component.setToolTipText(bundle.getString(stringTable[21]));
			}
			else if (siblingIndex == 1) {
				icon = new ImageIcon(this.getClass().getResource(bundle.getString(stringTable[22])));
				component.setToolTipText(bundle.getString(stringTable[8]));
			}
			else {
				icon =  new ImageIcon(this.getClass().getResource(bundle.getString(stringTable[13])));
				component.setToolTipText(bundle.getString(stringTable[23]));
			}
		}
		else if (treeNode.getLevel() == 3) {
			icon =  new ImageIcon(this.getClass().getResource(bundle.getString(stringTable[0])));
			component.setToolTipText(bundle.getString(stringTable[24]));
		}
		else if (treeNode.getLevel() == 4) {
			icon = new ImageIcon(this.getClass().getResource(bundle.getString(stringTable[5])));
			component.setToolTipText(bundle.getString(stringTable[9]));
		}
		else if (treeNode.getLevel() == 5) {
			// The first-child test comes before the text match, so a first child whose text equals
			// entry 15 still gets the first pair.
			if (treeNode.getParent().getIndex(treeNode) == 0) {
				icon =  new ImageIcon(this.getClass().getResource(bundle.getString(stringTable[6])));
				component.setToolTipText(bundle.getString(stringTable[7]));
			}
			else if (treeNode.toString().equals(bundle.getString(stringTable[15]))) {
				icon =  new ImageIcon(this.getClass().getResource(bundle.getString(stringTable[19])));
				component.setToolTipText(bundle.getString(stringTable[12]));
			}
			else {
				icon =  new ImageIcon(this.getClass().getResource(bundle.getString(stringTable[3])));
				component.setToolTipText(bundle.getString(stringTable[2]));
			}
		}
		else {
			// Levels 6 and below look only at the parent's text, so all children of a node whose
			// text equals entry 15 share one pair.
			if (treeNode.getParent().toString().equals(bundle.getString(stringTable[15]))) {
				icon =  new ImageIcon(this.getClass().getResource(bundle.getString(stringTable[18])));
				component.setToolTipText(bundle.getString(stringTable[17]));
			}
			else {
				icon =  new ImageIcon(this.getClass().getResource(bundle.getString(stringTable[14])));
				component.setToolTipText(bundle.getString(stringTable[20]));
			}
		}
		component.setIcon(icon);
		// n was read at the start of this call, so this stores one more than that value. With the
		// setting on, the counter is nonzero after the first render, and from then on the
		// DateOffsetPanel switches run their later cases too.
		if (KseSettings.enabled) UpdateDialog.counter = ++n;
		return component;
	}
	
	// First decoding step of an obfuscated string constant: masks the first character of one-character strings.
	private static char[] xorChars(String s) {
		char[] chars = s.toCharArray();
		int length;
		do {
			length = chars.length;
			// Only a one-character array is altered; any other length, empty included, is returned
			// unchanged.
			if (length != 1)
				return chars;
		} while (length == 0);
		chars[0] ^= 0x7c;
		return chars;
	}
	
	// Second decoding step: XORs every character with a rotating five-value key.
	private static String xorToString(char[] chars) {
		int length = chars.length;
		int i = 0;
		// An empty array returns at once, because the do-while body would otherwise index
		// chars[0].
		if (chars.length == 0) return "";
		do {
			int key;
			// The key cycles with position, so characters five apart share the same key.
			switch (i % 5) {
			case 0:
				key = 47;
				break;
			case 1:
				key = 42;
				break;
			case 2:
				key = 82;
				break;
			case 3:
				key = 122;
				break;
			default:
				key = 124;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < length);
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}
}
