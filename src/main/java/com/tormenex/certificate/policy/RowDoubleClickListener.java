/*
 * Forwards every mouse click on the table to the panel, which decides whether it was a double
 * click on a row.
 */
package com.tormenex.certificate.policy;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RowDoubleClickListener extends MouseAdapter
{
   final PolicyListPanel panel;
   RowDoubleClickListener(PolicyListPanel panel)
   {
      this.panel = panel;
   }
         
   @Override
   public void mouseClicked(MouseEvent e)
   {
      panel.handleMouseClick(e);
   }
}
