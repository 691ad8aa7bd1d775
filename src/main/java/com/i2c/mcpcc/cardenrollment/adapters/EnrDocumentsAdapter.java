/*
 * Shows one row per enrollment document and configures each row's BaseWidgetView as the app widget
 * whose WIDGET_TYPE_ID matches the document. The match uses the document's alias, or its field id
 * when the alias is empty. A document with no matching widget gets a row that is not configured.
 */
package com.i2c.mcpcc.cardenrollment.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.List;
import java.util.Map;

public class EnrDocumentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity context;
    private final MCPBaseFragment fragment;
    private final List<ProcOptFieldList> documnetsList;
    private final Map<String, Map<String, String>> appWidgetsProperties;

    public EnrDocumentsAdapter(Activity context, MCPBaseFragment fragment, List<ProcOptFieldList> documents,
                               Map<String, Map<String, String>> appWidgetsProperties) {
        this.context = context;
        this.fragment = fragment;
        this.appWidgetsProperties = appWidgetsProperties;
        this.documnetsList = documents;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the row positions themselves.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null document list shows no rows.
        return documnetsList == null ? 0 : documnetsList.size();
    }

    /**
     * Scans the property map in its iteration order and returns the key of the first entry whose
     * WIDGET_TYPE_ID equals the name ignoring case, or null when none does. Example: with an empty
     * alias and field id "X", an entry whose type id is "x" matches.
     */
    private String getWidgetIdentifier(ProcOptFieldList procOptFieldList) {
        String alias = procOptFieldList.getProcFieldAlias();
        if (BaseMethods.isNullOrEmptyString(alias)) {
            alias = procOptFieldList.getProcFieldId();
        }
        final String docName = alias;
        for (Map.Entry<String, Map<String, String>> map : appWidgetsProperties.entrySet()) {
            if (map.getValue().get(PropertyId.WIDGET_TYPE_ID.getPropertyId()).equalsIgnoreCase(docName)) {
                return map.getKey();
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        final String identifier = getWidgetIdentifier(documnetsList.get(position));
        // When no widget matches, nothing is set on the row's widget.
        if (identifier != null) {
            myViewHolder.imgSelector.setWidgetIdentifier(identifier);
            myViewHolder.imgSelector.setParentFragment(fragment);
            BaseMethods.assignWidgetProperties(myViewHolder.imgSelector, appWidgetsProperties);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = context.getLayoutInflater().inflate(R.layout.item_enrollment_document, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Holds the row's BaseWidgetView, which onBindViewHolder configures with an identifier, the
     * parent fragment and the properties.
     */
    private class MyViewHolder extends BaseRecycleViewHolder {
        final BaseWidgetView imgSelector;

        MyViewHolder(View view) {
            super(view, appWidgetsProperties);
            imgSelector = view.findViewById(R.id.imgSelector);
        }

    }
}
