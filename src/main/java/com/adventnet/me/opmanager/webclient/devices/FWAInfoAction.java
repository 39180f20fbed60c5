/*
 * Redirects a chart click to a quick-report page on a separately configured server. When the
 * session holds "fwconfigured", it takes the report base from the session's "fwloginurl" and
 * resolves a series label. It then URL-encodes each request value into a query string and sends a
 * redirect. Otherwise it forwards to "errorinfo". After redirecting it returns null, so Struts
 * does no further forwarding.
 */
package com.adventnet.me.opmanager.webclient.devices;

import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FWAInfoAction extends Action {
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    request.getParameter("ipAddress");
    HttpSession session = request.getSession();

    String fwaconfigured = (String)session.getAttribute("fwconfigured");
    if(fwaconfigured!=null){
      String loginurl = (String)session.getAttribute("fwloginurl");
      String rbbname = request.getParameter("RBBNAME");
      String reportname = request.getParameter("reportName");
      String displayname = request.getParameter("displayName");
      String value = request.getParameter("value");
      String loginUrl = "";
      // The report base is the login URL with its "/login.do" suffix removed, so "/app/login.do"
      // gives "/app/quickReport.do?...". With no such suffix, or one at position 0, "/fw" plus the
      // report path is appended to the raw URL instead.
      int index = loginurl.indexOf("/login.do");
      String series = "";
      String seriesName = request.getParameter("series");
      if(seriesName !=null){
        series = OpManagerDBUtil.getInstance().getDisplayName(seriesName);
      }
      // Falls back to the displayName parameter when no series was given or its lookup yielded an
      // empty name.
      if(series.equals("")){
        series = displayname;
      }
      if(index > 0) {
        loginUrl = loginurl.substring(0,index);
        loginUrl = loginUrl + "/quickReport.do?context=opmRequest&RBBNAME="+encodeParam(rbbname)+"&reportName="+encodeParam(reportname)+"&applyTimeCriteria=true&completeData=true&RANGE=20&displayName="+encodeParam(displayname)+"&value="+encodeParam(value)+"&series="+encodeParam(series);
      }
      else{
        loginUrl = loginurl+ "/fw/quickReport.do?context=opmRequest&RBBNAME="+encodeParam(rbbname)+"&reportName="+encodeParam(reportname)+"&applyTimeCriteria=true&completeData=true&RANGE=20&displayName="+encodeParam(displayname)+"&value="+encodeParam(value)+"&series="+encodeParam(series);
      }
      System.out.println("Redirect Url for Server report : "+loginUrl);
      response.sendRedirect(loginUrl);
    }
    else{
      System.err.println("fwaconfigured == null hence returning errorinfo");
      return mapping.findForward("errorinfo");
    }
    return null;
  }

  /**
   * String.valueOf turns a missing (null) parameter into the text "null", which is then encoded
   * like any other value.
   */
  private static String encodeParam(String param) throws UnsupportedEncodingException {
    return URLEncoder.encode(String.valueOf(param), "UTF-8");
  }
}
