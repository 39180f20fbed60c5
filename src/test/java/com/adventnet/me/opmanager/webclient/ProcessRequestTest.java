/*
 * Posts XML requests to the request processing action as form fields and checks that it answers
 * with XML, both for a well-formed object request and for malformed input.
 */
package com.adventnet.me.opmanager.webclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;

import org.junit.Test;

public class ProcessRequestTest {

    /**
     * The XML is URL-encoded, so its angle brackets survive form encoding; both tests send request
     * id 203, which returns an object's properties.
     */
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
    public void malformedXmlEndsOnTheErrorXml() throws Exception {
        // Truncated XML still gives status 200, with an Error element in the response body.
        WebClientServer.Reply reply = send(203, "<Request><ObjectName>");
        assertEquals(200, reply.status);
        assertTrue(reply.body().trim().startsWith("<Response><Error>"));
    }
}
