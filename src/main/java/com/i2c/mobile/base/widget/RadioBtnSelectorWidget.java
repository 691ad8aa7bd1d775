/*
 * Presents key-value options as radio buttons in a two-column grid and remembers the option the
 * adapter reports as selected. intiData must run before setSelectedKey, since it creates the
 * adapter that setSelectedKey drives. Each selection change is stored and passed by key to up to
 * two registered callbacks. validate fails while nothing is selected, unless the widget is
 * configured as hidden.
 */
package com.i2c.mobile.base.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mobile.R;
import com.i2c.mobile.base.adapter.RadioBtnSelectorAdapter;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.List;
import java.util.Map;

public class RadioBtnSelectorWidget extends AbstractWidget implements RadioBtnSelectorAdapter.SelectionCallback {

    private Callback callback;
    private List<KeyValuePair> toggleOptions;
    private RecyclerView rvToggleSelector;
    private RadioBtnSelectorAdapter adapter;


    /**
     * Null until the adapter reports a selection.
     */
    private KeyValuePair selectedKey = null;

    public RadioBtnSelectorWidget(Context context, Map<String, String> properties, BaseFragment parentFragment) {
        super(context, properties, parentFragment);

    }

    @Override
    protected void applyProperties() {
        super.applyProperties();
    }


    /**
     * Get the selected key value pair
     *
     * @return selected key value pair, or null if nothing is selected
     */
    public KeyValuePair getSelectedKeyValue() {
        return selectedKey;
    }


    @Override
    protected View getView() {
        View view = getLayoutInflater().inflate(R.layout.radio_btn_selector_widget, null, false);
        rvToggleSelector = (RecyclerView) view.findViewById(R.id.rvToggleSelector);
        return view;
    }

    /**
     * Builds the grid and adapter for the given options, handing this widget to the adapter twice.
     */
    public void intiData(List<KeyValuePair> toggleOptions) {
        this.toggleOptions = toggleOptions;


        GridLayoutManager gridLayoutManager = new GridLayoutManager(parentFragment.activity, 2);
        rvToggleSelector.setLayoutManager(gridLayoutManager);
        if (toggleOptions != null && toggleOptions.size() % 2 != 0) {
            // With an odd number of options the last one spans the full row
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    // With 5 options, positions 0 to 3 fill two rows of pairs and position 4 takes
                    // both columns.
                    if (position == RadioBtnSelectorWidget.this.toggleOptions.size() - 1)
                        return 2;
                    else return 1;
                }
            });
        }
        rvToggleSelector.setLayoutManager(gridLayoutManager);


        adapter = new RadioBtnSelectorAdapter(parentFragment.activity, toggleOptions, this, this);

        rvToggleSelector.setAdapter(adapter);
    }


    /**
     * Stores the pair, then notifies callback and after it questionCallback with the pair's key.
     */
    @Override
    public void selectionChanged(KeyValuePair selectedKey) {
        this.selectedKey = selectedKey;
        if (callback != null) {
            callback.radioSelectorChange(selectedKey.getKey());
        }
        if (questionCallback != null)
            questionCallback.radioSelectorChange(selectedKey.getKey());
    }

    public interface Callback {
        void radioSelectorChange(String selectKey);
    }

    /**
     * Set the callback notified when the selection changes
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Second listener, set only through setQuestionCall and notified after callback.
     */
    private Callback questionCallback;

    public void setQuestionCall(Callback callback) {
        this.questionCallback = callback;
    }

    /**
     * True once any selection has been stored; nothing in this class clears it.
     */
    public boolean isSingleKeySelected() {
        return selectedKey != null;
    }

    /**
     * Sets the same field as setCallback, not questionCallback.
     */
    public void setQuestionCallback(Callback callback) {
        this.callback = callback;
    }


    /**
     * Matches keys without regard to case and asks the adapter to select each matching option; an
     * empty key, or a call before intiData, does nothing.
     */
    public void setSelectedKey(String selectedKey) {
        if (!BaseMethods.isNullOrEmptyString(selectedKey)) {
            if (toggleOptions != null) {
                for (KeyValuePair keyValuePair : toggleOptions) {
                    if (selectedKey.equalsIgnoreCase(keyValuePair.getKey())) {
                        adapter.updateSelection(keyValuePair);
                    }
                }
            }
        }
    }

    /**
     * Passes when the widget is configured as hidden or an option is selected.
     */
    public boolean validate() {

        if (isPropertyConfigured(PropertyId.IS_VISIBLE.getPropertyId()) && "0".equals(getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId()))) {
            return true;
        }

        if (selectedKey == null) {
            return false;
        }

        return true;
    }
}
