/*
 * Runs a Struts dispatch action that starts real-time polling of a device monitor or an
 * interface's traffic and renders the collected samples as a PNG line chart. A start method builds
 * a MonitorRTCListener, or its traffic subclass, which loads the polled-data entries, gives them
 * fresh ids, attaches a listener to the main entry and starts its poll. The listener is then
 * stored in the shared static RealTimeHandler.requestMap under a request id that the page carries.
 * Later drawChart and editChart calls look the listener up by that id and chart the samples held
 * in its params' dataMap, so a start call must come first.
 */
package com.adventnet.me.opmanager.webclient.devices;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.me.opmanager.chart.LineXYChart;
import com.adventnet.me.opmanager.chart.OpManagerServletUtilities;
import com.adventnet.me.opmanager.server.realtime.MonitorListener;
import com.adventnet.me.opmanager.server.realtime.RealTimeHandler;
import com.adventnet.me.opmanager.server.realtime.RealTimeParams;
import com.adventnet.me.opmanager.server.realtime.TrafficListener;
import com.adventnet.me.opmanager.server.realtime.TrafficParams;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.nms.poll.CollectedInfo;
import com.adventnet.nms.poll.MultiplePolledData;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.SnmpInterface;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.awt.Color;
import java.awt.Font;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.ui.Spacer;
import org.jfree.chart.StandardLegend;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class RealTimeMonitors extends DispatchAction
{
	/**
	 * Both APIs are looked up once per action instance; topoAPI supplies interface objects and
	 * pollAPI their polled data, and both are used only by the traffic listener.
	 */
	private PollAPI pollAPI = null;
	private TopoAPI topoAPI = null;
	/**
	 * One shared generator serves both the map keys made in setChartProps and the ids made in
	 * getPDID.
	 */
	static final Random rd = new SecureRandom();
	public RealTimeMonitors()
	{
		pollAPI = (PollAPI)NmsUtil.getAPI("PollAPI");
		topoAPI = (TopoAPI)NmsUtil.getAPI("TopoAPI");
	}

	/**
	 * Decodes monName, devDispName, policyName and pdName as UTF-8, but passes deviceName as
	 * received. An exception thrown by initialize when no polled data is found leaves this method
	 * uncaught, unlike startTrafficPoll, which turns it into a failure page.
	 */
	public ActionForward startMonitorPoll(
	ActionMapping mapping, 
	ActionForm form, 
	HttpServletRequest request, 
	HttpServletResponse response) throws Exception
	{
		MonitorRTCListener rtClient = new MonitorRTCListener();
		String monName = URLDecoder.decode(request.getParameter("monName"),"utf-8");
		String devDispName = URLDecoder.decode(request.getParameter("devDispName"),"utf-8");
		// Fills the two placeholders of the localized chart title template, in this order.
		Object[] chartArgs = {monName,devDispName};
		String policyName = URLDecoder.decode(request.getParameter("policyName"),"UTF-8");
		String pdName = URLDecoder.decode(request.getParameter("pdName"),"UTF-8");
		String deviceName = request.getParameter("deviceName");//NO I18N
		rtClient.initialize(request,policyName,pdName,deviceName);
		request.setAttribute("chartDispName",MessageFormat.format(NmsUtil.GetString("webclient.devices.realtime.chartTitle"), chartArgs));//NO I18N
		setChartProps(rtClient,request);
		return mapping.findForward("showChart");//NO I18N
	}
	/**
	 * Any exception, including an unknown interface or one with no polled data, forwards to
	 * showFailurePage with a localized message instead of propagating.
	 */
	public ActionForward startTrafficPoll(
	ActionMapping mapping, 
	ActionForm form, 
	HttpServletRequest request, 
	HttpServletResponse response) throws Exception
	{
		try{
			TrafficRTCListener rtClient = new TrafficRTCListener();
			String moID = request.getParameter("intfID");//NO I18N
			String type =  request.getParameter("type");//NO I18N
			rtClient.initialize(request,moID,type);
			request.setAttribute("chartDispName",rtClient.rtParams.chartTitle);//NO I18N
			// The title is copied to the page before being cleared, so the rendered image carries
			// an empty TextTitle and the page shows the caption.
			rtClient.rtParams.chartTitle = "";
			setChartProps(rtClient,request);
			return mapping.findForward("showChart");//NO I18N
		}catch(Exception e){
			request.setAttribute("Failuremsg",NmsUtil.GetString("webclient.devices.realtime.failuremsg"));
			return mapping.findForward("showFailurePage");
		}
	}
	/**
	 * Writes the saved chart's file name as the response text; the image itself is stored through
	 * the session by saveChartAsPNG at the listener's width and a fixed height of 275. An unknown
	 * requestID returns null with nothing written, and exceptions are printed and swallowed, with
	 * the writer closed in finally.
	 */
	public ActionForward drawChart(
	ActionMapping mapping, 
	ActionForm form, 
	HttpServletRequest request, 
	HttpServletResponse response) throws Exception
	{
		// The cast also accepts traffic listeners because TrafficRTCListener extends
		// MonitorRTCListener, and its overridden getDataSet is the one drawChart uses.
		MonitorRTCListener rtClient = (MonitorRTCListener)RealTimeHandler.requestMap.get(request.getParameter("requestID"));//NO I18N
		if(rtClient == null)
			return null;
		PrintWriter writer = null;
		try
		{
			response.setContentType("image/png");//NO I18N

			writer = response.getWriter();
			ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
			String filename = OpManagerServletUtilities.saveChartAsPNG(rtClient.drawChart(), rtClient.rtParams.width, 275, info, request.getSession());
			writer.println(filename);
			writer.flush();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (writer != null)
			{
				writer.close();
			}
		}
		return null;
	}
	/**
	 * Changes the stored listener's params, then streams a 450x235 PNG straight to the output. For
	 * example, pollInterval 5 and timeWindow 10 become 5000 ms and 600000 ms. A non-numeric value
	 * throws NumberFormatException out of the method before any output is written.
	 */
	public ActionForward editChart(
	ActionMapping mapping,
	ActionForm form,
	HttpServletRequest request,
	HttpServletResponse response) throws Exception
	{
		MonitorRTCListener rtClient = (MonitorRTCListener)RealTimeHandler.requestMap.get(request.getParameter("requestID"));//NO I18N
		if(rtClient == null)
			return null;
		rtClient.rtParams.pollInterval = Long.parseLong(request.getParameter("pollInterval"))*1000;//NO I18N
		rtClient.rtParams.timeWindow = Long.parseLong(request.getParameter("timeWindow"))*60*1000;//NO I18N
		request.setAttribute("pollInterval",new Long(request.getParameter("pollInterval")));//NO I18N
		request.setAttribute("timeWindow",new Long(request.getParameter("timeWindow")));//NO I18N
		try
		{
			response.setContentType("image/png");//NO I18N
			OutputStream out = response.getOutputStream();//NO I18N
			ChartUtilities.writeChartAsPNG(out,rtClient.drawChart(), 450, 235);
			out.flush();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads device and policy details from request attributes set before dispatch, and widgetID
	 * and widgetWidth from parameters. When the listener already stored under widgetID has the
	 * same main key, only interval, window and width are updated and polling is not restarted.
	 * Otherwise a new listener is built and stored under widgetID, replacing the earlier entry.
	 */
	public ActionForward startWidgetMonitorPoll(
	ActionMapping mapping, 
	ActionForm form, 
	HttpServletRequest request, 
	HttpServletResponse response) throws Exception
	{
		String requestID = (request.getParameter("widgetID"));//NO I18N
		MonitorRTCListener rtClient = (MonitorRTCListener)RealTimeHandler.requestMap.get(requestID);
		// The tab-separated pdName, deviceName and oid are compared with mainPD.getKey() after
		// trimming; a missing attribute contributes the text "null".
		String pdKey =  request.getAttribute("pdName") + "\t" + request.getAttribute("deviceName") + "\t" + request.getAttribute("oid");//NO I18N
		
		if (rtClient != null && rtClient.rtParams.mainPD.getKey().trim().equals(pdKey.trim()))
		{
				// so we can presume that all the properties will be filled
			rtClient.rtParams.pollInterval = Long.parseLong((String)request.getAttribute("pollInterval"))*1000;//NO I18N
			rtClient.rtParams.timeWindow = Long.parseLong((String)request.getAttribute("timeWindow"))*60*1000;//NO I18N
			rtClient.rtParams.width = Integer.parseInt(request.getParameter("widgetWidth").toString());
			request.setAttribute("requestID",requestID);//NO I18N
			return mapping.findForward("showWidgetChart");//NO I18N
		}
		else if(rtClient != null)
		{
			rtClient = null;
		}
		rtClient = new MonitorRTCListener();
		rtClient.initialize(request,
		request.getAttribute("policyName").toString(),
		request.getAttribute("pdName").toString(),//NO I18N
		request.getAttribute("deviceName").toString());//NO I18N
		// The widget caller supplies the title, so nothing is cleared here, unlike
		// startTrafficPoll.
		rtClient.rtParams.chartTitle = request.getAttribute("chartDispName").toString();//NO I18N
		setWidgetChartProps(rtClient,request);
		return mapping.findForward("showWidgetChart");//NO I18N
	}
	/**
	 * Follows the same reuse rule as startWidgetMonitorPoll. On any failure it prints the trace
	 * and forwards to CustomHtml with the localized failure message wrapped in a one-cell HTML
	 * table.
	 */
	public ActionForward startWidgetTrafficPoll(
	ActionMapping mapping, 
	ActionForm form, 
	HttpServletRequest request, 
	HttpServletResponse response) throws Exception
	{
		try{
			String requestID = (request.getParameter("widgetID"));//NO I18N
			TrafficRTCListener rtClient = (TrafficRTCListener)RealTimeHandler.requestMap.get(requestID);
			
			// The key must equal the name and OID that initializeTraffic gives the main entry, or
			// reuse never matches. For ifIndex 3 the default OID part is
			// "(.1.3.6.1.2.1.2.2.1.10.3*8)/$DELTA_TIME".
			String pdKey =  "RealTimeInTraffic" + "\t" + request.getAttribute("deviceName") + "\t" + "(.1.3.6.1.2.1.2.2.1.10."+request.getAttribute("ifIndex")+"*8)/$DELTA_TIME";//NO I18N
			if(request.getAttribute("widgetType") != null && request.getAttribute("widgetType").equals("BWUtilization")){
				// The BWUtilization form mirrors the alternative OID expression set in
				// initializeTraffic.
				pdKey =  "RealTimeInTraffic" + "\t" + request.getAttribute("deviceName") + "\t" + "(.1.3.6.1.2.1.2.2.1.10."+request.getAttribute("ifIndex")+"*8*100)/($DELTA_TIME*.1.3.6.1.2.1.2.2.1.5."+request.getAttribute("ifIndex")+")" ;//NO I18N
			}
			if (rtClient != null && rtClient.rtParams.mainPD.getKey().trim().equals(pdKey.trim()))
			{
					// so we can presume that all the properties will be filled
				rtClient.rtParams.pollInterval = Long.parseLong((String)request.getAttribute("pollInterval"))*1000;//NO I18N
				rtClient.rtParams.timeWindow = Long.parseLong((String)request.getAttribute("timeWindow"))*60*1000;//NO I18N
				rtClient.rtParams.width = Integer.parseInt(request.getParameter("widgetWidth").toString());
				request.setAttribute("requestID",requestID);//NO I18N
				return mapping.findForward("showWidgetChart");//NO I18N
			}
			else if(rtClient != null)
			{
				rtClient = null;
			}
			// The title built by initializeTraffic is left in place here, so it appears inside the
			// widget image.
			rtClient = new TrafficRTCListener();
			rtClient.initialize(request,(String)request.getAttribute("intfID"),(String)request.getAttribute("type"));
			setWidgetChartProps(rtClient,request);
			return mapping.findForward("showWidgetChart");//NO I18N
		}catch(Exception e){
			e.printStackTrace();
			StringBuffer bufferHtmlData = new StringBuffer();
			bufferHtmlData.append("<table width='100%' border='0' cellpadding='0' align='center' cellspacing='10'><tr><td align='center' valign='middle' class='txtGlobal errorMsg'>");
			bufferHtmlData.append(NmsUtil.GetString("webclient.devices.realtime.failuremsg"));
			bufferHtmlData.append("</td></tr></table>");
			request.setAttribute("htmltext", bufferHtmlData);//NO I18N
			return mapping.findForward("CustomHtml");//NO I18N
		}
	}
	/**
	 * Reports the interval and window back in seconds and minutes, for example 5000 ms as 5 and
	 * 600000 ms as 10, before starting the poll and registering the listener.
	 */
	private void setChartProps(MonitorRTCListener rtClient, HttpServletRequest request) throws Exception
	{
		request.setAttribute("pollInterval",new Long(rtClient.rtParams.pollInterval/1000));//NO I18N
		request.setAttribute("timeWindow",new Long(rtClient.rtParams.timeWindow/(60*1000)));//NO I18N
		rtClient.rtParams.mainPD.setTestDataInSync(true);
		rtClient.rtParams.mainPD.rt_listener.startPoll();
		// nextInt(Integer.MAX_VALUE) yields 0 to MAX_VALUE-1, and negating it gives keys like
		// "-42" or "0". The loop redraws until the key is not already in the shared map.
		String requestID = Integer.toString(rd.nextInt(Integer.MAX_VALUE)*-1);
		while (RealTimeHandler.requestMap.get(requestID) != null)
		{
			requestID = Integer.toString(rd.nextInt(Integer.MAX_VALUE)*-1);
		}
		RealTimeHandler.requestMap.put(requestID,rtClient);
		rtClient.rtParams.requestID = requestID;
		request.setAttribute("requestID",requestID);//NO I18N
	}
	/**
	 * Unlike setChartProps, takes interval, window and width from the request and uses the
	 * caller's widgetID as the map key, overwriting any entry stored under it.
	 */
	private void setWidgetChartProps(MonitorRTCListener rtClient, HttpServletRequest request) throws Exception
	{
		rtClient.rtParams.pollInterval = Long.parseLong((String)request.getAttribute("pollInterval"))*1000;//NO I18N
		rtClient.rtParams.timeWindow = Long.parseLong((String)request.getAttribute("timeWindow"))*60*1000;//NO I18N
		rtClient.rtParams.width = Integer.parseInt(request.getParameter("widgetWidth").toString());
		rtClient.rtParams.mainPD.setTestDataInSync(true);
		rtClient.rtParams.mainPD.rt_listener.startPoll();
		String requestID = (request.getParameter("widgetID"));//NO I18N
		RealTimeHandler.requestMap.put(requestID,rtClient);
		rtClient.rtParams.requestID = requestID;
		request.setAttribute("requestID",requestID);//NO I18N
	}
	/**
	 * Removes the listener from the shared map first, so later chart calls with this id return
	 * nothing, then stops its polling.
	 */
	private void stopPolling(HttpServletRequest request)
	{
		String reqID = request.getParameter("requestID");//NO I18N
		MonitorRTCListener rtClient = (MonitorRTCListener)RealTimeHandler.requestMap.remove(reqID);
		if (rtClient != null)
		{
			rtClient.destroy();
		}
	}

	/**
	 * Tries up to ten random longs and returns the first negative one; if none is negative, it
	 * returns the last draw negated, so the result is never above zero.
	 */
	private long getPDID()
	{
		long pdid = 1;
		for (int i = 0; i < 10; i++)
		{
			if ((pdid = rd.nextLong()) < 0)
			{
				return pdid;
			}
		}
		return pdid * -1;
	}

	/**
	 * Holds the RealTimeParams built by initialize; drawChart, getDataSet and destroy all read
	 * rtParams, so initialize must succeed first.
	 */
	class MonitorRTCListener
	{
		RealTimeParams rtParams = null;
		/**
		 * When pdName differs from the policy name, loads entries by policy, name and device
		 * through the multiple-node query; otherwise by policy and device. A null or empty result
		 * throws with all three values in the message.
		 */
		void initialize(HttpServletRequest request,String pName, String pdName, String devID) throws Exception
		{
			Vector pdList = null;
			if(!pdName.equals(pName))
				pdList = OpManagerDBUtil.getInstance().getRealTimePDListForMultipleNode(pName, pdName,devID);
			else
				pdList = OpManagerDBUtil.getInstance().getRealTimePDList(pName, devID);
			if (pdList == null || pdList.isEmpty())
			{
				throw new Exception("PolledData not present for pdName : " + pdName+ " policyName : " + pName+ " deviceName : "+devID);
			}
			initializeM(pdList,pdName);
		}
		/**
		 * Picks as main entry the one whose name equals pdName and builds the params around it;
		 * every other entry just gets a fresh id. A multiple polled-data entry is replaced by a
		 * new MultiplePolledData with copied properties. Without a match it throws.
		 */
		private void initializeM(Vector pdList,String pdName) throws Exception
		{
			PolledData mainPD = null;
			Iterator iter = pdList.iterator();
			while(iter.hasNext())
			{
				PolledData tempPD = (PolledData)iter.next();
				if(tempPD.getName().equals(pdName)){
					rtParams = new RealTimeParams(); 
					if(tempPD.getIsMultiplePolledData()){
						mainPD = new MultiplePolledData();
						mainPD.setProperties(tempPD.getProperties());
					}
					else
						mainPD = tempPD;
					// Must run before setId below, because the graph lookup uses the entry's
					// stored id.
					setRealTimeDisplayName(tempPD.getId(),rtParams);
					rtParams.mainPD = mainPD;
					rtParams.pdList = pdList;
					mainPD.rt_listener = new MonitorListener(rtParams);
					mainPD.setId(getPDID());
					// Removing through the iterator avoids a concurrent modification, and the add
					// after the loop puts the main entry last in the list.
					iter.remove();
				}
				else
					tempPD.setId(getPDID());
			}
			if(mainPD == null)
				throw new Exception("Problem in initializeM");
			else
				pdList.add(mainPD);
		}
		/**
		 * Stamps lastGraphedTime, then styles a white line chart with vertical date tick labels,
		 * integer range ticks and black gridlines, and fills it from getDataSet, which the traffic
		 * subclass overrides.
		 */
		JFreeChart drawChart()
		{
			rtParams.lastGraphedTime = System.currentTimeMillis();
			LineXYChart lXChart = new LineXYChart();
			lXChart.setBackground(new Color(0xffffff));
			lXChart.setBackgroundImageAlpha(1f);
			lXChart.setZoomable(false);

			lXChart.getXYPlot().getRenderer().setToolTipGenerator(new StandardXYToolTipGenerator(StandardXYToolTipGenerator.DEFAULT_TOOL_TIP_FORMAT, new SimpleDateFormat("dd-MMM h:mm a"), NumberFormat.getInstance()));//NO I18N
			lXChart.getXYPlot().setWeight(40);
			lXChart.getXYPlot().getDomainAxis().setVerticalTickLabels(true);
			// The range axis is replaced before its tick units and the label from
			// setRealTimeDisplayName are applied.
			lXChart.getXYPlot().setRangeAxis(new com.adventnet.me.opmanager.chart.ExtendedNumberAxis(rtParams.yAxisLabel));
			lXChart.getXYPlot().getRangeAxis().setStandardTickUnits(com.adventnet.me.opmanager.chart.ExtendedNumberAxis.createIntegerTickUnits());
			lXChart.getXYPlot().setAxisOffset(new Spacer(Spacer.ABSOLUTE, 5d, 5d, 5d, 5d));

			lXChart.setPlotColors();

			lXChart.getXYPlot().setForegroundAlpha(1f);
			lXChart.getXYPlot().setDomainGridlinePaint(Color.black);
			lXChart.getXYPlot().setRangeGridlinesVisible(true);
			lXChart.getXYPlot().setRangeGridlinePaint(Color.black);
			lXChart.autoRangeVertical();
			lXChart.autoRangeHorizontal();
			lXChart.setYAxisLabel(rtParams.yAxisLabel);
			lXChart.getXYPlot().setDomainAxis(new DateAxis(rtParams.xAxisLabel));

			lXChart.getXYPlot().setDataset(getDataSet());

			JFreeChart chart = lXChart.getChart();
			StandardLegend legend = (StandardLegend) chart.getLegend();
            chart.setBackgroundPaint(Color.white);
			TextTitle title = new TextTitle(rtParams.chartTitle, (new Font("Helvitica", Font.BOLD, 11)));//NO I18N
			chart.setTitle(title);
			return chart;
		}
		/**
		 * Holds the dataMap lock while reading it. Each CollectedInfo maps instance names to
		 * values for the main entry's key, and each distinct instance becomes one series plotted
		 * at the sample's time. A second pass renames every series with its own min, max and
		 * average.
		 */
		XYSeriesCollection getDataSet()
		{
			XYSeriesCollection dataSet = new XYSeriesCollection();
			Iterator iter = null;
			XYSeries series = null;
			Map valuePairMap = null;
			Map seriesMap = new HashMap();
			String seriesName;
			NumberFormat nf = NumberFormat.getInstance(Locale.US);
			nf.setMaximumFractionDigits(2);
			synchronized (rtParams.dataMap)
			{
				CollectedInfo col = null;
				Iterator iterator = rtParams.dataMap.values().iterator();
				long max = 0;
				long min = Long.MAX_VALUE;
				long total = 0;
				long value = 0;
				while (iterator.hasNext())
				{
					col = (CollectedInfo)iterator.next();
					valuePairMap = col.getInstanceValuePair(rtParams.mainPD.getKey());
					if(valuePairMap == null){
          				// Samples without values for the main entry's key add no points.
          				continue;
          			}
					iter = valuePairMap.keySet().iterator();
					while (iter.hasNext())
					{
						seriesName = (iter.next()).toString();
						series = (XYSeries)seriesMap.get(seriesName);
						if (series == null)
						{
							series = new XYSeries(seriesName);
							seriesMap.put(seriesName, series);
							dataSet.addSeries(series);
						}
						// Each value must be a Long, or this cast throws ClassCastException.
						series.add(new Long(col.getTime()), (Long)valuePairMap.get(seriesName));
					}
				}
				// With no matching samples, an empty collection is returned and no legend names
				// are built.
				if(seriesMap == null || seriesMap.isEmpty())
				return dataSet;
				iter = seriesMap.keySet().iterator();
				max = 0;
				min = Long.MAX_VALUE;
				total = 0;
				value = 0;
				while(iter.hasNext())
				{
					seriesName = (iter.next()).toString();
					series = (XYSeries)seriesMap.get(seriesName);
					List series_data = series.getItems();
					Iterator series_iter = series_data.iterator();
					while(series_iter.hasNext())
					{
						XYDataItem item = (XYDataItem)series_iter.next();
						value = item.getY().longValue();
						max = Math.max(max,value);
						min = Math.min(min,value);
						total = total + value;
					}
					// The instance name "-1" is shown as the display name read from the graph
					// details.
					if(seriesName.equals("-1"))//NO I18N
						seriesName = rtParams.displayName;
					// The average uses double division and up to two fraction digits in US format;
					// for values 10, 20 and 40 the legend reads min 10, max 40, avg 23.33.
					series.setName(seriesName+"   "+NmsUtil.GetString("webclient.reports.tags.min")+" : "+min+"   "+NmsUtil.GetString("webclient.reports.tags.max")+" : "+max+"   "+NmsUtil.GetString("webclient.reports.tags.avg")+" : "+nf.format((double)total/series_data.size()));//NO I18N
					// The counters are reset so each series gets its own statistics.
					min = Long.MAX_VALUE;
					max = 0;
					total = 0;
					value = 0;
				}
			}
			return dataSet;
		}
		/**
		 * Stops polling through the listener attached to the main entry in initializeM or
		 * initializeTraffic.
		 */
		public void destroy()
		{
			rtParams.mainPD.rt_listener.destroy();
		}

		/**
		 * Joins GRAPHTOPOLLMAP to GRAPHDETAILS on GRAPHID for the given POLLID. From the
		 * GRAPHDETAILS row it takes DISPLAYNAME as the display name and treats YAXISTEXT as a
		 * resource key for the y-axis label.
		 */
		private void setRealTimeDisplayName(long pollid, RealTimeParams rParams) throws Exception
		{
			SelectQuery squery = new SelectQueryImpl(new Table("GRAPHTOPOLLMAP"));//NO I18N
			squery.addSelectColumn(new Column("GRAPHTOPOLLMAP","*"));//NO I18N
			squery.addSelectColumn(new Column("GRAPHDETAILS","*"));//NO I18N
			squery.addJoin(new Join("GRAPHTOPOLLMAP", "GRAPHDETAILS",new String[] {"GRAPHID"}, new String[] {"GRAPHID"}, 1));//NO I18N
			// comparison 0 matches POLLID equal to the given id
			squery.setCriteria(new Criteria(new Column("GRAPHTOPOLLMAP","POLLID"),new Long(pollid),0));//NO I18N
			DataObject dobj = DataAccess.get(squery);
			Row row = dobj.getRow("GRAPHDETAILS");//NO I18N
			rParams.displayName = row.get("DISPLAYNAME").toString();//NO I18N
			rParams.yAxisLabel = NmsUtil.GetString(row.get("YAXISTEXT").toString());//NO I18N
		}
	}

	/**
	 * Builds its params from an interface's counters instead of the graph tables, and charts fixed
	 * In and Out series.
	 */
	class TrafficRTCListener extends MonitorRTCListener
	{
		TrafficParams tParams = null;
		/**
		 * Looks up the SnmpInterface with the given moID and uses only the first match; a null or
		 * empty result throws.
		 */
		void initialize(HttpServletRequest request,String moID, String type) throws Exception
		{
			Properties props = new Properties();
			props.setProperty("moID",moID);//NO I18N
			Vector ifList = topoAPI.getObjects("SnmpInterface",props);//NO I18N
			if(ifList == null || ifList.isEmpty())
			throw new Exception("Interface not found for "+moID);
			initializeTraffic((SnmpInterface)ifList.elementAt(0),request);
		}
		/**
		 * Takes the interface's first ifInOctets entry as the inbound entry and a renamed clone as
		 * the outbound one, each with a fresh id. Only the inbound entry gets the TrafficListener,
		 * which reads the outbound entry through tParams.
		 */
		private void initializeTraffic(SnmpInterface ifObj,HttpServletRequest request) throws Exception
		{
			Properties props = new Properties();
			props.setProperty("parentObj",ifObj.getName());//NO I18N
			props.setProperty("name","ifInOctets");//NO I18N
			Vector pdList = pollAPI.getObjects("PolledData",props);//NO I18N
			if(pdList == null || pdList.isEmpty())
			{
				// Before throwing, it stores a formatted title in chartDispName so the caller's
				// page can still name the interface.
				String chartTitle = NmsUtil.GetString("opmanagerclient.menu.framemenu.InterfaceTraffic");
				if(request.getAttribute("widgetType") != null && request.getAttribute("widgetType").equals("BWUtilization")){
					chartTitle = NmsUtil.GetString("webclient.ipsla.BandwidthUtilization");
				}
				Object[] chartArgs = {chartTitle,ifObj.getDisplayName()};	
				request.setAttribute("chartDispName",MessageFormat.format(NmsUtil.GetString("webclient.devices.realtime.chartTitle"), chartArgs));
				throw new Exception("Interface PD List is empty for "+props);
			}
			PolledData mainPD = (PolledData)pdList.elementAt(0);
			mainPD.setId(getPDID());
			mainPD.setName("RealTimeInTraffic");//NO I18N
			mainPD.setPolicyName("RealTimeInTraffic");
			if(request.getAttribute("widgetType") != null && request.getAttribute("widgetType").equals("BWUtilization")){
				// For BWUtilization, the counter times 8 times 100 is divided by $DELTA_TIME times
				// a second per-interface value, which suits the "%" axis label set below;
				// otherwise it is the counter times 8 over $DELTA_TIME.
				mainPD.setOid("(.1.3.6.1.2.1.2.2.1.10."+ifObj.getIfIndex()+"*8*100)/($DELTA_TIME*.1.3.6.1.2.1.2.2.1.5."+ifObj.getIfIndex()+")");
			}
			else
				mainPD.setOid("(.1.3.6.1.2.1.2.2.1.10."+ifObj.getIfIndex()+"*8)/$DELTA_TIME");//NO I18N
			
			// The clone is taken after the inbound OID is set; its id, name, policy and OID are
			// then overwritten so only the rest is shared.
			PolledData pd = (PolledData)mainPD.clone();
			pd.setId(getPDID());
			pd.setName("RealTimeOutTraffic");//NO I18N
			pd.setPolicyName("RealTimeOutTraffic");
			if(request.getAttribute("widgetType") != null && request.getAttribute("widgetType").equals("BWUtilization")){
				pd.setOid("(.1.3.6.1.2.1.2.2.1.16."+ifObj.getIfIndex()+"*8*100)/($DELTA_TIME*.1.3.6.1.2.1.2.2.1.5."+ifObj.getIfIndex()+")");
			}
			else
				pd.setOid("(.1.3.6.1.2.1.2.2.1.16."+ifObj.getIfIndex()+"*8)/$DELTA_TIME");//NO I18N
			tParams = new TrafficParams();
			// Pointing the inherited rtParams at the same object lets drawChart, setChartProps and
			// destroy work unchanged for traffic.
			rtParams = tParams;
			tParams.mainPD = mainPD;
			tParams.outPD = pd;
			tParams.pdList = new Vector();
			tParams.pdList.addElement(mainPD);
			tParams.pdList.addElement(pd);
			if(request.getAttribute("widgetType") != null && request.getAttribute("widgetType").equals("BWUtilization")){
				tParams.yAxisLabel = "%";
				tParams.chartTitle = NmsUtil.GetString("webclient.ipsla.BandwidthUtilization");
			}
			// Outside BWUtilization, the first argument is whatever title TrafficParams starts
			// with.
			Object[] chartArgs = {tParams.chartTitle,ifObj.getDisplayName()};	
			tParams.chartTitle = MessageFormat.format(NmsUtil.GetString("webclient.devices.realtime.chartTitle"), chartArgs);
			mainPD.rt_listener = new TrafficListener(tParams);
		}
		/**
		 * Each dataMap value is a TrafficData carrying collectionTime, inTraffic and outTraffic.
		 * Min, max and sum are tracked per direction, and the averages use integer division by the
		 * map size; inbound values 100, 200 and 250 give a total of 550 and an average of 183. The
		 * legend names change only when at least one sample exists; otherwise the series stay "In"
		 * and "Out".
		 */
		@Override
		XYSeriesCollection getDataSet()
		{
			XYSeriesCollection dataSet = new XYSeriesCollection();
			XYSeries inOctets = new XYSeries("In");//NO I18N
			XYSeries outOctets = new XYSeries("Out");//NO I18N
			dataSet.addSeries(inOctets);
			dataSet.addSeries(outOctets);
			TrafficListener.TrafficData data = null;
			long max = 0;
			long min = Long.MAX_VALUE;
			long outMax = 0;
			long outMin = Long.MAX_VALUE;
			long total = 0;
			long total1 = 0;
			boolean available = false;
			synchronized (rtParams.dataMap)
			{
				Iterator iterator = rtParams.dataMap.values().iterator();
				while(iterator.hasNext())
				{
					available = true;
					data = (TrafficListener.TrafficData)iterator.next();
					max = Math.max(max,data.inTraffic.longValue());
					min = Math.min(min,data.inTraffic.longValue());
					total = total+data.inTraffic.longValue();
					outMax = Math.max(outMax,data.outTraffic.longValue());
					outMin = Math.min(outMin,data.outTraffic.longValue());
					total1 = total1+data.outTraffic.longValue();
					inOctets.add(data.collectionTime,data.inTraffic);
					outOctets.add(data.collectionTime,data.outTraffic);
				}
				if(available)
				inOctets.setName(NmsUtil.GetString("webclient.devices.intfgraph.In")+"   "+NmsUtil.GetString("webclient.reports.tags.min")+" : "+OpManagerUtil.getInstance().getFormattedIfSpeed(min)+"   "+NmsUtil.GetString("webclient.reports.tags.max")+" : "+OpManagerUtil.getInstance().getFormattedIfSpeed(max)+"   "+NmsUtil.GetString("webclient.reports.tags.avg")+" : "+OpManagerUtil.getInstance().getFormattedIfSpeed(total/rtParams.dataMap.size())+"\n");
				if(available)
				outOctets.setName(NmsUtil.GetString("webclient.devices.intfgraph.Out")+"   "+NmsUtil.GetString("webclient.reports.tags.min")+" : "+OpManagerUtil.getInstance().getFormattedIfSpeed(outMin)+"   "+NmsUtil.GetString("webclient.reports.tags.max")+" : "+OpManagerUtil.getInstance().getFormattedIfSpeed(outMax)+"   "+NmsUtil.GetString("webclient.reports.tags.avg")+" : "+OpManagerUtil.getInstance().getFormattedIfSpeed(total1/rtParams.dataMap.size()));
			}
			return dataSet;
		}
	}
}
