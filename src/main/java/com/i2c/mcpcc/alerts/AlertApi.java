/*
 * Retrofit declaration: each method maps to a form-encoded POST relative to the client's base URL
 * and returns a Call wrapping a ServerResponse of the shown payload type. Card-level calls send
 * the card reference as one field, and the others send a field map whose keys go into the form
 * unchanged.
 */
package com.i2c.mcpcc.alerts;

import com.i2c.mcpcc.alerts.response.AccountAlertResponse;
import com.i2c.mcpcc.alerts.response.AlertHistoryPayload;
import com.i2c.mcpcc.alerts.response.AlertResponse;
import com.i2c.mcpcc.alerts.response.AlertSettingsResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Endpoints of a card's alerts: the alerts and their settings options, their update, the
 * alert settings and the history of sent alerts. The tree names no action for them; each action
 * is named after its method.
 */
public interface AlertApi {

    /**
     * Sends cardReferenceNo as a single form field and answers the card's alerts as an
     * AlertResponse.
     */
    @FormUrlEncoded
    @POST("fetchAccountAlerts.action")
    Call<ServerResponse<AlertResponse>> fetchAccountAlerts(@Field("cardReferenceNo") String cardReferenceNo);

    /**
     * Takes the same card reference and answers the settings options as an AlertSettingsResponse.
     */
    @FormUrlEncoded
    @POST("showManageAlerts.action")
    Call<ServerResponse<AlertSettingsResponse>> showManageAlerts(@Field("cardReferenceNo") String cardReferenceNo);

    /**
     * alertData holds the alert being changed (alertsBean[0].*).
     */
    @FormUrlEncoded
    @POST("updateAccountAlerts.action")
    Call<ServerResponse<List<AccountAlertResponse>>> updateAccountAlerts(@Field("cardReferenceNo") String cardReferenceNo,
                                                                         @FieldMap Map<String, String> alertData);

    /**
     * Every form field comes from params, and the answer's payload is a plain string. Retrofit
     * rejects a map holding a null key or value when it builds the request.
     */
    @FormUrlEncoded
    @POST("updateAlertsSetting.action")
    Call<ServerResponse<String>> updateAlertsSetting(@FieldMap Map<String, String> params);

    /**
     * The history query travels entirely in params, and the answer's payload is an
     * AlertHistoryPayload.
     */
    @FormUrlEncoded
    @POST("fetchAlertHistory.action")
    Call<ServerResponse<AlertHistoryPayload>> fetchAlertHistory(@FieldMap Map<String, String> params);
}
