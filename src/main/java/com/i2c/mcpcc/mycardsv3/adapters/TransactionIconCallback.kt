package com.i2c.mcpcc.mycardsv3.adapters

import com.i2c.mcpcc.lascoV32.R
import com.squareup.picasso.Callback

/**
 * Shows the placeholder icon of a transaction when its image fails to load
 */
internal class TransactionIconCallback(private val holder: RecentTransactionsAdapter.RecentTransactionsItemViewHolder) : Callback {
    override fun onSuccess() {
        // Nothing need to be handle
    }

    /**
     * Replaces a failed image with the generic transaction icon.
     */
    override fun onError() {
        holder.ivTransaction.setImageResource(R.drawable.ic_othertransactions)
    }
}
