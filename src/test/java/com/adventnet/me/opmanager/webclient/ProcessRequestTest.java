package com.adventnet.me.opmanager.webclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;

import org.junit.Test;

public class ProcessRequestTest {

    private static WebClientServer.Reply send(int id, String xml) throws Exception {
        return WebClientServer.post("/common/ProcessRequest.do",
            "RequestID=" + id + "&RequestXML=" + URLEncoder.encode(xml, "UTF-8"));
    }

    @Test
    public void objectPropertiesComeBackAsXml() throws Exception {
        WebClientServer.Reply reply = send(203, "<Request><ObjectName>linux-server</ObjectName></Request>");
        assertEquals(200, reply.status);
        assertTrue(reply.contentType.startsWith("text/xml"));
        assertTrue(reply.body().contains("<ipAddress>127.0.0.5</ipAddress>"));
        assertTrue(reply.body().contains("<category>Server</category>"));
    }

    @Test
    public void updateStoresNewValuesButRefusesAnAddressInUse() throws Exception {
        String reply = send(204, "<Request><OBJECT_NAME>dc-server</OBJECT_NAME><MO_PROPERTIES>"
            + "<displayName>DC 1</displayName><ipAddress>127.0.0.5</ipAddress></MO_PROPERTIES></Request>").body();
        assertTrue(reply.contains("<isIpAddressExist>true</isIpAddressExist>"));
        assertTrue(reply.contains("<deviceNameWithExistIP>linux-server</deviceNameWithExistIP>"));
        assertEquals("DC 1", WebClientServer.query("SELECT DISPLAYNAME FROM ManagedObject WHERE NAME = 'dc-server'"));
        assertEquals("127.0.0.9", WebClientServer.query("SELECT IPADDRESS FROM TopoObject WHERE NAME = 'dc-server'"));
    }

    @Test
    public void malformedXmlEndsOnTheErrorXml() throws Exception {
        WebClientServer.Reply reply = send(203, "<Request><ObjectName>");
        assertEquals(200, reply.status);
        assertTrue(reply.body().trim().startsWith("<Response><Error>"));
    }

    @Test
    public void unknownRequestIdIsAnsweredWithAnError() throws Exception {
        assertTrue(send(999, "<Request/>").body().contains("<Error>Unknown request id 999</Error>"));
    }
}
