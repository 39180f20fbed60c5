package com.adventnet.me.opmanager.webclient.reports;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.nms.util.NmsUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.struts.validator.DynaValidatorForm;

/**
 * The report pages' details: the display names of their time periods, and the business views a user may report on.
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

	/**
	 * Fills the form's "bviewList" (map names) and "bviewValList" (their names without the "_bvgroup" ending) with
	 * the user's business views: those assigned to the user, else every business view.
	 */
	public void initBVList(DynaValidatorForm form, String userName) {
		List views = queryNames("SELECT BVNAME FROM UserBusinessViews WHERE USERNAME = ? ORDER BY BVNAME", userName);
		if (views.isEmpty()) {
			views = queryNames("SELECT DISTINCT MAPNAME FROM MapSymbol WHERE MAPNAME LIKE ? ESCAPE '!' ORDER BY MAPNAME", "%!_bvgroup");
		}
		String[] names = (String[]) views.toArray(new String[views.size()]);
		String[] labels = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			labels[i] = names[i].endsWith("_bvgroup") ? names[i].substring(0, names[i].length() - "_bvgroup".length()) : names[i];
		}
		form.set("bviewList", names);
		form.set("bviewValList", labels);
	}

	private static List queryNames(String sql, String value) {
		List names = new ArrayList();
		try {
			PreparedStatement ps = ConnectionPool.getInstance().getConnection().prepareStatement(sql);
			try {
				ps.setString(1, value);
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					names.add(rs.getString(1));
				}
				rs.close();
			} finally {
				ps.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return names;
	}

	/** The display name of a time period id ("Today", "Last_7_Days", "custom", ...); an unknown id as it is. */
	public String getTimeListDisplayValue(String timePeriod) {
		for (int i = 0; i < TIME_PERIODS.length; i++) {
			if (TIME_PERIODS[i][0].equals(timePeriod)) {
				return NmsUtil.GetString(TIME_PERIODS[i][1]);
			}
		}
		return timePeriod;
	}
}
