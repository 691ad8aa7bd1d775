// Stand-in for the bank's backend server (see StandInServer): the endpoints of the cards home jobs
// (cards home, card summary, saved cards, backup card link, account details, contact us). They
// answer from the request and the store: the user's cards, their transactions and the per-card
// details kept under "cardDetails" in the data file. Field names are those of the app's response
// classes; fields the app decrypts are sent AES-encrypted with the session's field key.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import server.StandInServer.Reply;
import server.StandInServer.Request;

final class CardsHomeEndpoints {

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    /** Contact-us messages received while the server runs (public and secure). */
    private static final List<JsonObject> CONTACT_MESSAGES = Collections.synchronizedList(new ArrayList<>());

    private CardsHomeEndpoints() {
    }

    static void registerAll() {
        // --- cards home (MyCards, MyCardsHome, ChildCardDetail) ---

        // cardReferenceNo: the card's recent transactions, newest first
        StandInServer.registerSecure("fetchMiniStatement.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            JsonArray statement = new JsonArray();
            for (JsonObject trans : transactions(request.user, card)) {
                JsonObject entry = new JsonObject();
                entry.add("transId", trans.get("transId"));
                entry.add("description", trans.get("transDesc"));
                entry.add("merchantName", trans.get("merchantName"));
                entry.add("transDate", trans.get("transDate"));
                entry.add("businessDate", trans.get("postedDate"));
                entry.add("amount", trans.get("amount"));
                entry.add("currencyCode", trans.get("currencyCode"));
                entry.add("currencySymbol", trans.get("currencySymbol"));
                statement.add(entry);
            }
            if (statement.size() == 0) {
                return Reply.error("NRF", "No transaction found");
            }
            return Reply.ok(statement);
        });

