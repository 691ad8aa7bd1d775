/*
 * Declares the Retrofit endpoints for dispute cases: listing cases, loading a case's detail or
 * summary, fetching attachments, loading configuration, signing off with uploaded files, and
 * withdrawing or reopening a dispute. Most named fields carry the requestBean. prefix. The list
 * call and the extra maps instead take whatever keys the caller supplies. Sign-off is the only
 * multipart request, and every other call is form-encoded.
 */
package com.i2c.mcpcc.disputeapi;

import com.i2c.mcpcc.disputedcases.models.DisputeCasesListResponse;
import com.i2c.mcpcc.disputedcases.models.DisputeConfigPayLoad;
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.DisputeAttachmentPayLoad;
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.DisputeDetailResponsePayload;
import com.i2c.mcpcc.logdispute.model.DisputeSuccessResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.Call;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface DisputeCaseApi {

    @POST("fetchDisputeCases.action")
    @FormUrlEncoded
    Call<ServerResponse<DisputeCasesListResponse>> fetchDisputeCases(@retrofit2.http.FieldMap Map<String, String> request);

    /**
     * Uses the same action as fetchDisputeSummary but also sends requestBean.transId, which the
     * summary call leaves out.
     */
    @POST("fetchDisputeCaseDetail.action")
    @FormUrlEncoded
    Call<ServerResponse<DisputeDetailResponsePayload>> fetchDisputeDetail(
            @Field("requestBean.cardReferenceNo") String cardReference,
            @Field("requestBean.caseId") String caseId,
            @Field("requestBean.transId") String transId);

    /**
     * Uses the same action as fetchDisputeAttachmentByTrans below. This variant sends only the
     * file id, case, card and category, without requestBean.disputeTransId.
     */
    @POST("fetchDisputeAttachment.action")
    @FormUrlEncoded
    Call<ServerResponse<DisputeAttachmentPayLoad>> fetchDisputeAttachment(
            @Field("requestBean.binaryFileId") String fileId,
            @Field("requestBean.caseId") String caseId,
            @Field("requestBean.cardReferenceNo") String cardReference,
            @Field("requestBean.documentCategory") String documentCategory);

    @POST("fetchDisputeCaseDetail.action")
    @FormUrlEncoded
    Call<ServerResponse<DisputeDetailResponsePayload>> fetchDisputeSummary(
            @Field("requestBean.cardReferenceNo") String cardReference,
            @Field("requestBean.caseId") String caseId);

    @POST("fetchDisputeAttachment.action")
    @FormUrlEncoded
    Call<ServerResponse<DisputeAttachmentPayLoad>> fetchDisputeAttachmentByTrans(
            @Field("requestBean.binaryFileId") String fileId,
            @Field("requestBean.caseId") String caseId,
            @Field("requestBean.cardReferenceNo") String cardReference,
            @Field("requestBean.disputeTransId") String transId,
            @Field("requestBean.documentCategory") String documentCategory);

    /**
     * request_locale is the only field in this call without the requestBean. prefix.
     */
    @FormUrlEncoded
    @POST("fetchDisputeCasesConfigData.action")
    Call<ServerResponse<DisputeConfigPayLoad>> fetchDisputeConfig(
            @Field("requestBean.cardReferenceNo") String cardReference,
            @Field("request_locale") String locale);

    /**
     * Merges two part lists and a part map into one multipart body. The map keys become part
     * names, and each RequestBody must already carry its own content type.
     */
    @Multipart
    @POST("disputeCaseSignOff.action")
    Call<ServerResponse<DisputeSuccessResponse>> signOffDispute(
            @Part List<MultipartBody.Part> form_data,
            @retrofit2.http.PartMap Map<String, RequestBody> params,
            @Part List<MultipartBody.Part> attachments);

    /**
     * The comment is sent as its own field, and the map adds any other form fields. A map key
     * equal to one of the named fields would put that field in the form twice.
     */
    @FormUrlEncoded
    @POST("withdrawDisputedTrans.action")
    Call<ServerResponse<String>> withdrawDispute(
            @Field("requestBean.cardReferenceNo") String cardReference,
            @Field("requestBean.caseId") String caseId,
            @retrofit2.http.FieldMap Map<String, String> params,
            @Field("requestBean.comments") String comment);

    /**
     * Matches withdrawDispute field for field, and only the posted action differs.
     */
    @FormUrlEncoded
    @POST("reopenWithdrawnTrans.action")
    Call<ServerResponse<String>> reopenDispute(
            @Field("requestBean.cardReferenceNo") String cardReference,
            @Field("requestBean.caseId") String caseId,
            @retrofit2.http.FieldMap Map<String, String> params,
            @Field("requestBean.comments") String comment);

}
