/*
 * Compact badge showing a gender symbol and a two-digit age built from per-digit string resources.
 * init inflates the two text views and sets the default 30 x 13 dp size, which onMeasure then
 * imposes regardless of the parent. The public setters pick background, colours and visibility,
 * and change sizeWidth to 13, 21 or 30 dp, calling requestLayout only when the width actually
 * changes.
 */
package com.velvatra.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.calmelor.trace.core.AppMethodBeat;
import app.res.AppResources;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.ResourceUtilsKt;

public class GameGenderAgeView extends LinearLayout {
    private TextView genderView;
    private TextView ageView;

    public static final String GENDER_MALE = "1";
    public static final String GENDER_FEMALE = "0";

    /**
     * Exact size in pixels that onMeasure enforces; only the width changes after init.
     */
    int sizeWidth;
    int sizeHeight;


    public GameGenderAgeView(Context context) {
        this(context, null);
    }

    public GameGenderAgeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GameGenderAgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(15884);
        init(context, attrs);
        if (isInEditMode()) {
            AppMethodBeat.o(15884);
            return;
        }
        AppMethodBeat.o(15884);
    }

    /**
     * Must run before any setter, because they all use genderView and ageView found here.
     */
    public void init(Context context, AttributeSet attrs) {
        AppMethodBeat.i(15885);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(AppResources.ChatViewTypes.game_view_gender_age, this, true);
        genderView = findViewById(AppResources.ChatViewIds.tv_gender);
        ageView = findViewById(AppResources.ChatViewIds.tv_age);
        sizeWidth = DensityUtils2.dpToPx(30f);
        sizeHeight = DensityUtils2.dpToPx(13f);

        AppMethodBeat.o(15885);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(15886);
        // Parent constraints are ignored: the badge is always sizeWidth by sizeHeight, so children
        // must fit that box.
        super.onMeasure(MeasureSpec.makeMeasureSpec(sizeWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(sizeHeight, MeasureSpec.EXACTLY));
        AppMethodBeat.o(15886);
    }

    /**
     * The number is passed as a gender code, so 1 means male and any other value shows the female
     * style; age is left as it was.
     */
    public void setGenderAndAge(int genderAge) {
        AppMethodBeat.i(15887);
        setGender(String.valueOf(genderAge));
        AppMethodBeat.o(15887);
    }

    /**
     * Gender-only mode: age hidden and width shrunk to 13 dp. Any string other than GENDER_MALE
     * gets the female style.
     */
    public void setGenderAndAge(String userGender) {
        AppMethodBeat.i(15888);
        ageView.setVisibility(GONE);
        setGender(userGender);
        int realSizeWidth = DensityUtils2.dpToPx(13f);
        if (sizeWidth != realSizeWidth) {
            sizeWidth = realSizeWidth;
            requestLayout();
        }
        AppMethodBeat.o(15888);
    }

    public void setGenderAndAgeCode(int gender, int age) {
        AppMethodBeat.i(15889);
        applyGenderAndAge(String.valueOf(gender), age);
        AppMethodBeat.o(15889);
    }

    public void applyGenderAndAge(String gender, int age) {
        AppMethodBeat.i(15890);
        int realSizeWidth;
        // Only the exact codes "1" and "0" count as a known gender; anything else, null included,
        // takes the age-only branch.
        if (GENDER_MALE.equals(gender) || GENDER_FEMALE.equals(gender)) {
            ageView.setPadding(DensityUtils2.dpToPx(2f), 0, 0, 0);
            setAge(age);
            setGender(gender);
            realSizeWidth = DensityUtils2.dpToPx(30f);
        } else {
            // Hides the symbol and uses the neutral background and colour; the narrower 21 dp
            // width fits the age alone.
            genderView.setVisibility(GONE);
            ageView.setPadding(0, 0, 0, 0);
            setAge(age);
            setBackgroundResource(AppResources.Drawable2.bg_age_no_gender);
            ageView.setTextColor(ResourceUtilsKt.getColor(AppResources.Color2.age_no_gender_text));
            realSizeWidth = DensityUtils2.dpToPx(21f);
        }

        // Skips requestLayout when the width is unchanged, avoiding a layout pass on repeated
        // calls with the same kind of gender.
        if (sizeWidth != realSizeWidth) {
            sizeWidth = realSizeWidth;
            requestLayout();
        }
        AppMethodBeat.o(15890);
    }

    private void setAge(int age) {
        AppMethodBeat.i(15891);
        ageView.setVisibility(View.VISIBLE);
        ageView.setText(formatAge(age));
        AppMethodBeat.o(15891);
    }

    /**
     * Sets background, symbol and the colour of both views together, so the age text always
     * matches the gender style; only GENDER_MALE is male, everything else is female.
     */
    private void setGender(String gender) {
        AppMethodBeat.i(15892);
        genderView.setVisibility(View.VISIBLE);
        if (GENDER_MALE.equals(gender)) {
            setBackgroundResource(AppResources.Drawable2.bg_gender_male);
            genderView.setText(AppResources.String.gender_male_symbol);
            genderView.setTextColor(ResourceUtilsKt.getColor(AppResources.Color2.gender_male_text));
            ageView.setTextColor(ResourceUtilsKt.getColor(AppResources.Color2.gender_male_text));
        } else {
            setBackgroundResource(AppResources.Drawable2.bg_gender_female);
            genderView.setText(AppResources.String.gender_female_symbol);
            genderView.setTextColor(ResourceUtilsKt.getColor(AppResources.Color2.gender_female_text));
            ageView.setTextColor(ResourceUtilsKt.getColor(AppResources.Color2.gender_female_text));
        }
        AppMethodBeat.o(15892);
    }

    private String formatAge(int age) {
        AppMethodBeat.i(15893);
        final int MIN_AGE = 18;
        final int MAX_AGE = 99;
        // Clamps into 18..99: 150 and 100 become 99, 5 becomes 18. After clamping the age always
        // has two digits, e.g. 27 becomes digit 2 then digit 7.
        if (age >= 100) {
            age = MAX_AGE;
        }
        if (age < 18) {
            age = MIN_AGE;
        }
        if (age >= 10) {
            String str = getAgeDigitText(age / 10) + getAgeDigitText(age % 10);
            AppMethodBeat.o(15893);
            return str;
        } else {
            String str = getAgeDigitText(age);
            AppMethodBeat.o(15893);
            return str;
        }
    }

    /**
     * Maps one digit 0-9 to its string resource and returns the text; any value outside that range
     * shows the digit 0.
     */
    private String getAgeDigitText(int age) {
        AppMethodBeat.i(15894);
        int id = 0;
        switch (age) {
            case 0:
                id = AppResources.String.age_digit_0;
                break;
            case 1:
                id = AppResources.String.age_digit_1;
                break;
            case 2:
                id = AppResources.String.age_digit_2;
                break;
            case 3:
                id = AppResources.String.age_digit_3;
                break;
            case 4:
                id = AppResources.String.age_digit_4;
                break;
            case 5:
                id = AppResources.String.age_digit_5;
                break;
            case 6:
                id = AppResources.String.age_digit_6;
                break;
            case 7:
                id = AppResources.String.age_digit_7;
                break;
            case 8:
                id = AppResources.String.age_digit_8;
                break;
            case 9:
                id = AppResources.String.age_digit_9;
                break;
            default:
                id = AppResources.String.age_digit_0;
                break;
        }
        String text = getResources().getString(id);
        AppMethodBeat.o(15894);
        return text;
    }

    public void setAgeSize(int size) {
        AppMethodBeat.i(15895);
        // The int is passed to TextView.setTextSize(float), so it is read in sp.
        ageView.setTextSize(size);
        AppMethodBeat.o(15895);
    }

    @Override
    protected void onFinishInflate() {
        AppMethodBeat.i(15896);
        super.onFinishInflate();
        if (isInEditMode()) {
            AppMethodBeat.o(15896);
            return;
        }
        AppMethodBeat.o(15896);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        AppMethodBeat.i(15897);
        super.onLayout(changed, l, t, r, b);
        if (isInEditMode()) {
            AppMethodBeat.o(15897);
            return;
        }
        AppMethodBeat.o(15897);
    }
}
