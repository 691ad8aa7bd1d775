// Stand-in for the bank's backend server (see StandInServer): the endpoints of the credit card payment jobs
// (make payment, payment activity, payment preferences, auto pay, smart pay,
// posting preferences, security deposit, additional cards). They answer from the request and the store: the credit card's statement
// ("creditCardStatementVo" of the card, as the app's CardDao holds it), the bank accounts the user pays from
// (the user's "achAccounts") and the payments made, kept under the user's "creditPayments". Field names are
// those of the app's request maps and response classes (MakePaymentResponse, AchAccountsList, PaymentAmountOptionsList).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;

import server.StandInServer.Reply;
import server.StandInServer.Request;

final class CreditPaymentEndpoints {

    private CreditPaymentEndpoints() {
    }

    static void registerAll() {
        // --- make payment (MakePayment, MakePaymentReview) ---

        // cardReferenceNo: the amount options of the card's statement and the bank accounts to pay from
        StandInServer.registerSecure("fetchMakePaymentData.action", (request, store) -> {
            JsonObject card = creditCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            JsonObject payload = new JsonObject();
            payload.add("achAccountslist", achAccounts(request.user));
            JsonArray options = new JsonArray();
            options.add(option("M", "Minimum Payment"));
            options.add(option("S", "Statement Balance"));
            options.add(option("C", "Current Balance"));
            options.add(option("F", "Other Amount"));
            payload.add("paymentAmountOptionsList", options);
            payload.addProperty("showVerifiedBankAccounts", "N");
            payload.addProperty("showTrmCndtionsBulkPmt", "N");
            return Reply.ok(payload);
        });

        // cardReferenceNo, creditCardPaymentBean.PaymentAmount (amount key), .PaymentDate, .PayFromBankAccount
        // (achSrNo), .VariableAmont (the amount): records the payment of the card from one of the user's accounts
        StandInServer.registerSecure("submitMakePayment.action", (request, store) -> {
            JsonObject card = creditCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            JsonObject account = achAccount(request.user, request.field("creditCardPaymentBean.PayFromBankAccount"));
            if (account == null) {
                return Reply.error("RN", "Please select a valid bank account.");
            }
            BigDecimal amount = amount(request.field("creditCardPaymentBean.VariableAmont"));
            if (amount == null || amount.signum() <= 0) {
                return Reply.error("IA", "Please enter a valid amount.");
            }
            String date = request.field("creditCardPaymentBean.PaymentDate");
            if (date == null || date.trim().isEmpty()) {
                return Reply.error("ID", "Please select a payment date.");
            }
            JsonArray payments = request.user.getAsJsonArray("creditPayments");
            if (payments == null) {
                payments = new JsonArray();
                request.user.add("creditPayments", payments);
            }
            JsonObject payment = new JsonObject();
            payment.addProperty("referenceNumber", String.valueOf(880000 + payments.size() + 1));
            payment.addProperty("cardReferenceNo", text(card, "cardReferenceNo"));
            payment.addProperty("amount", amount.toPlainString());
            payment.addProperty("amountBasis", request.field("creditCardPaymentBean.PaymentAmount"));
            payment.addProperty("paymentDate", isoDate(date));
            payment.addProperty("accountSrNo", text(account, "achSrNo"));
            payment.addProperty("bank", text(account, "bankName") + " - " + text(account, "bankAccountNo"));
            payment.addProperty("transType", "T");
            payment.addProperty("status", "S");
            payment.addProperty("statusDescription", "Scheduled");
            payments.add(payment);
            return Reply.ok(JsonNull.INSTANCE);
        });

        // --- payment preferences, auto pay (PaymentPreferences, SetupAutoPay, AutoPayReview) ---

        // cardReferenceNo: the card's payment preferences: which plans the user may set up, the plans set up
        // (the user's "creditAutoPay" / "creditSmartPay" of the card), their options and the bank accounts
        StandInServer.registerSecure("fetchCreditPaymentsData.action", (request, store) -> {
            JsonObject card = creditCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            return Reply.ok(paymentPreferences(request.user, card));
        });

        // cardReferenceNo, appReqBean.autoPayReqObj.autoPayBean.autoPayBankAccount (achSrNo), .autoPayMethod
        // (M, S, C, F), .autoPayAmount (F only), .autoPaymentDateType (P due date, D days before it, S day of the
        // month), .autoPayDate, .autoPayTerms: sets up the card's auto pay
        StandInServer.registerSecure("submitAutoPay.action", (request, store) -> {
            JsonObject card = creditCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            String bean = "appReqBean.autoPayReqObj.autoPayBean.";
            JsonObject account = achAccount(request.user, request.field(bean + "autoPayBankAccount"));
            if (account == null) {
                return Reply.error("RN", "Please select a valid bank account.");
            }
            String method = request.field(bean + "autoPayMethod");
            if (method == null || !"MSCF".contains(method) || method.length() != 1) {
                return Reply.error("IM", "Please select a payment amount.");
            }
            BigDecimal amount = amount(request.field(bean + "autoPayAmount"));
            if ("F".equals(method) && (amount == null || amount.signum() <= 0)) {
                return Reply.error("IA", "Please enter a valid amount.");
            }
            String dateType = request.field(bean + "autoPaymentDateType");
            if (dateType == null || !("P".equals(dateType) || "D".equals(dateType) || "S".equals(dateType))) {
                return Reply.error("ID", "Please select a payment date.");
            }
            JsonObject autoPay = new JsonObject();
            autoPay.addProperty("transId", String.valueOf(860000 + creditPayments(request.user).size() + 1));
            autoPay.addProperty("cardReferenceNo", text(card, "cardReferenceNo"));
            autoPay.addProperty("autoPayBankAccount", text(account, "achSrNo"));
            autoPay.addProperty("autoPayBankAccountDesc", text(account, "bankName") + " - " + text(account, "bankAccountNo"));
            autoPay.addProperty("autoPayMethod", method);
            if (amount != null) {
                autoPay.addProperty("autoPayAmount", amount.toPlainString());
            }
            autoPay.addProperty("autoPaymentDateType", dateType);
            autoPay.addProperty("autoPayDueDays", request.field(bean + "autoPayDate"));
            request.user.add("creditAutoPay", autoPay);
            return Reply.ok(paymentPreferences(request.user, card));
        });

        // cardReferenceNo, paymentDistributionMethod (one of the methods offered): the card's posting preference
        StandInServer.registerSecure("updatePostingPreferences.action", (request, store) -> {
            JsonObject card = creditCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            String method = request.field("paymentDistributionMethod");
            for (String[] offered : DISTRIBUTION_METHODS) {
                if (offered[0].equals(method)) {
                    JsonObject posting = new JsonObject();
                    posting.addProperty("cardReferenceNo", text(card, "cardReferenceNo"));
                    posting.addProperty("paymentDistributionMethod", method);
                    request.user.add("creditPostingPreference", posting);
                    return Reply.of("00", "Your posting preferences have been updated.", new JsonPrimitive("Your posting preferences have been updated."));
                }
            }
            return Reply.error("IM", "Please select a posting method.");
        });

        // cardReferenceNo, appReqBean.autoPayReqObj.autoPayBean.autoPayBankAccount (achSrNo), .creditLimitType (C the
        // consumption reaches .consumptionPercentage, A the balance reaches .amountThreshold), .smartPayAmountType (O
        // the current balance, F .fixedamount): sets up the card's smart pay
        StandInServer.registerSecure("submitSmartPay.action", (request, store) -> {
            JsonObject card = creditCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            String bean = "appReqBean.autoPayReqObj.autoPayBean.";
            JsonObject account = achAccount(request.user, request.field(bean + "autoPayBankAccount"));
            if (account == null) {
                return Reply.error("RN", "Please select a valid bank account.");
            }
            String limitType = request.field(bean + "creditLimitType");
            BigDecimal threshold = amount(request.field("C".equals(limitType) ? bean + "consumptionPercentage" : bean + "amountThreshold"));
            if (!("C".equals(limitType) || "A".equals(limitType)) || threshold == null || threshold.signum() <= 0
                    || ("C".equals(limitType) && threshold.compareTo(BigDecimal.valueOf(100)) > 0)) {
                return Reply.error("IT", "Please enter a valid threshold.");
            }
            String amountType = request.field(bean + "smartPayAmountType");
            BigDecimal fixed = amount(request.field(bean + "fixedamount"));
            if (!("O".equals(amountType) || "F".equals(amountType)) || ("F".equals(amountType) && (fixed == null || fixed.signum() <= 0))) {
                return Reply.error("IA", "Please select a payment amount.");
            }
            JsonObject smartPay = new JsonObject();
            smartPay.addProperty("transId", String.valueOf(850000 + creditPayments(request.user).size() + 1));
            smartPay.addProperty("cardReferenceNo", text(card, "cardReferenceNo"));
            smartPay.addProperty("autoPayBankAccount", text(account, "achSrNo"));
            smartPay.addProperty("autoPayBankAccountDesc", text(account, "bankName") + " - " + text(account, "bankAccountNo"));
            smartPay.addProperty("creditLimitType", limitType);
            smartPay.addProperty("C".equals(limitType) ? "consumptionPercentage" : "amountThreshold", threshold.toPlainString());
            smartPay.addProperty("smartPayAmountType", amountType);
            if ("F".equals(amountType)) {
                smartPay.addProperty("autoPayAmount", fixed.toPlainString());
            }
            request.user.add("creditSmartPay", smartPay);
            return Reply.ok(paymentPreferences(request.user, card));
        });

        // --- pay additional cards together (AdditionalCardPmtCardSelection, AdditionalCardPmtReview) ---

        // cardReferenceNo (the primary card), bulkPaymentReqInfo.makePaymentRequestInfos[i].cardReferenceNo (one of
        // its supplementary cards), .variableAmount, .achAccountNo, .paymentType, .bulkPaymentDate: schedules one
        // payment a card
        StandInServer.registerSecure("submitBulkMakePayment.action", (request, store) -> {
            JsonObject primary = creditCard(request, store, request.field("cardReferenceNo"));
            if (primary == null) {
                return invalidCard();
            }
            JsonArray supplementary = primary.getAsJsonArray("supplementeryCardsList");
            JsonArray payments = creditPayments(request.user);
            JsonArray made = new JsonArray();
            for (int i = 0; request.field("bulkPaymentReqInfo.makePaymentRequestInfos[" + i + "].cardReferenceNo") != null; i++) {
                String prefix = "bulkPaymentReqInfo.makePaymentRequestInfos[" + i + "].";
                JsonObject card = null;
                for (JsonElement element : supplementary == null ? new JsonArray() : supplementary) {
                    if (request.field(prefix + "cardReferenceNo").equals(text(element.getAsJsonObject(), "cardReferenceNo"))) {
                        card = element.getAsJsonObject();
                    }
                }
                if (card == null) {
                    return invalidCard();
                }
                JsonObject account = achAccount(request.user, request.field(prefix + "achAccountNo"));
                if (account == null) {
                    return Reply.error("RN", "Please select a valid bank account.");
                }
                BigDecimal amount = amount(request.field(prefix + "variableAmount"));
                if (amount == null || amount.signum() <= 0) {
                    return Reply.error("IA", "Please enter a valid amount.");
                }
                String date = request.field(prefix + "bulkPaymentDate");
                if (date == null || date.trim().isEmpty()) {
                    return Reply.error("ID", "Please select a payment date.");
                }
                JsonObject payment = new JsonObject();
                payment.addProperty("referenceNumber", String.valueOf(880000 + payments.size() + made.size() + 1));
                payment.addProperty("cardReferenceNo", text(card, "cardReferenceNo"));
                payment.addProperty("amount", amount.toPlainString());
                payment.addProperty("amountBasis", request.field(prefix + "paymentType"));
                payment.addProperty("paymentDate", isoDate(date));
                payment.addProperty("accountSrNo", text(account, "achSrNo"));
                payment.addProperty("bank", text(account, "bankName") + " - " + text(account, "bankAccountNo"));
                payment.addProperty("transType", "T");
                payment.addProperty("status", "S");
                payment.addProperty("statusDescription", "Scheduled");
                made.add(payment);
            }
            if (made.isEmpty()) {
                return Reply.error("NP", "Please add a payment.");
            }
            payments.addAll(made);
            request.user.add("creditPayments", payments);
            return Reply.ok(JsonNull.INSTANCE);
        });

        // --- security deposit (SecurityDepositPayment) ---

        // cardReferenceNo, creditCardPaymentBean.PaymentAmount (B), .PaymentDate, .PayFromBankAccount (achSrNo),
        // .VariableAmont: schedules a payment to the card's security deposit, pending until it posts
        StandInServer.registerSecure("submitSecureDepositMakePayment.action", (request, store) -> {
            JsonObject card = creditCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            JsonObject account = achAccount(request.user, request.field("creditCardPaymentBean.PayFromBankAccount"));
            if (account == null) {
                return Reply.error("RN", "Please select a valid bank account.");
            }
            BigDecimal amount = amount(request.field("creditCardPaymentBean.VariableAmont"));
            if (amount == null || amount.signum() <= 0) {
                return Reply.error("IA", "Please enter a valid amount.");
            }
            String date = request.field("creditCardPaymentBean.PaymentDate");
            if (date == null || date.trim().isEmpty()) {
                return Reply.error("ID", "Please select a payment date.");
            }
            JsonArray payments = creditPayments(request.user);
            request.user.add("creditPayments", payments);
            JsonObject payment = new JsonObject();
            payment.addProperty("referenceNumber", String.valueOf(880000 + payments.size() + 1));
            payment.addProperty("cardReferenceNo", text(card, "cardReferenceNo"));
            payment.addProperty("amount", amount.toPlainString());
            payment.addProperty("amountBasis", request.field("creditCardPaymentBean.PaymentAmount"));
            payment.addProperty("paymentDate", isoDate(date));
            payment.addProperty("accountSrNo", text(account, "achSrNo"));
            payment.addProperty("bank", text(account, "bankName") + " - " + text(account, "bankAccountNo"));
            payment.addProperty("transType", "T");
            payment.addProperty("status", "S");
            payment.addProperty("statusDescription", "Scheduled");
            payments.add(payment);
            card.addProperty("pendingSecurityDepositAmount", amount.toPlainString());
            return Reply.ok(JsonNull.INSTANCE);
        });

        // --- payment activity (SchCreditPayments) ---

        // cardReferenceNo: the lists the activity's filters offer (the user's bank accounts, the payment
        // statuses of scheduled and check payments, the payment types); the first of each is the default
        StandInServer.registerSecure("fetchPaymentHistoryData.action", (request, store) -> {
            if (creditCard(request, store, request.field("cardReferenceNo")) == null) {
                return invalidCard();
            }
            JsonObject payload = new JsonObject();
            payload.add("achAccountslist", achAccounts(request.user));
            JsonArray scheduled = new JsonArray();
            scheduled.add(listItem("S", "Scheduled"));
            scheduled.add(listItem("C", "Cancelled"));
            payload.add("paymentStatusesListScheduled", scheduled);
            JsonArray check = new JsonArray();
            check.add(listItem("P", "Posted"));
            payload.add("paymentStatusesListCheck", check);
            JsonArray types = new JsonArray();
            types.add(listItem("T", "One Time"));
            payload.add("transTypeList", types);
            return Reply.ok(payload);
        });

        // cardReferenceNo, paymentActivityCriteria.paymentMode (O online, C check), .transType, .paymentStatus,
        // appReqBean.pageNo: the card's payments of that type and status, all on the first page; the check
        // payments are the cheques paid to the card (the user's "manualPayments"), posted
        StandInServer.registerSecure("fetchPaymentActivity.action", (request, store) -> {
            JsonObject card = creditCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            JsonArray list = new JsonArray();
            String status = request.field("paymentActivityCriteria.paymentStatus");
            String type = request.field("paymentActivityCriteria.transType");
            if ("1".equals(request.field("appReqBean.pageNo")) && "C".equals(request.field("paymentActivityCriteria.paymentMode"))) {
                for (JsonElement element : manualPayments(request.user)) {
                    JsonObject cheque = element.getAsJsonObject();
                    if (text(card, "cardReferenceNo").equals(text(cheque, "cardReferenceNo")) && (status == null || "P".equals(status))) {
                        JsonObject payment = new JsonObject();
                        payment.addProperty("referenceNumber", text(cheque, "transactionId"));
                        payment.addProperty("amount", text(cheque, "transAmount"));
                        payment.addProperty("paymentDate", text(cheque, "transDate"));
                        payment.addProperty("description", text(cheque, "description"));
                        payment.addProperty("paymentMode", "C");
                        payment.addProperty("status", "P");
                        payment.addProperty("statusDescription", "Posted");
                        list.add(payment);
                    }
                }
            } else if ("1".equals(request.field("appReqBean.pageNo"))) {
                for (JsonElement element : creditPayments(request.user)) {
                    JsonObject payment = element.getAsJsonObject();
                    if (text(card, "cardReferenceNo").equals(text(payment, "cardReferenceNo"))
                            && (type == null || type.equals(text(payment, "transType")))
                            && (status == null || status.equals(text(payment, "status")))) {
                        list.add(payment);
                    }
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("paymentActivitiesList", list);
            return Reply.ok(payload);
        });

        // cardReferenceNo, pageNo: the cheque payments made to the credit card that can be split
        // among it and its additional cards (the user's "manualPayments"); none gets no-records
        StandInServer.registerSecure("viewManualPayments.action", (request, store) -> {
            JsonObject card = creditCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            JsonArray list = new JsonArray();
            for (JsonElement element : manualPayments(request.user)) {
                JsonObject payment = element.getAsJsonObject();
                if (text(card, "cardReferenceNo").equals(text(payment, "cardReferenceNo"))) {
                    JsonObject item = new JsonObject();
                    for (String name : new String[]{"transactionId", "transAmount", "transDate", "description"}) {
                        item.addProperty(name, text(payment, name));
                    }
                    list.add(item);
                }
            }
            if (list.size() == 0) {
                return Reply.error("NRF", "No records found");
            }
            JsonObject payload = new JsonObject();
            payload.add("paymentDistributionList", list);
            return Reply.ok(payload);
        });

        // cardReferenceNo, paymentSrNo: how the cheque payment is split so far (amountProcessed a card)
        StandInServer.registerSecure("getManualPaymentDistributions.action", (request, store) -> {
            JsonObject payment = manualPayment(request, store, request.field("cardReferenceNo"), request.field("paymentSrNo"));
            if (payment == null) {
                return Reply.error("NF", "The payment could not be found.");
            }
            JsonArray list = new JsonArray();
            if (payment.has("distribution")) {
                for (JsonElement element : payment.getAsJsonArray("distribution")) {
                    JsonObject item = element.getAsJsonObject().deepCopy();
                    item.addProperty("transId", text(payment, "transactionId"));
                    item.addProperty("transDate", text(payment, "transDate"));
                    list.add(item);
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("manualDistributionList", list);
            return Reply.ok(payload);
        });

        // cardReferenceNo, checkPmtDstReq.paymentSrNo, checkPmtDstReq.secondaryCardsList[i].cardReferenceNo
        // / .paymentAmount: the cheque payment split among the card (entry 0) and its additional
        // cards; a card that is not one of them, or amounts above the payment, are refused
        StandInServer.registerSecure("postChequePaymentDistribution.action", (request, store) -> {
            String cardReferenceNo = request.field("cardReferenceNo");
            JsonObject payment = manualPayment(request, store, cardReferenceNo, request.field("checkPmtDstReq.paymentSrNo"));
            if (payment == null) {
                return Reply.error("NF", "The payment could not be found.");
            }
            JsonArray distribution = new JsonArray();
            BigDecimal total = BigDecimal.ZERO;
            for (int i = 0; request.field("checkPmtDstReq.secondaryCardsList[" + i + "].cardReferenceNo") != null; i++) {
                String card = request.field("checkPmtDstReq.secondaryCardsList[" + i + "].cardReferenceNo");
                BigDecimal amount = amount(request.field("checkPmtDstReq.secondaryCardsList[" + i + "].paymentAmount"));
                JsonObject owned = creditCard(request, store, card);
                if (owned == null || !card.equals(cardReferenceNo) && !cardReferenceNo.equals(text(owned, "parentCardReferenceNo"))) {
                    return invalidCard();
                }
                if (amount == null || amount.signum() < 0) {
                    return Reply.error("INV", "Please enter a valid amount");
                }
                total = total.add(amount);
                JsonObject item = new JsonObject();
                item.addProperty("cardReferenceNo", card);
                item.addProperty("amountProcessed", amount);
                distribution.add(item);
            }
            if (distribution.size() == 0 || total.compareTo(amount(text(payment, "transAmount"))) > 0) {
                return Reply.error("INV", "The amounts are more than the payment.");
            }
            payment.add("distribution", distribution);
            return Reply.ok(JsonNull.INSTANCE);
        });

        // cardReferenceNo, creditCardPaymentBean.transId (the payment's reference number): cancels the
        // scheduled payment
        StandInServer.registerSecure("deletePayment.action", (request, store) -> {
            if (creditCard(request, store, request.field("cardReferenceNo")) == null) {
                return invalidCard();
            }
            String transId = request.field("creditCardPaymentBean.transId");
            for (JsonElement element : creditPayments(request.user)) {
                JsonObject payment = element.getAsJsonObject();
                if (transId != null && transId.equals(text(payment, "referenceNumber")) && "S".equals(text(payment, "status"))) {
                    payment.addProperty("status", "C");
                    payment.addProperty("statusDescription", "Cancelled");
                    return Reply.ok(JsonNull.INSTANCE);
                }
            }
            return Reply.error("NF", "The payment could not be found.");
        });
    }

    private static JsonObject option(String key, String value) {
        JsonObject option = new JsonObject();
        option.addProperty("amountKey", key);
        option.addProperty("amountValue", value);
        option.addProperty("amountDescription", value);
        return option;
    }

    /** The ways a payment is spread over the card's balances that the user may choose (id, description). */
    private static final String[][] DISTRIBUTION_METHODS = {
            {"PROPORTIONAL_DIST", "Proportional Distribution"},
            {"EVEN_DIST", "Even Distribution"}
    };

    /** The card's payment preferences as PaymentPrefResponse reads them. */
    private static JsonObject paymentPreferences(JsonObject user, JsonObject card) {
        JsonObject prefs = new JsonObject();
        prefs.addProperty("isAutoPayTaskAllowed", true);
        prefs.addProperty("isSmartPayTaskAllowed", true);
        prefs.addProperty("isPostingPreferencesTaskAllowed", true);
        JsonObject autoPay = plan(user, "creditAutoPay", card);
        prefs.addProperty("isAutoPayEnrolled", autoPay != null);
        if (autoPay != null) {
            prefs.add("autoPayBean", autoPay);
        }
        JsonObject smartPay = plan(user, "creditSmartPay", card);
        prefs.addProperty("isSmartPayEnrolled", smartPay != null);
        if (smartPay != null) {
            prefs.add("smartPayBean", smartPay);
        }
        prefs.add("achAccountslist", achAccounts(user));
        prefs.addProperty("showVerifiedBankAccounts", "N");
        JsonArray methods = new JsonArray();
        methods.add(method("M", "Minimum Payment"));
        methods.add(method("S", "Statement Balance"));
        methods.add(method("C", "Current Balance"));
        methods.add(method("F", "Fixed Amount"));
        prefs.add("autoPayMethodList", methods);
        JsonArray dateOptions = new JsonArray();
        dateOptions.add(dateOption("P", "On the Due Date", "On the payment due date"));
        dateOptions.add(dateOption("D", "Before the Due Date", "$paymentDay day(s) before the payment due date"));
        prefs.add("autoPayDateOptList", dateOptions);
        JsonArray days = new JsonArray();
        for (int day = 1; day <= 5; day++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(day));
            days.add(item);
        }
        prefs.add("autoPayDateList", days);
        JsonArray smartMethods = new JsonArray();
        smartMethods.add(method("C", "Current Balance"));
        smartMethods.add(method("F", "Fixed Amount"));
        prefs.add("smartPayMethodList", smartMethods);
        JsonArray distributions = new JsonArray();
        for (String[] method : DISTRIBUTION_METHODS) {
            JsonObject distribution = new JsonObject();
            distribution.addProperty("id", method[0]);
            distribution.addProperty("description", method[1]);
            distributions.add(distribution);
        }
        prefs.add("paymentDistributionMethodsList", distributions);
        prefs.add("priorityDistributionList", new JsonArray());
        JsonObject posting = plan(user, "creditPostingPreference", card);
        if (posting != null) {
            prefs.addProperty("paymentDistributionMethod", text(posting, "paymentDistributionMethod"));
        }
        return prefs;
    }

    private static JsonObject plan(JsonObject user, String key, JsonObject card) {
        JsonElement plan = user.get(key);
        return plan != null && plan.isJsonObject() && text(card, "cardReferenceNo").equals(text(plan.getAsJsonObject(), "cardReferenceNo"))
                ? plan.getAsJsonObject() : null;
    }

    private static JsonObject method(String id, String description) {
        JsonObject method = new JsonObject();
        method.addProperty("id", id);
        method.addProperty("description", description);
        return method;
    }

    private static JsonObject dateOption(String code, String name, String description) {
        JsonObject option = new JsonObject();
        option.addProperty("code", code);
        option.addProperty("name", name);
        option.addProperty("desc1", "");
        option.addProperty("desc2", description);
        return option;
    }

    private static JsonObject listItem(String key, String value) {
        JsonObject item = new JsonObject();
        item.addProperty("key", key);
        item.addProperty("value", value);
        return item;
    }

    private static JsonArray creditPayments(JsonObject user) {
        JsonArray payments = user.getAsJsonArray("creditPayments");
        return payments == null ? new JsonArray() : payments;
    }

    /** MM/dd/yyyy (the form the app sends) as yyyy-MM-dd (the form it reads back). */
    private static String isoDate(String date) {
        String[] parts = date.trim().split("/");
        return parts.length == 3 ? parts[2] + "-" + parts[0] + "-" + parts[1] : date.trim();
    }

    private static JsonArray achAccounts(JsonObject user) {
        JsonArray accounts = user.getAsJsonArray("achAccounts");
        return accounts == null ? new JsonArray() : accounts;
    }

    private static JsonObject achAccount(JsonObject user, String achSrNo) {
        if (achSrNo == null) {
            return null;
        }
        for (JsonElement element : achAccounts(user)) {
            if (achSrNo.trim().equals(text(element.getAsJsonObject(), "achSrNo"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's credit card ("C" category) with this reference number. */
    private static JsonObject creditCard(Request request, Store store, String cardReferenceNo) {
        if (cardReferenceNo == null || request.user == null) {
            return null;
        }
        for (JsonElement element : store.cards(request.user)) {
            JsonObject card = element.getAsJsonObject();
            if (cardReferenceNo.trim().equals(text(card, "cardReferenceNo")) && "C".equalsIgnoreCase(text(card, "cardCategory"))) {
                return card;
            }
        }
        return null;
    }

    private static JsonArray manualPayments(JsonObject user) {
        if (!user.has("manualPayments")) {
            user.add("manualPayments", new JsonArray());
        }
        return user.getAsJsonArray("manualPayments");
    }

    // the user's cheque payment of the credit card
    private static JsonObject manualPayment(Request request, Store store, String cardReferenceNo, String transactionId) {
        if (creditCard(request, store, cardReferenceNo) == null || transactionId == null) {
            return null;
        }
        for (JsonElement element : manualPayments(request.user)) {
            JsonObject payment = element.getAsJsonObject();
            if (transactionId.equals(text(payment, "transactionId")) && cardReferenceNo.trim().equals(text(payment, "cardReferenceNo"))) {
                return payment;
            }
        }
        return null;
    }

    private static BigDecimal amount(String value) {
        try {
            return value == null ? null : new BigDecimal(value.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Reply invalidCard() {
        return Reply.error("II", "Please update with valid card information");
    }

    private static String text(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
