/*
 * Runs a power operation (on, off or suspend) on a virtual machine for a web request and answers
 * with a small XML document. The constructor loads a class from two jars under the working
 * directory's classes folder. execute passes the request values to that class's static main
 * through reflection. If that succeeds and the stored VM status is updated, execute raises an
 * event for the device. The reply reports success, a login failure or a generic failure. The
 * severity fields are refreshed at the start of every request.
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.me.opmanager.server.util.DataCollectionForDevice;
import com.adventnet.me.opmanager.server.util.OpManagerServerUtil;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.me.opmanager.server.util.SuppressAlarmDBUtil;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.tools.confchanges.JarAndClassFileLoader;

import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.zip.ZipFile;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class VmPowerOperation extends Action {
/**
 * Null when loading failed, in which case execute skips the invocation and replies with failure.
 */
Class vmPowerOpsClass = null;
/**
 * Instance fields rather than locals, so every request handled by this object overwrites them
 * before reading them.
 */
private int clearSeverity;
private int troubleSeverity;

public VmPowerOperation(){

	// Load the VMware sample power-operations class from the bundled jars
	try{

		// Both jars are added to the loader before loadClass, so the class is resolved from them.
		JarAndClassFileLoader jarhandler = new JarAndClassFileLoader();
		// For example a working directory W gives W/classes/vim.jar.
		String jarPath = System.getProperty("user.dir") + File.separator+ "classes" + File.separator + "vim.jar";
		String samplesJarPath = System.getProperty("user.dir") + File.separator+ "classes" + File.separator + "vimsamples.jar";
    	jarhandler.addPathFile(new ZipFile(jarPath));
    	jarhandler.addPathFile(new ZipFile(samplesJarPath));
		vmPowerOpsClass = jarhandler.loadClass("com.vmware.vimsample.vmpowerops.VmPowerOps");
	} catch (Exception e) {
	    // Any loading error is only printed, so the constructor never throws and leaves
	    // vmPowerOpsClass null.
	    System.err.println(e);
	}
}

