/*
 * Renders an IP SLA path-echo probe's hops as a snake-shaped map image and as hop tables, for the
 * page, a PDF or a mailed report. execute reads the request parameters and loads the threshold
 * details. When currTime is given, it calls getMapForProbe, which picks a path, fetches hop
 * statistics and over-threshold hops, and passes them to constructMap. constructMap gathers
 * symbols from getSymbolPropsForSource, getSymbolPropsForTarget and getGridProps, gets links from
 * getLinksForMap, lays them out and saves a PNG under the user's map_images folder. getTableData
 * then turns the per-path hop maps into report tables, and results reach the forwarded view mostly
 * as request attributes.
 */
package com.adventnet.me.opmanager.webclient.devices;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.me.opmanager.ipsla.IPSLADBUtil;
import com.adventnet.me.opmanager.ipsla.IPSLAUtil;
import com.adventnet.me.opmanager.server.util.DynamicTableHandler;
import com.adventnet.me.opmanager.server.util.MailServerHandler;
import com.adventnet.me.opmanager.server.util.OpManagerTimeStamp;
import com.adventnet.me.opmanager.webclient.common.IpslaWebClientUtil;
import com.adventnet.me.opmanager.webclient.map.layout.OpManagerDefaultLayout;
import com.adventnet.me.opmanager.webclient.util.WebClientReportUtil;
import com.adventnet.nms.severity.SeverityInfo;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.nms.webclient.map.JGraphUtil;
import com.adventnet.nms.webclient.map.NmsJGraph;
import com.sun.jimi.core.Jimi;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jgraph.graph.DefaultGraphModel;

/**
 * The only field is the IMAGE_EXTENSION constant, so each request works on its own locals and
 * request attributes. All requests of one user still share one image folder on disk.
 */
public class IPSLAMapAction extends Action {

