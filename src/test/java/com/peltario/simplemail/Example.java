/*
 * Command-line demo that wraps one HTML part in a multipart body and sends it with the subject
 * Hello.
 */
package com.peltario.simplemail;

import java.util.Arrays;

import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

public class Example {
    // args: <smtpHost> <username> <password> <recipient>...
    public static void main(String[] args) throws Exception {
        MimeBodyPart part = new MimeBodyPart();
        part.setContent("<h1>Hello</h1><p>Sent by simplemail.</p>", "text/html;charset=utf-8");
        // Recipients start at the fourth argument; with exactly three arguments the array is
        // empty, and with fewer, copyOfRange throws.
        String[] recipients = Arrays.copyOfRange(args, 3, args.length);
        new SimplEmailSender(args[0], args[1], args[2]).send(recipients, "Hello", new MimeMultipart(part));
    }
}
