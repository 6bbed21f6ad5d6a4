package com.tortetec.safelyaway2;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Category;

/**
 * Mails the feedback typed in FeedBack: the text, user id and corp id are taken from the static
 * fields the dialog sets just before it calls sendMail. The same JavaMail code as sendfile,
 * without the attachment.
 */
public class msgsendsample
{
	Category log = Category.getInstance(msgsendsample.class.getName());

	public void sendMail(String to, String from, String smtpHost)
	{
		String subject = "feedback from " + FeedBack.uname + "_" + FeedBack.cid;
		String msgText = subject + "\n" + FeedBack.msg;

		//Set the host smtp address
		Properties props = System.getProperties();
		props.put("mail.smtp.host", smtpHost);
		Session session = Session.getDefaultInstance(props, null);

		try
		{
			// create a message
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(from));
			InternetAddress[] address = {new InternetAddress(to)};
			message.setRecipients(Message.RecipientType.TO, address);
			message.setSubject(subject);
			message.setSentDate(new Date());
			message.setText(msgText);

			// Send message
			Transport.send(message);
			log.info(FeedBack.uname + "_" + FeedBack.cid + "  Feedback mail sent.");
		}
		catch (MessagingException mex)
		{
			// Send failures are only logged, as in sendfile; the dialog stays open.
			log.error(FeedBack.uname + "_" + FeedBack.cid + "  Problem sending the feedback mail." + mex);
			Exception ex = mex.getNextException();
			if (ex != null)
			{
				log.error("  " + ex);
			}
		}
	}
}
