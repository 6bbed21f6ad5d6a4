/*
 * Builds a small feedback dialog whose submit button mails the text the user typed. The
 * constructor installs the Alloy look and feel with a glass theme through UIManager, then calls
 * initComponents. initComponents places every control at fixed pixel positions inside panels with
 * null layouts and takes each visible caption from model.cipherprop by key. On submit, the ids
 * read from the owner and the editor text are copied into static fields of
 * com.tortetec.safelyaway2.FeedBack before msgsendsample is asked to send, so those assignments
 * must come first. Cancel only disposes the dialog.
 */
package com.tortetec.safelyaway2.menu;

import com.tortetec.safelyaway2.ClientApplication;
import com.tortetec.safelyaway2.GetConnection;
import com.tortetec.safelyaway2.MainUI;
import com.tortetec.safelyaway2.msgsendsample;
import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.themes.FamilyFontTheme;
import com.incors.plaf.alloy.themes.glass.GlassTheme;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.Border;

import org.apache.log4j.Category;

// Dialog that lets the user type a feedback message and send it by mail


public class FeedBack extends JDialog implements ActionListener {
	static Category log =  Category.getInstance(FeedBack.class.getName());
    JPanel panel1 = new JPanel();
    JPanel jPanel1 = new JPanel();
    ImageIcon image1 = new ImageIcon();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JButton changeButton = new JButton();
    JButton cancelButton = new JButton();
    ClientApplication model;
    GetConnection conn=new GetConnection();
    Border border1;
    Border border2;
    JLabel jLabel6;
    JLabel jLabel1 = new JLabel();
    MainUI vs;
    Border border3;
    JScrollPane jScrollPane1 = new JScrollPane();
    Border border4;
								
    /**
     * Left unset: the submit sets the same fields of com.tortetec.safelyaway2.FeedBack, which
     * msgsendsample reads.
     */
    static String msg;
    static String uname;
    static String cid;
    JEditorPane jEditorPane1 = new JEditorPane();

