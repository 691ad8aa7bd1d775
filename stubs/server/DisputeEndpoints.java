// Stand-in for the bank's backend server (see StandInServer): the endpoints of the dispute jobs.
// A single transaction's dispute (log, edit, cancel) is kept on the user's stored transaction in
// the dispute fields of the app's TransactionHistory, and each logged dispute is a case in the
// user's "disputeCases" (DisputeItemDao fields), which the disputed-cases list answers from.
// The reasons list is "DisputeReasonsList" of the data file's miscLists.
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

final class DisputeEndpoints {

    private DisputeEndpoints() {
    }

    static void registerAll() {
        // disputeReqBean.* text parts, attachments as file parts
        StandInServer.registerSecure("logDispute.action", (request, store) -> {
            JsonObject trans = transaction(request, request.field("disputeReqBean.transId"));
            if (trans == null) {
                return Reply.error("NRF", "Transaction not found");
            }
            if (trans.has("disputeTransId") && !trans.get("disputeTransId").isJsonNull()) {
                return Reply.error("DAE", "This transaction is already disputed.");
            }
            Reply invalid = checkDispute(request, trans);
            if (invalid != null) {
                return invalid;
            }
            JsonArray cases = cases(request.user);
            long caseNo = 1000 + cases.size() + 1;
            String disputeTransId = "D" + caseNo;
            String today = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());
            setDispute(request, trans);
            trans.addProperty("disputeTransId", disputeTransId);
            trans.addProperty("disputeDate", today);
            trans.addProperty("disputeStatus", "P");
            trans.addProperty("disputeStatusDesc", "Pending");
            trans.addProperty("disputeAllowed", false);
            trans.addProperty("disputeViewAllowed", true);
            trans.addProperty("disputeEditAllowed", true);
            trans.addProperty("disputeCanceAllowed", true);

            JsonObject item = new JsonObject();
            item.addProperty("cardRefNo", trans.get("cardReferenceNo").getAsString());
            item.addProperty("caseNo", caseNo);
            item.addProperty("caseStatus", "P");
            item.addProperty("statusDesc", "Pending");
            item.addProperty("creationDate", today);
            item.addProperty("transCurrencyCode", string(trans, "currencyCode"));
            item.addProperty("currencySymbol", string(trans, "currencySymbol"));
            item.addProperty("totalDisputedAmount", Double.parseDouble(request.field("disputeReqBean.disputeAmount")));
            item.addProperty("disputedTransactions", 1);
            item.addProperty("disputeTransId", disputeTransId);
            item.addProperty("transId", trans.get("transId").getAsString());
            cases.add(item);
            return Reply.of("00", "Your dispute has been logged.", JsonNull.INSTANCE);
        });

        // the dispute of disputeReqBean.disputeTransId: new amount, reason and remarks
        StandInServer.registerSecure("editDispute.action", (request, store) -> {
            JsonObject trans = transaction(request, request.field("disputeReqBean.transId"));
            if (trans == null || string(trans, "disputeTransId") == null
                    || !string(trans, "disputeTransId").equals(request.field("disputeReqBean.disputeTransId"))) {
                return Reply.error("NRF", "Dispute not found");
            }
            Reply invalid = checkDispute(request, trans);
            if (invalid != null) {
                return invalid;
            }
            setDispute(request, trans);
            for (JsonElement item : cases(request.user)) {
                JsonObject c = item.getAsJsonObject();
                if (trans.get("disputeTransId").getAsString().equals(string(c, "disputeTransId"))) {
                    c.addProperty("totalDisputedAmount", Double.parseDouble(request.field("disputeReqBean.disputeAmount")));
                }
            }
            return Reply.of("00", "Your dispute has been updated.", JsonNull.INSTANCE);
        });

