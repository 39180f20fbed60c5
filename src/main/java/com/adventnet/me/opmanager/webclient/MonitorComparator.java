package com.adventnet.me.opmanager.webclient;

import java.util.Comparator;
import java.util.Properties;

/**
 * Orders the monitor rows of a device snapshot (Properties built by DeviceDetailsHandler) by their display
 * name, ignoring case, then by their graph name, so that monitors of one kind stand together.
 */
public class MonitorComparator implements Comparator {

	public int compare(Object first, Object second) {
		int byDisplayName = text((Properties) first, "displayName").compareToIgnoreCase(text((Properties) second, "displayName"));
		if (byDisplayName != 0) {
			return byDisplayName;
		}
		return text((Properties) first, "name").compareTo(text((Properties) second, "name"));
	}

	private static String text(Properties monitor, String key) {
		String value = monitor.getProperty(key);
		return value == null ? "" : value;
	}
}
