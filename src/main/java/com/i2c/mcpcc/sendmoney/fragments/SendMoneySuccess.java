/*
 * Shows the result screen after a money transfer and offers two next steps. Each time it becomes
 * visible, it checks SendMoney.getSelectedRecipient(). With no recipient, it shows the detail
 * section and a message keyed "11632", stores the sender as shared widget data "fromCard" and
 * fills the dynamic detail layout. With a recipient, it hides the details and shows a message
 * keyed "11102". The anoPymtBtn button resets the send-money flow, while viewPymtBtn and back both
 * clear the back stack, and viewPymtBtn then opens the history task.
 */
package com.i2c.mcpcc.sendmoney.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

public class SendMoneySuccess extends MCPBaseFragment {
    /**
     * Task id passed to goToFragment to open the send-money history after the stack is cleared.
     */
    private static final String SEND_MONEY_HISTORY_TASK_ID = "m_SRMoneyHist";
    private ButtonWidget anoPymtBtn, viewPymtBtn;
    private BaseWidgetView successDetailsContainer;
    private BaseWidgetView successLabel;
    private LinearLayout accSummaryDynamicLyt;
    private LabelWidget successTitle;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeViews();
        setListeners();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = SendMoneySuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_send_money_success, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Back clears the back stack with a null argument instead of jumping to a named screen.
        clearBackStackInclusive(null);
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getActivity(), SendMoneySuccess.class.getSimpleName());
            // The views used in both branches are found in onActivityCreated, so this relies on
            // that having run before the fragment becomes visible.
            if (SendMoney.getSelectedRecipient() == null) {
                successLabel.setVisibility(View.VISIBLE);
                successDetailsContainer.setVisibility(View.VISIBLE);

                successTitle.setText(BaseMethods.getMessages(activity, "11632"));

                CardDao currentCardDao = null;

                // Here fromCard is the holder name, a space and the masked number, with no
                // currency and no line break; a blank name becomes a single space, so the value
                // then starts with two spaces.
                if (moduleContainerCallback.getSharedObjData("selectedCard") != null && moduleContainerCallback.getSharedObjData("selectedCard") instanceof CardDao) {
                    currentCardDao = (CardDao) moduleContainerCallback.getSharedObjData("selectedCard");

                    String cardHolderName = " ";

                    if (!BaseMethods.isNullOrEmptyString(currentCardDao.getCardHolderName())) {
                        cardHolderName = currentCardDao.getCardHolderName();
                    }

                    baseModuleCallBack.addWidgetSharedData("fromCard", cardHolderName + " " + currentCardDao.getMaskedCardNo());
                }

                // Runs after fromCard is stored, and runs even when no CardDao was found.
                setDynamicView(accSummaryDynamicLyt);

            } else {
                successLabel.setVisibility(View.GONE);
                successDetailsContainer.setVisibility(View.GONE);

                successTitle.setText(BaseMethods.getMessages(activity, "11102"));
            }
        }
    }

    private void setDynamicView(LinearLayout dynamicItems) {
        // Delegates to Methods.populateDynamicWidgets, passing this fragment, the inherited
        // dynamicData, the callback and the fixed arguments true and 1.
        Methods.populateDynamicWidgets(this, dynamicItems, dynamicData, baseModuleCallBack, true, 1);
    }

    private void initializeViews() {
        accSummaryDynamicLyt = contentView.findViewById(R.id.successTransferDetailsView);

        // The buttons and title are unwrapped from their BaseWidgetView containers; the detail
        // container and label stay as wrappers, since only their visibility changes.
        anoPymtBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.anoPymtBtn)).getWidgetView();
        viewPymtBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.viewPymtBtn)).getWidgetView();
        successTitle = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.successTitle)).getWidgetView();
        successDetailsContainer = contentView.findViewById(R.id.successDetailsContainer);
        successLabel = (BaseWidgetView) contentView.findViewById(R.id.successLabel);
    }

    private void setListeners() {
        anoPymtBtn.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View widgetView) {
                // Clears container data when present, wipes shared widget data and sets
                // "clearData" to true before returning to SendMoney.
                if (moduleContainerCallback.getData() != null) {
                    moduleContainerCallback.clearData();
                }

                baseModuleCallBack.clearSharedData();
                moduleContainerCallback.addSharedDataObj("clearData", true);

                moduleContainerCallback.jumpTo(SendMoney.class.getSimpleName());
            }
        });

        viewPymtBtn.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View widgetView) {
                // The stack is cleared first, then the history screen opens through its task id
                // with no arguments.
                clearBackStackInclusive(null);
                goToFragment(SEND_MONEY_HISTORY_TASK_ID, null);
            }
        });
    }
}
