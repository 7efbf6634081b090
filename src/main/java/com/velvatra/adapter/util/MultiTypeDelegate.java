package com.velvatra.adapter.util;

import android.util.SparseIntArray;

import java.util.List;

/**
 * Maps each item to a view type and each type to a layout id. Types come either from registerTypes
 * (array position is the type) or from registerType pairs, never both on one instance.
 */
public abstract class MultiTypeDelegate<T> {

    /**
     * item 为空时返回的 type
     */
    private static final int DEFAULT_TYPE = -0xff;

    /**
     * 暂存 <type, layoutId> 映射信息
     */
    private SparseIntArray typeMap;

    /**
     * 注册是否为单一模式
     * 作用是避免使用者同时混用 {@link #registerType} 和 {@link #registerTypes}
     */
    private boolean hasArrayTypes, hasPairTypes;

    public MultiTypeDelegate(SparseIntArray typeMap) {
        this.typeMap = typeMap;
    }

    public MultiTypeDelegate() {
    }

    /**
     * 获取某个位置 item 的 type
     *
     * @param t        item 对象
     * @param position item 所在位置
     * @return item type
     */
    public final int getItemTypeAt(List<T> t, int position) {
        // A null item is not passed to getItemType; it gets DEFAULT_TYPE, which needs its own
        // registered layout if null items can appear.
        T item = t.get(position);
        return item != null ? getItemType(item) : DEFAULT_TYPE;
    }

    /**
     * 实现这个方法并返回想要的 type
     *
     * @param t 指代 item 对象
     * @return item type
     */
    protected abstract int getItemType(T t);

    /**
     * 获取某个 type 的 layoutId
     *
     * @param type item type
     * @return layout id
     */
    public final int getLayoutId(int type) {
        // -404 is the "not registered" marker, so a type whose layout id is -404 also takes the
        // throw path.
        int layoutId = typeMap.get(type, -404);

        if (layoutId == -404) {
            throw new IllegalStateException("please use registerItemType() first!");
        }
        return layoutId;
    }

    /**
     * Put new layout and type.
     *
     * @param type     item type
     * @param layoutId layout id to be appended
     */
    private void putLayoutType(int type, int layoutId) {
        // The map is built lazily, so the no-arg constructor works as long as something is
        // registered before getLayoutId.
        if (typeMap == null) {
            typeMap = new SparseIntArray();
        }
        typeMap.put(type, layoutId);
    }

    /**
     * 注册新类型
     *
     * @param layoutResIds layout list
     *                     position 是 type，值是 layout
     */
    public MultiTypeDelegate registerTypes(int... layoutResIds) {
        // The flag is set before the check, so it stays set even if this call throws. Repeated
        // registerTypes calls are allowed; any later registerType call then throws.
        hasArrayTypes = true;
        ensureSingleMode(hasPairTypes);

        // Types restart at 0 on each call. For example, registerTypes(a, b) maps 0->a and 1->b,
        // and a later registerTypes(c) overwrites type 0 with c.
        int type = 0;
        for (int layoutResId : layoutResIds) {
            putLayoutType(type, layoutResId);
            type++;
        }
        return this;
    }

    /**
     * 注册新类型
     *
     * @param type     type
     * @param layoutId layout
     * @return 实例，以链式编程
     */
    public MultiTypeDelegate registerType(int type, int layoutId) {
        // Repeated registerType calls are allowed; a repeated type replaces the earlier layout id.
        hasPairTypes = true;
        ensureSingleMode(hasArrayTypes);
        putLayoutType(type, layoutId);
        return this;
    }

    /**
     * 防止混用 {@link #registerType} 和 {@link #registerTypes}
     *
     * @param flag true 会抛出异常
     */
    private void ensureSingleMode(boolean flag) {
        if (flag) {
            throw new IllegalArgumentException("Don't mess two register mode");
        }
    }
}
