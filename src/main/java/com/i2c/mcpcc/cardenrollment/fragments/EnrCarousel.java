/*
 * Shows one card type as a carousel page, with a title, image, description and enrollment button.
 * The page dims to half opacity when it is not the selected page. Each instance's vc_id is the
 * class name plus the card type, so every type loads its own widget properties from the local
 * database. Tapping the button passes the card type to the owning fragment, which fetches package
 * info only when it is a CardEnrType. Selection follows setMenuVisibility.
 */
package com.i2c.mcpcc.cardenrollment.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.concurrent.Executors;

public class EnrCarousel extends MCPBaseFragment {
    private final String cardType;
    private final MCPBaseFragment frgmnt;
    private BaseWidgetView tvEnrTitle, statusLbl, ivCard, tvEnrDesc, btnEnrollment;

    public EnrCarousel(String cardType, MCPBaseFragment frgmnt) {
        this.cardType = cardType;
        vc_id = EnrCarousel.class.getSimpleName() + cardType;

        // Properties load on a new background thread started by the constructor, so
        // appWidgetsProperties is filled asynchronously and may not be ready when the views first
        // draw.
        Executors.newSingleThreadExecutor().execute(() -> {
            // load the widget properties of this screen from the local database
            appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMap(this.vc_id);

        });
        this.frgmnt = frgmnt;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_pkg_type_carousel_view, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
        // A new page starts fully opaque; later changes come through setMenuVisibility.
        setSelected(true);

    }

    private void initUI() {
        statusLbl = (BaseWidgetView) contentView.findViewById(R.id.btnEnrollment);
        ivCard = (BaseWidgetView) contentView.findViewById(R.id.ivCard);
        tvEnrTitle = (BaseWidgetView) contentView.findViewById(R.id.tvEnrTitle);
        tvEnrDesc = (BaseWidgetView) contentView.findViewById(R.id.tvEnrDesc);

        btnEnrollment = (BaseWidgetView) contentView.findViewById(R.id.btnEnrollment);
        ButtonWidget btn = (ButtonWidget) btnEnrollment.getWidgetView();
        btn.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when the owner is not a CardEnrType.
                if (frgmnt instanceof CardEnrType)
                    ((CardEnrType) frgmnt).fetchPackageInfo(cardType);
            }
        });
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        setSelected(menuVisible);
    }

    public void setSelected(boolean selected) {
        // Selected animates alpha from 0.5 to 1 and unselected from 1 to 0.5. Because of
        // setFillAfter, the view keeps the final alpha after the animation ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation((!selected) ? 1f : 0.5f, (selected) ? 1f : 0.5f);
        alphaAnimation.setFillAfter(true);
        // The views are null until initUI runs, so a setMenuVisibility call that comes before the
        // views exist is skipped.
        if (statusLbl != null) {
            statusLbl.startAnimation(alphaAnimation);
            ivCard.startAnimation(alphaAnimation);
            tvEnrTitle.startAnimation(alphaAnimation);
            tvEnrDesc.startAnimation(alphaAnimation);
            btnEnrollment.startAnimation(alphaAnimation);
        }
    }
}
