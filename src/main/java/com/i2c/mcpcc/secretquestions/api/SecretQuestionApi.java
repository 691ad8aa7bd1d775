package com.i2c.mcpcc.secretquestions.api;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.secretquestions.responses.SecretQuestionResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Declarations for reading and saving secret questions; both calls post the card reference number
 * and the verify flag as form fields.
 */
public interface SecretQuestionApi {

    /**
     * API endpoint to get Secret Questions
     *
     * @param cardReferenceNo card reference number
     * @return Call object
     */
    @FormUrlEncoded
    @POST("getSecretQuestions.action")
    Call<ServerResponse<SecretQuestionResponse>> getSecretQuestions(@Field("cardReferenceNo") String cardReferenceNo, @Field("appReqBean.isForVerify") boolean isForVerify);

    /**
     * API endpoint to add secret questions
     *
     * @param cardReferenceNo card reference number
     * @param params          fields parameter to be sent by http request
     * @return Call object
     */
    @FormUrlEncoded
    @POST("addSecretQuestions.action")
    Call<ServerResponse<BaseModel>> addSecretQuestions(@Field("cardReferenceNo") String cardReferenceNo, @Field("appReqBean.isForVerify") boolean isForVerify, @FieldMap Map<String, String> params);

}
