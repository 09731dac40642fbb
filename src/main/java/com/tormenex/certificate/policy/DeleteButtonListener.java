/*
 * Button handler that removes the panel's selected policy while the panel's input is blocked, and
 * lifts the block even if removal throws.
 */
package com.tormenex.certificate.policy;

import com.tormenex.ui.InputBlocker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteButtonListener implements ActionListener
{
   final PolicyListPanel panel;
   DeleteButtonListener(PolicyListPanel panel)
   {
      this.panel = panel;
   }
   
   @Override
   public void actionPerformed(ActionEvent e)
   {
      try
      {
         InputBlocker.blockComponent(panel);
         panel.removeSelected();
      }
      finally
      {
         InputBlocker.unblockComponent(panel);
      }
   }
}
