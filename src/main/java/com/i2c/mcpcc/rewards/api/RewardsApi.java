/*
 * Retrofit service for the rewards screens. Each method maps to one POST action relative to the
 * client's base URL and returns a Call that the caller must enqueue or execute. Every method
 * except fetchAchAccounts sends its map entries as form-encoded fields. Each response body is
 * parsed into a ServerResponse envelope that wraps the listed payload type.
 */
package com.i2c.mcpcc.rewards.api;

import com.i2c.mcpcc.autoreload.response.ReloadBankDAO;
import com.i2c.mcpcc.rewards_catalog.model.ProfileDataForRedeemPointsResponse;
import com.i2c.mcpcc.rewards_catalog.model.RedeemRewardHistoryResponse;
import com.i2c.mcpcc.rewards_catalog.model.ResponsePayload;
import com.i2c.mcpcc.rewards_catalog.model.RewardCategory;
import com.i2c.mcpcc.rewards_catalog.model.RewardProduct;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface RewardsApi {

    @FormUrlEncoded
    @POST("fetchProfileDataForRedeemPoints.action")
    Call<ServerResponse<List<ProfileDataForRedeemPointsResponse>>> fetchProfileData(@retrofit2.http.FieldMap ConcurrentHashMap<String,String> params);

    @FormUrlEncoded
    @POST("fetchProductCategoriesList.action")
    Call<ServerResponse<List<RewardCategory>>> fetchCategories(@retrofit2.http.FieldMap ConcurrentHashMap<String,String> params);

    /**
     * Unlike the list-returning calls, the history comes back as a single
     * RedeemRewardHistoryResponse object.
     */
    @FormUrlEncoded
    @POST("fetchRewardPointsHistoryV2.action")
    Call<ServerResponse<RedeemRewardHistoryResponse>> fetchPointsHistory(@retrofit2.http.FieldMap ConcurrentHashMap<String,String> params);

    @FormUrlEncoded
    @POST("fetchCardBalanceAdvance.action")
    Call<ServerResponse<ResponsePayload>> fetchCardBalance(@retrofit2.http.FieldMap ConcurrentHashMap<String,String> params);

    /**
     * The raw ServerResponse type gives no payload type, so callers get only the envelope of the
     * redeem result.
     */
    @FormUrlEncoded
    @POST("redeemRewardPoints.action")
    Call<ServerResponse> redeemPoints(@retrofit2.http.FieldMap ConcurrentHashMap<String,String> params);

    @FormUrlEncoded
    @POST("fetchProductList.action")
    Call<ServerResponse<List<RewardProduct>>> fetchProducts(@retrofit2.http.FieldMap ConcurrentHashMap<String,String> params);

    @POST("fetchRedeemPointsACHAccounts.action")
    Call<ServerResponse<List<ReloadBankDAO>>> fetchAchAccounts();


}
