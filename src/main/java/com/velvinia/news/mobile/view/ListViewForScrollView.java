package com.velvinia.news.mobile.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在ScrollView中、展开全部行的列表（XListView）
 */
public class ListViewForScrollView extends XListView {

	public ListViewForScrollView(Context context) {
		super(context);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
