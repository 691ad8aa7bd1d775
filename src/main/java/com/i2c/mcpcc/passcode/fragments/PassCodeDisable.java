/*
 * Verifies the current passcode before turning it off. The entry is encoded with EUtil and
 * compared with the value saved under the user id in shared preferences, but only while
 * passCodeStatus is Y. A match sets the status to N, refills the retry counter from the
 * passCode_Retries app property, and returns to PassCodeSettings. A miss decrements the
 * passCodeTries counter that this screen shares through CacheManager with PassCodeChange, reports
 * the attempts left, and logs out when none remain. Disabling changes only the status; the encoded
 * passcode stays in preferences.
 */
package com.i2c.mcpcc.passcode.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.EUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.SeparatedInputWidget;

/**
 * This fragment is for user to verify his Pass code in order to disable it
 */
public class PassCodeDisable extends MCPBaseFragment {

    private SeparatedInputWidget separatorInputWidget;
    private ButtonWidget crossButton;
    /**
     * Local copy of the cached attempts count. It is 0 until a cached value is read, so without
     * one the first wrong entry goes to logout.
     */
    private int passCodeTries = 0;

    /**
     * Unlike PassCodeChange, this count is not loaded in initView. It is first read by onResume or
     * by setMenuVisibility(true). The cached string must parse as an integer.
     */
    private void getMaxPassCodeTries() {

        if (CacheManager.getInstance().getRetries("passCodeTries") != null)
            passCodeTries =
                    Integer.parseInt(CacheManager.getInstance().getRetries("passCodeTries"));
    }

    private void initView(View view) {

        crossButton = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.crossButton)).getWidgetView();
        separatorInputWidget =
                (SeparatedInputWidget) ((BaseWidgetView) view.findViewById(R.id.separatorInputWidget))
                        .getWidgetView();
    }

    private void setListeners() {
        crossButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        initView(contentView);
        setListeners();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.equals(crossButton)) {
            moduleContainerCallback.jumpTo(PassCodeSettings.class.getSimpleName());
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = PassCodeDisable.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        contentView =
                inflater.inflate(R.layout.fragment_verify_pass_code_disable, container, false);
        return contentView;
    }

    @Override
    public void onDataSelectorSelected(KeyValuePair result, String widgetId) {
        super.onDataSelectorSelected(result, widgetId);

        if (widgetId.equals("SeparatedInputWgt")) {

            if (result.getValue() != null) {
                // The passCodeStatus value is dereferenced directly, so this path expects the key
                // to exist. With any status other than Y, the entry is ignored silently.
                if ((Methods.readSharedPreference(activity, "passCodeStatus").equals("Y"))) {
                    String password =
                            Methods.readSharedPreference(activity, MCPAppManager.getMcpManager()
                                    .getUser().getUserId());

                    if (password != null) {

                        // The entry is encoded before the comparison because the stored passcode
                        // is kept in encoded form.
                        if (password.equals(new EUtil().encode(result.getValue()))) {

                            // Status N makes both verify screens skip their checks. The allowance
                            // is refilled so a later verification starts with the full count.
                            Methods.saveSharedPreference(activity, "passCodeStatus", "N");
                            CacheManager.getInstance().updateRetries("passCodeTries", Methods.readAppProperty(activity, "passCode_Retries"));
                            moduleContainerCallback.jumpTo(PassCodeSettings.class.getSimpleName());
                        } else {
                            // Example: with a cached count of 2, a wrong entry leaves 1. That
                            // count is saved to the cache and replaces $PassCodeAttempts$ in
                            // message 11626. The next wrong entry leaves 0 and logs the user out.
                            passCodeTries--;
                            if (passCodeTries > 0) {

                                int count = passCodeTries;
                                CacheManager.getInstance().updateRetries("passCodeTries", String.valueOf(count));
                                String message = BaseMethods.getMessages(getActivity(), "11626");
                                message = message.replace("$PassCodeAttempts$", String.valueOf(passCodeTries));
                                separatorInputWidget.showError(message);
                                separatorInputWidget.clearAllFields();

                            } else {

                                Methods.logout(activity);

                            }

                        }

                    }
                }

            }

        } else {

            separatorInputWidget.enterInput(result.getValue());
        }

    }

    @Override
    public boolean onLeftButtonClicked() {
        // Clears the typed digits before returning to PassCodeSettings, so they are not shown when
        // the screen reopens.
        separatorInputWidget.clearAllFields();
        moduleContainerCallback.jumpTo(PassCodeSettings.class.getSimpleName());
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the count on every resume, which picks up changes PassCodeChange made through
        // the shared cache key.
        getMaxPassCodeTries();
        if (separatorInputWidget != null) {
            separatorInputWidget.clearAllFields();
            separatorInputWidget.hideError();
        }
    }

    @Override
    public void setMenuVisibility(boolean visible) {

        super.setMenuVisibility(visible);
        // Refreshes the count only when the fragment becomes visible. The input and error are
        // cleared in both directions.
        if (visible) {
            getMaxPassCodeTries();
        }

        if (separatorInputWidget != null) {
            separatorInputWidget.hideError();
            separatorInputWidget.clearAllFields();

        }

    }
}
