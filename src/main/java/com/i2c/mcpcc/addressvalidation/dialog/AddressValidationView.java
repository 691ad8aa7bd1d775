/*
 * Bottom sheet dialog that lists candidate addresses and returns the one the user confirms. The
 * caller supplies the list with setAddressList and the receiver with setSelectedAddressCallBack
 * before the dialog's activity is created. This order matters because initializeViews builds the
 * AddressAdapter from the list at that point, and submit calls the receiver directly. The adapter
 * reports clicks through onAddressSelected, which stores the address and enables the submit
 * button; submit then passes the address on and dismisses, while cancel only dismisses. The sheet
 * cannot be hidden, cancelled or dragged down, and its height is capped at 70% of the screen.
 */
package com.i2c.mcpcc.addressvalidation.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.i2c.mcpcc.addressvalidation.adapter.AddressAdapter;
import com.i2c.mcpcc.upgradecard.dao.Address;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.fragment.BaseBottomDialog;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.List;

public class AddressValidationView extends BaseBottomDialog {
    private ButtonWidget submitBtn;
    private ButtonWidget cancelBtn;
    private AddressSelectionCallback selectedAddressCallBack;
    private Address selectedAddress;
    private List<Address> addresses;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // vcId is assigned before super.onCreate so that it is already set when the base class's
        // onCreate runs.
        vcId = AddressValidationView.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_address_selector_view, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initializeViews must run before setupClickListeners, which uses the button fields that
        // it fills.
        initializeViews();
        stopSlideDown();
        handleViewHeight();
        setupClickListeners();
    }

    private void handleViewHeight() {
        LinearLayout root = contentView.findViewById(R.id.addressRootView);
        ViewTreeObserver vto = root.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Example: on a 2000 px tall screen endHeight is 1400, so a 1600 px root is fixed
                // at 1400, while a 1200 px root keeps its own height.
                int endHeight = (int) (BaseMethods.getScreenHeight(activity) * 0.70);
                if (root.getHeight() >= endHeight) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            endHeight);

                    root.setLayoutParams(layoutParams);
                }
                // The listener removes itself after the first layout, so the cap is checked only
                // once and later growth of the list is not capped.
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

        });
    }

    private void setupClickListeners() {
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, a tap on submit is ignored and the dialog stays open.
                if (selectedAddress != null) {
                    selectedAddressCallBack.onAddressSubmitted(selectedAddress);
                    dismiss();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    private void initializeViews() {
        BaseWidgetView btnView = contentView.findViewById(R.id.addressSubmit);
        submitBtn = (ButtonWidget) btnView.getWidgetView();

        BaseWidgetView cancelBtnView = contentView.findViewById(R.id.addressCancel);
        cancelBtn = (ButtonWidget) cancelBtnView.getWidgetView();

        EndlessRecyclerView endlessRecyclerView = contentView.findViewById(R.id.rvAddress);
        endlessRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        endlessRecyclerView.setAdapter(new AddressAdapter(activity, addresses, appWidgetsProperties, this));
    }

    public void setAddressList(List<Address> addressList){

        addresses = addressList;
    }

    public void onAddressSelected(Address address){
        // A null address does not clear the stored one; it only turns the submit button inactive,
        // so the previously stored address is kept.
        if(address != null){
            selectedAddress = address;
            enableBtn();
        }else{
            disableBtn();
        }
    }
    public void setSelectedAddressCallBack(AddressSelectionCallback addressCallBack){
        selectedAddressCallBack = addressCallBack;
    }

    private void stopSlideDown() {
        // The behavior is attached to the parent of the root view, which BottomSheetBehavior.from
        // requires to be a child of a CoordinatorLayout using a BottomSheetBehavior.
        View view = (View) contentView.findViewById(R.id.addressRootView).getParent();
        // Blocks dismissal by back press or outside touch, so the dialog closes only through its
        // submit or cancel button.
        setCancelable(false);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(view);
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setFitToContents(true);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                // Any drag is answered by forcing the sheet back to expanded, so the sheet cannot
                // be pulled down.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }


            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }
    private void disableBtn(){
        submitBtn.setButtonState(ButtonWidget.IN_ACTIVE_STATE);
    }

    private void enableBtn(){
        submitBtn.setButtonState(ButtonWidget.ACTIVE_STATE);
    }
    /**
     * Stores the listener in the callBack field inherited from BaseBottomDialog.
     */
    public void setCallBack(DialogListener callBack){
        this.callBack = callBack;
    }
}
