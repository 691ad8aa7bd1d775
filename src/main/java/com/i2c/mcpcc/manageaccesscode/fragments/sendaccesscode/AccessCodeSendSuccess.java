/*
 * Shows a success dialog from the fragment_access_code_send_success layout. After llMain's first
 * layout pass it asks the module container to fit its back arc to the success container, and it
 * passes llMain to setManualDataFL.
 */
package com.i2c.mcpcc.manageaccesscode.fragments.sendaccesscode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicDialogFragment;
import com.i2c.mcpcc.lascoV32.R;

public class AccessCodeSendSuccess extends DynamicDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, in the same order as the send screen.
        vc_id = AccessCodeSendSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_access_code_send_success, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        contentView.findViewById(R.id.llMain).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                // The listener removes itself on its first call, so the arc update runs once and
                // not on every later relayout.
                view.removeOnLayoutChangeListener(this);
                if (moduleContainerCallback != null) {
                    // Skipped when no container callback is attached; the 10 is passed through
                    // unchanged.
                    moduleContainerCallback.updateBackArcHeight(contentView.findViewById(R.id.SuccessContainerWidget), 10);
                }
            }
        });
        setManualDataFL((ViewGroup) contentView.findViewById(R.id.llMain));
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Returns true and does nothing else.
        return true;
    }

}
