/*
 * Hosts a selector widget for choosing a data type. On creation it compares the cached "$days$"
 * and "totalBars" values and, when there are more bars than days, marks the second and third
 * options unselectable. The key of the chosen option is stored in container data under
 * "requestBean.expenseInfoType". The end of a data fetch hides the progress dialog.
 */
package com.i2c.mcpcc.expenseanalyzer.fragments.export_chart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.widget.AbstractSelectorWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.List;

public class DataTypeSelector extends BaseFragment implements DataFetcherCallback, DataSelectorCallback {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BaseWidgetView dataType = contentView.findViewById(R.id.selector);
        AbstractSelectorWidget selectorWidget = (AbstractSelectorWidget) dataType.getWidgetView();
        // Both keys must be present, or every option stays selectable. Their values are parsed
        // with Integer.parseInt, so a non-numeric value throws NumberFormatException. For example,
        // days 7 and bars 12 disable the two options, while days 30 and bars 12 leave all of them
        // selectable.
        if (CacheManager.getInstance().getWidgetData().containsKey("$days$") && CacheManager.getInstance().getWidgetData().containsKey("totalBars")) {
            int days = Integer.parseInt(CacheManager.getInstance().getWidgetData().get("$days$"));
            int bars = Integer.parseInt(CacheManager.getInstance().getWidgetData().get("totalBars"));
            // more bars than days: the second and third data types can't be chosen
            if (bars > days) {
                // The list must hold at least three entries for indexes 1 and 2. The changed list
                // is then set back on the widget.
                List<KeyValuePair> pairs = selectorWidget.getDataList();
                KeyValuePair pair = pairs.get(1);
                pair.setSelectable(false);
                pair = pairs.get(2);
                pair.setSelectable(false);
                selectorWidget.setDataList(pairs, null);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the base class sees this fragment's id.
        vc_id = DataTypeSelector.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.data_type_selector, container, false);
        return contentView;
    }

    @Override
    public void onDataFetched(List<KeyValuePair> list) {
        hideProgressDialog();
    }

    @Override
    public void onDataSelected(KeyValuePair keyValuePair) {
        // A null selection leaves any key stored earlier unchanged.
        if (keyValuePair != null) {
            containerCallback.addData("requestBean.expenseInfoType", keyValuePair.getKey());
        }
    }
}
