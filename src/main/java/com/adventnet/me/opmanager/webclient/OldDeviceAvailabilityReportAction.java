/*
 * Builds a device availability report page: it resolves the device by name, falling back to an
 * element ID, stores availability for today, yesterday, the last 7 and 30 days and the current
 * month as request attributes, then fetches statistics for a queried period. That period comes
 * either from explicit startTime/endTime milliseconds or from a named range, whose bounds are
 * copied from the matching fixed period as each one is computed. The queried availability is also
 * drawn as a chart image through OpManagerChart. Any exception is printed and turns into the
 * "onerror" forward with a no-data message.
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.me.opmanager.server.report.AvailabilityStatistics;
import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.me.opmanager.webclient.chart.OpManagerChart;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;

import java.io.PrintWriter;
import java.util.Date;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OldDeviceAvailabilityReportAction extends Action{
      /**
       * One day in milliseconds, 24*60*60*1000 = 86400000; the week below is seven of these,
       * 604800000.
       */
      private static final long oneDayMs       =        86400000;
	  private static final long oneWeekMs      =	   604800000;
      /**
       * Thirty days, 30*86400000 = 2592000000; the L suffix is needed because this exceeds the int
       * maximum 2147483647, and it makes the 30-day window a fixed length rather than a calendar
       * month.
       */
      private static final long oneMonthMs     =       2592000000L;

         
 
      public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
            try{
			    String userName=(String)request.getSession().getAttribute("userName");				
				HttpSession session= request.getSession();
                // The content type is set before getWriter so the writer, later handed to the
                // chart call, encodes as UTF-8.
                response.setContentType("text/html;charset=UTF-8");
                PrintWriter pout	           = response.getWriter();
							
                AvailabilityStatistics availStats= AvailabilityStatistics.getInstance();
                String deviceName              = request.getParameter("deviceName");
                request.setAttribute("DeviceName",deviceName);
                 
				TopoAPI topo                   = null;
				ManagedObject mo               = null;
				
				topo					   = (TopoAPI)NmsUtil.getAPI("TopoAPI");
                // A lookup failure is only printed, leaving mo null so the element-ID fallback
                // below runs.
                try{
                if (topo != null) {
                mo = topo.getByName(deviceName);
                }
                }
                catch(Exception  ex)
                {
                    ex.printStackTrace();
                }
                
                if(mo == null)
                {
                    // The fallback replaces deviceName itself, so every later availability query
                    // uses the name found by ID; a missing or non-numeric elementID makes
                    // Long.valueOf throw, ending in the "onerror" forward.
                    String elementID = request.getParameter("elementID");
                    deviceName       = MODBUtil.getInstance().getMONameForId(Long.valueOf(elementID));
                    try
                    {
                    if (topo != null) {
                    mo = topo.getByName(deviceName);
                    }
                    }
                    catch(Exception  ex)
                    {
                        ex.printStackTrace();
                    }
                }
				
				String moAlias = NmsUtil.getParameter("MOALIAS");
				if(moAlias != null && moAlias.equals("true")){
					request.setAttribute("AliasEntry", "true");
				}				
				
				// If neither lookup found the object, mo is null here and the exception is caught
				// below, giving the "onerror" forward.
				String displayDeviceName=mo.getDisplayName();
				request.setAttribute("displayName",displayDeviceName);
				String instance 	= request.getParameter("instance");
				String interfaceName = request.getParameter("interface");
				request.setAttribute("Instance", instance);
				// A non-empty interface name turns the title into "device - interface"; the
				// Instance attribute holds the same value either way.
				if(interfaceName !=null && !(interfaceName.equals(""))){
					request.setAttribute("Instance",instance);
					request.setAttribute("Interface", interfaceName);
					request.setAttribute("displayName", displayDeviceName+" - "+interfaceName);
				}
				String queriedReportRange=request.getParameter("range");
		        long queriedReportFtime=-1, queriedReportTtime=-1;
                String startTime,endTime;
		        // Without a named range the explicit bounds are used; a missing startTime or
		        // endTime stays -1, shown in the label as the Date one millisecond before the
		        // epoch, and a non-numeric value makes parseLong throw into the error path.
		        if(queriedReportRange==null) {
			         startTime=request.getParameter("startTime");
                     endTime=request.getParameter("endTime");
                     if (startTime!=null) queriedReportFtime=Long.parseLong(startTime);
                     if (endTime!=null) queriedReportTtime=Long.parseLong(endTime);		            
		            
		            queriedReportRange=request.getParameter("range");
			        request.setAttribute("TimePeriod",NmsUtil.GetString("webclient.devices.details.avail.from") + "  "+new Date(queriedReportFtime)+"     "+NmsUtil.GetString("webclient.devices.details.avail.to")+"  "+new Date(queriedReportTtime));
		       }else{
			        String timePeriod = queriedReportRange;
			        // Names are matched ignoring case only to pick a label; an unknown range name
			        // is shown as given.
			        if(queriedReportRange.equalsIgnoreCase("Last7Days")) {
			            timePeriod = NmsUtil.GetString("webclient.devices.details.avail.7days");
			        }else if(queriedReportRange.equalsIgnoreCase("Last30Days")) {
			            timePeriod = NmsUtil.GetString("webclient.devices.details.avail.30days");
			        }else if(queriedReportRange.equalsIgnoreCase("Today")) {
			            timePeriod = NmsUtil.GetString("webclient.devices.details.avail.today");
			        }else if(queriedReportRange.equalsIgnoreCase("Yesterday")) {
			            timePeriod = NmsUtil.GetString("webclient.devices.details.avail.yday");
			        }else if(queriedReportRange.equalsIgnoreCase("ThisMonth")) {
			            timePeriod = NmsUtil.GetString("webclient.devices.details.avail.thismonth");
			        }
			        request.setAttribute("TimePeriod",timePeriod);
		    }
		   
            long todayFtime,yesterdayFtime,last7DaysFtime,last30DaysFtime,thisMonthFtime;
            long todayTtime,last7DaysTtime,last30DaysTtime,thisMonthTtime;
            
            Date today              = new Date();
	        Date now	            = new Date();
            // Moves "today" to the start of the current local day by zeroing hours, minutes,
            // seconds and milliseconds; "now" keeps the current time.
            today.setHours(0);
	        today.setMinutes(0);
	        today.setSeconds(0);
	        today.setTime((today.getTime() / 1000) * 1000);
                	        
            // Today runs from local midnight to the current instant, e.g. at 14:30 it covers 14.5
            // hours.
            todayFtime  = today.getTime();
            todayTtime  = now.getTime();
		    
	        request.setAttribute("TodayReportProps", availStats.getAvailability(deviceName,instance,todayFtime,todayTtime)); 
            // The queried bounds take a fixed period's values only on an exact-case match of its
            // name; any other range name leaves them at -1.
            if(queriedReportRange!=null && queriedReportRange.equals("Today")){
				queriedReportFtime = todayFtime;
				queriedReportTtime = todayTtime;
			}
                
            // Yesterday is the whole day before today's midnight, ending at todayFtime rather than
            // at the current time.
            yesterdayFtime  = todayFtime  - oneDayMs;
                	    
	        request.setAttribute("YesterdayReportProps", availStats.getAvailability(deviceName,instance,yesterdayFtime,todayFtime));

            if(queriedReportRange!=null && queriedReportRange.equals("Yesterday")){
				queriedReportFtime = yesterdayFtime;
				queriedReportTtime = todayFtime;
			}		    

            // The 7-day window is measured back from now, not from midnight, i.e. now minus
            // 604800000 ms.
            last7DaysFtime  = todayTtime - oneWeekMs;
            last7DaysTtime  = todayTtime;
                	        
	        request.setAttribute("Last7DaysReportProps", availStats.getAvailability(deviceName,instance,last7DaysFtime,todayTtime));
            		    
            if(queriedReportRange!=null && queriedReportRange.equals("Last7Days")){
				queriedReportFtime = last7DaysFtime;
				queriedReportTtime = last7DaysTtime;
		    }

            // Likewise measured back from now: now minus 2592000000 ms.
            last30DaysFtime = todayTtime - oneMonthMs;
            last30DaysTtime = todayTtime;
            
		    request.setAttribute("Last30DaysReportProps", availStats.getAvailability(deviceName,instance,last30DaysFtime,todayTtime));
            if(queriedReportRange!=null && queriedReportRange.equals("Last30Days")){
				queriedReportFtime = last30DaysFtime;
				queriedReportTtime = last30DaysTtime;
			}			

            // today still holds local midnight, so day-of-month 1 gives midnight on the first of
            // this month; this comes after the day-based ranges because it changes today, while
            // todayFtime already keeps the earlier value.
            today.setDate(1);
                	        
            thisMonthFtime =  today.getTime();
            thisMonthTtime =  now.getTime();
            
            request.setAttribute("ThisMonthReportProps", availStats.getAvailability(deviceName,instance,thisMonthFtime,thisMonthTtime));
            if(queriedReportRange!=null && queriedReportRange.equals("ThisMonth")){
				queriedReportFtime = thisMonthFtime;
				queriedReportTtime = thisMonthTtime;
			}
				
		    // Statistics and availability for the queried period are fetched in separate calls
		    // with the same bounds, which are -1 wherever no period or explicit time was given.
		    request.setAttribute("QueriedReportStatistics",availStats.getAvailabilityStatistics(deviceName,instance,queriedReportFtime,queriedReportTtime).getDataVector());
            Properties prop= new Properties();
            prop = availStats.getAvailability(deviceName,instance,queriedReportFtime,queriedReportTtime); 
         
         Properties graphProperties = new Properties();

            // The chart is 250 by 200 with 3D on; every setting is passed as a string.
            graphProperties.setProperty("Width", "250");
            graphProperties.setProperty("Height", "200");
            graphProperties.setProperty("3D", "true");
            graphProperties.setProperty("Alapha", "1.0");
            graphProperties.setProperty("LabelType", "0");

            if(prop!=null){
                request.setAttribute("AvailabilityImagePath", OpManagerChart.storeAvailAsImage(prop,graphProperties,userName,"Avail",session,pout,"OldReport"));
                request.setAttribute("QueriedReportProps", prop);
            }
            else{
                // A null availability result stores the "NODATA" marker in both attributes instead
                // of drawing a chart.
                request.setAttribute("AvailabilityImagePath", "NODATA");
                request.setAttribute("QueriedReportProps", "NODATA");
            }

            return mapping.findForward("deviceAvailabilityReportResult");   
    	}
		catch(Exception e){
			 // Any failure, including a device not found or a bad time parameter, ends here with
			 // the generic no-data message.
			 e.printStackTrace();
             request.setAttribute("errorMsg", NmsUtil.GetString("webclient.devices.details.nodata"));
             return mapping.findForward("onerror");
        }
    } 
}
