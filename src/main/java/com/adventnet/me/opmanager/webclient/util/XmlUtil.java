package com.adventnet.me.opmanager.webclient.util;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * XML files of the client.
 */
public class XmlUtil {

	/** The root element of the XML file at the path, parsed with validation against its DTD when validate is set. */
	public static Element getElement(String path, boolean validate) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(validate);
		return factory.newDocumentBuilder().parse(new File(path)).getDocumentElement();
	}
}
