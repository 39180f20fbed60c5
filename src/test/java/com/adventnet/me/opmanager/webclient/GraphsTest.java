/*
 * Fetches the web client's graph pages and checks each rendered chart and its exports. firstImage
 * follows the first /temp chart link and checks that it is a PNG, sheet opens an XLS export with
 * POI, and pdfText extracts the text of a PDF export. numericCells counts the sample values in a
 * sheet, so tests can require a minimum amount of data. InterfaceSnapshotTest reuses firstImage on
 * slices of its pages.
 */
package com.adventnet.me.opmanager.webclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/** Monitor graphs, zoomed graphs, interface graphs, custom graphs and VMware graphs, with their exports. */
public class GraphsTest {

    /**
     * Captures the file name of a temp chart, such as chart-42.png, from an image link.
     */
    private static final Pattern IMAGE = Pattern.compile("/temp/(chart-[0-9]+\\.png)");

    /** The PNG behind the first chart image of a page. */
    static byte[] firstImage(String page) throws Exception {
        Matcher m = IMAGE.matcher(page);
        // The page is passed as the assertion message, so it is printed when no chart link is
        // found.
        assertTrue(page, m.find());
        WebClientServer.Reply png = WebClientServer.get("/temp/" + m.group(1));
        assertEquals(200, png.status);
        assertEquals("image/png", png.contentType);
        assertEquals("\u0089PNG", new String(png.bytes, 0, 4, "ISO-8859-1"));
        return png.bytes;
    }

    static Sheet sheet(WebClientServer.Reply xls) throws Exception {
        // Checks the Excel content type, then reads only the first sheet of the HSSF (.xls)
        // workbook.
        assertTrue(xls.contentType, xls.contentType.startsWith("application/vnd.ms-excel"));
        return new HSSFWorkbook(new ByteArrayInputStream(xls.bytes)).getSheetAt(0);
    }

    static String pdfText(byte[] pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf);
        StringBuilder text = new StringBuilder();
        // PdfReader numbers pages from 1, so the loop runs up to and including getNumberOfPages
        // and joins the text of every page.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(new PdfTextExtractor(reader).getTextFromPage(page));
        }
        return text.toString();
    }

    /** The cells that hold a sample value: numbers, or text that reads as one. */
    private static int numericCells(Sheet sheet) {
        int count = 0;
        for (Row row : sheet) {
            for (Cell cell : row) {
                // Text also counts when it reads as a number with an optional minus, thousands
                // commas and decimals: "1,250.5" and "-3" match, but "12%" and ".5" do not.
                if (cell.getCellType() == CellType.NUMERIC || cell.toString().trim().matches("-?[0-9][0-9,]*(\\.[0-9]+)?")) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void monitorGraphOfADeviceWithItsExports() throws Exception {
        String graph = "/webclient/GraphViewAction.do?requestid=Device&name=linux-server&graphName=CPUUtilization&timePeriod=Last_7_Days";
        String page = WebClientServer.get(graph).body();
        assertTrue(page.contains("Linux Server - CPUUtilization"));
        firstImage(page);

        // 96 quarter hours a day times 6 days is 576, one day short of a full week, so the sheet
        // must hold more samples than that.
        assertTrue("a week of quarter-hour samples", numericCells(sheet(WebClientServer.get(graph + "&viewAs=XLS"))) > 6 * 96);

        WebClientServer.Reply pdf = WebClientServer.get(graph + "&viewAs=PDF");
        // Only the media type before any ';' parameter is compared.
        assertEquals("application/pdf", pdf.contentType.split(";")[0]);
        assertTrue(pdfText(pdf.bytes).contains("Linux Server"));
    }

    @Test
    public void zoomedMonitorGraphOfAService() throws Exception {
        String page = WebClientServer.get(
            "/webclient/ZoomImageAction.do?requestid=Service&name=linux-server_HTTP_80&graphName=ServiceResponseTime&timePeriod=Today").body();
        firstImage(page);
    }

    @Test
    public void interfaceGraphWithPdfXlsAndMail() throws Exception {
        String graph = "/webclient/IntfZoomGraphAction.do?InterfaceName=IF-127.0.0.2-1&graphName=Traffic&timePeriod=Today";
        String page = WebClientServer.get(graph).body();
        assertTrue(page.contains("Traffic of Fa0/0"));
        firstImage(page);

        // For interfaces, the PDF export answers with a redirect instead of the file itself.
        WebClientServer.Reply redirect = WebClientServer.get(graph + "&viewAs=PDF");
        assertEquals(302, redirect.status);
        String pdfPath = redirect.location.replaceFirst("^http://[^/]+", "").replaceFirst(";jsessionid=.*", "");
        assertTrue(pdfText(WebClientServer.get(pdfPath).bytes).contains("Fa0/0"));

        java.util.List<Row> traffic = new java.util.ArrayList<Row>();
        // The rows go into a list so they can be picked by position: row 1 holds the In Traffic
        // heading in column 1, and row 2 holds a value such as 12.5 Kbps.
        sheet(WebClientServer.get(graph + "&viewAs=XLS")).forEach(traffic::add);
        assertEquals("In Traffic", traffic.get(1).getCell(1).toString());
        assertTrue(traffic.get(2).getCell(1).toString().matches("[0-9.]+ [KM]?bps"));
        // With no mail server configured, mailing the graph gives a body that starts with
        // NoMailServer.
        assertTrue(WebClientServer.get(graph + "&sendAsMail=true").body().startsWith("NoMailServer"));
    }

    @Test
    public void interfaceGraphOfNoInterfaceFails() throws Exception {
        // Without InterfaceName, the action renders No data.
        assertTrue(WebClientServer.get("/webclient/IntfZoomGraphAction.do?graphName=Traffic").body().contains("No data"));
    }

    @Test
    public void customGraphOfAMonitor() throws Exception {
        String graph = "/devices/DynamicGraphViewAction.do?requestid=DynamicGraph&name=win-server&graphName=MemoryUtilization"
            + "&index=MemoryUtilization&timePeriod=Today";
        String page = WebClientServer.get(graph).body();
        assertTrue(page.contains("Windows Server - MemoryUtilization"));
        firstImage(page);
        assertTrue(numericCells(sheet(WebClientServer.get(graph + "&viewAs=XLS"))) > 0);
    }

    @Test
    public void customGraphOfAMonitorTheDeviceLacksSaysSo() throws Exception {
        String page = WebClientServer.get("/devices/DynamicGraphViewAction.do?requestid=DynamicGraph&name=ups-1"
            + "&graphName=CPUUtilization&index=CPUUtilization&timePeriod=Today").body();
        assertTrue(page, page.contains("No graph is assigned to this monitor."));
    }

    @Test
    public void vmwareMetricGraph() throws Exception {
        // The VMware graph needs the PolledData id of the vm-guest CPU metric, so that id is
        // looked up first.
        String id = WebClientServer.query("SELECT ID FROM PolledData WHERE AGENT = 'vm-guest' AND NAME = 'VMCPUUsage'");
        assertNotNull(id);
        String graph = "/devices/VmwareGraphViewAction.do?name=vm-guest&vmName=vm-guest&column=CPU&graphName=CPU&timePeriod=Today&id=" + id;
        firstImage(WebClientServer.get(graph).body());
        WebClientServer.Reply pdf = WebClientServer.get(graph + "&viewAs=PDF");
        assertTrue(pdfText(pdf.bytes).contains("CPU"));
    }
}
