/*
 * Shows an about screen that fills build, version and revision labels with fixed literals and
 * localized message texts. When the session cache flags an upgrade, it swaps the status label for
 * an update button. Control runs onCreate, then onCreateView, which stores the inflated layout in
 * contentView, then onActivityCreated, which binds and fills the widgets. Binding must come after
 * inflation because every lookup goes through contentView.
 */
package com.i2c.mcpcc.aboutus.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

public class AboutUs extends MCPBaseFragment {
    private LabelWidget buildNoValue;
    private LabelWidget versionNoValue;
    private LabelWidget codeRevisionValue;
    private LabelWidget appStatus;
    private LabelWidget appName;
    private ButtonWidget updateRevisionBtn;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.about_us, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUi();

    }

    private void initUi() {
        // Each id must resolve to a BaseWidgetView whose inner widget has the cast type; a missing
        // id or a different widget type fails here with NullPointerException or
        // ClassCastException.
        buildNoValue = (LabelWidget) ((BaseWidgetView) (contentView.findViewById(R.id.buildNoValue))).getWidgetView();
        codeRevisionValue = (LabelWidget) ((BaseWidgetView) (contentView.findViewById(R.id.codeRevisionValue))).getWidgetView();
        versionNoValue = (LabelWidget) ((BaseWidgetView) (contentView.findViewById(R.id.versionNoValue))).getWidgetView();
        appStatus = (LabelWidget) ((BaseWidgetView) (contentView.findViewById(R.id.appStatus))).getWidgetView();
        appName = (LabelWidget) ((BaseWidgetView) (contentView.findViewById(R.id.appName))).getWidgetView();
        updateRevisionBtn = (ButtonWidget) ((BaseWidgetView) (contentView.findViewById(R.id.updateRevisionBtn))).getWidgetView();

        setValues();
    }

    private void setValues() {
        // These three values are string literals in the code, so they change only when the code is
        // edited.
        buildNoValue.setText("ed8cac1a5");
        versionNoValue.setText("3.0.2");
        codeRevisionValue.setText("3.2.09.60");
        appStatus.setText(BaseMethods.getMessages(activity, "12632"));
        // The app name from resources and a localized suffix are joined with one space between
        // them.
        appName.setText(getString(R.string.app_name) + " " + BaseMethods.getMessages(activity, "12639"));

        // When the splash's version check found a newer version ("Y"), offer the store link instead of the status text
        if (SessionCacheManager.getInstance().getAppUpgradeAvailable() != null && "Y".equalsIgnoreCase(SessionCacheManager.getInstance().getAppUpgradeAvailable())) {
            updateRevisionBtn.setVisibility(View.VISIBLE);
            appStatus.setVisibility(View.GONE);
            updateRevisionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The store URL is read from the cache at click time, not when the button is
                    // shown, so a later cache update is picked up.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SessionCacheManager.getInstance().getAppStoreUrl())));
                }
            });
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // Navigation is updated only when the fragment becomes visible; hiding it leaves the
        // parent navigation as it is.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(activity, AboutUs.class.getSimpleName());
        }
    }


    @Override
    public boolean onLeftButtonClicked() {
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate, so it is already set for anything the base
        // class does during that call.
        vc_id = AboutUs.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }
}
