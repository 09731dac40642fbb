/*
 * Makes a tabbed pane into a drop target for files. The constructor registers the pane as its own
 * DropTargetListener. drop() accepts a copy, reads the dropped file list and passes the files in
 * order to one KeyStoreOpener built for the owning Workspace. The four drag callbacks are empty,
 * so no drag is refused early. An I/O or flavor failure ends the drop as unsuccessful and shows an
 * error dialog over the workspace frame.
 */
package com.tormenex.utilities.table;

import com.tormenex.error.ErrorDialog;
import com.tormenex.utilities.kse.action.KeyStoreOpener;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JTabbedPane;

/**
 * Hands files dropped onto this tabbed pane to a {@link KeyStoreOpener}.
 * 
 */
public class FileDropTabbedPane extends JTabbedPane implements DropTargetListener {

  private Workspace         owner;

  public FileDropTabbedPane(final Workspace owner) {

    this.owner = owner;
    // The DropTarget attaches itself to this component, so the instance need not be kept; without
    // this line drop() is never called.
    new DropTarget(this, this);
  }

  @Override
  public void drop(final DropTargetDropEvent dtde) {

    boolean x = Workspace.flag;

    try {

      // The drop is accepted as a copy before its data is read.
      dtde.acceptDrop(DnDConstants.ACTION_COPY);
      final Transferable t = dtde.getTransferable();

      if (t.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {

        final List<File> transferData = (List<File>) t.getTransferData(DataFlavor.javaFileListFlavor);
        // One opener is shared by every file in the dropped list.
        final KeyStoreOpener opener = new KeyStoreOpener(owner);

        for (int i = 0; i < transferData.size(); i++) {

          opener.processFile(transferData.get(i));

          if (x) {

            break;
          }
        }
        dtde.dropComplete(true);
      }
      else {
        // Drops that carry no file list, such as plain text, end as failed and leave the workspace
        // untouched.
        dtde.dropComplete(false);
      }

    } catch (final IOException e) {

      dtde.dropComplete(false);
      ErrorDialog.showError(owner.getFrame(), e);
    } catch (final UnsupportedFlavorException e) {

      dtde.dropComplete(false);
      ErrorDialog.showError(owner.getFrame(), e);
    }
  }

  @Override
  public void dragEnter(final DropTargetDragEvent dtde) {

  }

  @Override
  public void dragExit(final DropTargetEvent dte) {

  }

  @Override
  public void dragOver(final DropTargetDragEvent dtde) {

  }

  @Override
  public void dropActionChanged(final DropTargetDragEvent dtde) {

  }
}
