/*
 * Builds a device availability summary page from a device name, optionally narrowed to one
 * interface and instance. The managed object is looked up by name through TopoAPI to get its
 * display name. A time-period label is built from the range parameter or from explicit start and
 * end times. Availability is then computed over five fixed windows: today, yesterday, last 7 days,
 * last 30 days and this month. Whichever window matches the range also becomes the queried period,
 * used for detailed statistics and a chart image. Any exception forwards to "onerror".
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.me.opmanager.server.report.AvailabilityStatistics;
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

/**
 * Generates Availability Report.
 */
public class DeviceAvailabilityReportAction extends Action {
    public DeviceAvailabilityReportAction() {

    }

    public ActionForward execute(ActionMapping actionmapping, ActionForm actionform,
        HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse) {
        try {
            String s = (String) httpservletrequest.getSession().getAttribute("userName");
            HttpSession httpsession = httpservletrequest.getSession();
            httpservletresponse.setContentType("text/html;charset=UTF-8");
            PrintWriter out = httpservletresponse.getWriter();
            AvailabilityStatistics availdata = AvailabilityStatistics.getInstance();
            String deviceName = httpservletrequest.getParameter("deviceName");
            httpservletrequest.setAttribute("DeviceName", deviceName);

            TopoAPI topoAPI = (TopoAPI) NmsUtil.getAPI("TopoAPI");
            ManagedObject mangedObject = null;
            try {
                if (topoAPI != null) {
                    mangedObject = topoAPI.getByName(deviceName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When no object is found, this call throws, and the outer catch forwards to
            // "onerror".
            String displayName = mangedObject.getDisplayName();
            httpservletrequest.setAttribute("displayName", displayName);

            String instance = httpservletrequest.getParameter("instance");
            String intf = httpservletrequest.getParameter("interface");
            httpservletrequest.setAttribute("Instance", instance);
            // With an interface, the display name becomes "<display> - <interface>", e.g. "router1
            // - eth0".
            if (intf != null && !intf.equals("")) {
                httpservletrequest.setAttribute("Instance", instance);
                httpservletrequest.setAttribute("Interface", intf);
                httpservletrequest.setAttribute("displayName", new StringBuffer().append(displayName).append(" - ").append(intf).toString());
            }

            long startTime = -1L;
            long endTime = -1L;
            String duration = httpservletrequest.getParameter("range");
            // Without a range, start and end are read as epoch milliseconds, and a missing one
            // stays -1. Because duration remains null, none of the fixed windows below replaces
            // them.
            if (duration == null) {
                String startTimeStr = httpservletrequest.getParameter("startTime");
                String endTimeStr = httpservletrequest.getParameter("endTime");
                if (startTimeStr != null) {
                    startTime = Long.parseLong(startTimeStr);
                }
                if (endTimeStr != null) {
                    endTime = Long.parseLong(endTimeStr);
                }
                duration = httpservletrequest.getParameter("range");
                httpservletrequest.setAttribute("TimePeriod", new StringBuffer().append(NmsUtil.GetString("webclient.devices.details.avail.from")).append("  ").append(new Date(startTime)).append("     ").append((NmsUtil.GetString("webclient.devices.details.avail.to"))).append("  ").append(new Date(endTime)).toString());

            } else {

                String time = duration;
                // Known range names are matched ignoring case and mapped to localized labels. An
                // unknown name is shown as given and leaves the queried start and end at -1.
                if (duration.equalsIgnoreCase("Last7Days")) {
                    time = NmsUtil.GetString("webclient.devices.details.avail.7days");
                } else if (duration.equalsIgnoreCase("Last30Days")) {
                    time = NmsUtil.GetString("webclient.devices.details.avail.30days");
                } else if (duration.equalsIgnoreCase("Today")) {
                    time = NmsUtil.GetString("webclient.devices.details.avail.today");
                } else if (duration.equalsIgnoreCase("Yesterday")) {
                    time = NmsUtil.GetString("webclient.devices.details.avail.yday");
                } else if (duration.equalsIgnoreCase("ThisMonth")) {
                    time = NmsUtil.GetString("webclient.devices.details.avail.thismonth");
                }
                httpservletrequest.setAttribute("TimePeriod", time);
            }
            long starttime = -1L;
            long endtime = -1L;
            java.util.Date d1 = new java.util.Date();
            java.util.Date dd = new java.util.Date();

            // d1 becomes today's midnight in local time and dd stays at now, so the first window
            // runs from midnight to now.
            d1.setHours(0);
            d1.setMinutes(0);
            d1.setSeconds(0);

            starttime = d1.getTime();
            endtime = dd.getTime();

            httpservletrequest.setAttribute("TodayReportProps", availdata.getAvailability(deviceName, instance, starttime, endtime));

            if (duration != null && duration.equalsIgnoreCase("Today")) {
                startTime = starttime;
                endTime = endtime;
            }

            // Yesterday is the 86,400,000 ms before today's midnight, ending at midnight.
            httpservletrequest.setAttribute("YesterdayReportProps", availdata.getAvailability(deviceName, instance, starttime - 24 * 60 * 60 * 1000L, starttime));
            if (duration != null && duration.equalsIgnoreCase("Yesterday")) {
                startTime = starttime - 24 * 60 * 60 * 1000L;
                endTime = starttime;
            }

            // Seven days is 604,800,000 ms back from now. The long factor keeps the product in
            // long arithmetic.
            starttime = endtime - 7 * 24 * 60 * 60 * 1000L;
            httpservletrequest.setAttribute("Last7DaysReportProps", availdata.getAvailability(deviceName, instance, starttime, endtime));
            if (duration != null && duration.equalsIgnoreCase("Last7Days")) {
                startTime = starttime;
                endTime = endtime;
            }

            // Thirty days is 2,592,000,000 ms, which exceeds the int range. Multiplying by the
            // long 1000L keeps it correct.
            starttime = endtime - 30 * 24 * 60 * 60 * 1000L;
            httpservletrequest.setAttribute("Last30DaysReportProps", availdata.getAvailability(deviceName, instance, starttime, endtime));
            if (duration != null && duration.equalsIgnoreCase("Last30Days")) {
                startTime = starttime;
                endTime = endtime;
            }
            //This Month

            d1.setDate(1);
            // d1 still holds today's midnight, and setting the day to 1 moves it to the first of
            // the month.
            starttime = d1.getTime();
            endtime = dd.getTime();

            httpservletrequest.setAttribute("ThisMonthReportProps", availdata.getAvailability(deviceName, instance, starttime, endtime));
            if (duration != null && duration.equalsIgnoreCase("ThisMonth")) {
                startTime = starttime;
                endTime = endtime;
            }

            //Queried Period

            httpservletrequest.setAttribute("QueriedReportStatistics", availdata.getAvailabilityStatistics(deviceName, instance, startTime, endTime).getDataVector());

            Properties availProps = new Properties();

            // A null result sets both the image path and the queried properties to "NODATA" for
            // the view.
            Properties availDistProps = availdata.getAvailability(deviceName, instance, startTime, endTime);

            Properties chartProps = new Properties();
            chartProps.setProperty("Width", "250");
            chartProps.setProperty("Height", "200");
            chartProps.setProperty("3D", "true");
            chartProps.setProperty("Alapha", "1.0");
            chartProps.setProperty("LabelType", "0");
            if (availDistProps != null) {
                // The chart is drawn 250 by 200 in 3D, for the session user, and written through
                // the response writer.
                httpservletrequest.setAttribute("AvailabilityImagePath", OpManagerChart.storeAvailAsImage(availDistProps, chartProps, s, "Avail", httpsession, out));
                httpservletrequest.setAttribute("QueriedReportProps", availDistProps);
            } else {
                httpservletrequest.setAttribute("AvailabilityImagePath", "NODATA");
                httpservletrequest.setAttribute("QueriedReportProps", "NODATA");
            }

            return actionmapping.findForward("deviceAvailabilityReportResult");

        } catch (Exception e) {
            e.printStackTrace();
            return actionmapping.findForward("onerror");
        }
    }
}
