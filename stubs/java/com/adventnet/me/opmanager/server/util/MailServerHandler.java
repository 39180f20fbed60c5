// Stand-in for the server's mail servers: the primary mail server is a row of the stand-in database's MailServer
// table (the seed configures none), and mails are sent to it with JavaMail.
package com.adventnet.me.opmanager.server.util;

import com.adventnet.db.api.RelationalAPI;

import java.sql.ResultSet;
import java.sql.SQLException;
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

public class MailServerHandler {

    private static final MailServerHandler INSTANCE = new MailServerHandler();

    public static MailServerHandler getInstance() {
        return INSTANCE;
    }

    /**
     * The primary mail server: "servername", "port", the default recipient "emailid", the sender "fromemailid", and
     * "username" and "password" where it needs them; null when no mail server is configured.
     */
    public static Properties getPrimaryMailServer() {
        try (ResultSet rs = RelationalAPI.getInstance().executeQuery(
                "SELECT SERVERNAME, PORT, EMAILID, FROMEMAILID, USERNAME, PASSWORD FROM MailServer WHERE ISPRIMARY = TRUE")) {
            if (!rs.next()) {
                return null;
            }
            String[] keys = {"servername", "port", "emailid", "fromemailid", "username", "password"};
            Properties server = new Properties();
            for (int i = 0; i < keys.length; i++) {
                if (rs.getString(i + 1) != null) {
                    server.setProperty(keys[i], rs.getString(i + 1));
                }
            }
            return server;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends the message, with the file attached when given, through the mail server (getPrimaryMailServer's keys). */
    public void sendMail(Properties server, String to, String from, String subject, String text, String attachment)
            throws MessagingException {
        Properties config = new Properties();
        config.setProperty("mail.smtp.host", server.getProperty("servername"));
        config.setProperty("mail.smtp.port", server.getProperty("port", "25"));
        config.setProperty("mail.smtp.connectiontimeout", "10000");
        config.setProperty("mail.smtp.timeout", "10000");
        String user = server.getProperty("username");
        config.setProperty("mail.smtp.auth", Boolean.toString(user != null));
        MimeMessage message = new MimeMessage(Session.getInstance(config));
        message.setFrom(new InternetAddress(from));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
        message.setSubject(subject);
        Multipart parts = new MimeMultipart();
        MimeBodyPart body = new MimeBodyPart();
        body.setText(text == null ? "" : text);
        parts.addBodyPart(body);
        if (attachment != null) {
            MimeBodyPart file = new MimeBodyPart();
            FileDataSource source = new FileDataSource(attachment);
            file.setDataHandler(new DataHandler(source));
            file.setFileName(source.getName());
            parts.addBodyPart(file);
        }
        message.setContent(parts);
        if (user != null) {
            Transport.send(message, user, server.getProperty("password"));
        } else {
            Transport.send(message);
        }
    }
}
