/*
 * Exercises the switch port mapper over HTTP: choosing the switch and router, and mapping the
 * switch ports to the MAC, IP and DNS name learnt behind each. It also covers the per-port device
 * list as XML, the PDF, XLS and mail exports, and what operators, customers, a device that does
 * not answer and an unknown port get. Map requests are posted forms naming the switch, the router
 * and the submit value, and the stored map is checked in the SwitchPortMap table.
 */
package com.adventnet.me.opmanager.webclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;

/** The switch port mapper: the port map of a switch, the devices of a port, and the exports of the map. */
public class SwitchPortMapperTest {

    private static final String ACTION = "/switchport/SwitchPortMapperAction.do";

    /**
     * Posts the already URL-encoded form to the mapper action in a new session.
     */
    private static WebClientServer.Reply map(String form) throws Exception {
        return WebClientServer.post(ACTION, form);
    }

    @Test
    public void mapsTheSwitchPortsToTheDevicesBehindThem() throws Exception {
        String choice = WebClientServer.get(ACTION + "?requestid=admin").body();
        assertTrue(choice.contains("<option value=\"access-switch\" selected=\"selected\">Access Switch</option>"));
        assertTrue(choice.contains("<option value=\"core-router\">Core Router</option>"));
        assertTrue(choice.contains("value=\"Refresh\""));

        String page = map("deviceName=access-switch&routerName=core-router&submitValue=Refresh&viewAs=").body();
        // Passing page as the message prints the whole HTML when the row is missing. The newlines
        // inside the expected text must match the page exactly.
        assertTrue(page, page.contains("<td>1</td><td>FastEthernet0/1</td><td>up</td>\n<td>100 Mbps</td><td>1</td>"
            + "<td>00:0a:00:00:05:01</td>\n<td>127.0.0.5</td><td>linux-server</td>"));
        // Port 2 has a "more" link carrying its ifIndex, which showsTheDevicesOfAPort follows.
        assertTrue(page.contains("<td>2</td><td>FastEthernet0/2</td>") && page.contains("ifIndex=2\">more</a>"));
        // A down port keeps its row, with an empty MAC cell.
        assertTrue(page.contains("<td>3</td><td>FastEthernet0/3</td><td>down</td>\n<td>10 Mbps</td><td>20</td><td></td>"));
        assertFalse("the switch's own address is not learnt", page.contains("00:0a:00:00:03:01"));
        // Four map rows are stored for the switch, and the row for MAC 00:0a:00:00:04:01 carries
        // the DNS name win-server.
        assertEquals("4", WebClientServer.query("SELECT COUNT(*) FROM SwitchPortMap WHERE SWITCHNAME = 'access-switch'"));
        assertEquals("win-server", WebClientServer.query(
            "SELECT DNS FROM SwitchPortMap WHERE SWITCHNAME = 'access-switch' AND MAC = '00:0a:00:00:04:01'"));
    }

    @Test
    public void anOperatorSeesTheMapperReadOnly() throws Exception {
        String page = WebClientServer.get(ACTION + "?user=operator&requestid=admin").body();
        assertTrue(page.contains("value=\"Submit\"") && page.contains("Access Switch"));
        assertFalse(page.contains("value=\"Refresh\""));
    }

    @Test
    public void aCustomerIsRefusedTheSwitchesOutsideItsViews() throws Exception {
        assertFalse(WebClientServer.get(ACTION + "?user=customer&requestid=snapshot").body().contains("access-switch"));
        WebClientServer.Reply admin = WebClientServer.get(ACTION + "?user=customer&requestid=admin");
        assertTrue(admin.body().contains("No switch present"));
        assertFalse(admin.body().contains("access-switch"));
    }

    @Test
    public void showsTheDevicesOfAPort() throws Exception {
        // Builds the map first. Each request runs in its own session, so the showMore request
        // below cannot rely on anything this one put in its session.
        map("deviceName=access-switch&routerName=core-router&submitValue=submit");
        WebClientServer.Reply xml = WebClientServer.get(ACTION + "?requestid=showMore&ifIndex=2");
        // The content type may carry a charset after a semicolon, so only the media type is
        // compared.
        assertEquals("text/xml", xml.contentType.split(";")[0]);
        // Line endings are normalised to \n so that the comparison does not depend on how the
        // server ends lines. The first MAC is expected with empty IP and DNS elements.
        String body = xml.body().replace("\r\n", "\n");
        assertTrue(body, body.contains("<response>\n<MacProp>\n<MAC>00:0a:00:00:02:01</MAC>\n<IP></IP>\n<DNS></DNS>\n"
            + "</MacProp>\n<MacProp>\n<MAC>00:0a:00:00:04:01</MAC>\n<IP>127.0.0.4</IP>\n<DNS>win-server</DNS>\n</MacProp>\n</response>"));
    }

    @Test
    public void exportsTheMapAsPdfAndXlsAndMailsIt() throws Exception {
        String form = "deviceName=access-switch&routerName=core-router&submitValue=submit&viewAs=";
        WebClientServer.Reply pdf = map(form + "PDF");
        assertEquals("application/pdf", pdf.contentType.split(";")[0]);
        String text = GraphsTest.pdfText(pdf.bytes);
        assertTrue(text, text.contains("Switch Port Details - access-switch") && text.contains("linux-server")
            && text.contains("win-server"));

        // Row and cell indices are zero-based. Row 0 holds the switch name, row 2 the headers with
        // MAC Address in column 5, and row 3 the first port with its IP in column 6.
        Sheet sheet = GraphsTest.sheet(map(form + "XLS"));
        assertEquals("access-switch", sheet.getRow(0).getCell(0).toString());
        assertEquals("MAC Address", sheet.getRow(2).getCell(5).toString());
        assertEquals("127.0.0.5", sheet.getRow(3).getCell(6).toString());

        // The EMAIL export answers with the plain text NoMailServer as its whole body.
        assertEquals("NoMailServer", map(form + "EMAIL").body());
    }

    @Test
    public void aSwitchThatDoesNotAnswerGivesTheMessage() throws Exception {
        // linux-server is given as the switch. It does not answer SNMP, so the page says so and no
        // map row is stored for it.
        String page = map("deviceName=linux-server&submitValue=refresh").body();
        assertTrue(page.contains("The switch does not respond to SNMP requests"));
        assertEquals("0", WebClientServer.query("SELECT COUNT(*) FROM SwitchPortMap WHERE SWITCHNAME = 'linux-server'"));
    }

    @Test
    public void anUnknownPortHasNoDevices() throws Exception {
        // A non-numeric ifIndex gives an XML document with an empty response element. The body is
        // compared whole after its line endings are normalised.
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n<response>\n</response>\n",
            WebClientServer.get(ACTION + "?requestid=showMore&ifIndex=x9").body().replace("\r\n", "\n"));
    }
}
