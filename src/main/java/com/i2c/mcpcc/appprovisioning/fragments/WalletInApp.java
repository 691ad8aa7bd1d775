/*
 * Lists the user's cards and shows, for each, its status in a Google provider, a Samsung provider
 * and an NFC wallet, and lets the user add, delete, suspend or reactivate it there. initCardsList
 * builds a card list and a parallel list of reference numbers, then starts three status checks.
 * Provider callbacks and the enrolled-card observer fill in per-card statuses and each sets one of
 * three flags. The list adapter is built only once all three flags are true. User actions go to
 * the provisioners or the enrollment view model, and the action field chooses which result dialog
 * appears after the list is rebuilt.
 */
package com.i2c.mcpcc.appprovisioning.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.appprovisioning.adapter.WalletInAppAdapter;
import com.i2c.mcpcc.appprovisioning.dialogs.CardStatusSelector;
import com.i2c.mcpcc.appprovisioning.model.WalletCard;
import com.i2c.mcpcc.appprovisioning.viewmodel.MCPWalletEnrollmentViewModel;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.cookie.NetworkCookieHandler;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.valravel.thales_sdk.sdk.CardData;
import com.valravel.thales_sdk.sdk.enrollment.TshEnrollmentState;
import com.valravel.thales_sdk.sdk.operations.listener.EnrollmentOperationListener;
import com.valravel.thales_sdk.sdk.operations.model.Card;

import app.mcp.sdk.McpSdk;
import app.otp.PreferredChannel;
import app.sdk.callback.WalletCallback;
import app.sdk.provisioning.GooglePushProvisioner;
import app.sdk.provisioning.SamsungProvisioner;
import app.sdk.provisioning.TokenProvisioner;
import app.sdk.provisioning.WalletProvisioner;
import wallet.provision.callback.CardCallback;
import wallet.provision.callback.CardItemsCallback;
import wallet.provision.callback.ServiceCallback;
import wallet.provision.callback.SuccessCallback;
import app.mcp.sdk.provisioning.model.CardItem;
import app.mcp.sdk.provisioning.model.ProvisionConfig;
import wallet.provision.provider.ProviderType;

import com.google.android.gms.tapandpay.TapAndPay;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Fragment that is both the adapter's button listener and the listener for enrollment,
 * data-selector and dialog callbacks, so results from all of these come back here.
 */
public class WalletInApp extends MCPBaseFragment implements WalletInAppAdapter.WalletButtonListener, EnrollmentOperationListener, DataSelectorCallback, DialogListener, DialogCallback {

    private static final boolean isNFCStatusUpdateAllowed = true;
    /**
     * Dialog VC shown to confirm a status change, and the widget-data key under which
     * onDataSelected stores that dialog's message.
     */
    private static final String STATUS_CHANGE_VC_ID = "CardStatusConfirmationDialogue";
    private static final String STATUS_CHANGE_DATA_SOURCE = "cardStatusDataSource";
    /**
     * Button id that onButtonClick compares case-insensitively; a click with any other id only
     * hides the progress dialog.
     */
    private String BTN_CONFIRM = "3";

    /**
     * Holds one WalletCard per session card, in the same order as cardRefNoList, so index x refers
     * to the same card in both lists; every status loop depends on this.
     */
    private List<WalletCard> walletDataSourceList;
    private WalletInAppAdapter walletInAppAdapter;
    private EndlessRecyclerView rvGooglePlayList;
    private ContainerWidget nrfContainer;
    private BroadcastReceiver broadcastReceiver;

    /**
     * Token provisioners kept from ServiceCallback.connect and used later for provisionCard and
     * deleteToken.
     */
    private TokenProvisioner googleOperation;
    private TokenProvisioner samsungOperation;
    /**
     * Completion flags for the Samsung, Google and NFC checks; the adapter is built only when all
     * three are true.
     */
    private boolean isSamsungStatusCheck;
    private boolean isGoogleStatusCheck;
    private boolean isNFCStatusCheck;
    /**
     * Status strings ("SUPPORTED", "NOT_SUPPORTED", "NOT_ALLOWED", "NOT_CONFIGURED") passed to the
     * adapter and checked before provider actions.
     */
    private String samsungPayStatus;
    private String googlePayStatus;
    private String nfcWalletStatus;

