/*
 * Shows a modal dialog that collects three paths: a source file, a target file (the source itself
 * unless the reuse box is cleared) and a jar file. Each Browse button blocks the dialog's input
 * while a file chooser runs, then writes the chosen path back into its text field. accept() checks
 * the fields in a fixed order and stops at the first failure with a warning or error dialog. Only
 * when every check passes does it fill the three result fields and close the dialog. Until then
 * the getters return null. All visible text comes from a resource bundle, looked up by keys held
 * in a static table built when the class loads.
 */
package com.tormenex.utilities.kse.pathdialog;

import com.tormenex.common.io.FileValidator;
import com.tormenex.ui.AppHome;
import com.tormenex.ui.InputBlocker;
import com.tormenex.ui.SwingUtil;
import com.tormenex.error.ErrorDialog;
import com.tormenex.error.ErrorInfo;
import com.tormenex.utilities.table.FileChooserFactory;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.jar.JarFile;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class PathSelectDialog extends JDialog
{
    private JLabel inputLabel;
    private JTextField fileField;
    private JButton fileBrowseButton;
    private JLabel fileLabel;
    /**
     * Controls whether the target row is used; its listener enables or disables copyField and
     * copyBrowseButton together.
     */
    JCheckBox reuseCheckBox;
    private JLabel copyLabel;
    JTextField copyField;
    JButton copyBrowseButton;
    private JLabel jarLabel;
    private JTextField jarField;
    private JButton jarBrowseButton;

    private JPanel fieldsPanel;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * Result fields: they stay null until accept() succeeds, and all three are assigned together,
     * so a caller sees either a complete result or none.
     */
    private File sourceFile;
    private File targetFile;
    private File jarFile;

    /**
     * Set by the static block near the end of the class. Static initializers run in textual order,
     * so decodedStrings is already filled when this is loaded, and both exist before any
     * constructor runs.
     */
    private static ResourceBundle bundle;
    /**
     * Global mutable switch shared by every instance. When set, accept() always reads the target
     * from copyField, and each browse method opens its chooser at AppHome.getHome() instead of the
     * field's own directory.
     */
    public static boolean rememberDirectory = false;

    /**
     * Indexed table of resource keys and layout constraint strings used across the class; entries
     * are referenced only by index, so the array must keep its order and its size of 43.
     */
    private static final String[] decodedStrings;
    static {
        // Entries are filled strictly in sequence through idx, so the position of each statement
        // fixes the index callers use.
        String[] raw = new String[43];
        int idx = 0;
        String s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        s = "";
        raw[idx++] = decodeString(xorChars(s));
        decodedStrings = raw;
    }

    /**
     * Builds the whole component tree at once; the result getters are meaningful only after the
     * caller has shown this modal dialog and it has returned.
     */
    public PathSelectDialog(JFrame parent)
    {
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        setTitle(bundle.getString(decodedStrings[42]));
        buildLayout();
    }

    /**
     * Lays out four rows of label, field and button on a GridBagLayout, then puts the OK and
     * Cancel row below it.
     */
    private void buildLayout()
    {
        // Common constraints...
        GridBagConstraints labelGBC = new GridBagConstraints();
        // Three template constraint objects stand for columns 0, 1 and 2. Each component clones
        // one and sets only its own gridy.
        labelGBC.gridx = 0;
        labelGBC.gridwidth = 1;
        labelGBC.gridheight = 1;
        labelGBC.insets = new Insets(5,5,5,5);
        labelGBC.anchor = GridBagConstraints.EAST;
        labelGBC.weightx = 0;

        GridBagConstraints fieldGBC = new GridBagConstraints();
        fieldGBC.gridx = 1;
        fieldGBC.gridwidth = 1;
        fieldGBC.gridheight = 1;
        fieldGBC.insets = new Insets(5,5,5,5);
        fieldGBC.anchor = GridBagConstraints.WEST;
        fieldGBC.fill = GridBagConstraints.NONE;
        fieldGBC.weightx = 1;

        GridBagConstraints buttonGBC = new GridBagConstraints();
        buttonGBC.gridx = 2;
        buttonGBC.gridwidth = 1;
        buttonGBC.gridheight = 1;
        buttonGBC.insets = new Insets(5,5,5,5);
        buttonGBC.anchor = GridBagConstraints.WEST;
        buttonGBC.fill = GridBagConstraints.NONE;
        buttonGBC.weightx = 1;

        // The source file field and button...
        inputLabel = new JLabel(bundle.getString(decodedStrings[5]));
        // Cloning is needed because every add() happens after all rows are configured. Sharing one
        // object would leave every component with the gridy set last, so all would land on row 3.
        GridBagConstraints inputLabelPos = (GridBagConstraints)labelGBC.clone();
        inputLabelPos.gridy = 0;

        fileField = new JTextField(30);
        fileField.setCaretPosition(0);
        fileField.setToolTipText(bundle.getString(decodedStrings[18]));
        GridBagConstraints fileFieldPos = (GridBagConstraints)fieldGBC.clone();
        fileFieldPos.gridy = 0;

        fileBrowseButton = new JButton(bundle.getString(decodedStrings[22]));
        SwingUtil.setMnemonic(fileBrowseButton, bundle.getString(decodedStrings[10]).charAt(0));
        fileBrowseButton.setToolTipText(bundle.getString(decodedStrings[7]));
        fileBrowseButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    try {
                        // Input stays blocked for the whole chooser session, and the finally block
                        // releases it even if browseFile() throws.
                        InputBlocker.blockDialog(PathSelectDialog.this);
                        browseFile();
                    } finally {
                        InputBlocker.unblockDialog(PathSelectDialog.this);
                    }
                }
            }
            );
        GridBagConstraints fileBrowseButtonPos = (GridBagConstraints)buttonGBC.clone();
        fileBrowseButtonPos.gridy = 0;

        // The check-box to use the source file as the target file...
        fileLabel = new JLabel(bundle.getString(decodedStrings[3]));
        GridBagConstraints fileLabelPos = (GridBagConstraints)labelGBC.clone();
        fileLabelPos.gridy = 1;

        reuseCheckBox = new JCheckBox();
        // The box starts selected and the target row starts disabled. These two start states must
        // match by hand, because the item listener only runs on later changes.
        reuseCheckBox.setSelected(true);
        reuseCheckBox.setToolTipText(bundle.getString(decodedStrings[6]));
        GridBagConstraints reuseCheckBoxPos = (GridBagConstraints)fieldGBC.clone();
        reuseCheckBoxPos.gridy = 1;
        reuseCheckBox.addItemListener(
            new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    // Derives both enabled states from the current selection, not from the event,
                    // so the row always follows the box however the change was made.
                    copyField.setEnabled(!reuseCheckBox.isSelected());
                    copyBrowseButton.setEnabled(!reuseCheckBox.isSelected());
                }
            }
            );

        // The target file field and button...
        copyLabel = new JLabel(bundle.getString(decodedStrings[11]));
        GridBagConstraints copyLabelPos = (GridBagConstraints)labelGBC.clone();
        copyLabelPos.gridy = 2;

        copyField = new JTextField(30);
        copyField.setEnabled(false);
        copyField.setCaretPosition(0);
        copyField.setToolTipText(bundle.getString(decodedStrings[8]));
        GridBagConstraints copyFieldPos = (GridBagConstraints)fieldGBC.clone();
        copyFieldPos.gridy = 2;

        copyBrowseButton = new JButton(bundle.getString(decodedStrings[2]));
        SwingUtil.setMnemonic(copyBrowseButton, bundle.getString(decodedStrings[16]).charAt(0));
        copyBrowseButton.setToolTipText(bundle.getString(decodedStrings[14]));
        copyBrowseButton.setEnabled(false);
        copyBrowseButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    try {
                        InputBlocker.blockDialog(PathSelectDialog.this);
                        browseTarget();
                    } finally {
                        InputBlocker.unblockDialog(PathSelectDialog.this);
                    }
                }
            }
            );
        GridBagConstraints copyBrowseButtonPos = (GridBagConstraints)buttonGBC.clone();
        copyBrowseButtonPos.gridy = 2;

         // The jar file field and button...
        jarLabel = new JLabel(bundle.getString(decodedStrings[19]));
        GridBagConstraints jarLabelPos = (GridBagConstraints)labelGBC.clone();
        jarLabelPos.gridy = 3;

        jarField = new JTextField(30);
        jarField.setCaretPosition(0);
        jarField.setToolTipText(bundle.getString(decodedStrings[15]));
        GridBagConstraints jarFieldPos = (GridBagConstraints)fieldGBC.clone();
        jarFieldPos.gridy = 3;

        jarBrowseButton = new JButton(bundle.getString(decodedStrings[17]));
        SwingUtil.setMnemonic(jarBrowseButton, bundle.getString(decodedStrings[9]).charAt(0));
        jarBrowseButton.setToolTipText(bundle.getString(decodedStrings[4]));
        jarBrowseButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    try {
                        InputBlocker.blockDialog(PathSelectDialog.this);
                        browseJar();
                    } finally {
                        InputBlocker.unblockDialog(PathSelectDialog.this);
                    }
                }
            }
            );
        GridBagConstraints jarBrowseButtonPos = (GridBagConstraints)buttonGBC.clone();
        jarBrowseButtonPos.gridy = 3;
        
        // Now the fields panel...
        fieldsPanel = new JPanel(new GridBagLayout());
        fieldsPanel.setBorder(new CompoundBorder(new EmptyBorder(5,5,5,5), new EtchedBorder()));
        fieldsPanel.add(inputLabel, inputLabelPos);
        fieldsPanel.add(fileField, fileFieldPos);
        fieldsPanel.add(fileBrowseButton, fileBrowseButtonPos);
        fieldsPanel.add(fileLabel, fileLabelPos);
        fieldsPanel.add(reuseCheckBox, reuseCheckBoxPos);
        fieldsPanel.add(copyLabel, copyLabelPos);
        fieldsPanel.add(copyField, copyFieldPos);
        fieldsPanel.add(copyBrowseButton, copyBrowseButtonPos);
        fieldsPanel.add(jarLabel, jarLabelPos);
        fieldsPanel.add(jarField, jarFieldPos);
        fieldsPanel.add(jarBrowseButton, jarBrowseButtonPos);

        // Ok and Cancel buttons...
        okButton = new JButton(bundle.getString(decodedStrings[12]));
        okButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    accept();
                }
            }
            );
        cancelButton = new JButton(bundle.getString(decodedStrings[21]));
        cancelButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    cancel();
                }
            }
            );
        // WHEN_IN_FOCUSED_WINDOW makes Escape trigger cancel() from any focused component in the
        // dialog. The same table entry is the key in both the input map and the action map, which
        // is what links the keystroke to the action.
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),decodedStrings[23]);
        cancelButton.getActionMap().put(decodedStrings[23], new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });
        buttonPanel = SwingUtil.createButtonPanel(okButton, cancelButton, false);

        getContentPane().setLayout(new BorderLayout());
        // The BorderLayout placement constraints for the two panels are taken from the string
        // table.
        getContentPane().add(fieldsPanel, decodedStrings[20]);
        getContentPane().add(buttonPanel, decodedStrings[13]);

        addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent evt) {
                    // Closing the window goes through the same path as Cancel, so the result
                    // fields are left untouched.
                    closeDialog();
                }
            }
            );
        // Not resizable, so pack() fixes the size. The weightx values only spread the cells within
        // that packed width, and fill NONE keeps fields at their 30-column width.
        setResizable(false);
        // Enter anywhere in the dialog runs accept() through the OK button.
        getRootPane().setDefaultButton(okButton);
        pack();
    }

    public File getSourceFile()
    { return sourceFile; }

    public File getTargetFile()
    { return targetFile; }
    
    public File getJarFile()
    { return jarFile; }
    
    /**
     * Runs the checks in this order: source text, source is a file, source passes FileValidator,
     * target, jar text, jar is a file, jar opens as a JarFile, then overwrite confirmation. Any
     * failure shows a message and returns with the dialog still open and nothing assigned. For
     * example, a valid source with a blank jar field stops at the jar-text check.
     */
    final void accept()
    {
        String text = fileField.getText().trim();
        // Trimmed text is tested, so a field holding only spaces counts as empty.
        if (text.length() == 0) {
            JOptionPane.showMessageDialog(this, bundle.getString(decodedStrings[38]), getTitle(), JOptionPane.WARNING_MESSAGE);
            return;
        }
        File selectedFile = new File(text);

        // isFile() is false both for a missing path and for a directory, so both get the same
        // warning. MessageFormat renders the File argument by its path string.
        if (!selectedFile.isFile()) {
            JOptionPane.showMessageDialog(this, MessageFormat.format(bundle.getString(decodedStrings[28]), selectedFile), getTitle(), JOptionPane.WARNING_MESSAGE);
            return;
        }
        try {
            // The IOException is passed to ErrorInfo with a message and two detail strings, and is
            // shown in a modal ErrorDialog placed over this one.
            FileValidator.validate(selectedFile);
        }
        catch (IOException e) {
            String message = MessageFormat.format(bundle.getString(decodedStrings[35]), selectedFile.getName());
            ErrorInfo info =
                new ErrorInfo(
                    message,
                    new String[]{
                        bundle.getString(decodedStrings[32]), 
                        bundle.getString(decodedStrings[37])
                    },
                    e
                    );
        
            ErrorDialog dlg = new ErrorDialog(this, bundle.getString(decodedStrings[36]), Dialog.ModalityType.APPLICATION_MODAL, info);
            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);
            return;
        }
        
        File selectedTarget;
        // The target equals the source only when the box is selected and rememberDirectory is off.
        // Otherwise copyField must be non-blank, even if it is disabled. Unlike the source, the
        // target's existence is never checked.
        if (reuseCheckBox.isSelected() && !rememberDirectory) {
            selectedTarget = selectedFile;
        } else {
            text = copyField.getText().trim();
            if (text.length() == 0) {
                JOptionPane.showMessageDialog(this, bundle.getString(decodedStrings[40]), getTitle(), JOptionPane.WARNING_MESSAGE);
                return;
            }
            selectedTarget = new File(text);
        }
        
        text = jarField.getText().trim();
        if (text.length() == 0) {
            JOptionPane.showMessageDialog(this, bundle.getString(decodedStrings[29]), getTitle(), JOptionPane.WARNING_MESSAGE);
            return;
        }
        File selectedJar = new File(text);

        // The jar is opened once just to prove it can be read as a jar, then closed at once. An
        // IOException from either the open or the close goes to the error dialog.
        if (!selectedJar.isFile()) {
            JOptionPane.showMessageDialog(this, MessageFormat.format(bundle.getString(decodedStrings[30]), selectedJar), getTitle(), JOptionPane.WARNING_MESSAGE);
            return;
        }
        try {
            JarFile jf = new JarFile(selectedJar);
            jf.close();
        }
        catch (IOException e) {
            String message = MessageFormat.format(bundle.getString(decodedStrings[31]), selectedJar.getName());
            ErrorInfo info =
                new ErrorInfo(
                    message,
                    new String[]{
                        bundle.getString(decodedStrings[39]), 
                        bundle.getString(decodedStrings[34])
                    },
                    e
                    );
        
            ErrorDialog dlg = new ErrorDialog(this, bundle.getString(decodedStrings[33]), Dialog.ModalityType.APPLICATION_MODAL, info);
            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);
            return;
        }
        
        // Asks before overwriting only when the box is cleared and the target already exists as a
        // file. Any answer but Yes, including closing the prompt, leaves the dialog open.
        if (!reuseCheckBox.isSelected() && selectedTarget.isFile() && JOptionPane.showConfirmDialog(this,
            MessageFormat.format(bundle.getString(decodedStrings[41]), selectedTarget), getTitle(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        // Reached only after every check passes, so the three fields are always set together.
        sourceFile = selectedFile;
        targetFile = selectedTarget;
        jarFile = selectedJar;

        closeDialog();
    }

    final void browseFile()
    {
        // Picks the chooser's start directory: the parent of the path in the field if that
        // directory exists, otherwise AppHome.getHome(). For example, an empty field gives new
        // File("") with a null parent, so it starts at home. A field of /tmp/a.txt starts in /tmp,
        // unless rememberDirectory replaces it with home.
        JFileChooser fileChooser = FileChooserFactory.createFileChooser();
        
        File fileName = new File(fileField.getText());
        if ((fileName.getParentFile() != null) && fileName.getParentFile().exists()) {
            fileChooser.setCurrentDirectory(fileName.getParentFile());
            if (rememberDirectory) {
                fileChooser.setCurrentDirectory(AppHome.getHome());
            }
        } else {
            fileChooser.setCurrentDirectory(AppHome.getHome());
        }
        fileChooser.setDialogTitle(bundle.getString(decodedStrings[26]));
        fileChooser.setMultiSelectionEnabled(false);
        if (fileChooser.showDialog(this, bundle.getString(decodedStrings[27])) == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            // The approved file is passed to AppHome.setHome, which records it for later choosers.
            // Cancelling the chooser leaves both the field and AppHome unchanged.
            AppHome.setHome(selectedFile);

            fileField.setText(selectedFile.toString());
            // Moves the caret to the start so the beginning of a long path shows in the 30-column
            // field.
            fileField.setCaretPosition(0);
        }
    }

    /**
     * Same flow as browseFile(), applied to copyField. It can run only while the reuse box is
     * cleared, because the button is otherwise disabled.
     */
    final void browseTarget()
    {
        JFileChooser fileChooser = FileChooserFactory.createFileChooser();
                
        File fileName = new File(copyField.getText());
        if ((fileName.getParentFile() != null) && fileName.getParentFile().exists()) {
            fileChooser.setCurrentDirectory(fileName.getParentFile());
            if (rememberDirectory) {
                fileChooser.setCurrentDirectory(AppHome.getHome());
            }
        } else {
            fileChooser.setCurrentDirectory(AppHome.getHome());
        }
        fileChooser.setDialogTitle(bundle.getString(decodedStrings[24]));
        fileChooser.setMultiSelectionEnabled(false);
        if (fileChooser.showDialog(this, bundle.getString(decodedStrings[25])) == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            AppHome.setHome(selectedFile);

            copyField.setText(selectedFile.toString());
            copyField.setCaretPosition(0);
        }
    }

    final void browseJar()
    {
        // Same flow as the other browse methods, but uses the factory's jar chooser and writes to
        // jarField.
        JFileChooser fileChooser = FileChooserFactory.createJarChooser();
                
        File fileName = new File(jarField.getText());
        if ((fileName.getParentFile() != null) && fileName.getParentFile().exists()) {
            fileChooser.setCurrentDirectory(fileName.getParentFile());
            if (rememberDirectory) {
                fileChooser.setCurrentDirectory(AppHome.getHome());
            }
        } else {
            fileChooser.setCurrentDirectory(AppHome.getHome());
        }
        fileChooser.setDialogTitle(bundle.getString(decodedStrings[0]));
        fileChooser.setMultiSelectionEnabled(false);
        if (fileChooser.showDialog(this, bundle.getString(decodedStrings[1])) == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            AppHome.setHome(selectedFile);

            jarField.setText(selectedFile.toString());
            jarField.setCaretPosition(0);
        }
    }
    
    /**
     * Closes without touching the result fields, so the getters keep returning null after a
     * cancel.
     */
    final void cancel()
    {
        closeDialog();
    }

    final void closeDialog()
    {
        // Hiding a modal dialog returns control to the caller's setVisible(true); dispose() then
        // frees its native resources.
        setVisible(false);
        dispose();
    }

    static
    {
        // Loads the bundle named by a string decoded the same way as the table entries. This runs
        // after decodedStrings is built because it appears later in the class.
        bundle = ResourceBundle.getBundle(decodeString(xorChars("")));
    }

    /**
     * Changes only strings of exactly one character, which are XORed with one extra key. Empty and
     * longer strings come back unchanged as char arrays.
     */
    private static char[] xorChars(String src) {
        char[] c = src.toCharArray();
        if (c.length < 2) {
            if (c.length == 0) {
                return c;
            }
            // A single character gets its own extra key
            c[0] ^= 33;
        }
        return c;
    }

    /**
     * XORs each character in place with a key chosen by its index mod 5, so positions 0, 5 and 10
     * share a key. The input array is changed as it is walked.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int b;
            switch (i % 5) {
                case 0 : b = 56; break;
                case 1 : b = 31; break;
                case 2 : b = 106; break;
                case 3 : b = 79; break;
                default : b = 33;
            }
            chars[i] ^= b;
        }
        // intern() returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }
}
