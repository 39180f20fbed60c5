/*
 * Renders an HTML fragment for a chart that refreshes itself in the browser. The fragment holds
 * the page styles, a div with a loading image, a div whose value the script reads as the poll
 * delay, and script functions that repeatedly fetch chart image names from RealTimeMonitors.do.
 * _jspService writes the fixed markup in chunks. Between chunks it calls five private helpers,
 * each printing the requestID attribute through a pooled c:out handler, so every element id ends
 * with that value. The handler pool is built in _jspInit and released in _jspDestroy, and when a
 * helper reports SKIP_PAGE, writing stops there.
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
import javax.servlet.jsp.tagext.Tag;

import org.apache.AnnotationProcessor;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.taglibs.standard.tag.el.core.OutTag;

public final class ShowChart_jsp extends HttpJspBase
    implements JspSourceDependent {

    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

    /**
     * Never assigned in this class, so getDependants returns null.
     */
    private static List _jspx_dependants;

    /**
     * Pool of c:out handlers shared by the five helpers; each takes a handler with get and hands
     * it back with reuse on every return path.
     */
    private TagHandlerPool _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue;
    private ExpressionFactory _el_expressionfactory;
    private AnnotationProcessor _jsp_annotationprocessor;

    public Object getDependants() {
        return _jspx_dependants;
    }

    /**
     * Runs before any request. The pool and expression factory come from the servlet config and
     * context. The annotation processor is read from a context attribute keyed by its class name,
     * so it is null when no such attribute is set.
     */
    public void _jspInit() {
        _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        _jsp_annotationprocessor = (AnnotationProcessor) getServletConfig().getServletContext().getAttribute(AnnotationProcessor.class.getName());
    }

    /**
     * Releases the pooled handlers; no helper may run after this.
     */
    public void _jspDestroy() {
        _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue.release();
    }

    /**
     * A true result from any helper returns at once, and the finally block still releases the page
     * context.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;


        try {
            response.setContentType("text/html");
            // No error page; a session is joined or created; output goes to an 8192 buffer that is
            // flushed automatically when full.
            pageContext = _jspxFactory.getPageContext(this, request, response,
            			null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;
            
            // The chunk ends inside the id attribute, so the requestID printed next completes it:
            // for requestID 7 the div id is content127.
            out.write("\n    \n\n<title>New Column Based Layout</title>\n<link href=\"/webclient/common/css/commonstyles.css\" rel=\"stylesheet\" type=\"text/css\" />\n\n<style>\n.redFill0 { background-color: #9CC8F8; margin: 5px;}\n.redFill1 { background-color: #6BE7A9; margin: 5px;}\n.redFill2 { background-color: #D5F192; margin: 5px;}\n.redFill3 { background-color: #EE7264; margin: 5px;}\n.margin5 { margin: 5px; }\n\n.leftF { float: left;}\n.rightF {float: right;}\n.clearFT { clear: both;}\n.borderRed { border: 1px solid red; }\n.txtL {text-align: left;}\n.txtR {text-align: right;}\n</style>\n    \n    <div id=\"content12");
            if (_jspx_meth_c_out_0(_jspx_page_context))
                return;
            // Likewise the second div id becomes pollInterval7 for requestID 7; the script reads
            // its value property as the delay between polls.
            out.write("\"><img align='middle' src='/webclient/common/images/LoadingTC.gif' /></div>\n    <div id=\"pollInterval");
            if (_jspx_meth_c_out_1(_jspx_page_context))
                return;
            out.write("\"></div>\n\n<script>\nfunction loadImage()\n{\n\tdocument.getElementById(\"content12");
            if (_jspx_meth_c_out_2(_jspx_page_context))
                return;
            // loadImage replaces the loading div's contents with an img whose id is realImage plus
            // the request id, the element whose src downloadImageResp later sets.
            out.write("\").innerHTML=\"<img id='realImage");
            if (_jspx_meth_c_out_3(_jspx_page_context))
                return;
            out.write("' align='middle' src='/webclient/common/images/LoadingTC.gif' />\";\n\tsetTimeout(\"complete(\"+");
            // The id is printed bare into script, so for requestID 7 the timer string is
            // complete(7), run 100 ms after loadImage.
            if (_jspx_meth_c_out_4(_jspx_page_context))
                return;
            // complete calls downloadImage, which builds a drawChart URL with a Math.random sid so
            // each request URL differs and hands getHtml the callback name downloadImageResp. That
            // callback sets the image src to /temp/ plus the response text and schedules complete
            // again after the pollInterval element's value, so the cycle repeats.
            out.write("+\")\", 100);\n}\n\nfunction downloadImage(dashID)\n{\n            var url = \"/devices/RealTimeMonitors.do?methodCall=drawChart&requestID=\"+dashID+\"&sid=\"+Math.random();\n\tgetHtml(url,\"downloadImageResp\", dashID);\n}\n\nfunction downloadImageResp(response, dashID)\n{\n    document.getElementById(\"realImage\"+dashID).src=\"/temp/\"+response;\n    setTimeout(\"complete(\"+dashID+\")\", document.getElementById(\"pollInterval\"+dashID).value);\n}\n\nfunction complete(dashID)\n{\ndownloadImage(dashID);\n}\n\n</script>\n");
        } catch (Throwable t) {
            // SkipPageException ends the page without error handling. Any other throwable clears
            // buffered output, ignoring an IOException from that, and is passed to
            // handlePageException when a page context exists.
            if (!(t instanceof SkipPageException)){
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0)
                    try { out.clearBuffer(); } catch (IOException e) {}
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
            }
        } finally {
            _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }

    /**
     * Prints the escaped requestID and returns true only when doEndTag asks to skip the rest of
     * the page; the handler goes back to the pool on both paths. Parent is null because the tag is
     * not nested.
     */
    private boolean _jspx_meth_c_out_0(PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_out_0 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue.get(OutTag.class);
        _jspx_th_c_out_0.setPageContext(_jspx_page_context);
        _jspx_th_c_out_0.setParent(null);
        _jspx_th_c_out_0.setValue("${requestID}");
        int _jspx_eval_c_out_0 = _jspx_th_c_out_0.doStartTag();
        if (_jspx_th_c_out_0.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue.reuse(_jspx_th_c_out_0);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue.reuse(_jspx_th_c_out_0);
        return false;
    }

    /**
     * Same steps as _jspx_meth_c_out_0; its output completes the pollInterval div id.
     */
    private boolean _jspx_meth_c_out_1(PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_out_1 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue.get(OutTag.class);
        _jspx_th_c_out_1.setPageContext(_jspx_page_context);
        _jspx_th_c_out_1.setParent(null);
        _jspx_th_c_out_1.setValue("${requestID}");
        int _jspx_eval_c_out_1 = _jspx_th_c_out_1.doStartTag();
        if (_jspx_th_c_out_1.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue.reuse(_jspx_th_c_out_1);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue.reuse(_jspx_th_c_out_1);
        return false;
    }

    /**
     * Same steps; prints the id inside loadImage's getElementById call.
     */
    private boolean _jspx_meth_c_out_2(PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_out_2 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue.get(OutTag.class);
        _jspx_th_c_out_2.setPageContext(_jspx_page_context);
        _jspx_th_c_out_2.setParent(null);
        _jspx_th_c_out_2.setValue("${requestID}");
        int _jspx_eval_c_out_2 = _jspx_th_c_out_2.doStartTag();
        if (_jspx_th_c_out_2.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue.reuse(_jspx_th_c_out_2);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue.reuse(_jspx_th_c_out_2);
        return false;
    }

    /**
     * Same steps; prints the id that follows realImage in the inserted img tag.
     */
    private boolean _jspx_meth_c_out_3(PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_out_3 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue.get(OutTag.class);
        _jspx_th_c_out_3.setPageContext(_jspx_page_context);
        _jspx_th_c_out_3.setParent(null);
        _jspx_th_c_out_3.setValue("${requestID}");
        int _jspx_eval_c_out_3 = _jspx_th_c_out_3.doStartTag();
        if (_jspx_th_c_out_3.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue.reuse(_jspx_th_c_out_3);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue.reuse(_jspx_th_c_out_3);
        return false;
    }

    /**
     * Same steps; prints the id used as the argument of the first complete call.
     */
    private boolean _jspx_meth_c_out_4(PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_out_4 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue.get(OutTag.class);
        _jspx_th_c_out_4.setPageContext(_jspx_page_context);
        _jspx_th_c_out_4.setParent(null);
        _jspx_th_c_out_4.setValue("${requestID}");
        int _jspx_eval_c_out_4 = _jspx_th_c_out_4.doStartTag();
        if (_jspx_th_c_out_4.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue.reuse(_jspx_th_c_out_4);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue.reuse(_jspx_th_c_out_4);
        return false;
    }
}
