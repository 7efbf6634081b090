package com.elralix.ui.widget.viewpager;

/**
 * 回调主要有三个
 */
public interface PageChangeListener {
    /**
     * 空闲 页面停留，没有拖拽和滑动发生
     */
    void onPageIdle();

    /**
     * 滚动中
     *
     * @param isNext 是否是向下滚动
     */
    void onPageScrolled(boolean isNext, int position);

    /**
     * 论询滚动稳定（完全停止）
     *
     * @param position     停留的position
     * @param isBottomPage 是否是底部的position
     */
    void onPageSettled(int position, boolean isBottomPage);
}
