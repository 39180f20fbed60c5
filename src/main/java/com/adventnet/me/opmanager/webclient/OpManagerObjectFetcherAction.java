/*
 * Builds the device detail page for one managed object as a Struts action. execute finds the
 * object name and request id in the request parameters, then the request attributes, then the
 * session. It stops customer logins from viewing devices outside their agent list. For SNAPSHOT it
 * loads the object's properties through getDeviceData and fills request attributes that depend on
 * the parent category, then forwards to a view. The category branches set the local flags
 * upsDevices and PEnabledDevices, which pick the final forward. UPDATESTATUS refreshes the status
 * through getStatusUpdate, and helpers such as fetchNTServiceDetails and setFileMonitorAttributes
 * write their results straight into the request.
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.me.opmanager.exchange.ConfigureExchangeMonitors;
import com.adventnet.me.opmanager.exchange.ExchangeMonitoringUtil;
import com.adventnet.me.opmanager.ipsla.IPSLADBUtil;
import com.adventnet.me.opmanager.npm.CommonUtil;
import com.adventnet.me.opmanager.npm.NetFlowDetails;
import com.adventnet.me.opmanager.server.category.CategoryHandler;
import com.adventnet.me.opmanager.server.filefolder.FileMonitorDBUtil;
import com.adventnet.me.opmanager.server.hostresource.HRDetails;
import com.adventnet.me.opmanager.server.hostresource.HostResourceAPI;
import com.adventnet.me.opmanager.server.process.ProcessMonitorDBUtil;
import com.adventnet.me.opmanager.server.process.ProcessMonitorUtil;
import com.adventnet.me.opmanager.server.service.NTService;
import com.adventnet.me.opmanager.server.service.NTServicesDBUtil;
import com.adventnet.me.opmanager.server.util.CustomFieldsDBUtil;
import com.adventnet.me.opmanager.server.util.DataCollectionForDevice;
import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;
import com.adventnet.me.opmanager.server.util.LicenseUtil;
import com.adventnet.me.opmanager.server.util.OIDDataUtil;
import com.adventnet.me.opmanager.server.util.OpManagerTimeStamp;
import com.adventnet.me.opmanager.server.util.SuppressAlarmDBUtil;
import com.adventnet.me.opmanager.server.util.VMwareLicenseUtil;
import com.adventnet.me.opmanager.server.util.WindowsMgmtUtil;
import com.adventnet.me.opmanager.server.wineventlog.EventLogUtil;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.me.opmanager.webclient.chart.OpManagerChart;
import com.adventnet.me.opmanager.webclient.devices.IpslaReportsAction;
import com.adventnet.me.opmanager.webclient.devices.UrlDetailsHandler;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.me.opmanager.webclient.util.WebClientGraphUtil;
import com.adventnet.nms.fe.common.ModuleNotInitializedException;
import com.adventnet.nms.fe.map.MapFE;
import com.adventnet.nms.util.GenericUtility;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.webclient.common.WebClientUtil;
import com.adventnet.nms.webclient.fault.alarm.AlarmViewUtil;
import com.adventnet.persistence.DataObject;
import com.manageengine.opmanager.vservers.poll.VIThresholdUtil;
import com.manageengine.opmanager.webclient.common.util.VIWebClientUtil;

import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class OpManagerObjectFetcherAction extends Action
{
/**
 * Property keys that setRequestAttributes copies from a server's properties into request
 * attributes of the same name.
 */
private String moProp[]={"category"};
/**
 * Put in the monitor request attribute for every snapshot that is not a UPS device.
 */
private String monitor[]={"Performance"};
/**
 * Put in the monitor request attribute instead of monitor when the UPS branch has set upsDevices.
 */
private String upsMonitors[]={"Performance"};

/**
 * Returns a forward chosen by request id and category. It returns null when the response was
 * already dispatched: a customer denied access, or an ESXServer snapshot sent to the VM report. It
 * also returns null when the request id is neither SNAPSHOT nor UPDATESTATUS. Most failures while
 * gathering snapshot data go to the nodeviceerror forward with a message naming the object.
 */
