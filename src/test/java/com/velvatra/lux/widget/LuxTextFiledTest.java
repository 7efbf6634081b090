/*
 * Exercises LuxTextFiled after LuxConfig is initialised with style 1. The first test checks the
 * remaining-character counter and the length cap. The second checks that an inactive field takes
 * no focus, reports a tap on its edit text, and flips its right image on each tap.
 */
package com.velvatra.lux.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.lux.LuxConfig;

@RunWith(RobolectricTestRunner.class)
public class LuxTextFiledTest {

    @Test
    public void countsDownRemainingCharactersAndCutsInputAtTheLimit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each test initialises LuxConfig again before creating the widget, since each test builds
        // its own activity and application.
        LuxConfig.init(activity.getApplication(), new LuxConfig.StyleBuilder().setStyle(1));
        LuxTextFiled field = new LuxTextFiled(activity);
        TextView counter = field.findViewById(res.R.id.luxTextNum);
        // With no maximum length set, the counter stays hidden.
        assertEquals(View.GONE, counter.getVisibility());

        field.setMaxLength(5);
        assertEquals(View.VISIBLE, counter.getVisibility());
        field.getEditText().setText("abc");
        // The counter shows the characters left: limit 5 minus length 3 gives 2.
        assertEquals("2", counter.getText().toString());
        field.getEditText().setText("abcdefgh");
        // Eight characters are cut to the first five, and the counter then reads 5 - 5 = 0.
        assertEquals("abcde", field.getText().toString());
        assertEquals("0", counter.getText().toString());
    }

    @Test
    public void inactiveFieldTakesNoFocusAndReportsTheTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LuxConfig.init(activity.getApplication(), new LuxConfig.StyleBuilder().setStyle(1));
        LuxTextFiled field = new LuxTextFiled(activity);
        List<String> events = new ArrayList<>();
        field.setTextFiledListener(new LuxTextFiled.OnTextFiledListener() {
            @Override
            public void onEditClick(LuxTextFiled filed) {
                events.add("edit");
            }

            @Override
            public void onRightImageToggled(boolean activated) {
                events.add("image " + activated);
            }
        });
        field.setActive(false);
        assertFalse(field.getEditText().isFocusable());
        // A tap on the inactive edit text is reported through onEditClick instead of focusing it.
        field.getEditText().performClick();
        // Two taps report true and then false, so each tap flips the activated state, starting
        // from false.
        field.findViewById(res.R.id.luxTextRightImg).performClick();
        field.findViewById(res.R.id.luxTextRightImg).performClick();
        assertEquals(List.of("edit", "image true", "image false"), events);
    }
}
