/*
 * Provides the right-click menu of the restore tree and the rename, move and create-folder actions
 * behind it. A mouse release with any button but the left stores the tree path under the pointer
 * in m_clickedPath and shows the menu, with its items enabled according to the clicked node. The
 * action handlers read that shared path later, and rename and create-folder return at once when it
 * is null. Rename and create-folder work the same way: they work out a parent path from the node's
 * label for the running operating system, prompt for a name, reject bad names and ask for
 * confirmation. They then send the request through RestoreTree and call afterDone only when the
 * reply reports success. Move hands the node's label and kind to the main UI instead.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Acts as the mouse listener for the tree; the menu items are wired to separate listener objects
 * that are built with this instance.
 */
public class RestorePopup extends MouseAdapter implements ActionListener
{

  /**
   * Owning tree, used for the rename and create requests, the duplicate-name lookups and
   * afterDone, and through mainUI for the dialog title and the signature directory.
   */
  RestoreTree RT;
  /**
   * Path under the pointer at the last non-left mouse release, or null if that release missed
   * every row; all three action handlers read it.
   */
  TreePath m_clickedPath;
  /**
   * Reply of the last rename or create request, compared with "rename_done" or "create_done" and
   * reset to "" after each confirmed request.
   */
  String renameResult = "";
  JTree jtree1;
  /**
   * Node being renamed, kept so that its signature can name the cache files deleted after a
   * successful rename.
   */
  RestoreTreeNode RTN4Rename;
  RestoreTreeNode RTN4CreateFolder;
  /**
   * Label of the node last acted on by rename or create, which holds its full path text; both
   * handlers overwrite it.
   */
  String source = "";
  /**
   * "D" for a directory node and "F" otherwise; only rename sets it, and create-folder merely
   * prints it.
   */
  String fileIdent = "";
  /**
   * Node and label last chosen for a move, set just before the request is handed to the main UI.
   */
  RestoreTreeNode moveSourcePath;
  String moveSource = "";

  JMenuItem reName, moveFile, createFolder, Refresh;

  private JPopupMenu popupMenu;

  /**
   * Builds the menu with rename, move and create-folder in that order; each listener gets this
   * instance so it can reach the handlers and the shared fields.
   */
  public RestorePopup(RestoreTree restoreTree, JTree jtree1)
  {
    this.RT = restoreTree;
    this.jtree1 = jtree1;
    popupMenu = new JPopupMenu();
    reName = new JMenuItem("Rename File/Folder");
    moveFile = new JMenuItem("Move File/Folder ");
    createFolder = new JMenuItem("Create Folder");
    Refresh = new JMenuItem("Refresh Tree");

    reName.addActionListener(new RestorePopupRenameListener(this));
    moveFile.addActionListener(new RestorePopupMoveViewListener(this));
    createFolder.addActionListener(new RestorePopupFoldsListener(this));
    Refresh.addActionListener(new ViewRefreshStubListener());

    popupMenu.add(reName);
    popupMenu.add(moveFile);
    popupMenu.add(createFolder);


  }
  public void mouseReleased(MouseEvent e)
  {
    showContextMenu(e, jtree1);
  }

