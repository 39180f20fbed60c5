/*
 * Adds Exchange monitoring to a device through a web flow of several requests, chosen by the
 * requestid parameter, and also deletes Exchange services. A first request saves its parameters in
 * the session and reads the device's domain over WMI. If a used-disk-space monitor for an
 * Information Store is chosen, it also reads the store DN, finds a domain controller and lists the
 * stores over LDAP so the user can confirm them. Later requests (domain controller entered, store
 * locations confirmed) come back through execute and end in addExchangeServicesAndMonitors, which
 * adds services, graphs, thresholds and the Exchange version row. The session attribute "params"
 * and the two store-association flags carry state between these requests, so the first request
 * must come before the others.
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.me.opmanager.exchange.ConfigureExchangeMonitors;
import com.adventnet.me.opmanager.server.hostresource.HRDetails;
import com.adventnet.me.opmanager.server.hostresource.HostResourceAPI;
import com.adventnet.me.opmanager.server.util.CustomDataCollection;
import com.adventnet.me.opmanager.server.util.CustomGraphInfoParser;
import com.adventnet.me.opmanager.server.util.DataCollectionForDevice;
import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.me.opmanager.server.util.ThresholdSupport;
import com.adventnet.me.opmanager.server.wmi.DCUtil;
import com.adventnet.me.opmanager.wmi.ConfigureWMIPolledData;
import com.adventnet.me.opmanager.wmi.WMIDataException;
import com.adventnet.me.opmanager.wmi.WMIDataFetcherInterface;
import com.adventnet.me.opmanager.wmi.WMIDataFetcherUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action. Every outcome forwards to "snapshot", "getInfStoreDetails" or
 * "getDomainController", and places its result text in the "failuremsg", "success" or "successmsg"
 * request attribute.
 */
public class AddExchangeMonitors extends Action {

    private static final String PUBLIC_STORE_NAME = "ISPUsedDiskSpace"; // Name of Information Store - Public Folder Store Used Disk Space
    private static final String MAILBOX_STORE_NAME = "ISMUsedDiskSpace"; // Name of Information Store - Mailbox Store Used Disk Space
    /**
     * Session attribute names for flags that hold the strings "true" or "false". The flags decide
     * whether confirmed store locations become polled data.
     */
    private static final String IS_PUBLIC_STORE_ASSOCIATED = "isPublicStoreAssociated";
    private static final String IS_MAILBOX_STORE_ASSOCIATED = "isMailboxStoreAssociated";

    /**
     * Looked up once when the class loads and shared by all requests.
     */
    private static String generalErrorMsg = NmsUtil.GetString("webclient.device.addexchangemonitor.generalErrorMessage");

