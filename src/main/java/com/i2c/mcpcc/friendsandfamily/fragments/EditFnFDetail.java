/*
 * Screen for renaming an existing member. When shown, it reads the shared "selectedBuddy", sets
 * its profile image and publishes its address, or a fallback message, under "FnFAddedInfo". It
 * then re-applies the widget properties. Continue validates the nickname and calls editBuddy,
 * which posts updateBuddy with the new nickname and serial number. On a non-empty result it
 * refreshes the cached list, shares the updated entry again as "selectedBuddy" and jumps to
 * EditFnFSuccess. Cancel and back return to FnFList.
 */
package com.i2c.mcpcc.friendsandfamily.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.friendsandfamily.api.FnfBuddyApi;
import com.i2c.mcpcc.friendsandfamily.response.UpdateResponse;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.BuddyDao;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class EditFnFDetail extends MCPBaseFragment {
    ButtonWidget btnContinue;
    ButtonWidget btnCancel;
    private DefaultInputWidget etNickName;
    /**
     * Reloaded from "selectedBuddy" every time the screen is shown; editBuddy reads its serial
     * number.
     */
    private BuddyDao buddySelected;
    private ImageWidget selectedBuddyProfileImage;
    private LabelWidget buddyTitle, buddyAddress;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnFnFDetailContinue)).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnFnFDetailCancel)).getWidgetView();
        etNickName = (DefaultInputWidget) ((BaseWidgetView) (contentView.findViewById(R.id.etFnFNickName))).getWidgetView();
        buddyTitle = (LabelWidget) ((BaseWidgetView) (contentView.findViewById(R.id.tvSelectedBuddyTitle))).getWidgetView();
        buddyAddress = (LabelWidget) ((BaseWidgetView) (contentView.findViewById(R.id.tvSlectedBuddyAddress))).getWidgetView();
        selectedBuddyProfileImage = (ImageWidget) ((BaseWidgetView) (contentView.findViewById(R.id.img_selecedFnfProfileImage))).getWidgetView();
        btnContinue.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // editBuddy runs only for a valid nickname; otherwise nothing is sent.
                if (etNickName.validate()) {
                    editBuddy(buddySelected);
                }
            }
        });
        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                moduleContainerCallback.jumpTo(FnFList.class.getSimpleName());

            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = EditFnFDetail.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_edit_fnf_detail, container, false);
        return contentView;
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            moduleContainerCallback.updateParentNavigation(activity, EditFnFDetail.class.getSimpleName());
            // Expects a BuddyDao under "selectedBuddy", unlike AddFnFDetail, which reads a
            // SearchFnFDao under another key.
            buddySelected = (BuddyDao) moduleContainerCallback.getSharedObjData("selectedBuddy");
            // The profile image here is an int resource id taken straight from the member.
            selectedBuddyProfileImage.getImageView().setImageResource(buddySelected.getProfileImage());
            // A null or empty address is replaced by message "11462", so "FnFAddedInfo" always
            // holds some text.
            if (!BaseMethods.isNullOrEmptyString(buddySelected.getAdress())) {
                baseModuleCallBack.addWidgetSharedData("FnFAddedInfo", buddySelected.getAdress());
            } else {
                baseModuleCallBack.addWidgetSharedData("FnFAddedInfo", BaseMethods.getMessages(activity, "11462"));
            }
            // Properties are re-applied after "FnFAddedInfo" is written, so the widgets reflect
            // this member rather than the one shown before.
            etNickName.applyProperties();
            buddyTitle.applyProperties();
            buddyAddress.applyProperties();
        }
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();

    }

    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.jumpTo(FnFList.class.getSimpleName());
        return true;
    }

    @Override
    public void onCardLoad(CardDao cardDao) {
        super.onCardLoad(cardDao);
    }

    /**
     * A null member or null serial number sends nothing and shows no dialog.
     */
    private void editBuddy(BuddyDao buddyParam) {
        if (buddyParam != null) {
            if (buddyParam.getBuddySerialNo() != null) {
                // Copied into a final local so the anonymous callback can read the member.
                final BuddyDao buddy = buddyParam;
                // ConcurrentHashMap rejects null keys and values, so a null nickname or serial
                // throws NullPointerException at put.
                Map<String, String> map = new ConcurrentHashMap<>();
                map.put("appReqBean.fnfNick", etNickName.getText());
                map.put("appReqBean.fnfSrNo", buddy.getBuddySerialNo());

                Call<ServerResponse<UpdateResponse>> call = AppManager.getServiceManager()
                        .getService(FnfBuddyApi.class).updateBuddy(map);
                // Shown after the call is built; onError and showFailureError both call super and
                // then hide it.
                showProgressDialog();
                call.enqueue(new RetrofitCallback<ServerResponse<UpdateResponse>>(activity) {

                    @Override
                    protected void onError(ResponseCodes responseCode) {
                        super.onError(responseCode);
                        hideProgressDialog();
                    }

                    @Override
                    public void showFailureError(ResponseCodes responseCode) {
                        super.showFailureError(responseCode);
                        hideProgressDialog();
                    }

                    @Override
                    protected void onSuccess(ServerResponse<UpdateResponse> response) {
                        hideProgressDialog();
                        // A null payload, a null list or an empty list only hides the dialog; the
                        // screen stays and the cache is left unchanged.
                        if (response.getResponsePayload() != null) {
                            if (response.getResponsePayload().getFnfAccounts() != null) {
                                if (response.getResponsePayload().getFnfAccounts().size() > 0) {
                                    // The cached entry is matched case-insensitively by serial
                                    // number and gets the new nickname before the cache is
                                    // replaced. If the new list lacks the member, the old entry
                                    // with the new nickname is shared.
                                    for (int i = 0; i < MCPAppManager.getMcpManager().getBuddies().size(); i++) {
                                        if (buddy.getBuddySerialNo().equalsIgnoreCase(MCPAppManager.getMcpManager().getBuddies().get(i).getBuddySerialNo())) {
                                            MCPAppManager.getMcpManager().getBuddies().get(i).setBuddyNick(etNickName.getText());
                                            // The cache is replaced inside the loop, and the edited
                                            // member is then looked up in the new list by serial
                                            // number, keeping the old entry if it is absent.
                                            BuddyDao updatedBuddy = MCPAppManager.getMcpManager().getBuddies().get(i);
                                            MCPAppManager.getMcpManager().setBuddies(response.getResponsePayload().getFnfAccounts());
                                            for (int j = 0; j < MCPAppManager.getMcpManager().getBuddies().size(); j++) {
                                                if (buddy.getBuddySerialNo().equalsIgnoreCase(MCPAppManager.getMcpManager().getBuddies().get(j).getBuddySerialNo())) {
                                                    updatedBuddy = MCPAppManager.getMcpManager().getBuddies().get(j);
                                                    break;
                                                }
                                            }
                                            moduleContainerCallback.addSharedDataObj("selectedBuddy", updatedBuddy);
                                            moduleContainerCallback.jumpTo(EditFnFSuccess.class.getSimpleName());
                                            // Stops the outer loop after the first match. When no
                                            // cached entry matches the serial number, nothing is
                                            // shared and no navigation happens.
                                            break;
                                        }
                                    }
                                }
                            }

                        }
                    }
                });
            }
        }

    }

}
