/*
 * Declares the Retrofit endpoints used to list, add, verify and remove IFT beneficiaries, fetch
 * recipient form fields and fetch host-country currencies. Each method returns a Retrofit Call
 * that the caller must enqueue or execute. POST methods send form-url-encoded bodies, built either
 * from a caller-supplied map or from a single recipient serial number field.
 */
package com.i2c.mcpcc.api2;

import com.i2c.mcpcc.iftmanagebnf.datamodels.FetchBeneficiariesResponse;
import com.i2c.mcpcc.iftmanagebnf.datamodels.HostCntryCurrResponse;
import com.i2c.mcpcc.iftmanagebnf.datamodels.IftAccountDetailDao;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Server calls used for managing IFT beneficiaries.
 */
public interface IftBeneficiaryApi {
    @FormUrlEncoded
    @POST("fetchIftRecipientFields.action")
    Call<ServerResponse<IftAccountDetailDao>> fetchRecipientFields(@FieldMap Map<String, String> bodyParams);

    /**
     * The form key is sent exactly as written, so it must match the name the server expects.
     */
    @FormUrlEncoded
    @POST("removeBeneficiary.action")
    Call<ServerResponse<FetchBeneficiariesResponse>> removeBeneficiary(@Field("iftReqBean.recepiantSrNo") String recipientSrNo);

    @FormUrlEncoded
    @POST("addBeneficiary.action")
    Call<ServerResponse<FetchBeneficiariesResponse>> addBeneficiary(@FieldMap Map<String, String> bodyParams);

    @GET("fetchHostCountryCurrenciesList.action")
    Call<ServerResponse<HostCntryCurrResponse>> fetchHostCountryCurrencies();

    /**
     * Verification uses the same recipient serial number key as removal, and its response has the
     * same type as the beneficiary list.
     */
    @FormUrlEncoded
    @POST("verifyBeneficiaryData.action")
    Call<ServerResponse<FetchBeneficiariesResponse>> verifyBeneficiary(@Field("iftReqBean.recepiantSrNo") String recipientSrNo);

    @GET("fetchBeneficiaries.action")
    Call<ServerResponse<FetchBeneficiariesResponse>> fetchBeneficiaries();
}