    public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception {

        HttpSession session = request.getSession();
        request.getParameterMap();
        String devicename = request.getParameter("devicename");
        String exchangeversion = request.getParameter("exchangeversion");
        // The device name and version are echoed back as request attributes so whichever page is
        // forwarded to can show them.
        request.setAttribute("devicename",devicename);
        request.setAttribute("name",devicename);
        request.setAttribute("ExchangeVersion",exchangeversion);
        // requestid selects the step: null starts the flow, "GotDomainControllerName" and
        // "GotInformationStoreDetails" resume it, and "DELETEEXCHANGESERVICE" deletes. Any other
        // value falls through to the snapshot page with no attribute set.
        String requestid = request.getParameter("requestid");
        try {
            if(requestid == null) {
                // WMI queries need either a Windows host or a configured WMI_RMI_REMOTE_SERVER.
                // Otherwise only the failure message is set and the snapshot page is shown.
                String osname = System.getProperty("os.name");
                if(osname.indexOf("Win") != -1) {
                    return this.addExchange(mapping,request);
                }
                else {
                    String remoteServerIP = NmsUtil.getParameter("WMI_RMI_REMOTE_SERVER");
                    if(remoteServerIP != null) {
                        return this.addExchange(mapping,request);
                    }
                    request.setAttribute("failuremsg",NmsUtil.GetString("webclient.device.addexchangemonitor.cannotAddForNonWindows"));
                }
            }
            else if(requestid.equals("GotDomainControllerName")) {
                // The domain controller name comes from the user on the getDomainController page,
                // together with the DN that addExchange passed to that page as DNName.
                String domainControllerName = request.getParameter("DomainControllerName");
                String DNName = request.getParameter("DNName");
                // The name must match a managed object or the IPADDRESS of a TopoObject row. An
                // unknown host sends the user back to the store details page and nothing is saved.
                if(DeviceSnapshot.getInstance().getMO(domainControllerName) == null
                        && DataAccess.get("TopoObject", new Criteria(new Column("TopoObject","IPADDRESS"), domainControllerName, QueryConstants.EQUAL)).isEmpty()) {
                    request.setAttribute("failuremsg",NmsUtil.GetString("webclient.device.addexchangemonitor.problemGettingInfstoreDetails"));
                    return mapping.findForward("getInfStoreDetails");
                }
                // Saved before the LDAP lookup so later requests for this device reuse it.
                // getAllInformationStores removes it again if the LDAP call fails.
                DCUtil.addOpmObjectDomainController(devicename, domainControllerName);
                return (this.addExchangeUsingDomainController(mapping, request, domainControllerName, DNName, HostResourceAPI.getInstance().getHRDetails(devicename)));
            }
            else if(requestid.equals("GotInformationStoreDetails")) {
                try {
                    DefaultTableModel publicstoretable = new DefaultTableModel();
                    // The locations are the comma-separated paths the user confirmed. A blank
                    // field sets the matching flag to "false", so no polled data is added for that
                    // kind of store.
                    String publicStoreLocations = request.getParameter("PublicStoreLocations");
                    // publicstoretable - Reporting Names and Memory Paths of all the corresponding Public Stores of an Exchange Server
                    if(publicStoreLocations!=null && !publicStoreLocations.trim().equals("")) {
                        addInfStoreDetails(publicstoretable, publicStoreLocations);
                    } else {
                        session.setAttribute(IS_PUBLIC_STORE_ASSOCIATED, "false");
                    }
                    DefaultTableModel mailboxstoretable = new DefaultTableModel();
                    String mailboxStoreLocations = request.getParameter("MailboxStoreLocations");
                    // mailboxstoretable - Reporting Names and Memory Paths of all the corresponding Mailbox Stores of an Exchange Server
                    if(mailboxStoreLocations!=null && !mailboxStoreLocations.trim().equals("")) {
                        addInfStoreDetails(mailboxstoretable, mailboxStoreLocations);
                    } else {
                        session.setAttribute(IS_MAILBOX_STORE_ASSOCIATED, "false");
                    }
                    // Both tables are passed on even when empty; the session flags decide which
                    // ones are used.
                    return(this.addInformationStoreAndExchange(publicstoretable,mailboxstoretable,mapping,request));
                }
                catch(Exception totalException) {
                    totalException.printStackTrace();
                    request.setAttribute("failuremsg",totalException.getMessage());
                    return mapping.findForward("getInfStoreDetails");
                }
            }
            else if(requestid.equals("DELETEEXCHANGESERVICE")) {
                try {
                    String serviceid = request.getParameter("serviceid");
                    // serviceid is a comma-separated list of numeric IDs; for example, "12,15"
                    // deletes 12 and then 15. A non-numeric token throws, so later IDs are not
                    // deleted and the failure message is set.
                    StringTokenizer sto = new StringTokenizer(serviceid, ",");
                    while(sto.hasMoreTokens()) {
                        ConfigureExchangeMonitors.deleteExchangeService(new Long(sto.nextToken()));
                    }
                    request.setAttribute("success",NmsUtil.GetString("webclient.device.addexchangemonitor.exchangeDeleteSuccess"));
                    request.setAttribute("successmsg",NmsUtil.GetString("webclient.device.addexchangemonitor.exchangeDeleteSuccess"));
                }
                catch(Exception e) {
                    e.printStackTrace();
                    request.setAttribute("failuremsg",NmsUtil.GetString("webclient.device.addexchangemonitor.exchangeDeleteFailed"));
                }
            }
        }
        catch(Exception ex) {
            // Any other failure shows the general error message on the snapshot page.
            ex.printStackTrace();
            request.setAttribute("failuremsg",this.generalErrorMsg);
            return mapping.findForward("snapshot");
        }
        return mapping.findForward("snapshot");
    }

    /** method <code> addInfStoreDetails </code>
     * Takes in the memory paths of the Information Stores as a String
     * and adds rows to the given DefaultTableModel object, each holding the DB file name, i.e., the *.edb or *.stm file
     * of the Information Store, and the corresponding memory path of the Information Store.
     * <p>
     * @param ISStoreTable A DefaultTableModel object which along with its entries <b>must not be null</b>
     * @param statokens Memory Path of the Information Stores, separated by commas (a String)
     * <p>
     */

