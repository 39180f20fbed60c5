package com.adventnet.me.opmanager.webclient.util;

import com.adventnet.management.transaction.ConnectionPool;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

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
}
