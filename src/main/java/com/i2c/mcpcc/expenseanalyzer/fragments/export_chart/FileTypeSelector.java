/*
 * Fragment for picking an export file type. A selected item's key is stored under
 * requestBean.expenseFileType through the container callback and then passed to onDataChange. The
 * export dialog uses that value to relabel its done button, and its done handler reads the same
 * key to decide whether to skip the second page.
 */
package com.i2c.mcpcc.expenseanalyzer.fragments.export_chart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;

import java.util.List;

public class FileTypeSelector extends BaseFragment implements DataFetcherCallback, DataSelectorCallback {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.file_type_selector, container, false);
        return contentView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the id is in place while the base onCreate runs.
        vc_id = FileTypeSelector.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    //region DataFetcher Callbacks
    @Override
    public void onDataFetched(List<KeyValuePair> keyValuePairList) {
        // Fetched items need no processing here; only the progress dialog is closed.
        hideProgressDialog();
    }

    //endregion

    @Override
    public void onDataSelected(KeyValuePair keyValuePair) {
	// A null selection is ignored; addData comes first so the stored type exists before the
	// container reacts to the change.
	if (keyValuePair != null) {
		containerCallback.addData("requestBean.expenseFileType",keyValuePair.getKey());
		containerCallback.onDataChange(keyValuePair.getKey());
		
	}
    }
}
