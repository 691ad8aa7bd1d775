/*
 * Drives a RecyclerView list of cards for which a payment can be set up. Each row shows the card's
 * balances and an expandable form with an amount option, a source account, a date and an optional
 * typed amount. Once a payment is saved, the row slides aside to reveal a delete button.
 * onBindViewHolder fills the balance labels from each card's statement and calls setupListener.
 * setupListener wires the form: input changes re-check mandatory fields to enable Save, and Save
 * validates through getParametersValues, builds a MakePaymentRequestInfo kept on the holder and
 * hands it to the callback. Rows share adapter state (last tapped holder and position, the slid
 * container, the expanded holder) and write expanded and swipe-disabled flags back into the
 * CardDao list.
 */
package com.i2c.mcpcc.additionalcardpayment.adapters;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.additionalcardpayment.callback.CardSelectionCallback;
import com.i2c.mcpcc.additionalcardpayment.request.MakePaymentRequestInfo;
import com.i2c.mcpcc.creditpayment.model.AchAccountsList;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.model.CreditCardStatementVo;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.AbstractInputWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CardSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Codes compared case-insensitively with paymentAmountSelector's selected key to choose which
     * statement balance becomes the payment amount; OTHER_AMOUNT means the amount is typed into
     * the paymentAmount input instead.
     */
    private static final String CURRENT_BALANCE = "C";
    private static final String LAST_STATEMENT_BALANCE = "S";
    private static final String OTHER_AMOUNT = "F";
    /**
     * Amount text used whenever a statement balance or credit limit is null, so labels and
     * requests get a number rather than "null".
     */
    private static final String DEFAULT_AMOUNT = "0.0";
    /**
     * The asterisk is escaped because it is a regex metacharacter; each one in the masked card
     * number is replaced with a bullet character when bound.
     */
    private static final String STAR_REGEX = "\\*";
    /**
     * Keys of the map built by getParametersValues, which keys each value by the widget's
     * placeholder property, so these must equal those property values.
     */
    private static final String PAYMENT_AMOUNT = "paymentAmount";
    private static final String PAYMENT_OPT = "paymentOpt";
    private static final String PAYMENT_DATE = "paymentDate";
    /**
     * Given as strings to BaseMethods.widthAdjustment to get sizes: TOP_MARGIN is the first row's
     * top margin, RIGHT_MARGIN is added to the delete button width to get the slide distance.
     */
    private static final String TOP_MARGIN = "20";
    private static final String RIGHT_MARGIN = "60";

    /**
     * Duration in milliseconds for both slide animations.
     */
    private static final int animationDuration = 300;
    private final Context context;
    private final LayoutInflater layoutInflater;
    private final BaseFragment parent;
    /**
     * Taken from the parent fragment and passed into every view holder's base class.
     */
    private final Map<String, Map<String, String>> appWidgetsProperties;
    /**
     * Held by reference and mutated: the adapter sets isExpanded and disableSwipe on its items, so
     * the caller sees these flags change.
     */
    private final List<CardDao> cardSelectionList;
    private final CardSelectionCallback callback;
    private final List<AchAccountsList> achAccountsList;
    /**
     * When true, every holder removes the buttons from its payFrom selector during initialization.
     */
    private final boolean isRemoveNewBankOpts;
    /**
     * Row container currently slid left to show its delete button, or null; each slide first
     * slides this one back.
     */
    private BaseWidgetView previousContainer;
    /**
     * Position and holder of the last tapped row, so tapping another row collapses this one and
     * clears its expanded flag.
     */
    private int prvPos;
    private CardSelectionViewHolder viewHolderPrev;
    /**
     * Holder of the most recently expanded row; onDataSelected changes its amount input, so a row
     * must have been expanded before it is called.
     */
    private CardSelectionViewHolder expandedViewHolder;

    public CardSelectionAdapter(Context context, List<CardDao> cardSelectionList,
                                List<AchAccountsList> achAccountsList, boolean isRemoveNewBankOpts,
                                BaseFragment parent, CardSelectionCallback callback) {
        this.context = context;
        this.cardSelectionList = cardSelectionList;
        appWidgetsProperties = parent.appWidgetsProperties;
        layoutInflater = LayoutInflater.from(context);
        this.parent = parent;
        this.callback = callback;
        this.isRemoveNewBankOpts = isRemoveNewBankOpts;
        this.achAccountsList = achAccountsList;
    }

    /**
     * Slide distance is the delete button's width plus the adjusted RIGHT_MARGIN; getWidth is 0
     * until the button has been laid out.
     */
    private int getActionButtonWidth(CardSelectionViewHolder holder) {
        return holder.deleteBtn.getWidth() + BaseMethods.widthAdjustment(RIGHT_MARGIN, context);
    }

    //This is to open or slide to cardSelectionItem
    private void showActionLayout(BaseWidgetView container, CardSelectionViewHolder holder) {
        // A negative X translation moves the row left, uncovering the action container behind it.
        container.animate()
                .translationX(-getActionButtonWidth(holder))
                .setDuration(animationDuration)
                .start();
    }

    /**
     * Hides the form; the card image is hidden only when no payment is saved on this holder, so a
     * saved row keeps showing it.
     */
    private void collapse(CardSelectionViewHolder holder) {
        holder.lytInputFields.setVisibility(View.GONE);
        if (holder.makePaymentRequestInfo == null) {
            holder.cardImage.showImage(false);
        }
    }

    /**
     * Besides showing the form, publishes this card's currency symbol and code to the CacheManager
     * widget data, removing an entry when the card's value is empty so a previously expanded
     * card's currency does not remain.
     */
    private void expand(CardSelectionViewHolder holder, int position) {
        holder.lytInputFields.setVisibility(View.VISIBLE);
        if (BaseMethods.isNullOrEmptyString(String.valueOf(cardSelectionList.get(position).getCurrencySymbol()))) {
            CacheManager.getInstance().removeWidgetData("currency_symbol");
        } else {
            CacheManager.getInstance().addWidgetData("currency_symbol", String.valueOf(cardSelectionList.get(position).getCurrencySymbol()));
        }
        if (BaseMethods.isNullOrEmptyString(String.valueOf(cardSelectionList.get(position).getCurrencyCode()))) {
            CacheManager.getInstance().removeWidgetData("currency_code");
        } else {
            CacheManager.getInstance().addWidgetData("currency_code", String.valueOf(cardSelectionList.get(position).getCurrencyCode()));
        }
    }

    //This is to slide cardSelectionItem back to its original position
    private void hideActionLayout(BaseWidgetView container) {
        // Translation 0 returns the row to its laid-out position, covering the delete button
        // again.
        container.animate()
                .translationX(0)
                .setDuration(animationDuration)
                .start();
    }

    //This is to setup various listeners for cardSelectionItem
    private void setupListener(CardSelectionViewHolder holder, final int position) {

        // A change in any of the four inputs re-evaluates whether Save is enabled.
        holder.paymentAmount.setMandatoryInputWidgetListener(() -> chkButtonWidgetsState(holder));
        holder.payFrom.setMandatoryInputWidgetListener(() -> chkButtonWidgetsState(holder));
        holder.paymentAmountSelector.setMandatoryInputWidgetListener(() -> chkButtonWidgetsState(holder));
        holder.paymentDate.setMandatoryInputWidgetListener(() -> chkButtonWidgetsState(holder));
        // Passes the holder's saved request (null if nothing was saved), the bound position and
        // the holder itself to the callback.
        holder.deleteBtn.setTouchListener(view -> {
            callback.onCancelCallback(holder.makePaymentRequestInfo, position, holder);
        });
        holder.saveBtn.setTouchListener(view -> {

            // An empty map means a visible input failed validation (or nothing was collected), so
            // Save does nothing.
            Map<String, String> paramMap = getParametersValues(holder);
            if (paramMap.isEmpty()) {
                return;
            }

            // maxAmount stays 0 for OTHER_AMOUNT, which skips the check; for a balance option a
            // null or non-positive balance stops the save. Example: key "C" with an outstanding
            // ledger balance of 0 shows message 12131 and returns, while 125.5 continues.
            double maxAmount = 0;
            CreditCardStatementVo cardStatementVo = cardSelectionList.get(position).getCreditCardStatementVo();

            if (cardStatementVo != null) {

                if (CURRENT_BALANCE.equalsIgnoreCase(holder.paymentAmountSelector.getSelectedKey())) {
                    maxAmount = cardStatementVo.getOutStandingLedgerBalance() != null
                            ? cardStatementVo.getOutStandingLedgerBalance()
                            : 0;
                } else if (LAST_STATEMENT_BALANCE.equalsIgnoreCase(holder.paymentAmountSelector.getSelectedKey())) {
                    maxAmount = cardStatementVo.getStatementBalance() != null
                            ? cardStatementVo.getStatementBalance()
                            : 0;
                }

                if (!(OTHER_AMOUNT.equalsIgnoreCase(holder.paymentAmountSelector.getSelectedKey())) && maxAmount <= 0) {
                    GenericErrorDialog genericErrorDialog = new GenericErrorDialog(context, BaseMethods.getMessages(context, "12131"));
                    genericErrorDialog.setCancelable(false);
                    if (genericErrorDialog.getWindow() != null) {
                        genericErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    // The dialog is shown only for a live Activity that is not finishing; either
                    // way the save is abandoned.
                    if (context instanceof Activity && !((Activity) context).isFinishing()) {
                        genericErrorDialog.show();
                    }
                    return;
                }
            }

            // From now on a tap on this row slides it to reveal delete instead of expanding the
            // form.
            cardSelectionList.get(position).setDisableSwipe(true);

            collapse(holder);
            // A fresh request replaces any earlier one on this holder.
            holder.makePaymentRequestInfo = new MakePaymentRequestInfo();
            holder.makePaymentRequestInfo.setPaymentType(paramMap.get(PAYMENT_OPT));
            holder.makePaymentRequestInfo.setCardReferenceNo(cardSelectionList.get(position).getCardReferenceNo());
            holder.makePaymentRequestInfo.setBulkPaymentDate(paramMap.get(PAYMENT_DATE));
            holder.makePaymentRequestInfo.setFullName(cardSelectionList.get(position).getFullName());
            holder.makePaymentRequestInfo.setFullMaskedCardNo(cardSelectionList.get(position).getFullMaskedCardNo());

            //Split the Pay From text into bank name and account number
            String[] bankDetails = holder.payFrom.getSelectedValue().split(" ");
            // Exactly two space-separated words give a bank name and account number, e.g. "Bank
            // 1234". With more words, all but the last are joined, each with a leading space:
            // "First Bank 1234" gives " First Bank" and "1234". A single word sets neither.
            if (bankDetails.length == org.apache.commons.lang3.math.NumberUtils.INTEGER_TWO) {
                holder.makePaymentRequestInfo.setBankName(bankDetails[0]);
                holder.makePaymentRequestInfo.setBankAccNo(bankDetails[1]);
            } else if (bankDetails.length > org.apache.commons.lang3.math.NumberUtils.INTEGER_TWO) {
                String achBankName = "";
                for (int i = 0; i < bankDetails.length - 1; i++) {
                    achBankName = achBankName.concat(" " + bankDetails[i]);
                }
                holder.makePaymentRequestInfo.setBankName(achBankName);
                holder.makePaymentRequestInfo.setBankAccNo(bankDetails[bankDetails.length - 1]);
            }

            // The selector key of the chosen source account is stored as the ACH account number.
            holder.makePaymentRequestInfo.setAchAccountNo(holder.payFrom.getSelectedKey());
            holder.makePaymentRequestInfo.setCurrencyCode(cardSelectionList.get(position).getCurrencyCode());
            holder.makePaymentRequestInfo.setCurrencySymbol(cardSelectionList.get(position).getCurrencySymbol());

            // Without a masked number on the card, one is derived from the full masked number via
            // BaseMethods.lastFourDigit with 6, with spaces removed.
            if (!BaseMethods.isNullOrEmptyString(cardSelectionList.get(position).getMaskedCardNo())) {
                holder.makePaymentRequestInfo.setMaskedCardNo(cardSelectionList.get(position).getMaskedCardNo());
            } else {
                holder.makePaymentRequestInfo.setMaskedCardNo(BaseMethods.lastFourDigit(cardSelectionList.get(position).getFullMaskedCardNo(), 6)
                        .replaceAll(" ", ""));
            }

            // With a statement, the amount comes from the typed input or from the chosen balance
            // and is also shown in selectedAmount; without one, the collected amount is used as
            // is.
            if (cardStatementVo != null) {
                String currencyCode = (!BaseMethods.isNullOrEmptyString(cardSelectionList.get(position).getCurrencyCode()))
                        ? cardSelectionList.get(position).getCurrencyCode()
                        : "";
                String currencySymbol = (!BaseMethods.isNullOrEmptyString(cardSelectionList.get(position).getCurrencySymbol()))
                        ? cardSelectionList.get(position).getCurrencySymbol()
                        : "";

                String paymentAmount = paramMap.get(PAYMENT_AMOUNT);
                // The typed amount is absent when its input is hidden (balance options hide it),
                // because getParametersValues reads only visible widgets. The amount then falls
                // back to the chosen balance, or DEFAULT_AMOUNT if that balance is null.
                if (BaseMethods.isNullOrEmptyString(paymentAmount)) {

                    if (CURRENT_BALANCE.equalsIgnoreCase(holder.paymentAmountSelector.getSelectedKey())) {
                        paymentAmount = cardStatementVo.getOutStandingLedgerBalance() != null
                                ? String.valueOf(cardStatementVo.getOutStandingLedgerBalance()) : DEFAULT_AMOUNT;
                    } else if (LAST_STATEMENT_BALANCE.equalsIgnoreCase(holder.paymentAmountSelector.getSelectedKey())) {
                        paymentAmount = cardStatementVo.getStatementBalance() != null
                                ? String.valueOf(cardStatementVo.getStatementBalance()) : DEFAULT_AMOUNT;
                    }
                }
                holder.selectedAmount.setAmountText(currencyCode, currencySymbol, paymentAmount);
                holder.makePaymentRequestInfo.setAmount(paymentAmount);
            } else {
                holder.makePaymentRequestInfo.setAmount(paramMap.get(PAYMENT_AMOUNT));
            }

            holder.selectedAmount.setVisibility(View.VISIBLE);

            // The request is handed over before the image is shown and the list scrolls to this
            // row.
            callback.onSaveCallback(holder.makePaymentRequestInfo);
            holder.cardImage.showImage(true);
            callback.smoothScrollToPosition(position);
        });

        holder.closeBtn.setTouchListener(view -> collapse(holder));

        holder.cardSelectionItem.setOnClickListener(view -> {

            // A saved row only toggles its slide: any slid row is slid back, and tapping the same
            // row again leaves none slid. A different previously tapped row is collapsed. It
            // returns before prvPos and viewHolderPrev are updated.
            if (cardSelectionList.get(position).isDisableSwipe()) {
                if (previousContainer != null) {
                    hideActionLayout(previousContainer);
                }
                if (previousContainer != holder.cardSelectionItem) {
                    showActionLayout(holder.cardSelectionItem, holder);
                    previousContainer = holder.cardSelectionItem;
                } else {
                    previousContainer = null;
                }
                if (viewHolderPrev != null) {
                    if (prvPos != position) {
                        collapse(viewHolderPrev);
                        cardSelectionList.get(prvPos).setExpanded(false);
                    }
                }
                return;
            }

            // Expansion is toggled by the flag on the CardDao rather than by the form's
            // visibility.
            if (!cardSelectionList.get(position).isExpanded()) {
                expand(holder, position);
                expandedViewHolder = holder;
                cardSelectionList.get(position).setExpanded(true);
            } else {
                collapse(holder);
                cardSelectionList.get(position).setExpanded(false);
                viewHolderPrev = null;
            }

            // Collapses the row tapped before, when it differs, so opening one row closes the
            // previous one.
            if (viewHolderPrev != null) {
                if (prvPos != position) {
                    collapse(viewHolderPrev);
                    cardSelectionList.get(prvPos).setExpanded(false);
                }
            }
            if (previousContainer != null) {
                hideActionLayout(previousContainer);
            }
            // Recorded even after a collapse, which overrides the null set in the else branch
            // above.
            viewHolderPrev = holder;
            prvPos = position;
        });
    }

    /**
     * Save stays enabled unless a visible input is empty with IS_MANDATORY set to "1", or a
     * DefaultInputWidget has a mandatory multi-state widget whose on state is active; the first
     * failure ends the loop.
     */
    protected boolean buttonWgtCheckMandatoryFields(CardSelectionViewHolder holder) {
        boolean isButtonActive = true;
        for (BaseWidgetView baseWidgetView : holder.VCWidgets) {
            if (baseWidgetView.getVisibility() == View.VISIBLE
                    && baseWidgetView.getWidgetView() instanceof AbstractInputWidget) {
                AbstractInputWidget abstractWgt = (AbstractInputWidget) baseWidgetView.getWidgetView();
                if (BaseMethods.isNullOrEmptyString(abstractWgt.getText())
                        && abstractWgt.isPropertyConfigured(PropertyId.IS_MANDATORY.getPropertyId())
                        && "1".equalsIgnoreCase(abstractWgt.getPropertyValue(PropertyId.IS_MANDATORY.getPropertyId()))) {
                    isButtonActive = false;
                    break;
                } else if (abstractWgt instanceof DefaultInputWidget) {
                    DefaultInputWidget wgt = (DefaultInputWidget) abstractWgt;
                    if (wgt.getMultiStatesWidget() != null && wgt.isMandatoryMultiWgt()
                            && wgt.getMultiStatesWidget().isOnStateActive()) {
                        isButtonActive = false;
                        break;
                    }
                }
            }
        }
        return isButtonActive;
    }

    /**
     * Pushes the result of the mandatory check into the Save button's enabled state.
     */
    public void chkButtonWidgetsState(CardSelectionViewHolder holder) {
        boolean bWgtState = buttonWgtCheckMandatoryFields(holder);
        holder.saveBtn.setEnable(bWgtState);
    }

    /**
     * Reverts a saved row: taps expand it again, the slid container slides back, the amount label
     * and input are hidden, parent clears the form inputs, and the request and card image are
     * dropped. It slides back previousContainer, the row slid last, not necessarily the holder
     * passed in.
     */
    public void deleteFromList(CardSelectionViewHolder holder, int position) {

        cardSelectionList.get(position).setDisableSwipe(false);
        hideActionLayout(previousContainer);
        holder.selectedAmount.setVisibility(View.GONE);
        holder.paymentAmount.setVisibility(View.GONE);
        parent.clearParametersValues(holder.lytInputFields);
        holder.makePaymentRequestInfo = null;
        holder.cardImage.showImage(false);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return cardSelectionList != null ? cardSelectionList.size() : 0;
    }

    /**
     * Reads each visible input keyed by its placeholder property; selectors give getSelectorValue,
     * others getText. A widget is read only if IS_VISIBLE is not "0" and validate passes; validate
     * is not called when IS_VISIBLE is "0". A failing widget with IS_VISIBLE unset or "1" empties
     * the whole result. Example: payFrom fails validation with IS_VISIBLE unset, so an empty map
     * is returned and Save stops.
     */
    public Map<String, String> getParametersValues(CardSelectionViewHolder holder) {

        Map<String, String> paramMap = new ConcurrentHashMap<>();
        boolean validateFlag = true;
        for (BaseWidgetView baseWidgetView : holder.VCWidgets) {
            if (baseWidgetView.getVisibility() == View.VISIBLE
                    && baseWidgetView.getWidgetView() instanceof AbstractInputWidget) {

                AbstractInputWidget inputWidget = (AbstractInputWidget) baseWidgetView.getWidgetView();
                if (!"0".equals(inputWidget.getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId()))
                    && inputWidget.validate()) {
                    // Widgets without a placeholder are validated but contribute no entry.
                    if (!BaseMethods.isNullOrEmptyString(inputWidget.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId()))) {
                        String value = baseWidgetView.getWidgetView() instanceof SelectorInputWidget
                                ? ((SelectorInputWidget) inputWidget).getSelectorValue() : inputWidget.getText();

                        paramMap.put(inputWidget.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId()), value);
                    }
                } else if (!inputWidget.isPropertyConfigured(PropertyId.IS_VISIBLE.getPropertyId())
                    || "1".equals(inputWidget.getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId()))) {
                    validateFlag = false;
                    break;
                }
            }
        }
        // All or nothing: one failed widget discards values already collected from earlier
        // widgets.
        if (!validateFlag) {
            paramMap.clear();
        }

        return paramMap;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        CardSelectionViewHolder cardSelectionViewHolder = (CardSelectionViewHolder) holder;

        // Only the first row gets the adjusted TOP_MARGIN, applied to both the card container and
        // the action container behind it so they stay aligned.
        if (position == 0) {
            ViewGroup.MarginLayoutParams cardSelectionItemMarginLayoutParams =
                    (ViewGroup.MarginLayoutParams) cardSelectionViewHolder.cardSelectionItem.getLayoutParams();
            cardSelectionItemMarginLayoutParams.setMargins(
                    cardSelectionItemMarginLayoutParams.leftMargin,
                    BaseMethods.widthAdjustment(TOP_MARGIN, context),
                    cardSelectionItemMarginLayoutParams.rightMargin,
                    cardSelectionItemMarginLayoutParams.bottomMargin
            );
            cardSelectionViewHolder.cardSelectionItem.setLayoutParams(cardSelectionItemMarginLayoutParams);

            ViewGroup.MarginLayoutParams actionContainerMarginLayoutParams =
                    (ViewGroup.MarginLayoutParams) cardSelectionViewHolder.addCardSelActionContainer.getLayoutParams();
            actionContainerMarginLayoutParams.setMargins(
                    actionContainerMarginLayoutParams.leftMargin,
                    BaseMethods.widthAdjustment(TOP_MARGIN, context),
                    actionContainerMarginLayoutParams.rightMargin,
                    actionContainerMarginLayoutParams.bottomMargin
            );
            cardSelectionViewHolder.addCardSelActionContainer.setLayoutParams(actionContainerMarginLayoutParams);
        }

        // Balance labels are set only when the card has a statement; otherwise they keep whatever
        // the recycled holder last showed.
        CreditCardStatementVo creditCardStatementVo = cardSelectionList.get(position).getCreditCardStatementVo();

        if (creditCardStatementVo != null) {

            String currencyCode = !BaseMethods.isNullOrEmptyString(cardSelectionList.get(position).getCurrencyCode())
                    ? cardSelectionList.get(position).getCurrencyCode() : "";

            String currencySymbol = !BaseMethods.isNullOrEmptyString(cardSelectionList.get(position).getCurrencySymbol())
                    ? cardSelectionList.get(position).getCurrencySymbol() : "";

            String availableCreditLimit = creditCardStatementVo.getAvailableCreditLimit() != null
                    ? String.valueOf(creditCardStatementVo.getAvailableCreditLimit()) : DEFAULT_AMOUNT;

            // When the user's setting is "Y", the available credit label shows the actual
            // available credit limit instead.
            if (SessionCacheManager.getInstance().getUser().getShowCreditLimitAsAvailableBalance() != null
                    && "Y".equalsIgnoreCase(SessionCacheManager.getInstance().getUser()
                    .getShowCreditLimitAsAvailableBalance())) {
                availableCreditLimit = creditCardStatementVo.getAvailableActualCreditLimit() != null
                        ? String.valueOf(creditCardStatementVo.getAvailableActualCreditLimit()) : DEFAULT_AMOUNT;
            }
            //Available Credit
            cardSelectionViewHolder.lblAvailCredit.setAmountText(currencyCode, currencySymbol, availableCreditLimit);

            //Statement Balance
            String statementBalance = creditCardStatementVo.getStatementBalance() != null
                    ? String.valueOf(creditCardStatementVo.getStatementBalance()) : DEFAULT_AMOUNT;
            cardSelectionViewHolder.lblStatementBalance.setAmountText(currencyCode, currencySymbol, statementBalance);

            //Current Balance
            String currentBalance = creditCardStatementVo.getOutStandingLedgerBalance() != null
                    ? String.valueOf(creditCardStatementVo.getOutStandingLedgerBalance()) : DEFAULT_AMOUNT;
            cardSelectionViewHolder.lblCurrentBalance.setAmountText(currencyCode, currencySymbol, currentBalance);
        }

        // The full masked card number must be non-null here; its asterisks become bullets.
        cardSelectionViewHolder.lblCardNum.setText(cardSelectionList.get(position).getFullMaskedCardNo()
                .replaceAll(STAR_REGEX, "\u2022"));
        cardSelectionViewHolder.lblToName.setText(cardSelectionList.get(position).getCardHolderName());

        // Listeners are set again on every bind, so their lambdas capture this bind's position.
        setupListener(cardSelectionViewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView adds the row itself.
        View view = layoutInflater.inflate(R.layout.item_add_card_selection, parent, false);
        return new CardSelectionViewHolder(view);
    }

    /**
     * Called with the chosen amount option: OTHER_AMOUNT shows the typed amount input in the
     * expanded row, any other key hides it, and null changes nothing.
     */
    public void onDataSelected(KeyValuePair keyValuePair) {
        if (keyValuePair != null) {
            if (OTHER_AMOUNT.equalsIgnoreCase(keyValuePair.getKey())) {
                expandedViewHolder.paymentAmount.setVisibility(View.VISIBLE);
            } else {
                expandedViewHolder.paymentAmount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resolves each inner widget from its BaseWidgetView wrapper by id. It holds the row's saved
     * payment request between taps.
     */
    public class CardSelectionViewHolder extends BaseRecycleViewHolder {

        ImageWidget cardImage;
        LabelWidget lblCardNum;
        LabelWidget lblToName;
        LabelWidget lblStatementBalance;
        LabelWidget lblCurrentBalance;
        LabelWidget lblAvailCredit;
        ButtonWidget saveBtn;
        LabelWidget selectedAmount;
        ButtonWidget deleteBtn;
        ButtonWidget closeBtn;
        RelativeLayout lytCardDetails;
        BaseWidgetView cardSelectionItem;
        BaseWidgetView addCardSelActionContainer;
        LinearLayout addCardSelectionLinearLyt;
        SelectorInputWidget paymentAmountSelector;
        View itemParent;
        LinearLayout lytInputFields;
        /**
         * Null until Save succeeds and again after deleteFromList; collapse keeps the card image
         * when this is set.
         */
        MakePaymentRequestInfo makePaymentRequestInfo;
        /**
         * Wrappers of the four inputs in order: amount option, pay from, date, typed amount. Both
         * validation loops walk them in this order.
         */
        final List<BaseWidgetView> VCWidgets = new ArrayList<>();
        SelectorInputWidget payFrom, paymentDate;
        DefaultInputWidget paymentAmount;

        CardSelectionViewHolder(@NonNull View view) {
            // The base holder receives the adapter's widget properties and the parent fragment.
            super(view, appWidgetsProperties, parent);
            initialize();
        }

        private void initialize() {
            itemParent = itemView;
            cardImage = (ImageWidget) ((BaseWidgetView) itemParent.findViewById(R.id.cardImg)).getWidgetView();
            lblToName = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.toName)).getWidgetView();
            lblCardNum = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.toCardNumber)).getWidgetView();
            lblCurrentBalance = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.currBalance)).getWidgetView();
            selectedAmount = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.selectedAmount)).getWidgetView();
            lblStatementBalance = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.statementBalance)).getWidgetView();
            lblAvailCredit = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.availableCredit)).getWidgetView();
            paymentAmountSelector = (SelectorInputWidget) ((BaseWidgetView) itemView.findViewById(R.id.pmtAmountSelector)).getWidgetView();
            payFrom = (SelectorInputWidget) ((BaseWidgetView) itemView.findViewById(R.id.payFromSelector)).getWidgetView();
            paymentDate = (SelectorInputWidget) ((BaseWidgetView) itemView.findViewById(R.id.pmtDateSelector)).getWidgetView();
            paymentAmount = (DefaultInputWidget) ((BaseWidgetView) itemView.findViewById(R.id.inputPmtAmount)).getWidgetView();
            saveBtn = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.saveBtn)).getWidgetView();
            closeBtn = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.closeBtn)).getWidgetView();
            deleteBtn = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.deleteCardSelectionBtn)).getWidgetView();
            cardSelectionItem = (BaseWidgetView) itemView.findViewById(R.id.addCardSelectionContainer);
            addCardSelectionLinearLyt = (LinearLayout) itemView.findViewById(R.id.addCardSelectionLinearLyt);
            // Enabling CHANGING animates size changes as the form opens and closes;
            // getLayoutTransition returns null unless the layout has a LayoutTransition set.
            addCardSelectionLinearLyt.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
            addCardSelActionContainer = (BaseWidgetView) itemView.findViewById(R.id.addCardSelActionContainer);
            lytCardDetails = (RelativeLayout) itemView.findViewById(R.id.lytCardDetails);
            lytInputFields = (LinearLayout) itemView.findViewById(R.id.lytInputFields);
            lytInputFields.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
            VCWidgets.add((BaseWidgetView) itemView.findViewById(R.id.pmtAmountSelector));
            VCWidgets.add((BaseWidgetView) itemView.findViewById(R.id.payFromSelector));
            VCWidgets.add((BaseWidgetView) itemView.findViewById(R.id.pmtDateSelector));
            VCWidgets.add((BaseWidgetView) itemView.findViewById(R.id.inputPmtAmount));
            if (isRemoveNewBankOpts) {
                payFrom.removeButtons();
            }
            // Loads the source text into the payFrom selector after any button removal.
            payFrom.loadSourceText();
            // Passes true when there are no ACH accounts, whether the list is null or empty.
            payFrom.setViewControllerListener(achAccountsList == null || achAccountsList.isEmpty());

        }

    }
}