    /**
     * Has four outcomes. With currTime it builds the map and tables, then forwards to pdfview,
     * forwards to mapview, or mails a PDF and returns null. With only barTime it sets a time
     * window. Otherwise it marks mapData as noData.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        String collectorName = request.getParameter( "collectorName" );
        String probeId       = request.getParameter( "probeId" );
        String triggerId     = request.getParameter( "triggerId" );
        String source        = request.getParameter( "deviceName" );
        String target        = request.getParameter( "target" );
        String refreshParam = request.getParameter( "style1" );
        String pathId =  request.getParameter( "PathId" );
        String pModel = request.getParameter( "style2" );
        String interval = request.getParameter( "pollInterval" );
        String currTime = request.getParameter( "currTime" );
        request.setAttribute( "Monitor", collectorName );
        request.setAttribute( "ProbeId", probeId );
        // PathId is copied only when given, because getMapForProbe may overwrite this attribute
        // with the path it actually draws.
        if( pathId != null )
        request.setAttribute( "PathId", pathId );
        request.setAttribute( "TriggerId", triggerId );
        request.setAttribute( "Source", source );
        request.setAttribute( "Target", target );
        request.setAttribute( "Interval", interval );
        request.setAttribute( "currTime", currTime );
        
        // risingThreshold must be integer text. A missing value becomes the string "null" through
        // the + "" concatenation, and Integer.parseInt then throws out of execute.
        Map thresDetails = IPSLADBUtil.getCollectorDetails( probeId );
        String timeout = thresDetails.get( "timeout" ) + "";
        String thresVal = thresDetails.get( "risingThreshold" ) + "";
        request.setAttribute( "thresholdDetails", thresDetails );
        request.setAttribute( "risingThreshold", new Integer( Integer.parseInt( thresVal ) ) );
        request.setAttribute( "timeout", timeout + " seconds" );
        request.setAttribute( "ThresholdValue", thresVal + " msec" );
        
        // Passes the gemGraphView choice on to the view only when the parameter is present.
        if (request.getParameter("gemGraphView") != null ) {
            request.setAttribute("gemGraph", request.getParameter("gemGraphView"));
        }        
        

        Properties props = new Properties();
        String viewName = request.getParameter( "viewAs" );
        if(currTime != null && !currTime.equals("") ){
            
            // triggerId, not probeId, is passed in getMapForProbe's probe-id position, so paths
            // are looked up by the trigger's id.
            Properties mapAttr = getMapForProbe(triggerId, source, target, request, currTime);
            
            // allpaths maps each path id to its ordered hop maps. It is absent when no paths were
            // found or the map build failed. In that case hops.keySet() in getTableData throws,
            // the exception is caught there, and an empty Vector comes back.
            LinkedHashMap linkedHops = (LinkedHashMap) mapAttr.get( "allpaths" );
            
            Vector table =  getTableData(linkedHops, thresVal, request );
            String fileName = "HopGraph_Report";
            String heading = "Hop Table";
            // The PDF view streams the hop tables through IpslaWebClientUtil and forwards to
            // pdfview without loading any mail settings.
            if( viewName != null && viewName.equals( "PDF" ) ){
                IpslaWebClientUtil.generatePDF( fileName, heading, table, request, response );
                return mapping.findForward( "pdfview" );
            }
            else{
                // Mail-server details are loaded for every non-PDF view so the page can offer to
                // mail the report. MailServerAvlble is set only when a primary server exists.
                MailServerHandler msHandler = MailServerHandler.getInstance();
                Properties mailProp = msHandler.getPrimaryMailServer();
                if( mailProp != null ){
                    request.setAttribute("toEmailid", mailProp.getProperty("emailid"));
                    request.setAttribute("fromEmailid", mailProp.getProperty("fromemailid"));
                    String emailSubject = heading + " report";
                    request.setAttribute("emailSubject", emailSubject);
                    Object[] msgObjectArray = { emailSubject };
                    // The localized template is filled through MessageFormat, so any {0}
                    // placeholder receives the subject, here "Hop Table report".
                    String msgString = NmsUtil.GetString("webclient.reports.overview.emailcontent");
                    String msg = MessageFormat.format( msgString, msgObjectArray );
                    request.setAttribute("message", msg);
                    request.setAttribute("MailServerAvlble", "true");
                }
                if( viewName != null && viewName.equals( "printPreview")) {
                    request.setAttribute( "printPreview", request.getParameter("viewAs") ) ;
                    return mapping.findForward( "mapview" ) ;
                }
                else if( viewName == null || !viewName.equals( "EMAIL" ) ) {
                    return mapping.findForward( "mapview" ) ;
                }
                // The PDF for mailing is generated before the mail-server check, so it is produced
                // even when no server is configured.
                String filename = IpslaWebClientUtil.generatePDFToMail(fileName, heading, table, request, response);
                PrintWriter out = null;
                try{
                    out = response.getWriter();
                }
                catch(Exception e){}

                // With a mail server, sendReportInMail writes the reply through out. Returning
                // null tells Struts that the response is already complete.
                if(mailProp != null) {
                    WebClientReportUtil.getInstance().sendReportInMail(mailProp,request,out,filename);
                    return null;
                }
                // Without a mail server, the plain text NoMailServer is written as the whole
                // response. The failure attributes are also set, but no view is forwarded to read
                // them.
                request.setAttribute("failure", NmsUtil.GetString("webclient.admin.addurl.error.mail"));
                request.setAttribute("failuremsg", NmsUtil.GetString("webclient.admin.addurl.error.mail"));
                out.write("NoMailServer");
                out.flush();
                out.close();
                return null;
            }

        }
        else if(request.getParameter( "barTime" ) != null){
            // The window spans 50 minutes before and 10 minutes after the clicked bar: start is
            // barTime - 3,000,000 ms and end is barTime + 600,000 ms. A bar at 10:40 AM therefore
            // gives 09:50 AM to 10:50 AM. A non-numeric barTime throws NumberFormatException out
            // of execute.
            long barTime = new Long( request.getParameter("barTime") );
            OpManagerTimeStamp startTime = new OpManagerTimeStamp( barTime - 3000000L );
            OpManagerTimeStamp endTime = new OpManagerTimeStamp( barTime + 600000L );
            SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a dd MMM ,yyyy");
            String buff = formatter.format( startTime );
            request.setAttribute("barStartTime", formatter.format(startTime));
            request.setAttribute("barEndTime", formatter.format(endTime));
        }
        else {
            // Neither currTime nor barTime was given, so the view is told there is no map to show.
            request.setAttribute("mapData", "noData");
        }
        
        return mapping.findForward( "mapview" );
    }
    
    /**
     * Returns a one-element Vector whose Properties carries reportTableAttr and risingThreshold.
     * reportTableAttr is the ordered list of tables: the header table first, then one table per
     * path in the key order of hops. The same list is exposed as the tableList attribute. On any
     * exception the error is printed and the Vector comes back empty.
     */
    private Vector getTableData(LinkedHashMap hops, String thresVal,HttpServletRequest request){
        Vector finaltableList =  new Vector();
        try{
            String curTime = request.getParameter("currTime");
            request.setAttribute("curTime",curTime);
            Properties tableProp = new Properties();
            ArrayList    tableList = new ArrayList();
            // The alarm summary replaces the plain title table when the request names an alarm
            // entity and time. getAlarmTable returns null otherwise.
            Map titletable = getAlarmTable(request);
            if(titletable != null)
            tableList.add(titletable);
            else
            tableList.add(getTitleTable(curTime, thresVal, request));
            Set s = hops.keySet();
            for(Iterator it = s.iterator();it.hasNext();){
                Object pathId = it.next();
                LinkedHashMap pathMap = (LinkedHashMap)hops.get(pathId);
                Map table = new HashMap();
                // The three arrays are parallel, and only the third column, Avg.RTT, carries a
                // unit (msec). The widths 20/60/20 add up to 100, as the 20/80 of the header
                // tables do.
                String[] columnNames = {"Hop", "Path", "Avg.RTT"};
                int[] columnWidths = {20, 60, 20};
                String[] colUnits = {"", "", "msec"};
                table.put( "columnNames" , columnNames );
                table.put("columnWidths", columnWidths);
                table.put( "columnUnits" , colUnits );
                //filter null rows
                List activeDataList = filterData( pathMap, columnNames, request.getParameter("deviceName"), request.getParameter("target") );

                table.put( "dataset" , activeDataList );
                tableList.add( table );
            }
            tableProp.put( "reportTableAttr" , tableList ) ;
            tableProp.put( "risingThreshold", thresVal);
            finaltableList.add(tableProp);
            request.setAttribute("tableList", tableList);
        }
        catch(Exception e){
            System.out.println("Exception while getting hop data:"+e);
            e.printStackTrace();
        }
        return finaltableList;

    }
    /**
     * Returns Properties holding the image file name, the hop list and allpaths, or an empty
     * Properties when the probe has no paths. Any exception is printed and whatever was built so
     * far is returned. The drawn path comes from the pathId request parameter, or from getMaxPath
     * when that parameter is absent.
     */
    private Properties getMapForProbe( String probeId, String source, String target, HttpServletRequest request, String curTime ){
        Properties props = new Properties();
        
        Timestamp collectionTime = null;
        Timestamp existingTime = null;
        String rttTable = null;
        
        try{
            // An unparsable curTime leaves collectionTime null. getTopHops then adds no
            // COLLECTIONTIME criterion, and the table lookups also receive null.
            collectionTime = IPSLADBUtil.getTimestamp( curTime );
        }
        catch(Exception e){}

        try{
            // existingTime is always null here, so both table names depend only on collectionTime.
            // rttTable feeds getMaxPath, getTopHops and getAllHopsInPaths, while statsTable feeds
            // only getAllHopsInPaths.
            rttTable = DynamicTableHandler.getInstance().getRttTable( collectionTime, existingTime );
            String statsTable = DynamicTableHandler.getInstance().getTotalStatsTable( collectionTime, existingTime );
            IPSLADBUtil adb      = IPSLADBUtil.getInstance();

            Long paths[]         = adb.getPathsForProbe( probeId );
            String monitorName = "";
            int maxPathId = 0 ;
                    // This reads the lower-case pathId parameter, not the PathId parameter that
                    // execute reads. The value finally used is written back as the PathId
                    // attribute below.
                    String pathString = request.getParameter( "pathId" ) ;
                    if(pathString==null){
                        // When getMaxPath returns null, pathString becomes "null". new
                        // Long("null") in constructMap then throws, and the catch below ends the
                        // map build.
                        Long maxPathIdLong = getMaxPath(paths, rttTable);
                        pathString = maxPathIdLong+"";
                    }
            if( paths != null ){
                request.setAttribute( "Paths", paths );
                int pathCount = paths.length;

                LinkedHashMap allPaths           = adb.getAllHopsInPaths( paths, rttTable, statsTable, collectionTime );

                ArrayList allhops          = adb.getAllDistinctHops( paths );
                if( allhops != null ){
                    int allHopsCount = allhops.size();
                    // ArrayList.remove(Object) drops only the first match, so the loop repeats
                    // until remove returns false, clearing every copy of the target from allhops.
                    boolean flag1 = allhops.contains( target );
                    while( flag1 ){
                        flag1 = allhops.remove( target );
                    }
                    // distinctHopCount is taken after the removal. It counts the non-target hops
                    // and sets how many grid symbols getGridProps places.
                    int distinctHopCount         = allhops.size();
                    request.setAttribute("PathId", pathString+"" );

                    LinkedHashMap topHops        = getTopHops( pathString, rttTable, collectionTime );
                    request.setAttribute("TopHops", topHops );
                    // constructMap's result replaces props, and allpaths is added to it below.
                    // When allhops is null, the returned Properties holds allpaths alone.
                    props = constructMap( source, target, pathCount, pathString, allhops, distinctHopCount, allPaths, topHops, request );
                }
                props.put( "allpaths", allPaths );
            }
        }
        catch( Exception e ){
            System.out.println("Exception while getting map for ipsla monitor:"+e);
            e.printStackTrace();
        }

        return props;
    }

