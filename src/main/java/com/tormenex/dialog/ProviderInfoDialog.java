/*
 * Shows a resizable dialog holding a tree of every installed security provider and the services it
 * registers, plus a button that copies the whole tree to the system clipboard as tab-indented
 * text. The constructor builds the components, and with them the tree, once. buildTree walks
 * Security.getProviders() and calls addServiceNodes for a fixed list of service type keys.
 * addServiceNodes reads each provider's property table through listAlgorithms, getPropertyValue,
 * listAttributes and listAliases. Bundle keys, layout constraints and type keys all come from the
 * static strings table, which is filled before bundle is looked up; closing by button or by the
 * window frame both end in close.
 */
package com.tormenex.dialog;

import com.tormenex.ui.InputBlocker;
import com.tormenex.ui.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.security.Provider;
import java.security.Security;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

public class ProviderInfoDialog extends JDialog {
  /**
   * Filled once by the static initializer with 72 entries; indexes 0 to 71 are used below as
   * bundle keys, layout constraints, service type keys and the alias prefix.
   */
  private static final String[] strings;
  
  static {
    String[] arrayOfString = new String[72];
    arrayOfString[0] = decodeString(toXorChars(""));
    arrayOfString[1] = decodeString(toXorChars(""));
    arrayOfString[2] = decodeString(toXorChars(""));
    arrayOfString[3] = decodeString(toXorChars(""));
    arrayOfString[4] = decodeString(toXorChars(""));
    arrayOfString[5] = decodeString(toXorChars(""));
    arrayOfString[6] = decodeString(toXorChars(""));
    arrayOfString[7] = decodeString(toXorChars(""));
    arrayOfString[8] = decodeString(toXorChars(""));
    arrayOfString[9] = decodeString(toXorChars(""));
    arrayOfString[10] = decodeString(toXorChars(""));
    arrayOfString[11] = decodeString(toXorChars(""));
    arrayOfString[12] = decodeString(toXorChars(""));
    arrayOfString[13] = decodeString(toXorChars(""));
    arrayOfString[14] = decodeString(toXorChars(""));
    arrayOfString[15] = decodeString(toXorChars(""));
    arrayOfString[16] = decodeString(toXorChars(""));
    arrayOfString[17] = decodeString(toXorChars(""));
    arrayOfString[18] = decodeString(toXorChars(""));
    arrayOfString[19] = decodeString(toXorChars(""));
    arrayOfString[20] = decodeString(toXorChars(""));
    arrayOfString[21] = decodeString(toXorChars(""));
    arrayOfString[22] = decodeString(toXorChars(""));
    arrayOfString[23] = decodeString(toXorChars(""));
    arrayOfString[24] = decodeString(toXorChars(""));
    arrayOfString[25] = decodeString(toXorChars(""));
    arrayOfString[26] = decodeString(toXorChars(""));
    arrayOfString[27] = decodeString(toXorChars(""));
    arrayOfString[28] = decodeString(toXorChars(""));
    arrayOfString[29] = decodeString(toXorChars(""));
    arrayOfString[30] = decodeString(toXorChars(""));
    arrayOfString[31] = decodeString(toXorChars(""));
    arrayOfString[32] = decodeString(toXorChars(""));
    arrayOfString[33] = decodeString(toXorChars(""));
    arrayOfString[34] = decodeString(toXorChars(""));
    arrayOfString[35] = decodeString(toXorChars(""));
    arrayOfString[36] = decodeString(toXorChars(""));
    arrayOfString[37] = decodeString(toXorChars(""));
    arrayOfString[38] = decodeString(toXorChars(""));
    arrayOfString[39] = decodeString(toXorChars(""));
    arrayOfString[40] = decodeString(toXorChars(""));
    arrayOfString[41] = decodeString(toXorChars(""));
    arrayOfString[42] = decodeString(toXorChars(""));
    arrayOfString[43] = decodeString(toXorChars(""));
    arrayOfString[44] = decodeString(toXorChars(""));
    arrayOfString[45] = decodeString(toXorChars(""));
    arrayOfString[46] = decodeString(toXorChars(""));
    arrayOfString[47] = decodeString(toXorChars(""));
    arrayOfString[48] = decodeString(toXorChars(""));
    arrayOfString[49] = decodeString(toXorChars(""));
    arrayOfString[50] = decodeString(toXorChars(""));
    arrayOfString[51] = decodeString(toXorChars(""));
    arrayOfString[52] = decodeString(toXorChars(""));
    arrayOfString[53] = decodeString(toXorChars(""));
    arrayOfString[54] = decodeString(toXorChars(""));
    arrayOfString[55] = decodeString(toXorChars(""));
    arrayOfString[56] = decodeString(toXorChars(""));
    arrayOfString[57] = decodeString(toXorChars(""));
    arrayOfString[58] = decodeString(toXorChars(""));
    arrayOfString[59] = decodeString(toXorChars(""));
    arrayOfString[60] = decodeString(toXorChars(""));
    arrayOfString[61] = decodeString(toXorChars(""));
    arrayOfString[62] = decodeString(toXorChars(""));
    arrayOfString[63] = decodeString(toXorChars(""));
    arrayOfString[64] = decodeString(toXorChars(""));
    arrayOfString[65] = decodeString(toXorChars(""));
    arrayOfString[66] = decodeString(toXorChars(""));
    arrayOfString[67] = decodeString(toXorChars(""));
    arrayOfString[68] = decodeString(toXorChars(""));
    arrayOfString[69] = decodeString(toXorChars(""));
    arrayOfString[70] = decodeString(toXorChars(""));
    arrayOfString[71] = decodeString(toXorChars(""));
    strings = arrayOfString;
    // If the bundle cannot be found, getBundle throws MissingResourceException and the class fails
    // to initialize, so no dialog can be built.
    bundle = ResourceBundle.getBundle(decodeString(toXorChars("")));
  }
  
