/*
 * Edits a GeneralNames collection as a sortable table with add, edit and remove buttons stacked
 * beside it. Adding and editing open a GeneralNameDialog owned by the top-level window. A non-null
 * result is written into the collection's list, then refresh reloads the table model, selects the
 * first row and updates the buttons, and selectName then moves the selection to the changed name.
 * Removal acts on the selected row and is reached from the button or from the Delete key
 * (Backspace on macOS); a double-click edits the row under the pointer. Button states depend on
 * the enabled flag and on whether a row is selected, and every completed selection change re-runs
 * that check.
 */
package com.tormenex.ui.altname;

import binor.asn1.x509.GeneralName;
import binor.asn1.x509.GeneralNames;

import com.tormenex.ui.InputBlocker;
import com.tormenex.ui.SwingUtil;
import com.tormenex.platform.Platform;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

public class GeneralNamesPanel
    extends JPanel
{
    /**
     * Eleven entries: most are resource keys for icons, tooltips and mnemonics, while entries 0
     * and 6 serve as BorderLayout constraints for the table and button areas.
     */
    private static final String[] strings;

    private static ResourceBundle resources;

    private JPanel buttonPanel;

    private JButton addButton;

    private JButton editButton;

    private JButton removeButton;

    private JScrollPane scrollPane;

    private JTable table;

    private String title;

    /**
     * The collection being edited; after construction it is never null, because refresh replaces
     * null with an empty GeneralNames.
     */
    private GeneralNames names;

    /**
     * Kept apart from the component's own state so that updateButtons can combine it with the
     * current selection.
     */
    private boolean enabled = true;

    public GeneralNamesPanel(String title)
    {
        this(title, null);
    }

    public GeneralNamesPanel(String title, GeneralNames gnames)
    {
        this.title = title;
        this.names = gnames;

        buildUi();
    }

    private void buildUi()
    {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        String addIconPath = resources.getString(strings[4]);
        URL addIconUrl = this.getClass().getResource(addIconPath);
        Image addImage = toolkit.createImage(addIconUrl);
        addButton = new JButton(new ImageIcon(addImage));
        addButton.setMargin(new Insets(2, 2, 0, 0));
        addButton.setToolTipText(resources.getString(strings[9]));
        // The mnemonic is the first character of the resource string.
        addButton.setMnemonic(resources.getString(strings[2]).charAt(0));
        addButton.addActionListener(new AddListener(this));

        editButton = new JButton(new ImageIcon(Toolkit.getDefaultToolkit()
            .createImage(this.getClass().getResource(
                resources.getString(strings[5])))));
        editButton.setMargin(new Insets(2, 2, 0, 0));
        editButton.setToolTipText(resources.getString(strings[8]));
        editButton.setMnemonic(resources.getString(strings[7]).charAt(0));
        // Edit and remove start disabled; updateButtons enables them once a row is selected.
        editButton.setEnabled(false);
        editButton.addActionListener(new EditListener(this));

        String removeIconPath = resources.getString(strings[10]);
        URL removeIconUrl = this.getClass().getResource(removeIconPath);
        Image removeImage =
            Toolkit.getDefaultToolkit().createImage(removeIconUrl);
        removeButton = new JButton(new ImageIcon(removeImage));
        removeButton.setMargin(new Insets(2, 2, 0, 0));
        removeButton.setToolTipText(resources.getString(strings[3]));
        removeButton.setMnemonic(resources.getString(strings[1]).charAt(0));
        removeButton.setEnabled(false);
        removeButton.addActionListener(new RemoveListener(this));

        buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        buttonPanel.add(Box.createVerticalGlue());
        buttonPanel.add(addButton);
        buttonPanel.add(Box.createVerticalStrut(3));
        buttonPanel.add(editButton);
        buttonPanel.add(Box.createVerticalStrut(3));
        buttonPanel.add(removeButton);
        buttonPanel.add(Box.createVerticalGlue());
        GeneralNamesTableModel tableModel = new GeneralNamesTableModel();
        table = new JTable(tableModel);
        // The sorter compares column 0 with NameComparator, so view order can differ from model
        // order. JTable.getValueAt takes view indices, and the lookups below use it.
        TableRowSorter trs = new TableRowSorter(tableModel);
        trs.setComparator(0, new GeneralNamesTableModel.NameComparator());
        table.setRowSorter(trs);
        table.setShowGrid(false);
        table.setRowMargin(0);
        table.getColumnModel().setColumnMargin(0);
        table.getTableHeader().setReorderingAllowed(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.setRowHeight(18);

        // Header and cell renderers are installed per column, each column getting its own
        // instances.
        for (int j = 0; j < table.getColumnCount(); j++)
        {
            TableColumn col = table.getColumnModel().getColumn(j);
            col.setHeaderRenderer(new HeaderRenderer());
            col.setCellRenderer(new CellRenderer());
            if (GeneralNameDialog.flowFlag != 0)
            {
                break;
            }
        }

        ListSelectionModel selectionModel =
            table.getSelectionModel();
        // Single selection ensures that edit and remove always act on exactly one row.
        selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selectionModel.addListSelectionListener(new SelectionListener(this));
        table.addMouseListener(new ClickListener(this));
        table.addKeyListener(new DeleteKeyListener(this));
        // The vertical scrollbar appears only when rows overflow, and there is never a horizontal
        // one. The viewport gets the table background so the empty space below the rows matches
        // the table.
        scrollPane = SwingUtil.createScrollPane(table,
            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.getViewport().setBackground(table.getBackground());
        // 5-pixel gaps between the regions and a 250 by 150 preferred size.
        setLayout(new BorderLayout(5, 5));
        setPreferredSize(new Dimension(250, 150));
        add(scrollPane, strings[0]);
        add(buttonPanel, strings[6]);
        // Builds the first model contents and button states, turning a null collection into an
        // empty one.
        refresh();
    }

    public GeneralNames getNames()
    {
        return names;
    }

    /**
     * Null is accepted; refresh then replaces it, so getNames afterwards returns a new empty
     * GeneralNames rather than null.
     */
    public void setNames(GeneralNames names)
    {
        this.names = names;
        refresh();
    }

    @Override
    public void setEnabled(boolean b)
    {
        // Stores the flag instead of calling the superclass method, and updateButtons applies it
        // together with the selection state.
        enabled = b;
        updateButtons();
    }

    @Override
    public void setToolTipText(String toolTip)
    {
        super.setToolTipText(toolTip);
        scrollPane.setToolTipText(toolTip);
        table.setToolTipText(toolTip);
    }

    /**
     * Order matters: names must be non-null before reloadModel, and the selection must be set
     * before updateButtons so the buttons match it.
     */
    private void refresh()
    {
        if (names == null)
        {
            names = new GeneralNames();
        }

        reloadModel();
        selectFirstRow();
        updateButtons();
    }

    /**
     * The dialog opens with no initial name. A non-null result is appended to the list, and after
     * refresh has selected the first row, selectName moves the selection to the new entry.
     */
    final void addName()
    {
        Container container = getTopLevelAncestor();

        GeneralNameDialog dialog = null;
        if (container instanceof JDialog)
        {
            dialog = new GeneralNameDialog(
                (JDialog) container, title, null);
            dialog.setLocationRelativeTo(container);
            dialog.setVisible(true);
        }
        else if (container instanceof JFrame)
        {
            dialog = new GeneralNameDialog(
                (JFrame) container, title, null);
            dialog.setLocationRelativeTo(container);
            dialog.setVisible(true);
        }

        GeneralName newName = dialog.getGeneralName();
        if (newName == null)
        {
            return;
        }

        // Duplicates are not filtered; adding a name equal to an existing one gives two rows, and
        // selectName picks the first equal one in view order.
        names.getGeneralNameList().add(newName);

        refresh();
        selectName(newName);
    }

    final void removeClicked()
    {
        removeSelectedName();
    }

    /**
     * Removes the selected row's name from the list. List.remove(Object) drops only the first
     * equal element, so with duplicates one copy remains. Refresh is not needed because names is
     * already non-null, so its last three steps are repeated directly.
     */
    final void removeSelectedName()
    {
        int selectedRow = table.getSelectedRow();
        if (selectedRow != -1)
        {
            GeneralName selectedName =
                (GeneralName) table.getValueAt(selectedRow, 0);
            names.getGeneralNameList().remove(selectedName);
            reloadModel();
            selectFirstRow();
            updateButtons();
        }
    }

    final void editClicked()
    {
        editSelectedName();
    }

    /**
     * Only clicks with a count above 1 count, and a point outside every row gives -1 and is
     * ignored. The row is selected first because editSelectedName reads the table selection.
     */
    private void handleDoubleClick(MouseEvent mouseEvent)
    {
        if (mouseEvent.getClickCount() > 1)
        {
            Point point = new Point(mouseEvent.getX(), mouseEvent.getY());
            int rowAtPoint = table.rowAtPoint(point);
            if (rowAtPoint != -1)
            {
                try
                {
                    InputBlocker.blockComponent(this);
                    table.setRowSelectionInterval(rowAtPoint, rowAtPoint);
                    editSelectedName();
                }
                finally
                {
                    InputBlocker.unblockComponent(this);
                }
            }
        }
    }

    /**
     * With GeneralNameDialog.flowFlag at zero the early returns give three states: disabled turns
     * all buttons off; enabled with no selection allows only add; enabled with a selection turns
     * all three on.
     */
    final void updateButtons()
    {
        if (!enabled)
        {
            addButton.setEnabled(false);
            editButton.setEnabled(false);
            removeButton.setEnabled(false);
            if (GeneralNameDialog.flowFlag == 0)
            {
                return;
            }
        }

        addButton.setEnabled(true);
        if (table.getSelectedRow() == -1)
        {
            editButton.setEnabled(false);
            removeButton.setEnabled(false);
            if (GeneralNameDialog.flowFlag == 0)
            {
                return;
            }
        }

        editButton.setEnabled(true);
        removeButton.setEnabled(true);
    }

    /**
     * Replaces the selected name by removing it and appending the dialog's result, so an edited
     * name moves to the end of the list. A null result leaves the list and selection untouched.
     */
    private void editSelectedName()
    {
        int selectedRow = table.getSelectedRow();
        if (selectedRow != -1)
        {
            GeneralName selectedName =
                (GeneralName) table.getValueAt(selectedRow, 0);

            Container container = getTopLevelAncestor();
            GeneralNameDialog gnd = null;
            if (container instanceof JDialog)
            {
                gnd = new GeneralNameDialog((JDialog) container, title,
                    selectedName);
                gnd.setLocationRelativeTo(container);
                gnd.setVisible(true);
            }
            else if (container instanceof JFrame)
            {
                gnd = new GeneralNameDialog((JFrame) container, title,
                    selectedName);
                gnd.setLocationRelativeTo(container);
                gnd.setVisible(true);
            }

            GeneralName newName = gnd.getGeneralName();
            if (newName == null)
            {
                return;
            }

            names.getGeneralNameList().remove(selectedName);
            names.getGeneralNameList().add(newName);
            refresh();
            selectName(newName);
        }
    }

    /**
     * Scans view rows in order and selects the first one whose value equals the name.
     * changeSelection also scrolls the row into view when autoscrolls is on.
     */
    private void selectName(GeneralName name)
    {
        for (int j = 0; j < table.getRowCount(); j++)
        {
            if (name.equals(table.getValueAt(j, 0)))
            {
                table.changeSelection(j, 0, false, false);
                return;
            }
            if (GeneralNameDialog.flowFlag != 0)
            {
                break;
            }
        }
    }

    private void reloadModel()
    {
        getTableModel().setGeneralNames(names);
    }

    /**
     * Row 0 is the first row in sorted order. An empty table leaves nothing selected, which keeps
     * edit and remove disabled.
     */
    private void selectFirstRow()
    {
        if (getTableModel().getRowCount() > 0)
        {
            table.changeSelection(0, 0, false, false);
        }
    }

    /**
     * The cast holds because buildUi installs a GeneralNamesTableModel.
     */
    private GeneralNamesTableModel getTableModel()
    {
        return (GeneralNamesTableModel) table.getModel();
    }

    // Decodes the string table and loads the resource bundle.
    static
    {
        // The same state machine over eleven slots: the default branch fills slot 0 and each case
        // k fills slot k+1, until case 9 fills slot 10 and leaves the loop.
        String as[] = new String[11];
        String as1[] = as;
        int i = 0;
        String s1 = "";
        int l = -1;
        decode:
        do
        {
            String s4 = xorString(xorChars(s1));
            switch (l)
            {
                case 0: // '\0'
                    as1[i] = s4;
                    as1 = as;
                    i = 2;
                    s1 = "";
                    l = 1;
                    break;

                case 1: // '\001'
                    as1[i] = s4;
                    as1 = as;
                    i = 3;
                    s1 = "";
                    l = 2;
                    break;

                case 2: // '\002'
                    as1[i] = s4;
                    as1 = as;
                    i = 4;
                    s1 = "";
                    l = 3;
                    break;

                case 3: // '\003'
                    as1[i] = s4;
                    as1 = as;
                    i = 5;
                    s1 = "";
                    l = 4;
                    break;

                case 4: // '\004'
                    as1[i] = s4;
                    as1 = as;
                    i = 6;
                    s1 = "";
                    l = 5;
                    break;

                case 5: // '\005'
                    as1[i] = s4;
                    as1 = as;
                    i = 7;
                    s1 = "";
                    l = 6;
                    break;

                case 6: // '\006'
                    as1[i] = s4;
                    as1 = as;
                    i = 8;
                    s1 = "";
                    l = 7;
                    break;

                case 7: // '\007'
                    as1[i] = s4;
                    as1 = as;
                    i = 9;
                    s1 = "";
                    l = 8;
                    break;

                case 8: // '\b'
                    as1[i] = s4;
                    as1 = as;
                    i = 10;
                    s1 = "";
                    l = 9;
                    break;

                case 9: // '\t'
                    as1[i] = s4;
                    break decode;

                default:
                    as1[i] = s4;
                    as1 = as;
                    i = 1;
                    s1 = "";
                    l = 0;
                    break;
            }
        } while (true);
        strings = as;
        resources = ResourceBundle.getBundle(xorString(xorChars("")));
    }

    private class SelectionListener
        implements ListSelectionListener
    {
        final GeneralNamesPanel owner;

        SelectionListener(GeneralNamesPanel gnp)
        {
            owner = gnp;
        }

        @Override
        public void valueChanged(ListSelectionEvent listSelectionEvent)
        {
            // Events fired while the selection is still adjusting are skipped, so the buttons
            // update once per finished change.
            if (!listSelectionEvent.getValueIsAdjusting())
            {
                owner.updateButtons();
            }
        }
    }

    private class DeleteKeyListener
        extends KeyAdapter
    {
        final GeneralNamesPanel owner;

        /**
         * Set when Delete is pressed on this table, so that a release only removes a name if its
         * press was seen here too.
         */
        boolean deletePending;

        DeleteKeyListener(GeneralNamesPanel gnp)
        {
            super();
            owner = gnp;
            deletePending = false;
        }

        @Override
        public void keyPressed(KeyEvent keyEvent)
        {
            // Any other key press clears the pending flag, so Delete must be the last key pressed
            // before its release.
            if (!Platform.isMacOs())
            {
                deletePending = keyEvent.getKeyCode() == KeyEvent.VK_DELETE;
            }
        }

        @Override
        public void keyReleased(KeyEvent keyEvent)
        {
            // The flag is cleared before removal so that a single press and release removes at
            // most one name.
            if (!Platform.isMacOs() && deletePending && keyEvent.getKeyCode()
                == KeyEvent.VK_DELETE)
            {
                try
                {
                    InputBlocker.blockComponent(owner);
                    deletePending = false;
                    owner.removeSelectedName();
                }
                finally
                {
                    InputBlocker.unblockComponent(owner);
                }
            }
        }

        @Override
        public void keyTyped(KeyEvent keyEvent)
        {
            // On macOS the typed Backspace character removes the selected name; press and release
            // events are ignored there.
            if (Platform.isMacOs() && keyEvent.getKeyChar() == '\b')
            {
                try
                {
                    InputBlocker.blockComponent(owner);
                    owner.removeSelectedName();
                }
                finally
                {
                    InputBlocker.unblockComponent(owner);
                }
            }
        }
    }

    private class ClickListener
        extends MouseAdapter
    {
        final GeneralNamesPanel owner;

        ClickListener(GeneralNamesPanel gnp)
        {
            super();
            owner = gnp;
        }

        @Override
        public void mouseClicked(MouseEvent mouseEvent)
        {
            // Every click is forwarded, and handleDoubleClick filters out single clicks.
            owner.handleDoubleClick(mouseEvent);
        }
    }

    private class AddListener
        implements ActionListener
    {
        final GeneralNamesPanel owner;

        AddListener(GeneralNamesPanel gnp)
        {
            owner = gnp;
        }

        @Override
        public void actionPerformed(ActionEvent actionEvent)
        {
            try
            {
                InputBlocker.blockComponent(owner);
                owner.addName();
            }
            finally
            {
                InputBlocker.unblockComponent(owner);
            }
        }
    }

    private class RemoveListener
        implements ActionListener
    {
        final GeneralNamesPanel owner;

        RemoveListener(GeneralNamesPanel gnp)
        {
            owner = gnp;
        }

        @Override
        public void actionPerformed(ActionEvent actionEvent)
        {
            try
            {
                InputBlocker.blockComponent(owner);
                owner.removeClicked();
            }
            finally
            {
                InputBlocker.unblockComponent(owner);
            }
        }
    }

    private class EditListener
        implements ActionListener
    {
        final GeneralNamesPanel owner;

        EditListener(GeneralNamesPanel gnp)
        {
            owner = gnp;
        }

        @Override
        public void actionPerformed(ActionEvent actionEvent)
        {
            try
            {
                InputBlocker.blockComponent(owner);
                owner.editClicked();
            }
            finally
            {
                InputBlocker.unblockComponent(owner);
            }
        }
    }

    /**
     * Only a one-character string has its character XORed with 0x1f; others come back unchanged as
     * char arrays.
     */
    private static char[] xorChars(String s)
    {
        char ac[] = s.toCharArray();
        int i = ac.length;
        if (i < 2)
        {
            if (i != 0)
            {
                ac[0] = (char) (ac[0] ^ 0x1f);
            }
        }

        return ac;
    }

    /**
     * XORs each character in place with one of five key characters chosen by position modulo 5,
     * then interns the result.
     */
    private static String xorString(char ac[])
    {
        int i = ac.length;
        for (int j = 0; j < i; j++)
        {
            char c = ac[j];
            byte byte0 = (byte) (j % 5);
            char c2;
            switch (byte0)
            {
                case 0: // '\0'
                    c2 = 'A';
                    break;

                case 1: // '\001'
                    c2 = '\033';
                    break;

                case 2: // '\002'
                    c2 = '\037';
                    break;

                case 3: // '\003'
                    c2 = '&';
                    break;

                default:
                    c2 = '\037';
                    break;
            }
            c ^= c2;
            ac[j] = c;
        }
        return (new String(ac)).intern();
    }
}
