package com.adventnet.me.opmanager.webclient.common;

import com.adventnet.me.opmanager.ipsla.ConfigureIPSLAMonitor;
import com.adventnet.me.opmanager.ipsla.IPSLADBUtil;
import com.adventnet.me.opmanager.ipsla.IPSLAUtil;
import com.adventnet.me.opmanager.ipsla.reports.IpslaReportObject;
import com.adventnet.me.opmanager.server.availability.TimeObject;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The IP SLA pages' helpers: joining a time scale's labels and values, the request attributes of a report page,
 * the list of the IP SLA monitors, the page's period, and IP SLA reports and tables as PDF files.
 */
public class IpslaWebClientUtil {

	/** The map's values joined by the separator, in the map's order. */
	public static String getValuesAsString(Map map, String separator) {
		return join(map == null ? null : map.values(), separator);
	}

	/** The map's keys joined by the separator, in the map's order. */
	public static String getKeysAsString(Map map, String separator) {
		return join(map == null ? null : map.keySet(), separator);
	}

	/** The list's items joined by the separator. */
	public static String getArrayAsString(List list, String separator) {
		return join(list, separator);
	}

	private static String join(Collection items, String separator) {
		StringBuffer text = new StringBuffer();
		if (items != null) {
			for (Iterator i = items.iterator(); i.hasNext();) {
				text.append(text.length() == 0 ? "" : separator).append(i.next());
			}
		}
		return text.toString();
	}

	/** Sets each entry of the map (none when it is null) as a request attribute. */
	public static void putAllAttributes(HttpServletRequest request, Map attributes) {
		if (attributes == null) {
			return;
		}
		for (Iterator i = attributes.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			request.setAttribute(String.valueOf(entry.getKey()), entry.getValue());
		}
	}

	/**
	 * Puts the IP SLA monitors into the request as "ipslaMonitors", the WAN or VoIP ones alone when the parameter
	 * "monitorType" is WANMonitor or VoIPMonitor: maps of probeId, name, monitorType (WANMonitor, VoIPMonitor),
	 * source, target, targetDisplayName, pollInterval, timeout, status (severity), lastPolled (empty before the
	 * first statistics) and pathEcho ("true" when the monitor traces its path); also "ipslaMonitorCount".
	 */
	public static void getProbeDetails(HttpServletRequest request) {
		String type = request.getParameter("monitorType");
		List monitors = new ArrayList();
		if (type == null || !type.equals("VoIPMonitor")) {
			monitors.addAll(IPSLAUtil.getMonitorList("icmpEchoRttHistory"));
		}
		if (type == null || !type.equals("WANMonitor")) {
			monitors.addAll(IPSLAUtil.getMonitorList("voipMOSHistory"));
		}
		SimpleDateFormat format = new SimpleDateFormat("MMM dd, HH:mm");
		List list = new ArrayList();
		for (Iterator i = monitors.iterator(); i.hasNext();) {
			String probeId = String.valueOf(((Map) i.next()).get("PROBE_ID"));
			Map details = IPSLADBUtil.getProbeDetails(probeId);
			if (details.isEmpty()) {
				continue;
			}
			Map monitor = new HashMap();
			monitor.put("probeId", probeId);
			monitor.put("name", details.get("COLLECTORNAME"));
			monitor.put("monitorType", ((Number) details.get("COLLECTORTYPE_ID")).intValue() == 3 ? "VoIPMonitor" : "WANMonitor");
			monitor.put("source", details.get("SOURCENAME"));
			monitor.put("target", details.get("TARGETNAME"));
			monitor.put("targetDisplayName", details.get("TARGETDISPLAYNAME"));
			monitor.put("pollInterval", String.valueOf(details.get("POLLINTERVAL")));
			monitor.put("timeout", String.valueOf(details.get("TIMEOUT")));
			long last = ((Number) details.get("LASTTIMEVALUE")).longValue();
			monitor.put("lastPolled", last == 0 ? "" : format.format(new Date(last)));
			monitor.put("pathEcho", String.valueOf(details.get("PATHECHO_ID") != null));
			String status = "5";
			try {
				status = ConfigureIPSLAMonitor.getMOProps("IpSla_" + probeId).getProperty("status");
			} catch (Exception e) {
				e.printStackTrace();
			}
			monitor.put("status", status);
			list.add(monitor);
		}
		request.setAttribute("ipslaMonitors", list);
		request.setAttribute("ipslaMonitorCount", String.valueOf(list.size()));
	}

	/**
	 * The period of the request's parameter "period" (see IPSLAUtil.getTimeObject; the last 12 hours by default), its
	 * title set as the request attribute "periodTitle".
	 */
	public static TimeObject getTimeObject(HttpServletRequest request) {
		String period = request.getParameter("period");
		TimeObject time = IPSLAUtil.getTimeObject(period == null || period.equals("") ? "16" : period, null);
		request.setAttribute("periodTitle", time.subTitle);
		return time;
	}

	/** Writes the report (its title, period, charts and whole table) as a PDF in the temp folder, named in "fileName". */
	public static void generatePDF(IpslaReportObject report, HttpServletRequest request, HttpServletResponse response) {
		File file = writeReport(report, request);
		request.setAttribute("fileName", file.getName());
	}

