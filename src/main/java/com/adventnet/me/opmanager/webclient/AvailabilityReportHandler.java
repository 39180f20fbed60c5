/*
 * Serves the availability report pages of the web client. It sets page titles, hands most chart
 * work to shared report and chart singletons, and builds a network utilization bar chart from a
 * database query. It also sizes charts from the client screen size kept in the session, and fills
 * the list fields of a Struts form. The query generator `aqg` is fetched once in the constructor
 * and used by the least-available, utilization and custom-period methods.
 * `getNetworkUtilizationChart` first fills a dataset and a link map through
 * `getNetworkUtilizationDataset`, then renders them. That builder also sets the `openInNewWindow`
 * field, which its row loop reads.
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.me.opmanager.server.availability.AvailRepGenerator;
import com.adventnet.me.opmanager.server.availability.AvailabilityQueryGenerator;
import com.adventnet.me.opmanager.server.availability.AvailabilityReportConstants;
import com.adventnet.me.opmanager.server.availability.TimeObject;
import com.adventnet.me.opmanager.server.report.IntfTopNReports;
import com.adventnet.me.opmanager.server.util.OpManagerChartUtil;
import com.adventnet.me.opmanager.server.util.OpManagerTimeStamp;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.me.opmanager.webclient.chart.OpManagerChart;
import com.adventnet.me.opmanager.webclient.util.WebClientGraphUtil;
import com.adventnet.me.opmanager.webclient.util.WebClientReportUtil;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.validator.DynaValidatorForm;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Implements the constants interface so that PERIOD_LIST, PERIOD_VALUES, DATA_TYPE_LIST and
 * DATA_TYPE_VALUES can be used unqualified below.
 */
public class AvailabilityReportHandler implements AvailabilityReportConstants{

	/**
	 * Holds the "OpenInNewWindow" tab property from the most recent call to
	 * getNetworkUtilizationDataset, which reads it while it builds each row's link.
	 */
	String openInNewWindow = null;
	/**
	 * Query generator singleton, set once in the constructor; it supplies the least-available
	 * queries, the WAN interface ids and the custom-period time objects.
	 */
	AvailabilityQueryGenerator aqg = null;
	
	public AvailabilityReportHandler(){
		aqg = AvailabilityQueryGenerator.getInstance();
	}
	
	public void setTitle(HttpServletRequest request,String period){
		setTitle(request, period, null);
	}
	
