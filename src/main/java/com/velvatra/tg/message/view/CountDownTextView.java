/*
 * TextView that counts down whole seconds and paints a pie-style dial behind the number.
 * startCountDown records a start time on the elapsed-realtime clock, and a self-reposting runnable
 * recomputes the remaining time from that clock about once a second, updates the text, and hides
 * the view once time runs out. Because each tick recomputes from startTime instead of
 * decrementing, late ticks do not drift. The dial uses a 60-second full circle.
 */
package com.velvatra.tg.message.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.DensityUtils2;

public class CountDownTextView extends AppCompatTextView {
    /**
     * Cached oval for the dial, inset by half the ring stroke; it is rebuilt only when its right
     * edge no longer matches the width.
     */
    private RectF arcBounds;
    private Paint backgroundPaint;
    private boolean finished;
    private Paint progressPaint;
    private Paint ringPaint;
    private long remainingMillis;
    private long startTime;
    private float strokeWidth;
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            AppMethodBeat.i(23087);
            CountDownTextView countDownTextView = CountDownTextView.this;
            // Clearing pending copies first keeps at most one tick queued, even if run was posted
            // more than once.
            countDownTextView.removeCallbacks(countDownTextView.tickRunnable);
            if (CountDownTextView.this.finished) {
                // A stopped or finished countdown hides the view (GONE) at this tick and stops
                // rescheduling.
                CountDownTextView.this.setVisibility(8);
                AppMethodBeat.o(23087);
                return;
            }
            // Elapsed realtime keeps counting through deep sleep and ignores wall-clock changes.
            CountDownTextView.this.remainingMillis = CountDownTextView.this.totalDuration - (SystemClock.elapsedRealtime() - CountDownTextView.this.startTime);
            if (CountDownTextView.this.remainingMillis <= 0) {
                CountDownTextView.this.setVisibility(8);
                CountDownTextView.this.finished = true;
                AppMethodBeat.o(23087);
                return;
            }
            CountDownTextView.this.setVisibility(0);
            if (CountDownTextView.this.remainingMillis < 0) {
                CountDownTextView.this.remainingMillis = 0;
            }
            if (CountDownTextView.this.remainingMillis > 0) {
                CountDownTextView countDownTextView2 = CountDownTextView.this;
                countDownTextView2.postDelayed(countDownTextView2.tickRunnable, 1000);
            }
            // Integer division truncates, so 1999 ms shows "1" and anything under 1000 ms shows
            // "0".
            CountDownTextView.this.setText(String.valueOf(CountDownTextView.this.remainingMillis / 1000));
            AppMethodBeat.o(23087);
        }
    };
    private long totalDuration;

    public CountDownTextView(Context context) {
        this(context, null);
    }

    public CountDownTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CountDownTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        AppMethodBeat.i(23092);
        initPaints();
        AppMethodBeat.o(23092);
    }

    private void initPaints() {
        AppMethodBeat.i(23094);
        this.backgroundPaint = new Paint(1);
        this.backgroundPaint.setColor(Color.parseColor("#33000000"));
        this.progressPaint = new Paint(1);
        this.progressPaint.setColor(Color.parseColor("#80000000"));
        this.ringPaint = new Paint(1);
        this.ringPaint.setColor(-1);
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.strokeWidth = DensityUtils2.dp2px(1.0f);
        this.ringPaint.setStrokeWidth(this.strokeWidth);
        AppMethodBeat.o(23094);
    }

    /**
     * Restarts from scratch: any pending tick is cancelled and both remaining and total time are
     * reset, so it can be called again mid-countdown.
     */
    public void startCountDown(long j) {
        AppMethodBeat.i(23095);
        removeCallbacks(this.tickRunnable);
        this.finished = false;
        this.remainingMillis = j;
        this.totalDuration = j;
        // A zero or negative duration ends at once: it shows "0", hides the view, and marks the
        // countdown finished without scheduling a tick.
        if (j <= 0) {
            setText(String.valueOf(0));
            setVisibility(8);
            this.finished = true;
            AppMethodBeat.o(23095);
            return;
        }
        this.startTime = SystemClock.elapsedRealtime();
        setText(String.valueOf(this.remainingMillis / 1000));
        // The first tick waits only the sub-second remainder so later ticks land near whole
        // seconds: 5300 ms waits 300 ms, then ticks see about 5000, 4000, 3000, 2000 and 1000 ms,
        // and the tick at 0 hides the view.
        postDelayed(this.tickRunnable, this.totalDuration - ((this.totalDuration / 1000) * 1000));
        AppMethodBeat.o(23095);
    }

    @Override
    protected void onAttachedToWindow() {
        AppMethodBeat.i(23097);
        super.onAttachedToWindow();
        // Refreshes the text from the clock after reattachment; nothing here posts a tick or
        // changes visibility.
        if (!this.finished) {
            this.remainingMillis = this.totalDuration - (SystemClock.elapsedRealtime() - this.startTime);
            if (this.remainingMillis > 0) {
                setText(String.valueOf(this.remainingMillis / 1000));
            }
        }
        AppMethodBeat.o(23097);
    }

    /**
     * Cancels the pending tick and marks the countdown finished; unlike expiry, it leaves the
     * current text and visibility as they are.
     */
    public void stopCountDown() {
        AppMethodBeat.i(23099);
        removeCallbacks(this.tickRunnable);
        this.finished = true;
        AppMethodBeat.o(23099);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(23101);
        // The dial is drawn before super.onDraw, so the number is painted on top of it.
        drawProgress(canvas);
        super.onDraw(canvas);
        AppMethodBeat.o(23101);
    }

    public void drawProgress(Canvas canvas) {
        AppMethodBeat.i(23102);
        if (this.remainingMillis < 0) {
            AppMethodBeat.o(23102);
            return;
        }
        RectF rectF = this.arcBounds;
        if (rectF == null || !Float.valueOf(rectF.right).equals(Float.valueOf(((float) getWidth()) - (this.strokeWidth / 2.0f)))) {
            this.arcBounds = new RectF(this.strokeWidth / 2.0f, this.strokeWidth / 2.0f, ((float) getWidth()) - (this.strokeWidth / 2.0f), ((float) getHeight()) - (this.strokeWidth / 2.0f));
        }
        // Degrees of remaining time from whole seconds only: 30000 ms gives 30*360/60 = 180, and
        // 15500 ms truncates to 15 s, giving 90.
        int i = (int) (((this.remainingMillis / 1000) * 360) / 60);
        int i2 = 360 - i;
        // The elapsed wedge starts at 270 degrees, the top on Android's clockwise angles, in the
        // lighter paint; with 180 remaining it covers the right half.
        canvas.drawArc(this.arcBounds, 270.0f, (float) i2, true, this.backgroundPaint);
        // The remaining wedge starts where the elapsed one ends and runs back around to the top,
        // in the darker paint.
        canvas.drawArc(this.arcBounds, (float) (i2 + 270), (float) i, true, this.progressPaint);
        canvas.drawArc(this.arcBounds, 0.0f, 360.0f, true, this.ringPaint);
        AppMethodBeat.o(23102);
    }
}
