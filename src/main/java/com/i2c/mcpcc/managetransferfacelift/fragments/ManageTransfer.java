/*
 * Screen where the user picks one of two transfer directions and continues into the matching
 * secure menu feature: the C2B selector maps to "m_WithdrawFunds" and the B2C selector to
 * "m_LoadFunds". onCreateView inflates the layout into contentView, and onActivityCreated then
 * finds the widgets, wires the listeners and labels the selectors from the cached secure menus.
 * Continue starts disabled and is enabled only after a selector is tapped. It then resolves the
 * chosen menu item to a fragment, passes it the shared account serial number if one is cached, and
 * adds it on top.
 */
package com.i2c.mcpcc.managetransferfacelift.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.SelectorButtonWidget;

public class ManageTransfer extends MCPBaseFragment {

    private BaseWidgetView mngTrnsfrC2B,mngTrnsfrB2C;
    private ButtonWidget btnContinue, btnCancel;
    String accountSerialNumber;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Assigned before super.onCreate so the value is already set while the base class's
        // onCreate runs.
        vc_id = ManageTransfer.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.manage_transfer_layout, container, false);
        return contentView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // initializeViews must come first because setListeners and setMenuProperties dereference
        // the fields it assigns; otherwise they would throw a NullPointerException.
        initializeViews();
        setListeners();
        setMenuProperties();
    }


    private void initializeViews() {
        mngTrnsfrC2B = contentView.findViewById(R.id.mngTrnsfrC2B);
        mngTrnsfrB2C = contentView.findViewById(R.id.mngTrnsfrB2C);
        // The layout holds BaseWidgetView wrappers; getWidgetView unwraps the inner ButtonWidget,
        // and the cast fails if the layout puts another widget type there.
        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.mngTrnsfrContinue)).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.mngTrnsfrCancel)).getWidgetView();
    }

    private void setListeners() {
        // The two selectors act as one exclusive choice: tapping either selects it and deselects
        // the other.
        mngTrnsfrC2B.getWidgetView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SelectorButtonWidget) mngTrnsfrC2B.getWidgetView()).setSelected(true);
                ((SelectorButtonWidget) mngTrnsfrB2C.getWidgetView()).setSelected(false);
                // setMenuProperties disables Continue, so enabling it must come afterwards;
                // swapping these two lines would leave Continue disabled after a tap.
                setMenuProperties();
                btnContinue.setEnable(true);
            }
        });
        mngTrnsfrB2C.getWidgetView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SelectorButtonWidget) mngTrnsfrB2C.getWidgetView()).setSelected(true);
                ((SelectorButtonWidget) mngTrnsfrC2B.getWidgetView()).setSelected(false);
                setMenuProperties();
                btnContinue.setEnable(true);
            }
        });
        btnContinue.setTouchListener(btnContinueListener);
        btnCancel.setTouchListener(btnCancelListener);
    }

    private void setMenuProperties() {

        // Each call, including the first one from onActivityCreated, resets Continue to disabled.
        btnContinue.setEnable(false);

        // The layout's default label and icon are replaced only when the menu is in the secure
        // menus and its item has a non-empty name or task id.
        if (Methods.containsMenuItem("m_WithdrawFunds", AppManager.getCacheManager().getSecureMenus())) {
            DashboardMenuItem item = Methods.getSecureMenuItem("m_WithdrawFunds");
            if (item != null) {
                if (!BaseMethods.isNullOrEmptyString(item.getMenuName()))
                    ((SelectorButtonWidget) mngTrnsfrC2B.getWidgetView()).setText(item.getMenuName());
                // A resource id of 0 is never valid on Android, so a task id with no mapped icon
                // leaves the current icon in place.
                if (!BaseMethods.isNullOrEmptyString(item.getTaskId()) && BaseApplication.getMenuIconResIdForTaskId(item.getTaskId()) != 0)
                    ((SelectorButtonWidget) mngTrnsfrC2B.getWidgetView()).setImageIcon(activity.getResources().getDrawable(BaseApplication.getMenuIconResIdForTaskId(item.getTaskId())));
            }
        }

        if (Methods.containsMenuItem("m_LoadFunds", AppManager.getCacheManager().getSecureMenus())) {
            DashboardMenuItem item = Methods.getSecureMenuItem("m_LoadFunds");
            if (item != null) {
                if (!BaseMethods.isNullOrEmptyString(item.getMenuName()))
                    ((SelectorButtonWidget) mngTrnsfrB2C.getWidgetView()).setText(item.getMenuName());
                if (!BaseMethods.isNullOrEmptyString(item.getTaskId()) && BaseApplication.getMenuIconResIdForTaskId(item.getTaskId()) != 0)
                    ((SelectorButtonWidget) mngTrnsfrB2C.getWidgetView()).setImageIcon(activity.getResources().getDrawable(BaseApplication.getMenuIconResIdForTaskId(item.getTaskId())));
            }
        }
    }

    private final IWidgetTouchListener btnContinueListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            // When neither selector is selected the tap does nothing; C2B is checked first, so it
            // decides the destination whenever it is selected.
            if (mngTrnsfrC2B.getWidgetView().isSelected() ||
                    mngTrnsfrB2C.getWidgetView().isSelected())
                if (mngTrnsfrC2B.getWidgetView().isSelected())
                    addFragment("m_WithdrawFunds");
                else
                    addFragment("m_LoadFunds");

        }
    };

    /**
     * Resolves the menu key to its cached secure menu item and builds its fragment; when the key
     * has no item, nothing is added.
     */
    private void addFragment(String ss) {
        BaseFragment fragmentToAdd = null;
        DashboardMenuItem item = Methods.getSecureMenuItem(ss);
        if (item != null) {
            fragmentToAdd = BaseMethods.getFragmentForTaskId(activity, item);
            if (fragmentToAdd instanceof ModuleContainer) {
                ((ModuleContainer) fragmentToAdd).addData("isOpenFromManageTransfer", "Y");
                if (CacheManager.getInstance().getWidgetData().containsKey("accountSerialNumber")) {
                    ((ModuleContainer) fragmentToAdd).addSharedDataObj("accountSerialNumber", CacheManager.getInstance().getWidgetData().get("accountSerialNumber"));
                }
            }
            addFragmentOnTop(fragmentToAdd);
        }
    }

    private final IWidgetTouchListener btnCancelListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            // Cancel behaves like a back press and leaves the screen without a selection.
            onBackPressed();
        }
    };
}
