// Stand-in for the bank's backend server (see StandInServer): the endpoints of the dispute jobs.
// A single transaction's dispute (log, edit, cancel) is kept on the user's stored transaction in
// the dispute fields of the app's TransactionHistory, and each logged dispute is a case in the
// user's "disputeCases" (DisputeItemDao fields), which the disputed-cases list answers from.
// The reasons list is "DisputeReasonsList" of the data file's miscLists; the dispute setup of the
// claim flows (types, reasons, document types) is the data file's "logDisputeData"; the dispute
// form is a one-page PDF made here.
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
            JsonArray cases = cases(store, request.user);
            long caseNo = 1000 + cases.size() + 1;
            String disputeTransId = "D" + caseNo;
            String today = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());
            setDispute(request, store, trans);
            trans.addProperty("disputeTransId", disputeTransId);
            trans.addProperty("disputeDate", today);
            trans.addProperty("disputeStatus", "P");
            trans.addProperty("disputeStatusDesc", "Pending");
            // the card activity's dispute button stays (disputeAllowed) and opens this dispute's
            // own view (not a case's: disputeViewAllowed), where it may be edited or cancelled
            trans.addProperty("disputeAllowed", true);
            trans.addProperty("disputeViewAllowed", false);
            trans.addProperty("disputeEditAllowed", true);
            trans.addProperty("disputeCanceAllowed", true);
            if (!trans.has("cardHolderBinaryDocumentsList")) {
                trans.add("cardHolderBinaryDocumentsList", new JsonArray());
            }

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
            JsonArray caseTransactions = new JsonArray();
            caseTransactions.add(caseTransaction(store, trans, (int) caseNo * 10 + 1, Double.parseDouble(request.field("disputeReqBean.disputeAmount")),
                    request.field("disputeReqBean.disputeCategoryCode")));
            item.add("disputeTransList", caseTransactions);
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
            setDispute(request, store, trans);
            for (JsonElement item : cases(store, request.user)) {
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
            for (JsonElement item : cases(store, request.user)) {
                JsonObject c = item.getAsJsonObject();
                if (disputeTransId.equals(string(c, "disputeTransId"))) {
                    c.addProperty("caseStatus", "C");
                    c.addProperty("statusDesc", "Cancelled");
                }
            }
            for (String name : new String[]{"disputeTransId", "disputeDate", "disputeStatus", "disputeStatusDesc",
                    "disputeAmount", "disputeReasonCode", "dispCatCode", "dispCatCodeDesc", "chRemarks"}) {
                trans.remove(name);
            }
            trans.addProperty("disputeAllowed", true);
            trans.addProperty("disputeViewAllowed", false);
            trans.addProperty("disputeEditAllowed", false);
            trans.addProperty("disputeCanceAllowed", false);
            return Reply.of("00", "Your dispute has been cancelled.", JsonNull.INSTANCE);
        });

        // a claim of several transactions (disputeReqObj.disputeTransBeanList[i]: traceAuditNo is the
        // transId, reasonCode, disputedAmount) of one dispute type: one case; icmCaseSrNo is its number
        StandInServer.registerSecure("logDisputeBulk.action", (request, store) -> {
            String cardRef = request.field("cardReferenceNo");
            if (card(request, cardRef) == null) {
                return Reply.error("NCF", "Card not found");
            }
            String type = request.field("disputeReqObj.dispTypeCode");
            if (type == null || type.trim().isEmpty()) {
                return Reply.error("IDT", "Please select a dispute type.");
            }
            JsonArray picked = new JsonArray();
            double total = 0;
            for (int i = 0; request.field("disputeReqObj.disputeTransBeanList[" + i + "].traceAuditNo") != null; i++) {
                String bean = "disputeReqObj.disputeTransBeanList[" + i + "].";
                JsonObject trans = transaction(request, request.field(bean + "traceAuditNo"));
                if (trans == null) {
                    return Reply.error("NRF", "Transaction not found");
                }
                if (string(trans, "disputeTransId") != null) {
                    return Reply.error("DAE", "This transaction is already disputed.");
                }
                String reason = request.field(bean + "reasonCode");
                String amount = request.field(bean + "disputedAmount");
                double value;
                try {
                    // the claim sends the amount field's text, which may begin with the currency symbol
                    value = amount == null ? Math.abs(trans.get("amount").getAsDouble()) : Double.parseDouble(amount.trim().replaceFirst("^[^0-9.]+", ""));
                } catch (NumberFormatException e) {
                    return Reply.error("IDA", "Please enter a valid dispute amount.");
                }
                if (value <= 0 || value > Math.abs(trans.get("amount").getAsDouble())) {
                    return Reply.error("IDA", "The dispute amount must be more than 0 and not more than the transaction amount.");
                }
                JsonObject entry = new JsonObject();
                entry.add("trans", trans);
                entry.addProperty("amount", value);
                entry.addProperty("reason", reason == null ? type : reason);
                picked.add(entry);
                total += value;
            }
            if (picked.size() == 0) {
                return Reply.error("NTS", "Please select a transaction to dispute.");
            }
            JsonArray cases = cases(store, request.user);
            long caseNo = 1000 + cases.size() + 1;
            String today = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());
            for (int i = 0; i < picked.size(); i++) {
                JsonObject entry = picked.get(i).getAsJsonObject();
                JsonObject trans = entry.getAsJsonObject("trans");
                trans.addProperty("disputeTransId", "D" + caseNo + "-" + (i + 1));
                trans.addProperty("disputeAmount", String.valueOf(entry.get("amount").getAsDouble()));
                trans.addProperty("disputeReasonCode", entry.get("reason").getAsString());
                trans.addProperty("dispCatCode", entry.get("reason").getAsString());
                trans.addProperty("dispCatCodeDesc", reasonName(store, entry.get("reason").getAsString()));
                trans.addProperty("disputeDate", today);
                trans.addProperty("disputeStatus", "P");
                trans.addProperty("disputeStatusDesc", "Pending");
                trans.addProperty("disputeAllowed", false);
                trans.addProperty("disputeViewAllowed", true);
            }
            JsonObject first = picked.get(0).getAsJsonObject().getAsJsonObject("trans");
            JsonObject item = new JsonObject();
            item.addProperty("cardRefNo", cardRef);
            item.addProperty("caseNo", caseNo);
            item.addProperty("caseStatus", "P");
            item.addProperty("statusDesc", "Pending");
            item.addProperty("creationDate", today);
            item.addProperty("disputeType", type);
            item.addProperty("transCurrencyCode", string(first, "currencyCode"));
            item.addProperty("currencySymbol", string(first, "currencySymbol"));
            item.addProperty("totalDisputedAmount", total);
            item.addProperty("disputedTransactions", picked.size());
            JsonArray caseTransactions = new JsonArray();
            for (int i = 0; i < picked.size(); i++) {
                JsonObject entry = picked.get(i).getAsJsonObject();
                caseTransactions.add(caseTransaction(store, entry.getAsJsonObject("trans"), (int) caseNo * 10 + i + 1,
                        entry.get("amount").getAsDouble(), entry.get("reason").getAsString()));
            }
            item.add("disputeTransList", caseTransactions);
            cases.add(item);
            JsonObject payload = new JsonObject();
            payload.addProperty("icmCaseSrNo", String.valueOf(caseNo));
            return Reply.ok(payload);
        });

        // the dispute setup of one of the user's cards (types, reasons, attachment rules)
        StandInServer.registerSecure("fetchLogDisputeData.action", (request, store) -> {
            if (card(request, request.field("cardReferenceNo")) == null) {
                return Reply.error("NCF", "Card not found");
            }
            return Reply.ok(store.section("logDisputeData").deepCopy());
        });

        // the card's debits that have no dispute yet, a page (pageNo from 0) at a time
        StandInServer.registerSecure("fetchTransactionsForDispute.action", (request, store) -> {
            String cardRef = request.field("cardReferenceNo");
            if (card(request, cardRef) == null) {
                return Reply.error("NCF", "Card not found");
            }
            JsonArray open = new JsonArray();
            JsonArray transactions = request.user.getAsJsonArray("transactions");
            if (transactions != null) {
                for (JsonElement element : transactions) {
                    JsonObject trans = element.getAsJsonObject();
                    if (cardRef.equals(string(trans, "cardReferenceNo")) && trans.get("amount").getAsDouble() < 0
                            && string(trans, "disputeTransId") == null) {
                        // each of them may be picked for the claim
                        JsonObject row = trans.deepCopy();
                        row.addProperty("disputeAllowed", true);
                        open.add(row);
                    }
                }
            }
            if (open.size() == 0) {
                return Reply.error("NRF", "No transaction found");
            }
            int page = 0;
            try {
                page = Math.max(0, Integer.parseInt(request.field("pageNo")));
            } catch (NumberFormatException e) {
                // first page
            }
            JsonArray rows = new JsonArray();
            for (int i = page * HistoryEndpoints.PAGE_SIZE; i < open.size() && rows.size() < HistoryEndpoints.PAGE_SIZE; i++) {
                rows.add(open.get(i));
            }
            return Reply.ok(rows).with("totalCount", String.valueOf(open.size()));
        });

        // the blank dispute form of the card, as a PDF file
        StandInServer.registerSecure("downloadDisputeForm.action", (request, store) -> {
            JsonObject card = card(request, request.field("cardReferenceNo"));
            if (card == null) {
                return Reply.error("NCF", "Card not found");
            }
            return Reply.file("DisputeForm.pdf", pdf("Dispute form - card " + string(card, "maskedCardNo")));
        });

        // the choices of the cases list's filters: case status and period
        StandInServer.registerSecure("fetchDisputeCasesConfigData.action", (request, store) -> {
            JsonObject payload = new JsonObject();
            payload.add("caseStatusList", pairs("All", "All", "P", "Pending", "C", "Cancelled"));
            payload.add("frequencyList", pairs("TM", "This month", "LM", "Last month", "CR", "Custom range"));
            return Reply.ok(payload);
        });

        // the user's cases, of one card when a cardReferenceNo field is sent
        StandInServer.registerSecure("fetchDisputeCases.action", (request, store) -> {
            String card = null;
            for (String name : request.fields.keySet()) {
                if (name.endsWith("cardReferenceNo") || name.endsWith("cardRefNo")) {
                    card = request.field(name);
                }
            }
            // requestBean.caseStatus: one status, or all ("All" or none)
            String status = request.field("requestBean.caseStatus");
            boolean anyStatus = status == null || status.isEmpty() || "All".equalsIgnoreCase(status);
            JsonArray list = new JsonArray();
            for (JsonElement item : cases(store, request.user)) {
                if ((card == null || card.equals(string(item.getAsJsonObject(), "cardRefNo")))
                        && (anyStatus || status.equalsIgnoreCase(string(item.getAsJsonObject(), "caseStatus")))) {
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
        registerCaseDetail();
    }

    /**
     * A case's details and its transactions' withdraw / reopen: the case (requestBean.caseId) of
     * the card requestBean.cardReferenceNo among the user's cases; its transactions are the case's
     * "disputeTransList" (DisputeTransDao fields), withdrawn or reopened by requestBean.transIdList[i].
     */
    static void registerCaseDetail() {
        StandInServer.registerSecure("fetchDisputeCaseDetail.action", (request, store) -> {
            JsonObject item = caseOf(request, store);
            if (item == null) {
                return Reply.error("NRF", "Dispute case not found");
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("currencyCode", string(item, "transCurrencyCode"));
            payload.addProperty("currencySymbol", string(item, "currencySymbol"));
            payload.addProperty("disputeDate", string(item, "creationDate"));
            payload.addProperty("totalDisputeAmount", item.get("totalDisputedAmount").getAsDouble());
            // a case asks its sign-off when the data file gives it showEsignOffDetail "Y"
            payload.addProperty("showEsignOffDetail", item.has("showEsignOffDetail") ? string(item, "showEsignOffDetail") : "N");
            payload.addProperty("esignOffStatus", string(item, "esignOffStatus"));
            payload.addProperty("showDueDate", string(item, "showDueDate"));
            payload.addProperty("pvCreditDueDate", string(item, "pvCreditDueDate"));
            JsonObject type = new JsonObject();
            type.addProperty("catCode", string(item, "disputeType"));
            type.addProperty("catDesc", typeName(store, string(item, "disputeType")));
            payload.add("dispCatTypeInfo", type);
            payload.add("disputeTransList", item.has("disputeTransList") ? item.getAsJsonArray("disputeTransList").deepCopy() : new JsonArray());
            // the case's own documents, where the data file gives the case some
            if (item.has("cardHolderBinaryDocumentsMap")) {
                payload.add("cardHolderBinaryDocumentsMap", item.get("cardHolderBinaryDocumentsMap").deepCopy());
            }
            return Reply.ok(payload);
        });
        // the reasons of the claim's type (disputeReqBean.disputeCategoryCode) that each picked
        // transaction (disputeReqObj.disputeTransIdList[i]) may be disputed for, by transId
        StandInServer.registerSecure("fetchAllowedReasons.action", (request, store) -> {
            JsonElement types = store.section("logDisputeData").getAsJsonObject().get("disputeTypesMap");
            String type = request.field("disputeReqBean.disputeCategoryCode");
            if (type == null || !types.getAsJsonObject().has(type)) {
                return Reply.error("IDT", "Please select a dispute type.");
            }
            JsonArray reasons = new JsonArray();
            for (java.util.Map.Entry<String, JsonElement> reason : types.getAsJsonObject().getAsJsonObject(type).getAsJsonObject("disputeReasonsMap").entrySet()) {
                reasons.add(reason.getValue().getAsJsonObject().get("disputeCategoryDetailBean").deepCopy());
            }
            JsonObject byTransaction = new JsonObject();
            for (int i = 0; request.field("disputeReqObj.disputeTransIdList[" + i + "]") != null; i++) {
                JsonObject trans = transaction(request, request.field("disputeReqObj.disputeTransIdList[" + i + "]"));
                if (trans == null || string(trans, "disputeTransId") != null) {
                    return Reply.error("NRF", "Transaction not found");
                }
                byTransaction.add(string(trans, "transId"), reasons.deepCopy());
            }
            if (byTransaction.size() == 0) {
                return Reply.error("NTS", "Please select a transaction to dispute.");
            }
            JsonObject setup = store.section("logDisputeData").getAsJsonObject();
            JsonObject payload = new JsonObject();
            payload.addProperty("lmtDispAttchmntCount", string(setup, "lmtDispAttchmntCount"));
            payload.addProperty("lmtDispAttchmntsize", string(setup, "lmtDispAttchmntsize"));
            payload.addProperty("isReissueAlwd", string(types.getAsJsonObject().getAsJsonObject(type), "isReissueAllowed"));
            payload.addProperty("reissueFeeAmount", string(setup, "reissueFeeAmount"));
            payload.add("filteredReasonsMap", byTransaction);
            return Reply.ok(payload);
        });

        // what a claim of the card may add: the card block and the reissue that a claim type of the
        // dispute setup offers (FR), for an active card, with the setup's reissue fee and the reissue
        // shipping methods; the app offers them for the claim's type
        StandInServer.registerSecure("fetchLogDisputeAdditionalData.action", (request, store) -> {
            JsonObject card = card(request, request.field("cardReferenceNo"));
            if (card == null) {
                return Reply.error("NCF", "Card not found");
            }
            JsonObject setup = store.section("logDisputeData").getAsJsonObject();
            boolean block = false;
            boolean reissue = false;
            for (java.util.Map.Entry<String, JsonElement> type : setup.getAsJsonObject("disputeTypesMap").entrySet()) {
                block |= "Y".equals(string(type.getValue().getAsJsonObject(), "isBlockCardAllowed"));
                reissue |= "Y".equals(string(type.getValue().getAsJsonObject(), "isReissueAllowed"));
            }
            boolean active = "B".equals(string(card, "statusCode"));
            JsonObject payload = new JsonObject();
            payload.addProperty("isBlockCardAllowed", block && active ? "Y" : "N");
            payload.addProperty("isReissueAllowed", reissue && active ? "Y" : "N");
            payload.addProperty("isShipMthdAllwd", "Y");
            payload.add("reissueShipMethodsList", store.section("miscLists").getAsJsonObject().get("ReissueShippingMethodList"));
            payload.addProperty("reissueFeeAmount", string(setup, "reissueFeeAmount"));
            payload.addProperty("splitReissueNShipFee", string(setup, "splitReissueNShipFee"));
            return Reply.ok(payload);
        });

        // a document of the user's case (requestBean.caseId): the stored document of
        // requestBean.binaryFileId among its transactions' and its own documents, its bytes a small
        // picture; a stored document without a file name has no file, and is answered without one
        StandInServer.registerSecure("fetchDisputeAttachment.action", (request, store) -> {
            JsonObject item = caseOf(request, store);
            JsonObject document = null;
            JsonArray holders = item == null || !item.has("disputeTransList") ? new JsonArray() : item.getAsJsonArray("disputeTransList").deepCopy();
            if (item != null) {
                holders.add(item);
            }
            for (JsonElement element : holders) {
                JsonObject documents = element.getAsJsonObject().getAsJsonObject("cardHolderBinaryDocumentsMap");
                for (java.util.Map.Entry<String, JsonElement> category : documents == null ? new JsonObject().entrySet() : documents.entrySet()) {
                    for (JsonElement stored : category.getValue().getAsJsonArray()) {
                        if (string(stored.getAsJsonObject(), "binaryfileId").equals(request.field("requestBean.binaryFileId"))) {
                            document = stored.getAsJsonObject().deepCopy();
                        }
                    }
                }
            }
            if (document == null) {
                return Reply.error("NRF", "Document not found");
            }
            if (document.has("fileName")) {
                document.addProperty("value", string(document, "fileName"));
                JsonArray bytes = new JsonArray();
                for (byte b : picture()) {
                    bytes.add(b);
                }
                document.add("fileDta", bytes);
            }
            JsonObject payload = new JsonObject();
            payload.add("disputeAttachmentData", document);
            return Reply.ok(payload);
        });
        // a case's sign-off (esignOffStatus "Y": pending, "E": its due date passed, "S": signed off):
        // the case's transactions requestBean.disputeTransList[i].disputeTransId are signed off
        StandInServer.registerSecure("disputeCaseSignOff.action", (request, store) -> {
            JsonObject item = caseOf(request, store);
            if (item == null || !item.has("disputeTransList")) {
                return Reply.error("NRF", "Dispute case not found");
            }
            if (!"Y".equals(string(item, "esignOffStatus"))) {
                return Reply.error("SNA", "E".equals(string(item, "esignOffStatus"))
                        ? "The sign-off due date of this case has passed." : "This case has been signed off already.");
            }
            java.util.List<JsonObject> picked = new java.util.ArrayList<>();
            for (int i = 0; request.field("requestBean.disputeTransList[" + i + "].disputeTransId") != null; i++) {
                JsonObject found = null;
                for (JsonElement element : item.getAsJsonArray("disputeTransList")) {
                    if (request.field("requestBean.disputeTransList[" + i + "].disputeTransId").equals(string(element.getAsJsonObject(), "disputeTransId"))) {
                        found = element.getAsJsonObject();
                    }
                }
                if (found == null) {
                    return Reply.error("NRF", "Transaction not found");
                }
                picked.add(found);
            }
            if (picked.isEmpty()) {
                return Reply.error("NTS", "Please select a transaction.");
            }
            for (JsonObject trans : picked) {
                trans.addProperty("esignOffProvided", "Y");
            }
            item.addProperty("esignOffStatus", "S");
            JsonObject payload = new JsonObject();
            payload.addProperty("icmCaseSrNo", string(item, "caseNo"));
            return Reply.ok(payload);
        });
        StandInServer.registerSecure("withdrawDisputedTrans.action", (request, store) -> withdrawOrReopen(request, store, true));
        StandInServer.registerSecure("reopenWithdrawnTrans.action", (request, store) -> withdrawOrReopen(request, store, false));
    }

    private static Reply withdrawOrReopen(Request request, Store store, boolean withdraw) {
        JsonObject item = caseOf(request, store);
        if (item == null || !item.has("disputeTransList")) {
            return Reply.error("NRF", "Dispute case not found");
        }
        java.util.List<JsonObject> picked = new java.util.ArrayList<>();
        for (java.util.Map.Entry<String, String> field : request.fields.entrySet()) {
            if (!field.getKey().startsWith("requestBean.transIdList")) {
                continue;
            }
            JsonObject found = null;
            for (JsonElement element : item.getAsJsonArray("disputeTransList")) {
                if (field.getValue().equals(string(element.getAsJsonObject(), "disputeTransId"))) {
                    found = element.getAsJsonObject();
                }
            }
            // a withdrawal takes pending transactions, a reopening withdrawn ones
            if (found == null || !(withdraw ? "Y" : "N").equals(string(found, "transWthdrawAlwd"))) {
                return Reply.error("ITS", withdraw ? "This transaction can not be withdrawn." : "This transaction can not be reopened.");
            }
            picked.add(found);
        }
        if (picked.isEmpty()) {
            return Reply.error("NTS", "Please select a transaction.");
        }
        for (JsonObject trans : picked) {
            trans.addProperty("disputeStatus", withdraw ? "W" : "P");
            trans.addProperty("disputeStatusDescription", withdraw ? "Withdrawn" : "Pending");
            trans.addProperty("transWthdrawAlwd", withdraw ? "N" : "Y");
            trans.addProperty("transReopenAlwd", withdraw ? "Y" : "N");
            trans.addProperty(withdraw ? "withdrawNotAlwdTitle" : "reopenNotAlwdTitle", withdraw ? "Already withdrawn" : "Already in dispute");
            trans.addProperty(withdraw ? "withdrawNotAlwdReason" : "reopenNotAlwdReason",
                    withdraw ? "This transaction has been withdrawn from the dispute." : "This transaction is still in dispute.");
        }
        return Reply.of("00", withdraw ? "Your dispute has been withdrawn." : "Your dispute has been reopened.", JsonNull.INSTANCE);
    }

    /** The user's case requestBean.caseId, of the card requestBean.cardReferenceNo when one is sent. */
    private static JsonObject caseOf(Request request, Store store) {
        String caseId = request.field("requestBean.caseId");
        String card = request.field("requestBean.cardReferenceNo");
        for (JsonElement element : cases(store, request.user)) {
            JsonObject item = element.getAsJsonObject();
            if (caseId != null && caseId.equals(string(item, "caseNo")) && (card == null || card.equals(string(item, "cardRefNo")))) {
                return item;
            }
        }
        return null;
    }

    /** The description of a dispute type of the dispute setup (logDisputeData's disputeTypesMap). */
    private static String typeName(Store store, String code) {
        JsonElement types = store.section("logDisputeData").getAsJsonObject().get("disputeTypesMap");
        if (code != null && types != null && types.getAsJsonObject().has(code)) {
            JsonElement bean = types.getAsJsonObject().getAsJsonObject(code).get("disputeCategoryDetailBean");
            if (bean != null && bean.getAsJsonObject().has("categoryDesc")) {
                return bean.getAsJsonObject().get("categoryDesc").getAsString();
            }
        }
        return code;
    }

    /**
     * The description of a dispute reason: of the reasons list (miscLists' DisputeReasonsList), else of
     * a reason of the claim types (logDisputeData's disputeReasonsMap), else of the claim type itself.
     */
    private static String reasonName(Store store, String code) {
        for (JsonElement reason : store.section("miscLists").getAsJsonObject().getAsJsonArray("DisputeReasonsList")) {
            if (reason.getAsJsonObject().get("key").getAsString().equals(code)) {
                return reason.getAsJsonObject().get("value").getAsString();
            }
        }
        for (java.util.Map.Entry<String, JsonElement> type : store.section("logDisputeData").getAsJsonObject().getAsJsonObject("disputeTypesMap").entrySet()) {
            JsonElement reason = type.getValue().getAsJsonObject().getAsJsonObject("disputeReasonsMap").get(code == null ? "" : code);
            if (reason != null) {
                return string(reason.getAsJsonObject().getAsJsonObject("disputeCategoryDetailBean"), "categoryDesc");
            }
        }
        return typeName(store, code);
    }

    /** A disputed transaction of a case as the case detail shows it (DisputeTransDao fields). */
    private static JsonObject caseTransaction(Store store, JsonObject trans, int disputeTransId, double amount, String reason) {
        JsonObject row = new JsonObject();
        row.addProperty("disputeTransId", disputeTransId);
        row.addProperty("orgTraceAuditNum", string(trans, "transId"));
        row.addProperty("transDate", string(trans, "transDate"));
        row.addProperty("transMerchantName", string(trans, "merchantName"));
        row.addProperty("transDescription", string(trans, "transDesc"));
        row.addProperty("transAmount", Math.abs(trans.get("amount").getAsDouble()));
        row.addProperty("disputeAmount", amount);
        row.addProperty("currencyCode", string(trans, "currencyCode"));
        row.addProperty("currencySymbol", string(trans, "currencySymbol"));
        row.addProperty("disputeStatus", "P");
        row.addProperty("disputeStatusDescription", "Pending");
        row.addProperty("transWthdrawAlwd", "Y");
        row.addProperty("transReopenAlwd", "N");
        JsonObject reasonInfo = new JsonObject();
        reasonInfo.addProperty("catCode", reason);
        reasonInfo.addProperty("catDesc", reasonName(store, reason));
        row.add("dispCatReasonInfo", reasonInfo);
        return row;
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

    private static void setDispute(Request request, Store store, JsonObject trans) {
        trans.addProperty("disputeAmount", request.field("disputeReqBean.disputeAmount").trim());
        trans.addProperty("disputeReasonCode", request.field("disputeReqBean.disputeCategoryCode"));
        // the category the dispute's view and edit read: the reason and its description
        trans.addProperty("dispCatCode", request.field("disputeReqBean.disputeCategoryCode"));
        trans.addProperty("dispCatCodeDesc", reasonName(store, request.field("disputeReqBean.disputeCategoryCode")));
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

    private static JsonArray pairs(String... keysAndValues) {
        JsonArray list = new JsonArray();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            JsonObject pair = new JsonObject();
            pair.addProperty("key", keysAndValues[i]);
            pair.addProperty("value", keysAndValues[i + 1]);
            list.add(pair);
        }
        return list;
    }

    private static JsonObject card(Request request, String cardReferenceNo) {
        JsonArray cards = request.user.getAsJsonArray("cards");
        if (cardReferenceNo == null || cards == null) {
            return null;
        }
        for (JsonElement element : cards) {
            if (cardReferenceNo.equals(string(element.getAsJsonObject(), "cardReferenceNo"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A one-page PDF that shows one line of text. */
    /** A small grey PNG picture, the bytes of a stored document. */
    static byte[] picture() {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static byte[] pdf(String line) {
        String text = line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String content = "BT /F1 14 Tf 56 780 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format(Locale.US, "%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    // the user's cases: first the ones the data file seeds for the user (disputeCases.<userId>)
    private static JsonArray cases(Store store, JsonObject user) {
        if (!user.has("disputeCases")) {
            JsonElement seeds = store.section("disputeCases");
            JsonElement seeded = seeds == null ? null : seeds.getAsJsonObject().get(string(user, "userId"));
            user.add("disputeCases", seeded == null ? new JsonArray() : seeded);
        }
        return user.getAsJsonArray("disputeCases");
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
