/*
 * Declares Retrofit calls for shared lookup lists, pre-login data, fees, certificates, terms,
 * captcha, currencies and session actions, each returning a ServerResponse wrapper. Several
 * methods reuse one endpoint with different fields. fetchSecureMiscListOfData.action takes
 * reqLists alone or with cardProgId or taskId added. fetchMiscListOfData.action takes reqLists
 * alone or with cardProgId. Methods without @FormUrlEncoded send a POST with no form fields.
 */
package com.i2c.mcpcc.misc.api;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.billpayment.response.MiscListOfDataResponse;
import com.i2c.mcpcc.model.TermsConditionResponse;
import com.i2c.mcpcc.response.CountryCodesDialUpResponse;
import com.i2c.mcpcc.response.RefreshCardListResponse;
import com.i2c.mcpcc.response.UpgradeNotificationResponse;
import com.i2c.mobile.base.certificatesDownload.FetchCertificateInfo;
import com.i2c.mobile.base.fetchPreLoginResponse.FetchPreLoginResponse;
import com.i2c.mobile.base.model.CaptchaModel;
import com.i2c.mobile.base.model.CurrencyDetail;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface MiscApi {
    @POST("fetchSecureMiscListOfData.action")
    @FormUrlEncoded
    Call<ServerResponse<MiscListOfDataResponse>> fetchSecureMiscList
            (
                    @Field("reqLists") String request
            );

    /**
     * Same endpoint as fetchSecureMiscList plus cardProgId; the argument named product fills that
     * field.
     */
    @POST("fetchSecureMiscListOfData.action")
    @FormUrlEncoded
    Call<ServerResponse<MiscListOfDataResponse>> fetchSecureMiscListForProduct
            (
                    @Field("reqLists") String request,
                    @Field("cardProgId") String product
            );

    @POST("fetchMiscListOfData.action")
    @FormUrlEncoded
    Call<ServerResponse<MiscListOfDataResponse>> fetchMiscList
            (
                    @Field("reqLists") String request
            );

    /**
     * Here the argument named product is sent as taskId, not cardProgId.
     */
    @POST("fetchSecureMiscListOfData.action")
    @FormUrlEncoded
    Call<ServerResponse<MiscListOfDataResponse>> fetchSecureMiscListForTask
            (
                    @Field("reqLists") String request,
                    @Field("taskId") String product
            );

    @POST("fetchPreLoginInfo.action")
    Call<ServerResponse<FetchPreLoginResponse>> fetchPreLoginInfo();

    @POST("logout.action")
    Call<ServerResponse<String>> logout();

    /**
     * Every map entry becomes a form field, as in fetchCertificateInfo and
     * fetchTermsAndConditionInfo; Retrofit rejects null keys or values.
     */
    @POST("getServiceFee.action")
    @FormUrlEncoded
    Call<ServerResponse<String>> getServiceFee(
            @FieldMap Map<String, String> map

    );

    @POST("fetchCountryCodesWithDialUp.action")
    Call<ServerResponse<CountryCodesDialUpResponse>> fetchCountryCodesWithDialUp();


    @POST("fetchCertificateInfo.action")
    @FormUrlEncoded
    Call<ServerResponse<FetchCertificateInfo>> fetchCertificateInfo(
            @FieldMap Map<String, String> map
    );

    @POST("fetchTermsAndConditionInfo.action")
    @FormUrlEncoded
    Call<ServerResponse<TermsConditionResponse>> fetchTermsAndConditionInfo(
            @FieldMap Map<String, String> map
    );

    @POST("fetchMiscListOfData.action")
    @FormUrlEncoded
    Call<ServerResponse<MiscListOfDataResponse>> fetchMiscListForProduct
            (
                    @Field("reqLists") String request,
                    @Field("cardProgId") String product
            );

    /**
     * The task id goes in the nested appReqBean.taskId field.
     */
    @POST("loadCaptchaDetails.action")
    @FormUrlEncoded
    Call<ServerResponse<CaptchaModel>> loadCaptchaDetails
            (
                    @Field("appReqBean.taskId") String taskId
            );

    @POST("fetchCurrencyCodesDetails.action")
    Call<ServerResponse<HashMap<String, CurrencyDetail>>> fetchCurrencyCodesDetails();

    @POST("fetchDashboardOption.action")
    Call<ServerResponse<Integer>> fetchDashboardOption();

    @POST("fetchAppUpdateList.action")
    Call<ServerResponse<UpgradeNotificationResponse>> fetchAppUpdateList();

    /**
     * The caller-supplied action becomes the whole relative path, so one method can reach any
     * endpoint whose reply has the RefreshCardListResponse shape. Retrofit URL-encodes the value
     * as a single path segment.
     */
    @POST("{action}")
    Call<ServerResponse<RefreshCardListResponse>> refreshCardList(
            @Path("action") String action);

    @POST("resumeUserVerification.action")
    Call<ServerResponse<BaseModel>> resumeUserVerification();

}
