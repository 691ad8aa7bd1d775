/*
 * Lists installment-count choices as selector buttons, with one selection tracked by the
 * installment count string in currentSelectedItem. Binding the selected row publishes its rate to
 * the shared MessagePlaceholders map and reports the choice to the hosting fragment. A click
 * changes the selection and rebinds every row, so that report repeats for the newly selected row.
 */
package com.i2c.mcpcc.managepromotions.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managepromotions.fragments.AvailablePromotionsDetail;
import com.i2c.mcpcc.managepromotions.models.AprRateObj;
import com.i2c.mcpcc.utils.MessagePlaceholders;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.SelectorButtonWidget;

import java.util.List;
import java.util.Map;

public class AprRateSelectionAdapter extends RecyclerView.Adapter<AprRateSelectionAdapter.MyViewHolder> {

    private final List<AprRateObj> aprRateObjList;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    /**
     * Starts empty; the constructor sets it to the first item's installment count when that is
     * non-empty. Rows match it case-insensitively, so two rows with the same count both show as
     * selected.
     */
    private String currentSelectedItem = "";
    private final BaseFragment fragment;

    public AprRateSelectionAdapter(List<AprRateObj> aprRateObjList,
                                   Map<String, Map<String, String>> appWidgetsProperties,
                                   BaseFragment fragment) {
        this.appWidgetsProperties = appWidgetsProperties;
        this.aprRateObjList = aprRateObjList;
        this.fragment = fragment;
        if (null != aprRateObjList && !aprRateObjList.isEmpty() && BaseMethods.isNullOrEmptyString(currentSelectedItem) && !BaseMethods.isNullOrEmptyString(aprRateObjList.get(0).getNoOfInstallment()))
            currentSelectedItem = aprRateObjList.get(0).getNoOfInstallment();
    }

    @Override
    public int getItemCount() {
        return aprRateObjList.size();
    }

    /**
     * Does not refresh the list; a notifyDataSetChanged call is needed before the new selection is
     * drawn and reported.
     */
    public void setCurrentSelectedItem(String currentSelectedItem) {
        this.currentSelectedItem = currentSelectedItem;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int i) {
        final AprRateObj aprRateObj = aprRateObjList.get(i);
        if (aprRateObj != null && !BaseMethods.isNullOrEmptyString(aprRateObj.getNoOfInstallment())) {
            StringBuilder noOfMonths = new StringBuilder();
            // Counts below 2 get the singular, e.g. "1" gives "1 Month" and "12" gives "12
            // Months"; the value must parse as an int.
            if (Integer.parseInt(aprRateObj.getNoOfInstallment()) < 2) {
                noOfMonths.append(aprRateObj.getNoOfInstallment());
                noOfMonths.append(" ");
                noOfMonths.append("Month");
            } else {
                noOfMonths.append(aprRateObj.getNoOfInstallment());
                noOfMonths.append(" ");
                noOfMonths.append("Months");
            }

            holder.sButton.setText(noOfMonths.toString());
        }

         // The fragment must be an AvailablePromotionsDetail for the cast below. Each bind of a
         // selected row overwrites the global "$aprRate$" placeholder, so it holds the rate of the
         // last selected row bound.
         if (aprRateObj != null && !BaseMethods.isNullOrEmptyString(aprRateObj.getNoOfInstallment()) && aprRateObj.getNoOfInstallment().equalsIgnoreCase(currentSelectedItem)) {
            holder.sButton.setSelected(true);
            MessagePlaceholders.placeholders.put("$aprRate$", aprRateObj.getAprRate());
            ((AvailablePromotionsDetail) fragment).setSelectedOption(aprRateObj);
            currentSelectedItem=aprRateObj.getNoOfInstallment();
        } else
            holder.sButton.setSelected(false);

        holder.sButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // aprRateObj is the item captured by this bind; the refresh below rebinds the
                // visible rows, and the matching row then repeats the report and updates the
                // placeholder.
                currentSelectedItem = aprRateObj.getNoOfInstallment();
                ((AvailablePromotionsDetail) fragment).setSelectedOption(aprRateObj);
                notifyDataSetChanged();

            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.apr_rate_selector_item, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends BaseRecycleViewHolder {

        public SelectorButtonWidget sButton;


        public MyViewHolder(@NonNull View view) {
            super(view, appWidgetsProperties, fragment);

            // The clickable button is the inner widget of the BaseWidgetView with id sBtn.
            sButton = (SelectorButtonWidget) ((BaseWidgetView) view.findViewById(R.id.sBtn)).getWidgetView();
        }
    }
}
