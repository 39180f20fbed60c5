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
}
