/*
 * Abstract base for exportable items. It stores a display name and builds a description by passing
 * the name and the subclass's kind to a MessageFormat pattern, while subclasses supply the icon,
 * kind, bytes and text. The public static mode field is one value shared across all subclasses.
 */
package com.tormenex.utilities.kse.export;

import java.text.MessageFormat;

import javax.swing.ImageIcon;

public abstract class ExportItem
{
   private String name;
   /**
    * Public, static and mutable, so it holds one value for the whole program and subclasses such
    * as CertificateItem change it.
    */
   public static int mode = 0;

   public ExportItem(String name)
   {
      this.name = name;
   }

   public String getName()
   {
      return name;
   }

   public String describe()
   {
      // The pattern in strings[0] receives the name as argument 0 and the subclass's kind as
      // argument 1.
      return MessageFormat.format(strings[0],
                                  getName(),
                                  getKind());
   }

   public abstract ImageIcon getIcon();

   public abstract String getKind();

   public abstract byte[] getBytes();

   public abstract String getText();

   private static final String[] strings = new String[1];

   // The string literal is stored xor-encoded and decoded when the class loads.
   private static String decodeToString(char[] chars)
   {
      // Each char is XORed in place with one of five keys chosen by index modulo 5; an empty array
      // gives the empty string.
      int length = chars.length;
      int i = 0;
      if (length == 0)
         return "";
      do
      {
         int key;
         switch (i % 5)
         {
            case 0:  key = 38;  break;
            case 1:  key = 28;  break;
            case 2:  key = 76;  break;
            case 3:  key = 121; break;
            default: key = 114; break;
         }
         chars[i] = (char) (chars[i] ^ key);
         i++;
      }
      while (i < length);
      return new String(chars).intern();
   }

   static {strings[0] = decodeToString("".toCharArray());}
}
