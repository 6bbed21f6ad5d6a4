/*
 * Opens the modal move dialog for the tree a move began from, doing all the work in the
 * constructor. It applies MainUI's look and feel, builds a MoveGUI with the category and
 * destinations, and loads the matching tree. It then centres the dialog and shows it.
 */
package com.tortetec.safelyaway2;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Vector;

class moveui {
  MainUI adaptee;
  String Category="";
  String Dests="";
  Vector typesVector = new Vector(345678, 345678);
  MoveGUI RG;

  public moveui(MainUI adaptee, String Category, String Dests) {
    this.adaptee = adaptee;
    this.Category = Category;
    this.Dests=Dests;


    System.out.println("@Moving   " +Category + "Dests    "+ Dests);

    adaptee.lookandfeel();
    // Only "RestoreTree" and "TypesTree" load tree data; any other category opens the dialog
    // without calling load.
    RG = new MoveGUI(adaptee, Category,Dests);

    //Loads the tree the move was started from
    if (Category.equals("RestoreTree"))
        RG.load(adaptee.ld.treeRoot, adaptee.ld.finVec, adaptee.sessInfo);
    else if (Category.equals("TypesTree"))
        RG.load(adaptee.typesTree.RTN_1, adaptee.typesTree.finVec, adaptee.sessInfo);
    //Sets the location of the GUI

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    adaptee.getSize();
    adaptee.getLocation();
    // Centres for an assumed 400 by 300 size before pack sets the real one: on a 1280 by 1024
    // screen that is (440, 362).
    RG.setLocation( (screenSize.width - 400) / 2,
    				  (screenSize.height - 300) / 2);

//Shows the move GUI
    RG.setModal(true);
    RG.pack();
    // Because the dialog is modal, this call blocks until it closes, and only then does the
    // constructor return.
    RG.setVisible(true);
  }
}
