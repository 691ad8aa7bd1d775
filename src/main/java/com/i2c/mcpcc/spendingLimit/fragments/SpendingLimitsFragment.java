/*
 * Shows and edits a card's credit limit, cash advance limit and over-limit opt-in. When a card is
 * selected, onCardSelected looks up its parent card, closes any open editor and fetches a config
 * that decides which of the three sections appear; a visible over-limit section then loads its own
 * state with a second call. Tapping a limit opens an inline editor pre-filled from the card's
 * statement, and saving checks the amount against a maximum held in creditLimit or
 * cashAdvanceLimit before sending the update. A successful update refreshes the card list, and
 * onRefreshSuccess then re-reads the card and redraws that limit's label. Every service call shows
 * a progress dialog that both its error and success callbacks hide.
 */
package com.i2c.mcpcc.spendingLimit.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.response.RefreshCardListResponse;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.spendingLimit.dialogs.SpendingLimitExceedDialog;
import com.i2c.mcpcc.spendingLimit.dialogs.SpendingLimitInfoDialog;
import com.i2c.mcpcc.spendingLimit.dialogs.SpendingLimitsSuccessDialog;
import com.i2c.mcpcc.spendingLimit.response.FetchCreditOverLimitResponse;
import com.i2c.mcpcc.spendingLimit.response.SpendingLimitsConfig;
import com.i2c.mcpcc.spendingLimit.response.UpdateSpendingLimits;
import com.i2c.mcpcc.spendinglimit.SpendingLimitApi;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.utils.MessagePlaceholders;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.listener.SwitchStateChangeListener;
import com.i2c.mobile.base.log.Logger;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.NRFWidget;
import com.i2c.mobile.base.widget.NumberInputWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class SpendingLimitsFragment extends MCPBaseFragment {

    private LabelWidget creditLimitAmountLabel, cashAdvanceLimitAmountLabel, overlimitAmountLabel, olDisplayMsg, olDescText, clEditAmountLabel, calEditAmountLabel;
    private ButtonWidget clEditViewInfoBtn, calEditViewInfoBtn, clBtnCancel, clBtnSave, calBtnCancel, calBtnSave, adminBtn;
    private ToggleBtnWgt olToggleBtnWgt;
    /**
     * Upper bounds for a new credit or cash advance limit, read by prepareRequest and
     * invalidAmountError. They are updated only in the CREDIT_LIMIT and CASH_ADVANCE_LIMIT cases
     * of getAmountLimit, and only when a positive limit is found; otherwise they keep their
     * previous text, starting at "0.0".
     */
    private String creditLimit = "0.0";
    private String cashAdvanceLimit = "0.0";
    /**
     * CREDIT_LIMIT and CASH_ADVANCE_LIMIT select the maximum lookups in getAmountLimit and also
     * name the limit kind in requests and in updatedType. CH_CREDIT_LIMIT and
     * CH_CASH_ADVANCE_LIMIT select the current-value lookups used for the summary labels and the
     * editor inputs.
     */
    private static final String CREDIT_LIMIT = "CL", CASH_ADVANCE_LIMIT = "CAL", CH_CREDIT_LIMIT = "CH_CL", CH_CASH_ADVANCE_LIMIT = "CH_CAL";
    /**
     * Margins are comma-separated values in four parts; getUpdatedMargins replaces only the fourth
     * part of an existing margin with the bottom value.
     */
    private static final String CL_CONTAINER_BOTTOM_MARGIN = "80", CAL_CONTAINER_MARGIN = "20,0,20,20";
    private LinearLayout spendingLmtsbg, clEditView, calEditView;
    private ScrollView scrollView;
    private ContainerWidget clMainContainer, calMainContainer, clInnerContainer, calInnerContainer, olContainer;
    private NumberInputWidget clEditAmount, calEditAmount;
    private NRFWidget nrfWidget;
    /**
     * Overwritten with the selected card's reference number at the start of each service call.
     */
    private String cardRefNo;
    /**
     * parentCard comes from Methods.findParentCard in onCardSelected. When it is non-null, the
     * statement's plain limit fields are read instead of the Ch-prefixed ones, and the parent's
     * positive limits replace the card's own as the maximum.
     */
    private CardDao selectedCard, parentCard;
    /**
     * Set to the limit kind after a successful update, then read and cleared by onRefreshSuccess.
     * It stays empty otherwise, so onRefreshSuccess does nothing for other refreshes.
     */
    private String updatedType = "";
    /**
     * Holds "Y" or "N", set from the over-limit fetch or from the toggle; updateOverLimitV2 sends
     * nothing while it is empty.
     */
    private String creditOverLimitOptIn;
    /**
     * Request parameter keys; updateSpendingLimitService puts exactly one of them, matching the
     * limit kind being saved.
     */
    private static final String PARAM_CH_CL = "spendingLimitReqObj.chCreditLimit";
    private static final String PARAM_CH_CAL = "spendingLimitReqObj.chCashAdvLimit";
    private static final String VC_ID = "SpendingLimits";
    /**
     * View controller id passed to showDialogVC when the corner image of the over-limit container
     * is tapped.
     */
    private static final String CREDIT_OVER_LIMIT_DIALOG_VC = "CreditOverlimitDialog";
    /**
     * Taken from the over-limit fetch. When it is "Y", the toggle is disabled and faded and
     * adminBtn is shown; any other non-empty value enables the toggle and shows the description
     * text instead.
     */
    private String updateCreditOverLimitAllowed;
    /**
     * Inflates the spending limits layout and keeps it as the content view.
     *
     * @param inflater           The LayoutInflater object used to inflate the layout.
     * @param container          The parent view the layout params are generated from.
     * @param savedInstanceState The previously saved state, if any.
     * @return The inflated content view.
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false, because the returned view is attached by
        // the fragment host; container is used only for layout params.
        contentView = inflater.inflate(R.layout.fragment_spending_limits, container, false);
        return contentView;
    }

    /**
     * Binds the views and renders the current card, if one is cached.
     *
     * @param savedInstanceState The previously saved state, if any.
     */

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        // Only the card view is drawn here. Limits are fetched only by onCardSelected, so nothing
        // loads until a card reaches onCardLoad or onCardSelected.
        if (SessionCacheManager.getInstance() != null && SessionCacheManager.getInstance().getCurrentCard() != null) {
            selectedCard = SessionCacheManager.getInstance().getCurrentCard();
            CardVCUtil.renderCardFromDaoWithView(selectedCard, spendingLmtsbg, R.layout.vc_widget_card_picker, this,
                    "CardPickerView", scrollView);
        }
    }

    /**
     * Sets the vc_id of this view controller.
     *
     * @param savedInstanceState The previously saved state, if any.
     */

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate, so any use of it during the base setup already
        // sees this screen's id.
        this.vc_id = VC_ID;
        super.onCreate(savedInstanceState);
    }

    public void initialize() {
        // Every field used by clickListener, the callbacks and the label helpers is bound here, so
        // initialize must run before any of them.
        spendingLmtsbg = contentView.findViewById(R.id.SpendingLmtsbg);
        scrollView = contentView.findViewById(R.id.scView);

        // Each layout entry is a BaseWidgetView wrapper; getWidgetView returns the concrete
        // widget, which is cast to its known type.
        clMainContainer = ((ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.creditLimitContainer)).getWidgetView());
        calMainContainer = ((ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.cashAdvanceLimitContainer)).getWidgetView());
        clInnerContainer = ((ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.creditLimitInnerContainer)).getWidgetView());
        calInnerContainer = ((ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.cashAdvanceLimitInnerContainer)).getWidgetView());
        olContainer = ((ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.olContainerWgt)).getWidgetView());
        // The corner image on the over-limit container is the tap target that opens the over-limit
        // dialog through uprRightImgClickListener.
        olContainer.setCornerImageVisibility(true);
        olContainer.setUprRightImgTouchListener(uprRightImgClickListener);
        creditLimitAmountLabel = ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.creditLimitAmountLabel)).getWidgetView());
        cashAdvanceLimitAmountLabel = ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.cashAdvanceLimitAmountLabel)).getWidgetView());
        overlimitAmountLabel = ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.overLimitAmountLabel)).getWidgetView());
        olDisplayMsg = ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblOlDisplayMsg)).getWidgetView());
        olDescText = ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblOlDescText)).getWidgetView());
        clEditViewInfoBtn = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.clEditViewInfoBtn)).getWidgetView());
        calEditViewInfoBtn = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.calEditViewInfoBtn)).getWidgetView());

        clEditAmountLabel = ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.clEditAmountLabel)).getWidgetView());
        calEditAmountLabel = ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.calEditAmountLabel)).getWidgetView());
        clEditAmount = ((NumberInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.clEditAmount)).getWidgetView());
        calEditAmount = ((NumberInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.calEditAmount)).getWidgetView());

        clEditView = contentView.findViewById(R.id.clEditView);
        calEditView = contentView.findViewById(R.id.calEditView);
        clBtnSave = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.clBtnSave)).getWidgetView());
        calBtnSave = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.calBtnSave)).getWidgetView());
        clBtnCancel = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.clBtnCancel)).getWidgetView());
        calBtnCancel = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.calBtnCancel)).getWidgetView());
        nrfWidget = ((NRFWidget) ((BaseWidgetView) contentView.findViewById(R.id.nrfView)).getWidgetView());
        olToggleBtnWgt = ((ToggleBtnWgt) ((BaseWidgetView) contentView.findViewById(R.id.olToggle)).getWidgetView());
        // The same listener instance is detached and reattached in fetchOverLimitV2, so it is kept
        // in a field rather than created inline.
        olToggleBtnWgt.setStateChangeListener(toggleBtnWgtListener);
        adminBtn = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.adminBtn)).getWidgetView());
        // Top and bottom padding use the height-adjusted value of "10" for this activity; left and
        // right padding are zero.
        adminBtn.setPadding(0, BaseMethods.heightAdjustment("10", activity), 0, BaseMethods.heightAdjustment("10", activity));
        controller().hideFadingEdge();
        // Listeners are attached last because their lambdas read the fields bound above.
        clickListener();
    }

    private void clickListener() {
        // Tapping the card area opens the card picker with the current card.
        spendingLmtsbg.setOnClickListener(v -> openCardPicker(selectedCard, null, "showAllCards", "")
        );

        // Opening an editor swaps the summary for the edit view. setAmountLabel with CREDIT_LIMIT
        // is the call that refreshes the creditLimit bound, so prepareRequest validates against a
        // bound loaded when this editor opens.
        clInnerContainer.setOnClickListener(v -> {
            clInnerContainer.setVisibility(View.GONE);
            clEditView.setVisibility(View.VISIBLE);
            setAmountLabel(clEditAmountLabel, CREDIT_LIMIT);
            // The input is pre-filled with the current limit, the same value shown on the summary
            // label.
            setEditAmountLabel(clEditAmount, CH_CREDIT_LIMIT);
        });

        // Same flow for the cash advance editor: opening it refreshes cashAdvanceLimit through
        // setAmountLabel with CASH_ADVANCE_LIMIT.
        calInnerContainer.setOnClickListener(v -> {
            calInnerContainer.setVisibility(View.GONE);
            calEditView.setVisibility(View.VISIBLE);
            setAmountLabel(calEditAmountLabel, CASH_ADVANCE_LIMIT);
            setEditAmountLabel(calEditAmount, CH_CASH_ADVANCE_LIMIT);
        });

        // The info buttons open the same dialog, with the limit name placeholder filled
        // differently for each kind.
        clEditViewInfoBtn.setTouchListener(v -> openInfoDialog(CREDIT_LIMIT));
        calEditViewInfoBtn.setTouchListener(v -> openInfoDialog(CASH_ADVANCE_LIMIT));

        clBtnSave.setTouchListener(v -> {
            // A null limit from the statement, or an empty entry, is passed straight to
            // prepareRequest, so parseDouble never sees "null" or empty text.
            Double value = (parentCard == null ? selectedCard.getCreditCardStatementVo().getChCreditLimit() :
                    selectedCard.getCreditCardStatementVo().getCreditLimit());
            // A save is skipped only when the entry equals the stored limit. For example, stored
            // 300.0 with input "300" parses to equal values, so no request is sent and the editor
            // stays open; input "250" goes on to prepareRequest.
            if (value == null || BaseMethods.isNullOrEmptyString(clEditAmount.getInputText())
                    || Double.parseDouble(String.valueOf(value)) != Double.parseDouble(clEditAmount.getInputText())) {
                prepareRequest(clEditAmount, CREDIT_LIMIT);
            }
        });

        // Mirrors the credit limit save. The stored cash advance value falls back to 0.0 when its
        // text form is empty, and it is then compared numerically with the entry.
        calBtnSave.setTouchListener(v -> {
            Double defaultLimit = 0.0;
            Double calChLimit = !BaseMethods.isNullOrEmptyString(String.valueOf(selectedCard.getCreditCardStatementVo().getChCashAdvLimit()))
                    ? selectedCard.getCreditCardStatementVo().getChCashAdvLimit() : defaultLimit;
            Double calCashAdvanceLimit = !BaseMethods.isNullOrEmptyString(String.valueOf(selectedCard.getCreditCardStatementVo().getCashAdvanceLimit()))
                    ? selectedCard.getCreditCardStatementVo().getCashAdvanceLimit() : defaultLimit;
            // As in getAmountLimit, a card with a parent compares against the plain cash advance
            // limit; otherwise it uses the Ch-prefixed one.
            Double value = (parentCard == null ? calChLimit : calCashAdvanceLimit);
            if (value == null || BaseMethods.isNullOrEmptyString(calEditAmount.getInputText())
                    || Double.parseDouble(String.valueOf(value)) != Double.parseDouble(calEditAmount.getInputText())) {
                prepareRequest(calEditAmount, CASH_ADVANCE_LIMIT);
            }
        });

        // Cancel only restores the summary view. The typed amount is not sent, and it is
        // overwritten the next time the editor opens.
        clBtnCancel.setTouchListener(v -> {
            clInnerContainer.setVisibility(View.VISIBLE);
            clEditView.setVisibility(View.GONE);
        });

        calBtnCancel.setTouchListener(v -> {
            calInnerContainer.setVisibility(View.VISIBLE);
            calEditView.setVisibility(View.GONE);
        });
    }

    /**
     * Opens the over-limit dialog view controller, passing a dismiss callback bound to this
     * fragment.
     */
    private final View.OnClickListener uprRightImgClickListener = v -> moduleContainerCallback.showDialogVC(CREDIT_OVER_LIMIT_DIALOG_VC, new DismissDialogCallback(this));

    /**
     * Runs only for user changes to the switch, because fetchOverLimitV2 detaches this listener
     * while it sets the state from the server.
     */
    private final SwitchStateChangeListener toggleBtnWgtListener = new SwitchStateChangeListener() {
        @Override
        public void onSwitchStateChanged(boolean isChecked) {
            // Both branches send the update; they differ only in how faded the amount label is.
            // The request sends the opt-in value matching the new switch state.
            creditOverLimitOptIn = isChecked ? "Y" : "N";
            if (isChecked) {
                updateOverLimitV2();
                overlimitAmountLabel.setAlpha(1.0f);
            } else {
                updateOverLimitV2();
                overlimitAmountLabel.setAlpha(0.5f);
            }
        }
    };

    /**
     * Used only after an over-limit update succeeds; limit updates build the same dialog in
     * onRefreshSuccess.
     */
    private void showSuccessDialog() {
        showDialogWithBlurredBackground(new SpendingLimitsSuccessDialog(activity, SpendingLimitsFragment.this));
    }

    /**
     * Fills the editor with the current value in the card's currency code, with a null first
     * argument; nothing is written when there is no selected card.
     */
    private void setEditAmountLabel(NumberInputWidget numberInputWidget, String limitType) {
        if (selectedCard != null && !BaseMethods.isNullOrEmptyString(limitType)) {
            String amountLimit = getAmountLimit(limitType);
            numberInputWidget.setAmountWithCurrencySign(null, selectedCard.getCurrencyCode(), amountLimit);
        }
    }

    /**
     * Writes the amount that getAmountLimit returns for limitType. For the CREDIT_LIMIT and
     * CASH_ADVANCE_LIMIT types, this also updates the stored maximum as a side effect.
     */
    private void setAmountLabel(LabelWidget labelWidget, String limitType) {
        if (selectedCard != null && !BaseMethods.isNullOrEmptyString(limitType)) {
            String amountLimit = getAmountLimit(limitType);
            labelWidget.setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(), amountLimit);
        }
    }


    /**
     * Called on every card change so an editor left open for the previous card does not stay
     * visible with its values.
     */
    private void resetView() {
        clInnerContainer.setVisibility(View.VISIBLE);
        clEditView.setVisibility(View.GONE);
        calInnerContainer.setVisibility(View.VISIBLE);
        calEditView.setVisibility(View.GONE);
    }

    /**
     * Returns the limit to show for the given type. The CL and CAL types also remember
     * the maximum allowed credit and cash advance limits, taking the parent card's limit if present.
     */
    private String getAmountLimit(String limitType) {
        // Returned unchanged when there is no selected card, no statement, or no positive value
        // for the maximum types.
        String amountLimit = "0.0";
        if (selectedCard != null && selectedCard.getCreditCardStatementVo() != null) {
            // Callers reject empty limit types first; a null limitType would throw in this string
            // switch.
            switch (limitType) {
                case CH_CREDIT_LIMIT:
                    // The current value comes from the Ch-prefixed field for a card without a
                    // parent, and from the plain credit limit when a parent exists.
                    String cl = String.valueOf(parentCard == null ? selectedCard.getCreditCardStatementVo().getChCreditLimit() :
                            selectedCard.getCreditCardStatementVo().getCreditLimit());
                    // An empty current value returns "0.0" at once, leaving the stored bounds
                    // untouched.
                    if (!BaseMethods.isNullOrEmptyString(cl)) {
                        amountLimit = cl;
                    } else {
                        return amountLimit;
                    }
                    break;
                case CH_CASH_ADVANCE_LIMIT:
                    String cal = String.valueOf(parentCard == null ? selectedCard.getCreditCardStatementVo().getChCashAdvLimit() :
                            selectedCard.getCreditCardStatementVo().getCashAdvanceLimit());
                    if (!BaseMethods.isNullOrEmptyString(cal)) {
                        amountLimit = cal;
                    } else {
                        return amountLimit;
                    }
                    break;
                // The card's own positive limit is used first, and a parent's positive limit then
                // overrides it. For example, a card limit of 1000.0 with a parent limit of 5000.0
                // leaves creditLimit and the returned text at "5000.0".
                case CREDIT_LIMIT:
                    if (selectedCard.getCreditCardStatementVo().getCreditLimit() != null
                            && selectedCard.getCreditCardStatementVo().getCreditLimit() > 0.0) {
                        String selectedCreditLimit = String.valueOf(selectedCard.getCreditCardStatementVo().getCreditLimit());
                        if (!BaseMethods.isNullOrEmptyString(selectedCreditLimit)) {
                            creditLimit = selectedCreditLimit;
                        }
                        amountLimit = String.valueOf(selectedCard.getCreditCardStatementVo().getCreditLimit());
                    }
                    if (parentCard != null && parentCard.getCreditCardStatementVo().getCreditLimit() != null
                            && parentCard.getCreditCardStatementVo().getCreditLimit() > 0.0) {
                        creditLimit = String.valueOf(parentCard.getCreditCardStatementVo().getCreditLimit());
                        amountLimit = String.valueOf(parentCard.getCreditCardStatementVo().getCreditLimit());
                    }
                    break;
                // Same precedence as the credit case: the card's positive cash advance limit is
                // used, then replaced by the parent's positive one, if any.
                case CASH_ADVANCE_LIMIT:
                    if (selectedCard.getCreditCardStatementVo().getCashAdvanceLimit() != null
                            && selectedCard.getCreditCardStatementVo().getCashAdvanceLimit() > 0.0) {
                        cashAdvanceLimit = String.valueOf(selectedCard.getCreditCardStatementVo().getCashAdvanceLimit());
                        amountLimit = String.valueOf(selectedCard.getCreditCardStatementVo().getCashAdvanceLimit());
                    }
                    if (parentCard != null && parentCard.getCreditCardStatementVo().getCashAdvanceLimit() != null
                            && parentCard.getCreditCardStatementVo().getCashAdvanceLimit() > 0.0) {
                        cashAdvanceLimit = String.valueOf(parentCard.getCreditCardStatementVo().getCashAdvanceLimit());
                        amountLimit = String.valueOf(parentCard.getCreditCardStatementVo().getCashAdvanceLimit());
                    }
                    break;
                default:
                    // Unknown types only log and fall through to return "0.0".
                    Logger.d("default", "default case");
                    break;
            }
        }
        return amountLimit;
    }

    private void openInfoDialog(String limitType) {
        // The placeholder is written into the shared MessagePlaceholders map before
        // getDynamicMessages reads it. An unknown type leaves whatever value an earlier call
        // stored there.
        if (CREDIT_LIMIT.equalsIgnoreCase(limitType)) {
            MessagePlaceholders.placeholders.put("$Spending Limit$", BaseMethods.getMessages(activity, "10224"));
        } else if (CASH_ADVANCE_LIMIT.equalsIgnoreCase(limitType)) {
            MessagePlaceholders.placeholders.put("$Spending Limit$", BaseMethods.getMessages(activity, "10227"));
        }
        // Title and description are message templates whose "$Spending Limit$" token is replaced
        // from the placeholder map.
        String title = Methods.getDynamicMessages(BaseMethods.getMessages(activity, "11770"), "$Spending Limit$");
        String dec = Methods.getDynamicMessages(BaseMethods.getMessages(activity, "11771"), "$Spending Limit$");
        showDialogWithBlurredBackground(new SpendingLimitInfoDialog(activity, title, dec, this));
    }

    private void invalidAmountError(String limitType) {
        String amount = "0.0";
        String message = "";
        // The bound passed to the dialog is the stored maximum. If that maximum is empty or not
        // positive, the dialog gets an empty message and "0.0".
        if (CREDIT_LIMIT.equalsIgnoreCase(limitType) && !BaseMethods.isNullOrEmptyString(creditLimit) && Double.parseDouble(creditLimit) > 0.0) {
            amount = creditLimit;
            MessagePlaceholders.placeholders.put("$ChAvailableLimit$", BaseMethods.getMessages(activity, "10224"));
            message = Methods.getDynamicMessages(BaseMethods.getMessages(activity, "11742"), "$ChAvailableLimit$");
        } else if (CASH_ADVANCE_LIMIT.equalsIgnoreCase(limitType) && !BaseMethods.isNullOrEmptyString(cashAdvanceLimit) && Double.parseDouble(cashAdvanceLimit) > 0.0) {
            amount = cashAdvanceLimit;
            MessagePlaceholders.placeholders.put("$ChAvailableLimit$", BaseMethods.getMessages(activity, "10227"));
            message = Methods.getDynamicMessages(BaseMethods.getMessages(activity, "11742"), "$ChAvailableLimit$");
        }
        showDialogWithBlurredBackground(new SpendingLimitExceedDialog(getContext(), selectedCard, message, amount, this));
    }

    /**
     * Does nothing for an empty entry or an amount of zero or less. For example, with creditLimit
     * "500.0", input "250" sends "250.0" and input "600" opens the exceed dialog.
     */
    private void prepareRequest(NumberInputWidget editWidget, String limitType) {
        if (editWidget != null && !BaseMethods.isNullOrEmptyString(editWidget.getInputText())) {
            Double amount = Double.parseDouble(editWidget.getInputText());
            if (amount > 0) {
                if (CREDIT_LIMIT.equalsIgnoreCase(limitType)) {
                    // An empty creditLimit is treated as "0", so every positive amount then fails
                    // the check and shows the exceed dialog.
                    if (amount <= Double.parseDouble(!BaseMethods.isNullOrEmptyString(creditLimit) ? creditLimit : "0")) {
                        updateSpendingLimitService(limitType, String.valueOf(amount));
                    } else {
                        invalidAmountError(limitType);
                    }
                } else if (CASH_ADVANCE_LIMIT.equalsIgnoreCase(limitType)) {
                    // cashAdvanceLimit starts at "0.0" and is never set to empty in this code, so
                    // it is parsed directly.
                    if (amount <= Double.parseDouble(cashAdvanceLimit)) {
                        updateSpendingLimitService(limitType, String.valueOf(amount));
                    } else {
                        invalidAmountError(limitType);
                    }
                }
            }
        }
    }

    /**
     * Returns without a request when the card has no reference number; the editor then stays open.
     */
    private void updateSpendingLimitService(String limitType, String amount) {
        if (selectedCard == null || BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo())) {
            return;
        }
        cardRefNo = selectedCard.getCardReferenceNo();
        Map<String, String> params;
        // Only one entry is put, keyed by the limit kind. The amount is the String.valueOf of a
        // Double, so it always has a decimal part, for example "250.0".
        params = new ConcurrentHashMap<>();
        SpendingLimitApi spendingLimitApi = MCPAppManager.getServiceManager().getService(SpendingLimitApi.class);
        if (CREDIT_LIMIT.equalsIgnoreCase(limitType)) {
            params.put(PARAM_CH_CL, amount);
        } else if (CASH_ADVANCE_LIMIT.equalsIgnoreCase(limitType)) {
            params.put(PARAM_CH_CAL, amount);
        }
        Call<ServerResponse<UpdateSpendingLimits>> serverCall =
                spendingLimitApi.updateSpendingLimits(cardRefNo, params);
        // The progress dialog opens before enqueue, and both callbacks close it.
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<UpdateSpendingLimits>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<UpdateSpendingLimits> updateSpendingLimits) {
                hideProgressDialog();
                // A response without a payload closes the progress dialog and changes nothing
                // else, so the editor stays open.
                if (updateSpendingLimits != null && updateSpendingLimits.getResponsePayload() != null) {
                    // Refresh Card.
                    updatedType = limitType;
                    refreshCardList();
                }
            }
        });
    }

    /**
     * Called on each card selection to decide which limit sections appear.
     */
    private void fetchSpendingLimitsConfigService() {
        if (selectedCard == null || BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo())) {
            return;
        }
        cardRefNo = selectedCard.getCardReferenceNo();
        SpendingLimitApi spendingLimitApi = MCPAppManager.getServiceManager().getService(SpendingLimitApi.class);
        Call<ServerResponse<SpendingLimitsConfig>> serverCall =
                spendingLimitApi.fetchSpendingLimitsConfigs(cardRefNo);
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<SpendingLimitsConfig>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<SpendingLimitsConfig> spendingLimitsConfigServerResponse) {
                hideProgressDialog();
                // A missing payload shows the no-record widget and hides both limit containers.
                if (spendingLimitsConfigServerResponse == null || spendingLimitsConfigServerResponse.getResponsePayload() == null) {
                    nrfWidget.setVisibility(View.VISIBLE);
                    clMainContainer.setVisibility(View.GONE);
                    calMainContainer.setVisibility(View.GONE);
                } else {
                    SpendingLimitsConfig config = spendingLimitsConfigServerResponse.getResponsePayload();
                    // The no-record view appears only when all three flags are present and all are
                    // "N". A missing flag falls to the else branch, where its section is hidden
                    // because it is not "Y".
                    if (!BaseMethods.isNullOrEmptyString(config.getShowCreditLimit())
                            && !BaseMethods.isNullOrEmptyString(config.getShowCashAdvanceLimit())
                            && !BaseMethods.isNullOrEmptyString(config.getShowOverLimitOption())
                            && ("N".equalsIgnoreCase(config.getShowCreditLimit())
                            && "N".equalsIgnoreCase(config.getShowCashAdvanceLimit())
                            && "N".equalsIgnoreCase(config.getShowOverLimitOption()))) {
                        nrfWidget.setVisibility(View.VISIBLE);
                        clMainContainer.setVisibility(View.GONE);
                        calMainContainer.setVisibility(View.GONE);
                        olContainer.setVisibility(View.GONE);
                    } else {
                        nrfWidget.setVisibility(View.GONE);
                        if (!BaseMethods.isNullOrEmptyString(config.getShowCreditLimit())
                                && "Y".equalsIgnoreCase(config.getShowCreditLimit())) {
                            // When the credit limit shows without the cash advance limit, the
                            // credit container gets a bottom margin of 80 in place of its
                            // configured bottom margin, and only if a margin property is
                            // configured.
                            if (!BaseMethods.isNullOrEmptyString(config.getShowCashAdvanceLimit())
                                    && "N".equalsIgnoreCase(config.getShowCashAdvanceLimit())) {
                                if (clMainContainer.isPropertyConfigured(PropertyId.WIDGET_MARGIN.getPropertyId())) {
                                    String clMargins = clMainContainer.getPropertyValue(PropertyId.WIDGET_MARGIN.getPropertyId());
                                    clMargins = getUpdatedMargins(clMargins);
                                    clMainContainer.applyMargins(clMargins);
                                }
                            }
                            clMainContainer.setVisibility(View.VISIBLE);
                            // The summary shows the current value, not the maximum, so creditLimit
                            // is not refreshed here.
                            setAmountLabel(creditLimitAmountLabel, CH_CREDIT_LIMIT);
                        } else {
                            clMainContainer.setVisibility(View.GONE);
                        }
                        if (!BaseMethods.isNullOrEmptyString(config.getShowCashAdvanceLimit())
                                && "Y".equalsIgnoreCase(config.getShowCashAdvanceLimit())) {
                            calMainContainer.setVisibility(View.VISIBLE);
                            setAmountLabel(cashAdvanceLimitAmountLabel, CH_CASH_ADVANCE_LIMIT);
                        } else {
                            calMainContainer.setVisibility(View.GONE);
                        }
                        if (!BaseMethods.isNullOrEmptyString(config.getShowOverLimitOption())
                                && "Y".equalsIgnoreCase(config.getShowOverLimitOption())) {
                            // With the over-limit section visible, the cash advance container gets
                            // a fixed margin, applied even if that container is hidden.
                            calMainContainer.putPropertyValue(PropertyId.WIDGET_MARGIN.getPropertyId(), CAL_CONTAINER_MARGIN);
                            calMainContainer.applyProperties();
                            olContainer.setVisibility(View.VISIBLE);
                            // The over-limit state is loaded only when its section is shown, after
                            // the config dialog has closed.
                            fetchOverLimitV2();
                        } else {
                            olContainer.setVisibility(View.GONE);
                        }
                    }

                }
            }
        });
    }

    /**
     * Expects at least three comma-separated parts and throws ArrayIndexOutOfBoundsException with
     * fewer. For example, "10,5,10,20" becomes "10,5,10,80"; any parts after the fourth are
     * dropped.
     */
    private String getUpdatedMargins(String clMargins) {
        String[] clMarginsArray = clMargins.split(",");
        clMargins = clMarginsArray[0] + "," +
                clMarginsArray[1] + "," +
                clMarginsArray[2] + "," +
                CL_CONTAINER_BOTTOM_MARGIN;
        return clMargins;
    }

    /**
     * Loads the opt-in state, whether an update is allowed, the amount and the display message for
     * the over-limit section; each is applied only when present in the payload.
     */
    private void fetchOverLimitV2() {
        if (selectedCard == null || BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo())) {
            return;
        }
        cardRefNo = selectedCard.getCardReferenceNo();
        SpendingLimitApi spendingLimitApi = MCPAppManager.getServiceManager().getService(SpendingLimitApi.class);
        Call<ServerResponse<FetchCreditOverLimitResponse>> serverCall =
                spendingLimitApi.fetchOverLimit(cardRefNo);
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<FetchCreditOverLimitResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
            }


            @Override
            protected void onSuccess(ServerResponse<FetchCreditOverLimitResponse> creditOverLimitResponse) {
                hideProgressDialog();
                if (creditOverLimitResponse != null && creditOverLimitResponse.getResponsePayload() != null) {
                    FetchCreditOverLimitResponse value = creditOverLimitResponse.getResponsePayload();
                    // An empty opt-in value leaves creditOverLimitOptIn and the toggle as they
                    // were.
                    if (!BaseMethods.isNullOrEmptyString(value.getCreditOverLimitOptIn())) {
                        creditOverLimitOptIn = value.getCreditOverLimitOptIn();
                        if (value.getCreditOverLimitOptIn().equalsIgnoreCase("Y")) {
                            // The listener is detached while the state is set, so restoring the
                            // server value is not treated as a user change that would call
                            // updateOverLimitV2.
                            olToggleBtnWgt.setStateChangeListener(null);
                            olToggleBtnWgt.setState(true);
                            olToggleBtnWgt.setStateChangeListener(toggleBtnWgtListener);
                            overlimitAmountLabel.setAlpha(1.0f);
                        } else {
                            olToggleBtnWgt.setStateChangeListener(null);
                            olToggleBtnWgt.setState(false);
                            olToggleBtnWgt.setStateChangeListener(toggleBtnWgtListener);
                            overlimitAmountLabel.setAlpha(0.5f);
                        }
                    }
                    if (!BaseMethods.isNullOrEmptyString(value.getUpdateCreditOverLimitAllowed())) {
                        updateCreditOverLimitAllowed = value.getUpdateCreditOverLimitAllowed();
                        if (updateCreditOverLimitAllowed.equalsIgnoreCase("Y")) {
                            olToggleBtnWgt.setToggleBtnEnable(false);
                            olToggleBtnWgt.setAlpha(0.5f);
                            olDescText.setVisibility(View.GONE);
                            adminBtn.setVisibility(View.VISIBLE);
                        } else {
                            olToggleBtnWgt.setToggleBtnEnable(true);
                            olToggleBtnWgt.setAlpha(1.0f);
                            olDescText.setVisibility(View.VISIBLE);
                            adminBtn.setVisibility(View.GONE);
                        }
                    }

                    // Without an amount, the label shows a fixed message instead of a currency
                    // value.
                    if (!BaseMethods.isNullOrEmptyString(value.getCreditLimit())) {
                        overlimitAmountLabel.setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(), value.getCreditLimit());
                    } else {
                        overlimitAmountLabel.setText(BaseMethods.getMessages(activity, "13201"));
                    }
                    if (!BaseMethods.isNullOrEmptyString(value.getDisplayMessage())) {
                        olDisplayMsg.setText(value.getDisplayMessage());
                    }
                }
            }
        });
    }

    /**
     * Sends the current creditOverLimitOptIn; the switch has already changed, and the success
     * dialog is its only confirmation.
     */
    private void updateOverLimitV2() {
        if (selectedCard == null || BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo()) ||
                BaseMethods.isNullOrEmptyString(creditOverLimitOptIn)) {
            return;
        }
        cardRefNo = selectedCard.getCardReferenceNo();
        SpendingLimitApi spendingLimitApi = MCPAppManager.getServiceManager().getService(SpendingLimitApi.class);
        Call<ServerResponse> serverCall = spendingLimitApi.updateOverLimit(cardRefNo, creditOverLimitOptIn);
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse creditOverLimitResponse) {
                hideProgressDialog();
                showSuccessDialog();
            }
        });
    }

    @Override
    public void onCardLoad(CardDao cardDao) {
        // A loaded card is handled exactly like a picked one; a null card only reaches the base
        // method.
        super.onCardLoad(cardDao);
        if (cardDao != null) {
            onCardSelected(cardDao);
        }
    }

    /**
     * Called when the user makes a card selection from the card picker.
     *
     * @param cardDao CardDao object representing the selected card from card picker.
     */

    @Override
    public void onCardSelected(CardDao cardDao) {

        super.onCardSelected(cardDao);

        if (cardDao != null) {
            selectedCard = cardDao;
            // The parent is looked up before anything reads limits, because getAmountLimit and
            // both save handlers depend on whether parentCard is null.
            parentCard = Methods.findParentCard(selectedCard, "p");
            CardVCUtil.renderCardFromDaoWithView(selectedCard, spendingLmtsbg, R.layout.vc_widget_card_picker, this,
                    "CardPickerView", scrollView);
            // The editors are closed before the fetch, so the new card's sections start in summary
            // form.
            resetView();
            fetchSpendingLimitsConfigService();
        }

    }

    @Override
    public boolean onLeftButtonClicked() {
        return super.onLeftButtonClicked();
    }

    @Override
    protected void onRefreshSuccess(ServerResponse<RefreshCardListResponse> refreshCardListModelServerResponse) {
        super.onRefreshSuccess(refreshCardListModelServerResponse);
        // Only refreshes that follow a successful limit update are handled here; updatedType is
        // cleared afterwards so later refreshes are ignored.
        if (!BaseMethods.isNullOrEmptyString(updatedType)) {
            if (!BaseMethods.isNullOrEmptyString((selectedCard.getCardSerialNo()))) {
                // The card is re-read by serial number from the refreshed list, so the labels
                // below use the updated statement values.
                selectedCard = Methods.findCardBySerial(selectedCard.getCardSerialNo());
            }
            showDialogWithBlurredBackground(new SpendingLimitsSuccessDialog(activity, SpendingLimitsFragment.this));

            // Only the updated section is redrawn and returned to summary view; the other section
            // keeps its state.
            if (CREDIT_LIMIT.equalsIgnoreCase(updatedType)) {
                setAmountLabel(creditLimitAmountLabel, CH_CREDIT_LIMIT);
                clInnerContainer.setVisibility(View.VISIBLE);
                clEditView.setVisibility(View.GONE);
                updatedType = "";
            } else if (CASH_ADVANCE_LIMIT.equalsIgnoreCase(updatedType)) {
                setAmountLabel(cashAdvanceLimitAmountLabel, CH_CASH_ADVANCE_LIMIT);
                calInnerContainer.setVisibility(View.VISIBLE);
                calEditView.setVisibility(View.GONE);
                updatedType = "";
            }
        }
    }
}
