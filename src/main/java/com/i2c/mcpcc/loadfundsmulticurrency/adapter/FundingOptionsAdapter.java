/*
 * Binds a list of PaymentType funding options to selector-button tiles, each showing the option's
 * description and, when PaymentImageMapper supplies a name, a drawable icon looked up by that
 * name. updateDataSet can later replace the list, which rebinds every row. Each row's margins are
 * chosen from its index and the list size. A tap is passed back, with the bound index and its
 * PaymentType, only when the owning fragment is a MultiLoadFndsFundingMethod.
 */
package com.i2c.mcpcc.loadfundsmulticurrency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.payment.PaymentImageMapper;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.PaymentType;
import com.i2c.mcpcc.loadfundsmulticurrency.fragments.MultiLoadFndsFundingMethod;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.SelectorButtonWidget;

import java.util.List;
import java.util.Map;

public class FundingOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Not final because updateDataSet swaps it. getItemCount reads it without a null check, so it
     * must be non-null whenever the adapter is attached.
     */
    private List<PaymentType> fundingMethods;

    private final MCPBaseFragment parentFragment;
    final private Map<String, Map<String, String>> appWidgetsProperties;
    /**
     * Margin specs passed as strings to SelectorButtonWidget.applyMargins; which one a row gets is
     * decided in onBindViewHolder.
     */
    private static final String WIDGET_MARGIN_EVEN = "0,0,0,14";
    private static final String WIDGET_MARGIN_ODD = "11,0,0,14";
    private static final String WIDGET_MARGIN_EVEN_LAST = "11,0,0,0";

    private final Context mContext;


    /**
     * Keeps the given list reference, then notifyDataSetChanged rebinds all rows so that click
     * listeners pick up the new items.
     */
    public void updateDataSet(List<PaymentType> paymentTypeList) {
        this.fundingMethods = paymentTypeList;
        notifyDataSetChanged();
    }

    public FundingOptionsAdapter(Context mContext, List<PaymentType> paymentMethodsActions, MCPBaseFragment parentFragment, Map<String, Map<String, String>> appWidgetsProperties) {
        this.mContext = mContext;
        this.fundingMethods = paymentMethodsActions;
        this.parentFragment = parentFragment;
        this.appWidgetsProperties = appWidgetsProperties;
    }

    public int getItemCount() {
        return fundingMethods.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Even-sized lists report type 1 for every row, while odd-sized lists report type 0 only
        // for the last row; for example, 5 items give 1,1,1,1,0. onCreateViewHolder inflates the
        // same layout for either type.
        if (fundingMethods.size() % 2 == 0)
            return 1;
        else {
            return position == fundingMethods.size() - 1 ? 0 : 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.funding_methods_item, parent, false);
        return new FundingMethodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FundingMethodsViewHolder spinnerHolder = (FundingMethodsViewHolder) holder;

        SelectorButtonWidget selectorButton = (SelectorButtonWidget) spinnerHolder.selectorButtonWidget.getWidgetView();
        //Using a variable for storing the imageName from PaymentType Model
        if("i".equalsIgnoreCase(fundingMethods.get(position).getId())){
            selectorButton.putPropertyValue("selected_img_name", "ic_bank_icon_white");
        }
        // The name is resolved to a drawable id through getIdentifier in this package; a null or
        // empty name leaves img_name and the icon as already set on the widget.
        String imageName = PaymentImageMapper.getImageName(fundingMethods.get(position).getId());
        if(!BaseMethods.isNullOrEmptyString(imageName)) {
            selectorButton.putPropertyValue("img_name", imageName);
            selectorButton.setImageIcon(mContext.getDrawable(mContext.getResources().getIdentifier(imageName,
                    "drawable", mContext.getPackageName())));
        }
        spinnerHolder.selectorButtonWidget.getLayoutParams().height = BaseMethods.heightAdjustment("120", mContext);
        selectorButton.setText(fundingMethods.get(position).getDescription());

        // Worked cases: with 5 items, indexes 1 and 3 get ODD, 0 and 2 get EVEN, and 4 gets none
        // of the three; with 4 items, 0 gets EVEN, 1 gets ODD, 2 gets none and 3 gets EVEN_LAST.
        if (position % 2 != 0 && position != fundingMethods.size() - 1) {
            selectorButton.applyMargins(WIDGET_MARGIN_ODD);
        } else if ((fundingMethods.size() % 2 != 0 && position != fundingMethods.size() - 1)
                || (fundingMethods.size() % 2 == 0 && position != fundingMethods.size() - 1 && position != fundingMethods.size() - 2)) {
            selectorButton.applyMargins(WIDGET_MARGIN_EVEN);
        } else if (fundingMethods.size() % 2 == 0 && position == fundingMethods.size() - 1) {
            selectorButton.applyMargins(WIDGET_MARGIN_EVEN_LAST);
        }

        // The listener captures the index from this bind; rebinding replaces it.
        selectorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With any other parent fragment type, the tap does nothing.
                if (parentFragment instanceof MultiLoadFndsFundingMethod) {
                    ((MultiLoadFndsFundingMethod) parentFragment).handleFundingBtnClick(position, fundingMethods.get(position));
                }
            }
        });

        holder.itemView.setTag("BottomListItem:");
    }

    /**
     * Inner (non-static) so its constructor can hand the adapter's appWidgetsProperties to
     * BaseRecycleViewHolder.
     */
    public class FundingMethodsViewHolder extends BaseRecycleViewHolder {
        LinearLayout container;
        BaseWidgetView selectorButtonWidget;
        FundingMethodsViewHolder(View view) {
            super(view, appWidgetsProperties);
            selectorButtonWidget = view.findViewById(R.id.selectorButton);
        }
    }
}
