package com.adventnet.me.opmanager.webclient.devices;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.nms.util.NmsUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * The URL monitors of a device for its snapshot: their status, latest response time and today's availability, which
 * come from the polls of their response time (policy URLResponseTime, a poll the URL did not answer records -1).
 */
public class UrlDetailsHandler {

	private static final UrlDetailsHandler INSTANCE = new UrlDetailsHandler();

	/** URLs longer than this are cut for display. */
	private static final int SHOWN_LENGTH = 30;

	public static UrlDetailsHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * First the status of the device's URL monitors ("urlStatusIcon", "urlStatusMsg", counting those whose status is
	 * not 5 as down), then one entry per URL monitor by display name: "name", "displayName", "url", "compactURL" (cut
	 * to 30 characters), "status", "bgColor" and "smallIconName" of the status, "RESPONSETIME" of the latest poll
	 * ("NA" when it got no answer) and "availPercentage", the share of today's polls answered.
	 */
	public Vector getURLPropertiesForDevice(String deviceName, HttpServletRequest request) {
		Vector result = new Vector();
		Properties statusMsg = new Properties();
		result.add(statusMsg);
		int down = 0;
		try {
			PreparedStatement ps = ConnectionPool.getInstance().getConnection().prepareStatement(
				"SELECT u.NAME, u.DISPLAYNAME, u.URL, u.STATUS, s.COLOR, s.STATUSICON FROM URLMonitor u"
				+ " LEFT JOIN Severity s ON s.VAL = u.STATUS WHERE u.DEVICENAME = ? ORDER BY u.DISPLAYNAME");
			try {
				ps.setString(1, deviceName);
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					Properties url = new Properties();
					String address = rs.getString(3);
					url.setProperty("name", rs.getString(1));
					url.setProperty("displayName", rs.getString(2));
					url.setProperty("url", address);
					url.setProperty("compactURL", address.length() > SHOWN_LENGTH ? address.substring(0, SHOWN_LENGTH - 3) + "..." : address);
					url.setProperty("status", rs.getString(4));
					url.setProperty("bgColor", rs.getString(5) == null ? "" : rs.getString(5));
					url.setProperty("smallIconName", rs.getString(6) == null ? "" : rs.getString(6));
					if (rs.getInt(4) != 5) {
						down++;
					}
					result.add(url);
				}
				rs.close();
			} finally {
				ps.close();
			}
			for (int i = 1; i < result.size(); i++) {
				try {
					setPollValues((Properties) result.get(i));
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		int total = result.size() - 1;
		statusMsg.setProperty("urlStatusIcon", "/webclient/devices/images/servicestatus" + (down > 0 ? 4 : 5) + ".gif");
		if (total == 0) {
			statusMsg.setProperty("urlStatusMsg", NmsUtil.GetString("webclient.devices.snapshot.nourlmonitors"));
		} else if (down > 0) {
			statusMsg.setProperty("urlStatusMsg", MessageFormat.format(
				NmsUtil.GetString("webclient.devices.snapshot.monitor.process.errstatus"), new Object[] {total + "", down + ""}));
		} else {
			statusMsg.setProperty("urlStatusMsg", MessageFormat.format(
				NmsUtil.GetString("webclient.devices.snapshot.monitor.process.errstatus1"), new Object[] {total + ""}));
		}
		return result;
	}

	private void setPollValues(Properties url) throws SQLException {
		String responseTime = "NA";
		String availability = "0.0";
		PreparedStatement ps = ConnectionPool.getInstance().getConnection().prepareStatement(
			"SELECT ID, LASTTIMEVALUE FROM PolledData WHERE PARENTOBJ = ? AND POLICYNAME = 'URLResponseTime'");
		try {
			ps.setString(1, url.getProperty("name"));
			ResultSet rs = ps.executeQuery();
			if (rs.next() && rs.getLong(2) > 0) {
				long pollId = rs.getLong(1);
				long lastTime = rs.getLong(2);
				double last = sample("SELECT VAL FROM " + table(lastTime) + " WHERE POLLID = ? AND TTIME = ?", pollId, lastTime);
				if (last >= 0) {
					responseTime = Math.round(last) + " ms";
				}
				double answered = sample("SELECT 100.0 * SUM(CASE WHEN VAL >= 0 THEN 1 ELSE 0 END) / COUNT(*) FROM "
					+ table(System.currentTimeMillis()) + " WHERE POLLID = ? AND TTIME >= ?", pollId, startOfToday());
				if (answered >= 0) {
					availability = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US)).format(answered);
				}
			}
			rs.close();
		} finally {
			url.setProperty("RESPONSETIME", responseTime);
			url.setProperty("availPercentage", availability);
			ps.close();
		}
	}

	/** The one value the query gives for the poll and time; -1 when it gives none. */
	private double sample(String sql, long pollId, long time) throws SQLException {
		PreparedStatement ps = ConnectionPool.getInstance().getConnection().prepareStatement(sql);
		try {
			ps.setLong(1, pollId);
			ps.setLong(2, time);
			ResultSet rs = ps.executeQuery();
			double value = rs.next() && rs.getObject(1) != null ? rs.getDouble(1) : -1;
			rs.close();
			return value;
		} finally {
			ps.close();
		}
	}

	/** The daily statistics table of the day of the time. */
	private String table(long time) {
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(time);
		return "STATSDATA" + (day.get(Calendar.MONTH) + 1) + "_" + day.get(Calendar.DAY_OF_MONTH) + "_" + day.get(Calendar.YEAR);
	}

	private long startOfToday() {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day.getTimeInMillis();
	}
}
