/*
 * Tracks which adapter positions of a vertically scrolling RecyclerView have shown more than half
 * their height. Each position is reported once through the callback and also collected for a batch
 * report. The constructor registers two listeners: a global-layout listener runs the first check
 * once children exist, and a scroll listener re-checks on each scroll step and flushes on every
 * scroll-state change. checkExposure passes qualifying children to recordExposure, which fills
 * both lists, and flushPending drains the pending list only while idle. reset and requestRecheck
 * re-arm the first-layout check, and isEnabled reports the switch that setEnabled controls.
 */
package exposure;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import app.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView滚动曝光监听
 */
public class RecyclerExposureListener {
    private static final String LOG_TAG = "ExposureSeedListener";

    private final RecyclerView recyclerView;
    /*保存已经曝光过的数据*/
    private List<Integer> exposedPositions = new ArrayList<>();

    private ExposureCallback callback;

    /*已曝光但尚未批量上报的数据*/
    private List<Integer> pendingPositions = new ArrayList<>();
    private boolean enabled = true;
    /**
     * Holds RecyclerView scroll states, where 0 is idle and 2 is settling after a fling.
     */
    private int scrollState;
    private boolean firstLayout = true;
    private Rect visibleRect = new Rect();

    public interface ExposureCallback {

        void onItemExposed(int position);

        boolean onBatchExposed(List<Integer> positions);
    }

    public RecyclerExposureListener(RecyclerView recyclerView, ExposureCallback callback) {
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
                // A change to idle is the moment the accumulated batch can go out.
                flushPending();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!enabled) {
                    return;
                }
                // During a fling, a step with dy of 80 is skipped, while a step of 40 is still
                // checked.
                if (scrollState == 2) {
                    //惯性滑动且滑动幅度较大，返回
                    if (Math.abs(dy) > 50) {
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
            //优化1:只check top-bottom
            for (int i = 0; i < count; i++) {
                View itemView = recyclerView.getChildAt(i);
                if (itemView == null) {
                    continue;
                }
                // The rectangle is in the child's own coordinates and covers only the part not
                // clipped by its parents.
                itemView.getLocalVisibleRect(visibleRect);
                //视图高度的一半
                if (visibleRect.height() > (itemView.getHeight() / 2) && visibleRect.top < recyclerView.getBottom()) {
                    this.recordExposure(itemView);
                }
            }
        }
        LogUtil.verbose(LOG_TAG, "cost time:" + (System.currentTimeMillis() - t1));
    }

    /**
     * 曝光处理
     */
    private boolean recordExposure(View view) {
        int position = recyclerView.getChildAdapterPosition(view);

        // Rejects NO_POSITION (-1) and any position already recorded, found by a linear scan.
        if (position >= 0 && exposedPositions.indexOf(position) < 0) {
            exposedPositions.add(position);
            pendingPositions.add(position);
            if (callback != null) {
                callback.onItemExposed(position);
            }
            return true;
        }

        return false;
    }

    private void flushPending() {
        if (scrollState == 0 && pendingPositions.size()>0 && callback!=null ) {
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
        // Leaves both lists untouched, so the next layout reports only positions not yet recorded.
        firstLayout = true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /*如果要完全准确，应该手动调下，手动调用*/
    public void handleScrollState(int scrollState) {
        // A value of 0 returns at once; any other value runs a full check.
        if (scrollState == 0)//已经滑动结束
        {
            return;
        }
        this.checkExposure();
    }


    public boolean isEnabled() {
        return enabled;
    }
}
