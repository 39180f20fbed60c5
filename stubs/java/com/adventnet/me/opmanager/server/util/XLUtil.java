// Stand-in for the server's spreadsheet reports: writes a graph's samples as an Excel (XLS) workbook with Apache
// POI (HSSF) into the server's temp folder, and sends a report file to the browser as a download.
package com.adventnet.me.opmanager.server.util;

import com.adventnet.nms.util.NmsUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.WorkbookUtil;

public class XLUtil {

    /**
     * Writes the report into the temp folder as "fileName" and returns its path. The sheet opens with "graphName" and
     * the lines of "headerMap" (name, value). For "requestid" "interface" the table is "headers" over "dataList" (one
     * map of values per row); otherwise each graph of "data" (graph name to its properties) that has sample tables
     * ("data", see OpManagerChartUtil.getCSVData) gives a table: its title, then Time and one column per series.
     */
    public String generateXLSReport(Map params) throws IOException {
        String graphName = (String) params.get("graphName");
        HSSFWorkbook workbook = new HSSFWorkbook();
        try {
            Sheet sheet = workbook.createSheet(WorkbookUtil.createSafeSheetName(graphName == null ? "Report" : graphName));
            Font bold = workbook.createFont();
            bold.setBold(true);
            CellStyle heading = workbook.createCellStyle();
            heading.setFont(bold);
            int rowNum = 0;
            if (graphName != null) {
                addRow(sheet, rowNum++, heading, graphName);
            }
            Map headerMap = (Map) params.get("headerMap");
            if (headerMap != null) {
                for (Iterator i = headerMap.entrySet().iterator(); i.hasNext();) {
                    Map.Entry line = (Map.Entry) i.next();
                    addRow(sheet, rowNum++, null, line.getKey(), line.getValue());
                }
            }
            rowNum++;
            if ("interface".equals(params.get("requestid"))) {
                List headers = (List) params.get("headers");
                List rows = (List) params.get("dataList");
                if (headers != null) {
                    addRow(sheet, rowNum++, heading, headers.toArray());
                }
                if (rows != null) {
                    for (Object row : rows) {
                        addRow(sheet, rowNum++, null, ((Map) row).values().toArray());
                    }
                }
            } else if (params.get("data") instanceof Map) {
                Map graphs = new TreeMap();
                for (Iterator i = ((Map) params.get("data")).entrySet().iterator(); i.hasNext();) {
                    Map.Entry graph = (Map.Entry) i.next();
                    graphs.put(String.valueOf(graph.getKey()), graph.getValue());
                }
                for (Iterator i = graphs.entrySet().iterator(); i.hasNext();) {
                    Map.Entry graph = (Map.Entry) i.next();
                    if (!(graph.getValue() instanceof Map) || !(((Map) graph.getValue()).get("data") instanceof Map)) {
                        continue;
                    }
                    Map graphProps = (Map) graph.getValue();
                    List table = table((Map) graphProps.get("data"));
                    if (table.size() < 2) {
                        continue;
                    }
                    Object title = graphProps.get("Title");
                    addRow(sheet, rowNum++, heading, title != null ? title : graph.getKey());
                    addRow(sheet, rowNum++, heading, ((List) table.get(0)).toArray());
                    for (int r = 1; r < table.size(); r++) {
                        addRow(sheet, rowNum++, null, ((List) table.get(r)).toArray());
                    }
                    rowNum++;
                }
            }
            sheet.setColumnWidth(0, 24 * 256);
            File file = reportFile((String) params.get("fileName"));
            workbook.write(file);
            return file.getPath();
        } finally {
            workbook.close();
        }
    }

