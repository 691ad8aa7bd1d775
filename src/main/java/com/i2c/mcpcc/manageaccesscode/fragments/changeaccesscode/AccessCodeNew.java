/*
 * Collects a new access code and its confirmation, merges them with the values stored under "Map"
 * by the screen before, and submits them after a confirmation dialog. The "prevVc" shared entry
 * picks the request: AccessCode leads to changeAccessCode and AccessCodeVerification leads to
 * updateAccessCodeFields, and both go to AccessCodeSuccess when they succeed. Cancel and the left
 * button clear both inputs and jump back to the screen named in "prevVc", so that entry must be
 * set before this screen is used. The card is read from the shared "cardDao" entry and shown read
 * only.
 */
package com.i2c.mcpcc.manageaccesscode.fragments.changeaccesscode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.accesscode.AccessCodeApi;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.SeparatedInputWidget;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccessCodeNew extends MCPBaseFragment {
    /**
     * Both input widgets are emptied together by clearFieldValues, after a failed request or on
     * leaving the screen.
     */
    private SeparatedInputWidget edtAccessCodeNew, edtAccessCodeConfirm;
    private CardDao selectedCardDao;

    private final IWidgetTouchListener btnChangeAccessCodeClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            // The map is final because the dialog callback still uses it after this method has
            // returned.
            final Map<String, String> keyMapValue = getParametersValues();
            if (!keyMapValue.isEmpty()) {
                // Entries from the earlier screen, such as cardReferenceNo, are added after this
                // screen's own, so on an equal key the earlier screen's value wins. The cast needs
                // the shared entry to be a ConcurrentHashMap at run time.
                keyMapValue.putAll((ConcurrentHashMap<? extends String, ? extends String>) moduleContainerCallback.getSharedObjData("Map"));
                moduleContainerCallback.showDialogVC("AccessCodeConfirmDialogue", new DialogCallback() {
                    @Override
                    public void onButtonClick(String buttonId, String buttonText) {
                        // The earlier screen is read when the dialog button is pressed, not when
                        // this screen opened.
                        String receivedPreviousVc = (moduleContainerCallback.getSharedObjData("prevVc")).toString();
                        // Only button id "5" submits, and any other id sends nothing; a "prevVc"
                        // that names neither known screen also sends nothing.
                        if ("5".equals(buttonId)) {
                            if (AccessCode.class.getSimpleName().equals(receivedPreviousVc)) {
                                callChangeAccessCode(keyMapValue);
                            } else if (AccessCodeVerification.class.getSimpleName().equals(receivedPreviousVc)) {
                                callUpdateAccessCodeFields(keyMapValue);
                            }

                        }
                    }

                    @Override
                    public void onTextChange(String text) {

                    }
                });
            }
        }

    };

    private final IWidgetTouchListener btnCancelClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            clearFieldValues();
            // Goes back to the screen named in "prevVc"; the entry is read again on each click.
            moduleContainerCallback.jumpTo(moduleContainerCallback.getSharedObjData("prevVc").toString());
        }
    };

    /**
     * Sends the merged map to changeAccessCode when the flow started from the current-code check.
     * On error both inputs are cleared so the pair is typed again, and the progress dialog is
     * hidden on both paths.
     */
    private void callChangeAccessCode(Map<String, String> map) {
        showProgressDialog();
        AppManager.getServiceManager().getService(AccessCodeApi.class)
                .changeAccessCode(map)
                .enqueue(new RetrofitCallback<ServerResponse<BaseModel>>(activity) {
                    @Override
                    protected void onError(ResponseCodes error) {
                        super.onError(error);
                        clearFieldValues();
                        hideProgressDialog();
                    }

                    @Override
                    protected void onSuccess(ServerResponse success) {
                        hideProgressDialog();
                        moduleContainerCallback.jumpTo(AccessCodeSuccess.class.getSimpleName());
                    }
                });
    }

    /**
     * Same handling as callChangeAccessCode, but it calls updateAccessCodeFields; this is the
     * request used when the flow came through AccessCodeVerification.
     */
    private void callUpdateAccessCodeFields(Map<String, String> map) {
        showProgressDialog();
        AppManager.getServiceManager().getService(AccessCodeApi.class)
                .updateAccessCodeFields(map)
                .enqueue(new RetrofitCallback<ServerResponse<BaseModel>>(activity) {
                    @Override
                    protected void onError(ResponseCodes error) {
                        super.onError(error);
                        clearFieldValues();
                        hideProgressDialog();
                    }

                    @Override
                    protected void onSuccess(ServerResponse success) {
                        hideProgressDialog();
                        moduleContainerCallback.jumpTo(AccessCodeSuccess.class.getSimpleName());
                    }
                });
    }

    private void clearFieldValues() {
        edtAccessCodeNew.clearAllFields();
        edtAccessCodeConfirm.clearAllFields();
    }

    @Override
    public String getVCid() {
        return AccessCodeNew.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButtonWidget btnChangeAccessCode = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnChangeAccessCode)).getWidgetView();
        ButtonWidget btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        edtAccessCodeNew = (SeparatedInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.edtAccessCodeNew)).getWidgetView();
        edtAccessCodeConfirm = (SeparatedInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.edtAccessCodeConfirm)).getWidgetView();

        // The help line number is stored in the widget cache only when the pre-login response, its
        // branding object and the phone are all present; otherwise the cache is left as it was.
        if (null != MCPAppManager.getMcpManager().getPreloginInfoResponse() && null != MCPAppManager.getMcpManager().getPreloginInfoResponse().getMblBrandingVO()
                && !BaseMethods.isNullOrEmptyString(MCPAppManager.getMcpManager().getPreloginInfoResponse().getMblBrandingVO().getPhone())) {
            CacheManager.getInstance().addWidgetData("helpLineNumber", MCPAppManager.getMcpManager().getPreloginInfoResponse().getMblBrandingVO().getPhone());
        }

        btnChangeAccessCode.setTouchListener(btnChangeAccessCodeClickListener);
        btnCancel.setTouchListener(btnCancelClickListener);

        // The instanceof check also filters out a missing entry; in that case selectedCardDao
        // keeps its earlier value, which is null on a new instance.
        if (moduleContainerCallback.getSharedObjData("cardDao") instanceof CardDao) {
            selectedCardDao = (CardDao) moduleContainerCallback.getSharedObjData("cardDao");
        }

        // The card is rendered read only, so it cannot be changed at this step.
        CardVCUtil.renderCardFromDao(selectedCardDao, (ViewGroup) contentView.findViewById(R.id.llCardPickerView), R.layout.vc_widget_card_picker, this, "CardPickerReadOnlyView");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id must be set before super.onCreate runs, so the base class sees it.
        vc_id = getVCid();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_access_code_new, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        clearFieldValues();
        moduleContainerCallback.jumpTo(moduleContainerCallback.getSharedObjData("prevVc").toString());
        return true;
    }

}
