/*
 * Tracks which adapter positions of a horizontally scrolling RecyclerView have shown more than
 * half their width. Each position is reported once through the callback and also collected for a
 * batch report. The constructor registers two listeners: a global-layout listener runs the first
 * check once children exist, and a scroll listener re-checks on each scroll step and flushes the
 * batch on every scroll-state change. checkExposure hands qualifying children to recordExposure,
 * which fills both lists; flushPending drains the pending list only while the list is idle. reset
 * and requestRecheck re-arm the first-layout check.
 */
package exposure;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装 ItemView 的展示处理
 */
public class ExposureTracker {

    private final RecyclerView recyclerView;
    /*保存已经曝光过的数据*/
    private List<Integer> exposedPositions = new ArrayList<>();

    private TrackerCallback callback;

    /*已曝光但尚未批量上报的数据*/
    private List<Integer> pendingPositions = new ArrayList<>();
    private boolean enabled = true;
    /**
     * Last state from onScrollStateChanged, where 0 is RecyclerView's idle state and 2 its
     * settling (fling) state.
     */
    private int scrollState;
    private boolean firstLayout = true;
    /**
     * Reused for every child, so a check allocates no new rectangles.
     */
    private Rect visibleRect = new Rect();

    public interface TrackerCallback {

        void onItemExposed(int position);

        /**
         * Returning true clears the pending list; returning false keeps it for the next idle
         * flush.
         */
        boolean onBatchExposed(List<Integer> positions);
    }

    public ExposureTracker(RecyclerView recyclerView, TrackerCallback callback) {
        this.recyclerView = recyclerView;
        this.callback = callback;

        //处理第一次进入，多次调用的情况
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recyclerView.getChildCount() == 0) {
                    return;
                }
                if (firstLayout) {
                    checkExposure();
                    flushPending();
                    firstLayout = false;
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                // Flushing on each state change sends the batch as soon as the list reaches idle.
                flushPending();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!enabled) {
                    return;
                }

                // While settling, a step with dx of 60 skips the check, while a step of 50 or less
                // is still checked.
                if (scrollState == 2) {
                    //惯性滑动且滑动幅度较大，返回
                    if (Math.abs(dx) > 50) {
                        return;
                    }

                }

                checkExposure();
            }

        });
    }


    /**
     * 遍历子view, 忽略就缓存中的view
     */
    public void checkExposure() {
        if (!enabled) {
            return;
        }
        long t1 = System.currentTimeMillis();
        int count = recyclerView.getChildCount();
        if (count != 0) {
            for (int i = 0; i < count; i++) {
                View itemView = recyclerView.getChildAt(i);
                if (itemView == null) {
                    continue;
                }
                // Fills visibleRect in the child's own coordinates with the part not clipped by
                // its parents.
                itemView.getLocalVisibleRect(visibleRect);
                //视图宽度的一半
                if (visibleRect.width() > (itemView.getWidth() / 2)) {
                    this.recordExposure(itemView);
                }
            }
        }
        Log.i("ExposureSeed", "cost time:" + (System.currentTimeMillis() - t1));
    }

    /**
     * 曝光处理
     */
    private boolean recordExposure(View view) {
        // A view with no current adapter position gives -1 (NO_POSITION), which the check below
        // rejects.
        int position = recyclerView.getChildAdapterPosition(view);

        if (position >= 0 && exposedPositions.indexOf(position) < 0) {
            exposedPositions.add(position);
            pendingPositions.add(position);
            if (callback!=null){
                callback.onItemExposed(position);
            }
            return true;
        }

        return false;
    }

    private void flushPending() {
        if (scrollState == 0 && pendingPositions.size() > 0 && callback!=null ) {
            //确认已经停下来了
            if (callback.onBatchExposed(pendingPositions)) {
                pendingPositions.clear();
            }
        }
    }


    /**
     * 清除所有数据
     */
    public void reset() {
        exposedPositions.clear();
        pendingPositions.clear();
        firstLayout = true;
    }

    /**
     * 需要对某项重新检测 曝光状况
     */
    public void requestRecheck() {
        // Recorded positions stay, so the next layout pass reports only positions not yet seen.
        firstLayout = true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /*如果要完全准确，应该手动调下，手动调用*/
    public void handleScrollState(int scrollState) {
        // Only non-idle states trigger a check; a value of 0 returns without doing anything.
        if (scrollState == 0)//已经滑动结束
        {
            return;
        }
        this.checkExposure();
    }
}