    /**
     * Draws the selected path. vmap gets the source and target symbols first, and getGridProps
     * appends one symbol per distinct hop and records each hop's x/y by IP. getLinksForMap joins
     * consecutive hops using those positions, and OpManagerDefaultLayout and JGraphUtil render
     * everything into a BufferedImage that persist saves. The returned Properties holds HopList
     * and image, the saved PNG's path relative to PureUtils.rootDir.
     */
    private Properties constructMap( String srcIp, String dstIp, int pathCount, String pathIndexString, ArrayList allHops, int distinctHopCount, LinkedHashMap allPaths, LinkedHashMap topHops, HttpServletRequest request ){

        DefaultGraphModel dm = new DefaultGraphModel();

        // Layout settings go to OpManagerDefaultLayout as strings: a 1200x1200 canvas, 20-pixel
        // gaps, 80x90 symbols, origin at 0,0 and no horizontal scrolling.
        Map mapProps = new HashMap();
        String horizontalScroll = "no";
        mapProps.put( "horizontal_scroll", horizontalScroll );
        String width  = "1200";
        mapProps.put( "width", width );
        String height = "1200";
        mapProps.put( "height", height);

        String gapx = "20";
        mapProps.put("gapx", gapx);

        String symbolHeight = "90";
        mapProps.put("symbolHeight", symbolHeight);

        String screenHeight = "1000";
        mapProps.put("screenHeight", screenHeight);

        String symbolWidth = "80";
        mapProps.put("symbolWidth", symbolWidth);

        String startY = "0";
        mapProps.put("y", startY);

        String screenWidth = "1000";
        mapProps.put("screenWidth", screenWidth);

        String gapy = "20";
        mapProps.put("gapy", gapy);

        String startX = "0";
        mapProps.put("x", startX);
        Vector vmap = new Vector();
        // vmap starts with the source and then the target. getGridProps appends the hops to this
        // same Vector, so the layout receives every symbol in one list.
        Properties props = getSymbolPropsForSource( srcIp );

        vmap.addElement( props );

        // allPaths is keyed by Long path ids, so the path string is converted to a Long. A key
        // that is not in allPaths yields null, the keySet call below then throws, and
        // getMapForProbe catches it.
        LinkedHashMap pathmap = (LinkedHashMap) allPaths.get( new Long(pathIndexString) );
       request.setAttribute( "pathmap", pathmap ) ;

        Properties dst = getSymbolPropsForTarget( dstIp, pathmap );
        vmap.addElement( dst );
        // allhopips lists the IPs on the selected path only. getGridProps colours those hops and
        // grays out hops that appear only on other paths.
        ArrayList allhopips = new ArrayList();
        Set s = pathmap.keySet();
        for(Iterator it = s.iterator();it.hasNext();){
            Object ip1 = it.next();
            String ipaddress = ( String ) ((HashMap)pathmap.get(ip1)).get("IPADDRESS");
            allhopips.add( ipaddress );
        }

        // getHopPositions supplies the hop list that getGridProps and getLinksForMap index by
        // position. Each element is read as a HashMap carrying IPADDRESS, plus LEVEL for hops on
        // the drawn path.
        allHops = IPSLADBUtil.getInstance().getHopPositions( allHops, pathmap );
        request.setAttribute("hoplist", allHops) ;

        HashMap map         = getGridProps( vmap, pathCount, allHops, distinctHopCount, allhopips, topHops );
        Vector mapSymbols   = (Vector)map.get( "Symbols");
        request.setAttribute("MapSymbols", mapSymbols);
        HashMap coordinates = (HashMap)map.get( "Coordinates" );

        Vector links = getLinksForMap( allHops, srcIp, dstIp, pathCount, distinctHopCount, coordinates );
        request.setAttribute("Links", links);
        OpManagerDefaultLayout lObj = new OpManagerDefaultLayout();
        // The layout fills dm with the symbols and links. NmsJGraph wraps that model, and
        // JGraphUtil lays it out again before rasterizing it.
        lObj.layout( dm, null, mapSymbols, links, mapProps );
        NmsJGraph nmsJgraph = new NmsJGraph(dm);
        JGraphUtil jutil = JGraphUtil.getInstance();
        jutil.layout( nmsJgraph );
        BufferedImage image = jutil.createMapImage(nmsJgraph);
        // Images live in /users/<userName>/map_images/ under PureUtils.rootDir. setupDir empties
        // that folder first, so each user keeps only the newest map image, and a second map
        // request removes the first one's image.
        String loginName  = (String)request.getSession().getAttribute("userName");
        String baseDirName = "/users/" + loginName + "/map_images/";
        setupDir( baseDirName );
        String mapImgFileName = null;
        try{
            // If saving fails, the error is printed and mapImgFileName stays null. That null is
            // still set on the request and returned.
            mapImgFileName = persist( baseDirName, image );
        }
        catch(Exception e){
            System.out.println("Exception while constructing map for monitor:"+e);
            e.printStackTrace();
        }
        request.setAttribute("mapImgFileName",mapImgFileName);
        Properties result = new Properties();
        result.put( "HopList", allHops );
        result.put( "image", mapImgFileName );

        return result;

    }

    /**
     * Builds the fixed source symbol: a play icon at x 0, y 0 with height 120 and width 140, with
     * the IP in every name and label field. coords is plain string concatenation, so it reads
     * "250350300400".
     */
    private Properties getSymbolPropsForSource(String ip){

        String type = "Cisco 2600 Series";
        String iconName = "/images/play.png";
        String stringStatus = "Clear";
        String statusImage = "/webclient/devices/images/status5.gif";
        String groupName = "";
        String autoPlacement = "true";
        String objType = "10";
        String mapName  = "";
        String renderingCode = "2";
        String serverIconName = "/webclient/devices/images/bivUnKnownServer.gif";
        String parentName = "";
        String smallIconName = "/webclient/devices/images/server_unknown.gif";
        String managed = "true";
        String originalWidth = "48";
        String anchored = "true";
        String x = "0";
        String nx = "250";
        String ny = "300";
        Properties props = new Properties();
        props.setProperty("RouterPortType", "");
        props.setProperty( "ownerName","NULL");
        props.setProperty( "className","com.adventnet.nms.mapdb.MapSymbol");
        props.setProperty( "webNMS", "");
        props.setProperty( "type", type);
        props.setProperty( "iconName", iconName );
        props.setProperty( "stringStatus", stringStatus );
        props.setProperty("statusImage", statusImage);
        props.setProperty("groupName", groupName);
        props.setProperty("autoPlacement", autoPlacement);
        props.setProperty("objType", objType);
        props.setProperty("mapName", mapName);
        props.setProperty("renderingCode", renderingCode);
        props.setProperty("serverIconName", serverIconName);
        props.setProperty("parentName", parentName);
        props.setProperty("smallIconName", smallIconName);
        props.setProperty("managed", managed);
        props.setProperty("originalWidth", originalWidth);
        props.setProperty("anchored", anchored);
        props.setProperty("smartName", ip);
        props.setProperty("label", ip);
        props.setProperty("smartLabel", ip);
        props.setProperty("compactName", ip);
        props.setProperty("name", ip);
        props.setProperty("objName", ip);
        String y = "0";
        String l = "120";
        String b = "140";
        props.setProperty("y", y );
        props.setProperty("x", x);
        props.setProperty( "height", l );
        props.setProperty( "width", b );
        props.setProperty( "coords", nx+"350"+ny+"400" );
        return props;
    }