    private void addInfStoreDetails(DefaultTableModel ISStoreTable, String statokens)throws Exception
    {
        StringTokenizer firsttagOfStringTokens = new StringTokenizer(statokens,",");
        while(firsttagOfStringTokens.hasMoreTokens()) {
            // Tokens are trimmed and blank ones skipped, so "a.edb, ,b.edb" yields two rows.
            String valueOfStoreLocation = firsttagOfStringTokens.nextToken().trim();
            if(valueOfStoreLocation.equals("")) {
                continue;
            }
            // The empty Vector is added as a row first and filled afterwards. The model holds this
            // same Vector, so the elements show up in getDataVector(). The model has no columns,
            // so rows are read back only through getDataVector().
            Vector vec_content = new Vector();
            ISStoreTable.addRow(vec_content);
            // Everything after the last backslash is the file name; for example, D:\Exch\priv1.edb
            // gives priv1.edb.
            int beginOfEBFile = valueOfStoreLocation.lastIndexOf("\\");
            if(beginOfEBFile == -1) {
                throw new Exception(NmsUtil.GetString("webclient.device.addexchangemonitor.fileNameNotEnteredProperlyorGiveWindowsSalsh"));
            }
            // ".edb" or ".stm" may appear anywhere in the token, not only at its end. A token with
            // neither throws and stops parsing the remaining tokens.
            int endOfEBFile = valueOfStoreLocation.indexOf(".edb");
            int endOfSTMFile = valueOfStoreLocation.indexOf(".stm");
            if(endOfEBFile != -1) {
                String filename = valueOfStoreLocation.substring(beginOfEBFile+1);
                vec_content.addElement(filename);
            }else if(endOfSTMFile != -1) {
                String filename = valueOfStoreLocation.substring(beginOfEBFile+1);
                vec_content.addElement(filename);
            }
            else {
                throw new Exception(NmsUtil.GetString("webclient.device.addexchangemonitor.appendEdbInFileName"));
            }
            // The second element is the full path with each backslash doubled and a backslash
            // added before each single quote; for example, D:\Exch\priv1.edb becomes
            // D:\\Exch\\priv1.edb. This is needed because addInformationStorePolledData places the
            // path inside a quoted Name='...' criterion.
            vec_content.addElement((valueOfStoreLocation.replaceAll("\\\\","\\\\\\\\").replaceAll("'","\\\\'")).trim());
        }
    }

    /** method <code> addExchange </code>
     * Retrieves the Domain Name and, when disk space monitors of the Information Stores are requested, the
     * Distinguished Name (DN) of the Information Store to get the domain controller and then calls the
     * <code> addExchangeUsingDomainController </code> method. Otherwise adds the services and monitors directly.
     * <p>
     * @return an Action Forward
     * <p>
     */

    private ActionForward addExchange( ActionMapping mapping, HttpServletRequest request)
    {
        HashMap params = (HashMap)request.getParameterMap();
        HttpSession session = request.getSession();
        // A copy of the parameters is kept in the session because the later
        // GotInformationStoreDetails request, and addGraph, read the chosen services, monitors,
        // thresholds and intervals from it rather than from the current request.
        session.setAttribute("params",params.clone());
        String devicename = request.getParameter("devicename");

        WMIDataFetcherInterface wmiDataFetcherPlugin = WMIDataFetcherUtil.getWMIDataFetcherInterface();
        HRDetails hrDetails = HostResourceAPI.getInstance().getHRDetails(devicename);
        String[] exchangemonitorsName =(String[]) params.get("exchangemonitors");

        //1. Get the domain name of this device
        try
        {
            String domainname="";
            try
            {
                ArrayList objArrayList = new ArrayList();
                objArrayList.add("Domain");
                // Queries Win32_ComputerSystem in ROOT\CIMV2 for the Domain property; the first
                // cell of the result is taken as the domain name.
                Properties dataProperties = WMIDataFetcherUtil.getDataFetcherProps(devicename, hrDetails, "ROOT\\CIMV2", "Win32_ComputerSystem", objArrayList, null);
                TableModel tableModel = wmiDataFetcherPlugin.getWMIDataAsTableModel(dataProperties);
                domainname = (String)tableModel.getValueAt(0,0);
            }
            catch (WMIDataException exception)
            {
                // The WMI error code is shown at the start of the message and is also filled into
                // the troubleshooting tips text.
                request.setAttribute("failuremsg",exception.getErrorCode() + " - " + exception.getMessage() +
                                     MessageFormat.format(NmsUtil.GetString("opmanager.wmierror.TroubleshootingTips"), new String[]{exception.getErrorCode()}));
                return  mapping.findForward("snapshot");
            }

            // Must run before the check below, which reads the two flags this call sets.
            storeUsedDiskSpaceAssociateInfoInSession(session, exchangemonitorsName);

            //2. Get the DN Name of the information store from the device
            if(exchangemonitorsName != null && ((session.getAttribute("isPublicStoreAssociated")).equals("true") || (session.getAttribute("isMailboxStoreAssociated")).equals("true")))
            {
                ArrayList objArrayList = new ArrayList();
                objArrayList.add("DN");
                // The DN is read from the ExchangeServerState class in the Exchange WMI namespace,
                // and only the first row is used. A null or blank DN forwards to the store details
                // page with a failure message.
                Properties dataProperties = WMIDataFetcherUtil.getDataFetcherProps(devicename, hrDetails, "ROOT\\CIMV2\\Applications\\Exchange", "ExchangeServerState", objArrayList, null);
                String dnDetailsForInfstore = "";
                try
                {
                    TableModel tableModel = wmiDataFetcherPlugin.getWMIDataAsTableModel(dataProperties);
                    dnDetailsForInfstore = (String)tableModel.getValueAt(0,0);
                }
                catch (WMIDataException exception)
                {
                    request.setAttribute("failuremsg",exception.getMessage());
                    return mapping.findForward("getInfStoreDetails");
                }
                if(dnDetailsForInfstore != null && !dnDetailsForInfstore.trim().equals(""))
                {
                    //3. Get the address of the domain controller
                    String domainControllerName = DCUtil.getDomainControllerNameForDevice(devicename);
                    if(domainControllerName == null) //if DC name not found -- we get it locally
                    {
                        domainControllerName = DCUtil.getDomainControllerName(domainname);
                        if(domainControllerName != null)
                        {
                            String devName = request.getParameter("devicename");
                            DCUtil.addOpmObjectDomainController(devName, domainControllerName);
                            return(addExchangeUsingDomainController(mapping, request, domainControllerName, dnDetailsForInfstore, hrDetails));
                        }
                        else
                        {
                            request.setAttribute("DNName",dnDetailsForInfstore);
                            return mapping.findForward("getDomainController");
                        }
                    }
                    else
                    {
                        return(addExchangeUsingDomainController(mapping, request, domainControllerName, dnDetailsForInfstore, hrDetails));
                    }
                }
                else
                {
                    request.setAttribute("failuremsg",NmsUtil.GetString("webclient.device.addexchangemonitor.exchangesp2notavailable"));
                    return mapping.findForward("getInfStoreDetails");
                }
            }
            else //not needed to collect info store details
            {
                // When no store monitor is chosen, services and monitors are added right away in
                // this same request.
                return(this.addExchangeServicesAndMonitors(mapping,request));
            }
        }
        catch(Exception totalException) {
            totalException.printStackTrace();
            request.setAttribute("failuremsg",this.generalErrorMsg);
            return mapping.findForward("snapshot");
        }
    }

