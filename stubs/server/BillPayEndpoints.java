// Stand-in for the bank's backend server (see StandInServer): the endpoints of the bill payment
// jobs (my payees, pay a bill, scheduled payments and payment activity). They answer from the
// request and the store: the user's payees ("payees") and the payments made while the server runs
// (kept under "billPayments" of the user). Field names are those of the app's response classes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import server.StandInServer.Reply;
import server.StandInServer.Request;

final class BillPayEndpoints {

    private static final AtomicLong NEXT_ID = new AtomicLong(61001);

    private BillPayEndpoints() {
    }

    static void registerAll() {
        // cardReferenceNo, billPaymentRequestInfo.payeeSerialNo / .paymentAmount / .paymentDate /
        // .paymentFrequency (.paymentContinuity and its end date, count or amount when recurring): a
        // payment to one of the user's payees from the card; a one-time payment dated today is
        // debited at once with its fee (PayBill's: a system payee's online payment, else a check
        // payment), a later or recurring one is scheduled
        StandInServer.Endpoint pay = (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return Reply.error("II", "Please update with valid card information");
            }
            JsonObject payee = payee(request.user, request.field("billPaymentRequestInfo.payeeSerialNo"));
            if (payee == null) {
                return Reply.error("IP", "Please select a valid payee");
            }
            BigDecimal amount = amount(request.field("billPaymentRequestInfo.paymentAmount"));
            if (amount == null) {
                return Reply.error("INV", "Please enter a valid amount");
            }
            String frequency = request.field("billPaymentRequestInfo.paymentFrequency") == null ? "" : request.field("billPaymentRequestInfo.paymentFrequency");
            boolean recurring = !frequency.isEmpty() && !"O".equalsIgnoreCase(frequency);
            // a recurring payment runs until cancelled (I), an end date (D), an amount paid (A) or a
            // number of payments (C)
            String duration = orEmpty(request.field("billPaymentRequestInfo.paymentContinuity"));
            if (recurring && !duration.matches("[IDAC]")) {
                return Reply.error("INV", "Please select how long the payment recurs");
            }
            String date = request.field("billPaymentRequestInfo.paymentDate");
            boolean now = !recurring && (date == null || date.isEmpty() || today().equals(date));
            BigDecimal fee = FundingEndpoints.fee(store, request.action.startsWith("system") ? "ONLINE_BILL_PAY" : "CHECK_BILL_PAY", text(card, "cardProgramId"));
            if (now && !FundingEndpoints.debit(card, amount.add(fee))) {
                return Reply.error("51", "Insufficient funds in the card");
            }
            String id = String.valueOf(NEXT_ID.getAndIncrement());
            JsonObject payment = new JsonObject();
            payment.addProperty("paymentId", id);
            payment.addProperty("amount", money(amount));
            payment.addProperty("fee", money(fee));
            payment.addProperty("cardNumber", text(card, "maskedCardNo"));
            payment.addProperty("scheduleDate", date == null || date.isEmpty() ? today() : date);
            payment.addProperty("firstPaymentDate", date == null || date.isEmpty() ? today() : date);
            payment.addProperty("frequency", recurring ? frequency : "O");
            payment.addProperty("recurringTransaction", recurring);
            if (recurring) {
                payment.addProperty("recurringPaymentId", id);
                payment.addProperty("duration", duration);
                payment.addProperty("recEndDate", request.field("billPaymentRequestInfo.paymentEndDate"));
                payment.addProperty("paymentsScheduled", request.field("billPaymentRequestInfo.paymentCount"));
                payment.addProperty("maxAmount", request.field("billPaymentRequestInfo.paymentMaxAmount"));
            }
            payment.addProperty("frequencyDescription", frequencyName(store, recurring ? frequency : "O"));
            payment.addProperty("paymentStatus", now ? "P" : "S");
            payment.addProperty("paymentStatusDescription", now ? "Processed" : "Scheduled");
            // the payee as a payment names it (the response's Payee fields)
            JsonObject paidTo = new JsonObject();
            paidTo.addProperty("serialNo", text(payee, "payeeSrNo"));
            paidTo.addProperty("payeeId", text(payee, "payeeId"));
            paidTo.addProperty("name", text(payee, "payeeName"));
            paidTo.addProperty("nickName", text(payee, "payeeNick"));
            paidTo.addProperty("consumerAccountNo", text(payee, "consumerAccountNumber"));
            payment.add("payee", paidTo);
            String comments = request.field("billPaymentRequestInfo.comments");
            if (comments != null) {
                payment.addProperty("comments", comments);
            }
            payment.addProperty("cardReferenceNo", text(card, "cardReferenceNo"));
            list(request.user, "billPayments").add(payment);
            JsonObject payload = new JsonObject();
            payload.addProperty(recurring ? "recurringBillPaymentTransactionId" : "billPaymentTransactionId", id);
            payload.addProperty("businessDate", today());
            payload.addProperty("processingDays", "0");
            return Reply.ok(payload);
        };
        StandInServer.registerSecure("makeBillPayment.action", pay);
        StandInServer.registerSecure("systemPayeeMakeBillPayment.action", pay);

