/*
 * Shows one selected vendor, which is read from module shared data under
 * OBAVendorList.SELECTED_OBA_VENDOR whenever the fragment becomes visible. It sets the app bar
 * title to the vendor name and shows the Disable button only for link status "S". Disable stores
 * the name in CacheManager and opens OBAVendorDisableConfirmation, passing this fragment as both
 * listener and owner. Confirming calls deLinkOBAVendor, which posts the delink request for the
 * current card; on success, goToSuccessScreen stores the name and jumps to
 * OBAVendorDisableSuccess. onCreate sets vc_id, onCreateView inflates contentView and
 * onActivityCreated looks up the views that setMenuVisibility later uses.
 */
package com.i2c.mcpcc.obaVendor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.linkedvendors.service.OBAVendorService;
import com.i2c.mcpcc.obaVendor.dialogbox.OBAVendorDisableConfirmation;
import com.i2c.mcpcc.obaVendor.models.ServiceProvider;
import com.i2c.mcpcc.utils.MessagePlaceholders;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.WidgetProperties.ViewControllerDao;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.Map;

import retrofit2.Call;

/**
 * The OBAVendorDetail is a fragment which is used to display the detailed information of standalone
 * OBA vendor.
 */
public class OBAVendorDetail extends MCPBaseFragment {

    /**
     * Value type given to the title override built in changeModuleTitle.
     */
    private static final String KEY_VALUE = "value";

    private BaseWidgetView btnDisable;

    /**
     * Passed to initializeFLVerifyScreen. It is true whenever the Disable button is hidden.
     */
    private Boolean hideLastSeparator;
    private LinearLayout llVendorDetailView;
    /**
     * Null until setMenuVisibility first runs with true. The title, disable and delink paths all
     * read it after that point.
     */
    private ServiceProvider selectedObaVendor;

    public OBAVendorDetail() {
        hideLastSeparator = false;
    }

    /**
     * This method sets the module title in the Appbar.
     */
    private void changeModuleTitle() {
        // vc_id is set in onCreate, so this branch is skipped only if that has not happened.
        if (!BaseMethods.isNullOrEmptyString(vc_id)) {

            Map<String, ViewControllerDao> finalVcProperties =
                    moduleContainerCallback.getUpdatedVCProps(vc_id);

            // Builds a replacement title entry. An empty vendor name leaves its property value
            // unset.
            ViewControllerDao viewControllerDao = new ViewControllerDao();
            viewControllerDao.setValueType(KEY_VALUE);

            if (!BaseMethods.isNullOrEmptyString(selectedObaVendor.getVendorName())) {
                viewControllerDao.setPropertyValue(selectedObaVendor.getVendorName());
            }

            // Overwrites the title key in the fetched property map before navigation is refreshed
            // with it.
            finalVcProperties.put("vc_title_msg_id", viewControllerDao);
            moduleContainerCallback.updateParentNavigation(getContext(), finalVcProperties, vc_id, true, true);

        }
    }

    /**
     * This API initializes all the view elements.
     */
    private void initialize() {
        llVendorDetailView = contentView.findViewById(R.id.llVendorDetailView);
        btnDisable = contentView.findViewById(R.id.btnDisable);

        ((ButtonWidget) btnDisable.getWidgetView()).setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                disableProviderService();
            }
        });
    }

    /**
     * This call is made to de linked the vendor from card.
     */
    public void deLinkOBAVendor() {

            // The request carries the current card's reference number and the selected vendor's
            // id.
            Call<ServerResponse> call = AppManager.getServiceManager().
                    getService(OBAVendorService.class).
                    delinkOBAVendor(MCPAppManager.getMcpManager().getCurrentCard().getCardReferenceNo(), selectedObaVendor.getVendorId());

            // Progress is shown before the request is queued and hidden in both callbacks.
            showProgressDialog();

            call.enqueue(new RetrofitCallback<ServerResponse>(activity) {
                @Override
                protected void onSuccess(ServerResponse responseObject) {
                    // Navigation to the success screen starts before the progress dialog is
                    // hidden.
                    goToSuccessScreen();
                    hideProgressDialog();
                }

                @Override
                protected void onError(ResponseCodes errorCodes) {
                    // Runs the base error handling and then hides progress. The user stays on this
                    // screen.
                    super.onError(errorCodes);
                    hideProgressDialog();
                }
            });

    }

    /**
     * This API opens up the dialog box for confirmation from the user for disabling the service provider.
     */
    public void disableProviderService() {

        // The name must be cached before the dialog's updateUI reads it.
        CacheManager.getInstance().addWidgetData("$ServiceProvider$",selectedObaVendor.getVendorName());
        // This fragment is passed twice: once as the dismiss handler and once as the owner whose
        // deLinkOBAVendor runs on confirm.
        OBAVendorDisableConfirmation alertDialog = new OBAVendorDisableConfirmation(activity,
                this,
                this);

        showDialogWithBlurredBackground(alertDialog);

    }

    /**
     * This method navigates to the Disable OBAVendor Success Screen.
     */
    public void goToSuccessScreen() {
        // The name goes into both MessagePlaceholders and widget shared data before the jump, so
        // the success screen can read it once it becomes visible.
        MessagePlaceholders.placeholders.put("$ServiceProvider$",
                selectedObaVendor.getVendorName());
        baseModuleCallBack.addWidgetSharedData("ServiceProvider", selectedObaVendor.getVendorName());

        moduleContainerCallback.jumpTo(OBAVendorDisableSuccess.class.getSimpleName());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // vc_id is set before super.onCreate so the base class sees this screen's id.
        vc_id = OBAVendorDetail.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_oba_vender_details, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // The left button returns to the vendor list screen.
        moduleContainerCallback.jumpTo(OBAVendorList.class.getSimpleName());
        return true;
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        if (isVisibleToUser) {
            moduleContainerCallback.updateParentNavigation(getContext(), OBAVendorDetail.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);

            // The selected vendor is read again each time the screen becomes visible, so opening a
            // different row updates the screen.
            selectedObaVendor = (ServiceProvider) moduleContainerCallback.getSharedObjData(OBAVendorList.SELECTED_OBA_VENDOR);

            // The check ignores case. A status of D, P or any other code hides the button and sets
            // hideLastSeparator to true.
            if ("S".equalsIgnoreCase(selectedObaVendor.getLinkStatus())) {
                hideLastSeparator = false;
                btnDisable.setVisibility(View.VISIBLE);
            } else {
                hideLastSeparator = true;
                btnDisable.setVisibility(View.GONE);
            }
            changeModuleTitle();
            initializeFLVerifyScreen(llVendorDetailView, hideLastSeparator, 1);
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }
}