        // cardReferenceNo + disputeReqBean.transId: the dispute is withdrawn, the transaction can
        // be disputed again
        StandInServer.registerSecure("cancelDispute.action", (request, store) -> {
            JsonObject trans = transaction(request, request.field("disputeReqBean.transId"));
            if (trans == null || !trans.has("disputeTransId") || trans.get("disputeTransId").isJsonNull()) {
                return Reply.error("NRF", "Dispute not found");
            }
            String disputeTransId = trans.get("disputeTransId").getAsString();
            for (JsonElement item : cases(request.user)) {
                JsonObject c = item.getAsJsonObject();
                if (disputeTransId.equals(string(c, "disputeTransId"))) {
                    c.addProperty("caseStatus", "C");
                    c.addProperty("statusDesc", "Cancelled");
                }
            }
            for (String name : new String[]{"disputeTransId", "disputeDate", "disputeStatus", "disputeStatusDesc",
                    "disputeAmount", "disputeReasonCode", "chRemarks"}) {
                trans.remove(name);
            }
            trans.addProperty("disputeAllowed", true);
            trans.addProperty("disputeViewAllowed", false);
            trans.addProperty("disputeEditAllowed", false);
            trans.addProperty("disputeCanceAllowed", false);
            return Reply.of("00", "Your dispute has been cancelled.", JsonNull.INSTANCE);
        });

        // the user's cases, of one card when a cardReferenceNo field is sent
        StandInServer.registerSecure("fetchDisputeCases.action", (request, store) -> {
            String card = null;
            for (String name : request.fields.keySet()) {
                if (name.endsWith("cardReferenceNo") || name.endsWith("cardRefNo")) {
                    card = request.field(name);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonElement item : cases(request.user)) {
                if (card == null || card.equals(string(item.getAsJsonObject(), "cardRefNo"))) {
                    list.add(item);
                }
            }
            if (list.size() == 0) {
                return Reply.error("NRF", "No dispute cases found");
            }
            JsonObject payload = new JsonObject();
            payload.add("disputeCasesList", list);
            return Reply.ok(payload);
        });
    }

    /** Amount (a number above 0, not above the transaction's) and reason are required. */
    private static Reply checkDispute(Request request, JsonObject trans) {
        String amount = request.field("disputeReqBean.disputeAmount");
        double value;
        try {
            value = Double.parseDouble(amount == null ? "" : amount.trim());
        } catch (NumberFormatException e) {
            return Reply.error("IDA", "Please enter a valid dispute amount.");
        }
        if (value <= 0 || value > Math.abs(trans.get("amount").getAsDouble())) {
            return Reply.error("IDA", "The dispute amount must be more than 0 and not more than the transaction amount.");
        }
        String reason = request.field("disputeReqBean.disputeCategoryCode");
        if (reason == null || reason.trim().isEmpty()) {
            return Reply.error("IDR", "Please select a dispute reason.");
        }
        return null;
    }

    private static void setDispute(Request request, JsonObject trans) {
        trans.addProperty("disputeAmount", request.field("disputeReqBean.disputeAmount").trim());
        trans.addProperty("disputeReasonCode", request.field("disputeReqBean.disputeCategoryCode"));
        String remark = request.field("disputeReqBean.disputeChRemark");
        trans.addProperty("chRemarks", remark == null ? "" : remark.trim());
    }

    /** The user's transaction transId on the card cardReferenceNo (on any of the user's cards if none is sent). */
    private static JsonObject transaction(Request request, String transId) {
        JsonArray transactions = request.user.getAsJsonArray("transactions");
        if (transId == null || transactions == null) {
            return null;
        }
        String card = request.field("cardReferenceNo");
        for (JsonElement element : transactions) {
            JsonObject trans = element.getAsJsonObject();
            if (transId.equals(string(trans, "transId")) && (card == null || card.equals(string(trans, "cardReferenceNo")))) {
                return trans;
            }
        }
        return null;
    }

    private static JsonArray cases(JsonObject user) {
        if (!user.has("disputeCases")) {
            user.add("disputeCases", new JsonArray());
        }
        return user.getAsJsonArray("disputeCases");
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
