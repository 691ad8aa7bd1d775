/*
 * Declares the Retrofit endpoints used by the card upgrade screens. The endpoints fetch lookup
 * lists and terms, read upgrade details and additional data for a target card program, and submit
 * the upgrade. Every call is a form-encoded POST returning a ServerResponse of the listed type.
 * The target program id always travels under the updateCardRequest.toCardPrgId key.
 */
package com.i2c.mcpcc.p2.upgradecard;

import com.i2c.mcpcc.model.TermsConditionResponse;
import com.i2c.mcpcc.upgradecard.dao.DataListDao;
import com.i2c.mcpcc.upgradecard.dao.UpGradeCardDao;
import com.i2c.mcpcc.upgradecard.dao.UpGradeCardProgramDetailObj;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface UpgradeCardApi {

    @FormUrlEncoded
    @POST("fetchSecureMiscListOfData.action")
    Call<ServerResponse<DataListDao>> fetchSecureMiscListOfData(
            @Field("reqLists") String reqLists
    );

    @FormUrlEncoded
    @POST("fetchTermsAndConditionInfo.action")
    Call<ServerResponse<TermsConditionResponse>> fetchTermsAndConditionInfo(
            @Field("cardReferenceNo") String cardReferenceNo,
            @Field("termsAndConditionReqObj.tncLocationCode") String tncLocationCode
    );


    /**
     * Sends cardReferenceNo plus every entry of params as extra form fields. Retrofit rejects a
     * null map, key or value. The body is typed only as Object, so callers must interpret the
     * result themselves.
     */
    @FormUrlEncoded
    @POST("upgradeCard.action")
    Call<ServerResponse<Object>> upgradeCard(
            @Field("cardReferenceNo") String cardReferenceNo,
            @retrofit2.http.FieldMap Map<String, String> params
    );


    @FormUrlEncoded
    @POST("fetchUpgradeCardDetail.action")
    Call<ServerResponse<UpGradeCardProgramDetailObj>> fetchUpgradeCardDetail(
            @Field("cardReferenceNo") String cardReferenceNo,
            @Field("updateCardRequest.toCardPrgId") String toCardProgramId
    );


    @FormUrlEncoded
    @POST("fetchAdditionalData.action")
    Call<ServerResponse<UpGradeCardDao>> fetchAdditionalData(
            @Field("cardReferenceNo") String cardReferenceNo,
            @Field("updateCardRequest.toCardPrgId") String toCardProgramId
    );

    @FormUrlEncoded
    @POST("fetchUpgradeData.action")
    Call<ServerResponse<UpGradeCardDao>> fetchUpgradeData(
            @Field("cardReferenceNo") String cardReferenceNo
    );

}