  /**
   * Declared without an initializer, so the value set in the static block above stays; every
   * instance reads its labels from this one bundle.
   */
  private static ResourceBundle bundle;
  
  private JPanel buttonPanel; private JButton copyButton;
  JButton closeButton;
  
  private JPanel contentPanel;
  
  private JTree providerTree;
  private JScrollPane treeScroll;
  
  /**
   * Builds and packs the dialog but does not show it; the caller must still call setVisible(true).
   */
  public ProviderInfoDialog(JFrame parent, Dialog.ModalityType modality) {
    super(parent, modality);
    initComponents();
  }
  
  private void initComponents() {
    copyButton = new JButton(bundle.getString(strings[3]));
    // Takes the first character of a bundle value as the mnemonic, so an empty value there would
    // throw StringIndexOutOfBoundsException.
    SwingUtil.setMnemonic(copyButton, bundle.getString(strings[7]).charAt(0));
    copyButton.setToolTipText(bundle.getString(strings[2]));
    
    copyButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            try {
              // Input is blocked while the copy runs, and the finally block lifts the block even
              // if the clipboard call throws, for example IllegalStateException when the system
              // clipboard is busy.
              InputBlocker.blockDialog(ProviderInfoDialog.this);
              copyTreeToClipboard();
            } finally {
              InputBlocker.unblockDialog(ProviderInfoDialog.this);
            } 
          } });
    closeButton = new JButton(bundle.getString(strings[6]));
    closeButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            ProviderInfoDialog.this.cancel();
          }
        });
    buttonPanel = SwingUtil.createButtonPanel(closeButton, null, copyButton, true);
    
    contentPanel = new JPanel(new BorderLayout());
    contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    
    // The model is built once here; providers added or removed later do not appear until a new
    // dialog is created.
    providerTree = new JTree(buildTree());
    providerTree.setRowHeight(18);
    providerTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    // A JTree is not registered with the shared ToolTipManager by default, so without this line no
    // tooltips from the renderer would show.
    ToolTipManager.sharedInstance().registerComponent(providerTree);
    providerTree.setCellRenderer(new TreeNodeRenderer());
    
    treeScroll = SwingUtil.createScrollPane(providerTree, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    // Sets the scroll area size that pack() below uses for the dialog's initial size.
    treeScroll.setPreferredSize(new Dimension(500, 250));
    
    // The same constraint string is used for the tree inside contentPanel and for contentPanel
    // inside the content pane.
    contentPanel.add(treeScroll, strings[5]);
    
    getContentPane().add(contentPanel, strings[5]);
    getContentPane().add(buttonPanel, strings[4]);
    
    setTitle(bundle.getString(strings[8]));
    setResizable(true);
    
    // The default close action of JDialog only hides the window; routing windowClosing to close()
    // also disposes it.
    addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
            close();
          }
        });
    // Makes Enter press the close button.
    getRootPane().setDefaultButton(closeButton);
    pack();
    // Deferred to a later event so the focus request comes after the current event has finished; a
    // request made before the dialog is shown has no effect.
    SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            closeButton.requestFocus();
          }
        });
  }
  
  /**
   * Builds root, then one node per provider holding its info text, its class name and a services
   * node, and under that one node per service type that has entries.
   */
  private DefaultMutableTreeNode buildTree() {
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(bundle.getString(strings[59]));
    
    Provider[] providers = Security.getProviders();
    for (int n = providers.length, i = 0; i < n; i++) {
      Provider provider = providers[i];
      
      // Formats the bundle pattern with the provider name as argument 0 and its double version as
      // argument 1; a version of 1.8 is passed as the Double 1.8.
      String title = MessageFormat.format(bundle.getString(strings[48]), new Object[] { provider.getName(), Double.valueOf(provider.getVersion()) });
      DefaultMutableTreeNode providerNode = new DefaultMutableTreeNode(title);
      root.add(providerNode);
      
      providerNode.add(new DefaultMutableTreeNode(provider.getInfo()));
      providerNode.add(new DefaultMutableTreeNode(provider.getClass().getName()));
      
      // The services node is added even when no type below it matches, in which case it stays
      // empty.
      DefaultMutableTreeNode servicesNode = new DefaultMutableTreeNode(bundle.getString(strings[44]));
      providerNode.add(servicesNode);
      // Each call pairs a property type key with its display title; the order of these calls is
      // the order of the type nodes in the tree.
      addServiceNodes(strings[25], bundle.getString(strings[55]), provider, servicesNode);
      addServiceNodes(strings[51], bundle.getString(strings[69]), provider, servicesNode);
      addServiceNodes(strings[17], bundle.getString(strings[66]), provider, servicesNode);
      addServiceNodes(strings[19], bundle.getString(strings[32]), provider, servicesNode);
      addServiceNodes(strings[54], bundle.getString(strings[16]), provider, servicesNode);
      addServiceNodes(strings[35], bundle.getString(strings[34]), provider, servicesNode);
      addServiceNodes(strings[57], bundle.getString(strings[30]), provider, servicesNode);
      addServiceNodes(strings[39], bundle.getString(strings[20]), provider, servicesNode);
      addServiceNodes(strings[58], bundle.getString(strings[46]), provider, servicesNode);
      addServiceNodes(strings[61], bundle.getString(strings[18]), provider, servicesNode);
      addServiceNodes(strings[43], bundle.getString(strings[40]), provider, servicesNode);
      addServiceNodes(strings[14], bundle.getString(strings[60]), provider, servicesNode);
      addServiceNodes(strings[45], bundle.getString(strings[29]), provider, servicesNode);
      addServiceNodes(strings[52], bundle.getString(strings[26]), provider, servicesNode);
      addServiceNodes(strings[37], bundle.getString(strings[38]), provider, servicesNode);
      addServiceNodes(strings[53], bundle.getString(strings[70]), provider, servicesNode);
      addServiceNodes(strings[15], bundle.getString(strings[62]), provider, servicesNode);
      addServiceNodes(strings[68], bundle.getString(strings[42]), provider, servicesNode);
      addServiceNodes(strings[67], bundle.getString(strings[33]), provider, servicesNode);
      addServiceNodes(strings[27], bundle.getString(strings[36]), provider, servicesNode);
      addServiceNodes(strings[49], bundle.getString(strings[24]), provider, servicesNode);
      addServiceNodes(strings[56], bundle.getString(strings[65]), provider, servicesNode);
      addServiceNodes(strings[31], bundle.getString(strings[47]), provider, servicesNode);
      addServiceNodes(strings[41], bundle.getString(strings[64]), provider, servicesNode);
      addServiceNodes(strings[13], bundle.getString(strings[22]), provider, servicesNode);
      addServiceNodes(strings[28], bundle.getString(strings[21]), provider, servicesNode);
      addServiceNodes(strings[12], bundle.getString(strings[11]), provider, servicesNode);
      addServiceNodes(strings[63], bundle.getString(strings[71]), provider, servicesNode);
      addServiceNodes(strings[50], bundle.getString(strings[23]), provider, servicesNode);
    } 
    return root;
  }
  /**
   * For every algorithm of the given type, adds a node with the implementing class as its first
   * child and, when present, attribute and alias groups after it.
   */
  private void addServiceNodes(String type, String title, Provider provider, DefaultMutableTreeNode parent) {
    DefaultMutableTreeNode typeNode = new DefaultMutableTreeNode(title);
    
    // Example: with properties "Cipher.AES" and "Cipher.AES SupportedModes" and type "Cipher",
    // this returns ["AES"], and the attribute lookup later finds "SupportedModes".
    String[] algorithms = listAlgorithms(type, provider);
    for (int n = algorithms.length, i = 0; i < n; i++) {
      String className = null;
      String algorithm = algorithms[i];
      
      DefaultMutableTreeNode algorithmNode = new DefaultMutableTreeNode(algorithm);
      typeNode.add(algorithmNode);
      
      // Every algorithm came from a key of the form type.algorithm, so this lookup finds it as
      // long as type itself contains no '.'.
      className = getPropertyValue(algorithm, type, provider);
      algorithmNode.add(new DefaultMutableTreeNode(className));
      
      String[] attributes = listAttributes(algorithm, type, provider);
      if (attributes.length > 0) {
        DefaultMutableTreeNode attributesNode = new DefaultMutableTreeNode(bundle.getString(strings[10]));
        algorithmNode.add(attributesNode);
        
        for (byte j = 0; j < attributes.length; j++) {
          DefaultMutableTreeNode entryNode = new DefaultMutableTreeNode(attributes[j]);
          attributesNode.add(entryNode);
        }
      } 
      String[] aliases = listAliases(algorithm, type, provider);
      if (aliases.length > 0) {
        DefaultMutableTreeNode aliasesNode = new DefaultMutableTreeNode(bundle.getString(strings[9]));
        algorithmNode.add(aliasesNode);
        
        for (int m = aliases.length, j = 0; j < m; j++) {
          DefaultMutableTreeNode entryNode = new DefaultMutableTreeNode(aliases[j]);
          aliasesNode.add(entryNode);
        } 
      } 
    } 
    // A type with no algorithms is dropped, so providers show only the service types they
    // register.
    if (typeNode.getChildCount() > 0) {
      parent.add(typeNode);
    }
  }
  
  /**
   * Collects the part after the first '.' of every key that starts with type plus '.', and sorts
   * the result.
   */
  private String[] listAlgorithms(String type, Provider provider) {
    String prefix = type + ".";
    
    ArrayList<String> algorithms = new ArrayList<>();
    
    Enumeration<?> names = provider.propertyNames();
    while (names.hasMoreElements()) {
      String name = (String)names.nextElement();
      // Keys with a space are attribute entries, not algorithms, so they are skipped here;
      // property keys are unique, so no algorithm is listed twice.
      if (name.startsWith(prefix) && name.indexOf(' ') == -1)
      {
        algorithms.add(name.substring(name.indexOf(".") + 1));
      }
    } 
    String[] sorted = new String[algorithms.size()];
    sorted = algorithms.toArray(sorted);
    // Natural String order is case-sensitive, so names starting in upper case sort before those
    // starting in lower case.
    Arrays.sort(sorted);
    return sorted;
  }
  /**
   * Scans the property names linearly and returns the value of the first exact match, or null when
   * no key matches.
   */
  private String getPropertyValue(String algorithm, String type, Provider provider) {
    String value = null;
    
    String key = type + "." + algorithm;
    
    Enumeration<?> names = provider.propertyNames();
    while (names.hasMoreElements()) {
      String name = (String)names.nextElement();
      if (name.equals(key)) {
        value = provider.getProperty(name);
        break;
      } 
    } 
    return value;
  }
  
  /**
   * Finds keys of the form type.algorithm plus a space plus an attribute name, and returns one
   * formatted line per attribute sorted by attribute name.
   */
  private String[] listAttributes(String algorithm, String type, Provider provider) {
    String prefix = type + "." + algorithm + " ";
    
    TreeMap<String, String> attributes = new TreeMap<>();
    
    Enumeration<?> names = provider.propertyNames();
    while (names.hasMoreElements()) {
      String name = (String)names.nextElement();
      if (name.startsWith(prefix)) {
        // The prefix ends in the only space before the attribute name, because algorithm names
        // never contain a space, so the text after the first space is exactly the attribute name.
        String attribute = name.substring(name.indexOf(" ") + 1);
        
        // The bundle pattern gets the attribute name as argument 0 and its property value as
        // argument 1; the TreeMap key keeps the attribute name so the output is ordered by it.
        attributes.put(attribute, MessageFormat.format(bundle.getString(strings[1]), new Object[] { attribute, provider.getProperty(name) }));
      } 
    } 
    ArrayList<String> values = new ArrayList<>();
    for (Iterator<String> iterator = attributes.keySet().iterator(); iterator.hasNext(); ) {
      String attribute = iterator.next();
      values.add(attributes.get(attribute));
    } 
    return values.toArray(new String[values.size()]);
  }
  /**
   * Returns, sorted, the suffix after prefix of every key that starts with prefix and whose value
   * equals the algorithm name.
   */
  private String[] listAliases(String algorithm, String type, Provider provider) {
    String prefix = strings[0] + type + ".";
    
    ArrayList<String> aliases = new ArrayList<>();
    
    Enumeration<?> names = provider.propertyNames();
    while (names.hasMoreElements()) {
      String name = (String)names.nextElement();
      // Values are compared first, so a key whose value equals the algorithm but which lacks the
      // prefix is ignored.
      if (provider.getProperty(name).equals(algorithm) && name.startsWith(prefix))
      {
        aliases.add(name.substring(prefix.length()));
      }
    } 
    String[] sorted = new String[aliases.size()];
    sorted = aliases.toArray(sorted);
    Arrays.sort(sorted);
    return sorted;
  }
  /**
   * Formats from the model root, so the whole tree is copied whatever is selected or expanded; the
   * StringSelection is passed as both the contents and the clipboard owner.
   */
  final void copyTreeToClipboard() {
    String text = formatTree((TreeNode)providerTree.getModel().getRoot(), 0);
    
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Clipboard clipboard = toolkit.getSystemClipboard();
    StringSelection stringSelection = new StringSelection(text);
    clipboard.setContents(stringSelection, stringSelection);
  }
  /**
   * Writes depth tab characters, the node text and a newline, then recurses into each child at
   * depth plus one. Example: root is at depth 0, a provider at 1, its services node at 2, a type
   * node at 3 and an algorithm at 4 with four tabs.
   */
  private String formatTree(TreeNode node, int depth) {
    StringBuffer buffer = new StringBuffer();
    int i;
    for (i = 0; i < depth; i++) {
      buffer.append('\t');
    } 
    buffer.append(node.toString());
    buffer.append('\n');
    
    for (i = 0; i < node.getChildCount(); i++) {
      buffer.append(formatTree(node.getChildAt(i), depth + 1));
    } 
    return buffer.toString();
  }
  /**
   * Has the same effect as close(); the close button reaches close() through here.
   */
  final void cancel() {
    close();
  }
  /**
   * Hiding first and then disposing releases the window's native resources; both the close button
   * and the window frame end here.
   */
  final void close() {
    setVisible(false);
    dispose();
  }
  // First decoding step: single-character strings get their only char flipped; empty input passes through
  private static char[] toXorChars(String paramString) {
    char[] arrayOfChar = paramString.toCharArray();
    int length;
    // The body runs once: any length other than one returns the array unchanged, and a length of
    // one falls through because the while test is then false.
    do {
      length = arrayOfChar.length;
      if (length != 1)
        return arrayOfChar; 
    } while (length == 0);
    arrayOfChar[0] = (char)(arrayOfChar[0] ^ 0x7E);
    return arrayOfChar;
  }
  // Second decoding step: XOR every char with a five-value rolling key
  private static String decodeString(char[] paramArrayOfchar) {
    char[] arrayOfChar = paramArrayOfchar;
    int i = paramArrayOfchar.length;
    int b = 0;
    // Returning early for an empty array keeps the do-while below from indexing element 0 of an
    // empty array.
    if (arrayOfChar.length == 0) return "";
    do {
      // Each position is combined with one of five key values chosen by its index modulo 5, so
      // positions b and b + 5 use the same value.
      arrayOfChar[b] = (char)(arrayOfChar[b] ^ 
          (char)((b % 5 == 0) ? 36 : (((b % 5 == 1) ? 12 : (((b % 5 == 2) ? 40 : (((b % 5 == 3) ? 31 : 126))))))));
      b++;
    } while (b < i);
    // Interning makes equal results share one String instance.
    return (new String(arrayOfChar)).intern();
  }
}
