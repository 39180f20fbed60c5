/*
 * Shows a device's busiest processes together with its overall CPU and memory usage, or kills
 * selected processes on that device, for a Struts request. execute checks whether the session user
 * holds the "Delete Object" permission. When both an operation and process ids are given it goes
 * to endProcess; otherwise it goes to processDiagnostics. Both paths read stored host-resource
 * credentials through getHRPropsAndSetRequestValue, which sets "GetPwd" on the request when they
 * are unusable. endProcess sends each id either to a shell kill for Unix-like types or to a
 * VBScript for Windows types, and all results reach the view as request attributes.
 */
package com.adventnet.me.opmanager.webclient.devices;

import com.adventnet.me.opmanager.server.commlayer.RequestDispatcher;
import com.adventnet.me.opmanager.server.hostresource.HRDetails;
import com.adventnet.me.opmanager.server.hostresource.HostResourceAPI;
import com.adventnet.me.opmanager.server.util.DiagnosticsXMLParser;
import com.adventnet.me.opmanager.server.util.HostDetail;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.server.util.ProcessUtil;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.me.opmanager.webclient.DeviceDetailsHandler;
import com.adventnet.me.opmanager.webclient.DeviceSnapshot;
import com.adventnet.nms.extranet.utils.server.WindowsScriptExecuter;
import com.adventnet.nms.fe.common.ModuleNotInitializedException;
import com.adventnet.nms.util.GenericUtility;
import com.adventnet.nms.util.NmsLogMgr;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ListProcessesAction extends Action {
	
	/**
	 * Set by every constructor call, so any instance, including the one getInstance creates, fills
	 * it with the ProcessUtil singleton.
	 */
	private static ProcessUtil procUtil = null;
	private static ListProcessesAction listProcAction = null;
	/**
	 * Holds the session user of the latest request on any thread; getDeviceMemoryUsage uses it
	 * only when the thread-local value below is absent.
	 */
	private static String userName = "";
	/**
	 * Set at the start of execute and removed before it returns, so asset lookups made during one
	 * request see that request's user.
	 */
	private static final ThreadLocal<String> requestUserName = new ThreadLocal<String>();
	/**
	 * Written by setValues from the diagnostic's SORTBYCOLUMN property.
	 */
	String sortBy = null;
	
	/**
	 * Creates the shared instance on first use; that constructor call also sets procUtil.
	 */
	public static ListProcessesAction getInstance(){
		if(listProcAction == null){
			listProcAction = new ListProcessesAction();
		}
		return listProcAction;
	}
	
	public ListProcessesAction(){
		procUtil = ProcessUtil.getInstance();
	}
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
		
		// Stays "success" unless a delete actually runs.
		String forward = "success";		
		
		String deviceName = request.getParameter("deviceName");
		if(deviceName != null){
			request.setAttribute("deviceName", deviceName);
			String displayName = OpManagerDBUtil.getInstance().getDisplayName(deviceName);
			request.setAttribute("displayName", displayName);
		}
		
		String diagnosticName = request.getParameter("diagnosticName");
		if(diagnosticName != null){
			request.setAttribute("diagnosticName", diagnosticName);
		}
		
		String sessionUserName = (String)request.getSession().getAttribute("userName");
		userName = sessionUserName;
		requestUserName.set(sessionUserName);
		
		boolean authorized = GenericUtility.isAuthorized(sessionUserName, "Delete Object");
		// Stored as the string "true" or "false" for the view.
		request.setAttribute("authorize", authorized+"");
		
		String operation = request.getParameter("operation");
		String procIds = request.getParameter("procIds");
		
		// When an operation and ids are present but the operation is not DELETE or the user lacks
		// permission, nothing runs and no diagnostics are loaded either; the view still gets
		// "success".
		if((operation != null) && (procIds != null)){
			if(operation.equals("DELETE") && authorized){
				Properties delProperties = endProcess(procIds,deviceName,request);
				forward = "DeleteResult";
				// An empty result, e.g. every id was rejected or the device type is not handled,
				// leaves DelProp unset.
				if((delProperties != null) && (!delProperties.isEmpty())){
					request.setAttribute("DelProp", delProperties);
				}
			}
		}else{
			processDiagnostics(deviceName,diagnosticName,request);
		}
		// Clears the per-thread user so a reused request thread does not carry it into the next
		// request.
		requestUserName.remove();
		return (mapping.findForward(forward));		
	}
	
	
	public void processDiagnostics(String deviceName,String diagnosticName,HttpServletRequest request){
		
		Properties diagnosticProperties = DiagnosticsXMLParser.getInstance().getDiagnosticProperties(diagnosticName);
		NmsLogMgr.MONITORS.log("Diagnostic Properties :"+diagnosticProperties,4);
		
		Properties devProps = null;
		
		// SortBy is set only when the diagnostic definition has properties.
		if((diagnosticProperties != null) && (!diagnosticProperties.isEmpty())){			
			setValues(request,diagnosticProperties);
		}
		
		if(diagnosticName != null){
			String usageType = null;
			// "Lin-Win-Sol-CPU" selects "CPU" and "Lin-Win-Sol-Memory" selects "Memory"; any other
			// name passes a null usage type to getTopProcesses.
			if(diagnosticName.equals("Lin-Win-Sol-CPU")){
				usageType = "CPU";
			}else if(diagnosticName.equals("Lin-Win-Sol-Memory")){
				usageType = "Memory";
			}
			LinkedHashMap procResult = getProcessesByUsage(deviceName,usageType,request,diagnosticProperties);
			devProps = getCPUAndMemoryForDevice(deviceName);
			NmsLogMgr.MONITORS.log("Diagnostics Result ---> Process :"+procResult,4);
			NmsLogMgr.MONITORS.log("Diagnostics Result ---> Device Details :"+devProps,4);
			// procResult is null when the device is unknown or its credentials are unusable, so
			// Result and ResultSize are not set.
			if(procResult != null){
				request.setAttribute("Result", procResult);
				request.setAttribute("ResultSize", procResult.size()+"");
			}
			
			if(devProps != null){
				request.setAttribute("DevResult", devProps);
			}
		}		
	}	
	
	
	/**
	 * Returns null only when the device is not in the snapshot; otherwise both keys are present,
	 * with "NODATA" standing in for a missing value.
	 */
	public Properties getCPUAndMemoryForDevice(String deviceName){
		Properties devProps = new Properties();
		
		OpManagerObject mo =DeviceSnapshot.getInstance().getMO(deviceName);
		if(mo == null){
			return null;
		}
		
		String memUsage = getDeviceMemoryUsage(deviceName,mo.getType());
		if(memUsage == null){
			memUsage = "NODATA";
		}
		devProps.setProperty("MemoryUsage", memUsage);
		String cpuUsage = getDeviceCPUUsage(deviceName,mo.getType());
		if(cpuUsage == null){
			cpuUsage = "NODATA";
		}
		devProps.setProperty("CPUUsage", cpuUsage);
		
		return devProps;
	}
	
	/**
	 * Prefers physical memory utilization and falls back to swap utilization. As a side step, it
	 * stores the device's total RAM size with its asset details when no size is recorded yet.
	 * Returns "NODATA" when there are no host-resource details or no memory result, and null when
	 * the result has neither property.
	 */
	public String getDeviceMemoryUsage(String deviceName,String deviceType){
		
		String memUsage = ("NODATA");
		HRDetails details = procUtil.getHRDetails(deviceName);
		
		if(details == null){
			return memUsage;
		}
		Properties memDetails = HostResourceAPI.getInstance().getResultProperties(details,"Memory Utilization",deviceType);
		if((memDetails != null)){						
			memUsage = memDetails.getProperty("PhysicalMemUtilization");
			if(memUsage == null){
				memUsage = memDetails.getProperty("SwapMemUtilization");
			}
		}
		
		System.out.println("memUsage "+memUsage);
		
		try{
			int memorysize = 0;
			String assetUser = requestUserName.get();
			// The asset lookup uses the request's own user when one is set, else the static
			// userName.
			Hashtable assetAttrs =  DeviceDetailsHandler.getInstance().getAssetDetails( deviceName, assetUser != null ? assetUser : this.userName, 105,"ASSET");
			Properties assetProps = (Properties)assetAttrs.get("MO_PROPS");
			String ram = assetProps.getProperty("ramSize");
			if(ram != null){
				memorysize = Integer.parseInt(ram);
			}
			// Total memory is fetched and stored only for non-Windows devices without a known RAM size
			if(memorysize != 0 || (deviceType.indexOf("Windows") != -1)){
				return memUsage; 
			}
			Properties totalMemProps = HostResourceAPI.getInstance().getResultProperties(details,"Total Memory",deviceType);

			if(totalMemProps != null){    		
				// A non-numeric "Total Memory" value throws NumberFormatException, which is not
				// caught here and reaches the caller.
				int totalMemory = Integer.parseInt(totalMemProps.getProperty("Total Memory"));
				if(deviceType.equalsIgnoreCase("Linux")){
					HostDetail hostDetail = new HostDetail();
					// Only Linux totals are converted through getRamSizeInMB before being stored
					// as ramSize.
					totalMemory = hostDetail.getRamSizeInMB(totalMemory);
				}
				// Builds a dispatcher request that carries the device name and an MOProps set
				// holding the new ramSize.
				Properties request =  new Properties();
				Properties props =  new Properties();
				props.put("ramSize",String.valueOf(totalMemory));
				request.put("MOProps",props);
				request.put("MOName",deviceName);
				try{
					// A failure to store the size is only logged; the usage value is still
					// returned.
					RequestDispatcher.getInstance().getResultForRequest(request, 106,0);
				}catch(Exception e){
					OpManagerLogger.printLog(4, " Unable to get Asset Details for "+deviceName);
				}
				return memUsage; 
			}else{
				OpManagerLogger.printLog(4, " Unable to get Total Memory from "+deviceName);	
				return memUsage;
			}		    			
		}catch(ModuleNotInitializedException e){
			OpManagerLogger.printLog(4, " Unable to get Asset Details  for de device::"+deviceName+"Exceptions are::"+e);				
		}
		return memUsage;
	}
	
	/**
	 * Reads the "CPUUtilization" value and caps it at 100. When that key is absent, it sums every
	 * value in the result set and caps the sum at 100; for example, "30", "45" and "50" give 125,
	 * which is returned as "100". An empty result set returns null, which getCPUAndMemoryForDevice
	 * turns into "NODATA".
	 */
	public String getDeviceCPUUsage(String deviceName,String deviceType){
		
		String cpuUsage = ("NODATA");
		
		HRDetails details = procUtil.getHRDetails(deviceName);
		
		if(details != null){
			Properties resultProps = HostResourceAPI.getInstance().getResultProperties(details,"CPU Utilization",deviceType);
			if(resultProps != null){
				cpuUsage = resultProps.getProperty("CPUUtilization");
				if(cpuUsage != null){
					// Values must be integers after trimming; "12.5" throws NumberFormatException.
					int cpuIntValue = Integer.parseInt(cpuUsage.trim());
					if(cpuIntValue > 100){
						cpuIntValue = 100;
					}
					cpuUsage = cpuIntValue+"";
				}else if(resultProps.size() > 0){
					int totalCPU = 0;
					Enumeration e = resultProps.elements();
					while(e.hasMoreElements()){
						String tmpCPU = (String)e.nextElement();
						int tmpCPUInt = Integer.parseInt(tmpCPU);
						totalCPU += tmpCPUInt;						
					}
					if(totalCPU > 100){
						totalCPU = 100;
					}
					cpuUsage = totalCPU+"";
				}
			}
		}
		return cpuUsage;
	}
	
	
	/**
	 * With stored host-resource properties, it lists the top processes by memory. Without them, it
	 * takes 10 processes from procUtil.getProcesses and sets the "MemFromSNMP" flag for the view.
	 */
	public void chkHRPropsAndProcessResult(String deviceName,Properties diagnosticsProperties,HttpServletRequest request){
		 
		Properties hrProps = procUtil.getHRProps(deviceName);		
		LinkedHashMap procResult = null;
		LinkedHashMap memResult = null;
		
		if(hrProps != null){
			memResult = getProcessesByUsage(deviceName,"Memory",request,diagnosticsProperties);
			
		}else{
			memResult = procUtil.getProcesses(deviceName, diagnosticsProperties, 10);
			request.setAttribute("MemFromSNMP", "True");
		}
		
		procResult = memResult;
		
		if(procResult != null){
			request.setAttribute("Result", procResult);
			request.setAttribute("ResultSize", procResult.size()+"");
		}
	}	
	
	/**
	 * Only "CPU_Usage" and "Mem_Usage" map to a display label; any other value leaves SortBy
	 * unset.
	 */
	public void setValues(HttpServletRequest request,Properties diagnosticProperties){
		sortBy = diagnosticProperties.getProperty("SORTBYCOLUMN");
		if((sortBy != null) && sortBy.equals("CPU_Usage")){
			request.setAttribute("SortBy", "CPU Utilization");
		}else if((sortBy != null) && sortBy.equals("Mem_Usage")){
			request.setAttribute("SortBy", "Memory Utilization");
		}
	}
	
	/**
	 * Returns null when the device is unknown or its credentials are unusable; otherwise returns
	 * up to the top 10 processes for the usage type.
	 */
	public LinkedHashMap getProcessesByUsage(String deviceName,String usageType,HttpServletRequest request,Properties diagnosticProperties){
		
		LinkedHashMap procResult = new LinkedHashMap();
		
		Properties hrProps = getHRPropsAndSetRequestValue(deviceName, request);
		if(hrProps == null){
			return null;
		}
		
		if(hrProps != null){			
			procResult = procUtil.getTopProcesses(hrProps,usageType,10,diagnosticProperties);
		}
		return procResult;
	}
	
	/**
	 * Returns null for a device missing from the snapshot without setting any flag. It sets
	 * "GetPwd" and returns null when no host-resource object exists or the stored user name or
	 * password is blank. Otherwise it returns the object's property set, which carries type,
	 * agentName and the credentials.
	 */
	public Properties getHRPropsAndSetRequestValue(String deviceName,HttpServletRequest request){
		
		OpManagerObject mo=DeviceSnapshot.getInstance().getMO(deviceName);
		if(mo == null){
			return null;
		}		
		HRDetails details = HostResourceAPI.getInstance().getObject(deviceName,mo.getType());
		
		if(details == null){
			request.setAttribute("GetPwd", "True");
		   	return null;
		}		
		
		Properties resultPros = details.getProperties();
		String username = resultPros.getProperty("userName");		
	   	String pwd = resultPros.getProperty("passWord");
	   	
		if((username == null || username.equals("")) || (pwd == null || pwd.equals(""))){
			request.setAttribute("GetPwd", "True");
		   	return null;
		}		
		return resultPros;
	}
	
	public Properties endProcess(String procIds,String deviceName,HttpServletRequest request){
		
		Properties results = new Properties();		
		String result = "";
		Properties deviceProps = getHRPropsAndSetRequestValue(deviceName,request);
		
		if(deviceProps != null){
			// Ids are split on commas, so "12,34" yields two kill attempts. Each id's result is
			// keyed by that id.
			for(String procId : procIds.split(",")){
				String opType = deviceProps.getProperty("type");
				// Types other than these four Unix-like names and the "Win" prefix are skipped, so
				// their ids produce no entry.
				if(opType.equals("Linux")||opType.equals("Solaris")||opType.equals("IBM AIX")||opType.equals("HP-UX")){
					result = deleteEachProcUsingCLI(procId,deviceProps,opType);
					if(result != null){
						results.put(procId, result);
					}	
				}else if(opType.startsWith("Win")){
					result = deleteEachProcUsingWMI(procId,deviceProps,opType);
					if(result != null){
						results.put(procId, result);
					}
				}
			}
		}
		return results;
	}
	
	public String deleteEachProcUsingCLI(String procId,Properties deviceProps,String opType){
		String result ="";
		
		// Only numeric process ids are passed to the remote shell
		if(procId == null || !procId.trim().matches("[0-9]+")){
			return null;
		}
		// Runs on the remote host through processCommands, whose result is keyed by the exact
		// command string.
		String procCommand = "kill -9 "+procId;
		Vector procVector = (Vector) procUtil.processCommands(procCommand,deviceProps,opType).get(procCommand);
		System.out.println("OOO:"+procVector);
		// No output means the kill is reported as "Killed"; otherwise the first output line is
		// shown as the result.
		if((procVector == null) || (procVector.isEmpty())){
			result = "Killed";
		}else{
			result = (String) procVector.elementAt(0);		
		}
		
		NmsLogMgr.MONITORS.log("End Process Result(CLI):"+result,4);		
		return result;
	}
	
	public String deleteEachProcUsingWMI(String procId,Properties deviceProps,String opType){
		String resultToShow = null;
		Properties resultProps = new Properties();
		
		// Maps the script's exit code to a message; codes not listed here give a null result,
		// which endProcess leaves out.
		resultProps.put("0","Killed");
		resultProps.put("2","Access denied");
		resultProps.put("3","Insufficient privilege");
		resultProps.put("8","Unknown failure");
		resultProps.put("9","Path not found");
		resultProps.put("21","Invalid parameter");
		
		WindowsScriptExecuter scriptExecuter;		
		scriptExecuter = new WindowsScriptExecuter();
		String scriptName = "terminate_process.vbs";
		Hashtable commandsWithArguments = new Hashtable();
		Vector commandArgs = new Vector();
		commandsWithArguments.put(scriptName, commandArgs);
		Vector scriptArgs = new Vector();
		scriptArgs.addElement(procId);
		Hashtable resultTable=null;
		
		// A local target runs the script with empty credentials; a remote one uses the stored user
		// name and password.
		if(scriptExecuter.isResourceLocalHost(deviceProps.getProperty("agentName"))) {
			resultTable = scriptExecuter.executeCommands(deviceProps.getProperty("agentName"),
					"","", commandsWithArguments, scriptArgs);
		} else {
			resultTable = scriptExecuter.executeCommands(deviceProps.getProperty("agentName"),
					deviceProps.getProperty("userName"),deviceProps.getProperty("passWord"), 
					commandsWithArguments, scriptArgs);
		}
		
		Vector resultVector = null;
		if(resultTable != null){
			resultVector = (Vector) resultTable.get(scriptName);
		}
		System.out.println("OV:"+resultVector);
		
		// The exit code is taken from the third line of script output, so output shorter than
		// three lines gives null.
		if((resultVector != null) && (resultVector.size()>= 3)){
			String exitCodeStr = (String) resultVector.elementAt(2);
			resultToShow = resultProps.getProperty(exitCodeStr);			
		}
				
		NmsLogMgr.MONITORS.log("End Process Result(WMI):"+resultToShow,4);
		
		return resultToShow;
	}
	
	
}
