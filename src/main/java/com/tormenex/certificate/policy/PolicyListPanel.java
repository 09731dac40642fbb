/*
 * Swing panel that shows a list of PolicyInformation values in a sortable, single-selection table,
 * with add, edit and delete buttons beside it. The small listener classes call back into the
 * package-level methods here. Those methods open a PolicyInformationDialog, read its result and
 * change the policies list in place. refresh then reloads the table model, selects a row and
 * resets the button states. All labels, icon paths, mnemonics and the two layout constraints are
 * looked up from a resource bundle through a string table that a static initializer builds when
 * the class loads.
 */
package com.tormenex.certificate.policy;

import binor.asn1.CodingException;
import binor.asn1.x509.PolicyInformation;

import com.tormenex.ui.InputBlocker;
import com.tormenex.ui.SwingUtil;
import com.tormenex.ui.altname.HeaderRenderer;
import com.tormenex.error.ErrorDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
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
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

@SuppressWarnings("serial")
public class PolicyListPanel extends JPanel
{
   /**
    * Loaded once in the static block. Each button's icon path, tooltip and mnemonic is read from
    * it using a key from strings.
    */
   private static ResourceBundle bundle;
   
   /**
    * Keys into bundle and two layout constraints, used by position and filled in the static block
    * through decodeString.
    */
   private static final String[] strings;
   
      
   /**
    * The list the table shows. Add, edit and delete change this list itself, and refresh replaces
    * a null list with a new empty ArrayList.
    */
   private List<PolicyInformation> policies;
   
   /**
    * Passed unchanged to every PolicyInformationDialog this panel opens.
    */
   private String title;
   
   private JPanel buttonPanel;
   private JButton addButton;
   private JButton editButton;
   private JButton deleteButton;
   private JScrollPane scrollPane;
   private JTable table;

   /**
    * Kept apart from JPanel's own enabled flag. When false, updateButtons turns off all three
    * buttons whatever the selection.
    */
   private boolean enabled = true;
   
   /**
    * With no list given, refresh starts the panel on a new empty list.
    */
   public PolicyListPanel(String title)
   {
      this(title, null);
   }

   public PolicyListPanel(String title, List<PolicyInformation> policies)
   {
      this.title = title;
      this.policies = policies;
      
      initComponents();
   }

