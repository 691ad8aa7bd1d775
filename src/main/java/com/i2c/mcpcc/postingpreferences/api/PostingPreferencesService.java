package com.i2c.mcpcc.postingpreferences.api;

import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

/**
 * Updates posting preferences from a map of fields and returns a plain String payload.
 */
public interface PostingPreferencesService {

    /**
     * The request is APIs is to update the posting preferences
     *
     * @return Call with Model Class on success response
     */
    @POST("updatePostingPreferences.action")
    @FormUrlEncoded
    Call<ServerResponse<String>> updatePostingPreferences(@retrofit2.http.FieldMap Map<String, String> body);

}