        // cardReferenceNo: the task ids of the account summary sections the card has
        StandInServer.registerSecure("acctSummaryEnabledSection.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            JsonArray sections = details(request.user, card).getAsJsonArray("enabledSections");
            return Reply.ok(sections == null ? new JsonArray() : sections.deepCopy());
        });

        // cardReferenceNo: the card's direct deposits
        StandInServer.registerSecure("fetchDDStatement.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            JsonArray deposits = details(request.user, card).getAsJsonArray("directDeposits");
            if (deposits == null || deposits.size() == 0) {
                return Reply.error("NRF", "No transaction found");
            }
            return Reply.ok(deposits.deepCopy());
        });

        // cardReferenceNo: number, CVV and expiry (yyyy-MM-dd) of the card, encrypted
        StandInServer.registerSecure("fetchCardData.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            JsonObject details = details(request.user, card);
            String key = fieldKey(request);
            JsonObject payload = new JsonObject();
            payload.addProperty("encCardNo", encrypt(text(details, "cardNumber"), key));
            payload.addProperty("encCvv", encrypt(text(details, "cvv"), key));
            payload.addProperty("encExpiryDate", encrypt(text(details, "expiryDate"), key));
            return Reply.ok(payload);
        });

        // appReqBean.cardReferenceNo: the benefit programmes paid to the card
        StandInServer.registerSecure("fetchBenefitRecipientDetail.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("appReqBean.cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            JsonArray benefits = details(request.user, card).getAsJsonArray("benefitRecipients");
            if (benefits == null || benefits.size() == 0) {
                return Reply.error("RN", "No Record Found");
            }
            JsonObject payload = new JsonObject();
            payload.add("listBenefitRecipientDetail", benefits.deepCopy());
            return Reply.ok(payload);
        });

        // the payees of the user (card holder payees of the newer cards home)
        StandInServer.registerSecure("fetchCardHolderPayees.action", (request, store) -> {
            JsonArray payees = request.user.getAsJsonArray("payees");
            JsonObject payload = new JsonObject();
            payload.add("cardHolderPayees", payees == null ? new JsonArray() : payees.deepCopy());
            payload.addProperty("noOfRecords", payees == null ? 0 : payees.size());
            return Reply.ok(payload);
        });

        // --- card summary ---

        // CardRefNo / cardReferenceNo: the cashback promotion type of a credit card
        StandInServer.registerSecure("fetchCashbackAttributes.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            JsonObject payload = new JsonObject();
            String promotionType = text(details(request.user, card), "promotionType");
            payload.addProperty("promotionType", promotionType == null ? "C" : promotionType);
            return Reply.ok(payload);
        });

        // --- account details ---

        // the user's bank account number and IBAN, encrypted
        StandInServer.registerSecure("fetchBankAccntNIBAN.action", (request, store) -> {
            JsonObject account = request.user.getAsJsonObject("bankAccount");
            if (account == null) {
                return Reply.error("RN", "No Record Found");
            }
            String key = fieldKey(request);
            JsonObject payload = new JsonObject();
            payload.addProperty("accountNumber", encrypt(text(account, "accountNumber"), key));
            payload.addProperty("iban", encrypt(text(account, "iban"), key));
            return Reply.ok(payload);
        });

        // --- saved credit and debit cards ---

        // loadFundsReqObj.cardReferenceNo, creditCardIndex: removes a saved card of the user
        StandInServer.registerSecure("deleteCard.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("loadFundsReqObj.cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            JsonArray saved = request.user.getAsJsonArray("savedCreditCards");
            String index = request.field("creditCardIndex");
            if (saved != null && index != null) {
                for (int i = 0; i < saved.size(); i++) {
                    if (index.trim().equals(saved.get(i).getAsJsonObject().get("creditCardIndex").getAsString())) {
                        saved.remove(i);
                        return Reply.of("00", "Card removed successfully", JsonNull.INSTANCE);
                    }
                }
            }
            return Reply.error("RN", "No Record Found");
        });

        // --- link a primary card as backup card ---

        // cardReferenceNo, termsAndConditionReqObj.tncLocationCode: the terms the user accepts
        StandInServer.registerSecure("fetchTermsAndConditionInfo.action", (request, store) -> {
            JsonObject terms = store.section("termsAndConditions").getAsJsonObject();
            String location = request.field("termsAndConditionReqObj.tncLocationCode");
            if (location != null) {
                terms.addProperty("tncLocCode", location);
            }
            return Reply.ok(terms);
        });

        // cardReferenceNo, termsAndConditionReqObj.userOptIn (Y), tncLocationCode, tncInstId
        StandInServer.registerSecure("submitTermsAndConditionInfo.action", (request, store) -> {
            if (!"Y".equalsIgnoreCase(request.field("termsAndConditionReqObj.userOptIn"))) {
                return Reply.error("VFD", "Please accept the terms and conditions.");
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("userOptIn", "Y");
            payload.addProperty("tncLocCode", request.field("termsAndConditionReqObj.tncLocationCode"));
            payload.addProperty("tncInstId", request.field("termsAndConditionReqObj.tncInstId"));
            return Reply.ok(payload);
        });

        // cardLinkUnlinkReqObj.cardReferenceNo (primary), cardLinkUnlinkReqObj.backupCardReferenceNo:
        // two different primary cards of the user; the backup card is recorded on the primary one
        StandInServer.registerSecure("linkPrimaryAsBackupCardV2.action", (request, store) -> {
            JsonObject primary = ownCard(request, store, request.field("cardLinkUnlinkReqObj.cardReferenceNo"));
            JsonObject backup = ownCard(request, store, request.field("cardLinkUnlinkReqObj.backupCardReferenceNo"));
            if (primary == null || backup == null || primary == backup) {
                return invalidCard();
            }
            JsonArray links = request.user.getAsJsonArray("backupCardLinks");
            if (links == null) {
                links = new JsonArray();
                request.user.add("backupCardLinks", links);
            }
            JsonObject link = new JsonObject();
            link.add("cardReferenceNo", primary.get("cardReferenceNo"));
            link.add("backupCardReferenceNo", backup.get("cardReferenceNo"));
            links.add(link);
            return Reply.ok(new JsonPrimitive("Card linked successfully"));
        });

        // --- contact us ---

        // mediaTileReqObj.tileId: the HTML of a media tile (phone numbers, postal address)
        StandInServer.register("fetchPublicMediaTileContent.action", (request, store) -> {
            JsonElement tile = store.section("mediaTiles").getAsJsonObject().get(String.valueOf(request.field("mediaTileReqObj.tileId")));
            if (tile == null) {
                return Reply.error("RN", "No Record Found");
            }
            JsonObject payload = new JsonObject();
            payload.add("mediaTileContent", tile);
            return Reply.ok(payload);
        });

        // before login the form carries the picked captcha items; a wrong pick gets IVV (the form
        // loads a new captcha)
        StandInServer.register("contactUsV2.action", (request, store) -> {
            if (!OnboardingEndpoints.captchaPicked(request.field("contactUsReqObj.userCaptchaItems"))) {
                return Reply.error("IVV", "The selected images are not correct.");
            }
            return contactUs(request, null);
        });
        StandInServer.registerSecure("secureContactUsV2.action", (request, store) -> contactUs(request, request.user));
    }

    /**
     * contactUsReqObj.* fields of the contact form: an email address and a message are required;
     * a logged-in user's message is filed under the user.
     */
    private static Reply contactUs(Request request, JsonObject user) {
        String email = request.field("contactUsReqObj.email");
        String message = request.field("contactUsReqObj.message");
        if (email == null || !EMAIL.matcher(email.trim()).matches() || message == null || message.trim().isEmpty()) {
            return Reply.error("VFD", "Please provide a valid email address and your message.");
        }
        JsonObject received = new JsonObject();
        for (Map.Entry<String, String> field : request.fields.entrySet()) {
            if (field.getKey().startsWith("contactUsReqObj.")) {
                received.addProperty(field.getKey().substring("contactUsReqObj.".length()), field.getValue());
            }
        }
        if (user != null) {
            received.add("userId", user.get("userId"));
            JsonArray messages = user.getAsJsonArray("contactMessages");
            if (messages == null) {
                messages = new JsonArray();
                user.add("contactMessages", messages);
            }
            messages.add(received);
        }
        CONTACT_MESSAGES.add(received);
        return Reply.ok(new JsonPrimitive("Your message has been sent. We will get back to you shortly."));
    }

    /**
     * Adds a card that a load by card asked to keep (loadBalanceReqObj.saveCardDetails Y) to the
     * user's saved credit and debit cards, under the next free index, masked to its last 4 digits.
     */
    static void saveCreditCard(JsonObject user, String number, String nickName, String network, String expMonth, String expYear) {
        JsonArray saved = user.getAsJsonArray("savedCreditCards");
        if (saved == null) {
            saved = new JsonArray();
            user.add("savedCreditCards", saved);
        }
        int index = 1;
        for (JsonElement element : saved) {
            index = Math.max(index, element.getAsJsonObject().get("creditCardIndex").getAsInt() + 1);
        }
        String masked = "*".repeat(number.length() - 4) + number.substring(number.length() - 4);
        JsonObject info = new JsonObject();
        info.addProperty("creditCardIndex", index);
        info.addProperty("maskedCreditCardNo", masked);
        info.addProperty("nickName", nickName);
        info.addProperty("network", network);
        info.addProperty("expiryDateString", expMonth == null || expYear == null ? null : expMonth + "/" + expYear.substring(expYear.length() - 2));
        JsonObject card = new JsonObject();
        card.addProperty("creditCardIndex", index);
        card.addProperty("creditCardNetwork", network);
        card.addProperty("maskedCardNo", masked);
        card.addProperty("creditCardSaveType", 1);
        card.add("creditCardInfo", info);
        saved.add(card);
    }

    /** The user's card with this reference number, or null. */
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

    private static Reply invalidCard() {
        return Reply.error("II", "Please update with valid card information");
    }

    /** The details the data file keeps for a card (under the user's "cardDetails"), never null. */
    private static JsonObject details(JsonObject user, JsonObject card) {
        JsonObject all = user.getAsJsonObject("cardDetails");
        JsonElement details = all == null ? null : all.get(text(card, "cardReferenceNo"));
        return details == null ? new JsonObject() : details.getAsJsonObject();
    }

    /** The user's transactions of this card, newest first (the data file keeps them so). */
    private static List<JsonObject> transactions(JsonObject user, JsonObject card) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray all = user.getAsJsonArray("transactions");
        if (all != null) {
            for (JsonElement element : all) {
                JsonObject trans = element.getAsJsonObject();
                if (text(card, "cardReferenceNo").equals(text(trans, "cardReferenceNo"))) {
                    list.add(trans);
                }
            }
        }
        return list;
    }

    private static String text(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    /**
     * The key the app decrypts data fields with after login (MCPMethods.onLoginResponse with the
     * face-lift framework version 4.0 of the config database, Methods.hashWithSecurityToken): the
     * first 16 hex characters, lower case, of SHA-256(reversed user id + the session token without
     * its first 3 and last 5 characters).
     */
    private static String fieldKey(Request request) throws GeneralSecurityException {
        String userId = new StringBuilder(text(request.user, "userId")).reverse().toString();
        String token = request.token.substring(3);
        String seed = userId + token.substring(0, token.length() - 5);
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            hex.append(String.format(Locale.ENGLISH, "%02x", b));
        }
        return hex.substring(0, 16);
    }

    /** AES/ECB/PKCS5Padding, Base64, as the app's EncryptionUtils reads it; null stays null. */
    private static String encrypt(String value, String key) throws GeneralSecurityException {
        if (value == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
    }
}
