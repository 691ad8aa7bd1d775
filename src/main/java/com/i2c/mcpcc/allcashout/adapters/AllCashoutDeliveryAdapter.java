/*
 * Shows one button per cash-out payment method and picks each button's icon from the method's
 * service id. A tap stores the service id, the document-required flag and the payment id in the
 * module container. It also stores the payment name in CacheManager under two keys, then jumps to
 * the AllCashOutDetail screen. setList swaps in a new list and rebinds every row.
 */
package com.i2c.mcpcc.allcashout.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.allcashout.fragments.AllCashOutDetail;
import com.i2c.mcpcc.allcashout.model.PaymentMethodDetails;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.menu.view.ModuleContainer2;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.List;
import java.util.Map;

public class AllCashoutDeliveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PaymentMethodDetails> buttonList;
    private final ModuleContainer2 moduleContainerCallback;
    private final Map<String, Map<String, String>> appWidgetsProperties;

    /**
     * Only the fragment's moduleContainerCallback is kept; the widget properties are handed on to
     * each view holder.
     */
    public AllCashoutDeliveryAdapter(MCPBaseFragment parentFragment, List<PaymentMethodDetails> buttonList, Map<String, Map<String, String>> appWidgetsProperties) {
        this.appWidgetsProperties = appWidgetsProperties;
        this.buttonList = buttonList;
        this.moduleContainerCallback = parentFragment.moduleContainerCallback;
    }

    /**
     * Every second row (positions 1, 3, 5 and so on) gets extra margins, each run through
     * heightAdjustment. The click handler captures the values passed in here, so a button sends
     * the data of the item it was last bound to.
     */
    private void setAttributes(ButtonWidget button, String buttonText, int buttonDrawable, String key, String isDocReq, int position, String paymentType ) {
        if (button != null) {
            if ((position + 1) % 2 == 0)
                button.applyMargins(button.heightAdjustment("12"), 0, button.heightAdjustment("20"), button.heightAdjustment("10"));
            if (!BaseMethods.isNullOrEmptyString(buttonText))
                button.setText(buttonText);
            if (!BaseMethods.isNullOrEmptyString(Integer.toString(buttonDrawable)))
                button.setImage(buttonDrawable);
            // All entries are written before jumpTo, so they are in place by the time navigation
            // starts.
            button.setOnClickListener(v -> {
                moduleContainerCallback.addData("serviceId", key);
                moduleContainerCallback.addData("isDocReq", isDocReq);
                CacheManager.getInstance().addWidgetData("paymentMethodName", buttonText);
                CacheManager.getInstance().addWidgetData("$paymentMethodName$", buttonText);
                moduleContainerCallback.addData("paymentMethod", paymentType);
                moduleContainerCallback.jumpTo(AllCashOutDetail.class.getSimpleName());
            });
        }
    }

    @Override
    public int getItemCount() {
        return buttonList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AllCashOutDeliveryViewHolder itemHolder = (AllCashOutDeliveryViewHolder) holder;
        PaymentMethodDetails item = buttonList.get(position);
        // The first matching substring wins and matching is case-sensitive: an id containing both
        // "Trsfr" and "Online" gets the bank-transfer icon. Ids matching none of the four fall
        // back to the courier icon, the same one used for "Courier".
        if (item.getServiceId().contains("Trsfr")) {
            setAttributes(itemHolder.deliveryButton, item.getPaymentName(), R.drawable.ic_bank_transfer, item.getServiceId(), item.getIsIdDocReq(), position, item.getPaymentId());
        } else if (item.getServiceId().contains("PayOrder")) {
            setAttributes(itemHolder.deliveryButton, item.getPaymentName(), R.drawable.ic_money_order, item.getServiceId(), item.getIsIdDocReq(), position, item.getPaymentId());
        } else if (item.getServiceId().contains("Online")) {
            setAttributes(itemHolder.deliveryButton, item.getPaymentName(), R.drawable.ic_online, item.getServiceId(), item.getIsIdDocReq(), position, item.getPaymentId());
        } else if (item.getServiceId().contains("Courier")) {
            setAttributes(itemHolder.deliveryButton, item.getPaymentName(), R.drawable.ic_courier, item.getServiceId(), item.getIsIdDocReq(), position, item.getPaymentId());
        } else {
            setAttributes(itemHolder.deliveryButton, item.getPaymentName(), R.drawable.ic_courier, item.getServiceId(), item.getIsIdDocReq(), position, item.getPaymentId());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.delivery_options, parent, false);
        return new AllCashOutDeliveryViewHolder(v);
    }

    /**
     * Replaces the list by reference and rebinds all rows.
     */
    public void setList(List<PaymentMethodDetails> buttonList) {
        this.buttonList = buttonList;
        notifyDataSetChanged();
    }

    /**
     * Holds the single button of the delivery_options layout, resolved through its BaseWidgetView
     * wrapper.
     */
    private class AllCashOutDeliveryViewHolder extends BaseRecycleViewHolder {
        final ButtonWidget deliveryButton;

        public AllCashOutDeliveryViewHolder(@NonNull View itemView) {
            super(itemView, appWidgetsProperties);
            this.deliveryButton = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnOne)).getWidgetView();
        }
    }
}
