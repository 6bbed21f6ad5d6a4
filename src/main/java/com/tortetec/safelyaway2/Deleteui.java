package com.tortetec.safelyaway2;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Vector;

/**
* Thread that opens the modal delete dialog for the selected tree
*/
class Deleteui extends Thread {
	MainUI adaptee;
	/** Name of the tree whose contents are loaded into the dialog*/
	String Category = "";
	
	Vector typesVector = new Vector(345678, 345678);
	
	public Deleteui(MainUI adaptee,String Category) {
		this.adaptee = adaptee;
		this.Category = Category;
		
	}
	
	public void run() {
		adaptee.lookandfeel();
		
			DeleteGUI ui = new DeleteGUI(adaptee,Category);
			
			//Load contents to be deleted
			
			if(Category.equals("RestoreTree"))
			{
				ui.load(adaptee.ld.treeRoot,adaptee.ld.finVec,adaptee.sessInfo);
			}
			else if(Category.equals("TypesTree"))
			{
				ui.load(adaptee.typesTree.RTN_1,adaptee.typesTree.finVec,adaptee.sessInfo);
			}
					
			Dimension frameSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension mainuiSize = adaptee.getSize();
			Point mainuiLoc = adaptee.getLocation();
			int loc1 = (frameSize.width-400)/2;
			int loc2 = (frameSize.height-300)/2;
			ui.setLocation(loc1,loc2);
			
			ui.setModal(true);
			ui.pack();
			ui.setVisible(true);
		
	}
}
