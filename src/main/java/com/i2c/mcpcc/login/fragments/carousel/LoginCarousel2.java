/*
 * The second carousel page fragment reuses the fragment_login_carousel1 layout, tags itself with a
 * fixed vc_id string and hides the action bar once base creation has returned.
 */
package com.i2c.mcpcc.login.fragments.carousel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;

public class LoginCarousel2 extends MCPBaseFragment {
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // This is a fixed literal rather than the class-name lookup used by LoginCarousel1, so
        // renaming the class leaves this id unchanged.
        vc_id = "LoginCarousel2";
        super.onCreate(bundle);
        // This call runs only after super.onCreate has returned, and it is the step that sets this
        // page apart from LoginCarousel1.
        hideActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // It inflates the same layout as the first and third pages, so the three pages look alike.
        contentView = inflater.inflate(R.layout.fragment_login_carousel1, container, false);
        return contentView;
    }
}
