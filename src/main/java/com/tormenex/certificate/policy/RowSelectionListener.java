/*
 * Keeps the panel's edit and delete buttons in step with the table's selection, acting only once a
 * selection change has settled.
 */
package com.tormenex.certificate.policy;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RowSelectionListener implements ListSelectionListener
{
   final PolicyListPanel panel;
   RowSelectionListener(PolicyListPanel panel)
   {
      this.panel = panel;
   }
   
   @Override
   public void valueChanged(ListSelectionEvent e)
   {
      //Ignore extra messages.
      if (e.getValueIsAdjusting())
         return;
      
      // Recomputes all three button states from the current selection and the panel's enabled
      // flag.
      panel.updateButtons();
   }
}
