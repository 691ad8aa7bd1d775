/*
 * Retrofit service for loading funds onto a card; every method is a POST to a server action whose
 * reply is a ServerResponse wrapping a typed payload. Card-scoped calls fetch load parameters,
 * terms and conditions and load-funds data by card reference, then settle or execute a load from a
 * form map the caller builds. Public calls fetch terms and a load-funds configuration, and execute
 * a load from raw card details with no card reference.
 */
package com.i2c.mcpcc.loadfunds.service;

import com.i2c.mcpcc.loadfundsmulticurrency.dao.MultiLoadFndsSuccessDao;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.PurseLoadFundsResponse;
import com.i2c.mcpcc.model.LoadBalanceParamDAO;
import com.i2c.mcpcc.model.TermsConditionResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface LoadFundsApi {

    @FormUrlEncoded
    @POST("fetchLoadBalanceParams.action")
    Call<ServerResponse<LoadBalanceParamDAO>> fetchLoadBalanceParams(@Field("cardReferenceNo") String cardReferenceNo);

    @FormUrlEncoded
    @POST("fetchTermsAndConditionInfo.action")
    Call<ServerResponse<TermsConditionResponse>> fetchTermsAndConditionInfo(@Field("cardReferenceNo") String cardReferenceNo, @Field("termsAndConditionReqObj.tncLocationCode") String tncLocationCode);

    @FormUrlEncoded
    @POST("fetchCardLoadFundsData.action")
    Call<ServerResponse<PurseLoadFundsResponse>> fetchLoadFundsData(@Field("loadBalanceReqObj.cardReferenceNo") String cardReferenceNo);

    /**
     * Each map entry becomes one form field and no field is fixed here, so the caller must supply
     * every key the settle action needs.
     */
    @FormUrlEncoded
    @POST("settleCardLoadFunds.action")
    Call<ServerResponse<MultiLoadFndsSuccessDao>> settleCardLoadFunds(@retrofit2.http.FieldMap Map<String, String> map);

    /**
     * Uses the same map-driven form and success payload type as settleCardLoadFunds but posts to
     * the execute action.
     */
    @FormUrlEncoded
    @POST("executeCardLoadFunds.action")
    Call<ServerResponse<MultiLoadFndsSuccessDao>> executeCardLoadFunds(@retrofit2.http.FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("fetchPublicTermsAndConditionInfo.action")
    Call<ServerResponse<TermsConditionResponse>> fetchPublicTermsAndConditionInfo(@Field("termsAndConditionReqObj.TncLocationCode") String tncLocationCode);

    /**
     * Every value, including expiry, amount and the save-card flag, is sent as a string form
     * field, and the terms checkbox status goes under termsAndCondAccepted.
     */
    @FormUrlEncoded
    @POST("executePublicLoadFunds.action")
    Call<ServerResponse<MultiLoadFndsSuccessDao>> executePublicLoadFunds(
            @Field("loadBalanceReqObj.creditCardNumber") String creditCardNumber,
            @Field("loadBalanceReqObj.securityCode") String securityCode,
            @Field("loadBalanceReqObj.expMonth") String expMonth,
            @Field("loadBalanceReqObj.expYear") String expYear,
            @Field("loadBalanceReqObj.toAmount") String toAmount,
            @Field("loadBalanceReqObj.nickName") String nickName,
            @Field("loadBalanceReqObj.saveCardDetails") String saveCardDetails,
            @Field("loadBalanceReqObj.methodId") String methodId,
            @Field("termsAndCondAccepted") String termsCheckBoxStatus);

    @POST("fetchLoadfundsPublicConfig.action")
    Call<ServerResponse<PurseLoadFundsResponse>> fetchLoadfundsPublicConfig();

}
