/*
 * A carousel page fragment that inflates the fragment_login_carousel1 layout as its content view
 * and takes its own simple class name as vc_id.
 */
package com.i2c.mcpcc.login.fragments.carousel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;

public class LoginCarousel1 extends MCPBaseFragment {
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The simple class name is assigned before super.onCreate, so vc_id already holds it when
        // the base onCreate runs.
        vc_id = LoginCarousel1.class.getSimpleName();
        super.onCreate(bundle);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // attachToRoot is false because the container only supplies layout params here, and the
        // fragment framework adds the returned view itself.
        contentView = inflater.inflate(R.layout.fragment_login_carousel1, container, false);
        return contentView;
    }
}
