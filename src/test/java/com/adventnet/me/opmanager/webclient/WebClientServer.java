package com.adventnet.me.opmanager.webclient;

import com.adventnet.db.api.RelationalAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.catalina.Context;
import org.apache.catalina.Engine;
import org.apache.catalina.Host;
import org.apache.catalina.core.StandardContext;
import org.apache.catalina.startup.Embedded;

/**
 * Starts this web application once per test run in an embedded Tomcat 6 on a free port of 127.0.0.1, and
 * sends it the requests a browser would send, each from a new session.
 */
public final class WebClientServer {

    private static int port;

    private WebClientServer() {
    }

    static synchronized int port() throws Exception {
        if (port == 0) {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            File base = Files.createTempDirectory("webclient-tomcat").toFile();
            System.setProperty("catalina.base", base.getPath());
            File defaultWebXml = new File(base, "default-web.xml");
            try (InputStream in = WebClientServer.class.getResourceAsStream("/default-web.xml")) {
                Files.copy(in, defaultWebXml.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            Class.forName("org.apache.jasper.compiler.JspRuntimeContext");

            Embedded embedded = new Embedded();
            Engine engine = embedded.createEngine();
            engine.setDefaultHost("localhost");
            Host host = embedded.createHost("localhost", base.getPath());
            engine.addChild(host);
            Context context = embedded.createContext("", new File("src/main/webapp").getAbsolutePath());
            ((StandardContext) context).setDefaultWebXml(defaultWebXml.getAbsolutePath());
            ((StandardContext) context).setWorkDir(new File(base, "work").getPath());
            // Jasper finds the tag libraries only in a URLClassLoader's jars: the class path is handed over as
            // one, which leaves the loading itself to the test's own class loader.
            String[] entries = System.getProperty("java.class.path").split(File.pathSeparator);
            URL[] urls = new URL[entries.length];
            for (int i = 0; i < entries.length; i++) {
                urls[i] = new File(entries[i]).toURI().toURL();
            }
            context.setParentClassLoader(new URLClassLoader(urls, WebClientServer.class.getClassLoader()));
            host.addChild(context);
            embedded.addEngine(engine);
            embedded.addConnector(embedded.createConnector("127.0.0.1", port, false));
            embedded.start();
        }
        return port;
    }

    /** An answer: status, content type, Location header, body and the session's cookie. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final String location;
        public final byte[] bytes;
        public final String cookie;

        Reply(int status, String contentType, String location, byte[] bytes, String cookie) {
            this.status = status;
            this.contentType = contentType;
            this.location = location;
            this.bytes = bytes;
            this.cookie = cookie;
        }

        public String body() throws Exception {
            return new String(bytes, "UTF-8");
        }
    }

    public static Reply get(String pathAndQuery) throws Exception {
        return send(pathAndQuery, null, null);
    }

    /** Posts the form body (already URL-encoded). */
    public static Reply post(String path, String form) throws Exception {
        return send(path, form, null);
    }

    /** Sends a request in the session of the cookie (a new session when it is null); a form makes it a POST. */
    static Reply send(String path, String form, String cookie) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + port() + path).openConnection();
        con.setInstanceFollowRedirects(false);
        if (cookie != null) {
            con.setRequestProperty("Cookie", cookie);
        }
        if (form != null) {
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = con.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        int status = con.getResponseCode();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream()) {
            if (in != null) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0;) {
                    body.write(buf, 0, n);
                }
            }
        }
        String setCookie = con.getHeaderField("Set-Cookie");
        return new Reply(status, con.getContentType(), con.getHeaderField("Location"), body.toByteArray(),
            setCookie == null ? cookie : setCookie.split(";")[0]);
    }

    /** The first column of the first row of a query on the stand-in database, or null. */
    public static String query(String sql, Object... params) throws Exception {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    public static int update(String sql, Object... params) throws Exception {
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            return ps.executeUpdate();
        }
    }
}