public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

	clearSeverity = OpManagerUtil.getInstance().getClearSeverity();
	troubleSeverity = OpManagerUtil.getInstance().getTroubleSeverity();
	int severity = 0;
	String requestid = request.getParameter("requestid");
	String esxName = request.getParameter("esxname");
	String vmName = request.getParameter("vmname");
	String vmUserName = request.getParameter("username");
	String vmPassword = request.getParameter("password");
	String operation = request.getParameter("operation");
	String vmId = request.getParameter("vmid");
	String mrIndex = request.getParameter("index");

	System.out.println("VMActionClass :: requestid "+requestid);
	String args[] = new String[7];
	args[0] = "https://"+esxName+"/sdk";
	args[1] = vmUserName;
	args[2] = vmPassword;
	args[3] = vmName;
	args[4] = vmName;
	args[5] = operation;
	args[6] = esxName;

	for (int j=0;j<args.length;j++) {
		// never print the password
		System.out.println("vmaction vals ::"+(j == 2 ? "****" : args[j]));
	}
	try {
		OpManagerObject opObj = DeviceSnapshot.getInstance().getMO(esxName);
		// False when the class did not load or no managed object is known for esxName; nothing is
		// invoked and the reply is failure.
		boolean sent = vmPowerOpsClass != null && opObj != null;
		if(sent){
		// The static main(String[]) is invoked with a null receiver, and args is wrapped in
		// Object[] so it arrives as one argument.
		Method editAttrMeth= vmPowerOpsClass.getMethod("main", new Class[]{String[].class});
		Object []stArgs= new Object[]{(Object)args};
		// Exceptions thrown inside main arrive wrapped in InvocationTargetException and are
		// handled by the catch block below.
		editAttrMeth.invoke(null,stArgs);
		}
		// Short-circuit evaluation means the status is updated only after a successful invocation.
		boolean flag = sent && DataCollectionForDevice.updateVmStatus(mrIndex,operation);

		if(flag){
		System.out.println("State Change");
		// Index "12" gives alarm key "12_POLL".
		String alarmKey = mrIndex + "_POLL";
		String eventType = "";
		String msg = "";
		System.out.println(" vmpower operation ::"+operation);
		// Any other operation leaves eventType and msg empty and severity 0.
		if(operation.equals("on")){
			eventType ="VM_poweredOn";
			System.out.println("Power On");
			severity = clearSeverity;
			msg = "The virtual machine "+vmName +" is powered on. ";
		}
		else if(operation.equals("off")){
			eventType ="VM_poweredOff";
			severity = troubleSeverity;
			msg = "The virtual machine "+vmName +" is powered off. ";
		}
		else if(operation.equals("suspend")){
			eventType ="VM_suspended";
			severity = troubleSeverity;
			msg = "The virtual machine "+vmName +" is suspended. ";
		}
		String device = opObj.getName();
		// Trouble events are dropped while the device is suppressed, but a clear event (power on)
		// is always raised.
		if(!SuppressAlarmDBUtil.isDeviceInSuppressionState(device) || severity == clearSeverity){
			OpManagerServerUtil.generateEvent(opObj.getName(),severity, alarmKey, opObj.getCategory(), msg, eventType, opObj.getDisplayName());
		}
		}

		PrintWriter writer = response.getWriter();
		response.setContentType("text/xml");
		writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
		if(flag){
		writer.println("<response>");
		writer.println("<result>success</result>");
		writer.println("<vmid>"+xmlText(vmId)+"</vmid>");
		writer.println("<esxname>"+xmlText(esxName)+"</esxname>");
		writer.println("<operation>"+xmlText(operation)+"</operation>");
		writer.println("</response>");
		}
		else{
		writer.println("<response>");
			writer.println("<result>failure</result>");
			writer.println("</response>");
		}

		writer.flush();
		writer.close();
	}
	catch(Exception e){
		try{
		PrintWriter writer = response.getWriter();
		response.setContentType("text/xml");
		writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
		System.out.println("### Get Cause ###: " + e.getCause());
		System.out.println("### Get Class1 ###: " + e.getClass().getName());
		System.out.println("### Get Class2 ###: " + e.getClass().toString());
		System.out.println("### Get Message ###: " + e.getMessage());
		// Only a failure inside the invoked method is checked for login failure text.
		if(e.getClass().getName().equals("java.lang.reflect.InvocationTargetException")){
			// When the cause mentions "Login failed", its text is escaped and sent back as the
			// result.
			if(e.getCause().toString().indexOf("Login failed")!=-1){
				writer.println("<response>");
				writer.println("<result>"+xmlText(String.valueOf(e.getCause()))+"</result>");
				writer.println("<esxname>"+xmlText(esxName)+"</esxname>");
				writer.println("</response>");
			}
			else{
				writer.println("<response>");
				writer.println("<result>Operation Failed Due To Unknown Reasons</result>");
				writer.println("<esxname>"+xmlText(esxName)+"</esxname>");
				writer.println("</response>");
			}
		}
		else{
			writer.println("<response>");
			writer.println("<result>Operation Failed Due To Unknown Reasons</result>");
			writer.println("</response>");
		}
		writer.flush();
		writer.close();
		}catch(Exception f){}
	}


	// Returning null means there is no forward, so the XML written above is the whole response.
	return null;
}

/**
 * Replaces the five XML special characters with entities, so "a<b" becomes "a&lt;b". Null yields
 * the text "null".
 */
private static String xmlText(String value) {
	if (value == null) {
		return "null";
	}
	StringBuilder sb = new StringBuilder(value.length());
	for (int i = 0; i < value.length(); i++) {
		char c = value.charAt(i);
		switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
		}
	}
	return sb.toString();
}
}
