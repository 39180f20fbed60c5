/*
 * Turns per-instance performance data into chart output for device graphs. Callers pass a vector
 * of instance Properties; each one is either a single instance or carries a nested "Vector" of
 * interface Properties. Each instance or interface goes through getDataForGraph. That method asks
 * getChartInfoProperties to stamp the time window and poll-data key onto that same Properties
 * object, fetches samples through getDataForPlot from ReportingAPI, and labels the result.
 * getCustomGraphForInstance and getZoomCustomGraphForInstance render the collected series through
 * OpManagerChart and attach CSV data. Named ranges come from getTimeForGraph and CUSTOM ranges
 * from parseAndSetDate; one shared handler is created lazily by getInstance.
 */
package com.adventnet.me.opmanager.webclient.devices;

import com.adventnet.me.opmanager.server.commlayer.RequestDispatcher;
import com.adventnet.me.opmanager.server.report.ReportingAPI;
import com.adventnet.me.opmanager.server.util.DataCollectionForDevice;
import com.adventnet.me.opmanager.server.util.GraphConstants;
import com.adventnet.me.opmanager.server.util.GraphInfoDBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerChartUtil;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.me.opmanager.webclient.chart.OpManagerChart;
import com.adventnet.nms.alertdb.AlertAPI;
import com.adventnet.nms.fe.common.ModuleNotInitializedException;
import com.adventnet.nms.fe.topo.TopoSessionBean;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;

import java.io.PrintWriter;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpSession;

public class GraphDetailsHandler {
	private TopoSessionBean topoSession = null;
	private TopoAPI topoAPI = null;
	private AlertAPI alertAPI = null;
    private RequestDispatcher reqDispatcher = null;
	private static GraphDetailsHandler graphDetailsHandler ;
	private ReportingAPI repAPI = null;
	private PollAPI pollAPI =null;
	
	/**
	 * Creates the shared handler on the first call and returns that same object on later calls.
	 */
	public static GraphDetailsHandler getInstance()
	{
		if(graphDetailsHandler == null)
			graphDetailsHandler = new GraphDetailsHandler();
		return graphDetailsHandler;
	}
	
