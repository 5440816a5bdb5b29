package com.velvinia.news.mobile.imggallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览的 ViewPager。放大的图片（UrlTouchImageView）还能向拖动方向平移时，
 * ViewPager 通过子视图的 canScrollHorizontally 把拖动留给图片，平移到边缘后才翻页。
 */
public class GalleryViewPager extends ViewPager {

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			return super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException e) {
			// ViewPager can lose track of a pointer during a two-finger zoom.
			return false;
		}
	}
}
