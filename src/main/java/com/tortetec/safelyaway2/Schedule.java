/*
 * Lets the user pick a backup time and weekdays in a Swing panel, saves that choice in a
 * properties file named "Schedule" under ClientApplication.userDir, and, run as a thread, checks
 * the clock once a minute to start VS1.BackupData() when the saved schedule is due. schedulePanel
 * builds the controls, calls readSelection to load the saved schedule, and wires the Set and Clear
 * buttons, the scroll bar and the key and focus handlers. The handlers edit the shared hour, min,
 * D1 to D7 and sel fields, and writeSelection saves them and copies the time into sHourCurrent and
 * sMinCurrent. run() reads only the saved copies and the autoBackup and autoBackup1 flags, so an
 * edit takes effect only after it is saved. Weekly schedules use autoBackup; a schedule with no
 * days runs once today and uses autoBackup1.
 */
package com.tortetec.safelyaway2;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Category;

/**
 * The Swing event thread and this class's own run() loop share the public fields. The key and
 * focus callbacks are the event-thread side, and the loop started through Thread.start() is the
 * clock side.
 */
public class Schedule extends Thread implements KeyListener, FocusListener {

	private static final long serialVersionUID = -5562408640311796738L;
	/**
	 * log4j logger, used here only to record when a scheduled backup starts.
	 */
	Category log = Category.getInstance(Schedule.class.getName());

	/**
	 * Main window. run() reads its manualbackup flag, asks its BFS1 to save the local backup
	 * selection, and starts the backup with BackupData().
	 */
	public MainUI VS1;
	public JPanel SDsPPanel1;
	public ClientApplication model;	

	public JLabel SDsPL1,SDsPL2,SDsPL3;
	public JButton SDsPB3,SDsPB4;
	public JScrollBar SDsPSb1,SDsPSb2;
	public JTextArea SDsPTxa1; // status text
	
	public JTextField SDsPTx1; // hour
	public JTextField SDsPTx2; // minute
	public JTextField SDsPTx3; // ":" separator
	public JTextField SDsPTx4;	
	
	// day check boxes from Sunday (SDsPJc1) to Saturday (SDsPJc7)
	public JCheckBox SDsPJc1,SDsPJc2,SDsPJc3,SDsPJc4,SDsPJc5,
						SDsPJc6,SDsPJc7,Jc1;

	/**
	 * hour (0 to 23) and min (0 to 59) are the values being edited, changed by the scroll bar, the
	 * keys and readSelection, and saved by writeSelection. barAdjust holds the last scroll bar
	 * value so the next event can tell which way the bar moved.
	 */
	public int min,hour,barAdjust=0;
	/**
	 * sHour and sMin are the field texts, for example "09". sHourCurrent and sMinCurrent are the
	 * time run() compares against, and only readSelection and writeSelection set them.
	 */
	public String sHour,sMin,sHourCurrent,sMinCurrent;
	/**
	 * One slot per weekday, indexed by Calendar.DAY_OF_WEEK minus 1, so Sunday (1) is slot 0 and
	 * Saturday (7) is slot 6. The string "true" marks a selected day.
	 */
	public String sel[] =new String[7];

	// D1 to D7: Sunday to Saturday selected
	public boolean D1,D2,D3,D4,
					D5,D6,D7,autoBackup,autoBackup1,autoBackupRun;


	/**
	 * Picks which field the scroll bar steps, "hour" or "minute". focusGained sets it to match the
	 * last focused field.
	 */
	private String adjustUnit = "minute";
		
	/**
	 * Day names, each followed by a comma, for example "Sunday,Monday,", appended to the status
	 * text.
	 */
	private String selectedDays = "";
	
	private boolean repeat = false; // repeat the backup at the selected repeat hours
	private boolean repeating = false; // repeat flag in effect for the running schedule
	private Object[] repeatTimes = new Object[0]; // repeat times in list(UI)
	private Object[] repeatHours = new Object[0]; // repeat times in hour(backend)
	private int minRepeatHour = 0; // minimum hour in repeat times 
	private int maxRepeatHour = 0; // maximum hour in repeat times
	
	/**
	 * hourLabels maps hour strings "0" to "23" to 12-hour labels, and labelHours maps them back.
	 * For example "13" maps to "1.00 P.M". They convert between repeatTimes (labels) and
	 * repeatHours (hour strings).
	 */
	private HashMap hourLabels = new HashMap();
	private HashMap labelHours = new HashMap();
	
	/**
	 * Set to true when run() starts a backup. Nothing in this class reads it.
	 */
	boolean schedule = false;

	/**
	 * Only resets the flags and fills the label maps. The saved file is read in schedulePanel, so
	 * until that runs both schedule flags stay false and run() starts nothing.
	 */
	public Schedule(MainUI mui)
	{
		VS1 = mui;
		autoBackup = false;
		autoBackup1 = false;
		autoBackupRun = false;				
		
		setHashMap();		
	}
	
	
	/**
	 * Keys are decimal strings with no leading zero, so a lookup for "09" finds nothing. Each of
	 * the 24 hours is put in both maps so that each direction reverses the other.
	 */
	public void setHashMap(){
		hourLabels.put("0","12.00 A.M");
		hourLabels.put("1","1.00 A.M");
		hourLabels.put("2","2.00 A.M");
		hourLabels.put("3","3.00 A.M");
		hourLabels.put("4","4.00 A.M");
		hourLabels.put("5","5.00 A.M");
		hourLabels.put("6","6.00 A.M");
		hourLabels.put("7","7.00 A.M");
		hourLabels.put("8","8.00 A.M");
		hourLabels.put("9","9.00 A.M");
		hourLabels.put("10","10.00 A.M");
		hourLabels.put("11","11.00 A.M");
		hourLabels.put("12","12.00 P.M");
		hourLabels.put("13","1.00 P.M");
		hourLabels.put("14","2.00 P.M");
		hourLabels.put("15","3.00 P.M");
		hourLabels.put("16","4.00 P.M");
		hourLabels.put("17","5.00 P.M");
		hourLabels.put("18","6.00 P.M");
		hourLabels.put("19","7.00 P.M");
		hourLabels.put("20","8.00 P.M");
		hourLabels.put("21","9.00 P.M");
		hourLabels.put("22","10.00 P.M");
		hourLabels.put("23","11.00 P.M");
		
		labelHours.put("12.00 A.M","0");
		labelHours.put("1.00 A.M","1");
		labelHours.put("2.00 A.M","2");
		labelHours.put("3.00 A.M","3");
		labelHours.put("4.00 A.M","4");
		labelHours.put("5.00 A.M","5");
		labelHours.put("6.00 A.M","6");
		labelHours.put("7.00 A.M","7");
		labelHours.put("8.00 A.M","8");
		labelHours.put("9.00 A.M","9");
		labelHours.put("10.00 A.M","10");
		labelHours.put("11.00 A.M","11");
		labelHours.put("12.00 P.M","12");
		labelHours.put("1.00 P.M","13");
		labelHours.put("2.00 P.M","14");
		labelHours.put("3.00 P.M","15");
		labelHours.put("4.00 P.M","16");
		labelHours.put("5.00 P.M","17");
		labelHours.put("6.00 P.M","18");
		labelHours.put("7.00 P.M","19");
		labelHours.put("8.00 P.M","20");
		labelHours.put("9.00 P.M","21");
		labelHours.put("10.00 P.M","22");
		labelHours.put("11.00 P.M","23");
		
	}