   private void initComponents()
   {
      // Each icon is loaded as a class resource from a path in bundle, and each mnemonic is the
      // first character of a bundle string. Edit and delete start disabled because no row is
      // selected yet.
      addButton = new JButton(new ImageIcon(Toolkit.getDefaultToolkit().createImage(getClass().getResource(bundle.getString(strings[0])))));
      addButton.setMargin(new Insets(2, 2, 0, 0));
      addButton.setToolTipText(bundle.getString(strings[7]));
      addButton.setMnemonic(bundle.getString(strings[3]).charAt(0));
      addButton.addActionListener(new AddButtonListener(this));

      editButton = new JButton(new ImageIcon(Toolkit.getDefaultToolkit().createImage(getClass().getResource(bundle.getString(strings[9])))));
      editButton.setMargin(new Insets(2, 2, 0, 0));
      editButton.setToolTipText(bundle.getString(strings[1]));
      editButton.setMnemonic(bundle.getString(strings[10]).charAt(0));
      editButton.setEnabled(false);
      editButton.addActionListener(new EditButtonListener(this));
      
      deleteButton = new JButton(new ImageIcon(Toolkit.getDefaultToolkit().createImage(getClass().getResource(bundle.getString(strings[5])))));
      deleteButton.setMargin(new Insets(2, 2, 0, 0));
      deleteButton.setToolTipText(bundle.getString(strings[6]));
      deleteButton.setMnemonic(bundle.getString(strings[8]).charAt(0));
      deleteButton.setEnabled(false);
      deleteButton.addActionListener(new DeleteButtonListener(this));
       
      buttonPanel = new JPanel();
      buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
      buttonPanel.add(Box.createVerticalGlue());
      buttonPanel.add(addButton);
      buttonPanel.add(Box.createVerticalStrut(3));
      buttonPanel.add(editButton);
      buttonPanel.add(Box.createVerticalStrut(3));
      buttonPanel.add(deleteButton);
      buttonPanel.add(Box.createVerticalGlue());
      
      PolicyTableModel policyModel = new PolicyTableModel();
      table = new JTable(policyModel);
      
      // Sorting reorders view rows. getSelectedRow and JTable.getValueAt work in view indexes, so
      // the methods below read the row the user actually sees.
      TableRowSorter<PolicyTableModel> rowSorter = new TableRowSorter<PolicyTableModel>(policyModel);
      rowSorter.setComparator(0, new PolicyTableModel.PolicyComparator());
      
      table.setRowSorter(rowSorter);
      table.setShowGrid(false);
      table.setRowMargin(0);
      table.getColumnModel().setColumnMargin(0);
      table.getTableHeader().setReorderingAllowed(false);
      table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
      table.setRowHeight(18);
      for (int i = 0; i < table.getColumnCount(); ++i)
      {
         TableColumn column = table.getColumnModel().getColumn(i);
         column.setHeaderRenderer(new HeaderRenderer());
         column.setCellRenderer(new CellRenderer());
      }
      
      ListSelectionModel selectionModel = table.getSelectionModel();
      // Single selection means getSelectedRow names the one row that edit and delete act on.
      selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      selectionModel.addListSelectionListener(new RowSelectionListener(this));

      table.addMouseListener(new RowDoubleClickListener(this));
      table.addKeyListener(new DeleteKeyListener(this));
      
      // No horizontal scroll bar, because AUTO_RESIZE_ALL_COLUMNS fits the columns to the width.
      // The viewport shares the table background so that space below the last row matches the
      // table.
      scrollPane = SwingUtil.createScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      scrollPane.getViewport().setBackground(table.getBackground());

      setLayout(new BorderLayout(5, 5));
      setPreferredSize(new Dimension(250, 150));
      // strings[4] and strings[2] act as the BorderLayout constraints for the table and the button
      // column.
      add(scrollPane, strings[4]);
      add(buttonPanel, strings[2]);
      
      // Fills the model, selects the first row if one exists and sets the buttons to match.
      refresh();
   }

   /**
    * Returns the field itself, so later adds, edits and deletes in the panel change the list the
    * caller holds.
    */
   public List<PolicyInformation> getPolicies()
   {
      return policies;
   }
   
   /**
    * Stores the reference as given. A null becomes a new empty list, which getPolicies then
    * returns instead of null.
    */
   public void setPolicies(List<PolicyInformation> policies)
   {
      this.policies = policies;
      refresh();
   }
   
   /**
    * Only stores the flag and updates the buttons. The table itself stays usable.
    */
   @Override
   public void setEnabled(boolean enabled)
   {
      this.enabled = enabled;
      updateButtons();
   }
   
   /**
    * Also set on the scroll pane and the table, which cover most of the panel, so the tooltip
    * shows wherever the pointer rests on the list.
    */
   @Override
   public void setToolTipText(String tooltip)
   {
      super.setToolTipText(tooltip);
      
      scrollPane.setToolTipText(tooltip);
      table.setToolTipText(tooltip);
   }
   
   /**
    * Order matters: the model must hold the list before a row can be selected, and the buttons are
    * set last so they reflect that selection.
    */
   private void refresh()
   {
      if (policies == null)
         policies = new ArrayList<PolicyInformation>();
      
      reloadModel();
      selectFirstRow();
      updateButtons();
   }

