/*
 * A TextView with only the two standard constructors, so it can be built in code or inflated from
 * XML and acts as a plain TextView.
 */
package com.velvinia.news.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 城市名称视图（城市选择页保留的字段类型，页面上没有单独放置）。
 */
public class CityView extends TextView {

	public CityView(Context context) {
		super(context);
	}

	public CityView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
