/*
 * Runs SimplEmailSender against an in-memory GreenMail SMTP server, which the JUnit rule starts
 * before each test and stops after it. Each test builds its sender through sender(), which points
 * the SMTP port at the test server and registers the matching account. The tests then check the
 * messages the server captured: sender, subject, body and recipient count. The last test checks
 * that a host derived from a username is used only by the sender that derived it.
 */
package com.peltario.simplemail;

import static org.junit.Assert.*;

import javax.mail.Message;
import javax.mail.internet.AddressException;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

import org.junit.Rule;
import org.junit.Test;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

public class SimplEmailSenderTest {
    @Rule
    public final GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.SMTP);

    private SimplEmailSender sender() {
        // 3025 is the port GreenMail's ServerSetupTest.SMTP listens on; it is set as a JVM-wide
        // property before the sender is built.
        System.setProperty("mail.smtp.port", "3025");
        // Registers the account so that the credentials passed to the sender below authenticate
        // against the test server.
        this.greenMail.setUser("me@localhost", "me@localhost", "secret");
        return new SimplEmailSender("localhost", "me@localhost", "secret");
    }

    private static MimeMultipart html() throws Exception {
        MimeBodyPart part = new MimeBodyPart();
        part.setContent("<b>Hi</b>", "text/html;charset=utf-8");
        return new MimeMultipart(part);
    }

    @Test
    public void sendsToOneRecipient() throws Exception {
        this.sender().send("you@localhost", "Hello", html());
        Message m = this.greenMail.getReceivedMessages()[0];
        assertEquals("me@localhost", m.getFrom()[0].toString());
        assertEquals("Hello", m.getSubject());
        assertTrue(GreenMailUtil.getBody(m).contains("<b>Hi</b>"));
    }

    @Test
    public void sendsToSeveralRecipientsOrToNoneIfOneIsMalformed() throws Exception {
        SimplEmailSender sender = this.sender();
        sender.send(new String[] {"a@localhost", "b@localhost"}, "Hello", html());
        assertEquals(2, this.greenMail.getReceivedMessages().length);
        try {
            sender.send(new String[] {"c@localhost", "not an address"}, "Hello", html());
            fail();
        } catch (AddressException e) {
            // Still two messages: the valid c@localhost was not delivered either, so one malformed
            // address stops the whole send.
            assertEquals(2, this.greenMail.getReceivedMessages().length);
        }
    }

    @Test
    public void derivesSmtpHostFromUsernameForThatSenderAlone() throws Exception {
        SimplEmailSender sender = this.sender();
        try {
            new SimplEmailSender("me@example.invalid", "secret").send("a@localhost", "Hello", html());
            fail();
        } catch (Exception e) {
            // The two-argument constructor is expected to take the host from the domain after @ in
            // the username, so the connection error names smtp.example.invalid.
            assertTrue(e.getMessage().contains("smtp.example.invalid"));
        }
        // The sender built earlier still delivers to localhost, showing that the derived host did
        // not change its settings.
        sender.send("a@localhost", "Hello", html());
    }
}
