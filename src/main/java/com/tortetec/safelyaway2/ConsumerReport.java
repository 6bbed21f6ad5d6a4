/*
 * Shows a report dialog listing the users of a corporation with their allocated and used storage,
 * plus totals. While the dialog is being built, one server request returns the user rows, and
 * getStorageInfo makes a second request that returns a serialized Hashtable of totals. Both
 * requests send the corporation id as a length-prefixed byte string. The rows feed a read-only
 * JTable, and the totals feed labels under it. A connection or parsing failure shows an error
 * message and disposes the dialog. A closing window or an action event also disposes it.
 */
package com.tortetec.safelyaway2;

import com.incors.plaf.alloy.AlloyLookAndFeel;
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
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Category;

public class ConsumerReport extends JDialog implements ActionListener {

	Category log = Category.getInstance(ConsumerReport.class.getName()) ;

	ClientApplication model;

	JPanel jPanel1=new JPanel();
	ImageIcon image1 = new ImageIcon();

	GridBagLayout gridBagLayout1 = new GridBagLayout();
	TitledBorder titledBorder1;
	TitledBorder titledBorder2;
	JLabel headerLabel ;
	public SessionInfo sessInfo ;
	MainUI mainUI;
	/**
	 * Bytes per megabyte, used to turn the server's byte totals into whole MB for the summary
	 * labels.
	 */
	BigDecimal bdMB = new BigDecimal(1024 * 1024);
    BigDecimal bdKB = new BigDecimal(1024);
    int userCount;
    String strCorpId = "";
	GetConnection conn =new GetConnection();
	byte []responseBytes;
	Vector data , colHeads;
	URLConnection connection = null;
    HttpURLConnection httpConnection = null;
    DataInputStream dataInput;
	DataOutputStream dataOutput;
	JScrollPane dlScrollPane;
	JScrollPane rtScrollPane;
	JScrollPane sfScrollPane;
	JPanel jPanel2=new JPanel();
	JButton actionButton=new JButton();
	Border border1;
	TitledBorder titledBorder3;

	JLabel headerLabel1;

	JScrollPane jScrollPane1;
	JTable jTable1;
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JLabel jLabel4 = new JLabel();
	JLabel jLabel5 = new JLabel();
	JLabel jLabel6 = new JLabel();

    /**
     * Any exception thrown while building the components is also caught here and only logged, so
     * the dialog may be left partly built.
     */
    public ConsumerReport(MainUI mainUI, String strCorpId) {
		super(mainUI);
		this.mainUI=mainUI;
		this.strCorpId = strCorpId;
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try
		{
		   JDialog.setDefaultLookAndFeelDecorated(true);
           AlloyLookAndFeel.setProperty("alloy.licenseCode", "YOUR_ALLOY_LICENSE_CODE");
           com.incors.plaf.alloy.themes.FamilyFontTheme m_t1 = new com.incors.plaf.alloy.themes.FamilyFontTheme(new String[] {"Arial", "Verdana", "Helvetica"}, 12, 10);
           GlassTheme t3 = new GlassTheme();
           UIManager.setLookAndFeel(new com.incors.plaf.alloy.AlloyLookAndFeel(t3));
		   initComponents();

		}
		catch(Exception e)
		{
			log.info(" problem with alloy look and feel.."+e);
		}

	 }

    ConsumerReport() {
        this(null, "");
    }

