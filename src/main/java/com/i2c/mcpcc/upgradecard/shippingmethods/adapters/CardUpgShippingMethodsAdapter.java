/*
 * RecyclerView adapter that lists the shipping methods for a card upgrade and tracks one selected
 * method. The selection starts as the item at the constructor's position. onBindViewHolder
 * highlights the row whose id equals the current selection. A tap on a different row clears the
 * previous highlight and calls handleShippingSelection, which records the new holder and object
 * and, when the parent is CardUpgShippingMethods, reports the choice to that fragment. Widget
 * properties for the holders are loaded once, by the parent's vc id, the first time
 * onCreateViewHolder runs and before the first holder is built.
 */
package com.i2c.mcpcc.upgradecard.shippingmethods.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.upgradecard.dao.ShippingMethodObj;
import com.i2c.mcpcc.upgradecard.shippingmethods.fragments.CardUpgShippingMethods;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class CardUpgShippingMethodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final BaseFragment parentFragment;
    private final String adapterVcId;
    private List<ShippingMethodObj> shippingMethodList;
    /**
     * Loaded lazily from the database when the first holder is created, then passed to the base
     * constructor of every holder.
     */
    private Map<String, Map<String, String>> appWidgetsProperties;
    /**
     * The currently chosen method; bind and click compare it by shipping method id, not by
     * reference.
     */
    private ShippingMethodObj selectedShippingMethodObj;
    /**
     * The holder highlighted last, used to reset its background when another row is tapped.
     * RecyclerView reuses holders, so it may by then be showing a different item.
     */
    private ShippingMethodViewHolder selectedViewHolder;
    /**
     * Supplies the currency code and symbol for the fee labels.
     */
    private final CardDao selectedCard;

    public CardUpgShippingMethodsAdapter(BaseFragment parentFragment, CardDao selectedCard, List<ShippingMethodObj> shippingMethodList, Integer selectedPosition) {
        this.shippingMethodList = shippingMethodList;
        this.adapterVcId = parentFragment.vc_id;
        this.parentFragment = parentFragment;
        this.selectedCard = selectedCard;
        // selectedPosition must be a valid index into shippingMethodList; it is auto-unboxed, so a
        // null Integer throws here.
        this.selectedShippingMethodObj = shippingMethodList.get(selectedPosition);
    }

    private void setupItemClickListener(ShippingMethodViewHolder viewHolder, ShippingMethodObj shippingMethodObj) {

        viewHolder.recyclerViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the row that is already selected does nothing; only a row with a
                // different id, while a selection exists, changes the selection.
                if (selectedShippingMethodObj != null && !shippingMethodObj.getShippingMethodId().equals(selectedShippingMethodObj.getShippingMethodId())) {

                    // selectedViewHolder is only set once a selected row has been bound, so it may
                    // still be null here.
                    if (selectedViewHolder != null) {
                        selectedViewHolder.recyclerViewContainer.resetBackgroundColor();
                    }
                    handleShippingSelection(viewHolder, shippingMethodObj);
                }
            }
        });

    }

    @Override
    public int getItemCount() {

        return shippingMethodList.size();
    }


    public ShippingMethodObj getSelectedShippingMethod() {

        return selectedShippingMethodObj;
    }

    /**
     * Highlights the given row, remembers it and the object, then tells the parent fragment; a
     * null holder only updates the stored selection and the fragment.
     */
    public void handleShippingSelection(ShippingMethodViewHolder viewHolder, ShippingMethodObj shippingMethodObj) {

        if (viewHolder != null) {
            viewHolder.recyclerViewContainer.setAlternateBackground();
            selectedViewHolder = viewHolder;
        }

        selectedShippingMethodObj = shippingMethodObj;

        if (parentFragment instanceof CardUpgShippingMethods) {

            ((CardUpgShippingMethods) parentFragment).setSelectedShippingMethod(shippingMethodObj);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ShippingMethodViewHolder shippingMethodViewHolder = (ShippingMethodViewHolder) holder;

        ShippingMethodObj shippingMethodObj = shippingMethodList.get(position);

        // Holders are reused, so every bind resets the background first and highlights the
        // selected row again further down.
        shippingMethodViewHolder.methodFee.redrawWidget();
        shippingMethodViewHolder.recyclerViewContainer.resetBackgroundColor();


        if (shippingMethodObj.getShippingMethodAbrv() != null) {
            shippingMethodViewHolder.methodName.setText(shippingMethodObj.getShippingMethodAbrv());

        }

        if (shippingMethodObj.getShippingMethodId() != null) {
            shippingMethodViewHolder.methodID = shippingMethodObj.getShippingMethodId();
        }

        if (shippingMethodObj.getShippingMethodDesc() != null) {
            shippingMethodViewHolder.methodEstimatedTime.setText(shippingMethodObj.getShippingMethodDesc());
        }

        // A missing or empty fee is shown as an amount of "0" in the card's currency.
        if (!BaseMethods.isNullOrEmptyString(shippingMethodObj.getShippingMethodFee())) {
            ((LabelWidget) shippingMethodViewHolder.methodFee.getWidgetView()).setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(), shippingMethodObj.getShippingMethodFee());
        } else {
            ((LabelWidget) shippingMethodViewHolder.methodFee.getWidgetView()).setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(), "0");
        }

        // A new listener is attached on every bind, so the captured holder and object always match
        // the item now shown at this position.
        setupItemClickListener(shippingMethodViewHolder, shippingMethodObj);

        // Highlights the selected row again whenever it is bound, for example when it scrolls back
        // into view; each such bind also reports the selection to the parent fragment again. The
        // selection and its id must not be null here.
        if (selectedShippingMethodObj.getShippingMethodId().equals(shippingMethodObj.getShippingMethodId())) {

            handleShippingSelection(shippingMethodViewHolder, shippingMethodObj);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View contentView = inflater.inflate(R.layout.upgrade_card_shipping_method_item, parent, false);

        if (appWidgetsProperties == null) {
            // Loaded only once per adapter and shared by later holders; it must be set before the
            // holder constructor below reads it.
            appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(adapterVcId);
        }
        return new ShippingMethodViewHolder(contentView);
    }

    public void setSelectedShippingMethod(ShippingMethodObj selectedShippingMethod) {

        this.selectedShippingMethodObj = selectedShippingMethod;
    }

    public void updateDataSet(List<ShippingMethodObj> list) {
        shippingMethodList = list;
        // The current selection is kept, so a row in the new list is highlighted only if its id
        // equals the old selection's id.
        notifyDataSetChanged();
    }


    private class ShippingMethodViewHolder extends BaseRecycleViewHolder {

        String methodID;
        final LabelWidget methodName;
        final LabelWidget methodEstimatedTime;
        final BaseWidgetView methodFee;
        final ContainerWidget recyclerViewContainer;

        public ShippingMethodViewHolder(@NonNull View itemView) {
            super(itemView, appWidgetsProperties);

            methodName = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.ShippingMethodName)).getWidgetView();
            methodEstimatedTime = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.ShippingMethodDesc)).getWidgetView();
            methodFee = itemView.findViewById(R.id.shippingFee);
            recyclerViewContainer = (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.recyclerViewContainer)).getWidgetView();
        }
    }
}
