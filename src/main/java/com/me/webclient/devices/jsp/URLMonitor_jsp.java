/*
 * Writes a fixed HTML fragment for a URL-monitor table: a form holding a header row, a per-URL row
 * template and a Remove button. _jspService emits it in one pass through a buffered JspWriter. The
 * JSTL and fmt tags and the ${...} expressions inside the strings go out as ordinary text, since
 * this class evaluates no EL and calls no tag handler. _jspInit only looks up the expression
 * factory and annotation processor, and _jspDestroy has nothing to release.
 */
package com.me.webclient.devices.jsp;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

/**
 * HttpJspBase forwards each request it services to _jspService below.
 */
public final class URLMonitor_jsp extends org.apache.jasper.runtime.HttpJspBase
	implements org.apache.jasper.runtime.JspSourceDependent {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Never assigned in this class, so getDependants returns null and no included source is
   * reported.
   */
  private static java.util.List _jspx_dependants;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * Looks up the context-wide expression factory and the annotation processor stored under its
   * class name; the latter is null if that attribute is absent.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  /**
   * Empty because this page keeps no pooled tag handlers.
   */
  public void _jspDestroy() {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    PageContext pageContext = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // No charset is given, so the servlet default encoding applies to the text written below.
      response.setContentType("text/html");
      // Same settings as a full page: session required, 8192-character buffer, auto-flush on; the
      // context is released in finally.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;



      // The header checkbox calls selectAllCheckboxes on the form; the fmt:message keys name the
      // column headings.
      out.write("\t<form name=\"httpMonitor\" />\n\t<table border=0 cellspacing=\"0\" cellpadding=\"0\" width=\"100%\">\n\t<!--tr class=\"tableLightHeader\">\n\t    <td>URL Monitor Details</td>\n\t</tr-->\n\t<tr>\n\t    <td>\n\t\t<table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" width=\"100%\">\n\t\t<tr class=\"tableLightHeader\" >\n\t\t    <td valign=top class=\"tableHeader\" align=\"center\" width=\"5%\"><input type=\"checkbox\" name=\"selectall\" onclick=\"javascript:selectAllCheckboxes( this, this.form );\" /></td>\n\t\t    <!--td valign=top class=\"tableHeader\" align=\"center\" width=\"2%\">&nbsp;</td-->\n\t\t    <td valign=top class=\"tableHeader\" align=\"center\" width=\"18%\"><fmt:message key='webclient.admin.url.urlname'/></td>\n\t\t    <td valign=top class=\"tableHeader\" align=\"center\" width=\"20%\"><fmt:message key='webclient.admin.url.url'/></td>\n\t\t    <td valign=top class=\"tableHeader\" align=\"center\" width=\"5%\"><fmt:message key='webclient.devices.details.status'/></td>\n\t\t    <td valign=top class=\"tableHeader\" align=\"center\" width=\"20%\"><fmt:message key='webclient.admin.url.restime'/></td>\n");
      out.write("\t\t    <td valign=top class=\"tableHeader\" align=\"center\" width=\"15%\"><fmt:message key='webclient.admin.url.avail'/></td>\n\t\t<c:if test='");
      // In the markup, the Edit heading sits inside a c:if on authorize equal to the string
      // "true", the same test that wraps each row's Edit cell, so headings and cells stay aligned.
      out.write("${authorize == \"true\"}");
      out.write("'> \n\t\t    <td valign=top class=\"tableHeader\" align=\"center\" width=\"5%\"><fmt:message key='webclient.action.edit'/></td>\n\t\t    <!--td valign=top class=\"tableHeader\" align=\"center\" width=\"10%\"><fmt:message key='webclient.action.remove'/></td-->\n\t\t</c:if>\n\t\t</tr>\n\t\t<c:forEach var=\"props\" items=\"");
      out.write("${urlList}");
      out.write("\" varStatus=\"statusCount\" >\n   \t<c:choose> \n\t  <c:when test=\"");
      // The row template picks classes by statusCount.count, which counts from 1: row 1 gets
      // rowOdd and row 2 rowEven; hovering switches to lightyellow and leaving restores the row's
      // class.
      out.write("${statusCount.count%2==0}");
      // Each row's checkbox is named by props.name, the same value that keys the details and edit
      // links below.
      out.write("\" > \t\t\n\t  \t<tr class=\"rowEven\" onmouseover=\"this.className='lightyellow';\" onmouseout=\"this.className='rowEven';\">\n\t  </c:when>\n          <c:otherwise>\n\t  \t<tr class=\"rowOdd\" onmouseover=\"this.className='lightyellow';\" onmouseout=\"this.className='rowOdd';\">\n\t  </c:otherwise>\n        </c:choose>\n             <td valign=top align=\"center\" width=\"1%\"><input type=\"checkbox\" name=\"<c:out value='");
      out.write("${props.name}");
      out.write("'/>\"/></td>\n\t\t    <!--td bgcolor=\"<c:out value='");
      out.write("${props.bgColor }");
      out.write("'/>\" width=24 align=\"center\"><img src=\"/webclient/devices/images/1spacer.gif\" width=1 height=14><IMG SRC=\"<c:out value=\"");
      out.write("${props.smallIconName}");
      // The details link requests SNAPSHOT for the URL by name and shows displayName as both text
      // and tooltip.
      out.write("\"/>\"><img src=\"/webclient/devices/images/1spacer.gif\" width=1 height=14></td-->\n\t\t    <td class=\"txtGlobal\" align=\"left\" nowrap><img src=\"/webclient/devices/images/1spacer.gif\" width=1 height=14> <a href=\"/devices/urldetails.do?requestid=SNAPSHOT&urlName=<c:out value='");
      out.write("${props.name}");
      out.write("'/>\" class=\"txtGlobal\" title=\"<c:out value='");
      out.write("${props.displayName}");
      out.write("'/>\"><c:out value='");
      out.write("${props.displayName}");
      // The full URL opens through openWindow and is the tooltip, while the cell shows compactURL.
      out.write("'/></a></td>\n\t\t    <td class=\"txtGlobal\" width=\"25%\"><a href=\"javascript:openWindow('<c:out value='");
      out.write("${props.url}");
      out.write("'/>')\" title=\"<c:out value='");
      out.write("${props.url}");
      out.write("'/>\" class=\"txtGlobal\"><c:out value='");
      out.write("${props.compactURL}");
      // The status value is spliced into an image file name, e.g. status 2 gives status2.gif.
      out.write("'/></td> \n\t\t    <td class=\"txtGlobal\" width=\"10%\" align=\"center\"><IMG src=\"/webclient/devices/images/status<c:out value=\"");
      out.write("${props.status}");
      out.write("\"/>.gif\"></td>\n\t\t    <td  class=\"txtGlobal\" width=\"20%\" align=\"center\"><c:out value='");
      out.write("${props.RESPONSETIME}");
      // The green.gif width is props.availPercentage percent of the 80-pixel inner table, so 75
      // gives a 60-pixel bar, followed by the number itself.
      out.write("'/></td>\n\t\t    <td class=\"txtGlobal\" width=\"35%\" >\n\t\t        <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"dbBorder1\">\n\t\t\t<tr>\n\t\t\t    <td>\n\t\t\t    <table width=\"80\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t    <tr>\n\t\t\t\t<td class=\"txtGlobal\" nowrap ><img src=\"/webclient/devices/images/green.gif\" height=\"10\" width=\"<c:out value='");
      out.write("${props.availPercentage}");
      out.write("'/>%\" border=0></td>\n\t\t\t    </tr>\n\t\t\t    </table>\t\t\t    \n\t\t\t    </td>\t\t\t    \n\t\t\t</tr>\n\t\t\t</table>\t\t\t\n\t\t\t<c:out value=\"");
      out.write("${props.availPercentage}");
      out.write("\" /> %\n\t\t    </td>\n\t\t    \n\t\t<c:if test='");
      out.write("${authorize == \"true\"}");
      // The Edit link carries the device name from details.MO_PROPERTIES and the URL name, with
      // requestid=EDIT.
      out.write("'> \n\t\t    <td  class=\"txtGlobal\" width=100 align=\"center\"><a href=\"/admin/ConfigURLMonitor.do?deviceName=<c:out value='");
      out.write("${details.MO_PROPERTIES.name}");
      out.write("'/>&requestid=EDIT&url=<c:out value='");
      out.write("${props.name}");
      out.write("'/>\"><IMG src=\"/webclient/common/images/editicon.gif\" border=0></td>\n\t\t    <!--td  class=\"txtGlobal\" width=100 align=\"center\"><a href=\"javascript:confirmDelMonitor('/admin/ConfigURLMonitor.do?deviceName=<c:out value='");
      out.write("${details.MO_PROPERTIES.name}");
      out.write("'/>&requestid=DELETE&url=<c:out value='");
      out.write("${props.name}");
      out.write("'/>')\"><IMG src=\"/webclient/common/images/deleteicon.gif\" border=0></td-->\n\t\t</c:if>\n\t\t</tr>\n\t\t</c:forEach>\n\t\t\t<tr>\n                        <c:choose>\n                          <c:when test='");
      // Demo users get a Remove button wired to noFunction, all others one calling
      // deleteSelectedURLs on the form; colspan 7 matches the seven heading cells shown when Edit
      // is present.
      out.write("${isDemoUser == \"true\"}");
      out.write("'>\n                                        <td colspan=7 class=\"tableHeader\"><input type=\"button\" class=\"btnStyle\" name=\"remove\" onclick=\"javascript:noFunction()\" value=\"<fmt:message key='webclient.action.remove'/>\" /></td>\n                          </c:when>\n                          <c:otherwise>\n\t\t\t\t\t<td colspan=7 class=\"tableHeader\"><input type=\"button\" class=\"btnStyle\" name=\"remove\" onclick=\"javascript:deleteSelectedURLs( this.form );\" value=\"<fmt:message key='webclient.action.remove'/>\" /></td>\n\t\t\t</c:otherwise>\n\t\t\t</c:choose>\n\t\t\t</tr>\n\t\t</table>\n\t    </td>\n\t</tr>\n\t</table>\n</form>\n");
    } catch (Throwable t) {
      // SkipPageException is left alone; any other throwable has the buffer cleared and is passed
      // to handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // getBufferSize is the configured 8192, so clearing is tried whenever a writer exists; an
        // IOException from it is ignored.
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Returns the page context to the factory on every path, after normal output or error
      // handling.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
