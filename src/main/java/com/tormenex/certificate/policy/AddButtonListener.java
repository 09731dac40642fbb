/*
 * Button handler that asks the panel to add a policy while the panel's input is blocked, and lifts
 * the block even if adding throws.
 */
package com.tormenex.certificate.policy;

import com.tormenex.ui.InputBlocker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddButtonListener implements ActionListener
{
   final PolicyListPanel panel;
   AddButtonListener(PolicyListPanel panel)
   {
      this.panel = panel;
   }
   
   @Override
   public void actionPerformed(ActionEvent e)
   {
      try
      {
         InputBlocker.blockComponent(panel);
         panel.addPolicy();
      }
      finally
      {
         InputBlocker.unblockComponent(panel);
      } 
   }
}
