package com.adventnet.me.opmanager.webclient.reports;

import com.adventnet.nms.util.NmsUtil;

/**
 * The report pages' details: the display names of their time periods.
 */
public class ReportDetailsHandler {

	private static final ReportDetailsHandler INSTANCE = new ReportDetailsHandler();

	/** The time period ids of the report and graph pages and the message keys of their display names. */
	private static final String[][] TIME_PERIODS = {
		{"twelvehours", "webclient.reports.timeframe.last12hrs"},
		{"twfourhours", "webclient.reports.timeframe.last24hrs"},
		{"Today", "webclient.reports.topN.today"},
		{"Yesterday", "webclient.reports.topN.yesterday"},
		{"thisweek", "webclient.reports.timeframe.thisweek"},
		{"thismonth", "webclient.reports.timeframe.thismonth"},
		{"Last_7_Days", "webclient.reports.topN.last7days"},
		{"Last_30_Days", "webclient.reports.topN.last30days"},
		{"Last_60_Days", "webclient.reports.timeframe.last60days"},
		{"Last_90_Days", "webclient.reports.timeframe.last90days"},
		{"Last_Month", "webclient.reports.timeframe.lastmonth"},
		{"custom", "webclient.reports.topN.custperiod"}};

	public static ReportDetailsHandler getInstance() {
		return INSTANCE;
	}

	/** The display name of a time period id ("Today", "Last_7_Days", "custom", ...); an unknown id as it is. */
	public String getTimeListDisplayValue(String timePeriod) {
		for (String[] period : TIME_PERIODS) {
			if (period[0].equals(timePeriod)) {
				return NmsUtil.GetString(period[1]);
			}
		}
		return timePeriod;
	}
}
