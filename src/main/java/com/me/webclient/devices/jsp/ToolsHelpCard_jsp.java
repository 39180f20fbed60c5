/*
 * Serves a fixed HTML help page explaining how to enable Telnet, SSH and RDP launching in several
 * browsers. _jspInit builds a c:out tag-handler pool and reads the expression factory and
 * annotation processor from the servlet context. _jspService then writes the page through a
 * buffered JspWriter, calling outSelectedSkin once to insert the stylesheet name, and _jspDestroy
 * releases the pool. The skin name is the only output that depends on the request; everything else
 * is literal text.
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
 * The container calls _jspInit once, _jspService for each request and _jspDestroy on unload, so
 * the instance fields are per-servlet state shared by concurrent requests.
 */
public final class ToolsHelpCard_jsp extends org.apache.jasper.runtime.HttpJspBase
	implements org.apache.jasper.runtime.JspSourceDependent {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Holds the one fragment this page includes, so getDependants can report it as a source the page
   * depends on.
   */
  private static java.util.List _jspx_dependants;

  static {
    _jspx_dependants = new java.util.ArrayList(1);
    _jspx_dependants.add("/webclient/common/jspf/commonIncludes.jspf");
  }

  /**
   * Pool of c:out handlers reused across requests; outSelectedSkin borrows one per call and must
   * give it back with reuse.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_out_value_nobody;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    _jspx_tagPool_c_out_value_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    // Reads the annotation processor stored under its class name in the servlet context; the cast
    // yields null if that attribute is absent.
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  /**
   * Releases every pooled c:out handler, so the pool must not be used after this.
   */
  public void _jspDestroy() {
    _jspx_tagPool_c_out_value_nobody.release();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    PageContext pageContext = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // Declares UTF-8 before any output is written, so the text written below goes out in that
      // encoding.
      response.setContentType("text/html;charset=UTF-8");
      // Arguments mean no error page URL, a session is required, an 8192-character buffer and
      // auto-flush on; the returned context must be released in the finally block.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n\n\n\n\n<HTML>\n<HEAD>\n");



      out.write("\n\n\n<LINK REL=\"SHORTCUT ICON\" HREF=\"/images/logo32x32.ico\">\n<link href=\"/webclient/common/css/");
      // Writes the skin name between the CSS path prefix and ".css"; if the tag asks to skip the
      // page, the method returns at once after the partial link tag, and finally still releases
      // the context.
      if (outSelectedSkin(_jspx_page_context))
        return;
      out.write(".css\" rel=\"stylesheet\" type=\"text/css\">\n\n<link href=\"/webclient/common/css/commonstyles.css\" rel=\"stylesheet\" type=\"text/css\" >");
      out.write(		
		
"\n</head>\n<BODY>\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n<tr>\n\t<td align=\"middle\">\n\n<table class=\"tabBtmLine\" border=\"0\" width=\"90%\" cellpadding=\"0\" cellspacing=\"0\">\n<tr>\n        \n\t<td class=\"header2\">Help Card</td>\n</tr>\n</table>\n<div style=\"height:10px;\"></div>\n<table width=\"90%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n<tr>\n\t<td width=\"65%\" align=\"left\" valign=\"top\">\n\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"tableFillBorder\">\n\t <tr>\n\t\t<td class=\"tableHeader\" align=\"left\" valign=\"top\">&nbsp;</td>\n\t\t<td class=\"tableHeader\" align=\"center\" valign=\"top\">&nbsp;</td>\n\t\t<td class=\"tableHeader\" align=\"left\" valign=\"top\">&nbsp;</td>\n\n\t</tr>\n        <tr>\n            <td class=\"txtGlobal\" style=\"padding: 10px; padding-top: 15px;\">\n            <p><strong>Enabling Telnet and RDP protocols in browsers:</Strong></p>\n\t    \n\t\t<p>There are some prerequisites which has to be configured in respective browsers in order to work with Remote Desktop and Telnet tools.\n\t\tGiven below are some simple steps to be followed for various browsers and OS versions.</p>\n");
      out.write(	
"\t\t<p><strong>Telnet in IE7 in Windows installations:</strong></p>\n\t\t<p>1. Click Start -> Run. The Run dialog box opens.</p>\n\t\t<p>2. Enter 'Regedit' command and click OK. The Registry Editor opens.</p>\n\t\t<p>3. Go to the following key: <br/><br/>\n\t\tHKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Internet Explorer\\Main\\FeatureControl</p>\n\t\t<p>4. Under the HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Internet Explorer\\Main\\FeatureControl, <br/><br/>\n\t\tcreate a new key named FEATURE_DISABLE_TELNET_PROTOCOL.</p>\n\t\t<p>5. Add a DWORD value named iexplore.exe and set the value to 0 (decimal). </p>\n\t\t<p>6. Close the Registry Editor and restart Microsoft Internet Explorer </p>\n\t\t<p>The Telnet protocol is enabled.</p>\n\t\t</td></tr>\n\t\t<tr><td>&nbsp;</td></tr>\n\t\t<tr><td class=\"txtGlobal\" style=\"padding: 10px; padding-top: 15px;\">\n\t\t<p><strong>Telnet in Firefox in Linux installations:</strong></p>\n\t\t<p>1. Add the below given script (as opm_moz_Telnet.sh) in any location [eg. /usr/local/bin/opm_moz_Telnet.sh ] </p>\n\t\t     #!/bin/bash<br></br>\n");
      out.write("\t\t     address=`echo $1 | cut -d / -f 3`<br></br>\n\t\t     konsole -e telnet ");
      out.write("${address}");
      out.write("</p>\n\t\t<p>2. Give the executable premission [ ie. chmod +x opm_moz_Telnet.sh ]</p>\n\t\t<p>3. Type about:config in address bar.</p>\n\t\t<p>4. Add network.protocol-handler.app.telnet in the preference name (Right Click --> New --> String).</p>\n\t\t<p>5. Add script path as a value [ eg. /usr/local/bin/opm_moz_Telnet.sh ].</p>\n\t\t</td></tr>\n\t\t<tr><td>&nbsp;</td></tr>\n\t\t<tr><td class=\"txtGlobal\" style=\"padding: 10px; padding-top: 15px;\">\n\t\t<p><strong>Ssh in Firefox in Linux installations:</strong></p>\n\t\t<p>1. Add the below given script (as opm_moz_Ssh.sh) in any location [eg. /usr/local/bin/opm_moz_Ssh.sh ] </p>\n\t\t     #!/bin/bash<br></br>\n\t\t     address=`echo $1 | cut -d / -f 3`<br></br>\n\t\t     konsole -e ssh ");
      out.write("${address}");
      out.write("</p>\n\t\t<p>2. Give the executable premission [ ie. chmod +x opm_moz_Ssh.sh ]</p>\n\t\t<p>3. Type about:config in address bar.</p>\n\t\t<p>4. Add network.protocol-handler.app.ssh in the preference name (Right Click --> New --> String).</p>\n\t\t<p>5. Add script path as a value. [ eg. /usr/local/bin/opm_moz_Ssh.sh ]</p>\n\t\t</td></tr>\n\t\t<tr><td>&nbsp;</td></tr>\n\t\t<tr><td class=\"txtGlobal\" style=\"padding: 10px; padding-top: 15px;\">\n\t\t<p><strong>RDP in IE in Windows installations:</strong></p>\n\t\t<p>1. Goto Tools->Internet options->security.</p>\n\t\t<p>2. Click on Custom level and enable the following ActiveX Controls and plug-ins under security settings pop up.</p>\n\t\t\t<p>* Download signed ActiveX-controls</p>\n\t\t\t<p>* Initialize and script ActiveX controls</p>\n\t\t\t<p>* Run ActiveX controls and plug-ins</p>\n\t\t\t<p>* Script ActiveX controls.</p>\n\n\t    \t<p>3. Click ok button.</p>\n\t\t<p>4. Restart the browser.</p>\n            </td>\n        </TR>\n\n\t</table>\n</td>\n</tr>\n</table>\n\n</td>\n</tr></table>\n\n</BODY>\n</HTML>\n");
    } catch (Throwable t) {
      // SkipPageException means a tag deliberately ended the page, so it is neither cleared nor
      // reported.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // getBufferSize returns the configured size (8192 here), not the amount buffered, so
        // clearing is attempted whenever buffering is on; an IOException from clearing is ignored
        // so the original throwable still reaches handlePageException.
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        // Hands the throwable to the page context's exception handling, which only happens once a
        // context was obtained.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early return after outSelectedSkin.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Returns true only when the c:out tag's end asks to skip the rest of the page; the caller then
   * stops writing.
   */
  private boolean outSelectedSkin(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  c:out
    org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_0 = (org.apache.taglibs.standard.tag.el.core.OutTag) _jspx_tagPool_c_out_value_nobody.get(org.apache.taglibs.standard.tag.el.core.OutTag.class);
    _jspx_th_c_out_0.setPageContext(_jspx_page_context);
    _jspx_th_c_out_0.setParent(null);
    // Value and default are EL strings given to the tag, which evaluates them against the page
    // context: selectedskin from the scoped attributes, falling back to the defaultSkin context
    // init parameter when that is null.
    _jspx_th_c_out_0.setValue("${selectedskin}");
    _jspx_th_c_out_0.setDefault("${initParam.defaultSkin}");
    _jspx_th_c_out_0.doStartTag();
    // Both return paths give the handler back to the pool; an exception thrown by the tag calls
    // skips this and propagates to _jspService.
    if (_jspx_th_c_out_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_0);
      return true;
    }
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_0);
    return false;
  }
}
