/*
 * Binder for one layout resource. createHolder inflates layoutId into a plain BaseViewHolder, and
 * bindHolder passes each holder, item and position to the optional lambda.
 */
package com.tg.ui.recycleview

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.bx.calmelor.trace.core.AppMethodBeat

open class SimpleItemBinder<T>(@param:LayoutRes val layoutId: Int) : ItemBinder<T, BaseViewHolder> {
    /**
     * Null when the binder is built with the single-argument constructor, and then bindHolder
     * leaves the holder untouched.
     */
    private var bindAction: ((BaseViewHolder, T, Int) -> Unit)? = null

    constructor(
        @LayoutRes layout: Int,
        action: ((BaseViewHolder, T, Int) -> Unit)?
    ) : this(layout) {
        this.bindAction = action
    }

    override fun bindHolderWithPayloads(
        holder: BaseViewHolder, item: T, position: Int,
        payloads: List<Any>
    ) {
        AppMethodBeat.i(4684)
        super.bindHolderWithPayloads(holder, item, position, payloads)
        AppMethodBeat.o(4684)
    }

    override fun bindHolder(holder: BaseViewHolder, item: T, position: Int) {
        AppMethodBeat.i(4673)
        bindAction?.invoke(holder, item, position)
        AppMethodBeat.o(4673)
    }

    override fun createHolder(parent: ViewGroup): BaseViewHolder {
        AppMethodBeat.i(4674)
        val holder = BaseViewHolder(inflateLayout(parent, layoutId))
        AppMethodBeat.o(4674)
        return holder
    }

    /**
     * Always reports zero, since this binder keeps no list of its own.
     */
    override fun getItemCount(): Int {
        return 0
    }
}
