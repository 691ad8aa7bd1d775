/*
 * Shows fraud parameters as rows in a RecyclerView. Each row pairs a parameter name with an
 * amount, formatted with the currency code and symbol given to the constructor. Only the first
 * three rows are shown until the public isExpanded flag is true. Setting the flag does not notify
 * the adapter, so the row count changes only after a notify call such as the one in updateDataSet.
 * Widget properties for adapterVcId are fetched on the first view creation and passed to every
 * view holder.
 */
package com.i2c.mcpcc.upgradecard.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.upgradecard.dao.UpGradeFraudParameterBriefObj;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SeparatorWidget;

import java.util.List;
import java.util.Map;

public class FraudParamsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<UpGradeFraudParameterBriefObj> fraudParamList;
    private final String adapterVcId;
    private Map<String, Map<String, String>> appWidgetsProperties;
    /**
     * Read by both getItemCount and onBindViewHolder, so it must not change between a notify call
     * and the rebind that follows it.
     */
    public boolean isExpanded;
    private final String currencyCode;
    private final String currencySymbol;

    public FraudParamsAdapter(String adapterVcId, List<UpGradeFraudParameterBriefObj> fraudParams,
                              String currencyCode, String currencySymbol) {
        this.fraudParamList = fraudParams;
        this.adapterVcId = adapterVcId;
        this.currencyCode = currencyCode;
        this.currencySymbol = currencySymbol;
    }

    @Override
    public int getItemCount() {
        if (fraudParamList != null) {
            if (isExpanded) {
                return fraudParamList.size();
            }
            // When collapsed, the count is capped at three: a list of 5 gives 3 rows and a list of
            // 2 gives 2.
            return fraudParamList.size() > 3 ? 3 : fraudParamList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UpGradeFraudParameterBriefObj data = fraudParamList.get(position);
        FraudParamViewHolder viewHolder = (FraudParamViewHolder) holder;
        viewHolder.lblFraudParamKey.setText(data.getParamName());
        viewHolder.lblFraudParamVal.setAmountText(currencyCode,currencySymbol,data.getParamVal());
        // Hides the separator under the last visible row. That row is either the last list item
        // or, when collapsed, index 2. For example, with 5 items collapsed, rows 0 and 1 show a
        // separator and row 2 hides it.
        if (position == fraudParamList.size() - 1 || (!isExpanded && position == 2)) {
            viewHolder.fraudParamSprtr.setVisibility(View.GONE);
        } else {
            viewHolder.fraudParamSprtr.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.upgrade_card_fraud_param_item, parent, false);
        // The properties are fetched only while the cached map is null, so later holders reuse the
        // first result. A null result is fetched again on the next creation.
        if (appWidgetsProperties == null) {
            appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(adapterVcId);
        }
        return new FraudParamViewHolder(view);
    }

    private class FraudParamViewHolder extends BaseRecycleViewHolder {
        final LabelWidget lblFraudParamKey, lblFraudParamVal;
        final SeparatorWidget fraudParamSprtr;

        public FraudParamViewHolder(@NonNull View itemView) {
            // The holder constructor reads appWidgetsProperties, so the lookup in
            // onCreateViewHolder must run before the holder is built.
            super(itemView, FraudParamsAdapter.this.appWidgetsProperties);
            lblFraudParamKey = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.fraudParamKey)).getWidgetView();
            lblFraudParamVal = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.fraudParamValue)).getWidgetView();
            fraudParamSprtr = (SeparatorWidget) ((BaseWidgetView) itemView.findViewById(R.id.fraudParamSprtr)).getWidgetView();
        }
    }

    /**
     * Replaces the list reference and rebinds every row. isExpanded is left as it was.
     */
    public void updateDataSet(List<UpGradeFraudParameterBriefObj> fraudParams) {
        this.fraudParamList = fraudParams;
        notifyDataSetChanged();
    }
}
