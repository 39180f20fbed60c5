/*
 * Checks the map views, the maps menu, the navigation trees and the home dashboards by requesting
 * their URLs and asserting on exact HTML fragments, so a change of markup breaks these tests as
 * surely as a change of data. The expected names and counts come from the seeded inventory, and
 * the user parameter chooses who is viewing (operator, customer or the default user), which
 * changes what is shown. Tests that change rows or files put them back in finally blocks, so later
 * tests see the seeded state.
 */
package com.adventnet.me.opmanager.webclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Maps of categories, networks and business views, the maps menu and trees, and the home dashboards. */
public class MapsAndDashboardsTest {

    /**
     * Any status but 200 fails the test, so error messages are looked for inside normal pages.
     */
    private static String page(String pathAndQuery) throws Exception {
        WebClientServer.Reply reply = WebClientServer.get(pathAndQuery);
        assertEquals(200, reply.status);
        return reply.body();
    }

    @Test
    public void categoryMapListsItsDevicesInTheChosenOrder() throws Exception {
        // Small view sorted by name; the page must echo the chosen view and count the four
        // servers.
        String page = page("/map/MapView.do?viewId=Servers_Map.netmap&selectedView=Small&sortByOption=Name");
        assertTrue(page.contains("<h3 id=\"map\">Servers</h3>"));
        assertTrue(page.contains("<span id=\"selectedView\">Small</span>") && page.contains("<span id=\"count\">4</span>"));
        assertTrue(page.contains("<td>Windows Server</td><td>Windows 2003</td><td>Trouble</td>"));
        // Comparing where each display name first appears checks the sort: the names must come in
        // alphabetical order.
        int esx = page.indexOf("ESX Host"), linux = page.indexOf("Linux Server"), vm = page.indexOf("VM Guest"), win = page.indexOf("Windows Server");
        assertTrue(esx < linux && linux < vm && vm < win);
        // A router must not show up in the servers map.
        assertFalse(page.contains("Core Router"));
    }

    @Test
    public void networkMapShowsItsLinks() throws Exception {
        // A network map is named after its subnet, and its links are listed as "device - device"
        // pairs.
        String page = page("/map/MapView.do?viewId=127.0.0.0.netmap&selectedTab=Maps");
        assertTrue(page.contains("<span id=\"count\">4</span>"));
        assertTrue(page.contains("<li>core-router - access-switch</li>") && page.contains("<li>access-switch - win-server</li>"));
    }

    @Test
    public void routerMapInDetailsCountsInterfaces() throws Exception {
        String page = page("/map/MapView.do?viewId=Routers_Map.netmap&selectedView=Details");
        // In the details view the last column is the device's interface count, 2 for the core
        // router.
        assertTrue(page.contains("<td>Core Router</td><td>Cisco 2600</td><td>Clear</td><td>2</td>"));
    }

    @Test
    public void savedListViewOpensTheDeviceList() throws Exception {
        // A saved list view for operator makes the map request redirect to the device list with
        // its default sort, by name ascending.
        WebClientServer.update("INSERT INTO MapViewSettings (USERNAME, MAPNAME, VIEWNAME) VALUES ('operator', 'Switches.netmap', 'List-name')");
        try {
            WebClientServer.Reply reply = WebClientServer.get("/map/MapView.do?user=operator&viewId=Switches.netmap");
            assertEquals(302, reply.status);
            assertTrue(reply.location, reply.location.endsWith("/map/MapListView.do?methodCall=getDevicesList&viewId=Switches.netmap"
                + "&displayName=Switches&isAscendingOrder=true&sortByColumn=name&jgraphMap=false"));
        } finally {
            // Removes every setting of operator, not just the map inserted above.
            WebClientServer.update("DELETE FROM MapViewSettings WHERE USERNAME = 'operator'");
        }
    }

    @Test
    public void unknownMapGivesTheNoDataMessage() throws Exception {
        // An unknown map still answers 200 with a message in place of the map.
        assertTrue(page("/map/MapView.do?viewId=NoSuch.netmap").contains("<p class=\"message\">There is no data to show in this map.</p>"));
    }

    @Test
    public void mapEntriesWithoutAMapOpenTheirPages() throws Exception {
        // Entries without a map of their own show a message or a page named after the view id.
        String voip = page("/map/MapView.do?viewId=nodata&bviewmap=yes&monitorType=VoIPMonitor");
        assertTrue(voip.contains("<p class=\"message\">Currently there is no Business Views for Voip Monitors (VoIPMonitor)</p>"));
        String urls = page("/map/MapView.do?viewId=UrlMonitor_Map.netmap");
        assertTrue(urls.contains("<h3 id=\"map\">UrlMonitor_Map.netmap</h3>") && urls.contains("<span class=\"sort\">Device Type</span>"));
        assertTrue(page("/map/MapView.do?viewId=VI_Map.netmap").contains("<h3 id=\"map\">VI_Map.netmap</h3>"));
        assertTrue(page("/map/MapView.do?viewId=Google_Map.netmap").contains("No Google Maps API key is stored"));
    }

