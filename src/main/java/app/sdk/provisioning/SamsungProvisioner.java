/*
 * Provisions cards into Samsung Pay through the app-to-app partner SDK. setup must run first: it
 * records the service and issuer identifiers and builds the SamsungPay and CardManager clients
 * that later calls depend on. initialize and refreshCards look up tokens through the inherited
 * fetchActiveTokens and hand the results to listener objects, which call back into fetchCards,
 * fetchWalletInfo or the status client. fetchWalletInfo stores the wallet user and device ids that
 * provisionCard later passes to startProvisioning, and the prepared request becomes an addCard
 * call. SDK failures are reported with codes mapped to text by a static table.
 */
package app.sdk.provisioning;

import android.content.Context;
import android.os.Bundle;

import com.bramevel.mcpsdk.utils.Methods;
import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.samsung.android.sdk.samsungpay.v2.card.AddCardInfo;
import com.samsung.android.sdk.samsungpay.v2.card.Card;
import com.samsung.android.sdk.samsungpay.v2.card.AddCardListener;
import com.samsung.android.sdk.samsungpay.v2.card.CardManager;
import com.samsung.android.sdk.samsungpay.v2.card.GetCardListener;
import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import com.samsung.android.sdk.samsungpay.v2.StatusListener;

import app.cache.CacheStore;
import app.payment.CustomerInfo;
import app.payment.PaymentRequest;
import app.sdk.callback.WalletCallback;
import app.mcp.sdk.provisioning.model.ProvisionConfig;
import wallet.provision.callback.CardCallback;
import wallet.provision.callback.CardItemsCallback;
import wallet.provision.callback.CardRequestCallback;
import wallet.provision.callback.CardsCallback;
import wallet.provision.callback.ServiceCallback;
import wallet.provision.callback.SuccessCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SamsungProvisioner extends CardTokenService implements WalletProvisioner, TokenProvisioner {

    /**************************************************************************************************************************************
     *
     *          Fetch Samsung Wallet User and Device information
     *
     ***************************************************************************************************************************************/
    private String serviceId;
    /**
     * Rebuilt by both setup and fetchWalletInfo; only the version built in fetchWalletInfo carries
     * the issuer name in its bundle.
     */
    private PartnerInfo partnerInfo;
    private Context context;
    /**
     * deviceId and walletUserId stay null until fetchWalletInfo succeeds with a non-null bundle,
     * and provisionCard sends whatever they hold at call time.
     */
    private String deviceId;
    private String issuerName;
    private String walletUserId;
    /**
     * Package-private so ProvisionStepListener can request the Samsung Pay status through it; it
     * is assigned only in setup.
     */
    SamsungPay spayService;
    private CardManager cardClient;

    /**
     * Builds a fresh SamsungPay client whose partner bundle includes the issuer name, then
     * requests the walletUserId and deviceId keys. On success it stores both ids and calls
     * connect; on failure it reports the error code with the mapped reason text.
     */
    final void fetchWalletInfo(ServiceCallback callback) {
        // Initialize provider service
        Bundle spayBundle = new Bundle();
        spayBundle.putString("PartnerServiceType", SpaySdk.ServiceType.APP2APP.toString());
        spayBundle.putString("issuerName", issuerName);
        partnerInfo = new PartnerInfo(serviceId, spayBundle);
        // This local client shadows the spayService field, which keeps the client built in setup.
        SamsungPay spayService = new SamsungPay(context, partnerInfo);

        // Get necessary user and device information needed for tokenization
        ArrayList<String> parameterKeyList = new ArrayList<>();
        parameterKeyList.add("walletUserId");
        parameterKeyList.add("deviceId");
        spayService.getWalletInfo(
                parameterKeyList,
                new StatusListener() {
                    @Override
                    public void onSuccess(int status, Bundle param) {
                        // With a null bundle, no ids are stored and no callback is made at all.
                        if (param != null) {
                            SamsungProvisioner.this.deviceId =
                                    param.getString("deviceId");
                            SamsungProvisioner.this.walletUserId =
                                    param.getString("walletUserId");
                            // connect fires only after both ids are stored, so code reacting to it
                            // can rely on them.
                            callback.connect(
                                    SamsungProvisioner.this
                            );
                        }
                    }

                    @Override
                    public void onFail(int errorCode, Bundle param) {
                        // A missing errorReason reads as 0, which maps to the generic message.
                        int reason =
                                param.getInt(
                                        "errorReason"
                                );
                        callback.onError(
                                String.valueOf(errorCode),
                                SamsungProvisioner.this.getErrorMessage(
                                        String.valueOf(reason)
                                )
                        );
                    }
                }
        );
    }

    /**************************************************************************************************************************************
     *
     *          Fetch Wallet cards with Samsung specific information
     *
     ***************************************************************************************************************************************/
    final void fetchCards(CardsCallback callback) {
        // Collects the converted cards. On success, onCardsLoaded is called once after the loop,
        // even with an empty list when no card qualifies.
        List<PaymentRequest> spayTokens = new ArrayList<>();

        Bundle extras = new Bundle();
        extras.putString("issuerName", issuerName);
        cardClient.getAllCards(
                extras,
                new GetCardListener() {
                    @Override
                    public void onSuccess(List<Card> cards) {
                        if (!cards.isEmpty()) {
                            for (Card card : cards) {
                                // Cards without card info are skipped entirely.
                                if (card.getCardInfo() != null) {
                                    PaymentRequest request = new PaymentRequest();
                                    // PaymentRequest fields carry Samsung data here: card id in
                                    // merchantId, last four DPAN digits in debugTag, last four
                                    // FPAN digits in transactionId, and card status in orderId.
                                    request.setMerchantId(card.getCardId());
                                    request.setExtras(card.getCardInfo());
                                    request.setDebugTag(card.getCardInfo().getString("last4Dpan"));
                                    request.setTransactionId(card.getCardInfo().getString("last4Fpan"));
                                    request.setOrderId(card.getCardStatus());
                                    request.setBrand(card.getCardBrand());
                                    spayTokens.add(request);
                                }
                            }
                        }
                        callback.onCardsLoaded(spayTokens);
                    }

                    @Override
                    public void onFail(int errorCode, Bundle param) {
                        int reason = param.getInt("errorReason");
                        callback.onError(
                                String.valueOf(errorCode),
                                SamsungProvisioner.this.getErrorMessage(
                                        String.valueOf(reason)
                                )
                        );
                    }
                }
        );
    }

    /**
     * Maps an acceptance brand name to a two-letter code, for example "VISA" to "VI" and
     * "MASTERCARD" to "MC". Any other name yields an empty string, and a null name throws
     * NullPointerException because switching on a null string does.
     */
    private String toCardBrand(String acceptanceBrand) {
        String brand = "";
        switch (acceptanceBrand) {
            case "VISA":
                brand = "VI";
                break;
            case "MASTERCARD":
                brand = "MC";
                break;
        }
        return brand;
    }

    /**
     * Yields "CREDIT" only for "C"; every other code, whether listed or not, yields "DEBIT", so
     * for example "X" gives "DEBIT". A null code throws NullPointerException.
     */
    private String toCardType(String type) {
        String cardType = "DEBIT";
        switch (type) {
            case "C":
                cardType = "CREDIT";
                break;
            case "P":
            case "W":
            case "U":
            case "F":
            case "E":
                cardType = "DEBIT";
                break;
        }
        return cardType;
    }

    /******************************************************************************************************************************
     *
     *      Perform Samsung app2app token provisioning
     *
     **********************************************************************************************************************************/
    private void addCard(CustomerInfo customerInfo, CardCallback listener) {
        // The card type code is read from the phone field, the brand from the state field, and the
        // provision payload from the postal code field of CustomerInfo.
        String type = toCardType(customerInfo.getPhone());
        String brand = toCardBrand(customerInfo.getState());
        Bundle bundle = new Bundle();
        bundle.putString(
                "provisionPayload",
                customerInfo.getPostalCode()
        );
        if (!Methods.isBlank(type)) {
            AddCardInfo cardInfo =
                    new AddCardInfo(
                            type, // card type
                            brand, // card brand
                            bundle // carries the provision payload
                    );

            cardClient.addCard(
                    cardInfo,
                    new AddCardListener() {
                        @Override
                        public void onFail(int errorCode, Bundle param) {
                            int reason = param.getInt("errorReason");
                            listener.onError(
                                    String.valueOf(errorCode),
                                    getErrorMessage(
                                            String.valueOf(reason)
                                    )
                            );
                        }

                        @Override
                        public void onProgress(int opId, int status, Bundle p2) {

                        }

                        @Override
                        public void onSuccess(int status, Card card) {
                            // The cache is cleared only when the SDK returns a card, before
                            // onCardAdded reports that card's status.
                            if (card != null) {
                                CacheStore.getInstance().clear();
                                listener.onCardAdded(card.getCardStatus());
                            } else {
                                // Without a card, the status itself is used as the message key, so
                                // an unmapped status such as 0 gives the generic text.
                                listener.onError(
                                        String.valueOf(status),
                                        getErrorMessage(
                                                String.valueOf(status)
                                        )
                                );
                            }
                        }
                    }
            );
        } else {
            // Code -1 maps to the SPAY internal error text.
            listener.onError(
                    "-1",
                    getErrorMessage("-1")
            );
        }
    }

    /**************************************************************************************************************************************
     *
     *          Samsung Error Messages
     *
     **************************************************************************************************************************************/
    private static Map<String, String> errorMessages;

    static {
        // Fills the table once when the class loads, before any instance can look up a message.
        initErrorMessages();
    }

    /**
     * Returns the mapped text for a code string, for example "-21" gives the no-network message.
     * Unmapped codes such as "0" fall back to the generic text, and a null code throws because
     * ConcurrentHashMap rejects null keys.
     */
    final String getErrorMessage(String errorCode) {
        String message = errorMessages.get(errorCode);
        return !Methods.isBlank(message) ? message : "General Provisioning error";
    }

    private static void initErrorMessages() {
        errorMessages = new ConcurrentHashMap<>();
        errorMessages.put("-1", "SPAY internal error");
        errorMessages.put("-2", "Invalid input error");
        errorMessages.put("-3", "Device not supported error");
        errorMessages.put("-4", "No error found");
        errorMessages.put("-5", "Provisioning is already done");
        errorMessages.put("-6", "Provisioning in not allowed");
        errorMessages.put("-7", "Provisioning in cancelled by user");
        errorMessages.put("-12", "Invalid or missing parameters");
        errorMessages.put("-21", "There is no available network");
        errorMessages.put("-22", "There is no response from server");
        errorMessages.put("99", "Invalid partner information");
        errorMessages.put("-104", "System initiation failed");
        errorMessages.put("-300", "Provisioning in not allowed in this region");
    }

    @Override
    public void refreshCards(
            String serverUrl,
            List<String> cardsToRemove,
            String accessToken,
            ServiceCallback callback
    ) {
        // ProvisionStepListener sends the lookup result either to the Samsung Pay status check or
        // to onSetupFailed.
        fetchActiveTokens(
                serverUrl,
                cardsToRemove,
                accessToken,
                new ProvisionStepListener(this, callback)
        );
    }

    @Override
    public void launchCreateWallet(ServiceCallback callback) {
        // The callback argument is not used, and spayService is the client built in setup, so
        // setup must run before this call.
        spayService.activateSamsungPay();
    }

    @Override
    public void setWalletListener(SuccessCallback successListener) {
    }

    @Override
    public WalletProvisioner setup(Context context, ProvisionConfig config) {
        // The inherited check runs before any field is assigned.
        checkInitialized();
        CacheStore.getInstance().clear();
        this.context = context;
        serviceId = config.getServiceId();
        issuerName = config.getIssuerName();
        // The serviceId check happens after context and issuerName are stored, so a rejected setup
        // still leaves those two fields assigned.
        if (Methods.isBlank(serviceId)) {
            throw new IllegalArgumentException("Samsung serviceId is required");
        }
        // Initialize the provider service
        Bundle spayBundle = new Bundle();
        // Unlike fetchWalletInfo, this partner bundle carries no issuer name.
        spayBundle.putString("PartnerServiceType", SpaySdk.ServiceType.APP2APP.toString());
        partnerInfo = new PartnerInfo(serviceId, spayBundle);
        spayService = new SamsungPay(context, partnerInfo);
        // Both clients are built from the same partner info.
        cardClient = new CardManager(context, partnerInfo);

        return this;
    }

    @Override
    public void initialize(
            String serverUrl,
            List<String> cardsToRemove,
            String accessToken,
            CardItemsCallback callback
    ) {
        // CardListListener chains the server lookup into fetchCards and then into the last-four
        // matching.
        fetchActiveTokens(
                serverUrl,
                cardsToRemove,
                accessToken,
                new CardListListener(this, callback)
        );
    }

    @Override
    public void provisionCard(
            String serverUrl,
            String cardRefId,
            final CardCallback callback,
            WalletCallback listener
    ) {
        // walletUserId and deviceId come from the last successful fetchWalletInfo, and are null if
        // that call has not yet succeeded.
        startProvisioning(
                serverUrl,
                cardRefId,
                walletUserId,
                deviceId,
                "ALL",
                "SAMSUNG",
                listener,
                new CardRequestCallback() {
                    @Override
                    public void onRequestReady(CustomerInfo customerInfo) {
                        // Sends the prepared customer info to Samsung Pay; addCard reports its
                        // result to the same CardCallback.
                        addCard(customerInfo, callback);
                    }

                    @Override
                    public void onError(String errorCode, String message ) {
                        callback.onError(errorCode, message );
                    }
                }
        );
    }

    @Override
    public void deleteToken(
            String serverUrl,
            String cardRefId,
            CardCallback callback,
            WalletCallback listener
    ) {

    }

}
