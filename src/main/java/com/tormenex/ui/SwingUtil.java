package com.tormenex.ui;

import com.tormenex.platform.Platform;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Swing static utility class.
 */
public class SwingUtil {

	/**
	 * Creates the button panel.
	 *
	 * @param button1 the button 1
	 * @param addSpacer the add spacer
	 * @return the j panel
	 */
    public static JPanel createButtonPanel(JButton button1, boolean addSpacer) {
    	
    	return createButtonPanel( 
    			button1 == null ? null: new JButton[]{button1}  
    			, addSpacer);
    }
    
	/**
	 * Creates the button panel.
	 *
	 * @param button1 the button 1
	 * @param addSpacer the add spacer
	 * @return the j panel
	 */
    public static JPanel createButtonPanel(JButton[] button1, boolean addSpacer) {
    	
    	return createButtonPanel(button1, null, null, addSpacer);
    	
    }
    
    /**
	 * Creates the button panel.
	 *
	 * @param button1 the button 1
	 * @param button2 the button 2
	 * @param addSpacer the add spacer
	 * @return the j panel
	 */
    public static JPanel createButtonPanel(JButton button1, JButton button2, boolean addSpacer) {
    	
    	return createButtonPanel(
    			button1 == null ? null: new JButton[]{button1}  
    			, button2, addSpacer);
    }
    
	/**
	 * Creates the button panel.
	 *
	 * @param button1 the button 1
	 * @param button2 the button 2
	 * @param addSpacer the add spacer
	 * @return the j panel
	 */
    public static JPanel createButtonPanel(JButton[] button1, JButton button2, boolean addSpacer) {
    	
    	return createButtonPanel(button1, button2, null, addSpacer);
    	
    }
    
	/**
	 * Creates the button panel.
	 *
	 * @param button1 the button 1
	 * @param button2 the button 2
	 * @param button3 the button 3
	 * @param addSpacer the add spacer
	 * @return the j panel
	 */
    public static JPanel createButtonPanel(JButton button1, JButton button2, JButton button3, boolean addSpacer) {
    	
    	return createButtonPanel(button1, button2  
				, button3 == null ? null: new JButton[]{button3}
				, addSpacer);
    	
    }
    
	/**
	 * Creates the button panel.
	 *
	 * @param button1 the button 1
	 * @param button2 the button 2
	 * @param button3 the button 3
	 * @param addSpacer the add spacer
	 * @return the j panel
	 */
    public static JPanel createButtonPanel(JButton button1, JButton button2, JButton[] button3, boolean addSpacer) {
    	
    	return createButtonPanel(
    			button1 == null ? null: new JButton[]{button1}  
    			, button2, button3, addSpacer);
    	
    	
    }

	/**
	 * Creates the button panel.
	 *
	 * @param button1 the button 1
	 * @param button2 the button 2
	 * @param button3 the button 3
	 * @param addSpacer the adds the spacer
	 * @return the j panel
	 */
	public static JPanel createButtonPanel(JButton[] button1, JButton button2, JButton[] button3, boolean addSpacer) {
		JPanel buttonPanel = new JPanel();
		if(LookAndFeelManager.isSystemLookAndFeelActive()) {
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			if(button3 != null) setButtons(buttonPanel, button3);
			if(button2 != null) buttonPanel.add(button2);
			if(button1 != null) setButtons(buttonPanel, button1);
			if(addSpacer) {
				JLabel spacer = new JLabel();
				spacer.setPreferredSize(new Dimension(15, 0));
				buttonPanel.add(spacer);
			}
			return buttonPanel;
		}
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		if(button1 != null) setButtons(buttonPanel, button1);
		if(button3 != null) setButtons(buttonPanel, button3);
		if(button2 != null) buttonPanel.add(button2);
		return buttonPanel;
	}

	/**
	 * Sets the buttons.
	 *
	 * @param buttonPanel the button panel
	 * @param buttons the buttons
	 */
	private static void setButtons(JPanel buttonPanel, JButton[] buttons) {
		for(JButton button : buttons) {
			buttonPanel.add(button);
		}
		
	}
	
	/**
	 * Creates the scroll pane.
	 *
	 * @param verticalPolicy the vertical policy
	 * @param horizontalPolicy the horizontal policy
	 * @return the j scroll pane
	 */
	public static JScrollPane createScrollPane( int verticalPolicy, int horizontalPolicy) {
		return createScrollPane(null, verticalPolicy, horizontalPolicy);
	}
	
	/**
	 * Creates the scroll pane.
	 *
	 * @param component the component
	 * @param verticalPolicy the vertical policy
	 * @param horizontalPolicy the horizontal policy
	 * @return the j scroll pane
	 */
	public static JScrollPane createScrollPane(Component component, int verticalPolicy, int horizontalPolicy) {
		if(LookAndFeelManager.isSystemLookAndFeelActive()){
			switch (verticalPolicy) {
			case ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED:
				verticalPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS;
				break;
			}
			switch (horizontalPolicy) {
			case ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED:
				horizontalPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS;
				break;
			}
		} 
		JScrollPane scrollPane;
		
		if(component != null) {
			scrollPane = new JScrollPane(component, verticalPolicy, horizontalPolicy);
		}else {
			scrollPane = new JScrollPane(verticalPolicy, horizontalPolicy);
		}
		
		return scrollPane;
	}
	
	/**
	 * Sets the mnemonic.
	 *
	 * @param button the button
	 * @param keyCode the key code
	 */
	public static void setMnemonic(AbstractButton button, int keyCode) {
		setMnemonic(button, (char) keyCode, -1);
	}

	/**
	 * Sets the mnemonic.
	 *
	 * @param button the button
	 * @param c the c
	 */
	public static void setMnemonic(AbstractButton button, char c) {
		setMnemonic(button, c, -1);
	}

	/**
	 * Sets the mnemonic.
	 *
	 * @param button the button
	 * @param c the c
	 * @param index the index
	 */
	public static void setMnemonic(AbstractButton button, char c, int index) {

		if(!Platform.isMacOs()) {
			button.setMnemonic(c);
			if (index >= 0) {
				button.setDisplayedMnemonicIndex(index);
			}
		}
	}

}
