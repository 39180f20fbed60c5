/*
 * Drives the device search over HTTP through WebClientServer, each request in a new session, and
 * checks the HTML it returns. One hit opens that device's page, several hits give a count and a
 * list, and no hit gives an apology; a customer sees only part of the hits, and the phone view
 * pages its results. Every assertion is a substring test on the body, so any change to the page
 * markup, even to quotes or spacing, breaks these tests.
 */
package com.adventnet.me.opmanager.webclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SearchDeviceTest {

    @Test
    public void oneHitOpensTheDevice() throws Exception {
        // A single match for this term is expected to render the device page itself rather than a
        // list.
        String body = WebClientServer.get("/webclient/SearchDevice.do?requestid=search&searchTerm=ups").body();
        assertTrue(body.contains("<h3 id=\"device\">UPS 1</h3>"));
    }

    @Test
    public void severalHitsAreListed() throws Exception {
        String body = WebClientServer.get("/webclient/SearchDevice.do?requestid=search&searchTerm=server").body();
        assertTrue(body.contains("<span id=\"matches\">3</span>"));
        assertTrue(body.contains("127.0.0.4") && body.contains("127.0.0.5") && body.contains("127.0.0.9"));
    }

    @Test
    public void noHitSaysSorry() throws Exception {
        String body = WebClientServer.get("/webclient/SearchDevice.do?requestid=search&searchTerm=nowhere").body();
        assertTrue(body.contains("Sorry, no device matches your search."));
    }

    @Test
    public void aCustomerFindsOnlyTheDevicesOfItsBusinessViews() throws Exception {
        String body = WebClientServer.get("/webclient/SearchDevice.do?user=customer&requestid=search&searchTerm=server").body();
        assertTrue(body.contains("<span id=\"matches\">2</span>"));
        assertFalse(body.contains("127.0.0.9"));
    }

    @Test
    public void phonePagesHoldSevenDevices() throws Exception {
        // The term matches 9 devices, and 7 fit on a phone page, so there are 2 pages. The second
        // request asks for the next page after rows 1 to 7 and must hold 9 - 7 = 2 rows.
        String first = WebClientServer.get("/webclient/SearchDevice.do?searchTerm=127.0&iphone=true").body();
        assertTrue(first.contains("Page 1 of 2") && first.contains("1 - 7 of 9"));
        String second = WebClientServer.get(
            "/webclient/SearchDevice.do?searchTerm=127.0&iphone=true&PAGE_NUMBER=1&ACTION=NEXT&FROM_INDEX=1&TO_INDEX=7").body();
        assertTrue(second.contains("Page 2 of 2") && second.contains("8 - 9 of 9"));
        // Rows are counted by splitting on the row marker: n markers give n + 1 pieces. This holds
        // only while the last marker is not at the very end of the body, since split drops
        // trailing empty pieces.
        assertEquals(2, second.split("<tr><td>").length - 1);
    }

    @Test
    public void thePhoneSearchPageShowsTheForm() throws Exception {
        String body = WebClientServer.get("/webclient/SearchDevice.do?requestid=iphoneSearchPage").body();
        assertTrue(body.contains("name=\"searchTerm\"") && body.contains("value=\"Search\""));
    }
}
