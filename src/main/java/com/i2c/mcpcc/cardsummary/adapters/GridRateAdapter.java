/*
 * Shows a list of StringPair rate bars in a RecyclerView, each with a label taken from the pair's
 * second value and a percentage from its first. The list's parity decides the layout: with an odd
 * count the last bar gets view type 0 and the horizontal layout, and every other bar gets type 1
 * and the vertical layout. onBindViewHolder repeats the same parity test to give each container a
 * height that fits its layout. For example, with 5 bars, positions 0 to 3 are vertical and
 * position 4 is horizontal.
 */
package com.i2c.mcpcc.cardsummary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.cardsummary.model.StringPair;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class GridRateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Kept as passed in; its size is read on every call, so both the count and the parity choice
	 * follow the list's current contents.
	 */
	private final List<StringPair> rateBars;
	private final LayoutInflater mLayoutInflater;
	private final Context context;
	/**
	 * Handed to each view holder's base class when it is built.
	 */
	private final Map<String, Map<String, String>> appWidgetsProperties;

	public GridRateAdapter(Context context, List<StringPair> rateBars, Map<String, Map<String, String>> appWidgetsProperties) {
		this.context = context;
		this.rateBars = rateBars;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.appWidgetsProperties = appWidgetsProperties;
	}

	@Override
	public int getItemCount() {
		return rateBars.size();
	}

	// With an odd number of bars the last one is shown as a horizontal bar, all others as vertical bars
	@Override
	public int getItemViewType(int position) {
		// For example, 4 bars gives type 1 everywhere; 3 bars gives type 1 at positions 0 and 1
		// and type 0 at position 2.
		if (rateBars.size() % 2 == 0) {
			return 1;
		} else {
			if (position == rateBars.size() - 1) {
				return 0;
			} else {
				return 1;
			}
		}

	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int posi) {
		// Every holder comes from onCreateViewHolder, which only builds BottomOptionsViewHolder,
		// so this cast holds for both view types.
		BottomOptionsViewHolder bottomOptionsViewHolder = (BottomOptionsViewHolder) holder;
		bottomOptionsViewHolder.label.setText(rateBars.get(posi).getSecond());
		bottomOptionsViewHolder.percentage.setText(rateBars.get(posi).getFirst());
		// Mirrors getItemViewType, so only the lone horizontal bar of an odd list gets the "130"
		// height and all others get "165"; the width -1 is MATCH_PARENT.
		if (rateBars.size() % 2 != 0) {
			if (posi == rateBars.size() - 1) {
				bottomOptionsViewHolder.container.setLayoutParams(new LinearLayout.LayoutParams(-1, BaseMethods.heightAdjustment("130", context)));
			} else {
				bottomOptionsViewHolder.container.setLayoutParams(new LinearLayout.LayoutParams(-1, BaseMethods.heightAdjustment("165", context)));
			}
		} else {
			bottomOptionsViewHolder.container.setLayoutParams(new LinearLayout.LayoutParams(-1, BaseMethods.heightAdjustment("165", context)));
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
		View view;
		// Type 0 arises only for the last bar of an odd-sized list.
		if (viewType == 0)
			view = mLayoutInflater.inflate(R.layout.item_grid_horizontal_bar, parent, false);
		else
			view = mLayoutInflater.inflate(R.layout.item_grid_vertical_bar, parent, false);
		return new BottomOptionsViewHolder(view);
	}

	private class BottomOptionsViewHolder extends BaseRecycleViewHolder {

		LabelWidget label, percentage;
		BaseWidgetView container;

		BottomOptionsViewHolder(View view) {
			super(view, appWidgetsProperties);
			// Each id names a BaseWidgetView wrapper; the actual label is its inner widget, cast
			// to LabelWidget.
			BaseWidgetView labelBaseWidgetView = view.findViewById(R.id.label);
			label = (LabelWidget) labelBaseWidgetView.getWidgetView();
			BaseWidgetView percentageBaseWidget = view.findViewById(R.id.percentage);
			percentage = (LabelWidget) percentageBaseWidget.getWidgetView();
			container = view.findViewById(R.id.container);
		}
	}
}
