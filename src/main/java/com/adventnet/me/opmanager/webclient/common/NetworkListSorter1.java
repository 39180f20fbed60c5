/*
 * Orders property sets alphabetically by their displayName strings, so the network map entries
 * list in name order.
 */
package com.adventnet.me.opmanager.webclient.common;

import java.util.Comparator;
import java.util.Properties;

class NetworkListSorter1 implements Comparator
{
	public int compare(Object o1, Object o2)
	{
		Properties p1=(Properties)o1;
		Properties p2=(Properties)o2;
		return (p1.getProperty("displayName").compareTo(p2.getProperty("displayName")));
	}
}