    @Test
    public void networkMapEntryShowsTheWholeNetwork() throws Exception {
        // The whole network map counts all nine seeded devices, including the UPS, and shows the
        // same links as the subnet map.
        String page = page("/map/MapView.do?objectName=Maps&jgraphMap=true&selectedTab=Maps&selectedNode=Maps.netmap&viewId=Maps.netmap&displayName=Maps");
        assertTrue(page.contains("<h3 id=\"map\">Network Map</h3>") && page.contains("<span id=\"count\">9</span>"));
        assertTrue(page.contains("<td>UPS 1</td>") && page.contains("<li>core-router - access-switch</li>"));
    }

    @Test
    public void customerGetsTheMapOfItsBusinessView() throws Exception {
        // A customer who asks for no view gets its business view: two servers and no router.
        String page = page("/map/MapView.do?user=customer");
        assertTrue(page.contains("<h3 id=\"map\">Servers</h3>") && page.contains("<span id=\"count\">2</span>"));
        assertTrue(page.contains("Linux Server") && !page.contains("Core Router"));
    }

    @Test
    public void deletingACustomCategoryRemovesItAndItsMap() throws Exception {
        try {
            // As operator the delete must leave the category in place, which the next line checks.
            page("/map/MapView.do?user=operator&viewId=Storage_Map.netmap&requestedOperation=deleteCategory");
            assertEquals("only a user who may delete removes it", "Storage", WebClientServer.query("SELECT NAME FROM Category WHERE NAME = 'Storage'"));
            // Without a user the delete goes through, and both the category and its map row must
            // be gone.
            String page = page("/map/MapView.do?viewId=Storage_Map.netmap&requestedOperation=deleteCategory");
            assertTrue(page.contains("The Selected Category is deleted Successfully"));
            assertNull(WebClientServer.query("SELECT NAME FROM Category WHERE NAME = 'Storage'"));
            assertNull(WebClientServer.query("SELECT MAPNAME FROM NetMap WHERE MAPNAME = 'Storage_Map.netmap'"));
        } finally {
            // MERGE recreates the category and its map whether or not the delete above took place,
            // so later tests and runs find Storage again.
            WebClientServer.update("MERGE INTO Category (NAME, PARENTCATEGORY, MAPNAME, MAPDISPLAY, POSITION, ISCUSTOM)"
                + " VALUES ('Storage', 'Server', 'Storage_Map.netmap', 'Storage', 11, TRUE)");
            WebClientServer.update("MERGE INTO NetMap (MAPNAME, LABEL) VALUES ('Storage_Map.netmap', 'Storage')");
        }
    }

    @Test
    public void closingTheHelpCardIsStoredForTheUser() throws Exception {
        // The path is relative to the working directory; the save request writes HelpCard=false
        // into operator's state file.
        File state = new File("users/operator/WebclientState.properties");
        try {
            WebClientServer.get("/map/MapView.do?user=operator&OPERATION=save");
            assertTrue(new String(Files.readAllBytes(state.toPath()), "UTF-8").contains("HelpCard=false"));
        } finally {
            // Deleting the file resets the help card state for later runs.
            state.delete();
        }
    }

    @Test
    public void mapsMenuListsInfrastructureNetworksAndBusinessViews() throws Exception {
        String page = page("/webclient/MenuAction.do?selectedTab=Maps&selectedMapMenu=Maps");
        // Each check pairs an entry with the link of the entry after it, so the order of the menu
        // entries is checked as well as their presence.
        assertTrue(page.contains(">Servers</a></li><li><a href=\"/map/MapView.do?selectedTab=Maps&amp;selectedNode=Routers_Map.netmap"));
        assertTrue(page.contains(">Network Map</a></li><li><a href=\"/map/MapView.do?objectName=127.0.0.0&amp;jgraphMap=false&amp;selectedTab=Maps"));
        assertTrue(page.contains(">Google Map</a></li><li><a href=\"/map/MapView.do?objectName=Servers_bvgroup&amp;jgraphMap=true&amp;selectedTab=Maps"));
        // WAN Monitors is left out of the maps menu, though the maps tab tree lists it.
        assertFalse(page.contains("WAN Monitors"));
    }

    @Test
    public void mapsMenuWithoutATabGivesTheErrorPage() throws Exception {
        // A menu request without a tab answers with the error page text.
        assertTrue(page("/webclient/MenuAction.do").contains("No tab is selected"));
    }

    @Test
    public void toolsTreeLeavesOutTheUnlicensedSwitchPortMapper() throws Exception {
        String page = page("/webclient/Tree.do?selectedTab=Tools");
        assertTrue(page.contains("<h4>Tools</h4>") && page.contains(">Search Device</a>"));
        // The switch port mapper link has to be absent from the tools tree.
        assertFalse(page.contains("switchPortMap"));
    }

