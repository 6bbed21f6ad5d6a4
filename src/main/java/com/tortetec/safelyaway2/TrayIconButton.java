/*
 * A panel that pairs a check box and an image with a native tray icon. Ticking the box shows the
 * icon and unticking hides it, and each change asks the parent MainUI to refresh its balloon
 * buttons. The remaining methods pass popups and listeners straight through to the tray icon, so
 * callers configure the icon through this panel.
 */
package com.tortetec.safelyaway2;

import com.jeans.trayicon.SwingTrayPopup;
import com.jeans.trayicon.TrayBalloonListener;
import com.jeans.trayicon.TrayIconException;
import com.jeans.trayicon.TrayIconPopup;
import com.jeans.trayicon.WindowsTrayIcon;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

class TrayIconButton extends JPanel
	{
		WindowsTrayIcon icon;
		Image m_Image;
		JCheckBox button;
		MainUI m_Parent;
		
		/**
		 * Builds the WindowsTrayIcon from the same image with the given id and count;
		 * TrayIconException from that call propagates to the caller.
		 */
		public TrayIconButton(String label, Image image, int id, int count, MainUI parent) 
			throws TrayIconException, InterruptedException 
			{
				m_Parent = parent;
				setLayout(new BorderLayout(3, 3));
				JLabel img = new JLabel(new ImageIcon(image));
				add(img, BorderLayout.EAST);
				button = new JCheckBox(label);
				add(button, BorderLayout.CENTER);
				button.addItemListener(new ItemSelectionListener());
				icon = new WindowsTrayIcon(image, id, count);
				icon.setToolTipText(label);
				m_Image = image;
			}
	
		/**
		 * Swing fires an ItemEvent only when the state actually changes, so passing the current
		 * state neither toggles the icon nor calls updateBalloonButtons.
		 */
		public void selectIcon(boolean checked) 
			{
				button.setSelected(checked);
			}
		
		private class ItemSelectionListener implements ItemListener 
			{
				public void itemStateChanged(ItemEvent evt) 
				{
					// Icon visibility follows the box: SELECTED shows it, DESELECTED hides it.
					icon.setVisible(evt.getStateChange() == ItemEvent.SELECTED);
					m_Parent.updateBalloonButtons();
				}
			}
		
		/**
		 * A Swing popup is attached by giving it the icon, not by calling setPopup on the icon.
		 */
		public void setSwingPopup(com.jeans.trayicon.SwingTrayPopup popup)
			{
				popup.setTrayIcon(icon);	
			}
		
		public void setPopup(TrayIconPopup popup) 
			{
				icon.setPopup(popup);
			}
		
		public void addActionListener(ActionListener l) 
			{
				icon.addActionListener(l);
			}
		
		public void addMouseListener(MouseListener l) 
			{
				icon.addMouseListener(l);
			}
		
		public void addBalloonListener(TrayBalloonListener l) 
			{
				icon.addBalloonListener(l);
			}
		
		/**
		 * Reports the tray icon's visibility, which tracks the check box through the listener.
		 */
		public boolean testVisible() 
			{
				return icon.isVisible();
			}
		
		public com.jeans.trayicon.WindowsTrayIcon getIcon() 
			{
				return icon;
			}
	
		public Image getImage() 
			{
				return m_Image;
			}
		
	}
