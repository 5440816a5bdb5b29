// Stand-in for the Universal-Image-Loader DisplayImageOptions under its obfuscated name
// com.e.a.b.c_2: holds a real com.nostra13 DisplayImageOptions of the served UIL 1.9.5. Its builder
// a_2 is the real DisplayImageOptions.Builder with the obfuscated method names added.
package com.e.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**
 * 图片显示选项（UIL DisplayImageOptions）。
 */
public class c_2 {

	final DisplayImageOptions options;

	c_2(DisplayImageOptions options) {
		this.options = options;
	}

	/**
	 * DisplayImageOptions.createSimple()。
	 */
	public static c_2 t() {
		return new c_2(DisplayImageOptions.createSimple());
	}

	/**
	 * DisplayImageOptions.Builder。
	 */
	public static class a_2 extends DisplayImageOptions.Builder {

		/** showImageOnLoading(resId) */
		public a_2 a(int resId) {
			showImageOnLoading(resId);
			return this;
		}

		/** showImageForEmptyUri(resId) */
		public a_2 b(int resId) {
			showImageForEmptyUri(resId);
			return this;
		}

		/** showImageOnFail(resId) */
		public a_2 c(int resId) {
			showImageOnFail(resId);
			return this;
		}

		/** resetViewBeforeLoading(reset) */
		public a_2 a(boolean reset) {
			resetViewBeforeLoading(reset);
			return this;
		}

		/** cacheInMemory(cache) */
		public a_2 b(boolean cache) {
			cacheInMemory(cache);
			return this;
		}

		/** cacheOnDisc(cache) */
		@SuppressWarnings("deprecation")
		public a_2 c(boolean cache) {
			cacheOnDisc(cache);
			return this;
		}

		/** cacheOnDisk(cache) */
		public a_2 d(boolean cache) {
			cacheOnDisk(cache);
			return this;
		}

		/** considerExifParams(consider) */
		public a_2 e(boolean consider) {
			considerExifParams(consider);
			return this;
		}

		/** imageScaleType(type) */
		public a_2 a(ImageScaleType type) {
			imageScaleType(type);
			return this;
		}

		/** bitmapConfig(config) */
		public a_2 a(Bitmap.Config config) {
			bitmapConfig(config);
			return this;
		}

		@Override
		public a_2 bitmapConfig(Bitmap.Config config) {
			super.bitmapConfig(config);
			return this;
		}

		/** displayer(displayer) */
		public a_2 a(BitmapDisplayer displayer) {
			displayer(displayer);
			return this;
		}

		/** build() */
		public c_2 a() {
			return new c_2(build());
		}
	}
}