public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception
{
	// Start time for the total duration printed to standard output before the SNAPSHOT branch
	// picks its forward.
	long totalStart	= System.currentTimeMillis();

	String printerFriendly	= request.getParameter("printerFriendly");
	ArrayList messages			= new ArrayList(2);
	String user					= (String)request.getSession().getAttribute("userName");
	String name					= request.getParameter("name");
	String requestid			= request.getParameter("requestid");
	String category				= request.getParameter("category");
	String operation			= "Delete Object";
	// Authorization for the Delete Object operation is checked once. The result feeds the
	// authorize attribute and, later, whether the Add-to-map link is offered.
	boolean isAuthorized		= GenericUtility.isAuthorized(user,operation);

	// The SwitchPortMapper add-on decides whether the switch port map is offered. The attribute is
	// always set, to the string true or false.
	if(LicenseUtil.getInstance().isAddonPresent("SwitchPortMapper"))
	{
			request.setAttribute("showSwitchPortMap","true");
	}
	else
	{
			request.setAttribute("showSwitchPortMap","false");
	}
//	Common for all pages.
	request.setAttribute("authorize",isAuthorized+"");

	int upsDevices =0;
	int PEnabledDevices=0;

	// The session supplies the deconfigured flag, the fallback name and request id, sdConfigured
	// and isCustomer.
	HttpSession session	= request.getSession();
	// The content type is set before getWriter so that the writer uses UTF-8. The writer is handed
	// to the chart and snapshot helpers, even on requests that end in a forward.
	response.setContentType("text/html;charset=UTF-8");
	String deconfigured 		= (String) session.getAttribute("deconfigured");
	PrintWriter out 			= response.getWriter();

	// A request attribute replaces the request id only when the parameter is missing or is
	// UPDATESTATUS or SERVICE. An attribute left by an earlier forward can redirect these, while
	// any other parameter value, such as SNAPSHOT, is kept as given.
	if( requestid == null || requestid.equals("UPDATESTATUS") || requestid.equals("SERVICE") )
	{
		String attrRequestId = (String)request.getAttribute("requestid");
		if(attrRequestId != null)
		{
			requestid = attrRequestId;
		}
	}

	// A missing or empty name parameter falls back to the name request attribute.
	if( name == null || name.equals("") )
	{
		name = (String)request.getAttribute("name");
	}

	// Last fallback: name and request id both come from the session, replacing any request id
	// found above so that both come from the same source.
	if(name == null)
	{
		name = (String)session.getAttribute("name");
		requestid = (String)session.getAttribute("requestid");
		String levelString = (String)session.getAttribute("Level");
	}
	// Messages from an earlier action are passed on. failure is set only when there is no success
	// message.
	String success	= (String)request.getAttribute("successmsg");
	request.setAttribute("success",success);

	if(success == null)
	{
		request.setAttribute("failure",(String)request.getAttribute("failuremsg"));
	}

    // No name was found in any of the three sources, so the error page is shown.
    if(name == null)
	{
		OpManagerLogger.printLog(4, "Unable to find the name of the MO. ");
		messages.add("Unable to find the object : "+name);
		request.setAttribute("messages",messages);
		return mapping.findForward("nodeviceerror");
	}

	// A customer login may only view devices in its agent list. For any other device it is
	// forwarded to the message page, and null is returned because the response has already been
	// dispatched.
	if( user != null)
	{
		if(OpManagerWebClientUtil.getInstance().isCustomerLogin(user))
		{
			java.util.Vector agents	= OpManagerWebClientUtil.getInstance().getAgents(user);
			if(!agents.contains(name))
			{
				//Redirect to the message page.
			 	ActionMessages actionErrors		= new ActionMessages();
		        actionErrors.add("message", new ActionMessage("You are not autherized to view this device details page."));
				request.setAttribute("org.apache.struts.action.ACTION_MESSAGE", actionErrors);
				request.getRequestDispatcher("/messagePage.do").forward(request, response);
				return null;
			}
		}
	}

	// AliasEntry carries the MOALIAS server parameter unchanged, or the string false when that
	// parameter is not set.
	String mOAliasMonitors = NmsUtil.getParameter("MOALIAS");
	if(mOAliasMonitors != null)
	{
		request.setAttribute("AliasEntry",NmsUtil.getParameter("MOALIAS"));
	}
	else
	{
		request.setAttribute("AliasEntry","false");
	}

	if("SNAPSHOT".equals(requestid))
	{
		Properties details		= null;
		Hashtable serviceStatus = null;
		// The same value goes to getDeviceData and getRouterGraph.
		int checkFor 			= 216;
		try
		{
			// Null means either no object has this name or getDeviceData caught an exception. Both
			// end at the error forward.
			details = getDeviceData(name,user,checkFor,request,category,session,out);
			if(details == null)
			{
				OpManagerLogger.printLog(1, "Unable to find the name of the MO. ");
				messages.add("Unable to find the object : "+name);
				request.setAttribute("messages",messages);
				return mapping.findForward("nodeviceerror");
			}
			// For types other than ESXServer, getDeviceData has already set parentCategory,
			// status, isSSH and vendorName in this Properties. Every change below is made on that
			// same object, which goes to the page inside details.
			Properties moProps = (Properties)details.get("MO_PROPERTIES");

			String deviceType=moProps.getProperty("type");
			// ESXServer objects get only MO_PROPERTIES from getDeviceData, and their request is
			// dispatched to the VM host snapshot report instead of this page.
			if(deviceType.equals("ESXServer"))
			{
				request.getRequestDispatcher("/reports/vmReports.do?operation=showhostsnapshot&fromAddDevicePage=true&vHostName="+name).forward(request, response);
				return null;
			}
			else
			{
				request.setAttribute("categoryList",WebClientGraphUtil.getInstance().getCategory());
				request.setAttribute("deviceTypeList",getAvailableDevicesType());
				// depProps holds the parallel vectors list and displayList. None is at index 0 and
				// this device is left out; see getDeviceLists.
				Properties depProps = getDeviceLists(session,user,name);
				request.setAttribute("dependencyList",depProps);
				request.setAttribute("vendorList",OIDDataUtil.getInstance().getAllVendorDetails());
				String interfaces =details.getProperty("noOfInterfaces");
				if(interfaces != null)
					request.setAttribute("noOfInterfaces",interfaces);

				String downInterfaces =details.getProperty("noOfDownInterfaces");
				if(downInterfaces != null)
					request.setAttribute("noOfDownInterfaces",downInterfaces);

				moProps.setProperty("sysDescr", OpManagerWebClientUtil.getInstance().removeAsciiChars(moProps.getProperty("sysDescr"), false));
				String ipAddress = moProps.getProperty("ipAddress");
				request.setAttribute("ipAddress",ipAddress);
				// A blank or missing dependent becomes None, which getDeviceLists always puts at
				// index 0, so it is always found. Example: dependent blank, dep becomes None,
				// index is 0, and dependentDisplayName is None.
				String dep = moProps.getProperty("dependent");
				if(dep == null || dep.trim().equals(""))
				{
					dep = "None";
				}
				Vector allList 	= (Vector)depProps.get("list");
				Vector displayList 	= (Vector)depProps.get("displayList");
				// Because list and displayList are parallel, the index found in one gives the
				// display name in the other. A dependent not in the filtered list, such as one
				// hidden from a customer, shows as None.
				int index 		= allList.indexOf(dep);
				String displayName = null;
				if(index != -1)
				{
					displayName = (String)displayList.get(index);
					moProps.setProperty("dependentDisplayName",displayName);
				}else
				{
					moProps.setProperty("dependentDisplayName","None");
				}

				moProps.setProperty("dependent",dep);

				Object arg[] = null;
				String msg = null;

				// state 3: the device it depends on is unavailable
				if(Integer.parseInt(moProps.getProperty("state")) == 3 )
				{
					// arg[0] is a link to the dependent device's own snapshot and arg[1] is its
					// display name. Both are filled into the dependentunavl message, which becomes
					// stateMsg.
					arg=new Object[2];
					arg[0] = "<a href=\"/devices/objectdetails.do?requestid=SNAPSHOT&name="+dep+"\">"+displayName+" </a>";
					arg[1] = displayName;

					msg  = MessageFormat.format(NmsUtil.GetString("webclient.devices.snapshot.dependentunavl"),arg);
					moProps.setProperty("stateMsg",msg);
				}
				// showwmimonitor is set only when event log management is supported and the type
				// contains win in any letter case.
				if( EventLogUtil.doesOpMSupportWinEvtLogMgmt() )
				{
					String type	= moProps.getProperty("type");
					if(type != null && type.toLowerCase().indexOf("win") != -1)
					{
						request.setAttribute("showwmimonitor", true);
					}
				}
				DeviceDetailsUtil.getPollInformation(moProps);
				// pollPeriod is divided by 60 with integer division, so 300 becomes 5 and 90
				// becomes 1.
				int delay = Integer.valueOf(moProps.getProperty("pollPeriod")).intValue()/60;
				moProps.setProperty("pollPeriod",delay+"");
				// statusUpdateTime holds a long number and is replaced by a date formatted for
				// this user.
				moProps.setProperty("statusUpdateTime",WebClientUtil.formatDate(user,Long.parseLong(moProps.getProperty("statusUpdateTime"))));
				String isSNMP	 = moProps.getProperty("isSNMP");
				String managed	 = moProps.getProperty("managed");
				String parentCategory = moProps.getProperty("parentCategory");
				request.setAttribute("category",parentCategory);
				String auth	= "";
				String snmp	= "";

				// The managed flag becomes the first Level token: 3 when managed is true,
				// otherwise 2.
				if(managed.equals("true"))
				{
					managed = "3";
				}else
				{
					managed = "2";
				}

				// The SNMP token is the parent category plus SNMP, for example RouterSNMP. For
				// non-SNMP devices it stays empty, which leaves an empty token in Level, as in
				// 3,Router,,config,interfaces.
				if(isSNMP.equals("true"))
				{
					snmp = parentCategory+"SNMP";
				}
				String sdConfigured=(String)session.getAttribute("sdConfigured");

				// These two flags decide whether process and file monitor data are loaded in the
				// Desktop, Server and DomainController branches.
				boolean isFileMonitorConfigured = FileMonitorDBUtil.getInstance().isFileMonitorConfigured(Long.parseLong(moProps.getProperty("moID")));
				boolean isProcessConfigured = ProcessMonitorDBUtil.getInstance().isProcessConfigured(Long.parseLong(moProps.getProperty("moID")));

				// Desktops use Server as their Level category and ServerSNMP as their SNMP token.
				// Example, a managed SNMP desktop without event log support and without
				// sdConfigured: 3,Server,ServerSNMP,config,sdNotConfigured.
				if( parentCategory.equals("Desktop") )
				{
					if(isSNMP.equals("true"))
					{
						snmp = "ServerSNMP";
					}
					String level = managed+",Server,"+snmp+",config";
					if( EventLogUtil.doesOpMSupportWinEvtLogMgmt() )
					{
						String type = moProps.getProperty("type");
						if(type != null && type.toLowerCase().indexOf("win") != -1)
						{
							level = level + ",eventLog";
							request.setAttribute("osType","true");
						}
					}
					String levelString;
					if(sdConfigured != null && sdConfigured.equals("true"))
					{
						levelString = level+",sdConfigured";
					}
					else
					{
						levelString = level+",sdNotConfigured";
					}
					List processes = new ArrayList();
					Properties processMsg = new Properties();
					request.setAttribute("Level",levelString);
					// A failure while reading processes only prints a trace. The page then gets
					// whatever was fetched before the failure, for example the process list with
					// an empty message.
					try
					{
						if(isProcessConfigured)
						{
							processes = ProcessMonitorDBUtil.getInstance().getProcesses(Long.parseLong(moProps.getProperty("moID")));
							processMsg = ProcessMonitorUtil.getInstance().fetchProcessDetails(Long.parseLong(moProps.getProperty("moID")),processes);
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					request.setAttribute("processes",processes);
					request.setAttribute("processMsg",processMsg);
					if(isFileMonitorConfigured)
					{
						setFileMonitorAttributes(moProps,request);
					}
				}
				else if(parentCategory.equals("Server"))
				{
					// Example Level for a managed SNMP win server with event logs and sdConfigured
					// true:
					// 3,Server,SERVICE,ServerSNMP,config,urlmonitor,FATopRule,FATopUrl,eventLog,sdConfigured.
					String level = managed+","+parentCategory+",SERVICE,"+snmp+",config,urlmonitor,FATopRule,FATopUrl";
					HostResourceAPI hrApi = HostResourceAPI.getInstance();
					// Stored host resource credentials, when they include a userName, are exposed
					// to the page as hrUserName and hrPassWord.
					HRDetails hrDetails = hrApi.getHRDetails(name);
					String type = moProps.getProperty("type");
					if(hrDetails != null)
					{
						Properties prop = hrDetails.getProperties();
						if(prop!=null && prop.getProperty("userName") != null)
						{
							request.setAttribute("hrUserName",prop.getProperty("userName"));
							request.setAttribute("hrPassWord",prop.getProperty("passWord"));
						}
					}
					// Service details are fetched only when management is supported and the type
					// contains win. eventLog is added to Level only inside that same check.
					if(  WindowsMgmtUtil.doesOpMSupportWinMgmt() )
					{
						if(type != null && type.toLowerCase().indexOf("win") != -1)
						{
							fetchNTServiceDetails(name,request);
							if( EventLogUtil.doesOpMSupportWinEvtLogMgmt() )
							{
								level = level + ",eventLog";
								request.setAttribute("osType","true");
							}
							}
					 }
					String ESXVendor = null;
					String ESXProductName = null;
					String ESXlevel = null;
					String esxConfig = null;
					// The VM table is built only for type ESX Server. Without
					// isVmwareMonitorEnabled, the page gets licerr instead.
					if(type.equals("ESX Server"))
					{
						request.setAttribute("devicename",name);
						if(!VMwareLicenseUtil.isVmwareMonitorEnabled())
						{
							System.out.println("vmware license not available");
							request.setAttribute("licerr", NmsUtil.GetString("webclient.license.vmware.error"));
						}
						else
						{
							// lastTime from the snapshot details sets the time stamp used to read
							// the storage and network adapter values.
							Long lastTime = Long.valueOf(details.getProperty("lastTime"));
							OpManagerTimeStamp ts= new OpManagerTimeStamp(lastTime.longValue());
							Map vmList = new HashMap();
							Map chartValues = new HashMap();
							Properties	vmValues=new Properties();
							HashMap storHash = DataCollectionForDevice.getLastCollectedValuesForStorageAdapter(name,ts);
							HashMap netHash = DataCollectionForDevice.getLastCollectedValuesForNetworkAdapter(name,ts);
							Properties indexCpuAvg = new Properties();
							Properties indexCpuMismatch = new Properties();
							Properties  vmStatus = new Properties();
							//get the esx details
							vmList =  DataCollectionForDevice.getLastCollectedValuesForESXServer(name);
							//get the vm status
							vmStatus = DataCollectionForDevice.getVMStatus(name);

							//get the monitor ids for cpu avg and mismatch monitors
							Vector esxCPUmonitorIds = DataCollectionForDevice.getVMMonitors(name);
							// getVMMonitors returns two Properties. Index 0 maps a dot plus the VM
							// id to the CPU average monitor id, and index 1 maps it to the CPU
							// mismatch monitor id, as looked up below.
							Properties  cpuAvgIds = (Properties)esxCPUmonitorIds.elementAt(0);
							Properties  cpuMismatchIds = (Properties)esxCPUmonitorIds.elementAt(1);

							// For each VM this builds a Vector of eight entries in a fixed order:
							// average and mismatch monitor ids, their meter images, memory digits,
							// CPU digits, disk usage and network usage. The Vector is stored in
							// vmValues under the VM name.
							for(Iterator it=vmList.values().iterator();it.hasNext();){
								Properties listval = (Properties)it.next();
								Vector values = new Vector();
//		get the properties object from vmlist values and prepare a vector of the vm details out of it.

								String vmname = (String)listval.get("vmname");
								String vmmemorysize = (String)listval.get("vmmemorysize");
								String vmcpu = (String)listval.get("vmcpu");
								String vmid = (String)listval.get("vmid");
								// getDigitalNumber splits memory and CPU into one-character
								// strings. A CPU value of the literal string null is shown as 0,
								// which pads to 0,0,0,0.
								Vector dig = getDigitalNumber(vmmemorysize);
								Vector  digit = null;
								if(!vmcpu.equals("null"))
								{
									digit = getDigitalNumber(vmcpu);
								}else
								{
									digit = getDigitalNumber("0");
								}
								// Each storage adapter entry is a Vector whose element 8 is an
								// Integer, and disk usage is their integer mean. Example: 100 and
								// 51 give 75 Kbps. diskCount only records whether storage data
								// exists for this VM.
								Properties newhash = (Properties)storHash.get(vmname);
								String usage = new String();
								int diskCount = 0;
								if(newhash!=null)
								{
									int totalcount = 0;
									int totalusedspace = 0;
									for(Enumeration e = newhash.elements();e.hasMoreElements();){
										Vector tmpvector = (Vector)e.nextElement();
										Integer usedspace = (Integer)tmpvector.elementAt(8);
										totalusedspace+=usedspace.intValue();
										totalcount= totalcount+1;
									}
									int avgusage = totalusedspace/totalcount;
									usage = String.valueOf(avgusage) + " Kbps";
									diskCount++;
								}

								String netusage = new String();
								int netCount = 0;
								// Network usage follows the same rule as disk usage. Without data
								// for this VM name, N/A is shown.
								newhash = (Properties)netHash.get(vmname);
								if(newhash != null)
								{
									int totalcount = 0;
									int totalusedspace = 0;
									for(Enumeration e = newhash.elements();e.hasMoreElements();){
										Vector tmpvector = (Vector)e.nextElement();
										Integer usedspace = (Integer)tmpvector.elementAt(8);
										totalusedspace+=usedspace.intValue();
										totalcount= totalcount+1;
									}
									int avgusage = totalusedspace/totalcount;
									netusage = String.valueOf(avgusage) + " Kbps";
									netCount++;
								}
								String cpuAvgMonid =(String)cpuAvgIds.get("."+vmid);
								String cpuMismatchMonid = (String)cpuMismatchIds.get("."+vmid);

								String cpuAvgimage = null;
								String cpuMismatchimage = null;
								// A meter chart is created only for a monitor id that exists. It
								// uses the CPU_USAGE type and the shared session and writer;
								// otherwise the image stays null.
								if(cpuAvgMonid!=null)
									cpuAvgimage = OpManagerChart.getInstance().createCustomMeterChart(name,cpuAvgMonid,user,"CPU_USAGE",session,out);
								if(cpuMismatchMonid!=null)
									cpuMismatchimage = OpManagerChart.getInstance().createCustomMeterChart(name,cpuMismatchMonid,user,"CPU_USAGE",session,out);

								values.add(cpuAvgMonid);
								values.add(cpuMismatchMonid);
								values.add(cpuAvgimage);
								values.add(cpuMismatchimage);
								values.add(dig);
								values.add(digit);
								if(diskCount != 0)
									values.add(usage);
								else
									values.add("N/A");
								if(netCount != 0)
									values.add(netusage);
								else
									values.add("N/A");

								// vmValues is keyed by VM name, so when two VMs share a name only
								// the last one is kept.
								vmValues.put(vmname,values);
							}
							request.setAttribute("vmcpu",vmValues);
							request.setAttribute("vmprops",vmList);
							request.setAttribute("vmstorhash",storHash);
							request.setAttribute("vmnethash",netHash);
							request.setAttribute("vmstatus",vmStatus);
						}
					}
					String levelString;
					if(sdConfigured != null && sdConfigured.equals("true"))
					{
						levelString = level+",sdConfigured";
					}
					else
					{
						levelString = level+",sdNotConfigured";
					}
					// The first element of the URL vector is a status-message Properties. It is
					// removed so that urlList and urlSize count URL entries only; a vector of 4
					// gives urlSize 3.
					Vector urlProps = UrlDetailsHandler.getInstance().getURLPropertiesForDevice(name,request);
					Properties urlMsg = (Properties)urlProps.remove(0);
					request.setAttribute("urlMsg",urlMsg);
					request.setAttribute("urlList",urlProps);
					request.setAttribute("urlList",urlProps);
					request.setAttribute("urlSize",urlProps.size()+"");

					request.setAttribute("Level",levelString);

					List processes = new ArrayList();
					Properties processMsg = new Properties();
					try
					{
						if(isProcessConfigured)
						{
							processes = ProcessMonitorDBUtil.getInstance().getProcesses(Long.parseLong(moProps.getProperty("moID")));
							processMsg = ProcessMonitorUtil.getInstance().fetchProcessDetails(Long.parseLong(moProps.getProperty("moID")),processes);
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					request.setAttribute("processes",processes);
					request.setAttribute("processMsg",processMsg);
					if(isFileMonitorConfigured)
					{
						setFileMonitorAttributes(moProps,request);
					}
				}
				else if(parentCategory.equals("Router"))
				{
					// Example: 3,Router,RouterSNMP,config,interfaces, with DEEntries appended when
					// the session flag deconfigured is true.
					String level = managed+","+parentCategory+","+snmp+",config,interfaces";
					String levelString;
					if(deconfigured != null && deconfigured.equals("true"))
					{
						levelString=level+",DEEntries";
					}
					else
					{
						levelString = level;
					}
					request.setAttribute("Level",levelString);
					// RouterGraph is null when the handler throws, because getRouterGraph logs the
					// error and returns null.
					Properties RouterGraph = getRouterGraph(name,user,checkFor,category,session,out);
					// When IPSLADBUtil.isCiscoRouter holds for this name, isCiscoRouter is set and
					// IpslaReportsAction adds its snapshot data to the request.
					boolean ciscoRouter = IPSLADBUtil.isCiscoRouter(name);
					if(ciscoRouter){
										  request.setAttribute("isCiscoRouter",new Boolean(ciscoRouter));
										  IpslaReportsAction.getIPSLADataOnRouterSnapshot(request,response,name);
					}
					request.setAttribute("RouterGraph",RouterGraph);
				}
				else if(parentCategory.equals("Firewall"))
				{
					String level = managed+","+parentCategory+","+snmp+",config,interfaces";
					String levelString;
					if(deconfigured != null && deconfigured.equals("true"))
					{
						levelString = level+",DEEntries";
					}
					else
					{
						levelString = level;
					}
					request.setAttribute("Level",levelString);
				}
				else if(parentCategory.equals("Wireless"))
				{
					// Wireless uses ports and never adds DEEntries, unlike Router, Firewall and
					// Switch.
					String level = managed+","+parentCategory+","+snmp+",config,ports";
					request.setAttribute("Level",level);
				}
				else if(parentCategory.equals("Switch"))
				{
					String level = managed+","+parentCategory+","+snmp+",config,ports";
					String levelString;
					if(deconfigured != null && deconfigured.equals("true"))
					{
						levelString = level+",DEEntries";
					}
					else
					{
						levelString = level;
					}
					request.setAttribute("Level",levelString);
				}
				else if(parentCategory.equals("Printer"))
				{
					// For Printer, config comes before the SNMP token, as in
					// 3,Printer,config,PrinterSNMP.
					String level = managed+","+parentCategory+",config,"+snmp;
					request.setAttribute("Level",level);
				}
				else if(parentCategory!=null && parentCategory.equals("UPS"))
				{
					// upsDevices selects the upsdetails forward and the upsMonitors attribute
					// further down.
					upsDevices = 1;
					String level = managed+","+parentCategory+",config,"+snmp;
					request.setAttribute("Level",level);
				}
				else if(parentCategory!=null && parentCategory.equals("DomainController"))
				{
					// Level here carries both DomainController and Server as category tokens.
					// PEnabledDevices later sends the request through the addetails path.
					if(isSNMP.equals("true"))
					{
						snmp = "ServerSNMP";
					}
					String level = managed+","+parentCategory+",Server,SERVICE,"+snmp+",config,urlmonitor";
					if(WindowsMgmtUtil.doesOpMSupportWinMgmt())
					{
						String type = moProps.getProperty("type");
						if(type != null && type.toLowerCase().indexOf("win") != -1)
						{
							fetchNTServiceDetails(name,request);
							if( EventLogUtil.doesOpMSupportWinEvtLogMgmt() )
							{
								level = level + ",eventLog";
								request.setAttribute("osType","true");
							}
						}
					}
					String levelString;
					if(sdConfigured != null && sdConfigured.equals("true"))
					{
						levelString = level+",sdConfigured";
					}
					else
					{
						levelString = level+",sdNotConfigured";
					}
					Vector urlProps = UrlDetailsHandler.getInstance().getURLPropertiesForDevice(name,request);
					Properties urlMsg = (Properties)urlProps.remove(0);
					request.setAttribute("urlMsg",urlMsg);
					request.setAttribute("urlList",urlProps);
					request.setAttribute("urlList",urlProps);
					request.setAttribute("urlSize",urlProps.size()+"");

					PEnabledDevices = 1;
					request.setAttribute("Level",levelString);

					List processes = new ArrayList();
					Properties processMsg = new Properties();
					try
					{
						if(isProcessConfigured)
						{
							processes = ProcessMonitorDBUtil.getInstance().getProcesses(Long.parseLong(moProps.getProperty("moID")));
							processMsg = ProcessMonitorUtil.getInstance().fetchProcessDetails(Long.parseLong(moProps.getProperty("moID")),processes);
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					request.setAttribute("processes",processes);
					request.setAttribute("processMsg",processMsg);
					if(isFileMonitorConfigured)
					{
						setFileMonitorAttributes(moProps,request);
					}
				}
				else
				{
					// Any other category gets managed, category and the SNMP token only. Example:
					// for a parent category named Storage this gives 3,Storage,StorageSNMP, or
					// 2,Storage, when not SNMP.
					String level = managed+","+parentCategory+",";
					request.setAttribute("Level",level+snmp);
				}
	//  Google map link starts here.
				String customer = (String)session.getAttribute("isCustomer");
				// Customers get no map link. Others get a Show link when the symbol exists in the
				// Google_Map.netmap view, otherwise an Add link only when authorized for Delete
				// Object. A lookup that throws yields null and counts as absent.
				if(customer == null || !customer.equals("true"))
				{

					Properties gMapSymbolProp = new Properties();
					gMapSymbolProp = getSymbolPropertiesFromGMap(user,"Google_Map.netmap",name);
					String urlsuffix = "/map/MapView.do?selectedTab=Maps&selectedNode=Google_Map.netmap&viewId=Google_Map.netmap&symbolName="+name;
					Properties gMapUrlProps = new Properties();

					if (gMapSymbolProp!=null && gMapSymbolProp.size() !=0)
					{
						gMapUrlProps.setProperty("URLType","Show");
						gMapUrlProps.setProperty("URLLabel",NmsUtil.GetString("webclient.map.gmap.showmap"));
						gMapUrlProps.setProperty("SymbolURL",urlsuffix+"&methodType=ShowSymbol");
						request.setAttribute("GoogleMap_URL",gMapUrlProps);
					}
					else if (isAuthorized)
					{
						gMapUrlProps.setProperty("URLType","Add");
						gMapUrlProps.setProperty("URLLabel",NmsUtil.GetString("webclient.map.gmap.addmap"));
						gMapUrlProps.setProperty("SymbolURL",urlsuffix+"&methodType=AddToMap");
						request.setAttribute("GoogleMap_URL",gMapUrlProps);
					}
				}
	//  Google map link ends here.

				request.setAttribute("rightPanelKey", "DeviceDetails");
				if (parentCategory!= null )
				{
					// Router and Switch devices get the NetFlowDetails attributes. A device counts
					// as a NetFlow router when netflowInterfaceMap has its lower-cased name or its
					// IP address as a key. fromTime lies 86400000 ms, which is 24 hours, before
					// toTime.
					if(parentCategory.equals("Router") || parentCategory.equals("Switch"))
					{
						Map netflowDevices = CommonUtil.netflowInterfaceMap;
						if (netflowDevices.containsKey(name.toLowerCase()) || (netflowDevices.containsKey(moProps.getProperty("ipAddress"))))
							request.setAttribute("isNetFlowRouter","true");
						else
							request.setAttribute("isNetFlowRouter","false");
						Properties netFlowDetails = NetFlowDetails.getInstance().getNetFlowDetails();
						request.setAttribute("NFInstalled", NetFlowDetails.getInstance().isNetFlowInstalled());
						request.setAttribute("NFActive", NetFlowDetails.getInstance().isNetFlowActive());
						request.setAttribute("PROTOCOL", netFlowDetails.getProperty("PROTOCOL"));
						request.setAttribute("HOST", request.getServerName());
						request.setAttribute("PORT", netFlowDetails.getProperty("PORT"));
						request.setAttribute("deviceName", name);
						request.setAttribute("deviceIP", moProps.getProperty("ipAddress"));
						request.setAttribute("toTime", Long.toString(System.currentTimeMillis()));
						request.setAttribute("fromTime", Long.toString(System.currentTimeMillis() - 86400000L));
					}
				}
	//   Last alarms on the particular device tags starts here.
				Properties filterProps	= new Properties();
				// Active alarms are filtered on source equal to the device name, and only the
				// first 10 rows ordered by modTime are requested.
				filterProps.setProperty("source",name);
				boolean deviceInSuppressed =  SuppressAlarmDBUtil.isDeviceInSuppressionState(name);
				if(deviceInSuppressed == false)
					request.setAttribute("isInSuppressedState" , "false");
				else
					request.setAttribute("isInSuppressedState" , "true");
				String filterName		= "ActiveAlarms";
				Vector viewData = AlarmViewUtil.getInstance().fetchAlertViewData(filterName,"10","0","modTime","false",user,filterProps).getData();
				// In each alarm message, newlines become <BR>, and carriage returns, tabs and
				// double quotes become spaces. A null message is written back as null.
				for(int i=0;i<viewData.size();i++)
				{
					Properties eachData	= (Properties)viewData.elementAt(i);
					String eachMessage	= eachData.getProperty("message") != null ? eachData.getProperty("message") : null;
					if(eachMessage != null)
					{
						Matcher newlineMatcher	= Pattern.compile("\\n").matcher(eachMessage);
						eachMessage				= newlineMatcher.replaceAll("<BR>");
						eachMessage				= eachMessage.replaceAll("(\\r|\\t|\")"," ");
					}
					eachData.setProperty("message",eachMessage);
				}
				// The first row becomes LastAlarm. With no rows, viewData is the string NODATA
				// instead of a Vector.
				if(viewData!=null && viewData.size()>0)
				{
					request.setAttribute("LastAlarm",viewData.elementAt(0));
					request.setAttribute("viewData",viewData);
				}
				else
				{
					request.setAttribute("viewData","NODATA");
				}
	//   Last alarms on the particular device tags ends here.
				long moid	= Long.parseLong(moProps.getProperty("moID"));
				Properties monitors = DeviceDetailsHandler.getInstance().getAssociatedMonitors(name, request, moid);
				request.setAttribute("Monitor",monitors);

				if(parentCategory.equals("Server") || parentCategory.equals("DomainController"))
				{
					// Service thresholds are computed only for Server and DomainController, from
					// the SERVICE_STATUS table in the snapshot details.
					serviceStatus = (Hashtable)details.get("SERVICE_STATUS");
					Properties servThresholds = DeviceDetailsHandler.getInstance().getServiceThresholds(serviceStatus,name);
					request.setAttribute("ServiceThreshold",servThresholds);
				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
			OpManagerLogger.printLog(1, "Unable to find the MO Properties for the name of the MO. "+name);
			messages.add("Unable to fetch Managed Object details for the object : "+name);
			request.setAttribute("messages",messages);
			return mapping.findForward("nodeviceerror");
		}
		// Column headers come from this user's ordering of the ActiveAlarms view.
		Vector headerList = AlarmViewUtil.getInstance().getOrderedHeaderList("ActiveAlarms",user);
		request.setAttribute("headerList",headerList);

		Vector numvec=new Vector();
		Vector fieldvec=new Vector();
		Vector datypevec=new Vector();
		Hashtable cfvalues=null;
		Properties temp=null;
		String mid=null,aliasname=null,fldname=null,datatype=null;
		CustomFieldsDBUtil cDbUtil = CustomFieldsDBUtil.getInstance();
		// Custom fields start from the assignments under key 1. They are replaced by this device's
		// own values when isItUpdateForThisDevice returns true.
		cfvalues = cDbUtil.getAssignedDeviceCFAsProps(new Integer(1));
		if(cfvalues!=null)
		{
			if(cDbUtil.isItUpdateForThisDevice(name,"CustomFieldsForDevices"))
			{
				cfvalues = cDbUtil.getCFsForThisDevice(name,new Integer(1),"CustomFieldsForDevices");
			}
			Object value;
			for(Enumeration e = (Enumeration)cfvalues.elements(); e.hasMoreElements(); )
			{
				temp = (Properties)e.nextElement();
				// Cloning puts FIELDVALUE on a copy rather than on the Properties object returned
				// by CustomFieldsDBUtil. The copy is stored back under its CUSTOMFIELDID.
				temp = (Properties)temp.clone();
				mid = String.valueOf(temp.get("CUSTOMFIELDID"));
				aliasname = temp.getProperty("ALIASNAME");
				fldname = temp.getProperty("FIELDNAME");
				datatype = temp.getProperty("DATATYPE");
				if(temp.get(aliasname)!=null)
				{
					value = temp.getProperty(aliasname);
					temp.put("FIELDVALUE",value);
				}
				// These three vectors hold alias, field name and data type in the same order, one
				// entry per field visited.
				numvec.add(aliasname);
				fieldvec.add(fldname);
				datypevec.add(datatype);
				cfvalues.put(mid,temp);
			}
			request.setAttribute("nooffields",String.valueOf(cfvalues.size()));
			request.setAttribute("attributeList",cfvalues);
			request.setAttribute("numericFields",numvec);
			request.setAttribute("fieldNames",fieldvec);
			request.setAttribute("dataTypeVec",datypevec);
		}
		if(upsDevices !=0)
		{
			request.setAttribute("monitor",upsMonitors);
		}else
		{
			request.setAttribute("monitor",monitor);
		}
		request.setAttribute("details",details);
		request.setAttribute("name",name);
		long totalEnd = System.currentTimeMillis();
		long totalRef = totalEnd - totalStart;
		System.out.println("Total Time : " + totalRef);
		// Forward order: UPS first, then the PEnabledDevices path, then printerFriendly, then
		// devicedetails. UPS and the PEnabledDevices path never reach the read-only view.
		if(upsDevices !=0)
		{
			return mapping.findForward("upsdetails");
		}
		else if(PEnabledDevices != 0){
			request.setAttribute("devicename",name);
			// Without the ActiveDirectoryMonitoring add-on the page falls back to devicedetails,
			// with ADLicense set to NotRegistered and a message.
			if(!LicenseUtil.getInstance().isAddonEnabled("ActiveDirectoryMonitoring")){
				messages.add("Active Directory Monitoring Add On Feature is not licensed.");
				request.setAttribute("messages",messages);
				request.setAttribute("ADLicense","NotRegistered");
				return mapping.findForward("devicedetails");
			}
			try
			{
				// A failure while reading the services leads to the Failure forward, unlike the
				// other errors here.
				DataObject adServices = ConfigureExchangeMonitors.getADServicesForDevice(name);
				if(adServices!=null)
				{
					request.setAttribute("ADService",adServices);
					request.setAttribute("ADServiceStatus", ConfigureExchangeMonitors.getExchangeServicesStatusFromDO(adServices));
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return mapping.findForward("Failure");
			}
			Map MOCounterValueHash=null;
			Vector adAlarms = ExchangeMonitoringUtil.getADAlarms(name);
			Properties adProperties=null;
			HashMap drivesProperties=null;
			Properties adMonitorProps = null;
			Properties hrProps=null;
			Properties driveStats=null;
			// LastCollectedValues already in the request is reused; otherwise the values for all
			// monitors are read. Either way the map is stored back further down.
			if(request.getAttribute("LastCollectedValues") == null) {
				MOCounterValueHash = DataCollectionForDevice.getLastCollectedValuesForAllMonitors(name);
			}else{
				MOCounterValueHash = (Map)request.getAttribute("LastCollectedValues");
			}
			adProperties = DataCollectionForDevice.getLastCollectedValuesForDCProps(name);
			drivesProperties = DataCollectionForDevice.getLastCollectedValuesForDrives(name);
			adMonitorProps = DeviceDetailsHandler.getInstance().getADAssociatedMonitors(name,request,ExchangeMonitoringUtil.getADModulesAndDispNamesAsArray());
			HostResourceAPI hrApi = HostResourceAPI.getInstance();
			HRDetails hrDetails = hrApi.getHRDetails(name);
			if(hrDetails != null)
			{
				hrProps = hrDetails.getProperties();
				if(hrProps!=null && hrProps.getProperty("userName") != null)
				{
					request.setAttribute("hrUserName",hrProps.getProperty("userName"));
				}
			}
			// The drive named by adStoreDrive is looked up unless it is missing or NA. driveStats
			// stays null otherwise, and getUsedPercen then returns null.
			String adStoreDrive = adProperties.getProperty("adStoreDrive");
			if(adStoreDrive != null && !adStoreDrive.equals("NA"))
				driveStats = (Properties)drivesProperties.get(adStoreDrive);
			if(adMonitorProps != null)
			{
				request.setAttribute("ADMonitor",adMonitorProps);
			}
			Vector adDials = getADDials(name,user,category,session,out);
			if(adDials!=null)
			{
				request.setAttribute("ADDials",adDials);
			}
			// The used percentage feeds the store dial and may be null.
			String usedPercen = getUsedPercen(driveStats,MOCounterValueHash,name)	;

			Properties adStoreDial = getADStoreDial(name,user,category,session,out,usedPercen);
			if(adStoreDial!=null)
			{
				request.setAttribute("ADStoreDial",adStoreDial);
			}

			request.setAttribute("ADStoreDrive",adStoreDrive);
			request.setAttribute("DriveMap",driveStats);
			request.setAttribute("DCProperties",adProperties);
			request.setAttribute("LastCollectedValues",MOCounterValueHash);
			request.setAttribute("ADModuleDisplayNames",ExchangeMonitoringUtil.getADModulesAndDispNamesAsProps());
			request.setAttribute("ADModuleMonitorImages",ExchangeMonitoringUtil.getADModulesImagesAsProps());
			request.setAttribute("ADStatusProps",ExchangeMonitoringUtil.getADStatus(adAlarms));
			// Remaining evaluation days are shown only when the value is at least 0 and is not
			// Integer.MAX_VALUE.
			int remainingEvalTime = LicenseUtil.getInstance().getRemainingEvalutionDaysForAddon("ActiveDirectoryMonitoring");
			if(remainingEvalTime > -1 && remainingEvalTime != Integer.MAX_VALUE) {
				request.setAttribute("RemainingEvalutionDays",remainingEvalTime+"");
			}
			String pageType		= (String)request.getAttribute("pageType");
			// In the add-device flow the page gets an Add another link for the same category and
			// view id.
			if(pageType!=null && pageType.equals("addDevice")){
				String viewId	= (String)request.getAttribute("viewId");
				request.setAttribute("showEdit","yes");
				Object arg[]	= new Object[1];
				arg[0]			= category;
				String addLab			= MessageFormat.format(NmsUtil.GetString("webclient.map.addanother"),arg);
				request.setAttribute("AddLinkLabel",addLab);
				request.setAttribute("AddLink","/map/AddServer.do?requestid=addCategory&category="+category+"&viewId="+viewId);
			}
			return mapping.findForward("addetails");
		}
		// printerFriendly=true sends the request to the read-only device details view.
		if(printerFriendly!=null && printerFriendly.equals("true")){
			request.setAttribute("printerFriendly",printerFriendly);
			return mapping.findForward("readOnlyDeviceDetails");
		}
		String pageType		= (String)request.getAttribute("pageType");
				if(pageType!=null && pageType.equals("addDevice")){
					String viewId	= (String)request.getAttribute("viewId");
					request.setAttribute("showEdit","yes");
					Object arg[]	= new Object[1];
					arg[0]			= category;
					String addLab			= MessageFormat.format(NmsUtil.GetString("webclient.map.addanother"),arg);
					request.setAttribute("AddLinkLabel",addLab);
					request.setAttribute("AddLink","/map/AddServer.do?requestid=addCategory&category="+category+"&viewId="+viewId);
				}
		return mapping.findForward("devicedetails");
	}else if("UPDATESTATUS".equals(requestid))
	{
		try
		{
			getStatusUpdate(name);
			if(upsDevices !=0)
			{
				return mapping.findForward("upsdetails");
			}
			return mapping.findForward("devicedetails");
		}catch(Exception e)
		{
			OpManagerLogger.printLog(1, "Unable to update the status of the Managed Object. "+name);
			messages.add("Unable to update the status of the Managed Object : "+name);
			request.setAttribute("messages",messages);
			return mapping.findForward("nodeviceerror");
		}
	}
	// Request ids other than SNAPSHOT and UPDATESTATUS return null with no forward.
	return null;
}

/**
 * Splits a string into one-character strings, turning each dot into the word dot and left-padding
 * with 0 up to four entries. Examples: 12 gives 0,0,1,2 and 1.5 gives 0,1,dot,5. Strings of four
 * or more characters get no padding, and null or empty input returns null.
 */
public Vector getDigitalNumber(String str)
{
	Vector result = null;
	String ip = str;
	if(ip!=null && ip.length() > 0)
	{
		result = new Vector();
		char[] target = new char[ip.length()];
		ip.getChars(0,ip.length(),target,0);
		// pad with '0' up to four digits
		int j = 48;

		// Padding counts every character, dots included, and runs zero times once the length
		// reaches 4.
		for(int i=0;i<(4-target.length);i++)
		{
			result.add(""+((char)j));
		}

		for( int i=0; i<target.length; i++ )
		{
			if(target[i] == '.')
			{
				result.add("dot");
			}
			else
			{
				result.add(""+target[i]+"");
				}
			}
		}
		return result;
	}

/**
 * Returns the map session's properties for the symbol in the view, or null when the lookup throws.
 * The caller treats null and empty alike as not on the map.
 */
private Properties getSymbolPropertiesFromGMap(String userName, String viewId, String symbolName)
{
	try
	{
		return MapFE.getMapSession().getSymbolProperties(userName, viewId, symbolName);
	} catch (Exception e)
	{
		e.printStackTrace();
	}
	return null;
}

/**
 * Returns null when driveStats is null, DatabaseSize is NA, no entry exists for
 * DatabaseFileSize-name-AD.DB.FileSize, or its value under key -1 is null or empty. Example:
 * 5368709120 bytes is 5 GB, and with DatabaseSize 20 the result is round(5/20*100) = 25.
 */
private String getUsedPercen(Properties driveStats , Map MOCounterValueHash , String name)
{
	if(driveStats == null)
		return null;
	String driveSize = driveStats.getProperty("DatabaseSize");
	if(driveSize!=null && driveSize.equals("NA"))
		return null;
	String dbKey = "DatabaseFileSize-"+name+"-"+"AD.DB.FileSize";
	HashMap dbHash = (HashMap)MOCounterValueHash.get(dbKey);
	if(dbHash == null)
		return null;
	String str = (String)dbHash.get("-1");
	if(str!=null && !str.equals(""))
	{
		// file size in bytes converted to GB, as a percentage of the drive size
		return String.valueOf(Math.round((Double.parseDouble(str)/1.073741824E09)/Double.parseDouble(driveSize)*100.0));
	}
	return null;
}
/**
 * This method calls DeviceDetailsHandler to update status of the MO.
 *
 * @param name name of the MO.
 */
public void getStatusUpdate(String name)
			throws ModuleNotInitializedException
{
	DeviceDetailsHandler wcModule = DeviceDetailsHandler.getInstance();
	wcModule.UpdateStatus(name);
}

/**
 * Asks DeviceDetailsHandler for today's router graph with chartType AREA and Type BAR, passing an
 * empty string and -1 as the fixed middle arguments. Any exception is logged and null is returned.
 */
public Properties getRouterGraph(String name,String user, int checkFor, String category,HttpSession session,PrintWriter out)
			throws ModuleNotInitializedException
{
	Properties dummy = null;
	try
	{
		DeviceDetailsHandler wcModule = DeviceDetailsHandler.getInstance();
		Properties props = new Properties();
		props.setProperty("chartType","AREA");
		props.setProperty("Type","BAR");
		return wcModule.getRouterGraphDetailsForToday(name,user,checkFor,"","-1",props,session,out);
	}catch(Exception e)
	{
		OpManagerLogger.printLog(4	, "Error while Collecting Snapshot details. "+e);
	}
	return dummy;
}

/**
 * Looks the object up through DeviceSnapshot and, if it exists, passes the object's own category
 * to its getADDials. Returns null for an unknown name or on any exception.
 */
public Vector getADDials(String name,String user, String category,HttpSession session,PrintWriter out) throws ModuleNotInitializedException
{
	try
	{
		Vector dummy = null;
		DeviceSnapshot wcModule	= DeviceSnapshot.getInstance();
		OpManagerObject opMO	= wcModule.getMO(name);

		if(opMO == null)
		{
			return dummy;
		}
		String cat = opMO.getCategory();
		return wcModule.getADDials(name,cat,user,session,out,opMO);
	}
	catch(Exception e)
	{
		e.printStackTrace();
		OpManagerLogger.printLog(4	, "Error while Collecting AD Dial details. "+e);
	}
	return null;
}

/**
 * Looks the object up like getADDials and hands the used percentage, which may be null, to the
 * store dial. Returns null for an unknown name or on any exception.
 */
public Properties getADStoreDial(String name,String user, String category,HttpSession session,PrintWriter out,String usedPercent) throws ModuleNotInitializedException
{
	try
	{
		Properties dummy = null;
		DeviceSnapshot wcModule	= DeviceSnapshot.getInstance();
		OpManagerObject opMO	= wcModule.getMO(name);

		if(opMO == null)
		{
			return dummy;
		}
		String cat = opMO.getCategory();
		return wcModule.getADStoreDial(name,cat,user,session,out,opMO,usedPercent);
	}
	catch(Exception e)
	{
		e.printStackTrace();
		OpManagerLogger.printLog(4	, "Error while Collecting AD Store Dial details. "+e);
	}
	return null;
}

/**
 * Returns null for an unknown name or on any exception. For type ESXServer it returns a Properties
 * holding only MO_PROPERTIES. Otherwise it returns the snapshot details with MO_PROPERTIES added,
 * and for VirtualDevice objects also VM_PROPS.
 */
public Properties getDeviceData(String name,String user, int checkFor, HttpServletRequest request, String category,HttpSession session,PrintWriter out)
			throws ModuleNotInitializedException
{
	try
	{
		Properties dummy		= null;
		DeviceSnapshot wcModule	= DeviceSnapshot.getInstance();
		OpManagerObject opMO	= wcModule.getMO(name);

		if(opMO == null)
		{
			return dummy;
		}
		String cat			= opMO.getCategory();
		// Values set on tempProp here are what execute reads back as MO_PROPERTIES.
		Properties tempProp	= opMO.getProperties();
		String type			= tempProp.getProperty("type");

		if(type.equals("ESXServer"))
		{
			Properties moProps = new Properties();
			moProps.put("MO_PROPERTIES",tempProp);
			return moProps;
		}

		// parentCategory is set only when CategoryHandler finds one. tempCat may be null and is
		// still passed to getSnapshotProps.
		String tempCat			= CategoryHandler.getInstance().getParentCategory(cat);
		if(tempCat!=null)
		{
			tempProp.setProperty("parentCategory",tempCat);
		}

		Properties details		= wcModule.getSnapshotProps(name,tempCat,user,session,out,opMO);
		long moid				= opMO.getMoID();
		String vendorName		= OIDDataUtil.getInstance().getVendorName(new Long(moid));
		
		// A DeviceReachable user property equal to no, in any case, sets status 7 and
		// isDevicePingable false. The virtualdevice category, compared case-insensitively, is
		// excluded.
		if(opMO.getUserProperty("DeviceReachable") != null && opMO.getUserProperty("DeviceReachable").equalsIgnoreCase("no") && !"virtualdevice".equalsIgnoreCase(opMO.getCategory()))
		{
			tempProp.setProperty("status", "7");
			request.setAttribute("isDevicePingable", "false");
		}
		else
			request.setAttribute("isDevicePingable", "true");

		// isSSH is false only for types starting with Windows or equal to Unknown.
		if(type.startsWith("Windows") || type.equals("Unknown")){
			tempProp.setProperty("isSSH", "false");
		}else{
			tempProp.setProperty("isSSH", "true");
		}
		if(vendorName!=null)	tempProp.setProperty("vendorName", vendorName);
		else						tempProp.setProperty("vendorName", "Unknown");
		details.put("MO_PROPERTIES",tempProp);
		// VirtualDevice objects with non-empty VM snapshot data also get thresholds, alarms and
		// the host name. Their DEVProps entry supplies VHOST_NAME.
		if(cat.trim().equals("VirtualDevice")){
			Map vmProps = VIWebClientUtil.getVMSnapshotInfo(name , moid , out );
			if(vmProps!=null && !vmProps.isEmpty()){
				Properties props = (Properties) vmProps.get("DEVProps");
				String vHostName = (String) props.get("VHOST_NAME");
				//########### for changing state of vmware thresholds.
				String opToPerform = request.getParameter("vmmonitorOpId");
				// Threshold changes run only when vmmonitorOpId is present and the user is
				// authorized for Delete Object. DISABLE sets status 0, and any other value sets 1.
				if(opToPerform != null && GenericUtility.isAuthorized(user,"Delete Object")){
					String deviceName = request.getParameter("deviceName");
					String monitorIdsInString = request.getParameter("serviceList");
					ArrayList monitorIds = new ArrayList();
					Integer statusToSet = 1;
					if(opToPerform.equals("DISABLE")){
						statusToSet = 0;
					}
					// The defaults describe failure. They switch to success with the enable or
					// disable message only when the bulk update returns true; an exception leaves
					// the failure message in place.
					String messageKeyForDisplay = "failure";
					String msgKey = "webclient.devices.snapshot.vithresholdmonitors.updateFailedmsg";
					try{
						boolean isSuccess = VIThresholdUtil.bulkEnableOrDisableVIThreshold(monitorIdsInString , statusToSet , Long.valueOf(moid));
						if(isSuccess){
							messageKeyForDisplay = "success";
							if(statusToSet.intValue() == 1){
								msgKey = "webclient.devices.snapshot.vithresholdmonitors.enableSuccessmsg";
							}else{
								msgKey = "webclient.devices.snapshot.vithresholdmonitors.disableSuccessmsg";
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					request.setAttribute(messageKeyForDisplay , NmsUtil.GetString(msgKey));
					request.setAttribute("name" , deviceName );
				}
				//########### for changing state of vmware thresholds ends here.
				request.setAttribute("thresholdProps" , VIWebClientUtil.getThresholdObjects(moid,"VirtualMachine"));
				details.put("VM_PROPS" , vmProps);
				request.setAttribute("isVM" , "true");
				request.setAttribute("vHostName" , vHostName);
				// alarmList is set only when the VM data carries latestAlarms.
				List alarms = (List) vmProps.get("latestAlarms");
				if(alarms!=null){
					request.setAttribute("alarmList" , alarms );
				}
			}
		}
		return details;
	}catch(Exception e)
	{
		e.printStackTrace();
		OpManagerLogger.printLog(4	, "Error while Collecting Snapshot details. "+e);
	}
	return null;
}

/**
 * Copies each key in moProp from server to a request attribute of the same name. Null, empty and
 * the literal string null in any case are skipped.
 */
private void setRequestAttributes(Properties server,HttpServletRequest request)
{
	for(int i=0;i < moProp.length;i++)
	{
		String temp = server.getProperty(moProp[i]);
		if(temp != null && !(temp.equals("")) && !(temp.equalsIgnoreCase("null")))
		{
			request.setAttribute(moProp[i],temp);
		}
	}
}

/**
 * Builds one Properties row per service holding name, serviceName, moid, status and testLink. It
 * counts running and stopped services and stores the rows as ntServices and a summary icon and
 * message as ntServMsg.
 */
private void fetchNTServiceDetails(String devName,HttpServletRequest request)
{
	Vector serviceDetails	= NTServicesDBUtil.getInstance().getServices(devName);
	Vector result			= new Vector();
	// 1 - Not Running , 5 - running
	int running				= 0;
	int stopped				= 0;

  	for(Enumeration e = serviceDetails.elements();e.hasMoreElements(); )
	{
		NTService serviceObj = (NTService)e.nextElement();
		Properties temp = new Properties();
		temp.setProperty("name",serviceObj.getName());
		temp.setProperty("serviceName",serviceObj.getServiceName());
		temp.setProperty("moid",serviceObj.getMoid()+"");

		int status = serviceObj.getStatus();
		// Status 5 counts as running. Status 1 counts as stopped and is shown as 4. Every other
		// value counts as stopped and is kept as it is.
		if(status == 5)
		{
			running++;
		}else if(status == 1)
		{
			stopped++;
			status = 4;
		}else
		{
			stopped++;
		}

//		Link to test the service
		OpManagerObject opMo = DeviceSnapshot.getInstance().getMO(devName);
		// The object is looked up once per service. Without it the test link is just #, and
		// otherwise it opens the test page with the device type.
		String testImage = "#";
		if(opMo != null)
			testImage = "javascript:MM_openBrWindow('/devices/testMonitorLinks.do?requestid=WINDOWSSERVICE"+"&devicename="+devName+"&Instance="+serviceObj.getServiceName()+"&devicetype="+opMo.getType()+"','DeviceProperties','scrollbars=yes,width=450,height=300,screenX=300,screenY=200,location=no,directories=no,status=no,menubar=no,toolbar=no,resizable=no')";
		
		temp.setProperty("status",status+"");
		temp.setProperty("testLink",testImage);

		result.add(temp);
	}

	Properties statusMsg	= new Properties();

	int total				= stopped + running;
	Object arg[]			= new Object[1];

	arg[0]					= total+"";
	Object arg1[]			= new Object[2];
	arg1[0]					= total+"";
	arg1[1]					= stopped+"";

	String img				= "";

	// The icon is servicestatus4 when any service is stopped, otherwise servicestatus5, including
	// when there are no services at all.
	if(stopped > 0)
	{
		img					= "/webclient/devices/images/servicestatus4.gif";
	}
	else
	{
		img					= "/webclient/devices/images/servicestatus5.gif";
	}

	String msg 				= "";

	// The message is errstatus with total and stopped when any service is stopped, errstatus1 with
	// total when all run, and noasso when there are none. Example: 6 services with 2 stopped
	// format errstatus with 6 and 2.
	if( total > 0 )
	{
		if( stopped > 0 )
		{
			msg  = MessageFormat.format(NmsUtil.GetString("webclient.devices.snapshot.monitor.process.errstatus"),arg1);
		}
		else
		{
			msg  = MessageFormat.format(NmsUtil.GetString("webclient.devices.snapshot.monitor.process.errstatus1"),arg);
		}
	}
	else
	{
		msg = NmsUtil.GetString("webclient.devices.monitor.win.noasso");
	}

	statusMsg.setProperty("ntStatusIcon",img);
	statusMsg.setProperty("ntStatusMsg",msg);

	request.setAttribute("ntServices",result);
	request.setAttribute("ntServMsg",statusMsg);
}

/**
 * Keeps the first occurrence of each type by string form and then sorts. Arrays.sort on these
 * Strings gives case-sensitive alphabetical order, so b, a, b becomes a, b.
 */
private Object[] getAvailableDevicesType()
throws Exception
{
	Vector TypeList = DeviceDetailsUtil.getAllDeviceTypes();
	Vector result = new Vector();

	for(int i=0;i<TypeList.size();i++)
	{
		String temp=TypeList.elementAt(i).toString();
		if(!result.contains(temp))
		{
			result.addElement(temp);
		}
	}
	Object[] array=result.toArray();
	Arrays.sort(array);
	return array;
}

/**
 * Filters the lists for customers, puts None first and drops the device itself. list and
 * displayList are edited in place in the Properties returned by DeviceDetailsUtil, and are kept
 * parallel.
 */
public Properties getDeviceLists(HttpSession session,String user,String deviceName)	throws Exception
{
	Properties props = DeviceDetailsUtil.getDeviceLists();
	Vector list = (Vector)props.get("list");
	Vector displayList = (Vector)props.get("displayList");
	String customer = (String)session.getAttribute("isCustomer");

	if(customer!=null && customer.equals("true"))
	{
		java.util.Vector agents	= OpManagerWebClientUtil.getInstance().getAgents(user);
		// Each removal shifts later entries down by one. i-- keeps the loop on the shifted entry,
		// so consecutive devices outside the agent list are all removed.
		for(int i=0;i<list.size();i++)
		{
			if(!agents.contains((String)list.get(i)))
			{
				list.remove(i);
				displayList.remove(i);
				i--;
			}
		}
	}

	// When no devices are left, the result is just None in both lists.
	if(list.size() == 0)
	{
		list.add(0,"None");
		displayList.add(0,"None");
		return props;
	}

	// None is added before the index lookup, so the index already includes the shift. Example:
	// list r1, sw1 for device sw1 becomes None, r1 in both vectors.
	list.add(0,"None");
	displayList.add(0,"None");

	int index=list.indexOf(deviceName);
	if(index!=-1){
		displayList.remove(index);
		list.remove(deviceName);
	}
	return props;
}
/**
 * Reads the file monitors and folder monitors for the object's moID, each with a count message
 * from displayNoOfMonitors. They are stored as fileDetails and statusMsg, and folderDetails and
 * folderstatusMsg.
 */
private void setFileMonitorAttributes(Properties moProps,HttpServletRequest request){
	Map fileprops = new HashMap();
	Properties statusMsg = new Properties();
	fileprops = FileMonitorDBUtil.getInstance().showFileMonitorsInSnapshot(Long.parseLong(moProps.getProperty("moID")));
	statusMsg = FileMonitorDBUtil.getInstance().displayNoOfMonitors(Long.parseLong(moProps.getProperty("moID")),fileprops,"File");
	request.setAttribute("fileDetails",fileprops);
	request.setAttribute("statusMsg",statusMsg);
	Map folderprops = new HashMap();
	Properties folderstatusMsg = new Properties();
	folderprops = FileMonitorDBUtil.getInstance().showFolderMonitorsInSnapshot(Long.parseLong(moProps.getProperty("moID")));
	folderstatusMsg = FileMonitorDBUtil.getInstance().displayNoOfMonitors(Long.parseLong(moProps.getProperty("moID")),folderprops,"Folder");
	request.setAttribute("folderDetails",folderprops);
	request.setAttribute("folderstatusMsg",folderstatusMsg);
}

}
