package com.velvinia.news.mobile.image;

import android.widget.ImageView;

/**
 * 图片显示工具
 */
public class ImageUtil {

	/**
	 * 调暗背景图：alpha 为 0~1 的不透明度，例如 0.4f 只留四成。
	 */
	public static void apply(ImageView imageView, float alpha) {
		imageView.setAlpha(alpha);
	}
}
