/*
 * A Retrofit interface for the send-money endpoints. One call posts no fields and one sends two
 * fixed form fields. Three take a map the caller builds, so their set of fields can differ per
 * request. Each method returns a Call, and nothing is sent until the caller executes or enqueues
 * it.
 */
package com.i2c.mcpcc.sendmoney.api;

import com.i2c.mcpcc.sendmoney.response.HuntCustomerResponse;
import com.i2c.mcpcc.sendmoney.response.SendMoneySuccessResponse;
import com.i2c.mcpcc.sendmoney.response.SendReceiveMoneyOptionsResponse;
import com.i2c.mcpcc.sendmoney.response.ServiceFeeResponse;
import com.i2c.mcpcc.sendmoney.response.SocialMediaContactResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface SendMoneyApi {
    /**
     * This call has no FormUrlEncoded annotation because it carries no fields.
     */
    @POST(value = "fetchSendReceiveMoneyOptionsV2.action")
    Call<ServerResponse<SendReceiveMoneyOptionsResponse>> fetchSendReceiveMoneyOptions();

    /**
     * The dotted names go out literally as the form keys.
     */
    @FormUrlEncoded
    @POST(value = "fetchDynamicServiceFee.action")
    Call<ServerResponse<ServiceFeeResponse>> fetchDynamicServiceFee(@Field("appReqBean.taskId") String taskId, @Field("appReqBean.cardProgId") String cardProgId);

    /**
     * Each map entry becomes one form field. Retrofit rejects a map that holds a null key or a
     * null value.
     */
    @FormUrlEncoded
    @POST("submitSendMoneyV2.action")
    Call<ServerResponse<SendMoneySuccessResponse>> submitSendMoney(@retrofit2.http.FieldMap Map<String, String> map);
    
    @FormUrlEncoded
    @POST(value = "fetchSocialMediaContactsV2.action")
    Call<ServerResponse<SocialMediaContactResponse>> fetchSocialMediaContacts(@retrofit2.http.FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(value = "huntCustomerV2.action")
    Call<ServerResponse<HuntCustomerResponse>> huntCustomer(@retrofit2.http.FieldMap Map<String, String> map);
}
