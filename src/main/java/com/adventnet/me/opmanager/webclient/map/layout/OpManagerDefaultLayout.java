package com.adventnet.me.opmanager.webclient.map.layout;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphModel;

/**
 * Lays a map's symbols and links into a graph model: each symbol a box with its label at its "x", "y" (pixels),
 * of the map's "symbolWidth" by "symbolHeight" (a symbol's own "width" and "height" win), and each link an edge
 * from the symbol named in its "source" to the one in its "dest".
 */
public class OpManagerDefaultLayout {

	public void layout(GraphModel model, Object view, Vector symbols, Vector links, Map mapProps) {
		int width = number(mapProps.get("symbolWidth"), 80);
		int height = number(mapProps.get("symbolHeight"), 90);
		Map attributes = new Hashtable();
		Map<String, DefaultPort> ports = new HashMap<String, DefaultPort>();
		Vector cells = new Vector();
		ConnectionSet connections = new ConnectionSet();
		for (int i = 0; i < symbols.size(); i++) {
			Properties symbol = (Properties) symbols.get(i);
			String name = symbol.getProperty("name");
			DefaultGraphCell cell = new DefaultGraphCell(symbol.getProperty("label", name));
			DefaultPort port = new DefaultPort();
			cell.add(port);
			Map cellAttributes = new Hashtable();
			GraphConstants.setBounds(cellAttributes, new Rectangle2D.Double(number(symbol.getProperty("x"), 0),
				number(symbol.getProperty("y"), 0), number(symbol.getProperty("width"), width),
				number(symbol.getProperty("height"), height)));
			GraphConstants.setBorderColor(cellAttributes, Color.BLACK);
			GraphConstants.setBackground(cellAttributes, Color.WHITE);
			GraphConstants.setOpaque(cellAttributes, true);
			attributes.put(cell, cellAttributes);
			ports.put(name, port);
			cells.add(cell);
			cells.add(port);
		}
		for (int i = 0; links != null && i < links.size(); i++) {
			Properties link = (Properties) links.get(i);
			DefaultPort source = ports.get(link.getProperty("source"));
			DefaultPort target = ports.get(link.getProperty("dest"));
			if (source == null || target == null) {
				continue;
			}
			DefaultEdge edge = new DefaultEdge();
			Map edgeAttributes = new Hashtable();
			GraphConstants.setLineEnd(edgeAttributes, GraphConstants.ARROW_NONE);
			attributes.put(edge, edgeAttributes);
			connections.connect(edge, source, target);
			cells.add(edge);
		}
		model.insert(cells.toArray(), attributes, connections, null, null);
	}

	private static int number(Object value, int otherwise) {
		try {
			return value == null ? otherwise : (int) Double.parseDouble(value.toString().trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
