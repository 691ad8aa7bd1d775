/*
 * Lets the user pick a transfer status filter from a selector list. onActivityCreated finds the
 * selector, shows a progress dialog and asks SelectorDataController for the options named by the
 * widget's DATA_SOURCE property. onDataFetched hides the dialog and fills the widget, preselecting
 * any status already stored in containerCallback under TRANSFER_STATUS. onDataSelected writes a
 * copy of the chosen pair back under that key, which is the state shared with the container.
 */
package com.i2c.mcpcc.trasnferhistory.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.TransferHistoryFilterTypes;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.selector.SelectorDataController;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.selector.callback.DataSelectorCallback;
import com.i2c.mobile.base.widget.AbstractSelectorWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.List;

public class TransferHistoryStatusFilterVC extends BaseFragment implements DataFetcherCallback, DataSelectorCallback {

	private BaseWidgetView selectorWidget;
	private KeyValuePair selectedData;

	/**
	 * Keeps the earlier value when nothing is stored, so a null store leaves the selection unset.
	 */
	public void getSelectedData() {
		Object object = containerCallback.getData(TransferHistoryFilterTypes.TRANSFER_STATUS.getValue());
		if (object != null) {
			selectedData = (KeyValuePair) object;
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		selectorWidget = (BaseWidgetView) contentView.findViewById(R.id.selector);
		showProgressDialog();
		SelectorDataController.getInstance().getData(activity,
				selectorWidget.getWidgetView().getPropertyValue(PropertyId.DATA_SOURCE.getPropertyId()),
				TransferHistoryStatusFilterVC.this);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		vc_id = TransferHistoryStatusFilterVC.class.getSimpleName();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.filter_selector_type, container, false);
		return contentView;
	}

	@Override
	public void onDataFetched(List<KeyValuePair> data) {

		hideProgressDialog();
		getSelectedData();
		AbstractSelectorWidget widget = (AbstractSelectorWidget) selectorWidget.getWidgetView();
		// The stored status is read just before this so the widget can preselect it.
		widget.setDataList(this, data, selectedData);
	}

	/**
	 * A null selection leaves the stored status unchanged; otherwise a copy of the key and value
	 * is stored.
	 */
	@Override
	public void onDataSelected(KeyValuePair data) {
		if (data != null) {
			KeyValuePair selectedData = new KeyValuePair();
			selectedData.setKey(data.getKey());
			selectedData.setValue(data.getValue());
			containerCallback.addData(TransferHistoryFilterTypes.TRANSFER_STATUS.getValue(), selectedData);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
