/*
 * Shows payment types as selector buttons in two columns, each with the type's description and a
 * mapped icon. Binding picks each item's margins from its column and whether it falls in the final
 * row. A tap forwards the position and PaymentType to the owning fragment when that fragment is a
 * LoadFndsFundlingMethod. The adapter reads the list it was given directly, so callers swap data
 * through updateDataSet, which rebinds everything.
 */
package com.i2c.mcpcc.loadfundsinglecurrency.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.loadfundsinglecurrency.fragments.LoadFndsFundlingMethod;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.PaymentType;
import com.i2c.mcpcc.payment.PaymentImageMapper;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.SelectorButtonWidget;

import java.util.List;
import java.util.Map;

public class FundingOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Margin strings are four comma-separated values handed to applyMargins; onBindViewHolder
     * chooses which one an item gets.
     */
    private static final String WIDGET_MARGIN_ODD = "11,0,0,14";
    private static final String WIDGET_MARGIN_EVEN = "0,0,0,14";
    private static final String WIDGET_MARGIN_EVEN_LAST= "11,0,0,0";
    private final Context mContext;
    private final MCPBaseFragment parentFragment;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    /**
     * Not final so updateDataSet can replace it; the constructor stores the caller's list
     * reference as is.
     */
    private List<PaymentType> fundingMethods;

    public FundingOptionsAdapter(Context mContext, List<PaymentType> fundingMethods,MCPBaseFragment parentFragment, Map<String, Map<String, String>> appWidgetsProperties) {
        this.mContext = mContext;
        this.fundingMethods = fundingMethods;
        this.parentFragment = parentFragment;
        this.appWidgetsProperties = appWidgetsProperties;
    }

    @Override
    public int getItemCount() {
        return fundingMethods.size();
    }

    @Override
    public int getItemViewType(int position) {

        // With an even count every item is type 1; with an odd count only the lone last item is
        // type 0, e.g. size 3 gives 1, 1, 0. onCreateViewHolder inflates the same layout for
        // either type.
        if ((fundingMethods.size() % 2) == 0)
            return 1;
        else
            return (position == fundingMethods.size() - 1) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FundingMethodsViewHolder viewHolder = (FundingMethodsViewHolder) holder;

        SelectorButtonWidget widgetView = (SelectorButtonWidget) viewHolder.selectorButtonWidget.getWidgetView();
        // Payment type id "i" gets its own selected-state image name, set before the general icon
        // below.
        if ("i".equalsIgnoreCase(fundingMethods.get(position).getId())) {
            widgetView.putPropertyValue("selected_img_name", "ic_bank_icon_white");
        }
        // The icon is found by drawable name in this app's package; a null or empty mapped name
        // leaves the widget's icon untouched.
        String imageName = PaymentImageMapper.getImageName(fundingMethods.get(position).getId());
        if(!BaseMethods.isNullOrEmptyString(imageName)) {
            widgetView.putPropertyValue("img_name", imageName);
            widgetView.setImageIcon(mContext.getDrawable(mContext.getResources().getIdentifier(imageName, "drawable", mContext.getPackageName())));
        }
        // Height is set again on every bind, from a base value of "120" adjusted by
        // BaseMethods.heightAdjustment.
        viewHolder.selectorButtonWidget.getLayoutParams().height = BaseMethods.heightAdjustment("120", mContext);
        widgetView.setText(fundingMethods.get(position).getDescription());

        // Margins depend on the item's column and whether it sits in the last row of the grid
        if (position % 2 == 0 || position == fundingMethods.size()-1) {
            // Traced for size 4: position 0 gets EVEN, 1 gets ODD, 2 (second to last) gets no
            // margin call, and 3 gets EVEN_LAST. For size 3: 0 gets EVEN, 1 gets ODD, and the last
            // item gets none.
            if (fundingMethods.size() % 2 != 0 && position != fundingMethods.size()-1 || ((fundingMethods.size() % 2) == 0) && (position != fundingMethods.size()-1 && position != fundingMethods.size()-2)) {
                widgetView.applyMargins(WIDGET_MARGIN_EVEN);
            } else if ((fundingMethods.size() % 2) == 0 && position == fundingMethods.size()-1) {
                widgetView.applyMargins(WIDGET_MARGIN_EVEN_LAST);
            }
        } else {
            widgetView.applyMargins(WIDGET_MARGIN_ODD);
        }
        // The position is captured at bind time, but the PaymentType is read from the adapter's
        // current list when the click happens.
        widgetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(parentFragment instanceof LoadFndsFundlingMethod ){
                    ((LoadFndsFundlingMethod)parentFragment).handleFundingBtnClick(position,fundingMethods.get(position));
                }
            }
        });
        viewHolder.itemView.setTag("BottomListItem:");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.funding_methods_item, parent, false);
        return new FundingMethodsViewHolder(v);
    }

    public class FundingMethodsViewHolder extends BaseRecycleViewHolder {

        BaseWidgetView selectorButtonWidget;
        LinearLayout container;

        FundingMethodsViewHolder(View itemView) {
            // The shared widget properties map is handed to the base holder for each new item
            // view.
            super(itemView, appWidgetsProperties);
            selectorButtonWidget = itemView.findViewById(R.id.selectorButton);
        }
    }

    /**
     * Swaps the list reference and redraws all items, since no finer-grained change is reported.
     */
    public void updateDataSet(List<PaymentType> fundingMethods) {
        this.fundingMethods = fundingMethods;
        notifyDataSetChanged();
    }
}