    /** method <code> addExchangeUsingDomainController </code>
     * Retrieves the Information Store details from the domain controller and populates
     * <code> publicstoretable </code> and <code> mailboxstoretable </code>
     * of Public Folder Store and Mailbox Store respectively, each entries of form (Store Reporting Name, Memory Path)
     * and adds it to HttpServletRequest.
     * <p>
     * @param request HttpServletRequest object which stores the detals retrieved
     * @param domainControllerName Domain Controller Name
     * @param infStoreDNName information Store Distinguished Name
     * @return an ActionForward
     * <p>
     */
    private ActionForward addExchangeUsingDomainController(ActionMapping mapping, HttpServletRequest request, String domainControllerName, String infStoreDNName, HRDetails hrDetails)
    {
        try
        {
            // A null name skips the lookup, and the page is shown with no store lists.
            if(domainControllerName!=null)
            {
                DefaultTableModel[] informationStoreDetails = getAllInformationStores(domainControllerName, infStoreDNName, hrDetails,request);
                DefaultTableModel publicstoretable = informationStoreDetails[0];
                DefaultTableModel mailboxstoretable = informationStoreDetails[1];
                // Each row is [reporting name, EDB file, SLV file]. Empty tables are left out of
                // the request, so the page finds no attribute for them.
                if(publicstoretable!=null && publicstoretable.getDataVector().size() != 0)
                {
                    request.setAttribute("PublicStoreDetails", publicstoretable.getDataVector());
                }
                if(mailboxstoretable!=null && mailboxstoretable.getDataVector().size() !=0)
                {
                    request.setAttribute("MailboxStoreDetails", mailboxstoretable.getDataVector());
                }
            }
            // The store details page is shown in every case. The locations the user enters there
            // come back with requestid GotInformationStoreDetails.
            return mapping.findForward("getInfStoreDetails");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            request.setAttribute("failuremsg",NmsUtil.GetString("webclient.device.addexchangemonitor.problemGettingInfstoreDetails"));
            return mapping.findForward("getInfStoreDetails");
        }
    }

    /** method <code> getAllInformationStores </code>
     * Gets the details of the Information Stores of an Exchange Server in the format
     * <p><br>
     storeInformationTable[0] contains ISStoreTable_Public (DefaultTableModel object)
     each of its entries having the Store Reporting Name, the EDB file and the SLV file of the Information Stores
     under the Public Folder Store of an Exchange Server<br>

     <br>storeInformationTable[1] contains ISStoreTable_Mailbox (DefaultTableModel object)
     each of its entries having the Store Reporting Name, the EDB file and the SLV file of all the other
     Information Stores of an Exchange Server</br>
     <p>
     @param serverName DC/LDAP Server Name used to get the information (a String)
     @param infStoreDN Information Store DN (Distinguished Name) attribute (a String)
     @param hrDetails is the object of type <code> HRDetails </code>
     @return Information Store Details as an array of DefaultTableModel objects
     * <p>
     */

