/*
 * Shows a list of organizations, one row per key-value pair, with each row's label set to the
 * pair's value. Rows are inflated from a single layout and held by the inner
 * OrganizationViewHolder, which passes the adapter's widget properties to its base holder. Tapping
 * a row hands the whole pair to the OrganizationSelectListener given at construction.
 * updateDataList swaps the backing list and redraws every row.
 */
package com.i2c.mcpcc.cardenrollment.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class OrgSelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final LayoutInflater layoutInflater;
    private final OrganizationSelectListener callback;
    /**
     * Not final because updateDataList replaces it; a null list shows as zero rows.
     */
    private List<KeyValuePair> organizations;


    public OrgSelectorAdapter(Context context, List<KeyValuePair> organizations, Map<String, Map<String, String>> appWidgetsProperties, OrganizationSelectListener callback) {
        this.organizations = organizations;
        this.appWidgetsProperties = appWidgetsProperties;
        layoutInflater = LayoutInflater.from(context);
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return organizations == null ? 0 : organizations.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        // The cast holds because onCreateViewHolder only ever creates OrganizationViewHolder
        // instances.
        OrganizationViewHolder orgHolder = (OrganizationViewHolder) holder;
        orgHolder.setOrganizationText(organizations.get(position).getValue());

        // The listener captures the position at bind time; updateDataList notifies a full data
        // change, so rows are rebound and get fresh listeners.
        orgHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onOrganizationSelected(organizations.get(position));
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_organization, parent, false);
        return new OrganizationViewHolder(view);
    }

    public void updateDataList(List<KeyValuePair> organizations) {
        this.organizations = organizations;
        notifyDataSetChanged();
    }

    public interface OrganizationSelectListener {
        void onOrganizationSelected(KeyValuePair keyValuePair);
    }

    /**
     * Non-static so it can read the adapter's appWidgetsProperties when building its base holder.
     */
    public class OrganizationViewHolder extends BaseRecycleViewHolder {

        final LabelWidget organization;

        OrganizationViewHolder(View itemView) {
            super(itemView, appWidgetsProperties);
            // The row's container widget wraps the LabelWidget that receives the organization
            // text.
            BaseWidgetView orgContainer = itemView.findViewById(R.id.organizationTxt);
            organization = (LabelWidget) orgContainer.getWidgetView();
        }

        void setOrganizationText(String org) {
            organization.setText(org);
        }
    }
}
