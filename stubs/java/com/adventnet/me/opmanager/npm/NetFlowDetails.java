// Stand-in for the server's NetFlow add-on details: the NetFlow analyser is installed (and active) only when it is an
// integrated product of the server (IntegratedProducts row 'NFA'), its protocol and port those of its login URL.
package com.adventnet.me.opmanager.npm;

import com.adventnet.db.api.RelationalAPI;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

public class NetFlowDetails {

    private static final NetFlowDetails INSTANCE = new NetFlowDetails();

    public static NetFlowDetails getInstance() {
        return INSTANCE;
    }

    public boolean isNetFlowInstalled() {
        return loginUrl() != null;
    }

    public boolean isNetFlowActive() {
        return loginUrl() != null;
    }

    /** "PROTOCOL" and "PORT" of the NetFlow analyser's web client; empty when it is not installed. */
    public Properties getNetFlowDetails() {
        Properties details = new Properties();
        String loginUrl = loginUrl();
        if (loginUrl != null) {
            try {
                URL url = new URL(loginUrl);
                details.setProperty("PROTOCOL", url.getProtocol());
                details.setProperty("PORT", String.valueOf(url.getPort() == -1 ? url.getDefaultPort() : url.getPort()));
            } catch (MalformedURLException e) {
                throw new IllegalStateException(e);
            }
        }
        return details;
    }

    private String loginUrl() {
        return RelationalAPI.queryValue("SELECT LOGINURL FROM IntegratedProducts WHERE NAME = 'NFA'");
    }
}
