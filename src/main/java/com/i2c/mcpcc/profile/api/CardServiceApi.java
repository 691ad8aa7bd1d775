/*
 * Retrofit declarations for three form-encoded POST calls, each path relative to the client's base
 * URL.
 */
package com.i2c.mcpcc.profile.api;

import com.i2c.mcpcc.mycardsv3.dao.FetchCardPayeesResponse;
import com.i2c.mcpcc.mycardsv3.dao.MiniStatementDao;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

import okhttp3.ResponseBody;

public interface CardServiceApi {

    /**
     * Returns the raw, unparsed body, the type ProfileImageSaver.saveProfileImage takes.
     */
    @POST("getProfileImage.action")
    @FormUrlEncoded
    Call<ResponseBody> getProfileImage(@Field("userId") String userId);

    @POST("fetchMiniStatement.action")
    @FormUrlEncoded
    Call<ServerResponse<ArrayList<MiniStatementDao>>> fetchMiniStatement(@Field("cardReferenceNo") String cardReferenceNo);

    /**
     * Every map entry is sent as one form field, so callers choose the field names.
     */
    @POST("fetchCardHolderPayees.action")
    @FormUrlEncoded
    Call<ServerResponse<FetchCardPayeesResponse>> fetchCardHolderPayees(@retrofit2.http.FieldMap Map<String, String> payload);
}
