/*
 * Shows a bottom-anchored dialog made of a header bar and a grid of selectable tags, configured
 * through the nested Builder. The Builder only stores options; build() hands it to the dialog,
 * which keeps the reference and reads it when bindViews runs, so options changed on it before then
 * still take effect. bindViews installs the header (a caller view, or the inflated default filled
 * by bindHeader), then either a caller content view or the tag group set up by bindTagGroup, and
 * finally pads the content below the measured header. Left, right and tag clicks reach
 * menuListener as onStart, onStop and onStateChanged(position).
 */
package com.velvatra.lux.widget.dialog

import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.callback2.StateCallback
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.lux.base.BaseDialog
import com.velvatra.lux.utils.DensityUtils2 as DensityUtils
import com.velvatra.lux.utils.DensityUtils2
import com.velvatra.lux.utils.getColor
import com.velvatra.lux.utils.getDimensionPixelSize
import com.velvatra.lux.widget.LuxIconFont
import com.velvatra.lux.widget.LuxRoundFrameLayout
import com.velvatra.lux.widget.filtertab.LuxFilterTagGroup
import lux.R
import tracker.AutoTrackerHelper

class MenuDialog(private val builder: Builder? = null) : BaseDialog() {

    /**
     * Read at click time by the header and tag listeners, so a later assignment takes effect
     * without rebinding. When a builder is present, bindViews overwrites it with
     * builder.menuListener, even when that is null.
     */
    var menuListener: StateCallback? = null

    companion object {
        //弹窗高度=屏幕尺寸*heightRatio
        private var heightRatio = 0.75f
    }


    /**
     * Because bindViews replaces menuListener whenever a builder exists, a listener set here
     * before the view is bound is lost; call it afterwards, or use Builder.withMenuListener.
     */
    fun setMenuListenerChecked(menuListener: StateCallback) {
        AppMethodBeat.i(10175);
        this.menuListener = menuListener
        AppMethodBeat.o(10175);

    }

    private fun getDialogHeight(): Int {
        AppMethodBeat.i(10163);
        return (DensityUtils2.getScreenWidth(context) * heightRatio).toInt().apply {
            AppMethodBeat.o(10163);
            return this

        }
    }

    override fun getDialogStyle(): Int {
        return DIALOG_STYLE;
    }

    /**
     * Without a builder the dialog is cancelable. Otherwise it uses builder.cancelable, which
     * defaults to true. bindViews also checks this before dismissing on a tap on the root view.
     */
    override fun isDialogCancelable(): Boolean {
        AppMethodBeat.i(10164);
        builder?.cancelable?.apply {
            AppMethodBeat.o(10164);
            return this
        }
        AppMethodBeat.o(10164);
        return true
    }


    /**
     * Anchors the window to the bottom at full width with the computed height and dim. The
     * modified attributes are assigned back to window.attributes because Android applies attribute
     * changes only through that setter.
     */
    override fun applyWindowParams(window: Window?) {
        AppMethodBeat.i(10165);
        window?.attributes?.let { attrs ->
            attrs.dimAmount = getDimAmount()
            attrs.gravity = getGravity()
            attrs.height = getDialogHeight()
            attrs.width = getDialogWidth()
            window.attributes = attrs
        }
        AppMethodBeat.o(10165);

    }

    /**
     * With no builder the dim falls back to 0.5f. A builder always carries a value, which is 0.6f
     * unless withDimAmount changed it, so the fallback is used only for a dialog built without a
     * builder.
     */
    private fun getDimAmount(): Float {
        AppMethodBeat.i(10166);
        builder?.dimAmount.apply {
            AppMethodBeat.o(10166);
            return this ?: 0.5f
        }
    }

