/*
 * Feeds a RecyclerView with two kinds of rows in one list: reward products first, then past
 * redemption history entries. The position decides the row kind, the kind decides which holder is
 * inflated, and binding maps the position back into the matching list. Both holders share the
 * adapter's fragment, widget properties and fixed row height. Tapping a product compares its
 * points with the spendable points given to the adapter. It then either places the points, card
 * and product in shared data and jumps to the review screen, or shows a failure dialog.
 */
package com.i2c.mcpcc.rewards_catalog.adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.rewards.model.RewardStatus;
import com.i2c.mcpcc.rewards_catalog.fragments.RetailRewardFailure;
import com.i2c.mcpcc.rewards_catalog.model.RedeemRewardHistory;
import com.i2c.mcpcc.rewards_catalog.model.RewardProduct;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class FeeWaiveOffProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Supplies the context for inflation and image decoding, the activity for sizing, messages and
     * the dialog, and the callback used to share data and navigate.
     */
    private final MCPBaseFragment baseFragment;

    /**
     * Row height passed to BaseMethods.heightAdjustment for every row of both kinds, as that
     * method takes it as a string.
     */
    private static final String containerHeight = "128";

    private final List<RewardProduct> rewardProductList;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final List<RedeemRewardHistory> redeemRewardHistoryList;
    /**
     * Spendable points, compared with each product's cost on tap and passed on to the next screen.
     */
    private final double availablePoints;

    private final CardDao card;

    /**
     * View type values returned by getItemViewType and matched in onCreateViewHolder; -1 marks a
     * position beyond both lists.
     */
    private static final int VIEW_TYPE_PRODUCT = 0;
    private static final int VIEW_TYPE_HISTORY = 1;

    public FeeWaiveOffProductAdapter(MCPBaseFragment baseFragment, List<RewardProduct> rewardProductList,
                                     List<RedeemRewardHistory> redeemRewardHistoryList, Map<String, Map<String, String>> appWidgetsProperties, CardDao card, double availablePoints) {

        this.baseFragment = baseFragment;
        this.rewardProductList = rewardProductList;
        this.redeemRewardHistoryList = redeemRewardHistoryList;
        this.appWidgetsProperties = appWidgetsProperties;
        this.card = card;
        this.availablePoints = availablePoints;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, e.g. 3 products and a null history give a count of 3.
        int count = 0;
        if (rewardProductList != null)
            count += rewardProductList.size();
        if (redeemRewardHistoryList != null)
            count += redeemRewardHistoryList.size();
        return count;
    }

    // Products are listed first, followed by the redemption history entries
    @Override
    public int getItemViewType(int position) {
        // With 3 products and 2 history entries, positions 0 to 2 are products and positions 3 and
        // 4 are history; any later position gets -1.
        if (position < rewardProductList.size()) {
            return VIEW_TYPE_PRODUCT;
        } else if (position - rewardProductList.size() < redeemRewardHistoryList.size()) {
            return VIEW_TYPE_HISTORY;
        }
        return -1; // Invalid position
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatches by holder class rather than by view type; history rows subtract the product
        // count, so position 4 with 3 products binds history entry 1.
        if (holder instanceof ProductViewHolder) {
            ((ProductViewHolder) holder).setData(rewardProductList.get(position));
        } else if (holder instanceof HistoryViewHolder) {
            ((HistoryViewHolder) holder).setData(redeemRewardHistoryList.get(position - rewardProductList.size()));
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with attachToRoot false because RecyclerView adds each holder's view
        // to the parent itself; an unknown type returns null.
        if (viewType == VIEW_TYPE_PRODUCT) {
            return new ProductViewHolder(
                    LayoutInflater.from(baseFragment.getContext()).inflate(R.layout.item_fee_waive_off, parent, false));
        } else if (viewType == VIEW_TYPE_HISTORY) {
            return new HistoryViewHolder(
                    LayoutInflater.from(baseFragment.getContext()).inflate(R.layout.item_fee_wavie_off_history, parent, false));
        }
        return null; // Invalid viewType
    }


    class ProductViewHolder extends BaseRecycleViewHolder {

        public void setData(RewardProduct product) {
            // The listener is replaced on every bind, so a recycled row always acts on the product
            // it currently shows.
            itemView.setOnClickListener(view -> {
                double rwPointsSpent = 0;
                // A missing or non-numeric point value leaves the cost at 0, which always passes
                // the check below.
                if (BaseMethods.isDouble(product.getRwPoints())) {
                    rwPointsSpent = Double.parseDouble(product.getRwPoints());
                }
                // Equal points are enough to proceed, e.g. 500 available against a cost of 500.
                // The three values are put into shared data before jumpTo, so they are already set
                // when navigation is requested.
                if (availablePoints >= rwPointsSpent) {
                    baseFragment.moduleContainerCallback.addSharedDataObj("availablePoints", availablePoints);
                    baseFragment.moduleContainerCallback.addSharedDataObj("CardDao", card);
                    baseFragment.moduleContainerCallback.addSharedDataObj("rewardProduct", product);
                    baseFragment.moduleContainerCallback.jumpTo("FeeWaiveOffReviewVC");
                } else {
                    RetailRewardFailure failure = new RetailRewardFailure(baseFragment.activity);
                    failure.setCancelable(false);
                    failure.show();
                }
            });
            if (product != null) {
                String productName = "";
                if (!BaseMethods.isNullOrEmptyString(product.getProductName())) {
                    productName = product.getProductName();
                }
                txtTitle.setText(productName);
                // Points default to "0" when empty; a numeric value is cut to a whole number by
                // the int cast, so "250.9" shows as 250, and any other text shows 0.
                String rewardPoints = "0";
                if (!BaseMethods.isNullOrEmptyString(product.getRwPoints())) {
                    rewardPoints = product.getRwPoints();
                }
                if (BaseMethods.isDouble(rewardPoints)) {
                    int points = (int) (Double.parseDouble(rewardPoints));
                    txtPoints.setText(String.valueOf(points));
                } else {
                    txtPoints.setText("0");
                }
                // When image bytes exist, the image is made visible only if they decode to a
                // bitmap; without bytes the image is hidden.
                if (product.getProductImage() != null) {
                    Bitmap bitmap = BaseMethods.byteArrayToBitmap(product.getProductImage(), baseFragment.getContext());
                    if (bitmap != null) {
                        imgProduct.setVisibility(View.VISIBLE);
                        imgProduct.setRoundedBitmap(bitmap);
                    }

                } else {
                    imgProduct.setVisibility(View.GONE);

                }
            }

            // The row height is computed again from containerHeight on each bind, with the full
            // width of the parent.
            dataContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    BaseMethods.heightAdjustment(containerHeight, baseFragment.activity)));

            // Every product row gets the Available status look. The colors are first put as
            // properties, and applyProperties then applies them, followed by 12dp horizontal and
            // 4dp vertical padding.
            RewardStatus status = RewardStatus.fromKey(RewardStatus.Available.getKey());
            statusLbl.putPropertyValue(PropertyId.BG_COLOR.getPropertyId(), status.getBackgroundColor());
            statusLbl.putPropertyValue(PropertyId.BORDER_COLOR.getPropertyId(), status.getBorderColor());
            statusLbl.putPropertyValue(PropertyId.TEXT_COLOR.getPropertyId(), status.getTextColor());
            statusLbl.applyProperties();
            statusLbl.setTextViewPadding(
                    BaseMethods.dpToPx(12),
                    BaseMethods.dpToPx(4),
                    BaseMethods.dpToPx(12),
                    BaseMethods.dpToPx(4));
            // The status text is read from the app messages by its message id.
            statusLbl.setText(BaseMethods.getMessages(baseFragment.activity, "11568"));
        }

        /**
         * Each child id holds a BaseWidgetView wrapper, and getWidgetView unwraps the widget that
         * is cast here, so the layout must hold those wrapper types under these ids.
         */
        private ProductViewHolder(View itemView) {
            super(itemView, appWidgetsProperties);
            imgProduct = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.imgProduct)).getWidgetView();
            txtTitle = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtTitle)).getWidgetView();
            statusLbl = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.statusLbl)).getWidgetView();
            txtPoints = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtPoints)).getWidgetView();
            dataContainer = (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.dataContainer)).getWidgetView();
        }

        ImageWidget imgProduct;
        LabelWidget txtTitle, statusLbl, txtPoints;
        ContainerWidget dataContainer;
    }

    class HistoryViewHolder extends BaseRecycleViewHolder {

        /**
         * History rows never show a product image, so its container is hidden on every bind.
         */
        public void setData(RedeemRewardHistory redeemRewardHistory) {

            llProductImg.setVisibility(View.GONE);

            if (redeemRewardHistory != null) {
                // The title comes from the linked product info's category name and is left
                // unchanged when there is no product info.
                if (redeemRewardHistory.getRewardProductsInfo() != null) {
                    txtTitle.setText(redeemRewardHistory.getRewardProductsInfo().getProdCatName());
                }
                // Points come from the history entry's own redeem points string but are written
                // only when product info exists, using the same default and truncation as product
                // rows.
                if (redeemRewardHistory.getRewardProductsInfo() != null) {
                    String rewardPoints = "0";
                    if (!BaseMethods.isNullOrEmptyString(redeemRewardHistory.getRewardRedeemPointsStr())) {
                        rewardPoints = redeemRewardHistory.getRewardRedeemPointsStr();
                    }
                    if (BaseMethods.isDouble(rewardPoints)) {
                        int points = (int) (Double.parseDouble(rewardPoints));
                        txtPoints.setText(String.valueOf(points));
                    } else {
                        txtPoints.setText("0");
                    }
                }
                // A null or empty redemption date shows as blank text.
                String redemptionDate = redeemRewardHistory.getRewardRedeemDoneDate();
                redemptionDate = BaseMethods.isNullOrEmptyString(redemptionDate) ? "" : redemptionDate;
                txtRedemptionDate.setText(redemptionDate);
            }
            dataContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    BaseMethods.heightAdjustment(containerHeight, baseFragment.activity)));
            // Uses the same styling steps as product rows, but with the Redeemed status colors and
            // a different message id for the text.
            RewardStatus status = RewardStatus.fromKey(RewardStatus.Redeemed.getKey());
            statusLbl.putPropertyValue(PropertyId.BG_COLOR.getPropertyId(), status.getBackgroundColor());
            statusLbl.putPropertyValue(PropertyId.BORDER_COLOR.getPropertyId(), status.getBorderColor());
            statusLbl.putPropertyValue(PropertyId.TEXT_COLOR.getPropertyId(), status.getTextColor());
            statusLbl.applyProperties();
            statusLbl.setTextViewPadding(BaseMethods.dpToPx(12),
                    BaseMethods.dpToPx(4),
                    BaseMethods.dpToPx(12),
                    BaseMethods.dpToPx(4));
            statusLbl.setText(BaseMethods.getMessages(baseFragment.activity, "11634"));
        }

        /**
         * Looks up the same wrapped widgets as product rows plus the redemption date label; the
         * two LinearLayouts are plain views found directly by id.
         */
        private HistoryViewHolder(View itemView) {
            super(itemView, appWidgetsProperties);

            txtTitle = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtTitle)).getWidgetView();
            statusLbl = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.statusLbl)).getWidgetView();
            txtPoints = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtPoints)).getWidgetView();
            txtRedemptionDate = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtRedemptionDate)).getWidgetView();
            dataContainer = (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.dataContainer)).getWidgetView();
            llRedemptionDate = (LinearLayout) itemView.findViewById(R.id.llRedemptionDate);
            llProductImg = (LinearLayout) itemView.findViewById(R.id.llProductImg);
        }

        LabelWidget txtTitle, statusLbl, txtPoints, txtRedemptionDate;
        ContainerWidget dataContainer;
        LinearLayout llProductImg, llRedemptionDate;
    }
}
