/*
 * Binds a list of spending categories to recycler rows, each showing the category name, its
 * transaction count, the amount it spent in the card's currency, and a tinted logo loaded from a
 * CDN URL. A row tap hands its position to the category selection callback. Widget properties come
 * from the caller or, when none are given, are read once from the database keyed by the
 * ExpCategories class name and then reused by every later view holder. onBindViewHolder fills and
 * resets each recycled holder, so a holder's look depends only on the category at its position.
 */
package com.i2c.mcpcc.expenseanalyzer.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.expenseanalyzer.fragments.ExpCategories;
import com.i2c.mcpcc.expenseanalyzer.models.CategoryInfo;
import com.i2c.mcpcc.expenseanalyzer.splitcallback.CategorySelectionCallback;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import imageloader.core.callback.ImageLoadListener;
import imageloader.core.loader.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * Each list entry becomes one row; every row uses the same holder type, so viewType is not
 * consulted.
 */
public class ExpCategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row source list; a null list is treated as zero rows rather than failing.
     */
    private final List<CategoryInfo> categoryInfoMap;
    /**
     * Not final because onCreateViewHolder replaces a null or empty map with the properties read
     * from the database.
     */
    private Map<String, Map<String, String>> appWidgetsProperties;
    private final CategorySelectionCallback categorySelectorCallback;
    private final CardDao card;
    private final BaseFragment parentFragment;

    public ExpCategoriesAdapter(BaseFragment parentFragment, Map<String, Map<String, String>> appWidgetsProperties,
                                CategorySelectionCallback categorySelectorCallback, CardDao card, List<CategoryInfo> categoryInfoMap) {
        this.parentFragment = parentFragment;
        this.appWidgetsProperties = appWidgetsProperties;
        this.categorySelectorCallback = categorySelectorCallback;
        this.card = card;
        this.categoryInfoMap = categoryInfoMap;
    }

    @Override
    public int getItemCount() {
        return categoryInfoMap == null ? 0 : categoryInfoMap.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns ExpCategoryViewHolder.
        ExpCategoryViewHolder expCategoryViewHolder = (ExpCategoryViewHolder) holder;
        CategoryInfo categoryInfo = categoryInfoMap.get(position);
        if (categoryInfo != null) {
            if (!BaseMethods.isNullOrEmptyString(categoryInfo.getCategoryName())) {
                expCategoryViewHolder.lblCatName.setText(categoryInfo.getCategoryName());
            }
            if (!BaseMethods.isNullOrEmptyString(categoryInfo.getTransCount())) {
                // The count arrives as a decimal string and is cut to a whole number, so "3.0"
                // shows as 3 followed by the message text looked up for the activity.
                int transCount = (int) Double.parseDouble(categoryInfo.getTransCount());
                expCategoryViewHolder.lblCatTransactions.setText(transCount + " " + BaseMethods.getMessages(parentFragment.getActivity(), "11937"));
            }
            if (!BaseMethods.isNullOrEmptyString(categoryInfo.getTransAmount())) {
                // The amount is formatted with the card's currency code and symbol, so without a
                // card the amount label is left untouched.
                if (card != null) {
                    expCategoryViewHolder.lblCatExpenses.setAmountText(card.getCurrencyCode(), card.getCurrencySymbol(), categoryInfo.getTransAmount());
                }
            }
            // The listener keeps the position given at bind time and passes that index to the
            // callback.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    categorySelectorCallback.onCategorySelected(position);
                }
            });
            // Recycled holders may have hidden their separator before, so visibility is set in
            // both branches: only the final row, index size - 1, drops its divider.
            if (position == categoryInfoMap.size() - 1) {
                expCategoryViewHolder.separator.setVisibility(View.GONE);
            } else {
                expCategoryViewHolder.separator.setVisibility(View.VISIBLE);
            }

            if (categoryInfo.getExpCategory() != null) {
                if (!BaseMethods.isNullOrEmptyString(categoryInfo.getExpCategory().getIconColorCode())) {
                    // SRC_IN keeps the logo's shape but paints every visible pixel in the category
                    // colour.
                    expCategoryViewHolder.ivCatLogo.getImageView().setColorFilter(Color.parseColor(categoryInfo.getExpCategory().getIconColorCode()), PorterDuff.Mode.SRC_IN);
                    // mutate gives this row its own drawable state, so the tint below does not
                    // spread to other views that share the same background resource.
                    Drawable unwrappedDrawable = expCategoryViewHolder.expCatImgBackground.getDrawable().mutate();
                    Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);

                    DrawableCompat.setTint(wrappedDrawable, Color.parseColor(categoryInfo.getExpCategory().getIconColorCode()));
                    // Alpha 30 out of 255 leaves the tinted circle behind the logo at roughly 12
                    // percent opacity.
                    expCategoryViewHolder.expCatImgBackground.getDrawable().setAlpha(30);

                } else {
                    // With no colour code the logo sits on a plain white round background instead.
                    expCategoryViewHolder.ivCatLogo.setColoredRoundBackground("#ffffff");
                }
                // A remote logo is only requested when both the URL key and the file name are
                // present; spaces are stripped from the key before the CDN URL is built.
                if (!BaseMethods.isNullOrEmptyString(categoryInfo.getExpCategory().getUrlKey()) &&
                        !BaseMethods.isNullOrEmptyString(categoryInfo.getExpCategory().getFileName())) {
                    String url = Methods.buildCdnUrl(categoryInfo.getExpCategory().getFileName(), categoryInfo.getExpCategory().getUrlKey().replaceAll(" ", ""));
                    // The placeholder icon is shown while loading and as the loader's fallback
                    // image.
                    ImageLoader.getInstance().with(parentFragment.getActivity()).setPlaceholders(R.drawable.ic_category_placeholder, R.drawable.ic_category_placeholder).
                            setListener(new ImageLoadListener() {
                                @Override
                                public void onSuccess() {
                                    // After a successful load the round background is redrawn in
                                    // the category colour when one is set.
                                    if (!BaseMethods.isNullOrEmptyString(categoryInfo.getExpCategory().getIconColorCode())) {
                                        expCategoryViewHolder.ivCatLogo.setColoredRoundBackground(categoryInfo.getExpCategory().getIconColorCode());
                                    }
                                }

                                @Override
                                public void onError() {
                                    // On a failed load the placeholder icon replaces the image and
                                    // the background is set from the category colour code.
                                    expCategoryViewHolder.ivCatLogo.setImageResource(R.drawable.ic_category_placeholder);
                                    expCategoryViewHolder.ivCatLogo.setColoredRoundBackground(categoryInfo.getExpCategory().getIconColorCode());

                                }
                            }).
                            load(url, expCategoryViewHolder.ivCatLogo.getImageView());
                } else {
                    expCategoryViewHolder.ivCatLogo.setImageResource(R.drawable.ic_category_placeholder);
                }
            } else {
                // Categories without icon details fall back to the placeholder icon.
                expCategoryViewHolder.ivCatLogo.setImageResource(R.drawable.ic_category_placeholder);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_exp_category, parent, false);
        // Properties are fetched at most once per adapter: the first holder stores the result in
        // the field, and later holders reuse it while it is non-empty.
        if (appWidgetsProperties == null || appWidgetsProperties.isEmpty()) {
            appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(ExpCategories.class.getSimpleName());

        }
        return new ExpCategoryViewHolder(v, appWidgetsProperties, parentFragment);
    }


    /**
     * Holds the unwrapped widgets of one category row so binding does not look views up again.
     */
    private static class ExpCategoryViewHolder extends BaseRecycleViewHolder {

        final ImageWidget ivCatLogo;
        final LabelWidget lblCatName;
        final LabelWidget lblCatTransactions;
        final LabelWidget lblCatExpenses;
        final BaseWidgetView separator;
        final ImageView expCatImgBackground;

        ExpCategoryViewHolder(View view, Map<String, Map<String, String>> vcProperties, BaseFragment parentFragment) {
            super(view, vcProperties, parentFragment);
            BaseWidgetView baseIvCatLogo = view.findViewById(R.id.ivCatLogo);
            // Each BaseWidgetView wraps the real widget, which getWidgetView returns and which is
            // cast to the concrete type.
            ivCatLogo = (ImageWidget) baseIvCatLogo.getWidgetView();

            BaseWidgetView baseLblCatName = view.findViewById(R.id.lblCatName);
            lblCatName = (LabelWidget) baseLblCatName.getWidgetView();

            BaseWidgetView baseLblCatTransactions = view.findViewById(R.id.lblCatTransactions);
            lblCatTransactions = (LabelWidget) baseLblCatTransactions.getWidgetView();

            BaseWidgetView baseLblCatExpenses = view.findViewById(R.id.lblCatExpenses);
            lblCatExpenses = (LabelWidget) baseLblCatExpenses.getWidgetView();

            separator = view.findViewById(R.id.separator);
            expCatImgBackground = view.findViewById(R.id.expCatImgBackground);

            // Width and height both come from widthAdjustment with the same "40", so the logo
            // background stays square whatever the screen.
            ViewGroup.LayoutParams params1 = expCatImgBackground.getLayoutParams();
            ((RelativeLayout.LayoutParams) params1).width = BaseMethods.widthAdjustment("40", parentFragment.getContext());
            ((RelativeLayout.LayoutParams) params1).height = BaseMethods.widthAdjustment("40", parentFragment.getContext());
        }
    }
}
