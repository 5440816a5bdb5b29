/*
 * Supplies one zoomable UrlTouchImageView per URL to a ViewPager and forwards each page's load and
 * tap events to PhotoSingleAct. Pages are built on demand in instantiateItem, added to the
 * container, and removed again in destroyItem.
 */
package com.velvinia.news.mobile.imggallery;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.velvinia.news.mobile.act.PhotoSingleAct;

import java.util.List;

/**
 * 图片浏览的页面：每页一个 UrlTouchImageView。图片载入后通知 PhotoSingleAct.onImageLoaded，
 * 点击图片时切换上下导航条（toggleBars、onPhotoTapped）。
 */
public class GalleryPagerAdapter extends PagerAdapter {
	private final PhotoSingleAct activity;
	private final List<String> urls;

	public GalleryPagerAdapter(PhotoSingleAct activity, List<String> urls) {
		this.activity = activity;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view itself is the key returned by instantiateItem, so an identity comparison
		// is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new page is built on each call; no views are reused between positions.
		UrlTouchImageView page = new UrlTouchImageView(activity, null);
		page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		page.setPhotoListener(new UrlTouchImageView.PhotoListener() {
			@Override
			public void onLoaded(String url, Bitmap bitmap) {
				activity.onImageLoaded(url, bitmap);
			}

			@Override
			public void onTapped(Bitmap bitmap) {
				// A tap first toggles the bars, then passes on the bitmap, which is null while the
				// image has not loaded.
				activity.toggleBars();
				activity.onPhotoTapped(bitmap);
			}
		});
		// Set after the listener so even a fast load reports through it.
		page.setUrl(urls.get(position));
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
