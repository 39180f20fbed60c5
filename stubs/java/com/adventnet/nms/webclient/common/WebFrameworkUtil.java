// Stand-in for the server's web framework: each user's tree of the web client, built as XML elements (ID,
// TREE-NAME, URL) from the stand-in database's WebClientTree table.
package com.adventnet.nms.webclient.common;

import com.adventnet.db.api.RelationalAPI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WebFrameworkUtil {

    private static final WebFrameworkUtil INSTANCE = new WebFrameworkUtil();

    public static WebFrameworkUtil getInstance() {
        return INSTANCE;
    }

    /** The root node of the user's tree, or null when the user has none. */
    public Element getRootNode(String userName) {
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
        Map<String, Element> nodes = new HashMap<String, Element>();
        List<String[]> links = new ArrayList<String[]>();
        try (PreparedStatement ps = RelationalAPI.getInstance().getConnection().prepareStatement(
                "SELECT ID, PARENTID, TREENAME, URL FROM WebClientTree WHERE USERNAME = ? ORDER BY POSITION, ID")) {
            ps.setString(1, userName);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Element node = doc.createElement("NODE");
                    node.setAttribute("ID", rs.getString(1));
                    node.setAttribute("TREE-NAME", rs.getString(3));
                    node.setAttribute("URL", rs.getString(4) == null ? "" : rs.getString(4));
                    nodes.put(rs.getString(1), node);
                    links.add(new String[] {rs.getString(1), rs.getString(2)});
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        Element root = null;
        for (String[] link : links) {
            Element parent = link[1] == null ? null : nodes.get(link[1]);
            if (parent != null) {
                parent.appendChild(nodes.get(link[0]));
            } else if (link[1] == null) {
                root = nodes.get(link[0]);
                doc.appendChild(root);
            }
        }
        return root;
    }

    /** The node with that ID in the tree under node (the node itself included), or null when there is none. */
    public Element getSubRootNode(Element node, String id) {
        if (node == null) {
            return null;
        }
        if (id.equals(node.getAttribute("ID"))) {
            return node;
        }
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                Element found = getSubRootNode((Element) child, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The IDs of the nodes from the tab down to the selected node (empty when either is not in the tree). */
    public java.util.Vector getTreePathList(Element root, String tab, String node) {
        java.util.Vector path = new java.util.Vector();
        for (Element e : path(root, tab, node)) {
            path.add(e.getAttribute("ID"));
        }
        return path;
    }

    /** The display names (message keys resolved) of the nodes from the tab down to the selected node, by ID. */
    public java.util.Properties getPathProperties(Element root, String tab, String node) {
        java.util.Properties props = new java.util.Properties();
        for (Element e : path(root, tab, node)) {
            props.setProperty(e.getAttribute("ID"), com.adventnet.nms.util.NmsUtil.GetString(e.getAttribute("TREE-NAME")));
        }
        return props;
    }

    /** The URLs of the nodes from the tab down to the selected node, by ID. */
    public java.util.Properties getPathURL(Element root, String tab, String node) {
        java.util.Properties props = new java.util.Properties();
        for (Element e : path(root, tab, node)) {
            props.setProperty(e.getAttribute("ID"), e.getAttribute("URL"));
        }
        return props;
    }

    private List<Element> path(Element root, String tab, String node) {
        List<Element> path = new ArrayList<Element>();
        Element top = tab == null ? null : getSubRootNode(root, tab);
        Element e = node == null ? top : getSubRootNode(top, node);
        while (e != null) {
            path.add(0, e);
            if (e == top) {
                return path;
            }
            e = e.getParentNode() instanceof Element ? (Element) e.getParentNode() : null;
        }
        return new ArrayList<Element>();
    }
}
