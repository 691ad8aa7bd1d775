/*
 * Declares one Retrofit POST, with no parameters, that resets rating info and returns a String
 * response.
 */
package com.i2c.mcpcc.api.rating;

import com.i2c.mobile.base.networking.response.ServerResponse;

import retrofit2.http.POST;
import retrofit2.Call;

public interface RatingApi {

    @POST("resetRatingInfo.action")
    Call<ServerResponse<String>> resetRatingInfo();

}
