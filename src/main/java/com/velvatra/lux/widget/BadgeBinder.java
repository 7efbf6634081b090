package com.velvatra.lux.widget;

import android.view.View;

/**
 * <h3>红点绑定</h3>
 */
public interface BadgeBinder<T extends View> {

    /**
     * 根据最新的配置数据, 对View进行重新绘制
     *
     * @return 当前绑定对象
     */
    BadgeBinder refresh();

    /**
     * 将当前配置绑定到{@link View}
     *
     * @param view 目标View
     */
    void bind(T view);

    /**
     * 设置当前绑定对象状态为激活时,是否更新状态
     *
     * @param shouldReset 若为{@code true}则在切换状态时, 更新红点状态
     */
    void setActive(boolean shouldReset);

    /**
     * 根据最新的配置数据, 更新显示状态(不更新属性)
     *
     * @return 当前绑定对象
     */
    BadgeBinder updateState();
}
