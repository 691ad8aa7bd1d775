/*
 * Edits business profile fields for one card and submits them. When the screen becomes visible, it
 * takes the field groups and card reference that ViewBusinessInfo shared with the module and draws
 * them as verification fields through the base class. Save gathers the entered values and, if
 * there are any, sends them with task "m_BusinessInfo" to the profile service. On success it
 * redraws the fields from the response and opens a success dialog. Back and updateData jump to
 * ViewBusinessInfo, while cancel removes this screen and jumps with no target.
 */
package com.i2c.mcpcc.businessinformation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.manage_profile.models.UserProfileInfo;
import com.i2c.mcpcc.businessinfo.service.UserProfileService;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.procoptsfieldlocaldb.response.ResponsePayload;
import com.i2c.mcpcc.response.ProcGroup;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class EditBusinessInfo extends DynamicVerificationFragment {

    private ButtonWidget btnSave;
    private ButtonWidget btnCancel;
    /**
     * Reused across saves: each successful update overwrites its verification fields with the
     * groups from the server response before they are redrawn.
     */
    private final ResponsePayload responsePayload = new ResponsePayload();
    /**
     * Stays null until the screen first becomes visible and reads it from the module data under
     * "cardReferenceNo", which ViewBusinessInfo stores after a successful fetch; it is passed
     * unchanged to the update request.
     */
    private String cardReferenceNo = null;
    private List<ProcGroup> procGroupList = new ArrayList<>();

    private void setClickListener() {
        btnSave.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                // An empty map from getParametersValues means no request is sent and no progress
                // dialog appears.
                Map<String, String> dataMap = getParametersValues();
                if (!dataMap.isEmpty()) {
                    updateBusinessInfo(cardReferenceNo, "m_BusinessInfo", "9988506", dataMap);
                }
            }
        });
        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                // Cancel removes this screen from the module and jumps with a null target, whereas
                // the toolbar back button jumps to ViewBusinessInfo by name.
                moduleContainerCallback.removeVCFromModule(null);
                moduleContainerCallback.jumpTo(null);
            }
        });
    }

    private void showDialog() {
        // Shown only from the success path of updateBusinessInfo, after the fields have been
        // redrawn.
        BusinessInfoSuccessDialog dialog = new BusinessInfoSuccessDialog(getContext(), this, this);
        showDialogWithBlurredBackground(dialog);
    }

    @Override
    protected int getViewResId() {
        return R.id.llMainEditInfo;
    }

    @Override
    protected String getVCID() {
        return EditBusinessInfo.class.getSimpleName();
    }

    @Override
    protected boolean isFilterEnabled() {
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BaseWidgetView wv = (BaseWidgetView) contentView.findViewById(R.id.btnSave);
        btnSave = (ButtonWidget) wv.getWidgetView();

        BaseWidgetView btnCancelWidgetView = (BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel);
        btnCancel = (ButtonWidget) btnCancelWidgetView.getWidgetView();
        setClickListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = EditBusinessInfo.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.edit_business_info, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Returning true reports the press as handled after the jump; updateData reuses this
        // method for the same navigation.
        moduleContainerCallback.jumpTo(ViewBusinessInfo.class.getSimpleName());
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            ResponsePayload dummyResponsePayload = new ResponsePayload();
            // Each time the screen becomes visible, the groups shared under "editBusiness" are
            // redrawn through a fresh payload; a null or empty list leaves the current fields as
            // they are.
            procGroupList = (List<ProcGroup>) moduleContainerCallback.getSharedObjData("editBusiness");
            cardReferenceNo = moduleContainerCallback.getData("cardReferenceNo");

            if ((procGroupList != null) && (!procGroupList.isEmpty())) {
                dummyResponsePayload.setVerificationFields(procGroupList);
                drawVerificationFields(dummyResponsePayload);
            }

        }
    }

    public void updateBusinessInfo(String cardReferenceNumber, String procTask, String procId, Map<String, String> dataMap) {
        // The progress dialog is hidden on both error and success; on success the returned groups
        // replace the drawn fields before the success dialog opens.
        showProgressDialog();
        Call<ServerResponse<UserProfileInfo>> serverResponseServerCall = MCPAppManager.getServiceManager()
                .getService(UserProfileService.class).updateUserProfileBusinessInfo(cardReferenceNumber, procTask, procId, dataMap);
        serverResponseServerCall.enqueue(new RetrofitCallback<ServerResponse<UserProfileInfo>>(activity) {
            @Override
            protected void onError(ResponseCodes errorObj) {
                super.onError(errorObj);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<UserProfileInfo> res) {

                List<ProcGroup> procFieldsBeanList = res.getResponsePayload().getListProcFieldsBean();
                responsePayload.setVerificationFields(procFieldsBeanList);
                drawVerificationFields(responsePayload);
                showDialog();
                hideProgressDialog();
            }
        });
    }


    /**
     * Public entry that navigates back to ViewBusinessInfo, the same as the toolbar back button.
     */
    public void updateData(){
        onLeftButtonClicked();
    }
}
