/*
 * Runs the billing address step of a bulk order flow: the user either types a billing address or
 * turns on a toggle to reuse the shipping address, and Continue stores the result. Continue then
 * posts the data to the gift card service and returns to the confirmation step, or moves on to the
 * shipping method step, depending on the shared "prevVc" value. Widgets are looked up and wired in
 * onActivityCreated. setMenuVisibility runs whenever the page is shown or hidden; it clears the
 * fields when the shared "clearFields" flag is "Y" and schedules the cart button update. All data
 * passes through moduleContainerCallback, and the cart badge is driven either by the controller's
 * menu badge or by a right-side NotificationBadge, chosen by the "menu_display_style" app
 * property.
 */
package com.i2c.mcpcc.bulkorder.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.bulkorder.service.GiftCardApi;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.SwitchStateChangeListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;
import com.nex3z.notificationbadge.NotificationBadge;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * The Bulk Order Billing Address fragment is used to add the billing address for the order
 *
 * <p>The Bulk Order Billing Address manages and displays the user entered billing address. A toggle marks that the billing address is the same as the shipping address.</p>
 *
 * @see MCPBaseFragment
 */
public class BulkOrderBillingAddress extends MCPBaseFragment {

    /*Widgets*/
    ButtonWidget btnContinue, btnCancel;
    LinearLayout llBillingAddressFields;
    SelectorInputWidget countrySelector, stateSelector;
    ToggleBtnWgt tglSameAsShipping;
    NotificationBadge notificationBadge;
    /**
     * Tag of the country data selector, matched case-insensitively in onDataSelectorSelected to
     * reveal the state selector.
     */
    private static String COUNTRY_SELECTOR_TAG = "9";
    /**
     * Container data merged with this form's values; the same map is sent to processAddressInfo.
     */
    Map<String, String> paramMap;

    /**
     * A boolean flag to hold the value:
     * true: If menu display style = floating button menu,
     * false: If menu display style = right button menu.
     */
    boolean isFloatingButtonMenu = false;

    /**
     * Collects the entered values, stores the billing address and moves on to the next step
     */

    IWidgetTouchListener mBtnContinueListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            // Starts from the container's current data, so values from earlier steps travel along
            // with the billing fields.
            paramMap = moduleContainerCallback.getData();

