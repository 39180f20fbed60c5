// Stand-in for the server's XML conversion of request and response properties: an element per key, its
// text the value, and a nested Properties as nested elements. Documents are crimson's, as the pages expect.
package com.adventnet.me.opmanager.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.crimson.jaxp.DocumentBuilderFactoryImpl;
import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Converts between Properties and XML: convertToMap parses with crimson and makes each child of
 * the root an entry, recursing into a child that holds elements and otherwise joining its child
 * nodes' values as text, while convertToXMLDocument does the reverse under a Response root, nested
 * Maps becoming nested elements; the other methods wrap these in UTF-8 strings and files.
 */
public class ConvertToAndFromXML {

    private static final ConvertToAndFromXML INSTANCE = new ConvertToAndFromXML();

    public static ConvertToAndFromXML getInstance() {
        return INSTANCE;
    }

    /** The properties the root element's children hold; malformed XML throws. */
    public Object convertToMap(String xml) throws Exception {
        Document doc = new DocumentBuilderFactoryImpl().newDocumentBuilder()
            .parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        return toProperties(doc.getDocumentElement());
    }

    private static Properties toProperties(Element element) {
        Properties props = new Properties();
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child instanceof Element) {
                Element e = (Element) child;
                boolean nested = e.getElementsByTagName("*").getLength() > 0;
                props.put(e.getTagName(), nested ? toProperties(e) : text(e));
            }
        }
        return props;
    }

    private static String text(Element element) {
        StringBuilder text = new StringBuilder();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            text.append(n.getNodeValue());
        }
        return text.toString();
    }

    public Document convertToXMLDocument(Properties props) {
        XmlDocument doc = new XmlDocument();
        Element root = doc.createElement("Response");
        doc.appendChild(root);
        append(doc, root, props);
        return doc;
    }

    private static void append(Document doc, Element parent, Map props) {
        for (Iterator it = props.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            Element e = doc.createElement(String.valueOf(entry.getKey()));
            if (entry.getValue() instanceof Map) {
                append(doc, e, (Map) entry.getValue());
            } else {
                e.appendChild(doc.createTextNode(String.valueOf(entry.getValue())));
            }
            parent.appendChild(e);
        }
    }

    public String convertToXMLString(Properties props) throws Exception {
        StringWriter out = new StringWriter();
        ((XmlDocument) convertToXMLDocument(props)).write(out);
        return out.toString();
    }

    public static void saveDocument(XmlDocument document, String path) throws Exception {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            document.write(out, "UTF-8");
        }
    }

    public static String readFileContent(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }
}
