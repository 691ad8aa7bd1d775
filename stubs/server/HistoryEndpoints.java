// Stand-in for the bank's backend server (see StandInServer): the endpoints of the history jobs
// (transaction history and its statement filters, fee summary, account statements and their
// delivery subscription, transfer history and scheduled transfers, 3-D Secure approval). They
// answer from the request and the store: the user's cards and transactions, and the per-user
// "transfers", "scheduledTransfers", "statements", "statementSubscription" and "feeSummary"
// kept in the data file (a card's saved statement delivery on the card); pending 3-D Secure
// transactions under "threeDSTransactions".
// Field names are those of the app's response classes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import server.StandInServer.Reply;
import server.StandInServer.Request;

/**
 * Registers secured handlers with StandInServer for transaction history and its CSV or e-mail
 * forms, statement periods, statements and delivery settings, fees, transfer history and
 * cancellation, sent money and reclaims, expense analysis and splits, plus two unsecured 3-D
 * Secure handlers. Handlers check that the requested card is among the user's cards from the
 * store, then read and change lists kept on the user object; those lists are created empty when
 * absent, so cancellations, splits and delivery choices stay in memory. Most paged answers hold
 * PAGE_SIZE rows. The 3-D Secure verify call works only after fetch has stored the token shown to
 * that session in THREE_DS_SHOWN.
 */
final class HistoryEndpoints {

    /** Rows a page of transaction / transfer history holds. */
    static final int PAGE_SIZE = 10;
    /** The public token of the 3-D Secure transaction each session (EnrollmentEndpoints' key) was shown last. */
    private static final Map<String, String> THREE_DS_SHOWN = new ConcurrentHashMap<>();

    private HistoryEndpoints() {
    }

