// Stand-in for the bank's backend server (see StandInServer): the endpoints of the rewards jobs
// (rewards catalog: the card's reward points and the categories points can be redeemed in; coupons: the
// card's coupons, accepting or declining one). They answer from the request and the store's "rewards"
// section: the points of each of the user's cards, the redemption categories and each card's coupons.
// Field names are those of the app's response classes (rewards_catalog.model.ResponsePayload,
// RewardCategory, coupons.response.CouponsResponse, coupons.model.CouponDetail).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.StandInServer.Reply;
import server.StandInServer.Request;

final class RewardsEndpoints {

    private static final int COUPON_PAGE_SIZE = 20;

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

        // cardReferenceNo, pageNo, status (none: all): one page of the card's coupons
        StandInServer.registerSecure("fetchCouponsList.action", (request, store) -> {
            String cardReferenceNo = ownCard(request, store, request.field("cardReferenceNo"));
            if (cardReferenceNo == null) {
                return Reply.error("II", "Please update with valid card information");
            }
            String status = request.field("status");
            int pageNo = request.field("pageNo") == null ? 1 : Integer.parseInt(request.field("pageNo"));
            JsonArray coupons = new JsonArray();
            int index = 0;
            for (JsonElement coupon : coupons(store, cardReferenceNo)) {
                if (status == null || status.isEmpty() || status.equalsIgnoreCase(coupon.getAsJsonObject().get("couponStatus").getAsString())) {
                    if (index / COUPON_PAGE_SIZE == pageNo - 1) {
                        coupons.add(coupon);
                    }
                    index++;
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("coupons", coupons);
            payload.addProperty("pageSize", String.valueOf(COUPON_PAGE_SIZE));
            return Reply.ok(payload);
        });

        // cardReferenceNo, couponId, status (A accept, R decline), programId: answers an invited coupon
        StandInServer.registerSecure("updateCouponStatus.action", (request, store) -> {
            String cardReferenceNo = ownCard(request, store, request.field("cardReferenceNo"));
            if (cardReferenceNo == null) {
                return Reply.error("II", "Please update with valid card information");
            }
            String status = request.field("status");
            if (!"A".equals(status) && !"R".equals(status)) {
                return Reply.error("II", "Please select a valid coupon status");
            }
            for (JsonElement element : coupons(store, cardReferenceNo)) {
                JsonObject coupon = element.getAsJsonObject();
                if (coupon.get("pwPrgCouponId").getAsString().equals(request.field("couponId"))) {
                    // only an invited coupon can be answered (the store is the seed: it keeps no answers)
                    if (!"I".equals(coupon.get("couponStatus").getAsString())) {
                        return Reply.error("II", "This coupon has already been answered");
                    }
                    return Reply.ok(new JsonObject());
                }
            }
            return Reply.error("II", "Coupon not found");
        });
    }

    /** The coupons of one of the user's cards (none if it has none). */
    private static JsonArray coupons(Store store, String cardReferenceNo) {
        JsonObject coupons = store.section("rewards").getAsJsonObject().getAsJsonObject("coupons");
        return coupons.has(cardReferenceNo) ? coupons.getAsJsonArray(cardReferenceNo) : new JsonArray();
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
