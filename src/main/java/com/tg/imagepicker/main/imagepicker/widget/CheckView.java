/*
 * A text view used as a selection badge. In countable mode it shows the selection number on a
 * checked background, or nothing on an unchecked one. It also keeps its own enabled flag and shows
 * it through alpha.
 */
package com.tg.imagepicker.main.imagepicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.velvatra.lux.utils.ResourceUtilsKt;
import app.log.Logger;
import resources.ResourceIds;

public class CheckView extends AppCompatTextView {

    /**
     * Sentinel for the unselected state. It lies outside the range of valid counts, which must be
     * positive.
     */
    public static final int UNCHECKED = Integer.MIN_VALUE;

    private boolean countable;
    private boolean enabled = true;

    public CheckView(Context context) {
        super(context);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChecked(boolean checked) {
        if (countable) {
            Logger.log("CheckView is countable, call setCheckedNum() instead.");
            return;
        }
    }

    public void setCountable(boolean countable) {
        this.countable = countable;
    }

    public void setCheckedNum(int checkedNum) {
        if (!countable) {
            Logger.log("CheckView is not countable, call setChecked() instead.");
            return;
        }

        // Accepts only positive numbers or UNCHECKED. For example, 3 shows "3" on the checked
        // background, while 0 or -2 only log and leave the badge as it was.
        if (checkedNum == UNCHECKED || checkedNum > 0) {
            if (checkedNum != UNCHECKED) {
                setBackground(ResourceUtilsKt.getDrawable(ResourceIds.DrawableRes.check_view_checked));
                setText(String.valueOf(checkedNum));
            } else {
                setBackground(ResourceUtilsKt.getDrawable(ResourceIds.DrawableRes.check_view_unchecked));
                setText("");
            }
        } else {
            Logger.log("checked num can't be negative.");
        }
    }

    /**
     * Keeps the flag in this class and shows it as alpha 1 when enabled or 0.5 when not.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
        }
        setAlpha(this.enabled ? 1f : 0.5f);
    }

    public boolean getEnabled() {
        return enabled;
    }


}
