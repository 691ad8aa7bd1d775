/*
 * Shows a selectable list of expense categories inside a filter container and passes the user's
 * picks back to that container. onCreate sets vc_id and onCreateView inflates the layout into
 * contentView. onActivityCreated then finds the selector, shows a progress dialog and asks
 * SelectorDataController for the data named by the selector's DATA_SOURCE property, with this
 * fragment as the callback. onDataFetched closes the dialog and fills the selector, and
 * onMultiDataSelected hands the chosen items to containerCallback under the transaction-categories
 * label.
 */
package com.i2c.mcpcc.expenseanalyzer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.expenseanalyzer.enums.ExpenseFilterType;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.SelectorDataController;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.selector.callback.MultiDataSelectorCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.AbstractSelectorWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.List;

public class ExpenseCategoryFilter extends BaseFragment implements DataFetcherCallback, MultiDataSelectorCallback {

    private BaseWidgetView selectorWidget;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        selectorWidget = contentView.findViewById(R.id.selector);
        showProgressDialog();
        SelectorDataController.getInstance().getData(activity,
                selectorWidget.getWidgetView().getPropertyValue(PropertyId.DATA_SOURCE.getPropertyId()), this);
    }

    /**
     * It changes height for specific fragments
     */
    public void onChangeScreenHeight(boolean isHalfSpace) {
        // Caps the selector at 60% of screen height once it grows that tall, and otherwise lets it
        // wrap its content. The listener is never removed, so the check repeats on every layout
        // pass. Example: on a 2000 px screen the cap is 1200. A 1500 px selector is set to 1200,
        // and on later passes its height of 1200 still meets the cap, so it stays there. An 800 px
        // selector gets MATCH_PARENT width and WRAP_CONTENT height.
        selectorWidget.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int screenHeight = (int) (BaseMethods.getScreenHeight(activity) * 0.6);
                if (selectorWidget.getHeight() >= screenHeight) {
                    // The cast expects the selector's parent to be a LinearLayout.
                    LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) selectorWidget.getLayoutParams();
                    frameParams.height = screenHeight;
                    selectorWidget.setLayoutParams(frameParams);
                } else {
                    LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    selectorWidget.setLayoutParams(frameParams);
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the id is already in place while the base class runs its
        // own onCreate.
        vc_id = ExpenseCategoryFilter.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_exp_categories_filter, container, false);
        return contentView;
    }

    @Override
    public void onDataFetched(List<KeyValuePair> list) {
        // Closes the progress dialog opened in onActivityCreated before the fetched list is shown.
        hideProgressDialog();
        ((AbstractSelectorWidget) selectorWidget.getWidgetView()).setDataList(list, null);
    }

    @Override
    public void onMultiDataSelected(List<KeyValuePair> data) {
        containerCallback.addData(ExpenseFilterType.TRANSACTION_CATEGORIES.getLabel(),data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }
}
