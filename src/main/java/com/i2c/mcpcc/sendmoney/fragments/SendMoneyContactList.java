/*
 * Shows a contact's phone entries in two lists, primary and other, so the user can pick one to
 * send money to. When the screen becomes visible, it reads the contact image, the name and both
 * lists from container shared object data. Each list gets its own ContactInfoListAdapter with this
 * fragment as the callback. A pick arrives in adapterItemClicked, which stores the value under
 * "sendMoneyContact", the key name SendMoneyConfirmation reads, and returns to the previous
 * screen.
 */
package com.i2c.mcpcc.sendmoney.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.sendmoney.adapter.ContactInfoListAdapter;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;

public class SendMoneyContactList extends MCPBaseFragment {

    // region Member Variables
    private EndlessRecyclerView primaryRecyclerView;
    private EndlessRecyclerView otherRecyclerView;
    // endregion

    /*
     * initialize
     * method to initialize all the views
     */
    private void initialize() {
        // Layout managers are set once here, while the adapters are attached later, each time the
        // screen is shown.
        primaryRecyclerView = contentView.findViewById(R.id.rvPrimaryContacts);
        primaryRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        otherRecyclerView = contentView.findViewById(R.id.rvOtherContacts);
        otherRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * Called by ContactInfoListAdapter with the chosen entry. A null or empty value is ignored, so
     * nothing is stored and the screen stays open.
     */
    public void adapterItemClicked(String name) {
        if (!BaseMethods.isNullOrEmptyString(name)) {
            // The value is written to both the module's and the container's widget shared data
            // before navigating back.
            baseModuleCallBack.addWidgetSharedData("sendMoneyContact", name);
            moduleContainerCallback.addWidgetSharedData("sendMoneyContact", name);
            moduleContainerCallback.goPrev();
        }
    }

    //region Lifecycle Methods
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = SendMoneyContactList.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_phone_contacts, container, false);
        return contentView;
    }
    //endregion

    //region Override Methods
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            // Everything below runs each time the screen becomes visible. Each section is skipped
            // when its shared key is absent, leaving that view as laid out.
            moduleContainerCallback.updateParentNavigation(getContext(), SendMoneyContactList.class.getSimpleName());

            if (moduleContainerCallback.getSharedObjData("contactDisplayImg") != null) {
                BaseWidgetView headerImg = contentView.findViewById(R.id.imgContact);
                ImageWidget imgContact = (ImageWidget) headerImg.getWidgetView();
                imgContact.setBitmapImageCircular((Bitmap) moduleContainerCallback.getSharedObjData("contactDisplayImg"));
            }
            if (moduleContainerCallback.getSharedObjData("contactName") != null) {
                BaseWidgetView txtName = contentView.findViewById(R.id.txtName);
                LabelWidget labelName = (LabelWidget) txtName.getWidgetView();
                labelName.setText((String) moduleContainerCallback.getSharedObjData("contactName"));
            }
            if (moduleContainerCallback.getSharedObjData("primaryPhoneContacts") != null) {
                // The raw List cast leaves element typing to ContactInfoListAdapter.
                List list = (List) moduleContainerCallback.getSharedObjData("primaryPhoneContacts");
                ContactInfoListAdapter adapter = new ContactInfoListAdapter(activity, list, appWidgetsProperties, this);
                primaryRecyclerView.setAdapter(adapter);
            }
            if(moduleContainerCallback.getSharedObjData("otherPhoneContacts") != null) {
                List otherList = (List) moduleContainerCallback.getSharedObjData("otherPhoneContacts");
                // An empty other-contacts list hides its section and heading but still gets an
                // adapter. A missing list leaves their visibility unchanged.
                if(otherList.isEmpty()){
                    contentView.findViewById(R.id.otherContacts).setVisibility(View.GONE);
                    contentView.findViewById(R.id.otherContactText).setVisibility(View.GONE);
                } else {
                    contentView.findViewById(R.id.otherContacts).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.otherContactText).setVisibility(View.VISIBLE);
                }
                ContactInfoListAdapter otherContactAdapter = new ContactInfoListAdapter(activity, otherList, appWidgetsProperties, this);
                otherRecyclerView.setAdapter(otherContactAdapter);
            }
        }
    }
    //endregion
}
