/*
 * Lists the user's trusted devices and lets them remove one or all of them after a confirmation
 * dialog. Loading a card starts fetchSecureDevices, which passes a non-empty list to the adapter;
 * an empty or failed response swaps to the no-record layout instead. removeDevice is reached from
 * a row's remove button in the adapter or from the remove-all button. It asks for confirmation
 * and, on Yes, calls the remove service, then shows a success dialog whose Yes button fetches the
 * list again. contentView and rvDevicesList must be set by onCreateView and onActivityCreated
 * before any of these flows run.
 */
package com.i2c.mcpcc.managesecuredevices.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managesecuredevices.adapters.SecureDevicesAdapter;
import com.i2c.mcpcc.managesecuredevices.model.DeviceDetailDao;
import com.i2c.mcpcc.managesecuredevices.response.FetchTrustedDeviceResponse;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.trusteddevices.api.TrustedDevicesService;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseButton;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.InfoWgt;

import java.util.List;

import retrofit2.Call;

public class ManageSecureDevices extends MCPBaseFragment implements DialogCallback, DialogListener {

    /**
     * Variables of initialize()
     */
    private ButtonWidget removeAllDevicesBtn;
    private InfoWgt deviceInfoWgt;

    private EndlessRecyclerView rvDevicesList;
    private SecureDevicesAdapter secureDevicesAdapter;
    private GenericInfoDialog devicesRemovedSuccessDialog;

    public static final String ALL_DEVICES = "All devices";
    public static final String TAG_BTN_YES = "4";
    public static final String TAG_BTN_NO = "5";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // vc_id is assigned before super.onCreate so that it is already set while the base class's
        // onCreate runs.
        vc_id = ManageSecureDevices.class.getSimpleName();
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in contentView because initialize, onActivityCreated and
        // setupNoDeviceFoundLayout all look up their views through it.
        contentView = inflater.inflate(R.layout.manage_secure_devices_list, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rvDevicesList = contentView.findViewById(R.id.rvDeviceList);
        rvDevicesList.setLayoutManager(new LinearLayoutManager(activity));
        // initialize needs contentView, so it can only run after onCreateView has inflated the
        // layout.
        initialize();
    }

    @Override
    public void onLeftButtonClicked(@Nullable BaseButton baseButton) {
        activity.onBackPressed();
    }

    @Override
    public void onCardLoad(@Nullable CardDao card) {
        super.onCardLoad(card);
        // Each card load starts a fresh fetch, so switching cards reloads the device list.
        fetchSecureDevices();
    }

    @Override
    public void onButtonClick(String tag, String data) {
        // Any button routed to this fragment's own callback just dismisses the current dialog; the
        // confirmation and success dialogs get their own handlers through setClickCallBack.
        dismissDialog();
    }

    @Override
    public void onTextChange(String s) {

    }

