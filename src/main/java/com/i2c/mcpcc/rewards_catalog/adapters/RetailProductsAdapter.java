/*
 * Shows one scrolling list with reward products first and past redemptions after them, both in a
 * single RecyclerView. The item count and view type come from the sizes of the two lists. Binding
 * turns the adapter position into an index into one list or the other, subtracting the product
 * count for history rows. Each product row fills its name, id, points and optional cash fields.
 * Its toggle writes "Y" or "N" back into the product object held in the list and then asks for
 * that row to be rebound. A tap on a product row hands the product to the listener given at
 * construction, while history rows set no listeners.
 */
package com.i2c.mcpcc.rewards_catalog.adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.rewards_catalog.model.RedeemRewardHistory;
import com.i2c.mcpcc.rewards_catalog.model.RewardProduct;
import com.i2c.mcpcc.rewards_catalog.model.RewardProductsInfo;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.listener.SwitchStateChangeListener;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;


import java.util.List;
import java.util.Map;

public class RetailProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // region Fields
    private static final int ZERO = 0;
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder compares against the
     * literals 0 and 1, so these values must stay in step with it.
     */
    private static final int VIEW_TYPE_PRODUCT = 0;
    private static final int VIEW_TYPE_HISTORY = 1;
    /**
     * Passed as a string to BaseMethods.heightAdjustment whenever a row hides its cash block,
     * collapsing the inner container.
     */
    private static final String containerHeight = "128";

    private final MCPBaseFragment baseFragment;
    private final CardDao cardDao;
    /**
     * Held as passed; count and bind read these lists every time, so a caller that changes them
     * must notify the adapter as RecyclerView requires.
     */
    private final List<RewardProduct> rewardProducts;
    private final List<RedeemRewardHistory> redeemRewardHistories;
    /**
     * May be null, in which case taps on product rows do nothing, as checked in
     * setProductClickListener.
     */
    private final ProductClickListener onItemChangeListener;
    /**
     * Per-widget property maps handed to each view holder's base class.
     */
    private final Map<String, Map<String, String>> appWidgetsProperties;
    // endregion

    // region Class Constructor
    public RetailProductsAdapter(MCPBaseFragment baseFragment, CardDao cardDao, List<RedeemRewardHistory> redeemRewardHistories, List<RewardProduct> rewardProducts, Map<String, Map<String, String>> appWidgetsProperties, ProductClickListener onItemChangeListener) {
        this.baseFragment = baseFragment;
        this.cardDao = cardDao;
        this.rewardProducts = rewardProducts;
        this.redeemRewardHistories = redeemRewardHistories;
        this.appWidgetsProperties = appWidgetsProperties;
        this.onItemChangeListener = onItemChangeListener;

    }
    // endregion

    @Override
    public int getItemCount() {
        // Products come first, then history, so 3 products and 2 history entries give 5 rows; a
        // null product list yields no rows even when history exists.
        if (rewardProducts != null) {
            return rewardProducts.size() + redeemRewardHistories.size();
        } else {
            return ZERO;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 products, positions 0 to 2 are products and positions 3 and 4 map to history
        // entries 0 and 1.
        if (position < rewardProducts.size()) {
            return VIEW_TYPE_PRODUCT;
        } else if (position - rewardProducts.size() < redeemRewardHistories.size()) {
            return VIEW_TYPE_HISTORY;
        } else {
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The holder type chosen in onCreateViewHolder decides which list is read; product
        // positions index rewardProducts directly.
        if (holder instanceof ProductViewHolder) {
            ((ProductViewHolder) holder).setProductData(rewardProducts.get(position), position);
        }

        // History rows are offset by the product count, so with 3 products position 4 reads
        // history entry 1.
        if (holder instanceof HistoryViewHolder) {
            ((HistoryViewHolder) holder).setHistoryData(redeemRewardHistories.get(position - rewardProducts.size()));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Each view type inflates its own row layout without attaching it to the parent, as
        // RecyclerView expects.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(baseFragment.getContext()).inflate(R.layout.item_retail_products, parent, false);
            return new ProductViewHolder(itemView);
        } else if (viewType == 1) {
            View itemView = LayoutInflater.from(baseFragment.getContext()).inflate(R.layout.item_retail_redeem_history, parent, false);
            return new HistoryViewHolder(itemView);
        }
        return null;
    }

    /**
     * Row for a catalog product: labels for name, id, status, points and cash, a toggle bound to
     * the product's FTO tracking flag, an image and the clickable inner container.
     */
    class ProductViewHolder extends BaseRecycleViewHolder {
        LabelWidget productLabelWgt;
        LabelWidget productIdWgt;
        LabelWidget productAvailabilityWgt;
        LabelWidget pointsReqValue;
        LabelWidget cashAmountValue;
        ToggleBtnWgt rtoToggleWgt;
        ImageWidget productImgWgt;
        ContainerWidget innerContainerWgt;
        LinearLayout rtoContainer, rwCashBlock, imageContainer;

        private ProductViewHolder(View itemView) {
            super(itemView, appWidgetsProperties);
            // Each widget sits inside a BaseWidgetView wrapper; getWidgetView unwraps it, and each
            // cast must match the widget type the layout declares.
            productLabelWgt = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.productLabelWgt)).getWidgetView();
            productIdWgt = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.productIdWgt)).getWidgetView();
            productAvailabilityWgt = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.productAvailabilityWgt)).getWidgetView();
            pointsReqValue = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.pointsReqValue)).getWidgetView();
            cashAmountValue = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.cashAmountValue)).getWidgetView();
            rtoToggleWgt = (ToggleBtnWgt) ((BaseWidgetView) itemView.findViewById(R.id.rtoToggleWgt)).getWidgetView();
            productImgWgt = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.productImgWgt)).getWidgetView();
            innerContainerWgt = (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.innerContainerWgt)).getWidgetView();
            // Plain layouts shown or hidden per product: the toggle row, the cash block and the
            // image frame.
            rtoContainer = itemView.findViewById(R.id.rtoContainer);
            rwCashBlock = itemView.findViewById(R.id.rwCashBlock);
            imageContainer = itemView.findViewById(R.id.imageContainer);
        }

        // region Set Fto Tracker Options
        private void setFTOTrackingOpts(RewardProduct product, int position) {
            // The toggle shows this product's option; the old listener is dropped first, so
            // setting it does not change the product the holder showed before.
            rtoToggleWgt.setStateChangeListener(null);
            // Only "Y", in any case, counts as on; null, empty or any other value shows the toggle
            // off.
            rtoToggleWgt.setState("Y".equalsIgnoreCase(product.getFtoTrackOption()));
            // The product and position are captured at bind time, and the new flag is written into
            // the same object held in rewardProducts, so the rebind and later binds see it.
            rtoToggleWgt.setStateChangeListener(new SwitchStateChangeListener() {
                @Override
                public void onSwitchStateChanged(boolean isChecked) {
                    if (isChecked) {
                        product.setFtoTrackOption("Y");
                    } else {
                        product.setFtoTrackOption("N");
                    }
                    // The default payload handling rebinds the row through setProductData, which
                    // then shows or hides the cash block and switches points for the new flag.
                    notifyItemChanged(position, product);
                }
            });
        }
        // endregion

        // region Set click listener
        private void setProductClickListener(RewardProduct product) {
            // Replaces any listener from an earlier bind, so a recycled row reports the product it
            // now shows.
            innerContainerWgt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemChangeListener != null) {
                        onItemChangeListener.onProductClicked(product);
                    }

                }
            });
        }
        // endregion

        // region Populate Image
        private void setProductImage(RewardProduct product) {
            // The image frame is made visible only when the bytes decode to a bitmap; with no
            // image bytes it is removed from the layout.
            if (product.getProductImage() != null) {
                Bitmap bitmapImage = BaseMethods.byteArrayToBitmap(product.getProductImage(), baseFragment.getContext());
                if (bitmapImage != null) {
                    imageContainer.setVisibility(View.VISIBLE);
                    productImgWgt.setRoundedBitmap(bitmapImage);
                }

            } else {
                imageContainer.setVisibility(View.GONE);
            }
        }
        // endregion

        // region Prepare the item
        void setProductData(RewardProduct product, int position) {
            // Returns before touching any widget, so the row keeps whatever a previous bind set.
            if (product == null) {
                return;
            }
            // A missing or empty name is shown as "0".
            String productName = BaseMethods.isNullOrEmptyString(product.getProductName()) ? "0" : product.getProductName();
            productLabelWgt.setText(productName);

            String productId = BaseMethods.isNullOrEmptyString(product.getProductId()) ? "" : product.getProductId();
            // The id is appended to a localized message looked up through the activity by key; a
            // missing id leaves only the message.
            productIdWgt.setText(BaseMethods.getMessages(baseFragment.activity, "11641") + productId);

            // Catalog rows always read "Available"; history rows end with "Redeemed".
            productAvailabilityWgt.setText("Available");

            // Points may arrive as a decimal string and are cut to an int, so "150.75" shows 150,
            // while non-numeric text shows 0.
            String points = BaseMethods.isNullOrEmptyString(product.getRwPoints()) ? "0" : product.getRwPoints();
            int newPoints = BaseMethods.isDouble(points) ? (int) Double.parseDouble(points) : ZERO;
            pointsReqValue.setText(String.valueOf(newPoints));

            // The toggle row is visible only when the FTO-enabled flag is "Y" in any case; null or
            // empty hides it.
            int ftoEnabled = BaseMethods.isNullOrEmptyString(product.getFtoEnabled()) ? View.GONE : product.getFtoEnabled().equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE;
            rtoContainer.setVisibility(ftoEnabled);

            // region Set pay with FTO
            if (!BaseMethods.isNullOrEmptyString(product.getFtoTrackOption()) && product.getFtoTrackOption().equalsIgnoreCase("Y")) {
                int ftoPointsInt = BaseMethods.isNullOrEmptyString(product.getRwFtoPoints()) ? ZERO : BaseMethods.isDouble(product.getRwFtoPoints()) ? (int) Double.parseDouble(product.getRwFtoPoints()) : ZERO;
                // A missing amount becomes 0.0; otherwise the string is parsed, so "12.5" reaches
                // setAmountText as "12.5".
                double foAmountDoub = BaseMethods.isNullOrEmptyString(product.getRwFtoAmount()) ? ZERO : Double.parseDouble(product.getRwFtoAmount());
                pointsReqValue.setText(String.valueOf(ftoPointsInt));
                cashAmountValue.setAmountText(cardDao.getCurrencyCode(), cardDao.getCurrencySymbol(), String.valueOf(foAmountDoub));
                rwCashBlock.setVisibility(View.VISIBLE);
                innerContainerWgt.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            } else {
                // Without the option the cash block is hidden and the container is held at the
                // adjusted containerHeight.
                rwCashBlock.setVisibility(View.GONE);
                innerContainerWgt.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, BaseMethods.heightAdjustment(containerHeight, baseFragment.activity)));
            }
            // endregion

            setFTOTrackingOpts(product, position);
            setProductImage(product);
            setProductClickListener(product);
        }

        // endregion
    }

    /**
     * Row for a past redemption: the same labels as a product row plus a redemption date, with a
     * cash block and no toggle or click handling.
     */
    class HistoryViewHolder extends BaseRecycleViewHolder {

        LabelWidget productLabelWgt;
        LabelWidget productIdWgt;
        LabelWidget productAvailabilityWgt;
        LabelWidget pointsReqValue;
        LabelWidget cashAmountValue;
        LabelWidget redemptionLabelWgt;
        LabelWidget redemptionDataWgt;
        private final ContainerWidget innerContainerWgt;
        LinearLayout rwCashBlockHist;

        /**
         * Product fields come from the nested product info; if that is null, name, id, cash block
         * and container height keep a previous bind's values and only status, points and date are
         * set.
         */
        void setHistoryData(RedeemRewardHistory redeemRewardHistory) {
            if (redeemRewardHistory == null) {
                return;
            }
            if (redeemRewardHistory.getRewardProductsInfo() != null) {
                String productName = BaseMethods.isNullOrEmptyString(redeemRewardHistory.getRewardProductsInfo().getProductName()) ? "0" : redeemRewardHistory.getRewardProductsInfo().getProductName();
                productLabelWgt.setText(productName);

                String productId = redeemRewardHistory.getRewardProductsInfo().getProductId();
                // Falls back to the history record's own product id, converted with
                // String.valueOf, when the nested id is missing or empty.
                productId = BaseMethods.isNullOrEmptyString(productId) ? String.valueOf(redeemRewardHistory.getProductId()) : productId;
                productIdWgt.setText(BaseMethods.getMessages(baseFragment.activity, "11641") + productId);

                // Replaced by "Redeemed" further down for every record that gets this far.
                productAvailabilityWgt.setText("Available");
                Double rewardFtoAmount = redeemRewardHistory.getRewardRedeemAmount();
                // The cash block is shown only when the flag is exactly "Y" (case-sensitive,
                // unlike the product row) and a redeem amount exists; otherwise, including with no
                // FTO flag, it is hidden and the container is collapsed.
                int rtoContainerApplicable = rewardFtoAmount == null || !"Y".equals(redeemRewardHistory.getRewardProductsInfo().getIsFtoEnabled()) ? View.GONE : View.VISIBLE;

                rwCashBlockHist.setVisibility(rtoContainerApplicable);

                if (rtoContainerApplicable == View.VISIBLE) {
                    cashAmountValue.setAmountText(cardDao.getCurrencyCode(), cardDao.getCurrencySymbol(), String.valueOf(rewardFtoAmount));
                    innerContainerWgt.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                } else {
                    // The collapsed case shrinks the container to containerHeight.
                    innerContainerWgt.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, BaseMethods.heightAdjustment(containerHeight, baseFragment.activity)));
                }
            }
            productAvailabilityWgt.setText("Redeemed");

            // Points are truncated the same way as on product rows, so "300.0" shows 300.
            String points = BaseMethods.isNullOrEmptyString(redeemRewardHistory.getRewardRedeemPointsStr()) ? "0" : redeemRewardHistory.getRewardRedeemPointsStr();
            int newPoints = BaseMethods.isDouble(points) ? (int) Double.parseDouble(points) : ZERO;
            pointsReqValue.setText(String.valueOf(newPoints));

            // The date string is shown as received; a missing date gives an empty label.
            String redemptionDate = BaseMethods.isNullOrEmptyString(redeemRewardHistory.getRewardRedeemDoneDate()) ? "" : redeemRewardHistory.getRewardRedeemDoneDate();
            redemptionDataWgt.setText(redemptionDate);
        }

        private HistoryViewHolder(View itemView) {
            super(itemView, appWidgetsProperties);
            productLabelWgt = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.productLabelWgtHis)).getWidgetView();
            productIdWgt = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.productIdWgtHis)).getWidgetView();
            productAvailabilityWgt = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.productAvailabilityWgtHis)).getWidgetView();
            pointsReqValue = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.pointsReqValueHis)).getWidgetView();
            cashAmountValue = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.cashAmountValueHis)).getWidgetView();
            // The other widgets use ids ending in His, while the container uses the same id as in
            // the product row layout.
            innerContainerWgt = (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.innerContainerWgt)).getWidgetView();
            redemptionLabelWgt = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.redemptionLabelWgtHis)).getWidgetView();
            redemptionDataWgt = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.redemptionDataWgtHis)).getWidgetView();
            rwCashBlockHist = itemView.findViewById(R.id.rwCashBlockHis);
        }
    }

    /**
     * Called on a tap on a product row with the product object held in the adapter's list.
     */
    public interface ProductClickListener {
        void onProductClicked(RewardProduct product);
    }
}
