// Stand-in for the bank's backend server (see StandInServer): the endpoints of the bank-ift jobs
// (bank accounts, linked service providers, international transfers). They answer from the request
// and the store. Each user's own records are under the user's "bankIft": the ACH accounts
// ("achAccounts"), the small deposits made to each unverified one ("deposits": account serial number
// -> amounts), the service providers linked to each card ("obaVendors": card reference -> vendors)
// and the international transfer registration, beneficiaries and transfers ("ift"). Shared data is
// under the data file's "bankIft": the banks known by routing number ("banks"), the banks a bank-link
// public token stands for with their accounts ("linkedBanks") and the international transfer setup
// ("ift": countries, rates, fee, the most one transfer may send). Field names are those of the app's
// request fields and response classes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import server.StandInServer.Reply;
import server.StandInServer.Request;

final class BankIftEndpoints {

    private BankIftEndpoints() {
    }

    static void registerAll() {
        // --- bank accounts (MyBankAccounts) ---

        // the session user's ACH accounts (List<ManageBankAccountResponse>); none gets the empty list
        StandInServer.registerSecure("fetchACHAccountsListV2.action", (request, store) ->
                Reply.ok(achAccounts(request, store).deepCopy()));

        // achAccount.accountSerialNo: the account leaves the user's list; an unknown one gets "no record"
        StandInServer.registerSecure("deleteACHAccount.action", (request, store) -> {
            JsonArray accounts = achAccounts(request, store);
            String serialNo = request.field("achAccount.accountSerialNo");
            for (int i = 0; i < accounts.size(); i++) {
                if (serialNo != null && serialNo.equals(text(accounts.get(i).getAsJsonObject(), "accountSerialNo"))) {
                    accounts.remove(i);
                    return Reply.ok(JsonNull.INSTANCE);
                }
            }
            return Reply.error("RN", "No Record Found");
        });

        // FetchAddAchAcctConfigModel: the bank name is typed, not picked from an external list
        StandInServer.registerSecure("fetchAddAchAcctConfig.action", (request, store) -> {
            JsonObject payload = new JsonObject();
            payload.addProperty("fetchExternalBankList", "N");
            return Reply.ok(payload);
        });

        // routingNumber: AddBankInfoResponse.bankInfoList, the bank of a known routing number; an
        // unknown one gets the empty list (the app's "invalid routing number")
        StandInServer.registerSecure("fetchACHConfigs.action", (request, store) -> {
            JsonArray banks = new JsonArray();
            String routingNo = request.field("routingNumber");
            for (JsonElement element : bankIft(store).getAsJsonArray("banks")) {
                if (routingNo != null && routingNo.trim().equals(text(element.getAsJsonObject(), "routingNo"))) {
                    banks.add(element.deepCopy());
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("bankInfoList", banks);
            return Reply.ok(payload);
        });

        // appReqBean.taskId: ConfirmationMsgModel, the fee note the review screen shows, the task's
        // under the data file's bankIft "confirmations" (a task without one gets "no record")
        StandInServer.registerSecure("sendConfirmationMsg.action", (request, store) -> {
            if ("m_BlockCard".equals(request.field("appReqBean.taskId"))) {
                return CardManageEndpoints.blockConfirmation(request, store);
            }
            JsonElement confirmation = bankIft(store).getAsJsonObject("confirmations").get(String.valueOf(request.field("appReqBean.taskId")));
            return confirmation == null ? Reply.error("RN", "No Record Found") : Reply.ok(confirmation);
        });

        // achAccount.*: a new unverified account in the user's list (ReloadAccountsDAO with its serial
        // number); two small deposits are made to it for its verification. The confirmation must
        // match and the routing number must be a known bank's.
        StandInServer.registerSecure("generateACHAccountV2.action", (request, store) -> {
            if (request.field("achAccount.encryptedAccountNo") != null) {
                return addLinkedAccount(request, store, request.field("achAccount.encryptedAccountNo"));
            }
            String accountNo = request.field("achAccount.accountNo");
            String routingNo = request.field("achAccount.routingNo");
            if (empty(accountNo) || empty(routingNo) || empty(request.field("achAccount.accountTitle"))) {
                return Reply.error("MF", "Please provide all mandatory fields");
            }
            if (!accountNo.equals(request.field("achAccount.confirmAccountNo"))
                    || !routingNo.equals(request.field("achAccount.confirmRoutingNo"))) {
                return Reply.error("NM", "Account numbers do not match.");
            }
            String bankName = null;
            for (JsonElement element : bankIft(store).getAsJsonArray("banks")) {
                if (routingNo.equals(text(element.getAsJsonObject(), "routingNo"))) {
                    bankName = text(element.getAsJsonObject(), "bankName");
                }
            }
            if (bankName == null) {
                return Reply.error("IR", "Please enter a valid routing number.");
            }
            JsonArray accounts = achAccounts(request, store);
            int serial = 7000;
            for (JsonElement element : accounts) {
                serial = Math.max(serial, Integer.parseInt(text(element.getAsJsonObject(), "accountSerialNo")));
            }
            String serialNo = String.valueOf(serial + 1);
            String lastFour = accountNo.length() <= 4 ? accountNo : accountNo.substring(accountNo.length() - 4);
            JsonObject account = new JsonObject();
            account.addProperty("accountSerialNo", serialNo);
            account.addProperty("accountTitle", request.field("achAccount.accountTitle"));
            account.addProperty("accountNickName", request.field("achAccount.accountNickName"));
            account.addProperty("bankName", bankName);
            account.addProperty("accountNo", accountNo);
            account.addProperty("lastFourDigitAccountNo", lastFour);
            account.addProperty("maskedAccountNo", "********" + lastFour);
            account.addProperty("routingNo", routingNo);
            account.addProperty("maskedRoutingNo", "*****" + routingNo.substring(Math.max(0, routingNo.length() - 4)));
            account.addProperty("accountType", request.field("achAccount.accountType"));
            account.addProperty("achType", empty(request.field("achAccount.achType")) ? "3" : request.field("achAccount.achType"));
            account.addProperty("status", "P");
            account.addProperty("verificationAllowed", "Y");
            account.addProperty("editAllowed", "Y");
            account.addProperty("deleteAllowed", "Y");
            account.addProperty("c2BAllowed", true);
            account.addProperty("b2CAllowed", true);
            account.addProperty("lastTransferDate", "");
            account.addProperty("comments", request.field("achAccount.comments"));
            accounts.add(account);
            JsonArray deposits = new JsonArray();
            deposits.add(String.format(Locale.US, "0.%02d", 1 + Integer.parseInt(lastFour.replaceAll("\\D", "0")) % 49));
            deposits.add(String.format(Locale.US, "0.%02d", 50 + Integer.parseInt(lastFour.replaceAll("\\D", "0")) % 49));
            userBankIft(request).getAsJsonObject("deposits").add(serialNo, deposits);
            JsonObject payload = new JsonObject();
            payload.addProperty("accountSerialNo", serialNo);
            payload.addProperty("status", "P");
            payload.addProperty("showSuccessMsg", "Y");
            return Reply.of("00", "Two small deposits will reach your account in 1-2 business days.", payload);
        });

        // the amount fields the verify screen shows: one a deposit made
        StandInServer.registerSecure("fetchAmountFields.action", (request, store) -> {
            JsonObject payload = new JsonObject();
            payload.addProperty("showVerifyAmount1", "Y");
            payload.addProperty("showVerifyAmount2", "Y");
            payload.addProperty("showVerifyAmount3", "N");
            payload.addProperty("showVerifyAmount4", "N");
            return Reply.ok(payload);
        });

        // achAccount.accountSerialNo + achAccount.verifyAmountN: the amounts must be the deposits
        // made to the account (in any order); then it is active and needs no more verification
        StandInServer.registerSecure("verifyACHAccountV2.action", (request, store) -> {
            String serialNo = request.field("achAccount.accountSerialNo");
            JsonObject account = null;
            for (JsonElement element : achAccounts(request, store)) {
                if (serialNo != null && serialNo.equals(text(element.getAsJsonObject(), "accountSerialNo"))) {
                    account = element.getAsJsonObject();
                }
            }
            JsonElement deposits = userBankIft(request).getAsJsonObject("deposits").get(serialNo);
            if (account == null || deposits == null || !"Y".equals(text(account, "verificationAllowed"))) {
                return Reply.error("RN", "No Record Found");
            }
            java.util.List<String> expected = new java.util.ArrayList<>();
            for (JsonElement amount : deposits.getAsJsonArray()) {
                expected.add(new java.math.BigDecimal(amount.getAsString()).stripTrailingZeros().toPlainString());
            }
            java.util.List<String> given = new java.util.ArrayList<>();
            for (int i = 1; i <= 4; i++) {
                String amount = request.field("achAccount.verifyAmount" + i);
                if (!empty(amount)) {
                    try {
                        given.add(new java.math.BigDecimal(amount.trim()).stripTrailingZeros().toPlainString());
                    } catch (NumberFormatException e) {
                        given.add(amount);
                    }
                }
            }
            java.util.Collections.sort(expected);
            java.util.Collections.sort(given);
            if (!expected.equals(given)) {
                return Reply.error("VA", "The amounts do not match the deposits made to your account.");
            }
            account.addProperty("status", "A");
            account.addProperty("verificationAllowed", "N");
            userBankIft(request).getAsJsonObject("deposits").remove(serialNo);
            JsonObject payload = new JsonObject();
            payload.addProperty("accountSerialNo", serialNo);
            payload.addProperty("status", "A");
            return Reply.ok(payload);
        });

        // --- international transfers (IftUserRegister, IftManageBeneficiary, IntrFndsTransfer) ---

        // RegistrationStatusResponse: whether the session user is registered, and the fee
        StandInServer.registerSecure("checkCustIFTRegStatus.action", (request, store) -> {
            JsonObject user = iftUser(request, store);
            JsonObject payload = new JsonObject();
            payload.addProperty("userRegistered", user.get("registered").getAsBoolean());
            payload.addProperty("userRegFee", text(user, "regFee"));
            return Reply.ok(payload);
        });

        // registers the session user (the screen goes on only on the description "Success")
        StandInServer.registerSecure("registerCustForIft.action", (request, store) -> {
            JsonObject user = iftUser(request, store);
            if (user.get("registered").getAsBoolean()) {
                return Reply.error("AR", "You are already registered for international transfers.");
            }
            user.addProperty("registered", true);
            JsonObject payload = new JsonObject();
            payload.addProperty("userRegistered", true);
            payload.addProperty("userRegFee", text(user, "regFee"));
            return Reply.of("00", "Success", payload);
        });

        // FetchBeneficiariesResponse: the session user's beneficiaries
        StandInServer.registerSecure("fetchBeneficiaries.action", (request, store) ->
                Reply.ok(beneficiaries(request, store)));

        // HostCntryCurrResponse: the countries (with their currency) a beneficiary can be in
        StandInServer.registerSecure("fetchHostCountryCurrenciesList.action", (request, store) -> {
            JsonObject payload = new JsonObject();
            payload.add("hostCountryCurrenciesList", ift(store).getAsJsonArray("countries").deepCopy());
            payload.addProperty("addRecipientFee", text(ift(store), "addRecipientFee"));
            return Reply.ok(payload);
        });

        // iftReqBean.recepiantSrNo: the beneficiary leaves the list ("Success" and the list left)
        StandInServer.registerSecure("removeBeneficiary.action", (request, store) -> {
            JsonArray list = iftUser(request, store).getAsJsonArray("beneficiaries");
            String srNo = request.field("iftReqBean.recepiantSrNo");
            for (int i = 0; i < list.size(); i++) {
                if (srNo != null && srNo.equals(text(list.get(i).getAsJsonObject(), "recipientSrNo"))) {
                    list.remove(i);
                    return Reply.of("00", "Success", beneficiaries(request, store));
                }
            }
            return Reply.error("RN", "No Record Found");
        });

        // iftReqBean.ccSrNo: IftAccountDetailDao, the fields a beneficiary in the country is added
        // with; a country without any gets the empty list (the app's "not configured" dialog)
        StandInServer.registerSecure("fetchIftRecipientFields.action", (request, store) -> {
            JsonObject fields = ift(store).getAsJsonObject("recipientFields");
            String ccSrNo = request.field("iftReqBean.ccSrNo");
            JsonObject payload = new JsonObject();
            payload.add("recepiantProcList", ccSrNo != null && fields.has(ccSrNo)
                    ? fields.getAsJsonArray(ccSrNo).deepCopy() : new JsonArray());
            payload.addProperty("addRecipientFee", text(ift(store), "addRecipientFee"));
            return Reply.ok(payload);
        });

        // iftReqBean.ccSrNo and iftReqBean.beneficiaryReqList[i].key/value: the country's fields,
        // all filled, make a new beneficiary of the user's (the list comes back); a country without
        // fields or a field left out gets the error the app shows
        StandInServer.registerSecure("addBeneficiary.action", (request, store) -> {
            String ccSrNo = request.field("iftReqBean.ccSrNo");
            JsonObject country = null;
            for (JsonElement element : ift(store).getAsJsonArray("countries")) {
                if (ccSrNo != null && ccSrNo.equals(text(element.getAsJsonObject(), "id"))) {
                    country = element.getAsJsonObject();
                }
            }
            JsonObject fields = ift(store).getAsJsonObject("recipientFields");
            if (country == null || !fields.has(ccSrNo)) {
                return Reply.error("IC", "Beneficiaries cannot be added for this country.");
            }
            JsonObject values = new JsonObject();
            for (int i = 0; request.field("iftReqBean.beneficiaryReqList[" + i + "].key") != null; i++) {
                values.addProperty(request.field("iftReqBean.beneficiaryReqList[" + i + "].key"),
                        request.field("iftReqBean.beneficiaryReqList[" + i + "].value"));
            }
            for (JsonElement field : fields.getAsJsonArray(ccSrNo)) {
                if (empty(text(values, text(field.getAsJsonObject(), "procFieldId")))) {
                    return Reply.error("MF", "Please enter " + text(field.getAsJsonObject(), "fieldName") + ".");
                }
            }
            JsonArray list = iftUser(request, store).getAsJsonArray("beneficiaries");
            String accountNo = text(values, "accountNumber");
            JsonObject beneficiary = new JsonObject();
            int serialNo = list.size() + 1;
            while (beneficiary(request, store, "IB" + serialNo) != null) {
                serialNo++;
            }
            beneficiary.addProperty("recipientSrNo", "IB" + serialNo);
            beneficiary.addProperty("accountTitle", text(values, "givenName") + " " + text(values, "familyName"));
            beneficiary.addProperty("maskedAccountNo", accountNo.length() > 4
                    ? accountNo.substring(0, 4) + "********" + accountNo.substring(accountNo.length() - 4) : accountNo);
            beneficiary.addProperty("currencyCode", text(country, "currencyCode"));
            beneficiary.addProperty("currencySymbol", text(country, "currencySymbol"));
            beneficiary.addProperty("countryCode", text(country, "countryCode"));
            beneficiary.addProperty("ccSrNo", ccSrNo);
            beneficiary.addProperty("desc", text(country, "description"));
            beneficiary.addProperty("recepiantAddress", text(values, "bankName") + ", " + text(values, "city"));
            beneficiary.addProperty("editAllowed", "N");
            beneficiary.addProperty("deleteAllowed", "Y");
            beneficiary.add("purposeOfPaymentList", ift(store).getAsJsonArray("purposesOfPayment").deepCopy());
            list.add(beneficiary);
            return Reply.ok(beneficiaries(request, store));
        });

        // iftReqBean.recepiantSrNo: a beneficiary of the user's can be paid
        StandInServer.registerSecure("verifyBeneficiaryData.action", (request, store) ->
                beneficiary(request, store, request.field("iftReqBean.recepiantSrNo")) == null
                        ? Reply.error("RN", "No Record Found") : Reply.ok(beneficiaries(request, store)));

        // IntrFundsTransferData of the card: the most one transfer may send; amounts are entered in
        // the card's currency (no currency choice), no comments
        StandInServer.registerSecure("fetchIftTransferData.action", (request, store) -> {
            String cardReferenceNo = request.field("loadFundsReqObj.cardReferenceNo");
            if (cardReferenceNo == null || ownCard(request, store, cardReferenceNo) == null) {
                return Reply.error("II", "Please update with valid card information");
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("maxTransferLimitFraudParam", text(ift(store), "maxTransfer"));
            payload.addProperty("allowCurrencyExchange", "N");
            payload.addProperty("showComments", "N");
            payload.addProperty("blockTransFromSuppCard", "N");
            return Reply.ok(payload);
        });

        // cardReferenceNo + iftReqBean.*: the quote of a transfer (amount in the chosen currency, fee
        // and total in the card's), kept as the user's pending transfer until iftTransfer.action
        StandInServer.registerSecure("verifyIftTransfer.action", (request, store) -> {
            JsonObject card = request.field("cardReferenceNo") == null ? null : ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return Reply.error("II", "Please update with valid card information");
            }
            if (!iftUser(request, store).get("registered").getAsBoolean()) {
                return Reply.error("NR", "Please register for international transfers first.");
            }
            JsonObject beneficiary = beneficiary(request, store, request.field("iftReqBean.recepiantSrNo"));
            if (beneficiary == null) {
                return Reply.error("RN", "Please select a beneficiary.");
            }
            java.math.BigDecimal amount;
            try {
                amount = new java.math.BigDecimal(request.field("iftReqBean.amount").replaceAll("[^0-9.]", ""));
            } catch (RuntimeException e) {
                return Reply.error("IA", "Please enter a valid amount.");
            }
            if (amount.signum() <= 0) {
                return Reply.error("IA", "Please enter a valid amount.");
            }
            String cardCurrency = text(card, "currencyCode");
            String currency = empty(request.field("iftReqBean.iftTransferCurrencyCode")) ? cardCurrency : request.field("iftReqBean.iftTransferCurrencyCode");
            // the rate from the card's currency to the beneficiary's; the amount is in the chosen one
            String beneficiaryCurrency = text(beneficiary, "currencyCode");
            java.math.BigDecimal rate = java.math.BigDecimal.ONE;
            if (!cardCurrency.equals(beneficiaryCurrency)) {
                JsonElement known = ift(store).getAsJsonObject("rates").get(cardCurrency + "-" + beneficiaryCurrency);
                if (known == null) {
                    return Reply.error("IC", "Transfers to this beneficiary's currency are not available.");
                }
                rate = new java.math.BigDecimal(known.getAsString());
            }
            java.math.BigDecimal debit;
            if (currency.equals(cardCurrency)) {
                debit = amount.setScale(2, java.math.RoundingMode.HALF_UP);
            } else if (currency.equals(beneficiaryCurrency)) {
                debit = amount.divide(rate, 2, java.math.RoundingMode.HALF_UP);
            } else {
                return Reply.error("IC", "This currency cannot be sent from this card.");
            }
            if (debit.compareTo(new java.math.BigDecimal(text(ift(store), "maxTransfer"))) > 0) {
                return Reply.error("ML", "The amount is more than one transfer may send.");
            }
            java.math.BigDecimal fee = new java.math.BigDecimal(text(ift(store), "fee"));
            JsonObject pending = new JsonObject();
            pending.addProperty("cardReferenceNo", text(card, "cardReferenceNo"));
            pending.addProperty("recipientSrNo", text(beneficiary, "recipientSrNo"));
            pending.addProperty("transferAmount", amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
            pending.addProperty("currencyCode", currency);
            pending.addProperty("exchangeRate", rate.toPlainString());
            pending.addProperty("fee", fee.toPlainString());
            pending.addProperty("totalDebitAmount", debit.add(fee).toPlainString());
            pending.addProperty("purposeOfPayment", request.field("iftReqBean.purposeOfPayment"));
            iftUser(request, store).add("pending", pending);
            JsonObject payload = new JsonObject();
            for (String name : new String[]{"transferAmount", "fee", "exchangeRate", "totalDebitAmount"}) {
                payload.addProperty(name, text(pending, name));
            }
            return Reply.ok(payload);
        });

        // loadFundsReqObj.cardReferenceNo: the pending transfer of that card is sent (IFTResp), its total
        // debit off the card's balance
        StandInServer.registerSecure("iftTransfer.action", (request, store) -> {
            JsonObject user = iftUser(request, store);
            JsonElement pending = user.remove("pending");
            if (pending == null || !text(pending.getAsJsonObject(), "cardReferenceNo").equals(request.field("loadFundsReqObj.cardReferenceNo"))) {
                return Reply.error("RN", "No Record Found");
            }
            if (!FundingEndpoints.debit(ownCard(request, store, text(pending.getAsJsonObject(), "cardReferenceNo")),
                    new java.math.BigDecimal(text(pending.getAsJsonObject(), "totalDebitAmount")))) {
                return Reply.error("51", "Insufficient funds");
            }
            JsonArray transfers = user.getAsJsonArray("transfers");
            String transId = String.valueOf(880001 + transfers.size());
            Date now = new Date();
            JsonObject transfer = pending.getAsJsonObject();
            transfer.addProperty("iftTransId", "IFT" + transId);
            transfers.add(transfer);
            JsonObject payload = new JsonObject();
            payload.addProperty("iftTransId", "IFT" + transId);
            payload.addProperty("transId", transId);
            payload.addProperty("transDate", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(now));
            payload.addProperty("transTime", new SimpleDateFormat("HH:mm", Locale.US).format(now));
            payload.addProperty("paymentOnHold", "N");
            return Reply.ok(payload);
        });

        // --- bank accounts through the bank-link SDK (MyBankAccounts, PlaidParent, m_ACHPlaid) ---

        // appReqBean.androidPackageName: PlaidViewResponse, a link token of the SDK's sandbox (test) environment for its link step
        StandInServer.registerSecure("fetchLinkToken.action", (request, store) -> {
            if (empty(request.field("appReqBean.androidPackageName"))) {
                return Reply.error("MF", "Please provide all mandatory fields");
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("linkToken", "link-sandbox-" + java.util.UUID.randomUUID());
            payload.addProperty("expiration", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).format(new Date(System.currentTimeMillis() + 4 * 3600_000L)));
            payload.addProperty("reqId", "req-" + System.currentTimeMillis());
            return Reply.ok(payload);
        });

        // cardEnrllment.publicToken: the accounts of the bank the link step linked (PlaidAccountResponse
        // list, under "bankIft"."linkedBanks" by public token); an unknown token gets "no record"
        StandInServer.registerSecure("fetchExternalAchAccountsList.action", (request, store) -> {
            String publicToken = request.field("cardEnrllment.publicToken");
            JsonElement bank = publicToken == null ? null : bankIft(store).getAsJsonObject("linkedBanks").get(publicToken);
            if (bank == null) {
                return Reply.error("RN", "No Record Found");
            }
            return Reply.ok(bank.getAsJsonObject().getAsJsonArray("accounts").deepCopy());
        });

        // --- service providers (OBAVendorList, OBAVendorDetail) ---

        // cardReferenceNo: OBAVendorsResponse.serviceProvidersList, the vendors linked to the card
        // (a disabled one stays listed unless its data says listedWhenDisabled "N")
        StandInServer.registerSecure("fetchLinkedOBAVendors.action", (request, store) -> {
            JsonArray vendors = vendors(request, store, request.field("cardReferenceNo"));
            if (vendors == null) {
                return Reply.error("II", "Please update with valid card information");
            }
            JsonArray listed = new JsonArray();
            for (JsonElement vendor : vendors) {
                if (!("D".equals(text(vendor.getAsJsonObject(), "linkStatus")) && "N".equals(text(vendor.getAsJsonObject(), "listedWhenDisabled")))) {
                    listed.add(vendor.deepCopy());
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("serviceProvidersList", listed);
            return Reply.ok(payload);
        });

        // cardReferenceNo, vendorId: the vendor's link is disabled (status D) from today
        StandInServer.registerSecure("delinkOBAVendor.action", (request, store) -> {
            JsonArray vendors = vendors(request, store, request.field("cardReferenceNo"));
            if (vendors == null) {
                return Reply.error("II", "Please update with valid card information");
            }
            String vendorId = request.field("vendorId");
            for (JsonElement element : vendors) {
                JsonObject vendor = element.getAsJsonObject();
                if (vendorId != null && vendorId.equals(text(vendor, "vendorId"))) {
                    if ("D".equals(text(vendor, "linkStatus"))) {
                        return Reply.error("AD", "This service provider is already disabled.");
                    }
                    vendor.addProperty("linkStatus", "D");
                    vendor.addProperty("delinkedOn", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date()));
                    return Reply.ok(JsonNull.INSTANCE);
                }
            }
            return Reply.error("RN", "No Record Found");
        });
    }

    private static JsonObject bankIft(Store store) {
        return store.section("bankIft").getAsJsonObject();
    }

    /**
     * achAccount.encryptedAccountNo: an account of a linked bank joins the user's list, already
     * verified by the link (an account linked before gets "already added").
     */
    private static Reply addLinkedAccount(Request request, Store store, String encryptedAccountNo) {
        JsonObject linked = null;
        for (java.util.Map.Entry<String, JsonElement> bank : bankIft(store).getAsJsonObject("linkedBanks").entrySet()) {
            for (JsonElement element : bank.getValue().getAsJsonObject().getAsJsonArray("accounts")) {
                if (encryptedAccountNo.equals(text(element.getAsJsonObject(), "encryptedAccountNo"))) {
                    linked = element.getAsJsonObject();
                }
            }
        }
        if (linked == null) {
            return Reply.error("RN", "No Record Found");
        }
        JsonArray accounts = achAccounts(request, store);
        for (JsonElement element : accounts) {
            if (encryptedAccountNo.equals(text(element.getAsJsonObject(), "encryptedAccountNo"))) {
                return Reply.error("AE", "This bank account is already added.");
            }
        }
        int serial = 7000;
        for (JsonElement element : accounts) {
            serial = Math.max(serial, Integer.parseInt(text(element.getAsJsonObject(), "accountSerialNo")));
        }
        String serialNo = String.valueOf(serial + 1);
        String masked = text(linked, "maskedAccountNo");
        JsonObject account = new JsonObject();
        account.addProperty("accountSerialNo", serialNo);
        account.addProperty("encryptedAccountNo", encryptedAccountNo);
        account.addProperty("accountTitle", text(linked, "accountTitle"));
        account.addProperty("accountNickName", text(linked, "bankName"));
        account.addProperty("bankName", text(linked, "bankName"));
        account.addProperty("lastFourDigitAccountNo", masked.substring(Math.max(0, masked.length() - 4)));
        account.addProperty("maskedAccountNo", masked);
        account.addProperty("maskedRoutingNo", text(linked, "maskedRoutingNo"));
        account.addProperty("accountType", text(linked, "accountType"));
        account.addProperty("accountTypeDescription", text(linked, "accountTypeDescription"));
        account.addProperty("achType", "3");
        account.addProperty("status", "A");
        account.addProperty("verificationAllowed", "N");
        account.addProperty("editAllowed", "Y");
        account.addProperty("deleteAllowed", "Y");
        account.addProperty("c2BAllowed", true);
        account.addProperty("b2CAllowed", true);
        account.addProperty("lastTransferDate", "");
        account.addProperty("comments", "");
        accounts.add(account);
        JsonObject payload = new JsonObject();
        payload.addProperty("accountSerialNo", serialNo);
        payload.addProperty("status", "A");
        payload.addProperty("showSuccessMsg", "Y");
        return Reply.of("00", "Your linked bank account is ready to use.", payload);
    }

    private static JsonObject ift(Store store) {
        return bankIft(store).getAsJsonObject("ift");
    }

    /** The session user's international transfer record (not registered, no beneficiaries at first). */
    private static JsonObject iftUser(Request request, Store store) {
        JsonObject records = userBankIft(request);
        if (!records.has("ift")) {
            JsonObject user = new JsonObject();
            user.addProperty("registered", false);
            user.addProperty("regFee", "5.00");
            user.add("beneficiaries", new JsonArray());
            user.add("transfers", new JsonArray());
            records.add("ift", user);
        }
        return records.getAsJsonObject("ift");
    }

    private static JsonObject beneficiaries(Request request, Store store) {
        JsonObject user = iftUser(request, store);
        JsonObject payload = new JsonObject();
        payload.add("recepiantsList", user.getAsJsonArray("beneficiaries").deepCopy());
        payload.addProperty("userRegFee", text(ift(store), "addRecipientFee"));
        payload.addProperty("userRegistered", user.get("registered").getAsBoolean());
        payload.addProperty("vldteBnfryOnTrnsfer", "N");
        return payload;
    }

    private static JsonObject beneficiary(Request request, Store store, String recipientSrNo) {
        for (JsonElement element : iftUser(request, store).getAsJsonArray("beneficiaries")) {
            if (recipientSrNo != null && recipientSrNo.equals(text(element.getAsJsonObject(), "recipientSrNo"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** The session user's own bank-ift records (the user's "bankIft"), made empty at first use. */
    private static JsonObject userBankIft(Request request) {
        if (!request.user.has("bankIft")) {
            JsonObject records = new JsonObject();
            records.add("achAccounts", new JsonArray());
            records.add("deposits", new JsonObject());
            records.add("obaVendors", new JsonObject());
            request.user.add("bankIft", records);
        }
        return request.user.getAsJsonObject("bankIft");
    }

    /** The session user's ACH accounts. */
    private static JsonArray achAccounts(Request request, Store store) {
        return userBankIft(request).getAsJsonArray("achAccounts");
    }

    /** The vendors linked to one of the session user's cards, or null when the card is not theirs. */
    private static JsonArray vendors(Request request, Store store, String cardReferenceNo) {
        if (cardReferenceNo == null || request.user == null || ownCard(request, store, cardReferenceNo) == null) {
            return null;
        }
        JsonObject byCard = userBankIft(request).getAsJsonObject("obaVendors");
        if (!byCard.has(cardReferenceNo)) {
            byCard.add(cardReferenceNo, new JsonArray());
        }
        return byCard.getAsJsonArray(cardReferenceNo);
    }

    private static JsonObject ownCard(Request request, Store store, String cardReferenceNo) {
        for (JsonElement element : store.cards(request.user)) {
            JsonObject card = element.getAsJsonObject();
            if (cardReferenceNo.trim().equals(text(card, "cardReferenceNo"))) {
                return card;
            }
        }
        return null;
    }

    private static String text(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
