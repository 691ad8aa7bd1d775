/*
 * Asks for the saved passcode and checks it within a limited number of attempts. Each time the
 * fragment becomes visible, the remaining-attempts count is loaded from CacheManager under
 * "passCodeTries". A submitted entry is encrypted with EUtil and compared with the encrypted
 * passcode stored under the user's id. A match resets the cached count from the "passCode_Retries"
 * app property, sets the activity result to RESULT_CODE and finishes the activity. A mismatch uses
 * up an attempt and logs the user out once none are left.
 */
package com.i2c.mcpcc.passcode.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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
import com.i2c.mobile.base.widget.KeyboardWidget;
import com.i2c.mobile.base.widget.SeparatedInputWidget;

import java.util.Objects;

public class PassCodeValidate extends MCPBaseFragment {

    /**
     * Result code passed to setResult after a correct passcode.
     */
    private static final int RESULT_CODE = 1000;
    private SeparatedInputWidget separatorInputWidget;
    /**
     * Remaining attempts; it stays 0 until setMenuVisibility loads it, so a wrong entry before
     * then drops it to -1 and logs out.
     */
    private int passCodeTries = 0;

    /**
     * Leaves passCodeTries unchanged when the cache has no "passCodeTries" entry.
     */
    private void getMaxPassCodeTries() {
        if (CacheManager.getInstance().getRetries("passCodeTries") != null)
            passCodeTries=Integer.parseInt(CacheManager.getInstance().getRetries("passCodeTries"));
    }

    /**
     * Init Views
     */
    private void initView(@NonNull View view) {
        separatorInputWidget = (SeparatedInputWidget) ((BaseWidgetView) view.findViewById(R.id.separatorInputWidget)).getWidgetView();

        KeyboardWidget keyboardWidget = (KeyboardWidget) ((BaseWidgetView) view.findViewById(R.id.keyboardWidget)).getWidgetView();
        // The keyboard gets the same heightAdjustment("30") padding at its top and bottom.
        keyboardWidget.setPadding(keyboardWidget.getPaddingLeft(), keyboardWidget.heightAdjustment("30"), keyboardWidget.getPaddingRight(), keyboardWidget.heightAdjustment("30"));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_verify_pass_code_background, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(contentView);
    }

    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // The attempt count is reloaded each time the screen is shown, so it reflects what an
        // earlier visit stored in the cache.
        if (menuVisible) {
            getMaxPassCodeTries();
            moduleContainerCallback.updateParentNavigation(getContext(), PassCodeValidate.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = PassCodeValidate.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDataSelectorSelected(KeyValuePair item, String groupId) {
        super.onDataSelectorSelected(item, groupId);
        if (groupId.equals("SeparatedInputWgt")) {
            // The entry is checked only while the "passCodeStatus" preference is "Y"; otherwise,
            // or with a null value, it is ignored.
            if (item.getValue() != null && Methods.readSharedPreference(activity, "passCodeStatus").equals("Y")) {
                String ePasscode = Methods.readSharedPreference(activity, MCPAppManager.getMcpManager().getUser().getUserId());
                // With no stored passcode for this user, nothing happens and the entered digits
                // stay in the widget.
                if (ePasscode != null) {
                    EUtil eUtil = new EUtil();
                    String userPin = eUtil.encrypt(item.getValue());
                    // This matches only when encrypting the entry gives exactly the string
                    // PassCodeReEnter saved.
                    if (ePasscode.equals(userPin)) {
                        // A correct entry restores the full retry count from the app property, so
                        // failures from an earlier session do not carry over.
                        CacheManager.getInstance().updateRetries("passCodeTries",Methods.readAppProperty(activity,"passCode_Retries"));
                        activity.setResult(RESULT_CODE);
                        activity.finish();
                    } else {
                        // For example, with 3 attempts cached, a wrong entry leaves 2: "2" is
                        // cached and replaces "$PassCodeAttempts$" in message "11506". The next
                        // wrong entry leaves 1, and the one after reaches 0, which logs the user
                        // out.
                        passCodeTries--;
                        if (passCodeTries > 0) {
                            CacheManager.getInstance().updateRetries("passCodeTries", String.valueOf(passCodeTries));
                            String error = BaseMethods.getMessages(getActivity(), "11506")
                                    .replace("$PassCodeAttempts$", String.valueOf(passCodeTries));
                            separatorInputWidget.clearAllFields();
                            separatorInputWidget.showError(error);
                        } else {
                            Methods.logout(activity);
                        }
                    }
                }
            }
        } else {
            // Values from any group other than "SeparatedInputWgt" are passed to the input
            // widget's enterInput.
            separatorInputWidget.enterInput(item.getValue());
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Pressing the left button shows a logout prompt instead of leaving the screen;
        // requireNonNull throws if the fragment is not attached to an activity.
        Methods.showLogoutPrompt(Objects.requireNonNull(getActivity()));
        return true;
    }
}
