/*
 * Shows the result of a finished wallet transfer and offers follow-up navigation. When visible, it
 * reads the id the review step stored under transId, puts it in widget cache as transferId and
 * refreshes its label. initialize binds the buttons, hides the receipt row and shows the history
 * button only when a secure menu with task m_TransHistory exists, using that menu's name as the
 * caption. Both buttons go through moduleCall, which builds a fragment for a task id, backs out of
 * this screen and adds the new one on top.
 */
package com.i2c.mcpcc.walletToWalletTransfer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;

public class WalletTransferSuccess extends MCPBaseFragment {

    private static final String WALLET_TRANSFER = "m_WalletTransfer";
    private static final String TRANSFER_HISTORY = "m_TransHistory";
    private LabelWidget transLabel;
    private ButtonWidget btnMakeTarns, btnTransHstry;
    private String transferId = null;
    private LinearLayout downloadReceipt;

    private void initialize() {
        transLabel = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.transId)).getWidgetView();
        btnMakeTarns = (ButtonWidget) (((BaseWidgetView) contentView.findViewById(R.id.btnMakeAnotherTrans))).getWidgetView();
        btnTransHstry = (ButtonWidget) (((BaseWidgetView) contentView.findViewById(R.id.btnTransHstry))).getWidgetView();
        downloadReceipt = ((LinearLayout) contentView.findViewById(R.id.lytDownloadReceipt));
        downloadReceipt.setVisibility(View.GONE);

        // When the secure menu list is null or empty, the history button is left as laid out.
        if (AppManager.getCacheManager().getSecureMenus() != null && AppManager.getCacheManager().getSecureMenus().size() > 0) {
            final List<DashboardMenuItem> menus = AppManager.getCacheManager().getSecureMenus();
            boolean isFound = false;
            String menuItemName = null;
            for (DashboardMenuItem dashboardMenuItem : menus) {
                if (TRANSFER_HISTORY.equalsIgnoreCase(dashboardMenuItem.getTaskId())) {
                    menuItemName = dashboardMenuItem.getMenuName();
                    isFound = true;

                    break;
                }
            }
            if (isFound) {
                // The caption reaches the button through widget cache key transHistory, read on
                // applyProperties.
                CacheManager.getInstance().addWidgetData("transHistory", menuItemName);
                btnTransHstry.applyProperties();

            } else {
                btnTransHstry.setVisibility(View.GONE);
            }
        }

        clickListener();
    }

    public void clickListener() {
        btnMakeTarns.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                moduleCall(WALLET_TRANSFER);
            }
        });

        btnTransHstry.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                    goToTransactionHistory();
            }
        });

        downloadReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadReceipt();
            }
        });
    }

    private void downloadReceipt()
    {

    }

    private void goToTransactionHistory() {
        moduleCall(TRANSFER_HISTORY);
    }

    /**
     * A new transfer clears the manager's stored transfer data and copies this screen's
     * cards-filter setting, while history gets only its task id. This screen is backed out before
     * the new fragment is added on top.
     */
    public void moduleCall(String moduleTaskId) {
        //Making and showing the screen for the given task id
        final DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
        if (WALLET_TRANSFER.equalsIgnoreCase(moduleTaskId)) {
            MCPAppManager.getMcpManager().setTransferData(null);
            dashboardMenuItem.setCardsFilterAllowed(getDashboardMenuItem().getCardsFilterAllowed());
        }
        dashboardMenuItem.setTaskId(moduleTaskId);
        BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, dashboardMenuItem);
        onBackPressed();
        addFragmentOnTop(fragment);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        // Set after initialize has bound the views.
        focusTitle = true;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        // A fixed id rather than the class name, assigned before super.onCreate runs.
        super.vc_id = "WalletTransferSingleSuccess";
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.wallet_transfer_success, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        removeContentFragment();
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // The transaction id is read on each show, since the review step stores it just before
        // advancing here.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(activity, WalletTransferSuccess.class.getSimpleName());
            transferId = moduleContainerCallback.getData("transId");
            CacheManager.getInstance().addWidgetData("transferId", transferId);
            transLabel.applyProperties();
        }
    }

}
