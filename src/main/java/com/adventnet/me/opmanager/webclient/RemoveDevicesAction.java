/*
 * Lets a user remove devices or interfaces and returns them to the home page once the counts fit
 * the license limits; while a count is still over its limit, it sends them back to a selection
 * page instead. execute dispatches on the methodType parameter. The delete branches call
 * deleteDevices or deleteInterfaces through the topology session and then re-check the counts with
 * isDevicesWithinLimit or isInterfacesWithinLimit. Those checks read live counts from
 * OpManagerDBUtil and limits from LicenseUtil. Interface selection turns the space-separated
 * interface types in selitems into a map from parent device to interface name to properties, built
 * by querying SnmpInterface once per type. The forwarded page reads its state from request
 * attributes such as showPage, DeviceMaxLimit and InterfaceCountinDB, and every homePage forward
 * first sets the session flag ISDEVICE_COUNT_EXCEEDED to "false".
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;
import com.adventnet.me.opmanager.server.util.LicenseUtil;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.nms.fe.common.ModuleNotInitializedException;
import com.adventnet.nms.fe.topo.TopoFE;
import com.adventnet.nms.fe.topo.TopoSessionBean;
import com.adventnet.nms.util.GenericUtility;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class RemoveDevicesAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	{
		String methodType = request.getParameter("methodType");
		response.setContentType("text/html;charset=UTF-8");
		// A missing methodType becomes "Show", which matches no branch, so the request goes
		// straight to the edition's limit check below.
		if(methodType == null)
			methodType = "Show";
		System.out.println(" ********** methodType *********  "+methodType);
		// A non-null interface limit marks a license that counts interfaces; the page receives
		// this as isNewLicense.
		String maxInterfaceCount = LicenseUtil.getInstance().getMaxInterfacesCountAllowed();
		if(maxInterfaceCount != null){
			request.setAttribute("isNewLicense", "true");
		}
		else{
			request.setAttribute("isNewLicense", "false");
		}
		if(methodType.equals("Delete")){
			// Each selitems token is deleted with its sub-elements. The user goes home only if the
			// device count fits and, when the license has an interface limit, the interface count
			// fits as well. Otherwise execution falls through to the edition check below, which
			// shows the selection page again.
			if(deleteDevices(mapping, form, request, response, false)){
				if(isDevicesWithinLimit(request) && (maxInterfaceCount == null || isInterfacesWithinLimit(request)))
				{
					String userName = request.getParameter("userName");
					request.getSession().setAttribute("ISDEVICE_COUNT_EXCEEDED", "false");
					return mapping.findForward("homePage");
				}
			}
		}
		if(methodType.equals("showDevice"))
		{
			showDevice(mapping, form, request, response);
			request.setAttribute("showPage", "showDevicesPage");
			return mapping.findForward("showDetails");
		}
		// Only the network edition handles interfaces here; other editions check the device limit
		// alone.
		if(LicenseUtil.getInstance().isNetworkEdition())
		{
			if(methodType.equals("DeleteSelInterfaces")){
				// Passing true makes deleteDevices remove each token as a single object, without
				// its sub-elements.
				if(deleteDevices(mapping, form, request, response, true)){
					if(isInterfacesWithinLimit(request))
					{
						String userName = request.getParameter("userName");
						request.getSession().setAttribute("ISDEVICE_COUNT_EXCEEDED", "false");
						return mapping.findForward("homePage");
					}
				}
			}
			if(methodType.equals("DeleteInterface")){
				// In this branch the selitems tokens are interface types, not object names.
				if(deleteInterfaces(mapping, form, request, response))
				{
					if(isInterfacesWithinLimit(request))
					{
						String userName = request.getParameter("userName");
						request.getSession().setAttribute("ISDEVICE_COUNT_EXCEEDED", "false");
						return mapping.findForward("homePage");
					}
				}
			}
			if(methodType.equals("showInterfaceTypes")){
				showInterfaceTypes(mapping, form, request, response);
				return mapping.findForward("showDetails");
			}
			if(methodType.equals("showInterface")){
				showInterfaceList(mapping, form, request, response);
				setIntfCountInRequest(request);
				request.setAttribute("showPage", "removeInterfacePage");
				return mapping.findForward("showDetails");
			}
			// Because && binds tighter than ||, the page is shown again when the live interface
			// count is over its limit, or when an earlier step set ISINTERFACE_COUNT_EXCEEDED to
			// "true" in this request.
			if(!isInterfacesWithinLimit(request) || request.getAttribute("ISINTERFACE_COUNT_EXCEEDED")!=null && request.getAttribute("ISINTERFACE_COUNT_EXCEEDED").equals("true"))
			{
				setIntfCountInRequest(request);
				showInterfaceTypes(mapping, form, request, response);
				return mapping.findForward("showDetails");
			}
		}
		else{
			// A failed isDevicesWithinLimit call in the Delete branch may already have set these
			// attributes; they are filled here only when absent.
			if(request.getAttribute("DeviceMaxLimit") == null)
			{
				int deviceCountinDB = OpManagerDBUtil.getInstance().getOpManagerObjectNames().size();
				String maxDeviceCount = LicenseUtil.getInstance().getMaxDeviceCountAllowed();
				request.setAttribute("DeviceMaxLimit", maxDeviceCount);
				request.setAttribute("DeviceCountinDB", deviceCountinDB+""); //$NON-NLS-1$
			}
			if(!isDevicesWithinLimit(request)){
				showDevice(mapping, form, request, response);
				request.setAttribute("showPage", "showDevicesPage");
				return mapping.findForward("showDetails");
			}
		}

		// Reached only after the edition's limit check has passed, or after a showing branch for a
		// methodType that belongs to the other edition.
		String userName = request.getParameter("userName");
		request.getSession().setAttribute("ISDEVICE_COUNT_EXCEEDED", "false");
		return mapping.findForward("homePage");
	}

	/**
	 * Publishes the live interface count and the licensed maximum, both as strings, for the
	 * selection page.
	 */
	private void setIntfCountInRequest(HttpServletRequest request) {
		int interfaceCount = OpManagerDBUtil.getInstance().getInterfaceCount();
		String maxIntCount = LicenseUtil.getInstance().getMaxInterfacesCountAllowed();
		request.setAttribute("InterfaceMaxLimit", maxIntCount);
		request.setAttribute("InterfaceCountinDB", interfaceCount+""); //$NON-NLS-1$
	}

	/**
	 * Fills the device selection page with the device list, the live device count and the licensed
	 * maximum.
	 */
	public void showDevice(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	{

		DynaValidatorForm deviceForm = (DynaValidatorForm) form;
		request.setAttribute("devicesList",
				DeviceDetailsUtil.getDeviceLists());
		int deviceCountinDB = OpManagerDBUtil.getInstance().getOpManagerObjectNames().size();
		String maxDeviceCount = LicenseUtil.getInstance().getMaxDeviceCountAllowed();
		request.setAttribute("DeviceMaxLimit", maxDeviceCount);
		request.setAttribute("DeviceCountinDB", deviceCountinDB+""); //$NON-NLS-1$


	}

	public boolean deleteDevices(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response, boolean twoParamOp){
		// The permission check uses the user name stored in the session, not the userName request
		// parameter.
		String userName = (String)request.getSession().getAttribute("userName");
		String sNames="";
		sNames = request.getParameter("selitems");
		boolean isAuthorized=GenericUtility.isAuthorized(userName, "Delete Object");
		if(!isAuthorized){
			request.setAttribute("unauthorized",
					"Sorry ! You are not authorized to perform this operation");
			return false;
		}
		try
		{
			TopoSessionBean topoSession = getTopoSession();
			// The selitems value is split on single spaces. If it is null, the tokenizer throws,
			// and the catch below reports failure.
			StringTokenizer st = new StringTokenizer(sNames, " ");
			while (st.hasMoreTokens())
			{
				String dispName=st.nextToken();
				// twoParamOp chooses a plain delete over deleting the object with its
				// sub-elements.
				if(twoParamOp){
					topoSession.deleteObject(userName, dispName, false);
				}
				else{
					topoSession.deleteObjectAndSubElements(userName, dispName);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			NmsLogMgr.MISCERR.fail(NmsUtil.GetString("webclient.topo.actions.deleteobject.exception"),ex);
			request.setAttribute("failure",NmsUtil.GetString("webclient.topo.actions.deleteobject.failure"));
			return false;
		}
		return true;
	}

	/**
	 * Shows the interfaces grouped by type, together with the interface count and limit.
	 */
	public void showInterfaceTypes(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	{
		showInterfaces(mapping, form, request, response);
		request.setAttribute("showPage", "showInterfaceTypeList");
		setIntfCountInRequest(request);
	}

	public void showInterfaces(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	{

		DynaValidatorForm deviceForm = (DynaValidatorForm) form;
		// The map returned by getInterfaceDetailsByType is placed on the request unchanged as
		// interfacesList.
		Map deviceMap = OpManagerDBUtil.getInstance().getInterfaceDetailsByType();

		System.out.println(" InterfaceType List Map. "+deviceMap);
		request.setAttribute("interfacesList", deviceMap);
	}

	/**
	 * Puts the interfaces of the selected types, grouped by parent device, on the request as infLi
	 * for the removal page.
	 */
	public void showInterfaceList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	{
		String userName = (String)request.getSession().getAttribute("userName");
		request.setAttribute("infLi", getDeviceListWithProps(request));
	}

	/**
	 * Here each selitems token is an interface type (PHYSMEDIA), not a device. Every interface of
	 * those types is deleted. A failed delete sets "failure" and returns false; deletes already
	 * done stay done.
	 */
	public boolean deleteInterfaces(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response){
		String userName = (String)request.getSession().getAttribute("userName");
		String sNames= request.getParameter("selitems");
		boolean isAuthorized=GenericUtility.isAuthorized(userName, "Delete Object");
		if(!isAuthorized){
			request.setAttribute("unauthorized",
					"Sorry ! You are not authorized to perform this operation");
			return false;
		}
		try
		{
			// A lookup error does not reach the catch below: getDeviceListWithProps sets "failure"
			// itself and returns what it had collected, and those interfaces are still deleted.
			Map selectedIntf = getDeviceListWithProps(request);
			List moNames = getMoNameForThisProps(selectedIntf);
			TopoSessionBean topoSession = getTopoSession();
			for(int k =0 ; k<moNames.size() ; k++){
				System.out.println(" Going to delete is "+moNames.get(k));
				topoSession.deleteObject(userName, (String)moNames.get(k), false);
			}


		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			NmsLogMgr.MISCERR.fail(NmsUtil.GetString("webclient.topo.actions.deleteobject.exception"),ex);
			request.setAttribute("failure",NmsUtil.GetString("webclient.topo.actions.deleteobject.failure"));
			return false;
		}
		return true;
	}

	/**
	 * Flattens the device-to-interface map into a list of interface object names, keeping
	 * insertion order. For example, {nodeA={IF-1=..., IF-2=...}, Others={IF-3=...}} gives [IF-1,
	 * IF-2, IF-3].
	 */
	private List getMoNameForThisProps(Map selectedIntf) {
		List objectForDelete = new ArrayList();
		Iterator selIter = selectedIntf.entrySet().iterator();
		while(selIter.hasNext()){//Selected Interfaces Map iterator
			Map.Entry selThisIter  =  (Map.Entry) selIter.next();
			Map selectedIntfOfDev =  (Map) selThisIter.getValue();
			Iterator coll =  selectedIntfOfDev.entrySet().iterator();
			while(coll.hasNext()){
				Map.Entry o = (Map.Entry) coll.next();
				String dispName = (String) o.getKey();
				objectForDelete.add(dispName);
				Properties props = (Properties) o.getValue();
			}

		}
		return objectForDelete;
	}

	/**
	 * All tokens fill the same LinkedHashMap, so a device that has interfaces of two selected
	 * types holds both sets under one key.
	 */
	public Map getDeviceListWithProps(HttpServletRequest request)
	{
		
		String strDeviceList = request.getParameter("selitems"); //$NON-NLS-1$
		Map mainobject = new LinkedHashMap();
		try
		{
			// A null selitems makes the tokenizer throw. The catch then sets "failure" and returns
			// the map as filled so far, which is empty in that case.
			StringTokenizer st = new StringTokenizer(strDeviceList, " "); //$NON-NLS-1$
			while (st.hasMoreTokens())
			{
				mainobject = getAllInterfacesAndPortsForType(st.nextToken(),mainobject);
			}
			System.out.println(" InterfaceList Map   "+mainobject);
			return mainobject;
		}
		catch (Exception ex)
		{
			NmsLogMgr.MISCERR.fail(NmsUtil.GetString("webclient.topo.actions.deleteobject.exception"),ex);
			request.setAttribute("failure",NmsUtil.GetString("webclient.topo.actions.deleteobject.failure"));
			return mainobject;
		}
	}

	/**
	 * showAll=true forces false, so the selection page appears even when the count is within the
	 * limit.
	 */
	public boolean isDevicesWithinLimit(HttpServletRequest request){

		String showAll =  request.getParameter("showAll");//No i18N
		if(showAll != null && showAll.equals("true")){ //No i18N
			return false;
		}
		int deviceCountinDB = OpManagerDBUtil.getInstance().getOpManagerObjectNames().size();
		String maxDeviceCount = LicenseUtil.getInstance().getMaxDeviceCountAllowed();
		// "unlimited", in any case, always passes. A count equal to the limit passes: with a limit
		// of "10", 10 devices gives true and 11 gives false. A limit that is not a number gives
		// false through the catch.
		if(!maxDeviceCount.equalsIgnoreCase("unlimited")){ //No i18N
			try{
				if(deviceCountinDB <= Integer.parseInt(maxDeviceCount)){
					return true;
				}else{
					request.setAttribute("DeviceMaxLimit", maxDeviceCount);
					request.setAttribute("DeviceCountinDB", deviceCountinDB+""); //No i18N
					return false;
				}
			}catch(Exception ex){
				ex.printStackTrace();
				return false;
			}
		}else{
			return true;
		}
	}
	
	/**
	 * The "unlimited" test reads the device limit, while the numeric comparison uses the interface
	 * limit. A null or non-numeric interface limit makes parseInt throw, and the catch returns
	 * false.
	 */
	public boolean isInterfacesWithinLimit(HttpServletRequest request){
		String showAll =  request.getParameter("showAll");//No i18N
		if(showAll != null && showAll.equals("true")){ //No i18N
			return false;
		}
		String maxCounts = LicenseUtil.getInstance().getMaxDeviceCountAllowed();
		
		int interfacesCount = OpManagerDBUtil.getInstance().getInterfaceCount();
		String maxIntfCount = LicenseUtil.getInstance().getMaxInterfacesCountAllowed();
		if(!maxCounts.equalsIgnoreCase("unlimited")){ //No i18N
			try{
				if(interfacesCount <= Integer.parseInt(maxIntfCount)){
					return true;
				}else{
					request.setAttribute("InterfaceMaxLimit", maxIntfCount);
					request.setAttribute("InterfaceCountinDB", interfacesCount+""); //No i18N
					return false;
				}
			}catch(Exception ex){
				ex.printStackTrace();
				return false;
			}
		}else{
			return true;
		}
	}

	/**
	 *
	 * @return TopoSessionBean
	 * @throws ModuleNotInitializedException
	 */
	private TopoSessionBean getTopoSession() throws ModuleNotInitializedException
	{
		TopoSessionBean topoSession = null;
		try
		{
			topoSession = TopoFE.getTopoSession();
		}
		catch (ModuleNotInitializedException ex)
		{
			// The error is logged and rethrown, so the calling delete method's catch reports the
			// failure.
			NmsLogMgr.TOPOERR.fail(NmsUtil.GetString("Exception while getting the reference to TopoSessionBean in TopoOperations"), ex);
			throw ex;
		}
		return topoSession;
	}
	/**
	 * Finds every interface whose PHYSMEDIA equals category, with rows ordered by parent node, and
	 * adds them to mainobject. Any error is wrapped in a RuntimeException, which
	 * getDeviceListWithProps catches.
	 */
	private Map getAllInterfacesAndPortsForType(String category, Map mainobject){

		Properties displayNames = OpManagerDBUtil.getInstance().getNameVsDisplayName();
		String query = "select mo.DISPLAYNAME, ia.PARENTNODE, mo.NAME, mo.MOID, mo.MANAGED from SnmpInterface si inner join IpAddress ia on si.NAME=ia.NAME inner join ManagedObject mo on si.NAME=mo.NAME where si.PHYSMEDIA=? order by ia.PARENTNODE";
		PreparedStatement statement = null;
		ResultSet devTypeRS = null;
		try{
			
			statement= ConnectionPool.getInstance().getConnection().prepareStatement(query);
			statement.setString(1, category);
			devTypeRS  = statement.executeQuery();
			getDeviceVsInterfaceMap(mainobject, displayNames, devTypeRS);
		}catch(Exception ex){
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
		finally
		{
			// The result set and statement are closed whether or not the query succeeded.
			OpManagerDBUtil.getInstance().closeResultSetAndStmt(devTypeRS, statement);
		}
		return mainobject;

	}
	/**
	 * Groups each row under the display name of its parent node. Example: a row (Gi0/1, nodeA,
	 * IF-7, 42, true), where displayNames maps nodeA to core-sw, gives mainobject[core-sw][IF-7] =
	 * {displayName=Gi0/1, moid=42, checked=true}.
	 */
	private void getDeviceVsInterfaceMap(Map mainobject, Properties displayNames,
			ResultSet devTypeRS) {
		Map interMap = null;
		Properties props = null;
		String IpAddress ="";
		String parentNode ="";
		try{
			while(devTypeRS.next()){
				interMap = null;
				parentNode = devTypeRS.getString(2);
				// A parent node that is not in displayNames gives a null key; the LinkedHashMap
				// accepts it.
				IpAddress = parentNode == null ? null : (String) displayNames.get(parentNode);
				// A null parent node or the literal text "NULL" groups the interface under "Others".
				if(parentNode == null || parentNode.equalsIgnoreCase("NULL")){ //No i18N
					IpAddress = "Others"; //No i18N
				}
				// An existing inner map is reused, so rows from different queries collect under
				// the same device.
				if(mainobject.get(IpAddress) == null){
					interMap = new LinkedHashMap();
				}else{
					interMap = (Map) mainobject.get(IpAddress);
				}
				String interName = devTypeRS.getString(3); //Monitor Name

				props = new Properties();
				props.setProperty("displayName", devTypeRS.getString(1));  //Interface Name
				// getLong returns 0 for a SQL NULL MOID, so moid is then "0".
				props.setProperty("moid", devTypeRS.getLong(4)+""); //No i18N
				props.setProperty("checked", devTypeRS.getString(5));
				interMap.put(interName, props);
				mainobject.put(IpAddress, interMap);
			}
		}catch(Exception ex){
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
}
