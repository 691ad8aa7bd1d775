// Stand-in for the bank's backend server (see StandInServer): the endpoints of the history jobs
// (transaction history and its statement filters, fee summary, account statements and their
// delivery subscription, transfer history and scheduled transfers, 3-D Secure approval). They
// answer from the request and the store: the user's cards and transactions, and the per-user
// "transfers", "scheduledTransfers", "statements", "statementSubscription" and "feeSummary"
// kept in the data file; pending 3-D Secure transactions under "threeDSTransactions".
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

import server.StandInServer.Reply;
import server.StandInServer.Request;

final class HistoryEndpoints {

    /** Rows a page of transaction / transfer history holds. */
    static final int PAGE_SIZE = 10;

    private HistoryEndpoints() {
    }

    static void registerAll() {
        // cardReferenceNo, pageNo (from 0), optional dateFrom/dateTo (MM/dd/yyyy), debitCreditTrans
        // (D debits, C credits); totalCount tells the app how many rows there are in all.
        StandInServer.registerSecure("fetchPaginatedTransactionHistoryAdvance.action", (request, store) -> {
            JsonObject card = card(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return noCard();
            }
            JsonArray matching = new JsonArray();
            Date from = date(request.field("dateFrom"));
            Date to = date(request.field("dateTo"));
            String debitCredit = request.field("debitCreditTrans");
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
                matching.add(transaction.deepCopy());
            }
            return Reply.ok(page(matching, request.field("pageNo"))).with("totalCount", String.valueOf(matching.size()));
        });

        // The statement periods of a card: this cycle (month to date), the last one and the two
        // before it, and the year to date.
        StandInServer.registerSecure("fetchStatementFilterList.action", (request, store) -> {
            if (card(request, store, request.field("cardReferenceNo")) == null) {
                return noCard();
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
        // cardReferenceNo, year, pageNo: the card's statements of that year (all years when empty)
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
            responseObj.add("paperlessList", page(statements, request.field("pageNo")));
            JsonObject payload = new JsonObject();
            payload.add("accountStatementResponseObj", responseObj);
            payload.addProperty("accountStatementCount", statements.size());
            return Reply.ok(payload);
        });

        StandInServer.registerSecure("fetchActStmtSubData.action", (request, store) -> {
            if (card(request, store, request.field("cardReferenceNo")) == null) {
                return noCard();
            }
            return Reply.ok(subscription(request.user));
        });

        // deliveryFlag: B paper and paperless, P paper only, E paperless only, N neither (the two
        // toggles of the subscription screen)
        StandInServer.registerSecure("saveActStmtSubscriptionV2.action", (request, store) -> {
            if (card(request, store, request.field("cardReferenceNo")) == null) {
                return noCard();
            }
            String flag = request.field("deliveryFlag") == null ? "" : request.field("deliveryFlag").toUpperCase(Locale.ENGLISH);
            if (!flag.matches("[BPEN]")) {
                return Reply.error("IVP", "Please select how you want to receive your statements.");
            }
            JsonObject subscription = subscription(request.user);
            subscription.addProperty("paperStatement", flag.equals("B") || flag.equals("P"));
            subscription.addProperty("paperlessStatement", flag.equals("B") || flag.equals("E"));
            return Reply.of("00", "Your statement delivery preference has been saved.", JsonNull.INSTANCE);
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

        StandInServer.registerSecure("cancelTransfer.action", (request, store) -> cancel(request, request.field("transferId")));
        StandInServer.registerSecure("cancelRecurringC2BTransfer.action", (request, store) -> cancel(request, request.field("recurringTrnsfrReqBean.transferId")));
        StandInServer.registerSecure("cancelRecurringB2CTransfer.action", (request, store) -> cancel(request, request.field("recurringTrnsfrReqBean.transferId")));

        // --- 3-D Secure approval (before login: the public token names the pending transaction) ---
        StandInServer.register("fetch3DSTransactionDetail.action", (request, store) -> {
            JsonObject transaction = threeDS(store, request.field("secureTransactionBean.publicToken"));
            if (transaction == null) {
                return Reply.error("IVT", "This transaction is no longer available for approval.");
            }
            return Reply.ok(transaction);
        });

        // verificationStatus Y approves, N declines; with a password (login auth mode P) the user's
        // credentials must match.
        StandInServer.register("verify3DSTransaction.action", (request, store) -> {
            String status = request.field("secureTransactionBean.verificationStatus");
            if (!"Y".equalsIgnoreCase(status) && !"N".equalsIgnoreCase(status)) {
                return Reply.error("IVP", "Invalid verification status.");
            }
            String password = request.field("secureTransactionBean.password");
            JsonObject user = store.user(request.field("secureTransactionBean.userId"));
            if (password != null && (user == null || !password.equals(text(user, "password")))) {
                JsonObject error = store.section("errors").getAsJsonObject().getAsJsonObject("wrongPassword");
                return Reply.error(error.get("code").getAsString(), error.get("description").getAsString());
            }
            return Reply.of("00", "Y".equalsIgnoreCase(status) ? "The transaction has been approved." : "The transaction has been declined.", JsonNull.INSTANCE);
        });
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

    private static JsonObject threeDS(Store store, String publicToken) {
        JsonElement pending = store.section("threeDSTransactions");
        if (publicToken == null || pending == null || !pending.getAsJsonObject().has(publicToken)) {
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

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
