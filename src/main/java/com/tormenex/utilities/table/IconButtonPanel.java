/*
 * Builds the header component for one keystore tab: a label next to a borderless, unfocusable icon
 * button. The button's tooltip and two icon paths come from a resource bundle. Hovering swaps in a
 * second icon and leaving restores the first. Clicking restores the normal icon and runs
 * CloseKeyStoreAction on the KeyStoreFile given at construction. The bundle name and its keys are
 * stored only as XOR-scrambled literals that xorToChars and xorToString restore when the class
 * loads, so the static initializers must finish before any instance reads them.
 */
package com.tormenex.utilities.table;

import com.tormenex.utilities.kse.action.CloseKeyStoreAction;
import com.tormenex.utilities.kse.keystore.KeyStoreFile;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A tab header showing a label and a close button for a {@link KeyStoreFile}.
 * 
 */
public class IconButtonPanel extends JPanel {

  private static ResourceBundle        bundle;

  private JLabel                       label;
  JButton                              button;
  Workspace                            owner;
  KeyStoreFile                         target;

  /**
   * buildUi reads index 0 as the tooltip key, index 2 as the normal icon path key and index 1 as
   * the hover icon path key.
   */
  private static final String[]	strings = new String[]{xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars(""))};

  static
  {
    bundle = ResourceBundle.getBundle(xorToString(xorToChars("")));
  }

  public IconButtonPanel(final String labelText, final Workspace owner, final KeyStoreFile target) {

    this.owner = owner;
    this.target = target;
    buildUi(labelText);

  }

  private void buildUi(final String labelText) {

    label = new JLabel(labelText);
    label.setBorder(new EmptyBorder(0, 0, 0, 5));

    button = new JButton();
    button.setToolTipText(bundle.getString(strings[0]));
    final ImageIcon icon = new ImageIcon(Toolkit.getDefaultToolkit().createImage(getClass().getResource(
        bundle.getString(strings[2]))));
    final ImageIcon rolloverIcon = new ImageIcon(Toolkit.getDefaultToolkit().createImage(getClass().getResource(
        bundle.getString(strings[1]))));
    button.setSize(icon.getImage().getWidth(null), icon.getImage().getHeight(null));
    button.setIcon(icon);
    // Built-in rollover is turned off because the mouse listener below swaps the icons itself.
    button.setRolloverEnabled(false);
    button.setMargin(new Insets(0, 0, 0, 0));
    button.setBorderPainted(false);
    button.setBorder(null);
    button.setText(null);
    button.setContentAreaFilled(false);
    button.setFocusPainted(false);
    button.setFocusable(false);
    button.addMouseListener(new MouseAdapter() {

      @Override
      public void mouseEntered(final MouseEvent e) {

        button.setIcon(rolloverIcon);
      }

      @Override
      public void mouseExited(final MouseEvent e) {

        button.setIcon(icon);
      }
    });
    button.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(final ActionEvent e) {

        // The hover icon is still showing when the click lands, so the normal icon is put back
        // before the tab is closed.
        button.setIcon(icon);
        new CloseKeyStoreAction(owner).closeKeyStore(target);
      }
    });

    setOpaque(false);
    setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
    add(label);
    add(button);

  }

  /**
   * Sets the label text
   */
  public void setLabelText(final String text) {

    label.setText(text);
  }
  
  /**
   * Applies XOR 3 only to a one-character input; any longer input breaks out at once and is
   * returned unchanged.
   */
  private static char[] xorToChars(String xorString) {
		char[] chars = xorString.toCharArray();
		for (int i = 0, length = chars.length; i < length;) {
			if (length >= 2) {
				break;
			}
			chars[i] ^= 3;
			break;
		}
		return chars;
	}
  
  /**
   * XORs each character in place with a key picked by its index modulo 5 from a fixed five-value
   * cycle, so positions 0 and 5 share a key, then interns the resulting string.
   */
  private static String xorToString(char[] chars) {
		for (int i = 0, length = chars.length; i < length; i++) {
			int xorInt = 0;
			switch (i % ((2 * 3) - 1)) {
				case 0:
					xorInt = '\n';
					break;
					
				case 1:
					xorInt = ' ';
					break;
					
				case 2:
					xorInt = 'A';
					break;
					
				case 3:
					xorInt = '\u0012';
					break;
					
				case 4:
					xorInt = 3;
					break;
			}
			
			chars[i] ^= xorInt;
		}
		return new String(chars).intern();
	}

}
