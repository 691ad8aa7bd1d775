// Stand-in for the bank's backend server (see StandInServer): the endpoints of the funding jobs
// (load funds, card to card transfer, wallet transfer, send money, card to bank, cash out, check
// deposit, direct deposit details). They answer from the request and the store: the user's cards,
// balances, saved credit cards and bank account, the other users that money can be sent to, and the
// user's "transfers" and "sendReceiveMoney" lists, to which a transfer made here is added (so the
// history screens show it). Field names are those of the app's response classes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import server.StandInServer.Reply;
import server.StandInServer.Request;

final class FundingEndpoints {

    /** Ids of the transfers made while the server runs. */
    private static final AtomicLong NEXT_ID = new AtomicLong(80001);
    /** Wallet transfer quotes not taken yet, by quote id: the amounts leaving and reaching the wallets. */
    private static final Map<String, JsonObject> WALLET_QUOTES = new ConcurrentHashMap<>();
    /** Carts of purse loads not paid yet, by quote id: the card, its purses and the amounts they get. */
    private static final Map<String, JsonObject> PURSE_CARTS = new ConcurrentHashMap<>();
    /** Largest amount one check deposit may carry. */
    private static final String CHECK_DEPOSIT_LIMIT = "2500.00";
    /** Smallest and largest amount one load of a card may carry. */
    private static final BigDecimal LOAD_MIN = new BigDecimal("10.00");
    private static final BigDecimal LOAD_MAX = new BigDecimal("5000.00");
    /** Serial number of the user's one bank account (the data file's "bankAccount"). */
    private static final String BANK_ACCOUNT_SERIAL_NO = "1";
    /** Currency of the user's bank account: the stand-in's bank is a US bank (routing 021000021). */
    private static final String BANK_ACCOUNT_CURRENCY = "840";

    private FundingEndpoints() {
    }

    static void registerAll() {
        // --- card to card transfer (C2cTransfer) ---

        // fromCardReference, toCardRefference: both must be the user's cards, and not the same one
        StandInServer.registerSecure("checkCard2CardAlowed.action", (request, store) -> {
            JsonObject from = ownCard(request, store, request.field("fromCardReference"));
            JsonObject to = ownCard(request, store, request.field("toCardRefference"));
            if (from == null || to == null) {
                return invalidCard();
            }
            if (from == to) {
                return Reply.error("II", "Please select two different cards");
            }
            return Reply.of("00", "Success", JsonNull.INSTANCE);
        });

        // cardReferenceNo, fromCurrency, toCurrency, amount (toCardRefference only for a friend's
        // card; between the user's own cards the receiver's currency comes as toCurrency): fee and
        // rate of the transfer
        StandInServer.registerSecure("fetchC2CFeeExchRate.action", (request, store) -> {
            JsonObject from = ownCard(request, store, request.field("cardReferenceNo"));
            String toRef = request.field("toCardRefference");
            JsonObject to = toRef == null || toRef.isEmpty() ? null : ownCard(request, store, toRef);
            if (from == null || (to == null && toRef != null && !toRef.isEmpty())) {
                return invalidCard();
            }
            BigDecimal rate = rate(store, text(from, "currencyCode"), to != null ? text(to, "currencyCode") : request.field("toCurrency"));
            JsonObject payload = new JsonObject();
            payload.addProperty("FEE", "0.00");
            payload.addProperty("EXCH_RATE", rate.toPlainString());
            BigDecimal amount = amount(request.field("amount"));
            if (amount != null) {
                payload.addProperty("AMOUNT", money(amount));
                payload.addProperty("TRNF_AMOUNT", money(amount.multiply(rate)));
            }
            return Reply.ok(payload);
        });

        // cardReferenceNo, fromCurrency, toCurrency, amount (toCardRefference as above): the converted amount
        StandInServer.registerSecure("convertCurrencyExchRate.action", (request, store) -> {
            JsonObject from = ownCard(request, store, request.field("cardReferenceNo"));
            String toRef = request.field("toCardRefference");
            JsonObject to = toRef == null || toRef.isEmpty() ? null : ownCard(request, store, toRef);
            BigDecimal amount = amount(request.field("amount"));
            if (from == null || (to == null && toRef != null && !toRef.isEmpty())) {
                return invalidCard();
            }
            if (amount == null) {
                return Reply.error("INV", "Please enter a valid amount");
            }
            BigDecimal rate = rate(store, text(from, "currencyCode"), to != null ? text(to, "currencyCode") : request.field("toCurrency"));
            JsonObject payload = new JsonObject();
            payload.addProperty("eXCH_RATE", rate.toPlainString());
            payload.addProperty("iNV_EXCH_RATE", BigDecimal.ONE.divide(rate, 6, RoundingMode.HALF_UP).toPlainString());
            payload.addProperty("aMOUNT", money(amount));
            payload.addProperty("tRNF_AMOUNT", money(amount.multiply(rate)));
            payload.addProperty("iNV_TRNF_AMOUNT", money(amount));
            payload.addProperty("quoteId", String.valueOf(NEXT_ID.getAndIncrement()));
            payload.addProperty("isInverse", false);
            return Reply.ok(payload);
        });

        // cardReferenceNo, toCardRefference, amount, transferDate, comments: moves the amount
        StandInServer.Endpoint c2cTransfer = (request, store) -> {
            JsonObject from = ownCard(request, store, request.field("cardReferenceNo"));
            JsonObject to = ownCard(request, store, request.field("toCardRefference"));
            if (from == null || to == null) {
                return invalidCard();
            }
            BigDecimal amount = amount(request.field("amount"));
            if (amount == null) {
                return Reply.error("INV", "Please enter a valid amount");
            }
            if (!debit(from, amount)) {
                return Reply.error("51", "Insufficient funds");
            }
            BigDecimal received = amount.multiply(rate(store, text(from, "currencyCode"), text(to, "currencyCode")));
            to.addProperty("availableBalance", money(amount(text(to, "availableBalance")).add(received)));
            String transferId = request.field("transferId") != null ? request.field("transferId") : String.valueOf(NEXT_ID.getAndIncrement());

            JsonObject transfer = new JsonObject();
            transfer.addProperty("transferId", transferId);
            transfer.addProperty("fromReferenceId", text(from, "cardReferenceNo"));
            transfer.addProperty("transferDate", request.field("transferDate") != null ? request.field("transferDate") : today());
            transfer.addProperty("amount", money(amount));
            transfer.addProperty("fromCurrency", text(from, "currencyCode"));
            transfer.addProperty("toCurrency", text(to, "currencyCode"));
            transfer.addProperty("nameFrom", text(from, "firstName") + " " + text(from, "lastName"));
            transfer.addProperty("nameTo", text(to, "firstName") + " " + text(to, "lastName"));
            transfer.addProperty("maskedCardNo", text(from, "maskedCardNo"));
            transfer.addProperty("maskedToCard", text(to, "maskedCardNo"));
            transfer.addProperty("status", "P");
            transfer.addProperty("statusDesc", "Processed");
            transfer.addProperty("comments", request.field("comments") != null ? request.field("comments") : "");
            transfer.addProperty("fee", "0.00");
            transfer.addProperty("isExternalCard", "N");
            list(request.user, "transfers").add(transfer);

            JsonObject payload = new JsonObject();
            payload.addProperty("transferId", transferId);
            payload.addProperty("transId", transferId);
            payload.addProperty("referenceID", transferId);
            payload.addProperty("fee", "0.00");
            payload.addProperty("status", "P");
            payload.addProperty("isApprovalPending", "N");
            payload.addProperty("fromCardBalance", text(from, "availableBalance"));
            payload.addProperty("toCardBalance", text(to, "availableBalance"));
            payload.addProperty("balance", text(from, "availableBalance"));
            return Reply.ok(payload);
        };
        StandInServer.registerSecure("makeC2CTransferExchRate.action", c2cTransfer);
        StandInServer.registerSecure("editC2CTransfer.action", c2cTransfer);

        // --- wallet transfer (WalletTransferSingle / WalletTransferMulti) ---

        // loadFundsReqObj.cardReferenceNo, .fromCurrency, .toCurrency and .fromAmount or .toAmount: a
        // quote between two wallets of the card (the card itself is the wallet of its own currency),
        // kept until the transfer takes it
        StandInServer.registerSecure("convertWalletCurrencyV2.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("loadFundsReqObj.cardReferenceNo"));
            JsonObject from = wallet(card, request.field("loadFundsReqObj.fromCurrency"));
            JsonObject to = wallet(card, request.field("loadFundsReqObj.toCurrency"));
            if (from == null || to == null) {
                return invalidCard();
            }
            if (from == to) {
                return Reply.error("INV", "Please select two different wallets");
            }
            BigDecimal rate = rate(store, text(from, "currencyCode"), text(to, "currencyCode"));
            BigDecimal fromAmount = amount(request.field("loadFundsReqObj.fromAmount"));
            BigDecimal toAmount = amount(request.field("loadFundsReqObj.toAmount"));
            if (fromAmount == null && toAmount == null) {
                return Reply.error("INV", "Please enter a valid amount");
            }
            if (fromAmount == null) {
                fromAmount = toAmount.divide(rate, 2, RoundingMode.HALF_UP);
            } else {
                toAmount = fromAmount.multiply(rate);
            }
            String quoteId = String.valueOf(NEXT_ID.getAndIncrement());
            JsonObject quote = new JsonObject();
            quote.addProperty("fromAmount", money(fromAmount));
            quote.addProperty("toAmount", money(toAmount));
            WALLET_QUOTES.put(quoteId, quote);
            JsonObject payload = new JsonObject();
            payload.addProperty("QUOTE_ID", quoteId);
            payload.addProperty("AMOUNT", money(fromAmount));
            payload.addProperty("EXCH_RATE", rate.toPlainString());
            payload.addProperty("INV_EXCH_RATE", BigDecimal.ONE.divide(rate, 6, RoundingMode.HALF_UP).toPlainString());
            payload.addProperty("TRNF_AMOUNT", money(request.field("loadFundsReqObj.fromAmount") != null ? toAmount : fromAmount));
            payload.addProperty("INV_TRNF_AMOUNT", money(fromAmount));
            return Reply.ok(payload);
        });

