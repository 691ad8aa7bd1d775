/*
 * Shows a confirmation screen for the statement delivery channels (email, mail and fax) picked on
 * an earlier step, which it reads from the module container's shared data, and then sends the
 * statement generation request. Each time the fragment becomes visible, setMenuVisibility rebuilds
 * the screen through setUpConfirmationScreen. That method reloads the three flags and their fees
 * and restores any row heights that were collapsed on an earlier visit. Removing a row collapses
 * it with animateContent, clears its flag and takes its fee off the running total. Confirm then
 * stores a success message ID chosen from the flags still set, calls the API with Y or N for each
 * channel, and moves to the next step only when the call succeeds.
 */
package com.i2c.mcpcc.statement_delivery.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.i2.statementdelivery.StatementDeliveryApi;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.animation.Animator;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

public class AccountStmtConfirmation extends MCPBaseFragment {

    // Data key under which the ID of the success message is stored.
    private static final String SUCCESS_MESSAGE_ID = "successMessageId";

    /**
     * Channels still selected on this screen. setUpConfirmationScreen loads them from shared data,
     * the remove listener clears them one by one, and confirm sends them as Y/N flags.
     */
    private boolean isEmailVisible;
    private boolean isMailVisible;
    private boolean isFaxVisible;

    /**
     * Fee amounts are kept as strings from shared data and parsed with Double.parseDouble only
     * when a row is removed. totalFee is the running total shown in tvTotalFee, and it drops with
     * each removal.
     */
    private String emailFee, mailFee, faxFee, totalFee;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate, so it already holds the class's simple name
        // while the base class's onCreate runs.
        vc_id = AccountStmtConfirmation.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_account_stmt_confirmation, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Cancel only steps back through moduleContainerCallback.goPrev and sends no request.
        super.onActivityCreated(savedInstanceState);
        ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnConfirm)).getWidgetView()).setTouchListener(btnConfirmClickListener);
        ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView()).setTouchListener(v -> moduleContainerCallback.goPrev());
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // setMenuVisibility can be called before onCreateView has inflated the layout, so the
            // screen is only set up once contentView exists.
            if (contentView != null) {
                // vc_id is filled in again if it was cleared, so the parent navigation is updated
                // under this screen's name.
                if (BaseMethods.isNullOrEmptyString(vc_id))
                    vc_id = AccountStmtConfirmation.class.getSimpleName();
                moduleContainerCallback.updateParentNavigation(getActivity(), vc_id);
                // The screen is rebuilt on every visit, so any choices changed on the previous
                // step show up here and rows removed last time come back.
                setUpConfirmationScreen();
            }
        }
    }

    private final IWidgetTouchListener btnConfirmClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            // If every channel has been removed, the click does nothing; the button is also
            // disabled in that state.
            if (isEmailVisible || isMailVisible || isFaxVisible) {
                // Mail only selects ID 10707.
                if (!isEmailVisible && !isFaxVisible && isMailVisible) {
                    moduleContainerCallback.addData(SUCCESS_MESSAGE_ID, "10707");
                } else if (!isMailVisible && (isEmailVisible || isFaxVisible)) {
                    String showFaxOptions = Methods.readAppProperty(activity, "show_fax_opts");
                    if (!BaseMethods.isNullOrEmptyString(showFaxOptions) && "0".equalsIgnoreCase(showFaxOptions)) {
                        moduleContainerCallback.addData(SUCCESS_MESSAGE_ID, "10955");
                    } else {
                        moduleContainerCallback.addData(SUCCESS_MESSAGE_ID, "10708");
                    }
                } else {
                    // Only mail together with email and/or fax reaches this branch. For example,
                    // email plus mail selects 10516.
                    moduleContainerCallback.addData(SUCCESS_MESSAGE_ID, "10516");
                }
                // The message ID is stored before the request is sent, so it is already in shared
                // data when goNext runs. It also stays stored if the call fails.
                showProgressDialog();
                // The request takes cardRefNum and fileId from shared data. The channel flags go
                // in the order email, fax, mail, which is not the order of the fields.
                MCPAppManager.getServiceManager().getService(StatementDeliveryApi.class)
                        .generateStatement(
                                moduleContainerCallback.getData("cardRefNum"),
                                moduleContainerCallback.getData("fileId"),
                                isEmailVisible ? "Y" : "N",
                                isFaxVisible ? "Y" : "N",
                                isMailVisible ? "Y" : "N"
                        )
                        .enqueue(new RetrofitCallback<ServerResponse<Object>>(activity) {
                            @Override
                            protected void onError(ResponseCodes errorCodes) {
                                // The base callback handles the error response; the dialog is then
                                // closed and the user stays on this screen.
                                super.onError(errorCodes);
                                hideProgressDialog();
                            }

                            @Override
                            protected void onSuccess(ServerResponse<Object> objectServerResponse) {
                                hideProgressDialog();
                                // The flow moves forward only after a successful response.
                                moduleContainerCallback.goNext();
                            }
                        });
            }
        }
    };

    private final View.OnClickListener removeStatementDeliveryOption = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each case follows the same steps for its channel: save heights, collapse, clear the
            // flag, then lower the total.
            switch (view.getId()) {
                case R.id.removeEmail:
                    // The current heights are saved as view tags before the animation shrinks them
                    // to 0. setUpConfirmationScreen reads these tags to give the rows back their
                    // size; reversing the order would save 0.
                    contentView.findViewById(R.id.rlEmail).setTag(contentView.findViewById(R.id.rlEmail).getHeight());
                    contentView.findViewById(R.id.emailSeparator).setTag(contentView.findViewById(R.id.emailSeparator).getHeight());
                    animateContent(contentView.findViewById(R.id.emailSeparator), contentView.findViewById(R.id.rlEmail));
                    isEmailVisible = false;

                    // The fee is subtracted only when it is non-empty and not exactly the text
                    // "0.0". For example, a total of "15.0" minus an email fee of "5.0" gives
                    // "10.0". The flag is cleared either way.
                    if (!BaseMethods.isNullOrEmptyString(emailFee) && !"0.0".equalsIgnoreCase(emailFee)) {
                        ((BaseWidgetView) contentView.findViewById(R.id.tvTotalFee)).redrawWidget();
                        totalFee = String.valueOf(Double.parseDouble(totalFee) - Double.parseDouble(emailFee));
                        ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tvTotalFee)).getWidgetView()).setAmountText(moduleContainerCallback.getData("cardCurrCode"), moduleContainerCallback.getData("cardCurrSymbol"), (totalFee != null) ? totalFee : "0.0");
                    }
                    break;

                case R.id.removeMail:
                    contentView.findViewById(R.id.rlMail).setTag(contentView.findViewById(R.id.rlMail).getHeight());
                    contentView.findViewById(R.id.mailSeparator).setTag(contentView.findViewById(R.id.mailSeparator).getHeight());
                    animateContent(contentView.findViewById(R.id.mailSeparator), contentView.findViewById(R.id.rlMail));
                    isMailVisible = false;

                    if (!BaseMethods.isNullOrEmptyString(mailFee) && !"0.0".equalsIgnoreCase(mailFee)) {
                        ((BaseWidgetView) contentView.findViewById(R.id.tvTotalFee)).redrawWidget();
                        // Same as the email case, using mailFee.
                        totalFee = String.valueOf(Double.parseDouble(totalFee) - Double.parseDouble(mailFee));
                        ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tvTotalFee)).getWidgetView()).setAmountText(moduleContainerCallback.getData("cardCurrCode"), moduleContainerCallback.getData("cardCurrSymbol"), (totalFee != null) ? totalFee : "0.0");
                    }
                    break;

                case R.id.removeFax:
                    contentView.findViewById(R.id.rlFax).setTag(contentView.findViewById(R.id.rlFax).getHeight());
                    contentView.findViewById(R.id.faxSeparator).setTag(contentView.findViewById(R.id.faxSeparator).getHeight());
                    animateContent(contentView.findViewById(R.id.faxSeparator), contentView.findViewById(R.id.rlFax));
                    isFaxVisible = false;

                    if (!BaseMethods.isNullOrEmptyString(faxFee) && !"0.0".equalsIgnoreCase(faxFee)) {
                        ((BaseWidgetView) contentView.findViewById(R.id.tvTotalFee)).redrawWidget();
                        // Same as the email case, using faxFee.
                        totalFee = String.valueOf(Double.parseDouble(totalFee) - Double.parseDouble(faxFee));
                        ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tvTotalFee)).getWidgetView()).setAmountText(moduleContainerCallback.getData("cardCurrCode"), moduleContainerCallback.getData("cardCurrSymbol"), (totalFee != null) ? totalFee : "0.0");
                    }
                    break;
            }
            ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnConfirm)).getWidgetView()).setEnable(isEmailVisible || isFaxVisible || isMailVisible);
        }
    };

    /**
     * Both views shrink from their current height to 0 over 300 ms with a decelerating curve, by
     * setting the layout height on each frame and requesting layout. The views stay VISIBLE at
     * height 0 rather than GONE, which is why the saved heights are needed to restore them.
     */
    private void animateContent(final View animView, final View animViewContainer) {
        Animator.animate(animView).interpolator(new DecelerateInterpolator()).duration(300).custom((valueAnimator, aFloat) -> {
            animView.getLayoutParams().height = (int) aFloat;
            animView.requestLayout();
        }, (float) (animView.getHeight()), 0f).andAnimate(animViewContainer).custom((valueAnimator, aFloat) -> {
            animViewContainer.getLayoutParams().height = (int) aFloat;
            animViewContainer.requestLayout();
        }, (float) (animViewContainer.getHeight()), 0f).duration(300).start();
    }

    private void setUpConfirmationScreen() {
        // A flag is true only when the stored value is non-empty and equals "true" ignoring case,
        // as Boolean.parseBoolean requires. Any other text counts as false.
        isEmailVisible = !BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("isEmail")) && Boolean.parseBoolean(moduleContainerCallback.getData("isEmail"));
        isMailVisible = !BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("isMail")) && Boolean.parseBoolean(moduleContainerCallback.getData("isMail"));
        isFaxVisible = !BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("isFax")) && Boolean.parseBoolean(moduleContainerCallback.getData("isFax"));

        ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnConfirm)).getWidgetView()).setEnable(true);

        // Unselected channels are hidden entirely, and their fee field is not reloaded.
        if (!isEmailVisible) {
            contentView.findViewById(R.id.emailSeparator).setVisibility(View.GONE);
            contentView.findViewById(R.id.rlEmail).setVisibility(View.GONE);
        } else {
            // The fee comes from the fee-service response stored in shared data; a null fee is
            // shown as "0.0".
            emailFee = moduleContainerCallback.getData("fetchAcctStatServiceFeeResponse.emailFee");
            contentView.findViewById(R.id.emailSeparator).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.rlEmail).setVisibility(View.VISIBLE);

            // The tag is set only by the remove listener, and holds an Integer height. Without
            // this restore, a row removed on an earlier visit would come back VISIBLE but still 0
            // pixels tall.
            if (contentView.findViewById(R.id.emailSeparator).getTag() != null) {
                contentView.findViewById(R.id.emailSeparator).getLayoutParams().height = (int) contentView.findViewById(R.id.emailSeparator).getTag();
                contentView.findViewById(R.id.emailSeparator).requestLayout();
            }

            if (contentView.findViewById(R.id.rlEmail).getTag() != null) {
                contentView.findViewById(R.id.rlEmail).getLayoutParams().height = (int) contentView.findViewById(R.id.rlEmail).getTag();
                contentView.findViewById(R.id.rlEmail).requestLayout();
            }

            ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tvEmailAmount)).getWidgetView()).setAmountText(moduleContainerCallback.getData("cardCurrCode"), moduleContainerCallback.getData("cardCurrSymbol"), (emailFee != null) ? emailFee : "0.0");

            // The email remove control is wired through its BaseWidgetView and also gets its
            // button accessibility data set. The mail and fax controls only get the click
            // listener.
            BaseWidgetView baseWidgetView = contentView.findViewById(R.id.removeEmail);
            baseWidgetView.setOnClickListener(removeStatementDeliveryOption);
            ((ButtonWidget)baseWidgetView.getWidgetView()).setAccessibilityData();

        }

        if (!isMailVisible) {
            contentView.findViewById(R.id.mailSeparator).setVisibility(View.GONE);
            contentView.findViewById(R.id.rlMail).setVisibility(View.GONE);
            // The address block is tied to the mail channel and is shown only when mail is
            // selected.
            contentView.findViewById(R.id.addressLayout).setVisibility(View.GONE);
        } else {
            mailFee = moduleContainerCallback.getData("fetchAcctStatServiceFeeResponse.mailFee");
            contentView.findViewById(R.id.mailSeparator).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.rlMail).setVisibility(View.VISIBLE);

            if (contentView.findViewById(R.id.mailSeparator).getTag() != null) {
                contentView.findViewById(R.id.mailSeparator).getLayoutParams().height = (int) contentView.findViewById(R.id.mailSeparator).getTag();
                contentView.findViewById(R.id.mailSeparator).requestLayout();
            }

            if (contentView.findViewById(R.id.rlMail).getTag() != null) {
                contentView.findViewById(R.id.rlMail).getLayoutParams().height = (int) contentView.findViewById(R.id.rlMail).getTag();
                contentView.findViewById(R.id.rlMail).requestLayout();
            }

            // The address label reapplies its widget properties each time the screen is rebuilt.
            contentView.findViewById(R.id.addressLayout).setVisibility(View.VISIBLE);
            ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tvAddress)).getWidgetView()).applyProperties();

            ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tvMailAmount)).getWidgetView()).setAmountText(moduleContainerCallback.getData("cardCurrCode"), moduleContainerCallback.getData("cardCurrSymbol"), (mailFee != null) ? mailFee : "0.0");

            // The shared listener tells the channels apart by view ID, so this control's ID must
            // match the case in the switch.
            contentView.findViewById(R.id.removeMail).setOnClickListener(removeStatementDeliveryOption);
        }

        if (!isFaxVisible) {
            contentView.findViewById(R.id.faxSeparator).setVisibility(View.GONE);
            contentView.findViewById(R.id.rlFax).setVisibility(View.GONE);
        } else {
            // The fax fee is read from the same stored response as the email and mail fees.
            faxFee = moduleContainerCallback.getData("fetchAcctStatServiceFeeResponse.faxFee");
            contentView.findViewById(R.id.faxSeparator).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.rlFax).setVisibility(View.VISIBLE);

            if (contentView.findViewById(R.id.faxSeparator).getTag() != null) {
                contentView.findViewById(R.id.faxSeparator).getLayoutParams().height = (int) contentView.findViewById(R.id.faxSeparator).getTag();
                contentView.findViewById(R.id.faxSeparator).requestLayout();
            }

            if (contentView.findViewById(R.id.rlFax).getTag() != null) {
                contentView.findViewById(R.id.rlFax).getLayoutParams().height = (int) contentView.findViewById(R.id.rlFax).getTag();
                contentView.findViewById(R.id.rlFax).requestLayout();
            }

            ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tvFaxAmount)).getWidgetView()).setAmountText(moduleContainerCallback.getData("cardCurrCode"), moduleContainerCallback.getData("cardCurrSymbol"), (faxFee != null) ? faxFee : "0.0");

            // Like mail, the fax control is handled by view ID in the shared remove listener.
            contentView.findViewById(R.id.removeFax).setOnClickListener(removeStatementDeliveryOption);
        }

        ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tvCardNo)).getWidgetView()).applyProperties();
        ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tvFromDate)).getWidgetView()).applyProperties();

        //Total Fee
        totalFee = moduleContainerCallback.getData("totalFee");
        ((BaseWidgetView) contentView.findViewById(R.id.tvTotalFee)).redrawWidget();
        ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tvTotalFee)).getWidgetView()).setAmountText(moduleContainerCallback.getData("cardCurrCode"), moduleContainerCallback.getData("cardCurrSymbol"), (totalFee != null) ? totalFee : "0.0");
    }
}
