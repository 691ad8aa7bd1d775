/*
 * Shows the confirmation screen after a multi-wallet transfer. Each time it becomes visible, it
 * updates the parent navigation and displays the transaction id that the review step stored under
 * "transId". Its buttons either restart the wallet transfer module or open transaction history.
 * They do this by building a DashboardMenuItem for a task id and replacing the current fragment.
 * The history button's visibility and label depend on the cached secure menu list, and the
 * download-receipt row is hidden.
 */
package com.i2c.mcpcc.walletToWalletTransfer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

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

public class WalletTransferMultiSuccess extends MCPBaseFragment {
    /**
     * Task ids passed to moduleCall to resolve the fragment to open.
     */
    private static final String WALLET_TRANSFER = "m_WalletTransferMult";
    private static final String TRANSFER_HISTORY = "m_TransHistory";
    private LabelWidget transLabel;
    private ButtonWidget btnMakeTrans, btnTransHstry;
    private LinearLayout downloadReceipt;
    private String transferId = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView = inflater.inflate(R.layout.wallet_transfer_success, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = "WalletTransferMultiSuccess";
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        // focusTitle is set only after initialize has bound the widgets.
        focusTitle = true;
    }

    private void goToTransactionHistory() {
        moduleCall(TRANSFER_HISTORY);
    }


    @Override
    public boolean onLeftButtonClicked() {
        // The left button removes this content fragment and returns true once that is done.
        removeContentFragment();
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(activity, WalletTransferMultiSuccess.class.getSimpleName());
            // Copies the id written by the review step into the widget cache under "transferId",
            // then reapplies the label so it reads the new value.
            transferId = moduleContainerCallback.getData("transId");
            CacheManager.getInstance().addWidgetData("transferId", transferId);
            transLabel.applyProperties();
        }
    }

    private void initialize() {
        BaseWidgetView baseTransWidgetView = (BaseWidgetView) contentView.findViewById(R.id.transId);
        transLabel = (LabelWidget) baseTransWidgetView.getWidgetView();

        BaseWidgetView baseMakeTransWidgetView = (BaseWidgetView) contentView.findViewById(R.id.btnMakeAnotherTrans);
        btnMakeTrans = (ButtonWidget) baseMakeTransWidgetView.getWidgetView();

        BaseWidgetView baseTransHstry = (BaseWidgetView) contentView.findViewById(R.id.btnTransHstry);
        btnTransHstry = (ButtonWidget) baseTransHstry.getWidgetView();
        downloadReceipt = contentView.findViewById(R.id.lytDownloadReceipt);
        // The receipt row is hidden, so its click listener is never reached from the screen.
        downloadReceipt.setVisibility(View.GONE);
        //based on secure menu TransHistory button is visible
        if (AppManager.getCacheManager().getSecureMenus() != null && AppManager.getCacheManager().getSecureMenus().size() > 0) {
            boolean secureTransHistory = false;
            String value = null;
            List<DashboardMenuItem> secureMenus = AppManager.getCacheManager().getSecureMenus();
            for (DashboardMenuItem len : secureMenus) {
                if (TRANSFER_HISTORY.equalsIgnoreCase(len.getTaskId())) {
                    secureTransHistory = true;
                    value = len.getMenuName();
                    break;
                }
            }
            if (secureTransHistory) {
                CacheManager.getInstance().addWidgetData("transHistory", value);
                btnTransHstry.applyProperties();
            } else {
                btnTransHstry.setVisibility(View.GONE);
            }
        }

        clickListener();


    }

    /**
     * Wires the three tap targets: new transfer, history and receipt.
     */
    public void clickListener() {

        btnMakeTrans.setTouchListener(new IWidgetTouchListener() {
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
            public void onClick(View v) {
                downloadReceipt();
            }
        });
    }

    /**
     * Builds a fresh menu item for the task id. Only a new wallet transfer copies the card-filter
     * flag from this fragment's own menu item. The current fragment is popped with onBackPressed
     * before the resolved fragment is added on top.
     */
    public void moduleCall(String taskId) {
        DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
        if (WALLET_TRANSFER.equalsIgnoreCase(taskId)) {
            dashboardMenuItem.setCardsFilterAllowed(getDashboardMenuItem().getCardsFilterAllowed());
        }
        dashboardMenuItem.setTaskId(taskId);
        BaseFragment baseFragment = BaseMethods.getFragmentForTaskId(activity, dashboardMenuItem);
        onBackPressed();
        addFragmentOnTop(baseFragment);
    }

    private void downloadReceipt() {
      //TODO need to implement
    }





}
