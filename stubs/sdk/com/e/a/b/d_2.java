// Stand-in for the Universal-Image-Loader ImageLoader under its obfuscated name com.e.a.b.d_2: hands
// every call on to the one shared com.nostra13 ImageLoader.getInstance() of the served UIL 1.9.5, the
// same instance the app's direct com.nostra13 call sites use.
package com.e.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载器（UIL ImageLoader）。
 */
public class d_2 {

	private static final d_2 INSTANCE = new d_2();

	private d_2() {
	}

	/**
	 * ImageLoader.getInstance()。
	 */
	public static d_2 a() {
		return INSTANCE;
	}

	private static ImageLoader loader() {
		return ImageLoader.getInstance();
	}

	/**
	 * init(configuration)。
	 */
	public void a(e_2 configuration) {
		loader().init(configuration.configuration);
	}

	/**
	 * displayImage(uri, imageView, options)。
	 */
	public void a(String uri, ImageView imageView, c_2 options) {
		loader().displayImage(uri, imageView, options == null ? null : options.options);
	}

	/**
	 * displayImage(uri, imageView, listener)。
	 */
	public void a(String uri, ImageView imageView, com.e.a.b.f.a_2 listener) {
		loader().displayImage(uri, imageView, listener);
	}

	/**
	 * displayImage(uri, imageView, options, listener)，参数为 UIL 的原名类型。
	 */
	public void a(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
		loader().displayImage(uri, imageView, options, listener);
	}

	/**
	 * loadImage(uri, listener)：图片在 listener 的 a(String, View, Bitmap) 中给出。
	 */
	public void a(String uri, com.e.a.b.f.a_2 listener) {
		loader().loadImage(uri, listener);
	}

	/**
	 * getDiskCache()。
	 */
	public DiskCache b() {
		return loader().getDiskCache();
	}
}
