/*
 * First step of changing the passcode: the user re-enters the current passcode. The entry is
 * encoded with EUtil and compared with the value saved in shared preferences under the user id,
 * but only while passCodeStatus is Y. A match refills the retry counter from the passCode_Retries
 * app property and moves on to PassCodeChange1. A miss decrements the counter, shows the attempts
 * left, and logs out when none remain. The counter is kept in CacheManager under passCodeTries,
 * the same key PassCodeDisable uses. It is reloaded on resume and whenever the fragment becomes
 * visible.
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
 * This fragment is for user to verify his current Pass code before changing it
 */
public class PassCodeChange extends MCPBaseFragment {

    private SeparatedInputWidget separatorInputWidget;
    private ButtonWidget crossButton;
    /**
     * Local copy of the remaining attempts. It stays 0 until a cached value is read, and from 0 a
     * wrong entry drops it to -1, which leads straight to logout.
     */
    private int passCodeTries = 0;

    /**
     * Copies the cached count when one exists and otherwise keeps the current value. The cached
     * string is parsed with parseInt, so it must hold a plain integer.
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
        getMaxPassCodeTries();

    }

    private void setListeners() {
        crossButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Views are bound only after onCreateView has inflated contentView. setListeners depends
        // on initView having assigned crossButton first.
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
        vc_id = PassCodeChange.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.fragment_change_pass_code, container, false);
        return contentView;
    }

    @Override
    public void onDataSelectorSelected(KeyValuePair result, String widgetId) {
        super.onDataSelectorSelected(result, widgetId);

        // A result from the separated input widget is a complete passcode to verify. A value from
        // any other source is typed into that widget through enterInput.
        if (widgetId.equals("SeparatedInputWgt")) {

            if (result.getValue() != null) {
                // The passCodeStatus value is dereferenced directly, so this path expects the key
                // to exist. With any status other than Y, the entry is ignored and no message is
                // shown.
                if ((Methods.readSharedPreference(activity, "passCodeStatus").equals("Y"))) {
                    String password =
                            Methods.readSharedPreference(activity, MCPAppManager.getMcpManager()
                                    .getUser().getUserId());

                    if (password != null) {

                        // The stored value is in encoded form, so the entry is encoded the same
                        // way before the comparison.
                        if (password.equals(new EUtil().encode(result.getValue()))) {

                            // A correct entry restores the full allowance before moving on, so the
                            // next verification on this screen or on PassCodeDisable starts fresh.
                            CacheManager.getInstance().updateRetries("passCodeTries", Methods.readAppProperty(activity, "passCode_Retries"));
                            moduleContainerCallback.jumpTo(PassCodeChange1.class.getSimpleName());

                        } else {

                            // Example: with 3 cached tries, a wrong entry leaves 2. That count is
                            // written back and replaces $PassCodeAttempts$ in message 11503. From
                            // 1, a wrong entry leaves 0 and logs the user out.
                            passCodeTries--;
                            if (passCodeTries > 0) {

                                int count = passCodeTries;
                                CacheManager.getInstance().updateRetries("passCodeTries", String.valueOf(count));
                                String message = BaseMethods.getMessages(getActivity(), "11503");
                                message=message.replace("$PassCodeAttempts$",String.valueOf(passCodeTries));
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
        moduleContainerCallback.jumpTo(PassCodeSettings.class.getSimpleName());
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the shared counter each time the screen returns, since PassCodeDisable may have
        // changed it, then clears any leftover digits and error.
        getMaxPassCodeTries();
        if (separatorInputWidget != null) {
            separatorInputWidget.clearAllFields();
            separatorInputWidget.hideError();
        }
    }

    @Override
    public void setMenuVisibility(boolean visible) {

        super.setMenuVisibility(visible);

        // Refreshes the counter only when the fragment becomes visible, but clears the input and
        // error on every call. The null check covers calls made before initView has run.
        if (visible) {
            getMaxPassCodeTries();
        }

        if (separatorInputWidget != null) {
            separatorInputWidget.hideError();
            separatorInputWidget.clearAllFields();

        }

    }

}
