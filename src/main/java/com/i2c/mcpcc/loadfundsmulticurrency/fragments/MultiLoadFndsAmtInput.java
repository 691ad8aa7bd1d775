/*
 * Drives a multi-currency load screen: the user picks a destination purse of the current card,
 * types an amount on either side, and the service converts it, filling the other amount and two
 * exchange-rate labels. Adding a purse builds a cart item from the last rates and amounts, appends
 * it to cartsList and posts the whole list to the server. Cart state, the current card and the
 * selected purse live in the module's shared data, and setMenuVisibility(true) reloads them; it
 * must run before conversions or cart calls read currentCard and selectedWallet. A static snackbar
 * holds a quote countdown. When it ends, a dialog can delete the cart, as the cancel button does.
 */
package com.i2c.mcpcc.loadfundsmulticurrency.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.snackbar.Snackbar;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.listener3.TimeFinishListener;
import com.i2c.mcpcc.loadfunds.cart.LoadFundsCartHelper;
import com.i2c.mcpcc.loadfundsapi.LoadFundsService;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.CartCurrencyDao;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.ConvertCurrencyResponse;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.CurrencyCart;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.PurseLoadFundsResponse;
import com.i2c.mcpcc.loadfundsmulticurrency.model.WalletCartItem;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.enums.Flags;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.BaseCardDao;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.NumberInputWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;
import com.i2c.mobile.base.widget.TimerLabelWidget;
import com.nex3z.notificationbadge.NotificationBadge;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;

public class MultiLoadFndsAmtInput extends MCPBaseFragment implements TimeFinishListener {
    /**
     * Public keys: EX_RATE_VC is the view-controller id of the timeout dialog, and the rest name
     * module data or shared objects read here and by other screens.
     */
    public static final String EX_RATE_VC = "ExchRateTimeoutDialog";
    public static final String CART_DETAILS = "cartDetails";
    /**
     * When the module data under this key is "Y", onTimeFinish sets its flags but does not show
     * the timeout dialog.
     */
    public static final String STOP_TIMER_DIALOG_TO_SHOW = "timerDialog";
    public static final String CART_LIST_KEY = "cartsList";
    public static final String FORCEFUL_CONTROL_SHIFTED = "forcefulControlShifted";
    /**
     * Tags given to the two amount widgets in initialize. coversionRateRequest and populateFields
     * compare a widget's tag with TO_AMOUNT_TAG to pick the conversion direction and the currency
     * sign.
     */
    private static final String FROM_AMOUNT_TAG = "fromAmount";
    private static final String TO_AMOUNT_TAG = "toAmount";
    /**
     * Drawable names for the bottom-right cart button: the inactive image is shown while the cart
     * is empty and the active one once it holds items.
     */
    private static final String RYT_BTN_INACTIVE_IMG = "ic_cart_btn_white";
    private static final String RYT_BTN_ACTIVE_IMG = "ic_cart_btn";
    /**
     * Tag strings compared in the string-tagged onDataSelectorSelected to tell which amount widget
     * reported a value.
     */
    private static final String FROM_AMOUNT_WGT_ID = "7";
    private static final String TO_AMOUNT_WGT_ID = "14";
    /**
     * Static, so one timer snackbar is shared by every instance. It is written by manageSnackBar,
     * dismissed by onTimeFinish and read in setMenuVisibility to announce the remaining time.
     */
    private static Snackbar snackbar;

    private LabelWidget fromExchangeRate;
    private LabelWidget toExchangeRate;
    private LabelWidget fromCurrencyDesc;
    private NumberInputWidget fromAmount;
    private NumberInputWidget toAmount;
    private ButtonWidget addCurrency;

    private NestedScrollView scrollView;

    /**
     * Selector entries for the purse picker, rebuilt by convertToKeyValueForm and registered with
     * the cache under "purses".
     */
    private List<KeyValuePair> walletList;
    /**
     * Items added so far. renderViewWithData replaces it with the shared list. While an updateCart
     * call is in flight, its last element is the item being added.
     */
    private List<WalletCartItem> cartsList;

    /**
     * Destination purse; currentCard is the source card whose currency is the "from" side of every
     * conversion.
     */
    private CardDao selectedWallet;
    private CardDao currentCard;
    /**
     * Set when a new purse is picked and cleared by the next successful conversion, which moves
     * focus back to the purse selector.
     */
    private boolean isNewCurrecySelected;

    /**
     * Rates from the last conversion that returned both values. Each new cart item copies them.
     */
    private String exchangeRate;
    private String inverseExchangeRate;
    /**
     * Empty means the server has no cart yet, so updateCartList creates one. Otherwise it updates
     * that quote, and deleteCart sends it too.
     */
    private String qouteId = "";

