/*
 * Prepares the VoIP IPSLA dashboard as request attributes. It has two parts: call performance for
 * the top locations, each with its top call paths, over the window from
 * IPSLAUtil.getLast12HrsWithCurrHr; and four top call path metric charts over
 * IPSLAUtil.getLastOneHour. The report generator's maps are post-processed. Each timeScale map
 * becomes a comma-joined clrScale string plus a status value, and the shared time axis strings
 * come from the location maps. The optional device id is passed straight to the report generator.
 */
package com.adventnet.me.opmanager.webclient.devices;

import com.adventnet.me.opmanager.ipsla.IPSLAUtil;
import com.adventnet.me.opmanager.ipsla.IpslaVoipRepGenerator;
import com.adventnet.me.opmanager.server.availability.TimeObject;
import com.adventnet.me.opmanager.webclient.common.IpslaWebClientUtil;
import com.adventnet.nms.util.NmsUtil;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class IpslaVoipHome {
	
	public static void getCallPerfDetails(HttpServletRequest request) throws Exception{
		// A null deviceId is passed through to every report query.
		getCallPerfDetails(request,null);
	}
	
	public static void getCallPerfDetails(HttpServletRequest request, String deviceId) throws Exception{
		TimeObject timeObj = IPSLAUtil.getLast12HrsWithCurrHr();
		List callPerfDetails = getCallPerformanceByLocations(timeObj, deviceId);
		int toSize = callPerfDetails.size();
		List top5CallPaths = new ArrayList(); 
		List top5PathsPerSrc = new ArrayList(); 
		String tScale = "";
		String stScale = "";
		for (int i = 0; i < toSize; i++) {
			Map outerMap = (Map) callPerfDetails.get(i);
			Map map = (Map) outerMap.get("timeScale");
			String timeScale = IpslaWebClientUtil.getValuesAsString(map,",");
			// The location's timeScale map stays in place; its values become clrScale and its
			// latest non-zero value becomes status.
			String colorScale = getCurrentStatus(map);
			outerMap.put("clrScale", timeScale);
			outerMap.put("status", colorScale);
			// secTimeScale is removed from every location map. tScale and stScale are overwritten
			// on each pass, so the axis attributes come from the last location. With no locations,
			// both stay empty strings.
			List stList = (List)outerMap.remove("secTimeScale");
			tScale = IpslaWebClientUtil.getKeysAsString(map,",");
			stScale = IpslaWebClientUtil.getArrayAsString(stList,",");
			List top5CallPathsInner = (List) outerMap.get("top5CallPaths");
			int inSize1 = top5CallPathsInner.size();
			for (int j = 0; j < inSize1; j++) {
				Map mapt5Cp = (Map) top5CallPathsInner.get(j);
				// Unlike the location map, each call path's timeScale is removed once its clrScale
				// and status are stored.
				Map tScaleFor5CallPath = (Map) mapt5Cp.remove("timeScale");
				String tScaleVal = IpslaWebClientUtil.getValuesAsString(tScaleFor5CallPath,",");
				String clrScaleVal = getCurrentStatus(tScaleFor5CallPath);
				mapt5Cp.put("clrScale", tScaleVal);
				mapt5Cp.put("status", clrScaleVal);
			}
		}
		// The metric charts use the last-hour window, not the window used for call performance.
		List top5CallMetrics = getTopCallPathMetrics(IPSLAUtil.getLastOneHour(), deviceId);
		request.setAttribute("callPerfDetails", callPerfDetails);
		request.setAttribute("timeScale", tScale);
		request.setAttribute("secTimeScale", stScale);
		request.setAttribute("topCallMetrics", top5CallMetrics);
		Timestamp tsFrom = timeObj.startTime;
		Timestamp tsTo = timeObj.endTime;
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm MMM dd, yyyy");
		String fromAsString = sdf.format(tsFrom);
		String toAsString = sdf.format(tsTo);
		request.setAttribute("startTime", fromAsString);
		request.setAttribute("endTime", toAsString);
	}

	/**
	 * Groups four report lists into two chart maps: jitter with packet loss, and MOS with latency.
	 * Each map holds c1_ and c2_ title, data, unit and reportId. MOS has an empty unit.
	 */
	public static List getTopCallPathMetrics(TimeObject timeObj,String srcNeId) {
		List topList = new ArrayList();
		String title_1 = NmsUtil.GetString("webclient.ipsla.reoprts.topjitter");
		String title_2 = NmsUtil.GetString("webclient.ipsla.reports.toppl");
		String title_3 = NmsUtil.GetString("webclient.ipsla.reports.topmos");
		String title_4 = NmsUtil.GetString("webclient.ipsla.reports.toplatency");
		
		String unit_1 = "msec";
		String unit_2 = "%";
		String unit_3 = "";
		String unit_4 = "msec";
		
		String reportId1 = "topCallPathsByJitter";
		String reportId2 = "topCallPathsByPacketLoss";
		String reportId3 = "topCallPathsByMOS";
		String reportId4 = "topCallPathsByLatency";
		
		List data_1 = IpslaVoipRepGenerator.getTop5CallPathsByJitter(timeObj,srcNeId);
		List data_2 = IpslaVoipRepGenerator.getTop5CallPathsByPacketLoss(timeObj,srcNeId);
		List data_3 = IpslaVoipRepGenerator.getTop5CallPathsByMOS(timeObj,srcNeId);
		List data_4 = IpslaVoipRepGenerator.getTop5CallPathsByLatency(timeObj,srcNeId);
		
		Map graphProps1 = getGraphProperties(title_1, title_2, data_1, data_2);
		graphProps1.put("c1_unit", unit_1);
		graphProps1.put("c2_unit", unit_2);
		graphProps1.put("c1_reportId", reportId1);
		graphProps1.put("c2_reportId", reportId2);
		
		Map graphProps2 = getGraphProperties(title_3, title_4, data_3, data_4);
		graphProps2.put("c1_unit", unit_3);
		graphProps2.put("c2_unit", unit_4);
		graphProps2.put("c1_reportId", reportId3);
		graphProps2.put("c2_reportId", reportId4);
		
		topList.add(graphProps1);
		topList.add(graphProps2);
		return topList;
	}

	private static Map getGraphProperties(String title_1, String title_2, List data_1, List data_2) {
		Map prop = new HashMap();
		prop.put("c1_title", title_1);
		prop.put("c2_title", title_2);
		prop.put("c1_data",data_1);
		prop.put("c2_data",data_2);
		return prop;
	}
	
	public static List getCallPerformanceByLocations(TimeObject timeObj,String srcNeId) {
		List top5Locations = IpslaVoipRepGenerator.getTop5Locations(timeObj,srcNeId);
		int toSize = top5Locations.size();
		for(int i=0;i<toSize;i++){
			Map map = (Map) top5Locations.get(i);
			String location = (String)map.get("SOURCE_ID");
			// The top call paths are looked up by the location's SOURCE_ID. They are stored as a
			// list in the returned map's iteration order.
			Map top5Paths =IpslaVoipRepGenerator.getTop5CallPaths(location, timeObj);
			map.put("top5CallPaths",new ArrayList(top5Paths.values()));
		}
		return top5Locations;
	}

	// Latest non-zero value of the scale, scanning from the end
	private static String getCurrentStatus(Map timeScale) {
		// An empty map returns "1", and a map whose values are all "0" returns "0". Values must be
		// Strings, and "latest" follows the map's iteration order. Example: values "2", "3", "0"
		// scan back past "0" and return "3".
		String clrCode = "1";
		Object[] valArray = timeScale.values().toArray();
		int valSize = valArray.length;
		for (int i = valSize - 1; i >= 0; i--) {
			clrCode = (String)valArray[i];
			if(!clrCode.equals("0")){
				break;
			}
		}
		return clrCode;
	}
}
