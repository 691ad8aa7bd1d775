// Stand-in for the bank's backend server (see StandInServer): the endpoints of the sign-up,
// recovery and security jobs (forgot password, forgot user id, activation of an online user,
// user-id availability, change and forced change of the password, security questions, security
// verification (which keeps the card's mobile number and e-mail sent with it), concurrent
// sessions, trusted devices, biometric (touch id) login). They answer
// from the request and the store: the user's password, mobile phone, "pendingActivation",
// "secretAnswers", "securityVerification", "trustedDevices" and "touchIdToken" kept on the user;
// the questions under "secretQuestions" (and how many pairs the form asks for under
// "secretQuestionCount"), the fields of the security verification under
// "securityVerificationFields" and the verification code the stand-in "sends" under
// "verification". Field names are those of the app's response classes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.util.concurrent.ConcurrentHashMap;

import server.StandInServer.Reply;
import server.StandInServer.Request;

final class OnboardingEndpoints {

    /** externalCodeId -> userId of the codes handed out and not used yet. */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    /** session (the request's token, or the JSESSIONID loadActivateUser hands out) -> the user id it activates (the flow's next calls carry none). */
    private static final Map<String, String> ACTIVATING = new ConcurrentHashMap<>();

    /** externalId -> the channel (EMAIL / SMS) a flow's verification code was sent by. */
    private static final Map<String, String> SENT = new ConcurrentHashMap<>();

    /** encCaptchaVerId -> the sorted ids of the captcha items the user must pick. */
    private static final Map<String, String> CAPTCHAS = new ConcurrentHashMap<>();

    private OnboardingEndpoints() {
    }

    /**
     * Whether the picked captcha items (comma-separated ids) are those that an issued captcha asks
     * for; that captcha is then used up. For forms that send the pick without its encCaptchaVerId.
     */
    static boolean captchaPicked(String picked) {
        if (picked == null) {
            return false;
        }
        String sorted = String.join(",", new TreeSet<>(Arrays.asList(picked.split(","))));
        return CAPTCHAS.values().remove(sorted);
    }

