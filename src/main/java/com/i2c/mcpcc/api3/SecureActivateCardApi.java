/*
 * Retrofit form-encoded POST declarations for secure card activation: load the activation
 * parameters for a card, look up a promo code, then activate. The fixed field names carry a
 * request-object prefix, while map keys go out exactly as the caller gives them.
 */
package com.i2c.mcpcc.api3;

import com.i2c.mcpcc.procoptsfieldlocaldb.response.ResponsePayload;
import com.i2c.mcpcc.secure_activate_card.model.PromoCode;
import com.i2c.mcpcc.secure_activate_card.model.SecureActivateCardDao;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface SecureActivateCardApi {
    @FormUrlEncoded()
    @POST(value = "loadSecureActivateCardParamsV2.action")
    Call<ServerResponse<ResponsePayload>> loadSecureActivateCardParams(@Field(value = "secureActivateCardReqObj.cardReferenceNo") String cardReferenceNo);

    @FormUrlEncoded()
    @POST(value = "fetchPromoCodeDetail.action")
    Call<ServerResponse<PromoCode>> fetchPromoCodeDetail(@Field(value = "appReqBean.cardReferenceNo")String cardReferneceNo,@Field(value = "appReqBean.promoCode")String promoCode);


    /**
     * Both activation methods post to the same action path; this one adds the promo code field
     * alongside the card reference and the caller's map.
     */
    @FormUrlEncoded()
    @POST(value = "activateSecureCardV2.action")
    Call<ServerResponse<SecureActivateCardDao>> activateSecureCard(@Field(value = "secureActivateCardReqObj.cardReferenceNo") String cardReferenceNo, @FieldMap Map<String, String> fieldsMap, @Field("secureActivateCardReqObj.promoCode")String promoCode);

    /**
     * Leaves out the promo code field entirely rather than sending it empty.
     */
    @FormUrlEncoded()
    @POST(value = "activateSecureCardV2.action")
    Call<ServerResponse<SecureActivateCardDao>> activateSecureCardWithoutPromo(@Field(value = "secureActivateCardReqObj.cardReferenceNo") String cardReferenceNo, @FieldMap Map<String, String> fieldsMap);

}
