/*
 * Shows dispute categories as a single-choice list. Each LogDisputeCategoryDetailBean carries its
 * own selected flag. A row click clears the flag on every bean, sets it on the clicked one and
 * rebinds the whole list. getSelectedDisputType returns the first bean found selected. Binding
 * turns that flag into the checkbox state and container background, and fills the icon, title and
 * help text from the bean.
 */
package com.i2c.mcpcc.logdispute.adapter;

import static com.i2c.mobile.base.util.BaseMethods.isNullOrEmptyString;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.disputetransactions.models.LogDisputeCategoryDetailBean;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.logdispute.model.DisputeCategory;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.WebKitWidget;

import java.util.List;
import java.util.Map;

public class DisputeTypesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity context;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final List<LogDisputeCategoryDetailBean> disputeTypesList;

    public DisputeTypesAdapter(Activity context, List<LogDisputeCategoryDetailBean> disputeTypesList, Map<String, Map<String, String>> appWidgetsProperties) {
        this.context = context;
        this.appWidgetsProperties = appWidgetsProperties;
        this.disputeTypesList = disputeTypesList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        v = context.getLayoutInflater().inflate(R.layout.item_dispute_type, parent, false);
        return new DisputeTypeHolder(v);
    }

    @Override
    public int getItemCount() {
        return disputeTypesList == null ? 0 : disputeTypesList.size();
    }

    /**
     * Clears every bean's flag; it runs before the clicked bean is marked, so at most one stays
     * selected.
     */
    private void unselectAllDisputeTypes() {
        for (int i = 0; i < disputeTypesList.size(); i++) {
            disputeTypesList.get(i).setSelected(false);
        }
    }


    /**
     * Returns the first selected bean in list order, or null when none is selected, as before any
     * click unless a bean arrived already selected.
     */
    public LogDisputeCategoryDetailBean getSelectedDisputType() {
        for (LogDisputeCategoryDetailBean disputeType : disputeTypesList) {
            if (disputeType.isSelected()) {
                return disputeType;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DisputeTypeHolder myHolder = (DisputeTypeHolder) holder;
        LogDisputeCategoryDetailBean disputeType = disputeTypesList.get(position);
        // The checkbox gets state 1 for a selected bean and 0 otherwise.
        myHolder.cbDisputeSelection.setButtonState(disputeType.isSelected() ? 1 : 0);

        // One of the two background calls runs on every bind, so a reused holder never keeps the
        // previous row's background.
        if (disputeType.isSelected()) {
            myHolder.cvContainerWidget.setAlternateBackground();
        } else {
            myHolder.cvContainerWidget.reApplyProperties();
        }
        // Icon, title and help text are set only for non-empty values, so an empty value leaves
        // whatever the holder showed before. The icon is looked up by category code through
        // DisputeCategory.
        if (!isNullOrEmptyString(disputeType.getCategoryCode())) {
            myHolder.ivDisputeType.setImageResource(DisputeCategory.getDrawableIdByCode(disputeType.getCategoryCode()));
        }
        if (!isNullOrEmptyString(disputeType.getCategoryDesc())) {
            myHolder.tvDisputeTitle.setText(disputeType.getCategoryDesc());
        }
        // The help text is given to the web widget as a plain string with zoom turned off, and
        // setView is called last, after both settings.
        if (!isNullOrEmptyString(disputeType.getHelpText())) {
            ((WebKitWidget) (myHolder.tvTypeDesc.getWidgetView())).setPlainString(disputeType.getHelpText());
            ((WebKitWidget) (myHolder.tvTypeDesc.getWidgetView())).setDisplayZoomEnabled(false);
            ((WebKitWidget) (myHolder.tvTypeDesc.getWidgetView())).setView();
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing all beans before marking this one leaves exactly one selected, and the
                // full rebind repaints every row's checkbox and background.
                unselectAllDisputeTypes();
                disputeType.setSelected(true);
                notifyDataSetChanged();
            }
        });
    }

    private class DisputeTypeHolder extends BaseRecycleViewHolder {
        final ButtonWidget cbDisputeSelection;
        final BaseWidgetView tvTypeDesc;
        final ImageWidget ivDisputeType;
        final LabelWidget tvDisputeTitle;
        final ContainerWidget cvContainerWidget;

        DisputeTypeHolder(View v) {
            super(v, appWidgetsProperties);
            // These widgets are unwrapped from their BaseWidgetView containers. tvTypeDesc stays
            // wrapped and is unwrapped on each bind instead.
            cbDisputeSelection = (ButtonWidget) ((BaseWidgetView) (v.findViewById(R.id.cbDisputeSelection))).getWidgetView();
            tvTypeDesc = v.findViewById(R.id.tvTypeDesc);
            ivDisputeType = (ImageWidget) ((BaseWidgetView) v.findViewById(R.id.ivDisputeType)).getWidgetView();
            tvDisputeTitle = (LabelWidget) ((BaseWidgetView) v.findViewById(R.id.tvDisputeTitle)).getWidgetView();
            cvContainerWidget = (ContainerWidget) ((BaseWidgetView) v.findViewById(R.id.cvContainerWidget)).getWidgetView();
        }
    }

    private class DisputeHeaderHolder extends BaseRecycleViewHolder {
        LabelWidget tvDisputeTitle;

        DisputeHeaderHolder(View v) {
            super(v, appWidgetsProperties);
        }
    }
}
