package com.tortetec.safelyaway2;

import javax.swing.JFrame;

// SKELETON: to be written (proxy settings window)
public class ProxyFile extends JFrame
{
	public ProxyFile()
	{
	}
}
