/*
 * A variant of the card-type carousel page with a custom layout: a card image, an enrollment
 * button and an optional web widget showing a configured message. Its vc_id is the class name plus
 * the card type. Unlike EnrCarousel, the constructor loads no widget properties, and the page
 * starts dimmed. Tapping the button passes the card type to the owning fragment when it is a
 * CardEnrType. Opacity follows setMenuVisibility.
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
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.WebKitWidget;

public class EnrCarouselCustom extends MCPBaseFragment {
    private final String cardType;
    private final MCPBaseFragment frgmnt;
    private BaseWidgetView ivCard, btnEnrollment;

    public EnrCarouselCustom(String cardType, MCPBaseFragment frgmnt) {
        this.cardType = cardType;
        // Suffixing the card type gives each carousel page its own identifier.
        vc_id = EnrCarouselCustom.class.getSimpleName() + cardType;

        this.frgmnt = frgmnt;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_pkg_type_carousel_custom_view, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
        // Starts at half opacity until setMenuVisibility(true) marks this page selected.
        setSelected(false);

    }

    private void initUI() {
        ivCard = (BaseWidgetView) contentView.findViewById(R.id.ivCard);
        btnEnrollment = (BaseWidgetView) contentView.findViewById(R.id.btnEnrollment);
        BaseWidgetView webKitWgt = (BaseWidgetView) contentView.findViewById(R.id.webKitWgt);

        ButtonWidget btn = (ButtonWidget) btnEnrollment.getWidgetView();
        btn.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                if (frgmnt instanceof CardEnrType)
                    ((CardEnrType) frgmnt).fetchPackageInfo(cardType);
            }
        });


        // The web widget is optional. When present, it receives the text that
        // BaseMethods.getMessages returns for "13074", and setView then renders it.
        if(webKitWgt != null && webKitWgt.getWidgetView() != null) {
            ((WebKitWidget) webKitWgt.getWidgetView()).setPlainString(BaseMethods.getMessages(activity, "13074"));
            ((WebKitWidget) webKitWgt.getWidgetView()).setView();
        }
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        setSelected(menuVisible);
    }

    public void setSelected(boolean selected) {
        // Selected goes from 0.5 to 1 alpha and unselected from 1 to 0.5. Because of setFillAfter,
        // the final alpha stays after the animation.
        AlphaAnimation alphaAnimation = new AlphaAnimation((!selected) ? 1f : 0.5f, (selected) ? 1f : 0.5f);
        alphaAnimation.setFillAfter(true);
        // ivCard and btnEnrollment are both assigned in initUI, so checking ivCard alone skips
        // calls made before the views exist.
        if (ivCard != null) {
            ivCard.startAnimation(alphaAnimation);
            btnEnrollment.startAnimation(alphaAnimation);
        }
    }
}