	/**
	 * Delegates entirely to DataCollectionForDevice, which builds the instance list from
	 * graphProps.
	 */
	public Vector getInstanceForDevice(Properties graphProps, HttpSession session, PrintWriter out)
	{
		Vector vect = new Vector();
		DataCollectionForDevice dataCollectionForDevice = 
			DataCollectionForDevice.getInstance();
		vect = dataCollectionForDevice.getInstanceForDevice(graphProps);
		return vect;
		
	}
	 
	
	/**
	 * Builds one chart for every instance in vector and returns Properties keyed by dispProp's
	 * "graphName". The value is either a Properties holding "Title", CSV "data" and, when charting
	 * is on, "imageFileName", or the string "NODATA". The ZOOM case returns a different shape,
	 * {"graph": map, "chartType": "ZOOM"}. Returns null if collecting the series throws. dispProp
	 * is written to, and its "YAXISTEXT" ends up holding the last entry's value.
	 */
	public Properties getCustomGraphForInstance(String deviceName,String nodeType,String graphTimeRange,Properties dispProp,Vector vector,HttpSession session,PrintWriter out)
	{
		String graphType = dispProp.getProperty("chartType");
		String graphHeight = dispProp.getProperty("Height");
		String graphWidth = dispProp.getProperty("Width");
		String isCustomReport = dispProp.getProperty("isCustomReport");
		String deviceDisplayName = dispProp.getProperty("deviceDisplayName");
		// A missing isChartRequired counts as "true"; any text other than "true" skips image
		// generation and returns data only.
		String chartEnabledFlag = ((dispProp.getProperty("isChartRequired") == null) ? "true" : dispProp.getProperty("isChartRequired"));

		if(deviceDisplayName ==null){
			deviceDisplayName = deviceName;
		}
		
		if(graphHeight==null)
		{
			graphHeight="300";
		}
		if(graphWidth==null)
		{
			graphWidth="600";
		}
			
		String displayName = "";
		String graphName="";
		String yAxisName = "YAXISTEXT";
		Properties prop = new Properties();
        Vector instanceVector = new Vector();
		try {
			Enumeration instanceEnum = vector.elements();
			while (instanceEnum.hasMoreElements()) {
				Properties instanceProps = (Properties) instanceEnum.nextElement();
				Vector interfaceNames = (Vector) instanceProps.get("Vector");
				// displayName is overwritten per entry, so the chart title uses the last entry's
				// DISPLAYNAME.
				displayName = instanceProps.getProperty("DISPLAYNAME");
				// Copied into dispProp so the nested interfaces handled below can read this
				// entry's y-axis text.
				dispProp.setProperty(yAxisName, instanceProps.getProperty(yAxisName));
				if (interfaceNames == null) {
					String instance = (String) instanceProps.get("instance");
					// A missing or empty instance becomes "-1", which makes getDataForGraph label
					// the series by "name" instead of "DISPLAYNAME".
					if (instance == null || instance.equals("")) {
						instance = "-1";
					}
					Properties graphProperty = null;
                    graphProperty = getDataForGraph(deviceName, nodeType, 102, graphTimeRange, instance, instanceProps, dispProp);
					if (graphProperty != null) {
						instanceVector.addElement(graphProperty);
					}
				} else {
					Enumeration interfaceEnum = interfaceNames.elements();
					while (interfaceEnum.hasMoreElements()) {
						Properties interfaceProps = (Properties) interfaceEnum.nextElement();
						String instance = (String) interfaceProps.get("instance");
						String name = (String) interfaceProps.get("name");
                        // For name "eth0" and y-axis text "Traffic", InstDisplayName is "eth0
                        // Traffic" and seriesName is "eth0 eth0 Traffic". These go onto the input
                        // Properties; getDataForGraph sets its own "seriesName" on the plot
                        // Properties it returns.
                        String InstDisplayName = name+" "+ dispProp.getProperty(yAxisName);
						
						String seriesName = name + " "+ InstDisplayName;
						interfaceProps.setProperty(yAxisName, dispProp.getProperty(yAxisName));
						interfaceProps.setProperty("seriesName",seriesName);

						Properties graphProperty1 = null;
						graphProperty1 = getDataForGraph(deviceName, nodeType, 102, graphTimeRange, instance, interfaceProps, dispProp);
						if (graphProperty1 != null) {
							instanceVector.addElement(graphProperty1);
						}
					}
				}
			}

			graphName = dispProp.getProperty("graphName");
			try {
				Properties graphDetailsProps = new Properties();
				graphDetailsProps.setProperty("Height", graphHeight);
				graphDetailsProps.setProperty("Width", graphWidth);
				if(isCustomReport != null){
					graphDetailsProps.setProperty("isCustomReport", isCustomReport);
				}
					// CUSTOM ranges take startTime and endTime from dispProp. They are used
					// verbatim when "NewPeriodRanges" is set; otherwise they are parsed from
					// "YYYY-MM-DD HH:MM" text into epoch milliseconds. Any other range name is
					// resolved by getTimeForGraph.
					if (graphTimeRange != null && graphTimeRange.equalsIgnoreCase("CUSTOM")) {
						if (dispProp.getProperty("NewPeriodRanges") != null) {
							graphDetailsProps.setProperty("start", dispProp.getProperty("startTime"));
							graphDetailsProps.setProperty("end", dispProp.getProperty("endTime"));
						} 
						else {
							Date startDate = new Date();
							Date endDate = new Date();
							startDate = parseAndSetDate(startDate, dispProp.getProperty("startTime"));
							endDate = parseAndSetDate(endDate, dispProp.getProperty("endTime"));
							graphDetailsProps.setProperty("start", startDate.getTime() + "");
							graphDetailsProps.setProperty("end", endDate.getTime() + "");
						}
					} else {
						Properties timeProps = getTimeForGraph(graphTimeRange);
						graphDetailsProps.setProperty("start", timeProps.getProperty("StartTime"));
						graphDetailsProps.setProperty("end", timeProps.getProperty("EndTime"));
					}
				
				Properties dataProps = new Properties();
		
				if (instanceVector != null && instanceVector.size() > 0) {
					// More than five series always switches to the zoomable chart, overriding any
					// requested chartType; six interfaces with chartType "BAR" still give ZOOM.
					if (instanceVector.size() > 5)
					{
						graphType = "ZOOM";
					}
					if (instanceVector.size() == 0) {
						prop.put("form",instanceVector);
						return prop;
					}
					// A missing or blank chartType defaults to an area chart; any unrecognised
					// type falls through to the multi-line chart.
					if (graphType == null || graphType.trim().equals("")) {
						graphType = "AREA";
					}
						
					Properties csvProps=	OpManagerChartUtil.getInstance().getCSVData(nodeType,instanceVector);
					dataProps.setProperty("Title", displayName);

					dataProps.put("data", csvProps);
					if(chartEnabledFlag.equals("true"))
					{
						String imageFileName = null;
						
						if (graphType.equals("STACKEDAREA")) {
							imageFileName = OpManagerChart.generateStackedAreaChart(displayName + " of " + deviceDisplayName, instanceVector, session, out, graphDetailsProps);
						}
						else if (graphType.equals("AREA")) {
							imageFileName = OpManagerChart.generateAreaChart(displayName + " of " + deviceDisplayName, instanceVector, session, out, graphDetailsProps);
						}
						else if (graphType.equals("BAR")){
							imageFileName = OpManagerChart.generateBarChart(displayName + " of " + deviceDisplayName, instanceVector, session, out, graphDetailsProps);
						}
						else if(graphType.equals("ZOOM"))
						{
							// The zoom chart is titled with displayName alone, without the device
							// name. Its result bypasses graphName keying and the CSV data built
							// above.
							LinkedHashMap zoommap = OpManagerChart.generateZoomAreaChart(displayName,instanceVector, session, out, graphDetailsProps);
							Properties zoomProps = new Properties();
							zoomProps.put("graph",zoommap);
							zoomProps.put("chartType", "ZOOM");
							return zoomProps;
						}
						else {
							imageFileName = OpManagerChart.generateMultiLineChart(displayName + " of " + deviceDisplayName, instanceVector, session, out, graphDetailsProps);
						}
						// A null file name from the chart generator is reported as "NODATA" for
						// this graph.
						if (imageFileName != null) {
							dataProps.setProperty("imageFileName", imageFileName);
							prop.put(graphName, dataProps);
						}
						else {
							prop.setProperty(graphName, "NODATA");
						}
					}
					else
					{
						prop.put(graphName, dataProps);
					}
					
				} 
				else 
				{
					prop.setProperty(graphName, "NODATA");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				if (graphName != null) {
					prop.setProperty(graphName, "NODATA");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return prop;
	
	}	
	
	/**
	 * Collects series like getCustomGraphForInstance but always renders a zoomable area chart at a
	 * fixed 600x300. It returns {"graph": map}, or {"graph": "NODATA"} when no series yielded
	 * data. A missing instance is passed on as null rather than being replaced by "-1". Returns
	 * null if collecting the series throws.
	 */
	public Properties getZoomCustomGraphForInstance(String deviceName,String nodeType,String graphTimeRange,Properties dispProp,Vector vector,HttpSession session,PrintWriter out)
	{
		String graphType = dispProp.getProperty("chartType");
		String deviceDisplayName = dispProp.getProperty("deviceDisplayName");
		if(deviceDisplayName ==null){
			deviceDisplayName = deviceName;
		}
		String graphName="";
		String yAxisName = "YAXISTEXT";
		Properties prop = new Properties();
		LinkedHashMap graphMap = new LinkedHashMap();
        Vector instanceVector = new Vector();
        Vector resourceNamesVector = new Vector();
        String chartEnabledFlag = ((dispProp.getProperty("isChartRequired") == null) ? "true" : dispProp.getProperty("isChartRequired"));
        String header = "";
        String yAxisText ="";
		try {
			Enumeration instanceEnum = vector.elements();
			while (instanceEnum.hasMoreElements()) {
				Properties instanceProps = (Properties) instanceEnum.nextElement();
				Vector interfaceNames = (Vector) instanceProps.get("Vector");
				header = instanceProps.getProperty("DISPLAYNAME");
				dispProp.setProperty(yAxisName, instanceProps.getProperty(yAxisName));
				if (interfaceNames == null) {
					String instance = (String) instanceProps.get("instance");
					Properties graphProperty = null;
                    graphProperty = getDataForGraph(deviceName, nodeType, 102, graphTimeRange, instance, instanceProps, dispProp);
					if(graphProperty != null){
						instanceVector.addElement(graphProperty);
						resourceNamesVector.addElement(graphProperty);
					}
				} else {
					Enumeration interfaceEnum = interfaceNames.elements();
					while (interfaceEnum.hasMoreElements()) {
						Properties interfaceProps = (Properties) interfaceEnum.nextElement();
						// header and yAxisText are overwritten per interface. The last interface's
						// y-axis text becomes the chart title, and the title stays empty when no
						// entry carries a nested vector.
						header = interfaceProps.getProperty("DISPLAYNAME");
						yAxisText = dispProp.getProperty(yAxisName);
						String instance = (String) interfaceProps.get("instance");
						interfaceProps.setProperty(yAxisName, dispProp.getProperty(yAxisName));
						Properties graphProperty1 = null;
						graphProperty1 = getDataForGraph(deviceName, nodeType, 102, graphTimeRange, instance, interfaceProps, dispProp);
						if(graphProperty1 != null){
							// Replaces the label from getDataForGraph with "<interface
							// DISPLAYNAME> of <device display name>".
							graphProperty1.setProperty("seriesName", header+ " of " +deviceDisplayName );
							instanceVector.addElement(graphProperty1); 
							resourceNamesVector.addElement(graphProperty1); 
						}
					}
				}
			}

			graphName = dispProp.getProperty("graphName");

			try {
				Properties graphDetailsProps = new Properties();
				graphDetailsProps.setProperty("Height", "300");
				graphDetailsProps.setProperty("Width", "600");
				if (graphTimeRange != null && graphTimeRange.equalsIgnoreCase("CUSTOM")) {
					
					if(dispProp.getProperty("NewPeriodRanges") != null){
						graphDetailsProps.put("start", dispProp.getProperty("startTime"));
						graphDetailsProps.put("end", dispProp.getProperty("endTime"));
					}
					else{
						Date startDate = new Date();
						Date endDate = new Date();
						startDate = parseAndSetDate(startDate, dispProp.getProperty("startTime"));
						endDate = parseAndSetDate(endDate, dispProp.getProperty("endTime"));

							graphDetailsProps.setProperty("start", startDate.getTime()+"");
							graphDetailsProps.setProperty("end", endDate.getTime()+"");
					}
				}
				else 
				{
					Properties timeProps = getTimeForGraph(graphTimeRange);
					graphDetailsProps.setProperty("start", timeProps.getProperty("StartTime"));
					graphDetailsProps.setProperty("end", timeProps.getProperty("EndTime"));
				}
				if (instanceVector == null || instanceVector.size() <= 0) {
					prop.put("graph", "NODATA");
					return prop;
				}
				
				if(graphType == null || graphType.equals(""))     
				{
					graphType = "AREA";
				}

				if(graphType != null){
					// When isChartRequired is anything other than "true", no chart is drawn and
					// graphMap stays the empty map created above. A render that throws also leaves
					// it empty, and it is still returned.
					if(chartEnabledFlag.equals("true"))
						graphMap = OpManagerChart.generateZoomAreaChart(yAxisText, instanceVector, session , out ,graphDetailsProps);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// CSV data is attached only for fewer than five series: four interfaces get a "data"
			// entry, five or more do not.
			if(resourceNamesVector.size() < 5){
				Properties prop1 = OpManagerChartUtil.getInstance().getCSVData(nodeType,resourceNamesVector);
				graphMap.put("data", prop1);
			}
			prop.put("graph", graphMap);

		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return prop;
	}
	/**
	 * Fetches and labels one series. instanceProps is modified in place by getChartInfoProperties
	 * and may gain "SaveAbsolutes" in getDataForPlot. Returns null when the query yields nothing,
	 * has no "Values" array, or anything throws; a throw is logged.
	 */
	public Properties getDataForGraph(String resourceName, String instanceType, int dataCollectionType, String rangeStr, String instance,Properties instanceProps,Properties dispProp) throws ModuleNotInitializedException {
		try {
			String yAxisUnit ="";
			Properties graphDetailsProperties = getChartInfoProperties(resourceName, instance, instanceProps, rangeStr, dispProp);
			Properties graphPlotProperties = getDataForPlot(graphDetailsProperties, 102, 0);
			if (graphPlotProperties == null)
				return null;
			Double[] posValues = (Double[]) graphPlotProperties.get("Values");
			if (posValues == null) {
				return null;
			}

			// The unit from the query is appended to the y-axis text, so YAXISTEXT "Utilization"
			// with YAXIS "%" gives "Utilization %".
			if(graphPlotProperties.getProperty("YAXIS") != null){
				yAxisUnit = graphPlotProperties.getProperty("YAXIS");
				graphPlotProperties.put("YAXISTEXT", instanceProps.getProperty("YAXISTEXT")+" "+yAxisUnit);
			}
			else{
				graphPlotProperties.put("YAXISTEXT",instanceProps.getProperty("YAXISTEXT"));
			}
			
			// The series label joins the display name (or "name" for instance "-1"), the y-axis
			// text and the unit with spaces. Without a unit the label ends in a space, as in "CPU
			// Utilization ".
			if(!instance.equals("-1")) {
				graphPlotProperties.put("seriesName",instanceProps.getProperty("DISPLAYNAME")+" "+instanceProps.getProperty("YAXISTEXT")+" "+yAxisUnit);
			}
			else{
				graphPlotProperties.put("seriesName",instanceProps.getProperty("name")+" "+instanceProps.getProperty("YAXISTEXT")+" "+yAxisUnit);
			}

			return graphPlotProperties;
		} catch (Exception e) {
			OpManagerLogger.printLog(
				1,
				"Error while Collecting data for Graph." + resourceName + " " + e);
		}
		return null;
	}
	
	/**
	 * Writes StartTime, EndTime, Instance and PollDataKey into chartProps and returns that same
	 * object, or null if anything throws, such as when "name" is absent. PollDataKey joins name,
	 * the lower-cased trimmed device name and the "oid" property with tab characters. Name "cpu",
	 * device " Router1 " and oid "1.3" give "cpu<TAB>router1<TAB>1.3". For name "stat", a fixed
	 * value replaces the "oid" property.
	 */
	public Properties getChartInfoProperties(String deviceName, String instance,Properties chartProps,String graphTIme,Properties dispProp) {
		Properties chartInfoProp = null;
		try {
			deviceName = deviceName.toLowerCase().trim();

			// Uses the same window rules as the chart methods, but stores the result as StartTime
			// and EndTime on the instance so getDataForPlot can read them.
			if(graphTIme != null && graphTIme.equalsIgnoreCase("CUSTOM")){
				Date startDate = new Date();
				Date endDate = new Date();
				if (dispProp.getProperty("NewPeriodRanges") != null) {
					chartProps.setProperty("StartTime", dispProp.getProperty("startTime"));
					chartProps.setProperty("EndTime", dispProp.getProperty("endTime"));
				} else {
					startDate = parseAndSetDate(startDate, dispProp.getProperty("startTime"));
					endDate = parseAndSetDate(endDate, dispProp.getProperty("endTime"));
					chartProps.setProperty("StartTime", startDate.getTime() + "");
					chartProps.setProperty("EndTime", endDate.getTime() + "");
				}
			}
			else{
				Properties timeProps = getTimeForGraph(graphTIme);
				chartProps.setProperty("StartTime", timeProps.getProperty("StartTime"));
				chartProps.setProperty("EndTime", timeProps.getProperty("EndTime"));
			}

			String name = chartProps.getProperty("name");
		
			if (name.equals("stat")) {
				chartProps.setProperty("Instance", instance);
				String pollDataKey = name + "\t" + deviceName + "\t" + "2.2.1.16";
				chartProps.setProperty("PollDataKey", pollDataKey);
			}
			else {
				if(instance != null){
					if(instance.equals("CPUUSAGE") || instance.equals("RAMUSAGE") || instance.equals("DISKUSAGE"))
					{
						chartProps.setProperty("Instance", instance);
					}
					else{
						chartProps.setProperty("Instance", instance);
					}
				}
				String pollDataKey = name + "\t" + deviceName + "\t" + chartProps.getProperty("oid");
				chartProps.setProperty("PollDataKey", pollDataKey);
			}
			chartInfoProp = chartProps;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return chartInfoProp;
	}
	
	
	/**
	 * Queries ReportingAPI for one instance between StartTime and EndTime, both epoch-millisecond
	 * strings. A missing or non-numeric time makes Long.parseLong throw; the exception is printed
	 * and null is returned.
	 */
	private Properties getDataForPlot(Properties graphDetailsProperties, int dataCollectionType, int archiveOffSet) {
		Properties prop = null;
		String instance = graphDetailsProperties.getProperty("Instance");
		String startTimeStr = graphDetailsProperties.getProperty("StartTime");
		String endTimeStr = graphDetailsProperties.getProperty("EndTime");
		String pollDataKey = graphDetailsProperties.getProperty("PollDataKey");
		String name = graphDetailsProperties.getProperty("name");
		Integer dataType = null;
		try
		{	
			
			if(name != null)
			{
				dataType = GraphInfoDBUtil.getInstance().getDataType(name);
			}
			// Graph names registered with the BAR data type are queried with "SaveAbsolutes" set
			// to "true" on the same Properties that is passed to the query.
			if(dataType != null && dataType.intValue() == GraphConstants.BAR)
			{
				graphDetailsProperties.setProperty("SaveAbsolutes","true");
			}
			ReportingAPI repAPI = ReportingAPI.getInstance();
			prop = repAPI.getDataForAgent(instance,pollDataKey,Long.parseLong(startTimeStr),Long.parseLong(endTimeStr), graphDetailsProperties);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return prop;
	}
	
	/**
	 * Parses "YYYY-MM-DD HH:MM" into the given Date using its local-time setters and returns that
	 * Date. The year is offset by 1900 and the month made zero-based, as Date expects. Seconds and
	 * milliseconds keep whatever the Date already held. Text lacking a space, a colon or three
	 * dash-separated parts throws, which the callers' catch blocks absorb.
	 */
	public Date parseAndSetDate(Date date, String dateString) {
		int index = dateString.indexOf(" ");
		String dateStr = dateString.substring(0, index);
		String timeString = dateString.substring(index + 1);
		StringTokenizer tokeniser = new StringTokenizer(dateStr, "-");
		String year = tokeniser.nextToken();
		String month = tokeniser.nextToken();
		String day = tokeniser.nextToken();

		String hours = timeString.substring(0, timeString.indexOf(":"));
		String mins = timeString.substring(timeString.indexOf(":") + 1);
		date.setYear(Integer.parseInt(year) - 1900);
		date.setMonth((Integer.parseInt(month) - 1));
		date.setDate(Integer.parseInt(day));

		date.setHours(Integer.parseInt(hours));
		date.setMinutes(Integer.parseInt(mins));

		return date;
	}
	
	/**
	 * Moves the date to local midnight by clearing hours, minutes and seconds; milliseconds are
	 * left unchanged.
	 */
	private Date setZero(Date date) {
		return setDate(date, 0, 0, 0);
	}

	private Date setDate(Date date, int h, int m, int s) {
		date.setHours(h);
		date.setMinutes(m);
		date.setSeconds(s);

		return date;
	}
	
	
	/**
	 * Maps a range name to StartTime and EndTime in epoch milliseconds plus a localized title.
	 * Null, empty or "Today" in any case means local midnight to now; every other name must match
	 * exactly. An unknown name leaves StartTime at 0 and the title empty, with EndTime still now.
	 */
	public Properties getTimeForGraph(String timeRange)
	{
		Properties timeProps = new Properties();
		SimpleDateFormat sdf1 = new SimpleDateFormat("EEE, d MMM yyyy");
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");
		
		long currentTime = System.currentTimeMillis();
		long startTime = 0l;
		long endTime = currentTime;
		Date date = new Date();
		
		String title = "";
		
		if(timeRange == null || timeRange.equals("") || timeRange.equalsIgnoreCase("Today"))	//default will take as today
		{
			date = setZero(date);
			startTime = date.getTime();
			endTime =System.currentTimeMillis();
			title = NmsUtil.GetString("webclient.reports.topN.today")+"("+sdf1.format(date)+")"; 
		}
		else if(timeRange.equals("twelvehours"))
		{
			// Rolling windows subtract from now: 12 hours is 43,200,000 ms and 24 hours is
			// 86,400,000 ms.
			startTime = currentTime - 12*60*60*1000;  //Last 12 hours
			title = getReportTitle(NmsUtil.GetString("webclient.reports.timeframe.last12hrs"), new Date(startTime), new Date(endTime), sdf);
		}
		else if(timeRange.equals("twfourhours"))
		{
			startTime = currentTime - 24*60*60*1000;  //Last 24 hours
			title = getReportTitle(NmsUtil.GetString("webclient.reports.timeframe.last24hrs"), new Date(startTime), new Date(endTime), sdf);
		}
		else if(timeRange.equals("Last_7_Days") || timeRange.equals("WEEK"))
		{
			startTime = currentTime - 7*24*60*60*1000;
			Calendar calendar = Calendar.getInstance();
			int currentDay  = calendar.get(calendar.DAY_OF_MONTH);
			calendar.set(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH), currentDay-7, 0, 0, 0);
			title = getReportTitle(NmsUtil.GetString("webclient.reports.topN.last7days"), new Date(startTime), new Date(endTime), sdf1);
		}
		else if(timeRange.equals("Last_30_Days") || timeRange.equals("MONTH"))
		{
			// The long literal matters here. 30 days is 2,592,000,000 ms, beyond the int maximum
			// of 2,147,483,647, whereas the 7-day span of 604,800,000 fits in int arithmetic.
			startTime = currentTime - 30L*24*60*60*1000;
			Calendar calendar = Calendar.getInstance();
			int currentDay  = calendar.get(calendar.DAY_OF_MONTH);
			calendar.set(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH), currentDay-30, 0, 0, 0);
			Date lastMonth = calendar.getTime();
			// The title runs from local midnight 30 calendar days back to now, while StartTime
			// itself is exactly 30×24 hours before now.
			title = getReportTitle(NmsUtil.GetString("webclient.reports.topN.last30days"), lastMonth, date, sdf1);
		}
		else if(timeRange.equals("Yesterday"))
		{
			Calendar calendar = Calendar.getInstance();
			int currentDay = calendar.get(calendar.DATE);
			int currentMonth = calendar.get(calendar.MONTH);
			int currentYear = calendar.get(calendar.YEAR);
			// Calendar's lenient default rolls day 0 back to the previous month's last day, so
			// this also works on the 1st. The window covers 00:00:00 to 23:59:59 of that day.
			calendar.set(currentYear, currentMonth, currentDay-1, 0, 0, 0);
			startTime = calendar.getTimeInMillis();
			calendar.set(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH), calendar.get(calendar.DATE), 23, 59, 59);
			endTime = calendar.getTimeInMillis();
			title = NmsUtil.GetString("webclient.reports.topN.yesterday")+"("+sdf1.format(new Date(startTime))+")";
		}
		else if(timeRange.equals("thisweek"))
		{
				Calendar calendar = Calendar.getInstance();
				// Sets DAY_OF_WEEK to its minimum value, Calendar.SUNDAY, within the current week,
				// then clears hour and minute.
				calendar.set(Calendar.DAY_OF_WEEK, calendar.getActualMinimum( Calendar.DAY_OF_WEEK ));
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.set(Calendar.MINUTE,0);
				startTime = calendar.getTimeInMillis();
				title = getReportTitle(NmsUtil.GetString("webclient.reports.timeframe.thisweek"), new Date(startTime), new Date(endTime), sdf1);
		}
		else if(timeRange.equals("thismonth"))
		{
				Calendar calendar = Calendar.getInstance();
				int currentYear = calendar.get(calendar.YEAR);
				int currentMonth = calendar.get(calendar.MONTH);
				calendar.set(currentYear, currentMonth, 1, 0, 0, 0);
				startTime = calendar.getTimeInMillis();
				title = getReportTitle(NmsUtil.GetString("webclient.reports.timeframe.thismonth"), new Date(startTime), new Date(endTime), sdf1);
		}
		else if(timeRange.equals("Last_60_Days"))
		{
			startTime = currentTime - 60L*24*60*60*1000;
			title = getReportTitle(NmsUtil.GetString("webclient.reports.timeframe.last60days"), new Date(startTime), new Date(endTime), sdf1);
		}
		else if(timeRange.equals("Last_90_Days"))
		{
			startTime = currentTime - 90L*24*60*60*1000;
			title = getReportTitle(NmsUtil.GetString("webclient.reports.timeframe.last90days"), new Date(startTime), new Date(endTime), sdf1);
			
		}
		else if(timeRange.equals("Last_Month"))
		{	
				Calendar calendar = Calendar.getInstance();
				// Month minus one relies on lenient rollover, so in January it yields December 1
				// of the previous year. The end is that month's last day at 23:59:59.
				calendar.set(calendar.get(calendar.YEAR), (calendar.get(calendar.MONTH))-1, 1, 0, 0, 0);
				startTime = calendar.getTimeInMillis();
				calendar.set(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH), calendar.getActualMaximum(calendar.DATE), 23, 59, 59);
				endTime = calendar.getTimeInMillis();
				title = getReportTitle(NmsUtil.GetString("webclient.reports.timeframe.lastmonth"), new Date(startTime), new Date(endTime), sdf1);
		}
		
		// times are sent in milliseconds
		timeProps.setProperty("StartTime", startTime+"");
					timeProps.setProperty("EndTime", endTime+"");
		timeProps.setProperty("title", title);
		
		return timeProps;
	}
	
	
	/**
	 * Appends the two formatted dates as arguments 0 and 1 of the localized pattern looked up by
	 * key.
	 */
	private String getReportTitle(String title, Date start, Date end, SimpleDateFormat sdf){
		Object[] rangeParam1 = { sdf.format(start), sdf.format(end) };
		return title + MessageFormat.format(NmsUtil.GetString("webclient.reports.ataglance.title"), rangeParam1);
	}
	

}
