/*
 * Maps numeric message IDs to text from Message1 and shows it in a modal JOptionPane. message
 * picks the text, title and icon type for a one-button dialog. confirm picks text for a few IDs,
 * shows an OK/CANCEL dialog and returns the chosen index to the caller. Both fall back to the text
 * "no message" for unknown IDs, and the two methods share no IDs except 38 to 40.
 */
package com.tortetec.safelyaway2;

import javax.swing.JOptionPane;

public class Dialog 
{
	
	
	/**
	 * Blocks until the user dismisses the dialog and returns nothing, so callers learn nothing
	 * about how it was closed; confirm is the method that reports a choice.
	 */
	public static void message(int messageId)
	{
		// -1 equals JOptionPane.PLAIN_MESSAGE, the no-icon style kept by every case that does not
		// set type.
		int type=-1;
		// This stays null only for IDs that reach the default branch, which then passes a null
		// title.
		String dialogName=null;
		String msg="";
		
		
		// Every case sets msg from a Message1 constant and ends in break, so case order and the
		// blank lines between groups have no effect.
		switch(messageId)
		{			
			// IDs 0 to 3 use a plain word as the title. Of these, only case 1 sets an icon type;
			// 0, 2 and 3 keep the plain style.
			case 1:  msg= Message1.NO_CHANGE;type=JOptionPane.WARNING_MESSAGE; dialogName="Backup"; break;
			// BACKUP_SELECT is also shown by ID 41 with the information icon, so editing that
			// constant changes both dialogs.
			case 2:  msg= Message1.BACKUP_SELECT; dialogName="Backup"; break;		
			case 3:  msg= Message1.BACKUP_SUCCESS; dialogName="Backup"; break;
			case 0:  msg= Message1.GENERAL; dialogName="General"; break;
		
			// IDs 4 to 8 and 11 use the error icon, and they are the only cases that do.
			case 4:  msg= Message1.UI_HELP; dialogName="Message ID: 4"; type=JOptionPane.ERROR_MESSAGE; break;
			case 5:  msg= Message1.BUNDLE_MISSING; dialogName="Message1 ID: 5"; type=JOptionPane.ERROR_MESSAGE; break;
			case 6:  msg= Message1.CREATE_DIR_FAILED; dialogName="Message ID: 6"; type=JOptionPane.ERROR_MESSAGE; break;
			case 7:  msg= Message1.CREATE_FILES_FAILED; dialogName="Message ID: 7"; type=JOptionPane.ERROR_MESSAGE; break;
			case 8:  msg= Message1.HOME_DIR_FAILED; dialogName="Message ID: 8"; type=JOptionPane.ERROR_MESSAGE; break;
			case 9:  msg= Message1.DELETE_SUCCESS; dialogName="Message ID: 9"; type=JOptionPane.INFORMATION_MESSAGE; break;
			// DELETE_SELECT is shared with ID 42, and both use the information icon.
			case 10:  msg= Message1.DELETE_SELECT; dialogName="Message ID: 10"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 11:  msg= Message1.DELETE_FAILED; dialogName="Message ID: 11"; type=JOptionPane.ERROR_MESSAGE; break;
			case 12:  msg= Message1.RESTORE_SELECT; dialogName="Message ID: 12"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 13:  msg= Message1.RESTORE_FAILED; dialogName="Message ID: 13"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 14:  msg= Message1.RESTORE_SUCCESS; dialogName="Message ID: 14"; type=JOptionPane.INFORMATION_MESSAGE; break;
			// IDs 15 to 40 all use the warning icon.
			case 15:  msg= Message1.PROPERTIES_CHANGE; dialogName="Message ID: 15"; type=JOptionPane.WARNING_MESSAGE; break;
			case 16:  msg= Message1.CONNECTION_FAILED; dialogName="Message ID: 16"; type=JOptionPane.WARNING_MESSAGE; break;
			// BACKUP_FAILED is reused at ID 44 with the information icon instead.
			case 17:  msg= Message1.BACKUP_FAILED; dialogName="Message ID: 17"; type=JOptionPane.WARNING_MESSAGE; break;
			case 18:  msg= Message1.ONE_INSTANCE; dialogName="Message ID: 18"; type=JOptionPane.WARNING_MESSAGE; break;
			
			case 19:  msg= Message1.SESSEION_KILLED; dialogName="Message ID: 19"; type=JOptionPane.WARNING_MESSAGE; break;
			case 20:  msg= Message1.SERVER_BUSY; dialogName="Message ID: 20"; type=JOptionPane.WARNING_MESSAGE; break;
			case 21:  msg= Message1.USER_NAME; dialogName="Message ID: 20"; type=JOptionPane.WARNING_MESSAGE; break;
			case 22:  msg= Message1.PASSWORD; dialogName="Message ID: 20"; type=JOptionPane.WARNING_MESSAGE; break;
			case 23:  msg= Message1.INVALID_FIELD; dialogName="Message ID: 23"; type=JOptionPane.WARNING_MESSAGE; break;
			case 24:  msg= Message1.ALREADY_LOGGED; dialogName="Message ID: 24"; type=JOptionPane.WARNING_MESSAGE; break;
			case 25:  msg= Message1.LOGIN_FAIL; dialogName="Message ID: 25"; type=JOptionPane.WARNING_MESSAGE; break;
			case 26:  msg= Message1.SETUP_FAIL; dialogName="Message ID: 26"; type=JOptionPane.WARNING_MESSAGE; break;
			case 27:  msg= Message1.SERVERLIST_FAIL; dialogName="Message ID: 27"; type=JOptionPane.WARNING_MESSAGE; break;
			// DELETE_FAIL here and DELETE_FAILED at ID 11 are separate constants.
			case 28: msg= Message1.DELETE_FAIL; dialogName="Message ID: 28"; type=JOptionPane.WARNING_MESSAGE; break;
			// This is the same constant as ID 13, shown here with a warning icon instead of the
			// information icon.
			case 29: msg= Message1.RESTORE_FAILED; dialogName="Message ID: 29"; type=JOptionPane.WARNING_MESSAGE; break;
			case 30: msg= Message1.MAX_USERNAME; dialogName="Message ID: 30"; type=JOptionPane.WARNING_MESSAGE; break;
			case 31: msg= Message1.SPLCHAR_USERNAME; dialogName="Message ID: 31"; type=JOptionPane.WARNING_MESSAGE; break;
			case 32: msg= Message1.MAX_PASSWORD; dialogName="Message ID: 32"; type=JOptionPane.WARNING_MESSAGE; break;
			case 33: msg= Message1.SPLCHAR_PWD; dialogName="Message ID: 33"; type=JOptionPane.WARNING_MESSAGE; break;
			case 34: msg= Message1.MAX_CORPID; dialogName="Message ID: 34"; type=JOptionPane.WARNING_MESSAGE; break;
			case 35: msg= Message1.SPLCHAR_CORPID; dialogName="Message ID: 35"; type=JOptionPane.WARNING_MESSAGE; break;
			case 36: msg= Message1.USERNAME_EXISTS; dialogName="Message ID: 36"; type=JOptionPane.WARNING_MESSAGE; break;
			case 37: msg= Message1.LOGIN_AGAIN; dialogName="Message ID: 37"; type=JOptionPane.WARNING_MESSAGE; break;
			// IDs 38 to 40 show the same constants as confirm's cases 38 to 40, but here with a
			// single button and no return value.
			case 38: msg= Message1.LOGGED_BACKUP; dialogName="Message ID: 37"; type=JOptionPane.WARNING_MESSAGE; break;
			case 39: msg= Message1.LOGGED_RESTORE; dialogName="Message ID: 39"; type=JOptionPane.WARNING_MESSAGE; break;
			case 40: msg= Message1.LOGGED_DELETE; dialogName="Message ID: 40"; type=JOptionPane.WARNING_MESSAGE; break;
			// From ID 41 to the end, every case uses the information icon.
			case 41: msg= Message1.BACKUP_SELECT; dialogName="Message ID: 41"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 42: msg= Message1.DELETE_SELECT; dialogName="Message ID: 42"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 43: msg= Message1.STORAGE_INSUFFICIENT; dialogName="Message ID: 43"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 44: msg= Message1.BACKUP_FAILED; dialogName="Message ID: 44"; type=JOptionPane.INFORMATION_MESSAGE; break;
			
			// From ID 41 on, the number in each title matches its case, so a number seen in a
			// dialog can be searched here directly.
			case 45: msg= Message1.PWD_NOT_MATCH; dialogName="Message ID: 45"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 46: msg= Message1.INVALID_OLDPWD; dialogName="Message ID: 46"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 47: msg= Message1.PWD_CHANGE_FAILED; dialogName="Message ID: 47"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 48: msg= Message1.PWD_CHANGE_SUCCESS; dialogName="Message ID: 48"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 49: msg= Message1.OLDPWD_EMPTY; dialogName="Message ID: 49"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 50: msg= Message1.MAX_OLDPWD; dialogName="Message ID: 50"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 51: msg= Message1.SPLCHAR_OLDPWD; dialogName="Message ID: 51"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 52: msg= Message1.NEWPWD_EMPTY; dialogName="Message ID: 52"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 53: msg= Message1.MAX_NEWPWD; dialogName="Message ID: 53"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 54: msg= Message1.SPLCHAR_NEWPWD; dialogName="Message ID: 54"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 55: msg= Message1.CONF_NEWPWD_EMPTY; dialogName="Message ID: 55"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 56: msg= Message1.MAX_CONF_NEWPWD; dialogName="Message ID: 56"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 57: msg= Message1.SPLCHAR_CONF_NEWPWD; dialogName="Message ID: 57"; type=JOptionPane.INFORMATION_MESSAGE; break;
			
			case 58: msg=Message1.PARSING_FAILED; dialogName="Message ID: 58"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 59: msg=Message1.CORPUSER_EXISTS; dialogName="Message ID: 59"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 60: msg=Message1.CORPUSER_FAILED; dialogName="Message ID: 60"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 61: msg=Message1.USERNAME_FAILED; dialogName="Message ID: 61"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 62: msg=Message1.USER_CREATED; dialogName="Message ID: 62"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 63: msg=Message1.CORP_USER_CREATED; dialogName="Message ID: 63"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 64: msg=Message1.RESET_PASSWORD; dialogName="Message ID: 64"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 65: msg=Message1.USER_DELETED; dialogName="Message ID: 65"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 66: msg=Message1.CANNOT_DELETE_USER; dialogName="Message ID: 66"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 67: msg=Message1.USER_ACTIVE; dialogName="Message ID: 67"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 68: msg=Message1.USER_SUSPEND; dialogName="Message ID: 68"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 69: msg=Message1.SUSPENDED_USER; dialogName="Message ID: 69"; type=JOptionPane.INFORMATION_MESSAGE; break;
			// INSUFFICIENT_SPACE here, STORAGE_INSUFFICIENT at ID 43 and NO_ENOUGH_STORAGE at ID
			// 75 are three separate constants.
			case 70: msg=Message1.INSUFFICIENT_SPACE; dialogName="Message ID: 70"; type=JOptionPane.INFORMATION_MESSAGE; break;
			
			case 71: msg=Message1.SELECT_DELETE_USER; dialogName="Message ID: 71"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 72: msg=Message1.SELECT_FILENAME; dialogName="Message ID: 72"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 73: msg=Message1.STORAGE_EMPTY; dialogName="Message ID: 73"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 74: msg=Message1.STORAGE_ALLOCATED; dialogName="Message ID: 74"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 75: msg=Message1.NO_ENOUGH_STORAGE; dialogName="Message ID: 75"; type=JOptionPane.INFORMATION_MESSAGE; break;
			
			
			case 76: msg=Message1.NO_USER_EXISTS; dialogName="Message ID: 76"; type=JOptionPane.INFORMATION_MESSAGE; break;

			case 77: msg= Message1.PWD_BACKUP; dialogName="Message ID: 77"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 78: msg= Message1.MIN_CHARS_OLD_PWD; dialogName="Message ID: 78"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 79: msg= Message1.MIN_CHARS_NEW_PWD; dialogName="Message ID: 79"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 80: msg= Message1.OLD_NEW_PWD_SAME; dialogName="Message ID: 80"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 81: msg= Message1.SEND_PEP_KEY_FAILED; dialogName="Message ID: 81"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 82: msg= Message1.SEND_KEYS_FAILED; dialogName="Message ID: 82"; type=JOptionPane.INFORMATION_MESSAGE; break;
			case 83: msg= Message1.SETTING_SAVED; dialogName="Message ID: 83"; type=JOptionPane.INFORMATION_MESSAGE;break;
			case 84: msg= Message1.SETTING_FAILED; dialogName="Message ID: 84"; type=JOptionPane.INFORMATION_MESSAGE;break;
			
			case 85: msg= Message1.EDIT_PROFILE_SUCCESS; dialogName="Message ID: 85"; type=JOptionPane.INFORMATION_MESSAGE;break;
			case 86: msg= Message1.EDIT_PROFILE_FAILED; dialogName="Message ID: 86"; type=JOptionPane.INFORMATION_MESSAGE;break;
			case 87: msg= Message1.CORP_DELETED; dialogName="Message ID: 87"; type=JOptionPane.INFORMATION_MESSAGE;break;
			case 88: msg= Message1.INVALID_PRIVATEKEY; dialogName="Message ID: 88"; type=JOptionPane.INFORMATION_MESSAGE;break;
			case 89: msg= Message1.NO_CORP_EXISTS; dialogName="Message ID: 89"; type=JOptionPane.INFORMATION_MESSAGE;break;
			case 90: msg= Message1.DIFF_FAILED; dialogName="Message ID: 90"; type=JOptionPane.INFORMATION_MESSAGE;break;
			case 91: msg= Message1.DEL_CORP_FAILED; dialogName="Message ID: 91"; type=JOptionPane.INFORMATION_MESSAGE;break;
			// ID 93 is the highest handled. IDs 0 to 93 all have a case, and any other number
			// falls to default.
			case 92: msg= Message1.INVALID_LIC_KEY;dialogName="Message ID: 92"; type=JOptionPane.INFORMATION_MESSAGE;break;
			case 93: msg= Message1.CORP_ACCT_EXPIRED;dialogName="Message ID: 93"; type=JOptionPane.INFORMATION_MESSAGE;break;

			// Unknown IDs get the text "no message", a null title and the plain style, yet still
			// open a dialog.
			default: msg = "no message";
		}
		
		// A null parent makes JOptionPane use its shared root frame and centre the dialog on the
		// screen. The call returns only after the user closes the dialog.
		JOptionPane.showMessageDialog(null,msg,dialogName,type);
	}
	
