// Stand-in for the bank's backend server (see StandInServer): the endpoints of the profile jobs
// (personal information, message center inbox, profile privacy, Verified-by-Visa enrollment, friends and family, income and
// business information, profile security, social media link). They answer from the request and the store: the user's entry under
// "profileJobs" in the data file (personal details, inbox messages and their attachments, privacy
// settings, buddies, income and business field groups). Field names are those of the app's request fields and
// response classes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import server.StandInServer.Reply;
import server.StandInServer.Request;

final class ProfileEndpoints {

    /** MessageCenterMessages.ITEMS_ON_PAGE */
    private static final int MESSAGES_ON_PAGE = 25;
    /** the privacy states PrivacyAdapter sets (public, private) and the profile access one (customize) */
    private static final String PRIVACY_STATES = "YNC";
    private static final AtomicLong BUDDY_SERIALS = new AtomicLong(9001);

    private ProfileEndpoints() {
    }

    static void registerAll() {
        // --- message center (MessageApi) ---

        // inboxMessageBean.pageNo (from 0), showMsgCount: one page of the inbox, newest first; the
        // count of all messages goes next to the response as totalMsgCount
        StandInServer.registerSecure("fetchInboxMessages.action", (request, store) -> {
            JsonArray inbox = section(request, "inbox").getAsJsonArray();
            int page;
            try {
                page = Integer.parseInt(request.field("inboxMessageBean.pageNo"));
            } catch (NumberFormatException e) {
                return Reply.error("IVP", "Invalid page number.");
            }
            JsonArray messages = new JsonArray();
            for (int i = page * MESSAGES_ON_PAGE; i >= 0 && i < inbox.size() && i < (page + 1) * MESSAGES_ON_PAGE; i++) {
                messages.add(inbox.get(i).deepCopy());
            }
            Reply reply = Reply.ok(messages);
            if ("Y".equalsIgnoreCase(request.field("inboxMessageBean.showMsgCount"))) {
                reply.with("totalMsgCount", String.valueOf(inbox.size()));
            }
            return reply;
        });

        // inboxMessageBean.messageIds[n]: deletes those messages; the answer lists the deleted ids
        StandInServer.registerSecure("deleteInboxMessages.action", (request, store) -> {
            JsonArray inbox = section(request, "inbox").getAsJsonArray();
            JsonArray deleted = new JsonArray();
            for (Map.Entry<String, String> field : request.fields.entrySet()) {
                if (field.getKey().startsWith("inboxMessageBean.messageIds[")) {
                    JsonObject message = message(inbox, field.getValue());
                    if (message != null) {
                        inbox.remove(message);
                        deleted.add(field.getValue());
                    }
                }
            }
            if (deleted.size() == 0) {
                return Reply.error("NRF", "No Record Found");
            }
            return Reply.ok(deleted);
        });

        // inboxMessageBean.messageId: marks the message read
        StandInServer.registerSecure("markInboxMessageRead.action", (request, store) -> {
            JsonObject message = message(section(request, "inbox").getAsJsonArray(), request.field("inboxMessageBean.messageId"));
            if (message == null) {
                return Reply.error("NRF", "No Record Found");
            }
            message.addProperty("isNew", "N");
            JsonArray ids = new JsonArray();
            ids.add(message.get("msgId").getAsString());
            return Reply.ok(ids);
        });

        // inboxMessageBean.fileId: the attachment of a message (MessageAttachment, content in imageData)
        StandInServer.registerSecure("fetchInboxMessageAttachment.action", (request, store) -> {
            String fileId = request.field("inboxMessageBean.fileId");
            JsonElement file = fileId == null ? null : section(request, "attachments").getAsJsonObject().get(fileId);
            if (file == null) {
                return Reply.error("NRF", "No Record Found");
            }
            JsonObject attachment = new JsonObject();
            attachment.addProperty("attachedFileId", fileId);
            attachment.addProperty("fileName", file.getAsJsonObject().get("fileName").getAsString());
            byte[] content = file.getAsJsonObject().get("content").getAsString().getBytes(StandardCharsets.UTF_8);
            JsonArray bytes = new JsonArray();
            for (byte b : content) {
                bytes.add(b);
            }
            attachment.add("imageData", bytes);
            return Reply.ok(attachment);
        });

        // --- profile privacy (ProfilePrivacyApi) ---

        // requestBean.cardReferenceNo, requestBean.taskId: the privacy settings (FetchPrivacyResponse.profileBean)
        StandInServer.registerSecure("fetchUserProfilePrivacyInfo.action", (request, store) -> {
            if (ownCard(request, store, request.field("requestBean.cardReferenceNo")) == null) {
                return invalidCard();
            }
            return Reply.ok(privacyPayload(request));
        });

        // profileBean.mbl...: the new state of each setting ("Y" public, "N" private; profile access
        // also "C", customized); an unknown setting or state changes nothing and is refused
        StandInServer.registerSecure("updateUserProfilePrivacyInfo.action", (request, store) -> {
            if (ownCard(request, store, request.field("requestBean.cardReferenceNo")) == null) {
                return invalidCard();
            }
            JsonObject privacy = section(request, "privacy").getAsJsonObject();
            JsonObject changes = new JsonObject();
            for (Map.Entry<String, String> field : request.fields.entrySet()) {
                if (field.getKey().startsWith("profileBean.")) {
                    String name = field.getKey().substring("profileBean.".length());
                    String state = field.getValue() == null ? "" : field.getValue().toUpperCase(Locale.ENGLISH);
                    if (state.isEmpty()) {
                        // a setting the user has not chosen yet stays as it is
                        continue;
                    }
                    if (!privacy.has(name) || state.length() != 1 || PRIVACY_STATES.indexOf(state) < 0
                            || ("C".equals(state) && !"mblProfileAccess".equals(name))) {
                        return Reply.error("IVD", "Invalid privacy setting.");
                    }
                    changes.addProperty(name, state);
                }
            }
            if (changes.size() == 0) {
                return Reply.error("IVD", "Invalid privacy setting.");
            }
            for (Map.Entry<String, JsonElement> change : changes.entrySet()) {
                privacy.add(change.getKey(), change.getValue());
            }
            return Reply.ok(privacyPayload(request));
        });

        // --- Verified-by-Visa enrollment (VbvEnrollmentApi) ---

        // cardReferenceNo: the address of the card's 3-D Secure enrollment page (parameters after
        // the '?', which the web view posts) and the addresses it returns to when done
        StandInServer.registerSecure("prepare3DSEnrollmentURL.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            String base = System.getProperty("mcp.baseUrl", "");
            JsonObject payload = new JsonObject();
            payload.addProperty("url", base + "threeDSEnrollment.action?cardReferenceNo=" + text(card, "cardReferenceNo"));
            payload.addProperty("successRedirect", base + "threeDSEnrollment/success");
            payload.addProperty("failureRedirect", base + "threeDSEnrollment/failure");
            payload.addProperty("cancelRedirect", base + "threeDSEnrollment/cancel");
            return Reply.ok(payload);
        });

