/*
 * Shows the shipping method chosen for a card enrollment, sends it to the server and moves the
 * enrollment flow on. Each time the fragment becomes visible, setUI reads three items from the
 * module's shared object data and fills the summary row from them: the flow response, the selected
 * package and the chosen method. The method itself is picked on CardEnrShippingMethodSelector,
 * which stores it under SELECTED_SHIPPING_METHOD. initUI runs from onActivityCreated and binds the
 * views that setUI and setShippingMethodSelected write to; it leaves Continue disabled until a
 * method is shown. Continue saves the method through CardEnrollmentApi and, when a payload comes
 * back, jumps to the next screen in the flow.
 */
package com.i2c.mcpcc.cardenrollment.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.api.cardenrollment.CardEnrollmentApi;
import com.i2c.mcpcc.cardenrollment.model.EnrScreenBean;
import com.i2c.mcpcc.cardenrollment.model.EnrollmentPackage;
import com.i2c.mcpcc.cardenrollment.model.EnrollmentResponse;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class CardEnrShippingMethod extends MCPBaseFragment implements DialogCallback {

    /**
     * Shared-data key for the chosen ListResponse. The selector screen writes it, and this screen
     * reads it in setUI and saveShippingMethod.
     */
    public static final String SELECTED_SHIPPING_METHOD = "selectedShippingMethod";
    private BaseWidgetView btnShippingMethod, llSelectedShippingMethod, tvTitleShippingMethod,
            tvInfoShippingMethod, ivArrowSelectedShippMethod, tvAmountLabel;

    private ButtonWidget btnContinue;
    /**
     * Set by setUI from the "selected_package" shared object. It supplies the currency code and
     * symbol used to show the fee and cached after a successful save.
     */
    private EnrollmentPackage selectedPackage;
    /**
     * The flow entry whose VC name matches this class; its proc group id is sent as the screen id
     * when saving.
     */
    private EnrScreenBean enrScreenBean;
    private EnrollmentResponse enrollmentFlowResp;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = CardEnrShippingMethod.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_enrollment_shipping_method, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // enrollmentFlowResp is only assigned in setUI; before that, back takes the fallback below.
        String enrScreen = Methods.getPreviousEnrScreen(enrollmentFlowResp, vc_id);
        // With no previous screen in the flow, a non-empty skip-carousel value clears the back
        // stack and ends here. Otherwise the fallback is the package design screen when it was
        // displayed, else the card type screen.
        if(BaseMethods.isNullOrEmptyString(enrScreen)){
            if(!BaseMethods.isNullOrEmptyString(CardEnrType.getSkipCarousel())){
                clearBackStackInclusive(null);
                return true;
            }
            Class<?> screenClass = CardEnrType.isPackageDesignDisplayed() ? CardEnrPackageDesign.class : CardEnrType.class;
            enrScreen = screenClass.getSimpleName();
        }
        moduleContainerCallback.jumpTo(enrScreen);
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Runs on every change of visibility, so coming back from the selector redraws the row
        // with the newly stored method.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(),
                    CardEnrShippingMethod.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
            moduleContainerCallback.handleModuleTitle(true);
            setUI();
        }else{
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    /**
     * Binds the summary row widgets, which sit inside llSelectedShippingMethod, and the buttons.
     * Both the summary row and the shipping method button open the selector screen.
     */
    private void initUI(){
        btnShippingMethod = contentView.findViewById(R.id.btn_shipping_method);
        llSelectedShippingMethod = contentView.findViewById(R.id.llSelectedShippingMethod);
        tvTitleShippingMethod = llSelectedShippingMethod.findViewById(R.id.tvTitleShippingMethod);
        tvInfoShippingMethod = llSelectedShippingMethod.findViewById(R.id.tvInfoShippingMethod);
        tvAmountLabel = llSelectedShippingMethod.findViewById(R.id.tvAmountLabel);
        ivArrowSelectedShippMethod = llSelectedShippingMethod.findViewById(R.id.ivArrowSelectedShippMethod);

        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        ButtonWidget btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();

        llSelectedShippingMethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moduleContainerCallback.jumpTo(CardEnrShippingMethodSelector.class.getSimpleName());
            }
        });

        ((ButtonWidget)btnShippingMethod.getWidgetView()).setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                moduleContainerCallback.jumpTo(CardEnrShippingMethodSelector.class.getSimpleName());
            }
        });

        btnContinue.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                saveShippingMethod();
            }
        });
        // Only setShippingMethodSelected enables it, so Continue stays off until a method has been
        // chosen.
        btnContinue.setEnable(false);

        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                confirmCancelEnrollment();
            }
        });
    }

    /**
     * Reads the method from shared data rather than a field, so it always sends whatever the
     * selector last stored; with none stored the click does nothing.
     */
    private void saveShippingMethod(){
        ListResponse shippingMethod = (ListResponse) moduleContainerCallback
                .getSharedObjData(SELECTED_SHIPPING_METHOD);

        if (shippingMethod == null) {
            return;
        }

        // ConcurrentHashMap accepts no null values, so the screen id and the method key must both
        // be non-null; enrScreenBean is only assigned by setUI.
        Map<String, String> queryMap = new ConcurrentHashMap<>();
        queryMap.put("requestBean.screenId", enrScreenBean.getProcGroupId());
        queryMap.put("cardEnrollment.mblShipMethod", shippingMethod.getKey());

        Call<ServerResponse<String>> saveShippingMethodsRequest = MCPAppManager.getServiceManager().getService(CardEnrollmentApi.class)
                .saveShipMethodsInfo(queryMap);

        // The progress dialog is hidden on both the error path and the success path.
        showProgressDialog();
        saveShippingMethodsRequest.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
            @Override
            protected void onError(ResponseCodes error) {
                super.onError(error);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<String> response) {
                // Only a non-null payload advances the flow; otherwise the dialog is hidden and
                // the user stays on this screen.
                if (response != null && response.getResponsePayload() != null){
                    // Caches the package currency and shares the method name and fixed rate for
                    // later screens; the rate is null when the method has no extras. Then it jumps
                    // to the screen that follows this one in the flow list.
                    CacheManager.getInstance().addWidgetData("currency_symbol", selectedPackage.getPackFeeCurrency());
                    CacheManager.getInstance().addWidgetData("currency_code", selectedPackage.getPackFeeCurrencyCode());
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.ENROLL_SHIP_MTHD_NAME.getValue(), shippingMethod.getValue());
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.ENROLL_SHIP_MTHD_FEE.getValue(),
                            shippingMethod.getExtras() != null ? shippingMethod.getExtras().getFixRate() : null);
                    String enrScreen = Methods.getNextEnrScreen(enrollmentFlowResp.getScreenInfoBeanList(), CardEnrShippingMethod.this.getClass().getSimpleName());
                    moduleContainerCallback.jumpTo(enrScreen);
                }
                hideProgressDialog();
            }
        });
    }

    /**
     * Does nothing when the activity is gone or closing. Otherwise it shows the cancel dialog with
     * this fragment as its callback, and onButtonClick handles the choice.
     */
    private void confirmCancelEnrollment(){
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

        GenericInfoDialog alertDialog = new GenericInfoDialog(activity, "CancelCardEnrollment", this);
        ((BaseActivity) activity).showBlurredDialog(alertDialog);
        alertDialog.setClickCallBack(this);
    }
    @Override
    public void onTextChange(String tag) {

    }

    @Override
    public void onButtonClick(String tag, String btnType) {
        // Only tag "4" cancels the enrollment; any other tag is ignored here.
        if("4".equals(tag)){
            cancelCardEnrollment();
        }
    }

    /**
     * Swaps the shipping method button for the summary row, fills in title, description and fee,
     * and enables Continue. A null method leaves the screen unchanged. When showArrowIcon is true
     * the arrow is hidden; setUI passes false, so the arrow shows.
     */
    private void setShippingMethodSelected(ListResponse selectedShippMethod, boolean showArrowIcon){
        if (selectedShippMethod == null) return;

        llSelectedShippingMethod.setVisibility(View.VISIBLE);
        btnShippingMethod.setVisibility(View.GONE);

        ((LabelWidget)tvTitleShippingMethod.getWidgetView()).setText(selectedShippMethod.getValue());
        ((LabelWidget)tvInfoShippingMethod.getWidgetView()).setText(selectedShippMethod.getDesc());
        // The fee line is only set when the method carries a fixed rate. Without one, any amount
        // set for an earlier choice is cleared.
        if (selectedShippMethod.getExtras() != null && !BaseMethods.isNullOrEmptyString(selectedShippMethod.getExtras().getFixRate())) {
            if (!BaseMethods.isNullOrEmptyString(((LabelWidget) tvAmountLabel.getWidgetView()).getText())) {
                tvAmountLabel.redrawWidget();
            }
            ((LabelWidget)tvAmountLabel.getWidgetView()).setAmountText(selectedPackage.getPackFeeCurrencyCode(),selectedPackage.getPackFeeCurrency(),
                    Methods.formatAmountTruncated(selectedShippMethod.getExtras().getFixRate(),selectedPackage.getPackFeeCurrencyCode()));
        } else {
            ((LabelWidget)tvAmountLabel.getWidgetView()).setText("");
        }
        ivArrowSelectedShippMethod.getWidgetView().setVisibility(showArrowIcon ? View.GONE : View.VISIBLE);

        btnContinue.setEnable(true);
    }

    /**
     * Rereads shared data on each show and keeps the flow response in the field for back
     * navigation and the save callback. The loop takes the first entry whose VC name equals this
     * class name, ignoring case. If the response is null or no entry matches, enrScreenBean keeps
     * its earlier value.
     */
    private void setUI() {
        EnrollmentResponse enrollmentFlowResp = (EnrollmentResponse) moduleContainerCallback.getSharedObjData("Screen_info");
        this.enrollmentFlowResp = enrollmentFlowResp;
        if(enrollmentFlowResp != null)
        for (EnrScreenBean screenBean: enrollmentFlowResp.getScreenInfoBeanList()){
            if(screenBean.getVCName().equalsIgnoreCase(CardEnrShippingMethod.class.getSimpleName())){
                enrScreenBean = screenBean;
                break;
            }
        }
        selectedPackage = (EnrollmentPackage) moduleContainerCallback.getSharedObjData("selected_package");

        ListResponse shippingMethod = (ListResponse) moduleContainerCallback.getSharedObjData(SELECTED_SHIPPING_METHOD);
        if(shippingMethod != null){
            setShippingMethodSelected(shippingMethod, false);
        }
    }

}
