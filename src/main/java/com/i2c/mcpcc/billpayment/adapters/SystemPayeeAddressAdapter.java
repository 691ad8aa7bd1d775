/*
 * Shows one row per address of a single system payee, each with an add-to-my-payees button and a
 * pay-bill button. Both buttons store the row position in the fragment's module container under
 * "position", tag the pressed view with the whole PayeesList, and then call the listener the
 * caller supplied. Rows with an empty address hide their address container. The row widget
 * properties are loaded by key on the first view creation and shared by all holders.
 */
package com.i2c.mcpcc.billpayment.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.billpayment.response.AddressInfo;
import com.i2c.mcpcc.billpayment.response.PayeesList;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class SystemPayeeAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final BaseFragment parentFragment;
    private final List<AddressInfo> addressInfoList;

    private final PayeesList payeesList;
    private final View.OnClickListener btnAddToMyPayeeClickListener;
    private final View.OnClickListener payBillCallBack;

    private Map<String, Map<String, String>> appWidgetsPropertiesItemMyPayee;

    public SystemPayeeAddressAdapter(BaseFragment parentFragment, PayeesList payeesList,
                                     View.OnClickListener addMyPayeeClickListener, View.OnClickListener payBillCallBack) {
        this.parentFragment = parentFragment;
        // The address list is read once here; if it is null the adapter shows no rows.
        this.addressInfoList = payeesList.getAddressInfoList();
        this.payeesList = payeesList;
        btnAddToMyPayeeClickListener = addMyPayeeClickListener;
        this.payBillCallBack = payBillCallBack;
    }

    @Override
    public int getItemCount() {
        return addressInfoList == null ? 0 : addressInfoList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolderSystemPayeeAddress addressViewHolder = (ViewHolderSystemPayeeAddress) holder;
        // The displayed text is built by AddressInfo using the fragment's context.
        String address = addressInfoList.get(position).getAddressForSystemPayee(parentFragment.getContext());

        // Hides the address container when the address is empty. It is made visible again
        // otherwise, so a recycled holder shows the new address.
        if (BaseMethods.isNullOrEmptyString(address)) {
            addressViewHolder.payeeAddressContainer.setVisibility(View.GONE);
        } else {
            addressViewHolder.payeeAddressContainer.setVisibility(View.VISIBLE);
        }
        addressViewHolder.tvAddress.setText(address);
        // Listeners are set again on every bind, so a recycled holder reports its current
        // position. The fragment must be an MCPBaseFragment; any other BaseFragment makes the cast
        // throw ClassCastException when the button is tapped.
        addressViewHolder.btnAddToMyPayee.setTouchListener(v -> {
            ((MCPBaseFragment) parentFragment).moduleContainerCallback.addData("position", String.valueOf(position));
            // The shared listener receives only the view, so the payee list travels in the view
            // tag and the row position in the module container.
            v.setTag(payeesList);
            btnAddToMyPayeeClickListener.onClick(v);
        });
        addressViewHolder.btnPayBill.setTouchListener(v -> {
            ((MCPBaseFragment) parentFragment).moduleContainerCallback.addData("position", String.valueOf(position));
            v.setTag(payeesList);
            payBillCallBack.onClick(v);
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ((LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_system_payee_address, parent, false);

        // Looked up under the "SystemPayeeAddressItem" key once per adapter and loaded again only
        // while the result is null or empty.
        if (appWidgetsPropertiesItemMyPayee == null || appWidgetsPropertiesItemMyPayee.isEmpty()) {
            appWidgetsPropertiesItemMyPayee = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("SystemPayeeAddressItem");
        }
        return new ViewHolderSystemPayeeAddress(view, appWidgetsPropertiesItemMyPayee, parentFragment);
    }

    /**
     * Holds the row's address label, its two buttons and the container that is hidden for an empty
     * address.
     */
    private class ViewHolderSystemPayeeAddress extends BaseRecycleViewHolder {
        final LabelWidget tvAddress;
        final ButtonWidget btnAddToMyPayee;
        final ButtonWidget btnPayBill;
        final LinearLayout payeeAddressContainer;

        ViewHolderSystemPayeeAddress(View itemView, Map<String, Map<String, String>> vcPropertiesMap, BaseFragment parentFragment) {
            super(itemView, vcPropertiesMap, parentFragment);
            tvAddress = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvAddress)).getWidgetView();
            btnAddToMyPayee = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnAddToMyPayee)).getWidgetView();
            btnPayBill = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnPayBill)).getWidgetView();
            payeeAddressContainer =  itemView.findViewById(R.id.payeeAddressContainer);
        }
    }
}
