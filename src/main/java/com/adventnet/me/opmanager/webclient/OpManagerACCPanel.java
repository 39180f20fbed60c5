/*
 * Builds the alarm dashboard for one web request. createACCChart counts the user's alarms per
 * category and severity, renders them as a 3D stacked bar chart saved as a PNG, writes that
 * chart's HTML image map to the response, and then calls setDashDetails. setDashDetails stores
 * request attributes: a "dash" vector holding an infrastructure snapshot (configured categories
 * plus fixed RTT, VoIP and URL entries) and, when any exist, the business views read from the
 * user's XML tree. Each dashboard entry is a Properties map with id, displayName, alarm link "url"
 * and map link "murl", and fillAlertData adds an alert total, a status image and the category.
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.me.opmanager.chart.ChartPanelWrapper;
import com.adventnet.me.opmanager.chart.OpManagerCategoryItemLabelGenerator;
import com.adventnet.me.opmanager.chart.OpManagerServletUtilities;
import com.adventnet.me.opmanager.chart.OpmanagerCategoryAxis;
import com.adventnet.me.opmanager.chart.OpmanagerNumberAxis;
import com.adventnet.me.opmanager.chart.OpmanagerStackedBarRenderer3D;
import com.adventnet.me.opmanager.chart.StackedBarChart;
import com.adventnet.me.opmanager.ipsla.IPSLAUtil;
import com.adventnet.me.opmanager.server.category.CategoryHandler;
import com.adventnet.me.opmanager.server.category.CategoryObject;
import com.adventnet.me.opmanager.webclient.theme.ThemeObject;
import com.adventnet.nms.fe.alert.AlertCountData;
import com.adventnet.nms.fe.alert.AlertFE;
import com.adventnet.nms.fe.alert.AlertSessionBean;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.webclient.common.StatusIconConfigurationPopulator;
import com.adventnet.nms.webclient.common.WebFrameworkUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Paint;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.ImageIcon;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Has no fields of its own, so every call works only from its arguments, the request and session,
 * and the shared singletons it fetches.
 */
