package com.i2c.mcpcc.mrayalerts.network;

import com.i2c.mcpcc.base.TermsAndConditionsInfoDAO;
import com.i2c.mcpcc.mrayalerts.model.MRayAlertsModel;
import com.i2c.mcpcc.mrayalerts.model.SubscribeMRayModel;
import com.i2c.mobile.base.networking.response.ServerResponse;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * M-Ray Alerts API Calls
 * Interface Defining the API Calls
 */
public interface MRayAlertsApi {
    /**
     * Getting mRAY Alerts api
     */
    @e_2
    @n_2("fetchMRayAlertsData.action")
    d_2<ServerResponse<MRayAlertsModel>> fetchMRayAlertsData(@c("cardReferenceNo") String CardReferenceNo);
    /**
     * Un-Subscribing the mRAY Alerts api
     */
    @e_2
    @n_2("unsubscribeMrayAlerts.action")
    d_2<ServerResponse<String>> unsubscribeMRayAlerts(@c("cardReferenceNo") String CardReferenceNo);
    /**
     * Subscribing the mRAY Alerts api
     */
    @e_2
    @n_2("subscribeMrayAlerts.action")
    d_2<ServerResponse<SubscribeMRayModel>> subscribeMRayAlerts(@c("cardReferenceNo") String CardReferenceNo);

    /**
     * Get terms and condition content
     */
    @e_2
    @n_2 ("fetchTermsAndConditionInfo.action")
   d_2<ServerResponse<TermsAndConditionsInfoDAO>> fetchTermsAndConditionInfo(@c("cardReferenceNo") String cardReferenceNo, @c("termsAndConditionReqObj.tncLocationCode") String tncLocationCode);

    /**
     * This call sends only the card reference number, unlike fetchTermsAndConditionInfo above,
     * which also sends a nested tncLocationCode key. It returns a plain String body rather than a
     * model.
     */
    @e_2
    @n_2("sendCommandSummary.action")
    d_2<ServerResponse<String>> sendCommandSummary( @c("cardReferenceNo") String cardReferenceNo);


}
