/*
 * Runs the password reset while showing its progress. The constructor installs the Alloy glass
 * look and feel and builds the layout, taking the header and button text from model.cipherprop. It
 * then passes the progress bar to vs.rp.resetPwd, which runs on the constructing thread before the
 * constructor returns. A result of 1 disposes the rp window, reports success in label8 and enables
 * Done; any other result disposes this dialog. Done records status "I" for the session through
 * UpdateStatus before closing, while the close box and actionPerformed only log and dispose.
 */
package com.tortetec.safelyaway2;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.themes.glass.GlassTheme;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Category;

public class ResetProgressMonitor extends JDialog implements ActionListener 
{
	Category log = Category.getInstance(ResetProgressMonitor.class.getName());
	/**
	 * Assigned a new UpdateStatus each time Done is pressed.
	 */
	UpdateStatus updateStatus;
	
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	ImageIcon image1 = new ImageIcon();
	
	String product = "Ciphersync Client";
	String version = "1.0";
	String copyright = "Copyright (c) 2004";
	String  comments = "";
	
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	
	TitledBorder titledBorder1;
	TitledBorder titledBorder2;

	JButton jButton2 = new JButton();	
	
	JLabel headerLabel ;
	JLabel  label8;
	JProgressBar pb;
	public SessionInfo sessInfo;
	
	
	
	File selected[];
	/**
	 * Owning main window; it provides rp, which performs the reset, plus sessInfo, userId and
	 * corpId for the status update and the log lines.
	 */
	MainUI vs;
	File myfile;
	private Vector items;
	boolean deleteFileSelectedFlag = false ;
	
	
	DecimalFormat dFormat;
	int totalSize = 0;
	
	Vector pathVector =new Vector(32768,32768);
	HashMap hashMap = new HashMap();
	ArrayList filePaths = new ArrayList();
	ArrayList vecArr;
	long showlength = 0 ;

	ArrayList arrList;
	ArrayList arrayList;
	Hashtable ht;
	
	BigDecimal storageOccupied = new BigDecimal(0);

	/** BigDecimal is used to store total file sizes. */
	BigDecimal totalFileSizeDeleted = new BigDecimal(0);
	
	File fileInfoList;

	GetDatabaseInfo  gdi;

	DataInputStream dis;
	DataOutputStream dos;

	RestoreTreeNode node2;

	RestoreTreeMotion RTM;

	ClientApplication model ;

	String as;

	JScrollPane DLSp1;
	JScrollPane RTSp1;
	JScrollPane SFSp1;
	JTree DLTr1;

	JTree RTTr1;

	JTree SFTr1;
	JTextArea txa;
	private RestoreTreeNode rootNode;

	public int	inc =	0;
	public int	inc1 =	0;

	boolean infoTree;
	String phrase;
	String algorithm;
	byte salt[];
	int iterations;
	
	public int	incr =	32768;

    JLabel jLabel5 ;
    