        // cardReferenceNo, payeeRequestInfo.payeeName / .nickName / .payeeAccountNumber /
        // .payeeConfirmAccountNumber / .payeeStreet1 / .payeeCity / .payeeState / .payeeZip: a payee
        // of the user's own (no system payeeId); a name or account number missing, a confirmation
        // that differs, or an account number the user already pays gets the error the form shows
        StandInServer.registerSecure("addBillPayee.action", (request, store) -> {
            if (ownCard(request, store, request.field("cardReferenceNo")) == null) {
                return Reply.error("II", "Please update with valid card information");
            }
            String name = orEmpty(request.field("payeeRequestInfo.payeeName")).trim();
            String account = orEmpty(request.field("payeeRequestInfo.payeeAccountNumber")).trim();
            String confirm = request.field("payeeRequestInfo.payeeConfirmAccountNumber");
            if (name.isEmpty() || account.isEmpty()) {
                return Reply.error("INV", "Please enter the payee name and account number");
            }
            if (confirm != null && !confirm.trim().equals(account)) {
                return Reply.error("INV", "Account numbers do not match.");
            }
            int serialNo = 0;
            for (JsonElement element : list(request.user, "payees")) {
                JsonObject payee = element.getAsJsonObject();
                if (account.equals(text(payee, "consumerAccountNumber"))) {
                    return Reply.error("DUP", "You already have a payee with this account number");
                }
                serialNo = Math.max(serialNo, Integer.parseInt(text(payee, "payeeSrNo")));
            }
            JsonObject payee = new JsonObject();
            payee.addProperty("payeeSrNo", String.valueOf(serialNo + 1));
            payee.addProperty("payeeName", name);
            String nick = orEmpty(request.field("payeeRequestInfo.nickName")).trim();
            payee.addProperty("payeeNick", nick.isEmpty() ? name : nick);
            payee.addProperty("consumerAccountNumber", account);
            payee.addProperty("currencyCode", text(ownCard(request, store, request.field("cardReferenceNo")), "currencyCode"));
            payee.add("addressInfo", address(request, String.valueOf(serialNo + 1)));
            list(request.user, "payees").add(payee);
            JsonObject payload = new JsonObject();
            JsonArray serialNos = new JsonArray();
            serialNos.add(String.valueOf(serialNo + 1));
            payload.add("newPayeeSnoList", serialNos);
            payload.addProperty("noOfRecords", list(request.user, "payees").size());
            return Reply.ok(payload);
        });

