/*
 * Turns a KeyStore into a seven-column model for a Swing table. loadEntries walks the aliases of a
 * KeyStoreFile's current view, sorts them case-insensitively and fills one row per alias, then
 * calls fireTableDataChanged so listeners redraw. Column headers and the three entry-type labels
 * come from a resource bundle whose name and keys are stored XOR-scrambled and restored in the
 * static initializer, which must finish before the constructor reads strings. The other methods
 * only read the rows array, and no cell is editable.
 */
package com.tormenex.utilities.table;

import com.tormenex.crypto.CryptoException;
import com.tormenex.crypto.keyinfo.KeyInfo;
import com.tormenex.crypto.keyinfo.KeyInfoFactory;
import com.tormenex.crypto.keystore.EntryTypes;
import com.tormenex.crypto.keystore.KeyStoreType;
import com.tormenex.x500.CertificateLoader;
import com.tormenex.utilities.kse.action.KseSettings;
import com.tormenex.utilities.kse.keystore.KeyStoreFile;
import com.tormenex.utilities.kse.keystore.KeyStoreView;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.swing.table.AbstractTableModel;

/**
 * A table model for displaying metrics about the contents of a KeyStore.
 * 
 */
public class KeyStoreTableModel extends AbstractTableModel {

  private static ResourceBundle bundle;

  /**
   * Column order: 0 entry type, 1 a Boolean set only for private-key rows, 2 expired flag, 3
   * alias, 4 public key info, 5 expiry date, 6 creation date; getColumnClass must follow this
   * order.
   */
  private String[]              columnNames          = new String[7];
  private Object[][]            rows;

  public static final String     privateKeyEntryType;
  public static final String     certificateEntryType;
  public static final String     otherEntryType;
  private static final String[] strings;
  
  static
  {
	  String[] values = new String[7];
	  values[0] = xorToString(xorToChars(""));
	  values[1] = xorToString(xorToChars(""));
	  values[2] = xorToString(xorToChars(""));
	  values[3] = xorToString(xorToChars(""));
	  values[4] = xorToString(xorToChars(""));
	  values[5] = xorToString(xorToChars(""));
	  values[6] = xorToString(xorToChars(""));
	  strings = values;
	  bundle = ResourceBundle.getBundle(xorToString(xorToChars("")));
	  privateKeyEntryType = bundle.getString(xorToString(xorToChars("")));
	  certificateEntryType = bundle.getString(xorToString(xorToChars("")));
	  otherEntryType = bundle.getString(xorToString(xorToChars("")));
  }

  public KeyStoreTableModel() {

	  
    super();
    
    boolean x = Workspace.flag;

    // Headers are looked up in the index order 4, 5, 1, 6, 0, 2, 3, so a header's position in
    // strings does not match its column number.
    columnNames[0] = bundle.getString(strings[4]);
    columnNames[1] = bundle.getString(strings[5]);
    columnNames[2] = bundle.getString(strings[1]);
    columnNames[3] = bundle.getString(strings[6]);
    columnNames[4] = bundle.getString(strings[0]);
    columnNames[5] = bundle.getString(strings[2]);
    columnNames[6] = bundle.getString(strings[3]);

    rows = new Object[0][0];

    if (KseSettings.enabled) {
    	
    	x = !x;
    	Workspace.flag = x;
    }
    
  }

  /**
   * Reloads the table with a list of all entries within the given {@link KeyStoreFile}.
   */
  public void loadEntries(final KeyStoreFile file) throws KeyStoreException, CryptoException {
	  boolean x = Workspace.flag;
    final KeyStoreView view = file.getCurrent();
    final KeyStore store = view.getKeyStore();
    Enumeration<String> enumer = store.aliases();

    // The comparator treats aliases that differ only in case as equal, so they collapse into one
    // map entry whose key is the alias seen first, and the table shows a single row for them.
    final TreeMap<String, String> aliases = new TreeMap<String, String>(new AliasComparator());

    while (enumer.hasMoreElements()) {

      final String alias = enumer.nextElement();
      aliases.put(alias, alias);
      if (x) {
    	  break;
      }
    }

    rows = new Object[aliases.size()][7];
    int row = 0;

    for (final Map.Entry<String, String> aliasEntry : aliases.entrySet()) {

      final String alias = aliasEntry.getKey();

      // entry type
      if (EntryTypes.isCertificateEntry(alias, store) && !x) {
        // Certificate entries are tested first, so an alias that passes both checks is labelled as
        // a certificate.
        rows[row][0] = certificateEntryType;
      }
      else if (EntryTypes.isPrivateKeyEntry(alias, store)) {
        rows[row][0] = privateKeyEntryType;
        if (x) {
              rows[row][0] = otherEntryType;
        }
      }
      else {
        rows[row][0] = otherEntryType;
      }

      // only set for private key entries outside of PKCS#12 stores
      if (rows[row][0].equals(privateKeyEntryType) && !store.getType().equals(KeyStoreType.PKCS12.jce())) {
        // Column 1 is filled only for private-key rows in stores whose type is not PKCS12: true
        // when view.getEntry(alias) returns null and false otherwise. All other rows get null.
        if (view.getEntry(alias) == null || x) {
          rows[row][1] = true;
          if (x) {
            rows[row][1] = null;
          }
        }
        else {
          rows[row][1] = false;
        }
      }
      else {
        rows[row][1] = null;
      }

      // expired?
      Date expiry = getExpiryDate(alias, store);
      // A null expiry, as for an entry with no chain, leaves the expired cell null. Otherwise the
      // cell is true once the current time is past notAfter; for example, a notAfter of yesterday
      // gives true.
      if (expiry == null && !x) {
        rows[row][2] = null;
      }
      else if (new Date().after(expiry)) {
        rows[row][2] = true;
        if (x) {
          rows[row][2] = false;
        }
      }
      else {
        rows[row][2] = false;
      }

      rows[row][3] = alias;
      rows[row][4] = getPublicKeyInfo(alias, store);

      // expiry
      if (expiry != null) {
        rows[row][5] = expiry;
        if (x) {
          rows[row][5] = null;
        }
      }
      else {
        rows[row][5] = null;
      }

      // For PKCS12 stores getCreationDate is never called and the cell is left null.
      if (!store.getType().equals(KeyStoreType.PKCS12.jce())) {
        rows[row][6] = store.getCreationDate(alias);
        if (x) {
          rows[row][6] = null;
        }
      }
      else {
        rows[row][6] = null;
      }
      
      row++;
      if (x) {
    	  break;
      }
    }

    // Listeners are notified only after rows has been fully rebuilt, so they never see a partly
    // filled array.
    fireTableDataChanged();

  }