    /**
     * Initialize variables
     */
    private void initialize() {
        removeAllDevicesBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.removeAllDevicesBtn)).getWidgetView();
        deviceInfoWgt = (InfoWgt) ((BaseWidgetView) contentView.findViewById(R.id.deviceInfoWgt)).getWidgetView();

        // A null serial number skips the parsing in removeDevice, so the remove call is sent with
        // a null serial, while ALL_DEVICES becomes the name cached for the dialogs and used in the
        // success message.
        removeAllDevicesBtn.setOnClickListener(view -> {
            // Call on removeDevice function with a placeholder entry standing for all devices
            DeviceDetailDao deviceDetailDao = new DeviceDetailDao();
            deviceDetailDao.setDeviceModel(ALL_DEVICES);
            deviceDetailDao.setDeviceSrNo(null);
            removeDevice(deviceDetailDao);
        });

    }

    /**
     * Used both for failed fetches and for empty results, so an error and an empty device list
     * look the same to the user.
     */
    private void setupNoDeviceFoundLayout() {
        deviceInfoWgt.setVisibility(View.GONE);
        removeAllDevicesBtn.setVisibility(View.GONE);
        rvDevicesList.setVisibility(View.GONE);
        moduleContainerCallback.handleVCLeftBtn(true);
        ((BaseWidgetView) contentView.findViewById(R.id.nrfContainer)).setVisibility(View.VISIBLE);

    }

    private void fetchSecureDevices() {
        Call<ServerResponse<FetchTrustedDeviceResponse>> call = AppManager.getServiceManager().
                getService(TrustedDevicesService.class).fetchTrustedDevices();
        // The progress dialog shown here is hidden again in each of the three callbacks below.
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<FetchTrustedDeviceResponse>>(activity) {

            @Override
            protected void onError(ResponseCodes codes) {
                super.onError(codes);
                hideProgressDialog();
                setupNoDeviceFoundLayout();
            }

            @Override
            public void showFailureError(ResponseCodes codes) {
                super.showFailureError(codes);
                hideProgressDialog();
                setupNoDeviceFoundLayout();
            }

            @Override
            protected void onSuccess(ServerResponse<FetchTrustedDeviceResponse> response) {
                // Each link of the chain is checked, so a null response, a null payload, a null
                // list or an empty list all lead to the no-record layout. For example, removing
                // the last device makes the refetch return an empty list and hides the list.
                if (response != null &&
                        response.getResponsePayload() != null &&
                        response.getResponsePayload().getTrustedDevicesList() != null &&
                        !response.getResponsePayload().getTrustedDevicesList().isEmpty()) {
                    List<DeviceDetailDao> secureDevicesList = response.getResponsePayload().getTrustedDevicesList();
                    initDevicesAdapter(secureDevicesList);
                } else {
                    setupNoDeviceFoundLayout();
                }
                // Hidden after the layout is chosen in both branches, so the progress dialog
                // covers the swap.
                hideProgressDialog();
            }
        });
    }

    /**
     * Initialize device adapter with list of device
     *
     * @param deviceDetailList Data list
     */
    private void initDevicesAdapter(List<DeviceDetailDao> deviceDetailList) {
        // The adapter is created and attached only once; later fetches reuse it through
        // updateDataSet, which calls notifyDataSetChanged to redraw the rows.
        if (deviceDetailList != null && !deviceDetailList.isEmpty()) {
            if (secureDevicesAdapter == null) {
                secureDevicesAdapter = new SecureDevicesAdapter(deviceDetailList, this);
                rvDevicesList.setAdapter(secureDevicesAdapter);
            } else {
                secureDevicesAdapter.updateDataSet(deviceDetailList);
            }
        }
    }

    /**
     * Remove device
     *
     * @param deviceDetail Device details
     */
    public void removeDevice(final DeviceDetailDao deviceDetail) {

        // Stays null when the device has no serial number or when parsing fails. For example,
        // "12.0" becomes 12.0, then 12, then "12"; "7.9" becomes "7"; "abc" throws and leaves
        // null. Java's narrowing cast caps large values, so "3e10" becomes "2147483647".
        String deviceToBeRemovedSerialNumber = null;

        if (deviceDetail.getDeviceSrNo() != null) {
            try {
                // deviceSrNo in DeviceDetailDao is a String holding a decimal number.
                // Parsing it as a double and converting to int drops the fraction,
                // so the serial number is sent as a whole number.
                deviceToBeRemovedSerialNumber = String.valueOf((int) Double.parseDouble(deviceDetail.getDeviceSrNo()));

            } catch (NumberFormatException ne) {
                ne.getMessage();
                deviceToBeRemovedSerialNumber = null;
            }
        }

        // An effectively final copy is needed because the anonymous dialog callback below captures
        // it.
        final String deviceSerialNumber = deviceToBeRemovedSerialNumber;

        // The device model is cached under the "$DeviceName$" key before the confirmation dialog
        // is created and shown.
        CacheManager.getInstance().addWidgetData("$DeviceName$",
                deviceDetail.getDeviceModel());
        // Confirm with user: Do you want to delete the selected device?
        final GenericInfoDialog infoDialog =
                new GenericInfoDialog(activity, "DeviceRemoveConfirmationDialog", this);
        ((BaseActivity) activity).showBlurredDialog(infoDialog);

        // Clicks are told apart by tag: TAG_BTN_YES sends the removal, TAG_BTN_NO only closes the
        // dialog, and a null or any other tag is ignored.
        infoDialog.setClickCallBack(new DialogCallback() {
            @Override
            public void onButtonClick(String tag, String data) {
                if (tag == null) return;

                switch (tag) {
                    case TAG_BTN_YES: //YES button click
                        infoDialog.dismiss();

                        // deviceSerialNumber is null for the remove-all placeholder or for an
                        // unparseable serial number.
                        Call<ServerResponse<Object>> call = AppManager.getServiceManager().
                                getService(TrustedDevicesService.class).removeTrustedDevices(deviceSerialNumber);
                        showProgressDialog();
                        call.enqueue(new RetrofitCallback<ServerResponse<Object>>(ManageSecureDevices.this.activity) {
                            @Override
                            protected void onError(ResponseCodes codes) {
                                // On error or failure the list is not fetched again, so it keeps
                                // showing the device that was meant to be removed.
                                hideProgressDialog();
                                super.onError(codes);
                            }

                            @Override
                            public void showFailureError(ResponseCodes codes) {
                                super.showFailureError(codes);
                                hideProgressDialog();
                            }

                            @Override
                            protected void onSuccess(ServerResponse<Object> objectServerResponse) {
                                hideProgressDialog();
                                // The message with key "13465" has its "$DeviceName$" token
                                // replaced by the device model, or by an empty string when the
                                // model is null. For remove-all this inserts "All devices". The
                                // text is cached under MESSAGE0 before the success dialog is
                                // built.
                                String deviceTobeRemoved = BaseMethods.getMessages(ManageSecureDevices.this.activity, "13465");
                                deviceTobeRemoved = deviceTobeRemoved.replace("$DeviceName$",
                                        (deviceDetail.getDeviceModel() != null ? deviceDetail.getDeviceModel() : "")
                                );
                                CacheManager.getInstance().addWidgetData(WidgetSource.MESSAGE0.getValue(),
                                        deviceTobeRemoved);

                                // The dialog is stored in a field because
                                // devicesRemovedSuccessDialogCallback dismisses it through that
                                // field.
                                devicesRemovedSuccessDialog = new GenericInfoDialog(ManageSecureDevices.this.activity, "RemoveDeviceSuccessDialog", ManageSecureDevices.this);
                                ((BaseActivity) ManageSecureDevices.this.activity).showBlurredDialog(devicesRemovedSuccessDialog);

                                devicesRemovedSuccessDialog.setClickCallBack(devicesRemovedSuccessDialogCallback);
                                // Not cancelable, so the user can only close it with a button, and
                                // the Yes button is what refreshes the list.
                                devicesRemovedSuccessDialog.setCancelable(false);

                            }
                        });
                        break;

                    case TAG_BTN_NO: //No button click
                        infoDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTextChange(String s) {

            }
        });
    }

    /**
     * Shared by every success dialog. On Yes it dismisses whichever dialog
     * devicesRemovedSuccessDialog currently holds and fetches the list again, which either updates
     * the adapter or, once no devices are left, switches to the no-record layout.
     */
    private final DialogCallback devicesRemovedSuccessDialogCallback = new DialogCallback() {
        @Override
        public void onButtonClick(String tag, String data) {
            if (tag == null) return;
            switch (tag) {
                case TAG_BTN_YES:
                    devicesRemovedSuccessDialog.dismiss();
                    fetchSecureDevices();
                    break;

                default:
                    break;
            }

        }

        @Override
        public void onTextChange(String s) {

        }
    };


}
