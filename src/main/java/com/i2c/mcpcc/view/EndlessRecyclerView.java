package com.i2c.mcpcc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView that asks for the next page when the user scrolls to its end. The screen is the
 * pager (PaginationListener): shouldLoad tells whether more rows exist, loadNextPage fetches them.
 * While a page loads the list is "refreshing" and, once the list has been told of it (a load ended
 * at once shows none), shows the progress view as its last row; the screen ends it with
 * setRefreshing(false).
 */
public class EndlessRecyclerView extends RecyclerView {

    private static final int VIEW_TYPE_PROGRESS = Integer.MIN_VALUE + 7;
    /** Rows left before the end at which the next page is requested. */
    private static final int LOAD_THRESHOLD = 1;

    public interface PaginationListener {
        boolean shouldLoad();

        void loadNextPage();
    }

    private PaginationListener pager;
    private int progressViewResId;
    private boolean refreshing;
    /** The list has been told of the progress row; only then does the adapter count it. */
    private boolean progressShown;
    private ProgressAdapter progressAdapter;

    public EndlessRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    public EndlessRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EndlessRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 || dx > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    public void setPager(PaginationListener pager) {
        this.pager = pager;
    }

    /** Layout shown as the last row while the next page loads. */
    public void setProgressView(int layoutResId) {
        this.progressViewResId = layoutResId;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (progressAdapter != null && progressViewResId != 0) {
            if (refreshing) {
                post(() -> {
                    if (this.refreshing && !progressShown) {
                        progressShown = true;
                        progressAdapter.notifyItemInserted(progressAdapter.inner.getItemCount());
                    }
                });
            } else if (progressShown) {
                progressShown = false;
                progressAdapter.notifyItemRemoved(progressAdapter.inner.getItemCount());
            }
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        progressAdapter = adapter != null ? new ProgressAdapter(adapter) : null;
        super.setAdapter(progressAdapter);
    }

    /** The screen's own adapter (without the progress row). */
    @Nullable
    @Override
    public Adapter getAdapter() {
        return progressAdapter != null ? progressAdapter.inner : null;
    }

    private void checkLoadMore() {
        if (pager == null || refreshing || progressAdapter == null || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int total = progressAdapter.inner.getItemCount();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (total > 0 && lastVisible >= total - LOAD_THRESHOLD && pager.shouldLoad()) {
            setRefreshing(true);
            pager.loadNextPage();
        }
    }

    /** Wraps the screen's adapter and adds the progress row at the end while it is shown. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private class ProgressAdapter extends Adapter<ViewHolder> {
        final Adapter inner;

        ProgressAdapter(Adapter inner) {
            this.inner = inner;
            setHasStableIds(inner.hasStableIds());
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        private boolean showsProgress() {
            return progressShown;
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (showsProgress() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position >= inner.getItemCount()) {
                return VIEW_TYPE_PROGRESS;
            }
            return inner.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            if (position >= inner.getItemCount()) {
                return NO_ID;
            }
            return inner.getItemId(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_PROGRESS) {
                View view = LayoutInflater.from(parent.getContext()).inflate(progressViewResId, parent, false);
                return new ViewHolder(view) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        // The screen's adapter binds its rows itself (bindViewHolder), so a row's holder knows it as
        // its adapter: getAdapterPosition() is then found through getAdapter(), which is that adapter.
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (holder.getItemViewType() != VIEW_TYPE_PROGRESS) {
                inner.bindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (holder.getItemViewType() != VIEW_TYPE_PROGRESS) {
                inner.bindViewHolder(holder, position);
            }
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (holder.getItemViewType() != VIEW_TYPE_PROGRESS) {
                inner.onViewRecycled(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            inner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            inner.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
