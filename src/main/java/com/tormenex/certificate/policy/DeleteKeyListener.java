/*
 * Deletes the table's selected row from the keyboard. On macOS a typed Backspace character
 * triggers it. Elsewhere the Delete key must be both pressed and released. Each deletion runs with
 * the panel's input blocked.
 */
package com.tormenex.certificate.policy;

import com.tormenex.platform.Platform;
import com.tormenex.ui.InputBlocker;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DeleteKeyListener extends KeyAdapter
{
   /**
    * Set on every key press to whether that key was Delete, so a release only deletes when the
    * most recent press was Delete.
    */
   boolean deletePressed = false;
   
   final PolicyListPanel panel;
   DeleteKeyListener(PolicyListPanel panel)
   {
      this.panel = panel;
   }
   
   /**
    * Invoked when a key has been pressed.
    */
   @Override
   public void keyPressed(KeyEvent e)
   {
      // Off macOS, pressing any other key between the Delete press and its release clears the flag
      // and cancels the pending deletion.
      if (!Platform.isMacOs())
         deletePressed = (e.getKeyCode() == KeyEvent.VK_DELETE);
   }
   
   /**
    * Invoked when a key has been released.
    */
   @Override
   public void keyReleased(KeyEvent e)
   {
      if (!Platform.isMacOs() && deletePressed && (e.getKeyCode() == KeyEvent.VK_DELETE))
      {
         try
         {
            InputBlocker.blockComponent(panel);
            // Cleared before removal so that one press and release deletes at most one row.
            deletePressed = false;
            panel.removeSelectedRow();
         }
         finally
         {
            InputBlocker.unblockComponent(panel);
         } 
      }
   }
   
   /**
    * Invoked when a key has been typed.
    */
   @Override
   public void keyTyped(KeyEvent e)
   {
      // On macOS the check is on the typed character, not a key code, so no press and release
      // pairing is needed.
      if (Platform.isMacOs() && e.getKeyChar() == KeyEvent.VK_BACK_SPACE)
      {
         try
         {
            InputBlocker.blockComponent(panel);
            panel.removeSelectedRow();
         }
         finally
         {
            InputBlocker.unblockComponent(panel);
         } 
      }
   }
}
