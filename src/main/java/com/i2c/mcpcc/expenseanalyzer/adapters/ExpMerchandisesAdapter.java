/*
 * Binds a category's merchants to recycler rows, each showing two-letter initials, the merchant
 * name, the transaction count and the amount spent in the card's currency. A row tap passes its
 * position to the merchandise selection callback. Widget properties come from the caller or are
 * read once from the database keyed by the ExpCategoriesDetail class name when none are given.
 */
package com.i2c.mcpcc.expenseanalyzer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.expenseanalyzer.fragments.ExpCategoriesDetail;
import com.i2c.mcpcc.expenseanalyzer.models.CatMerchantInfo;
import com.i2c.mcpcc.expenseanalyzer.splitcallback.MerchandiseSelectionCallback;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class ExpMerchandisesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row source; null yields zero rows.
     */
    private final List<CatMerchantInfo> expMerchandisesList;
    /**
     * Left non-final so onCreateViewHolder can store properties read from the database.
     */
    private Map<String, Map<String, String>> appWidgetsProperties;
    private final CardDao card;
    private final MerchandiseSelectionCallback merchandiseSelectorCallback;
    private final BaseFragment parentFragment;


    public ExpMerchandisesAdapter(Map<String, Map<String, String>> appWidgetsProperties, BaseFragment parentFragment, MerchandiseSelectionCallback merchandiseSelectionCallback,
                                  CardDao card, List<CatMerchantInfo> expMerchandisesList) {
        this.appWidgetsProperties = appWidgetsProperties;
        this.parentFragment = parentFragment;
        this.merchandiseSelectorCallback = merchandiseSelectionCallback;
        this.card = card;
        this.expMerchandisesList = expMerchandisesList;
    }

    /**
     * Builds up to two upper-case initials from the first two pieces of a name split on spaces and
     * hyphens, such as "coffee-house shop" giving "CH". Empty pieces still count toward the two,
     * so "a  b" with two spaces splits into "a", "" and "b" and gives only "A". A null or empty
     * name returns "".
     */
    public static String getInitials(String name) {

        if (BaseMethods.isNullOrEmptyString(name)) {
            return "";
        }
        StringBuilder initials = new StringBuilder();
        String[] splitted = name.split("[\\- ]");
        if (splitted != null) {
            for (int i = 0; i < splitted.length; i++) {
                int initialsCount = 2;
                // Only pieces at index 0 and 1 are considered; later pieces are skipped.
                if (i < initialsCount) {
                    if (!BaseMethods.isNullOrEmptyString(splitted[i].trim())) {
                        initials.append(splitted[i].trim().charAt(0));
                    }
                }
            }
        }
        // Upper-casing uses the app's configured locale rather than the device default.
        return initials.toString().toUpperCase(BaseConstants.Values.LOCALE);
    }

    @Override
    public int getItemCount() {
        return expMerchandisesList == null ? 0 : expMerchandisesList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates this holder type.
        ExpCategoryViewHolder expCategoryViewHolder = (ExpCategoryViewHolder) holder;
        CatMerchantInfo catMerchantInfo = expMerchandisesList.get(position);

        if (!BaseMethods.isNullOrEmptyString(catMerchantInfo.getMerchantName())) {

            // Initials and full name are both derived from the merchant name, so a missing name
            // leaves both labels unchanged.
            expCategoryViewHolder.lblMerchandiseInitials.setText(getInitials(catMerchantInfo.getMerchantName()));
            expCategoryViewHolder.lblMerchandiseName.setText(catMerchantInfo.getMerchantName());
        }
        if (!BaseMethods.isNullOrEmptyString(catMerchantInfo.getTransCount())) {
            // The count string is parsed as a decimal and truncated, so "12.0" shows as 12.
            int transCount = (int) Double.parseDouble(catMerchantInfo.getTransCount());
            expCategoryViewHolder.lblMerchandiseTransactions.setText(transCount + " " + BaseMethods.getMessages(parentFragment.getActivity(), "11937"));
        }
        // The amount is formatted with the card's currency code and symbol, so without a card it
        // is not shown.
        if (card != null) {
            if (!BaseMethods.isNullOrEmptyString(catMerchantInfo.getTransAmount())) {
                expCategoryViewHolder.lblMerchandiseExpenses.setAmountText(card.getCurrencyCode(), card.getCurrencySymbol(), catMerchantInfo.getTransAmount());
            }
        }
        // Set in both branches because holders are recycled; only the last row, index size - 1,
        // hides its divider.
        if (position == expMerchandisesList.size() - 1) {
            expCategoryViewHolder.separator.setVisibility(View.GONE);
        } else {
            expCategoryViewHolder.separator.setVisibility(View.VISIBLE);
        }
        // Reports the position captured at bind time to the selection callback.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                merchandiseSelectorCallback.onMerchandiseSelected(position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_exp_merchandise, parent, false);
        // Properties are loaded at most once and kept in the field for every later holder while
        // non-empty.
        if (appWidgetsProperties == null || appWidgetsProperties.isEmpty()) {
            appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(ExpCategoriesDetail.class.getSimpleName());
        }
        return new ExpCategoryViewHolder(v, appWidgetsProperties, parentFragment);
    }


    private static class ExpCategoryViewHolder extends BaseRecycleViewHolder {

        final LabelWidget lblMerchandiseInitials;
        final LabelWidget lblMerchandiseName;
        final LabelWidget lblMerchandiseTransactions;
        final LabelWidget lblMerchandiseExpenses;
        final BaseWidgetView separator;


        ExpCategoryViewHolder(View view, Map<String, Map<String, String>> vcProperties, BaseFragment parentFragment) {
            super(view, vcProperties, parentFragment);
            BaseWidgetView baseLblMerchandiseInitials = view.findViewById(R.id.lblMerchandiseInitials);
            lblMerchandiseInitials = (LabelWidget) baseLblMerchandiseInitials.getWidgetView();

            BaseWidgetView baseLblMerchandiseName = view.findViewById(R.id.lblMerchandiseName);
            lblMerchandiseName = (LabelWidget) baseLblMerchandiseName.getWidgetView();

            BaseWidgetView baseLblMerchandiseTransactions = view.findViewById(R.id.lblMerchandiseTransactions);
            lblMerchandiseTransactions = (LabelWidget) baseLblMerchandiseTransactions.getWidgetView();

            BaseWidgetView baseLblMerchandiseExpenses = view.findViewById(R.id.lblMerchandiseExpenses);
            lblMerchandiseExpenses = (LabelWidget) baseLblMerchandiseExpenses.getWidgetView();

            separator = view.findViewById(R.id.separator);

            // The initials badge gets the same adjusted size for width and height, keeping it
            // square.
            lblMerchandiseInitials.getLayoutParams().width = BaseMethods.widthAdjustment("45", parentFragment.getContext());
            lblMerchandiseInitials.getLayoutParams().height = BaseMethods.widthAdjustment("45", parentFragment.getContext());
            // Each side is padded by a quarter of the badge width, so a 120-pixel badge gets 30
            // pixels on every side and 60 pixels for the text.
            lblMerchandiseInitials.setTextViewPadding(lblMerchandiseInitials.getLayoutParams().width / 4, lblMerchandiseInitials.getLayoutParams().width / 4, lblMerchandiseInitials.getLayoutParams().width / 4, lblMerchandiseInitials.getLayoutParams().width / 4);
        }
    }
}
