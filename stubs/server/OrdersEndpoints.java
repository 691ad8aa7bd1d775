// Stand-in for the bank's backend server (see StandInServer): the endpoints of the orders jobs (gift card
// balance, bulk gift card order, additional cards, supplementary card order). They answer from the request and the store: the gift cards under "orders" in
// the data file, by card number, with their transactions and the card each device last checked; the gift card products under "orders" and each device's cart; the additional card settings under "orders", the user's cards. Field names are those of the app's request maps and response classes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.StandInServer.Reply;

final class OrdersEndpoints {

    private OrdersEndpoints() {
    }

    static void registerAll() {
        // --- gift card balance (GiftCardVerification, GiftCardBalance) ---

        // what the check asks: the gift card's number (verFields "2"), no other field; which screen
        // follows (allowCardActivity "1" the balance, "2" the activity): the request names no card, so
        // that of the gift card this device last looked up, "1" before any
        StandInServer.register("fetchGiftCardData.action", (request, store) -> {
            JsonObject payload = new JsonObject();
            JsonObject orders = store.section("orders").getAsJsonObject();
            JsonElement last = orders.getAsJsonObject("giftCardChecks").get(deviceKey(request));
            JsonObject giftCard = last == null ? null : giftCard(orders, last.getAsString());
            payload.addProperty("allowCardActivity", giftCard != null && giftCard.has("allowCardActivity") ? giftCard.get("allowCardActivity").getAsString() : "1");
            payload.addProperty("verFields", "2");
            payload.addProperty("enableSecurityVerification", "Y");
            payload.add("procOpts", new JsonArray());
            return Reply.ok(payload);
        });

        // appReqBean.cardNo: the gift card's balance and card, and a page (pageNo, from 0) of its
        // transactions (debitCreditTrans D debits, C credits) with their count; the device's last check
        StandInServer.register("getGiftCardBalance.action", (request, store) -> {
            synchronized (store) {
                JsonObject orders = store.section("orders").getAsJsonObject();
                String cardNo = request.field("appReqBean.cardNo");
                JsonObject giftCard = cardNo == null ? null : giftCard(orders, cardNo.replaceAll("\\D", ""));
                if (giftCard == null) {
                    return Reply.error("IGC", "We could not find a gift card with these details.");
                }
                orders.getAsJsonObject("giftCardChecks").add(deviceKey(request), giftCard.get("cardNo"));
                store.putSection("orders", orders);
                JsonArray matching = new JsonArray();
                String debitCredit = request.field("debitCreditTrans");
                for (JsonElement element : giftCard.has("transactions") ? giftCard.getAsJsonArray("transactions") : new JsonArray()) {
                    boolean debit = element.getAsJsonObject().get("amount").getAsString().startsWith("-");
                    if (!("D".equalsIgnoreCase(debitCredit) && !debit || "C".equalsIgnoreCase(debitCredit) && debit)) {
                        matching.add(element);
                    }
                }
                JsonArray page = new JsonArray();
                int first = Math.max(0, Integer.parseInt(request.fields.getOrDefault("pageNo", "0").trim())) * 10;
                for (int i = first; i < matching.size() && i < first + 10; i++) {
                    page.add(matching.get(i));
                }
                JsonObject payload = new JsonObject();
                payload.add("cardInfo", giftCard.get("cardInfo"));
                payload.add("availableBalance", giftCard.get("availableBalance"));
                payload.add("transactionHistory", page);
                payload.addProperty("totalTransactionsCount", matching.size());
                return Reply.ok(payload);
            }
        });

        // --- bulk gift card order (GiftCardEnrollment, BulkOrderGPEnrollment and their steps); the cart
        // and the addresses are kept by the device that sends them (deviceId) until the order is placed ---

        // the gift card types and their products (face values, quantities, designs, shipping), the fee
        // each card costs, the countries with their states
        StandInServer.register("fetchGiftCardEnrollmentData.action", (request, store) -> {
            JsonObject config = giftCardConfig(store);
            JsonArray products = new JsonArray();
            for (JsonElement element : config.getAsJsonArray("products")) {
                JsonObject source = element.getAsJsonObject();
                JsonObject product = new JsonObject();
                for (String name : new String[]{"productId", "productName", "productCategoryId", "cardProgramId"}) {
                    product.add(name, source.get(name));
                }
                for (String name : new String[]{"currencyCode", "currencySymbol", "minLoadAmount", "maxLoadAmount"}) {
                    product.add(name, config.get(name));
                }
                product.addProperty("cardDesignId", source.getAsJsonArray("designs").get(0).getAsString());
                JsonObject vo = new JsonObject();
                vo.add("product", product);
                vo.add("faceValuesList", idList(source.getAsJsonArray("faceValues"), config.get("currencySymbol").getAsString()));
                vo.add("cardQuantityList", idList(source.getAsJsonArray("quantities"), ""));
                JsonArray designs = new JsonArray();
                for (JsonElement design : source.getAsJsonArray("designs")) {
                    JsonObject cardDesign = new JsonObject();
                    cardDesign.add("cardDesign", design);
                    cardDesign.add("cardPrgId", source.get("cardProgramId"));
                    designs.add(cardDesign);
                }
                vo.add("cardPrgDesignList", designs);
                vo.add("shippingMethodDetailsList", config.get("shippingMethods"));
                products.add(vo);
            }
            JsonObject fee = new JsonObject();
            fee.addProperty("productServiceName", "Card fee");
            fee.add("fixRate", config.get("cardFee"));
            JsonArray services = new JsonArray();
            services.add(fee);
            JsonArray countries = new JsonArray();
            for (JsonElement element : store.section("countries").getAsJsonArray()) {
                JsonObject country = new JsonObject();
                country.add("key", element.getAsJsonObject().get("country2DgtCode"));
                country.add("value", element.getAsJsonObject().get("countryName"));
                country.addProperty("showOtherOption", false);
                if ("US".equals(country.get("key").getAsString())) {
                    JsonArray states = store.section("domesticStates").deepCopy().getAsJsonArray();
                    states.forEach(state -> state.getAsJsonObject().addProperty("showOtherOption", false));
                    JsonObject extras = new JsonObject();
                    extras.add("stateList", states);
                    country.add("extrasList", extras);
                }
                countries.add(country);
            }
            JsonObject payload = new JsonObject();
            payload.add("stakeHolderProductCategoryList", config.get("categories"));
            payload.add("giftCardProductVoList", products);
            payload.add("productServicesList", services);
            payload.add("countryStateList", countries);
            for (String name : new String[]{"ordGCard4SomeoneElse", "poSetAccessCode", "showPhoneMobileFields"}) {
                payload.addProperty(name, "N");
            }
            return Reply.ok(payload);
        });

        // giftCardEnrollment.productId, faceValue (or -1 and otherAmount), quantity, cardDesignId, lineNo
        // (empty: a new line): the line is priced (face value and the card fee for each card) and the
        // cart comes back
        StandInServer.register("addGiftCardLineItem.action", (request, store) -> {
            JsonObject config = giftCardConfig(store);
            JsonObject product = null;
            for (JsonElement element : config.getAsJsonArray("products")) {
                if (element.getAsJsonObject().get("productId").getAsString().equals(request.field("giftCardEnrollment.productId"))) {
                    product = element.getAsJsonObject();
                }
            }
            String faceValue = request.field("giftCardEnrollment.faceValue");
            String quantity = request.field("giftCardEnrollment.quantity");
            if (product == null || faceValue == null || !product.getAsJsonArray("faceValues").contains(new com.google.gson.JsonPrimitive(faceValue))) {
                return Reply.error("IGP", "Please choose a gift card and its value.");
            }
            if (quantity == null || !product.getAsJsonArray("quantities").contains(new com.google.gson.JsonPrimitive(quantity.trim()))) {
                return Reply.error("IGQ", "Please choose how many cards to order.");
            }
            java.math.BigDecimal value;
            try {
                value = new java.math.BigDecimal("-1".equals(faceValue) ? request.field("giftCardEnrollment.otherAmount").trim() : faceValue);
            } catch (RuntimeException e) {
                value = java.math.BigDecimal.ZERO;
            }
            if (value.compareTo(config.get("minLoadAmount").getAsBigDecimal()) < 0 || value.compareTo(config.get("maxLoadAmount").getAsBigDecimal()) > 0) {
                return Reply.error("IGA", "The amount must be between " + config.get("minLoadAmount").getAsString() + " and " + config.get("maxLoadAmount").getAsString() + ".");
            }
            int count = Integer.parseInt(quantity.trim());
            synchronized (store) {
                JsonObject orders = store.section("orders").getAsJsonObject();
                JsonArray lines = cart(orders, request).getAsJsonArray("lines");
                String lineNo = request.field("giftCardEnrollment.lineNo");
                int number = lines.size() + 1;
                for (int i = 0; i < lines.size(); i++) {
                    number = Math.max(number, lines.get(i).getAsJsonObject().get("lineNo").getAsInt() + 1);
                    if (lineNo != null && lineNo.trim().equals(lines.get(i).getAsJsonObject().get("lineNo").getAsString())) {
                        number = lines.remove(i).getAsJsonObject().get("lineNo").getAsInt();
                        break;
                    }
                }
                JsonObject line = new JsonObject();
                line.addProperty("lineNo", number);
                line.addProperty("productId", product.get("productId").getAsInt());
                line.add("productName", product.get("productName"));
                line.addProperty("cardDesignId", request.fields.getOrDefault("giftCardEnrollment.cardDesignId", ""));
                line.addProperty("quantity", count);
                line.addProperty("faceValue", value);
                java.math.BigDecimal faces = value.multiply(java.math.BigDecimal.valueOf(count));
                java.math.BigDecimal fees = config.get("cardFee").getAsBigDecimal().multiply(java.math.BigDecimal.valueOf(count));
                line.addProperty("lineFacesAmount", faces);
                line.addProperty("lineServicesAmount", fees);
                line.addProperty("lineTotalAmount", faces.add(fees));
                lines.add(line);
                store.putSection("orders", orders);
                return Reply.ok(lineItems(lines));
            }
        });

        // giftCardEnrollment.lineNo: the line leaves the cart
        StandInServer.register("deleteGiftCardLineItem.action", (request, store) -> {
            synchronized (store) {
                JsonObject orders = store.section("orders").getAsJsonObject();
                JsonArray lines = cart(orders, request).getAsJsonArray("lines");
                for (int i = 0; i < lines.size(); i++) {
                    if (lines.get(i).getAsJsonObject().get("lineNo").getAsString().equals(request.field("giftCardEnrollment.lineNo"))) {
                        lines.remove(i);
                        break;
                    }
                }
                store.putSection("orders", orders);
                return Reply.ok(lineItems(lines));
            }
        });

        // the shipping address (giftCardEnrollment.firstName ... country), the billing address (bill...),
        // the shipping method (giftCardEnrollment.shippingMethod) as far as they are given
        StandInServer.register("processGiftCardAddressInfo.action", (request, store) -> {
            String method = request.field("giftCardEnrollment.shippingMethod");
            if (method != null && !method.isEmpty()) {
                boolean known = false;
                for (JsonElement element : giftCardConfig(store).getAsJsonArray("shippingMethods")) {
                    known |= element.getAsJsonObject().get("shippingMethodId").getAsString().equals(method);
                }
                if (!known) {
                    return Reply.error("ISM", "Please choose a shipping method.");
                }
            }
            synchronized (store) {
                JsonObject orders = store.section("orders").getAsJsonObject();
                JsonObject cart = cart(orders, request);
                request.fields.forEach((name, value) -> {
                    if (name.startsWith("giftCardEnrollment.") && !value.trim().isEmpty()) {
                        cart.addProperty(name.substring("giftCardEnrollment.".length()), value.trim());
                    }
                });
                store.putSection("orders", orders);
            }
            return Reply.ok(new JsonObject());
        });

        // giftCardEnrollment.crCardNo, crCardExpiry (MM/yyyy), crCardType: the cart is paid with the card
        // and becomes an order; a card number that fails its check digit or has expired is refused
        StandInServer.register("processGiftCardEnrollment.action", (request, store) -> {
            String cardNo = request.fields.getOrDefault("giftCardEnrollment.crCardNo", "").replaceAll("\\D", "");
            if (!luhn(cardNo)) {
                return Reply.error("ICN", "The card number is not valid.");
            }
            java.time.YearMonth expiry;
            try {
                expiry = java.time.YearMonth.parse(request.field("giftCardEnrollment.crCardExpiry").trim(),
                        java.time.format.DateTimeFormatter.ofPattern("MM/yyyy"));
            } catch (RuntimeException e) {
                expiry = null;
            }
            if (expiry == null || expiry.isBefore(java.time.YearMonth.now())) {
                return Reply.error("ICE", "The card has expired.");
            }
            synchronized (store) {
                JsonObject orders = store.section("orders").getAsJsonObject();
                JsonObject cart = cart(orders, request);
                if (cart.getAsJsonArray("lines").size() == 0 || !cart.has("address1") || !cart.has("shippingMethod")) {
                    return Reply.error("NLI", "Please add a gift card, the addresses and a shipping method first.");
                }
                JsonObject config = orders.getAsJsonObject("giftCardEnrollment");
                JsonArray placed = config.getAsJsonArray("placedOrders");
                JsonObject order = cart.deepCopy();
                order.addProperty("orderId", 810001 + placed.size());
                order.addProperty("cardLastFour", cardNo.substring(cardNo.length() - 4));
                order.addProperty("cardType", request.fields.getOrDefault("giftCardEnrollment.crCardType", ""));
                placed.add(order);
                config.getAsJsonObject("carts").remove(deviceKey(request));
                store.putSection("orders", orders);
                JsonObject payload = new JsonObject();
                payload.add("orderId", order.get("orderId"));
                return Reply.ok(payload);
            }
        });

        // --- additional cards (ManageAdditionalCards and its add flow) ---

        // requestBean.cardReferenceNo: the settings of adding cards to the user's own primary card
        StandInServer.registerSecure("fetchAdditionalCardConfigs.action", (request, store) -> {
            if (primaryCard(request, request.field("requestBean.cardReferenceNo")) == null) {
                return invalidCard();
            }
            JsonObject configs = additionalCards(store);
            JsonObject payload = new JsonObject();
            for (String name : new String[]{"alwBulkCardGeneration", "maxCardsAllowed", "nameOnCardLength",
                    "showAddAnotherCardButton", "countryCodeSelectionEnabled", "selectedCardCountryCode"}) {
                payload.add(name, configs.get(name));
            }
            payload.add("countryStatesList", new JsonArray());
            payload.add("suffixesList", new JsonArray());
            return Reply.ok(payload);
        });

        // requestBean.cardReferenceNo: the programs an additional card of this card can have
        StandInServer.registerSecure("fetchAdditionalSuppCardsList.action", (request, store) -> {
            if (primaryCard(request, request.field("requestBean.cardReferenceNo")) == null) {
                return invalidCard();
            }
            JsonObject payload = new JsonObject();
            payload.add("cardPrograms", additionalCards(store).get("cardPrograms"));
            return Reply.ok(payload);
        });

        // requestBean.cardProgramId: the field groups of the card holder form
        StandInServer.registerSecure("fetchAdditionalCardsFields.action", (request, store) -> {
            JsonObject configs = additionalCards(store);
            for (JsonElement program : configs.getAsJsonArray("cardPrograms")) {
                if (program.getAsJsonObject().get("cardProgramId").getAsString().equals(request.field("requestBean.cardProgramId"))) {
                    JsonObject payload = new JsonObject();
                    payload.add("suppCardInfoFields", configs.get("fields"));
                    return Reply.ok(payload);
                }
            }
            return Reply.error("IPR", "This card program is not available.");
        });

        // requestBean.supplementryCardList[i].mblFirstName/mblLastName/mblEmail/...: one new card a
        // holder, under the user's primary card, each with its own card
        // reference; the limits of the first program
        StandInServer.registerSecure("generateAdditionalCard.action", (request, store) -> {
            // the form names no card: the user's primary card (its default one) takes them
            JsonObject primary = primaryCard(request, request.field("cardReferenceNo"));
            for (JsonElement element : request.user.getAsJsonArray("cards")) {
                JsonObject card = element.getAsJsonObject();
                if (primary == null && !card.has("parentCardReferenceNo") && card.has("defaultCard")
                        && "Y".equals(card.get("defaultCard").getAsString())) {
                    primary = card;
                }
            }
            if (primary == null) {
                return invalidCard();
            }
            JsonObject configs = additionalCards(store);
            JsonArray cards = store.cards(request.user);
            JsonArray added = new JsonArray();
            for (int i = 0; request.field("requestBean.supplementryCardList[" + i + "].mblEmail") != null; i++) {
                String prefix = "requestBean.supplementryCardList[" + i + "].";
                String firstName = request.field(prefix + "mblFirstName");
                String lastName = request.field(prefix + "mblLastName");
                String email = request.field(prefix + "mblEmail");
                if (firstName == null || firstName.trim().isEmpty() || lastName == null || lastName.trim().isEmpty()) {
                    return Reply.error("MCH", "Enter the first and last name of each card holder.");
                }
                String ssn = request.field(prefix + "mblSsn");
                if (ssn == null || !ssn.matches("\\d{9}")) {
                    return Reply.error("ISN", "Enter the card holder's 9-digit SSN.");
                }
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return Reply.error("IEM", "Enter a valid email address.");
                }
                if (supplementaryCount(cards, primary) + added.size() >= configs.get("maxCardsAllowed").getAsInt()) {
                    return Reply.error("MXC", "This card has all the additional cards it can have.");
                }
                String cardReferenceNo = nextCardReference(cards, primary, added.size());
                JsonObject card = newCard(primary, cardReferenceNo, firstName.trim(), lastName.trim(), email, configs);
                added.add(card);
            }
            if (added.size() == 0) {
                return Reply.error("MCH", "Enter the first and last name of each card holder.");
            }
            cards.addAll(added);
            return Reply.ok(new JsonObject());
        });

