package com.tormenex.utilities.table;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;

/**
 * The main window: a frame holding one tab per open key store.
 */
public class Workspace {

	public static boolean flag;
	public static boolean branchFlag;
	public static boolean forceSystemLookAndFeel;

	private JFrame frame;
	private FileDropTabbedPane tabs;

	/**
	 * Builds and shows the main frame.
	 */
	public void initialize() {
		frame = new JFrame(KSE.getApplicationName());
		tabs = new FileDropTabbedPane(this);
		frame.getContentPane().add(tabs, BorderLayout.CENTER);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setPreferredSize(new Dimension(800, 500));
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	public JFrame getFrame() {
		return frame;
	}
}
