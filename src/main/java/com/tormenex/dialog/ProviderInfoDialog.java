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
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class ProviderInfoDialog extends JDialog {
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
    bundle = ResourceBundle.getBundle(decodeString(toXorChars("")));
  }
  
  private static ResourceBundle bundle;
  
  private JPanel buttonPanel; private JButton copyButton;
  JButton closeButton;
  
  private JPanel contentPanel;
  
  private JTree providerTree;
  private JScrollPane treeScroll;
  
  public ProviderInfoDialog(JFrame paramJFrame, Dialog.ModalityType paramModalityType) {
    super(paramJFrame, paramModalityType);
    initComponents();
  }
  
  private void initComponents() {
    copyButton = new JButton(bundle.getString(strings[3]));
    SwingUtil.setMnemonic(copyButton, bundle.getString(strings[7]).charAt(0));
    copyButton.setToolTipText(bundle.getString(strings[2]));
    
    copyButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent param1ActionEvent) {
            try {
              InputBlocker.blockDialog(ProviderInfoDialog.this);
              copyTreeToClipboard();
            } finally {
              InputBlocker.unblockDialog(ProviderInfoDialog.this);
            } 
          } });
    closeButton = new JButton(bundle.getString(strings[6]));
    closeButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent param1ActionEvent) {
            ProviderInfoDialog.this.cancel();
          }
        });
    buttonPanel = SwingUtil.createButtonPanel(closeButton, null, copyButton, true);
    
    contentPanel = new JPanel(new BorderLayout());
    contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    
    providerTree = new JTree(buildTree());
    providerTree.setRowHeight(18);
    providerTree.getSelectionModel().setSelectionMode(1);
    ToolTipManager.sharedInstance().registerComponent(providerTree);
    providerTree.setCellRenderer(new TreeNodeRenderer());
    
    treeScroll = SwingUtil.createScrollPane(providerTree, 22, 32);
    treeScroll.setPreferredSize(new Dimension(500, 250));
    
    contentPanel.add(treeScroll, strings[5]);
    
    getContentPane().add(contentPanel, strings[5]);
    getContentPane().add(buttonPanel, strings[4]);
    
    setTitle(bundle.getString(strings[8]));
    setResizable(true);
    
    addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent param1WindowEvent) {
            close();
          }
        });
    getRootPane().setDefaultButton(closeButton);
    pack();
    SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            closeButton.requestFocus();
          }
        });
  }
  
  private DefaultMutableTreeNode buildTree() {
    DefaultMutableTreeNode defaultMutableTreeNode1 = new DefaultMutableTreeNode(bundle.getString(strings[59]));
    
    Provider[] arrayOfProvider = Security.getProviders();
    for (int i = arrayOfProvider.length, b1 = 0; b1 < i; b1++) {
      Provider provider = arrayOfProvider[b1];
      
      String str = MessageFormat.format(bundle.getString(strings[48]), new Object[] { provider.getName(), Double.valueOf(provider.getVersion()) });
      DefaultMutableTreeNode defaultMutableTreeNode = new DefaultMutableTreeNode(str);
      defaultMutableTreeNode1.add(defaultMutableTreeNode);
      
      defaultMutableTreeNode.add(new DefaultMutableTreeNode(provider.getInfo()));
      defaultMutableTreeNode.add(new DefaultMutableTreeNode(provider.getClass().getName()));
      
      DefaultMutableTreeNode defaultMutableTreeNode2 = new DefaultMutableTreeNode(bundle.getString(strings[44]));
      defaultMutableTreeNode.add(defaultMutableTreeNode2);
      addServiceNodes(strings[25], bundle.getString(strings[55]), provider, defaultMutableTreeNode2);
      addServiceNodes(strings[51], bundle.getString(strings[69]), provider, defaultMutableTreeNode2);
      addServiceNodes(strings[17], bundle.getString(strings[66]), provider, defaultMutableTreeNode2);
      addServiceNodes(strings[19], bundle.getString(strings[32]), provider, defaultMutableTreeNode2);
      addServiceNodes(strings[54], bundle.getString(strings[16]), provider, defaultMutableTreeNode2);
      addServiceNodes(strings[35], bundle.getString(strings[34]), provider, defaultMutableTreeNode2);
      addServiceNodes(strings[57], bundle.getString(strings[30]), provider, defaultMutableTreeNode2);
      addServiceNodes(strings[39], bundle.getString(strings[20]), provider, defaultMutableTreeNode2);
      addServiceNodes(strings[58], bundle.getString(strings[46]), provider, defaultMutableTreeNode2);
      addServiceNodes(strings[61], bundle.getString(strings[18]), provider, defaultMutableTreeNode2);
      addServiceNodes(strings[43], bundle.getString(strings[40]), provider, defaultMutableTreeNode2);
      addServiceNodes(strings[14], bundle.getString(strings[60]), provider, defaultMutableTreeNode2);
      addServiceNodes(strings[45], bundle.getString(strings[29]), provider, defaultMutableTreeNode2);
      addServiceNodes(strings[52], bundle.getString(strings[26]), provider, defaultMutableTreeNode2);
      addServiceNodes(strings[37], bundle.getString(strings[38]), provider, defaultMutableTreeNode2);
      addServiceNodes(strings[53], bundle.getString(strings[70]), provider, defaultMutableTreeNode2);
      addServiceNodes(strings[15], bundle.getString(strings[62]), provider, defaultMutableTreeNode2);
      addServiceNodes(strings[68], bundle.getString(strings[42]), provider, defaultMutableTreeNode2);
      addServiceNodes(strings[67], bundle.getString(strings[33]), provider, defaultMutableTreeNode2);
      addServiceNodes(strings[27], bundle.getString(strings[36]), provider, defaultMutableTreeNode2);
      addServiceNodes(strings[49], bundle.getString(strings[24]), provider, defaultMutableTreeNode2);
      addServiceNodes(strings[56], bundle.getString(strings[65]), provider, defaultMutableTreeNode2);
      addServiceNodes(strings[31], bundle.getString(strings[47]), provider, defaultMutableTreeNode2);
      addServiceNodes(strings[41], bundle.getString(strings[64]), provider, defaultMutableTreeNode2);
      addServiceNodes(strings[13], bundle.getString(strings[22]), provider, defaultMutableTreeNode2);
      addServiceNodes(strings[28], bundle.getString(strings[21]), provider, defaultMutableTreeNode2);
      addServiceNodes(strings[12], bundle.getString(strings[11]), provider, defaultMutableTreeNode2);
      addServiceNodes(strings[63], bundle.getString(strings[71]), provider, defaultMutableTreeNode2);
      addServiceNodes(strings[50], bundle.getString(strings[23]), provider, defaultMutableTreeNode2);
    } 
    return defaultMutableTreeNode1;
  }
  private void addServiceNodes(String paramString1, String paramString2, Provider paramProvider, DefaultMutableTreeNode paramDefaultMutableTreeNode) {
    DefaultMutableTreeNode defaultMutableTreeNode1 = new DefaultMutableTreeNode(paramString2);
    
    String[] arrayOfString = listAlgorithms(paramString1, paramProvider);
    for (int i = arrayOfString.length, b1 = 0; b1 < i; b1++) {
      String str1 = null;
      String str2 = arrayOfString[b1];
      
      DefaultMutableTreeNode defaultMutableTreeNode2 = new DefaultMutableTreeNode(str2);
      defaultMutableTreeNode1.add(defaultMutableTreeNode2);
      
      str1 = getPropertyValue(str2, paramString1, paramProvider);
      defaultMutableTreeNode2.add(new DefaultMutableTreeNode(str1));
      
      String[] arrayOfString1 = listAttributes(str2, paramString1, paramProvider);
      if (arrayOfString1.length > 0) {
        DefaultMutableTreeNode defaultMutableTreeNode = new DefaultMutableTreeNode(bundle.getString(strings[10]));
        defaultMutableTreeNode2.add(defaultMutableTreeNode);
        
        for (byte b2 = 0; b2 < arrayOfString1.length; b2++) {
          DefaultMutableTreeNode defaultMutableTreeNode3 = new DefaultMutableTreeNode(arrayOfString1[b2]);
          defaultMutableTreeNode.add(defaultMutableTreeNode3);
        }
      } 
      String[] arrayOfString2 = listAliases(str2, paramString1, paramProvider);
      if (arrayOfString2.length > 0) {
        DefaultMutableTreeNode defaultMutableTreeNode = new DefaultMutableTreeNode(bundle.getString(strings[9]));
        defaultMutableTreeNode2.add(defaultMutableTreeNode);
        
        for (int j = arrayOfString2.length, b3 = 0; b3 < j; b3++) {
          DefaultMutableTreeNode defaultMutableTreeNode3 = new DefaultMutableTreeNode(arrayOfString2[b3]);
          defaultMutableTreeNode.add(defaultMutableTreeNode3);
        } 
      } 
    } 
    if (defaultMutableTreeNode1.getChildCount() > 0) {
      paramDefaultMutableTreeNode.add(defaultMutableTreeNode1);
    }
  }
  
  private String[] listAlgorithms(String paramString, Provider paramProvider) {
    String str = paramString + ".";
    
    ArrayList<String> arrayList = new ArrayList<>();
    
    Enumeration<?> enumeration = paramProvider.propertyNames();
    while (enumeration.hasMoreElements()) {
      String str1 = (String)enumeration.nextElement();
      if (str1.startsWith(str) && str1.indexOf(' ') == -1)
      {
        arrayList.add(str1.substring(str1.indexOf(".") + 1));
      }
    } 
    String[] arrayOfString = new String[arrayList.size()];
    arrayOfString = arrayList.toArray(arrayOfString);
    Arrays.sort(arrayOfString);
    return arrayOfString;
  }
  private String getPropertyValue(String paramString1, String paramString2, Provider paramProvider) {
    String str1 = null;
    
    String str2 = paramString2 + "." + paramString1;
    
    Enumeration<?> enumeration = paramProvider.propertyNames();
    while (enumeration.hasMoreElements()) {
      String str = (String)enumeration.nextElement();
      if (str.equals(str2)) {
        str1 = paramProvider.getProperty(str);
        break;
      } 
    } 
    return str1;
  }
  
  private String[] listAttributes(String paramString1, String paramString2, Provider paramProvider) {
    String str = paramString2 + "." + paramString1 + " ";
    
    TreeMap<String, String> treeMap = new TreeMap<>();
    
    Enumeration<?> enumeration = paramProvider.propertyNames();
    while (enumeration.hasMoreElements()) {
      String str1 = (String)enumeration.nextElement();
      if (str1.startsWith(str)) {
        String str2 = str1.substring(str1.indexOf(" ") + 1);
        
        treeMap.put(str2, MessageFormat.format(bundle.getString(strings[1]), new Object[] { str2, paramProvider.getProperty(str1) }));
      } 
    } 
    ArrayList arrayList = new ArrayList();
    for (Iterator<String> iterator = treeMap.keySet().iterator(); iterator.hasNext(); ) {
      String str1 = iterator.next();
      arrayList.add(treeMap.get(str1));
    } 
    return (String[])arrayList.toArray(new String[arrayList.size()]);
  }
  private String[] listAliases(String paramString1, String paramString2, Provider paramProvider) {
    String str = strings[0] + paramString2 + ".";
    
    ArrayList<String> arrayList = new ArrayList<>();
    
    Enumeration<?> enumeration = paramProvider.propertyNames();
    while (enumeration.hasMoreElements()) {
      String str1 = (String)enumeration.nextElement();
      if (paramProvider.getProperty(str1).equals(paramString1) && str1.startsWith(str))
      {
        arrayList.add(str1.substring(str.length()));
      }
    } 
    String[] arrayOfString = new String[arrayList.size()];
    arrayOfString = arrayList.toArray(arrayOfString);
    Arrays.sort(arrayOfString);
    return arrayOfString;
  }
  final void copyTreeToClipboard() {
    String str = formatTree((TreeNode)providerTree.getModel().getRoot(), 0);
    
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Clipboard clipboard = toolkit.getSystemClipboard();
    StringSelection stringSelection = new StringSelection(str);
    clipboard.setContents(stringSelection, stringSelection);
  }
  private String formatTree(TreeNode paramTreeNode, int paramInt) {
    StringBuffer stringBuffer = new StringBuffer();
    int i;
    for (i = 0; i < paramInt; i++) {
      stringBuffer.append('\t');
    } 
    stringBuffer.append(paramTreeNode.toString());
    stringBuffer.append('\n');
    
    for (i = 0; i < paramTreeNode.getChildCount(); i++) {
      stringBuffer.append(formatTree(paramTreeNode.getChildAt(i), paramInt + 1));
    } 
    return stringBuffer.toString();
  }
  final void cancel() {
    close();
  }
  final void close() {
    setVisible(false);
    dispose();
  }
  // First decoding step: single-character strings get their only char flipped; empty input passes through
  private static char[] toXorChars(String paramString) {
    char[] arrayOfChar = paramString.toCharArray();
    int length;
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
    if (arrayOfChar.length == 0) return "";
    do {
      arrayOfChar[b] = (char)(arrayOfChar[b] ^ 
          (char)((b % 5 == 0) ? 36 : (((b % 5 == 1) ? 12 : (((b % 5 == 2) ? 40 : (((b % 5 == 3) ? 31 : 126))))))));
      b++;
    } while (b < i);
    return (new String(arrayOfChar)).intern();
  }
}