	  //Component initialization
	  private void initComponents() throws Exception
	  {
		titledBorder1 = new TitledBorder("");
		titledBorder2 =  new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(156, 156, 158)),"Users Report");
		border1 = BorderFactory.createEmptyBorder();
		titledBorder3 = new TitledBorder(border1,ClientApplication.cipherprop.getProperty("cp.bar.title"));
		headerLabel1=new JLabel("");
		this.getContentPane().setLayout(gridBagLayout1);
		jPanel1.setLayout( null );
		jPanel1.setBounds(new Rectangle(0, 0, 454, 430));
		jPanel1.setBorder(null);
		jPanel2.setLayout(null);
		jPanel2.setBorder(null);
		jPanel2.setBounds(new Rectangle(4, 0, 454, 429));
		headerLabel1.setBounds(new Rectangle(2, 6, 440, 19));
		headerLabel1.setText(" "+ClientApplication.cipherprop.getProperty("cp.lbl1"));
		headerLabel1.setOpaque(true);
		headerLabel1.setForeground(Color.white);
		headerLabel1.setFont(new Font("Arial", Font.BOLD, 11));
		headerLabel1.setBackground(Color.gray);
		try{
			connection = conn.getURLConnection(mainUI.sessInfo,
			        ClientApplication.GetUsersData_URL);
		 httpConnection = (HttpURLConnection) connection;
		}
		catch(Exception e)
		{
			log.error(ClientApplication.userId+"_"+ClientApplication.corpId+"   Problem getting connection.");
		}
		try {
			// The marker "fromAdmin" stands for the logged-in corporation; any other value is sent
			// as it is.
			if(strCorpId.equals("fromAdmin")){
				strCorpId = ClientApplication.corpId;
			}
			dataOutput = new DataOutputStream(connection.getOutputStream());
			// The request is a 4-byte length followed by the ISO8859-1 bytes of the corporation
			// id.
			byte [] corpIdBytes = new byte[strCorpId.length()];
			corpIdBytes = strCorpId.getBytes("ISO8859-1");
			dataOutput.writeInt(corpIdBytes.length);
			dataOutput.write(corpIdBytes,0,corpIdBytes.length);
			dataOutput.flush();

		    dataInput = new DataInputStream(connection.getInputStream());
		    // The response is a user count, then four length-prefixed ISO8859-1 strings per user:
		    // name, allocated bytes, used bytes and status.
		    userCount = dataInput.readInt();
		    data = new Vector();
		    colHeads = new Vector();
		    colHeads.addElement("UserName");
		    colHeads.addElement("Storage Allocated (MB)");
		    colHeads.addElement("Storage Used  (MB)");
		    colHeads.addElement("Status");
		    DecimalFormat df = new DecimalFormat("####");
		    long lngAS;
		    long lngSA;
		    long lngSU;
		    String strSA;
		    String strSU ;
		    for(int i=0;i<userCount;i++){
		        Vector row = new Vector();
				byte []userNameBytes =new byte[dataInput.readInt()];
				dataInput.readFully(userNameBytes,0,userNameBytes.length);
				String userName= new String(userNameBytes,"ISO8859-1");
                byte[] amountAllocated = new byte[dataInput.readInt()];
				dataInput.readFully(amountAllocated,0,amountAllocated.length);
				String strAmtAllcated = new String(amountAllocated,"ISO8859-1");
                byte[] amountUsed = new byte[dataInput.readInt()];
				dataInput.readFully(amountUsed,0,amountUsed.length);
				String strAmtUsed = new String(amountUsed,"ISO8859-1");
		        byte[] status = new byte[dataInput.readInt()];
				dataInput.readFully(status,0,status.length);
				String strStatus = new String(status,"ISO8859-1");
				// Byte counts are parsed as longs and shown in MB with no decimals; for example,
				// 1572864 bytes gives 1.5, which the "####" format rounds to "2". A count of zero
				// or less is shown as "0".
				lngAS = Long.parseLong(strAmtAllcated);
		        lngSU = Long.parseLong(strAmtUsed);
		        if(lngAS > 0){
		            strSA = df.format(lngAS/(1024*1024.0));
		        }
		        else{
		            strSA = "0";
		        }
		        if(lngSU > 0){
		            strSU = df.format(lngSU/(1024*1024.0));
		        }
		        else{
		            strSU = "0";
		        }
		        row.addElement(userName);
		        row.addElement(strSA);
		        row.addElement(strSU);
		        // The server status "Suspend" is shown as "Suspended", and every other status is
		        // shown unchanged.
		        if(strStatus.equals("Suspend")){
                    strStatus = "Suspended";
                }
		        row.addElement(strStatus);
			    data.addElement(row);
		    }
		}
		catch (Exception e) {
            log.error("Problem connecting to server."+e);
			Dialog.message(16);
			dispose();
        }

		// The totals come from a second request made after the user rows have been read.
		Hashtable ht = new Hashtable();
	    ht = getStorageInfo();

		jTable1=new JTable(data, colHeads);
		jTable1.setEnabled(false);
		int v = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED ;

		int h = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED ;
		jLabel1.setFont(new Font("Arial", Font.PLAIN, 11));
		jLabel1.setText(ClientApplication.cipherprop.getProperty("cp.lbl2"));
		jLabel1.setBounds(new Rectangle(69, 365, 171, 17));
		jLabel2.setBounds(new Rectangle(283, 365, 113, 17));
		jLabel3.setFont(new Font("Arial", Font.PLAIN, 11));
		jLabel3.setText(ClientApplication.cipherprop.getProperty("cp.lbl3"));
		jLabel3.setBounds(new Rectangle(69, 385, 113, 17));
		// Expects the keys subscribedspace and usedspace to hold byte counts as decimal strings.
		// Dividing by bdMB at scale 0 turns 10485760 into 10, shown as "10 MB".
		BigDecimal bdSA = new BigDecimal((String)ht.get("subscribedspace"));
		BigDecimal bdUS = new BigDecimal((String)ht.get("usedspace"));
	    BigDecimal totalSubscribedAmount = bdSA.divide(bdMB,0,5);
		BigDecimal usedSpaceAmount = bdUS.divide(bdMB,0,5);
		jLabel2.setFont(new Font("Arial", Font.PLAIN, 11));
		jLabel2.setText(""+ totalSubscribedAmount + " MB");
		jLabel4.setFont(new Font("Arial", Font.PLAIN, 11));
		jLabel4.setText(""+ usedSpaceAmount + " MB");
		jLabel4.setBounds(new Rectangle(283, 385, 110, 17));
		this.setTitle(ClientApplication.cipherprop.getProperty("window.title"));
		jLabel5.setFont(new Font("Arial", Font.PLAIN, 11));
		jLabel5.setText("Number of Users");
		jLabel5.setBounds(new Rectangle(69, 407, 113, 15));
		jLabel6.setFont(new Font("Arial", Font.PLAIN, 11));
		jLabel6.setBounds(new Rectangle(283, 407, 110, 15));
		jLabel6.setText("" + userCount );
		// The outer panel fills the dialog through GridBag, while the inner panels use absolute
		// bounds, so the table and labels keep fixed positions.
		this.getContentPane().add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 454, 430));
		jPanel1.add(jPanel2,null);
		jPanel2.add(actionButton, null);
		jPanel2.add(headerLabel1,null);
		jScrollPane1= new JScrollPane(jTable1, v, h);
		jScrollPane1.setBounds(new Rectangle(1, 28, 447, 332));
		jPanel2.add(jScrollPane1,null);
		jPanel2.add(jLabel1,null);
		jPanel2.add(jLabel2,null);
		jPanel2.add(jLabel3,null);
		jPanel2.add(jLabel4,null);
		jPanel2.add(jLabel5,null);
		jPanel2.add(jLabel6,null);
		this.setResizable(true);
	}

	public void displayError(String msg, String title) {
        JOptionPane.showMessageDialog(null, msg, title,
        JOptionPane.ERROR_MESSAGE);
    }
    public void displayErrorFocus(String msg, String title, JTextField field) {
        JOptionPane.showMessageDialog(null, msg, title,
        JOptionPane.ERROR_MESSAGE);
        field.requestFocus();
    }

	//Overridden so the dialog is disposed when the window is closed
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			cancel();
			}
		super.processWindowEvent(e);
		}

	void cancel() {
		dispose();
		}

	/**
	 * Returns the storage totals for strCorpId; if the request or the reading fails, it returns an
	 * empty Hashtable.
	 */
	public Hashtable getStorageInfo(){
		Hashtable htStrorageInfo = new Hashtable();
		String status = "";
		try{

			URLConnection storElementsUrlConnection = conn.getURLConnection(mainUI.sessInfo, ClientApplication.StorageInfo_URL);
			HttpURLConnection storElementsHttpConn = (HttpURLConnection)storElementsUrlConnection;
			DataOutputStream dosData = new DataOutputStream(storElementsUrlConnection.getOutputStream());
			// Same length-prefixed layout as the user request, but the bytes here come from the
			// platform default charset.
			byte[] corpInfo = strCorpId.getBytes();
			dosData.writeInt(corpInfo.length);
			dosData.write(corpInfo,0,corpInfo.length);
			dosData.flush();
			dosData.close();
			try
			{

			   // The code treats a 302 response as an expired session: it shows a message and
			   // exits the whole application.
			   if(storElementsHttpConn.getResponseCode() == 302 ){
			  	log.info(mainUI.userId+"_"+mainUI.corpId+"  Session timeout.");
		  	   Dialog.message(19);
		       	   System.exit(0);
			   }
			   ObjectInputStream ois = openStorageInfoStream(storElementsUrlConnection.getInputStream());
			   htStrorageInfo = (Hashtable)ois.readObject();
			}
			catch(Exception e){
			    log.error(mainUI.userId+"_"+mainUI.corpId+"  Problem in getting CorporateName."+e);
			}
		}

		catch (Exception e) {
			log.error("Problem connecting to server." + e);
			Dialog.message(16);
			dispose();
		}

		return htStrorageInfo;
	}

	/**
	 * Wraps the response in an ObjectInputStream that resolves only classes from the java.lang,
	 * java.util and java.math packages. Any other class makes deserialization throw
	 * InvalidClassException, which getStorageInfo logs.
	 */
	private static ObjectInputStream openStorageInfoStream(InputStream in) throws IOException {
		return new ObjectInputStream(in) {
			protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName();
				// Array descriptors are checked by their element type: "[[I" names a primitive
				// element and passes straight through, while "[Ljava.util.Date;" is reduced to
				// java.util.Date before the package check.
				int start = name.lastIndexOf('[') + 1;
				if (start > 0) {
					if (name.charAt(start) != 'L') {
						return super.resolveClass(desc);
					}
					name = name.substring(start + 1, name.length() - 1);
				}
				int dot = name.lastIndexOf('.');
				String pkg = dot < 0 ? "" : name.substring(0, dot);
				if (!pkg.equals("java.lang") && !pkg.equals("java.util") && !pkg.equals("java.math")) {
					throw new InvalidClassException(desc.getName(), "class not permitted in storage info");
				}
				return super.resolveClass(desc);
			}
		};
	}

	/**
	 * Every action event delivered to this listener closes the dialog.
	 */
	public void actionPerformed(ActionEvent e) {
	   cancel();
	}

	void actionButton_actionPerformed(ActionEvent e) {
	}

	void actionButton_keyPressed(KeyEvent e) {
    }

	void actionButton_keyReleased(KeyEvent e) {
	}

	void actionButton_keyTyped(KeyEvent e) {
	}

}
