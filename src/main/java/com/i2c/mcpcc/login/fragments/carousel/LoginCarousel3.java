/*
 * The third carousel page fragment does the same as LoginCarousel2, with a fixed vc_id, a hidden
 * action bar and the shared fragment_login_carousel1 layout.
 */
package com.i2c.mcpcc.login.fragments.carousel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;

public class LoginCarousel3 extends MCPBaseFragment {
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // This is a fixed literal that matches the class name as written, and it is set before
        // super.onCreate so the base creation sees it.
        vc_id = "LoginCarousel3";
        super.onCreate(bundle);
        // The action bar is hidden only after base creation has finished.
        hideActionBar();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // This reuses the first page's layout rather than a layout of its own.
        contentView = inflater.inflate(R.layout.fragment_login_carousel1, container, false);
        return contentView;
    }
}
