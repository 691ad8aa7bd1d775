// Stand-in for the bank's backend server (see StandInServer): the endpoints of the spending limits
// job, the card alerts (under "restrictionJobs" -> "alerts" -> card reference, from the program's
// "alertDefaults", by the channels of "alertChannels"; their setting under "alertSettings", of the program's "alertSettingOptions"), the alerts subscription (a card's maaSubscriptionStatus), the card and merchant
// restrictions and the geographic (domestic) restrictions. The limits of a credit card are those
// of its statement ("creditCardStatementVo" of the card in the data file): the cardholder may
// set a credit limit and a cash advance limit up to the card's own limits, and opt in or out of
// over-limit spending. A card without limits gets the "nothing to show" flags.
// Card and merchant restrictions (ManageCardRestrictions, MerchantRestrictions): each card's
// restrictions are kept under the user's "restrictionJobs" -> "cardRestrictions" or
// "merchantRestrictions" -> card reference; a card without its own list starts from the program's
// ("cardRestrictionDefaults", "merchantRestrictionDefaults" in the data file). Domestic
// restrictions: the states a card may be used in and the alerts of a use outside them, under
// "restrictionJobs" -> "domesticRestrictions" -> card reference (from "domesticRestrictionDefaults"),
// of the program's "domesticStates". Time restrictions: a card's schedule (date range, time zone of
// the program's "timeZones", restrictions by week day) under "restrictionJobs" -> "timeRestrictions"
// -> card reference.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

import server.StandInServer.Reply;
import server.StandInServer.Request;

final class RestrictionsEndpoints {

    private RestrictionsEndpoints() {
    }

    static void registerAll() {
        // spendingLimitReqObj.cardReferenceNo: which limits the card shows
        StandInServer.registerSecure("fetchSpendingLimitsConfig.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("spendingLimitReqObj.cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            boolean limits = limits(store, card) != null;
            JsonObject payload = new JsonObject();
            payload.addProperty("showCreditLimit", limits ? "Y" : "N");
            payload.addProperty("showCashAdvanceLimit", limits ? "Y" : "N");
            payload.addProperty("showOverLimitOption", limits ? "Y" : "N");
            return Reply.ok(payload);
        });

