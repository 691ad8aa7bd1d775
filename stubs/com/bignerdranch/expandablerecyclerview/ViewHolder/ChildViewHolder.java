// Stand-in for bignerdranch ExpandableRecyclerView 2.x (AndroidX build of its API): holder of a child row.
package com.bignerdranch.expandablerecyclerview.ViewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
