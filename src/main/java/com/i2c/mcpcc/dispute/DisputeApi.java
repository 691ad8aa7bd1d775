/*
 * Retrofit interface whose methods each return a Call of ServerResponse for the caller to enqueue
 * or execute. The reasons lookup and the cancel are form-encoded posts: the first sends two named
 * fields, the cancel sends whatever field map the caller builds. Log and edit are multipart posts,
 * where the PartMap keys become the names of the text parts and each entry of partList is added as
 * a ready-built file part.
 */
package com.i2c.mcpcc.dispute;

import com.i2c.mcpcc.disputeprocess.model.DisputeReasonResponse;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Retrofit endpoints for one transaction's dispute: the reasons list, log, edit and cancel. Log and
 * edit send the dispute fields as text parts and the attachments as file parts.
 */
public interface DisputeApi {

    /**
     * The reasons come from the secure list-of-data action; reqLists names the list
     * ("DisputeReasonsList"), answered as disputeReasonsList.
     */
    @FormUrlEncoded
    @POST("fetchSecureMiscListOfData.action")
    Call<ServerResponse<DisputeReasonResponse>> fetchDisputeReasons(@Field("cardProgId") String cardProgId,
                                                                    @Field("reqLists") String reqLists);

    /**
     * Log and edit take the same two arguments, so one request builder can feed either call; only
     * the action path differs.
     */
    @Multipart
    @POST("logDispute.action")
    Call<ServerResponse<ResponseCodes>> logDispute(@PartMap Map<String, RequestBody> requestBodyMap,
                                                   @Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("editDispute.action")
    Call<ServerResponse<ResponseCodes>> editDispute(@PartMap Map<String, RequestBody> requestBodyMap,
                                                    @Part List<MultipartBody.Part> partList);

    @FormUrlEncoded
    @POST("cancelDispute.action")
    Call<ServerResponse<ResponseCodes>> cancelDispute(@FieldMap Map<String, String> fieldMap);
}
