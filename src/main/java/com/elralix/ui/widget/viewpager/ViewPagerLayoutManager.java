/*
 * A LinearLayoutManager that makes a RecyclerView page one item at a time and reports page changes
 * to a PageChangeListener. Once attached to a RecyclerView, it installs a PagerSnapHelper for
 * snapping and watches child attach and detach events. Each scroll records its signed delta, which
 * later tells a detach callback which way the pages moved. When scrolling goes idle, the snapped
 * item is reported as settled. Callbacks are skipped while no listener is set.
 */
package com.elralix.ui.widget.viewpager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.bx.calmelor.trace.core.AppMethodBeat;

/**
 * 类似ViewPager滑动的LayoutManager
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    private static final String TAG = "ViewPagerLayoutManager";
    /**
     * 对其RecyclerView的一次滑动事件进行处理，这里主要是判断当前滑动是否请求执行翻页动画
     */
    private PagerSnapHelper snapHelper;

    /**
     * 最后一次滚动距离(可能为负数)
     */
    private int lastScrollDelta;

    /**
     * 页面滑动监听
     */
    private PageChangeListener pageChangeListener;

    /**
     * 当前正在操作的recyclerView
     */
    private RecyclerView recyclerView;

    /**
     * 监听RecyclerView子View的attach/detach，将页面状态回调出去
     */
    private RecyclerView.OnChildAttachStateChangeListener scrollListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View targetView) {

            // The count already includes the new child, so this holds only when it is the only
            // child laid out, such as the first page of a fresh layout. A neighbour attaching
            // during a drag makes the count 2 and stays silent.
            AppMethodBeat.i(15279);
            // 1 为竖直方向
            if (null != pageChangeListener && getChildCount() == 1) {
                pageChangeListener.onPageIdle();
            }
            AppMethodBeat.o(15279);
        }

        @Override
        public void onChildViewDetachedFromWindow(View targetView) {
            AppMethodBeat.i(15280);
            // Zero counts as forward: after dy 35 the leaving page is reported with isNext true,
            // after dy -20 with false. The position is that of the detached page, not the incoming
            // one.
            if (lastScrollDelta >= 0) {
                //向上滑动
                if (null != pageChangeListener) {
                    pageChangeListener.onPageScrolled(true, getPosition(targetView));
                }
            } else {
                //向下滑动
                if (null != pageChangeListener) {
                    pageChangeListener.onPageScrolled(false, getPosition(targetView));
                }
            }
            AppMethodBeat.o(15280);
        }
    };


    /**
     * direction is the LinearLayoutManager orientation; the layout is not reversed.
     */
    public ViewPagerLayoutManager(Context context, int direction) {
        super(context, direction, false);
        AppMethodBeat.i(15282);
        initSnapHelper();
        AppMethodBeat.o(15282);
    }

    /**
     * layoutDirectionRtl is passed as LinearLayoutManager's reverseLayout argument.
     */
    public ViewPagerLayoutManager(Context context, int direction, boolean layoutDirectionRtl) {
        super(context, direction, layoutDirectionRtl);
        AppMethodBeat.i(15284);
        initSnapHelper();
        AppMethodBeat.o(15284);
    }

    /**
     * 对其RecyclerView的一次滑动事件进行处理，这里主要是判断当前滑动是否请求执行翻页动画
     */
    private void initSnapHelper() {
        AppMethodBeat.i(15286);
        snapHelper = new PagerSnapHelper();
        AppMethodBeat.o(15286);
    }

    /**
     * 设置当前相对滑动的RecyclerView
     *
     * @param view
     */
    @Override
    public void onAttachedToWindow(RecyclerView view) {
        AppMethodBeat.i(15288);
        super.onAttachedToWindow(view);
        // The snap helper makes flings and drags come to rest on a single item, which
        // onScrollStateChanged later finds through findSnapView.
        snapHelper.attachToRecyclerView(view);
        this.recyclerView = view;
        this.recyclerView.addOnChildAttachStateChangeListener(scrollListener);
        AppMethodBeat.o(15288);
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        AppMethodBeat.i(15290);
        super.onLayoutChildren(recycler, state);
        AppMethodBeat.o(15290);
    }

    /**
     * 对外公开的设置页面改变监听的函数
     *
     * @param pageChangeListener
     */
    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }


    /**
     * 检测手指离开屏幕，自动滚动结束时回调 --》 针对竖直方向翻页的判定
     *
     * @param state
     */
    @Override
    public void onScrollStateChanged(int state) {
        AppMethodBeat.i(15292);
        // 0 为滚动空闲状态
        if (state == 0) {
            // Null when no children are laid out, for example with an empty adapter; then no
            // callback fires.
            View view = snapHelper.findSnapView(this);
            if (view == null) {
                AppMethodBeat.o(15292);
                return;
            }

            int position = getPosition(view);  //根据视图拿到对应Position
            // Only getChildCount() equal to 1 gets onPageSettled, while onPageScrolled fires for any value.
            if (pageChangeListener != null) {
                // A single child means the snap has finished and no neighbour is partly visible.
                // With 5 items, settling on position 4 reports isBottomPage true.
                if (getChildCount() == 1) { //竖直方向
                    pageChangeListener.onPageSettled(position, position == getItemCount() - 1);
                }
            }
        }
        AppMethodBeat.o(15292);
    }

    /**
     * 滑动改变时，记下最终的位移
     *
     * @param dx
     * @param recycler
     * @param state
     * @return
     */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        AppMethodBeat.i(15294);
        // Recorded before scrolling, so the detach callbacks this scroll triggers already see its
        // sign; the requested dx is kept, not the amount actually scrolled.
        lastScrollDelta = dx;
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        AppMethodBeat.o(15294);
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        AppMethodBeat.i(15295);
        // Same as the horizontal case; a positive dy moves toward later items.
        lastScrollDelta = dy;
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        AppMethodBeat.o(15295);
        return scrolled;
    }
}