        // payeeRequestInfo.payeeSerialNo: the user's payee gets the name (payeeRequestInfo.name),
        // nick name, account number (payeeRequestInfo.accountNo when changed) and address sent
        StandInServer.registerSecure("updateBillPayee.action", (request, store) -> {
            JsonObject payee = payee(request.user, request.field("payeeRequestInfo.payeeSerialNo"));
            if (payee == null) {
                return Reply.error("IP", "Please select a valid payee");
            }
            String name = request.field("payeeRequestInfo.name");
            if (name != null && name.trim().isEmpty()) {
                return Reply.error("INV", "Please enter the payee name");
            }
            if (name != null) {
                payee.addProperty("payeeName", name.trim());
            }
            String nick = request.field("payeeRequestInfo.nickName");
            if (nick != null && !nick.trim().isEmpty()) {
                payee.addProperty("payeeNick", nick.trim());
            }
            String account = request.field("payeeRequestInfo.accountNo");
            if (account != null && !account.trim().isEmpty()) {
                payee.addProperty("consumerAccountNumber", account.trim());
            }
            if (request.field("payeeRequestInfo.payeeStreet1") != null || request.field("payeeRequestInfo.payeeCity") != null) {
                payee.add("addressInfo", address(request, text(payee, "payeeSrNo")));
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("noOfRecords", list(request.user, "payees").size());
            return Reply.ok(payload);
        });

        // payeeRequestInfo.payeeSerialNo + .payeeAccountNumber: the user's payee is removed
        StandInServer.registerSecure("deleteBillPayee.action", (request, store) -> {
            JsonObject payee = payee(request.user, request.field("payeeRequestInfo.payeeSerialNo"));
            if (payee == null || !text(payee, "consumerAccountNumber").equals(request.field("payeeRequestInfo.payeeAccountNumber"))) {
                return Reply.error("IP", "Please select a valid payee");
            }
            list(request.user, "payees").remove(payee);
            return Reply.ok(new JsonObject());
        });

        // cardReferenceNo: the system payees' groups (payeesCountByGroupList) and each group's
        // categories with their number of payees (payeeMap, by group name), from "systemPayees"
        StandInServer.registerSecure("fetchBPGroupsAndCategories.action", (request, store) -> {
            if (ownCard(request, store, request.field("cardReferenceNo")) == null) {
                return Reply.error("II", "Please update with valid card information");
            }
            JsonObject systemPayees = store.section("systemPayees").getAsJsonObject();
            JsonArray groups = new JsonArray();
            JsonObject payeeMap = new JsonObject();
            for (JsonElement element : systemPayees.getAsJsonArray("groups")) {
                JsonObject group = element.getAsJsonObject();
                JsonArray categories = new JsonArray();
                for (JsonElement category : group.getAsJsonArray("categories")) {
                    JsonObject item = category.getAsJsonObject().deepCopy();
                    int count = 0;
                    for (JsonElement payee : systemPayees.getAsJsonArray("payees")) {
                        if (text(item, "payeeCategoryId").equals(text(payee.getAsJsonObject(), "payeeCategory"))) {
                            count++;
                        }
                    }
                    item.addProperty("payeeCount", count);
                    categories.add(item);
                }
                JsonObject count = new JsonObject();
                count.addProperty("groupName", text(group, "groupName"));
                count.addProperty("groupCount", String.valueOf(categories.size()));
                groups.add(count);
                payeeMap.add(text(group, "groupName"), categories);
            }
            JsonObject payload = new JsonObject();
            payload.add("payeesCountByGroupList", groups);
            payload.add("payeeMap", payeeMap);
            return Reply.ok(payload);
        });

        // cardReferenceNo and payeeRequestInfo.PayeeCategory (a category's payees) or
        // .payeeFirstCharacter (names starting with it): the system payees found (their address
        // list under addressInfoList); none gets the no-records answer
        StandInServer.registerSecure("findBillPayee.action", (request, store) -> {
            if (ownCard(request, store, request.field("cardReferenceNo")) == null) {
                return Reply.error("II", "Please update with valid card information");
            }
            String category = request.field("payeeRequestInfo.PayeeCategory");
            String first = orEmpty(request.field("payeeRequestInfo.payeeFirstCharacter")).toLowerCase(Locale.US);
            JsonArray found = new JsonArray();
            for (JsonElement element : store.section("systemPayees").getAsJsonObject().getAsJsonArray("payees")) {
                JsonObject payee = element.getAsJsonObject();
                String payeeName = text(payee, "payeeName").toLowerCase(Locale.US);
                if ((category == null || category.equals(text(payee, "payeeCategory"))) && payeeName.startsWith(first)) {
                    found.add(payee.deepCopy());
                }
            }
            if (found.size() == 0) {
                return Reply.error("NRF", "No records found");
            }
            JsonObject payload = new JsonObject();
            payload.add("payeesList", found);
            payload.addProperty("noOfRecords", found.size());
            return Reply.ok(payload);
        });

        // requestBean.cardReferenceNo: the code the app's QR reader read, the card of a merchant
        // ("qrMerchants"); it stays the merchant of the user's QR payment until it is made. An
        // unknown code gets the error the scanner shows.
        StandInServer.registerSecure("fetchQrMerchantDetail.action", (request, store) -> {
            JsonElement merchant = store.section("qrMerchants").getAsJsonObject().get(orEmpty(request.field("requestBean.cardReferenceNo")).trim());
            if (merchant == null) {
                return Reply.error("IQR", "This QR code does not belong to a merchant");
            }
            JsonObject pending = new JsonObject();
            pending.add("merchant", merchant.deepCopy());
            request.user.add("qrPayment", pending);
            JsonObject payload = new JsonObject();
            payload.add("stakeholderInfo", merchant.deepCopy());
            return Reply.ok(payload);
        });

        // requestBean.cardReferenceNo / .transferAmount / .tipAmount: the fee of paying the scanned
        // merchant from the card ("qrPaymentFee"); the card, amount and tip are kept for the payment
        StandInServer.registerSecure("fetchQRC2CFee.action", (request, store) -> {
            JsonObject pending = request.user.has("qrPayment") ? request.user.getAsJsonObject("qrPayment") : null;
            JsonObject card = ownCard(request, store, request.field("requestBean.cardReferenceNo"));
            BigDecimal amount = amount(request.field("requestBean.transferAmount"));
            if (pending == null) {
                return Reply.error("IQR", "Please scan the merchant's QR code");
            }
            if (card == null) {
                return Reply.error("II", "Please update with valid card information");
            }
            if (amount == null) {
                return Reply.error("INV", "Please enter a valid amount");
            }
            BigDecimal tip = amount(request.field("requestBean.tipAmount"));
            String fee = store.section("qrPaymentFee").getAsString();
            pending.addProperty("cardReferenceNo", text(card, "cardReferenceNo"));
            pending.addProperty("amount", money(amount));
            pending.addProperty("tip", tip == null ? "0.00" : money(tip));
            pending.addProperty("fee", fee);
            JsonObject payload = new JsonObject();
            payload.addProperty("FEE", fee);
            return Reply.ok(payload);
        });

        // no fields: the user's QR payment as the fee call left it; the card pays amount, tip and
        // fee to the merchant, or gets the insufficient-funds error
        StandInServer.registerSecure("makeC2CTransferMerchantPayment.action", (request, store) -> {
            JsonObject pending = request.user.has("qrPayment") ? request.user.getAsJsonObject("qrPayment") : null;
            if (pending == null || !pending.has("amount")) {
                return Reply.error("IQR", "Please scan the merchant's QR code");
            }
            JsonObject card = ownCard(request, store, text(pending, "cardReferenceNo"));
            BigDecimal total = new BigDecimal(text(pending, "amount")).add(new BigDecimal(text(pending, "tip"))).add(new BigDecimal(text(pending, "fee")));
            if (!FundingEndpoints.debit(card, total)) {
                return Reply.error("51", "Insufficient funds in the card");
            }
            String id = String.valueOf(NEXT_ID.getAndIncrement());
            pending.addProperty("transactionId", id);
            pending.addProperty("transferId", "QR" + id);
            list(request.user, "qrPayments").add(pending);
            request.user.remove("qrPayment");
            JsonObject payload = new JsonObject();
            payload.addProperty("transactionId", id);
            payload.addProperty("transferId", "QR" + id);
            return Reply.ok(payload);
        });

        // cardReferenceNo, paymentHistoryRequestInfo.*: the payments of the card, newest first,
        // of the result type (P one-time, R recurring, A all), the statuses (statementType: scheduled
        // payments ask "I,S,C,K", payment activity "P,F"), the payee nick name and amount when given, and the period
        // (transactionDurationCriteria THIS_MONTH / THIS_YEAR / DATE_RANGE with dateFrom, dateTo);
        // none gets the no-records answer
        StandInServer.registerSecure("fetchSchedulePaymentsHistory.action", (request, store) -> {
            String cardReferenceNo = request.field("cardReferenceNo");
            String resultType = orEmpty(request.field("paymentHistoryRequestInfo.billPaymentResultType"));
            String statuses = orEmpty(request.field("paymentHistoryRequestInfo.statementType"));
            String nick = orEmpty(request.field("paymentHistoryRequestInfo.payeeNickName")).trim();
            BigDecimal filterAmount = amount(request.field("paymentHistoryRequestInfo.paymentAmount"));
            JsonArray transactions = new JsonArray();
            JsonArray payments = list(request.user, "billPayments");
            for (int i = payments.size() - 1; i >= 0; i--) {
                JsonObject payment = payments.get(i).getAsJsonObject();
                boolean recurring = payment.get("recurringTransaction").getAsBoolean();
                if (cardReferenceNo != null && !cardReferenceNo.equals(text(payment, "cardReferenceNo"))
                        || "P".equals(resultType) && recurring || "R".equals(resultType) && !recurring
                        || !statuses.isEmpty() && !Arrays.asList(statuses.split(",")).contains(text(payment, "paymentStatus"))
                        || !nick.isEmpty() && !text(payment.getAsJsonObject("payee"), "nickName").toLowerCase(Locale.US).contains(nick.toLowerCase(Locale.US))
                        || filterAmount != null && filterAmount.compareTo(new BigDecimal(text(payment, "amount"))) != 0
                        || !inPeriod(request, text(payment, "scheduleDate"))) {
                    continue;
                }
                transactions.add(payment.deepCopy());
            }
            if (transactions.size() == 0) {
                return Reply.error("NRF", "No records found");
            }
            JsonObject payload = new JsonObject();
            payload.add("transactionList", transactions);
            payload.addProperty("noOfRecords", transactions.size());
            return Reply.ok(payload);
        });

        // billPaymentRequestInfo.transactionSerialNo (one-time) or .recurringTransactionSerialNo
        // (recurring): a payment of the user still scheduled (S) or initiated (I) is cancelled
        StandInServer.registerSecure("cancelBillPayment.action", (request, store) -> {
            boolean recurring = "true".equalsIgnoreCase(request.field("billPaymentRequestInfo.recurringTransaction"));
            String id = request.field(recurring ? "billPaymentRequestInfo.recurringTransactionSerialNo" : "billPaymentRequestInfo.transactionSerialNo");
            for (JsonElement element : list(request.user, "billPayments")) {
                JsonObject payment = element.getAsJsonObject();
                String status = text(payment, "paymentStatus");
                if (id != null && id.equals(text(payment, recurring ? "recurringPaymentId" : "paymentId")) && ("S".equals(status) || "I".equals(status))) {
                    payment.addProperty("paymentStatus", "C");
                    payment.addProperty("paymentStatusDescription", "Cancelled");
                    return Reply.ok(new JsonObject());
                }
            }
            return Reply.error("IP", "The payment can not be cancelled");
        });
    }

