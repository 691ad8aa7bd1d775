package com.i2c.mcpcc.api.activation;

import com.i2c.mcpcc.model.ActivateRegisterUserCreationGenericResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Both loadCardData and loadCardDataBasic post to the same action; the basic form just omits
 * deviceToken and packageName.
 */
public interface CardActivationApi {

    @n_2("loadCardData.action")
    @e_2
    d_2<ServerResponse<ActivateRegisterUserCreationGenericResponse>> loadCardData(
            @c("cardActivationRequestObject.CardNo") String cardNo,
            @c("cardActivationRequestObject.mobileNo") String mobileNo,
            @c("cardActivationRequestObject.userCaptchaItems") String captchaItems,
            @c("cardActivationRequestObject.encCaptchaVerId") String captchaId,
            @c("cardActivationRequestObject.screenId") String screenId,
            @c("deviceToken") String deviceToken,
            @c("packageName") String packageName);

    /**
     * The activation fields go in as one map, so the caller has to supply every key, including its
     * prefix.
     */
    @n_2("activateCardV3.action")
    @e_2
    d_2<ServerResponse<ActivateRegisterUserCreationGenericResponse>> activateCard(
            @o.b0.d_2 Map<String, String> fields);

    @n_2("loadCardData.action")
    @e_2
    d_2<ServerResponse<ActivateRegisterUserCreationGenericResponse>> loadCardDataBasic(
            @c("cardActivationRequestObject.CardNo") String cardNo,
            @c("cardActivationRequestObject.mobileNo") String mobileNo,
            @c("cardActivationRequestObject.userCaptchaItems") String captchaItems,
            @c("cardActivationRequestObject.encCaptchaVerId") String captchaId,
            @c("cardActivationRequestObject.screenId") String screenId);
}
