// Stand-in for the bank's backend server (see StandInServer): the endpoints of the rewards jobs
// (rewards catalog: the card's reward points, the categories points can be redeemed in, the instant cash
// products, redeeming points and the past redemptions; coupons: the card's coupons, accepting or declining
// one; virtual coins: the card's coins, a new coin's fee, making one, a coin's CVC2 and nick name;
// promotions: which menus show, the card's promotions and the offers, an installment plan worked out
// and taken up; merchant locator: the acquirers and
// the load centers near an address). They answer from the request and the store's "rewards" section; what a
// user changes (coupon answers, points, redemptions, coins) is kept on the stored user.
// Field names are those of the app's response classes (rewards_catalog.model.ResponsePayload,
// RewardCategory, RewardProduct, RedeemRewardHistoryResponse, coupons.response.CouponsResponse,
// coupons.model.CouponDetail, movocoin.model.MovoCoinPayload, CVC2Response, SuccessResponse,
// managepromotions.dao.ManagePromoConfig, MyPromotionsDao, models.PromotionBean, PromotionDao,
// merchantlocator.model.FLAcquirer, FLLoadCenters, LoadCenters).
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
        registerMovoCoins();
        registerPromotions();
        registerRedemption();
        registerMerchantLocator();
        // cardReferenceNo: the reward points of one of the user's cards
        StandInServer.registerSecure("fetchCardBalanceAdvance.action", (request, store) -> {
            String cardReferenceNo = ownCard(request, store, request.field("cardReferenceNo"));
            if (cardReferenceNo == null) {
                return Reply.error("II", "Please update with valid card information");
            }
            JsonObject points = points(request, store);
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
            for (JsonElement coupon : coupons(request, store, cardReferenceNo)) {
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
            for (JsonElement element : coupons(request, store, cardReferenceNo)) {
                JsonObject coupon = element.getAsJsonObject();
                if (coupon.get("pwPrgCouponId").getAsString().equals(request.field("couponId"))) {
                    // only an invited coupon can be answered; the answer is kept with the user
                    if (!"I".equals(coupon.get("couponStatus").getAsString())) {
                        return Reply.error("II", "This coupon has already been answered");
                    }
                    couponAnswers(request.user).addProperty(cardReferenceNo + "/" + request.field("couponId"), status);
                    // the app reads this answer's payload as a ResponseCodes: it gets none
                    return Reply.ok((JsonElement) null);
                }
            }
            return Reply.error("II", "Coupon not found");
        });
    }

    private static void registerMovoCoins() {
        // cardReferenceNo: the virtual coin cards made from one of the user's cards (no CVC2 in the list)
        StandInServer.registerSecure("fetchMovoCoinCardsV2.action", (request, store) -> {
            String cardReferenceNo = ownCard(request, store, request.field("cardReferenceNo"));
            if (cardReferenceNo == null) {
                return Reply.error("II", "Please update with valid card information");
            }
            JsonArray coins = new JsonArray();
            for (JsonElement element : movoCoins(request, store, cardReferenceNo)) {
                JsonObject coin = element.getAsJsonObject().deepCopy();
                coin.remove("cvc2");
                coins.add(coin);
            }
            JsonObject payload = new JsonObject();
            payload.add("movoCoins", coins);
            return Reply.ok(payload);
        });

        // cardReferenceNo (of a coin), serviceId: the fee of a new coin, as a plain amount
        StandInServer.registerSecure("retrieveServiceFee.action", (request, store) -> {
            if (ownCard(request, store, request.field("cardReferenceNo")) == null) {
                return Reply.error("II", "Please update with valid card information");
            }
            return Reply.ok(store.section("rewards").getAsJsonObject().get("movoCoinFee"));
        });

        // cardReferenceNo, amount, cardNickName: a new coin loaded from the card (amount plus fee)
        StandInServer.registerSecure("createMovoCoin.action", (request, store) -> {
            String cardReferenceNo = ownCard(request, store, request.field("cardReferenceNo"));
            if (cardReferenceNo == null) {
                return Reply.error("II", "Please update with valid card information");
            }
            double amount;
            try {
                amount = Double.parseDouble(request.field("amount"));
            } catch (RuntimeException e) {
                amount = 0;
            }
            JsonObject card = card(request, cardReferenceNo);
            double fee = store.section("rewards").getAsJsonObject().get("movoCoinFee").getAsDouble();
            double balance = Double.parseDouble(card.get("availableBalance").getAsString());
            if (amount <= 0) {
                return Reply.error("II", "Please enter a valid amount");
            }
            if (amount + fee > balance) {
                return Reply.error("II", "Insufficient funds");
            }
            card.addProperty("availableBalance", String.format(java.util.Locale.ENGLISH, "%.2f", balance - amount - fee));
            JsonArray coins = movoCoins(request, store, cardReferenceNo);
            String number = String.format("41111111111173%02d", coins.size() + 1);
            JsonObject coin = new JsonObject();
            coin.addProperty("cardReferenceNo", cardReferenceNo.substring(0, 9) + "1" + number.substring(14));
            coin.addProperty("nickName", request.field("cardNickName"));
            coin.addProperty("maskedCardNo", "************" + number.substring(12));
            coin.addProperty("cardNo", number);
            coin.addProperty("expiryDate", card.get("expiryDate").getAsString());
            coin.addProperty("currencyCode", card.get("currencyCode").getAsString());
            coin.addProperty("currencySymbol", card.get("currencySymbol").getAsString());
            coin.addProperty("availableBalance", String.format(java.util.Locale.ENGLISH, "%.2f", amount));
            coin.addProperty("firstName", card.get("firstName").getAsString());
            coin.addProperty("lastName", card.get("lastName").getAsString());
            coin.addProperty("balanceTransferAllowed", "true");
            coin.addProperty("cvc2", String.valueOf(100 + coins.size() * 37));
            coins.add(coin);
            JsonObject payload = new JsonObject();
            payload.addProperty("status", "Y");
            payload.addProperty("transactionId", String.valueOf(700000 + coins.size()));
            return Reply.ok(payload);
        });

        // cardReferenceNo (of a coin): its number and CVC2
        StandInServer.registerSecure("fetchCVC2V2.action", (request, store) -> {
            JsonObject coin = movoCoin(request, store, request.field("cardReferenceNo"));
            if (coin == null) {
                return Reply.error("II", "Please update with valid card information");
            }
            JsonObject payload = new JsonObject();
            payload.add("cardNo", coin.get("cardNo"));
            payload.add("cvc2", coin.get("cvc2"));
            return Reply.ok(payload);
        });

        // cardReferenceNo (of a coin), cardNickName: renames the coin
        StandInServer.registerSecure("updateMovoNick.action", (request, store) -> {
            JsonObject coin = movoCoin(request, store, request.field("cardReferenceNo"));
            String nickName = request.field("cardNickName");
            if (coin == null) {
                return Reply.error("II", "Please update with valid card information");
            }
            if (nickName == null || nickName.trim().isEmpty()) {
                return Reply.error("II", "Please enter a nick name");
            }
            coin.addProperty("nickName", nickName.trim());
            return Reply.ok(new JsonObject());
        });
    }

    private static void registerPromotions() {
        // no fields: which promotion menus the program offers
        StandInServer.registerSecure("fetchPromotionsConfigs.action", (request, store) ->
                Reply.ok(store.section("rewards").getAsJsonObject().get("promotionsConfig")));

        // cardReferenceNo: the promotions the card holds
        StandInServer.registerSecure("fetchMyPromotions.action", (request, store) ->
                promotions(request, store, "myPromotions"));

        // cardReferenceNo: the promotions the card may take up
        StandInServer.registerSecure("fetchAvailablePromotions.action", (request, store) ->
                promotions(request, store, "availablePromotions"));

        // cardReferenceNo, creditPromotionsRequest.promotionId: an offer's details (its installment categories)
        StandInServer.registerSecure("fetchAvailablePromotionDetail.action", (request, store) -> {
            String cardReferenceNo = ownCard(request, store, request.field("cardReferenceNo"));
            if (cardReferenceNo == null) {
                return Reply.error("II", "Please update with valid card information");
            }
            JsonObject details = store.section("rewards").getAsJsonObject().getAsJsonObject("availablePromotionDetails");
            String promotionId = request.field("creditPromotionsRequest.promotionId");
            if (promotionId == null || !details.has(promotionId)) {
                return Reply.error("RN", "No Record Found");
            }
            JsonObject payload = details.getAsJsonObject(promotionId);
            payload.addProperty("balTransferAutoPayAllowed", "N");
            return Reply.ok(payload);
        });

        // cardReferenceNo, promotionBean.promoId, .useCaseId, .installmentMonth, .availInstallmentMode (C or S):
        // the installment plan worked out on the balance the mode names, at the offer's plan's APR
        StandInServer.registerSecure("verifyDetailsAdvance.action", (request, store) -> {
            String cardReferenceNo = ownCard(request, store, request.field("cardReferenceNo"));
            if (cardReferenceNo == null) {
                return Reply.error("II", "Please update with valid card information");
            }
            JsonObject details = store.section("rewards").getAsJsonObject().getAsJsonObject("availablePromotionDetails");
            String promotionId = request.field("promotionBean.promoId");
            JsonObject plan = installmentPlan(store, cardReferenceNo, promotionId, request.field("promotionBean.installmentMonth"));
            if (promotionId == null || !details.has(promotionId) || plan == null) {
                return Reply.error("II", "Please select a valid installment plan");
            }
            String mode = request.field("promotionBean.availInstallmentMode");
            JsonElement balance = details.getAsJsonObject(promotionId).get("C".equals(mode) ? "cardBalance" : "S".equals(mode) ? "statementBalance" : "");
            if (balance == null) {
                return Reply.error("II", "Please select what the installments are for");
            }
            int months = plan.get("noOfInst").getAsInt();
            double apr = plan.get("aprPercentage").getAsDouble();
            double principal = balance.getAsDouble();
            double total = principal * (1 + apr / 100 * months / 12);
            java.time.LocalDate first = java.time.LocalDate.now().plusMonths(1);
            java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy");
            JsonObject info = new JsonObject();
            info.addProperty("numberOfInstallment", months);
            info.addProperty("totalInstallments", months);
            info.addProperty("aprValue", apr);
            info.addProperty("principalAmt", String.format(java.util.Locale.ENGLISH, "%.2f", principal));
            info.addProperty("installmentAmt", Math.round(total / months * 100) / 100.0);
            info.addProperty("totalPayableAmount", String.format(java.util.Locale.ENGLISH, "%.2f", total));
            info.addProperty("firstInstallmentDate", first.format(format));
            info.addProperty("lastInstallmentDate", first.plusMonths(months - 1).format(format));
            JsonObject payload = new JsonObject();
            payload.add("installmentInfo", info);
            return Reply.ok(payload);
        });

        // the same fields plus promotionBean.promoNick: the offer is taken up; the stand-in keeps it on the
        // user ("appliedPromotions") as a promotion of the card awaiting approval, which My Promotions lists
        StandInServer.registerSecure("applyPromotion.action", (request, store) -> {
            String cardReferenceNo = ownCard(request, store, request.field("cardReferenceNo"));
            if (cardReferenceNo == null) {
                return Reply.error("II", "Please update with valid card information");
            }
            String promotionId = request.field("promotionBean.promoId");
            JsonObject plan = installmentPlan(store, cardReferenceNo, promotionId, request.field("promotionBean.installmentMonth"));
            if (plan == null) {
                return Reply.error("II", "Please select a valid installment plan");
            }
            JsonObject details = store.section("rewards").getAsJsonObject().getAsJsonObject("availablePromotionDetails").getAsJsonObject(promotionId);
            String mode = request.field("promotionBean.availInstallmentMode");
            JsonElement balance = details == null ? null : details.get("C".equals(mode) ? "cardBalance" : "S".equals(mode) ? "statementBalance" : "");
            if (balance == null) {
                return Reply.error("II", "Please select what the installments are for");
            }
            if (!request.user.has("appliedPromotions")) {
                request.user.add("appliedPromotions", new JsonArray());
            }
            JsonArray appliedList = request.user.getAsJsonArray("appliedPromotions");
            JsonObject applied = new JsonObject();
            applied.addProperty("cardReferenceNo", cardReferenceNo);
            applied.addProperty("promoId", promotionId);
            applied.addProperty("reqId", 9500 + appliedList.size());
            applied.addProperty("useCaseId", request.field("promotionBean.useCaseId"));
            applied.add("displayName", details.getAsJsonObject("pursePromotionBean").get("displayName"));
            applied.addProperty("promotionNickName", request.field("promotionBean.promoNick"));
            applied.addProperty("approvalSts", "P");
            applied.addProperty("approvalStsDesc", "Pending");
            applied.add("totalPrincipalAmount", balance);
            applied.add("principalOutstandingAmtStr", balance);
            applied.addProperty("processedInstallments", 0);
            applied.add("totalNoOfInstallments", plan.get("noOfInst"));
            applied.addProperty("availInstallmentMode", mode);
            applied.addProperty("showMakePaymentButton", "N");
            applied.addProperty("showPromoTerminationLink", "N");
            appliedList.add(applied);
            return Reply.ok((JsonElement) null);
        });
    }

    /** The plan of the card's offer with that many installments (promoInstallmentPlansList), or null. */
    private static JsonObject installmentPlan(Store store, String cardReferenceNo, String promotionId, String months) {
        JsonObject promotions = store.section("rewards").getAsJsonObject().getAsJsonObject("availablePromotions");
        if (promotionId == null || months == null || !promotions.has(cardReferenceNo)) {
            return null;
        }
        for (JsonElement element : promotions.getAsJsonArray(cardReferenceNo)) {
            JsonObject offer = element.getAsJsonObject();
            if (promotionId.equals(offer.get("promoId").getAsString()) && offer.has("promoInstallmentPlansList")) {
                for (JsonElement plan : offer.getAsJsonArray("promoInstallmentPlansList")) {
                    if (months.trim().equals(plan.getAsJsonObject().get("noOfInst").getAsString())) {
                        return plan.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /**
     * The card's promotions from the rewards section's list of that name (pursePromotionBeanList), with
     * the user's take-ups of the card among its own (myPromotions), or the error for a card not the user's.
     */
    private static Reply promotions(Request request, Store store, String list) {
        String cardReferenceNo = ownCard(request, store, request.field("cardReferenceNo"));
        if (cardReferenceNo == null) {
            return Reply.error("II", "Please update with valid card information");
        }
        JsonObject promotions = store.section("rewards").getAsJsonObject().getAsJsonObject(list);
        JsonArray cardPromotions = promotions.has(cardReferenceNo) ? promotions.getAsJsonArray(cardReferenceNo) : new JsonArray();
        for (JsonElement applied : "myPromotions".equals(list) && request.user.has("appliedPromotions") ? request.user.getAsJsonArray("appliedPromotions") : new JsonArray()) {
            if (cardReferenceNo.equals(applied.getAsJsonObject().get("cardReferenceNo").getAsString())) {
                cardPromotions.add(applied.deepCopy());
            }
        }
        JsonObject payload = new JsonObject();
        payload.add("pursePromotionBeanList", cardPromotions);
        payload.addProperty("balTransferAutoPayAllowed", "N");
        return Reply.ok(payload);
    }

    private static void registerRedemption() {
        // cardReferenceNo, rewardRedeemRequest.rewardRedeemProduct.productCatId: the products of a category
        StandInServer.registerSecure("fetchProductList.action", (request, store) -> {
            if (ownCard(request, store, request.field("cardReferenceNo")) == null) {
                return Reply.error("II", "Please update with valid card information");
            }
            String category = request.field("rewardRedeemRequest.rewardRedeemProduct.productCatId");
            JsonArray products = new JsonArray();
            for (JsonElement product : store.section("rewards").getAsJsonObject().getAsJsonArray("products")) {
                if (product.getAsJsonObject().get("productCatId").getAsString().equals(category)) {
                    products.add(product);
                }
            }
            return Reply.ok(products);
        });

        // cardReferenceNo, ...productCatId, rewardRedeemRequest.pageNo: the card's past redemptions of a category
        StandInServer.registerSecure("fetchRewardPointsHistoryV2.action", (request, store) -> {
            String cardReferenceNo = ownCard(request, store, request.field("cardReferenceNo"));
            if (cardReferenceNo == null) {
                return Reply.error("II", "Please update with valid card information");
            }
            String pageNo = request.field("rewardRedeemRequest.pageNo");
            JsonArray history = new JsonArray();
            if (pageNo == null || "1".equals(pageNo)) {
                for (JsonElement redemption : redemptions(request.user)) {
                    if (cardReferenceNo.equals(redemption.getAsJsonObject().get("cardReferenceNo").getAsString())) {
                        history.add(redemption);
                    }
                }
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("count", history.size());
            payload.add("redeemRewardHistoryInfo", history);
            return Reply.ok(payload);
        });

        // cardReferenceNo, rewardRedeemRequest.rewardRedeemProduct.{productId, rwPoints, ...}: points turned into cash
        StandInServer.registerSecure("redeemRewardPoints.action", (request, store) -> {
            String cardReferenceNo = ownCard(request, store, request.field("cardReferenceNo"));
            if (cardReferenceNo == null) {
                return Reply.error("II", "Please update with valid card information");
            }
            JsonObject product = null;
            for (JsonElement element : store.section("rewards").getAsJsonObject().getAsJsonArray("products")) {
                if (element.getAsJsonObject().get("productId").getAsString().equals(request.field("rewardRedeemRequest.rewardRedeemProduct.productId"))) {
                    product = element.getAsJsonObject();
                }
            }
            if (product == null) {
                return Reply.error("II", "Please select a valid product");
            }
            double redeemed;
            try {
                redeemed = Double.parseDouble(request.field("rewardRedeemRequest.rewardRedeemProduct.rwPoints"));
            } catch (RuntimeException e) {
                redeemed = 0;
            }
            JsonObject points = points(request, store);
            double available = points.has(cardReferenceNo) ? points.get(cardReferenceNo).getAsDouble() : 0;
            if (redeemed <= 0 || redeemed > available) {
                return Reply.error("II", "You can not redeem more points than you have");
            }
            double cash = redeemed / product.get("redeemProcessPoints").getAsDouble() * product.get("redeemProcessAmount").getAsDouble();
            points.addProperty(cardReferenceNo, String.valueOf(available - redeemed));
            JsonObject card = card(request, cardReferenceNo);
            card.addProperty("availableBalance", String.format(java.util.Locale.ENGLISH, "%.2f", Double.parseDouble(card.get("availableBalance").getAsString()) + cash));
            JsonObject redemption = new JsonObject();
            redemption.addProperty("cardReferenceNo", cardReferenceNo);
            redemption.addProperty("productId", product.get("productId").getAsString());
            redemption.addProperty("rewardRedeemAmount", cash);
            redemption.addProperty("rewardRedeemPoints", redeemed);
            redemption.addProperty("rewardRedeemPointsStr", String.valueOf(redeemed));
            redemption.addProperty("rewardRedeemDoneDate", new java.text.SimpleDateFormat("MM/dd/yyyy", java.util.Locale.ENGLISH).format(new java.util.Date()));
            redemptions(request.user).add(redemption);
            return Reply.ok((JsonElement) null);
        });
    }

    /** The reward points of the user's cards (card -> points), kept on the stored user (seeded from the rewards section). */
    private static JsonObject points(Request request, Store store) {
        if (!request.user.has("rewardPoints")) {
            request.user.add("rewardPoints", store.section("rewards").getAsJsonObject().get("points"));
        }
        return request.user.getAsJsonObject("rewardPoints");
    }

    /** The user's redemptions, kept on the stored user. */
    private static JsonArray redemptions(JsonObject user) {
        if (!user.has("redemptions")) {
            user.add("redemptions", new JsonArray());
        }
        return user.getAsJsonArray("redemptions");
    }

    private static void registerMerchantLocator() {
        // no fields: the acquirers whose load centers can be searched and the distance range (min,max miles)
        StandInServer.registerSecure("fetchAcquirerAndDistDetails.action", (request, store) ->
                Reply.ok(store.section("rewards").getAsJsonObject().get("acquirers")));

        // address (or latitude/longitude), distanceInMiles, acquirersList[i]: the load centers of those acquirers
        // in the address's city (or near the coordinates) within the distance
        StandInServer.registerSecure("findLoadCenters.action", (request, store) -> {
            java.util.Set<String> acquirers = new java.util.HashSet<>();
            for (JsonElement acquirer : store.section("rewards").getAsJsonObject().getAsJsonObject("acquirers").getAsJsonArray("acquirerList")) {
                for (java.util.Map.Entry<String, String> field : request.fields.entrySet()) {
                    if (field.getKey().startsWith("acquirersList[") && field.getValue().equals(acquirer.getAsJsonObject().get("key").getAsString())) {
                        acquirers.add(acquirer.getAsJsonObject().get("value").getAsString());
                    }
                }
            }
            double distance;
            try {
                distance = Double.parseDouble(request.field("distanceInMiles"));
            } catch (RuntimeException e) {
                distance = 0;
            }
            String address = request.field("address");
            boolean byAddress = address != null;
            if (byAddress && address.trim().isEmpty()) {
                return Reply.error("II", "Please enter an address");
            }
            JsonArray found = new JsonArray();
            JsonObject origin = null;
            for (JsonElement element : store.section("rewards").getAsJsonObject().getAsJsonArray("loadCenters")) {
                JsonObject center = element.getAsJsonObject();
                boolean near = byAddress ? address.toLowerCase(java.util.Locale.ENGLISH).contains(center.get("city").getAsString().toLowerCase(java.util.Locale.ENGLISH))
                        : request.field("latitude") != null && request.field("longitude") != null;
                if (near && acquirers.contains(center.get("acquirerName").getAsString())
                        && center.get("distanceFromSourceInMiles").getAsDouble() <= distance) {
                    found.add(center);
                    if (origin == null) {
                        origin = center;
                    }
                }
            }
            if (found.size() == 0) {
                return Reply.error("NRF", "No load center found");
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("latitude", byAddress ? origin.get("latitude").getAsString() : request.field("latitude"));
            payload.addProperty("longitude", byAddress ? origin.get("longitude").getAsString() : request.field("longitude"));
            payload.add("loadCenters", found);
            return Reply.ok(payload);
        });
    }

    /** The coins of one of the user's cards, kept on the stored user (seeded from the rewards section). */
    private static JsonArray movoCoins(Request request, Store store, String cardReferenceNo) {
        if (!request.user.has("movoCoins")) {
            request.user.add("movoCoins", store.section("rewards").getAsJsonObject().get("movoCoins"));
        }
        JsonObject coins = request.user.getAsJsonObject("movoCoins");
        if (!coins.has(cardReferenceNo)) {
            coins.add(cardReferenceNo, new JsonArray());
        }
        return coins.getAsJsonArray(cardReferenceNo);
    }

    /** The user's coin with this reference number, or null. */
    private static JsonObject movoCoin(Request request, Store store, String coinReferenceNo) {
        for (JsonElement element : store.cards(request.user)) {
            String cardReferenceNo = element.getAsJsonObject().get("cardReferenceNo").getAsString();
            for (JsonElement coin : movoCoins(request, store, cardReferenceNo)) {
                if (coin.getAsJsonObject().get("cardReferenceNo").getAsString().equals(coinReferenceNo)) {
                    return coin.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The stored card of the user with this reference number. */
    private static JsonObject card(Request request, String cardReferenceNo) {
        for (JsonElement element : request.user.getAsJsonArray("cards")) {
            if (cardReferenceNo.equals(element.getAsJsonObject().get("cardReferenceNo").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The coupons of one of the user's cards (none if it has none), with the statuses the user answered. */
    private static JsonArray coupons(Request request, Store store, String cardReferenceNo) {
        JsonObject coupons = store.section("rewards").getAsJsonObject().getAsJsonObject("coupons");
        JsonArray list = coupons.has(cardReferenceNo) ? coupons.getAsJsonArray(cardReferenceNo) : new JsonArray();
        JsonObject answers = couponAnswers(request.user);
        for (JsonElement element : list) {
            JsonObject coupon = element.getAsJsonObject();
            JsonElement answer = answers.get(cardReferenceNo + "/" + coupon.get("pwPrgCouponId").getAsString());
            if (answer != null) {
                coupon.addProperty("couponStatus", answer.getAsString());
                coupon.addProperty("couponStatusDesc", "A".equals(answer.getAsString()) ? "Accepted" : "Declined");
                coupon.addProperty("showActionButtons", false);
            }
        }
        return list;
    }

    /** The user's answers to invited coupons (card/couponId -> A or R), kept on the stored user. */
    private static JsonObject couponAnswers(JsonObject user) {
        if (!user.has("couponAnswers")) {
            user.add("couponAnswers", new JsonObject());
        }
        return user.getAsJsonObject("couponAnswers");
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
