/*
 * Shows shipping methods in a RecyclerView with title, description and fee, and keeps one method
 * selected. The selected flag on each item from the constructor list decides the highlight at bind
 * time. Tapping an unselected row clears every flag, marks and highlights that row, and passes the
 * choice to the parent when it is an OrderPlasticCardShippingMethod. Widget properties are loaded
 * on the first holder creation and shared by every holder, and bound holders are remembered so a
 * tap can unhighlight the earlier row.
 */
package com.i2c.mcpcc.orderplasticcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.orderplasticcard.fragments.OrderPlasticCardShippingMethod;
import com.i2c.mcpcc.orderplasticcard.response.FetchPostageFeeDao;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class ShippingMethodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The selected flags on these items hold the selection state, and the adapter changes them
     * during bind and on taps.
     */
    private final List<FetchPostageFeeDao> shippingmethods;
    /**
     * Null until a row is tapped or the setter is called.
     */
    public FetchPostageFeeDao selectedShippingMethod;
    /**
     * previousShippingholder is the holder last highlighted by a bind or a tap; firstViewHolder is
     * the holder last bound with a selected item.
     */
    private ViewHolderOrderpLasticCard previousShippingholder, firstViewHolder;
    private final BaseFragment parentFragment;
    private final CardDao selectedCard;
    private Map<String, Map<String, String>> appWidgetsPropertiesItemWalletList;

    public FetchPostageFeeDao getSelectedShippingMethod() {
        return selectedShippingMethod;
    }

    public void setSelectedShippingMethod(FetchPostageFeeDao selectedShippingMethod) {
        this.selectedShippingMethod = selectedShippingMethod;
    }

    public ShippingMethodsAdapter(List<FetchPostageFeeDao> productsFullDetailsList, CardDao selectedCard, BaseFragment parentFragment) {
        this.parentFragment = parentFragment;
        this.shippingmethods = productsFullDetailsList;
        this.selectedCard = selectedCard;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.item_plastic_shipping, parent, false);
        // Loaded only while missing or empty, so later holders reuse the same map.
        if (appWidgetsPropertiesItemWalletList == null || appWidgetsPropertiesItemWalletList.isEmpty()) {
            this.appWidgetsPropertiesItemWalletList = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("OrderPlasticCardShippingMethod");
        }
        return new ViewHolderOrderpLasticCard(layout, appWidgetsPropertiesItemWalletList, parentFragment);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder careForMeViewHolder, int position) {

        FetchPostageFeeDao selectedShippingMethodClick = this.shippingmethods.get(position);
        final ViewHolderOrderpLasticCard holder = (ViewHolderOrderpLasticCard) careForMeViewHolder;
        if (selectedShippingMethodClick != null) {

            // The highlight follows the item's flag, and a selected row's holder is remembered for
            // unhighlighting on the next tap.
            if (selectedShippingMethodClick.isSelected()) {
                ((ContainerWidget) holder.topView.getWidgetView()).setAlternateBackground();
                previousShippingholder = holder;
                firstViewHolder = holder;
            } else {
                ((ContainerWidget) holder.topView.getWidgetView()).resetBackgroundColor();

            }

            // Item 0's flag is cleared on every bind, after this row's highlight is chosen, so
            // item 0 is drawn selected only until it is bound again.
            shippingmethods.get(0).setSelected(false);


            holder.lblShippingTitle.setText(BaseMethods.isNullOrEmptyString(selectedShippingMethodClick.getValue()) ? ""
                    : selectedShippingMethodClick.getValue());

            holder.lblShippingInfo.setText(!BaseMethods.isNullOrEmptyString(selectedShippingMethodClick.getDescription()) ? selectedShippingMethodClick.getDescription() : "");

            // With extras, the fee shows the fix rate in the card's currency; the label is redrawn
            // first only when it already has text. Without extras it is always redrawn and shows
            // 0.0.
            if (selectedShippingMethodClick.getExtras() != null) {
                if (!BaseMethods.isNullOrEmptyString(((LabelWidget) holder.lblFee.getWidgetView()).getText())) {
                    holder.lblFee.redrawWidget();
                }
                ((LabelWidget) holder.lblFee.getWidgetView()).setAmountText(
                        selectedCard.getCurrencyCode(),
                        selectedCard.getCurrencySymbol(),
                        selectedShippingMethodClick.getExtras().getFixRate()
                );
            } else {
                holder.lblFee.redrawWidget();

                ((LabelWidget) holder.lblFee.getWidgetView()).setAmountText(
                        selectedCard.getCurrencyCode(),
                        selectedCard.getCurrencySymbol(),
                        "0.0"
                );
            }

            // The listener keeps the firstViewHolder value from this bind.
            setupItemListeners(holder, selectedShippingMethodClick, firstViewHolder);

        }
    }

    /**
     * Tapping an already selected row does nothing. Otherwise the earlier highlighted rows are
     * reset, this row is highlighted, all flags are cleared, and then this item is marked, stored
     * and sent to the parent.
     */
    private void setupItemListeners(final ViewHolderOrderpLasticCard holder, final FetchPostageFeeDao selectedShippingMethod, ViewHolderOrderpLasticCard firstViewHolder) {
        holder.topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!selectedShippingMethod.isSelected()) {
                    if (firstViewHolder != null) {
                        ((ContainerWidget) firstViewHolder.topView.getWidgetView()).resetBackgroundColor();
                    }

                    if (previousShippingholder != null) {
                        ((ContainerWidget) previousShippingholder.topView.getWidgetView()).resetBackgroundColor();
                    }

                    ((ContainerWidget) holder.topView.getWidgetView()).setAlternateBackground();
                    setAllOtherUnselected();
                    selectedShippingMethod.setSelected(true);
                    setSelectedShippingMethod(selectedShippingMethod);
                    if (parentFragment instanceof OrderPlasticCardShippingMethod) {
                        ((OrderPlasticCardShippingMethod) parentFragment).setSelectedShippingMethod(getSelectedShippingMethod());
                    }
                    previousShippingholder = holder;
                }
            }
        });
    }

    /**
     * This also clears the tapped item, which is marked again right after.
     */
    private void setAllOtherUnselected() {
        for (int i = 0; i < shippingmethods.size(); i++) {
            shippingmethods.get(i).setSelected(false);
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return shippingmethods == null ? 0 : shippingmethods.size();
    }


    /**
     * Title and info are kept as their inner labels. Fee and top view are kept as wrappers because
     * the code redraws and sets click listeners on them and fetches their inner widget on each
     * use.
     */
    public class ViewHolderOrderpLasticCard extends BaseRecycleViewHolder {

        LabelWidget lblShippingTitle;

        LabelWidget lblShippingInfo;

        BaseWidgetView lblFee, topView;

        ViewHolderOrderpLasticCard(View cardView, Map<String, Map<String, String>> vcPropertiesHashMap, BaseFragment parent) {
            super(cardView, vcPropertiesHashMap, parent);
            lblShippingTitle = (LabelWidget) ((BaseWidgetView) cardView.findViewById(R.id.lblShippingTitle)).getWidgetView();
            lblShippingInfo = (LabelWidget) ((BaseWidgetView) cardView.findViewById(R.id.lblShippingInfo)).getWidgetView();
            lblFee = (BaseWidgetView) cardView.findViewById(R.id.lblFee);
            topView = (BaseWidgetView) cardView.findViewById(R.id.bwvTopView);
        }
    }
}
