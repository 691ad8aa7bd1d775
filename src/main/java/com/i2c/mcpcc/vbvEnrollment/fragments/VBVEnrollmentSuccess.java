package com.i2c.mcpcc.vbvEnrollment.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicDialogFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.response.RefreshCardListResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

/**
 * Success screen whose one active control refreshes the card list and then goes back to
 * VBVEnrollment.
 */
public class VBVEnrollmentSuccess extends DynamicDialogFragment {

    BaseWidgetView btnEnrollAnotherCard;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setManualDataFL(R.id.llMain);
        // When no view carries this tag, no button is enabled and no click listener is set, so the
        // screen offers no way back from here.
        if (contentView.findViewWithTag("5") != null) {
            btnEnrollAnotherCard = contentView.findViewWithTag("5");
            ((ButtonWidget) btnEnrollAnotherCard.getWidgetView()).setEnable(true);
            btnEnrollAnotherCard.getWidgetView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshCardList();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = VBVEnrollmentSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_vbv_enrollment_success, container, false);
        return contentView;
    }

    @Override
    protected void onRefreshSuccess(ServerResponse<RefreshCardListResponse> response) {
        super.onRefreshSuccess(response);
        // The jump happens only after the base class's refresh handling has run. VBVEnrollment
        // reads the card list again when it becomes visible.
        moduleContainerCallback.jumpTo(VBVEnrollment.class.getSimpleName());
    }

    @Override
    protected void onRefereshFailure() {
        // A failed refresh gets only the base handling, and the user stays on this screen.
        super.onRefereshFailure();
    }
}
