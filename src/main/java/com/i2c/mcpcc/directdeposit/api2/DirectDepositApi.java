/*
 * Declares two form-encoded endpoints keyed by a card reference number: one returns parsed direct
 * deposit info, the other returns a raw downloadable body.
 */
package com.i2c.mcpcc.directdeposit.api2;

import com.i2c.mcpcc.directdeposit.model.DirectDepositResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

import okhttp3.ResponseBody;

public interface DirectDepositApi {

    @FormUrlEncoded
    @POST("getDirectDepositInfo.action")
    Call<ServerResponse<DirectDepositResponse>> getDirectDepositInfo(
            @Field("cardReferenceNo") String cardReferenceNo);

    /**
     * cardReferenceNo goes as its own field and the map adds more. If the map also holds
     * cardReferenceNo, the field appears twice. The raw body must be read and closed by the
     * caller.
     */
    @FormUrlEncoded
    @POST("downloadWireTransferInstructions.action")
    Call<ResponseBody> downloadWireTransferInstructions(
            @Field("cardReferenceNo") String cardRefNo,
            @FieldMap Map<String, String> downloadWireTransferInstructionsMap);
}
