/*
 * Shows one selector button per installment category and tracks which category is selected. The
 * ids "C", "S" and "T" each choose an icon and the option name sent to the hosting fragment, which
 * the click handler casts to AvailablePromotionsInstallment. The selected id comes in through
 * setCurrentSelected and is replaced when a button is tapped.
 */
package com.i2c.mcpcc.managepromotions.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managepromotions.fragments.AvailablePromotionsInstallment;
import com.i2c.mcpcc.managepromotions.models.AvailInstallmentItem;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.SelectorButtonWidget;

import java.util.List;
import java.util.Map;

public class InstallmentCategoriesAdapter extends RecyclerView.Adapter<InstallmentCategoriesAdapter.MyViewHolder> {
    /**
     * Category ids for current balance, statement balance and transactions, compared ignoring
     * case.
     */
    public static final String C = "C";
    public static final String S = "S";
    public static final String T = "T";
    private final List<AvailInstallmentItem> availableInstallmentList;
    private final Activity activity;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final BaseFragment fragment;
    /**
     * Must be set through setCurrentSelected before the first bind, because binding calls
     * equalsIgnoreCase on it and a null value would throw.
     */
    private String currentSelected;

    public InstallmentCategoriesAdapter(Activity activity, List<AvailInstallmentItem> availableInstallmentList,
                                        Map<String, Map<String, String>> appWidgetsProperties, BaseFragment fragment) {
        this.activity = activity;
        this.appWidgetsProperties = appWidgetsProperties;
        this.availableInstallmentList = availableInstallmentList;
        this.fragment = fragment;
    }

    private Drawable getDrawable(int id) {
        return AppCompatResources.getDrawable(activity, id);
    }

    @Override
    public int getItemCount() {
        return availableInstallmentList.size();
    }

    public void setCurrentSelected(String currentSelected) {
        this.currentSelected = currentSelected;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        AvailInstallmentItem item = availableInstallmentList.get(position);

        if (item != null) {

            holder.sButton.setText(item.getDesc());

            // Highlights the button whose id equals the selection, ignoring case. All others are
            // cleared, so a recycled button does not stay highlighted.
            if (currentSelected.equalsIgnoreCase(item.getId())) {
                holder.sButton.setSelected(true);
            } else {
                holder.sButton.setSelected(false);
            }

            // An id other than C, S or T gets no icon here, so a recycled button keeps its earlier
            // one.
            if (C.equalsIgnoreCase(item.getId())) {
                holder.sButton.setImageIcon(getDrawable(R.drawable.ic_current_balance));
            } else if (S.equalsIgnoreCase(item.getId())) {
                holder.sButton.setImageIcon(getDrawable(R.drawable.ic_statement_balance));
            } else if (T.equalsIgnoreCase(item.getId())) {
                holder.sButton.setImageIcon(getDrawable(R.drawable.ic_transaction));
            }
        }

        // A tap stores the id and tells the fragment the matching option. This adapter does not
        // rebind, so highlights change only when rows are bound again. An unknown id updates the
        // selection without notifying the fragment.
        holder.sButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSelected = item.getId();
                if (C.equalsIgnoreCase(item.getId())) {
                    ((AvailablePromotionsInstallment) fragment).setSelectedOption("currentBalance");
                } else if (S.equalsIgnoreCase(item.getId())) {
                    ((AvailablePromotionsInstallment) fragment).setSelectedOption("statementBalance");
                } else if (T.equalsIgnoreCase(item.getId())) {
                    ((AvailablePromotionsInstallment) fragment).setSelectedOption("transactions");
                }
            }
        });


    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.installment_categories_item, parent, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends BaseRecycleViewHolder {
        public SelectorButtonWidget sButton;

        public MyViewHolder(View view) {
            super(view, InstallmentCategoriesAdapter.this.appWidgetsProperties, InstallmentCategoriesAdapter.this.fragment);
            // The selector button is unwrapped from its BaseWidgetView container.
            sButton = (SelectorButtonWidget) ((BaseWidgetView) view.findViewById(R.id.sBtn)).getWidgetView();
        }
    }
}
