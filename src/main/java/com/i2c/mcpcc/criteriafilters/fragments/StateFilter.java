/*
 * Subclass of StateCriteriaFilter that inherits its state loading and selector filling, and
 * inflates the same state filter layout.
 */
package com.i2c.mcpcc.criteriafilters.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.lascoV32.R;

public class StateFilter extends StateCriteriaFilter {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The parent onCreate then reassigns vc_id from getClass().getSimpleName(), which gives
        // the same "StateFilter" value.
        vc_id = StateFilter.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView = inflater.inflate(R.layout.fragment_state_filter, container, false);
    }
}
