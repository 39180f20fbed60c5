// Stand-in for the server's WMI client: runs a WMI query described by WMIDataFetcherUtil.getDataFetcherProps.
package com.adventnet.me.opmanager.wmi;

import java.util.Properties;

import javax.swing.table.DefaultTableModel;

public interface WMIDataFetcherInterface {

    /** One row per object of the class that meets the criteria, one column per attribute asked for. */
    DefaultTableModel getWMIDataAsTableModel(Properties dataFetcherProps) throws WMIDataException;
}
