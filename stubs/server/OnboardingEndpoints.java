// Stand-in for the bank's backend server (see StandInServer): the endpoints of the sign-up,
// recovery and security jobs (forgot password, user-id availability, change and forced change of
// the password, security questions, concurrent sessions, trusted devices, biometric (touch id)
// login). They answer from the request and the store: the user's password, "secretAnswers",
// "trustedDevices" and "touchIdToken" kept on the user, the questions under "secretQuestions" and
// the verification code the stand-in "sends" under "verification". Field names are those of the
// app's response classes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import server.StandInServer.Reply;
import server.StandInServer.Request;

final class OnboardingEndpoints {

    /** externalCodeId -> userId of the codes handed out and not used yet. */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();

    private OnboardingEndpoints() {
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
            String userId = request.field("userId");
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

        // the questions to choose from and the user's saved answers (none the first time)
        StandInServer.registerSecure("getSecretQuestions.action", (request, store) -> {
            JsonObject payload = new JsonObject();
            payload.add("questionsList", store.section("secretQuestions"));
            JsonElement answers = request.user.get("secretAnswers");
            payload.add("answersList", answers == null ? new JsonArray() : answers.deepCopy());
            return Reply.ok(payload);
        });

        // the form's fields: each question id field with its answer; saved on the user
        StandInServer.registerSecure("addSecretQuestions.action", (request, store) -> {
            JsonArray questions = store.section("secretQuestions").getAsJsonArray();
            JsonArray answers = new JsonArray();
            for (JsonElement element : questions) {
                JsonObject question = element.getAsJsonObject();
                String answer = request.field(question.get("questionId").getAsString());
                if (answer != null && !answer.trim().isEmpty()) {
                    JsonObject item = new JsonObject();
                    item.add("question", question);
                    item.addProperty("answer", answer.trim());
                    answers.add(item);
                }
            }
            if (answers.size() == 0) {
                return Reply.error("IVA", "Please answer the security questions.");
            }
            request.user.add("secretAnswers", answers);
            return Reply.of("00", "Your security questions have been saved.", JsonNull.INSTANCE);
        });

        // --- concurrent sessions: the other sessions of the user end ---
        StandInServer.registerSecure("killUserSession.action", (request, store) -> {
            if (request.field("appReqBean.loginSerialNo") == null) {
                return Reply.error("NRF", "No session found.");
            }
            return Reply.of("00", "The session has been ended.", JsonNull.INSTANCE);
        });
        StandInServer.registerSecure("killAllUserSession.action", (request, store) ->
                Reply.of("00", "All other sessions have been ended.", JsonNull.INSTANCE));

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

        // userId + userPassword: a token the app keeps for its biometric sign-in
        StandInServer.registerSecure("configureTouchID.action", (request, store) -> {
            if (!request.user.get("password").getAsString().equals(request.field("userPassword"))) {
                return Reply.error("IVU", "Invalid User ID or Password.");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            request.user.addProperty("touchIdToken", token);
            JsonObject payload = new JsonObject();
            payload.addProperty("newTouchIDToken", token);
            return Reply.ok(payload);
        });

        StandInServer.registerSecure("disableTouchID.action", (request, store) -> {
            request.user.remove("touchIdToken");
            JsonObject payload = new JsonObject();
            payload.add("newTouchIDToken", JsonNull.INSTANCE);
            return Reply.ok(payload);
        });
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
}