    private ButtonWidget btnCancel;
    private GenericInfoDialog exchangeRateTimeoutDialog;
    private SelectorInputWidget walletSelector;
    private NotificationBadge notificationBadge;
    /**
     * Cart menu button: hides the badge, or zeroes the menu badge when none is in use, then moves
     * the module to its next screen.
     */
    private final View.OnClickListener rytBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (notificationBadge != null) {
                notificationBadge.setVisibility(View.GONE);
            } else {
                controller().setMenuBtnBadge("Cart", "0");
            }
            moduleContainerCallback.goNext();
        }
    };

    /**
     * An add is refused with error message 11115 when the selected purse is already in the cart.
     * Otherwise the badge is refreshed and the item is sent. The badge then still shows the old
     * count, and updateCartList refreshes it again on success.
     */
    private final IWidgetTouchListener btnAddCurrencyTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            if (isWalletAlreadyAdded()) {
                GenericErrorDialog errorDialog = new GenericErrorDialog(
                        activity, BaseMethods.getMessages(getContext(), "11115"));
                errorDialog.setCancelable(false);
                // A transparent window background leaves only the dialog's own layout visible.
                if (errorDialog.getWindow() != null)
                    errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                if (activity != null && !activity.isFinishing()) {
                    errorDialog.show();
                }
            } else {
                manageNotifcationBadge();
                updateCartList();
            }

        }
    };

    /**
     * Attached to both amount fields. The add button is enabled only when both values parse above
     * zero. For example, from "10.00" and to "0" leaves it disabled.
     */
    private final TextWatcher amtInputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both fields are read on every change, whichever one fired the event.
            double fromAmt = Double.parseDouble(fromAmount.getInputText());
            double toAmt = Double.parseDouble(toAmount.getInputText());

            if (fromAmt > 0 && toAmt > 0)
                addCurrency.setEnable(true);
            else
                addCurrency.setEnable(false);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Timeout dialog handler: only button id "5" acts, deleting the cart (which jumps back to
     * purse selection) and then dismissing the dialog. Any other id or null is ignored.
     */
    private final DialogCallback exchangeRateBtnClick = new DialogCallback() {
        @Override
        public void onButtonClick(String buttonId, String srcModel) {
            if (buttonId == null) {
                return;
            }
            if (!"5".equals(buttonId))
                return;
            deleteCart();
            exchangeRateTimeoutDialog.dismiss();
        }

        @Override
        public void onTextChange(String data) {
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        setupListener();
        setAccessibilityData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the id is already set while the base class runs.
        vc_id = MultiLoadFndsAmtInput.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in contentView, which initialize and setMenuVisibility search
        // for widgets.
        return this.contentView = inflater.inflate(R.layout.load_funds_multi_currency_amount_input, container, false);
    }

    @Override
    public void onDataSelectorSelected(KeyValuePair keyValuePair, String tag) {
        super.onDataSelectorSelected(keyValuePair, tag);
        if (FROM_AMOUNT_WGT_ID.equals(tag) && isAmountValid(keyValuePair)) {
            coversionRateRequest(toAmount, keyValuePair.getValue(), currentCard.getCurrencyCode(),
                    selectedWallet.getCurrencyCode(), true, false);
        } else if (TO_AMOUNT_WGT_ID.equals(tag) && isAmountValid(keyValuePair)) {
            coversionRateRequest(fromAmount, keyValuePair.getValue(), currentCard.getCurrencyCode(),
                    selectedWallet.getCurrencyCode(), true, false);
        }
    }

    @Override
    public void onDestroyView() {
        if (notificationBadge != null) {
            notificationBadge.setVisibility(View.GONE);
        } else {
            controller().setMenuBtnBadge("Cart", "0");
        }
        LoadFundsCartHelper.hideTimerSnackbar();
        super.onDestroyView();
    }

    @Override
    public boolean onLeftButtonClicked() {
        deleteCart();
        return true;
    }

    /**
     * Each layout node is a BaseWidgetView wrapper, and getWidgetView unwraps the typed widget
     * inside it. The lists start empty here and are replaced on first display.
     */
    private void initialize() {
        fromExchangeRate = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.fromExchangeRate)).getWidgetView();
        fromCurrencyDesc = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.fromCurrencyDesc)).getWidgetView();
        toExchangeRate = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.toExchangeRate)).getWidgetView();
        addCurrency = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnAddCurrency)).getWidgetView();
        walletSelector = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.walletSelector)).getWidgetView();
        LabelWidget fromCurrency = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.fromCurrency)).getWidgetView();
        LabelWidget toCurrency = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.ToCurrency)).getWidgetView();

        // Spoken descriptions are the visible currency label followed by message 12979.
        fromCurrency.setContentDescription(fromCurrency.getText() + BaseMethods.getMessages(activity, "12979"));
        toCurrency.setContentDescription(toCurrency.getText() + BaseMethods.getMessages(activity, "12979"));

        fromAmount = (NumberInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.fromAmount)).getWidgetView();
        toAmount = (NumberInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.toAmount)).getWidgetView();
        scrollView = contentView.findViewById(R.id.amtInputScrollView);

        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        btnCancel.adjustTouchTarget("0,20,0,20");
        toAmount.setTag(TO_AMOUNT_TAG);
        fromAmount.setTag(FROM_AMOUNT_TAG);

        walletList = new ArrayList<>();
        cartsList = new ArrayList<>();
        // In the floating-button menu style there is no badge view, so counts go through
        // controller().setMenuBtnBadge instead.
        if ("floating_button_menu".equals(BaseMethods.getAppProperty("menu_display_style"))) {
            notificationBadge = null;
        } else {
            notificationBadge = getRightBadgeNotification();
        }
        // The cart menu button starts disabled; manageNotifcationBadge enables it once items
        // exist.
        moduleContainerCallback.setMenuBtnState("Cart", false);
        if (notificationBadge != null) {
            notificationBadge.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    /**
     * Null or empty becomes "0.00", and a parse failure leaves 0. Only values above zero pass:
     * "abc" and "0" give false, "0.5" gives true.
     */
    private boolean isAmountValid(KeyValuePair obj) {
        String amt = obj.getValue();
        amt = BaseMethods.isNullOrEmptyString(amt) ? "0.00" : amt;
        double amtD = 0;
        try {
            amtD = Double.parseDouble(amt);
        } catch (NumberFormatException exp) {
            // an unparsable amount counts as zero
        }
        if (amtD > 0) {
            return true;
        }
        return false;
    }

    /**
     * For an empty cart, the inactive image is shown, the listener removed, the button disabled
     * and the message is 13057 + 10895. Otherwise the count is shown and the button enabled. With
     * 3 items the message is 13057 text, "3", then 13092 text; a single item uses 13091.
     */
    private void manageNotifcationBadge() {
        //manage notification badge
        moduleContainerCallback.setMenuBtnListener("Cart", rytBtnListener);
        if (cartsList == null || cartsList.isEmpty()) {
            controller().setBottomRightBtnImage(RYT_BTN_INACTIVE_IMG);
            moduleContainerCallback.setMenuBtnListener("Cart", null);
            moduleContainerCallback.setMenuBtnState("Cart", false);
            controller().setBottomRightBtnDynamicMsg(BaseMethods.getMessages(getContext(), "13057") + BaseMethods.getMessages(getContext(), "10895"));
        } else {
            if (notificationBadge != null) {
                notificationBadge.setNumber(cartsList.size());
                notificationBadge.setVisibility(View.VISIBLE);
            } else {
                controller().setMenuBtnBadge("Cart", String.valueOf(cartsList.size()));
            }
            controller().setBottomRightBtnImage(RYT_BTN_ACTIVE_IMG);
            moduleContainerCallback.setMenuBtnListener("Cart", rytBtnListener);
            moduleContainerCallback.setMenuBtnState("Cart", true);
            if (cartsList.size() == 1) {
                controller().setBottomRightBtnDynamicMsg(BaseMethods.getMessages(getContext(), "13057") + cartsList.size() + BaseMethods.getMessages(getContext(), "13091"));
            } else {
                controller().setBottomRightBtnDynamicMsg(BaseMethods.getMessages(getContext(), "13057") + cartsList.size() + BaseMethods.getMessages(getContext(), "13092"));
            }
        }
    }

    /**
     * Returns true when any cart item's purse currency code matches the selector's key, ignoring
     * case, and stops at the first match. A null or empty cart gives false.
     */
    private boolean isWalletAlreadyAdded() {
        boolean walletFlag = false;
        if (cartsList != null && !cartsList.isEmpty()) {
            for (WalletCartItem item : cartsList) {
                if (!item.getCard().getCurrencyCode().equalsIgnoreCase(walletSelector.getSelectedKey())) {
                    walletFlag = false;
                } else {
                    walletFlag = true;
                    break;
                }
            }
        }
        return walletFlag;
    }

    /**
     * The from label shows card to purse at the rate, and the to label shows purse to card at the
     * inverse rate. The amount is written only when isUpdateAmtField is set, using the symbol and
     * code of the widget's own currency.
     */
    private void populateFields(NumberInputWidget currentWidget, ConvertCurrencyResponse responseDao, boolean isUpdateAmtField) {
        // exchange rate labels
        fromExchangeRate.setExchangeRateText(currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), responseDao.getExchangeRate(),
                selectedWallet.getCurrencyCode(), selectedWallet.getCurrencySymbol(), "ic_ex_rate_arrow");
        toExchangeRate.setExchangeRateText(selectedWallet.getCurrencyCode(), selectedWallet.getCurrencySymbol(), responseDao.getInverseExchangeRate(),
                currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), "ic_ex_rate_arrow");
        if (isUpdateAmtField) {
            if (TO_AMOUNT_TAG.equalsIgnoreCase(currentWidget.getTag().toString())) {
                currentWidget.setAmountWithCurrencySign(selectedWallet.getCurrencySymbol(), selectedWallet.getCurrencyCode(), responseDao.getTransferAmount());
            } else {
                currentWidget.setAmountWithCurrencySign(currentCard.getCurrencySymbol(), currentCard.getCurrencyCode(), responseDao.getTransferAmount());
            }
        }
    }

    /**
     * Converts amount between the card and purse currencies and writes the result into
     * currentWidget. shouldClearAmtField zeroes both fields first. A progress dialog covers the
     * call and is hidden in both callbacks.
     */
    private void coversionRateRequest(final NumberInputWidget currentWidget, String amount, String cardCurrency, String walletCurrency,
                                      final boolean isUpdateAmtField, final boolean shouldClearAmtField) {
        LoadFundsService service = AppManager.getServiceManager().getService(LoadFundsService.class);
        Call<ServerResponse<ConvertCurrencyResponse>> call = null;
        // Targeting toAmount sends the amount as the fourth argument; targeting fromAmount sends
        // it as the third, with the other left null.
        if (TO_AMOUNT_TAG.equalsIgnoreCase(currentWidget.getTag().toString())) {
            //entered amount in from amount so convert fromamount to to amount
            call = service.purseConvertCurrency(cardCurrency, walletCurrency,
                    null, amount);
        } else {
            call = service.purseConvertCurrency(cardCurrency, walletCurrency,
                    amount, null);
        }
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<ConvertCurrencyResponse>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<ConvertCurrencyResponse> serverResponse) {
                hideProgressDialog();
                ConvertCurrencyResponse responsePayload = serverResponse.getResponsePayload();

                // Clearing runs before populateFields, so after a purse change the fields reset
                // and the fresh rates show over zeroed amounts.
                if (shouldClearAmtField) {
                    clearAmtInputFields();
                }
                // A missing payload or either rate hides both labels. The stored rates keep their
                // previous values.
                if (responsePayload == null || BaseMethods.isNullOrEmptyString(responsePayload.getExchangeRate()) ||
                        BaseMethods.isNullOrEmptyString(responsePayload.getInverseExchangeRate())) {
                    fromExchangeRate.setVisibility(View.INVISIBLE);
                    toExchangeRate.setVisibility(View.INVISIBLE);
                } else {
                    // Precisions follow the current purse and card before any amount is written
                    // with them.
                    updatePrecisions();
                    exchangeRate = responsePayload.getExchangeRate();
                    inverseExchangeRate = responsePayload.getInverseExchangeRate();
                    fromExchangeRate.setVisibility(View.VISIBLE);
                    toExchangeRate.setVisibility(View.VISIBLE);
                    populateFields(currentWidget, responsePayload, isUpdateAmtField);
                }
                // After a purse change, focus and an accessibility focus event return to the
                // selector. The flag reset stops later conversions from moving focus.
                if (walletSelector != null && isNewCurrecySelected) {
                    walletSelector.setFocusable(true);
                    walletSelector.setFocusableInTouchMode(true);
                    walletSelector.requestFocus();
                    walletSelector.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    isNewCurrecySelected = false;
                }
            }

            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                // On error both labels hide, and exchangeRate and inverseExchangeRate keep the
                // last successful values.
                if (shouldClearAmtField) {
                    clearAmtInputFields();
                }
                fromExchangeRate.setVisibility(View.INVISIBLE);
                toExchangeRate.setVisibility(View.INVISIBLE);
                hideProgressDialog();
            }
        });
    }

    /**
     * Resets both amounts to "0" with their currency signs and disables the add button, since zero
     * never passes the watcher's check.
     */
    private void clearAmtInputFields() {
        fromAmount.setAmountWithCurrencySign(currentCard.getCurrencySymbol(), currentCard.getCurrencyCode(), "0");
        toAmount.setAmountWithCurrencySign(selectedWallet.getCurrencySymbol(), selectedWallet.getCurrencyCode(), "0");
        addCurrency.setEnable(false);
    }

    /**
     * The new item is appended before the parameters are built, so the request carries the full
     * cart including it. A successful call starts the timer, shares the list, stores the quote,
     * refreshes the badge and clears the inputs.
     */
    private void updateCartList() {
        LoadFundsService service = AppManager.getServiceManager().getService(LoadFundsService.class);
        addItemToCart();
        Map<String, String> params = LoadFundsCartHelper.buildCartParams(cartsList);
        Call<ServerResponse<CurrencyCart>> call;
        // The first add creates the cart; later adds reuse the quote id stored by
        // addCartDataToModuleLevel.
        if (BaseMethods.isNullOrEmptyString(qouteId)) {//create cart
            call = service.updateCart(currentCard.getCardReferenceNo(), params);
        } else {//update cart
            call = service.updateCartWithQuote(currentCard.getCardReferenceNo(), qouteId, params);
        }
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<CurrencyCart>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<CurrencyCart> serverResponse) {
                hideProgressDialog();
                CurrencyCart responsePayload = serverResponse.getResponsePayload();
                manageSnackBar();
                moduleContainerCallback.addSharedDataObj(CART_LIST_KEY, cartsList);
                if (responsePayload != null) {
                    addCartDataToModuleLevel(responsePayload);
                    // Must follow addCartDataToModuleLevel, because it reads the CART_DETAILS
                    // object that call has just stored.
                    fetchAmountToPayFromDao();//update last item on cart
                }
                // Moves accessibility focus to the cart menu button once the add succeeds.
                if (getActivity() != null && controller().getRightMenuBtn() != null) {
                    controller().getRightMenuBtn().performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
                }
                manageNotifcationBadge();
                clearAmtInputFields();
            }

            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                // Undoes addItemToCart: the last element is the item this call sent.
                cartsList.remove(cartsList.size() - 1);// delete added item from cartList
                hideProgressDialog();
            }
        });
    }

    /**
     * Starts the quote timer only when the first item is added and the session's timer task list
     * contains "m_LoadBlncPurse". Both timeouts are minute strings converted to seconds: "15"
     * becomes 900. The quote time comes from the shared "loadFundsData" and the timer time from
     * the session.
     */
    private void manageSnackBar() {
        //start timer
        if (cartsList.size() == 1 && !BaseMethods.isNullOrEmptyString(SessionCacheManager.getInstance().getShowTimerTasks()) &&
                SessionCacheManager.getInstance().getShowTimerTasks().contains("m_LoadBlncPurse")) {
            int quoteTime = 0, timerTime = 0;
            PurseLoadFundsResponse loadFundsResponse = (PurseLoadFundsResponse) moduleContainerCallback.getSharedObjData("loadFundsData");
            if (loadFundsResponse != null && !BaseMethods.isNullOrEmptyString(loadFundsResponse.getQuoteTimeoutInMins()))
                quoteTime = Integer.parseInt(loadFundsResponse.getQuoteTimeoutInMins()) * 60;
            if (!BaseMethods.isNullOrEmptyString(SessionCacheManager.getInstance().getQuoteTimeOutInMins()))
                timerTime = Integer.parseInt(SessionCacheManager.getInstance().getQuoteTimeOutInMins());
            // The current snackbar is passed in and the returned one replaces the static
            // reference.
            setSnackbar(createTimerView(R.layout.vc_timer_wiget_layout, this,
                    "TimerWidgetContView", getSnackbar(), quoteTime, timerTime * 60));
        }
    }

    /**
     * Reloads screen state from module shared data. It expects both "currentCard" and
     * "selectedWallet" to be present, since both are dereferenced. The purse selector is set to
     * the saved purse, and a missing shared cart list becomes a new empty one.
     */
    private void renderViewWithData() {
        CurrencyCart cartDao = (CurrencyCart) moduleContainerCallback.getSharedObjData(CART_DETAILS);
        // With no stored cart details the quote id becomes empty, so the next add creates a new
        // cart.
        qouteId = cartDao == null ? "" : cartDao.getQuoteId();
        cartsList = (List<WalletCartItem>) moduleContainerCallback.getSharedObjData(CART_LIST_KEY);
        this.currentCard = (CardDao) moduleContainerCallback.getSharedObjData("currentCard");
        selectedWallet = (CardDao) moduleContainerCallback.getSharedObjData("selectedWallet");
        if (selectedWallet != null) {
            walletSelector.onDataSelected(new KeyValuePair(selectedWallet.getCurrencyCode(),
                    selectedWallet.getCurrencyDesc() + "(" + selectedWallet.getCurrencyCode() + ")"));
        }
        convertToKeyValueForm();
        AppManager.getCacheManager().addSelectorDataSets("purses", walletList);
        toAmount.setCurrencySign(selectedWallet.getCurrencySymbol(), selectedWallet.getCurrencyCode());
        fromAmount.setCurrencySign(currentCard.getCurrencySymbol(), currentCard.getCurrencyCode());
        if (cartsList == null) {
            cartsList = new ArrayList<>();
        }
    }

    /**
     * Owned purses come first, then purses still available to open. The list is cleared first so
     * repeated displays do not duplicate entries.
     */
    private void convertToKeyValueForm() {
        List<CardDao> walletCards = currentCard.getPurseAccountList();
        if (walletList != null && !walletList.isEmpty()) {
            walletList.clear();
        }
        if (walletCards != null && !walletCards.isEmpty())
            walletList.addAll(getListToPopulateSelector(walletCards));
        walletCards = currentCard.getAvailablePurseAccountList();
        if (walletCards != null && !walletCards.isEmpty())
            walletList.addAll(getListToPopulateSelector(walletCards));
    }

    /**
     * Maps each card to a selector entry, keeping the input order.
     */
    private List<KeyValuePair> getListToPopulateSelector(List<CardDao> cardDaoList) {
        List<KeyValuePair> pairList = new ArrayList<>();
        KeyValuePair keyValuePairs;
        for (CardDao cardDao : cardDaoList) {
            keyValuePairs = convertCardDaoToKeyValuePair(cardDao);
            pairList.add(keyValuePairs);
        }
        return pairList;
    }

    /**
     * The flag lookup upper-cases the code with Locale.US so the result does not depend on the
     * device language. Null or empty fields become "". The card reference and available-purse flag
     * travel with the entry so a selection can be mapped back.
     */
    private KeyValuePair convertCardDaoToKeyValuePair(CardDao cardDao) {
        KeyValuePair keyValuePair = new KeyValuePair();
        Flags flag = Flags.findByValue(cardDao.getCurrencyCode().toUpperCase(Locale.US));
        String currencyDesc = "", currencyCode = "", currencySign = "", balance = "";
        if (!BaseMethods.isNullOrEmptyString(cardDao.getCurrencyDesc()))
            currencyDesc = cardDao.getCurrencyDesc();
        if (!BaseMethods.isNullOrEmptyString(cardDao.getCurrencyCode()))
            currencyCode = cardDao.getCurrencyCode();
        if (!BaseMethods.isNullOrEmptyString(cardDao.getCurrencySymbol()))
            currencySign = cardDao.getCurrencySymbol();
        if (!BaseMethods.isNullOrEmptyString(cardDao.getAvailableBalance()))
            balance = cardDao.getAvailableBalance();

        BaseCardDao customData = new BaseCardDao(cardDao.getCurrencyCode(), flag != null ? flag.getValue() : "", currencyDesc,
                currencyCode, balance, currencySign, false);
        customData.setCardReferenceNo(cardDao.getCardReferenceNo());
        customData.setIsAvailablePurse(cardDao.isAvailablePurse());
        keyValuePair.setCustomData(customData);
        return keyValuePair;
    }

    /**
     * Position equals the list size before the add, so items are numbered 0, 1, 2 in order.
     * Amounts are the raw input text of both fields.
     */
    private void addItemToCart() {
        WalletCartItem item = new WalletCartItem();
        if (cartsList == null) {
            cartsList = new ArrayList<>();
        }
        item.setPosition(cartsList.size());
        item.setExchangeRate(exchangeRate);
        item.setInverseExchangeRate(inverseExchangeRate);
        item.setAmounToPay(fromAmount.getInputText());
        item.setAmountToGet(toAmount.getInputText());
        item.setFromCurrencyCode(currentCard.getCurrencyCode());
        item.setFromCurrencySymbol(currentCard.getCurrencySymbol());
        item.setCard(selectedWallet);
        cartsList.add(item);
    }

    /**
     * Storing the quote id makes the next add an update of this cart rather than a new one.
     */
    private void addCartDataToModuleLevel(CurrencyCart cartDao) {
        this.qouteId = cartDao.getQuoteId();
        moduleContainerCallback.addSharedDataObj(CART_DETAILS, cartDao);
    }

    /**
     * If the server's loaded-purse map has an entry for the selected purse, the last item's pay
     * amount is replaced by the converted load amount. Removing and re-adding keeps it last: [A,
     * B] with B's code in the map stays [A, B], with B updated.
     */
    private void fetchAmountToPayFromDao() {
        WalletCartItem walletCartItem = cartsList.get(cartsList.size() - 1);
        CurrencyCart cartDao = (CurrencyCart) moduleContainerCallback.getSharedObjData(CART_DETAILS);
        if (cartDao != null) {
            Map<String, CartCurrencyDao> purseLoadedMap = cartDao.getPurseLoaded();
            if (purseLoadedMap != null && !purseLoadedMap.isEmpty() && purseLoadedMap.containsKey(selectedWallet.getCurrencyCode())) {
                cartsList.remove(cartsList.size() - 1);// deleting from list
                walletCartItem.setAmounToPay(purseLoadedMap.get(selectedWallet.getCurrencyCode()).getConvertedLoadAmt());
                cartsList.add(walletCartItem);
            }
        }
    }

    /**
     * Sends the current cart and quote id for deletion. Success, error and failure all clear the
     * local list and jump to purse selection, so the user leaves this screen in every case.
     */
    private void deleteCart() {
        LoadFundsService service = AppManager.getServiceManager().getService(LoadFundsService.class);
        Map<String, String> params;
        params = LoadFundsCartHelper.buildCartParams(cartsList);
        Call<ServerResponse> call = service.deleteCart(currentCard.getCardReferenceNo(), qouteId, params);
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse>(activity) {
            @Override
            protected void onSuccess(ServerResponse serverResponse) {
                hideProgressDialog();
                cartsList.clear();
                LoadFundsCartHelper.jumpToPurseSelection(moduleContainerCallback);
            }

            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
                cartsList.clear();
                LoadFundsCartHelper.jumpToPurseSelection(moduleContainerCallback);
            }

            @Override
            public void showFailureError(ResponseCodes errorCode, ServerResponse responseBody) {
                hideProgressDialog();
                cartsList.clear();
                LoadFundsCartHelper.jumpToPurseSelection(moduleContainerCallback);
            }
        });
    }

    /**
     * Looks in the owned purses first and then in the available ones, returning the first
     * case-insensitive code match or null. currencyCode must not be null.
     */
    private CardDao getPurseFromParentPurseList(CardDao parentCard, String currencyCode) {
        CardDao walletAtIndex = null;
        List<CardDao> purseList = parentCard.getPurseAccountList();
        if (purseList != null) {
            for (CardDao walletCard : purseList) {
                if (currencyCode.equalsIgnoreCase(walletCard.getCurrencyCode())) {
                    walletAtIndex = walletCard;
                    break;
                }
            }
        }
        List<CardDao> availablePurseList = parentCard.getAvailablePurseAccountList();
        if (availablePurseList != null && walletAtIndex == null) {
            for (CardDao walletCard : availablePurseList) {
                if (currencyCode.equalsIgnoreCase(walletCard.getCurrencyCode())) {
                    walletAtIndex = walletCard;
                    break;
                }
            }
        }
        return walletAtIndex;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            LinearLayout cardBg = contentView.findViewById(R.id.cardBg);
            scrollView.scrollTo(0, 0);
            renderViewWithData();
            updatePrecisions();
            clearAmtInputFields();
            fromCurrencyDesc.setText(currentCard.getCurrencyDesc() + "(" + currentCard.getCurrencyCode() + ")");
            fromCurrencyDesc.setLabelDescription(currentCard.getCurrencyDesc() + ", " + BaseMethods.getSeparatedDigits(currentCard.getCurrencyCode()));
            CardVCUtil.renderCardFromDaoWithView(currentCard, cardBg, R.layout.card_info_balance_view,
                    this, "CardInfoBalanceView", scrollView);
            moduleContainerCallback.updateParentNavigation(getContext(), vc_id);
            manageNotifcationBadge();
            // With "exchangeRateHit" set to "1", a one-unit conversion with isUpdateAmtField false
            // refreshes only the rate labels.
            if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("exchangeRateHit"))
                    && "1".equalsIgnoreCase(moduleContainerCallback.getData("exchangeRateHit"))) {
                coversionRateRequest(toAmount, "1", currentCard.getCurrencyCode(),
                        selectedWallet.getCurrencyCode(), false, false);
            }
            // Same message choice as in manageNotifcationBadge: empty, one item, or a count with
            // message 13092.
            if (cartsList.isEmpty()) {
                controller().setBottomRightBtnDynamicMsg(BaseMethods.getMessages(getContext(), "13057") + BaseMethods.getMessages(getContext(), "10895"));
            } else if (cartsList.size() == 1) {
                controller().setBottomRightBtnDynamicMsg(BaseMethods.getMessages(getContext(), "13057") + cartsList.size() + BaseMethods.getMessages(getContext(), "13091"));
            } else {
                controller().setBottomRightBtnDynamicMsg(BaseMethods.getMessages(getContext(), "13057") + cartsList.size() + BaseMethods.getMessages(getContext(), "13092"));
            }
            // When the timer snackbar is up, its remaining-time description is announced.
            if (getSnackbar() != null && getSnackbar().getView().findViewById(R.id.timerWidgetView) != null) {
                getSnackbar().getView().announceForAccessibility(((TimerLabelWidget) ((BaseWidgetView) getSnackbar().getView().findViewById(R.id.timerWidgetView)).getWidgetView()).getItemDescription());
            }
        } else {
            if (notificationBadge != null) {
                notificationBadge.setVisibility(View.GONE);
            } else {
                controller().setMenuBtnBadge("Cart", "0");
            }
        }
    }

    @Override
    public void onDataSelectorSelected(KeyValuePair keyValuePair, SelectorInputWidget tag) {
        super.onDataSelectorSelected(keyValuePair, tag);
        if (keyValuePair == null) {
            return;
        }
        if (keyValuePair.getCustomData() instanceof BaseCardDao) {
            BaseCardDao item = (BaseCardDao) keyValuePair.getCustomData();
            selectedWallet = getPurseFromParentPurseList(currentCard, item.getCurrencyCode());
            moduleContainerCallback.addSharedDataObj("selectedWallet", selectedWallet);
            isNewCurrecySelected = true;
            if (selectedWallet != null) {
                String amt = "1";
                coversionRateRequest(fromAmount, amt, currentCard.getCurrencyCode(),
                        item.getCurrencyCode(), false, true);
            }
        }
    }

    @Override
    public void onTimeFinish() {
        getSnackbar().dismiss();
        exchangeRateTimeoutDialog = new GenericInfoDialog(activity, EX_RATE_VC, this);
        exchangeRateTimeoutDialog.setClickCallBack(exchangeRateBtnClick);
        moduleContainerCallback.addData("T&CToggle", "Y");
        moduleContainerCallback.addData("savedCartToggle", "Y");
        moduleContainerCallback.addData("forcefulControlShifted", "1");
        moduleContainerCallback.addData("fundingOptReset", "Y");
        if (!"Y".equalsIgnoreCase(moduleContainerCallback.getData(STOP_TIMER_DIALOG_TO_SHOW))) {
            if (activity != null && !activity.isFinishing()) {
                ((BaseActivity) activity).showBlurredDialog(exchangeRateTimeoutDialog);
            }
        }
    }

    /**
     * Static accessor: the timer snackbar is shared across instances.
     */
    public static Snackbar getSnackbar() {
        return snackbar;
    }

    /**
     * Decimal places follow each side's currency code.
     */
    private void updatePrecisions() {
        toAmount.setPrecision(BaseMethods.getCurrencyPrecision(selectedWallet.getCurrencyCode()));
        fromAmount.setPrecision(BaseMethods.getCurrencyPrecision(currentCard.getCurrencyCode()));
    }

    /**
     * Spoken labels join each field's title message with message 10504.
     */
    private void setAccessibilityData() {

        this.fromAmount.setLabelAccessibility(BaseMethods.getMessages(activity, "10163") + " " + BaseMethods.getMessages(activity, "10504"));
        this.toAmount.setLabelAccessibility(BaseMethods.getMessages(activity, "11720") + " " + BaseMethods.getMessages(activity, "10504"));
    }

    public static void setSnackbar(Snackbar snackbar) {
        MultiLoadFndsAmtInput.snackbar = snackbar;
    }

    /**
     * The cart menu listener starts removed until manageNotifcationBadge sets it. The cancel
     * button goes through onLeftButtonClicked, so it also deletes the cart.
     */
    private void setupListener() {
        addCurrency.setTouchListener(btnAddCurrencyTouchListener);
        moduleContainerCallback.setMenuBtnListener("Cart", null);
        toAmount.getEdInputField().addTextChangedListener(amtInputWatcher);
        fromAmount.getEdInputField().addTextChangedListener(amtInputWatcher);
        btnCancel.setOnClickListener(view -> onLeftButtonClicked());
    }
}
