/*
 * Builds probe report pages for a web action: execute works out the probe, collector, source
 * device and poll interval from the request or from the collector record, computes a time range,
 * and then hands off to the echo report, the path-echo report or the per-hop report. Each report
 * queries statistics tables (round-trip time, total statistics, errors) whose names
 * DynamicTableHandler chooses from the range's start and end timestamps. It shapes the rows into
 * ordered maps keyed by time, hop level or path index, renders them through OpManagerChart, and
 * stores the chart output as request attributes for the forwarded view. The three table-name
 * fields are instance state that execute rewrites on every call and that the path and hop queries
 * read later. The public static helpers (round-trip chart, availability charts, trigger lookup)
 * need no action instance and take every input as an argument.
 */
package com.adventnet.me.opmanager.webclient.devices;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.me.opmanager.ipsla.ConfigureIPSLAMonitor;
import com.adventnet.me.opmanager.ipsla.IPSLADBUtil;
import com.adventnet.me.opmanager.server.util.DynamicTableHandler;
import com.adventnet.me.opmanager.webclient.chart.OpManagerChart;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.nms.alertdb.Alert;
import com.adventnet.nms.alertdb.AlertAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.webclient.common.StatusIconConfigurationPopulator;
import com.adventnet.nms.webclient.common.WebClientUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class IPSLAGraphViewAction extends Action {
	/**
	 * Round-trip-time table name for the current request; execute sets it first without a range,
	 * then for the requested range, and again from a trigger time for path reports. getRttData,
	 * getPathEchoDetails, getPathTableData, getTableColumns and the hop queries read it instead of
	 * taking a table argument.
	 */
	private String rttTable = null;
	/**
	 * Total-statistics table name, set alongside rttTable by execute and read by getPathErrors,
	 * getPathTableData, getTableColumns, getHopErrors and getHopTableData.
	 */
	private String totalStatsTable = null;
	/**
	 * Errors table name, set alongside rttTable by execute and read by the seven-argument
	 * getErrorsData and getHopErrorDistribution.
	 */
	private String errorsTable = null;
	/**
	 * Synchronized because the framework reuses one action instance across requests and the three
	 * table-name fields are written here and read by later helper calls; without the lock, a
	 * concurrent request could switch the tables halfway through a report.
	 */
	public synchronized ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Default table names with no range; they are replaced once the requested time range is
		// known further down.
		rttTable = DynamicTableHandler.getInstance().getRttTable();
		totalStatsTable = DynamicTableHandler.getInstance().getTotalStatsTable();
		errorsTable = DynamicTableHandler.getInstance().getErrorsTable();
		DynaValidatorForm ipslaForm = (DynaValidatorForm)form;
		HttpSession session = request.getSession();
		PrintWriter writer = response.getWriter();
		String collectorName = request.getParameter("collectorName");
		String probeId = request.getParameter("probeId");
		String deviceName = request.getParameter("deviceName");
		String pollInterval = request.getParameter("pollInterval");
		String domainRange = request.getParameter("domainRange");
		// A probe id that comes without its poll interval or device makes the collector record
		// supply all three values plus the collector name; if that lookup fails,
		// getCollectorDetails returns null and the request values stay as given.
		if(probeId != null && (pollInterval == null || deviceName == null) ) {
			Properties details = getCollectorDetails(probeId);
			if(details != null){
				collectorName = details.getProperty("COLLECTORNAME");
				pollInterval = details.getProperty("POLLINTERVAL");
				deviceName = details.getProperty("SOURCE");
			}
		}
		// Business-view requests pass a colObjName whose text after the first underscore is the
		// probe id, so "X_42" gives "42". The collector record then overrides the request values;
		// any failure, such as a missing colObjName or a null lookup result, is only logged, and
		// the values assigned before the failure stay.
		String from = request.getParameter("isFrom");
		if(from != null && from.equals("bview")){
			try{
				String collectorObjName = request.getParameter("colObjName");
				probeId = collectorObjName.substring(collectorObjName.indexOf("_")+1);
				Properties ipslaDetails = getCollectorDetails(probeId);
				collectorName = ipslaDetails.getProperty("COLLECTORNAME");
				pollInterval = ipslaDetails.getProperty("POLLINTERVAL");
				deviceName = ipslaDetails.getProperty("SOURCE");
			} catch(Exception e){
				System.out.println("Exception while getting ipsla monitor details from business view:"+e);
				e.printStackTrace();
			}
		}
		// the probe id is concatenated into SQL, so only numeric ids are accepted
		if(probeId != null && !probeId.matches("-?\\d+")){
			// A non-numeric id ends the request here with the nograph view before any query runs;
			// a null probe id passes this check and goes on.
			return mapping.findForward("nograph");
		}
		// Values bound to the form take priority; the raw request parameters are used only when
		// the form value is null or empty.
		String startTime = (String)ipslaForm.get("startTime");
		String endTime = (String)ipslaForm.get("endTime");
		if(startTime == null || startTime.equals("")){
			startTime = request.getParameter("startTime");
		}
		if(endTime == null || endTime.equals("")){
			endTime = request.getParameter("endTime");
		}
		HashMap timeRange = new HashMap();
		// An explicit start and end always give a custom range; the custom_bv domain range passes
		// only the start time; anything else passes the named domain range alone, such as the
		// presets built in setDateLinks, and this includes a null domainRange.
		if(startTime!= null && endTime != null && !startTime.equals("") && !endTime.equals("")) {
			timeRange = OpManagerWebClientUtil.getTimeRange("custom", startTime, endTime);
		} else if(domainRange != null && domainRange.equals("custom_bv")){
			timeRange = OpManagerWebClientUtil.getTimeRange(domainRange, startTime, null);
		}else{
			timeRange = OpManagerWebClientUtil.getTimeRange(domainRange, null, null);
		}
		// The DB timestamps drive the queries and the table choice; the StartDate and EndDate
		// strings read below are only shown to the user.
		Timestamp startDBTime = (Timestamp)timeRange.get("StartDateDB");
		Timestamp endDBTime = (Timestamp)timeRange.get("EndDateDB");
		// Table names are recomputed for the actual range so that every later query reads the
		// table matching this span.
		rttTable = DynamicTableHandler.getInstance().getRttTable(startDBTime, endDBTime);
		totalStatsTable = DynamicTableHandler.getInstance().getTotalStatsTable(startDBTime, endDBTime);
		errorsTable = DynamicTableHandler.getInstance().getErrorsTable(startDBTime, endDBTime);
		String sDate = (String)timeRange.get("StartDate");
		String eDate = (String)timeRange.get("EndDate");
		request.setAttribute("StartDate", sDate);
		request.setAttribute("EndDate", eDate);
		String reportType = request.getParameter("reportType");
		String forward = "showgraph";
		request.setAttribute("Device", deviceName);
		// The generation time is formatted in the zone named by the JVM's user.timezone system
		// property.
		request.setAttribute("GenDate", OpManagerWebClientUtil.getInstance().getCurrentDate("dd-MMM-yyyy HH:mm:ss", System.getProperty("user.timezone")));
		request.setAttribute("Interval", pollInterval);
		request.setAttribute("ProbeId", probeId);
		request.setAttribute("Collector", collectorName);
		// Path-echo and hop reports point the tables at the trigger's time with no end time,
		// instead of at the requested range.
		if(reportType != null && (reportType.equals("pathEcho") || reportType.equals("hopReport"))){
			String triggerId = request.getParameter("triggerId");
			request.setAttribute("TriggerId", triggerId);
			String entity = request.getParameter("entity");
			// The trigger time is looked up from the probe id and trigger id pair.
			Timestamp triggerTime = IPSLADBUtil.getInstance().getTriggerTime(probeId, triggerId);
			rttTable = DynamicTableHandler.getInstance().getRttTable(triggerTime, null);
			totalStatsTable = DynamicTableHandler.getInstance().getTotalStatsTable(triggerTime, null);
			errorsTable = DynamicTableHandler.getInstance().getErrorsTable(triggerTime, null);
			// For a path-echo report with an entity, the collector name, interval and trigger id
			// come from the trigger matched by trigDate. If no trigger matches, the map is empty,
			// the collector name becomes null, and pollInterval and triggerId become the text
			// "null".
			if(reportType.equals("pathEcho") && entity != null){
				HashMap details = getDetailsFromEntity(entity, request.getParameter("trigDate"));
				collectorName = (String)details.get("Name");
				pollInterval = ""+ (Long)details.get("Interval");
				triggerId = ""+(Long)details.get("TriggerId");
				request.setAttribute("Interval", pollInterval);
				request.setAttribute("ProbeId", probeId);
				request.setAttribute("Collector", collectorName);
			}
			// The trigger id, not the probe id, is matched against IpPathEcho's PROBE_ID here;
			// when no target name comes back, the nograph view is shown.
			String target = getTargetForCollector(triggerId, "pathecho");
			if(target == null){
				return mapping.findForward("nograph");
			}
			request.setAttribute("Target", target);
			if(reportType.equals("pathEcho")){
				// displayPathEchoGraphs takes the trigger id as its first argument and the probe
				// id as its third.
				forward = displayPathEchoGraphs(triggerId, collectorName, probeId, deviceName, pollInterval, request, session, writer);
				return mapping.findForward(forward);
			} else if(reportType.equals("hopReport")){
				// Hop reports need a PathId parameter, which comes from the links built in
				// getHopsinPaths and getPathErrors.
				String pathId = request.getParameter("PathId");
				displayHopGraphs(pathId, collectorName, probeId, deviceName, pollInterval, request, session, writer);
				return mapping.findForward("showhops");
			}
		}
		// Every other report type, including a missing one, gets the single-probe echo report.
		forward = displayEchoGraphs(timeRange, collectorName, probeId, deviceName, pollInterval, request, session, writer);
		return mapping.findForward(forward);
	}

	/**
	 * Builds the echo report: it resolves the target, renders the round-trip, availability and
	 * error charts, and then adds the statistics table, trigger list and preset range links. It
	 * returns nograph before drawing any chart when the probe has no echo target.
	 */
	private String displayEchoGraphs(HashMap timeRange, String collectorName, String probeId, String deviceName, String pollInterval, HttpServletRequest request, HttpSession session, PrintWriter writer){
		Timestamp startTime = (Timestamp)timeRange.get("StartDateDB");
		Timestamp endTime = (Timestamp)timeRange.get("EndDateDB");
		String target = getProbeProperties(probeId, "echo").getProperty("Target");
		if(target == null){
			return "nograph";
		}
		request.setAttribute("Target", target);
		// This size pair is merged only into the availability chart's properties; the error chart
		// builds its own copy.
		Properties props = new Properties();
		props.put("width", "590");
		props.put("height", "230");
		String rttGraph = getRttGraph(probeId, startTime, endTime, session, writer);
		Properties availGraphProps = new Properties();
		availGraphProps.put("collectorName", collectorName);
		availGraphProps.put("deviceName", deviceName);
		availGraphProps.put("target", target);
		availGraphProps.put("pollInterval", pollInterval);
		// Per-bucket availability, over-threshold and error percentages, each bucket carrying a
		// drill-down link when a trigger lies near it.
		LinkedHashMap availGraphData = getAvailabilityGraph(probeId, startTime, endTime, availGraphProps);
		String[] availGraphLabels = new String[]{"Availability", "Over Thresholds", "Errors"};
		Properties availGraphProp = new Properties();
		availGraphProp.put("xAxisLabel", " Time");
		availGraphProp.put("axisCol", "ShowDate");
		// Series colours keyed by series position as strings "0" to "2"; because a map is
		// supplied, the default from getRGBColorMap is not used for this chart.
		HashMap rgb = new HashMap();
		rgb.put("0", "71,140,47");
		rgb.put("1", "88,167,220");
		rgb.put("2", "207,54,56");
		availGraphProp.put("colorMap", rgb);
		availGraphProp.putAll(props);
		String availGraph = getAvailabilityGraph(availGraphData, availGraphLabels, session, writer, availGraphProp);
		String errorGraph = getErrorsGraph(probeId, startTime, endTime, session, writer, collectorName, deviceName, target, pollInterval);
		request.setAttribute("RttGraph", rttGraph);
		request.setAttribute("AvlGraph", availGraph);
		request.setAttribute("ErrGraph", errorGraph);
		LinkedHashMap tableData = getTableValues(probeId, startTime, endTime, deviceName, collectorName, pollInterval);
		if(tableData != null && !tableData.isEmpty()){
			request.setAttribute("TableData", tableData);
			// The table height grows by 25 per row and is capped at 125, so 3 rows give 75 and 8
			// rows (200) give 125.
			int tlHeight = (tableData.size() * 25);
			if(tlHeight > 125){
				tlHeight = 125;
			}
			request.setAttribute("Height", ""+tlHeight);
		}
		// The trigger list height is 20 per trigger, at least 50, at least 85 when there is more
		// than one trigger, and at most 250: 1 trigger gives 50, 2 give 85 (40 raised twice), 5
		// give 100, and 20 give 250 (400 capped).
		LinkedHashMap triggerData = getTriggerValues(probeId, startTime, endTime, true);
		if(triggerData != null && !triggerData.isEmpty()){
			request.setAttribute("TriggerData", triggerData);
			int trSize = triggerData.size();
			int triggerHeight = trSize * 20;
			if(triggerHeight < 50){
				triggerHeight = 50;
			}
			if(trSize > 1 && triggerHeight<85){
				triggerHeight = 85;
			}
			if(triggerHeight > 250){
				triggerHeight = 250;
			}
			request.setAttribute("TriggerHeight", ""+triggerHeight);
		}
		setDateLinks(request, collectorName, probeId, deviceName, pollInterval);
		return "showgraph";
	}

	/**
	 * Here probeId holds the trigger id passed by execute and probeIds holds the probe id, so the
	 * hop link carries the probe id as probeId and the trigger id as triggerId.
	 */
	private String displayPathEchoGraphs(String probeId, String collectorName, String probeIds, String deviceName, String pollInterval, HttpServletRequest request, HttpSession session, PrintWriter writer) {
		String hopLinkPrefix = getHopLinkPrefix(collectorName, probeIds, probeId, deviceName, pollInterval);
		// getPathEchoDetails returns null when no paths exist or a query fails; the view still
		// gets showpathecho with a null GraphProps attribute.
		Properties pathProps = getPathEchoDetails(probeId, hopLinkPrefix, session, writer, request);
		request.setAttribute("GraphProps", pathProps);
		return "showpathecho";
	}

	/**
	 * Each link reopens this action in a popup for the same probe with a preset domainRange, and
	 * every parameter is double-encoded by encodeScriptLinkParam. TodayLink has no domainRange
	 * parameter, so execute reads null for it; CustomLink sends an empty domainRange.
	 */
	private void setDateLinks(HttpServletRequest request, String collectorName, String probeId, String deviceName, String pollInterval){
		String commonLink = "javascript:NewWindow('/devices/ipslaGraph.do?collectorName=" + encodeScriptLinkParam(collectorName) + "&probeId=" + encodeScriptLinkParam(probeId)+ "&deviceName="+encodeScriptLinkParam(deviceName) + "&pollInterval=" + encodeScriptLinkParam(pollInterval) + "&domainRange=";
		// Closes the quoted URL and passes the window name and size arguments to NewWindow.
		String endLink = "','ipslaGraph',1000,660,'yes','center')";
		request.setAttribute("SixHoursLink", commonLink + "sixhours" + endLink);
		request.setAttribute("TwelveHoursLink", commonLink + "twelvehours" + endLink);
		request.setAttribute("TwentyFourHoursLink", commonLink + "twfourhours" + endLink);
		request.setAttribute("TodayLink", "javascript:NewWindow('/devices/ipslaGraph.do?collectorName=" + encodeScriptLinkParam(collectorName) + "&probeId=" + encodeScriptLinkParam(probeId)+ "&deviceName="+encodeScriptLinkParam(deviceName) + "&pollInterval=" + encodeScriptLinkParam(pollInterval) + endLink);
		request.setAttribute("YesterdayLink", commonLink + "yesterday" + endLink);
		request.setAttribute("Last7Link", commonLink + "last_7" + endLink);
		request.setAttribute("Last30Link", commonLink + "last_30" + endLink);
		request.setAttribute("ThisWeekLink", commonLink + "thisweek" + endLink);
		request.setAttribute("ThisMonthLink", commonLink + "thismonth" + endLink);
		request.setAttribute("CustomLink", commonLink + endLink);
	}

	/**
	 * Holds Target only when a target name was found, so callers reading getProperty("Target") get
	 * null when there is none.
	 */
	private Properties getProbeProperties(String probeId, String type){
		Properties props = new Properties();
		String probeIds = null;
		String target = getTargetForCollector(probeId, type);
		if(target != null){
			props.put("Target", target);
		}
		return props;
	}

	/**
	 * The type chooses the table, IpEcho for "echo" and IpPathEcho for "pathecho"; the query joins
	 * it to Target on TARGET_ID, filters by PROBE_ID and returns TARGETNAME from the first Target
	 * row. Any exception during the lookup is logged and gives null, which both callers treat as
	 * "no graph".
	 */
	private String getTargetForCollector(String probeIds, String type){
		SelectQuery query = null;
		String pingTable = null;
		if(type != null && type.equals("echo")){
			pingTable = "IpEcho";
		} else if(type != null && type.equals("pathecho")){
			pingTable = "IpPathEcho";
		}
		try{
			query = null;
			query = new SelectQueryImpl(new Table(pingTable));
			query.addSelectColumn(new Column("Target", "*"));
			query.addSelectColumn(new Column(pingTable, "*"));
			Criteria userRole = new Criteria(new Column(pingTable, "PROBE_ID"), probeIds, 0);
			query.setCriteria(userRole);
			query.addJoin(new Join(pingTable, "Target", new String[] {"TARGET_ID"}, new String[] {"TARGET_ID"}, 1));
			DataObject dob = DataAccess.get(query);
			return (String)dob.getFirstRow("Target").get("TARGETNAME");
		} catch(Exception e){
			System.out.println("Exception while getting target:"+e);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the collector name, poll interval and source name for a probe. A non-numeric probe_id
	 * throws NumberFormatException in the Long constructor, and a null name or source makes
	 * Properties.setProperty throw; both are caught and give null. A null poll interval becomes
	 * the text "null" and does not throw.
	 */
	private Properties getCollectorDetails(String probe_id) throws Exception{
		try{
			Properties collectorProp = new Properties();
			DataObject dob = ConfigureIPSLAMonitor.getCollectorDetails(new Long(probe_id));
			String collectorName = (String)dob.getFirstValue("Collector", "COLLECTORNAME");
			Integer pollInterval = (Integer)dob.getFirstValue("Collector", "POLLINTERVAL");
			String source = (String)dob.getFirstValue("Source", "SOURCENAME");
			collectorProp.setProperty("COLLECTORNAME", collectorName);
			collectorProp.setProperty("POLLINTERVAL", pollInterval+"");
			collectorProp.setProperty("SOURCE", source);
			return collectorProp;
		} catch(Exception e){
			System.out.println("Exception while getting collector details:"+e);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Aggregates round-trip min, average and max per time bucket for one probe or for every probe
	 * on maps matching mapName. The bucket is the raw collection time for hourly tables, the day
	 * for daily, the week number for weekly and the month for monthly. A range crossing a year
	 * reads both the range table and the end year's daily table and unions them; with the range
	 * table empty, it reads only the daily table. It returns an empty map when both tables are
	 * empty.
	 */
	private static LinkedHashMap getRttGraphData(String mapName, String probeId, Timestamp startDBTime, Timestamp endDBTime){
		Calendar startTime = Calendar.getInstance();
		Calendar endTime = Calendar.getInstance();
		startTime.setTimeInMillis(startDBTime.getTime());
		endTime.setTimeInMillis(endDBTime.getTime());
		int startYear = startTime.get(Calendar.YEAR);
		int endYear = endTime.get(Calendar.YEAR);
		String tableName = DynamicTableHandler.getInstance().getRttTable(startDBTime, endDBTime);
		String tableType  = "";
		String dispDay = "COLLECTIONTIME";
		int type = DynamicTableHandler.getInstance().getTableType(startDBTime, endDBTime);
		// The daily table name is the base round-trip table name followed by "_Daily_" and the end
		// year.
		String rttTable = DynamicTableHandler.rttTableStr;
		String rttTable1 = tableName;
		String rttTable2 = rttTable + "_Daily_"+endYear;
		boolean o1 = IPSLADBUtil.isTableEmpty(rttTable1);
		boolean o2 = IPSLADBUtil.isTableEmpty(rttTable2);
		if(o1 && o2){
			return new LinkedHashMap();
		}
		if(type == DynamicTableHandler.HOURLY_AVERAGE){
			tableType = "COLLECTIONTIME";
		} else if(type==DynamicTableHandler.DAILY_AVERAGE){
			tableType = "DATE_FORMAT(COLLECTIONTIME,'%y-%m-%d')";
		} else if(type==DynamicTableHandler.WEEKLY_AVERAGE){
			tableType = "week(DATE_FORMAT(COLLECTIONTIME,'%Y-%m-%d'),0)";
		} else if(type==DynamicTableHandler.MONTHLY_AVERAGE){
			tableType = "month(DATE_FORMAT(COLLECTIONTIME,'%Y-%m-%d'))";
		}
		// Across a year boundary with an empty range table, the single-table query below reads the
		// end year's daily table instead.
		if(startYear != endYear && o1){
			tableName = rttTable2;
		}
		String query = "";
		if(startYear != endYear && !o1 && !o2){
			// A probe id takes precedence over a map name when both are given.
			if(probeId != null){
				// Avg is the sum of the stored averages divided by the row count, rounded to one
				// decimal: averages 10, 20 and 33 give 63 / 3 = 21.0.
				query = "(select MAX(MAXLATENCY) as Max,ROUND((SUM(AVERAGE)/count(PROBE_ID)),1) as Avg,MIN(MINLATENCY) as Min, " + tableType + " as time, "+dispDay+" as displayDate from " + rttTable1 + " where (((" + rttTable1+".COLLECTIONTIME >= '" + startDBTime + "') AND (" + rttTable1+".COLLECTIONTIME <= '" + endDBTime + "')) AND (" + rttTable1 + ".PROBE_ID = "+ probeId +")) GROUP BY time ORDER BY COLLECTIONTIME) UNION (select MAX(MAXLATENCY) as Max,ROUND((SUM(AVERAGE)/count(PROBE_ID)),1) as Avg,MIN(MINLATENCY) as Min, "+tableType+" as time, "+dispDay+" as displayDate from " + rttTable2 + " where (((" + rttTable2+".COLLECTIONTIME >= '" + startDBTime + "') AND (" + rttTable2+".COLLECTIONTIME <= '" + endDBTime + "')) AND (" + rttTable2 + ".PROBE_ID = "+ probeId +")) GROUP BY time ORDER BY COLLECTIONTIME)";
			}
			else if(mapName != null){
				// Selects probes whose source name, or whose target's topology object name, is a
				// symbol on a map matching mapName through LIKE, with interface objects excluded;
				// both echo and path-echo probes are joined to the statistics rows.
				query = "(select MAX(MAXLATENCY) as Max,ROUND((SUM(AVERAGE)/count("+rttTable1+".PROBE_ID)),1) as Avg,MIN(MINLATENCY) as Min, "+tableType+" as time, "+dispDay+" as displayDate from Source JOIN Collector on Collector.SOURCE_ID = Source.SOURCE_ID JOIN ProbeGroup on ProbeGroup.PROBEGROUP_ID = Collector.PROBEGROUP_ID LEFT JOIN IpEcho on IpEcho.PROBE_ID = ProbeGroup.PROBE_ID LEFT JOIN IpPathEcho on IpPathEcho.PROBE_ID = ProbeGroup.PROBE_ID LEFT JOIN Target on (IpEcho.TARGET_ID = Target.TARGET_ID OR IpPathEcho.TARGET_ID = Target.TARGET_ID) LEFT JOIN TopoObject on TopoObject.IPADDRESS = Target.TARGETNAME JOIN MapSymbol on (MapSymbol.Name = Source.SOURCENAME OR MapSymbol.Name = TopoObject.NAME) LEFT JOIN "+rttTable1+" on (IpEcho.PROBE_ID = "+rttTable1+".PROBE_ID OR IpPathEcho.PROBE_ID = "+rttTable1+".PROBE_ID) where ("+rttTable1+".COLLECTIONTIME >= '" + startDBTime + "') AND ("+rttTable1+".COLLECTIONTIME <= '" + endDBTime + "')  AND MapSymbol.MAPNAME like '"+mapName+"' AND TopoObject.ISINTERFACE = 'false' GROUP BY time ORDER BY COLLECTIONTIME)";
				query += "UNION (select MAX(MAXLATENCY) as Max,ROUND((SUM(AVERAGE)/count("+rttTable2+".PROBE_ID)),1) as Avg,MIN(MINLATENCY) as Min, "+tableType+" as time, "+dispDay+" as displayDate from Source JOIN Collector on Collector.SOURCE_ID = Source.SOURCE_ID JOIN ProbeGroup on ProbeGroup.PROBEGROUP_ID = Collector.PROBEGROUP_ID LEFT JOIN IpEcho on IpEcho.PROBE_ID = ProbeGroup.PROBE_ID LEFT JOIN IpPathEcho on IpPathEcho.PROBE_ID = ProbeGroup.PROBE_ID LEFT JOIN Target on (IpEcho.TARGET_ID = Target.TARGET_ID OR IpPathEcho.TARGET_ID = Target.TARGET_ID) LEFT JOIN TopoObject on TopoObject.IPADDRESS = Target.TARGETNAME JOIN MapSymbol on (MapSymbol.Name = Source.SOURCENAME OR MapSymbol.Name = TopoObject.NAME) LEFT JOIN "+rttTable2+" on (IpEcho.PROBE_ID = "+rttTable2+".PROBE_ID OR IpPathEcho.PROBE_ID = "+rttTable2+".PROBE_ID) where ("+rttTable2+".COLLECTIONTIME >= '" + startDBTime + "') AND ("+rttTable2+".COLLECTIONTIME <= '" + endDBTime + "')  AND MapSymbol.MAPNAME like '"+mapName+"' AND TopoObject.ISINTERFACE = 'false' GROUP BY time ORDER BY COLLECTIONTIME)";
			}
		} else{
			if(probeId != null){
				query = "select MAX(MAXLATENCY) as Max,ROUND((SUM(AVERAGE)/count(PROBE_ID)),1) as Avg,MIN(MINLATENCY) as Min, " + tableType + " as time, "+dispDay+" as displayDate from " + tableName + " where (((" + tableName+".COLLECTIONTIME >= '" + startDBTime + "') AND (" + tableName+".COLLECTIONTIME <= '" + endDBTime + "')) AND (" + tableName + ".PROBE_ID = "+ probeId +")) GROUP BY time ORDER BY COLLECTIONTIME";
			} else if(mapName != null){
				query = "select MAX(MAXLATENCY) as Max,ROUND((SUM(AVERAGE)/count("+tableName+".PROBE_ID)),1) as Avg,MIN(MINLATENCY) as Min, "+tableType+" as time, "+dispDay+" as displayDate from Source JOIN Collector on Collector.SOURCE_ID = Source.SOURCE_ID JOIN ProbeGroup on ProbeGroup.PROBEGROUP_ID = Collector.PROBEGROUP_ID LEFT JOIN IpEcho on IpEcho.PROBE_ID = ProbeGroup.PROBE_ID LEFT JOIN IpPathEcho on IpPathEcho.PROBE_ID = ProbeGroup.PROBE_ID LEFT JOIN Target on (IpEcho.TARGET_ID = Target.TARGET_ID OR IpPathEcho.TARGET_ID = Target.TARGET_ID) LEFT JOIN TopoObject on TopoObject.IPADDRESS = Target.TARGETNAME JOIN MapSymbol on (MapSymbol.Name = Source.SOURCENAME OR MapSymbol.Name = TopoObject.NAME) LEFT JOIN "+tableName+" on (IpEcho.PROBE_ID = "+tableName+".PROBE_ID OR IpPathEcho.PROBE_ID = "+tableName+".PROBE_ID) where ("+tableName+".COLLECTIONTIME >= '" + startDBTime + "') AND ("+tableName+".COLLECTIONTIME <= '" + endDBTime + "')  AND MapSymbol.MAPNAME like '"+mapName+"' AND TopoObject.ISINTERFACE = 'false' GROUP BY time ORDER BY COLLECTIONTIME";
			}
		}
		List list = IPSLADBUtil.executeQuery(query);
		int size = list.size();
		LinkedHashMap graphData = new LinkedHashMap();
		// Rows are keyed by the display time in epoch milliseconds as a string; the LinkedHashMap
		// keeps query order, and a repeated key from the union replaces the value but keeps the
		// first position.
		for(int i=0;i<size;i++){
			Map obj = (Map)list.get(i);
			String min = "" + obj.get("Min");
			String avg = "" + obj.get("Avg");
			String max = "" + obj.get("Max");
			// displayDate is the raw COLLECTIONTIME column, which is why it can be cast to
			// Timestamp here.
			long date = (((Timestamp)obj.get("displayDate")).getTime());
			Properties graphProp = new Properties();
			graphProp.put("Min", min);
			graphProp.put("Avg", avg);
			graphProp.put("Max", max);
			graphData.put(date+"", graphProp);
		}
		return graphData;
	}

	/**
	 * Single-probe overload, with no map filter.
	 */
	public static String getRttGraph(String probeId, Timestamp startDBTime, Timestamp endDBTime, HttpSession session, PrintWriter writer){
		return getRttGraph(null, probeId, startDBTime, endDBTime, session, writer);
	}

	/**
	 * The label order Max, Min, Avg matches the keys that getRttGraphData puts in each bucket's
	 * properties.
	 */
	public static String getRttGraph(String mapName, String probeId, Timestamp startDBTime, Timestamp endDBTime, HttpSession session, PrintWriter writer){
		String[] labels = new String[3];
		labels[0] = "Max";        
		labels[1] = "Min";
		labels[2] = "Avg";
		return OpManagerChart.generateIpSlaRttGraph(labels, getRttGraphData(mapName, probeId, startDBTime, endDBTime), session, writer);
	}

	/**
	 * Reads raw round-trip rows for one probe from the rttTable field within the range, in
	 * ascending collection time, keyed by epoch milliseconds. Any exception is logged and gives
	 * null rather than an empty map.
	 */
	private LinkedHashMap getRttData(String probe_id, Timestamp startDBTime, Timestamp endDBTime) {
		SelectQuery query = new SelectQueryImpl(new Table(rttTable));
		query.addSelectColumn(new Column(rttTable, "PROBE_ID"));
		query.addSelectColumn(new Column(rttTable, "COLLECTIONTIME"));
		query.addSelectColumn(new Column(rttTable, "MAXLATENCY"));
		query.addSelectColumn(new Column(rttTable, "MINLATENCY"));
		query.addSelectColumn(new Column(rttTable, "AVERAGE"));
		query.setCriteria(new Criteria(new Column(rttTable, "PROBE_ID"), probe_id, 0)
		.and(new Column(rttTable, "COLLECTIONTIME"), startDBTime, 4)
		.and(new Column(rttTable, "COLLECTIONTIME"), endDBTime, 6));
		query.addSortColumn(new SortColumn(new Column(rttTable, "COLLECTIONTIME"), true));
		try {
			LinkedHashMap map = new LinkedHashMap();
			RelationalAPI relAPI = RelationalAPI.getInstance();
			DataObject dob = DataAccess.get(query);
			Iterator it = dob.getRows(rttTable);
			while (it.hasNext()) {
				Row row = (Row) it.next();
				Timestamp tt = (Timestamp)row.get("COLLECTIONTIME");
				Long val = new Long(tt.getTime());
				Long latency = (Long)row.get("MAXLATENCY");
				Long minLat = (Long)row.get("MINLATENCY");
				Double avgLat = (Double)row.get("AVERAGE");
				Properties data = new Properties();
				data.put("Max", ""+latency);
				data.put("Min", ""+minLat);
				data.put("Avg", ""+avgLat);
				if(data != null){
					map.put(val+"", data);
				}
			}
			return map;
		} catch(Exception e){
			System.out.println("Exception while fetching data:"+e);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds the statistics table for one probe by joining statistics rows with round-trip rows
	 * that share probe and collection time. Each entry is keyed by the row time formatted "dd-MMM
	 * HH:mm" and holds attempts, completions, errors and latency values. Daily tables add a link
	 * that reopens the report for that single day.
	 */
	private static LinkedHashMap getTableValues(String probeId, Timestamp startTime, Timestamp endTime, String deviceName, String collectorName, String pollInterval){
		Calendar startCal = Calendar.getInstance();
		Calendar endCal = Calendar.getInstance();
		startCal.setTimeInMillis(startTime.getTime());
		endCal.setTimeInMillis(endTime.getTime());
		int startYear = startCal.get(Calendar.YEAR);
		int endYear = endCal.get(Calendar.YEAR);
		String totTableName = DynamicTableHandler.getInstance().getTotalStatsTable(startTime, endTime);
		String rttTabName = DynamicTableHandler.getInstance().getRttTable(startTime, endTime);

		String xCol = "";
		String yCol = "";
		String totStatsTableStr = DynamicTableHandler.totStatsTableStr;
		String rttTableStr = DynamicTableHandler.rttTableStr;
		String rttTabName1 = rttTabName;
		// The daily fallback tables for both kinds are the base names with "_Daily_" and the end
		// year.
		String rttTabName2 = rttTableStr + "_Daily_" + endYear;
		String totstatstable1 = totTableName;
		String totstatstable2 = totStatsTableStr+"_Daily_"+endYear;

		boolean o1 = IPSLADBUtil.isTableEmpty(totstatstable1);
		boolean o2 = IPSLADBUtil.isTableEmpty(totstatstable2);

		int type = DynamicTableHandler.getInstance().getTableType(startTime, endTime);
		// Open-ended popup call; the rows below append startTime, endTime and the closing
		// arguments.
		String openlink = "javascript:NewWindow('/devices/ipslaGraph.do?&deviceName=" +encodeScriptLinkParam(deviceName)  + "&collectorName=" + encodeScriptLinkParam(collectorName) + "&pollInterval=" + encodeScriptLinkParam(pollInterval) + "&probeId=" + encodeScriptLinkParam(probeId);
		String commonlink = "','ipslaGraph',1000,660,'yes','center')";

		// With both statistics tables empty, an empty map is returned and displayEchoGraphs leaves
		// TableData unset.
		if(o1 && o2){
			return new LinkedHashMap();
		}

		// Across a year with an empty range table, both the statistics table and the round-trip
		// table switch to the end year's daily tables.
		if(startYear != endYear && o1){
			totTableName = totstatstable2;
			rttTabName = rttTabName2;
		}
		
		// Hourly tables group by the exact collection time; every other table type groups by day
		// here, unlike the chart queries, which group by week or month.
		if (type == DynamicTableHandler.HOURLY_AVERAGE) {
			xCol = totTableName + ".COLLECTIONTIME";
		} else {
			xCol = "DATE_FORMAT(" + totTableName + ".COLLECTIONTIME,'%y-%m-%d')";
		}
		yCol = totTableName + ".COLLECTIONTIME";
		String query;
		// The cross-year union selects joined rows without SUM or GROUP BY, so each row stands
		// alone; the single-table query sums each bucket.
		if(startYear != endYear && !o1 && !o2){
			query = "(select "+totstatstable1+".COLLECTIONTIME,TOTALATTEMPTS,TOTALCOMPLETIONS,TOTALOVERTHRESHOLD,TOTALERRORS,MAXLATENCY,AVERAGE,MINLATENCY,"+totstatstable1+".COLLECTIONTIME as time, "+ totstatstable1 +".COLLECTIONTIME as displayDate from "+ totstatstable1+" JOIN "+rttTabName1+" ON "+totstatstable1+".COLLECTIONTIME ="+rttTabName1+".COLLECTIONTIME AND "+totstatstable1+".PROBE_ID ="+rttTabName1+".PROBE_ID where (((" + totstatstable1+".COLLECTIONTIME >= '" + startTime + "') AND (" + totstatstable1+".COLLECTIONTIME <= '" + endTime + "')) AND (" + totstatstable1 + ".PROBE_ID = "+ probeId +")) ORDER BY "+totstatstable1+".COLLECTIONTIME) ";
			query += " UNION (select "+totstatstable2+".COLLECTIONTIME,TOTALATTEMPTS,TOTALCOMPLETIONS,TOTALOVERTHRESHOLD,TOTALERRORS,MAXLATENCY,AVERAGE,MINLATENCY,"+totstatstable2+".COLLECTIONTIME as time, "+ totstatstable2 +".COLLECTIONTIME as displayDate from "+ totstatstable2+" JOIN "+rttTabName2+" ON "+totstatstable2+".COLLECTIONTIME ="+rttTabName2+".COLLECTIONTIME AND "+totstatstable2+".PROBE_ID ="+rttTabName2+".PROBE_ID where (((" + totstatstable2+".COLLECTIONTIME >= '" + startTime + "') AND (" + totstatstable2+".COLLECTIONTIME <= '" + endTime + "')) AND (" + totstatstable2 + ".PROBE_ID = "+ probeId +")) ORDER BY "+totstatstable2+".COLLECTIONTIME)";
		}
		else{
			// AVERAGE is the sum of the joined round-trip averages over their count, rounded to
			// one decimal, the same rule as in getRttGraphData.
			query = "select "+totTableName+".COLLECTIONTIME,SUM(TOTALATTEMPTS) as TOTALATTEMPTS,SUM(TOTALCOMPLETIONS) as TOTALCOMPLETIONS,SUM(TOTALOVERTHRESHOLD) as TOTALOVERTHRESHOLD,SUM(TOTALERRORS) as TOTALERRORS,MAX(MAXLATENCY) as MAXLATENCY,ROUND((SUM(AVERAGE)/count("+rttTabName+".PROBE_ID)),1) as AVERAGE,MIN(MINLATENCY) as MINLATENCY, "+ xCol + " as time, "+ yCol +" as displayDate from "+ totTableName+" JOIN "+rttTabName+" ON "+totTableName+".COLLECTIONTIME ="+rttTabName+".COLLECTIONTIME AND "+totTableName+".PROBE_ID ="+rttTabName+".PROBE_ID where (((" + totTableName+".COLLECTIONTIME >= '" + startTime + "') AND (" + totTableName+".COLLECTIONTIME <= '" + endTime + "')) AND (" + totTableName + ".PROBE_ID = "+ probeId +")) GROUP BY time ORDER BY "+totTableName+".COLLECTIONTIME";
		}
		
		List list = IPSLADBUtil.executeQuery(query);
		int size = list.size();
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM HH:mm");
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
		LinkedHashMap graphData = new LinkedHashMap();
		for(int i=0;i<size;i++){
			Map obj = (Map)list.get(i);
			// Keys drop the year and seconds, so rows whose times format alike share one entry,
			// and the later row wins.
			String dTime =sdf.format((Timestamp)obj.get("displayDate"));
			Long rttMax = (Long) obj.get("MAXLATENCY");
			Long rttMin = (Long) obj.get("MINLATENCY");
			Double rttAvg = (Double) obj.get("AVERAGE");
			Map rttMetricMap = new HashMap();
			rttMetricMap.put("CollectionTime",dTime);
			rttMetricMap.put("MaxTime",rttMax);
			rttMetricMap.put("MinTime",rttMin);
			rttMetricMap.put("Average",rttAvg);
			String tAttempt =  obj.get("TOTALATTEMPTS")+"";
			String tComplete =  obj.get("TOTALCOMPLETIONS")+"";
			String tError = obj.get("TOTALERRORS")+"";
			rttMetricMap.put("Attempts",tAttempt);
			rttMetricMap.put("Completions",tComplete);
			rttMetricMap.put("Errors",tError);
			 // Only daily rows get a link: a row stamped 09:30 on some day gives startTime at that
			 // day's 09:30 and endTime at 23:59 of the same day, which execute then treats as a
			 // custom range.
			 if (type == DynamicTableHandler.DAILY_AVERAGE) {
					String daytStartTime =sdf1.format((Timestamp)obj.get("displayDate"));
					String daytEndTime = sdf2.format((Timestamp)obj.get("displayDate"));
					daytEndTime = daytEndTime + " 23:59";
					String daylyclick = openlink + "&startTime=" + daytStartTime + "&endTime=" + daytEndTime + commonlink;
					rttMetricMap.put("link",daylyclick);
				}
			graphData.put(dTime, rttMetricMap);
		}
		return graphData;
	}

	/**
	 * Builds per-bucket percentages for one probe: availability is 100 × (completions −
	 * over-threshold) / attempts, over-threshold is 100 × over-threshold / attempts, and errors
	 * are 100 × errors / attempts. Attempts 200, completions 190, over-threshold 10 and errors 10
	 * give 90, 5 and 5. The bucket and its label depend on the table type, and entries are keyed
	 * by that label.
	 */
	private static LinkedHashMap getAvailabilityGraph(String probeId, Timestamp startDBTime, Timestamp endDBTime, Properties availGraphProps){
		Calendar startTime = Calendar.getInstance();
		Calendar endTime = Calendar.getInstance();
		startTime.setTimeInMillis(startDBTime.getTime());
		endTime.setTimeInMillis(endDBTime.getTime());
		int startYear = startTime.get(Calendar.YEAR);
		int endYear = endTime.get(Calendar.YEAR);
		String tableName = DynamicTableHandler.getInstance().getTotalStatsTable(startDBTime, endDBTime);
		String groupCol = "";
		String dispDay = "DATE_FORMAT(COLLECTIONTIME,'%M %Y')";
		int type = DynamicTableHandler.getInstance().getTableType(startDBTime, endDBTime);
		String totStatsTable = DynamicTableHandler.totStatsTableStr;
		String totStatsTable1 = tableName;
		String totStatsTable2 = totStatsTable + "_Daily_" + endYear;
		boolean o1 = IPSLADBUtil.isTableEmpty(totStatsTable1);
		boolean o2 = IPSLADBUtil.isTableEmpty(totStatsTable2);
		if(o1 && o2){
			return new LinkedHashMap();
		}
		if(type == DynamicTableHandler.HOURLY_AVERAGE){
			dispDay = "DATE_FORMAT(COLLECTIONTIME,'%H %i %p')";
			groupCol = "COLLECTIONTIME";
		} else if(type == DynamicTableHandler.DAILY_AVERAGE){
			dispDay = "DATE_FORMAT(COLLECTIONTIME,'%D %b %y')";
			groupCol = "DATE_FORMAT(COLLECTIONTIME,'%y-%m-%d')";
		} else if(type == DynamicTableHandler.WEEKLY_AVERAGE){
			// Weekly labels show the first and last collection day in the week, such as "03 Jan -
			// 09 Jan".
			dispDay = "concat(DATE_FORMAT(MIN(COLLECTIONTIME),'%d %b -  '),DATE_FORMAT(MAX(COLLECTIONTIME),'%d %b'))";
			groupCol = "week(DATE_FORMAT(COLLECTIONTIME,'%Y-%m-%d'),0)";
		} else if(type == DynamicTableHandler.MONTHLY_AVERAGE){
			dispDay = "DATE_FORMAT(COLLECTIONTIME,'%M %Y')";
			groupCol = "month(DATE_FORMAT(COLLECTIONTIME,'%Y-%m-%d'))";
		}
		if(startYear != endYear && o1){
			tableName = totStatsTable2;
		}
		String query;
		if(startYear != endYear && !o1 && !o2){
			query = "(select MIN(COLLECTIONTIME) as stTime,SUM(TOTALATTEMPTS),(100*(SUM(TOTALCOMPLETIONS) - SUM(TOTALOVERTHRESHOLD))/SUM(TOTALATTEMPTS)) as AVAIL_PERC,(100*(SUM(TOTALOVERTHRESHOLD)/SUM(TOTALATTEMPTS))) as THRESHOLD_PERC,(100*(SUM(TOTALERRORS)/SUM(TOTALATTEMPTS))) as ERRORS_PERC," + groupCol + " as time," + dispDay + " as displayDate from " + totStatsTable1 + " where (((" + totStatsTable1 + ".COLLECTIONTIME >= '" + startDBTime + "') AND (" + totStatsTable1 + ".COLLECTIONTIME <= '" + endDBTime + "')) AND (" + totStatsTable1 + ".PROBE_ID = " + probeId + ")) GROUP BY time ORDER BY COLLECTIONTIME) UNION (select MIN(COLLECTIONTIME) as stTime,SUM(TOTALATTEMPTS),(100*(SUM(TOTALCOMPLETIONS) - SUM(TOTALOVERTHRESHOLD))/SUM(TOTALATTEMPTS)) as AVAIL_PERC,(100*(SUM(TOTALOVERTHRESHOLD)/SUM(TOTALATTEMPTS))) as THRESHOLD_PERC,(100*(SUM(TOTALERRORS)/SUM(TOTALATTEMPTS))) as ERRORS_PERC," + groupCol + " as time," + dispDay + " as displayDate from " + totStatsTable2 + " where (((" + totStatsTable2 + ".COLLECTIONTIME >= '" + startDBTime + "') AND (" + totStatsTable2 + ".COLLECTIONTIME <= '" + endDBTime + "')) AND (" + totStatsTable2 + ".PROBE_ID = " + probeId + ")) GROUP BY time ORDER BY COLLECTIONTIME)";
		} else{
			query = "select MIN(COLLECTIONTIME) as stTime,SUM(TOTALATTEMPTS),(100*(SUM(TOTALCOMPLETIONS) - SUM(TOTALOVERTHRESHOLD))/SUM(TOTALATTEMPTS)) as AVAIL_PERC,(100*(SUM(TOTALOVERTHRESHOLD)/SUM(TOTALATTEMPTS))) as THRESHOLD_PERC,(100*(SUM(TOTALERRORS)/SUM(TOTALATTEMPTS))) as ERRORS_PERC," + groupCol + " as time," + dispDay + " as displayDate from " + tableName + " where (((" + tableName + ".COLLECTIONTIME >= '" + startDBTime + "') AND (" + tableName + ".COLLECTIONTIME <= '" + endDBTime + "')) AND (" + tableName + ".PROBE_ID = " + probeId + ")) GROUP BY time ORDER BY COLLECTIONTIME";
		}
		List list = IPSLADBUtil.executeQuery(query);
		int size = list.size();
		LinkedHashMap graphData = new LinkedHashMap();
		for(int i=0;i<size;i++){
			Map obj = (Map)list.get(i);
			String availPerc = "" + obj.get("AVAIL_PERC");
			String thresholdPerc = "" + obj.get("THRESHOLD_PERC");
			String errorPerc = "" + obj.get("ERRORS_PERC");
			String displayDate = (String)obj.get("displayDate");
			// The bucket's earliest collection time goes through Timestamp's text form, so that
			// getTriggerIdForInterval gets epoch milliseconds.
			String stTime = String.valueOf(obj.get("stTime"));
			HashMap data = new HashMap();
			data.put("Availability", availPerc);
			data.put("Over Thresholds", thresholdPerc);
			data.put("Errors", errorPerc);
			if(probeId != null){
				// A trigger found near the bucket start adds a link to the map view for that
				// trigger.
				Long trigId = getTriggerIdForInterval(probeId, Timestamp.valueOf(stTime).getTime());
				if(trigId != null){
					String collectorName = availGraphProps.getProperty("collectorName");
					String deviceName = availGraphProps.getProperty("deviceName");
					String target = availGraphProps.getProperty("target");
					String pollInterval = availGraphProps.getProperty("pollInterval");
					String commonLink = "/devices/ipslaMap.do?collectorName=" + encodeParam(collectorName) + "&probeId=" + encodeParam(probeId) + "&deviceName=" + encodeParam(deviceName) + "&target=" + encodeParam(target) + "&pollInterval=" + encodeParam(pollInterval) + "&triggerId=";
					data.put("Link", commonLink + trigId);
				}
			}
			graphData.put(displayDate, data);
		}
		return graphData;
	}

	/**
	 * Overload for all probes together: with probeId null, getAvailabilityData sums every echo
	 * probe by hour of day.
	 */
	public static String getAvailabilityGraph(Timestamp startDBTime, Timestamp endDBTime, HttpSession session, PrintWriter writer){
		return getAvailabilityGraph(null,startDBTime,endDBTime,session,writer,null,null,null,null,new Properties());
	}

	/**
	 * Single-probe overload, with no collector, device, target or interval for links.
	 */
	public static String getAvailabilityGraph(String probeId, Timestamp startDBTime, Timestamp endDBTime, HttpSession session, PrintWriter writer){
		return getAvailabilityGraph(probeId,null,startDBTime,endDBTime,session,writer,null,null,null,null,new Properties());
	}

	// graph generic code
	public static String getAvailabilityGraph(LinkedHashMap graphData, String[] series, HttpSession session, PrintWriter writer, Properties graphProps){
		try{
			if(graphProps.get("colorMap") == null){
				graphProps.put("colorMap", getRGBColorMap());
			}
			return OpManagerChart.generateIpSlaAvailabilityGraph(series, graphData, graphProps, session, writer);
		} catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Passes probeId as null, so the data comes from getAvailabilityData's all-probe, hour-of-day
	 * branch.
	 */
	public static String getAvailabilityGraph(String mapName, Timestamp startDBTime, Timestamp endDBTime, HttpSession session, PrintWriter writer, String collectorName, String deviceName, String target, String pollInterval,Properties availGraphProps){
		return getAvailabilityGraph(null,mapName,startDBTime,endDBTime,session,writer,collectorName,deviceName,target,pollInterval,availGraphProps);
	}

	/**
	 * Draws the two-series chart (Availability, Errors) with the two-entry default colours unless
	 * the caller supplied a colour map; a failure is printed and gives null.
	 */
	public static String getAvailabilityGraph(String mapName, String probeId, Timestamp startDBTime, Timestamp endDBTime, HttpSession session, PrintWriter writer, String collectorName, String deviceName, String target, String pollInterval,Properties availGraphProps){
		try{
			String[] series = new String[2];
			series[0] = "Availability";
			series[1] = "Errors";

			if(availGraphProps.get("colorMap") == null){
				availGraphProps.put("colorMap", getRedGreenColorMap());
			}
			return OpManagerChart.generateIpSlaAvailabilityGraph(series,getAvailabilityData(mapName,probeId,startDBTime,endDBTime,collectorName, deviceName, target, pollInterval), availGraphProps, session, writer);
		} catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Draws a stacked bar of availability per target from the caller's list, whose items need
	 * TARGETNAME and PROBE_ID. Each caller-supplied Properties object gets a Link to the device
	 * history added in place, and entries are keyed by target name, so a repeated name keeps the
	 * last item. A null list gives the text "Data not available" instead of a chart.
	 */
	public static String getNotAvailableTargetsGraph(List list, HttpSession session, PrintWriter writer){
		try{
			String yaxislabel = "Availability";
			String metricName = "Availability";
			String[] metric = new String[2];
			metric[0] = yaxislabel;
			metric[1] = "Errors";
			if(list != null){
				int size = list.size();
				LinkedHashMap notAvailTabrgetData = new LinkedHashMap();
				for(int i=0;i<size;i++){
					Properties tempProp = (Properties)list.get(i);
					String deviceName = tempProp.getProperty("TARGETNAME");
					String probeId = tempProp.get("PROBE_ID")+"";
					String metricLink="/admin/ipslaReports.do?operation=showDeviceHistory&chartLabel="+metricName+"&probeId="+probeId;               
					tempProp.put("Link", metricLink);
					notAvailTabrgetData.put(deviceName, tempProp);            	
				}
				HashMap c = getRedGreenColorMap();
				Properties availProps = new Properties();
				availProps.put("rangeLabel", "Availability (%)");
				availProps.put("chartLabel", metricName);
				availProps.put("axisCol", "DeviceName");
				availProps.put("xAxisLabel", "Device");
				availProps.put("colorMap",c);
				return OpManagerChart.generateIpSlaStackedBarGraph(metric, notAvailTabrgetData, session, writer, availProps, true);
			}
			return "Data not available";
		} catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Default colours for three-series charts, keyed by series position.
	 */
	private static HashMap getRGBColorMap(){
		HashMap rgb = new HashMap();
		rgb.put("0", "71,140,47");
		rgb.put("1", "88,167,220");
		rgb.put("2", "227,64,56");
		return rgb;
	}

	/**
	 * Default colours for two-series charts, keyed by series position.
	 */
	private static HashMap getRedGreenColorMap(){
		HashMap c = new HashMap();
		c.put("0", "71,140,47");
		c.put("1", "227,64,56");
		return c;
	}

	/**
	 * Reads the total-statistics table for the current moment rather than for the range, filtered
	 * to the range. With a probe id, it returns one entry per collection time for that probe.
	 * Without one, it sums every echo probe by hour of day across the whole range. Availability
	 * here is 100 × completions / attempts, without subtracting over-threshold, and errors are 100
	 * × errors / attempts, formatted to at most two decimals; attempts of 0 leave both at "0".
	 */
	private static LinkedHashMap getAvailabilityData(String mapName, String probeId, Timestamp startDBTime, Timestamp endDBTime, String collectorName, String deviceName, String target, String pollInterval) throws Exception{
		String tableName = DynamicTableHandler.getInstance().getTotalStatsTable();
		String commonLink = "/devices/ipslaMap.do?collectorName=" + encodeParam(collectorName) + "&probeId=" + encodeParam(probeId) + "&deviceName=" + encodeParam(deviceName) + "&target=" + encodeParam(target) + "&pollInterval=" + encodeParam(pollInterval) + "&triggerId=";
		if(probeId != null){
			SelectQuery query = new SelectQueryImpl(new Table(tableName));
			Column busies = new Column(tableName, "TOTALATTEMPTS");
			Column sequenceErrors = new Column(tableName, "TOTALCOMPLETIONS");
			Column drops = new Column(tableName, "TOTALOVERTHRESHOLD");
			Column timeouts = new Column(tableName, "TOTALERRORS");
			query.addSelectColumn(new Column(tableName, "PROBE_ID"));
			query.addSelectColumn(new Column(tableName, "COLLECTIONTIME"));
			query.addJoin(new Join(tableName, "IpEcho", new String[] {"PROBE_ID"}, new String[] {"PROBE_ID"}, 2));
			Criteria criteria = new Criteria(new Column(tableName, "COLLECTIONTIME"), startDBTime, 4).and(new Column(tableName, "COLLECTIONTIME"), endDBTime, 6);
			commonLink = "/devices/ipslaMap.do?collectorName=" + encodeParam(collectorName) + "&probeId=" + encodeParam(probeId) + "&deviceName=" + encodeParam(deviceName) + "&target=" + encodeParam(target) + "&pollInterval=" + encodeParam(pollInterval) + "&triggerId=";
			query.addSelectColumn(busies);
			query.addSelectColumn(sequenceErrors);
			query.addSelectColumn(drops);
			query.addSelectColumn(timeouts);
			query.setCriteria(criteria.and(new Column(tableName, "PROBE_ID"), probeId, 0));
			query.addSortColumn(new SortColumn(new Column(tableName, "COLLECTIONTIME"), true));
			Connection conn = null;
			DataSet ds = null;
			RelationalAPI relAPI = RelationalAPI.getInstance();
			String queryStr = relAPI.getSelectSQL(query);
			try {
				LinkedHashMap graphData = new LinkedHashMap();
				NumberFormat nf = NumberFormat.getInstance();
				nf.setMaximumFractionDigits(2);
				conn = relAPI.getConnection();
				ds = relAPI.executeQuery(query, conn);
				while (ds.next()) {
					String availPerc = "0";
					String errorPerc = "0";
					String tOrPerc = "0";
					Timestamp tt = (Timestamp)ds.getValue("COLLECTIONTIME");
					Long val = new Long(tt.getTime());
					Long attempts = (Long)ds.getValue("TOTALATTEMPTS");
					Long comps  = (Long)ds.getValue("TOTALCOMPLETIONS");
					Long thresh  = (Long)ds.getValue("TOTALOVERTHRESHOLD");
					Long errors  = (Long)ds.getValue("TOTALERRORS");
					// Attempts 3 and completions 2 give 66.67; NumberFormat uses the default
					// locale, so separators follow that locale.
					if(attempts > 0){
						availPerc = nf.format(((double)(comps.longValue() * 100)/ (double)attempts.longValue()));
						errorPerc = nf.format(((double)(errors.longValue() *100)/ (double)attempts.longValue()));
					}
					HashMap data = new HashMap();
					data.put("Availability", availPerc);
					data.put("Errors", errorPerc);
					if(probeId != null){
						// Each collection time looks for a trigger in the window described at
						// getTriggerIdForInterval and adds a map-view link when one exists.
						Long trigId = getTriggerIdForInterval(probeId, val);
						if(trigId != null){
							String link = commonLink +trigId;
							data.put("Link", link);
						}
					} else{
						if(!availPerc.equals("100")){
							String alink="/admin/ipslaReports.do?operation=showNotReachable&stTime="+tt;
							commonLink="javascript:openWindow('"+alink+"','Availability','scrollbars=yes,width=850,height=800');";
							data.put("Link", commonLink);
						}
					}
					if(data != null){
						graphData.put(val+"", data);
					}
				}
				return graphData;
			} catch(Exception e){
				System.out.println("Exception while fetching data:"+e);
				e.printStackTrace();
			} finally{
				// The data set and the connection are closed even when reading rows fails, in
				// which case the method ends by returning null.
				close(ds, conn);
			}
		} else{
			// The %H grouping merges the same clock hour from every day in the range, so 09:00
			// rows on two days form one bucket, keyed by one of their collection times.
			String queryStr = "SELECT "+tableName+".PROBE_ID,DATE_FORMAT(COLLECTIONTIME,'%H') as Hour,COLLECTIONTIME,SUM(TOTALATTEMPTS) as TOTALATTEMPTS,SUM(TOTALCOMPLETIONS) as TOTALCOMPLETIONS,SUM(TOTALOVERTHRESHOLD) as TOTALOVERTHRESHOLD,SUM(TOTALERRORS) as TOTALERRORS FROM "+tableName+" INNER JOIN IpEcho ON "+tableName+".PROBE_ID=IpEcho.PROBE_ID WHERE  ((COLLECTIONTIME >= '" + startDBTime + "') AND (COLLECTIONTIME <= '" + endDBTime + "')) GROUP BY Hour ORDER BY COLLECTIONTIME";
			LinkedHashMap graphData = new LinkedHashMap();
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMaximumFractionDigits(2);
			List list = IPSLADBUtil.executeQuery(queryStr);
			Iterator itr = list.iterator();
			try {
				while (itr.hasNext()) {
					String availPerc = "0";
					String errorPerc = "0";
					String tOrPerc = "0";
					Properties props = ((Properties) itr.next());
					Timestamp tt = (Timestamp)props.get("COLLECTIONTIME");
					Long val = new Long(tt.getTime());
					// The summed columns arrive as Double from IPSLADBUtil.executeQuery here, so
					// they are read as Double rather than Long.
					Double attempts = (Double)props.get("TOTALATTEMPTS");
					Double comps  = (Double)props.get("TOTALCOMPLETIONS");
					Double thresh  = (Double)props.get("TOTALOVERTHRESHOLD");
					Double errors  = (Double)props.get("TOTALERRORS");
					// Sums of 400 attempts, 380 completions and 20 errors give "95" and "5".
					if(attempts.longValue() > 0){
						availPerc = nf.format(((comps.doubleValue() * 100)/ attempts.doubleValue()));
						errorPerc = nf.format(((errors.doubleValue() *100)/ attempts.doubleValue()));
					}
					HashMap data = new HashMap();
					data.put("Availability", availPerc);
					data.put("Errors", errorPerc);
					if(probeId != null){
						Long trigId = getTriggerIdForInterval(probeId, val);
						if(trigId != null){
							String link = commonLink +trigId;
							data.put("Link", link);
						}
					} else{
						// Any hour whose formatted availability is not exactly "100" gets a popup
						// link to the unreachable-targets report for that collection time.
						if(!availPerc.equals("100")){
							String alink="/admin/ipslaReports.do?operation=showNotReachable&stTime="+tt;
							commonLink="javascript:openWindow('"+alink+"','Availability','location=1,status=1,scrollbars=1,width=750,height=600');";
							data.put("Link", commonLink);
						}
					}
					if(data != null){
						graphData.put(val+"", data);
					}
				}
				return graphData;
			} catch(Exception e){
				System.out.println("Exception while fetching data:"+e);
				e.printStackTrace();
			} 
		}
		return null;
	}


	/**
	 * For each hour of day, counts the statistics rows of echo probes in the default range, then
	 * for each hour and completion ratio counts the rows whose availability falls into an
	 * AvailabilityDistributionTable band (above MIN, up to MAX). Each band's share is computed as
	 * a whole percentage of that hour's rows.
	 */
	public static void showAvailabilityDistribution(){
		HashMap timeRange = OpManagerWebClientUtil.getTimeRange();
		Timestamp startDBTime = (Timestamp)timeRange.get("StartDateDB");
		Timestamp endDBTime = (Timestamp)timeRange.get("EndDateDB");
		String tableName = DynamicTableHandler.getInstance().getTotalStatsTable(startDBTime, null);
		// The end bound is exclusive here, unlike the inclusive bounds in the other range queries.
		String countQuery = "select count(*) as count,DATE_FORMAT(COLLECTIONTIME,'%H') as Hour from "+tableName+" join IpEcho on IpEcho.probe_id = "+tableName+".probe_id where collectiontime >= '"+startDBTime+"' and collectiontime < '"+endDBTime+"' group by Hour order by Hour;";
		String distributionQuery = "select count(*) as groupCount,DATE_FORMAT(COLLECTIONTIME,'%H') as Hour,100*(TOTALCOMPLETIONS/TOTALATTEMPTS) as availability,CONCAT(AvailabilityDistributionTable.MIN,' - ',AvailabilityDistributionTable.MAX) as label from "+tableName+" join IpEcho on IpEcho.probe_id = "+tableName+".probe_id left join AvailabilityDistributionTable on (AvailabilityDistributionTable.MIN < (100*(TOTALCOMPLETIONS/TOTALATTEMPTS)) and AvailabilityDistributionTable.MAX >= 100*(TOTALCOMPLETIONS/TOTALATTEMPTS) ) where collectiontime >= '"+startDBTime+"' and collectiontime < '"+endDBTime+"' group by Hour,(totalcompletions/totalattempts) order by Hour;";
		List countList = IPSLADBUtil.executeQuery(countQuery);
		Map timeWiseDeviceCount = new HashMap();
		int size = countList.size();
		for(int i=0;i<size;i++){
			Properties prop = (Properties)countList.get(i);
			timeWiseDeviceCount.put(prop.get("Hour")+"", prop.get("count"));
		}
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
		Map timeWiseDistributionMap = new HashMap();
		List timeWiseDistribution = IPSLADBUtil.executeQuery(distributionQuery);
		int s = timeWiseDistribution.size();
		for(int i=0;i<s;i++){
			Properties prop = (Properties)timeWiseDistribution.get(i);
			String hour = prop.getProperty("Hour");
			Long groupCount = (Long)prop.get("groupCount");
			Long total = (Long)timeWiseDeviceCount.get(hour);
			// Integer division drops the fraction: 7 rows out of 30 give 700 / 30 = 23, so the
			// formatted text never has decimals.
			int device = 100*groupCount.intValue();
			int perc = device/total.intValue();
			String percStr = nf.format(perc);        	
			String range = prop.getProperty("label");	        
			Map rangeMap = (Map)timeWiseDistributionMap.get(hour);
			if(rangeMap == null){
				rangeMap = new HashMap();
				timeWiseDistributionMap.put(hour+"", rangeMap);
			}
			rangeMap.put(range,percStr);
		}
	}

	/**
	 * The five series labels match the keys put into each bucket by getErrorsData; the Timeouts
	 * series carries the TOTALPACKETSLATE column.
	 */
	private String getErrorsGraph(String probeId, Timestamp startTime, Timestamp endTime, HttpSession session, PrintWriter writer, String collectorName, String deviceName, String target, String pollInterval) {
		String[] series = new String[5];
		series[0] = "Busies";
		series[1] = "Sequence Errors";
		series[2] = "Drops";
		series[3] = "Timeouts";
		series[4] = "Verify Errors";
		LinkedHashMap graphData = getErrorsData(probeId, startTime, endTime);
		Properties props = new Properties();
		props.put("width", "590");
		props.put("height", "230");
		return OpManagerChart.generateIpSlaErrorGraph(series, graphData, props, session, writer);
	}

	/**
	 * Sums busies, sequence errors, drops, late packets and verify errors per time bucket for one
	 * probe, with the same table choice, year-boundary union and bucket rules as getRttGraphData;
	 * entries are keyed by display time in epoch milliseconds, and both tables empty give an empty
	 * map.
	 */
	private LinkedHashMap getErrorsData(String probeId, Timestamp startTime, Timestamp endTime) {
		Calendar startCal = Calendar.getInstance();
		Calendar endCal = Calendar.getInstance();
		startCal.setTimeInMillis(startTime.getTime());
		endCal.setTimeInMillis(endTime.getTime());
		int startYear = startCal.get(Calendar.YEAR);
		int endYear = endCal.get(Calendar.YEAR);
		String tableName = DynamicTableHandler.getInstance().getErrorsTable(startTime, endTime);
		String tableType = "";
		String dispDay = "COLLECTIONTIME";
		int type = DynamicTableHandler.getInstance().getTableType(startTime, endTime);
		String errTable = DynamicTableHandler.errTableStr;
		String errTable1 = tableName;
		String errTable2 = errTable + "_Daily_" + endYear;
		boolean o1 = IPSLADBUtil.isTableEmpty(errTable1);
		boolean o2 = IPSLADBUtil.isTableEmpty(errTable2);
		if(o1 && o2){
			return new LinkedHashMap();
		}
		if(type == DynamicTableHandler.HOURLY_AVERAGE){
			tableType = "COLLECTIONTIME";
		} else if(type == DynamicTableHandler.DAILY_AVERAGE){
			tableType = "DATE_FORMAT(COLLECTIONTIME,'%y-%m-%d')";
		} else if(type == DynamicTableHandler.WEEKLY_AVERAGE){
			tableType = "week(DATE_FORMAT(COLLECTIONTIME,'%Y-%m-%d'),0)";
		} else if(type == DynamicTableHandler.MONTHLY_AVERAGE){
			tableType = "month(DATE_FORMAT(COLLECTIONTIME,'%Y-%m-%d'))";
		}
		if(startYear != endYear && o1){
			tableName = errTable2;
		}
		String query;
		if(startYear != endYear && !o1 && !o2){
			query = "(select SUM(VERIFYERRORS) as VERIFYERRORS, DATE_FORMAT(COLLECTIONTIME,'%Y-%m-%d') as date, SUM(TOTALPACKETSLATE) as TOTALPACKETSLATE, SUM(TOTALDROPS) as TOTALDROPS, PROBE_ID, SUM(TOTALSEQERRORS) as TOTALSEQERRORS, SUM(TOTALBUSIES) as TOTALBUSIES," + tableType + " as time," + dispDay + " as displayDate from " + errTable1 + " where (((" + errTable1 + ".COLLECTIONTIME >= '" + startTime + "') AND (" + errTable1 + ".COLLECTIONTIME <= '" + endTime + "')) AND (" + errTable1 + ".PROBE_ID = " + probeId + ")) GROUP BY time ORDER BY COLLECTIONTIME) UNION (select SUM(VERIFYERRORS) as VERIFYERRORS, DATE_FORMAT(COLLECTIONTIME,'%Y-%m-%d') as date, SUM(TOTALPACKETSLATE) as TOTALPACKETSLATE, SUM(TOTALDROPS) as TOTALDROPS, PROBE_ID, SUM(TOTALSEQERRORS) as TOTALSEQERRORS, SUM(TOTALBUSIES) as TOTALBUSIES," + tableType + " as time," + dispDay + " as displayDate from " + errTable2 + " where (((" + errTable2 + ".COLLECTIONTIME >= '" + startTime + "') AND (" + errTable2 + ".COLLECTIONTIME <= '" + endTime + "')) AND (" + errTable2 + ".PROBE_ID = " + probeId + ")) GROUP BY time ORDER BY COLLECTIONTIME)";
		} else{
			query = "select SUM(VERIFYERRORS) as VERIFYERRORS, DATE_FORMAT(COLLECTIONTIME,'%Y-%m-%d') as date, SUM(TOTALPACKETSLATE) as TOTALPACKETSLATE, SUM(TOTALDROPS) as TOTALDROPS, PROBE_ID, SUM(TOTALSEQERRORS) as TOTALSEQERRORS, SUM(TOTALBUSIES) as TOTALBUSIES," + tableType + " as time," + dispDay + " as displayDate from " + tableName + " where (((" + tableName + ".COLLECTIONTIME >= '" + startTime + "') AND (" + tableName + ".COLLECTIONTIME <= '" + endTime + "')) AND (" + tableName + ".PROBE_ID = " + probeId + ")) GROUP BY time ORDER BY COLLECTIONTIME;";
		}
		List list = IPSLADBUtil.executeQuery(query);
		int size = list.size();
		LinkedHashMap graphData = new LinkedHashMap();
		for(int i=0;i<size;i++){
			Map obj = (Map)list.get(i);
			Timestamp tt = (Timestamp)obj.get("displayDate");
			Long val = new Long(tt.getTime());
			String busies = obj.get("TOTALBUSIES") + "";
			String seqErr = obj.get("TOTALSEQERRORS") + "";
			String drops = obj.get("TOTALDROPS") + "";
			String timeOuts = obj.get("TOTALPACKETSLATE") + "";
			String verifyErrors = obj.get("VERIFYERRORS") + "";
			HashMap data = new HashMap();
			data.put("Busies", busies);
			data.put("Sequence Errors", seqErr);
			data.put("Drops", drops);
			data.put("Timeouts", timeOuts);
			data.put("Verify Errors", verifyErrors);
			graphData.put(val+"", data);
		}
		return graphData;
	}

	/**
	 * Reads raw error rows for one probe from the errorsTable field within the range, ascending by
	 * time, and adds a map-view link whenever a nearby trigger exists; any exception is logged and
	 * gives null.
	 */
	private LinkedHashMap getErrorsData(String probeId, Timestamp startTime, Timestamp endTime, String collectorName, String deviceName, String target, String pollInterval) {
		String commonLink = "/devices/ipslaMap.do?collectorName=" + encodeParam(collectorName) + "&probeId=" + encodeParam(probeId)+ "&deviceName=" + encodeParam(deviceName) + "&target=" + encodeParam(target) + "&pollInterval=" + encodeParam(pollInterval) + "&triggerId=";
		 SelectQuery query = new SelectQueryImpl(new Table(errorsTable));
		 query.addSelectColumn(new Column(errorsTable, "PROBE_ID"));
		 query.addSelectColumn(new Column(errorsTable, "COLLECTIONTIME"));
		 query.addSelectColumn(new Column(errorsTable, "TOTALBUSIES"));
		 query.addSelectColumn(new Column(errorsTable, "TOTALSEQERRORS"));
		 query.addSelectColumn(new Column(errorsTable, "TOTALDROPS"));
		 query.addSelectColumn(new Column(errorsTable, "TOTALPACKETSLATE"));
		 query.addSelectColumn(new Column(errorsTable, "VERIFYERRORS"));
		 query.setCriteria(new Criteria(new Column(errorsTable, "PROBE_ID"), probeId, 0)
		            .and(new Column(errorsTable, "COLLECTIONTIME"), startTime, 4)
		            .and(new Column(errorsTable, "COLLECTIONTIME"), endTime, 6));
		 query.addSortColumn(new SortColumn(new Column(errorsTable, "COLLECTIONTIME"), true));
		 try {
			 LinkedHashMap map = new LinkedHashMap();
			 NumberFormat nf = NumberFormat.getInstance();
			 nf.setMaximumFractionDigits(2);
			 DataObject dob = DataAccess.get(query);
			 Iterator it = dob.getRows(errorsTable);
			 while (it.hasNext()) {
				 Row row = (Row) it.next();
				 Timestamp tt = (Timestamp)row.get("COLLECTIONTIME");
				 Long val = new Long(tt.getTime());
				 Long busies = (Long)row.get("TOTALBUSIES");
				 Long seqErr = (Long)row.get("TOTALSEQERRORS");
				 Long drops = (Long)row.get("TOTALDROPS");
				 Long timeOuts = (Long)row.get("TOTALPACKETSLATE");
				 Long verfiyErrors = (Long)row.get("VERIFYERRORS");
				 HashMap data = new HashMap();
				 data.put("Busies", busies+"");
				 data.put("Sequence Errors", seqErr+"");
				 data.put("Drops", drops+"");
				 data.put("Timeouts", timeOuts+"");
				 data.put("Verify Errors", verfiyErrors+"");
				 Long trigId = getTriggerIdForInterval(probeId, val);
				 if(trigId != null){
					 String link = commonLink +trigId;
					 data.put("Link", link);
				 }
				 if(data != null){
					 map.put(val+"", data);
				 }
			 }
			 return map;
		 } catch(Exception e){
			 System.out.println("Exception while fetching data:"+e);
			 e.printStackTrace();
		 }
		 return null;
	}

	/**
	 * Fetches trigger records joined to their trap type, filtered by probe when one is given and
	 * by TRIGGERTIME only when both bounds are present. The showTrapType flag only sets the sort
	 * direction, ascending when true. A failed query leaves triggerDS null, which makes
	 * getDataFromTriggerDO return an empty map.
	 */
	private static LinkedHashMap getTriggerValues(String probeId, Timestamp startTime, Timestamp endTime, boolean showTrapType){
		DataObject triggerDS = null;
		try{
			SelectQuery query = new SelectQueryImpl(new Table("TriggerOperDetails"));
			query.addSelectColumn(new Column("TriggerOperDetails", "*"));
			query.addSelectColumn(new Column("TrapType", "*"));
			Criteria crit = null;
			if(probeId != null){
				crit = new Criteria(new Column("TriggerOperDetails","PROBE_ID"), probeId, 0);
				if(startTime != null && endTime != null){
					crit = crit.and(new Column("TriggerOperDetails", "TRIGGERTIME"), startTime, 4).and(new Column("TriggerOperDetails", "TRIGGERTIME"), endTime, 6);
				}
				query.setCriteria(crit);
			} else{
				if(startTime != null && endTime != null){
					crit = new Criteria(new Column("TriggerOperDetails", "TRIGGERTIME"), startTime, 4).and(new Column("TriggerOperDetails", "TRIGGERTIME"), endTime, 6);
					query.setCriteria(crit);
				}
			}
			query.addJoin(new Join("TriggerOperDetails", "TrapType", new String[] {"TRAP_ID"}, new String[] {"TRAP_ID"}, 2));
			query.addSortColumn(new SortColumn(new Column("TriggerOperDetails" , "TRIGGERTIME"), showTrapType));
			triggerDS = DataAccess.get(query);
		} catch(Exception e){
			System.out.println("Exception while getting trigger values:"+e);
			e.printStackTrace();
		}
		return getDataFromTriggerDO(triggerDS,probeId);
	}

	/**
	 * Turns each trigger row into its time, id, trap type and, when an alert exists, the
	 * technician, status text and status icon. Entries are keyed by the time formatted "dd-MMM
	 * HH:mm", so triggers in the same minute share a key, and the later one replaces the data
	 * while keeping the first position.
	 */
	private static LinkedHashMap getDataFromTriggerDO(DataObject triggerDS,String probeId){
		DataObject triggerDS1 = null;
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM HH:mm");
		LinkedHashMap triggerData = new LinkedHashMap();
		try{
			Iterator it = triggerDS.getRows("TriggerOperDetails");
			while (it.hasNext()) {
				Row row = (Row) it.next();
				Timestamp tt = (Timestamp)row.get("TRIGGERTIME");                          
				Long triggerID = (Long)row.get("TRIGGER_ID");
				String showTime = sdf.format(tt);
				HashMap data = new HashMap();
				data.put("TriggerTime", showTime);
				data.put("TriggerID", triggerID);
				Row trapTypeRow = triggerDS.getRow("TrapType", row);
				String trapType = (String)trapTypeRow.get("TRAPTYPE");
				data.put("TrapType", trapType);
				Integer trapid = (Integer)row.get("TRAP_ID");
				// The alert key is the fixed prefix, the probe id and the trap id joined by
				// underscores, so probe 42 with trap 3 gives "IPSLA_42_3".
				String criteria = "IPSLA_"+probeId+"_"+trapid;
				AlertAPI alertAPI = (AlertAPI)NmsUtil.getAPI("AlertAPI");
				Alert alarm = null;
				// Alert errors are caught per row so that the trigger row is still added without
				// alert details.
				try{
					alarm = alertAPI.checkOutIfAvailable(criteria);
					if(alarm != null){
						Properties prop = alarm.getProperties();
						String techName = prop.getProperty("who");
						// An alert whose "who" property is "Unacknowledge" is shown as UnAssigned;
						// a missing "who" throws here and is caught just below.
						if(techName.equals("Unacknowledge")){
							data.put("Technician", "UnAssigned");
						} else{
							data.put("Technician", techName);
						}
						String severity = prop.getProperty("severity");
						data.put("Status", WebClientUtil.getStringStatus(severity));
						data.put("StatusImg", StatusIconConfigurationPopulator.getInstance().getStatusImage(severity));
					}
				} catch(Exception e1){
					System.out.println("Exception while getting IPSLA alarm details:"+e1);
					e1.printStackTrace();
				} finally{
					// The checked-out alert is released with unlock once its properties have
					// been read, or once reading them has failed.
					if(alarm != null){
						try{
							alertAPI.unlock(alarm);
						} catch(Exception e2){
							e2.printStackTrace();
						}
					}
				}
				triggerData.put(showTime, data);
			}
			return triggerData;
		} catch(Exception e){
			System.out.println("Exception while processing data:"+e);
			e.printStackTrace();
		}
		return triggerData;
	}

	/**
	 * Gathers the path-echo report: the paths for the probe, their hop counts, latency (read by
	 * IPSLADBUtil from the rttTable field), error totals and a per-path table, rendering a chart
	 * for each. It returns null when there are no paths or any step throws; the table attribute
	 * may already be set by then.
	 */
	private Properties getPathEchoDetails(String probeId, String hopsLinkPrefix, HttpSession session, PrintWriter writer, HttpServletRequest request){
		Properties prop = new Properties();
		try{
			Long pathIds[] = IPSLADBUtil.getInstance().getPathsForProbe(probeId);
			if (pathIds == null) {
				return null;
			}
			LinkedHashMap pathHops = getHopsinPaths(pathIds, hopsLinkPrefix);
			if(pathHops == null){
				return null;
			}
			String hopsChart = getHopsGraph(pathHops, session, writer);
			LinkedHashMap pathLatency = IPSLADBUtil.getInstance().getPathLatency(pathIds,hopsLinkPrefix, rttTable);
			String latencyChart = getLatencyGraph(pathLatency, session, writer);
			LinkedHashMap pathErrors = getPathErrors(pathIds, hopsLinkPrefix); 
			String pathErrorsChart = getPathErrorsGraph(pathErrors, session, writer);
			LinkedHashMap pathTableValues = getPathTableData(pathIds);
			request.setAttribute("PathTable", pathTableValues);
			prop.setProperty("HopsGraph", hopsChart);
			prop.setProperty("LatencyGraph", latencyChart);
			prop.setProperty("ErrorGraph", pathErrorsChart);
			return prop;
		} catch(Exception e){
			System.out.println("Exception while getting path echo details:"+e);
			e.printStackTrace();
		}
		return null;
	}

	/** Closes the data set and then the connection, each only when it was opened. */
	private static void close(DataSet ds, Connection conn) throws SQLException {
		// The data set is closed before the connection it was read through.
		if(ds != null){
			ds.close();
		}
		if(conn != null){
			conn.close();
		}
	}

	/**
	 * For each path, reads the highest hop LEVEL, sorted by that level descending and keyed by
	 * PATHINDEX, together with a link that opens the hop report for that PATH_ID. A failure is
	 * logged and whatever was read so far is returned.
	 */
	private LinkedHashMap getHopsinPaths(Long[] pathIds,String hopsLinkPrefix) throws Exception{
		Connection conn = null;
		DataSet ds = null;
		String commonLink = hopsLinkPrefix;
		String endLink = "','hopsGraph',1000,660,'yes','center')";
		LinkedHashMap pathHops = new LinkedHashMap();
		try{
			RelationalAPI relAPI = RelationalAPI.getInstance();
			SelectQuery query = new SelectQueryImpl(new Table("PathHop"));
			query.addSelectColumn(new Column("Path", "*"));
			query.addSelectColumn(new Column("PathHop", "*"));
			Column level = new Column("PathHop", "LEVEL").maximum();
			level.setColumnAlias("MAX_LEVEL");
			query.addSelectColumn(level);
			// The criterion takes the whole pathIds array, so one query covers every path.
			query.setCriteria(new Criteria(new Column("PathHop", "PATH_ID"), pathIds, 8));
			query.addJoin(new Join("PathHop", "Path", new String[] {"PATH_ID"}, new String[] {"PATH_ID"}, 2));
			query.addGroupByColumn(new Column("PathHop", "PATH_ID"));
			query.addSortColumn(new SortColumn(level, false));
			conn = relAPI.getConnection();
			ds = relAPI.executeQuery(query, conn);
			while (ds.next()) {
				Long pathIndex = (Long)ds.getValue("PATHINDEX");
				Long pathid = (Long)ds.getValue("PATH_ID");
				String link = commonLink+"&PathId=" +pathid+endLink;
				HashMap data = new HashMap();
				data.put("Val", ((Integer)ds.getValue("MAX_LEVEL")));
				data.put("Link", link);
				pathHops.put(pathIndex, data);
			}
			return pathHops;
		} catch(Exception e){
			System.out.println("Exception while getting hops:"+e);
			e.printStackTrace();
		} finally{
			close(ds, conn);
		}
		return pathHops;
	}

	private String getHopsGraph(LinkedHashMap pathHops, HttpSession session, PrintWriter writer){
		return OpManagerChart.generateIpSlaHopsGraph(pathHops, session, writer);
	}

	private String getLatencyGraph(LinkedHashMap pathLatency, HttpSession session, PrintWriter writer){
		return OpManagerChart.generateIpSlaLatencyGraph(pathLatency, session, writer);
	}

	/**
	 * Sums TOTALERRORS per path and collection time, earliest time first, and reads only as many
	 * grouped rows as there are paths; with two paths, only the first two grouped rows are used.
	 * Entries are keyed by PATHINDEX, so a path seen twice keeps its later value.
	 */
	private LinkedHashMap getPathErrors(Long[] pathIds, String hopsLinkPrefix) throws Exception{
		LinkedHashMap pathErrors = new LinkedHashMap();
		String commonLink = hopsLinkPrefix;
		String endLink = "','hopsGraph',1000,660,'yes','center')";
		Connection conn = null;
		DataSet ds = null;
		try{
			RelationalAPI relAPI = RelationalAPI.getInstance();
			SelectQuery query = new SelectQueryImpl(new Table("PathHop"));
			query.addSelectColumn(new Column("PathHop", "*"));
			query.addSelectColumn(new Column(totalStatsTable, "*"));
			query.addSelectColumn(new Column("Path", "*"));
			Column totErrors = new Column(totalStatsTable,"TOTALERRORS").summation();
			totErrors.setColumnAlias("TOT_ERRORS");
			query.addSelectColumn(totErrors);
			query.setCriteria(new Criteria(new Column("PathHop", "PATH_ID"), pathIds, 8));
			query.addJoin(new Join("PathHop", totalStatsTable, new String[] {"PATHECHO_ID"}, new String[] {"PROBE_ID"}, 1));
			query.addJoin(new Join("PathHop", "Path", new String[] {"PATH_ID"}, new String[] {"PATH_ID"}, 2));

			query.addSortColumn(new SortColumn(new Column(totalStatsTable,"COLLECTIONTIME"), true));
			query.addSortColumn(new SortColumn(totErrors, false));
			query.addGroupByColumn(new Column("PathHop", "PATH_ID"));
			query.addGroupByColumn(new Column(totalStatsTable,"COLLECTIONTIME"));
			query.setRange(new Range(0, pathIds.length));
			conn = relAPI.getConnection();
			String queryStr = relAPI.getSelectSQL(query);
			ds = relAPI.executeQuery(query, conn);
			while (ds.next()) {
				HashMap hopData = new HashMap();
				Long pathIndex = (Long)ds.getValue("PATHINDEX");
				Long pathid = (Long)ds.getValue("PATH_ID");
				Long errors = (Long)ds.getValue("TOT_ERRORS");
				String link = commonLink + "&PathId=" + pathid + endLink;
				hopData.put("Val", errors);
				hopData.put("Link", link);
				pathErrors.put(pathIndex,hopData);
			}
			return pathErrors;
		} catch(Exception e){
			System.out.println("Exception while getting path errors:"+e);
			e.printStackTrace();
		} finally{
			close(ds, conn);
		}
		return pathErrors;
	}

	private String getPathErrorsGraph(LinkedHashMap pathErrors, HttpSession session, PrintWriter writer){
		return OpManagerChart.generateIpSlaPathErrorsGraph(pathErrors, session, writer);
	}

	/**
	 * Maps each table name to the columns summed for the path and hop tables and their aliases
	 * (TOT_ATT, TOT_COMP and TOT_ERR from statistics, TOT_AVG from round-trip), which
	 * getPathTableData and getHopTableData read back by alias. It must run after execute has set
	 * the table-name fields.
	 */
	private Hashtable getTableColumns(){
		Hashtable table = new Hashtable();
		Properties tableP = new Properties();
		tableP.setProperty("TOTALATTEMPTS", "TOT_ATT");
		tableP.setProperty("TOTALCOMPLETIONS", "TOT_COMP");
		tableP.setProperty("TOTALERRORS", "TOT_ERR");
		table.put(totalStatsTable, tableP);
		Properties rttTableP = new Properties();
		rttTableP.setProperty("AVERAGE", "TOT_AVG");
		table.put(rttTable, rttTableP);
		return table;
	}

	/**
	 * Per-path totals of attempts, completions, errors and average latency from statistics and
	 * round-trip rows joined on PATHECHO_ID, ordered by path index and limited to one row per path
	 * id given. Entries are keyed by PATHINDEX; failures return what was read.
	 */
	private LinkedHashMap getPathTableData(Long[] pathIds) throws Exception{
		LinkedHashMap pathErrors = new LinkedHashMap();
		Connection conn = null;
		DataSet ds = null;
		try{
			RelationalAPI relAPI = RelationalAPI.getInstance();
			SelectQuery query = new SelectQueryImpl(new Table("PathHop"));
			query.addSelectColumn(new Column("PathHop", "*"));
			query.addSelectColumn(new Column(totalStatsTable, "*"));
			query.addSelectColumn(new Column(rttTable, "*"));
			query.addSelectColumn(new Column("Path", "*"));
			Hashtable tableCols = getTableColumns();
			Enumeration it = tableCols.keys();
			while(it.hasMoreElements()){
				String tableName = (String)it.nextElement();
				Properties columns = (Properties)tableCols.get(tableName);
				Enumeration it1 = columns.keys();
				while(it1.hasMoreElements()){
					String colName = (String)it1.nextElement();
					String alias = columns.getProperty(colName);
					Column tableCol = new Column(tableName, colName).summation();
					tableCol.setColumnAlias(alias);
					query.addSelectColumn(tableCol);
				}
			}
			query.setCriteria(new Criteria(new Column("PathHop", "PATH_ID"), pathIds, 8));
			query.addJoin(new Join("PathHop", totalStatsTable, new String[] {"PATHECHO_ID"}, new String[] {"PROBE_ID"}, 1));
			query.addJoin(new Join("PathHop", rttTable, new String[] {"PATHECHO_ID"}, new String[] {"PROBE_ID"}, 1));
			query.addJoin(new Join("PathHop", "Path", new String[] {"PATH_ID"}, new String[] {"PATH_ID"}, 2));

			query.addSortColumn(new SortColumn(new Column(totalStatsTable,"COLLECTIONTIME"), true));
			query.addSortColumn(new SortColumn(new Column(rttTable,"COLLECTIONTIME"), true));
			query.addSortColumn(new SortColumn(new Column("Path","PATHINDEX"), true));
			query.addGroupByColumn(new Column("PathHop", "PATH_ID"));
			query.setRange(new Range(0, pathIds.length));
			conn = relAPI.getConnection();
			String queryStr = relAPI.getSelectSQL(query);
			ds = relAPI.executeQuery(query, conn);
			while (ds.next()) {
				HashMap hopData = new HashMap();
				Long pathIndex = (Long)ds.getValue("PATHINDEX");
				Long pathid = (Long)ds.getValue("PATH_ID");
				Long att = (Long)ds.getValue("TOT_ATT");
				Long comp  = (Long)ds.getValue("TOT_COMP");
				Long err = (Long)ds.getValue("TOT_ERR");
				Double avg  = (Double)ds.getValue(("TOT_AVG"));
				hopData.put("PathId", pathid);
				hopData.put("Attempts", att);
				hopData.put("Completions", comp);
				hopData.put("Errors", err);
				hopData.put("Avg", avg);
				pathErrors.put(pathIndex,hopData);
			}
			return pathErrors;
		} catch(Exception e){
			System.out.println("Exception while getting path errors:"+e);
			e.printStackTrace();
		} finally{
			close(ds, conn);
		}
		return pathErrors;
	}

	/**
	 * Leaves the NewWindow call open; callers append "&PathId=" plus an id and their own closing
	 * arguments.
	 */
	private String getHopLinkPrefix(String collectorName, String probeId, String triggerId, String deviceName, String pollInterval){
		return "javascript:NewWindow('/devices/ipslaGraph.do?reportType=hopReport&collectorName=" + encodeScriptLinkParam(collectorName) + "&probeId=" + encodeScriptLinkParam(probeId) + "&triggerId="+encodeScriptLinkParam(triggerId) + "&deviceName="+encodeScriptLinkParam(deviceName) + "&pollInterval=" + encodeScriptLinkParam(pollInterval);
	}

	/**
	 * Form-encodes the text as UTF-8, with null becoming the text "null"; UTF-8 is a charset every
	 * Java platform must support, so the empty-string branch does not occur in practice.
	 */
	private static String encodeParam(Object value){
		try{
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch(UnsupportedEncodingException e){
			return "";
		}
	}

	// javascript: links are percent-decoded once by the browser before the script runs
	private static String encodeScriptLinkParam(Object value){
		// "a b&c" encodes first to "a+b%26c" and then to "a%2Bb%2526c"; the browser's single
		// decode gives back "a+b%26c" inside the script, and the server decodes that to "a b&c".
		return encodeParam(encodeParam(value));
	}

	/**
	 * Hop reports always forward to showhops, even when getHopDetails returns empty properties.
	 */
	private String displayHopGraphs(String pathId, String collectorName, String probeId, String deviceName, String pollInterval, HttpServletRequest request, HttpSession session, PrintWriter writer) {
		Properties hopProp = getHopDetails(pathId, session, writer, request);
		request.setAttribute("HopGraphProps", hopProp);
		return "showhops";
	}

	/**
	 * The hop count is read first because each hop query limits its rows to that count; on any
	 * failure, the properties filled so far are returned.
	 */
	private Properties getHopDetails(String pathIds,  HttpSession session, PrintWriter writer, HttpServletRequest request){
		Properties prop = new Properties();
		try{
			int hopCount = getHopCount(pathIds);
			LinkedHashMap hopLatency = getHopLatency(pathIds, hopCount);
			String hopLatencyGraph = getHopLatencyGraph(hopLatency, session, writer);
			LinkedHashMap hopErrors = getHopErrors(pathIds, hopCount);
			String hopErrorGraph = getHopErrorGraph(hopErrors, session, writer); 
			LinkedHashMap hopErrorDistribution = getHopErrorDistribution(pathIds, hopCount);
			String hopErrorDistributionGraph = getHopErrorDistributionGraph(hopErrorDistribution, session, writer);
			LinkedHashMap pathHopData = getHopTableData(pathIds,hopCount);
			request.setAttribute("HopTable", pathHopData);
			prop.setProperty("HopLatencyGraph", hopLatencyGraph);
			prop.setProperty("HopErrorGraph", hopErrorGraph);
			prop.setProperty("DistErrorGraph", hopErrorDistributionGraph);       
		} catch(Exception e){
			System.out.println("Exception while getting hop details:"+e);
			e.printStackTrace();
		}
		return prop;
	}

	/**
	 * Returns the highest LEVEL recorded for the path, or 0 when no row exists or the query fails.
	 */
	private int getHopCount(String pathId) throws Exception{
		int maxLevel=0;
		Connection conn = null;
		DataSet ds = null;
		try{
			RelationalAPI relAPI = RelationalAPI.getInstance();
			SelectQuery query = new SelectQueryImpl(new Table("PathHop"));
			query.addSelectColumn(new Column("PathHop", "*"));
			Column level = new Column("PathHop", "LEVEL").maximum();
			level.setColumnAlias("MAX_LEVEL");
			query.addSelectColumn(level);
			query.setCriteria(new Criteria(new Column("PathHop", "PATH_ID"), pathId, 0));
			query.addGroupByColumn(new Column("PathHop", "PATH_ID"));
			conn = relAPI.getConnection();
			ds = relAPI.executeQuery(query, conn);
			while (ds.next()) {
				Integer lLevel =(Integer)ds.getValue("MAX_LEVEL");
				maxLevel = lLevel.intValue();
			}
		} catch(Exception e){
			System.out.println("Exception while getting hop count:"+e);
			e.printStackTrace();
		} finally{
			close(ds, conn);
		}
		return maxLevel;
	}

	/**
	 * Joins each hop to its round-trip rows, sorted by collection time then level, and reads only
	 * hopCount rows, so a count of 3 reads the three earliest grouped rows. Entries are keyed by
	 * level, and a level seen twice keeps its later average.
	 */
	private LinkedHashMap getHopLatency(String pathId, int hopCount) throws Exception{
		LinkedHashMap hopLatency = new LinkedHashMap();
		Connection conn = null;
		DataSet ds = null;
		try{
			RelationalAPI relAPI = RelationalAPI.getInstance();
			SelectQuery query = new SelectQueryImpl(new Table("PathHop"));
			query.addSelectColumn(new Column("PathHop", "*"));
			query.addSelectColumn(new Column(rttTable, "*"));
			query.setCriteria(new Criteria(new Column("PathHop", "PATH_ID"), pathId, 0));
			query.addJoin(new Join("PathHop", rttTable, new String[] {"PATHECHO_ID"}, new String[] {"PROBE_ID"}, 1));
			query.addSortColumn(new SortColumn(new Column(rttTable, "COLLECTIONTIME"), true));
			query.addSortColumn(new SortColumn(new Column("PathHop","LEVEL"), true));
			query.addGroupByColumn(new Column(rttTable, "PROBE_ID"));
			query.addGroupByColumn(new Column(rttTable, "COLLECTIONTIME"));
			query.setRange(new Range(0, hopCount));
			String queryStr = relAPI.getSelectSQL(query);
			conn = relAPI.getConnection();        
			ds = relAPI.executeQuery(query, conn);
			while (ds.next()) {
				Integer val = (Integer)ds.getValue("LEVEL");
				Double latency = (Double)ds.getValue("AVERAGE");
				hopLatency.put(val, latency);
			}
		} catch(Exception e){
			System.out.println("Exception while getting path latency:"+e);
			e.printStackTrace();
		} finally{
			close(ds, conn);
		}
		return hopLatency;
	}

	private String getHopLatencyGraph(LinkedHashMap hopLatency, HttpSession session, PrintWriter writer){
		return OpManagerChart.generateIpSlaHopLatencyGraph(hopLatency, session, writer);
	}

	/**
	 * Same row selection as getHopLatency over the statistics table, keyed by level with that
	 * row's TOTALERRORS.
	 */
	private LinkedHashMap getHopErrors(String pathId, int hopCount) throws Exception{
		LinkedHashMap hopErrors = new LinkedHashMap();
		Connection conn = null;
		DataSet ds = null;
		try{
			RelationalAPI relAPI = RelationalAPI.getInstance();
			SelectQuery query = new SelectQueryImpl(new Table("PathHop"));
			query.addSelectColumn(new Column("PathHop", "*"));
			query.addSelectColumn(new Column(totalStatsTable, "*"));
			query.setCriteria(new Criteria(new Column("PathHop", "PATH_ID"), pathId, 0));
			query.addJoin(new Join("PathHop", totalStatsTable, new String[] {"PATHECHO_ID"}, new String[] {"PROBE_ID"}, 1));
			query.addSortColumn(new SortColumn(new Column(totalStatsTable, "COLLECTIONTIME"), true));
			query.addSortColumn(new SortColumn(new Column("PathHop", "LEVEL"), true));
			query.addGroupByColumn(new Column(totalStatsTable, "PROBE_ID"));
			query.addGroupByColumn(new Column(totalStatsTable, "COLLECTIONTIME"));
			query.setRange(new Range(0, hopCount));
			String queryStr = relAPI.getSelectSQL(query);
			conn = relAPI.getConnection();
			ds = relAPI.executeQuery(query, conn);
			while (ds.next()) {
				Integer val = (Integer)ds.getValue("LEVEL");
				Long error = (Long)ds.getValue("TOTALERRORS");
				hopErrors.put(val, error);
			}
		} catch(Exception e){
			System.out.println("Exception while getting path latency:"+e);
			e.printStackTrace();
		} finally{
			close(ds, conn);
		}

		return hopErrors;
	}

	private String getHopErrorGraph(LinkedHashMap hopErrors, HttpSession session, PrintWriter writer){
		return OpManagerChart.generateIpSlaHopErrorGraph(hopErrors, session, writer);
	}

	/**
	 * Same row selection over the errors table, keyed by level as a string, with the five error
	 * counts named as in getHopErrorDistributionGraph's series.
	 */
	private LinkedHashMap getHopErrorDistribution(String pathId, int hopCount) throws Exception{
		LinkedHashMap hopErrors = new LinkedHashMap();
		Connection conn = null;
		DataSet ds = null;
		try{
			RelationalAPI relAPI = RelationalAPI.getInstance();
			SelectQuery query = new SelectQueryImpl(new Table("PathHop"));
			query.addSelectColumn(new Column("PathHop", "*"));
			query.addSelectColumn(new Column(errorsTable, "*"));
			query.setCriteria(new Criteria(new Column("PathHop", "PATH_ID"), pathId, 0));
			query.addJoin(new Join("PathHop", errorsTable, new String[] {"PATHECHO_ID"}, new String[] {"PROBE_ID"}, 1));
			query.addSortColumn(new SortColumn(new Column(errorsTable, "COLLECTIONTIME"), true));
			query.addSortColumn(new SortColumn(new Column("PathHop", "LEVEL"), true));
			query.addGroupByColumn(new Column(errorsTable, "PROBE_ID"));
			query.addGroupByColumn(new Column(errorsTable, "COLLECTIONTIME"));
			query.setRange(new Range(0, hopCount));
			String queryStr = relAPI.getSelectSQL(query);
			conn = relAPI.getConnection();        
			ds = relAPI.executeQuery(query, conn);

			while (ds.next()) {
				HashMap errData = new HashMap();
				Integer val = (Integer)ds.getValue("LEVEL");
				Long busies = (Long)ds.getValue("TOTALBUSIES");
				Long seqerrs = (Long)ds.getValue("TOTALSEQERRORS");
				Long drops = (Long)ds.getValue("TOTALDROPS");
				Long timeOuts = (Long)ds.getValue("TOTALPACKETSLATE");
				Long verifyErrors = (Long)ds.getValue("VERIFYERRORS");
				errData.put("Busies", busies+"");
				errData.put("Sequence Errors", seqerrs+"");
				errData.put("Drops", drops+"");
				errData.put("Timeouts", timeOuts+"");
				errData.put("Verify Errors", verifyErrors+"");
				hopErrors.put(val+"", errData);
			}
		} catch(Exception e){
			System.out.println("Exception while getting path latency:"+e);
			e.printStackTrace();
		} finally{
			close(ds, conn);
		}

		return hopErrors;
	}

	private String getHopErrorDistributionGraph(LinkedHashMap hopErrors, HttpSession session, PrintWriter writer){
		// The series labels must match the keys that getHopErrorDistribution puts in each level's
		// map.
		String[] series = new String[] {"Busies", "Sequence Errors", "Drops", "Timeouts", "Verify Errors"};
		return OpManagerChart.generateIpSlaHopErrorDistributionGraph(series, hopErrors, session, writer);
	}

	/**
	 * Per-hop table keyed by level with the hop's IP address and summed attempts, completions,
	 * errors and average latency, limited to hopCount grouped rows; failures return what was read.
	 */
	private LinkedHashMap getHopTableData(String pathId, int hopCount) throws Exception{
		LinkedHashMap hopTabData = new LinkedHashMap();
		Connection conn = null;
		DataSet ds = null;
		try{
			RelationalAPI relAPI = RelationalAPI.getInstance();
			SelectQuery query = new SelectQueryImpl(new Table("PathHop"));
			query.addSelectColumn(new Column("PathHop", "*"));
			query.addSelectColumn(new Column(totalStatsTable, "*"));
			query.addSelectColumn(new Column(rttTable, "*"));
			query.addSelectColumn(new Column("HopAddress", "*"));
			Hashtable tableCols = getTableColumns();
			Enumeration it = tableCols.keys();
			while(it.hasMoreElements()){
				String tableName = (String)it.nextElement();
				Properties columns = (Properties)tableCols.get(tableName);
				Enumeration it1 = columns.keys();
				while(it1.hasMoreElements()){
					String colName = (String)it1.nextElement();
					String alias = columns.getProperty(colName);
					Column tableCol = new Column(tableName, colName).summation();
					tableCol.setColumnAlias(alias);
					query.addSelectColumn(tableCol);
				}
			}
			query.setCriteria(new Criteria(new Column("PathHop", "PATH_ID"), pathId, 0));
			query.addJoin(new Join("PathHop", totalStatsTable, new String[] {"PATHECHO_ID"}, new String[] {"PROBE_ID"}, 1));
			query.addJoin(new Join("PathHop", rttTable, new String[] {"PATHECHO_ID"}, new String[] {"PROBE_ID"}, 1));
			query.addJoin(new Join("PathHop", "HopAddress", new String[] {"HOP_ID"}, new String[] {"HOP_ID"}, 1));
			query.addSortColumn(new SortColumn(new Column(totalStatsTable, "COLLECTIONTIME"), true));
			query.addSortColumn(new SortColumn(new Column(rttTable, "COLLECTIONTIME"), true));
			query.addSortColumn(new SortColumn(new Column("PathHop", "LEVEL"), true));
			query.addGroupByColumn(new Column(totalStatsTable, "PROBE_ID"));
			query.addGroupByColumn(new Column(totalStatsTable, "COLLECTIONTIME"));
			query.addGroupByColumn(new Column(rttTable, "COLLECTIONTIME"));
			query.setRange(new Range(0, hopCount));
			String queryStr = relAPI.getSelectSQL(query);
			conn = relAPI.getConnection();        
			ds = relAPI.executeQuery(query, conn);
			while (ds.next()) {
				HashMap hopData = new HashMap();
				Integer level = (Integer)ds.getValue("LEVEL");
				hopData.put("IpAddress",(String)ds.getValue("IPADDRESS"));
				hopData.put("Attempts",(Long)ds.getValue("TOT_ATT"));
				hopData.put("Completions",(Long)ds.getValue("TOT_COMP"));
				hopData.put("Errors",(Long)ds.getValue("TOT_ERR"));
				hopData.put("Avg",(Double)ds.getValue("TOT_AVG"));
				hopTabData.put(level, hopData);
			}
		} catch(Exception e){
			System.out.println("Exception while getting hop table:"+e);
			e.printStackTrace();
		} finally{
			close(ds, conn);
		}

		return hopTabData;
	}

	/**
	 * Takes the probe id from the second underscore-separated part of entity, so "X_42" gives
	 * "42", and finds the trigger within one second after trigDate, parsed as "MMM dd,yyyy
	 * hh:mm:ss a" in the default locale. An entity with no underscore throws before the try block
	 * and propagates to execute; a parse failure is logged and leaves the map empty. With several
	 * matches, the last row wins.
	 */
	private HashMap getDetailsFromEntity(String entity, String trigDate) throws Exception{
		HashMap details = new HashMap();
		String entityName[] = entity.split("_");
		String probeId = entityName[1];
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy hh:mm:ss a");
		Connection conn = null;
		DataSet ds = null;
		try{
			long startTime = sdf.parse(trigDate).getTime();
			SelectQuery query = new SelectQueryImpl(new Table("Collector"));
			query.addSelectColumn(new Column("Collector", "*"));
			query.addSelectColumn(new Column("TriggerOperDetails", "*"));
			query.setCriteria(new Criteria(new Column("Collector", "PROBE_ID"), probeId, 0)
			.and(new Column("TriggerOperDetails", "TRIGGERTIME"), new Long(startTime), 4)
			.and(new Column("TriggerOperDetails", "TRIGGERTIME"), new Long(startTime+1000), 6));
			query.addJoin(new Join("Collector", "TriggerOperDetails", new String[] {"PROBE_ID"}, new String[] {"PROBE_ID"}, 2));
			RelationalAPI relAPI = RelationalAPI.getInstance();
			conn = relAPI.getConnection();        
			ds = relAPI.executeQuery(query, conn);
			while (ds.next()) {
				String name = (String)ds.getValue("COLLECTORNAME");
				Object pollVal = ds.getValue("POLLINTERVAL");
				// The poll interval is widened through Number, so either an Integer or a Long
				// column value becomes a Long.
				Long interval = (pollVal == null) ? null : new Long(((Number)pollVal).longValue());
				Long triggerId = (Long)ds.getValue("TRIGGER_ID");
				details.put("Name", name);
				details.put("Interval", interval);
				details.put("TriggerId", triggerId);				
			}
			return details;
		} catch(Exception e){
			System.out.println("Exception while getting trigger values:"+e);
			e.printStackTrace();
		} finally{
			close(ds, conn);
		}

		return details;
	}
	/**
	 * Returns the earliest trigger for the probe at or after triggerTime minus 60 × 180 × 1000 =
	 * 10,800,000 ms, that is three hours; a bucket starting at 12:00 looks from 09:00 onward. It
	 * returns null when none exists.
	 */
	public static Long getTriggerIdForInterval(String prob, long triggerTime){
		Timestamp startTime = new Timestamp(triggerTime - (60*180*1000));
		List list = IPSLADBUtil.executeQuery("select * from TriggerOperDetails where triggertime >= '"+startTime+"' and probe_id = '"+prob+"' group by trigger_id order by triggertime;");
		if(list == null || list.size() == 0){
			return null;
		} 
		Properties prop = (Properties)list.get(0);
		return (Long)prop.get("TRIGGER_ID");
	}
}
