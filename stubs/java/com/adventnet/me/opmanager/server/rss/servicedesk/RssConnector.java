// Stand-in for the server's service desk connector: fetches the service desk's RSS feed of a device. The service desk
// is reached only when it is an integrated product of the server (IntegratedProducts row 'SD', the feed at /rss of
// its login URL's host); otherwise nothing is fetched.
package com.adventnet.me.opmanager.server.rss.servicedesk;

import com.adventnet.db.api.RelationalAPI;

import java.io.InputStream;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.xml.parsers.SAXParserFactory;

public class RssConnector {

    private static final RssConnector INSTANCE = new RssConnector();

    public static RssConnector getInstance() {
        return INSTANCE;
    }

    /** Parses the feed for the query ("?ip=...&name=...") with the handler; fails as the service desk does. */
    public void fetchRss(RetreiveFeedHandler handler, String query) throws Exception {
        String loginUrl;
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT LOGINURL FROM IntegratedProducts WHERE NAME = 'SD'")) {
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return;
                }
                loginUrl = rs.getString(1);
            }
        }
        URL feed = new URL(new URL(loginUrl), "/rss" + query);
        try (InputStream in = feed.openStream()) {
            SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
        }
    }
}
