// Stand-in for the bank's backend server (see StandInServer): the table of endpoints it answers.
// One row per "*.action": register(...) for calls made before login, registerSecure(...) for calls
// that need a logged-in session. Payload field names are those the app's response classes read.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;

import server.StandInServer.Reply;

final class Endpoints {

    private Endpoints() {
    }

    static void registerAll() {
        // --- start: splash, login, dashboard, logout ---

        // reqObj.certificateType R (client) / P (server). The certificates in force are the ones the
        // native library hands out (made at build time), so there is no newer one to send: the
        // payload stays empty and the app keeps what it has.
        StandInServer.register("fetchCertificateInfo.action", (request, store) ->
                Reply.of("00", "Certificate is up to date", JsonNull.INSTANCE));

        StandInServer.register("fetchPreLoginInfo.action", (request, store) -> {
            JsonObject preLogin = store.section("preLogin").getAsJsonObject();
            preLogin.addProperty("timeStamp", String.valueOf(System.currentTimeMillis()));
            return Reply.ok(preLogin);
        });

        StandInServer.register("fetchPublicMenus.action", (request, store) -> Reply.ok(store.section("publicMenus")));

        StandInServer.register("listBrandMenus.action", (request, store) -> Reply.ok(store.section("brandMenus")));

        // fileId = db_<appId>_<date>_<packageId>: the config database shipped in the app is the
        // current one, so the answer is JSON (not a file) and the app keeps its database.
        StandInServer.register("downloadApplicationConfig.action", (request, store) ->
                Reply.of("00", "Configuration is up to date", JsonNull.INSTANCE));

        StandInServer.register("fetchCurrencyCodesDetails.action", (request, store) -> Reply.ok(store.section("currencies")));

        StandInServer.register("fetchAppUpdateList.action", (request, store) -> Reply.ok(store.section("appUpdate")));

        StandInServer.register("fetchDashboardOption.action", (request, store) -> Reply.ok(store.section("dashboardOption")));

        StandInServer.register("fetchCountryCodesWithDialUp.action", (request, store) -> {
            JsonObject payload = new JsonObject();
            payload.add("countryCurrencyDialCodesList", store.section("countries"));
            return Reply.ok(payload);
        });

        // reqLists = "ListA,ListB": each named list from the data file under its name with a
        // lower-case first letter (PreferredLanguagesList -> preferredLanguagesList), or under the
        // name that "miscListNames" gives it (CardProgDesignList -> cardDesignList); without
        // reqLists (the contact-us subject call) every list.
        StandInServer.Endpoint miscLists = (request, store) -> {
            JsonObject lists = store.section("miscLists").getAsJsonObject();
            JsonObject payload = new JsonObject();
            String names = request.field("reqLists");
            if (names == null) {
                names = String.join(",", lists.keySet());
            }
            if (names != null) {
                for (String name : names.split("\\s*,\\s*")) {
                    if (!name.isEmpty()) {
                        JsonElement list = lists.get(name);
                        JsonElement answerName = store.section("miscListNames").getAsJsonObject().get(name);
                        payload.add(answerName != null ? answerName.getAsString() : Character.toLowerCase(name.charAt(0)) + name.substring(1), list == null ? new JsonArray() : list);
                    }
                }
            }
            return Reply.ok(payload);
        };
        StandInServer.register("fetchMiscListOfData.action", miscLists);
        StandInServer.registerSecure("fetchSecureMiscListOfData.action", miscLists);

        // userId + password; a wrong pair gets the error the login screen handles.
        // loginAuthMode T (biometric sign-in): the device's touch-id token, kept on the user by
        // configureTouchID, stands for the password.
        StandInServer.Endpoint login = (request, store) -> {
            String password = request.field("password");
            JsonObject byFinger = "T".equalsIgnoreCase(request.field("loginAuthMode")) ? store.user(request.field("userId")) : null;
            if (byFinger != null && byFinger.has("touchIdToken") && byFinger.get("touchIdToken").getAsString().equals(request.field("touchIdToken"))) {
                password = byFinger.get("password").getAsString();
            }
            String token = store.login(request.field("userId"), password);
            if (token == null) {
                JsonObject error = store.section("errors").getAsJsonObject().getAsJsonObject("wrongPassword");
                return Reply.error(error.get("code").getAsString(), error.get("description").getAsString());
            }
            return Reply.ok(loginPayload(store.user(request.field("userId")), store)).with("mobileSecurityToken", token)
                    .header("Set-Cookie", "JSESSIONID=" + token + "; Path=/; Secure; HttpOnly");
        };
        StandInServer.register("signinUser.action", login);
        StandInServer.register("loginUser.action", login);

        // login option 4: the dashboard data comes after login
        StandInServer.registerSecure("home.action", (request, store) -> Reply.ok(loginPayload(request.user, store)));
        StandInServer.registerSecure("secureHome.action", (request, store) -> Reply.ok(loginPayload(request.user, store)));

        // taskId of the menu: the user's cards that the module works on
        // the primary cards, each carrying the cards under it (parentCardReferenceNo) in its
        // supplementeryCardsList, as the app's filtered card list has them
        StandInServer.registerSecure("fetchFilteredCards.action", (request, store) -> {
            JsonArray primaries = new JsonArray();
            JsonArray cards = store.cards(request.user).deepCopy();
            for (JsonElement card : cards) {
                if (!card.getAsJsonObject().has("parentCardReferenceNo")) {
                    primaries.add(card);
                }
            }
            for (JsonElement card : cards) {
                JsonElement parent = card.getAsJsonObject().get("parentCardReferenceNo");
                for (JsonElement primary : parent == null ? new JsonArray() : primaries) {
                    if (parent.getAsString().equals(primary.getAsJsonObject().get("cardReferenceNo").getAsString())) {
                        if (!primary.getAsJsonObject().has("supplementeryCardsList")) {
                            primary.getAsJsonObject().add("supplementeryCardsList", new JsonArray());
                        }
                        JsonArray under = primary.getAsJsonObject().getAsJsonArray("supplementeryCardsList");
                        boolean listed = false;
                        for (JsonElement child : under) {
                            listed |= child.getAsJsonObject().get("cardReferenceNo").equals(card.getAsJsonObject().get("cardReferenceNo"));
                        }
                        if (!listed) {
                            under.add(card);
                        }
                    }
                }
            }
            JsonObject payload = new JsonObject();
            payload.add("primaryCardsList", primaries);
            return Reply.ok(payload);
        });

        CardsHomeEndpoints.registerAll();
        HistoryEndpoints.registerAll();
        OnboardingEndpoints.registerAll();
        CardManageEndpoints.registerAll();
        DisputeEndpoints.registerAll();
        EnrollmentEndpoints.registerAll();
        FundingEndpoints.registerAll();
        BankIftEndpoints.registerAll();
        ProfileEndpoints.registerAll();
        BillPayEndpoints.registerAll();
        RestrictionsEndpoints.registerAll();
        RewardsEndpoints.registerAll();
        CreditPaymentEndpoints.registerAll();
        WalletEndpoints.registerAll();
        WebPaymentEndpoints.registerAll();
        OrdersEndpoints.registerAll();

        StandInServer.register("logout.action", (request, store) -> {
            store.logout(request.token);
            return Reply.of("00", "Success", JsonNull.INSTANCE);
        });
    }

    /** CreditLoginResponse: the user's profile fields, cards and the secure menus. */
    static JsonObject loginPayload(JsonObject user, Store store) {
        JsonObject payload = user.getAsJsonObject("profile").deepCopy();
        payload.addProperty("userId", user.get("userId").getAsString());
        payload.add("cardsList", store.cards(user).deepCopy());
        double total = 0;
        for (JsonElement card : store.cards(user)) {
            total += Double.parseDouble(card.getAsJsonObject().get("availableBalance").getAsString());
        }
        payload.addProperty("allAccountsBalance", total);
        for (Map.Entry<String, JsonElement> menus : store.section("secureMenus").getAsJsonObject().entrySet()) {
            payload.add(menus.getKey(), menus.getValue());
        }
        return payload;
    }
}
