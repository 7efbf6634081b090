/*
 * Builds a horizontal notice bar inflated from lux_notice_cell: a text view, a left slot at index
 * 1 of cellContentLl, a start frame and an end frame. The left slot holds either an image or an
 * icon-font view. switchToImage and switchToIcon swap between the two and null out the other
 * reference. Styled attributes are applied once in applyAttributes during init. After that, the
 * chainable setters return the cell. textColor is shared by the text and by every icon, including
 * icons created later through createIconFont. All child lookups go through findCachedView.
 */
package com.velvatra.lux.widget.cell

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import app.lux.ResourceIds
import com.bx.calmelor.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.DensityUtils2 as DensityUtils
import com.velvatra.lux.utils.DensityUtils2
import com.velvatra.lux.utils.TextViewUtils
import com.velvatra.lux.widget.LuxIconFont
import java.util.HashMap

class LuxNoticeCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var leftImage: YppImageView? = null
    private var leftIcon: LuxIconFont? = null
    private var startIcon: LuxIconFont? = null
    private var endIcon: LuxIconFont? = null
    /**
     * This tracks whether the default end icon is currently placed in cellEndFr. setEndView and
     * clearEnd reset it, so a later setEndVisible(true) replaces their content.
     */
    private var endVisible = false

    @ColorInt
    private var textColor: Int = 0
    private var marquee = false

    init {
        AppMethodBeat.i(9895)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        inflate(context, ResourceIds.LayoutIds.lux_notice_cell, this)

        applyAttributes(context, attrs)
        AppMethodBeat.o(9895)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        AppMethodBeat.i(9877)
        val typedArray = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.LuxNoticeCell)
        // textColor is assigned before any icon is created, so icons built later in this method
        // already use it.
        textColor = typedArray.getColor(
            ResourceIds.StyleableIds.LuxNoticeCell_textColor,
            resources.getColor(ResourceIds.ColorIds.lux_notice_cell_text)
        )
        marquee = typedArray.getBoolean(ResourceIds.StyleableIds.LuxNoticeCell_marquee, false)
        val text = typedArray.getString(ResourceIds.StyleableIds.LuxNoticeCell_text)
        val startIconVisible = typedArray.getBoolean(ResourceIds.StyleableIds.LuxNoticeCell_startIconVisible, false)
        val endVisible = typedArray.getBoolean(ResourceIds.StyleableIds.LuxNoticeCell_endVisible, false)
        val leftIcon = typedArray.getResourceId(ResourceIds.StyleableIds.LuxNoticeCell_leftIcon, 0)
        val leftIconFont = typedArray.getString(ResourceIds.StyleableIds.LuxNoticeCell_leftIconFontPath)
        // The resource read here under LuxNoticeCell_leftIconFont is used as the font resource. It
        // takes priority over the font path. The leftIcon value supplies the glyph's string
        // resource in both cases.
        val leftIconUrl = typedArray.getResourceId(ResourceIds.StyleableIds.LuxNoticeCell_leftIconFont, 0)
        val textGravity = typedArray.getInt(ResourceIds.StyleableIds.LuxNoticeCell_textGravity, Gravity.START)

        // The default is Gravity.START. Only non-negative values are applied to the text view.
        if (textGravity >= 0) {
            (findCachedView(ResourceIds.ViewIds.cellText) as TextView).gravity = textGravity
        }

        typedArray.recycle()

        if (marquee) {
            startMarquee()
        }

        if (endVisible) {
            setEndVisible(true)
        }

        if (startIconVisible) {
            setStartIconVisible(true)
        }

        if (leftIconUrl != 0) {
            setLeftIcon(leftIcon, leftIconUrl)
        } else if (leftIconFont != null) {
            setLeftIconFont(leftIcon, leftIconFont)
        }

        (findCachedView(ResourceIds.ViewIds.cellText) as TextView).text = text
        // TextViewUtils.setup is called after the text is assigned.
        TextViewUtils.setup(findCachedView(ResourceIds.ViewIds.cellText) as TextView)
        (findCachedView(ResourceIds.ViewIds.cellText) as TextView).setTextColor(textColor)
        // These calls repeat the color assignment for icons that applyAttributes may have created
        // above.
        startIcon?.setTextColor(textColor)
        this.leftIcon?.setTextColor(textColor)
        endIcon?.setTextColor(textColor)
        AppMethodBeat.o(9877)
    }

    fun startMarquee(): LuxNoticeCell {
        AppMethodBeat.i(9878)
        (findCachedView(ResourceIds.ViewIds.cellText) as TextView).run {
            // A marquee needs single-line text, and it scrolls only while the view is selected. A
            // repeat limit of -1 scrolls indefinitely.
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.MARQUEE
            marqueeRepeatLimit = -1
            isSelected = true
        }
        AppMethodBeat.o(9878)
        return this
    }

    fun setTextGravity(gravity: Int): LuxNoticeCell {
        AppMethodBeat.i(9879)
        (findCachedView(ResourceIds.ViewIds.cellText) as TextView).run {
            setGravity(gravity)
        }
        AppMethodBeat.o(9879)
        return this
    }

    fun setText(text: String): LuxNoticeCell {
        AppMethodBeat.i(9880)
        (findCachedView(ResourceIds.ViewIds.cellText) as TextView).run {
            this.setText(text)
        }
        AppMethodBeat.o(9880)
        return this
    }

    /**
     * The color is stored as well as applied, so icons created afterwards match it.
     */
    fun setTextColor2(@ColorInt color: Int): LuxNoticeCell {
        AppMethodBeat.i(9881)
        textColor = color
        (findCachedView(ResourceIds.ViewIds.cellText) as TextView).run {
            setTextColor(textColor)
        }
        startIcon?.setTextColor(textColor)
        leftIcon?.setTextColor(textColor)
        endIcon?.setTextColor(textColor)
        AppMethodBeat.o(9881)
        return this
    }

    fun setStartIconVisible(visible: Boolean): LuxNoticeCell {
        AppMethodBeat.i(9882)
        // The first call creates the start icon and adds it to cellStartFr with 8 of end padding.
        // Later calls only toggle its visibility.
        val icon = startIcon ?: createIconFont().apply {
            startIcon = this
            setPadding(0, 0, DensityUtils2.toPx(8f), 0)
            setText(ResourceIds.StringIds.lux_notice_cell_start_icon)
            (this@LuxNoticeCell.findCachedView(ResourceIds.ViewIds.cellStartFr) as FrameLayout).addView(this)
        }
        icon?.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        AppMethodBeat.o(9882)
        return this
    }

    fun setLeftIcon(@StringRes textRes: Int, fontRes: Int): LuxNoticeCell {
        AppMethodBeat.i(9883)
        // The first call turns the left slot into an icon and removes any image that was there.
        if (leftIcon == null) {
            switchToIcon()
        }
        // A font resource of 0 keeps the icon's current font.
        if (fontRes != 0) {
            leftIcon?.setFont(fontRes)
        }
        leftIcon?.setText(textRes)
        AppMethodBeat.o(9883)
        return this
    }

    fun setLeftIconFont(@StringRes textRes: Int, path: String): LuxNoticeCell {
        AppMethodBeat.i(9884)
        if (leftIcon == null) {
            switchToIcon()
        }
        path.isNotEmpty()
        leftIcon?.setFont(path)
        leftIcon?.setText(textRes)
        AppMethodBeat.o(9884)
        return this
    }

    /**
     * Returns the image view so that callers can configure it further. The same applies to
     * setImageDrawable and setImageResource.
     */
    fun setImageUrl(url: String): YppImageView? {
        AppMethodBeat.i(9885)
        if (leftImage == null) {
            switchToImage()
        }
        leftImage?.loadUrl(url)
        AppMethodBeat.o(9885)
        return leftImage
    }

    fun setImageDrawable(drawable: Drawable): YppImageView? {
        AppMethodBeat.i(9886)
        if (leftImage == null) {
            switchToImage()
        }
        leftImage?.loadDrawable(drawable)
        AppMethodBeat.o(9886)
        return leftImage
    }

    fun setImageResource(resId: Int): YppImageView? {
        AppMethodBeat.i(9887)
        if (leftImage == null) {
            switchToImage()
        }
        leftImage?.loadResourceId(resId)
        AppMethodBeat.o(9887)
        return leftImage
    }

    private fun switchToImage() {
        AppMethodBeat.i(9888)
        // The image is 16 wide, fills the row height and has an end margin of 8.
        leftImage = YppImageView(context).setSquare()?.apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            val layoutParams = LinearLayout.LayoutParams(
                DensityUtils.dp2px(16F),
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            layoutParams.gravity = Gravity.CENTER_VERTICAL
            layoutParams.marginEnd = DensityUtils.dp2px(8F)
            this.layoutParams = layoutParams
        }
        (findCachedView(ResourceIds.ViewIds.cellContentLl) as LinearLayout).addView(leftImage, 1)
        if (leftIcon != null) {
            (findCachedView(ResourceIds.ViewIds.cellContentLl) as LinearLayout).removeView(leftIcon)
        }
        leftIcon = null
        AppMethodBeat.o(9888)
    }

    /**
     * This mirrors switchToImage. The icon wraps its content in width and fills the row height.
     */
    private fun switchToIcon() {
        AppMethodBeat.i(9889)
        leftIcon = createIconFont().apply {
            setPadding(0, 0, DensityUtils2.toPx(8f), 0)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            layoutParams.gravity = Gravity.CENTER_VERTICAL
            this.layoutParams = layoutParams
        }
        (findCachedView(ResourceIds.ViewIds.cellContentLl) as LinearLayout).addView(leftIcon, 1)

        if (leftImage != null) {
            (findCachedView(ResourceIds.ViewIds.cellContentLl) as LinearLayout).removeView(leftImage)
        }
        leftImage = null
        AppMethodBeat.o(9889)
    }

    /**
     * TODO 添加 rightArrows 默认显示
     */
    fun setEndVisible(visible: Boolean): LuxNoticeCell {
        AppMethodBeat.i(9890)
        // The end icon is created on first call, even when hiding. It is added to the frame only
        // when the cell switches to visible.
        val icon = endIcon ?: createIconFont().apply {
            endIcon = this
            setText(ResourceIds.StringIds.lux_notice_cell_end_icon)
        }
        // A call that does not change the state returns early, so repeated calls do not re-add the
        // icon.
        if (endVisible == visible) {
            AppMethodBeat.o(9890)
            return this
        }
        if (visible) {
            endVisible = true
            (findCachedView(ResourceIds.ViewIds.cellEndFr) as FrameLayout).removeAllViews()
            (findCachedView(ResourceIds.ViewIds.cellEndFr) as FrameLayout).addView(icon)
            (findCachedView(ResourceIds.ViewIds.cellEndFr) as FrameLayout).visibility = View.VISIBLE
        } else {
            endVisible = false
            (findCachedView(ResourceIds.ViewIds.cellEndFr) as FrameLayout).removeView(icon)
            // The frame is hidden only when nothing else remains in it after the icon is removed.
            if ((findCachedView(ResourceIds.ViewIds.cellEndFr) as FrameLayout).childCount <= 0) {
                (findCachedView(ResourceIds.ViewIds.cellEndFr) as FrameLayout).visibility = View.GONE
            }
        }
        AppMethodBeat.o(9890)
        return this
    }

    fun clearEnd(): LuxNoticeCell {
        AppMethodBeat.i(9891)
        endVisible = false
        (findCachedView(ResourceIds.ViewIds.cellEndFr) as FrameLayout).removeAllViews()
        (findCachedView(ResourceIds.ViewIds.cellEndFr) as FrameLayout).visibility = View.GONE
        AppMethodBeat.o(9891)
        return this
    }

    fun setEndView(view: View, width: Int, height: Int): LuxNoticeCell {
        AppMethodBeat.i(9892)
        // endVisible is reset because the default icon is no longer in the frame.
        endVisible = false
        (findCachedView(ResourceIds.ViewIds.cellEndFr) as FrameLayout).removeAllViews()
        view.layoutParams = FrameLayout.LayoutParams(width, height).apply {
            gravity = Gravity.CENTER_VERTICAL
        }
        (findCachedView(ResourceIds.ViewIds.cellEndFr) as FrameLayout).addView(view)
        (findCachedView(ResourceIds.ViewIds.cellEndFr) as FrameLayout).visibility = View.VISIBLE
        AppMethodBeat.o(9892)
        return this
    }

    fun setStartClickListener(listener: View.OnClickListener): LuxNoticeCell {
        AppMethodBeat.i(9893)
        // The start icon is forced visible, and the listener is attached to the whole frame rather
        // than to the icon itself.
        setStartIconVisible(true)
        (findCachedView(ResourceIds.ViewIds.cellStartFr) as FrameLayout).setOnClickListener(listener)
        AppMethodBeat.o(9893)
        return this
    }

    private fun createIconFont(): LuxIconFont {
        AppMethodBeat.i(9894)
        val icon = LuxIconFont(context)
        // The icon size is read as a dimension in pixels, and the icon takes the cell's current
        // textColor.
        icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(ResourceIds.DimenIds.lux_notice_cell_icon_size))
        icon.setTextColor(textColor)
        icon.gravity = Gravity.CENTER_VERTICAL
        AppMethodBeat.o(9894)
        return icon
    }

    /**
     * This initializer is declared after the init block, so it runs after applyAttributes. It
     * resets any cache filled during construction to null, and later lookups fill it again.
     */
    private var viewCache: HashMap<Int, View?>? = null
    fun clearCachedViews() {
        AppMethodBeat.i(9898)
        viewCache?.clear()
        AppMethodBeat.o(9898)
    }

    fun findCachedView(viewId: Int): View? {
        AppMethodBeat.i(9897)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A missing view is stored as null and looked up again on the next call.
        var view = viewCache!![viewId]
        if (view == null) {
            view = this.findViewById(viewId)
            viewCache!![viewId] = view
        }
        AppMethodBeat.o(9897)
        return view
    }
}
