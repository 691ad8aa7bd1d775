/*
 * Renders a list of privacy rows in a RecyclerView, where every Row is cast to PrivacyField.
 * Header rows get a main holder with three global buttons (public, private, customize) and an info
 * widget; other rows get a sub holder with a title, a description and public/private buttons. The
 * global buttons rewrite the state and customizable flag of the shared fields in place and call
 * notifyDataSetChanged, so onBindViewHolder re-derives every button state from the model. Sub-row
 * buttons write their state straight into their own field, and the row keyed
 * profileBean.mblBasicInfoPrivacy is left out of the global public and private changes.
 */
package com.i2c.mcpcc.profileprivacy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.billpayment.response.Row;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.profileprivacy.model.PrivacyField;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.InfoWgt;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class PrivacyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * State codes as written to PrivacyField; binding compares them ignoring case, but the click
     * handlers always write these upper-case values.
     */
    private static final String PRIVATE = "N";
    private static final String CUSTOMIZE = "C";
    private static final String PUBLIC = "Y";
    /**
     * View type ids returned by getItemViewType and matched again in onCreateViewHolder to choose
     * the layout.
     */
    private static final int LAYOUT_PROFILE_ACCESS_MAIN = 1;
    private static final int LAYOUT_PROFILE_ACCESS_SUB = 2;

    /**
     * The caller's list is kept, not copied, and the click handlers mutate its fields in place;
     * every element must be a PrivacyField or the casts below throw ClassCastException.
     */
    private final List<Row> rowData;
    private final LayoutInflater layoutInflater;
    private final Context context;
    private final Map<String, Map<String, String>> appWidgetsProperties;

    public PrivacyAdapter(Context context, List<Row> data, Map<String, Map<String, String>> appWidgetsProperties) {
        this.context = context;
        this.rowData = data;
        this.appWidgetsProperties = appWidgetsProperties;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return rowData != null ? rowData.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows use the three-button main layout; every other row uses the two-button sub
        // layout.
        return ((PrivacyField) rowData.get(position)).isHeader() ? LAYOUT_PROFILE_ACCESS_MAIN : LAYOUT_PROFILE_ACCESS_SUB;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder != null) {
            final PrivacyField data = (PrivacyField) rowData.get(position);
            if (viewHolder instanceof PrivacyMainViewHolder) {
                PrivacyMainViewHolder mainHolder = (PrivacyMainViewHolder) viewHolder;
                // The header's state picks which global button is marked and which message the
                // info widget shows; for example a state of "y" matches PUBLIC ignoring case,
                // giving button states (1, 0, 0).
                if (PUBLIC.equalsIgnoreCase(data.getPrivacyState())) {
                    mainHolder.setButtonStates(1, 0, 0);
                    mainHolder.setInfoWgtText(BaseMethods.getMessages(context, "10832"));
                } else if (PRIVATE.equalsIgnoreCase(data.getPrivacyState())) {
                    mainHolder.setButtonStates(0, 1, 0);
                    mainHolder.setInfoWgtText(BaseMethods.getMessages(context, "10833"));
                } else if (CUSTOMIZE.equalsIgnoreCase(data.getPrivacyState())) {
                    mainHolder.setButtonStates(0, 0, 1);
                    mainHolder.setInfoWgtText(BaseMethods.getMessages(context, "10831"));
                } else {
                    // A null or unknown state unmarks all three buttons; hiding the info widget
                    // matters because a recycled holder may still show text from an earlier bind.
                    mainHolder.setButtonStates(0, 0, 0);
                    mainHolder.hideInfoWgt();
                }
            } else if (viewHolder instanceof PrivacySubViewHolder) {
                final PrivacySubViewHolder subHolder = (PrivacySubViewHolder) viewHolder;
                subHolder.setTitle(data.getTitle());
                subHolder.setDescription(data.getDescription());
                // Listeners are set again on every bind because holders are recycled; without the
                // null branch, a non-customizable row could keep listeners from a row bound
                // earlier.
                if (data.isCustomizable()) {
                    subHolder.btnPrivate.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            subHolder.setButtonStates(0, 1);
                            // Only this field and the button marks change, without
                            // notifyDataSetChanged, so the header row keeps its current marks.
                            data.setPrivacyState("N");
                        }
                    });
                    subHolder.btnPublic.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            subHolder.setButtonStates(1, 0);
                            data.setPrivacyState("Y");
                        }
                    });
                } else {
                    subHolder.btnPrivate.setOnClickListener(null);
                    subHolder.btnPublic.setOnClickListener(null);
                }

                // The basic info row always gets -1 for public, a value passed for no other row,
                // whatever its stored state.
                if ("profileBean.mblBasicInfoPrivacy".equals(data.getParamKey())) {
                    subHolder.setButtonStates(-1, 0);
                } else if (PUBLIC.equalsIgnoreCase(data.getPrivacyState())) {
                    subHolder.setButtonStates(1, 0);
                } else if (PRIVATE.equalsIgnoreCase(data.getPrivacyState()) ) {
                    subHolder.setButtonStates(0, 1);
                } else {
                    subHolder.setButtonStates(0, 0);
                }
                // The spoken label pairs the row title with the button's own text, so each button
                // says which setting it belongs to.
                subHolder.btnPublic.setManualAccessibilityData(data.getTitle() + ", " + subHolder.btnPublic.getText());
                subHolder.btnPrivate.setManualAccessibilityData(data.getTitle() + ", " + subHolder.btnPrivate.getText());
            }
        }
    }

    /**
     * Returns null for any view type other than the two produced by getItemViewType.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == LAYOUT_PROFILE_ACCESS_MAIN) {
            View view = layoutInflater.inflate(R.layout.item_profile_access_main, parent, false);
            viewHolder = new PrivacyMainViewHolder(view);
        } else if (viewType == LAYOUT_PROFILE_ACCESS_SUB) {
            View view = layoutInflater.inflate(R.layout.item_profile_access_sub, parent, false);
            viewHolder = new PrivacySubViewHolder(view);

        }
        return viewHolder;
    }

    /**
     * Inner rather than static so both holder kinds can pass the adapter's appWidgetsProperties to
     * BaseRecycleViewHolder and reach rowData.
     */
    private class PrivacyViewHolder extends BaseRecycleViewHolder {

        PrivacyViewHolder(View itemView) {
            super(itemView, appWidgetsProperties);
        }
    }

    private class PrivacyMainViewHolder extends PrivacyViewHolder {
        private ButtonWidget btnPublic;
        private ButtonWidget btnPrivate;
        private ButtonWidget btnCustom;
        private InfoWgt info;

        private PrivacyMainViewHolder(View itemView) {
            super(itemView);
            // initialize must run before setupClickListeners, because the listeners attach to the
            // widgets it looks up.
            initialize();
            setupClickListeners();
        }

        private void initialize() {
            // Each id holds a BaseWidgetView wrapper; getWidgetView returns the inner widget, and
            // the cast fails if the layout holds another widget type.
            this.btnPublic = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.mainAccessPublic)).getWidgetView();
            this.btnPrivate = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.mainAccessPrivate)).getWidgetView();
            this.btnCustom = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.mainAccessCustom)).getWidgetView();
            this.info = (InfoWgt) ((BaseWidgetView) itemView.findViewById(R.id.infoWgt)).getWidgetView();
        }

        // The basic info privacy field is left untouched by the global options
        private void setupClickListeners() {
            btnPublic.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Walks every row, headers included, so the header itself becomes PUBLIC and
                    // rebinds with the public button marked, while customizable false strips the
                    // sub-row listeners. Example: rows [header, basic info, field A = "N"] give
                    // header "Y", field A "Y", basic info unchanged.
                    for (Row row : rowData) {
                        PrivacyField field = (PrivacyField) row;
                        if (!"profileBean.mblBasicInfoPrivacy".equalsIgnoreCase(field.getParamKey())) {
                            field.setPrivacyState(PUBLIC);
                            field.setCustomizable(false);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            btnPrivate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    for (Row row : rowData) {
                        PrivacyField field = (PrivacyField) row;
                        if (!"profileBean.mblBasicInfoPrivacy".equalsIgnoreCase(field.getParamKey())) {
                            field.setPrivacyState(PRIVATE);
                            field.setCustomizable(false);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            btnCustom.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Only header rows become CUSTOMIZE; sub rows keep their current states and
                    // just become editable, so each setting can then be changed on its own.
                    for (Row row : rowData) {
                        PrivacyField field = (PrivacyField) row;
                        if (field.isHeader()) {
                            field.setPrivacyState(CUSTOMIZE);
                        }
                        // The basic info row's customizable flag is never changed here, so it
                        // keeps whatever value it already had.
                        if (!"profileBean.mblBasicInfoPrivacy".equalsIgnoreCase(field.getParamKey())) {
                            field.setCustomizable(true);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Undone by setInfoWgtText, which makes the widget visible again.
         */
        public void hideInfoWgt() {
            this.info.setVisibility(View.GONE);
        }

        /**
         * Callers pass 1 for the button matching the current state and 0 for the others, or 0 for
         * all three when the state is unknown.
         */
        public void setButtonStates(int isClickedPublic, int isClickedPrivate, int isClickedCustomize) {
            this.btnCustom.setButtonState(isClickedCustomize);
            this.btnPublic.setButtonState(isClickedPublic);
            this.btnPrivate.setButtonState(isClickedPrivate);
        }

        public void setInfoWgtText(String str) {
            this.info.setInfoText(str);
            this.info.setVisibility(View.VISIBLE);
        }
    }

    private class PrivacySubViewHolder extends PrivacyViewHolder {
        private final LabelWidget title;
        private final LabelWidget description;
        private final ButtonWidget btnPublic;
        private final ButtonWidget btnPrivate;

        /**
         * Widgets are looked up once per holder and reused across binds; both buttons have
         * adjustTouchTarget applied before any binding.
         */
        private PrivacySubViewHolder(View itemView) {
            super(itemView);
            this.title = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.privacyTitle)).getWidgetView();
            this.description = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.privacyDetail)).getWidgetView();
            this.btnPublic = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.othersPublic)).getWidgetView();
            this.btnPrivate = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.othersPrivate)).getWidgetView();
            this.btnPublic.adjustTouchTarget();
            this.btnPrivate.adjustTouchTarget();
        }

        /**
         * Called from binding with 1 for the matching state, from the sub-row listeners, and with
         * -1 for the basic info row.
         */
        public void setButtonStates(int isClickedPublic, int isClickedPrivate) {
            this.btnPublic.setButtonState(isClickedPublic);
            this.btnPrivate.setButtonState(isClickedPrivate);
        }

        void setDescription(String description) {
            this.description.setText(description);
        }

        void setTitle(String title) {
            this.title.setText(title);
        }
    }
}
