/*
 * Declares the Retrofit form POSTs for mRAY alerts: fetching alert data, subscribing,
 * unsubscribing, fetching terms and conditions, and sending a command summary. Every call sends
 * the card reference number. The terms call also sends a location code that selects which terms
 * content comes back. Each response is wrapped in ServerResponse: unsubscribe and command summary
 * carry a bare string, and the others carry a model.
 */
package com.i2c.mcpcc.mrayalerts.network;

import com.i2c.mcpcc.base.TermsAndConditionsInfoDAO;
import com.i2c.mcpcc.mrayalerts.model.MRayAlertsModel;
import com.i2c.mcpcc.mrayalerts.model.SubscribeMRayModel;
import com.i2c.mobile.base.networking.response.ServerResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

/**
 * M-Ray Alerts API Calls
 * Interface Defining the API Calls
 */
public interface MRayAlertsApi {
    /**
     * Getting mRAY Alerts api
     */
    @FormUrlEncoded
    @POST("fetchMRayAlertsData.action")
    Call<ServerResponse<MRayAlertsModel>> fetchMRayAlertsData(@Field("cardReferenceNo") String CardReferenceNo);
    /**
     * Un-Subscribing the mRAY Alerts api
     */
    @FormUrlEncoded
    @POST("unsubscribeMrayAlerts.action")
    Call<ServerResponse<String>> unsubscribeMRayAlerts(@Field("cardReferenceNo") String CardReferenceNo);
    /**
     * Subscribing the mRAY Alerts api
     */
    @FormUrlEncoded
    @POST("subscribeMrayAlerts.action")
    Call<ServerResponse<SubscribeMRayModel>> subscribeMRayAlerts(@Field("cardReferenceNo") String CardReferenceNo);

    /**
     * Get terms and condition content
     */
    @FormUrlEncoded
    @POST ("fetchTermsAndConditionInfo.action")
   Call<ServerResponse<TermsAndConditionsInfoDAO>> fetchTermsAndConditionInfo(@Field("cardReferenceNo") String cardReferenceNo, @Field("termsAndConditionReqObj.tncLocationCode") String tncLocationCode);

    /**
     * Only the card reference is sent, and the result comes back as a plain string payload with no
     * further parsing here.
     */
    @FormUrlEncoded
    @POST("sendCommandSummary.action")
    Call<ServerResponse<String>> sendCommandSummary( @Field("cardReferenceNo") String cardReferenceNo);


}
