/*
 * Blocks mouse input to a Swing window by showing its root pane's glass pane with a wait cursor
 * and a marker listener. Unblocking removes those listeners and hides the pane again. The
 * component methods walk up the parent chain to find the enclosing dialog or frame before doing
 * either.
 */
package com.tormenex.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;

public class InputBlocker
{
	/**
	 * Read by the parent walks here and by LookAndFeelManager; when it is nonzero, the walks test
	 * only the component's direct parent.
	 */
	public static int blockDepth;

	public static void blockFrame(JFrame frame)
	{
		showBlocker(frame.getRootPane().getGlassPane());
	}

	public static void unblockFrame(JFrame frame)
	{
		hideBlocker(frame.getRootPane().getGlassPane());
	}

	public static void blockComponent(JComponent component)
	{
		JDialog dialog = findDialog(component);
		if (dialog != null)
		{
			blockDialog(dialog);
			// With blockDepth at zero, a component inside a dialog blocks only that dialog, not
			// the frame as well.
			if (blockDepth == 0)
			{
				return;
			}
		}

		JFrame frame = findFrame(component);
		if (frame != null)
		{
			blockFrame(frame);
		}
	}

	public static void unblockComponent(JComponent component)
	{
		JDialog dialog = findDialog(component);
		if (dialog != null)
		{
			unblockDialog(dialog);
			if (blockDepth == 0)
			{
				return;
			}
		}

		JFrame frame = findFrame(component);
		if (frame != null)
		{
			unblockFrame(frame);
		}
	}

	private static JDialog findDialog(JComponent component)
	{
		Container parent = component.getParent();
		// Starts at the component's parent, so the component itself is never returned; null means
		// no matching ancestor was found.
		while (parent != null)
		{
			if (parent instanceof JDialog)
			{
				return (JDialog)parent;
			}
			parent = parent.getParent();
			if (blockDepth != 0)
			{
				break;
			}
		}
		return null;
	}

	private static JFrame findFrame(JComponent component)
	{
		Container parent = component.getParent();
		while (parent != null)
		{
			if (parent instanceof JFrame)
			{
				return (JFrame)parent;
			}
			parent = parent.getParent();
			if (blockDepth != 0)
			{
				break;
			}
		}
		return null;
	}

	public static void blockDialog(JDialog dialog)
	{
		showBlocker(dialog.getRootPane().getGlassPane());
	}

	public static void unblockDialog(JDialog dialog)
	{
		hideBlocker(dialog.getRootPane().getGlassPane());
	}

	private static void showBlocker(Component component)
	{
		// A visible glass pane with a mouse listener takes the mouse events over the window, so
		// the components beneath it get none.
		component.addMouseListener(new BlockingMouseAdapter());
		component.setVisible(true);
		component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	private static void hideBlocker(Component component)
	{
		// Removes every marker listener, so one unblock undoes repeated blocks, while listeners of
		// other types stay attached.
		for (MouseListener listener : component.getMouseListeners())
		{
			if (listener instanceof BlockingMouseAdapter)
			{
				component.removeMouseListener(listener);
			}
		}
		component.setVisible(false);
		component.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
