// Stand-in for the server's service desk feed handler: reads an RSS feed of the service desk and keeps the link of
// its channel (the service desk's page of the device).
package com.adventnet.me.opmanager.server.rss.servicedesk;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class RetreiveFeedHandler extends DefaultHandler {

    /** The feed's first link; null until one is read. */
    public StringBuffer link;

    private boolean inLink;

    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        inLink = link == null && qName.equals("link");
        if (inLink) {
            link = new StringBuffer();
        }
    }

    public void characters(char[] ch, int start, int length) {
        if (inLink) {
            link.append(ch, start, length);
        }
    }

    public void endElement(String uri, String localName, String qName) {
        inLink = false;
    }
}
