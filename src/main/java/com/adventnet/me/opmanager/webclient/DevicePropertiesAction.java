/*
 * Applies edits from a device-properties form. Each request parameter that is present becomes one
 * entry in an MO property set, which is sent to the server in one dispatcher request along with an
 * optional dependency. A category change is sent first as its own request, and a high-capacity
 * traffic change also rebuilds interface polling on the cached snapshot object. The reply's flag
 * for a duplicate IP address then selects the output: a device-type change forwards to "snapshot",
 * an "sid" request gets plain text written straight to the response, and any other request
 * forwards to a success or failure page.
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.me.opmanager.server.commlayer.RequestDispatcher;
import com.adventnet.me.opmanager.server.devicetype.ApplyDeviceType;
import com.adventnet.me.opmanager.server.intfmonitoring.IntfTemplatesDBUtil;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.util.NmsUtil;

import java.io.PrintWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DevicePropertiesAction extends Action
{


    /**
     * Absent parameters leave the matching property out, so only fields the form actually sent are
     * changed on the server.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
    	Properties moProps = new Properties();

		String devicename=request.getParameter("devicename");
		String category=request.getParameter("category");
		if(category != null)
		{
			// Sent right away as a separate dispatcher request (type 401), so it takes effect even
			// if the main update later fails.
			changeCategory(devicename,category);
		}
		String portNumber=request.getParameter("TcpPortNumber");
		if(portNumber != null){
			moProps.put("portNumber",portNumber);
	    }
		if(request.getParameter("displayName") != null)
			moProps.put("displayName",URLDecoder.decode(request.getParameter("displayName"),"UTF-8"));
		
	    String ip = request.getParameter("ipAddress");
	    if(ip != null)
	    {
	    	moProps.put("ipAddress", ip);
	    }

	    String netmask= request.getParameter("Netmask");
	    if(netmask != null){
		    	moProps.put("netmask",netmask);
		    }
	    
	    String vendorName = request.getParameter("vendor");
	    if(vendorName != null){
	    	moProps.put("vendorName",vendorName);
	    }
	    String monitoring = request.getParameter("Monitoring");
	    // Monitoring "5" sends pollPeriod "300". A value of "0", "-3" or non-numeric text such as
	    // "abc" (the parse fails and -1 remains) becomes 0, which sends pollPeriod "0" and
	    // pollEnabled "false".
	    int dpollPeriod = -1;
	    if(monitoring != null){
	    	try{
	    		dpollPeriod = Integer.parseInt(monitoring);
			}catch(NumberFormatException nfe){
				nfe.printStackTrace();
			}
			if(dpollPeriod <= 0)
			{
				dpollPeriod = 0;
				moProps.put("pollEnabled","false");
			}
			moProps.put("pollPeriod",""+dpollPeriod*60);
	    }
	    
	    String encoding = request.getParameter("Encoding");
	    if(encoding != null){
	    	moProps.put("encoding",encoding);
		}

	    Properties depProps = null;
	    String dependency = request.getParameter("Dependency");
	    if(dependency != null)
	    {
	    	// A dependency always records its target device with state "Up"; the request carries
	    	// it only when the parameter was sent.
	    	depProps = new Properties();
	    	depProps.setProperty("device",dependency);
	    	depProps.setProperty("dependency","Up");
	    }
	    
	    String hcTraffic = request.getParameter("hcTraffic");
	    if(hcTraffic != null)
	    {
	    	moProps.put("hcTraffic",hcTraffic);
	    	// new Boolean(String) is true only for "true" in any case. Interface polling is
	    	// cleared before it is added again, so polls are rebuilt under the new setting and not
	    	// added on top of the old ones.
	    	OpManagerObject snapshotObject=DeviceSnapshot.getInstance().getMO(devicename);
			IntfTemplatesDBUtil intfUtil = IntfTemplatesDBUtil.getInstance();
			snapshotObject.setHcTraffic(new Boolean(hcTraffic));
			intfUtil.clearInterfacePDs(snapshotObject);
			intfUtil.addPollForInterfaces(snapshotObject);
	    	
	    }
	    
	    String type = request.getParameter("type");
		if(type != null)
		{
			moProps.put("type", type);
	    }
	    
		Properties request_properties = new Properties();
		request_properties.setProperty("OBJECT_NAME",devicename);
		request_properties.put("MO_PROPERTIES",moProps);
		if(depProps != null)
			request_properties.put("DEPENDENCY",depProps);
		// This update is sent before any of the branches below, so it is applied whichever output
		// is chosen.
		Properties result = RequestDispatcher.getInstance().getResultForRequest(request_properties, 204, 1);
		// new Boolean(String) gives false for null or any text other than "true", so a reply
		// without the flag is read as no duplicate IP.
		boolean doesIPExists = new java.lang.Boolean(result.getProperty("isIpAddressExist")).booleanValue();
		
		String fwdStr = "successMssg";
		// This branch is checked first and returns, so a request that also has "sid" gets no
		// plain-text reply.
		if(request.getParameter("changeDeviceType") != null)
		{
			if(isTypeChanged(devicename,type))
			{
				try{
					new ApplyDeviceType().applyDeviceType(devicename,type);
				}catch(Exception ex)
				{
					ex.printStackTrace();
					request.setAttribute("failuremsg",NmsUtil.GetString("webclient.devices.snapshot.errormsglogs"));
					return mapping.findForward("failureMssg");
				}	
			}
			request.setAttribute("successmsg",NmsUtil.GetString("webclient.devices.snapshot.successmsgs"));
			request.setAttribute("name",devicename);
			return mapping.findForward("snapshot");
		}
		
		// For "sid" requests a text body is written and null is returned, because there is no page
		// to forward to.
		if(request.getParameter("sid") != null)
		{
			PrintWriter writer = response.getWriter();
			if(doesIPExists)
			{
				String devNameWithExistingIP = result.getProperty("deviceNameWithExistIP");
				String devDisplayNameWithExistingIP = result.getProperty("devDispNameWithExistIP");
				String nameParam = devNameWithExistingIP == null ? null : URLEncoder.encode(devNameWithExistingIP, "UTF-8");
				String displayNameHtml = escapeHtml(devDisplayNameWithExistingIP);
				// Both the encoded device name and the display name are HTML-escaped before they
				// go into the link markup. Then the message format fills the link and the escaped
				// display name into its placeholders.
				String anchorHyperLink = "<b><a style=\"color:#0A4687\"  href=\"/devices/objectdetails.do?requestid=SNAPSHOT&name="+escapeHtml(nameParam)+"\">"+displayNameHtml+"</a></b>";
				Object args[] = {anchorHyperLink,displayNameHtml};
				String message=MessageFormat.format(NmsUtil.GetString("webclient.devices.devicesnapprops.ipexists"),args);
				writer.println("ipaddressexists,"+message);
			}
			else
			{
				// doesIPExists is false here, so this always prints "true".
				writer.println(!doesIPExists);
			}
			writer.flush();
			return null;
		}
		else
		{
			// A duplicate IP forwards to "failureMssg" with an error and a reload flag; otherwise
			// the page goes to "successMssg".
			if(doesIPExists)
			{
					fwdStr = "failureMssg";
					request.setAttribute("error", NmsUtil.GetString("webclient.devices.deviceprops.ipexists"));
					request.setAttribute("reload", "true");
			}
			return mapping.findForward(fwdStr);
		}
		
	}
	/**
	 * The request names the device under "name" and uses the device name itself as the key that
	 * carries the new category.
	 */
	private void changeCategory(String devicename, String category) 
	{
		Properties properties = new Properties();
		int connectionType = 401;
		RequestDispatcher dispatcher = RequestDispatcher.getInstance();
		properties.setProperty("name",devicename);
		properties.put(devicename,category);
		dispatcher.getResultForRequest(properties,connectionType,1);
	}
	private boolean isCategoryChanged(OpManagerObject op,String devicename,String category)
	{
		boolean isCatChanged=false;
		if(op.getCategory().equalsIgnoreCase(category))
			isCatChanged=true;
		return isCatChanged; 
	}
	private boolean isTypeChanged(String devicename,String type)
	{
		OpManagerObject snapshotObject=DeviceSnapshot.getInstance().getMO(devicename);
		boolean isTypeChanged=false;
		if(snapshotObject.getType().equalsIgnoreCase(type))
			isTypeChanged=true;
		return isTypeChanged;
	}
	private boolean ipIsChanged(HttpServletRequest request,String ip_address)
	{
		Properties mo_prop = new Properties();
		mo_prop.setProperty("ObjectName",request.getParameter("devicename"));
		Properties moProps = (Properties)((RequestDispatcher.getInstance().getResultForRequest(mo_prop,203,1)).get("MO_PROPERTIES"));
		String oldIP = moProps.getProperty("ipAddress","");
		if(oldIP.equalsIgnoreCase(ip_address))
			return false;
		return true;
	}
	private boolean isHcTChanged(OpManagerObject op,boolean hcTraffic)
	{
		return (op.getHcTraffic() != hcTraffic);
	}
	/**
	 * Replaces the five HTML-special characters with entities and copies every other character:
	 * for example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Null input returns null.
	 */
	private static String escapeHtml(String value)
	{
		if(value == null)
			return null;
		StringBuilder sb = new StringBuilder(value.length());
		for(int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch(c)
			{
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