public class OpManagerACCPanel
{

    
  /**
   * Returns the path of the saved chart image, or an empty string if any step throws (the
   * exception is only printed). dimensionarray may give width and height as strings; otherwise the
   * chart is 395 by 200.
   */
  public String createACCChart(HttpServletRequest request, HttpServletResponse response, String[] dimensionarray)
  {
    String filepath="";
    
    try
    {
      // Install root, used below to build background image paths of the form root +
      // "webclient/common/images/" + skin + "/file.jpg".
      String HH = NmsUtil.AIM_ROOT;
      String userName = (String)request.getSession().getAttribute("userName");
      // The session's skin name picks both the theme colours and the folder that the background
      // images are loaded from.
      String fontdir = (String)request.getSession().getAttribute("selectedskin");
      ThemeObject themeObject = ThemeObject.getInstance(fontdir);

      response.setContentType("text/html;charset=UTF-8");

      PrintWriter writer = response.getWriter();
      AlertSessionBean bean = AlertFE.getAlertSession();
      
      AlertCountData alertCountData = null;
      
      // Alarm counts are scoped to the logged-in user, and the same object is reused later for the
      // dashboard lists.
      alertCountData = bean.getAlertCountData(userName);
      
      SeverityInfo severityInfo = SeverityInfo.getInstance();
      Vector severityList = severityInfo.getNames(3);
      
      DefaultCategoryDataset categoryDataset = new DefaultCategoryDataset();
      int maxSeverityCount = severityList.size();
      
      alertCountData.getCategoryList();
      
      
      // These category names become the chart's columns, in list order, and ACCURLGenerator relies
      // on that same order.
      List categoryList = CategoryHandler.getInstance().getAllCategories();
      
      // The double negative means "more than zero": "OpManager" becomes a column only when it has
      // Critical alarms, and "URL" only when it has Service Down alarms.
      if( !(alertCountData.getAlertCount("OpManager",severityInfo.getValue("Critical")) <= 0) )
      {
        categoryList.add("OpManager");
      }
      
      if( !(alertCountData.getAlertCount("URL",severityInfo.getValue("Service Down")) <= 0) )
      {
        categoryList.add("URL");
      }
      
      // Becomes true as soon as any category and severity pair has an alarm; it is checked when
      // the range axis is set up.
      boolean isCategoryAlertCount = false;
      for(int iCountID = 0; iCountID < categoryList.size(); iCountID++)
      {
        String severityStr="  ";
        for(int j = 0 ; j < maxSeverityCount ; j++)
        {
       
           severityStr = (String)severityList.elementAt(j);
          // the "Clear" severity is left out of the chart
          if(!severityStr.equalsIgnoreCase("Clear"))
          {
            
            int rowKey = severityInfo.getValue(severityStr);
            int alarmCount = alertCountData.getAlertCount((String)categoryList.get(iCountID),rowKey);
            if(alarmCount > 0)
              {
                isCategoryAlertCount = true;
              }
            // Zero counts are still added, so every column has the same series. For example, 3
            // categories and 4 non-Clear severities give 12 cells.
            categoryDataset.addValue(alarmCount, severityStr , (String)categoryList.get(iCountID));
          }
        }
        
      }
     
     
      
      // Exposes the final column list, including any added "OpManager" or "URL" entries, to the
      // page that shows the chart.
      request.setAttribute("categoryList",categoryList);
      
      
      // Created with no arguments, so all of its look is set by the setters that follow.
      StackedBarChart stackedChart = new StackedBarChart(null,null,null);
      
      stackedChart.set3DEffect(true , true);
      stackedChart.setTitle((TextTitle)null);
      stackedChart.setPlotOutlineColor(new Color(0xffffff));
      stackedChart.setBackground(new Color(	0xffffff ));
      stackedChart.setLegend(null);
      stackedChart.setPlotForegroundAlpha(1f);
      
      stackedChart.setEnabled(true);
      stackedChart.setBackgroundImage(new ImageIcon(HH + "webclient/common/images/" + fontdir + "/BG_Outline2.jpg").getImage());
           
      Image valueHolderImageTemp = new ImageIcon(HH + "webclient/common/images/" + fontdir + "/new_bg3.jpg").getImage();
      // The plot area gets its own skin image, separate from the chart background set just above.
      stackedChart.getCategoryPlot().setBackgroundImage(valueHolderImageTemp);
      
      
        stackedChart.getCategoryPlot().setDataset(categoryDataset);
      stackedChart.getCategoryPlot().getRangeAxis().setLabel(null);
      stackedChart.getCategoryPlot().getDomainAxis().setLabel(null);
      stackedChart.getCategoryPlot().setOutlinePaint(themeObject.wallColor);
      stackedChart.getCategoryPlot().setOutlineStroke(new BasicStroke(0.0f));
      stackedChart.getCategoryPlot().setRangeGridlinesVisible(false);
      stackedChart.getCategoryPlot().setDomainGridlinesVisible(false);
      // Insets are given as top, left, bottom and right, so the plot gets 8, 6, 6 and 9 pixels of
      // padding.
      java.awt.Insets professionalInsets = new java.awt.Insets(8,6,6,9);
      stackedChart.getCategoryPlot().setInsets(professionalInsets);
      
      stackedChart.getCategoryPlot().setForegroundAlpha(1f);
      // Both axes are moved to the top or right side, and the fixed domain axis space with zero
      // top space below stops the category axis from reserving room above the plot.
      stackedChart.getCategoryPlot().setRangeAxisLocation(org.jfree.chart.axis.AxisLocation.TOP_OR_RIGHT);
      stackedChart.getCategoryPlot().setDomainAxisLocation(org.jfree.chart.axis.AxisLocation.TOP_OR_RIGHT);
      org.jfree.chart.axis.AxisSpace axisSpace = new org.jfree.chart.axis.AxisSpace();
      axisSpace.setTop(0.0);
      stackedChart.getCategoryPlot().setFixedDomainAxisSpace(axisSpace);
      
      
      // Custom axes replace the plot's defaults here, so the casts and styling that follow act on
      // these new axes.
      OpmanagerNumberAxis numberAxis = new OpmanagerNumberAxis();
      numberAxis.setTickAndLabelSpaceWithInPlot(true);
      stackedChart.getCategoryPlot().setRangeAxis(numberAxis);
      OpmanagerCategoryAxis categoryAxis = new OpmanagerCategoryAxis(null);
      stackedChart.getCategoryPlot().setDomainAxis(categoryAxis);
      NumberAxis xNumberAxis = (NumberAxis) stackedChart.getCategoryPlot().getRangeAxis();
      xNumberAxis.setAxisLineVisible(false);
      xNumberAxis.setTickLabelFont(new Font("Verdana",Font.BOLD,8));
      xNumberAxis.setTickLabelPaint(themeObject.fontColor);
      xNumberAxis.setTickLabelInsets(new java.awt.Insets(4,4,2,4));
      // Leaves 55% headroom above the tallest bar and none below zero.
      xNumberAxis.setUpperMargin(0.55);
      xNumberAxis.setLowerMargin(0.0);
      // Alarm counts are whole numbers, so only integer tick steps are offered.
      xNumberAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

      // When every count is zero, the lower bound is pinned at 0 so the empty axis still starts at
      // zero.
      if(!isCategoryAlertCount)
      {
        xNumberAxis.setLowerBound(0.0);
      }

      CategoryAxis xAxis = (CategoryAxis) stackedChart.getCategoryPlot().getDomainAxis();
      xAxis.setAxisLineVisible(false);
      xAxis.setLowerMargin(0.05);
      xAxis.setUpperMargin(0.1);
      xAxis.setCategoryMargin(0.32);
      xAxis.setTickLabelFont(new Font("Verdana",Font.BOLD,9));
      xAxis.setTickLabelPaint(themeObject.fontColor);
      // Category labels are turned by Math.PI/2, that is 90 degrees, for the axis placed at the
      // top.
      xAxis.setTopCategoryLabelPosition(new org.jfree.chart.axis.CategoryLabelPosition(org.jfree.ui.RectangleAnchor.BOTTOM,org.jfree.text.TextBlockAnchor.TOP_LEFT,org.jfree.ui.TextAnchor.TOP_LEFT,Math.PI/2));
      xAxis.setCategoryLabelPositionOffset(-5);
      
      OpmanagerStackedBarRenderer3D categoryItemRenderer = new OpmanagerStackedBarRenderer3D(severityInfo, stackedChart);
      categoryItemRenderer.setFixedOffset(true);
       // The tooltip template carries $value, $category and $series markers for
       // OpManagerCategoryItemLabelGenerator.
       categoryItemRenderer.setToolTipGenerator(new  OpManagerCategoryItemLabelGenerator("$value $category Alarm(s) with $series Severity"));
      // Gets the same list that built the columns, so a bar's column index maps back to its
      // category name.
      categoryItemRenderer.setItemURLGenerator(new ACCURLGenerator(categoryList));
      categoryItemRenderer.setWallPaint(themeObject.wallColor);
      stackedChart.getCategoryPlot().setRenderer(categoryItemRenderer);
      stackedChart.getCategoryPlot().setForegroundAlpha(1f);
      stackedChart.setBackgroundImageAlpha(1f);
      int width = 395;
      int hight = 200;
      // A null or short array, a null entry or a non-numeric string falls back silently. If only
      // the height fails, a width already parsed is kept, so {"500", "x"} gives 500 by 200.
      try{if(dimensionarray[0]!=null)
        width=Integer.parseInt(dimensionarray[0]);
        if(dimensionarray[1]!=null)
        hight=Integer.parseInt(dimensionarray[1]);
      }catch(Exception e){}
      // The rendering info collects each bar's area, tooltip and URL while saving. writeImageMap
      // then turns it into an HTML map named after the file path, so it must run after the save.
      org.jfree.chart.ChartRenderingInfo info = new org.jfree.chart.ChartRenderingInfo();
      filepath = OpManagerServletUtilities.saveChartAsPNG(stackedChart.getChart(), width, hight, info, request.getSession());
      ChartUtilities.writeImageMap(writer,filepath, info);
      writer.flush();
      request.setAttribute("filepath",filepath);
      // Runs only if the chart steps succeed, and fills the dashboard attributes from the same
      // alarm counts.
      setDashDetails(request, response, alertCountData);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return filepath;
  }
  
  /**
   * Builds a plain vertical stacked bar chart from a dataset, with fixed labels, a legend, and no
   * tooltips or URLs.
   */
  private JFreeChart createChart(final CategoryDataset dataset) 
  {
    final JFreeChart chart = ChartFactory.createStackedBarChart(
        "Stacked Bar Chart Demo 3",  // chart title
        "Category",               // domain axis label
        "Value",                  // range axis label
        dataset,                  // data
        PlotOrientation.VERTICAL, // orientation
        true,                     // include legend
        false,                     // tooltips?
        false                     // URLs?
    );
    return chart;
    
}
	
		

  
  
  /**
   * Puts three request attributes in place: "dash", the snapshot lists for the page; "bvProp", the
   * WAN views; and "maximumLinksMap", derived from those WAN views.
   */
  public void setDashDetails(HttpServletRequest request,HttpServletResponse response,AlertCountData alertCountData){

  	Vector Dashdetails = new Vector(); 
  	// The infrastructure snapshot is always the first element of "dash".
  	Dashdetails.add(getCategorisData( alertCountData)); 
  	WebFrameworkUtil wfUtil = WebFrameworkUtil.getInstance();
                                       String username = (String) request.getSession().getAttribute(
                                                      "userName");
                                       // Reads the user's view tree and its "BusinessView.netmap"
                                       // node. getChildProperties returns null when that node is
                                       // missing.
                                       Element node = wfUtil.getRootNode(username);
                                       Element parent = wfUtil.getSubRootNode(node,
                                                      "BusinessView.netmap");
                                       Properties totalviewProps = getChildProperties(parent,alertCountData);
                                       if(totalviewProps == null){
                                       // The fallback has only an empty WAN list. The get below
                                       // then finds a list rather than null, and with no
                                       // "totalviews" the business snapshot is left out.
                                       totalviewProps = new Properties();
                                       totalviewProps.put("ipslawanviews", new Vector());
                                       }

                                       Vector totalView = (Vector) totalviewProps.get("totalviews");
                                       
                                       // The business snapshot is added as the second "dash"
                                       // element only when at least one view exists.
                                       if((totalView!=null)&&(totalView.size()!=0)){
                                       Properties totalViewprop = new Properties();
                                       totalViewprop.put("displayName",NmsUtil.GetString("webclient.dashboard.header.business.snapshot"));
                                    	 totalViewprop.put("list", totalView);
                                    	 totalViewprop.put("addURL","javascript:opennewMap();"); 
                                    	 totalViewprop.put("treeName","Business View");
                                    	 Dashdetails.add(totalViewprop);
                                    	 }
                                       request.setAttribute("dash",Dashdetails);
                                       // Only views whose id contains "WAN_View" feed the links
                                       // map and the "bvProp" attribute.
                                       Vector disResList = (Vector) totalviewProps.get("ipslawanviews");
                                       request.setAttribute("maximumLinksMap", IPSLAUtil.getMaximumLinksMap(disResList,"WAN_View"));
                                       request.setAttribute("bvProp", disResList);
  }
  
  /**
   * Keeps, in order, the view maps whose displayName starts with "Ipsla". A map without a
   * displayName throws a NullPointerException.
   */
  private Vector getIpslaBusinessViews(Vector businessList) {
      Vector filteredList = new Vector();
      for(int i=0;i<businessList.size();i++){
      Properties view = (Properties) businessList.elementAt(i);

      String displayName = view.getProperty("displayName");
      if(displayName.startsWith("Ipsla")){
         
          filteredList.add(view);
      }
      
      }
      return filteredList;
  
  }
  /**
   * Builds the infrastructure snapshot. It has one entry per configured category, using its name,
   * map name and map display text, followed by fixed RTT, VoIP and URL entries in that order.
   */
  private Properties getCategorisData(AlertCountData alertCountData){
    Properties alarmsProp = new Properties(); 
   
    alarmsProp.put("displayName",NmsUtil.GetString("webclient.dashboard.header.infrastructure.snapshot"));
    
    List catList = new ArrayList();
    Properties catProp = null;
    List allcategories = CategoryHandler.getInstance().getAllCategoriesInfo();
    Iterator it = allcategories.iterator();
    while (it.hasNext())
    {
    	CategoryObject obj = (CategoryObject)it.next();
    	catProp = getProperties( obj.getName() , obj.getMapName() , obj.getMapDisplay() , alertCountData ); 
    	catList.add(catProp);
    }

        // These fixed entries use their own category names and map names, so their counts come
        // from those categories in the alarm data.
        catProp = getProperties( "RTT" , "IPSLA_ECHO" ,NmsUtil.GetString("webclient.home.header.wanmonitorstab")  , alertCountData ); 
    	catList.add(catProp);

        catProp = getProperties( "VoIP" , "IPSLA_VOIP" ,NmsUtil.GetString("webclient.home.header.slatab") , alertCountData ); 
    	catList.add(catProp);
    catProp = getProperties( "URL" , "UrlMonitor_Map.netmap" ,"URLs"  , alertCountData ); 
	catList.add(catProp);
    
    alarmsProp.put("list", catList);
    alarmsProp.put("treeName","Infrastructure View");
    alarmsProp.put("addURL","javascript:AddCategory();"); 
  	return alarmsProp;
  }

                
  /**
   * Turns each element child of el into a view map; text and comment nodes are skipped. Returns
   * null for a null element, otherwise Properties with "totalviews", "ipslawanviews" and
   * "ipslavoipviews". The same map object can sit in the full list and in a WAN or VoIP list.
   */
  public static Properties getChildProperties(Element el,AlertCountData alertCountData) {
                  Properties result = new Properties();
                  if(el==null)
  									return null;
                  NodeList list = el.getChildNodes();
                  Vector allviews = new Vector();
                  Vector wanviews = new Vector();
                  Vector voipviews = new Vector();
                  
                  for (int i = 0, len = list.getLength(); i < len; i++) {
                                  Node childnode = list.item(i);
                                  if (childnode.getNodeType() != Node.ELEMENT_NODE)
                                                  continue;
                                  Element child = (Element) childnode;
                                  
                                  String id = child.getAttribute("ID");
																	String arribuate = child.getAttribute("TREE-NAME");
																	// TREE-NAME holds a resource key, and the translated
																	// text becomes the view's displayName.
																	String name = NmsUtil.GetString(arribuate);																	
                                 
                                 
                                  String treeName = name;
                                  Properties eachProps = new Properties();
																	
																	String url = child.getAttribute("URL");
																	
																	// The default alarm link opens active alarms
																	// unfiltered. Each branch below only appends to it.
																	String alarmURL = "/fault/AlarmView.do?displayName=Alarms View&viewId=ActiveAlarms&selectedTab=Alarms View&selectedNode=ActiveAlarms&viewId=ActiveAlarms";		
																	
																	String mapURL = "";																	
																	// jgraph views carry their object name in the URL.
																	// For "…jgraphMap=true&objectName=Branch1&x=2",
																	// offset points at "objectName=", range at the next
																	// '&', and sDisplayName is "Branch1". With no later
																	// '&', the name runs to the end.
																	if(url.indexOf("jgraphMap")!=-1)
																	{																		
																		String displayVal = "objectName=";																		
																		int offset = url.indexOf(displayVal);																		
																		// Without objectName, mapURL stays empty and the
																		// alarm link stays unfiltered.
																		if(offset!=-1)
																		{																			
																			int range = url.indexOf("&",offset);																			
																			if (range==-1)																			
																				range=url.length();																			
																			String sDisplayName = url.substring(offset+displayVal.length(),range);																			
																			
																			try{																				
																				
																				// The image comes from the named managed object's
																				// status. A failed lookup is only logged, and the
																				// links are still built from the name.
																				TopoAPI topoapi  = (TopoAPI) NmsUtil.getAPI("TopoAPI");  																				
																				ManagedObject objMO = topoapi.getByName(sDisplayName.trim());  																				
																				if(objMO!=null)																				
																				{																					
																					String image = StatusIconConfigurationPopulator.getInstance().getStatusImage(String.valueOf(objMO.getStatus())); 																					
																					eachProps.setProperty("image",image);																				
																					}																			
																				}																		
																			catch(Exception e){																				
																				System.err.println("Exception while fetching group Object... "+e);  																				
																				e.printStackTrace();  																			
																				}																			
																			alarmURL = alarmURL + "&jgraphMap=true&source="+sDisplayName+"&objectName="+sDisplayName;																			
																			mapURL = "/map/MapView.do?objectName="+sDisplayName+"&jgraphMap=true&selectedTab=Maps&selectedNode="+id+"&viewId="+id+"&displayName="+id;																		
																			}																						
																		}
																	else{
																			// Other views link to their map by id and filter
																			// alarms by the category tied to that map. The URL
																			// monitor map is forced to "URL", and no category
																			// means no filter.
																			mapURL = "/map/MapView.do?selectedTab=Maps&selectedNode="+id+"&viewId="+id+"&displayName="+id;																		
																			String category =  getCategoryFromMapName(id);
																			if(id.equalsIgnoreCase("UrlMonitor_Map.netmap")){
																				category="URL";
																				}
																			if(category != null)
																			alarmURL = alarmURL+"&category="+category;																	
																			
																		}
                                  
                                  eachProps.setProperty("url",alarmURL);                                  
                                  eachProps.setProperty("murl",mapURL);	
                                  eachProps.setProperty("displayName",treeName);
                                  eachProps.setProperty("id", id);
                                  // Runs after the jgraph image was set, so a view whose id maps
                                  // to a category gets its image replaced by the one from its
                                  // alarm counts.
                                  fillAlertDatas(eachProps, alertCountData, id);
                                  allviews.add(eachProps);
                                  // An id containing "WAN_View" or "VoIP_View" also adds the same
                                  // map to that list. An id containing both lands in both.
                                  if((id!=null)&&(id.indexOf("WAN_View")!=-1)){
                                  		wanviews.add(eachProps);                                  
                                  		}
                                   if((id!=null)&&(id.indexOf("VoIP_View")!=-1)){
                                  		voipviews.add(eachProps);                                  
                                  		}                                  		
                                  
                                                             
                  }
    	
   	result.put("totalviews",allviews);
   	result.put("ipslawanviews",wanviews);
   	result.put("ipslavoipviews",voipviews);
                  return result;
  }

  /**
   * Builds one snapshot entry: the alarm link is filtered by category, and the map link uses the
   * map name as selected node, view id and display name. fillAlertData then adds the count, image
   * and category.
   */
  private Properties getProperties(String category , String maps, String treeDisplay , AlertCountData alertCountData){
    String alarmURL = "/fault/AlarmView.do?displayName=Alarms View&viewId=ActiveAlarms&selectedTab=Alarms View&selectedNode=ActiveAlarms&viewId=ActiveAlarms";		
    String mapURL = "/map/MapView.do?selectedTab=Maps&selectedNode="+maps+"&viewId="+maps+"&displayName="+maps;																		
    alarmURL = alarmURL+"&category="+category;


      Properties prop = new Properties();
    prop.setProperty("id",maps);
    prop.setProperty("displayName",treeDisplay);
    prop.setProperty("url",alarmURL);
    prop.setProperty("murl",mapURL);
    fillAlertData(category, prop, alertCountData);
                                  
    prop.setProperty("murl",mapURL);
    prop.setProperty("url",alarmURL);    	

      return prop;
  }    	

  /**
   * Returns whatever category CategoryHandler ties to the map name; callers treat null as "no
   * category".
   */
  private static String getCategoryFromMapName(String mapName)
  {
    CategoryHandler handler =CategoryHandler.getInstance();
    return handler.getCategoryForMap(mapName);
  }
  
  /**
   * Resolves the map name to a category, with "UrlMonitor_Map.netmap" falling back to "URL". Any
   * other map without a category leaves eachProps unchanged, so it gets no alertCount, image or
   * category.
   */
  public static void fillAlertDatas(Properties eachProps,AlertCountData alertCountData,String name){
    String category =  getCategoryFromMapName(name);
    if(category == null)
    {
        if(name.equalsIgnoreCase("UrlMonitor_Map.netmap")){
			category="URL";
		}
        else
        {
            return;
        }
    }
    fillAlertData(category, eachProps, alertCountData);
  }  
  private static void fillAlertData(String category,Properties eachProps,AlertCountData alertCountData){
   // severity ends as the total of all four counts; tmpseverity keeps 5 only if all four counts
   // are zero.
   int severity=0,tmpseverity=5;
    // walks severities from 4 down to 1 so tmpseverity ends at the most severe one with alarms
    for(int k=4; k > 0;k--){
    // Example: counts 1 at severity 4 and 3 at severity 2 give a total of 4 and tmpseverity 2, so
    // the image for "2" is chosen.
    int tmpVal = alertCountData.getAlertCount(category,k);
 
   severity+=tmpVal;
		    if(tmpVal>0)
		    {
		      tmpseverity = k;
          }

   }
        eachProps.setProperty("alertCount",String.valueOf(severity));
        String image = StatusIconConfigurationPopulator.getInstance().getStatusImage(String.valueOf(tmpseverity)); 
        eachProps.setProperty("image",image);
        eachProps.setProperty("category",category);
   
  }  

  /**
   * A non-static inner class, so creating one needs an OpManagerACCPanel instance; it only passes
   * the chart to ChartPanelWrapper.
   */
  public class BarChart1 extends ChartPanelWrapper
{
    public BarChart1(JFreeChart chart)
    {
        super(chart);
    }
}

  /**
   * A 3D bar renderer that colours bars and legend entries by series through SeverityInfo. It uses
   * the legend outline colour and stroke from combinedChart.
   */
  class SeverityChartRenderer extends org.jfree.chart.renderer.category.BarRenderer3D
{
    SeverityInfo sevInfo;
    BarChart1 combinedChart;
    public SeverityChartRenderer(SeverityInfo sevInfo, BarChart1 combinedChart) throws Exception
    {
        this.sevInfo = sevInfo;
        this.combinedChart = combinedChart;
    }

    public Paint getItemPaint(int row, int column)
    {
      // Rows are zero-based, so row 0 takes the colour of severity value 1, the same +1 step
      // ACCURLGenerator uses.
      return sevInfo.getColor(row+1);
    }

    public org.jfree.chart.LegendItem getLegendItem(int datasetindex, int series)
    {
        try{
            // Keeps the default label and shape but swaps in the severity colour and the chart's
            // outline. Any failure is printed and yields null.
            LegendItem li = super.getLegendItem(datasetindex, series);
            return new LegendItem(li.getLabel(), li.getLabel(),li.getShape(),
                               sevInfo.getColor(series+1),combinedChart.getLegendOutlineColor(),combinedChart.getLegendOutlineStroke());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
            return null;
    }
}

/**
 * Builds each bar's link from its position alone and ignores the dataset. Series 0 in column 2
 * gives "/fault/AlarmView.do?category=" + the third category name + "&severity=1".
 */
class ACCURLGenerator extends StandardCategoryURLGenerator
{
  /**
   * Indexed by column number, so its order must match the dataset's columns.
   */
  List categoryList = null;

  public ACCURLGenerator(List categoryList)
  {
    super("/fault/AlarmView.do","severity","category");
    this.categoryList = categoryList;
  }

  public String generateURL(CategoryDataset dataset,int series,int category)
  {
    return "/fault/AlarmView.do?" + "category=" + categoryList.get(category) + "&" + "severity=" + (series +1);
  }
}

}
