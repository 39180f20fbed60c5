package com.adventnet.me.opmanager.webclient.map.settings;

import com.adventnet.management.transaction.ConnectionPool;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

/**
 * The map settings: the view each user saved for a map, and the services and interfaces a custom category's map
 * shows.
 */
public class MapSettingsUtil {

	private static final MapSettingsUtil INSTANCE = new MapSettingsUtil();

	public static MapSettingsUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * The view the user saved for the map ("layout-sort order", e.g. "Small-Severity", or "List-column"), or null
	 * when the user saved none.
	 */
	public String getSelectedName(String userName, String mapName) throws SQLException {
		PreparedStatement stmt = ConnectionPool.getInstance().getConnection().prepareStatement(
			"select VIEWNAME from MapViewSettings where USERNAME = ? and MAPNAME = ?");
		try {
			stmt.setString(1, userName);
			stmt.setString(2, mapName);
			ResultSet rs = stmt.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} finally {
			stmt.close();
		}
	}

	/** Saves the view as the user's view of the map; true when it is saved. */
	public boolean saveSelectedView(String viewName, String mapName, String userName) {
		try {
			if (updateView("update MapViewSettings set VIEWNAME = ? where USERNAME = ? and MAPNAME = ?", viewName, userName, mapName) == 1) {
				return true;
			}
			return updateView("insert into MapViewSettings (VIEWNAME, USERNAME, MAPNAME) values (?, ?, ?)", viewName, userName, mapName) == 1;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Runs the statement with the view, user and map as its parameters; the rows it changed. */
	private int updateView(String sql, String viewName, String userName, String mapName) throws SQLException {
		PreparedStatement stmt = ConnectionPool.getInstance().getConnection().prepareStatement(sql);
		try {
			stmt.setString(1, viewName);
			stmt.setString(2, userName);
			stmt.setString(3, mapName);
			return stmt.executeUpdate();
		} finally {
			stmt.close();
		}
	}

	/** The services of the devices of a custom server category: one Properties (name, device, service, port) each. */
	public ArrayList getCustomMapServiceDetails(String category) throws SQLException {
		ArrayList services = new ArrayList();
		PreparedStatement stmt = ConnectionPool.getInstance().getConnection().prepareStatement(
			"select s.NAME, s.TARGETNAME, s.SERVICENAME, s.PORT from InetService s, OpManagerObject o"
			+ " where o.NAME = s.TARGETNAME and o.CATEGORY = ? order by s.TARGETNAME, s.SERVICENAME");
		try {
			stmt.setString(1, category);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				Properties service = new Properties();
				service.setProperty("name", rs.getString(1));
				service.setProperty("device", rs.getString(2));
				service.setProperty("service", rs.getString(3));
				service.setProperty("port", String.valueOf(rs.getInt(4)));
				services.add(service);
			}
		} finally {
			stmt.close();
		}
		return services;
	}

	/**
	 * The interfaces of the devices of a custom router or switch category: device name to its interfaces, one
	 * Properties (name, ifIndex, ifDescr) each.
	 */
	public HashMap getCustomMapInterfaceDetails(String category) throws SQLException {
		HashMap interfaces = new HashMap();
		PreparedStatement stmt = ConnectionPool.getInstance().getConnection().prepareStatement(
			"select i.PARENTNODE, i.NAME, i.IFINDEX, i.IFDESCR from SnmpInterface i, OpManagerObject o"
			+ " where o.NAME = i.PARENTNODE and o.CATEGORY = ? order by i.PARENTNODE, i.IFINDEX");
		try {
			stmt.setString(1, category);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				Vector list = (Vector) interfaces.get(rs.getString(1));
				if (list == null) {
					list = new Vector();
					interfaces.put(rs.getString(1), list);
				}
				Properties intf = new Properties();
				intf.setProperty("name", rs.getString(2));
				intf.setProperty("ifIndex", String.valueOf(rs.getInt(3)));
				intf.setProperty("ifDescr", rs.getString(4) == null ? "" : rs.getString(4));
				list.add(intf);
			}
		} finally {
			stmt.close();
		}
		return interfaces;
	}
}
