package com.tg.imagepicker.main.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velvatra.lux.utils.DensityUtils2;

/**
 * The crop range over the frame strip: a left and a right handle, each dragged on its own.
 * Offsets are in pixels, the start one from the track's left end, the end one from its right
 * end; the handles never come closer than the minimum interval.
 */
public class RangeSeekBarView extends View
{
	private static final int PADDING = DensityUtils2.dp2px(30f);
	private static final int TOUCH_SLOP = DensityUtils2.dp2px(20f);

	private float startOffset;
	private float endOffset;
	private int minInterval;
	private int dragging = -1;
	private float lastX;

	private final RectF maskRect = new RectF();
	private final RectF selectedRect = new RectF();
	private final Paint paint = new Paint();

	private OnScrollBorderListener scrollBorderListener;

	public RangeSeekBarView(Context context)
	{
		this(context, null);
	}

	public RangeSeekBarView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public RangeSeekBarView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(DensityUtils2.dp2px(2f));
	}

	public void setOnScrollBorderListener(OnScrollBorderListener scrollBorderListener)
	{
		this.scrollBorderListener = scrollBorderListener;
	}

	/** The least distance, in pixels, between the two handles. */
	public void setMinInterval(int minInterval)
	{
		this.minInterval = minInterval;
	}

	/** Puts the handles back where an earlier visit left them. */
	public void setOffsets(float startOffset, float endOffset)
	{
		this.startOffset = startOffset;
		this.endOffset = endOffset;
		invalidate();
	}

	/** Both handles back to the track's ends. */
	public void reset()
	{
		setOffsets(0, 0);
	}

	private float trackWidth()
	{
		return getWidth() - PADDING * 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX();
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				float left = PADDING + startOffset;
				float right = getWidth() - PADDING - endOffset;
				if (Math.abs(x - left) <= TOUCH_SLOP)
					dragging = 0;
				else if (Math.abs(x - right) <= TOUCH_SLOP)
					dragging = 1;
				else
					return false;
				lastX = x;
				if (scrollBorderListener != null)
					scrollBorderListener.onStateChanged(0);
				return true;
			case MotionEvent.ACTION_MOVE:
				if (dragging < 0)
					return false;
				float delta = x - lastX;
				lastX = x;
				// A handle stops at its end of the track and at the minimum interval from the other.
				float room = trackWidth() - startOffset - endOffset - minInterval;
				if (dragging == 0)
					startOffset = Math.max(0, startOffset + Math.min(delta, room));
				else
					endOffset = Math.max(0, endOffset - Math.max(delta, -room));
				if (scrollBorderListener != null)
					scrollBorderListener.onScrollBorder(startOffset, endOffset);
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging < 0)
					return false;
				dragging = -1;
				if (scrollBorderListener != null)
					scrollBorderListener.onStateChanged(1);
				return true;
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int width = getWidth();
		int height = getHeight();
		selectedRect.set(PADDING + startOffset, DensityUtils2.dp2px(2f), width - PADDING - endOffset, height - DensityUtils2.dp2px(2f));
		paint.setColor(Color.parseColor("#99313133"));
		paint.setStyle(Paint.Style.FILL);
		maskRect.set(0, 0, selectedRect.left, height);
		canvas.drawRect(maskRect, paint);
		maskRect.set(selectedRect.right, 0, width, height);
		canvas.drawRect(maskRect, paint);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(selectedRect, paint);
	}

	public interface OnScrollBorderListener
	{
		/** The handles moved: their offsets from the track's left and right ends. */
		void onScrollBorder(float startOffset, float endOffset);

		/** 0 when a handle is taken, 1 when it is let go. */
		void onStateChanged(int state);
	}
}