        // --- supplementary card order (OrderSuppCardLinkType and its steps) ---

        // no fields: the kinds of card the user can order under a card
        StandInServer.registerSecure("fetchCardLinkTypesV2.action", (request, store) -> {
            JsonObject payload = new JsonObject();
            payload.add("cardLinkTypesList", suppCards(store).get("cardLinkTypes"));
            payload.addProperty("skipOrdrSuppLinkType", "N");
            return Reply.ok(payload);
        });

        // orderSuppCardInfo.cardReferenceNo, cardLinkType: the programs of that kind of card (none: the
        // app says the card can't have one) and the screens that ask for the holder
        StandInServer.registerSecure("fetchOrderSuppCardConfig.action", (request, store) -> {
            if (primaryCard(request, request.field("orderSuppCardInfo.cardReferenceNo")) == null) {
                return invalidCard();
            }
            JsonObject configs = suppCards(store);
            JsonElement programs = configs.getAsJsonObject("cardPrograms").get(request.field("orderSuppCardInfo.cardLinkType"));
            JsonObject payload = new JsonObject();
            payload.add("cardPrograms", programs == null ? new JsonArray() : programs);
            payload.add("relationships", new JsonArray());
            payload.add("screenInfoBeanList", configs.get("screens"));
            payload.addProperty("skipOrdrSuppCrdPrg", "Y");
            // a link type that the data file's designChoice gives "N" lets its card's design not be chosen
            JsonObject designChoice = configs.getAsJsonObject("designChoice");
            String linkType = request.field("orderSuppCardInfo.cardLinkType");
            payload.addProperty("alwSuplCrdDesignOptn", designChoice != null && linkType != null && designChoice.has(linkType)
                    ? designChoice.get(linkType).getAsString() : "Y");
            payload.addProperty("skipOrdrSuppLinkType", "N");
            return Reply.ok(payload);
        });