    public static DefaultTableModel[] getAllInformationStores(String serverName, String infStoreDN, HRDetails hrDetails, HttpServletRequest request) throws Exception
    {
        DirContext schemaRoot = null;
        DefaultTableModel[] storeInformationTable = new DefaultTableModel[2];
        Hashtable envProperties = new Hashtable();
        // Opens a JNDI LDAP context to serverName on the default port, using simple
        // authentication.
        envProperties.put(Context.INITIAL_CONTEXT_FACTORY,"com.sun.jndi.ldap.LdapCtxFactory");
        envProperties.put(Context.PROVIDER_URL,"ldap://" + serverName + "/");
        envProperties.put(Context.SECURITY_AUTHENTICATION, "simple");
        String user = null, password = null;
        // Credentials come from the device's host resource details. A password is sent only
        // together with a user name; with no user, the bind carries no principal.
        if( hrDetails != null ) {
            user = hrDetails.getUserName();
            password = hrDetails.getPassWord();
        }
        if(user != null ) {
            envProperties.put(Context.SECURITY_PRINCIPAL, user);
            if( password != null ) {
                envProperties.put(Context.SECURITY_CREDENTIALS, password);
            }
        }
        try
        {
            //gets the DirContext
            schemaRoot = new InitialDirContext(envProperties);
            // Two levels are walked under CN=InformationStore,<DN>: each child is a storage group,
            // and each child of a group is a store. Names from list() are relative, so each is
            // joined to its parent DN with a comma.
            String infstore_name = "CN=InformationStore,";
            infstore_name = infstore_name + infStoreDN;
            NamingEnumeration ne = schemaRoot.list(infstore_name);
            DefaultTableModel ISStoreTable_Public = new DefaultTableModel();
            DefaultTableModel ISStoreTable_Mailbox = new DefaultTableModel();

            while(ne.hasMore())   //List out storegroups
            {
                NameClassPair nc = (NameClassPair)ne.next();
                String storegroupString = nc.getName();
                String storegroupDN = storegroupString+","+infstore_name;
                NamingEnumeration r = schemaRoot.list(storegroupDN);
                while(r.hasMore())  //List out stores
                {
                    NameClassPair  ncstore = (NameClassPair)r.next();
                    String storeName = ncstore.getName();
                    String storeDN = storeName+","+storegroupDN;
                    Attributes ISattributeset = schemaRoot.getAttributes(storeDN);
                    // The name, msExchEDBFile and msExchSLVFile attributes must all exist on the
                    // store entry; string concatenation turns each value into text.
                    String ISreportingName_str = ((ISattributeset.get("name")).get())+"";
                    String ISreportingName_stm = ((ISattributeset.get("msExchEDBFile")).get())+"";
                    String ISreportingName_slv = ((ISattributeset.get("msExchSLVFile")).get())+"";

                    Vector vec_content = new Vector();

                    // Stores are sorted by reporting name, ignoring case. For example, "Public
                    // Folder Store (SRV1)" goes to the public table labelled "Public Folder
                    // Store", and "Mailbox Store (SRV1)" goes to the mailbox table labelled
                    // "Mailbox Store". Any other name, such as "Sales DB", goes to the mailbox
                    // table under its own name.
                    if(ISreportingName_str.toLowerCase().startsWith("public")) {
                        // Same add-then-fill pattern as in addInfStoreDetails: the row Vector is
                        // filled after it is added to the model.
                        ISStoreTable_Public.addRow(vec_content);
                        vec_content.addElement("Public Folder Store");
                    } else if(ISreportingName_str.toLowerCase().startsWith("mailbox")) {
                        ISStoreTable_Mailbox.addRow(vec_content);
                        vec_content.addElement("Mailbox Store");
                    } else {
                        ISStoreTable_Mailbox.addRow(vec_content);
                        vec_content.addElement(ISreportingName_str);
                    }
                    vec_content.addElement(ISreportingName_stm);
                    vec_content.addElement(ISreportingName_slv);

                }
            }

            storeInformationTable[0] = ISStoreTable_Public; // Public Folder Store's Details
            storeInformationTable[1] = ISStoreTable_Mailbox; // Mailbox Store's Details
        }catch (NamingException ne){
            String devName = request.getParameter("devicename");
            DCUtil.deleteOpmObjectDomainController(devName);
            throw ne;
        } finally {
            // The context is closed on both success and failure; an error while closing is only
            // logged.
            if(schemaRoot != null) {
                try {
                    schemaRoot.close();
                }catch (NamingException ne){
                    ne.printStackTrace();
                }
            }
        }

        return storeInformationTable;
    }

    /** method <code> addInformationStoreAndExchange </code>
     * Creates monitors for the Information Stores with their IDs built from the Device Name and the Reporting Names and then calls
     * <code> addExchangeServicesAndMonitors </code> which creates Exchange specific generic monitors
     * on the given devices
     * <p>
     * @param publicstoretable Table Model holding the reporting names and memory path of the Information Stores of type Public Store
     * @param mailboxstoretable Table Model holding the reporting names and memory path of the Information Stores of type Mailbox Store
     * @return an action forward
     * <p>
     */

