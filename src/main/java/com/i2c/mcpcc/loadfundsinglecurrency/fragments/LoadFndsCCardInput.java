/*
 * Runs the single-currency load-funds screen, where the user either picks a saved card from a
 * bottom-sheet selector or types a new card number, name, expiry and security code.
 * setMenuVisibility pulls the shared load-funds response and current card from
 * moduleContainerCallback. handleCreditCardListWithFlag then builds the selector data set and
 * shows or hides the debit labels and the manage-saved-cards link. Choosing a saved card fills and
 * locks the fields according to its save type, and clearing the choice reopens them; while the
 * user types, a TextWatcher picks a logo from configured regexes. handleNextScreen writes the
 * saved or entered values into widget shared data and advances the container; isSaveCardSelected,
 * selectedCreditCard, isCardValid and cardType are the state these paths share.
 */
package com.i2c.mcpcc.loadfundsinglecurrency.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.loadfunds.util.LoadFundsUtil;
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
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.DefaultInputWidgetCallbacks;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.MultiStateWidgetClickListener;
import com.i2c.mobile.base.listener.SwitchStateChangeListener;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.selector.fragment.SelectorFragment;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.CardNumberUtil;
import com.i2c.mobile.base.validation.InputWidgetValidator;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.InfoWgt;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LoadFndsCCardInput extends DynamicFormFragment implements DataSelectorCallback,
        SwitchStateChangeListener, DefaultInputWidgetCallbacks {

    /**
     * Keys for addWidgetSharedData. The loadFundsReqObj-prefixed ones are also the keys read back
     * from getParametersValues on the manual-entry path.
     */
    public static final String CC_INDEX = "loadFundsReqObj.creditCardIndex";
    public static final String CC_CARD_SAVED_TYPE = "cardSavedType";
    public static final String CC_EXPIRY_DATE = "loadFundsReqObj.expDate";
    public static final String CC_SECURITY_CODE = "loadFundsReqObj.securityCode";
    public static final String CC_NICK_NAME = "loadFundsReqObj.nickName";
    public static final String CC_SAVE_CARD_CHECK = "saveCard";
    public static final String CC_CARD_TYPE = "cardType";
    public static final String CREDIT_CARD_NUMBER = "loadFundsReqObj.creditCardNumber";

    /**
     * Save-type codes compared with getCreditCardSaveType: "1" keeps expiry and security code
     * editable and required, "2" needs nothing more, and "0" is used when no saved card is
     * selected.
     */
    public static final String ENTER_SC_AND_EXPIRY = "1"; // handle the expiry and cvv
    public static final String NO_INFO_REQUIRED = "2";
    public static final String NOT_SAVED_CARD = "0";
    /**
     * Text colours for editable and locked fields, parsed with Color.parseColor at each use.
     */
    private static final String enabledFieldColor = "#2f2f2f";
    private static final String disabledFieldColor = "#757575";

    /**
     * View-controller ids handed to SelectorFragment and GenericInfoDialog.
     */
    public static final String CARD_SELECTOR_VC = "CardSelector";
    public static final String VISA_DIALOG_VC = "VisaDebitInfoDialog";

    /**
     * Tags of dynamic form widgets looked up by findViewWithTag in initialize; the load and cancel
     * buttons use the literal tags "12" and "13".
     */
    private static final String CREDIT_CARD_NUMBER_INPUT_FIELD = "4";
    private static final String BUSINESS_NAME_ON_CARD_INPUT_FIELD = "5";
    private static final String EXPIRY_INPUT_SELECTOR = "6";
    private static final String CVV_NUMBER_INPUT_FIELD = "7";
    private static final String SAVED_CARD_TOGGLE = "8";
    private static final String SAVED_THIS_CARD_LBL = "9";
    private static final String MANAGE_SAVED_CARDS_IMG_TAG = "10";
    private static final String MANAGE_SAVED_CARDS_TXT_TAG = "11";

    /**
     * Typed length at which the TextWatcher classifies the card and applies card formatting
     * instead of running the regex check.
     */
    private static final int TYPE_CHECK_LIMIT = 4;

    private DefaultInputWidget crediCardInputField, businessNameOnCard, cvvInputField;
    private SelectorInputWidget expiryDateSelector;
    private BaseWidgetView saveCardToggle, toggleTxt;

    private LabelWidget manageSavedCardTxt, info1, titleLabel;
    private ImageWidget savedCardsImg;
    private ButtonWidget btnClickHere, btnLoadFunds, btnCancel;
    private LoadFundsUtil util;
    private boolean isPublicFlow = false;
    private BaseFragment baseFragment;
    private List<CreditCardDao> creditCardlist;
    private PurseLoadFundsResponse loadFundsConfig;
    /**
     * True while a saved card chosen in the selector fills the form; it routes handleNextScreen to
     * the saved-card branches.
     */
    private boolean isSaveCardSelected;
    /**
     * Mirrors the save-this-card toggle through onSwitchStateChanged and is sent as "Y" or "N"
     * under saveCard.
     */
    private boolean isSavedCard;
    /**
     * Result of the last regex check or selection; on the manual path a false value blocks goNext
     * unless the config turns regex validation off.
     */
    private boolean isCardValid;
    private CardDao currentCard;
    /**
     * Copied from getChShwDbtCrdPaymDiscl; "Y" shows the debit info views and is forwarded to the
     * manage-cards module.
     */
    private String debitCardFlag;
    /**
     * Card type of the last regex match, reset to null on every selector change; sent as-is,
     * possibly null, under cardType.
     */
    private String cardType;
    private LinearLayout info2;
    private InfoWgt creditDisclamier;
    CreditCardDao selectedCreditCard;

    /**
     * For types "0" and "2", dividers and text colour follow isEnable. Type "1" always takes the
     * locked look for number and name, while its expiry and security code keep the enabled colour
     * and visible dividers. Any other type value changes nothing here.
     */
    private void changeFieldAppearanceWithState(boolean isEnable, String savedCardType) {
        if (NOT_SAVED_CARD.equalsIgnoreCase(savedCardType) || NO_INFO_REQUIRED.equalsIgnoreCase(savedCardType)) {
            if (isEnable) {
                manageProgressVisibility(View.VISIBLE, savedCardType);
                setFieldsTextColor(savedCardType, Color.parseColor(enabledFieldColor));
            } else {
                manageProgressVisibility(View.GONE, savedCardType);
                setFieldsTextColor(savedCardType, Color.parseColor(disabledFieldColor));
            }
        } else if (ENTER_SC_AND_EXPIRY.equalsIgnoreCase(savedCardType)) {
            manageProgressVisibility(View.GONE, savedCardType);
            setFieldsTextColor(savedCardType, Color.parseColor(disabledFieldColor));
        }
    }

    /**
     * Number and name always take the given colour; for type "1", security code and expiry keep
     * the enabled colour whatever colour is passed.
     */
    private void setFieldsTextColor(String type, int color){
        crediCardInputField.getEdInputField().setTextColor(color);
        businessNameOnCard.getEdInputField().setTextColor(color);
        if (ENTER_SC_AND_EXPIRY.equalsIgnoreCase(type)){
            cvvInputField.getEdInputField().setTextColor(Color.parseColor(enabledFieldColor));
            expiryDateSelector.getEdInputField().setTextColor(Color.parseColor(enabledFieldColor));
        }else {
            cvvInputField.getEdInputField().setTextColor(color);
            expiryDateSelector.getEdInputField().setTextColor(color);
        }
    }

    /**
     * With isEnable false, number and name lose touch focus; a type "1" card still leaves expiry
     * selectable and the security code field clickable so the user can enter both. Appearance is
     * then updated to match.
     */
    private void changeFieldsWithSavedType(Boolean isEnable, String savedCardType) {
        crediCardInputField.getEdInputField().setFocusableInTouchMode(isEnable);
        businessNameOnCard.getEdInputField().setFocusableInTouchMode(isEnable);
        if (ENTER_SC_AND_EXPIRY.equalsIgnoreCase(savedCardType)) {
            expiryDateSelector.changeSelectableState(true);
            cvvInputField.getEdInputField().setClickable(true);
            cvvInputField.getMultiStatesWidget().setEnabled(true);
        }else {
            expiryDateSelector.changeSelectableState(isEnable);
            cvvInputField.getMultiStatesWidget().setEnabled(isEnable);
            cvvInputField.getEdInputField().setClickable(isEnable);
            if (!isEnable){
                expiryDateSelector.getEdInputField().setFocusableInTouchMode(isEnable);
            }
        }
        changeFieldAppearanceWithState(isEnable, savedCardType);
    }

    /**
     * Case-insensitive linear search by index that returns the first match or null; creditCardlist
     * must be non-null or the loop throws.
     */
    private CreditCardDao getCreditCardFromList(String cardIndex) {
        for (CreditCardDao creditCard : creditCardlist) {
            if (creditCard.getCreditCardIndex().equalsIgnoreCase(cardIndex)) {
                return creditCard;
            }
        }
        return null;
    }

    /**
     * Goes to the amount screen when the container data skipFundingMethodScreen is "1", otherwise
     * to the funding-method screen.
     */
    private void handleBackNavigation() {
        if ("1".equalsIgnoreCase(moduleContainerCallback.getData("skipFundingMethodScreen"))){
            moduleContainerCallback.jumpTo(LoadFndsAmtInput.class.getSimpleName());
        }else {
            moduleContainerCallback.jumpTo(LoadFndsFundlingMethod.class.getSimpleName());
        }
    }

    /**
     * A non-null pair whose key is not "CustomButton" selects that saved card; null or the
     * "CustomButton" key returns the form to manual entry. cardType and the number field are
     * cleared first so an earlier regex match does not carry over, and both branches end with
     * isCardValid set to true.
     */
    private void handleCreditCardInput(KeyValuePair data) {
        cardType = null;
        crediCardInputField.clear();
        if (data != null && !"CustomButton".equalsIgnoreCase(data.getKey())) {
            saveCardToggle.setVisibility(View.GONE);
            toggleTxt.setVisibility(View.GONE);
            isSaveCardSelected = true;
            selectedCreditCard = getCreditCardFromList(data.getKey());
            // A key that matches no card in creditCardlist falls back to manual entry.
            if (selectedCreditCard == null) {
                // The recursive call with null takes the manual-entry branch, which also sets
                // isSaveCardSelected back to false.
                handleCreditCardInput(null);
                return;
            }
            if (selectedCreditCard.getCreditCardInfo() != null) {
                crediCardInputField.retainMaskingChars(Boolean.TRUE);
                if (!BaseMethods.isNullOrEmptyString(selectedCreditCard.getMaskedCardNo())) {
                    // card_type becomes "A" when findCardType on the masked number reports the
                    // type named by this literal, and "X" otherwise; the TextWatcher applies the
                    // same rule to typed numbers.
                    if ("AMEX".equalsIgnoreCase(CardNumberUtil.findCardType(selectedCreditCard.getMaskedCardNo()).name())) {
                        moduleContainerCallback.addWidgetSharedData("card_type", "A");
                    } else {
                        moduleContainerCallback.addWidgetSharedData("card_type", "X");
                    }
                    crediCardInputField.setParentFragment(baseFragment);
                    crediCardInputField.setCardFormat();
                }

                crediCardInputField.setText(selectedCreditCard.getCreditCardInfo().getMaskedCreditCardNo());
                // Pressing the masking toggle shows the saved number masked; the manual branch
                // releases it again.
                crediCardInputField.pressed(MultiStateActionType.TOGGLE_MASKING.getValue());
                businessNameOnCard.setText(selectedCreditCard.getCreditCardInfo().getNickName());
                setSavedCardLogo(selectedCreditCard.getCreditCardInfo().getMaskedCreditCardNo());
            }
            // With true, the first configured security-code utility button is dropped and the
            // remaining ones are made unclickable.
            manageCVVUtilityBtns(true);
            // Saved cards of types other than "1" get filler expiry and security code values, so
            // those fields pass validation and look filled while disabled. Type "1" clears them so
            // the user must enter both.
            if (!ENTER_SC_AND_EXPIRY.equalsIgnoreCase(selectedCreditCard.getCreditCardSaveType())) {
                // placeholder values for saved cards that need no expiry or security code
                expiryDateSelector.setText("Apr, 2020");
                cvvInputField.setText("888");
            } else {
                expiryDateSelector.setText("");
                cvvInputField.setText("");
            }
            if (isSaveCardSelected) {
                crediCardInputField.showNeutralState();
            } else {
                crediCardInputField.showSpecialState();
            }
            // Locks number and name; whether expiry and security code stay usable depends on the
            // card's save type.
            changeFieldsWithSavedType(false, selectedCreditCard.getCreditCardSaveType());
        } else {
            // Manual entry: release masking, restore the generic logo, clear all fields and the
            // toggle, forget the selection, re-decide the save toggle, unlock every field as type
            // "0", and restore all utility buttons.
            crediCardInputField.released(MultiStateActionType.TOGGLE_MASKING.getValue());
            crediCardInputField.getIvRightBottomImg().setImageDrawable(getResources().getDrawable(R.drawable.ic_generic_crdt_card));
            crediCardInputField.retainMaskingChars(Boolean.FALSE);
            clearInputData();
            selectedCreditCard = null;
            isSaveCardSelected = false;
            manageSavedCardToggle();
            changeFieldsWithSavedType(true, NOT_SAVED_CARD);
            manageCVVUtilityBtns(false);
        }
        isCardValid = true;
    }

    /**
     * Runs only its config part when loadFundsConfig is set: it caches the debit flag, rebuilds
     * the selector list (which also replaces creditCardlist), swaps the title and shows the info
     * views for "Y", and updates the manage-link visibility.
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
        // A neutralState of "1" forces the neutral state once; removing the key keeps later calls
        // from repeating it.
        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.
                getData("neutralState"))
                && "1".equalsIgnoreCase(moduleContainerCallback
                .getData("neutralState"))) {
            crediCardInputField.getMultiStatesWidget().setVisibility(View.VISIBLE);
            crediCardInputField.showNeutralState();
            moduleContainerCallback.removeData("neutralState");

        }
        // With an empty number field, the selector widget shows only outside the public flow and
        // when at least one saved card exists.
        if (crediCardInputField.getText().length() == 0) {
            if (!isPublicFlow && creditCardlist != null && !creditCardlist.isEmpty()) {
                crediCardInputField.getMultiStatesWidget().setVisibility(View.VISIBLE);
            } else {
                crediCardInputField.getMultiStatesWidget().setVisibility(View.GONE);
            }
        }


    }

    /**
     * The disclaimer is hidden only when the shared loadFundsData says "N"; a missing response or
     * any other value shows it.
     */
    private void handleDisclaimerView() {
        PurseLoadFundsResponse loadFundsResponse;
        loadFundsResponse = (PurseLoadFundsResponse) moduleContainerCallback.
                getSharedObjData("loadFundsData");
        if (loadFundsResponse != null && !BaseMethods.isNullOrEmptyString(loadFundsResponse.getShwLoadFndDisclmrMsg())
                && "N".equalsIgnoreCase(loadFundsResponse.getShwLoadFndDisclmrMsg())) {
            creditDisclamier.setVisibility(View.GONE);
        } else {
            creditDisclamier.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same condition as the selector widget: not the public flow and a non-empty
     * saved-card list.
     */
    private void handleManageSavedCardBtnVisibility() {
        if (!isPublicFlow && creditCardlist != null && !creditCardlist.isEmpty()) {
            savedCardsImg.setVisibility(View.VISIBLE);
            manageSavedCardTxt.setVisibility(View.VISIBLE);
        } else {
            savedCardsImg.setVisibility(View.GONE);
            manageSavedCardTxt.setVisibility(View.GONE);
        }
    }

    private void handleNextScreen() {

        // Saved-card path: type "1" needs both security code and expiry to validate, and type "2"
        // sends index and number with null expiry, security code and nickname.
        if (isSaveCardSelected) {
            String cardSavedType = selectedCreditCard == null ? "0" : selectedCreditCard.getCreditCardSaveType();
            if (selectedCreditCard != null && ENTER_SC_AND_EXPIRY.equalsIgnoreCase(selectedCreditCard.getCreditCardSaveType())) {
                if (cvvInputField.validate() && expiryDateSelector.validate()) {
                    moduleContainerCallback.addWidgetSharedData(CC_CARD_SAVED_TYPE, cardSavedType);
                    // A blank expiry or security code is sent as an empty string rather than null.
                    moduleContainerCallback.addWidgetSharedData(CC_EXPIRY_DATE, BaseMethods.isNullOrEmptyString(expiryDateSelector.getSelectorValue()) ? "" : expiryDateSelector.getSelectorValue());
                    moduleContainerCallback.addWidgetSharedData(CC_SECURITY_CODE, !BaseMethods.isNullOrEmptyString(cvvInputField.getText()) ? cvvInputField.getText() : "");
                    moduleContainerCallback.addWidgetSharedData(CC_INDEX, selectedCreditCard.getCreditCardIndex());
                    moduleContainerCallback.addWidgetSharedData(CREDIT_CARD_NUMBER, crediCardInputField.getText());
                    // For saved cards the nickname is written as null rather than read from the
                    // name field.
                    moduleContainerCallback.addWidgetSharedData(CC_NICK_NAME, null);
                    moduleContainerCallback.goNext();
                }
            } else if (selectedCreditCard != null && NO_INFO_REQUIRED.equalsIgnoreCase(selectedCreditCard.getCreditCardSaveType())) {
                moduleContainerCallback.addWidgetSharedData(CC_CARD_SAVED_TYPE, cardSavedType);
                moduleContainerCallback.addWidgetSharedData(CC_INDEX, selectedCreditCard.getCreditCardIndex());
                moduleContainerCallback.addWidgetSharedData(CREDIT_CARD_NUMBER, crediCardInputField.getText());
                moduleContainerCallback.addWidgetSharedData(CC_EXPIRY_DATE, null);
                moduleContainerCallback.addWidgetSharedData(CC_SECURITY_CODE, null);
                moduleContainerCallback.addWidgetSharedData(CC_NICK_NAME, null);
                moduleContainerCallback.goNext();
            }
        } else {
            // Manual path: an empty parameter map leaves the number field in the special state
            // without advancing.
            Map<String, String> parameterValues = getParametersValues();
            if (!parameterValues.isEmpty()) {
                // Example: a typed number whose first digit has no regex list leaves isCardValid
                // false, so the field shows an error unless getAplyCrDrValdatnRegex is "N".
                if (!isCardValid && !"N".equalsIgnoreCase(loadFundsConfig.getAplyCrDrValdatnRegex())) {
                    crediCardInputField.showError();
                    crediCardInputField.showSpecialState();
                } else {
                    manageInputFieldsValues(parameterValues);
                    moduleContainerCallback.goNext();
                }

            } else {
                crediCardInputField.showSpecialState();
            }
        }
    }

    /**
     * A cardLogo of 0 means no regex matched and shows the generic card icon; any other value is
     * used directly as a drawable resource id. Also records isValidated as the current card
     * validity.
     */
    private void handleSavedButtonState(int cardLogo, Boolean isValidated) {
        if (!isPublicFlow && creditCardlist != null && !creditCardlist.isEmpty()) {
            crediCardInputField.getMultiStatesWidget().setVisibility(View.VISIBLE);
        } else {
            crediCardInputField.getMultiStatesWidget().setVisibility(View.GONE);
        }
        if (cardLogo == 0) {
            crediCardInputField.getIvRightBottomImg().setImageDrawable(getResources().getDrawable(R.drawable.ic_generic_crdt_card));
        } else {
            crediCardInputField.getIvRightBottomImg().setImageDrawable(getResources().getDrawable(cardLogo));
        }
        isCardValid = isValidated;
    }

    /**
     * Resolves widgets by tag in dynamicFormLayout and by id in contentView, so it must run after
     * both exist; onActivityCreated calls it before initMandatoryWidgets and setupListeners. Each
     * cast assumes the tag or id resolves to a BaseWidgetView wrapping that widget type.
     */
    private void initialize() {
        isSavedCard = false;

        btnLoadFunds = (ButtonWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag("12")).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag("13")).getWidgetView();

        manageSavedCardTxt = (LabelWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(MANAGE_SAVED_CARDS_TXT_TAG)).getWidgetView();
        titleLabel = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.titleLabel)).getWidgetView();
        info1 = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.info1)).getWidgetView();
        creditDisclamier = (InfoWgt) ((BaseWidgetView) contentView.findViewById(R.id.creditDisclamier)).getWidgetView();
        info2 = contentView.findViewById(R.id.info2);

        savedCardsImg = (ImageWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(MANAGE_SAVED_CARDS_IMG_TAG)).getWidgetView();

        crediCardInputField = (DefaultInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(CREDIT_CARD_NUMBER_INPUT_FIELD)).getWidgetView();
        businessNameOnCard = (DefaultInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(BUSINESS_NAME_ON_CARD_INPUT_FIELD)).getWidgetView();
        cvvInputField = (DefaultInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(CVV_NUMBER_INPUT_FIELD)).getWidgetView();

        expiryDateSelector = (SelectorInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag(EXPIRY_INPUT_SELECTOR)).getWidgetView();

        btnClickHere = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnClickHere)).getWidgetView();
        saveCardToggle = (BaseWidgetView) dynamicFormLayout.findViewWithTag(SAVED_CARD_TOGGLE);
        toggleTxt = (BaseWidgetView) dynamicFormLayout.findViewWithTag(SAVED_THIS_CARD_LBL);

        ((ToggleBtnWgt) saveCardToggle.getWidgetView()).setStateChangeListener(this);
        crediCardInputField.setRightBottomImage();
        // A neutral-state tap on the number field opens the saved-card selector through
        // mBtnSavedCardsMultiStateListener.
        crediCardInputField.setMultiStateWidgetClickListener(mBtnSavedCardsMultiStateListener);
        crediCardInputField.showNeutralState();
        crediCardInputField.getEdInputField().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit clears the error and shows the selector widget first; the branches
                // below may hide it again.
                crediCardInputField.hideError();
                crediCardInputField.getMultiStatesWidget().setVisibility(View.VISIBLE);

                // First branch: a saved card is filling the field, the field is empty, or it is
                // locked, so the generic icon returns and the selector widget stays hidden when no
                // saved cards apply. Second branch: at exactly four characters the type is
                // detected and card formatting is applied. All other lengths run the regex check;
                // for example, typing four digits checks lengths 1 to 3 by regex, formats at 4,
                // and checks by regex again from 5 on.
                if (isSaveCardSelected || crediCardInputField.getText().length() <= 0 || !crediCardInputField.getEdInputField().isFocusable()) {

                    if (isPublicFlow || creditCardlist == null || creditCardlist.isEmpty()) {
                        crediCardInputField.getMultiStatesWidget().setVisibility(View.GONE);
                    }
                    crediCardInputField.getIvRightBottomImg().setImageDrawable(getResources().getDrawable(R.drawable.ic_generic_crdt_card));
                } else if (crediCardInputField.getText().length() == TYPE_CHECK_LIMIT) {

                    if ("AMEX".equalsIgnoreCase(CardNumberUtil.findCardType(crediCardInputField.getText()).name())) {
                        moduleContainerCallback.addWidgetSharedData("card_type", "A");
                    } else {
                        moduleContainerCallback.addWidgetSharedData("card_type", "X");
                    }

                    crediCardInputField.setParentFragment(baseFragment);
                    crediCardInputField.setCardFormat();

                } else {
                    validateAgainstRegex();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The image and the label next to it open the same handler, so only one of them is exposed
        // to accessibility services.
        savedCardsImg.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * Reads the comma-separated utility button ids from the security-code widget and does nothing
     * if none are configured. Example: ids "x,y" show only "y", unclickable, for a saved card, and
     * both "x" and "y", clickable, for manual entry.
     */
    private void manageCVVUtilityBtns(boolean showOneBtn) {
        if (cvvInputField.isPropertyConfigured(PropertyId.UTILITY_BTN_IDS.getPropertyId())) {
            String btnIDs = cvvInputField.getPropertyValue(PropertyId.UTILITY_BTN_IDS.getPropertyId());
            // Copied into a LinkedList because the list from Arrays.asList is fixed-size and
            // remove(0) would throw UnsupportedOperationException.
            List<String> utilityBtnList = new LinkedList<String>(Arrays.asList(btnIDs.split(",")));
            if (showOneBtn && utilityBtnList.size() > 1) {
                utilityBtnList.remove(0);
            }
            cvvInputField.setSocialButton(utilityBtnList);
            toggleClickEvent(cvvInputField.getUtilityBtnLyt(),!showOneBtn);
        }
    }

    /**
     * Missing parameter values become empty strings, the toggle becomes "Y" or "N", and cardType
     * is sent as last set by validateAgainstRegex, which can be null.
     */
    private void manageInputFieldsValues(Map<String, String> parameterValues) {

        String cardSavedType = selectedCreditCard == null ? "0" : selectedCreditCard.getCreditCardSaveType();

        moduleContainerCallback.addWidgetSharedData(CC_CARD_SAVED_TYPE, cardSavedType);
        moduleContainerCallback.addWidgetSharedData(CREDIT_CARD_NUMBER, parameterValues.get(CREDIT_CARD_NUMBER) != null ? parameterValues.get(CREDIT_CARD_NUMBER) : "");
        moduleContainerCallback.addWidgetSharedData(CC_EXPIRY_DATE, parameterValues.get(CC_EXPIRY_DATE) != null ? parameterValues.get(CC_EXPIRY_DATE) : "");
        moduleContainerCallback.addWidgetSharedData(CC_SECURITY_CODE, parameterValues.get(CC_SECURITY_CODE) != null ? parameterValues.get(CC_SECURITY_CODE) : "");
        moduleContainerCallback.addWidgetSharedData(CC_NICK_NAME, parameterValues.get(CC_NICK_NAME) != null ? parameterValues.get(CC_NICK_NAME) : "");
        moduleContainerCallback.addWidgetSharedData(CC_SAVE_CARD_CHECK, isSavedCard ? "Y" : "N");
        moduleContainerCallback.addWidgetSharedData(CC_CARD_TYPE, cardType);
    }

    /**
     * For type "1", security code and expiry dividers stay visible whatever visibility is passed;
     * number and name always follow it.
     */
    private void manageProgressVisibility(int visibility, String savedCardType) {
        crediCardInputField.getDividerView().setVisibility(visibility);
        businessNameOnCard.getDividerView().setVisibility(visibility);
        if (ENTER_SC_AND_EXPIRY.equalsIgnoreCase(savedCardType)) {
            cvvInputField.getDividerView().setVisibility(View.VISIBLE);
            expiryDateSelector.getDividerView().setVisibility(View.VISIBLE);
        } else {
            cvvInputField.getDividerView().setVisibility(visibility);
            expiryDateSelector.getDividerView().setVisibility(visibility);
        }
    }

    /**
     * Hides the save toggle and its label when the store option is "0" or the saved-card count has
     * reached the configured maximum; for example, a maximum of "3" with three saved cards hides
     * it. A null config leaves both visible.
     */
    private void manageSavedCardToggle() {
        if (loadFundsConfig != null && "0".equalsIgnoreCase(loadFundsConfig.getCreditCardStoreOption())){
            saveCardToggle.setVisibility(View.GONE);
            toggleTxt.setVisibility(View.GONE);
        } else if (loadFundsConfig != null && creditCardlist != null && creditCardlist.size() >= Integer.parseInt(loadFundsConfig.getSaveMaxCreditCardCount())) {
            saveCardToggle.setVisibility(View.GONE);
            toggleTxt.setVisibility(View.GONE);
        } else {
            saveCardToggle.setVisibility(View.VISIBLE);
            toggleTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the manage-cards module on top with the debit flag, the load-funds config and the
     * current card, and sets the cards filter to "0". When this screen resumes, onResume picks up
     * any updated list left in SessionCacheManager.
     */
    private void openManageCards() {
        ModuleContainer manageCrDrCards = Methods.createModuleContainer("m_ManageCrDrCards", currentCard);
        manageCrDrCards.addWidgetSharedData("isDebitFlagSet", debitCardFlag);
        manageCrDrCards.addSharedDataObj("loadFundsData", loadFundsConfig);
        manageCrDrCards.addSharedDataObj("currentCard", currentCard);
        DashboardMenuItem menuItem = manageCrDrCards.getDashboardMenuItem();
        menuItem.setCardsFilterAllowed("0");
        manageCrDrCards.setDashboardMenuItem(menuItem);
        addFragmentOnTop(manageCrDrCards);
    }

    /**
     * loadFundsConfig must be non-null, as both callers ensure. Each saved card with card info
     * becomes a pair of index and masked number; cards without info are skipped. With a null or
     * empty list the cached data set is left as it was, which is why onResume empties it before
     * calling in.
     */
    private void selectorDataRendering() {
        creditCardlist = loadFundsConfig.getCreditCardsList();
        List<KeyValuePair> dataList = new ArrayList<>();

        if (creditCardlist != null && !creditCardlist.isEmpty()) {
            for (CreditCardDao cardDao : creditCardlist) {
                KeyValuePair keyValuePair = new KeyValuePair();
                if (cardDao.getCreditCardInfo() != null) {
                    keyValuePair.setValue(cardDao.getCreditCardInfo().getMaskedCreditCardNo());
                    keyValuePair.setKey(cardDao.getCreditCardIndex());
                    dataList.add(keyValuePair);
                }
            }
            CacheManager.getInstance().addSelectorDataSets("cardsList", dataList);
        }
    }

    /**
     * Picks the logo from the first character of the masked number. When that prefix is recognised
     * and the debit flag is "Y", the debit logo replaces the type's logo for any type, unlike
     * validateAgainstRegex, which does this only for type "V".
     */
    private void setSavedCardLogo(String cardNumberEt) {
        if (BaseMethods.isNullOrEmptyString(cardNumberEt)) {
            return;
        }

        String cardNumPrefix = String.valueOf(cardNumberEt.charAt(0));
        int cardLogo = CardTypeUpdated.getEnum(cardNumPrefix);
        int imgLogoRes;
        if (cardLogo == 0) {
            imgLogoRes = R.drawable.ic_generic_crdt_card;
        } else if (loadFundsConfig != null && "Y".equalsIgnoreCase(loadFundsConfig.getChShwDbtCrdPaymDiscl())) {
            imgLogoRes = R.drawable.ic_visa_debit;
        } else {
            imgLogoRes = cardLogo;
        }
        crediCardInputField.getIvRightBottomImg().setImageDrawable(getResources().getDrawable(imgLogoRes));

    }

    private void setupListeners() {
        // The load button goes through handleNextScreen; cancel goes back without clearing a
        // saved-card selection, unlike onLeftButtonClicked.
        btnLoadFunds.setTouchListener(new IWidgetTouchListener() {

            @Override
            public void onClick(View view) {
                handleNextScreen();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackNavigation();
            }
        });

        manageSavedCardTxt.setOnClickListener(view -> handleManageCardClick());
        savedCardsImg.setOnClickListener(view -> handleManageCardClick());

        btnClickHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the info dialog blurred; activity must be a BaseActivity for the cast to
                // succeed.
                GenericInfoDialog dialog = new GenericInfoDialog(activity, VISA_DIALOG_VC, LoadFndsCCardInput.this);
                ((BaseActivity) activity).showBlurredDialog(dialog);
            }
        });
    }

    /**
     * Changes only the direct children of the layout, not deeper descendants.
     */
    private void toggleClickEvent(LinearLayout rllayout, boolean isClickable){
        for (int i = 0; i < rllayout.getChildCount(); i++) {
            View child = rllayout.getChildAt(i);
            child.setClickable(isClickable);
        }
    }
    /**
     * Strips spaces, then uses the first digit to pick a list of candidate regexes from the config
     * map keyed by starting digit. The first match sets its logo, marks the card valid, stores its
     * type and returns. Each failing regex before it resets to the generic icon and invalid, and a
     * missing list does the same. A null or empty map only clears isCardValid and leaves the logo
     * as it was.
     */
    private void validateAgainstRegex() {
        if (loadFundsConfig == null) {
            return;
        }
        String typedCardNumber = crediCardInputField.getText().replace(" ", "");
        // The TextWatcher calls this only for non-empty text, so the first character is normally
        // present.
        String prefix = typedCardNumber.substring(0, 1);

        String flagValue = loadFundsConfig.getChShwDbtCrdPaymDiscl();
        Map<String, List<CardVerificationDao>> cardRegExList;
        cardRegExList = loadFundsConfig.getDynamicCreditCardStrtNoRegexListMap();
        crediCardInputField.showSpecialState();
        if (cardRegExList != null && !cardRegExList.isEmpty()) {
            List<CardVerificationDao> cardTypesList;
            // Example: a number starting with "5" is checked only against the list stored under
            // key "5"; if the first regex fails and the second matches, the second one's logo and
            // type win.
            cardTypesList = cardRegExList.get(prefix);
            if (cardTypesList != null && !cardTypesList.isEmpty()) {
                for (CardVerificationDao verificationDao : cardTypesList) {
                    if (InputWidgetValidator.isValidRegex(verificationDao.getCreditCardNoRegex(), typedCardNumber)) {
                        int cardTypeRes = CardTypeWithLogo.getEnum(verificationDao.getCreditCardType());
                        // The debit logo replaces the matched type's logo only for type "V" when
                        // the debit flag is "Y".
                        if ("V".equalsIgnoreCase(verificationDao.getCreditCardType()) && !BaseMethods.isNullOrEmptyString(flagValue) && "Y".equalsIgnoreCase(flagValue)) {
                            cardTypeRes = R.drawable.ic_visa_debit;
                        }
                        // Debug logging only; these lines do not change any state.
                        BaseMethods.debugLogE("AMEX_CARD", verificationDao.getCreditCardType());
                        if ("AMEX".equalsIgnoreCase(verificationDao.getCreditCardType())) {
                            BaseMethods.debugLogE("AMEX_CARD", "found");

                        }
                        handleSavedButtonState(cardTypeRes, true);

                        cardType = verificationDao.getCreditCardType();

                        return;
                    } else {
                        handleSavedButtonState(0, false);
                    }
                }
            } else {
                handleSavedButtonState(0, false);
            }
        } else {
            isCardValid = false;
        }
    }

    @Override
    public void clearInputData() {
        // Does nothing until initialize has resolved every widget; after that it switches off the
        // save toggle and clears the four input fields.
        if (saveCardToggle != null && saveCardToggle.getWidgetView() != null && crediCardInputField != null && businessNameOnCard != null && expiryDateSelector != null && cvvInputField != null) {
            ((ToggleBtnWgt) saveCardToggle.getWidgetView()).setState(false);
            crediCardInputField.setText("");
            businessNameOnCard.setText("");
            expiryDateSelector.setText("");
            cvvInputField.setText("");
        }
    }

    @Override
    protected String getVCID() {
        return vc_id;
    }

    /**
     * Drops any saved-card selection first, so the form is back in manual entry when the manage
     * screen opens.
     */
    void handleManageCardClick() {
        if (isSaveCardSelected) {
            handleCreditCardInput(null);
        }
        crediCardInputField.hideError();
        openManageCards();
    }

    /**
     * Override methods
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order matters: widgets must be resolved before mandatory-widget setup and listener
        // registration use them.
        super.onActivityCreated(savedInstanceState);
        setManualDataFL(R.id.ccardSelectionContainer);
        initialize();
        initMandatoryWidgets();
        setupListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is also the value getVCID returns.
        vc_id = LoadFndsCCardInput.class.getSimpleName();
        baseFragment = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;

    }

    @Override
    public void onDataSelected(KeyValuePair keyValuePair) {
        handleCreditCardInput(keyValuePair);
    }

    /**
     * Reacts only to the number field's tag: when it is empty, it shows the neutral state with the
     * selector if saved cards apply, otherwise hides the selector; when it has text, it shows the
     * special state.
     */
    @Override
    public void onErrorTriggered(String wgtTag) {
        if (CREDIT_CARD_NUMBER_INPUT_FIELD.equalsIgnoreCase(wgtTag)) {
            if (BaseMethods.isNullOrEmptyString(crediCardInputField.getText())) {
                if (!isPublicFlow && creditCardlist != null && !creditCardlist.isEmpty()) {
                    crediCardInputField.showNeutralState();
                    crediCardInputField.getMultiStatesWidget().setVisibility(View.VISIBLE);
                } else {
                    crediCardInputField.getMultiStatesWidget().setVisibility(View.GONE);
                }
            } else {
                crediCardInputField.showSpecialState();
            }
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Resets the form to manual entry before navigating back, and always returns true.
        handleCreditCardInput(null);
        handleBackNavigation();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field is null until initialize runs, so the error is hidden only once widgets exist.
        if (crediCardInputField != null) {
            crediCardInputField.hideError();
        }

        // Refreshes only when SessionCacheManager holds an updated list; resetting it to null
        // makes each update apply once. Without an update the method returns here.
        List<CreditCardDao> cardList = SessionCacheManager.getInstance().getUpdatedCreditCards();
        if (cardList != null) {
            creditCardlist = cardList;
            if (loadFundsConfig != null) {
                loadFundsConfig.setCreditCardsList(cardList);
            }
            SessionCacheManager.getInstance().setUpdatedCreditCards(null);

        } else {
            return;
        }
        PurseLoadFundsResponse loadFundsResponse;
        loadFundsResponse = (PurseLoadFundsResponse) moduleContainerCallback.getSharedObjData("loadFundsData");
        if (loadFundsResponse != null) {
            // Keeps the shared loadFundsData in step with the new list so later reads of the
            // container see it.
            loadFundsResponse.setCreditCardsList(creditCardlist);
            moduleContainerCallback.addSharedDataObj("loadFundsData", loadFundsResponse);
        }
        // Emptying the cached data set first matters when the new list is empty, because
        // selectorDataRendering writes the cache only for a non-empty list.
        CacheManager.getInstance().addSelectorDataSets("cardsList", new ArrayList<>());

        handleCreditCardListWithFlag();
        manageSavedCardToggle();
    }

    @Override
    public void onSwitchStateChanged(boolean isSwitchOn) {
        isSavedCard = isSwitchOn;
    }

    @Override
    public void onUtilityButtonClicked(String buttonId) {
    }

    @Override
    public void setMenuVisibility(boolean menuVisibleToUser) {
        super.setMenuVisibility(menuVisibleToUser);
        // Each time the screen becomes visible it reloads the public-flow state, current card and
        // config, re-runs the list, toggle and disclaimer handling, and refills the name field
        // with the current card's full name. When hidden, it only hides the number-field error.
        if (menuVisibleToUser) {
            util = LoadFundsUtil.getInstance();
            isPublicFlow = util.isPublicFlow(moduleContainerCallback);

            moduleContainerCallback.updateParentNavigation(getContext(), vc_id);
            currentCard = (CardDao) moduleContainerCallback.getSharedObjData("currentCard");
            loadFundsConfig = (PurseLoadFundsResponse) moduleContainerCallback.getSharedObjData("loadFundsData");
            handleCreditCardListWithFlag();
            manageSavedCardToggle();
            handleDisclaimerView();
            businessNameOnCard.setText(currentCard == null ? "" : currentCard.getFullName());
            // The name field is disabled when the config marks it not editable ("N").
            if (loadFundsConfig != null && "N".equalsIgnoreCase(loadFundsConfig.getEditableNameOnCard())) {
                businessNameOnCard.getEdInputField().setEnabled(false);
            }
        } else {
            if (crediCardInputField != null && crediCardInputField.getMultiStatesWidget() != null) {
                crediCardInputField.hideError();
            }
        }
    }

    @Override
    protected int getViewResId() {
        return R.layout.load_funds_single_currency_ccard_selection;
    }

    /**
     * Click listener callbacks
     */
    private final MultiStateWidgetClickListener mBtnSavedCardsMultiStateListener = new MultiStateWidgetClickListener() {
        @Override
        public void onNeutralStateClick() {
            SelectorFragment selectorFragment = new SelectorFragment(CARD_SELECTOR_VC);
            selectorFragment.setCallback(LoadFndsCCardInput.this);
            selectorFragment.setBlurredListener(LoadFndsCCardInput.this);
            selectorFragment.setWidgetSelector(crediCardInputField);
            LoadFndsCCardInput.this.showBottomDialogWithBlurredBackground(LoadFndsCCardInput.this.getChildFragmentManager(), selectorFragment);
        }

        @Override
        public void onToggleState(boolean isToggleOn) {
        }
    };
}
