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

import o.b0.c;
import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

/**
 * Form-encoded endpoints: each parameter is sent as a field under the dotted name in its
 * annotation, so renaming a Java parameter does not change what the server receives.
 */
public interface BankAccountApi {

    @e_2
    @n_2("fetchTermsAndConditionInfo.action")
    d_2<ServerResponse<TermsConditionResponse>> fetchTermsAndConditionInfo(@c("termsAndConditionReqObj.tncLocationCode") String tncLocationCode,
                                                                                  @c("cardReferenceNo") String cardReference);

    /*
        Send Confirmation Msg
       @param taskId
       @param cardReference
       @returns Server Object
     */
    @e_2
    @n_2("sendConfirmationMsg.action")
    d_2<ServerResponse<ConfirmationMsgModel>> sendConfirmationMsg(@c("appReqBean.taskId") String taskId,
                                                                                  @c("appReqBean.cardReferenceNo") String cardReference);

    /*
      Fetch Plaid Token
      @param androidPackageName
      @returns Server Object
    */
    @e_2
    @n_2("fetchLinkToken.action")
    d_2<ServerResponse<PlaidViewResponse>> fetchLinkToken(@c("appReqBean.androidPackageName") String androidPackageName);
/*
    Submit Terms and condition
     @param cardReferenceNo
     @param tncLocation code
     @param userId
     @param tncInstId
     @param useroptIn
     @returns Server Object
*/
    @e_2
    @n_2("submitTermsAndConditionInfo.action")
    d_2<ServerResponse<String>> submitTermsAndConditionInfo(@c("cardReferenceNo") String cardReferenceNo,
                                                                                 @c("termsAndConditionReqObj.tncLocationCode") String tncLocationCode,
                                                                                 @c("userId") String userId,
                                                                   @c("termsAndConditionReqObj.userOptIn") String useroptIn,
                                                                                 @c("termsAndConditionReqObj.tncInstId") String tncInstId);


    /**
     * The account is identified only by its serial number; the response carries the reload account
     * data.
     */
    @e_2
    @n_2("deleteACHAccount.action")
    d_2<ServerResponse<ReloadAccountsDAO>> deleteAchAccount(@c("achAccount.accountSerialNo") String accountSerialNo);

    /**
     * fetchBanksList
     *
     * @return Server Object
     */
    @n_2("fetchBanksList.action")
    d_2<ServerResponse<List<FetchBanksListModel>>> fetchBanksList();

    /**
     * fetchAddAchAcctConfig
     *
     * @return Server Object
     */
    @n_2("fetchAddAchAcctConfig.action")
    d_2<ServerResponse<FetchAddAchAcctConfigModel>> fetchAddAchAcctConfig();

    /**
     * Takes the routing number alone and returns the configuration used for adding a bank account.
     */
    @e_2
    @n_2("fetchACHConfigs.action")
    d_2<ServerResponse<AddBankInfoResponse>> fetchAchConfigs(@c("routingNumber") String routingNumber);

    /**
     * Confirmation fields travel beside the originals; this method does not compare them itself.
     */
    @e_2
    @n_2("generateACHAccountV2.action")
    d_2<ServerResponse<ReloadAccountsDAO>> generateAchAccount(@c("achAccount.accountTitle") String accountTitle,
                                                                              @c("achAccount.accountNickName") String accountNickName,
                                                                              @c("achAccount.bankName") String bankName,
                                                                              @c("achAccount.accountType") String accountType,
                                                                              @c("achAccount.accountNo") String accountNo,
                                                                              @c("achAccount.routingNo") String routingNo,
                                                                              @c("achAccount.achType") String achType,
                                                                              @c("achAccount.confirmRoutingNo") String confirmRoutingNo,
                                                                              @c("achAccount.confirmAccountNo") String confirmAccountNo,
                                                                              @c("achAccount.comments") String comments,
                                                                              @c("achAccount.bankCode") String bankCode);

    /**
     * fetchAchAccountsListV2
     *
     * @return Server Object
     */
    @n_2("fetchACHAccountsListV2.action")
    d_2<ServerResponse<List<ManageBankAccountResponse>>> fetchAchAccountsList();

    /**
     * The nickname field is filled from the parameter named achAccountTitle, and the comments
     * field from notes.
     */
    @e_2
    @n_2("editManualACHAccount.action")
    d_2<ServerResponse<ReloadAccountsDAO>> editManualAchAccount(@c("achAccount.accountSerialNo") String accountSerialNo,
                                                                                @c("achAccount.achType") String achType,
                                                                                @c("achAccount.accountNickName") String achAccountTitle,
                                                                                @c("achAccount.comments") String notes);

    /**
     * No fields are sent; the result is a plain string-to-string map.
     */
    @n_2("fetchAmountFields.action")
    d_2<ServerResponse<Map<String, String>>> fetchAmountFields();

    /**
     * The routing number is sent under the bankCode field name, not under a routing field.
     */
    @e_2
    @n_2("fetchAchAccountTitle.action")
    d_2<ServerResponse<FetchAchAccountTileModel>> fetchAchAccountTitle(@c("cardReferenceNo") String cardReferenceNo,
                                                                                       @c("achAccount.accountNo") String accountNumber,
                                                                                       @c("achAccount.bankCode") String routingNumber);

    /**
     * The field prefix is spelled cardEnrllment as shown, and the server name must match that
     * spelling exactly.
     */
    @e_2
    @n_2("fetchExternalAchAccountsList.action")
    d_2<ServerResponse<List<PlaidAccountResponse>>> fetchExternalAchAccountsList(@c("cardEnrllment.publicToken") String publicToken,
                                                                                        @c("cardEnrllment.cardProgramId") String cardProgramId);

    /**
     * Same endpoint as generateAchAccount, but sends only the encrypted account number and none of
     * the other fields.
     */
    @e_2
    @n_2("generateACHAccountV2.action")
    d_2<ServerResponse<ReloadAccountsDAO>> generateAchAccountEncrypted(@c("achAccount.encryptedAccountNo") String encryptedAccountNo);

    /**
     * Every field comes from the map, so callers must supply the full field names the server
     * expects.
     */
    @e_2
    @n_2("verifyACHAccountV2.action")
    d_2<ServerResponse<ReloadAccountsDAO>> verifyAchAccount(@o.b0.d_2 Map<String, String> map);
}
