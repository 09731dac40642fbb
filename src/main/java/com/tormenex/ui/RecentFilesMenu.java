/*
 * Keeps up to nine recent-file items in an array that is packed from the front with no gaps,
 * newest first, where the first null ends the list.
 */
package com.tormenex.ui;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JMenu;

public class RecentFilesMenu extends JMenu {

	private RecentFileMenuItem[] items;

	public RecentFilesMenu(String label, int maxSize) {
		
		super(label);

		// The limit is nine because item mnemonics only cover digits 1 to 9; a negative size
		// throws NegativeArraySizeException.
		if (maxSize > 9) {
			maxSize = 9;
		}

		items = new RecentFileMenuItem[maxSize];
	}

	private void removeItems() {

		for (int i = 0; (i < items.length && items[i] != null); i++) {
			remove(items[i]);
		}
	}

	private void addItems() {

		// Items are inserted at positions 0 to n-1, so they sit at the top of the menu ahead of
		// any other entries.
		for (int i = 0; (i < items.length && items[i] != null); i++) {
			add(items[i], i);
		}
	}

	private int indexOf(File file) {
		int index = -1;

		for (int i = 0; (i < items.length && items[i] != null); i++) {
			if (file.equals(items[i].getFile())) {
				index = i;
				break;
			}
		}

		return index;
	}

	/**
	 * Items are matched by file. If the file is already first, nothing changes; otherwise the new
	 * item goes first and the others move down one place. With [A,B,C] and a new B, the result is
	 * [B',A,C] and the old B is dropped. If the file is new and the array is full, the last item
	 * falls off.
	 */
	public void addItem(RecentFileMenuItem item) {

		final int index = indexOf(item.getFile());
		
		if(index == 0) {
			return;
		}
		
		removeItems();

		RecentFileMenuItem tmpItem;

		item.setIndex(1);
		tmpItem = item;

		if (index != -1) {
			for (int i = 0; i <= index; i++) {

				RecentFileMenuItem tmp = items[i];
				items[i] = tmpItem;
				tmpItem = tmp;
				tmpItem.setIndex(i + 2);
			}

		} else {

			for (int i = 0; i < items.length; i++) {
				RecentFileMenuItem tmp = items[i];
				items[i] = tmpItem;
				tmpItem = tmp;
				if (tmpItem == null) {
					break; // End of the array
				}
				tmpItem.setIndex(i + 2);

			}
		}	
		addItems();

	}

	/**
	 * Items are matched by file, not by instance. Later items move up and are relabeled: removing
	 * A from [A,B,C] gives [B,C] labeled 1 and 2, and the last slot is set to null.
	 */
	public void removeItem(RecentFileMenuItem item) {

		int index = indexOf(item.getFile());

		if (index == -1) {
			return;
		}
		
		removeItems();

		for (int i = index; i < items.length; i++) {
			
			if(i < items.length - 1) {
				items[i] = items[i + 1];
			
			if (items[i + 1] != null) {
				items[i].setIndex(i + 1);
			}else {
				items[i] = null;
			}
			}else {
				items[i] = null;
			}
		}

		addItems();
	}
	
	/**
	 * Returns the files newest first, stopping at the first empty slot.
	 */
	public File[] getFiles() {

		ArrayList<File> fileList = new ArrayList<File>();
		for (int i = 0; (i < items.length && items[i] != null); i++) {
			fileList.add(items[i].getFile());
		}
		
		File[] files =  new File[fileList.size()];
		return fileList.toArray(files);
	}

}
