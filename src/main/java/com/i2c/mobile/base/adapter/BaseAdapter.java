package com.i2c.mobile.base.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Common base of the framework's list adapters; the holders are {@link BaseRecycleViewHolder}s or
 * plain RecyclerView holders.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
