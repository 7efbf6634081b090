/*
 * Bottom-sheet share dialog with a horizontal row of third-party share channels, an optional row
 * of configured items, a title and a cancel button. Builder gathers the items, texts, colors,
 * listeners and share model, and build2 passes it by reference to the private constructor.
 * onInitView copies the builder's state into the fragment's fields, then binds views and click
 * handlers from those fields. A channel click stamps the chosen channel onto the share model,
 * hands it to the share service, may open the share panel route, notifies the listener and
 * dismisses. A fragment restored from saved state has no builder and dismisses itself at once.
 */
package com.velvatra.share.share

import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.share.items.ShareItems
import app.util4.CollectionUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lib.reddot.view.BadgeView
import com.velvatra.lux.base.BaseDialogFragment
import com.velvatra.lux.utils.DensityUtils2 as DensityUtils
import com.velvatra.lux.utils.DensityUtils2
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.getColor
import com.velvatra.share.share.callback.ShareServices
import com.velvatra.share.share.model.ShareItemBean
import com.velvatra.share.share.model.ShareModel
import res.R
import tracker.AutoTrackerHelper

/**
 * builder is read only in onInitView, so Builder changes made after build2 but before the view is
 * created still reach the dialog.
 */
class ShareDialog private constructor(val builder: Builder?) : BaseDialogFragment() {

    /**
     * No-arg constructor for system recreation: builder is null, so onInitView copies nothing and
     * both lists stay empty.
     */
    constructor() : this(null)

    /**
     * Filled only from the builder; a null listener still lets clicks dismiss the dialog.
     */
    private var shareListener: ShareDialog.OnShareItemClickListener? = null
    private var configListener: ShareDialog.OnConfigItemClickListener? = null
    private var cancelListener: ShareDialog.OnCancelListener? = null

    /**
     * Colors start at 0, a fully transparent ARGB value, and stay so when there is no builder.
     */
    private var titleColor: Int = 0
    private var cancelColor: Int = 0
    private var backgroundColor: Int = 0
    private var dividerColor: Int = 0
    private var itemTextColor: Int = 0

    override fun getLayoutResId(): Int {
        return layoutId
    }

    private val layoutId = R.layout.share_dialog

    /**
     * The adapters are given these fragment-owned lists; onInitView fills them with the builder's
     * items.
     */
    private val threePartItems: MutableList<ShareItemBean> = mutableListOf()
    private val configItems: MutableList<ShareItemBean> = mutableListOf()

    private var shareTitle: String? = null
    private var cancelText: String? = null

    private var shareModel: ShareModel? = null