    /**
     * Uses the same layout as the source symbol, but 320 pixels lower and with the stop icon. The
     * icon becomes stopCritical when the target's own entry in pathmap shows more than zero
     * attempts and no completions. A target missing from pathmap keeps both counters at -1 and
     * gets the plain icon.
     */
    private Properties getSymbolPropsForTarget(String ip, LinkedHashMap pathmap){

        HashMap map = (HashMap)pathmap.get( ip );
        long TOTALCOMPLETIONS = -1;
        long TOTALATTEMPTS = -1;
        if( map != null ){
            TOTALCOMPLETIONS = (Long)map.get( "TOTALCOMPLETIONS" );
            TOTALATTEMPTS = (Long)map.get( "TOTALATTEMPTS" );
        }
        String type = "";

        String iconName = "/images/stop.png";
        if( TOTALCOMPLETIONS == 0 && TOTALATTEMPTS > 0 ) {iconName = "/images/stopCritical.png";}
        String stringStatus = "Clear";
        String statusImage = "/webclient/devices/images/status5.gif";
        String groupName = "";
        String autoPlacement = "true";
        String objType = "10";
        String mapName  = "";
        String renderingCode = "2";
        String serverIconName = "/webclient/devices/images/bivUnKnownServer.gif";
        String parentName = "";
        String smallIconName = "/webclient/devices/images/server_unknown.gif";
        String managed = "true";
        String originalWidth = "48";
        String anchored = "true";
        String x = "0";
        String nx = "250";
        String ny = "300";
        Properties props = new Properties();
        props.setProperty("RouterPortType", "");
        props.setProperty( "ownerName","NULL");
        props.setProperty( "className","com.adventnet.nms.mapdb.MapSymbol");
        props.setProperty( "webNMS", "");
        props.setProperty( "type", type);
        props.setProperty( "iconName", iconName );
        props.setProperty( "stringStatus", stringStatus );
        props.setProperty("statusImage", statusImage);
        props.setProperty("groupName", groupName);
        props.setProperty("autoPlacement", autoPlacement);
        props.setProperty("objType", objType);
        props.setProperty("mapName", mapName);
        props.setProperty("renderingCode", renderingCode);
        props.setProperty("serverIconName", serverIconName);
        props.setProperty("parentName", parentName);
        props.setProperty("smallIconName", smallIconName);
        props.setProperty("managed", managed);
        props.setProperty("originalWidth", originalWidth);
        props.setProperty("anchored", anchored);
        props.setProperty("smartName", ip);
        props.setProperty("label", ip);
        props.setProperty("smartLabel", ip);
        props.setProperty("compactName", ip);
        props.setProperty("name", ip);
        props.setProperty("objName", ip);
        String y = "320";
        String l = "120";
        String b = "140";
        props.setProperty("y", y );
        props.setProperty("x", x);
        props.setProperty( "height", l );
        props.setProperty( "width", b );
        props.setProperty( "coords", nx+"350"+ny+"400" );
        return props;
    }

