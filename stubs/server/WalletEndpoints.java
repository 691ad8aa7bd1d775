// Stand-in for the wallet push-provisioning SDK's server (see StandInServer): the endpoints the SDK
// calls (app.sdk.provisioning.CardTokenService) to add a card to a phone wallet. The SDK names the
// user by the session token it sends (provisioningReqBean.authToken) and reads its answers' fields
// straight from "responseObject". They answer from the request and the store's "wallet" section:
// the wallets' provisioning switches, the additional authentication (a verification code sent to
// the user's e-mail, or by the channel the user picks when the profile's walletOtpChannel is O)
// and the tokens the bank knows for each card (one is added when a wallet asks for a card's
// provisioning payload; matched to the wallet's own tokens by the last four digits).
// Also the app's own secure call for the NFC wallet (fetchSDKWalletProvPayloadSec.action): the
// payload the NFC wallet SDK enrolls a card with, and the issuer's terms it shows first.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.StandInServer.Reply;
import server.StandInServer.Request;

final class WalletEndpoints {

    private WalletEndpoints() {
    }

    static void registerAll() {
        registerNfcWallet();

        // provisioningReqBean.authToken, provisioningReqBean.sdkListOfCardRefNos ("ref,ref,"): the
        // wallets' switches and the user's listed cards with the tokens the bank knows for them
        StandInServer.register("fetchActiveCardTokensForSdk.action", (request, store) -> {
            JsonObject user = store.userForToken(request.field("provisioningReqBean.authToken"));
            if (user == null) {
                return Reply.error("USE", "Your session has been expired.");
            }
            JsonObject wallet = store.section("wallet").getAsJsonObject();
            JsonArray cards = new JsonArray();
            String refs = request.field("provisioningReqBean.sdkListOfCardRefNos");
            for (String ref : refs == null ? new String[0] : refs.split(",")) {
                JsonObject card = card(store, user, ref);
                if (card == null) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("cardDisplayName", card.get("fullMaskedCardNo").getAsString());
                item.addProperty("cardReferenceNo", ref);
                item.addProperty("lastFourOfCardNo", lastFour(card));
                JsonElement tokens = wallet.getAsJsonObject("tokens").get(ref);
                item.add("cardTokensList", tokens == null ? new JsonArray() : tokens.deepCopy());
                cards.add(item);
            }
            Reply reply = Reply.ok((JsonElement) null);
            JsonObject answer = reply.json.getAsJsonObject("responseObject");
            answer.add("configParamMap", wallet.getAsJsonObject("provisioning").deepCopy());
            answer.add("cardInfoBeanList", cards);
            return reply;
        });

        // provisioningReqBean.cardReferenceNo, provisioningReqBean.authToken, walletType, and once
        // the user has it, chAuthenticationBean.mblVerificationCode ("code," for e-mail, ",code" for
        // SMS): the card check asks for additional authentication (ADAUH, for the card: externalId)
        // first, a wrong code is refused (ADAUHE)
        StandInServer.register("fetchCardDetailForSdk.action", (request, store) -> {
            JsonObject user = store.userForToken(request.field("provisioningReqBean.authToken"));
            if (user == null) {
                return Reply.error("USE", "Your session has been expired.");
            }
            if (card(store, user, request.field("provisioningReqBean.cardReferenceNo")) == null) {
                return Reply.error("II", "Provided details do not match with system records");
            }
            JsonObject verification = store.section("wallet").getAsJsonObject().getAsJsonObject("verification");
            String entered = request.field("chAuthenticationBean.mblVerificationCode");
            String ref = request.field("provisioningReqBean.cardReferenceNo").trim();
            JsonElement userChannel = user.getAsJsonObject("profile").get("walletOtpChannel");
            String channel = userChannel != null ? userChannel.getAsString() : verification.get("fieldDataType").getAsString();
            if (entered == null) {
                Reply reply = Reply.error("ADAUH", "Additional Authentication Required");
                JsonObject fields = new JsonObject();
                fields.addProperty("fieldDataType", channel);
                fields.addProperty("maskedEmail", verification.get("maskedEmail").getAsString());
                fields.addProperty("maskedMobileNo", verification.get("maskedMobileNo").getAsString());
                JsonArray lengths = new JsonArray();
                JsonObject length = new JsonObject();
                length.addProperty("fieldMinLength", verification.get("codeLength").getAsString());
                lengths.add(length);
                fields.add("additionaAuthVerificationFields", lengths);
                reply.json.getAsJsonObject("responseObject").add("addAuthVerificationFields", fields);
                reply.json.getAsJsonObject("responseObject").addProperty("externalId", ref);
                return reply;
            }
            // the code stands on the side of the channel it went to: the chosen one, else the user's
            JsonElement sent = verification.getAsJsonObject("sentTo").get(ref);
            boolean sms = sent != null ? "SMS".equals(sent.getAsString()) : "S".equals(channel);
            String[] parts = entered.split(",", -1);
            if (parts.length == 2 && parts[sms ? 1 : 0].equals(verification.get("code").getAsString())) {
                return Reply.ok((JsonElement) null);
            }
            return Reply.error("ADAUHE", "Additional Authentication Failed");
        });

        // externalId (the card of the pending authentication), prefferedChannelOpt (SMS or EMAIL,
        // the user's choice; none on a resend by the user's own channel): the code is sent there,
        // and the card check then takes it from that side
        StandInServer.register("generatePublicVerificationCodeForSDK.action", (request, store) -> {
            String ref = request.field("externalId");
            String channel = request.field("prefferedChannelOpt");
            boolean known = false;
            for (JsonElement user : store.usersList()) {
                known |= card(store, user.getAsJsonObject(), ref) != null;
            }
            if (!known || (channel != null && !"SMS".equals(channel) && !"EMAIL".equals(channel))) {
                return Reply.error("II", "Provided details do not match with system records");
            }
            if (channel != null) {
                JsonObject wallet = store.section("wallet").getAsJsonObject();
                wallet.getAsJsonObject("verification").getAsJsonObject("sentTo").addProperty(ref, channel);
                store.putSection("wallet", wallet);
            }
            return Reply.ok((JsonElement) null);
        });

        // provisioningReqBean.cardReferenceNo, provisioningReqBean.authToken, walletType,
        // provisioningReqBean.clientDeviceID: the card's details, the holder's address (the mailing
        // address of the user's personal details) and the opaque payload the wallet adds it with; the
        // bank now knows a token of this wallet for the card
        StandInServer.register("fetchSDKWalletProvPayload.action", (request, store) -> {
            JsonObject user = store.userForToken(request.field("provisioningReqBean.authToken"));
            if (user == null) {
                return Reply.error("USE", "Your session has been expired.");
            }
            String ref = request.field("provisioningReqBean.cardReferenceNo");
            JsonObject card = card(store, user, ref);
            if (card == null) {
                return Reply.error("II", "Provided details do not match with system records");
            }
            String network = card.get("fullMaskedCardNo").getAsString().startsWith("5") ? "MC" : "VISA";
            JsonObject opaque = new JsonObject();
            opaque.addProperty("lastFour", lastFour(card));
            opaque.addProperty("network", network);
            java.util.Map<String, String> address = holderDetails(user);
            Reply reply = Reply.ok((JsonElement) null);
            JsonObject answer = reply.json.getAsJsonObject("responseObject");
            answer.addProperty("addressStreet1", address.getOrDefault("mblAddress1", ""));
            answer.addProperty("addressStreet2", address.getOrDefault("mblAddress2", ""));
            answer.addProperty("billCountryCode", "840");
            answer.addProperty("cardholderName", card.get("cardHolderName").getAsString());
            answer.addProperty("cardSuffix", lastFour(card));
            answer.addProperty("cardType", card.get("cardCategory").getAsString().toUpperCase());
            answer.addProperty("city", address.getOrDefault("mblCity", ""));
            answer.addProperty("networkActivationData", "");
            answer.addProperty("networkId", network);
            answer.addProperty("networkPayLoadData", "");
            answer.addProperty("paymentCryptoData", opaque.toString());
            answer.addProperty("stateCode", address.getOrDefault("mblState", ""));
            answer.addProperty("zipCode", address.getOrDefault("mblZipCode", ""));

            JsonObject wallet = store.section("wallet").getAsJsonObject();
            JsonObject tokens = wallet.getAsJsonObject("tokens");
            if (!tokens.has(ref)) {
                tokens.add(ref, new JsonArray());
            }
            JsonObject token = new JsonObject();
            token.addProperty("boundDeviceIdx", request.field("provisioningReqBean.clientDeviceID"));
            token.addProperty("tokenRefId", "null");
            token.addProperty("switchType", request.field("provisioningReqBean.walletType"));
            token.addProperty("tokenNo", "");
            token.addProperty("tokenStatus", "PENDING_PROVISION");
            tokens.getAsJsonArray(ref).add(token);
            store.putSection("wallet", wallet);
            return reply;
        });
    }

