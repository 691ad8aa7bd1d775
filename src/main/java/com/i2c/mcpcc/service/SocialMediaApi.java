/*
 * Retrofit endpoints for social media settings: a parameterless fetch and a generic form post.
 */
package com.i2c.mcpcc.service;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.socialmediasetting.response.SocialMediaResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SocialMediaApi {

    @POST("fetchSocialMediaSettings.action")
    Call<ServerResponse<SocialMediaResponse>> fetchSocialMediaSettings();

    /**
     * The action name fills the relative URL path, so one method can post caller-supplied fields
     * to any action whose response fits BaseModel.
     */
    @FormUrlEncoded
    @POST("{action}")
    Call<ServerResponse<BaseModel>> executeAction(@Path("action") String action, @FieldMap Map<String, String> params);
}
