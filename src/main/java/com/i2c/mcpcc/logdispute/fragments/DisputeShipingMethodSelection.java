/*
 * Lists reissue shipping methods taken from the shared additional-info response and lets the user
 * pick one. Each time the fragment becomes visible it builds a new adapter, passing it this
 * fragment, the card and any earlier stored choice. The adapter calls shippingMethodSelected to
 * enable the select button, which starts disabled. Select stores the chosen method under
 * SELECTED_SHIPPING_METHOD and returns to DisputeAdditionalInfo; cancel returns without storing
 * anything.
 */
package com.i2c.mcpcc.logdispute.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.logdispute.adapter.DisputeShippingMethodsAdapter;
import com.i2c.mcpcc.logdispute.model.AddiotionalInfoResponse;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.List;

public class DisputeShipingMethodSelection extends MCPBaseFragment {

	private RecyclerView rvShippingMethods;
	private DisputeShippingMethodsAdapter adapter;
	private ButtonWidget btnSelectShippingMethod;
	private CardDao selectedCard;
	/**
	 * Written on select and read back in showShippingMethods, so reopening the screen passes the
	 * earlier choice to the adapter.
	 */
	public static final String SELECTED_SHIPPING_METHOD = "selectedShippingMethod";
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {

		contentView = inflater.inflate(R.layout.fragment_shipping_methods, container, false);

		return contentView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		rvShippingMethods = contentView.findViewById(R.id.rvShippingMethods);
		rvShippingMethods.setLayoutManager(new LinearLayoutManager(activity));
		// The layout holds a wrapper view, and the button widget is taken from inside it.
		btnSelectShippingMethod = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnSelectShippingMethod))
				.getWidgetView();
		BaseWidgetView btnCancel =  contentView.findViewById(com.i2c.mobile.R.id.btnCancel);

		btnSelectShippingMethod.setTouchListener(new IWidgetTouchListener() {
			@Override
			public void onClick(View view) {

				// With no adapter, which happens when no method list was available, the click does
				// nothing and stays on this screen.
				if (adapter != null) {
					ListResponse selectedShippingMethod = adapter.getSelectedShippingMethod();

					// A null selection leaves any earlier stored method in place but still
					// navigates back.
					if (selectedShippingMethod != null)
						moduleContainerCallback.addSharedDataObj(SELECTED_SHIPPING_METHOD, selectedShippingMethod);
					onLeftButtonClicked();
				}

			}
		});

		// Stays disabled until the adapter reports a pick through shippingMethodSelected.
		btnSelectShippingMethod.setEnable(false);

		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == com.i2c.mobile.R.id.btnCancel) {
			onLeftButtonClicked();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		vc_id = DisputeShipingMethodSelection.class.getSimpleName();
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onLeftButtonClicked() {
		moduleContainerCallback.jumpTo(DisputeAdditionalInfo.class.getSimpleName());
		return true;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (menuVisible) {
			moduleContainerCallback
					.updateParentNavigation(getContext(), DisputeShipingMethodSelection.class
							.getSimpleName());
			moduleContainerCallback.updateBackGroundImage(true);
			moduleContainerCallback.handleModuleTitle(false);
			// The card is read before showShippingMethods because it is handed to the new adapter.
			this.selectedCard = (CardDao) moduleContainerCallback
					.getSharedObjData("DisputeSelectedCard");
			showShippingMethods();
		} else {
			moduleContainerCallback.updateBackGroundImage(false);
		}
	}


	private void showShippingMethods() {

		AddiotionalInfoResponse additionalInfo = (AddiotionalInfoResponse)
				moduleContainerCallback.getSharedObjData("aditionalinforesp");
		// If the response or its list is missing, no adapter is made and any earlier one stays
		// attached.
		if (additionalInfo != null && additionalInfo.getReissueShipMethodsList() != null) {
			List<ListResponse> shippingMethods = additionalInfo
					.getReissueShipMethodsList();

			ListResponse selectedMethod = (ListResponse) moduleContainerCallback
					.getSharedObjData(DisputeShipingMethodSelection.SELECTED_SHIPPING_METHOD);

			// A fresh adapter on every visit, given the stored choice so earlier selections carry
			// over.
			adapter = new DisputeShippingMethodsAdapter(activity, this, shippingMethods,
					appWidgetsProperties, selectedCard, selectedMethod);

			rvShippingMethods.setAdapter(adapter);
			rvShippingMethods.scheduleLayoutAnimation();
		}
	}

	/**
	 * Called through the fragment reference the adapter receives.
	 */
	public void shippingMethodSelected() {
		btnSelectShippingMethod.setEnable(true);
	}
}
