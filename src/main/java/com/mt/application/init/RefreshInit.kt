/*
 * Sets app-wide default header and footer factories for SmartRefreshLayout, so refresh layouts use
 * TgRefreshHeader and TgRefreshFooter by default. Two singleton objects implement the library's
 * creator interfaces. Each one delegates to a helper that builds a new view from the context and
 * ignores the layout argument. prepare registers both factories, and execute does nothing.
 */
package com.mt.application.init

import android.app.Application
import android.content.Context
import app.init.AbstractAppInitTask
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.ui.recycleview.TgRefreshFooter
import com.tg.ui.recycleview.TgRefreshHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class RefreshInit : AbstractAppInitTask() {

    /**
     * A single stateless object serves every layout, but each call still builds a new header view.
     */
    object RefreshHeaderCreator : com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator {
        override fun createRefreshHeader(context: Context, layout: com.scwang.smart.refresh.layout.api.RefreshLayout): com.scwang.smart.refresh.layout.api.RefreshHeader {
            AppMethodBeat.i(4468)
            var header = createTgRefreshHeader(context, layout)
            AppMethodBeat.o(4468)
            return header
        }

        /**
         * Returns the concrete TgRefreshHeader type, so Kotlin callers can use it without a cast.
         * The layout argument is not read.
         */
        fun createTgRefreshHeader(context: Context, layout: com.scwang.smart.refresh.layout.api.RefreshLayout): TgRefreshHeader {
            AppMethodBeat.i(4469)
            val header = TgRefreshHeader(context)
            AppMethodBeat.o(4469)
            return  header
        }
    }

    object RefreshFooterCreator : com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator {
        override fun createRefreshFooter(context: Context, layout: com.scwang.smart.refresh.layout.api.RefreshLayout): com.scwang.smart.refresh.layout.api.RefreshFooter {
            AppMethodBeat.i(4471)
            var footer = createTgRefreshFooter(context, layout)
            AppMethodBeat.o(4471)
            return footer
        }

        /**
         * Builds a new footer for each call. The layout argument is not read.
         */
        fun createTgRefreshFooter(context: Context, layout: com.scwang.smart.refresh.layout.api.RefreshLayout): TgRefreshFooter {
            AppMethodBeat.i(4472)
            val footer =  TgRefreshFooter(context)
            AppMethodBeat.o(4472)
            return footer
        }

    }

    override fun prepare(application: Application) {
        AppMethodBeat.i(4474)
        // These are static defaults, so they only affect refresh layouts created after this call.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(RefreshHeaderCreator)
        SmartRefreshLayout.setDefaultRefreshFooterCreator(RefreshFooterCreator)
        AppMethodBeat.o(4474)
    }

    override fun execute(application: Application) {

    }

    override fun getName(): String {
        return "RefreshInit"
    }

}