    //will update dialog messages on adapter nfc click
    private String action;
    /**
     * Card id of the card whose status selector is open, used when the confirm button is pressed.
     */
    private String currentCardId;

    private MCPWalletEnrollmentViewModel mcpWalletEnrollmentViewModel;

    /**
     * User flag that validateNFCSupport compares with "Y", ignoring case, before any NFC check.
     */
    private String encEnableNFCWallet;

    private List<String> cardRefNoList;

    /**
     * Main-thread handler for the delayed list rebuild in getCardsForNFCWallet; isAlreadyWaiting
     * keeps at most one rebuild pending.
     */
    private Handler handler;
    private boolean isAlreadyWaiting = false;

    /**
     * Each card load rebuilds both lists from the session user and restarts every status check.
     */
    @Override
    public void onCardLoad(CardDao p_cardDao) {
        super.onCardLoad(p_cardDao);
        initCardsList();
    }


    /**
     * Sets vc_id before super.onCreate so it is in place during the base class's setup;
     * registerOTPCallback compares vc_id values with a class's simple name in the same way.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = WalletInApp.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_google_pay_list, container, false);
        return contentView;
    }

    /**
     * Sets up the state initCardsList depends on: the NFC flag, the handler, the enrollment view
     * model and the views.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        encEnableNFCWallet = MCPAppManager.getMcpManager().getUser().getEnableNFCWallet();
        handler = new Handler(Looper.getMainLooper());

        // The view model is scoped to the activity, so other fragments of the same activity get
        // the same instance.
        mcpWalletEnrollmentViewModel = new ViewModelProvider((ViewModelStoreOwner) activity).get(MCPWalletEnrollmentViewModel.class);

        // Registers this fragment for enrollment push broadcasts; onDestroy unregisters the
        // returned receiver.
        broadcastReceiver = mcpWalletEnrollmentViewModel.registerPushBroadCast(activity, this);
        String StrJson = "https://sdk.mb1.provider.example/mobile/";
        byte[] base64bytes = StrJson.getBytes(StandardCharsets.UTF_8);
        String base64format = Base64.encodeToString(base64bytes, Base64.DEFAULT);
        // Initializes the SDK with the app id and client key from resources before any provisioner
        // is set up.
        McpSdk.getInstance().init(activity, getString(R.string.app_id), getString(R.string.client_key));

        rvGooglePlayList = contentView.findViewById(R.id.rvGooglePayList);
        // The no-cards container sits inside a widget wrapper, so its inner widget view is taken.
        nrfContainer = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.llNoFnfFound)).getWidgetView();
        rvGooglePlayList.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * With no cards, only the empty-state view is shown and no check starts. Otherwise a progress
     * dialog is shown, and the Google, Samsung and NFC checks are started with a shared
     * ProvisionConfig.
     */
    private void initCardsList() {
        List<CardDao> cardList = SessionCacheManager.getInstance().getUser().getCardsList();
        cardRefNoList = new ArrayList<>();
        walletDataSourceList = new ArrayList<>();

        if (cardList != null && !cardList.isEmpty()) {
            showProgressDialog();

            for (CardDao cardDao : Objects.requireNonNull(cardList)) {
                // Each card starts with an empty card id and "NA" statuses. Its last four digits
                // come from removing "*" from the masked number, so "****1234" gives "1234", which
                // getCardsForNFCWallet uses for matching.
                walletDataSourceList.add(
                        new WalletCard("", cardDao.getCardReferenceNo(), "NA", "NA",
                                "NA",cardDao.getFullMaskedCardNo(), cardDao.getCardHolderName(),
                                cardDao.getMaskedCardNo().replace("*", ""),"NA")
                );
                cardRefNoList.add(cardDao.getCardReferenceNo());
            }

            // One config serves both providers: the service id, the issuer name and a TapAndPay
            // client from the activity.
            ProvisionConfig config = new ProvisionConfig();
            config.setServiceId(getString(R.string.samsung_service_id));
            config.setIssuerName(getString(R.string.issuer_name));
            config.setClient(TapAndPay.getClient(activity));
            config.build();

            initializeGooglePushProvisioning(config);
            initializeSamsungPushProvisioning(config);
            validateNFCSupport();
        } else {
            nrfContainer.setVisibility(View.VISIBLE);
            rvGooglePlayList.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new adapter from the current statuses and card list each time. When
     * isDialogRequired is true, a one-shot layout listener waits for the list to be laid out, then
     * hides progress, shows the dialog for the pending action and clears that action.
     */
    private void initGooglePayAdapter(List<WalletCard> walletCards, boolean isDialogRequired) {
        nrfContainer.setVisibility(View.GONE);
        rvGooglePlayList.setVisibility(View.VISIBLE);

        Map<String, Map<String, String>> vcPropertiesMap = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("WalletInApp");
        walletInAppAdapter = new WalletInAppAdapter(getActivity(), this, vcPropertiesMap, samsungPayStatus, googlePayStatus, nfcWalletStatus,  true);
        walletInAppAdapter.registerButtonListener(this);
        rvGooglePlayList.setAdapter(walletInAppAdapter);
        walletInAppAdapter.updateDataSet(walletCards);

        if (isDialogRequired) {
            rvGooglePlayList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    hideProgressDialog();
                    showCardStatusDialog(action);
                    action = null;
                    // Removing the listener keeps the dialog from showing again on every later
                    // layout pass.
                    rvGooglePlayList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Both providers use the same path: create a provisioner for the provider type, set it up with
     * the config, then refresh its cards through verifyWalletStatus.
     */
    private void initializeGooglePushProvisioning(ProvisionConfig config) {
        WalletProvisioner walletProvisioner = ProviderType.GOOGLE.createProvisioner().setup(activity, config);
        verifyWalletStatus(walletProvisioner);
    }

    private void initializeSamsungPushProvisioning(ProvisionConfig config) {
        WalletProvisioner walletProvisioner = ProviderType.SAMSUNG.createProvisioner().setup(activity, config);
        verifyWalletStatus(walletProvisioner);
    }

    /**
     * Turns provider lifecycle events into a status string and completion flags. connect does not
     * set a flag itself, because validateTokenStatus sets it once the token statuses load. Each
     * failure callback marks its provider as done, so one failure cannot block the list.
     */
    private ServiceCallback providerStatusListener(final WalletProvisioner provisioner) {
        return new ServiceCallback() {
            @Override
            public void connect(TokenProvisioner tokenProvisioner) {
                setWalletStatus("SUPPORTED", provisioner, tokenProvisioner);
                validateTokenStatus(tokenProvisioner);
            }

            @Override
            public void disconnect(TokenProvisioner tokenProvisioner) {
                // This branch tests the token provisioner's type, and a null argument falls to the
                // Google flag.
                if (tokenProvisioner instanceof SamsungProvisioner) {
                    isSamsungStatusCheck = true;
                } else {
                    isGoogleStatusCheck = true;
                }
                setWalletStatus("NOT_SUPPORTED", provisioner, null);
            }

            @Override
            public void onError(String p_errorCode, String p_errorMsg) {
                if (provisioner instanceof SamsungProvisioner) {
                    isSamsungStatusCheck = true;
                } else {
                    isGoogleStatusCheck = true;
                }
                setWalletStatus("NOT_ALLOWED", provisioner, null);
            }

            // For a GooglePushProvisioner, setup completion starts wallet creation with a new
            // listener and leaves the Google flag unset, so that listener's later callback
            // completes the check. For any other provisioner, the Samsung check is marked done.
            @Override
            public void onSetupComplete(final WalletProvisioner p_provisioner) {
                if (p_provisioner instanceof GooglePushProvisioner) {
                    p_provisioner.launchCreateWallet(providerStatusListener(p_provisioner));
                } else {
                    isSamsungStatusCheck = true;
                }
                setWalletStatus("NOT_CONFIGURED", p_provisioner, null);
            }

            @Override
            public void onSetupFailed(final WalletProvisioner p_provisioner) {
                if (p_provisioner instanceof SamsungProvisioner) {
                    isSamsungStatusCheck = true;
                } else {
                    isGoogleStatusCheck = true;
                }
                setWalletStatus("NOT_ALLOWED", provisioner, null);
            }
        };

    }

    /**
     * Turns SDK OTP events into screen navigation by passing callbacks and values to the next
     * fragment through moduleContainerCallback shared data.
     */
    private WalletCallback registerOTPCallback() {
        return new WalletCallback() {

            @Override
            public void onStatus(String p_statusMsg) {
                hideProgressDialog();
                showErrorDialogueBox(p_statusMsg);
            }

            @Override
            public void onError(String p_errorCode, String p_errorMsg) {
                hideProgressDialog();
                showErrorDialogueBox(p_errorMsg);
            }

            @Override
            public void setResultListener(ChannelSelectionListener p_selectOTPChannelCallback) {
                hideProgressDialog();
                moduleContainerCallback.addSharedDataObj("channels", PreferredChannel.Option);
                moduleContainerCallback.addSharedDataObj("selectOTPChannelCallback", p_selectOTPChannelCallback);
                moduleContainerCallback.addSharedDataObj("isFirst", true);
                moduleContainerCallback.goNext();
            }

            // Stores the OTP channel, code length, the two masked contact strings and the code
            // callback. If the OTP screen is already showing, it marks the step as not first and
            // calls that screen's setMenuVisibility(true) instead of navigating again.
            @Override
            public void requestProvisioning(OtpCodeCallback p_otpCodeCallback, String p_payLoadTDS, String p_r2Ro2, String p_input_flag, PreferredChannel p_otpChannel) {
                hideProgressDialog();
                moduleContainerCallback.addSharedDataObj("channels", p_otpChannel);
                moduleContainerCallback.addData("verCodeLength", p_input_flag);
                moduleContainerCallback.addData("maskedEmailAddress", p_payLoadTDS);
                moduleContainerCallback.addData("maskedMobileNumber", p_r2Ro2);
                moduleContainerCallback.addSharedDataObj("otpCodeCallback", p_otpCodeCallback);
                if (moduleContainerCallback.getCurrentFragment().vc_id.equals(WalletInAppOTPVerification.class.getSimpleName())) {
                    moduleContainerCallback.addSharedDataObj("isFirst", false);
                    moduleContainerCallback.getCurrentFragment().setMenuVisibility(true);
                } else
                    moduleContainerCallback.goNext();
            }

            @Override
            public void setReadyListener(ResendAction p_otpCallback) {
                // The resend callback is handed over only when the current fragment exists and is
                // the OTP screen; otherwise it is dropped.
                if (moduleContainerCallback.getCurrentFragment() != null) {
                    if (moduleContainerCallback.getCurrentFragment().vc_id.equals(WalletInAppOTPVerification.class.getSimpleName())) {
                        ((WalletInAppOTPVerification) moduleContainerCallback.getCurrentFragment()).setEnableButtonCallback(p_otpCallback);
                    }
                }
            }

            @Override
            public void setRetryDelay(long l) {

            }

            @Override
            public void clearSession() {

            }
        };
    }

    /**
     * Shared by add and delete actions for one card. On success it stores the new token status on
     * that card and redraws the list; on error it shows the provider's message.
     */
    private CardCallback registerPushCardCallback(final WalletCard walletCard, final TokenProvisioner provisioner) {
        return new CardCallback() {
            @Override
            public void onCardAdded(String p_status) {
                hideProgressDialog();

                if (provisioner instanceof GooglePushProvisioner) {
                    walletCard.setGoogleTokenStatus(p_status);

                    //display dialogs if the success alert is enabled in app properties
                    if ("Y".equals(CacheManager.getInstance().getAppProperties().get("ShwInAppSuccsAlrt"))){
                        if (!p_status.equals("1")) {
                            moduleContainerCallback.showDialogVC("GoogleWalletSuccessDialogue", null);
                        }
                    }

                } else {
                    walletCard.setSamsungTokenStatus(p_status);

                    //display dialogs if the success alert is enabled in app properties
                    if("Y".equals(CacheManager.getInstance().getAppProperties().get("ShwInAppSuccsAlrt"))){
                        moduleContainerCallback.showDialogVC("SamsungWalletSuccessDialogue", null);
                    }
                }

                // Finds the card by equals, replaces it in place and pushes the whole list to the
                // existing adapter.
                int index = walletDataSourceList.indexOf(walletCard);
                walletDataSourceList.set(index, walletCard);
                walletInAppAdapter.updateDataSet(walletDataSourceList);
            }

            @Override
            public void onError(String p_errorCode, String p_errorMsg) {
                hideProgressDialog();
                showErrorDialogueBox(p_errorMsg);
            }
        };
    }

    /**
     * Records the provider's state and keeps a token provisioner only when one is given, so a
     * later null does not clear an earlier one. It then rebuilds the list if all three checks are
     * done.
     */
    private void setWalletStatus(String state, WalletProvisioner provisioner, TokenProvisioner tokenProvisioner) {
        if (provisioner instanceof GooglePushProvisioner) {
            googlePayStatus = state;
            if (tokenProvisioner != null) {
                googleOperation = tokenProvisioner;
            }
        } else if (provisioner instanceof SamsungProvisioner) {
            samsungPayStatus = state;
            if (tokenProvisioner != null) {
                samsungOperation = tokenProvisioner;
            }
        }

        if (isSamsungStatusCheck && isGoogleStatusCheck && isNFCStatusCheck) {
            hideProgressDialog();
            initGooglePayAdapter(walletDataSourceList, false);
        }
    }


    /**
     * Non-cancelable error dialog with a transparent window background. It is shown only while the
     * activity exists and is not finishing.
     */
    private void showErrorDialogueBox(String message) {
        final GenericErrorDialog dialog = new GenericErrorDialog(activity, message);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        if (activity != null && !activity.isFinishing())
            dialog.show();
    }

    @Override
    public void onTextChange(String p_tagId) {

    }

    /**
     * Sets the pending action to ENROLLMENT and starts enrollment with the card reference and a
     * credential of the form "securityToken,jSessionId". The observer does nothing; results arrive
     * through the EnrollmentOperationListener methods below.
     */
    @Override
    public void addToNFCWallet(WalletCard p_Card) {
        showProgressDialog();
        action = WalletCardAction.ENROLLMENT.name();
        AppManager.getCacheManager();
        mcpWalletEnrollmentViewModel.startEnrollment(activity, new CardData(p_Card.getCardReferenceNo(), CacheManager.getInstance().getSecurityToken() + "," + NetworkCookieHandler.jSessionId)).observe(getViewLifecycleOwner(), new Observer<TshEnrollmentState>() {
            @Override
            public void onChanged(TshEnrollmentState enrollmentState) {
            }
        });
    }

    @Override
    public void onPayloadError(@NonNull String errorCode) {
        hideProgressDialog();
    }

    @Override
    public void onEnrollmentComplete() {

    }

    @Override
    public void onEnrollmentError(@NonNull String errorCode) {
        hideProgressDialog();
        showErrorDialogueBox(errorCode);
    }

    /**
     * An enrollment push reloads the enrolled cards, and that reload later rebuilds the list with
     * the dialog for the pending action.
     */
    @Override
    public void onEnrollmentPushReceived() {
        getCardsForNFCWallet();
    }

    /**
     * Observes the enrolled NFC cards with this fragment as lifecycle owner and sets the NFC flag
     * on each emission. It first resets every card's NFC status to "NA", then applies the state of
     * each enrolled card whose last four digits match.
     */
    private void getCardsForNFCWallet() {
        mcpWalletEnrollmentViewModel.getAlreadyEnrolledCards(activity).observe(this, new Observer<List<Card>>() {
            @Override
            public void onChanged(List<Card> enrolledCardList) {
                isNFCStatusCheck = true;
                // With no enrolled cards, every card keeps "NA" and the list is rebuilt without a
                // result dialog, if the other checks are done.
                if (enrolledCardList == null || enrolledCardList.isEmpty()) {
                    if (isSamsungStatusCheck && isGoogleStatusCheck && isNFCStatusCheck) {
                        for (int x = 0; x < cardRefNoList.size(); x++) {
                            WalletCard wCard = walletDataSourceList.get(x);
                            wCard.setNfcStatus("NA");
                            walletDataSourceList.set(x, wCard);
                        }
                        hideProgressDialog();
                        initGooglePayAdapter(walletDataSourceList, false);
                    }
                    return;
                }

                for (int x = 0; x < cardRefNoList.size(); x++) {
                    walletDataSourceList.get(x).setNfcStatus("NA");
                }
                for (Card enrollmentCard : enrolledCardList) {
                    for (int x = 0; x < cardRefNoList.size(); x++) {
                        WalletCard wCard = walletDataSourceList.get(x);

                        // The match is by last four digits only. An enrolled card ending "1234"
                        // updates every WalletCard whose last four are "1234", setting its card
                        // id, state name and PAN last four.
                        if (enrollmentCard.getCardLastFour().equals(wCard.getLastFourDigits())) {
                            wCard.setCardId(enrollmentCard.getCardId());
                            wCard.setNfcStatus(enrollmentCard.getCardStates().name());
                            wCard.setPanLastFour(enrollmentCard.getPanLastFour());
                            walletDataSourceList.set(x, wCard);
                        }

                        walletDataSourceList.set(x, wCard);
                    }
                }

                // The rebuild, with result dialog, is posted 500 ms later. isAlreadyWaiting
                // ignores further emissions until that post has run, so only one rebuild is
                // queued.
                if (isSamsungStatusCheck && isGoogleStatusCheck && isNFCStatusCheck && !isAlreadyWaiting) {
                    isAlreadyWaiting = true;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initGooglePayAdapter(walletDataSourceList, true);
                            isAlreadyWaiting = false;
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Sets the pending action to DELETE so the next dialog rebuild shows the delete message, then
     * asks the view model to delete the card by serial number.
     */
    @Override
    public void deleteFromNfcWallet(int position, String p_cardSerialNum) {
        showProgressDialog();
        action = WalletCardAction.DELETE.name();
        mcpWalletEnrollmentViewModel.deleteEnrolledCard(activity, p_cardSerialNum);
    }


    @Override
    public void proceedWithPayment(String payload, Context context) {
        mcpWalletEnrollmentViewModel.invokePayment(payload, context);
    }

    /**
     * Does nothing unless the Samsung status is "SUPPORTED". Otherwise it provisions the card
     * through the stored Samsung token provisioner, using the shared card callback and the OTP
     * callback.
     */
    @Override
    public void addToSamsungWallet(int position, WalletCard walletCard) {
        if (samsungPayStatus.equals("SUPPORTED")) {
            showProgressDialog();
            AppManager.getCacheManager();
            samsungOperation.provisionCard(walletCard.getCardReferenceNo(),
                    CacheManager.getInstance().getSecurityToken() + "," + NetworkCookieHandler.jSessionId,
                    registerPushCardCallback(walletCard, samsungOperation),
                    registerOTPCallback());
        }
    }

    /**
     * Same flow as the Samsung add, using the Google status and the Google token provisioner.
     */
    @Override
    public void addToGoogleWallet(int position, WalletCard walletCard) {
        if (googlePayStatus.equals("SUPPORTED")) {
            showProgressDialog();
            AppManager.getCacheManager();
            googleOperation.provisionCard(walletCard.getCardReferenceNo(),
                    CacheManager.getInstance().getSecurityToken() + "," + NetworkCookieHandler.jSessionId,
                    registerPushCardCallback(walletCard, googleOperation),
                    registerOTPCallback());
        }
    }

    /**
     * Deletion goes through the same card callback as adding, so onCardAdded receives the status
     * that follows the delete.
     */
    @Override
    public void deleteFromGoogleWallet(int position, WalletCard walletCard) {
        if (googlePayStatus.equals("SUPPORTED")) {
            showProgressDialog();
            AppManager.getCacheManager();
            googleOperation.deleteToken(walletCard.getCardReferenceNo(),
                    CacheManager.getInstance().getSecurityToken() + "," + NetworkCookieHandler.jSessionId,
                    registerPushCardCallback(walletCard, googleOperation),
                    registerOTPCallback());
        }
    }

    /**
     * NFC is checked only when the user flag is "Y" (any case) and the device supports it. In the
     * "NOT_ALLOWED" and "NOT_SUPPORTED" cases the NFC check counts as done immediately.
     */
    private void validateNFCSupport() {
        // In the supported case the NFC flag stays false until the observer in
        // getCardsForNFCWallet sets it.
        if (!BaseMethods.isNullOrEmptyString(encEnableNFCWallet) && "Y".equalsIgnoreCase(encEnableNFCWallet)) {
            if (mcpWalletEnrollmentViewModel.checkNFCSupport(activity)) {
                nfcWalletStatus = "SUPPORTED";
                getCardsForNFCWallet();
            } else {
                nfcWalletStatus = "NOT_SUPPORTED";
                isNFCStatusCheck = true;
            }
        } else {
            nfcWalletStatus = "NOT_ALLOWED";
            isNFCStatusCheck = true;
        }
    }

    /**
     * Shows progress whenever the provisioner reports wallet success, then loads token statuses
     * for all cards and marks this provider's check as done, on success or on error.
     */
    private void validateTokenStatus(final TokenProvisioner provisioner) {
        // cardRefNoList is non-empty here, because checks start only when cards exist. With refs
        // [A, B, C], A is the default card and [B, C] are the others; with a single card the other
        // list is empty.
        String defaultCard = cardRefNoList.get(0);
        List<String> newCardArray = cardRefNoList.subList(1, cardRefNoList.size());

        provisioner.setWalletListener(new SuccessCallback() {
            @Override
            public void onSuccess() {
                showProgressDialog();
            }
        });

        AppManager.getCacheManager();
        provisioner.initialize(defaultCard, newCardArray, CacheManager.getInstance().getSecurityToken() + "," + NetworkCookieHandler.jSessionId, new CardItemsCallback() {
            @Override
            public void onCardItemsLoaded(List<CardItem> list) {
                if (provisioner instanceof GooglePushProvisioner) {
                    isGoogleStatusCheck = true;
                } else {
                    isSamsungStatusCheck = true;
                }

                // Matches each returned item to the parallel lists by card reference. An item with
                // an empty status is skipped, so that card keeps "NA" for this provider.
                for (CardItem cardItem : list) {
                    for (int x = 0; x < cardRefNoList.size(); x++) {
                        if (cardItem.getCardRefNo().equals(cardRefNoList.get(x))) {
                            if (BaseMethods.isNullOrEmptyString(cardItem.getStatus())) {
                                continue;
                            }

                            WalletCard wCard = walletDataSourceList.get(x);

                            if (provisioner instanceof GooglePushProvisioner) {
                                wCard.setGoogleTokenStatus(cardItem.getStatus());
                            } else {
                                wCard.setSamsungTokenStatus(cardItem.getStatus());
                            }

                            walletDataSourceList.set(x, wCard);
                        }
                    }
                }
                if (isSamsungStatusCheck && isGoogleStatusCheck && isNFCStatusCheck) {
                    hideProgressDialog();
                    initGooglePayAdapter(walletDataSourceList, false);
                }
            }

            @Override
            public void onError(String s, String s1) {
                if (provisioner instanceof GooglePushProvisioner) {
                    isGoogleStatusCheck = true;
                } else {
                    isSamsungStatusCheck = true;
                }
                if (isSamsungStatusCheck && isGoogleStatusCheck && isNFCStatusCheck) {
                    hideProgressDialog();
                    initGooglePayAdapter(walletDataSourceList, false);
                }
            }
        });
    }

    /**
     * Refreshes the provider's cards with the first reference as the default and the rest as
     * extras. The outcome goes to providerStatusListener, which leads to connect and
     * validateTokenStatus.
     */
    private void verifyWalletStatus(WalletProvisioner provisioner) {
        String defaultCard = cardRefNoList.get(0);
        List<String> newCardArray = cardRefNoList.subList(1, cardRefNoList.size());

        AppManager.getCacheManager();
        provisioner.refreshCards(defaultCard,
                newCardArray,
                CacheManager.getInstance().getSecurityToken() + "," + NetworkCookieHandler.jSessionId,
                providerStatusListener(provisioner));
    }

    /**
     * Unregisters the push receiver registered in onActivityCreated, if one was registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            mcpWalletEnrollmentViewModel.unRegisterPushBroadcast(broadcastReceiver);
        }
    }

    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(activity, WalletInApp.class.getSimpleName());
        }
    }

    /**
     * Remembers the card id for the later confirmation. The selector preselects the current status
     * only when it is ACTIVE or SUSPENDED; any other status shows no selection.
     */
    @Override
    public void openCardStatusSelector(WalletCard card) {
        this.currentCardId = card.getCardId();
        List<KeyValuePair> dataSource = new ArrayList<>();
        dataSource.add(new KeyValuePair("ACTIVE", "Active"));
        dataSource.add(new KeyValuePair("SUSPENDED", "Suspended"));

        CardStatusSelector selector = new CardStatusSelector(this, dataSource, this::onDataSelected);
        selector.setSelectedStatus("ACTIVE".equals(card.getNfcStatus()) ? new KeyValuePair("ACTIVE", "Active") : "SUSPENDED".equals(card.getNfcStatus()) ? new KeyValuePair("SUSPENDED", "Suspended") : null);
        showBottomDialogWithBlurredBackground(getChildFragmentManager(), selector);
    }

    @Override
    public void isCardActivationRequired() {

    }

    @Override
    public void isVerificationRequired(@NonNull String[] idvChannels) {

    }

    /**
     * Hides progress and opens the NFC terms screen, passing the page URL under the "pageHtml"
     * key.
     */
    @Override
    public void showTermsAndConditionPage(@NonNull String p_pageUrl) {
        hideProgressDialog();
        moduleContainerCallback.addData("pageHtml", p_pageUrl);
        moduleContainerCallback.jumpTo(NFCTerms.class.getSimpleName());
    }

    /**
     * Sets the pending action and stores the matching confirmation message in widget data, then
     * shows the confirmation dialog with this fragment as its callback. Any key other than
     * "SUSPENDED" counts as activation.
     */
    @Override
    public void onDataSelected(KeyValuePair selectedData) {
        if (selectedData.getKey().equals("SUSPENDED")) {
            action = WalletCardAction.SUSPEND.name();
            CacheManager.getInstance().getWidgetData().put(STATUS_CHANGE_DATA_SOURCE, BaseMethods.getMessages(activity, "13562"));
        } else {
            action = WalletCardAction.ACTIVE.name();
            CacheManager.getInstance().getWidgetData().put(STATUS_CHANGE_DATA_SOURCE, BaseMethods.getMessages(activity, "13561"));
        }
        moduleContainerCallback.showDialogVC(STATUS_CHANGE_VC_ID, this);
    }

    /**
     * Progress is shown first. On confirm, SUSPEND suspends the remembered card and any other
     * action activates it; another button only hides progress.
     */
    @Override
    public void onButtonClick(String p_buttonID, String buttonLabel) {
        showProgressDialog();
        if (p_buttonID.equalsIgnoreCase(BTN_CONFIRM)) {
            if (WalletCardAction.SUSPEND.name().equals(action)) {
                mcpWalletEnrollmentViewModel.suspendEnrolledCard(activity, currentCardId);
            } else {
                mcpWalletEnrollmentViewModel.activateEnrolledCard(activity, currentCardId);
            }
        } else {
            hideProgressDialog();
        }
    }

    /**
     * A null or empty action shows nothing. Each of the four known actions sets its own message;
     * any other action still shows the dialog, with no text set.
     */
    private void showCardStatusDialog(String action) {
        if (!BaseMethods.isNullOrEmptyString(action)) {
            NFCSuccessDialog dialog = new NFCSuccessDialog(activity, this);
            if (WalletCardAction.ENROLLMENT.name().equals(action)) {
                dialog.setText(BaseMethods.getMessages(activity, "13518"));
            } else if (WalletCardAction.DELETE.name().equals(action)) {
                dialog.setText(BaseMethods.getMessages(activity, "13519"));
            } else if (WalletCardAction.SUSPEND.name().equals(action)) {
                dialog.setText(BaseMethods.getMessages(activity, "13520"));
            } else if (WalletCardAction.ACTIVE.name().equals(action)) {
                dialog.setText(BaseMethods.getMessages(activity, "13521"));
            }
            showDialogWithBlurredBackground(dialog);
        }
    }


    /**
     * Pending-action values, stored and compared as name() strings in the action field.
     */
    enum WalletCardAction {DELETE, ACTIVE, SUSPEND, ENROLLMENT}
}