    /** Writes a switch's port map (SwitchPortMapperUtil) to the file: the switch's name, then the table of switchPortRows. */
    public void createSwitchPortMapXLSFile(String file, java.util.Vector ports, String[] columnHeaders, String deviceName)
            throws IOException {
        File path = new File(file);
        path.getParentFile().mkdirs();
        HSSFWorkbook workbook = new HSSFWorkbook();
        try {
            Sheet sheet = workbook.createSheet(WorkbookUtil.createSafeSheetName(deviceName));
            addRow(sheet, 0, null, deviceName);
            List rows = switchPortRows(ports, columnHeaders);
            for (int r = 0; r < rows.size(); r++) {
                addRow(sheet, r + 2, null, ((List) rows.get(r)).toArray());
            }
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
                workbook.write(out);
            }
        } finally {
            workbook.close();
        }
    }

    /**
     * A switch's port map as rows: the headers, then per port (a map of ifIndex, ifDescr, status, speed, vlan and
     * "macs", the Properties mac, ip and dns of its devices) one row per device, the port's cells on the first only.
     */
    static List switchPortRows(java.util.Vector ports, String[] headers) {
        List rows = new ArrayList();
        rows.add(java.util.Arrays.asList((Object[]) headers));
        for (int p = 0; ports != null && p < ports.size(); p++) {
            Map port = (Map) ports.get(p);
            List macs = (List) port.get("macs");
            for (int m = 0; m < Math.max(1, macs.size()); m++) {
                java.util.Properties mac = m < macs.size() ? (java.util.Properties) macs.get(m) : new java.util.Properties();
                List row = new ArrayList();
                row.add(m == 0 ? port.get("ifIndex") : null);
                row.add(m == 0 ? port.get("ifDescr") : null);
                row.add(m == 0 ? port.get("status") : null);
                row.add(m == 0 ? port.get("speed") : null);
                row.add(m == 0 ? port.get("vlan") : null);
                row.add(mac.getProperty("mac"));
                row.add(mac.getProperty("ip"));
                row.add(mac.getProperty("dns"));
                rows.add(row);
            }
        }
        return rows;
    }

    /** Sends the file as a download named fileName of the content type; a missing file is answered with 404. */
    public static void saveFile(String path, String fileName, HttpServletResponse response, String contentType) {
        File file = path == null ? null : new File(path);
        try {
            if (file == null || !file.isFile()) {
                response.sendError(HttpServletResponse.SC_NOT_FOUND);
                return;
            }
            response.setContentType(contentType);
            response.setHeader("Content-Disposition", "attachment; filename=\"" + new File(fileName).getName() + "\"");
            response.setContentLength((int) file.length());
            Files.copy(file.toPath(), response.getOutputStream());
            response.getOutputStream().flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** A file of that name (its last path segment) in the server's temp folder, which is created when missing. */
    static File reportFile(String fileName) {
        File folder = new File(NmsUtil.AIM_ROOT, "temp");
        folder.mkdirs();
        return new File(folder, new File(fileName).getName());
    }

    /**
     * The sample tables of a graph (series name to its samples, time to value) as rows: "Time" and the series names,
     * then one row per time, in the order the times first appear, with the value of each series (null where it has none).
     */
    static List table(Map samplesBySeries) {
        List series = new ArrayList(new TreeMap(samplesBySeries).keySet());
        Set times = new LinkedHashSet();
        for (Object name : series) {
            times.addAll(((Map) samplesBySeries.get(name)).keySet());
        }
        List rows = new ArrayList();
        List header = new ArrayList();
        header.add("Time");
        header.addAll(series);
        rows.add(header);
        for (Object time : times) {
            List row = new ArrayList();
            row.add(time);
            for (Object name : series) {
                row.add(((Map) samplesBySeries.get(name)).get(time));
            }
            rows.add(row);
        }
        return rows;
    }

    private static void addRow(Sheet sheet, int rowNum, CellStyle style, Object... values) {
        Row row = sheet.createRow(rowNum);
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null) {
                continue;
            }
            if (values[i] instanceof Number) {
                row.createCell(i).setCellValue(((Number) values[i]).doubleValue());
            } else {
                row.createCell(i).setCellValue(values[i].toString());
            }
            if (style != null) {
                row.getCell(i).setCellStyle(style);
            }
        }
    }
}
