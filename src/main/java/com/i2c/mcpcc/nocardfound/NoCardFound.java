/*
 * Fragment shown when no card is available. It inflates a fixed layout, sets the logo's
 * accessibility description from an app property, and fills the no-record widget's message from
 * data the module container supplies. Its vc_id is set in onCreate, and when the fragment becomes
 * visible it reports that id to the container for navigation.
 */
package com.i2c.mcpcc.nocardfound;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.NRFWidget;

public class NoCardFound extends MCPBaseFragment {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The id is assigned before super.onCreate, so it is already set when the base class runs
        // its own setup.
        vc_id = NoCardFound.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        // The view is kept in contentView because onActivityCreated later looks up its widgets
        // there.
        contentView = inflater.inflate(R.layout.no_card_found, parent, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        NRFWidget nrfview = (NRFWidget) ((BaseWidgetView) contentView.findViewById(R.id.nrfNoCards)).getWidgetView();
        ImageWidget ivAppLogo = (ImageWidget)((BaseWidgetView) contentView.findViewById(R.id.ivAppLogo)).getWidgetView();
        if(ivAppLogo != null) {
            // The description is set only when the property is non-empty; otherwise whatever the
            // layout provides stays.
            if(!BaseMethods.isNullOrEmptyString(BaseMethods.getAppProperty(PropertyId.APP_LOGO_DESCRIPTION.getPropertyId()))) {
                ivAppLogo.setContentDescription(BaseMethods.getAppProperty(PropertyId.APP_LOGO_DESCRIPTION.getPropertyId()));
            }
        }

        // A literal errorMessage wins over messageId, which is resolved to text through
        // BaseMethods.getMessages. With no callback, or neither key set, the widget keeps its
        // default description.
        if (moduleContainerCallback != null && !BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("errorMessage"))) {
            nrfview.setDescription(moduleContainerCallback.getData("errorMessage"));
        } else if (moduleContainerCallback != null && !BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("messageId"))) {
            nrfview.setDescription(BaseMethods.getMessages(activity, moduleContainerCallback.getData("messageId")));
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisibile) {
        super.setMenuVisibility(menuVisibile);
        if (menuVisibile) {
            // The id is filled again here in case this method runs before onCreate has set it.
            if (vc_id == null) {
                vc_id = NoCardFound.class.getSimpleName();
            }
            moduleContainerCallback.updateParentNavigation(activity, vc_id);
        }
    }
}
