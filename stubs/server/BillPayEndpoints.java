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
        // .paymentFrequency: a payment to one of the user's payees from the card; a one-time
        // payment dated today is debited at once, a later or recurring one is scheduled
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
            BigDecimal balance = amount(text(card, "availableBalance"));
            String frequency = request.field("billPaymentRequestInfo.paymentFrequency") == null ? "" : request.field("billPaymentRequestInfo.paymentFrequency");
            boolean recurring = !frequency.isEmpty() && !"O".equalsIgnoreCase(frequency);
            String date = request.field("billPaymentRequestInfo.paymentDate");
            boolean now = !recurring && (date == null || date.isEmpty() || today().equals(date));
            if (now && (balance == null || balance.compareTo(amount) < 0)) {
                return Reply.error("51", "Insufficient funds in the card");
            }
            if (now) {
                card.addProperty("availableBalance", money(balance.subtract(amount)));
            }
            String id = String.valueOf(NEXT_ID.getAndIncrement());
            JsonObject payment = new JsonObject();
            payment.addProperty("paymentId", id);
            payment.addProperty("amount", money(amount));
            payment.addProperty("fee", "0.00");
            payment.addProperty("cardNumber", text(card, "maskedCardNo"));
            payment.addProperty("scheduleDate", date == null || date.isEmpty() ? today() : date);
            payment.addProperty("firstPaymentDate", date == null || date.isEmpty() ? today() : date);
            payment.addProperty("frequency", recurring ? frequency : "O");
            payment.addProperty("recurringTransaction", recurring);
            payment.addProperty("paymentStatus", now ? "P" : "S");
            payment.addProperty("paymentStatusDescription", now ? "Processed" : "Scheduled");
            payment.add("payee", payee.deepCopy());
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

        // cardReferenceNo, paymentHistoryRequestInfo.*: the payments of the card, newest first;
        // none gets the no-records answer
        StandInServer.registerSecure("fetchSchedulePaymentsHistory.action", (request, store) -> {
            String cardReferenceNo = request.field("cardReferenceNo");
            JsonArray transactions = new JsonArray();
            JsonArray payments = list(request.user, "billPayments");
            for (int i = payments.size() - 1; i >= 0; i--) {
                JsonObject payment = payments.get(i).getAsJsonObject();
                if (cardReferenceNo == null || cardReferenceNo.equals(text(payment, "cardReferenceNo"))) {
                    transactions.add(payment.deepCopy());
                }
            }
            if (transactions.size() == 0) {
                return Reply.error("NRF", "No records found");
            }
            JsonObject payload = new JsonObject();
            payload.add("transactionList", transactions);
            payload.addProperty("noOfRecords", transactions.size());
            return Reply.ok(payload);
        });

        // billPaymentRequestInfo.paymentId: a scheduled payment of the user is cancelled
        StandInServer.registerSecure("cancelBillPayment.action", (request, store) -> {
            String id = request.field("billPaymentRequestInfo.paymentId");
            for (JsonElement element : list(request.user, "billPayments")) {
                JsonObject payment = element.getAsJsonObject();
                if (id != null && id.equals(text(payment, "paymentId")) && "S".equals(text(payment, "paymentStatus"))) {
                    payment.addProperty("paymentStatus", "C");
                    payment.addProperty("paymentStatusDescription", "Cancelled");
                    return Reply.ok(new JsonObject());
                }
            }
            return Reply.error("IP", "The payment can not be cancelled");
        });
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
