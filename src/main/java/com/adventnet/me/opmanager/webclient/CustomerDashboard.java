package com.adventnet.me.opmanager.webclient;

import com.adventnet.nms.fe.alert.AlertCountData;
import com.adventnet.nms.fe.alert.AlertFE;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.webclient.common.StatusIconConfigurationPopulator;
import com.adventnet.nms.webclient.common.WebFrameworkUtil;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Element;

/**
 * The dashboard of a customer user: the snapshot of its business views and the devices in them.
 */
public class CustomerDashboard {

	/**
	 * Sets "dash": the business snapshot of the user's business views with their alarm counts, as the overview
	 * dashboard shows it; and "devices": one Properties per device of sources (name, status image and snapshot url).
	 */
	public void setDashDetails(HttpServletRequest request, HttpServletResponse response, String userName, Vector sources) {
		AlertCountData alertCountData = AlertFE.getAlertSession().getAlertCountData(userName);
		WebFrameworkUtil wfUtil = WebFrameworkUtil.getInstance();
		Element views = wfUtil.getSubRootNode(wfUtil.getRootNode(userName), "BusinessView.netmap");
		Properties viewProps = OpManagerACCPanel.getChildProperties(views, alertCountData);
		Vector dash = new Vector();
		if (viewProps != null) {
			Properties snapshot = new Properties();
			snapshot.put("displayName", NmsUtil.GetString("webclient.dashboard.header.business.snapshot"));
			snapshot.put("list", viewProps.get("totalviews"));
			snapshot.put("treeName", "Business View");
			dash.add(snapshot);
		}
		request.setAttribute("dash", dash);

		TopoAPI topoAPI = (TopoAPI) NmsUtil.getAPI("TopoAPI");
		Vector devices = new Vector();
		for (int i = 0; i < sources.size(); i++) {
			String name = (String) sources.elementAt(i);
			ManagedObject mo = topoAPI.getByName(name);
			if (mo == null) {
				continue;
			}
			Properties device = new Properties();
			device.setProperty("name", name);
			device.setProperty("image", StatusIconConfigurationPopulator.getInstance().getStatusImage(String.valueOf(mo.getStatus())));
			device.setProperty("url", "/devices/objectdetails.do?requestid=SNAPSHOT&name=" + name);
			devices.add(device);
		}
		request.setAttribute("devices", devices);
	}
}
