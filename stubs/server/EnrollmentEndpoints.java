// Stand-in for the bank's backend server (see StandInServer): the endpoints of the new-card
// application (card enrollment). The packages offered and the steps (screens) of each package are
// under "enrollment" in the data file; the fields the applicant sends at each step are kept on the
// application (one for each session token, or the public one before login) until it is submitted;
// then the store keeps it under its reference ("cardApplications").
// A step with a mandatory field left empty (the request field "cardEnrollment." + its procFieldId)
// gets the field's mandatoryErrorMessage back. Field names are those of the app's response classes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import server.StandInServer.Reply;
import server.StandInServer.Request;

final class EnrollmentEndpoints {

    /** session token (or "public") -> the application being filled in. */
    private static final Map<String, Map<String, String>> APPLICATIONS = new ConcurrentHashMap<>();
    private static final AtomicLong REFERENCES = new AtomicLong(700001);

    private EnrollmentEndpoints() {
    }

    static void registerAll() {
        // cardEnrollment.cardCategory: the packages of that category (all of them without one)
        StandInServer.register("fetchCardEnrollPackageInfo.action", (request, store) -> {
            String category = request.field("cardEnrollment.cardCategory");
            JsonArray packs = new JsonArray();
            for (JsonElement pack : enrollment(store).getAsJsonArray("packages")) {
                JsonElement packCat = pack.getAsJsonObject().get("packCatId");
                if (category == null || category.isEmpty() || packCat == null || category.equals(packCat.getAsString())) {
                    JsonObject copy = pack.getAsJsonObject().deepCopy();
                    copy.remove("screens");
                    packs.add(copy);
                }
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("showPackageSelectionStep", packs.size() > 1 ? "true" : "false");
            payload.add("packList", packs);
            return Reply.ok(payload);
        });

        // cardProgramId + cardDesignId: a new application for the package; the answer carries
        // the steps (screenInfoBeanList) of that package and the lists its screens offer
        StandInServer.register("saveCardEnrollPackageInfo.action", (request, store) -> {
            JsonObject pack = pack(store, request.field("cardEnrollment.cardProgramId"));
            if (pack == null) {
                return Reply.error("CPI", "Invalid card program.");
            }
            Map<String, String> application = new LinkedHashMap<>();
            application.put("cardEnrollment.cardProgramId", pack.get("packId").getAsString());
            String design = request.field("cardEnrollment.cardDesignId");
            if (design != null) {
                application.put("cardEnrollment.cardDesignId", design);
            }
            APPLICATIONS.put(key(request), application);
            JsonObject payload = enrollment(store).getAsJsonObject("flow").deepCopy();
            payload.add("screenInfoBeanList", pack.get("screens"));
            return Reply.ok(payload);
        });

        // the steps: requestBean.screenId + the step's fields, checked against its mandatory fields
        StandInServer.Endpoint saveStep = (request, store) -> {
            Map<String, String> application = APPLICATIONS.get(key(request));
            if (application == null) {
                return Reply.error("NEA", "No card application in progress.");
            }
            JsonObject screen = screen(store, application, request.field("requestBean.screenId"));
            if (screen != null && screen.has("procOptFieldList")) {
                for (JsonElement element : screen.getAsJsonArray("procOptFieldList")) {
                    JsonObject field = element.getAsJsonObject();
                    if (!"Y".equals(text(field, "isMandatory"))) {
                        continue;
                    }
                    String value = request.field("cardEnrollment." + text(field, "procFieldId"));
                    if (value == null || value.trim().isEmpty()) {
                        String message = text(field, "mandatoryErrorMessage");
                        return Reply.error("MND", message != null ? message : text(field, "fieldDesc") + " is required.");
                    }
                }
            }
            for (Map.Entry<String, String> field : request.fields.entrySet()) {
                if (field.getKey().startsWith("cardEnrollment.")) {
                    application.put(field.getKey(), field.getValue());
                }
            }
            return Reply.ok("");
        };
        for (String step : new String[]{"CardInfo", "UserInfo", "ContactInfo", "PersonalInfo", "AddressInfo",
                "IdentificationInfo", "IncomeInfo", "ShipAddressInfo", "PriorAddressInfo", "ShipMethodsInfo",
                "BillAddressInfo", "OrganizationInfo", "SuppCardInfo", "DepositInfo", "DepositSrcCardInfo",
                "DepositSrcAcctInfo", "TermsAgreement"}) {
            StandInServer.register("saveCardEnroll" + step + ".action", saveStep);
        }

        // an identity document of the Documents step (multipart: the file under "cardEnrollment." + its
        // procFieldId, its name and content type beside it); kept on the application by its file name
        StandInServer.register("saveCardEnrollIdentificationDocInfo.action", (request, store) -> {
            Map<String, String> application = APPLICATIONS.get(key(request));
            if (application == null) {
                return Reply.error("NEA", "No card application in progress.");
            }
            JsonObject screen = screen(store, application, request.field("requestBean.screenId"));
            if (screen == null) {
                return Reply.error("NSC", "Unknown application step.");
            }
            String formats = text(enrollment(store).getAsJsonObject("flow"), "allowedFileFormats");
            for (JsonElement element : screen.getAsJsonArray("procOptFieldList")) {
                String field = "cardEnrollment." + text(element.getAsJsonObject(), "procFieldId");
                String file = request.field(field);
                if (file == null || file.isEmpty()) {
                    continue;
                }
                String name = request.field(field + "Name");
                String extension = name == null ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
                if (formats != null && !("," + formats + ",").contains("," + extension + ",")) {
                    return Reply.error("IFF", "This file format is not allowed.");
                }
                application.put(field, name);
                return Reply.ok(name);
            }
            return Reply.error("NDC", "No document was sent.");
        });

        // a document of the Documents step taken back (cardEnrollment.fieldId)
        StandInServer.register("deleteCardEnrollIdentificationDocInfo.action", (request, store) -> {
            Map<String, String> application = APPLICATIONS.get(key(request));
            if (application == null) {
                return Reply.error("NEA", "No card application in progress.");
            }
            String field = "cardEnrollment." + request.field("cardEnrollment.fieldId");
            if (application.remove(field) == null) {
                return Reply.error("NDC", "No such document.");
            }
            return Reply.ok(request.field("cardEnrollment.fieldId"));
        });

        // what the application holds, for the confirmation screen
        StandInServer.register("confirmCardEnrollRequest.action", (request, store) -> {
            Map<String, String> application = APPLICATIONS.get(key(request));
            if (application == null) {
                return Reply.error("NEA", "No card application in progress.");
            }
            return Reply.ok(application);
        });

        // the application is sent: a reference for it, and the card's addresses and status; the store
        // keeps it (its fields and status) under its reference in "cardApplications"
        StandInServer.register("submitCardEnrollRequest.action", (request, store) -> {
            Map<String, String> application = APPLICATIONS.remove(key(request));
            if (application == null) {
                return Reply.error("NEA", "No card application in progress.");
            }
            JsonObject pack = pack(store, application.get("cardEnrollment.cardProgramId"));
            JsonObject payload = new JsonObject();
            payload.addProperty("cardProgramId", application.get("cardEnrollment.cardProgramId"));
            String reference = String.valueOf(REFERENCES.getAndIncrement());
            payload.addProperty("chAuthRecordId", reference);
            payload.addProperty("referenceId", reference);
            payload.addProperty("completeShippingAddress", address(application, "ship"));
            payload.addProperty("completePriorShipAddress", address(application, "prior"));
            payload.addProperty("currencyCode", pack == null ? null : text(pack, "packFeeCurrencyCode"));
            payload.addProperty("currencySymbol", pack == null ? null : text(pack, "packFeeCurrency"));
            payload.addProperty("cardStatus", "A");
            payload.addProperty("cardStatusAbrv", "A");
            payload.addProperty("cardStatusDesc", "Application received");
            payload.addProperty("hideCardInfoOnSuccess", "Y");
            JsonObject kept = StandInServer.GSON.toJsonTree(application).getAsJsonObject();
            kept.addProperty("cardStatus", "A");
            JsonElement applications = store.section("cardApplications");
            JsonObject byReference = applications == null ? new JsonObject() : applications.getAsJsonObject();
            byReference.add(reference, kept);
            store.putSection("cardApplications", byReference);
            // a program that lets the new card be loaded at once (its package's enableLoadFundsBtn):
            // the card is kept for the session's public load (FundingEndpoints, executePublicLoadFunds)
            boolean loadable = pack != null && "Y".equals(text(pack, "enableLoadFundsBtn"));
            payload.addProperty("enableLoadFundsBtn", loadable ? "Y" : "N");
            if (loadable) {
                JsonObject card = new JsonObject();
                card.addProperty("cardReferenceNo", reference);
                card.addProperty("session", key(request));
                card.addProperty("currencyCode", text(pack, "packFeeCurrencyCode"));
                card.addProperty("availableBalance", "0.00");
                JsonElement enrolled = store.section("enrolledCards");
                JsonArray cards = enrolled == null ? new JsonArray() : enrolled.getAsJsonArray();
                cards.add(card);
                store.putSection("enrolledCards", cards);
            }
            payload.addProperty("allowReAuth", "N");
            return Reply.ok(payload);
        });
    }

    static String key(Request request) {
        return request.token != null ? request.token : "public";
    }

    private static JsonObject enrollment(Store store) {
        return store.section("enrollment").getAsJsonObject();
    }

    private static JsonObject pack(Store store, String packId) {
        if (packId == null) {
            return null;
        }
        for (JsonElement pack : enrollment(store).getAsJsonArray("packages")) {
            if (packId.equals(text(pack.getAsJsonObject(), "packId"))) {
                return pack.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject screen(Store store, Map<String, String> application, String screenId) {
        JsonObject pack = pack(store, application.get("cardEnrollment.cardProgramId"));
        if (pack == null || screenId == null) {
            return null;
        }
        for (JsonElement screen : pack.getAsJsonArray("screens")) {
            if (screenId.equals(text(screen.getAsJsonObject(), "procGroupId"))) {
                return screen.getAsJsonObject();
            }
        }
        return null;
    }

    /** The address lines sent with the given prefix (ship, prior) or the home address, joined. */
    private static String address(Map<String, String> application, String prefix) {
        StringBuilder address = new StringBuilder();
        for (Map.Entry<String, String> field : application.entrySet()) {
            String name = field.getKey().substring("cardEnrollment.".length()).toLowerCase();
            boolean own = prefix.equals("ship") ? !name.startsWith("prior") : name.startsWith(prefix);
            if (own && (name.contains("addr") || name.contains("city") || name.contains("zip") || name.contains("state"))
                    && field.getValue() != null && !field.getValue().isEmpty()) {
                address.append(address.length() == 0 ? "" : ", ").append(field.getValue());
            }
        }
        return address.toString();
    }

    private static String text(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
