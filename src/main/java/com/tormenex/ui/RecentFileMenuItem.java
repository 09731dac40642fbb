/*
 * A menu entry for one recent file, labeled with its 1-based position and the file name, and given
 * that digit as its keyboard mnemonic.
 */
package com.tormenex.ui;

import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JMenuItem;

public class RecentFileMenuItem extends JMenuItem {

	private RecentFilesMenu menu;
	private File file;
	private int index;
	

	public RecentFileMenuItem(RecentFilesMenu menu, File file) {

		this.menu = menu;

		this.file = file;

		setIndex(1);
	}

	public RecentFilesMenu getMenu() {
		return menu;
	}

	public File getFile() {
		return file;
	}

	/**
	 * The label becomes, for example, "3 report.txt"; only positions 1 to 9 set a mnemonic, and
	 * SwingUtil.setMnemonic leaves it out on macOS.
	 */
	void setIndex(int index) {

		this.index = index;
		setText(index + " " + file.getName());

		switch (index) {

		case 1:
			SwingUtil.setMnemonic(this, KeyEvent.VK_1);
			break;

		case 2:
			SwingUtil.setMnemonic(this, KeyEvent.VK_2);
			break;

		case 3:
			SwingUtil.setMnemonic(this, KeyEvent.VK_3);
			break;

		case 4:
			SwingUtil.setMnemonic(this, KeyEvent.VK_4);
			break;

		case 5:
			SwingUtil.setMnemonic(this, KeyEvent.VK_5);
			break;

		case 6:
			SwingUtil.setMnemonic(this, KeyEvent.VK_6);
			break;

		case 7:
			SwingUtil.setMnemonic(this, KeyEvent.VK_7);
			break;

		case 8:
			SwingUtil.setMnemonic(this, KeyEvent.VK_8);
			break;

		case 9:
			SwingUtil.setMnemonic(this, KeyEvent.VK_9);
			break;

		}
	}

}
