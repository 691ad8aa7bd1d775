/*
 * Screen shown after an Interac load succeeds. It inflates a fixed layout with no logic of its
 * own. Each time it becomes visible it reports its id to the module container, which updates the
 * parent navigation.
 */
package com.i2c.mcpcc.loadfundsmulticurrency.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;

public class MultiLoadFndsInteracSuccess extends MCPBaseFragment {
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This is assigned before super.onCreate, so the id is already set when the base class's
        // onCreate runs.
        vc_id = MultiLoadFndsInteracSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.load_funds_multi_currency_interac_success, container, false);
        return contentView;
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        if (isVisibleToUser) {
            // vc_id was set in onCreate, so the container gets this class's simple name as the
            // screen id.
            moduleContainerCallback.updateParentNavigation(getContext(), vc_id);
        }
    }

}
