/*
 * Drives a form where the user either types a new payment card or picks a saved one, then stores
 * the entered values in the surrounding module container and moves to the next page. Lifecycle
 * setup binds widgets found by tag in the dynamic form. Each time the page becomes visible,
 * setMenuVisibility re-reads the shared "loadFundsData" response and rebuilds the saved-card
 * selector data, the save toggle, the disclaimer and the row of supported logos. A pick from the
 * bottom-sheet selector goes through onDataSelected into handleCreditCardInput, which switches the
 * fields between read-only saved mode and editable manual mode. Typed numbers are matched against
 * regex lists keyed by first digit, which sets isCardValid and the brand logo that the Load Funds
 * click checks before calling goNext.
 */
package com.i2c.mcpcc.loadfundsmulticurrency.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.payment.CardType;
import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.CardVerificationDao;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.CreditCardDao;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.PurseLoadFundsResponse;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.enums.CardTypeUpdated;
import com.i2c.mobile.base.enums.CardTypeWithLogo;
import com.i2c.mobile.base.enums.MultiStateActionType;
import com.i2c.mobile.base.listener.DefaultInputWidgetCallbacks;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.MultiStateWidgetClickListener;
import com.i2c.mobile.base.listener.SwitchStateChangeListener;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.selector.fragment.SelectorFragment;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.validation.InputWidgetValidator;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.InfoWgt;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;
import com.i2c.mobile.base.widget.TimerLabelWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Implements the selector callback to receive picked saved cards, the switch listener to follow
 * the save-card toggle, and the input callbacks that react to errors on the card number field.
 */
