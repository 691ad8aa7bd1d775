/*
 * Fills a staggered grid with selector buttons, one per alert option, each with a title, an icon
 * chosen from the option's key, and a selected state that marks the current option. A tap passes
 * the tapped option to the owning AlertsSettings fragment. The highlight changes only after
 * setSelectedOption is called and the items are bound again. When the list has an odd length, its
 * last button spans the full grid width.
 */
package com.i2c.mcpcc.alerts.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.i2c.mcpcc.alerts.fragments.AlertsSettings;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.util.AppUtil;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.SelectorButtonWidget;

import java.util.List;
import java.util.Map;

public class AlertsSettingsGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_QUARTER = 2;
    private static final int TYPE_HALF = 1;
    private static final int TYPE_FULL = 0;
    /**
     * Icon resource names are the prefix plus the lowercased key, with the postfix added when
     * selected; key E, when selected, gives ic_alerts_e_selected.
     */
    private static final String image_name_prefix = "ic_alerts_";
    private static final String image_name_postfix = "_selected";
    private final Activity mContext;
    private final List<ListResponse> alertOptionsList;
    private final AlertsSettings fragment;
    private final String dateFrom;
    private final String dateTo;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    /**
     * Non-null after construction, though setSelectedOption may set it to null, which binding
     * treats as no selection.
     */
    private ListResponse selectedOption;

    public AlertsSettingsGridAdapter(Activity mContext, List<ListResponse> alertOptionsList, ListResponse selectedOption, String dateFrom, String dateTo, Map<String, Map<String, String>> appWidgetsProperties, AlertsSettings fragment) {
        this.mContext = mContext;
        this.alertOptionsList = alertOptionsList;
        // A missing selection becomes an option with an empty key and value, which the empty-key
        // check in onBindViewHolder never matches.
        if (selectedOption == null) {
            this.selectedOption = new ListResponse();
            this.selectedOption.setKey("");
            this.selectedOption.setValue("");
        } else {
            this.selectedOption = selectedOption;
        }
        this.fragment = fragment;
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
        this.appWidgetsProperties = appWidgetsProperties;
    }

    /**
     * The fragment receives the tapped option, with both other arguments null.
     */
    private void onHideAllAlertsClicked(ViewHolder holder, ListResponse item) {
        holder.btnHideAllAlertToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.setSelectedOption(item, null, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return alertOptionsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Full width is used only for the last item at an even index, a lone item in the final
        // row. With 5 items, index 4 is full width; with 4 items, index 3 stays half width.
        boolean returnFullView = position == alertOptionsList.size() - 1 && position % 2 == 0;
        if (returnFullView) {
            return TYPE_FULL;
        } else {
            return TYPE_HALF;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListResponse type = alertOptionsList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.btnHideAllAlertToggle.setText(type.getValue());
        // The subtitle is cleared on each bind so a recycled button never keeps an old date range.
        viewHolder.btnHideAllAlertToggle.setBtnSubTitle("");
        StringBuilder imageName = new StringBuilder(image_name_prefix + type.getKey().toLowerCase(BaseConstants.Values.LOCALE));
        boolean isSelected;
        // Selection is a case-insensitive key match, skipped when either key is null or empty.
        if (selectedOption != null && !BaseMethods.isNullOrEmptyString(type.getKey()) &&
                !BaseMethods.isNullOrEmptyString(selectedOption.getKey()) && type.getKey().equalsIgnoreCase(selectedOption.getKey())) {
            isSelected = true;
            imageName.append(image_name_postfix);
            //set subtitle
            if ("E".equalsIgnoreCase(type.getKey())) {
                if (!BaseMethods.isNullOrEmptyString(dateFrom) && !BaseMethods.isNullOrEmptyString(dateTo)) {
                    viewHolder.btnHideAllAlertToggle.setBtnSubTitle(dateFrom + "  " + "," + "  " + dateTo);
                }
            }
        } else {
            imageName = new StringBuilder(image_name_prefix + type.getKey().toLowerCase(BaseConstants.Values.LOCALE));
            isSelected = false;
        }
        viewHolder.btnHideAllAlertToggle.setSelected(isSelected);
        // The drawable id is resolved from the built name through AppUtil.getDrawableId.
        viewHolder.btnHideAllAlertToggle.setImageIcon(mContext.getResources().getDrawable(AppUtil.getDrawableId(mContext, imageName.toString())));
        // The click listener is replaced on every bind so it always carries the option now shown.
        onHideAllAlertsClicked(viewHolder, type);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        final View view = LayoutInflater.from(mContext).inflate(R.layout.settings_grid_alert, parent, false);

        // Span settings wait for the first pre-draw, when the view is attached and holds its
        // StaggeredGridLayoutManager params.
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {


            @Override
            public boolean onPreDraw() {

                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) params;

                    // viewType is captured at creation. RecyclerView reuses a holder only for the
                    // same type, so the span set here stays valid.
                    switch (viewType) {
                        case TYPE_HALF:
                            layoutParams.setFullSpan(false);
                            break;
                        case TYPE_QUARTER:
                            layoutParams.setFullSpan(false);
                            layoutParams.width = view.getWidth() / 2;
                            layoutParams.height = view.getHeight() / 2;
                            break;
                        case TYPE_FULL:
                            layoutParams.setFullSpan(true);
                            break;
                    }

                    // The manager is then told to recompute span assignments so the new full-span
                    // flag takes effect in the arrangement.
                    view.setLayoutParams(layoutParams);
                    // refresh the span arrangements
                    ((StaggeredGridLayoutManager) ((RecyclerView) parent).getLayoutManager()).invalidateSpanAssignments();
                }

                // The listener removes itself, so the adjustment runs once per created view;
                // returning true lets the frame draw.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });

        return new ViewHolder(view);
    }

    /**
     * Only stores the option; the buttons change once the caller has them bound again.
     */
    public void setSelectedOption(ListResponse optionType) {
        this.selectedOption = optionType;
    }

    /**
     * Wraps the single selector button, unwrapped from its BaseWidgetView.
     */
    class ViewHolder extends BaseRecycleViewHolder {

        final SelectorButtonWidget btnHideAllAlertToggle;

        public ViewHolder(View itemView) {
            super(itemView, appWidgetsProperties);
            btnHideAllAlertToggle = (SelectorButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnStopPromoAlertToggle)).getWidgetView();
        }
    }

}
