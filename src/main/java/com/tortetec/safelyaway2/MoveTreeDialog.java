/*
 * Modal Swing dialog that lets the user pick a destination folder from a tree and then either
 * hands that choice back to the caller or sends a move request for a file or folder itself.
 * Constructors come in three pairs, each with a RestoreTree and a TypesTree variant. The picker
 * stores the selected node's text in Dest and sets a flag on vs1.moveTree. The interactive mover's
 * Move button confirms with the user, converts path separators and calls vs1.mt.sendMoveReq. The
 * non-visual mover does the same conversion and request at once from its arguments. setUpDialog
 * rebuilds the shared tree held in vs1.mt, and every Move path requires a selected node in
 * vs1.mt.RTNM, even where the destination is passed in.
 */
package com.tortetec.safelyaway2;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Category;

/**
 * Source1, Dest1 and Dest are scratch fields written anew on every Move click or non-visual
 * construction, so their values after a move describe only the most recent attempt.
 */
public class MoveTreeDialog extends JDialog
{
    JScrollPane spanel1 = new JScrollPane();
    public JPanel panel1 = new JPanel();
    JButton moveButton = new JButton("Move");
    JButton cancelButton = new JButton("Cancel");

    JLabel pathText = new JLabel();
    /**
     * Shows the source path; every constructor except the two pickers sets it, but only the two
     * interactive movers also lay it out in a visible dialog.
     */
    JLabel sourceText = new JLabel();
    /**
     * setUpDialog gives this label the text "From :", and the picker constructors blank it
     * afterwards because they have no source to show.
     */
    JLabel sourcelbl = new JLabel();
    JLabel pathlbl = new JLabel();

    Category log = Category.getInstance(MoveTreeDialog.class.getName());
    BorderLayout borderLayout1 = new BorderLayout();

    MainUI vs1;
    MoveTree mt;
    RestoreTree rt;
    TypesTree tt;
    /**
     * Path of the item being moved; the interactive TypesTree constructor overwrites it with its
     * category-stripped form, which is why that constructor's handler reads the field explicitly.
     */
    String movingSourcePath = "";
    /**
     * "D" marks a folder and "F" a file; any other value reaches neither branch of a Move handler,
     * so no request is sent and the failure message is shown.
     */
    String fileindentity = "";
    String fileExtension = "";
    /**
     * Destination after separator conversion (and, for the interactive TypesTree constructor,
     * after category stripping); this is what is sent to sendMoveReq.
     */
    String Dest1 = "";
    /**
     * Source path after separator conversion; compared with Dest1 to refuse same-level moves and
     * sent to sendMoveReq.
     */
    String Source1 = "";
    /**
     * Raw text of the selected tree node, or the dest argument of the non-visual constructors,
     * before any conversion.
     */
    String Dest = "";
    Object checkfilrfldr = "";
    File getfl;
    /**
     * Last name component of the source path, used to rebuild "parent plus name" when testing
     * whether the move would land where the item already is.
     */
    String fnames = "";
    /**
     * Cleared by Cancel and window closing; the pickers set or clear it on vs1.moveTree, which
     * need not be this instance.
     */
    boolean movegui = false;
    Hashtable checknumoftps = new Hashtable();

    String catgs4Panel = "";

