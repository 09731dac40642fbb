/*
 * Filters a Swing file chooser so that it shows directories plus files whose last extension
 * matches one of a fixed set, ignoring case; the description is the text the chooser displays for
 * the filter.
 */
package com.tormenex.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ExtensionFileFilter extends FileFilter {

   private String[] extensions;
   private String description;
   
   public ExtensionFileFilter(String extension, String description) {
      
      this.extensions = new String[1];
      this.extensions[0] = extension;

      this.description = description;
   }
   
   public ExtensionFileFilter(String[] extensions, String description) {

   	// The caller's array is copied, so changing it later does not change the filter; a null array
   	// throws NullPointerException.
   	this.extensions = new String[extensions.length];
   	for(int i = 0; i < extensions.length; i++) {
   		this.extensions[i] = extensions[i];
   	}

      this.description = description;
   }


   @Override
   public boolean accept(File f) {
      // Directories are also accepted.
      if (f.isDirectory()) {
         return true;
      }
      
      String extension = getExtension(f);
      
      if (extension == null) {
         return false;
      }
      
      for (int i = 0; i < this.extensions.length; i++) {
         if (extension.equalsIgnoreCase(this.extensions[i])) {
            return true;
         }
      }
      
      return false;
   }

   @Override
   public String getDescription() {
      return description;
   }

   /**
    * Takes the text after the last period, in lower case: "a.tar.gz" gives "gz" and ".bashrc"
    * gives "bashrc", while "readme" and "name." give null, which accept rejects.
    */
   private String getExtension(File file) {
      String extension = null;
      String fileName = file.getName();
      int period = fileName.lastIndexOf('.');

      if (period > -1 && period < fileName.length() - 1) {
         extension = fileName.substring(period + 1).toLowerCase();
      }

      return extension;
   }

}