	/**
	 * Shows msg with OK and CANCEL buttons and returns the index of the pressed one: 0 for OK, 1
	 * for CANCEL, or JOptionPane.CLOSED_OPTION, which is -1, when the window is closed without a
	 * choice.
	 */
	public static int confirm(int messageId){
		String dialogName="";
		String msg="";
		int messageType=-1;
		switch(messageId){
			// ID 100 is handled only here, and its text is a literal rather than a Message1
			// constant.
			case 100: msg="Your files at the server will be permanently deleted!";messageType=JOptionPane.INFORMATION_MESSAGE;break;
			case 38: msg=Message1.LOGGED_BACKUP; dialogName="Message ID: 37"; messageType=JOptionPane.WARNING_MESSAGE; break;
			case 39: msg=Message1.LOGGED_RESTORE; dialogName="Message ID: 39"; messageType=JOptionPane.WARNING_MESSAGE; break;
			case 40: msg=Message1.LOGGED_DELETE; dialogName="Message ID: 40"; messageType=JOptionPane.WARNING_MESSAGE; break;
			// An unknown ID still produces the dialog with the text "no message", so callers get
			// 0, 1 or -1 for it as for any other ID.
			default: msg = "no message";
		}
                // With custom options the returned index refers to this array, so reordering it
                // changes what 0 and 1 mean to every caller.
                Object [] buttons={"OK","CANCEL"};
		Object wantsClose = null;
		// The dialog's title is always "Warning" with the warning icon. Because the options array
		// is not null, the buttons come from that array, and buttons[0] makes OK the default
		// choice.
		int opt=JOptionPane.showOptionDialog(null,msg,"Warning",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE,null,buttons,buttons[0]);
		return opt;
	}
	
	public static void input(int id){
		
	}
	
	public static void option(int id){
		
	}
}