   /**
    * Opens the dialog with no starting policy, owned by the enclosing JDialog or JFrame. A null
    * result leaves the list untouched. A CodingException is shown in an application-modal error
    * dialog under the same owner.
    */
   final void addPolicy()
   {
      Container parent = getTopLevelAncestor();
      try
      {
         PolicyInformationDialog dialog = null;
         
         if (parent instanceof JDialog)
         {
            dialog = new PolicyInformationDialog((JDialog)parent, title, null);
            dialog.setLocationRelativeTo(parent);
            dialog.setVisible(true);
         }
         else if (parent instanceof JFrame)
         {
            dialog = new PolicyInformationDialog((JFrame)parent, title, null);
            dialog.setLocationRelativeTo(parent);
            dialog.setVisible(true);
         }
         
         PolicyInformation policy = dialog.getResult();
         if (policy == null)
            return;
         
         // refresh selects row 0. selectRow then moves the selection to the new policy wherever
         // the sorter placed it.
         policies.add(policy);
         refresh();
         selectRow(policy);
      }
      catch (CodingException e)
      {
         ErrorDialog errorDialog = null;
         
         if (parent instanceof JDialog)
            errorDialog = new ErrorDialog((JDialog)parent, Dialog.ModalityType.APPLICATION_MODAL, e);
         else if (parent instanceof JFrame)
            errorDialog = new ErrorDialog((JFrame)parent, Dialog.ModalityType.APPLICATION_MODAL, e);
         
         errorDialog.setLocationRelativeTo(parent);
         errorDialog.setVisible(true);
      }
   }
   
   final void removeSelected()
   {
      removeSelectedRow();
   }
   
   /**
    * Reads the policy at the selected view row and removes the first element equal to it from the
    * list. The selection then returns to the first row, not to a neighbour of the removed one.
    */
   final void removeSelectedRow()
   {
      final int selectedRow = table.getSelectedRow(); 
      if (selectedRow != -1)
      {
         PolicyInformation policy = (PolicyInformation)table.getValueAt(selectedRow, 0);
         policies.remove(policy);
         reloadModel();
         selectFirstRow();
         updateButtons();
      }
   }
   
   final void onEditClicked()
   {
      editSelected();
   }

   /**
    * Only clicks with a count above one act. rowAtPoint gives -1 for clicks below the last row,
    * which are ignored. The row is selected first because editSelected reads the current
    * selection.
    */
   void handleMouseClick(MouseEvent e)
   {
      if (e.getClickCount() > 1)
      {
         Point p = new Point(e.getX(), e.getY());
         int row = table.rowAtPoint(p);
         if (row != -1)
         {
            try
            {
               InputBlocker.blockComponent(this);
               table.setRowSelectionInterval(row, row);
               editSelected();
            }
            finally
            {
               InputBlocker.unblockComponent(this);
            }
         }
      }
   }
   
   /**
    * Example: enabled with no row selected gives add on and edit and delete off. Once a row is
    * selected, all three are on.
    */
   final void updateButtons()
   {
      if (!enabled)
      {
         addButton.setEnabled(false);
         editButton.setEnabled(false);
         deleteButton.setEnabled(false);
         return;
      }
      
      addButton.setEnabled(true);
      
      if (table.getSelectedRow() == -1)
      {
         editButton.setEnabled(false);
         deleteButton.setEnabled(false);
         return;
      }
      
      editButton.setEnabled(true);
      deleteButton.setEnabled(true);
   }
   
