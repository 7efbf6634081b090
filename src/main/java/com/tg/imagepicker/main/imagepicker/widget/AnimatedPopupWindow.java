/*
 * Extends PopupWindow so the content view slides down from one height above its resting place when
 * shown with showAsDropDown(View), and slides back up before the window closes. dismiss only
 * starts the exit animation. The real PopupWindow dismissal and the optional DismissListener
 * callback run when that animation ends or is cancelled.
 */
package com.tg.imagepicker.main.imagepicker.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.PopupWindow;

public class AnimatedPopupWindow extends PopupWindow {

    /**
     * Despite the name, this holds the content view passed to the constructor; both animations
     * move it.
     */
    private View anchorView;

    public AnimatedPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        this.anchorView = contentView;
    }

    private void dismissInternal() {
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    @Override
    public void dismiss() {
        animateExit();
    }

    public interface DismissListener {
        void onDismissed();
    }

    /**
     * Only this one-argument overload plays the enter animation. The other show methods inherited
     * from PopupWindow are not overridden.
     */
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        postEnterAnimation(anchor);
    }

    private void postEnterAnimation(View anchor) {
        // Posted so the animation runs after the current pass, which gives the content view a
        // chance to be laid out and report a height.
        anchor.post(this::runEnterAnimation);
    }

    private void runEnterAnimation() {
        animateEnter();
    }

    private void animateEnter() {
        if (anchorView == null) return;
        int top = anchorView.getHeight();
        // Starts one full content height above the resting place. For example, a 400 px tall view
        // moves from -400 to 0 over 300 ms.
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(anchorView, "translationY", -top, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(transAnim);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }

    private void animateExit() {
        if (anchorView == null) return;
        int top = anchorView.getHeight();
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(anchorView, "translationY", 0, -top);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(transAnim);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                dismissInternal();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                dismissInternal();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();

    }


    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private DismissListener dismissListener;
}
