/*
 * Hosts the login carousel as a DynamicFormFragment that reads its vc_id from the fragment
 * arguments, inflates fragment_login_carousel, and then points the base form's manual data at the
 * carouselContainer view. The vc_id comes from the arguments only inside onCreateView, so before
 * the view is first created getVCID returns whatever vc_id was inherited.
 */
package com.i2c.mcpcc.login.fragments.carousel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.databases.PropertyId;

public class SliderController extends DynamicFormFragment {

    /**
     * This overwrites vc_id only when arguments exist and contain the VC_ID key, otherwise the
     * inherited value stays. A key that is present but mapped to null still replaces vc_id with
     * null.
     */
    private void getBundle() {
        Bundle bundle = getArguments();

        if (bundle != null && bundle.containsKey(PropertyId.VC_ID.getPropertyId())) {
            vc_id = bundle.getString(PropertyId.VC_ID.getPropertyId());
        }

    }
    @Override
    protected String getVCID() {
        return vc_id;
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_login_carousel;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after super.onActivityCreated, by which point onCreateView has already
        // inflated the contentView that holds carouselContainer.
        setManualDataFL(R.id.carouselContainer);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The arguments are read before inflation, so vc_id is settled by the time the view
        // exists.
        getBundle();
        contentView = inflater.inflate(R.layout.fragment_login_carousel, container, false);
        return contentView;
    }


    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
    }

}
