// Stand-in for the bank's backend server (see StandInServer): the endpoints of the bank-ift jobs
// (bank accounts, linked service providers). They answer from the request and the store: the ACH
// accounts of each user under "bankIft"."achAccounts" and the service providers linked to each card
// under "bankIft"."obaVendors" (user id -> card reference -> vendors) in the data file. Field names are those of the app's
// request fields and response classes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import server.StandInServer.Reply;
import server.StandInServer.Request;

final class BankIftEndpoints {

    private BankIftEndpoints() {
    }

    static void registerAll() {
        // --- bank accounts (MyBankAccounts) ---

        // the session user's ACH accounts (List<ManageBankAccountResponse>); none gets the empty list
        StandInServer.registerSecure("fetchACHAccountsListV2.action", (request, store) ->
                Reply.ok(achAccounts(request, store).deepCopy()));

        // FetchAddAchAcctConfigModel: the bank name is typed, not picked from an external list
        StandInServer.registerSecure("fetchAddAchAcctConfig.action", (request, store) -> {
            JsonObject payload = new JsonObject();
            payload.addProperty("fetchExternalBankList", "N");
            return Reply.ok(payload);
        });

        // --- service providers (OBAVendorList, OBAVendorDetail) ---

        // cardReferenceNo: OBAVendorsResponse.serviceProvidersList, the vendors linked to the card
        StandInServer.registerSecure("fetchLinkedOBAVendors.action", (request, store) -> {
            JsonArray vendors = vendors(request, store, request.field("cardReferenceNo"));
            if (vendors == null) {
                return Reply.error("II", "Please update with valid card information");
            }
            JsonObject payload = new JsonObject();
            payload.add("serviceProvidersList", vendors.deepCopy());
            return Reply.ok(payload);
        });

        // cardReferenceNo, vendorId: the vendor's link is disabled (status D) from today
        StandInServer.registerSecure("delinkOBAVendor.action", (request, store) -> {
            JsonArray vendors = vendors(request, store, request.field("cardReferenceNo"));
            if (vendors == null) {
                return Reply.error("II", "Please update with valid card information");
            }
            String vendorId = request.field("vendorId");
            for (JsonElement element : vendors) {
                JsonObject vendor = element.getAsJsonObject();
                if (vendorId != null && vendorId.equals(text(vendor, "vendorId"))) {
                    if ("D".equals(text(vendor, "linkStatus"))) {
                        return Reply.error("AD", "This service provider is already disabled.");
                    }
                    vendor.addProperty("linkStatus", "D");
                    vendor.addProperty("delinkedOn", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date()));
                    return Reply.ok(JsonNull.INSTANCE);
                }
            }
            return Reply.error("RN", "No Record Found");
        });
    }

    /** The session user's ACH accounts under "bankIft"."achAccounts". */
    private static JsonArray achAccounts(Request request, Store store) {
        JsonObject byUser = store.section("bankIft").getAsJsonObject().getAsJsonObject("achAccounts");
        String userId = text(request.user, "userId");
        if (!byUser.has(userId)) {
            byUser.add(userId, new JsonArray());
        }
        return byUser.getAsJsonArray(userId);
    }

    /** The vendors linked to one of the session user's cards, or null when the card is not theirs. */
    private static JsonArray vendors(Request request, Store store, String cardReferenceNo) {
        if (cardReferenceNo == null || request.user == null || ownCard(request, store, cardReferenceNo) == null) {
            return null;
        }
        JsonObject byUser = store.section("bankIft").getAsJsonObject().getAsJsonObject("obaVendors");
        String userId = text(request.user, "userId");
        if (!byUser.has(userId)) {
            byUser.add(userId, new JsonObject());
        }
        JsonObject byCard = byUser.getAsJsonObject(userId);
        if (!byCard.has(cardReferenceNo)) {
            byCard.add(cardReferenceNo, new JsonArray());
        }
        return byCard.getAsJsonArray(cardReferenceNo);
    }

    private static JsonObject ownCard(Request request, Store store, String cardReferenceNo) {
        for (JsonElement element : store.cards(request.user)) {
            JsonObject card = element.getAsJsonObject();
            if (cardReferenceNo.trim().equals(text(card, "cardReferenceNo"))) {
                return card;
            }
        }
        return null;
    }

    private static String text(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
