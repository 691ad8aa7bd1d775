/*
 * Shows the success screen after a single-currency load. Each time the fragment becomes visible,
 * it reads the current card, the success object and the chosen funding method from the container's
 * shared data. It then fills in the transfer id and the message carrying the masked email. For
 * QPay or CyberSource payments it swaps the title for a shared success message and hides the email
 * line. Both buttons clear the back stack and navigate by task name, either to another load or to
 * transaction history.
 */
package com.i2c.mcpcc.loadfundsinglecurrency.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.MultiLoadFndsSuccessDao;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.PaymentType;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

public class LoadFndsCCardSuccess extends MCPBaseFragment implements MCPBaseFragment.TaskCompleteListener {

    /**
     * Flag key that LoadFndsFundlingMethod reads with getData; when the value is "Y" it clears its
     * highlighted funding option and removes the key.
     */
    public static final String RESET_SELECTED_FUNDING_OPTS = "fundingOptReset";
    private ButtonWidget btnMakeAnotherLoad, btnTransHistory;
    private LabelWidget transferId, lblTitle;
    private LabelWidget emailIntimation;
    private CardDao currentCard;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        setupListener();
    }

    private void initialize() {
        // Each layout entry is a BaseWidgetView wrapper, so the real label or button is taken from
        // getWidgetView before the cast.
        emailIntimation= (LabelWidget) ((BaseWidgetView) (contentView.findViewById(R.id.emailIntimation))).getWidgetView();
        lblTitle= (LabelWidget) ((BaseWidgetView) (contentView.findViewById(R.id.lblTitle))).getWidgetView();
        transferId = (LabelWidget) ((BaseWidgetView) (contentView.findViewById(R.id.transferVal))).getWidgetView();
        btnMakeAnotherLoad = (ButtonWidget) ((BaseWidgetView) (contentView.findViewById(R.id.btnAnotherLoad))).getWidgetView();
        btnTransHistory = (ButtonWidget) ((BaseWidgetView) (contentView.findViewById(R.id.btnTransactionHistory))).getWidgetView();
        // The history button is shown only when a menu name resolves for the task
        // "m_TransHistory", the same task its click handler navigates to.
        if (BaseMethods.isNullOrEmptyString(Methods.getMenuNameForTask("m_TransHistory")))
            btnTransHistory.setVisibility(View.GONE);
        else
            btnTransHistory.setVisibility(View.VISIBLE);

    }

    /**
     * Returns false when no PaymentType has been stored yet; otherwise it compares the stored id
     * against "q" and "s" ignoring case, so "Q" also counts.
     */
    private boolean isQPayOrCyberSource() {
        PaymentType fundingMethodType = (PaymentType) moduleContainerCallback.getSharedObjData(LoadFndsFundlingMethod.FUNDING_MTHD_SELECTED_OTPS_DESC);
        return fundingMethodType !=
                null && (LoadFndsFundlingMethod.FUNDING_MTHD_QPAY.equalsIgnoreCase(fundingMethodType.getId()) || LoadFndsFundlingMethod.FUNDING_MTHD_CYBER_SOURCE.equalsIgnoreCase(fundingMethodType.getId()));
    }

    private void manageView() {

        // If no success object was shared, id stays "" and the transfer label ends up blank.
        MultiLoadFndsSuccessDao successDao = (MultiLoadFndsSuccessDao) moduleContainerCallback.getSharedObjData("successDao");
        String id = "";
        if (successDao != null) {
            id = successDao.getTransferId();
        }

        // The masked email is published under the "$emailAdr$" placeholder before
        // replacePlaceHolder runs, so the label can substitute it. currentCard must already be
        // set, as setMenuVisibility does, or getEmail throws.
        baseModuleCallBack.addWidgetSharedData("$emailAdr$", Methods.maskEmailMiddle(currentCard.getEmail()));
        emailIntimation.replacePlaceHolder(true);

        // Also maps a null transfer id from the success object to an empty string.
        transferId.setText(!BaseMethods.isNullOrEmptyString(id) ? id : "");
        // For these two methods the default title is replaced by the shared "successMessage" text
        // and the email notice is hidden.
        if (isQPayOrCyberSource()) {
            String title = (String) moduleContainerCallback.getSharedObjData("successMessage");
            lblTitle.setText(title);
            emailIntimation.setVisibility(View.GONE);
        }
    }

    private void setupListener() {
        btnMakeAnotherLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the back stack before opening the load task again by its task name.
                clearBackStackInclusive(null);
                goToFragment("m_LoadBlncCard", "");
            }
        });

        btnTransHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearBackStackInclusive(null);
                goToFragment("m_TransHistory", "");
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is this screen's id, later passed to updateParentNavigation when the fragment
        // becomes visible.
        vc_id = LoadFndsCCardSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.load_funds_single_currency_ccard_success, container, false);
        return contentView;
    }

    public void onTaskCancel() {  //do nothing

    }

    @Override
    public void onTaskComplete(Object... result) {
        // Any task completion reported to this listener simply navigates back.
        onBackPressed();
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Returns true without calling the base handler.
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // All data is read when the fragment becomes visible rather than at creation, so each
        // return to the screen reloads the card and success data.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), vc_id);
            currentCard = (CardDao) moduleContainerCallback.getSharedObjData("currentCard");
            manageView();
            refreshCardList();
        }

    }


}
