// Stand-in for the server's availability report constants: the periods the report forms offer (ids and display
// names, parallel), the kinds of data they report on, and the hours of the custom period's hour lists.
package com.adventnet.me.opmanager.server.availability;

import com.adventnet.nms.util.NmsUtil;

public interface AvailabilityReportConstants {

    /**
     * Period ids: 16 the last 12 hours, 3 the last 24 hours, 6 today, 7 yesterday, 4 the last 7 days, 5 the last 30
     * days, 8 this week, 9 last week, 10 this month, 11 last month (23 is a custom period).
     */
    String[] PERIOD_LIST = {"16", "3", "6", "7", "4", "5", "8", "9", "10", "11"};

    String[] PERIOD_VALUES = {
        NmsUtil.GetString("webclient.reports.timeframe.last12hrs"),
        NmsUtil.GetString("webclient.reports.timeframe.last24hrs"),
        NmsUtil.GetString("webclient.reports.topN.today"),
        NmsUtil.GetString("webclient.reports.topN.yesterday"),
        NmsUtil.GetString("webclient.reports.topN.last7days"),
        NmsUtil.GetString("webclient.reports.topN.last30days"),
        NmsUtil.GetString("webclient.reports.timeframe.thisweek"),
        NmsUtil.GetString("webclient.reports.timeframe.lastweek"),
        NmsUtil.GetString("webclient.reports.timeframe.thismonth"),
        NmsUtil.GetString("webclient.reports.timeframe.lastmonth")};

    /** Data type ids: 0 business views (offered only beside a selected view), 1 devices, 2 WAN links. */
    String[] DATA_TYPE_LIST = {"0", "1", "2"};

    String[] DATA_TYPE_VALUES = {
        NmsUtil.GetString("webclient.availreport.datatype.bv"),
        NmsUtil.GetString("webclient.availreport.datatype.devices"),
        NmsUtil.GetString("webclient.availreport.datatype.wanlinks")};

    String[] HOUR_LIST = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17",
        "18", "19", "20", "21", "22", "23"};

    String[] HOURLIST_VALUES = {"0.00 AM", "1.00 AM", "2.00 AM", "3.00 AM", "4.00 AM", "5.00 AM", "6.00 AM", "7.00 AM",
        "8.00 AM", "9.00 AM", "10.00 AM", "11.00 AM", "12.00 PM", "13.00 PM", "14.00 PM", "15.00 PM", "16.00 PM",
        "17.00 PM", "18.00 PM", "19.00 PM", "20.00 PM", "21.00 PM", "22.00 PM", "23.00 PM"};
}
