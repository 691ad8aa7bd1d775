// Stand-in for the bank's backend server (see StandInServer): the endpoints of the rewards jobs
// (rewards catalog: the card's reward points and the categories points can be redeemed in). They
// answer from the request and the store's "rewards" section: the points of each of the user's cards
// and the redemption categories. Field names are those of the app's response classes
// (rewards_catalog.model.ResponsePayload, RewardCategory).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.StandInServer.Reply;
import server.StandInServer.Request;

final class RewardsEndpoints {

    private RewardsEndpoints() {
    }

    static void registerAll() {
        // cardReferenceNo: the reward points of one of the user's cards
        StandInServer.registerSecure("fetchCardBalanceAdvance.action", (request, store) -> {
            String cardReferenceNo = ownCard(request, store, request.field("cardReferenceNo"));
            if (cardReferenceNo == null) {
                return Reply.error("II", "Please update with valid card information");
            }
            JsonObject points = store.section("rewards").getAsJsonObject().getAsJsonObject("points");
            String available = points.has(cardReferenceNo) ? points.get(cardReferenceNo).getAsString() : "0";
            JsonObject payload = new JsonObject();
            payload.addProperty("availablePoints", available);
            payload.addProperty("availablePointsInt", (int) Double.parseDouble(available));
            payload.addProperty("instantCashShowSegregatedPoints", "N");
            payload.addProperty("minimunThresholdValue", "0");
            return Reply.ok(payload);
        });

        // cardReferenceNo, rewardRedeemRequest.isProductCategoryListReq: the categories of the catalog
        StandInServer.registerSecure("fetchProductCategoriesList.action", (request, store) -> {
            if (ownCard(request, store, request.field("cardReferenceNo")) == null) {
                return Reply.error("II", "Please update with valid card information");
            }
            return Reply.ok(store.section("rewards").getAsJsonObject().get("categories"));
        });
    }

    /** The reference number of the user's card that the request names, or null. */
    private static String ownCard(Request request, Store store, String cardReferenceNo) {
        if (cardReferenceNo == null || request.user == null) {
            return null;
        }
        for (JsonElement element : store.cards(request.user)) {
            JsonElement reference = element.getAsJsonObject().get("cardReferenceNo");
            if (reference != null && cardReferenceNo.trim().equals(reference.getAsString())) {
                return reference.getAsString();
            }
        }
        return null;
    }
}
