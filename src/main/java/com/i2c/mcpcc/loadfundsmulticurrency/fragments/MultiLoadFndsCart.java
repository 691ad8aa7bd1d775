/*
 * Shows the multi-currency load-funds cart: the wallets chosen for loading, their total, an
 * optional promo-code entry and a terms toggle that gates Continue. Each time the screen becomes
 * visible, setMenuVisibility reloads the cart list, cart details (quote id and total) and current
 * card from the module container's shared data, and fetches the terms once. Removing one item or
 * the whole cart calls the load-funds service with the remaining line items and the quote id, then
 * writes the result back to shared data. Continue first checks the quote limits, may then run a
 * cashback or promo lookup, and finally routes by payment type. The lifecycle order matters:
 * initialize runs before setupListeners, and drawCartItems must set currentCard before any server
 * call reads it.
 */
package com.i2c.mcpcc.loadfundsmulticurrency.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.loadfundsmulticurrency.adapter.WalletCartAdapter;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.CurrencyCart;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.PaymentType;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.PromoCashBackResponse;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.PurseLoadFundsResponse;
import com.i2c.mcpcc.loadfundsmulticurrency.model.WalletCartItem;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.model.TermsConditionResponse;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.loadfundsapi.LoadFundsService;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.libraries.InputAccessoryView.InputAccessoryViewHandler;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.SwitchStateChangeListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.HTMLWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.TimerLabelWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class MultiLoadFndsCart extends MCPBaseFragment implements SwitchStateChangeListener, DataFetcherCallback {

    /**
     * Button ids reported by GenericInfoDialog callbacks, whose meaning depends on the dialog. In
     * the single-delete dialog "5" confirms and "6" closes. In the delete-all dialog "6" confirms
     * and "7" closes. In the promo dialog "5" acknowledges.
     */
    private static final String KEY_FIVE = "5";
    private static final String KEY_SIX = "6";
    private static final String KEY_SEVEN = "7";
    /**
     * App-properties key whose value fills the $APPNAME$ placeholder in the agreement HTML.
     */
    private static final String appName = "app_name";
    public static final String WALLET_CART_ITEM_VC = "WalletCartItemView";
    public static final String DELETE_PURSE_CART_ITEM_VC = "DeletePurseCartItem";
    public static final String DELETE_ALL_PURSE_CART_ITEM_VC = "DeleteAllPurseCartItem";
    public static final String PROMO_CASHBACK_DIALOG = "PromoCashBackSuccessMsg";
    public static final String PROMO_CODE = "promoCode";
    /**
     * Module data key set to "1" by handleNextScreen when only one payment type exists, so the
     * funding-method choice is skipped.
     */
    public static final String SKIP_FUNDING_METHOD_SCREEN = "skipFundingMethodScreen";
    private FrameLayout promoContainer;
    private RecyclerView walletCart;
    private WalletCartAdapter walletCartAdapter;
    /**
     * Replaced in drawCartItems by the list stored under "cartsList", and published back under
     * that key after each change; the empty list from initialize only holds until then.
     */
    private List<WalletCartItem> walletsToBuy;
    private ButtonWidget clearAll, btnContinue, btnCancel, btnEnterPromo, btnAddedPromo;
    /**
     * Item picked in deleteItemDialog, kept until the user confirms, then removed by
     * removeCartItem.
     */
    private WalletCartItem deletedWallet;
    private LabelWidget totalAmt;
    private GenericInfoDialog deleteCartItemDialog, promoCashBackDialog;
    private GenericInfoDialog deleteAllCartItemDialog;
    public static final String PROMO_CASHBACK_RESPONSE = "promoCashbackResponse";
    private ToggleBtnWgt agreementToggle;
    private InputAccessoryViewHandler.Handle promoCodeKeyBoard;
    private CardDao currentCard;
    private Map<String, Object> termDataArray;
    private String termsAndConditionHTMLData;
    /**
     * Quote id from the current cart details, or an empty string when there are none; it is sent
     * with the cart update, cart delete, limit check and promo requests.
     */
    private String qouteId;
    /**
     * True once a promo code lookup has succeeded during this visit; reset on every show. While
     * true, Continue skips the automatic cashback lookup.
     */
    private boolean promoAvailed;
    /**
     * Holds "c" or "p" for the last successful lookup; decides whether that success, or the
     * acknowledgment of its dialog, goes on to the next screen.
     */
    private String promoOrCashBack;
    /**
     * Load-funds settings read from shared "loadFundsData"; refreshed on show and after the limit
     * check, and used for promo visibility and payment routing.
     */
    private PurseLoadFundsResponse responseObj;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.load_funds_multi_currency_cart_view, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initialize must come first, because setupListeners attaches to the widgets it looks up.
        initialize();
        setupListeners();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the id is already set while the base class's onCreate
        // runs.
        vc_id = MultiLoadFndsCart.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    /**
     * Each widget sits inside a BaseWidgetView wrapper, so it is found by view id and then
     * unwrapped with getWidgetView.
     */
    private void initialize() {
        promoContainer = (FrameLayout) contentView.findViewById(R.id.promoContainer);
        walletCart = (RecyclerView) contentView.findViewById(R.id.walletCartRecyclerView);
        walletsToBuy = new ArrayList<>();
        BaseWidgetView baseWidgetView = (BaseWidgetView) contentView.findViewById(R.id.cartClearBtn);
        clearAll = (ButtonWidget) baseWidgetView.getWidgetView();
        clearAll.adjustTouchTarget("0,18,0,18");

        BaseWidgetView baseWidgetView2 = (BaseWidgetView) contentView.findViewById(R.id.btnContinueLFMC);
        btnContinue = (ButtonWidget) baseWidgetView2.getWidgetView();

        BaseWidgetView baseWidgetView3 = (BaseWidgetView) contentView.findViewById(R.id.btnCancelMLCart);
        btnCancel = (ButtonWidget) baseWidgetView3.getWidgetView();
        btnCancel.adjustTouchTarget("0,30,0,30");

        BaseWidgetView baseWidgetView4 = (BaseWidgetView) contentView.findViewById(R.id.agreementToggle);
        agreementToggle = (ToggleBtnWgt) baseWidgetView4.getWidgetView();

        BaseWidgetView baseWidgetView5 = (BaseWidgetView) contentView.findViewById(R.id.totalFundingAmt);
        totalAmt = ((LabelWidget) baseWidgetView5.getWidgetView());

        BaseWidgetView baseWidgetView6 = contentView.findViewById(R.id.btnEnterPromo);
        btnEnterPromo = ((ButtonWidget) baseWidgetView6.getWidgetView());
        btnEnterPromo.adjustTouchTarget("0,18,0,18");

        btnAddedPromo = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnPromoAdded)).getWidgetView();

        // Continue stays disabled until onSwitchStateChanged reports that the agreement toggle is
        // on.
        btnContinue.setEnable(false);

        HTMLWidget webViewWithCheckBox = (HTMLWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnAgreement)).getWidgetView();
        // Passing this as the DataFetcherCallback routes link taps in the agreement HTML to
        // onDataFetched.
        webViewWithCheckBox.initData(termDataArray, this);
        // The app name is published as shared data for the $APPNAME$ placeholder, and the HTML
        // placeholders are then refreshed; both steps are skipped when no app properties are
        // cached.
        Map<String, String> properties = CacheManager.getInstance().getAppProperties();
        if (properties != null) {
            baseModuleCallBack.addWidgetSharedData("$APPNAME$", properties.get(appName));
            webViewWithCheckBox.updatePlaceHolderValue();
        }
    }

    private void setupListeners() {
        clearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAllItemDialog();
            }
        });

        btnContinue.setTouchListener(new IWidgetTouchListener() {

            @Override
            public void onClick(View v) {
                // Continue does not navigate directly; navigation happens only from the success
                // path of the limit check.
                evaluateQuoteLimitsHit();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The agreement toggle is unchecked before going back, so acceptance has to be
                // given again next time.
                agreementToggle.setState(false);
                moduleContainerCallback.goPrev();
            }
        });

        btnEnterPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (promoCodeKeyBoard != null) {
                    promoCodeKeyBoard.show();
                }
            }
        });
        setupPromoCode();

        agreementToggle.setStateChangeListener(this);
    }

    /**
     * Builds an accessory input bar (a text field plus a back button) and hands it to
     * InputAccessoryViewHandler. That handler opens it from the btnSearchh view and focuses the
     * field; btnEnterPromo opens it through the returned handle.
     */
    private void setupPromoCode() {
        View accessoryView = LayoutInflater.from(activity).inflate(R.layout.accessory_view, null);
        final EditText searchView = (EditText) accessoryView.findViewById(R.id.searchEditText);
        searchView.setHint(BaseMethods.getMessages(getContext(), "11116"));
        ImageButton imageButton = (ImageButton) accessoryView.findViewById(R.id.imgBackBtn);
        imageButton.setContentDescription(BaseMethods.getMessages(getContext(), "10724"));
        imageButton.setOnClickListener(view -> hideSearchView());

        // GO or DONE with non-empty text hides the keyboard and the bar, then looks up the code.
        // With empty text the action is still consumed (true), so the bar stays open. Any other
        // action returns false and gets default handling.
        searchView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_DONE) {
                if (!BaseMethods.isNullOrEmptyString(searchView.getText().toString())) {
                    hideDialogKeyboard(searchView);
                    hideSearchView();
                    // A non-null code sends the lookup down the promo path;
                    // fetchPromoOrCashBackDetails then swaps the promo buttons on success.
                    fetchPromoOrCashBackDetails(searchView.getText().toString());
                }
                return true;
            }
            return false;
        });
        promoCodeKeyBoard = new InputAccessoryViewHandler(activity)
                .with(this).accessoryView(accessoryView)
                .trigger(contentView.findViewById(R.id.btnSearchh)).focus(searchView).handle();
    }

    private void hideDialogKeyboard(EditText searchView) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
    }

    private void hideSearchView() {
        if (promoCodeKeyBoard != null) {

            promoCodeKeyBoard.hide();
        }

    }

    /**
     * Called with the tapped item, because this fragment is handed to WalletCartAdapter. It only
     * stores the item and asks for confirmation; the deletion runs from deleteCartItemDialogClick.
     */
    public void deleteItemDialog(WalletCartItem walletCartItem) {
        deletedWallet = walletCartItem;
        deleteCartItemDialog = new GenericInfoDialog(activity, DELETE_PURSE_CART_ITEM_VC, this);
        ((BaseActivity) activity).showBlurredDialog(deleteCartItemDialog);
        deleteCartItemDialog.setClickCallBack(deleteCartItemDialogClick);
    }

    public void deleteAllItemDialog() {
        deleteAllCartItemDialog = new GenericInfoDialog(activity, DELETE_ALL_PURSE_CART_ITEM_VC, this);
        ((BaseActivity) activity).showBlurredDialog(deleteAllCartItemDialog);
        deleteAllCartItemDialog.setClickCallBack(deleteAllCartItemDialogClick);
    }

    /**
     * The item is removed locally first, so getMapForRequest sends only the remaining items. On
     * success the server's new cart details replace the quote id and total, and the adapter and
     * shared "cartsList" are refreshed.
     */
    private void removeCartItem() {
        walletsToBuy.remove(deletedWallet);
        // Built after the removal, so indexes are renumbered. For example, deleting the middle of
        // three items sends lineItemList[0] and lineItemList[1] for the first and third items.
        Map<String, String> map = getMapForRequest();
        Call<ServerResponse<CurrencyCart>> serverCall = AppManager.getServiceManager().getService(LoadFundsService.class).updateCartWithQuote(currentCard.getCardReferenceNo(), qouteId, map);
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<CurrencyCart>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<CurrencyCart> responseBody) {
                hideProgressDialog();
                CurrencyCart cartDetails = responseBody.getResponsePayload();
                addCartDataToModuleLevel(cartDetails);
                walletCartAdapter.updateDataSet(walletsToBuy);
                moduleContainerCallback.addSharedDataObj("cartsList", walletsToBuy);
            }

            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
                // restore the item locally since the server did not remove it
                walletsToBuy.add(deletedWallet);
            }
        });
    }

    /**
     * Flattens the cart into form fields, two per item at index i:
     * "loadFundsReqObj.lineItemList[i].fromCurrency" holds the item card's currency code and
     * ".fromAmountStr" holds getAmountToGet. Two items, EUR 10 and GBP 5, give four entries at
     * indexes 0 and 1. An empty cart gives an empty map. ConcurrentHashMap rejects null values, so
     * a null currency code or amount throws NullPointerException.
     */
    private Map<String, String> getMapForRequest() {
        Map<String, String> map = new ConcurrentHashMap<>();
        WalletCartItem walletCartItem;
        String fromCurrency, fromAmt;
        for (int i = 0; i < walletsToBuy.size(); i++) {
            walletCartItem = walletsToBuy.get(i);
            fromCurrency = "loadFundsReqObj.lineItemList" + "[" + i + "]" + ".fromCurrency";
            fromAmt = "loadFundsReqObj.lineItemList" + "[" + i + "]" + ".fromAmountStr";
            map.put(fromCurrency, walletCartItem.getCard().getCurrencyCode());
            map.put(fromAmt, walletCartItem.getAmountToGet());
        }
        return map;
    }


    @Override
    public void onSwitchStateChanged(boolean isSwitchOn) {
        btnContinue.setEnable(isSwitchOn);
    }


    /**
     * Before the base back handling, the agreement is unchecked and any applied promo code is
     * dropped.
     */
    @Override
    public boolean onLeftButtonClicked() {
        agreementToggle.setState(false);
        clearPromoCode();
        return super.onLeftButtonClicked();
    }

    /**
     * Registered in setMenuVisibility as the listener of the "Add" menu button; it goes back and
     * drops any applied promo code.
     */
    private final View.OnClickListener rytBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            moduleContainerCallback.goPrev();
            clearPromoCode();
        }
    };

    /**
     * Acts only while the "promo added" button is shown, which happens after a successful promo
     * code lookup. It restores the enter-promo button and removes the stored code and promo
     * response. isShown also needs every ancestor to be visible and the view to be attached.
     */
    private void clearPromoCode() {
        if (btnAddedPromo.isShown()) {
            btnEnterPromo.setVisibility(View.VISIBLE);
            btnAddedPromo.setVisibility(View.GONE);
            moduleContainerCallback.removeData(PROMO_CODE);
            moduleContainerCallback.addSharedDataObj(PROMO_CASHBACK_RESPONSE, null);
        }
    }

    /**
     * Acts as this screen's "became visible" hook: when visible is true it reloads everything from
     * shared data, rebinds the "Add" menu button and redraws the cart.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            // For screen readers, announces the quote timer shown in the amount-input screen's
            // snackbar, but only when that snackbar and its timer view exist.
            if (MultiLoadFndsAmtInput.getSnackbar() != null && MultiLoadFndsAmtInput.getSnackbar().getView().findViewById(R.id.timerWidgetView) != null) {
                TimerLabelWidget timerLabelWidget = (TimerLabelWidget) ((BaseWidgetView) MultiLoadFndsAmtInput.getSnackbar().getView().findViewById(R.id.timerWidgetView)).getWidgetView();
                MultiLoadFndsAmtInput.getSnackbar().getView().announceForAccessibility(timerLabelWidget.getItemDescription());
            }
            moduleContainerCallback.updateParentNavigation(getContext(), vc_id);
            responseObj = (PurseLoadFundsResponse) moduleContainerCallback.getSharedObjData("loadFundsData");

            // The promo container is shown only when both the app property and the load-funds
            // response allow promo codes. When responseObj is null, its visibility is left as it
            // was.
            if (responseObj != null) {
                if ("Y".equalsIgnoreCase(Methods.getAppProperty("enable_promo_cashback_loadfnds")) && "Y".equalsIgnoreCase(responseObj.getAllowPromoCode())) {
                    promoContainer.setVisibility(View.VISIBLE);
                } else {
                    promoContainer.setVisibility(View.GONE);
                }
            }
            moduleContainerCallback.setMenuBtnState("Add", false);
            moduleContainerCallback.setMenuBtnListener("Add", rytBtnListener);
            // Reset on every show, so Continue runs the automatic cashback lookup again unless a
            // promo code is applied during this visit.
            promoAvailed = false;
            // drawCartItems sets currentCard and qouteId, which every later server call reads.
            drawCartItems();
            updateToggleState();
            moduleContainerCallback.addData("exchangeRateHit",  "0");
            AccessibilityManager am = (AccessibilityManager) activity.getSystemService(
                    Context.ACCESSIBILITY_SERVICE);

            if (am.isTouchExplorationEnabled()) {
                // move screen reader focus to the back button once the screen has settled
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked inside the delayed task because the container or its left button
                        // may be gone when the 5000 ms delay ends.
                        if (moduleContainerCallback != null && moduleContainerCallback.getLeftButton() != null) {
                            moduleContainerCallback.getLeftButton().setFocusable(true);
                            moduleContainerCallback.getLeftButton().setFocusableInTouchMode(true);
                            moduleContainerCallback.getLeftButton().requestFocus();
                            moduleContainerCallback.getLeftButton().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                        }
                    }
                }, 5000);
            }
        }
    }

    /**
     * When another screen left "T&CToggle" as "Y", the agreement is unchecked once and the flag is
     * removed, so it does not fire again.
     */
    private void updateToggleState() {
        String toggleState = moduleContainerCallback.getData("T&CToggle");
        if (!BaseMethods.isNullOrEmptyString(toggleState) && "Y".equalsIgnoreCase(toggleState)) {
            agreementToggle.setState(false);
            moduleContainerCallback.removeData("T&CToggle");
        }
    }

    /**
     * Used after the whole cart is deleted: clears the shared cart details and list, and shows
     * 0.00 in the current card's currency.
     */
    private void clearData() {
        moduleContainerCallback.addSharedDataObj("cartDetails", null);
        totalAmt.setAmountText(currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), "0.00");
        moduleContainerCallback.addSharedDataObj("cartsList", null);
    }

    /**
     * Takes the total and quote id from "cartDetails", using an empty total and an empty quote id
     * when it is absent. The adapter is created on the first call and only given the new list
     * after that.
     */
    private void drawCartItems() {
        String totalAmount = null;
        CurrencyCart cartDetails = (CurrencyCart) moduleContainerCallback.getSharedObjData("cartDetails");
        if (cartDetails != null) {
            totalAmount = cartDetails.getTotalLoadAmount();
        }
        walletsToBuy = (List<WalletCartItem>) moduleContainerCallback.getSharedObjData("cartsList");
        this.qouteId = (cartDetails != null) ? cartDetails.getQuoteId() : "";
        this.currentCard = (CardDao) moduleContainerCallback.getSharedObjData("currentCard");
        // currentCard has no null check, so "currentCard" must be in shared data before this
        // screen is shown.
        totalAmt.setAmountText(currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), !BaseMethods.isNullOrEmptyString(totalAmount) ? totalAmount : "");

        // Terms are requested while termsAndConditionHTMLData is still null. If a fetch fails or
        // returns no file data, the field stays null and the next show retries.
        if (termsAndConditionHTMLData == null) {
            fetchTermsAndConditionRequest();
        }

        if (walletCartAdapter == null) {
            walletCartAdapter = new WalletCartAdapter(activity, walletsToBuy, this);
            walletCart.setLayoutManager(new LinearLayoutManager(activity));
            walletCart.setHasFixedSize(true);
            walletCart.setAdapter(walletCartAdapter);
        } else {
            walletCartAdapter.updateDataSet(walletsToBuy);
        }
    }

    /**
     * The returned quote id replaces the old one, so later limit, promo and delete calls use the
     * updated quote.
     */
    private void addCartDataToModuleLevel(CurrencyCart cartDetails) {
        qouteId = cartDetails.getQuoteId();
        moduleContainerCallback.addSharedDataObj("cartDetails", cartDetails);
        totalAmt.setAmountText(currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), cartDetails.getTotalLoadAmount());
    }

    /**
     * Sends the current items and quote id. On success, and only if the local list still has
     * items, it clears the list, republishes it, stops the quote timer, clears shared cart data,
     * unchecks the agreement and goes back. When the list is already empty, success only hides the
     * progress dialog.
     */
    private void deleteCart() {
        LoadFundsService loadFundsDAO = AppManager.getServiceManager().getService(LoadFundsService.class);
        Map<String, String> map = getMapForRequest();
        Call<ServerResponse> callDeleteCart = loadFundsDAO.deleteCart(currentCard.getCardReferenceNo(), qouteId, map);
        showProgressDialog();
        callDeleteCart.enqueue(new RetrofitCallback<ServerResponse>(activity) {
            @Override
            protected void onSuccess(ServerResponse responseBody) {
                hideProgressDialog();
                if (walletsToBuy != null && !walletsToBuy.isEmpty()) {
                    walletsToBuy.clear();
                    walletCartAdapter.updateDataSet(walletsToBuy);
                    moduleContainerCallback.addSharedDataObj("cartsList", walletsToBuy);
                    dismissTimerWgt();
                    clearData();
                    agreementToggle.setState(false);
                    moduleContainerCallback.goPrev();
                }
            }

            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }
        });
    }

    /**
     * On a successful limit check, it refreshes navigation and responseObj. If the settings
     * require advance coupon qualification and no promo code was applied, a cashback lookup with a
     * null code runs, and its success path navigates. Otherwise it routes at once. Errors stop on
     * this screen.
     */
    private void evaluateQuoteLimitsHit() {
        LoadFundsService loadFundsService = AppManager.getServiceManager().getService(LoadFundsService.class);
        Call<ServerResponse> serverCall = loadFundsService.evaluateQuoteLimits(currentCard.getCardReferenceNo(), qouteId);
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse>(activity) {
            @Override
            protected void onSuccess(ServerResponse responseBody) {
                hideProgressDialog();
                moduleContainerCallback.updateParentNavigation(getContext(), vc_id);
                responseObj = (PurseLoadFundsResponse) moduleContainerCallback.getSharedObjData("loadFundsData");

                if (responseObj != null && "Y".equalsIgnoreCase(responseObj.getUseAdvCpnQualifction()) && !promoAvailed) {
                    fetchPromoOrCashBackDetails(null);
                } else {
                    handleNextScreen();
                }
            }

            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }
        });
    }

    /**
     * With exactly one payment type, it stores the skip flag and the type, then jumps by its
     * lowercased id: "c" goes to card input with neutralState "1", "p" to the BPay review, "i" to
     * the Interac review. Any other or empty id jumps nowhere, although the flag and type are
     * already stored. With zero or several types it goes to the next screen. A null responseObj
     * does nothing.
     */
    private void handleNextScreen() {
        if (responseObj != null) {
            if (responseObj.getPaymentTypesList() != null && responseObj.getPaymentTypesList().size() == 1) {
                moduleContainerCallback.addData(SKIP_FUNDING_METHOD_SCREEN, "1");
                List<PaymentType> paymentTypesList = responseObj.getPaymentTypesList();
                PaymentType paymentType = paymentTypesList.get(0);
                moduleContainerCallback.addSharedDataObj("fundingMethodDesc", paymentType);
                String type = "";
                if (!BaseMethods.isNullOrEmptyString(paymentType.getId())) {
                    // Locale.US keeps the mapping fixed. Under a Turkish default locale, "I" would
                    // lowercase to a dotless i and miss the "i" case.
                    type = (paymentType.getId()).toLowerCase(Locale.US);
                }
                switch (type) {
                    case "c":
                        moduleContainerCallback.addData("neutralState", "1");
                        moduleContainerCallback.jumpTo(MultiLoadFndsCCardInput.class.getSimpleName());
                        break;
                    case "p":
                        moduleContainerCallback.jumpTo(MultiLoadFndsBPayReview.class.getSimpleName());
                        break;
                    case "i":
                        moduleContainerCallback.jumpTo(MultiLoadFndsIneracReview.class.getSimpleName());
                        break;
                }
            } else {
                moduleContainerCallback.goNext();
            }
        }
    }

    /**
     * Stops the countdown before dismissing the amount-input screen's snackbar; it does nothing
     * when no snackbar exists.
     */
    private void dismissTimerWgt() {
        if (MultiLoadFndsAmtInput.getSnackbar() != null) {
            BaseWidgetView baseWidgetView = MultiLoadFndsAmtInput.getSnackbar().getView().findViewById(R.id.timerWidgetView);
            TimerLabelWidget timerLabelWidget = (TimerLabelWidget) baseWidgetView.getWidgetView();
            timerLabelWidget.stopCountDown();
            MultiLoadFndsAmtInput.getSnackbar().dismiss();
        }
    }

    private void fetchTermsAndConditionRequest() {
        LoadFundsService loadFundsDAO = AppManager.getServiceManager().getService(LoadFundsService.class);
        Call<ServerResponse<TermsConditionResponse>> getTermsConditionRequestCall = loadFundsDAO.fetchTermsAndConditionInfo(currentCard.getCardReferenceNo(), "P");
        showProgressDialog();
        getTermsConditionRequestCall.enqueue(new RetrofitCallback<ServerResponse<TermsConditionResponse>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<TermsConditionResponse> responseBody) {
                hideProgressDialog();
                TermsConditionResponse termsConditionResponse = responseBody.getResponsePayload();
                initDataForHTML(termsConditionResponse);

            }

            // Both failure paths only hide the progress dialog, so the agreement has no terms data
            // until a later show refetches it.
            @Override
            public void showFailureError(ResponseCodes responseCode) {
                hideProgressDialog();
            }

            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }
        });
    }


    /**
     * Only a response with file data is stored. The toggle's accessibility label is message
     * "10986" with its HTML markup stripped, trimmed, and followed by ". ". termDataArray gets the
     * single key "a-HTML" holding the terms HTML.
     */
    private void initDataForHTML(TermsConditionResponse termsConditionResponse) {
        if (termsConditionResponse != null && termsConditionResponse.getFileData() != null) {
            termsAndConditionHTMLData = termsConditionResponse.getFileData();
            Spanned content = Html.fromHtml(BaseMethods.getMessages(getContext(), "10986"));
            SpannableStringBuilder for_lable = new SpannableStringBuilder(content);
            agreementToggle.setContentDescription(for_lable.toString().trim() + ". ");
            termDataArray = new HashMap<>();
            termDataArray.put("a-HTML", termsAndConditionHTMLData);

        }
    }


    /**
     * Confirming with more than one item removes just that item. Confirming on the last item
     * deletes the whole cart instead, so shared cart data is cleared and the screen goes back. For
     * example, size 1 leads to deleteCart.
     */
    private final DialogCallback deleteCartItemDialogClick = new DialogCallback() {
        @Override
        public void onButtonClick(String id, String keyVal) {
            if (id == null) {
                return;
            }
            if (KEY_FIVE.equals(id)) {
                if (walletsToBuy.size() > 1) {
                    removeCartItem();
                } else {
                    deleteCart();
                }
            } else if (KEY_SIX.equals(id)) {
                if (deleteCartItemDialog != null) {
                    deleteCartItemDialog.dismiss();
                }
            }

        }

        @Override
        public void onTextChange(String text) {

        }
    };

    /**
     * "6" confirms and deletes the whole cart, whatever its size; "7" closes the dialog.
     */
    private final DialogCallback deleteAllCartItemDialogClick = new DialogCallback() {
        @Override
        public void onButtonClick(String id, String keyVal) {
            if (id == null) {
                return;
            }
            if (KEY_SIX.equals(id)) {
                deleteCart();
            } else if (KEY_SEVEN.equals(id)) {
                if (deleteAllCartItemDialog != null) {
                    deleteAllCartItemDialog.dismiss();
                }
            }

        }

        @Override
        public void onTextChange(String text) {

        }
    };

    /**
     * Link taps from the agreement HTML are handled only after the terms are loaded. A web-view
     * container opens on top. A valid URL becomes the menu URL. Otherwise, a value found inside a
     * termDataArray key, such as "HTML" inside "a-HTML", passes the stored terms HTML. values must
     * hold at least one element, or get(0) throws.
     */
    @Override
    public void onDataFetched(List<KeyValuePair> values) {
        if (termsAndConditionHTMLData != null) {
            ModuleContainer moduleContainer = (com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer) BaseMethods.getWebViewActivity(activity, getDashboardMenuItem());

            if (moduleContainer != null) {
                String urlToLoad = values.get(0).getValue();
                if (Methods.isValidUrl(urlToLoad)) {

                    getDashboardMenuItem().setMenuUrl(urlToLoad);
                } else if (termDataArray != null) {
                    for (Map.Entry<String, Object> entry : termDataArray.entrySet()) {
                        if (entry.getKey().contains(urlToLoad)) {
                            moduleContainer.addData("HTML", (String) termDataArray.get("a-HTML"));
                        }
                    }
                }
                // The title and the "m_FileViewer" task id are set for both the URL case and the
                // inline-HTML case.
                moduleContainer.addData("TITLE", BaseMethods.getMessages(getContext(), "11042"));
                getDashboardMenuItem().setWebViewTaskId("m_FileViewer");
                moduleContainer.setDashboardMenuItem(getDashboardMenuItem());
                addFragmentOnTop(moduleContainer);
            }
        }
    }

    /**
     * An empty or null code is a cashback check ("c"); a code is a promo lookup ("p"), which on
     * success swaps the promo buttons and stores the code. The payload is stored under
     * PROMO_CASHBACK_RESPONSE even when it is null. The cashback path moves on immediately, or
     * after the success dialog is acknowledged. The promo path stays on this screen.
     */
    private void fetchPromoOrCashBackDetails(String promoCode) {
        LoadFundsService loadFundsService = AppManager.getServiceManager().getService(LoadFundsService.class);
        Call<ServerResponse<PromoCashBackResponse>> serverCall = loadFundsService.fetchPromoDetail(currentCard.getCardReferenceNo(), qouteId, promoCode);
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<PromoCashBackResponse>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<PromoCashBackResponse> responseBody) {
                if (!BaseMethods.isNullOrEmptyString(promoCode)) {
                    // Set first, so a later Continue skips the automatic cashback lookup for this
                    // visit.
                    promoAvailed = true;
                }
                hideProgressDialog();
                PromoCashBackResponse promoCashBackResponse = responseBody.getResponsePayload();
                boolean isShowSuccessMsg = false;
                if (promoCashBackResponse != null) {
                    if ("Y".equalsIgnoreCase(promoCashBackResponse.getShowSuccessMsg())) {
                        isShowSuccessMsg = true;
                        Map<String, String> dataMap = CacheManager.getInstance().getWidgetData();
                        // The server's response description is placed in shared widget data under
                        // "successMsg" before showPromoCashBackDialog runs, only when the payload
                        // asks for a success message.
                        dataMap.put("successMsg", responseBody.getResponseDescription());
                    }
                }
                moduleContainerCallback.addSharedDataObj(PROMO_CASHBACK_RESPONSE, promoCashBackResponse);
                // "c" marks a cashback check, "p" an entered promo code
                if (BaseMethods.isNullOrEmptyString(promoCode)) {
                    promoOrCashBack = "c";
                } else {
                    btnEnterPromo.setVisibility(View.GONE);
                    btnAddedPromo.setVisibility(View.VISIBLE);
                    moduleContainerCallback.addData(PROMO_CODE, promoCode);
                    promoOrCashBack = "p";
                }
                if (isShowSuccessMsg) {
                    showPromoCashBackDialog();
                } else if ("c".equalsIgnoreCase(promoOrCashBack)) {
                    handleNextScreen();
                }
            }

            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }
        });
    }

    /**
     * Same pattern as the delete dialogs: the click callback is attached after the blurred dialog
     * is shown.
     */
    private void showPromoCashBackDialog() {
        promoCashBackDialog = new GenericInfoDialog(activity, PROMO_CASHBACK_DIALOG, this);
        ((BaseActivity) activity).showBlurredDialog(promoCashBackDialog);
        promoCashBackDialog.setClickCallBack(promoCashBackDialogClick);
    }

    /**
     * "5" acknowledges. After a cashback check it first routes to the next screen, then dismisses.
     * After a promo code it only dismisses, leaving the user on the cart.
     */
    private final DialogCallback promoCashBackDialogClick = new DialogCallback() {
        @Override
        public void onButtonClick(String id, String keyVal) {
            if (id == null) {
                return;
            }
            if (KEY_FIVE.equals(id)) {
                if ("c".equalsIgnoreCase(promoOrCashBack)) {
                    handleNextScreen();
                }
                promoCashBackDialog.dismiss();
            }
        }

        @Override
        public void onTextChange(String text) {

        }
    };
}