    static void registerAll() {
        // --- forgot password (the V2 names are the flow option two of the same calls) ---

        // userId: the channels the code can go to (the app asks for one when there are two)
        StandInServer.Endpoint userVerification = (request, store) -> {
            JsonObject user = store.user(request.field("userId"));
            if (user == null) {
                return Reply.error("IVU", "Invalid User ID.");
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("userId", user.get("userId").getAsString());
            payload.addProperty("emailAddress", maskEmail(profile(user, "email")));
            payload.addProperty("mobilePhone", maskPhone(profile(user, "mobilePhone")));
            JsonArray channels = new JsonArray();
            channels.add(channel("E"));
            if (profile(user, "mobilePhone") != null) {
                channels.add(channel("S"));
            }
            payload.add("channelsList", channels);
            return Reply.ok(payload);
        };
        StandInServer.register("forgotPasswordUserVerification.action", userVerification);
        StandInServer.register("forgotPasswordUserVerificationV2.action", userVerification);

        // userId + isEmail / isSMS: a new code for the user; its id goes back, the code itself
        // is the one of the data file (what the user would read in the mail or SMS)
        StandInServer.Endpoint generateCode = (request, store) -> {
            JsonObject user = store.user(request.field("userId"));
            if (user == null) {
                return Reply.error("IVU", "Invalid User ID.");
            }
            String codeId = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            CODES.put(codeId, user.get("userId").getAsString());
            JsonObject payload = new JsonObject();
            payload.addProperty("externalCodeId", codeId);
            if ("true".equals(request.field("isEmail"))) {
                payload.addProperty("maskedEmailId", maskEmail(profile(user, "email")));
            } else {
                payload.addProperty("maskedMobileNo", maskPhone(profile(user, "mobilePhone")));
            }
            payload.addProperty("verCodeLength", code(store).length());
            payload.addProperty("expiryInMins", verification(store).get("expiryInMins").getAsString());
            return Reply.ok(payload);
        };
        StandInServer.register("forgotPassword.action", generateCode);
        StandInServer.register("forgotPasswordV2.action", generateCode);

        // externalCode + externalCodeId
        StandInServer.Endpoint verifyCode = (request, store) -> {
            if (codeUser(request, store) == null) {
                return wrongCode();
            }
            return Reply.of("00", "Success", JsonNull.INSTANCE);
        };
        StandInServer.register("codeVerification.action", verifyCode);
        StandInServer.register("codeVerificationV2.action", verifyCode);

        // userPassword + confirmUserPassword with the verified code: the user's new password
        StandInServer.register("publicChangePassword.action", (request, store) -> {
            JsonObject user = codeUser(request, store);
            if (user == null) {
                return wrongCode();
            }
            Reply mismatch = checkNewPassword(request, store);
            if (mismatch != null) {
                return mismatch;
            }
            user.addProperty("password", request.field("userPassword"));
            CODES.remove(request.field("externalCodeId"));
            return Reply.of("00", "Your password has been changed.", JsonNull.INSTANCE);
        });

        // --- user id availability (set-up of online account information) ---
        StandInServer.Endpoint availability = (request, store) -> {
            String userId = request.field("userBean.userId") != null ? request.field("userBean.userId") : request.field("userId");
            if (userId == null || userId.trim().isEmpty()) {
                return Reply.error("IVU", "Please enter a User ID.");
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("userAvailable", store.user(userId) == null);
            payload.addProperty("showCaptcha", "N");
            return Reply.ok(payload);
        };
        StandInServer.register("checkUserIdAvailable.action", availability);
        StandInServer.register("checkUserAvailability.action", availability);

        // --- register a card and set up its online account (a card holder without an online user:
        // userId "" in the store; loadCardData hands such a card to cardAnswer) ---

        // cardReferenceNo and the holder's last four SSN digits: the holder is verified
        // ("holderVerified" on the card), then the app sets up the online user (UserCreation)
        StandInServer.register("cardverification.action", (request, store) -> {
            JsonObject[] found = holderWithoutUser(store, request.field("cardReferenceNo"));
            if (found == null) {
                return Reply.error("ICN", "We could not find a card with these details.");
            }
            JsonObject expected = found[0].getAsJsonObject("securityVerification");
            String ssn = request.field("cardActivationRequestObject.cardActivationBean.last4SSNDigit");
            if (expected == null || ssn == null || !ssn.trim().equals(text(expected, "ssnLast4"))) {
                return Reply.error("IVD", "The details you entered do not match our records.");
            }
            found[1].addProperty("holderVerified", true);
            return Reply.ok(cardAnswer(store, found[0], found[1]));
        });

        // cardReferenceNo of a verified holder without an online user, userBean.userId (free, four
        // or more letters, digits, '_' or '.'), userBean.password and userBean.email: the holder
        // becomes the online user; no login follows (no payload), the app shows its success screen
        StandInServer.register("userregistration.action", (request, store) -> {
            JsonObject[] found = holderWithoutUser(store, request.field("cardReferenceNo"));
            if (found == null || !found[1].has("holderVerified") || !found[1].get("holderVerified").getAsBoolean()) {
                return Reply.error("ICN", "We could not find a card with these details.");
            }
            String userId = request.field("userBean.userId");
            if (userId == null || !userId.matches("[A-Za-z0-9_.]{4,}")) {
                return Reply.error("IVU", "Please enter a valid User ID.");
            }
            if (store.user(userId) != null) {
                return Reply.error("UNA", "The User ID " + userId + " is not available.");
            }
            String password = request.field("userBean.password");
            if (!given(password)) {
                return Reply.error("IVP", "Please enter a password.");
            }
            found[0].addProperty("userId", userId);
            found[0].addProperty("password", password);
            if (given(request.field("userBean.email"))) {
                found[0].getAsJsonObject("profile").addProperty("email", request.field("userBean.email"));
            }
            return Reply.of("00", "Your online account is set up.", JsonNull.INSTANCE);
        });

        // --- a verification code for the verification fields of a flow (externalId of the flow,
        // prefferedChannelOpt with mobileNo / emailAddress): the code of the data file is "sent" (the
        // channel kept by externalId for the extra authentication that checks it) ---
        StandInServer.Endpoint flowCode = (request, store) -> {
            if (request.field("externalId") == null) {
                return Reply.error("IVD", "The verification code could not be sent.");
            }
            SENT.put(request.field("externalId"), String.valueOf(request.field("prefferedChannelOpt")));
            return Reply.of("00", "A verification code has been sent.", JsonNull.INSTANCE);
        };
        StandInServer.register("generatePublicVerificationCode.action", flowCode);
        StandInServer.registerSecure("generateVerificationCodeV2.action", flowCode);

        // --- forgot user id: the card number (its first and last four digits) or the mobile phone
        // number finds the user; channelInfo O lets the user choose email or SMS ---
        StandInServer.register("fetchVerifyForgetUserIdData.action", (request, store) -> {
            JsonObject user = userOfCardOrPhone(request, store);
            if (user == null) {
                return Reply.error("VFD", "The details you entered do not match our records.");
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("channelInfo", profile(user, "mobilePhone") != null ? "O" : "E");
            return Reply.ok(payload);
        });

        // channelId (EMAIL, or SMS for a user with a mobile phone) with the same card number / phone
        // number: the user id is sent there, which the user keeps a record of ("userIdSent")
        StandInServer.register("verifyForgetUserIdV2.action", (request, store) -> {
            JsonObject user = userOfCardOrPhone(request, store);
            if (user == null) {
                return Reply.error("VFD", "The details you entered do not match our records.");
            }
            String channel = request.field("channelId");
            String sentTo = "EMAIL".equals(channel) ? profile(user, "email") : "SMS".equals(channel) ? profile(user, "mobilePhone") : null;
            if (sentTo == null) {
                return Reply.error("IVC", "Please select how to receive your User ID.");
            }
            JsonObject sent = new JsonObject();
            sent.addProperty("channelId", channel);
            sent.addProperty("sentTo", sentTo);
            user.add("userIdSent", sent);
            return Reply.of("00", "Your User ID has been sent.", JsonNull.INSTANCE);
        });

        // --- activate an online user: a user whose "pendingActivation" is true sets a password ---

        // appReqBean.taskId: a picture captcha (activate user, register card, set up account):
        // two rows of four small pictures (the widget takes one pick a row), one circle a row among
        // squares (the app tints them alike, the shape tells them apart); the circles are to be
        // picked. The ids to pick are kept under the encCaptchaVerId that goes back with the pick
        StandInServer.register("loadCaptchaDetails.action", (request, store) -> {
            String verId = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            JsonArray items = new JsonArray();
            TreeSet<String> circles = new TreeSet<>();
            for (int i = 0; i < 8; i++) {
                String id = verId.substring(i, i + 4) + i;
                boolean circle = i % 4 == Character.digit(verId.charAt(i / 4), 16) % 4;
                if (circle) {
                    circles.add(id);
                }
                JsonObject item = new JsonObject();
                item.addProperty("captchaId", id);
                item.addProperty("position", i);
                item.add("captchaItemImage", bytes(shape(circle)));
                items.add(item);
            }
            CAPTCHAS.put(verId, String.join(",", circles));
            JsonObject payload = new JsonObject();
            payload.add("captchaItems", items);
            payload.addProperty("encCaptchaVerId", verId);
            payload.addProperty("message", "Select the circle in each row");
            // user-id availability checks go without the captcha for three tries; other tasks show it at once
            payload.addProperty("wrongTriesLeft", "m_UserAvailability".equals(request.field("appReqBean.taskId")) ? 3 : 0);
            return Reply.ok(payload);
        });

        // userId: the user to activate (with the captcha pick: userCaptchaItems, encCaptchaVerId), kept
        // for the request's session (its token, or else the session id the answer hands out as a cookie)
        StandInServer.register("loadActivateUser.action", (request, store) -> {
            String verId = request.field("encCaptchaVerId");
            if (verId != null) {
                String expected = CAPTCHAS.remove(verId);
                String picked = request.field("userCaptchaItems");
                if (expected == null || picked == null
                        || !expected.equals(String.join(",", new TreeSet<>(Arrays.asList(picked.split(",")))))) {
                    return Reply.error("ICP", "The selected images are not correct.");
                }
            }
            JsonObject user = store.user(request.field("userId"));
            if (user == null || !user.has("pendingActivation") || !user.get("pendingActivation").getAsBoolean()) {
                return Reply.error("IVU", "This user cannot be activated.");
            }
            String session = request.token != null ? request.token : UUID.randomUUID().toString().replace("-", "");
            ACTIVATING.put(session, user.get("userId").getAsString());
            JsonObject payload = new JsonObject();
            payload.addProperty("response", user.get("userId").getAsString());
            Reply reply = Reply.ok(payload);
            return request.token != null ? reply : reply.header("Set-Cookie", "JSESSIONID=" + session + "; Path=/; Secure; HttpOnly");
        });

        // the user that the session's loadActivateUser named
        StandInServer.register("loadActivateUserSuccess.action", (request, store) -> {
            String activating = request.token == null ? null : ACTIVATING.get(request.token);
            if (activating == null) {
                return Reply.error("IVU", "This user cannot be activated.");
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("response", activating);
            return Reply.ok(payload);
        });

        // userPassword + userConfirmPassword (and the code, when one was sent) for userId, or
        // without one (the app sends it empty) for the user that the session's loadActivateUser named
        StandInServer.register("activateUser.action", (request, store) -> {
            JsonObject user = store.user(given(request.field("userId")) ? request.field("userId") : request.token == null ? null : ACTIVATING.get(request.token));
            if (user == null || !user.has("pendingActivation") || !user.get("pendingActivation").getAsBoolean()) {
                return Reply.error("IVU", "This user cannot be activated.");
            }
            if (given(request.field("externalCodeId")) && codeUser(request, store) != user) {
                return wrongCode();
            }
            String password = request.field("userPassword");
            if (password == null || password.isEmpty()) {
                return Reply.error("IVP", "Please enter a new password.");
            }
            if (!password.equals(request.field("userConfirmPassword"))) {
                return Reply.error("PNM", "Passwords do not match.");
            }
            user.addProperty("password", password);
            user.addProperty("pendingActivation", false);
            if (request.token != null) {
                ACTIVATING.remove(request.token);
            }
            return Reply.ok("Your user has been activated.");
        });

        // --- change password (profile) and the forced change after login ---

        // oldPassword + userPassword + confirmUserPassword
        StandInServer.registerSecure("changePassword.action", (request, store) -> {
            if (!request.user.get("password").getAsString().equals(request.field("oldPassword"))) {
                return Reply.error("IVP", "Current password is incorrect.");
            }
            Reply mismatch = checkNewPassword(request, store);
            if (mismatch != null) {
                return mismatch;
            }
            request.user.addProperty("password", request.field("userPassword"));
            return Reply.of("00", "Your password has been changed.", JsonNull.INSTANCE);
        });

        // userPassword + confirmUserPassword; loginRequired N keeps the session
        StandInServer.registerSecure("forceChangePassword.action", (request, store) -> {
            Reply mismatch = checkNewPassword(request, store);
            if (mismatch != null) {
                return mismatch;
            }
            request.user.addProperty("password", request.field("userPassword"));
            request.user.getAsJsonObject("profile").addProperty("isPwdChanged", "N");
            JsonObject payload = new JsonObject();
            payload.addProperty("loginRequired", "N");
            return Reply.ok(payload);
        });

        // --- security questions ---

        // the questions to choose from, the user's saved answers (none the first time) and how many
        // pairs the form asks for
        StandInServer.registerSecure("getSecretQuestions.action", (request, store) -> {
            JsonObject payload = new JsonObject();
            payload.add("questionsList", store.section("secretQuestions"));
            JsonElement answers = request.user.get("secretAnswers");
            payload.add("answersList", answers == null ? new JsonArray() : answers.deepCopy());
            payload.addProperty("defLimit", store.section("secretQuestionCount").getAsString());
            return Reply.ok(payload);
        });

        // the form's pairs questionId1/answer1, questionId2/answer2 ... (the request fields its
        // dynamic rows name): saved on the user; every pair must have a known question
        StandInServer.registerSecure("addSecretQuestions.action", (request, store) -> {
            JsonArray questions = store.section("secretQuestions").getAsJsonArray();
            JsonArray answers = new JsonArray();
            for (int n = 1; request.field("questionId" + n) != null; n++) {
                JsonObject question = null;
                for (JsonElement element : questions) {
                    if (element.getAsJsonObject().get("questionId").getAsString().equals(request.field("questionId" + n))) {
                        question = element.getAsJsonObject();
                    }
                }
                String answer = request.field("answer" + n);
                if (question == null || answer == null || answer.trim().isEmpty()) {
                    return Reply.error("IVA", "Please answer the security questions.");
                }
                JsonObject item = new JsonObject();
                item.add("question", question);
                item.addProperty("answer", answer.trim());
                answers.add(item);
            }
            if (answers.size() == 0) {
                return Reply.error("IVA", "Please answer the security questions.");
            }
            request.user.add("secretAnswers", answers);
            return Reply.of("00", "Your security questions have been saved.", JsonNull.INSTANCE);
        });

        // --- security verification: the fields the user answers for a card, checked against the
        // user's "securityVerification" values (by field alias, or field id) ---
        StandInServer.registerSecure("loadSecurityVerification.action", (request, store) -> {
            if (!ownsCard(request.user, request.field("cardReferenceNo"), store)) {
                return Reply.error("NRF", "No card found.");
            }
            Reply authentication = additionalAuthentication(request, store);
            if (authentication != null) {
                return authentication;
            }
            JsonObject payload = new JsonObject();
            payload.add("securityVerificationList", store.section("securityVerificationFields"));
            payload.addProperty("channelsAllowed", "NA");
            payload.addProperty("shwMblNoOnScreen", "N");
            return Reply.ok(payload);
        });

        StandInServer.registerSecure("securityVerification.action", (request, store) -> {
            if (!ownsCard(request.user, request.field("cardReferenceNo"), store)) {
                return Reply.error("NRF", "No card found.");
            }
            JsonObject expected = request.user.getAsJsonObject("securityVerification");
            for (JsonElement element : store.section("securityVerificationFields").getAsJsonArray()) {
                JsonObject field = element.getAsJsonObject();
                String alias = field.get("procFieldAlias").getAsString();
                String value = request.field(alias) != null ? request.field(alias) : request.field(field.get("procFieldId").getAsString());
                if (expected == null || value == null || !expected.has(alias)
                        || !expected.get(alias).getAsString().equalsIgnoreCase(value.trim())) {
                    return Reply.error("IVD", "The details you entered do not match our records.");
                }
            }
            // the mobile number and e-mail the form sends (mobileNo, email) become the card's
            JsonObject card = ownCard(request.user, request.field("cardReferenceNo"), store);
            if (given(request.field("mobileNo"))) {
                card.addProperty("moibleNo", request.field("mobileNo").trim());
            }
            if (given(request.field("email"))) {
                card.addProperty("email", request.field("email").trim());
            }
            return Reply.of("00", "Your details have been verified.", JsonNull.INSTANCE);
        });

        // --- concurrent sessions: the user's other sessions (the login answer's userSessions, kept
        // in the profile) end: the one of appReqBean.loginSerialNo, or all of them ---
        StandInServer.registerSecure("killUserSession.action", (request, store) -> {
            JsonArray sessions = sessions(request.user);
            JsonArray kept = new JsonArray();
            for (JsonElement session : sessions) {
                if (!session.getAsJsonObject().get("loginSerialNo").getAsString().equals(request.field("appReqBean.loginSerialNo"))) {
                    kept.add(session);
                }
            }
            if (kept.size() == sessions.size()) {
                return Reply.error("NRF", "No session found.");
            }
            request.user.getAsJsonObject("profile").add("userSessions", kept);
            return Reply.of("00", "The session has been ended.", JsonNull.INSTANCE);
        });
        StandInServer.registerSecure("killAllUserSession.action", (request, store) -> {
            request.user.getAsJsonObject("profile").add("userSessions", new JsonArray());
            return Reply.of("00", "All other sessions have been ended.", JsonNull.INSTANCE);
        });

        // --- trusted devices ---
        StandInServer.registerSecure("fetchTrustedDevices.action", (request, store) -> {
            JsonArray devices = trustedDevices(request.user);
            if (devices.size() == 0) {
                return Reply.error("NRF", "No trusted device found.");
            }
            JsonObject payload = new JsonObject();
            payload.add("trustedDevicesList", devices.deepCopy());
            return Reply.ok(payload);
        });

        // deviceSrNo: that device; without it, all of them
        StandInServer.registerSecure("removeTrustedDevices.action", (request, store) -> {
            JsonArray devices = trustedDevices(request.user);
            String srNo = request.field("deviceSrNo");
            JsonArray kept = new JsonArray();
            for (JsonElement device : devices) {
                if (srNo != null && !srNo.equals(device.getAsJsonObject().get("deviceSrNo").getAsString())) {
                    kept.add(device);
                }
            }
            if (srNo != null && kept.size() == devices.size()) {
                return Reply.error("NRF", "No trusted device found.");
            }
            request.user.add("trustedDevices", kept);
            return Reply.of("00", "Success", JsonNull.INSTANCE);
        });

        // --- biometric (touch id) login ---

        // userId (the session's user) and touchIdStatus: "enable" hands out a new token the app
        // keeps for its biometric sign-in, encrypted with the session's token key (the app reads
        // it with decryptFieldUsingSessionKey), "disable" drops it (no token in the answer)
        StandInServer.registerSecure("configureTouchID.action", (request, store) -> {
            if (!request.user.get("userId").getAsString().equalsIgnoreCase(String.valueOf(request.field("userId")))) {
                return Reply.error("IVU", "Invalid User ID.");
            }
            JsonObject payload = new JsonObject();
            if ("disable".equalsIgnoreCase(request.field("touchIdStatus"))) {
                request.user.remove("touchIdToken");
                payload.add("newTouchIDToken", JsonNull.INSTANCE);
                return Reply.ok(payload);
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            request.user.addProperty("touchIdToken", token);
            payload.addProperty("newTouchIDToken", encrypt(token, tokenKey(request)));
            return Reply.ok(payload);
        });

        StandInServer.registerSecure("disableTouchID.action", (request, store) -> {
            request.user.remove("touchIdToken");
            JsonObject payload = new JsonObject();
            payload.add("newTouchIDToken", JsonNull.INSTANCE);
            return Reply.ok(payload);
        });
    }

    /**
     * A user whose "additionalAuth" is "secretQuestions" answers the saved security questions
     * before the call goes through (ADAUH, method 2: the questions; the app sends the call again
     * with chAuthenticationBean.secretQuestionsAnswerList[n] = "questionId,answer"). Wrong
     * answers: ADAUHE. Null when the call may go on.
     */
    private static Reply additionalAuthentication(Request request, Store store) {
        if ("verificationCode".equals(text(request.user, "additionalAuth"))) {
            return codeAuthentication(request, store);
        }
        if (!"secretQuestions".equals(text(request.user, "additionalAuth"))) {
            return null;
        }
        JsonArray saved = request.user.has("secretAnswers") ? request.user.getAsJsonArray("secretAnswers") : new JsonArray();
        if (request.field("chAuthenticationBean.secretQuestionsAnswerList[0]") == null) {
            JsonArray questions = new JsonArray();
            for (JsonElement element : saved) {
                questions.add(element.getAsJsonObject().get("question").deepCopy());
            }
            JsonObject fields = new JsonObject();
            fields.addProperty("authMethodId", 2);
            fields.add("secretQuestions", questions);
            JsonObject payload = new JsonObject();
            payload.add("addAuthVerificationFields", fields);
            payload.addProperty("externalId", UUID.randomUUID().toString().replace("-", "").substring(0, 12));
            return Reply.of("ADAUH", "Additional Authentication Required", payload);
        }
        int answered = 0;
        for (int n = 0; request.field("chAuthenticationBean.secretQuestionsAnswerList[" + n + "]") != null; n++) {
            String[] pair = request.field("chAuthenticationBean.secretQuestionsAnswerList[" + n + "]").split(",", 2);
            boolean right = false;
            for (JsonElement element : saved) {
                JsonObject item = element.getAsJsonObject();
                right |= pair.length == 2 && item.getAsJsonObject("question").get("questionId").getAsString().equals(pair[0])
                        && item.get("answer").getAsString().equalsIgnoreCase(pair[1].trim());
            }
            if (!right) {
                return Reply.error("ADAUHE", "The answers to your security questions are not correct.");
            }
            answered++;
        }
        return answered == saved.size() ? null : Reply.error("ADAUHE", "The answers to your security questions are not correct.");
    }

    /**
     * A user whose "additionalAuth" is "verificationCode" enters a one-time code first (ADAUH,
     * method 1: one code field, fieldDataType O lets the user pick e-mail or SMS; the app has it
     * sent with generateVerificationCodeV2 and this answer's externalId, then sends the call again
     * with chAuthenticationBean.mblVerificationCode, "code," by e-mail or ",code" by SMS). A code
     * not sent for that externalId and channel, or not the data file's: ADAUHE. Null when it is right.
     */
    private static Reply codeAuthentication(Request request, Store store) {
        String entered = request.field("chAuthenticationBean.mblVerificationCode");
        if (entered == null) {
            JsonObject field = new JsonObject();
            field.addProperty("procFieldId", "mblVerificationCode");
            field.addProperty("procFieldAlias", "mblVerificationCode");
            field.addProperty("fieldDataType", "O");
            field.addProperty("fieldMinLength", String.valueOf(code(store).length()));
            field.addProperty("fieldMaxLength", String.valueOf(code(store).length()));
            field.addProperty("isMandatory", "Y");
            JsonArray list = new JsonArray();
            list.add(field);
            JsonObject fields = new JsonObject();
            fields.addProperty("authMethodId", 1);
            fields.add("additionaAuthVerificationFields", list);
            fields.addProperty("maskedEmail", maskEmail(profile(request.user, "email")));
            fields.addProperty("maskedMobileNo", maskPhone(profile(request.user, "mobilePhone")));
            JsonObject payload = new JsonObject();
            payload.add("addAuthVerificationFields", fields);
            payload.addProperty("externalId", UUID.randomUUID().toString().replace("-", "").substring(0, 12));
            return Reply.of("ADAUH", "Additional Authentication Required", payload);
        }
        String externalId = String.valueOf(request.field("externalId"));
        String sentBy = SENT.get(externalId);
        String expected = "SMS".equals(sentBy) ? "," + code(store) : code(store) + ",";
        if (sentBy == null || !expected.equals(entered)) {
            return Reply.error("ADAUHE", "The verification code is not valid.");
        }
        SENT.remove(externalId);
        return null;
    }

    /**
     * The key the app reads session tokens with after login (MCPMethods.onLoginResponse:
     * initializeTokenEncyptor(Methods.hashWithSecurityToken(reversed user id))): the first 16 hex
     * characters of SHA-256(reversed user id + the session token less its first 3 and last 5 characters).
     */
    private static String tokenKey(Request request) throws GeneralSecurityException {
        String token = request.token.substring(3);
        String seed = new StringBuilder(request.user.get("userId").getAsString()).reverse() + token.substring(0, token.length() - 5);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format(Locale.ENGLISH, "%02x", b));
        }
        return hex.substring(0, 16);
    }

    /** AES/ECB/PKCS5Padding, Base64, as the app's EncryptionUtils reads it. */
    private static String encrypt(String value, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * loadCardData's answer for an active card whose holder has no online user yet: the holder is
     * verified first (VerificationRegistration, by the last four SSN digits), then sets up the
     * online user (UserCreation, with the holder's name and email and the user-id availability check).
     */
    static JsonObject cardAnswer(Store store, JsonObject holder, JsonObject card) {
        JsonObject payload = new JsonObject();
        boolean verified = card.has("holderVerified") && card.get("holderVerified").getAsBoolean();
        payload.addProperty("action", verified ? "UserCreation" : "VerificationRegistration");
        payload.addProperty("cardReferenceNo", text(card, "cardReferenceNo"));
        payload.addProperty("maskedCardNo", text(card, "maskedCardNo"));
        payload.addProperty("fullMaskCardNo", text(card, "fullMaskedCardNo"));
        payload.addProperty("cardProgramName", text(card, "cardProgrameName"));
        payload.addProperty("cardStatusDesc", text(card, "cardStatusDesc"));
        if (!verified) {
            payload.addProperty("verificationOptsTech4ActReg", "2");
            JsonArray fields = new JsonArray();
            for (JsonElement field : store.section("securityVerificationFields").getAsJsonArray()) {
                if ("ssnLast4".equals(text(field.getAsJsonObject(), "procFieldAlias"))) {
                    fields.add(field);
                }
            }
            payload.add("procOptVerFields", fields);
            return payload;
        }
        payload.addProperty("firstName", profile(holder, "firstName"));
        payload.addProperty("lastName", profile(holder, "lastName"));
        payload.addProperty("email", profile(holder, "email"));
        payload.addProperty("alwEmailChg", "Y");
        payload.addProperty("userIdAsEmail", "N");
        payload.addProperty("usrAvlblAlwd", "Y");
        payload.addProperty("userIdMaxLength", "20");
        payload.addProperty("passwordMaxLength", "20");
        payload.addProperty("showSecretQuestionV2", "N");
        payload.addProperty("showTermAndConditions", "N");
        payload.addProperty("shwMblNoOnScreen", "N");
        return payload;
    }

    /** The holder (userId "") and the card of cardReferenceNo, for a card whose holder has no online user yet. */
    private static JsonObject[] holderWithoutUser(Store store, String cardReferenceNo) {
        for (JsonElement element : store.usersList()) {
            JsonObject holder = element.getAsJsonObject();
            if (!"".equals(text(holder, "userId"))) {
                continue;
            }
            for (JsonElement card : store.cards(holder)) {
                if (card.getAsJsonObject().get("cardReferenceNo").getAsString().equals(cardReferenceNo)) {
                    return new JsonObject[] {holder, card.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject channel(String id) {
        JsonObject channel = new JsonObject();
        channel.addProperty("id", id);
        return channel;
    }

    private static String profile(JsonObject user, String name) {
        JsonElement value = user.getAsJsonObject("profile").get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject verification(Store store) {
        return store.section("verification").getAsJsonObject();
    }

    private static String code(Store store) {
        return verification(store).get("code").getAsString();
    }

    /** The user of the request's externalCodeId when its externalCode is the one handed out. */
    private static JsonObject codeUser(Request request, Store store) {
        String codeId = request.field("externalCodeId");
        String userId = codeId == null ? null : CODES.get(codeId);
        if (userId == null || !code(store).equals(request.field("externalCode"))) {
            return null;
        }
        return store.user(userId);
    }

    private static Reply wrongCode() {
        return Reply.error("IVC", "The verification code is not valid.");
    }

    /** userPassword must be given and equal confirmUserPassword; null when it is fine. */
    private static Reply checkNewPassword(Request request, Store store) {
        String password = request.field("userPassword");
        if (password == null || password.isEmpty()) {
            return Reply.error("IVP", "Please enter a new password.");
        }
        if (!password.equals(request.field("confirmUserPassword"))) {
            return Reply.error("PNM", "Passwords do not match.");
        }
        return null;
    }

    /** The user with a card whose first and last four digits are those of cardNo, or whose mobile phone is cellPhoneNumber. */
    private static JsonObject userOfCardOrPhone(Request request, Store store) {
        String cardNo = digits(request.field("cardNo"));
        String phone = digits(request.field("cellPhoneNumber"));
        for (JsonElement element : store.section("users").getAsJsonArray()) {
            JsonObject user = store.user(element.getAsJsonObject().get("userId").getAsString());
            if (phone.length() >= 7 && phone.equals(digits(profile(user, "mobilePhone")))) {
                return user;
            }
            for (JsonElement card : store.cards(user)) {
                if (!card.getAsJsonObject().has("fullMaskedCardNo")) {
                    continue;
                }
                String masked = digits(card.getAsJsonObject().get("fullMaskedCardNo").getAsString());
                if (cardNo.length() >= 12 && masked.length() == 8
                        && cardNo.startsWith(masked.substring(0, 4)) && cardNo.endsWith(masked.substring(4))) {
                    return user;
                }
            }
        }
        return null;
    }

    private static boolean ownsCard(JsonObject user, String cardReferenceNo, Store store) {
        return ownCard(user, cardReferenceNo, store) != null;
    }

    private static JsonObject ownCard(JsonObject user, String cardReferenceNo, Store store) {
        for (JsonElement card : store.cards(user)) {
            if (card.getAsJsonObject().get("cardReferenceNo").getAsString().equals(cardReferenceNo)) {
                return card.getAsJsonObject();
            }
        }
        return null;
    }

    /** A field the request carries with a value (the app sends the ones it has not got empty). */
    private static boolean given(String value) {
        return value != null && !value.isEmpty();
    }

    private static String digits(String value) {
        return value == null ? "" : value.replaceAll("[^0-9]", "");
    }

    private static JsonArray sessions(JsonObject user) {
        JsonArray sessions = user.getAsJsonObject("profile").getAsJsonArray("userSessions");
        return sessions == null ? new JsonArray() : sessions;
    }

    private static JsonArray trustedDevices(JsonObject user) {
        JsonArray devices = user.getAsJsonArray("trustedDevices");
        return devices == null ? new JsonArray() : devices;
    }

    private static String maskEmail(String email) {
        if (email == null || email.indexOf('@') < 1) {
            return email;
        }
        int at = email.indexOf('@');
        return email.charAt(0) + "****" + email.substring(at);
    }

    private static String maskPhone(String phone) {
        if (phone == null || phone.length() < 4) {
            return phone;
        }
        return "******" + phone.substring(phone.length() - 4);
    }

    /** A small black circle or square on a clear ground as PNG bytes (the captcha's pictures). */
    private static byte[] shape(boolean circle) {
        BufferedImage image = new BufferedImage(24, 24, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 24; x++) {
            for (int y = 0; y < 24; y++) {
                boolean inside = !circle || (x - 11.5) * (x - 11.5) + (y - 11.5) * (y - 11.5) <= 12 * 12;
                image.setRGB(x, y, inside ? Color.BLACK.getRGB() : 0);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** byte[] as Gson writes it (an array of numbers). */
    static JsonArray bytes(byte[] data) {
        JsonArray array = new JsonArray();
        for (byte b : data) {
            array.add(b);
        }
        return array;
    }
}
