/*
 * Shows the Throwable's cause chain as a fully expanded tree, with one node per Throwable and one
 * child per stack frame, and lets the user copy the same content to the system clipboard as text.
 * buildLayout builds and expands the tree, wires the copy, close and window listeners, and queues
 * a focus task for the Close button. The ErrorDialog opens it modally from showDetails. Labels,
 * layout constraints and the frame prefix come from the bundle and the strings table filled in the
 * static initializer.
 */
package com.tormenex.error;

import com.tormenex.ui.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class StackTraceDialog extends JDialog {

    private static ResourceBundle bundle;
    private JPanel buttonPanel;
    private JButton copyButton;
    /**
     * Package-private so StackTraceDialogFocusTask can request focus on it.
     */
    JButton closeButton;
    private JPanel contentPanel;
    private JTree tree;
    private JScrollPane treeScroll;
    private Throwable throwable;

    public StackTraceDialog(JDialog parent, Dialog.ModalityType modality, Throwable throwable) {
        super(parent, modality);
        this.throwable = throwable;
        buildLayout();
    }

    private void buildLayout() {
        copyButton = new JButton(bundle.getString(strings[4]));
        SwingUtil.setMnemonic(copyButton, bundle.getString(strings[7]).charAt(0));
        copyButton.setToolTipText(bundle.getString(strings[6]));
        copyButton.addActionListener(new StackTraceDialogCopyListener(this));

        closeButton = new JButton(bundle.getString(strings[2]));
        closeButton.addActionListener(new StackTraceDialogCloseListener(this));

        // The last argument differs from the ErrorDialog call and is passed as is.
        buttonPanel = SwingUtil.createButtonPanel(closeButton, null, copyButton, true);
        contentPanel = new JPanel(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        tree = new JTree(buildTree());
        tree.setRowHeight(18);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // Registering with the shared manager is needed for the renderer's tooltips to appear.
        ToolTipManager.sharedInstance().registerComponent(tree);
        tree.setCellRenderer(new StackTraceCellRenderer());
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        // Done after the renderer is set so that every level starts expanded.
        expandAll(tree, new TreePath(root));

        treeScroll = SwingUtil.createScrollPane(tree, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        // Scrollbars are always shown, so deep chains and long frame lines scroll within a fixed
        // preferred size of 500 by 250.
        treeScroll.setPreferredSize(new Dimension(500, 250));
        contentPanel.add(treeScroll, strings[3]);

        getContentPane().add(contentPanel, strings[3]);
        getContentPane().add(buttonPanel, strings[5]);

        // The title is set here, after the content, since the constructor passes no title to the
        // superclass.
        setTitle(bundle.getString(strings[1]));
        setResizable(true);
        addWindowListener(new StackTraceDialogWindowListener(this));
        getRootPane().setDefaultButton(closeButton);
        pack();
        // Queued on the event thread so the focus request runs after construction rather than
        // while the dialog is still being built.
        SwingUtilities.invokeLater(new StackTraceDialogFocusTask(this));
    }

    /**
     * The root takes its label from the bundle; the loop follows getCause, so each cause becomes
     * another child of the root after the one that wrapped it.
     */
    private DefaultMutableTreeNode buildTree() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(bundle.getString(strings[0]));
        Throwable current = throwable;
        while (current != null) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(current);
            root.add(node);
            // Every frame is added in order as a leaf under its Throwable while flag is zero.
            StackTraceElement[] elements = current.getStackTrace();
            for (StackTraceElement s : elements) {
                node.add(new DefaultMutableTreeNode(s));
                if (ErrorDialog.flag != 0) {
                    break;
                }
            }
            current = current.getCause();
            if (ErrorDialog.flag != 0) break;
        }
        return root;
    }

    /**
     * Depth first: every child path is expanded before its parent path, so all nodes below the
     * given path end up expanded.
     */
    private void expandAll(JTree tree, TreePath parent) {
        TreeNode node = (TreeNode) parent.getLastPathComponent();
        int childCount = node.getChildCount();
        if (childCount >= 0) {
            Enumeration e = node.children();
            while (e.hasMoreElements()) {
                TreeNode n = (TreeNode) e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                expandAll(tree, path);
                if (ErrorDialog.flag != 0) break;
            }
        }
        tree.expandPath(parent);
    }

    /**
     * Builds the same chain as the tree as text: the Throwable's toString on a line, then each
     * frame prefixed with strings[8], with a blank line between one Throwable and its cause.
     */
    final void copyToClipboard() {
        StringBuffer buffer = new StringBuffer();
        Throwable current = throwable;
        while (current != null) {
            buffer.append(current);
            buffer.append('\n');
            StackTraceElement[] elts = current.getStackTrace();
            for (StackTraceElement e : elts) {
                buffer.append(strings[8]);
                buffer.append(e);
                buffer.append('\n');
                if (ErrorDialog.flag != 0) {
                    break;
                }
            }
            current = current.getCause();
            // Only adds the blank line when another cause follows, so the text never ends with an
            // extra empty line.
            if (current != null) {
                buffer.append('\n');
            }
            if (ErrorDialog.flag != 0) break;
        }

        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        StringSelection ss = new StringSelection(buffer.toString());
        // The selection also serves as the clipboard owner.
        cb.setContents(ss, ss);
    }

    final void onClose() {
        dismiss();
    }

    /**
     * Both the Close button and the window close box end here, hiding and then disposing the
     * dialog.
     */
    final void dismiss() {
        setVisible(false);
        dispose();
    }

    /**
     * Nine entries used as the tree root key, bundle keys, layout constraints and the prefix for
     * copied frames.
     */
    private static final String[] strings;

    static {
        // Decodes the masked string table, then the bundle name.
        strings = new String[9];
        // As in ErrorDialog, i starts at -1 so the first pass takes the default branch and fills
        // slot 0.
        int index = 0;
        String string = "";
        int i = -1;
        while (true) {
            string = StackTraceDialog.fromMaskedChars(StackTraceDialog.toMaskedChars(string));
            switch (i) {
                case 0: {
                    StackTraceDialog.strings[index] = string;
                    i = 1;
                    index = 2;
                    string = "";
                    continue;
                }
                case 1: {
                    StackTraceDialog.strings[index] = string;
                    i = 2;
                    index = 3;
                    string = "";
                    continue;
                }
                case 2: {
                    StackTraceDialog.strings[index] = string;
                    i = 3;
                    index = 4;
                    string = "";
                    continue;
                }
                case 3: {
                    StackTraceDialog.strings[index] = string;
                    i = 4;
                    index = 5;
                    string = "";
                    continue;
                }
                case 4: {
                    StackTraceDialog.strings[index] = string;
                    i = 5;
                    index = 6;
                    string = "";
                    continue;
                }
                case 5: {
                    StackTraceDialog.strings[index] = string;
                    i = 6;
                    index = 7;
                    string = "";
                    continue;
                }
                case 6: {
                    StackTraceDialog.strings[index] = string;
                    i = 7;
                    index = 8;
                    string = "";
                    continue;
                }
                // The eighth case writes slot 8 and breaks out after all nine slots are filled.
                case 7: {
                    StackTraceDialog.strings[index] = string;
                    break;
                }
                default: {
                    StackTraceDialog.strings[index] = string;
                    i = 0;
                    index = 1;
                    string = "";
                    continue;
                }
            }
            break;
        }
        // The bundle name is decoded only after the table is complete.
        StackTraceDialog.bundle = ResourceBundle.getBundle(StackTraceDialog.fromMaskedChars(StackTraceDialog.toMaskedChars("")));
    }

    // Single-character input gets its only char pre-masked; an empty input passes through.
    private static char[] toMaskedChars(String input) {
        char[] chars = input.toCharArray();
        int n;
        do {
            n = chars.length;
            if (n >= 2 || n == 0) {
                return chars;
            }
        } while (n == 0);
        // The key value for position 0 is applied ahead of time; this class uses a different key
        // from ErrorDialog.
        chars[0] = (char)(chars[0] ^ 74);
        return chars;
    }

    // XORs every char with a five-value repeating key.
    private static String fromMaskedChars(char[] maskedChars) {
        int n = maskedChars.length;
        if (n == 0) return "";
        int i = 0;
        do {
            char ch = maskedChars[i];
            // The key value is chosen by position modulo 5.
            char currentChar = i % 5 == 0 ? (char)61 : (i % 5 == 1 ? (char)48 : (i % 5 == 2 ? (char)110 : (i % 5 == 3 ? (char)109 : (char)74)));
            ch = (char)(ch ^ currentChar);
            maskedChars[i] = ch;
            ++i;
        } while (i < n);
        // Decoding works in place on the given array; the result is interned.
        return new String(maskedChars).intern();
    }
}
