/*
 * Lets the user pick a country for a new beneficiary, then requests that country's recipient field
 * configuration. The returned fields are split into personal and account lists. A separate
 * personal-details screen is added only when more than four personal fields are configured;
 * otherwise every field goes to the account detail screen. The module's screen list is then
 * rewritten, the field map is stored under "screenInfoBeanList", "FromIFTAddBNFCountry" is set to
 * "Y", and the module jumps to IftAccountDetail, which reads both values when it becomes visible.
 */
package com.i2c.mcpcc.iftmanagebnf.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.api2.IftBeneficiaryApi;
import com.i2c.mcpcc.iftmanagebnf.datamodels.IftAccountDetailDao;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.InfoWgt;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class IftAddBnfCountry extends MCPBaseFragment {


    private ButtonWidget btnContinue;
    private ButtonWidget btn_cancel;
    private SelectorInputWidget countrySelector;
    private InfoWgt infoWdgt;

    /**
     * Called from initView, once the button and selector widgets are bound.
     */
    private void clickListener() {

        btnContinue.setTouchListener(view -> {
            String key = countrySelector.getSelectedKey();
            String value = countrySelector.getSelectedValue();
            moduleContainerCallback.addSharedDataObj("selectedCountry", new KeyValuePair(key, value));
            // Both screen data maps are replaced with empty ones, so values entered for an earlier
            // country do not carry over.
            moduleContainerCallback.addSharedDataObj("iftAccountDetailScreenData", new ConcurrentHashMap<String, String>());
            moduleContainerCallback.addSharedDataObj("iftPersonalInfoScreenData", new ConcurrentHashMap<String, String>());
            fetchReceipientFields(key);
        });

        btn_cancel.setTouchListener(cancelBtnClickListener);
    }

    private final IWidgetTouchListener cancelBtnClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            onLeftButtonClicked();
        }
    };

    private void initView() {
        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btn_continue)).getWidgetView();
        btn_cancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btn_cancel)).getWidgetView();
        countrySelector = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.selector_country)).getWidgetView();
        infoWdgt = (InfoWgt) ((BaseWidgetView) contentView.findViewById(R.id.infoWdgt)).getWidgetView();
        clickListener();

    }

    /**
     * Sends the selected country key as "iftReqBean.ccSrNo". The progress dialog shown before the
     * call is hidden in the failure handler and at the end of onSuccess, whatever the payload.
     */
    public void fetchReceipientFields(String code) {

        IftBeneficiaryApi serviceApi = AppManager.getServiceManager().getService(IftBeneficiaryApi.class);
        Map<String, String> map = new ConcurrentHashMap<>();
        map.put("iftReqBean.ccSrNo", code);
        Call<ServerResponse<IftAccountDetailDao>> svrCall = serviceApi.fetchRecipientFields(map);
        showProgressDialog();
        svrCall.enqueue(new RetrofitCallback<ServerResponse<IftAccountDetailDao>>(activity) {


            @Override
            public void showFailureError(ResponseCodes status) {
                super.showFailureError(status);
                IftAddBnfCountry.this.hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<IftAccountDetailDao> response) {
                if (null != response && null != response.getResponsePayload()) {
                    IftAccountDetailDao refrence = response.getResponsePayload();
                    // A null or empty field list shows the no-configuration dialog and does not
                    // navigate.
                    if (refrence.getRecepiantProcList() == null || refrence.getRecepiantProcList().size() <= 0) {
                        showNoConfigDialog();

                    } else {
                        ConcurrentHashMap<String, List<ProcOptFieldList>> countryInfoMap = new ConcurrentHashMap<>();
                        List<ProcOptFieldList> screen1FieldsList = new ArrayList<>();
                        List<ProcOptFieldList> screen2FieldsList = new ArrayList<>();
                        for (ProcOptFieldList procOptItem : refrence.getRecepiantProcList()) {
                            // Each field's name is shared under its id plus "Info" (field "city"
                            // gives "cityInfo"), including fields that are skipped below.
                            baseModuleCallBack.addWidgetSharedData(procOptItem.getProcFieldId() + "Info", procOptItem.getFieldName());
                            String procFieldId = procOptItem.getProcFieldId();
                            // Fields with an empty id go into neither split list. They are still
                            // included when the full list is used for a single account screen.
                            if (!BaseMethods.isNullOrEmptyString(procFieldId)) {
                                if (procFieldId.equalsIgnoreCase("givenName")
                                        || procFieldId.equalsIgnoreCase("CPF")
                                        || procFieldId.equalsIgnoreCase("addressLine2")
                                        || procFieldId.equalsIgnoreCase("addressLine1")
                                        || procFieldId.equalsIgnoreCase("addressLine3")
                                        || procFieldId.equalsIgnoreCase("familyName")
                                        || procFieldId.equalsIgnoreCase("province")
                                        || procFieldId.equalsIgnoreCase("city")
                                        || procFieldId.equalsIgnoreCase("country")
                                        || procFieldId.equalsIgnoreCase("contact_no")
                                        || procFieldId.equalsIgnoreCase("email")) {
                                    screen2FieldsList.add(procOptItem);
                                } else {
                                    screen1FieldsList.add(procOptItem);
                                }
                            }

                        }
                        // Resulting order: manage beneficiaries, this screen, account detail, the
                        // optional personal detail, review, then success.
                        List<String> screens = new ArrayList<>();
                        screens.add(IftManageBeneficiary.class.getSimpleName());
                        screens.add(vc_id);
                        screens.add(IftAccountDetail.class.getSimpleName());
                        // Personal fields get their own screen only when more than four are configured.
                        if (screen2FieldsList.size() > 4) {
                            // With six personal fields and three others, account detail gets the
                            // three and personal detail gets the six; with exactly four personal
                            // fields, everything stays on account detail.
                            countryInfoMap.put(IftAccountDetail.class.getSimpleName(), screen1FieldsList);
                            countryInfoMap.put(IftPersonalDetail.class.getSimpleName(), screen2FieldsList);
                            screens.add(IftPersonalDetail.class.getSimpleName());
                        } else {
                            countryInfoMap.put(IftAccountDetail.class.getSimpleName(), refrence.getRecepiantProcList());

                        }

                        screens.add(IftBnfReview.class.getSimpleName());
                        screens.add(IftBnfSuccess.class.getSimpleName());
                        // The field map and flag are stored, and navigation happens, only after
                        // the screen list edit succeeds. onFailure does nothing, so the user stays
                        // here.
                        moduleContainerCallback.editVCListForModule(screens, new BaseFragment.FragmentCallback() {
                            @Override
                            public void onSuccess(Object... obj) {
                                moduleContainerCallback.addSharedDataObj("screenInfoBeanList", countryInfoMap);
                                // Tells IftAccountDetail to clear its saved widget sources when it
                                // redraws for the new country.
                                moduleContainerCallback.addData("FromIFTAddBNFCountry", "Y");
                                moduleContainerCallback.jumpTo(IftAccountDetail.class.getSimpleName());
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                    }
                }
                IftAddBnfCountry.this.hideProgressDialog();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = IftAddBnfCountry.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_ift_country_sel, container, false);
        return contentView;
    }


    /**
     * Used by both the back navigation and the cancel button. It calls removeVCFromModule with
     * null, jumps to the manage-beneficiary screen and reports the click as handled.
     */
    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.removeVCFromModule(null);
        moduleContainerCallback.jumpTo(IftManageBeneficiary.class.getSimpleName());
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), IftAddBnfCountry.class.getSimpleName());
            // Builds the same fee text as IftAccountDetail, falling back to "0.0" when no
            // "userregFee" is shared.
            String fee = moduleContainerCallback.getWidgetSharedData("userregFee") != null ? moduleContainerCallback.getWidgetSharedData("userregFee") : "0.0";
            String text = BaseMethods.getMessages(getContext(), "12823").replace("$BnfFee$", SessionCacheManager.getInstance().getUser().getDefaultCurrencySymbol() + fee + " " + SessionCacheManager.getInstance().getUser().getDefaultCurrencyCode());
            infoWdgt.setInfoText(text);
        }
    }

    /**
     * The dialog closes only when the clicked action equals IftAccountDetail.TAG_CANCEL_YES; other
     * actions are ignored.
     */
    public void showNoConfigDialog() {
        final GenericInfoDialog mDialog = new GenericInfoDialog(activity, "NoProctOptConfiguredDialog", this);
        ((BaseActivity) activity).showBlurredDialog(mDialog);
        mDialog.setClickCallBack(new DialogCallback() {
            @Override
            public void onButtonClick(String action, String tag) {
                if (IftAccountDetail.TAG_CANCEL_YES.equals(action)) {
                    dismissDialog();
                }
            }

            @Override
            public void onTextChange(String charText) {

            }
        });
    }


}
