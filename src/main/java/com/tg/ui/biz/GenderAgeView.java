/*
 * Horizontal pill badge that shows a gender icon, an age built from per-digit string resources, or
 * both, inflated into itself from a layout. initView finds the two child IconfontTextViews, and
 * onMeasure forces the size to widthPx by heightPx. The public setters pick one of three modes:
 * gender only, gender with age, or age only for an unrecognised gender. Each setter sets child
 * visibility, background and text colors. It then updates widthPx and calls requestLayout only
 * when the width actually changes.
 */
package com.tg.ui.biz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.velvatra.game.widget.IconfontTextView;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.ResourceUtilsKt;

import res.R;

/**
 * 性别&年龄View
 */
public class GenderAgeView extends LinearLayout {

    private IconfontTextView genderView;
    private IconfontTextView ageView;

    /**
     * Genders are compared as strings. In setGenderAndAge3, any other value takes the
     * unknown-gender path, while setGender treats every non-male value as female.
     */
    public static final String GENDER_MALE = "1";
    public static final String GENDER_FEMALE = "0";

    // 尺寸 30*13=390
    int widthPx;
    /**
     * These are the fixed pixel sizes applied in onMeasure. widthPx starts at 30dp and the setters
     * change it to 13dp or 21dp; heightPx stays at 13dp.
     */
    int heightPx;

    public GenderAgeView(Context context) {
        this(context,null);
    }

    public GenderAgeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GenderAgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
        if (isInEditMode()){
            return;
        }
    }

    public void initView(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);//设置子View排列方向
        setGravity(Gravity.CENTER);

        // With attachToRoot true, the layout's children become children of this view, so the
        // findViewById calls below search this view itself.
        LayoutInflater.from(context).inflate(R.layout.view_gender_age, this, true);

        genderView = findViewById(R.id.tv_gender);
        ageView = findViewById(R.id.tv_age);

        widthPx = DensityUtils2.dpToPx(30);
        heightPx = DensityUtils2.dpToPx(13);
    }

    /**
     * 固定使用widthPx*heightPx的尺寸
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are discarded: both dimensions become EXACTLY widthPx and heightPx.
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthPx, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightPx, MeasureSpec.EXACTLY));
    }

    /**
     * 设置男女性别
     *
     * @param gender 0女1男
     */
    public void setGenderAndAge(int gender) {
        // This only restyles gender; unlike the String overload, it leaves age visibility and the
        // width untouched.
        setGender(String.valueOf(gender));
    }


    /**
     * 设置男女性别，隐藏年龄
     *
     * @param gender 0女1男
     */
    public void setGenderAndAge(String gender) {

        // Hiding the age leaves only the icon, so the width shrinks to 13dp to match the 13dp
        // height.
        ageView.setVisibility(View.GONE);

        setGender(gender);

        int w = DensityUtils2.dpToPx(13);
        if (widthPx != w) {
            widthPx = w;
            requestLayout();
        }

    }

    /**
     * 设置男女性别和年龄
     *
     * @param gender 0女1男
     * @param age    年龄
     */
    public void setGenderAndAge2(int gender, int age) {
        setGenderAndAge3(String.valueOf(gender), age);
    }


    /**
     * 设置男女性别和年龄
     *
     * @param gender 0女1男
     * @param age    年龄
     */
    public void setGenderAndAge3(String gender, int age) {
        int w;
        // A known gender shows the icon plus the age with a 2dp gap, at 30dp wide. Anything else
        // shows only the age, with no padding, at 21dp wide.
        if (GENDER_MALE.equals(gender) || GENDER_FEMALE.equals(gender)) {

            ageView.setPadding(DensityUtils2.dpToPx(2), 0, 0, 0);

            setAge(age);

            setGender(gender);
            w = DensityUtils2.dpToPx(30);
        } else {
            genderView.setVisibility(View.GONE);

            ageView.setPadding(0, 0, 0, 0);
            setAge(age);

            // The unknown style is set here directly because setGender would reshow the icon and
            // apply female colors.
            setBackgroundResource(R.drawable.bg_gender_unknown);
            ageView.setTextColor(ResourceUtilsKt.getColor(R.color.gender_unknown));

            w = DensityUtils2.dpToPx(21);
        }

        // Comparing first avoids a layout pass when the same mode is set again.
        if (widthPx != w) {
            widthPx = w;
            requestLayout();
        }
    }

    private void setAge(int age) {
        // The age is made visible again, undoing an earlier gender-only call.
        ageView.setVisibility(View.VISIBLE);
        ageView.setText(ageToText(age));
    }

    private void setGender(String gender) {
        // The icon is shown again in case an earlier unknown-gender call hid it.
        genderView.setVisibility(View.VISIBLE);

        if (GENDER_MALE.equals(gender)) {
            setBackgroundResource(R.drawable.bg_gender_male);
            genderView.setText(R.string.icon_gender_male);
            genderView.setTextColor(ResourceUtilsKt.getColor( R.color.gender_male));
            ageView.setTextColor(ResourceUtilsKt.getColor( R.color.gender_male));
        } else {
            setBackgroundResource(R.drawable.bg_gender_female);
            genderView.setText(R.string.icon_gender_female);
            genderView.setTextColor(ResourceUtilsKt.getColor( R.color.gender_female));
            ageView.setTextColor(ResourceUtilsKt.getColor( R.color.gender_female));
        }
    }


    /**
     * 年龄转换为多字体
     *
     * @param age int
     * @return String
     */
    private String ageToText(int age) {

        //两位字体
        if (age >= 100) {
            // The age is clamped to 18..99: for example, 7 becomes 18 and 120 becomes 99.
            age = 99;
        }
        if (age < 18) {
            age = 18;
        }

        // For 25, 25/10 is 2 and 25%10 is 5, so the text is the age_digit_2 string followed by the
        // age_digit_5 string.
        if (age >= 10) {
            //两位字体
            return digitToText(age / 10) + digitToText(age % 10);
        }

        return digitToText(age);
    }

    /**
     * 年龄数字转换为多字体
     *
     * @param digit int
     * @return String
     */
    private String digitToText(int digit) {
        // This default stays in place for any digit outside 0..9, which the switch does not match.
        int textId = R.string.age_digit_0;
        switch (digit) {
            case 0:
                textId = R.string.age_digit_0;
                break;
            case 1:
                textId = R.string.age_digit_1;
                break;
            case 2:
                textId = R.string.age_digit_2;
                break;
            case 3:
                textId = R.string.age_digit_3;
                break;
            case 4:
                textId = R.string.age_digit_4;
                break;
            case 5:
                textId = R.string.age_digit_5;
                break;
            case 6:
                textId = R.string.age_digit_6;
                break;
            case 7:
                textId = R.string.age_digit_7;
                break;
            case 8:
                textId = R.string.age_digit_8;
                break;
            case 9:
                textId = R.string.age_digit_9;
                break;
        }

        return getResources().getString(textId);
    }


    public void setAgeSize(int size) {
        // TextView.setTextSize(float) reads the value in sp units.
        ageView.setTextSize(size);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()){
            return;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (isInEditMode()){
            return;
        }
    }

}