        // --- friends and family (FnfBuddyApi) ---

        // the user's buddies (FnfAccountsResponse)
        StandInServer.registerSecure("fetchManageFnFData.action", (request, store) -> Reply.ok(buddiesPayload(request)));

        // appReqBean.fnfSrNo: removes the buddy; the answer holds the buddies left
        StandInServer.registerSecure("deleteFnFAccount.action", (request, store) -> {
            JsonObject buddy = buddy(request, request.field("appReqBean.fnfSrNo"));
            if (buddy == null) {
                return Reply.error("NRF", "No Record Found");
            }
            section(request, "buddies").getAsJsonArray().remove(buddy);
            return Reply.ok(buddiesPayload(request));
        });

        // appReqBean.firstName / lastName / email / mobilePhone / cardNo (the ones searched by):
        // the other users whose profile or card matches them all (SearchFnFDao), with whether their
        // address and picture are public (their own privacy settings)
        StandInServer.registerSecure("searchFnFAccount.action", (request, store) -> {
            String firstName = request.field("appReqBean.firstName");
            String lastName = request.field("appReqBean.lastName");
            String email = request.field("appReqBean.email");
            String phone = request.field("appReqBean.mobilePhone");
            String cardNo = request.field("appReqBean.cardNo");
            if (blank(firstName) && blank(lastName) && blank(email) && blank(phone) && blank(cardNo)) {
                return Reply.error("IVD", "Please enter what to search by.");
            }
            JsonArray found = new JsonArray();
            for (JsonElement element : store.usersList()) {
                JsonObject user = element.getAsJsonObject();
                if (user == request.user || !user.has("profile")) {
                    continue;
                }
                JsonObject profile = user.getAsJsonObject("profile");
                if (!matches(firstName, text(profile, "firstName")) || !matches(lastName, text(profile, "lastName"))
                        || !matches(email, text(profile, "email")) || !matches(phone, text(profile, "mobilePhone"))) {
                    continue;
                }
                for (JsonElement cardElement : store.cards(user)) {
                    JsonObject card = cardElement.getAsJsonObject();
                    String number = text(card, "maskedCardNo");
                    if (!blank(cardNo) && (number == null || !number.endsWith(last4(cardNo)))) {
                        continue;
                    }
                    JsonObject result = new JsonObject();
                    result.addProperty("cardReferenceNo", text(card, "cardReferenceNo"));
                    result.addProperty("firstName", text(profile, "firstName"));
                    result.addProperty("lastName", text(profile, "lastName"));
                    result.addProperty("fullMailingAddress", text(profile, "city"));
                    result.addProperty("isAddressPublic", isPublic(user, "mblAddressInfoPrivacy"));
                    result.addProperty("isPicturePublic", isPublic(user, "mblProfilePicturePrivacy"));
                    result.addProperty("isAlreadyAddedAsBuddy", buddyForCard(request, text(card, "cardReferenceNo")) != null ? "Y" : "N");
                    found.add(result);
                }
            }
            if (found.size() == 0) {
                return Reply.error("NRF", "No Record Found");
            }
            JsonObject payload = new JsonObject();
            payload.add("userList", found);
            return Reply.ok(payload);
        });

