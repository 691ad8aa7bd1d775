/*
 * Declares the Retrofit endpoints for a card enrollment flow. Most save calls post form fields,
 * mostly from a map the caller builds. The fetch calls cover packages, terms, fees, quiz and Plaid
 * data, one multipart call uploads identification documents, and a final call confirms the
 * request. Each method only builds a Call, and nothing is sent until the caller executes or
 * enqueues it. The interface itself enforces no order between steps. Most save calls return
 * ServerResponse<String>.
 */
package com.i2c.mcpcc.api.cardenrollment;

import com.i2c.mcpcc.cardenrollment.model.ESignTermAndConditionDao;
import com.i2c.mcpcc.cardenrollment.model.EnrPackagesResponse;
import com.i2c.mcpcc.cardenrollment.model.EnrollmentResponse;
import com.i2c.mcpcc.cardenrollment.model.KycVerificationModel;
import com.i2c.mcpcc.cardenrollment.model.QatarIDResponse;
import com.i2c.mcpcc.manage_bank_account.response.ConfirmationMsgModel;
import com.i2c.mcpcc.manage_bank_account.response.PlaidAccountResponse;
import com.i2c.mcpcc.manage_bank_account.response.PlaidViewResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface CardEnrollmentApi {

    /**
     * Each FieldMap entry becomes one form field, with the key as the field name. Retrofit throws
     * when the request is built if a key or value is null, so callers must drop such entries
     * themselves.
     */
    @FormUrlEncoded
    @POST("saveCardEnrollShipMethodsInfo.action")
    Call<ServerResponse<String>> saveShipMethodsInfo(
            @FieldMap Map<String, String> saveShipMethodsInfo);

    @FormUrlEncoded
    @POST("saveCardEnrollSuppCardInfo.action")
    Call<ServerResponse<String>> saveSupplementaryCardInfo(
            @FieldMap Map<String, String> saveSupplementaryCardInfoReq);

    /**
     * Returns the raw ResponseBody rather than a ServerResponse, so the caller parses it and must
     * close it to free the connection.
     */
    @FormUrlEncoded
    @POST("fetchDesignDetail.action")
    Call<ResponseBody> fetchDesignDetail(@FieldMap Map<String,
            String> fetchDesignDetailReq);

    @POST("fetchEnrollmentServiceFee.action")
    Call<ServerResponse<ConfirmationMsgModel>> fetchEnrollmentServiceFee();

    @FormUrlEncoded
    @POST("saveCardEnrollPriorAddressInfo.action")
    Call<ServerResponse<String>> savePriorAddressInfo(
            @FieldMap Map<String, String> addressInfoReq);

    @FormUrlEncoded
    @POST("saveCardEnrollShipAddressInfo.action")
    Call<ServerResponse<String>> saveShipAddressInfo(
            @FieldMap Map<String, String> saveShipAddInfoReq);

    /**
     * The single argument is posted under appReqBean.androidPackageName, whatever the parameter is
     * called.
     */
    @FormUrlEncoded
    @POST("fetchPublicLinkToken.action")
    Call<ServerResponse<PlaidViewResponse>> fetchPublicLinkToken(
            @Field("appReqBean.androidPackageName") String publicLinkToken);

    /**
     * If the location code is null, Retrofit omits the field instead of sending it empty.
     */
    @FormUrlEncoded
    @POST("fetchPublicTermsAndConditionInfo.action")
    Call<ServerResponse<ESignTermAndConditionDao>> fetchPublicTermsAndConditions(
            @Field("termsAndConditionReqObj.TncLocationCode") String fetchTermsConditionReq);

    @FormUrlEncoded
    @POST("fetchCardEnrollPackageInfo.action")
    Call<ServerResponse<EnrPackagesResponse>> fetchCardEnrollPackageInfo(
            @Field("cardEnrollment.cardCategory") String categoryCode);

    @Multipart
    @POST("saveCardEnrollIdentificationDocInfo.action")
    Call<ServerResponse<String>> saveIdentificationDocInfo(
            @Part MultipartBody.Part imageMultipart,
            @PartMap() Map<String,
                    RequestBody> saveIdentifiProofImageReqMap);

    @FormUrlEncoded
    @POST("saveCardEnrollBillAddressInfo.action")
    Call<ServerResponse<String>> saveBillAddressInfo(
            @FieldMap Map<String, String> saveBillAddressInfoReq);

    /**
     * The organization is sent as one pre-serialized string in cardEnrollment.mblOrganization, not
     * as separate fields.
     */
    @FormUrlEncoded
    @POST("saveCardEnrollOrganizationInfo.action")
    Call<ServerResponse<String>> saveOrganizationInfo(
            @Field("requestBean.screenId") String screenId,
            @Field("cardEnrollment.mblOrganization") String orgObj);

    @FormUrlEncoded
    @POST("saveCardEnrollDepositSrcCardInfo.action")
    Call<ServerResponse<String>> saveDepositSourceCardInfo(
            @FieldMap Map<String, String> saveCardDetails);

    /**
     * The expiry-date field name is a compile-time concatenation that yields
     * cardEnrollment.mblExpiryDate. Keep the two pieces joining exactly when editing.
     */
    @FormUrlEncoded
    @POST("fetchUserIdentificationInfo.action")
    Call<ServerResponse<QatarIDResponse>> fetchUserIdentificationInfo(
            @Field("cardEnrollment.mblIdType") String identificationTypeKey,
            @Field("cardEnrollment.mblIdNumber") String id, @Field("cardEnrollment" +
                    ".mblExpiryDate") String expDate);

    @FormUrlEncoded
    @POST("saveCardEnrollContactInfo.action")
    Call<ServerResponse<String>> saveContactInfo(
            @FieldMap Map<String, String> contactInfoParams);

    /**
     * Both lists are posted as single strings, and the reply uses the same KycVerificationModel
     * type as fetchAuthenticationQuiz.
     */
    @FormUrlEncoded
    @POST("submitQuizAnswer.action")
    Call<ServerResponse<KycVerificationModel>> submitQuizAnswer(
            @Field("quizQuestionsList") String quesAns,
            @Field("quizAnswersList") String answers);

    @FormUrlEncoded
    @POST("saveCardEnrollUserInfo.action")
    Call<ServerResponse<String>> saveUserInfo(
            @FieldMap Map<String, String> saveUserInfoReq);

    @FormUrlEncoded
    @POST("saveCardEnrollIncomeInfo.action")
    Call<ServerResponse<String>> saveIncomeInfo(
            @FieldMap Map<String, String> saveIncomeDetailsReq);


    @FormUrlEncoded
    @POST("saveCardEnrollPersonalInfo.action")
    Call<ServerResponse<String>> savePersonalInfo(
            @FieldMap Map<String, String> saveAdditonalDetailsReq);

    /**
     * Acceptance is sent as a string, not a boolean, so its textual form is exactly what the
     * caller passes.
     */
    @FormUrlEncoded
    @POST("saveCardEnrollTermsAgreement.action")
    Call<ServerResponse<String>> saveTermsAgreement(
            @Field("cardEnrollment.termsAccepted") String termsAccepted);

    /**
     * Unlike most save calls, this one returns a typed EnrollmentResponse. Program id and design
     * id go as two separate fields.
     */
    @FormUrlEncoded
    @POST("saveCardEnrollPackageInfo.action")
    Call<ServerResponse<EnrollmentResponse>> savePackageInfo(
            @Field("cardEnrollment.cardProgramId") String cardProgramId,
            @Field("cardEnrollment.cardDesignId") String designId
    );

    @FormUrlEncoded
    @POST("saveCardEnrollDepositInfo.action")
    Call<ServerResponse<String>> saveDepositInfo(
            @FieldMap Map<String, String> pledgeRequestParams);

    /**
     * The payload is typed as Object, so its runtime shape depends on the converter and callers
     * must inspect it before use.
     */
    @FormUrlEncoded
    @POST("saveCardEnrollDepositSrcAcctInfo.action")
    Call<ServerResponse<Object>> saveDepositSourceAccountInfo(
            @FieldMap Map<String, String> saveDepositSrcAcctInfoMap);

    @FormUrlEncoded
    @POST("fetchPublicExternalAchAccountsList.action")
    Call<ServerResponse<List<PlaidAccountResponse>>> fetchPublicExternalAchAccounts(
            @Field("cardEnrollment.publicToken") String publicToken);

    /**
     * Takes no input, and the reply is a loose string map rather than a model, so callers read its
     * keys by name.
     */
    @POST("confirmCardEnrollRequest.action")
    Call<ServerResponse<Map<String, String>>> confirmCardEnrollRequest();

    @FormUrlEncoded
    @POST("saveCardEnrollCardInfo.action")
    Call<ServerResponse<String>> saveCardInfo(
            @FieldMap Map<String, String> saveCardInfoReq);

    /**
     * This is a bodyless POST like fetchEnrollmentServiceFee, and it returns the same model type
     * as submitQuizAnswer.
     */
    @POST("fetchAuthenticationQuiz.action")
    Call<ServerResponse<KycVerificationModel>> fetchAuthenticationQuiz();

    @FormUrlEncoded
    @POST("saveCardEnrollAddressInfo.action")
    Call<ServerResponse<String>> saveAddressInfo(
            @FieldMap Map<String, String> saveAddressInfoReq);

    @FormUrlEncoded
    @POST("saveCardEnrollIdentificationInfo.action")
    Call<ServerResponse<String>> saveIdentificationInfo(
            @FieldMap Map<String, String> identificationInfoMap);

    /**
     * Sends only form fields with no file part, unlike the multipart upload in
     * saveIdentificationDocInfo.
     */
    @FormUrlEncoded
    @POST("deleteCardEnrollIdentificationDocInfo.action")
    Call<ServerResponse<String>> deleteIdentificationDocInfo(
            @FieldMap Map<String, String> deleteIdentifiProofImgDetails);
}
