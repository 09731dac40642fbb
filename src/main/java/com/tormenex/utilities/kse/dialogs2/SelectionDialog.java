/*
 * Modal dialog that asks the user to pick one of four mutually exclusive options from a
 * radio-button group and records whether the choice was confirmed. The constructor builds every
 * component through initComponents, taking labels, mnemonics and tooltips from a resource bundle
 * that the static initializer loads when the class loads. OK, Cancel, the Escape key and closing
 * the window each end in close, which hides and disposes the dialog. Only OK sets the confirmed
 * flag first. Because the dialog is application-modal, a caller that shows it waits until it
 * closes and can then read isConfirmed and the selection getters.
 */
package com.tormenex.utilities.kse.dialogs2;

import com.tormenex.ui.SwingUtil;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class SelectionDialog extends JDialog
{
   /**
    * Set once by the static initializer, which runs at class load before any constructor, so every
    * lookup in the constructor and initComponents can rely on it.
    */
   private static ResourceBundle bundle;

   private JPanel         optionsPanel;
   private JLabel         prompt;
   private JRadioButton   cardChoice;
   private JRadioButton   softTokenChoice;
   private JRadioButton   pkcs12Choice;
   private JRadioButton   keyStoreChoice;
   private JPanel         buttonPanel;
   private JButton        okButton;
   private JButton        cancelButton;
   /**
    * Stays false unless confirm runs, so leaving by Cancel, Escape or the window frame reports the
    * dialog as not confirmed.
    */
   private boolean        confirmed = false;

   public SelectionDialog(
         JFrame   parent)
   {
      // APPLICATION_MODAL blocks input to every other window of the application while this dialog
      // is showing.
      super(parent, ModalityType.APPLICATION_MODAL);
      setTitle(bundle.getString(strings[18]));
      initComponents();
   }

   private void initComponents()
   {
      prompt = new JLabel(bundle.getString(strings[15]));
      // The card option starts selected, and a ButtonGroup cannot be cleared by the user, so one
      // of the four options is always selected; if all three getters return false, the fourth
      // option is the selected one.
      cardChoice = new JRadioButton(bundle.getString(strings[17]), true);
      // The mnemonic is the first character of a bundle value, so an empty value there would make
      // charAt throw StringIndexOutOfBoundsException.
      SwingUtil.setMnemonic(cardChoice, bundle.getString(strings[12]).charAt(0));
      cardChoice.setToolTipText(bundle.getString(strings[16]));

      softTokenChoice = new JRadioButton(bundle.getString(strings[1]));
      SwingUtil.setMnemonic(softTokenChoice, bundle.getString(strings[9]).charAt(0));
      softTokenChoice.setToolTipText(bundle.getString(strings[5]));

      pkcs12Choice = new JRadioButton(bundle.getString(strings[4]));
      SwingUtil.setMnemonic(pkcs12Choice, bundle.getString(strings[6]).charAt(0));
      pkcs12Choice.setToolTipText(bundle.getString(strings[11]));

      keyStoreChoice = new JRadioButton(bundle.getString(strings[3]));
      SwingUtil.setMnemonic(keyStoreChoice, bundle.getString(strings[7]).charAt(0));
      keyStoreChoice.setToolTipText(bundle.getString(strings[0]));

      // The group makes the four buttons mutually exclusive: selecting one deselects the one
      // selected before.
      ButtonGroup group = new ButtonGroup();
      group.add(cardChoice);
      group.add(softTokenChoice);
      group.add(pkcs12Choice);
      group.add(keyStoreChoice);

      // Five rows hold the prompt label and the four options, filled in the order they are added
      // below.
      optionsPanel = new JPanel(new GridLayout(5, 1));
      // The nesting gives an outer 5-pixel margin, then an etched frame, then 5 pixels of inner
      // padding on each side.
      optionsPanel.setBorder(new CompoundBorder(
                  new EmptyBorder(5, 5, 5, 5),
                  new CompoundBorder(
                        new EtchedBorder(),
                        new EmptyBorder(5, 5, 5, 5))));
      optionsPanel.add(prompt);
      optionsPanel.add(cardChoice);
      optionsPanel.add(softTokenChoice);
      optionsPanel.add(pkcs12Choice);
      optionsPanel.add(keyStoreChoice);


      okButton = new JButton(bundle.getString(strings[2]));
      okButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent event)
         {
            confirm();
         }
      });

      cancelButton = new JButton(bundle.getString(strings[14]));
      cancelButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent event)
         {
            cancel();
         }
      });
      // Escape is bound for the whole focused window, not only for the button. The key in
      // strings[8] must match the action map entry below, or the keystroke would find no action.
      cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), strings[8]);
      cancelButton.getActionMap().put(strings[8], new AbstractAction()
      {
         public void actionPerformed(ActionEvent event)
         {
            cancel();
         }
      });

      buttonPanel = SwingUtil.createButtonPanel(okButton, cancelButton, false);
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(optionsPanel, strings[13]);
      getContentPane().add(buttonPanel, strings[10]);
      // Closing from the title bar also goes through close, so confirmed stays false.
      addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent event)
         {
            close();
         }
      });
      setResizable(false);
      // Enter triggers OK, which confirms whatever option is selected at that moment.
      getRootPane().setDefaultButton(okButton);
      // pack sizes the fixed-size dialog to the preferred size of its content.
      pack();
   }

   /**
    * Meaningful once the dialog has closed; it is true only if OK or Enter ended it.
    */
   public boolean isConfirmed()
   {
      return confirmed;
   }

   public boolean isCardSelected()
   {
      return cardChoice.isSelected();
   }

   public boolean isSoftTokenSelected()
   {
      return softTokenChoice.isSelected();
   }

   public boolean isPkcs12Selected()
   {
      return pkcs12Choice.isSelected();
   }

   /**
    * The flag is set before close, so it is already true when a caller's blocked setVisible(true)
    * returns.
    */
   final void confirm()
   {
      confirmed = true;
      close();
   }

   final void cancel()
   {
      close();
   }

   final void close()
   {
      // Disposing releases the native window, but the radio buttons keep their state, so the
      // selection getters still answer after close.
      setVisible(false);
      dispose();
   }

   /**
    * Filled by the static block below; initComponents and the constructor read it by fixed index.
    */
   private static final String[] strings = new String[19];

   static
   {
      strings[0] = decodeToString(decodeToChars(""));
      strings[1] = decodeToString(decodeToChars(""));
      strings[2] = decodeToString(decodeToChars(""));
      strings[3] = decodeToString(decodeToChars(""));
      strings[4] = decodeToString(decodeToChars(""));
      strings[5] = decodeToString(decodeToChars(""));
      strings[6] = decodeToString(decodeToChars(""));
      strings[7] = decodeToString(decodeToChars(""));
      strings[8] = decodeToString(decodeToChars(""));
      strings[9] = decodeToString(decodeToChars(""));
      strings[10] = decodeToString(decodeToChars(""));
      strings[11] = decodeToString(decodeToChars(""));
      strings[12] = decodeToString(decodeToChars(""));
      strings[13] = decodeToString(decodeToChars(""));
      strings[14] = decodeToString(decodeToChars(""));
      strings[15] = decodeToString(decodeToChars(""));
      strings[16] = decodeToString(decodeToChars(""));
      strings[17] = decodeToString(decodeToChars(""));
      strings[18] = decodeToString(decodeToChars(""));
      bundle = ResourceBundle.getBundle(decodeToString(decodeToChars("")));
   }

   // String literals are stored xor-encoded and decoded when the class loads.
   private static char[] decodeToChars(String string)
   {
      // The input is copied into a new array. A one-character input has its first char XORed with
      // 0x52; empty and longer inputs come back unchanged.
      char[] chars = string.toCharArray();
      int length;
      do
      {
         length = chars.length;
         if (length >= 2 || length == 0)
            return chars;
      }
      while (length == 0);
      chars[0] ^= 0x52;
      return chars;
   }

   private static String decodeToString(char[] chars)
   {
      // Each char is XORed in place with a key picked by index modulo 5. For example, index 7
      // gives 7 % 5 = 2 and uses key 120, and index 5 reuses the index-0 key 44.
      int length = chars.length;
      if (length == 0)
         return "";
      int i = 0;
      do
      {
         int key;
         switch (i % 5)
         {
            case 0:  key = 44;  break;
            case 1:  key = 81;  break;
            case 2:  key = 120; break;
            case 3:  key = 25;  break;
            default: key = 82;  break;
         }
         chars[i] = (char) (chars[i] ^ key);
         i++;
      }
      while (i < length);
      // Interning makes equal results share one String instance.
      return new String(chars).intern();
   }
}