  private void showContextMenu(MouseEvent e, JTree jtree1)
  {
    // Only buttons other than the left open the menu; a left release does nothing here.
    if (!SwingUtilities.isLeftMouseButton(e))
    {
      m_clickedPath = jtree1.getPathForLocation(e.getX(), e.getY());
      // A release below the last row gives no path; returning leaves m_clickedPath null, so a
      // later rename or create-folder returns without action.
      if (m_clickedPath == null)
      {
        return;
      }

      // The clicked node is assumed to be a RestoreTreeNode; the root is recognised only by its
      // label text.
      RestoreTreeNode m_clickedNode = (RestoreTreeNode) (m_clickedPath.getLastPathComponent());
      // the root node can only get new folders
      if (m_clickedNode.getUserObject().toString().equals("SafelyAwayPE:"))
      {
        // Adding an item that is already in the menu moves it to the end; create-folder is already
        // last, so the order stays the same.
        popupMenu.add(createFolder);

        if (m_clickedNode.isDirectory)
          createFolder.setEnabled(true);
        else
          createFolder.setEnabled(false);

        // The root label may be neither renamed nor moved, so both items are greyed out before the
        // menu is shown.
        reName.setEnabled(false);
        moveFile.setEnabled(false);
        popupMenu.show(jtree1, e.getX(), e.getY());
      }
      else
      {
        popupMenu.add(createFolder);

        if (m_clickedNode.isDirectory)
          createFolder.setEnabled(true);
        else
          createFolder.setEnabled(false);

        // Every other node may be renamed or moved; create-folder is enabled only when the node is
        // a directory.
        reName.setEnabled(true);
        moveFile.setEnabled(true);
        popupMenu.show(jtree1, e.getX(), e.getY());
      }
    }
  }



//The following is the implementation of the ActionListener
  public void actionPerformed(ActionEvent e)
  {

  }

//The following are the implementations for each File Menu item


void reName_actionPerformed(ActionEvent e)
  {
    // Any exception in the steps below ends in the "could not be completed" dialog, including a
    // substring failure when the label lacks the separator the chosen branch expects.
    try
    {
      if (m_clickedPath == null)
        return;

      //The CODE for Renaming
      Object srcF = "";
      RTN4Rename = (RestoreTreeNode) (m_clickedPath.getLastPathComponent());
      String space = " ";
      source = RTN4Rename.getUserObject().toString();
      String search = "";
      String newParents;
      String newValue = "";
      String renameValue = "";
      String q = "\"";
      String newName = "";
      String destination = "";
      String nPath;
      String s;
      if (RTN4Rename.isDirectory)
      {
        fileIdent = "D";
      }
      else
      {
        fileIdent = "F";
      }
      // The branches are tried in order. Windows "C:\docs\a.txt" has its first backslash at index
      // 2, so it reaches the third branch and gets "C:\docs". Windows "C:" has no backslash and
      // gives No_Change. On other systems, "/home/u/a.txt" falls to the eighth branch and gives
      // "/home/u", while any label ending in ":" gives No_Change.
      if (System.getProperty("os.name").startsWith("Windows") && source.indexOf("\\") <= 0 && !source.startsWith("\\"))
      {
        System.out.println("Only Drives");
        newParents = "No_Change";
      }
      else if (!System.getProperty("os.name").startsWith("Windows") && source.endsWith(":"))
      {
        System.out.println("Only Drives  in  linux");
        newParents = "No_Change";
      }
      else if (System.getProperty("os.name").startsWith("Windows") && !source.startsWith("\\"))
      {
        // Reached only when a backslash sits after index 0, so lastIndexOf is positive and the
        // substring is valid.
        newParents = (String) source.substring(0, (source.lastIndexOf("\\")));
      }
      else if (!System.getProperty("os.name").startsWith("Windows") && !source.startsWith("/"))
      {
        // A label here with no "/" makes lastIndexOf return -1, so substring throws and the catch
        // reports a failed rename.
        newParents = (String) source.substring(0, (source.lastIndexOf("/")));
      }
      else if (System.getProperty("os.name").startsWith("Windows") && source.equals("\\"))
      {
        // A lone separator is the top of the slash-style tree and, like a drive, cannot be
        // renamed.
        System.out.println("linux Drives Drives");
        newParents = "No_Change";
      }
      else if (!System.getProperty("os.name").startsWith("Windows") && source.equals("/"))
      {
        System.out.println("linux Drives Drives in linux");
        newParents = "No_Change";
      }
      else if (System.getProperty("os.name").startsWith("Windows") && source.startsWith("\\"))
      {
        // For example, "\home\a" gives "\home", and "\a" gives an empty parent because its only
        // backslash is at index 0.
        newParents = (String) source.substring(0, (source.lastIndexOf("\\")));
      }
      else if (!System.getProperty("os.name").startsWith("Windows") && source.startsWith("/"))
      {
        newParents = (String) source.substring(0, (source.lastIndexOf("/")));
      }
      else
      {
        newParents = (String) source.substring(0, (source.lastIndexOf("/")));
      }
      String msg = "";
      String value = "";
      msg = "Rename " + space + q + m_clickedPath.getLastPathComponent().toString() + q + space + " to:  " + "\n";
      value = JOptionPane.showInputDialog(null, msg, RT.mainUI.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
      // Cancel returns null; typed text equal to "null" is also treated as a cancel.
      if (value == null)
      {
        return;
      }
      else if (value.equals("null"))
      {
        return;
      }
      // Rejects a blank name and any name containing ' \ ~ / ! ` or a double quote. The drive
      // check comes last, so drive nodes still see the prompt before they are refused.
      if (value.trim().equals(""))
      {
        JOptionPane.showMessageDialog(null, "File/Folder name cannot be empty", RT.mainUI.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      else if (value.indexOf("'") >= 0)
      {
        JOptionPane.showMessageDialog(null, "Invalid File/Folder name", RT.mainUI.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      else if (value.indexOf("\\") >= 0)
      {
        JOptionPane.showMessageDialog(null, "Invalid File/Folder name", RT.mainUI.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      else if (value.indexOf("~") >= 0)
      {
        JOptionPane.showMessageDialog(null, "Invalid File/Folder name", RT.mainUI.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      else if (value.indexOf("/") >= 0)
      {
        JOptionPane.showMessageDialog(null, "Invalid File/Folder name", RT.mainUI.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      else if (value.indexOf("!") >= 0)
      {
        JOptionPane.showMessageDialog(null, "Invalid File/Folder name", RT.mainUI.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      else if (value.indexOf("`") >= 0)
      {
        JOptionPane.showMessageDialog(null, "Invalid File/Folder name", RT.mainUI.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      else if (value.indexOf("\"") >= 0)
      {
        JOptionPane.showMessageDialog(null, "Invalid File/Folder name", RT.mainUI.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      else if (newParents.equals("No_Change"))
      {
        JOptionPane.showMessageDialog(null, "Drives Cannot Rename/Move", RT.mainUI.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      // For example, parent "C:\docs" and name "b.txt" give "C:\docs\b.txt" on Windows.
      nPath = newParents + File.separator + value;
      s = "Rename " + source + " to " + nPath;
      int value1 = JOptionPane.showConfirmDialog(null, s, RT.mainUI.model.cipherprop.getProperty("window.title"), JOptionPane.YES_NO_OPTION);
      if (value1 == JOptionPane.YES_OPTION)
      {

        if (System.getProperty("os.name").startsWith("Windows"))
        {
          if (source.startsWith("\\"))
          {
            // On Windows, a label that starts with a backslash is sent with forward slashes, so
            // "\home\a" becomes "/home/a", and the destination is converted the same way.
            newValue = source.replace("\\", "/");
            destination = nPath.replace("\\", "/");
            renameResult = RT.sendRenameReq(newValue, destination, fileIdent);
          }
          else
          {
            // A duplicate name is checked only in this branch: directories against
            // searchFileFields and files against srcfile, keyed by the full new path.
            if (fileIdent.equals("D"))
            {
              renameValue = newParents + File.separator + value;
              srcF = RT.searchFileFields.get(renameValue);
            }
            else if (fileIdent.equals("F"))
            {
              renameValue = newParents + File.separator + value;
              srcF = RT.srcfile.get(renameValue);
            }
            if (srcF != null)
            {
              JOptionPane.showMessageDialog(null, "Cannot Rename file/folder with existing names at the same level ", RT.mainUI.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
              return;
            }
            renameResult = RT.sendRenameReq(source, nPath, fileIdent);
          }
        }
        else
        {
          // On other systems, a label with a colon after its first character is sent with
          // backslashes, so "C:/docs/a" becomes "C:\docs\a".
          if (source.lastIndexOf(":") > 0)
          {
            newValue = source.replace("/", "\\");
            destination = nPath.replace("/", "\\");
            renameResult = RT.sendRenameReq(newValue, destination, fileIdent);

          }
          else
          {
            renameResult = RT.sendRenameReq(source, nPath, fileIdent);
          }
        }
        // Any reply other than "rename_done" leaves the cache files and the tree as they are and
        // only reaches the log lines below.
        if (renameResult.equals("rename_done"))
        {
          // drop the cached signature files of the renamed node
          System.out.println((RT.mainUI.model.sigDir + File.separator + RTN4Rename.signature() + "Info").trim());
          // Cache file names are made from sigDir, the separator, the node's signature and the
          // suffix "Info" or ".sig".
          if (new File((RT.mainUI.model.sigDir + File.separator + RTN4Rename.signature() + "Info").trim()).exists())
          {
            new File((RT.mainUI.model.sigDir + File.separator + RTN4Rename.signature() + "Info")).delete();
          }
          else
          {
            System.out.println("Not exists");
          }
          File oldSigFile = new File(RT.mainUI.model.sigDir + File.separator + RTN4Rename.signature() + ".sig");
          if (oldSigFile.exists())
            oldSigFile.delete();
          // Refreshes the tree only after a reported success.
          RT.afterDone();
        }

        System.out.println("Source value " + RTN4Rename.getUserObject().toString() + "ReName to " + newParents + File.separator + value + "  File Identifier " + fileIdent + "Parent  " + newParents + "returnResult " + renameResult);
        System.out.println("Source value " + newValue + "ReName to " + destination + "  File Identifier " + fileIdent + "Parent  " + newParents + "returnResult " + renameResult);
        // Cleared so that the next rename or create starts from an empty reply.
        renameResult = "";
      }


    }
    catch (Exception e1)
    {
      e1.printStackTrace();
      JOptionPane.showMessageDialog(null, "Rename could not be completed", RT.mainUI.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
    }

  }

  /**
   * Derives only the label and "D" or "F" here; choosing the target and sending the move are left
   * to moveTree, which also gets ".txt" and "RestoreTree".
   */
  void moveview_actionPerformed(ActionEvent e)
  {
    String msg = "";
    moveSourcePath = (RestoreTreeNode) (m_clickedPath.getLastPathComponent());
    moveSource = moveSourcePath.getUserObject().toString();
    String ff;
    if (moveSourcePath.isDirectory)
    {
      ff = "D";
    }
    else
    {
      ff = "F";
    }
    RT.mainUI.moveTree(moveSource, ff, ".txt", "RestoreTree");
  }

  void createFolds_actionPerformed(ActionEvent e)
  {
    try
    {

      if (m_clickedPath == null)
        return;
      // The prompts and the request are queued on the event thread, so this handler returns at
      // once. The clicked path is taken when the item is chosen.
      final TreePath clickedPath = m_clickedPath;
      // The Thread object serves only as a Runnable: invokeLater calls its run on the event
      // dispatch thread, and it is never started as a thread of its own.
      Thread createFolder = new Thread()
      {
        public void run()
        {

          String destination = "";
          String space = " ";
          String value = "";
          String dPath = "";
          String returnResult = "";
          String newParent = "";
          String convertStrI = "";
          String convertStrII = "";
          String q = "\"";
          String norM = "";
          TreePath treePathx = null;
          treePathx = clickedPath;
          // Overwrites the shared node and source fields, just as rename does.
          RTN4CreateFolder = (RestoreTreeNode) (clickedPath.getLastPathComponent());
          String space1 = " ";
          source = RTN4CreateFolder.getUserObject().toString();
          int rw = 0;
          // The clicked row is expanded before the prompt appears.
          rw = RT.tree.getRowForPath(treePathx);
          RT.tree.expandRow(rw);
          // Unlike rename, the parent is the label itself, so Windows "C:\docs" gives "C:\docs".
          // Drive labels, and the root label "SafelyAwayPE:", map to "SafelyAwayPE:".
          if (System.getProperty("os.name").startsWith("Windows") && source.indexOf("\\") <= 0 && !source.startsWith("\\"))
          {
            System.out.println("Only Drives");
            newParent = "SafelyAwayPE:";
          }
          else if (!System.getProperty("os.name").startsWith("Windows") && source.endsWith(":"))
          {
            System.out.println("Only Drives  in  linux");
            newParent = "SafelyAwayPE:";
          }
          else if (System.getProperty("os.name").startsWith("Windows") && !source.startsWith("\\"))
          {
            newParent = source;

          }
          else if (!System.getProperty("os.name").startsWith("Windows") && !source.startsWith("/"))
          {
            newParent = source;

          }
          else if (System.getProperty("os.name").startsWith("Windows") && source.equals("\\"))
          {
            // A lone separator is refused through the No_Change check below.
            System.out.println("linux Drives ");
            newParent = "No_Change";
          }
          else if (!System.getProperty("os.name").startsWith("Windows") && source.equals("/"))
          {
            System.out.println("linux Drives Drives in linux");
            newParent = "No_Change";
          }
          else if (System.getProperty("os.name").startsWith("Windows") && source.startsWith("\\"))
          {
            newParent = source;
          }
          else if (!System.getProperty("os.name").startsWith("Windows") && source.startsWith("/"))
          {
            newParent = source;
          }
          else
          {
            newParent = source;
          }
          String msg = "";
          String value1 = "";
          msg = "Enter name of new folder under " + space + q + clickedPath.getLastPathComponent().toString() + q + "\n";
          value1 = JOptionPane.showInputDialog(null, msg, RT.mainUI.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
          // Cancel or literal "null" text ends the action quietly.
          if (value1 == null || value1.equals("null"))
          {
            return;
          }
          // Each error dialog falls through to the end of run, so only the final else sends a
          // request.
          if (value1.trim().equals(""))
          {
            JOptionPane.showMessageDialog(null, "File/Folder name cannot be empty", RT.mainUI.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
          }
          else if (value1.indexOf("'") >= 0)
          {
            JOptionPane.showMessageDialog(null, "Invalid File/Folder name", RT.mainUI.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
          }
          else if (value1.indexOf("\\") >= 0)
          {
            JOptionPane.showMessageDialog(null, "Invalid File/Folder name", RT.mainUI.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
          }
          else if (value1.indexOf("~") >= 0)
          {
            JOptionPane.showMessageDialog(null, "Invalid File/Folder name", RT.mainUI.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
          }
          else if (value1.indexOf("/") >= 0)
          {
            JOptionPane.showMessageDialog(null, "Invalid File/Folder name", RT.mainUI.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
          }
          else if (value1.indexOf("!") >= 0)
          {
            JOptionPane.showMessageDialog(null, "Invalid File/Folder name", RT.mainUI.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
          }
          else if (value1.indexOf("`") >= 0)
          {
            JOptionPane.showMessageDialog(null, "Invalid File/Folder name", RT.mainUI.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
          }
          else if (value1.indexOf("\"") >= 0)
          {
            JOptionPane.showMessageDialog(null, "Invalid File/Folder name", RT.mainUI.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
          }
          else if (newParent.equals("No_Change"))
          {
            JOptionPane.showMessageDialog(null, "Drives Cannot Move", RT.mainUI.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);

          }
          else
          {
            // For example, parent "C:\docs" and name "new" give the destination
            // "C:\docs\new\sysogrus.txt".
            dPath = newParent + File.separator + value1;
            value = dPath;
            // the folder is created by requesting a marker file inside it
            destination = newParent + File.separator + value1 + File.separator + "sysogrus.txt";
            msg = "Confirm create folder " + value + " under " + source;
            int confirm = JOptionPane.showConfirmDialog(null, msg, RT.mainUI.model.cipherprop.getProperty("window.title"), JOptionPane.YES_NO_OPTION);
            if (confirm != JOptionPane.YES_OPTION)
            {
              return;
            }
            else
            {
              // Path conversion follows the same rules as in rename: backslash-led labels on
              // Windows get forward slashes, and colon labels elsewhere get backslashes.
              if (System.getProperty("os.name").startsWith("Windows"))
              {
                if (source.startsWith("\\"))
                {
                  convertStrII = source.replace("\\", "/");
                  convertStrI = destination.replace("\\", "/");
                  norM = RT.sendCreateReq(convertStrI);
                  renameResult = norM;
                }
                else
                {
                  // Only Windows drive-style paths are checked for an existing folder with the
                  // same full path.
                  Object srcF = RT.searchFileFields.get(newParent + File.separator + value1);
                  if (srcF != null)
                  {
                    JOptionPane.showMessageDialog(null, "Cannot Create file/folder with existing names at the same level ", RT.mainUI.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
                    return;
                  }
                  norM = RT.sendCreateReq(destination);
                  renameResult = norM;
                }
              }
              else
              {
                if (source.lastIndexOf(":") > 0)
                {
                  convertStrII = source.replace("/", "\\");
                  convertStrI = destination.replace("/", "\\");
                  norM = RT.sendCreateReq(convertStrI);

                  renameResult = norM;

                }
                else
                {
                  norM = RT.sendCreateReq(destination);
                  renameResult = norM;
                }
              }
              // The success message and the tree refresh happen only on "create_done"; any other
              // reply is only logged.
              if (renameResult.equals("create_done"))
              {
                JOptionPane.showMessageDialog(null, "The new folder has been successfully created", RT.mainUI.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
                RT.afterDone();
              }
              // The fileIdent printed here is whatever the last rename left behind.
              System.out.println("folder created at  " + RTN4CreateFolder.getUserObject().toString() + "Created Folder " + newParent + File.separator + value1 + "  File Identifier " + fileIdent + "Parent  " + newParent + "returnResult " + renameResult);
              renameResult = "";

            }


          }

        }
      };

      // Because run executes later, exceptions thrown inside it never reach the catch below, which
      // covers only the steps before queuing.
      SwingUtilities.invokeLater(createFolder);
    }
    catch (Exception e1)
    {
      e1.printStackTrace();
    }
  }
}