	/** Writes the report as generatePDF does and returns the file's path, to be mailed. */
	public static String generatePDFToMail(IpslaReportObject report, HttpServletRequest request, HttpServletResponse response) {
		return writeReport(report, request).getPath();
	}

	/** Writes the tables (the "reportTableAttr" of the vector's first entry) under the heading as a PDF, named in "fileName". */
	public static void generatePDF(String fileName, String heading, Vector tables, HttpServletRequest request, HttpServletResponse response) {
		File file = writeTables(fileName, heading, tables);
		request.setAttribute("fileName", file.getName());
	}

	/** Writes the tables as generatePDF does and returns the file's path, to be mailed. */
	public static String generatePDFToMail(String fileName, String heading, Vector tables, HttpServletRequest request,
			HttpServletResponse response) {
		return writeTables(fileName, heading, tables).getPath();
	}

	private static File writeReport(IpslaReportObject report, HttpServletRequest request) {
		report.isFromPdfRequest = true;
		Map table = report.getTableData();
		List charts = report.getChartData(request.getSession(), null);
		String title = (String) table.get("title");
		List images = new ArrayList();
		for (Iterator i = charts.iterator(); i.hasNext();) {
			images.add(((Properties) i.next()).getProperty("graphPath"));
		}
		List tables = new ArrayList();
		tables.add(table);
		return write(pdfFile(title), title, (String) table.get("subTitle"), images, tables);
	}

	private static File writeTables(String fileName, String heading, Vector tables) {
		List list = new ArrayList();
		if (tables != null && !tables.isEmpty()) {
			Object attr = ((Map) tables.get(0)).get("reportTableAttr");
			if (attr instanceof List) {
				list.addAll((List) attr);
			}
		}
		return write(pdfFile(fileName), heading, null, new ArrayList(), list);
	}

	/** A new PDF file in the temp folder, named after the name (its unsafe characters replaced) and the time. */
	private static File pdfFile(String name) {
		File folder = new File(NmsUtil.AIM_ROOT, "temp");
		folder.mkdirs();
		String safe = (name == null ? "Report" : name).replaceAll("[^A-Za-z0-9_-]", "_");
		return new File(folder, safe + "_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date()) + ".pdf");
	}

	/**
	 * The PDF: the title, the subtitle, the chart images (file names in the temp folder) and each table (a map of
	 * "columnNames", "columnUnits", "columnWidths" and "dataset", rows of values).
	 */
	private static File write(File file, String title, String subTitle, List images, List tables) {
		Document document = new Document(PageSize.A4);
		try {
			PdfWriter.getInstance(document, new FileOutputStream(file));
			document.open();
			document.add(new Paragraph(title == null ? "" : title, new Font(Font.HELVETICA, 14, Font.BOLD)));
			if (subTitle != null && !subTitle.equals("")) {
				document.add(new Paragraph(subTitle, new Font(Font.HELVETICA, 10)));
			}
			for (Iterator i = images.iterator(); i.hasNext();) {
				String name = (String) i.next();
				File image = name == null ? null : new File(new File(NmsUtil.AIM_ROOT, "temp"), name);
				if (image != null && image.isFile()) {
					Image chart = Image.getInstance(image.getPath());
					chart.scaleToFit(document.getPageSize().getWidth() - document.leftMargin() - document.rightMargin(), 320);
					document.add(chart);
				}
			}
			for (Iterator i = tables.iterator(); i.hasNext();) {
				document.add(pdfTable((Map) i.next()));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("The PDF could not be written: " + file.getName(), e);
		} finally {
			if (document.isOpen()) {
				document.close();
			}
		}
		return file;
	}

	private static PdfPTable pdfTable(Map table) throws DocumentException {
		String[] names = (String[]) table.get("columnNames");
		String[] units = (String[]) table.get("columnUnits");
		int[] widths = (int[]) table.get("columnWidths");
		List rows = (List) table.get("dataset");
		PdfPTable pdfTable = new PdfPTable(names.length);
		pdfTable.setWidthPercentage(100);
		pdfTable.setSpacingBefore(10);
		if (widths != null && widths.length == names.length) {
			float[] relative = new float[widths.length];
			for (int i = 0; i < widths.length; i++) {
				relative[i] = Math.max(1, widths[i]);
			}
			pdfTable.setWidths(relative);
		}
		Font small = new Font(Font.HELVETICA, 8);
		Font bold = new Font(Font.HELVETICA, 8, Font.BOLD);
		boolean header = false;
		for (int i = 0; i < names.length; i++) {
			header = header || (names[i] != null && !names[i].equals(""));
		}
		if (header) {
			for (int i = 0; i < names.length; i++) {
				String unit = units != null && i < units.length && units[i] != null && !units[i].equals("") ? " (" + units[i] + ")" : "";
				PdfPCell cell = new PdfPCell(new Phrase(names[i] + unit, bold));
				cell.setBackgroundColor(new Color(220, 220, 220));
				pdfTable.addCell(cell);
			}
			pdfTable.setHeaderRows(1);
		}
		if (rows != null) {
			for (Iterator r = rows.iterator(); r.hasNext();) {
				List row = (List) r.next();
				for (int i = 0; i < names.length; i++) {
					Object value = i < row.size() ? row.get(i) : null;
					pdfTable.addCell(new Phrase(value == null ? "" : value.toString(), small));
				}
			}
		}
		return pdfTable;
	}
}
