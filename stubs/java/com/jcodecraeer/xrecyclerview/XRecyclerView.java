// Stand-in for the XRecyclerView library: a small working replacement written from this app's calls.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.List;

/**
 * A RecyclerView with pull-to-refresh and load-more. The caller's adapter is wrapped: adapter
 * position 0 is the refresh header, then the caller's items (the caller's adapter binds item
 * position - 1), then the load-more footer. Header and footer take no room unless they show
 * progress. Load-more starts when the list stops scrolling with its last item in view, or
 * through {@link #loadMore()}.
 */
public class XRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int INDICATOR_HEIGHT_DP = 48;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private final FrameLayout header;
    private final FrameLayout footer;
    private final int indicatorHeight;
    private final DataObserver dataObserver = new DataObserver();
    private Adapter innerAdapter;
    private LoadingListener loadingListener;
    private View emptyView;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private float lastTouchY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        indicatorHeight = (int) (INDICATOR_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        header = indicator(context);
        footer = indicator(context);
    }

    private static FrameLayout indicator(Context context) {
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        ProgressBar progress = new ProgressBar(context);
        frame.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        innerAdapter = adapter;
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        super.setAdapter(new WrapAdapter(adapter));
        adapter.registerAdapterDataObserver(dataObserver);
        updateEmptyView();
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /** A view shown instead of the list while the caller's adapter has no items. */
    public void setEmptyView(View view) {
        emptyView = view;
        updateEmptyView();
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) loadMoreComplete();
    }

    /** true shows the refresh header and calls onRefresh (when pull-to-refresh is enabled); false ends it. */
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            refreshComplete();
        } else if (pullRefreshEnabled && loadingListener != null && !this.refreshing) {
            this.refreshing = true;
            setIndicatorHeight(header, indicatorHeight);
            scrollToPosition(0);
            loadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        setIndicatorHeight(header, 0);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        setIndicatorHeight(footer, 0);
    }

    /** true stops load-more until it is set back to false (after the last page). */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadMoreComplete();
    }

    /**
     * Shows the footer and calls onLoadMore, unless load-more is disabled, already running, out of
     * pages, or a refresh is running.
     */
    public void loadMore() {
        if (loadingListener == null || !loadingMoreEnabled || loadingMore || noMore || refreshing) return;
        loadingMore = true;
        setIndicatorHeight(footer, indicatorHeight);
        loadingListener.onLoadMore();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager layoutManager = getLayoutManager();
        if (state != SCROLL_STATE_IDLE || !(layoutManager instanceof LinearLayoutManager)) return;
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // The footer has no height until it shows, so the last caller item counts as the end.
        if (lastVisible >= layoutManager.getItemCount() - 2
                && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            loadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastTouchY < 0) lastTouchY = event.getRawY();
                float dy = event.getRawY() - lastTouchY;
                lastTouchY = event.getRawY();
                if (pullRefreshEnabled && !refreshing && header.getParent() != null) {
                    int height = Math.max(0, header.getLayoutParams().height + (int) (dy / 2));
                    setIndicatorHeight(header, height);
                    if (height > 0) return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastTouchY = -1;
                if (!refreshing) {
                    boolean pulledEnough = header.getLayoutParams().height >= indicatorHeight;
                    setIndicatorHeight(header, 0);
                    if (pulledEnough) setRefreshing(true);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void setIndicatorHeight(View indicator, int height) {
        ViewGroup.LayoutParams params = indicator.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            indicator.setLayoutParams(params);
        }
    }

    private void updateEmptyView() {
        if (emptyView == null || innerAdapter == null) return;
        boolean empty = innerAdapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /** Holds the one header or footer view; never pooled, so that view has one holder at a time. */
    private static class IndicatorHolder extends ViewHolder {
        IndicatorHolder(View itemView) {
            super(itemView);
            setIsRecyclable(false);
        }
    }

    @SuppressWarnings("unchecked")
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH_HEADER;
            if (position == getItemCount() - 1) return TYPE_FOOTER;
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) return new IndicatorHolder(header);
            if (viewType == TYPE_FOOTER) return new IndicatorHolder(footer);
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!(holder instanceof IndicatorHolder)) {
                adapter.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!(holder instanceof IndicatorHolder)) {
                adapter.onBindViewHolder(holder, position - 1, payloads);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof IndicatorHolder)) {
                adapter.onViewRecycled(holder);
            }
        }
    }

    /**
     * Passes the caller's notifications on to the wrapper. Inserts, removals and moves are
     * shifted by the header. Item changes are passed on unshifted, because the app notifies a
     * change with the position its click listener received, which already counts the header
     * (MessageCenterActivity); they are clipped to the caller's items so that the header and
     * footer are never rebound.
     */
    private class DataObserver extends AdapterDataObserver {
        private Adapter wrapper() {
            return getAdapter();
        }

        @Override
        public void onChanged() {
            wrapper().notifyDataSetChanged();
            updateEmptyView();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onItemRangeChanged(positionStart, itemCount, null);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            int first = Math.max(positionStart, 1);
            int end = Math.min(positionStart + itemCount, innerAdapter.getItemCount() + 1);
            if (end > first) {
                wrapper().notifyItemRangeChanged(first, end - first, payload);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapper().notifyItemRangeInserted(positionStart + 1, itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapper().notifyItemRangeRemoved(positionStart + 1, itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapper().notifyItemMoved(fromPosition + 1, toPosition + 1);
        }
    }
}
