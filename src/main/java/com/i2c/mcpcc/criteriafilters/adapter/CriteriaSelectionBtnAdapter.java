/*
 * Renders a grid of filter buttons from a list of name/id pairs, where each pair's id holds a
 * selector state rather than an identifier. onBindViewHolder styles every card by comparing that
 * id with the SELECTED and CHECKED values, sets the label from the pair's name, and sends taps to
 * the listener with the bound position. The constructor keeps the caller's list without copying
 * it, so the owner changes ids in place and calls notifyDataSetChanged to restyle the buttons.
 */
package com.i2c.mcpcc.criteriafilters.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.pairs.NameIdPair;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.enums.CriteriaSelectorState;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class CriteriaSelectionBtnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context activity;
    private final LayoutInflater mLayoutInflater;
    private final FilterSelectionListener genericFiltersListener;
    /**
     * Not read by the adapter itself; it is handed to every holder's base class when the holder is
     * built.
     */
    private final Map<String, Map<String, String>> appWidgetsProperties;
    /**
     * Shared with the owner: each id is rewritten there between binds to move the selection.
     */
    private final List<NameIdPair> itemButtonsList;

    public interface FilterSelectionListener {
        void onFilterSelected(int position);
    }

    public CriteriaSelectionBtnAdapter(Context activity, Map<String, Map<String, String>> appWidgetsProperties, List<NameIdPair> itemButtonsList, FilterSelectionListener genericFiltersListener) {
        this.activity = activity;
        this.genericFiltersListener = genericFiltersListener;
        mLayoutInflater = LayoutInflater.from(activity);
        this.appWidgetsProperties = appWidgetsProperties;
        this.itemButtonsList=itemButtonsList;
    }


    @Override
    public int getItemCount() {
       return itemButtonsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, which only builds MyViewHolder, so this cast
        // holds.
        MyViewHolder myHolder = (MyViewHolder) holder;
        // SELECTED gives the alternate background and font with the image hidden, CHECKED gives
        // the same colours with the image shown, and any other id resets both colours and shows
        // the image.
        if (itemButtonsList.get(position).getId()== CriteriaSelectorState.SELECTED.getValue()) {
            myHolder.selectorCard.setAlternateBackground();
            myHolder.selectorBtnText.setAltrntFontColor();
            myHolder.selectorBtnImg.setVisibility(View.GONE);
        }
        else if(itemButtonsList.get(position).getId()==CriteriaSelectorState.CHECKED.getValue()){
            myHolder.selectorCard.setAlternateBackground();
            myHolder.selectorBtnText.setAltrntFontColor();
            myHolder.selectorBtnImg.setVisibility(View.VISIBLE);
        }
        else{
            myHolder.selectorCard.resetBackgroundColor();
            myHolder.selectorBtnText.resetFontColor();
            myHolder.selectorBtnImg.setVisibility(View.VISIBLE);
        }


            myHolder.selectorBtnText.setText(itemButtonsList.get(position).getName());

        myHolder.selectorCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is passed on, and the listener uses it to
                // index its own copy of the same list.
                genericFiltersListener.onFilterSelected(position);
            }
        });
       // The card height is set again on every bind from heightAdjustment with "70", so recycled
       // cards get the same height.
       myHolder.selectorCard.getLayoutParams().height = BaseMethods.heightAdjustment("70", activity);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_criteria_selector_button, parent, false);
        return new MyViewHolder(view);
    }

    private class MyViewHolder extends BaseRecycleViewHolder {
        final ContainerWidget selectorCard;
        final LabelWidget selectorBtnText;
        final LinearLayout llSelectorMain;
        final ImageWidget selectorBtnImg;

        MyViewHolder(View itemView) {
            // The widget properties go to the base holder before the views are looked up.
            super(itemView, appWidgetsProperties);
            llSelectorMain = (LinearLayout) itemView.findViewById(R.id.llSelectorMain);
            // Each widget is found by id as a BaseWidgetView and then unwrapped with getWidgetView
            // to reach the typed widget.
            selectorCard = (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.selectorCard)).getWidgetView();
            selectorBtnText = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.selectorBtnText)).getWidgetView();
            selectorBtnImg= (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.selectorBtnImg)).getWidgetView();
        }
    }
}
