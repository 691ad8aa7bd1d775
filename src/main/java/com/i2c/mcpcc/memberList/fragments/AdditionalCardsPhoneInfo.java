/*
 * A step in a multi-screen additional-card enrollment flow that collects phone numbers for the
 * card being added. It draws its input fields from the second entry of the shared
 * "SUPPLEMENTARY_CARDS_RESP" object. Continue writes the home, mobile and work phone values into
 * the first element of the shared "AdditionalCards" list and advances. Cancel empties that list
 * and jumps to ManageAdditionalCards. All state passes through moduleContainerCallback, and the
 * lifecycle sets it up in order: onCreate sets vc_id, onCreateView inflates contentView,
 * onActivityCreated wires the buttons, and setMenuVisibility redraws the fields whenever the page
 * becomes visible.
 */
package com.i2c.mcpcc.memberList.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.memberList.responses.AdditionalCards;
import com.i2c.mcpcc.memberList.responses.SuppCardInfoField;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.List;
import java.util.Map;

public class AdditionalCardsPhoneInfo extends DynamicVerificationFragment implements DialogCallback {

    /**
     * Looks up views in contentView, so it can only run after onCreateView has inflated the
     * layout; onActivityCreated calls it.
     */
    private void initUI() {
        BaseWidgetView btnContinue = contentView.findViewById(R.id.btnContinue);
        BaseWidgetView btnCancel = contentView.findViewById(com.i2c.mobile.R.id.btnCancel);
        ButtonWidget widgetButtonContinue = (ButtonWidget) btnContinue.getWidgetView();
        ButtonWidget widgetButtonCancel = (ButtonWidget) btnCancel.getWidgetView();
        widgetButtonContinue.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                // A null or empty parameter map saves nothing and does not advance, so Continue
                // does nothing until the drawn fields yield values.
                Map<String, String> mParamMap = getParametersValues();
                if (mParamMap != null && mParamMap.size() > 0) {
                    savePhoneInfo(mParamMap);
                }
            }
        });
        widgetButtonCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the shared list in place, so any other screen holding the same
                // list object also sees it empty. It resets "Button" only when there was something
                // to clear, but it always jumps back to ManageAdditionalCards.
                List<AdditionalCards> mlist = null;
                if (moduleContainerCallback.getSharedObjData("AdditionalCards") != null) {
                    mlist = (List<AdditionalCards>) moduleContainerCallback.getSharedObjData("AdditionalCards");
                }
                if (mlist != null && mlist.size() > 0) {
                    mlist.clear();
                    moduleContainerCallback.addSharedDataObj("AdditionalCards", mlist);
                    moduleContainerCallback.addData("Button", "");
                }
                moduleContainerCallback.jumpTo(ManageAdditionalCards.class.getSimpleName());
            }
        });
    }


    /**
     * Only the first element of the shared list receives the phone values. A key missing from the
     * map stores null for that phone. The list is stored back and the flow advances even when it
     * was null or empty.
     */
    private void savePhoneInfo(Map<String, String> mParamMap) {
        List<AdditionalCards> mList = (List<AdditionalCards>) moduleContainerCallback.getSharedObjData("AdditionalCards");
        if (mList != null && !mList.isEmpty() && mList.get(0) != null) {
            mList.get(0).setHomePhone(mParamMap.get("mblHomePhone"));
            mList.get(0).setCellPhone(mParamMap.get("mblMobilePhone"));
            mList.get(0).setWorkPhone(mParamMap.get("mblWorkPhone"));
        }
        moduleContainerCallback.addSharedDataObj("AdditionalCards", mList);
        moduleContainerCallback.goNext();
    }

    private void setUI() {
        // The phone fields come from index 1 of the response's field groups, so at least two
        // groups are required. For example, a response with a single group draws no fields.
        SuppCardInfoField suppCardInfoField = (SuppCardInfoField) moduleContainerCallback.getSharedObjData("SUPPLEMENTARY_CARDS_RESP");
        if (suppCardInfoField.getSuppCardInfoFields() != null && suppCardInfoField.getSuppCardInfoFields().size() > 1 && suppCardInfoField.getSuppCardInfoFields().get(1) != null) {
            List<ProcOptFieldList> mVerificationFields = suppCardInfoField.getSuppCardInfoFields().get(1).getProcOptFieldList();
            if (mVerificationFields != null)
                drawVerificationFields(mVerificationFields);
        }
    }

    @Override
    protected int getViewResId() {
        return R.id.llMainEditInfo;
    }

    @Override
    protected String getVCID() {
        return AdditionalCardsPhoneInfo.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate so the base class already sees this screen's id.
        vc_id = AdditionalCardsPhoneInfo.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_additional_card_phoneinfo, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Records this screen as "prevVc" before going back, so the previous screen can tell where
        // navigation came from.
        moduleContainerCallback.addData("prevVc", AdditionalCardsPhoneInfo.class.getSimpleName());
        moduleContainerCallback.goPrev();
        return true;
    }

    @Override
    public void onTextChange(String s) {

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // On becoming visible, the form is cleared only when the first card has no home phone yet.
        // A new card therefore starts blank, while a card already holding a phone keeps its
        // entered values. setUI then redraws the fields.
        if (menuVisible) {
            moduleContainerCallback.updateNavigation(activity, vc_id);
            List<AdditionalCards> mlist = (List<AdditionalCards>) moduleContainerCallback.getSharedObjData("AdditionalCards");
            if (mlist != null && !mlist.isEmpty() && mlist.get(0) != null && BaseMethods.isNullOrEmptyString(mlist.get(0).getHomePhone())) {
                clearParametersValues(dynamicFormLayout);
            }
            setUI();
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    @Override
    public void onButtonClick(String btnID, String action) {
        // Only the dialog button with id "4" acts, by cancelling the enrollment; other ids are
        // ignored.
        if ("4".equals(btnID)) {
            cancelCardEnrollment();
        }
    }
}
