/*
 * Shows a modal "Getting Info" dialog with an indeterminate progress bar while a background thread
 * runs one treeRestoreExpand call on a MainUI tree, chosen by the from string, and then disposes
 * the dialog. The constructor builds the UI and starts that thread through Waiter. The caller is
 * then expected to call setVisible; the volatile shown field carries that choice to the thread,
 * which waits for it before doing any work.
 */
package com.tortetec.safelyaway2;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeExpansionEvent;

public class WaitingDialog extends JDialog implements ActionListener
{
	MainUI mainUI;
	WaitingDialog waitingDialog;
	TreeExpansionEvent te;
	Thread t;
	boolean timerup=false;
	String from="";

	public WaitingDialog(MainUI parent,TreeExpansionEvent teH,String f)
	{
		// The true argument makes the dialog modal, so a caller's setVisible(true) blocks until
		// the worker thread disposes the dialog.
		super(parent, "Getting Info", true);
		this.mainUI = parent;
		from=f;

    		JPanel mainPanel = new JPanel(),msgPanel;
		JLabel msgLabel;
     
   	 	mainPanel.setLayout(new BorderLayout(3,3));

		msgPanel = new JPanel();
		// Zero rows and one column stack the two labels and the progress bar vertically, adding
		// rows as needed.
		msgPanel.setLayout(new GridLayout(0,1));  	
		msgLabel=new JLabel("Please wait .......");
		msgPanel.add(msgLabel);
		msgLabel=new JLabel("Getting file info from Server");
		msgPanel.add(msgLabel);
		JProgressBar pb=new JProgressBar();
		pb.setIndeterminate(true);
		msgPanel.add(pb);
		
		mainPanel.add(msgPanel, BorderLayout.CENTER);
	
    	 	JPanel bPanel = new JPanel();
    	 	bPanel.setLayout(new FlowLayout());
    	 	mainPanel.add(bPanel, BorderLayout.SOUTH);

        
    	 	addWindowListener( new WindowCloser(this) );
    	 	mainPanel.setBorder(new EmptyBorder(4,4,4,4));
	    	setContentPane(mainPanel);
    	 	pack();

		Waiter(this,teH);
		setVisible(false);
		built = true;
   	} 

	/** The caller's choice once the dialog is built: -1 not made yet, 1 shown, 0 kept hidden. */
	private volatile int shown = -1;
	/**
	 * Set only at the end of the constructor, so the constructor's own setVisible(false) leaves
	 * shown at -1 and is not taken as the caller's choice.
	 */
	private boolean built;

	/**
	 * The caller's choice is recorded before super.setVisible, because a modal setVisible(true)
	 * blocks and the worker thread must already see shown set to 1.
	 */
	public void setVisible(boolean b) {
		if (built)
			shown = b ? 1 : 0;
		super.setVisible(b);
	}
	
	private class DisposeListener implements ActionListener
   	{
		public void actionPerformed(ActionEvent e) {
		dispose();
   		}
	}

	/**
	 * Disposes the dialog when the user closes it, ending the modal block even if the worker
	 * thread is still running.
	 */
	private static class WindowCloser extends WindowAdapter {
		private final WaitingDialog waitingDialog;
		private WindowCloser(WaitingDialog waitingDialog) {
			this.waitingDialog = waitingDialog;
		}
		public void windowClosing(WindowEvent e) {
			waitingDialog.dispose();
		}
	}	

	public void actionPerformed(ActionEvent ae)	{
	}

	public void Waiter(WaitingDialog wd, TreeExpansionEvent ter)	{
		this.waitingDialog=wd;
		te=ter;
		t= new Thread() { 
			public void run() 	{
				try 	{
					// the caller shows the dialog after this thread starts; a dispose before that would leave it open
					for (int k = 0; k < 3000 && waitingDialog.shown != 0 && !waitingDialog.isVisible(); k++)
						Thread.sleep(20);
					// The loop body runs exactly once: i drops from 1 to 0 on the first pass, and
					// more is then set to false.
					int i=1;
					boolean more=true;
					while(more)	{
						i--;
						if(i==0)	{
							// "mt" and "mt4types" expand mainUI.mt, "rt" expands mainUI.ld, and
							// "tt" expands typesTree; any other value expands nothing, and the
							// dialog is disposed either way. These calls run on this worker
							// thread, not the Swing event thread.
							if((from.equals("mt"))||(from.equals("mt4types")))	{
								mainUI.mt.treeRestoreExpand(te);
							}			
							else if(from.equals("rt"))
							{
								mainUI.ld.treeRestoreExpand(te);
								waitingDialog.dispose();
							}			
							else		
							{
								if(from.equals("tt"))
								mainUI.typesTree.treeRestoreExpand(te);
							}
							waitingDialog.dispose();
							more= false;
						}
					}
				}catch(Exception e)
				{
					// On any failure, the stack trace is printed and the dialog is still disposed,
					// so the modal caller is not left blocked.
					e.printStackTrace();
					waitingDialog.dispose();
				}//End of inner Try & catch
				waitingDialog.dispose();
			}//End of run
		};//End of thread
		t.start();
	}//End of Waiter method

}
