package com.i2c.mcpcc.autoreload.fragments

import com.i2c.mobile.base.fragment.BaseFragment
import com.i2c.mobile.base.model.EventMessage
import com.plaid.link.event.LinkEvent

open class BankToCardTransfer {

    /**
     * A LinkEvent handler that ignores every event, for use wherever a handler is required but no
     * reaction is wanted.
     */
    object NoOpLinkEventHandler : (LinkEvent) -> Unit {
        override fun invoke(it: LinkEvent) {}
    }
    class FetchAccountsCallback(private val transfer: BankToCardTransfer): BaseFragment.FragmentCallback{
        override fun onSuccess(vararg data: Any?) {
            // Only the first argument is read, and it is cast to a nullable EventMessage; an empty
            // argument list throws, and a non-EventMessage value fails the cast.
            val message = data[0] as EventMessage?
            transfer.onMessageEventSuccess(message)
        }

        override fun onFailure() {

        }

    }
}