        // appReqBean.cardReferenceNo (a searched member's card): the member's picture (the user's
        // "profilePicture", Base64) when the member's privacy settings make it public, searchIdentifier the
        // card asked by; a picture not public or not there gets "no record"
        StandInServer.registerSecure("fetchProfilePicThumbnail.action", (request, store) -> {
            String cardRef = request.field("appReqBean.cardReferenceNo");
            for (JsonElement element : store.usersList()) {
                JsonObject user = element.getAsJsonObject();
                for (JsonElement card : store.cards(user)) {
                    if (cardRef != null && cardRef.equals(text(card.getAsJsonObject(), "cardReferenceNo"))
                            && "Y".equals(isPublic(user, "mblProfilePicturePrivacy")) && user.has("profilePicture")) {
                        JsonObject image = new JsonObject();
                        image.add("imageData", OnboardingEndpoints.bytes(java.util.Base64.getDecoder().decode(text(user, "profilePicture"))));
                        image.addProperty("imageType", "png");
                        JsonObject payload = new JsonObject();
                        payload.add("profileImage", image);
                        payload.addProperty("searchIdentifier", cardRef);
                        return Reply.ok(payload);
                    }
                }
            }
            return Reply.error("RN", "No Record Found");
        });

        // appReqBean.fnfNick, appReqBean.fnfCardNo (a searched card's reference), appReqBean.comments:
        // adds the card's holder as a buddy
        StandInServer.registerSecure("addFnFAccount.action", (request, store) -> {
            String nick = request.field("appReqBean.fnfNick");
            String cardRef = request.field("appReqBean.fnfCardNo");
            if (blank(nick)) {
                return Reply.error("IVD", "Please enter a nick name.");
            }
            JsonObject owner = null;
            JsonObject card = null;
            for (JsonElement element : store.usersList()) {
                for (JsonElement cardElement : store.cards(element.getAsJsonObject())) {
                    if (cardRef != null && cardRef.equals(text(cardElement.getAsJsonObject(), "cardReferenceNo"))) {
                        owner = element.getAsJsonObject();
                        card = cardElement.getAsJsonObject();
                    }
                }
            }
            if (card == null || owner == request.user) {
                return invalidCard();
            }
            if (buddyForCard(request, cardRef) != null) {
                return Reply.error("DUP", "This member is already in your friends and family.");
            }
            JsonObject profile = owner.getAsJsonObject("profile");
            JsonObject buddy = new JsonObject();
            buddy.addProperty("buddySerialNo", String.valueOf(BUDDY_SERIALS.getAndIncrement()));
            buddy.addProperty("buddyNick", nick.trim());
            buddy.addProperty("firstName", text(profile, "firstName"));
            buddy.addProperty("lastName", text(profile, "lastName"));
            buddy.addProperty("cardReffrenceNo", cardRef);
            buddy.addProperty("cardReferenceNo", cardRef);
            buddy.addProperty("maskCardNo", text(card, "maskedCardNo"));
            buddy.addProperty("comments", request.field("appReqBean.comments"));
            buddy.addProperty("fnfType", "I");
            buddy.addProperty("isExternalCard", "N");
            buddy.addProperty("createdOn", new java.text.SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(new java.util.Date()));
            section(request, "buddies").getAsJsonArray().add(buddy);
            return Reply.ok(buddiesPayload(request));
        });