    /**
     * The app's own call for the NFC wallet (McpWalletRepository): provisioningReqBean.walletType
     * (THALES), provisioningReqBean.cardReferenceNo, provisioningReqBean.cryptoType (PAYLOAD): the
     * opaque enrollment payload that the NFC wallet SDK enrolls the card with (its last four digits,
     * network and expiry, and the issuer's terms the SDK shows first) and the token it goes with;
     * a card that is not the user's is refused.
     */
    static void registerNfcWallet() {
        StandInServer.registerSecure("fetchSDKWalletProvPayloadSec.action", (request, store) -> {
            String ref = request.field("provisioningReqBean.cardReferenceNo");
            JsonObject card = card(store, request.user, ref);
            if (card == null || !"THALES".equals(request.field("provisioningReqBean.walletType"))) {
                return Reply.error("II", "Provided details do not match with system records");
            }
            JsonObject crypto = new JsonObject();
            crypto.addProperty("lastFour", lastFour(card));
            crypto.addProperty("network", card.get("fullMaskedCardNo").getAsString().startsWith("5") ? "MC" : "VISA");
            crypto.addProperty("expiry", card.get("expiryDate").getAsString());
            crypto.addProperty("terms", store.section("wallet").getAsJsonObject().get("nfcTerms").getAsString());
            JsonObject payload = new JsonObject();
            payload.addProperty("paymentCryptoData", crypto.toString());
            payload.addProperty("jwt", java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(
                    (request.user.get("userId").getAsString() + ":" + ref + ":" + System.nanoTime()).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            payload.addProperty("cardholderName", card.get("cardHolderName").getAsString());
            payload.addProperty("cardSuffix", lastFour(card));
            return Reply.ok(payload);
        });
    }

    private static JsonObject card(Store store, JsonObject user, String cardReferenceNo) {
        if (cardReferenceNo == null) {
            return null;
        }
        for (JsonElement element : store.cards(user)) {
            JsonElement reference = element.getAsJsonObject().get("cardReferenceNo");
            if (reference != null && cardReferenceNo.trim().equals(reference.getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's personal details by field id (mblAddress1, mblCity, ...: profileJobs.personalInfo), none when the user has none. */
    private static java.util.Map<String, String> holderDetails(JsonObject user) {
        java.util.Map<String, String> details = new java.util.HashMap<>();
        JsonObject jobs = user.getAsJsonObject("profileJobs");
        JsonElement groups = jobs == null ? null : jobs.get("personalInfo");
        for (JsonElement group : groups == null ? new JsonArray() : groups.getAsJsonArray()) {
            for (JsonElement field : group.getAsJsonObject().getAsJsonArray("procOptFieldList")) {
                JsonElement value = field.getAsJsonObject().get("fieldValue");
                details.put(field.getAsJsonObject().get("procFieldId").getAsString(), value == null ? "" : value.getAsString());
            }
        }
        return details;
    }

    private static String lastFour(JsonObject card) {
        String masked = card.get("maskedCardNo").getAsString();
        return masked.substring(masked.length() - 4);
    }
}
