// Stand-in for bignerdranch ExpandableRecyclerView 2.x (AndroidX build of its API): a RecyclerView adapter
// over parent items whose children are inserted below them when the parent expands and removed when it
// collapses.
package com.bignerdranch.expandablerecyclerview.Adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableRecyclerAdapter<PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ParentViewHolder.ParentListItemExpandCollapseListener {

    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;

    /** Told when the user expands or collapses a parent; the position is the parent's index. */
    public interface ExpandCollapseListener {
        void onListItemExpanded(int position);

        void onListItemCollapsed(int position);
    }

    /** A parent in the flat item list, with its expansion state. */
    private static final class ParentWrapper {
        final ParentListItem parentListItem;
        boolean expanded;

        ParentWrapper(ParentListItem parentListItem) {
            this.parentListItem = parentListItem;
        }

        List<?> children() {
            List<?> children = parentListItem.getChildItemList();
            return children != null ? children : new ArrayList<>();
        }
    }

    private final List<? extends ParentListItem> parentItemList;
    /** Parents (as ParentWrapper) and the children of expanded parents, in display order. */
    private final List<Object> itemList;
    private ExpandCollapseListener expandCollapseListener;
    private final List<RecyclerView> attachedRecyclerViews = new ArrayList<>();

    public ExpandableRecyclerAdapter(List<? extends ParentListItem> parentItemList) {
        this.parentItemList = parentItemList;
        this.itemList = new ArrayList<>();
        for (ParentListItem parentListItem : parentItemList) {
            ParentWrapper wrapper = new ParentWrapper(parentListItem);
            itemList.add(wrapper);
            if (parentListItem.isInitiallyExpanded()) {
                wrapper.expanded = true;
                itemList.addAll(wrapper.children());
            }
        }
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup);

    public abstract void onBindParentViewHolder(PVH parentViewHolder, int position, ParentListItem parentListItem);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int position, Object childListItem);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_PARENT) {
            PVH pvh = onCreateParentViewHolder(viewGroup);
            pvh.setParentListItemExpandCollapseListener(this);
            return pvh;
        }
        // Any view type other than the parent type gets a child holder in this stub, whereas the
        // library's adapter throws IllegalStateException for a view type it does not know.
        return onCreateChildViewHolder(viewGroup);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = itemList.get(position);
        if (item instanceof ParentWrapper) {
            PVH parentViewHolder = (PVH) holder;
            if (parentViewHolder.shouldItemViewClickToggleExpansion()) {
                parentViewHolder.setMainItemClickToExpand();
            }
            ParentWrapper wrapper = (ParentWrapper) item;
            parentViewHolder.setExpanded(wrapper.expanded);
            onBindParentViewHolder(parentViewHolder, position, wrapper.parentListItem);
        } else {
            onBindChildViewHolder((CVH) holder, position, item);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return itemList.get(position) instanceof ParentWrapper ? TYPE_PARENT : TYPE_CHILD;
    }

    public void setExpandCollapseListener(ExpandCollapseListener expandCollapseListener) {
        this.expandCollapseListener = expandCollapseListener;
    }

    @Override
    public void onParentListItemExpanded(int position) {
        Object item = position >= 0 && position < itemList.size() ? itemList.get(position) : null;
        if (item instanceof ParentWrapper) {
            expandParentListItem((ParentWrapper) item, position, true);
        }
    }

    @Override
    public void onParentListItemCollapsed(int position) {
        Object item = position >= 0 && position < itemList.size() ? itemList.get(position) : null;
        if (item instanceof ParentWrapper) {
            collapseParentListItem((ParentWrapper) item, position, true);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        attachedRecyclerViews.add(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        attachedRecyclerViews.remove(recyclerView);
    }

    /** Expands the parent at this index of the parent list (the listener is not told). */
    public void expandParent(int parentIndex) {
        if (parentIndex < 0 || parentIndex >= parentItemList.size()) {
            return;
        }
        int position = flatPositionOfParent(parentIndex);
        ParentWrapper wrapper = (ParentWrapper) itemList.get(position);
        setHolderExpanded(position, true);
        expandParentListItem(wrapper, position, false);
    }

    /** Collapses every expanded parent (the listener is not told). */
    public void collapseAllParents() {
        for (int position = itemList.size() - 1; position >= 0; position--) {
            Object item = itemList.get(position);
            if (item instanceof ParentWrapper && ((ParentWrapper) item).expanded) {
                setHolderExpanded(position, false);
                collapseParentListItem((ParentWrapper) item, position, false);
            }
        }
    }

    private void expandParentListItem(ParentWrapper wrapper, int position, boolean byUser) {
        if (wrapper.expanded) {
            return;
        }
        wrapper.expanded = true;
        List<?> children = wrapper.children();
        itemList.addAll(position + 1, children);
        notifyItemRangeInserted(position + 1, children.size());
        if (byUser && expandCollapseListener != null) {
            expandCollapseListener.onListItemExpanded(parentIndexOf(position));
        }
    }

    private void collapseParentListItem(ParentWrapper wrapper, int position, boolean byUser) {
        if (!wrapper.expanded) {
            return;
        }
        wrapper.expanded = false;
        int count = wrapper.children().size();
        for (int i = 0; i < count; i++) {
            itemList.remove(position + 1);
        }
        notifyItemRangeRemoved(position + 1, count);
        if (byUser && expandCollapseListener != null) {
            expandCollapseListener.onListItemCollapsed(parentIndexOf(position));
        }
    }

    private void setHolderExpanded(int position, boolean expanded) {
        for (RecyclerView recyclerView : attachedRecyclerViews) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder instanceof ParentViewHolder) {
                ((ParentViewHolder) holder).setExpanded(expanded);
                ((ParentViewHolder) holder).onExpansionToggled(!expanded);
            }
        }
    }

    private int flatPositionOfParent(int parentIndex) {
        int seen = -1;
        for (int position = 0; position < itemList.size(); position++) {
            if (itemList.get(position) instanceof ParentWrapper && ++seen == parentIndex) {
                return position;
            }
        }
        return -1;
    }

    private int parentIndexOf(int flatPosition) {
        int index = -1;
        for (int position = 0; position <= flatPosition; position++) {
            if (itemList.get(position) instanceof ParentWrapper) {
                index++;
            }
        }
        return index;
    }
}