    private static String frequencyName(Store store, String key) {
        for (JsonElement element : store.section("miscLists").getAsJsonObject().getAsJsonArray("FrequenciesList")) {
            if (key.equalsIgnoreCase(text(element.getAsJsonObject(), "key"))) {
                return text(element.getAsJsonObject(), "value");
            }
        }
        return key;
    }

    // the period of the history request: this month, this year, or from dateFrom to dateTo (MM/dd/yyyy)
    private static boolean inPeriod(Request request, String date) {
        String criteria = orEmpty(request.field("paymentHistoryRequestInfo.transactionDurationCriteria"));
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        try {
            Date day = format.parse(date);
            if ("THIS_MONTH".equals(criteria)) {
                return new SimpleDateFormat("MM/yyyy", Locale.US).format(day).equals(new SimpleDateFormat("MM/yyyy", Locale.US).format(new Date()));
            }
            if ("THIS_YEAR".equals(criteria)) {
                return new SimpleDateFormat("yyyy", Locale.US).format(day).equals(new SimpleDateFormat("yyyy", Locale.US).format(new Date()));
            }
            if ("DATE_RANGE".equals(criteria)) {
                String from = orEmpty(request.field("paymentHistoryRequestInfo.dateFrom"));
                String to = orEmpty(request.field("paymentHistoryRequestInfo.dateTo"));
                return (from.isEmpty() || !day.before(format.parse(from))) && (to.isEmpty() || !day.after(format.parse(to)));
            }
        } catch (java.text.ParseException e) {
            return false;
        }
        return true;
    }

