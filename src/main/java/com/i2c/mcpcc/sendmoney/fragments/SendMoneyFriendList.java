/*
 * Shows the social media contacts stored in container shared data "socialMediaContacts" and lets
 * the user pick one to send money to. The list adapter is rebuilt on every visible pass. Picking a
 * contact records its number as shared widget data "sendMoneyContact" and jumps back to the
 * SendMoney screen; cancel resets the flow, and back also returns there.
 */
package com.i2c.mcpcc.sendmoney.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.sendmoney.adapter.FriendListAdapter;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.List;

public class SendMoneyFriendList extends MCPBaseFragment {

    private ButtonWidget btnCancel;
    private EndlessRecyclerView recyclerView;

    private void initialize() {
        recyclerView = contentView.findViewById(R.id.rvContacts);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
    }

    /**
     * Called by the friend list adapter with the chosen contact's number; a null or empty number
     * is ignored, and the user stays on this list.
     */
    public void adapterItemClicked(String contactNumber) {
        if (!BaseMethods.isNullOrEmptyString(contactNumber)) {
            baseModuleCallBack.addWidgetSharedData("sendMoneyContact", contactNumber);
            moduleContainerCallback.jumpTo(SendMoney.class.getSimpleName());
        }
    }

    private void setClickListeners() {

        // Same reset as the other send-money screens: clear container data if any, wipe shared
        // widget data, set "clearData" to true, then jump to SendMoney.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (moduleContainerCallback.getData() != null) {
                    moduleContainerCallback.clearData();
                }

                baseModuleCallBack.clearSharedData();
                moduleContainerCallback.addSharedDataObj("clearData", true);

                moduleContainerCallback.jumpTo(SendMoney.class.getSimpleName());
            }
        });


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        setClickListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is set before super.onCreate, so it is in place when the base implementation runs.
        vc_id = SendMoneyFriendList.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_social_media_contacts, container, false);
        return contentView;

    }

    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.jumpTo(SendMoney.class.getSimpleName());
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), SendMoneyFriendList.class.getSimpleName());

            // No "confirmationBackPress" check applies here, so a fresh adapter is set on every
            // visible pass while contacts exist, as long as the view has been found.
            if (moduleContainerCallback.getSharedObjData("socialMediaContacts") != null) {

                List contactsList = (List) moduleContainerCallback.getSharedObjData("socialMediaContacts");
                if(recyclerView!=null) {
                    FriendListAdapter friendListAdapter = new FriendListAdapter(activity, contactsList, appWidgetsProperties, this);
                    recyclerView.setAdapter(friendListAdapter);
                    // Hides the progress dialog once, after the new adapter's first layout, then
                    // unregisters itself.
                    recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            hideProgressDialog();
                            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                    recyclerView.scrollTo(0, 0);
                }

            }
        }
    }

}
