/*
 * Returns the XmlDocument found in request attribute ResponseXMLDocument as a text/xml response
 * body. The document is saved to a uniquely named file under temp, the file is read back into a
 * string and deleted, and the string is printed. Errors anywhere, including a failed cast or a
 * save or read failure, reach the outer catch. That catch clears the buffer and hands the
 * throwable to handlePageException, and the page context is released in the finally block.
 */
package com.me.webclient.devices.jsp;

import com.adventnet.me.opmanager.util.ConvertToAndFromXML;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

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
import org.apache.crimson.tree.XmlDocument;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

public final class ShowResponseXML_jsp extends HttpJspBase
    implements JspSourceDependent {

    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

    /**
     * Never assigned, so getDependants returns null.
     */
    private static List _jspx_dependants;

    private ExpressionFactory _el_expressionfactory;
    private AnnotationProcessor _jsp_annotationprocessor;

    public Object getDependants() {
        return _jspx_dependants;
    }

    public void _jspInit() {
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        _jsp_annotationprocessor = (AnnotationProcessor) getServletConfig().getServletContext().getAttribute(AnnotationProcessor.class.getName());
    }

    /**
     * Nothing to release: this page keeps no tag handler pool.
     */
    public void _jspDestroy() {
    }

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
            pageContext = _jspxFactory.getPageContext(this, request, response,
            			null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;
            
            // Replaces the text/html type set above; nothing has been written yet, so the change
            // takes effect.
            response.setContentType("text/xml");
            
            // A value of another type makes the cast throw, which the outer catch handles.
            XmlDocument document= (XmlDocument) request.getAttribute("ResponseXMLDocument");
            // The path is relative to the working directory and named by the current time in
            // milliseconds followed by a random UUID, e.g. temp/12345_<uuid>.xml on Unix-like systems.
            String path="temp"+File.separator+System.currentTimeMillis()+"_"+UUID.randomUUID() +".xml";
            String xmlContent;
            // No catch here: a failure from saving or reading still reaches the outer catch, after
            // the finally below has run.
            try {
                ConvertToAndFromXML.saveDocument(document  , path);
                xmlContent = ConvertToAndFromXML.readFileContent(path);
                System.out.println("xmlContent " + xmlContent);
            } finally {
                // The file is deleted once its text is held in xmlContent, or when saving or
                // reading fails.
                new File(path).delete();
            }
            
            // println ends the text with a line separator, and the write adds one more newline.
            out.println(xmlContent);
            out.write('\n');
        } catch (Throwable t) {
            // SkipPageException is let through silently; other throwables clear buffered output
            // and go to handlePageException.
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
}
