/*
 * Collects the shipping address for a bulk gift card order and manages the cart menu button while
 * this screen is visible. Continue reads the form parameters and joins the address widgets into
 * one "Address" string. It then merges the form values with module data. If the previous screen
 * was BulkOrderGPConfInformation, it submits the address and returns there on success; otherwise
 * it moves on to BulkOrderBillingAddress. setMenuVisibility picks between floating-menu badge mode
 * and a right-side NotificationBadge, and optionally clears the fields. After a 500 ms delay it
 * shows the cart button with its item count, or hides it. The paramMap field is shared between the
 * Continue handler and processGiftCardAddressInfo, so it must be filled before a submission.
 */
package com.i2c.mcpcc.bulkorder.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.bulkorder.service.GiftCardApi;
import com.i2c.mcpcc.bulkorder.util.GiftCardHelper;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;
import com.nex3z.notificationbadge.NotificationBadge;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class BulkOrderShippingAddress extends MCPBaseFragment {
    /**
     * Tag compared in onDataSelectorSelected to detect that the country selector fired.
     */
    private static String COUNTRY_SELECTOR_TAG = "9";
    ButtonWidget btnContinue;
    ButtonWidget btnCancel;
    SelectorInputWidget countrySelector;
    SelectorInputWidget stateSelector;
    /**
     * Right-side badge. It is null in floating-button menu style; setMenuVisibility sets it and
     * the cart callbacks refresh it.
     */
    NotificationBadge notificationBadge;
    /**
     * Set to true by setMenuVisibility when menu_display_style is floating_button_menu. It selects
     * badge updates through controller().setMenuBtnBadge instead of notificationBadge.
     */
    boolean isFloatingButtonMenu = false;
    /**
     * Request parameters. Each Continue click replaces this with the result of
     * getParametersValues, and processGiftCardAddressInfo sends whatever it then holds.
     */
    Map<String, String> paramMap = new ConcurrentHashMap<>();
    DialogCallback cancelDialogCallBack = new DialogCallback() {

        @Override
        public void onTextChange(String text) {

        }

        @Override
        public void onButtonClick(String id, String text) {
            if ("5".equalsIgnoreCase(id)) {
                GiftCardHelper.goToDashboard(BulkOrderShippingAddress.this);
            } else {
                dismissDialog();
            }
        }
    };
    IWidgetTouchListener mBtnContinueListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            // When getParametersValues returns null, the click does nothing.
            paramMap = getParametersValues();
            if (paramMap != null) {
                // The widget values are joined as address1, space, address2, then city, state and
                // zip, then country. For example, "1 Main St", "Apt 2", "Springfield", "IL",
                // "62701" and "US" give "1 Main St Apt 2,Springfield,IL 62701,US". An empty
                // address2 leaves a space before the first comma.
                String shipAddress = moduleContainerCallback.getWidgetSharedData("mblAddress1") + " "
                        + moduleContainerCallback.getWidgetSharedData("mblAddress2") + ","
                        + moduleContainerCallback.getWidgetSharedData("mblCity") + ","
                        + moduleContainerCallback.getWidgetSharedData("mblState") + " "
                        + moduleContainerCallback.getWidgetSharedData("mblZipCode") + ","
                        + moduleContainerCallback.getWidgetSharedData("mblCountry");
                moduleContainerCallback.addWidgetSharedData("Address", shipAddress);
                // Form values are added to module data first, and then all module data is copied
                // back into paramMap. The request therefore carries the form fields plus whatever
                // earlier screens stored.
                moduleContainerCallback.addData(paramMap);
                paramMap.putAll(moduleContainerCallback.getData());

                // equals is called on the result, so module data must hold a "prevVc" value
                // whenever Continue is pressed.
                if (moduleContainerCallback.getData("prevVc").equals(BulkOrderGPConfInformation.class.getSimpleName())) {
                    processGiftCardAddressInfo();
                } else {
                    moduleContainerCallback.jumpTo(BulkOrderBillingAddress.class.getSimpleName());
                }
            }
        }
    };
    /**
     * This is the Cart button listener registered in onActivityCreated. showCartButton and
     * hideCartButton later replace it with mBtnOpenCart.
     */
    View.OnClickListener mRightBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            moduleContainerCallback.jumpTo(BulkOrderCartDetails.class.getSimpleName());
            if (notificationBadge != null) {
                notificationBadge.setVisibility(View.GONE);
            } else {
                controller().setMenuBtnBadge("Cart", "0");
            }
        }
    };
    /**
     * Clears the cart badge only when a lineItemsList exists. It records prevVc in widget shared
     * data, not module data, before opening the cart.
     */
    View.OnClickListener mBtnOpenCart = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (isFloatingButtonMenu) {
                if (moduleContainerCallback.getSharedObjData("lineItemsList") != null) {
                    controller().setMenuBtnBadge("Cart", "0");
                }
            } else {
                notificationBadge = getRightBadgeNotification();
                if (notificationBadge != null) {
                    if ((moduleContainerCallback.getSharedObjData("lineItemsList") != null)) {
                        notificationBadge.setVisibility(View.GONE);
                    }
                }
            }
            moduleContainerCallback.addWidgetSharedData("prevVc", BulkOrderShippingAddress.class.getSimpleName());
            moduleContainerCallback.jumpTo(BulkOrderCartDetails.class.getSimpleName());
        }
    };


    /**
     * The Handler posts to the current thread's looper, so the cart button is hidden 500 ms later,
     * not immediately. The badge is zeroed or hidden, the image is reset, and the Cart listener
     * becomes mBtnOpenCart.
     */
    private void hideCartButton() {
        new Handler().postDelayed(() -> {
            moduleContainerCallback.setMenuBtnVisibility("Cart", Boolean.FALSE);
            if (isFloatingButtonMenu) {
                controller().setMenuBtnBadge("Cart", "0");
            } else {
                notificationBadge = getRightBadgeNotification();
                if (notificationBadge != null) {
                    notificationBadge.setVisibility(View.GONE);
                }
            }
            controller().setBottomRightBtnImage("ic_cart_btn");
            moduleContainerCallback.setMenuBtnListener("Cart", mBtnOpenCart);
        }, 500);
    }

    /**
     * After 500 ms, the badge shows the size of lineItemsList: with 3 items the menu badge reads
     * "3", or notificationBadge.setNumber(3) is called. If no list is stored, the badge is left
     * unchanged.
     */
    private void showCartButton() {
        new Handler().postDelayed(() -> {
            moduleContainerCallback.setMenuBtnVisibility("Cart", Boolean.TRUE);

            if (isFloatingButtonMenu) {
                if (moduleContainerCallback.getSharedObjData("lineItemsList") != null) {
                    controller().setMenuBtnBadge("Cart", String.valueOf((((List) moduleContainerCallback.getSharedObjData("lineItemsList")).size())));
                }
            } else {
                notificationBadge = getRightBadgeNotification();
                if (notificationBadge != null) {
                    if ((moduleContainerCallback.getSharedObjData("lineItemsList") != null)) {
                        notificationBadge.setNumber(((List) moduleContainerCallback.getSharedObjData("lineItemsList")).size());
                        notificationBadge.setVisibility(View.VISIBLE);
                    }
                }
            }
            controller().setBottomRightBtnImage("ic_cart_btn");
            moduleContainerCallback.setMenuBtnListener("Cart", mBtnOpenCart);
        }, 500);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = BulkOrderShippingAddress.class.getSimpleName();

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.contentView = inflater.inflate(R.layout.fragment_bulk_order_shipping_address, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        controller().setBottomRightBtnImage("ic_cart_btn");
        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        countrySelector = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.mblCountry)).getWidgetView();
        stateSelector = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.stateSelector)).getWidgetView();
        // The state selector stays hidden until a country is chosen in onDataSelectorSelected.
        stateSelector.setVisibility(View.GONE);
        btnContinue.setTouchListener(mBtnContinueListener);
        moduleContainerCallback.setMenuBtnListener("Cart", mRightBtnListener);
        // Phone fields appear only when module data "showPhoneFields" is exactly "Y"; this
        // comparison is case-sensitive.
        if ("Y".equals(moduleContainerCallback.getData("showPhoneFields"))) {
            contentView.findViewById(R.id.edtMobileNumber).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.edtPhoneNum).setVisibility(View.VISIBLE);
        }
        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                moduleContainerCallback.showExternalDialogVC("CancelAddEditPayee", cancelDialogCallBack);
            }
        });
    }

    @Override
    public void onDataSelectorSelected(String selectorTag) {
        super.onDataSelectorSelected(selectorTag);
        // If states load for the chosen country key, the state selector becomes selectable;
        // otherwise it is shown but not selectable. Either way it stays visible from the first
        // country choice onward.
        if (COUNTRY_SELECTOR_TAG.equalsIgnoreCase(selectorTag)) {
            if (GiftCardHelper.loadStatesForKey(this, countrySelector.getSelectedKey()) != null) {
                stateSelector.changeSelectableState(true);
            } else {
                stateSelector.changeSelectableState(false);
            }
            stateSelector.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends paramMap as the Continue handler left it. On success it returns to
     * BulkOrderGPConfInformation and clears the cart badge; on error it only hides the progress
     * dialog after the base handling.
     */
    public void processGiftCardAddressInfo() {
        Call<ServerResponse> orderCall = AppManager.getServiceManager().getService(GiftCardApi.class)
                .processAddressInfo(paramMap);
        showProgressDialog();
        orderCall.enqueue(new RetrofitCallback<ServerResponse>(activity) {
            @Override
            protected void onError(ResponseCodes errorCodes) {
                super.onError(errorCodes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse serverResponse) {
                hideProgressDialog();
                moduleContainerCallback.jumpTo(BulkOrderGPConfInformation.class.getSimpleName());
                if (notificationBadge != null) {
                    notificationBadge.setVisibility(View.GONE);
                } else {
                    controller().setMenuBtnBadge("Cart", "0");
                }
            }
        });
    }

    @Override
    public void setMenuVisibility(boolean menuVisibility) {
        super.setMenuVisibility(menuVisibility);
        // The menu style is read on every call, before the visibility check, so badge mode is
        // decided even when the screen is being hidden.
        if ("floating_button_menu".equals(BaseMethods.getAppProperty("menu_display_style"))) {
            isFloatingButtonMenu = true;
            notificationBadge = null;
        } else {
            notificationBadge = getRightBadgeNotification();
        }
        if (menuVisibility) {
            // equalsIgnoreCase is called on the "clearFields" value, so it must be present in
            // widget shared data. Only the fields under the llFields container are cleared.
            if (moduleContainerCallback.getWidgetSharedData("clearFields").equalsIgnoreCase("Y")) {
                clearParametersValues((ViewGroup) contentView.findViewById(R.id.llFields));
            }
            // Showing and hiding both run after the 500 ms delay in the helper methods.
            showCartButton();
        } else {
            hideCartButton();
        }
    }
}
