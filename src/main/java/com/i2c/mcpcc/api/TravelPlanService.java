/*
 * Retrofit interface that declares form-encoded POST calls for a card's travel plans. It fetches
 * lookup lists and the travel restrictions for a card reference number, and it adds, edits,
 * completes and deletes plans. Each method returns a Call wrapping a ServerResponse, which the
 * caller must enqueue or execute.
 */
package com.i2c.mcpcc.api;

import com.i2c.mcpcc.travelPlans.Model.TravelPlansResponse;
import com.i2c.mcpcc.upgradecard.dao.DataListDao;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface TravelPlanService {

    @POST("fetchSecureMiscListOfData.action")
    @FormUrlEncoded
    Call<ServerResponse<DataListDao>> fetchMiscListOfData(@Field("reqLists") String lists);

    /**
     * Delete, edit, add and complete each send their whole map as form fields, so the caller picks
     * every key name and value.
     */
    @POST("deleteTravelPlan.action")
    @FormUrlEncoded
    Call<ServerResponse<String>> deleteTravelPlan(@retrofit2.http.FieldMap Map<String, String> data);

    @POST("editTravelPlan.action")
    @FormUrlEncoded
    Call<ServerResponse<String>> editTravelPlan(@retrofit2.http.FieldMap Map<String, String> data);

    @POST("fetchTravelRestrictions.action")
    @FormUrlEncoded
    Call<ServerResponse<TravelPlansResponse>> fetchTravelRestrictions(@Field("cardReferenceNo") String cardRefNo);

    @POST("addTravelPlan.action")
    @FormUrlEncoded
    Call<ServerResponse<String>> addTravelPlan(@retrofit2.http.FieldMap Map<String, String> data);

    @POST("completeTravelPlan.action")
    @FormUrlEncoded
    Call<ServerResponse<String>> completeTravelPlan(@retrofit2.http.FieldMap Map<String, String> data);
}
