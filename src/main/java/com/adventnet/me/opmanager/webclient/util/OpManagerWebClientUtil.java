package com.adventnet.me.opmanager.webclient.util;

import com.adventnet.management.transaction.ConnectionPool;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.Vector;

/**
 * The web client's helpers over the server's data.
 */
public class OpManagerWebClientUtil {

	private static final OpManagerWebClientUtil INSTANCE = new OpManagerWebClientUtil();

	public static OpManagerWebClientUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * The devices in the user's business views as an SQL list of quoted names, for an "in (...)"
	 * clause; null when the user may see none.
	 */
	public String getAgentsForUser(String userName) throws SQLException {
		StringBuffer agents = new StringBuffer();
		for (Iterator it = getAgents(userName).iterator(); it.hasNext();) {
			if (agents.length() > 0) {
				agents.append(',');
			}
			agents.append('\'').append(((String) it.next()).replace("'", "''")).append('\'');
		}
		return agents.length() == 0 ? null : agents.toString();
	}

	/**
	 * The devices in the user's business views: adds their names to sources and returns them as one filter value
	 * of alternatives ("a,b"); null when the user may see none.
	 */
	public String getSources(String userName, Vector sources) {
		StringBuffer names = new StringBuffer();
		try {
			for (Iterator it = getAgents(userName).iterator(); it.hasNext();) {
				String name = (String) it.next();
				sources.add(name);
				if (names.length() > 0) {
					names.append(',');
				}
				names.append(name);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return names.length() == 0 ? null : names.toString();
	}

	/** The current date and time for report file names, such as "2024-03-05_14-30-00". */
	public String getDateString() {
		return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
	}

	/** The range of today (midnight until now), as getTimeRange(period, start, end) gives it. */
	public static java.util.HashMap getTimeRange() {
		return getTimeRange(null, null, null);
	}

	/**
	 * The range of a period: "custom" from start to end, "custom_bv" the whole day of start (dates "yyyy-MM-dd" or
	 * "yyyy-MM-dd H:mm"), "sixhours" the last six hours, "yesterday", "last_7" and "last_30" days, any other id (null:
	 * today) as the graphs' named periods. Keys "StartTime", "EndTime"
	 * (epoch ms), "StartDateDB", "EndDateDB" (Timestamps for SQL), "StartDate", "EndDate" (as pages show them).
	 */
	public static java.util.HashMap getTimeRange(String period, String start, String end) {
		long startTime;
		long endTime;
		if ("custom".equals(period) || ("custom_bv".equals(period) && start != null)) {
			startTime = parseDay("custom".equals(period) ? start : start.trim().split("\\s+")[0]);
			endTime = "custom".equals(period) ? parseDay(end) : startTime + 86400000L - 1000;
		} else if ("sixhours".equals(period)) {
			endTime = System.currentTimeMillis();
			startTime = endTime - 6 * 3600000L;
		} else {
			String id = "yesterday".equals(period) ? "Yesterday" : "last_7".equals(period) ? "Last_7_Days"
				: "last_30".equals(period) ? "Last_30_Days" : period;
			java.util.Properties range = com.adventnet.me.opmanager.server.util.OpManagerChartUtil.getInstance().getTimeForGraph(id);
			startTime = Long.parseLong(range.getProperty("startTime"));
			endTime = Long.parseLong(range.getProperty("endTime"));
		}
		SimpleDateFormat shown = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		java.util.HashMap timeRange = new java.util.HashMap();
		timeRange.put("StartTime", Long.valueOf(startTime));
		timeRange.put("EndTime", Long.valueOf(endTime));
		timeRange.put("StartDateDB", new java.sql.Timestamp(startTime));
		timeRange.put("EndDateDB", new java.sql.Timestamp(endTime));
		timeRange.put("StartDate", shown.format(new Date(startTime)));
		timeRange.put("EndDate", shown.format(new Date(endTime)));
		return timeRange;
	}

	private static long parseDay(String text) {
		long time = INSTANCE.getDateInLong(text);
		if (time == 0 && text != null) {
			try {
				time = new SimpleDateFormat("yyyy-MM-dd").parse(text.trim()).getTime();
			} catch (ParseException e) {
				time = 0;
			}
		}
		return time;
	}

	/** The current date and time in the SimpleDateFormat pattern, in the time zone (the default one when none is given). */
	public String getCurrentDate(String pattern, String timeZone) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		if (timeZone != null && !timeZone.equals("")) {
			format.setTimeZone(TimeZone.getTimeZone(timeZone));
		}
		return format.format(new Date());
	}

	/**
	 * The time of a date and hour as the graph pages send it ("yyyy-MM-dd H:mm", e.g. "2024-03-05 9:00") in epoch
	 * milliseconds; 0 when there is no text or it is no such time.
	 */
	public long getDateInLong(String dateAndHour) {
		if (dateAndHour == null) {
			return 0;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd H:mm");
		format.setLenient(false);
		try {
			return format.parse(dateAndHour.trim()).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** Whether the user signs in as a customer, who sees only the devices of the business views given to him. */
	public boolean isCustomerLogin(String userName) throws SQLException {
		PreparedStatement stmt = ConnectionPool.getInstance().getConnection().prepareStatement(
			"select ISCUSTOMER from Users where USERNAME = ?");
		try {
			stmt.setString(1, userName);
			ResultSet rs = stmt.executeQuery();
			return rs.next() && rs.getBoolean(1);
		} finally {
			stmt.close();
		}
	}

	/** The names of the devices in the user's business views, in name order. */
	public Vector getAgents(String userName) throws SQLException {
		Vector agents = new Vector();
		PreparedStatement stmt = ConnectionPool.getInstance().getConnection().prepareStatement(
			"select distinct MapSymbol.OBJNAME from MapSymbol, UserBusinessViews where "
			+ "MapSymbol.MAPNAME = UserBusinessViews.BVNAME and UserBusinessViews.USERNAME = ? order by MapSymbol.OBJNAME");
		try {
			stmt.setString(1, userName);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				agents.add(rs.getString(1));
			}
		} finally {
			stmt.close();
		}
		return agents;
	}

	/**
	 * The text without its ASCII control characters (line breaks, tabs, ...), which a device may send in its
	 * description and which break the page; replaced by spaces when replaceWithSpace is set, else dropped. Null
	 * stays null.
	 */
	public String removeAsciiChars(String text, boolean replaceWithSpace) {
		if (text == null) {
			return null;
		}
		StringBuffer result = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < 32 || c == 127) {
				if (replaceWithSpace) {
					result.append(' ');
				}
			} else {
				result.append(c);
			}
		}
		return result.toString();
	}

	/**
	 * The business views (their group names, e.g. "Servers_bvgroup") the user is given (UserBusinessViews); null
	 * when the user is given none.
	 */
	public Vector getBusinessViews(String userName) {
		Vector views = new Vector();
		try {
			PreparedStatement stmt = ConnectionPool.getInstance().getConnection().prepareStatement(
				"select BVNAME from UserBusinessViews where USERNAME = ? order by BVNAME");
			try {
				stmt.setString(1, userName);
				ResultSet rs = stmt.executeQuery();
				while (rs.next()) {
					views.add(rs.getString(1));
				}
			} finally {
				stmt.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return views.isEmpty() ? null : views;
	}

	/** The map IDs of the business views, in lower case as the trees compare them. */
	public Vector generateMapList(Vector businessViews) {
		Vector maps = new Vector();
		for (int i = 0; i < businessViews.size(); i++) {
			maps.add(((String) businessViews.elementAt(i)).toLowerCase());
		}
		return maps;
	}

	/**
	 * The groups of a tab's tree the pages list: "array", the IDs of the tab's groups in their order (the Maps tab:
	 * infrastructure, networks and business views, a customer only the business views; any other tab: the tab's own
	 * node), and "tab", the tab.
	 */
	public static java.util.Properties getSelectedNodes(String tab, boolean isCustomer) {
		java.util.Properties props = new java.util.Properties();
		String[] nodes;
		if (tab.equals("Maps")) {
			nodes = isCustomer ? new String[] {"BusinessView.netmap"}
				: new String[] {"InfrastructureView.netmap", "NetworksView.netmap", "BusinessView.netmap"};
		} else {
			nodes = new String[] {tab};
		}
		props.put("array", nodes);
		props.setProperty("tab", tab);
		return props;
	}

	/**
	 * Takes the selected tab and node of the request (parameters) into the request attributes and the session, so
	 * the tiles of the page and later requests see them.
	 */
	public void initializeParams(javax.servlet.http.HttpServletRequest request) {
		String[] names = {"selectedTab", "selectedNode"};
		for (int i = 0; i < names.length; i++) {
			String value = request.getParameter(names[i]);
			if (value != null) {
				request.setAttribute(names[i], value);
				request.getSession().setAttribute(names[i], value);
			}
		}
	}
}
