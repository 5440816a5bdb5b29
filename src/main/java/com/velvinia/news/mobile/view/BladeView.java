/*
 * Draws 27 labels stacked evenly over the view's height and maps each touch to a label by its
 * vertical position. choose holds the highlighted index, or -1 when no finger is down. It is set
 * on down and move, reset on up and cancel, and keeps the listener from firing twice for the same
 * label. The background darkens while touched and turns transparent again on release.
 */
package com.velvinia.news.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的竖排字母条：“热”和 A~Z。按下或滑动到一个字母时通知一次，手指在同一字母上不重复通知。
 */
public class BladeView extends View {

	/**
	 * 字母变化监听
	 */
	public interface LetterChangeListener {
		void onLetterChanged(String letter);
	}

	private static final String[] LETTERS = { "热", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private LetterChangeListener listener;
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BladeView(Context context) {
		super(context);
	}

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BladeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnItemClickListener(LetterChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each label gets an equal slice of the height: at 540 px, 540 / 27 = 20 px per row.
		float itemHeight = (float) getHeight() / LETTERS.length;
		// Text size is limited by both row height (80%) and view width (60%), so labels fit a
		// short or a narrow bar. 20 px rows on a 40 px wide bar give min(16, 24) = 16.
		paint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.6f));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.rgb(49, 194, 242) : Color.rgb(102, 102, 102));
			// Centers the glyph in its row. ascent is negative, so subtracting half of descent +
			// ascent moves the baseline below the row's middle.
			float y = itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// Row from the touch y: at height 540, y = 100 gives 100 / 540 * 27 = 5.0, which is
			// index 5, "E".
			int index = (int) (event.getY() / getHeight() * LETTERS.length);
			// Clamped because a tracked finger can move above or below the view. For example, y =
			// -30 gives -1.5, truncated to -1 and clamped to 0.
			index = Math.max(0, Math.min(LETTERS.length - 1, index));
			setBackgroundColor(Color.argb(34, 0, 0, 0));
			if (index != choose) {
				choose = index;
				if (listener != null) {
					listener.onLetterChanged(LETTERS[index]);
				}
				invalidate();
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			setBackgroundColor(Color.TRANSPARENT);
			invalidate();
		}
		// Returns true for every action, so the view keeps receiving the MOVE and UP events that
		// follow DOWN.
		return true;
	}
}
