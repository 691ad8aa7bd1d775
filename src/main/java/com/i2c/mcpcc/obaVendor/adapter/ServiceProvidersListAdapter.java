/*
 * Binds a list of ServiceProvider rows into RecyclerView cards, one card per row. Each card shows
 * the vendor name, vendor type, last-accessed value and a status label whose text and background
 * come from the link status code. onCreateViewHolder inflates item_obavendors and looks up the
 * four label widgets once per holder. onBindViewHolder then fills them for each position. Tapping
 * a card passes that row to the owning fragment's gotoVendorDetails, so the fragment must be an
 * OBAVendorList.
 */
package com.i2c.mcpcc.obaVendor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.obaVendor.fragments.OBAVendorList;
import com.i2c.mcpcc.obaVendor.models.ServiceProvider;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

/**
 * The ServiceProvidersListAdapter is an adapter class which is used to bind the data to view and feed to the
 * recyclerview available in OBAVendorList Fragment.
 */

public class ServiceProvidersListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Widget property map handed to every holder's base constructor.
     */
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final LayoutInflater mLayoutInflater;
    private final Context context;
    /**
     * Held by reference, so getItemCount and every bind read the caller's list as it is at that
     * moment.
     */
    private final List<ServiceProvider> obaVendorList;
    /**
     * Cast to OBAVendorList in the row click listener, so any other fragment type fails with a
     * ClassCastException on the first tap.
     */
    private final BaseFragment baseFragment;

    /**
     * Constructor for instantiating the class.
     *
     * @param context
     * @param appWidgetProperties
     * @param obaVendorList
     */
    public ServiceProvidersListAdapter(Context context, Map<String, Map<String, String>> appWidgetProperties,
                                       List<ServiceProvider> obaVendorList, BaseFragment baseFragment) {
        super();
        // Inflater is created once from the given context and reused for every row.
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.obaVendorList = obaVendorList;
        this.baseFragment = baseFragment;
        this.appWidgetsProperties = appWidgetProperties;
    }

    /**
     * returns the total number of OBAVendors.
     *
     * @return the total number of OBAVendors.
     */
    @Override
    public int getItemCount() {
        return obaVendorList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself. The view type argument
        // is ignored, so every row uses the same layout.
        View view = mLayoutInflater.inflate(R.layout.item_obavendors, viewGroup, false);
        return new ServiceProvidersListAdapter.obaVendorListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates obaVendorListViewHolder.
        obaVendorListViewHolder viewHolder = (obaVendorListViewHolder) holder;

        ServiceProvider serviceProvider = obaVendorList.get(position);

        // Null or empty fields collapse to "", which the setText calls below show as a blank.
        String serviceProviderName =
                !BaseMethods.isNullOrEmptyString(serviceProvider.getVendorName()) ?
                serviceProvider.getVendorName() : "";

        String serviceProviderType =
                !BaseMethods.isNullOrEmptyString(serviceProvider.getVendorTypeName()) ?
                serviceProvider.getVendorTypeName() : "";

        String lastAccessedDate =
                !BaseMethods.isNullOrEmptyString((serviceProvider.getLastAccessedAt())) ?
                serviceProvider.getLastAccessedAt() : "";

        // A code other than S, D or P is shown as received; for example, "X" shows "X". The three
        // checks below replace the text with a word and also set a background color.
        String statusEnabled =
                !BaseMethods.isNullOrEmptyString((serviceProvider.getLinkStatus())) ?
                serviceProvider.getLinkStatus() : "";


        // The comparison ignores case, so "s" also gives "ENABLED" on the btn_done color.
        if ("S".equalsIgnoreCase(serviceProvider.getLinkStatus())) {
            ((LabelWidget) viewHolder.lblStatusEnabled.getWidgetView()).setStatusBackgroundColor(context.getResources().getColor(R.color.btn_done));
            statusEnabled = "ENABLED";
        }

        if ("D".equalsIgnoreCase(serviceProvider.getLinkStatus())) {
            ((LabelWidget) viewHolder.lblStatusEnabled.getWidgetView()).setStatusBackgroundColor(context.getResources().getColor(R.color.btn_cancel));
            statusEnabled = "DISABLED";
        }

        if ("P".equalsIgnoreCase(serviceProvider.getLinkStatus())) {
            ((LabelWidget) viewHolder.lblStatusEnabled.getWidgetView()).setStatusBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            statusEnabled = "PENDING";
        }

        // An empty value blanks the label, so a recycled holder drops the text of an earlier row.
        if (!BaseMethods.isNullOrEmptyString(serviceProviderName))
            ((LabelWidget) viewHolder.lblServiceProviderName.getWidgetView()).setText(serviceProviderName);
        else
            ((LabelWidget) viewHolder.lblServiceProviderName.getWidgetView()).setText("");
        if (!BaseMethods.isNullOrEmptyString(serviceProviderType))
            ((LabelWidget) viewHolder.lblServiceProviderType.getWidgetView()).setText(serviceProviderType);
        else
            ((LabelWidget) viewHolder.lblServiceProviderType.getWidgetView()).setText("");
        if (!BaseMethods.isNullOrEmptyString(lastAccessedDate))
            ((LabelWidget) viewHolder.lblLastAccessedDate.getWidgetView()).setText(lastAccessedDate);
        else
            ((LabelWidget) viewHolder.lblLastAccessedDate.getWidgetView()).setText("");

        if (!BaseMethods.isNullOrEmptyString(statusEnabled))
            ((LabelWidget) viewHolder.lblStatusEnabled.getWidgetView()).setText(statusEnabled);
        else
            ((LabelWidget) viewHolder.lblStatusEnabled.getWidgetView()).setText("");


        // The listener keeps the position from bind time and reads the list again only when
        // tapped, then hands that item to OBAVendorList.gotoVendorDetails.
        viewHolder.itemParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OBAVendorList) baseFragment).gotoVendorDetails(obaVendorList.get(position));
            }
        });

    }

    /**
     * This class is ViewHolder for the OBAServiceProvider item on the recyclerView.
     */
    private class obaVendorListViewHolder extends BaseRecycleViewHolder {

        /**
         * The whole inflated row is the click target, not a single label.
         */
        private final View itemParent;
        private final BaseWidgetView lblServiceProviderName;
        private final BaseWidgetView lblServiceProviderType;
        private final BaseWidgetView lblLastAccessedDate;
        private final BaseWidgetView lblStatusEnabled;

        public obaVendorListViewHolder(View itemView) {
            // Passes the adapter's widget property map to the base holder.
            super(itemView, appWidgetsProperties);
            itemParent = itemView;

            // Lookups run once per holder and are reused across binds, so each bind must overwrite
            // every label.
            lblServiceProviderName = itemView.findViewById(R.id.serviceProviderName);
            lblServiceProviderType = itemView.findViewById(R.id.serviceProviderType);
            lblLastAccessedDate = itemView.findViewById(R.id.lastAccesseDate);
            lblStatusEnabled = itemView.findViewById(R.id.statusLabelEnabled);

        }
    }
}
