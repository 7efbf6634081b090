/*
 * Shows one of two drawable resources depending on the checked state, and can play an animation
 * when the view becomes checked. The resources come from XML attributes in the three-argument
 * constructor or later from setImageResources. The constructor loads both animations once and sets
 * fill-after, so the view keeps the last frame of an animation. setChecked is the only path that
 * changes the state, called directly or through toggle, and it does nothing when the state is
 * unchanged.
 */
package com.elralix.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Checkable;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bx.calmelor.trace.core.AppMethodBeat;

import uikit.R;

/**
 * 可选中的imageView，可设置选中和非选中的图片资源
 */
public class CheckableImageView extends AppCompatImageView implements Checkable {

    /**
     * 是否选中
     */
    private boolean checked;

    /**
     * 非选中状态的图片资源
     */
    private int uncheckedResId;

    /**
     * 选中状态的图片资源
     */
    private int checkedResId;

    /**
     * 是否需要切换状态的动画
     */
    private boolean animateOnCheck;

    /**
     * 选中动画
     */
    private Animation checkedAnimation;

    /**
     * 取消选中动画
     */
    private Animation uncheckedAnimation;

    public CheckableImageView(Context context) {
        this(context, null);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(14226);
        // Without attributes both ids keep the field default of 0 until setImageResources is
        // called.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CheckableImageView);
            try {
                checkedResId = a.getResourceId(R.styleable.CheckableImageView_checkedImage, -1);
                uncheckedResId = a.getResourceId(R.styleable.CheckableImageView_uncheckedImage, -1);
                // -1 is the default returned when the attribute is absent, and then no initial
                // image is set.
                if (uncheckedResId != -1) {
                    setImageResource(uncheckedResId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Recycling in finally releases the TypedArray even if reading an attribute
                // throws.
                a.recycle();
            }
        }
        //选中和取消选中动画设置
        checkedAnimation = AnimationUtils.loadAnimation(context, R.anim.checkable_image_checked);
        uncheckedAnimation = AnimationUtils.loadAnimation(context, R.anim.checkable_image_unchecked);
        uncheckedAnimation.setFillAfter(true);
        checkedAnimation.setFillAfter(true);
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        AppMethodBeat.o(14226);
    }

    /**
     * 设置选中和非选中状态的图片，不带动画
     *
     * @param uncheckedId 非选中图资源id
     * @param checkedId   选中状态图资源id
     */
    public void setImageResources(int uncheckedId, int checkedId) {
        AppMethodBeat.i(14227);
        this.checkedResId = checkedId;
        this.uncheckedResId = uncheckedId;
        if (uncheckedResId != -1) {
            setImageResource(uncheckedResId);
        }
        AppMethodBeat.o(14227);
    }

    /**
     * 设置选中和非选中状态的图片，可设置是否需要动画
     *
     * @param uncheckedId 非选中图资源id
     * @param checkedId   选中状态图资源id
     * @param hasAnim     是否需要动画
     */
    public void setImageResourcesWithAnimation(int uncheckedId, int checkedId, boolean hasAnim) {
        AppMethodBeat.i(14228);
        setImageResources(uncheckedId, checkedId);
        // The flag only affects later setChecked calls; it does not animate the current state.
        this.animateOnCheck = hasAnim;
        AppMethodBeat.o(14228);
    }


    @Override
    public void setChecked(boolean checked) {
        AppMethodBeat.i(14229);
        //选中状态和原状态有变化才进行下一步操作
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            //选中逻辑切换
            if (this.checked) {
                setImageResource(checkedResId);
                // Only the change to checked animates, and only after
                // setImageResourcesWithAnimation enabled it.
                if (animateOnCheck) {
                    startAnimation(checkedAnimation);
                }
            } else {
                // Clearing first removes the kept fill-after frame of the checked animation, so
                // the unchecked image shows without it.
                clearAnimation();
                setImageResource(uncheckedResId);
            }
        }
        AppMethodBeat.o(14229);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }


    @Override
    public void toggle() {
        AppMethodBeat.i(14230);
        setChecked(!checked);
        AppMethodBeat.o(14230);
    }

}
