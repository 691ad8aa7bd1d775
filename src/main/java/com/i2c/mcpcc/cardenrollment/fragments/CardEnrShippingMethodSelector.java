/*
 * Lists the shipping methods available for the selected package and stores the user's pick for
 * CardEnrShippingMethod. When the fragment becomes visible it reads the selected package. It then
 * shows the list stored under SHIPPING_METHODS_LIST or, while that key is empty, fetches the list
 * from MiscApi and stores it first. Each display builds a new EnrShippingMethodsAdapter seeded
 * with the current selection. The select button stays disabled until shippingMethodSelected is
 * called; pressing it stores the adapter's choice under
 * CardEnrShippingMethod.SELECTED_SHIPPING_METHOD and returns to that screen.
 */
package com.i2c.mcpcc.cardenrollment.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.billpayment.response.MiscListOfDataResponse;
import com.i2c.mcpcc.cardenrollment.adapters.EnrShippingMethodsAdapter;
import com.i2c.mcpcc.cardenrollment.model.EnrollmentPackage;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.misc.api.MiscApi;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.List;

import retrofit2.Call;

public class CardEnrShippingMethodSelector extends MCPBaseFragment implements DialogCallback {
    private RecyclerView rvShippingMethods;

    /**
     * Name of the miscellaneous list requested from MiscApi, sent together with the package's
     * default card program id.
     */
    private final String miscListParams = "EnrShippingMethodsList";
    /**
     * Shared-data key for the fetched list; once it is set, later visits show the list without a
     * new request.
     */
    public final static String SHIPPING_METHODS_LIST = "shippingMethodsList";

    private ButtonWidget btnSelectShippingMethod;

    private EnrShippingMethodsAdapter adapter;
    private EnrollmentPackage selectedPackage;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rvShippingMethods = contentView.findViewById(R.id.rvShippingMethods);
        rvShippingMethods.setLayoutManager(new LinearLayoutManager(activity));

        btnSelectShippingMethod = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnSelectShippingMethod)).getWidgetView();
        BaseWidgetView btnCancel = contentView.findViewById(com.i2c.mobile.R.id.btnCancel);
        // With no adapter yet the button does nothing. Without a selection the stored method is
        // left as it was, but the screen still goes back.
        btnSelectShippingMethod.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                if (adapter != null){
                    ListResponse selectedShippingMethod = adapter.getSelectedShippingMethod();
                    if (selectedShippingMethod != null)
                        moduleContainerCallback.addSharedDataObj(CardEnrShippingMethod.SELECTED_SHIPPING_METHOD, selectedShippingMethod);
                    onLeftButtonClicked();
                }
            }
        });
        btnSelectShippingMethod.setEnable(false);
        // The fragment handles the cancel click itself in onClick, matched by view id.
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = CardEnrShippingMethodSelector.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_shipping_methods, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.jumpTo(CardEnrShippingMethod.class.getSimpleName());
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(),
                    CardEnrShippingMethodSelector.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
            moduleContainerCallback.handleModuleTitle(false);
            // Read before setUI because the fetch needs the package's default card program id and
            // the adapter is given the package.
            selectedPackage = (EnrollmentPackage) moduleContainerCallback.getSharedObjData("selected_package");
            setUI();
        }else{
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    private void setUI(){
        Object shippingMethodsList = moduleContainerCallback.getSharedObjData(SHIPPING_METHODS_LIST);
        if (shippingMethodsList == null){
            fetchShippingMethods();
        }else {
            showShippingMethods();
        }
    }

    /**
     * The progress dialog is hidden on success. A response without a payload stores nothing, so
     * the next visit fetches again. No error handler is overridden here, so failures go to
     * RetrofitCallback's own handling.
     */
    private void fetchShippingMethods(){
        Call<ServerResponse<MiscListOfDataResponse>> getShippingMethodsListRequest = MCPAppManager.getServiceManager().getService(MiscApi.class)
                .fetchMiscListForProduct(miscListParams, selectedPackage.getDefCardPrgId());

        showProgressDialog();
        getShippingMethodsListRequest.enqueue(new RetrofitCallback<ServerResponse<MiscListOfDataResponse>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<MiscListOfDataResponse> response) {
                hideProgressDialog();
                if (response != null && response.getResponsePayload() != null){
                    moduleContainerCallback.addSharedDataObj(SHIPPING_METHODS_LIST,
                            response.getResponsePayload().getEnrShippingMethodslist());
                    showShippingMethods();
                }
            }
        });
    }

    /**
     * Returns without building an adapter when no list is stored. The stored selection, null until
     * one has been saved, is handed to the adapter along with the list and the package.
     */
    private void showShippingMethods(){
        List<ListResponse> shippingMethodList = (List<ListResponse>) moduleContainerCallback.getSharedObjData(SHIPPING_METHODS_LIST);
        if (shippingMethodList == null) return;

        ListResponse selectedShippingMethod = (ListResponse)
                moduleContainerCallback.getSharedObjData(CardEnrShippingMethod.SELECTED_SHIPPING_METHOD);

        adapter = new EnrShippingMethodsAdapter(activity, this, shippingMethodList,
                appWidgetsProperties, selectedPackage, selectedShippingMethod);

        rvShippingMethods.setAdapter(adapter);
        // Replays the RecyclerView's layout animation for the newly set items.
        rvShippingMethods.scheduleLayoutAnimation();
    }
    @Override
    public void onTextChange(String tag) {

    }

    @Override
    public void onButtonClick(String tag, String btnType) {
        // Only dialog tag "4" cancels the enrollment.
        if("4".equals(tag)){
            cancelCardEnrollment();
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == com.i2c.mobile.R.id.btnCancel) {
            confirmCancelEnrollment();
        }
    }

    /**
     * Skips the dialog when the activity is missing or closing.
     */
    private void confirmCancelEnrollment(){
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        GenericInfoDialog alertDialog = new GenericInfoDialog(activity, "CancelCardEnrollment", this);
        ((BaseActivity) activity).showBlurredDialog(alertDialog);
        alertDialog.setClickCallBack(this);
    }

    /**
     * This is the only place the select button is enabled. Nothing in this class calls it, and the
     * fragment is passed to the adapter.
     */
    public void shippingMethodSelected(){
        btnSelectShippingMethod.setEnable(true);
    }
}
