/*
 * Second step of changing the passcode: the user enters the new passcode. An entry whose encoded
 * form equals the stored passcode is rejected, and there is no limit on attempts. An accepted
 * value is stored raw in the module container's shared data under passCode. The flow then moves to
 * PassCodeChange2, which reads that value back for confirmation.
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
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.EUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.SeparatedInputWidget;

/**
 * This fragment is for user to enter his new Pass code, which must differ from the current one
 */
public class PassCodeChange1 extends MCPBaseFragment {

    private SeparatedInputWidget separatorInputWidget;
    private ButtonWidget crossButton;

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
        vc_id = PassCodeChange1.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.fragment_change_passcode1, container, false);
        return contentView;
    }

    @Override
    public void onDataSelectorSelected(KeyValuePair result, String widgetId) {
        super.onDataSelectorSelected(result, widgetId);

        if (widgetId.equals("SeparatedInputWgt")) {

            // The stored passcode is looked up under the current user's id. If nothing is stored,
            // the entry is ignored and no message is shown.
            String password =
                    Methods.readSharedPreference(activity, MCPAppManager.getMcpManager().getUser().getUserId());
            if (password != null) {
                // The comparison uses the encoded form, because that is how the passcode is saved.
                // The raw value goes into shared data because PassCodeChange2 compares raw entries
                // against it.
                if (!password.equals(new EUtil().encode(result.getValue()))) {
                    moduleContainerCallback.addWidgetSharedData("passCode", result.getValue());
                    moduleContainerCallback.jumpTo(PassCodeChange2.class.getSimpleName());

                } else {
                    // An entry equal to the current passcode shows message 11624 and clears the
                    // digits so the user can try another value.
                    separatorInputWidget.showError(BaseMethods.getMessages(getActivity(), "11624"));
                    separatorInputWidget.clearAllFields();
                }

            }

        } else {
            // A value from any other source is typed into the passcode field.
            separatorInputWidget.enterInput(result.getValue());
        }

    }

    @Override
    public void setMenuVisibility(boolean visible) {

        super.setMenuVisibility(visible);

        // Every visibility change clears the digits and error. The null check covers calls made
        // before initView has bound the widget.
        if (separatorInputWidget != null) {
            separatorInputWidget.hideError();
            separatorInputWidget.clearAllFields();

        }

    }
}
