/*
 * A ListView with QtLayoutParams sizing, a cross-top callback and auto load-more paging. The
 * cross-top callback reports how far the first row has moved above the top, clamped to a scope in
 * design units. For load-more, onScroll marks a request when the last row is visible and the count
 * is a whole number of pages. When scrolling goes idle, the footer appears and the listener gets
 * the current count. The adapter observer then clears the loading flag and checks whether the
 * count grew, to decide if more data exists.
 */
package fm.qingting.framework.base.view.wrapper;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.Layout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import fm.qingting.framework.base.view.adapter.CommonAdapter;
import fm.qingting.framework.base.view.widget.QtLayoutParams;
import fm.qingting.framework.base.view.widget.QtViewInterface;
import fm.qingting.framework.media.media.RequestIntent;
import fm.qingting.media.topic.ghost.R;

/**
 * ListView的包装类
 */
public class QtListView extends ListView implements QtViewInterface, AbsListView.OnScrollListener {

    private static final String TAG = "QtListView";

    private QtLayoutParams mLayoutParams;
    private ListDataSetObserver mDataObserver;
    /**
     * The adapter count seen at the last handled data change. It starts at 0, so the first
     * non-empty load counts as growth.
     */
    private int mDataSize;

    /**
     * Set only by setAdapter(CommonAdapter), and read when a load is requested.
     */
    private CommonAdapter mAdapter;

    private OnCrossTopListener mCrossListener;

    /**
     * Given in design units and scaled to pixels once in onMeasure. An mCrossFactor of 1 means
     * that scaling has not happened yet.
     */
    private int mCrossScope;
    private float mCrossFactor;

    //autoLoadMore
    private boolean mNeedLoadMore;
    /**
     * True while a request waits for the adapter to change.
     */
    private boolean mHasLoadingMore;
    /**
     * Becomes false once a data change fails to grow the count, which stops further requests.
     */
    private boolean mHasMoreData;
    private OnLoadMoreListener mLoadMoreListener;
    private TextView mFooterHint;

    public QtListView(Context context) {
        super(context);

        setVerticalScrollBarEnabled(false);
        setVerticalFadingEdgeEnabled(false);
        mCrossScope = 0;
        mCrossFactor = 1;
        //autoLoadMore
        mNeedLoadMore = false;
        // Starting true keeps onScroll from marking a request before the observer sees the first
        // data.
        mHasLoadingMore = true;
        mHasMoreData = true;

        //去掉滑动过程中的黑色背景
        setCacheColorHint(0);
        setDivider(null);
        setSelector(android.R.color.transparent);

        //显示ScrollBar
        setVerticalScrollBarEnabled(true);
        setScrollBarFadeDuration(200);
        setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);

        setOnScrollListener(this);