   /**
    * Replaces the selected policy with the dialog's result by removing the old one and appending
    * the new one, so the edited entry moves to the end of the list. Its table position is still
    * decided by the sorter. Cancelling, which gives a null result, changes nothing.
    */
   private void editSelected()
   {
      final int selectedRow = table.getSelectedRow(); 
      if (selectedRow != -1)
      {
         PolicyInformation oldPolicy = (PolicyInformation)table.getValueAt(selectedRow, 0);
         
         Container parent = getTopLevelAncestor();
         try
         {
            PolicyInformationDialog dialog = null;
            
            if (parent instanceof JDialog)
            {
               dialog = new PolicyInformationDialog((JDialog)parent, title, oldPolicy);
               dialog.setLocationRelativeTo(parent);
               dialog.setVisible(true);
            }
            else if (parent instanceof JFrame)
            {
               dialog = new PolicyInformationDialog((JFrame)parent, title, oldPolicy);
               dialog.setLocationRelativeTo(parent);
               dialog.setVisible(true);
            }

            PolicyInformation newPolicy = dialog.getResult();
            if (newPolicy == null)
               return;

            policies.remove(oldPolicy);
            policies.add(newPolicy);
            refresh();
            selectRow(newPolicy);
         }
         catch (CodingException e)
         {
            ErrorDialog errorDialog = null;
            
            if (parent instanceof JDialog)
               errorDialog = new ErrorDialog((JDialog)parent, Dialog.ModalityType.APPLICATION_MODAL, e);
            else if (parent instanceof JFrame)
               errorDialog = new ErrorDialog((JFrame)parent, Dialog.ModalityType.APPLICATION_MODAL, e);
            
            errorDialog.setLocationRelativeTo(parent);
            errorDialog.setVisible(true);
         }
      }
   }
   
   /**
    * Linear search over view rows by equals. With no match the current selection is left as it is.
    */
   private void selectRow(PolicyInformation policy)
   {
      for (int i = 0; i < table.getRowCount(); ++i)
      {
         if (policy.equals(table.getValueAt(i, 0)))
         {
            table.changeSelection(i, 0, false, false);
            return;
         }
      }
   }
   
   private void reloadModel()
   {
      tableModel().setPolicies(policies);
   }
   
   private void selectFirstRow()
   {
      if (tableModel().getRowCount() > 0)
         table.changeSelection(0, 0, false, false);
   }
   
   /**
    * The cast holds because initComponents builds the table on a PolicyTableModel.
    */
   private PolicyTableModel tableModel()
   {
      return (PolicyTableModel)table.getModel();
   }

   /**
    * Runs before any instance exists, and initComponents depends on both strings and bundle being
    * set.
    */
   static
   {
      strings = new String[] {
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars(""))
      };
      bundle = ResourceBundle.getBundle(decodeString(decodeChars("")));
   }

   // Single-character strings get their only character XOR-ed with 0x63.
   private static char[] decodeChars(String input) {
      // Arrays of length zero or of two or more are returned as the same array, unchanged. Only a
      // length-one array is modified in place.
      char[] strchar = input.toCharArray();
      int end;
      do {
         end = strchar.length;
         if (end >= 2 || end == 0)
            return strchar;
      } while (end == 0);
      strchar[0] ^= 0x63;
      return strchar;
   }

   // XOR-decodes the characters with a repeating five-value key and interns the result.
   private static String decodeString(char[] str) {
      // Each pass of the outer loop either decodes the character at index start or, with state
      // true, checks whether start has reached len and returns. Both branches reset state, so the
      // two steps alternate until every index is done.
      if (str.length == 0)
         return "";
      int len = str.length;
      boolean state = len > 1;
      int start = 0;
      while (true) 
      {
         if (state) 
         {
            if (len <= start)
               return new String(str).intern();
            state = false;
            continue;
         }
         char[] cachedstr = str;
         int i = start;
         while (true) 
         {
            char cachedChar = cachedstr[i];
            int cachedInt = 0;
            // The key depends on the index modulo 5. For example, index 6 gives 6 % 5 = 1, which
            // selects 46, and index 9 falls to the default, 99.
            switch (start % 5)
            {
               case 0:  cachedInt = 30; break;
               case 1:  cachedInt = 46; break;
               case 2:  cachedInt = 14; break;
               case 3:  cachedInt = 4; break;
               default: cachedInt = 99;
            }
            cachedChar ^= cachedInt;
            cachedstr[i] = cachedChar;
            start++;
            if (len != 0) 
            {
               state = true;
               break;
            }
            cachedstr = str;
            i = len;
         }
      }
   }
}
