/*
 * Connects the backend card-token service it extends with the Google Tap and Pay client. Each flow
 * first loads backend cards through fetchActiveTokens, then lists the device's tokens through
 * fetchTokens and matches the two, either reporting a combined card list or starting
 * PushProvisionActivity with an "action" extra. setup must run first, because every flow uses the
 * stored context and galveLiaClient. walletId and tokenId are filled only by the status checks
 * that refreshCards starts, and the card references stored by initialize are reused whenever
 * wallet data changes. PushProvisionActivity's listener and client are static fields, so they hold
 * whatever the most recent flow assigned.
 */
package app.sdk.provisioning;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.bramevel.mcpsdk.pushprovisioning.activity.PushProvisionActivity;
import com.bramevel.mcpsdk.utils.Methods;

import com.google.android.gms.tapandpay.TapAndPay;
import com.google.android.gms.tapandpay.TapAndPayClient;
import com.google.android.gms.tasks.Task;

import app.cache.CacheStore;
import app.sdk.callback.WalletCallback;
import app.payment.AddressInfo2;
import app.payment.CardInfo2;
import app.payment.CustomerInfo;
import app.payment.PaymentRequest;
import app.payment.RedirectInfo;
import wallet.provision.callback.CardCallback;
import wallet.provision.callback.CardItemsCallback;
import wallet.provision.callback.CardRequestCallback;
import wallet.provision.callback.CardsCallback;
import wallet.provision.callback.ProvisionStatusCallback;
import wallet.provision.callback.ServiceCallback;
import wallet.provision.callback.SuccessCallback;
import app.mcp.sdk.provisioning.model.ProvisionConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Tap-and-Pay push provisioning service implementation.
 *
 * <p><strong>Retry limit</strong>: each call of {@link #launchCreateWallet}
 * increments {@link #retryCount}; once it exceeds {@link #maxRetries} the
 * callback's {@code disconnect()} is called instead of opening the screen.</p>
 *
 * <p><strong>Token mapping</strong>: tokens fetched from Play Services are
 * mapped to {@link PaymentRequest} objects.</p>
 *
 * <p><strong>Context/galveLiaClient</strong>: these are set in
 * {@link #setup(Context, ProvisionConfig)}, which must be called before any
 * other service method.</p>
 */
public class GooglePushProvisioner extends CardTokenService
        implements WalletProvisioner, TokenProvisioner {

    // ── instance state ───────────────────────────────────────────────────────

    private int retryCount = 0;
    /**
     * Compared with <=, so starting from retryCount 0 the first three launchCreateWallet calls
     * (counts 0, 1, 2) open the screen and the fourth disconnects; nothing in this class resets
     * the count.
     */
    private int maxRetries = 2;

    /**
     * Set by initialize and used by syncCards, including reloads triggered by wallet data changes,
     * so initialize must run before such a notification arrives.
     */
    private CardItemsCallback resultCallback;
    Context context;
    TapAndPayClient galveLiaClient;
    /**
     * walletId comes from getActiveWalletId and tokenId from getStableHardwareId; both stay unset
     * until refreshCards reaches those checks, and provisionCard passes them to startProvisioning
     * as device ID and wallet account ID.
     */
    String walletId;
    String tokenId;
    private String cardRefNo;
    private List<String> cardRefNos;
    private String authToken;

    // ── initialization ───────────────────────────────────────────────────────

    @Override
    public WalletProvisioner setup(Context ctx, ProvisionConfig config) {
        // checkInitialized throws IllegalArgumentException when the SDK is not initialised;
        // clearing the cache makes the next fetchActiveTokens call go to the backend instead of
        // reusing entries from an earlier session.
        checkInitialized();
        CacheStore.getInstance().clear();
        this.context = ctx;
        galveLiaClient = config.getClient();
        return this;
    }

    @Override
    public void launchCreateWallet(ServiceCallback callback) {
        // The counter is raised before the screen opens, so every attempt counts even if the
        // activity later fails.
        if (retryCount <= maxRetries) {
            retryCount = retryCount + 1;
            Intent intent = new Intent(context, PushProvisionActivity.class);
            intent.putExtra("action", "createWallet");
            // The activity reads the callback and client from static fields, so both are assigned
            // before startActivity.
            PushProvisionActivity.listener = wrapErrorCallback(callback);
            PushProvisionActivity.galveLiaClient = galveLiaClient;
            context.startActivity(intent);
        } else {
            callback.disconnect(this);
        }
    }

    // ── wallet check ─────────────────────────────────────────────────────────

    @Override
    public void refreshCards(String cardRefNo, List<String> cardRefNos,
                             String dataToken, ServiceCallback callback) {
        // Only the flags reported through onStatusReceived drive this flow; the card list is
        // ignored. The flags come from the cache when it holds entries, otherwise from the backend
        // response.
        fetchActiveTokens(cardRefNo, cardRefNos, dataToken, new ProvisionStatusCallback() {
            @Override
            public void onCardsFound(List<CardInfo2> cards) {
                // Intentionally empty
            }

            @Override
            public void onError(String details, String message) {
                callback.onError(details, message);
            }

            @Override
            public void onStatusReceived(RedirectInfo info) {
                // successUrl carries the configParamMap value "enblGoogleProvflow" (see
                // parseTokenList); only the exact value "Y" continues to the device checks, and
                // any other value, including a blank one, reports onSetupFailed.
                if (!Methods.isBlank(info.getSuccessUrl())
                        && info.getSuccessUrl().equals("Y")) {
                    checkCreateStatus(callback);
                    return;
                }
                callback.onSetupFailed(GooglePushProvisioner.this);
            }
        });
    }

    @Override
    public void setWalletListener(SuccessCallback callback) {
        // Each data change notifies the caller, drops the cache and reloads the card list through
        // syncCards.
        galveLiaClient.registerDataChangedListener(wrapSuccessCallback(callback));
    }

    // ── status check ─────────────────────────────────────────────────────────

    private void checkWalletStatus(ServiceCallback callback) {
        // Second step of the status chain: getActiveWalletId runs only after handleCreateResult
        // has stored tokenId.
        galveLiaClient.getActiveWalletId()
                .addOnCompleteListener(task -> handleStatusResult(callback, task));
    }

    private void checkCreateStatus(ServiceCallback callback) {
        // First step of the status chain; its result is handled by handleCreateResult, which
        // continues with checkWalletStatus on success.
        galveLiaClient.getStableHardwareId()
                .addOnCompleteListener(task -> handleCreateResult(callback, task));
    }

    // ── callback wrappers ────────────────────────────────────────────────────

    /**
     * Wraps a {@link ServiceCallback} into a {@link CardCallback} so that error
     * responses from the provisioning activity flow through the caller's error handler.
     */
    private CardCallback wrapErrorCallback(ServiceCallback callback) {
        return new CardCallback() {
            @Override
            public void onCardAdded(String msg) {
                /* not used in this flow */
            }

            @Override
            public void onError(String details, String message) {
                callback.onError(details, message);
            }
        };
    }

    /**
     * Maps the tap-and-pay client's notification to the SDK-level
     * {@link SuccessCallback}, clearing the local cache
     * so that {@link #syncCards()} sends a fresh request.
     */
    private TapAndPay.DataChangedListener wrapSuccessCallback(SuccessCallback callback) {
        return new TapAndPay.DataChangedListener() {
            @Override
            public void onDataChanged() {
                // The cache is cleared before syncCards, because otherwise fetchActiveTokens would
                // return the cached entries and skip the backend request.
                callback.onSuccess();
                CacheStore.getInstance().clear();
                syncCards();
            }
        };
    }

    // ── push flow ────────────────────────────────────────────────────────────

    /**
     * Initiates card push provisioning.
     *
     * <p>If a device token matching the card is in status {@code "3"}, the
     * provisioning activity resumes it ({@code resumePushToken}); otherwise
     * the card details are fetched from the backend and the activity pushes
     * a new token ({@code pushToken}).</p>
     *
     * @param cardRefNo      the card being provisioned
     * @param authToken      the authentication token
     * @param callback       receives errors and is handed to the provisioning activity
     * @param walletCallback receives status and errors of the backend card check
     */
    @Override
    public void provisionCard(String cardRefNo, String authToken,
                               CardCallback callback, WalletCallback walletCallback) {
        // An empty extra-reference list limits the lookup to this one card, through
        // filterCardsByRef over cached or fetched entries.
        fetchActiveTokens(cardRefNo, new ArrayList(), authToken, new ProvisionStatusCallback() {
            @Override
            public void onCardsFound(List<CardInfo2> cards) {
                fetchTokens(new CardsCallback() {
                    @Override
                    public void onCardsLoaded(List<PaymentRequest> tokens) {
                        // findMatchingToken also writes the device token's state into the returned
                        // token's city field, and when it matches by last four digits it copies
                        // the issuer token ID into postalCode, so the activity receives updated
                        // values.
                        AddressInfo2 card = findMatchingToken(tokens, cards);
                        PushProvisionActivity.listener = callback;
                        PushProvisionActivity.galveLiaClient = galveLiaClient;
                        Intent i = new Intent(context, PushProvisionActivity.class);
                        // city now holds the device token state as a string, copied from
                        // PaymentRequest.orderId; only the value "3" resumes an existing token,
                        // and any other state or no match starts a new push.
                        if (card != null && card.getCity().equals("3")) {
                            i.putExtra("action", "resumePushToken");
                            i.putExtra("responseObject", card);
                            context.startActivity(i);
                        } else {
                            // Argument order maps authToken to the compound auth string, tokenId
                            // to the wallet account ID and walletId to the device ID. "ALL" is
                            // sent as the crypto type and "GOOGLE" as the wallet type.
                            startProvisioning(cardRefNo, authToken, tokenId, walletId, "ALL",
                                    "GOOGLE", walletCallback, new CardRequestCallback() {
                                        @Override
                                        public void onError(String details, String message) {
                                            callback.onError(details, message);
                                        }

                                        @Override
                                        public void onRequestReady(CustomerInfo info) {
                                            // The intent built above is captured and only gets its
                                            // extras and starts once the backend returns card
                                            // details.
                                            i.putExtra("action", "pushToken");
                                            i.putExtra("responseObject", info);
                                            context.startActivity(i);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(String details, String message) {
                        callback.onError(details, message);
                    }
                });
            }

            @Override
            public void onError(String details, String message) {
                callback.onError(details, message);
            }

            @Override
            public void onStatusReceived(RedirectInfo info) {
                // Intentionally empty
            }
        });
    }

    /**
     * Deletes a tokenized card via {@code PushProvisionActivity}.
     */
    @Override
    public void deleteToken(String cardRefNo, String authToken,
                             CardCallback callback, WalletCallback walletCallback) {
        // Clearing first makes the lookup use fresh backend tokens rather than a possibly stale
        // cached list.
        CacheStore.getInstance().clear();
        fetchActiveTokens(cardRefNo, new ArrayList(), authToken, new ProvisionStatusCallback() {
            @Override
            public void onCardsFound(List<CardInfo2> cards) {
                fetchTokens(new CardsCallback() {
                    @Override
                    public void onCardsLoaded(List<PaymentRequest> tokens) {
                        AddressInfo2 card = findMatchingToken(tokens, cards);
                        // Deletion needs a concrete device token; without a match nothing is
                        // launched and the caller gets an error.
                        if (card == null) {
                            callback.onError("", "No recode found against provided token");
                            return;
                        }
                        Intent i = new Intent(context, PushProvisionActivity.class);
                        i.putExtra("action", "deleteToken");
                        i.putExtra("responseObject", card);
                        PushProvisionActivity.listener = callback;
                        PushProvisionActivity.galveLiaClient = galveLiaClient;
                        context.startActivity(i);
                    }

                    @Override
                    public void onError(String details, String message) {
                        callback.onError(details, message);
                    }
                });
            }

            @Override
            public void onError(String details, String message) {
                callback.onError(details, message);
            }

            @Override
            public void onStatusReceived(RedirectInfo info) {
                // Intentionally empty
            }
        });
    }

    @Override
    public void initialize(String cardRefNo, List<String> cardRefNos,
                           String authToken, CardItemsCallback callback) {
        // Kept so that syncCards can reload the same cards later when the wallet listener reports
        // a change.
        this.cardRefNo = cardRefNo;
        this.cardRefNos = cardRefNos;
        this.authToken = authToken;
        resultCallback = callback;
        syncCards();
    }

    // ── token helpers ─────────────────────────────────────────────────────────

    /**
     * Fetches the device's tokens from the Play Services tap-and-pay API
     * and maps them to {@link PaymentRequest} objects.
     */
    final void fetchTokens(CardsCallback callback) {
        // Filled by convertTokens once the asynchronous listTokens task completes.
        List tokens = new ArrayList();
        galveLiaClient.listTokens()
                .addOnCompleteListener(task -> convertTokens(tokens, callback, task));
    }

    /**
     * Fetches both the backend card list and the device tokens, then maps
     * them into a combined view through the {@link #resultCallback}.
     */
    private void syncCards() {
        fetchActiveTokens(cardRefNo, cardRefNos, authToken, new ProvisionStatusCallback() {
            @Override
            public void onCardsFound(List<CardInfo2> cards) {
                fetchTokens(new CardsCallback() {
                    @Override
                    public void onCardsLoaded(List<PaymentRequest> tokens) {
                        // buildCardList starts each card with the default status label and
                        // overwrites it with the state of any matching device token.
                        resultCallback.onCardItemsLoaded(buildCardList(tokens, cards));
                    }

                    @Override
                    public void onError(String details, String message) {
                        resultCallback.onError(details, message);
                    }
                });
            }

            @Override
            public void onError(String details, String message) {
                resultCallback.onError(details, message);
            }

            @Override
            public void onStatusReceived(RedirectInfo info) {
                // Intentionally empty
            }
        });
    }

    // ── private helpers ─────────────────────────────────────────────────────

    private void handleStatusResult(ServiceCallback callback, Task task) {
        if (task.isSuccessful()) {
            // Success stores the active wallet ID and reports connect, completing the chain
            // started in refreshCards.
            walletId = (String) task.getResult();
            callback.connect(this);
            return;
        }
        ApiException exception = (ApiException)
                task.getException();
        // The two status codes are routed to onSetupComplete and disconnect respectively; any
        // other code goes to onError with the code as text.
        if (exception.getStatusCode() == 15002) {
            callback.onSetupComplete(this);
            return;
        }
        if (exception.getStatusCode() == 15009) {
            callback.disconnect(this);
            return;
        }
        callback.onError(String.valueOf(exception.getStatusCode()), exception.getMessage());
    }

    private void handleCreateResult(ServiceCallback callback, Task task) {
        if (task.isSuccessful()) {
            tokenId = (String) task.getResult();
            checkWalletStatus(callback);
            return;
        }
        ApiException exception = (ApiException)
                task.getException();
        // Unlike handleStatusResult, here both codes lead to onSetupComplete, and the wallet ID
        // check is skipped.
        if (exception.getStatusCode() == 15002 || exception.getStatusCode() == 15009) {
            callback.onSetupComplete(this);
            return;
        }
        callback.onError(String.valueOf(exception.getStatusCode()), exception.getMessage());
    }

    /**
     * Converts the Play Services {@link TokenInfo} list into
     * {@link PaymentRequest} objects.
     */
    private static void convertTokens(List tokens, CardsCallback callback,
                                       Task task) {
        if (task.isSuccessful()) {
            for (TokenInfo info : (List<TokenInfo>) task.getResult()) {
                PaymentRequest entry = new PaymentRequest();
                // Token state becomes orderId, the card's last four digits become transactionId
                // for last-four matching, and the issuer token ID becomes merchantId, which the
                // builders match against the backend tokenRefId.
                entry.setOrderId(String.valueOf(info.getTokenState()));
                entry.setCurrency(info.getIssuerName());
                entry.setTransactionId(info.getFpanLastFour());
                entry.setDebugTag(info.getDpanLastFour());
                entry.setTimeout(info.getTokenServiceProvider());
                entry.setRetries(info.getNetwork());
                entry.setMerchantId(info.getIssuerTokenId());
                tokens.add(entry);
            }
            callback.onCardsLoaded(tokens);
            return;
        }
        ApiException exception = (ApiException)
                task.getException();
        // A failed task is expected to carry an ApiException, whose status code is reported as
        // text with its message.
        callback.onError(String.valueOf(exception.getStatusCode()), exception.getMessage());
    }
}