    /**
     * Lays the first distinctHopCount entries of allHops out in a snake of rows holding rx = 4
     * hops each. Every row runs opposite to the one before and starts below the previous row's
     * end. Symbols are appended to the mapSymbols Vector passed in, and each x/y is stored under
     * its IP in Coordinates for getLinksForMap. allHops must hold at least distinctHopCount
     * entries.
     */
    private HashMap  getGridProps(Vector mapSymbols, int pathCount, ArrayList allHops, int distinctHopCount, ArrayList existingHops, LinkedHashMap topHops){
        HashMap result = new HashMap();
        HashMap coordinateMap = new HashMap();
        String toolTip = "test";
        String type = "";
        String name = "";
        String stringStatus = "Critical";
        String groupName = "";
        String autoPlacement = "true";
        String objType = "10";
        String mapName  = "";
        String renderingCode = "2";
        String serverIconName = "/webclient/devices/images/bivUnKnownServer.gif";
        String parentName = "";
        String smallIconName = "/webclient/devices/images/server_unknown.gif";
        String managed = "true";
        String originalWidth = "48";
        String anchored = "true";
        String x = "25";
        String y = "0";
        String l = "50";
        String b = "150";
        String nx = "100";
        String ny = "200";

        // With integer division, xgap = 600 / 5 = 120 and ygap = 650 / 8 - 15 = 81 - 15 = 66.
        // Starting from x 25, row one gets x 145, 265, 385, 505 at y 0. Row two holds 505, 385,
        // 265, 145 at y 66, and row three starts again at 145 at y 132.
        int rx = 4;
        int xgap = ( 600 / (rx+1) );
        int ygap = (650/(rx*2) )-15;
        // Starting cx at 1 means that a gray first hop already receives the downward shift applied
        // further below.
        int cx = 1;
        int cy = 1;
        // dirChanged is true while the current row runs left to right.
        boolean dirChanged = true;
        for( int cp=0 ; cp < distinctHopCount ; cp++ ){
            // tmp: whether the previous hop was shown, cx: whether this one is
            int tmp = cx;
            int pos = cp+1;
            Properties props = new Properties();
            String ip = "";
            HashMap map = (HashMap)allHops.get( cp );
            long TOTALCOMPLETIONS = -1;
            long TOTALATTEMPTS = -1;
            if( map != null ){
            Long tmpLong = (Long)map.get( "TOTALCOMPLETIONS" );
            if( tmpLong != null ){
                TOTALCOMPLETIONS = tmpLong;
            }
            tmpLong = (Long)map.get( "TOTALATTEMPTS" );
            if( tmpLong != null ){
                TOTALATTEMPTS = tmpLong;
            }
            }
            ip = (String)map.get( "IPADDRESS" );
            String iconName = "";
            // Hops on the drawn path get a coloured, level-numbered icon. Hops seen only on other
            // paths get gray.png.
            if( existingHops.contains( ip ) ){
                String color = "";
                String severity = "";
                HashMap hm = (HashMap)topHops.get( ip );
                // The status is decided in this order. First the counters: no completions out of
                // at least one attempt is Critical. Next, a missing topHops entry means Clear.
                // Only then is the topHops Severity text used, split at the underscore, so
                // "<name>_3" gives stringStatus <name> and severity 3.
                if( TOTALCOMPLETIONS == 0 && TOTALATTEMPTS > 0 ){stringStatus = "Critical"; severity = "1";}
                else if( hm == null || hm.isEmpty() ){stringStatus = "Clear";severity="5";}
                else{
                    severity = (String) hm.get( "Severity" );
                    if( severity != null && !severity.equals("null") ){
                        String tmp1 = severity;
                        String[] tmp2 = tmp1.split( "_" );
                        stringStatus = tmp2[0];
                        severity = tmp2[1];
                    }
                }
                // The icon name joins the colour letter and the hop level: severity 3 at LEVEL 2
                // gives /images/wanmonitor/y2.png. A null or "null" severity falls to getColor's g
                // default.
                color = getColor( severity );
                int hopLevel = ((Integer)map.get( "LEVEL" )).intValue();
                iconName = "/images/wanmonitor/" + color + hopLevel + ".png";
                cx = 1;
            }
            else{
                iconName = "/images/gray.png";
                cx = 0;
            }
            props.setProperty("RouterPortType", "");
            props.setProperty( "ownerName","NULL");
            props.setProperty( "className","com.adventnet.nms.mapdb.MapSymbol");
            props.setProperty( "webNMS", "");
            props.setProperty( "type", type);
            props.setProperty( "iconName", iconName );
            props.setProperty( "stringStatus", stringStatus );
            props.setProperty("groupName", groupName);
            props.setProperty("autoPlacement", autoPlacement);
            props.setProperty("objType", objType);
            props.setProperty("mapName", mapName);
            props.setProperty("renderingCode", renderingCode);
            props.setProperty("serverIconName", serverIconName);
            props.setProperty("parentName", parentName);
            props.setProperty("smallIconName", smallIconName);
            props.setProperty("managed", managed);
            props.setProperty("originalWidth", originalWidth);
            props.setProperty("anchored", anchored);
            props.setProperty("smartName", ip);
            props.setProperty("label", ip);
            props.setProperty("smartLabel", ip);
            props.setProperty("compactName", ip);
            props.setProperty("name", ip);
            props.setProperty("objName", ip);
            String l1 = "120";
            String b1 = "130";
            // every rx hops a new row starts; rows alternate their direction
            if( cp == 0 || (pos %rx != 1) ){
                if( dirChanged ){
                    x = (Integer.parseInt(x) + (xgap) ) + "";
                    l = (Integer.parseInt( l ) + (190)) + "";
                    nx = (Integer.parseInt( nx ) + (190)) + "";
                } else{
                    x = (Integer.parseInt(x) - (xgap ) ) + "";
                    l = (Integer.parseInt( l ) - (190)) + "";
                    nx = (Integer.parseInt( nx ) - (190)) + "";
                }
            }
            else {
                // At a row start after a right-to-left row, the next row restarts at x 145 and
                // steps right. After a left-to-right row, the hop only drops by ygap and keeps its
                // x, so the next row steps left from there.
                if( !dirChanged ){
                    dirChanged = true;
                    x = (xgap + 25) + "";
                    l = "250";
                    nx = "300";
                    y = (Integer.parseInt( y ) +  ygap) + "";
                    b = (Integer.parseInt( b ) + 100) + "";
                    ny = (Integer.parseInt( ny ) + 100) + "";
                }
                else{
                    dirChanged = false;
                    y = (Integer.parseInt( y ) +  ygap) + "";
                }
            }
            // A gray hop after a coloured one drops 20 pixels, and a coloured hop after a gray one
            // rises 20. Gray hops therefore stay offset until a coloured hop follows.
            if( cx == 0 && tmp != 0) {
                y = (Integer.parseInt( y ) + 20) + "";
                b = (Integer.parseInt( b ) + 10) + "";
                ny = (Integer.parseInt( ny ) + 10) + "";
            }
            else if(cx != 0 && tmp == 0){
                y = (Integer.parseInt( y ) - 20) + "";
                b = (Integer.parseInt( b ) - 10) + "";
                ny = (Integer.parseInt( ny ) - 10) + "";
            }
            props.setProperty("y", y );
            props.setProperty("x", x);
            props.setProperty( "height", l1 );
            props.setProperty( "width", b1 );
            props.setProperty( "toolTip", toolTip );
            // coords joins l, b, nx and ny with no separator.
            props.setProperty( "coords", l+b+nx+ny );
            mapSymbols.addElement( props );
            Properties coordinates = new Properties();
            coordinates.setProperty( "XVAL", x );
            coordinates.setProperty( "YVAL", y );
            // If a hop IP appears twice, only its last position is kept.
            coordinateMap.put( ip, coordinates );
        }
        result.put( "Symbols" , mapSymbols );
        result.put("Coordinates" , coordinateMap);
        return result;
    }

