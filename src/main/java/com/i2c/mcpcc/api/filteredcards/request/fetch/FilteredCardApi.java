/*
 * Declares one Retrofit call that posts a task id as a form field and returns the filtered card
 * list wrapped in ServerResponse.
 */
package com.i2c.mcpcc.api.filteredcards.request.fetch;

import com.i2c.mcpcc.select_card_new.fragment.response.FilteredCardListResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface FilteredCardApi {
    @FormUrlEncoded
    @POST("fetchFilteredCards.action")
    Call<ServerResponse<FilteredCardListResponse>>
    fetchFilteredCards(@Field("taskId") String taskId);
}
