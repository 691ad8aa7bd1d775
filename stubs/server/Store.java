// Stand-in for the bank's backend server (see StandInServer): its in-memory store, seeded from the
// data file (users with passwords, cards, balances, transactions, menus, lookup lists) and holding
// the sessions of logged-in users. Changes live only as long as the server runs.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Store {

    private final JsonObject data;
    /** session token -> userId */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private Store(JsonObject data) {
        this.data = data;
    }

    public static Store load(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        JsonObject data = JsonParser.parseString(text).getAsJsonObject();
        // as the bank's card list does, a holder's own cards carry the holder's e-mail, and a card
        // the holder has not named carries its program's name as its nickname
        for (JsonElement user : data.getAsJsonArray("users")) {
            JsonObject profile = user.getAsJsonObject().getAsJsonObject("profile");
            JsonArray cards = user.getAsJsonObject().getAsJsonArray("cards");
            for (int i = 0; cards != null && i < cards.size(); i++) {
                JsonObject card = cards.get(i).getAsJsonObject();
                if (!card.has("email") && !card.has("parentCardReferenceNo") && profile != null && profile.has("email")) {
                    card.add("email", profile.get("email"));
                }
                if (!card.has("nickName") && card.has("cardProgrameName")) {
                    card.add("nickName", card.get("cardProgrameName"));
                }
            }
        }
        return new Store(data);
    }

    /** A top-level section of the data file (a copy, so a reply can't change the store). */
    public JsonElement section(String name) {
        JsonElement element = data.get(name);
        return element == null ? null : element.deepCopy();
    }

    /** Replaces a top-level section of the data file (a program setting such as the prelogin answer's). */
    public void putSection(String name, JsonElement value) {
        data.add(name, value);
    }

    public JsonObject user(String userId) {
        if (userId == null) {
            return null;
        }
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("userId").getAsString().equalsIgnoreCase(userId.trim())) {
                return user;
            }
        }
        return null;
    }

    /** Opens a session when the user exists, is activated and the password matches; returns its token, else null. */
    public String login(String userId, String password) {
        JsonObject user = user(userId);
        if (user == null || password == null || !user.get("password").getAsString().equals(password)
                || (user.has("pendingActivation") && user.get("pendingActivation").getAsBoolean())) {
            return null;
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02X", b));
        }
        sessions.put(token.toString(), user.get("userId").getAsString());
        return token.toString();
    }

    public void logout(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }

    public JsonObject userForToken(String token) {
        return token == null ? null : user(sessions.get(token));
    }

    /** All users, as stored. */
    public JsonArray usersList() {
        return data.getAsJsonArray("users");
    }

    /** The user's cards, as stored (card fields named as the app's CardDao). */
    public JsonArray cards(JsonObject user) {
        JsonArray cards = user.getAsJsonArray("cards");
        return cards == null ? new JsonArray() : cards;
    }
}