    /**
     * Copies the builder state first, because every later view step reads the fragment's fields
     * rather than the builder.
     */
    override fun onInitView(view: View) {
        AppMethodBeat.i(21917)
        // Inside apply, unqualified names resolve to the builder's own properties, so the
        // fragment's fields must be qualified. Clearing before addAll keeps a second onInitView
        // from duplicating items.
        builder?.apply {
            this@ShareDialog.threePartItems.clear()
            this@ShareDialog.threePartItems.addAll(this.threePartItems)

            this@ShareDialog.configItems.clear()
            this@ShareDialog.configItems.addAll(this.configItems)

            this@ShareDialog.shareTitle = this.shareTitle
            this@ShareDialog.cancelText = this.cancelText

            this@ShareDialog.shareModel = this.shareModel

            this@ShareDialog.shareListener = this.shareListener
            this@ShareDialog.configListener = this.configListener
            this@ShareDialog.cancelListener = this.cancelListener

            this@ShareDialog.titleColor = this.titleColor
            this@ShareDialog.cancelColor = this.cancelColor

            this@ShareDialog.backgroundColor = this.backgroundColor
            this@ShareDialog.dividerColor = this.dividerColor
            this@ShareDialog.itemTextColor = this.itemTextColor
        }

        // 分享
        shareTitle?.let {
            // The title and its color are applied only for a non-null title. Builder's title is
            // never null, so this always runs when a builder exists; without one, the layout's own
            // text stays.
            view.findViewById<TextView>(R.id.share_title)?.text = it
            // 文本颜色
            view.findViewById<TextView>(R.id.share_title)?.setTextColor(titleColor)
        }

        // 取消
        cancelText?.let {
            // Same rule as the title: cancel text and color are set only when the text is
            // non-null.
            view.findViewById<TextView>(R.id.share_cancel)?.text = it
            // 文本颜色
            view.findViewById<TextView>(R.id.share_cancel)?.setTextColor(cancelColor)
        }

        // 分割线颜色
        view.findViewById<View>(R.id.share_divider)?.setBackgroundColor(dividerColor)

        // 背景颜色
        view.findViewById<LinearLayout>(R.id.share_content)?.background = LuxShapeBuilder()
                .setCornerRadius(0, DensityUtils.dp2px(24).toFloat())
                .setCornerRadius(1, DensityUtils.dp2px(24).toFloat())
                .setSolidColor(backgroundColor)
                .build()

        //1. 三方相关的item
        val threePartAdapter = ThreePartAdapter(itemTextColor)
        // Horizontal list of third-party channels; addSpacingDecoration guards against stacking
        // spacing on repeated init.
        with(view.findViewById<RecyclerView>(R.id.share_channel_list)) {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = threePartAdapter
            addSpacingDecoration(this)
        }

        // Data is set after the adapter is attached, so the list shows it on its first layout
        // pass.
        threePartAdapter.setNewData(threePartItems)

        threePartAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            AppMethodBeat.i(21900)
            val listData = threePartAdapter.data
            // An empty list closes the dialog without calling any listener or touching the share
            // model.
            if (listData.isEmpty()) {
                dismiss()
                AppMethodBeat.o(21900)
                return@setOnItemClickListener
            }

            // 越界时不关闭弹窗
            if (position < 0 || position >= listData.size) {
                AppMethodBeat.o(21900)
                return@setOnItemClickListener
            }

            val item = listData[position]
            item?.let {
                // The model is mutated in place, so the caller's ShareModel object also ends up
                // with the chosen channel. The channel is set before the service and the route
                // below read the model.
                shareModel?.let { model ->
                    model.channel = it.channel
                    ShareServices.getShareService().setShareModel(model)
                }

                // The panel route opens only for channels ShareItems recognizes; the share
                // listener below is called either way.
                if (ShareItems.containsChannel(item.channel)) {
                    ARouter.getInstance().build("/share/pannelactivity")
                            .withSerializable("shareModel", shareModel)
                            .navigation()
                }

                shareListener?.onItemClick(item)
            }

            // Any in-range click dismisses, even when the item is null.
            dismiss()
            AppMethodBeat.o(21900)
        }

        //2. 配置的相关item
        val configAdapter = ConfigAdapter(itemTextColor)
        with(view.findViewById<RecyclerView>(R.id.share_config_list)) {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = configAdapter
            // Visibility is decided once, at init; the config row is hidden when configItems is
            // empty, which is Builder's default.
            visibility = if (CollectionUtils.isCollectionEmpty(configItems)) View.GONE else View.VISIBLE
            addSpacingDecoration(this)
        }

        configAdapter.setNewData(configItems)

        // Config clicks only notify configListener and dismiss; they neither set a channel on the
        // model nor navigate.
        configAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            AppMethodBeat.i(21905)
            val listData = configAdapter.data
            if (listData.isEmpty()) {
                dismiss()
                AppMethodBeat.o(21905)
                return@setOnItemClickListener
            }

            // 越界时不关闭弹窗
            if (position < 0 || position >= listData.size) {
                AppMethodBeat.o(21905)
                return@setOnItemClickListener
            }

            // The position was range-checked above, so this index is within listData.
            configListener?.onItemClick(listData[position])

