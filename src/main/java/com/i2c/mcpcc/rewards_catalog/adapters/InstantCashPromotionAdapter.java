/*
 * Fills a RecyclerView with instant-cash reward rows. Each row is either a redeemed history entry
 * or a still-open promotion, told apart by comparing the row's redemption type with RedeemMode's
 * redeemed code. onBindViewHolder first sets the status badge and the visibility of the two inner
 * containers, the redeem-date label and the days row. It then calls the matching setData overload,
 * which fills in the values and, for open promotions, may change the days row again and attach a
 * click action. The card, the bank-account flag and the segregated-points flag are held by the
 * adapter and read by every holder; a click either shows an auto-redeem dialog or passes data to
 * the module container and opens the InstantCash screen.
 */
package com.i2c.mcpcc.rewards_catalog.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.rewards_catalog.fragments.InstantCash;
import com.i2c.mcpcc.rewards_catalog.model.RedeemRewardHistory;
import com.i2c.mcpcc.rewards_catalog.model.RewardPromotionInfo;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.rewards.model.RedeemMode;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class InstantCashPromotionAdapter extends RecyclerView.Adapter<InstantCashPromotionAdapter.HistoryViewHolder> {
    private final MCPBaseFragment baseFragment;
    /**
     * Widget property map that each holder hands to its base class; the labels later read values
     * such as the message template and badge colours through getPropertyValue.
     */
    private final Map<String, Map<String, String>> appWidgetsPropertiesHistory;
    private final List<RedeemRewardHistory> redeemRewardHistoryList;
    private final CardDao currentCard;
    /**
     * Not final, so setRedeemBankAccount can change it after construction; click handlers read it
     * when the click happens, not when the row is bound.
     */
    private boolean isRedeemBankAccount = false;
    /**
     * String flag tested with Methods.isTrueValue: when true the redeem time is added after the
     * date, and the raw value is passed on to the InstantCash screen.
     */
    private final String instantCashShowSegregatedPoints;

    public InstantCashPromotionAdapter(MCPBaseFragment baseFragment,
                                       CardDao currentCard,
                                       List<RedeemRewardHistory> redeemedInstantCashList,
                                       Map<String, Map<String, String>> appWidgetsPropertiesHistory,
                                       boolean isRedeemBankAccount,
                                       String instantCashShowSegregatedPoints

    ) {
        this.baseFragment = baseFragment;
        this.appWidgetsPropertiesHistory = appWidgetsPropertiesHistory;
        this.redeemRewardHistoryList = redeemedInstantCashList;
        this.isRedeemBankAccount = isRedeemBankAccount;
        this.currentCard = currentCard;
        this.instantCashShowSegregatedPoints = instantCashShowSegregatedPoints;
    }

    @Override
    public int getItemCount() {
        // The list is used directly with no null check, so the caller must pass a non-null list.
        return redeemRewardHistoryList.size();
    }

    /**
     * Affects later clicks without a rebind, because the click lambdas read this field when they
     * run.
     */
    public void setRedeemBankAccount(boolean isRedeemBankAccount){
        this.isRedeemBankAccount = isRedeemBankAccount;
    }


    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        RedeemRewardHistory items = redeemRewardHistoryList.get(position);
        // Every later step branches on this one result, so a row's type decides both its layout
        // and its data source.
        boolean isRedeemed = holder.isRedeemed(items.getRedemptionType());

        holder.setPromotionRewardContainerStatus(items, isRedeemed);
        holder.setPromotionRewardContainerVisibility(isRedeemed);
        // These visibility calls must run before setData, because setData(RewardPromotionInfo) may
        // call setRedeemDayVisibility again and its choice has to be the one that stays.
        holder.setRedeemDayOrDateVisibility(isRedeemed);

        if(isRedeemed){
            holder.setData(items);
        }else {
            // Any row whose type is not the redeemed code is cast here, so it must be a
            // RewardPromotionInfo instance or the cast throws ClassCastException.
            holder.setData((RewardPromotionInfo) items);
        }
    }

    @Override
    @NonNull
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(baseFragment.getContext()).inflate(R.layout.item_instant_cash_promotion, parent, false);
        return new HistoryViewHolder(view);
    }

    class HistoryViewHolder extends BaseRecycleViewHolder {
        ContainerWidget containerWgt, containerPromotion, containerRedeem;
        LabelWidget lblPromotionTitle, redeemStatusLbl, availableCashbackVal, availablePointsVal;
        LabelWidget txtEarnedCashBack, txtRedeemedPoints, txtRedeemDate;
        LabelWidget txtRedeemAfterDays;
        LinearLayout layoutRedeemDays;

        public boolean isRedeemed(String redeemMode){
            // Calls equals on the redeemed code, so a null redemption type just gives false and
            // the row is treated as an open promotion.
            return RedeemMode.getRedeemedCode().equals(redeemMode);
        }

        public void setData(RedeemRewardHistory items) {
            if (items != null) {
                lblPromotionTitle.setText(items.getPromotionName());

                if (currentCard != null) {
                    // Falls back to "USD" and "$" when the card's currency code or symbol is null
                    // or empty; the amount is skipped entirely when there is no card.
                    String transactionCurrencyCode = !BaseMethods.isNullOrEmptyString(currentCard.getCurrencyCode()) ? currentCard.getCurrencyCode() : "USD";
                    String transactionCurrencySymbol = !BaseMethods.isNullOrEmptyString(currentCard.getCurrencySymbol()) ? currentCard.getCurrencySymbol() : "$";
                    // A null redeem amount becomes 0.0, so String.valueOf passes "0.0" to
                    // setAmountText.
                    Double valueInDoub = items.getRewardRedeemAmount() == null ? 0.00 : items.getRewardRedeemAmount().doubleValue();
                    txtEarnedCashBack.setAmountText(transactionCurrencyCode, transactionCurrencySymbol, String.valueOf(valueInDoub));
                }

                // A null or empty points string becomes "0"; a numeric one is shown with two
                // decimals, e.g. "1250.5" becomes "1250.50", and any non-numeric text is shown as
                // "0".
                String rewardRedeemPointsStr = !BaseMethods.isNullOrEmptyString(items.getRewardRedeemPointsStr()) ?
                        items.getRewardRedeemPointsStr() : "0";
                if (BaseMethods.isDouble(rewardRedeemPointsStr)) {
                    DecimalFormat formatter = new DecimalFormat("0.00");
                    txtRedeemedPoints.setText(formatter.format(Double.parseDouble(rewardRedeemPointsStr)));
                } else {
                    txtRedeemedPoints.setText("0");
                }

                // The stored timestamp is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss and shown
                // as month, day and year; the time part uses the same input pattern with HH:mm:ss
                // output.
                String redeemedDate = Methods.convertDate(BaseMethods.getStringAfterCheckNullValue(items.getRewardRedeemDoneDate()), "yyyy-MM-dd'T'HH:mm:ss", "MMM dd, yyyy");
                String redeemedTime = Methods.isTrueValue(instantCashShowSegregatedPoints) ?
                        " " + Methods.convertDate(BaseMethods.getStringAfterCheckNullValue(items.getRewardRedeemDoneTime()), "yyyy-MM-dd'T'HH:mm:ss", "HH:mm:ss")
                        : "";

                // The label's configured message must contain the $redemptionDate$ placeholder,
                // which is replaced with the date, plus a space and the time when the segregated
                // flag is true.
                String messageToShow = txtRedeemDate.getPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId()).replace("$redemptionDate$", redeemedDate + redeemedTime);
                txtRedeemDate.setText(messageToShow);
            }
        }

        public void setPromotionRewardContainerStatus(RedeemRewardHistory items, boolean isRedeemed) {
            RedeemMode value = RedeemMode.fromCode(items.getRedemptionType());
            // The badge text always comes from the RedeemMode resolved from the row's code,
            // whatever its redeemed state.
            redeemStatusLbl.setText(value.getLabel());

            if(isRedeemed){
                // Redeemed rows use the label's own configured background and border colours.
                redeemStatusLbl.setStatusBackground(redeemStatusLbl.getPropertyValue(PropertyId.BG_COLOR.getPropertyId()), redeemStatusLbl.getPropertyValue(PropertyId.BORDER_COLOR.getPropertyId()));
                redeemStatusLbl.setTextColor(PropertyId.TEXT_COLOR.getPropertyId());
            }else{
                // Other rows use the mode's single colour for both background and border, with
                // white text on top.
                redeemStatusLbl.setStatusBackground(value.getColor(), value.getColor());
                redeemStatusLbl.setTextColor(Color.WHITE);
            }
        }

        public void setPromotionRewardContainerVisibility(boolean isRedeemed){
            // Only one of the two inner containers is shown: containerRedeem for redeemed rows,
            // containerPromotion for all others.
            containerPromotion.setVisibility(isRedeemed ?  View.GONE : View.VISIBLE);
            containerRedeem.setVisibility(isRedeemed ? View.VISIBLE : View.GONE);
        }

        public void setRedeemDayOrDateVisibility(boolean isRedeemed){
            // The redeem date label and the days row are shown in opposite states, so a row shows
            // one or the other.
            txtRedeemDate.setVisibility(isRedeemed ? View.VISIBLE : View.GONE);
            setRedeemDayVisibility(isRedeemed);
        }

        public void setRedeemDayVisibility(boolean isRedeemed){
            layoutRedeemDays.setVisibility(isRedeemed ? View.GONE : View.VISIBLE);
        }

        private HistoryViewHolder(View itemView) {
            // The base holder receives the adapter's property map before any widget is looked up.
            super(itemView, appWidgetsPropertiesHistory);

            // Each layout view is a BaseWidgetView wrapper, and getWidgetView unwraps it to the
            // typed widget that is kept here.
            this.containerWgt = (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.containerWgt)).getWidgetView();
            this.lblPromotionTitle = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblPromoTitle)).getWidgetView();
            this.redeemStatusLbl = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.redeemStatusLbl)).getWidgetView();
            this.containerPromotion = (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.containerPromotion)).getWidgetView();
            this.availableCashbackVal = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.availableCashbackVal)).getWidgetView();
            this.availablePointsVal = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.availablePointsVal)).getWidgetView();

            // Redeemed container
            this.containerRedeem = (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.containerRedeem)).getWidgetView();
            this.txtEarnedCashBack = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtEarnedCashback)).getWidgetView();
            this.txtRedeemedPoints = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtRedeemedPoints)).getWidgetView();
            this.txtRedeemDate = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtRedeemDate)).getWidgetView();


            // This view is a plain LinearLayout, so it is used as found with no unwrapping.
            layoutRedeemDays = itemView.findViewById(R.id.layoutRedeemDays);
            this.txtRedeemAfterDays = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtRedeemAfterDays)).getWidgetView();
        }

        public void setData(RewardPromotionInfo items) {
            if (items != null) {
                lblPromotionTitle.setText(items.getPromotionName());

                if (currentCard != null) {
                    String transactionCurrencyCode = !BaseMethods.isNullOrEmptyString(currentCard.getCurrencyCode()) ? currentCard.getCurrencyCode() : "USD";
                    String transactionCurrencySymbol = !BaseMethods.isNullOrEmptyString(currentCard.getCurrencySymbol()) ? currentCard.getCurrencySymbol() : "$";
                    // A non-numeric available amount becomes Double.NaN, and String.valueOf then
                    // passes the text "NaN" to setAmountText.
                    Double valueInDoub = BaseMethods.isDouble(items.getAvailablePointsAmt()) ? Double.parseDouble(items.getAvailablePointsAmt()) : Double.NaN;
                    availableCashbackVal.setAmountText(transactionCurrencyCode, transactionCurrencySymbol, String.valueOf(valueInDoub));
                }

                DecimalFormat formatter = new DecimalFormat("0.00");
                // The points value is turned into text and parsed again, so it must read as a
                // number; e.g. 300 is shown as "300.00".
                availablePointsVal.setText(formatter.format(Double.parseDouble(String.valueOf(items.getAvailablePoints()))));

                // Default-mode promotions hide the days row, and a click stores the promotion name
                // in the cache under the auto-redeem dialog key before showing the blurred info
                // dialog.
                if (RedeemMode.getDefaultCode().equals(items.getRedemptionType())) {
                    setRedeemDayVisibility(false);
                    containerWgt.setOnClickListener(view -> {
                        CacheManager.getInstance().addWidgetData(WidgetSource.INSTANT_CASH_AUTO_REDEEM_DIALOG.getValue(), items.getPromotionName());
                        GenericInfoDialog instantCashDialog = new GenericInfoDialog(baseFragment.activity, "InstantCashPromotionDialog", baseFragment);
                        ((BaseActivity) baseFragment.activity).showBlurredDialog(instantCashDialog);
                    });
                } else {

                    // The listener is cleared here because holders are reused; without this, a
                    // listener left from an earlier bound row would still fire.
                    if (items.getRedemptionAfterDays() > 0) {
                        containerWgt.setOnClickListener(null);
                        setRedeemDayVisibility(false);
                    } else {
                        containerWgt.setOnClickListener(view -> {
                            // Clicking hands the bank-account flag as "Y" or "N", the card, this
                            // promotion and the segregated flag to the module container, then
                            // opens the InstantCash screen by its simple class name.
                            baseFragment.moduleContainerCallback.addData("Bank Account", isRedeemBankAccount ? "Y" : "N");
                            baseFragment.moduleContainerCallback.addSharedDataObj("CardDao", currentCard);
                            baseFragment.moduleContainerCallback.addSharedDataObj("selectedPromotionInfo", items);
                            baseFragment.moduleContainerCallback.addData("showSegregatedPoints", BaseMethods.getStringAfterCheckNullValue(instantCashShowSegregatedPoints));
                            baseFragment.moduleContainerCallback.jumpTo(InstantCash.class.getSimpleName());
                        });
                        setRedeemDayVisibility(true);
                    }

                }

                // Set on every bind whatever branch ran, with the raw day count, e.g. 5 becomes "5
                // Days ".
                txtRedeemAfterDays.setText(items.getRedemptionAfterDays() + " Days ");
            }
        }


    }
}
