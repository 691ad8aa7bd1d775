// Stand-in for the bank's backend server (see StandInServer): the endpoints of the card-manage jobs
// (change PIN, reveal PIN, send and reset PIN, block/unblock and reissue, access code, travel plans). They answer from the
// request and the store: the card PINs kept under the user's "cardPins", the travel plans under "travelPlans" (per card
// reference), the access codes under "cardAccessCodes" (seeded from "cardManage"), the fees under "cardManage" and "serviceFees", the
// reissue reasons, designs and shipping methods among the "miscLists" in the data file. Field names are those of the app's request maps and response classes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

import server.StandInServer.Reply;
import server.StandInServer.Request;

final class CardManageEndpoints {

    /** The form of appReqBean.effectiveDate / expiryDate that AddTravelPlan sends. */
    private static final String REQUEST_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss";

    /** The verification field (alias) asked before the access code is sent or a card is activated. */
    private static final String ACCESS_CODE_VERIFICATION_FIELD = "ssnLast4";

    private CardManageEndpoints() {
    }

    static void registerAll() {
        // --- change PIN (CurrentPin, SetNewPin) ---

        // cardReferenceNo, currentPin: checks the PIN the user typed against the card's PIN
        StandInServer.registerSecure("verifyCurrentPin.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            String currentPin = request.field("currentPin");
            if (currentPin == null || !currentPin.equals(pin(request.user, card))) {
                return Reply.error("IPN", "The PIN you entered is incorrect.");
            }
            return Reply.ok(JsonNull.INSTANCE);
        });

