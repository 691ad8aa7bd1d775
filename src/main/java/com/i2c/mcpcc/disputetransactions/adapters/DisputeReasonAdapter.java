/*
 * Shows each dispute category as a selector button in a two-column grid and tracks which category
 * code is selected. The owning fragment supplies the list and the widget properties, and each bind
 * sets the button's icon, label, click handling and margins. The selection lives in
 * selectedReason. A click, or the first bind while nothing is selected, stores that row's category
 * code and tells the fragment when it is a DisputeReason. A full rebind then highlights only the
 * row whose code matches, ignoring case.
 */
package com.i2c.mcpcc.disputetransactions.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.disputetransactions.fragments.DisputeReason;
import com.i2c.mcpcc.disputetransactions.models.LogDisputeType;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.SelectorButtonWidget;

import java.util.List;
import java.util.Map;

public class DisputeReasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String WIDGET_MARGIN_LAST = "20,10,20,0";
    private static final String WIDGET_MARGIN_LEFT = "20,10,5,0";
    private static final String WIDGET_MARGIN_RIGHT = "5,10,20,0";
    private static final String BUTTON_HEIGHT = "120";
    private static final String DISPUTE_IMG_PREFIX="dispute_type_";
    /**
     * Category code of the highlighted button. Empty means nothing has been chosen yet, which lets
     * the next bound row become the default selection.
     */
    private String selectedReason="";
    private List<LogDisputeType> logDisputeTypes;

    private final MCPBaseFragment parentFragment;
    private final Context mContext;
    private final Map<String, Map<String, String>> appWidgetsProperties;


    public DisputeReasonAdapter(Context context, List<LogDisputeType> disputeCategoryDetailBeans, MCPBaseFragment baseFragment,
                                Map<String, Map<String, String>> appWidgetsProperties) {
        this.mContext = context;
        this.logDisputeTypes = disputeCategoryDetailBeans;
        this.parentFragment = baseFragment;
        this.appWidgetsProperties = appWidgetsProperties;
    }
    /**
     * Builds a drawable name from the category code, lowercased with the shared locale constant,
     * e.g. code "ATM" gives "dispute_type_atm".
     */
    private String getDisputeReasonImg(String abrv)
    {
        return DISPUTE_IMG_PREFIX+abrv.toLowerCase(BaseConstants.Values.LOCALE);
    }

    @Override
    public int getItemCount() {
        return logDisputeTypes.size();
    }

    /**
     * Returns 0 only for the last row of an odd-sized list, the one that sits alone in the final
     * grid row. With 5 items, position 4 gets 0 and positions 0 to 3 get 1; an even-sized list
     * gives 1 everywhere. onCreateViewHolder inflates the same layout for every type.
     */
    public int getItemViewType(int position) {
        if (logDisputeTypes.size() % 2 != 0) {
            return (position == logDisputeTypes.size() - 1) ? 0 : 1;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FundingMethodsViewHolder fundingMethodsViewHolder = (FundingMethodsViewHolder) holder;
        if (fundingMethodsViewHolder.selectorBtnWidget != null) {
            // A null entry or a null category bean skips icon, text, click handling and selection,
            // so the recycled holder keeps its old state; margins are still applied below.
            if (logDisputeTypes.get(position) != null && logDisputeTypes.get(position).getDisputeCategoryDetailBean()!=null) {
                // The category code, not the abbreviation, is the selection key passed to the
                // fragment and compared in setSelected.
                String disputeAbrv=logDisputeTypes.get(position).getDisputeCategoryDetailBean().getCategoryCode();

                String disputeResonImage = getDisputeReasonImg(disputeAbrv);
                if (!BaseMethods.isNullOrEmptyString(disputeResonImage)) {
                    fundingMethodsViewHolder.selectorBtnWidget.putPropertyValue(PropertyId.IMG_NAME.getPropertyId(), disputeResonImage);
                    // getIdentifier returns 0 when no drawable has this name, so a category
                    // without a bundled image keeps the widget's current icon.
                    int bttnImgId = mContext.getResources().getIdentifier(disputeResonImage, "drawable",
                            mContext.getPackageName());
                    if (bttnImgId > 0)
                        fundingMethodsViewHolder.selectorBtnWidget.setImageIcon(ContextCompat.getDrawable(mContext
                                , bttnImgId));
                }
                // The label prefers the category abbreviation and falls back to the full
                // description when the abbreviation is null or empty.
                if(!BaseMethods.isNullOrEmptyString(logDisputeTypes.get(position).getDisputeCategoryDetailBean().getCategoryAbrv()))
                fundingMethodsViewHolder.selectorBtnWidget.setText(logDisputeTypes.get(position).getDisputeCategoryDetailBean().getCategoryAbrv());
                else fundingMethodsViewHolder.selectorBtnWidget.setText(logDisputeTypes.get(position).getDisputeCategoryDetailBean().getCategoryDesc());
                fundingMethodsViewHolder.selectorBtnWidget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The fragment is notified only when it is a DisputeReason; the stored
                        // selection and the rebind happen for any parent.
                        if( parentFragment instanceof DisputeReason)
                        {
                            ((DisputeReason)parentFragment).handleDisputeReasonSelected(disputeAbrv);
                        }
                        selectedReason=disputeAbrv;
                        // A full rebind is needed so the previously selected button is cleared as
                        // well as the new one highlighted.
                        DisputeReasonAdapter.this.notifyDataSetChanged();

                    }
                });
                // While nothing is selected, the first row bound with a category becomes the
                // default, and the fragment is told just as it would be on a click.
                if(BaseMethods.isNullOrEmptyString(selectedReason))
                {
                    selectedReason=disputeAbrv;

                    if( parentFragment instanceof DisputeReason)
                    {
                        ((DisputeReason)parentFragment).handleDisputeReasonSelected(disputeAbrv);
                    }
                }
                fundingMethodsViewHolder.selectorBtnWidget.setSelected(!BaseMethods.isNullOrEmptyString(selectedReason) && selectedReason.equalsIgnoreCase(disputeAbrv));

            }
            // Even positions form the left column and odd positions the right. An even position
            // that is also the last one, in an odd-sized list, stands alone with equal side
            // margins. For 5 items, 0 and 2 go left, 1 and 3 go right, and 4 gets the full-width
            // margins.
            if (position % 2 == 0)
                if (position == logDisputeTypes.size() - 1)
                    fundingMethodsViewHolder.selectorBtnWidget.applyMargins(WIDGET_MARGIN_LAST);
                else fundingMethodsViewHolder.selectorBtnWidget.applyMargins(WIDGET_MARGIN_LEFT);
            else fundingMethodsViewHolder.selectorBtnWidget.applyMargins(WIDGET_MARGIN_RIGHT);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemRow = inflater.inflate(R.layout.layout_log_dispute_reason_item, parent, false);
        return new FundingMethodsViewHolder(itemRow);
    }

    public class FundingMethodsViewHolder extends BaseRecycleViewHolder {

        final SelectorButtonWidget selectorBtnWidget;

        FundingMethodsViewHolder(View itemView) {
            super(itemView, appWidgetsProperties);
            BaseWidgetView baseWidgetView = itemView.findViewById(R.id.selectorButton);
            selectorBtnWidget = (SelectorButtonWidget) baseWidgetView.getWidgetView();
            // Fixes the button height from the base value 120, scaled for the screen by
            // heightAdjustment.
            selectorBtnWidget.getLayoutParams().height = BaseMethods.heightAdjustment(BUTTON_HEIGHT, mContext);
        }
    }


    /**
     * Replaces the list and rebinds every row. selectedReason is kept, so the old choice stays
     * highlighted if its code is still in the new list.
     */
    public void updateDataSet(List<LogDisputeType> logDisputeTypes) {
        this.logDisputeTypes = logDisputeTypes;
        notifyDataSetChanged();
    }

}
