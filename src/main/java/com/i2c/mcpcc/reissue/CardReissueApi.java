/*
 * Declares two form-encoded POST endpoints for Retrofit: one that returns a CardDesignResponse
 * from three plain fields and one that submits a reissue and returns a ReissueResponseDAO. The
 * reissue call prefixes every field with appReqBean., whereas the design call sends unprefixed
 * names.
 */
package com.i2c.mcpcc.reissue;

import com.i2c.mcpcc.block_reissue.model.CardDesignResponse;
import com.i2c.mcpcc.block_reissue.model.ReissueResponseDAO;
import com.i2c.mobile.base.networking.response.ServerResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

/**
 * In reissueCard the reissueReason argument is sent under the field name
 * appReqBean.reissueReasonId, so the server sees the key from the annotation, not the parameter
 * name.
 */
public interface CardReissueApi {

    /**
     * API: fetchSecureMiscListOfData.action
     *
     * @param cardReferenceNo String
     * @param cardProgId          String
     * @param reqLists            String
     */
    @FormUrlEncoded
    @POST("fetchSecureMiscListOfData.action")
    Call<ServerResponse<CardDesignResponse>> fetchCardDesign(@Field("cardReferenceNo") String cardReferenceNo,
                                                            @Field("cardProgId") String cardProgId,
                                                            @Field("reqLists") String reqLists);


    /**
     * Card Reissue API
     */
    @FormUrlEncoded
    @POST("reissueCardV2.action")
    Call<ServerResponse<ReissueResponseDAO>> reissueCard(
            @Field("appReqBean.cardReferenceNo") String cardReferenceNo,
            @Field("appReqBean.shippingMethod") String shippingMethod,
            @Field("appReqBean.cardDesignId") String cardDesignId,
            @Field("appReqBean.reissueReasonId") String reissueReason,
            @Field("appReqBean.reissueOption") String reissueOption);
}
