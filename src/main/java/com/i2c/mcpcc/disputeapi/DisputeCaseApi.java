package com.i2c.mcpcc.disputeapi;

import com.i2c.mcpcc.disputedcases.models.DisputeCasesListResponse;
import com.i2c.mcpcc.disputedcases.models.DisputeConfigPayLoad;
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.DisputeAttachmentPayLoad;
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.DisputeDetailResponsePayload;
import com.i2c.mcpcc.logdispute.model.DisputeSuccessResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.List;
import java.util.Map;

import o.b0.c;
import o.b0.e_2;
import o.b0.k_2;
import o.b0.n_2;
import o.b0.p;
import o.d_2;

import okhttp3.q;
import okhttp3.u;

public interface DisputeCaseApi {

    @n_2("fetchDisputeCases.action")
    @e_2
    d_2<ServerResponse<DisputeCasesListResponse>> fetchDisputeCases(@o.b0.d_2 Map<String, String> request);

    /**
     * fetchDisputeSummary posts to this same action without transId, so one endpoint serves both
     * the detail and the summary.
     */
    @n_2("fetchDisputeCaseDetail.action")
    @e_2
    d_2<ServerResponse<DisputeDetailResponsePayload>> fetchDisputeDetail(
            @c("requestBean.cardReferenceNo") String cardReference,
            @c("requestBean.caseId") String caseId,
            @c("requestBean.transId") String transId);

    /**
     * fetchDisputeAttachmentByTrans uses the same action and adds disputeTransId to pick the
     * attachment for one transaction.
     */
    @n_2("fetchDisputeAttachment.action")
    @e_2
    d_2<ServerResponse<DisputeAttachmentPayLoad>> fetchDisputeAttachment(
            @c("requestBean.binaryFileId") String fileId,
            @c("requestBean.caseId") String caseId,
            @c("requestBean.cardReferenceNo") String cardReference,
            @c("requestBean.documentCategory") String documentCategory);

    @n_2("fetchDisputeCaseDetail.action")
    @e_2
    d_2<ServerResponse<DisputeDetailResponsePayload>> fetchDisputeSummary(
            @c("requestBean.cardReferenceNo") String cardReference,
            @c("requestBean.caseId") String caseId);

    @n_2("fetchDisputeAttachment.action")
    @e_2
    d_2<ServerResponse<DisputeAttachmentPayLoad>> fetchDisputeAttachmentByTrans(
            @c("requestBean.binaryFileId") String fileId,
            @c("requestBean.caseId") String caseId,
            @c("requestBean.cardReferenceNo") String cardReference,
            @c("requestBean.disputeTransId") String transId,
            @c("requestBean.documentCategory") String documentCategory);

    @e_2
    @n_2("fetchDisputeCasesConfigData.action")
    d_2<ServerResponse<DisputeConfigPayLoad>> fetchDisputeConfig(
            @c("requestBean.cardReferenceNo") String cardReference,
            @c("request_locale") String locale);

    /**
     * This is a multipart request: form_data and attachments are separate part lists, and params
     * adds named parts, so large files are not form-encoded.
     */
    @k_2
    @n_2("disputeCaseSignOff.action")
    d_2<ServerResponse<DisputeSuccessResponse>> signOffDispute(
            @p List<q.c> form_data,
            @o.b0.q Map<String, u> params,
            @p List<q.c> attachments);

    /**
     * The params map is sent together with the named fields; a duplicate key would produce the
     * same field twice.
     */
    @e_2
    @n_2("withdrawDisputedTrans.action")
    d_2<ServerResponse<String>> withdrawDispute(
            @c("requestBean.cardReferenceNo") String cardReference,
            @c("requestBean.caseId") String caseId,
            @o.b0.d_2 Map<String, String> params,
            @c("requestBean.comments") String comment);

    /**
     * This takes the same arguments as withdrawDispute, and only the action differs.
     */
    @e_2
    @n_2("reopenWithdrawnTrans.action")
    d_2<ServerResponse<String>> reopenDispute(
            @c("requestBean.cardReferenceNo") String cardReference,
            @c("requestBean.caseId") String caseId,
            @o.b0.d_2 Map<String, String> params,
            @c("requestBean.comments") String comment);

}
