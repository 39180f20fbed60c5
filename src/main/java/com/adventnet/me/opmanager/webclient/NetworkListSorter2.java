/*
 * Orders Properties entries by their "displayName" value with String.compareTo, which is
 * case-sensitive, so uppercase names sort before lowercase.
 */
package com.adventnet.me.opmanager.webclient;

import java.util.Comparator;
import java.util.Properties;

class NetworkListSorter2 implements Comparator
{
        public int compare (Object o1, Object o2)
        {
        Properties one=(Properties)o1;
        Properties two=(Properties)o2;
                return one.getProperty("displayName").compareTo(two.getProperty("displayName"));
        }
}
