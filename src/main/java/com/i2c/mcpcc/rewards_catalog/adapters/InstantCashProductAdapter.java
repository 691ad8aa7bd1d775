/*
 * Shows reward products and, after them, past redemptions in one RecyclerView, using a single flat
 * position range. A product row expands to an input area where the user types points. A text
 * listener turns those points into a cash amount, stores it in the adapter-wide cashBack field,
 * and enables or disables the confirm button. Confirm puts the chosen promotion id and bank
 * account into the module container, then passes the position and the entered text to the hosting
 * InstantCashVC. All rows share availablePoints and cashBack, and validateButton replaces
 * availablePoints with a selected promotion's balance. The isRedeemBankAccount flag switches both
 * row types between a bank-account layout and a promotion layout.
 */
package com.i2c.mcpcc.rewards_catalog.adapters;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.autoreload.response.ReloadBankDAO;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.rewards_catalog.fragments.InstantCashVC;
import com.i2c.mcpcc.rewards_catalog.model.RedeemRewardHistory;
import com.i2c.mcpcc.rewards_catalog.model.RewardProduct;
import com.i2c.mcpcc.rewards_catalog.model.RewardPromotionInfo;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.rewards.model.RewardStatus;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.MandatoryInputWidgetListener;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class InstantCashProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    /**
     * Host fragment. It supplies the context for inflation, the activity for messages and dialogs,
     * and the callbacks for shared widget data and module data. The confirm handler casts it to
     * InstantCashVC.
     */
    private final MCPBaseFragment baseFragment;
    /**
     * Module-container key under which confirm stores the selected promotion id.
     */
    public static final String PROMOTION_ID_KEY = "promoID";
    /**
     * Module-container key under which confirm stores the selected bank account's serial number.
     */
    public static final String BANK_ACCOUNT_NO = "bankAccountNo";
    /**
     * Products take adapter positions 0 to size-1. Each product's expanded flag is the state that
     * every bind reads back.
     */
    private final List<RewardProduct> rewardProductList;
    /**
     * History rows come after the products, so adapter position p maps to history index p minus
     * the product count.
     */
    private final List<RedeemRewardHistory> redeemRewardHistoryList;
    private final Map<String, Map<String, String>> appWidgetsPropertiesProduct;
    private final Map<String, Map<String, String>> appWidgetsPropertiesHistory;
    /**
     * Upper limit for the points input, also shown as the starting remaining balance.
     * validateButton can overwrite it with a promotion's balance, and rows bound later then use
     * that value too.
     */
    private double availablePoints;
    /**
     * When null, hideSelector hides the promotion selector. History rows then skip the redemption
     * time and use the fallback promotion title.
     */
    private final List<RewardPromotionInfo> promotionList;
    /**
     * Written into the input widget's MIN_VALUE property on every product bind.
     */
    private final static double MINIMUM_PIONT_ALLOWED = 0d;
    /**
     * Last computed cash amount, written by the text listener of whichever row was edited. Confirm
     * rounds it to two decimals and refuses to proceed when the result is zero.
     */
    private double cashBack;
    /**
     * Supplies the currency code and symbol. When it is null, product rows bind nothing and
     * history rows skip the amount.
     */
    private final CardDao currentCard;
    private final List<ReloadBankDAO> bankAccountList;
    /**
     * One selection shared by all product rows. It is set only by the bank selector's listener.
     */
    private ReloadBankDAO selectedBankAccount;
    private final boolean isRedeemBankAccount;
    private final static int VIEW_TYPE_PRODUCT = 0;
    private final static int VIEW_TYPE_HISTORY = 1;

    /**
     * Keeps the given lists and maps as they are; the adapter reads them on every count, type
     * lookup and bind.
     */
    public InstantCashProductAdapter(MCPBaseFragment baseFragment,
                                     List<RewardProduct> rewardProductList,
                                     List<RedeemRewardHistory> redeemRewardHistoryList,
                                     Map<String, Map<String, String>> appWidgetsPropertiesProduct,
                                     Map<String, Map<String, String>> appWidgetsPropertiesHistory,
                                     CardDao currentCard,
                                     double availablePoints,
                                     List<RewardPromotionInfo> promotionList,
                                     List<ReloadBankDAO> bankAccountList,
                                     boolean isRedeemBankAccount) {
        this.baseFragment = baseFragment;
        this.currentCard = currentCard;
        this.rewardProductList = rewardProductList;
        this.redeemRewardHistoryList = redeemRewardHistoryList;
        this.appWidgetsPropertiesProduct = appWidgetsPropertiesProduct;
        this.appWidgetsPropertiesHistory = appWidgetsPropertiesHistory;
        this.availablePoints = availablePoints;
        this.promotionList = promotionList;
        this.bankAccountList = bankAccountList;
        this.isRedeemBankAccount = isRedeemBankAccount;
    }


    /**
     * Called from any row's bank selector. Because the field belongs to the adapter, every row's
     * getSelectedBankAccount returns the same bank.
     */
    private void setSelectedBankAccount(ReloadBankDAO bank) {
        this.selectedBankAccount = bank;
    }

    /**
     * Flips the product's expanded flag and asks RecyclerView to rebind that row, so setData then
     * calls expand or collapse. Both the header tap and the cancel button use it.
     */
    private void changeStateOfItems(int position) {
        boolean bool = rewardProductList.get(position).isExpanded();
        rewardProductList.get(position).setExpanded(!bool);
        notifyItemChanged(position);
    }

    /**
     * Only hides the input area; the product's expanded flag is left as it is.
     */
    private void collapse(ProductViewHolder holder) {
        holder.llInput.setVisibility(View.GONE);
    }

    /**
     * Shows the input area and moves focus to the points field so the user can type right away.
     */
    private void expand(ProductViewHolder holder) {
        holder.llInput.setVisibility(View.VISIBLE);
        holder.pointsInputWgt.requestFocus();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. For example, 3 products and 2 history items give 5 rows.
        int count = 0;
        if (rewardProductList != null) {
            count += rewardProductList.size();
        }
        if (redeemRewardHistoryList != null) {
            count += redeemRewardHistoryList.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 products and 2 history items, positions 0 to 2 are products and 3 to 4 are
        // history; position 4 maps to history index 1.
        if (position < rewardProductList.size()) {
            return VIEW_TYPE_PRODUCT;
        } else if (position - rewardProductList.size() < redeemRewardHistoryList.size()) {
            return VIEW_TYPE_HISTORY;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Chooses the data source by holder class. History rows subtract the product count to get
        // their own index.
        if (holder instanceof ProductViewHolder) {
            ProductViewHolder productHolder = (ProductViewHolder) holder;
            productHolder.setData(rewardProductList.get(position), position);
        } else if (holder instanceof HistoryViewHolder) {
            HistoryViewHolder historyHolder = (HistoryViewHolder) holder;
            historyHolder.setData(redeemRewardHistoryList.get(position - rewardProductList.size()), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_PRODUCT) {
            // attachToRoot is false because RecyclerView attaches the item view itself; the parent
            // is passed only for layout params.
            View view = LayoutInflater.from(baseFragment.getContext()).inflate(R.layout.item_instant_cash_product, parent, false);
            return new ProductViewHolder(view);
        } else if (viewType == VIEW_TYPE_HISTORY) {
            View view = LayoutInflater.from(baseFragment.getContext()).inflate(R.layout.item_instant_cash_history, parent, false);
            return new HistoryViewHolder(view);

        }
        return null;
    }

    class ProductViewHolder extends BaseRecycleViewHolder {
        LinearLayout containerWgt, llInput;
        DefaultInputWidget pointsInputWgt;
        LabelWidget txtInstantCashValue;
        ButtonWidget btnConfirm, cancelButton;
        SelectorInputWidget promotionSelector;
        BaseWidgetView lblDaysLeft;
        ContainerWidget pointsToAmountContainer;
        LabelWidget pointsValue, amountValue;
        LabelWidget lblRemainingPoints;
        LabelWidget lblRemainingPointsValue, containerTitle, containerTitleDetail;
        ImageWidget containerIcon;
        LabelWidget lblCash;
        /**
         * Set from hideSelector on each bind. When true, cash is always computed from the
         * product's own points-to-amount ratio.
         */
        boolean isHideSelector;
        /**
         * Starts as a fresh object. The text listener and validateButton treat a promotion as
         * chosen only once it has a promotion id.
         */
        RewardPromotionInfo selectedPromotion = new RewardPromotionInfo();
        private SelectorInputWidget bankAccountSelector;
        /**
         * While true, neither validateButton nor the confirm handler lets the redemption go ahead.
         * validateButton resets it for each chosen promotion.
         */
        private boolean isRedDaysLeft;

        /**
         * Most views are BaseWidgetView wrappers, and the inner widget is taken out with
         * getWidgetView. lblDaysLeft stays wrapped because validateButton calls redrawWidget on
         * it.
         */
        private ProductViewHolder(@NonNull View itemView) {
            super(itemView, appWidgetsPropertiesProduct);
            llInput = itemView.findViewById(R.id.llInput);
            containerWgt = itemView.findViewById(R.id.topContainer);
            pointsInputWgt = (DefaultInputWidget) ((BaseWidgetView) itemView.findViewById(R.id.pointsInputWgt)).getWidgetView();
            txtInstantCashValue = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtInstantCashValue)).getWidgetView();
            btnConfirm = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnConfirm)).getWidgetView();
            cancelButton = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.buttonCancel)).getWidgetView();
            promotionSelector = (SelectorInputWidget) ((BaseWidgetView) itemView.findViewById(R.id.selectorPayment)).getWidgetView();
            lblDaysLeft = (BaseWidgetView) itemView.findViewById(R.id.lblDaysLeft);
            pointsToAmountContainer = (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.pointsToAmountContainer)).getWidgetView();
            pointsValue = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.pointsValue)).getWidgetView();
            amountValue = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.amountValue)).getWidgetView();
            lblRemainingPoints = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblRemainingPoints)).getWidgetView();
            lblRemainingPointsValue = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblRemainingPointsValue)).getWidgetView();
            containerTitle = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.containerTitle)).getWidgetView();
            containerTitleDetail = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.containerTitleDetail)).getWidgetView();
            containerIcon = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.containerIcon)).getWidgetView();
            lblCash = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblCash)).getWidgetView();
            bankAccountSelector = (SelectorInputWidget) ((BaseWidgetView) itemView.findViewById(R.id.bankAccountSelector)).getWidgetView();
        }

        /**
         * Returns the adapter-level selection, not state owned by this holder.
         */
        public ReloadBankDAO getSelectedBankAccount() {
            return selectedBankAccount;
        }

        public RewardPromotionInfo getSelectedPromotion() {
            return selectedPromotion;
        }

        public void setSelectedPromotion(RewardPromotionInfo selectedPromotion) {
            this.selectedPromotion = selectedPromotion;
        }

        /**
         * Uses US symbols so the decimal separator is always a dot, whatever the device locale,
         * and Double.parseDouble can read the result back. For example, 0.004 formats as ".00",
         * which parses to 0.0, while 0.006 gives ".01".
         */
        private String formatDecimals(Double value) {
            DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
            return decimalFormat.format(value);
        }

        /**
         * Hides the promotion selector and the days-left label when there are no promotions. Its
         * result is kept in isHideSelector for the text listener.
         */
        private boolean hideSelector() {
            if (promotionList == null) {
                promotionSelector.setVisibility(View.GONE);
                lblDaysLeft.setVisibility(View.GONE);
                return true;
            }
            return false;
        }

        /**
         * Runs on every bind and only when currentCard is non-null. Listeners are set again each
         * time so they capture this row's position and this product's ratio.
         */
        public void setData(RewardProduct rewardProduct, int position) {
            if (currentCard != null) {
                if (!BaseMethods.isNullOrEmptyString(currentCard.getCurrencySymbol())) {
                    // Publishes the card's currency symbol and code as shared widget data under
                    // WidgetSource keys; empty values are skipped.
                    baseFragment.baseModuleCallBack.addWidgetSharedData(WidgetSource.currency_symbol.getValue(), currentCard.getCurrencySymbol());
                }
                if (!BaseMethods.isNullOrEmptyString(currentCard.getCurrencyCode())) {
                    baseFragment.baseModuleCallBack.addWidgetSharedData(WidgetSource.currency_code.getValue(), currentCard.getCurrencyCode());
                }
                double amount;
                // A non-numeric amount or points value falls back to 1. With points "100" and
                // amount "5", entering 250 points later gives 250 / 100 * 5 = 12.5.
                if (BaseMethods.isDouble(rewardProduct.getRedeemProcessAmount())) {
                    amount = Double.parseDouble(rewardProduct.getRedeemProcessAmount());
                } else {
                    amount = 1f;
                }
                double processPoints;
                if (BaseMethods.isDouble(rewardProduct.getRedeemProcessPoints())) {
                    processPoints = Double.parseDouble(rewardProduct.getRedeemProcessPoints());
                } else {
                    processPoints = 1f;
                }

                // Truncated only for the label: 2.9 shows "2 Points", and 1.5 shows "1 Point"
                // because 1 is not greater than 1.
                int processPointsInt = (int) processPoints;
                //Bank Adaptive Data
                if (isRedeemBankAccount) {
                    containerTitle.setText(BaseMethods.getMessages(baseFragment.activity, "13050"));
                    containerTitleDetail.setText(BaseMethods.getMessages(baseFragment.activity, "13051"));
                    containerIcon.setImage(R.drawable.ic_redeem_bank_account);
                    lblCash.setText(BaseMethods.getMessages(baseFragment.activity, "13052"));
                    lblRemainingPointsValue.setVisibility(View.VISIBLE);
                    promotionSelector.setVisibility(View.GONE);
                    bankAccountSelector.setVisibility(View.VISIBLE);
                    lblRemainingPoints.setVisibility(View.VISIBLE);
                    pointsToAmountContainer.setVisibility(View.VISIBLE);
                    lblRemainingPointsValue.setText(String.format("%.2f", availablePoints));
                    if (processPointsInt > 1) {
                        pointsValue.setText(processPointsInt + " Points");
                    } else {
                        pointsValue.setText(processPointsInt + " Point");
                    }
                    amountValue.setAmountText(currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), String.valueOf(amount));
                    btnConfirm.setText(BaseMethods.getMessages(baseFragment.activity, "13053"));
                }
                //<editor-fold desc="Area Expand Collapse">
                if (rewardProduct.isExpanded()) {
                    expand(this);
                } else {
                    collapse(this);
                }
                // Uses the position captured at bind time, which is refreshed because
                // notifyItemChanged triggers a rebind.
                containerWgt.setOnClickListener(view -> {
                    changeStateOfItems(position);
                });
                //</editor-fold>
                isHideSelector = hideSelector();
                lblDaysLeft.setVisibility(View.GONE);
                // The limits are the current availablePoints, which may already be a promotion
                // balance set by an earlier selection in any row.
                pointsInputWgt.putPropertyValue(PropertyId.MAX_VALUE.getPropertyId(), String.valueOf(availablePoints));
                pointsInputWgt.putPropertyValue(PropertyId.MIN_VALUE.getPropertyId(), String.valueOf(MINIMUM_PIONT_ALLOWED));
                // The error text puts availablePoints, formatted with two decimals, between two
                // configured messages.
                pointsInputWgt.putPropertyValue(PropertyId.ERROR_MSG.getPropertyId(), BaseMethods.getMessages(baseFragment.activity, "11723")
                        + " " + String.format("%.2f", availablePoints) + " " + BaseMethods.getMessages(baseFragment.activity, "11724"));
                pointsInputWgt.applyProperties();
                // Copies into effectively final locals so the anonymous listener below can capture
                // them.
                double finalProcessPoints = processPoints;
                double finalAmount = amount;
                pointsInputWgt.setMandatoryInputWidgetListener(new MandatoryInputWidgetListener() {
                    @Override
                    public void onTextChange() {
                        // Falls back to USD and "$" when the card has no code or symbol.
                        String code;
                        if (!BaseMethods.isNullOrEmptyString(currentCard.getCurrencyCode())) {
                            code = currentCard.getCurrencyCode();
                        } else {
                            code = "USD";
                        }
                        String symbol;
                        if (!BaseMethods.isNullOrEmptyString(currentCard.getCurrencySymbol())) {
                            symbol = currentCard.getCurrencySymbol();
                        } else {
                            symbol = "$";
                        }
                        // For blank or non-numeric text the amount shows 0 and confirm is
                        // disabled; cashBack keeps its previous value in that case.
                        if (!BaseMethods.isNullOrEmptyString(pointsInputWgt.getText()) && BaseMethods.isDouble(pointsInputWgt.getText())) {
                            // Reset first, so a promotion without a usable ratio, or no chosen
                            // promotion, leaves the amount at zero.
                            cashBack = 0d;
                            double userEnteredPoint = Double.parseDouble(pointsInputWgt.getText());
                            if (isRedeemBankAccount) {
                                if (BaseMethods.isDouble(pointsInputWgt.getText())) {
                                    // Remaining points show only for input strictly between 0 and
                                    // the balance. With a balance of 500 and input 120, the label
                                    // shows 380.00; input 0, or 500 and above, hides both labels.
                                    if (userEnteredPoint > 0 && userEnteredPoint < availablePoints) {
                                        lblRemainingPointsValue.setVisibility(View.VISIBLE);
                                        lblRemainingPoints.setVisibility(View.VISIBLE);
                                        double remainingPoints = availablePoints - userEnteredPoint;
                                        lblRemainingPointsValue.setText(String.format("%.2f", remainingPoints));
                                    } else {
                                        lblRemainingPointsValue.setVisibility(View.GONE);
                                        lblRemainingPoints.setVisibility(View.GONE);
                                    }
                                    // Toggles the button and error state first; the cash amount is
                                    // computed right after and does not affect that check.
                                    validateRedeemBankData(ProductViewHolder.this);
                                    cashBack = userEnteredPoint / finalProcessPoints * finalAmount;
                                }
                            } else {
                                // validateButton runs before the amount is computed, and it may
                                // replace availablePoints with the chosen promotion's balance.
                                validateButton(ProductViewHolder.this);
                                if (isHideSelector) {
                                    outerAdapter().cashBack = userEnteredPoint / finalProcessPoints * finalAmount;
                                } else {
                                    if (selectedPromotion != null && selectedPromotion.getPromotionId() != null) {
                                        // Reward-program promotions use the product's ratio.
                                        // Others use the promotion's own points and amount
                                        // strings; for example, 200 points per 10 with input 300
                                        // gives 15.
                                        if (getSelectedPromotion().isRewardProgram()) {
                                            cashBack = userEnteredPoint / finalProcessPoints * finalAmount;
                                        } else if (getSelectedPromotion().getRedProcessPoints() != null && getSelectedPromotion().getRedProcessAmt() != null) {
                                            outerAdapter().cashBack = (userEnteredPoint / Double.parseDouble(getSelectedPromotion().getRedProcessPoints()) * Double.parseDouble(getSelectedPromotion().getRedProcessAmt()));
                                        }
                                    }

                                }
                            }
                            // Shows cashBack as String.valueOf of the double, for example "12.5",
                            // through the widget's currency formatting.
                            txtInstantCashValue.setAmountText(code, symbol, String.valueOf(outerAdapter().cashBack));
                        } else {
                            txtInstantCashValue.setAmountText(code, symbol, "0");
                            btnConfirm.setEnable(false);
                        }
                    }
                });
                // Confirm checks the cash amount first and only then the raw input, so both must
                // pass before any data is sent.
                btnConfirm.setOnClickListener(view -> {
                    // An amount that rounds to 0.00 stops the redemption and shows a
                    // non-cancelable message dialog.
                    if (Double.parseDouble(formatDecimals(cashBack)) == 0.00) {
                        GenericErrorDialog genericErrorDialog = new GenericErrorDialog(baseFragment.activity, BaseMethods.getMessages(baseFragment.activity, "13104"));
                        genericErrorDialog.setCancelable(false);
                        // The dialog window may be null, so the transparent background is applied
                        // only when a window exists.
                        if (genericErrorDialog.getWindow() != null) {
                            genericErrorDialog.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(Color.TRANSPARENT));
                        }
                        // The dialog is not shown when the activity is missing or finishing.
                        if (baseFragment.activity != null && !baseFragment.activity.isFinishing()) {
                            genericErrorDialog.show();
                        }
                        return;
                    }
                    // Checks the input again at click time: it must be numeric, between 0 and
                    // availablePoints, and not blocked by waiting days. If any check fails, the
                    // click does nothing.
                    if (!BaseMethods.isNullOrEmptyString(pointsInputWgt.getText()) && BaseMethods.isDouble(pointsInputWgt.getText()) && (Double.parseDouble(pointsInputWgt.getText()) <= availablePoints) && (Double.parseDouble(pointsInputWgt.getText()) >= 0) && !isRedDaysLeft) {

                        // selectedPromotion starts as a fresh object and is replaced only by list
                        // entries, so this runs on every confirm, even in bank mode or when no
                        // promotion was picked.
                        if (getSelectedPromotion() != null) {
                            baseFragment.moduleContainerCallback.addData(PROMOTION_ID_KEY, getSelectedPromotion().getPromotionId());
                        }
                        if (getSelectedBankAccount() != null) {
                            if (!BaseMethods.isNullOrEmptyString(getSelectedBankAccount().getAccountNickName()) && !BaseMethods.isNullOrEmptyString(getSelectedBankAccount().getMaskedAccountNo())) {
                                // Stores a display string of the nickname and masked number under
                                // "$bank_account$", but only when both are present.
                                baseFragment.moduleContainerCallback.addData("$bank_account$", getSelectedBankAccount().getAccountNickName() + " " + getSelectedBankAccount().getMaskedAccountNo());
                            }
                            if (!BaseMethods.isNullOrEmptyString(getSelectedBankAccount().getAccountSerialNo())) {
                                baseFragment.moduleContainerCallback.addData(BANK_ACCOUNT_NO, getSelectedBankAccount().getAccountSerialNo());
                            }

                        }
                        ((InstantCashVC) baseFragment).redeemRewardPoints(position, pointsInputWgt.getText());
                    }
                });

                // Every bind starts with confirm disabled; only the validation methods enable it
                // again.
                btnConfirm.setEnable(false);
                btnConfirm.setClickable(false);
                cancelButton.setOnClickListener(view -> {
                    changeStateOfItems(position);
                });
                // Matches the picked key against promotion ids. There is no break, so with
                // duplicate ids the last match becomes the selection. A match clears the input,
                // shows an empty days-left label and revalidates.
                promotionSelector.setSelectionListener((keyValuePair, selectionText) -> {
                    for (RewardPromotionInfo promotion : promotionList) {
                        if (!BaseMethods.isNullOrEmptyString(keyValuePair.getKey()) && !BaseMethods.isNullOrEmptyString(promotion.getPromotionId()) && keyValuePair.getKey().equals(promotion.getPromotionId())) {
                            setSelectedPromotion(promotion);
                            pointsInputWgt.clear();
                            lblDaysLeft.setVisibility(View.VISIBLE);
                            ((LabelWidget) lblDaysLeft.getWidgetView()).setText("");
                            validateButton(this);
                        }
                    }
                });

                // Matches the picked key against account serial numbers and stops at the first
                // match. The shown text is the nickname, a bullet, and Methods.lastFourDigit
                // applied to the serial.
                bankAccountSelector.setSelectionListener((keyValuePair, selectionText) -> {
                    for (ReloadBankDAO bank : bankAccountList) {
                        if (!BaseMethods.isNullOrEmptyString(keyValuePair.getKey()) && keyValuePair.getKey().equals(bank.getAccountSerialNo())) {
                            bankAccountSelector.setText(bank.getAccountNickName() + " \u2022" + Methods.lastFourDigit(bank.getAccountSerialNo(), 4));
                            setSelectedBankAccount(bank);
                            validateRedeemBankData(this);
                            break;
                        }
                    }
                });
            }
        }

        /**
         * Used in bank mode. A balance of zero or less always disables confirm. Otherwise confirm
         * is enabled only when a bank with a serial is selected and the input is a number no
         * greater than the balance. An entry of 0 passes here, and the confirm handler's zero-cash
         * check stops it there.
         */
        private void validateRedeemBankData(ProductViewHolder holder) {

            if (availablePoints <= 0) {
                holder.btnConfirm.setEnable(false);
                holder.btnConfirm.setClickable(false);
            } else {
                if (!BaseMethods.isNullOrEmptyString(holder.pointsInputWgt.getText()) && BaseMethods.isDouble(pointsInputWgt.getText()) && Double.parseDouble(holder.pointsInputWgt.getText()) <= availablePoints) {
                    holder.pointsInputWgt.hideError();
                }
                if (getSelectedBankAccount() != null && !BaseMethods.isNullOrEmptyString(getSelectedBankAccount().getAccountSerialNo()) && !BaseMethods.isNullOrEmptyString(holder.pointsInputWgt.getText()) && BaseMethods.isDouble(pointsInputWgt.getText()) && Double.parseDouble(holder.pointsInputWgt.getText()) <= availablePoints) {
                    holder.btnConfirm.setEnable(true);
                    holder.btnConfirm.setClickable(true);
                } else {
                    // The limit error appears only for numeric input above the balance. A missing
                    // bank just leaves the button disabled without an error.
                    if (BaseMethods.isDouble(holder.pointsInputWgt.getText()) && Double.parseDouble(holder.pointsInputWgt.getText()) > availablePoints) {
                        holder.pointsInputWgt.showError(BaseMethods.getMessages(baseFragment.activity, "11723") +
                                " " + String.format("%.2f", availablePoints) + " " + BaseMethods.getMessages(baseFragment.activity, "11724"));
                    }
                    holder.btnConfirm.setEnable(false);
                    holder.btnConfirm.setClickable(false);
                }
            }
        }

        /**
         * Used in promotion mode, both after each keystroke and after a promotion is picked.
         * Picking a promotion clears the input first, so the call then ends in the last branch and
         * shows the limit error with the promotion's balance.
         */
        private void validateButton(ProductViewHolder holder) {
            if (getSelectedPromotion() != null && !BaseMethods.isNullOrEmptyString(selectedPromotion.getPromotionId())) {
                // Replaces the adapter-wide balance, so input limits and remaining-points text in
                // other rows follow the last chosen promotion.
                availablePoints = getSelectedPromotion().getAvailablePoints();
                promotionSelector.setBottomHintMessage(BaseMethods.getMessages(baseFragment.activity, "11597") + ": " + availablePoints);
                isRedDaysLeft = false;
                // A zero balance and a reward program with points each get their own fixed
                // message. Every other promotion shows its redemption-after days.
                if (availablePoints == 0d) {
                    ((LabelWidget) lblDaysLeft.getWidgetView()).setText(BaseMethods.getMessages(baseFragment.activity, "13008"));
                } else if (selectedPromotion.isRewardProgram() && availablePoints > 0) {
                    ((LabelWidget) lblDaysLeft.getWidgetView()).setText(BaseMethods.getMessages(baseFragment.activity, "13007"));
                } else {
                    // The day count is stored in CacheManager under $HowManyDaysLeft$ before
                    // redrawWidget is called on the label.
                    CacheManager.getInstance().addWidgetData("$HowManyDaysLeft$", String.valueOf(selectedPromotion.getRedemptionAfterDays()));
                    lblDaysLeft.redrawWidget();
                    lblDaysLeft.setVisibility(View.VISIBLE);
                    // isRedDaysLeft blocks confirmation while the promotion still has waiting
                    // days. It is cleared for each selected promotion and only set in this branch.
                    isRedDaysLeft = selectedPromotion.getRedemptionAfterDays() > 0;
                }
            }
            // Three outcomes: a zero balance shows the no-points error; input above 0 and no
            // greater than the balance enables confirm unless days block it; anything else shows
            // the limit error.
            if (availablePoints == 0d) {
                // No Point to redeem
                pointsInputWgt.showError(BaseMethods.getMessages(baseFragment.activity, "13087"));
                btnConfirm.setEnable(false);
                btnConfirm.setClickable(true);
            } else if (!BaseMethods.isNullOrEmptyString(holder.pointsInputWgt.getText()) && Double.parseDouble(holder.pointsInputWgt.getText()) > 0
                    && Double.parseDouble(holder.pointsInputWgt.getText()) <= availablePoints) {
                if (!isRedDaysLeft) {
                    holder.btnConfirm.setEnable(true);
                    holder.btnConfirm.setClickable(true);
                }
            } else {
                // This limit text prints the raw double, such as "500.0", not the two-decimal form
                // used elsewhere.
                holder.pointsInputWgt.showError(BaseMethods.getMessages(baseFragment.activity, "11723") +
                        " " + String.valueOf(availablePoints) + " " + BaseMethods.getMessages(baseFragment.activity, "11724"));
                holder.btnConfirm.setEnable(false);
                holder.btnConfirm.setClickable(false);
            }
        }

        /**
         * Gives the listener code an explicit way to reach the enclosing adapter.
         * outerAdapter().cashBack and the unqualified cashBack are the same field.
         */
        final InstantCashProductAdapter outerAdapter() {
            return InstantCashProductAdapter.this;
        }
    }

    // Inner class for HistoryViewHolder
    class HistoryViewHolder extends BaseRecycleViewHolder {
        LabelWidget redeemStatusLbl, txtEarnedCashBack, txtRedeemedPoints, txtRedemptionDate, lblPromotionTitle, lblLast4digits, lblBankName, lblRedemptionTime;
        LinearLayout llBank;
        ImageWidget ivDot;

        /**
         * Resolves each labelled widget inside its BaseWidgetView wrapper, using the history
         * property map for styling.
         */
        private HistoryViewHolder(@NonNull View itemView) {
            super(itemView, appWidgetsPropertiesHistory);
            redeemStatusLbl = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.redeemStatusLbl)).getWidgetView();
            txtEarnedCashBack = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtEarnedCashback)).getWidgetView();
            txtRedeemedPoints = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtRedeemedPoints)).getWidgetView();
            txtRedemptionDate = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtRedemptionDate)).getWidgetView();
            lblPromotionTitle = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblPromoTitle)).getWidgetView();
            llBank = itemView.findViewById(R.id.llBank);
            lblLast4digits = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblLast4digits)).getWidgetView();
            ivDot = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.ivDot)).getWidgetView();
            lblBankName = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblBankName)).getWidgetView();
            lblRedemptionTime = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblRedemptionTime)).getWidgetView();

        }

        /**
         * Does nothing for a null item. The currency and amount are filled only when currentCard
         * is set; a missing redeem amount is passed to setAmountText as the string "NaN".
         */
        public void setData(RedeemRewardHistory redeemRewardHistory, int position) {

            if (redeemRewardHistory != null) {
                String code;
                String symbol;
                if (currentCard != null) {
                    if (!BaseMethods.isNullOrEmptyString(currentCard.getCurrencyCode())) {
                        code = currentCard.getCurrencyCode();
                    } else {
                        code = "USD";
                    }
                    if (!BaseMethods.isNullOrEmptyString(currentCard.getCurrencySymbol())) {
                        symbol = currentCard.getCurrencySymbol();
                    } else {
                        symbol = "$";
                    }
                    Double redeem;
                    if (redeemRewardHistory.getRewardRedeemAmount() == null) {
                        redeem = Double.NaN;
                    } else {
                        redeem = redeemRewardHistory.getRewardRedeemAmount().doubleValue();
                    }
                    txtEarnedCashBack.setAmountText(code, symbol, String.valueOf(redeem));
                }
                String value = "0";
                if (!BaseMethods.isNullOrEmptyString(redeemRewardHistory.getRewardRedeemPointsStr())) {
                    value = redeemRewardHistory.getRewardRedeemPointsStr();
                }
                // Points are parsed and shown again as a double, so "150" appears as "150.0";
                // non-numeric text shows "0".
                if (BaseMethods.isDouble(value)) {
                    double number = Double.parseDouble(value);
                    txtRedeemedPoints.setText(String.valueOf(number));
                } else {
                    txtRedeemedPoints.setText("0");
                }
                String date = redeemRewardHistory.getRewardRedeemDoneDate();
                txtRedemptionDate.setText(BaseMethods.isNullOrEmptyString(date) ? "" : date);
                // The redemption time is set only when a promotion list exists; bank mode hides
                // that label later anyway.
                if (promotionList != null) {
                    String time = redeemRewardHistory.getRewardRedeemDoneTime();
                    lblRedemptionTime.setText(!BaseMethods.isNullOrEmptyString(time) ? time : "");
                }
                // Every row uses the Redeemed status, whatever the item holds. Its colors are
                // published as shared data, and applyProperties is called on the label after that.
                RewardStatus redeemStatus = RewardStatus.fromKey(RewardStatus.Redeemed.getKey());

                baseFragment.baseModuleCallBack.addWidgetSharedData(WidgetSource.REDEEM_STATUS_BG_COLOR.getValue(), redeemStatus.getBackgroundColor());
                baseFragment.baseModuleCallBack.addWidgetSharedData(WidgetSource.REDEEM_STATUS_BORDER_COLOR.getValue(), redeemStatus.getBorderColor());
                baseFragment.baseModuleCallBack.addWidgetSharedData(WidgetSource.REDEEM_STATUS_TEXT_COLOR.getValue(), redeemStatus.getTextColor());
                redeemStatusLbl.applyProperties();
                redeemStatusLbl.setTextViewPadding(BaseMethods.dpToPx(12), BaseMethods.dpToPx(4), BaseMethods.dpToPx(12), BaseMethods.dpToPx(4));
                // Auto-redeemed entries get a different configured label from manual ones.
                if (redeemRewardHistory.isAutoRedeemed()) {
                    redeemStatusLbl.setText(BaseMethods.getMessages(baseFragment.activity, "13009"));
                } else {
                    redeemStatusLbl.setText(BaseMethods.getMessages(baseFragment.activity, "11634"));
                }
                // Bank mode shows the bank block and hides the promotion title and time.
                if (isRedeemBankAccount) {
                    llBank.setVisibility(View.VISIBLE);
                    lblPromotionTitle.setVisibility(View.GONE);
                    lblRedemptionTime.setVisibility(View.GONE);
                    if (!BaseMethods.isNullOrEmptyString(redeemRewardHistory.getBankAccountName())) {
                        // Names of 15 characters or more are cut to the first 15 with "..." added,
                        // so a 20-character name shows 15 plus "..." and a name of exactly 15 also
                        // gets "...". An empty name falls back to a configured message.
                        if (redeemRewardHistory.getBankAccountName().length() >= 15) {
                            lblBankName.setText(redeemRewardHistory.getBankAccountName().substring(0, 15) + "...");
                        } else {
                            lblBankName.setText(redeemRewardHistory.getBankAccountName());
                        }
                    } else {
                        lblBankName.setText(BaseMethods.getMessages(baseFragment.activity, "11337"));
                    }
                    if (!BaseMethods.isNullOrEmptyString(redeemRewardHistory.getLastFourDigitsOfAcctNo())) {
                        lblLast4digits.setText(redeemRewardHistory.getLastFourDigitsOfAcctNo());
                        ivDot.setVisibility(View.VISIBLE);
                    } else {
                        // With no last four digits, the separator dot is hidden and
                        // lblLast4digits is cleared.
                        lblLast4digits.setText("");
                        ivDot.setVisibility(View.GONE);
                    }
                } else {
                    // The promotion name is used only when promotions exist and the name is
                    // non-null; otherwise a configured fallback title is shown.
                    if (promotionList != null && redeemRewardHistory.getPromotionName() != null) {
                        lblPromotionTitle.setText(redeemRewardHistory.getPromotionName());
                    } else {
                        lblPromotionTitle.setText(BaseMethods.getMessages(baseFragment.activity, "11593"));
                    }
                }
            }
        }
    }

}
