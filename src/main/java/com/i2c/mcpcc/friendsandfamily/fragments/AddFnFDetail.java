/*
 * Screen where the user gives a nickname and comments for a member chosen from search results,
 * then submits the add request. Each time it becomes visible it loads the searched member from
 * container shared data and clears the inputs. Continue validates the nickname and posts addBuddy.
 * On success it replaces the cached member list and stores the nickname for the success screen. It
 * then shares the matching BuddyDao as "selectedBuddy" and jumps to AddfnFSuccess. Cancel and back
 * both return to FnFSearchResults.
 */
package com.i2c.mcpcc.friendsandfamily.fragments;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.friendsandfamily.SearchFnFDao;
import com.i2c.mcpcc.friendsandfamily.api.FnfBuddyApi;
import com.i2c.mcpcc.friendsandfamily.response.FnfAccountsResponse;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.BuddyDao;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogManager;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import retrofit2.Call;

public class AddFnFDetail extends MCPBaseFragment {
    ButtonWidget btnContinue, btnCancel;
    private DefaultInputWidget etNickName, buddyComments;
    /**
     * Replaced on every show from "selectedBuddySearched"; its card reference picks the new entry
     * out of the refreshed list.
     */
    private SearchFnFDao buddySelected;
    private ImageWidget selectedBuddyProfileImage;
    private LabelWidget selectedBuddyTitle, buddyAddress;
    /**
     * Set only when a card reference matches, so with no match it keeps whatever an earlier
     * success left, or null.
     */
    private BuddyDao buddySelectedForTransferFunds;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each widget is unwrapped from its BaseWidgetView holder inside contentView, which
        // onCreateView inflated; setMenuVisibility relies on these fields being bound.
        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnAddFnFDetailContinue)).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnAddFnFDetailCancel)).getWidgetView();
        etNickName = (DefaultInputWidget) ((BaseWidgetView) (contentView.findViewById(R.id.etAddedFnFNickName))).getWidgetView();
        selectedBuddyTitle = (LabelWidget) ((BaseWidgetView) (contentView.findViewById(R.id.tvSelectedAddedBuddyTitle))).getWidgetView();
        buddyAddress = (LabelWidget) ((BaseWidgetView) (contentView.findViewById(R.id.tvSlectedAddedBuddyAddress))).getWidgetView();
        buddyComments = (DefaultInputWidget) ((BaseWidgetView) (contentView.findViewById(R.id.fnfAddDetailComments))).getWidgetView();
        selectedBuddyProfileImage = (ImageWidget) ((BaseWidgetView) (contentView.findViewById(R.id.img_selectedAddedFnfProfileImage))).getWidgetView();
        btnContinue.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                saveBuddy();
            }
        });

        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                moduleContainerCallback.jumpTo(FnFSearchResults.class.getSimpleName());
            }
        });

        // The margin is first stored as a property and then applied by property id, so the put
        // must come before setWidgetMargin.
        selectedBuddyTitle.putPropertyValue(PropertyId.WIDGET_MARGIN.getPropertyId(), "20,20,20,20");
        selectedBuddyTitle.setWidgetMargin(PropertyId.WIDGET_MARGIN.getPropertyId());


        selectedBuddyProfileImage.putPropertyValue(PropertyId.WIDGET_MARGIN.getPropertyId(), "20,20,0,20");
        selectedBuddyProfileImage.setWidgetMargin(PropertyId.WIDGET_MARGIN.getPropertyId());


    }

    private void saveBuddy() {


        // Only the nickname is validated; when it fails, no request is sent and no dialog appears.
        // Comments may be empty.
        if (etNickName.validate()) {
            String comments = buddyComments.getText();
            // The card number sent comes from the widget shared value "buddyCardReferenceNo", not
            // from buddySelected.
            Call<ServerResponse<FnfAccountsResponse>> call = AppManager.getServiceManager()
                    .getService(FnfBuddyApi.class).addBuddy(etNickName.getText(), moduleContainerCallback.getWidgetSharedData("buddyCardReferenceNo"), comments);
            // The dialog is shown before enqueueing, and each of the three callbacks hides it.
            showProgressDialog();
            call.enqueue(new RetrofitCallback<ServerResponse<FnfAccountsResponse>>(activity) {
                @Override
                protected void onError(ResponseCodes responseCode) {
                    hideProgressDialog();


                }

                @Override
                protected void onFailure(ResponseCodes responseCode) {
                    hideProgressDialog();
                    DialogManager.showDialog(activity, responseCode);

                }

                @Override
                protected void onSuccess(ServerResponse<FnfAccountsResponse> response) {
                    hideProgressDialog();
                    // The cache is set from the payload first, so the loop below can bound itself
                    // by the payload size while indexing getBuddies.
                    MCPAppManager.getMcpManager().setBuddies(response.getResponsePayload().getFnfAccounts());
                    // AddfnFSuccess substitutes this value into its message for external
                    // additions.
                    baseModuleCallBack.addWidgetSharedData("$MemberName$",etNickName.getText());
                    // find the newly added member in the refreshed list so transfer funds can preselect it
                    for(int i =0;i<response.getResponsePayload().getFnfAccounts().size();i++){
                        if (MCPAppManager.getMcpManager().getBuddies().get(i).getCardReffrenceNo().equalsIgnoreCase(buddySelected.getCardReferenceNo())) {
                            buddySelectedForTransferFunds = MCPAppManager.getMcpManager().getBuddies().get(i);
                            break;
                        }
                    }
                    // Shared even when the loop found nothing, so transfer funds may receive null
                    // or an older member.
                    moduleContainerCallback.addSharedDataObj("selectedBuddy", buddySelectedForTransferFunds);
                    moduleContainerCallback.jumpTo(AddfnFSuccess.class.getSimpleName());
                }
            });


        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before the base onCreate executes, so the base class already sees this
        // screen's id.
        vc_id = AddFnFDetail.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_add_fnf_detail, container, false);
        return contentView;
    }


    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // Used as the hook for "this screen is now shown".
        if (visible) {
            moduleContainerCallback.updateParentNavigation(activity, AddFnFDetail.class.getSimpleName());
            // The image resource id travels as a string in shared data; a non-numeric value throws
            // NumberFormatException.
            selectedBuddyProfileImage.getImageView().setImageResource(Integer.parseInt(moduleContainerCallback.getWidgetSharedData("selectedBuddyProfileImage")));
            buddySelected = (SearchFnFDao) moduleContainerCallback.getSharedObjData("selectedBuddySearched");

            selectedBuddyTitle.setText(buddySelected.getFullName());
            // The decoded thumbnail replaces the resource image only for a non-null, non-empty
            // byte array.
            if (buddySelected.getByteImage() != null) {
                if (buddySelected.getByteImage().length > 0) {
                    selectedBuddyProfileImage.setBitmapImageCircular((BitmapFactory.decodeByteArray(buddySelected.getByteImage(), 0, buddySelected.getByteImage().length)));
                }
            }

            // The address label is hidden for every member added from search.
            buddyAddress.setVisibility(View.GONE);

            // Inputs are cleared so a previous entry does not carry over when the screen is
            // revisited.
            etNickName.setText("");
            buddyComments.setText("");

        }
    }


    @Override
    public void onRefreshUI() {
        super.onRefreshUI();

    }

    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.jumpTo(FnFSearchResults.class.getSimpleName());
        return true;
    }


}