    /**
     * Builds one link per enabled hop, running from the previous enabled hop (starting at the
     * source) to this hop. The link's source property is the earlier node and dest the current
     * one. DISABLED hops are skipped without moving the chain, so the next link bridges over them.
     * Hops with zero completions still advance count and the chain, but their links are left out
     * of the result.
     */
    private Vector getLinksForMap(ArrayList allHops, String source, String target, int pathCount, int distinctHopCount, HashMap coordinateMap){
        int rx = 4;
        Vector links = new Vector();
        String thickness = "2";
        String className = "com.adventnet.nms.mapdb.MapLink";
        String type = "Unknown";
        String colour = "ff0000";
        String iconName = "/webclient/map/images/interface_icon.gif";
        String objName = null;
        String label = null;
        String statusImage = "/webclient/devices/images/status1.gif";
        String linkType = "1";
        String mapName = "";
        String serverIconName = "/webclient/devices/images/bivUnKnownServer.gif";
        String smallIconName = "/webclient/devices/images/server_unknown.gif";
        // Both nodes start at the source. Each enabled hop moves the old sourceNode into dstNode
        // and puts its own IP into sourceNode.
        String sourceNode = source;
        String dstNode = source;
        int count = 1;
        // The first link keeps this starting segment, from 80,80 to 240,80.
        String x = "80";
        String y = "80";
        String nx = "240";
        String ny = "80";
        boolean dirChanged = true;
        for( int cp = 0; cp < allHops.size(); cp++){
            dstNode = sourceNode;
            HashMap map = (HashMap)allHops.get( cp );
            String ICONTYPE = (String)map.get( "ICONTYPE" );
            // count still rises for a skipped hop, which shifts which later links are treated as
            // row starts.
            if( ICONTYPE != null && ICONTYPE.equals( "DISABLED" ) ) {count++; continue;}
            Properties props = new Properties();
            String host = (String)map.get( "IPADDRESS" );
            sourceNode = host;
            props.setProperty( "thickness", thickness );
            props.setProperty( "className", className );
            props.setProperty( "type", type );
            String stringStatus1 = "Clear";
            String status1 = "5";
            props.setProperty( "stringStatus", stringStatus1 );
            props.setProperty( "status", status1 );
            props.setProperty( "iconName", iconName );
            props.setProperty("objName", dstNode + "_" +  sourceNode );
            props.setProperty("name",dstNode + "_" +  sourceNode);
            props.setProperty("smartName",dstNode + "_" +  sourceNode);
            props.setProperty("label",dstNode + "_" +  sourceNode);
            props.setProperty("smartLabel",dstNode + "_" +  sourceNode);
            
            Double AVGRTT = (Double)map.get( "AVGRTT" );
            Long TOTALATTEMPTS = (Long)(map.get( "TOTALATTEMPTS" ));
            Long TOTALCOMPLETIONS = (Long)(map.get( "TOTALCOMPLETIONS" ));
            Long TOTALERRORS = (Long)(map.get( "TOTALERRORS" ));
            Long TOTALOVERTHRESHOLD = (Long)(map.get( "TOTALOVERTHRESHOLD" ));
            
            // The tooltip is HTML, and missing statistics print as null.
            props.setProperty( "toolTip", "<b>Avg. RTT [from Source]: </b>" + AVGRTT + " ms <br><b>Attempts: </b>" + TOTALATTEMPTS + "<br><b>Completions: </b>" + TOTALCOMPLETIONS + "<br><b>Errors: </b>" + TOTALERRORS + "<br><b>Over Thresholds: </b>" + TOTALOVERTHRESHOLD );
            props.setProperty( "source" , dstNode );
            props.setProperty( "dest" , sourceNode );
            props.setProperty( "linkType" , linkType );
            props.setProperty( "mapName", mapName );
            props.setProperty( "serverIconName", serverIconName );
            props.setProperty( "smallIconName", smallIconName );
            // Link end points come from the hop positions that getGridProps recorded. A hop
            // without a recorded position gets an end point of 0,0.
            Properties coords = (Properties)coordinateMap.get( sourceNode );
            String tmpX = "";
            String tmpY = "";
            if(coords != null && !coords.isEmpty() ){
                tmpX = coords.getProperty("XVAL");
                tmpY = coords.getProperty("YVAL");
            }
            // A link reaching the target starts 10 pixels right of the previous end point and ends
            // at the fixed point 80,400.
            if( sourceNode != null && sourceNode.equals( target ) ){
                x = (Integer.parseInt( nx ) + 10) + "" ;
                y = ny;
                nx = "80";
                ny = "400";
            }
            else if(count== 1){
            }
            else if(count!= 1 && !(count%rx== 1)){
                x = nx;
                y = ny;
                if(!tmpX.equals("")){
                    nx = ( Integer.parseInt( tmpX ) + 85 ) + "";
                    ny = ( Integer.parseInt( tmpY ) + 80 ) + "";
                }
                else{
                    nx = "0";
                    ny = "0";
                }
            }
            else {
                x = nx;
                y = ny;
                if(!tmpX.equals("")){
                    nx = ( Integer.parseInt( tmpX ) + 80 ) + "" ;
                    ny = ( Integer.parseInt( tmpY ) + 70) + "";
                }
                else{
                    nx = "0";
                    ny = "0";
                }
            }
            count++;
            props.setProperty( "x", x );
            props.setProperty( "y", y );
            props.setProperty("nx", nx);
            props.setProperty("ny", ny);
            // TOTALCOMPLETIONS is unboxed for this test, so a hop map without that entry throws
            // here.
            if( TOTALCOMPLETIONS != 0 )
            links.addElement( props );
        }
        return links;
    }

    /**
     * Writes img as a PNG named by the current millisecond time into baseDirName under
     * PureUtils.rootDir. Returns the name relative to rootDir, which is what the page uses.
     * baseDirName must end with a slash and must exist, which setupDir ensures beforehand. A null
     * image throws before any file is opened.
     */
    private String persist(String baseDirName,BufferedImage img) throws Exception{
        if(img==null){
            throw new Exception("BufferedImage cannot be null");
        }

        String fileName = baseDirName + System.currentTimeMillis() + IMAGE_EXTENSION;
        String fullFileName = PureUtils.rootDir + fileName;
        FileOutputStream fos = new FileOutputStream(fullFileName);
        BufferedOutputStream imageOut = new BufferedOutputStream(fos,153600);
        Jimi.putImage("image/png",img,imageOut);
        imageOut.flush();
        imageOut.close();

        fos.flush();
        fos.close();

        return(fileName);
    }

    /**
     * Makes sure the folder exists and holds no earlier files. An existing folder has each entry
     * deleted, one level deep only, and a missing one is created with its parents. Entry paths are
     * built by plain concatenation, so baseDirName must end with a slash. Failed deletions are
     * ignored.
     */
    private void setupDir(String baseDirName) {
        String fullDirName = PureUtils.rootDir + baseDirName;
        File mapImageDir = new File(fullDirName);
        if (mapImageDir.exists()) {
            String contents[] = mapImageDir.list();
            if (contents != null) {
                int len = contents.length;
                File tmpFile = null;
                for (int i=0;i<len;i++) {
                    tmpFile = new File(fullDirName + contents[i]);
                    tmpFile.delete();
                }
            }
        }
        else {
            mapImageDir.mkdirs();
        }
    }
    /**
     * Suffix of every saved map image, matching the image/png type that persist writes.
     */
    private static final String IMAGE_EXTENSION = ".png";

