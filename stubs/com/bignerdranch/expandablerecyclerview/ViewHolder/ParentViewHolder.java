// Stand-in for bignerdranch ExpandableRecyclerView 2.x (AndroidX build of its API): holder of a parent row;
// a click on the row expands or collapses its children through the adapter.
package com.bignerdranch.expandablerecyclerview.ViewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ParentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /** Told by the holder when its row asks to expand or collapse (the adapter listens). */
    public interface ParentListItemExpandCollapseListener {
        void onParentListItemExpanded(int position);

        void onParentListItemCollapsed(int position);
    }

    private ParentListItemExpandCollapseListener parentListItemExpandCollapseListener;
    private boolean expanded;

    public ParentViewHolder(View itemView) {
        super(itemView);
        expanded = false;
    }

    /** Makes a click on the whole row toggle the expansion. */
    public void setMainItemClickToExpand() {
        itemView.setOnClickListener(this);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** Called when the row's expansion changes; subclasses may animate an arrow. */
    public void onExpansionToggled(boolean expanded) {
    }

    public void setParentListItemExpandCollapseListener(ParentListItemExpandCollapseListener listener) {
        parentListItemExpandCollapseListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (expanded) {
            collapseView();
        } else {
            expandView();
        }
    }

    public boolean shouldItemViewClickToggleExpansion() {
        return true;
    }

    protected void expandView() {
        setExpanded(true);
        onExpansionToggled(false);
        if (parentListItemExpandCollapseListener != null) {
            parentListItemExpandCollapseListener.onParentListItemExpanded(getAdapterPosition());
        }
    }

    protected void collapseView() {
        setExpanded(false);
        onExpansionToggled(true);
        if (parentListItemExpandCollapseListener != null) {
            parentListItemExpandCollapseListener.onParentListItemCollapsed(getAdapterPosition());
        }
    }
}
