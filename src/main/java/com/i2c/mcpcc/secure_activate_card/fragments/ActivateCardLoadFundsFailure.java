/*
 * Screen shown when funding a card during activation fails. It offers the load-funds options the
 * user has access to, or a single OK button when there are none. onCreateView inflates the layout
 * into contentView, and onActivityCreated then wires the buttons, so initView relies on that
 * order. Each load button opens its matching secure menu screen on a cleared back stack. OK clears
 * the back stack, and the left button jumps back to SecureActivateCard.
 */
package com.i2c.mcpcc.secure_activate_card.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

public class ActivateCardLoadFundsFailure extends MCPBaseFragment {

    /**
     * Passed unchanged to applyMargins when the load-by-balance button is the only load option
     * shown, so it can take up the space of the hidden bank-transfer button.
     */
    public static final String LOAD_FUNDS_BTN_ONLY_VISIBLE_NEW_MARGIN ="20,30,20,40";

    private void initView() {

        ButtonWidget loadFundsBtn = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.loadFundsBtn)).getWidgetView());
        loadFundsBtn.setTouchListener(loadFundsBtnListener);

        ButtonWidget bankTransferBtn = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.bankTransferBtn)).getWidgetView());
        bankTransferBtn.setTouchListener(bankTransferBtnListener);

        ButtonWidget okBtn = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.okBtn)).getWidgetView());
        okBtn.setTouchListener(okBtnListener);

        // A null result means the user has no such menu item. These two lookups alone decide which
        // of the three buttons appear.
        DashboardMenuItem loadFundsByBalance = Methods.getSecureMenuItem("m_LoadBlncCard");
        DashboardMenuItem loadFundsByBank = Methods.getSecureMenuItem("m_LoadFunds");

        loadFundsBtn.setVisibility((loadFundsByBalance != null) ? View.VISIBLE : View.GONE);
        bankTransferBtn.setVisibility((loadFundsByBank != null) ? View.VISIBLE : View.GONE);

        // This is applied when Load Funds By balance is Visible and load funds by bank is hidden, in this case margin is
        // changed of the Button to cover the spaces by the adjacent button
        if(loadFundsByBalance != null && loadFundsByBank == null){
            loadFundsBtn.applyMargins(LOAD_FUNDS_BTN_ONLY_VISIBLE_NEW_MARGIN);
        }

        // OK appears only when both lookups are null. With both items present, the two load
        // buttons show. With one present, only that button shows. So the screen never ends up with
        // no button.
        okBtn.setVisibility((loadFundsByBalance == null && loadFundsByBank == null) ? View.VISIBLE : View.GONE);
    }

    /**
     * These listeners are field initializers, so they already exist when initView attaches them.
     * The menu keys match the ones used for the visibility checks.
     */
    IWidgetTouchListener loadFundsBtnListener = v -> addFragmentOnTopWithClearBackStack(null, "m_LoadBlncCard");

    IWidgetTouchListener bankTransferBtnListener = v -> addFragmentOnTopWithClearBackStack(null,"m_LoadFunds");

    IWidgetTouchListener okBtnListener = v -> clearBackStackInclusive(null);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate, so it is already set while the base onCreate
        // runs.
        vc_id = ActivateCardLoadFundsFailure.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.activate_card_funds_failure, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Returns true to mark the left-button click as handled after jumping back to the
        // activation screen.
        moduleContainerCallback.jumpTo(SecureActivateCard.class.getSimpleName());
        return true;
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
        // The module title is hidden on every refresh as well as on every visibility change below.
        moduleContainerCallback.handleModuleTitle(false);
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        moduleContainerCallback.handleModuleTitle(false);
        if (isVisibleToUser) {
            // Parent navigation is updated only when the fragment becomes visible, not when it is
            // hidden.
            moduleContainerCallback.updateParentNavigation(getActivity(), vc_id);
        }
    }
}
