// Stand-in for the Universal-Image-Loader ImageLoaderConfiguration under its obfuscated name
// com.e.a.b.e_2: holds a real com.nostra13 ImageLoaderConfiguration of the served UIL 1.9.5. Its
// builder a_2 is the real ImageLoaderConfiguration.Builder with the obfuscated method names added.
package com.e.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * 图片加载器配置（UIL ImageLoaderConfiguration）。
 */
public class e_2 {

	final ImageLoaderConfiguration configuration;

	e_2(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	/**
	 * ImageLoaderConfiguration.Builder。
	 */
	public static class a_2 extends ImageLoaderConfiguration.Builder {

		public a_2(Context context) {
			super(context);
		}

		/** memoryCacheExtraOptions(maxWidth, maxHeight) */
		public a_2 a(int maxWidth, int maxHeight) {
			memoryCacheExtraOptions(maxWidth, maxHeight);
			return this;
		}

		/** threadPriority(priority) */
		public a_2 a(int priority) {
			threadPriority(priority);
			return this;
		}

		/** threadPoolSize(size) */
		public a_2 b(int size) {
			threadPoolSize(size);
			return this;
		}

		/** denyCacheImageMultipleSizesInMemory() */
		public a_2 a() {
			denyCacheImageMultipleSizesInMemory();
			return this;
		}

		/** memoryCache(cache) */
		public a_2 a(MemoryCache cache) {
			memoryCache(cache);
			return this;
		}

		/** memoryCacheSize(bytes) */
		public a_2 c(int bytes) {
			memoryCacheSize(bytes);
			return this;
		}

		/** diskCacheSize(bytes) */
		public a_2 d(int bytes) {
			diskCacheSize(bytes);
			return this;
		}

		/** diskCacheFileCount(count) */
		public a_2 e(int count) {
			diskCacheFileCount(count);
			return this;
		}

		/** diskCacheFileNameGenerator(generator) */
		public a_2 a(FileNameGenerator generator) {
			diskCacheFileNameGenerator(generator);
			return this;
		}

		/** tasksProcessingOrder(type) */
		public a_2 a(QueueProcessingType type) {
			tasksProcessingOrder(type);
			return this;
		}

		/** diskCache(cache) */
		public a_2 a(DiskCache cache) {
			diskCache(cache);
			return this;
		}

		/** defaultDisplayImageOptions(options) */
		public a_2 a(c_2 options) {
			defaultDisplayImageOptions(options.options);
			return this;
		}

		/** imageDownloader(downloader) */
		public a_2 a(ImageDownloader downloader) {
			imageDownloader(downloader);
			return this;
		}

		/** build() */
		public e_2 b() {
			return new e_2(build());
		}
	}
}