        // serviceId SPLMT_CARD_PO (SPM_CARD_PO_CUSTDSGN: a customised design): the fee of a
        // supplementary card's order, the data file's orderFee; the stand-in knows no other fee
        StandInServer.registerSecure("getServiceFee.action", (request, store) -> {
            String service = request.field("serviceId");
            if (!"SPLMT_CARD_PO".equals(service) && !"SPM_CARD_PO_CUSTDSGN".equals(service)) {
                return Reply.error("NSF", "This service has no fee.");
            }
            return Reply.ok(new com.google.gson.JsonPrimitive(suppCards(store).get("orderFee").getAsString()));
        });

        // orderSuppCardInfo.cardReferenceNo, cardLinkType, mblCardProgram, mblFirstName/mblLastName/mblEmail:
        // a new card under the user's primary card; its order reference and number
        StandInServer.registerSecure("orderSupplementaryCardV2.action", (request, store) -> {
            JsonObject primary = primaryCard(request, request.field("orderSuppCardInfo.cardReferenceNo"));
            if (primary == null) {
                return invalidCard();
            }
            JsonObject configs = suppCards(store);
            JsonElement programs = configs.getAsJsonObject("cardPrograms").get(request.field("orderSuppCardInfo.cardLinkType"));
            boolean offered = false;
            for (JsonElement program : programs == null ? new JsonArray() : programs.getAsJsonArray()) {
                offered |= program.getAsJsonObject().get("cardProgId").getAsString().equals(request.field("orderSuppCardInfo.mblCardProgram"));
            }
            if (!offered) {
                return Reply.error("IPR", "This card program is not available.");
            }
            String firstName = request.field("orderSuppCardInfo.mblFirstName");
            String lastName = request.field("orderSuppCardInfo.mblLastName");
            String email = request.field("orderSuppCardInfo.mblEmail");
            if (firstName == null || firstName.trim().isEmpty() || lastName == null || lastName.trim().isEmpty()) {
                return Reply.error("MCH", "Enter the first and last name of the card holder.");
            }
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return Reply.error("IEM", "Enter a valid email address.");
            }
            JsonArray cards = store.cards(request.user);
            if (supplementaryCount(cards, primary) >= configs.get("maxCards").getAsInt()) {
                return Reply.error("MXC", "This card has all the supplementary cards it can have.");
            }
            JsonObject card = newCard(primary, nextCardReference(cards, primary, 0), firstName.trim(), lastName.trim(), email, configs);
            card.addProperty("cardLinkType", request.field("orderSuppCardInfo.cardLinkType"));
            cards.add(card);
            JsonObject payload = new JsonObject();
            payload.addProperty("referenceId", "SO" + card.get("cardReferenceNo").getAsString());
            payload.add("newCardNumber", card.get("fullMaskedCardNo"));
            return Reply.ok(payload);
        });
    }

    /** A new card under the primary card: its holder, the primary card's program and dates, the limits given. */
    private static JsonObject newCard(JsonObject primary, String cardReferenceNo, String firstName, String lastName,
                                      String email, JsonObject limits) {
        String lastFour = cardReferenceNo.substring(cardReferenceNo.length() - 4);
        JsonObject card = new JsonObject();
        card.addProperty("cardReferenceNo", cardReferenceNo);
        card.addProperty("maskedCardNo", "************" + lastFour);
        card.addProperty("fullMaskedCardNo", primary.get("fullMaskedCardNo").getAsString().substring(0, 15) + lastFour);
        card.add("cardProgramId", primary.get("cardProgramId"));
        card.add("cardProgrameName", primary.get("cardProgrameName"));
        card.addProperty("cardHolderName", (firstName + " " + lastName).toUpperCase());
        card.addProperty("firstName", firstName);
        card.addProperty("lastName", lastName);
        card.addProperty("email", email);
        card.add("cardCategory", primary.get("cardCategory"));
        card.addProperty("type", "s");
        card.add("parentCardReferenceNo", primary.get("cardReferenceNo"));
        card.addProperty("primaryUser", false);
        card.addProperty("statusCode", "A");
        card.addProperty("cardStatusDesc", "Not activated");
        for (String name : new String[]{"expiryDate", "currencyCode", "currencySymbol", "currencyDesc"}) {
            card.add(name, primary.get(name));
        }
        card.addProperty("availableBalance", limits.get("creditLimit").getAsBigDecimal().setScale(2).toPlainString());
        JsonObject statement = new JsonObject();
        statement.add("creditLimit", limits.get("creditLimit"));
        statement.add("availableCreditLimit", limits.get("creditLimit"));
        statement.add("cashAdvanceLimit", limits.get("cashAdvanceLimit"));
        statement.add("availableCashAdvanceLimit", limits.get("cashAdvanceLimit"));
        for (String name : new String[]{"statementBalance", "remainingStatementBalance", "minimumPaymentAmount",
                "outStandingLedgerBalance", "outstandingBalance", "lastPaymentReceivedAmount", "pastDueAmount"}) {
            statement.addProperty(name, 0.0);
        }
        for (String name : new String[]{"statementDate", "paymentDueDate", "dueDate"}) {
            statement.add(name, primary.getAsJsonObject("creditCardStatementVo").get(name));
        }
        card.add("creditCardStatementVo", statement);
        return card;
    }

    /** The user's own card of this reference that additional cards hang under (not one itself). */
    private static JsonObject primaryCard(StandInServer.Request request, String cardReferenceNo) {
        if (request.user == null || cardReferenceNo == null) {
            return null;
        }
        for (JsonElement element : request.user.getAsJsonArray("cards")) {
            JsonObject card = element.getAsJsonObject();
            if (cardReferenceNo.equals(card.get("cardReferenceNo").getAsString()) && !card.has("parentCardReferenceNo")) {
                return card;
            }
        }
        return null;
    }

    private static JsonObject giftCard(JsonObject orders, String cardNo) {
        for (JsonElement element : orders.getAsJsonArray("giftCards")) {
            if (element.getAsJsonObject().get("cardNo").getAsString().equals(cardNo)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject giftCardConfig(Store store) {
        return store.section("orders").getAsJsonObject().getAsJsonObject("giftCardEnrollment");
    }

    /** The ids as the app's id lists (id, idDesc, description): the description of an amount has the currency symbol. */
    private static JsonArray idList(JsonArray ids, String symbol) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject item = new JsonObject();
            item.add("id", id);
            item.add("idDesc", id);
            item.addProperty("description", "-1".equals(id.getAsString()) ? "Other" : symbol + id.getAsString());
            list.add(item);
        }
        return list;
    }

    private static String deviceKey(StandInServer.Request request) {
        return request.fields.getOrDefault("deviceId", "");
    }

    /** The device's open cart (its lines and the addresses given) in the orders section, made when first asked for. */
    private static JsonObject cart(JsonObject orders, StandInServer.Request request) {
        JsonObject carts = orders.getAsJsonObject("giftCardEnrollment").getAsJsonObject("carts");
        if (!carts.has(deviceKey(request))) {
            JsonObject cart = new JsonObject();
            cart.add("lines", new JsonArray());
            carts.add(deviceKey(request), cart);
        }
        return carts.getAsJsonObject(deviceKey(request));
    }

    private static JsonObject lineItems(JsonArray lines) {
        JsonObject payload = new JsonObject();
        payload.add("lineItems", lines.deepCopy());
        payload.addProperty("taxStr", "0.00");
        return payload;
    }

    /** The card number's check digit (Luhn). */
    private static boolean luhn(String number) {
        if (number.length() < 12) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static JsonObject additionalCards(Store store) {
        return store.section("orders").getAsJsonObject().getAsJsonObject("additionalCards");
    }

    private static JsonObject suppCards(Store store) {
        return store.section("orders").getAsJsonObject().getAsJsonObject("suppCards");
    }

    private static int supplementaryCount(JsonArray cards, JsonObject primary) {
        int count = 0;
        for (JsonElement element : cards) {
            JsonElement parent = element.getAsJsonObject().get("parentCardReferenceNo");
            if (parent != null && parent.getAsString().equals(primary.get("cardReferenceNo").getAsString())) {
                count++;
            }
        }
        return count;
    }

    /** The primary card's reference with the next free number in its last digits. */
    private static String nextCardReference(JsonArray cards, JsonObject primary, int alreadyAdded) {
        long highest = primary.get("cardReferenceNo").getAsLong();
        for (JsonElement element : cards) {
            JsonElement parent = element.getAsJsonObject().get("parentCardReferenceNo");
            if (parent != null && parent.getAsString().equals(primary.get("cardReferenceNo").getAsString())) {
                highest = Math.max(highest, element.getAsJsonObject().get("cardReferenceNo").getAsLong());
            }
        }
        return String.valueOf(highest + 1 + alreadyAdded);
    }

    private static Reply invalidCard() {
        return Reply.error("ICR", "This card can't have additional cards.");
    }
}
