/*
 * Shows the bank terms text in a single label. initView finds the label after the activity is
 * created. Each time the fragment becomes visible, it updates the parent navigation and sets the
 * label from the module data value "bankTerms". The text is therefore reloaded on every visit
 * rather than once.
 */
package com.i2c.mcpcc.manage_bank_account.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

public class BankTerms extends MCPBaseFragment{

    private LabelWidget bankTermsLbl;

    private void initView() {
        bankTermsLbl = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.bankTerms)).getWidgetView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = BankTerms.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return contentView = inflater.inflate(R.layout.fragment_my_bank_terms, container, false);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), BankTerms.class.getSimpleName());
            // Relies on initView having run; before onActivityCreated the label is still null.
            bankTermsLbl.setText(moduleContainerCallback.getData("bankTerms"));
        }
    }
}
