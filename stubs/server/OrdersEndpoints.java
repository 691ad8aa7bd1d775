// Stand-in for the bank's backend server (see StandInServer): the endpoints of the orders jobs (gift card
// balance). They answer from the request and the store: the gift cards under "orders" in the data file, by
// card number. Field names are those of the app's request maps and response classes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.StandInServer.Reply;

final class OrdersEndpoints {

    private OrdersEndpoints() {
    }

    static void registerAll() {
        // --- gift card balance (GiftCardVerification, GiftCardBalance) ---

        // what the check asks: the gift card's number (verFields "2"), no other field; the balance
        // screen follows (allowCardActivity "1")
        StandInServer.register("fetchGiftCardData.action", (request, store) -> {
            JsonObject payload = new JsonObject();
            payload.addProperty("allowCardActivity", "1");
            payload.addProperty("verFields", "2");
            payload.addProperty("enableSecurityVerification", "Y");
            payload.add("procOpts", new JsonArray());
            return Reply.ok(payload);
        });

        // appReqBean.cardNo: the gift card's balance and card
        StandInServer.register("getGiftCardBalance.action", (request, store) -> {
            String cardNo = request.field("appReqBean.cardNo");
            for (JsonElement element : store.section("orders").getAsJsonObject().getAsJsonArray("giftCards")) {
                JsonObject giftCard = element.getAsJsonObject();
                if (cardNo != null && cardNo.replaceAll("\\D", "").equals(giftCard.get("cardNo").getAsString())) {
                    JsonObject payload = new JsonObject();
                    payload.add("cardInfo", giftCard.get("cardInfo").deepCopy());
                    payload.add("availableBalance", giftCard.get("availableBalance"));
                    return Reply.ok(payload);
                }
            }
            return Reply.error("IGC", "We could not find a gift card with these details.");
        });
    }
}
