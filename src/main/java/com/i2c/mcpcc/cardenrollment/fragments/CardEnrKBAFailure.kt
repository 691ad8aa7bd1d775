/*
 * Shows a dynamic form screen for a failed knowledge-based check during card enrollment, and lets
 * the widget tagged "5" cancel the enrollment. Its view comes from fragment_card_enr_kba_failure,
 * and the form is bound to the llMain container once the activity is created.
 */
package com.i2c.mcpcc.cardenrollment.fragments

import android.os.Bundle
import com.i2c.mcpcc.fragment.DynamicFormFragment
import com.i2c.mcpcc.lascoV32.R
import com.i2c.mobile.base.widget.BaseWidgetView

class CardEnrKBAFailure : DynamicFormFragment() {

    override fun getVCID(): String {
        return CardEnrKBAFailure::class.java.simpleName

    }

    override fun getViewResId(): Int {
        return R.layout.fragment_card_enr_kba_failure
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the identifier is already in place while the base
        // fragment's creation runs.
        vc_id = CardEnrKBAFailure::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setManualDataFL(R.id.llMain)
        // The lookup needs the form bound by the line above. If no widget carries tag "5", the
        // safe call attaches no click handler.
        val widgetNextButton = dynamicFormLayout.findViewWithTag<BaseWidgetView>("5")
        widgetNextButton?.setOnClickListener {
            cancelCardEnrollment()
        }
    }
    override fun onLeftButtonClicked(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
