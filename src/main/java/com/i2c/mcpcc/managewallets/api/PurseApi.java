/*
 * Retrofit interface for purse operations tied to a card. Each method sends a form-encoded POST to
 * its own ".action" endpoint, with the card reference number as the key field, and returns a Call
 * that does nothing until it is executed or enqueued. Six methods parse the body into a typed
 * ServerResponse, while addMultiplePurse and updatePursePreference use a raw ServerResponse.
 */
package com.i2c.mcpcc.managewallets.api;

import com.i2c.mcpcc.managewallets.response.AddRemovePurseResponse;
import com.i2c.mcpcc.managewallets.response.MultiPurseFeesResponse;
import com.i2c.mcpcc.managewallets.response.PursePreferenceResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface PurseApi {

    @FormUrlEncoded
    @POST("fetchMultiPurseFees.action")
    Call<ServerResponse<MultiPurseFeesResponse>> fetchMultiPurseFees(@Field("cardReferenceNo") String cardReferenceNo);

    @FormUrlEncoded
    @POST("fetchPursePreference.action")
    Call<ServerResponse<PursePreferenceResponse>> fetchPursePreference(@Field("cardReferenceNo") String cardReferenceNo);

    @FormUrlEncoded
    @POST("activatePurse.action")
    Call<ServerResponse<AddRemovePurseResponse>> activatePurse(@Field("cardReferenceNo") String cardReferenceNo);

    @FormUrlEncoded
    @POST("fetchDefaultPursePreference.action")
    Call<ServerResponse<PursePreferenceResponse>> fetchDefaultPursePreference(@Field("cardReferenceNo") String cardReferenceNo);

    @FormUrlEncoded
    @POST("addMultiplePurse.action")
    Call<ServerResponse> addMultiplePurse(@Field("cardReferenceNo") String cardReferenceNo, @Field("pursesCardProgramIdList") List<String> pursesCardProgramIdList);

    @FormUrlEncoded
    @POST("inactivatePurse.action")
    Call<ServerResponse<AddRemovePurseResponse>> inactivatePurse(@Field("cardReferenceNo") String cardReferenceNo);

    @FormUrlEncoded
    @POST("deletePurse.action")
    Call<ServerResponse<AddRemovePurseResponse>> deletePurse(@Field("cardReferenceNo") String cardReferenceNo);

    @FormUrlEncoded
    @POST("updatePursePreference.action")
    Call<ServerResponse> updatePursePreference(@Field("cardReferenceNo") String cardReferenceNo, @Field("purseCardReferenceNo") List<String> purseCardReferenceNo);
}
