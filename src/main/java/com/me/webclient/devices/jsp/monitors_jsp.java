/*
 * Serves the monitors panel of a device snapshot page as HTML: a left column of monitor tabs and a
 * right column with one list pane per tab. The tabs cover services, Windows NT services, VI
 * threshold monitors, URL, process, file and folder monitors, plus one tab per name in a monitor
 * list. _jspInit runs once per servlet instance and caches an expression factory and an annotation
 * processor from the servlet context. _jspService handles each request: it sets the content type,
 * obtains a PageContext with an 8192-character auto-flushing buffer, and streams the markup
 * through its JspWriter in a fixed order, pulling in viThresholdMonitors.jsp partway through. Any
 * Throwable other than SkipPageException clears whatever output is still buffered and goes to the
 * page context's exception handling, and the page context is released on every exit path.
 */
package com.me.webclient.devices.jsp;

import java.io.IOException;
import java.util.List;

import javax.el.ExpressionFactory;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.AnnotationProcessor;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;

/**
 * A servlet page class: HttpJspBase supplies the servlet lifecycle and forwards each request to
 * _jspService, and JspSourceDependent lets the container ask for the page's source dependencies
 * through getDependants.
 */
public final class monitors_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Shared by every instance and every request; both _jspInit and _jspService obtain their JSP
   * runtime objects through this one factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Private and never assigned in this class, so it stays null, and getDependants hands that null
   * to the container as the page's dependency list.
   */
  private static List _jspx_dependants;

  /**
   * Set once in _jspInit from the application's JspApplicationContext. The request path below does
   * not read it, because every expression string is written out as plain text.
   */
  private ExpressionFactory _el_expressionfactory;
  /**
   * Looked up in _jspInit from a servlet-context attribute keyed by the AnnotationProcessor class
   * name. The cast gives null when no such attribute is present.
   */
  private AnnotationProcessor _jsp_annotationprocessor;

  /**
   * Returns the static dependency list as it stands. Because the field is never assigned here, the
   * result is null.
   */
  public Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs during servlet initialisation, before any request reaches _jspService. It needs
   * getServletConfig() to be available already, because both lookups reach the ServletContext
   * through it.
   */
  public void _jspInit() {
    // Asks the factory for the application-wide JspApplicationContext of this servlet context and
    // keeps its ExpressionFactory in an instance field.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    // Reads the processor from a context attribute named after the AnnotationProcessor class. A
    // missing attribute leaves the field null rather than throwing, since casting null succeeds.
    _jsp_annotationprocessor = (AnnotationProcessor) getServletConfig().getServletContext().getAttribute(AnnotationProcessor.class.getName());
  }

  /**
   * Nothing to release on shutdown: the two fields set in _jspInit only refer to objects owned by
   * the servlet context.
   */
  public void _jspDestroy() {
  }

  /**
   * Handles every request. It writes the whole panel in one fixed sequence of writer calls, and
   * only the include of viThresholdMonitors.jsp adds output that this class does not hold itself.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    // All locals start as null so the catch block can tell how far setup got before a failure; the
    // error path checks _jspx_out and _jspx_page_context for null.
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    // Holds the page instance under the standard implicit-object name; the writes below never
    // refer to it.
    Object page = this;
    // A second reference to the writer, kept apart from out so the catch block can get back the
    // top-level writer even if out has been reassigned.
    JspWriter _jspx_out = null;
    // Copy of the page context that the catch and finally blocks use. It stays null if
    // getPageContext throws, so error handling can skip the page-context calls.
    PageContext _jspx_page_context = null;


    // The try covers everything from obtaining the page context to the last write, so a failure at
    // any point reaches the same clean-up.
    try {
      // Set before getPageContext creates the writer, so the content type is fixed before any body
      // text is buffered. No charset is named, so the container's default encoding applies.
      response.setContentType("text/html");
      // The arguments are the servlet, request, response, no error-page URL, session required, an
      // 8192-character buffer and auto-flush on. For example, once the first 8192 characters of
      // markup fill the buffer, they are sent to the client and writing goes on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      // Kept in the dedicated field used by the catch and finally blocks; the implicit objects
      // below all come from this page context.
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Because getPageContext was asked to create a session, this returns an existing or new
      // HttpSession for the request.
      session = pageContext.getSession();
      // The buffered JspWriter that every write below goes through; with auto-flush on, it sends
      // full 8192-character blocks to the client as the page grows.
      out = pageContext.getOut();
      // Saved before any output so the catch block writes through the same top-level writer that
      // holds the page's buffered text.
      _jspx_out = out;

// Opens the outer table with a 42% left cell for the monitor tabs. The JSTL tag text and each
// ${...} string are part of the literals and reach the client as the exact characters shown, so
// the attribute quoting has to stay balanced across neighbouring writes.
out.write("\n\n\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"outlineMon\"  >\n    <tr>\n        <td width=\"42%\" align=\"left\" valign=\"top\">\n        <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"lines1\">\n          <tr>\n               <td height=\"16\" ></td> </tr>\n            <tr >\n            <!-- MONITORS TAB LEFT SIDE TAB CONTENTS STARTS HERE -->\n            <td align=\"left\" valign=\"top\"  ><div id=\"leftcontent\">\n       <c:if test='");
// Text of the test for the first category block: parentCategory equal to "Server" or
// "DomainController". The same pair, with "Desktop" added, returns in the process, file and folder
// blocks further down.
out.write("${details.MO_PROPERTIES.parentCategory == \"Server\" || details.MO_PROPERTIES.parentCategory == \"DomainController\"}");
// Writes the service monitor tab row. The ids serviceMonitorTabExt, serviceMonitorAddDiv and
// serviceMonitorHideLine share the prefix serviceMonitor, the string passed to showSelectedMon and
// the id of the right-hand pane written later, so a rename has to change all of them together.
out.write("'>\n\t\t\t<table ID=\"serviceMonitorLeftTab\" width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n              <tr >\n\n                <td width=\"40\" class=\"lines2\" align=\"center\"><div id=\"serviceMonitorTabExt\" class=\"MonitorTabExt\" ></div><img src=\"/webclient/devices/images/htmlSnapshotServiceMonitors.jpg\" alt=\"mssql\" class=\"imgSpacing\"  /><div style=\"clear:both\" ></div></td>\n                <td width=\"30\" class=\"lines2\"><img src=\"<c:out value='");
out.write("${details.servStatusIcon}");
// Writes the link that calls showSelectedMon('serviceMonitor'), then opens a span whose class
// attribute is picked by a c:choose placed inside the tag itself, with the test text supplied by
// the next write.
out.write("'/>\" alt=\"Error\" width=\"12\" height=\"12\" class=\"imgStatusSpacing\" /></td>\n                <td class=\"lines2\"><span class=\"txtmonitorsHeader\">\n            <a href=\"javascript:showSelectedMon('serviceMonitor');\"><strong><fmt:message key='webclient.devices.snapshot.servicemonitor'/></strong></a></span><br /><span \n                <c:choose> <c:when test=\"");
// Test text for the red style: the status icon path equals servicestatus4.gif. The NT, URL,
// per-name, process, file and folder tabs compare against the same path, so changing that image
// name means changing every one of these tests.
out.write("${details.servStatusIcon eq '/webclient/devices/images/servicestatus4.gif'}");
// The two class choices: txtmonitorsContentRed when the icon test holds, txtmonitorsContent
// otherwise. The status message is then written inside that span.
out.write("\">\n                class=\"txtmonitorsContentRed\"\n                </c:when> <c:otherwise>\n                class=\"txtmonitorsContent\"\n                </c:otherwise></c:choose>\n                 ><c:out value='");
out.write("${details.servStatusMsg}");
out.write("'/></span>\n </td>\n                <td width=\"70\" align=\"right\" class=\"lines2\">&nbsp;\n                <c:if test='");
// Text of the permission check used throughout the page. authorize is compared with the string
// "true", and each add link, checkbox column, edit column and button row is wrapped in a block
// with this same test.
out.write("${authorize == \"true\"}");
// The add link for this tab sits in a div that starts hidden with display:none, unlike the NT, URL
// and per-name tabs, whose add divs are written with display:block.
out.write("'> <div id=\"serviceMonitorAddDiv\" style=\"display:none\">\n                <a href=\"/map/AddServices.do?devicename=<c:out value='");
out.write("${details.MO_PROPERTIES.name}");
// Closes the service tab and opens the NT service tab block. The test text on the next write makes
// this block depend on ntServMsg being non-empty.
out.write("'/>\" ><fmt:message key='webclient.devices.monitors.add' /></a> </div></c:if>\n                <div id=\"serviceMonitorHideLine\" class=\"hideLine\" >&nbsp;</div>\n                </td>\n        \n              </tr>\n            </table>\n\n            <!-- NT Starts here -->\n            <c:if test=\"");
out.write("${! empty ntServMsg}");
// Writes the NT tab with cells styled unselMonitor, where the service tab used lines2. The ids
// carry the prefix winserviceMonitor, which matches the showSelectedMon argument below and the NT
// pane id on the right.
out.write("\">\n              <table ID=\"winserviceMonitorLeftTab\" width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"autoheight\">\n                <tr >\n\n                  <td width=\"40\" class=\"unselMonitor\"  align=\"center\"><div id=\"winserviceMonitorTabExt\" class=\"MonitorTabExt\" ></div><img src=\"/webclient/devices/images/htmlSnapshotServiceMonitors.jpg\" alt=\"mssql\" class=\"imgSpacing\" /><div style=\"clear:both\" ></div></td>\n                  <td width=\"30\" class=\"unselMonitor\"><img src=\"<c:out value='");
out.write("${ntServMsg.ntStatusIcon}");
// The anchor's start tag is left open here and closed by the next write's leading "  >", so these
// two fragments must stay next to each other.
out.write("'/>\" width=\"12\" height=\"12\" class=\"imgStatusSpacing\" /></td>\n                  <td class=\"unselMonitor\"><span class=\"txtmonitorsHeader\"><a href=\"javascript:showSelectedMon('winserviceMonitor');\" ");
out.write("  ><strong><fmt:message key='webclient.devices.snapshot.winservicemonitor'/></strong></a></span><br />\n            <span \n                <c:choose> <c:when test=\"");
out.write("${ntServMsg.ntStatusIcon eq '/webclient/devices/images/servicestatus4.gif'}");
out.write("\">\n                class=\"txtmonitorsContentRed\"\n                </c:when> <c:otherwise>\n                class=\"txtmonitorsContent\"\n                </c:otherwise></c:choose> ><c:out value='");
out.write("${ntServMsg.ntStatusMsg}");
out.write("'/></span></td>\n                  <td width=\"70\" align=\"right\" class=\"addTxt\">&nbsp; \n                <c:if test='");
out.write("${authorize == \"true\"}");
// The NT add link goes to the same AddServices.do action as the service tab, with SERVICE=NT added
// in front of the device name.
out.write("'><div id=\"winserviceMonitorAddDiv\" style=\"display:block\">\n                <a href=\"/map/AddServices.do?SERVICE=NT&devicename=<c:out value='");
out.write("${details.MO_PROPERTIES.name}");
// Closes the NT block and opens the VI threshold tab. Its test text on the next write depends on
// thresholdProps.VM_THRESHOLDMONITORS being non-empty.
out.write("'/>\" ><fmt:message key='webclient.devices.monitors.add' /></a> </div></c:if>\n            <div id=\"winserviceMonitorHideLine\" class=\"hideLine\" ></div></td>\n                </tr>\n              </table>\n            </c:if>\n\n         <!-- ESX Starts here -->\n            <c:if test=\"");
out.write("${! empty thresholdProps.VM_THRESHOLDMONITORS}");
// The status image source starts with the fixed text servicestatus. The status expression from the
// next write and the closing text from the write after it complete it.
out.write("\">\n              <table ID=\"esxserviceMonitorLeftTab\" width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"autoheight\">\n                <tr >\n\n                  <td width=\"40\" class=\"unselMonitor\"  align=\"center\"><div id=\"esxserviceMonitorTabExt\" class=\"MonitorTabExt\" ></div><img src=\"/webclient/devices/images/htmlSnapshotServiceMonitors.jpg\" alt=\"mssql\" class=\"imgSpacing\" /><div style=\"clear:both\" ></div></td>\n                  <td width=\"30\" class=\"unselMonitor\"><img src=\"/webclient/devices/images/servicestatus<c:out value='");
out.write("${thresholdProps.VM_THRESHOLDMONITORS_STATUS}");
// The tab link calls showVIThresholdMonitors('esxserviceMonitor') instead of showSelectedMon. The
// argument still matches the esxserviceMonitor pane id written on the right.
out.write(".gif'/>\" width=\"12\" height=\"12\" class=\"imgStatusSpacing\" /></td>\n                  <td class=\"unselMonitor\"><span class=\"txtmonitorsHeader\"><a href=\"javascript:showVIThresholdMonitors('esxserviceMonitor');\" ");
out.write("  ><strong><fmt:message key='webclient.devices.snapshot.vithresholdmonitors.title'/></strong></a></span><br />\n                <span \n                <c:choose> <c:when test=\"");
// The red test here is the opposite of the icon-path tests the other tabs use: any status other
// than '5' turns red. For example, a status of '2' gives txtmonitorsContentRed, while '5' gives
// txtmonitorsContent.
out.write("${thresholdProps.VM_THRESHOLDMONITORS_STATUS != '5'}");
out.write("\">\n                class=\"txtmonitorsContentRed\" \n                </c:when> <c:otherwise>\n                class=\"txtmonitorsContent\" \n\t\t</c:otherwise></c:choose> ><c:out value='");
out.write("${thresholdProps.VM_THRESHOLDMONITORS_STATUSMSG}");
out.write("'/> </span></td>\n                <td width=\"70\" align=\"right\" class=\"addTxt\">&nbsp; \n                <c:if test='");
out.write("${authorize == \"true\"}");
// The VI threshold add link targets the same AddServices.do URL with SERVICE=NT as the NT tab. Its
// wrapping div starts hidden and carries the id esxserviceMonitorAddDivs.
out.write("'><div id=\"esxserviceMonitorAddDivs\" style=\"display:none\">\n                <a href=\"/map/AddServices.do?SERVICE=NT&devicename=<c:out value='");
out.write("${details.MO_PROPERTIES.name}");
// Closes the VI threshold block and writes the URL monitor tab. No test of its own wraps it, so it
// appears whenever the enclosing Server/DomainController block is rendered; its ids use the prefix
// httpMonitor.
out.write("'/>\" ><fmt:message key='webclient.devices.monitors.add' /></a> </div></c:if>\n            <div id=\"esxserviceMonitorHideLine\" class=\"hideLine\" ></div></td>\n                </tr>\n              </table>\n            </c:if>\n\n\n\n        <!-- URL Monitors -->\n              <table ID=\"httpMonitorLeftTab\" width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"autoheight\">\n                <tr >\n                  <td width=\"40\" class=\"unselMonitor\"  align=\"center\"><div id=\"httpMonitorTabExt\" class=\"MonitorTabExt\" ></div><img src=\"/webclient/devices/images/htmlSnapshotURLMonitors.jpg\" alt=\"URL\" class=\"imgSpacing\" /><div style=\"clear:both\" ></div></td>\n                  <td width=\"30\" class=\"unselMonitor\"><img src=\"<c:out value='");
out.write("${urlMsg.urlStatusIcon}");
out.write("'/>\" width=\"12\" height=\"12\" class=\"imgStatusSpacing\" /></td>\n                  <td class=\"unselMonitor\"><span class=\"txtmonitorsHeader\"> <a href=\"javascript:showSelectedMon('httpMonitor');\">\n                        <strong><fmt:message key='webclient.devices.snapshot.urlmonitorName'/></strong></a>\n</span><br />\n                      <span  \n                <c:choose> <c:when test=\"");
out.write("${urlMsg.urlStatusIcon eq '/webclient/devices/images/servicestatus4.gif'}");
out.write("\">\n                class=\"txtmonitorsContentRed\"\n                </c:when> <c:otherwise>\n                class=\"txtmonitorsContent\"\n                </c:otherwise></c:choose> ><c:out value='");
out.write("${urlMsg.urlStatusMsg}");
out.write("'/> </span></td>\n                  <td width=\"70\" align=\"right\" class=\"addTxt\"> &nbsp;\n                    <c:if test='");
out.write("${authorize == \"true\"}");
// The URL add link goes to ConfigURLMonitor.do with requestid=ADD; the same pair appears in the
// empty-list message of the URL pane.
out.write("'> <div id=\"httpMonitorAddDiv\" style=\"display:block\">\n                        <a href=\"/admin/ConfigURLMonitor.do?deviceName=<c:out value='");
out.write("${details.MO_PROPERTIES.name}");
// Closes the category block, so everything from here on is written for every device category. It
// then opens a loop over the monitor collection, one tab per monitorName.
out.write("'/>&requestid=ADD\" ><fmt:message key='webclient.devices.monitors.add' /></a>\n                    </div>\n                    </c:if><div id=\"httpMonitorHideLine\" class=\"hideLine\" ></div></td>\n                </tr>\n              </table>\n    </c:if>\n    <!-- IF CONDITION CLOSES FOR CATEGORY SERVERS & DOMAIN CONTAINERS -->\n\n    <c:forEach var=\"monitorName\" items=\"");
out.write("${monitor}");
// Every id in the loop is built from the monitor name plus a fixed suffix. For example, the name
// Application gives ApplicationLeftTab, ApplicationTabExt, ApplicationAddDiv and
// ApplicationHideLine, and the right-hand pane for it gets the id Application.
out.write("\" varStatus=\"status\">\n         <table ID=\"<c:out value='");
out.write("${monitorName}");
out.write("'/>LeftTab\" width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"autoheight\">\n                <tr >\n                  <td width=\"40\" class=\"unselMonitor\" align=\"center\"><div id=\"<c:out value='");
out.write("${monitorName}");
out.write("'/>TabExt\" class=\"MonitorTabExt\" ></div><img src=\"<c:out value='");
// The tab icon is looked up in Monitor.icon using the current monitorName as the key, so each name
// in the loop needs an entry there to show an image.
out.write("${Monitor.icon[monitorName]}");
out.write("'/>\" class=\"imgSpacing\" /><div style=\"clear:both\" ></div></td>\n                  <td width=\"30\" class=\"unselMonitor\"><img src=\"<c:out value='");
// The status icon and, further on, the status message come from Monitor.Message keyed by
// monitorName. The statusIcon property here is also what the red-style test checks.
out.write("${Monitor.Message[monitorName].statusIcon}");
out.write("'/>\" width=\"12\" height=\"12\" class=\"imgStatusSpacing\" /></td>\n                  <td class=\"unselMonitor\"><span class=\"txtmonitorsHeader\"><a href=\"javascript:showSelectedMon('<c:out value=\"");
out.write("${monitorName}");
// The tab title is the message webclient.devices.snapshot.monitorName with monitorName as its
// parameter, so one message key serves every name in the loop.
out.write("\"/>');\"><strong><fmt:message key='webclient.devices.snapshot.monitorName'><fmt:param value=\"");
out.write("${monitorName}");
out.write("\"/></fmt:message></strong></a>\n</span><br />\n                      <span   \n                <c:choose> <c:when test=\"");
// Same red rule as the fixed tabs: the row is red only when the icon path equals
// servicestatus4.gif.
out.write("${Monitor.Message[monitorName].statusIcon eq '/webclient/devices/images/servicestatus4.gif'}");
out.write("\">\n                class=\"txtmonitorsContentRed\"\n                </c:when> <c:otherwise>\n                class=\"txtmonitorsContent\"\n                </c:otherwise></c:choose> ><c:out value='");
out.write("${Monitor.Message[monitorName].StatusMsg}");
out.write("'/></span></td>\n                <td width=\"70\" align=\"right\" class=\"addTxt\">&nbsp;\n                <c:if test='");
out.write("${authorize == \"true\"}");
out.write("'><div id=\"<c:out value='");
out.write("${monitorName}");
// For these tabs the add action is a script call, addMonitor('<name>'), rather than a link to a
// server action as on the fixed tabs.
out.write("'/>AddDiv\" style=\"display:block\">\n\n                    <a href=\"javascript:addMonitor('<c:out value=\"");
out.write("${monitorName}");
out.write("\"/>')\">\n                       <fmt:message key='webclient.devices.monitors.add' /> </a>\n</div>\n                  </c:if><div id=\"<c:out value='");
out.write("${monitorName}");
// Ends the tab loop and opens the process monitor tab. Its category test adds "Desktop" to Server
// and DomainController, so desktops get this tab even though they skip the service, NT, VI and URL
// tabs.
out.write("'/>HideLine\" class=\"hideLine\" ></div></td>\n                </tr>\n              </table>\n\n\t</c:forEach>\n\t\t<!-- Process Monitor -->\n\t   <c:if test='");
out.write("${details.MO_PROPERTIES.parentCategory == \"Server\" || details.MO_PROPERTIES.parentCategory == \"DomainController\" || details.MO_PROPERTIES.parentCategory == \"Desktop\"}");
out.write("'>\n\t     \n     \t\t     <table ID=\"ProcessMonitorLeftTab\" width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"autoheight\">\n\t     \t\t<tr> \n\t\t\t\t <td width=\"40\" class=\"unselMonitor\"  align=\"center\"><div id=\"ProcessMonitorTabExt\" class=\"MonitorTabExt\" ></div><img src=\"/webclient/devices/images/processMonitorIcon.jpg\" alt=\"PROCESS\" class=\"imgSpacing\" /><div style=\"clear:both\" ></div></td>\n\t \t\t\t <td width=\"30\" class=\"unselMonitor\"> \t\t\t \n\t       <c:choose>\n\t       <c:when test='");
// Test text for a missing icon: when proStatusIcon is empty, the fixed image servicestatus5.gif is
// written in its place, and otherwise the icon path itself is used.
out.write("${empty processMsg.proStatusIcon}");
out.write("'>\n\t       <img src=\"/webclient/devices/images/servicestatus5.gif\" width=\"12\" height=\"12\" class=\"imgStatusSpacing\"/>\n\t       </c:when>\n\t       <c:otherwise>\n\t       <img src=\"<c:out value='");
out.write("${processMsg.proStatusIcon}");
out.write("'/>\" width=\"12\" height=\"12\" class=\"imgStatusSpacing\" />\n\t       </c:otherwise>\n\t       </c:choose>\n\t       </td>\n\t \t\t\t <td class=\"unselMonitor\">\n\t \t\t\t\t <span class=\"txtmonitorsHeader\"> <a href=\"javascript:showSelectedMon('ProcessMonitor');\">\n\t \t \t\t\t\t <strong><fmt:message key='webclient.devices.snapshot.processmonitorname'/></strong></a>\n\t\t\t\t\t </span><br /> \n\t \t\t\t\t<span  \n\t\t\t\t\t\t<c:choose>\n\t\t\t\t\t\t\t <c:when test=\"");
// This red test reads proStatusIcon and not the fallback, so an empty icon always gives the plain
// txtmonitorsContent style.
out.write("${processMsg.proStatusIcon eq '/webclient/devices/images/servicestatus4.gif'}");
out.write("\">\n\t \t\t\t\t\t\t            class=\"txtmonitorsContentRed\"\n\t\t\t\t\t\t\t</c:when>\n\t\t\t\t\t\t\t <c:otherwise> \n\t\t \t\t\t\t\t\tclass=\"txtmonitorsContent\"\n\t\t\t\t\t\t\t</c:otherwise>\n\t\t\t\t\t        </c:choose> >\n\t\t\t\t           \t <c:choose>\n\t       <c:when test='");
// When proStatusMsg is empty, the message key webclient.devices.snapshot.monitor.process.noasso is
// shown in its place.
out.write("${!empty processMsg.proStatusMsg}");
out.write("'>\n\t       <c:out value='");
out.write("${processMsg.proStatusMsg}");
out.write("'/> \n\t       </c:when>\n\t       <c:otherwise>\n\t       <fmt:message key='webclient.devices.snapshot.monitor.process.noasso'/>\t       \n\t       </c:otherwise>\n\t       </c:choose>\n\t\t\t\t\t</span>\n\t\t\t\t </td> \n\t\t\t\t <td width=\"70\" align=\"right\" class=\"addTxt\"> &nbsp;\n\t\t\t\t\t <c:if test='");
out.write("${authorize == \"true\"}");
// Inside the authorized block, a second choice on isDemoUser decides the add link. For 'true' it
// calls noLinksFunction(), otherwise addProcessMonitor().
out.write("'>\n\t\t\t\t\t \t <div id=\"ProcessMonitorAddDiv\" style=\"display:block\">\n\t\t\t\t\t                     <c:choose>\n\t\t\t\t\t\t\t\t<c:when test=\"");
out.write("${isDemoUser=='true'}");
out.write("\">\n\t\t\t\t\t\t\t\t       <a href=\"javascript:noLinksFunction();\"><fmt:message key='webclient.devices.monitors.add'/></a>\n\t\t\t\t\t\t\t\t</c:when>\n\t\t\t\t\t\t\t\t<c:otherwise>\n\t\t\t\t\t\t\t\t       <a href=\"javascript:addProcessMonitor()\"><fmt:message key='webclient.devices.monitors.add'/></a>\n\t\t\t\t\t\t\t\t</c:otherwise>\n\t\t\t\t\t\t         </c:choose>\n\t\t\t\t\t\t </div>   \n\t\t\t\t\t </c:if>\n\t\t\t\t\t <div id=\"ProcessMonitorHideLine\" class=\"hideLine\" ></div>\n\t\t\t\t</td>\n\t\t\t </tr>\n\t\t</table>\n       </c:if>\n\n\t   <!-- Process Monitor Ends Here -->\t         \n\n<!-- File Monitoring  -->\n<c:if test='");
// The file tab repeats the three-category test from the process tab. The next write nests a second
// test, osType == "true", so both must hold for the tab to appear.
out.write("${details.MO_PROPERTIES.parentCategory == \"Server\" || details.MO_PROPERTIES.parentCategory == \"DomainController\" || details.MO_PROPERTIES.parentCategory == \"Desktop\"}");
out.write("'>\n<c:if test='");
out.write("${osType == \"true\"}");
out.write("'>\n\t<table ID=\"FileMonitorLeftTab\" width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"autoheight\">\n\t\t<tr>\n\t\t <td width=\"40\" class=\"unselMonitor\"  align=\"center\"><div id=\"FileMonitorTabExt\" class=\"MonitorTabExt\" ></div><img src=\"/webclient/devices/images/FileMonitorSnapshot.gif\" alt=\"File\" class=\"imgSpacing\" /><div style=\"clear:both\" ></div></td>\n\t\t <td width=\"30\" class=\"unselMonitor\">\n    <c:choose>\n    <c:when test='");
// The file tab falls back in the same way as the process tab: an empty monitorStatusIcon gives
// servicestatus5.gif.
out.write("${empty statusMsg.monitorStatusIcon}");
out.write("'>\n\t<img src=\"/webclient/devices/images/servicestatus5.gif\" width=\"12\" height=\"12\" class=\"imgStatusSpacing\"/>\n\t</c:when>\n    <c:otherwise>\n    <img src=\"<c:out value='");
out.write("${statusMsg.monitorStatusIcon}");
out.write("'/>\" width=\"12\" height=\"12\" class=\"imgStatusSpacing\" />\n    </c:otherwise>\n    </c:choose>\n    </td>\n\t\t <td class=\"unselMonitor\">\n\t \t\t <span class=\"txtmonitorsHeader\"> <a href=\"javascript:showSelectedMon('FileMonitor');\">\n\t \t \t\t\t <strong><fmt:message key='webclient.map.filemonitor.subheading'/></strong></a>\n\t\t\t </span><br />\n\t\t\t <span\n\t \t \t\t\t <c:choose>\n\t\t\t\t\t\t\t <c:when test=\"");
out.write("${statusMsg.monitorStatusIcon eq '/webclient/devices/images/servicestatus4.gif'}");
out.write("\">\n\t \t\t\t\t\t\t            class=\"txtmonitorsContentRed\"\n\t\t\t\t\t\t\t</c:when>\n\t\t\t\t\t\t\t <c:otherwise>\n\t\t \t\t\t\t\t\tclass=\"txtmonitorsContent\"\n\t\t\t\t\t\t\t</c:otherwise>\n\t\t\t\t\t        </c:choose> >\n\t\t\t\t    \n    <c:choose>\n    <c:when test='");
// An empty monitorStatusMsg shows the key webclient.devices.snapshot.nofilemonitors. This is the
// same key the file pane uses when it has no monitors.
out.write("${empty statusMsg.monitorStatusMsg}");
out.write("'>\n    <fmt:message key='webclient.devices.snapshot.nofilemonitors'/>\n\t</c:when>\n    <c:otherwise>\n    <c:out value='");
out.write("${statusMsg.monitorStatusMsg}");
out.write("'/>\n    </c:otherwise>\n    </c:choose>\n\t\t\t </span>\n\t\t</td>\n\t\t<td width=\"70\" align=\"right\" class=\"addTxt\"> &nbsp;\n\t\t\t\t<c:if test='");
out.write("${authorize == \"true\"}");
// The file add link calls addFileMonitor('FILE'). The folder tab that follows calls the same
// function with 'FOLDER', and that argument is the only thing telling the two apart.
out.write("'>\n\t\t\t\t<div id=\"FileMonitorAddDiv\" style=\"display:block\">\n\t\t\t\t\t<a href=\"javascript:addFileMonitor('FILE')\"><fmt:message key='webclient.devices.monitors.add'/></a>\n\t\t\t\t</div>\n\t\t\t\t</c:if>\n\t       \t <div id=\"FileMonitorHideLine\" class=\"hideLine\" ></div>\n\t\t</td>\n\t\t </tr>\n\t</table>\n\t</c:if>\n</c:if>\n\n<!-- Folder Monitoring -->\n<c:if test='");
// The folder tab needs the same two conditions as the file tab, the three device categories and
// osType equal to "true".
out.write("${details.MO_PROPERTIES.parentCategory == \"Server\" || details.MO_PROPERTIES.parentCategory == \"DomainController\" || details.MO_PROPERTIES.parentCategory == \"Desktop\"}");
out.write("'>\n\t<c:if test='");
out.write("${osType == \"true\"}");
out.write("'>\n\t<table ID=\"FolderMonitorLeftTab\" width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"autoheight\">\n\t\t<tr>\n\t\t <td width=\"40\" class=\"unselMonitor\"  align=\"center\"><div id=\"FolderMonitorTabExt\" class=\"MonitorTabExt\" ></div><img src=\"/webclient/devices/images/FolderMonitorSnapshot.gif\" alt=\"Folder\" class=\"imgSpacing\" /><div style=\"clear:both\" ></div></td>\n\t\t <td width=\"30\" class=\"unselMonitor\">\n\n    <c:choose>\n    <c:when test='");
// The folder tab reads folderstatusMsg where the file tab reads statusMsg, but applies the same
// rules: servicestatus5.gif when the icon is empty, and the nofoldermonitors key when the message
// is empty.
out.write("${empty folderstatusMsg.monitorStatusIcon}");
out.write("'>\n\t<img src=\"/webclient/devices/images/servicestatus5.gif\" width=\"12\" height=\"12\" class=\"imgStatusSpacing\"/>\n\t</c:when>\n    <c:otherwise>\n    <img src=\"<c:out value='");
out.write("${folderstatusMsg.monitorStatusIcon}");
out.write("'/>\" width=\"12\" height=\"12\" class=\"imgStatusSpacing\" />\n    </c:otherwise>\n    </c:choose>\n    </td>\n\t\t <td class=\"unselMonitor\">\n\t \t\t <span class=\"txtmonitorsHeader\"> <a href=\"javascript:showSelectedMon('FolderMonitor');\">\n\t \t \t\t\t <strong><fmt:message key='webclient.map.foldermonitor.subheading'/></strong></a>\n\t\t\t </span><br />\n\t\t\t <span\n\t \t \t\t\t <c:choose>\n\t\t\t\t\t\t\t <c:when test=\"");
out.write("${folderstatusMsg.monitorStatusIcon eq '/webclient/devices/images/servicestatus4.gif'}");
out.write("\">\n\t \t\t\t\t\t\t            class=\"txtmonitorsContentRed\"\n\t\t\t\t\t\t\t</c:when>\n\t\t\t\t\t\t\t <c:otherwise>\n\t\t \t\t\t\t\t\tclass=\"txtmonitorsContent\"\n\t\t\t\t\t\t\t</c:otherwise>\n\t\t\t\t\t        </c:choose> >\n\t\t\t\t    \n    <c:choose>\n    <c:when test='");
out.write("${empty folderstatusMsg.monitorStatusMsg}");
out.write("'>\n\t<fmt:message key='webclient.devices.snapshot.nofoldermonitors'/>\n\t</c:when>\n    <c:otherwise>\n\t    <c:out value='");
out.write("${folderstatusMsg.monitorStatusMsg}");
out.write("'/>\n    </c:otherwise>\n    </c:choose>\n\n\n\n\t\t\t </span>\n\t\t</td>\n\t\t<td width=\"70\" align=\"right\" class=\"addTxt\"> &nbsp;\n\t\t\t\t<c:if test='");
out.write("${authorize == \"true\"}");
// Ends the left column and starts the right one. The serviceMonitor pane is written with
// display:block and every later pane with display:none, so only the service list shows when the
// page first loads.
out.write("'>\n\t\t\t\t<div id=\"FolderMonitorAddDiv\" style=\"display:block\">\n\t\t\t\t\t<a href=\"javascript:addFileMonitor('FOLDER')\"><fmt:message key='webclient.devices.monitors.add'/></a>\n\t\t\t\t</div>\n\t\t\t\t</c:if>\n\t       \t <div id=\"FolderMonitorHideLine\" class=\"hideLine\" ></div>\n\t\t</td>\n\t\t </tr>\n\t</table>\n\t</c:if>\n</c:if>\n       </div></td>\n          </tr>\n        </table></td>\n     <!-- MONITORS TAB LEFT SIDE TAB CONTENTS ENDS HERE -->\n\n\n\n     <!-- MONITORS TAB RIGHT SIDE  CONTENTS STARTS HERE -->\n\n        <td  align=\"left\" valign=\"top\" style=\"padding-right: 5px;\" >\n            <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"lines3\" >\n            <tr> <td align=\"center\" valign=\"top\">\n\n            <div id=\"serviceMonitor\" style=\"display:block; \" >\n            <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"monitorHeading\">\n            <tr>\n               <td align=\"right\" valign=\"middle\" class=\"h1small\">\n                    <fmt:message key='webclient.devices.snapshot.servicemonitor'/></td>\n");
out.write("            </tr></table>\n\n          <div id=\"scrollcontent1\">      \n          <form name=\"serviceForm\" >\n          <c:choose>\n\t\t  <c:when test=\"");
// The service list is chosen on details.SERVICE_STATUS being non-empty. When it is empty, the
// otherwise branch shows an add prompt instead of the table.
out.write("${! empty details.SERVICE_STATUS}");
out.write("\">\n            <table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" bgcolor=\"#FFFFFF\">\n            <tr class=\"oddRowMonitor\">\n            <c:if test='");
out.write("${authorize == \"true\"}");
// The header checkbox is named SERVICE:selectall and passes itself and its form to
// selectAllCheckboxes. The NT, URL and per-name panes use the same name, while the process, file
// and folder header checkboxes have no name.
out.write("'> \n\t\t\t\t<td width=\"24\" align=\"center\" valign=\"top\" >\n                <input type=\"checkbox\" name=\"SERVICE:selectall\" onclick=\"javascript:selectAllCheckboxes( this, this.form );\" /></td>\n\t\t\t</c:if>\t\n            <td align=\"left\" valign=\"top\"><strong><fmt:message key='webclient.devices.details.name'/></strong></td>\n\t\t\t<td width=\"12%\" align=\"center\" valign=\"top\"><strong><fmt:message key='webclient.devices.details.status'/></strong></td>\n\t\t\t<td width=\"12%\" valign=\"top\"><strong><fmt:message key='webclient.devices.details.port'/></strong></td>\n\t\t\t<td width=\"20%\" valign=\"top\"><strong><fmt:message key='webclient.devices.details.responsetime'/></strong></td>\n\t\t\t<td width=\"20%\" valign=\"top\"><strong><fmt:message key='webclient.action.threshold'/></strong></td>\n            <c:if test='");
out.write("${authorize == \"true\"}");
out.write("'>\n\t\t\t\t<td width=\"10%\" align=\"right\" valign=\"top\"><strong><fmt:message key='webclient.devices.details.ntedit'/>&nbsp;&nbsp;</strong></td>\n\t\t\t</c:if>\n            </tr>\n\n                <c:forEach var=\"prop\" items=\"");
// SERVICE_STATUS is looped over with each element read through prop.value, so the items are
// entries of a map. The NT list below reads its items' properties directly.
out.write("${details.SERVICE_STATUS}");
out.write("\" varStatus=\"status\">\t\n\t\t\t    <c:set var='serv' value='");
// For each service, serv is taken from ServiceThreshold.SERVICE using the service name as the key.
// The threshold colour, threshold severity and policy name in the same row all come from serv.
out.write("${ServiceThreshold.SERVICE[prop.value.name]}");
out.write("'/>\n                 <tr class=\"oddRowMonitor\" >\n                <c:if test='");
out.write("${authorize == \"true\"}");
// Each row checkbox is named after the service itself, so the names of the checked boxes are what
// deleteSelectedServices gets from serviceForm.
out.write("'> \n\t\t\t\t<td align=\"center\" valign=\"top\"><input type=\"checkbox\" name=\"<c:out value='");
out.write("${prop.value.name}");
out.write("'/>\"/></td>\n\t\t\t    </c:if>\t\t\n\t\t\t\t<c:choose>\n\t\t        <c:when test=\"");
// Test on printerFriendly equal to 'true'. The two branches write the same servicedata.do link,
// except that the first adds &printerFriendly=true at the end.
out.write("${printerFriendly=='true'}");
// The link passes the device name, requestid=SERVICE, the instance name, status, port, response
// time, display name and Level as query parameters, each written by its own c:out between fixed
// text.
out.write("\">\n\t\t\t\t<td align=\"left\" valign=\"top\">\n\t\t\t\t\t<a href=\"/devices/servicedata.do?name=<c:out value='");
out.write("${details.MO_PROPERTIES.name}");
out.write("'/>&requestid=SERVICE&Instance=<c:out value='");
out.write("${prop.value.name}");
out.write("'/>&status=<c:out value='");
out.write("${prop.value.status}");
out.write("'/>&portNo=<c:out value='");
out.write("${prop.value.portNo}");
out.write("'/>&rstime=<c:out value='");
out.write("${prop.value.responseTime}");
out.write("'/>&displayName=<c:out value='");
out.write("${details.MO_PROPERTIES.displayName}");
out.write("'/>&Level=<c:out value='");
out.write("${Level}");
out.write("'/>&printerFriendly=true\"><c:out value='");
out.write("${prop.value.name}");
out.write("'/></a></td>\n\t\t\t\t</c:when>\n\t\t\t\t<c:otherwise>\n\t\t\t\t<td align=\"left\" valign=\"top\">\n\t\t\t\t<a href=\"/devices/servicedata.do?name=<c:out value='");
out.write("${details.MO_PROPERTIES.name}");
out.write("'/>&requestid=SERVICE&Instance=<c:out value='");
out.write("${prop.value.name}");
out.write("'/>&status=<c:out value='");
out.write("${prop.value.status}");
out.write("'/>&portNo=<c:out value='");
out.write("${prop.value.portNo}");
out.write("'/>&rstime=<c:out value='");
out.write("${prop.value.responseTime}");
out.write("'/>&displayName=<c:out value='");
out.write("${details.MO_PROPERTIES.displayName}");
out.write("'/>&Level=<c:out value='");
out.write("${Level}");
out.write("'/>\"><c:out value='");
out.write("${prop.value.name}");
// The status image path is servicestatus followed by the row's status and .gif, the same naming
// the tab icons use.
out.write("'/></a></td>\n\t\t\t\t</c:otherwise>\n\t\t\t\t</c:choose>\n\n                <td align=\"center\" valign=\"middle\"><IMG src=\"/webclient/devices/images/servicestatus<c:out value='");
out.write("${prop.value.status}");
out.write(".gif'/>\"></td>\n                <td align=\"left\" valign=\"top\" ><c:out value='");
out.write("${prop.value.portNo}");
out.write("'/></td>\n                <td align=\"left\" valign=\"top\" ><c:choose>\n\t\t\t\t\t\t<c:when test='");
// A null or empty response time prints N/A; any other value is printed followed by a non-breaking
// space.
out.write("${prop.value.responseTime == null || prop.value.responseTime== \"\" }");
out.write("'>\n\t\t\t\t\t\tN/A\n\t\t\t\t\t\t</c:when>\n\t\t\t\t\t\t<c:otherwise>\n\t\t\t\t\t\t<c:out value='");
out.write("${prop.value.responseTime}");
out.write("'/>&nbsp;\n\t\t\t\t\t\t</c:otherwise>\n\t\t\t\t\t\t</c:choose>\t</td>\t\n                <td align=left valign=\"top\" ><font color=\"<c:out value='");
// The threshold cell sets its font colour from serv.thresholdFontColor and prints
// serv.thresholdSeverity. Both come from the map lookup made at the start of the row.
out.write("${serv.thresholdFontColor}");
out.write("'/>\"><c:out value='");
out.write("${serv.thresholdSeverity}");
out.write("'/></font></td>\t\n                <c:if test='");
out.write("${authorize == \"true\"}");
// The edit link sends the device name, policy name and instance through encodeAndOpen, with
// 'policyName' as the second argument. The poll interval, oid, protocol and polledName are fixed
// text here, while the per-name panes take them from each row.
out.write("'>\n\t\t\t\t\t<td align=\"right\"  ><a href=\"javascript:encodeAndOpen('/map/EditMonitor.do?requestid=EDIT&deviceName=<c:out value=\"");
out.write("${details.MO_PROPERTIES.name}");
out.write("\"/>&operation=modify&policyName=<c:out value=\"");
out.write("${serv.policyName}");
out.write("\"/>&pollinterval=15&oid=2.2.1.16&protocol=SPOLL&polledName=stat&instance=<c:out value=\"");
out.write("${prop.value.name}");
// When the service list is empty, the add prompt is written only for authorized users. Others see
// an empty centred cell.
out.write("\"/>','policyName')\"><img src=\"/webclient/common/images/editicon.gif\" border=\"0\"></a></td>\n\t\t\t\t\t</c:if>\n\n                </tr>\n                </c:forEach>\n\n               </table>\n            <div class=\"div10\"></div>\n                         </c:when>\t\t\t\t\n\t\t\t<c:otherwise>\t  \n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"  bgcolor=\"#FFFFFF\">\n\t\t\t  <tr width=100%> <Td align=\"center\" class=\"div3\">\n\t\t\t  <c:if test='");
out.write("${authorize == \"true\"}");
out.write("'>  <span  class=\"txtGlobal\">\n\t\t\t\t<fmt:message key='webclient.devices.snapshot.monitor.noservicemon'/> <a href=\"/map/AddServices.do?devicename=<c:out value='");
out.write("${details.MO_PROPERTIES.name}");
out.write("'/>\"><b><fmt:message key='webclient.admin.clickhere'/></b></a>\n\t\t\t\t<fmt:message key='webclient.devices.snapshot.monitor.addservicemon'/> </span>\n\t    </c:if></td></tr> </table>\n\t\t\t</c:otherwise>\n\t\t   </c:choose>\t</form>\n            </div>\n\t<c:if test='");
// The Add and Remove buttons under the service list need both a non-empty SERVICE_STATUS and
// authorization, which is the same pair of tests every list pane uses for its buttons.
out.write("${!empty details.SERVICE_STATUS}");
out.write("'>\t\t\n\t<c:if test='");
out.write("${authorize == \"true\"}");
out.write("'>\n\t<div class=\"div10\"></div><div class=\"div10\"></div>        \n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\n <tr><td width=\"100%\" align=\"right\" valign=\"middle\">\n\t\t<c:choose>\n\t\t<c:when test=\"");
// For a demo user both buttons call noFunction(). Otherwise Add calls addServicess with the device
// name and Remove calls deleteSelectedServices on serviceForm.
out.write("${isDemoUser=='true'}");
out.write("\">\n\t\t   <div class=\"btn\" onclick=\"javascript:noFunction()\" style=\"float:right;margin-right:8px;\"> \n\t\t </c:when>\n\t\t <c:otherwise>\n\t\t   <div class=\"btn\" onclick=\"javascript:addServicess('<c:out value=\"");
out.write("${details.MO_PROPERTIES.name}");
out.write("\"/>')\" style=\"float:right;margin-right:8px;\"> \n\t\t </c:otherwise>\n\t\t </c:choose>\n               \n                <span class=\"btnLeft\"><fmt:message key='webclient.snapshot.action.addmonitor'/></span>\n\t\t\t\t<span class=\"btnRight\" >&nbsp;<input name=\"image\" type=\"image\" src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></span>\n\t\t\t\t</div> \n\t\t<c:choose>\n\t\t<c:when test=\"");
out.write("${isDemoUser=='true'}");
// Starts the VI threshold pane. Its id, esxserviceMonitor, is the name the VI tab passes to
// showVIThresholdMonitors, and the pane holds a form named esxserviceMonitorForm.
out.write("\">\n\t\t\t <div class=\"btn\" onclick=\"javascript:noFunction()\" style=\"float:right;margin-right:8px;\">\n\t\t</c:when>\n\t\t<c:otherwise>\n\t\t\t <div class=\"btn\" onclick=\"javascript:deleteSelectedServices( document.serviceForm );\" style=\"float:right;margin-right:8px;\">\n\t\t</c:otherwise>\n\t\t</c:choose>\n              \n                 <span class=\"btnLeft\"><fmt:message key='webclient.action.remove'/></span>\n\t\t\t\t<span class=\"btnRight\" >&nbsp;<input name=\"image\" type=\"image\" src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></span>\n\t\t\t\t</div> \n       </td>\n     </tr>\n\n            </table>\n\t<div class=\"div10\"></div><div class=\"div10\"></div>    \t\t\t    \n            </c:if>\n\t</c:if>\t\n</div>\t\n\n       <!-- ESX SERVICES MONITORS LIST VIEW STARTS HERE -->\n       <div Id=\"esxserviceMonitor\" style=\"display:none;\">\n\t       <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"monitorHeading\">\n\t\t       <tr>\n\t\t\t       <td align=\"right\" valign=\"middle\" class=\"h1small\" >\n\t\t\t\t       <fmt:message key='webclient.devices.snapshot.vithresholdmonitors.title'/></td>\n");
out.write("\t\t       </tr>\n\t       </table>\n\t       <form name=\"esxserviceMonitorForm\" >\n\t\t       ");
// Runs viThresholdMonitors.jsp within the same request and puts its output into this writer at
// this point, inside the form just opened. Passing false means the buffered text is not flushed
// before the include.
JspRuntimeLibrary.include(request, response, "/webclient/devices/jsp/viThresholdMonitors.jsp", out, false);
// Closes the VI pane and opens the NT service pane, whose id winserviceMonitor matches the NT tab.
// The list is chosen on ntServices being non-empty.
out.write("\n\t       </form>\n       </div>\n       <!-- ESX SERVICES MONITORS LIST VIEW ENDS HERE -->\n\t\n       <!-- 2: WINDOWS NT SERVICES MONITORS LIST VIEW STARTS HERE -->\n\n            <div Id=\"winserviceMonitor\" style=\"display:none; \" >\n                <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"monitorHeading\">\n                <tr>\n                    <td align=\"right\" valign=\"middle\" class=\"h1small\" >\n                        <fmt:message key='webclient.devices.snapshot.winservicemonitor'/></td>\n                </tr>\n\n            </table>\n\t<div id=\"scrollcontent1\">        \n            <form name=\"winserviceMonitorForm\" >\n            <c:choose>\n\t\t    <c:when test=\"");
out.write("${! empty ntServices}");
out.write("\">\n            <table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\"  bgcolor=\"#FFFFFF\">\n            <tr class=\"oddRowMonitor\" >\n            <c:if test='");
out.write("${authorize == \"true\"}");
out.write("'> \n\t\t\t\t<td width=\"24\" align=\"center\" valign=\"top\" class=\"oddRowMonitor\">\n                    <input type=\"checkbox\" name=\"SERVICE:selectall\" onclick=\"javascript:selectAllCheckboxes( this, this.form );\" /></td>\n\t\t\t</c:if>\t\n            <td align=\"left\" valign=\"top\" ><strong>\n                <fmt:message key='webclient.devices.details.ntname'/></strong></td>\n\t\t\t<td width=\"25%\" valign=\"top\" ><strong>\n                <fmt:message key='webclient.devices.details.ntservicename'/></strong></td>\n\t\t\t<td width=\"12%\" align=\"center\" valign=\"top\" ><strong>\n                <fmt:message key='webclient.devices.details.status'/></strong></td>\n            <c:if test='");
out.write("${authorize == \"true\"}");
out.write("'>\n\t\t\t\t<td width=\"10%\" align=\"right\" valign=\"top\" ><strong>\n                    <fmt:message key='webclient.devices.details.ntedit'/></strong>&nbsp;&nbsp;</td>\n\t\t\t</c:if>\n            </tr>\n\n                <c:forEach var=\"prop\" items=\"");
// The NT rows read prop.name, prop.serviceName, prop.moid and prop.status directly from each item.
// The checkbox is named by prop.name.
out.write("${ntServices}");
out.write("\" varStatus=\"status\">\t\n                 <tr class=\"oddRowMonitor\" >\n                <c:if test='");
out.write("${authorize == \"true\"}");
out.write("'> \n\t\t\t\t<td align=\"center\" valign=\"middle\"><input type=\"checkbox\" name=\"<c:out value='");
out.write("${prop.name}");
out.write("'/>\"/></td>\n\t\t\t    </c:if>\t\t\n                <td align=\"left\" valign=\"middle\" ><a href=\"javascript:showAvailDetailsForPeriod(<c:out value='");
// The name cell calls showAvailDetailsForPeriod with the item's moid, the device display name, the
// fixed text '6' and the item name. The moid is written without quotes, while the other three
// arguments are quoted.
out.write("${prop.moid}");
out.write("'/>,'<c:out value=\"");
out.write("${details.MO_PROPERTIES.displayName}");
out.write("\"/>','6','<c:out value=\"");
out.write("${prop.name}");
out.write("\"/>')\"><c:out value='");
out.write("${prop.name}");
out.write("'/></a></td>\n                <td align=\"left\" valign=\"middle\" ><c:out value='");
out.write("${prop.serviceName}");
// The NT status image uses the same servicestatus<status>.gif pattern as the service list.
out.write("'/></td>\n                <td align=\"center\" valign=\"middle\" ><IMG src=\"/webclient/devices/images/servicestatus<c:out value='");
out.write("${prop.status}");
out.write(".gif'/>\"></td>\n                <c:if test='");
out.write("${authorize == \"true\"}");
// The edit cell opens editNTService.do through showPopUp, passing the device name, the NT name and
// the service name, a localized title, a 420 by 310 size and fixed trailing flags.
out.write("'>\n\n<td align=\"right\" ><a href='javascript:showPopUp(\"/devices/editNTService.do?deviceName=<c:out value='");
out.write("${details.MO_PROPERTIES.name}");
out.write("'/>&name=<c:out value='");
out.write("${prop.name}");
out.write("'/>&serviceName=<c:out value='");
out.write("${prop.serviceName}");
out.write("'/>\",\"<fmt:message key='webclient.edit.windowsnt'/>\",420,310,false,false,\"\",false)'><img src=\"/webclient/common/images/editicon.gif\" border=\"0\"></a></td>\n\t\t\t\t\t</c:if>\n\n                </tr>\n                </c:forEach>\n\n                </table>\n              <div class=\"div10\"></div>\n            </c:when>\n\t        <c:otherwise>\n        <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"  bgcolor=\"#FFFFFF\">\n            <tr>\n\t    <td align=\"center\" colspan=5 class=\"div3\"><span  class=\"txtGlobal\">\n\t    <fmt:message key='webclient.devices.snapshot.monitor.open'/>\n\t    <fmt:message key='webclient.devices.snapshot.monitor.win.noasso'/>\n\t    <c:if test='");
out.write("${authorize == \"true\"}");
// The empty-list prompt links to AddServices.do with SERVICE=NT, the same target as the NT tab's
// add link.
out.write("'> \n\t\t<a href=\"/map/AddServices.do?SERVICE=NT&devicename=<c:out value='");
out.write("${details.MO_PROPERTIES.name}");
out.write("'/>\"><b><fmt:message key='webclient.admin.clickhere'/></b></a>\n    \t\t<fmt:message key='webclient.devices.snapshot.monitor.win.noassoadd'/>\n\t    </c:if>\n\t    <fmt:message key='webclient.devices.snapshot.monitor.close'/></span>\n\t    <br><br>\n\t    </td>\n\t</tr>\t</table>\t</div><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"  bgcolor=\"#FFFFFF\">\n            <tr>\n               <td height=\"35\" align=\"left\" valign=\"middle\">&nbsp;</td></tr></table>\n\t</c:otherwise>\n\t</c:choose>\t\t\n    </form>\t\t  \n </div>\n<c:if test='");
// The NT buttons need ntServices to be non-empty and authorization. For a demo user they call
// noFunction(), otherwise addNTServices with the device name and deleteSelectedWindowsServices on
// winserviceMonitorForm.
out.write("${! empty ntServices}");
out.write("'>\t\t   \n<c:if test='");
out.write("${authorize == \"true\"}");
out.write("'>\n    <div class=\"div10\"></div><div class=\"div10\"></div>\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\n <tr><td width=\"100%\" align=\"right\" valign=\"middle\">\n \t\t<c:choose>\n\t\t<c:when test=\"");
out.write("${isDemoUser=='true'}");
out.write("\">\n    \t\t    <table height=\"19\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"deviceButtonTable\" style=\"float:right;margin-right:20px;\" onclick=\"javascript:noFunction()\">\n\t\t    </c:when>\n\t\t    <c:otherwise>\n\t\t    <table height=\"19\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"deviceButtonTable\" style=\"float:right;margin-right:20px;\" onclick=\"addNTServices('<c:out value=\"");
out.write("${details.MO_PROPERTIES.name}");
out.write("\"/>');\">\n\t\t    </c:otherwise>\n\t\t    </c:choose>\n                <tr>\n                    <td height=\"19\" class=\"deviceButon1\">\n                        <img src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td>\n                    <td class=\"deviceButon2\" nowrap=\"\">\n                        <fmt:message key='webclient.snapshot.action.addmonitor'/></td>\n                    <td class=\"deviceButon3\">\n                        <img src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td>\n                </tr>\n                </table>\n\t\t<c:choose>\n                <c:when test=\"");
out.write("${isDemoUser=='true'}");
out.write("\">\n\t\t        <table height=\"19\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"deviceButtonTable\" style=\"float:right;margin-right:10px;\" onclick=\"javascript:noFunction();\">\n\t\t</c:when>\n\t\t<c:otherwise>\n\t\t<table height=\"19\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"deviceButtonTable\" style=\"float:right;margin-right:10px;\" onclick=\"javascript:deleteSelectedWindowsServices( document.winserviceMonitorForm);\">\n\t\t</c:otherwise>\n\t\t</c:choose>\n                 <tr>\n                 <td height=\"19\" class=\"deviceButon1\">\n                    <img src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td>\n                 <td class=\"deviceButon2\" width=\"70\">\n                    <fmt:message key='webclient.action.remove'/></td>\n                 <td class=\"deviceButon3\">\n                    <img src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td>\n                 </tr>\n                 </table>\n       </td>\n     </tr>\n\n            </table>\n\t<div class=\"div10\"></div><div class=\"div10\"></div>\t\t\n");
// Opens the URL pane, id httpMonitor. Here the choice is on urlSize != 0, a count, rather than an
// emptiness test on urlList itself.
out.write("            </c:if>\n\t</c:if>\n</div>\t   \t    \n  <!-- WINDOWS NT SERVICES MONITORS LIST VIEW ENDS HERE -->\n     <!-- 3: URL MONITORS SERVICES LIST VIEW STARTS HERE -->\n\n            <div Id=\"httpMonitor\" style=\"display:none; \" >\n                <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"monitorHeading\">\n                <tr>\n                    <td align=\"right\" valign=\"middle\" class=\"h1small\" >\n                        <fmt:message key='webclient.devices.snapshot.urlmonitorName'/></td>\n                </tr>\n\n            </table>\n\t<div id=\"scrollcontent1\">       \n            <form name=\"httpMonitor\" />\n            <c:choose>\n\t\t    <c:when test=\"");
out.write("${urlSize != 0}");
out.write("\">\n            <table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" bgcolor=\"#FFFFFF\">\n            <tr  class=\"oddRowMonitor\">\n            <c:if test='");
out.write("${authorize == \"true\"}");
out.write("'> \n\t\t\t\t<td width=\"24\" align=\"center\" valign=\"top\" class=\"oddRowMonitor\">\n                    <input type=\"checkbox\" name=\"SERVICE:selectall\" onclick=\"javascript:selectAllCheckboxes( this, this.form );\" /></td>\n\t\t\t</c:if>\t\n            <td align=\"left\" valign=\"top\"><strong><fmt:message key='webclient.admin.url.urlname'/></strong></td>\n\t\t\t<td width=\"10%\" valign=\"top\"><strong><fmt:message key='webclient.admin.url.url'/></strong></td>\n\t\t\t<td width=\"10%\" align=\"center\" valign=\"top\"><strong><fmt:message key='webclient.devices.details.status'/></strong></td>\n            <td width=\"15%\" valign=\"top\"><strong><fmt:message key='webclient.admin.url.restime'/></strong></td>\n\t\t\t<td width=\"16%\" valign=\"top\"><strong><fmt:message key='webclient.admin.url.avail'/></strong></td>\n\n            <c:if test='");
out.write("${authorize == \"true\"}");
out.write("'>\n\t\t\t\t<td width=\"10%\" align=\"right\" class=\"oddRowMonitor\"><strong><fmt:message key='webclient.action.edit'/></strong></td>\n\t\t\t</c:if>\n            </tr>\n\n                <c:forEach var=\"props\" items=\"");
// Loops over urlList with the loop status named statusCount, which the row markup does not use.
out.write("${urlList}");
out.write("\" varStatus=\"statusCount\">\t\n                 <tr class=\"rowOdd\" >\n \n                <c:if test='");
out.write("${authorize == \"true\"}");
out.write("'> \n\t\t\t\t<td align=\"center\" valign=\"middle\"><input type=\"checkbox\" name=\"<c:out value='");
out.write("${props.name}");
// The name and URL cells both link to urldetails.do with requestid=SNAPSHOT and props.name. The
// first shows displayName, and the second shows compactURL with displayName as its title.
out.write("'/>\"/></td>\n\t\t\t    </c:if>\t\t\n                <td align=\"left\" valign=\"middle\" ><a href=\"/devices/urldetails.do?requestid=SNAPSHOT&urlName=<c:out value='");
out.write("${props.name}");
out.write("'/>\" ><c:out value='");
out.write("${props.displayName}");
out.write("'/></a></td>\n                <td align=\"left\" valign=\"middle\" ><a href=\"/devices/urldetails.do?requestid=SNAPSHOT&urlName=<c:out value='");
out.write("${props.name}");
out.write("'/>\" title=\"<c:out value='");
out.write("${props.displayName}");
out.write("'/>\"><c:out value='");
out.write("${props.compactURL}");
// URL status images use the prefix status and not servicestatus, so they come from a different
// image set from the service rows.
out.write("'/></a></td>\n                <td align=\"center\" valign=\"middle\" ><IMG src=\"/webclient/devices/images/status<c:out value='");
out.write("${props.status}");
out.write("'/>.gif\" /> </td>\n                <td align=\"left\" valign=\"middle\" ><c:out value='");
out.write("${props.RESPONSETIME}");
out.write("'/></td>\n                <td align=\"left\" valign=\"middle\" >\n                  <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" >\n\t\t\t        <tr> <td>\n\t\t\t    <table width=\"80\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t    <tr>\n\t\t\t\t<td class=\"oddRowMonitor\" nowrap >\n\t\t\t\t<c:if test=\"");
// The availability bar is drawn only when availPercentage is not '0.0'. The same value is used as
// the green image's width and as the printed text. For example, 62.5 gives an image 62.5 wide
// followed by "62.5%", while 0.0 prints only "0.0%".
out.write("${props.availPercentage != '0.0'}");
out.write("\">\n\t\t\t\t\t<img src=\"/webclient/devices/images/green.gif\" border=\"0\" height=\"7\" width='<c:out value=\"");
out.write("${props.availPercentage}");
out.write("\"/>'>\n\t\t\t\t</c:if>\n\t\t\t\t\t<c:out value=\"");
out.write("${props.availPercentage}");
out.write("\" />%</td>\n\t\t\t    </tr>\n\t\t\t    </table>\t\t\t    \n\t\t\t    </td>\t\t\t    \n\t\t\t</tr>\n\t\t\t</table>\t\t\t\n\t\t\t</td>\n            <c:if test='");
out.write("${authorize == \"true\"}");
// The edit link goes to ConfigURLMonitor.do with requestid=EDIT and the URL's name as the url
// parameter.
out.write("'>\n    \t\t\t<td align=\"right\" ><a href=\"/admin/ConfigURLMonitor.do?deviceName=<c:out value='");
out.write("${details.MO_PROPERTIES.name}");
out.write("'/>&requestid=EDIT&url=<c:out value='");
out.write("${props.name}");
out.write("'/>\"><img src=\"/webclient/common/images/editicon.gif\" border=\"0\"></a></td>\n\t\t\t</c:if>\n            </tr>\n            </c:forEach>\n\n            </table>\n            <div class=\"div10\"></div>\n            </c:when>\n\t        <c:otherwise>\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"  bgcolor=\"#FFFFFF\">\n            <tr>\n\t    <td align=\"center\" colspan=5 class=\"div3\"><span  class=\"txtGlobal\">\n\t    <fmt:message key='webclient.devices.snapshot.monitor.open'/>\n\t    <fmt:message key='webclient.devices.snapshot.urlmonitor.asso'/>\n\t    <c:if test='");
out.write("${authorize == \"true\"}");
out.write("'> \n\t\t<a href=\"/admin/ConfigURLMonitor.do?deviceName=<c:out value='");
out.write("${details.MO_PROPERTIES.name}");
out.write("'/>&requestid=ADD\"><b><fmt:message key='webclient.admin.clickhere'/></b></a>\n\t\t<fmt:message key='webclient.devices.snapshot.urlmonitor.addasso'/>\n\t    </c:if>\n\t    <fmt:message key='webclient.devices.snapshot.monitor.close'/> </span>\n\t    <br><br>\n\t    </td>\n\t</tr>\t\t </table></div>\n        <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"  bgcolor=\"#FFFFFF\">\n            <tr>\n               <td height=\"35\" align=\"left\" valign=\"middle\">&nbsp;</td></tr></table>\n\t</c:otherwise>\n\t</c:choose>\t\t\n    </form>\t\t\t\t  \n </div>\n\t<c:if test='");
// URL buttons appear when urlSize != 0 and the user is authorized. Remove calls deleteSelectedURLs
// on document.httpMonitor, the name given to the URL pane's form.
out.write("${urlSize != 0}");
out.write("'>\t   \n\t<c:if test='");
out.write("${authorize == \"true\"}");
out.write("'>\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n             <tr><td width=\"100%\" align=\"right\" valign=\"middle\">\n\t     \t<c:choose>\n\t\t<c:when test=\"");
out.write("${isDemoUser=='true'}");
out.write("\">\n    \t\t    <table height=\"19\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"deviceButtonTable\" style=\"float:right;margin-right:20px;\" onclick=\"javascript:noFunction();\">\n\t\t    </c:when>\n\t\t    <c:otherwise>\n\t\t    <table height=\"19\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"deviceButtonTable\" style=\"float:right;margin-right:20px;\" onclick=\"addURLMonitor('<c:out value=\"");
out.write("${details.MO_PROPERTIES.name}");
out.write("\"/>');\">\n\t\t    </c:otherwise>\n\t\t    </c:choose>\n                <tr>\n                    <td height=\"19\" class=\"deviceButon1\">\n                        <img src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td>\n                    <td class=\"deviceButon2\" nowrap=\"\">\n                        <fmt:message key='webclient.snapshot.action.addmonitor'/></td>\n                    <td class=\"deviceButon3\">\n                        <img src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td>\n                </tr>\n                </table>\n\t\t\t<c:choose>\n\t\t\t<c:when test=\"");
out.write("${isDemoUser=='true'}");
out.write("\">\n\t\t        <table height=\"19\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"deviceButtonTable\" style=\"float:right;margin-right:10px;\" onclick=\"javascript:noFunction();\">\n\t\t\t</c:when>\n\t\t\t<c:otherwise>\n\t\t\t<table height=\"19\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"deviceButtonTable\" style=\"float:right;margin-right:10px;\" onclick=\"javascript:deleteSelectedURLs(document.httpMonitor);\">\n\t\t\t</c:otherwise>\n\t\t\t</c:choose>\n                 <tr>\n                 <td height=\"19\" class=\"deviceButon1\">\n                    <img src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td>\n                 <td class=\"deviceButon2\" width=\"70\">\n                    <fmt:message key='webclient.action.remove'/></td>\n                 <td class=\"deviceButon3\">\n                    <img src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td>\n                 </tr>\n                 </table>\n       </td>\n     </tr>\n            </table>\n            </c:if>\n\t</c:if>\n</div>\t    \n  <!-- URL MONITORS SERVICES LIST VIEW ENDS HERE -->\n");
// Opens the process pane with id ProcessMonitor, matching the process tab. The list is chosen on
// processes being non-empty.
out.write("\n<!-- PROCESS MONITOR LIST VIEW STARTS HERE -->\n\n\t   <div Id=\"ProcessMonitor\" style=\"display:none; \" >\n\t   \t   <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"monitorHeading\">\n\t\t             <tr>\n\t\t\t     <td align=\"right\" valign=\"middle\" class=\"h1small\" >\n\t\t\t      <fmt:message key='webclient.devices.snapshot.processmonitorname'/></td>\n\t\t            </tr>\n\t\t   </table>\n\t\t   <div id=\"scrollcontent1\"> \n\t\t           <form name=\"ProcessMonitorForm\" >\n\t\t                    <c:choose>\n\t\t                             <c:when test=\"");
out.write("${! empty processes}");
out.write("\">\n\t\t                                       <table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\"  bgcolor=\"#FFFFFF\">\n\t\t                                                  <tr class=\"oddRowMonitor\" >\n\t\t\t\t\t\t\t<c:if test='");
out.write("${authorize == \"true\"}");
out.write("'>\t  \n\t\t\t                                                           <td width=\"24\" align=\"center\" valign=\"top\" class=\"oddRowMonitor\">\n\t   \t\t                                                                   <input type=\"checkbox\" onclick=\"javascript:selectAllCheckboxes( this, this.form );\" /></td>\n\t\t\t\t\t\t\t</c:if>\t\t\t\t   \t\t\t\t\t\t\t\t\t   \n\t\t                                                           <td align=\"left\" valign=\"top\" ><strong>\n\t\t                                                                   <fmt:message key='webclient.devices.details.processname'/></strong></td>\n\t\t                                                           <td width=\"12%\" align=\"center\" valign=\"top\" ><strong>\n\t\t                                                                   <fmt:message key='webclient.devices.details.status'/></strong></td>\n   \t\t                                                           <td width=\"13%\" align=\"center\" valign=\"top\" ><strong>\n\t\t                                                                   <fmt:message key='webclient.devices.details.processcpuusage'/></strong></td>\n");
out.write("      \t\t                                                           <td width=\"18%\" valign=\"top\" ><strong>\n\t\t                                                                   <fmt:message key='webclient.devices.details.processmemusage'/></strong></td>\n     \t\t                                                           <td width=\"10%\" align=\"center\" valign=\"top\" ><strong>\n\t\t                                                                   <fmt:message key='webclient.devices.details.numofinstances'/></strong></td>\n\t\t\t\t\t\t\t<c:if test='");
out.write("${authorize == \"true\"}");
out.write("'>\t\t\t   \n\t\t\t                                                           <td width=\"10%\" align=\"right\" valign=\"top\" ><strong>\n\t                                                                                              <fmt:message key='webclient.devices.details.ntedit'/></strong>&nbsp;&nbsp;</td>\n\t\t\t\t\t\t\t</c:if>\t\t\t\t\t      \n\t\t\t\t                           </tr>\n\t\t\t\t                           <c:forEach var=\"prop\" items=\"");
// Each process row is keyed by prop.id. The checkbox name, the graph link and the edit popup all
// use it, while prop.name is used only for the cell's title text.
out.write("${processes}");
out.write("\" varStatus=\"status\">\t\n\t\t\t\t                           <tr class=\"oddRowMonitor\" >\n\t\t\t\t\t\t\t<c:if test='");
out.write("${authorize == \"true\"}");
out.write("'>      \n\t\t\t\t\t\t\t       <td align=\"center\" valign=\"middle\"><input type=\"checkbox\" name=\"<c:out value='");
out.write("${prop.id}");
out.write("'/>\"/></td>\n\t\t\t\t\t\t\t</c:if>\n\t\t\t\t\t                       <td align=\"left\" valign=\"middle\" title=\"<c:out value='");
out.write("${prop.name}");
// The process name opens ProcessGraphZoom.do for the device with timePeriod=Today and the row id,
// in a 900 by 580 window. The visible text is prop.trimName, while the full name stays in the
// title.
out.write("'/>\"><a href=javascript:openURLinNewWindow(\"/devices/ProcessGraphZoom.do?deviceName=<c:out value='");
out.write("${details.MO_PROPERTIES.name}");
out.write("'/>&timePeriod=Today&id=<c:out value=\"");
out.write("${prop.id}");
out.write("\"/>\",900,580)><c:out value='");
out.write("${prop.trimName}");
// Writes only whitespace between the name cell and the status cell.
out.write("'/></td>\n\t\t\t       \t\t\t           ");
out.write("\n\t\t\t\t\t\t\t\t\t\t\t       \n\t\t\t\t\t\t             <td align=\"center\" valign=\"middle\" ><IMG src=\"<c:out value='");
// The process status cell takes the whole image path from prop.statusIcon, where the service and
// NT rows build it from a status number.
out.write("${prop.statusIcon}");
out.write("'/>\"></td>\n\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t                       <c:choose>\n\t\t\t\t\t\t                        <c:when test=\"");
// The CPU, memory and instance-count cells each print "-" when their value is null and the value
// itself otherwise, so each column gets a cell in every row.
out.write("${prop.pcpu == null}");
out.write("\">\n\t\t\t\t\t\t\t\t\t   <td align=\"center\" valign=\"middle\">-</td>\n\t\t\t\t\t\t\t\t</c:when>\n\t\t\t\t\t\t\t\t<c:otherwise>\n\t\t\t\t\t\t\t\t\t   <td align=\"center\" valign=\"middle\"><c:out value='");
out.write("${prop.pcpu}");
out.write("'/></td>\n\t\t\t\t\t\t\t\t</c:otherwise>\n\t\t\t\t\t\t           </c:choose>\n\t\t\t\t\t\t           <c:choose>\n\t\t\t\t\t\t\t\t <c:when test=\"");
out.write("${prop.pmem == null}");
out.write("\">\n\t\t\t\t\t\t\t\t\t   <td align=\"center\" valign=\"middle\">-</td>\n\t\t\t\t\t\t\t\t</c:when>\n\t\t\t\t\t\t\t\t<c:otherwise>\n\t\t\t\t\t\t\t\t\t   <td align=\"center\" valign=\"middle\"><c:out value='");
out.write("${prop.pmem}");
out.write("'/></td>\n\t\t\t\t\t\t\t            </c:otherwise>\n\t\t\t\t\t\t           </c:choose>\n\t\t\t\t\t\t           <c:choose>\n\t\t\t\t\t\t\t\t <c:when test=\"");
out.write("${prop.numofinstances == null}");
out.write("\">\n\t\t\t\t\t\t\t\t\t    <td align=\"center\" valign=\"middle\">-</td>\n\t\t\t\t\t\t\t\t </c:when>\n\t\t\t\t\t\t\t\t <c:otherwise>\n\t\t\t\t\t\t\t\t\t    <td align=\"center\" valign=\"middle\"><c:out value='");
out.write("${prop.numofinstances}");
out.write("'/></td>\n\t\t\t\t\t\t\t            </c:otherwise>\n\t\t\t\t\t\t           </c:choose>\n\t\t\t\t\t\t\t<c:if test='");
out.write("${authorize == \"true\"}");
// The edit popup opens EditProcesses.do with viewAs=edit and the row id, in a 640 by 480 window.
out.write("'>   \n\t\t\t\t\t\t\t           <td align=\"right\" ><a href='javascript:showPopUp(\"/map/EditProcesses.do?devicename=<c:out value='");
out.write("${details.MO_PROPERTIES.name}");
out.write("'/>&viewAs=edit&id=<c:out value='");
out.write("${prop.id}");
out.write("'/>\",\"<fmt:message key='webclient.edit.processmonitor'/>\",640,480,false,false,\"\",\"no\")'><img src=\"/webclient/common/images/editicon.gif\" border=\"0\"/></a></td>\n\t\t\t\t\t\t\t</c:if>\t   \t\t\t\t\t\t          \n\t\t\t\t\t\t   </tr>\n\t\t\t\t\t\t   </c:forEach>\n\t\t\t\t\t      </table>\n\t\t\t\t\t    <div class=\"div10\"></div>\n\t\t\t\t    </c:when>\n\t\t\t\t    <c:otherwise>\n\t\t\t\t\t    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"  bgcolor=\"#FFFFFF\">\n\t\t\t\t\t\t    <tr>\n\t\t\t\t\t\t\t    <td align=\"center\" colspan=5 class=\"div3\"><span  class=\"txtGlobal\">\n\t\t\t\t\t\t\t    <fmt:message key='webclient.devices.snapshot.monitor.open'/>\n\t\t\t\t\t\t\t    <fmt:message key='webclient.devices.snapshot.monitor.process.noasso'/>.\n\t\t\t\t\t\t\t    <c:if test='");
out.write("${authorize == \"true\"}");
out.write("'>\n\t\t\t\t\t\t\t\t<c:choose>\n\t\t\t\t\t\t\t\t<c:when test=\"");
// In the empty process list, the click-here link follows the same demo-user rule as the process
// tab: noLinksFunction() for a demo user, addProcessMonitor() otherwise.
out.write("${isDemoUser=='true'}");
out.write("\">\n\t\t\t\t\t\t\t\t       <a href=\"javascript:noLinksFunction();\"><b><fmt:message key='webclient.admin.clickhere'/></b></a>\n\t\t\t\t\t\t\t\t</c:when>\n\t\t\t\t\t\t\t\t<c:otherwise>\n\t\t\t\t\t\t\t\t       <a href=\"javascript:addProcessMonitor()\"><b><fmt:message key='webclient.admin.clickhere'/></b></a>\n\t\t\t\t\t\t\t\t</c:otherwise>\n\t\t\t\t\t\t\t\t</c:choose>\n\t\t\t\t\t\t\t\t<fmt:message key='webclient.devices.snapshot.monitor.process.noassoadd'/>\n\t\t\t\t\t\t\t</c:if>\n\t\t\t\t\t\t\t    <fmt:message key='webclient.devices.snapshot.monitor.close'/></span>\n\t\t\t\t\t\t\t    <br><br>\n\t\t\t\t\t\t\t    </td>\n\t\t\t\t\t\t    </tr>\n\t\t\t\t\t    </table>\n\t\t\t\t\t    </div><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"  bgcolor=\"#FFFFFF\">\n\t\t\t\t\t    <tr>\n\t\t\t\t\t    <td height=\"35\" align=\"left\" valign=\"middle\">&nbsp;</td></tr></table>\n\t\t\t\t</c:otherwise>\n\t\t\t\t</c:choose>\t\t\n\t\t\t</form>\t\t  \n\t\t</div>\n\t\t<c:if test='");
out.write("${!empty processes}");
out.write("'>\t\t   \n\t\t    <c:if test='");
out.write("${authorize == \"true\"}");
// Process buttons need a non-empty processes list and authorization. Remove calls
// deleteSelectedProcessMonitors on ProcessMonitorForm.
out.write("'>\t\n\t\t\t<div class=\"div10\"></div><div class=\"div10\"></div>\t\n\t\t\t        <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t              <tr><td width=\"100%\" align=\"right\" valign=\"middle\">\n\t\t\t                     <c:choose>\n\t\t\t                            <c:when test=\"");
out.write("${isDemoUser=='true'}");
out.write("\">\n\t\t\t                                 <table height=\"19\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"deviceButtonTable\" style=\"float:right;margin-right:20px;\" onclick=\"javascript:noFunction()\">\n\t\t\t                             </c:when>\n\t\t\t                             <c:otherwise>\n\t\t\t                                     <table height=\"19\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"deviceButtonTable\" style=\"float:right;margin-right:20px;\" onclick=\"javascript:addProcessMonitor()\">\n\t\t\t                             </c:otherwise>\n\t\t\t                     </c:choose>\n\t\t\t                     <tr>\n\t\t\t                              <td height=\"19\" class=\"deviceButon1\">\n\t\t\t                              <img src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td>\n\t\t\t                              <td class=\"deviceButon2\" nowrap=\"\">\n\t\t\t                              <fmt:message key='webclient.snapshot.action.addmonitor'/></td>\n\t\t\t                              <td class=\"deviceButon3\">\n\t\t\t                              <img src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td>\n");
out.write("\t\t\t                     </tr>\n\t\t\t              </table>\n\t\t\t              <c:choose>\n\t\t\t                  <c:when test=\"");
out.write("${isDemoUser=='true'}");
out.write("\">\n\t\t\t                        <table height=\"19\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"deviceButtonTable\" style=\"float:right;margin-right:10px;\" onclick=\"javascript:noFunction();\">\n\t\t\t                  </c:when>\n\t\t\t                  <c:otherwise>\n\t\t\t                        <table height=\"19\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"deviceButtonTable\" style=\"float:right;margin-right:10px;\" onclick=\"javascript:deleteSelectedProcessMonitors( document.ProcessMonitorForm);\">\n\t\t\t                  </c:otherwise>\n\t\t\t              </c:choose>\n\t\t\t              <tr>\n\t\t\t                  <td height=\"19\" class=\"deviceButon1\">\n\t\t\t                  <img src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td>\n\t\t\t                  <td class=\"deviceButon2\" width=\"70\">\n\t\t\t                  <fmt:message key='webclient.action.remove'/></td>\n\t\t\t                  <td class=\"deviceButon3\">\n\t\t\t                  <img src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td>\n\t\t\t              </tr>\n");
// Opens the file pane with id FileMonitor. The list is chosen on fileDetails being non-empty.
out.write("\t\t\t      </table>\n\t\t\t</td>\n\t\t      </tr>\n\t\t   </table>\n\t\t   <div class=\"div10\"></div><div class=\"div10\"></div>\t\n\t       </c:if>\t \n\t    </c:if>\n         </div>\t\t\t   \n<!-- PROCESS MONITOR LIST ENDS HERE -->\n\n<!-- FILE MONITOR LIST VIEW -->\n<div id=\"FileMonitor\" style=\"display:none\">\n\t<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"monitorHeading\">\n\t\t\t   \n\t\t  \t   <tr>\n\t\t\t     <td align=\"right\" valign=\"middle\" class=\"h1small\" >\n\t\t\t  \t<fmt:message key='webclient.map.filemonitor.subheading'/></td>\n\t     \t\t    </tr>\n\n\t</table>\n\t <div id=\"scrollcontent1\">\n\t<form name=\"FileMonitorForm\" >\n\t\t<c:choose>\n\t\t<c:when test=\"");
out.write("${! empty fileDetails}");
out.write("\">\n\t\t<!-- If Some file Monitors are present -->\n\t\t\t\t<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\"  bgcolor=\"#FFFFFF\">\n\t\t\t\t\t\t\t<tr class=\"oddRowMonitor\" >\n\t\t\t\t\t\t\t\t<c:if test='");
out.write("${authorize == \"true\"}");
out.write("'>\n\t\t\t                                         <td width=\"24\" align=\"center\" valign=\"top\" class=\"oddRowMonitor\">\n\t   \t\t                                          <input type=\"checkbox\" onclick=\"javascript:selectAllCheckboxes( this, this.form );\" /></td>\n\t\t\t\t\t\t\t\t</c:if>\n\t\t\t\t\t\t\t\t<td align=\"left\" valign=\"top\" >\n\t\t\t\t\t\t\t\t<strong><fmt:message key='webclient.map.filemonitor.monitorname'/></strong>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t<td width=\"15%\" align=\"center\" valign=\"top\" >\n\t\t\t\t\t\t\t\t<strong><fmt:message key='webclient.map.filemonitor.filesize'/></strong>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t<td width=\"15%\" align=\"center\" valign=\"top\">\n\t\t\t\t\t\t\t\t<strong><fmt:message key='webclient.map.filemonitor.fileage'/></strong>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t<td width=\"18%\" align=\"center\" valign=\"top\" >\n\t\t\t\t\t\t\t\t<strong><fmt:message key='webclient.map.filemonitor.fileexists'/></strong>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t<c:if test='");
out.write("${authorize == \"true\"}");
out.write("'>\n\t\t\t\t\t\t\t\t<td width=\"10%\" align=\"right\" valign=\"top\" >\n\t\t\t\t\t\t\t\t\t<strong><fmt:message key='webclient.devices.details.ntedit'/></strong>&nbsp;&nbsp;\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</c:if>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t<c:forEach var=\"prop\" items=\"");
// fileDetails is looped over as map entries through prop.value. Each row's class is picked inside
// the tr tag by the status test that follows.
out.write("${fileDetails}");
out.write("\" varStatus=\"status\">\n\t\t\t\t\t\t<tr\n\t\t\t\t\t\t\t<c:choose>\n\t\t\t\t\t\t\t <c:when test=\"");
// A status of '5' gives the plain oddRowMonitor class. Any other status adds redFont, so, for
// example, status '1' makes the whole row red.
out.write("${prop.value.status=='5'}");
out.write("\">\n\t \t\t\t\t\t\t            class=\"oddRowMonitor\"\n\t\t\t\t\t\t\t</c:when>\n\t\t\t\t\t\t\t <c:otherwise>\n\t\t \t\t\t\t\t\tclass=\"oddRowMonitor redFont\"\n\t\t\t\t\t\t\t</c:otherwise>\n\t\t\t\t\t        </c:choose> >\n\t\t\t\t<c:if test='");
out.write("${authorize == \"true\"}");
out.write("'>\n\t\t\t\t\t <td align=\"center\" valign=\"middle\"><input type=\"checkbox\" name=\"<c:out value='");
// The row checkbox carries the file monitor id, and the edit call later in the row passes the same
// id.
out.write("${prop.value.filemonitorid}");
out.write("'/>\"/></td>\n\t\t\t\t</c:if>\n\t\t\t\t<td align=\"left\" valign=\"middle\" title=\"<c:out value='");
// The full file path goes in the cell's title, and monitorname is the visible text.
out.write("${prop.value.filepath}");
out.write("'/>\">\n\t\t\t\t\t<c:out value='");
out.write("${prop.value.monitorname}");
out.write("'/>\n\t\t\t\t</td>\n\n\t\t\t\t<c:choose>\n\t\t\t\t\t\t <c:when test='");
// The size cell prints "-" when FileSize is null or FileExist is "No". For example, a stored size
// with FileExist "No" still prints "-", so an old size is not shown for a missing file.
out.write("${prop.value.FileSize == null || prop.value.FileExist==\"No\"}");
out.write("'>\n\t\t\t\t\t\t\t    <td align=\"center\" valign=\"middle\">-</td>\n\t\t\t\t\t\t </c:when>\n\t\t\t\t\t\t <c:otherwise>\n\t\t\t\t\t\t\t<td align=\"center\" valign=\"middle\"><c:out value='");
out.write("${prop.value.FileSize}");
out.write("'/></td>\n\t\t\t\t\t\t</c:otherwise>\n                                </c:choose>\n\t\t\t\t<c:choose>\n\t\t\t\t\t\t <c:when test='");
// The age cell uses the same rule as the size cell: "-" when FileAge is null or the file is
// reported missing.
out.write("${prop.value.FileAge == null || prop.value.FileExist==\"No\"}");
out.write("'>\n\t\t\t\t\t\t\t    <td align=\"center\" valign=\"middle\">-</td>\n\t\t\t\t\t\t </c:when>\n\t\t\t\t\t\t <c:otherwise>\n\t\t\t\t\t\t\t    <td align=\"center\" valign=\"middle\"><c:out value='");
out.write("${prop.value.FileAge}");
out.write("'/></td>\n\t\t\t\t\t\t    </c:otherwise>\n\t\t\t\t</c:choose>\n\t\t\t\t<c:choose>\n\t\t\t\t\t\t <c:when test='");
// A null FileExist prints "-". "Yes" shows port_up.gif, and any other non-null value, "No"
// included, shows port_down.gif.
out.write("${prop.value.FileExist == null}");
out.write("'>\n\t\t\t\t\t\t\t    <td align=\"center\" valign=\"middle\">-</td>\n\t\t\t\t\t\t </c:when>\n\t\t\t\t\t\t <c:otherwise>\n\t\t\t\t\t\t\t\t<c:choose>\n\t\t\t\t\t\t\t\t\t\t<c:when test='");
out.write("${prop.value.FileExist==\"Yes\"}");
out.write("'>\n\t\t\t\t\t\t\t\t\t\t\t<td align=\"center\" valign=\"middle\"><img src=\"/webclient/devices/images/port_up.gif\" border=\"0\" title=\"<fmt:message key='webclient.map.filemonitor.fileexist'/>\"/></td>\n\t\t\t\t\t\t\t\t\t\t</c:when>\n\t\t\t\t\t\t\t\t\t\t<c:otherwise>\n\t\t\t\t\t\t \t\t\t\t    <td align=\"center\" valign=\"middle\"><img src=\"/webclient/devices/images/port_down.gif\" border=\"0\" title=\"<fmt:message key='webclient.map.filemonitor.select.filedoesnotexist'/>\"/></td>\n\t\t\t\t\t\t\t\t\t\t</c:otherwise>\n\t\t\t\t\t\t\t\t</c:choose>\n\t\t\t\t\t\t  </c:otherwise>\n\t\t\t\t</c:choose>\n\t\t\t\t<c:if test='");
out.write("${authorize == \"true\"}");
// Editing goes through editMonitor('FILE', id). The folder rows call the same function with
// 'FOLDER'.
out.write("'>\n\t\t\t\t <td align=\"right\" ><a href=\"javascript:void(0)\" onclick=\"javascript:editMonitor('FILE','<c:out value='");
out.write("${prop.value.filemonitorid}");
out.write("'/>')\"><img src=\"/webclient/common/images/editicon.gif\" border=\"0\"/></a>\n\t\t\t\t </td>\n\t\t\t\t</c:if>\n\t\t\t\t</tr>\n\t\t\t</c:forEach>\n\n\t\t\t </table>\n\t\t\t   \t <div class=\"div10\"></div>\n\t\t</c:when>\n\t\t <c:otherwise>\n\t\t\t <!-- No File Monitors -->\n\t  \t\t <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"  bgcolor=\"#FFFFFF\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t  <td align=\"center\" colspan=5 class=\"div3\"><span  class=\"txtGlobal\">\n\t\t\t\t\t \t\t <fmt:message key='webclient.devices.snapshot.monitor.open'/>\n\t\t\t\t\t   \t\t <fmt:message key='webclient.devices.snapshot.nofilemonitors'/>\n\t\t\t\t\t   \t\t <c:if test='");
// The empty-list prompt offers addFileMonitor('FILE') to authorized users. Others get only the
// opening and closing message text.
out.write("${authorize == \"true\"}");
out.write("'>\n\t\t\t\t\t\t\t\t<a href=\"javascript:addFileMonitor('FILE')\"><b><fmt:message key='webclient.admin.clickhere'/></b></a>\n\t\t\t\t\t\t\t\t<fmt:message key='webclient.devices.snapshot.toaddfilemonitors'/>\n\t\t\t\t\t\t\t</c:if>\n\t\t\t\t\t  \t\t  <fmt:message key='webclient.devices.snapshot.monitor.close'/></span>\n\t\t\t\t\t   \t <br><br>\n\t\t\t\t\t </td>\n\t\t\t\t \t</tr>\n\t\t\t</table>\n\t\t</c:otherwise>\n\t\t</c:choose>\n\n\t</form>\n\t</div>\n\t<c:if test='");
// File buttons need a non-empty fileDetails and authorization. Remove calls
// deleteSelectedFileFolderMonitors on FileMonitorForm, the same function the folder pane calls
// with its own form.
out.write("${!empty fileDetails}");
out.write("'>\n\t\t\t<c:if test='");
out.write("${authorize == \"true\"}");
out.write("'>\n\t\t\t\t<div class=\"div10\"></div><div class=\"div10\"></div>\n\t\t\t        <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t              <tr><td width=\"100%\" align=\"right\" valign=\"middle\">\n\t\t\t                     <c:choose>\n\t\t\t                            <c:when test=\"");
out.write("${isDemoUser=='true'}");
out.write("\">\n\t\t\t                                 <table height=\"19\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"deviceButtonTable\" style=\"float:right;margin-right:20px;\" onclick=\"javascript:noFunction()\">\n\t\t\t                             </c:when>\n\t\t\t                             <c:otherwise>\n\t\t\t                                     <table height=\"19\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"deviceButtonTable\" style=\"float:right;margin-right:20px;\" onclick=\"javascript:addFileMonitor('FILE')\">\n\t\t\t                             </c:otherwise>\n\t\t\t                     </c:choose>\n\t\t\t                     <tr>\n\t\t\t                              <td height=\"19\" class=\"deviceButon1\">\n\t\t\t                              <img src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td>\n\t\t\t                              <td class=\"deviceButon2\" nowrap=\"\">\n\t\t\t                              <fmt:message key='webclient.snapshot.action.addmonitor'/></td>\n\t\t\t                              <td class=\"deviceButon3\">\n\t\t\t                              <img src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td>\n");
out.write("\t\t\t                     </tr>\n\t\t\t              </table>\n\t\t\t              <c:choose>\n\t\t\t                  <c:when test=\"");
out.write("${isDemoUser=='true'}");
out.write("\">\n\t\t\t                        <table height=\"19\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"deviceButtonTable\" style=\"float:right;margin-right:10px;\" onclick=\"javascript:noFunction();\">\n\t\t\t                  </c:when>\n\t\t\t                  <c:otherwise>\n\t\t\t                        <table height=\"19\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"deviceButtonTable\" style=\"float:right;margin-right:10px;\" onclick=\"javascript:deleteSelectedFileFolderMonitors( document.FileMonitorForm);\">\n\t\t\t                  </c:otherwise>\n\t\t\t              </c:choose>\n\t\t\t              <tr>\n\t\t\t                  <td height=\"19\" class=\"deviceButon1\">\n\t\t\t                  <img src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td>\n\t\t\t                  <td class=\"deviceButon2\" width=\"70\">\n\t\t\t                  <fmt:message key='webclient.action.remove'/></td>\n\t\t\t                  <td class=\"deviceButon3\">\n\t\t\t                  <img src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td>\n\t\t\t              </tr>\n");
// Opens the folder pane with id FolderMonitor. The list is chosen on folderDetails being
// non-empty.
out.write("\t\t\t      </table>\n\t\t\t</td>\n\t\t      </tr>\n\t\t   </table>\n\t\t   <div class=\"div10\"></div><div class=\"div10\"></div>\n\t       </c:if>\n\t </c:if>\n</div>\n\n<!-- FOLDER MONITOR LIST VIEW -->\n<div id=\"FolderMonitor\" style=\"display:none\">\n\t <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"monitorHeading\">\n\n\t\t  \t   <tr>\n\t\t\t     <td align=\"right\" valign=\"middle\" class=\"h1small\" >\n\t\t\t     <fmt:message key='webclient.map.foldermonitor.subheading'/></td>\n\t     \t\t    </tr>\n\n\t   </table>\n\t     <div id=\"scrollcontent1\">\n\t\t      <form name=\"FolderMonitorForm\" >\n\t\t\t\t <c:choose>\n\t\t              <c:when test=\"");
out.write("${! empty folderDetails}");
out.write("\">\n\t\t\t\t\t\t\t<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\"  bgcolor=\"#FFFFFF\">\n\t\t\t\t\t\t\t<tr class=\"oddRowMonitor\" >\n\t\t\t\t\t\t\t\t<c:if test='");
out.write("${authorize == \"true\"}");
out.write("'>\n\t\t\t                                         <td width=\"24\" align=\"center\" valign=\"top\" class=\"oddRowMonitor\">\n\t   \t\t                                          <input type=\"checkbox\" onclick=\"javascript:selectAllCheckboxes(this,this.form );\" /></td>\n\t\t\t\t\t\t\t\t</c:if>\n\t\t\t\t\t\t\t\t<td align=\"left\" valign=\"top\" >\n\t\t\t\t\t\t\t\t<strong><fmt:message key='webclient.map.filemonitor.monitorname'/></strong>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t<td width=\"15%\" align=\"center\" valign=\"top\" >\n\t\t\t\t\t\t\t\t<strong><fmt:message key='webclient.map.foldermonitor.foldersize'/></strong>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t<td width=\"15%\" align=\"center\" valign=\"top\" >\n\t\t\t\t\t\t\t\t<strong><fmt:message key='webclient.map.foldermonitor.filecount'/></strong>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t\t<td width=\"18%\" align=\"center\" valign=\"top\" >\n\t\t\t\t\t\t\t\t<strong><fmt:message key='webclient.map.foldermonitor.folderexists'/></strong>\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t<c:if test='");
out.write("${authorize == \"true\"}");
out.write("'>\n\t\t\t\t\t\t\t\t<td width=\"10%\" align=\"right\" valign=\"top\" >\n\t\t\t\t\t\t\t\t\t<strong><fmt:message key='webclient.devices.details.ntedit'/></strong>&nbsp;&nbsp;\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</c:if>\n\t\t\t\t             </tr>\n\t\t\t\t\t\t<c:forEach var=\"prop\" items=\"");
// Folder rows use the same status rule as file rows: '5' gives oddRowMonitor, and anything else
// adds redFont.
out.write("${folderDetails}");
out.write("\" varStatus=\"status\">\n\n\t\t\t\t\t\t<tr\n\t\t\t\t\t\t\t<c:choose>\n\t\t\t\t\t\t\t <c:when test=\"");
out.write("${prop.value.status=='5'}");
out.write("\">\n\t \t\t\t\t\t\t            class=\"oddRowMonitor\"\n\t\t\t\t\t\t\t</c:when>\n\t\t\t\t\t\t\t <c:otherwise>\n\t\t \t\t\t\t\t\tclass=\"oddRowMonitor redFont\"\n\t\t\t\t\t\t\t</c:otherwise>\n\t\t\t\t\t        </c:choose> >\n\t\t\t\t\t\t\t<c:if test='");
out.write("${authorize == \"true\"}");
out.write("'>\n\t\t\t\t\t\t\t\t <td align=\"center\" valign=\"middle\"><input type=\"checkbox\" name=\"<c:out value='");
// The checkbox carries foldermonitorid, and the title shows folderpath.
out.write("${prop.value.foldermonitorid}");
out.write("'/>\"/></td>\n\t\t\t\t\t\t\t</c:if>\n\t\t\t\t\t\t\t<td align=\"left\" valign=\"middle\" title=\"<c:out value='");
out.write("${prop.value.folderpath}");
out.write("'/>\">\n\t\t\t\t\t\t\t\t\t<c:out value='");
out.write("${prop.value.monitorname}");
// This status-icon cell sits inside an HTML comment, so the browser does not display it and the
// folder table has no status column.
out.write("'/>\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t<!--\t<td align=\"center\" valign=\"middle\" ><IMG src=\"<c:out value='");
out.write("${prop.value.statusIcon}");
out.write("'/>\"></td> -->\n\t\t\t\t\t\t\t <c:choose>\n\t\t\t\t\t\t\t <c:when test='");
// Size and file count print "-" when their value is null or FolderExist is "No", as in the file
// rows.
out.write("${prop.value.FolderSize == null || prop.value.FolderExist==\"No\"}");
out.write("'>\n\t\t\t\t\t\t\t    <td align=\"center\" valign=\"middle\">-</td>\n\t\t\t\t\t\t\t</c:when>\n\t\t\t\t\t\t\t <c:otherwise>\n\t\t\t\t\t\t\t    <td align=\"center\" valign=\"middle\"><c:out value='");
out.write("${prop.value.FolderSize}");
out.write("'/></td>\n\t\t\t\t\t\t    </c:otherwise>\n\t\t\t\t\t\t\t</c:choose>\n\t\t\t\t\t\t\t<c:choose>\n\t\t\t\t\t\t\t<c:when test='");
out.write("${prop.value.FileCount == null || prop.value.FolderExist==\"No\"}");
out.write("'>\n\t\t\t\t\t\t\t    <td align=\"center\" valign=\"middle\">-</td>\n\t\t\t\t\t\t\t</c:when>\n\t\t\t\t\t\t\t<c:otherwise>\n\t\t\t\t\t\t\t    <td align=\"center\" valign=\"middle\"><c:out value='");
out.write("${prop.value.FileCount}");
out.write("'/></td>\n\t\t\t\t\t\t    </c:otherwise>\n\t\t\t\t\t\t\t</c:choose>\n\t\t\t\t\t\t\t<c:choose>\n\t\t\t\t\t\t\t<c:when test='");
// FolderExist follows the file pane's rule: null prints "-", "Yes" shows port_up.gif, and anything
// else shows port_down.gif, each with folder-specific title text.
out.write("${prop.value.FolderExist == null}");
out.write("'>\n\t\t\t\t\t\t\t    <td align=\"center\" valign=\"middle\">-</td>\n\t\t\t\t\t\t\t</c:when>\n\t\t\t\t\t\t\t<c:otherwise>\n\t\t\t\t\t\t\t\t<c:choose>\n\t\t\t\t\t\t\t\t\t\t<c:when test='");
out.write("${prop.value.FolderExist==\"Yes\"}");
out.write("'>\n\t\t\t\t\t\t\t\t\t\t\t<td align=\"center\" valign=\"middle\"><img src=\"/webclient/devices/images/port_up.gif\" border=\"0\" title=\"<fmt:message key='webclient.map.filemonitor.select.folderexists'/>\"/></td>\n\t\t\t\t\t\t\t\t\t\t</c:when>\n\t\t\t\t\t\t\t\t\t\t<c:otherwise>\n\t\t\t\t\t\t \t\t\t\t    <td align=\"center\" valign=\"middle\"><img src=\"/webclient/devices/images/port_down.gif\" border=\"0\" title=\"<fmt:message key='webclient.map.filemonitor.select.folderdoesnotexist'/>\"/></td>\n\t\t\t\t\t\t\t\t\t\t</c:otherwise>\n\t\t\t\t\t\t\t\t</c:choose>\n\t\t\t\t\t\t\t </c:otherwise>\n\t\t\t\t\t\t\t</c:choose>\n\t\t\t\t\t\t\t<c:if test='");
out.write("${authorize == \"true\"}");
// Folder rows are edited through editMonitor('FOLDER', id).
out.write("'>\n\t\t\t\t\t\t\t<td align=\"right\" ><a href=\"javascript:void(0)\" onclick=\"javascript:editMonitor('FOLDER','<c:out value='");
out.write("${prop.value.foldermonitorid}");
out.write("'/>')\"><img src=\"/webclient/common/images/editicon.gif\" border=\"0\"/></a>\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</c:if>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t</c:forEach>\n\t\t\t\t\t\t\t</table>\n\t\t\t   \t <div class=\"div10\"></div>\n\t\t    \t</c:when>\n\t\t\t\t<c:otherwise>\n\t\t\t\t <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"  bgcolor=\"#FFFFFF\">\n\t\t\t\t\t<tr>\n\t\t\t\t\t\t  <td align=\"center\" colspan=5 class=\"div3\"><span  class=\"txtGlobal\">\n\t\t\t\t\t \t\t <fmt:message key='webclient.devices.snapshot.monitor.open'/>\n\t\t\t\t\t   \t\t <fmt:message key='webclient.devices.snapshot.nofoldermonitors'/>\n\t\t\t\t\t   \t\t <c:if test='");
out.write("${authorize == \"true\"}");
out.write("'>\n\t\t\t\t\t\t\t\t<a href=\"javascript:addFileMonitor('FOLDER')\"><b><fmt:message key='webclient.admin.clickhere'/></b></a>\n\t\t\t\t\t\t\t\t<fmt:message key='webclient.devices.snapshot.toaddfoldermonitors'/>\n\t\t\t\t\t\t\t</c:if>\n\t\t\t\t\t  \t\t  <fmt:message key='webclient.devices.snapshot.monitor.close'/></span>\n\t\t\t\t\t   \t <br><br>\n\t\t\t\t\t </td>\n\t\t\t\t \t</tr>\n\t\t\t\t</table>\n\t\t\t\t</div><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"  bgcolor=\"#FFFFFF\">\n\t\t\t    \t<tr>\n\t\t\t    \t<td height=\"35\" align=\"left\" valign=\"middle\">&nbsp;</td></tr></table>\n\t\t\t\t</c:otherwise>\n\t\t\t\t</c:choose>\n\t\t\t\t</form>\n\t    </div>\n\t\t<c:if test='");
// Folder buttons need a non-empty folderDetails and authorization. Add calls
// addFileMonitor('FOLDER'), and Remove calls deleteSelectedFileFolderMonitors on
// FolderMonitorForm.
out.write("${!empty folderDetails}");
out.write("'>\n\t\t    <c:if test='");
out.write("${authorize == \"true\"}");
out.write("'>\n\t\t\t<div class=\"div10\"></div><div class=\"div10\"></div>\n\t\t\t        <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t              <tr><td width=\"100%\" align=\"right\" valign=\"middle\">\n\t\t\t                     <c:choose>\n\t\t\t                            <c:when test=\"");
out.write("${isDemoUser=='true'}");
out.write("\">\n\t\t\t                                 <table height=\"19\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"deviceButtonTable\" style=\"float:right;margin-right:20px;\" onclick=\"javascript:noFunction()\">\n\t\t\t                             </c:when>\n\t\t\t                             <c:otherwise>\n\t\t\t                                     <table height=\"19\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"deviceButtonTable\" style=\"float:right;margin-right:20px;\" onclick=\"javascript:addFileMonitor('FOLDER')\">\n\t\t\t                             </c:otherwise>\n\t\t\t                     </c:choose>\n\t\t\t                     <tr>\n\t\t\t                              <td height=\"19\" class=\"deviceButon1\">\n\t\t\t                              <img src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td>\n\t\t\t                              <td class=\"deviceButon2\" nowrap=\"\">\n\t\t\t                              <fmt:message key='webclient.snapshot.action.addmonitor'/></td>\n\t\t\t                              <td class=\"deviceButon3\">\n\t\t\t                              <img src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td>\n");
out.write("\t\t\t                     </tr>\n\t\t\t              </table>\n\t\t\t              <c:choose>\n\t\t\t                  <c:when test=\"");
out.write("${isDemoUser=='true'}");
out.write("\">\n\t\t\t                        <table height=\"19\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"deviceButtonTable\" style=\"float:right;margin-right:10px;\" onclick=\"javascript:noFunction();\">\n\t\t\t                  </c:when>\n\t\t\t                  <c:otherwise>\n\t\t\t                        <table height=\"19\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"deviceButtonTable\" style=\"float:right;margin-right:10px;\" onclick=\"javascript:deleteSelectedFileFolderMonitors( document.FolderMonitorForm);\">\n\t\t\t                  </c:otherwise>\n\t\t\t              </c:choose>\n\t\t\t              <tr>\n\t\t\t                  <td height=\"19\" class=\"deviceButon1\">\n\t\t\t                  <img src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td>\n\t\t\t                  <td class=\"deviceButon2\" width=\"70\">\n\t\t\t                  <fmt:message key='webclient.action.remove'/></td>\n\t\t\t                  <td class=\"deviceButon3\">\n\t\t\t                  <img src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td>\n\t\t\t              </tr>\n");
// Opens a second loop over the same monitor collection as the tab loop, so each name gets one tab
// on the left and one pane on the right.
out.write("\t\t\t      </table>\n\t\t\t</td>\n\t\t      </tr>\n\t\t   </table>\n\t\t   <div class=\"div10\"></div><div class=\"div10\"></div>\n\t       </c:if>\n\t  \t</c:if>\n</div>\n\n  <!-- 3 to 8 : OTHER MONITORS SERVICES LIST VIEW STARTS HERE -->\n\n<c:forEach var=\"monitorName\" items=\"");
out.write("${monitor}");
out.write("\" varStatus=\"status\">\n\n            <div Id=\"<c:out value=\"");
// The pane's id is the bare monitor name. This is the string the tab's showSelectedMon call
// passes, for example Application.
out.write("${monitorName}");
out.write("\"/>\" style=\"display:none;\" >\n                <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"monitorHeading\">\n                <tr>\n                    <td align=\"right\" valign=\"middle\" class=\"h1small\" >\n                        <fmt:message key='webclient.devices.snapshot.monitorName'><fmt:param value=\"");
out.write("${monitorName}");
out.write("\"/></fmt:message></td>\n                </tr>\n\n            </table>\n            <c:choose>\n\t\t    <c:when test=\"");
// The monitor list for a name is Monitor[monitorName]. The tab's icon and status come from
// Monitor.icon and Monitor.Message, so a name can have a tab and still have an empty list here.
out.write("${!empty Monitor[monitorName]}");
out.write("\">\n\t<div id=\"scrollcontent1\">\t\t\n            <form name=\"FORM_<c:out value='");
// Each pane's form is named FORM_ followed by the monitor name, for example FORM_Application. The
// Remove button at the end of the loop refers to document.FORM_<name> in the same way.
out.write("${monitorName}");
out.write("'/>\" >\n            <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" bgcolor=\"#FFFFFF\">\n            <tr class=\"oddRowMonitor\">\n            <c:if test='");
out.write("${authorize == \"true\"}");
out.write("'> \n\t\t\t\t<td width=\"24\" align=\"center\" valign=\"top\" class=\"oddRowMonitor\">\n                    <input type=\"checkbox\" name=\"SERVICE:selectall\" onclick=\"javascript:selectAllCheckboxes( this, this.form );\" /></td>\n\t\t\t</c:if>\t\n            <td align=\"left\" valign=\"top\"><strong><fmt:message key='webclient.action.graphs'/></strong></td>\n\t\t\t<td width=\"18%\" valign=\"top\"><strong><fmt:message key='webclient.action.Period'/></strong></td>\n\t\t\t<td width=\"20%\" valign=\"top\"><strong><fmt:message key='webclient.action.threshold'/></strong></td>\n\n            <c:if test='");
out.write("${authorize == \"true\"}");
out.write("'>\n\t\t\t\t<td width=\"10%\" valign=\"top\" align=\"right\"><strong><fmt:message key='webclient.action.edit'/>&nbsp;&nbsp;</strong></td>\n\t\t\t</c:if>\n            </tr>\n\n                <c:forEach var=\"snmpMon\" items=\"");
out.write("${Monitor[monitorName]}");
out.write("\" varStatus=\"status\">\t\n                <c:set var=\"snmp\" value=\"");
// The loop variable snmpMon is copied into snmp, and the rest of the row reads snmp.
out.write("${snmpMon}");
out.write("\" />\n                 <tr class=\"oddRowMonitor\" >\n                <c:if test='");
out.write("${authorize == \"true\"}");
out.write("'> \n\t\t\t\t<td align=\"center\" valign=\"middle\"><input type=\"checkbox\" name=\"<c:out value='");
// The checkbox name joins name, oid and thresholdName with "~". For example, values A, B and C
// give the name A~B~C.
out.write("${snmp.name}");
out.write("'/>~<c:out value='");
out.write("${snmp.oid}");
out.write("'/>~<c:out value='");
out.write("${snmp.thresholdName}");
out.write("'/>\"/></td>\n\t\t\t    </c:if>\t\t\t\n\t\t\t\t<td align=\"left\" valign=\"middle\" >\n\t\t\t\t<c:choose>\n\t\t\t\t<c:when test=\"");
// When checkNumeric is the string 'false' the display name is plain text. Otherwise it links to
// snmp.link. Both branches close the same td.
out.write("${snmp.checkNumeric=='false'}");
out.write("\">\n\t\t\t\t\t<c:out value='");
out.write("${snmp.displayName}");
out.write("'/> </td>\n\t\t\t\t</c:when>\n\t\t\t\t<c:otherwise>\n\t\t\t\t\t <a href=\"<c:out value='");
out.write("${snmp.link}");
out.write("'/>\" ><c:out value='");
out.write("${snmp.displayName}");
out.write("'/></a> </td>\n\t\t\t\t</c:otherwise>\n\t\t\t\t</c:choose>\n\t\t\t\t\n\t\t\t\t");
out.write("\n                <td align=\"left\" valign=\"middle\" ><c:out value='");
// Poll interval and threshold cells, with the threshold coloured by the row's own
// thresholdFontColor.
out.write("${snmp.interval}");
out.write("'/></td>\n                <td align=\"left\" nowrap valign=\"middle\" ><font color=\"<c:out value='");
out.write("${snmp.thresholdFontColor}");
out.write("'/>\"><c:out value='");
out.write("${snmp.thresholdSeverity}");
out.write("'/></font></td>\n              \n            <c:if test='");
out.write("${authorize == \"true\"}");
// The edit link takes every value from the row: policy name, poll interval, oid, protocol, encoded
// polled name and the device OS. It passes 'policyName,polledName' to encodeAndOpen, where the
// service list passes only 'policyName'.
out.write("'>\n    \t\t\t<td align=\"right\" ><a href=\"javascript:encodeAndOpen('/map/EditMonitor.do?requestid=EDIT&deviceName=<c:out value=\"");
out.write("${details.MO_PROPERTIES.name}");
out.write("\"/>&operation=modify&policyName=<c:out value=\"");
out.write("${snmp.policyName}");
out.write("\"/>&pollinterval=<c:out value=\"");
out.write("${snmp.interval}");
out.write("\"/>&oid=<c:out value=\"");
out.write("${snmp.oid}");
out.write("\"/>&protocol=<c:out value=\"");
out.write("${snmp.Protocol}");
out.write("\"/>&polledName=<c:out value=\"");
out.write("${snmp.encodedName}");
out.write("\"/>&os=<c:out value=\"");
out.write("${details.MO_PROPERTIES.OS}");
out.write("\"/>','policyName,polledName')\"><img src=\"/webclient/common/images/editicon.gif\" border=\"0\"></a></td>\n\t\t\t</c:if>\n            </tr>\n            </c:forEach>\n\n            </table>\n            <div class=\"div10\"></div>\n                          </form>\n            </c:when>\n\t        <c:otherwise>\n            <c:if test='");
// The no-monitors prompt is written unless the name is "Application" and applicationMonitorsStatus
// is non-empty. In that case the application status table below takes its place.
out.write("${monitorName != \"Application\" || empty applicationMonitorsStatus}");
out.write("'>\n            <div id=\"scrollcontent1\">\n             <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"  bgcolor=\"#FFFFFF\">\n            <tr>\n\t    <td align=\"center\" colspan=5 ><span  class=\"txtGlobal\">\n\t    <fmt:message key='webclient.devices.snapshot.monitor.open'/>\n\t    <fmt:message key='webclient.devices.snapshot.monitor.asso'><fmt:param value=\"");
out.write("${monitorName}");
out.write("\"/></fmt:message>\n\t    <c:if test='");
out.write("${authorize == \"true\"}");
out.write("'> \n\n        <a href=\"javascript:addMonitor('<c:out value=\"");
out.write("${monitorName}");
out.write("\"/>')\">\n\t<b><fmt:message key='webclient.admin.clickhere'/></b></a>\n         <fmt:message key='webclient.devices.snapshot.monitor.addasso'><fmt:param value=\"");
out.write("${monitorName}");
out.write("\"/></fmt:message>\n\t\t\n\t    </c:if>\n\t    <fmt:message key='webclient.devices.snapshot.monitor.close'/></span>\n\t    <br><br>\n\t    </td>\n\t</tr>\t</table>\t</div><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"  bgcolor=\"#FFFFFF\">\n            <tr>\n               <td height=\"51\" align=\"left\" valign=\"middle\">&nbsp;</td></tr></table>\n    </c:if>\n\t</c:otherwise>\n\t</c:choose>\t\t\t\n    \n\t<c:if test=\"");
// For the name "Application" only, a status table follows when applicationMonitorsStatus is
// non-null and non-empty. It appears whether or not Monitor[monitorName] had entries.
out.write("${monitorName == 'Application'}");
out.write("\">\n        <c:if test='");
out.write("${applicationMonitorsStatus != null && !empty applicationMonitorsStatus}");
out.write("'>\n\t\t\t<table border=\"0\" cellpadding=\"5\" cellspacing=\"1\" width=\"100%\"  bgcolor=\"#FFFFFF\">\n\t\t\t<tr>\n\t\t\t\t<td align=\"left\" valign=\"top\" class=\"oddRowMonitor\"><strong><fmt:message key='webclient.action.application'/></strong></td>\n\t\t\t\t<td align=\"left\" valign=\"top\" class=\"oddRowMonitor\"><strong><fmt:message key='webclient.devices.snapshot.monitorType'/></strong></td>\n\t\t\t\t<td align=\"left\" valign=\"top\" class=\"oddRowMonitor\"><strong><fmt:message key='webclient.action.status'/></strong></td>\n\t\t\t\t<td align=\"left\" valign=\"top\" class=\"oddRowMonitor\"><strong><fmt:message key='webclient.action.statusmessage'/></strong></td>\n\t\t\t</tr>\n            <c:forEach var=\"appMonitorStatus\" items=\"");
out.write("${applicationMonitorsStatus}");
out.write("\" varStatus=\"appStatus\">\n\t\t\t<c:choose>\n                <c:when test=\"");
// Rows alternate on count % 2. Count starts at 1, so the first row gets evenRowMonitor and the
// second oddRowMonitor.
out.write("${appStatus.count %2 == 0}");
// The application name links to ApplicationMonitorSnapShot.do with the device name, its IP address
// and the application name.
out.write("\" >\n                    <tr class=\"oddRowMonitor\" >\n                </c:when>\n                <c:otherwise>\n                    <tr class=\"evenRowMonitor\" >\n                </c:otherwise>\n                </c:choose>\n\t\t\t\t<td align=\"left\" valign=\"middle\" ><a href=\"/devices/ApplicationMonitorSnapShot.do?devicename=<c:out value='");
out.write("${details.MO_PROPERTIES.name}");
out.write("'/>&ipAddress=<c:out value='");
out.write("${details.MO_PROPERTIES.ipAddress}");
out.write("'/>&applicationName=<c:out value='");
out.write("${appMonitorStatus.applicationName}");
out.write("'/>\"><c:out value='");
out.write("${appMonitorStatus.applicationName}");
out.write("'/></a></td>\n\t\t\t\t<td align=\"left\" valign=\"middle\" ><c:out value='");
out.write("${appMonitorStatus.monitorType}");
out.write("'/></td>\n\t\t\t\t<td align=\"left\" valign=\"middle\" ><img src=\"/webclient/devices/images/status<c:out value='");
// The status image uses the prefix status, like the URL rows.
out.write("${appMonitorStatus.status}");
out.write("'/>.gif\"/></td>\n\t\t\t\t<c:choose>\n\t\t\t\t<c:when test='");
// A numberOfAlarms of exactly "0" prints a green working-fine message. Any other value, for
// example "3", prints a red link to AlarmView.do for the alarm entity, passing the application
// name and that count as message parameters.
out.write("${appMonitorStatus.numberOfAlarms == \"0\"}");
out.write("'>\n\t\t\t\t\t<td align=\"left\" valign=\"middle\" ><font id='xd-green'><fmt:message key='webclient.device.dashboard.applicationMonitorWorkingFine'><fmt:param value=\"");
out.write("${appMonitorStatus.applicationName}");
out.write("\"/></fmt:message></font></td>\n\t\t\t\t</c:when>\n\t\t\t\t<c:otherwise>\n\t\t\t\t\t<td align=\"left\" valign=\"middle\" >\n\t\t\t\t\t<font id='xd-red'><a href=\"/fault/AlarmView.do?entity=<c:out value='");
out.write("${appMonitorStatus.alarmEntity}");
out.write("'/>\"><fmt:message key='webclient.devices.dashboard.applicationMonitorHasProblems'><fmt:param value=\"");
out.write("${appMonitorStatus.applicationName}");
out.write("\"/><fmt:param value=\"");
out.write("${appMonitorStatus.numberOfAlarms}");
out.write("\"/> </fmt:message></a></font>\n\t\t\t\t\t</td>\n\t\t\t\t</c:otherwise>\n\t\t\t\t</c:choose>\n\t\t\t\t</tr>\n                </c:forEach>\n\t\t\t</table>\n\t\t</c:if>\n\t</c:if>\n</div>\n<c:if test='");
// Per-name buttons need a non-empty Monitor[monitorName] and authorization. Add calls
// addMonitor('<name>'), and Remove calls deleteSelectedMonitors on document.FORM_<name>.
out.write("${!empty Monitor[monitorName]}");
out.write("'>\t    \t    \n<c:if test='");
out.write("${authorize == \"true\"}");
out.write("'>\n    <div class=\"div10\"></div><div class=\"div10\"></div>\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" valign=\"bottom\" cellpadding=\"0\">\n             <tr><td width=\"100%\" align=\"right\" valign=\"middle\">\n\t     <c:choose>\n\t      <c:when test=\"");
out.write("${isDemoUser=='true'}");
out.write("\">\n    \t\t    <table height=\"19\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"deviceButtonTable\" style=\"float:right;margin-right:20px;\" onclick=\"javascript:noFunction();\">\n\t\t</c:when>\n\t\t<c:otherwise>\n\t\t<table height=\"19\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"deviceButtonTable\" style=\"float:right;margin-right:20px;\" onclick=\"addMonitor('<c:out value='");
out.write("${monitorName}");
out.write("'/>');\">\n\t\t</c:otherwise>\n\t\t</c:choose>\n                <tr>\n                    <td height=\"19\" class=\"deviceButon1\">\n                        <img src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td>\n                    <td class=\"deviceButon2\" nowrap=\"\">\n                        <fmt:message key='webclient.snapshot.action.addmonitor'/></td>\n                    <td class=\"deviceButon3\">\n                        <img src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td>\n                </tr>\n                </table>\n\t\t<c:choose>\n\t\t<c:when test=\"");
out.write("${isDemoUser=='true'}");
out.write("\">\n\t\t        <table height=\"19\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"deviceButtonTable\" style=\"float:right;margin-right:10px;\" onclick=\"javascript:noFunction();\">\n\t\t\t</c:when>\n\t\t\t<c:otherwise>\n\t\t\t<table height=\"19\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"deviceButtonTable\" style=\"float:right;margin-right:10px;\" onclick=\"javascript:deleteSelectedMonitors( document.FORM_<c:out value='");
out.write("${monitorName}");
// Closes the per-name loop, the right-hand cell and the outer table. That ends the markup.
out.write("'/>);\">\n\t\t\t</c:otherwise>\n\t\t\t</c:choose>\n                 <tr>\n                 <td height=\"19\" class=\"deviceButon1\">\n                    <img src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td>\n                 <td class=\"deviceButon2\" width=\"70\">\n                    <fmt:message key='webclient.action.remove'/></td>\n                 <td class=\"deviceButon3\">\n                    <img src=\"/webclient/common/images/spacer.gif\" width=\"4\" height=\"19\" /></td>\n                 </tr>\n                 </table>\n       </td>\n     </tr>\n\n            </table>\n    <div class=\"div10\"></div><div class=\"div10\"></div>\n            </c:if>\n\t</c:if>    \n</div>\t    \n</c:forEach>\n            </td>\n          </tr>\n        </table>\n\n  </td>\n      </tr> </table>\n\n\n\n\n\n\n\n");
    	} catch (Throwable t) {
    		// SkipPageException means processing stopped on purpose, so it is swallowed here
    		// without clearing output or reporting an error.
    		if (!(t instanceof SkipPageException)){
    			// Goes back to the top-level writer saved before the first write, so clearing and
    			// error handling work on the page's own buffer.
    			out = _jspx_out;
    			// Clears only what is still unsent. With an 8192-character buffer and auto-flush,
    			// any earlier full buffers have already gone to the client. An IOException while
    			// clearing is ignored so the original Throwable still gets handled.
    			if (out != null && out.getBufferSize() != 0)
    				try { out.clearBuffer(); } catch (IOException e) {}
    			// Passes the Throwable to the page context for the container's page-error
    			// handling. A failure inside getPageContext leaves the context null, and then this
    			// step is skipped.
    			if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
    		}
    	} finally {
    		// Runs on success, on error and after SkipPageException alike, so the page context
    		// obtained at the start of the request is always handed back to the factory.
    		_jspxFactory.releasePageContext(_jspx_page_context);
    	}
  }
}