    /**
     * Picker for a RestoreTree: builds the remote tree, and Move only records the selected node's
     * text in Dest for the caller to read after the modal dialog closes.
     */
    public MoveTreeDialog(MainUI vs1, RestoreTree rt)
    {
        // Modal and owned by vs1, so the caller's setVisible call blocks until one of the handlers
        // disposes the dialog.
        super(vs1, "Personal Edition", true);
        this.vs1 = vs1;
        this.rt = rt;
        Dest = "";

        // A failure while building the tree is only printed; pack and the listener setup below
        // still run on whatever was built.
        try
        {
            setUpDialog("testing4Move", "RestoreTree");
            sourcelbl.setText("");
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
        }
        pack();
        rt.panelTree.RTrFB2.setEnabled(true);

        WindowListener listener = new MoveTreeWindowListener(this);
        addWindowListener(listener);
        // Cancel clears this instance's flag and closes, leaving Dest at the empty string set
        // above.
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                movegui = false;
                dispose();
            }
        });
        moveButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // No node selected: the button is disabled, the flag on vs1.moveTree is cleared
                // and the dialog stays open; the flag may live on a different instance than this
                // one.
                if (vs1.mt.RTNM == null)
                {
                    moveButton.setEnabled(false);
                    vs1.moveTree.movegui = false;
                    JOptionPane.showMessageDialog(null, "File/Folder to move not selected", vs1.model.cipherprop.getProperty("window.title"), JOptionPane.ERROR_MESSAGE);
                }
                else
                {
                    // The choice is recorded on vs1.moveTree while the destination text goes into
                    // this instance's Dest; disposing ends the caller's modal wait.
                    vs1.moveTree.movegui = true;
                    Dest = vs1.mt.RTNM.getUserObject().toString();
                    dispose();
                }
            }
        });
        // Closing the window through its frame also disposes the dialog; movegui is not changed on
        // this path.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Same as the RestoreTree picker, but it builds the tree from sourceType and re-enables the
     * button on vs1.TPT instead of rt.panelTree.
     */
    public MoveTreeDialog(MainUI vs1, TypesTree tt, String sourceType)
    {
        super(vs1, "Personal Edition", true);
        this.vs1 = vs1;
        this.tt = tt;
        Dest = "";

        try
        {
            // The inner catch lets pack and the label blanking run even if setup throws; pack is
            // then called a second time below.
            try
            {
                setUpDialog(sourceType, "TypesTree");
            }
            catch (Exception exc)
            {
                exc.printStackTrace();
            }
            pack();
            sourcelbl.setText("");
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
        }
        pack();
        // vs1.TPT is used because rt is never assigned by this constructor.
        vs1.TPT.RTrFB2.setEnabled(true);

        WindowListener listener = new MoveTreeWindowListener(this);
        addWindowListener(listener);
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                movegui = false;
                dispose();
            }
        });
        // Same selection rule as the RestoreTree picker: Move without a selected node disables
        // itself and reports an error.
        moveButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (vs1.mt.RTNM == null)
                {
                    moveButton.setEnabled(false);
                    vs1.moveTree.movegui = false;
                    JOptionPane.showMessageDialog(null, "File/Folder to move not selected", vs1.model.cipherprop.getProperty("window.title"), JOptionPane.ERROR_MESSAGE);
                }
                else
                {
                    vs1.moveTree.movegui = true;
                    Dest = vs1.mt.RTNM.getUserObject().toString();
                    dispose();
                }
            }
        });
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Removes the category folder that follows "SafelyAwayPE:" so paths from the type tree match
     * category-free paths. For example, "SafelyAwayPE:\Photos\trip" becomes "SafelyAwayPE:\trip",
     * and "SafelyAwayPE:\Photos" alone becomes "SafelyAwayPE:". Only the first matching prefix in
     * the chain is applied, a path with none of these prefixes is returned unchanged, and a null
     * argument throws from startsWith.
     */
    public String dtctCategory(String destinationPath1)
    {
        String tmpPath = destinationPath1;

        if (tmpPath.startsWith("SafelyAwayPE:\\Word Documents"))
        {
            tmpPath = tmpPath.replace("SafelyAwayPE:\\Word Documents", "SafelyAwayPE:");
        }
        else if (tmpPath.startsWith("SafelyAwayPE:\\Presentations"))
        {
            tmpPath = tmpPath.replace("SafelyAwayPE:\\Presentations", "SafelyAwayPE:");
        }
        else if (tmpPath.startsWith("SafelyAwayPE:\\SpreadSheets"))
        {
            tmpPath = tmpPath.replace("SafelyAwayPE:\\SpreadSheets", "SafelyAwayPE:");
        }
        else if (tmpPath.startsWith("SafelyAwayPE:\\Photos"))
        {
            tmpPath = tmpPath.replace("SafelyAwayPE:\\Photos", "SafelyAwayPE:");
        }
        else if (tmpPath.startsWith("SafelyAwayPE:\\Others"))
        {
            tmpPath = tmpPath.replace("SafelyAwayPE:\\Others", "SafelyAwayPE:");
        }
        else if (tmpPath.startsWith("SafelyAwayPE:\\Videos"))
        {
            tmpPath = tmpPath.replace("SafelyAwayPE:\\Videos", "SafelyAwayPE:");
        }
        else if (tmpPath.startsWith("SafelyAwayPE:\\Audios"))
        {
            tmpPath = tmpPath.replace("SafelyAwayPE:\\Audios", "SafelyAwayPE:");
        }
        else if (tmpPath.startsWith("SafelyAwayPE:\\Web"))
        {
            tmpPath = tmpPath.replace("SafelyAwayPE:\\Web", "SafelyAwayPE:");
        }
        else if (tmpPath.startsWith("SafelyAwayPE:\\Binaries"))
        {
            tmpPath = tmpPath.replace("SafelyAwayPE:\\Binaries", "SafelyAwayPE:");
        }
        else if (tmpPath.startsWith("SafelyAwayPE:\\Zipped"))
        {
            tmpPath = tmpPath.replace("SafelyAwayPE:\\Zipped", "SafelyAwayPE:");
        }

        return tmpPath;
    }

    /**
     * Separator matching the form of a converted path: "/" for a "/"-rooted path, else "\".
     */
    private String sepOf(String path)
    {
        return path.startsWith("/") ? "/" : "\\";
    }

    /**
     * Interactive mover for a RestoreTree: the dialog shows the source, and Move confirms twice,
     * converts separators, checks the target level and sends the request through
     * vs1.mt.sendMoveReq.
     */
    public MoveTreeDialog(MainUI vs1, RestoreTree rt, String movingSourcePath, String fileindentity, String fileExtension)
    {
        super(vs1, "Personal Edition", true);
        this.vs1 = vs1;
        this.rt = rt;
        this.movingSourcePath = movingSourcePath;
        this.fileindentity = fileindentity;
        this.fileExtension = fileExtension;
        // File.getName splits on the running JVM's separator, so on a non-Windows JVM a backslash
        // path such as C:\a\b yields the whole string as its name.
        File filen = new File(this.movingSourcePath);
        fnames = filen.getName();
        try
        {
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            // The RestoreTree branch of setUpDialog ignores its first argument, so passing the
            // source path here does not change which tree is built.
            setUpDialog(this.movingSourcePath, "RestoreTree");
            pack();
            sourceText.setText(this.movingSourcePath);
            moveButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    String response = null;
                    try
                    {
                        // This reads the captured constructor parameter, which here equals the
                        // field because this constructor never reassigns it.
                        if (movingSourcePath.trim().equals(""))
                        {
                            JOptionPane.showMessageDialog(null, "File/Folder to move not selected", vs1.model.cipherprop.getProperty("window.title"), JOptionPane.ERROR_MESSAGE);
                            return; //dont proceed further
                        }
                        // The destination must be a selected node with non-blank text; returning
                        // here skips the result message at the end.
                        if ((vs1.mt.RTNM == null) || (vs1.mt.RTNM.getUserObject().toString().trim().equals("")))
                        {
                            JOptionPane.showMessageDialog(null, "Select destination folder", vs1.model.cipherprop.getProperty("window.title"), JOptionPane.ERROR_MESSAGE);
                            return; //dont proceed further
                        }
                        Dest = vs1.mt.RTNM.getUserObject().toString();
                        // Overwrite defaults to "N" and becomes "Y" only if the user also agrees
                        // to the second confirmation.
                        String overwriteTmp = "N";
                        String message = "Moving File/Folder " + movingSourcePath + " to " + Dest;

                        // Declining here leaves response null, so the handler still falls through
                        // to "Not Successfully moved".
                        if (JOptionPane.showConfirmDialog(null, message, vs1.model.cipherprop.getProperty("window.title"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                        {
                            int resultYesNo = JOptionPane.showConfirmDialog(null, "Overwrite all existing files.", vs1.model.cipherprop.getProperty("window.title"), JOptionPane.YES_NO_OPTION);
                            if (resultYesNo == JOptionPane.YES_OPTION)
                            {
                                overwriteTmp = "Y";
                            }

                            // Convert path separators between the source and destination platforms
                            if ((System.getProperty("os.name")).startsWith("Windows"))
                            {
                                if ((movingSourcePath.startsWith("\\")) && (Dest.startsWith("\\")))
                                {
                                    Source1 = movingSourcePath.replace("\\", "/");
                                    Dest1 = Dest.replace("\\", "/");
                                    System.out.println("linux to linux " + "Source " + Source1 + "Dest " + Dest1);
                                }
                                if ((movingSourcePath.startsWith("\\")) && (!Dest.startsWith("\\")))
                                {
                                    Source1 = movingSourcePath.replace("\\", "/");
                                    Dest1 = Dest;
                                    System.out.println("linux to windows " + "Source " + Source1 + "Dest " + Dest1);
                                }
                                if ((!movingSourcePath.startsWith("\\")) && (Dest.startsWith("\\")))
                                {
                                    Source1 = movingSourcePath;
                                    Dest1 = Dest.replace("\\", "/");
                                    System.out.println("windows to linux " + "Source " + Source1 + "Dest " + Dest1);
                                }
                                if ((!movingSourcePath.startsWith("\\")) && (!Dest.startsWith("\\")))
                                {
                                    Source1 = movingSourcePath;
                                    Dest1 = Dest;
                                    System.out.println("windows to windows " + "Source " + Source1 + "Dest " + Dest1);
                                }
                            }
                            else
                            {
                                if ((movingSourcePath.startsWith("/")) && (Dest.startsWith("/")))
                                {
                                    Source1 = movingSourcePath;
                                    Dest1 = Dest;
                                    System.out.println("linux to linux " + "Source " + Source1 + "Dest " + Dest1);
                                }
                                if ((movingSourcePath.startsWith("/")) && (!Dest.startsWith("/")))
                                {
                                    Source1 = movingSourcePath;
                                    Dest1 = Dest.replace("/", "\\");
                                    System.out.println("linux to windows " + "Source " + Source1 + "Dest " + Dest1);
                                }
                                if ((!movingSourcePath.startsWith("/")) && (Dest.startsWith("/")))
                                {
                                    Source1 = movingSourcePath.replace("/", "\\");
                                    Dest1 = Dest;
                                    System.out.println("windows to linux " + "Source " + Source1 + "Dest " + Dest1);
                                }
                                if ((!movingSourcePath.startsWith("/")) && (!Dest.startsWith("/")))
                                {
                                    Source1 = movingSourcePath.replace("/", "\\");
                                    Dest1 = Dest.replace("/", "\\");
                                    System.out.println("windows to windows " + "Source " + Source1 + "Dest  " + Dest1);
                                }
                            }
                            if (fileindentity.equals("D"))
                            {
                                // A folder may not be moved onto itself or into its current
                                // parent. For example, Source1 "C:\a\b" with Dest1 "C:\a" and
                                // fnames "b" gives "C:\a\b" under a Windows JVM and is refused.
                                // The joining separator follows the form Source1 has after
                                // conversion.
                                if ((Source1.equals(Dest1 + sepOf(Source1) + fnames)) || (Source1.equals(Dest1)))
                                {
                                    JOptionPane.showMessageDialog(null, "Cannot Move file/folder with existing names at the same level ", rt.mainUI.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
                                    return;
                                }
                                // Only the exact reply "move_done" is treated as success below;
                                // any other reply or null is reported as a failure.
                                response = vs1.mt.sendMoveReq(Source1, Dest1, fileindentity, fileExtension, overwriteTmp);
                            }
                            else if (fileindentity.equals("F"))
                            {
                                // A file is refused only when it would land in its own parent;
                                // unlike a folder, equality with Dest1 itself is not checked.
                                if ((Source1.equals(Dest1 + sepOf(Source1) + fnames)))
                                {
                                    JOptionPane.showMessageDialog(null, "Cannot Move file/folder with existing names at the same level ", rt.mainUI.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
                                    return;
                                }
                                response = vs1.mt.sendMoveReq(Source1, Dest1, fileindentity, fileExtension, overwriteTmp);

                            }
                        }
                    }
                    catch (Exception excep)
                    {
                        excep.printStackTrace();
                    }

                    // On success the list is refreshed through vs1.ld.afterDone, and the dialog
                    // referenced by vs1.moveTree is disposed, which closes this one only when the
                    // two are the same.
                    if ("move_done".equals(response))
                    {
                        JOptionPane.showMessageDialog(null, "Successfully moved", vs1.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
                        vs1.ld.afterDone();
                        vs1.moveTree.dispose();
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(null, "Not Successfully moved", vs1.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            });
            cancelButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    movegui = false;
                    dispose();
                }
            });
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
        }
    }

    /**
     * Interactive mover for the type tree; it differs from the RestoreTree version by stripping
     * the category folder from the source and destination and by refreshing vs1.typesTree on
     * success.
     */
    public MoveTreeDialog(MainUI vs1, TypesTree tt, String movingSourcePath, String fileindentity, String fileExtension)
    {
        super(vs1, "Personal Edition", true);
        this.vs1 = vs1;
        this.tt = tt;
        this.movingSourcePath = movingSourcePath;
        this.fileindentity = fileindentity;
        this.fileExtension = fileExtension;
        try
        {
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            // The TypesTree branch of setUpDialog builds the tree from this path, so it must
            // receive the unstripped source.
            setUpDialog(this.movingSourcePath, "TypesTree");
            pack();
            // Stripping happens after the tree is built, so fnames, the label and all later
            // comparisons use the category-free form; "SafelyAwayPE:\Photos\trip" becomes
            // "SafelyAwayPE:\trip" with fnames "trip" under a Windows JVM.
            this.movingSourcePath = dtctCategory(this.movingSourcePath);
            fnames = new File(this.movingSourcePath).getName();
            sourceText.setText(this.movingSourcePath);
            moveButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    String response = null;
                    try
                    {
                        // The outer field is named explicitly because the captured constructor
                        // parameter still holds the unstripped path.
                        if (MoveTreeDialog.this.movingSourcePath.trim().equals(""))
                        {
                            JOptionPane.showMessageDialog(null, "File/Folder to move not selected", vs1.model.cipherprop.getProperty("window.title"), JOptionPane.ERROR_MESSAGE);
                            return; //dont proceed further
                        }
                        if ((vs1.mt.RTNM == null) || (vs1.mt.RTNM.getUserObject().toString().trim().equals("")))
                        {
                            JOptionPane.showMessageDialog(null, "Select destination folder", vs1.model.cipherprop.getProperty("window.title"), JOptionPane.ERROR_MESSAGE);
                            return; //dont proceed further
                        }
                        Dest = vs1.mt.RTNM.getUserObject().toString();
                        String overwriteTmp = "N";
                        String message = "Moving File/Folder " + MoveTreeDialog.this.movingSourcePath + " to " + Dest;

                        if (JOptionPane.showConfirmDialog(null, message, vs1.model.cipherprop.getProperty("window.title"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                        {
                            int resultYesNo = JOptionPane.showConfirmDialog(null, "Overwrite all existing files.", vs1.model.cipherprop.getProperty("window.title"), JOptionPane.YES_NO_OPTION);
                            if (resultYesNo == JOptionPane.YES_OPTION)
                            {
                                overwriteTmp = "Y";
                            }

                            // Convert path separators between the source and destination platforms
                            if ((System.getProperty("os.name")).startsWith("Windows"))
                            {
                                if ((MoveTreeDialog.this.movingSourcePath.startsWith("\\")) && (Dest.startsWith("\\")))
                                {
                                    Source1 = MoveTreeDialog.this.movingSourcePath.replace("\\", "/");
                                    Dest1 = Dest.replace("\\", "/");
                                    System.out.println("linux to linux " + "Source " + Source1 + "Dest " + Dest1);
                                }
                                if ((MoveTreeDialog.this.movingSourcePath.startsWith("\\")) && (!Dest.startsWith("\\")))
                                {
                                    Source1 = MoveTreeDialog.this.movingSourcePath.replace("\\", "/");
                                    Dest1 = Dest;
                                    System.out.println("linux to windows " + "Source " + Source1 + "Dest " + Dest1);
                                }
                                if ((!MoveTreeDialog.this.movingSourcePath.startsWith("\\")) && (Dest.startsWith("\\")))
                                {
                                    Source1 = MoveTreeDialog.this.movingSourcePath;
                                    Dest1 = Dest.replace("\\", "/");
                                    System.out.println("windows to linux " + "Source " + Source1 + "Dest " + Dest1);
                                }
                                if ((!MoveTreeDialog.this.movingSourcePath.startsWith("\\")) && (!Dest.startsWith("\\")))
                                {
                                    Source1 = MoveTreeDialog.this.movingSourcePath;
                                    Dest1 = Dest;
                                    System.out.println("windows to windows " + "Source " + Source1 + "Dest " + Dest1);
                                }
                            }
                            else
                            {
                                if ((MoveTreeDialog.this.movingSourcePath.startsWith("/")) && (Dest.startsWith("/")))
                                {
                                    Source1 = MoveTreeDialog.this.movingSourcePath;
                                    Dest1 = Dest;
                                    System.out.println("linux to linux " + "Source " + Source1 + "Dest " + Dest1);
                                }
                                if ((MoveTreeDialog.this.movingSourcePath.startsWith("/")) && (!Dest.startsWith("/")))
                                {
                                    Source1 = MoveTreeDialog.this.movingSourcePath;
                                    Dest1 = Dest.replace("/", "\\");
                                    System.out.println("linux to windows " + "Source " + Source1 + "Dest " + Dest1);
                                }
                                if ((!MoveTreeDialog.this.movingSourcePath.startsWith("/")) && (Dest.startsWith("/")))
                                {
                                    Source1 = MoveTreeDialog.this.movingSourcePath.replace("/", "\\");
                                    Dest1 = Dest;
                                    System.out.println("windows to linux " + "Source " + Source1 + "Dest " + Dest1);
                                }
                                if ((!MoveTreeDialog.this.movingSourcePath.startsWith("/")) && (!Dest.startsWith("/")))
                                {
                                    Source1 = MoveTreeDialog.this.movingSourcePath.replace("/", "\\");
                                    Dest1 = Dest.replace("/", "\\");
                                    System.out.println("windows to windows " + "Source " + Source1 + "Dest  " + Dest1);
                                }
                            }
                            // The destination is stripped after conversion so both sides share one
                            // form. For example, Dest "SafelyAwayPE:\Photos" becomes
                            // "SafelyAwayPE:", and "SafelyAwayPE:" + "\" + "trip" equals Source1
                            // "SafelyAwayPE:\trip", so that move is refused as being at the same
                            // level.
                            Dest1 = dtctCategory(Dest1);
                            if (fileindentity.equals("D"))
                            {
                                if ((Source1.equals(Dest1)) || (Source1.equals(Dest1 + sepOf(Source1) + fnames)))
                                {
                                    JOptionPane.showMessageDialog(null, "Cannot Move file/folder with existing names at the same level ", vs1.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
                                    return;
                                }
                                response = vs1.mt.sendMoveReq(Source1, Dest1, fileindentity, fileExtension, overwriteTmp);
                            }
                            else if (fileindentity.equals("F"))
                            {
                                if (Source1.equals(Dest1 + sepOf(Source1) + fnames))
                                {
                                    JOptionPane.showMessageDialog(null, "Cannot Move file/folder with existing names at the same level ", vs1.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
                                    return;
                                }
                                response = vs1.mt.sendMoveReq(Source1, Dest1, fileindentity, fileExtension, overwriteTmp);

                            }
                        }
                    }
                    catch (Exception excep)
                    {
                        excep.printStackTrace();
                    }

                    if ("move_done".equals(response))
                    {
                        JOptionPane.showMessageDialog(null, "Successfully moved", vs1.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
                        // The type tree is refreshed here, where the RestoreTree version refreshes
                        // vs1.ld.
                        vs1.typesTree.afterDone();
                        vs1.moveTree.dispose();
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(null, "Not Successfully moved", vs1.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            });
            cancelButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    movegui = false;
                    dispose();
                }
            });
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
        }
    }

    /**
     * Non-visual mover: there is no super call, so the no-argument JDialog constructor runs,
     * giving an unowned, non-modal dialog with no tree or controls laid out. The whole move runs
     * during construction using the given dest and overwrite flag, and only error and failure
     * messages are shown.
     */
    public MoveTreeDialog(MainUI vs1, RestoreTree rt, String movingSourcePath, String fileindentity, String fileExtension, String dest, String fileOverWrite)
    {
        this.vs1 = vs1;
        this.rt = rt;
        this.movingSourcePath = movingSourcePath;
        this.fileindentity = fileindentity;
        this.fileExtension = fileExtension;
        // Dest keeps the destination as given; the converted form is written back into the dest
        // parameter and is never stored in Dest1.
        this.Dest = dest;

        System.out.println("movingSourcePath " + this.movingSourcePath + "  fileidi " + this.fileindentity + "fileExtension   " + this.fileExtension + "Dest  " + Dest + " fileOverWrite" + fileOverWrite);

        // fnames is set for files and folders.
        if (this.fileindentity.equals("F") || this.fileindentity.equals("D"))
        {
            File filen = new File(this.movingSourcePath);
            fnames = filen.getName();
        }
        try
        {
            sourceText.setText(this.movingSourcePath);
            String response = null;
            try
            {
                if (this.movingSourcePath.trim().equals(""))
                {
                    JOptionPane.showMessageDialog(null, "File/Folder to move not selected", this.vs1.model.cipherprop.getProperty("window.title"), JOptionPane.ERROR_MESSAGE);
                    return; //dont proceed further
                }
                // A selected node in vs1.mt.RTNM is still required even though the destination
                // comes from the dest argument.
                if ((vs1.mt.RTNM == null) || (vs1.mt.RTNM.getUserObject().toString().trim().equals("")))
                {
                    JOptionPane.showMessageDialog(null, "Select destination folder", this.vs1.model.cipherprop.getProperty("window.title"), JOptionPane.ERROR_MESSAGE);
                    return; //dont proceed further
                }

                // Convert path separators between the source and destination platforms
                if ((System.getProperty("os.name")).startsWith("Windows"))
                {
                    if ((this.movingSourcePath.startsWith("\\")) && (Dest.startsWith("\\")))
                    {
                        Source1 = this.movingSourcePath.replace("\\", "/");
                        dest = Dest.replace("\\", "/");
                        System.out.println("linux to linux " + "Source " + Source1 + "Dest " + dest);
                    }
                    if ((this.movingSourcePath.startsWith("\\")) && (!Dest.startsWith("\\")))
                    {
                        Source1 = this.movingSourcePath.replace("\\", "/");
                        dest = Dest;
                        System.out.println("linux to windows " + "Source " + Source1 + "Dest " + dest);
                    }
                    if ((!this.movingSourcePath.startsWith("\\")) && (Dest.startsWith("\\")))
                    {
                        Source1 = this.movingSourcePath;
                        dest = Dest.replace("\\", "/");
                        System.out.println("windows to linux " + "Source " + Source1 + "Dest " + dest);
                    }
                    if ((!this.movingSourcePath.startsWith("\\")) && (!Dest.startsWith("\\")))
                    {
                        Source1 = this.movingSourcePath;
                        dest = Dest;
                        System.out.println("windows to windows " + "Source " + Source1 + "Dest " + dest);
                    }
                }
                else
                {
                    if ((this.movingSourcePath.startsWith("/")) && (Dest.startsWith("/")))
                    {
                        Source1 = this.movingSourcePath;
                        dest = Dest;
                        System.out.println("linux to linux " + "Source " + Source1 + "Dest " + dest);
                    }
                    if ((this.movingSourcePath.startsWith("/")) && (!Dest.startsWith("/")))
                    {
                        Source1 = this.movingSourcePath;
                        dest = Dest.replace("/", "\\");
                        System.out.println("linux to windows " + "Source " + Source1 + "Dest " + dest);
                    }
                    if ((!this.movingSourcePath.startsWith("/")) && (Dest.startsWith("/")))
                    {
                        Source1 = this.movingSourcePath.replace("/", "\\");
                        dest = Dest;
                        System.out.println("windows to linux " + "Source " + Source1 + "Dest " + dest);
                    }
                    if ((!this.movingSourcePath.startsWith("/")) && (!Dest.startsWith("/")))
                    {
                        Source1 = this.movingSourcePath.replace("/", "\\");
                        dest = Dest.replace("/", "\\");
                        System.out.println("windows to windows " + "Source " + Source1 + "Dest  " + dest);
                    }
                }
                if (this.fileindentity.equals("D"))
                {
                    if ((Source1.equals(dest)) || (Source1.equals(dest + sepOf(Source1) + fnames)))
                    {
                        // The title comes from rt.mainUI, so a null rt throws here; the catch
                        // below prints it and the failure message follows.
                        JOptionPane.showMessageDialog(null, "Cannot Move file/folder with existing names at the same level ", this.rt.mainUI.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                    response = vs1.mt.sendMoveReq(Source1, dest, this.fileindentity, this.fileExtension, fileOverWrite);
                }
                else if (this.fileindentity.equals("F"))
                {
                    if ((Source1.equals(dest + sepOf(Source1) + fnames)))
                    {
                        JOptionPane.showMessageDialog(null, "Cannot Move file/folder with existing names at the same level ", this.rt.mainUI.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                    response = vs1.mt.sendMoveReq(Source1, dest, this.fileindentity, this.fileExtension, fileOverWrite);

                }
            }
            catch (Exception excep)
            {
                excep.printStackTrace();
            }

            // Success returns silently; any refresh or closing of other windows is left to the
            // caller.
            if ("move_done".equals(response))
            {
                return;
            }
            else
            {
                JOptionPane.showMessageDialog(null, "Not Successfully moved", this.vs1.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
            }
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
        }
    }

    /**
     * TypesTree counterpart of the non-visual mover; dtctCategory is not applied here, so source
     * and destination are compared and sent as given after separator conversion.
     */
    public MoveTreeDialog(MainUI vs1, TypesTree tt, String movingSourcePath, String fileindentity, String fileExtension, String dest, String fileOverWrite)
    {
        this.vs1 = vs1;
        this.tt = tt;
        this.movingSourcePath = movingSourcePath;
        this.fileindentity = fileindentity;
        this.fileExtension = fileExtension;
        this.Dest = dest;

        System.out.println("movingSourcePath " + this.movingSourcePath + "  fileidi " + this.fileindentity + "fileExtension   " + this.fileExtension + "Dest  " + Dest);
        if (this.fileindentity.equals("F") || this.fileindentity.equals("D"))
        {
            File filen = new File(this.movingSourcePath);
            fnames = filen.getName();
        }
        try
        {
            sourceText.setText(this.movingSourcePath);
            String response = null;
            try
            {
                if (this.movingSourcePath.trim().equals(""))
                {
                    JOptionPane.showMessageDialog(null, "File/Folder to move not selected", this.vs1.model.cipherprop.getProperty("window.title"), JOptionPane.ERROR_MESSAGE);
                    return; //dont proceed further
                }
                if ((vs1.mt.RTNM == null) || (vs1.mt.RTNM.getUserObject().toString().trim().equals("")))
                {
                    JOptionPane.showMessageDialog(null, "Select destination folder", this.vs1.model.cipherprop.getProperty("window.title"), JOptionPane.ERROR_MESSAGE);
                    return; //dont proceed further
                }

                // Convert path separators between the source and destination platforms
                if ((System.getProperty("os.name")).startsWith("Windows"))
                {
                    if ((this.movingSourcePath.startsWith("\\")) && (Dest.startsWith("\\")))
                    {
                        Source1 = this.movingSourcePath.replace("\\", "/");
                        dest = Dest.replace("\\", "/");
                        System.out.println("linux to linux " + "Source " + Source1 + "Dest " + dest);
                    }
                    if ((this.movingSourcePath.startsWith("\\")) && (!Dest.startsWith("\\")))
                    {
                        Source1 = this.movingSourcePath.replace("\\", "/");
                        dest = Dest;
                        System.out.println("linux to windows " + "Source " + Source1 + "Dest " + dest);
                    }
                    if ((!this.movingSourcePath.startsWith("\\")) && (Dest.startsWith("\\")))
                    {
                        Source1 = this.movingSourcePath;
                        dest = Dest.replace("\\", "/");
                        System.out.println("windows to linux " + "Source " + Source1 + "Dest " + dest);
                    }
                    if ((!this.movingSourcePath.startsWith("\\")) && (!Dest.startsWith("\\")))
                    {
                        Source1 = this.movingSourcePath;
                        dest = Dest;
                        System.out.println("windows to windows " + "Source " + Source1 + "Dest " + dest);
                    }
                }
                else
                {
                    if ((this.movingSourcePath.startsWith("/")) && (Dest.startsWith("/")))
                    {
                        Source1 = this.movingSourcePath;
                        dest = Dest;
                        System.out.println("linux to linux " + "Source " + Source1 + "Dest " + dest);
                    }
                    if ((this.movingSourcePath.startsWith("/")) && (!Dest.startsWith("/")))
                    {
                        Source1 = this.movingSourcePath;
                        dest = Dest.replace("/", "\\");
                        System.out.println("linux to windows " + "Source " + Source1 + "Dest " + dest);
                    }
                    if ((!this.movingSourcePath.startsWith("/")) && (Dest.startsWith("/")))
                    {
                        Source1 = this.movingSourcePath.replace("/", "\\");
                        dest = Dest;
                        System.out.println("windows to linux " + "Source " + Source1 + "Dest " + dest);
                    }
                    if ((!this.movingSourcePath.startsWith("/")) && (!Dest.startsWith("/")))
                    {
                        Source1 = this.movingSourcePath.replace("/", "\\");
                        dest = Dest.replace("/", "\\");
                        System.out.println("windows to windows " + "Source " + Source1 + "Dest  " + dest);
                    }
                }
                if (this.fileindentity.equals("D"))
                {
                    if ((Source1.equals(dest)) || (Source1.equals(dest + sepOf(Source1) + fnames)))
                    {
                        // The title comes from vs1 here, so this variant does not depend on the
                        // tree argument.
                        JOptionPane.showMessageDialog(null, "Cannot Move file/folder with existing names at the same level ", this.vs1.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                    response = vs1.mt.sendMoveReq(Source1, dest, this.fileindentity, this.fileExtension, fileOverWrite);
                }
                else if (this.fileindentity.equals("F"))
                {
                    if (Source1.equals(dest + sepOf(Source1) + fnames))
                    {
                        JOptionPane.showMessageDialog(null, "Cannot Move file/folder with existing names at the same level ", this.vs1.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                    response = vs1.mt.sendMoveReq(Source1, dest, this.fileindentity, this.fileExtension, fileOverWrite);
                }
            }
            catch (Exception excep)
            {
                excep.printStackTrace();
            }
            // As in the RestoreTree variant, only a failure is announced, and a return taken
            // earlier for validation skips this message.
            if ("move_done".equals(response))
            {
                return;
            }
            else
            {
                JOptionPane.showMessageDialog(null, "Not Successfully moved", this.vs1.model.cipherprop.getProperty("window.title"), JOptionPane.INFORMATION_MESSAGE);
            }
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
        }
    }

    /**
     * Positions the labels and buttons, rebuilds the tree held in vs1.mt for the named tree type
     * and puts everything into panel1 in the content pane. Only "RestoreTree" and "TypesTree"
     * trigger a rebuild; any other name skips straight to the shared steps, which then depend on
     * whatever tree vs1.mt already holds.
     */
    private void setUpDialog(String treeSource, String treeName) throws Exception
    {
        sourcelbl.setBounds(5, 345, 40, 20);
        sourcelbl.setFont(new java.awt.Font("Arial", 0, 11));
        sourcelbl.setText("From :");
        sourceText.setBounds(50, 345, 320, 20);
        sourceText.setFont(new java.awt.Font("Arial", 0, 11));

        pathlbl.setBounds(5, 365, 40, 20);
        pathlbl.setFont(new java.awt.Font("Arial", 0, 11));
        pathlbl.setText("To :");
        pathText.setBounds(50, 365, 320, 20);
        pathText.setFont(new java.awt.Font("Arial", 0, 11));

        moveButton.setBounds(90, 395, 100, 25);
        moveButton.setFont(new java.awt.Font("Arial", 0, 11));
        // Move starts disabled, and the picker handlers disable it again whenever Move is pressed
        // without a selected node.
        moveButton.setEnabled(false);
        cancelButton.setBounds(210, 395, 100, 25);
        cancelButton.setFont(new java.awt.Font("Arial", 0, 11));

        if (treeName.equals("RestoreTree"))
        {
            // Both branches empty linkedlist1 and remove the old tree and panel contents before
            // rebuilding, so the rebuild starts from an empty list.
            vs1.mt.linkedlist1.clear();
            if (vs1.mt.RTTr1 != null)
            {
                vs1.mt.RTTr1.removeAll();
                panel1.removeAll();
            }
            // The remote tree is rebuilt from fixed arguments; treeSource plays no part in this
            // branch.
            vs1.mt.updateTree1(treeName, "remoteTree123");
        }
        else if (treeName.equals("TypesTree"))
        {
            vs1.mt.linkedlist1.clear();
            if (vs1.mt.RTTr1 != null)
            {
                vs1.mt.RTTr1.removeAll();
                panel1.removeAll();
            }
            // The type tree is rebuilt starting from treeSource, which callers pass as a category
            // or source path.
            vs1.mt.updateTree1(treeSource, "FirstNode", "FirstTime");
        }

        // vs1.mt.RTTr1 must be non-null after the rebuild; otherwise the expandRow call throws,
        // and the calling constructor prints the exception.
        vs1.MPT.RestoreFolders(panel1);
        vs1.mt.RTTr1.expandRow(0);
        // Pauses the calling thread for one second before the controls are added; when a
        // constructor runs on the event thread, the interface does not respond during that time.
        Thread.sleep(1000);

        panel1.add(moveButton);
        panel1.add(cancelButton);
        panel1.add(pathText);
        panel1.add(sourceText);
        panel1.add(sourcelbl);
        panel1.add(pathlbl);
        // panel1 has no layout manager, so pack() sizes the dialog from this: the tree
        // (390x340) and the controls below it, down to y=420.
        panel1.setPreferredSize(new java.awt.Dimension(390, 425));
        panel1.validate();
        this.getContentPane().add(panel1);
        panel1.repaint();
    }

    /**
     * Mirrors Cancel: clears this instance's flag and disposes the dialog.
     */
    void this_windowClosing(WindowEvent e)
    {
        movegui = false;
        dispose();
    }
}