        mFooterHint = new TextView(context);
        mFooterHint.setText("加载更多");
        mFooterHint.setAlignment(Layout.Alignment.ALIGN_CENTER);
        mFooterHint.setTextSizeResource(R.integer.font_size_little);
        mFooterHint.setTextColorResource(R.color.font_base);
        // The footer is added to the list only when a load-more listener is set.
        mFooterHint.setVisibility(View.INVISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public QtLayoutParams getQtLayoutParams() {
        return mLayoutParams;
    }

    @Override
    public void setQtLayoutParams(int pw, int ph, int w, int h, int l, int t) {
        if (mLayoutParams == null) {
            mLayoutParams = new QtLayoutParams(pw, ph, w, h, l, t);
        } else {
            mLayoutParams.setParams(pw, ph, w, h, l, t);
        }

        // The footer takes this list's grid and width, with a fixed 100 height.
        mFooterHint.setQtLayoutParams(pw, ph, w, 100, 0, 0);
    }

    @Override
    public void setQtLayoutParams(QtLayoutParams layout) {
        mLayoutParams = layout;
    }

    public void setAdapter(CommonAdapter adapter){
        // Must be called before setOnLoadMoreListener, which registers on getAdapter().
        if (adapter == null){
            throw new IllegalArgumentException("QtListView's adapter can't be null.");
        }
        super.setAdapter(adapter);
        mAdapter = adapter;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener){
        mLoadMoreListener = listener;
        // A non-null listener resets the paging flags and starts observing the adapter. A null
        // listener stops observing and hides the footer, which stays in the list as GONE.
        if (mLoadMoreListener != null) {
            mNeedLoadMore = false;
            mHasLoadingMore = true;
            mHasMoreData = true;
            mDataObserver = new ListDataSetObserver();
            getAdapter().registerDataSetObserver(mDataObserver);
            addFooterView(mFooterHint);
        } else if (mDataObserver != null) {
            getAdapter().unregisterDataSetObserver(mDataObserver);
            mDataObserver = null;
            mFooterHint.setVisibility(View.GONE);
        }
    }

    public void setOnCrossTopListener(OnCrossTopListener listener){
        mCrossListener = listener;
    }

    public void setCrossScope(int cross){
        mCrossScope = cross;
    }

    @Override
    public void update(String type, Object param) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mLayoutParams.adjust(widthMeasureSpec, heightMeasureSpec);
        //允许子View自动扩展
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(mLayoutParams.getWidthMeasureSpec(),
                        expandSpec);

        // For example, a scope of 100 with factor 1.5 becomes 150 pixels, truncated to an int.
        // When the factor is exactly 1 this branch repeats on every measure but changes nothing.
        if (mCrossFactor == 1) {
            mCrossFactor = mLayoutParams.getScaleFactor();
            mCrossScope *= mCrossFactor;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                // The request waits until scrolling stops. Setting mHasLoadingMore blocks new
                // marks until the observer sees the data change, and the count passed, for example
                // 40, tells the listener how many rows it already has.
                if (mNeedLoadMore){
                    mHasLoadingMore = true;
                    mNeedLoadMore = false;
                    mFooterHint.setVisibility(View.VISIBLE);
                    mLoadMoreListener.onLoadMore(mAdapter.getCount());
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        //CrossTop
        if (null != mCrossListener) {
            View currentView = view.getChildAt(0);
            if (null == currentView) {
                return;
            }
            int crossScope = -mCrossScope;
            int top = currentView.getTop();
            // The first row reports its top, which is 0 or negative. Any other first row, or a top
            // past the scope, reports the clamp. For example, with a 150 px scope and factor 1.5,
            // a top of -60 sends -60/1.5 = -40, and a top of -200 sends -100.
            if (firstVisibleItem != 0 || top < -mCrossScope) {
                crossScope = -mCrossScope;
            } else {
                crossScope = top;
            }
            crossScope /= mCrossFactor;
            mCrossListener.onCrossTop(crossScope);
        }

        //autoLoadMore
        //完整数据情况下,避免数据未更新时重复触发mNeedLoadMore
        if ((mLoadMoreListener != null) && (!mHasLoadingMore) && (mHasMoreData)) {
            // This holds when the last row is on screen.
            if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                //判断数据是否完整
                if ((mAdapter.getCount() % RequestIntent.PAGE_SIZE) == 0) {
                    Log.e(TAG, "mNeedLoadMore");
                    mNeedLoadMore = true;
                }
            }
        }
    }

    @Override
    public ListAdapter getAdapter(){
        return super.getAdapter();
    }

    public interface OnItemClickListener {
        /**
         * item点击响应
         *
         * @param view
         * @param position
         * @param qualified 是否满足触发条件
         */
        public void onItemClick(View view, int position, boolean qualified);
    }

    public interface OnItemDisableListener {
        /**
         * item处于不可用状态时的点击响应
         *
         * @param position
         */
        public void onItemDisable(int position);
    }

    public interface OnCrossTopListener {
        /**
         * 下拉监听
         */
        public void onCrossTop(int dragDownScope);
    }

    public interface OnDeleteItemListener {
        /**
         * 删除条目响应
         *
         * @param position
         */
        public void onDeleteItem(int position);
    }

    public interface OnLoadMoreListener {
        /**
         * 加载更多
         * @param count 数据条数
         */
        public void onLoadMore(int count);
    }

    class ListDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Changes are ignored unless a load is pending. For example, 20 rows growing to 40
            // keeps mHasMoreData true, while 40 staying at 40 turns it false.
            if (mHasLoadingMore) {
                int datasize = getAdapter().getCount();
                Log.e(TAG, "DataSetObserver");
                mHasLoadingMore = false;
                mHasMoreData = (mDataSize < datasize);
                mDataSize = datasize;
                mFooterHint.setVisibility(View.GONE);
            }
        }
    }
}