       /**
        * Picks a default path when the request names none. PathHop is joined to the RTT table,
        * limited to the given path ids and grouped by PATH_ID, with each group's earliest
        * COLLECTIONTIME and summed AVERAGE. Rows are ordered by those two aggregates and cut to
        * one by Range(0, 1). Returns that row's PATH_ID, or null when the query throws. Errors
        * raised while closing the data set or connection propagate.
        */
       private Long getMaxPath( Long[] paths, String rttTable ) throws Exception{
        Long pathsLong = null;
        Connection conn = null;
        DataSet resultSet = null;
        try{
            RelationalAPI relapi = RelationalAPI.getInstance();
            SelectQuery sqq = new SelectQueryImpl( new Table( "PathHop" ) );
            sqq.addSelectColumn( new Column( "PathHop", "PATH_ID" ) );
            Column c1 = new Column( rttTable, "COLLECTIONTIME" ).minimum();
            c1.setColumnAlias("minTime");
            sqq.addSelectColumn( c1 );
            Column c2 = new Column( rttTable, "AVERAGE" ).summation();
            c2.setColumnAlias("TOT_AVG");
            sqq.addSelectColumn( c2 );
            sqq.setCriteria( new Criteria( new Column( "PathHop", "PATH_ID" ), paths, 8 ) );
            sqq.addJoin( new Join( "PathHop", rttTable, new String[]{ "PATHECHO_ID" }, new String[]{ "PROBE_ID" }, 1 ) );
            sqq.addSortColumn( new SortColumn( c1, true ) );
            sqq.addSortColumn( new SortColumn( c2,  false ) );
            sqq.addGroupByColumn( new Column( "PathHop", "PATH_ID" ) );
            sqq.setRange( new Range ( 0, 1) );
            String sql = relapi.getSelectSQL( sqq );
            conn = relapi.getConnection();
            resultSet = relapi.executeQuery( sqq, conn );
            resultSet.next();
            pathsLong = (Long)resultSet.getValue( "PATH_ID" );
            
        }
        catch(Exception e){
            System.out.println("Exception while getting max path for map:"+e);
            e.printStackTrace();
        }
        finally{
            if(resultSet != null){
                resultSet.close();
            }
            if(conn != null){
                conn.close();
            }
        }

        return pathsLong;

    }