    static void registerAll() {
        // the history filters (see history()) and pageNo (from 0); totalCount tells the app how
        // many rows there are in all. (Also the card summary's recent transactions: registered
        // after the cards-home table, this answer is the one in force; same rows, field names of
        // both TransactionHistory and TransactionHistoryResponse.)
        StandInServer.registerSecure("fetchPaginatedTransactionHistoryAdvance.action", (request, store) -> {
            JsonArray matching = history(request, store);
            if (matching == null) {
                return noCard();
            }
            // no rows at all: the error on which the screens show their no-records view
            if (matching.size() == 0) {
                return Reply.error("NRF", "No transaction found");
            }
            return Reply.ok(page(matching, request.field("pageNo"))).with("totalCount", String.valueOf(matching.size()));
        });

        // the same rows (same filters) as a file: fileType CSV
        StandInServer.registerSecure("downloadTransactionFile.action", (request, store) -> {
            JsonArray matching = history(request, store);
            if (matching == null) {
                return noCard();
            }
            String type = request.field("fileType");
            if (type == null || !(type.equalsIgnoreCase("CSV") || type.equalsIgnoreCase("C"))) {
                return Reply.error("IVF", "This file type is not available.");
            }
            StringBuilder csv = new StringBuilder("Date,Description,Amount,Currency\n");
            for (JsonElement element : matching) {
                JsonObject transaction = element.getAsJsonObject();
                csv.append(text(transaction, "transDate")).append(',').append(text(transaction, "transDesc").replace(",", " "))
                        .append(',').append(text(transaction, "amount")).append(',').append(text(transaction, "currencyCode")).append('\n');
            }
            JsonArray bytes = new JsonArray();
            for (byte b : csv.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
                bytes.add(b);
            }
            JsonObject file = new JsonObject();
            file.addProperty("fileName", "transactions_" + request.field("cardReferenceNo") + ".csv");
            file.add("fileData", bytes);
            return Reply.ok(file);
        });

        // the same rows sent to the user's e-mail address, which the answer shows masked
        StandInServer.registerSecure("emailTransactionFile.action", (request, store) -> {
            if (history(request, store) == null) {
                return noCard();
            }
            String email = request.user.getAsJsonObject("profile").has("email") ? text(request.user.getAsJsonObject("profile"), "email") : "";
            int at = email.indexOf('@');
            if (at < 1) {
                return Reply.error("NEM", "There is no email address on your profile.");
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("maskedEmailId", email.charAt(0) + "***" + email.substring(at));
            return Reply.ok(payload);
        });

        // The statement periods of a card: this cycle (month to date), the last one and the two
        // before it, and the year to date; none for a credit card without a statement yet (no
        // statementDate).
        StandInServer.registerSecure("fetchStatementFilterList.action", (request, store) -> {
            JsonObject card = card(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return noCard();
            }
            if (card.has("creditCardStatementVo") && !card.getAsJsonObject("creditCardStatementVo").has("statementDate")) {
                return Reply.ok(new JsonObject());
            }
            Calendar start = Calendar.getInstance();
            start.set(Calendar.DAY_OF_MONTH, 1);
            JsonObject payload = new JsonObject();
            payload.add("current", period(start.getTime(), new Date()));
            String[] names = {"last", "previous1", "previous2"};
            for (String name : names) {
                Calendar end = (Calendar) start.clone();
                end.add(Calendar.DAY_OF_MONTH, -1);
                start.add(Calendar.MONTH, -1);
                payload.add(name, period(start.getTime(), end.getTime()));
            }
            Calendar yearStart = Calendar.getInstance();
            yearStart.set(Calendar.DAY_OF_YEAR, 1);
            payload.add("yearToTodayDate", period(yearStart.getTime(), new Date()));
            return Reply.ok(payload);
        });

        StandInServer.registerSecure("fetchFeeSummary.action", (request, store) -> {
            if (card(request, store, request.field("feeReqBean.cardReferenceNo")) == null) {
                return noCard();
            }
            return Reply.ok(list(request.user, "feeSummary"));
        });

        // --- account statements ---
        // cardReferenceNo, year, pageNo (from 1, as AccountStmt counts): the card's statements of
        // that year (all years when empty)
        StandInServer.registerSecure("fetchPaginatedFilteredAccountStatements.action", (request, store) -> {
            JsonObject card = card(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return noCard();
            }
            String year = request.field("year");
            JsonArray statements = new JsonArray();
            for (JsonElement element : list(request.user, "statements")) {
                JsonObject statement = element.getAsJsonObject();
                if (text(statement, "cardReferenceNo").equals(text(card, "cardReferenceNo"))
                        && (year == null || year.isEmpty() || text(statement, "toDate").endsWith(year))) {
                    statements.add(statement.deepCopy());
                }
            }
            JsonObject responseObj = new JsonObject();
            responseObj.add("paperlessList", page(statements, String.valueOf(number(request.field("pageNo")) - 1)));
            JsonObject payload = new JsonObject();
            payload.add("accountStatementResponseObj", responseObj);
            payload.addProperty("accountStatementCount", statements.size());
            return Reply.ok(payload);
        });

        // the user's subscription, with the delivery choice saved for the card
        StandInServer.registerSecure("fetchActStmtSubData.action", (request, store) -> {
            JsonObject card = card(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return noCard();
            }
            JsonObject subscription = subscription(request.user).deepCopy();
            for (String delivery : new String[]{"paperStatement", "paperlessStatement"}) {
                if (card.has(delivery)) {
                    subscription.add(delivery, card.get(delivery));
                }
            }
            return Reply.ok(subscription);
        });

        // deliveryFlag: B paper and paperless, P paper only, E paperless only, N neither (the two
        // toggles of the subscription screen), kept on the card
        StandInServer.registerSecure("saveActStmtSubscriptionV2.action", (request, store) -> {
            JsonObject card = card(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return noCard();
            }
            String flag = request.field("deliveryFlag") == null ? "" : request.field("deliveryFlag").toUpperCase(Locale.ENGLISH);
            if (!flag.matches("[BPEN]")) {
                return Reply.error("IVP", "Please select how you want to receive your statements.");
            }
            card.addProperty("paperStatement", flag.equals("B") || flag.equals("P"));
            card.addProperty("paperlessStatement", flag.equals("B") || flag.equals("E"));
            return Reply.of("00", "Your statement delivery preference has been saved.", JsonNull.INSTANCE);
        });

        // the statement delivery channels the card offers, their fees and the mailing address
        StandInServer.registerSecure("fetchAcctStmtServiceFee.action", (request, store) -> {
            if (card(request, store, request.field("cardReferenceNo")) == null) {
                return noCard();
            }
            JsonObject fees = store.section("statementDeliveryFees").getAsJsonObject();
            fees.addProperty("address", text(request.user, "mailingAddress"));
            return Reply.ok(fees);
        });

        // cardReferenceNo, fileId (one of the card's statements), sendAccountStmtOnEmail/Fax/Mail Y or N
        StandInServer.registerSecure("generateAccountStatementV2.action", (request, store) -> {
            JsonObject statement = statement(request, store, request.field("fileId"));
            if (statement == null) {
                return Reply.error("IVS", "The statement was not found.");
            }
            boolean email = "Y".equalsIgnoreCase(request.field("sendAccountStmtOnEmail"));
            boolean fax = "Y".equalsIgnoreCase(request.field("sendAccountStmtOnFax"));
            boolean mail = "Y".equalsIgnoreCase(request.field("sendAccountStmtOnMail"));
            if (!email && !fax && !mail) {
                return Reply.error("IVP", "Please select how you want to receive the statement.");
            }
            JsonObject stored = statementOf(request.user, request.field("fileId"));
            if (email) {
                stored.addProperty("emailCheck", "Y");
            }
            if (fax) {
                stored.addProperty("faxCheck", "Y");
            }
            if (mail) {
                stored.addProperty("mailCheck", "Y");
                stored.addProperty("mailDeliveryStatus", "R");
            }
            return Reply.of("00", "Your statement request has been received.", JsonNull.INSTANCE);
        });

        // cardReferenceNo, appReqBean.binaryFileId: the statement as a PDF file (imageData, what AccountStmt saves)
        StandInServer.registerSecure("fetchActStmtBinaryData.action", (request, store) -> {
            JsonObject statement = statement(request, store, request.field("appReqBean.binaryFileId"));
            if (statement == null) {
                return Reply.error("IVS", "The statement was not found.");
            }
            StringBuilder text = new StringBuilder("Statement " + text(statement, "startEndDateDesc") + "\n");
            JsonObject card = card(request, store, request.field("cardReferenceNo"));
            Date from = date(text(statement, "fromDate"));
            Date to = date(text(statement, "toDate"));
            text.append("Card ").append(text(card, "maskedCardNo")).append("\nDate,Description,Amount\n");
            for (JsonElement element : transactions(request.user)) {
                JsonObject transaction = element.getAsJsonObject();
                Date date = date(text(transaction, "transDate"));
                if (text(transaction, "cardReferenceNo").equals(text(card, "cardReferenceNo")) && date != null
                        && !date.before(from) && !date.after(to)) {
                    text.append(text(transaction, "transDate")).append(',').append(text(transaction, "transDesc").replace(",", " "))
                            .append(',').append(text(transaction, "amount")).append('\n');
                }
            }
            JsonObject file = new JsonObject();
            file.addProperty("attachedFileId", text(statement, "fileId"));
            file.addProperty("fileName", "statement_" + text(statement, "fileId") + ".pdf");
            file.add("imageData", OnboardingEndpoints.bytes(FundingEndpoints.pdf(text.toString().split("\n"))));
            return Reply.ok(file);
        });

        // the fees of the paper and paperless statement of the card's program
        StandInServer.registerSecure("fetchActStmtFeeData.action", (request, store) -> {
            if (card(request, store, request.field("cardReferenceNo")) == null) {
                return noCard();
            }
            JsonObject subscription = subscription(request.user);
            JsonObject fees = new JsonObject();
            fees.addProperty("paperStatement", text(subscription, "paperStmtFee"));
            fees.addProperty("paperLessStatementFee", text(subscription, "paperLessStmtFee"));
            return Reply.ok(fees);
        });

        // the module the statements screen offers for the delivery subscription
        StandInServer.registerSecure("enableAccountStmtSubscription.action", (request, store) -> {
            JsonArray modules = new JsonArray();
            modules.add("m_SubStmt");
            return Reply.ok(modules);
        });

        // --- transfer history ---
        StandInServer.registerSecure("fetchTransferHistory.action", (request, store) -> transfers(request, store, "transfers"));
        StandInServer.registerSecure("fetchScheduledTransferHistory.action", (request, store) -> transfers(request, store, "scheduledTransfers"));

        // transferId (or the recurring id): the details of one of the user's transfers
        StandInServer.registerSecure("viewTransferDetail.action", (request, store) -> {
            String id = request.field("transferId");
            for (String name : new String[]{"transfers", "scheduledTransfers"}) {
                for (JsonElement element : list(request.user, name)) {
                    JsonObject transfer = element.getAsJsonObject();
                    if (id != null && (id.equals(text(transfer, "transferId")) || id.equals(text(transfer, "recurringTransId")))) {
                        JsonObject detail = new JsonObject();
                        detail.addProperty("transferId", text(transfer, "transferId"));
                        detail.addProperty("transId", text(transfer, "transferId"));
                        detail.addProperty("scheduled", name.equals("scheduledTransfers"));
                        detail.addProperty("amount", Double.parseDouble(text(transfer, "amount")));
                        detail.addProperty("toAmount", Double.parseDouble(text(transfer, "amount")));
                        detail.addProperty("fromAmount", text(transfer, "amount"));
                        detail.addProperty("netAmount", text(transfer, "amount"));
                        detail.addProperty("serviceFee", Double.parseDouble(text(transfer, "fee").isEmpty() ? "0" : text(transfer, "fee")));
                        detail.addProperty("comments", text(transfer, "comments"));
                        detail.addProperty("fromCardReferenceNo", text(transfer, "fromReferenceId"));
                        detail.addProperty("fromCardCurrency", text(transfer, "fromCurrency"));
                        detail.addProperty("toCardCurrency", text(transfer, "toCurrency"));
                        detail.addProperty("nameFrom", text(transfer, "nameFrom"));
                        detail.addProperty("nameTo", text(transfer, "nameTo"));
                        detail.addProperty("numberFrom", text(transfer, "maskedCardNo"));
                        detail.addProperty("numberTo", text(transfer, "maskedToCard"));
                        detail.addProperty("ownerAchType", text(transfer, "ownerACHType"));
                        detail.addProperty("statusId", text(transfer, "status"));
                        detail.addProperty("statusDescription", text(transfer, "statusDesc"));
                        detail.addProperty("transferDate", text(transfer, "transferDate"));
                        return Reply.ok(detail);
                    }
                }
            }
            return Reply.error("IVT", "The transfer was not found.");
        });

        StandInServer.registerSecure("cancelTransfer.action", (request, store) -> cancel(request, request.field("transferId")));
        StandInServer.registerSecure("cancelRecurringC2BTransfer.action", (request, store) -> cancel(request, request.field("recurringTrnsfrReqBean.transferId")));
        StandInServer.registerSecure("cancelRecurringB2CTransfer.action", (request, store) -> cancel(request, request.field("recurringTrnsfrReqBean.transferId")));

        // --- send and receive money history ---
        // cardReferenceNo, sendReceiveMoney.pageNo (from 1): the card's sent and received money
        StandInServer.registerSecure("fetchSendReceiveMoneyHistoryV2.action", (request, store) -> {
            JsonObject card = card(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return noCard();
            }
            JsonArray matching = new JsonArray();
            for (JsonElement element : list(request.user, "sendReceiveMoney")) {
                if (text(element.getAsJsonObject(), "cardReferenceNo").equals(text(card, "cardReferenceNo"))) {
                    matching.add(element.deepCopy());
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("sendReceiveMoneyResObjList", page(matching, String.valueOf(number(request.field("sendReceiveMoney.pageNo")) - 1)));
            payload.addProperty("transTotalCount", matching.size());
            return Reply.ok(payload);
        });

        // a sent transfer the recipient has not claimed yet goes back to the card
        StandInServer.registerSecure("reclaimMoney.action", (request, store) -> {
            if (card(request, store, request.field("cardReferenceNo")) == null) {
                return noCard();
            }
            for (JsonElement element : list(request.user, "sendReceiveMoney")) {
                JsonObject transfer = element.getAsJsonObject();
                // the screen sends the row's debit trace audit number under this name
                String id = request.field("sendReceiveMoney.transferId");
                if (text(transfer, "debitTraceAuditNo").equals(id) || text(transfer, "transferId").equals(id)) {
                    if (!transfer.has("reclaimAvailable") || !transfer.get("reclaimAvailable").getAsBoolean()) {
                        return Reply.error("IVT", "This transfer can no longer be reclaimed.");
                    }
                    transfer.addProperty("reclaimAvailable", false);
                    transfer.addProperty("transferStatus", "C");
                    transfer.addProperty("transferStatusDesc", "Reclaimed");
                    return Reply.of("00", "The money has been returned to your card.", JsonNull.INSTANCE);
                }
            }
            return Reply.error("IVT", "The transfer was not found.");
        });

        // --- expense analyzer: the debits of the chosen cards in the chosen period, by category ---
        // (a transaction's category comes from its merchant, "merchantCategories" in the data file)
        StandInServer.registerSecure("fetchExpAnalyzerData.action", (request, store) -> {
            JsonArray debits = expenses(request, store);
            JsonObject summary = new JsonObject();
            double total = sum(debits);
            Date[] period = period(request);
            int months = Math.max(1, monthsBetween(period[0], period[1]));
            summary.addProperty("totalTransAmount", amount(total));
            summary.addProperty("averageAmount", amount(total / months));
            summary.addProperty("summaryPeriodDesc", new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(period[0])
                    + " - " + new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(period[1]));
            Calendar yearStart = Calendar.getInstance();
            yearStart.set(Calendar.DAY_OF_YEAR, 1);
            summary.addProperty("yearToDateAmount", amount(sum(expenses(request, store, yearStart.getTime(), new Date()))));
            JsonObject payload = new JsonObject();
            payload.add("expenseConfigMap", store.section("expenseConfig"));
            payload.add("expenseSummaryMap", summary);
            payload.add("listCategory", store.section("expenseCategories"));
            payload.add("listFrequency", store.section("expenseFrequencies"));
            return Reply.ok(payload);
        });

        // requestBean.categoryInfos[0].categoryId narrows to one category (its merchants)
        StandInServer.registerSecure("fetchExpCategoryData.action", (request, store) -> {
            String only = request.field("requestBean.categoryInfos[0].categoryId");
            JsonObject categories = new JsonObject();
            JsonArray chartCategories = new JsonArray();
            JsonArray chartMerchants = new JsonArray();
            double total = 0;
            int count = 0;
            for (JsonElement element : store.section("expenseCategories").getAsJsonArray()) {
                JsonObject category = element.getAsJsonObject();
                String code = text(category, "categoryCode");
                if (only != null && !only.equals(code)) {
                    continue;
                }
                JsonObject merchants = new JsonObject();
                double categoryTotal = 0;
                int categoryCount = 0;
                for (JsonElement debit : expenses(request, store)) {
                    JsonObject transaction = debit.getAsJsonObject();
                    if (!code.equals(category(store, transaction))) {
                        continue;
                    }
                    double value = Math.abs(Double.parseDouble(text(transaction, "amount")));
                    String merchant = text(transaction, "merchantName");
                    JsonObject info = merchants.has(merchant) ? merchants.getAsJsonObject(merchant) : new JsonObject();
                    info.addProperty("merchantId", merchant);
                    info.addProperty("merchantName", merchant);
                    info.addProperty("transAmount", amount(value + (info.has("transAmount") ? Double.parseDouble(text(info, "transAmount")) : 0)));
                    info.addProperty("transCount", String.valueOf(1 + (info.has("transCount") ? number(text(info, "transCount")) : 0)));
                    merchants.add(merchant, info);
                    categoryTotal += value;
                    categoryCount++;
                }
                if (categoryCount == 0) {
                    continue;
                }
                JsonObject info = new JsonObject();
                info.addProperty("categoryId", code);
                info.addProperty("categoryName", text(category, "categoryDesc"));
                info.addProperty("iconColor", text(category, "iconColorCode"));
                info.addProperty("transAmount", amount(categoryTotal));
                info.addProperty("transCount", String.valueOf(categoryCount));
                info.add("merchantMap", merchants);
                categories.add(code, info);
                JsonObject bar = new JsonObject();
                bar.addProperty("categoryCode", code);
                bar.addProperty("consumedAmount", categoryTotal);
                bar.addProperty("iconColorCode", text(category, "iconColorCode"));
                chartCategories.add(bar);
                for (String merchant : merchants.keySet()) {
                    JsonObject merchantBar = new JsonObject();
                    merchantBar.addProperty("merchantCode", merchant);
                    merchantBar.addProperty("consumedAmount", Double.parseDouble(text(merchants.getAsJsonObject(merchant), "transAmount")));
                    chartMerchants.add(merchantBar);
                }
                total += categoryTotal;
                count += categoryCount;
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("totlTransAmount", amount(total));
            detail.addProperty("totlTransCount", String.valueOf(count));
            detail.add("categoryInfoMap", categories);
            JsonObject chart = new JsonObject();
            String frequency = request.field("requestBean.transferFrequency");
            chart.addProperty("key", frequency == null ? "" : frequency);
            chart.addProperty("title", new SimpleDateFormat("MMM yyyy", Locale.ENGLISH).format(period(request)[1]));
            chart.add("listCategoryInfo", chartCategories);
            chart.add("listMerchantInfo", chartMerchants);
            // the same sums a day (the chart's day view): one entry a day with expenses, oldest first
            java.util.TreeMap<Date, JsonObject[]> days = new java.util.TreeMap<>();
            for (JsonElement debit : expenses(request, store)) {
                JsonObject transaction = debit.getAsJsonObject();
                String code = category(store, transaction);
                if (code == null || !categories.has(code)) {
                    continue;
                }
                Date day = date(text(transaction, "transDate"));
                JsonObject[] sums = days.computeIfAbsent(day, d -> new JsonObject[]{new JsonObject(), new JsonObject()});
                double value = Math.abs(Double.parseDouble(text(transaction, "amount")));
                String merchant = text(transaction, "merchantName");
                sums[0].addProperty(code, value + (sums[0].has(code) ? sums[0].get(code).getAsDouble() : 0));
                sums[1].addProperty(merchant, value + (sums[1].has(merchant) ? sums[1].get(merchant).getAsDouble() : 0));
            }
            JsonArray dayWise = new JsonArray();
            for (java.util.Map.Entry<Date, JsonObject[]> day : days.entrySet()) {
                JsonArray dayCategories = new JsonArray();
                for (String code : day.getValue()[0].keySet()) {
                    JsonObject bar = new JsonObject();
                    bar.addProperty("categoryCode", code);
                    bar.addProperty("consumedAmount", day.getValue()[0].get(code).getAsDouble());
                    bar.addProperty("iconColorCode", text(categories.getAsJsonObject(code), "iconColor"));
                    dayCategories.add(bar);
                }
                JsonArray dayMerchants = new JsonArray();
                for (String merchant : day.getValue()[1].keySet()) {
                    JsonObject bar = new JsonObject();
                    bar.addProperty("merchantCode", merchant);
                    bar.addProperty("consumedAmount", day.getValue()[1].get(merchant).getAsDouble());
                    dayMerchants.add(bar);
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("key", new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(day.getKey()));
                entry.addProperty("title", new SimpleDateFormat("MMM d", Locale.ENGLISH).format(day.getKey()));
                entry.add("listCategoryInfo", dayCategories);
                entry.add("listMerchantInfo", dayMerchants);
                dayWise.add(entry);
            }
            chart.add("listDayWise", dayWise);
            JsonArray charts = new JsonArray();
            charts.add(chart);
            JsonObject payload = new JsonObject();
            payload.addProperty("defaultView", "M");
            payload.add("detailInfo", detail);
            payload.add("listChartVO", charts);
            return Reply.ok(payload);
        });

        // requestBean.merchantCategoryIds[0] (category) and/or merchantCatCodeIds[0] (merchant), pageNo
        StandInServer.registerSecure("fetchExpTransData.action", (request, store) -> {
            String category = request.field("requestBean.merchantCategoryIds[0]");
            String merchant = request.field("requestBean.merchantCatCodeIds[0]");
            JsonArray rows = new JsonArray();
            for (JsonElement debit : expenses(request, store)) {
                JsonObject transaction = debit.getAsJsonObject();
                if ((category == null || category.equals(category(store, transaction)))
                        && (merchant == null || merchant.equals(text(transaction, "merchantName")))) {
                    rows.add(expenseTransaction(request.user, store, transaction));
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("listTransactions", page(rows, request.field("requestBean.pageNo")));
            payload.addProperty("totalCount", rows.size());
            return Reply.ok(payload);
        });

        // splits: requestBean.traceAuditNo names the transaction; the dialog's amount comes as
        // requestBean.splitTransDetails.splitAmount (and an optional .description)
        StandInServer.registerSecure("splitTransaction.action", (request, store) -> split(request, store, null));
        StandInServer.registerSecure("editSplittedTransaction.action", (request, store) ->
                split(request, store, request.field("requestBean.splitTransDetails.splitTransId")));
        StandInServer.registerSecure("unsplitTransaction.action", (request, store) -> {
            JsonObject transaction = expenseSource(request, store);
            if (transaction == null) {
                return Reply.error("IVT", "The transaction was not found.");
            }
            JsonArray splits = splits(request.user, text(transaction, "transId"));
            String splitTransId = request.field("requestBean.splitTransDetails.splitTransId");
            for (int i = 0; i < splits.size(); i++) {
                if (sameSplit(text(splits.get(i).getAsJsonObject(), "splitTransId"), splitTransId)) {
                    splits.remove(i);
                    return Reply.ok(transactionResponse(request.user, store, transaction));
                }
            }
            return Reply.error("IVT", "The split was not found.");
        });
        StandInServer.registerSecure("unsplitAllTransactions.action", (request, store) -> {
            JsonObject transaction = expenseSource(request, store);
            if (transaction == null) {
                return Reply.error("IVT", "The transaction was not found.");
            }
            JsonArray splits = splits(request.user, text(transaction, "transId"));
            while (splits.size() > 0) {
                splits.remove(0);
            }
            return Reply.ok(transactionResponse(request.user, store, transaction));
        });

        // --- 3-D Secure approval (before login: the public token names the pending transaction, which
        // the session's verification then decides) ---
        StandInServer.register("fetch3DSTransactionDetail.action", (request, store) -> {
            JsonObject transaction = threeDS(store, request.field("secureTransactionBean.publicToken"));
            if (transaction == null) {
                return Reply.error("IVT", "This transaction is no longer available for approval.");
            }
            THREE_DS_SHOWN.put(EnrollmentEndpoints.key(request), request.field("secureTransactionBean.publicToken"));
            return Reply.ok(transaction);
        });

        // the transaction the session was shown: verificationStatus Y approves, N declines; with a
        // password (login auth mode P) the user's credentials must match, and an approving user must
        // hold the transaction's card. The decision is kept on the transaction, which is then no
        // longer available.
        StandInServer.register("verify3DSTransaction.action", (request, store) -> {
            String publicToken = THREE_DS_SHOWN.get(EnrollmentEndpoints.key(request));
            if (threeDS(store, publicToken) == null) {
                return Reply.error("IVT", "This transaction is no longer available for approval.");
            }
            String status = request.field("secureTransactionBean.verificationStatus");
            if (!"Y".equalsIgnoreCase(status) && !"N".equalsIgnoreCase(status)) {
                return Reply.error("IVP", "Invalid verification status.");
            }
            String password = request.field("secureTransactionBean.password");
            JsonObject user = store.user(request.field("secureTransactionBean.userId"));
            // the biometric mode (T) names the user and sends the device's stored session id
            if ("T".equalsIgnoreCase(request.field("loginAuthMode")) && (user == null || request.field("touchIdToken") == null)) {
                return Reply.error("IVU", "Please sign in with your User ID and Password.");
            }
            if (password != null && (user == null || !password.equals(text(user, "password")))) {
                JsonObject error = store.section("errors").getAsJsonObject().getAsJsonObject("wrongPassword");
                return Reply.error(error.get("code").getAsString(), error.get("description").getAsString());
            }
            JsonObject pending = store.section("threeDSTransactions").getAsJsonObject();
            String cardReferenceNo = text(pending.getAsJsonObject(publicToken), "cardReferenceNo");
            boolean holder = false;
            for (JsonElement card : user == null ? new JsonArray() : store.cards(user)) {
                holder |= cardReferenceNo.equals(text(card.getAsJsonObject(), "cardReferenceNo"));
            }
            if ("Y".equalsIgnoreCase(status) && !holder) {
                return Reply.error("ICH", "This transaction was not made with one of your cards.");
            }
            pending.getAsJsonObject(publicToken).addProperty("decision", status.toUpperCase(Locale.US));
            store.putSection("threeDSTransactions", pending);
            THREE_DS_SHOWN.remove(EnrollmentEndpoints.key(request));
            return Reply.of("00", "Y".equalsIgnoreCase(status) ? "The transaction has been approved." : "The transaction has been declined.", JsonNull.INSTANCE);
        });
    }

    /**
     * The card's transactions that match the history filters: cardReferenceNo, optional
     * dateFrom/dateTo (MM/dd/yyyy), debitCreditTrans (D debits, C credits) and historyStatementType (P
     * pending, C posted, else both); null for a card
     * that is not the user's.
     */
    private static JsonArray history(Request request, Store store) {
        JsonObject card = card(request, store, request.field("cardReferenceNo"));
        if (card == null) {
            return null;
        }
        JsonArray matching = new JsonArray();
        Date from = date(request.field("dateFrom"));
        Date to = date(request.field("dateTo"));
        String debitCredit = request.field("debitCreditTrans");
        String status = request.field("historyStatementType");
        for (JsonElement element : transactions(request.user)) {
            JsonObject transaction = element.getAsJsonObject();
            if (!text(transaction, "cardReferenceNo").equals(text(card, "cardReferenceNo"))) {
                continue;
            }
            Date date = date(text(transaction, "transDate"));
            if (date != null && ((from != null && date.before(from)) || (to != null && date.after(to)))) {
                continue;
            }
            boolean debit = text(transaction, "amount").startsWith("-");
            if ("D".equalsIgnoreCase(debitCredit) && !debit || "C".equalsIgnoreCase(debitCredit) && debit) {
                continue;
            }
            if (("P".equalsIgnoreCase(status) || "C".equalsIgnoreCase(status)) && !status.equalsIgnoreCase(text(transaction, "transStatus"))) {
                continue;
            }
            matching.add(transaction.deepCopy());
        }
        return matching;
    }

    /** The card's statement with that file id (a copy), else null. */
    private static JsonObject statement(Request request, Store store, String fileId) {
        JsonObject card = card(request, store, request.field("cardReferenceNo"));
        JsonObject statement = card == null ? null : statementOf(request.user, fileId);
        return statement != null && text(statement, "cardReferenceNo").equals(text(card, "cardReferenceNo")) ? statement.deepCopy() : null;
    }

    /** The user's statement with that file id as stored, else null. */
    private static JsonObject statementOf(JsonObject user, String fileId) {
        for (JsonElement element : list(user, "statements")) {
            if (text(element.getAsJsonObject(), "fileId").equals(fileId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    // recurringTrnsfrReqBean.cardReferenceNo (optional), .recordFrom (rows already shown), .transStatus
    private static Reply transfers(Request request, Store store, String name) {
        String cardReferenceNo = request.field("recurringTrnsfrReqBean.cardReferenceNo");
        if (cardReferenceNo != null && card(request, store, cardReferenceNo) == null) {
            return noCard();
        }
        String status = request.field("recurringTrnsfrReqBean.transStatus");
        JsonArray matching = new JsonArray();
        for (JsonElement element : list(request.user, name)) {
            JsonObject transfer = element.getAsJsonObject();
            if ((cardReferenceNo == null || cardReferenceNo.equals(text(transfer, "fromReferenceId")))
                    && (status == null || status.isEmpty() || status.equalsIgnoreCase(text(transfer, "status")))) {
                matching.add(transfer.deepCopy());
                // a scheduled transfer that has not run yet may be cancelled
                if (name.equals("scheduledTransfers")) {
                    matching.get(matching.size() - 1).getAsJsonObject().addProperty("showCancelButton", "S".equals(text(transfer, "status")));
                }
            }
        }
        int from = number(request.field("recurringTrnsfrReqBean.recordFrom"));
        JsonArray rows = new JsonArray();
        for (int i = from; i < matching.size() && rows.size() < PAGE_SIZE; i++) {
            rows.add(matching.get(i));
        }
        JsonObject payload = new JsonObject();
        payload.add("singleTransfersBeanList", rows);
        payload.addProperty("totalTransactionsCount", String.valueOf(matching.size()));
        return Reply.ok(payload);
    }

    private static Reply cancel(Request request, String transferId) {
        Iterator<JsonElement> transfers = list(request.user, "scheduledTransfers").iterator();
        while (transferId != null && transfers.hasNext()) {
            if (transferId.equals(text(transfers.next().getAsJsonObject(), "transferId"))) {
                transfers.remove();
                return Reply.of("00", "Your transfer has been cancelled.", JsonNull.INSTANCE);
            }
        }
        return Reply.error("IVT", "The transfer was not found.");
    }

    /** The pending 3-D Secure transaction of the public token, null when there is none or it has been decided. */
    private static JsonObject threeDS(Store store, String publicToken) {
        JsonElement pending = store.section("threeDSTransactions");
        if (publicToken == null || pending == null || !pending.getAsJsonObject().has(publicToken)
                || pending.getAsJsonObject().getAsJsonObject(publicToken).has("decision")) {
            return null;
        }
        return pending.getAsJsonObject().getAsJsonObject(publicToken);
    }

    /** The user's card with that reference number, else null. */
    private static JsonObject card(Request request, Store store, String cardReferenceNo) {
        for (JsonElement element : store.cards(request.user)) {
            if (text(element.getAsJsonObject(), "cardReferenceNo").equals(cardReferenceNo)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static Reply noCard() {
        return Reply.error("ICR", "Please select a valid card.");
    }

    private static JsonArray transactions(JsonObject user) {
        return list(user, "transactions");
    }

    /** A list kept on the user (live: changes stay while the server runs). */
    private static JsonArray list(JsonObject user, String name) {
        if (!user.has(name)) {
            user.add(name, new JsonArray());
        }
        return user.getAsJsonArray(name);
    }

    private static JsonObject subscription(JsonObject user) {
        if (!user.has("statementSubscription")) {
            user.add("statementSubscription", new JsonObject());
        }
        return user.getAsJsonObject("statementSubscription");
    }

    private static JsonArray page(JsonArray rows, String pageNo) {
        int first = number(pageNo) * PAGE_SIZE;
        JsonArray page = new JsonArray();
        for (int i = first; i < rows.size() && i < first + PAGE_SIZE; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    private static JsonObject period(Date start, Date end) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        JsonObject period = new JsonObject();
        period.addProperty("startingDate", format.format(start));
        period.addProperty("closingDate", format.format(end));
        return period;
    }

    private static Date date(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static int number(String text) {
        try {
            return text == null ? 0 : Math.max(0, Integer.parseInt(text.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // --- expense analyzer helpers ---

    /** The period of the request: requestBean.transferFrequency M, 3M, 6M, Y, or DR with from/to dates. */
    private static Date[] period(Request request) {
        String frequency = request.field("requestBean.transferFrequency");
        Calendar start = Calendar.getInstance();
        Date end = new Date();
        if ("DR".equalsIgnoreCase(frequency)) {
            Date from = date(request.field("requestBean.fromDate"));
            Date to = date(request.field("requestBean.toDate"));
            if (from != null && to != null) {
                return new Date[]{from, to};
            }
        }
        if ("Y".equalsIgnoreCase(frequency)) {
            start.set(Calendar.DAY_OF_YEAR, 1);
        } else if ("M".equalsIgnoreCase(frequency)) {
            start.set(Calendar.DAY_OF_MONTH, 1);
        } else {
            int months = frequency != null && frequency.matches("\\d+M") ? Integer.parseInt(frequency.substring(0, frequency.length() - 1)) : 3;
            start.add(Calendar.MONTH, -months);
        }
        return new Date[]{start.getTime(), end};
    }

    private static JsonArray expenses(Request request, Store store) {
        Date[] period = period(request);
        return expenses(request, store, period[0], period[1]);
    }

    /** The debits of the request's cards (requestBean.cardReferenceNos[i], else all) between the dates. */
    private static JsonArray expenses(Request request, Store store, Date from, Date to) {
        java.util.Set<String> cards = new java.util.HashSet<>();
        for (java.util.Map.Entry<String, String> field : request.fields.entrySet()) {
            if (field.getKey().startsWith("requestBean.cardReferenceNos") || field.getKey().equals("requestBean.cardReferenceNo")) {
                cards.add(field.getValue());
            }
        }
        JsonArray debits = new JsonArray();
        for (JsonElement element : transactions(request.user)) {
            JsonObject transaction = element.getAsJsonObject();
            Date date = date(text(transaction, "transDate"));
            if (text(transaction, "amount").startsWith("-") && date != null && !date.before(from) && !date.after(to)
                    && (cards.isEmpty() || cards.contains(text(transaction, "cardReferenceNo")))) {
                debits.add(transaction);
            }
        }
        return debits;
    }

    private static String category(Store store, JsonObject transaction) {
        JsonElement categories = store.section("merchantCategories");
        JsonElement code = categories == null ? null : categories.getAsJsonObject().get(text(transaction, "merchantName"));
        return code == null ? "OTHER" : code.getAsString();
    }

    private static String categoryName(Store store, String code) {
        for (JsonElement element : store.section("expenseCategories").getAsJsonArray()) {
            if (text(element.getAsJsonObject(), "categoryCode").equals(code)) {
                return text(element.getAsJsonObject(), "categoryDesc");
            }
        }
        return code;
    }

    private static double sum(JsonArray debits) {
        double total = 0;
        for (JsonElement debit : debits) {
            total += Math.abs(Double.parseDouble(text(debit.getAsJsonObject(), "amount")));
        }
        return total;
    }

    private static int monthsBetween(Date from, Date to) {
        Calendar start = Calendar.getInstance();
        start.setTime(from);
        Calendar end = Calendar.getInstance();
        end.setTime(to);
        return (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12 + end.get(Calendar.MONTH) - start.get(Calendar.MONTH) + 1;
    }

    private static String amount(double value) {
        return String.format(Locale.ENGLISH, "%.2f", value);
    }

    /** The splits kept for a transaction (live). */
    private static JsonArray splits(JsonObject user, String transId) {
        if (!user.has("expenseSplits")) {
            user.add("expenseSplits", new JsonObject());
        }
        JsonObject all = user.getAsJsonObject("expenseSplits");
        if (!all.has(transId)) {
            all.add(transId, new JsonArray());
        }
        return all.getAsJsonArray(transId);
    }

    /** A transaction as CategoryTransaction: its splits, their total and what remains to split. */
    private static JsonObject expenseTransaction(JsonObject user, Store store, JsonObject transaction) {
        JsonObject row = transaction.deepCopy();
        JsonArray splits = splits(user, text(transaction, "transId"));
        double split = 0;
        for (JsonElement element : splits) {
            split += Double.parseDouble(text(element.getAsJsonObject(), "splitAmount"));
        }
        double amount = Math.abs(Double.parseDouble(text(transaction, "amount")));
        row.addProperty("amount", amount(amount));
        row.addProperty("description", categoryName(store, category(store, transaction)));
        // no list for a transaction that has no splits (the app offers Split where it has none)
        if (splits.size() > 0) {
            row.add("listSplitTransVos", splits.deepCopy());
        }
        row.addProperty("totalSplitsAmount", amount(split));
        row.addProperty("remainingAmount", amount(amount - split));
        return row;
    }

    private static JsonObject transactionResponse(JsonObject user, Store store, JsonObject transaction) {
        JsonObject payload = new JsonObject();
        payload.add("transaction", expenseTransaction(user, store, transaction));
        return payload;
    }

    /** The transaction named by requestBean.traceAuditNo on the card requestBean.cardReferenceNo. */
    private static JsonObject expenseSource(Request request, Store store) {
        String transId = request.field("requestBean.traceAuditNo");
        for (JsonElement element : transactions(request.user)) {
            JsonObject transaction = element.getAsJsonObject();
            if (text(transaction, "transId").equals(transId)
                    && text(transaction, "cardReferenceNo").equals(request.field("requestBean.cardReferenceNo"))) {
                return transaction;
            }
        }
        return null;
    }

    /** A split id as stored, or its part before the dot (the form the unsplit call sends). */
    private static boolean sameSplit(String stored, String requested) {
        return requested != null && (stored.equals(requested) || stored.split("\\.")[0].equals(requested));
    }

    /** Adds a split (splitTransId null) or changes one; the splits may not exceed the amount. */
    private static Reply split(Request request, Store store, String splitTransId) {
        JsonObject transaction = expenseSource(request, store);
        if (transaction == null) {
            return Reply.error("IVT", "The transaction was not found.");
        }
        double value;
        try {
            value = Double.parseDouble(request.field("requestBean.splitTransDetails.splitAmount"));
        } catch (NullPointerException | NumberFormatException e) {
            return Reply.error("IVA", "Please enter a valid amount.");
        }
        JsonArray splits = splits(request.user, text(transaction, "transId"));
        double others = 0;
        JsonObject target = null;
        for (JsonElement element : splits) {
            JsonObject split = element.getAsJsonObject();
            if (sameSplit(text(split, "splitTransId"), splitTransId)) {
                target = split;
            } else {
                others += Double.parseDouble(text(split, "splitAmount"));
            }
        }
        if (splitTransId != null && target == null) {
            return Reply.error("IVT", "The split was not found.");
        }
        if (value <= 0 || others + value > Math.abs(Double.parseDouble(text(transaction, "amount"))) + 0.001) {
            return Reply.error("IVA", "The split amount must be more than zero and not more than the amount left to split.");
        }
        if (target == null) {
            target = new JsonObject();
            // "<split number>.<transaction id>": the unsplit call sends only the part before the dot
            int next = request.user.has("nextSplitNo") ? request.user.get("nextSplitNo").getAsInt() : 1;
            request.user.addProperty("nextSplitNo", next + 1);
            target.addProperty("splitTransId", next + "." + text(transaction, "transId"));
            splits.add(target);
        }
        target.addProperty("splitAmount", amount(value));
        String description = request.field("requestBean.splitTransDetails.description");
        target.addProperty("description", description == null || description.isEmpty() ? "Split " + splits.size() : description);
        return Reply.ok(transactionResponse(request.user, store, transaction));
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
