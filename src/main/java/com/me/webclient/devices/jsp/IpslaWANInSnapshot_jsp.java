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
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.AnnotationProcessor;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.taglibs.standard.tag.common.core.ChooseTag;
import org.apache.taglibs.standard.tag.common.core.OtherwiseTag;
import org.apache.taglibs.standard.tag.el.core.ForEachTag;
import org.apache.taglibs.standard.tag.el.core.IfTag;
import org.apache.taglibs.standard.tag.el.core.OutTag;
import org.apache.taglibs.standard.tag.el.core.SetTag;
import org.apache.taglibs.standard.tag.el.core.WhenTag;
import org.apache.taglibs.standard.tag.el.fmt.MessageTag;
import org.apache.taglibs.standard.tag.el.fmt.ParamTag;

/**
 * Serves one page fragment: HttpJspBase routes each request to _jspService and brackets the page's
 * life with _jspInit and _jspDestroy. The instance fields are shared by concurrent requests, so
 * all per-request state lives in locals, in the page context and in scoped attributes rather than
 * in fields.
 */
public final class IpslaWANInSnapshot_jsp extends HttpJspBase implements JspSourceDependent {
    /**
     * Static factory shared by every instance; it creates and releases the per-request PageContext
     * and supplies the application context from which _jspInit takes the EL expression factory.
     */
    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

    /**
     * List handed back unchanged by getDependants, which callers of JspSourceDependent read to
     * learn which other sources this page depends on.
     */
    private static List _jspx_dependants;
    /**
     * Each TagHandlerPool field keeps idle handlers for one tag used with one exact attribute set,
     * spelled out in its name; this one holds fmt:message handlers given only a key and no body. A
     * handler keeps whatever its setters stored, so every helper returns it to the same pool it
     * took it from, and tags with different attribute sets never share a pool.
     */
    private TagHandlerPool _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody;
    private TagHandlerPool _005fjspx_005ftagPool_005fc_005fchoose;
    private TagHandlerPool _005fjspx_005ftagPool_005fc_005fwhen_005ftest;
    /**
     * fmt:message handlers that take a key and also have a body; the body holds fmt:param
     * children, as used for the message keys read at request time from showwanexpiryMsg and
     * showwanNoOfMonMsg.
     */
    private TagHandlerPool _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey;
    private TagHandlerPool _005fjspx_005ftagPool_005ffmt_005fparam_005fvalue_005fnobody;
    private TagHandlerPool _005fjspx_005ftagPool_005fc_005fotherwise_005fnobody;
    private TagHandlerPool _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody;
    /**
     * forEach handlers that get items, var and varStatus, used by the perfList and availList row
     * loops; the numeric blank-row loops use the begin/end/step pool and the graph loop, which has
     * no status variable, uses the items/var pool.
     */
    private TagHandlerPool _005fjspx_005ftagPool_005fc_005fforEach_005fvarStatus_005fvar_005fitems;
    /**
     * c:set handlers given only var and value; the Count assignments use it, and because no scope
     * is given their values land in page scope.
     */
    private TagHandlerPool _005fjspx_005ftagPool_005fc_005fset_005fvar_005fvalue_005fnobody;
    private TagHandlerPool _005fjspx_005ftagPool_005fc_005fotherwise;
    private TagHandlerPool _005fjspx_005ftagPool_005fc_005fif_005ftest;
    private TagHandlerPool _005fjspx_005ftagPool_005fc_005fforEach_005fvarStatus_005fstep_005fend_005fbegin;
    /**
     * c:set handlers that also receive a scope; only the srcName assignment, which writes to
     * request scope, uses this pool.
     */
    private TagHandlerPool _005fjspx_005ftagPool_005fc_005fset_005fvar_005fvalue_005fscope_005fnobody;
    private TagHandlerPool _005fjspx_005ftagPool_005fc_005fforEach_005fvar_005fitems;
    /**
     * Looked up once in _jspInit through the JSP application context of this servlet context.
     */
    private ExpressionFactory _jsp_el_expressionfactory;
    /**
     * Read in _jspInit from a servlet-context attribute named after the AnnotationProcessor class;
     * it stays null if that attribute is not set.
     */
    private AnnotationProcessor _jsp_annotationprocessor;

    /**
     * Returns the static dependants list as it stands, without copying it.
     */
    public Object getDependants() {
        return _jspx_dependants;
    }

    /**
     * Runs once before any request: builds one pool per field from this servlet's configuration,
     * then caches the EL expression factory and the annotation processor. _jspService and every
     * helper call get and reuse on these fields, so a request reaching them before this method ran
     * would fail on a null pool.
     */
    public void _jspInit() {
        _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fc_005fchoose = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fc_005fwhen_005ftest = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005ffmt_005fparam_005fvalue_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fc_005fotherwise_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fc_005fforEach_005fvarStatus_005fvar_005fitems = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fc_005fset_005fvar_005fvalue_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fc_005fotherwise = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fc_005fif_005ftest = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fc_005fforEach_005fvarStatus_005fstep_005fend_005fbegin = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fc_005fset_005fvar_005fvalue_005fscope_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fc_005fforEach_005fvar_005fitems = TagHandlerPool.getTagHandlerPool(getServletConfig());
        // The factory is reached through the JSP application context bound to this web
        // application's servlet context.
        _jsp_el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        // The cast requires that, if present, the attribute holds an AnnotationProcessor; a
        // different type would throw ClassCastException during initialisation.
        _jsp_annotationprocessor = (AnnotationProcessor) getServletConfig().getServletContext().getAttribute(AnnotationProcessor.class.getName());
    }

    /**
     * Called once when the page is taken out of service; each release call lets a pool release the
     * handlers it still holds. Because requests reuse handlers into these same pools, this belongs
     * after the last request has finished.
     */
    public void _jspDestroy() {
        _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.release();
        _005fjspx_005ftagPool_005fc_005fchoose.release();
        _005fjspx_005ftagPool_005fc_005fwhen_005ftest.release();
        _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey.release();
        _005fjspx_005ftagPool_005ffmt_005fparam_005fvalue_005fnobody.release();
        _005fjspx_005ftagPool_005fc_005fotherwise_005fnobody.release();
        _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.release();
        _005fjspx_005ftagPool_005fc_005fforEach_005fvarStatus_005fvar_005fitems.release();
        _005fjspx_005ftagPool_005fc_005fset_005fvar_005fvalue_005fnobody.release();
        _005fjspx_005ftagPool_005fc_005fotherwise.release();
        _005fjspx_005ftagPool_005fc_005fif_005ftest.release();
        _005fjspx_005ftagPool_005fc_005fforEach_005fvarStatus_005fstep_005fend_005fbegin.release();
        _005fjspx_005ftagPool_005fc_005fset_005fvar_005fvalue_005fscope_005fnobody.release();
        _005fjspx_005ftagPool_005fc_005fforEach_005fvar_005fitems.release();
    }