            dismiss()
            AppMethodBeat.o(21905)
        }

        //3. 取消点击事件
        view.findViewById<TextView>(R.id.share_cancel)?.setOnClickListener {
            AppMethodBeat.i(21909)

            // The listener runs before dismiss, then the click is reported to the tracker with the
            // tapped view.
            cancelListener?.onCancel()
            dismiss()
            AutoTrackerHelper.trackViewClick(it)

            AppMethodBeat.o(21909)
        }
        AppMethodBeat.o(21917)
    }

    /**
     * Adds spacing only when the list has no decoration at all, so any decoration already present,
     * of any type, blocks this one.
     */
    private fun addSpacingDecoration(view: RecyclerView) {
        AppMethodBeat.i(21919)
        if (view.itemDecorationCount == 0) {
            view.addItemDecoration(SpacingItemDecoration())
        }
        AppMethodBeat.o(21919)
    }

    override fun getWindowStyle(): Int {
        return STYLE_BOTTOM
    }

    /**
     * The attributes are read, changed and written back, because Window applies layout changes
     * only through its attributes setter; the window is anchored to the bottom.
     */
    override fun setupWindow(window: Window?) {
        AppMethodBeat.i(21967)
        super.setupWindow(window)
        window?.let {
            val attributes = it.attributes
            attributes?.apply {
                gravity = Gravity.BOTTOM
            }
            it.attributes = attributes
        }
        AppMethodBeat.o(21967)
    }

    /**
     * Uses a BottomSheetDialog with the fragment's theme when a context is attached; otherwise it
     * falls back to the base dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        AppMethodBeat.i(21968)
        val dialog = context?.let { context ->
            BottomSheetDialog(context, getTheme())
        } ?: super.onCreateDialog(savedInstanceState)
        AppMethodBeat.o(21968)
        return dialog
    }

    /**
     * Makes the content view's parent transparent so the rounded shape background shows its
     * corners instead of the container's fill.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        AppMethodBeat.i(21969)
        super.onActivityCreated(savedInstanceState)
        view?.parent?.let {
            if (it is View) {
                it.setBackgroundColor(getColor(R.color.transparent))
            }
        }
        AppMethodBeat.o(21969)
    }

    /**
     * A fragment restored by the system is rebuilt through the no-arg constructor without builder
     * data, so it would show no items and have no listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(21970)
        super.onCreate(savedInstanceState)
        // 由保存的状态重建时直接关闭
        savedInstanceState?.let { dismiss() }
        AppMethodBeat.o(21970)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(21974)
        super.onDestroyView()
        AppMethodBeat.o(21974)
    }

    /**
     * Always returns true.
     */
    fun needPaddingTop(): Boolean {
        return true
    }

    /**
     * 三方分享相关的adapter
     */
    class ThreePartAdapter(val textColor: Int) : BaseQuickAdapter<ShareItemBean, BaseViewHolder>(R.layout.share_item, null) {
        override fun convert(helper: BaseViewHolder, item: ShareItemBean?) {
            AppMethodBeat.i(21883)
            item?.let {
                val badgeView = helper.getView<BadgeView>(R.id.share_badge)
                // The badge shows only for items with isYppFriends and a non-empty
                // bubbleBadgeTitle, and displays that title as text.
                if (it.isYppFriends && !TextUtils.isEmpty(it.bubbleBadgeTitle)) {
                    badgeView.visibility = View.VISIBLE
                    badgeView.setBadgeText(it.bubbleBadgeTitle)
                } else {
                    badgeView.visibility = View.GONE
                }

                helper.setImageResource(R.id.share_icon, it.resId)
                        .setText(R.id.share_name, it.name)
                        .setTextColor(R.id.share_name, textColor)
            }
            AppMethodBeat.o(21883)
        }
    }

    /**
     * 运营配置的相关itemAdapter
     */
    class ConfigAdapter(val textColor: Int) : BaseQuickAdapter<ShareItemBean, BaseViewHolder>(R.layout.share_item, null) {
        /**
         * Unlike ThreePartAdapter, the badge here is driven by badgeId rather than text; an empty
         * or null id hides it, which also resets recycled views.
         */
        override fun convert(helper: BaseViewHolder, item: ShareItemBean?) {
            AppMethodBeat.i(21879)
            item?.let {
                helper.setImageResource(R.id.share_icon, item.resId)
                        .setText(R.id.share_name, item.name)
                        .setTextColor(R.id.share_name, textColor)

                val badgeView = helper.getView<BadgeView>(R.id.share_badge)
                if (!TextUtils.isEmpty(item.badgeId)) {
                    badgeView.badgeId = item.badgeId
                    badgeView.visibility = View.VISIBLE
                } else {
                    badgeView.visibility = View.GONE
                }
            }
            AppMethodBeat.o(21879)
        }
    }

    /**
     * item 水平间隔器
     */
    class SpacingItemDecoration : RecyclerView.ItemDecoration() {

        /**
         * The first item gets 22dp on both sides and the others only on the right, so gaps are
         * even. With three items the row is 22 | A | 22 | B | 22 | C | 22 dp.
         */
        override fun getItemOffsets(outRect: Rect, view: View,
                                    parent: RecyclerView, state: RecyclerView.State) {
            AppMethodBeat.i(21894)
            super.getItemOffsets(outRect, view, parent, state)
            // getChildAdapterPosition can return NO_POSITION for views being removed; those get no
            // left offset.
            val left = if (parent.getChildAdapterPosition(view) == 0) DensityUtils2.dp2px(22f) else 0
            val right = DensityUtils2.dp2px(22f)
            outRect.set(left, 0, right, 0)
            AppMethodBeat.o(21894)
        }
    }

    /**
     * Called with the clicked channel item before the dialog dismisses.
     */
    interface OnShareItemClickListener {
        fun onItemClick(item: ShareItemBean)
    }

    /**
     * Called with the clicked configured item before the dialog dismisses.
     */
    interface OnConfigItemClickListener {
        fun onItemClick(item: ShareItemBean)
    }

    /**
     * Called from the cancel button before the dialog dismisses.
     */
    interface OnCancelListener {
        fun onCancel()
    }

    /**
     * shareModel is fixed at construction. The color defaults are resolved through getColor when
     * the Builder is created.
     */
    class Builder(val shareModel: ShareModel?) {

        /**
         * threePartItems(list) and threePartItemsByIds refill this list in place, while
         * withDefaultThreePartItems and withChannelItems replace it, so the last of these calls
         * wins.
         */
        var threePartItems: MutableList<ShareItemBean> = ShareItems.buildShareItems(false)
            private set

        var configItems: MutableList<ShareItemBean> = arrayListOf()
            private set

        var shareTitle = "分享至"
            private set

        var cancelText = "取消"
            private set

        /**
         * Read only by withChannelItems, so channelType must be set before calling it.
         */
        var channelType = 1
            private set

        var titleColor: Int = getColor(R.color.cellTitleColor)
            private set

        var cancelColor: Int = getColor(R.color.tagNormalText)
            private set

        var backgroundColor: Int = getColor(R.color.white)
            private set

        var dividerColor: Int = getColor(R.color.lineColor)
            private set

        var itemTextColor: Int = getColor(R.color.tagNormalText)
            private set

        var shareListener: OnShareItemClickListener? = null
            private set

        var configListener: OnConfigItemClickListener? = null
            private set

        var cancelListener: OnCancelListener? = null
            private set


        fun shareListener(listener: OnShareItemClickListener?): Builder {
            this.shareListener = listener
            return this
        }

        fun configListener(listener: OnConfigItemClickListener?): Builder {
            this.configListener = listener
            return this
        }

        fun cancelListener(listener: OnCancelListener?): Builder {
            this.cancelListener = listener
            return this
        }

        /**
         * A null title keeps the current one; the title cannot be cleared this way. cancelText
         * follows the same rule.
         */
        fun shareTitle(title: String?): Builder {
            title?.let {
                this.shareTitle = it
            }
            return this
        }

        fun cancelText(text: String?): Builder {
            text?.let {
                this.cancelText = it
            }
            return this
        }

        fun titleColor(color: Int): Builder {
            this.titleColor = color
            return this
        }

        fun cancelColor(color: Int): Builder {
            this.cancelColor = color
            return this
        }

        fun backgroundColor(color: Int): Builder {
            this.backgroundColor = color
            return this
        }

        fun dividerColor(color: Int): Builder {
            this.dividerColor = color
            return this
        }

        fun itemTextColor(color: Int): Builder {
            this.itemTextColor = color
            return this
        }

        fun withDefaultThreePartItems(): Builder {
            AppMethodBeat.i(21872)
            this.threePartItems = ShareItems.buildShareItems(true)
            AppMethodBeat.o(21872)
            return this
        }

        /**
         * A null list leaves the items unchanged, while an empty list clears them.
         */
        fun threePartItems(list: List<ShareItemBean>?): Builder {
            AppMethodBeat.i(21873)
            list?.let {
                this.threePartItems.clear()
                this.threePartItems.addAll(it)
            }
            AppMethodBeat.o(21873)
            return this
        }

        /**
         * Same null and empty rules as threePartItems; a non-empty result makes the config row
         * visible.
         */
        fun configItems(list: List<ShareItemBean>?): Builder {
            AppMethodBeat.i(21874)
            list?.let {
                this.configItems.clear()
                this.configItems.addAll(it)
            }
            AppMethodBeat.o(21874)
            return this
        }

        fun channelType(type: Int): Builder {
            this.channelType = type
            return this
        }

        /**
         * Negative types keep the current list. For example, channelType(-1).withChannelItems()
         * leaves threePartItems as it was, while the default 1 replaces it.
         */
        fun withChannelItems(): Builder {
            AppMethodBeat.i(21875)
            if (channelType >= 0) {
                this.threePartItems = ShareItems.shareItemsWithTimelineAt(channelType)
            }
            AppMethodBeat.o(21875)
            return this
        }

        /***
         * 通过id构造想要的item
         */
        fun threePartItemsByIds(list: List<String>?): Builder {
            // The ids are turned into items by ShareItems.shareItemsFor, and the result replaces
            // the current contents.
            AppMethodBeat.i(21876)
            list?.let {
                this.threePartItems.clear()
                this.threePartItems.addAll(ShareItems.shareItemsFor(it))
            }
            AppMethodBeat.o(21876)
            return this
        }

        /**
         * The dialog keeps this Builder by reference rather than a copy.
         */
        fun build2(): ShareDialog {
            AppMethodBeat.i(21877)
            val shareDialog = ShareDialog(this)
            AppMethodBeat.o(21877)
            return shareDialog
        }
    }
}
