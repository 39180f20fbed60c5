/*
 * Struts action that runs one server-side request. It reads the RequestID and RequestXML
 * parameters, turns the XML into Properties, and hands them with the numeric id to the dispatcher.
 * The result is stored both as a DOM Document and as an XML string for the forwarded view. Any
 * exception, including a missing parameter or a non-numeric id, returns the failure forward with
 * an error response string instead.
 */
package com.adventnet.me.opmanager.webclient.common;

import com.adventnet.me.opmanager.server.commlayer.RequestDispatcher;
import com.adventnet.me.opmanager.util.ConvertToAndFromXML;

import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.w3c.dom.Document;

public class ProcessRequest extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		try {

			Map map = request.getParameterMap();
			String requestIDStrings[]  = (String[]) map.get("RequestID");
			// Only the first value of each parameter is used. RequestID is stored before parsing,
			// so the failure view can still read it when it was present.
			request.setAttribute("RequestID",requestIDStrings[0]);

			String xmlStrings[]  = (String[]) map.get("RequestXML");
                        System.out.println("requestID[]  "+requestIDStrings[0]+" xmlContent[] "+xmlStrings[0]);
			Properties reqProperties = (Properties) ConvertToAndFromXML.getInstance().convertToMap(xmlStrings[0]);
			Properties resProperties = RequestDispatcher.getInstance().getResultForRequest(reqProperties,Integer.parseInt(requestIDStrings[0]),0);

			Document doc = ConvertToAndFromXML.getInstance().convertToXMLDocument(resProperties);

			request.setAttribute("ResponseXMLDocument",doc);
			String responseXML = ConvertToAndFromXML.getInstance().convertToXMLString(resProperties);
			request.setAttribute("ResponseXML",responseXML);
            System.out.println("responseXMLContent "+responseXML);
		}  catch(Exception e) {
			e.printStackTrace();
			request.setAttribute("ResponseXML","<Response><Error>"+e.getMessage()+"</Error></Response>");
			return mapping.findForward("failure");
		}
		return mapping.findForward("success");
	}
}