    /**
     * Handles one request: obtains a PageContext, writes the header, then runs a choose whose
     * first branch renders the two path tables and the graph row and whose otherwise branch
     * renders a message. Tags at the top of that tree are driven inline here, deeper ones through
     * helpers. A true result from any helper means SKIP_PAGE was requested, so this method returns
     * straight away and the finally block still releases the page context.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

        // These locals mirror the JSP implicit objects and start null so the catch and finally can
        // tell how far setup got; for example, handlePageException is skipped when getPageContext
        // itself failed.
        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;


        try {
            // The content type is set before the page context is created, because output written
            // through that context may commit the response headers once its buffer flushes.
            response.setContentType("text/html");
            // Arguments: no error page URL, a session is required, an 8192-character buffer and
            // auto-flush on. While output stays within that buffer, the catch below can still
            // discard it before reporting an error.
            pageContext = _jspxFactory.getPageContext(this, request, response,
			null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            // Because the page context was created with a session requested, a session may be
            // created here for a client that had none.
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

            // Style rules used further down: voipConfigTab for the two action links, subIcon2 for
            // the spacer icon placed between source and target names, and the sprite-based status
            // classes. The second write opens the outer table and the header cell that receives
            // the title.
            out.write("\n\n<style>\n.voipStatus1 {width: 9px; height: 9px;background:url(/webclient/common/images/status.png) no-repeat; filter:progid:DXImageTransform.Microsoft.AlphaImageLoader(src='/webclient/common/images/status.png',sizingMethod='scale'); background-position: -2px -30px; margin: 3px 3px 0px 0px; line-height:9px;}\nhtml>body .voipStatus1 {background-position:  -2px -27px;}\n.voipStatus3 {width: 9px; height: 9px; background:url(/webclient/common/images/status.png) no-repeat; filter:progid:DXImageTransform.Microsoft.AlphaImageLoader(src='/webclient/common/images/status.png',sizingMethod='scale'); background-position:  -2px -92px; margin: 3px 3px 0px 0px; line-height:9px;}\nhtml>body .voipStatus3 {background-position:  -2px -89px;}\n.subIcon2 { width: 8px; height: 9px;background:url(/webclient/common/images/status.png) no-repeat; filter:progid:DXImageTransform.Microsoft.AlphaImag\neLoader(src='/webclient/common/images/status.png',sizingMethod='scale');  background-position:  -2px 0px; margin-left: 3px;margin-right: 3px; gine-height:9px; }\n");
            out.write(".voipConfigTab{font-size: 11px; font-weight:bold; line-height:12px; float:right; background-color: #e7e7e7; border:1px solid #a7a7a7; cursor: pointer; padding: 2px 4px;margin-left:5px}\n\n.rowPlainLeft1 {\nbackground-color:#FFFFFF;\nborder-bottom:1px solid #EFF3F7;\nborder-right:1px solid #EFF3F7;\ncolor:#0A4687;\nfont-family:Verdana,Arial,Helvetica,sans-serif;\nfont-size:12px;\nfont-size-adjust:none;\nfont-stretch:normal;\nfont-style:normal;\nfont-variant:normal;\nfont-weight:normal;\nline-height:1.6;\nmargin:0px 0px 0px 2px;\npadding-left:1px;\n}\n.tab_row_fill{ background-position:bottom left;}\n</style>\n<table style=\"background-color:#F6F7F9\" class='tableOne' border=\"0\" cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" ><tr><td height='25px' valign='top' width=\"100%\">\n\t\t\t<table width='100%' style=\"margin: 5px 0px\"><tr><td nowrap align='left'>\n\t\t\t\t<table class=\"txtGlobal\"><tr>\n                                    <td align='left' nowrap class=\"txtGlobalBold\" style='font-size:13px'>");
            // Every helper call follows this pattern: a true result means SKIP_PAGE was requested
            // and the rest of the page is abandoned, while false lets output continue with the
            // next fixed chunk.
            if (_jspx_meth_fmt_005fmessage_005f0(_jspx_page_context))
                return;
            out.write("</td>\n\t\t\t\t    ");
            // Fills the right side of the header row with at most one grey status message; the
            // helper chooses which message, if any.
            if (_jspx_meth_c_005fchoose_005f0(_jspx_page_context))
                return;
            // Closes the header cell group and opens the first action link, whose localized text
            // comes from the showallmonitors key written next.
            out.write("\n\t    </tr></table>\n\t\t\t\t\t\t</td>\n\t\t\t\t\t\t<td align='right' nowrap style='margin-right:0px'><span class=\"voipConfigTab\"><a class=\"header2\" style='font-size: 11px;' href='/overview.do?operation=showIpsla_ajax&selectedTab=Maps&monitorType=WANMonitor&isFromSnapshot=yes'>");
            if (_jspx_meth_fmt_005fmessage_005f3(_jspx_page_context))
                return;
            // Second action link, to the WAN monitor list in the admin area; its text comes from
            // the configure key.
            out.write("</span></td>\n\t\t\t\t\t\t\t<td align='right' width='12%' nowrap><span class=\"voipConfigTab\"><a class=\"header2\" style='font-size: 11px;' href='/admin/AddIPSLAMonitor.do?action=SHOW_LIST&isFromAdmin=true&monitorType=WANMonitor&isFromSnapshot=yes&selectedTab=Maps'>");
            if (_jspx_meth_fmt_005fmessage_005f4(_jspx_page_context))
                return;
            // Opens the content table that holds either the two panels and graphs or the
            // no-monitor message.
            out.write("</a></span></td></tr></table>\n</td></tr>\n<tr><td width=\"100%\" valign='top'>\n<table height=\"342\" valign='top' style=\"background-color:#FFFFFF;border-top:1px solid #95C4D9;\" border=\"0\" cellpadding=\"0\" width=\"100%\" cellspacing=\"0\">\n");
            //  c:choose
            ChooseTag _jspx_th_c_005fchoose_005f1 = (ChooseTag) _005fjspx_005ftagPool_005fc_005fchoose.get(ChooseTag.class);
            // Top-level choose for the content. The when below applies when the monitor count
            // attribute is present and positive, and the otherwise helper applies in every other
            // case. ChooseTag lets only the first satisfied branch emit its body, so exactly one
            // of the two paths produces markup.
            _jspx_th_c_005fchoose_005f1.setPageContext(_jspx_page_context);
            _jspx_th_c_005fchoose_005f1.setParent(null);
            int _jspx_eval_c_005fchoose_005f1 = _jspx_th_c_005fchoose_005f1.doStartTag();
            // For choose, when, otherwise and if, the body runs once, because doAfterBody returns
            // something other than EVAL_BODY_AGAIN and the do/while exits after one pass. Only
            // forEach handlers return EVAL_BODY_AGAIN, once for each remaining item.
            if (_jspx_eval_c_005fchoose_005f1 != Tag.SKIP_BODY) {
                do {
                    out.write('\n');
                    //  c:when
                    WhenTag _jspx_th_c_005fwhen_005f2 = (WhenTag) _005fjspx_005ftagPool_005fc_005fwhen_005ftest.get(WhenTag.class);
                    _jspx_th_c_005fwhen_005f2.setPageContext(_jspx_page_context);
                    _jspx_th_c_005fwhen_005f2.setParent(_jspx_th_c_005fchoose_005f1);
                    // Both tests are needed: empty rejects a missing or empty attribute and the
                    // comparison coerces the value to a number. A count of 3 passes, 0 fails, and
                    // a missing attribute fails at the first test because EL's && stops evaluating
                    // once it has a false operand.
                    _jspx_th_c_005fwhen_005f2.setTest("${!empty(noOfWANMonitorsInSrc)&&noOfWANMonitorsInSrc>0}");
                    int _jspx_eval_c_005fwhen_005f2 = _jspx_th_c_005fwhen_005f2.doStartTag();
                    if (_jspx_eval_c_005fwhen_005f2 != Tag.SKIP_BODY) {
                        do {
                            // Left panel: a three-column table headed by the
                            // least-performing-paths title, a dash with the lastHrTitle suffix,
                            // and three column captions.
                            out.write("\n\t<tr> \n\t<td align=left valign='top' style=padding-left:5px;padding-right:10px;padding-top=20px>\n\t\t<table width=100% border='0' valign='top' align='left' valign=top cellpadding=\"1\" style=\"padding-top: 10px;\">\t\n\t\t\t<tr><td valign=top>\n\t\t\t\t\t<table border=\"0\" cellpadding=\"0\"  width=100% cellspacing=\"0\" class=\"tableOne txtGlobal\">\n\n\t\t\t\t\t\t<tr>       \n\t\t\t\t\t\t\t<td align=\"left\" colspan='3' valign=\"middle\" class=\"widgetHeader\">");
                            if (_jspx_meth_fmt_005fmessage_005f5(_jspx_th_c_005fwhen_005f2, _jspx_page_context))
                                return;
                            out.write(" <span style=\"font-weight:normal;\"> - ");
                            if (_jspx_meth_c_005fout_005f0(_jspx_th_c_005fwhen_005f2, _jspx_page_context))
                                return;
                            out.write("</span></td>    \n\t\t\t\t\t\t</tr>       \n\t\t\t\t\t\t<tr>      \n\t\t\t\t\t\t\t<td align=\"left\" valign=\"middle\" class=\"widgetRowHeader\">");
                            if (_jspx_meth_fmt_005fmessage_005f6(_jspx_th_c_005fwhen_005f2, _jspx_page_context))
                                return;
                            out.write("</td>     \n\t\t\t\t\t\t\t<td align=\"right\" valign=\"middle\" class=\"widgetRowHeader\">");
                            if (_jspx_meth_fmt_005fmessage_005f7(_jspx_th_c_005fwhen_005f2, _jspx_page_context))
                                return;
                            out.write("</td> \n\t\t\t\t\t\t\t<td align=\"left\" valign=\"middle\" class=\"widgetRowHeader\">&nbsp;</td>      \n\t\t\t\t\t\t</tr>  \n\t\t\t\t\t\t");
                            //  c:choose
                            ChooseTag _jspx_th_c_005fchoose_005f2 = (ChooseTag) _005fjspx_005ftagPool_005fc_005fchoose.get(ChooseTag.class);
                            // Chooses between the perfList rows and the no-data placeholder for
                            // the left panel; its parent is the content when branch.
                            _jspx_th_c_005fchoose_005f2.setPageContext(_jspx_page_context);
                            _jspx_th_c_005fchoose_005f2.setParent(_jspx_th_c_005fwhen_005f2);
                            int _jspx_eval_c_005fchoose_005f2 = _jspx_th_c_005fchoose_005f2.doStartTag();
                            if (_jspx_eval_c_005fchoose_005f2 != Tag.SKIP_BODY) {
                                do {
                                    out.write("\n\t\t\t\t\t\t");
                                    //  c:when
                                    WhenTag _jspx_th_c_005fwhen_005f3 = (WhenTag) _005fjspx_005ftagPool_005fc_005fwhen_005ftest.get(WhenTag.class);
                                    _jspx_th_c_005fwhen_005f3.setPageContext(_jspx_page_context);
                                    _jspx_th_c_005fwhen_005f3.setParent(_jspx_th_c_005fchoose_005f2);
                                    // True when perfList is present and not empty; for a
                                    // collection, array, map or string, EL's empty also counts
                                    // zero length as empty, so an empty list also falls through to
                                    // the placeholder.
                                    _jspx_th_c_005fwhen_005f3.setTest("${!empty(perfList)}");
                                    int _jspx_eval_c_005fwhen_005f3 = _jspx_th_c_005fwhen_005f3.doStartTag();
                                    if (_jspx_eval_c_005fwhen_005f3 != Tag.SKIP_BODY) {
                                        do {
                                            out.write("\n\t\t\t\t\t\t");
                                            //  c:forEach
                                            ForEachTag _jspx_th_c_005fforEach_005f0 = (ForEachTag) _005fjspx_005ftagPool_005fc_005fforEach_005fvarStatus_005fvar_005fitems.get(ForEachTag.class);
                                            // Iterates perfList, exposing each element as
                                            // eachProbe and the loop status as i. i.count starts
                                            // at 1 and rises by one per element, which drives both
                                            // the row striping and the Count page attribute.
                                            _jspx_th_c_005fforEach_005f0.setPageContext(_jspx_page_context);
                                            _jspx_th_c_005fforEach_005f0.setParent(_jspx_th_c_005fwhen_005f3);
                                            _jspx_th_c_005fforEach_005f0.setVar("eachProbe");
                                            _jspx_th_c_005fforEach_005f0.setItems("${perfList}");
                                            _jspx_th_c_005fforEach_005f0.setVarStatus("i");
                                            // One-element array so that helpers receiving it share
                                            // one counter of body writers pushed inside this loop;
                                            // the catch below reads it to unwind them.
                                            int[] _jspx_push_body_count_c_005fforEach_005f0 = new int[] { 0 };
                                            try {
                                                int _jspx_eval_c_005fforEach_005f0 = _jspx_th_c_005fforEach_005f0.doStartTag();
                                                if (_jspx_eval_c_005fforEach_005f0 != Tag.SKIP_BODY) {
                                                    do {
                                                        out.write("\n\t\t\t\t\t\t");
                                                        // Stores i.count in the page attribute Count on
                                                        // every pass, so after the loop Count equals the
                                                        // number of rows written, for example 7 for a
                                                        // seven-element list; the blank-row filler after the
                                                        // loop depends on that value.
                                                        if (_jspx_meth_c_005fset_005f0(_jspx_th_c_005fforEach_005f0, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f0))
                                                            return;
                                                        out.write("\n\t\t\t\t\t\t");

    // Plain Java local, recreated for each row and set by the choose below before any cell prints
    // it.
    String rowClass = "";

                                                        out.write("\n\t\t\t\t\t\t");
                                                        // even and odd rows get alternating styles
                                                        //  c:choose
                                                        ChooseTag _jspx_th_c_005fchoose_005f3 = (ChooseTag) _005fjspx_005ftagPool_005fc_005fchoose.get(ChooseTag.class);
                                                        _jspx_th_c_005fchoose_005f3.setPageContext(_jspx_page_context);
                                                        _jspx_th_c_005fchoose_005f3.setParent(_jspx_th_c_005fforEach_005f0);
                                                        int _jspx_eval_c_005fchoose_005f3 = _jspx_th_c_005fchoose_005f3.doStartTag();
                                                        if (_jspx_eval_c_005fchoose_005f3 != Tag.SKIP_BODY) {
                                                            do {
                                                                //  c:when
                                                                WhenTag _jspx_th_c_005fwhen_005f4 = (WhenTag) _005fjspx_005ftagPool_005fc_005fwhen_005ftest.get(WhenTag.class);
                                                                _jspx_th_c_005fwhen_005f4.setPageContext(_jspx_page_context);
                                                                _jspx_th_c_005fwhen_005f4.setParent(_jspx_th_c_005fchoose_005f3);
                                                                // Even counts take widgetRowEven and odd counts fall
                                                                // through to the otherwise, so rows 1, 2 and 3 get
                                                                // Odd, Even, Odd.
                                                                _jspx_th_c_005fwhen_005f4.setTest("${i.count%2==0}");
                                                                int _jspx_eval_c_005fwhen_005f4 = _jspx_th_c_005fwhen_005f4.doStartTag();
                                                                if (_jspx_eval_c_005fwhen_005f4 != Tag.SKIP_BODY) {
                                                                    do {
                                                                        // This branch only sets the Java local and writes
                                                                        // nothing; the same value then styles all three
                                                                        // cells of the row.
                                                                        rowClass = "widgetRowEven";
                                                                        int evalDoAfterBody = _jspx_th_c_005fwhen_005f4.doAfterBody();
                                                                        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                                                            break;
                                                                    } while (true);
                                                                }
                                                                // If a tag requests SKIP_PAGE, its handler is still
                                                                // handed back to its pool before returning, so every
                                                                // exit path returns each borrowed handler.
                                                                if (_jspx_th_c_005fwhen_005f4.doEndTag() == Tag.SKIP_PAGE) {
                                                                    _005fjspx_005ftagPool_005fc_005fwhen_005ftest.reuse(_jspx_th_c_005fwhen_005f4);
                                                                    return;
                                                                }
                                                                _005fjspx_005ftagPool_005fc_005fwhen_005ftest.reuse(_jspx_th_c_005fwhen_005f4);
                                                                //  c:otherwise
                                                                OtherwiseTag _jspx_th_c_005fotherwise_005f1 = (OtherwiseTag) _005fjspx_005ftagPool_005fc_005fotherwise.get(OtherwiseTag.class);
                                                                // Reached on every row, but ChooseTag runs the
                                                                // otherwise body only when the preceding when did
                                                                // not run, so rowClass ends up holding exactly one
                                                                // of the two values.
                                                                _jspx_th_c_005fotherwise_005f1.setPageContext(_jspx_page_context);
                                                                _jspx_th_c_005fotherwise_005f1.setParent(_jspx_th_c_005fchoose_005f3);
                                                                int _jspx_eval_c_005fotherwise_005f1 = _jspx_th_c_005fotherwise_005f1.doStartTag();
                                                                if (_jspx_eval_c_005fotherwise_005f1 != Tag.SKIP_BODY) {
                                                                    do {
                                                                        rowClass = "widgetRowOdd";
                                                                        int evalDoAfterBody = _jspx_th_c_005fotherwise_005f1.doAfterBody();
                                                                        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                                                            break;
                                                                    } while (true);
                                                                }
                                                                if (_jspx_th_c_005fotherwise_005f1.doEndTag() == Tag.SKIP_PAGE) {
                                                                    _005fjspx_005ftagPool_005fc_005fotherwise.reuse(_jspx_th_c_005fotherwise_005f1);
                                                                    return;
                                                                }
                                                                _005fjspx_005ftagPool_005fc_005fotherwise.reuse(_jspx_th_c_005fotherwise_005f1);
                                                                // The choose body has run once; the loop exits here
                                                                // and the handler's end call follows.
                                                                int evalDoAfterBody = _jspx_th_c_005fchoose_005f3.doAfterBody();
                                                                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                                                    break;
                                                            } while (true);
                                                        }
                                                        if (_jspx_th_c_005fchoose_005f3.doEndTag() == Tag.SKIP_PAGE) {
                                                            _005fjspx_005ftagPool_005fc_005fchoose.reuse(_jspx_th_c_005fchoose_005f3);
                                                            return;
                                                        }
                                                        _005fjspx_005ftagPool_005fc_005fchoose.reuse(_jspx_th_c_005fchoose_005f3);
                                                        // First cell: a link that opens the probe details
                                                        // snapshot in a 1000 by 800 scrollable window.
                                                        // rowClass is printed without escaping; it only ever
                                                        // holds one of two fixed class names.
                                                        out.write("\n\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td align=\"left\" class=\"");
                                                        out.print(rowClass);
                                                        out.write("\"><a href=\"javascript:openGraphWindow('/devices/ipslaProbeDetails.do?operation=snapshot&probeId=");
                                                        // The probe id from the current element's PROBE_ID
                                                        // entry or property, inserted into the query string
                                                        // of the script call.
                                                        if (_jspx_meth_c_005fout_005f1(_jspx_th_c_005fforEach_005f0, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f0))
                                                            return;
                                                        out.write("','','1000','800','scrollbars=yes');\" title=\"");
                                                        // The link title reads source name, a dash and
                                                        // target name, so a source R1 and target R2 give the
                                                        // title R1 - R2.
                                                        if (_jspx_meth_c_005fout_005f2(_jspx_th_c_005fforEach_005f0, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f0))
                                                            return;
                                                        out.write(" - ");
                                                        if (_jspx_meth_c_005fout_005f3(_jspx_th_c_005fforEach_005f0, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f0))
                                                            return;
                                                        out.write("\" >");
                                                        // Visible link text: the trimmed name taken from the
                                                        // element, the spacer icon, then the target name.
                                                        if (_jspx_meth_c_005fout_005f4(_jspx_th_c_005fforEach_005f0, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f0))
                                                            return;
                                                        out.write("<span class=\"subIcon2\"><img src=\"/webclient/common/images/spacer.gif\" width=\"9\" height=\"9\" border=\"0\"/></span>");
                                                        if (_jspx_meth_c_005fout_005f5(_jspx_th_c_005fforEach_005f0, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f0))
                                                            return;
                                                        out.write("</a></td>\n\t\t\t\t\t\t\t<td align=\"right\" class=\"");
                                                        out.print(rowClass);
                                                        out.write("\">\n\t\t\t\t\t\t\t\t");
                                                        // Middle cell: a coloured bar whose colour follows
                                                        // the element's status and whose width follows
                                                        // imageWidth; the helper makes the choice.
                                                        if (_jspx_meth_c_005fchoose_005f4(_jspx_th_c_005fforEach_005f0, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f0))
                                                            return;
                                                        out.write("\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t<td align=\"left\" class=\"");
                                                        out.print(rowClass);
                                                        out.write("\" nowrap>");
                                                        // Last cell: the average value followed by a
                                                        // localized millisecond unit, kept on one line by
                                                        // nowrap.
                                                        if (_jspx_meth_c_005fout_005f10(_jspx_th_c_005fforEach_005f0, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f0))
                                                            return;
                                                        out.write(' ');
                                                        if (_jspx_meth_fmt_005fmessage_005f8(_jspx_th_c_005fforEach_005f0, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f0))
                                                            return;
                                                        out.write("</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
                                                        // ForEachTag returns EVAL_BODY_AGAIN while items
                                                        // remain, so this loop writes one table row per
                                                        // element of perfList; for three elements the body
                                                        // runs three times.
                                                        int evalDoAfterBody = _jspx_th_c_005fforEach_005f0.doAfterBody();
                                                        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                                            break;
                                                    } while (true);
                                                }
                                                // No reuse call here, because the finally block
                                                // below returns the handler on every exit path,
                                                // including this early return.
                                                if (_jspx_th_c_005fforEach_005f0.doEndTag() == Tag.SKIP_PAGE) {
                                                    return;
                                                }
                                            } catch (Throwable _jspx_exception) {
                                                // Pops each body writer pushed during the loop so
                                                // out points at the page writer again; with a count
                                                // of 2 the post-decrement pops twice and leaves the
                                                // count at -1. The throwable then goes to the tag's
                                                // doCatch.
                                                while (_jspx_push_body_count_c_005fforEach_005f0[0]-- > 0)
                                                    out = _jspx_page_context.popBody();
                                                _jspx_th_c_005fforEach_005f0.doCatch(_jspx_exception);
                                            } finally {
                                                // doFinally lets the tag clean up its exposed
                                                // variables before the handler goes back to its
                                                // pool, whether the loop ended normally, early or
                                                // through an exception.
                                                _jspx_th_c_005fforEach_005f0.doFinally();
                                                _005fjspx_005ftagPool_005fc_005fforEach_005fvarStatus_005fvar_005fitems.reuse(_jspx_th_c_005fforEach_005f0);
                                            }
                                            out.write("\n\t\t\t\t\t\t");
                                            // Pads the left table with blank rows when fewer than
                                            // ten probe rows were written, using the Count value
                                            // this loop left behind.
                                            if (_jspx_meth_c_005fif_005f0(_jspx_th_c_005fwhen_005f3, _jspx_page_context))
                                                return;
                                            // Footer row with a right-aligned link that opens the
                                            // report of top call paths by round-trip time in a
                                            // 1000 by 625 window; its text comes from the More
                                            // key.
                                            out.write("\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td  align=\"center\" colspan='2' valign=\"middle\" class='widgetRowHeader' style=\"border-top:1px solid #E2EAEC;\">&nbsp;</td>\n\t\t\t\t\t\t\t<td  align=\"right\" colspan='1' valign=\"middle\" class='widgetRowHeader' style=\"border-top:1px solid #E2EAEC;\"><a href=\"javascript:openGraphWindow('/reports/ipslaReports.do?operation=topCallPathsByRTT&selectedTab=Reports','Reports',1000,625);\">");
                                            if (_jspx_meth_fmt_005fmessage_005f9(_jspx_th_c_005fwhen_005f3, _jspx_page_context))
                                                return;
                                            out.write(" &#187;</a>&nbsp;&nbsp;</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
                                            int evalDoAfterBody = _jspx_th_c_005fwhen_005f3.doAfterBody();
                                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                                break;
                                        } while (true);
                                    }
                                    // Same SKIP_PAGE handling as for every other tag: return the
                                    // handler, then stop.
                                    if (_jspx_th_c_005fwhen_005f3.doEndTag() == Tag.SKIP_PAGE) {
                                        _005fjspx_005ftagPool_005fc_005fwhen_005ftest.reuse(_jspx_th_c_005fwhen_005f3);
                                        return;
                                    }
                                    _005fjspx_005ftagPool_005fc_005fwhen_005ftest.reuse(_jspx_th_c_005fwhen_005f3);
                                    out.write("\n\t\t\t\t\t\t");
                                    // Rendered only when the when above did not run, that is when
                                    // perfList is missing or empty.
                                    if (_jspx_meth_c_005fotherwise_005f3(_jspx_th_c_005fchoose_005f2, _jspx_page_context))
                                        return;
                                    out.write("\n\t\t\t\t\t\t");
                                    // The inner choose body has run once; control moves on to
                                    // closing the left panel.
                                    int evalDoAfterBody = _jspx_th_c_005fchoose_005f2.doAfterBody();
                                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                        break;
                                } while (true);
                            }
                            if (_jspx_th_c_005fchoose_005f2.doEndTag() == Tag.SKIP_PAGE) {
                                _005fjspx_005ftagPool_005fc_005fchoose.reuse(_jspx_th_c_005fchoose_005f2);
                                return;
                            }
                            _005fjspx_005ftagPool_005fc_005fchoose.reuse(_jspx_th_c_005fchoose_005f2);
                            // Closes the left panel and opens the right panel, laid out the same
                            // way, for the least-available paths.
                            out.write("\n\n\t</table></td>\n\t<td valign=\"top\" > &nbsp;</td>\n\t\t<td valign=\"top\">\n\t\t\t<table valign=\"top\" background-color:#FFFFFF;\" border=\"0\" cellpadding=\"0\"  width=100% cellspacing=\"0\"  class=\"tableOne txtGlobal\">\n\t\t\t\t<tr>\n\t\t\t\t\t<td align=\"left\" colspan='3' valign=\"middle\" class=\"widgetHeader\">");
                            if (_jspx_meth_fmt_005fmessage_005f11(_jspx_th_c_005fwhen_005f2, _jspx_page_context))
                                return;
                            out.write(" <span style=\"font-weight:normal;\"> - ");
                            // Same lastHrTitle suffix as the left heading, so both panels describe
                            // the same period.
                            if (_jspx_meth_c_005fout_005f11(_jspx_th_c_005fwhen_005f2, _jspx_page_context))
                                return;
                            out.write("</span></td>\n\t\t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td align=\"left\" valign=\"middle\" class=\"widgetRowHeader\">");
                            if (_jspx_meth_fmt_005fmessage_005f12(_jspx_th_c_005fwhen_005f2, _jspx_page_context))
                                return;
                            out.write("</\n\t\t\t\t\t\ttd>\n\t\t\t\t\t\t<td align=\"right\" valign=\"middle\" class=\"widgetRowHeader\">");
                            if (_jspx_meth_fmt_005fmessage_005f13(_jspx_th_c_005fwhen_005f2, _jspx_page_context))
                                return;
                            out.write("</td>\n\t\t\t\t\t\t<td align=\"left\" valign=\"middle\" class=\"widgetRowHeader\">&nbsp;</td>\n\t\t\t\t</tr>\n\t\t\t\t");
                            //  c:choose
                            ChooseTag _jspx_th_c_005fchoose_005f5 = (ChooseTag) _005fjspx_005ftagPool_005fc_005fchoose.get(ChooseTag.class);
                            // Chooses between the availList rows and the no-data placeholder for
                            // the right panel.
                            _jspx_th_c_005fchoose_005f5.setPageContext(_jspx_page_context);
                            _jspx_th_c_005fchoose_005f5.setParent(_jspx_th_c_005fwhen_005f2);
                            int _jspx_eval_c_005fchoose_005f5 = _jspx_th_c_005fchoose_005f5.doStartTag();
                            if (_jspx_eval_c_005fchoose_005f5 != Tag.SKIP_BODY) {
                                do {
                                    out.write("\n\t\t\t\t");
                                    //  c:when
                                    WhenTag _jspx_th_c_005fwhen_005f7 = (WhenTag) _005fjspx_005ftagPool_005fc_005fwhen_005ftest.get(WhenTag.class);
                                    _jspx_th_c_005fwhen_005f7.setPageContext(_jspx_page_context);
                                    _jspx_th_c_005fwhen_005f7.setParent(_jspx_th_c_005fchoose_005f5);
                                    // Same emptiness rule as for perfList: a missing or empty
                                    // availList selects the placeholder branch.
                                    _jspx_th_c_005fwhen_005f7.setTest("${!empty(availList)}");
                                    int _jspx_eval_c_005fwhen_005f7 = _jspx_th_c_005fwhen_005f7.doStartTag();
                                    if (_jspx_eval_c_005fwhen_005f7 != Tag.SKIP_BODY) {
                                        do {
                                            out.write("\n\t\t\t\t");
                                            //  c:forEach
                                            ForEachTag _jspx_th_c_005fforEach_005f3 = (ForEachTag) _005fjspx_005ftagPool_005fc_005fforEach_005fvarStatus_005fvar_005fitems.get(ForEachTag.class);
                                            // Loops over availList with the same names as the left
                                            // loop, eachProbe and i; the left loop has already
                                            // finished before this one starts.
                                            _jspx_th_c_005fforEach_005f3.setPageContext(_jspx_page_context);
                                            _jspx_th_c_005fforEach_005f3.setParent(_jspx_th_c_005fwhen_005f7);
                                            _jspx_th_c_005fforEach_005f3.setVar("eachProbe");
                                            _jspx_th_c_005fforEach_005f3.setItems("${availList}");
                                            _jspx_th_c_005fforEach_005f3.setVarStatus("i");
                                            int[] _jspx_push_body_count_c_005fforEach_005f3 = new int[] { 0 };
                                            try {
                                                int _jspx_eval_c_005fforEach_005f3 = _jspx_th_c_005fforEach_005f3.doStartTag();
                                                if (_jspx_eval_c_005fforEach_005f3 != Tag.SKIP_BODY) {
                                                    do {
                                                        out.write("\n\t\t\t\t");
                                                        // Sets Count to this loop's i.count on each pass, so
                                                        // the right panel's filler depends on the length of
                                                        // availList, not perfList.
                                                        if (_jspx_meth_c_005fset_005f1(_jspx_th_c_005fforEach_005f3, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f3))
                                                            return;
                                                        out.write("\n\t\t\t\t");

    // Separate local for this loop's body; the left loop's rowClass belongs to a different block
    // and is not visible here.
    String rowClass = "";

                                                        out.write("\n\t\t\t\t");
                                                        // even and odd rows get alternating styles
                                                        //  c:choose
                                                        ChooseTag _jspx_th_c_005fchoose_005f6 = (ChooseTag) _005fjspx_005ftagPool_005fc_005fchoose.get(ChooseTag.class);
                                                        _jspx_th_c_005fchoose_005f6.setPageContext(_jspx_page_context);
                                                        _jspx_th_c_005fchoose_005f6.setParent(_jspx_th_c_005fforEach_005f3);
                                                        int _jspx_eval_c_005fchoose_005f6 = _jspx_th_c_005fchoose_005f6.doStartTag();
                                                        if (_jspx_eval_c_005fchoose_005f6 != Tag.SKIP_BODY) {
                                                            do {
                                                                //  c:when
                                                                WhenTag _jspx_th_c_005fwhen_005f8 = (WhenTag) _005fjspx_005ftagPool_005fc_005fwhen_005ftest.get(WhenTag.class);
                                                                _jspx_th_c_005fwhen_005f8.setPageContext(_jspx_page_context);
                                                                _jspx_th_c_005fwhen_005f8.setParent(_jspx_th_c_005fchoose_005f6);
                                                                // Same striping rule as in the left panel,
                                                                // restarting at row 1 with the odd class.
                                                                _jspx_th_c_005fwhen_005f8.setTest("${i.count%2==0}");
                                                                int _jspx_eval_c_005fwhen_005f8 = _jspx_th_c_005fwhen_005f8.doStartTag();
                                                                if (_jspx_eval_c_005fwhen_005f8 != Tag.SKIP_BODY) {
                                                                    do {
                                                                        rowClass = "widgetRowEven";
                                                                        int evalDoAfterBody = _jspx_th_c_005fwhen_005f8.doAfterBody();
                                                                        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                                                            break;
                                                                    } while (true);
                                                                }
                                                                if (_jspx_th_c_005fwhen_005f8.doEndTag() == Tag.SKIP_PAGE) {
                                                                    _005fjspx_005ftagPool_005fc_005fwhen_005ftest.reuse(_jspx_th_c_005fwhen_005f8);
                                                                    return;
                                                                }
                                                                _005fjspx_005ftagPool_005fc_005fwhen_005ftest.reuse(_jspx_th_c_005fwhen_005f8);
                                                                //  c:otherwise
                                                                OtherwiseTag _jspx_th_c_005fotherwise_005f4 = (OtherwiseTag) _005fjspx_005ftagPool_005fc_005fotherwise.get(OtherwiseTag.class);
                                                                _jspx_th_c_005fotherwise_005f4.setPageContext(_jspx_page_context);
                                                                _jspx_th_c_005fotherwise_005f4.setParent(_jspx_th_c_005fchoose_005f6);
                                                                int _jspx_eval_c_005fotherwise_005f4 = _jspx_th_c_005fotherwise_005f4.doStartTag();
                                                                if (_jspx_eval_c_005fotherwise_005f4 != Tag.SKIP_BODY) {
                                                                    do {
                                                                        rowClass = "widgetRowOdd";
                                                                        int evalDoAfterBody = _jspx_th_c_005fotherwise_005f4.doAfterBody();
                                                                        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                                                            break;
                                                                    } while (true);
                                                                }
                                                                if (_jspx_th_c_005fotherwise_005f4.doEndTag() == Tag.SKIP_PAGE) {
                                                                    _005fjspx_005ftagPool_005fc_005fotherwise.reuse(_jspx_th_c_005fotherwise_005f4);
                                                                    return;
                                                                }
                                                                _005fjspx_005ftagPool_005fc_005fotherwise.reuse(_jspx_th_c_005fotherwise_005f4);
                                                                int evalDoAfterBody = _jspx_th_c_005fchoose_005f6.doAfterBody();
                                                                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                                                    break;
                                                            } while (true);
                                                        }
                                                        if (_jspx_th_c_005fchoose_005f6.doEndTag() == Tag.SKIP_PAGE) {
                                                            _005fjspx_005ftagPool_005fc_005fchoose.reuse(_jspx_th_c_005fchoose_005f6);
                                                            return;
                                                        }
                                                        _005fjspx_005ftagPool_005fc_005fchoose.reuse(_jspx_th_c_005fchoose_005f6);
                                                        out.write("\n\t\t\t\t<tr>\n\t\t\t\t\t");
                                                        // Puts the element's SOURCENAME into request scope
                                                        // as srcName. The scriptlet just below reads it back
                                                        // from the request, so this call must come first.
                                                        if (_jspx_meth_c_005fset_005f2(_jspx_th_c_005fforEach_005f3, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f3))
                                                            return;
                                                        out.write("\n\t\t\t\t\t");


// Reads the source name just stored; it is null when the element has no source name.
String srcName = (String)request.getAttribute("srcName");
// Names longer than 18 characters are cut to their first 15 plus " ...", 19 characters in all: a
// 20-character name keeps its first 15, while a name of exactly 18 is left whole.
int maxLength = 18;

if(srcName != null && srcName.length()>maxLength){
	request.setAttribute("srctrim",srcName.substring(0,maxLength-3)+" ...");

	  }else{
	// Names of 18 characters or fewer, and a null name, are stored unchanged as srctrim.
	request.setAttribute("srctrim",srcName);
	  }

                                                        out.write("\n\t\t\t\t\t<td align=\"left\" class=\"");
                                                        out.print(rowClass);
                                                        out.write("\"><a href=\"javascript:openGraphWindow('/devices/ipslaProbeDetails.do?operation=snapshot&probeId=");
                                                        // The probe id feeds the same details snapshot URL
                                                        // as in the left panel.
                                                        if (_jspx_meth_c_005fout_005f12(_jspx_th_c_005fforEach_005f3, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f3))
                                                            return;
                                                        out.write("','','1000','800','scrollbars=yes');\" title=\"");
                                                        if (_jspx_meth_c_005fout_005f13(_jspx_th_c_005fforEach_005f3, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f3))
                                                            return;
                                                        out.write(" - ");
                                                        if (_jspx_meth_c_005fout_005f14(_jspx_th_c_005fforEach_005f3, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f3))
                                                            return;
                                                        out.write("\">");
                                                        // Visible link text is the trimmed source name
                                                        // computed above, whereas the left panel uses the
                                                        // element's own TRIMNAME.
                                                        if (_jspx_meth_c_005fout_005f15(_jspx_th_c_005fforEach_005f3, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f3))
                                                            return;
                                                        out.write("<span class=\"subIcon2\"><img src=\"/webclient/common/images/spacer.gif\" width=\"9\" height=\"9\" border=\"0\"/></span>");
                                                        if (_jspx_meth_c_005fout_005f16(_jspx_th_c_005fforEach_005f3, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f3))
                                                            return;
                                                        out.write("</a></td>\n\t\t\t\t\t<td align=\"right\" class=\"");
                                                        out.print(rowClass);
                                                        out.write("\">\n\t\t\t\t\t\t");
                                                        // Bar colour follows status as in the left panel,
                                                        // but the width comes from the element's
                                                        // Availability value.
                                                        if (_jspx_meth_c_005fchoose_005f7(_jspx_th_c_005fforEach_005f3, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f3))
                                                            return;
                                                        out.write("\n\t\t\t\t\t</td>\n\t\t\t\t\t<td align=\"left\" class=\"");
                                                        out.print(rowClass);
                                                        out.write("\">");
                                                        // The availability number is followed by a percent
                                                        // sign, so 87.5 becomes 87.5 %.
                                                        if (_jspx_meth_c_005fout_005f21(_jspx_th_c_005fforEach_005f3, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f3))
                                                            return;
                                                        out.write(" %</td>\n\t\t\t\t</tr>\n\t\t\t\t");
                                                        // One row per availList element, exactly as with the
                                                        // left loop.
                                                        int evalDoAfterBody = _jspx_th_c_005fforEach_005f3.doAfterBody();
                                                        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                                            break;
                                                    } while (true);
                                                }
                                                // As on the left, the finally block below returns
                                                // the handler, also on this early return.
                                                if (_jspx_th_c_005fforEach_005f3.doEndTag() == Tag.SKIP_PAGE) {
                                                    return;
                                                }
                                            } catch (Throwable _jspx_exception) {
                                                // Unwinds body writers pushed during the right loop
                                                // before passing the throwable to doCatch.
                                                while (_jspx_push_body_count_c_005fforEach_005f3[0]-- > 0)
                                                    out = _jspx_page_context.popBody();
                                                _jspx_th_c_005fforEach_005f3.doCatch(_jspx_exception);
                                            } finally {
                                                _jspx_th_c_005fforEach_005f3.doFinally();
                                                _005fjspx_005ftagPool_005fc_005fforEach_005fvarStatus_005fvar_005fitems.reuse(_jspx_th_c_005fforEach_005f3);
                                            }
                                            out.write("\n\t\t\t\t");
                                            // Pads the right table to ten rows using the Count
                                            // value this loop left behind.
                                            if (_jspx_meth_c_005fif_005f1(_jspx_th_c_005fwhen_005f7, _jspx_page_context))
                                                return;
                                            // Footer link to the report of top call paths by
                                            // availability, opened in a 1000 by 625 window.
                                            out.write("\n\t\t\t\t<tr>\n\t\t\t\t\t<td  align=\"center\" colspan='2' valign=\"middle\" class='widgetRowHeader' style=\"border-top:1px solid #E2EAEC;\">&nbsp;</td>\n\t\t\t\t\t<td  align=\"right\" colspan='1' valign=\"middle\" class='widgetRowHeader' style=\"border-top:1px solid #E2EAEC;\"><a href=\"javascript:openGraphWindow('/reports/ipslaReports.do?operation=topCallPathsByAvailability&selectedTab=Reports','Reports',1000,625);\">");
                                            if (_jspx_meth_fmt_005fmessage_005f14(_jspx_th_c_005fwhen_005f7, _jspx_page_context))
                                                return;
                                            out.write(" &#187;</a>&nbsp;&nbsp;</td>\n\t\t\t\t</tr>\n\n\t\t\t\t");
                                            int evalDoAfterBody = _jspx_th_c_005fwhen_005f7.doAfterBody();
                                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                                break;
                                        } while (true);
                                    }
                                    if (_jspx_th_c_005fwhen_005f7.doEndTag() == Tag.SKIP_PAGE) {
                                        _005fjspx_005ftagPool_005fc_005fwhen_005ftest.reuse(_jspx_th_c_005fwhen_005f7);
                                        return;
                                    }
                                    _005fjspx_005ftagPool_005fc_005fwhen_005ftest.reuse(_jspx_th_c_005fwhen_005f7);
                                    out.write("\n\t\t\t\t");
                                    // No-data placeholder for a missing or empty availList.
                                    if (_jspx_meth_c_005fotherwise_005f6(_jspx_th_c_005fchoose_005f5, _jspx_page_context))
                                        return;
                                    out.write("\n\t\t\t\t");
                                    int evalDoAfterBody = _jspx_th_c_005fchoose_005f5.doAfterBody();
                                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                        break;
                                } while (true);
                            }
                            if (_jspx_th_c_005fchoose_005f5.doEndTag() == Tag.SKIP_PAGE) {
                                _005fjspx_005ftagPool_005fc_005fchoose.reuse(_jspx_th_c_005fchoose_005f5);
                                return;
                            }
                            _005fjspx_005ftagPool_005fc_005fchoose.reuse(_jspx_th_c_005fchoose_005f5);
                            // Closes both panels and opens the row that holds the graphs, one cell
                            // per entry of imgList.
                            out.write("\n</table>\n</td></tr>\n<tr>\n\t");
                            if (_jspx_meth_c_005fforEach_005f6(_jspx_th_c_005fwhen_005f2, _jspx_page_context))
                                return;
                            out.write("\n</tr>\n</table>\n       </td></tr>\n       ");
                            int evalDoAfterBody = _jspx_th_c_005fwhen_005f2.doAfterBody();
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                break;
                        } while (true);
                    }
                    if (_jspx_th_c_005fwhen_005f2.doEndTag() == Tag.SKIP_PAGE) {
                        _005fjspx_005ftagPool_005fc_005fwhen_005ftest.reuse(_jspx_th_c_005fwhen_005f2);
                        return;
                    }
                    _005fjspx_005ftagPool_005fc_005fwhen_005ftest.reuse(_jspx_th_c_005fwhen_005f2);
                    out.write("\n       ");
                    // Runs only when the monitor-count test failed; renders a message row instead
                    // of tables.
                    if (_jspx_meth_c_005fotherwise_005f7(_jspx_th_c_005fchoose_005f1, _jspx_page_context))
                        return;
                    out.write("\n       ");
                    int evalDoAfterBody = _jspx_th_c_005fchoose_005f1.doAfterBody();
                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                } while (true);
            }
            // SKIP_PAGE from the top-level choose ends the request after its handler is returned.
            if (_jspx_th_c_005fchoose_005f1.doEndTag() == Tag.SKIP_PAGE) {
                _005fjspx_005ftagPool_005fc_005fchoose.reuse(_jspx_th_c_005fchoose_005f1);
                return;
            }
            _005fjspx_005ftagPool_005fc_005fchoose.reuse(_jspx_th_c_005fchoose_005f1);
            // Closes the outer layout tables after whichever branch ran.
            out.write("\n</table></td></tr>\n       </table>\n\n");
        } catch (Throwable t) {
            // SkipPageException is a deliberate stop and is swallowed; any other throwable is
            // reported below.
            if (!(t instanceof SkipPageException)){
                out = _jspx_out;
                // Buffered output not yet sent is discarded first, so the error report does not
                // follow a half-drawn page; any IOException from clearing is ignored so that the
                // original error still reaches handlePageException.
                if (out != null && out.getBufferSize() != 0)
                    try { out.clearBuffer(); } catch (IOException e) {}
                // Passes the throwable to the page context's error handling; skipped when the page
                // context was never created.
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
            }
        } finally {
            // Always returns the page context to the factory, also after an early return for
            // SKIP_PAGE; the argument is null when getPageContext failed.
            _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }

    /**
     * Writes the localized header title for the reportHeader key using a body-less fmt:message
     * from the key-only pool; the parent is null because the tag sits at page level. If the bundle
     * lacks the key, fmt:message writes the key between ??? markers instead of failing.
     */
    private boolean _jspx_meth_fmt_005fmessage_005f0(PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        MessageTag _jspx_th_fmt_005fmessage_005f0 = (MessageTag) _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.get(MessageTag.class);
        _jspx_th_fmt_005fmessage_005f0.setPageContext(_jspx_page_context);
        _jspx_th_fmt_005fmessage_005f0.setParent(null);
        _jspx_th_fmt_005fmessage_005f0.setKey("webclient.reports.ipslawan.title.reportHeader");
        _jspx_th_fmt_005fmessage_005f0.doStartTag();
        if (_jspx_th_fmt_005fmessage_005f0.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f0);
            return true;
        }
        _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f0);
        return false;
    }

    /**
     * Header status choice: two when branches and an empty otherwise. The first matching when
     * writes a grey cell with its message; when neither matches, the otherwise writes nothing, so
     * the header row gets no extra cell.
     */
    private boolean _jspx_meth_c_005fchoose_005f0(PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:choose
        ChooseTag _jspx_th_c_005fchoose_005f0 = (ChooseTag) _005fjspx_005ftagPool_005fc_005fchoose.get(ChooseTag.class);
        _jspx_th_c_005fchoose_005f0.setPageContext(_jspx_page_context);
        _jspx_th_c_005fchoose_005f0.setParent(null);
        int _jspx_eval_c_005fchoose_005f0 = _jspx_th_c_005fchoose_005f0.doStartTag();
        if (_jspx_eval_c_005fchoose_005f0 != Tag.SKIP_BODY) {
            do {
                // The expiry branch is tried first, so when both message attributes are set, only
                // the expiry message is shown.
                if (_jspx_meth_c_005fwhen_005f0(_jspx_th_c_005fchoose_005f0, _jspx_page_context))
                    return true;
                out.write("\n\t\t\t\t\t    ");
                if (_jspx_meth_c_005fwhen_005f1(_jspx_th_c_005fchoose_005f0, _jspx_page_context))
                    return true;
                out.write("\n\t\t\t");
                if (_jspx_meth_c_005fotherwise_005f0(_jspx_th_c_005fchoose_005f0, _jspx_page_context))
                    return true;
                // The choose body runs once, so each of its three children is evaluated exactly
                // once per request.
                int evalDoAfterBody = _jspx_th_c_005fchoose_005f0.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (_jspx_th_c_005fchoose_005f0.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fchoose.reuse(_jspx_th_c_005fchoose_005f0);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fchoose.reuse(_jspx_th_c_005fchoose_005f0);
        return false;
    }

    /**
     * Shows the expiry message when showwanexpiryMsg is non-empty and the monitor count is present
     * and above zero; with a count of 0 the header stays silent even if the message key is set.
     */
    private boolean _jspx_meth_c_005fwhen_005f0(JspTag _jspx_th_c_005fchoose_005f0, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:when
        WhenTag _jspx_th_c_005fwhen_005f0 = (WhenTag) _005fjspx_005ftagPool_005fc_005fwhen_005ftest.get(WhenTag.class);
        _jspx_th_c_005fwhen_005f0.setPageContext(_jspx_page_context);
        _jspx_th_c_005fwhen_005f0.setParent((Tag) _jspx_th_c_005fchoose_005f0);
        _jspx_th_c_005fwhen_005f0.setTest("${!empty(showwanexpiryMsg)&&!empty(noOfWANMonitorsInSrc)&&noOfWANMonitorsInSrc>0}");
        int _jspx_eval_c_005fwhen_005f0 = _jspx_th_c_005fwhen_005f0.doStartTag();
        if (_jspx_eval_c_005fwhen_005f0 != Tag.SKIP_BODY) {
            do {
                // Opens a right-aligned grey cell that the formatted message fills.
                out.write("\t    \n\t\t\t\t    <td style=\"margin-left: 5px;color:grey\" align='right' nowrap>        \n\t\t\t\t\t    ");
                if (_jspx_meth_fmt_005fmessage_005f1(_jspx_th_c_005fwhen_005f0, _jspx_page_context))
                    return true;
                out.write("</td>        \n\t\t\t\t\t    ");
                int evalDoAfterBody = _jspx_th_c_005fwhen_005f0.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (_jspx_th_c_005fwhen_005f0.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fwhen_005ftest.reuse(_jspx_th_c_005fwhen_005f0);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fwhen_005ftest.reuse(_jspx_th_c_005fwhen_005f0);
        return false;
    }

    /**
     * Formats a message whose key is the value of showwanexpiryMsg, with one parameter, a bold
     * underlined mail link. The body is buffered so that the nested fmt:param can attach its value
     * to this tag before the end call formats and writes the text.
     */
    private boolean _jspx_meth_fmt_005fmessage_005f1(JspTag _jspx_th_c_005fwhen_005f0, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        MessageTag _jspx_th_fmt_005fmessage_005f1 = (MessageTag) _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey.get(MessageTag.class);
        _jspx_th_fmt_005fmessage_005f1.setPageContext(_jspx_page_context);
        _jspx_th_fmt_005fmessage_005f1.setParent((Tag) _jspx_th_c_005fwhen_005f0);
        // The key is an EL expression, so the bundle key is whatever string the attribute holds at
        // request time.
        _jspx_th_fmt_005fmessage_005f1.setKey("${showwanexpiryMsg}");
        int _jspx_eval_fmt_005fmessage_005f1 = _jspx_th_fmt_005fmessage_005f1.doStartTag();
        if (_jspx_eval_fmt_005fmessage_005f1 != Tag.SKIP_BODY) {
            // A result other than EVAL_BODY_INCLUDE means the tag wants its body buffered: a
            // BodyContent is pushed, out now writes into it, and the handler receives it before
            // the body runs.
            if (_jspx_eval_fmt_005fmessage_005f1 != Tag.EVAL_BODY_INCLUDE) {
                out = _jspx_page_context.pushBody();
                _jspx_th_fmt_005fmessage_005f1.setBodyContent((BodyContent) out);
                _jspx_th_fmt_005fmessage_005f1.doInitBody();
            }
            do {
                // The whitespace written here lands in the buffered body; since the key comes from
                // the attribute, the body text is not used as the key and does not reach the page.
                out.write("    \n\t\t\t\t\t    ");
                if (_jspx_meth_fmt_005fparam_005f0(_jspx_th_fmt_005fmessage_005f1, _jspx_page_context))
                    return true;
                out.write("       \n\t\t\t\t\t    ");
                int evalDoAfterBody = _jspx_th_fmt_005fmessage_005f1.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
            // Pops the buffer so out, and the page context's current writer, point back at the
            // enclosing writer before the end call writes the formatted message.
            if (_jspx_eval_fmt_005fmessage_005f1 != Tag.EVAL_BODY_INCLUDE)
                out = _jspx_page_context.popBody();
        }
        // doEndTag looks up the key, substitutes the collected parameter and writes the result to
        // the restored writer.
        if (_jspx_th_fmt_005fmessage_005f1.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey.reuse(_jspx_th_fmt_005fmessage_005f1);
            return true;
        }
        _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey.reuse(_jspx_th_fmt_005fmessage_005f1);
        return false;
    }

    /**
     * Adds one parameter to the enclosing message: a fixed HTML mail link with inline bold and
     * underline styles. The value holds no EL expression, so it is passed as written, and
     * fmt:message inserts it unescaped, so the link renders as markup.
     */
    private boolean _jspx_meth_fmt_005fparam_005f0(JspTag _jspx_th_fmt_005fmessage_005f1, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  fmt:param
        ParamTag _jspx_th_fmt_005fparam_005f0 = (ParamTag) _005fjspx_005ftagPool_005ffmt_005fparam_005fvalue_005fnobody.get(ParamTag.class);
        _jspx_th_fmt_005fparam_005f0.setPageContext(_jspx_page_context);
        _jspx_th_fmt_005fparam_005f0.setParent((Tag) _jspx_th_fmt_005fmessage_005f1);
        _jspx_th_fmt_005fparam_005f0.setValue("<a style=text-decoration:underline;font-weight:bold; href='mailto:sales@vendor.example' > sales@vendor.example </a>");
        _jspx_th_fmt_005fparam_005f0.doStartTag();
        if (_jspx_th_fmt_005fparam_005f0.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005ffmt_005fparam_005fvalue_005fnobody.reuse(_jspx_th_fmt_005fparam_005f0);
            return true;
        }
        _005fjspx_005ftagPool_005ffmt_005fparam_005fvalue_005fnobody.reuse(_jspx_th_fmt_005fparam_005f0);
        return false;
    }

    /**
     * Second header branch, the monitor-count message, under the same count condition as the
     * first; ChooseTag lets it run only if the expiry branch did not.
     */
    private boolean _jspx_meth_c_005fwhen_005f1(JspTag _jspx_th_c_005fchoose_005f0, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:when
        WhenTag _jspx_th_c_005fwhen_005f1 = (WhenTag) _005fjspx_005ftagPool_005fc_005fwhen_005ftest.get(WhenTag.class);
        _jspx_th_c_005fwhen_005f1.setPageContext(_jspx_page_context);
        _jspx_th_c_005fwhen_005f1.setParent((Tag) _jspx_th_c_005fchoose_005f0);
        _jspx_th_c_005fwhen_005f1.setTest("${!empty(showwanNoOfMonMsg)&&!empty(noOfWANMonitorsInSrc)&&noOfWANMonitorsInSrc>0}");
        int _jspx_eval_c_005fwhen_005f1 = _jspx_th_c_005fwhen_005f1.doStartTag();
        if (_jspx_eval_c_005fwhen_005f1 != Tag.SKIP_BODY) {
            do {
                out.write("\n\t\t\t\t\t    <td style=\"margin-left: 5px;color:grey\" align='right' nowrap>\n\t\t\t\t\t    ");
                if (_jspx_meth_fmt_005fmessage_005f2(_jspx_th_c_005fwhen_005f1, _jspx_page_context))
                    return true;
                out.write("</td>\n\t\t\t\t\t    ");
                int evalDoAfterBody = _jspx_th_c_005fwhen_005f1.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (_jspx_th_c_005fwhen_005f1.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fwhen_005ftest.reuse(_jspx_th_c_005fwhen_005f1);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fwhen_005ftest.reuse(_jspx_th_c_005fwhen_005f1);
        return false;
    }

    /**
     * Formats the message whose key is held in showwanNoOfMonMsg, with two parameters gathered
     * from the buffered body in the order they are added.
     */
    private boolean _jspx_meth_fmt_005fmessage_005f2(JspTag _jspx_th_c_005fwhen_005f1, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        MessageTag _jspx_th_fmt_005fmessage_005f2 = (MessageTag) _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey.get(MessageTag.class);
        _jspx_th_fmt_005fmessage_005f2.setPageContext(_jspx_page_context);
        _jspx_th_fmt_005fmessage_005f2.setParent((Tag) _jspx_th_c_005fwhen_005f1);
        _jspx_th_fmt_005fmessage_005f2.setKey("${showwanNoOfMonMsg}");
        int _jspx_eval_fmt_005fmessage_005f2 = _jspx_th_fmt_005fmessage_005f2.doStartTag();
        if (_jspx_eval_fmt_005fmessage_005f2 != Tag.SKIP_BODY) {
            if (_jspx_eval_fmt_005fmessage_005f2 != Tag.EVAL_BODY_INCLUDE) {
                out = _jspx_page_context.pushBody();
                _jspx_th_fmt_005fmessage_005f2.setBodyContent((BodyContent) out);
                _jspx_th_fmt_005fmessage_005f2.doInitBody();
            }
            do {
                out.write("\n\t\t\t\t\t    ");
                // Parameter order matters: the monitor count added here becomes argument 0 of the
                // pattern and the mail link added next becomes argument 1.
                if (_jspx_meth_fmt_005fparam_005f1(_jspx_th_fmt_005fmessage_005f2, _jspx_page_context))
                    return true;
                out.write("\n\t\t\t\t\t    ");
                if (_jspx_meth_fmt_005fparam_005f2(_jspx_th_fmt_005fmessage_005f2, _jspx_page_context))
                    return true;
                out.write("\n\t\t\t\t            ");
                int evalDoAfterBody = _jspx_th_fmt_005fmessage_005f2.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
            if (_jspx_eval_fmt_005fmessage_005f2 != Tag.EVAL_BODY_INCLUDE)
                out = _jspx_page_context.popBody();
        }
        if (_jspx_th_fmt_005fmessage_005f2.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey.reuse(_jspx_th_fmt_005fmessage_005f2);
            return true;
        }
        _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey.reuse(_jspx_th_fmt_005fmessage_005f2);
        return false;
    }

    /**
     * First parameter: the value of NoOfwanMonitors, evaluated at request time, so an attribute
     * holding 25 fills the pattern's first placeholder with that number.
     */
    private boolean _jspx_meth_fmt_005fparam_005f1(JspTag _jspx_th_fmt_005fmessage_005f2, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  fmt:param
        ParamTag _jspx_th_fmt_005fparam_005f1 = (ParamTag) _005fjspx_005ftagPool_005ffmt_005fparam_005fvalue_005fnobody.get(ParamTag.class);
        _jspx_th_fmt_005fparam_005f1.setPageContext(_jspx_page_context);
        _jspx_th_fmt_005fparam_005f1.setParent((Tag) _jspx_th_fmt_005fmessage_005f2);
        _jspx_th_fmt_005fparam_005f1.setValue("${NoOfwanMonitors}");
        _jspx_th_fmt_005fparam_005f1.doStartTag();
        if (_jspx_th_fmt_005fparam_005f1.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005ffmt_005fparam_005fvalue_005fnobody.reuse(_jspx_th_fmt_005fparam_005f1);
            return true;
        }
        _005fjspx_005ftagPool_005ffmt_005fparam_005fvalue_005fnobody.reuse(_jspx_th_fmt_005fparam_005f1);
        return false;
    }

    /**
     * Second parameter: the same style of fixed mail link as in the expiry message.
     */
    private boolean _jspx_meth_fmt_005fparam_005f2(JspTag _jspx_th_fmt_005fmessage_005f2, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  fmt:param
        ParamTag _jspx_th_fmt_005fparam_005f2 = (ParamTag) _005fjspx_005ftagPool_005ffmt_005fparam_005fvalue_005fnobody.get(ParamTag.class);
        _jspx_th_fmt_005fparam_005f2.setPageContext(_jspx_page_context);
        _jspx_th_fmt_005fparam_005f2.setParent((Tag) _jspx_th_fmt_005fmessage_005f2);
        _jspx_th_fmt_005fparam_005f2.setValue("<a style=text-decoration:underline;font-weight:bold; href='mailto:sales@vendor.example'> sales@vendor.example </a>");
        _jspx_th_fmt_005fparam_005f2.doStartTag();
        if (_jspx_th_fmt_005fparam_005f2.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005ffmt_005fparam_005fvalue_005fnobody.reuse(_jspx_th_fmt_005fparam_005f2);
            return true;
        }
        _005fjspx_005ftagPool_005ffmt_005fparam_005fvalue_005fnobody.reuse(_jspx_th_fmt_005fparam_005f2);
        return false;
    }

    /**
     * Empty otherwise of the header choose, taken from the pool for body-less otherwise tags; it
     * writes nothing and leaves the header row with only the title cell.
     */
    private boolean _jspx_meth_c_005fotherwise_005f0(JspTag _jspx_th_c_005fchoose_005f0, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:otherwise
        OtherwiseTag _jspx_th_c_005fotherwise_005f0 = (OtherwiseTag) _005fjspx_005ftagPool_005fc_005fotherwise_005fnobody.get(OtherwiseTag.class);
        _jspx_th_c_005fotherwise_005f0.setPageContext(_jspx_page_context);
        _jspx_th_c_005fotherwise_005f0.setParent((Tag) _jspx_th_c_005fchoose_005f0);
        _jspx_th_c_005fotherwise_005f0.doStartTag();
        if (_jspx_th_c_005fotherwise_005f0.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fotherwise_005fnobody.reuse(_jspx_th_c_005fotherwise_005f0);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fotherwise_005fnobody.reuse(_jspx_th_c_005fotherwise_005f0);
        return false;
    }

    /**
     * Text of the first action link, from the showallmonitors key; a page-level tag, so it has no
     * parent.
     */
    private boolean _jspx_meth_fmt_005fmessage_005f3(PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        MessageTag _jspx_th_fmt_005fmessage_005f3 = (MessageTag) _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.get(MessageTag.class);
        _jspx_th_fmt_005fmessage_005f3.setPageContext(_jspx_page_context);
        _jspx_th_fmt_005fmessage_005f3.setParent(null);
        _jspx_th_fmt_005fmessage_005f3.setKey("webclient.settings.ipslavoip.showallmonitors");
        _jspx_th_fmt_005fmessage_005f3.doStartTag();
        if (_jspx_th_fmt_005fmessage_005f3.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f3);
            return true;
        }
        _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f3);
        return false;
    }

    /**
     * Text of the second action link, from the configure key.
     */
    private boolean _jspx_meth_fmt_005fmessage_005f4(PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        MessageTag _jspx_th_fmt_005fmessage_005f4 = (MessageTag) _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.get(MessageTag.class);
        _jspx_th_fmt_005fmessage_005f4.setPageContext(_jspx_page_context);
        _jspx_th_fmt_005fmessage_005f4.setParent(null);
        _jspx_th_fmt_005fmessage_005f4.setKey("webclient.settings.ipslawan.configure");
        _jspx_th_fmt_005fmessage_005f4.doStartTag();
        if (_jspx_th_fmt_005fmessage_005f4.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f4);
            return true;
        }
        _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f4);
        return false;
    }

    /**
     * Left panel heading from the LeastPerformingPaths key; its parent is the content when branch
     * that guards both panels.
     */
    private boolean _jspx_meth_fmt_005fmessage_005f5(JspTag _jspx_th_c_005fwhen_005f2, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        MessageTag _jspx_th_fmt_005fmessage_005f5 = (MessageTag) _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.get(MessageTag.class);
        _jspx_th_fmt_005fmessage_005f5.setPageContext(_jspx_page_context);
        _jspx_th_fmt_005fmessage_005f5.setParent((Tag) _jspx_th_c_005fwhen_005f2);
        _jspx_th_fmt_005fmessage_005f5.setKey("ipsla.LeastPerformingPaths");
        _jspx_th_fmt_005fmessage_005f5.doStartTag();
        if (_jspx_th_fmt_005fmessage_005f5.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f5);
            return true;
        }
        _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f5);
        return false;
    }

    /**
     * Prints lastHrTitle after the left heading's dash. c:out escapes XML-sensitive characters by
     * default, so a title containing A<B reaches the page as A&lt;B.
     */
    private boolean _jspx_meth_c_005fout_005f0(JspTag _jspx_th_c_005fwhen_005f2, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f0 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f0.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f0.setParent((Tag) _jspx_th_c_005fwhen_005f2);
        _jspx_th_c_005fout_005f0.setValue("${lastHrTitle}");
        _jspx_th_c_005fout_005f0.doStartTag();
        if (_jspx_th_c_005fout_005f0.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f0);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f0);
        return false;
    }

    /**
     * Caption of the left panel's first column, from the path key that the right panel uses too.
     */
    private boolean _jspx_meth_fmt_005fmessage_005f6(JspTag _jspx_th_c_005fwhen_005f2, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        MessageTag _jspx_th_fmt_005fmessage_005f6 = (MessageTag) _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.get(MessageTag.class);
        _jspx_th_fmt_005fmessage_005f6.setPageContext(_jspx_page_context);
        _jspx_th_fmt_005fmessage_005f6.setParent((Tag) _jspx_th_c_005fwhen_005f2);
        _jspx_th_fmt_005fmessage_005f6.setKey("webclient.ipsla.allnodes.Path");
        _jspx_th_fmt_005fmessage_005f6.doStartTag();
        if (_jspx_th_fmt_005fmessage_005f6.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f6);
            return true;
        }
        _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f6);
        return false;
    }

    /**
     * Caption of the middle column, from the last-hour round-trip time key.
     */
    private boolean _jspx_meth_fmt_005fmessage_005f7(JspTag _jspx_th_c_005fwhen_005f2, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        MessageTag _jspx_th_fmt_005fmessage_005f7 = (MessageTag) _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.get(MessageTag.class);
        _jspx_th_fmt_005fmessage_005f7.setPageContext(_jspx_page_context);
        _jspx_th_fmt_005fmessage_005f7.setParent((Tag) _jspx_th_c_005fwhen_005f2);
        _jspx_th_fmt_005fmessage_005f7.setKey("ipsla.LastHourRTT");
        _jspx_th_fmt_005fmessage_005f7.doStartTag();
        if (_jspx_th_fmt_005fmessage_005f7.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f7);
            return true;
        }
        _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f7);
        return false;
    }

    /**
     * Assigns i.count to Count with no scope given, so it lands in page scope and is still
     * readable after the loop, where the filler test compares it with 10.
     */
    private boolean _jspx_meth_c_005fset_005f0(JspTag _jspx_th_c_005fforEach_005f0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f0)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:set
        SetTag _jspx_th_c_005fset_005f0 = (SetTag) _005fjspx_005ftagPool_005fc_005fset_005fvar_005fvalue_005fnobody.get(SetTag.class);
        _jspx_th_c_005fset_005f0.setPageContext(_jspx_page_context);
        _jspx_th_c_005fset_005f0.setParent((Tag) _jspx_th_c_005fforEach_005f0);
        _jspx_th_c_005fset_005f0.setVar("Count");
        _jspx_th_c_005fset_005f0.setValue("${i.count}");
        _jspx_th_c_005fset_005f0.doStartTag();
        if (_jspx_th_c_005fset_005f0.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fset_005fvar_005fvalue_005fnobody.reuse(_jspx_th_c_005fset_005f0);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fset_005fvar_005fvalue_005fnobody.reuse(_jspx_th_c_005fset_005f0);
        return false;
    }

    /**
     * Writes the current element's PROBE_ID into the details window URL; the value is XML-escaped
     * by c:out.
     */
    private boolean _jspx_meth_c_005fout_005f1(JspTag _jspx_th_c_005fforEach_005f0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f0)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f1 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f1.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f1.setParent((Tag) _jspx_th_c_005fforEach_005f0);
        _jspx_th_c_005fout_005f1.setValue("${eachProbe.PROBE_ID}");
        _jspx_th_c_005fout_005f1.doStartTag();
        if (_jspx_th_c_005fout_005f1.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f1);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f1);
        return false;
    }

    /**
     * Writes the element's SOURCENAME into the link's title attribute; escaping turns a double
     * quote in the name into an entity, so it cannot end the attribute early.
     */
    private boolean _jspx_meth_c_005fout_005f2(JspTag _jspx_th_c_005fforEach_005f0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f0)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f2 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f2.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f2.setParent((Tag) _jspx_th_c_005fforEach_005f0);
        _jspx_th_c_005fout_005f2.setValue("${eachProbe.SOURCENAME}");
        _jspx_th_c_005fout_005f2.doStartTag();
        if (_jspx_th_c_005fout_005f2.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f2);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f2);
        return false;
    }

    /**
     * Writes the element's TARGETNAME after the dash in the title attribute.
     */
    private boolean _jspx_meth_c_005fout_005f3(JspTag _jspx_th_c_005fforEach_005f0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f0)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f3 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f3.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f3.setParent((Tag) _jspx_th_c_005fforEach_005f0);
        _jspx_th_c_005fout_005f3.setValue("${eachProbe.TARGETNAME}");
        _jspx_th_c_005fout_005f3.doStartTag();
        if (_jspx_th_c_005fout_005f3.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f3);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f3);
        return false;
    }

    /**
     * Writes the element's TRIMNAME as the visible start of the link text.
     */
    private boolean _jspx_meth_c_005fout_005f4(JspTag _jspx_th_c_005fforEach_005f0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f0)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f4 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f4.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f4.setParent((Tag) _jspx_th_c_005fforEach_005f0);
        _jspx_th_c_005fout_005f4.setValue("${eachProbe.TRIMNAME}");
        _jspx_th_c_005fout_005f4.doStartTag();
        if (_jspx_th_c_005fout_005f4.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f4);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f4);
        return false;
    }

    /**
     * Writes TARGETNAME again, this time as visible text after the spacer icon; each occurrence in
     * the page is a separate tag call with its own borrowed handler.
     */
    private boolean _jspx_meth_c_005fout_005f5(JspTag _jspx_th_c_005fforEach_005f0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f0)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f5 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f5.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f5.setParent((Tag) _jspx_th_c_005fforEach_005f0);
        _jspx_th_c_005fout_005f5.setValue("${eachProbe.TARGETNAME}");
        _jspx_th_c_005fout_005f5.doStartTag();
        if (_jspx_th_c_005fout_005f5.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f5);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f5);
        return false;
    }

    /**
     * Status bar for a left-panel row: a choose over status 3, status 2 and everything else.
     * ChooseTag stops at the first match, so each row gets exactly one bar.
     */
    private boolean _jspx_meth_c_005fchoose_005f4(JspTag _jspx_th_c_005fforEach_005f0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f0)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:choose
        ChooseTag _jspx_th_c_005fchoose_005f4 = (ChooseTag) _005fjspx_005ftagPool_005fc_005fchoose.get(ChooseTag.class);
        _jspx_th_c_005fchoose_005f4.setPageContext(_jspx_page_context);
        _jspx_th_c_005fchoose_005f4.setParent((Tag) _jspx_th_c_005fforEach_005f0);
        int _jspx_eval_c_005fchoose_005f4 = _jspx_th_c_005fchoose_005f4.doStartTag();
        if (_jspx_eval_c_005fchoose_005f4 != Tag.SKIP_BODY) {
            do {
                // The loop's body-count array is passed down to each nested helper so they all
                // share that loop's counter.
                out.write("\n\t\t\t\t\t\t\t\t");
                if (_jspx_meth_c_005fwhen_005f5(_jspx_th_c_005fchoose_005f4, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f0))
                    return true;
                out.write("\n\t\t\t\t\t\t\t\t");
                if (_jspx_meth_c_005fwhen_005f6(_jspx_th_c_005fchoose_005f4, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f0))
                    return true;
                out.write("\n\t\t\t\t\t\t\t\t");
                if (_jspx_meth_c_005fotherwise_005f2(_jspx_th_c_005fchoose_005f4, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f0))
                    return true;
                out.write("\n\t\t\t\t\t\t\t\t ");
                int evalDoAfterBody = _jspx_th_c_005fchoose_005f4.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (_jspx_th_c_005fchoose_005f4.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fchoose.reuse(_jspx_th_c_005fchoose_005f4);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fchoose.reuse(_jspx_th_c_005fchoose_005f4);
        return false;
    }

    /**
     * Red bar for status 3. EL compares a numeric status with '3' as numbers and a string status
     * as strings, so 3 and "3" both match while "03" does not.
     */
    private boolean _jspx_meth_c_005fwhen_005f5(JspTag _jspx_th_c_005fchoose_005f4, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f0)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:when
        WhenTag _jspx_th_c_005fwhen_005f5 = (WhenTag) _005fjspx_005ftagPool_005fc_005fwhen_005ftest.get(WhenTag.class);
        _jspx_th_c_005fwhen_005f5.setPageContext(_jspx_page_context);
        _jspx_th_c_005fwhen_005f5.setParent((Tag) _jspx_th_c_005fchoose_005f4);
        _jspx_th_c_005fwhen_005f5.setTest("${eachProbe.status=='3'}");
        int _jspx_eval_c_005fwhen_005f5 = _jspx_th_c_005fwhen_005f5.doStartTag();
        if (_jspx_eval_c_005fwhen_005f5 != Tag.SKIP_BODY) {
            do {
                // The red bar is clickable: it opens the round-trip-time SLA violation report for
                // this probe in a 1000 by 625 window.
                out.write("\n\t\t\t\t\t\t\t\t<div class='redBdr' style='cursor:pointer' onclick=\"javascript:openGraphWindow('/reports/ipslaReports.do?operation=icmpEchoSLAViolation&selectedTab=Reports&selectedNode=RttSLAViolation&probeId=");
                if (_jspx_meth_c_005fout_005f6(_jspx_th_c_005fwhen_005f5, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f0))
                    return true;
                out.write("&reportName=RttSLAViolationReport&displayName=ipsla.reports.rttThresholdVoilation','Reports','1000','625')\">\n\t\t\t\t\t\t\t\t\t<div style=\"width:");
                if (_jspx_meth_c_005fout_005f7(_jspx_th_c_005fwhen_005f5, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f0))
                    return true;
                out.write("%; background-color:#C8443F; height:8px; font-size:7px\"></div>\n\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t");
                int evalDoAfterBody = _jspx_th_c_005fwhen_005f5.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (_jspx_th_c_005fwhen_005f5.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fwhen_005ftest.reuse(_jspx_th_c_005fwhen_005f5);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fwhen_005ftest.reuse(_jspx_th_c_005fwhen_005f5);
        return false;
    }

    /**
     * The probe id placed into the violation report URL.
     */
    private boolean _jspx_meth_c_005fout_005f6(JspTag _jspx_th_c_005fwhen_005f5, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f0)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f6 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f6.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f6.setParent((Tag) _jspx_th_c_005fwhen_005f5);
        _jspx_th_c_005fout_005f6.setValue("${eachProbe.PROBE_ID}");
        _jspx_th_c_005fout_005f6.doStartTag();
        if (_jspx_th_c_005fout_005f6.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f6);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f6);
        return false;
    }

    /**
     * imageWidth becomes the inner bar's CSS width in percent, so 40 gives width:40% and the
     * coloured part fills 40% of the bordered box.
     */
    private boolean _jspx_meth_c_005fout_005f7(JspTag _jspx_th_c_005fwhen_005f5, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f0)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f7 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f7.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f7.setParent((Tag) _jspx_th_c_005fwhen_005f5);
        _jspx_th_c_005fout_005f7.setValue("${eachProbe.imageWidth}");
        _jspx_th_c_005fout_005f7.doStartTag();
        if (_jspx_th_c_005fout_005f7.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f7);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f7);
        return false;
    }

    /**
     * Yellow bar for status 2; unlike the red one it has no click handler. ChooseTag lets it run
     * only if the status-3 branch did not match.
     */
    private boolean _jspx_meth_c_005fwhen_005f6(JspTag _jspx_th_c_005fchoose_005f4, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f0)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:when
        WhenTag _jspx_th_c_005fwhen_005f6 = (WhenTag) _005fjspx_005ftagPool_005fc_005fwhen_005ftest.get(WhenTag.class);
        _jspx_th_c_005fwhen_005f6.setPageContext(_jspx_page_context);
        _jspx_th_c_005fwhen_005f6.setParent((Tag) _jspx_th_c_005fchoose_005f4);
        _jspx_th_c_005fwhen_005f6.setTest("${eachProbe.status=='2'}");
        int _jspx_eval_c_005fwhen_005f6 = _jspx_th_c_005fwhen_005f6.doStartTag();
        if (_jspx_eval_c_005fwhen_005f6 != Tag.SKIP_BODY) {
            do {
                out.write("\n\t\t\t\t\t\t\t\t<div class='yellowBdr'>\n\t\t\t\t\t\t\t\t\t<div style=\"width:");
                if (_jspx_meth_c_005fout_005f8(_jspx_th_c_005fwhen_005f6, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f0))
                    return true;
                out.write("%; background-color:#F6F905; height:8px; font-size:7px\"></div>\n\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t");
                int evalDoAfterBody = _jspx_th_c_005fwhen_005f6.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (_jspx_th_c_005fwhen_005f6.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fwhen_005ftest.reuse(_jspx_th_c_005fwhen_005f6);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fwhen_005ftest.reuse(_jspx_th_c_005fwhen_005f6);
        return false;
    }

    /**
     * Width of the yellow bar, with the same percent rule as the red one.
     */
    private boolean _jspx_meth_c_005fout_005f8(JspTag _jspx_th_c_005fwhen_005f6, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f0)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f8 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f8.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f8.setParent((Tag) _jspx_th_c_005fwhen_005f6);
        _jspx_th_c_005fout_005f8.setValue("${eachProbe.imageWidth}");
        _jspx_th_c_005fout_005f8.doStartTag();
        if (_jspx_th_c_005fout_005f8.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f8);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f8);
        return false;
    }

    /**
     * Green bar for any other status, including a missing one, because EL treats a null status as
     * unequal to both '3' and '2'.
     */
    private boolean _jspx_meth_c_005fotherwise_005f2(JspTag _jspx_th_c_005fchoose_005f4, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f0)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:otherwise
        OtherwiseTag _jspx_th_c_005fotherwise_005f2 = (OtherwiseTag) _005fjspx_005ftagPool_005fc_005fotherwise.get(OtherwiseTag.class);
        _jspx_th_c_005fotherwise_005f2.setPageContext(_jspx_page_context);
        _jspx_th_c_005fotherwise_005f2.setParent((Tag) _jspx_th_c_005fchoose_005f4);
        int _jspx_eval_c_005fotherwise_005f2 = _jspx_th_c_005fotherwise_005f2.doStartTag();
        if (_jspx_eval_c_005fotherwise_005f2 != Tag.SKIP_BODY) {
            do {
                out.write("\n\t\t\t\t\t\t\t\t<div class='greenBdr'>\n\t\t\t\t\t\t\t\t\t<div style=\"width:");
                if (_jspx_meth_c_005fout_005f9(_jspx_th_c_005fotherwise_005f2, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f0))
                    return true;
                out.write("%; background-color:#8DC73F; height:8px; font-size:7px;\"></div>\n\t\t\t\t\t\t\t\t</div>\n\t\t\t\t\t\t\t\t");
                int evalDoAfterBody = _jspx_th_c_005fotherwise_005f2.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (_jspx_th_c_005fotherwise_005f2.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fotherwise.reuse(_jspx_th_c_005fotherwise_005f2);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fotherwise.reuse(_jspx_th_c_005fotherwise_005f2);
        return false;
    }

    /**
     * Width of the green bar from the same imageWidth value.
     */
    private boolean _jspx_meth_c_005fout_005f9(JspTag _jspx_th_c_005fotherwise_005f2, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f0)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f9 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f9.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f9.setParent((Tag) _jspx_th_c_005fotherwise_005f2);
        _jspx_th_c_005fout_005f9.setValue("${eachProbe.imageWidth}");
        _jspx_th_c_005fout_005f9.doStartTag();
        if (_jspx_th_c_005fout_005f9.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f9);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f9);
        return false;
    }

    /**
     * The element's AVERAGE value, written before the millisecond unit in the last column.
     */
    private boolean _jspx_meth_c_005fout_005f10(JspTag _jspx_th_c_005fforEach_005f0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f0)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f10 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f10.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f10.setParent((Tag) _jspx_th_c_005fforEach_005f0);
        _jspx_th_c_005fout_005f10.setValue("${eachProbe.AVERAGE}");
        _jspx_th_c_005fout_005f10.doStartTag();
        if (_jspx_th_c_005fout_005f10.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f10);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f10);
        return false;
    }

    /**
     * Localized unit label after the average, from the msec key.
     */
    private boolean _jspx_meth_fmt_005fmessage_005f8(JspTag _jspx_th_c_005fforEach_005f0, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f0)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        MessageTag _jspx_th_fmt_005fmessage_005f8 = (MessageTag) _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.get(MessageTag.class);
        _jspx_th_fmt_005fmessage_005f8.setPageContext(_jspx_page_context);
        _jspx_th_fmt_005fmessage_005f8.setParent((Tag) _jspx_th_c_005fforEach_005f0);
        _jspx_th_fmt_005fmessage_005f8.setKey("webclient.ipsla.rttDashboard.msec");
        _jspx_th_fmt_005fmessage_005f8.doStartTag();
        if (_jspx_th_fmt_005fmessage_005f8.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f8);
            return true;
        }
        _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f8);
        return false;
    }

    /**
     * Pads the left table when Count is below 10. Count was last set to the row count, so 7 rows
     * lead to 3 blank rows and 10 or more rows lead to none. EL returns false when comparing a
     * missing Count, so no filler is written then.
     */
    private boolean _jspx_meth_c_005fif_005f0(JspTag _jspx_th_c_005fwhen_005f3, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:if
        IfTag _jspx_th_c_005fif_005f0 = (IfTag) _005fjspx_005ftagPool_005fc_005fif_005ftest.get(IfTag.class);
        _jspx_th_c_005fif_005f0.setPageContext(_jspx_page_context);
        _jspx_th_c_005fif_005f0.setParent((Tag) _jspx_th_c_005fwhen_005f3);
        _jspx_th_c_005fif_005f0.setTest("${Count < 10}");
        int _jspx_eval_c_005fif_005f0 = _jspx_th_c_005fif_005f0.doStartTag();
        if (_jspx_eval_c_005fif_005f0 != Tag.SKIP_BODY) {
            do {
                out.write("\n\t\t\t\t\t\t");
                if (_jspx_meth_c_005fforEach_005f1(_jspx_th_c_005fif_005f0, _jspx_page_context))
                    return true;
                out.write("\n\t\t\t\t\t\t");
                int evalDoAfterBody = _jspx_th_c_005fif_005f0.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (_jspx_th_c_005fif_005f0.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fif_005ftest.reuse(_jspx_th_c_005fif_005f0);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fif_005ftest.reuse(_jspx_th_c_005fif_005f0);
        return false;
    }

    /**
     * Writes 10 minus Count blank rows: begin 1, step 1 and end ${10-Count}, so Count 7 gives
     * passes 1 to 3 and Count 9 gives one. The loop's varStatus is also named Count, so while it
     * runs the page attribute Count holds a status object instead of the row count.
     */
    private boolean _jspx_meth_c_005fforEach_005f1(JspTag _jspx_th_c_005fif_005f0, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:forEach
        ForEachTag _jspx_th_c_005fforEach_005f1 = (ForEachTag) _005fjspx_005ftagPool_005fc_005fforEach_005fvarStatus_005fstep_005fend_005fbegin.get(ForEachTag.class);
        _jspx_th_c_005fforEach_005f1.setPageContext(_jspx_page_context);
        _jspx_th_c_005fforEach_005f1.setParent((Tag) _jspx_th_c_005fif_005f0);
        _jspx_th_c_005fforEach_005f1.setBegin("1");
        _jspx_th_c_005fforEach_005f1.setEnd("${10-Count}");
        _jspx_th_c_005fforEach_005f1.setStep("1");
        _jspx_th_c_005fforEach_005f1.setVarStatus("Count");
        int[] _jspx_push_body_count_c_005fforEach_005f1 = new int[] { 0 };
        try {
            int _jspx_eval_c_005fforEach_005f1 = _jspx_th_c_005fforEach_005f1.doStartTag();
            if (_jspx_eval_c_005fforEach_005f1 != Tag.SKIP_BODY) {
                do {
                    // Each pass writes one empty three-column row so the panel keeps its height.
                    out.write("\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td  align=\"center\" colspan='3' valign=\"middle\" >&nbsp;</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
                    int evalDoAfterBody = _jspx_th_c_005fforEach_005f1.doAfterBody();
                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                } while (true);
            }
            if (_jspx_th_c_005fforEach_005f1.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
        } catch (Throwable _jspx_exception) {
            // Restores out by popping any body writers pushed inside the filler loop before
            // doCatch sees the throwable.
            while (_jspx_push_body_count_c_005fforEach_005f1[0]-- > 0)
                out = _jspx_page_context.popBody();
            _jspx_th_c_005fforEach_005f1.doCatch(_jspx_exception);
        } finally {
            _jspx_th_c_005fforEach_005f1.doFinally();
            _005fjspx_005ftagPool_005fc_005fforEach_005fvarStatus_005fstep_005fend_005fbegin.reuse(_jspx_th_c_005fforEach_005f1);
        }
        return false;
    }

    /**
     * Text of the left footer link, from the More key.
     */
    private boolean _jspx_meth_fmt_005fmessage_005f9(JspTag _jspx_th_c_005fwhen_005f3, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        MessageTag _jspx_th_fmt_005fmessage_005f9 = (MessageTag) _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.get(MessageTag.class);
        _jspx_th_fmt_005fmessage_005f9.setPageContext(_jspx_page_context);
        _jspx_th_fmt_005fmessage_005f9.setParent((Tag) _jspx_th_c_005fwhen_005f3);
        _jspx_th_fmt_005fmessage_005f9.setKey("More");
        _jspx_th_fmt_005fmessage_005f9.doStartTag();
        if (_jspx_th_fmt_005fmessage_005f9.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f9);
            return true;
        }
        _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f9);
        return false;
    }

    /**
     * No-data branch of the left panel: a localized message row followed by ten blank rows, so an
     * empty panel keeps roughly the height of a full one.
     */
    private boolean _jspx_meth_c_005fotherwise_005f3(JspTag _jspx_th_c_005fchoose_005f2, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:otherwise
        OtherwiseTag _jspx_th_c_005fotherwise_005f3 = (OtherwiseTag) _005fjspx_005ftagPool_005fc_005fotherwise.get(OtherwiseTag.class);
        _jspx_th_c_005fotherwise_005f3.setPageContext(_jspx_page_context);
        _jspx_th_c_005fotherwise_005f3.setParent((Tag) _jspx_th_c_005fchoose_005f2);
        int _jspx_eval_c_005fotherwise_005f3 = _jspx_th_c_005fotherwise_005f3.doStartTag();
        if (_jspx_eval_c_005fotherwise_005f3 != Tag.SKIP_BODY) {
            do {
                out.write("\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td  align=\"center\" colspan='3' valign=\"bottom\" height='25'>");
                if (_jspx_meth_fmt_005fmessage_005f10(_jspx_th_c_005fotherwise_005f3, _jspx_page_context))
                    return true;
                out.write(" </td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
                if (_jspx_meth_c_005fforEach_005f2(_jspx_th_c_005fotherwise_005f3, _jspx_page_context))
                    return true;
                out.write("\n\t\t\t\t\t\t");
                int evalDoAfterBody = _jspx_th_c_005fotherwise_005f3.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (_jspx_th_c_005fotherwise_005f3.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fotherwise.reuse(_jspx_th_c_005fotherwise_005f3);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fotherwise.reuse(_jspx_th_c_005fotherwise_005f3);
        return false;
    }

    /**
     * The no-data message from the Nodata key, shown centred at the bottom of a 25-pixel cell.
     */
    private boolean _jspx_meth_fmt_005fmessage_005f10(JspTag _jspx_th_c_005fotherwise_005f3, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        MessageTag _jspx_th_fmt_005fmessage_005f10 = (MessageTag) _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.get(MessageTag.class);
        _jspx_th_fmt_005fmessage_005f10.setPageContext(_jspx_page_context);
        _jspx_th_fmt_005fmessage_005f10.setParent((Tag) _jspx_th_c_005fotherwise_005f3);
        _jspx_th_fmt_005fmessage_005f10.setKey("ipsla.Nodata");
        _jspx_th_fmt_005fmessage_005f10.doStartTag();
        if (_jspx_th_fmt_005fmessage_005f10.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f10);
            return true;
        }
        _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f10);
        return false;
    }

    /**
     * Exactly ten blank rows, since begin 1, end 10 and step 1 give ten passes regardless of any
     * earlier Count.
     */
    private boolean _jspx_meth_c_005fforEach_005f2(JspTag _jspx_th_c_005fotherwise_005f3, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:forEach
        ForEachTag _jspx_th_c_005fforEach_005f2 = (ForEachTag) _005fjspx_005ftagPool_005fc_005fforEach_005fvarStatus_005fstep_005fend_005fbegin.get(ForEachTag.class);
        _jspx_th_c_005fforEach_005f2.setPageContext(_jspx_page_context);
        _jspx_th_c_005fforEach_005f2.setParent((Tag) _jspx_th_c_005fotherwise_005f3);
        _jspx_th_c_005fforEach_005f2.setBegin("1");
        _jspx_th_c_005fforEach_005f2.setEnd("${10}");
        _jspx_th_c_005fforEach_005f2.setStep("1");
        _jspx_th_c_005fforEach_005f2.setVarStatus("Count");
        int[] _jspx_push_body_count_c_005fforEach_005f2 = new int[] { 0 };
        try {
            int _jspx_eval_c_005fforEach_005f2 = _jspx_th_c_005fforEach_005f2.doStartTag();
            if (_jspx_eval_c_005fforEach_005f2 != Tag.SKIP_BODY) {
                do {
                    out.write("\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td  align=\"center\" colspan='3' valign=\"middle\" >&nbsp;</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");
                    int evalDoAfterBody = _jspx_th_c_005fforEach_005f2.doAfterBody();
                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                } while (true);
            }
            if (_jspx_th_c_005fforEach_005f2.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
        } catch (Throwable _jspx_exception) {
            while (_jspx_push_body_count_c_005fforEach_005f2[0]-- > 0)
                out = _jspx_page_context.popBody();
            _jspx_th_c_005fforEach_005f2.doCatch(_jspx_exception);
        } finally {
            _jspx_th_c_005fforEach_005f2.doFinally();
            _005fjspx_005ftagPool_005fc_005fforEach_005fvarStatus_005fstep_005fend_005fbegin.reuse(_jspx_th_c_005fforEach_005f2);
        }
        return false;
    }

    /**
     * Right panel heading from the LeastAvailablePaths key.
     */
    private boolean _jspx_meth_fmt_005fmessage_005f11(JspTag _jspx_th_c_005fwhen_005f2, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        MessageTag _jspx_th_fmt_005fmessage_005f11 = (MessageTag) _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.get(MessageTag.class);
        _jspx_th_fmt_005fmessage_005f11.setPageContext(_jspx_page_context);
        _jspx_th_fmt_005fmessage_005f11.setParent((Tag) _jspx_th_c_005fwhen_005f2);
        _jspx_th_fmt_005fmessage_005f11.setKey("ipsla.LeastAvailablePaths");
        _jspx_th_fmt_005fmessage_005f11.doStartTag();
        if (_jspx_th_fmt_005fmessage_005f11.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f11);
            return true;
        }
        _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f11);
        return false;
    }

    /**
     * Same lastHrTitle suffix as the left heading, escaped by c:out in the same way.
     */
    private boolean _jspx_meth_c_005fout_005f11(JspTag _jspx_th_c_005fwhen_005f2, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f11 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f11.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f11.setParent((Tag) _jspx_th_c_005fwhen_005f2);
        _jspx_th_c_005fout_005f11.setValue("${lastHrTitle}");
        _jspx_th_c_005fout_005f11.doStartTag();
        if (_jspx_th_c_005fout_005f11.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f11);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f11);
        return false;
    }

    /**
     * First column caption of the right panel, from the same path key as the left panel.
     */
    private boolean _jspx_meth_fmt_005fmessage_005f12(JspTag _jspx_th_c_005fwhen_005f2, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        MessageTag _jspx_th_fmt_005fmessage_005f12 = (MessageTag) _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.get(MessageTag.class);
        _jspx_th_fmt_005fmessage_005f12.setPageContext(_jspx_page_context);
        _jspx_th_fmt_005fmessage_005f12.setParent((Tag) _jspx_th_c_005fwhen_005f2);
        _jspx_th_fmt_005fmessage_005f12.setKey("webclient.ipsla.allnodes.Path");
        _jspx_th_fmt_005fmessage_005f12.doStartTag();
        if (_jspx_th_fmt_005fmessage_005f12.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f12);
            return true;
        }
        _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f12);
        return false;
    }

    /**
     * Middle column caption, from the availability key.
     */
    private boolean _jspx_meth_fmt_005fmessage_005f13(JspTag _jspx_th_c_005fwhen_005f2, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        MessageTag _jspx_th_fmt_005fmessage_005f13 = (MessageTag) _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.get(MessageTag.class);
        _jspx_th_fmt_005fmessage_005f13.setPageContext(_jspx_page_context);
        _jspx_th_fmt_005fmessage_005f13.setParent((Tag) _jspx_th_c_005fwhen_005f2);
        _jspx_th_fmt_005fmessage_005f13.setKey("webclient.ipsla.allnodes.availability");
        _jspx_th_fmt_005fmessage_005f13.doStartTag();
        if (_jspx_th_fmt_005fmessage_005f13.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f13);
            return true;
        }
        _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f13);
        return false;
    }

    /**
     * The same page-scope Count assignment as in the left loop, now tracking the position in
     * availList.
     */
    private boolean _jspx_meth_c_005fset_005f1(JspTag _jspx_th_c_005fforEach_005f3, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f3)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:set
        SetTag _jspx_th_c_005fset_005f1 = (SetTag) _005fjspx_005ftagPool_005fc_005fset_005fvar_005fvalue_005fnobody.get(SetTag.class);
        _jspx_th_c_005fset_005f1.setPageContext(_jspx_page_context);
        _jspx_th_c_005fset_005f1.setParent((Tag) _jspx_th_c_005fforEach_005f3);
        _jspx_th_c_005fset_005f1.setVar("Count");
        _jspx_th_c_005fset_005f1.setValue("${i.count}");
        _jspx_th_c_005fset_005f1.doStartTag();
        if (_jspx_th_c_005fset_005f1.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fset_005fvar_005fvalue_005fnobody.reuse(_jspx_th_c_005fset_005f1);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fset_005fvar_005fvalue_005fnobody.reuse(_jspx_th_c_005fset_005f1);
        return false;
    }

    /**
     * Request-scope assignment of the source name for the truncation scriptlet in the right loop;
     * request scope is used because that scriptlet reads request attributes, not page ones.
     */
    private boolean _jspx_meth_c_005fset_005f2(JspTag _jspx_th_c_005fforEach_005f3, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f3)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:set
        SetTag _jspx_th_c_005fset_005f2 = (SetTag) _005fjspx_005ftagPool_005fc_005fset_005fvar_005fvalue_005fscope_005fnobody.get(SetTag.class);
        _jspx_th_c_005fset_005f2.setPageContext(_jspx_page_context);
        _jspx_th_c_005fset_005f2.setParent((Tag) _jspx_th_c_005fforEach_005f3);
        _jspx_th_c_005fset_005f2.setVar("srcName");
        _jspx_th_c_005fset_005f2.setValue("${eachProbe.SOURCENAME}");
        _jspx_th_c_005fset_005f2.setScope("request");
        _jspx_th_c_005fset_005f2.doStartTag();
        if (_jspx_th_c_005fset_005f2.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fset_005fvar_005fvalue_005fscope_005fnobody.reuse(_jspx_th_c_005fset_005f2);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fset_005fvar_005fvalue_005fscope_005fnobody.reuse(_jspx_th_c_005fset_005f2);
        return false;
    }

    /**
     * The current element's PROBE_ID, inserted into the details snapshot URL for the right panel.
     */
    private boolean _jspx_meth_c_005fout_005f12(JspTag _jspx_th_c_005fforEach_005f3, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f3)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f12 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f12.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f12.setParent((Tag) _jspx_th_c_005fforEach_005f3);
        _jspx_th_c_005fout_005f12.setValue("${eachProbe.PROBE_ID}");
        _jspx_th_c_005fout_005f12.doStartTag();
        if (_jspx_th_c_005fout_005f12.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f12);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f12);
        return false;
    }

    /**
     * SOURCENAME in full in the title attribute, so hovering shows the untrimmed name even when
     * the visible text was shortened.
     */
    private boolean _jspx_meth_c_005fout_005f13(JspTag _jspx_th_c_005fforEach_005f3, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f3)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f13 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f13.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f13.setParent((Tag) _jspx_th_c_005fforEach_005f3);
        _jspx_th_c_005fout_005f13.setValue("${eachProbe.SOURCENAME}");
        _jspx_th_c_005fout_005f13.doStartTag();
        if (_jspx_th_c_005fout_005f13.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f13);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f13);
        return false;
    }

    /**
     * TARGETNAME after the dash in the title attribute.
     */
    private boolean _jspx_meth_c_005fout_005f14(JspTag _jspx_th_c_005fforEach_005f3, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f3)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f14 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f14.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f14.setParent((Tag) _jspx_th_c_005fforEach_005f3);
        _jspx_th_c_005fout_005f14.setValue("${eachProbe.TARGETNAME}");
        _jspx_th_c_005fout_005f14.doStartTag();
        if (_jspx_th_c_005fout_005f14.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f14);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f14);
        return false;
    }

    /**
     * Writes srctrim, the possibly shortened source name set by the scriptlet for this row; a name
     * of 18 characters or fewer appears whole.
     */
    private boolean _jspx_meth_c_005fout_005f15(JspTag _jspx_th_c_005fforEach_005f3, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f3)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f15 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f15.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f15.setParent((Tag) _jspx_th_c_005fforEach_005f3);
        _jspx_th_c_005fout_005f15.setValue("${srctrim}");
        _jspx_th_c_005fout_005f15.doStartTag();
        if (_jspx_th_c_005fout_005f15.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f15);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f15);
        return false;
    }

    /**
     * TARGETNAME again as visible text after the spacer icon.
     */
    private boolean _jspx_meth_c_005fout_005f16(JspTag _jspx_th_c_005fforEach_005f3, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f3)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f16 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f16.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f16.setParent((Tag) _jspx_th_c_005fforEach_005f3);
        _jspx_th_c_005fout_005f16.setValue("${eachProbe.TARGETNAME}");
        _jspx_th_c_005fout_005f16.doStartTag();
        if (_jspx_th_c_005fout_005f16.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f16);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f16);
        return false;
    }

    /**
     * Status bar for a right-panel row, with the same three-way rule as the left panel but sized
     * by Availability.
     */
    private boolean _jspx_meth_c_005fchoose_005f7(JspTag _jspx_th_c_005fforEach_005f3, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f3)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:choose
        ChooseTag _jspx_th_c_005fchoose_005f7 = (ChooseTag) _005fjspx_005ftagPool_005fc_005fchoose.get(ChooseTag.class);
        _jspx_th_c_005fchoose_005f7.setPageContext(_jspx_page_context);
        _jspx_th_c_005fchoose_005f7.setParent((Tag) _jspx_th_c_005fforEach_005f3);
        int _jspx_eval_c_005fchoose_005f7 = _jspx_th_c_005fchoose_005f7.doStartTag();
        if (_jspx_eval_c_005fchoose_005f7 != Tag.SKIP_BODY) {
            do {
                // Same pass-down of the loop's body-count array as in the left bar helper.
                out.write("\n\t\t\t\t\t\t");
                if (_jspx_meth_c_005fwhen_005f9(_jspx_th_c_005fchoose_005f7, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f3))
                    return true;
                out.write("\n\t\t\t\t\t\t");
                if (_jspx_meth_c_005fwhen_005f10(_jspx_th_c_005fchoose_005f7, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f3))
                    return true;
                out.write("\n\t\t\t\t\t\t");
                if (_jspx_meth_c_005fotherwise_005f5(_jspx_th_c_005fchoose_005f7, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f3))
                    return true;
                out.write("\n\t\t\t\t\t\t");
                int evalDoAfterBody = _jspx_th_c_005fchoose_005f7.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (_jspx_th_c_005fchoose_005f7.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fchoose.reuse(_jspx_th_c_005fchoose_005f7);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fchoose.reuse(_jspx_th_c_005fchoose_005f7);
        return false;
    }

    /**
     * Red bar for status 3, clickable: it opens the availability error history report for this
     * probe in a 1000 by 625 window.
     */
    private boolean _jspx_meth_c_005fwhen_005f9(JspTag _jspx_th_c_005fchoose_005f7, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f3)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:when
        WhenTag _jspx_th_c_005fwhen_005f9 = (WhenTag) _005fjspx_005ftagPool_005fc_005fwhen_005ftest.get(WhenTag.class);
        _jspx_th_c_005fwhen_005f9.setPageContext(_jspx_page_context);
        _jspx_th_c_005fwhen_005f9.setParent((Tag) _jspx_th_c_005fchoose_005f7);
        _jspx_th_c_005fwhen_005f9.setTest("${eachProbe.status=='3'}");
        int _jspx_eval_c_005fwhen_005f9 = _jspx_th_c_005fwhen_005f9.doStartTag();
        if (_jspx_eval_c_005fwhen_005f9 != Tag.SKIP_BODY) {
            do {
                out.write("\n\t\t\t\t\t\t<div class='redBdr'  style='cursor:pointer' onclick=\"javascript:openGraphWindow('/reports/ipslaReports.do?operation=icmpEchoErrorsHistory&probeId=");
                if (_jspx_meth_c_005fout_005f17(_jspx_th_c_005fwhen_005f9, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f3))
                    return true;
                out.write("&selectedTab=Reports&selectedNode=IcmpErrorHistory&reportName=IcmpErrorHistory&displayName=webclient.reports.ipslaicmp.title.availerrors','Reports','1000','625')\">\n\t\t\t\t\t\t\t<div style=\"width:");
                if (_jspx_meth_c_005fout_005f18(_jspx_th_c_005fwhen_005f9, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f3))
                    return true;
                out.write("%; background-color:#C8443F; height:8px; font-size:7px\"></div>\n\t\t\t\t\t\t</div>\n\t\t\t\t\t\t");
                int evalDoAfterBody = _jspx_th_c_005fwhen_005f9.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (_jspx_th_c_005fwhen_005f9.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fwhen_005ftest.reuse(_jspx_th_c_005fwhen_005f9);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fwhen_005ftest.reuse(_jspx_th_c_005fwhen_005f9);
        return false;
    }

    /**
     * The probe id placed into the error history report URL.
     */
    private boolean _jspx_meth_c_005fout_005f17(JspTag _jspx_th_c_005fwhen_005f9, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f3)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f17 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f17.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f17.setParent((Tag) _jspx_th_c_005fwhen_005f9);
        _jspx_th_c_005fout_005f17.setValue("${eachProbe.PROBE_ID}");
        _jspx_th_c_005fout_005f17.doStartTag();
        if (_jspx_th_c_005fout_005f17.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f17);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f17);
        return false;
    }

    /**
     * Availability becomes the bar width in percent, so 87.5 gives width:87.5%.
     */
    private boolean _jspx_meth_c_005fout_005f18(JspTag _jspx_th_c_005fwhen_005f9, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f3)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f18 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f18.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f18.setParent((Tag) _jspx_th_c_005fwhen_005f9);
        _jspx_th_c_005fout_005f18.setValue("${eachProbe.Availability}");
        _jspx_th_c_005fout_005f18.doStartTag();
        if (_jspx_th_c_005fout_005f18.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f18);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f18);
        return false;
    }

    /**
     * Yellow, non-clickable bar for status 2, reached only when the status-3 branch did not match.
     */
    private boolean _jspx_meth_c_005fwhen_005f10(JspTag _jspx_th_c_005fchoose_005f7, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f3)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:when
        WhenTag _jspx_th_c_005fwhen_005f10 = (WhenTag) _005fjspx_005ftagPool_005fc_005fwhen_005ftest.get(WhenTag.class);
        _jspx_th_c_005fwhen_005f10.setPageContext(_jspx_page_context);
        _jspx_th_c_005fwhen_005f10.setParent((Tag) _jspx_th_c_005fchoose_005f7);
        _jspx_th_c_005fwhen_005f10.setTest("${eachProbe.status=='2'}");
        int _jspx_eval_c_005fwhen_005f10 = _jspx_th_c_005fwhen_005f10.doStartTag();
        if (_jspx_eval_c_005fwhen_005f10 != Tag.SKIP_BODY) {
            do {
                out.write("\n\t\t\t\t\t\t<div class='yellowBdr'>\n\t\t\t\t\t\t\t<div style=\"width:");
                if (_jspx_meth_c_005fout_005f19(_jspx_th_c_005fwhen_005f10, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f3))
                    return true;
                out.write("%; background-color:#F6F905; height:8px; font-size:7px\"></div>\n\t\t\t\t\t\t</div>\n\t\t\t\t\t\t");
                int evalDoAfterBody = _jspx_th_c_005fwhen_005f10.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (_jspx_th_c_005fwhen_005f10.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fwhen_005ftest.reuse(_jspx_th_c_005fwhen_005f10);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fwhen_005ftest.reuse(_jspx_th_c_005fwhen_005f10);
        return false;
    }

    /**
     * Width of the yellow bar from Availability.
     */
    private boolean _jspx_meth_c_005fout_005f19(JspTag _jspx_th_c_005fwhen_005f10, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f3)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f19 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f19.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f19.setParent((Tag) _jspx_th_c_005fwhen_005f10);
        _jspx_th_c_005fout_005f19.setValue("${eachProbe.Availability}");
        _jspx_th_c_005fout_005f19.doStartTag();
        if (_jspx_th_c_005fout_005f19.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f19);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f19);
        return false;
    }

    /**
     * Green bar for any other or missing status.
     */
    private boolean _jspx_meth_c_005fotherwise_005f5(JspTag _jspx_th_c_005fchoose_005f7, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f3)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:otherwise
        OtherwiseTag _jspx_th_c_005fotherwise_005f5 = (OtherwiseTag) _005fjspx_005ftagPool_005fc_005fotherwise.get(OtherwiseTag.class);
        _jspx_th_c_005fotherwise_005f5.setPageContext(_jspx_page_context);
        _jspx_th_c_005fotherwise_005f5.setParent((Tag) _jspx_th_c_005fchoose_005f7);
        int _jspx_eval_c_005fotherwise_005f5 = _jspx_th_c_005fotherwise_005f5.doStartTag();
        if (_jspx_eval_c_005fotherwise_005f5 != Tag.SKIP_BODY) {
            do {
                out.write("\n\t\t\t\t\t\t<div class='greenBdr'>\n\t\t\t\t\t\t\t<div style=\"width:");
                if (_jspx_meth_c_005fout_005f20(_jspx_th_c_005fotherwise_005f5, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f3))
                    return true;
                out.write("%; background-color:#8DC73F; height:8px; font-size:7px;\"></div>\n\t\t\t\t\t\t</div>\n\t\t\t\t\t\t");
                int evalDoAfterBody = _jspx_th_c_005fotherwise_005f5.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (_jspx_th_c_005fotherwise_005f5.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fotherwise.reuse(_jspx_th_c_005fotherwise_005f5);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fotherwise.reuse(_jspx_th_c_005fotherwise_005f5);
        return false;
    }

    /**
     * Width of the green bar from Availability.
     */
    private boolean _jspx_meth_c_005fout_005f20(JspTag _jspx_th_c_005fotherwise_005f5, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f3)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f20 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f20.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f20.setParent((Tag) _jspx_th_c_005fotherwise_005f5);
        _jspx_th_c_005fout_005f20.setValue("${eachProbe.Availability}");
        _jspx_th_c_005fout_005f20.doStartTag();
        if (_jspx_th_c_005fout_005f20.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f20);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f20);
        return false;
    }

    /**
     * The Availability number for the last column; the caller appends the percent sign.
     */
    private boolean _jspx_meth_c_005fout_005f21(JspTag _jspx_th_c_005fforEach_005f3, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f3)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f21 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f21.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f21.setParent((Tag) _jspx_th_c_005fforEach_005f3);
        _jspx_th_c_005fout_005f21.setValue("${eachProbe.Availability}");
        _jspx_th_c_005fout_005f21.doStartTag();
        if (_jspx_th_c_005fout_005f21.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f21);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f21);
        return false;
    }

    /**
     * Right-panel filler, with the same Count test as the left one but using the count left by the
     * availList loop.
     */
    private boolean _jspx_meth_c_005fif_005f1(JspTag _jspx_th_c_005fwhen_005f7, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:if
        IfTag _jspx_th_c_005fif_005f1 = (IfTag) _005fjspx_005ftagPool_005fc_005fif_005ftest.get(IfTag.class);
        _jspx_th_c_005fif_005f1.setPageContext(_jspx_page_context);
        _jspx_th_c_005fif_005f1.setParent((Tag) _jspx_th_c_005fwhen_005f7);
        _jspx_th_c_005fif_005f1.setTest("${Count < 10}");
        int _jspx_eval_c_005fif_005f1 = _jspx_th_c_005fif_005f1.doStartTag();
        if (_jspx_eval_c_005fif_005f1 != Tag.SKIP_BODY) {
            do {
                out.write("\n\t\t\t\t");
                if (_jspx_meth_c_005fforEach_005f4(_jspx_th_c_005fif_005f1, _jspx_page_context))
                    return true;
                out.write("\n\t\t\t\t");
                int evalDoAfterBody = _jspx_th_c_005fif_005f1.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (_jspx_th_c_005fif_005f1.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fif_005ftest.reuse(_jspx_th_c_005fif_005f1);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fif_005ftest.reuse(_jspx_th_c_005fif_005f1);
        return false;
    }

    /**
     * Right-panel blank rows, 10 minus Count of them; with Count 4 that is six rows.
     */
    private boolean _jspx_meth_c_005fforEach_005f4(JspTag _jspx_th_c_005fif_005f1, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:forEach
        ForEachTag _jspx_th_c_005fforEach_005f4 = (ForEachTag) _005fjspx_005ftagPool_005fc_005fforEach_005fvarStatus_005fstep_005fend_005fbegin.get(ForEachTag.class);
        _jspx_th_c_005fforEach_005f4.setPageContext(_jspx_page_context);
        _jspx_th_c_005fforEach_005f4.setParent((Tag) _jspx_th_c_005fif_005f1);
        _jspx_th_c_005fforEach_005f4.setBegin("1");
        _jspx_th_c_005fforEach_005f4.setEnd("${10-Count}");
        _jspx_th_c_005fforEach_005f4.setStep("1");
        _jspx_th_c_005fforEach_005f4.setVarStatus("Count");
        int[] _jspx_push_body_count_c_005fforEach_005f4 = new int[] { 0 };
        try {
            int _jspx_eval_c_005fforEach_005f4 = _jspx_th_c_005fforEach_005f4.doStartTag();
            if (_jspx_eval_c_005fforEach_005f4 != Tag.SKIP_BODY) {
                do {
                    out.write("\n\t\t\t\t<tr>\n\t\t\t\t\t<td  align=\"center\" colspan='3' valign=\"middle\" >&nbsp;</td>\n\t\t\t\t</tr>\n\t\t\t\t");
                    int evalDoAfterBody = _jspx_th_c_005fforEach_005f4.doAfterBody();
                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                } while (true);
            }
            if (_jspx_th_c_005fforEach_005f4.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
        } catch (Throwable _jspx_exception) {
            // Restores out by popping any body writers pushed inside this filler loop before
            // doCatch sees the throwable.
            while (_jspx_push_body_count_c_005fforEach_005f4[0]-- > 0)
                out = _jspx_page_context.popBody();
            _jspx_th_c_005fforEach_005f4.doCatch(_jspx_exception);
        } finally {
            _jspx_th_c_005fforEach_005f4.doFinally();
            _005fjspx_005ftagPool_005fc_005fforEach_005fvarStatus_005fstep_005fend_005fbegin.reuse(_jspx_th_c_005fforEach_005f4);
        }
        return false;
    }

    /**
     * Text of the right footer link, from the More key.
     */
    private boolean _jspx_meth_fmt_005fmessage_005f14(JspTag _jspx_th_c_005fwhen_005f7, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        MessageTag _jspx_th_fmt_005fmessage_005f14 = (MessageTag) _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.get(MessageTag.class);
        _jspx_th_fmt_005fmessage_005f14.setPageContext(_jspx_page_context);
        _jspx_th_fmt_005fmessage_005f14.setParent((Tag) _jspx_th_c_005fwhen_005f7);
        _jspx_th_fmt_005fmessage_005f14.setKey("More");
        _jspx_th_fmt_005fmessage_005f14.doStartTag();
        if (_jspx_th_fmt_005fmessage_005f14.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f14);
            return true;
        }
        _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f14);
        return false;
    }

    /**
     * No-data branch of the right panel: a message row followed by ten blank rows.
     */
    private boolean _jspx_meth_c_005fotherwise_005f6(JspTag _jspx_th_c_005fchoose_005f5, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:otherwise
        OtherwiseTag _jspx_th_c_005fotherwise_005f6 = (OtherwiseTag) _005fjspx_005ftagPool_005fc_005fotherwise.get(OtherwiseTag.class);
        _jspx_th_c_005fotherwise_005f6.setPageContext(_jspx_page_context);
        _jspx_th_c_005fotherwise_005f6.setParent((Tag) _jspx_th_c_005fchoose_005f5);
        int _jspx_eval_c_005fotherwise_005f6 = _jspx_th_c_005fotherwise_005f6.doStartTag();
        if (_jspx_eval_c_005fotherwise_005f6 != Tag.SKIP_BODY) {
            do {
                out.write("\n\t\t\t\t<tr>\n\t\t\t\t\t<td  align=\"center\" colspan='3' valign=\"bottom\" height='25' >");
                if (_jspx_meth_fmt_005fmessage_005f15(_jspx_th_c_005fotherwise_005f6, _jspx_page_context))
                    return true;
                out.write(" </td>\n\t\t\t\t</tr>\n\t\t\t\t");
                if (_jspx_meth_c_005fforEach_005f5(_jspx_th_c_005fotherwise_005f6, _jspx_page_context))
                    return true;
                out.write("\n\t\t\t\t");
                int evalDoAfterBody = _jspx_th_c_005fotherwise_005f6.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (_jspx_th_c_005fotherwise_005f6.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fotherwise.reuse(_jspx_th_c_005fotherwise_005f6);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fotherwise.reuse(_jspx_th_c_005fotherwise_005f6);
        return false;
    }

    /**
     * The no-data message for the right panel, from the same Nodata key.
     */
    private boolean _jspx_meth_fmt_005fmessage_005f15(JspTag _jspx_th_c_005fotherwise_005f6, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        MessageTag _jspx_th_fmt_005fmessage_005f15 = (MessageTag) _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.get(MessageTag.class);
        _jspx_th_fmt_005fmessage_005f15.setPageContext(_jspx_page_context);
        _jspx_th_fmt_005fmessage_005f15.setParent((Tag) _jspx_th_c_005fotherwise_005f6);
        _jspx_th_fmt_005fmessage_005f15.setKey("ipsla.Nodata");
        _jspx_th_fmt_005fmessage_005f15.doStartTag();
        if (_jspx_th_fmt_005fmessage_005f15.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f15);
            return true;
        }
        _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f15);
        return false;
    }

    /**
     * Exactly ten blank rows for the empty right panel.
     */
    private boolean _jspx_meth_c_005fforEach_005f5(JspTag _jspx_th_c_005fotherwise_005f6, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:forEach
        ForEachTag _jspx_th_c_005fforEach_005f5 = (ForEachTag) _005fjspx_005ftagPool_005fc_005fforEach_005fvarStatus_005fstep_005fend_005fbegin.get(ForEachTag.class);
        _jspx_th_c_005fforEach_005f5.setPageContext(_jspx_page_context);
        _jspx_th_c_005fforEach_005f5.setParent((Tag) _jspx_th_c_005fotherwise_005f6);
        _jspx_th_c_005fforEach_005f5.setBegin("1");
        _jspx_th_c_005fforEach_005f5.setEnd("${10}");
        _jspx_th_c_005fforEach_005f5.setStep("1");
        _jspx_th_c_005fforEach_005f5.setVarStatus("Count");
        int[] _jspx_push_body_count_c_005fforEach_005f5 = new int[] { 0 };
        try {
            int _jspx_eval_c_005fforEach_005f5 = _jspx_th_c_005fforEach_005f5.doStartTag();
            if (_jspx_eval_c_005fforEach_005f5 != Tag.SKIP_BODY) {
                do {
                    out.write("\n\t\t\t\t<tr>\n\t\t\t\t\t<td  align=\"center\" colspan='3' valign=\"middle\" >&nbsp;</td>\n\t\t\t\t</tr>\n\t\t\t\t");
                    int evalDoAfterBody = _jspx_th_c_005fforEach_005f5.doAfterBody();
                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                } while (true);
            }
            if (_jspx_th_c_005fforEach_005f5.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
        } catch (Throwable _jspx_exception) {
            while (_jspx_push_body_count_c_005fforEach_005f5[0]-- > 0)
                out = _jspx_page_context.popBody();
            _jspx_th_c_005fforEach_005f5.doCatch(_jspx_exception);
        } finally {
            _jspx_th_c_005fforEach_005f5.doFinally();
            _005fjspx_005ftagPool_005fc_005fforEach_005fvarStatus_005fstep_005fend_005fbegin.reuse(_jspx_th_c_005fforEach_005f5);
        }
        return false;
    }

    /**
     * Graph row: for each element of imgList, writes a cell with a header showing the period from
     * startTime to endTime, the graph image with an image map of the same name, a y-axis label
     * image and an optional legend image, followed by an empty spacer cell. All cells go into one
     * table row, so graphs sit side by side; a missing or empty imgList leaves the row empty.
     */
    private boolean _jspx_meth_c_005fforEach_005f6(JspTag _jspx_th_c_005fwhen_005f2, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:forEach
        ForEachTag _jspx_th_c_005fforEach_005f6 = (ForEachTag) _005fjspx_005ftagPool_005fc_005fforEach_005fvar_005fitems.get(ForEachTag.class);
        _jspx_th_c_005fforEach_005f6.setPageContext(_jspx_page_context);
        _jspx_th_c_005fforEach_005f6.setParent((Tag) _jspx_th_c_005fwhen_005f2);
        _jspx_th_c_005fforEach_005f6.setVar("imgProps");
        _jspx_th_c_005fforEach_005f6.setItems("${imgList}");
        int[] _jspx_push_body_count_c_005fforEach_005f6 = new int[] { 0 };
        try {
            int _jspx_eval_c_005fforEach_005f6 = _jspx_th_c_005fforEach_005f6.doStartTag();
            if (_jspx_eval_c_005fforEach_005f6 != Tag.SKIP_BODY) {
                do {
                    // The header line uses header2 styling, and a grey span holds the bracketed
                    // start and end of the period.
                    out.write("\n\t<td style='padding-top:15px' valign=\"top\">\n\t<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" align=\"center\" valign=\"top\" >\n\t\t<tr> <td colspan=\"2\" align=\"left\" valign=\"center\" height=\"25\" class=\"tabsBtmLine\">\n\t\t\t\t<span class=\"header2\">");
                    if (_jspx_meth_c_005fout_005f22(_jspx_th_c_005fforEach_005f6, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f6))
                        return true;
                    out.write("</span><span class=\"txtGlobal\" style=\"color: rgb(153, 1\n\t\t\t\t\t53, 153);\">  (");
                    if (_jspx_meth_c_005fout_005f23(_jspx_th_c_005fforEach_005f6, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f6))
                        return true;
                    out.write(" - ");
                    if (_jspx_meth_c_005fout_005f24(_jspx_th_c_005fforEach_005f6, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f6))
                        return true;
                    out.write(")</span></td></tr>\n\n\t\t<tr><td align=\"left\" valign=\"top\" style='padding-top:5px'>\n\t\t\t\t<img src=\"/temp/");
                    if (_jspx_meth_c_005fout_005f25(_jspx_th_c_005fforEach_005f6, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f6))
                        return true;
                    out.write("\" width=100%  border=0 usemap=\"#");
                    if (_jspx_meth_c_005fout_005f26(_jspx_th_c_005fforEach_005f6, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f6))
                        return true;
                    out.write("\" ></td>\n\t\t\t<td align=\"left\" valign=\"top\" style='padding-top:5px' ><img src=\"");
                    if (_jspx_meth_c_005fout_005f27(_jspx_th_c_005fforEach_005f6, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f6))
                        return true;
                    out.write("\" border=0  /> </td>\n\t\t</tr>\n\t\t<tr> <td align=\"center\" height=\"20\" valign=\"center\">\n\t\t\t\t");
                    if (_jspx_meth_c_005fif_005f2(_jspx_th_c_005fforEach_005f6, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f6))
                        return true;
                    out.write("</td>\n\t\t\t<td align=\"center\" height=\"20\" valign=\"center\"></td>\n\t\t</tr>\n\t</table>\n</td>\n<td></td>\n");
                    int evalDoAfterBody = _jspx_th_c_005fforEach_005f6.doAfterBody();
                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                } while (true);
            }
            if (_jspx_th_c_005fforEach_005f6.doEndTag() == Tag.SKIP_PAGE) {
                return true;
            }
        } catch (Throwable _jspx_exception) {
            // Unwinds body writers pushed inside the graph loop before the throwable reaches
            // doCatch.
            while (_jspx_push_body_count_c_005fforEach_005f6[0]-- > 0)
                out = _jspx_page_context.popBody();
            _jspx_th_c_005fforEach_005f6.doCatch(_jspx_exception);
        } finally {
            _jspx_th_c_005fforEach_005f6.doFinally();
            _005fjspx_005ftagPool_005fc_005fforEach_005fvar_005fitems.reuse(_jspx_th_c_005fforEach_005f6);
        }
        return false;
    }

    /**
     * GraphHeader of the current image entry, escaped by c:out.
     */
    private boolean _jspx_meth_c_005fout_005f22(JspTag _jspx_th_c_005fforEach_005f6, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f6)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f22 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f22.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f22.setParent((Tag) _jspx_th_c_005fforEach_005f6);
        _jspx_th_c_005fout_005f22.setValue("${imgProps.GraphHeader}");
        _jspx_th_c_005fout_005f22.doStartTag();
        if (_jspx_th_c_005fout_005f22.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f22);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f22);
        return false;
    }

    /**
     * startTime comes from a scoped attribute, not from the image entry, so every graph shows the
     * same period start.
     */
    private boolean _jspx_meth_c_005fout_005f23(JspTag _jspx_th_c_005fforEach_005f6, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f6)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f23 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f23.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f23.setParent((Tag) _jspx_th_c_005fforEach_005f6);
        _jspx_th_c_005fout_005f23.setValue("${startTime}");
        _jspx_th_c_005fout_005f23.doStartTag();
        if (_jspx_th_c_005fout_005f23.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f23);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f23);
        return false;
    }

    /**
     * endTime is likewise shared by all graphs in the row.
     */
    private boolean _jspx_meth_c_005fout_005f24(JspTag _jspx_th_c_005fforEach_005f6, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f6)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f24 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f24.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f24.setParent((Tag) _jspx_th_c_005fforEach_005f6);
        _jspx_th_c_005fout_005f24.setValue("${endTime}");
        _jspx_th_c_005fout_005f24.doStartTag();
        if (_jspx_th_c_005fout_005f24.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f24);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f24);
        return false;
    }

    /**
     * graphPath names an image under the /temp/ path, so an entry whose graphPath is rtt.png is
     * requested as /temp/rtt.png.
     */
    private boolean _jspx_meth_c_005fout_005f25(JspTag _jspx_th_c_005fforEach_005f6, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f6)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f25 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f25.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f25.setParent((Tag) _jspx_th_c_005fforEach_005f6);
        _jspx_th_c_005fout_005f25.setValue("${imgProps.graphPath}");
        _jspx_th_c_005fout_005f25.doStartTag();
        if (_jspx_th_c_005fout_005f25.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f25);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f25);
        return false;
    }

    /**
     * The same graphPath is reused as the usemap name, so each image refers to a map named after
     * its file.
     */
    private boolean _jspx_meth_c_005fout_005f26(JspTag _jspx_th_c_005fforEach_005f6, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f6)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f26 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f26.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f26.setParent((Tag) _jspx_th_c_005fforEach_005f6);
        _jspx_th_c_005fout_005f26.setValue("${imgProps.graphPath}");
        _jspx_th_c_005fout_005f26.doStartTag();
        if (_jspx_th_c_005fout_005f26.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f26);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f26);
        return false;
    }

    /**
     * YaxisLabel is used as an image source, shown to the right of the graph.
     */
    private boolean _jspx_meth_c_005fout_005f27(JspTag _jspx_th_c_005fforEach_005f6, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f6)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f27 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f27.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f27.setParent((Tag) _jspx_th_c_005fforEach_005f6);
        _jspx_th_c_005fout_005f27.setValue("${imgProps.YaxisLabel}");
        _jspx_th_c_005fout_005f27.doStartTag();
        if (_jspx_th_c_005fout_005f27.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f27);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f27);
        return false;
    }

    /**
     * Writes a legend image only when the entry's Legend is non-empty; otherwise the cell under
     * the graph stays blank.
     */
    private boolean _jspx_meth_c_005fif_005f2(JspTag _jspx_th_c_005fforEach_005f6, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f6)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:if
        IfTag _jspx_th_c_005fif_005f2 = (IfTag) _005fjspx_005ftagPool_005fc_005fif_005ftest.get(IfTag.class);
        _jspx_th_c_005fif_005f2.setPageContext(_jspx_page_context);
        _jspx_th_c_005fif_005f2.setParent((Tag) _jspx_th_c_005fforEach_005f6);
        _jspx_th_c_005fif_005f2.setTest("${!empty imgProps.Legend}");
        int _jspx_eval_c_005fif_005f2 = _jspx_th_c_005fif_005f2.doStartTag();
        if (_jspx_eval_c_005fif_005f2 != Tag.SKIP_BODY) {
            do {
                out.write("\n\t\t\t\t<img src=\"");
                if (_jspx_meth_c_005fout_005f28(_jspx_th_c_005fif_005f2, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f6))
                    return true;
                out.write("\"  />");
                int evalDoAfterBody = _jspx_th_c_005fif_005f2.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (_jspx_th_c_005fif_005f2.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fif_005ftest.reuse(_jspx_th_c_005fif_005f2);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fif_005ftest.reuse(_jspx_th_c_005fif_005f2);
        return false;
    }

    /**
     * The Legend value used as the legend image source.
     */
    private boolean _jspx_meth_c_005fout_005f28(JspTag _jspx_th_c_005fif_005f2, PageContext _jspx_page_context, int[] _jspx_push_body_count_c_005fforEach_005f6)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:out
        OutTag _jspx_th_c_005fout_005f28 = (OutTag) _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.get(OutTag.class);
        _jspx_th_c_005fout_005f28.setPageContext(_jspx_page_context);
        _jspx_th_c_005fout_005f28.setParent((Tag) _jspx_th_c_005fif_005f2);
        _jspx_th_c_005fout_005f28.setValue("${imgProps.Legend}");
        _jspx_th_c_005fout_005f28.doStartTag();
        if (_jspx_th_c_005fout_005f28.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f28);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fout_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f28);
        return false;
    }

    /**
     * Shown when the monitor-count test failed: one padded cell holding a message chosen by a
     * nested choose.
     */
    private boolean _jspx_meth_c_005fotherwise_005f7(JspTag _jspx_th_c_005fchoose_005f1, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:otherwise
        OtherwiseTag _jspx_th_c_005fotherwise_005f7 = (OtherwiseTag) _005fjspx_005ftagPool_005fc_005fotherwise.get(OtherwiseTag.class);
        _jspx_th_c_005fotherwise_005f7.setPageContext(_jspx_page_context);
        _jspx_th_c_005fotherwise_005f7.setParent((Tag) _jspx_th_c_005fchoose_005f1);
        int _jspx_eval_c_005fotherwise_005f7 = _jspx_th_c_005fotherwise_005f7.doStartTag();
        if (_jspx_eval_c_005fotherwise_005f7 != Tag.SKIP_BODY) {
            do {
                out.write("\n       <tr><td class=\"txtGlobal\" style='padding-top:10px' valign='top'>\n       ");
                if (_jspx_meth_c_005fchoose_005f8(_jspx_th_c_005fotherwise_005f7, _jspx_page_context))
                    return true;
                out.write("\n      </td></tr>\n       ");
                int evalDoAfterBody = _jspx_th_c_005fotherwise_005f7.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (_jspx_th_c_005fotherwise_005f7.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fotherwise.reuse(_jspx_th_c_005fotherwise_005f7);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fotherwise.reuse(_jspx_th_c_005fotherwise_005f7);
        return false;
    }

    /**
     * Three-way message choice: the expiry message first, the monitor-count message second,
     * otherwise the not-added prompt with a link for adding monitors. Unlike the header branches,
     * these tests do not check the monitor count.
     */
    private boolean _jspx_meth_c_005fchoose_005f8(JspTag _jspx_th_c_005fotherwise_005f7, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:choose
        ChooseTag _jspx_th_c_005fchoose_005f8 = (ChooseTag) _005fjspx_005ftagPool_005fc_005fchoose.get(ChooseTag.class);
        _jspx_th_c_005fchoose_005f8.setPageContext(_jspx_page_context);
        _jspx_th_c_005fchoose_005f8.setParent((Tag) _jspx_th_c_005fotherwise_005f7);
        int _jspx_eval_c_005fchoose_005f8 = _jspx_th_c_005fchoose_005f8.doStartTag();
        if (_jspx_eval_c_005fchoose_005f8 != Tag.SKIP_BODY) {
            do {
                out.write("\n       ");
                if (_jspx_meth_c_005fwhen_005f11(_jspx_th_c_005fchoose_005f8, _jspx_page_context))
                    return true;
                out.write("\n       ");
                if (_jspx_meth_c_005fwhen_005f12(_jspx_th_c_005fchoose_005f8, _jspx_page_context))
                    return true;
                out.write("\n       ");
                if (_jspx_meth_c_005fotherwise_005f8(_jspx_th_c_005fchoose_005f8, _jspx_page_context))
                    return true;
                out.write("\n       ");
                int evalDoAfterBody = _jspx_th_c_005fchoose_005f8.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (_jspx_th_c_005fchoose_005f8.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fchoose.reuse(_jspx_th_c_005fchoose_005f8);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fchoose.reuse(_jspx_th_c_005fchoose_005f8);
        return false;
    }

    /**
     * Expiry message branch, taken whenever showwanexpiryMsg is non-empty.
     */
    private boolean _jspx_meth_c_005fwhen_005f11(JspTag _jspx_th_c_005fchoose_005f8, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:when
        WhenTag _jspx_th_c_005fwhen_005f11 = (WhenTag) _005fjspx_005ftagPool_005fc_005fwhen_005ftest.get(WhenTag.class);
        _jspx_th_c_005fwhen_005f11.setPageContext(_jspx_page_context);
        _jspx_th_c_005fwhen_005f11.setParent((Tag) _jspx_th_c_005fchoose_005f8);
        _jspx_th_c_005fwhen_005f11.setTest("${!empty(showwanexpiryMsg)}");
        int _jspx_eval_c_005fwhen_005f11 = _jspx_th_c_005fwhen_005f11.doStartTag();
        if (_jspx_eval_c_005fwhen_005f11 != Tag.SKIP_BODY) {
            do {
                out.write("\n       <table class=\"txtGlobal\" style='color:gery'><tr>\n       <td style=\"margin-left: 5px\">\n       ");
                if (_jspx_meth_fmt_005fmessage_005f16(_jspx_th_c_005fwhen_005f11, _jspx_page_context))
                    return true;
                out.write("</td>\n       </tr></table>\n       ");
                int evalDoAfterBody = _jspx_th_c_005fwhen_005f11.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (_jspx_th_c_005fwhen_005f11.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fwhen_005ftest.reuse(_jspx_th_c_005fwhen_005f11);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fwhen_005ftest.reuse(_jspx_th_c_005fwhen_005f11);
        return false;
    }

    /**
     * Builds the same expiry message as the header does, with the mail link as argument 0, and
     * writes it in the content area.
     */
    private boolean _jspx_meth_fmt_005fmessage_005f16(JspTag _jspx_th_c_005fwhen_005f11, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        MessageTag _jspx_th_fmt_005fmessage_005f16 = (MessageTag) _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey.get(MessageTag.class);
        _jspx_th_fmt_005fmessage_005f16.setPageContext(_jspx_page_context);
        _jspx_th_fmt_005fmessage_005f16.setParent((Tag) _jspx_th_c_005fwhen_005f11);
        _jspx_th_fmt_005fmessage_005f16.setKey("${showwanexpiryMsg}");
        int _jspx_eval_fmt_005fmessage_005f16 = _jspx_th_fmt_005fmessage_005f16.doStartTag();
        if (_jspx_eval_fmt_005fmessage_005f16 != Tag.SKIP_BODY) {
            if (_jspx_eval_fmt_005fmessage_005f16 != Tag.EVAL_BODY_INCLUDE) {
                // As in the header, the body is buffered so the nested parameter attaches to this
                // message before doEndTag formats it.
                out = _jspx_page_context.pushBody();
                _jspx_th_fmt_005fmessage_005f16.setBodyContent((BodyContent) out);
                _jspx_th_fmt_005fmessage_005f16.doInitBody();
            }
            do {
                out.write("\n       ");
                if (_jspx_meth_fmt_005fparam_005f3(_jspx_th_fmt_005fmessage_005f16, _jspx_page_context))
                    return true;
                out.write("\n       ");
                int evalDoAfterBody = _jspx_th_fmt_005fmessage_005f16.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
            if (_jspx_eval_fmt_005fmessage_005f16 != Tag.EVAL_BODY_INCLUDE)
                out = _jspx_page_context.popBody();
        }
        if (_jspx_th_fmt_005fmessage_005f16.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey.reuse(_jspx_th_fmt_005fmessage_005f16);
            return true;
        }
        _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey.reuse(_jspx_th_fmt_005fmessage_005f16);
        return false;
    }

    /**
     * The mail link parameter for the expiry message, passed as written and inserted unescaped.
     */
    private boolean _jspx_meth_fmt_005fparam_005f3(JspTag _jspx_th_fmt_005fmessage_005f16, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  fmt:param
        ParamTag _jspx_th_fmt_005fparam_005f3 = (ParamTag) _005fjspx_005ftagPool_005ffmt_005fparam_005fvalue_005fnobody.get(ParamTag.class);
        _jspx_th_fmt_005fparam_005f3.setPageContext(_jspx_page_context);
        _jspx_th_fmt_005fparam_005f3.setParent((Tag) _jspx_th_fmt_005fmessage_005f16);
        _jspx_th_fmt_005fparam_005f3.setValue("<a style=text-decoration:underline;font-weight:bold; href='mailto:sales@vendor.example' > sales@vendor.example </a>");
        _jspx_th_fmt_005fparam_005f3.doStartTag();
        if (_jspx_th_fmt_005fparam_005f3.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005ffmt_005fparam_005fvalue_005fnobody.reuse(_jspx_th_fmt_005fparam_005f3);
            return true;
        }
        _005fjspx_005ftagPool_005ffmt_005fparam_005fvalue_005fnobody.reuse(_jspx_th_fmt_005fparam_005f3);
        return false;
    }

    /**
     * Monitor-count message branch, reached only when no expiry message is set.
     */
    private boolean _jspx_meth_c_005fwhen_005f12(JspTag _jspx_th_c_005fchoose_005f8, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:when
        WhenTag _jspx_th_c_005fwhen_005f12 = (WhenTag) _005fjspx_005ftagPool_005fc_005fwhen_005ftest.get(WhenTag.class);
        _jspx_th_c_005fwhen_005f12.setPageContext(_jspx_page_context);
        _jspx_th_c_005fwhen_005f12.setParent((Tag) _jspx_th_c_005fchoose_005f8);
        _jspx_th_c_005fwhen_005f12.setTest("${!empty(showwanNoOfMonMsg)}");
        int _jspx_eval_c_005fwhen_005f12 = _jspx_th_c_005fwhen_005f12.doStartTag();
        if (_jspx_eval_c_005fwhen_005f12 != Tag.SKIP_BODY) {
            do {
                out.write("\n       <table class=\"txtGlobal\" style='color:grey'><tr>\n       <td style=\"margin-left: 5px\">\n       ");
                if (_jspx_meth_fmt_005fmessage_005f17(_jspx_th_c_005fwhen_005f12, _jspx_page_context))
                    return true;
                out.write("\n       </td>\n       </tr></table>\n       ");
                int evalDoAfterBody = _jspx_th_c_005fwhen_005f12.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (_jspx_th_c_005fwhen_005f12.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fwhen_005ftest.reuse(_jspx_th_c_005fwhen_005f12);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fwhen_005ftest.reuse(_jspx_th_c_005fwhen_005f12);
        return false;
    }

    /**
     * Formats the message named by showwanNoOfMonMsg with the monitor count as argument 0 and the
     * mail link as argument 1.
     */
    private boolean _jspx_meth_fmt_005fmessage_005f17(JspTag _jspx_th_c_005fwhen_005f12, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        MessageTag _jspx_th_fmt_005fmessage_005f17 = (MessageTag) _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey.get(MessageTag.class);
        _jspx_th_fmt_005fmessage_005f17.setPageContext(_jspx_page_context);
        _jspx_th_fmt_005fmessage_005f17.setParent((Tag) _jspx_th_c_005fwhen_005f12);
        _jspx_th_fmt_005fmessage_005f17.setKey("${showwanNoOfMonMsg}");
        int _jspx_eval_fmt_005fmessage_005f17 = _jspx_th_fmt_005fmessage_005f17.doStartTag();
        if (_jspx_eval_fmt_005fmessage_005f17 != Tag.SKIP_BODY) {
            if (_jspx_eval_fmt_005fmessage_005f17 != Tag.EVAL_BODY_INCLUDE) {
                out = _jspx_page_context.pushBody();
                _jspx_th_fmt_005fmessage_005f17.setBodyContent((BodyContent) out);
                _jspx_th_fmt_005fmessage_005f17.doInitBody();
            }
            do {
                out.write("\n       ");
                if (_jspx_meth_fmt_005fparam_005f4(_jspx_th_fmt_005fmessage_005f17, _jspx_page_context))
                    return true;
                out.write("\n       ");
                if (_jspx_meth_fmt_005fparam_005f5(_jspx_th_fmt_005fmessage_005f17, _jspx_page_context))
                    return true;
                out.write("\n       ");
                int evalDoAfterBody = _jspx_th_fmt_005fmessage_005f17.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
            if (_jspx_eval_fmt_005fmessage_005f17 != Tag.EVAL_BODY_INCLUDE)
                out = _jspx_page_context.popBody();
        }
        if (_jspx_th_fmt_005fmessage_005f17.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey.reuse(_jspx_th_fmt_005fmessage_005f17);
            return true;
        }
        _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey.reuse(_jspx_th_fmt_005fmessage_005f17);
        return false;
    }

    /**
     * First parameter: the NoOfwanMonitors value, evaluated at request time.
     */
    private boolean _jspx_meth_fmt_005fparam_005f4(JspTag _jspx_th_fmt_005fmessage_005f17, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  fmt:param
        ParamTag _jspx_th_fmt_005fparam_005f4 = (ParamTag) _005fjspx_005ftagPool_005ffmt_005fparam_005fvalue_005fnobody.get(ParamTag.class);
        _jspx_th_fmt_005fparam_005f4.setPageContext(_jspx_page_context);
        _jspx_th_fmt_005fparam_005f4.setParent((Tag) _jspx_th_fmt_005fmessage_005f17);
        _jspx_th_fmt_005fparam_005f4.setValue("${NoOfwanMonitors}");
        _jspx_th_fmt_005fparam_005f4.doStartTag();
        if (_jspx_th_fmt_005fparam_005f4.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005ffmt_005fparam_005fvalue_005fnobody.reuse(_jspx_th_fmt_005fparam_005f4);
            return true;
        }
        _005fjspx_005ftagPool_005ffmt_005fparam_005fvalue_005fnobody.reuse(_jspx_th_fmt_005fparam_005f4);
        return false;
    }

    /**
     * Second parameter: the fixed mail link.
     */
    private boolean _jspx_meth_fmt_005fparam_005f5(JspTag _jspx_th_fmt_005fmessage_005f17, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  fmt:param
        ParamTag _jspx_th_fmt_005fparam_005f5 = (ParamTag) _005fjspx_005ftagPool_005ffmt_005fparam_005fvalue_005fnobody.get(ParamTag.class);
        _jspx_th_fmt_005fparam_005f5.setPageContext(_jspx_page_context);
        _jspx_th_fmt_005fparam_005f5.setParent((Tag) _jspx_th_fmt_005fmessage_005f17);
        _jspx_th_fmt_005fparam_005f5.setValue("<a style=text-decoration:underline;font-weight:bold; href='mailto:sales@vendor.example' > sales@vendor.example </a>");
        _jspx_th_fmt_005fparam_005f5.doStartTag();
        if (_jspx_th_fmt_005fparam_005f5.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005ffmt_005fparam_005fvalue_005fnobody.reuse(_jspx_th_fmt_005fparam_005f5);
            return true;
        }
        _005fjspx_005ftagPool_005ffmt_005fparam_005fvalue_005fnobody.reuse(_jspx_th_fmt_005fparam_005f5);
        return false;
    }

    /**
     * Default prompt, built from four keys: the not-added text, the click word, a link labelled by
     * the here key that leads to the WAN monitor list in the admin area, and the to-add text.
     */
    private boolean _jspx_meth_c_005fotherwise_005f8(JspTag _jspx_th_c_005fchoose_005f8, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  c:otherwise
        OtherwiseTag _jspx_th_c_005fotherwise_005f8 = (OtherwiseTag) _005fjspx_005ftagPool_005fc_005fotherwise.get(OtherwiseTag.class);
        _jspx_th_c_005fotherwise_005f8.setPageContext(_jspx_page_context);
        _jspx_th_c_005fotherwise_005f8.setParent((Tag) _jspx_th_c_005fchoose_005f8);
        int _jspx_eval_c_005fotherwise_005f8 = _jspx_th_c_005fotherwise_005f8.doStartTag();
        if (_jspx_eval_c_005fotherwise_005f8 != Tag.SKIP_BODY) {
            do {
                out.write("\n       <table class=\"txtGlobal\" valign='top' align='middle'><tr>\n\t\t       <td style=\"margin-left: 5px\" valign='top' align='middle'>");
                if (_jspx_meth_fmt_005fmessage_005f18(_jspx_th_c_005fotherwise_005f8, _jspx_page_context))
                    return true;
                out.write(' ');
                if (_jspx_meth_fmt_005fmessage_005f19(_jspx_th_c_005fotherwise_005f8, _jspx_page_context))
                    return true;
                out.write(" <a style=text-decoration:underline; href='/admin/AddIPSLAMonitor.do?action=SHOW_LIST&isFromAdmin=true&monitorType=WANMonitor&isFromSnapshot=yes&selectedTab=Maps'>");
                if (_jspx_meth_fmt_005fmessage_005f20(_jspx_th_c_005fotherwise_005f8, _jspx_page_context))
                    return true;
                out.write("</a> ");
                if (_jspx_meth_fmt_005fmessage_005f21(_jspx_th_c_005fotherwise_005f8, _jspx_page_context))
                    return true;
                out.write("</a>\n       </td>\n       </tr></table>\n       ");
                int evalDoAfterBody = _jspx_th_c_005fotherwise_005f8.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (_jspx_th_c_005fotherwise_005f8.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fc_005fotherwise.reuse(_jspx_th_c_005fotherwise_005f8);
            return true;
        }
        _005fjspx_005ftagPool_005fc_005fotherwise.reuse(_jspx_th_c_005fotherwise_005f8);
        return false;
    }

    /**
     * Opening sentence of the default prompt, from the not-added key.
     */
    private boolean _jspx_meth_fmt_005fmessage_005f18(JspTag _jspx_th_c_005fotherwise_005f8, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        MessageTag _jspx_th_fmt_005fmessage_005f18 = (MessageTag) _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.get(MessageTag.class);
        _jspx_th_fmt_005fmessage_005f18.setPageContext(_jspx_page_context);
        _jspx_th_fmt_005fmessage_005f18.setParent((Tag) _jspx_th_c_005fotherwise_005f8);
        _jspx_th_fmt_005fmessage_005f18.setKey("webclient.ipsla.wanmonitor.notadded");
        _jspx_th_fmt_005fmessage_005f18.doStartTag();
        if (_jspx_th_fmt_005fmessage_005f18.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f18);
            return true;
        }
        _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f18);
        return false;
    }

    /**
     * The click word that precedes the link.
     */
    private boolean _jspx_meth_fmt_005fmessage_005f19(JspTag _jspx_th_c_005fotherwise_005f8, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        MessageTag _jspx_th_fmt_005fmessage_005f19 = (MessageTag) _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.get(MessageTag.class);
        _jspx_th_fmt_005fmessage_005f19.setPageContext(_jspx_page_context);
        _jspx_th_fmt_005fmessage_005f19.setParent((Tag) _jspx_th_c_005fotherwise_005f8);
        _jspx_th_fmt_005fmessage_005f19.setKey("webclient.ipsla.click");
        _jspx_th_fmt_005fmessage_005f19.doStartTag();
        if (_jspx_th_fmt_005fmessage_005f19.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f19);
            return true;
        }
        _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f19);
        return false;
    }

    /**
     * Label of the link to the monitor list, from the here key.
     */
    private boolean _jspx_meth_fmt_005fmessage_005f20(JspTag _jspx_th_c_005fotherwise_005f8, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        MessageTag _jspx_th_fmt_005fmessage_005f20 = (MessageTag) _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.get(MessageTag.class);
        _jspx_th_fmt_005fmessage_005f20.setPageContext(_jspx_page_context);
        _jspx_th_fmt_005fmessage_005f20.setParent((Tag) _jspx_th_c_005fotherwise_005f8);
        _jspx_th_fmt_005fmessage_005f20.setKey("webclient.ipsla.here");
        _jspx_th_fmt_005fmessage_005f20.doStartTag();
        if (_jspx_th_fmt_005fmessage_005f20.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f20);
            return true;
        }
        _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f20);
        return false;
    }

    /**
     * Closing words of the prompt, from the to-add key, written after the link.
     */
    private boolean _jspx_meth_fmt_005fmessage_005f21(JspTag _jspx_th_c_005fotherwise_005f8, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  fmt:message
        MessageTag _jspx_th_fmt_005fmessage_005f21 = (MessageTag) _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.get(MessageTag.class);
        _jspx_th_fmt_005fmessage_005f21.setPageContext(_jspx_page_context);
        _jspx_th_fmt_005fmessage_005f21.setParent((Tag) _jspx_th_c_005fotherwise_005f8);
        _jspx_th_fmt_005fmessage_005f21.setKey("webclient.ipsla.wanmonitor.toadd");
        _jspx_th_fmt_005fmessage_005f21.doStartTag();
        if (_jspx_th_fmt_005fmessage_005f21.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f21);
            return true;
        }
        _005fjspx_005ftagPool_005ffmt_005fmessage_005fkey_005fnobody.reuse(_jspx_th_fmt_005fmessage_005f21);
        return false;
    }
}
