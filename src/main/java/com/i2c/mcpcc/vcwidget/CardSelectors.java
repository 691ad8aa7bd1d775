/*
 * Builds a selectable card list inside a given LinearLayout and later reads back which cards are
 * chosen. showCardSelector replaces the layout's children with a RecyclerView tagged
 * "rvCardSelector" and backed by CardSelectorUtilAdapter. getSelectedCards finds that view by tag
 * in the same layout and returns the adapter's live selection list. It returns an empty list when
 * called before showCardSelector or with another layout.
 */
package com.i2c.mcpcc.vcwidget;

import android.app.Activity;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.vcwidget.adapters.CardSelectorUtilAdapter;

import java.util.Collections;
import java.util.List;

public final class CardSelectors {

    public static List<CardDao> getSelectedCards(LinearLayout parentLayout) {
        if (parentLayout != null && parentLayout.findViewWithTag("rvCardSelector") instanceof RecyclerView) {
            RecyclerView recyclerView = parentLayout.findViewWithTag("rvCardSelector");
            if (recyclerView.getAdapter() instanceof CardSelectorUtilAdapter) {
                return ((CardSelectorUtilAdapter) recyclerView.getAdapter()).getSelectedCards();
            }
        }
        // Collections.emptyList cannot be modified, unlike the list the adapter returns.
        return Collections.emptyList();
    }

    public static void showCardSelector(LinearLayout parentLayout, Activity activity, List<CardDao> cardsList, String VcId, List<CardDao> selectedCards) {
        // Any of these four being null leaves the layout untouched. A null selectedCards is
        // allowed, and the adapter then starts with nothing selected.
        if (parentLayout == null || activity == null || cardsList == null || VcId == null) {
            return;
        }
        // Clearing first leaves only one view tagged "rvCardSelector", so getSelectedCards finds
        // the newest selector.
        parentLayout.removeAllViewsInLayout();
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setTag("rvCardSelector");
        recyclerView.setLayoutParams(parms);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new CardSelectorUtilAdapter(cardsList, VcId, activity, selectedCards));
        parentLayout.addView(recyclerView);
    }
}