	/**
	 * With a null, empty or "All" ip the generic title pattern gets only the period label.
	 * Otherwise the ip is looked up as a managed object and replaced by its display name for the
	 * bvtitle pattern. If the lookup fails or finds nothing, the raw ip is used, because the
	 * exception is only printed.
	 */
	public void setTitle(HttpServletRequest request,String period,String ip){
		
		String periodString = getGroupName(period);
		if((ip == null) || ip.equals("") || ip.equals("All")){
			Object[] args = new Object[]{periodString};
		    String reportTitle = MessageFormat.format(NmsUtil.GetString("webclient.availreport.title"), args);
		    request.setAttribute("pageHeader",reportTitle);
		}
		else{
			try {
				ManagedObject mo = ((TopoAPI)NmsUtil.getAPI("TopoAPI")).getByName(ip);
				if(mo!=null){
					ip = mo.getDisplayName();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		    Object[] args = new Object[]{periodString,ip};
		    String reportTitle = MessageFormat.format(NmsUtil.GetString("webclient.availreport.bvtitle"), args);
		    request.setAttribute("pageHeader",reportTitle);
		}	
	}
	
	/**
	 * "12" maps to the localized all-devices label and any other period comes back unchanged; a
	 * null period throws NullPointerException.
	 */
	public String getGroupName(String period){
		if(period.equals("12")){
			return (NmsUtil.GetString("webclient.availreport.title.alldevices"));
		}
		return period;
	}
		
	public Map getDataMap(Float value,String[] str,TimeObject tmpObject,Map m1,Map m2){
		return AvailRepGenerator.getInstance().getDataMap(value,str,tmpObject,m1,m2);
	}
	
	
	public String createAverageChart(HttpServletRequest request,HttpServletResponse response,TimeObject timeObject){
		return createAverageChart(new Properties(),request,response,timeObject);
	}

	/**
	 * Puts the time object's subtitle in the "title" request attribute before delegating, so the
	 * chart utility can read it from the request.
	 */
	public String createAverageChart(Properties pr,HttpServletRequest request,HttpServletResponse response,TimeObject timeObject){
		request.setAttribute("title",timeObject.subTitle);
		return OpManagerChartUtil.getInstance().createAverageChart(pr,request,response,timeObject);   
	}

	public String createDistributionChart(HttpServletRequest request,HttpServletResponse response,TimeObject timeObject){
		return createDistributionChart(new Properties(),request,response,timeObject);
	}
	
	public String createDistributionChart(Properties pr,HttpServletRequest request,HttpServletResponse response,TimeObject timeObject){
		
		return AvailRepGenerator.getInstance().createDistributionChart(pr,request,response,timeObject);
	}
	/**
	 * A groupID of 20 picks the links label and any other value picks the devices label. The
	 * nested Properties is stored under "specialPatterns" before it is filled; since it is the
	 * same object, the later setProperty calls show up through pr.
	 */
	private void updateToolTipForAverage(Properties pr,TimeObject tObject){
		
		String nodeLessLabel = (tObject.groupID == 20) ? NmsUtil.GetString("webclient.availreport.tooltip.links"):NmsUtil.GetString("webclient.availreport.tooltip.devices");
		Object[] args = new Object[]{nodeLessLabel};
		Properties tipProperties = new Properties();
		pr.put("specialPatterns",tipProperties);
		String toolTip1 = MessageFormat.format(NmsUtil.GetString("webclient.availreport.tooltip.average.available"), args);
		tipProperties.setProperty("Available",toolTip1);
		String toolTip2 = MessageFormat.format(NmsUtil.GetString("webclient.availreport.tooltip.average.unavailable"), args);
		tipProperties.setProperty("Unavailable",toolTip2);
		tipProperties.setProperty("Not Monitored",NmsUtil.GetString("webclient.availreport.seriesnames.notmon"));

	}
	
	/**
	 * Sets the title, then turns the time object into query properties through aqg. Each overload
	 * chains down to the four-argument version, passing a fresh Properties where none is given.
	 */
	public String createLeastAvailableChart(HttpServletRequest request,HttpServletResponse response,TimeObject timeObject){
		request.setAttribute("title",timeObject.subTitle);
		return createLeastAvailableChart(request,response,aqg.getLeastQuery(timeObject));
	}
	
	public String createLeastAvailableChart(Properties pr,HttpServletRequest request,HttpServletResponse response,TimeObject timeObject){
		request.setAttribute("title",timeObject.subTitle);
		
	return createLeastAvailableChart(pr,request,response,aqg.getLeastQuery(timeObject));
	}
	
	public String createLeastAvailableChart(HttpServletRequest request,HttpServletResponse response,Properties prop){
		return createLeastAvailableChart(new Properties(),request,response,prop);
	}

	public String createLeastAvailableChart(Properties pr,HttpServletRequest request,HttpServletResponse response,Properties prop){
	   return OpManagerChartUtil.getInstance().createLeastAvailableChart(pr,request,response,prop);
	}
	
	/**
	 * Maps each of the first seven entries of iccl to the same value. An array shorter than seven
	 * throws ArrayIndexOutOfBoundsException, and duplicate entries collapse into one key.
	 */
	public HashMap getDefaultDistValues(String[] iccl,Float sevTime){
		HashMap defMap = new HashMap();
		defMap.put(iccl[0],sevTime);
		defMap.put(iccl[1],sevTime);
		defMap.put(iccl[2],sevTime);
		defMap.put(iccl[3],sevTime);
		defMap.put(iccl[4],sevTime);
		defMap.put(iccl[5],sevTime);
		defMap.put(iccl[6],sevTime);
		return defMap;
	    }

	public String getUrlPrefix(String group){
		return "/reports/deviceAvailability.do?reportType=14&elementID=";
	}
		
	
	/**
	 * Names shorter than 18 characters are returned as they are. Longer ones become their first 15
	 * characters plus "...", so the result never exceeds 18 characters; a 20-character name gives
	 * 15 + 3 = 18. A null name throws.
	 */
	public String getShortName(String name){
		if(name.length()<18){
			return name;
		}
		 return (name.substring(0,15)+"...");
		
	}

	public String getAvailabilityFor(OpManagerObject mo, String timePeriod,HttpSession session,PrintWriter writer){
		return AvailRepGenerator.getInstance().getAvailabilityFor(mo,timePeriod,session,writer, null);
	}
	
	public String getAvailabilityForAvailPopUp(long resourceID,String label, HttpSession session,PrintWriter writer,TimeObject availObject)
	{
		return AvailRepGenerator.getInstance().getAvailabilityForAvailPopUp(resourceID,label, session,writer, availObject);
	}
	public String getAvailabilityFor(long resourceID,String label, HttpSession session,PrintWriter writer){
		return AvailRepGenerator.getInstance().getAvailabilityFor(resourceID,label,session,writer);
	}
	
	
	/**
	 * Fills the dataset and the per-bar link map first, then renders a 3D stacked bar graph with
	 * one series and one colour. It returns "NODATA" if rendering throws, and passes a null writer
	 * when the tab properties ask for PDF.
	 */
	public String getNetworkUtilizationChart(Properties tabProperty, HttpServletRequest request, HttpServletResponse response,TimeObject availObject){
		
		long st1 = System.currentTimeMillis();
		String[] seriesKeys = new String[]{ NmsUtil.GetString("Top N Utilization") };
		String[] colors = new String[]{"74,74,188"};
		
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();	
		HashMap linkHashMap = new HashMap();
		Float f = new Float(0F);
		getNetworkUtilizationDataset(tabProperty, availObject, dataset,seriesKeys, linkHashMap);
		String fileString = "NODATA";

		try{
			OpManagerChart.getInstance();
			fileString = OpManagerChart.generateStackedBarGraph3D(tabProperty, seriesKeys, dataset,request.getSession(), getWriter(tabProperty, response), colors,  null, null, linkHashMap);
		}
		catch(Exception e){
			e.printStackTrace();

		}
		return fileString;
		
	}
	
	/**
	 * Picks the query builder by database name; only MYSQL and MSSQL produce queries. For any
	 * other database prop stays null, and the method returns early without touching the dataset or
	 * the map.
	 */
	public void getNetworkUtilizationDataset(Properties tabProperty, TimeObject tObject,DefaultCategoryDataset dataset,String[] seriesDataSet,HashMap linkHashMap){
		
		OpManagerTimeStamp endTime = new OpManagerTimeStamp(tObject.endTime);	
		IntfTopNReports ntr = new IntfTopNReports();
		OpManagerTimeStamp startTime = new OpManagerTimeStamp(tObject.startTime);
		String databaseName = PureServerUtils.getDatabaseName();
		Properties prop =  null;
		long st1 = System.currentTimeMillis();
		if(databaseName.equals("MYSQL"))
		{
			prop =  ntr.constructNetworkUtilizationQueryForMYSQL(startTime, endTime, aqg.getWanInterfaceIds());
		}
		else if(databaseName.equals("MSSQL"))
		{
			prop = ntr.constructNetworkUtilizationQueryForMSSQL(startTime, endTime, aqg.getWanInterfaceIds());
		}
		
		// Read before the query runs so that every row's link is built with the same choice.
		openInNewWindow = tabProperty.getProperty("OpenInNewWindow");
		try{
		
			Properties limitProperty = new Properties();
			limitProperty.setProperty("CriticalValue","80");
			limitProperty.setProperty("AttentionValue","60");
			ResultSet rs = null;
			Connection con = null;
			PreparedStatement pstmt =  null;
			// This return comes before the inner try, so the finally block that drops the
			// temporary table and closes statements does not run.
			if( (prop == null) || (prop.isEmpty()) ){
				return;
			}
			String subTitle = "";
			try {
				
				NmsUtil.relapi.getConnectionPool();
				con = ConnectionPool.getInstance().getConnection();
				
				long tt1 = System.currentTimeMillis();
				String tempTableCreateQuery =  prop.getProperty("tempTableCreateQuery");
				
				// The temporary table is optional. Its statement is closed before pstmt is reused
				// for the main query, so only the main statement is left for the finally block.
				if(tempTableCreateQuery != null){
					pstmt = con.prepareStatement(tempTableCreateQuery);
					pstmt.executeUpdate();
					pstmt.close();
				}
				
				long tt2 = System.currentTimeMillis();
				pstmt = con.prepareStatement(prop.getProperty("mainQuery"));
				rs = pstmt.executeQuery();       				
				ResultSetMetaData rsmd  = rs.getMetaData();
				int columnLength = rsmd.getColumnCount();
				int j=0;
				// Each row gives the interface name (column 1, used in the URL), the label (column
				// 2, shortened to form the category), the utilization value (column 3) and the
				// interface id (column 4). Counter j starts at 0, so map key n holds the link for
				// the nth row added.
				while (rs.next() ) {
					
					dataset.addValue(new Float(rs.getFloat(3)),"Link Utilization" ,getShortName(rs.getString(2)));
					String url1 = "/reports/intfAtAGlance.do?InterfaceId=";	
					Properties sProp = new Properties();
					String urlWithParameters =url1+rs.getString(4)+"&InterfaceName="+rs.getString(1);
					// Only the exact string "true" wraps the URL in a javascript openThisUrl call;
					// any other value, or none, keeps the plain relative URL.
					if((openInNewWindow != null) && openInNewWindow.equals("true")){
						sProp.setProperty("0","javascript:openThisUrl('"+urlWithParameters+"');");
					}
					else{
						sProp.setProperty("0",urlWithParameters);
					}
	           		linkHashMap.put(new Integer(j++),sProp);
				}			
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			finally{
									
				// Runs even when the query fails: it drops the temporary table, if one was named,
				// through the same connection and statement. It then closes the result set and the
				// statement, ignoring any error from closing.
				String tempTableName = prop.getProperty("tempTableName");
				if(tempTableName != null)
				{
					ntr.removeTemporaryTable(tempTableName,con,pstmt);
				}
				try {
					if (rs != null) {
						rs.close();
					}
				} catch (Exception ec) {
				}
				if (pstmt != null) {
					try {
						pstmt.close();
					} catch (Exception e) {
					}
				}
			}		
			
		}
		catch(Exception e){
			e.printStackTrace();

		}	
	}
	
	
	//Client's screen size in pixels from the session, with defaults when missing or invalid.
	public int[] getClientScreen(HttpServletRequest req){
		// Width and height are parsed separately. A missing or non-numeric width falls back to
		// 1024 and a missing or non-numeric height to 768, so width "abc" with height "900" gives
		// {1024, 900}.
		String screenWidth = (String)req.getSession().getAttribute("ScreenWidth");
		String screenHeight = (String)req.getSession().getAttribute("ScreenHeight");
		int[] specs = new int[2];
		try{
			if(screenWidth!=null){
				specs[0]=Integer.parseInt(screenWidth);
			}
			else{
				specs[0]=1024;
			}
		}
		catch(Exception e){
			specs[0]=1024;
		     }
		try{
			if(screenHeight!=null){
				specs[1]=Integer.parseInt(screenHeight);
			}
			else{
				specs[1]=768;
			}
		}
		catch(Exception e){
			specs[1]=768;
		     }
		return specs;
	}
	
	/**
	 * Only the width is checked: 1500 and up gives "5", 1100 to 1499 gives "3", and anything
	 * smaller gives "16". For example, a width of 1280 returns "3".
	 */
	public String getDefaultTimeObject(int[] screenSpecs ){
		String defaultTime = "16";
		if(screenSpecs[0]>=1500){
			defaultTime = "5";
		}
		else if(screenSpecs[0]>=1100){
			defaultTime = "3";
		}
		return defaultTime;
	}
	
	/**
	 * Width steps are 700, 505, 395 and 300 at the 1500, 1100 and 974 thresholds, and the height
	 * is always "200". A 1024-wide screen gets 395 because 1024 >= 974.
	 */
	public String[] getGraphDimension(int[] screenSpecs){
		String[] graphDem  = new String[2];
		if(screenSpecs[0]>=1500){
			graphDem[0]="700";
		}
		else if(screenSpecs[0]>=1100){
			graphDem[0]="505";
		}
		else if(screenSpecs[0]>=974){
			graphDem[0]="395";
		}
		else{
			graphDem[0]="300";
		}
		graphDem[1]="200";
		return graphDem;
	}
	
	/**
	 * (w*100)/200 is half the width in integer division. 1600 gives 800x250, 1280 gives 640-20 =
	 * 620x220, 1000 gives 500x220, and anything below 974 gets the fixed 350x200.
	 */
	public String[] getIntfGraphDimension(int[] screenSpecs){
		String[] graphDem  = new String[2];
		int defChartWidth                = 350;
		if(screenSpecs[0]>=1500){
			int width = (screenSpecs[0]*100)/200;
			graphDem[0]=(new Integer(width)).toString();
			graphDem[1]="250";
		}
		else if(screenSpecs[0]>=1100){
			int width = ((screenSpecs[0]*100)/200)-20;
			graphDem[0]=(new Integer(width)).toString();
			graphDem[1]="220";
		}
		else if(screenSpecs[0]>=974){
			int width = (screenSpecs[0]*100)/200;
			graphDem[0]=(new Integer(width)).toString();
			graphDem[1]="220";
		}
		else{
			graphDem[0]=(new Integer(defChartWidth)).toString();
			graphDem[1]="200";
		}
		return graphDem;
	}
	
	/**
	 * Searches PERIOD_LIST in a straight line and returns the PERIOD_VALUES entry at the same
	 * index, or the input unchanged when there is no match. A null value never matches and comes
	 * back as null.
	 */
	public String getSelectedPeriod(String value){
		String returnName = value;
		for(int i=0;i<PERIOD_LIST.length;i++){
			if(PERIOD_LIST[i].equals(value)){
				returnName = PERIOD_VALUES[i];
				break;
			}
		}
		return returnName;
	}
	
	/**
	 * Copies the period arrays with an extra last entry: the "Custom Period" key and its localized
	 * label. It also sets 24 hour keys from "0" to "23" with matching labels, then fills the group
	 * and data-type lists by one of the two branches below.
	 */
	public void checkAndInitialize(DynaValidatorForm f,String showSelectedBV)
	{
		long newentry = System.currentTimeMillis();		
		String[] periodList = new String[PERIOD_LIST.length +1];
		periodList[PERIOD_LIST.length] = "Custom Period";
		System.arraycopy(PERIOD_LIST, 0, periodList, 0, PERIOD_LIST.length);
		String[] periodValues = new String[PERIOD_VALUES.length+1];
		periodValues[PERIOD_VALUES.length] = NmsUtil.GetString("webclient.reports.topN.custperiod");
		System.arraycopy(PERIOD_VALUES, 0, periodValues, 0, PERIOD_VALUES.length);
		f.set("periodList",periodList);
		f.set("periodValues",periodValues);
		String[] hl  = {"0","1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23"};
		String[] hln = {"0.00 AM","1.00 AM","2.00 AM","3.00 AM","4.00 AM","5.00 AM","6.00 AM","7.00 AM","8.00 AM","9.00 AM","10.00 AM","11.00 AM","12.00 PM","13.00 PM","14.00 PM","15.00 PM","16.00 PM","17.00 PM","18.00 PM","19.00 PM","20.00 PM","21.00 PM","22.00 PM","23.00 PM"};
		f.set("hourLists",hl);
		f.set("hourListValues",hln);
		String[] category = WebClientGraphUtil.getInstance().getCategory();

		String[] bviewCategory =(String[])f.get("bviewList");
		String[] bviewCategoryValues = (String[])f.get("bviewValList");
	    // A non-empty showSelectedBV puts a blank first entry in the group and bview lists, with
	    // "12"/"All Devices" second in the group list. It uses the full data type lists and clears
	    // dataType, reportGroup and bview so that nothing is preselected. Period still defaults to
	    // "3".
	    if((showSelectedBV != null) && !showSelectedBV.equals("")){
	    	String firstEntry = "";
	    	String[] categoryValues = new String[category.length+2];
	    	String[] categoryNames = new String[categoryValues.length];	    	
	    	String[] newBViewCategory = new String[bviewCategory.length + 1];
	    	String[] newBViewCategoryValues =  new String[bviewCategoryValues.length+1];	    	
	    	categoryNames[0] = firstEntry;
	    	categoryValues[0] = "";	    	
	    	newBViewCategory[0] = "";
	    	newBViewCategoryValues[0] = "";	    	
	    	categoryValues[1] = "12";
	    	categoryNames[1] = "All Devices";
	    	// The category array is copied into both names and values, so each group's value is
	    	// the same as its displayed name.
	    	System.arraycopy(category, 0, categoryNames, 2, category.length);
	    	System.arraycopy(category, 0, categoryValues, 2, category.length);	 	
	    	System.arraycopy(bviewCategory, 0, newBViewCategory, 1, bviewCategory.length);
	    	System.arraycopy(bviewCategoryValues, 0, newBViewCategoryValues, 1, bviewCategoryValues.length);		
			f.set("reportGroupList",categoryValues);
			f.set("reportGroupValues",categoryNames);		
			f.set("dataTypeList",DATA_TYPE_LIST);
			f.set("dataTypeValues",DATA_TYPE_VALUES);
			f.set("bviewList",newBViewCategory);
			f.set("bviewValList",newBViewCategoryValues);			
			String period = (String)f.get("period");
			if((period == null) || period.equals("")){
				f.set("period","3");
			}
			f.set("dataType","");
			f.set("reportGroup","");
			f.set("bview","");			
	    }
	    else{
	    	String dataType = (String)f.get("dataType");
			if((dataType == null) || dataType.equals("")){
				dataType = "1";
			}
			f.set("dataType",dataType);
			String period = (String)f.get("period");
			if((period == null) || period.equals("")){
				f.set("period","3");
			}
			else{
				f.set("period",period);
			}
			String reportGroup = (String)f.get("reportGroup");
			if((reportGroup == null) || reportGroup.equals("")){
				f.set("reportGroup","12");
			}
			else{
				f.set("reportGroup",reportGroup);
			}
			
			String[] dataTypeList = new String[DATA_TYPE_LIST.length - 1];
			System.arraycopy(DATA_TYPE_LIST, 1, dataTypeList, 0, dataTypeList.length);
			
			f.set("dataTypeList",dataTypeList);
			
			String[] dataTypeValList = new String[DATA_TYPE_VALUES.length - 1];
			System.arraycopy(DATA_TYPE_VALUES, 1, dataTypeValList, 0, dataTypeValList.length);
			
			f.set("dataTypeValues",dataTypeValList);
			
			String[] categoryValues = new String[category.length+1];
	    	String[] categoryNames = new String[categoryValues.length];
	    	categoryValues[0] = "12";
	    	categoryNames[0] = "All Devices";
	    	System.arraycopy(category, 0, categoryNames, 1, category.length);
	    	System.arraycopy(category, 0, categoryValues, 1, category.length);
			f.set("reportGroupList",categoryValues);
			f.set("reportGroupValues",categoryNames);		
	    }
	    long newentry2 = System.currentTimeMillis();
	    System.out.println(" time to checkAndInitialize "+(newentry2-newentry));
	}
	
	/**
	 * Returns null when a "PDF" property is present, so the chart is not written to the response;
	 * it also returns null if getting the writer throws.
	 */
	private PrintWriter getWriter(Properties pr,HttpServletResponse response){
		PrintWriter outWriter = null;
		try{
		   outWriter = (pr.getProperty("PDF") != null ) ? null :  response.getWriter();
		}
		catch(Exception e){
			e.printStackTrace();

		}
		return outWriter;
	}
	
	
	
	public TimeObject constructCustomTimeQuery(Date fromDate,Date toDate,String period){
		return aqg.constructCustomTimeQuery(fromDate,toDate,period);
	}
	
	/**
	 * Reads the start and end date strings and hours from the form. Each pair is combined through
	 * parseAndSetDateWithHour with the current date as the base, and the two dates are handed to
	 * aqg together with the period.
	 */
	public TimeObject getCustomPeriodTimeQuery(DynaValidatorForm f,String period){
		String startTime = (String)f.get("startTime");
		String sh = (String)f.get("startHour");
		Date fd = WebClientReportUtil.getInstance().parseAndSetDateWithHour(new Date(),startTime,sh);
		String endTime = (String)f.get("endTime");
		String eh = (String)f.get("endHour");
		Date td = WebClientReportUtil.getInstance().parseAndSetDateWithHour(new Date(),endTime,eh);
		return constructCustomTimeQuery(fd,td,period);
	}

}
