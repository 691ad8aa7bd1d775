/*
 * Success page for a statement action, filled in only when it becomes visible. It then updates
 * parent navigation, reapplies the card number label's properties, and shows the message whose id
 * is stored in module container data under "successMessageId". Its button sets "isToRefresh" to
 * "true" in that data and then jumps to the AccountStmt page.
 */
package com.i2c.mcpcc.statement_delivery.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

public class AccountStmtSuccess extends MCPBaseFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = AccountStmtSuccess.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView = inflater.inflate(R.layout.fragment_account_stmt_success, container, false);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Content is set here rather than in onCreateView, so it is refreshed each time the page
        // is shown.
        if (menuVisible) {
            vc_id = BaseMethods.isNullOrEmptyString(vc_id) ? AccountStmtSuccess.class.getSimpleName() : vc_id;
            moduleContainerCallback.updateParentNavigation(getActivity(), vc_id);
            ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tvCardNo)).getWidgetView()).applyProperties();
            ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tvSuccessMessage)).getWidgetView()).setText(BaseMethods.getMessages(activity, moduleContainerCallback.getData("successMessageId")));

            ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnManageStatements)).getWidgetView()).setTouchListener(new IWidgetTouchListener() {
                @Override
                public void onClick(View view) {
                    // The flag is stored before the jump so it is already present when the target
                    // page is opened.
                    moduleContainerCallback.addData("isToRefresh", "true");
                    moduleContainerCallback.jumpTo(AccountStmt.class.getSimpleName());
                }
            });
        }
    }


}
