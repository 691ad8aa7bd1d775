/*
 * Shows the result of a bill payment once the fragment becomes visible, using the payment id, a
 * success message id and a recurring flag read from shared widget data. The message id chooses the
 * title and the set of buttons. When it equals "10787", the screen offers another payment and
 * payment activity and hides the note; otherwise it offers only scheduled payments. Each button
 * moves to another screen, and the activity and scheduled buttons first clear the back stack.
 */
package com.i2c.mcpcc.billpayment.fragments.paybill;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

/**
 * Pay Bill success view
 *
 */

public class PayBillSuccess extends MCPBaseFragment {

    /**
     * Keys into the shared widget data that this screen reads or writes.
     */
    private static final String TAG_IS_FROM_PAYBILL_SUCCESS = "fromPayBillSuccess";
    private static final String TAG_IS_RECURRING = "isRecurring";
    private static final String TAG_PAYMENT_ID = "paymentID";
    private BaseWidgetView transferId, successMsgDescLbl, successMsgTitleLbl, noteLbl;
    private static final String TAG_SUCCESS_MSG_ID = "successMsgID";
    private BaseWidgetView btnAnotherPayment, btnPaymentActivity, btnScheduledPayment;
    /**
     * onCreate listener to initialize the VC Id
     *
     * @param savedInstanceState bundle information passed to the fragment
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = PayBillSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    /**
     * To initialize the contentView is layout
     *
     * @param inflater           Layout inflater
     * @param container          the container view for the layout
     * @param savedInstanceState bundled information passed to the fragment
     * @return layout view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_billpay_success, container, false);
        return contentView;
    }

    /**
     * to initialize the layout view reference and setup the listeners
     *
     * @param savedInstanceState saved information passed to this fragment
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    /**
     * to initialize the UI controls and seupt the UI controls listeners
     */
    private void initUI() {
        transferId = (BaseWidgetView) contentView.findViewById(R.id.paySuccessTvTransferId);
        btnAnotherPayment = (BaseWidgetView) contentView.findViewById(R.id.paySuccessBtnAnotherPayment);
        btnPaymentActivity = (BaseWidgetView) contentView.findViewById(R.id.paySuccessBtnPaymentActivity);
        btnScheduledPayment = (BaseWidgetView) contentView.findViewById(R.id.paySuccessBtnSchedulePayments);
        successMsgDescLbl = (BaseWidgetView) contentView.findViewById(R.id.successMsgDescLbl);
        successMsgTitleLbl = (BaseWidgetView) contentView.findViewById(R.id.successMsgTitleLbl);
        noteLbl = (BaseWidgetView) contentView.findViewById(R.id.noteLbl);

        ((ButtonWidget) btnAnotherPayment.getWidgetView()).setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                // Writes "true" under the fromPayBillSuccess key before either navigation path
                // runs.
                moduleContainerCallback.addWidgetSharedData(TAG_IS_FROM_PAYBILL_SUCCESS, "true");
                // When the add-payee-on-bill-pay setting reads as true, the back stack is cleared
                // and m_MyPayee opens on top. Otherwise the container jumps to the PayBill screen
                // by its class name and leaves the stack as it is.
                if (Methods.isTrueValue(MCPAppManager.getMcpManager().getShowAddPayeeOnBillPay())) {
                    clearBackStackInclusive(null);
                    addFragmentOnTop("m_MyPayee");
                } else {
                    moduleContainerCallback.jumpTo(PayBill.class.getSimpleName());
                }
            }
        });

        ((ButtonWidget) btnPaymentActivity.getWidgetView()).setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                // Clears the back stack before adding the payment history module, and the
                // scheduled-payment button below does the same.
                clearBackStackInclusive(null);
                addFragmentOnTop("m_PaymentHistory");

            }
        });

        ((ButtonWidget) btnScheduledPayment.getWidgetView()).setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                clearBackStackInclusive(null);
                addFragmentOnTop("m_ScheduledPayment");
            }
        });
    }

    /**
     * Setting UI
     */
    private void setUI() {
        ((LabelWidget) transferId.getWidgetView()).setText(baseModuleCallBack.getWidgetSharedData(TAG_PAYMENT_ID));
        ((LabelWidget) successMsgDescLbl.getWidgetView()).setText(BaseMethods.getMessages(activity, moduleContainerCallback.getWidgetSharedData(TAG_SUCCESS_MSG_ID)));

        // The stored message id is compared as a string with "10787", which chooses between the
        // two button layouts.
        if (moduleContainerCallback.getWidgetSharedData(TAG_SUCCESS_MSG_ID).equals("10787")) {
            btnAnotherPayment.setVisibility(View.VISIBLE);
            btnPaymentActivity.setVisibility(View.VISIBLE);
            btnScheduledPayment.setVisibility(View.GONE);
            noteLbl.setVisibility(View.GONE);
            // The recurring flag counts only when it is exactly the string "true", so any other
            // casing falls to the second title.
            if (moduleContainerCallback.getWidgetSharedData(TAG_IS_RECURRING).equals("true")) {
                ((LabelWidget) successMsgTitleLbl.getWidgetView()).setText(BaseMethods.getMessages(activity, "11458"));
            } else {
                ((LabelWidget) successMsgTitleLbl.getWidgetView()).setText(BaseMethods.getMessages(activity, "11406"));
            }

        } else {
            // In this branch the note label's visibility is not changed, so it keeps whatever the
            // layout gave it.
            btnScheduledPayment.setVisibility(View.VISIBLE);
            btnAnotherPayment.setVisibility(View.GONE);
            btnPaymentActivity.setVisibility(View.GONE);
            ((LabelWidget) successMsgTitleLbl.getWidgetView()).setText(BaseMethods.getMessages(activity, "11009"));
        }
    }

    /**
     * to show /update view
     *
     * @param isVisible boolean if true fragment will get visible otherwise remove form view
     */
    @Override
    public void setMenuVisibility(boolean isVisible) {
        super.setMenuVisibility(isVisible);
        // setUI runs on every change to visible, so the labels show the shared data as it is at
        // that moment. Hiding only resets the background image.
        if (isVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), PayBillSuccess.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
            setUI();
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    /**
     * Event on click of go back button
     *
     * @return true so that going back is not allowed
     */
    public boolean onLeftButtonClicked() {
        return true;
    }
}