            // A null result stops the click: nothing is stored and no navigation happens. The
            // method is called again on the next line, so it runs twice for each accepted click.
            if (getParametersValues() != null) {
                paramMap.putAll(getParametersValues());
                setAddressForBilling();
                // Setting "clearFields" to "N" stops setMenuVisibility from wiping the entered
                // fields when the user comes back to this page.
                moduleContainerCallback.addWidgetSharedData("clearFields", "N");
                moduleContainerCallback.addData(paramMap);
                // Coming from the gift card confirmation step sends the address to the server; any
                // other previous step continues to shipping method selection.
                if (moduleContainerCallback.getData("prevVc").equals(BulkOrderGPConfInformation.class.getSimpleName())) {
                    processGiftCardAddressInfo();
                } else {
                    moduleContainerCallback.jumpTo(BulkOrderShippingMethod.class.getSimpleName());
                }
            }
        }
    };

    /**
     * Registered for the Cart menu button in onActivityCreated. Once showCartButton or
     * hideCartButton runs, mBtnOpenCart replaces it. If no badge view exists, it resets the
     * controller's Cart badge to "0".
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
     * Each call first restores the editable state (fields shown, same-address panel hidden) and
     * then reverses it only when the toggle is on. Because of this, calling it with false always
     * brings back the editable form.
     */
    SwitchStateChangeListener tglSameAsShippingStateListener = new SwitchStateChangeListener() {
        @Override
        public void onSwitchStateChanged(boolean isSelectedOn) {
            llBillingAddressFields.setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.llSameAddress).setVisibility(View.GONE);
            for (int i = 0; i < llBillingAddressFields.getChildCount(); i++) {
                // Each child of llBillingAddressFields is cast to BaseWidgetView, so the container
                // must hold only such views or a ClassCastException is thrown.
                showHideDynamicWidget((BaseWidgetView) llBillingAddressFields.getChildAt(i), true);
            }
            if (isSelectedOn) {
                llBillingAddressFields.setVisibility(View.GONE);
                contentView.findViewById(R.id.llSameAddress).setVisibility(View.VISIBLE);
                for (int i = 0; i < llBillingAddressFields.getChildCount(); i++) {
                    showHideDynamicWidget((BaseWidgetView) llBillingAddressFields.getChildAt(i), false);
                }
            }
        }
    };
    /**
     * This method hides the cart button
     */
    private void hideCartButton() {
        // Runs 500 ms later on the Looper of the thread that built the Handler, after the page's
        // own visibility change has settled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                moduleContainerCallback.setMenuBtnVisibility("Cart", false);
                if (isFloatingButtonMenu) {
                    controller().setMenuBtnBadge("Cart", "0");
                } else {
                    notificationBadge = getRightBadgeNotification();
                    if (null != notificationBadge) {
                        notificationBadge.setVisibility(View.GONE);
                    }
                }
                controller().setBottomRightBtnImage("ic_cart_btn");
                // Swaps the Cart listener to mBtnOpenCart, which also records this page as
                // "prevVc" before opening the cart.
                moduleContainerCallback.setMenuBtnListener("Cart", mBtnOpenCart);
            }
        }, 500L);
    }

    /**
     * This method shows the cart button
     */
    private void showCartButton() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                moduleContainerCallback.setMenuBtnVisibility("Cart", true);
                if (isFloatingButtonMenu) {
                    // The badge shows the size of the shared "lineItemsList"; for example, three
                    // line items give "3". If the list is absent, the badge is left as it was.
                    if ( moduleContainerCallback.getSharedObjData("lineItemsList") != null){
                        controller().
                                setMenuBtnBadge("Cart",
                                        String.valueOf(
                                                ((List)moduleContainerCallback.getSharedObjData("lineItemsList")).size()
                                                ));
                    }
                } else {
                    notificationBadge = getRightBadgeNotification();
                    if (null != notificationBadge) {
                        if ( moduleContainerCallback.getSharedObjData("lineItemsList") != null){

                            // The right-side badge becomes visible only when the list exists;
                            // otherwise its visibility is left unchanged.
                            notificationBadge.setNumber((( List)moduleContainerCallback.getSharedObjData("lineItemsList")).size());
                            notificationBadge.setVisibility(View.VISIBLE);
                        }
                    }
                }
                controller().setBottomRightBtnImage("ic_cart_btn");
                moduleContainerCallback.setMenuBtnListener("Cart", mBtnOpenCart);
            }
        }, 500L);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        controller().setBottomRightBtnImage("ic_cart_btn");

        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        // The Cancel button id comes from the com.i2c.mobile R class, unlike the other widget ids
        // here.
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        countrySelector = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.mblCountry)).getWidgetView();
        stateSelector = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.stateSelector)).getWidgetView();
        tglSameAsShipping = (ToggleBtnWgt) ((BaseWidgetView) contentView.findViewById(R.id.tglSameAsShipping)).getWidgetView();
        llBillingAddressFields = contentView.findViewById(R.id.llBillingAddressFields);
        // The state selector stays hidden until a country is picked, since states depend on the
        // chosen country.
        stateSelector.setVisibility(View.GONE);
        tglSameAsShipping.setStateChangeListener(tglSameAsShippingStateListener);
        moduleContainerCallback.setMenuBtnListener("Cart", mRightBtnListener);
        btnContinue.setTouchListener(mBtnContinueListener);
        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View widgetView) {
                moduleContainerCallback.showExternalDialogVC("CancelAddEditPayee", cancelDialogCallBack);
            }
        });
        // Phone fields appear only when "showPhoneFields" is exactly "Y"; in every other case the
        // layout's default visibility is kept.
        if ("Y".equals(moduleContainerCallback.getData("showPhoneFields"))) {
            contentView.findViewById(R.id.edtMobileNumber).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.edtPhoneNum).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the id is already set while the base class's onCreate
        // runs.
        vc_id = BulkOrderBillingAddress.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in contentView, which every later findViewById call in this
        // fragment searches.
        contentView = inflater.inflate(R.layout.fragment_bulk_order_billing_address, container, false);
        return contentView;
    }

    @Override
    public void onDataSelectorSelected(String itemTag) {
        super.onDataSelectorSelected(itemTag);
        if (COUNTRY_SELECTOR_TAG.equalsIgnoreCase(itemTag)) {
            // The state selector becomes selectable only if loadStatesForKey returns a non-null
            // result for the chosen country key. It is shown in both cases.
            stateSelector.changeSelectableState(com.i2c.mcpcc.bulkorder.util.GiftCardHelper.loadStatesForKey(this, countrySelector.getSelectedKey()) == null ? false : true);
            stateSelector.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Going back to the shipping address step also marks "clearFields" as "N", so entered
        // billing values survive the return trip.
        moduleContainerCallback.addWidgetSharedData("clearFields", "N");
        moduleContainerCallback.jumpTo(BulkOrderShippingAddress.class.getSimpleName());
        return true;
    }

    public void processGiftCardAddressInfo() {
        // Sends paramMap asynchronously and hides the progress dialog on both error and success.
        // Only success navigates to the confirmation step and clears the cart badge; on error the
        // user stays on this page.
        final Call<ServerResponse> call = AppManager.getServiceManager().getService(GiftCardApi.class)
                .processAddressInfo(paramMap);
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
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

    public void setAddressForBilling() {
        if (!tglSameAsShipping.isChecked()) {
            // Builds the address as "addr1 addr2,city,state zip,country". For example, the values
            // A1, A2, C, S, Z and K give "A1 A2,C,S Z,K".
            String address = moduleContainerCallback.getWidgetSharedData("mblBillAddress1") + " " +
                    moduleContainerCallback.getWidgetSharedData("mblBillAddress2") + "," +
                    moduleContainerCallback.getWidgetSharedData("mblBillCity") + "," +
                    moduleContainerCallback.getWidgetSharedData("mblBillState") + " " +
                    moduleContainerCallback.getWidgetSharedData("BillZipCode") + "," +
                    moduleContainerCallback.getWidgetSharedData("mblBillCountry");
            moduleContainerCallback.addWidgetSharedData("BillAddress", address);
        } else {
            // With the toggle on, the shared shipping "Address" is reused as is, and
            // GiftCardHelper copies the remaining billing fields.
            moduleContainerCallback.addWidgetSharedData("BillAddress", moduleContainerCallback.getWidgetSharedData("Address"));
            com.i2c.mcpcc.bulkorder.util.GiftCardHelper.copyBillingInfo(this);
        }
    }

    /**
     * On set menu visibility callback: Called when fragment loaded using
     * FragmentManager is either visible to user or is no longer visible to user.
     * <br>
     * Used to hide or show the cart menu button.
     *
     * @param menuVisible the menu visible state
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // The menu style is re-read on every visibility change. In floating mode the badge view is
        // dropped, so the controller's badge is used instead.
        if ("floating_button_menu".equals(BaseMethods.getAppProperty("menu_display_style"))) {
            isFloatingButtonMenu = true;
            notificationBadge = null;
        } else {
            notificationBadge = getRightBadgeNotification();
        }

        if (menuVisible) {
            // Clearing is requested by other steps through "clearFields" = "Y". Calling the toggle
            // listener with false then restores the editable field layout.
            if (moduleContainerCallback.getWidgetSharedData("clearFields").equalsIgnoreCase("Y")) {
                clearParametersValues((ViewGroup) contentView.findViewById(R.id.llBillingAddressFields));
                tglSameAsShippingStateListener.onSwitchStateChanged(false);
            }
            ((BaseWidgetView) contentView.findViewById(R.id.tvAddress)).redrawWidget();
            showCartButton();
        } else {
            hideCartButton();
        }
    }

    DialogCallback cancelDialogCallBack = new DialogCallback() {
        @Override
        public void onButtonClick(String messageType, String value) {
            // A message type of "5" leaves the flow for the dashboard; any other button only
            // closes the dialog.
            if ("5".equalsIgnoreCase(messageType)) {
                com.i2c.mcpcc.bulkorder.util.GiftCardHelper.goToDashboard(BulkOrderBillingAddress.this);
            } else {
                dismissDialog();
            }
        }

        @Override
        public void onTextChange(String value) {

        }
    };

    /**
     * Installed by showCartButton and hideCartButton. It clears the cart badge and saves this page
     * as "prevVc" before jumping to the cart details step.
     */
    View.OnClickListener mBtnOpenCart = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isFloatingButtonMenu) {
                if ( moduleContainerCallback.getSharedObjData("lineItemsList") != null){
                    controller().
                            setMenuBtnBadge("Cart", "0");
                }
            }else{
                notificationBadge = getRightBadgeNotification();
                if (null != notificationBadge) {
                    if ( moduleContainerCallback.getSharedObjData("lineItemsList") != null){
                        notificationBadge.setVisibility(View.GONE);
                    }
                }
            }
            moduleContainerCallback.addWidgetSharedData("prevVc", BulkOrderBillingAddress.class.getSimpleName());
            moduleContainerCallback.jumpTo(BulkOrderCartDetails.class.getSimpleName());
        }
    };
}
