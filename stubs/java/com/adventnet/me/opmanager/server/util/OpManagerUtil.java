// Stand-in for the server's string utility and its settings of the web client.
package com.adventnet.me.opmanager.server.util;

import com.adventnet.db.api.RelationalAPI;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Properties;

public class OpManagerUtil {

    private static final OpManagerUtil INSTANCE = new OpManagerUtil();

    public static OpManagerUtil getInstance() {
        return INSTANCE;
    }

    /** The server's settings of the web client (the stand-in database's UIProperties table): name and value. */
    public Properties getUIProps() {
        Properties props = new Properties();
        try (ResultSet rs = RelationalAPI.getInstance().executeQuery("SELECT NAME, VAL FROM UIProperties")) {
            while (rs.next()) {
                props.setProperty(rs.getString(1), rs.getString(2));
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return props;
    }

    /** Escapes the LIKE wildcards and the escape character, so that the text is matched as written. */
    public String encodeString(String text) {
        return text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    /** A rate in bits per second with its unit, in steps of 1000 and at most two decimals: 1500000 gives "1.5 Mbps". */
    public String getFormattedIfSpeed(double speed) {
        String[] units = {"bps", "Kbps", "Mbps", "Gbps", "Tbps"};
        int unit = 0;
        while (Math.abs(speed) >= 1000 && unit < units.length - 1) {
            speed /= 1000;
            unit++;
        }
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(speed) + " " + units[unit];
    }

    /** The text encoded for a URL parameter (UTF-8, as a form encodes it); null stays null. */
    public String encodeStringforWeb(String text) {
        if (text == null) {
            return null;
        }
        try {
            return java.net.URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whether a Google Maps API key is stored (UIProperties _googlemaps_key); the key is put into the session as
     * "gmapKey".
     */
    public boolean readGoogleMapsAPIKey(javax.servlet.http.HttpSession session) {
        String key = getUIProps().getProperty("_googlemaps_key");
        if (key == null || key.trim().equals("")) {
            return false;
        }
        session.setAttribute("gmapKey", key);
        return true;
    }

    /** The message of the key with its single quotes doubled, for use as a MessageFormat pattern. */
    public static String getSingleQuoteEncodedString(String key) {
        return com.adventnet.nms.util.NmsUtil.GetString(key).replace("'", "''");
    }

    /**
     * Protocol, host and port of the integrated application manager (IntegratedProducts APM), empty when none is
     * integrated.
     */
    public Properties getAPMInfo() {
        Properties props = new Properties();
        try (java.sql.PreparedStatement ps = com.adventnet.db.api.RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT LOGINURL FROM IntegratedProducts WHERE NAME = 'APM'")) {
            try (java.sql.ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    java.net.URL url = new java.net.URL(rs.getString(1));
                    props.setProperty("protocol", url.getProtocol());
                    props.setProperty("host", url.getHost());
                    props.setProperty("port", String.valueOf(url.getPort() == -1 ? url.getDefaultPort() : url.getPort()));
                }
            }
        } catch (java.sql.SQLException | java.net.MalformedURLException e) {
            throw new IllegalStateException(e);
        }
        return props;
    }

    /**
     * A rate or count with a metric prefix, in steps of 1000 and at most two decimals, without a unit: 1500000 gives
     * "1.5 M", 950 gives "950".
     */
    public String formatIfSpeed(double value) {
        String[] prefixes = {"", " K", " M", " G", " T"};
        int prefix = 0;
        while (Math.abs(value) >= 1000 && prefix < prefixes.length - 1) {
            value /= 1000;
            prefix++;
        }
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value) + prefixes[prefix];
    }

    /**
     * The status (severity) of an interface from its admin and operational status (1 up, 2 down, ...): clear when
     * it is up, critical when it is down though enabled, unmanaged (7) when it is administratively down.
     */
    public int getIntfStatus(int ifAdminStatus, int ifOperStatus) {
        if (ifAdminStatus == 2) {
            return 7;
        }
        return ifOperStatus == 1 ? getClearSeverity() : 1;
    }

    /** The severity that clears an alarm: 5. */
    public int getClearSeverity() {
        return 5;
    }

    /** The value of the Trouble severity. */
    public int getTroubleSeverity() {
        return severity("Trouble");
    }

    private static int severity(String name) {
        try (java.sql.PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT VAL FROM Severity WHERE NAME = ?")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    throw new IllegalStateException("No severity " + name);
                }
                return rs.getInt(1);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
