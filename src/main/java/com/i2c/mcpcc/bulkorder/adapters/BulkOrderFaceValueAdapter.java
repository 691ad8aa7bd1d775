/*
 * Lists face value choices as selector buttons in a RecyclerView. A normal entry shows the
 * currency symbol from the fragment's shared widget data followed by the entry's id. The entry
 * with id "-1" shows "Other". Tapping any button reports its position to the
 * FaceValueClickListener. When "Other" is the only entry, binding reports it at once without a
 * tap. Widget properties come from the stored view configuration kept under the
 * BulkOrderGPCardDetail class name.
 */
package com.i2c.mcpcc.bulkorder.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.bulkorder.fragments.BulkOrderGPCardDetail;
import com.i2c.mcpcc.bulkorder.model.FaceValuesList;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.bulkorder.util.FaceValueClickListener;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.SelectorButtonWidget;

import java.util.List;
import java.util.Map;

public class BulkOrderFaceValueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity context;
    /**
     * Loaded in the constructor under BulkOrderGPCardDetail's simple name, so the rows use that
     * screen's widget configuration.
     */
    private final Map<String, Map<String, String>> appWidgetProps;

    private final List<FaceValuesList> faceValuesLists;
    FaceValueClickListener faceValueInterface;
    MCPBaseFragment fragment;
    /**
     * Label for the custom-amount entry.
     */
    private static final String OTHER = "Other";


    public BulkOrderFaceValueAdapter(Activity context, List<FaceValuesList> faceValuesLists,
                                     MCPBaseFragment fragment, FaceValueClickListener faceValueInterface) {
        this.context = context;
        this.appWidgetProps = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(BulkOrderGPCardDetail.class.getSimpleName());
        this.faceValuesLists = faceValuesLists;
        this.fragment = fragment;
        this.faceValueInterface = faceValueInterface;
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        if (faceValuesLists != null) {
            return faceValuesLists.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FaceValueViewHolder faceValueViewHolder = (FaceValueViewHolder) holder;

        if (faceValuesLists != null && !faceValuesLists.isEmpty()) {
            // An id of "-1" marks the "Other" (custom amount) entry
            if(!"-1".equals(faceValuesLists.get(position).getId())) {
                // Read again on every bind, so a symbol of "$" and an id of "50" display as "$50";
                // the id doubles as the amount text.
                String currencySymbol = fragment
                        .moduleContainerCallback
                        .getWidgetSharedData(WidgetSource
                                .altrnt_currency_symbol
                                .getValue());
                faceValueViewHolder.faceValueSelector.setText(currencySymbol + faceValuesLists.get(position).getId());
            }else {
                faceValueViewHolder.faceValueSelector.setText(OTHER);
                // With "Other" as the sole entry, position 0 is reported during binding, and this
                // repeats each time that row is bound again.
                if(faceValuesLists.size() == 1) {
                    faceValueInterface.faceValueClickListener(position);
                }
            }
            // The listener captures the position from bind time and hands back that index.
            faceValueViewHolder.faceValueSelector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    faceValueInterface.faceValueClickListener(position);
                }
            });

        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout root's own layout params are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_bulk_order_face_value, null, false);
        return new FaceValueViewHolder(view, appWidgetProps);
    }


    /**
     * Resolves the SelectorButtonWidget wrapped inside the BaseWidgetView with id faceValue.
     */
    private class FaceValueViewHolder extends BaseRecycleViewHolder {
        SelectorButtonWidget faceValueSelector;

        public FaceValueViewHolder(View view, Map<String, Map<String, String>> appWidgetProps) {
            super(view, appWidgetProps);
            faceValueSelector = ((SelectorButtonWidget) ((BaseWidgetView) view.findViewById(R.id.faceValue)).getWidgetView());
        }
    }

}
