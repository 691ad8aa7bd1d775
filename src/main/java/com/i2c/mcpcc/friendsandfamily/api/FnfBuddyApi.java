/*
 * Declares the Retrofit calls for the friends-and-family member list: fetching, searching, adding,
 * renaming, deleting, verifying external cards and fetching thumbnails. Each method returns an
 * unexecuted Call whose body is a ServerResponse around a payload type. Form fields use names
 * prefixed with "appReqBean.". The map-taking methods leave the field names to the caller.
 */
package com.i2c.mcpcc.friendsandfamily.api;

import com.i2c.mcpcc.friendsandfamily.response.DeleteResponse;
import com.i2c.mcpcc.friendsandfamily.response.FnfAccountsResponse;
import com.i2c.mcpcc.friendsandfamily.response.ProfilePicThumbnailResponse;
import com.i2c.mcpcc.friendsandfamily.response.SearchedBuddiesResponse;
import com.i2c.mcpcc.friendsandfamily.response.UpdateResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FnfBuddyApi {

    /**
     * Not form-encoded and takes no arguments, so the POST carries no form body.
     */
    @POST("fetchManageFnFData.action")
    Call<ServerResponse<FnfAccountsResponse>> fetchManageBuddies();


    /**
     * Removes a member identified by its serial number, the same key used by update and thumbnail
     * calls.
     */
    @FormUrlEncoded
    @POST("deleteFnFAccount.action")
    Call<ServerResponse<DeleteResponse>> deleteBuddy(@Field("appReqBean.fnfSrNo") String fnfSrNo);

    @FormUrlEncoded
    @POST("searchFnFAccount.action")
    Call<ServerResponse<SearchedBuddiesResponse>> searchBuddies(@Field("appReqBean.firstName") String firstName,
                                                                @Field("appReqBean.lastName") String lastName,
                                                                @Field("appReqBean.email") String email,
                                                                @Field("appReqBean.mobilePhone") String mobilePhone,
                                                                @Field("appReqBean.cardNo") String cardNo,
                                                                @Field("appReqBean.pageNo") String pageNo);
    /**
     * The card argument is sent as appReqBean.fnfCardNo; AddFnFDetail passes a card reference
     * number into it.
     */
    @FormUrlEncoded
    @POST("addFnFAccount.action")
    Call<ServerResponse<FnfAccountsResponse>> addBuddy(@Field("appReqBean.fnfNick") String fnfNick,
                                                        @Field("appReqBean.fnfCardNo") String cardNo,
                                                        @Field("appReqBean.comments") String comments);

    /**
     * Posts to the same endpoint as addBuddy, but the map keys must be the full form field names;
     * Retrofit rejects a null map, key or value.
     */
    @POST("addFnFAccount.action")
    @FormUrlEncoded
    Call<ServerResponse<FnfAccountsResponse>> addBuddyFromMap(@FieldMap Map<String,String> map);

    /**
     * EditFnFDetail fills the map with appReqBean.fnfNick and appReqBean.fnfSrNo.
     */
    @FormUrlEncoded
    @POST("updateFnFAccount.action")
    Call<ServerResponse<UpdateResponse>> updateBuddy(@FieldMap Map<String,String> map);

    /**
     * The payload is a plain String rather than a response bean.
     */
    @FormUrlEncoded
    @POST("verifyExternalFnFCard.action")
    Call<ServerResponse<String>> verifyExternalCard(@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("updateVerifyExternalFnFCard.action")
    Call<ServerResponse<String>> updateVerifyExternalCard(@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("fetchProfilePicThumbnail.action")
    Call<ServerResponse<ProfilePicThumbnailResponse>> fetchProfilePicThumbnail(@Field("appReqBean.cardReferenceNo") String cardReferenceNo,
                                                                               @Field("appReqBean.fnfSrNo") String fnfSerialNo);
}
