/*
 * Lets the user fill in the extra card details for the current step of the supplementary card
 * order flow. It shows the selected card read-only and draws server-configured input fields. Each
 * time the page becomes visible, setMenuVisibility reads the card and the screen response from the
 * module's shared data. It then redraws the card, clears the old fields and calls setUI to draw
 * the fields listed for this screen's vc_id. Continue passes the entered values to
 * saveAdditionalInfo, which shares them and jumps onward. Cancel always returns to the link type
 * screen.
 */
package com.i2c.mcpcc.orderSupplementry.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.orderSupplementry.model.CardProgram;
import com.i2c.mcpcc.orderSupplementry.model.OrderSuppScreenResponse;
import com.i2c.mcpcc.orderSupplementry.model.OrderSupplementaryUtils;
import com.i2c.mcpcc.orderSupplementry.model.ScreenInfoBeanList;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderSuppCardAddInfo extends DynamicVerificationFragment {
    private LinearLayout cardBg;
    private CardDao card;
    private List<ScreenInfoBeanList> screenInfoBean;
    private OrderSuppScreenResponse screenResponse;
    private LinearLayout llMainEditInfo;

    /**
     * Called from onActivityCreated, after onCreateView has set contentView, so these lookups find
     * the inflated views. Each button sits inside a BaseWidgetView, and the clickable ButtonWidget
     * is taken from getWidgetView.
     */
    private void initUI() {
        cardBg = contentView.findViewById(R.id.card_view);
        llMainEditInfo = contentView.findViewById(R.id.llMainEditInfo);
        BaseWidgetView baseAppWidgetView = contentView.findViewById(R.id.btnContinue);
        final ButtonWidget btnContinue = (ButtonWidget) baseAppWidgetView.getWidgetView();
        // The cancel button id comes from the base library's R class, not the app's R.
        baseAppWidgetView = contentView.findViewById(com.i2c.mobile.R.id.btnCancel);
        final ButtonWidget btnCancel = (ButtonWidget) baseAppWidgetView.getWidgetView();
        btnContinue.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> widgetsValues = getParametersValues();
                // When getParametersValues yields null or an empty map, nothing is stored and no
                // navigation happens, so Continue does nothing.
                if (widgetsValues != null && widgetsValues.size() > 0) {
                    saveAdditionalInfo(widgetsValues);
                }
            }
        });
        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonClicked();
            }
        });
    }

    /**
     * Stores the whole CardProgram object whose id matches the chosen program value, compared
     * case-insensitively, so "ab" matches an id "AB". OrderSuppCardDesignInfo reads it back under
     * the same key. Only the first match is stored.
     */
    private void saveAdditionalInfo(Map<String, String> widgetValues) {
        List<CardProgram> cardProgramList;
        cardProgramList = screenResponse.getCardPrograms();
        for (CardProgram cardProgram : cardProgramList) {
            // With no program value entered, the loop stores nothing and any program object shared
            // earlier stays in place.
            if (!BaseMethods.isNullOrEmptyString(widgetValues.get("orderSuppCardInfo.mblCardProgram"))) {
                if (cardProgram.getCardProgId().equalsIgnoreCase(widgetValues.get("orderSuppCardInfo.mblCardProgram"))) {
                    moduleContainerCallback.addSharedDataObj("orderSuppCardInfo.mblCardProgram", cardProgram);
                    break;
                }
            }
        }
        // Values are shared before the jump so the next screen can read them.
        OrderSupplementaryUtils.addSharedWidgetData(widgetValues, baseModuleCallBack);
        OrderSupplementaryUtils.jumpToScreen(vc_id, screenInfoBean, moduleContainerCallback);
    }

    /**
     * Picks the first screen entry whose VC name equals vc_id, ignoring case. If none matches, the
     * list stays empty and no fields are drawn.
     */
    private void setUI() {
        screenResponse = (OrderSuppScreenResponse) moduleContainerCallback.getSharedObjData("screenInfoBeanList");
        List<ProcOptFieldList> procOptFieldList = new ArrayList<>();
        if (screenResponse != null) {
            screenInfoBean = screenResponse.getScreenInfoBeanList();
            for (ScreenInfoBeanList screenInfoBeanObj : screenResponse.getScreenInfoBeanList()) {
                if (screenInfoBeanObj.getVCName().equalsIgnoreCase(vc_id)) {
                    procOptFieldList = screenInfoBeanObj.getProcOptFieldList();
                    break;
                }
            }
            // getProcOptFieldList can return null here, hence the null check as well as the empty
            // check.
            if (procOptFieldList != null && !procOptFieldList.isEmpty()) {
                drawVerificationFields(procOptFieldList);
            }
        }
    }

    @Override
    protected int getViewResId() {
        // Same LinearLayout that setMenuVisibility empties before the fields are redrawn.
        return R.id.llMainEditInfo;
    }

    @Override
    protected String getVCID() {
        return OrderSuppCardAddInfo.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    @Override
    public void onCardLoad(CardDao card) {
        super.onCardLoad(card);
        this.card = card;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The simple class name set here is the key that setUI matches against screen VC names and
        // that jumpToScreen receives. It is set before super.onCreate runs.
        vc_id = OrderSuppCardAddInfo.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_supp_card_add_info, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Returns true to mark the back action as handled.
        moduleContainerCallback.jumpTo(OrderSuppCardLinkType.class.getSimpleName());
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // The page reloads on every show, so values changed on earlier screens appear here.
        if (menuVisible) {
            card = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
            if (card != null) {
                CardVCUtil.renderCardWithData(cardBg, R.layout.vc_widget_card_picker, Methods.getCardDetailsMap(card), this,
                        "CardPickerReadOnlyView");
            }
            // Removing the previously drawn fields keeps setUI from adding a second copy when the
            // page is shown again.
            if (contentView != null && llMainEditInfo.getChildCount() > 0) {
                llMainEditInfo.removeAllViews();
            }
            setUI();
        }
    }
}
