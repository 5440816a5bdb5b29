/*
 * Replaces the height spec with a huge AT_MOST bound that still fits a MeasureSpec's size bits, so
 * the list measures to the height of all its rows inside a scrolling parent.
 */
package com.velvinia.news.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

public class ExpandListForScrollView extends ExpandableListView {
	public ExpandListForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
