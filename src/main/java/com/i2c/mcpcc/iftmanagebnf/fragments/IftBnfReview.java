/*
 * Review step of the add-beneficiary flow: each time it becomes visible it merges the account and
 * personal data that earlier screens stored in shared module data, publishes every pair as widget
 * shared data and draws the IftBnfDetailsView widgets from them. Save turns the merged pairs into
 * an indexed key/value list, adds the country and recipient serials when known, and posts it to
 * addBeneficiary. On success it stores the returned list and moves on. Back returns to the
 * previous step. serverKeyValues and ccSrNo are filled in setMenuVisibility and only read by the
 * Save click, so Save sends whatever the latest visit collected.
 */
package com.i2c.mcpcc.iftmanagebnf.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.api2.IftBeneficiaryApi;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.iftmanagebnf.datamodels.BeneficiaryRecepiantDao;
import com.i2c.mcpcc.iftmanagebnf.datamodels.FetchBeneficiariesResponse;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class IftBnfReview extends MCPBaseFragment {

    private ScrollView reviewScroll;
    private LinearLayout reviewBankAccountDynamic;
    private ButtonWidget reviewBankSaveBtn, reviewBankBackBtn;
    /**
     * Rebuilt on each visibility change from the latest shared screen data, so keys from an
     * earlier visit do not stay.
     */
    private final Map<String, String> serverKeyValues = new ConcurrentHashMap<>();
    /**
     * Together with the suffixes these build request names such as
     * iftReqBean.beneficiaryReqList[0].key and iftReqBean.beneficiaryReqList[0].value.
     */
    private static final String IFT_BEAN_PREFIX = "iftReqBean.beneficiaryReqList[";
    private static final String IFT_BEAN_KEY_SUFFIX = "].key";
    private static final String IFT_BEAN_VALUE_SUFFIX = "].value";
    private static final String REVIEW_BANK_ACCOUNT_DYNAMIC_VC = "IftBnfDetailsView";
    /**
     * Key of the selected country pair. It is set only when both key and value are non-empty, so
     * otherwise it keeps the value from an earlier visit.
     */
    private String ccSrNo;
    private static final String BNF_BANK_COUNTRY = "beneficiaryBankCountry";

    private void initView() {
        reviewScroll = (ScrollView) contentView.findViewById(R.id.ManageBNFbg);
        reviewBankAccountDynamic = (LinearLayout) contentView.findViewById(R.id.reviewBankAccountDynamic);
        reviewBankSaveBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.reviewBankSaveBtn)).getWidgetView();
        reviewBankBackBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.reviewBankBackBtn)).getWidgetView();
    }

    private void setDynamicView() {

        // The instanceof test also rejects a missing (null) entry.
        if (moduleContainerCallback.getSharedObjData("selectedCountry") instanceof KeyValuePair) {
            KeyValuePair keyValuePair = (KeyValuePair) moduleContainerCallback.getSharedObjData("selectedCountry");
            if (!BaseMethods.isNullOrEmptyString(keyValuePair.getKey()) && !BaseMethods.isNullOrEmptyString(keyValuePair.getValue())) {
                ccSrNo = keyValuePair.getKey();
                // The country value is published under beneficiaryBankCountry alongside the other
                // pairs, but it is not put into serverKeyValues, so Save does not send it as a
                // list entry.
                baseModuleCallBack.addWidgetSharedData(BNF_BANK_COUNTRY, keyValuePair.getValue());
            }

        }

        serverKeyValues.clear();
        // Personal data is merged only when account data exists. Without the account map,
        // serverKeyValues stays empty and Save sends no list entries.
        if (moduleContainerCallback.getSharedObjData("iftAccountDetailScreenData") instanceof Map) {
            Map<String, String> accountMap = (Map<String, String>) moduleContainerCallback.getSharedObjData("iftAccountDetailScreenData");
            serverKeyValues.putAll(accountMap);

            Map<String, String> personalMap = (Map<String, String>) moduleContainerCallback.getSharedObjData("iftPersonalInfoScreenData");
            if (personalMap != null && !personalMap.isEmpty()) {
                // Personal values overwrite account values with the same key; the shared account
                // map itself is left as it is.
                serverKeyValues.putAll(personalMap);
            }
        }

        // Every merged pair is published before the widgets are populated, so the widgets drawn
        // next can read these values.
        for (Map.Entry<String, String> serverKeyValue : serverKeyValues.entrySet()) {
            baseModuleCallBack.addWidgetSharedData(serverKeyValue.getKey(), serverKeyValue.getValue());
        }

        // Widget properties for the details view are loaded from the Room store, sorted, and then
        // drawn into the dynamic container.
        Map<String, Map<String, String>> propertiesMap = Methods.getSortedDynamicData(RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(REVIEW_BANK_ACCOUNT_DYNAMIC_VC));
        Methods.populateDynamicWidgets(this, reviewBankAccountDynamic, propertiesMap, baseModuleCallBack, false, 1);

    }

    private void setupListener() {
        reviewBankSaveBtn.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> params = new ConcurrentHashMap<>();
                int counter = 0;
                // keys that have a matching "serverValue" entry are sent through that entry instead
                for (Map.Entry<String, String> entry : serverKeyValues.entrySet()) {
                    // For example, with "bank"->"a" and "bankserverValue"->"b", "bank" is skipped
                    // and "bankserverValue" is sent with key "bank" and value "b". counter rises
                    // only for sent pairs, so indexes stay contiguous from 0. Index order follows
                    // the map's unspecified iteration order.
                    if (!serverKeyValues.containsKey(entry.getKey() + "serverValue")) {
                        // replaceAll takes a regex, but "serverValue" has no special characters,
                        // so every literal occurrence is removed.
                        params.put(IFT_BEAN_PREFIX + counter + IFT_BEAN_KEY_SUFFIX, entry.getKey().contains("serverValue") ? entry.getKey().replaceAll("serverValue", "") : entry.getKey());
                        params.put(IFT_BEAN_PREFIX + counter + IFT_BEAN_VALUE_SUFFIX, entry.getValue());
                        counter++;
                    }
                }
                if (!BaseMethods.isNullOrEmptyString(ccSrNo)) {
                    params.put("iftReqBean.ccSrNo", ccSrNo);
                }
                // The recipient serial is added only when a beneficiary object is shared and its
                // serial is non-empty.
                if (moduleContainerCallback.getSharedObjData("beneficiary") instanceof BeneficiaryRecepiantDao) {
                    BeneficiaryRecepiantDao beneficiary = (BeneficiaryRecepiantDao) moduleContainerCallback.getSharedObjData("beneficiary");
                    if (!BaseMethods.isNullOrEmptyString(beneficiary.getRecipientSrNo())) {
                        params.put("iftReqBean.recepiantSrNo", beneficiary.getRecipientSrNo());
                    }
                }
                Call<ServerResponse<FetchBeneficiariesResponse>> serverCall = AppManager.getServiceManager()
                        .getService(IftBeneficiaryApi.class)
                        .addBeneficiary(params);
                // The progress dialog is shown before the call is queued and hidden in both
                // callbacks.
                showProgressDialog();
                serverCall.enqueue(new RetrofitCallback<ServerResponse<FetchBeneficiariesResponse>>(activity) {
                    @Override
                    protected void onError(ResponseCodes responseCodes) {
                        super.onError(responseCodes);
                        hideProgressDialog();
                    }

                    @Override
                    protected void onSuccess(ServerResponse<FetchBeneficiariesResponse> commonServerResponse) {
                        hideProgressDialog();
                        // The returned recipients list is stored under iftBeneificiariesList,
                        // which the success screen hands to the transfer module.
                        moduleContainerCallback.addSharedDataObj("iftBeneificiariesList", commonServerResponse.getResponsePayload().getRecepiantsList());
                        moduleContainerCallback.goNext();
                    }
                });
            }
        });

        reviewBankBackBtn.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                moduleContainerCallback.goPrev();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setupListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate so the base class already sees it while it runs.
        this.vc_id = IftBnfReview.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_add_bnf_review, container, false);
        return contentView;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Runs on every visit: navigation is updated, the scroll jumps to the top, and the data
        // and widgets are rebuilt.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), IftBnfReview.class.getSimpleName());
            reviewScroll.fullScroll(ScrollView.FOCUS_UP);
            setDynamicView();
        }
    }
}
