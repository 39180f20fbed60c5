package com.adventnet.me.opmanager.webclient.util;

import com.adventnet.management.transaction.ConnectionPool;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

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
		PreparedStatement stmt = ConnectionPool.getInstance().getConnection().prepareStatement(
			"select distinct MapSymbol.OBJNAME from MapSymbol, UserBusinessViews where "
			+ "MapSymbol.MAPNAME = UserBusinessViews.BVNAME and UserBusinessViews.USERNAME = ?");
		try {
			stmt.setString(1, userName);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				if (agents.length() > 0) {
					agents.append(',');
				}
				agents.append('\'').append(rs.getString(1).replace("'", "''")).append('\'');
			}
		} finally {
			stmt.close();
		}
		return agents.length() == 0 ? null : agents.toString();
	}

	/** The current date and time for report file names, such as "2024-03-05_14-30-00". */
	public String getDateString() {
		return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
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
}
