package com.i2c.mcpcc.api3;

import com.i2c.mcpcc.procoptsfieldlocaldb.response.ResponsePayload;
import com.i2c.mcpcc.secure_activate_card.model.PromoCode;
import com.i2c.mcpcc.secure_activate_card.model.SecureActivateCardDao;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.Field;
import o.b0.FieldMap;
import o.b0.FormUrlEncoded;
import o.b0.POST;
import o.Call;

public interface SecureActivateCardApi {
    @FormUrlEncoded()
    @POST(value = "loadSecureActivateCardParamsV2.action")
    Call<ServerResponse<ResponsePayload>> loadSecureActivateCardParams(@Field(value = "secureActivateCardReqObj.cardReferenceNo") String cardReferenceNo);

    @FormUrlEncoded()
    @POST(value = "fetchPromoCodeDetail.action")
    Call<ServerResponse<PromoCode>> fetchPromoCodeDetail(@Field(value = "appReqBean.cardReferenceNo")String cardReferneceNo,@Field(value = "appReqBean.promoCode")String promoCode);


    @FormUrlEncoded()
    @POST(value = "activateSecureCardV2.action")
    Call<ServerResponse<SecureActivateCardDao>> activateSecureCard(@Field(value = "secureActivateCardReqObj.cardReferenceNo") String cardReferenceNo, @FieldMap Map<String, String> fieldsMap, @Field("secureActivateCardReqObj.promoCode")String promoCode);

    @FormUrlEncoded()
    @POST(value = "activateSecureCardV2.action")
    Call<ServerResponse<SecureActivateCardDao>> activateSecureCardWithoutPromo(@Field(value = "secureActivateCardReqObj.cardReferenceNo") String cardReferenceNo, @FieldMap Map<String, String> fieldsMap);

}