        // cardReferenceNo, oldPin, newPin: sets the new PIN when the old one matches
        StandInServer.registerSecure("updatePin.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            String oldPin = request.field("oldPin");
            String newPin = request.field("newPin");
            if (oldPin == null || !oldPin.equals(pin(request.user, card))) {
                return Reply.error("IPN", "The PIN you entered is incorrect.");
            }
            if (newPin == null || !newPin.matches("\\d{4,12}")) {
                return Reply.error("IVP", "Please enter a valid PIN.");
            }
            pins(request.user).addProperty(text(card, "cardReferenceNo"), newPin);
            return Reply.ok(JsonNull.INSTANCE);
        });

        // --- reveal PIN (RevealPin) ---

        // cardReferenceNo, audioRequired: the card's PIN (Base64, the form RevealPin falls back to)
        // and how long the app shows it
        StandInServer.registerSecure("revealCardPin.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            String pin = pin(request.user, card);
            if (pin == null) {
                return Reply.error("RN", "No Record Found");
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("pin", Base64.getEncoder().encodeToString(pin.getBytes(StandardCharsets.UTF_8)));
            payload.addProperty("pinDispTimeSecconds", "30");
            return Reply.ok(payload);
        });

        // --- block / unblock (BlockCardConfirmation) ---

        // blockUnblockCardRequest.cardReferenceNoList[i] with cardStatusList[i]: "I" blocks the
        // card, "B" makes it active again, each for the fee of its program (SET_CARD_STATUS, which
        // the confirmation shows); one answer entry a card (BlockUnblockCardResp)
        StandInServer.registerSecure("blockUnblockCardV2.action", (request, store) -> {
            JsonArray results = new JsonArray();
            for (int i = 0; request.field("blockUnblockCardRequest.cardReferenceNoList[" + i + "]") != null; i++) {
                String ref = request.field("blockUnblockCardRequest.cardReferenceNoList[" + i + "]");
                String status = request.field("blockUnblockCardRequest.cardStatusList[" + i + "]");
                JsonObject card = ownCard(request, store, ref);
                JsonObject result = new JsonObject();
                result.addProperty("cardReferenceNo", ref);
                if (card == null) {
                    result.addProperty("responseCode", "II");
                    result.addProperty("responseDesc", "Please update with valid card information");
                } else if (!"I".equals(status) && !"B".equals(status)) {
                    result.addProperty("responseCode", "IVS");
                    result.addProperty("responseDesc", "The card status is not valid.");
                } else if (!FundingEndpoints.debit(card, FundingEndpoints.fee(store, "SET_CARD_STATUS", text(card, "cardProgramId")))) {
                    result.addProperty("responseCode", "51");
                    result.addProperty("responseDesc", "Insufficient funds");
                } else {
                    card.addProperty("statusCode", status);
                    card.addProperty("cardStatusDesc", "I".equals(status) ? "Blocked" : "Active");
                    result.addProperty("maskCard", text(card, "maskedCardNo"));
                    result.addProperty("expiryDate", text(card, "expiryDate"));
                    result.addProperty("responseCode", "00");
                    result.addProperty("responseDesc", "I".equals(status) ? "The card is blocked." : "The card is active again.");
                }
                results.add(result);
            }
            if (results.size() == 0) {
                return invalidCard();
            }
            JsonObject payload = new JsonObject();
            payload.add("blockUnblockCardResponseList", results);
            return Reply.ok(payload);
        });

        // --- send PIN (SendPin) and reset PIN (UnlockPin) ---

        // cardReferenceNo: the PIN goes out to the card holder's phone; each one sent is kept under the
        // user's "pinsSent" (card reference, phone, time)
        StandInServer.registerSecure("sendCardPin.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            if (pin(request.user, card) == null) {
                return Reply.error("RN", "No Record Found");
            }
            if (!request.user.has("pinsSent")) {
                request.user.add("pinsSent", new JsonArray());
            }
            JsonObject sent = new JsonObject();
            sent.addProperty("cardReferenceNo", text(card, "cardReferenceNo"));
            sent.add("mobilePhone", request.user.getAsJsonObject("profile").get("mobilePhone"));
            sent.addProperty("sentAt", new SimpleDateFormat(REQUEST_DATE_TIME, Locale.US).format(new Date()));
            request.user.getAsJsonArray("pinsSent").add(sent);
            return Reply.ok(JsonNull.INSTANCE);
        });

        // cardReferenceNo: unlocks the PIN after too many wrong tries
        StandInServer.registerSecure("resetCardPin.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            card.addProperty("pinLocked", "N");
            return Reply.ok(JsonNull.INSTANCE);
        });

        // --- block and reissue (BlockReissueCard, ReissueCardConfirmation) ---

        // appReqBean.cardReferenceNo, appReqBean.taskId: what the user confirms before blocking
        // (BankIftEndpoints answers this action for its own task and hands m_BlockCard's here)
        StandInServer.registerSecure("sendConfirmationMsg.action", CardManageEndpoints::blockConfirmation);

        // serviceFeeBean.serviceId: the fee of the service by card program id (the data file's "serviceFees")
        StandInServer.registerSecure("fetchServiceFees.action", (request, store) -> {
            String serviceId = request.field("serviceFeeBean.serviceId");
            JsonElement fees = serviceId == null ? null : store.section("serviceFees").getAsJsonObject().get(serviceId);
            return fees == null ? Reply.error("RN", "No Record Found") : Reply.ok(fees);
        });

        // appReqBean.cardReferenceNo, shippingMethod, cardDesignId, reissueReasonId, reissueOption: the
        // card is closed and a new one (new reference and expiry, same program; a new number unless the
        // reason keeps it, keepCardNumber) takes its place, shipped by the method picked, its balance less
        // the fees the confirmation adds up (the reason's, the shipping's, the design's)
        StandInServer.registerSecure("reissueCardV2.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("appReqBean.cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            String reasonId = request.field("appReqBean.reissueReasonId");
            JsonObject reason = listEntry(miscList(store, "CardReissueReasons"), "reissueReasonId", reasonId);
            if (reason == null) {
                return Reply.error("IRR", "Please select a valid reissue reason.");
            }
            String shipping = request.field("appReqBean.shippingMethod");
            if (shipping != null && listEntry(miscList(store, "ReissueShippingMethodList"), "key", shipping) == null) {
                return Reply.error("ISM", "Please select a valid shipping method.");
            }
            JsonObject design = listEntry(miscList(store, "CardProgDesignList"), "cardDesignId", request.field("appReqBean.cardDesignId"));
            BigDecimal fee = amountOf(text(reason, "serviceFee"))
                    .add(shippingFee(store, shipping)).add(design == null ? BigDecimal.ZERO : amountOf(text(design, "serviceFee")));
            if (!FundingEndpoints.debit(card, fee)) {
                return Reply.error("51", "Insufficient funds");
            }
            JsonArray cards = store.cards(request.user);
            JsonObject newCard = card.deepCopy();
            String newRef = String.valueOf(Long.parseLong(text(card, "cardReferenceNo")) + 100 * cards.size());
            String last4 = newRef.substring(newRef.length() - 4);
            String expiry = new SimpleDateFormat("MM/yy", Locale.US).format(new Date(System.currentTimeMillis() + 4L * 365 * 24 * 3600 * 1000));
            newCard.addProperty("cardReferenceNo", newRef);
            newCard.addProperty("cardSerialNo", newRef.substring(newRef.length() - 6));
            if (!"Y".equals(text(reason, "keepCardNumber"))) {
                newCard.addProperty("maskedCardNo", "************" + last4);
                newCard.addProperty("fullMaskedCardNo", text(card, "fullMaskedCardNo").substring(0, 15) + last4);
            }
            if (shipping != null) {
                newCard.addProperty("shippingMethod", shipping);
            }
            newCard.addProperty("expiryDate", expiry);
            newCard.addProperty("statusCode", "B");
            newCard.addProperty("cardStatusDesc", "Active");
            newCard.addProperty("defaultCard", "N");
            if (request.field("appReqBean.cardDesignId") != null) {
                newCard.addProperty("cardDesign", request.field("appReqBean.cardDesignId"));
            }
            card.addProperty("statusCode", "C");
            card.addProperty("cardStatusDesc", "Closed");
            cards.add(newCard);
            JsonObject payload = new JsonObject();
            payload.addProperty("newCardRefNo", newRef);
            payload.addProperty("cardSrNo", text(newCard, "cardSerialNo"));
            payload.addProperty("newMaskedCardNumber", text(newCard, "maskedCardNo"));
            payload.addProperty("newExpiry", expiry);
            payload.addProperty("expiryDate", text(card, "expiryDate"));
            return Reply.ok(payload);
        });

        // --- card access code: change (AccessCode, AccessCodeNew) and send (AccessCodeSend) ---

        // cardReferenceNo, accessCode: checks the code the user typed against the card's code
        StandInServer.registerSecure("verifyAccessCode.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            String code = request.field("accessCode");
            if (code == null || !code.equals(text(accessCodes(request.user, store), text(card, "cardReferenceNo")))) {
                return Reply.error("IAC", "The access code you entered is incorrect.");
            }
            return Reply.ok(JsonNull.INSTANCE);
        });

        // cardReferenceNo, accessCode (the verified one), newAccessCode: sets the new code
        StandInServer.registerSecure("changeAccessCode.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            JsonObject codes = accessCodes(request.user, store);
            String ref = text(card, "cardReferenceNo");
            if (request.field("accessCode") == null || !request.field("accessCode").equals(text(codes, ref))) {
                return Reply.error("IAC", "The access code you entered is incorrect.");
            }
            String newCode = request.field("newAccessCode");
            if (newCode == null || !newCode.matches("\\d{4,8}")) {
                return Reply.error("IVA", "Please enter a valid access code.");
            }
            codes.addProperty(ref, newCode);
            return Reply.ok(JsonNull.INSTANCE);
        });

        // cardReferenceNo: the fields to verify before the code is sent: one group holding the last
        // four digits of the SSN among the stand-in's "securityVerificationFields"
        StandInServer.registerSecure("fetchAccessCodeVerificationParamsV2.action", (request, store) -> {
            if (ownCard(request, store, request.field("cardReferenceNo")) == null) {
                return invalidCard();
            }
            JsonObject payload = new JsonObject();
            payload.add("verificationFields", verificationGroups(store));
            return Reply.ok(payload);
        });

        // cardReferenceNo, sendAccessCodeChannel (0 e-mail, 1 phone), ssnLast4: sends the card's
        // access code once the field matches the user's "securityVerification"
        StandInServer.registerSecure("verifySendAccessCodeV2.action", (request, store) -> {
            if (ownCard(request, store, request.field("cardReferenceNo")) == null) {
                return invalidCard();
            }
            String channel = request.field("sendAccessCodeChannel");
            if (!"0".equals(channel) && !"1".equals(channel)) {
                return Reply.error("ICH", "Please select how to receive the access code.");
            }
            JsonObject expected = request.user.getAsJsonObject("securityVerification");
            String value = request.field(ACCESS_CODE_VERIFICATION_FIELD);
            if (expected == null || value == null || !value.trim().equals(text(expected, ACCESS_CODE_VERIFICATION_FIELD))) {
                return Reply.error("IVD", "The details you entered do not match our records.");
            }
            return Reply.ok(JsonNull.INSTANCE);
        });

        // --- activate a card before login, by its number or the card holder's phone (ActivateCardNumber,
        // ActivateCardUsingPhone, ActivateCardAccountVerification) ---

        // cardActivationRequestObject.CardNo or .mobileNo: the card not activated yet ("A") and the field
        // its holder confirms (the last four SSN digits); the PIN step where the card asks it ("setPin", four
        // digits), no captcha on the options; with
        // cardActivationRequestObject.screenId "UR" the card goes on to its registration
        StandInServer.register("loadCardData.action", (request, store) -> {
            JsonObject[] found = cardToActivate(store, request.field("cardActivationRequestObject.CardNo"),
                    request.field("cardActivationRequestObject.mobileNo"));
            if (found == null) {
                return Reply.error("ICN", "We could not find a card with these details.");
            }
            JsonObject card = found[1];
            if (!"A".equals(text(card, "statusCode")) && "".equals(text(found[0], "userId"))) {
                return Reply.ok(OnboardingEndpoints.cardAnswer(store, found[0], card));
            }
            if (!"A".equals(text(card, "statusCode"))) {
                return Reply.error("ALD", "This card is already activated.");
            }
            JsonObject payload = new JsonObject();
            // screenId "UR" (the separate user registration tasks): the card is registered with its user
            payload.addProperty("action", "UR".equals(request.field("cardActivationRequestObject.screenId")) ? "Registration" : "Activation");
            payload.addProperty("verificationOptsTech4ActReg", "2");
            payload.add("procOptVerFields", verificationGroups(store).get(0).getAsJsonObject().getAsJsonArray("procOptFieldList"));
            payload.addProperty("setPin", card.has("setPin") && card.get("setPin").getAsBoolean());
            payload.addProperty("showSetPin", false);
            payload.addProperty("shwCapOnActOpts", "N");
            payload.addProperty("cardReferenceNo", text(card, "cardReferenceNo"));
            payload.addProperty("maskedCardNo", text(card, "maskedCardNo"));
            payload.addProperty("fullMaskCardNo", text(card, "fullMaskedCardNo"));
            payload.addProperty("cardProgramName", text(card, "cardProgrameName"));
            return Reply.ok(payload);
        });

        // cardReferenceNo, cardActivationRequestObject.cardActivationBean.last4SSNDigit: activates the card
        // ("B") when the digits match its holder's "securityVerification"; a card that asks its PIN takes
        // cardActivationBean.pin (four digits, as confirmPin) into the holder's "cardPins"
        StandInServer.register("activateCardV3.action", (request, store) -> {
            String ref = request.field("cardReferenceNo");
            JsonObject owner = null;
            JsonObject card = null;
            for (JsonElement user : store.usersList()) {
                for (JsonElement each : store.cards(user.getAsJsonObject())) {
                    if (ref != null && ref.equals(text(each.getAsJsonObject(), "cardReferenceNo"))) {
                        owner = user.getAsJsonObject();
                        card = each.getAsJsonObject();
                    }
                }
            }
            if (card == null) {
                return invalidCard();
            }
            JsonObject expected = owner.getAsJsonObject("securityVerification");
            String value = request.field("cardActivationRequestObject.cardActivationBean.last4SSNDigit");
            if (expected == null || value == null || !value.trim().equals(text(expected, ACCESS_CODE_VERIFICATION_FIELD))) {
                return Reply.error("IVD", "The details you entered do not match our records.");
            }
            if (!"A".equals(text(card, "statusCode"))) {
                return Reply.error("ALD", "This card is already activated.");
            }
            String pin = request.field("cardActivationRequestObject.cardActivationBean.pin");
            if (card.has("setPin") && card.get("setPin").getAsBoolean()) {
                if (pin == null || !pin.matches("\\d{4}") || !pin.equals(request.field("cardActivationRequestObject.cardActivationBean.confirmPin"))) {
                    return Reply.error("IPN", "Please choose a four-digit PIN.");
                }
                pins(owner).addProperty(ref, pin);
            }
            card.addProperty("statusCode", "B");
            card.addProperty("cardStatusDesc", "Active");
            // a plain activation: no action for the app to go on with (registration, user creation)
            JsonObject payload = new JsonObject();
            payload.addProperty("cardReferenceNo", ref);
            return Reply.ok(payload);
        });

        // --- activate a card within the session (SecureActivateCard) ---

        // secureActivateCardReqObj.cardReferenceNo: what the card holder confirms to activate the card
        // (the last four SSN digits); no fee, captcha or PIN step
        StandInServer.registerSecure("loadSecureActivateCardParamsV2.action", (request, store) -> {
            if (ownCard(request, store, request.field("secureActivateCardReqObj.cardReferenceNo")) == null) {
                return invalidCard();
            }
            JsonObject payload = new JsonObject();
            payload.add("verificationFields", verificationGroups(store));
            payload.addProperty("showCapOnSecActCrd", "N");
            payload.addProperty("showSetPin", "false");
            payload.addProperty("isMembershipFeeApplicable", "N");
            return Reply.ok(payload);
        });

        // secureActivateCardReqObj.cardReferenceNo, ssnLast4: a card not activated yet ("A") becomes
        // active ("B") when the digits match the user's "securityVerification"
        StandInServer.registerSecure("activateSecureCardV2.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("secureActivateCardReqObj.cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            JsonObject expected = request.user.getAsJsonObject("securityVerification");
            String value = request.field(ACCESS_CODE_VERIFICATION_FIELD);
            if (expected == null || value == null || !value.trim().equals(text(expected, ACCESS_CODE_VERIFICATION_FIELD))) {
                return Reply.error("IVD", "The details you entered do not match our records.");
            }
            if (!"A".equals(text(card, "statusCode"))) {
                return Reply.error("ACA", "This card is already active.");
            }
            card.addProperty("statusCode", "B");
            card.addProperty("cardStatusDesc", "Active");
            JsonObject payload = new JsonObject();
            payload.addProperty("cardStatus", "Active");
            return Reply.ok(payload);
        });

        // --- upgrade the card's program (CardUpgSelectProgram, CardUpgReview) ---

        // cardReferenceNo: the programs the card can move to (the data file's upgradePrograms of the card's
        // program, all among the other products), whether the holder's details are asked again (KYC) and the
        // shipping methods of a new plastic; none for other programs
        StandInServer.registerSecure("fetchUpgradeData.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            JsonObject upgrade = upgradeOf(store, card);
            JsonObject programs = new JsonObject();
            if (upgrade != null) {
                for (JsonElement element : upgrade.getAsJsonArray("programs")) {
                    JsonObject program = element.getAsJsonObject().deepCopy();
                    program.addProperty("currencyCode", text(card, "currencyCode"));
                    program.addProperty("currencySymbol", text(card, "currencySymbol"));
                    program.addProperty("shwFraudParameters", "N");
                    program.addProperty("shwCardProgDesc", "N");
                    program.addProperty("shwCardProgDetail", "N");
                    programs.add(text(program, "cardProgramId"), program);
                }
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("KYCRequired", upgrade != null && upgrade.has("KYCRequired") && upgrade.get("KYCRequired").getAsBoolean());
            if (upgrade != null && upgrade.has("shippingMethods")) {
                payload.add("shippingMethods", upgrade.get("shippingMethods"));
            }
            payload.addProperty("showHighValuePorgrams", "N");
            payload.addProperty("showOtherPrograms", programs.size() > 0 ? "Y" : "N");
            payload.add("otherValuePrograms", programs);
            return Reply.ok(payload);
        });

        // cardReferenceNo, updateCardRequest.toCardPrgId: what the change to that program takes (its fees;
        // with KYC the groups of the holder's details, personal, identity and address, filled from the
        // holder's record "kyc"; whether a new plastic is offered or needed)
        StandInServer.registerSecure("fetchAdditionalData.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            JsonObject upgrade = upgradeOf(store, card);
            JsonObject program = upgradeProgram(upgrade, request.field("updateCardRequest.toCardPrgId"));
            if (program == null) {
                return Reply.error("IPG", "This card cannot move to the program you selected.");
            }
            boolean kyc = upgrade.has("KYCRequired") && upgrade.get("KYCRequired").getAsBoolean();
            JsonObject payload = new JsonObject();
            payload.addProperty("KYCRequired", kyc);
            payload.addProperty("changeProgramFee", text(upgrade, "changeProgramFee"));
            payload.addProperty("cardUpgradeFee", text(program, "cardUpgradeFee"));
            payload.addProperty("forceUpgradeCardFlow", "N");
            payload.addProperty("showPlasticOption", program.has("showPlasticOption") ? text(program, "showPlasticOption") : "N");
            payload.addProperty("plasticOptionDisabled", text(program, "plasticOptionDisabled"));
            if (kyc) {
                JsonObject holder = request.user.has("kyc") ? request.user.getAsJsonObject("kyc") : new JsonObject();
                JsonArray groups = cardManage(store).getAsJsonArray("upgradeKycGroups").deepCopy();
                for (JsonElement group : groups) {
                    for (JsonElement field : group.getAsJsonObject().getAsJsonArray("procOptFieldList")) {
                        String id = text(field.getAsJsonObject(), "procFieldId");
                        field.getAsJsonObject().addProperty("procGroupId", text(group.getAsJsonObject(), "procGroupId"));
                        field.getAsJsonObject().addProperty("fieldValue", holder.has(id) ? text(holder, id) : "");
                    }
                }
                payload.add("listProcOpts", groups);
            }
            return Reply.ok(payload);
        });

        // cardReferenceNo, updateCardRequest.toCardPrgId, updateCardRequest.termsAndConditionAccepted: the card
        // moves to the program; the answer gives the phone number the bank may call. With KYC the holder's
        // SSN (mblSocialSecurityNo) must end in the last four on record and the address is kept; with
        // generateNewPlastic a plastic of the program is shipped by one of its methods (shippingMethod) to
        // that address (shippingAddSameAsPri Y) or the one sent (mblShip...), and the answer describes the card
        StandInServer.registerSecure("upgradeCard.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            JsonObject program = upgradeProgram(upgradeOf(store, card), request.field("updateCardRequest.toCardPrgId"));
            if (program == null) {
                return Reply.error("IPG", "This card cannot move to the program you selected.");
            }
            if (!"Y".equals(request.field("updateCardRequest.termsAndConditionAccepted"))) {
                return Reply.error("TNC", "Please accept the terms and conditions.");
            }
            JsonObject upgrade = upgradeOf(store, card);
            String ssn = request.field("updateCardRequest.mblSocialSecurityNo");
            JsonObject verification = request.user.getAsJsonObject("securityVerification");
            if (upgrade.has("KYCRequired") && upgrade.get("KYCRequired").getAsBoolean() && (ssn == null || !ssn.matches("\\d{9}")
                    || verification == null || !ssn.endsWith(text(verification, "ssnLast4")))) {
                return Reply.error("KYC", "The identity details do not match our records.");
            }
            boolean plastic = "true".equals(request.field("updateCardRequest.generateNewPlastic"));
            String method = request.field("updateCardRequest.shippingMethod");
            if (plastic && (method == null || !upgrade.has("shippingMethods") || !upgrade.getAsJsonObject("shippingMethods").has(method))) {
                return Reply.error("ISM", "Please select a valid shipping method.");
            }
            // the review's fee: a new plastic's (cardUpgradeFee) and its shipping, else the change of program's
            BigDecimal fee = plastic ? amountOf(text(program, "cardUpgradeFee")).add(amountOf(text(upgrade.getAsJsonObject("shippingMethods").getAsJsonObject(method), "shippingMethodFee")))
                    : amountOf(text(upgrade, "changeProgramFee"));
            if (!FundingEndpoints.debit(card, fee)) {
                return Reply.error("51", "Insufficient funds");
            }
            card.addProperty("cardProgramId", text(program, "cardProgramId"));
            card.addProperty("cardProgrameName", text(program, "name"));
            if (request.field("updateCardRequest.mblAddressLine1") != null) {
                JsonObject kyc = new JsonObject();
                for (String name : new String[] {"mblFirstName", "mblLastName", "mblAddressLine1", "mblCity", "mblZipCode", "mblCountry"}) {
                    kyc.addProperty(name, request.field("updateCardRequest." + name));
                }
                request.user.add("kyc", kyc);
            }
            JsonObject payload = new JsonObject();
            JsonObject profile = request.user.getAsJsonObject("profile");
            payload.addProperty("phoneNo", profile == null ? null : text(profile, "mobilePhone"));
            if (plastic) {
                boolean same = "Y".equals(request.field("updateCardRequest.shippingAddSameAsPri"));
                JsonObject order = new JsonObject();
                order.addProperty("shippingMethod", method);
                order.addProperty("addressLine1", request.field(same ? "updateCardRequest.mblAddressLine1" : "updateCardRequest.mblShipAddressLine1"));
                card.add("plasticOrder", order);
                payload.addProperty("nameOnCard", text(card, "cardHolderName"));
                payload.addProperty("newMaskedCardNo", text(card, "maskedCardNo"));
                payload.addProperty("cardStatus", text(card, "statusCode"));
                payload.addProperty("cardStatusAbrv", text(card, "cardStatusDesc"));
                payload.addProperty("cardBalance", text(card, "availableBalance"));
            }
            return Reply.ok(payload);
        });

        // --- order a plastic card (OrderPlasticCard, OrderPlasticCardReview) ---

        // cardReferenceNo: the program's settings for ordering a plastic card: the card holder's own
        // address and the default shipping method, neither editable here, and the card fee
        StandInServer.registerSecure("fetchOrderPlasticCardConfigs.action", (request, store) -> {
            if (ownCard(request, store, request.field("cardReferenceNo")) == null) {
                return invalidCard();
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("edtShpAdrs4OrdrPlstc", "N");
            payload.addProperty("makShpMthdSlctbl4OPC", "N");
            payload.addProperty("orderPlasticCardServiceFee", text(cardManage(store), "plasticCardFee"));
            payload.addProperty("defaultShippingMethod", text(miscList(store, "ReissueShippingMethodList").get(0).getAsJsonObject(), "key"));
            payload.addProperty("isCIPKYCCleared", "Y");
            return Reply.ok(payload);
        });

        // orderPlasticCardReqObj.cardReferenceNo: the shipping methods (the data file's reissue shipping methods)
        StandInServer.registerSecure("fetchShippingMethodList.action", (request, store) ->
                ownCard(request, store, request.field("orderPlasticCardReqObj.cardReferenceNo")) == null ? invalidCard()
                        : Reply.ok(miscList(store, "ReissueShippingMethodList").deepCopy()));

        // cardReferenceNo: the card's design (the one it was reissued with, else the first of the
        // program's CardProgDesignList) with its picture (a plain one: the stand-in keeps no card art)
        StandInServer.registerSecure("fetchCardDefaultDesignDetails.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            JsonArray designs = miscList(store, "CardProgDesignList");
            JsonObject design = listEntry(designs, "cardDesignId", text(card, "cardDesign"));
            design = (design != null ? design : designs.get(0).getAsJsonObject()).deepCopy();
            design.add("cardDesignImage", OnboardingEndpoints.bytes(DisputeEndpoints.picture()));
            JsonObject payload = new JsonObject();
            payload.add("defaultCardDesign", design);
            return Reply.ok(payload);
        });

        // cardReferenceNo, usePrimaryAddress, orderPlasticCardReqObj.shippingMethod: orders the card's plastic
        // once, for the card fee and the shipping's; a second order while one is on its way is refused
        StandInServer.registerSecure("processOrderPlasticCardV2.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            if ("Y".equals(text(card, "plasticOrdered"))) {
                return Reply.error("POA", "A plastic card is already on its way for this card.");
            }
            if (!FundingEndpoints.debit(card, amountOf(text(cardManage(store), "plasticCardFee")).add(shippingFee(store, request.field("orderPlasticCardReqObj.shippingMethod"))))) {
                return Reply.error("51", "Insufficient funds");
            }
            card.addProperty("plasticOrdered", "Y");
            JsonObject payload = new JsonObject();
            payload.addProperty("nameOnCard", text(card, "cardHolderName"));
            payload.addProperty("halfMaskCardNo", text(card, "maskedCardNo"));
            payload.addProperty("fullMaskCardNo", text(card, "fullMaskedCardNo"));
            payload.addProperty("cardBalance", text(card, "availableBalance"));
            return Reply.ok(payload);
        });

        // --- travel plans (TravelPlans, AddTravelPlan, ReviewTravelPlan) ---

        // cardReferenceNo: the card's plans in force and the completed ones (TravelPlansResponse)
        StandInServer.registerSecure("fetchTravelRestrictions.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            JsonArray current = new JsonArray();
            JsonArray history = new JsonArray();
            for (JsonElement element : plans(request.user, card)) {
                JsonObject plan = element.getAsJsonObject();
                (plan.has("completed") && plan.get("completed").getAsBoolean() ? history : current).add(planModel(plan));
            }
            JsonObject payload = new JsonObject();
            payload.add("travelPlanList", current);
            payload.add("travelPlanHistoryList", history);
            payload.addProperty("showTab", "Y");
            payload.addProperty("showAlertRecipients", "N");
            payload.addProperty("showCopytoSupp", "N");
            payload.addProperty("blockIntlTransactions", false);
            return Reply.ok(payload);
        });

        // cardReferenceNo, appReqBean.locIds, appReqBean.effectiveDate/expiryDate, appReqBean.cardReceiptOpts,
        // appReqBean.cardNotifyViaSms/Email: a new plan on the card
        StandInServer.registerSecure("addTravelPlan.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            JsonObject plan = new JsonObject();
            Reply invalid = fillPlan(request, plan);
            if (invalid != null) {
                return invalid;
            }
            JsonArray plans = plans(request.user, card);
            int next = 1;
            for (JsonElement element : plans) {
                next = Math.max(next, Integer.parseInt(text(element.getAsJsonObject(), "adsId")) + 1);
            }
            plan.addProperty("adsId", String.valueOf(next));
            plans.add(plan);
            return Reply.ok("Travel plan added.");
        });

        // the add fields plus appReqBean.adsId: changes a plan in force
        StandInServer.registerSecure("editTravelPlan.action", (request, store) -> {
            JsonObject plan = ownPlan(request, store);
            if (plan == null) {
                return noPlan();
            }
            JsonObject changed = plan.deepCopy();
            Reply invalid = fillPlan(request, changed);
            if (invalid != null) {
                return invalid;
            }
            for (String key : changed.keySet()) {
                plan.add(key, changed.get(key));
            }
            return Reply.ok("Travel plan updated.");
        });

        // cardReferenceNo, appReqBean.adsId
        StandInServer.registerSecure("deleteTravelPlan.action", (request, store) -> {
            JsonObject plan = ownPlan(request, store);
            if (plan == null) {
                return noPlan();
            }
            plans(request.user, ownCard(request, store, request.field("cardReferenceNo"))).remove(plan);
            return Reply.ok("Travel plan deleted.");
        });

        // cardReferenceNo, appReqBean.adsId: the plan ends now and moves to the history
        StandInServer.registerSecure("completeTravelPlan.action", (request, store) -> {
            JsonObject plan = ownPlan(request, store);
            if (plan == null) {
                return noPlan();
            }
            plan.addProperty("completed", true);
            return Reply.ok("Travel plan completed.");
        });
    }

    /** Takes the plan fields of an add/edit request into plan; an error reply when they don't make a plan. */
    private static Reply fillPlan(Request request, JsonObject plan) {
        String locIds = request.field("appReqBean.locIds");
        if (locIds != null) {
            JsonArray list = new JsonArray();
            for (String id : locIds.split(",")) {
                if (!id.trim().isEmpty()) {
                    list.add(id.trim());
                }
            }
            plan.add("locIdList", list);
        }
        for (String name : new String[]{"effectiveDate", "expiryDate", "cardReceiptOpts", "cardNotifyViaSms", "cardNotifyViaEmail"}) {
            String value = request.field("appReqBean." + name);
            if (value != null) {
                plan.addProperty(name, value);
            }
        }
        Date start = parse(text(plan, "effectiveDate"));
        Date end = parse(text(plan, "expiryDate"));
        if (!plan.has("locIdList") || plan.getAsJsonArray("locIdList").size() == 0) {
            return Reply.error("IVC", "Please select at least one country.");
        }
        if (start == null || end == null || !end.after(start)) {
            return Reply.error("IVD", "The end date must be after the start date.");
        }
        return null;
    }

    /** A stored plan as the app's TravelPlansModel (planInfo with separate dates and times). */
    private static JsonObject planModel(JsonObject plan) {
        boolean completed = plan.has("completed") && plan.get("completed").getAsBoolean();
        Date start = parse(text(plan, "effectiveDate"));
        Date end = parse(text(plan, "expiryDate"));
        SimpleDateFormat date = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat dateShow = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
        SimpleDateFormat timeShow = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        JsonObject info = new JsonObject();
        info.add("adsId", plan.get("adsId"));
        info.add("locIdList", plan.get("locIdList"));
        info.addProperty("effectiveDate", date.format(start));
        info.addProperty("effectiveTime", time.format(start));
        info.addProperty("expiryDate", date.format(end));
        info.addProperty("expiryTime", time.format(end));
        info.addProperty("isAdsExpired", completed ? "Y" : "N");
        for (String name : new String[]{"cardReceiptOpts", "cardNotifyViaSms", "cardNotifyViaEmail"}) {
            if (plan.has(name)) {
                info.add(name, plan.get(name));
            }
        }
        JsonObject model = new JsonObject();
        model.add("planInfo", info);
        model.addProperty("effectiveDateShow", dateShow.format(start));
        model.addProperty("effectiveTimeToShow", timeShow.format(start));
        model.addProperty("expiryDateShow", dateShow.format(end));
        model.addProperty("expiryTimeToShow", timeShow.format(end));
        model.addProperty("adminDefined", "N");
        model.addProperty("showEditButton", completed ? "N" : "Y");
        model.addProperty("showCompleteButton", completed ? "N" : "Y");
        model.addProperty("showDeleteButton", completed ? "N" : "Y");
        return model;
    }

    private static Date parse(String value) {
        if (value == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(REQUEST_DATE_TIME, Locale.ENGLISH).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    private static JsonObject ownPlan(Request request, Store store) {
        JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
        String adsId = request.field("appReqBean.adsId");
        if (card == null || adsId == null) {
            return null;
        }
        for (JsonElement element : plans(request.user, card)) {
            JsonObject plan = element.getAsJsonObject();
            if (adsId.trim().equals(text(plan, "adsId")) && !(plan.has("completed") && plan.get("completed").getAsBoolean())) {
                return plan;
            }
        }
        return null;
    }

    /** The card's stored travel plans (created empty on first use). */
    private static JsonArray plans(JsonObject user, JsonObject card) {
        if (!user.has("travelPlans")) {
            user.add("travelPlans", new JsonObject());
        }
        JsonObject all = user.getAsJsonObject("travelPlans");
        String ref = text(card, "cardReferenceNo");
        if (!all.has(ref)) {
            all.add(ref, new JsonArray());
        }
        return all.getAsJsonArray(ref);
    }

    private static JsonObject cardManage(Store store) {
        return store.section("cardManage").getAsJsonObject();
    }

    /** The user's card access codes (seeded from the data file on first use). */
    private static JsonObject accessCodes(JsonObject user, Store store) {
        if (!user.has("cardAccessCodes")) {
            user.add("cardAccessCodes", cardManage(store).getAsJsonObject("accessCodes").deepCopy());
        }
        return user.getAsJsonObject("cardAccessCodes");
    }

    private static JsonArray miscList(Store store, String name) {
        return store.section("miscLists").getAsJsonObject().getAsJsonArray(name);
    }

    /** The fee of a shipping method among the data file's reissue shipping methods (none: 0). */
    private static BigDecimal shippingFee(Store store, String key) {
        JsonObject method = listEntry(miscList(store, "ReissueShippingMethodList"), "key", key);
        return method == null ? BigDecimal.ZERO : amountOf(text(method.getAsJsonObject("extras"), "fixRate"));
    }

    /** An amount of the data file (a fee it does not give is 0). */
    private static BigDecimal amountOf(String value) {
        return value == null ? BigDecimal.ZERO : new BigDecimal(value);
    }

    private static JsonObject listEntry(JsonArray list, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement element : list) {
            if (value.equals(text(element.getAsJsonObject(), field))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject pins(JsonObject user) {
        if (!user.has("cardPins")) {
            user.add("cardPins", new JsonObject());
        }
        return user.getAsJsonObject("cardPins");
    }

    private static String pin(JsonObject user, JsonObject card) {
        return text(pins(user), text(card, "cardReferenceNo"));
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

    /** The data file's upgrade of the card's program (its fee and the programs offered), or null. */
    private static JsonObject upgradeOf(Store store, JsonObject card) {
        JsonObject all = cardManage(store).getAsJsonObject("upgradePrograms");
        String program = text(card, "cardProgramId");
        return all == null || program == null || !all.has(program) ? null : all.getAsJsonObject(program);
    }

    /** The program of the upgrade with that id, or null. */
    private static JsonObject upgradeProgram(JsonObject upgrade, String cardProgramId) {
        if (upgrade == null || cardProgramId == null) {
            return null;
        }
        for (JsonElement element : upgrade.getAsJsonArray("programs")) {
            if (cardProgramId.trim().equals(text(element.getAsJsonObject(), "cardProgramId"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static Reply invalidCard() {
        return Reply.error("II", "Please update with valid card information");
    }

    private static Reply noPlan() {
        return Reply.error("RN", "No Record Found");
    }

    /** sendConfirmationMsg.action for m_BlockCard: the confirmation bean of the block row. */
    static Reply blockConfirmation(Request request, Store store) {
        if (ownCard(request, store, request.field("appReqBean.cardReferenceNo")) == null) {
            return invalidCard();
        }
        JsonObject bean = cardManage(store).getAsJsonObject("blockConfirmation").deepCopy();
        JsonObject payload = new JsonObject();
        payload.add("confirmationMsgBean", bean);
        payload.addProperty("confirmationMsg", text(bean, "confirmationTitle"));
        return Reply.ok(payload);
    }

    /** {user, card} of the card with the number, or else the first card not activated yet of the user with the phone; null if none. */
    private static JsonObject[] cardToActivate(Store store, String cardNo, String mobileNo) {
        for (JsonElement user : store.usersList()) {
            JsonObject profile = user.getAsJsonObject().getAsJsonObject("profile");
            boolean phoneMatches = mobileNo != null && profile != null && mobileNo.replaceAll("\\D", "").equals(text(profile, "mobilePhone"));
            for (JsonElement card : store.cards(user.getAsJsonObject())) {
                JsonObject each = card.getAsJsonObject();
                if (cardNo != null ? cardNo.replaceAll("\\D", "").equals(text(each, "cardNumber"))
                        : phoneMatches && "A".equals(text(each, "statusCode"))) {
                    return new JsonObject[] {user.getAsJsonObject(), each};
                }
            }
        }
        return null;
    }

    /** One group (procGroupId 1) holding the verification field (last four SSN digits) of the stand-in's "securityVerificationFields". */
    private static JsonArray verificationGroups(Store store) {
        JsonArray fields = new JsonArray();
        for (JsonElement field : store.section("securityVerificationFields").getAsJsonArray()) {
            if (ACCESS_CODE_VERIFICATION_FIELD.equals(text(field.getAsJsonObject(), "procFieldAlias"))) {
                fields.add(field.deepCopy());
            }
        }
        JsonObject group = new JsonObject();
        group.addProperty("procGroupId", "1");
        group.add("procOptFieldList", fields);
        JsonArray groups = new JsonArray();
        groups.add(group);
        return groups;
    }

    private static String text(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
