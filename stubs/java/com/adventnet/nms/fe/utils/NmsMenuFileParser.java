// Stand-in for the server's menu file parser: reads a menu file (<menuDir>/<menuName>.xml) of the web client.
package com.adventnet.nms.fe.utils;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NmsMenuFileParser {

    /**
     * The root element of the menu file, without the menu items whose hideAttribute names the view (e.g. HIDE="map")
     * and without the items that have no uiTag (e.g. HTML-UI) entry.
     */
    public Element getRootElement(String menuDir, String menuName, String view, String hideAttribute, String uiTag) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new File(menuDir, menuName + ".xml")).getDocumentElement();
        NodeList items = root.getElementsByTagName("MENU-ITEM");
        for (int i = items.getLength() - 1; i >= 0; i--) {
            Element item = (Element) items.item(i);
            if (item.getAttribute(hideAttribute).indexOf(view) != -1 || item.getElementsByTagName(uiTag).getLength() == 0) {
                item.getParentNode().removeChild(item);
            }
        }
        return root;
    }
}
