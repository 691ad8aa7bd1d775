/*
 * Lists wallet currencies in a vertical RecyclerView and records which one the user taps. getView
 * creates the list. setAdapter needs that list: it attaches a CurrencySelectorAdapter over the
 * shared dataList and scrolls to any preselected entry. A tap comes back through onItemSelected,
 * which updates the selection flags on the list entries and their card data. It then stores the
 * chosen entry in selectedData and passes it to dataSelectorCallback.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.BaseCardDao;
import com.i2c.mobile.base.model.KeyValuePair;

import java.util.Map;

public class CurrencySelectorWidget extends AbstractSelectorWidget {

    private RecyclerView currencySelector;
    private CurrencySelectorAdapter adapter;

    public CurrencySelectorWidget(Context context, Map<String, String> properties, BaseFragment parentFragment) {
        super(context, properties, parentFragment);
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();
    }

    @Override
    public void setSelectedValue() {

    }

    /**
     * Returns the index of the entry whose key matches the selected key ignoring case, or 0 when
     * none matches. selectedData must be non-null whenever dataList is set.
     */
    public int getIndexFromData() {
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (selectedData.getKey().equalsIgnoreCase(dataList.get(i).getKey())) return i;
            }
        }
        return 0;
    }

    @Override
    protected View getView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        currencySelector = (RecyclerView) inflater.inflate(R.layout.selector_widget, null);
        currencySelector.setLayoutManager(new LinearLayoutManager(context));
        currencySelector.setTag("Selector:" + vcId + widgetId);
        return currencySelector;
    }

    /**
     * Called when the user selects an item from the list.
     */
    public void onItemSelected(int position) {

        KeyValuePair selectedData = null;
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {

                // Every entry's custom data must be a BaseCardDao, or the cast throws.
                BaseCardDao itemDao = (BaseCardDao) dataList.get(i).getCustomData();

                if (i == position) {
                    dataList.get(i).setSelected(true);
                    // The chosen entry's key becomes its currency abbreviation, and its value
                    // becomes "title (abbreviation)", e.g. Euro and EUR give "Euro (EUR)".
                    String itemCode = itemDao.getCurrencyAbrv();
                    String itemDesc = itemDao.getCurrencyTitle() + " (" + itemCode + ")";
                    dataList.get(i).setKey(itemCode);
                    dataList.get(i).setValue(itemDesc);
                    selectedData = dataList.get(i);
                    itemDao.setSelected(true);
                } else {
                    itemDao.setSelected(false);
                    dataList.get(i).setSelected(false);
                }
            }

        }
        // Rebinds all rows so the new selection shows. If position matches no entry, selectedData
        // ends up null and null is passed to the callback.
        adapter.notifyDataSetChanged();
        this.selectedData = selectedData;
        dataSelectorCallback.onDataSelected(selectedData);

    }

    @Override
    public void setAdapter() {
        adapter = new CurrencySelectorAdapter(context, dataList, this);
        // Scrolls so the preselected entry sits 200 px from the top; currencySelector comes from
        // getView, which must run first.
        if (selectedData != null) {
            adapter.setSelectedOption(selectedData);

            ((LinearLayoutManager) (currencySelector.getLayoutManager())).scrollToPositionWithOffset(getIndexFromData(), 200);

        }
        currencySelector.setAdapter(adapter);
    }
}
