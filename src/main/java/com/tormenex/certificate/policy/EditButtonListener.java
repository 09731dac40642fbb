/*
 * Button handler that runs the panel's edit action while the panel's input is blocked, and lifts
 * the block even if editing throws.
 */
package com.tormenex.certificate.policy;

import com.tormenex.ui.InputBlocker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditButtonListener implements ActionListener
{
   final PolicyListPanel panel;
   EditButtonListener(PolicyListPanel panel)
   {
      this.panel = panel;
   }
   
   @Override
   public void actionPerformed(ActionEvent e)
   {
      try
      {
         InputBlocker.blockComponent(panel);
         panel.onEditClicked();
      }
      finally
      {
         InputBlocker.unblockComponent(panel);
      } 
   }
}
