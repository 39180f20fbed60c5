/*
 * Shows and saves the alarm-suppression rule of one device. The device is found by name through
 * TopoAPI to get its MO ID, and any existing rule is read from the shared
 * SuppressAlarmDBUtil.suppressAlarmMap under the trimmed device name. A requestid of
 * "CONFIG_DEVICE" prefills the form and chooses Add or Update wording. A requestid of "ADD" turns
 * the chosen interval into start and end timestamps, then adds, updates or deletes the rule. In
 * the interval, "-1" means forever, "0" means no suppression, and any other value is milliseconds
 * counted from now.
 */
package com.adventnet.me.opmanager.webclient;

import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.server.util.SuppressAlarmDBUtil;
import com.adventnet.nms.fe.common.CustomViewException;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class SuppressAlarmViewAction extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form,
        HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException, CustomViewException {
        
        try{           
           String message = new String();
           String devicename=request.getParameter("devicename");

           
           TopoAPI api = (TopoAPI) NmsUtil.getAPI("TopoAPI");
           ManagedObject obj = api.getByName(devicename);
           Long moId = new Long(obj.getMoID());
           DynaValidatorForm addForm= (DynaValidatorForm)form;
           SuppressAlarmDBUtil suppressobj = SuppressAlarmDBUtil.getInstance();

           // The display name is looked up only for a non-empty name; the raw name is still set on
           // the next line either way.
           if(devicename != null && !devicename.equals("")){
               OpManagerDBUtil opMapi  = OpManagerDBUtil.getInstance();
               request.setAttribute("deviceDisplayName",opMapi.getDisplayName(devicename));
           }
           request.setAttribute("devicename",devicename);
           String breadcrumid=request.getParameter("requestid");
           // An existing rule is a map holding STARTTIME and ENDTIME as Long values; a null or
           // empty map means the device has no rule.
           HashMap temp = (HashMap)SuppressAlarmDBUtil.suppressAlarmMap.get(devicename.trim());
           if(breadcrumid != null && breadcrumid.equals("CONFIG_DEVICE"))    {
               // Resets the form to its configured defaults before suppressInterval may be filled
               // in from the stored rule.
               addForm.initialize(mapping);
               request.setAttribute("message",NmsUtil.GetString("webclient.action.suppressalarms.add.message"));
               request.setAttribute("Action","Add");
               request.setAttribute("button",NmsUtil.GetString("webclient.action.suppressalarms.add"));
               if(temp!=null && !temp.isEmpty()){
                   Long endTime = (Long)temp.get("ENDTIME");

                   SimpleDateFormat formatter = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z");

                   Long startTime = (Long)temp.get("STARTTIME");
                   long timeinterval =0;
                   // A stored ENDTIME of -1 marks a rule that never ends, and the interval shown
                   // for it is also -1.
                   if (endTime.longValue() == -1){
                       timeinterval = -1L;
                       request.setAttribute("message", NmsUtil.GetString("webclient.action.suppressalarm.forever"));
                   }
                   else
                       timeinterval = endTime-startTime;

                   request.setAttribute("suppressInterval", String.valueOf(timeinterval));
                   addForm.set("suppressInterval", String.valueOf(timeinterval));
                   // The end time is still ahead of now, so the message shows when suppression
                   // ends; a forever rule (end -1) never takes this branch.
                   if(endTime > System.currentTimeMillis()){
                       message = NmsUtil.GetString("webclient.action.suppressalarm.time");
                       message += " "+formatter.format(new Date(endTime.longValue()));
                       request.setAttribute("message",message);
                   }
                   else if(timeinterval != 0 && timeinterval != -1){
                       // The suppression has expired, so offer to add a new one
                       request.setAttribute("Action","Add");
                       request.setAttribute("button",NmsUtil.GetString("webclient.action.suppressalarms.add"));
                       return mapping.findForward("suppressview");
                   }
                   else if (timeinterval == 0)
                       request.setAttribute("message", NmsUtil.GetString("webclient.action.suppressalarm.never"));

                   // Active, forever and zero-length rules are all presented for update.
                   request.setAttribute("Action","Update");
                   request.setAttribute("button",NmsUtil.GetString("webclient.action.suppressalarms.update"));
               }
               return mapping.findForward("suppressview");
           }
           else if(breadcrumid != null && breadcrumid.equals("ADD"))
           {
               boolean isAdded = false;
               // The interval string comes from the form; anything other than "-1" must parse as a
               // long, or the exception sends the request to the failure forward.
               String stime =(String)addForm.get("suppressInterval");

               long startime= System.currentTimeMillis();
               long endtime=0;
               // For example an interval of "3600000" at time T gives an end time of T+3,600,000,
               // while "-1" stores -1 as the end.
               if(stime.equals("-1"))
                   endtime = new Long("-1");
               else endtime=startime+new Long(stime);

               // The keys match those read back from suppressAlarmMap in the CONFIG_DEVICE branch.
               HashMap map = new HashMap();
               map.put("MOID", moId);
               map.put("MONAME", devicename);
               map.put("STARTTIME", new Long(startime));
               map.put("ENDTIME", new Long(endtime));

               if(temp!=null && !temp.isEmpty()){
                   // Choosing "0" for a device that already has a rule deletes that rule instead
                   // of updating it.
                   if(stime.equals("0")){
                       suppressobj.deleteSuppressAlarmRule(moId,devicename);
                       request.setAttribute("message",NmsUtil.GetString("webclient.action.suppressalarm.never"));
                       return mapping.findForward("success");
                   }
                   isAdded = suppressobj.updateSuppressAlarmRule(map);
                   if(isAdded)
                       request.setAttribute("message",NmsUtil.GetString("webclient.action.suppressalarms.update.success"));
                   else
                       request.setAttribute("message",NmsUtil.GetString("webclient.action.suppressalarms.update.failure"));
               }
               else{
                   // Choosing "0" with no existing rule stores nothing and only reports the
                   // "never" message.
                   if(stime.equals("0")){
                       request.setAttribute("message",NmsUtil.GetString("webclient.action.suppressalarm.never"));
                       return mapping.findForward("success");
                   }
                   // Whether this is an add or an update depends only on whether an entry existed
                   // in suppressAlarmMap; the return value picks the success or failure text.
                   isAdded = suppressobj.addSuppressAlarmRule(map);
                   if(isAdded)
                       request.setAttribute("message",NmsUtil.GetString("webclient.action.suppressalarms.add.success"));
                   else
                       request.setAttribute("message",NmsUtil.GetString("webclient.action.suppressalarms.add.failure"));
               }

               return mapping.findForward("success");
           }
       }
       catch (Exception e) {
       	   e.printStackTrace();
       }
       // Reached for any requestid other than CONFIG_DEVICE and ADD, and after any exception.
       return mapping.findForward("failure");
   }
}
