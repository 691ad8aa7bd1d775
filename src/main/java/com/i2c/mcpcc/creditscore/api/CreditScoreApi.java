/*
 * Declares one Retrofit POST with no form fields, whose reply is parsed into a ServerResponse
 * carrying CreditScoreHtml.
 */
package com.i2c.mcpcc.creditscore.api;

import com.i2c.mcpcc.creditscore.model.CreditScoreHtml;
import com.i2c.mobile.base.networking.response.ServerResponse;

import retrofit2.Call;
import retrofit2.http.POST;

public interface CreditScoreApi
{


    @POST("fetchCreditScoreAddiontalDetails.action")
    Call<ServerResponse<CreditScoreHtml>> fetchCreditScoreDetails();
}