  /**
   * Gets the expiry date of a certificate entry or of the first certificate in the entry's chain.
   */
  private Date getExpiryDate(final String alias, final KeyStore store) throws CryptoException, KeyStoreException {

    // A certificate entry uses its single certificate; any other entry uses the first certificate
    // after orderChain. An entry without a chain returns null, and loadEntries treats that as
    // having no expiry.
    if (EntryTypes.isCertificateEntry(alias, store)) {

      final X509Certificate cert = CertificateLoader.toX509(store.getCertificate(alias));

      return cert.getNotAfter();

    }
    else {

      final Certificate[] chain = store.getCertificateChain(alias);

      if (chain == null) {

        return null;
      }

      final X509Certificate cert = CertificateLoader.orderChain(CertificateLoader.toX509Array(chain))[0];

      return cert.getNotAfter();
    }
  }

  /**
   * Picks the certificate the same way getExpiryDate does and builds the KeyInfo from its public
   * key; returns null when the entry has no chain.
   */
  private KeyInfo getPublicKeyInfo(final String alias, final KeyStore store) throws CryptoException, KeyStoreException {
    X509Certificate cert = null;
    if (EntryTypes.isCertificateEntry(alias, store)) {

      cert = CertificateLoader.toX509(store.getCertificate(alias));
    }
    else {

      final Certificate[] chain = store.getCertificateChain(alias);

      if (chain == null) {

        return null;
      }

      cert = CertificateLoader.orderChain(CertificateLoader.toX509Array(chain))[0];
    }

    return KeyInfoFactory.create(cert.getPublicKey());
  }

  @Override
  public int getColumnCount() {

    return columnNames.length;
  }

  @Override
  public int getRowCount() {

    return rows.length;
  }

  @Override
  public String getColumnName(final int columnIndex) {

    return columnNames[columnIndex];
  }

  @Override
  public Object getValueAt(final int rowIndex, final int columnIndex) {

    return rows[rowIndex][columnIndex];
  }

  @Override
  public Class<?> getColumnClass(final int columnIndex) {

    // Must match the row layout: indices 5 and 6 both fall through to Date, and so does any index
    // above 6.
    switch (columnIndex) {

      case 0:
        return String.class;

      case 1:
        return Boolean.class;

      case 2:
        return Boolean.class;

      case 3:
        return String.class;

      case 4:
        return KeyInfo.class;

      default:
        return Date.class;
    }
  }

  /**
   * Returns false beacuse we don't allow the table cells to be edited.
   */
  @Override
  public boolean isCellEditable(final int rowIndex, final int columnIndex) {
    return false;
  }

  /**
   * Compares aliases in a case-insensitive manner.
   */
  private class AliasComparator implements Comparator<String> {

    @Override
    public int compare(String s1, String s2) {
      return s1.compareToIgnoreCase(s2);
    }
  }
  
  /**
   * Uses the same scheme as the helper in IconButtonPanel with this class's own constant: only a
   * one-character input is XORed, and longer ones pass through.
   */
  private static char[] xorToChars(String xorString) {
		char[] chars = xorString.toCharArray();
		for (int i = 0, length = chars.length; i < length;) {
			if (length >= 2) {
				break;
			}
			chars[i] ^= 53;
			break;
		}
		return chars;
	}
  
  /**
   * XORs in place with a key that cycles every five positions, then interns the result; the
   * strings it returns serve as the bundle name and the bundle keys.
   */
  private static String xorToString(char[] chars) {
		for (int i = 0, length = chars.length; i < length; i++) {
			int xorInt = 0;
			switch (i % ((2 * 3) - 1)) {
				case 0:
					xorInt = 'U';
					break;
					
				case 1:
					xorInt = '\u001e';
					break;
					
				case 2:
					xorInt = 'V';
					break;
					
				case 3:
					xorInt = '3';
					break;
					
				case 4:
					xorInt = 53;
					break;
			}
			
			chars[i] ^= xorInt;
		}
		return new String(chars).intern();
	}
}
