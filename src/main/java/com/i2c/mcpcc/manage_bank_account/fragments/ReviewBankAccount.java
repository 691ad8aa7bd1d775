/*
 * Shows a review page for the bank account the user has just entered. When the page becomes
 * visible, it copies the entered account fields from module data into widget shared data, sets the
 * fee text and builds the dynamic widgets from stored view-controller properties. Views are looked
 * up once in initView, which runs from onActivityCreated, and setMenuVisibility reuses them, so
 * those lookups must finish before the page is first shown. Save advances the module with goNext,
 * while the Back button and the left navigation button both return to AddBankAccount.
 */
package com.i2c.mcpcc.manage_bank_account.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.Map;

public class ReviewBankAccount extends MCPBaseFragment {

    /**
     * Key for the stored properties that describe this page's dynamic widgets; it differs from
     * vc_id, which is the class name.
     */
    private static final String REVIEW_BANK_ACCOUNT_DYNAMIC_VC = "ReviewBankAccountDynamic";
    private ScrollView reviewScroll;
    private LinearLayout reviewBankAccountDynamic;
    private LabelWidget reviewBankFeeLbl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the id is already set when the base class's onCreate
        // runs.
        vc_id = ReviewBankAccount.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_review_bank_account, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Returns true after jumping back to AddBankAccount; the Back button calls this method
        // too, so both routes behave the same.
        moduleContainerCallback.jumpTo(AddBankAccount.class.getSimpleName());
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Only the visible case rebuilds the page, so each visit shows the data as it is now; the
        // scroll reset starts the user at the top every time.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), ReviewBankAccount.class.getSimpleName());
            reviewScroll.fullScroll(View.FOCUS_UP);
            setDynamicView();
        }
    }

    private void initView() {
        reviewScroll = contentView.findViewById(R.id.reviewScroll);
        reviewBankAccountDynamic = contentView.findViewById(R.id.reviewBankAccountDynamic);

        // The layout holds wrapper views, and getWidgetView returns the inner label or button
        // widget that these casts expect.
        reviewBankFeeLbl = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.reviewBankFeeLbl)).getWidgetView();
        ButtonWidget saveBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.reviewBankSaveBtn)).getWidgetView();
        ButtonWidget backBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.reviewBankBackBtn)).getWidgetView();

        saveBtn.setTouchListener(saveBtnListener);
        backBtn.setTouchListener(backBtnListener);

    }


    private void setDynamicView() {
        reviewBankFeeLbl.setText(moduleContainerCallback.getData("addBankFeeDesc"));

        // Each entered value is read from module data under its achAccount key and stored under
        // the matching WidgetSource key; this happens before populateDynamicWidgets runs below.
        baseModuleCallBack.addWidgetSharedData(WidgetSource.ACH_REVIEW_ACCOUNT_TYPE.getValue(), moduleContainerCallback.getData("achAccount.accountType.value"));
        baseModuleCallBack.addWidgetSharedData(WidgetSource.ACH_REVIEW_ACCOUNT_NICK_NAME.getValue(), moduleContainerCallback.getData("achAccount.accountNickName"));
        baseModuleCallBack.addWidgetSharedData(WidgetSource.ACH_REVIEW_ACCOUNT_LEGAL_NAME.getValue(), moduleContainerCallback.getData("achAccount.accountTitle"));
        baseModuleCallBack.addWidgetSharedData(WidgetSource.ACH_REVIEW_ACCOUNT_BANK_NAME.getValue(), moduleContainerCallback.getData("achAccount.bankName"));
        baseModuleCallBack.addWidgetSharedData(WidgetSource.ACH_REVIEW_ACCOUNT_NUM.getValue(), moduleContainerCallback.getData("achAccount.accountNo"));
        baseModuleCallBack.addWidgetSharedData(WidgetSource.ACH_REVIEW_ACCOUNT_ROUTING_NUM.getValue(), moduleContainerCallback.getData("achAccount.routingNo"));
        baseModuleCallBack.addWidgetSharedData(WidgetSource.ACH_REVIEW_ACCOUNT_COMMENTS.getValue(), moduleContainerCallback.getData("achAccount.comments"));

        Map<String, Map<String, String>> vcMap = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(REVIEW_BANK_ACCOUNT_DYNAMIC_VC);
        // The properties are sorted first, and the widgets are then built from the sorted map.
        vcMap = Methods.getSortedDynamicData(vcMap);
        Methods.populateDynamicWidgets(this, reviewBankAccountDynamic, vcMap, baseModuleCallBack, false, 1);

    }

    private final IWidgetTouchListener saveBtnListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            moduleContainerCallback.goNext();
        }
    };

    private final IWidgetTouchListener backBtnListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            onLeftButtonClicked();
        }
    };
}
