/*
 * Wraps a RecyclerView that asks its DataHelper for page 1 on initData, and for the next page
 * whenever the user scrolls down past the last row. Each answer goes through the helper's
 * processData, then into the helper's adapter, replacing the rows for page 1 and appending them
 * otherwise, and finally to the helper's success or failure hooks. mPage, mLoading and mHasMore
 * keep load-more requests to one at a time and stop them after an empty page. setDataHelper has to
 * come before initData, since load uses the helper without a null check.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.http.HttpCallback;

import java.util.List;

/**
 * A list that loads page 1 on initData() and the next page when it is scrolled to its end; the
 * DataHelper fetches and parses each page and hears how it went.
 */
public class CommonRefreshView extends FrameLayout {

    private final RecyclerView mRecyclerView;
    private DataHelper mDataHelper;
    /**
     * Holds the last page that loaded successfully; a failed page leaves it unchanged, so the next
     * scroll retries the same page.
     */
    private int mPage = 1;
    private boolean mLoading;
    private boolean mHasMore = true;

    public CommonRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) is false once
                // the last row is fully shown.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    //无页脚，加载更多时不显示
    public void setShowFooter(boolean showFooter) {
    }

    public void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void setDataHelper(DataHelper dataHelper) {
        mDataHelper = dataHelper;
        mRecyclerView.setAdapter(dataHelper.getAdapter());
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    //加载第一页
    public void initData() {
        // Unlike loadMore this ignores mLoading and mHasMore, so it also restarts paging after an
        // empty page has stopped it.
        load(1);
    }

    private void loadMore() {
        if (mLoading || !mHasMore || mDataHelper == null) {
            return;
        }
        load(mPage + 1);
    }

    //第 1 页换掉列表，后面的页接在后面
    private void load(int page) {
        mLoading = true;
        mDataHelper.loadData(page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                mLoading = false;
                if (code != 0) {
                    onFailure(page);
                    return;
                }
                List list = mDataHelper.processData(info);
                mPage = page;
                // An empty page ends paging: after pages 1 and 2, an empty page 3 sets mPage to 3
                // and mHasMore to false, and scrolling loads nothing more until initData.
                mHasMore = list.size() > 0;
                if (page == 1) {
                    mDataHelper.getAdapter().refreshData(list);
                    mDataHelper.onRefreshSuccess(list, list.size());
                } else {
                    mDataHelper.getAdapter().insertList(list);
                    mDataHelper.onLoadMoreSuccess(list, list.size());
                }
            }

            @Override
            public void onError() {
                mLoading = false;
                onFailure(page);
            }
        });
    }

    private void onFailure(int page) {
        if (page == 1) {
            mDataHelper.onRefreshFailure();
        } else {
            mDataHelper.onLoadMoreFailure();
        }
    }

    public interface DataHelper<T> {
        RefreshAdapter<T> getAdapter();

        void loadData(int p, HttpCallback callback);

        List<T> processData(String[] info);

        void onRefreshSuccess(List<T> list, int listCount);

        void onRefreshFailure();

        void onLoadMoreSuccess(List<T> loadItemList, int loadItemCount);

        void onLoadMoreFailure();
    }
}
