/*
 * Shows the result screen after a credit card load in the multi-currency flow. initialize binds
 * the widgets once after the view is created. Each time the fragment becomes visible,
 * setMenuVisibility stores the shared "currentCard" in a field, and manageView fills the transfer
 * id and the masked email from it and from the shared "successDao". Both buttons clear the back
 * stack and open a menu task, either the balance purse load or the transaction history.
 */
package com.i2c.mcpcc.loadfundsmulticurrency.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.loadfunds.cart.LoadFundsCartHelper;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.MultiLoadFndsSuccessDao;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

public class MultiLoadFndsCCardSuccess extends MCPBaseFragment implements MCPBaseFragment.TaskCompleteListener{
    /**
     * Public key names for shared data flags; the values match the literal keys that the BPay
     * success screen sets when starting another load.
     */
    public static final String SHOULD_FETCH_LOAD_FUNDS_PARAM = "shouldFetchLoadParams";
    public static final String RESET_TOGGLE_1 = "T&CToggle";
    public static final String RESET_TOGGLE_2 = "savedCartToggle";
    public static final String RESET_SELECTED_FUNDING_OPTS = "fundingOptReset";

    private LabelWidget emailIntimation;
    private LabelWidget transferId;
    private ButtonWidget btnMakeAnotherLoad;
    private ButtonWidget btnTransHistory;
    private CardDao currentCard;

    private void initialize() {
        emailIntimation = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.emailIntimation)).getWidgetView();
        transferId = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.transferVal)).getWidgetView();

        btnMakeAnotherLoad = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnAnotherLoad)).getWidgetView();
        // Both buttons get the same touch target adjustment, given as four comma-separated values.
        btnMakeAnotherLoad.adjustTouchTarget("0,10,0,10");
        btnTransHistory = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnTransactionHistory)).getWidgetView();
        btnTransHistory.adjustTouchTarget("0,10,0,10");


        // The history button is hidden when no menu name is set up for "m_TransHistory".
        if (BaseMethods.isNullOrEmptyString(Methods.getMenuNameForTask("m_TransHistory"))) {
            btnTransHistory.setVisibility(View.GONE);
        } else {
            btnTransHistory.setVisibility(View.VISIBLE);
        }
    }

    private void manageView() {
        MultiLoadFndsSuccessDao successDao = (MultiLoadFndsSuccessDao)
                moduleContainerCallback.getSharedObjData("successDao");
        // A missing result gives an empty transfer id; this screen reads getTransferId, while the
        // BPay success screen reads getTransactionId.
        String transId = successDao != null ? successDao.getTransferId() : "";
        // currentCard is assigned by setMenuVisibility just before manageView is called, and the
        // masked email is published as "$emailAdr$" before the placeholder is replaced.
        baseModuleCallBack.addWidgetSharedData("$emailAdr$", Methods.maskEmailMiddle(currentCard.getEmail()));
        emailIntimation.replacePlaceHolder(true);
        transferId.setText(BaseMethods.isNullOrEmptyString(transId) ? "" : transId);
    }

    private void setupListener() {
        btnMakeAnotherLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Another load restarts at the "m_LoadBlncPurse" task with a cleared back stack,
                // rather than jumping within the module as the BPay screen does.
                clearBackStackInclusive(null);
                goToFragment("m_LoadBlncPurse", "");
            }
        });
        btnTransHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearBackStackInclusive(null);
                goToFragment("m_TransHistory", "");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.load_funds_multi_currency_ccard_success, container, false);

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        setupListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = MultiLoadFndsCCardSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }


    /**
     * If fragment is visible, show the transfer details of the completed load.
     *
     * @param isVisibleToUser True when the fragment becomes visible.
     */
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        if (isVisibleToUser) {
            moduleContainerCallback.updateParentNavigation(getContext(), vc_id);

            // The card is read again on every visibility, so manageView always works with the
            // current card.
            currentCard = (CardDao)
                    moduleContainerCallback.getSharedObjData("currentCard");

            manageView();
            // The timer dialog data and snackbar are cleared, and the card list refreshed, only
            // after the screen has been filled.
            moduleContainerCallback.removeData("timerDialog");
            LoadFundsCartHelper.hideTimerSnackbar();
            refreshCardList();
        }
    }

    @Override
    public void onTaskComplete(Object... responses) {
        // When a task completes, this screen simply goes back.
        onBackPressed();
    }

    public void onTaskCancel() {

    }

    /**
     * Overridden method to disable the left button of header.
     *
     * @return True to disable left button of header.
     */
    @Override
    public boolean onLeftButtonClicked() {
        return true;
    }
}
