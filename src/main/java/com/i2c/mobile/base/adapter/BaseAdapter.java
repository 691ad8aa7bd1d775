/*
 * A common adapter base whose holder type is the generic ViewHolder, so subclasses may mix holder
 * kinds.
 */
package com.i2c.mobile.base.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Common base of the framework's list adapters; the holders are {@link BaseRecycleViewHolder}s or
 * plain RecyclerView holders. Subclasses bind their rows and may call
 * {@code super.onBindViewHolder} first, which binds nothing.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Subclasses that rely on this default bind nothing.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }
}