public class MultiLoadFndsCCardInput extends DynamicFormFragment implements DataSelectorCallback,
        SwitchStateChangeListener, DefaultInputWidgetCallbacks {

    public static final String VISA_DIALOG_VC = "VisaDebitInfoDialog";
    /**
     * Tags like this one are matched with findViewWithTag against the dynamic form's widgets, so
     * each value must agree with the form definition.
     */
    private static final String MANAGE_SAVED_CARDS_TXT_TAG = "11";
    private static final String SAVED_THIS_CARD_LBL = "9";
    public static final String CC_CARD_SAVED_TYPE = "cardSavedType";
    /**
     * Keys under which submitted values are stored with addWidgetSharedData.
     * manageInputFieldsValues also uses them as keys into the map returned by getParametersValues.
     */
    public static final String CREDIT_CARD_NUMBER = "loadFundsReqObj.creditCardNumber";
    public static final String CC_EXPIRY_DATE = "loadFundsReqObj.expDate";
    public static final String CC_SECURITY_CODE = "loadFundsReqObj.securityCode";
    public static final String CC_NICK_NAME = "loadFundsReqObj.nickName";
    public static final String CC_INDEX = "loadFundsReqObj.creditCardIndex";
    public static final String CC_SAVE_CARD_CHECK = "saveCard";
    public static final String CC_CARD_TYPE = "cardType";
    /**
     * Save-type codes compared with getCreditCardSaveType(). Code 1 keeps expiry and security code
     * visible and mandatory for a saved card, code 2 hides them and allows submitting at once, and
     * 0 is sent when no saved card object is held.
     */
    public static final String NOT_SAVED_CARD = "0";
    public static final String ENTER_SC_AND_EXPIRY = "1";
    public static final String NO_INFO_REQUIRED = "2";
    public static final String CARD_SELECTOR_VC = "CardSelector";
    private static final String MANAGE_SAVED_CARDS_IMG_TAG = "10";
    private static final String CREDIT_CARD_NUMBER_INPUT_FIELD = "4";
    private static final String BUSINESS_NAME_ON_CARD_INPUT_FIELD = "5";
    private static final String EXPIRY_INPUT_SELECTOR = "6";
    private static final String CVV_NUMBER_INPUT_FIELD = "7";
    private static final String SAVED_CARD_TOGGLE = "8";
    /**
     * Visa type code. Visa logos come from the debit-flag branch instead of the generic cardtype
     * image name.
     */
    private static final String CARD_TYPE_VISA = "v";
    /**
     * Text colours: the enabled colour is for editable fields, the disabled colour for saved
     * values shown read-only.
     */
    private static final String enabledFieldColor = "#2f2f2f";
    private static final String disabledFieldColor = "#757575";

    /**
     * Saved cards, taken from loadFundsConfig in selectorDataRendering or from the session cache
     * in onResume. A null or empty list hides the manage entries and the state button when the
     * field is empty.
     */
    private List<CreditCardDao> creditCardlist;
    private PurseLoadFundsResponse loadFundsConfig;
    /**
     * True while a saved card fills the form. It picks the submit path of the Load Funds click and
     * skips regex checks in onTextChanged.
     */
    private boolean isSaveCardSelected;
    private ImageWidget savedCardsImg;
    private DefaultInputWidget crediCardInputField;
    private DefaultInputWidget businessNameOnCard;
    private DefaultInputWidget cvvInputField;
    private SelectorInputWidget expiryDateSelector;
    private LabelWidget titleLabel, manageSavedCardTxt;
    private LabelWidget info1;
    private InfoWgt creditDisclamier;
    private String debitCardFlag, cardType;
    private LinearLayout info2;
    private ButtonWidget btnLoadFunds, btnCancel, btnClickHere;
    private BaseWidgetView saveCardToggle, toggleTxt;
    /**
     * Follows the save-card toggle and is sent as Y or N under CC_SAVE_CARD_CHECK.
     */
    private boolean isSavedCard;
    /**
     * Current account card from shared data, refreshed in initSupportedCardsContainer. When it is
     * null, the debit-specific image names and the Visa logo branch are skipped.
     */
    private CardDao selectedCard;

    /**
     * Maps each drawable id added to the supported-logo row back to its card type code, which
     * setNewImageViewProperties turns into a content description.
     */
    Map<Integer, String> cardTypeImage = new ConcurrentHashMap<>();

    @Override
    protected String getVCID() {
        return vc_id;
    }

    @Override
    protected int getViewResId() {
        return R.layout.load_funds_multi_currency_ccard_selection;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Set before super.onCreate so that getVCID returns this class's simple name from then on.
        vc_id = MultiLoadFndsCCardInput.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Kept in contentView, which initialize and initSupportedCardsContainer search by resource
        // id.
        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setManualDataFL(R.id.ccardSelectionContainer);
        // initialize must run before setupListeners, which attaches handlers to the buttons and
        // labels that initialize binds into fields.
        initialize();
        initMandatoryWidgets();
        setupListeners();
    }

    @Override()
    public void onResume() {
        super.onResume();
        // Clears any stale error left on the card number field from an earlier visit.
        if (crediCardInputField != null) {
            crediCardInputField.hideError();
        }
        // A non-null list means the session cache holds a newer card list. It is copied into this
        // fragment, the local config and the shared loadFundsData object, then cleared so it is
        // applied only once.
        List<CreditCardDao> creditCardList = SessionCacheManager.getInstance().getUpdatedCreditCards();
        if (creditCardList != null) {
            creditCardlist = creditCardList;
            if (loadFundsConfig != null) {
                loadFundsConfig.setCreditCardsList(creditCardList);
            }
            SessionCacheManager.getInstance().setUpdatedCreditCards(null);
            PurseLoadFundsResponse purseLoadFundsResponse = (PurseLoadFundsResponse) moduleContainerCallback.getSharedObjData("loadFundsData");
            if (purseLoadFundsResponse != null) {
                purseLoadFundsResponse.setCreditCardsList(creditCardlist);
                moduleContainerCallback.addSharedDataObj("loadFundsData", purseLoadFundsResponse);
            }
            // Empties the selector's cached cardsList. handleCreditCardListWithFlag rebuilds it
            // from loadFundsConfig right after, but only when the new list is non-empty, so an
            // empty list leaves the selector with no entries.
            CacheManager.getInstance().addSelectorDataSets("cardsList", new ArrayList<>());

            handleCreditCardListWithFlag();
            manageSavedCardToggle();

        }
    }

    private void initialize() {
        // Cleared on each setup. onSwitchStateChanged sets it again when the toggle changes.
        isSavedCard = false;

        // Each tag must exist in the form layout, because the lookup result is cast and
        // dereferenced without a check.
        btnLoadFunds = ((ButtonWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag("12")).getWidgetView());
        btnCancel = ((ButtonWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag("13")).getWidgetView());

        manageSavedCardTxt = ((LabelWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(MANAGE_SAVED_CARDS_TXT_TAG)).getWidgetView());
        // Touch-target padding is passed as a four-value comma-separated string in the widget's
        // own format.
        manageSavedCardTxt.adjustTouchTarget("30,30,30,30");
        btnCancel.adjustTouchTarget("0,10,0,40");

        titleLabel = ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.titleLabel)).getWidgetView());
        info1 = ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.info1)).getWidgetView());
        creditDisclamier = (InfoWgt) ((BaseWidgetView) contentView.findViewById(R.id.creditDisclamier)).getWidgetView();
        info2 = contentView.findViewById(R.id.info2);
        savedCardsImg = (ImageWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(MANAGE_SAVED_CARDS_IMG_TAG)).getWidgetView();
        crediCardInputField = (DefaultInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(CREDIT_CARD_NUMBER_INPUT_FIELD)).getWidgetView();
        businessNameOnCard = ((DefaultInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(BUSINESS_NAME_ON_CARD_INPUT_FIELD)).getWidgetView());
        cvvInputField = ((DefaultInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(CVV_NUMBER_INPUT_FIELD)).getWidgetView());
        expiryDateSelector = ((SelectorInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(EXPIRY_INPUT_SELECTOR)).getWidgetView());
        // The expiry selector's state icon is taken out of accessibility and focus, so screen
        // readers land on the field itself.
        expiryDateSelector.getMultiStatesWidget().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        expiryDateSelector.getMultiStatesWidget().setFocusable(false);

        btnClickHere = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnClickHere)).getWidgetView());
        saveCardToggle = (BaseWidgetView) dynamicFormLayout.findViewWithTag(SAVED_CARD_TOGGLE);
        toggleTxt = (BaseWidgetView) dynamicFormLayout.findViewWithTag(SAVED_THIS_CARD_LBL);
        ((ToggleBtnWgt) saveCardToggle.getWidgetView()).setStateChangeListener(this);
        ((ToggleBtnWgt) saveCardToggle.getWidgetView()).setContentDescription(BaseMethods.getMessages(getContext(), "11040") + ". ");
        crediCardInputField.setRightBottomImage();

        // The card field's state button starts in neutral state. A tap on it in that state opens
        // the saved-card selector through mBtnSavedCardsMultiStateListener.
        crediCardInputField.putPropertyValue(PropertyId.TALK_BACK_OPTS.getPropertyId(), "1");
        crediCardInputField.setMultiStateWidgetClickListener(mBtnSavedCardsMultiStateListener);
        crediCardInputField.showNeutralState();

        // Both callbacks run on every edit. onTextChanged shows the state button and rechecks the
        // number only for manual entry. afterTextChanged rechecks as well and switches the button
        // out of neutral.
        crediCardInputField.getEdInputField().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                crediCardInputField.hideError();
                // The regex check runs only in manual mode, when text exists and the field can
                // take focus. A saved card's masked number is not checked.
                if (!isSaveCardSelected && crediCardInputField.getText().length() > 0 && crediCardInputField.getEdInputField().isFocusable()) {
                    crediCardInputField.getMultiStatesWidget().setVisibility(View.VISIBLE);
                    validateAgainstRegex();
                } else {
                    // With no saved cards the state button is hidden. The brand logo is cleared
                    // whenever the check is skipped.
                    if (creditCardlist == null || creditCardlist.isEmpty())
                        crediCardInputField.getMultiStatesWidget().setVisibility(View.GONE);
                    crediCardInputField.getIvRightBottomImg().setImageDrawable(null);
                    crediCardInputField.getIvRightBottomImg().setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Unlike onTextChanged, this check ignores isSaveCardSelected and depends only on
                // non-empty text and focusability.
                if (crediCardInputField.getText().length() > 0 && crediCardInputField.getEdInputField().isFocusable()) {
                    crediCardInputField.getMultiStatesWidget().setVisibility(View.VISIBLE);
                    validateAgainstRegex();
                    crediCardInputField.switchBetweenNeutralAndOnOff(false);
                } else {
                    // For an empty field with saved cards present, the button goes back to neutral
                    // so the selector can be opened again.
                    if (creditCardlist == null || creditCardlist.isEmpty())
                        crediCardInputField.getMultiStatesWidget().setVisibility(View.GONE);
                    else {
                        crediCardInputField.getMultiStatesWidget().setVisibility(View.VISIBLE);
                        crediCardInputField.showNeutralState();
                    }
                }
            }
        });


        // announce the manage cards label as a button
        manageSavedCardTxt.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }
        });
        // The icon shares the label's click action, so it is hidden from accessibility to avoid a
        // second announced entry.
        savedCardsImg.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }


    /**
     * In neutral state the card field's button opens the saved-card bottom sheet. The picked card
     * comes back through onDataSelected, because this fragment is set as the callback.
     */
    private final MultiStateWidgetClickListener mBtnSavedCardsMultiStateListener = new MultiStateWidgetClickListener() {
        @Override
        public void onNeutralStateClick() {
            // show bottom sheet dialog here
            SelectorFragment selectorFragment = new SelectorFragment(CARD_SELECTOR_VC);
            selectorFragment.setCallback(MultiLoadFndsCCardInput.this);
            selectorFragment.setBlurredListener(MultiLoadFndsCCardInput.this);
            selectorFragment.setWidgetSelector(crediCardInputField);
            showBottomDialogWithBlurredBackground(getChildFragmentManager(), selectorFragment);
        }

        @Override
        public void onToggleState(boolean isEnabled) {

        }
    };

    /**
     * Locks all four card inputs. handleCreditCardInput calls it when a saved card fills the form.
     */
    public void makeReadOnly() {
        crediCardInputField.makeReadOnly();
        businessNameOnCard.makeReadOnly();
        expiryDateSelector.makeReadOnly();
        cvvInputField.makeReadOnly();
    }

    /**
     * Restores manual entry. Expiry and security code are shown and made mandatory again, and
     * reApplyProperties applies the changed flags. Load Funds is disabled here;
     * handleCreditCardInput enables it directly only for saved cards that need no code or expiry.
     */
    public void makeEditable() {
        expiryDateSelector.setVisibility(View.VISIBLE);
        cvvInputField.setVisibility(View.VISIBLE);
        expiryDateSelector.putPropertyValue(PropertyId.IS_MANDATORY.getPropertyId(), "1");
        cvvInputField.putPropertyValue(PropertyId.IS_MANDATORY.getPropertyId(), "1");
        expiryDateSelector.reApplyProperties();
        cvvInputField.reApplyProperties();

        btnLoadFunds.setEnable(false);
        crediCardInputField.makeEditable();
        businessNameOnCard.makeEditable();
        expiryDateSelector.makeEditable();
        cvvInputField.makeEditable();

    }

    /**
     * The manage entries appear only when at least one saved card exists.
     */
    private void handleManageSavedCardBtnVisibility() {
        if (creditCardlist != null && !creditCardlist.isEmpty()) {
            savedCardsImg.setVisibility(View.VISIBLE);
            manageSavedCardTxt.setVisibility(View.VISIBLE);
        } else {
            savedCardsImg.setVisibility(View.GONE);
            manageSavedCardTxt.setVisibility(View.GONE);
        }
    }

    private void setupListeners() {

        btnLoadFunds.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View widgetView) {
                // Saved-card path. For type 1, security code and expiry must validate before they
                // are stored with the index and masked number. For type 2, only the index and
                // number are stored and the other fields are set to null. Any other saved type
                // stores nothing and stays on the page.
                if (isSaveCardSelected) {
                    // Falls back to code 0 when no saved card object is held.
                    String saveCardType = selectedCreditCard == null ? NOT_SAVED_CARD : selectedCreditCard.getCreditCardSaveType();
                    if (!(selectedCreditCard == null) && ENTER_SC_AND_EXPIRY.equalsIgnoreCase(selectedCreditCard.getCreditCardSaveType())) {
                        if (cvvInputField.validate() && expiryDateSelector.validate()) {
                            moduleContainerCallback.addWidgetSharedData(CC_CARD_SAVED_TYPE, saveCardType);
                            // Empty expiry or security-code values are sent as empty strings
                            // instead of null.
                            moduleContainerCallback.addWidgetSharedData(CC_EXPIRY_DATE, BaseMethods.isNullOrEmptyString(expiryDateSelector.getSelectorValue()) ? "" : expiryDateSelector.getSelectorValue());
                            moduleContainerCallback.addWidgetSharedData(CC_SECURITY_CODE, !BaseMethods.isNullOrEmptyString(cvvInputField.getText()) ? cvvInputField.getText() : "");
                            moduleContainerCallback.addWidgetSharedData(CC_INDEX, selectedCreditCard.getCreditCardIndex());
                            moduleContainerCallback.addWidgetSharedData(CREDIT_CARD_NUMBER, crediCardInputField.getText());
                            moduleContainerCallback.addWidgetSharedData(CC_NICK_NAME, null);
                            moduleContainerCallback.goNext();
                        }
                    } else if (!(selectedCreditCard == null) && NO_INFO_REQUIRED.equalsIgnoreCase(selectedCreditCard.getCreditCardSaveType())) {
                        moduleContainerCallback.addWidgetSharedData(CC_CARD_SAVED_TYPE, saveCardType);
                        moduleContainerCallback.addWidgetSharedData(CC_INDEX, selectedCreditCard.getCreditCardIndex());
                        moduleContainerCallback.addWidgetSharedData(CREDIT_CARD_NUMBER, crediCardInputField.getText());
                        moduleContainerCallback.addWidgetSharedData(CC_EXPIRY_DATE, null);
                        moduleContainerCallback.addWidgetSharedData(CC_SECURITY_CODE, null);
                        moduleContainerCallback.addWidgetSharedData(CC_NICK_NAME, null);
                        moduleContainerCallback.goNext();
                    }
                } else {
                    // Manual path. getParametersValues gathers the form values. A null or empty
                    // map sends nothing and only takes the card field's button out of neutral.
                    Map<String, String> fieldParameters = getParametersValues();
                    if (fieldParameters != null && fieldParameters.size() > 0) {
                        // A failed regex match is bypassed when the config's validation-regex flag
                        // is N; otherwise isCardValid from the last check must be true. Example: a
                        // number matching no pattern with the flag set to Y shows the field error
                        // and stays on the page.
                        if (isCardValid || "N".equalsIgnoreCase(loadFundsConfig.getAplyCrDrValdatnRegex())) {
                            manageInputFieldsValues(fieldParameters);
                            moduleContainerCallback.goNext();
                        } else {
                            crediCardInputField.showError();
                            crediCardInputField.switchBetweenNeutralAndOnOff(false);
                        }
                    } else {
                        crediCardInputField.switchBetweenNeutralAndOnOff(false);
                    }

                }
            }
        });

        // Navigates back without resetting the form, unlike onLeftButtonClicked, which resets to
        // manual entry first.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackNavigation();
            }
        });

        // The label and the icon share one handler.
        manageSavedCardTxt.setOnClickListener(v -> handleManageCardClick());
        savedCardsImg.setOnClickListener(v -> handleManageCardClick());

        btnClickHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows the info dialog keyed by VISA_DIALOG_VC with a blurred background. The
                // host activity must be a BaseActivity for this cast.
                GenericInfoDialog genericInfoDialog = new GenericInfoDialog(activity, VISA_DIALOG_VC, MultiLoadFndsCCardInput.this);
                ((BaseActivity) activity).showBlurredDialog(genericInfoDialog);
            }
        });
    }

    /**
     * Resets a saved-card selection to manual entry before the manage screen opens. On return,
     * onResume applies any card list the session cache holds.
     */
    void handleManageCardClick() {
        if (isSaveCardSelected)
            handleCreditCardInput(null);

        crediCardInputField.hideError();
        openManageCards();
    }

    private void openManageCards() {
        // The manage module receives the current card, the debit flag and the loadFundsData
        // response through its own shared data.
        CardDao currentCardModel = (CardDao) moduleContainerCallback.getSharedObjData("currentCard");
        ModuleContainer moduleContainer = Methods.createModuleContainer("m_ManageCrDrCards", currentCardModel);
        moduleContainer.addWidgetSharedData("isDebitFlagSet", debitCardFlag);
        moduleContainer.addSharedDataObj("loadFundsData", loadFundsConfig);
        moduleContainer.addSharedDataObj("currentCard", currentCardModel);

        //hiding filter option
        DashboardMenuItem dashboardMenuItem = moduleContainer.getDashboardMenuItem();
        dashboardMenuItem.setCardsFilterAllowed("0");
        moduleContainer.setDashboardMenuItem(dashboardMenuItem);

        addFragmentOnTop(moduleContainer);
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        if (isVisibleToUser) {
            if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("forcefulControlShifted"))) {
                handleCreditCardInput(null);
                moduleContainerCallback.removeData("forcefulControlShifted");
            }
            moduleContainerCallback.updateParentNavigation(getContext(), vc_id);
            loadFundsConfig = (PurseLoadFundsResponse) moduleContainerCallback.getSharedObjData("loadFundsData");
            handleCreditCardListWithFlag();
            manageSavedCardToggle();
            handleDisclaimerView();
            updateToggleState();
            initSupportedCardsContainer();
            // If the amount page's snackbar holds a timer widget, the timer's description is
            // announced when this page appears.
            if (MultiLoadFndsAmtInput.getSnackbar() != null && MultiLoadFndsAmtInput.getSnackbar().getView().findViewById(R.id.timerWidgetView) != null) {
                MultiLoadFndsAmtInput.getSnackbar().getView().announceForAccessibility(((TimerLabelWidget) ((BaseWidgetView) MultiLoadFndsAmtInput.getSnackbar().getView().findViewById(R.id.timerWidgetView)).getWidgetView()).getItemDescription());
            }
            // With touch exploration on, focus moves to the container's left button after 5000 ms,
            // so TalkBack starts from a fixed point.
            if (((AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE)).isTouchExplorationEnabled()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Rechecked inside the delayed task, since the callback or its button may
                        // be gone by the time it runs.
                        if (moduleContainerCallback != null && moduleContainerCallback.getLeftButton() != null) {
                            moduleContainerCallback.getLeftButton().setFocusable(true);
                            moduleContainerCallback.getLeftButton().setFocusableInTouchMode(true);
                            moduleContainerCallback.getLeftButton().requestFocus();
                            moduleContainerCallback.getLeftButton().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                        }
                    }
                }, 5000L);

            }

        } else {
            // When the page is hidden, only the card field error is cleared. The null checks cover
            // calls made before initialize has bound the field.
            if (crediCardInputField != null && crediCardInputField.getMultiStatesWidget() != null) {
                crediCardInputField.hideError();
            }
        }
    }

    /**
     * The disclaimer is hidden only when the flag equals N, ignoring case. A missing response or
     * an empty flag keeps it visible.
     */
    private void handleDisclaimerView() {
        PurseLoadFundsResponse purseLoadFundsResponse = (PurseLoadFundsResponse) moduleContainerCallback.getSharedObjData("loadFundsData");
        if (purseLoadFundsResponse != null && !BaseMethods.isNullOrEmptyString(purseLoadFundsResponse.getShwLoadFndDisclmrMsg()) && "N".equalsIgnoreCase(purseLoadFundsResponse.getShwLoadFndDisclmrMsg())) {
            creditDisclamier.setVisibility(View.GONE);
        } else {
            creditDisclamier.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the row of accepted card logos. Allowed types come from the current card's
     * comma-separated list when present, otherwise from every type in the regex map. Each type
     * becomes drawable ids, duplicates are dropped keeping first order, the order is reversed, and
     * each id becomes an image view.
     */
    private void initSupportedCardsContainer() {
        if (loadFundsConfig != null && loadFundsConfig.getDynamicCreditCardStrtNoRegexListMap() != null) {
            // Copied into a sorted map so types are gathered in key order.
            Map<String, List<CardVerificationDao>> CreditCardStrtNoRegexListMap = new ConcurrentSkipListMap<>(loadFundsConfig.getDynamicCreditCardStrtNoRegexListMap());
            selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("currentCard");

            List<String> cardTypesListItems = null;
            // Example: "x,v" yields [x, v]. An empty or missing string leaves the list null, so
            // the regex map is used instead.
            if (selectedCard != null && !BaseMethods.isNullOrEmptyString(selectedCard.getLoadFundAlwdCrdTypes()))
                cardTypesListItems = Arrays.asList(selectedCard.getLoadFundAlwdCrdTypes().split(","));

            LinearLayout supportedCardsContainer = contentView.findViewById(R.id.supportedCardContainer);
            LinearLayout llSupportedImages = contentView.findViewById(R.id.llSupportedImages);
            llSupportedImages.setPadding(BaseMethods.widthAdjustment("20", activity), 0, 0, 0);
            List<Integer> supportedTypes = new ArrayList<>();
            // Cleared before rebuilding so repeated visits do not stack duplicate logos.
            llSupportedImages.removeAllViews();
            supportedCardsContainer.setVisibility(View.VISIBLE);

            if (cardTypesListItems == null) {
                if (!CreditCardStrtNoRegexListMap.isEmpty()) {
                    for (List<CardVerificationDao> entry : CreditCardStrtNoRegexListMap.values()) {
                        if (entry != null) {
                            for (CardVerificationDao types : entry) {
                                applyChangesForLoadFundAlwCrdTypesValues(types.getCreditCardType(), supportedTypes);
                            }
                        }
                    }
                } else {
                    supportedCardsContainer.setVisibility(View.GONE);
                }
            } else if (!cardTypesListItems.isEmpty()) {
                for (String types : cardTypesListItems) {
                    applyChangesForLoadFundAlwCrdTypesValues(types, supportedTypes);
                }
            } else {
                supportedCardsContainer.setVisibility(View.GONE);
            }
            // Whatever the branches above set, the final visibility depends only on whether any id
            // was collected.
            if (supportedTypes.isEmpty()) {
                supportedCardsContainer.setVisibility(View.GONE);
            } else {
                //Remove duplicates
                supportedCardsContainer.setVisibility(View.VISIBLE);
                // Example: ids [A, B, A, C] become [A, B, C], then [C, B, A] after reversing.
                Set<Integer> uniqueTypes = new LinkedHashSet<>(supportedTypes);

                List<Integer> sortedTypes = new ArrayList<>(uniqueTypes);
                Collections.reverse(sortedTypes);
                llSupportedImages.removeAllViews();
                for (Integer type :
                        sortedTypes) {
                    if (type > 0)
                        llSupportedImages.addView(setNewImageViewProperties(type));
                }
            }
        }
    }

    // Adds the logo of a supported card type; Visa gets a separate credit or debit logo
    private void applyChangesForLoadFundAlwCrdTypesValues(String cardTypeCode, List<Integer> supportedTypes) {
        // Image naming: a non-Visa code becomes "cardtype" plus the lower-case code, or
        // "cardtypeep" plus the code when a current card exists and the debit flag is Y. Example:
        // code X with flag Y gives "cardtypeepx". Visa gets an empty name, so getIdentifier
        // returns 0 and nothing is added here.
        String visaDescription = "";
        String imageName;
        if (selectedCard != null && "Y".equalsIgnoreCase(loadFundsConfig.getChShwDbtCrdPaymDiscl()) && !CARD_TYPE_VISA.equalsIgnoreCase(cardTypeCode)) {
            imageName = "cardtypeep" + cardTypeCode.toLowerCase(Locale.US);
        } else if (!CARD_TYPE_VISA.equalsIgnoreCase(cardTypeCode)) {
            imageName = "cardtype" + cardTypeCode.toLowerCase(Locale.US);
        } else {
            imageName = "";
        }
        // Resolved by name at runtime. A result of 0 means no drawable has that name, and the type
        // is then skipped.
        int imageId = activity.getResources().getIdentifier(imageName, "drawable", activity.getPackageName());
        if (imageId > 0) {
            supportedTypes.add(imageId);
            cardTypeImage.put(imageId, cardTypeCode);
        }
        // The Visa logo depends on the flag and needs a current card. N picks cardtypevc with
        // description code VC, and Y picks cardtypeepvd with VD. Any other non-empty flag leaves
        // visaImageId at -1 and adds nothing.
        if (selectedCard != null && !BaseMethods.isNullOrEmptyString(loadFundsConfig.getChShwDbtCrdPaymDiscl()) && CARD_TYPE_VISA.equalsIgnoreCase(cardTypeCode)) {
            int visaImageId = -1;
            if ("N".equalsIgnoreCase(loadFundsConfig.getChShwDbtCrdPaymDiscl())) {
                visaImageId = activity.getResources().getIdentifier("cardtypevc", "drawable", activity.getPackageName());
                visaDescription = "VC";
            } else if ("Y".equalsIgnoreCase(loadFundsConfig.getChShwDbtCrdPaymDiscl())) {
                visaImageId = activity.getResources().getIdentifier("cardtypeepvd", "drawable", activity.getPackageName());
                visaDescription = "VD";
            }
            if (visaImageId > 0) {
                supportedTypes.add(visaImageId);
                cardTypeImage.put(visaImageId, visaDescription);
            }
        }
    }

    private void updateToggleState() {
        // A savedCartToggle marker of Y sets the toggle state to false once, and the marker is
        // then removed.
        String savedCardToggle = moduleContainerCallback.getData("savedCartToggle");
        if (!BaseMethods.isNullOrEmptyString(savedCardToggle) && "Y".equalsIgnoreCase(savedCardToggle)) {
            ((ToggleBtnWgt) saveCardToggle.getWidgetView()).setState(false);
            moduleContainerCallback.removeData("savedCartToggle");
        }
    }

    private void manageSavedCardToggle() {
        // Store option 0 hides the save toggle and its label. Otherwise they are hidden once the
        // saved count reaches the configured maximum. Example: a maximum of 3 hides them with 3
        // saved cards and shows them with 2. getSaveMaxCreditCardCount must parse as an integer
        // whenever a card list is present.
        if (loadFundsConfig != null && "0".equalsIgnoreCase(loadFundsConfig.getCreditCardStoreOption())) {
            saveCardToggle.setVisibility(View.GONE);
            toggleTxt.setVisibility(View.GONE);
        } else {
            if (loadFundsConfig != null && creditCardlist != null && creditCardlist.size() >= Integer.parseInt(loadFundsConfig.getSaveMaxCreditCardCount())) {
                saveCardToggle.setVisibility(View.GONE);
                toggleTxt.setVisibility(View.GONE);
            } else {
                saveCardToggle.setVisibility(View.VISIBLE);
                toggleTxt.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the debit flag, publishes it to the cache as Debit_card_flag, and rebuilds the
     * selector data, which also refreshes creditCardlist. Flag Y sets the debit title and shows
     * both info views. Any other value hides the info views and leaves the title unchanged.
     */
    private void handleCreditCardListWithFlag() {
        if (loadFundsConfig != null) {
            debitCardFlag = loadFundsConfig.getChShwDbtCrdPaymDiscl();
            CacheManager.getInstance().addWidgetData("Debit_card_flag", debitCardFlag);
            selectorDataRendering();
            if (!BaseMethods.isNullOrEmptyString(debitCardFlag) && "Y".equalsIgnoreCase(debitCardFlag)) {
                titleLabel.setText(BaseMethods.getMessages(getContext(), "11438"));
                info1.setVisibility(View.VISIBLE);
                info2.setVisibility(View.VISIBLE);
            } else {
                info1.setVisibility(View.GONE);
                info2.setVisibility(View.GONE);
            }
            handleManageSavedCardBtnVisibility();
        }

        // A neutralState marker of 1 in shared data forces the state button into neutral once,
        // then the marker is removed.
        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("neutralState")) && "1".equalsIgnoreCase(moduleContainerCallback.getData("neutralState"))) {
            crediCardInputField.getMultiStatesWidget().setVisibility(View.VISIBLE);
            crediCardInputField.showNeutralState();
            moduleContainerCallback.removeData("neutralState");
        }

        // With an empty field, the state button is shown only when saved cards exist.
        if (crediCardInputField.getText().length() == 0) {
            if (creditCardlist != null && !creditCardlist.isEmpty())
                crediCardInputField.getMultiStatesWidget().setVisibility(View.VISIBLE);
            else
                crediCardInputField.getMultiStatesWidget().setVisibility(View.GONE);
        }

    }

    /**
     * The saved card currently filling the form, or null in manual mode. Both submit paths read
     * it.
     */
    CreditCardDao selectedCreditCard;

    /**
     * Single entry point for switching modes. A null pair or the CustomButton key resets to manual
     * entry: fields cleared and editable, masking released, selection dropped, toggle recomputed
     * and security-code utility buttons restored. Any other key looks up the saved card by index
     * and fills the form read-only. Both paths end with isCardValid set to true.
     */
    private void handleCreditCardInput(KeyValuePair data) {
        // Cleared so a brand found for an earlier typed number is not sent with the next
        // submission.
        cardType = null;
        crediCardInputField.clear();
        if (data == null || "CustomButton".equalsIgnoreCase(data.getKey())) {
            makeEditable();
            crediCardInputField.released(MultiStateActionType.TOGGLE_MASKING.getValue());
            crediCardInputField.getIvRightBottomImg().setImageDrawable(null);
            crediCardInputField.retainMaskingChars(false);
            clearParametersValues((ViewGroup) contentView);
            selectedCreditCard = null;
            isSaveCardSelected = false;
            manageSavedCardToggle();
            changeFieldsWithSavedType(true, NOT_SAVED_CARD);
            manageCVVUtilityBtns(false);

        } else {
            // A saved selection hides the save toggle and its label, since saving applies only to
            // newly typed cards.
            saveCardToggle.setVisibility(View.GONE);
            toggleTxt.setVisibility(View.GONE);
            isSaveCardSelected = true;
            // A null result means no index in creditCardlist matched, and the form then falls
            // back to manual entry. The form is still filled only when card info exists.
            selectedCreditCard = getCreditCardFromList(data.getKey());
            // An index with no matching card falls back to manual entry through the null branch.
            if (selectedCreditCard == null) {
                handleCreditCardInput(null);
                return;
            }
            if (selectedCreditCard.getCreditCardInfo() != null) {
                // Masking characters are kept so the masked number stays as shown, and the masking
                // control is set to its pressed state.
                crediCardInputField.retainMaskingChars(true);
                crediCardInputField.setText(selectedCreditCard.getCreditCardInfo().getMaskedCreditCardNo());
                crediCardInputField.pressed(MultiStateActionType.TOGGLE_MASKING.getValue());
                businessNameOnCard.setText(selectedCreditCard.getCreditCardInfo().getNickName());
                setSavedCardLogo(selectedCreditCard);
            }
            manageCVVUtilityBtns(true);
            // Any save type other than 1 hides expiry and security code, drops their mandatory
            // flag and enables Load Funds at once. Type 1 empties both fields so the user enters
            // them fresh.
            if (!ENTER_SC_AND_EXPIRY.equalsIgnoreCase(selectedCreditCard.getCreditCardSaveType())) {
                expiryDateSelector.setVisibility(View.GONE);
                cvvInputField.setVisibility(View.GONE);
                expiryDateSelector.putPropertyValue(PropertyId.IS_MANDATORY.getPropertyId(), "0");
                cvvInputField.putPropertyValue(PropertyId.IS_MANDATORY.getPropertyId(), "0");
                expiryDateSelector.reApplyProperties();
                cvvInputField.reApplyProperties();

                btnLoadFunds.setEnable(true);
            } else {
                expiryDateSelector.setText("");
                cvvInputField.setText("");
            }

            // isSaveCardSelected is true at this point, so the state button returns to neutral and
            // the fields become read-only.
            if (isSaveCardSelected) {
                crediCardInputField.showNeutralState();
                makeReadOnly();
            } else {
                crediCardInputField.switchBetweenNeutralAndOnOff(false);
                makeEditable();
            }
            // For type 1, this then marks the expiry selector selectable and the security-code
            // field clickable and enabled again after makeReadOnly.
            changeFieldsWithSavedType(false, selectedCreditCard.getCreditCardSaveType());
        }
        isCardValid = true;
    }

    /**
     * Sets touch focusability of the number and name fields from isEditable. Type 1 leaves expiry
     * and security code interactive; other types follow isEditable, and when not editable the
     * expiry text also loses touch focus. Colours and dividers follow through
     * changeFieldAppearanceWithState.
     */
    private void changeFieldsWithSavedType(Boolean isEditable, String type) {
        crediCardInputField.getEdInputField().setFocusableInTouchMode(isEditable);
        businessNameOnCard.getEdInputField().setFocusableInTouchMode(isEditable);
        if (ENTER_SC_AND_EXPIRY.equalsIgnoreCase(type)) {
            expiryDateSelector.changeSelectableState(true);
            cvvInputField.getEdInputField().setClickable(true);
            cvvInputField.getMultiStatesWidget().setEnabled(true);
        } else {
            expiryDateSelector.changeSelectableState(isEditable);

            cvvInputField.getMultiStatesWidget().setEnabled(isEditable);
            cvvInputField.getEdInputField().setClickable(isEditable);
            if (!isEditable)
                expiryDateSelector.getEdInputField().setFocusableInTouchMode(isEditable);
        }

        changeFieldAppearanceWithState(isEditable, type);

    }

    /**
     * Types 0 and 2 show dividers and dark text when editable, and hide dividers with grey text
     * otherwise. Type 1 hides dividers and greys the number and name, while the helpers keep
     * expiry and security code dark with dividers. Example: saved type 2 with isEditable false
     * greys all four fields. Other type values change nothing.
     */
    private void changeFieldAppearanceWithState(boolean isEditable, String type) {
        if (NOT_SAVED_CARD.equalsIgnoreCase(type) || NO_INFO_REQUIRED.equalsIgnoreCase(type)) {
            if (isEditable) {
                manageProgressVisibility(View.VISIBLE, type);
                setFieldsTextColor(type, Color.parseColor(enabledFieldColor));
            } else {
                manageProgressVisibility(View.GONE, type);
                setFieldsTextColor(type, Color.parseColor(disabledFieldColor));
            }
        } else if (ENTER_SC_AND_EXPIRY.equalsIgnoreCase(type)) {
            manageProgressVisibility(View.GONE, type);
            setFieldsTextColor(type, Color.parseColor(disabledFieldColor));
        }
    }

    /**
     * For type 1, expiry and security code get the enabled colour whatever colour is passed in.
     */
    private void setFieldsTextColor(String type, int color) {
        crediCardInputField.getEdInputField().setTextColor(color);
        businessNameOnCard.getEdInputField().setTextColor(color);
        if (ENTER_SC_AND_EXPIRY.equalsIgnoreCase(type)) {
            cvvInputField.getEdInputField().setTextColor(Color.parseColor(enabledFieldColor));
            expiryDateSelector.getEdInputField().setTextColor(Color.parseColor(enabledFieldColor));
        } else {
            cvvInputField.getEdInputField().setTextColor(color);
            expiryDateSelector.getEdInputField().setTextColor(color);
        }
    }

    /**
     * For type 1, the expiry and security-code dividers stay visible whatever visibility is passed
     * in.
     */
    private void manageProgressVisibility(int visiblity, String type) {
        crediCardInputField.getDividerView().setVisibility(visiblity);
        businessNameOnCard.getDividerView().setVisibility(visiblity);
        if (ENTER_SC_AND_EXPIRY.equalsIgnoreCase(type)) {
            cvvInputField.getDividerView().setVisibility(View.VISIBLE);
            expiryDateSelector.getDividerView().setVisibility(View.VISIBLE);
        } else {
            cvvInputField.getDividerView().setVisibility(visiblity);
            expiryDateSelector.getDividerView().setVisibility(visiblity);
        }

    }

    /**
     * Compares the selector key with each card's index, ignoring case, and returns the first match
     * or null. creditCardlist must be non-null when this runs.
     */
    private CreditCardDao getCreditCardFromList(String value) {
        for (CreditCardDao creditCardDao : creditCardlist) {
            if (creditCardDao.getCreditCardIndex().equalsIgnoreCase(value)) {
                return creditCardDao;
            }
        }
        return null;
    }

    /**
     * Result of the last regex check, or true after handleCreditCardInput. The manual submit path
     * reads it.
     */
    private boolean isCardValid;

    /**
     * Looks up the pattern list by the number's first character and tries each pattern in order.
     * The first match sets the brand logo (Visa debit when the flag is Y), stores the type in
     * cardType and marks the card valid. Each miss before that clears the logo and marks the card
     * invalid.
     */
    private void validateAgainstRegex() {
        if (loadFundsConfig == null) {
            return;
        }

        // Spaces are removed before the key lookup and the regex test. Example: "12 34" becomes
        // "1234" and is looked up under key "1".
        String cardNumber = crediCardInputField.getText().replace(" ", "");
        String typeCode = cardNumber.substring(0, 1);
        String debitCardFlag = loadFundsConfig.getChShwDbtCrdPaymDiscl();
        Map<String, List<CardVerificationDao>> CreditCardStrtNoRegexListMap = loadFundsConfig.getDynamicCreditCardStrtNoRegexListMap();
        // The button leaves neutral state before matching, whatever the outcome.
        crediCardInputField.switchBetweenNeutralAndOnOff(false);
        if (CreditCardStrtNoRegexListMap != null && !CreditCardStrtNoRegexListMap.isEmpty()) {
            List<CardVerificationDao> entry = CreditCardStrtNoRegexListMap.get(typeCode);
            if (entry != null) {
                for (CardVerificationDao types : entry) {
                    if (InputWidgetValidator.isValidRegex(types.getCreditCardNoRegex(), cardNumber)) {
                        boolean isCardTypeVisa = CARD_TYPE_VISA.equalsIgnoreCase(types.getCreditCardType());
                        int creditCardImg = CardTypeWithLogo.getEnum(types.getCreditCardType());
                        if (isCardTypeVisa && !BaseMethods.isNullOrEmptyString(debitCardFlag) && "Y".equalsIgnoreCase(debitCardFlag)) {
                            creditCardImg = R.drawable.ic_visa_debit;
                        }
                        BaseMethods.debugLogE("AMEX_CARD", types.getCreditCardType());

                        if ("AMEX".equalsIgnoreCase(types.getCreditCardType()))
                            BaseMethods.debugLogE("AMEX_CARD", "found");

                        handleSavedButtonState(creditCardImg, true);
                        cardType = types.getCreditCardType();
                        return;
                    } else {
                        handleSavedButtonState(0, false);
                    }
                }
            } else {
                // No pattern list for this first character: the logo is cleared and the card is
                // marked invalid.
                handleSavedButtonState(0, false);
            }
        } else {
            // With no patterns configured the card is invalid and the logo is left as it was. The
            // manual submit path still passes if the config flag is N.
            isCardValid = false;
        }
    }

    /**
     * A value of 0 clears and hides the logo; any other value is loaded as a drawable id. The flag
     * passed in becomes isCardValid.
     */
    private void handleSavedButtonState(int creditCardImg, Boolean cardValid) {
        crediCardInputField.getMultiStatesWidget().setVisibility(View.VISIBLE);
        if (creditCardImg == 0) {
            crediCardInputField.getIvRightBottomImg().setImageDrawable(null);
            crediCardInputField.getIvRightBottomImg().setVisibility(View.GONE);
        } else {
            crediCardInputField.getIvRightBottomImg().setImageDrawable(getResources().getDrawable(creditCardImg));
            crediCardInputField.getIvRightBottomImg().setVisibility(View.VISIBLE);
        }
        isCardValid = cardValid;
    }

    /**
     * Takes the logo from the saved card's network code when present, otherwise from the masked
     * number's first character. A zero id clears the logo. When the debit flag is Y, any non-zero
     * result is replaced by the Visa debit image.
     */
    private void setSavedCardLogo(CreditCardDao card) {
        if (card == null)
            return;
        int creditCardImg = 0;
        if (!BaseMethods.isNullOrEmptyString(card.getCreditCardNetwork())) {
            creditCardImg = CardTypeWithLogo.getEnum(card.getCreditCardNetwork());
        } else if (card.getCreditCardInfo() != null && !BaseMethods.isNullOrEmptyString(card.getCreditCardInfo().getMaskedCreditCardNo())) {
            creditCardImg = CardTypeUpdated.getEnum(String.valueOf(card.getCreditCardInfo().getMaskedCreditCardNo().charAt(0)));
        }

        if (creditCardImg == 0) {
            crediCardInputField.getIvRightBottomImg().setImageDrawable(null);
            crediCardInputField.getIvRightBottomImg().setVisibility(View.GONE);
        } else {
            if (loadFundsConfig != null && "Y".equalsIgnoreCase(loadFundsConfig.getChShwDbtCrdPaymDiscl()))
                creditCardImg = R.drawable.ic_visa_debit;
            crediCardInputField.getIvRightBottomImg().setImageDrawable(getResources().getDrawable(creditCardImg));
            crediCardInputField.getIvRightBottomImg().setVisibility(View.VISIBLE);
        }

    }

    /**
     * Refreshes creditCardlist from the config and caches one pair per card that has card info.
     * The key is the index (matched later in getCreditCardFromList), the value is the masked
     * number and the custom data is the network. With no cards the cache is left untouched.
     * loadFundsConfig must be non-null here.
     */
    private void selectorDataRendering() {
        creditCardlist = loadFundsConfig.getCreditCardsList();
        List<KeyValuePair> dataList = new ArrayList<>();
        if (creditCardlist != null && !creditCardlist.isEmpty()) {
            for (CreditCardDao card : creditCardlist) {
                KeyValuePair keyValuePair = new KeyValuePair();
                if (card.getCreditCardInfo() != null) {
                    keyValuePair.setValue(card.getCreditCardInfo().getMaskedCreditCardNo());
                    keyValuePair.setKey(card.getCreditCardIndex());
                    keyValuePair.setCustomData(card.getCreditCardNetwork());
                    dataList.add(keyValuePair);
                }
            }
            CacheManager.getInstance().addSelectorDataSets("cardsList", dataList);
        }
    }

    /**
     * A skipFundingMethodScreen value of 1 jumps back to the cart page; otherwise it goes to the
     * funding method page. Both are addressed by class simple name.
     */
    private void handleBackNavigation() {
        if ("1".equalsIgnoreCase(moduleContainerCallback.getData("skipFundingMethodScreen"))) {
            moduleContainerCallback.jumpTo(MultiLoadFndsCart.class.getSimpleName());
        } else {
            moduleContainerCallback.jumpTo(MultiLoadFndsFundingMethod.class.getSimpleName());
        }
    }

    /**
     * The content description looks up this drawable id in cardTypeImage to get its type code, for
     * example VC or VD for Visa logos.
     */
    private ImageView setNewImageViewProperties(int draw) {
        ImageView img = new ImageView(activity);
        img.setVisibility(View.VISIBLE);
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        img.setFocusable(true);
        img.setImageResource(draw);
        img.setContentDescription(CardType.getDisplayNameByCode(cardTypeImage.get(draw)));
        img.setPadding(BaseMethods.widthAdjustment("4", activity), 0, BaseMethods.widthAdjustment("4", activity), 0);
        return img;
    }

    @Override()
    public void onDataSelected(KeyValuePair keyValuePair) {
        handleCreditCardInput(keyValuePair);
    }

    @Override
    public void onErrorTriggered(String viewTag) {
        if (CREDIT_CARD_NUMBER_INPUT_FIELD.equalsIgnoreCase(viewTag)) {
            if (BaseMethods.isNullOrEmptyString(crediCardInputField.getText())) {
                if (!(creditCardlist == null || creditCardlist.isEmpty())) {
                    crediCardInputField.showNeutralState();
                    crediCardInputField.getMultiStatesWidget().setVisibility(View.VISIBLE);
                } else
                    crediCardInputField.getMultiStatesWidget().setVisibility(View.GONE);
            } else
                crediCardInputField.switchBetweenNeutralAndOnOff(false);
        }

    }

    @Override
    public boolean onLeftButtonClicked() {
        handleCreditCardInput(null);
        handleBackNavigation();
        return true;
    }

    /**
     * Copies the manual-entry values into shared data, turning missing map entries into empty
     * strings. It adds the toggle as Y or N and the brand from the last regex match, which is null
     * when no pattern matched.
     */
    private void manageInputFieldsValues(Map<String, String> fieldParameters) {
        String saveCardType = selectedCreditCard == null ? NOT_SAVED_CARD : selectedCreditCard.getCreditCardSaveType();
        moduleContainerCallback.addWidgetSharedData(CC_CARD_SAVED_TYPE, saveCardType);
        moduleContainerCallback.addWidgetSharedData(CREDIT_CARD_NUMBER, fieldParameters.get(CREDIT_CARD_NUMBER) != null ? fieldParameters.get(CREDIT_CARD_NUMBER) : "");
        moduleContainerCallback.addWidgetSharedData(CC_EXPIRY_DATE, fieldParameters.get(CC_EXPIRY_DATE) != null ? fieldParameters.get(CC_EXPIRY_DATE) : "");
        moduleContainerCallback.addWidgetSharedData(CC_SECURITY_CODE, fieldParameters.get(CC_SECURITY_CODE) != null ? fieldParameters.get(CC_SECURITY_CODE) : "");
        moduleContainerCallback.addWidgetSharedData(CC_NICK_NAME, fieldParameters.get(CC_NICK_NAME) != null ? fieldParameters.get(CC_NICK_NAME) : "");
        moduleContainerCallback.addWidgetSharedData(CC_SAVE_CARD_CHECK, isSavedCard ? "Y" : "N");
        moduleContainerCallback.addWidgetSharedData(CC_CARD_TYPE, cardType);
    }

    @Override
    public void onSwitchStateChanged(boolean isChecked) {
        this.isSavedCard = isChecked;
    }

    @Override
    public void onUtilityButtonClicked(String utilityBtnId) {

    }

    /**
     * Reads the comma-separated utility button ids. For a saved card with more than one id, the
     * first id is dropped and the remaining buttons are made unclickable. Example: "a,b" becomes
     * [b] for a saved card and stays [a, b] otherwise. The ids are copied into a LinkedList
     * because the list from Arrays.asList is fixed-size and remove would throw.
     */
    private void manageCVVUtilityBtns(boolean isSavedCardSelected) {
        if (cvvInputField.isPropertyConfigured(PropertyId.UTILITY_BTN_IDS.getPropertyId())) {
            String buttonIds = cvvInputField.getPropertyValue(PropertyId.UTILITY_BTN_IDS.getPropertyId());
            List<String> utilityBtnIdsList = new LinkedList<>(Arrays.asList(buttonIds.split(",")));
            if (isSavedCardSelected && utilityBtnIdsList.size() > 1) utilityBtnIdsList.remove(0);
            cvvInputField.setSocialButton(utilityBtnIdsList);
            toggleClickEvent(cvvInputField.getUtilityBtnLyt(), !isSavedCardSelected);
        }
    }

    /**
     * Sets clickability on each direct child only; nested views keep their own setting.
     */
    private void toggleClickEvent(LinearLayout widgetLyt, boolean action) {
        for (int i = 0; i < widgetLyt.getChildCount(); i++) {
            widgetLyt.getChildAt(i).setClickable(action);
        }
    }
}