        // spendingLimitReqObj.cardReferenceNo and .chCreditLimit or .chCashAdvLimit: the new
        // cardholder limit, which may not be above the card's own limit
        StandInServer.registerSecure("updateSpendingLimits.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("spendingLimitReqObj.cardReferenceNo"));
            JsonObject limits = card == null ? null : limits(store, card);
            if (limits == null) {
                return invalidCard();
            }
            String creditLimit = request.field("spendingLimitReqObj.chCreditLimit");
            String cashLimit = request.field("spendingLimitReqObj.chCashAdvLimit");
            String field = creditLimit != null ? "chCreditLimit" : "chCashAdvLimit";
            String ceiling = creditLimit != null ? "creditLimit" : "cashAdvanceLimit";
            BigDecimal amount = amount(creditLimit != null ? creditLimit : cashLimit);
            if (amount == null) {
                return Reply.error("INV", "Please enter a valid amount");
            }
            if (amount.compareTo(limits.get(ceiling).getAsBigDecimal()) > 0) {
                return Reply.error("LMT", "The limit can not be above " + money(limits.get(ceiling).getAsBigDecimal()));
            }
            limits.addProperty(field, amount.setScale(2, RoundingMode.HALF_UP));
            JsonObject payload = new JsonObject();
            payload.addProperty("creditLimit", money(limits.get("creditLimit").getAsBigDecimal()));
            payload.addProperty("cashAdvancedLimits", money(limits.get("cashAdvanceLimit").getAsBigDecimal()));
            payload.addProperty("chCreditLimit", money(limits.get("chCreditLimit").getAsBigDecimal()));
            payload.addProperty("chCashAdvLimit", money(limits.get("chCashAdvLimit").getAsBigDecimal()));
            return Reply.ok(payload);
        });

        // the user's cards as they are now (the spending limits screen reads the changed limits
        // from the refreshed card list)
        StandInServer.registerSecure("refreshCardList.action", (request, store) -> {
            JsonObject payload = new JsonObject();
            payload.add("cardsList", store.cards(request.user).deepCopy());
            return Reply.ok(payload);
        });

        // spendingLimitReqObj.cardReferenceNo: the card's over-limit choice
        StandInServer.registerSecure("fetchCreditOverLimit.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("spendingLimitReqObj.cardReferenceNo"));
            JsonObject limits = card == null ? null : limits(store, card);
            if (limits == null) {
                return invalidCard();
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("creditLimit", money(limits.get("creditLimit").getAsBigDecimal()));
            payload.addProperty("creditOverLimitOptIn", limits.has("creditOverLimitOptIn") ? limits.get("creditOverLimitOptIn").getAsString() : "N");
            payload.addProperty("updateCreditOverLimitAllowed", "Y");
            return Reply.ok(payload);
        });

        // spendingLimitReqObj.cardReferenceNo, .creditOverLimitOptIn Y/N
        StandInServer.registerSecure("updateCreditOverLimit.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("spendingLimitReqObj.cardReferenceNo"));
            JsonObject limits = card == null ? null : limits(store, card);
            String optIn = request.field("spendingLimitReqObj.creditOverLimitOptIn");
            if (limits == null) {
                return invalidCard();
            }
            if (!"Y".equals(optIn) && !"N".equals(optIn)) {
                return Reply.error("INV", "Please select an option");
            }
            limits.addProperty("creditOverLimitOptIn", optIn);
            return Reply.ok(new JsonObject());
        });

        // --- card restrictions (CardRestrictionsApi) and merchant restrictions (MerchantRestrictionApi) ---
        registerRestrictions("fetchCardRestrictions.action", "updateCardRestrictions.action", "cardRestrictions", "cardRestrictionDefaults", null);
        registerRestrictions("fetchMerchRestrictions.action", "updateMerchRestrictions.action", "merchantRestrictions", "merchantRestrictionDefaults",
                "merchantRestrictionConfig");
        // the merchant restriction settings of the program ("merchantRestrictionConfig", e.g. the budget limit)
        StandInServer.registerSecure("fetchMerchRestrictionsConfigs.action", (request, store) -> Reply.ok(store.section("merchantRestrictionConfig")));

        // --- card alerts (AlertApi) ---

        // cardReferenceNo: the card's alerts (accountAlertsList), the channels they go by (its
        // program's, "alertChannels" by card program id) and the contact fields they need (the card's email)
        StandInServer.registerSecure("fetchAccountAlerts.action", (request, store) -> {
            JsonArray alerts = alerts(request, store, request.field("cardReferenceNo"));
            if (alerts == null) {
                return invalidCard();
            }
            JsonObject payload = new JsonObject();
            payload.add("accountAlertsList", alerts.deepCopy());
            JsonElement channels = store.section("alertChannels").getAsJsonObject()
                    .get(ownCard(request, store, request.field("cardReferenceNo")).get("cardProgramId").getAsString());
            payload.add("channels", channels == null ? new JsonArray() : channels);
            payload.addProperty("fieldsToValidate", "Email");
            return Reply.ok(payload);
        });

        // cardReferenceNo: the card's alert setting (opt_code N: alerts sent, X: none sent, E: none
        // sent from fromDate to toDate, MM/dd/yyyy) and the settings offered (the program's
        // "alertSettingOptions"); a card starts with its alerts sent
        StandInServer.registerSecure("showManageAlerts.action", (request, store) -> {
            if (ownCard(request, store, request.field("cardReferenceNo")) == null) {
                return invalidCard();
            }
            JsonObject payload = alertSetting(request, request.field("cardReferenceNo")).deepCopy();
            JsonObject options = store.section("alertSettingOptions").getAsJsonObject();
            payload.add("options", options);
            payload.addProperty("opt_name", options.get(payload.get("opt_code").getAsString()).getAsString());
            return Reply.ok(payload);
        });

        // cardReferenceNo, appReqBean.selectedOptionValue (N, X or E) and for E appReqBean.fromDate
        // before appReqBean.toDate (MM/dd/yyyy): the card's new alert setting
        StandInServer.registerSecure("updateAlertsSetting.action", (request, store) -> {
            if (ownCard(request, store, request.field("cardReferenceNo")) == null) {
                return invalidCard();
            }
            String option = request.field("appReqBean.selectedOptionValue");
            if (option == null || !store.section("alertSettingOptions").getAsJsonObject().has(option)) {
                return Reply.error("INV", "Invalid alert setting.");
            }
            JsonObject setting = alertSetting(request, request.field("cardReferenceNo"));
            if ("E".equals(option)) {
                java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy");
                try {
                    if (!java.time.LocalDate.parse(request.field("appReqBean.fromDate"), format)
                            .isBefore(java.time.LocalDate.parse(request.field("appReqBean.toDate"), format))) {
                        return Reply.error("INV", "Invalid alert setting dates.");
                    }
                } catch (RuntimeException e) {
                    return Reply.error("INV", "Invalid alert setting dates.");
                }
                setting.addProperty("fromDate", request.field("appReqBean.fromDate"));
                setting.addProperty("toDate", request.field("appReqBean.toDate"));
            } else {
                setting.remove("fromDate");
                setting.remove("toDate");
            }
            setting.addProperty("opt_code", option);
            return Reply.ok("Your alert settings are updated.");
        });

        // cardReferenceNo, alertsBean[0].alertId and its new state: active (Y/N) and the channel
        // flags emailAlertsOn / textAlertsOn / pushAlertsOn / ivrAlertsOn (true/false); the answer
        // is the card's alerts as they are now. An unknown alert or flag changes nothing.
        StandInServer.registerSecure("updateAccountAlerts.action", (request, store) -> {
            JsonArray alerts = alerts(request, store, request.field("cardReferenceNo"));
            if (alerts == null) {
                return invalidCard();
            }
            JsonObject alert = null;
            for (JsonElement element : alerts) {
                if (element.getAsJsonObject().get("alertId").getAsString().equals(request.field("alertsBean[0].alertId"))) {
                    alert = element.getAsJsonObject();
                }
            }
            if (alert == null) {
                return Reply.error("INV", "Invalid alert.");
            }
            JsonObject changes = new JsonObject();
            String active = request.field("alertsBean[0].active");
            if (active != null && !active.isEmpty()) {
                if (!"Y".equals(active) && !"N".equals(active)) {
                    return Reply.error("INV", "Invalid alert.");
                }
                changes.addProperty("active", active);
            }
            for (String channel : new String[]{"emailAlertsOn", "textAlertsOn", "pushAlertsOn", "ivrAlertsOn"}) {
                String value = request.field("alertsBean[0]." + channel);
                if (value != null && !value.isEmpty() && !"null".equals(value)) {
                    if (!"true".equals(value) && !"false".equals(value)) {
                        return Reply.error("INV", "Invalid alert.");
                    }
                    changes.addProperty(channel, Boolean.parseBoolean(value));
                }
            }
            // an amount alert's threshold: a positive amount and above (G) or below (L) it
            String amount = request.field("alertsBean[0].amount");
            if (alert.has("amount") && amount != null && !amount.isEmpty()) {
                String thresholdType = request.field("alertsBean[0].thresholdType");
                BigDecimal value;
                try {
                    value = new BigDecimal(amount);
                } catch (NumberFormatException e) {
                    return Reply.error("INV", "Invalid amount.");
                }
                if (value.signum() <= 0 || !("G".equals(thresholdType) || "L".equals(thresholdType))) {
                    return Reply.error("INV", "Invalid amount.");
                }
                changes.addProperty("amount", value.toPlainString());
                changes.addProperty("thresholdType", thresholdType);
            }
            // a merchant alert's categories: addMCCs[i] / removeMCCs[i], codes of its merchantList
            if (alert.has("merchantList")) {
                java.util.Set<String> codes = new java.util.HashSet<>();
                for (JsonElement merchant : alert.getAsJsonArray("merchantList")) {
                    codes.add(merchant.getAsJsonObject().get("catCode").getAsString());
                }
                java.util.LinkedHashSet<String> selected = new java.util.LinkedHashSet<>();
                alert.getAsJsonArray("selectedMCCs").forEach(code -> selected.add(code.getAsString()));
                for (String list : new String[]{"removeMCCs", "addMCCs"}) {
                    for (int i = 0; request.field("alertsBean[0]." + list + "[" + i + "]") != null; i++) {
                        String code = request.field("alertsBean[0]." + list + "[" + i + "]");
                        if (!codes.contains(code)) {
                            return Reply.error("INV", "Invalid merchant category.");
                        }
                        if ("addMCCs".equals(list)) {
                            selected.add(code);
                        } else {
                            selected.remove(code);
                        }
                    }
                }
                JsonArray selectedMCCs = new JsonArray();
                selected.forEach(selectedMCCs::add);
                changes.add("selectedMCCs", selectedMCCs);
            }
            // a timed alert's time of day (cutOverTime, yyyy-MM-ddTHH:mm:ss) and time zone (of TimeZonesList)
            if ("Y".equals(alert.has("showTimeSelection") ? alert.get("showTimeSelection").getAsString() : null)) {
                String cutOverTime = request.field("alertsBean[0].cutOverTime");
                String timeZone = request.field("alertsBean[0].timeZone");
                boolean known = false;
                for (JsonElement zone : store.section("miscLists").getAsJsonObject().getAsJsonArray("TimeZonesList")) {
                    known |= zone.getAsJsonObject().get("key").getAsString().equals(timeZone);
                }
                if (cutOverTime == null || !cutOverTime.matches("\\d{4}-\\d{2}-\\d{2}T([01]\\d|2[0-3]):[0-5]\\d:[0-5]\\d") || !known) {
                    return Reply.error("INV", "Invalid alert time.");
                }
                changes.addProperty("cutOverTime", cutOverTime);
                changes.addProperty("timeZone", timeZone);
            }
            // who a supplementary card's alert goes to (notifyOption P/C/B) and whether its holder may edit it
            String notifyOption = request.field("alertsBean[0].notifyOption");
            if (alert.has("notifyOption") && notifyOption != null && !notifyOption.isEmpty()) {
                String allowChEdit = request.field("alertsBean[0].allowChEdit");
                if (!"PCB".contains(notifyOption) || notifyOption.length() != 1 || !("Y".equals(allowChEdit) || "N".equals(allowChEdit))) {
                    return Reply.error("INV", "Invalid alert.");
                }
                changes.addProperty("notifyOption", notifyOption);
                changes.addProperty("allowChEdit", allowChEdit);
            }
            for (java.util.Map.Entry<String, JsonElement> change : changes.entrySet()) {
                alert.add(change.getKey(), change.getValue());
            }
            return Reply.ok(alerts.deepCopy());
        });

        // cardReferenceNo and alertHistoryReq.*: a page (pageNo, 25 a page) of the alerts sent for the card
        // ("alertHistory" -> "sent" -> card reference, each sent daysAgo days before today, on its channels), of
        // the period (dateDuration: THIS_MONTH, LAST_THREE_MONTHS or DATE_RANGE with fromDate/toDate
        // MM/dd/yyyy) and the channels (selectedChannelList, comma-separated); returnConfiguredChannels Y adds
        // the periods and channels the history can be filtered by. An unknown period or a range that does not
        // end after it starts is refused.
        StandInServer.registerSecure("fetchAlertHistory.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            JsonObject config = store.section("alertHistory").getAsJsonObject();
            java.time.LocalDate today = java.time.LocalDate.now();
            String period = request.field("alertHistoryReq.dateDuration");
            java.time.LocalDate from;
            java.time.LocalDate to = today;
            if (period == null || "THIS_MONTH".equals(period)) {
                from = today.withDayOfMonth(1);
            } else if ("LAST_THREE_MONTHS".equals(period)) {
                from = today.minusMonths(3);
            } else if ("DATE_RANGE".equals(period)) {
                java.time.format.DateTimeFormatter slash = java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy");
                try {
                    from = java.time.LocalDate.parse(request.field("alertHistoryReq.fromDate"), slash);
                    to = java.time.LocalDate.parse(request.field("alertHistoryReq.toDate"), slash);
                } catch (RuntimeException e) {
                    return Reply.error("INV", "Please select a valid date range.");
                }
                if (to.isBefore(from)) {
                    return Reply.error("INV", "Please select a valid date range.");
                }
            } else {
                return Reply.error("INV", "Please select a valid period.");
            }
            String channelField = request.field("alertHistoryReq.selectedChannelList");
            java.util.List<String> channels = channelField == null || channelField.isEmpty()
                    ? null : java.util.Arrays.asList(channelField.split(","));
            java.time.format.DateTimeFormatter shown = java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a", java.util.Locale.US);
            JsonArray found = new JsonArray();
            JsonElement sentForCard = config.getAsJsonObject("sent").get(card.get("cardReferenceNo").getAsString());
            for (JsonElement element : sentForCard == null ? new JsonArray() : sentForCard.getAsJsonArray()) {
                JsonObject sent = element.getAsJsonObject();
                java.time.LocalDate day = today.minusDays(sent.get("daysAgo").getAsLong());
                if (day.isBefore(from) || day.isAfter(to)) {
                    continue;
                }
                String at = day.atTime(java.time.LocalTime.parse(sent.get("time").getAsString())).format(shown);
                JsonArray details = new JsonArray();
                for (JsonElement channelElement : sent.getAsJsonArray("channels")) {
                    JsonObject channel = channelElement.getAsJsonObject();
                    String channelId = channel.get("channelId").getAsString();
                    if (channels != null && !channels.contains(channelId)) {
                        continue;
                    }
                    JsonObject detail = channel.deepCopy();
                    detail.addProperty("address", "Email".equals(channelId) && card.has("email") ? card.get("email").getAsString() : "");
                    detail.addProperty("processDateTime", at);
                    details.add(detail);
                }
                if (details.size() > 0) {
                    JsonObject alert = new JsonObject();
                    alert.addProperty("alertName", sent.get("alertName").getAsString());
                    alert.addProperty("alertType", "N");
                    alert.addProperty("alertDetail", sent.get("alertDetail").getAsString());
                    alert.add("alertHistoryDetailsInfos", details);
                    found.add(alert);
                }
            }
            int pageSize = 25;
            int page;
            try {
                page = Integer.parseInt(request.field("alertHistoryReq.pageNo"));
            } catch (RuntimeException e) {
                page = 0;
            }
            JsonArray pageList = new JsonArray();
            for (int i = page * pageSize; i >= 0 && i < found.size() && i < (page + 1) * pageSize; i++) {
                pageList.add(found.get(i));
            }
            JsonObject payload = new JsonObject();
            payload.add("alerthistoryList", pageList);
            payload.addProperty("numberOfPages", (found.size() + pageSize - 1) / pageSize);
            if ("Y".equals(request.field("alertHistoryReq.returnConfiguredChannels"))) {
                payload.add("criteriaList", config.get("periods").deepCopy());
                payload.add("selectedChannelList", config.get("channels").deepCopy());
            }
            return Reply.ok(payload);
        });

        // --- alerts subscription (MRayAlertsApi): text alerts of a card ---

        // cardReferenceNo: where the alerts of the user go (the profile's email), the short code
        // that takes alert commands and whether subscribing shows terms (no terms here)
        StandInServer.registerSecure("fetchMRayAlertsData.action", (request, store) -> {
            if (ownCard(request, store, request.field("cardReferenceNo")) == null) {
                return invalidCard();
            }
            JsonElement config = store.section("mrayAlertsConfig");
            JsonObject payload = config != null && config.isJsonObject() ? config.getAsJsonObject() : new JsonObject();
            JsonObject profile = request.user.getAsJsonObject("profile");
            payload.addProperty("email", profile != null && profile.has("email") ? profile.get("email").getAsString() : "");
            payload.addProperty("showMrayTerms", "N");
            return Reply.ok(payload);
        });

        // cardReferenceNo: the card's alerts subscribed (its maaSubscriptionStatus, which the card
        // list shows); a card already subscribed is refused
        StandInServer.registerSecure("subscribeMrayAlerts.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            if (card.has("maaSubscriptionStatus") && "Y".equals(card.get("maaSubscriptionStatus").getAsString())) {
                return Reply.error("ASB", "This card is already subscribed to alerts.");
            }
            card.addProperty("maaSubscriptionStatus", "Y");
            JsonObject payload = new JsonObject();
            payload.addProperty("subscribeStatus", "Y");
            return Reply.ok(payload);
        });

        // cardReferenceNo: the card's alerts unsubscribed, and the answer (the message its caller
        // reads, a String) says which card; a card not subscribed is refused
        StandInServer.registerSecure("unsubscribeMrayAlerts.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            if (!card.has("maaSubscriptionStatus") || !"Y".equals(card.get("maaSubscriptionStatus").getAsString())) {
                return Reply.error("ANS", "This card is not subscribed to alerts.");
            }
            card.addProperty("maaSubscriptionStatus", "N");
            return Reply.ok("The alerts of card " + card.get("maskedCardNo").getAsString() + " were stopped.");
        });

        // cardReferenceNo: the summary of the alert commands (to the short code of "mrayAlertsConfig")
        // sent to a subscribed card's phone (the profile's mobilePhone); each one sent is kept under
        // restrictionJobs -> commandSummaries -> card reference, and the answer says where it went
        StandInServer.registerSecure("sendCommandSummary.action", (request, store) -> {
            JsonObject card = ownCard(request, store, request.field("cardReferenceNo"));
            if (card == null) {
                return invalidCard();
            }
            if (!card.has("maaSubscriptionStatus") || !"Y".equals(card.get("maaSubscriptionStatus").getAsString())) {
                return Reply.error("ANS", "This card is not subscribed to alerts.");
            }
            JsonObject profile = request.user.getAsJsonObject("profile");
            if (profile == null || !profile.has("mobilePhone")) {
                return Reply.error("NMP", "There is no mobile phone to send the commands to.");
            }
            JsonObject sent = new JsonObject();
            sent.add("mobilePhone", profile.get("mobilePhone"));
            sent.add("shortcode", store.section("mrayAlertsConfig").getAsJsonObject().get("shortcode"));
            sent.addProperty("sentAt", java.time.LocalDateTime.now().toString());
            JsonObject byCard = job(request, "commandSummaries");
            if (!byCard.has(card.get("cardReferenceNo").getAsString())) {
                byCard.add(card.get("cardReferenceNo").getAsString(), new JsonArray());
            }
            byCard.getAsJsonArray(card.get("cardReferenceNo").getAsString()).add(sent);
            return Reply.ok("The alert commands were sent to " + profile.get("mobilePhone").getAsString() + ".");
        });

        // --- geographic and domestic restrictions (DomesticRestrictionsService) ---

        // the geographic restriction menus offered (domestic restrictions, travel plans) and the
        // states a card can be restricted to
        StandInServer.registerSecure("fetchGeoRestrictionsConfigs.action", (request, store) -> {
            JsonObject payload = new JsonObject();
            payload.addProperty("showDomesticRestictionMenu", "Y");
            payload.addProperty("showTravelPlansMenu", "Y");
            payload.add("statesList", states(store));
            return Reply.ok(payload);
        });

        // cardReferenceNo: the states the card is restricted to (selectedStates of statesList) and
        // the alert channels of a transaction outside them (geoRestriction)
        StandInServer.registerSecure("fetchDomesticRestrictions.action", (request, store) -> {
            JsonObject domestic = domestic(request, store, request.field("cardReferenceNo"));
            if (domestic == null) {
                return invalidCard();
            }
            return Reply.ok(domesticPayload(store, domestic));
        });

        // cardReferenceNo, domRestrictnsReqObj.selectedRestrictionStates[n] (state keys),
        // .cardNotifyViaEmail / .cardNotifyViaSms (Y/N): the card's new states and alert channels;
        // an unknown state or flag changes nothing
        StandInServer.registerSecure("updateDomesticRestrictions.action", (request, store) -> {
            JsonObject domestic = domestic(request, store, request.field("cardReferenceNo"));
            if (domestic == null) {
                return invalidCard();
            }
            JsonArray selected = new JsonArray();
            for (int i = 0; request.field("domRestrictnsReqObj.selectedRestrictionStates[" + i + "]") != null; i++) {
                String key = request.field("domRestrictnsReqObj.selectedRestrictionStates[" + i + "]");
                if (state(store, key) == null) {
                    return Reply.error("INV", "Invalid state.");
                }
                selected.add(key);
            }
            String email = request.field("domRestrictnsReqObj.cardNotifyViaEmail");
            String sms = request.field("domRestrictnsReqObj.cardNotifyViaSms");
            if (!"Y".equals(email) && !"N".equals(email) || !"Y".equals(sms) && !"N".equals(sms)) {
                return Reply.error("INV", "Invalid alert option.");
            }
            domestic.add("selectedStates", selected);
            domestic.addProperty("cardNotifyViaEmail", email);
            domestic.addProperty("cardNotifyViaSms", sms);
            return Reply.ok(domesticPayload(store, domestic));
        });

        // the time zones a time restriction schedule may be kept in (the program's "timeZones")
        StandInServer.registerSecure("fetchTimeRestrictionsConfigs.action", (request, store) -> {
            JsonElement zones = store.section("timeZones");
            JsonObject payload = new JsonObject();
            payload.add("timeZonesList", zones != null && zones.isJsonArray() ? zones : new JsonArray());
            return Reply.ok(payload);
        });

        // cardReferenceNo: the card's schedule (its date range, time zone and restrictions, each
        // with its week day 1..7 and its HH:mm times); a card without one gets an empty answer
        StandInServer.registerSecure("fetchTimeRestrictionsV2.action", (request, store) -> {
            if (ownCard(request, store, request.field("cardReferenceNo")) == null) {
                return invalidCard();
            }
            JsonObject schedule = job(request, "timeRestrictions").getAsJsonObject(request.field("cardReferenceNo").trim());
            JsonObject payload = new JsonObject();
            if (schedule != null) {
                JsonObject restrictionResObj = new JsonObject();
                restrictionResObj.add("restrictionStartDate", schedule.get("startDate"));
                restrictionResObj.add("restrictionEndDate", schedule.get("endDate"));
                restrictionResObj.add("timeZone", schedule.get("timeZone"));
                JsonArray list = new JsonArray();
                for (JsonElement element : schedule.getAsJsonArray("timeRestrictionsList")) {
                    JsonObject row = element.getAsJsonObject();
                    JsonObject restriction = new JsonObject();
                    restriction.add("id", row.get("id"));
                    restriction.add("title", row.get("title"));
                    restriction.addProperty("weekDay", "8".equals(row.get("day").getAsString()) ? 1 : row.get("day").getAsInt());
                    restriction.add("start", row.get("start"));
                    restriction.add("end", row.get("end"));
                    restriction.addProperty("startTime", time(row.get("start").getAsString()));
                    restriction.addProperty("endTime", time(row.get("end").getAsString()));
                    list.add(restriction);
                }
                restrictionResObj.add("timeRestrictionsList", list);
                payload.add("restrictionResObj", restrictionResObj);
            }
            return Reply.ok(payload);
        });

        // cardReferenceNo, spendingControlsBean.startDate / .endDate / .timeZone and
        // .timeRestrictionsList[n].id / .day (2..8, Sunday 8) / .title / .start / .end
        // (yyyy-MM-ddTHH:mm): the card's whole schedule, which replaces the one kept. A range
        // without dates, an unknown time zone, a day out of range or a restriction that does not
        // end after it starts changes nothing.
        StandInServer.registerSecure("updateTimeRestrictionsV2.action", (request, store) -> {
            if (ownCard(request, store, request.field("cardReferenceNo")) == null) {
                return invalidCard();
            }
            String startDate = request.field("spendingControlsBean.startDate");
            String endDate = request.field("spendingControlsBean.endDate");
            String timeZone = request.field("spendingControlsBean.timeZone");
            if (startDate == null || startDate.isEmpty() || endDate == null || endDate.isEmpty() || startDate.compareTo(endDate) > 0) {
                return Reply.error("INV", "Please select a valid date range.");
            }
            boolean knownZone = false;
            JsonElement zones = store.section("timeZones");
            for (int i = 0; zones != null && zones.isJsonArray() && i < zones.getAsJsonArray().size(); i++) {
                knownZone |= zones.getAsJsonArray().get(i).getAsJsonObject().get("id").getAsString().equals(timeZone);
            }
            if (!knownZone) {
                return Reply.error("INV", "Please select a time zone.");
            }
            JsonArray list = new JsonArray();
            for (int i = 0; request.field("spendingControlsBean.timeRestrictionsList[" + i + "].id") != null; i++) {
                String prefix = "spendingControlsBean.timeRestrictionsList[" + i + "].";
                String day = request.field(prefix + "day");
                String start = request.field(prefix + "start");
                String end = request.field(prefix + "end");
                if (day == null || !day.matches("[2-8]") || time(start) == null || time(end) == null || time(start).compareTo(time(end)) >= 0) {
                    return Reply.error("INV", "Please select a valid time slot.");
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", request.field(prefix + "id"));
                row.addProperty("day", day);
                row.addProperty("title", request.field(prefix + "title") == null ? "" : request.field(prefix + "title"));
                row.addProperty("start", start);
                row.addProperty("end", end);
                list.add(row);
            }
            JsonObject schedule = new JsonObject();
            schedule.addProperty("startDate", startDate);
            schedule.addProperty("endDate", endDate);
            schedule.addProperty("timeZone", timeZone);
            schedule.add("timeRestrictionsList", list);
            job(request, "timeRestrictions").add(request.field("cardReferenceNo").trim(), schedule);
            return Reply.ok((JsonElement) null);
        });
    }

    /** The user's entries of a job by card reference ("restrictionJobs" -> name), made empty the first time. */
    private static JsonObject job(Request request, String name) {
        JsonObject jobs = request.user.getAsJsonObject("restrictionJobs");
        if (jobs == null) {
            jobs = new JsonObject();
            request.user.add("restrictionJobs", jobs);
        }
        JsonObject byCard = jobs.getAsJsonObject(name);
        if (byCard == null) {
            byCard = new JsonObject();
            jobs.add(name, byCard);
        }
        return byCard;
    }

    /** The HH:mm time of a yyyy-MM-ddTHH:mm[:ss] time stamp, else null. */
    private static String time(String stamp) {
        java.util.regex.Matcher time = java.util.regex.Pattern.compile("T(\\d{1,2}):(\\d{2})").matcher(stamp == null ? "" : stamp);
        if (!time.find() || Integer.parseInt(time.group(1)) > 23 || Integer.parseInt(time.group(2)) > 59) {
            return null;
        }
        return String.format("%02d:%s", Integer.parseInt(time.group(1)), time.group(2));
    }

    /** The card's alerts (the program's "alertDefaults" the first time), or null for a card not the user's. */
    private static JsonArray alerts(Request request, Store store, String cardReferenceNo) {
        if (ownCard(request, store, cardReferenceNo) == null) {
            return null;
        }
        JsonObject byCard = job(request, "alerts");
        String key = cardReferenceNo.trim();
        if (!byCard.has(key)) {
            JsonElement defaults = store.section("alertDefaults");
            byCard.add(key, defaults != null && defaults.isJsonArray() ? defaults.deepCopy() : new JsonArray());
        }
        return byCard.getAsJsonArray(key);
    }

    /** The card's alert setting under restrictionJobs -> alertSettings (alerts sent, N, the first time). */
    private static JsonObject alertSetting(Request request, String cardReferenceNo) {
        JsonObject byCard = job(request, "alertSettings");
        String key = cardReferenceNo.trim();
        if (!byCard.has(key)) {
            JsonObject setting = new JsonObject();
            setting.addProperty("opt_code", "N");
            setting.addProperty("srNo", "1");
            byCard.add(key, setting);
        }
        return byCard.getAsJsonObject(key);
    }

    /** The states of the program ("domesticStates" in the data file), as key/value pairs. */
    private static JsonArray states(Store store) {
        JsonElement states = store.section("domesticStates");
        return states != null && states.isJsonArray() ? states.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject state(Store store, String key) {
        for (JsonElement state : states(store)) {
            if (key != null && key.equals(state.getAsJsonObject().get("key").getAsString())) {
                return state.getAsJsonObject();
            }
        }
        return null;
    }

    /** The card's domestic restrictions (from "domesticRestrictionDefaults" the first time), or null for a card not the user's. */
    private static JsonObject domestic(Request request, Store store, String cardReferenceNo) {
        if (ownCard(request, store, cardReferenceNo) == null) {
            return null;
        }
        JsonObject byCard = job(request, "domesticRestrictions");
        String key = cardReferenceNo.trim();
        if (!byCard.has(key)) {
            JsonElement defaults = store.section("domesticRestrictionDefaults");
            byCard.add(key, defaults != null && defaults.isJsonObject() ? defaults.deepCopy() : new JsonObject());
        }
        return byCard.getAsJsonObject(key);
    }

    private static JsonObject domesticPayload(Store store, JsonObject domestic) {
        JsonArray selected = new JsonArray();
        JsonElement keys = domestic.get("selectedStates");
        for (int i = 0; keys != null && keys.isJsonArray() && i < keys.getAsJsonArray().size(); i++) {
            JsonObject state = state(store, keys.getAsJsonArray().get(i).getAsString());
            if (state != null) {
                selected.add(state);
            }
        }
        JsonObject geoRestriction = new JsonObject();
        geoRestriction.addProperty("cardNotifyViaEmail", domestic.has("cardNotifyViaEmail") ? domestic.get("cardNotifyViaEmail").getAsString() : "N");
        geoRestriction.addProperty("cardNotifyViaSms", domestic.has("cardNotifyViaSms") ? domestic.get("cardNotifyViaSms").getAsString() : "N");
        geoRestriction.addProperty("cardReceiptOpts", "");
        JsonObject payload = new JsonObject();
        payload.add("statesList", states(store));
        payload.add("selectedStates", selected);
        payload.addProperty("showAlertRecipients", "N");
        payload.addProperty("showCopyRestrictions", "N");
        payload.addProperty("showCopytoSupp", "N");
        payload.add("geoRestriction", geoRestriction);
        return payload;
    }

    /**
     * fetch (cardReferenceNo): the card's restrictions of the kind (restrictionsList, no alert
     * recipients, no copying); update (cardReferenceNo, restReqObj.restrictions[n].id /
     * .restrictionAllowed Y/N / .cardParamMinVal / .cardParamMaxVal): the new state of each
     * restriction sent. An unknown restriction, a state other than Y/N or an amount that is not a
     * number changes nothing. The program's settings of the kind (config, e.g. the merchant budget
     * limit) go with the fetched list.
     */
    private static void registerRestrictions(String fetchAction, String updateAction, String kind, String defaults, String config) {
        StandInServer.registerSecure(fetchAction, (request, store) -> {
            JsonArray restrictions = restrictions(request, store, request.field("cardReferenceNo"), kind, defaults);
            if (restrictions == null) {
                return invalidCard();
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("showAlertRecipients", "N");
            payload.addProperty("showCopyResytictions", "N");
            JsonElement settings = config == null ? null : store.section(config);
            if (settings != null && settings.isJsonObject()) {
                for (java.util.Map.Entry<String, JsonElement> setting : settings.getAsJsonObject().entrySet()) {
                    payload.add(setting.getKey(), setting.getValue());
                }
            }
            payload.add("restrictionsList", restrictions.deepCopy());
            return Reply.ok(payload);
        });

        StandInServer.registerSecure(updateAction, (request, store) -> {
            JsonArray restrictions = restrictions(request, store, request.field("cardReferenceNo"), kind, defaults);
            if (restrictions == null) {
                return invalidCard();
            }
            java.util.List<Object[]> changes = new java.util.ArrayList<>();
            for (int i = 0; request.field("restReqObj.restrictions[" + i + "].id") != null; i++) {
                String prefix = "restReqObj.restrictions[" + i + "].";
                JsonObject restriction = null;
                for (JsonElement element : restrictions) {
                    if (request.field(prefix + "id").equals(element.getAsJsonObject().get("id").getAsString())) {
                        restriction = element.getAsJsonObject();
                    }
                }
                String allowed = request.field(prefix + "restrictionAllowed");
                if (restriction == null || (!"Y".equals(allowed) && !"N".equals(allowed))) {
                    return Reply.error("INV", "Invalid restriction.");
                }
                changes.add(new Object[]{restriction, "restrictionAllowed", allowed});
                for (String name : new String[]{"cardParamMinVal", "cardParamMaxVal"}) {
                    String value = request.field(prefix + name);
                    if (value != null && !value.isEmpty()) {
                        if (amount(value) == null) {
                            return Reply.error("INV", "Please enter a valid amount");
                        }
                        changes.add(new Object[]{restriction, name, value});
                    }
                }
            }
            if (changes.isEmpty()) {
                return Reply.error("INV", "Invalid restriction.");
            }
            for (Object[] change : changes) {
                ((JsonObject) change[0]).addProperty((String) change[1], (String) change[2]);
            }
            return Reply.ok(new JsonObject());
        });
    }

    /** The card's restrictions of the kind (from the program's defaults the first time), or null for a card not the user's. */
    private static JsonArray restrictions(Request request, Store store, String cardReferenceNo, String kind, String defaultsKey) {
        if (ownCard(request, store, cardReferenceNo) == null) {
            return null;
        }
        JsonObject byCard = job(request, kind);
        String key = cardReferenceNo.trim();
        if (!byCard.has(key)) {
            JsonElement defaults = store.section(defaultsKey);
            byCard.add(key, defaults != null && defaults.isJsonArray() ? defaults.deepCopy() : new JsonArray());
        }
        return byCard.getAsJsonArray(key);
    }

    /** The statement limits of a credit card ("creditCardStatementVo" of the card in the store), else null. */
    private static JsonObject limits(Store store, JsonObject card) {
        JsonElement limits = card.get("creditCardStatementVo");
        return limits != null && limits.isJsonObject() && limits.getAsJsonObject().has("creditLimit") ? limits.getAsJsonObject() : null;
    }

    private static JsonObject ownCard(Request request, Store store, String cardReferenceNo) {
        if (cardReferenceNo == null || request.user == null) {
            return null;
        }
        for (JsonElement element : store.cards(request.user)) {
            JsonObject card = element.getAsJsonObject();
            if (card.has("cardReferenceNo") && cardReferenceNo.trim().equals(card.get("cardReferenceNo").getAsString())) {
                return card;
            }
        }
        return null;
    }

    private static Reply invalidCard() {
        return Reply.error("II", "Please update with valid card information");
    }

    private static BigDecimal amount(String text) {
        if (text == null) {
            return null;
        }
        try {
            BigDecimal amount = new BigDecimal(text.replaceAll("[^0-9.\\-]", ""));
            return amount.signum() > 0 ? amount : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