        // loadFundsReqObj.quoteId, .cardReferenceNo, .fromCurrency, .toCurrency: moves the quoted
        // amounts between the card's wallets; the transfer's id
        StandInServer.registerSecure("walletTransfer.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("loadFundsReqObj.cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            String fromCurrency = request.field("loadFundsReqObj.fromCurrency");
            if (fromCurrency != null && fromCurrency.equals(request.field("loadFundsReqObj.toCurrency"))) {
                return Reply.error("INV", "Please select two different wallets");
            }
            JsonObject from = wallet(card, fromCurrency);
            JsonObject to = wallet(card, request.field("loadFundsReqObj.toCurrency"));
            JsonObject quote = request.field("loadFundsReqObj.quoteId") == null ? null : WALLET_QUOTES.remove(request.field("loadFundsReqObj.quoteId"));
            if (from == null || to == null || quote == null) {
                return Reply.error("INV", "The quote has expired, please try again");
            }
            BigDecimal fromBalance = amount(text(from, "availableBalance"));
            BigDecimal fromAmount = quote.get("fromAmount").getAsBigDecimal();
            if (fromBalance == null || fromBalance.compareTo(fromAmount) < 0) {
                return Reply.error("51", "Insufficient funds");
            }
            from.addProperty("availableBalance", money(fromBalance.subtract(fromAmount)));
            BigDecimal toBalance = amount(text(to, "availableBalance"));
            to.addProperty("availableBalance", money((toBalance == null ? BigDecimal.ZERO : toBalance).add(quote.get("toAmount").getAsBigDecimal())));
            JsonObject payload = new JsonObject();
            payload.addProperty("transId", String.valueOf(NEXT_ID.getAndIncrement()));
            return Reply.ok(payload);
        });

        // --- wallets and purses (WalletList) ---

        // cardReferenceNo of a wallet: takes it off its card (one with money left only when its
        // balance may be cashed out); the card's wallets left
        StandInServer.registerSecure("deletePurse.action", (request, store) -> {
            String reference = request.field("cardReferenceNo");
            for (JsonElement element : request.user == null ? new JsonArray() : store.cards(request.user)) {
                JsonArray purses = element.getAsJsonObject().getAsJsonArray("purseAccountList");
                for (int i = 0; purses != null && i < purses.size(); i++) {
                    JsonObject purse = purses.get(i).getAsJsonObject();
                    if (reference != null && reference.equals(text(purse, "cardReferenceNo"))) {
                        if (amount(text(purse, "availableBalance")) != null && !"Y".equals(text(purse, "purseCashOutAlwd"))) {
                            return Reply.error("INV", "The wallet's balance cannot be cashed out");
                        }
                        purses.remove(i);
                        JsonObject payload = new JsonObject();
                        payload.add("purseAccountList", purses.deepCopy());
                        return Reply.ok(payload);
                    }
                }
            }
            return invalidCard();
        });

        // cardReferenceNo: the card's default funding order of its wallets (none set here)
        StandInServer.registerSecure("fetchDefaultPursePreference.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            JsonObject payload = new JsonObject();
            payload.add("pursePreference", card.has("pursePreference") ? card.get("pursePreference").deepCopy() : new JsonArray());
            return Reply.ok(payload);
        });

        // --- adding wallets (WalletList's Add, AddWallet) ---

        // cardReferenceNo: how many more wallets the card adds free (its "freePurses" less the
        // wallets it holds) and the fee of each one beyond (its "purseFee")
        StandInServer.registerSecure("fetchMultiPurseFees.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            int held = card.has("purseAccountList") ? card.getAsJsonArray("purseAccountList").size() : 0;
            JsonObject payload = new JsonObject();
            payload.addProperty("freePurseAlwdCount", Math.max(0, (card.has("freePurses") ? card.get("freePurses").getAsInt() : 0) - held));
            payload.addProperty("feeAmount", text(card, "purseFee"));
            return Reply.ok(payload);
        });

        // cardReferenceNo, pursesCardProgramIdList: the card's available wallets of those programs
        // become its wallets (a reference number of their own, no balance yet)
        StandInServer.registerSecure("addMultiplePurse.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            String programs = request.field("pursesCardProgramIdList");
            if (card == null || !card.has("availablePurseAccountList") || programs == null) {
                return invalidCard();
            }
            JsonArray available = card.getAsJsonArray("availablePurseAccountList");
            JsonArray purses = list(card, "purseAccountList");
            for (String program : programs.split(",")) {
                for (int i = 0; i < available.size(); i++) {
                    JsonObject purse = available.get(i).getAsJsonObject();
                    if (program.trim().equals(text(purse, "cardProgramId"))) {
                        available.remove(i);
                        purse.addProperty("cardReferenceNo", text(card, "cardReferenceNo") + NEXT_ID.getAndIncrement());
                        purse.addProperty("statusCode", "B");
                        purse.addProperty("availableBalance", "0.00");
                        purse.addProperty("ledgerBalance", "0.00");
                        purses.add(purse);
                        break;
                    }
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("purseAccountList", purses.deepCopy());
            payload.add("availablePurseAccountList", available.deepCopy());
            return Reply.ok(payload);
        });

        // cardReferenceNo of a wallet: inactivatePurse takes it out of use ("I", only a wallet that
        // allows it, allowBlockCard "Y"), activatePurse puts an inactive one back ("B"); its card's wallets
        StandInServer.Endpoint purseStatus = (request, store) -> {
            boolean inactivate = request.action.startsWith("inactivate");
            for (JsonElement element : store.cards(request.user)) {
                JsonArray purses = element.getAsJsonObject().getAsJsonArray("purseAccountList");
                for (JsonElement purse : purses == null ? new JsonArray() : purses) {
                    if (text(purse.getAsJsonObject(), "cardReferenceNo").equals(request.field("cardReferenceNo"))) {
                        if (inactivate ? !"Y".equals(text(purse.getAsJsonObject(), "allowBlockCard")) : !"I".equals(text(purse.getAsJsonObject(), "statusCode"))) {
                            return Reply.error("INV", "The wallet's status cannot be changed");
                        }
                        purse.getAsJsonObject().addProperty("statusCode", inactivate ? "I" : "B");
                        JsonObject payload = new JsonObject();
                        payload.add("purseAccountList", purses.deepCopy());
                        return Reply.ok(payload);
                    }
                }
            }
            return invalidCard();
        };
        StandInServer.registerSecure("inactivatePurse.action", purseStatus);
        StandInServer.registerSecure("activatePurse.action", purseStatus);

        // --- send money (SendMoney) ---

        StandInServer.registerSecure("fetchSendReceiveMoneyOptionsV2.action", (request, store) -> {
            JsonObject payload = new JsonObject();
            JsonArray options = new JsonArray();
            options.add("E");
            options.add("M");
            payload.add("sendReceiveMoneyOptionsList", options);
            return Reply.ok(payload);
        });

        // appReqBean.taskId, appReqBean.cardProgId: the fee of the service for a program of the user's cards
        StandInServer.registerSecure("fetchDynamicServiceFee.action", (request, store) -> {
            String program = request.field("appReqBean.cardProgId");
            boolean own = false;
            for (JsonElement card : store.cards(request.user)) {
                own |= program != null && program.equals(text(card.getAsJsonObject(), "cardProgramId"));
            }
            if (!own) {
                return invalidCard();
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("serviceFee", money(fee(store, request.field("appReqBean.taskId"), program)));
            return Reply.ok(payload);
        });

        // sendReceiveMoney.emailAddress or .mobileNo: the other users with that e-mail address or
        // mobile number and a card; none found is "NRF" (the app then sends to an unregistered person)
        StandInServer.registerSecure("huntCustomerV2.action", (request, store) -> {
            String email = request.field("sendReceiveMoney.emailAddress");
            String mobile = request.field("sendReceiveMoney.mobileNo");
            JsonArray customers = new JsonArray();
            for (JsonElement element : store.usersList()) {
                JsonObject user = element.getAsJsonObject();
                JsonObject profile = user.getAsJsonObject("profile");
                if (user == request.user || profile == null || store.cards(user).size() == 0) {
                    continue;
                }
                boolean match = (email != null && email.trim().equalsIgnoreCase(text(profile, "email")))
                        || (mobile != null && !mobile.trim().isEmpty() && mobile.trim().equals(text(profile, "mobilePhone")));
                if (match) {
                    JsonObject card = store.cards(user).get(0).getAsJsonObject();
                    JsonObject customer = new JsonObject();
                    customer.addProperty("userId", text(user, "userId"));
                    customer.addProperty("cardReferenceNo", text(card, "cardReferenceNo"));
                    customer.addProperty("firstName", text(profile, "firstName"));
                    customer.addProperty("lastName", text(profile, "lastName"));
                    customer.addProperty("emailAddress", text(profile, "email"));
                    customer.addProperty("mobileNo", text(profile, "mobilePhone"));
                    customers.add(customer);
                }
            }
            if (customers.size() == 0) {
                return Reply.error("NRF", "No record found");
            }
            JsonObject payload = new JsonObject();
            payload.add("customersList", customers);
            return Reply.ok(payload);
        });

        // cardReferenceNo, sendReceiveMoney.amount, the recipient (e-mail, mobile or card): debits the
        // card and records the payment, pending until the recipient claims it
        StandInServer.registerSecure("submitSendMoneyV2.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            BigDecimal amount = amount(request.field("sendReceiveMoney.amount"));
            if (amount == null) {
                return Reply.error("INV", "Please enter a valid amount");
            }
            BigDecimal fee = fee(store, "m_SendMoney", text(card, "cardProgramId"));
            if (!debit(card, amount.add(fee))) {
                return Reply.error("51", "Insufficient funds");
            }
            String option = request.field("sendReceiveMoney.sendMoneyOption");
            String to = "M".equals(option) ? request.field("sendReceiveMoney.mobileNo") : request.field("sendReceiveMoney.emailAddress");
            JsonObject payment = new JsonObject();
            payment.addProperty("transferId", NEXT_ID.getAndIncrement());
            payment.addProperty("cardReferenceNo", text(card, "cardReferenceNo"));
            payment.addProperty("transferType", "S");
            payment.addProperty("transferTypeDesc", "Sent");
            payment.addProperty("paymentRefIdType", option == null ? "" : option);
            payment.addProperty("transferTo", to == null ? "" : to);
            payment.addProperty("recFirstName", request.field("sendReceiveMoney.recFirstName"));
            payment.addProperty("recLastName", request.field("sendReceiveMoney.recLastName"));
            payment.addProperty("transferAmount", amount.doubleValue());
            payment.addProperty("currencyCode", text(card, "currencyCode"));
            payment.addProperty("currencySymbol", text(card, "currencySymbol"));
            payment.addProperty("transferDate", today());
            payment.addProperty("defaultTransferDate", today());
            payment.addProperty("transferStatus", "L");
            payment.addProperty("transferStatusDesc", "Pending claim");
            payment.addProperty("reclaimAvailable", true);
            list(request.user, "sendReceiveMoney").add(payment);
            return Reply.ok(new JsonObject());
        });

        // --- check deposit (CheckDeposit) ---

        // requestBean.cardReferenceNo: the endorsement to write on the check, the limit, the file types
        StandInServer.registerSecure("fetchChequeDepositInfo.action", (request, store) -> {
            if (ownCard(request, store, request.field("requestBean.cardReferenceNo")) == null) {
                return invalidCard();
            }
            JsonObject config = new JsonObject();
            config.addProperty("chequeFileTypes", "jpg,jpeg,png");
            config.addProperty("chequeMaxFileSize", "5");
            config.addProperty("cnvrtCheckImg2Gray", "N");
            config.addProperty("compressCheckImage", "Y");
            config.addProperty("enhanceCheckImage", "N");
            JsonObject payload = new JsonObject();
            payload.add("configMap", config);
            payload.addProperty("endorsementText", "For mobile deposit only");
            payload.addProperty("fundDepositTime", "1 business day");
            payload.addProperty("loadFundsMaxParam", CHECK_DEPOSIT_LIMIT);
            return Reply.ok(payload);
        });

        // multipart: requestBean.cardReferenceNo, requestBean.loadAmount and the check's two sides
        // (requestBean.frontImage / backImage files): records the deposit, pending, under the user
        StandInServer.registerSecure("submitChequeDepositInfo.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("requestBean.cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            BigDecimal amount = amount(request.field("requestBean.loadAmount"));
            if (amount == null || amount.compareTo(new BigDecimal(CHECK_DEPOSIT_LIMIT)) > 0) {
                return Reply.error("INV", "Please enter a valid amount");
            }
            if (request.field("requestBean.frontImage") == null || request.field("requestBean.backImage") == null) {
                return Reply.error("INV", "Please attach both sides of the check");
            }
            String transferId = String.valueOf(NEXT_ID.getAndIncrement());
            JsonObject deposit = new JsonObject();
            deposit.addProperty("transferId", transferId);
            deposit.addProperty("cardReferenceNo", text(card, "cardReferenceNo"));
            deposit.addProperty("amount", money(amount));
            deposit.addProperty("frontImage", request.field("requestBean.frontImage"));
            deposit.addProperty("backImage", request.field("requestBean.backImage"));
            deposit.addProperty("status", "Pending");
            list(request.user, "chequeDeposits").add(deposit);
            JsonObject payload = new JsonObject();
            payload.addProperty("transferId", transferId);
            return Reply.ok(payload);
        });

        // --- direct deposit and wire instructions ---

        // cardReferenceNo: the account that deposits to the card go to (the user's "directDepositAccounts" by card)
        StandInServer.registerSecure("getDirectDepositInfo.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            String account = depositAccount(request.user, card);
            if (account.isEmpty()) {
                return Reply.error("NRF", "No record found");
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("accountName", text(card, "firstName") + " " + text(card, "lastName"));
            payload.addProperty("accountType", "Checking");
            payload.addProperty("bankName", "Stand-in Bank");
            payload.addProperty("ddAccountNo", account);
            payload.addProperty("routingNumber", "021000021");
            return Reply.ok(payload);
        });

        StandInServer.registerSecure("fetchDirectDepositConfigs.action", (request, store) -> {
            JsonObject payload = new JsonObject();
            payload.addProperty("showDownloadDDSection", "Y");
            return Reply.ok(payload);
        });

        // cardReferenceNo, payCheckBasis (E entire check, A amount, P percentage) with payCheckAmount or
        // payCheckPercentage: the filled-in authorization for the employer, as a text file
        StandInServer.registerSecure("downloadDirectDepositForm.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            String basis = request.field("payCheckBasis");
            if (card == null || basis == null || basis.isEmpty()) {
                return invalidCard();
            }
            String deposit = "A".equals(basis) ? request.field("payCheckAmount")
                    : "P".equals(basis) ? request.field("payCheckPercentage") + "%" : "Entire check";
            String form = "Direct deposit authorization\n"
                    + "Name: " + text(card, "firstName") + " " + text(card, "lastName") + "\n"
                    + "Bank: Stand-in Bank, routing 021000021\n"
                    + "Account: " + depositAccount(request.user, card) + " (Checking)\n"
                    + "Deposit: " + deposit + "\n";
            return Reply.file("DirectDepositForm.txt", form.getBytes(java.nio.charset.StandardCharsets.UTF_8))
                    .header("Content-Type", "text/plain");
        });

        // cardReferenceNo, appReqBean.countryCode (USA or IN): the wire instructions to the card's
        // account, as a one-page PDF
        StandInServer.registerSecure("downloadWireTransferInstructions.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            String accountNo = depositAccount(request.user, card);
            String country = request.field("appReqBean.countryCode");
            String[] lines = "IN".equals(country)
                    ? new String[] {"Wire instructions (from India)", "SWIFT: COMHUS33", "Intermediary account: 1194356",
                            "For further credit to: " + accountNo, "Beneficiary: " + text(card, "cardHolderName")}
                    : new String[] {"Wire instructions (United States)", "Routing number: 021000021",
                            "Account number: " + accountNo, "Beneficiary: " + text(card, "cardHolderName")};
            return Reply.file("WireInstructions.pdf", pdf(lines)).header("Content-Type", "application/pdf");
        });

        // --- card to bank (CardToBankTransfer, m_WithdrawFunds) ---

        StandInServer.registerSecure("fetchC2BData.action", (request, store) -> {
            JsonObject payload = new JsonObject();
            payload.addProperty("allowC2BFullTransfer", "N");
            payload.addProperty("paymentCodeOpts", "N");
            payload.add("paymentOfPurposeList", new JsonArray());
            return Reply.ok(payload);
        });

        // the user's bank account that a card can pay out to (ReloadBankDAO fields)
        StandInServer.Endpoint bankAccounts = (request, store) -> {
            JsonObject account = request.user.getAsJsonObject("bankAccount");
            if (account == null) {
                return Reply.error("NRF", "No record found");
            }
            String number = text(account, "accountNumber");
            JsonObject bank = new JsonObject();
            bank.addProperty("accountSerialNo", BANK_ACCOUNT_SERIAL_NO);
            bank.addProperty("accountNickName", "Checking");
            bank.addProperty("accountTitle", text(request.user.getAsJsonObject("profile"), "firstName") + " " + text(request.user.getAsJsonObject("profile"), "lastName"));
            bank.addProperty("bankName", "Stand-in Bank");
            bank.addProperty("accountType", "C");
            bank.addProperty("accountNo", number);
            bank.addProperty("maskedAccountNo", number.length() > 4 ? "****" + number.substring(number.length() - 4) : number);
            bank.addProperty("routingNo", "021000021");
            bank.addProperty("status", "A");
            JsonArray banks = new JsonArray();
            banks.add(bank);
            return Reply.ok(banks);
        };
        StandInServer.registerSecure("fetchC2BAccountsList.action", bankAccounts);

        // appReqBean.accountSerialNo, .cardReferenceNo, .transferAmount: the fee and processing days
        StandInServer.registerSecure("fetchReviewScreenData.action", (request, store) -> {
            if (ownCard(request, store, request.field("appReqBean.cardReferenceNo")) == null) {
                return invalidCard();
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("serviceFee", "0.00");
            payload.addProperty("achProcessDays", "3");
            payload.addProperty("achBusinessDays", "3");
            return Reply.ok(payload);
        });

        // cardReferenceNo, bankAccountSerialNo, amount, transferDate, comments: debits the card
        StandInServer.Endpoint c2bTransfer = (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            if (request.user.getAsJsonObject("bankAccount") == null
                    || (request.field("bankAccountSerialNo") != null && !BANK_ACCOUNT_SERIAL_NO.equals(request.field("bankAccountSerialNo")))) {
                return Reply.error("II", "Please select a valid bank account");
            }
            BigDecimal amount = amount(request.field("amount"));
            if (amount == null) {
                return Reply.error("INV", "Please enter a valid amount");
            }
            if (!debit(card, amount)) {
                return Reply.error("51", "Insufficient funds");
            }
            String transferId = request.field("transferId") != null ? request.field("transferId") : String.valueOf(NEXT_ID.getAndIncrement());
            JsonObject payload = new JsonObject();
            payload.addProperty("transferId", transferId);
            payload.addProperty("transId", transferId);
            payload.addProperty("status", "P");
            payload.addProperty("isApprovalPending", "N");
            return Reply.ok(payload);
        };
        StandInServer.registerSecure("makeC2BTransfer.action", c2bTransfer);
        StandInServer.registerSecure("updateCardToBankTransfer.action", c2bTransfer);

        // --- load funds to a card (LoadFndsAmtInput, m_LoadBlncCard) ---

        // loadBalanceReqObj.cardReferenceNo: how the card can be loaded (by credit or debit card),
        // the limits and the user's saved credit cards
        StandInServer.registerSecure("fetchCardLoadFundsData.action", (request, store) -> {
            if (ownCard(request, store, request.field("loadBalanceReqObj.cardReferenceNo")) == null) {
                return invalidCard();
            }
            JsonObject payload = new JsonObject();
            JsonArray paymentTypes = new JsonArray();
            JsonObject creditCard = new JsonObject();
            creditCard.addProperty("id", "c");
            creditCard.addProperty("description", "Credit / Debit Card");
            paymentTypes.add(creditCard);
            payload.add("paymentTypesList", paymentTypes);
            JsonElement saved = request.user.get("savedCreditCards");
            payload.add("creditCardsList", saved == null ? new JsonArray() : saved.deepCopy());
            payload.addProperty("availableMinLimit", LOAD_MIN.doubleValue());
            payload.addProperty("availableMaxLimit", LOAD_MAX.doubleValue());
            payload.addProperty("maxParam", LOAD_MAX.doubleValue());
            payload.addProperty("pendingAccumulation", 0);
            payload.addProperty("showLoadFundsTnC", "N");
            payload.addProperty("serviceFee", "0.00");
            payload.addProperty("allowPromoCode", "N");
            payload.addProperty("alw3dScurPursLodFnds", "N");
            // the card form: up to 3 saved cards, a new card may be saved, its number checked
            // against the networks' patterns (keyed by the first digit)
            payload.addProperty("saveMaxCreditCardCount", "3");
            payload.addProperty("creditCardStoreOption", "1");
            payload.addProperty("editableNameOnCard", "Y");
            payload.addProperty("aplyCrDrValdatnRegex", "Y");
            JsonObject patterns = new JsonObject();
            patterns.add("4", cardPattern("^4[0-9]{12}([0-9]{3})?$", "V", "Visa"));
            patterns.add("5", cardPattern("^5[1-5][0-9]{14}$", "M", "MasterCard"));
            payload.add("dynamicCreditCardStrtNoRegexListMap", patterns);
            return Reply.ok(payload);
        });

        // loadFundsReqObj.cardReferenceNo: how the card's wallets (purses) may be loaded, as above
        StandInServer.registerSecure("fetchPurseLoadFundsData.action", (request, store) -> {
            if (ownCard(request, store, request.field("loadFundsReqObj.cardReferenceNo")) == null) {
                return invalidCard();
            }
            JsonObject payload = new JsonObject();
            JsonArray paymentTypes = new JsonArray();
            JsonObject creditCard = new JsonObject();
            creditCard.addProperty("id", "c");
            creditCard.addProperty("description", "Credit / Debit Card");
            paymentTypes.add(creditCard);
            payload.add("paymentTypesList", paymentTypes);
            JsonElement saved = request.user.get("savedCreditCards");
            payload.add("creditCardsList", saved == null ? new JsonArray() : saved.deepCopy());
            payload.addProperty("availableMinLimit", LOAD_MIN.doubleValue());
            payload.addProperty("availableMaxLimit", LOAD_MAX.doubleValue());
            payload.addProperty("maxParam", LOAD_MAX.doubleValue());
            payload.addProperty("serviceFee", "0.00");
            // the card form, as for a card's own load
            payload.addProperty("saveMaxCreditCardCount", "3");
            payload.addProperty("creditCardStoreOption", "1");
            payload.addProperty("aplyCrDrValdatnRegex", "Y");
            JsonObject patterns = new JsonObject();
            patterns.add("4", cardPattern("^4[0-9]{12}([0-9]{3})?$", "V", "Visa"));
            patterns.add("5", cardPattern("^5[1-5][0-9]{14}$", "M", "MasterCard"));
            payload.add("dynamicCreditCardStrtNoRegexListMap", patterns);
            return Reply.ok(payload);
        });

        // loadFundsReqObj.fromCurrency (the card's), .toCurrency (the wallet's), .fromAmount or
        // .toAmount: the other side of a wallet load at the day's rate
        StandInServer.registerSecure("purseConvertCurrency.action", (request, store) -> {
            BigDecimal rate = rate(store, request.field("loadFundsReqObj.fromCurrency"), request.field("loadFundsReqObj.toCurrency"));
            BigDecimal fromAmount = amount(request.field("loadFundsReqObj.fromAmount"));
            BigDecimal toAmount = amount(request.field("loadFundsReqObj.toAmount"));
            if (fromAmount == null && toAmount == null) {
                return Reply.error("INV", "Please enter a valid amount");
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("AMOUNT", money(fromAmount != null ? fromAmount : toAmount));
            payload.addProperty("TRNF_AMOUNT", money(fromAmount != null ? fromAmount.multiply(rate) : toAmount.divide(rate, 2, RoundingMode.HALF_UP)));
            payload.addProperty("EXCH_RATE", rate.toPlainString());
            payload.addProperty("INV_EXCH_RATE", BigDecimal.ONE.divide(rate, 6, RoundingMode.HALF_UP).toPlainString());
            return Reply.ok(payload);
        });

        // loadFundsReqObj.cardReferenceNo, quoteId (none for a new cart) and
        // loadFundsReqObj.lineItemList[i].fromCurrency/.fromAmountStr (a wallet and the amount it
        // gets): the cart of wallet loads, kept under its quote id, priced in the card's currency
        StandInServer.registerSecure("updateCart.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("loadFundsReqObj.cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            JsonObject loaded = new JsonObject();
            BigDecimal total = BigDecimal.ZERO;
            for (int i = 0; request.field("loadFundsReqObj.lineItemList[" + i + "].fromCurrency") != null; i++) {
                String currency = request.field("loadFundsReqObj.lineItemList[" + i + "].fromCurrency");
                BigDecimal gets = amount(request.field("loadFundsReqObj.lineItemList[" + i + "].fromAmountStr"));
                if (wallet(card, currency) == null || gets == null) {
                    return Reply.error("INV", "Please enter a valid amount");
                }
                BigDecimal rate = rate(store, text(card, "currencyCode"), currency);
                BigDecimal pays = gets.divide(rate, 2, RoundingMode.HALF_UP);
                JsonObject line = new JsonObject();
                line.addProperty("currencyCode", currency);
                line.addProperty("convertedLoadAmt", money(pays));
                line.addProperty("loadAmount", money(gets));
                line.addProperty("exchangeRate", rate.toPlainString());
                line.addProperty("inverseExchangeRate", BigDecimal.ONE.divide(rate, 6, RoundingMode.HALF_UP).toPlainString());
                loaded.add(currency, line);
                total = total.add(pays);
            }
            String quoteId = request.field("quoteId") != null ? request.field("quoteId") : String.valueOf(NEXT_ID.getAndIncrement());
            JsonObject cart = new JsonObject();
            cart.addProperty("quoteId", quoteId);
            cart.addProperty("cardReferenceNo", text(card, "cardReferenceNo"));
            cart.addProperty("baseCurrencyCode", text(card, "currencyCode"));
            cart.add("purseLoaded", loaded);
            cart.addProperty("totalPurses", String.valueOf(loaded.size()));
            cart.addProperty("totalLoadAmount", money(total));
            cart.addProperty("totalQuoteAmount", money(total));
            cart.addProperty("totalFee", "0.00");
            PURSE_CARTS.put(quoteId, cart);
            return Reply.ok(cart.deepCopy());
        });

        // loadFundsReqObj.cardReferenceNo, .quoteId: the card's cart, its total within one load's limits
        StandInServer.registerSecure("evaluateQuoteLimits.action", (request, store) -> {
            JsonObject cart = PURSE_CARTS.get(String.valueOf(request.field("loadFundsReqObj.quoteId")));
            if (cart == null || !text(cart, "cardReferenceNo").equals(text(ownCard(request, store, request.field("loadFundsReqObj.cardReferenceNo")), "cardReferenceNo"))) {
                return Reply.error("INV", "Your cart has expired, please add the wallets again");
            }
            BigDecimal total = amount(text(cart, "totalLoadAmount"));
            if (total == null || total.compareTo(LOAD_MIN) < 0 || total.compareTo(LOAD_MAX) > 0) {
                return Reply.error("INV", "The amount must be between " + money(LOAD_MIN) + " and " + money(LOAD_MAX));
            }
            return Reply.of("00", "Success", JsonNull.INSTANCE);
        });

        // loadFundsReqObj.cardReferenceNo, .quoteId: the cart is dropped
        StandInServer.registerSecure("deleteCart.action", (request, store) -> {
            PURSE_CARTS.remove(String.valueOf(request.field("loadFundsReqObj.quoteId")));
            return Reply.of("00", "Success", JsonNull.INSTANCE);
        });

        // loadFundsReqObj.cardReferenceNo, .quoteId and a saved card (.creditCardIndex) or a new one
        // (.creditCardNumber, .securityCode): pays the cart, each purse gets its amount
        StandInServer.registerSecure("executePurseLoadFunds.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("loadFundsReqObj.cardReferenceNo"));
            JsonObject cart = PURSE_CARTS.get(String.valueOf(request.field("loadFundsReqObj.quoteId")));
            if (card == null || cart == null || !text(cart, "cardReferenceNo").equals(text(card, "cardReferenceNo"))) {
                return Reply.error("INV", "Your cart has expired, please add the wallets again");
            }
            if (!savedCreditCard(request.user, request.field("loadFundsReqObj.creditCardIndex"))) {
                String number = request.field("loadFundsReqObj.creditCardNumber");
                String cvv = request.field("loadFundsReqObj.securityCode");
                if (!validNewCard(number, cvv)) {
                    return Reply.error("IVC", "Please enter valid card details");
                }
            }
            PURSE_CARTS.remove(text(cart, "quoteId"));
            for (Map.Entry<String, JsonElement> line : cart.getAsJsonObject("purseLoaded").entrySet()) {
                JsonObject purse = wallet(card, line.getKey());
                purse.addProperty("availableBalance", money(new BigDecimal(text(purse, "availableBalance")).add(amount(text(line.getValue().getAsJsonObject(), "loadAmount")))));
            }
            return loadReceipt(text(cart, "totalLoadAmount"));
        });

        // cardReferenceNo: the smallest and largest amount one load may carry
        StandInServer.registerSecure("fetchLoadBalanceParams.action", (request, store) -> {
            if (ownCard(request, store, request.field("cardReferenceNo")) == null) {
                return invalidCard();
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("minParam", LOAD_MIN.doubleValue());
            payload.addProperty("maxParam", LOAD_MAX.doubleValue());
            payload.addProperty("availableMinLimit", LOAD_MIN.doubleValue());
            payload.addProperty("availableMaxLimit", LOAD_MAX.doubleValue());
            payload.addProperty("pendingAccumulation", 0d);
            return Reply.ok(payload);
        });

        // loadBalanceReqObj.cardReferenceNo, .toAmount and a saved card (.creditCardIndex) or a new
        // one (.creditCardNumber, .securityCode): credits the card with the amount
        StandInServer.registerSecure("executeCardLoadFunds.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("loadBalanceReqObj.cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            BigDecimal amount = amount(request.field("loadBalanceReqObj.toAmount"));
            if (amount == null || amount.compareTo(LOAD_MIN) < 0 || amount.compareTo(LOAD_MAX) > 0) {
                return Reply.error("INV", "The amount must be between " + money(LOAD_MIN) + " and " + money(LOAD_MAX));
            }
            if (!savedCreditCard(request.user, request.field("loadBalanceReqObj.creditCardIndex"))) {
                String number = request.field("loadBalanceReqObj.creditCardNumber");
                String cvv = request.field("loadBalanceReqObj.securityCode");
                if (!validNewCard(number, cvv)) {
                    return Reply.error("IVC", "Please enter valid card details");
                }
                if ("Y".equalsIgnoreCase(request.field("loadBalanceReqObj.saveCardDetails"))) {
                    CardsHomeEndpoints.saveCreditCard(request.user, number.replace(" ", ""), request.field("loadBalanceReqObj.nickName"),
                            request.field("loadBalanceReqObj.cardType"), request.field("loadBalanceReqObj.expMonth"), request.field("loadBalanceReqObj.expYear"));
                }
            }
            card.addProperty("availableBalance", money(amount(text(card, "availableBalance")).add(amount)));
            return loadReceipt(money(amount));
        });

        // --- load funds to a card in its public flow (LoadFndsAmtInput opened by the card application) ---

        // no fields: how the card the session has just applied for can be loaded (by credit or
        // debit card) and the limits; no saved cards and nothing saved, as there is no user
        StandInServer.register("fetchLoadfundsPublicConfig.action", (request, store) -> {
            if (enrolledCard(request, store) == null) {
                return invalidCard();
            }
            JsonObject payload = new JsonObject();
            JsonArray paymentTypes = new JsonArray();
            JsonObject creditCard = new JsonObject();
            creditCard.addProperty("id", "c");
            creditCard.addProperty("description", "Credit / Debit Card");
            paymentTypes.add(creditCard);
            payload.add("paymentTypesList", paymentTypes);
            payload.add("creditCardsList", new JsonArray());
            payload.addProperty("availableMinLimit", LOAD_MIN.doubleValue());
            payload.addProperty("availableMaxLimit", LOAD_MAX.doubleValue());
            payload.addProperty("showLoadFundsTnC", "Y");
            payload.addProperty("serviceFee", "0.00");
            payload.addProperty("creditCardStoreOption", "0");
            payload.addProperty("aplyCrDrValdatnRegex", "Y");
            JsonObject patterns = new JsonObject();
            patterns.add("4", cardPattern("^4[0-9]{12}([0-9]{3})?$", "V", "Visa"));
            patterns.add("5", cardPattern("^5[1-5][0-9]{14}$", "M", "MasterCard"));
            payload.add("dynamicCreditCardStrtNoRegexListMap", patterns);
            return Reply.ok(payload);
        });

        // termsAndConditionReqObj.TncLocationCode: the terms of the load, which the user accepts
        StandInServer.register("fetchPublicTermsAndConditionInfo.action", (request, store) -> {
            JsonObject terms = store.section("termsAndConditions").getAsJsonObject();
            terms.addProperty("tncLocCode", request.field("termsAndConditionReqObj.TncLocationCode"));
            return Reply.ok(terms);
        });

        // loadBalanceReqObj.toAmount, .creditCardNumber, .securityCode, termsAndCondAccepted: the
        // card the session has just applied for (the request names none) is credited from the
        // credit or debit card
        StandInServer.register("executePublicLoadFunds.action", (request, store) -> {
            JsonObject card = enrolledCard(request, store);
            if (card == null) {
                return invalidCard();
            }
            if (!"Y".equalsIgnoreCase(request.field("termsAndCondAccepted"))) {
                return Reply.error("VFD", "Please accept the terms and conditions.");
            }
            BigDecimal amount = amount(request.field("loadBalanceReqObj.toAmount"));
            if (amount == null || amount.compareTo(LOAD_MIN) < 0 || amount.compareTo(LOAD_MAX) > 0) {
                return Reply.error("INV", "The amount must be between " + money(LOAD_MIN) + " and " + money(LOAD_MAX));
            }
            String number = request.field("loadBalanceReqObj.creditCardNumber");
            String cvv = request.field("loadBalanceReqObj.securityCode");
            if (!validNewCard(number, cvv)) {
                return Reply.error("IVC", "Please enter valid card details");
            }
            BigDecimal balance = amount(text(card, "availableBalance"));
            JsonArray cards = store.section("enrolledCards").getAsJsonArray();
            for (JsonElement element : cards) {
                if (text(card, "cardReferenceNo").equals(text(element.getAsJsonObject(), "cardReferenceNo"))) {
                    element.getAsJsonObject().addProperty("availableBalance", money(balance == null ? amount : balance.add(amount)));
                }
            }
            store.putSection("enrolledCards", cards);
            return loadReceipt(money(amount));
        });

        // --- bank to card (BankToCardTransfer, m_LoadFunds) ---

        // the verified bank accounts a card can be loaded from: the user's bank account
        StandInServer.registerSecure("fetchB2CAccountsList.action", bankAccounts);

        // recurringTrnsfrReqBean.cardReferenceNo, .accountSerialNo, .amount, .frequency (O one time,
        // else a schedule with its date/duration): a one-time load credits the card now (the dollars in
        // the card's currency), a schedule
        // joins the user's scheduled transfers (the list m_SchTransferHistory shows, Edit included)
        StandInServer.registerSecure("makeRecurringB2CTransfer.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("recurringTrnsfrReqBean.cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            if (request.user.getAsJsonObject("bankAccount") == null
                    || !BANK_ACCOUNT_SERIAL_NO.equals(request.field("recurringTrnsfrReqBean.accountSerialNo"))) {
                return Reply.error("II", "Please select a valid bank account");
            }
            BigDecimal amount = amount(request.field("recurringTrnsfrReqBean.amount"));
            if (amount == null) {
                return Reply.error("INV", "Please enter a valid amount");
            }
            String frequency = request.field("recurringTrnsfrReqBean.frequency");
            String transferId = String.valueOf(NEXT_ID.getAndIncrement());
            if (frequency == null || "O".equals(frequency.replace(" ", ""))) {
                BigDecimal credit = amount.multiply(rate(store, BANK_ACCOUNT_CURRENCY, text(card, "currencyCode")));
                card.addProperty("availableBalance", money(amount(text(card, "availableBalance")) == null
                        ? credit : amount(text(card, "availableBalance")).add(credit)));
            } else {
                JsonObject scheduled = new JsonObject();
                scheduled.addProperty("transferId", transferId);
                scheduled.addProperty("fromReferenceId", text(card, "cardReferenceNo"));
                scheduled.addProperty("amount", money(amount));
                scheduled.addProperty("frequencyType", frequency);
                scheduled.addProperty("transferDate", isoDate(request.field("recurringTrnsfrReqBean.transferDate")));
                scheduled.addProperty("bankAccountSerialNo", BANK_ACCOUNT_SERIAL_NO);
                scheduled.addProperty("ownerACHType", "1");
                scheduled.addProperty("status", "S");
                scheduled.addProperty("statusDesc", "Scheduled");
                scheduled.addProperty("showEditButton", true);
                list(request.user, "scheduledTransfers").add(scheduled);
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("transferId", transferId);
            payload.addProperty("transId", transferId);
            payload.addProperty("status", "P");
            payload.addProperty("isApprovalPending", "N");
            return Reply.ok(payload);
        });

        // --- bank to card: a scheduled transfer edited (the scheduled transfers' Edit, m_SchTransferHistory) ---

        // recurringTrnsfrReqBean.recurringTransId (or .transferId): one of the user's scheduled bank
        // to card transfers (ownerACHType 1) gets the card, bank account, amount, frequency and
        // date sent, checked as for a new one
        StandInServer.registerSecure("editRecurringB2CTransfer.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("recurringTrnsfrReqBean.cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            if (request.user.getAsJsonObject("bankAccount") == null
                    || !BANK_ACCOUNT_SERIAL_NO.equals(request.field("recurringTrnsfrReqBean.accountSerialNo"))) {
                return Reply.error("II", "Please select a valid bank account");
            }
            BigDecimal amount = amount(request.field("recurringTrnsfrReqBean.amount"));
            if (amount == null) {
                return Reply.error("INV", "Please enter a valid amount");
            }
            String id = request.field("recurringTrnsfrReqBean.recurringTransId") != null
                    ? request.field("recurringTrnsfrReqBean.recurringTransId") : request.field("recurringTrnsfrReqBean.transferId");
            for (JsonElement element : list(request.user, "scheduledTransfers")) {
                JsonObject scheduled = element.getAsJsonObject();
                if ("1".equals(text(scheduled, "ownerACHType")) && id != null
                        && (id.equals(text(scheduled, "recurringTransId")) || id.equals(text(scheduled, "transferId")))) {
                    scheduled.addProperty("fromReferenceId", text(card, "cardReferenceNo"));
                    scheduled.addProperty("amount", money(amount));
                    scheduled.addProperty("frequencyType", request.field("recurringTrnsfrReqBean.frequency"));
                    scheduled.addProperty("transferDate", isoDate(request.field("recurringTrnsfrReqBean.transferDate")));
                    JsonObject payload = new JsonObject();
                    payload.addProperty("transferId", text(scheduled, "transferId"));
                    payload.addProperty("transId", text(scheduled, "transferId"));
                    payload.addProperty("status", text(scheduled, "status"));
                    payload.addProperty("isApprovalPending", "N");
                    return Reply.ok(payload);
                }
            }
            return Reply.error("IVT", "The transfer was not found.");
        });

        // --- cash out the whole balance (AllCashOut, m_AllCashOut) ---

        // taskId: how the balance can be paid out and the identity documents the payout may ask for
        StandInServer.registerSecure("fetchList.action", (request, store) -> {
            JsonArray methods = new JsonArray();
            methods.add(paymentMethod("1", "Bank Transfer", "CashoutTrsfr", "N"));
            methods.add(paymentMethod("2", "Courier", "CashoutCourier", "Y"));
            JsonArray documents = new JsonArray();
            JsonObject passport = new JsonObject();
            passport.addProperty("documentTypeId", "P");
            passport.addProperty("documentTypeName", "Passport");
            documents.add(passport);
            JsonObject payload = new JsonObject();
            payload.add("paymentMethod", methods);
            payload.add("documentType", documents);
            return Reply.ok(payload);
        });

        // cardReferenceNo: the balance to pay out (the card's own; its purses are not paid out here)
        StandInServer.registerSecure("fetchPurseExchangeRate.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("accumulativeBalance", text(card, "availableBalance"));
            payload.add("purseList", new JsonArray());
            return Reply.ok(payload);
        });

        // serviceId, cardReferenceNo (and taskId): the fee of the service for the card's program, the payload
        // itself (the payout's delivery option here, a bill payment's kind in PayBill)
        StandInServer.registerSecure("fetchFeeService.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            return card == null ? invalidCard() : Reply.ok(new JsonPrimitive(money(fee(store, request.field("serviceId"), text(card, "cardProgramId")))));
        });

        // cardReferenceNo, cashoutReqObj.serviceId, .paymentMethod (and the bank account of a bank
        // transfer): pays out the whole balance less the delivery option's fee; the payout (method,
        // account, amount, fee) joins the user's "cashouts"
        StandInServer.registerSecure("processAllCashout.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            String serviceId = request.field("cashoutReqObj.serviceId");
            if (serviceId == null || serviceId.isEmpty()) {
                return Reply.error("INV", "Please select a delivery option");
            }
            if (serviceId.contains("Trsfr") && (request.field("cashoutReqObj.AccountNumber") == null
                    || request.field("cashoutReqObj.AccountNumber").trim().isEmpty())) {
                return Reply.error("INV", "Please enter the account number");
            }
            BigDecimal balance = amount(text(card, "availableBalance"));
            BigDecimal fee = fee(store, serviceId, text(card, "cardProgramId"));
            if (balance == null || balance.compareTo(fee) <= 0) {
                return Reply.error("51", "Insufficient funds");
            }
            card.addProperty("availableBalance", "0.00");
            JsonObject payout = new JsonObject();
            payout.addProperty("cardReferenceNo", text(card, "cardReferenceNo"));
            payout.addProperty("serviceId", serviceId);
            payout.addProperty("paymentMethod", request.field("cashoutReqObj.paymentMethod"));
            for (String name : new String[] {"AccountNumber", "AccountName", "Bsb", "deliveryAddress"}) {
                if (request.field("cashoutReqObj." + name) != null) {
                    payout.addProperty(name, request.field("cashoutReqObj." + name));
                }
            }
            payout.addProperty("amount", money(balance.subtract(fee)));
            payout.addProperty("fee", money(fee));
            payout.addProperty("date", today());
            list(request.user, "cashouts").add(payout);
            return Reply.ok(new JsonObject());
        });
    }

    private static JsonObject paymentMethod(String id, String name, String serviceId, String idDocRequired) {
        JsonObject method = new JsonObject();
        method.addProperty("paymentId", id);
        method.addProperty("paymentName", name);
        method.addProperty("serviceId", serviceId);
        method.addProperty("isIdDocReq", idDocRequired);
        return method;
    }

    /** A one-page PDF showing the lines of text. */
    static byte[] pdf(String[] lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.US, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /** A new card's number (13 to 19 digits, spaces aside) and security code (3 or 4 digits) are well formed. */
    private static boolean validNewCard(String number, String cvv) {
        return number != null && number.replace(" ", "").matches("\\d{13,19}") && cvv != null && cvv.matches("\\d{3,4}");
    }

    /** The answer to a load carried out: a new transaction id (also the transfer's), the amount, today, approved. */
    private static Reply loadReceipt(String fundingAmount) {
        JsonObject payload = new JsonObject();
        String id = String.valueOf(NEXT_ID.getAndIncrement());
        payload.addProperty("transactionId", id);
        payload.addProperty("transferId", id);
        payload.addProperty("fundingAmount", fundingAmount);
        payload.addProperty("transactionDate", today());
        payload.addProperty("transactionStatus", "Approved");
        return Reply.ok(payload);
    }

    private static boolean savedCreditCard(JsonObject user, String index) {
        JsonElement saved = user.get("savedCreditCards");
        if (index == null || saved == null || !saved.isJsonArray()) {
            return false;
        }
        for (JsonElement element : saved.getAsJsonArray()) {
            if (index.trim().equals(text(element.getAsJsonObject(), "creditCardIndex"))) {
                return true;
            }
        }
        return false;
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

    /** The card's wallet of the currency: the card itself for its own currency, else its purse. */
    private static JsonObject wallet(JsonObject card, String currencyCode) {
        if (card == null || currencyCode == null) {
            return null;
        }
        if (currencyCode.equals(text(card, "currencyCode"))) {
            return card;
        }
        for (JsonElement purse : card.has("purseAccountList") ? card.getAsJsonArray("purseAccountList") : new JsonArray()) {
            if (currencyCode.equals(text(purse.getAsJsonObject(), "currencyCode"))) {
                return purse.getAsJsonObject();
            }
        }
        return null;
    }

    private static Reply invalidCard() {
        return Reply.error("II", "Please update with valid card information");
    }

    /** The account number that direct deposits and wires to the card go to (the user's "directDepositAccounts"), or "". */
    private static String depositAccount(JsonObject user, JsonObject card) {
        return text(user.getAsJsonObject("directDepositAccounts"), text(card, "cardReferenceNo"));
    }

    /** A list of the user's in the store, made when the user has none yet. */
    private static JsonArray list(JsonObject user, String name) {
        if (!user.has(name) || !user.get(name).isJsonArray()) {
            user.add(name, new JsonArray());
        }
        return user.getAsJsonArray(name);
    }

    /** The card that the session (EnrollmentEndpoints' key) applied for last, if its program lets it be loaded. */
    private static JsonObject enrolledCard(Request request, Store store) {
        JsonElement cards = store.section("enrolledCards");
        JsonObject found = null;
        for (JsonElement element : cards == null ? new JsonArray() : cards.getAsJsonArray()) {
            if (EnrollmentEndpoints.key(request).equals(text(element.getAsJsonObject(), "session"))) {
                found = element.getAsJsonObject();
            }
        }
        return found;
    }

    private static String text(JsonObject object, String name) {
        JsonElement element = object == null ? null : object.get(name);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    /** The amount in the text, when it is a number above 0 (grouping commas and currency signs dropped). */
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

    /** Rate between two ISO numeric currency codes, from the data file's "exchangeRates" (what one US dollar buys of each). */
    private static BigDecimal rate(Store store, String fromCurrency, String toCurrency) {
        JsonObject rates = store.section("exchangeRates").getAsJsonObject();
        if (fromCurrency == null || fromCurrency.equals(toCurrency) || !rates.has(fromCurrency) || toCurrency == null || !rates.has(toCurrency)) {
            return BigDecimal.ONE;
        }
        return new BigDecimal(text(rates, toCurrency)).divide(new BigDecimal(text(rates, fromCurrency)), 6, RoundingMode.HALF_UP).stripTrailingZeros();
    }

    /** The fee of a service (its id or task id among the data file's "serviceFees") for the card program; 0.00 where none is given. */
    static BigDecimal fee(Store store, String service, String cardProgramId) {
        JsonElement byProgram = service == null ? null : store.section("serviceFees").getAsJsonObject().get(service.trim());
        JsonElement fee = byProgram == null || cardProgramId == null ? null : byProgram.getAsJsonObject().get(cardProgramId);
        return new BigDecimal(fee == null ? "0.00" : fee.getAsString());
    }

    /** Takes the amount off the card's available balance; false, and the balance kept, when it does not cover it. */
    static boolean debit(JsonObject card, BigDecimal amount) {
        if (amount.signum() <= 0) {
            return true;
        }
        BigDecimal balance = amount(text(card, "availableBalance"));
        if (balance == null || balance.compareTo(amount) < 0) {
            return false;
        }
        card.addProperty("availableBalance", money(balance.subtract(amount)));
        return true;
    }

    /** A date the app sends (MM/dd/yyyy) as a scheduled transfer keeps it (yyyy-MM-dd, as its edit reads it). */
    private static String isoDate(String date) {
        return date != null && date.matches("\\d{2}/\\d{2}/\\d{4}") ? date.substring(6) + "-" + date.substring(0, 2) + "-" + date.substring(3, 5) : date;
    }

    private static String today() {
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());
    }

    /** One network's card number pattern, as the load funds form checks a typed number. */
    private static JsonArray cardPattern(String regex, String type, String name) {
        JsonObject pattern = new JsonObject();
        pattern.addProperty("creditCardNoRegex", regex);
        pattern.addProperty("creditCardType", type);
        pattern.addProperty("creditCardTypeName", name);
        JsonArray patterns = new JsonArray();
        patterns.add(pattern);
        return patterns;
    }

}
