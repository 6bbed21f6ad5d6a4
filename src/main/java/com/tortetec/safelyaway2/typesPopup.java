/*
 * Context menu for the types tree, opened by a right or middle mouse release. showPopup stores the
 * clicked tree path in m_clickedPath and enables items by node kind: the root, a fixed category
 * folder, or anything else. The rename and create-folder handlers read that stored path and derive
 * a parent path for the platform. They prompt for a name, reject bad names and same-level
 * duplicates found in RT's lookup maps, and send the request through RT. On a success reply they
 * refresh through RT.afterDone. Move passes the node's details to RT.vs.moveTree. m_clickedPath,
 * source and renameResult are instance fields shared across these calls, so every handler depends
 * on showPopup having run first.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Hashtable;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Registered as a mouse listener on the tree; only mouseReleased is overridden, and menu item
 * clicks go through the listener objects created in the constructor.
 */
public class typesPopup
    extends MouseAdapter
    implements ActionListener
{
  /**
   * Owning tree: supplies sendRenameReq, sendCreateReq, afterDone, the name lookup maps
   * srchfilrfld and srcfile, and vs, which converts paths and holds the dialog title property.
   */
  TypesTree RT;
  /**
   * Path under the last non-left release, or null if that release missed every row; the handlers
   * act on this node, not on the tree's current selection.
   */
  TreePath m_clickedPath;
  /**
   * Reply text from the last rename or create request, compared with "rename_done" or
   * "create_done" and cleared after each confirmed request.
   */
  String renameResult = "";
  JTree jtree1;
  /**
   * Kept until after the request so that its signature() can name the cached files that are
   * deleted on success.
   */
  RestoreTreeNode RTN4Rename;
  /**
   * Node whose path becomes the parent of the folder being created.
   */
  RestoreTreeNode RTN4CreateFolder;
  /**
   * Overwritten by both reName and createFolds: first the node's raw text, then the result of
   * getconvertCats.
   */
  String source = "";
  /**
   * "D" for a directory node and "F" for a file; sent with the rename request and used to choose
   * which lookup map is checked for duplicates.
   */
  String fileIdent = "";
  /**
   * Node and path text of the last move, set by moveview_actionPerformed.
   */
  RestoreTreeNode moveSourcePath;
  String moveSource = "";
  JMenuItem reName;
  JMenuItem moveFile;
  JMenuItem createFolder;
  JMenuItem Refresh;
  /**
   * Built once and reused; each display only changes the enabled flags of the items.
   */
  private JPopupMenu popupMenu;

  public typesPopup(TypesTree rt, JTree jtree) {

    RT = rt;
    jtree1 = jtree;
    popupMenu = new JPopupMenu();
    reName = new JMenuItem("Rename File/Folder");
    moveFile = new JMenuItem("Move File/Folder ");
    createFolder = new JMenuItem("Create Folder");
    Refresh = new JMenuItem("Refresh Tree");

    // Each item listener is constructed with this popup, while Refresh gets a ViewRefreshListener
    // that takes no reference to it.
    reName.addActionListener(new TypesPopupRenameListener(this));
    moveFile.addActionListener(new TypesPopupMoveViewListener(this));
    createFolder.addActionListener(new TypesPopupCreateFoldsListener(this));
    Refresh.addActionListener(new ViewRefreshListener());
    popupMenu.add(reName);
    popupMenu.add(moveFile);
    popupMenu.add(createFolder);

  }

  /**
   * The menu is handled on release, and showPopup drops left-button releases, so only right or
   * middle releases can open it.
   */
  public void mouseReleased(MouseEvent e) {
    showPopup(e, jtree1);
  }

  // True if the path is one of the fixed category folders
  public boolean chkString(String str1) {
    // Lookup is by exact string: "SafelyAwayPE:\\Photos" gives true, but
    // "SafelyAwayPE:\\Photos\\a.jpg" and the bare root "SafelyAwayPE:" give false. The table is
    // rebuilt on every call.
    String str = str1;
    Hashtable hc = new Hashtable();
    hc.put("SafelyAwayPE:\\Word Documents", "SafelyAwayPE:\\Word Documents");
    hc.put("SafelyAwayPE:\\Presentations", "SafelyAwayPE:\\Presentations");
    hc.put("SafelyAwayPE:\\SpreadSheets", "SafelyAwayPE:\\SpreadSheets");
    hc.put("SafelyAwayPE:\\Photos", "SafelyAwayPE:\\Photos");
    hc.put("SafelyAwayPE:\\Others", "SafelyAwayPE:\\Others");
    hc.put("SafelyAwayPE:\\Videos", "SafelyAwayPE:\\Videos");
    hc.put("SafelyAwayPE:\\Audios", "SafelyAwayPE:\\Audios");
    hc.put("SafelyAwayPE:\\Web", "SafelyAwayPE:\\Web");
    hc.put("SafelyAwayPE:\\Binaries", "SafelyAwayPE:\\Binaries");
    hc.put("SafelyAwayPE:\\Zipped", "SafelyAwayPE:\\Zipped");

    if (hc.get(str) != null) {
      return true;
    }
    else {
      return false;
    }

  }

  /**
   * Each branch sets the enabled flags and then shows the menu at the click point, relative to the
   * tree.
   */
  private void showPopup(MouseEvent e, JTree jtree1) {
    if (!SwingUtilities.isLeftMouseButton(e)) {
      m_clickedPath = jtree1.getPathForLocation(e.getX(), e.getY());
      // A release over empty space leaves m_clickedPath null and shows nothing.
      if (m_clickedPath != null) {
        RestoreTreeNode RestNode = (RestoreTreeNode) m_clickedPath.
            getLastPathComponent();
        // Root node: the menu and every item are disabled, so the menu still appears but offers no
        // action.
        if (RestNode.getUserObject().toString().equals("SafelyAwayPE:")) {
          // createFolder is already in the menu; adding it again moves it to the end rather than
          // creating a second entry, because a Swing component has only one parent.
          popupMenu.add(createFolder);
          popupMenu.setEnabled(false);
          createFolder.setEnabled(false);
          reName.setEnabled(false);
          moveFile.setEnabled(false);
          popupMenu.show(jtree1, e.getX(), e.getY());
        }
        else if (chkString(RestNode.getUserObject().toString())) {
          popupMenu.add(createFolder);

          if (RestNode.isDirectory) {
            createFolder.setEnabled(true);
          }
          else {
            createFolder.setEnabled(false);
          }
          reName.setEnabled(false);
          moveFile.setEnabled(false);
          popupMenu.show(jtree1, e.getX(), e.getY());

        }
        else if (!chkString(RestNode.getUserObject().toString())) {
          popupMenu.add(createFolder);
          if (RestNode.isDirectory) {
            createFolder.setEnabled(true);
          }
          else {
            createFolder.setEnabled(false);
          }

          reName.setEnabled(true);
          moveFile.setEnabled(true);

          popupMenu.show(jtree1, e.getX(), e.getY());
        }
      }
    }
  }

  // Removes the category folder from the start of a path
  public String dtctCategory(String path) {

    // Only the first matching category is stripped: "SafelyAwayPE:\\Photos\\trip\\a.jpg" becomes
    // "SafelyAwayPE:\\trip\\a.jpg", and a path without a category prefix comes back unchanged.
    String source = path;

    if (source.startsWith("SafelyAwayPE:\\Word Documents")) {
      source = source.replace("SafelyAwayPE:\\Word Documents", "SafelyAwayPE:");
    }
    else if (source.startsWith("SafelyAwayPE:\\Presentations")) {
      source = source.replace("SafelyAwayPE:\\Presentations", "SafelyAwayPE:");
    }
    else if (source.startsWith("SafelyAwayPE:\\SpreadSheets")) {
      source = source.replace("SafelyAwayPE:\\SpreadSheets", "SafelyAwayPE:");
    }
    else if (source.startsWith("SafelyAwayPE:\\Photos")) {
      source = source.replace("SafelyAwayPE:\\Photos", "SafelyAwayPE:");
    }
    else if (source.startsWith("SafelyAwayPE:\\Others")) {
      source = source.replace("SafelyAwayPE:\\Others", "SafelyAwayPE:");
    }
    else if (source.startsWith("SafelyAwayPE:\\Videos")) {
      source = source.replace("SafelyAwayPE:\\Videos", "SafelyAwayPE:");
    }
    else if (source.startsWith("SafelyAwayPE:\\Audios")) {
      source = source.replace("SafelyAwayPE:\\Audios", "SafelyAwayPE:");
    }
    else if (source.startsWith("SafelyAwayPE:\\Web")) {
      source = source.replace("SafelyAwayPE:\\Web", "SafelyAwayPE:");
    }
    else if (source.startsWith("SafelyAwayPE:\\Binaries")) {
      source = source.replace("SafelyAwayPE:\\Binaries", "SafelyAwayPE:");
    }
    else if (source.startsWith("SafelyAwayPE:\\Zipped")) {
      source = source.replace("SafelyAwayPE:\\Zipped", "SafelyAwayPE:");
    }

    return source;

  }

  /**
   * Does nothing; each menu item gets its own listener in the constructor.
   */
  public void actionPerformed(ActionEvent e) {

  }

  /**
   * Renames the clicked node. It resolves the node's path and parent, asks for a new name and
   * validates it, checks for a sibling with that name, and sends the request through RT. On
   * "rename_done" it removes the node's cached signature files and refreshes. Any exception ends
   * in an error dialog.
   */
  void reName_actionPerformed(ActionEvent e) {
    try {

      // No node was under the last opening release.
      if (m_clickedPath == null) {
        return;
      }
      String returnResult = "";
      RTN4Rename = (RestoreTreeNode) m_clickedPath.getLastPathComponent();
      String parent = " ";
      source = RTN4Rename.getUserObject().toString();

      // root is read from the raw node text before source is replaced by its converted form; it
      // later becomes a middle segment of the duplicate lookup key.
      String root = RT.vs.getCategory(source);
      source = RT.vs.getconvertCats(source);

      String name = "";
      String parentConvt = "";
      String sourceConvt = "";
      String dblquote = "\"";
      String return_result = "";

      if (RTN4Rename.isDirectory) {
        fileIdent = "D";
      } else {
        fileIdent = "F";
      }

      // Parent is chosen per platform. On Windows a path with no backslash, such as "C:", counts
      // as a drive. On other systems a path ending in ':' counts as a drive. Both are marked
      // No_Change.
      if ( (System.getProperty("os.name").startsWith("Windows")) &&
          (source.indexOf("\\") <= 0 && !source.startsWith("\\"))) {
        System.out.println("Only Drives");
        parent = "No_Change";
      }
      else if (! (System.getProperty("os.name").startsWith("Windows")) &&
               (source.endsWith(":"))) {
        System.out.println("Only Drives  in  linux");
        parent = "No_Change";
      }

      else if ( (System.getProperty("os.name").startsWith("Windows")) &&
               (!source.startsWith("\\"))) {
        // substring(0, len - (len - fwps)) equals substring(0, fwps): for "C:\\docs\\a.txt"
        // (length 13, last backslash at index 7) the parent is "C:\\docs".
        int fwps = source.lastIndexOf("\\");
        parent = source.substring(0, (source.length() - (source.length() - fwps)));
      }
      else if ( (!System.getProperty("os.name").startsWith("Windows")) &&
               (!source.startsWith("/"))) {
        // If source contains no "/", fwps is -1 and substring throws; the outer catch then ends
        // the rename with an error message.
        int fwps = source.lastIndexOf("/");
        parent = source.substring(0, (source.length() - (source.length() - fwps)));
      }
      else if ( (System.getProperty("os.name").startsWith("Windows")) &&
               (source.equals("\\"))) {
        // A lone separator is a root and is marked as not renameable.
        System.out.println("linux Drives Drives");
        parent = "No_Change";
      }
      else if ( (!System.getProperty("os.name").startsWith("Windows")) &&
               (source.equals("/"))) {
        System.out.println("linux Drives Drives in linux");
        parent = "No_Change";
      }
      else if ( (System.getProperty("os.name").startsWith("Windows")) &&
               (source.startsWith("\\"))) {
        // A path that begins with a backslash keeps the text before its last backslash:
        // "\\share\\f" gives "\\share".
        int fwps = source.lastIndexOf("\\");
        parent = source.substring(0, (source.length() - (source.length() - fwps)));
      }
      else if ( (!System.getProperty("os.name").startsWith("Windows")) &&
               (source.startsWith("/"))) {
        int fwps = source.lastIndexOf("/");
        parent = source.substring(0, (source.length() - (source.length() - fwps)));
      }
      else {
        int fwps = source.lastIndexOf("/");
        parent = source.substring(0, (source.length() - (source.length() - fwps)));
      }

      // The prompt shows the node's display text, which can differ from the converted source path.
      String value = "Rename  " + dblquote + m_clickedPath.getLastPathComponent().
          toString() + dblquote + "  to:  " + "\n";

      String input = JOptionPane.showInputDialog(null, value,
                                                 RT.vs.model.cipherprop.getProperty(
          "window.title"),
                                                 JOptionPane.INFORMATION_MESSAGE);

      // Cancel yields null, and the literal text "null" is treated as a cancel too.
      if (input == null || input.equals("null")) {
        return;
      }
      // Blank or whitespace-only names are refused with a message.
      if (input.trim().equals("")) {
        JOptionPane.showMessageDialog(null, "File/Folder name cannot be empty",
                                      RT.vs.model.cipherprop.getProperty(
            "window.title"),
                                      JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      // Names containing a single quote, backslash, tilde, slash, exclamation mark, backtick or
      // double quote are refused, so the input cannot add separators to newPath.
      if (input.indexOf("'") >= 0 || input.indexOf("\\") >= 0 ||
          input.indexOf("~") >= 0 || input.indexOf("/") >= 0 ||
          input.indexOf("!") >= 0 || input.indexOf("`") >= 0 ||
          input.indexOf("\"") >= 0) {
        JOptionPane.showMessageDialog(null, "Invalid File/Folder name",
                                      RT.vs.model.cipherprop.getProperty(
            "window.title"),
                                      JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      // This check runs after the prompt, so a drive node still shows the input dialog before the
      // refusal message.
      if (parent.equals("No_Change")) {
        JOptionPane.showMessageDialog(null, "Drives Cannot Rename/Move",
                                      RT.vs.model.cipherprop.getProperty(
            "window.title"),
                                      JOptionPane.INFORMATION_MESSAGE);
        return;
      }

      // The new name sits beside the old one, under the same parent: "C:\\docs" plus "b.txt" gives
      // "C:\\docs\\b.txt" on Windows.
      String newPath = parent + File.separator + input;
      int confirm = JOptionPane.showConfirmDialog(
          null,
          "Rename " + source + " to " + newPath,
          RT.vs.model.cipherprop.getProperty(
          "window.title"), JOptionPane.YES_NO_OPTION);
      // 0 is YES_OPTION; choosing No or closing the dialog changes nothing.
      if (confirm == 0) {
        if ( (System.getProperty("os.name").startsWith("Windows"))) {
          // Backslash-rooted paths are sent with forward slashes, and no duplicate check is made
          // for them.
          if ( (source.startsWith("\\"))) {
            sourceConvt = source.replace("\\", "/");
            parentConvt = newPath.replace("\\", "/");

            renameResult = RT.sendRenameReq(sourceConvt, parentConvt, fileIdent);

          }
          else {
            Object o = "";
            if (fileIdent.equals("D")) {
              // Directories are looked up in srchfilrfld and files in srcfile, with a key of
              // parent, category root and new name joined by the separator; any hit stops the
              // rename.
              o = RT.srchfilrfld.get(parent +
                                     File.separator + root +
                                     File.separator + input);
            }
            else if (fileIdent.equals("F")) {
              o = RT.srcfile.get(parent + File.separator + root +
                                 File.separator + input);
            }

            if (o != null) {
              JOptionPane.showMessageDialog(null,
                                            "Cannot Rename file/folder with existing names at the same level ",
                                            RT.vs.model.cipherprop.getProperty(
                  "window.title"),
                                            JOptionPane.INFORMATION_MESSAGE);
              return;
            }
            // Other Windows paths are sent exactly as they were built.
            renameResult = RT.sendRenameReq(source, newPath, fileIdent);
          }
        }
        else {
          // On non-Windows systems a path with a colon after its first character is sent with
          // backslashes instead of slashes.
          if (source.lastIndexOf(":") > 0) {

            sourceConvt = source.replace("/", "\\");
            parentConvt = newPath.replace("/", "\\");

            renameResult = RT.sendRenameReq(sourceConvt, parentConvt, fileIdent);
          }
          else {
            renameResult = RT.sendRenameReq(source, newPath, fileIdent);
          }

        }
        // Only on this reply are the node's signature-named "Info" and ".sig" files in sigDir
        // deleted, followed by afterDone; any other reply skips both steps without a dialog.
        if (renameResult.equals("rename_done")) {
          if (new File(RT.vs.model.sigDir +
                       File.separator +
                       RTN4Rename.signature() + "Info").exists()) {
            new File(RT.vs.model.sigDir + File.separator +
                     RTN4Rename.signature() + "Info").delete();
          }
          else {
            System.out.println("Not exists");
          }

          if (new File(RT.vs.model.sigDir + File.separator +
                       RTN4Rename.signature() + ".sig").exists()) {
            new File(RT.vs.model.sigDir + File.separator +
                     RTN4Rename.signature() + ".sig").delete();
          }
          RT.afterDone();

        }

        System.out.println("Source value " +
                           RTN4Rename.getUserObject().toString() +
                           "ReName to " + parent +
                           File.separator + input + "  " + "File Identifier " +
                           fileIdent +
                           "Parent  " + parent + "returnResult " +
                           renameResult);
        System.out.println("Source value " +
                           sourceConvt +
                           "ReName to " + parentConvt +
                           "  " + "File Identifier " + fileIdent +
                           "Parent  " + parent + "returnResult " +
                           renameResult);
        // Cleared so that the next confirmed request starts from an empty reply.
        renameResult = "";

      }

    }
    catch (Exception ex) {
      // Every failure, including a substring error from the parent logic, ends here with an error
      // dialog.
      ex.printStackTrace();
      JOptionPane.showMessageDialog(null, "Rename File/Folder failed",
                                    RT.vs.model.cipherprop.getProperty(
          "window.title"),
                                    JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Collects the clicked node's text, its getExtension result and its D/F kind, and passes them to
   * RT.vs.moveTree tagged "TypesTree"; this method shows no dialog and sends no request itself.
   */
  void moveview_actionPerformed(ActionEvent e) {
    String return_result = "";

    String sourceConvt = "";
    moveSourcePath = (RestoreTreeNode) m_clickedPath.getLastPathComponent();
    moveSource = moveSourcePath.getUserObject().toString();

    String soruceRoot = RT.vs.getExtension(moveSource);
    String source_Ident = "";

    if (moveSourcePath.isDirectory) {
      source_Ident = "D";
    }
    else {
      source_Ident = "F";
    }
    // The "TypesTree" tag is passed along with the node's details.
    RT.vs.moveTree(moveSource, source_Ident, soruceRoot, "TypesTree");

  }

  /**
   * Creates a folder inside the clicked node. Unlike rename, the parent is normally the node's own
   * path, not the text before its last separator. It then prompts, validates, checks for an
   * existing folder and sends the request through RT.
   */
  void createFolds_actionPerformed(ActionEvent e) {
    try {
      String newDir = "";

      if (m_clickedPath == null) {
        return;
      }
      String return_result = "";

      RTN4CreateFolder = (RestoreTreeNode) m_clickedPath.getLastPathComponent();
      String parent = " ";
      source = RTN4CreateFolder.getUserObject().toString();

      // root and extension are both taken from the raw node text before source is converted; root
      // goes into the duplicate key and extension into the created path.
      String root = RT.vs.getCategory(source);
      String extension = RT.vs.getExtension(source);
      source = RT.vs.getconvertCats(source);

      System.out.println(" source " + source);

      String name = "";
      String parentConvt = "";
      String sourceConvt = "";
      String dblquote = "\"";

      // On Windows a path with no backslash puts the new folder under "SafelyAwayPE:". On other
      // systems a path ending in ':' is refused, and a lone separator is refused on either system.
      if ( (System.getProperty("os.name").startsWith("Windows")) &&
          (source.indexOf("\\") <= 0 && !source.startsWith("\\"))) {
        System.out.println("Only Drives");
        parent = "SafelyAwayPE:";
      }
      else if (! (System.getProperty("os.name").startsWith("Windows")) &&
               (source.endsWith(":"))) {
        System.out.println("Only Drives  in  linux");
        parent = "No_Change";
      }

      else if ( (System.getProperty("os.name").startsWith("Windows")) &&
               (!source.startsWith("\\"))) {
        // Every other path is used unchanged as the parent.
        parent = source;
      }
      else if ( (!System.getProperty("os.name").startsWith("Windows")) &&
               (!source.startsWith("/"))) {
        parent = source;
      }
      else if ( (System.getProperty("os.name").startsWith("Windows")) &&
               (source.equals("\\"))) {
        System.out.println("linux Drives ");
        parent = "No_Change";
      }
      else if ( (!System.getProperty("os.name").startsWith("Windows")) &&
               (source.equals("/"))) {
        System.out.println("linux Drives Drives in linux");
        parent = "No_Change";
      }
      else if ( (System.getProperty("os.name").startsWith("Windows")) &&
               (source.startsWith("\\"))) {
        parent = source;
      }
      else if ( (!System.getProperty("os.name").startsWith("Windows")) &&
               (source.startsWith("/"))) {
        parent = source;
      }
      else {
        parent = source;
      }
      String value = "Enter name of new folder under  " + dblquote +
          m_clickedPath.getLastPathComponent().
          toString() + dblquote + "\n";

      String input = JOptionPane.showInputDialog(null, value,
                                                 RT.vs.model.cipherprop.getProperty(
          "window.title"),
                                                 JOptionPane.INFORMATION_MESSAGE);

      // Cancel, or the literal text "null", ends without a message.
      if (input == null || input.equals("null")) {
        return;
      }
      if (input.trim().equals("")) {
        JOptionPane.showMessageDialog(null, "File/Folder name cannot be empty",
                                      RT.vs.model.cipherprop.getProperty(
            "window.title"),
                                      JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      // The same name rules as rename apply here.
      if (input.indexOf("'") >= 0 || input.indexOf("\\") >= 0 ||
          input.indexOf("~") >= 0 || input.indexOf("/") >= 0 ||
          input.indexOf("!") >= 0 || input.indexOf("`") >= 0 ||
          input.indexOf("\"") >= 0) {
        JOptionPane.showMessageDialog(null, "Invalid File/Folder name",
                                      RT.vs.model.cipherprop.getProperty(
            "window.title"),
                                      JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      // As in rename, the name is validated before the drive check.
      if (parent.equals("No_Change")) {
        JOptionPane.showMessageDialog(null, "Drives Cannot Move",
                                      RT.vs.model.cipherprop.getProperty(
            "window.title"),
                                      JOptionPane.INFORMATION_MESSAGE);
        return;
      }

      // Parent "C:\\docs" with input "new" gives "C:\\docs\\new" on Windows.
      String newFolder = parent + File.separator + input;
      int confirm = JOptionPane.showConfirmDialog(
          null,
          "Confirm create folder " + newFolder + " under " + source,
          RT.vs.model.cipherprop.getProperty(
          "window.title"), JOptionPane.YES_NO_OPTION);

      // The path that is sent goes one level deeper than newFolder: a separator, then "sysogrus"
      // followed by extension. The confirm dialog shows only newFolder.
      newDir = newFolder + File.separator + "sysogrus" + extension;
      if (confirm == 0) {
        if ( (System.getProperty("os.name").startsWith("Windows"))) {
          // Backslash-rooted parents are sent with '/' separators and skip the duplicate check.
          if ( (source.startsWith("\\"))) {
            sourceConvt = source.replace("\\", "/");
            String snew_dir = newDir.replace("\\", "/");
            renameResult = RT.sendCreateReq(snew_dir);

          }
          else {
            System.out.println("Upd+File.separator+File.separator+value  " +
                               parent + File.separator +
                               root + File.separator + input);
            // Only srchfilrfld is consulted, since the new entry is always a folder.
            Object o = RT.srchfilrfld.get(parent + File.separator +
                                          root + File.separator + input);

            if (o != null) {
              JOptionPane.showMessageDialog(null,
                                            "Cannot Create file/folder with existing names at the same level ",
                                            RT.vs.model.cipherprop.getProperty(
                  "window.title"),
                                            JOptionPane.INFORMATION_MESSAGE);
              return;
            }
            renameResult = RT.sendCreateReq(newDir);
          }
        }
        else {
          // On non-Windows systems a path with a colon after its first character is sent with
          // backslashes.
          if (source.lastIndexOf(":") > 0) {
            sourceConvt = source.replace("/", "\\");

            String snew_dir = newDir.replace("/", "\\");
            renameResult = RT.sendCreateReq(snew_dir);

          }
          else {
            renameResult = RT.sendCreateReq(newDir);
          }
        }
        // Success shows a confirmation and refreshes through afterDone; any other reply is only
        // logged.
        if (renameResult.equals("create_done")) {
          JOptionPane.showMessageDialog(null,
                                        "The new folder has been successfully created",
                                        RT.vs.model.cipherprop.getProperty(
              "window.title"),
                                        JOptionPane.INFORMATION_MESSAGE);
          RT.afterDone();
        }

        System.out.println("folder created at  " +
                           RTN4CreateFolder.getUserObject().toString() +
                           "Created Folder " +
                           parent + File.separator + input +
                           "  " + "File Identifier " +
                           fileIdent +
                           "Parent  " + parent + "returnResult " +
                           renameResult);
        // Cleared so that the next confirmed request starts from an empty reply.
        renameResult = "";

      }

    }
    catch (Exception ex) {
      // Failures are only printed here; unlike rename, no error dialog is shown.
      ex.printStackTrace();
    }
  }

}
