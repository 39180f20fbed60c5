// Stand-in for the server's PDF reports: writes a graph report (titles, the chart image the server saved in its
// temp folder, and the samples as a table) with OpenPDF.
package com.adventnet.me.opmanager.server.util;

import com.adventnet.nms.util.NmsUtil;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class PDFUtil {

    /**
     * Writes the report of a monitor's graph into the temp folder as fileName and returns its path: the title, the
     * legend (when it differs), the title of the period "domainRange" (when given and known), the chart
     * "imageFileName" and the sample tables "data" (see OpManagerChartUtil.getCSVData), where present.
     */
    public String generateMonitorGraphPDF(Properties props, String title, String legend, String fileName)
            throws IOException, DocumentException {
        File file = XLUtil.reportFile(fileName);
        String period = props.getProperty("domainRange") == null ? null
            : OpManagerChartUtil.getInstance().getTimeForGraph(props.getProperty("domainRange")).getProperty("title");
        List table = props.get("data") instanceof Map ? XLUtil.table((Map) props.get("data")) : null;
        write(file, title, legend, period, props.getProperty("imageFileName"), table);
        return file.getPath();
    }

    /**
     * Writes the report of an interface's zoomed graph (OpManagerChartUtil.getZoomGraphDetails) to the file: the
     * graph title, the legend (the period), the chart "imageFileName" and the table "headers" over "dataProps".
     */
    public void generateIntfZoomGraphPDF(Properties props, String graphTitle, String legend, String file)
            throws IOException, DocumentException {
        List table = null;
        if (props.get("headers") instanceof List && props.get("dataProps") instanceof List) {
            table = new ArrayList();
            table.add(props.get("headers"));
            for (Object row : (List) props.get("dataProps")) {
                table.add(new ArrayList(((Map) row).values()));
            }
        }
        write(new File(file), graphTitle, legend, null, props.getProperty("imageFileName"), table);
    }

    /**
     * Writes a switch's port map (SwitchPortMapperUtil) to the file: the first title with the switch's name, the
     * second, and the table of the column headers with one line per device learnt on a port (see XLUtil.switchPortRows).
     */
    public void getSwitchPortMapPDF(String file, java.util.Vector ports, String[] title, String[] columnHeaders,
            String deviceName) throws IOException, DocumentException {
        write(new File(file), title[0] + " - " + deviceName, title[1], null, null,
            XLUtil.switchPortRows(ports, columnHeaders));
    }

    /** The PDF: title, legend and period lines, the chart image when the file is there, and the table (header row first). */
    private static void write(File file, String title, String legend, String period, String imageFileName, List table)
            throws IOException, DocumentException {
        file.getParentFile().mkdirs();
        Document document = new Document(PageSize.A4);
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        try {
            document.add(new Paragraph(title == null ? "" : title, new Font(Font.HELVETICA, 14, Font.BOLD)));
            Font plain = new Font(Font.HELVETICA, 10);
            if (legend != null && !legend.equals("") && !legend.equals(title)) {
                document.add(new Paragraph(legend, plain));
            }
            if (period != null && !period.equals("")) {
                document.add(new Paragraph(period, plain));
            }
            File image = imageFileName == null ? null : new File(new File(NmsUtil.AIM_ROOT, "temp"), imageFileName);
            if (image != null && image.isFile()) {
                Image chart = Image.getInstance(image.getPath());
                chart.scaleToFit(document.getPageSize().getWidth() - document.leftMargin() - document.rightMargin(), 320);
                document.add(chart);
            }
            if (table != null && table.size() > 1) {
                List header = (List) table.get(0);
                PdfPTable pdfTable = new PdfPTable(header.size());
                pdfTable.setWidthPercentage(100);
                pdfTable.setHeaderRows(1);
                pdfTable.setSpacingBefore(10);
                Font small = new Font(Font.HELVETICA, 8);
                Font smallBold = new Font(Font.HELVETICA, 8, Font.BOLD);
                for (Object name : header) {
                    PdfPCell cell = new PdfPCell(new Phrase(String.valueOf(name), smallBold));
                    cell.setBackgroundColor(new Color(220, 220, 220));
                    pdfTable.addCell(cell);
                }
                for (int r = 1; r < table.size(); r++) {
                    List row = (List) table.get(r);
                    for (int c = 0; c < header.size(); c++) {
                        Object value = c < row.size() ? row.get(c) : null;
                        pdfTable.addCell(new Phrase(value == null ? "" : value.toString(), small));
                    }
                }
                document.add(pdfTable);
            }
        } finally {
            document.close();
        }
    }
}
