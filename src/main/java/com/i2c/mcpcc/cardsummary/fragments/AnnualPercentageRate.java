/*
 * Shows the current card's applicable APRs as a grid. onCreateView inflates the layout into
 * contentView. onActivityCreated then runs loadView, which looks up the grid, the empty view and
 * the info widget, followed by setView. setView reads the APR list from the card's statement,
 * turns each entry into a StringPair through createAPRBars and hands the pairs to a two-column
 * grid, or shows the empty view when the list is null or empty. loadView has to run first because
 * setView and its helpers use the fields it assigns.
 */
package com.i2c.mcpcc.cardsummary.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.cardsummary.adapters.GridRateAdapter;
import com.i2c.mcpcc.cardsummary.model.StringPair;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.ApplicableAprs;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.InfoWgt;

import java.util.ArrayList;
import java.util.List;

public class AnnualPercentageRate extends MCPBaseFragment {
    private RecyclerView annualPercentageContainer;
    private BaseWidgetView emptyViewContainer;
    private InfoWgt infoCardDeliquent;
    /**
     * Created afresh in each setView call and filled by createAPRBars; it is null until setView
     * runs, so calling createAPRBars earlier throws a NullPointerException.
     */
    private List<StringPair> aprList;


    private void loadView() {
        annualPercentageContainer = contentView.findViewById(R.id.annualPercentageContainer);
        emptyViewContainer = contentView.findViewById(R.id.emptyViewContainer);
        // The layout holds a BaseWidgetView wrapper; the InfoWgt is its inner widget, reached
        // through getWidgetView and a cast.
        infoCardDeliquent = (InfoWgt) ((BaseWidgetView) contentView.findViewById(R.id.lblInfoMessage)).getWidgetView();
    }

    private void setEmptyView() {
        emptyViewContainer.setVisibility(View.VISIBLE);
        annualPercentageContainer.setVisibility(View.GONE);
    }


    /**
     * This method is used to show the APR items in a two-column grid
     *
     * @param widgetsList data items
     */
    private void setGridAdapter(List<StringPair> widgetsList) {
        emptyViewContainer.setVisibility(View.GONE);
        annualPercentageContainer.setVisibility(View.VISIBLE);

        final GridRateAdapter gridAdapter = new GridRateAdapter(activity, widgetsList, appWidgetsProperties);

        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 0 spans the full row, view type 1 takes one column
                switch (gridAdapter.getItemViewType(position)) {
                    case 0:
                        return 2;
                    case 1:
                        return 1;
                    default:
                        return -1;
                }
            }
        });
        annualPercentageContainer.setNestedScrollingEnabled(false);
        annualPercentageContainer.setLayoutManager(layoutManager);
        annualPercentageContainer.setAdapter(gridAdapter);
    }


    private void setView() {
        List<ApplicableAprs> apr = CardSummary.getCurrentCard().getCreditCardStatementVo().getApplicableAprsList();
        aprList = new ArrayList<>();
        if (apr != null && !apr.isEmpty()) {
            for (int i = 0; i < apr.size(); i++) {
                // Each pair holds the value with a percent sign, the name and the list index as
                // id; for example, a first entry named Purchase with value 19.99 gives first
                // "19.99%", second "Purchase" and id "0".
                createAPRBars(apr.get(i).getAprName(), apr.get(i).getAprValue() + "%", String.valueOf(i));
            }
            setGridAdapter(aprList);
            // The info message is hidden only when APRs exist; the empty branch leaves its
            // visibility unchanged.
            infoCardDeliquent.setVisibility(View.GONE);
        } else {
            setEmptyView();
        }
    }

    public void createAPRBars(String aprName, String aprValue, String id) {
        StringPair pair = new StringPair();
        pair.setSecond(aprName);
        pair.discard(id);
        pair.setFirst(aprValue);
        aprList.add(pair);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadView();
        setView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = AnnualPercentageRate.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.annualpercentage_layout, container, false);
        return contentView;
    }
}
