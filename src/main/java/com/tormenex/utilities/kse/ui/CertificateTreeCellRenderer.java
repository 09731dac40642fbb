/*
 * Renders JTree nodes so that a node holding an X509Certificate shows the certificate's display
 * name, an icon and its formatted subject as tool tip. Other nodes keep what
 * DefaultTreeCellRenderer gives them. The icon's resource path is looked up in a bundle under a
 * key, and both the key and the bundle name are decoded in the static initializer through xorChars
 * and decodeString.
 */
package com.tormenex.utilities.kse.ui;

import java.awt.Component;
import java.security.cert.X509Certificate;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import com.tormenex.x500.CertificateLoader;
import com.tormenex.x500.PrincipalFormatter;

/**
 * A tree cell renderer that shows certificate nodes with their name, an icon and the subject as tool tip.
 *
 */
public class CertificateTreeCellRenderer extends DefaultTreeCellRenderer {

    private static ResourceBundle resources;
    private static final String iconKey;

    static {
        iconKey = CertificateTreeCellRenderer.decodeString(CertificateTreeCellRenderer.xorChars(""));
        resources = ResourceBundle.getBundle(CertificateTreeCellRenderer.decodeString(CertificateTreeCellRenderer.xorChars("")));
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // The superclass call first applies the default text, icon and selection colors, and
        // certificate nodes then override text, icon and tool tip. Every node must be a
        // DefaultMutableTreeNode, or the cast throws ClassCastException.
        JLabel label = (JLabel)super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        Object userObject = ((DefaultMutableTreeNode)value).getUserObject();
        if (userObject instanceof X509Certificate) {
            X509Certificate certificate = (X509Certificate)userObject;
            label.setText(CertificateLoader.getDisplayName(certificate));
            // Class.getResource resolves the path from the bundle relative to this class's package
            // unless the path starts with a slash.
            label.setIcon(new ImageIcon(this.getClass().getResource(resources.getString(iconKey))));
            label.setToolTipText(PrincipalFormatter.format(certificate.getSubjectX500Principal()).toString());
        }
        return label;
    }

    /**
     * Only a one-character input is changed, by XOR with 47. Any other length is returned
     * unchanged.
     */
    private static char[] xorChars(String string) {
        char[] cArray = string.toCharArray();
        if (cArray.length == 1) {
            cArray[0] = (char)(cArray[0] ^ 47);
        }
        return cArray;
    }

    /**
     * XORs each char in place with a key picked by index mod 5 (105, 37, 83, 78, 47), so index 6
     * gives 6 % 5 = 1 and key 37, then interns the result.
     */
    private static String decodeString(char[] cArray) {
        for (int n = 0; n < cArray.length; n++) {
            int key;
            switch (n % 5) {
                case 0: {
                    key = 105;
                    break;
                }
                case 1: {
                    key = 37;
                    break;
                }
                case 2: {
                    key = 83;
                    break;
                }
                case 3: {
                    key = 78;
                    break;
                }
                default: {
                    key = 47;
                }
            }
            cArray[n] = (char)(cArray[n] ^ key);
        }
        return new String(cArray).intern();
    }
}