    //Construct the dialog
    public FeedBack(MainUI vs) {
		// The owner becomes the dialog parent and is also kept in the field, because the submit
		// listener reads the user and corp ids from it at the moment the button is pressed.
		super(vs);
		this.vs = vs;
		// Enabling window events lets processWindowEvent below receive window events even though
		// no window listener is registered.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	
		try { 
			JDialog.setDefaultLookAndFeelDecorated(true);
				
			// Alloy L&F--------------------------------------------------------------
			AlloyLookAndFeel.setProperty("alloy.licenseCode",
			"ALLOY_LICENSE_CODE_PLACEHOLDER");
		
			new FamilyFontTheme(new String[] { "Arial","Verdana","Helvetica"},12,10);
			GlassTheme theme = new GlassTheme();
					
			// Setting the look and feel on UIManager changes it for the whole application, so
			// components created later elsewhere also get the glass theme. Because initComponents
			// runs inside the same try, a failure while installing the look and feel leaves the
			// dialog with no components.
			UIManager.setLookAndFeel(new AlloyLookAndFeel(theme));
			//------------------------------------------------------------------------
			initComponents();
			} catch(Exception e) {
					e.printStackTrace();
			}
    }
    //Construct the dialog
	public FeedBack() {
		// Delegates with a null owner, so the dialog has no parent window.
		this(null);
	}
    //Component initialization
    private void initComponents() throws Exception  {
	border1 = BorderFactory.createEmptyBorder();
	border2 = BorderFactory.createEtchedBorder(Color.white,new Color(156, 156, 158));
	jLabel6 = new JLabel("");
	border3 = BorderFactory.createEtchedBorder(Color.white,new Color(178, 178, 178));
	border4 = BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151));
	panel1.setLayout(null);
	this.setResizable(true);
    // The title and every caption below are looked up by key in model.cipherprop, so the on-screen
    // text changes with that property set and not with this code.
    setTitle(model.cipherprop.getProperty("window.title"));
	getContentPane().setLayout(gridBagLayout1);
	// panel1 and jPanel1 use null layouts, so these rectangles are absolute pixel positions; they
	// match the 400 by 300 size that updateSize sets.
	panel1.setBounds(new Rectangle(0, 0, 400, 300));
	jPanel1.setLayout(null);
	jPanel1.setBorder(null);
	jPanel1.setBounds(new Rectangle(2, 2, 400, 300));

	changeButton.setBounds(new Rectangle(200, 250, 79, 23));
	changeButton.setText(model.cipherprop.getProperty("fb.submitBtn"));
	changeButton.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(ActionEvent e) {
    		// These three static assignments must run before msgsendsample is created, since the
    		// sender, uname and cid reach it only through these fields and not as arguments.
    		com.tortetec.safelyaway2.FeedBack.uname = vs.model.userId;
    	    com.tortetec.safelyaway2.FeedBack.cid = vs.model.corpId;
            com.tortetec.safelyaway2.FeedBack.msg = jEditorPane1.getText();
	   		msgsendsample mail = new msgsendsample();
	    	// The SMTP host comes from the safelyaway.smtp system property, with a built-in
	    	// fallback when the property is not set. The dialog stays open after sending, so
	    	// pressing submit again sends the current text a second time.
	    	String smtpServer=System.getProperty("safelyaway.smtp","203.0.113.10");
		   	mail.sendMail("logreport@sender.example", "administrator@recipient.example",smtpServer);
	    }
	}
	);

	cancelButton.setBounds(new Rectangle(295, 250, 79, 23));
	cancelButton.setText(model.cipherprop.getProperty("fb.cancelBtn"));
	cancelButton.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		try {
		    // dispose releases the window only; the static fields filled by an earlier submit keep
		    // their values.
		    dispose();
		} catch (Exception ex) 
		{
			System.out.println("catch exception in restore done button.");
			ex.printStackTrace();
		}
		System.out.print("Done");
	    }
	});
	jLabel6.setDebugGraphicsOptions(0);
	jLabel6.setBounds(new Rectangle(12, 6, 362, 19));
	// The leading space gives the white-on-gray heading a small left margin inside its opaque
	// background.
	jLabel6.setText(" " + model.cipherprop.getProperty("fb.comment.lbl"));
	jLabel6.setOpaque(true);
	jLabel6.setForeground(Color.white);
	jLabel6.setFont(new java.awt.Font("Arial", Font.BOLD, 11));
	jLabel6.setBackground(Color.gray);
	jLabel1.setText(model.cipherprop.getProperty("fb.message.lbl"));
	jLabel1.setBounds(new Rectangle(32, 46, 129, 22));
	jScrollPane1.setBorder(border4);
	jScrollPane1.setBounds(new Rectangle(31, 80, 340, 155));
        jEditorPane1.setFont(new java.awt.Font("Arial", 0, 11));
	jEditorPane1.setText("");
	// The content pane uses GridBag with both weights at 1.0 and fill BOTH so panel1 stretches
	// with the window. The internal padding of 390 by 290 keeps its minimum close to the panel's
	// own size.
	getContentPane().add(panel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
		,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 390, 290));
	panel1.add(jPanel1, null);
	jPanel1.add(jLabel6, null);
	jPanel1.add(changeButton, null);
	jPanel1.add(cancelButton, null);
	jPanel1.add(jScrollPane1, null);
	// The editor sits in the scroll pane viewport, so long messages scroll inside the 340 by 155
	// area instead of overflowing the absolute layout.
	jScrollPane1.getViewport().add(jEditorPane1, null);
	jPanel1.add(jLabel1, null);
	jPanel1.setFont(new java.awt.Font("Dialog", 0, 12));
	panel1.add(jPanel1, null);
	panel1.setVisible(true);
	// updateSize runs after the components are added, so the dialog opens at exactly 400 by 300
	// rather than at a packed size.
	updateSize();
	this.validate();
    }
 /*-----------------------------------------------------------------------*/
	public void updateSize() {
 
	setSize(400, 300);
	
	}        
    protected void processWindowEvent(WindowEvent e) {
	if(e.getID() == WindowEvent.WINDOW_CLOSING) {
	}
	// The event always reaches super, so the default close handling of JDialog still applies.
	super.processWindowEvent(e);
    }

    public void actionPerformed(ActionEvent e) {
	
    }
   
    void confirmpassword1_focusGained(FocusEvent e) {
	
    }
    void confirmpassword1_focusLost(FocusEvent e) {
	
    }
}
