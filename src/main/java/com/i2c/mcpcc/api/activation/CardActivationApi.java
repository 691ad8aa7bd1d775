/*
 * Declares the Retrofit endpoints for card activation. Two of them post the card number, mobile
 * number and captcha answer to the same loadCardData action, and one posts the activation form as
 * a free field map. Each method only builds a Call wrapping a ServerResponse of the shared
 * activation model, and nothing is sent until the caller executes or enqueues it.
 */
package com.i2c.mcpcc.api.activation;

import com.i2c.mcpcc.model.ActivateRegisterUserCreationGenericResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface CardActivationApi {

    /**
     * Unlike loadCardDataBasic below, this call also appends deviceToken and packageName to the
     * form.
     */
    @POST("loadCardData.action")
    @FormUrlEncoded
    Call<ServerResponse<ActivateRegisterUserCreationGenericResponse>> loadCardData(
            @Field("cardActivationRequestObject.CardNo") String cardNo,
            @Field("cardActivationRequestObject.mobileNo") String mobileNo,
            @Field("cardActivationRequestObject.userCaptchaItems") String captchaItems,
            @Field("cardActivationRequestObject.encCaptchaVerId") String captchaId,
            @Field("cardActivationRequestObject.screenId") String screenId,
            @Field("deviceToken") String deviceToken,
            @Field("packageName") String packageName);

    /**
     * Every field name comes from the caller's map, so the map keys must already be the full form
     * names, prefixes included.
     */
    @POST("activateCardV3.action")
    @FormUrlEncoded
    Call<ServerResponse<ActivateRegisterUserCreationGenericResponse>> activateCard(
            @retrofit2.http.FieldMap Map<String, String> fields);

    @POST("loadCardData.action")
    @FormUrlEncoded
    Call<ServerResponse<ActivateRegisterUserCreationGenericResponse>> loadCardDataBasic(
            @Field("cardActivationRequestObject.CardNo") String cardNo,
            @Field("cardActivationRequestObject.mobileNo") String mobileNo,
            @Field("cardActivationRequestObject.userCaptchaItems") String captchaItems,
            @Field("cardActivationRequestObject.encCaptchaVerId") String captchaId,
            @Field("cardActivationRequestObject.screenId") String screenId);
}
