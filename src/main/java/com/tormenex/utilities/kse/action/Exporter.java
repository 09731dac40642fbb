package com.tormenex.utilities.kse.action;

import com.tormenex.utilities.table.Workspace;

import java.io.File;
import java.io.IOException;

/**
 * Opens a file handed to the program, on the command line or dropped on the tabs.
 */
public class Exporter {

	private final Workspace workspace;

	public Exporter(Workspace workspace) {
		this.workspace = workspace;
	}

	public void process(File file) throws IOException {
		processFile(file);
	}

	public void processFile(File file) throws IOException {
	}
}