    /**
     * Returns a map keyed by hop IP. Entries are the hops of pathId whose RTT rows match the
     * collection time, when one is given, and pass the AVERAGE-to-FALLING_RTT criterion. Each
     * value holds Severity as "<name>_<number>", Average, PrevIp (the hop one level closer to the
     * source) and HashCode, the colour for that severity. Exceptions are printed and the entries
     * gathered so far are returned.
     */
    private LinkedHashMap getTopHops(String pathId, String rttTable, Timestamp curTIme ) throws Exception{
        LinkedHashMap hopmap = new LinkedHashMap();
        SeverityInfo srevInfo = SeverityInfo.getInstance();
        // Hex colour per severity number 1 to 4. A severity outside that range gets a null
        // HashCode.
        HashMap hmap = new HashMap();
        hmap.put( new Integer(1), "#FF0000" );
        hmap.put( new Integer(2), "#FF8000" );
        hmap.put( new Integer(3), "#FFFF00" );
        hmap.put( new Integer(4), "#FF00FF" );

        Connection conn = null;
        DataSet resultSet = null;
        try{
            RelationalAPI relapi = RelationalAPI.getInstance();
            SelectQuery sqq = new SelectQueryImpl( new Table( "PathHop" ) );
            sqq.addSelectColumn( new Column( "PathHop", "LEVEL" ) );
            Column c3 = new Column( rttTable, "COLLECTIONTIME" );
            c3.setColumnAlias("MAX_TIME");
            sqq.addSelectColumn( c3 );
            sqq.addSelectColumn( new Column( rttTable, "AVERAGE" ) );
            sqq.addSelectColumn( new Column( "HopAddress", "IPADDRESS" ) );
            sqq.addSelectColumn( new Column( "ThresholdValues", "RISING_RTT" ) );
            sqq.addSelectColumn( new Column( "ThresholdValues", "FALLING_RTT" ) );
            Criteria criteria = new Criteria( new Column( "PathHop", "PATH_ID" ), pathId, 0 );

            // Without a collection time, RTT rows of the path from every time qualify.
            if( curTIme != null && !curTIme.equals("") )
                criteria = criteria.and( new Column( rttTable, "COLLECTIONTIME" ), curTIme.toString(), 0 );

            // The thresholds are reached through Path, IpPathEcho, ProbeGroup and ThresholdValues,
            // so each hop is tested against its probe group's FALLING_RTT.
            criteria = criteria.and(  new Column( rttTable, "AVERAGE" ), new Column( "ThresholdValues", "FALLING_RTT" ), 4 );

            sqq.setCriteria( criteria );
            sqq.addJoin( new Join( "PathHop", rttTable, new String[]{ "PATHECHO_ID" }, new String[]{ "PROBE_ID" }, 1 ) );
            sqq.addJoin( new Join( "PathHop", "HopAddress", new String[]{ "HOP_ID" }, new String[]{ "HOP_ID" }, 1 ) );
            sqq.addJoin( new Join( "PathHop", "Path", new String[]{ "PATH_ID" }, new String[]{ "PATH_ID" }, 1 ) );
            sqq.addJoin( new Join( "Path", "IpPathEcho", new String[]{ "PROBE_ID" }, new String[]{ "PATHECHO_ID" }, 1 ) );
            sqq.addJoin( new Join( "IpPathEcho", "ProbeGroup", new String[]{ "PROBE_ID" }, new String[]{ "PROBE_ID" }, 1 ) );
            sqq.addJoin( new Join( "ProbeGroup", "ThresholdValues", new String[]{ "PROBEGROUP_ID" }, new String[]{ "PROBEGROUP_ID" }, 1 ) );
            SortColumn sc1 = new SortColumn( new Column( rttTable, "AVERAGE" ), false );
            SortColumn sc2 = new SortColumn( c3, false );
            sqq.addSortColumn( sc1 );
            sqq.addSortColumn( sc2 );
            String sql = relapi.getSelectSQL( sqq );
            conn = relapi.getConnection();
            resultSet = relapi.executeQuery( sqq, conn );

            while( resultSet.next() ){
                int severity = 1;
                String ip    = (String)resultSet.getValue( "IPADDRESS" );
                Double avg = (Double)resultSet.getValue( "AVERAGE" );
                Integer LEVEL = (Integer)resultSet.getValue( "LEVEL" );
                Integer RISING_RTT = (Integer)resultSet.getValue( "RISING_RTT" );
                Integer FALLING_RTT = (Integer)resultSet.getValue( "FALLING_RTT" );
                // Both sides are truncated to int. An average of 149.9 against a rising threshold
                // of 150 becomes 149 and misses it, then gets severity 3 if FALLING_RTT is 149 or
                // less.
                if( avg.intValue() >= RISING_RTT.intValue() ) severity = 1;
                else if( avg.intValue() >= FALLING_RTT.intValue() ) severity = 3;
                // LEVEL - 1 is the previous hop's level. For the first hop this is level 0, and
                // PrevIp is whatever getHopForLevel returns for it.
                int level = LEVEL.intValue()-1;
                String prevHop = IPSLADBUtil.getInstance().getHopForLevel( new Long( pathId ), level );
                String severityTxt = srevInfo.getName( severity );
                HashMap map = new HashMap();
                map.put( "Severity" , severityTxt + "_" + severity  );
                map.put( "Average" , avg );
                map.put( "PrevIp" , prevHop );
                map.put( "HashCode", (String)hmap.get( new Integer(severity)) );
                // A later row for the same IP replaces the earlier entry.
                hopmap.put( ip, map );
            }
        }
        catch( Exception e ){
            System.out.println("Exception while getting top hops:" + e);
            e.printStackTrace()  ;
        }
        finally{
            if(resultSet != null){
                resultSet.close();
            }
            if(conn != null){
                conn.close();
            }
        }

        return hopmap;
    }
    /**
     * Header table of four label/value rows: monitor name, source - target link, threshold with
     * msec, and update time. It has two columns of widths 20 and 80 with blank headings, in the
     * map shape the report tables use.
     */
    private Map getTitleTable(String curTIme,String thresVal, HttpServletRequest request){
         List dataList = new ArrayList();
         
        List list1 = new ArrayList(2);
        list1.add("Monitor Name");
        list1.add(request.getParameter( "collectorName" ));
        
        List list2 = new ArrayList(2);
        list2.add("Link");
        list2.add(request.getParameter("deviceName") + " - " +request.getParameter("target"));
        
        List list3 = new ArrayList(2);
        list3.add("Threshold Limit");
        list3.add(thresVal+" msec");
        
        List list4 = new ArrayList(2);
        list4.add("Updated At");
        list4.add(curTIme);
        
        dataList.add(list1);
        dataList.add(list2);
        dataList.add(list3);
        dataList.add(list4);
        
        Map titleTable = new HashMap();
        String[] columnNames = {"", ""};
        String[] sampleUnits = {"", ""};
        int[] columnWidths = {20, 80};
        titleTable.put("columnNames", columnNames);
        titleTable.put("columnWidths", columnWidths);
        titleTable.put("columnUnits", sampleUnits);
        titleTable.put("dataset", dataList);
    return titleTable;
    }
        /**
         * Returns null unless entity and curTimeLong are both non-empty. curTimeLong is parsed
         * only when it is non-empty.
         */
        private Map getAlarmTable(HttpServletRequest request){
            // When both parameters are set, builds a header table like getTitleTable's from
            // IPSLAUtil.getAlarmDetails, with rows for path, severity, alarm time and alarm
            // message.
            String entity = request.getParameter("entity");
            String eventTimeStr = request.getParameter("curTimeLong");
            long eventTime = -1;
            if(eventTimeStr !=null && !eventTimeStr.equals("")){
               // A non-numeric curTimeLong throws NumberFormatException here, before the emptiness
               // check. getTableData catches it and returns an empty Vector.
               eventTime = new Long(eventTimeStr);
            }
            if(entity == null||entity.equals("")||eventTimeStr==null||eventTimeStr.equals(""))
            return null;
            Properties eventProps = IPSLAUtil.getAlarmDetails(entity, eventTime);
            List dataList = new ArrayList();
            
            List list1 = new ArrayList();
            list1.add("Path");
            String _deviceName = request.getParameter("deviceName") + " - " +request.getParameter("target");
            list1.add(_deviceName);
                
            List list2 = new ArrayList();
            list2.add(NmsUtil.GetString("Severity"));
            // Concatenation turns a missing SEVERITY into "null". Only an explicit 5 shows as
            // Clear, and every other value, including a missing one, shows as Critical.
            String SEV = eventProps.get("SEVERITY")+"";
            if(SEV !=null && SEV.equals("5")){
                list2.add(NmsUtil.GetString("ipsla.Clear"));
            }
            else{
                list2.add(NmsUtil.GetString("ipsla.Critical"));
            }
            List list3 = new ArrayList();
            list3.add(NmsUtil.GetString("webclient.ipsla.rttDashboard.AlarmTime"));
            list3.add(eventProps.get("alarmTime"));
            List list4 = new ArrayList();
            list4.add(NmsUtil.GetString("Message"));
            list4.add(eventProps.get("TEXT"));            
            dataList.add(list1);
            dataList.add(list2);
            dataList.add(list3);
            dataList.add(list4);
            Map alarmTbl = new HashMap();
            String[] columnNames = {"", ""};
            String[] sampleUnits = {"", ""};
            int[] columnWidths = {20, 80};
            alarmTbl.put("columnNames", columnNames);
            alarmTbl.put("columnWidths", columnWidths);
            alarmTbl.put("columnUnits", sampleUnits);
            alarmTbl.put("dataset", dataList);
        
        return alarmTbl;
    }
    /**
     * Turns one path's hop maps into rows of level, "device - hop IP" and average RTT, skipping
     * hops without AVGRTT. If no hop's IPADDRESS equals target, a final NOT COMPLETED row is
     * added, numbered one past the hop count: three hops that never reach the target give a row
     * "4". Every hop map must carry IPADDRESS, since equals is called on it.
     */
    private List filterData(LinkedHashMap pathMap, String columnNames[], String deviceName, String target){
        List dat1=new ArrayList(2);

        int column=columnNames.length;
         int level=0;
         int i=1;

        Set set = pathMap.keySet();
            boolean lastIPExist=false;
        for(java.util.Iterator iterator = set.iterator(); iterator.hasNext();) {

            HashMap hopProp = (HashMap)pathMap.get(iterator.next());
            if( hopProp .get("AVGRTT") != null ){
                List row1=new ArrayList();
                row1.add(hopProp .get("LEVEL"));
                row1.add(deviceName + " - " +hopProp .get("IPADDRESS"));
                row1.add(hopProp .get("AVGRTT").toString());
                dat1.add(row1);

            }

            if(hopProp.get("IPADDRESS").equals(target)){
                lastIPExist = true;
            }
            // i counts every hop, skipped or not, so it ends at the hop count plus one.
            i++;
        }
        if(!lastIPExist){
            List row1 = new ArrayList();
            row1.add(""+i);
            row1.add(deviceName + " - " +target);
            row1.add("NOT COMPLETED");
            dat1.add(row1);

        }
        return dat1;
    }
     /**
      * Formats the hour before currTime as a range. The start shows hours, minutes and AM/PM, and
      * the end adds day, month and year. The clone leaves currTime unchanged, and setHours(-1) at
      * midnight rolls back into the previous day.
      */
     private String getOneHrTimePeriod(Timestamp currTime){
        Timestamp tmpCurrTime = (Timestamp)currTime.clone();
        tmpCurrTime.setHours(currTime.getHours()-1);
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a dd MMM,yyyy");
        SimpleDateFormat formatter2 = new SimpleDateFormat("hh:mm a ");
        return formatter2.format(tmpCurrTime) + "  to  " + formatter.format(currTime);
    }

    /**
     * Maps a severity number to the colour letter used in wanmonitor icon names: 1 r, 2 o, 3 y, 4
     * p, and anything else, null included, g. The 5 that getGridProps sets for Clear hops
     * therefore gives g.
     */
    private String getColor( String severity ){
        if( severity == null )severity = "";
        if(severity.equals("1")){
            return "r";
        }
        else if( severity.equals("2") ){
            return "o";
        }
        else if( severity.equals("3") ){
            return "y";
        }
        else if( severity.equals("4") ){
            return "p";
        }
        else {
            return "g";
        }
    }    
}
