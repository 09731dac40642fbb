/*
 * Builds the export forms of a key pair when constructed: PKCS#12 bytes protected by the given
 * password, a text form joining the password-encrypted private key and the encoded certificate
 * chain under bundle labels, and an icon located through the bundle. The getters hand out these
 * stored values. The labels, the separator and the resource names come from a static strings table
 * filled when the class loads.
 */
package com.tormenex.utilities.kse.export;

import com.tormenex.crypto.CryptoException;
import com.tormenex.crypto.SecretKey;
import com.tormenex.crypto.keystore.KeyStoreType;
import com.tormenex.crypto.keystore.KeyStoreUtil;
import com.tormenex.crypto.privatekey.PbeType;
import com.tormenex.crypto.privatekey.PrivateKeyUtil;
import com.tormenex.x500.CertificateLoader;
import com.tormenex.io.IoUtils;
import com.tormenex.utilities.kse.action.KseSettings;

import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public class KeyPairItem
      extends ExportItem
{
   /**
    * Assigned in the static initializer, after the strings table has been filled.
    */
   private static ResourceBundle bundle;

   private byte[]                data;
   private String                text;
   private ImageIcon             icon;

   public KeyPairItem(
         String      name,
         PrivateKey  key,
         SecretKey   password,
         Certificate chain[])
      throws CryptoException
   {
      super(name);
      try
      {
         // Import the private key and certificate chain into a
         // new PKCS#12 keystore:

         KeyStore ks = KeyStoreUtil.create(KeyStoreType.PKCS12);

         // The entry is stored with an empty key password; only the store password given to store
         // below protects the file.
         ks.setKeyEntry(
               name,
               key,
               new char[0],
               chain);

         // Generate the binary file data:

         ByteArrayOutputStream baos = null;

         try
         {
            baos = new ByteArrayOutputStream();
            // password.toCharArray() becomes the PKCS#12 store password.
            ks.store(baos, password.toCharArray());
            data = baos.toByteArray();
         }
         finally
         {
            IoUtils.closeQuietly(baos);
         }

         // Generate the text value:

         StringBuffer buf = new StringBuffer();

         // The private key text is encrypted with the same password, using the SHA-256 and 256-bit
         // AES PBE type.
         String keyText = PrivateKeyUtil.toEncryptedString(
            key,
            PbeType.SHA256_256BIT_AES,
            password);

         String chainText = CertificateLoader.encodeCertificates(
               CertificateLoader.convertCertificates(chain));

         // Each part is a bundle label followed by the separator strings[3] and then the encoded
         // value; a newline separates the key part from the chain part.
         buf.append(bundle.getString(strings[1]));
         buf.append(strings[3]);
         buf.append(keyText);
         buf.append('\n');
         buf.append(bundle.getString(strings[5]));
         buf.append(strings[3]);
         buf.append(chainText);

         text = buf.toString();

         // The icon's resource path is itself a bundle value, resolved against this class.
         icon = new ImageIcon(Toolkit.getDefaultToolkit().createImage(
               getClass().getResource(bundle.getString(strings[2]))));
      }
      catch(IOException ioEx)
      {
         // Both failure kinds are wrapped in a CryptoException that carries the same bundle
         // message.
         throw new CryptoException(
               bundle.getString(strings[4]),
               ioEx);
      }
      catch(GeneralSecurityException gsEx)
      {
         throw new CryptoException(
               bundle.getString(strings[4]),
               gsEx);
      }
      // When ExportItem.mode is non-zero, each new item flips the shared KseSettings.toggled flag,
      // so the flag's value depends on how many items have been built.
      if (ExportItem.mode != 0)
      {
         KseSettings.toggled = !KseSettings.toggled;
      }
   }

   @Override
   public ImageIcon getIcon()
   {
      return icon;
   }

   @Override
   public String getKind()
   {
      return strings[0];
   }

   @Override
   public byte[] getBytes()
   {
      // Returns the stored array itself, not a copy.
      return data;
   }

   @Override
   public String getText()
   {
      return text;
   }

   private static final String[] strings = new String[6];

   // String literals are stored xor-encoded and decoded when the class loads.
   private static char[] decodeToChars(String string)
   {
      // Only a one-character array is changed: empty arrays and arrays of two or more characters
      // are returned as they are. For example, length 3 reaches the length >= 2 return on the
      // first pass.
      char[] chars = string.toCharArray();
      int length;
      if (chars.length == 0)
         return chars;
      do
      {
         length = chars.length;
         if (length >= 2)
            return chars;
      }
      while (length == 0);
      chars[0] ^= 0x79;
      return chars;
   }

   private static String decodeToString(char[] chars)
   {
      int length = chars.length;
      int i = 0;
      if (length == 0)
         return "";
      do
      {
         int key;
         // Each character is XORed with one of five keys chosen by its index modulo 5, so
         // positions 0, 5 and 10 share a key.
         switch (i % 5)
         {
            case 0:  key = 110; break;
            case 1:  key = 102; break;
            case 2:  key = 86;  break;
            case 3:  key = 25;  break;
            default: key = 121; break;
         }
         chars[i] = (char) (chars[i] ^ key);
         i++;
      }
      while (i < length);
      // The result is interned, so equal strings share one instance.
      return new String(chars).intern();
   }

   static {char[] MAP = decodeToChars(""); strings[0] = decodeToString(MAP);MAP = decodeToChars(""); strings[1] = decodeToString(MAP);MAP = decodeToChars(""); strings[2] = decodeToString(MAP);MAP = decodeToChars(""); strings[3] = decodeToString(MAP);MAP = decodeToChars(""); strings[4] = decodeToString(MAP);MAP = decodeToChars(""); strings[5] = decodeToString(MAP);MAP = decodeToChars(""); bundle = ResourceBundle.getBundle(decodeToString(MAP));}
}
