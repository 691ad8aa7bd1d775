/*
 * Lists reward categories and routes a tap to the matching screen. Each bound row gets an icon
 * picked by category id, its description as the title, and a click handler. A click first stores
 * the available points, the card and the catalog response as shared data, then maps the id to a
 * jump. Bank Account and Instant Cash share one flow and differ only in the "Bank Account" value
 * they store ("Y" or "N"). In that flow, the catalog response's segregated-points flag decides
 * whether the promotions screen or the instant cash screen opens.
 */
package com.i2c.mcpcc.rewards_catalog.adapters;

import android.animation.LayoutTransition;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.rewards_catalog.fragments.InstantCashPromotions;
import com.i2c.mcpcc.rewards_catalog.fragments.InstantCashVC;
import com.i2c.mcpcc.rewards_catalog.model.ResponsePayload;
import com.i2c.mcpcc.rewards_catalog.model.RewardCategory;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class RewardCategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // region  Fields
    private final CardDao currentCard;
    private final MCPBaseFragment baseFragment;
    private final List<RewardCategory> rewardCategoryList;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    /**
     * Points balance passed on as shared data on every category click, once as a string and once
     * as the raw double.
     */
    private final double availablePoints;
    /**
     * May be null; then promotions are never chosen and null is stored as the "InstantCash" shared
     * object.
     */
    private final ResponsePayload rewardCatalogResponse;
    // endregion

    // region Class Constructor
    public RewardCategoriesAdapter(MCPBaseFragment baseFragment, CardDao currentCard, List<RewardCategory> rewardCategoryList, Map<String, Map<String, String>> appWidgetsProperties, double availablePoints, ResponsePayload rewardCatalogResponse) {
        this.baseFragment = baseFragment;
        this.currentCard = currentCard;
        this.rewardCategoryList = rewardCategoryList;
        this.appWidgetsProperties = appWidgetsProperties;
        this.availablePoints = availablePoints;
        this.rewardCatalogResponse = rewardCatalogResponse;
    }
    // endregion

    // region Whether Instant Cash Promotions are shown
    private boolean getInstantCashShowSegregatedPoints() {
        // A null response counts as false; otherwise Methods.isTrueValue decides from the
        // response's flag.
        if (rewardCatalogResponse != null) {
            return Methods.isTrueValue(rewardCatalogResponse.getInstantCashShowSegregatedPoints());
        }
        return false;
    }
    // endregion

    // region On Category Launch click
    private void onCategoryClicked(int position) {

        // Shared data is written before any jump, and for every click, including ids that lead to
        // no screen.
        baseFragment.baseModuleCallBack.addWidgetSharedData(WidgetSource.REWARD_AVAILABLE_POINTS.getValue(), String.valueOf(availablePoints));
        baseFragment.baseModuleCallBack.addWidgetSharedData("isRefreshing", "true");
        baseFragment.moduleContainerCallback.addSharedDataObj("availablePoints", availablePoints);
        baseFragment.moduleContainerCallback.addSharedDataObj("CardDao", currentCard);
        baseFragment.moduleContainerCallback.addSharedDataObj("InstantCash", rewardCatalogResponse);

        // Ids are matched as exact, case-sensitive strings, and a switch on a null string throws
        // NullPointerException in Java.
        String rewardCategory = rewardCategoryList.get(position).getId();

        int launchValue;

        switch (rewardCategory) {
            case "Bank Account":
                launchValue = 0;
                break;
            case "Instant Cash":
                launchValue = 1;
                break;
            case "Fee Waive Off":
                launchValue = 2;
                break;
            case "Retail":
                launchValue = 3;
                break;
            default:
                // Unknown ids get -1, which no case below handles, so such a click only stores the
                // shared data.
                launchValue = -1;
                break;
        }
        switch (launchValue) {
            // for Bank Account Option
            case 0:
                // Bank Account passes "Y" and Instant Cash passes "N", and both go through
                // showProductOrPromotionFlow.
                showProductOrPromotionFlow("Y", getInstantCashShowSegregatedPoints());
                break;
            // for Instant Cash Option
            case 1:
                showProductOrPromotionFlow("N", getInstantCashShowSegregatedPoints());
                break;
            //for  Fee Waive Off Option
            case 2:
                // Fee Waive Off and Retail jump by screen name without storing the bank-transfer
                // flag.
                baseFragment.moduleContainerCallback.jumpTo("FeeWaiveOffVC");
                break;
            // For Retail Option
            case 3:
                baseFragment.moduleContainerCallback.jumpTo("RetailVC");
                break;
        }
    }
    // endregion

    private void setData(ViewItemHolder productCatdViewHolder, RewardCategory rewardCategory) {
        // The icon follows the id; an unknown id keeps whatever image a recycled row showed
        // before.
        switch (rewardCategory.getId()) {
            case "Instant Cash":
                productCatdViewHolder.imgCategory.setImage(R.drawable.ic_instant_cash);
                break;
            case "Fee Waive Off":
                productCatdViewHolder.imgCategory.setImage(R.drawable.ic_backup_cards);
                break;
            case "Retail":
                productCatdViewHolder.imgCategory.setImage(R.drawable.ic_share_balance);
                break;
            case "Bank Account":
                productCatdViewHolder.imgCategory.setImage(R.drawable.ic_redeem_to_bank_account);
                break;
        }
        // A null description shows an empty title.
        String categoryTitle = (rewardCategory.getDescription() == null) ? "" : rewardCategory.getDescription();
        productCatdViewHolder.txtCategoryTitle.setText(categoryTitle);
    }

    // region Open Product Or Promotion Flow
    private void showProductOrPromotionFlow(String isBankTransferValue, boolean showPromotions) {
        // The flag is stored before the jump, and the target is the fragment class's simple name,
        // so renaming those classes changes the screen jumped to.
        baseFragment.moduleContainerCallback.addData("Bank Account", isBankTransferValue);
        if (showPromotions) {
            baseFragment.moduleContainerCallback.jumpTo(InstantCashPromotions.class.getSimpleName());
        } else {
            baseFragment.moduleContainerCallback.jumpTo(InstantCashVC.class.getSimpleName());
        }
    }
    // endregion

    @Override
    public int getItemCount() {
        return rewardCategoryList != null ? rewardCategoryList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewItemHolder productCatdViewHolder = (ViewItemHolder) holder;
        RewardCategory rewardCategory = rewardCategoryList.get(position);
        // Turns on CHANGING animations in the row container's LayoutTransition, so size changes
        // inside the row animate.
        productCatdViewHolder.containerWgt.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        setData(productCatdViewHolder, rewardCategory);
        // Captures the position passed to this bind, which onCategoryClicked uses to index
        // rewardCategoryList.
        productCatdViewHolder.itemView.setOnClickListener(view -> onCategoryClicked(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout serves every row; viewType is ignored.
        View itemView = LayoutInflater.from(baseFragment.getContext()).inflate(R.layout.item_reward_category, parent, false);
        return new ViewItemHolder(itemView);
    }

    /**
     * Holds the icon and title widgets unwrapped from their BaseWidgetView wrappers, plus the
     * container wrapper itself for its layout transition.
     */
    class ViewItemHolder extends BaseRecycleViewHolder {
        ImageWidget imgCategory;
        LabelWidget txtCategoryTitle;
        BaseWidgetView containerWgt;


        private ViewItemHolder(@NonNull View itemView) {
            super(itemView, appWidgetsProperties);
            this.imgCategory = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.imgCategory)).getWidgetView();
            this.txtCategoryTitle = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtCategoryTitle)).getWidgetView();
            this.containerWgt = itemView.findViewById(R.id.containerWdgt);

        }
    }
}
