/*
 * Builds the page for one IPSLA path-echo probe by copying request parameters into request
 * attributes, adding mail-server defaults, and looking up the probe's entity and alarm details at
 * one reference time. That time comes from the currTime parameter or from the clock, and every
 * query helper uses it. Depending on operation and triggerId, the action then fills either a
 * two-hour event list or per-path hop data. Hop data needs three helpers in order:
 * getPathsForProbe picks a path from the hour before the time, getProbeDetailsForPath supplies
 * that path's collection time, and getLatestHopData reads the hops at that time. Any exception is
 * printed and the map view is shown.
 */
package com.adventnet.me.opmanager.webclient.devices;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.me.opmanager.ipsla.IPSLADBUtil;
import com.adventnet.me.opmanager.ipsla.IPSLAUtil;
import com.adventnet.me.opmanager.ipsla.IpslaQueryGenerator;
import com.adventnet.me.opmanager.server.util.MailServerHandler;
import com.adventnet.nms.util.NmsUtil;

import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class IPSLAPathEchoAction extends Action {

 	/**
 	 * Forwards to pathEchoTableview only when operation is tableView and no exception was thrown.
 	 * Every other case, including a caught exception, goes to pathEchomapview with whatever
 	 * attributes were already set.
 	 */
 	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

       try{
    	String probeId = request.getParameter("probeId");
    	String pathId = request.getParameter("pathId");
    	String triggerId = request.getParameter("triggerId");
    	
    	String isFrom = request.getParameter("isFrom");
    	String target = request.getParameter("target");
        String currTime = request.getParameter("currTime");
        String entity =  request.getParameter("entity");
        String operation = request.getParameter("operation");
        
        request.setAttribute("target", target);
        request.setAttribute("entity", entity);
        request.setAttribute("probeId", probeId);
        request.setAttribute("triggerId", triggerId);
        
        MailServerHandler mailServerHandler = MailServerHandler.getInstance();
		Properties primaryMailserverProp = MailServerHandler.getPrimaryMailServer();
		// The mail attributes and MailServerAvlble are set only when a primary mail server's
		// properties are returned; otherwise they stay absent.
		if(primaryMailserverProp != null){
               request.setAttribute("toEmailid",primaryMailserverProp.getProperty("emailid"));
               request.setAttribute("fromEmailid",primaryMailserverProp.getProperty("fromemailid"));
               String emailsubject= "Hop Graph report";
               request.setAttribute("emailSubject",emailsubject);
               Object[] messageArgs = new Object[] {emailsubject};
               // The subject is passed as argument {0} of the localized email body text.
               request.setAttribute("message", MessageFormat.format(NmsUtil.GetString("webclient.reports.overview.emailcontent"), messageArgs));
               request.setAttribute("MailServerAvlble","true");
            }
        
        
        //if currtime is not given, the current time is used
        long time = -1;
        // currTime must be epoch milliseconds in decimal. A non-numeric value throws
        // NumberFormatException, which the outer catch turns into the map view with only the
        // earlier attributes set.
        if(currTime!= null && !currTime.equals("")){
        	time = new Long(currTime).longValue();
        }else{
        	time = System.currentTimeMillis();
        }
       
        request.setAttribute("curTimeStr", time+"");
        
		// Replaces the entity parameter with the entity looked up for the probe at this time. The
		// parameter's value survives only in the "entity" attribute set above. The result is null
		// when the query finds no row or fails.
		entity = getEntityForProbe(probeId,time); 
		if(entity != null){
			request.setAttribute("alarmProp", IPSLAUtil.getAlarmDetails(entity, time));
		}
		
		
        Timestamp collectionTime = new Timestamp(time);
        
    	/* Event list for the last two hours */
        if(operation != null && operation.equals("eventHistory")){
        	if(entity == null || entity.equals("")){
        		// With no entity found, a pattern ending in % is used for the probe, e.g. probe 12
        		// gives IPSLA_ECHO_12_%.
        		entity = "IPSLA_ECHO_"+probeId+"_%";
        	}
        	
        	String eventTitle ="";
        	eventTitle = NmsUtil.GetString("webclient.fault.alarmlist.filter.twohours");
        	// The subtitle window is two hours back: 2*60*60*1000 = 7,200,000 ms before time.
        	String eventSubTitle = eventTitle+"  "+"("+IPSLAUtil.getFormatDate(time-(2*60*60*1000), "HH:mm MMM dd, yy")+" "+NmsUtil.GetString("to")+" "+IPSLAUtil.getFormatDate(time, "HH:mm MMM dd, yy")+" )";
        	
        	List eventList = getEventList(entity,time);
        	request.setAttribute("eventList", eventList);
        	request.setAttribute("operation", operation);
        	request.setAttribute("eventSubTitle",eventSubTitle);
        	
         } else if(triggerId == null || triggerId.equals("")){
         	// Without a trigger there is no path to trace, so only the rootcause flag is set.
         	request.setAttribute("rootcause", "no");
         } else {       	        
	        String[] pathsForProbe = getPathsForProbe(time,triggerId);
	        if(pathsForProbe != null && pathsForProbe.length!= 0){
	        	// A missing pathId defaults to the first path returned; an empty-string pathId is
	        	// kept as it is.
	        	if(pathId == null && pathsForProbe.length > 0){
	        		pathId = pathsForProbe[0];
	        	}
	        	
	        	Properties probeDetails = getProbeDetailsForPath(collectionTime,probeId,pathId);
	        	// Without a COLLECTIONTIME the hop table is left unset, but the path list and
	        	// details are still exposed.
	        	Timestamp lastCollectionTime = probeDetails != null ? (Timestamp) probeDetails.get("COLLECTIONTIME") : null;
	        	if(lastCollectionTime != null){
	        		List HopData = getLatestHopData(lastCollectionTime,probeId, pathId);
	        		request.setAttribute("tableData", HopData);
	        	}
	        	request.setAttribute("pathId", pathId);
	        	request.setAttribute("pathArr", pathsForProbe);
	        	request.setAttribute("probeDetails", probeDetails);
	        } else{
	        	request.setAttribute("nodatamsg", "ipsla.Nodata");
	        }
       }
        if(operation != null && operation.equals("tableView"))
        	 return mapping.findForward("pathEchoTableview");
	}catch(Exception e){
		System.out.println("Exception in IPSLAPathEchoAction");
		e.printStackTrace();
	}
         return mapping.findForward("pathEchomapview");
    }
  
  
    /**
     * Returns the first row of the path query plus two extras: lastTime, the second row's
     * COLLECTIONTIME as Long milliseconds, and nextTime, from getNextCollectionTime. Returns null
     * when the query yields no rows or any step throws.
     */
    private Properties getProbeDetailsForPath(Timestamp collectionTime,String probeId, String pathId) {
		
		String currentProbeQry = IpslaQueryGenerator.getInstance().getProbeDetailsForPathQry(collectionTime, probeId, pathId);
		List data = IPSLADBUtil.executeQuery(currentProbeQry);
		try{
		if(data.size() > 0){
    		Properties prop = (Properties) data.get(0);
    		
    		//collection time of the second row is stored as the last time
    		if((data.size() > 1)&&(data.get(1)!= null)){  
    			Properties nxtProb = (Properties) data.get(1);
        		Timestamp nxtCollTime = (Timestamp) nxtProb.get("COLLECTIONTIME");
        		prop.put("lastTime", new Long(nxtCollTime.getTime()));
        		
        	}
    		
    		//get the next collection time
    		Timestamp collTime = (Timestamp)prop.get("COLLECTIONTIME");
    		// PROBE_ID is joined into a string, so a missing value is passed on as "null".
    		String nextCollectionTime = getNextCollectionTime(collTime,prop.get("PROBE_ID")+"");
    		if(nextCollectionTime!= null){
    			prop.put("nextTime", nextCollectionTime);
    		}
    		
    		return prop;
    	}
		}catch(Exception e){
			System.out.println("Exception in getProbeDetailsForPath");
			e.printStackTrace();
		}
		return null;
    }

  
    /**
     * Returns the first row's COLLECTIONTIME as a decimal millisecond string, or null when the
     * query returns no rows.
     */
    private String getNextCollectionTime(Timestamp collTime, String string) {
		String gepNextCollTimeQry = IpslaQueryGenerator.getInstance().getNextCollectionTimeQry(collTime,string);
		List nextCollTime = IPSLADBUtil.executeQuery(gepNextCollTimeQry);
    	if(nextCollTime.size() >0){
    		Properties prop = (Properties) nextCollTime.get(0);
    		Timestamp lastCollTime = (Timestamp) prop.get("COLLECTIONTIME");
    		prop.put("lastTime", new Long(lastCollTime.getTime()));
    		return lastCollTime.getTime()+"";
    	}
    	return null;
    }


	/**
	 * Takes two passes over the rows. The first finds the largest AVERAGE; the second scales each
	 * AVERAGE to imageWidth as a percentage of it. Example: averages 20 and 50 give max 50 and
	 * widths 40.0 and 100.0. If no average is above 0, every width is 0.0. A null AVERAGE fails to
	 * unbox and the exception reaches execute.
	 */
	private List getLatestHopData(Timestamp collectionTime, String probeId, String pathId) {
		String latestHopDataQry = IpslaQueryGenerator.getInstance().getLatestHopDataQry(collectionTime, probeId, pathId);
		List data = IPSLADBUtil.executeQuery(latestHopDataQry);
		double maxLat = 0.0;
		List probList = new ArrayList();
		for(int i=0;i<data.size();i++){
            Properties prop = (Properties) data.get(i);
            double imageWidth = 0.0;
            if(maxLat < (Double)prop.get("AVERAGE")){
            	 maxLat = (Double)prop.get("AVERAGE");
            }
    	}
		
		for(int i=0;i<data.size();i++){
            Properties prop = (Properties) data.get(i);
            double imageWidth = 0.0;
            imageWidth = maxLat > 0 ? ((Double)prop.get("AVERAGE")/maxLat)*100 : 0.0;
            prop.put("imageWidth", new Double(imageWidth));
            
            // A missing DISPLAYNAME becomes the text "null". Names over 15 characters keep their
            // first 15 plus "...", so a 20-character name becomes 18 characters.
            String trimDisp=prop.get("DISPLAYNAME")+"";
            if(trimDisp!= null && trimDisp.length() >15){
            	 trimDisp = trimDisp.substring(0, 15)+"...";
            }
            prop.put("trimDispName", trimDisp);
            probList.add(prop);
    	}
		return probList;
	}


	/**
	 * Looks for the trigger's paths between one hour before time (3,600,000 ms) and time. Returns
	 * the PATHINDEX values as strings in query order. Returns null on no rows or any error, which
	 * execute reports as no data.
	 */
	private String[] getPathsForProbe(long time, String triggerId) {
		Timestamp currTime = new Timestamp(time);
		Timestamp lastTime = new Timestamp(time - (60 * 60 * 1000));
		try{
		String getPathsQuery = IpslaQueryGenerator.getInstance().getPathsForProbeQry(lastTime,currTime,triggerId);
			List data = IPSLADBUtil.executeQuery(getPathsQuery);
    		if (data.isEmpty()) {
    			return null;
    		}
    		String[] toReturn = new String[data.size()];
    		int i = 0;
    		for (Iterator it = data.iterator(); it.hasNext();) {
    			Properties prop = (Properties) it.next();
    			// PATHINDEX must come back as a Long; any other type throws ClassCastException,
    			// and the method then returns null.
    			toReturn[i++] = ((Long) prop.get("PATHINDEX")).toString();
    			}
    		return toReturn;
    	} catch (Exception e) {
    		System.out.println("Exception while getting paths:" + e);
    		e.printStackTrace();
    		}
    		return null;
	}


	/**
	 * Uses the ENTITY of the first row only. Returns null when there are no rows or the query
	 * throws.
	 */
	private String getEntityForProbe(String probeId, long time) {
	    	try {
	    		String entityForProbeQry = IpslaQueryGenerator.getInstance().getEntityForProbeQry(probeId,time);
	    		List data = IPSLADBUtil.executeQuery(entityForProbeQry);
	    		if (data.isEmpty())
	    			return null;
	    		return ((Properties)data.get(0)).get("ENTITY").toString();
	    	} catch (Exception e) {
	    		System.out.println("Exception while getting paths:" + e);
	    		e.printStackTrace();
	    	}
	    		return null;
	}

	
	/**
	 * Queries JDBC directly instead of IPSLADBUtil. Each row becomes Properties with SEVERITY,
	 * TIME formatted from TTIME, and MESSAGE taken from TEXT. The window runs from time minus two
	 * hours to time. If an error stops the loop, the rows read so far are still returned.
	 */
	private List getEventList(String entity, long time){
		long twoHour = 2*60*60*1000;
		long starttime = time-twoHour;
		
	    List list = new ArrayList();
	    Statement stmt = null;
	    ResultSet rs = null;
	    try{
	    	String historyQueury = IpslaQueryGenerator.getInstance().getEventListQry( entity, time, starttime);
	    	stmt = ConnectionPool.getInstance().getConnection().createStatement();
	    	rs = stmt.executeQuery(historyQueury);
	    	while(rs.next()){
	    		Properties eventprop = new Properties();
	    		eventprop.put("SEVERITY",rs.getString("SEVERITY"));
	    		// TTIME is read as epoch milliseconds and formatted for display.
	    		eventprop.put("TIME",IPSLAUtil.getFormatDate(rs.getLong("TTIME"), "HH:mm dd MMM, yyyy"));
	    		eventprop.put("MESSAGE",rs.getString("TEXT"));
	    		list.add(eventprop);
	    	}
	    }catch(Exception ex){
	    	 System.out.println("Exception while getting eventList:" + ex);
	    	ex.printStackTrace();
	    	
	    }finally{
	    	// Errors while closing are swallowed so the list already collected is still returned.
	    	try{
	    		if(stmt!= null){
	    			stmt.close();
	    		}
	    		if(rs!= null){
	    			rs.close();
	    		}
	    	}catch(Exception e ){
	    		
	    	}
	    }
		return list;
	}
	}