    private ActionForward addInformationStoreAndExchange(DefaultTableModel publicstoretable, DefaultTableModel mailboxstoretable, ActionMapping mapping, HttpServletRequest request) throws Exception {
        String deviceName = request.getParameter("devicename");
        try {
            HttpSession session = request.getSession();
            // The flag was set by storeUsedDiskSpaceAssociateInfoInSession in the first request,
            // and set to "false" in execute when the user left the locations blank.
            if(session.getAttribute(IS_PUBLIC_STORE_ASSOCIATED).equals("true"))
            {
                // Builds a map from file name to escaped path out of the two elements added by
                // addInfStoreDetails. Two paths with the same file name keep only the later one.
                Vector allEntries = publicstoretable.getDataVector();
                HashMap map = new HashMap();
                for(Enumeration en = allEntries.elements(); en.hasMoreElements() ; ) {
                    Vector section = (Vector)en.nextElement();
                    map.put(section.get(0),section.get(1));
                }
                // The public store monitor name is passed with its WMIPolledData template name;
                // the mailbox block below does the same with its own pair.
                addInformationStorePolledData(deviceName, PUBLIC_STORE_NAME, "Exchange.ISPublic.UsedDiskSpace", map, request);
            }
            if(session.getAttribute(IS_MAILBOX_STORE_ASSOCIATED).equals("true"))
            {
                Vector allEntries = mailboxstoretable.getDataVector();
                HashMap map = new HashMap();
                for(Enumeration en = allEntries.elements(); en.hasMoreElements() ; ) {
                    Vector section = (Vector)en.nextElement();
                    map.put(section.get(0),section.get(1));
                }
                addInformationStorePolledData(deviceName, MAILBOX_STORE_NAME, "Exchange.ISMailbox.UsedDiskSpace", map, request);
            }
            return this.addExchangeServicesAndMonitors(mapping,request);
        }catch(Exception ex) {
            ex.printStackTrace();
            request.setAttribute("failuremsg", "Some problem in adding Exchange Monitors");
        }
        return mapping.findForward("snapshot");
    }

