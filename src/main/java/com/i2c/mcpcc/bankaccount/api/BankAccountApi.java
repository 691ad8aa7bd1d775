/*
 * Declares the Retrofit endpoints the app uses for bank (ACH) accounts: reading and submitting
 * terms, sending a confirmation message, getting a Plaid link token and the external accounts it
 * exposes, listing banks and configuration, and adding, editing, verifying, listing and deleting
 * linked accounts. Each method only describes a POST; Retrofit builds the implementation, and
 * nothing is sent until the returned Call is executed or enqueued. Each reply arrives wrapped in
 * ServerResponse, typed by its generic argument. Field names go out exactly as the @Field strings
 * spell them, so renaming a Java parameter never changes a request.
 */
package com.i2c.mcpcc.bankaccount.api;

import com.i2c.mcpcc.manage_bank_account.response.AddBankInfoResponse;
import com.i2c.mcpcc.manage_bank_account.response.ConfirmationMsgModel;
import com.i2c.mcpcc.manage_bank_account.response.FetchAchAccountTileModel;
import com.i2c.mcpcc.manage_bank_account.response.FetchAddAchAcctConfigModel;
import com.i2c.mcpcc.manage_bank_account.response.FetchBanksListModel;
import com.i2c.mcpcc.manage_bank_account.response.ManageBankAccountResponse;
import com.i2c.mcpcc.manage_bank_account.response.PlaidAccountResponse;
import com.i2c.mcpcc.manage_bank_account.response.PlaidViewResponse;
import com.i2c.mcpcc.model.ReloadAccountsDAO;
import com.i2c.mcpcc.model.TermsConditionResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface BankAccountApi {

    /**
     * The location code is nested under termsAndConditionReqObj while cardReferenceNo is top
     * level, the same naming that submitTermsAndConditionInfo uses.
     */
    @FormUrlEncoded
    @POST("fetchTermsAndConditionInfo.action")
    Call<ServerResponse<TermsConditionResponse>> fetchTermsAndConditionInfo(@Field("termsAndConditionReqObj.tncLocationCode") String tncLocationCode,
                                                                                  @Field("cardReferenceNo") String cardReference);

    /*
        Send Confirmation Msg
       @param taskId
       @param cardReference
       @returns Server Object
     */
    @FormUrlEncoded
    @POST("sendConfirmationMsg.action")
    Call<ServerResponse<ConfirmationMsgModel>> sendConfirmationMsg(@Field("appReqBean.taskId") String taskId,
                                                                                  @Field("appReqBean.cardReferenceNo") String cardReference);

    /*
      Fetch Plaid Token
      @param androidPackageName
      @returns Server Object
    */
    @FormUrlEncoded
    @POST("fetchLinkToken.action")
    Call<ServerResponse<PlaidViewResponse>> fetchLinkToken(@Field("appReqBean.androidPackageName") String androidPackageName);
/*
    Submit Terms and condition
     @param cardReferenceNo
     @param tncLocation code
     @param userId
     @param tncInstId
     @param useroptIn
     @returns Server Object
*/
    @FormUrlEncoded
    @POST("submitTermsAndConditionInfo.action")
    Call<ServerResponse<String>> submitTermsAndConditionInfo(@Field("cardReferenceNo") String cardReferenceNo,
                                                                                 @Field("termsAndConditionReqObj.tncLocationCode") String tncLocationCode,
                                                                                 @Field("userId") String userId,
                                                                   @Field("termsAndConditionReqObj.userOptIn") String useroptIn,
                                                                                 @Field("termsAndConditionReqObj.tncInstId") String tncInstId);


    /**
     * Identifies the account only by its serial number, the same achAccount.accountSerialNo that
     * editManualAchAccount targets; the reply is a ReloadAccountsDAO, as for the add, edit and
     * verify calls.
     */
    @FormUrlEncoded
    @POST("deleteACHAccount.action")
    Call<ServerResponse<ReloadAccountsDAO>> deleteAchAccount(@Field("achAccount.accountSerialNo") String accountSerialNo);

    /**
     * fetchBanksList
     *
     * @return Server Object
     */
    @POST("fetchBanksList.action")
    Call<ServerResponse<List<FetchBanksListModel>>> fetchBanksList();

    /**
     * fetchAddAchAcctConfig
     *
     * @return Server Object
     */
    @POST("fetchAddAchAcctConfig.action")
    Call<ServerResponse<FetchAddAchAcctConfigModel>> fetchAddAchAcctConfig();

    /**
     * The routing number is the only field, sent without a prefix.
     */
    @FormUrlEncoded
    @POST("fetchACHConfigs.action")
    Call<ServerResponse<AddBankInfoResponse>> fetchAchConfigs(@Field("routingNumber") String routingNumber);

    /**
     * Manual add with eleven fields, all under achAccount. The routing and account numbers are
     * sent twice, as entered and as confirmed, so the caller supplies both copies; nothing here
     * compares them.
     */
    @FormUrlEncoded
    @POST("generateACHAccountV2.action")
    Call<ServerResponse<ReloadAccountsDAO>> generateAchAccount(@Field("achAccount.accountTitle") String accountTitle,
                                                                              @Field("achAccount.accountNickName") String accountNickName,
                                                                              @Field("achAccount.bankName") String bankName,
                                                                              @Field("achAccount.accountType") String accountType,
                                                                              @Field("achAccount.accountNo") String accountNo,
                                                                              @Field("achAccount.routingNo") String routingNo,
                                                                              @Field("achAccount.achType") String achType,
                                                                              @Field("achAccount.confirmRoutingNo") String confirmRoutingNo,
                                                                              @Field("achAccount.confirmAccountNo") String confirmAccountNo,
                                                                              @Field("achAccount.comments") String comments,
                                                                              @Field("achAccount.bankCode") String bankCode);

    /**
     * fetchAchAccountsListV2
     *
     * @return Server Object
     */
    @POST("fetchACHAccountsListV2.action")
    Call<ServerResponse<List<ManageBankAccountResponse>>> fetchAchAccountsList();

    /**
     * The parameter named achAccountTitle is posted as achAccount.accountNickName and notes as
     * achAccount.comments, so the field strings, not the parameter names, decide what the server
     * receives.
     */
    @FormUrlEncoded
    @POST("editManualACHAccount.action")
    Call<ServerResponse<ReloadAccountsDAO>> editManualAchAccount(@Field("achAccount.accountSerialNo") String accountSerialNo,
                                                                                @Field("achAccount.achType") String achType,
                                                                                @Field("achAccount.accountNickName") String achAccountTitle,
                                                                                @Field("achAccount.comments") String notes);

    /**
     * Sends no fields and returns a flat string-to-string map instead of a model class, so callers
     * read its entries by key.
     */
    @POST("fetchAmountFields.action")
    Call<ServerResponse<Map<String, String>>> fetchAmountFields();

    /**
     * The parameter routingNumber is posted as achAccount.bankCode, while accountNumber goes out
     * as achAccount.accountNo.
     */
    @FormUrlEncoded
    @POST("fetchAchAccountTitle.action")
    Call<ServerResponse<FetchAchAccountTileModel>> fetchAchAccountTitle(@Field("cardReferenceNo") String cardReferenceNo,
                                                                                       @Field("achAccount.accountNo") String accountNumber,
                                                                                       @Field("achAccount.bankCode") String routingNumber);

    /**
     * Both fields sit under the cardEnrllment prefix; the reply is a list of PlaidAccountResponse
     * entries.
     */
    @FormUrlEncoded
    @POST("fetchExternalAchAccountsList.action")
    Call<ServerResponse<List<PlaidAccountResponse>>> fetchExternalAchAccountsList(@Field("cardEnrllment.publicToken") String publicToken,
                                                                                        @Field("cardEnrllment.cardProgramId") String cardProgramId);

    /**
     * Posts to the same generateACHAccountV2.action endpoint as generateAchAccount, but sends one
     * field, an already encrypted account number, instead of the full manual form.
     */
    @FormUrlEncoded
    @POST("generateACHAccountV2.action")
    Call<ServerResponse<ReloadAccountsDAO>> generateAchAccountEncrypted(@Field("achAccount.encryptedAccountNo") String encryptedAccountNo);

    /**
     * Field names and values come entirely from the caller's map; per Retrofit, a null map, key or
     * value stops the request from being built.
     */
    @FormUrlEncoded
    @POST("verifyACHAccountV2.action")
    Call<ServerResponse<ReloadAccountsDAO>> verifyAchAccount(@retrofit2.http.FieldMap Map<String, String> map);
}
