/*
 * Lists the available shipping methods as tappable rows showing each method's abbreviation, its
 * description and its fee formatted with the alternate currency. Each bind reads the currency code
 * and symbol from the fragment's shared widget data and writes the bound method's fee under
 * ShipFee. Tapping a row's container reports that row's position to the AdapterClickListener.
 */
package com.i2c.mcpcc.bulkorder.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.bulkorder.model.ShippingMethodDetailsList;
import com.i2c.mcpcc.bulkorder.util.AdapterClickListener;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class SelectShippingMethodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Map<String, Map<String, String>> appWidgetProps;
    /**
     * Shared-data key that each bind writes with the fee of the method at the bound position.
     */
    private static final String SHIP_FEE = "ShipFee";
    int viewHolderPosition;
    Activity context;

    BaseFragment baseFragment;
    AdapterClickListener pagerInterface;
    private final List<ShippingMethodDetailsList> shipMethodsList;

    public SelectShippingMethodAdapter(Activity activity, Map<String, Map<String, String>> wizardAppWidgetProps,
                                       List<ShippingMethodDetailsList> shipMethodsList, AdapterClickListener
                                               allMethodViewClickListener, BaseFragment
                                               baseFragment) {
        this.context = activity;
        this.appWidgetProps = wizardAppWidgetProps;
        this.shipMethodsList = shipMethodsList;
        this.pagerInterface = allMethodViewClickListener;
        this.baseFragment = baseFragment;
    }

    @Override
    public int getItemCount() {

        if (shipMethodsList != null) {
            return shipMethodsList.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ShippingMethodViewHolder shippingHolder = (ShippingMethodViewHolder) holder;
        // Both currency values are read again from shared data on every bind rather than kept in
        // the adapter.
        String currencyCode = baseFragment.baseModuleCallBack.getWidgetSharedData(WidgetSource.altrnt_currency_code.getValue());
        String currencySymbol = baseFragment.baseModuleCallBack.getWidgetSharedData(WidgetSource.altrnt_currency_symbol.getValue());

        if (shipMethodsList != null && !shipMethodsList.isEmpty()) {
            // The fee is stored as text, the same string form passed to setAmountText below.
            baseFragment.baseModuleCallBack.addWidgetSharedData(SHIP_FEE,
                    String.valueOf(String.valueOf(shipMethodsList.get(position).getShippingMethodFee())));

            // The amount label is given the currency code, symbol and fee string together, so the
            // fee is shown in the alternate currency read above.
            shippingHolder.tvCardFee.setAmountText( currencyCode,currencySymbol, String.valueOf(shipMethodsList.get(position).getShippingMethodFee()),true);
            shippingHolder.tvCardTypeName.setText(shipMethodsList.get(position).getShippingMethodAbrv());
            shippingHolder.tvCardTypeDescription.setText(shipMethodsList.get(position).getShippingMethodDesc());

        }

        // The click listener sits on the container widget and passes the position captured at bind
        // time to onViewHolderClick.
        shippingHolder.layoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pagerInterface.onViewHolderClick(position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bulk_order_shipping_options, null, false);
        return new ShippingMethodViewHolder(view, appWidgetProps);
    }


    /**
     * Wraps one shipping row. Its three labels and its container are found as BaseWidgetView and
     * unwrapped to their concrete widgets.
     */
    private class ShippingMethodViewHolder extends BaseRecycleViewHolder {

        LabelWidget tvCardTypeName, tvCardFee, tvCardTypeDescription;
        ContainerWidget layoutContainer;

        public ShippingMethodViewHolder(View view, Map<String, Map<String, String>> appWidgetProps) {
            // The holder reads the outer adapter's baseFragment and passes it to the base
            // constructor. That works because holders are only built in onCreateViewHolder, after
            // the adapter's constructor has stored the fragment.
            super(view, appWidgetProps, baseFragment);
            this.tvCardTypeName = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tvCardTypeName)).getWidgetView());
            this.tvCardFee = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tvCardFee)).getWidgetView());
            this.tvCardTypeDescription = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tvCardTypeDescription)).getWidgetView());
            this.layoutContainer = ((ContainerWidget) ((BaseWidgetView) view.findViewById(R.id.layoutContainer)).getWidgetView());
        }
    }

}