	/**
	 * The owner is passed to JDialog as parent and kept in vs; buildLayout has to run before
	 * resetPwd because pb is created there.
	 */
	public ResetProgressMonitor(MainUI vs) {
		super(vs);
		this.vs = vs;		
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
				
		try {
			
			JDialog.setDefaultLookAndFeelDecorated(true);
		
			/** Set the look-and-feel license code */
			AlloyLookAndFeel.setProperty("alloy.licenseCode", "YOUR_ALLOY_LICENSE_CODE");

			Color abc = new Color(142,202,251);
			
			Color Color1 = new Color(245,246,247);
			Color Color2 = new Color(245,246,247);
			Color Color3 = new Color(237,26,45);
			Color Color4 = new Color(184,196,206);
			Color Color5 = new Color(108,170,214);
			Color Color6 = new Color(237,26,45);
			Color Color7 = new Color(237,26,45);
			
			
			com.incors.plaf.alloy.themes.FamilyFontTheme fTheme = new com.incors.plaf.alloy.themes.FamilyFontTheme(new String[] { "Arial", "Verdana", "Helvetica" }, 12, 10);
			GlassTheme theme = new GlassTheme();
			UIManager.setLookAndFeel(new AlloyLookAndFeel(theme));
						
			buildLayout();			
			
			// resetPwd blocks here and receives the progress bar to advance; only a return of
			// exactly 1 counts as success.
			if(( this.vs.rp.resetPwd(pb) == 1))
			{
				// On success the rp window is closed and this dialog stays, showing the message
				// and an enabled Done button.
				this.vs.rp.dispose();			
				label8.setText("Password reset successfully.");
				log.info(" password reset successfully.");				
				jButton2.setEnabled(true);			
			}
			else
			{
			     // On any other result this dialog closes itself without a message; the rp window
			     // is not disposed here.
			     dispose();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/** Constructs the dialog without an owner */
	ResetProgressMonitor() {
		this(null);
	}
	
				
	private void buildLayout() throws Exception {
		
		titledBorder1 = new TitledBorder("");
		// Border and header text share the same property key, ftcp.bar.title.
		titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)),model.cipherprop.getProperty("ftcp.bar.title"));
		jLabel5 = new JLabel("");

		setTitle(model.cipherprop.getProperty("window.title"));

		getContentPane().setLayout(gridBagLayout1);
		jPanel1.setLayout(null);
		jPanel1.setBounds(new Rectangle(0, 0, 400, 400));
		jPanel2.setFont(new java.awt.Font("Arial", 0, 11));
		jPanel2.setBounds(new Rectangle(4, 4, 385, 280));
		jPanel2.setLayout(null);
		
		jPanel1.setBorder(null);
		
		jLabel5.setBackground(Color.gray);
		jLabel5.setFont(new java.awt.Font("Arial", 1, 11));
		jLabel5.setForeground(Color.white);
		jLabel5.setOpaque(true);
		jLabel5.setText(model.cipherprop.getProperty("ftcp.bar.title"));
		jLabel5.setBounds(new Rectangle(12, 16, 362, 19));
		jLabel5.setDebugGraphicsOptions(0);
		
		// Cell 0,0 with weight 1.0 both ways and fill BOTH makes jPanel1 absorb resizing; 400 and
		// 300 are internal padding added to its minimum size.
		getContentPane().add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 400, 300));

		jPanel1.add(jPanel2, null);

		this.setResizable(true);
		
		jPanel2.setLayout(null);
		jPanel2.setPreferredSize(new Dimension(400, 300));
		jPanel2.setFont(new java.awt.Font("Dialog", 0, 12));
		jPanel1.add(jPanel2, null);
		label8 = new JLabel(" ");

		label8.setPreferredSize(new Dimension( 280,24));
		label8.setBounds(new Rectangle(16, 45, 350, 20));
		label8.setVisible(true);
		



		pb =new JProgressBar();
		pb.setStringPainted(true);		
		pb.setPreferredSize(new Dimension(100, 20));
		pb.setBounds(new Rectangle(13, 80, 360, 20));
		pb.setFont(new java.awt.Font("DialogInput", 0, 12));
		pb.setVisible(true);
	
		
		// The button ends at x 297+79=376 and y 251+23=274, inside jPanel2's 385 by 280 bounds,
		// which places it at the lower right.
		jButton2.setBounds(new Rectangle(297, 251, 79, 23));
		jButton2.setFont(new java.awt.Font("Arial", 0, 11));
		
		jButton2.setText(model.cipherprop.getProperty("ftcp.doneBtn"));
		// It stays disabled unless the reset returns 1, so Done and its status update are
		// reachable only after a successful reset.
		jButton2.setEnabled(false);
		jButton2.setVisible(true);

		jPanel2.add(pb);
		jPanel2.add(label8);
		jPanel2.add(jButton2);
		jPanel2.add(jLabel5, null);

		jButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) 
			{
				// Log lines carry the owner's userId and corpId joined by an underscore, for
				// example 42_7.
				log.info(vs.userId+"_"+ vs.corpId +"  -- Done button pressed.");
				updateStatus = new UpdateStatus();
				// setStatus returns false when the update fails; that is only logged, and the
				// dialog closes either way.
				if (!updateStatus.setStatus(vs.sessInfo, "I",vs)){
					log.error(vs.userId+"_"+ vs.corpId +"  Could not update user status.");
				}
				
				dispose();
			}
		});
		jPanel2.setVisible(true);
	}
	
	/** Overridden so the dialog is closed when the window is closed */
	protected void processWindowEvent(WindowEvent e) {
		// cancel runs before the superclass handling, so the close is logged and the dialog is
		// disposed before the default close operation is applied.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			cancel();
		}
		super.processWindowEvent(e);
	}
	
	/** Close the dialog */
	void cancel() {
		// Reads userId and corpId from vs, so closing depends on the owner reference set in the
		// constructor.
		log.info(vs.userId+"_"+ vs.corpId +"  -- Window closed.");
		dispose();
	}

	/** Close the dialog on a button event */
	public void actionPerformed(ActionEvent e) {
		cancel();
	}
}
