/*
 * Shows the success dialog once an access code change or update has gone through. When the main
 * layout is first laid out, a one-shot listener passes the container widget to
 * updateBackArcHeight, and the left button clears the back stack through clearBackStackInclusive.
 */
package com.i2c.mcpcc.manageaccesscode.fragments.changeaccesscode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicDialogFragment;
import com.i2c.mcpcc.lascoV32.R;

public class AccessCodeSuccess extends DynamicDialogFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        contentView.findViewById(R.id.llMain).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removing this listener here makes the callback run only once.
                v.removeOnLayoutChangeListener(this);
                // No update is made if no module callback is attached when the first layout
                // happens.
                if (moduleContainerCallback != null) {
                    moduleContainerCallback.updateBackArcHeight(contentView.findViewById(R.id.AccessCodeSuccessContainerWidget), 10);
                }
            }
        });
        // setManualDataFL runs at once with the main layout id, while the arc update waits for the
        // first layout pass.
        setManualDataFL(R.id.llMain);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The id is set before super.onCreate, so the base class sees it.
        vc_id = AccessCodeSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_access_code_success, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Back from this screen clears the back stack instead of jumping back to AccessCodeNew.
        clearBackStackInclusive(null);
        return true;
    }


}
