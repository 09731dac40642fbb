/*
 * Draws keystore tree nodes, taking the label from the node's text and choosing an icon by tree
 * depth. First-level nodes use their index under the root, third- and fifth-level nodes compare
 * their text against bundle messages, second-level nodes share one icon, and other depths get a
 * default. Lookup keys and the bundle name are decoded once in the static initializer, and the
 * bundle then turns each key into an icon resource path. Each render flips the shared KseSettings
 * flag if Flags.toggleEnabled was set when the call began.
 */
package com.tormenex.utilities.kse.ui;

import com.tormenex.utilities.kse.action.KseSettings;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class KeyStoreTreeCellRenderer extends DefaultTreeCellRenderer {

  private static ResourceBundle bundle;
  /**
   * Used by position below, so reordering these assignments changes which icon or label each index
   * selects.
   */
  private static final String[] strings;

  static {
    // Each entry passes through toChars and then decode; decode changes the array in place and
    // returns an interned string.
    String[] decoded = new String[14];
          decoded[0]  = decode(toChars(""));
          decoded[1]  = decode(toChars(""));
          decoded[2]  = decode(toChars(""));
          decoded[3]  = decode(toChars(""));
          decoded[4]  = decode(toChars(""));
          decoded[5]  = decode(toChars(""));
          decoded[6]  = decode(toChars(""));
          decoded[7]  = decode(toChars(""));
          decoded[8]  = decode(toChars(""));
          decoded[9]  = decode(toChars(""));
          decoded[10] = decode(toChars(""));
          decoded[11] = decode(toChars(""));
          decoded[12] = decode(toChars(""));
          decoded[13] = decode(toChars(""));
    strings = decoded;
    // If the bundle cannot be found, getBundle throws MissingResourceException here, which fails
    // class initialisation.
    bundle = ResourceBundle.getBundle(decode(toChars("")));
  }

  @Override
  public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean sel,
      final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
    // Captured before rendering, so the flip at the end depends on the flag's value on entry.
    final boolean change = Flags.toggleEnabled;
    final JLabel comp =
        (JLabel) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    // Assumes a non-null value; the cast below also requires a DefaultMutableTreeNode, or it
    // throws ClassCastException.
    comp.setText(value.toString());
    ImageIcon icon = null;
    final DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
    if (node.getLevel() == 1) {
      // first-level nodes take their icon from their position under the root
      final int index = node.getParent().getIndex(node);
      if (index == 0) {
        icon = new ImageIcon(getClass().getResource(bundle.getString(strings[0])));
      } else if (index == 1) {
        icon = new ImageIcon(getClass().getResource(bundle.getString(strings[11])));
      } else if (index == 2) {
        icon = new ImageIcon(getClass().getResource(bundle.getString(strings[4])));
      } else if (index == 3) {
        icon = new ImageIcon(getClass().getResource(bundle.getString(strings[5])));
      } else if (index == 4) {
        icon = new ImageIcon(getClass().getResource(bundle.getString(strings[6])));
      } else if (index == 5) {
        icon = new ImageIcon(getClass().getResource(bundle.getString(strings[2])));
      }
    } else if (node.getLevel() == 2) {
      // Every second-level node shares one icon.
      icon = new ImageIcon(getClass().getResource(bundle.getString(strings[10])));
    } else if (node.getLevel() == 3) {
      // The node text is checked against three bundle messages in order, and the first match wins;
      // text matching none of them gets the default icon from strings[7].
      if (value.toString().equals(bundle.getString(strings[8]))) {
        icon = new ImageIcon(getClass().getResource(bundle.getString(strings[9])));
      } else if (value.toString().equals(bundle.getString(strings[3]))) {
        icon = new ImageIcon(getClass().getResource(bundle.getString(strings[13])));
      } else if (value.toString().equals(bundle.getString(strings[1]))) {
        icon = new ImageIcon(getClass().getResource(bundle.getString(strings[12])));
      } else {
        icon = new ImageIcon(getClass().getResource(bundle.getString(strings[7])));
      }
    } else if (node.getLevel() == 5) {
      if (value.toString().equals(bundle.getString(strings[1]))) {
        icon = new ImageIcon(getClass().getResource(bundle.getString(strings[12])));
      } else {
        icon = new ImageIcon(getClass().getResource(bundle.getString(strings[7])));
      }
    } else {
      icon = new ImageIcon(getClass().getResource(bundle.getString(strings[7])));
    }
    // A null icon here leaves the node drawn without one.
    comp.setIcon(icon);
    if (change) {
      KseSettings.toggled = !KseSettings.toggled;
    }
    return comp;
  }

  // single-character strings get their first character masked before decoding
  private static char[] toChars(final String s) {
    // An empty array returns at once; otherwise the loop body runs only once, because the length
    // is then at least 1. Arrays of two or more characters come back unchanged, so only a
    // one-character array reaches the XOR below.
    final char[] chars = s.toCharArray();
    int length;
    if (chars.length == 0) {
      return chars;
    }
    do {
      length = chars.length;
      if (length >= 2) {
        return chars;
      }
    } while (length == 0);
    chars[0] ^= 0x5c;
    return chars;
  }

  // xor each character with a five-value repeating key
  private static String decode(final char[] chars) {
    // The empty check is needed because the do-while would otherwise index position 0.
    int i = 0;
    if (chars.length == 0) {
      return "";
    }
    do {
      final int key;
      // For example, index 7 gives 7 % 5 = 2, so it is XORed with 81, and index 10 wraps back to
      // key 85.
      switch (i % 5) {
        case 0:
          key = 85;
          break;
        case 1:
          key = 97;
          break;
        case 2:
          key = 81;
          break;
        case 3:
          key = 69;
          break;
        default:
          key = 92;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (i < chars.length);
    // Interning returns one shared instance for equal decoded strings.
    return new String(chars).intern();
  }
}
