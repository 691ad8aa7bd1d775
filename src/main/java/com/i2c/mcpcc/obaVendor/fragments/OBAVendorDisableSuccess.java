/*
 * Confirmation screen shown after a vendor has been delinked. Its button sets the REFRESH_FLAG
 * widget data to "Y" and jumps to OBAVendorList, which fetches again when it sees that flag. The
 * left navigation button instead clears the back stack through closeModule. Each time the screen
 * becomes visible, it reapplies the message label's properties; by then OBAVendorDetail has
 * already stored the vendor name in MessagePlaceholders and widget shared data.
 */
package com.i2c.mcpcc.obaVendor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

public class OBAVendorDisableSuccess extends MCPBaseFragment {

    /**
     * Kept as a field because setMenuVisibility reapplies its properties on every show.
     */
    private BaseWidgetView lblDisabledSuccessfullyMessage;

    private void initialize() {

        BaseWidgetView btnBackToServiceProvider = contentView.findViewById(R.id.btnBackToServiceProvider);
        lblDisabledSuccessfullyMessage = contentView.findViewById(R.id.lblDisabledSuccessfullyMessage);

        ((ButtonWidget) btnBackToServiceProvider.getWidgetView()).setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                // OBAVendorList.setMenuVisibility reads this flag to decide whether to fetch the
                // list again.
                baseModuleCallBack.addWidgetSharedData(WidgetSource.REFRESH_FLAG.getValue(), "Y");
                moduleContainerCallback.jumpTo(OBAVendorList.class.getSimpleName());
            }
        });
    }
    /**
     * Called by the left button to leave through the back stack instead of returning to the list.
     */
    public void closeModule() {
        clearBackStackInclusive(null);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // vc_id is set before super.onCreate so the base class sees this screen's id.
        vc_id = OBAVendorDisableSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_oba_vender_success, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        closeModule();
        return true;
    }
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        if (isVisibleToUser) {

            ((LabelWidget)lblDisabledSuccessfullyMessage.getWidgetView()).reApplyProperties();

            // Navigation is refreshed with OBAVendorDetail's class name, not this class's name.
            moduleContainerCallback.updateParentNavigation(getContext(), OBAVendorDetail.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }
}
