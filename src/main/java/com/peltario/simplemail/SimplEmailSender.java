/*
 * Sends multipart email over authenticated SMTP. Either constructor fills the instance's
 * properties with auth and host settings, wraps the credentials in an authenticator and creates a
 * session; each send builds a message on that session, uses the login username as sender and hands
 * it to Transport.
 */
package com.peltario.simplemail;

import java.util.Properties;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class SimplEmailSender {
    /**
     * Falls back to the JVM-wide system properties; the puts in initial stay with this instance.
     */
    private final transient Properties props = new Properties(System.getProperties());
    private transient EmailAuthenticator authenticator;
    private transient Session session;

    public SimplEmailSender(String smtpHostName, String username, String userpassword) {
        // The host comes first here but last in initial's parameter list.
        this.initial(username, userpassword, smtpHostName);
    }

    public SimplEmailSender(String username, String password) {
        // SMTP host is derived from the domain part of the user's address
        String smtpHostName = "smtp." + username.split("@")[1];
        this.initial(username, password, smtpHostName);
    }

    private void initial(String username, String password, String smtpHostName) {
        this.props.put("mail.smtp.auth", "true");
        this.props.put("mail.smtp.host", smtpHostName);
        this.authenticator = new EmailAuthenticator(username, password);
        // getInstance creates a new session bound to these properties and authenticator; the
        // authenticator supplies credentials when Transport connects.
        this.session = Session.getInstance(this.props, this.authenticator);
    }

    public void send(String recipient, String subject, MimeMultipart content) throws AddressException, MessagingException {
        MimeMessage mms = new MimeMessage(this.session);
        // The login username doubles as the From address, so it must parse as an address or
        // AddressException is thrown.
        mms.setFrom(new InternetAddress(this.authenticator.getUsername()));
        mms.setRecipient(MimeMessage.RecipientType.TO, new InternetAddress(recipient));
        mms.setSubject(subject);
        mms.setContent(content, "text/html;charset=utf-8");
        Transport.send(mms);
    }

    public void send(String[] recipients, String subject, MimeMultipart content) throws AddressException, MessagingException {
        MimeMessage mms = new MimeMessage(this.session);
        mms.setFrom(new InternetAddress(this.authenticator.getUsername()));
        InternetAddress[] ias = new InternetAddress[recipients.length];

        // Any unparseable entry throws AddressException before anything is sent.
        for(int i = 0; i < ias.length; ++i) {
            ias[i] = new InternetAddress(recipients[i]);
        }

        mms.setRecipients(MimeMessage.RecipientType.TO, ias);
        mms.setSubject(subject);
        mms.setContent(content, "text/html;charset=utf-8");
        Transport.send(mms);
    }
}
