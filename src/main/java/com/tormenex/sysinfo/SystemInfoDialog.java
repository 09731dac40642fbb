/*
 * Shows a fixed-size dialog that lists, as rows of read-only fields in a grid, the local host name
 * and address, the default locale, the processor count, live JVM memory figures and several
 * system-property values. All label text, format patterns, property keys and layout region names
 * come from the static STRINGS table and the messages bundle. The static initializer fills both
 * before any constructor can run. Building the UI ends by starting a low-priority worker thread
 * that, once a second, queues a memory update on the event dispatch thread. The close button and
 * the window-closing event both lead to close(), which interrupts that worker and then hides and
 * disposes the dialog.
 */
package com.tormenex.sysinfo;

import com.tormenex.ui.SwingUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class SystemInfoDialog extends JDialog {

    /**
     * Loaded once by the static initializer and shared by every instance; each visible string and
     * format pattern is looked up here with a key taken from STRINGS.
     */
    private static ResourceBundle messages;

    private JPanel contentPanel;

    private JLabel hostLabel;
    private JTextField hostField;
    private JLabel javaLabel;
    private JTextField javaField;
    private JLabel localeLabel;
    private JTextField localeField;
    private JLabel osLabel;
    private JTextField osField;
    private JLabel userLabel;
    private JTextField userField;
    private JLabel versionLabel;
    private JTextField versionField;
    private JLabel maxMemoryLabel;
    private JTextField maxMemoryField;
    private JLabel totalMemoryLabel;
    private JTextField totalMemoryField;
    private JLabel freeMemoryLabel;
    private JTextField freeMemoryField;
    private JLabel processorsLabel;
    private JTextField processorsField;

    private JPanel buttonPanel;
    private JButton propertiesButton;
    private JButton environmentButton;

    private JPanel bottomPanel;
    private JButton closeButton;

    /**
     * The one memory-refresh worker, created at the end of buildUi; stopRefresh interrupts it, and
     * it is null only until startRefresh runs.
     */
    private Thread refreshThread;

    public static boolean active;

    /**
     * The title comes from the bundle entry keyed by STRINGS[33]; class initialization, which
     * fills both, finishes before any constructor body runs.
     */
    public SystemInfoDialog(JDialog parent, ModalityType modality) {
        this(parent, messages.getString(STRINGS[33]), modality);
    }

    public SystemInfoDialog(JDialog parent, String title, ModalityType modality) {
        super(parent, title, modality);
        // buildUi also starts the refresh thread, so every constructed dialog has a running worker
        // until close() is called, even if it is never shown.
        buildUi();
    }

    private void buildUi() {

        getContentPane().setLayout(new BorderLayout());

        Properties props = System.getProperties();
        Runtime runtime = Runtime.getRuntime();

        // Template for the left column: labels span grid columns 0 to 2 and anchor east, while the
        // value template below spans columns 3 to 5 and anchors west, so each row pairs a
        // right-aligned label with a left-aligned field.
        GridBagConstraints labelConstraints = new GridBagConstraints();
        labelConstraints.gridx = 0;
        labelConstraints.gridwidth = 3;
        labelConstraints.gridheight = 1;
        labelConstraints.insets = new Insets(5, 5, 5, 5);
        labelConstraints.anchor = GridBagConstraints.EAST;

        GridBagConstraints valueConstraints = new GridBagConstraints();
        valueConstraints.gridx = 3;
        valueConstraints.gridwidth = 3;
        valueConstraints.gridheight = 1;
        valueConstraints.insets = new Insets(5, 5, 5, 5);
        valueConstraints.anchor = GridBagConstraints.WEST;

        contentPanel = new JPanel(new GridBagLayout());

        Border emptyBorder = new EmptyBorder(5, 5, 5, 5);
        Border lineBorder = new EtchedBorder();
        Border compoundBorder = new CompoundBorder(emptyBorder, lineBorder);
        contentPanel.setBorder(compoundBorder);

        // If the canonical name equals the numeric address, which happens when no name is found
        // for it, only the address is shown. Otherwise the name and the address fill the bundle
        // pattern at STRINGS[6]. A failed local-host lookup falls back to the bundle text at
        // STRINGS[32].
        String host = null;
        try {
            InetAddress addr = InetAddress.getLocalHost();
            String hostname = addr.getCanonicalHostName();
            String ip = addr.getHostAddress();
            if (hostname.equals(ip)) {
                host = ip;
            } else {
                Object[] arguments = { hostname, ip };
                host = MessageFormat.format(messages.getString(STRINGS[6]), arguments);
            }
        } catch (UnknownHostException e) {
            host = messages.getString(STRINGS[32]);
        }

        hostLabel = new JLabel(messages.getString(STRINGS[17]), JLabel.RIGHT);
        // Each row clones a template and sets only gridy, so the shared column, span, inset and
        // anchor settings stay the same for every row, and the template itself is never changed.
        GridBagConstraints cell = (GridBagConstraints) labelConstraints.clone();
        cell.gridy = 0;
        contentPanel.add(hostLabel, cell);

        hostField = new JTextField(host, 30);
        // The fields are read-only; moving the caret to 0 scrolls long text so that its start is
        // visible within the 30-column width.
        hostField.setEditable(false);
        hostField.setCaretPosition(0);
        cell = (GridBagConstraints) valueConstraints.clone();
        cell.gridy = 0;
        contentPanel.add(hostField, cell);

        javaLabel = new JLabel(messages.getString(STRINGS[23]), JLabel.RIGHT);
        cell = (GridBagConstraints) labelConstraints.clone();
        cell.gridy = 1;
        contentPanel.add(javaLabel, cell);

        // Three system properties, each defaulting to an empty string when absent, are passed as
        // arguments 0, 1 and 2 to the bundle pattern at STRINGS[31].
        final String java = MessageFormat.format(
                messages.getString(STRINGS[31]),
                new Object[] {
                        props.getProperty(STRINGS[27], ""),
                        props.getProperty(STRINGS[22], ""),
                        props.getProperty(STRINGS[24], "")
                });

        javaField = new JTextField(java, 30);
        javaField.setEditable(false);
        javaField.setCaretPosition(0);
        cell = (GridBagConstraints) valueConstraints.clone();
        cell.gridy = 1;
        contentPanel.add(javaField, cell);

        localeLabel = new JLabel(messages.getString(STRINGS[9]), JLabel.RIGHT);
        cell = (GridBagConstraints) labelConstraints.clone();
        cell.gridy = 2;
        contentPanel.add(localeLabel, cell);

        // Uses the JVM default locale's display name directly, not a bundle entry, so this row is
        // not looked up in messages.
        localeField = new JTextField(Locale.getDefault().getDisplayName(), 30);
        localeField.setEditable(false);
        localeField.setCaretPosition(0);
        cell = (GridBagConstraints) valueConstraints.clone();
        cell.gridy = 2;
        contentPanel.add(localeField, cell);

        osLabel = new JLabel(messages.getString(STRINGS[15]), JLabel.RIGHT);
        cell = (GridBagConstraints) labelConstraints.clone();
        cell.gridy = 3;
        contentPanel.add(osLabel, cell);

        osField = new JTextField(props.getProperty(STRINGS[5], ""), 30);
        osField.setEditable(false);
        osField.setCaretPosition(0);
        cell = (GridBagConstraints) valueConstraints.clone();
        cell.gridy = 3;
        contentPanel.add(osField, cell);

        userLabel = new JLabel(messages.getString(STRINGS[20]), JLabel.RIGHT);
        cell = (GridBagConstraints) labelConstraints.clone();
        cell.gridy = 4;
        contentPanel.add(userLabel, cell);

        // Two system properties, each defaulting to an empty string, fill the bundle pattern at
        // STRINGS[18] as arguments 0 and 1.
        final String user = MessageFormat.format(
                messages.getString(STRINGS[18]),
                new Object[] { props.getProperty(STRINGS[13], ""), props.getProperty(STRINGS[4], "") });

        userField = new JTextField(user, 30);
        userField.setEditable(false);
        userField.setCaretPosition(0);
        cell = (GridBagConstraints) valueConstraints.clone();
        cell.gridy = 4;
        contentPanel.add(userField, cell);

        versionLabel = new JLabel(messages.getString(STRINGS[25]), JLabel.RIGHT);
        cell = (GridBagConstraints) labelConstraints.clone();
        cell.gridy = 5;
        contentPanel.add(versionLabel, cell);

        versionField = new JTextField(props.getProperty(STRINGS[16], ""), 30);
        versionField.setEditable(false);
        versionField.setCaretPosition(0);
        cell = (GridBagConstraints) valueConstraints.clone();
        cell.gridy = 5;
        contentPanel.add(versionField, cell);

        maxMemoryLabel = new JLabel(messages.getString(STRINGS[21]), JLabel.RIGHT);
        cell = (GridBagConstraints) labelConstraints.clone();
        cell.gridy = 6;
        contentPanel.add(maxMemoryLabel, cell);

        // The three memory fields start empty and get their text, and a caret reset, from
        // updateMemory on the worker's first tick, which is why no setCaretPosition call appears
        // here.
        maxMemoryField = new JTextField(30);
        maxMemoryField.setEditable(false);
        cell = (GridBagConstraints) valueConstraints.clone();
        cell.gridy = 6;
        contentPanel.add(maxMemoryField, cell);

        totalMemoryLabel = new JLabel(messages.getString(STRINGS[8]), JLabel.RIGHT);
        cell = (GridBagConstraints) labelConstraints.clone();
        cell.gridy = 7;
        contentPanel.add(totalMemoryLabel, cell);

        totalMemoryField = new JTextField(30);
        totalMemoryField.setEditable(false);
        cell = (GridBagConstraints) valueConstraints.clone();
        cell.gridy = 7;
        contentPanel.add(totalMemoryField, cell);

        freeMemoryLabel = new JLabel(messages.getString(STRINGS[7]), JLabel.RIGHT);
        cell = (GridBagConstraints) labelConstraints.clone();
        cell.gridy = 8;
        contentPanel.add(freeMemoryLabel, cell);

        freeMemoryField = new JTextField(30);
        freeMemoryField.setEditable(false);
        cell = (GridBagConstraints) valueConstraints.clone();
        cell.gridy = 8;
        contentPanel.add(freeMemoryField, cell);

        processorsLabel = new JLabel(messages.getString(STRINGS[10]), JLabel.RIGHT);
        cell = (GridBagConstraints) labelConstraints.clone();
        cell.gridy = 9;
        contentPanel.add(processorsLabel, cell);

        // The processor count is read once and turned into text by string concatenation; unlike
        // the memory rows, it is never refreshed.
        processorsField = new JTextField(runtime.availableProcessors() + "", 30);
        processorsField.setEditable(false);
        processorsField.setCaretPosition(0);
        cell = (GridBagConstraints) valueConstraints.clone();
        cell.gridy = 9;
        contentPanel.add(processorsField, cell);

        // Each button takes its mnemonic from the first character of a second bundle entry, so an
        // empty entry would throw StringIndexOutOfBoundsException from charAt(0). Its listener is
        // constructed with this dialog.
        propertiesButton = new JButton(messages.getString(STRINGS[30]));
        SwingUtil.setMnemonic(propertiesButton, messages.getString(STRINGS[19]).charAt(0));
        propertiesButton.setToolTipText(messages.getString(STRINGS[3]));
        propertiesButton.addActionListener(new SystemPropertiesListener(SystemInfoDialog.this));

        environmentButton = new JButton(messages.getString(STRINGS[26]));
        SwingUtil.setMnemonic(environmentButton, messages.getString(STRINGS[11]).charAt(0));
        environmentButton.setToolTipText(messages.getString(STRINGS[14]));
        environmentButton.addActionListener(new EnvironmentListener(SystemInfoDialog.this));

        buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(propertiesButton);
        buttonPanel.add(environmentButton);

        // labelConstraints is reused for a new constraint, not a clone: row 10 spans all six
        // columns and has no insets, and the label template is not used after this point.
        labelConstraints = new GridBagConstraints();
        labelConstraints.gridx = 0;
        labelConstraints.gridy = 10;
        labelConstraints.gridwidth = 6;
        labelConstraints.gridheight = 1;
        labelConstraints.anchor = GridBagConstraints.EAST;
        contentPanel.add(buttonPanel, labelConstraints);

        closeButton = new JButton(messages.getString(STRINGS[12]));
        closeButton.addActionListener(new CloseListener(SystemInfoDialog.this));

        bottomPanel = SwingUtil.createButtonPanel(closeButton, false);

        // The region names for the grid and for the close-button panel come from STRINGS[29] and
        // STRINGS[28]; BorderLayout throws IllegalArgumentException for a string that is not one
        // of its region names.
        getContentPane().add(contentPanel, STRINGS[29]);
        getContentPane().add(bottomPanel, STRINGS[28]);

        setResizable(false);
        addWindowListener(new WindowCloseListener(SystemInfoDialog.this));
        // Making Close the default button lets the Enter key close the dialog through the same
        // CloseListener path.
        getRootPane().setDefaultButton(closeButton);
        // pack sizes the window from preferred sizes before the worker starts; the memory fields
        // already have a 30-column preferred width, so later text updates need no new layout, and
        // setResizable(false) keeps that size.
        pack();
        startRefresh();
    }

    private void startRefresh() {
        // The worker's only exit is an interrupt during its sleep, which stopRefresh sends.
        refreshThread = new Thread(new MemoryRefreshTask());
        refreshThread.setPriority(Thread.MIN_PRIORITY);
        refreshThread.start();
    }

    private void stopRefresh() {
        // The isAlive check skips a thread that has already ended; the interrupt is the only stop
        // signal that MemoryRefreshTask reacts to.
        if (refreshThread != null && refreshThread.isAlive()) {
            refreshThread.interrupt();
        }
    }

    /**
     * Opens an application-modal dialog centred over this one; setVisible(true) blocks until it
     * closes, while the event thread still runs the memory updates that the worker queues.
     */
    final void showEnvironment() {
        DetailsDialog dlg = new DetailsDialog(SystemInfoDialog.this,
                ModalityType.APPLICATION_MODAL);
        dlg.setLocationRelativeTo(SystemInfoDialog.this);
        dlg.setVisible(true);
    }

    final void showSystemProperties() {
        TableDialog dlg = new TableDialog(SystemInfoDialog.this,
                ModalityType.APPLICATION_MODAL);
        dlg.setLocationRelativeTo(SystemInfoDialog.this);
        dlg.setVisible(true);
    }

    /**
     * Each figure is divided by 1024L with integer division to give kilobytes: for example,
     * 268435456 bytes becomes 262144. The long quotient is widened to float for Math.round(float),
     * which returns the int that is boxed and formatted with the bundle patterns at STRINGS[2],
     * [0] and [1]. This method touches Swing fields, so its only caller runs it on the event
     * thread.
     */
    private void updateMemory(Runtime runtime) {
        maxMemoryField.setText(MessageFormat.format(messages.getString(STRINGS[2]),
                new Object[] { Integer.valueOf(Math.round(runtime
                        .maxMemory() / 1024L)) }));
        maxMemoryField.setCaretPosition(0);
        totalMemoryField.setText(MessageFormat.format(messages.getString(STRINGS[0]),
                new Object[] { Integer.valueOf(Math.round(runtime
                        .totalMemory() / 1024L)) }));
        totalMemoryField.setCaretPosition(0);
        freeMemoryField.setText(MessageFormat.format(messages.getString(STRINGS[1]),
                new Object[] { Integer.valueOf(Math.round(runtime
                        .freeMemory() / 1024L)) }));
        freeMemoryField.setCaretPosition(0);
    }

    /**
     * Entry point for CloseListener; it delegates so that the button and the window-closing path
     * share one shutdown sequence.
     */
    final void onCloseRequested() {
        close();
    }

    /**
     * Stops the worker before hiding and disposing the dialog, so the worker ends at its next
     * sleep instead of queuing updates indefinitely. WindowCloseListener calls this method
     * directly.
     */
    final void close() {
        stopRefresh();
        setVisible(false);
        dispose();
    }

    /**
     * An inner class, so that it can reach updateMemory through its enclosing dialog. If an
     * interrupt arrives while an update is being queued rather than during the sleep, the
     * interrupt flag stays set, the next sleep throws at once, and the loop still ends within one
     * pass.
     */
    private class MemoryRefreshTask implements Runnable {

        @Override
        public void run() {
            while (true) {
                // Swing components must be changed on the event dispatch thread, so the update is
                // queued there instead of being run on the worker; the Runtime figures are read at
                // the moment the queued task runs.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        Runtime runtime = Runtime.getRuntime();
                        SystemInfoDialog.this.updateMemory(runtime);
                    }
                });
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    // Interrupted when the dialog closes
                    return;
                }
            }
        }

    }

    /**
     * Holds 34 entries filled in index order by the static initializer. It must be declared above
     * that block, because static initializers run in textual order, and the block would otherwise
     * find the array null.
     */
    private static final String[] STRINGS = new String[34];

    // Decodes the obfuscated string table and loads the message bundle
    static {
        // i is the state of the loop. It starts at -1, which hits the default case and stores
        // index 0. Case k stores index k+1 and moves to state k+1, so case 32 stores the last
        // index, 33, and all 34 slots are written once each.
        int i = -1;
        String[] array = STRINGS;
        int j = 0;
        String encoded = "";
        while (true) {
            // At the top of every pass, the string set by the previous case is run through both
            // helper routines, and the result is stored at the current j.
            String decoded = xorCharsToString(xorStringToChars(encoded));
            switch (i) {
            default:
                array[j] = decoded;
                array = STRINGS;
                j = 1;
                encoded = "";
                i = 0;
                continue;
            case 0:
                array[j] = decoded;
                array = STRINGS;
                j = 2;
                encoded = "";
                i = 1;
                continue;
            case 1:
                array[j] = decoded;
                array = STRINGS;
                j = 3;
                encoded = "";
                i = 2;
                continue;
            case 2:
                array[j] = decoded;
                array = STRINGS;
                j = 4;
                encoded = "";
                i = 3;
                continue;
            case 3:
                array[j] = decoded;
                array = STRINGS;
                j = 5;
                encoded = "";
                i = 4;
                continue;
            case 4:
                array[j] = decoded;
                array = STRINGS;
                j = 6;
                encoded = "";
                i = 5;
                continue;
            case 5:
                array[j] = decoded;
                array = STRINGS;
                j = 7;
                encoded = "";
                i = 6;
                continue;
            case 6:
                array[j] = decoded;
                array = STRINGS;
                j = 8;
                encoded = "";
                i = 7;
                continue;
            case 7:
                array[j] = decoded;
                array = STRINGS;
                j = 9;
                encoded = "";
                i = 8;
                continue;
            case 8:
                array[j] = decoded;
                array = STRINGS;
                j = 10;
                encoded = "";
                i = 9;
                continue;
            case 9:
                array[j] = decoded;
                array = STRINGS;
                j = 11;
                encoded = "";
                i = 10;
                continue;
            case 10:
                array[j] = decoded;
                array = STRINGS;
                j = 12;
                encoded = "";
                i = 11;
                continue;
            case 11:
                array[j] = decoded;
                array = STRINGS;
                j = 13;
                encoded = "";
                i = 12;
                continue;
            case 12:
                array[j] = decoded;
                array = STRINGS;
                j = 14;
                encoded = "";
                i = 13;
                continue;
            case 13:
                array[j] = decoded;
                array = STRINGS;
                j = 15;
                encoded = "";
                i = 14;
                continue;
            case 14:
                array[j] = decoded;
                array = STRINGS;
                j = 16;
                encoded = "";
                i = 15;
                continue;
            case 15:
                array[j] = decoded;
                array = STRINGS;
                j = 17;
                encoded = "";
                i = 16;
                continue;
            case 16:
                array[j] = decoded;
                array = STRINGS;
                j = 18;
                encoded = "";
                i = 17;
                continue;
            case 17:
                array[j] = decoded;
                array = STRINGS;
                j = 19;
                encoded = "";
                i = 18;
                continue;
            case 18:
                array[j] = decoded;
                array = STRINGS;
                j = 20;
                encoded = "";
                i = 19;
                continue;
            case 19:
                array[j] = decoded;
                array = STRINGS;
                j = 21;
                encoded = "";
                i = 20;
                continue;
            case 20:
                array[j] = decoded;
                array = STRINGS;
                j = 22;
                encoded = "";
                i = 21;
                continue;
            case 21:
                array[j] = decoded;
                array = STRINGS;
                j = 23;
                encoded = "";
                i = 22;
                continue;
            case 22:
                array[j] = decoded;
                array = STRINGS;
                j = 24;
                encoded = "";
                i = 23;
                continue;
            case 23:
                array[j] = decoded;
                array = STRINGS;
                j = 25;
                encoded = "";
                i = 24;
                continue;
            case 24:
                array[j] = decoded;
                array = STRINGS;
                j = 26;
                encoded = "";
                i = 25;
                continue;
            case 25:
                array[j] = decoded;
                array = STRINGS;
                j = 27;
                encoded = "";
                i = 26;
                continue;
            case 26:
                array[j] = decoded;
                array = STRINGS;
                j = 28;
                encoded = "";
                i = 27;
                continue;
            case 27:
                array[j] = decoded;
                array = STRINGS;
                j = 29;
                encoded = "";
                i = 28;
                continue;
            case 28:
                array[j] = decoded;
                array = STRINGS;
                j = 30;
                encoded = "";
                i = 29;
                continue;
            case 29:
                array[j] = decoded;
                array = STRINGS;
                j = 31;
                encoded = "";
                i = 30;
                continue;
            case 30:
                array[j] = decoded;
                array = STRINGS;
                j = 32;
                encoded = "";
                i = 31;
                continue;
            case 31:
                array[j] = decoded;
                array = STRINGS;
                j = 33;
                encoded = "";
                i = 32;
                continue;
            case 32:
                array[j] = decoded;
                // This break leaves only the switch; the break that follows leaves the while loop.
                // Every other case uses continue to return to the top of the loop.
                break;
            }
            break;
        }
        // The bundle's base name is produced by the same two routines. If no bundle matches,
        // getBundle throws MissingResourceException, class initialization fails, and the class
        // cannot be used.
        messages = ResourceBundle.getBundle(xorCharsToString(xorStringToChars("")));
    }

    // Single-character strings get an extra XOR with 7
    private static char[] xorStringToChars(String s) {
        // toCharArray returns a new array, so this method and xorCharsToString can change it in
        // place without affecting the input string.
        char[] chars = s.toCharArray();
        int len = chars.length;
        while (true) {
            // The loop body runs once: an empty array is returned unchanged, a single character is
            // changed, and arrays of two or more characters are returned untouched.
            if (len < 2) {
                if (len == 0) {
                    return chars;
                }
                int p0 = 0;
                chars[p0] ^= 7;
                break;
            }
            break;
        }
        return chars;
    }

    // XORs each character with a five-value repeating key
    private static String xorCharsToString(char[] chars) {
        int len = chars.length;
        int pos = 0;
        // The early return is needed because the do-while loop below would otherwise read chars[0]
        // on an empty array.
        if (chars.length == 0) return "";
        do {
            int key;
            // The key depends only on the position modulo 5: for example, position 7 gives 7 % 5 =
            // 2 and key 106. XOR with the same key undoes itself, so applying this routine twice
            // restores the input.
            switch (pos % 5) {
            case 0:
                key = 122;
                break;
            case 1:
                key = 35;
                break;
            case 2:
                key = 106;
                break;
            case 3:
                key = 126;
                break;
            default:
                key = 7;
                break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        } while (pos < len);
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
}
