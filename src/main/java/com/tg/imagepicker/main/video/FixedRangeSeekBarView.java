/*
 * A view that draws a fixed-width selection frame and dims the areas to its left and right, and
 * lets the user drag the frame sideways. The frame rectangle is built once, in the first layout
 * pass, from selectedWidth and startOffset, so both must be set before then. onDraw and touch
 * handling both use that rectangle. Drags stay within PADDING of both edges, and the listener gets
 * the frame's offset from the left padding plus a start state on touch-down and a finished state
 * on release after a real move.
 */
package com.tg.imagepicker.main.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bx.calmelor.trace.core.AppMethodBeat;

import app.util4.ScreenUtils;

public class FixedRangeSeekBarView extends View
{
	/**
	 * Horizontal inset, 19 dp converted to pixels; the frame never moves closer than this to
	 * either edge.
	 */
	private static final int PADDING;
	private float selectedWidth;

	private float lastX;
	/**
	 * Set only when a move actually shifts the frame, so state 1 is sent only after a real drag.
	 */
	boolean scrolling;

	private RectF leftMaskRect;
	private RectF rightMaskRect;
	private RectF selectedRect;
	private Paint paint;

	private boolean pressed;


	private int viewWidth;
	private int viewHeight;

	private OnScrollBorderListener scrollBorderListener;
	private int startOffset;

	static
	{
		AppMethodBeat.i(25641);
		PADDING = ScreenUtils.dpToPx(19.0F);
		AppMethodBeat.o(25641);
	}

	public FixedRangeSeekBarView(Context context)
	{
		super(context);
		AppMethodBeat.i(25633);
		init();
		AppMethodBeat.o(25633);
	}

	public FixedRangeSeekBarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		AppMethodBeat.i(25634);
		init();
		AppMethodBeat.o(25634);
	}

	public FixedRangeSeekBarView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		AppMethodBeat.i(25635);
		init();
		AppMethodBeat.o(25635);
	}

	private void init()
	{
		AppMethodBeat.i(25636);
		paint = new Paint();
		paint.setAntiAlias(true);
		int strokeWidth = ScreenUtils.dpToPx(2.0F);
		paint.setStrokeWidth(strokeWidth);

		leftMaskRect = new RectF();
		rightMaskRect = new RectF();
		AppMethodBeat.o(25636);
	}


	public void setOnScrollBorderListener(OnScrollBorderListener scrollBorderListener)
	{
		this.scrollBorderListener = scrollBorderListener;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		AppMethodBeat.i(25637);
		super.onLayout(changed, left, top, right, bottom);
		// Layout runs many times, and the zero-width check builds the rectangle only on the first
		// pass. Later calls to setSelectedWidth or setStartOffset therefore don't move the frame.
		if (viewWidth == 0)
		{
			viewWidth = getWidth();
			viewHeight = getHeight();
			selectedRect = new RectF();
			selectedRect.left = PADDING + startOffset;
			selectedRect.top = ScreenUtils.dpToPx(2.0F);
			// With PADDING at 50 px, startOffset 20 and selectedWidth 300, the frame spans 70 to
			// 370.
			selectedRect.right = PADDING + selectedWidth + startOffset;
			selectedRect.bottom = viewHeight - ScreenUtils.dpToPx(2.0F);
		}
		AppMethodBeat.o(25637);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		AppMethodBeat.i(25638);
		handleTouch(event);
		// Returning true after ACTION_DOWN keeps the rest of the gesture coming to this view.
		boolean result = pressed;
		AppMethodBeat.o(25638);
		return result;
	}

	private boolean handleTouch(MotionEvent event)
	{
		AppMethodBeat.i(25639);
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				pressed = true;
				// 0: touch started
				if (scrollBorderListener != null)
					scrollBorderListener.onScrollState(0);
				break;
			case MotionEvent.ACTION_MOVE:
				float x = event.getX();
				float deltaX = x - lastX;
				if (pressed)
				{
					// A move that would cross a bound is dropped whole, not clamped. With left at
					// 52, PADDING 50 and deltaX -5, left would become 47, so the frame stays at
					// 52. lastX is still updated, so the dropped delta isn't carried into the next
					// move.
					if (selectedRect.left + deltaX >= PADDING && selectedRect.right + deltaX <= viewWidth - PADDING)
					{
						selectedRect.left += deltaX;
						selectedRect.right += deltaX;
						scrolling = true;
						if (scrollBorderListener != null)
							scrollBorderListener.onScrollOffset(selectedRect.left - PADDING);
						invalidate();
					}
				}
				lastX = x;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				lastX = 0;
				pressed = false;
				// 1: scrolling finished
				if (scrolling && scrollBorderListener != null)
					scrollBorderListener.onScrollState(1);
				scrolling = false;
				break;
		}
		AppMethodBeat.o(25639);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		AppMethodBeat.i(25640);
		paint.setColor(Color.parseColor("#99313133"));
		paint.setStyle(Paint.Style.FILL);
		// The masks are recomputed from selectedRect on every draw, so the view must have been
		// laid out first.
		leftMaskRect.left = 0;
		leftMaskRect.top = 0;
		leftMaskRect.right = selectedRect.left;
		leftMaskRect.bottom = viewHeight;
		canvas.drawRect(leftMaskRect, paint);
		rightMaskRect.left = selectedRect.right;
		rightMaskRect.top = 0;
		rightMaskRect.right = viewWidth;
		rightMaskRect.bottom = viewHeight;
		canvas.drawRect(rightMaskRect, paint);

		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		// The 2 dp stroke from init, together with the 2 dp top and bottom inset, keeps the
		// frame's lines inside the view.
		canvas.drawRect(selectedRect, paint);
		AppMethodBeat.o(25640);
	}

	public float getSelectedWidth()
	{
		return selectedWidth;
	}

	/**
	 * Takes effect only if called before the first layout.
	 */
	public void setSelectedWidth(float selectedWidth)
	{
		this.selectedWidth = selectedWidth;
	}

	public void setStartOffset(int startOffset)
	{
		this.startOffset = startOffset;
	}

	public interface OnScrollBorderListener
	{
		void onScrollOffset(float scrollX);

		void onScrollState(int scrollState);
	}
}
