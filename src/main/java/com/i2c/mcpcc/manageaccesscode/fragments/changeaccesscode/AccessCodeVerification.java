/*
 * Verifies card details in place of the current access code, so a user who forgot it can still set
 * a new one. The fields to ask for come from fetchAccessCodeFields for the card passed in
 * "cardDao" and are drawn into a dynamic container. Continue sends the entered values with the
 * card reference to verifyCardInformation, and on success writes "Map", "cardDao" and "prevVc" for
 * AccessCodeNew, which then calls updateAccessCodeFields. The fetched field list is kept so the
 * form can be redrawn without another request when the screen becomes visible again, and the back
 * path empties it.
 */
package com.i2c.mcpcc.manageaccesscode.fragments.changeaccesscode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.accesscode.AccessCodeApi;
import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.manageaccesscode.response.AccessCodeProcFieldsResponse;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.response.ProcGroup;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccessCodeVerification extends DynamicVerificationFragment {
    /**
     * Holds the drawn fields; it is emptied before each redraw and after a successful
     * verification.
     */
    private LinearLayout dynamicContainer;
    private CardDao selectedCardDao;
    /**
     * Field list of the first verification group from the last fetch; null means the next time the
     * screen is shown triggers a fetch.
     */
    private List<ProcOptFieldList> procOptFieldLists;

    private final IWidgetTouchListener btnCancelClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            // Cancel reuses the back path, so both clear the cached fields and return to
            // AccessCode.
            onLeftButtonClicked();
        }
    };

    private final IWidgetTouchListener btnContinueClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            Map<String, String> keyMapValue = getParametersValues();
            // An empty map sends nothing.
            if (!keyMapValue.isEmpty()) {
                verifyCardInformation(keyMapValue);
            }
        }
    };

    private void callFetchForgetAccessCodeResponse() {
        // With no card or an empty card reference, the fetch is skipped and no progress dialog is
        // shown.
        if (selectedCardDao != null && !BaseMethods.isNullOrEmptyString(selectedCardDao.getCardReferenceNo())) {
            showProgressDialog();
            AppManager.getServiceManager().getService(AccessCodeApi.class)
                    .fetchAccessCodeFields(selectedCardDao.getCardReferenceNo())
                    .enqueue(new RetrofitCallback<ServerResponse<AccessCodeProcFieldsResponse>>(activity) {
                        @Override
                        protected void onError(ResponseCodes error) {
                            super.onError(error);
                            hideProgressDialog();
                        }

                        @Override
                        protected void onSuccess(ServerResponse<AccessCodeProcFieldsResponse> success) {
                            // Old views and saved widget sources are cleared before drawing, so
                            // fields from an earlier fetch are not kept.
                            dynamicContainer.removeAllViews();
                            clearSavedVCWidgetSourcesMap();
                            // Only the first verification group is drawn; a null or empty group
                            // list leaves the container empty and procOptFieldLists unchanged.
                            if (success.getResponsePayload().getVerificationFields() != null && success.getResponsePayload().getVerificationFields().size() > 0) {
                                procOptFieldLists = success.getResponsePayload().getVerificationFields().get(0).getProcOptFieldList();
                                drawVerificationFields(procOptFieldLists);
                                // Runs after drawing, so it acts on the fields just added.
                                clearParametersValues(dynamicContainer);
                            }
                            hideProgressDialog();
                        }
                    });
        }
    }

    private void verifyCardInformation(Map<String, String> keyMapValue) {
        // Without a card reference the values are not sent and the click has no effect.
        if (selectedCardDao != null && !BaseMethods.isNullOrEmptyString(selectedCardDao.getCardReferenceNo())) {
            // The card reference is added to the caller's map, which is later stored as the shared
            // "Map" for AccessCodeNew to merge.
            keyMapValue.put("cardReferenceNo", selectedCardDao.getCardReferenceNo());
            showProgressDialog();
            AppManager.getServiceManager().getService(AccessCodeApi.class)
                    .verifyCardInformation(keyMapValue)
                    .enqueue(new RetrofitCallback<ServerResponse<BaseModel>>(activity) {
                        @Override
                        protected void onError(ResponseCodes error) {
                            super.onError(error);
                            hideProgressDialog();
                            // A failed check empties the dynamic fields so the details are entered
                            // again.
                            clearParametersValues(dynamicContainer);
                        }

                        @Override
                        protected void onSuccess(ServerResponse success) {
                            moduleContainerCallback.addSharedDataObj("Map", keyMapValue);
                            moduleContainerCallback.addSharedDataObj("cardDao", selectedCardDao);
                            // Naming this screen in "prevVc" makes AccessCodeNew call
                            // updateAccessCodeFields and come back here on cancel.
                            moduleContainerCallback.addSharedDataObj("prevVc", AccessCodeVerification.class.getSimpleName());
                            // Views are removed before the jump; setMenuVisibility redraws them
                            // from procOptFieldLists if this screen is shown again.
                            dynamicContainer.removeAllViews();
                            clearSavedVCWidgetSourcesMap();
                            moduleContainerCallback.jumpTo(AccessCodeNew.class.getSimpleName());
                            hideProgressDialog();
                        }
                    });
        }
    }

    @Override
    protected int getViewResId() {
        // Same id as the one dynamicContainer is looked up by.
        return R.id.procOptChgAccCode;
    }

    @Override
    protected String getVCID() {
        return AccessCodeVerification.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dynamicContainer = contentView.findViewById(R.id.procOptChgAccCode);
        LinearLayout llCardPickerView = contentView.findViewById(R.id.llCardPickerView);
        ButtonWidget btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        ButtonWidget btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();

        if (moduleContainerCallback.getSharedObjData("cardDao") instanceof CardDao) {
            selectedCardDao = (CardDao) moduleContainerCallback.getSharedObjData("cardDao");
        }
        CardVCUtil.renderCardFromDao(selectedCardDao, llCardPickerView, R.layout.vc_widget_card_picker, this, "CardPickerReadOnlyView");
        // The fetch runs after selectedCardDao has been read from shared data just above, since it
        // needs the card reference.
        callFetchForgetAccessCodeResponse();
        btnContinue.setTouchListener(btnContinueClickListener);
        btnCancel.setTouchListener(btnCancelClickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is set before super.onCreate, so the base class sees it.
        vc_id = getVCID();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_access_code_verification, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Clearing the cached list forces a new fetch the next time this screen becomes visible;
        // the screen is then removed from the module before jumping back to AccessCode.
        procOptFieldLists = null;
        List<String> vcToRemove = new ArrayList<>();
        vcToRemove.add(AccessCodeVerification.class.getSimpleName());
        moduleContainerCallback.removeVCFromModule(vcToRemove);
        moduleContainerCallback.jumpTo(AccessCode.class.getSimpleName());
        return true;
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // On becoming visible, a missing field list triggers a fetch and a cached one is redrawn
        // instead. The null check on dynamicContainer covers calls that come before
        // onActivityCreated has found it.
        if (visible) {
            if (procOptFieldLists == null) {
                callFetchForgetAccessCodeResponse();
            } else {
                if (dynamicContainer != null) {
                    dynamicContainer.removeAllViews();
                    clearSavedVCWidgetSourcesMap();
                    drawVerificationFields(procOptFieldLists);
                }
            }
        }
    }
}