    /**
     * All builder-driven binding is skipped when builder is null. The header padding and the root
     * click handling below run in every case.
     */
    override fun bindViews(view: View) {
        AppMethodBeat.i(10167);
        builder?.let { builder ->
            menuListener = builder.menuListener
            // Only the inflated default header goes through bindHeader. A caller-supplied
            // headerView is added as it is, and the title, icon and text options are ignored for
            // it.
            val header = builder.headerView ?: LayoutInflater.from(context)
                .inflate(R.layout.lux_dialog_menu_header, null)?.apply {
                    bindHeader(this)
                }
            header?.run {
                requireView().findViewById<LuxRoundFrameLayout>(R.id.menuDialogHeader).removeAllViews()
                // Giving the header a click listener makes it clickable, so taps on it are
                // consumed there instead of reaching the root view's dismiss listener set below.
                setOnClickListener(TrackClickListener)
                requireView().findViewById<LuxRoundFrameLayout>(R.id.menuDialogHeader).addView(this)
            }
            // A caller content view replaces everything inside roundTagLayout, and bindTagGroup
            // runs only when no content view was given.
            builder.contentView?.let {
                requireView().findViewById<LuxRoundFrameLayout>(R.id.roundTagLayout).removeAllViews()
                requireView().findViewById<LuxRoundFrameLayout>(R.id.roundTagLayout).addView(it)
            } ?: bindTagGroup(requireView().findViewById(R.id.menuDialogTagGroup))
        }
        // Posted so it runs after layout, when the header's measured height is known. For example,
        // a header 56 px tall gives the content container a top padding of 56 px, so the content
        // starts below the header instead of under it.
        requireView().findViewById<LuxRoundFrameLayout>(R.id.menuDialogHeader).post(object : Runnable {
            override fun run() {
                AppMethodBeat.i(10041);
                // The dialog may already be dismissed when the posted runnable runs, and then the
                // view is null. Both lookups are checked before requireView() is used, because
                // requireView() would throw.
                if (this@MenuDialog.view?.findViewById<LuxRoundFrameLayout>(R.id.roundTagLayout) != null && this@MenuDialog.view?.findViewById<LuxRoundFrameLayout>(
                        R.id.menuDialogHeader
                    ) != null
                ) {
                    requireView().findViewById<LuxRoundFrameLayout>(R.id.roundTagLayout)
                        .setPadding(
                            0, requireView().findViewById<LuxRoundFrameLayout>(R.id.menuDialogHeader).height, 0,
                            0
                        )
                }
                AppMethodBeat.o(10041);

            }

        })
        // Tapping the root view dismisses the dialog only when it is cancelable. The click is
        // tracked in either case.
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(10085);
                if (isDialogCancelable()) {
                    dismiss()
                }
                AutoTrackerHelper.trackViewOnClick(v)
                AppMethodBeat.o(10085);

            }
        })
        AppMethodBeat.o(10167);

    }


    override fun getLayoutId(): Int {
        return R.layout.lux_dialog_menu;

    }

    private fun getDialogWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }


    private fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * Copies the builder's style, spacing and padding into the tag group. Both converters are
     * applied before setTags, so they are in place when the data arrives. Null converters or data
     * leave the tag group's own values untouched.
     */
    private fun bindTagGroup(tagGroup: LuxFilterTagGroup) {
        AppMethodBeat.i(10168);
        builder?.let { builder ->
            tagGroup.run {
                setTagSelectedColor(builder.tagSelectedColor)
                setTagNormalColor(builder.tagNormalColor)
                setTextColors(builder.tagMinWidth, builder.tagMaxWidth)
                setTextSize(builder.textSize)
                setHorizontalSpace(builder.horizontalSpace)
                setVerticalSpace(builder.verticalSpace)
                setTagHeight(builder.tagHeight)
                setSpanCount(builder.spanCount)
                setPadding(builder.paddingLeft, builder.paddingTop, builder.paddingRight, builder.paddingBottom)
                builder.simpleTagConvert?.let { setSimpleTagConvert(it) }
                builder.tagConvert?.let { setTagConvert(it) }
                builder.listData?.let { setTags(it) }
                setOnTagClick(object : LuxFilterTagGroup.OnTagClickListener {
                    // Forwards the tapped tag's position to whichever listener is current at the
                    // time of the click.
                    override fun onTagClick(position: Int) {
                        AppMethodBeat.i(9998);
                        menuListener?.onStateChanged(position)
                        AppMethodBeat.o(9998);

                    }
                });

            }

        }
        AppMethodBeat.o(10168);
    }


    /**
     * Fills the default header from the builder. The subtitle collapses (GONE) when its text is
     * empty. Sizes are applied as raw pixels (COMPLEX_UNIT_PX), matching the pixel values the
     * Builder holds.
     */
    private fun bindHeader(view: View) {
        AppMethodBeat.i(10169);
        builder?.let { builder ->
            view.findViewById<TextView>(R.id.luxMenuDialogHeaderTitle)?.run {
                setText(builder.title)
                setTextColor(builder.titleColor)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.titleSize.toFloat())
                findViewById<TextView>(R.id.luxMenuDialogHeaderTitle).paint.run {
                    setFakeBoldText(builder.titleBold)
                }
            }
            view.findViewById<TextView>(R.id.luxMenuDialogHeaderSubTitle)?.run {
                visibility = if (builder.subTitle.isEmpty()) View.GONE else View.VISIBLE
                setText(builder.subTitle)
                setTextColor(builder.subTitleColor)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.subTitleSize.toFloat())
                findViewById<TextView>(R.id.luxMenuDialogHeaderSubTitle).paint.run {
                    setFakeBoldText(builder.subTitleBold)
                }
            }
            view.findViewById<LuxIconFont>(R.id.left)?.run {
                // fontFamily is applied only when fontCode is also set, and it is applied after
                // fontCode, so with both set the family is the one left in place. A fontFamily
                // without a fontCode is ignored.
                builder.fontCode?.let {
                    setFont(it)
                    this@MenuDialog.builder?.fontFamily?.run {
                        setFont(this)
                    }
                }
                // An icon takes precedence: leftTitle is shown only when leftIcon is null.
                builder.leftIcon?.let {
                    setText(it)
                } ?: setText(this@MenuDialog.builder?.leftTitle)
                setTextColor(builder.leftIconColor)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.leftIconSize.toFloat())
                view.findViewById<LuxIconFont>(R.id.left)?.paint?.run {
                    setFakeBoldText(builder.leftIconBold)
                }
                setOnClickListener {
                    AppMethodBeat.i(10001);
                    // The left button reports onStart and the right button reports onStop. Neither
                    // one dismisses the dialog.
                    menuListener?.onStart()
                    AutoTrackerHelper.trackViewOnClick(it)
                    AppMethodBeat.o(10001);

                }
            }
            view.findViewById<LuxIconFont>(R.id.right)?.run {
                builder.fontCode?.let {
                    setFont(it)
                    this@MenuDialog.builder?.fontFamily?.run {
                        setFont(this)
                    }
                }
                // As on the left side, rightText is shown only when rightIcon is null.
                builder.rightIcon?.let {
                    setText(it)
                }
                    ?: setText(this@MenuDialog.builder?.rightText)
                setTextColor(builder.rightIconColor)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.rightIconSize.toFloat())
                view.findViewById<LuxIconFont>(R.id.right)?.paint?.run {
                    setFakeBoldText(builder.rightIconBold)
                }
                setOnClickListener {
                    AppMethodBeat.i(10016);
                    menuListener?.onStop()
                    AutoTrackerHelper.trackViewOnClick(it)
                    AppMethodBeat.o(10016);

                }
            }
        }
        AppMethodBeat.o(10169);
    }

    /**
     * Returns null before the view exists, after it is destroyed, or when the layout has no tag
     * group.
     */
    fun getTagAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder>? {
        AppMethodBeat.i(10170);
        view?.findViewById<LuxFilterTagGroup>(R.id.menuDialogTagGroup)?.adapter.apply {
            AppMethodBeat.o(10170);
            return this
        }
    }

    /**
     * Does nothing while the view is absent.
     */
    fun refreshTags() {
        AppMethodBeat.i(10171);
        view?.findViewById<LuxFilterTagGroup>(R.id.menuDialogTagGroup)?.refresh()
        AppMethodBeat.o(10171);

    }

    /**
     * Stored in the builder as well as pushed to the live tag group, so a later bindViews shows
     * these tags. With no builder and no view, the call has no effect.
     */
    fun setTags(tags: List<*>) {
        AppMethodBeat.i(10172);
        builder?.listData = tags
        view?.findViewById<LuxFilterTagGroup>(R.id.menuDialogTagGroup)?.setTags(tags)
        AppMethodBeat.o(10172);

    }

    /**
     * Same pattern as setTags: the value is kept in the builder for rebinding and applied to the
     * tag group if it is shown.
     */
    fun setSimpleTagConvert(tagConvert: LuxFilterTagGroup.SimpleTagConvert) {
        AppMethodBeat.i(10173);
        builder?.simpleTagConvert = tagConvert
        view?.findViewById<LuxFilterTagGroup>(R.id.menuDialogTagGroup)
            ?.setSimpleTagConvert(tagConvert)
        AppMethodBeat.o(10173);

    }

    /**
     * Same pattern as setTags: the value is kept in the builder for rebinding and applied to the
     * tag group if it is shown.
     */
    fun setTagConvert(tagConvert: LuxFilterTagGroup.TagConvert) {
        AppMethodBeat.i(10174);
        builder?.tagConvert = tagConvert
        view?.findViewById<LuxFilterTagGroup>(R.id.menuDialogTagGroup)
            ?.setTagConvert(tagConvert)
        AppMethodBeat.o(10174);

    }

    override fun onDestroyView() {
        AppMethodBeat.i(10180);
        super.onDestroyView()
        AppMethodBeat.o(10180);

    }

    /**
     * Holds every option as a mutable field with a default. Each with* call sets one field and
     * returns the same builder for chaining. The dialog reads the builder lazily, and the dialog's
     * own tag setters write back into it, so two dialogs built from one builder share and change
     * the same option values.
     */
    class Builder {
        internal var headerView: View? = null
        internal var contentView: View? = null

        // 设置header title
        internal var title: String = ""
        /**
         * Colour and dimension defaults are resolved once, when the Builder is constructed.
         */
        internal var titleColor: Int = R.color.lux_base_text_1.getColor()
        internal var titleSize = R.dimen.lux_base_dimen_text_left.getDimensionPixelSize()
        internal var titleBold: Boolean = false

        // 设置header subTitle
        internal var subTitle: String = ""
        internal var subTitleColor: Int = R.color.lux_base_text_5.getColor()
        internal var subTitleSize: Int = R.dimen.lux_base_dimen_text_sub_title.getDimensionPixelSize()
        internal var subTitleBold: Boolean = false

        // 设置header leftText
        internal var leftTitle: String = ""
        internal var leftIcon: Int? = null
        internal var leftIconColor: Int = R.color.lux_base_text_5.getColor()
        internal var leftIconSize: Int = R.dimen.lux_base_dimen_text_left.getDimensionPixelSize()
        internal var leftIconBold: Boolean = false


        // 设置header rightText
        internal var rightText: String = ""
        internal var rightIcon: Int? = null
        internal var rightIconColor: Int = R.color.lux_base_price_1.getColor()
        internal var rightIconSize: Int = R.dimen.lux_base_dimen_text_left.getDimensionPixelSize()
        internal var rightIconBold: Boolean = false


        // 设置图标来源fontFamily
        internal var fontFamily: String? = null

        // 设置图标来源fontCode
        internal var fontCode: Int? = null

        // 设置Tag选中的颜色值
        internal var tagSelectedColor: Int = R.color.lux_base_tab_1.getColor()

        // 设置Tag普通时的颜色值
        internal var tagNormalColor: Int = R.color.lux_base_bg_4.getColor()

        // Tag文字颜色，作为setTextColors的第一个参数
        internal var tagMinWidth = R.color.lux_base_text_1.getColor()

        // Tag文字颜色，作为setTextColors的第二个参数
        internal var tagMaxWidth = R.color.lux_base_price_1.getColor()

        // 设置Tag文字大小
        internal var textSize = R.dimen.lux_base_dimen_text_normal.getDimensionPixelSize()

        // 设置Tag横向间距
        internal var horizontalSpace = DensityUtils.dp2px(12f)

        // 设置Tag纵向间距
        internal var verticalSpace = DensityUtils.dp2px(16f)

        // 设置Tag高度
        internal var tagHeight = DensityUtils.dp2px(30f)

        // 设置Tag列数
        internal var spanCount = 3

        // 设置Tag列表的内边距
        internal var paddingLeft = DensityUtils.dp2px(16f)
        /**
         * Padding defaults (dp converted to pixels): 16 left, 16 right, 12 top, 28 bottom. They
         * are passed to the tag group in left, top, right, bottom order.
         */
        internal var paddingRight = DensityUtils.dp2px(16f)
        internal var paddingTop = DensityUtils.dp2px(12f)
        internal var paddingBottom = DensityUtils.dp2px(28f)

        // 设置SimpleTagConvert
        internal var simpleTagConvert: LuxFilterTagGroup.SimpleTagConvert? = null

        // 设置TagConvert
        internal var tagConvert: LuxFilterTagGroup.TagConvert? = null

        // 设置Tag列表数据
        internal var listData: List<*>? = null

        // 设置相关菜单的点击监听
        internal var menuListener: StateCallback? = null

        // 设置dialog是否可以通过点击退出，默认true
        internal var cancelable: Boolean = true

        // 蒙层透明度，默认0.6f
        internal var dimAmount = 0.6f

        /**
         * A header set here replaces the default header, and none of the title, subtitle or icon
         * options are applied to it.
         */
        fun withHeader(header: View): Builder {
            AppMethodBeat.i(9955);
            headerView = header
            AppMethodBeat.o(9955);

            return this
        }

        /**
         * A content view set here takes the tag group's place, so all tag options, listData and
         * converters go unused.
         */
        fun withContent(content: View): Builder {
            AppMethodBeat.i(9956);
            contentView = content
            AppMethodBeat.o(9956);

            return this
        }

        fun withTitle(title: String): Builder {
            AppMethodBeat.i(9957);
            this.title = title
            AppMethodBeat.o(9957);

            return this
        }

        fun withTitleColor(titleColor: Int): Builder {
            this.titleColor = titleColor
            return this
        }

        fun withTitleSize(titleSize: Int): Builder {
            this.titleSize = titleSize
            return this
        }

        fun withTitleBold(titleBold: Boolean): Builder {
            this.titleBold = titleBold
            return this
        }

        fun withSubTitle(subTitle: String): Builder {
            AppMethodBeat.i(9961);
            this.subTitle = subTitle
            AppMethodBeat.o(9961);

            return this
        }

        fun withSubTitleColor(subTitleColor: Int): Builder {
            this.subTitleColor = subTitleColor
            return this
        }

        fun withSubTitleSize(subTitleSize: Int): Builder {
            this.subTitleSize = subTitleSize
            return this
        }

        fun withSubTitleBold(subTitleBold: Boolean): Builder {
            this.subTitleBold = subTitleBold
            return this
        }

        fun withLeftTitle(leftTitle: String): Builder {
            AppMethodBeat.i(9963);
            this.leftTitle = leftTitle
            AppMethodBeat.o(9963);

            return this
        }

        /**
         * A non-null leftIcon hides leftTitle.
         */
        fun withLeftIcon(leftIcon: Int): Builder {
            AppMethodBeat.i(9964);
            this.leftIcon = leftIcon
            AppMethodBeat.o(9964);

            return this
        }

        fun withLeftIconColor(leftIconColor: Int): Builder {
            this.leftIconColor = leftIconColor
            return this
        }

        fun withLeftIconSize(leftIconSize: Int): Builder {
            this.leftIconSize = leftIconSize
            return this
        }

        fun withLeftIconBold(leftIconBold: Boolean): Builder {
            this.leftIconBold = leftIconBold
            return this
        }

        fun withRightText(rightText: String): Builder {
            AppMethodBeat.i(9965);
            this.rightText = rightText
            AppMethodBeat.o(9965);

            return this
        }

        /**
         * A non-null rightIcon hides rightText.
         */
        fun withRightIcon(rightIcon: Int): Builder {
            AppMethodBeat.i(9966);
            this.rightIcon = rightIcon
            AppMethodBeat.o(9966);

            return this
        }

        fun withRightIconColor(rightIconColor: Int): Builder {
            this.rightIconColor = rightIconColor
            return this
        }

        fun withRightIconSize(rightIconSize: Int): Builder {
            this.rightIconSize = rightIconSize
            return this
        }

        fun withRightIconBold(rightIconBold: Boolean): Builder {
            this.rightIconBold = rightIconBold
            return this
        }

        /**
         * Required for the icon font to be set at all; fontFamily depends on it.
         */
        fun withFontCode(fontCode: Int): Builder {
            AppMethodBeat.i(9967);
            this.fontCode = fontCode
            AppMethodBeat.o(9967);

            return this
        }

        fun withFontFamily(fontFamily: String): Builder {
            AppMethodBeat.i(9968);
            this.fontFamily = fontFamily
            AppMethodBeat.o(9968);

            return this
        }

        fun withTagSelectedColor(tagSelectedColor: Int): Builder {
            this.tagSelectedColor = tagSelectedColor
            return this
        }

        fun withTagNormalColor(tagNormalColor: Int): Builder {
            this.tagNormalColor = tagNormalColor
            return this
        }

        fun withTagMinWidth(tagMinWidth: Int): Builder {
            this.tagMinWidth = tagMinWidth
            return this
        }

        fun withTagMaxWidth(tagMaxWidth: Int): Builder {
            this.tagMaxWidth = tagMaxWidth
            return this
        }

        fun withTextSize(textSize: Int): Builder {
            this.textSize = textSize
            return this
        }

        fun withHorizontalSpace(horizontalSpace: Int): Builder {
            this.horizontalSpace = horizontalSpace
            return this
        }

        fun withVerticalSpace(verticalSpace: Int): Builder {
            this.verticalSpace = verticalSpace
            return this
        }

        fun withTagHeight(tagHeight: Int): Builder {
            this.tagHeight = tagHeight
            return this
        }

        fun withSpanCount(spanCount: Int): Builder {
            this.spanCount = spanCount
            return this
        }

        /**
         * Arguments follow the platform order: left, top, right, bottom.
         */
        fun withPadding(left: Int, top: Int, right: Int, bottom: Int): Builder {
            this.paddingLeft = left
            this.paddingTop = top
            this.paddingRight = right
            this.paddingBottom = bottom
            return this
        }

        fun withListData(listData: List<*>): Builder {
            AppMethodBeat.i(9971);
            this.listData = listData
            AppMethodBeat.o(9971);

            return this
        }

        fun withSimpleTagConvert(simpleTagConvert: LuxFilterTagGroup.SimpleTagConvert): Builder {
            AppMethodBeat.i(9972);
            this.simpleTagConvert = simpleTagConvert
            AppMethodBeat.o(9972);

            return this
        }

        fun withTagConvert(tagConvert: LuxFilterTagGroup.TagConvert): Builder {
            AppMethodBeat.i(9973);
            this.tagConvert = tagConvert
            AppMethodBeat.o(9973);

            return this
        }

        /**
         * This becomes the dialog's listener at bind time and replaces anything set earlier with
         * setMenuListenerChecked.
         */
        fun withMenuListener(menuListener: StateCallback): Builder {
            AppMethodBeat.i(9974);
            this.menuListener = menuListener
            AppMethodBeat.o(9974);

            return this
        }

        fun withCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun withDimAmount(dimAmount: Float): Builder {
            this.dimAmount = dimAmount
            return this
        }

        /**
         * Each call creates a new dialog that holds this same builder instance.
         */
        fun build(): MenuDialog {
            AppMethodBeat.i(9977);
            return MenuDialog(this).apply {
                AppMethodBeat.o(9977);
                return this

            }
        }

        /**
         * Returns the shown dialog so callers can later use setTags, refreshTags or getTagAdapter
         * on it.
         */
        fun show(fragmentManager: FragmentManager): MenuDialog {
            AppMethodBeat.i(9978);
            val menuDialog = this.build()
            menuDialog.show(fragmentManager)
            AppMethodBeat.o(9978);

            return menuDialog
        }
    }

}
