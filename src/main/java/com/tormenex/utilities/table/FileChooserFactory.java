/*
 * Makes a new Swing file chooser on every call: either a plain one, or one filtered to the jar
 * extension with a description from the package resource bundle. The private constructor leaves
 * the class with only its static methods.
 */
package com.tormenex.utilities.table;

import com.tormenex.ui.ExtensionFileFilter;

import java.util.ResourceBundle;

import javax.swing.JFileChooser;

/**
 * Builds the file choosers of the program.
 */
public final class FileChooserFactory {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("com.tormenex.utilities.table.resources");

    private FileChooserFactory() {
    }

    /** @return a chooser for any file */
    public static JFileChooser createFileChooser() {
        return new JFileChooser();
    }

    /** @return a chooser showing JAR files */
    public static JFileChooser createJarChooser() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new ExtensionFileFilter("jar", bundle.getString("FileChooserFactory.JarFiles")));
        return chooser;
    }
}