    @Test
    public void mapsTabTreeListsTheViewsWithoutTheNetFlowModule() throws Exception {
        String page = page("/webclient/Tab.do?selectedTab=Maps&selectedNode=NetworksView.netmap");
        assertTrue(page.contains(">Storage</a></li><li><a href=\"/map/MapView.do?selectedTab=Maps&amp;selectedNode=UrlMonitor_Map.netmap"));
        assertTrue(page.contains(">WAN Monitors</a>") && page.contains(">127.0.0.0</a>") && page.contains(">Google Map</a>"));
        // The page states whether the NetFlow module is present, and here it must be false.
        assertTrue(page.contains("NetFlow module: false"));
    }

    @Test
    public void customerDashboardShowsItsViewsDevicesAndAlarms() throws Exception {
        // The customer's dashboard lists only the devices and alarms of its business view.
        String page = page("/overview.do?user=customer");
        assertTrue(page.contains("<h4>Business Snapshot</h4>") && page.contains(">Servers</a>"));
        assertTrue(page.contains("name=linux-server\">linux-server</a>") && page.contains("name=win-server\">win-server</a>"));
        assertTrue(page.contains("<td>Trouble</td><td>Windows Server</td><td>CPU utilization of Windows Server is 91%"));
        // Neither the router nor the UPS may appear, since both lie outside the customer's view.
        assertFalse(page.contains("core-router") || page.contains("UPS 1"));
    }

    @Test
    public void alarmCountChartCountsTheSeededAlarmsOfEachCategory() throws Exception {
        String page = page("/overview.do?operation=RttDashboard&isFromHome=yes&period=16");
        // Cutting the page at the end of the image map keeps the searches to the chart's areas.
        String map = page.substring(0, page.indexOf("</MAP>"));
        // Each area's title gives the count, the category and the severity; its link carries the
        // severity as a number, e.g. 2 for Trouble.
        assertTrue(map.contains("title=\"1 Server Alarm(s) with Trouble Severity\" href=\"/fault/AlarmView.do?category=Server&severity=2\""));
        assertTrue(map.contains("title=\"1 Router Alarm(s) with Critical Severity\"") && map.contains("title=\"1 UPS Alarm(s) with Attention Severity\""));
        // Categories without alarms of a severity still get an area, with a count of 0.
        assertTrue(map.contains("title=\"0 Router Alarm(s) with Trouble Severity\""));
        // The image map is named after the chart's file in the temp folder.
        GraphsTest.firstImage("/temp/" + map.substring(map.indexOf("<MAP NAME=\"") + 11, map.indexOf("\">")));
    }

    @Test
    public void userWithoutADefaultDashboardGetsTheOverview() throws Exception {
        String page = page("/overview.do");
        assertTrue(page.contains("<span id=\"dashboardName\">Overview</span>"));
        // The default user falls back to the overview dashboard with its alarms widget.
        assertTrue(page.contains("<h4 class=\"header\">Alarms</h4>") && page.contains("id=\"content126\""));
    }

    @Test
    public void voipBusinessViewsShowTheirLinks() throws Exception {
        String page = page("/overview.do?operation=voipBusinessViews");
        // The view id of a VoIP business view is the monitor name followed by "_VoIP_View".
        assertTrue(page.contains("viewId=Core-Switch VoIP_VoIP_View&amp;displayName=Core-Switch VoIP_VoIP_View\">Core-Switch VoIP</a>"));
        assertTrue(page.contains("<div class=\"link\">Core-Switch VoIP: core-router - 127.0.0.3 "));
    }

    @Test
    public void netFlowDashboardShowsTheAbsentAddOn() throws Exception {
        String page = page("/overview.do?operation=NetFlowDashBoard");
        // Without the NetFlow add-on installed, the dashboard shows it as neither installed nor
        // active and the licence type as Free.
        assertTrue(page.contains("installed <span id=\"installed\">false</span>, active <span id=\"active\">false</span>"));
        assertTrue(page.contains("<span id=\"licType\">Free</span>"));
    }

    @Test
    public void routerInterfaceUtilizationIsCharted() throws Exception {
        // Interface 1 of the core router is looked up by name, since its id is assigned by the
        // database.
        String moid = WebClientServer.query("SELECT MOID FROM ManagedObject WHERE NAME = 'IF-127.0.0.2-1'");
        String page = page("/overview.do?operation=showRouterIfUtilCharts&interfaceId=" + moid);
        assertTrue(page.contains("title=\"Rx Utilization: (") && page.contains("title=\"Tx Utilization: ("));
        assertTrue(page.contains("<span class=\"subtitle\">Core Router - FastEthernet0/0 (127.0.0.2)</span>"));
        GraphsTest.firstImage(page.substring(page.indexOf("<html>")));
        // Interface id 0 matches no interface, and the page shows its no-router message in place
        // of the chart.
        page = page("/overview.do?operation=showRouterIfUtilCharts&interfaceId=0");
        assertTrue(page.contains("<span class=\"subtitle\">No Routers discovered. Add a router to see the graph.</span>"));
    }
}