        // appReqBean.fnfSrNo, appReqBean.fnfNick (and comments): renames the buddy
        StandInServer.registerSecure("updateFnFAccount.action", (request, store) -> {
            JsonObject buddy = buddy(request, request.field("appReqBean.fnfSrNo"));
            if (buddy == null) {
                return Reply.error("NRF", "No Record Found");
            }
            String nick = request.field("appReqBean.fnfNick");
            if (blank(nick)) {
                return Reply.error("IVD", "Please enter a nick name.");
            }
            buddy.addProperty("buddyNick", nick.trim());
            if (request.field("appReqBean.comments") != null) {
                buddy.addProperty("comments", request.field("appReqBean.comments"));
            }
            return Reply.ok(buddiesPayload(request));
        });

        // --- income and business information (ProfileDataApi, UserProfileService) ---

        // requestBean.cardReferenceNo: the personal details and addresses (UserProfileInfo.listProcFieldsBean)
        StandInServer.registerSecure("fetchUserProfileInfo.action", (request, store) ->
                procGroupsReply(request, store, "personalInfo"));
        // the personal edit's review: profileBean.<field id> (e.g. profileBean.mblEmail) set the fields
        StandInServer.registerSecure("updateUserProfileInfo.action", (request, store) ->
                updateProcGroups(request, store, "personalInfo"));
        // appReqBean.email / appReqBean.mobilePhone: a changed email or mobile number of the personal
        // edit, checked and kept as the one a verification code goes to ("contactsToVerify")
        StandInServer.registerSecure("verifyProfileInfo.action", (request, store) -> {
            if (ownCard(request, store, request.field("appReqBean.cardReferenceNo")) == null) {
                return invalidCard();
            }
            String email = request.field("appReqBean.email");
            String mobile = request.field("appReqBean.mobilePhone");
            if (blank(email) && blank(mobile)) {
                return Reply.error("IVD", "Nothing to verify.");
            }
            if (!blank(email) && !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return Reply.error("IVD", "Please enter a valid email address.");
            }
            if (!blank(mobile) && !mobile.replaceAll("\\D", "").matches("\\d{10,15}")) {
                return Reply.error("IVD", "Please enter a valid mobile number.");
            }
            JsonObject contacts = new JsonObject();
            contacts.addProperty("email", blank(email) ? null : email.trim());
            contacts.addProperty("mobilePhone", blank(mobile) ? null : mobile.replaceAll("\\D", ""));
            request.user.getAsJsonObject("profileJobs").add("contactsToVerify", contacts);
            return Reply.of("00", "A verification code has been sent.", contacts.deepCopy());
        });
        StandInServer.registerSecure("fetchUserProfileIncomeInfo.action", (request, store) ->
                procGroupsReply(request, store, "incomeInfo"));
        StandInServer.registerSecure("updateUserProfileIncomeInfo.action", (request, store) ->
                updateProcGroups(request, store, "incomeInfo"));
        StandInServer.registerSecure("fetchUserProfileBusinessInfo.action", (request, store) ->
                procGroupsReply(request, store, "businessInfo"));
        StandInServer.registerSecure("updateUserProfileBussinessInfo.action", (request, store) ->
                updateProcGroups(request, store, "businessInfo"));

        // --- profile security (ProfileApi): the home and office IP addresses ---

        // requestBean.cardReferenceNo: the saved IPs as profileBean (ProfileListData.mblHomeIP, mblOfficeIP)
        StandInServer.registerSecure("fetchUserProfileSecurityInfo.action", (request, store) -> {
            if (ownCard(request, store, request.field("requestBean.cardReferenceNo")) == null) {
                return invalidCard();
            }
            JsonObject payload = new JsonObject();
            payload.add("profileBean", section(request, "security").deepCopy());
            return Reply.ok(payload);
        });

