package com.i2c.mcpcc.bulkorder.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.bulkorder.util.AdapterClickListener;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

/**
 * One carousel page holding an enroll button that forwards its click to the hosting screen.
 */
public class GiftCardEnrollmentCarousel extends MCPBaseFragment {

    private final AdapterClickListener pagerInterface;

    private static final String KEY_VC_ID = "gift_card_enrollment_vc_id";

    /**
     * Used by the system when it recreates this page; vc_id is restored from the saved state.
     */
    public GiftCardEnrollmentCarousel() {
        this.pagerInterface = null;
    }

    /**
     * vc_id comes from the caller and identifies this page's layout data. The listener is kept in
     * a final field, so a page recreated by the system through the no-argument constructor does not
     * have it and uses the hosting fragment or activity when that implements the listener.
     */
    public GiftCardEnrollmentCarousel(String id, AdapterClickListener pagerInterface) {
        this.vc_id = id;
        this.pagerInterface = pagerInterface;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the base setup so contentView is already inflated when the button is looked
        // up.
        initUI();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_VC_ID)) {
            this.vc_id = savedInstanceState.getString(KEY_VC_ID);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_VC_ID, vc_id);
    }

    private AdapterClickListener resolveListener() {
        if (pagerInterface != null) {
            return pagerInterface;
        }
        if (getParentFragment() instanceof AdapterClickListener) {
            return (AdapterClickListener) getParentFragment();
        }
        if (getActivity() instanceof AdapterClickListener) {
            return (AdapterClickListener) getActivity();
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_gift_card_enrollment_carousel, container, false);
        return contentView;
    }

    private void initUI() {
        ButtonWidget btnEnrollment = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnEnrollment)).getWidgetView();
        btnEnrollment.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                AdapterClickListener listener = resolveListener();
                if (listener != null) {
                    listener.onAdapterClick();
                }
            }
        });
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }
}
