/*
 * Struts action that reads nothing from the form or request, sets no attributes and always
 * forwards to the "ShowExchangeSnapShot" mapping.
 */
package com.adventnet.me.opmanager.webclient;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GetExchangeSnapShotDetails extends Action
{

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
        return mapping.findForward("ShowExchangeSnapShot");
    }

}
