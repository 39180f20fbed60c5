/*
 * Builds the data behind a device snapshot page as Properties and Vectors. It covers response
 * time, the latest alarm, an availability image, notification profiles, interface rows with up and
 * down counts, gauge dials, packet loss and poll times. Dial values come from the statistics table
 * for the current day, named STATSDATA plus month_day_year, and are averaged per policy name.
 * createChart then turns each dial value into an image path or a short number. Numeric text for
 * response time and packet loss is split into per-character tokens, with "dot" for the decimal
 * point. One shared instance from getInstance keeps the localized header list built at
 * construction.
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.me.opmanager.npm.CommonUtil;
import com.adventnet.me.opmanager.npm.NetFlowDetails;
import com.adventnet.me.opmanager.server.ServiceResponseTime;
import com.adventnet.me.opmanager.server.intfmonitoring.IntfTemplatesDBUtil;
import com.adventnet.me.opmanager.server.lan.ups.UPSUtil;
import com.adventnet.me.opmanager.server.util.GraphInfoDBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.server.util.SnapshotDialsHandler;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.me.opmanager.webclient.chart.OpManagerChart;
import com.adventnet.nms.alertdb.Alert;
import com.adventnet.nms.alertdb.AlertAPI;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.nms.webclient.common.WebClientUtil;

import java.io.PrintWriter;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpSession;

public class DeviceSnapshot {

	/**
	 * Lazily created shared instance; it is only assigned inside the synchronized getInstance.
	 */
	private static DeviceSnapshot handle ;	

	/**
	 * Poll keys for the inbound and outbound octet counters, filled once in initializeHeaders.
	 */
	ArrayList forKbps = null;
	/**
	 * Localized header texts that updateDeviceDetails hands out as "ifDataHeaders"; every caller
	 * receives this same list object.
	 */
	ArrayList localizedColumns = null;

	String[] statsDataKeys = {"InterfaceInUtilization",
			"InterfaceOutUtilization",
			"InterfaceInOctets",
			"InterfaceOutOctets",
	"Errors"};
	
	static {
		handle = null;
	}

	/**
	 * Constructor of the class
	 */
	private DeviceSnapshot() {
		// Headers are resolved through NmsUtil.GetString only once, so the text is fixed by the
		// first getInstance call.
		initializeHeaders();
	}

	/**
	 * Synchronized so that two threads making the first call at the same time cannot each build an
	 * instance.
	 */
	public static synchronized DeviceSnapshot getInstance() {
		if (handle == null) {
			handle = new DeviceSnapshot();
		}
		return handle;
	}

	private void initializeHeaders() {
		localizedColumns = new ArrayList();
		localizedColumns.add(NmsUtil.GetString("webclient.devices.details.index"));
		localizedColumns.add(NmsUtil.GetString("webclient.devices.details.desc"));
		localizedColumns.add(NmsUtil.GetString("webclient.devices.details.inSpeed"));
		localizedColumns.add(NmsUtil.GetString("webclient.devices.details.outSpeed"));
		localizedColumns.add(NmsUtil.GetString("webclient.devices.details.status"));
		localizedColumns.add(NmsUtil.GetString("webclient.devices.details.mac"));
		forKbps = new ArrayList();
		forKbps.add("InterfaceInOctets");
		forKbps.add("InterfaceOutOctets");
	}

	/**
	 * Walks the dial's candidate poll keys in order and uses only the first key that has a row in
	 * statsdata. If the keys are [A, B] and only B has data, B's averaged value, diagnostic name
	 * and pdName are copied into the dial and rendered. If no key matches, the dial is left
	 * unchanged and gets no image path. Because of the break, pollKeyValue always ends up as that
	 * one row's value.
	 */
	private void updateValue(HashMap statsdata,Properties p,
			String devID,String imagePath,HttpSession request,PrintWriter out,OpManagerChart chart,String type,String category){

		List ll = (List)p.get("pollKey");
		long pollKeyValue = 0;
		for(int i=0;i<ll.size();i++){			
			String pollKey = (String)ll.get(i);
			if(statsdata.containsKey(pollKey)){
				HashMap temp = (HashMap)statsdata.get(pollKey);
				// The stored value was written as a whole-number string by getPollInfoData, so
				// parseLong accepts it; any other text throws NumberFormatException out of this
				// method.
				pollKeyValue = pollKeyValue + Long.parseLong(((String)temp.get("value")).trim());
				p.put("DiagnosticName",temp.get("DiagnosticName"));
				p.put("value",pollKeyValue+"");
				// Replaces the List under "pollKey" with the single matched String, so the same
				// Properties cannot be passed through this method a second time: the cast at the
				// top would fail.
				p.put("pollKey",pollKey);
				p.put("pdName",temp.get("pdName"));
				createChart(devID,imagePath,p,pollKeyValue,request,out,chart);
				break;
			}
		}	
	}

	/**
	 * Uses one query for all dials, then matches each dial against the result in memory. On the
	 * fifth day of the third month, for example, the table suffix is 3_5_ followed by the
	 * four-digit year.
	 */
	private void updateDialValues(Vector v,String devID,String imagePath,HttpSession request,PrintWriter out,OpManagerChart chart,String type,String category){
		String tableName = "STATSDATA"+getTableName(System.currentTimeMillis());
		HashMap statsData = getPollInfoData(v,devID,tableName);
		Properties p=null;
		Enumeration ss = v.elements();
		while(ss.hasMoreElements()){
			p = (Properties)ss.nextElement();
			updateValue(statsData,p,devID,imagePath,request,out,chart,type,category);
		}		
	}
	
	/**
	 * Gathers every poll key of every dial into one IN list and returns a map from policy name to
	 * pollKey, value, pdName and DiagnosticName. If the joins yield several rows for one policy
	 * (for example, several diagnostics), the row read last overwrites the earlier ones.
	 */
	private HashMap getPollInfoData(Vector v,String devID,String tableName){
		HashMap statsValues = new HashMap();
		String database = PureServerUtils.getDatabaseName();
		List l = new ArrayList();
		Enumeration ss = v.elements();
		while(ss.hasMoreElements()){
			Properties p = (Properties)ss.nextElement();
			List ll = (ArrayList)p.get("pollKey");
			for(int i=0;i<ll.size();i++)
				l.add((String)ll.get(i));
			
		}
		ResultSet srs=null;
		Statement statement = null;
		try{
			// If no statement can be created, statement stays null; executeQuery below then
			// throws, the catch logs it, and an empty map is returned.
			statement=(ConnectionPool.getInstance().getConnection()).createStatement();
		} 
		catch (Exception e){
			e.printStackTrace();
			closeStatement(statement);
		}
		StringBuffer query = new StringBuffer();
		HashMap h = new HashMap();
		// MySQL gets one grouped query with all joins. Other databases average inside a subquery
		// grouped by POLICYNAME and NAME, then join the graph tables to that result.
		if (database.equals("MYSQL")) {
			query.append("select POLICYNAME,DIAGNOSTICNAME,AVG(VAL),NAME FROM PolledData INNER JOIN  "+tableName+"  on pollid=id and ttime>=lasttimevalue inner join GRAPHDETAILS  on PolledData.POLICYNAME=GRAPHDETAILS.GRAPHNAME LEFT JOIN GRAPHDIAGNOSTICS ON GRAPHDETAILS.GRAPHID=GRAPHDIAGNOSTICS.GRAPHID where  PARENTOBJ='" +escapeQuotes(devID)+"'");
			int s = l.size();
			for(int i=0;i<s;i++){
				// The first key opens the IN clause and later keys are comma-joined. Keys A and B
				// give " AND POLICYNAME IN ('A', 'B'  ) group by POLICYNAME".
				if(i==0)
					query.append(" AND POLICYNAME IN ('"+l.get(i).toString() +"'");
				else
					query.append(", '"+l.get(i).toString()+"'");
			}
			query.append("  ) group by POLICYNAME ");	
			 
		}
		else {
			query = new StringBuffer("select MyTable.POLICYNAME,DIAGNOSTICNAME,FINALVAL,NAME FROM (select POLICYNAME,avg(VAL) as FINALVAL,NAME from PolledData INNER JOIN  "+tableName+"  on pollid=id and ttime>=lasttimevalue where  PARENTOBJ='" +escapeQuotes(devID)+"'"+ " and POLICYNAME IN (");
			int s = l.size();
			for(int i=0;i<s;i++){
				if(i==0)
					query.append("'"+l.get(i).toString()+"'");
				else
					query.append(", '"+l.get(i).toString()+"'");
			}
			query.append(" ) group by POLICYNAME,NAME) as MyTable inner join GRAPHDETAILS  on MyTable.POLICYNAME=GRAPHDETAILS.GRAPHNAME LEFT JOIN GRAPHDIAGNOSTICS ON GRAPHDETAILS.GRAPHID=GRAPHDIAGNOSTICS.GRAPHID");			 
		}
		
		System.out.println("Dial Qry == > "+query);
		HashMap h2=null;	
		String policyName = null;
		try{
			srs= statement.executeQuery(query.toString());
			while(srs.next()){
				h=new HashMap();	
				policyName = srs.getString(1);
				String diagnosticName = srs.getString(2);
				// Read through getInt, so only a whole-number form of the average is kept in the
				// map.
				int polledValue= srs.getInt(3);
				h.put("pollKey", policyName);
				h.put("value",polledValue+"");
				h.put("pdName",srs.getString(4));
				// A missing or blank diagnostic becomes "None", so every entry carries a
				// DiagnosticName.
				if(diagnosticName==null || diagnosticName.equals(""))
					diagnosticName="None";
				h.put("DiagnosticName",diagnosticName);
				statsValues.put(policyName, h);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			try{
				if(srs!=null){
					srs.close();	
				}
				if(statement!=null){
					closeStatement(statement);
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		return statsValues;
	}
	
	
	/**
	 * First finds the PolledData rows for the dial's poll keys. For each row in turn, it reads
	 * values from tableName that are no older than that row's last poll time, and the first row
	 * that yields data sets the dial value and is charted. Afterwards the diagnostic name is
	 * looked up for the policy name of the last PolledData row read.
	 */
	private void updateValue(Properties p,String devID,String tableName,String imagePath,HttpSession request,PrintWriter out,OpManagerChart chart,String type,String category){
		ResultSet srs=null;
		Statement statement = null;
		try{
			statement=(ConnectionPool.getInstance().getConnection()).createStatement();
		} 
		catch (Exception e){
			e.printStackTrace();
			closeStatement(statement);
			return;		
		}
		HashMap h=null;
		// The IN list is the first element returned by getStringList for the dial's key list, and
		// it is inserted into the SQL unchanged.
		String polldata="select ID,LASTTIMEVALUE,PROTOCOL,POLICYNAME from PolledData where POLICYNAME IN ("+OpManagerDBUtil.getInstance().getStringList((List) p.get("pollKey")).get(0)+") AND PARENTOBJ='"+escapeQuotes(devID)+"'";
		String valueQuery=null;
		String pollKey = null;
		long value=0L;
		long lastVal=0L;
		String conditionStr=null;
		Vector conditionVal=new Vector();
		try{
			srs= statement.executeQuery(polldata);
			while(srs.next()){
				h=new HashMap();
				conditionStr= srs.getString(1);
				lastVal=srs.getLong(2);
				String protocol = srs.getString(3);
				pollKey = srs.getString(4);
				h.put("conditionStr",conditionStr);
				h.put("lastTimeValue",new Long(lastVal));
				h.put("pollKey",pollKey);
				conditionVal.addElement(h);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			try{
				if(srs!=null){
					srs.close();	
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		ResultSet srsvalue=null;
		if(conditionVal !=null){
			for(int i=0;i<conditionVal.size();i++){
				h= (HashMap)conditionVal.get(i);
				valueQuery="select VAL from "+tableName+" where POLLID= "+h.get("conditionStr")+" AND TTIME >= '"+h.get("lastTimeValue")+"'";
				String polk = (String)h.get("pollKey");
				try{
					srsvalue= statement.executeQuery(valueQuery);
					// Keys containing "cpuutilization" are averaged over all matching rows. With
					// VAL rows 20, 30 and 40 the sum is 90, count is 3, and the value is 30. With
					// no rows, check stays false and the loop moves on to the next poll row.
					if(polk.indexOf("cpuutilization") != -1){
						int count =0;
						boolean check = false;
						try{
							while(true){
								if(srsvalue.next()){
									count++;
									value=value + srsvalue.getLong(1);
									check =true;
								}
								else
									break;
							}
							if(count == 0)
								check = false;
							else
								value=value/count;
						}
						catch(Exception e){
							e.printStackTrace();
						}
						if(check){
							p.setProperty("value",value+"");
							p.setProperty("pollKey",polk);
							createChart(devID,imagePath,p,value,request,out,chart);
							break;
						}
					}
					else if(srsvalue.next()){
						value=srsvalue.getLong(1);
						p.setProperty("value",value+"");
						p.setProperty("pollKey",polk);
						createChart(devID,imagePath,p,value,request,out,chart);
						break;
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
				finally{
					try{
						if(srs!=null){
							srs.close();	
						}
					}
					catch(Exception ex){
						ex.printStackTrace();
					}
				}
			}
		}
		closeStatement(statement);	
		String diag = GraphInfoDBUtil.getInstance().getDiagnosticName(pollKey);
		if(diag==null)
			diag="None";
		// When the server runs on Linux and the device type contains "windows", the diagnostic is
		// forced to "None".
		String os = System.getProperty("os.name");
		if(os.trim().toLowerCase().indexOf("linux") != -1 && type.trim().toLowerCase().indexOf("windows") != -1)
			diag = "None";
		p.setProperty("DiagnosticName", diag);
	}

	/**
	 * Null-safe, and any error from close is ignored, so callers can call it on every exit path.
	 */
	private void closeStatement(Statement stat){
		if(stat!=null){
			try{
				stat.close();
			}catch(Exception esql){}
		}
	}

	// Doubles single quotes so the value can be embedded in a quoted SQL literal.
	private String escapeQuotes(String value){
		// For example, a'b becomes a''b.
		if(value==null)
			return null;
		return value.replace("'","''");
	}
	
	/**
	 * Calendar.MONTH counts from zero, hence the +1. Parts are not zero-padded, so the fifth day
	 * of the third month gives "3_5_" plus the year, using the default time zone.
	 */
	private String getTableName(long time){
		Calendar c = Calendar.getInstance();
		Date d = new Date(time);
		c.setTime(d);
		StringBuffer sb= new StringBuffer();
		sb.append(c.get(Calendar.MONTH)+1);
		sb.append("_"+c.get(Calendar.DAY_OF_MONTH));
		sb.append("_"+c.get(Calendar.YEAR));
		return sb.toString();
	}

	/**
	 * Loads the dial definitions for the object's category and type, fills their values and images
	 * in place, and returns the same Vector.
	 */
	public Vector getADDials (String devID,String imagePath,String lang,HttpSession request,PrintWriter out,OpManagerObject mo){		
		OpManagerChart chart = OpManagerChart.getInstance();
		Vector v = SnapshotDialsHandler.getInstance().getDials(mo.getCategory(),mo.getType());	
		updateDialValues(v,devID,lang,request,out,chart,mo.getType(),mo.getCategory());
		return v;	
	}

	/**
	 * Fills one Properties object for the snapshot page, in order: service status for servers,
	 * response time, alarm, availability, UPS icon, notification profiles, interface data, dials,
	 * packet loss, then poll times.
	 */
	public Properties getSnapshotProps(String devID,String imagePath,String lang,HttpSession request,PrintWriter out,OpManagerObject mo){
		Properties props=new Properties();		
		String category = mo.getCategory();
		Properties linParams = new Properties();
		Vector linVec= new Vector();
		List interfaceHeaders = initializeInterfaceHeaders();
		Properties interfaceDetails=null;
		// Only "server" and "DomainController" images get service response times and a service
		// status table. Other devices get response times from an empty service list.
		if(imagePath.equalsIgnoreCase("server") || imagePath.equalsIgnoreCase("DomainController")){
			Vector services = OpManagerServerUtil.getDiscoveredServiceObjects(devID);
			interfaceDetails=ServiceResponseTime.getResponseTimes(devID,OpManagerServerUtil.getDiscoveredServices(devID,services));
			Hashtable portHash = OpManagerServerUtil.getDeviceServiceStatus(services,interfaceDetails);
			String tooltip = (String)portHash.remove("serviceStatusMsg");
			String servStatus = (String)portHash.remove("serviceStatusIcon");
			props.put("servStatusMsg",tooltip);
			props.put("servStatusIcon",servStatus);
			props.put("SERVICE_STATUS",portHash);
		}		
		else
			interfaceDetails=ServiceResponseTime.getResponseTimes(devID, new Properties());
		// An absent "DEVICE" entry is turned into the "-1" no-data marker.
		String devRespTime = interfaceDetails.getProperty("DEVICE", "");
		if (devRespTime.equals("")) {
			devRespTime = "-1";
		}
		long pollId = -1;
		
		// An exception anywhere in this block ends it early, so keys set later, such as dials,
		// packetLoss and lastPolled, are then absent from the returned Properties.
		try {
			// Get PollAPI..
			PollAPI pollAPI = (PollAPI) NmsUtil.getAPI("PollAPI");
			
			PolledData pData = (PolledData) pollAPI.getPolledData("stat"+"\t"+devID.toLowerCase().trim()+"\t"+"2.2.1.16");
			if (pData != null) {
				pollId = pData.getId();
			}
			
			// The threshold cancels out, so the response time is dropped to "-1" exactly when the
			// last poll is older than one poll period. With pollPeriod 300 and a last poll six
			// minutes ago, referenceTime exceeds intfLastPolledTime and the value becomes "-1". A
			// missing pollPeriod throws and is ignored, keeping the value.
			if (mo.getPortNumber() > 0) {
				try {
					Properties objProps = mo.getProperties();
					long currentTime = System.currentTimeMillis();
					if (pData != null) {
						long threshold = (long) 1*60*1000;

                       long intfLastPolledTime = pData.getLastTimeValue() - threshold;

                       long referenceTime = currentTime - threshold - (Long.parseLong(objProps.getProperty("pollPeriod").trim())*1000);

                       if (referenceTime > intfLastPolledTime) {
                          devRespTime = "-1";
                       }
			   		}
				} catch (Exception e) {
				
				}
			}

			if (devRespTime.equals("") || devRespTime.equals("-1")) {
				props.put("DEVICERESPONSETIME", devRespTime);
			} else {
				// "250" becomes timeVal "250" in ms, so DEVICERESPONSETIME is ["2","5","0","ms"].
				Properties p = getFormattedTimeValue(devRespTime);
				Vector v = getDigitalNumber(p.getProperty("timeVal"));
				if (v == null) {
					props.put("DEVICERESPONSETIME", "-1");
				} else {
					v.add(p.getProperty("Units"));
					props.put("DEVICERESPONSETIME", v);
				}
			}

			//Alarms Properties Starts Here...
			Properties properties = getLastAlarm(devID);
			// A device with no alerts, or no alert API, falls back to severity "0" and a fixed
			// no-alarm message.
			if(properties!=null){
				//copy the latest alarm into the snapshot properties
				props.setProperty("ALARM_SEVERITY",properties.getProperty("ALARM_SEVERITY"));
				props.setProperty("ALARM_MESSAGE",properties.getProperty("ALARM_MESSAGE"));
			}else{
				//there is no alarm for the device so fall back to the no alarm state
				props.setProperty("ALARM_SEVERITY","0");
				props.setProperty("ALARM_MESSAGE","No Alarms for this Device");
			}
			// The availability handler renders its image for this object, and the returned path is
			// stored for the page.
			AvailabilityReportHandler availhandle =  new AvailabilityReportHandler();
			String val = availhandle.getAvailabilityFor(mo, lang, request, out);		
			props.setProperty("availImagePath",val);	
			
			// UPS devices get an icon chosen from the object's "linkStatus" property.
			if(category != null && category.equals("UPS")){
				String states = mo.getProperties().getProperty("linkStatus");
				UPSUtil upsObj = new UPSUtil();
				props.put("upsStatusIcon",upsObj.getIconFile(states));
			}
			//Notification properties starts Here.
			Vector v = DeviceDetailsHandler.getInstance().getAssignedProfiles(devID);
			// When no profile list is returned, neither NOTIFICATION nor NOTIFICATIONMSG is set.
			// An empty list gives the localized no-profiles message; three profiles give "3
			// Profiles associated.".
			if(v!=null){
				//insert the vector into the properties with appropriate key
				props.put("NOTIFICATION",v);
				if(v.size()>0)
					props.put("NOTIFICATIONMSG",v.size()+" Profiles associated.");
				else
					props.put("NOTIFICATIONMSG",NmsUtil.GetString("webclient.snapshot.noprofilesasso"));
			}
			//Interface Details should be added here...starts here..
			if(category != null && !category.equals("UPS")){
				// UPS devices get no interface data, headers or counts.
				Vector tempint =IntfTemplatesDBUtil.getInstance().getInterfaceData(mo);
				props.put("IF_DATA",tempint);
				// Routers and switches get 12 columns and an eighth "Netflow" header only when
				// NetFlow is installed and active and the device appears in the NetFlow interface
				// map by lowercased display name or by IP address. Otherwise they get 11 columns
				// without that header.
				if(imagePath.equalsIgnoreCase("router") || imagePath.equalsIgnoreCase("switch")){
					  request.setAttribute("showDevReport","true");
					  boolean flag = false;
					  if(  NetFlowDetails.getInstance().isNetFlowInstalled() &&
							     NetFlowDetails.getInstance().isNetFlowActive() )  {
						  String ipaddress = mo.getIpAddress();
						  Map netFlowEnabledInterfaces = CommonUtil.netflowInterfaceMap;
						 if( netFlowEnabledInterfaces.containsKey( ( (String)mo.getProperties().get("displayName")).toLowerCase()) ||
								 netFlowEnabledInterfaces.containsKey(ipaddress)){//To support both netflow interface ip and sysname. 
							 flag = true;	  
						  }
					  }
					  props.setProperty("ifColumnCount", "12");
					  props.setProperty("ifNetFlowRouter",String.valueOf(true));
					  if(!interfaceHeaders.contains("Netflow")){
						  interfaceHeaders.add("Netflow"); 
					  }
					  if(!flag){
						  props.setProperty("ifNetFlowRouter",String.valueOf(false));
						  interfaceHeaders.remove("Netflow"); 
						  props.setProperty("ifColumnCount", "11");
					  }    
				}
				else
					request.setAttribute("showDevReport","false");
				props.put("ifDataHeaders",interfaceHeaders);
				// Any status other than "5" or "7" counts as down: statuses 5, 1 and 7 give one
				// down interface out of three.
				int total = 0;
				int down = 0;
				if(tempint!=null){
					props.setProperty("noOfInterfaces",String.valueOf(tempint.size()));
					Enumeration ss = tempint.elements();
					while(ss.hasMoreElements()){							
						Properties p = (Properties)ss.nextElement();
						String status = p.getProperty("status");
						if(!status.equals("5") && !status.equals("7"))
							down++;
					}	
					props.setProperty("noOfDownInterfaces",String.valueOf(down));
				}
			}
			//Chart Should be created here.
			OpManagerChart chart = OpManagerChart.getInstance();	
			Vector  v2 = handleDials(devID,mo.getCategory(),mo.getType(),lang,request,out,chart);
			props.put("dials", v2);

			// The integer percentage string is shown with exactly one decimal in US format, so
			// "12" becomes "12.0" and then ["1","2","dot","0","percent"].
			String val2 = createPacketLossChart(devID,lang,request,out,chart,pollId);
			if(val2 == null){
				props.put("packetLoss", "-1");
			} else{
				NumberFormat nf = NumberFormat.getInstance(Locale.US);
				nf.setMaximumFractionDigits(1);
				nf.setMinimumFractionDigits(1);
				nf.setGroupingUsed(false);
				Vector pktlossVec = getDigitalNumber(nf.format(Double.parseDouble(val2)));
				if(pktlossVec == null)
					props.put("packetLoss", "-1");
				else {
				    pktlossVec.add("percent");
					props.put("packetLoss", pktlossVec);
				}
			}
			
			String lastPolled = "";
			String nextPoll = "";
			long lastPolledTime;
			String lastPolledFormatStr = "";
			String nextPollFormatStr = "";

			// Without poll data, lastTime is absent and both date strings stay empty. A zero last
			// poll time also leaves lastPolled empty.
			if (pData != null) {
				lastPolledTime = pData.getLastTimeValue();
				long nextPollTime = pData.getTimeVal();
				props.put( "lastTime", String.valueOf(lastPolledTime));

				if (lastPolledTime != 0) {
					lastPolledFormatStr = WebClientUtil.formatDate(lang, lastPolledTime);
				}
				nextPollFormatStr = WebClientUtil.formatDate(lang, nextPollTime);
			}
			props.setProperty("lastPolled", lastPolledFormatStr);
			props.setProperty("nextPoll",nextPollFormatStr);
		}
		catch(Exception e){		
			e.printStackTrace();
		}
		return props;
	}

	/**
	 * Picks the unit from the length of Double.toString minus two, which for ordinary values is
	 * the digit count before the point. For example, 5 gives "5.0", case 1, and "005" ms. 1500
	 * gives "1500.0", case 4, and "1.50" sec. 12000 gives case 5 and "12.0" sec. From six digits
	 * on, the style stays "000", so 123456 gives "123" sec. Null or empty input returns empty
	 * Properties.
	 */
	public Properties getFormattedTimeValue(String passedStr){
		String str=passedStr;
		Properties p=new Properties();
		if(str!=null && str.length()>0){
			String style="000";
			String units="ms";
			double sd= Double.parseDouble(str);
			switch((""+sd).length()-2){
			case 1:units="ms";
			style="000";
			break;
			case 2:units="ms";
			style="000";
			break;
			case 3:units="ms";
			style="000";
			break;
			case 4:units="sec";
			style="0.00";
			sd= sd/1000;
			break;
			case 5:units="sec";
			style="00.0";
			sd= sd/1000;
			break;
			case 6:units="sec";
			sd= sd/1000;
			break;
			case 7:units="sec";
			sd= sd/1000;
			break;
			default:units="sec";
			sd= sd/1000;
			break;
			}
			str=new DecimalFormat(style).format(sd);
			p.setProperty("timeVal",str);
			p.setProperty("Units",units);
		}
		return p;
	}

	/**
	 * Returns null for null or empty input. Otherwise there is one token per character, so "1.50"
	 * gives ["1","dot","5","0"].
	 */
	public Vector getDigitalNumber(String str){	
		Vector v = null;
		if(str!=null && str.length()>0){
			v= new Vector();		
			char[] ch = new char[str.length()];
			str.getChars(0,str.length(),ch, 0);
			for(int i=0;i<ch.length;i++){
				if(ch[i]=='.')
					v.add("dot");
				else
					v.add(ch[i]+"");
			}
		}
		return v;
	}

	/**
	 * Loads the dial definitions for the given category and type and fills their values in place
	 * through the shared day-table query.
	 */
	private Vector handleDials(String devID,String category,String type,String lang,HttpSession request,PrintWriter out,OpManagerChart chart){				
		Vector v = SnapshotDialsHandler.getInstance().getDials(category,type);
		updateDialValues(v,devID,lang,request,out,chart,type,category);
		return v;
	}

	/**
	 * Averages the Packet_Loss values in the current day's table for the given poll id. Only the
	 * integer part is returned, so an average of 12.8 gives "12". The method returns null when no
	 * statement can be made, no row comes back, the average is SQL NULL (read as "null" text), or
	 * the text does not parse.
	 */
	private String createPacketLossChart(String devID,String lang,HttpSession request,PrintWriter out,OpManagerChart chart,long pollId) {		
		ResultSet srs=null;
		Statement statement = null;
		String avgValue = null;
		try{
			statement=(ConnectionPool.getInstance().getConnection()).createStatement();
		} 
		catch (Exception e){
			e.printStackTrace();
			closeStatement(statement);
			
			return null;		
		}
		try{
			String tName = "STATSDATA"+getTableName(System.currentTimeMillis());
			String packetLossQuery= "select avg(VAL) from PolledData, "+tName+" where NAME='stat' AND PARENTOBJ='"+escapeQuotes(devID)+"' AND OID='2.2.1.16' AND POLLID= ID AND POLLID="+pollId+" AND INSTANCE='Packet_Loss' group by ID,INSTANCE";
			srs= statement.executeQuery(packetLossQuery);
			if(srs.next()){
				avgValue = srs.getString(1);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			try{
				if(srs!=null){
					srs.close();	
				}
			}
			catch(Exception ex){}
		}	
		closeStatement(statement);	
		if(avgValue!=null){
			avgValue=avgValue.trim();
			if(!avgValue.equalsIgnoreCase("null")){				
				try{
					int val= (int)Float.parseFloat(avgValue);					
					val = (val * 10)/10;
					return val+"";
				}
				catch(NumberFormatException n){
					System.err.println("NumberFormatException while constructing packet loss chart for "+devID);					
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * dialType must be set, or equals throws. "meter", "ad_meter" and "oldmeter" pick a meter
	 * renderer, "number" formats the value in place, and anything else renders a pie chart. The
	 * key passed to every renderer is always "CPU_USAGE". A null image path is stored as "NODATA".
	 */
	private void createChart(String devID,String imagePath,Properties p,long pollKeyValue,HttpSession request,PrintWriter out,OpManagerChart chart){
		String dialType = p.getProperty("dialType");
		String networkType="";
		String pollKey="CPU_USAGE";
		String diskPath = "";
		if( (dialType.equals("meter"))){
			diskPath = OpManagerChart.getInstance().createColorCodedMeterChart(devID,""+pollKeyValue,imagePath,pollKey,request,out);
		} else if( (dialType.equals("ad_meter"))){
			diskPath = OpManagerChart.getInstance().createCustomMeterChart(devID,""+pollKeyValue,imagePath,pollKey,request,out);
		} else if( (dialType.equals("oldmeter"))){
			diskPath = OpManagerChart.createMeterChart(devID,""+pollKeyValue,imagePath,pollKey,request,out);
		} else if((dialType.equals("number"))){
			diskPath = "number";
			DecimalFormat df = new DecimalFormat("0.0");
			// One decimal with a suffix: 2500000 becomes "2.5 M", 1500 becomes "1.5 K", and 999
			// stays "999".
			if(pollKeyValue>=1000000){
				double lval =(double) 1000000;
				double dacvalue = pollKeyValue/ lval;
				p.setProperty("value",df.format(dacvalue)+" M");
			}
			else if(pollKeyValue>=1000){
				double lval =(double) 1000;
				double dacvalue = pollKeyValue/ lval;
				p.setProperty("value",df.format(dacvalue)+" K");
			}
			else 
				p.setProperty("value",pollKeyValue+"");
		} else
			diskPath = OpManagerChart.createPieChart(devID,""+pollKeyValue,p,imagePath,pollKey,request,out);
		if (diskPath != null) {
			p.setProperty("imagePath",diskPath);
		} else {
			p.setProperty("imagePath","NODATA");
		}
	}

	/**
	 * Returns the alert with the greatest modification time. On ties, the earlier one in the
	 * vector is kept because the comparison is strict. Returns null when there is no API, no
	 * alert, or an exception.
	 */
	public Properties getLastAlarm(String devId){
		AlertAPI alertAPI = (AlertAPI)NmsUtil.getAPI("AlertAPI");
		if(alertAPI==null){
			return null;
		}
		try{
			Properties pr = new Properties();
			pr.setProperty("source",devId);
			Vector v = alertAPI.getObjects("Alert",pr);	
			Alert alert = null;
			if((v!=null) && (v.size()>0)){
				alert = (Alert)v.elementAt(0);
				String message = "";
			
				long oldEpochTime = alert.getModTime();
				long newEpochTime = 0l;

				Enumeration e = v.elements();
				while(e.hasMoreElements()){
					Alert a1 = (Alert) e.nextElement();
					newEpochTime = a1.getModTime();
					if(newEpochTime>oldEpochTime){
						alert = a1;
						oldEpochTime=newEpochTime;
					}
				}
				// the most recently modified alert of the device is reported
				Properties p = new Properties();
				p.setProperty("ALARM_SEVERITY",alert.getSeverity()+"");
				p.setProperty("ALARM_MESSAGE",alert.getMessage());
				return p;
			}else{
				return null;
			}
		}catch(Exception e){
			e.getStackTrace();
			return null;
		}
	}

	/**
	 * Moves the CPU, RAM and disk values and their image paths out of p into three dials, always
	 * in that order. displayName holds the resource key, not resolved text, and a missing value or
	 * path leaves that key out of its dial.
	 */
	public void updateDeviceDetails(Properties p){
		p.setProperty("ifColumnCount","5");
		p.put("ifDataHeaders",localizedColumns);
		Vector dialValues = new Vector();
		String cpuValue = (String) p.remove("CPU_USAGE");
		String cpuImagePath = (String) p.remove("cpuImagePath");
		String cpu = "webclient.devices.details.cpu";
		String memValue = (String) p.remove("RAM_USAGE");
		String memImagePath = (String) p.remove("memImagePath");
		String mem = "webclient.devices.details.mem";
		String diskValue = (String) p.remove("DISK_USAGE");
		String diskImagePath = (String) p.remove("diskImagePath");
		String disk = "webclient.devices.details.disk";
		dialValues.addElement(getDial(cpuValue,cpuImagePath,cpu));
		dialValues.addElement(getDial(memValue,memImagePath,mem));
		dialValues.addElement(getDial(diskValue,diskImagePath,disk));
		p.put("dials",dialValues);
	}

	private Properties getDial(String value,String diskPath,String displayName){
		Properties dial = new Properties();
		if(value!=null)
			dial.setProperty("value",value);
		if(diskPath!=null)
			dial.setProperty("imagePath",diskPath);
		dial.setProperty("displayName",displayName);
		return dial;
	}

	/**
	 * Builds a fixed "ad_meter" dial for the AD store. Without a polled value it gets no value and
	 * the "NODATA" image.
	 */
	public Properties getADStoreDial (String devID,String imagePath,String lang,HttpSession request,PrintWriter out,OpManagerObject mo,String polledValue){
		Properties p = new Properties();
		OpManagerChart chart = OpManagerChart.getInstance();	
		p.setProperty("name","AD Store");
		p.setProperty("displayName","Used {0} %");
		p.setProperty("pollKey","DatabaseFileSize");
		p.setProperty("dialType","ad_meter");
		p.setProperty("shortKey","DISK");
		String diskPath = null;
		if(polledValue!=null){
			p.setProperty("value",polledValue);
			diskPath = chart.createCustomMeterChart(devID,""+polledValue,lang,"CPU_USAGE",request,out);
		}
		if (diskPath != null) {
			p.setProperty("imagePath",diskPath);
		} else {
			p.setProperty("imagePath","NODATA");
		}
		return p;
	}

	/**
	 * With len 10, "abcdefghijkl" becomes the first nine characters plus "...", 12 characters in
	 * all. Names no longer than len are returned as they are.
	 */
	private String trimName(String appName,int len){
		String name="";
		if(appName.length()>len){
			name= appName.substring(0,len-1)+"...";
		}
		else
			name=appName;
		return name;
	}

	/**
	 * Looks the object up by name. A missing API, an unknown name, an exception, or an object of
	 * another type (its ClassCastException is caught) all give null.
	 */
	public OpManagerObject getMO(String devId){
		Object mo = null;
		TopoAPI topoAPI=(TopoAPI)NmsUtil.getAPI("TopoAPI");
		try{
			if(topoAPI!=null){
				mo= topoAPI.getByName(devId);
				if(mo!=null){

					return (OpManagerObject)mo; 
				}
			}			
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
    
	/**
	 * Needs at least two arguments, or reading args throws ArrayIndexOutOfBoundsException.
	 */
	public static void main(String[] args) {
		String devID = args[0];
		String category = args[1];		
		
		SnapshotDialsHandler s = SnapshotDialsHandler.getInstance();
		boolean check = s.isInSpecialCase(devID);
		if(check){
			
		}
	}


	/**
	 * Builds a fresh seven-entry list on each call, so adding or removing "Netflow" for one device
	 * does not affect others.
	 */
	private List initializeInterfaceHeaders(){
		List headers = new ArrayList();
		headers.add(NmsUtil.GetString("webclient.devices.details.status"));
		headers.add(NmsUtil.GetString("webclient.map.view.displayname"));
		headers.add(NmsUtil.GetString("webclient.devices.details.desc"));
		headers.add(NmsUtil.GetString("webclient.map.view.rxtraffic"));
		headers.add(NmsUtil.GetString("webclient.map.view.txtraffic"));
		headers.add(NmsUtil.GetString("webclient.map.view.err"));
		headers.add(NmsUtil.GetString("webclient.map.view.live"));
		return headers;
	}
}
