/*
 * Holds a parent row's view for an expandable RecyclerView list, adding nothing beyond the base
 * holder.
 */
package com.i2c.mcpcc.view.expandableRecylerView;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of a parent row of an expandable list.
 */
public class ParentViewHolder extends RecyclerView.ViewHolder {

    public ParentViewHolder(View itemView) {
        super(itemView);
    }
}
