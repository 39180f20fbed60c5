/*
 * Renders a fixed HTML fragment for a UPS device panel: one table row holding a load pane and a
 * status pane with rows for power status, charge, runtime remaining and battery health.
 * HttpJspBase calls _jspInit once to cache the expression factory and annotation processor from
 * the servlet context, then calls _jspService for each request. _jspService gets a page context
 * from the shared static factory and writes the whole page through that context's buffered
 * JspWriter in one fixed sequence, with no branches. It releases the context in finally. Any
 * throwable other than SkipPageException discards the unflushed output and is passed to the page
 * context's exception handling.
 */
package com.me.webclient.devices.jsp;

import java.io.IOException;
import java.util.List;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.AnnotationProcessor;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

/**
 * HttpJspBase routes each request to _jspService. JspSourceDependent adds getDependants, which
 * reports the list of files this page depends on.
 */
public final class ups_005fsnapshot_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Static, so every instance and every request share one factory. That factory supplies page
   * contexts in _jspService and the application context in _jspInit.
   */
  private static final JspFactory jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Private, and nothing here assigns it, so it stays null and getDependants returns null.
   */
  private static List _jspx_dependants;


  /**
   * Set once in _jspInit from the servlet context's JSP application context. The request path does
   * not read it.
   */
  private ExpressionFactory elExpressionFactory;
  /**
   * Holds whatever the servlet context stores under the AnnotationProcessor class name. It is null
   * when no such attribute was set.
   */
  private AnnotationProcessor jspAnnotationProcessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    // getServletConfig needs the servlet to be initialised already, so this runs from the init
    // path and not from the constructor.
    elExpressionFactory = jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    // The attribute key is the fully qualified class name. getAttribute returns Object, so the
    // cast fails at init time if a different type was stored under that key.
    jspAnnotationProcessor = (AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  /**
   * Nothing was acquired in _jspInit that needs closing, so there is nothing to do at shutdown.
   */
  public void _jspDestroy() {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
    // Declared outside the try so that catch and finally can still reach them. They stay null if
    // getPageContext throws before they are assigned.
    JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;
    try {
      // Set before the writer is obtained, so the header is in place before any body bytes are
      // produced.
      response.setContentType("text/html");
      // The arguments are: no error page URL, the page takes part in the session, an
      // 8192-character buffer, and autoflush on. With autoflush, output past 8192 characters is
      // flushed and committed, and clearBuffer in the catch can no longer take it back.
      final javax.servlet.jsp.PageContext pageContext = jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      // These three calls drop their results. Only the writer from getOut is used for output.
      pageContext.getServletContext();
      pageContext.getServletConfig();
      pageContext.getSession();
      // Every write below goes into the page context's buffer, not straight to the response
      // stream.
      _jspx_out = pageContext.getOut();
      // Tag markup and EL expressions are written out as plain text, unevaluated.
      _jspx_out.write("\n<!-- the 3in1 table stops -->\n");
      _jspx_out.write("\n\n\n<tr>\n");
      _jspx_out.write("      <td align=\"center\" valign=\"top\" class=\"boxLineRight\">\n");
      // The table id attribute is built from text pieces with a c:out tag inside the quoted value.
      // The three writes together produce a single attribute.
      _jspx_out.write("    <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" id=\"<c:out value='");
      _jspx_out.write("${prop.name}");
      _jspx_out.write("'/>\">\n");
      _jspx_out.write("        <tr>\n");
      _jspx_out.write("          <td align=\"center\" height=\"18\" bgcolor=\"#bbe0ff\" class=\"tableHeader\">");
      _jspx_out.write("<fmt:message key='webclient.devicedetails.ups.load'/>");
      _jspx_out.write("</td>\n");
      _jspx_out.write("             <c:set value=\"");
      _jspx_out.write("${prop.displayName}");
      _jspx_out.write("\" var=\"dispName\" scope=\"session\"/></td>\n");
      _jspx_out.write("        </tr>\n");
      _jspx_out.write("        <tr>\n");
      _jspx_out.write("          <td><div id=\"thumnail4\">\n");
      _jspx_out.write("\t\t\t<div class=\"thumbnails\"><img src=\"");
      // The "/webclient" prefix is written as its own piece before each spacer image path. The
      // four thumbnail divs differ only in attribute order and in whether a closing anchor tag
      // follows.
      _jspx_out.write("/webclient");
      _jspx_out.write("/common/images/spacer.gif\" width=\"26\" height=\"18\" alt=\"\" border=\"0\" /></a></div>\n");
      _jspx_out.write("\t\t\t<div class=\"thumbnails\"><img src=\"");
      _jspx_out.write("/webclient");
      _jspx_out.write("/common/images/spacer.gif\" width=\"26\" height=\"18\" alt=\"\" border=\"0\" /></a></div>\n");
      _jspx_out.write("\t\t\t<div class=\"thumbnails\"><img src=\"");
      _jspx_out.write("/webclient");
      _jspx_out.write("/common/images/spacer.gif\" alt=\"\" width=\"26\" height=\"18\" border=\"0\" /></div>\n");
      _jspx_out.write("\t\t\t<div class=\"thumbnails\"><img src=\"");
      _jspx_out.write("/webclient");
      _jspx_out.write("/common/images/spacer.gif\" alt=\"\" width=\"26\" height=\"18\" border=\"0\" /></div>\n");
      _jspx_out.write("            <div class=\"centerthumb\">\n");
      _jspx_out.write("            ");
      // This markup loops over details.dials and keeps only the entry whose name is UPSLoad. That
      // entry gets either a grey placeholder dial or a dial image linked to a graph window.
      _jspx_out.write("<c:forEach var=\"prop\" items=\"");
      _jspx_out.write("${details.dials}");
      _jspx_out.write("\" varStatus=\"status\">\n\t\t<c:if test='");
      _jspx_out.write("${prop.name == \"UPSLoad\"}");
      _jspx_out.write("'>\n            <c:choose>\n            <c:when test='");
      // The no-data branch is taken if the value or the image path is empty, or if either one
      // equals NODATA. For example, a value of 72 with an image path of NODATA still shows the
      // grey dial.
      _jspx_out.write("${empty prop.value || empty prop.imagePath || prop.value == \"NODATA\" || prop.imagePath == \"NODATA\"}");
      // The link passes the device name and the dial's poll key to dynamicGraph.do and opens an
      // 800 by 600 window with a WEEK range.
      _jspx_out.write("'>\n                <img src=\"/webclient/devices/images/dial_grey.png\" alt=\"No Data Available\" border=\"0\" /> \n\n            </c:when>\n            <c:otherwise>\n                <a href=\"javascript:openGraphWindow('/devices/dynamicGraph.do?requestid=DynamicGraph&name=<c:out value='");
      _jspx_out.write("${details.MO_PROPERTIES.name}");
      _jspx_out.write("'/>&graphName=<c:out value='");
      _jspx_out.write("${prop.pollKey}");
      _jspx_out.write("'/>&domainRange=','WEEK',800,600)\"><img src=\"/servlet/OpManagerDisplayChart?filename=<c:out value='");
      _jspx_out.write("${prop.imagePath}");
      _jspx_out.write("'/>\" border=\"0\"></a>\n            </c:otherwise>\n\t\t</c:choose>\n        </c:if>\n\t\t</c:forEach>");
      _jspx_out.write("\n        ");
      _jspx_out.write(" </div></div></td>\n");
      _jspx_out.write("        </tr>\n");
      _jspx_out.write("      </table>     \n");
      _jspx_out.write("   </td>\n\n");
      _jspx_out.write("      <td colspan=\"2\" align=\"center\" valign=\"top\" >\n");
      _jspx_out.write("        <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" >\n");
      _jspx_out.write("        <tr>\n");
      _jspx_out.write("          <td align=\"center\" height=\"18\" bgcolor=\"#bbe0ff\" class=\"tableHeader\">");
      _jspx_out.write("<fmt:message key='webclient.devicedetails.ups.status'/>");
      _jspx_out.write(" </td>\n");
      _jspx_out.write("        </tr>\n");
      _jspx_out.write("        <tr>\n");
      _jspx_out.write("          <td align=\"left\" valign=\"middle\"><div id=\"thumnail5\">\n");
      _jspx_out.write("            <div class=\"centerthumb\"> <br />\n");
      _jspx_out.write("              <table width=\"289\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" id=\"UPSstatus\">\n");
      _jspx_out.write("                <tr>\n");
      _jspx_out.write("                  <td width=\"44%\" height=\"20\" align=\"left\" valign=\"middle\"><b>");
      _jspx_out.write("<fmt:message key='webclient.devicedetails.ups.powerstatus'/>");
      _jspx_out.write("</b> </td>\n");
      _jspx_out.write("                  <td width=\"3%\" align=\"left\" valign=\"middle\">:</td>\n");
      _jspx_out.write("                  <td width=\"21%\" align=\"left\" valign=\"middle\"><c:out value=\"");
      _jspx_out.write("${details.MO_PROPERTIES.batteryStatus}");
      _jspx_out.write("\"/></td>\n");
      _jspx_out.write("                  <td width=\"32%\" rowspan=\"2\" align=\"left\" valign=\"middle\">\n");
      _jspx_out.write("                    <table width=\"100%\" height=\"40\" cellpadding=\"0\" cellspacing=\"0\" class=\"UpsPowerIconStyle\">\n");
      _jspx_out.write("                    <tr> <td width=\"40\" align=\"center\" valign=\"middle\">\n");
      _jspx_out.write("                            ");
      _jspx_out.write("<c:choose>\n\t\t\t\t\t<c:when test='");
      // The icon is shown only if upsStatusIcon is neither null nor NA. Otherwise the cell gets a
      // non-breaking space, so the table layout keeps its shape.
      _jspx_out.write("${details.upsStatusIcon != null && details.upsStatusIcon != \"NA\"}");
      _jspx_out.write("'>\n\t\t\t\t\t\t<img src=\"/webclient/devices/images/<c:out value=\"");
      _jspx_out.write("${details.upsStatusIcon}");
      _jspx_out.write("\"/>\">\n\t\t\t\t\t</c:when>\n\t\t\t\t\t<c:otherwise>\n\t\t\t\t\t\t&nbsp;\n\t\t\t\t\t</c:otherwise>\n\t\t\t\t\t</c:choose>");
      _jspx_out.write("\n");
      _jspx_out.write("                      ");
      _jspx_out.write(" </td>\n");
      _jspx_out.write("                      <td align=\"left\" valign=\"middle\"><c:out value=\"");
      _jspx_out.write("${details.MO_PROPERTIES.linkStatus}");
      _jspx_out.write("\"/></td>\n");
      _jspx_out.write("                    </tr>\n");
      _jspx_out.write("                  </table></td>\n");
      _jspx_out.write("                </tr>\n");
      _jspx_out.write("                <tr>\n");
      _jspx_out.write("                  <td height=\"20\" align=\"left\" valign=\"middle\"><b>");
      _jspx_out.write("<fmt:message key='webclient.devicedetails.ups.charge'/>");
      _jspx_out.write("</b></td>\n");
      _jspx_out.write("                  <td align=\"left\" valign=\"middle\">:</td>\n");
      _jspx_out.write("                  \n");
      _jspx_out.write("\n");
      _jspx_out.write("                    ");
      // This second pass over details.dials keeps only the UPSCharge entry. Its branches write the
      // rest of the charge row and a following row, so the table structure depends on which branch
      // the markup selects.
      _jspx_out.write("<c:forEach var=\"prop\" items=\"");
      _jspx_out.write("${details.dials}");
      _jspx_out.write("\" varStatus=\"status\">\n\t\t\t\t\t<c:if test='");
      _jspx_out.write("${prop.name == \"UPSCharge\"}");
      _jspx_out.write("'>\n\t\t\t\t\t<c:choose>\n\t\t\t\t\t<c:when test='");
      _jspx_out.write("${empty prop.value || empty prop.imagePath || prop.value == \"NODATA\" || prop.imagePath == \"NODATA\"}");
      // For no data, a localized message with the dial's display name is shown, followed by a row
      // with the no-data battery image.
      _jspx_out.write("'>\n                        <td align=\"left\" valign=\"middle\" >\n\t\t\t\t\t    <fmt:message key='webclient.devices.details.utilmsg'><fmt:param value=\"");
      _jspx_out.write("${prop.displayName}");
      _jspx_out.write("\"/></fmt:message><br></td>\n                  </tr>\n\t\t\t\t  <tr> <td height=\"56\" colspan=\"4\" align=\"left\" valign=\"middle\"><img src=\"/webclient/devices/images/ups_NDA.gif\" /></td>\n                  </tr>\n\t\t\t\t\t</c:when>\n\t\t\t\t\t<c:otherwise>\n                    <td align=\"left\" valign=\"middle\" \n                            <c:choose>\n                            <c:when test=\"");
      // Charge thresholds: 40 or below is critical, above 40 up to 80 is warning, and above 80 is
      // normal. So 40 gives critical, 41 gives warning, 80 gives warning and 81 gives normal.
      _jspx_out.write("${prop.value <= 40}");
      _jspx_out.write("\">\n\t\t\t\t\t\t\t\tclass=\"UPSalertCritical\" \t\t\t\n\t\t\t\t\t\t\t</c:when>\n\t\t\t\t\t\t\t<c:when test=\"");
      _jspx_out.write("${prop.value > 40 && prop.value <= 80}");
      _jspx_out.write("\">\n                                class=\"UPSalertWarning\" \n        \t\t\t\t\t</c:when>\n\t\t\t\t\t\t    <c:when test=\"");
      _jspx_out.write("${prop.value > 80}");
      _jspx_out.write("\">\n                                class=\"UPSalertNormal\" \n\t\t\t                </c:when> \n                            </c:choose> >\n                    <b><c:out value=\"");
      _jspx_out.write("${prop.value}");
      // The charge value is written as a percentage, and then as the width of the inner battery
      // table. For example, a value of 65 gives width="65%", so the fill bar covers 65 percent of
      // the outer cell.
      _jspx_out.write("\"/>%<b></td>\n                  </tr>\n                <tr>\n                  <td height=\"56\" colspan=\"4\" align=\"left\" valign=\"middle\">\n                    <table width=\"129\" height=\"34\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n                    <tr>\n                      <td align=\"left\" valign=\"middle\" class=\"upsBatteryOuter\">\n                        <table width=\"<c:out value='");
      _jspx_out.write("${prop.value}");
      _jspx_out.write("'/>%\" height=\"30\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n                          <tr>\n                            <td \n                            <c:choose>\n                            <c:when test=\"");
      // These repeat the same three thresholds used for the text colour, this time choosing the
      // fill class for the battery bar. The text and the bar therefore always fall into the same
      // band.
      _jspx_out.write("${prop.value <= 40}");
      _jspx_out.write("\">\n\t\t\t\t\t\t\t\tclass=\"upsBatteryCritical\" \t\t\t\n\t\t\t\t\t\t\t</c:when>\n\t\t\t\t\t\t\t<c:when test=\"");
      _jspx_out.write("${prop.value > 40 && prop.value <= 80}");
      _jspx_out.write("\">\n                                class=\"upsBatteryWarning\" \n        \t\t\t\t\t</c:when>\n\t\t\t\t\t\t    <c:when test=\"");
      _jspx_out.write("${prop.value > 80}");
      // The narrow black div after the outer cell draws the battery terminal. The markup closes
      // the otherwise, choose, if and forEach blocks in that order.
      _jspx_out.write("\">\n                                class=\"upsBatteryNormal\" \n\t\t\t                </c:when> \n                            </c:choose>   >&nbsp;</td>\n                            <td width=\"1\"><img src=\"/webclient/devices/images/ups_white.gif\" /></td>\n                          </tr>\n                      </table></td>\n                      <td width=\"6\" align=\"center\" valign=\"middle\">\n                        <div style=\"height: 16px; width:6px; background-color:#000;\"></div></td>\n                    </tr>\n                  </table></td>\n                  </tr>\n                </c:otherwise>\n\t\t\t\t</c:choose>\n\t\t\t\t</c:if>\n\t\t\t\t</c:forEach>");
      _jspx_out.write("\n");
      _jspx_out.write("    \n");
      _jspx_out.write("                <tr>\n");
      _jspx_out.write("                  <td height=\"20\" align=\"left\" nowrap valign=\"top\"><b>");
      _jspx_out.write("<fmt:message key='webclient.devicedetails.ups.runtime'/>");
      _jspx_out.write("</b> </td>\n");
      _jspx_out.write("                  <td align=\"left\" valign=\"top\">:</td>\n");
      _jspx_out.write("                  <td colspan=\"2\" align=\"left\" nowrap valign=\"top\"><c:out value=\"");
      // Runtime remaining and battery health come from details.MO_PROPERTIES, like power status
      // and link status, and not from the dials list.
      _jspx_out.write("${details.MO_PROPERTIES.runtimeRemaining}");
      _jspx_out.write("\"/> </td>\n");
      _jspx_out.write("                  </tr>\n");
      _jspx_out.write("                <tr>\n");
      _jspx_out.write("                  <td height=\"20\" align=\"left\" valign=\"middle\"><b>");
      _jspx_out.write("<fmt:message key='webclient.devicedetails.ups.batthealth'/>");
      _jspx_out.write("</b> </td>\n");
      _jspx_out.write("                  <td align=\"left\" valign=\"middle\">:</td>\n");
      _jspx_out.write("                  <td colspan=\"2\" align=\"left\" valign=\"middle\"><c:out value=\"");
      _jspx_out.write("${details.MO_PROPERTIES.batteryHealth}");
      _jspx_out.write("\"/></td>\n");
      _jspx_out.write("                  </tr>\n");
      _jspx_out.write("              </table>\n");
      _jspx_out.write("            </div>\n");
      _jspx_out.write("          </div></td>\n");
      _jspx_out.write("        </tr>\n");
      _jspx_out.write("      </table>        </td>\n");
      _jspx_out.write("      </tr>\n");
      _jspx_out.write("\n\n");
      _jspx_out.write("\n\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException signals a deliberate stop of page processing, so it skips clearing and
      // error handling.
      if (!(t instanceof SkipPageException)){
        // A buffer size of 0 means the writer is unbuffered and has nothing to clear. Only output
        // that has not been flushed can be discarded.
        if (_jspx_out != null && _jspx_out.getBufferSize() != 0)
          try {
            // The IOException from clearing is swallowed, so the original throwable is still the
            // one passed on below.
            _jspx_out.clearBuffer();
          } catch (java.io.IOException e) {}
        // This stays null if getPageContext itself failed. In that case no page context exists to
        // handle the throwable, and it goes no further.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on normal and exceptional exits alike, handing the page context back to the factory
      // that issued it.
      jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