        // profileBean.mblHomeIP / profileBean.mblOfficeIP: the IP sent is saved; one that is not an
        // IPv4 address is refused
        StandInServer.registerSecure("updateUserProfileSecurityInfo.action", (request, store) -> {
            if (ownCard(request, store, request.field("requestBean.cardReferenceNo")) == null) {
                return invalidCard();
            }
            JsonObject security = section(request, "security").getAsJsonObject();
            JsonObject changes = new JsonObject();
            for (String name : new String[]{"mblHomeIP", "mblOfficeIP"}) {
                String value = request.field("profileBean." + name);
                if (value == null) {
                    continue;
                }
                if (!value.trim().matches("((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)")) {
                    return Reply.error("IVD", "Please enter a valid IP address.");
                }
                changes.addProperty(name, value.trim());
            }
            if (changes.size() == 0) {
                return Reply.error("IVD", "Nothing to update.");
            }
            for (Map.Entry<String, JsonElement> change : changes.entrySet()) {
                security.add(change.getKey(), change.getValue());
            }
            JsonObject payload = new JsonObject();
            payload.add("profileBean", security.deepCopy());
            return Reply.ok(payload);
        });

        // --- social media (SocialMediaApi): the link of the user's Facebook account ---

        // the setting under the name the app's SocialMediaResponse reads ("Y" linked, "N" not);
        // without it the app takes Facebook as not offered
        StandInServer.registerSecure("fetchSocialMediaSettings.action", (request, store) ->
                Reply.ok(section(request, "socialMedia").deepCopy()));
        StandInServer.registerSecure("enableSocialMediaId.action", (request, store) ->
                linkSocialMedia(request, "Y"));
        StandInServer.registerSecure("disableSocialMediaId.action", (request, store) ->
                linkSocialMedia(request, "N"));
    }

    /** socialMediaRequest.socialMediaSiteName and .socialMediaUserId: sets the site's link flag */
    private static Reply linkSocialMedia(Request request, String linked) {
        JsonObject settings = section(request, "socialMedia").getAsJsonObject();
        String site = request.field("socialMediaRequest.socialMediaSiteName");
        if (blank(site) || blank(request.field("socialMediaRequest.socialMediaUserId"))) {
            return Reply.error("IVD", "Social media account not found.");
        }
        // the app's one site, FACEBOOK, has its flag under a name ending in "_fb"
        String flag = null;
        for (String name : settings.keySet()) {
            if ("FACEBOOK".equalsIgnoreCase(site.trim()) && name.toLowerCase(Locale.ROOT).endsWith("_fb")) {
                flag = name;
            }
        }
        if (flag == null) {
            return Reply.error("IVD", "Social media site not offered.");
        }
        settings.addProperty(flag, linked);
        return Reply.ok(settings.deepCopy());
    }

    /** The user's entry under "profileJobs", or an empty one. */
    private static JsonElement section(Request request, String name) {
        JsonObject jobs = request.user.getAsJsonObject("profileJobs");
        if (jobs == null) {
            jobs = new JsonObject();
            request.user.add("profileJobs", jobs);
        }
        JsonElement element = jobs.get(name);
        if (element == null) {
            element = "privacy".equals(name) || "attachments".equals(name) || "security".equals(name) || "socialMedia".equals(name) ? new JsonObject() : new JsonArray();
            jobs.add(name, element);
        }
        return element;
    }

    private static JsonObject message(JsonArray inbox, String msgId) {
        for (JsonElement element : inbox) {
            if (msgId != null && msgId.equals(text(element.getAsJsonObject(), "msgId"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** "Y" when the user's privacy setting (profileJobs -> privacy) makes that part of the profile public, else "N". */
    private static String isPublic(JsonObject user, String setting) {
        JsonObject jobs = user.getAsJsonObject("profileJobs");
        JsonObject privacy = jobs == null ? null : jobs.getAsJsonObject("privacy");
        return privacy != null && "Y".equals(text(privacy, setting)) ? "Y" : "N";
    }

    private static JsonObject privacyPayload(Request request) {
        JsonObject payload = new JsonObject();
        payload.add("profileBean", section(request, "privacy").deepCopy());
        return payload;
    }

    private static JsonObject buddiesPayload(Request request) {
        JsonObject payload = new JsonObject();
        payload.add("fnfAccounts", section(request, "buddies").deepCopy());
        // members are searched by name or email (FnFList's add options); no external cards
        JsonObject options = new JsonObject();
        options.addProperty("ADDFNFOPTIONS", "N,E");
        payload.add("miscParameters", options);
        JsonObject external = new JsonObject();
        external.addProperty("showAddExternalFnF", "N");
        payload.add("externalFNFParameters", external);
        return payload;
    }

    private static JsonObject buddy(Request request, String serialNo) {
        for (JsonElement element : section(request, "buddies").getAsJsonArray()) {
            if (serialNo != null && serialNo.equals(text(element.getAsJsonObject(), "buddySerialNo"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject buddyForCard(Request request, String cardRef) {
        for (JsonElement element : section(request, "buddies").getAsJsonArray()) {
            if (cardRef != null && cardRef.equals(text(element.getAsJsonObject(), "cardReffrenceNo"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** requestBean.cardReferenceNo: the field groups (ProcGroup list) kept under name, as listProcFieldsBean */
    private static Reply procGroupsReply(Request request, Store store, String name) {
        if (ownCard(request, store, request.field("requestBean.cardReferenceNo")) == null) {
            return invalidCard();
        }
        JsonObject payload = new JsonObject();
        payload.add("listProcFieldsBean", section(request, name).deepCopy());
        // whether a changed email or mobile number is verified before it is saved (the user's own setting)
        for (String flag : new String[]{"alwEmailOTP", "alwMobileNoOTP"}) {
            JsonElement value = request.user.getAsJsonObject("profileJobs").get(flag);
            if (value != null) {
                payload.add(flag, value);
            }
        }
        return Reply.ok(payload);
    }

    /**
     * Each request field whose last name part is a field id of the groups (e.g.
     * requestBean.mblAnnualIncome) sets that field's value; a mandatory field sent empty, or a
     * value against the field's pattern, is refused and nothing changes.
     */
    private static Reply updateProcGroups(Request request, Store store, String name) {
        if (ownCard(request, store, request.field("requestBean.cardReferenceNo")) == null) {
            return invalidCard();
        }
        List<Object[]> changes = new ArrayList<>();
        for (Map.Entry<String, String> field : request.fields.entrySet()) {
            String key = field.getKey();
            String id = key.substring(key.lastIndexOf('.') + 1);
            JsonObject procField = procField(section(request, name).getAsJsonArray(), id);
            if (procField == null) {
                continue;
            }
            String value = field.getValue() == null ? "" : field.getValue().trim();
            if (value.isEmpty() && "Y".equalsIgnoreCase(text(procField, "isMandatory"))) {
                return Reply.error("MND", text(procField, "fieldName") + " is required.");
            }
            String regex = text(procField, "fieldValidRegex");
            if (!value.isEmpty() && !blank(regex) && !value.matches(regex)) {
                return Reply.error("IVD", "Please enter a valid " + text(procField, "fieldName") + ".");
            }
            changes.add(new Object[]{procField, value});
        }
        if (changes.isEmpty()) {
            return Reply.error("IVD", "Nothing to update.");
        }
        for (Object[] change : changes) {
            ((JsonObject) change[0]).addProperty("fieldValue", (String) change[1]);
        }
        JsonObject payload = new JsonObject();
        payload.add("listProcFieldsBean", section(request, name).deepCopy());
        return Reply.ok(payload);
    }

    private static JsonObject procField(JsonArray groups, String procFieldId) {
        for (JsonElement group : groups) {
            JsonElement fields = group.getAsJsonObject().get("procOptFieldList");
            if (fields == null || !fields.isJsonArray()) {
                continue;
            }
            for (Iterator<JsonElement> it = fields.getAsJsonArray().iterator(); it.hasNext(); ) {
                JsonObject field = it.next().getAsJsonObject();
                if (procFieldId.equals(text(field, "procFieldId"))) {
                    return field;
                }
            }
        }
        return null;
    }

    private static JsonObject ownCard(Request request, Store store, String cardReferenceNo) {
        if (cardReferenceNo == null) {
            return null;
        }
        for (JsonElement card : store.cards(request.user)) {
            if (cardReferenceNo.equals(text(card.getAsJsonObject(), "cardReferenceNo"))) {
                return card.getAsJsonObject();
            }
        }
        return null;
    }

    private static Reply invalidCard() {
        return Reply.error("ICN", "Invalid card.");
    }

    private static boolean matches(String searched, String value) {
        return blank(searched) || (value != null && value.trim().equalsIgnoreCase(searched.trim()));
    }

    private static String last4(String cardNo) {
        String digits = cardNo.replaceAll("\\D", "");
        return digits.length() > 4 ? digits.substring(digits.length() - 4) : digits;
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String text(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element instanceof JsonNull ? null : element.getAsString();
    }
}
