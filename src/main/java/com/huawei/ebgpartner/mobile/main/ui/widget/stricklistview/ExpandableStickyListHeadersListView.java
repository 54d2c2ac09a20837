/*
 * Wraps a StickyListHeadersAdapter in an inner adapter that inserts a header row before each run
 * of items sharing a header id, and tracks collapsed groups by header id. Tapping a header row
 * toggles its group. Only the item rows currently on screen are animated, or hidden directly,
 * while getView hides rows of collapsed groups as they are created or recycled. The inner adapter
 * rebuilds its row map whenever the delegate reports a data change.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget.stricklistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 带分组头的列表：StickyListHeadersAdapter 中 getHeaderId 相同的连续条目归为一组，组前插入
 * getHeaderView 给出的头。点击组头收起或展开该组，收起/展开的动画由 IAnimationExecutor 完成。
 */
public class ExpandableStickyListHeadersListView extends ListView {

    /**
     * 组内条目的收起/展开动画
     */
    public interface IAnimationExecutor {
        /**
         * @param target   组内条目的View
         * @param animType 0 展开，1 收起
         */
        void executeAnim(View target, int animType);
    }

    public static final int ANIMATION_EXPAND = 0;

    public static final int ANIMATION_COLLAPSE = 1;

    private IAnimationExecutor mAnimExecutor;

    private HeaderAdapter mHeaderAdapter;

    /**
     * Header ids of collapsed groups; cleared whenever a new adapter is set.
     */
    private final Set<Long> mCollapsedHeaderIds = new HashSet<Long>();

    public ExpandableStickyListHeadersListView(Context context) {
        super(context);
        init();
    }

    public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // This is the ListView's single item-click listener, so a later setOnItemClickListener
        // call replaces the header toggle.
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count rows including headers; a tap on an item row is ignored here.
                if (mHeaderAdapter != null && mHeaderAdapter.isHeader(position)) {
                    long headerId = mHeaderAdapter.getHeaderIdAt(position);
                    if (isHeaderCollapsed(headerId)) {
                        expand(headerId);
                    } else {
                        collapse(headerId);
                    }
                }
            }
        });
    }

    public void setAnimExecutor(IAnimationExecutor animExecutor) {
        this.mAnimExecutor = animExecutor;
    }

    /**
     * 设置带分组头的适配器
     */
    public void setAdapter(StickyListHeadersAdapter adapter) {
        mCollapsedHeaderIds.clear();
        // Positions the ListView reports are rows of this wrapper, not the delegate's item
        // positions.
        mHeaderAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(mHeaderAdapter);
    }

    public boolean isHeaderCollapsed(long headerId) {
        return mCollapsedHeaderIds.contains(headerId);
    }

    /**
     * 展开一组
     */
    public void expand(long headerId) {
        // Set.remove and Set.add return false when nothing changes, so repeated expand or collapse
        // calls do not animate again.
        if (mCollapsedHeaderIds.remove(headerId)) {
            animateGroup(headerId, ANIMATION_EXPAND);
        }
    }

    /**
     * 收起一组
     */
    public void collapse(long headerId) {
        if (mCollapsedHeaderIds.add(headerId)) {
            animateGroup(headerId, ANIMATION_COLLAPSE);
        }
    }

    private void animateGroup(long headerId, int animType) {
        int first = getFirstVisiblePosition();
        // Only attached children are touched; rows that are off screen get their visibility from
        // getView when they are shown again.
        for (int i = 0; i < getChildCount(); i++) {
            int position = first + i;
            if (!mHeaderAdapter.isHeader(position) && mHeaderAdapter.getHeaderIdAt(position) == headerId) {
                View child = getChildAt(i);
                if (mAnimExecutor != null) {
                    mAnimExecutor.executeAnim(child, animType);
                } else {
                    // Without an executor the change is instant: VISIBLE on expand, GONE on
                    // collapse.
                    child.setVisibility(animType == ANIMATION_EXPAND ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * 在每组前插入组头的包装适配器
     */
    private class HeaderAdapter extends BaseAdapter {

        private final StickyListHeadersAdapter mDelegate;

        /** 每一行：组头为 -(条目位置+1)，条目为条目位置 */
        private final List<Integer> mRows = new ArrayList<Integer>();

        HeaderAdapter(StickyListHeadersAdapter delegate) {
            mDelegate = delegate;
            buildRows();
            mDelegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    buildRows();
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    buildRows();
                    notifyDataSetInvalidated();
                }
            });
        }

        private void buildRows() {
            mRows.clear();
            for (int i = 0; i < mDelegate.getCount(); i++) {
                // A header row goes before the first item and wherever an id differs from the
                // previous item's, so equal ids that are not adjacent form separate groups. For
                // example, ids A, A, B give rows -1, 0, 1, -3, 2.
                if (i == 0 || mDelegate.getHeaderId(i) != mDelegate.getHeaderId(i - 1)) {
                    mRows.add(-(i + 1));
                }
                mRows.add(i);
            }
        }

        boolean isHeader(int row) {
            // Out-of-range rows report false rather than throwing.
            return row >= 0 && row < mRows.size() && mRows.get(row) < 0;
        }

        int itemPosition(int row) {
            int value = mRows.get(row);
            // Decodes both kinds of row, e.g. -3 gives item 2 and 2 gives 2, so a header maps to
            // the first item of its group.
            return value < 0 ? -value - 1 : value;
        }

        long getHeaderIdAt(int row) {
            return mDelegate.getHeaderId(itemPosition(row));
        }

        @Override
        public int getCount() {
            return mRows.size();
        }

        @Override
        public Object getItem(int row) {
            return mDelegate.getItem(itemPosition(row));
        }

        @Override
        public long getItemId(int row) {
            // Uses the row index as the id, so ids shift whenever rows are rebuilt.
            return row;
        }

        @Override
        public int getViewTypeCount() {
            // Adds one extra type for headers, numbered after the delegate's own types, so header
            // views are never recycled into item rows.
            return mDelegate.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int row) {
            return isHeader(row) ? mDelegate.getViewTypeCount() : mDelegate.getItemViewType(itemPosition(row));
        }

        @Override
        public View getView(int row, View convertView, ViewGroup parent) {
            if (isHeader(row)) {
                return mDelegate.getHeaderView(itemPosition(row), convertView, parent);
            }
            View view = mDelegate.getView(itemPosition(row), convertView, parent);
            // Set on every bind because convertView may still carry the visibility of the row it
            // last showed.
            view.setVisibility(isHeaderCollapsed(getHeaderIdAt(row)) ? View.GONE : View.VISIBLE);
            return view;
        }
    }
}
