/*
 * Wraps an inflated EditText, a remaining-character counter and a toggleable right-side image in a
 * vertical LinearLayout that is set up from styled attributes when it is built. The init block
 * inflates the layout first, then reads the attributes and finally applies padding. The public
 * setters run the same code paths, so XML and code give the same state. Every text change passes
 * through one internal watcher, which refreshes the counter before forwarding to an optional
 * external TextWatcher. Clicks on the container, on the image, or on an inactive edit field go to
 * OnTextFiledListener, and onMeasure caps the height at maxHeight.
 */
package com.velvatra.lux.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.DensityUtils2 as DensityUtils
import com.velvatra.lux.utils.getColor

import res.R

class LuxTextFiled @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Type

    /**
     * Controls the default top padding: TYPE_DEFAULT gives 8dp and any other value gives 12dp,
     * through computeTopPadding.
     */
    private var type: Int = TYPE_DEFAULT
    /**
     * Character limit. When it is 0 or less, setMaxLength installs no filter and the watcher does
     * not update the counter.
     */
    private var maxLength: Int = 0

    /**
     * External watcher that receives every callback from the internal watcher. Only one is held,
     * and each call to setTextWatcher replaces it.
     */
    private var textWatcher: TextWatcher? = null
    private var textFiledListener: OnTextFiledListener? = null
    /**
     * Height cap in pixels. onMeasure applies it only when it is at least 1 and below the size
     * given by the parent's spec, so 0 turns it off.
     */
    private var maxHeight: Int = 0
    /**
     * True only when neither android:padding nor paddingTop was given, which lets setType
     * recompute the top padding.
     */
    private var defaultTopPadding: Boolean = false
    private var counterVisible: Boolean = true

    // Child views of the inflated layout
    private val mTextView get() = findViewById<EditText>(R.id.luxEditText)
    /**
     * Like mTextView, these getters call findViewById on every access, so they only find views
     * after the inflate call in init.
     */
    private val mTextNum get() = findViewById<TextView>(R.id.luxTextNum)
    private val mRightImage get() = findViewById<YppImageView>(R.id.luxTextRightImg)

    /**
     * The order matters: the child views must exist before initAttributes calls setters on them,
     * and initPadding needs the type value that initAttributes reads.
     */
    init {
        clipChildren = false
        clipToPadding = false
        orientation = VERTICAL
        inflate(context, R.layout.lux_text_filed, this)
        initAttributes(context, attrs, defStyleAttr)
        initPadding(context, attrs, defStyleAttr)
    }

    val editText: EditText
        get() = mTextView as EditText

    val text: Editable
        get() = mTextView.text


    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Attributes not set in XML or the theme fall back to the LuxTextFiledDefault style, and
        // then to the defaults passed to each getter below.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.LuxTextFiled, defStyleAttr, R.style.LuxTextFiledDefault)
        val ems = ta.getInt(R.styleable.LuxTextFiled_maxLength, 0)
        val radius =
            ta.getDimension(R.styleable.LuxTextFiled_radius, DensityUtils.dpToPx(8f).toFloat())
        val active = ta.getBoolean(R.styleable.LuxTextFiled_active, true)
        val drawableNormal = ta.getDrawable(R.styleable.LuxTextFiled_rightImage)
        val drawableSelected = ta.getDrawable(R.styleable.LuxTextFiled_rightImageSelected)
        type = ta.getInt(R.styleable.LuxTextFiled_type, TYPE_DEFAULT)
        counterVisible = ta.getBoolean(R.styleable.LuxTextFiled_counterVisible, true)
        maxHeight = ta.getDimension(R.styleable.LuxTextFiled_maxHeight, 0f).toInt()

        //设置默认属性
        val editText = mTextView as EditText
        editText.setText(ta.getText(R.styleable.LuxTextFiled_text))
        editText.hint = ta.getText(R.styleable.LuxTextFiled_hint)
        editText.setHintTextColor(ta.getColor(R.styleable.LuxTextFiled_hintColor, getColor(R.color.textHint)))
        editText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            ta.getDimension(R.styleable.LuxTextFiled_textSize, DensityUtils.dpToPx(14f).toFloat())
        )
        editText.setTextColor(ta.getColor(R.styleable.LuxTextFiled_textColor, getColor(R.color.textPrimary)))
        mTextNum.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            ta.getDimension(R.styleable.LuxTextFiled_numTextSize, DensityUtils.dpToPx(12f).toFloat())
        )
        mTextNum.setTextColor(ta.getColor(R.styleable.LuxTextFiled_numTextColor, getColor(R.color.textHint)))

        // Recycled before the setters below, because they only use values that were already read.
        ta.recycle()
        setRadius(radius)
        setRightImage(drawableNormal, drawableSelected)
        // Depends on counterVisible having been read above. With ems 0 the counter is hidden and
        // no length filter is installed.
        setMaxLength(ems)
        setActive(active)
        initClickListeners()
        // Fills in a background only when XML or the style supplied none, so a background given by
        // the caller is kept.
        if (background == null) {
            setBackgroundColor(getColor(R.color.textFieldBackground))
        }
    }

    private fun initClickListeners() {
        initTextWatcher()
        // Starts unselected. Each click flips isSelected, which switches the StateListDrawable
        // from setRightImage between its selected entry and its default entry.
        mRightImage!!.isSelected = false
        mRightImage!!.setOnClickListener {
            mRightImage!!.isSelected = !mRightImage!!.isSelected
            if (textFiledListener != null) {
                textFiledListener!!.onRightImageToggled(mRightImage!!.isSelected)
            }
        }
        // A click on the container focuses the edit field, moves the cursor to the end and asks
        // for the soft keyboard. The listener is notified even if those steps threw.
        setOnClickListener {
            try {
                mTextView.requestFocus()
                mTextView.setSelection(mTextView.text.length)
                val imm =
                    mTextView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(mTextView, InputMethodManager.SHOW_IMPLICIT)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (textFiledListener != null) {
                textFiledListener!!.onEditClick(this@LuxTextFiled)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val specHeight = MeasureSpec.getSize(heightMeasureSpec)

        // Example: maxHeight 200 with a 500px spec measures at 200 and keeps the spec mode. A
        // maxHeight of 0, or one not below the spec size, leaves the spec unchanged.
        if (maxHeight in 1..(specHeight - 1)) {
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.getMode(heightMeasureSpec))
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    private fun initTextWatcher() {
        // Registered once, during init. setTextWatcher only swaps the delegate, so watchers never
        // pile up on the EditText.
        mTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                textWatcher?.beforeTextChanged(s, start, count, after)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                textWatcher?.onTextChanged(s, start, before, count)
            }

            override fun afterTextChanged(s: Editable) {
                if (maxLength > 0) {
                    // Shows the remaining characters: with maxLength 20 and 5 characters typed, it
                    // shows 15. The count is in UTF-16 chars, the same unit LengthFilter uses.
                    mTextNum.text = (maxLength - s.toString().length).toString()
                }
                textWatcher?.afterTextChanged(s)
            }
        })
    }

    fun setTextWatcher(watcher: TextWatcher) {
        this.textWatcher = watcher
    }

    fun setTextFiledListener(onTextFiledListener: OnTextFiledListener) {
        this.textFiledListener = onTextFiledListener
    }

    fun setHint(hint: CharSequence) {
        val editText = mTextView as EditText
        editText.hint = hint
    }

    fun setHintTextColor(color: Int) {
        val editText = mTextView as EditText
        editText.setHintTextColor(ColorStateList.valueOf(color))
    }

    /**
     * The single-argument setTextSize uses sp units, whereas initAttributes applies sizes from
     * attributes in pixels.
     */
    fun setTextSize(size: Float) {
        val editText = mTextView as EditText
        editText.setTextSize(size)
    }

    fun setTextColor(color: Int) {
        val editText = mTextView as EditText
        editText.setTextColor(ColorStateList.valueOf(color))
    }

    /**
     * Also in sp, unlike the pixel size applied from the numTextSize attribute.
     */
    fun setNumTextSize(size: Float) {
        mTextNum.setTextSize(size)
    }

    fun setNumTextColor(color: Int) {
        mTextNum.setTextColor(ColorStateList.valueOf(color))
    }

    /**
     * Replaces all existing filters with one LengthFilter. A non-positive value hides the counter
     * but leaves any earlier filter and counter text untouched.
     */
    fun setMaxLength(maxEms: Int) {
        maxLength = maxEms
        mTextNum.visibility = if (maxLength > 0 && counterVisible) View.VISIBLE else View.GONE
        if (maxLength > 0) {
            mTextNum.text = maxLength.toString()
            val editText = mTextView as EditText
            editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        }
    }

    fun setCounterVisible(visible: Boolean) {
        counterVisible = visible
        // Visibility here follows only the flag and does not check maxLength.
        mTextNum.visibility = if (counterVisible) View.VISIBLE else View.GONE
    }

    fun setRadius(radius: Float) {
        // Below Lollipop the radius is ignored. Otherwise the whole view, children included, is
        // clipped to a rounded rectangle the size of the view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            outlineProvider = RoundRectOutlineProvider(radius)
            clipToOutline = true

            invalidate()
        }
    }

    fun setRightImage(drawableNormal: Drawable?, drawableSelected: Drawable? = null) {
        // The selected entry goes first because StateListDrawable uses the first matching state
        // set, and the empty set matches every state. If drawableSelected is null, the normal
        // image shows in both states.
        val drawable = StateListDrawable()
        // The image is hidden only when both drawables are null.
        mRightImage!!.visibility =
            if (drawableNormal != null || drawableSelected != null) View.VISIBLE else View.GONE
        if (drawableSelected != null) {
            drawable.addState(intArrayOf(android.R.attr.state_selected), drawableSelected)
        }
        if (drawableNormal != null) {
            drawable.addState(IntArray(0), drawableNormal)
        }
        mRightImage!!.setImageDrawable(drawable)
    }

    fun setMaxHeight(height: Int) {
        maxHeight = height
        // Triggers a new measure pass so that onMeasure applies the new cap.
        requestLayout()
    }

    fun setType(@Type type: Int) {
        this.type = type
        // The top padding is recomputed only when it came from the default, so an explicit
        // paddingTop or padding is never overridden.
        if (defaultTopPadding) {
            setPadding(paddingLeft, computeTopPadding(), paddingRight, paddingBottom)
        }
    }

    /**
     * When false, the edit field cannot take focus, so a tap on it reports onEditClick instead of
     * starting editing. When true, its click listener does nothing.
     */
    fun setActive(b: Boolean) {
        if (mTextView != null) {
            val editText = mTextView as EditText
            editText.isFocusable = b
            editText.isFocusableInTouchMode = b
            editText.setOnClickListener {
                if (!b && textFiledListener != null) {
                    textFiledListener!!.onEditClick(this@LuxTextFiled)
                }
            }
        }
    }

    /**
     * onEditClick fires on container clicks and on taps on an inactive edit field.
     * onRightImageToggled receives the new selected state.
     */
    interface OnTextFiledListener {
        fun onEditClick(
            filed: LuxTextFiled
        )

        fun onRightImageToggled(activated: Boolean)
    }

    private fun computeTopPadding(): Int {
        return DensityUtils.dpToPx(if (type == TYPE_DEFAULT) 8f else 12f)
    }

    /*
     * android:padding 包含top、bottom、left、right、start、end
     */
    private fun initPadding(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val a =
            context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.padding), defStyleAttr, 0)
        // -2000 is the marker for an absent attribute. The same marker is used for paddingTop,
        // paddingStart and paddingEnd below.
        val originPadding = a.getDimension(0, -2000f)
        a.recycle()
        // When android:padding is set, this method changes nothing and LinearLayout's own handling
        // of that attribute stays in effect.
        if (originPadding == -2000f) {
            // 没有设置android:padding
            var topPadding = readPaddingAttr(
                context,
                attrs,
                intArrayOf(android.R.attr.paddingTop),
                defStyleAttr,
                -2000
            )
            defaultTopPadding = topPadding == -2000

            topPadding = if (defaultTopPadding) computeTopPadding() else topPadding

            val bottomPadding = readPaddingAttr(
                context,
                attrs,
                intArrayOf(android.R.attr.paddingBottom),
                defStyleAttr,
                DensityUtils.dpToPx(8)
            )

            val leftPadding = readPaddingAttr(
                context,
                attrs,
                intArrayOf(android.R.attr.paddingLeft),
                defStyleAttr,
                DensityUtils.dpToPx(12f)
            )
            var startPadding = readPaddingAttr(
                context,
                attrs,
                intArrayOf(android.R.attr.paddingStart),
                defStyleAttr,
                -2000
            )
            // Falls back to the left value. For example, paddingLeft 4dp with no paddingStart
            // gives a start padding of 4dp, and with neither attribute it gives 12dp.
            startPadding = if (startPadding == -2000) leftPadding else startPadding

            val rightPadding = readPaddingAttr(
                context,
                attrs,
                intArrayOf(android.R.attr.paddingRight),
                defStyleAttr,
                DensityUtils.dpToPx(12f)
            )
            var endPadding = readPaddingAttr(
                context,
                attrs,
                intArrayOf(android.R.attr.paddingEnd),
                defStyleAttr,
                -2000
            )
            endPadding = if (endPadding == -2000) rightPadding else endPadding

            // setPadding takes left and right, so the start and end values are applied as left and
            // right whatever the layout direction.
            setPadding(startPadding, topPadding, endPadding, bottomPadding)
        }
    }

    private fun readPaddingAttr(
        context: Context,
        attrs: AttributeSet?,
        attrIds: IntArray,
        defStyleAttr: Int,
        defaultValue: Int
    ): Int {
        val a = context.obtainStyledAttributes(attrs, attrIds, defStyleAttr, 0)
        // getDimension returns pixels, and the result is truncated to Int, so 10.7px becomes 10.
        val value = a.getDimension(0, defaultValue.toFloat()).toInt()
        a.recycle()
        return value
    }

    companion object {
        const val TYPE_DEFAULT = 0
        const val TYPE_ALTERNATE = 1
    }
}