    // the payee's address from the form (payeeRequestInfo.payeeStreet1, City, State, Zip)
    private static JsonObject address(Request request, String serialNo) {
        JsonObject address = new JsonObject();
        address.addProperty("addressSrNo", serialNo);
        address.addProperty("street1", orEmpty(request.field("payeeRequestInfo.payeeStreet1")));
        address.addProperty("city", orEmpty(request.field("payeeRequestInfo.payeeCity")));
        address.addProperty("state", orEmpty(request.field("payeeRequestInfo.payeeState")));
        address.addProperty("zipCode", orEmpty(request.field("payeeRequestInfo.payeeZip")));
        return address;
    }

    private static String orEmpty(String text) {
        return text == null ? "" : text;
    }

    private static JsonObject payee(JsonObject user, String serialNo) {
        if (serialNo == null) {
            return null;
        }
        for (JsonElement element : list(user, "payees")) {
            JsonObject payee = element.getAsJsonObject();
            if (serialNo.equals(text(payee, "payeeSrNo"))) {
                return payee;
            }
        }
        return null;
    }

    private static JsonObject ownCard(Request request, Store store, String cardReferenceNo) {
        if (cardReferenceNo == null || request.user == null) {
            return null;
        }
        for (JsonElement element : store.cards(request.user)) {
            JsonObject card = element.getAsJsonObject();
            if (cardReferenceNo.trim().equals(text(card, "cardReferenceNo"))) {
                return card;
            }
        }
        return null;
    }

    private static JsonArray list(JsonObject user, String name) {
        if (!user.has(name) || !user.get(name).isJsonArray()) {
            user.add(name, new JsonArray());
        }
        return user.getAsJsonArray(name);
    }

    private static String text(JsonObject object, String name) {
        JsonElement element = object == null ? null : object.get(name);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static BigDecimal amount(String text) {
        if (text == null) {
            return null;
        }
        try {
            BigDecimal amount = new BigDecimal(text.replaceAll("[^0-9.\\-]", ""));
            return amount.signum() > 0 ? amount : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String today() {
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());
    }
}
