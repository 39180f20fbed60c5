/*
 * Struts action for the switch port mapping page: it fills the form with switch and device lists,
 * runs the mapping for a chosen switch, and exports or mails the result. The requestid parameter
 * picks a mode first. "admin" and "snapshot" reset the form and mark it read-only for customers
 * and non-admins, while "showMore" writes an XML list of addresses for one interface and returns
 * at once. Afterwards the device and optional router are looked up in the topology for community
 * and SNMP port. A submit or refresh value passes these to SwitchPortMapperUtil, and the viewAs
 * value selects PDF, XLS or e-mail output of the form's resultData.
 */
package com.adventnet.me.opmanager.webclient.switchport;

import com.adventnet.me.opmanager.server.util.MailServerHandler;
import com.adventnet.me.opmanager.server.util.PDFUtil;
import com.adventnet.me.opmanager.server.util.XLUtil;
import com.adventnet.me.opmanager.server.util.spm.SPMDB;
import com.adventnet.me.opmanager.server.util.spm.SwitchPortMapperUtil;
import com.adventnet.me.opmanager.utils.OpManagerLogger;
import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.me.opmanager.webclient.util.WebClientReportUtil;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.GenericUtility;
import com.adventnet.nms.util.NmsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class SwitchPortMapperAction extends Action {

    public static int timeOut = 4;
    public static int snmpRetries = 0;
    public static HashMap switchMap  =  new HashMap();
    public HashMap DevicesMap  =  new HashMap();

    public SwitchPortMapperAction() {
    }

    public ActionForward execute
        (ActionMapping mapping, ActionForm form,
         HttpServletRequest request, HttpServletResponse response)
        throws Exception {

        String requestId = null;
        String deviceName= null;
        String deviceCommunity=null;
        String reportType=null;
        int devicePort = -1;
        String deviceVersion=null;
        requestId = request.getParameter("requestid"); //No I18N

        DynaValidatorForm dynaForm = (DynaValidatorForm) form;
        Vector resultData = new Vector();
        deviceName =   request.getParameter("deviceName");

        // Customers get only their own switches and devices, and everyone else gets the full
        // lists. isAdmin comes from the "Delete Object" permission and decides read-only mode for
        // users who are not customers.
        String userName = (String)request.getSession().getAttribute("userName");
        String isCustomer = (String)request.getSession().getAttribute("isCustomer");
        boolean isAdmin= GenericUtility.isAuthorized(userName, "Delete Object");
        HashMap switchMap;
        HashMap DevicesMap;
        // These locals, not the fields of the same names, are what the rest of execute reads and
        // fills.
        if(isCustomer!=null && isCustomer.equals("true") ) {
            switchMap =  SPMDB.getInstance().getuserbasedSwitchList(userName);
            DevicesMap =  SPMDB.getInstance().getuserbasedAllDevices(userName);
        } else {
            switchMap =  SPMDB.getInstance().getSwitchList();
            DevicesMap =  SPMDB.getInstance().getAllDevices();
        }

        // When a primary mail server is configured, its addresses and the default subject and
        // message are put into the request for the mail form. Its absence is checked again in the
        // EMAIL branch.
        MailServerHandler.getInstance();
        Properties mailServerDetails = MailServerHandler.getPrimaryMailServer();
        if(mailServerDetails != null)
        {
            request.setAttribute("toEmailid", mailServerDetails.getProperty("emailid"));
            request.setAttribute("fromEmailid", mailServerDetails.getProperty("fromemailid"));
            request.setAttribute("emailSubject", NmsUtil.GetString("webclient.reports.default.mailsubject"));
            request.setAttribute("emailMessage", NmsUtil.GetString("webclient.reports.default.mailmessage"));
            request.setAttribute("MailServerAvlble", "true");
        }

        // With no requestid, none of the mode branches run, and deviceName stays as the request
        // parameter gave it.
        if(requestId != null) {

            if(requestId.equals("admin") ) {  

                dynaForm.initialize(mapping);
                if(isCustomer!=null && isCustomer.equals("true") ) {

                    request.setAttribute("readonly","readonly");

                }else if (!isAdmin) {
                    request.setAttribute("readonly","readonly");
                }   

                // Default selection. An empty switch list gets a placeholder entry and a noswitch
                // flag. Otherwise an empty device list gets a placeholder, which becomes the
                // selected device. Otherwise, when no device was requested, the first switch key
                // in the HashMap's iteration order is chosen.
                if (switchMap.isEmpty()) {

                     switchMap.put( "No Switch Present", NmsUtil.GetString("webclient.device.spm.noswitch") );
                     request.setAttribute("noswitch", "noswitch");
                } 
                else if (DevicesMap.isEmpty()) {

                     DevicesMap.put( "No Device Present", NmsUtil.GetString("webclient.device.spm.nodevice") );
                     String[] deviceNames =  (String[]) DevicesMap.keySet().toArray(new String[switchMap.size()]);
                     deviceName = deviceNames[0];
                }
                else if(deviceName == null || deviceName.equals("")) {
                    String[] deviceNames =  (String[]) switchMap.keySet().toArray(new String[switchMap.size()]);
                    deviceName = deviceNames[0];
                }
            }
            else if(requestId.equalsIgnoreCase("showMore")) {

                // Writes the reply directly and returns null, so Struts performs no forward. Each
                // address becomes one MacProp element with escaped MAC, IP and DNS values.
                PrintWriter out = response.getWriter();
                response.setContentType("text/xml");
                SwitchPortMapperUtil switchutil = SwitchPortMapperUtil.getInstance();
                Vector macInfo = switchutil.macVector(request.getParameter("ifIndex"));
                out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
                out.println("<response>");

                for(Enumeration en = macInfo.elements();en.hasMoreElements();) {

                     Properties macDetails = (Properties)en.nextElement();
                     String mac = macDetails.getProperty("mac");
                     String ip  = macDetails.getProperty("ip");
                     String dns = macDetails.getProperty("dns");
                     out.println("<MacProp>");
                     out.println("<MAC>"+escapeXml(mac)+"</MAC>");
                     out.println("<IP>"+escapeXml(ip)+"</IP>");
                     out.println("<DNS>"+escapeXml(dns)+"</DNS>");
                     out.println("</MacProp>");
                }

                out.println("</response>");
                out.flush();
                return null;

            }else if(requestId.equalsIgnoreCase("snapshot")) {

                    dynaForm.initialize(mapping);
                    if(isCustomer!=null && isCustomer.equals("true") ) {

                        request.setAttribute("readonly","readonly");

                    }else if (!isAdmin) {
                        request.setAttribute("readonly","readonly");
                    }
            }
        }

       
        if(deviceName!= null ) {

            dynaForm.set( "deviceName", deviceName );
        }

        // submitValue decides below whether the mapping runs. Map keys fill the name arrays and
        // map values fill the display-name arrays, for both switches and devices.
        String deviceSubmit = (String) dynaForm.get("submitValue");
        String[] switchName =  (String[]) switchMap.keySet().toArray(new String[switchMap.size()]);
        String switchDisplayName[] = (String[]) switchMap.values().toArray(new String[switchMap.size()]);

        String deviceName_1[] = (String[]) DevicesMap.keySet().toArray(new String[DevicesMap.size()]);
        String deviceDisplayName[] = (String[]) DevicesMap.values().toArray(new String[DevicesMap.size()]);

        dynaForm.set("switchName",switchName);
        dynaForm.set("switchDisplayName",switchDisplayName);
        dynaForm.set("deviceListName",deviceName_1);
        dynaForm.set("deviceDisplayName",deviceDisplayName);

        String routerName = request.getParameter( "routerName" );
        String printFileType = (String) dynaForm.get("viewAs");
        String routerCommunity = null;
        int routerPort = -1;

        OpManagerLogger.printLog(4,"SPM Switch details "+ deviceName +"  "+ deviceCommunity  +"  "+ devicePort +"  "+  routerName +"  "+ routerCommunity +"  "+ routerPort);  //NO I18N

        TopoObject dObj = null;
        TopoObject rObj = null;
        // Community and SNMP port come from the device's topology object. If the name is unknown
        // or the lookup throws, they stay null and -1 and dObj stays null.
        try {
            TopoAPI topoAPI = (TopoAPI)NmsUtil.getAPI("TopoAPI"); //No I18N
            ManagedObject mo = topoAPI.getByName( deviceName );
            if ( (topoAPI != null) && (mo != null) && mo instanceof TopoObject ) {
                dObj = (TopoObject)mo;
                deviceCommunity = dObj.getCommunity();
                devicePort = dObj.getSnmpport();

            }
        } catch ( Exception exp ) {
            exp.printStackTrace();
        }

        // The router is optional: a missing or blank name skips the lookup and leaves
        // routerCommunity null and routerPort -1.
        if(routerName!= null && !routerName.trim().equals("") ) {

            try {
                TopoAPI topoAPI = (TopoAPI)NmsUtil.getAPI("TopoAPI"); //No I18N
                ManagedObject mo = topoAPI.getByName( routerName );
                if ( (topoAPI != null) && (mo != null) && mo instanceof TopoObject ) {
                    rObj = (TopoObject)mo;
                    routerCommunity = rObj.getCommunity();
                    routerPort = rObj.getSnmpport();

                }
            } catch ( Exception exp ) {
                exp.printStackTrace();
            }
        }

        request.setAttribute("deviceName",deviceName);

        // Only "refresh" or "submit", compared without regard to case, start a mapping run.
        if(deviceSubmit!= null && (deviceSubmit.equalsIgnoreCase("refresh") || deviceSubmit.equalsIgnoreCase("submit") ) ) {  
                         
            if(deviceName!= null) {

                if(isCustomer!=null && isCustomer.equals("true") ) {

                    request.setAttribute("readonly","readonly");
                    // A customer who asks for a name absent from both of their lists is sent back
                    // to the page without a mapping run.
                    if(!switchMap.containsKey(deviceName) && !DevicesMap.containsKey(deviceName)) {
                        return mapping.findForward("showInfo"); //No I18N
                    }

                }else if (!isAdmin) {
                    request.setAttribute("readonly","readonly");
                }

                SwitchPortMapperUtil switchutil = SwitchPortMapperUtil.getInstance();
                // resultData is filled in place. A null return means success, while a non-null
                // return is a resource key whose text is shown as the error.
                String result = switchutil.execute(deviceName, deviceCommunity, devicePort, routerName, routerCommunity, routerPort,resultData,deviceSubmit,dObj);

                OpManagerLogger.printLog(4,"resultData"+resultData);

                if(result == null) {

                    dynaForm.set( "resultData", resultData );  // for setting the result to FormBean
                    request.setAttribute("resultData",resultData);

                }else {
                    request.setAttribute("errorMsg",NmsUtil.GetString(result));

                }
            }
        }
        // PDF and XLS read resultData back from the form, so they write a file only when the form
        // already holds it. Both forward to showPDF whether or not a file was sent.
        if(printFileType != null) {  //for storing the PDF

            if(printFileType.equals("PDF")) { //No I18N
                
                Vector pdfResultData = (Vector)dynaForm.get("resultData"); //No I18N
                
                if(pdfResultData != null) {
                    // The download name given to the browser is built here, apart from the stored
                    // file's path that generatePDFFile returns.
                    String fileName = deviceName+"_"+OpManagerWebClientUtil.getInstance().getDateString()+".pdf"; //No I18N
                    String filePath = generatePDFFile(deviceName,pdfResultData);  //function To generate the PDFFile.
                    if(filePath != null) saveFile(filePath,fileName,response,"application/pdf");
                }
                return mapping.findForward("showPDF"); //No I18N
            }
        }

        if(printFileType != null) {

            if(printFileType.equals("XLS")) {
                
                Vector xlsResultData = (Vector)dynaForm.get("resultData");

                if(xlsResultData != null) {
                    String fileName = deviceName+"_"+OpManagerWebClientUtil.getInstance().getDateString()+".xls";
                    String filePath = generateXLSFile(deviceName,xlsResultData);
                    if(filePath != null) saveFile(filePath,fileName,response,"application/vnd.ms-excel");

                }

                return mapping.findForward("showPDF");
            }
        }
        // E-mail output builds a PDF of the form's resultData and lets WebClientReportUtil send
        // it. Without a mail server, the plain text "NoMailServer" is written instead. Both paths
        // return null because the response is written directly.
        if(printFileType != null && printFileType.equals("EMAIL")) {
            
                Vector emailResultData = (Vector)dynaForm.get("resultData");
                String deviceName_email = (String)dynaForm.get("deviceName");
                String pdfLocation =  this.generatePDFFile(deviceName_email,emailResultData);

                PrintWriter writer = null;
                try{
                	writer = response.getWriter();
                }catch(Exception e){}
                if(mailServerDetails!= null){
                    WebClientReportUtil.getInstance().sendReportInMail(mailServerDetails, request, writer, pdfLocation );
                }else{
                    writer.print("NoMailServer");
                    writer.flush();
                    writer.close();
                }
                return null;
        }
        System.out.println("HHHHHHHHHHHHHHHHH"+deviceName);
        return mapping.findForward("showInfo"); //No I18N
    }

    // escapes markup characters for the XML response; null is written as "null"
    private static String escapeXml(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder escaped = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Example: a&b<c becomes a&amp;b&lt;c. Only these five characters are replaced; every
            // other character passes through unchanged.
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&apos;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Returns the path of the written PDF, or null when the target resolves outside the temp
     * folder or PDF creation throws. The two titles and eight column headers come from the
     * resource bundle.
     */
    private String generatePDFFile(String deviceName , Vector pdfResultData) {

        PDFUtil pdfUtil = new PDFUtil();
        String title[] = {NmsUtil.GetString("webclient.action.switchport.switchportdetails"),NmsUtil.GetString("webclient.action.switchport.connecteddevicedetails")};
        String columnHeaders[] = {
            NmsUtil.GetString("webclient.action.switchport.portindex"),
            NmsUtil.GetString("webclient.action.switchport.description"),
            NmsUtil.GetString("webclient.action.switchport.status"),
            NmsUtil.GetString("webclient.action.switchport.speed"),
            NmsUtil.GetString("webclient.device.spm.vlan"),
            NmsUtil.GetString("webclient.action.switchport.mac"),
            NmsUtil.GetString("webclient.action.switchport.ip"),
            NmsUtil.GetString("webclient.action.switchport.dns")
        };
        try {
             String fileNamePrefix = "temp";
             int iWidth=1;
             // The device name is part of the file name, so a name containing separators or ".."
             // could resolve elsewhere. isInsideFolder rejects that case before anything is
             // written.
             String file = NmsUtil.AIM_ROOT+fileNamePrefix+File.separator+deviceName+"_"+"_"+OpManagerWebClientUtil.getInstance().getDateString()+".pdf";
             String filePath = NmsUtil.AIM_ROOT+fileNamePrefix;
             if (!isInsideFolder(filePath, file)) {
                 return null;//fail
             }
             pdfUtil.getSwitchPortMapPDF(file,pdfResultData,title,columnHeaders,deviceName);
             return file; // send Success
        }
        catch (Exception ex) {
             ex.printStackTrace();
             return null;//fail
        }
    }

    /**
     * Uses the same naming and temp-folder check as generatePDFFile, with a .xls suffix. XLS
     * creation failures are printed and give null.
     */
    private String generateXLSFile(String deviceName , Vector xlsResultData) {

         String fileNamePrefix = "temp";
         String file = NmsUtil.AIM_ROOT+fileNamePrefix+File.separator+deviceName+"_"+"_"+OpManagerWebClientUtil.getInstance().getDateString()+".xls";
         String columnHeaders[] = {
            NmsUtil.GetString("webclient.action.switchport.portindex"),
            NmsUtil.GetString("webclient.action.switchport.description"),
            NmsUtil.GetString("webclient.action.switchport.status"),
            NmsUtil.GetString("webclient.action.switchport.speed"),
            NmsUtil.GetString("webclient.device.spm.vlan"),
            NmsUtil.GetString("webclient.action.switchport.mac"),
            NmsUtil.GetString("webclient.action.switchport.ip"),
            NmsUtil.GetString("webclient.action.switchport.dns")
            };

         XLUtil XLUtil = new XLUtil();
         try{
            if (!isInsideFolder(NmsUtil.AIM_ROOT+fileNamePrefix, file)) {
                return null;//fail
            }
            XLUtil.createSwitchPortMapXLSFile(file, xlsResultData,columnHeaders,deviceName);
         }catch (Exception ex) {
             System.out.println("Exception while generating XLS:"+ex);
             ex.printStackTrace();
             return null;//fail
         }
         return file;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
     * separator appended to the base keeps a sibling such as temp2/x from matching temp, and the
     * folder itself does not count as inside.
     */
    private static boolean isInsideFolder(String folder, String file) throws IOException {
        String base = new File(folder).getCanonicalPath();
        String target = new File(file).getCanonicalPath();
        return target.startsWith(base + File.separator);
    }

    /**
     * Reads the whole file into memory and sends it as an attachment with the given content type
     * and download name. Any exception is printed, and the response keeps whatever was already
     * written.
     */
    private void saveFile(String fileName,String constructedFileName, HttpServletResponse response,String fileType) {

        InputStream in = null;
        try{

          File file = new File(fileName);
          in = new FileInputStream(file);

          //Now we get the length of the file (in bytes)
          long length = file.length();
          //We can only handle files smaller than 2GB
          if (length > Integer.MAX_VALUE) 
          { System.out.println("File is too large to process");
            return;
          }
          //Now we create some byte array with the size of the file.
          byte[] bytes = new byte[(int)length];
          /*
         * We read all bytes from the file to our byte array.
         * It may happen that inputstream.read returns with an integer lower
         * than the size of the file.
         * Because of that we have to check our array after (try to) read all bytes.
         */
          int offset = 0;
          int numRead = 0;
          // read returns -1 at end of stream, which ends the loop. A file shorter than its
          // reported length leaves offset below the array size.
          while (offset < bytes.length && (numRead=in.read(bytes, offset, bytes.length-offset)) >= 0) 
          {
            offset += numRead;
          }
          //if our byte array is not full we give up
          if (offset < bytes.length) 
          { System.out.println("File is too large to process");
            return;
          }
          //don't forget to close the stream
          in.close();

         // The length comes from the byte count, so the download size is declared before the body
         // is written.
         response.setContentType(fileType);         //No I18N
         response.setContentLength(bytes.length);
         response.setHeader( "Content-disposition","attachment; filename="+constructedFileName );     //No I18N
         OutputStream outPut = null;
            try{
                outPut = response.getOutputStream();
            }catch(Exception e){
        }
         outPut.write(bytes);
         outPut.close();

        }catch(Exception e){ e.printStackTrace();}
        finally {
            if (in != null) {
                try { in.close(); } catch (IOException e) {}
            }
        }
    }
    /**
     * Takes two clock readings back to back, prints their difference in whole seconds by integer
     * division by 1000, and ends the JVM with status 0.
     */
    public static void main(String args[])
    {
        long t1 = System.currentTimeMillis();
        long t2 = System.currentTimeMillis();

        long t3 = t2-t1;
        System.out.println(" In "+t3/1000);
        System.exit(0);

    }

    /**
     * Prints each element of the Vector on its own line, using its string form.
     */
    private static void dump(Vector vect) {
        Enumeration urlVect = vect.elements();
        while(urlVect.hasMoreElements()) {
             System.out.println("" + urlVect.nextElement());
        }
    }
}
