/*
 * Searches managed objects whose IP address, display name or name contains the search term. A
 * single match forwards to that object's snapshot; otherwise the matches go to the MOList page,
 * split into seven-row pages for iPhone requests. Customer sessions only see the object names
 * returned for their user by OpManagerWebClientUtil. Each match is a Properties object with Name,
 * IpAddress, Category, linkName and status.
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerUtil;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.nms.util.NmsUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SearchDevice extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		String reqId = request.getParameter("requestid");
		String iphone = request.getParameter("iphone");
		// This request only opens the empty search form; nothing is searched.
		if(reqId!=null && reqId.equals("iphoneSearchPage")){
			request.setAttribute("buttonType", "Search");
			return mapping.findForward("SearchPageView");
		}


		// The trimmed term goes back to the page as "term" so it can be shown again.
		String searchTerm = request.getParameter("searchTerm").trim();
		String term = searchTerm;
		String header = "";
		request.setAttribute("term",term);
		String limitStr = null;
		String isCustomer = (String) request.getSession().getAttribute(
				"isCustomer");
		if (isCustomer != null && isCustomer.equals("true")) {
			String userName = (String) request.getSession().getAttribute(
					"userName");
			limitStr = OpManagerWebClientUtil.getInstance().getAgentsForUser(userName);
			// A null list means the customer has no visible devices, so the search ends with the
			// "sorry" message.
			if(limitStr == null){
				request.setAttribute("noresult", NmsUtil.GetString("webclient.device.search.sorry"));
				return mapping.findForward("MOList");
			}
		}

		Properties urlParams = null;

		String encodedTerm = OpManagerUtil.getInstance().encodeString(searchTerm);
		String qry = "";
		if(limitStr == null ){
			qry = "select ManagedObject.NAME,ManagedObject.DISPLAYNAME,"
			+ "TopoObject.IPADDRESS,OpManagerObject.CATEGORY,ManagedObject.status from ManagedObject,"
			+ "TopoObject,OpManagerObject where "
			+ "ManagedObject.NAME = TopoObject.NAME and "
			+ "(TopoObject.IPADDRESS like ? or ManagedObject.DISPLAYNAME like ? or ManagedObject.NAME like ?) and "
			+ "(OpManagerObject.NAME = ManagedObject.NAME)";
		}
		else{
			// The customer's list text is placed inside the IN (...) clause as it is, so it must
			// already be in SQL list form.
			qry = "select ManagedObject.NAME,ManagedObject.DISPLAYNAME,"
				+ "TopoObject.IPADDRESS,OpManagerObject.CATEGORY,ManagedObject.status from ManagedObject,"
				+ "TopoObject,OpManagerObject where "
				+ "ManagedObject.NAME = TopoObject.NAME and "
				+ "(TopoObject.IPADDRESS like ? or ManagedObject.DISPLAYNAME like ? or ManagedObject.NAME like ?) and "
				+ "(OpManagerObject.NAME = ManagedObject.NAME) and "
				+ "ManagedObject.NAME"
				+ " in"
				+ " (" +limitStr + ")";
		}
		ResultSet rs = null;
		PreparedStatement stmt = null;
		Vector results = new Vector();
		try {
			stmt = ConnectionPool.getInstance().getConnection().prepareStatement(qry);
			// The encoded term is wrapped in % for a contains match, and the same pattern is bound
			// to all three placeholders.
			String pattern = "%" + encodedTerm + "%";
			stmt.setString(1, pattern);
			stmt.setString(2, pattern);
			stmt.setString(3, pattern);
			rs = stmt.executeQuery();
			while(rs.next()){
				// setProperty throws on a null column value; this catch skips only that row and
				// the loop continues.
				try{
					Properties props = new Properties();
					String linkName = rs.getString(1);

					props.setProperty("Name",rs.getString(2));
					props.setProperty("IpAddress",rs.getString(3));
					props.setProperty("Category",rs.getString(4));
					props.setProperty("linkName",rs.getString(1));
					props.setProperty("status",String.valueOf(rs.getInt(5)));

					results.add(props);
				}catch(Exception e){e.printStackTrace();}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		finally{
			try{
				// Errors while closing are ignored, so they cannot replace the result or the
				// exception already thrown.
				OpManagerDBUtil.getInstance().closeResultSetAndStmt(rs, stmt);
			}
			catch(Exception e){}
		}

		String linkName = "";
		if(!results.isEmpty()){
			linkName = ((Properties)results.get(0)).getProperty("linkName");
			// When the isConsole system property is set, every match goes to the list page, with
			// no snapshot forward and no paging.
			String isConsole = System.getProperty("isConsole");
			if(isConsole!=null){
				request.setAttribute("isConsole",isConsole);
				request.setAttribute("MOS",results);
				request.setAttribute("Matches",results.size()+"");
			}
			if(isConsole==null){
				request.setAttribute("buttonType", "Search");
				// With exactly one match the page jumps to that object's snapshot, using its NAME
				// column as linkName.
				if(results.size() == 1){
					request.setAttribute("name",linkName);
					return mapping.findForward("snapshot");
				}else{
					if(iphone!=null && iphone.equals("true")){
						int pageNumber 	=  0;
						int deftRecords =  7;

						String pageNoStr = request.getParameter("PAGE_NUMBER");
						String action    = request.getParameter("ACTION");
						String fromIndex = request.getParameter("FROM_INDEX");
						String toIndex = request.getParameter("TO_INDEX");

						Vector headers = new Vector();

						headers.add(NmsUtil.GetString("webclient.iphone.device.name"));
						headers.add(NmsUtil.GetString("webclient.iphone.device.ipaddress"));

						int fromRec = 1;int nextPageNo =1;
						int deftRecs = deftRecords;
						// Without a page number or an action, paging starts at page 1 from record
						// 1. An action other than NEXT or PREVIOUS also keeps these values.
						if(pageNoStr == null || pageNoStr.equals("") || action == null){
							nextPageNo = 1;
							fromRec = 1;
						}
						else if(pageNoStr != null && !pageNoStr.equals("") && action != null && action.equals("NEXT")){ //No i18N
							// NEXT from page 1 with TO_INDEX 7 gives page 2 starting at record 8.
							nextPageNo = Integer.parseInt(pageNoStr);
							fromRec = Integer.parseInt(toIndex) + 1;
							nextPageNo = nextPageNo + 1;
						}
						else if(pageNoStr != null && !pageNoStr.equals("") && action != null && action.equals("PREVIOUS")){ //No i18N
							nextPageNo = Integer.parseInt(pageNoStr);
							// PREVIOUS from page 3 with FROM_INDEX 15 gives page 2 starting at
							// record 8.
							fromRec = Integer.parseInt(fromIndex) - deftRecs;
							nextPageNo = nextPageNo - 1;
						}


						int totalRec  = results.size();
						// This is ceiling division: 16 matches gives 16/7 + 1 = 3 pages.
						int totalPages = (totalRec%deftRecs > 0 ? (totalRec/deftRecs) + 1 : totalRec/deftRecs);
						request.setAttribute("headerList",headers);
						request.setAttribute("TOTAL_PAGES",new Integer(totalPages));
						request.setAttribute("PAGE_NUMBER",new Integer(nextPageNo));
						request.setAttribute("FROM_INDEX",new Integer(fromRec));
						// The last page ends at the total; other pages end six records after
						// fromRec. With 16 matches, page 2 covers records 8 to 14 and page 3
						// covers 15 to 16.
						int toRec =  nextPageNo == totalPages ? totalRec : fromRec + (deftRecs-1);
						request.setAttribute("TO_INDEX",new Integer(toRec));
						request.setAttribute("TOTAL_RECORDS",new Integer(totalRec));
						// subList is zero-based with an exclusive end, so (fromRec-1, toRec)
						// selects one-based records fromRec to toRec. The page is copied into a
						// new Vector.
						Vector filterTopologyObjectsVectorLimit = new Vector(results.subList(fromRec-1,toRec));
						results = filterTopologyObjectsVectorLimit;
						request.setAttribute("searchTerm",term);

					}
				}
				// For a paged result, Matches is the size of the current page; TOTAL_RECORDS holds
				// the full count.
				request.setAttribute("MOS",results);
				request.setAttribute("Matches",results.size()+"");
			}
		}else{
			request.setAttribute("noresult",NmsUtil.GetString("webclient.device.search.sorry"));
		}

		return mapping.findForward("MOList");
	}

}
