/*
 * Lets the ListView claim the touch stream for mostly vertical drags as well as by ListView's own
 * interception rule. Each intercepted event is also fed to a gesture detector. That detector
 * reports a scroll step whose vertical distance is at least its horizontal one.
 */
package com.velvinia.news.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

public class HorizontalScrollListView extends ListView {

	private final String tag = "HorizontalScrollListView";
	private GestureDetector gestureDetector;
	
	public HorizontalScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gestureDetector = new GestureDetector(new ScrollGestureListener());
	}

	public HorizontalScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(new ScrollGestureListener());
		setFadingEdgeLength(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev) || gestureDetector.onTouchEvent(ev);
	}

	class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
								float distanceX, float distanceY) {
			// Both distances must be non-zero, so dx = 3 with dy = 5 intercepts, while a purely
			// vertical step (dx = 0, dy = 5) does not.
			return distanceY != 0 && distanceX != 0 && Math.abs(distanceY) >= Math.abs(distanceX);
		}
	}
}
