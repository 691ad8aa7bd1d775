package app.sdk.provisioning;

import com.bramevel.mcpsdk.asynctask.ProvisionRequestTask;
import com.bramevel.mcpsdk.utils.Methods;
import com.bramevel.mcpsdk.utils.StatusMapper;

import app.mcp.sdk.McpSdk;
import app.response.BaseResponse;
import app.cache.CacheStore;
import app.callback.ResponseCallback;
import app.sdk.callback.WalletCallback;
import app.payment.AddressInfo2;
import app.payment.CardInfo2;
import app.payment.CustomerInfo;
import app.payment.EmptyResponse;
import app.payment.PaymentRequest;
import app.payment.RedirectInfo;
import app.payment.SessionInfo;
import wallet.provision.callback.CardRequestCallback;
import wallet.provision.callback.ProvisionStatusCallback;
import app.mcp.sdk.provisioning.model.CardItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service for card-token operations backed by the provisioning backend.
 *
 * <p>Authentication tokens follow the {@code "token,walletId"} convention —
 * see {@link #parseAuthToken} and {@link #parseWalletId} for details.
 */
public class CardTokenService {

    // ─── auth token parsing ───────────────────────────────────────────────

    /**
     * Extracts the bearer token from the compound auth string.
     *
     * @param authToken format: {@code "token,walletId"}
     * @return the first segment
     */
    private String parseAuthToken(String authToken) {
        return authToken.split(",")[0];
    }

    /**
     * Extracts the wallet identifier from the compound auth string.
     *
     * @param authToken format: {@code "token,walletId"}
     * @return the second segment, or {@code null} unless there are exactly two segments
     */
    private String parseWalletId(String authToken) {
        String[] parts = authToken.split(",");
        return parts.length == 2 ? parts[1] : null;
    }

    /**
     * Returns the cards whose card reference number is in {@code refs},
     * in the order of {@code refs}.
     */
    private List<CardInfo2> filterCardsByRef(List<String> refs, List<CardInfo2> cards) {
        ArrayList<CardInfo2> matches = new ArrayList<>();
        for (String ref : refs) {
            for (CardInfo2 card : cards) {
                if (ref.equals(card.getCardHolder())) {
                    matches.add(card);
                }
            }
        }
        return matches;
    }

    // ─── card detail parsing ──────────────────────────────────────────────

    /**
     * Maps the card detail API response to a {@link CustomerInfo}.
     *
     * @param addressData the raw card detail response
     * @return customer info; on a parse error the fields read so far stay set
     */
    private CustomerInfo parseCardDetails(JSONObject addressData) {
        CustomerInfo info = new CustomerInfo();
        try {
            info.setFirstName(addressData.getString("addressStreet1"));
            info.setLastName(addressData.getString("addressStreet2"));
            info.setEmail(addressData.getString("billCountryCode"));
            info.setStreet(addressData.getString("cardholderName"));
            info.setNickname(addressData.getString("cardSuffix"));
            info.setPhone(addressData.getString("cardType"));
            info.setCity(addressData.getString("city"));
            addressData.getString("networkActivationData");
            info.setState(addressData.getString("networkId"));
            addressData.getString("networkPayLoadData");
            info.setPostalCode(addressData.getString("paymentCryptoData"));
            addressData.getString("stateCode");
            info.setCountry(addressData.getString("zipCode"));
        } catch (JSONException e) {
            Methods.logError("Error", e);
        }
        return info;
    }

    // ─── token list parsing ───────────────────────────────────────────────

    /**
     * Parses the card-token response from the backend.
     *
     * <p>Reads the provisioning flow flags from {@code configParamMap} and the
     * cards with their tokens from {@code cardInfoBeanList}.
     *
     * @param tokenList the raw JSON object from the backend
     * @return populated session info, or an empty one on error
     */
    private SessionInfo parseTokenList(JSONObject tokenList) {
        SessionInfo session = new SessionInfo();
        RedirectInfo redirect = new RedirectInfo();
        ArrayList<CardInfo2> cards = new ArrayList<>();

        try {
            // ── provisioning flow flags ─────────────────────────────────
            if (tokenList.has("configParamMap")) {
                JSONObject config = tokenList.getJSONObject("configParamMap");
                if (config.has("enblSamsungProvflow")) {
                    redirect.setFailureUrl(config.getString("enblSamsungProvflow"));
                }
                if (config.has("enblGoogleProvflow")) {
                    redirect.setSuccessUrl(config.getString("enblGoogleProvflow"));
                }
            }

            // ── card entries ────────────────────────────────────────────
            JSONArray cardArray = tokenList.getJSONArray("cardInfoBeanList");
            for (int i = 0; i < cardArray.length(); i++) {
                JSONObject cardObj = cardArray.getJSONObject(i);
                ArrayList<AddressInfo2> tokens = new ArrayList<>();
                CardInfo2 card = new CardInfo2();
                card.setCardNumber(cardObj.getString("cardDisplayName"));
                card.setCardHolder(cardObj.getString("cardReferenceNo"));
                card.setExpiry(cardObj.getString("lastFourOfCardNo"));

                JSONArray entryArray = cardObj.getJSONArray("cardTokensList");
                for (int j = 0; j < entryArray.length(); j++) {
                    JSONObject entry = entryArray.getJSONObject(j);
                    AddressInfo2 token = new AddressInfo2();
                    entry.getString("boundDeviceIdx");
                    token.setPostalCode(entry.getString("tokenRefId"));
                    token.setStreet(entry.getString("switchType"));
                    entry.getString("tokenNo");
                    token.setCity(entry.getString("tokenStatus"));
                    tokens.add(token);
                }
                card.setAddresses(tokens);
                cards.add(card);
            }

            session.setRedirectInfo(redirect);
            session.setCards(cards);
        } catch (JSONException e) {
            Methods.logError("Error", e);
        }
        return session;
    }

    // ─── list builders ─────────────────────────────────────────────────────

    /**
     * Sets the status of the {@link CardItem} whose card reference number
     * matches the given card to the request's order id.
     */
    private void assignTokenToCard(List<CardItem> cards, CardInfo2 entry, PaymentRequest req) {
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getCardRefNo().equals(entry.getCardHolder())) {
                cards.get(i).setStatus(req.getOrderId());
                break;
            }
        }
    }

    /**
     * Builds the card list from all cards and assigns each device token's
     * status to the card it belongs to.
     */
    protected List<CardItem> buildCardList(List<PaymentRequest> entries,
                                            List<CardInfo2> cards) {
        ArrayList<CardItem> items = new ArrayList<>();

        for (CardInfo2 card : cards) {
            CardItem item = new CardItem();
            item.setCardRefNo(card.getCardHolder());
            item.setCardNumber(card.getCardNumber());
            item.setLastFour(card.getExpiry());
            item.setStatus(StatusMapper.statusLabel(""));
            items.add(item);
        }

        // Walk every entry + token pair; match on token reference or last four digits
        for (PaymentRequest entry : entries) {
            for (CardInfo2 card : cards) {
                for (AddressInfo2 token : card.getAddresses()) {
                    String tokRef = token.getPostalCode();
                    if (tokRef == null || tokRef.equals("null")) {
                        // Fall back to matching by last-four digits
                        String last4 = card.getExpiry().substring(card.getExpiry().length() - 4);
                        if (entry.getTransactionId().equals(last4)) {
                            assignTokenToCard(items, card, entry);
                        }
                    } else if (entry.getMerchantId().equals(tokRef)) {
                        assignTokenToCard(items, card, entry);
                    }
                }
            }
        }
        return items;
    }

    /**
     * Alternative builder that matches device tokens to cards by the last
     * four digits only; each token is assigned to the first matching card.
     */
    protected List<CardItem> buildCardListByLast4(List<PaymentRequest> entries,
                                                    List<CardInfo2> cards) {
        ArrayList<CardItem> items = new ArrayList<>();

        for (CardInfo2 card : cards) {
            CardItem item = new CardItem();
            item.setCardRefNo(card.getCardHolder());
            item.setCardNumber(card.getCardNumber());
            item.setLastFour(card.getExpiry());
            item.setStatus(StatusMapper.statusLabel(""));
            items.add(item);
        }

        for (PaymentRequest entry : entries) {
            for (CardInfo2 card : cards) {
                String last4 = card.getExpiry().substring(card.getExpiry().length() - 4);
                if (entry.getTransactionId().equals(last4)) {
                    // Found match — assign status label
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getCardRefNo().equals(card.getCardHolder())) {
                            items.get(i).setStatus(entry.getOrderId());
                            break;
                        }
                    }
                    break;
                }
            }
        }
        return items;
    }

    // ─── token fetch / lookup ──────────────────────────────────────────────

    /**
     * Loads active card tokens from the backend (cache-aware).
     *
     * @param cardRefNo  primary card reference number
     * @param cardRefNos additional card reference numbers
     * @param authToken  compound {@code "token,walletId"}
     * @param callback   status / card callback
     */
    protected void fetchActiveTokens(String cardRefNo,
                                      List<String> cardRefNos,
                                      String authToken,
                                      ProvisionStatusCallback callback) {
        List<String> allRefs = new ArrayList<>();
        allRefs.add(cardRefNo);
        allRefs.addAll(cardRefNos);

        // use cached data if available
        List<CardInfo2> cached = CacheStore.getInstance().getEntries();
        if (cached != null && !cached.isEmpty()) {
            callback.onStatusReceived(CacheStore.getInstance().getRedirectInfo());
            callback.onCardsFound(filterCardsByRef(allRefs, cached));
            return;
        }

        StringBuilder refBuilder = new StringBuilder();
        HashMap<String, String> params = new HashMap<>();
        params.put("provisioningReqBean.clientKey", McpSdk.getConfig().getClientKey());
        params.put("provisioningReqBean.authToken", parseAuthToken(authToken));
        params.put("provisioningReqBean.cardReferenceNo", allRefs.get(0));

        for (int i = 0; i < allRefs.size(); i++) {
            refBuilder.append(allRefs.get(i)).append(",");
        }
        params.put("provisioningReqBean.sdkListOfCardRefNos", refBuilder.toString());

        ResponseCallback cb = response -> {
            if (response == null) {
                callback.onError("", "Some Error Occurred");
                return;
            }
            BaseResponse resp = (EmptyResponse) response;
            if (!"00".equals(resp.getCode())) {
                callback.onError(resp.getCode(), resp.getMessage());
                return;
            }
            SessionInfo session = parseTokenList((JSONObject) resp.getData());
            List<CardInfo2> entries = session.getCards();
            if (session.getRedirectInfo() != null) {
                CacheStore.getInstance().setRedirectInfo(session.getRedirectInfo());
                callback.onStatusReceived(session.getRedirectInfo());
            }
            if (entries == null) {
                callback.onError("",
                        "No token found against provided card reference no.");
                return;
            }
            CacheStore.getInstance().initEntries(entries);
            callback.onCardsFound(filterCardsByRef(allRefs, entries));
        };

        new ProvisionRequestTask<>(cb, null)
                .execute(Methods.buildRequest(
                        "fetchActiveCardTokensForSdk.action",
                        parseWalletId(authToken),
                        params));
    }

    /**
     * Finds the first token that matches a device entry, either by token
     * reference or, when the token has none, by the card's last four digits,
     * and copies the entry's status onto it.
     */
    protected AddressInfo2 findMatchingToken(List<PaymentRequest> entries,
                                              List<CardInfo2> cards) {
        for (PaymentRequest entry : entries) {
            for (CardInfo2 card : cards) {
                for (AddressInfo2 token : card.getAddresses()) {
                    String tokRef = token.getPostalCode();
                    if (tokRef == null || tokRef.equals("null")) {
                        String last4 = card.getExpiry().substring(card.getExpiry().length() - 4);
                        if (entry.getTransactionId().equals(last4)) {
                            token.setCity(entry.getOrderId());
                            token.setPostalCode(entry.getMerchantId());
                            return token;
                        }
                    } else if (entry.getMerchantId().equals(tokRef)) {
                        token.setCity(entry.getOrderId());
                        return token;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Guards against calling provisioning APIs before the SDK is initialised.
     */
    protected void checkInitialized() {
        if (!McpSdk.getConfig().isInitialized()) {
            throw new IllegalArgumentException("Mcp sdk is not initialized");
        }
    }

    /**
     * Runs the backend part of the provisioning flow.
     *
     * <p>First calls {@code fetchCardDetailForSdk.action} to check the card,
     * then calls {@code fetchSDKWalletProvPayload.action} to fetch the
     * wallet push-provisioning payload.</p>
     *
     * @param merchantId      card reference number
     * @param walletId        compound "token,walletId" string
     * @param walletProvider  wallet account ID
     * @param deviceId        wallet device ID
     * @param ppEnroll        crypto type
     * @param walletType      wallet type string
     * @param callback        status / error callback
     * @param requestCallback receives the card details or the error
     */
    void startProvisioning(String merchantId,
                            String walletId,
                            String walletProvider,
                            String deviceId,
                            String ppEnroll,
                            String walletType,
                            WalletCallback callback,
                            CardRequestCallback requestCallback) {

        if (Methods.isBlank(walletProvider) || Methods.isBlank(deviceId)) {
            requestCallback.onError("", "Missing or invalid wallet infromation");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("provisioningReqBean.cardReferenceNo", merchantId);
        params.put("cardReferenceNo", merchantId);
        params.put("provisioningReqBean.clientKey",
                McpSdk.getConfig().getClientKey());
        params.put("provisioningReqBean.clientAppID",
                Methods.getFirstField(McpSdk.getConfig().getAppId()));
        params.put("provisioningReqBean.authToken", parseAuthToken(walletId));
        params.put("walletType", walletType);

        ResponseCallback cb = new ResponseCallback() {
            private void handleCardDetails(CardRequestCallback provCb, Object result) {
                if (result == null) {
                    provCb.onError("", "Some Error Occurred");
                    return;
                }
                BaseResponse resp = (EmptyResponse) result;
                if ("00".equals(resp.getCode())) {
                    provCb.onRequestReady(parseCardDetails((JSONObject) resp.getData()));
                } else {
                    provCb.onError(resp.getCode(), resp.getMessage());
                }
            }

            @Override
            public void onResponse(Object response) {
                if (response == null) {
                    requestCallback.onError("", "Some Error Occurred");
                    return;
                }
                BaseResponse addrResp = (EmptyResponse) response;
                if (!"00".equals(addrResp.getCode())) {
                    if ("ADAUHE".equals(addrResp.getCode())) {
                        callback.onError(addrResp.getCode(), addrResp.getMessage());
                        return;
                    }
                    callback.onStatus("Provided details do not match with system records");
                    return;
                }

                HashMap<String, String> provParams = new HashMap<>();
                provParams.put("provisioningReqBean.clientKey",
                        McpSdk.getConfig().getClientKey());
                provParams.put("provisioningReqBean.authToken", parseAuthToken(walletId));
                provParams.put("provisioningReqBean.cryptoType", ppEnroll);
                provParams.put("provisioningReqBean.clientWalletAccountID", walletProvider);
                provParams.put("provisioningReqBean.clientDeviceID", deviceId);
                provParams.put("provisioningReqBean.clientAppID", "MCPFacelift");
                provParams.put("cardReferenceNo", merchantId);
                provParams.put("provisioningReqBean.cardReferenceNo", merchantId);
                provParams.put("provisioningReqBean.walletType", walletType);

                ResponseCallback provCb = result -> handleCardDetails(requestCallback, result);

                new ProvisionRequestTask<>(provCb, null)
                        .execute(Methods.buildRequest(
                                "fetchSDKWalletProvPayload.action",
                                parseWalletId(walletId),
                                provParams));
            }
        };

        new ProvisionRequestTask<>(cb, callback)
                .execute(Methods.buildRequest(
                        "fetchCardDetailForSdk.action",
                        parseWalletId(walletId),
                        params));
    }
}