    /**
     * Registers one WMI polled data entry that sums the sizes of all files in map, together with
     * its graph, for one kind of store on one device.
     */
    private void addInformationStorePolledData(String deviceName, String monName, String COLLECTDATANAME, HashMap map, HttpServletRequest request) throws Exception {
        try {
            // The polling properties stored for the monitor name are the base; the entries put
            // below override them.
            Properties props = CustomDataCollection.getInstance().getDataToPolls(monName);
            ArrayList selList =new ArrayList ();
            selList.add("WMIClass");
            selList.add("WMIPolledData");
            selList.add("ExchangeWMIPolledData");
            // Reads the template WMIPolledData row whose COLLECTDATANAME equals the given prefix,
            // only to copy its CLASSID.
            DataObject dobj = DataAccess.get(selList,new Criteria(new Column("WMIPolledData","COLLECTDATANAME"),COLLECTDATANAME,QueryConstants.EQUAL));
            String criteria = "";
            String tail = "";
            String infStoreName = "";
            // Example with priv1.edb → D:\\a\\priv1.edb and priv2.edb → D:\\a\\priv2.edb:
            // infStoreName becomes "_priv1.edb_priv2.edb" and criteria becomes "
            // Name='D:\\a\\priv1.edb' or Name='D:\\a\\priv2.edb' ". The order follows HashMap
            // iteration.
            for( String fileName : (Set<String>)map.keySet() ) {
                String filePath = (String)map.get(fileName);
                infStoreName = infStoreName + "_" + fileName;
                criteria = criteria + tail + " Name='" + filePath + "' " ;
                tail = "or";
            }
            // Spaces become underscores so the suffix can be used inside an ID.
            infStoreName = infStoreName.replaceAll(" ", "_");
            String moName = monName + "_" + deviceName + infStoreName;//StrMonId
            String CollectDataPrefix = COLLECTDATANAME;
            // The per-device ID has the form prefix_device_files, for example
            // Exchange.ISMailbox.UsedDiskSpace_srv1_priv1.edb. Above 250 characters, the file part
            // is replaced by its String.hashCode(), which may be negative, giving for example
            // ..._srv1_-12345.
            COLLECTDATANAME = COLLECTDATANAME + "_" + deviceName + infStoreName; //StrOID
            if(COLLECTDATANAME.length()>250) {
                COLLECTDATANAME = CollectDataPrefix + "_" + deviceName + "_" + ("" + infStoreName).hashCode();
            }

            props.put("MonitorName", monName);
            props.put("oid", COLLECTDATANAME);
            props.put("COLLECTDATANAME", COLLECTDATANAME);
            props.put("CLASSID", dobj.getFirstValue("WMIPolledData","CLASSID"));
            // Divides the summed FileSize of the matched files by 1048576 (1024 × 1024).
            props.put("EXPRESSION", "sum(FileSize)/1048576");
            props.put("CRITERIA", criteria);
            ConfigureWMIPolledData.addWMIPolledData(props);
            // The graph receives the same ID so that it reads this polled data.
            addGraph(monName, request, COLLECTDATANAME);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Final step of every add path. It reads the chosen items from the session "params" copy
     * rather than the request, because the current request may be a later step of the flow.
     */
    private ActionForward addExchangeServicesAndMonitors(ActionMapping mapping, HttpServletRequest request)
    {
        String devicename = request.getParameter("devicename");
        Map params = (Map)request.getSession().getAttribute("params");
        String[] exchangeservices =  (String[]) params.get("exchangeservices");
        if(exchangeservices != null)
        {
            for (int iter = 0; iter < exchangeservices.length; iter++) {
                try
                {
                    // Each service ID is parsed as an integer. A failure sets the failure message,
                    // but the loop continues with the remaining services.
                    ConfigureExchangeMonitors.addExchangeService(new Integer(exchangeservices[iter]), devicename);
                }catch(Exception e) {
                    e.printStackTrace();
                    request.setAttribute("failuremsg",NmsUtil.GetString("webclient.device.addexchangemonitor.exchangeAddFailed"));
                }
            }
        }

        String[] exchangemonitorsName =   (String[]) params.get("exchangemonitors");
        if(exchangemonitorsName != null)
        {
            for (int iter = 0; iter < exchangemonitorsName.length; iter++) {
                String tempVariable = exchangemonitorsName[iter];
                try
                {
                    // The two used-disk-space monitors are skipped here because
                    // addInformationStorePolledData already added their graphs with a
                    // store-specific ID.
                    if(!tempVariable.equals(PUBLIC_STORE_NAME) && !tempVariable.equals(MAILBOX_STORE_NAME)) {
                        addGraph(tempVariable, request, null);
                    }
                }catch(Exception ex) {
                    ex.printStackTrace();
                    request.setAttribute("failuremsg",NmsUtil.GetString("webclient.device.addexchangemonitor.exchangeAddFailed"));
                }
            }

            // The version row is keyed by the device's MOID and is only updated when at least one
            // monitor was chosen.
            long moid = MODBUtil.getInstance().getMoID(devicename);
            String exchangeversion = request.getParameter("exchangeversion");

            try {
                SelectQuery sq = new SelectQueryImpl(new Table("ExchangeVersion"));
                sq.addSelectColumn(new Column("ExchangeVersion","*"));
                sq.setCriteria(new Criteria(new Column("ExchangeVersion","MOID"), new Long(moid), QueryConstants.EQUAL));
                DataObject dob = DataAccess.get(sq);
                Iterator it = dob.getRows("ExchangeVersion");
                Row row = null;
                // An existing row is updated only when its stored Version, compared as text,
                // differs from the request value; for example, stored 6 against request "8". With
                // no existing row, one is inserted only for a non-blank value.
                if(it.hasNext()) {
                    row = (Row)it.next();
                    if(!((( Integer) row.get("Version")).toString()).equals(exchangeversion)) {
                        updateExchangeVersionDetails(moid, Integer.parseInt(exchangeversion));
                    }
                }else{
                    if(exchangeversion != null && !(exchangeversion.equals("")))
                    {
                        addExchangeVersionDetails(moid, Integer.parseInt(exchangeversion));
                    }
                }
            }
            catch(Exception ex)
            {
                System.err.println("Exception occurred while getting the exchange version from DB :"+ex.getMessage());
                ex.printStackTrace();
            }
        }
        return mapping.findForward("snapshot");
    }

    /**
     * Adds one WMI graph to the device from the parsed graph template for monName, and creates or
     * updates its threshold.
     */
    private void addGraph(String monName, HttpServletRequest request, String COLLECTDATANAME) throws Exception
    {
        Map params = (Map)request.getSession().getAttribute("params");
        String devicename = request.getParameter("devicename");
        // Threshold value and poll interval are the first values of the session parameters
        // monName_ThresholdValue and monName_PollInterval; both parameters must be present.
        String thresholdValue = ((String[])params.get(monName+"_ThresholdValue"))[0];
        String pollInterval = ((String[])params.get(monName+"_PollInterval"))[0];
        // Cloned so the changes below do not alter the Properties returned by the parser.
        Properties info = (Properties)CustomGraphInfoParser.getInstance().getSingleGraphInfo(monName).clone();
        info.put("interval", pollInterval);
        info.put("Provider","WMI");
        info.put("GROUPNAME","WMI");
        // A non-null ID replaces the template's oid; this is how the store monitors point at their
        // per-device polled data.
        if(COLLECTDATANAME != null) {
            info.put("oid",COLLECTDATANAME);
        }
        Properties tProps = null;
        boolean thresholdChanged = false;
        // An existing threshold is looked up by the graph's "name" entry.
        tProps = ThresholdSupport.getInstance().getThresholdObjectProps(info.get("name")+"");
        try
        {
            // a non-numeric threshold value disables the threshold
            int rearm = Integer.parseInt(thresholdValue+"") - 1;
            String tName = nextThresholdName();
            // No existing threshold produces a new max-type threshold with severity 1 and clear
            // messages. A changed value gives the threshold a fresh name, the new value and a new
            // rearm. An unchanged value leaves both the threshold and THRESHOLDNAME as they are.
            if(tProps == null) {
                info.put("THRESHOLDNAME",tName);
                info.put("THRESHOLDENABLED","true");
                tProps = new Properties();
                tProps.put("clrMessage", info.getProperty("DISPLAYNAME")+" back to normal.");
                tProps.put("severity", "1");
                tProps.put("thresholdType", "max");
                tProps.put("kind", "long");
                tProps.put("sendClear", "true");
                tProps.put("message", info.getProperty("DISPLAYNAME")+" reached the threshold level.");
                tProps.put("name", tName);
                tProps.put("thresholdValue", thresholdValue);
                tProps.put("rearmValue", rearm+"");
                thresholdChanged = true;
            }
            else if(!tProps.getProperty("thresholdValue").equals(thresholdValue)) {
                info.put("THRESHOLDNAME",tName);
                tProps.put("name", tName);
                tProps.put("thresholdValue", thresholdValue);
                tProps.put("rearmValue", rearm+"");
                thresholdChanged = true;
            }
        }catch(NumberFormatException ne) {
            info.put("THRESHOLDENABLED","false");
            info.remove("THRESHOLDNAME");
            info.remove("thresholdProp");
        }
        // The graph is added in every case. The threshold object is saved afterwards, under
        // category Exchange_Threshold, only when it was created or changed.
        DataCollectionForDevice.getInstance().addGraphForDevice(devicename,info);
        if(thresholdChanged) {
            tProps.put("category","Exchange_Threshold");
            ThresholdSupport.getInstance().addThresholdObject(tProps.getProperty("name"), tProps);
        }
        request.setAttribute("success",NmsUtil.GetString("webclient.device.addexchangemonitor.exchangeAddSuccess"));
        request.setAttribute("successmsg",NmsUtil.GetString("webclient.device.addexchangemonitor.exchangeAddSuccess"));
    }

    /**
     * Last name handed out by nextThresholdName. It is shared by all instances and guarded by the
     * class lock.
     */
    private static long lastThresholdTime = 0;

    /** The current time in milliseconds, made later than every name given before, so no two thresholds share one. */
    static synchronized String nextThresholdName()
    {
        // Example: two calls in the same millisecond 1700 return "1700" and then "1701". If the
        // clock steps back, names continue from the last value plus one.
        long now = System.currentTimeMillis();
        if(now <= lastThresholdTime) {
            now = lastThresholdTime + 1;
        }
        lastThresholdTime = now;
        return now + "";
    }

    /**
     * Inserts one ExchangeVersion row with MOID and Version; errors are only logged.
     */
    private void addExchangeVersionDetails(long moid,int exchangeVersion)
    {
        try {
            DataObject dobj = DataAccess.constructDataObject();
            Row row =  new Row("ExchangeVersion");
            row.set("MOID", new Long(moid));
            row.set("Version", new Integer(exchangeVersion));
            dobj.addRow(row);

            DataAccess.add(dobj);
            System.out.println("Added Exchange Version Details");
        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets Version on the ExchangeVersion rows with this MOID; errors are only logged.
     */
    private void updateExchangeVersionDetails(long moid,int exchangeVersion)
    {
        try {
            Long  moidObject = new Long(moid);
            UpdateQuery uq = new UpdateQueryImpl("ExchangeVersion");
            uq.setUpdateColumn("Version",new Integer(exchangeVersion));
            uq.setCriteria(new Criteria(new Column("ExchangeVersion","MOID"), moidObject, QueryConstants.EQUAL));
            DataAccess.update(uq);
            System.out.println("Updated Exchange Version Details");
        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void storeUsedDiskSpaceAssociateInfoInSession(HttpSession session, String[] exchangemonitorsName) {
        // sets the public/mailbox store association flags in the session according to the requested used disk space monitors
        if(exchangemonitorsName != null) {
            // Both flags are reset to "false" before the scan, so a flag is "true" only when its
            // monitor name is in this request's list. A null list leaves the session flags as they
            // were.
            session.setAttribute(IS_PUBLIC_STORE_ASSOCIATED, "false");
            session.setAttribute(IS_MAILBOX_STORE_ASSOCIATED, "false");
            for (int iter = 0; iter < exchangemonitorsName.length; iter++) {
                String tempVariable = exchangemonitorsName[iter];
                if(tempVariable.toString().equals(PUBLIC_STORE_NAME)) {
                    session.setAttribute(IS_PUBLIC_STORE_ASSOCIATED, "true");
                }
                if(tempVariable.toString().equals(MAILBOX_STORE_NAME)) {
                    session.setAttribute(IS_MAILBOX_STORE_ASSOCIATED, "true");
                }
            }
        }
    }
}
