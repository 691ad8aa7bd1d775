// Stand-in for the bank's backend server (see StandInServer): the endpoints of the spending limits
// job. The limits of a credit card are those of its statement ("creditCardStatementVo" of the card
// in the data file): the cardholder may
// set a credit limit and a cash advance limit up to the card's own limits, and opt in or out of
// over-limit spending. A card without limits gets the "nothing to show" flags.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

import server.StandInServer.Reply;
import server.StandInServer.Request;

final class RestrictionsEndpoints {

    private RestrictionsEndpoints() {
    }

    static void registerAll() {
        // spendingLimitReqObj.cardReferenceNo: which limits the card shows
        StandInServer.registerSecure("fetchSpendingLimitsConfig.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("spendingLimitReqObj.cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            boolean limits = limits(store, card) != null;
            JsonObject payload = new JsonObject();
            payload.addProperty("showCreditLimit", limits ? "Y" : "N");
            payload.addProperty("showCashAdvanceLimit", limits ? "Y" : "N");
            payload.addProperty("showOverLimitOption", limits ? "Y" : "N");
            return Reply.ok(payload);
        });

        // spendingLimitReqObj.cardReferenceNo and .chCreditLimit or .chCashAdvLimit: the new
        // cardholder limit, which may not be above the card's own limit
        StandInServer.registerSecure("updateSpendingLimits.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("spendingLimitReqObj.cardReferenceNo"));
            JsonObject limits = card == null ? null : limits(store, card);
            if (limits == null) {
                return invalidCard();
            }
            String creditLimit = request.field("spendingLimitReqObj.chCreditLimit");
            String cashLimit = request.field("spendingLimitReqObj.chCashAdvLimit");
            String field = creditLimit != null ? "chCreditLimit" : "chCashAdvLimit";
            String ceiling = creditLimit != null ? "creditLimit" : "cashAdvanceLimit";
            BigDecimal amount = amount(creditLimit != null ? creditLimit : cashLimit);
            if (amount == null) {
                return Reply.error("INV", "Please enter a valid amount");
            }
            if (amount.compareTo(limits.get(ceiling).getAsBigDecimal()) > 0) {
                return Reply.error("LMT", "The limit can not be above " + money(limits.get(ceiling).getAsBigDecimal()));
            }
            limits.addProperty(field, amount.setScale(2, RoundingMode.HALF_UP));
            JsonObject payload = new JsonObject();
            payload.addProperty("creditLimit", money(limits.get("creditLimit").getAsBigDecimal()));
            payload.addProperty("cashAdvancedLimits", money(limits.get("cashAdvanceLimit").getAsBigDecimal()));
            payload.addProperty("chCreditLimit", money(limits.get("chCreditLimit").getAsBigDecimal()));
            payload.addProperty("chCashAdvLimit", money(limits.get("chCashAdvLimit").getAsBigDecimal()));
            return Reply.ok(payload);
        });

        // the user's cards as they are now (the spending limits screen reads the changed limits
        // from the refreshed card list)
        StandInServer.registerSecure("refreshCardList.action", (request, store) -> {
            JsonObject payload = new JsonObject();
            payload.add("cardsList", store.cards(request.user).deepCopy());
            return Reply.ok(payload);
        });

        // spendingLimitReqObj.cardReferenceNo: the card's over-limit choice
        StandInServer.registerSecure("fetchCreditOverLimit.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("spendingLimitReqObj.cardReferenceNo"));
            JsonObject limits = card == null ? null : limits(store, card);
            if (limits == null) {
                return invalidCard();
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("creditLimit", money(limits.get("creditLimit").getAsBigDecimal()));
            payload.addProperty("creditOverLimitOptIn", limits.has("creditOverLimitOptIn") ? limits.get("creditOverLimitOptIn").getAsString() : "N");
            payload.addProperty("updateCreditOverLimitAllowed", "Y");
            return Reply.ok(payload);
        });

        // spendingLimitReqObj.cardReferenceNo, .creditOverLimitOptIn Y/N
        StandInServer.registerSecure("updateCreditOverLimit.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("spendingLimitReqObj.cardReferenceNo"));
            JsonObject limits = card == null ? null : limits(store, card);
            String optIn = request.field("spendingLimitReqObj.creditOverLimitOptIn");
            if (limits == null) {
                return invalidCard();
            }
            if (!"Y".equals(optIn) && !"N".equals(optIn)) {
                return Reply.error("INV", "Please select an option");
            }
            limits.addProperty("creditOverLimitOptIn", optIn);
            return Reply.ok(new JsonObject());
        });
    }

    /** The statement limits of a credit card ("creditCardStatementVo" of the card in the store), else null. */
    private static JsonObject limits(Store store, JsonObject card) {
        JsonElement limits = card.get("creditCardStatementVo");
        return limits != null && limits.isJsonObject() && limits.getAsJsonObject().has("creditLimit") ? limits.getAsJsonObject() : null;
    }

    private static JsonObject ownCard(Request request, Store store, String cardReferenceNo) {
        if (cardReferenceNo == null || request.user == null) {
            return null;
        }
        for (JsonElement element : store.cards(request.user)) {
            JsonObject card = element.getAsJsonObject();
            if (card.has("cardReferenceNo") && cardReferenceNo.trim().equals(card.get("cardReferenceNo").getAsString())) {
                return card;
            }
        }
        return null;
    }

    private static Reply invalidCard() {
        return Reply.error("II", "Please update with valid card information");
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
}
