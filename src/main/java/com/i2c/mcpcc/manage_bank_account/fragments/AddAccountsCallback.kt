/*
 * Relays the first success value, cast to EventMessage, to the owning PlaidParent's listener and
 * ignores failures.
 */
package com.i2c.mcpcc.manage_bank_account.fragments

import com.i2c.mobile.base.fragment.BaseFragment
import com.i2c.mobile.base.model.EventMessage

class AddAccountsCallback(private val parent: PlaidParent) : BaseFragment.FragmentCallback {
    override fun onSuccess(vararg data: Any?) {
        val message = data[0] as EventMessage
        parent.mPlaidCallBacks.onPlaidEvent(message)
    }

    override fun onFailure() {}

}
