package com.tortetec.safelyaway2;

import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Emails a log file as an attachment, with a subject and body built from ClientApplication.userId
 * and corpId.
 */
public class sendfile
{

  /**
   * This declares void, so it is an ordinary method, not a constructor; callers must call it on an
   * instance after new sendfile().
   */
  public void sendfile(String p_sendto, String p_sendfrom, String p_sndhost, String p_filepath)
  {
    String to        = p_sendto;
    String from      = p_sendfrom;
    String host      = p_sndhost;
    String       filename  = p_filepath;
    boolean      debug     = false;
    String mailtxt ="logreport from \n"+ClientApplication.userId+"_"+ClientApplication.corpId;
    String subject ="logreport from "+ClientApplication.userId+"_"+ClientApplication.corpId;

    //Set the host smtp address
    Properties props = System.getProperties();

    // System.getProperties() returns the JVM-wide properties, so the SMTP host set here stays
    // visible to the whole process.
    props.put("mail.smtp.host", host);

    // create some properties and get the default Session
    Session session = Session.getDefaultInstance(props, null);

    // getDefaultInstance returns the single shared Session, built from the properties passed on
    // its first call in the JVM.
    session.setDebug(debug);

    try
    {

      // create a message
      MimeMessage message = new MimeMessage(session);

      // set the from and to address
      InternetAddress addressFrom = new InternetAddress(from);

      message.setFrom(addressFrom);

      InternetAddress[] addressTo = new InternetAddress[1];

      addressTo[0] = new InternetAddress(to);

      message.setRecipients(Message.RecipientType.TO, addressTo);

      // Set the subject
      message.setSubject(subject);

      //Add text part
      MimeBodyPart body = new MimeBodyPart();

      body.setText(mailtxt);

      //Add attachment part
      MimeBodyPart messageBodyPart = new MimeBodyPart();

      FileDataSource messageDataSource = new FileDataSource(filename);

      // Attach the file through a DataHandler
      messageBodyPart.setDataHandler(new DataHandler(messageDataSource));

      // set the original filename of the attachment
      messageBodyPart.setFileName(messageDataSource.getName());

      // Create a Multipart
      Multipart multipart = new MimeMultipart();

      // The text part is added first, so mail clients show it as the body and the file as the
      // attachment.
      multipart.addBodyPart(body);

      // Add the attachment
      multipart.addBodyPart(messageBodyPart);

      // Finally all the parts are added to the message
      message.setContent(multipart);

      // Set the Date: header
      message.setSentDate(new Date());

      // Send message
      Transport.send(message);

    }
    catch (MessagingException mex)
    {
      // Send failures are only printed; the method returns normally either way.
      mex.printStackTrace();

      Exception ex = null;

      // A chained exception, if any, usually carries the underlying transport error.
      if ((ex = mex.getNextException()) != null)
      {
        ex.printStackTrace();
      }
    }
  }
}