	/**
	 * Clears and rebuilds the whole panel with a null layout and absolute bounds. Each call makes
	 * new components and new listeners. The saved schedule is loaded partway through, so the
	 * fields and status show the stored values rather than the current clock.
	 */
	public void schedulePanel(JPanel contentPanel)
	{
		//For Adjusting the 'clock time' for executing the 'automatic backups'
		this.SDsPPanel1 = contentPanel;
		this.SDsPPanel1.invalidate();
		this.SDsPPanel1.removeAll();

		this.SDsPPanel1.setFont(new java.awt.Font("Dialog", 0, 12));
		this.SDsPPanel1.setLayout(null);
		this.SDsPPanel1.setBackground(null);
		this.SDsPPanel1.setForeground(java.awt.Color.black);

		//JLabels
		SDsPL1 = new JLabel();
		SDsPL2 = new JLabel();
		SDsPL3 = new JLabel();

		//JButtons
		SDsPB3 = new JButton();
		SDsPB4 = new JButton();

		//JTextFields
		SDsPTx1 = new JTextField();
		SDsPTx2 = new JTextField();
		SDsPTx3 = new JTextField();
		SDsPTx4 = new JTextField();

		//JTextAreas
		SDsPTxa1 = new JTextArea();

		// Serves as an up/down spinner. Only the direction of each change matters, and the wide
		// range from -10000 to 10000 leaves room for many clicks either way.
		JScrollBar timeScrollBar = new JScrollBar();
		timeScrollBar.setMinimum(-10000);
		timeScrollBar.setMaximum(10000);
		timeScrollBar.setToolTipText("Click to change scheduled backup time");
		SDsPPanel1.add(timeScrollBar);
		timeScrollBar.setBounds(310, 20*2, 20, 20);

		//JCheckBoxes
		SDsPJc1 = new JCheckBox("Sunday",false);
		SDsPJc2 = new JCheckBox("Monday",false);
		SDsPJc3 = new JCheckBox("Tuesday",false);
		SDsPJc4 = new JCheckBox("Wednesday",false);
		SDsPJc5 = new JCheckBox("Thursday",false);
		SDsPJc6 = new JCheckBox("Friday",false);
		SDsPJc7 = new JCheckBox("Saturday",false);
		
		
		setLabelProperties(SDsPL1," Note : Please select time and days of week and press Set Schedule button.",SDsPPanel1,0,0,420,20,java.awt.Color.white,SwingConstants.LEFT);
		SDsPL1.setBackground(java.awt.Color.gray);
		SDsPL1.setForeground(java.awt.Color.white);
		SDsPL1.setOpaque(true);
		SDsPL1.setDebugGraphicsOptions(0);

		
		setLabelProperties(SDsPL2,"Select the time of the day to run Automatic Backup ",SDsPPanel1,10,40,250,20,java.awt.Color.black,SwingConstants.LEFT);
		setLabelProperties(SDsPL3,"Select the days of the week to run Automatic Backup ",SDsPPanel1,10,70,260,20,java.awt.Color.black,SwingConstants.LEFT);
		
		// The current time is the default. It stays in place when readSelection finds no file and
		// is restored below when the loaded values are out of range.
		Calendar cal = Calendar.getInstance();
		hour = cal.get(Calendar.HOUR_OF_DAY);
		min = cal.get(Calendar.MINUTE);
		// setTextFieldProperties registers this object as key and focus listener, which connects
		// keyReleased, focusGained and focusLost to the hour and minute fields.
		setTextFieldProperties(SDsPTx1,"",SDsPPanel1,260,40,20,20,java.awt.Color.white,java.awt.Color.white,true);
		setTextFieldProperties(SDsPTx2,"",SDsPPanel1,285,20*2,20,20,java.awt.Color.white,java.awt.Color.white,true);		
		setTextFieldProperties(SDsPTx3,"",SDsPPanel1,262+18,20*2,5,20,java.awt.Color.white,java.awt.Color.white,true);
		SDsPTx3.setEditable(false);
		SDsPTx3.setText(":");
						

		SDsPTxa1.setWrapStyleWord(true);
		SDsPTxa1.setLineWrap(true);
		SDsPTxa1.setFont( new java.awt.Font("Dialog", 0, 11));		
		SDsPTxa1.setText("");
		SDsPTxa1.setOpaque(true);
		SDsPTxa1.setEditable(false);
		SDsPTxa1.setFont(new java.awt.Font("Dialog", 0, 11));
		SDsPPanel1.add(SDsPTxa1);
		SDsPTxa1.setBackground(null);
		SDsPTxa1.setBounds(10,260,420,40);
		SDsPTxa1.setForeground(java.awt.Color.black);
		
		SDsPJc1.setBounds(10,100,200,20);
		SDsPJc1.setFont(new java.awt.Font("Dialog", 0, 11));
		
		SDsPJc2.setBounds(10,120,200,20);
		SDsPJc2.setFont(new java.awt.Font("Dialog", 0, 11));
		
		SDsPJc3.setBounds(10,140,200,20);
		SDsPJc3.setFont(new java.awt.Font("Dialog", 0, 11));
		
		SDsPJc4.setBounds(10,160,200,20);
		SDsPJc4.setFont(new java.awt.Font("Dialog", 0, 11));
		
		SDsPJc5.setBounds(10,180,200,20);
		SDsPJc5.setFont(new java.awt.Font("Dialog", 0, 11));
		
		SDsPJc6.setBounds(10,200,200,20);
		SDsPJc6.setFont(new java.awt.Font("Dialog", 0, 11));
		
		SDsPJc7.setBounds(10,220,200,20);
		SDsPJc7.setFont(new java.awt.Font("Dialog", 0, 11));
		
		SDsPPanel1.add(SDsPJc1);
		SDsPPanel1.add(SDsPJc2);
		SDsPPanel1.add(SDsPJc3);
		SDsPPanel1.add(SDsPJc4);
		SDsPPanel1.add(SDsPJc5);
		SDsPPanel1.add(SDsPJc6);
		SDsPPanel1.add(SDsPJc7);
		
		//Reading the previously saved schedules for editting
		readSelection();
		
		// readSelection defaults a missing Hour or Minute key to -1. For example a file without
		// Hour gives hour -1, which falls back here to the current hour.
		if((hour<0) || (hour>23))
		{
			hour = cal.get(Calendar.HOUR_OF_DAY);
		}

		if((min<0) || (min>59))
		{
			min = cal.get(Calendar.MINUTE);
		}

		// Pads to two digits, so minute 5 shows as "05". The hour is padded the same way below.
		if(min<10)
		{
			SDsPTx2.setText("0"+Integer.toString(min));
		}
		else
		{
			SDsPTx2.setText(Integer.toString(min));
		}
		
		if(hour<10)
		{
			SDsPTx1.setText("0"+Integer.toString(hour));
		}
		else
		{
			SDsPTx1.setText(Integer.toString(hour));
		}

		// Rebuilds sel and the status day list from the loaded D flags. Slots for days that are
		// not selected are left unchanged.
		selectedDays = ""; // initialize the saved selected days
		if(D1)
		{
			SDsPJc1.setSelected(true);
			sel[0] = "true";
			selectedDays = selectedDays + "Sunday,";
		}
		if(D2)
		{
			SDsPJc2.setSelected(true);
			sel[1] = "true";
			selectedDays = selectedDays + "Monday,";
		}
		if(D3)
		{
			SDsPJc3.setSelected(true);
			sel[2] = "true";
			selectedDays = selectedDays + "Tuesday,";
		}
		if(D4)
		{
			SDsPJc4.setSelected(true);
			sel[3] = "true";
			selectedDays = selectedDays + "Wednesday,";
		}
		if(D5)
		{
			SDsPJc5.setSelected(true);
			sel[4] = "true";
			selectedDays = selectedDays + "Thursday,";
		}
		if(D6)
		{
			SDsPJc6.setSelected(true);
			sel[5] = "true";
			selectedDays = selectedDays + "Friday,";
		}
		if(D7)
		{
			SDsPJc7.setSelected(true);
			sel[6] = "true";
			selectedDays = selectedDays + "Saturday,";
		}
		
		sHour = SDsPTx1.getText();
		sMin = SDsPTx2.getText();
		

		// Any selected day makes the schedule weekly. Otherwise a one-time schedule is active only
		// if the saved time is still ahead today. With the clock at 14:30, a saved 15:00 sets
		// autoBackup1, a saved 13:00 shows the schedule.lbl4 text, and a saved 14:10 leaves the
		// status empty.
		if(D1||D2||D3||D4||D5||D6||D7)
		{
			autoBackup = true;
			System.out.println("step1");
			SDsPTxa1.setText(ClientApplication.cipherprop.getProperty("schedule.lbl3")+" "+sHour+":"+sMin+" on "+selectedDays);
			System.out.println("step2");
		}else{
			if(hour>cal.get(Calendar.HOUR_OF_DAY)){
				autoBackup1 = true;
			SDsPTxa1.setText(ClientApplication.cipherprop.getProperty("schedule.lbl3")+" "+sHour+":"+sMin+" for only today.");
			}
			else if(hour==cal.get(Calendar.HOUR_OF_DAY))
			{
				if(min>cal.get(Calendar.MINUTE)){
					autoBackup1 = true;
					SDsPTxa1.setText(ClientApplication.cipherprop.getProperty("schedule.lbl3")+" "+sHour+":"+sMin+" for only today.");	
				}
			}else{
				SDsPTxa1.setText(ClientApplication.cipherprop.getProperty("schedule.lbl4"));	
			}
		}
		

		// Both buttons sit at fixed positions in the null-layout panel. The command strings match
		// their labels.
		setButtonProperties(SDsPB3,SDsPPanel1,"Click here to confirm automatic backup.","Set Schedule","Set Schedule",180,360,120,25);
		setButtonProperties(SDsPB4,SDsPPanel1,"Click here to clear automatic backup.","Clear Schedule","Clear Schedule",50,360,120,25);

		//Handles the action event for clicking confirm button for scheduling automatic backup.

		SDsPB3.addActionListener(new ActionListener(){
			// Set Schedule first rewrites both fields from hour and min, so sHour and sMin read
			// the padded form ("7" becomes "07"). Next it copies each checkbox into its D flag and
			// sel slot. It saves a weekly schedule if any day is checked, a one-time schedule if
			// the time is still ahead today, and otherwise shows an error without saving.
			public void actionPerformed(ActionEvent e)
			{
				update(0);
				update(1);

				//Retrieving the components
				sHour=SDsPTx1.getText();
				sMin=SDsPTx2.getText();
				
				String displayText;
				
				String selDays = "";
								
				
				// Unchecked days get an empty sel slot, so run() no longer matches them.
				if(SDsPJc1.isSelected())
				{
					D1=true;
					sel[0]="true";
					selDays = selDays+"Sunday,";
				}
				else
				{
					D1=false;
					sel[0]="";
				}

				if(SDsPJc2.isSelected())
				{
					D2=true;
					sel[1]="true";
					selDays = selDays+"Monday,";
				}
				else
				{
					D2=false;
					sel[1]="";
				}

				if(SDsPJc3.isSelected())
				{
					D3=true;
					sel[2]="true";
					selDays = selDays+"Tuesday,";
				}
				else
				{
					D3=false;
					sel[2]="";
				}

				if(SDsPJc4.isSelected())
				{
					D4=true;
					sel[3]="true";
					selDays = selDays+"Wednesday,";
				}
				else
				{
					D4=false;
					sel[3]="";
				}

				if(SDsPJc5.isSelected())
				{
					D5=true;
					sel[4]="true";
					selDays = selDays+"Thursday,";
				}
				else
				{
					D5=false;
					sel[4]="";
				}

				if(SDsPJc6.isSelected())
				{
					D6=true;
					sel[5]="true";
					selDays = selDays+"Friday,";
				}
				else
				{
					D6=false;
					sel[5]="";
				}

				if(SDsPJc7.isSelected())
				{
					D7=true;
					sel[6]="true";
					selDays = selDays+"Saturday,";
				}
				else
				{
					D7=false;
					sel[6]="";
				}
				
				// Weekly case. writeSelection saves the file and makes this time the one run()
				// uses.
				if((D1||D2||D3||D4||D5||D6||D7))
				{
					displayText = "Automatic backup will run at "+sHour+":"+sMin+" on "+selDays;
					displaySuccess(displayText,ClientApplication.cipherprop.getProperty("window.title"));
					System.out.print("step3");
					SDsPTxa1.setText(ClientApplication.cipherprop.getProperty("schedule.lbl3") + " " +sHour+":"+sMin+" on "+selDays);
					System.out.print("step4");

					autoBackup=true;

					writeSelection();

				}
				else
				{
				
					Calendar cal = Calendar.getInstance();
					int currhr = cal.get(Calendar.HOUR_OF_DAY);
					int currmin = cal.get(Calendar.MINUTE);

					// One-time case, compared with the current clock. At 14:30, 15:05 is accepted
					// because the hour is later. 14:45 is accepted by the equal-hour branch
					// because 45 > 30. 14:30 is rejected because the minute is not greater.
					if(Integer.parseInt(sHour)>currhr)
					{
						displayText = "Automatic backup will run at "+sHour+":"+sMin+" only for today.";
						displaySuccess(displayText,ClientApplication.cipherprop.getProperty("window.title"));
						
						autoBackup1=true;
						// Clearing autoBackup makes run() take the one-time branch instead of the
						// weekly one.
						autoBackup=false;
						SDsPTxa1.setText(ClientApplication.cipherprop.getProperty("schedule.lbl3") + " "+sHour+":"+sMin+" only for today.");	

						writeSelection();

					}
						
					else if(Integer.parseInt(sHour)==currhr)	
					{
						if(Integer.parseInt(sMin)<=currmin)
						{
							displayError("You have choosen the completed time.\nPlease change your time or select some days for automatic backup.","Automatic Backup");									
						}
						else//Automatic backup will run at the same time as current time is lesser than the scheduled time.
						{
							displayText = "Automatic backup run at "+sHour+":"+sMin+" for only today.";
							displaySuccess(displayText,ClientApplication.cipherprop.getProperty("window.title"));
							
							autoBackup1=true;
							autoBackup=false;
							SDsPTxa1.setText(ClientApplication.cipherprop.getProperty("schedule.lbl3")+" "+sHour+":"+sMin+" only today.");	
					
							writeSelection();

						}
							
					}
					else//selected backup time is less then current time
					{
						// Nothing is saved here, so the previous file and flags stay as they were.
						displayError("The time you have scheduled for backup has already elapsed.\nPlease change your time and select the day.","Automatic Backup");						
					}
									
				}

			}
		});		

		//handles the action event for clicking clear button when user wants to remove the 'Automatic backup' schedule.
		SDsPB4.addActionListener(new ActionListener()
		{
			// Clear unchecks every day, drops both schedule flags so run() starts nothing, and
			// deletes the saved file so the next readSelection finds none. The sel slots and saved
			// times are not reset.
			public void actionPerformed(ActionEvent e)
			{
				SDsPJc1.setSelected(false);
				SDsPJc2.setSelected(false);
				SDsPJc3.setSelected(false);
				SDsPJc4.setSelected(false);
				SDsPJc5.setSelected(false);
				SDsPJc6.setSelected(false);
				SDsPJc7.setSelected(false);
				
				D1 = false;
				D2 = false;
				D3 = false;
				D4 = false;
				D5 = false;
				D6 = false;
				D7 = false;
				autoBackup=false;
				autoBackup1=false;
				
				displaySuccess("Automatic backups are cleared",ClientApplication.cipherprop.getProperty("window.title"));
				SDsPTxa1.setText(ClientApplication.cipherprop.getProperty("schedule.lbl4"));	
				File f = new File(ClientApplication.userDir+"Schedule");
				f.delete();
			}
		});

		
		// A vertical scroll bar's value falls when its up arrow is clicked, so a smaller value
		// than last time means increase. Each step wraps, so hour 23 becomes 0 and minute 0
		// stepping down becomes 59. The text is set unpadded, for example "7", until update() pads
		// it.
		timeScrollBar.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                boolean increase = (e.getValue() < barAdjust); 
                barAdjust = e.getValue();
                
                if (increase) {                                      
                  if (adjustUnit.equals("hour")) {
	          	        // Moving focus to the stepped field keeps adjustUnit and the highlight on
	          	        // it, so the next click steps the same field.
	          	        SDsPTx1.requestFocus();
	          	        int tempHour;
	          	        // The field text must parse as an integer, or parseInt throws here.
	          	        tempHour=Integer.parseInt(SDsPTx1.getText());
	          	        tempHour = tempHour+1;
	          	        
	          	        if(tempHour < 0)
	          	            tempHour = 23;
	          	        else if (tempHour > 23)
	          	            tempHour = 0;
	          	       
	          	        hour = tempHour;
	          	        SDsPTx1.setText(Integer.toString(hour));
	          	        SDsPTx1.selectAll();	          	        
	          	        adjustUnit = "hour";
                  } else if (adjustUnit.equals("minute")) {		                  
		                  SDsPTx2.requestFocus();
		                  int tempMin;
		                  tempMin=Integer.parseInt(SDsPTx2.getText());	          	                		                    
		                  tempMin = tempMin+1;
		          	        
		                  if(tempMin < 0)
		                      tempMin = 59;
		                  else if (tempMin > 59)
		                      tempMin = 0;		                  
		          	        		                  
		                  min = tempMin;
		                  SDsPTx2.setText(Integer.toString(min));
		                  SDsPTx2.selectAll();		                  
		                  adjustUnit = "minute";
                  }
                } else {                      
                	  if (adjustUnit.equals("hour")) {
                		    SDsPTx1.requestFocus();
	      	        	    int tempHour;
	      	        	    tempHour=Integer.parseInt(SDsPTx1.getText());
	      	        	            	        	        
	      	        	    tempHour = tempHour-1;
	      	        	        
	      	        	    if(tempHour < 0)
	      	        	        tempHour = 23;
	      	        	    else if (tempHour > 23)
	      	        	        tempHour = 0;
	      	        	        
	      	        	    hour = tempHour;
	      	        	    SDsPTx1.setText(Integer.toString(hour));
	      	        	    SDsPTx1.selectAll();	      	        	        
	      	        	    adjustUnit = "hour";
                	  } else if (adjustUnit.equals("minute")) {
			                  SDsPTx2.requestFocus();
			                  int tempMin;
			                  tempMin=Integer.parseInt(SDsPTx2.getText());
			          	        			                  	     
			                  tempMin = tempMin-1;
			          	        
			                  if(tempMin < 0)
			                      tempMin = 59;
			                  else if (tempMin > 59)
			                      tempMin = 0;
			          	        		                  
			                  min = tempMin;
			                  SDsPTx2.setText(Integer.toString(min));
			                  SDsPTx2.selectAll();			                                    
			                  adjustUnit = "minute";                	 
                	  }                	 
                }
            }
		});
		
		SDsPTx2.selectAll();
	}//end of schedulePanel.

	/**
	 * Redraws the hour field (dig 0) or minute field (dig 1) from the stored value with a leading
	 * zero. For example hour 7 shows "07" and minute 42 shows "42". A value above range is shown
	 * as "00" in the text only. Any other dig does nothing.
	 */
	public void update(int dig)
	{
		if(dig==0)
		{
			if(hour < 10)
				SDsPTx1.setText("0" + Integer.toString(hour));
			else if(hour <= 24)
				SDsPTx1.setText(Integer.toString(hour));
			else
				SDsPTx1.setText("00");

			SDsPTx1.selectAll();
		}
		else if(dig==1)
		{
			if(min < 10)
				SDsPTx2.setText("0" + Integer.toString(min));
			else if(min <= 59)
				SDsPTx2.setText(Integer.toString(min));
			else
			{
				SDsPTx2.setText("00");
				SDsPTx2.selectAll();
			}
		}
	}

	/**
	 * Runs after the typed character has reached the field, and setText then overwrites it with
	 * the computed value. Arrow keys step with wrap-around as the scroll bar does. Digit keys
	 * combine the typed digit with the stored value.
	 */
	public void keyReleased(KeyEvent e)
	{
		if((e.getKeyCode() == e.VK_UP) || (e.getKeyCode() == e.VK_DOWN) || (e.getKeyCode() >= e.VK_0 && e.getKeyCode() <= e.VK_9))
		{
			if(e.getSource() == SDsPTx1)
			{
				if(SDsPTx1.getText().length() > 0)
				{
					if((e.getKeyCode() == e.VK_UP) || (e.getKeyCode() == e.VK_DOWN))
					{
						int tempHour;
						tempHour=Integer.parseInt(SDsPTx1.getText());
						
						if(e.getKeyCode() == e.VK_UP)
							tempHour++;
						else
							tempHour--;
						
						if(tempHour < 0)
							tempHour = 23;
						else if (tempHour > 23)
							tempHour = 0;
						
						hour = tempHour;
						SDsPTx1.setText(Integer.toString(hour));
						SDsPTx1.selectAll();
					}	
					else
					{
						// VK_0 to VK_9 are 48 to 57, the same as the characters '0' to '9', so
						// subtracting 48 gives the digit. Keypad digits have other codes and go to
						// the final else branch.
						int s = e.getKeyCode() - 48;					
						
						String t = Integer.toString(hour);						
						
						// One-digit hour: after 1 any digit is appended (1 then 5 gives 15). After
						// 2 a digit below 4 is appended (2 then 3 gives 23) and a larger digit
						// starts over. After any other digit the new digit starts over. A
						// two-digit hour of 10 or more is replaced by the digit only when the
						// digit is 0, 1 or 2, so 15 then 8 stays 15.
						if(t.length() == 1)
						{
							if(hour == 1)
							{						
								hour = Integer.parseInt(t + Integer.toString(s));
							}
							else if(hour == 2)
							{
								if(s < 4)
									hour = Integer.parseInt(t + Integer.toString(s));
								else
									hour = s;
							}							
							else									
							{
								hour = s;
							}
						}
						else if(t.length() == 2)
						{
			
							if (hour > 10)
							{
								if(s <= 2)
									hour = s;
							}
							else if(hour == 2)
							{
								if(s < 4)
									hour = Integer.parseInt(t + Integer.toString(s));
								else
									hour = s;								
							}
							else if(hour>10 || hour<=24)
							{
								if(s < 3)
									hour = s;
							}
						}
			
						SDsPTx1.setText(Integer.toString(hour));
						SDsPTx1.selectAll();
					}
		
				}
			}
			else if(e.getSource() == SDsPTx2)
			{
				if(SDsPTx2.getText().length() > 0)
				{
					if((e.getKeyCode() == e.VK_UP) || (e.getKeyCode() == e.VK_DOWN))
					{
						int tempMin;
						tempMin=Integer.parseInt(SDsPTx2.getText());
						
						if(e.getKeyCode() == e.VK_UP)
							tempMin++;
						else
							tempMin--;
						
						if(tempMin < 0)
							tempMin = 59;
						else if (tempMin > 59)
							tempMin = 0;
						
						min = tempMin;
						SDsPTx2.setText(Integer.toString(min));
						SDsPTx2.selectAll();
					}	
					else
					{
						int s = e.getKeyCode() - 48;					
						
						String tm = Integer.toString(min);						
						
						// One-digit minute under 6 takes the new digit as its second digit (4 then
						// 7 gives 47). Any other minute starts over with the digit (7 then 3 gives
						// 3).
						if(tm.length() == 1)
						{
							if(min < 6)
								min = Integer.parseInt(tm + Integer.toString(s));
							else
								min = s;
						}
						else if(tm.length() == 2)
						{
							min = s;			
						}
			
						SDsPTx2.setText(Integer.toString(min));
						SDsPTx2.selectAll();
					}
				}
				
			}
			
		}
		else if((e.getKeyCode() == e.VK_LEFT) && (e.getSource() == SDsPTx2))
		{
			// Left and right arrows move between the minute and hour fields and select the text so
			// the next digit replaces it.
			SDsPTx1.requestFocus();	
			SDsPTx1.selectAll();
		}
		else if((e.getKeyCode() == e.VK_RIGHT) && (e.getSource() == SDsPTx1))
		{
			SDsPTx2.requestFocus();	
			SDsPTx2.selectAll();
		}
		else 
		{
			// Any other key, such as a letter, is discarded by redrawing the field from the stored
			// value.
			if(e.getSource() == SDsPTx1)
			{
				update(0);
			}
			else if(e.getSource() == SDsPTx2)
			{
				update(1);
			}
		}	
		
	}//end of keyReleased().

	public void keyPressed(KeyEvent e) {
		
	}
	public void keyTyped(KeyEvent e) {

	}


	/**
	 * Leaving a field redraws it padded, which undoes partial or invalid text.
	 */
	public void focusLost(FocusEvent e)
	{
		if(e.getSource() == SDsPTx1)
		{
			update(0);
		}
		else if(e.getSource() == SDsPTx2)
		{
			update(1);
		}
	}

	/**
	 * Records which field the scroll bar should step.
	 */
	public void focusGained(FocusEvent e)
	{
		if(e.getSource() == SDsPTx1)
		{
			SDsPTx1.selectAll();
			adjustUnit = "hour";
		}
		else if(e.getSource() == SDsPTx2)
		{
			SDsPTx2.selectAll();
			adjustUnit = "minute";
		}
	}

	/**
	 * Polls once a minute. Weekly mode runs when today's sel slot is "true" and either the hour
	 * and minute equal the saved ones or, with repeat on, the minute is 0 and the hour is listed
	 * in repeatHours. One-time mode makes the same time test without the day check and then clears
	 * itself. A match is skipped when VS1.manualbackup is set.
	 */
	public void run()
	{
		while(true)
		{

			try
			{
				Calendar cal;
				cal = Calendar.getInstance();
				// DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so day - 1 selects the matching
				// sel slot.
				int hr = cal.get(Calendar.HOUR_OF_DAY);
				int mi = cal.get(Calendar.MINUTE);
				int day = cal.get(Calendar.DAY_OF_WEEK);
				boolean backup = false;					
				
				if(autoBackup==true)
				{
					if(sel[(day-1)]=="true")
					{
						backup = false;
						
						if(repeating) { // when repeat is selected
							
							// Repeat hours fire only at minute 0. With repeatHours
							// {"9","13","17"}, backups start at 9:00, 13:00 and 17:00.
							if(mi == 0) { // when current time minute is 0
								for(int i=0;i<repeatHours.length;i++) {
									if(hr==Integer.parseInt((String)repeatHours[i])) {
										backup = true;
										break;
									}
								}
							}
							
						} else { // when repeat is not selected 

							// Saved times parse without their padding, so "09" matches hour 9.
							// These strings must already have been set by readSelection or
							// writeSelection.
							if((hr==Integer.parseInt(sHourCurrent))&&(mi==Integer.parseInt(sMinCurrent)))
							{						
								backup = true;	
							}
						}
														
							if (backup)
							{
								
								if(!VS1.manualbackup)
								{							
									// The local backup selection is saved before BackupData()
									// starts the backup.
									VS1.BFS1.writeLocalBackupSelection(ClientApplication.localBackups);
									autoBackupRun=true;
									autoBackup=true;
									schedule = true;
									log.info("********Schedule Backup Started "+cal.getTime()+ "********");
									ClientApplication.stringBuffer.setLength(0);
									ClientApplication.stringBuffer.append("********Schedule Backup Started "+cal.getTime() + "********");							
									VS1.BackupData();//start backup
									
								}
								else
								{
									System.out.println("automatic backup will not start due to manual backup running ");
								}
								if(!autoBackup)	{
									SDsPTxa1.setText(ClientApplication.cipherprop.getProperty("schedule.lbl4"));
									autoBackup1=false;
								}
							}
						
					}
				
				}
				else if (autoBackup1==true)// 'Automatic Backup' is not selected for any days
				{	
					
					backup = false;
					boolean clear = false;				
					
					if(repeating) { // when repeat is selected
						
						if(mi == 0) { // when current time minute is 0
							for(int i=0;i<repeatHours.length;i++) {
								if(hr==Integer.parseInt((String)repeatHours[i])) {
									backup = true;
									
									// In repeat mode the one-time schedule ends at its last repeat
									// hour. With hours 9, 13 and 17 it is cleared only after the
									// 17:00 match.
									if(maxRepeatHour==hr) 
									   clear = true;
									
									break;
								}
							}
						}
						
					} else { // when repeat is not selected 

						if((hr==Integer.parseInt(sHourCurrent))&&(mi==Integer.parseInt(sMinCurrent)))
						{						
							backup = true;
							clear = true;
						}
					}
					
					if(backup)
					{
							// A clear is applied even when the backup was skipped because a manual
							// backup was running, so that one-time schedule is dropped.
							if(!VS1.manualbackup)
							{
								VS1.BFS1.writeLocalBackupSelection(ClientApplication.localBackups);
								autoBackupRun=true;
								autoBackup1=true;
								schedule = true;
								log.info("********Schedule Backup Started "+cal.getTime()+ "********");
								ClientApplication.stringBuffer.setLength(0);
								ClientApplication.stringBuffer.append("********Schedule Backup Started "+cal.getTime() + "********");							
								VS1.BackupData();//start backup
								
							}
							else
							{
								System.out.println("automatic backup will not start due to manual backup running ");
							}
							
							// Ending a one-time schedule resets the status, turns off autoBackup1
							// and deletes the saved file so it is not loaded again.
							if(clear) {
								SDsPTxa1.setText(ClientApplication.cipherprop.getProperty("schedule.lbl4"));
								autoBackup1=false;
								new File(ClientApplication.userDir+"Schedule").delete();
							}
					}	
				}
				// The loop checks once per 60 seconds, so each clock minute is normally seen once.
				// An interrupt of this sleep makes the next check run at once; any other exception
				// waits the same 60 seconds in the catch block before the next check.
				this.sleep(60000);
			}
			catch(InterruptedException ie){
			}
			catch(Exception ex){
				// Any other exception, such as a NumberFormatException while parsing a saved hour,
				// is printed. The loop then waits 60 seconds and keeps running.
				System.out.println("Exception occured at the schedule backup : "+ex.getMessage());
				try
				{
					Thread.sleep(60000);
				}
				catch(InterruptedException ie)
				{
				}
			}
		}
	}//end of run().

	/**
	 * Loads the saved schedule file into the shared fields. If the file is missing or unreadable,
	 * nothing changes. Day flags are only ever set to true here, never back to false. A
	 * non-numeric value throws, the outer catch prints it, and the remaining keys and the live
	 * time fields are skipped.
	 */
	public void readSelection()
	{
		Properties retrieve;
		FileInputStream fin;
		File file;

		file = null;
		fin = null;
		retrieve = null;

		String fname = ClientApplication.userDir+"Schedule";
		file=new File(fname);

		try
		{
			if (file.exists() && file.canRead() )
			{
				// open file;
				try
				{
					fin = new FileInputStream(file);
				}
				catch(FileNotFoundException fnfe)
				{
					fin=null;
				}

				retrieve=new Properties();

				if (fin != null)
				{
					try
					{
						retrieve.load(fin);
					}
					catch (IOException ioe)
					{
						retrieve=null;
					}
					finally
					{
						fin.close();
					}

					if (retrieve != null)
					{
						
						// Missing Hour or Minute keys default to "-1". schedulePanel then replaces
						// them with the current time.
						sHour=retrieve.getProperty("Hour","-1");
						sMin=retrieve.getProperty("Minute","-1");
						hour = Integer.parseInt(sHour);
						min = Integer.parseInt(sMin);
						
						// A day counts as selected only when its value is 1. A missing key
						// defaults to 0.
						if(Integer.parseInt(retrieve.getProperty("Sunday","0"))==1)
						{
							D1=true;
						}
						
						if(Integer.parseInt(retrieve.getProperty("Monday","0"))==1)
						{	
							D2=true;
						}
						
						if(Integer.parseInt(retrieve.getProperty("Tuesday","0"))==1)
						{
							D3=true;
						}
						
						if(Integer.parseInt(retrieve.getProperty("Wednesday","0"))==1)
						{
							D4=true;
						}
					
						if(Integer.parseInt(retrieve.getProperty("Thursday","0"))==1)
						{
							D5=true;
						}
						
						if(Integer.parseInt(retrieve.getProperty("Friday","0"))==1)
						{
							D6=true;
						}
						
						if(Integer.parseInt(retrieve.getProperty("Saturday","0"))==1)
						{
							D7=true;
						}
						
						if(Integer.parseInt(retrieve.getProperty("Repeat","0"))==1)
						{
							repeat=true;	
						}
						
						// read the selected repeat hours  
						String stringRepeatHours = retrieve.getProperty("RepeatTime","");					
						StringTokenizer st = new StringTokenizer(stringRepeatHours,",");
						
						// Starting at 24 and -1 lets the first real hour from 0 to 23 replace both
						// bounds.
						minRepeatHour = 24;
						maxRepeatHour = -1;
						
						if(st.countTokens()>0) {
							repeatTimes = new Object[st.countTokens()];
							repeatHours = new Object[st.countTokens()];
							
							int index = 0;
							String strHour = "";
							// Each comma-separated hour is stored both as a label and as an hour
							// string. For example "9,13,17" gives repeatHours {"9","13","17"} and
							// labels {"9.00 A.M","1.00 P.M","5.00 P.M"}, with min 9 and max 17.
							while(st.hasMoreTokens()) {						
								strHour = st.nextToken();
								repeatTimes[index] = hourLabels.get(strHour);
								repeatHours[index++] = strHour;
								
								int nextHour = Integer.parseInt(strHour);
								
								if(nextHour<=minRepeatHour)
									minRepeatHour = nextHour;
								if(nextHour>=maxRepeatHour)
									maxRepeatHour = nextHour;								
							}						
						}
						else if(stringRepeatHours.length()>0){
							repeatTimes = new Object[1];
							repeatHours = new Object[1];
							
							repeatTimes[0] = stringRepeatHours;	
							repeatHours[0] = stringRepeatHours;
							
							minRepeatHour = Integer.parseInt(stringRepeatHours);
							maxRepeatHour = Integer.parseInt(stringRepeatHours);						
						} else {	
							// No saved repeat times leaves both arrays empty, so repeat mode never
							// matches an hour.
							repeatTimes = new Object[0];
							repeatHours = new Object[0];					
						}					

						// Copies the loaded time into the fields run() compares against.
						sHourCurrent = sHour;
						sMinCurrent = sMin;
						repeating = repeat;
						
					}
				}
				
			}
		}
		catch(Exception e)
		{
			System.out.println("Exception occurred while reading the previous schedule "+e.getMessage());
		}

	}//end of readSelection().


	/**
	 * Saves the current schedule over the file, creating it first if needed; FileOutputStream
	 * replaces the old contents. Hour and Minute are written unpadded ("9"), days and Repeat as
	 * "1" or "0". The saved values then become the ones run() uses.
	 */
	public void writeSelection()
	{
		Properties retrieve;
		FileOutputStream fin;
		File file;

		file = null;
		fin = null;
		retrieve = null;

		String fname = ClientApplication.userDir+"Schedule";
		file=new File(fname);
		
		try
		{
			if (file.exists() == false)
			{
				file.createNewFile();
			}

			if (file.canRead() )
			{
				// open file;
				try
				{
					fin = new FileOutputStream(file);
				}
				catch(FileNotFoundException fnfe)
				{
					fin=null;
				}

				retrieve=new Properties();

				if (fin != null)
				{
					retrieve.setProperty("Hour",Integer.toString(hour));
					retrieve.setProperty("Minute",Integer.toString(min));
					retrieve.setProperty("Sunday",D1?"1":"0");
					retrieve.setProperty("Monday",D2?"1":"0");
					retrieve.setProperty("Tuesday",D3?"1":"0");
					retrieve.setProperty("Wednesday",D4?"1":"0");
					retrieve.setProperty("Thursday",D5?"1":"0");
					retrieve.setProperty("Friday",D6?"1":"0");
					retrieve.setProperty("Saturday",D7?"1":"0");
					retrieve.setProperty("Repeat",repeat?"1":"0");
					
					// repeatHours is rebuilt from the repeatTimes labels on every save through
					// labelHours. The RepeatTime key is written only when there is at least one
					// label.
					repeatHours = new Object[repeatTimes.length];
					if(repeatTimes.length>0) {
						
						String repeatTime = "";
						
						minRepeatHour = 24;
						maxRepeatHour = -1;
						
						for(int i=0;i<repeatTimes.length;i++) {
							
							// Labels convert back to hours. For example {"9.00 A.M","1.00 P.M"}
							// gives "9,13", with minRepeatHour 9 and maxRepeatHour 13.
							repeatHours[i] = labelHours.get(repeatTimes[i]);
							
							int strHour = Integer.parseInt((String)repeatHours[i]);
							
							if(i==0)
								repeatTime = repeatTime + labelHours.get(repeatTimes[i]);
							else
								repeatTime = repeatTime +","+labelHours.get(repeatTimes[i]);
							
							if(strHour<=minRepeatHour)
								minRepeatHour = strHour;
							if(strHour>=maxRepeatHour)
								maxRepeatHour = strHour;
						}
						
						retrieve.setProperty("RepeatTime",repeatTime);
					}
					
					try
					{
						// A failure to store is ignored. The live fields below are still updated.
						retrieve.store(fin,"CipherSync Schedule Selection.");
					}
					catch(Exception ex)
					{

					}
					
					sHourCurrent = Integer.toString(hour);
					sMinCurrent = Integer.toString(min);
					repeating = repeat;
					fin.close();
				}

			}
		}
		catch(Exception e)
		{
			System.out.println("Exception occurred while reading the previous schedule "+e.getMessage());
		}
		finally
		{
			if (fin != null)
			{
				try
				{
					fin.close();
				}
				catch(IOException ioe)
				{
				}
			}
		}

	}//end of writeSelection().
	
	/**
	 * Writes day into sel[dayIndex] and replaces selectedDays with daySel.
	 */
	private void setDaySelection(boolean add, boolean clr, int dayIndex, String day, String daySel) {
		
		boolean find = clr;
		sel[dayIndex] = day;			
		selectedDays = daySel;		
	}

	/**
	 * Adds the button to the panel at a fixed position, which works because schedulePanel gives
	 * the panel a null layout.
	 */
	public void setButtonProperties(JButton button,JPanel frame,String tool,String text,String action,int x,int y,int w,int h)
	{
		button.setToolTipText(tool);
		button.setText(text);
		button.setFont( new java.awt.Font("Dialog", 0, 11));
		button.setHorizontalAlignment(SwingConstants.CENTER);
		button.setActionCommand(action);
		button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		frame.add(button);
		button.setBounds(x,y,w,h);
	}//End of setButtonProperty.

	/**
	 * Labels are opaque and cannot take focus, so keyboard focus stays in the text fields.
	 */
	public void setLabelProperties(JLabel label,String title,JPanel frame,int x,int y,int w,int h,java.awt.Color fColor,int format)
	{
		label.setRequestFocusEnabled(false);
		label.setText(title);
		label.setFont(new java.awt.Font("Dialog", 0, 11));
		label.setOpaque(true);
		frame.add(label);
		label.setBounds(x,y,w,h);
		label.setForeground(fColor);
		label.setHorizontalAlignment(format);
	}

	/**
	 * Registers this object as key and focus listener, plus an adapter that selects all text on
	 * focus, so a typed digit replaces the whole shown value. Two columns fit a padded hour or
	 * minute.
	 */
	public void setTextFieldProperties(JTextField txtF,String txt,JPanel frame,int x,int y,int w,int h,java.awt.Color fColor,java.awt.Color bColor,boolean edit)
	{
		txtF.setSelectedTextColor(fColor);
		txtF.setHorizontalAlignment(SwingConstants.CENTER);
		txtF.setMargin(new java.awt.Insets(0,0,0,0));
		txtF.setBackground(bColor);
		txtF.setEditable(edit);
		txtF.setBorder(BorderFactory.createEmptyBorder());
		txtF.setColumns(2);
		txtF.addKeyListener(this);
		txtF.addFocusListener(this);
		txtF.setText(txt);
		frame.add(txtF);
		txtF.setBounds(x,y,w,h);
		txtF.addFocusListener(new FocusAdapter()
		{
			public void focusGained(FocusEvent evt)
			{
				((JTextField)evt.getComponent()).selectAll();
			}
		});
	}//end of setTextFieldProperties.

	/**
	 * Modal message dialogs with no parent component. Each call blocks its calling thread, here
	 * the event thread, until the user closes it.
	 */
	public void displayError(String mesg,String title){JOptionPane.showMessageDialog(null,mesg,title,JOptionPane.ERROR_MESSAGE);}
	public void displaySuccess(String mesg,String title){JOptionPane.showMessageDialog(null,mesg,title,JOptionPane.INFORMATION_MESSAGE);}
}
