/*
 * Confirmation screen shown after a card-to-bank transfer goes through. Each time it becomes
 * visible, setMenuVisibility updates navigation and background, fills the transfer ID and
 * description labels from values the review screen stored, and replays the scroll view's layout
 * animation. One button clears the stored transfer data and opens m_WithdrawFunds. The other opens
 * m_SchTransferHistory with the back stack cleared, and the left button clears the data and leaves
 * the module.
 */
package com.i2c.mcpcc.cardtobankfacelift.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

public class CardToBankTransferSuccess extends MCPBaseFragment {
    private LabelWidget transferIdLblWdgt;
    private LabelWidget transferIdInfoLblWdgt;

    private final IWidgetTouchListener btnMakeAnotherTransListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            clearData();
            goToFragment("m_WithdrawFunds",null);
        }
    };

    private final IWidgetTouchListener btnTransHistryListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            addFragmentOnTopWithClearBackStack(null,"m_SchTransferHistory");
        }
    };

    public CardToBankTransferSuccess() {

    }

    /**
     * Needs contentView from onCreateView; each cast assumes the layout holds a BaseWidgetView
     * that wraps the named widget type.
     */
    private void initUI() {

        ButtonWidget makeAnotherTransWdgt = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.makeAnotherTransBtn)).getWidgetView();
        ButtonWidget transHistoryWdgt = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.transHistryBtn)).getWidgetView();
        transferIdLblWdgt = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.transferIDWdgt)).getWidgetView();
        transferIdInfoLblWdgt = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.titleLblDescWdgt)).getWidgetView();

        makeAnotherTransWdgt.setTouchListener(btnMakeAnotherTransListener);
        transHistoryWdgt.setTouchListener(btnTransHistryListener);

    }

    private void setUI(){
        // Message 10768 is a template, and its $ProcessingDays$ token is replaced by the stored
        // processing-day count. For example, a stored "3" puts 3 in place of the token, while a
        // missing value or a count of 0 or less yields an empty string.
        String processingDaysStr = BaseMethods.getMessages(activity, "10768");
        String processingDays = baseModuleCallBack.getWidgetSharedData(Methods.getEncryptedPrefKey(false));
        // A non-numeric stored value makes Integer.parseInt throw a NumberFormatException.
        if (!BaseMethods.isNullOrEmptyString(processingDays) && Integer.parseInt(baseModuleCallBack.getWidgetSharedData(Methods.getEncryptedPrefKey(false)))>0)
            processingDaysStr = processingDaysStr.replace("$ProcessingDays$", baseModuleCallBack.getWidgetSharedData(Methods.getEncryptedPrefKey(false)));
        else
            processingDaysStr = "";

        // Stored ahead of applyProperties on the description label, and an empty string is stored
        // when no processing days apply.
        baseModuleCallBack.addWidgetSharedData("$ProcessingDaysInfo$",processingDaysStr);

        transferIdInfoLblWdgt.applyProperties();
        // The review screen sets this value to message 12645 when approval is pending, or else to
        // an empty string, and then the label keeps the text applyProperties gave it.
        if(!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData("SuccessC2B_transferDesc"))){
            transferIdInfoLblWdgt.setText(baseModuleCallBack.getWidgetSharedData("SuccessC2B_transferDesc"));
        }

        // The review screen writes transferId after its server call, and an empty value leaves the
        // label untouched.
        if(!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("transferId"))) {
            transferIdLblWdgt.setText(moduleContainerCallback.getData("transferId"));
        }
    }

    private void startAnimation(){
        if(contentView!=null) {
            ScrollView scrollView = (ScrollView) contentView.findViewById(R.id.svView);
            if (scrollView != null) {
                scrollView.scheduleLayoutAnimation();
            }
        }
    }
    /**
     * Stores null under bankTransferDao in the widget shared data and blanks transferId, which
     * setUI then skips.
     */
    public void clearData() {
        moduleContainerCallback.addWidgetSharedData("bankTransferDao",null);
        moduleContainerCallback.addWidgetSharedData("true","false");
        moduleContainerCallback.addData("transferId","");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = CardToBankTransferSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.card_to_bank_success_fragemnt, container, false);
        return contentView;
    }

    /**
     * Clears the stored transfer data before clearing the back stack, then returns true to mark
     * the press as handled.
     */
    @Override
    public boolean onLeftButtonClicked() {
        clearData();
        clearBackStackInclusive(null);
        return true;
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
        moduleContainerCallback.updateNavigation(getContext(),CardToBankTransferSuccess.class.getSimpleName());
        controller().showBottomMenu();
    }


    /**
     * setUI runs on every visible transition, not just once, so the labels show the latest shared
     * data each time the page appears.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if(menuVisible)
        {
            moduleContainerCallback.updateParentNavigation(getContext(),CardToBankTransferSuccess.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
            setUI();
            startAnimation();
        }
        else
        {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

}
