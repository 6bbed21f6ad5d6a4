package com.tortetec.safelyaway2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The account and administration jobs, started from the main window against the replacement
 * server (the admin's own password reset from the login window). The server starts from its seed
 * for this class and again after it, for the other classes.
 */
public class AccountsTest
{
	@BeforeClass
	public static void freshServer() throws Exception
	{
		ClientFixture.newServer();
	}

	@AfterClass
	public static void seedAgain() throws Exception
	{
		ClientFixture.newServer();
	}

	/**
	 * Job 1: a key file that does not decrypt fails the change and the program goes on; then after
	 * Change Password the old password is refused at login and the new one works, the files backed
	 * up before still restore, and the admin can still reset the password.
	 */
	@Test(timeout = 300000)
	public void changePassword() throws Exception
	{
		ClientFixture.loginAdmin();
		File dir = BackupTest.folder("beforechange");
		Files.write(new File(dir, "kept.txt").toPath(), "backed up before the change".getBytes());
		MainUI main = RemoteDataTest.login();
		RemoteDataTest.backup(main, dir);
		try {
			File corrupt = new File(ClientApplication.keysDir, "corrupt.ser");
			Files.write(corrupt.toPath(), new byte[5]);
			PasswordChange failed = changeForm(main);
			SwingUtilities.invokeAndWait(() -> failed.changeButton.doClick());
			assertTrue(main.isShowing() && corrupt.delete());
			PasswordChange change = changeForm(main);
			ProgressMonitor progress = open(change.changeButton, ProgressMonitor.class);
			assertEquals("Password Changed Successfully.", progress.label8.getText());
			SwingUtilities.invokeAndWait(() -> progress.jButton2.doClick());
			assertEquals("Message ID: 25: " + Message1.LOGIN_FAIL, refused(ClientFixture.USER, ClientFixture.USER_PASSWORD));
			main = ClientFixture.login(ClientFixture.USER, "alice-new-2");
			JTree tree = main.ld.tree;
			RemoteDataTest.expand(tree, "SafelyAwayPE:");
			RemoteDataTest.expand(tree, "SafelyAwayPE:/beforechange");
			RemoteDataTest.click(tree, RemoteDataTest.row(tree, "beforechange/kept.txt"), MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1);
			RestoreGUI restore = open(main.ld.panelTree.RTrFB3, RestoreGUI.class);
			File target = Files.createTempDirectory(ClientFixture.temp.toPath(), "restored").toFile();
			SwingUtilities.invokeLater(() -> restore.jButton1.doClick());
			RemoteDataTest.choose(target);
			assertEquals("Message ID: 14: " + Message1.RESTORE_SUCCESS, ClientFixture.answerDialog(60));
			RemoteDataTest.assertContent("backed up before the change", new File(target, "SafelyAwayPE/beforechange/kept.txt"));
			// the PEP now holds the new password, so the admin can still reset it
			main = ClientFixture.loginAdmin();
			ResetPassword reset = open(main.jMenuItem3, ResetPassword.class);
			select(reset.aUJcb1, ClientFixture.USER);
			set(reset.jTextField1, privateKey());
			ResetProgressMonitor done = open(reset.aUB1, ResetProgressMonitor.class);
			assertEquals("Password reset successfully.", done.label8.getText());
			SwingUtilities.invokeAndWait(() -> done.jButton2.doClick());
		} finally {
			ClientFixture.newServer();
		}
	}

	/** Opens Change Password and fills it to change the user's password to "alice-new-2". */
	private static PasswordChange changeForm(MainUI main) throws Exception
	{
		PasswordChange change = open(main.ChangePasswordMenuItem, PasswordChange.class);
		set(change.oldpassword, ClientFixture.USER_PASSWORD);
		set(change.newpassword, "alice-new-2");
		set(change.confirmpassword, "alice-new-2");
		return change;
	}

	/** Job 2: the profile saved in Edit Profile is what the dialog shows when it opens again. */
	@Test(timeout = 120000)
	public void editProfileShowsTheChanges() throws Exception
	{
		MainUI main = ClientFixture.login(ClientFixture.USER, ClientFixture.USER_PASSWORD);
		EditProfile edit = open(main.EditProfileMenu, EditProfile.class);
		assertEquals("Alice", edit.firstNameField.getText());
		set(edit.lastNameField, "Smith");
		set(edit.emailField, "alice.smith@example.org");
		select(edit.countryBox, "France");
		assertEquals("Message ID: 85: " + Message1.EDIT_PROFILE_SUCCESS, press(edit.submitButton));
		closed(edit);
		edit = open(main.EditProfileMenu, EditProfile.class);
		assertEquals("Smith", edit.lastNameField.getText());
		assertEquals("alice.smith@example.org", edit.emailField.getText());
		assertEquals("France", edit.countryBox.getSelectedItem());
		SwingUtilities.invokeAndWait(edit::dispose);
	}

	/** Job 3: the admin adds a user, who then logs in with "backup" and goes through first use. */
	@Test(timeout = 240000)
	public void addUserWhoThenLogsIn() throws Exception
	{
		addUser(ClientFixture.loginAdmin(), "bob");
		firstUse("bob", "bob-secret1");
	}

	/** Job 4: the admin deletes a user with the corporation's private key; the user can no longer log in. */
	@Test(timeout = 240000)
	public void deleteUserWithThePrivateKey() throws Exception
	{
		MainUI main = ClientFixture.loginAdmin();
		addUser(main, "dave");
		DeleteUser delete = open(main.jMenuItem1, DeleteUser.class);
		select(delete.aUJcb1, "dave");
		set(delete.jTextField1, privateKey());
		assertEquals("Delete Confirmation: " + ClientApplication.cipherprop.getProperty("deluser.dialog") + " dave.",
				press(delete.aUB1));
		assertEquals("Message ID: 65: " + Message1.USER_DELETED, ClientFixture.answerDialog(60));
		assertEquals("Message ID: 25: " + Message1.LOGIN_FAIL, refused("dave", "backup"));
	}

	/** A user or corporate delete that the server answers with an error status is not reported as done. */
	@Test(timeout = 240000)
	public void failedDeletesOnTheServerAreNotReportedDone() throws Exception
	{
		MainUI main = ClientFixture.loginAdmin();
		addUser(main, "erin");
		DeleteUser delete = open(main.jMenuItem1, DeleteUser.class);
		select(delete.aUJcb1, "erin");
		set(delete.jTextField1, privateKey());
		String url = ClientApplication.DeleteUser_URL;
		ClientApplication.DeleteUser_URL = url.replace("deleteuser.htm", "nosuch.htm");
		try {
			press(delete.aUB1);
			String answer = ClientFixture.answerDialog(60);
			assertTrue(answer, !answer.equals("Message ID: 65: " + Message1.USER_DELETED));
		} finally {
			ClientApplication.DeleteUser_URL = url;
		}
		closed(delete);
		createCorp(main, "initech");
		DeleteCorpAccount deleteCorp = open(main.DeleteCorp, DeleteCorpAccount.class);
		select(deleteCorp.corpSelector, "initech");
		set(deleteCorp.jTextField1, privateKey());
		url = ClientApplication.DeleteCorp_URL;
		ClientApplication.DeleteCorp_URL = url.replace("deletecorp.htm", "nosuch.htm");
		try {
			press(deleteCorp.submitButton);
			assertEquals("Message ID: 16: " + Message1.CONNECTION_FAILED, ClientFixture.answerDialog(60));
		} finally {
			ClientApplication.DeleteCorp_URL = url;
		}
		SwingUtilities.invokeAndWait(deleteCorp::dispose);
	}

	/** Job 5: a suspended user is refused at login with the program's message, and logs in again once active. */
	@Test(timeout = 240000)
	public void suspendAndActivateAUser() throws Exception
	{
		ActiveUser status = open(ClientFixture.loginAdmin().jMenuItem2, ActiveUser.class);
		select(status.aUJcb1, ClientFixture.USER);
		assertEquals("Message ID: 68: " + Message1.USER_SUSPEND, press(status.aUB1));
		assertEquals("Message ID: 69: " + Message1.SUSPENDED_USER, refused(ClientFixture.USER, ClientFixture.USER_PASSWORD));
		status = open(ClientFixture.loginAdmin().jMenuItem2, ActiveUser.class);
		select(status.jComboBox1, ClientFixture.USER);
		assertEquals("Message ID: 67: " + Message1.USER_ACTIVE, press(status.jButton1));
		assertTrue(ClientFixture.login(ClientFixture.USER, ClientFixture.USER_PASSWORD).isShowing());
	}

	/**
	 * Job 6: the admin resets a user's password, and his own from the login window with the
	 * corporation's private key; each account's password is "backup" again and its first use runs,
	 * with the file keys kept.
	 */
	@Test(timeout = 400000)
	public void resetUserAndAdminPasswords() throws Exception
	{
		MainUI main = ClientFixture.loginAdmin();
		addUser(main, "frank");
		backupAFile(firstUse("frank", "frank-pass1"), "frankfiles");
		main = ClientFixture.loginAdmin();
		backupAFile(main, "adminfiles");
		ResetPassword reset = open(main.jMenuItem3, ResetPassword.class);
		select(reset.aUJcb1, "frank");
		set(reset.jTextField1, privateKey());
		ResetProgressMonitor progress = open(reset.aUB1, ResetProgressMonitor.class);
		assertEquals("Password reset successfully.", progress.label8.getText());
		SwingUtilities.invokeAndWait(() -> progress.jButton2.doClick());
		assertEquals("Message ID: 25: " + Message1.LOGIN_FAIL, refused("frank", "frank-pass1"));
		firstUse("frank", "frank-pass2");

		ClientFixture.endSession();
		String out = ClientFixture.child(ClientFixture.temp, AccountsTest.class, java.util.Collections.emptyList(), "resetAdmin", "" + ClientFixture.server().getPort(), "democorp", privateKey());
		int wrongKey = out.indexOf("DIALOG Message ID: 88: " + Message1.INVALID_PRIVATEKEY + "\n");
		assertTrue(out, wrongKey >= 0 && wrongKey < out.indexOf("DIALOG Message ID: 64: " + Message1.RESET_PASSWORD + "\n"));
		assertTrue(out, out.endsWith("EXIT 0"));
		assertEquals("Message ID: 25: " + Message1.LOGIN_FAIL, refused(ClientFixture.ADMIN, ClientFixture.ADMIN_PASSWORD));
		Login login = ClientFixture.openLogin();
		SwingUtilities.invokeLater(() -> {
			login.userNameField.setText(ClientFixture.ADMIN);
			login.passwordField.setText("backup");
			login.loginButton.doClick();
		});
		ClientFixture.firstTimePassword(ClientFixture.ADMIN_PASSWORD);
		ClientFixture.answerDialog(60);
		assertTrue(ClientFixture.mainWindow(60).isShowing());
	}

	/**
	 * Job 7: storage allocated to a user is the total of that user's storage bar, at once when the
	 * admin gives it to himself; more than the corporation has left gets the program's message.
	 */
	@Test(timeout = 240000)
	public void allocateStorage() throws Exception
	{
		MainUI main = ClientFixture.loginAdmin();
		AllocateStorage allocate = open(main.jMenuItem5, AllocateStorage.class);
		select(allocate.userComboBox, ClientFixture.USER);
		set(allocate.jTextField1, "1000");
		assertEquals("Message ID: 75: " + Message1.NO_ENOUGH_STORAGE, press(allocate.submitButton));
		set(allocate.jTextField1, "30");
		assertEquals("Message ID: 74: " + Message1.STORAGE_ALLOCATED, press(allocate.submitButton));
		select(allocate.userComboBox, ClientFixture.ADMIN);
		set(allocate.jTextField1, "25");
		assertEquals("Message ID: 74: " + Message1.STORAGE_ALLOCATED, press(allocate.submitButton));
		assertTrue(main.totalStorageLabel.getText(), main.totalStorageLabel.getText().endsWith("25 MB"));
		assertEquals(25 * 1024, main.storageBar.getMaximum());
		SwingUtilities.invokeAndWait(allocate::dispose);
		main = ClientFixture.login(ClientFixture.USER, ClientFixture.USER_PASSWORD);
		assertTrue(main.totalStorageLabel.getText(), main.totalStorageLabel.getText().endsWith(": 30 MB"));
		assertEquals(30 * 1024, main.storageBar.getMaximum());
	}

	/**
	 * Job 8: the admin's storage report lists each user of the corporation with the storage
	 * allocated and used; the corporate admin report does the same for another corporation.
	 */
	@Test(timeout = 300000)
	public void storageReports() throws Exception
	{
		MainUI user = BackupTest.login();
		File dir = BackupTest.folder("reported");
		byte[] b = new byte[1200000];
		new java.util.Random(8).nextBytes(b);
		Files.write(new File(dir, "r.bin").toPath(), b);
		BackupTest.check(user, dir);
		BackupTest.backup(user);
		java.util.Hashtable storage = new GetDatabaseInfo(user.sessInfo).getStorageSubscribed();
		long used = Long.parseLong((String) storage.get("occupied"));
		assertTrue(used > 1024 * 1024);

		MainUI main = ClientFixture.loginAdmin();
		ConsumerReport report = open(main.adminreport, ConsumerReport.class);
		assertEquals("[" + ClientFixture.USER + ", " + Long.parseLong((String) storage.get("subscribed")) / 1048576 + ", "
				+ Math.round(used / 1048576.0) + ", Active]", row(report, ClientFixture.USER));
		SwingUtilities.invokeAndWait(report::dispose);

		createCorp(main, "globex");
		CorpAdminReport corporate = open(main.corpAdminReport, CorpAdminReport.class);
		select(corporate.corpComboBox, "globex");
		report = open(corporate.submitButton, ConsumerReport.class);
		assertEquals("[globex-admin, 0, 0, Active]", row(report, "globex-admin"));
		assertEquals("50 MB", report.jLabel2.getText());
		SwingUtilities.invokeAndWait(report::dispose);
		SwingUtilities.invokeAndWait(corporate::dispose);
	}

	/**
	 * Job 9: a corporate account is created (with its key pair), managed (its report opens for it)
	 * and deleted with the private key of the admin's own corporation.
	 */
	@Test(timeout = 240000)
	public void createManageAndDeleteACorporateAccount() throws Exception
	{
		MainUI main = ClientFixture.loginAdmin();
		createCorp(main, "acme");
		assertTrue(new File(System.getProperty("user.home"), "acme.pri").exists());
		ManageCorpAccount manage = open(main.jMenuItem9, ManageCorpAccount.class);
		select(manage.aUJcb1, "acme");
		ConsumerReport report = open(manage.aUB1, ConsumerReport.class);
		assertEquals("[acme-admin, 0, 0, Active]", row(report, "acme-admin"));
		SwingUtilities.invokeAndWait(report::dispose);
		SwingUtilities.invokeAndWait(manage::dispose);

		DeleteCorpAccount delete = open(main.DeleteCorp, DeleteCorpAccount.class);
		select(delete.corpSelector, "acme");
		set(delete.jTextField1, privateKey());
		assertEquals("SafelyAwayPE: " + ClientApplication.cipherprop.getProperty("delcorp.dialog") + " acme.", press(delete.submitButton));
		assertEquals("Message ID: 87: " + Message1.CORP_DELETED, ClientFixture.answerDialog(60));
		manage = open(main.jMenuItem9, ManageCorpAccount.class);
		assertEquals(1, manage.aUJcb1.getItemCount());
		assertEquals("", manage.aUJcb1.getItemAt(0));
		SwingUtilities.invokeAndWait(manage::dispose);
	}

	/** An empty required field of each dialog gets the program's message, and the dialog stays. */
	@Test(timeout = 240000)
	public void emptyRequiredFieldsGetTheProgramsMessages() throws Exception
	{
		MainUI main = ClientFixture.loginAdmin();
		String title = ClientApplication.cipherprop.getProperty("window.title") + ": ";
		PasswordChange change = open(main.ChangePasswordMenuItem, PasswordChange.class);
		assertEquals("Message ID: 49: " + Message1.OLDPWD_EMPTY, empty(change, change.changeButton));
		EditProfile edit = open(main.EditProfileMenu, EditProfile.class);
		set(edit.firstNameField, "");
		assertEquals("Add User: Please enter your First Name.", empty(edit, edit.submitButton));
		AdminDialog add = open(main.addUser, AdminDialog.class);
		assertEquals(title + ClientApplication.cipherprop.getProperty("adduser.lbl11"), empty(add, add.submitButton));
		DeleteUser delete = open(main.jMenuItem1, DeleteUser.class);
		assertEquals("Message ID: 72: " + Message1.SELECT_FILENAME, empty(delete, delete.aUB1));
		ActiveUser status = open(main.jMenuItem2, ActiveUser.class);
		assertEquals("Message ID: 71: " + Message1.SELECT_DELETE_USER, empty(status, status.jButton1));
		ResetPassword reset = open(main.jMenuItem3, ResetPassword.class);
		assertEquals("Message ID: 72: " + Message1.SELECT_FILENAME, empty(reset, reset.aUB1));
		AllocateStorage allocate = open(main.jMenuItem5, AllocateStorage.class);
		set(allocate.jTextField1, "");
		assertEquals(title + ClientApplication.cipherprop.getProperty("allocate.lbl8"), empty(allocate, allocate.submitButton));
		CreateCorpAccount create = open(main.jMenuItem7, CreateCorpAccount.class);
		assertEquals(title + ClientApplication.cipherprop.getProperty("addcorp.lbl38"), empty(create, create.submitButton));
		DeleteCorpAccount deleteCorp = open(main.DeleteCorp, DeleteCorpAccount.class);
		assertEquals("Message ID: 72: " + Message1.SELECT_FILENAME, empty(deleteCorp, deleteCorp.submitButton));
		ResetAdminPassword resetAdmin = new ResetAdminPassword(Login.ipAddress, ClientApplication.corpId);
		assertEquals("Message ID: 88: " + Message1.INVALID_PRIVATEKEY, empty(resetAdmin, resetAdmin.submitButton));
	}

	/** The admin's Add User dialog, filled in and submitted; the program says the user was created. */
	static void addUser(MainUI main, String name) throws Exception
	{
		AdminDialog add = open(main.addUser, AdminDialog.class);
		set(add.userNameField, name);
		set(add.firstNameField, "First");
		set(add.lastNameField, "Last");
		set(add.emailField, name + "@example.com");
		set(add.spaceField, "10");
		assertEquals("Message ID: 62: " + Message1.USER_CREATED, press(add.submitButton));
	}

	/** A new account logs in with "backup": terms and conditions, then the new password, then the main window. */
	static MainUI firstUse(String user, String password) throws Exception
	{
		Login login = ClientFixture.openLogin();
		SwingUtilities.invokeLater(() -> {
			login.userNameField.setText(user);
			login.passwordField.setText("backup");
			login.loginButton.doClick();
		});
		ClientFixture.click(ClientFixture.frame("Terms and Conditions", 60), "I Accept");
		ClientFixture.firstTimePassword(password);
		ClientFixture.answerDialog(60);
		return ClientFixture.mainWindow(60);
	}

	/** Fills in the login window and returns the message the program answers with. */
	static String refused(String user, String password) throws Exception
	{
		Login login = ClientFixture.openLogin();
		SwingUtilities.invokeLater(() -> {
			login.userNameField.setText(user);
			login.passwordField.setText(password);
			login.loginButton.doClick();
		});
		String text = ClientFixture.answerDialog(60);
		SwingUtilities.invokeAndWait(() -> login.dispose());
		return text;
	}

	/** Backs up a new small file of the home folder, so that the server keeps a file key of the user. */
	static void backupAFile(MainUI main, String folder) throws Exception
	{
		File dir = BackupTest.folder(folder);
		Files.write(new File(dir, "a.txt").toPath(), ("a file of " + folder).getBytes());
		BackupTest.check(main, dir);
		BackupTest.backup(main);
	}

	/** Creates a corporate account <id> with the admin <id>-admin and 50 MB through Create Corporate Account. */
	static void createCorp(MainUI main, String id) throws Exception
	{
		CreateCorpAccount create = open(main.jMenuItem7, CreateCorpAccount.class);
		set(create.userNameField, id + "-admin");
		set(create.firstNameField, id);
		set(create.lastNameField, id + " Ltd");
		set(create.emailField, "admin@" + id + ".example");
		set(create.spaceField, "50");
		String saved = press(create.submitButton);
		assertTrue(saved, saved.endsWith(new File(System.getProperty("user.home"), id + ".pri").getPath()));
		assertEquals("Message ID: 63: " + Message1.CORP_USER_CREATED, ClientFixture.answerDialog(60));
	}

	/** The row of the user in the report's table: user, allocated MB, used MB, status. */
	static String row(ConsumerReport report, String user)
	{
		for (int i = 0; i < report.jTable1.getRowCount(); i++)
			if (user.equals(report.jTable1.getValueAt(i, 0)))
				return report.data.get(i).toString();
		return "no row of " + user;
	}

	/** The corporation's private key file, which the admin's first use saved in the home folder. */
	static String privateKey()
	{
		return new File(System.getProperty("user.home"), "democorp.pri").getAbsolutePath();
	}

	/** Clicks the menu item or button and returns the dialog it opens. */
	static <T extends Window> T open(AbstractButton item, Class<T> type) throws Exception
	{
		SwingUtilities.invokeLater(() -> item.doClick());
		T w = ClientFixture.window(type, 60);
		assertTrue(type.getSimpleName() + " did not open", w != null);
		return w;
	}

	/** Presses the button and returns the message dialog it brings, answered with its first button. */
	static String press(AbstractButton button) throws Exception
	{
		SwingUtilities.invokeLater(() -> button.doClick());
		String text = ClientFixture.answerDialog(60);
		SwingUtilities.invokeAndWait(() -> {
		});
		return text;
	}

	/** Presses the button of the dialog, which must stay open after the message; then closes it. */
	static String empty(Window w, AbstractButton button) throws Exception
	{
		String text = press(button);
		assertTrue(w.getClass().getSimpleName() + " closed", w.isShowing());
		SwingUtilities.invokeAndWait(w::dispose);
		return text;
	}

	static void set(JTextComponent field, String text) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> field.setText(text));
	}

	static void select(JComboBox box, Object item) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> box.setSelectedItem(item));
		assertEquals(item, box.getSelectedItem());
	}

	static void closed(Window w) throws Exception
	{
		for (int i = 0; i < 300 && w.isShowing(); i++)
			Thread.sleep(100);
		if (w.isShowing())
			SwingUtilities.invokeAndWait(() -> w.dispose());
	}

	/**
	 * Child JVM (the program ends itself): "resetAdmin port corpId keyFile" opens the login window
	 * on the server of that port and from its reset button, for the corporate id, the admin's
	 * password reset; that gets the private key of another key pair, then the key file. It prints
	 * the message dialogs it answers.
	 */
	public static void main(String[] args) throws Exception
	{
		System.setProperty("fixture.serverPort", args[1]);
		Login login = ClientFixture.openLogin();
		SwingUtilities.invokeLater(() -> login.resetButton.doClick());
		RemoteDataTest.answer(args[2], 30);
		ResetAdminPassword reset = ClientFixture.window(ResetAdminPassword.class, 30);
		ClientFixture.printDialogs();
		// first the private key of another key pair
		java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		File other = new File(ClientFixture.temp, "other.pri");
		java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(new java.io.FileOutputStream(other));
		out.writeObject(generator.generateKeyPair().getPrivate());
		out.close();
		set(reset.jTextField1, other.getPath());
		SwingUtilities.invokeAndWait(() -> reset.submitButton.doClick());
		set(reset.jTextField1, args[3]);
		SwingUtilities.invokeLater(() -> reset.submitButton.doClick());
		Thread.sleep(60000);
	}
}
