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

import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Each call names a server action by its path and returns a call object built from this interface.
 */
public interface RewardsApi {

    /**
     * Form-encoded request whose fields come from the params map; ConcurrentHashMap cannot hold
     * null values, so absent fields must be left out rather than set to null.
     */
    @e_2
    @n_2("fetchProfileDataForRedeemPoints.action")
    d_2<ServerResponse<List<ProfileDataForRedeemPointsResponse>>> fetchProfileData(@o.b0.d_2 ConcurrentHashMap<String,String> params);

    @e_2
    @n_2("fetchProductCategoriesList.action")
    d_2<ServerResponse<List<RewardCategory>>> fetchCategories(@o.b0.d_2 ConcurrentHashMap<String,String> params);

    @e_2
    @n_2("fetchRewardPointsHistoryV2.action")
    d_2<ServerResponse<RedeemRewardHistoryResponse>> fetchPointsHistory(@o.b0.d_2 ConcurrentHashMap<String,String> params);

    @e_2
    @n_2("fetchCardBalanceAdvance.action")
    d_2<ServerResponse<ResponsePayload>> fetchCardBalance(@o.b0.d_2 ConcurrentHashMap<String,String> params);

    @e_2
    @n_2("redeemRewardPoints.action")
    d_2<ServerResponse> redeemPoints(@o.b0.d_2 ConcurrentHashMap<String,String> params);

    @e_2
    @n_2("fetchProductList.action")
    d_2<ServerResponse<List<RewardProduct>>> fetchProducts(@o.b0.d_2 ConcurrentHashMap<String,String> params);

    /**
     * Unlike the other calls this one has no form-encoding annotation and sends no fields.
     */
    @n_2("fetchRedeemPointsACHAccounts.action")
    d_2<ServerResponse<List<ReloadBankDAO>>> fetchAchAccounts();


}
