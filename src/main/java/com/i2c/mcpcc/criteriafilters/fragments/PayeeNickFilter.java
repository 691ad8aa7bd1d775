/*
 * Fragment that only inflates the payee nickname filter layout and sets its vc_id. It adds no
 * behaviour beyond the inherited fragment lifecycle.
 */
package com.i2c.mcpcc.criteriafilters.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.lascoV32.R;

public class PayeeNickFilter extends InputCriteriaFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set ahead of super.onCreate so the identifier is in place during the base class's
        // onCreate.
        vc_id = PayeeNickFilter.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Storing the inflated view in contentView lets later lifecycle steps find child views.
        // attachToRoot stays false because the container attachment is done by the framework.
        return contentView = inflater.inflate(R.layout.fragment_payee_nick_filter,container,false);
    }
}
