/*
 * Serves a Struts action that adds, deletes and checks the names of custom links tied to managed
 * devices. execute copies the request parameters into request attributes, fills the form's device
 * lists, and then branches on the operation parameter. The "check" branch writes an XML reply and
 * stops. An add with Save persists CustomLinks and CLAssociation rows through saveData. A delete
 * loads the link with getDO and removes either the whole link or some of its device associations,
 * depending on delOption. The DynaValidatorForm carries the device lists and selections between
 * requests.
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;
import com.adventnet.me.opmanager.server.util.MODBUtil;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class CustomLinksAction extends Action
{

  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws DataAccessException, Exception
  {
    DynaValidatorForm dynaForm = (DynaValidatorForm)form;

    String name = request.getParameter("name");
    request.setAttribute("name",name);

    // The display name of the device given by "name" is compared against the device lists built
    // below.
    String displayName = OpManagerDBUtil.getInstance().getDisplayName(name);
    request.setAttribute("displayName",displayName);

    String link = request.getParameter("link");
    request.setAttribute("link",link);

    String operation = request.getParameter("operation");
    request.setAttribute("operation",operation);

    String selectedOption = (String)dynaForm.get("selectedOption");

    // An add request without Save starts in SINGLE mode, so the form opens with only the current
    // device selected.
    if(request.getParameter("Save")==null&&operation.equals("add")){
      dynaForm.set("selectedOption","SINGLE");
    }

    // The available list holds the display names of all devices except the current one, which is
    // placed alone in the selected list.
    if((request.getParameter("Next")==null)&&operation.equals("add")){
      Vector deviceDetailsVector=DeviceDetailsUtil.getAllDevices();
      Object[] devices=deviceDetailsVector.toArray();
      int count=deviceDetailsVector.size();
      Vector selDevices=new Vector();
      selDevices.add(displayName);
      Vector avlDevices=displayNameVsdeviceName(devices);
      avlDevices.remove(displayName);
      dynaForm.set("availableDevices",avlDevices);
      dynaForm.set("selectedDevices",selDevices);
    }

    String delOption=request.getParameter("delOption");
    request.setAttribute("delOption",delOption);

    // Returning null tells Struts not to forward, so the XML body written here is the whole
    // response; it holds either the duplicate-name message or "success".
    if(operation != null && operation.equalsIgnoreCase("check")){
      String clName=request.getParameter("clName");
      response.setContentType("text/xml");
      PrintWriter writer = response.getWriter();
      writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
      writer.println("<response>");
      // True when a link with the name exists.
      if(checkLink(clName)){
        writer.println("<link>"+"Link Name already exits"+"</link>");
      }
      else{
        writer.println("<link>"+"success"+"</link>");
      }
      writer.println("</response>");
      writer.flush();
      return null;
    }

    if((operation.equalsIgnoreCase("add"))&&request.getParameter("Save")!=null){
      saveData(dynaForm,request);
      request.setAttribute("success","true");
    }

    // Association MOIDs are turned into object names, sorted, then mapped to display names, and
    // the current device is left out. A DataAccessException here is only printed, so the delete
    // branches below still run.
    if(operation.equalsIgnoreCase("delete")){
      Vector avlDevices=new Vector();
      Vector selDevices=new Vector();
      Vector associatedDevices=new Vector();
      selDevices.add(displayName);
      try{
        DataObject dObj=getDO(link);
        if(!(dObj.isEmpty())){
          Iterator assocDevs=dObj.getRows("CLAssociation");
          while (assocDevs.hasNext()){
            Row assocDev=(Row)assocDevs.next();
            Long device= (Long)assocDev.get("MOID");
            avlDevices.add(MODBUtil.getInstance().getMONameForId(device));
          }
          Collections.sort(avlDevices);
          associatedDevices=displayNameVsdeviceName(avlDevices.toArray());
          associatedDevices.remove(displayName);
        }
        dynaForm.set("associatedDevices",associatedDevices);
        dynaForm.set("selDevices",selDevices);
      }catch (DataAccessException e){
        e.printStackTrace();
      }

      // ALL drops the link itself, ONE removes only the current device's association, and SELECTED
      // removes each device listed in selDevicesToDelete, but only once Delete was pressed.
      if((delOption != null) && (delOption.equals("ALL"))){
        deleteLink(link);
        request.setAttribute("success","true");
      }
      else if((delOption != null) && (delOption.equals("ONE"))){
        deleteAssociatedLink(displayName,link);
        request.setAttribute("success","true");
      }
      else if((delOption != null) && (delOption.equals("SELECTED"))){
        if(request.getParameter("Delete")!=null){
          String[] devices=(String[])dynaForm.get("selDevicesToDelete");
          if((devices!=null)&&(devices.length!=0)){
            for (int i=0;i<devices.length;i++){
              deleteAssociatedLink(devices[i],link);
            }
          }
          request.setAttribute("success","true");
        }
      }
    }
    return mapping.findForward("success");
  }


  /**
   * The result becomes true as soon as getDO finds a CustomLinks row with this name; the
   * CLAssociation test cannot change it. A lookup failure yields false.
   */
  private boolean checkLink(String newLinkName){
    boolean result=false;
    try{
      DataObject dObj=getDO(newLinkName);
      if(!(dObj.isEmpty())){
        result=true;
        Iterator linkIT=dObj.getRows("CLAssociation");
        if(linkIT.hasNext()){
          result=true;
        }
      }
    }catch (DataAccessException e){
      e.printStackTrace();
    }
    return result;
  }

  /**
   * In SINGLE mode the link is tied to the device named by the displayName parameter. In MANUAL
   * mode it is tied to each device in selDevicesToMove. In ALL mode it is stored at once and then
   * tied to every object. When the mode matches none of these, an empty data object is added. Any
   * failure is rethrown as a RuntimeException.
   */
  private void saveData(DynaValidatorForm dynaForm,HttpServletRequest request){
    String clName=request.getParameter("clName");
    String url=request.getParameter("url");
    String selectedOption = (String)dynaForm.get("selectedOption");

    try{
      DataObject dObj= DataAccess.constructDataObject();
      if(selectedOption!=null && selectedOption.equals("SINGLE")){
        Row linkRow=new Row("CustomLinks");
        linkRow.set("NAME",clName);
        linkRow.set("URL",url);
        dObj.addRow(linkRow);
        dObj=associateCLTodevice(dObj,linkRow,request.getParameter("displayName"));
      }

      else if(selectedOption!=null&& selectedOption.equals("ALL")){
        Row linkRow=new Row("CustomLinks");
        linkRow.set("NAME",clName);
        linkRow.set("URL",url);
        dObj.addRow(linkRow);
        dObj=associateToAllDevices(dObj,linkRow);
        // ALL returns early because the add is already done and addToAssociation needs the LINKID
        // held in the data object that DataAccess.add returns.
        addToAssociation(DataAccess.add(dObj));
        return;
      }
      else if(selectedOption!=null && selectedOption.equals("MANUAL")){
        Row linkRow=new Row("CustomLinks");
        linkRow.set("NAME",clName);
        linkRow.set("URL",url);
        dObj.addRow(linkRow);
        String[] displayNames=(String[])dynaForm.get("selDevicesToMove");
        if((displayNames!=null)&&(displayNames.length!=0)){
          dObj=associateCLTodevices(dObj,linkRow,displayNames);
        }
      }
      DataAccess.add(dObj);

    }catch (Exception e){
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }
  /**
   * Adds one CLAssociation row per display name into the same data object; names that resolve to
   * no MOID add nothing.
   */
  private DataObject associateCLTodevices(DataObject dataObject,Row linkRow, String[] displayNames){

    for(int i=0;i<displayNames.length ;i++){
      dataObject=associateCLTodevice(dataObject,linkRow,displayNames[i]);
    }
    return dataObject;
  }

  /**
   * Adds a CustomLinksID row that carries the link's LINKID. A failure is only printed, and the
   * data object is returned unchanged.
   */
  private DataObject associateToAllDevices(DataObject dataObject, Row linkRow){
    try{
      Row row=new Row("CustomLinksID");
      row.set("LINKID",linkRow.get("LINKID"));
      dataObject.addRow(row);
    }catch (Exception e){
      e.printStackTrace();
    }
    return dataObject;
  }
  /**
   * The display name is resolved to a MOID first; when none is found, or the lookup throws, the
   * data object comes back without a new row.
   */
  private DataObject associateCLTodevice(DataObject dataObject,Row linkRow, String displayName){
    try{
      Long moid=MODBUtil.getInstance().getIdForDisplayName(displayName);
      if(moid != null){
        Row associatedDevice= new Row("CLAssociation");
        associatedDevice.set("LINKID",linkRow.get("LINKID"));
        associatedDevice.set("MOID",moid);
        dataObject.addRow(associatedDevice);
      }
    }catch (Exception e){
      e.printStackTrace();
    }
    return dataObject;
  }

  // Associates the stored link with every managed OpManager object
  private void addToAssociation(DataObject dataObject){
    try{
      // The LINKID is read from the stored CustomLinks row and placed into the SQL text, giving
      // one (LINKID, MOID) row for each ManagedObject whose NAME also appears in OpManagerObject.
      NmsUtil.relapi.execute("insert into CLAssociation select "+dataObject.getRow("CustomLinks").get("LINKID")+",MOID from ManagedObject,OpManagerObject where ManagedObject.NAME=OpManagerObject.NAME");
    }catch (Exception e){
      e.printStackTrace();
    }
  }
  /**
   * Removes the CustomLinks rows whose NAME matches the given name; a failure is rethrown as a
   * RuntimeException.
   */
  private void deleteLink(String newLinkName){

    try{
      DataAccess.delete("CustomLinks",new Criteria(new Column("CustomLinks","NAME"),newLinkName,0));
    }catch (DataAccessException e){
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  /**
   * When the link has association rows, only the row pairing its LINKID with this device's MOID is
   * deleted. When it has none, the link itself is removed. For example, with associations to
   * devices A and B, a call for A leaves B's row and the link in place. An unknown link name
   * changes nothing.
   */
  private void deleteAssociatedLink(String displayName,String newLinkName){
    try{
      Long deviceId=MODBUtil.getInstance().getIdForDisplayName(displayName);
      DataObject dObj=getDO(newLinkName);
      if(!(dObj.isEmpty())){
        Iterator assocDevs=dObj.getRows("CLAssociation");
        Object linkId=dObj.getRow("CustomLinks").get("LINKID");
        if(assocDevs.hasNext()){
          DataAccess.delete("CLAssociation",new Criteria(new Column("CLAssociation", "LINKID"),linkId,0).and(new Criteria(new Column("CLAssociation","MOID"),deviceId,0)));
        }
        else{
          deleteLink(newLinkName);
        }
      }
    }catch (DataAccessException e){
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  /**
   * Joins CustomLinks to CLAssociation on LINKID and filters on the link name, so one call returns
   * both the link row and its associations; callers test isEmpty to see whether the name exists.
   */
  private DataObject getDO(String newLinkName) throws DataAccessException{
    SelectQuery linksQuery = new SelectQueryImpl(new Table("CustomLinks"));
    linksQuery.addSelectColumn(new Column("CustomLinks","*"));
    linksQuery.addSelectColumn(new Column("CLAssociation","*"));
    linksQuery.addJoin(new Join("CustomLinks","CLAssociation", new Criteria(new Column("CustomLinks","LINKID"),new Column("CLAssociation","LINKID"),0),1));
    linksQuery.setCriteria(new  Criteria(new Column("CustomLinks","NAME"),newLinkName,0));
    return DataAccess.get(linksQuery);
  }

  /**
   * Keeps the input order and returns one display name per element; each element must be a String
   * device name, or the cast throws.
   */
  private Vector displayNameVsdeviceName(Object[] devices){
    Vector devicesVector=new Vector();
    for (int i=0;i<devices.length;i++){
      String deviceName=(String)devices[i];
      String displayName=OpManagerDBUtil.getInstance().getDisplayName(deviceName);
      devicesVector.add(displayName);
    }
    return devicesVector;
  }

}
