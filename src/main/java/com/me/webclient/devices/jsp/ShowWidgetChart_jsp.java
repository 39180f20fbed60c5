/*
 * Renders the same self-refreshing chart fragment as ShowChart_jsp and then starts it. A trailing
 * script sets the pollInterval element's value to the pollInterval attribute times 1000 and calls
 * loadImage, which begins the cycle of fetching chart images. _jspService writes fixed markup in
 * chunks and calls seven pooled c:out helpers between them: the first six print requestID and the
 * last prints pollInterval. The pool is created in _jspInit and released in _jspDestroy, and a
 * SKIP_PAGE result from any helper ends the output there.
 */
package com.me.webclient.devices.jsp;

import java.io.IOException;
import java.util.ArrayList;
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

public final class ShowWidgetChart_jsp extends HttpJspBase
    implements JspSourceDependent {

    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

    private static List _jspx_dependants;

    static {
        // getDependants returns this one-entry list naming the page path ShowChart.jsp.
        _jspx_dependants = new ArrayList(1);
        _jspx_dependants.add("/webclient/devices/jsp/ShowChart.jsp");
    }

    /**
     * Pool of c:out handlers used by all seven helpers; each takes a handler with get and returns
     * it with reuse before returning.
     */
    private TagHandlerPool _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue;
    private ExpressionFactory _el_expressionfactory;
    private AnnotationProcessor _jsp_annotationprocessor;

    public Object getDependants() {
        return _jspx_dependants;
    }

    /**
     * Runs before any request and builds the pool the helpers need. The annotation processor is
     * read from a context attribute keyed by its class name and is null if that attribute is
     * absent.
     */
    public void _jspInit() {
        _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        _jsp_annotationprocessor = (AnnotationProcessor) getServletConfig().getServletContext().getAttribute(AnnotationProcessor.class.getName());
    }

    /**
     * Releases the pooled handlers, after which no helper may run.
     */
    public void _jspDestroy() {
        _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue.release();
    }

    /**
     * Writes the chart markup, then the start-up script. The finally block releases the page
     * context on normal completion, on an early return after SKIP_PAGE and after an exception.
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
            // No error page, session participation on, an 8192 buffer with autoflush.
            pageContext = _jspxFactory.getPageContext(this, request, response,
            			null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;
            
            // Ends inside the id attribute, so with requestID 7 the loading div's id becomes
            // content127.
            out.write("\n    \n\n<title>New Column Based Layout</title>\n<link href=\"/webclient/common/css/commonstyles.css\" rel=\"stylesheet\" type=\"text/css\" />\n\n<style>\n.redFill0 { background-color: #9CC8F8; margin: 5px;}\n.redFill1 { background-color: #6BE7A9; margin: 5px;}\n.redFill2 { background-color: #D5F192; margin: 5px;}\n.redFill3 { background-color: #EE7264; margin: 5px;}\n.margin5 { margin: 5px; }\n\n.leftF { float: left;}\n.rightF {float: right;}\n.clearFT { clear: both;}\n.borderRed { border: 1px solid red; }\n.txtL {text-align: left;}\n.txtR {text-align: right;}\n</style>\n    \n    <div id=\"content12");
            if (_jspx_meth_c_out_0(_jspx_page_context))
                return;
            // The pollInterval div takes the same suffix, e.g. pollInterval7; the script below
            // stores the poll delay on it as a value property.
            out.write("\"><img align='middle' src='/webclient/common/images/LoadingTC.gif' /></div>\n    <div id=\"pollInterval");
            if (_jspx_meth_c_out_1(_jspx_page_context))
                return;
            out.write("\"></div>\n\n<script>\nfunction loadImage()\n{\n\tdocument.getElementById(\"content12");
            if (_jspx_meth_c_out_2(_jspx_page_context))
                return;
            // loadImage swaps the loading div's content for an img with id realImage plus the
            // request id; downloadImageResp later sets that img's src.
            out.write("\").innerHTML=\"<img id='realImage");
            if (_jspx_meth_c_out_3(_jspx_page_context))
                return;
            out.write("' align='middle' src='/webclient/common/images/LoadingTC.gif' />\";\n\tsetTimeout(\"complete(\"+");
            // The id is printed bare inside script, so with requestID 7 the first timer runs
            // complete(7) after 100 ms.
            if (_jspx_meth_c_out_4(_jspx_page_context))
                return;
            // Each complete call leads to downloadImage, which adds a Math.random sid so every
            // drawChart URL differs and passes getHtml the callback name downloadImageResp. The
            // callback sets the image to /temp/ plus the response and schedules the next complete
            // after the pollInterval value in milliseconds.
            out.write("+\")\", 100);\n}\n\nfunction downloadImage(dashID)\n{\n            var url = \"/devices/RealTimeMonitors.do?methodCall=drawChart&requestID=\"+dashID+\"&sid=\"+Math.random();\n\tgetHtml(url,\"downloadImageResp\", dashID);\n}\n\nfunction downloadImageResp(response, dashID)\n{\n    document.getElementById(\"realImage\"+dashID).src=\"/temp/\"+response;\n    setTimeout(\"complete(\"+dashID+\")\", document.getElementById(\"pollInterval\"+dashID).value);\n}\n\nfunction complete(dashID)\n{\ndownloadImage(dashID);\n}\n\n</script>\n");
            // This script runs while the page loads, after the functions above are defined, so the
            // pollInterval div and loadImage both exist when it executes.
            out.write("\n<script>\n    document.getElementById(\"pollInterval");
            if (_jspx_meth_c_out_5(_jspx_page_context))
                return;
            out.write("\").value = (");
            // Seconds become milliseconds: with requestID 7 and pollInterval 5 the browser runs
            // document.getElementById(pollInterval7).value = (5) * 1000, giving a 5000 ms delay
            // between polls.
            if (_jspx_meth_c_out_6(_jspx_page_context))
                return;
            // loadImage is called only after the delay is stored, since downloadImageResp reads
            // that value for every later poll.
            out.write(") * 1000;\n    loadImage();\n</script>    \n");
        } catch (Throwable t) {
            // SkipPageException ends the page silently. Any other throwable clears buffered
            // output, ignoring an IOException from that, and goes to handlePageException when a
            // page context exists.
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
     * Prints the escaped requestID into the content div id and returns true only when doEndTag
     * returns SKIP_PAGE. The handler returns to the pool on both paths, and its parent is null as
     * it is not nested.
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
     * Same steps as _jspx_meth_c_out_0; completes the pollInterval div id.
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
     * Same steps; prints the id used by loadImage's getElementById call.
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
     * Same steps; prints the id after realImage in the inserted img tag.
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
     * Same steps; prints the id passed to the first complete call.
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

    /**
     * Same steps; prints the id in the start-up script's getElementById call.
     */
    private boolean _jspx_meth_c_out_5(PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_out_5 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue.get(OutTag.class);
        _jspx_th_c_out_5.setPageContext(_jspx_page_context);
        _jspx_th_c_out_5.setParent(null);
        _jspx_th_c_out_5.setValue("${requestID}");
        int _jspx_eval_c_out_5 = _jspx_th_c_out_5.doStartTag();
        if (_jspx_th_c_out_5.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue.reuse(_jspx_th_c_out_5);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue.reuse(_jspx_th_c_out_5);
        return false;
    }

    /**
     * Same steps, but evaluates ${pollInterval}, the seconds figure that the start-up script
     * multiplies by 1000.
     */
    private boolean _jspx_meth_c_out_6(PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_out_6 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue.get(OutTag.class);
        _jspx_th_c_out_6.setPageContext(_jspx_page_context);
        _jspx_th_c_out_6.setParent(null);
        _jspx_th_c_out_6.setValue("${pollInterval}");
        int _jspx_eval_c_out_6 = _jspx_th_c_out_6.doStartTag();
        if (_jspx_th_c_out_6.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue.reuse(_jspx_th_c_out_6);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue.reuse(_jspx_th_c_out_6);
        return false;
    }
}
