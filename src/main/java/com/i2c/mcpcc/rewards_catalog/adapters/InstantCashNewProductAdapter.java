/*
 * Shows reward products as RecyclerView rows where the user types a number of points, sees the
 * cash they convert to, and confirms a redemption either as instant cash or into a chosen bank
 * account. onCreateViewHolder inflates a row and ProductViewHolder unwraps its widgets;
 * onBindViewHolder passes the row's product and the adapter's promotion to setData, which sets up
 * labels, input limits and listeners. Typing in the points field runs validateButton or
 * validateRedeemBankData, chosen by isRedeemBankAccount, and recomputes cashBack. Confirming
 * writes promotion and bank data to the module container and hands the row position and points to
 * the hosting InstantCash fragment. The availablePoints and cashBack fields belong to the adapter,
 * so every row reads and writes the same two values.
 */
package com.i2c.mcpcc.rewards_catalog.adapters;

import static com.i2c.mobile.base.util.BaseMethods.getMessages;
import static com.i2c.mobile.base.util.BaseMethods.isDouble;
import static com.i2c.mobile.base.util.BaseMethods.isNullOrEmptyString;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.autoreload.response.ReloadBankDAO;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.rewards_catalog.fragments.InstantCash;
import com.i2c.mcpcc.rewards_catalog.fragments.RewardsCatalog;
import com.i2c.mcpcc.rewards_catalog.model.RewardProduct;
import com.i2c.mcpcc.rewards_catalog.model.RewardPromotionInfo;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class InstantCashNewProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stores the collaborators as given. selectedPromotion must not be null, because its available
     * points are read right away to seed the shared availablePoints balance. The fragment must be
     * an InstantCash, since the confirm handler casts it to one.
     */
    public InstantCashNewProductAdapter(MCPBaseFragment baseFragment,
                                        List<RewardProduct> rewardproductsDataList,
                                        Map<String, Map<String, String>> appWidetsPropertiesProduct,
                                        CardDao cardData, RewardPromotionInfo selectedPromotion,
                                        List<ReloadBankDAO> bankAccountList,
                                        boolean isRedeemBankAccount) {
        this.baseFragment = baseFragment;
        this.currentCard = cardData;
        this.rewardProductList = rewardproductsDataList;
        this.appWidgetsPropertiesProduct = appWidetsPropertiesProduct;
        this.selectedPromotion = selectedPromotion;
        availablePoints = selectedPromotion.getAvailablePoints();
        this.bankAccountList = bankAccountList;
        this.isRedeemBankAccount = isRedeemBankAccount;
    }

    private final MCPBaseFragment baseFragment;
    private final Map<String, Map<String, String>> appWidgetsPropertiesProduct;
    private final List<RewardProduct> rewardProductList;
    private final CardDao currentCard;
    /**
     * Promotion passed to every row on bind. The holder keeps its own copy under the same name,
     * and the input listener in setData reads this adapter-level one explicitly.
     */
    RewardPromotionInfo selectedPromotion;
    private final List<ReloadBankDAO> bankAccountList;
    private final boolean isRedeemBankAccount;
    /**
     * Cash value of the most recently entered points. The input listener of any row writes it and
     * the confirm handler reads it, so all rows share it.
     */
    private double cashBack;
    /**
     * Points the user may redeem, seeded from the promotion in the constructor and refreshed by
     * validateButton; it is the upper bound for every row's input.
     */
    private double availablePoints;
    /**
     * Lower bound for entered points; availablePoints equal to it means nothing can be redeemed.
     */
    private static final double MINIMUM_PIONT_ALLOWED = 0.0;
    /**
     * Keys under which confirm stores the promotion id and the bank account serial in the module
     * container.
     */
    public static final String PROMOTION_ID_KEY = "promoID";
    public static final String BANK_ACCOUNT_NO = "bankAccountNo";

    @Override
    public int getItemCount() {
        // One row per reward product.
        return rewardProductList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RewardProduct selectedRewardProduct = rewardProductList.get(position);
        // The cast holds because onCreateViewHolder only ever builds ProductViewHolder rows.
        ProductViewHolder productViewHolder = (ProductViewHolder) holder;
        productViewHolder.setData(selectedRewardProduct, selectedPromotion, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(baseFragment.getContext())
                .inflate(R.layout.item_instant_cash_new_product, parent, false);
        return new ProductViewHolder(view);
    }

    /**
     * Holds one row's widgets plus its own promotion and bank account choice. setData wires
     * listeners that call the two validators and update the shared cashBack.
     */
    class ProductViewHolder extends BaseRecycleViewHolder {
        private final DefaultInputWidget pointsInputWgt;
        private final LabelWidget txtInstantCashValue;
        private final ButtonWidget btnConfirm;
        private final ButtonWidget cancelButton;
        private final BaseWidgetView lblDaysLeft;
        private final ContainerWidget pointsToAmountContainer;
        private final LabelWidget pointsValue;
        private final LabelWidget amountValue;
        private final LabelWidget lblRemainingPoints;
        private final LabelWidget lblRemainingPointsValue;
        private final LabelWidget lblCash;
        private final SelectorInputWidget bankAccountSelector;
        /**
         * Set by setData on each bind; null means no promotion, which makes the row use the
         * product's rate.
         */
        private RewardPromotionInfo selectedPromotion;
        private ReloadBankDAO selectedBankAccount;
        /**
         * True when the row was bound without a promotion; it selects the product rate in the cash
         * calculation.
         */
        boolean isHideSelector;
        /**
         * Set by validateButton when the promotion still has waiting days. While it is true, a
         * valid entry does not enable confirm and the confirm handler does not redeem.
         */
        boolean isRedDaysLeft;

        /**
         * Rounds to two decimals with a dot separator whatever the device locale, so parseDouble
         * can read the result back. For example 0.004 becomes ".00", which parses to 0.0, so
         * confirm treats sub-cent cash as zero.
         */
        private String formatDecimals(Double value) {
            DecimalFormat decimalStringFormat = new DecimalFormat("#.00",
                    DecimalFormatSymbols.getInstance(Locale.US));
            return decimalStringFormat.format(value);
        }

        /**
         * Hides the days-left label and returns true when no promotion is set.
         */
        private boolean hideSelector() {
            if (selectedPromotion == null) {
                lblDaysLeft.setVisibility(View.GONE);
                return true;
            }
            return false;
        }

        private void setSelectedBankAccount(ReloadBankDAO selectedBankAccount) {
            this.selectedBankAccount = selectedBankAccount;
        }

        /**
         * Instant-cash validation. It first refreshes the shared balance and the days-left label
         * from the promotion, then enables confirm only for an entry above 0 and at most the
         * balance while no waiting days remain. With a balance of 200, entry 150 enables, and
         * entry 250 shows an error naming 200.0 and disables. Callers must pass numeric text,
         * since the text is parsed without a check.
         */
        private void validateButton(ProductViewHolder holder) {
            if (getSelectedPromotion() != null) {
                if (!isNullOrEmptyString(selectedPromotion.getPromotionId())) {
                    availablePoints = getSelectedPromotion().getAvailablePoints();
                    // A zero balance gets message 13008, and a reward program with a positive
                    // balance gets 13007. Any other case makes the label show the days left before
                    // redemption.
                    if (availablePoints == MINIMUM_PIONT_ALLOWED) {
                        ((LabelWidget) lblDaysLeft.getWidgetView()).setText(
                                getMessages(baseFragment.activity, "13008"));
                    } else if (selectedPromotion.isRewardProgram() &&
                            availablePoints > MINIMUM_PIONT_ALLOWED) {
                        ((LabelWidget) lblDaysLeft.getWidgetView()).setText(
                                getMessages(baseFragment.activity, "13007"));
                    } else {
                        // The cache entry is written before redrawWidget so the redraw sees the
                        // current count.
                        CacheManager.getInstance().addWidgetData("$HowManyDaysLeft$",
                                String.valueOf(selectedPromotion.getRedemptionAfterDays()));
                        lblDaysLeft.redrawWidget();
                        lblDaysLeft.setVisibility(selectedPromotion.getRedemptionAfterDays() > 0 ?
                                View.VISIBLE : View.GONE);
                        // isRedDaysLeft is assigned only here, so the other two branches leave it
                        // at its earlier value.
                        isRedDaysLeft = selectedPromotion.getRedemptionAfterDays() > 0;
                    }
                }
            }
            // With nothing to redeem, the input shows error 13087 and confirm is disabled, though
            // it stays clickable.
            if (availablePoints == MINIMUM_PIONT_ALLOWED) {
                pointsInputWgt.showError(getMessages(baseFragment.activity, "13087"));
                btnConfirm.setEnable(false);
                btnConfirm.setClickable(true);
            } else if (!isNullOrEmptyString(holder.pointsInputWgt.getText()) &&
                    Double.parseDouble(holder.pointsInputWgt.getText()) > MINIMUM_PIONT_ALLOWED &&
                    Double.parseDouble(holder.pointsInputWgt.getText()) <= availablePoints) {
                // While waiting days remain, a valid entry changes nothing and confirm stays as
                // setData left it, disabled.
                if (!isRedDaysLeft) {
                    holder.pointsInputWgt.hideError();
                    holder.btnConfirm.setEnable(true);
                    holder.btnConfirm.setClickable(true);
                }
            } else {
                // Empty, non-positive or over-balance entries show the range message built from
                // 11723, the raw balance and 11724.
                holder.pointsInputWgt.showError(getMessages(baseFragment.activity, "11723") + " " +
                        availablePoints + " " +
                        getMessages(baseFragment.activity, "11724"));
                holder.btnConfirm.setEnable(false);
                holder.btnConfirm.setClickable(false);
            }
        }

        /**
         * Bank validation. Confirm needs a positive balance, a chosen account with a serial
         * number, and a numeric entry no greater than the balance. Unlike validateButton it has no
         * lower bound, so 0 can enable confirm; the confirm handler then rejects that entry
         * because its cash is zero. The input listener and the account selector both call it.
         */
        private void validateRedeemBankData(ProductViewHolder holder) {
            if (availablePoints <= MINIMUM_PIONT_ALLOWED) {
                holder.btnConfirm.setEnable(false);
                holder.btnConfirm.setClickable(false);
            } else {
                if (!isNullOrEmptyString(holder.pointsInputWgt.getText()) &&
                        isDouble(pointsInputWgt.getText()) &&
                        Double.parseDouble(holder.pointsInputWgt.getText()) <= availablePoints) {
                    // Clears an earlier range error once the entry is back within the balance,
                    // even before an account is chosen.
                    holder.pointsInputWgt.hideError();
                }
                if (getSelectedBankAccount() != null &&
                        !isNullOrEmptyString(getSelectedBankAccount().getAccountSerialNo()) &&
                        !isNullOrEmptyString(holder.pointsInputWgt.getText()) &&
                        isDouble(pointsInputWgt.getText()) &&
                        Double.parseDouble(holder.pointsInputWgt.getText()) <= availablePoints) {
                    holder.btnConfirm.setEnable(true);
                    holder.btnConfirm.setClickable(true);
                } else {
                    // Only an over-balance number gets the range error, here with the balance to
                    // two decimals, so a balance of 200 reads 200.00. A missing account only
                    // disables confirm.
                    if (isDouble(holder.pointsInputWgt.getText()) &&
                            Double.parseDouble(holder.pointsInputWgt.getText()) > availablePoints) {
                        holder.pointsInputWgt.showError(getMessages(baseFragment.activity, "11723") + " " +
                                String.format("%.2f", availablePoints) + " " +
                                getMessages(baseFragment.activity, "11724"));
                    }
                    holder.btnConfirm.setEnable(false);
                    holder.btnConfirm.setClickable(false);
                }
            }
        }

        public ReloadBankDAO getSelectedBankAccount() {
            return selectedBankAccount;
        }

        public RewardPromotionInfo getSelectedPromotion() {
            return selectedPromotion;
        }

        /**
         * Binds one product: publishes the card currency, sets the bank-mode labels, applies input
         * limits, and registers the input, confirm, cancel and account listeners. Nothing is set
         * up when the adapter has no card.
         */
        @SuppressLint({"DefaultLocale", "SetTextI18n"})
        public void setData(
                RewardProduct product, RewardPromotionInfo promotionInfo, int position) {
            if (currentCard != null) {
                setSelectedPromotion(promotionInfo);
                if (!isNullOrEmptyString(currentCard.getCurrencySymbol())) {
                    // Shares the card's currency symbol and code with the widgets that display
                    // amounts.
                    baseFragment.baseModuleCallBack.addWidgetSharedData(
                            WidgetSource.currency_symbol.getValue(), currentCard.getCurrencySymbol());
                }
                if (!isNullOrEmptyString(currentCard.getCurrencyCode())) {
                    baseFragment.baseModuleCallBack.addWidgetSharedData(
                            WidgetSource.currency_code.getValue(), currentCard.getCurrencyCode());
                }
                final double redeemAmount, redeemPoints;
                // The product's rate: redeemPoints points give redeemAmount cash, and a
                // non-numeric value falls back to 1.0. With points 100 and amount 1.5, an entry of
                // 250 gives 250 / 100 * 1.5 = 3.75.
                redeemAmount = isDouble(product.getRedeemProcessAmount()) ?
                        Double.parseDouble(product.getRedeemProcessAmount()) : 1.0;
                redeemPoints = isDouble(product.getRedeemProcessPoints()) ?
                        Double.parseDouble(product.getRedeemProcessPoints()) : 1.0;
                // Truncated only for the rate label, so 2.9 shows as 2 Points; 1 or less uses the
                // singular.
                final int points = (int) redeemPoints;
                // Bank mode relabels the row and shows the account selector, the rate and the
                // remaining points, which start at the full balance.
                if (isRedeemBankAccount) {
                    lblCash.setText(getMessages(baseFragment.activity, "13052"));
                    lblRemainingPointsValue.setVisibility(View.VISIBLE);
                    bankAccountSelector.setVisibility(View.VISIBLE);
                    lblRemainingPoints.setVisibility(View.VISIBLE);
                    pointsToAmountContainer.setVisibility(View.VISIBLE);
                    lblRemainingPointsValue.setText(String.format("%.2f", availablePoints));
                    if (points > 1) {
                        pointsValue.setText(points + " Points");
                    } else {
                        pointsValue.setText(points + " Point");
                    }
                    amountValue.setAmountText(currentCard.getCurrencyCode(),
                            currentCard.getCurrencySymbol(), String.valueOf(redeemAmount));
                    this.btnConfirm.setText(getMessages(baseFragment.activity, "13053"));
                }
                // Records whether the row has no promotion. The label is hidden either way, and
                // validateButton may show it again.
                isHideSelector = hideSelector();
                lblDaysLeft.setVisibility(View.GONE);
                // The input's max, min and range message follow the current balance;
                // applyProperties runs after all three puts.
                pointsInputWgt.putPropertyValue(PropertyId.MAX_VALUE.getPropertyId(),
                        String.valueOf(availablePoints));
                pointsInputWgt.putPropertyValue(PropertyId.MIN_VALUE.getPropertyId(),
                        String.valueOf(MINIMUM_PIONT_ALLOWED));
                pointsInputWgt.putPropertyValue(PropertyId.ERROR_MSG.getPropertyId(),
                        getMessages(baseFragment.activity, "11723") + " " +
                                String.format("%.2f", availablePoints) + " " +
                                getMessages(baseFragment.activity, "11724"));
                pointsInputWgt.applyProperties();
                // Recomputes validation and cashBack from the current text each time the input
                // widget calls it. Currency falls back to USD and $ when the card lacks them.
                pointsInputWgt.setMandatoryInputWidgetListener(() -> {
                    String currencyCode = !isNullOrEmptyString(currentCard.getCurrencyCode()) ?
                            currentCard.getCurrencyCode() : "USD";
                    String currencySymbol = !isNullOrEmptyString(currentCard.getCurrencySymbol()) ?
                            currentCard.getCurrencySymbol() : "$";
                    if (!isNullOrEmptyString(pointsInputWgt.getText()) &&
                            isDouble(pointsInputWgt.getText())) {
                        cashBack = 0.0;
                        double enteredPoints = Double.parseDouble(pointsInputWgt.getText());
                        if (isRedeemBankAccount) {
                            if (isDouble(pointsInputWgt.getText())) {
                                // Remaining points show only for entries strictly between 0 and
                                // the balance. With 500 available and 120 entered, the label reads
                                // 380.00; entering the full balance hides it.
                                if (enteredPoints > 0.0 && enteredPoints < availablePoints) {
                                    lblRemainingPointsValue.setVisibility(View.VISIBLE);
                                    lblRemainingPoints.setVisibility(View.VISIBLE);
                                    double remainingPoints = availablePoints - enteredPoints;
                                    lblRemainingPointsValue.setText(
                                            String.format("%.2f", remainingPoints));
                                } else {
                                    lblRemainingPointsValue.setVisibility(View.GONE);
                                    lblRemainingPoints.setVisibility(View.GONE);
                                }

                                validateRedeemBankData(this);
                                // Entered points converted with the product's points-to-amount rate
                                cashBack = (enteredPoints / redeemPoints) * redeemAmount;
                            }
                        } else {
                            // validateButton runs before the rate is chosen because it may refresh
                            // the shared balance from the promotion.
                            validateButton(this);
                            // Rows bound without a promotion, and reward-program promotions, use
                            // the product rate. Other promotions use their own points and amount,
                            // and if either is missing cashBack stays 0.
                            if (isHideSelector) {
                                cashBack = (enteredPoints / redeemPoints) * redeemAmount;
                            } else if (InstantCashNewProductAdapter.this.selectedPromotion != null &&
                                    InstantCashNewProductAdapter.this.selectedPromotion.getPromotionId() != null) {
                                if (getSelectedPromotion().isRewardProgram()) {
                                    cashBack = (enteredPoints / redeemPoints) * redeemAmount;
                                } else if (getSelectedPromotion().getRedProcessPoints() != null &&
                                        getSelectedPromotion().getRedProcessAmt() != null) {
                                    // With promotion points 200 and amount 5, an entry of 300
                                    // gives 300 / 200 * 5 = 7.5.
                                    cashBack = (Float.parseFloat(pointsInputWgt.getText()) /
                                            Double.parseDouble(getSelectedPromotion().getRedProcessPoints())) *
                                            Double.parseDouble(getSelectedPromotion().getRedProcessAmt());
                                }
                            }
                        }
                        this.txtInstantCashValue.setAmountText(currencyCode, currencySymbol,
                                String.valueOf(cashBack));
                    } else {
                        // Empty or non-numeric text shows zero cash and disables confirm.
                        this.txtInstantCashValue.setAmountText(currencyCode, currencySymbol,
                                "0");
                        this.btnConfirm.setEnable(false);
                    }
                });
                // Confirm first rejects zero cash with dialog 13104, shown only while the activity
                // is not finishing. Otherwise it rechecks the entry against 0, the balance and the
                // waiting-days flag before redeeming.
                this.btnConfirm.setOnClickListener(view -> {
                    if (Double.parseDouble(formatDecimals(cashBack)) == 0) {
                        GenericErrorDialog genericErrorDialog = new GenericErrorDialog(
                                baseFragment.activity, getMessages(baseFragment.activity, "13104"));
                        // The dialog cannot be cancelled by back or an outside touch; a
                        // transparent window background is set when the window exists.
                        genericErrorDialog.setCancelable(false);
                        if (genericErrorDialog.getWindow() != null) {
                            genericErrorDialog.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(Color.TRANSPARENT));
                        }
                        if (baseFragment.activity != null && !baseFragment.activity.isFinishing()) {
                            genericErrorDialog.show();
                        }
                    } else if (!isNullOrEmptyString(pointsInputWgt.getText()) &&
                            isDouble(pointsInputWgt.getText()) &&
                            (Double.parseDouble(pointsInputWgt.getText())) <= availablePoints &&
                            (Double.parseDouble(pointsInputWgt.getText())) >= MINIMUM_PIONT_ALLOWED &&
                            !isRedDaysLeft) {
                        // Promotion id and bank details are stored before redeemRewardPoints is
                        // called. The display string joins nickname and masked number and is
                        // written only when both are present.
                        if (getSelectedPromotion() != null) {
                            baseFragment.moduleContainerCallback.addData(
                                    PROMOTION_ID_KEY, getSelectedPromotion().getPromotionId());
                        }
                        if (getSelectedBankAccount() != null) {
                            if (!isNullOrEmptyString(getSelectedBankAccount().getAccountNickName()) &&
                                    !isNullOrEmptyString(getSelectedBankAccount().getMaskedAccountNo())) {
                                baseFragment.moduleContainerCallback.addData(
                                        "$bank_account$",
                                        getSelectedBankAccount().getAccountNickName() + " " +
                                                getSelectedBankAccount().getMaskedAccountNo());
                            }
                            if (!isNullOrEmptyString(getSelectedBankAccount().getAccountSerialNo())) {
                                baseFragment.moduleContainerCallback.addData(
                                        BANK_ACCOUNT_NO, getSelectedBankAccount().getAccountSerialNo());
                            }
                        }
                        ((InstantCash) baseFragment).redeemRewardPoints(
                                position, pointsInputWgt.getText());
                    }
                });

                // Confirm starts disabled on every bind until a validator enables it.
                this.btnConfirm.setEnable(false);
                this.btnConfirm.setClickable(false);
                // Cancel jumps to the catalog screen by the RewardsCatalog class name.
                this.cancelButton.setOnClickListener(view -> baseFragment.moduleContainerCallback.jumpTo(RewardsCatalog.class.getSimpleName()));
                // Matches the picked item's key to an account serial number. The first match sets
                // the selector text to the nickname, a bullet and the value Methods.lastFourDigit
                // returns for the serial, then revalidates. A key that matches no account changes
                // nothing.
                bankAccountSelector.setSelectionListener((selectedItem, isSelected) -> {
                    for (ReloadBankDAO bankDAO : bankAccountList) {
                        if (!isNullOrEmptyString(selectedItem.getKey()) &&
                                selectedItem.getKey().equals(bankDAO.getAccountSerialNo())) {
                            bankAccountSelector.setText(bankDAO.getAccountNickName() + " \u2022"
                                    + Methods.lastFourDigit(bankDAO.getAccountSerialNo(), 4));
                            setSelectedBankAccount(bankDAO);
                            validateRedeemBankData(this);
                            break;
                        }
                    }
                });
            }
        }

        /**
         * Sets the holder-level promotion only; the adapter's selectedPromotion is unchanged.
         */
        public void setSelectedPromotion(RewardPromotionInfo selectedPromotion) {
            this.selectedPromotion = selectedPromotion;
        }

        /**
         * Each widget is looked up by id as a BaseWidgetView and unwrapped to its concrete widget.
         * lblDaysLeft stays the wrapper because visibility and redraw are called on it, and
         * validateButton unwraps it to set text.
         */
        private ProductViewHolder(@NonNull final View view) {
            super(view, appWidgetsPropertiesProduct);
            pointsInputWgt = (DefaultInputWidget) ((BaseWidgetView) view.findViewById(
                    R.id.pointsInputWgt)).getWidgetView();
            txtInstantCashValue = (LabelWidget) ((BaseWidgetView) view.findViewById(
                    R.id.txtInstantCashValue)).getWidgetView();
            btnConfirm = (ButtonWidget) ((BaseWidgetView) view.findViewById(
                    R.id.btnConfirm)).getWidgetView();
            cancelButton = (ButtonWidget) ((BaseWidgetView) view.findViewById(
                    R.id.buttonCancel)).getWidgetView();
            lblDaysLeft = view.findViewById(R.id.lblDaysLeft);
            pointsToAmountContainer = (ContainerWidget) ((BaseWidgetView) view.findViewById(
                    R.id.pointsToAmountContainer)).getWidgetView();
            pointsValue = (LabelWidget) ((BaseWidgetView) view.findViewById(
                    R.id.pointsValue)).getWidgetView();
            amountValue = (LabelWidget) ((BaseWidgetView) view.findViewById(
                    R.id.amountValue)).getWidgetView();
            lblRemainingPoints = (LabelWidget) ((BaseWidgetView)
                    view.findViewById(R.id.lblRemainingPoints)).getWidgetView();
            lblRemainingPointsValue = (LabelWidget) ((BaseWidgetView)
                    view.findViewById(R.id.lblRemainingPointsValue)).getWidgetView();
            lblCash = (LabelWidget) ((BaseWidgetView)
                    view.findViewById(R.id.lblCash)).getWidgetView();
            bankAccountSelector = (SelectorInputWidget) ((BaseWidgetView)
                    view.findViewById(R.id.bankAccountSelector)).getWidgetView();
        }
    }
}
