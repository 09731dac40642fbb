/*
 * Starts a drag of the workspace's selected export item, using the item's icon as the drag cursor
 * and a FileTransferable wrapping the item as the data. dragGestureRecognized builds the cursor
 * and stores it in a field. Because this listener is passed to startDrag, the drag source later
 * calls dragEnter, which reapplies that stored cursor, so dragEnter relies on a gesture having run
 * first.
 */
package com.tormenex.utilities.kse.export;

import com.tormenex.utilities.table.Workspace;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public class ItemDragListener
       extends DragSourceAdapter
       implements DragGestureListener
{
   private Workspace               source;
   /**
    * Set on each recognized gesture and read by dragEnter; it stays null until the first drag
    * starts.
    */
   private Cursor                  cursor;

   public ItemDragListener(Workspace source)
   {
      this.source = source;
   }

   public void dragGestureRecognized(DragGestureEvent event)
   {
      ExportItem item = source.getSelectedExportItem();

      // Without a selection no drag starts, and the stored cursor from any earlier drag is left as
      // it was.
      if (item == null)
         return;

      ImageIcon icon = item.getIcon();
      Toolkit tk = Toolkit.getDefaultToolkit();
      // The toolkit may return a size other than the icon's: a larger size leaves transparent ARGB
      // area, and a smaller one clips the icon painted at the origin.
      Dimension size = tk.getBestCursorSize(icon.getIconWidth(), icon.getIconHeight());
      BufferedImage image = new BufferedImage(
            (int) size.getWidth(),
            (int) size.getHeight(),
            BufferedImage.TYPE_INT_ARGB);
      icon.paintIcon(event.getComponent(), image.getGraphics(), 0, 0);
      // The hotspot is the image's top-left corner.
      cursor = tk.createCustomCursor(image, new Point(0, 0), strings[0]);
      // Passing this as the listener routes drag-source events such as dragEnter back to this
      // object.
      event.startDrag(cursor, new FileTransferable(item), this);
   }

   public void dragEnter(DragSourceDragEvent event)
   {
      event.getDragSourceContext().setCursor(cursor);
   }

   private static final String[] strings = new String[1];

   // The string literal is stored xor-encoded and decoded when the class loads.
   private static String decodeToString(char[] chars)
   {
      // Each char is XORed in place with a key chosen by index modulo 5; for example, index 8 uses
      // the index-3 key 71.
      int length = chars.length;
      int i = 0;
      if (length == 0)
         return "";
      do
      {
         int key;
         switch (i % 5)
         {
            case 0:  key = 100; break;
            case 1:  key = 49;  break;
            case 2:  key = 17;  break;
            case 3:  key = 71;  break;
            default: key = 25;  break;
         }
         chars[i] = (char) (chars[i] ^ key);
         i++;
      }
      while (i < length);
      return new String(chars).intern();
   }

   static {strings[0] = decodeToString("".toCharArray());}
}
